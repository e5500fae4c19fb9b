/*
 * Builds a refund-order command carrying an amount, a reason and an optional comment for the order
 * number set on the base class.
 */
package org.mivilor.gcheckout.orderapi.financial;

import org.jdom.Document;
import org.jdom.Element;
import org.mivilor.gcheckout.GCheckoutRequest;

/**
 * Send a refund request to google
 * 
 */
public class RefundOrderRequest extends GCheckoutRequest {

	private String reason = "No reason specified";

	private String comment = "No comment provided";

	/**
	 * Defaults to 0 when setAmount is never called.
	 */
	private int amount;

	public RefundOrderRequest(String merchantId, String merchantPassword) {
		super(merchantId, merchantPassword);
	}

	public int getAmount() {
		return amount;
	}

	@Override
	public Document getXMLDoc() {
		Element root = createRoot("refund-order");
		Document doc = new Document(root);

		// Written through String.valueOf, so an amount of 25 becomes the element text 25.
		root.addContent(new Element("amount", ns).setText(String
				.valueOf(amount)));
		root.addContent(new Element("reason", ns).setText(reason));
		if (comment != null) {
			root.addContent(new Element("comment", ns).setText(comment));
		}
		return doc;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

}
