/*
 * Builds a command that attaches the merchant's own order number to the Google order set on the
 * base class.
 */
package org.mivilor.gcheckout.orderapi.shipping;

import org.jdom.Document;
import org.jdom.Element;
import org.mivilor.gcheckout.GCheckoutRequest;

/**
 * Add a merchant order id.
 * 
 */
public class AddMerchantOrderIdRequest extends GCheckoutRequest {

	private String merchantOrderNumber;

	public AddMerchantOrderIdRequest(String merchantId, String merchantPassword) {
		super(merchantId, merchantPassword);
	}

	public String getMerchantOrderNumber() {
		return merchantOrderNumber;
	}

	@Override
	public Document getXMLDoc() {
		Element root = createRoot("add-merchant-order-number");
		Document doc = new Document(root);

		// The base class checks the Google order number, but nothing checks this value before
		// sending.
		root.addContent(new Element("merchant-order-number", ns)
				.setText(merchantOrderNumber));
		return doc;
	}

	public void setMerchantOrderNumber(String merchantOrderNumber) {
		this.merchantOrderNumber = merchantOrderNumber;
	}

}
