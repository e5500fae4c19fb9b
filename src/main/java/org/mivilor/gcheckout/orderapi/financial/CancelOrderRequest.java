/*
 * Builds a cancel-order command for the order number held by the base class, carrying a reason and
 * an optional comment. The base class connect method serialises and sends it.
 */
package org.mivilor.gcheckout.orderapi.financial;

import org.jdom.Document;
import org.jdom.Element;
import org.mivilor.gcheckout.GCheckoutRequest;

/**
 * Cancel an order and notify the buyer
 * 
 */
public class CancelOrderRequest extends GCheckoutRequest {

	/**
	 * Defaults give the body text even when the caller sets nothing.
	 */
	private String reason = "No reason specified";

	private String comment = "No comment provided";

	public CancelOrderRequest(String merchantId, String merchantPassword) {
		super(merchantId, merchantPassword);
	}

	public String getComment() {
		return comment;
	}

	public String getReason() {
		return reason;
	}

	@Override
	public Document getXMLDoc() {
		Element root = createRoot("cancel-order");
		Document doc = new Document(root);

		root.addContent(new Element("reason", ns).setText(reason));
		// The reason is always written, while setComment(null) drops the comment element entirely.
		if (comment != null) {
			root.addContent(new Element("comment", ns).setText(comment));
		}
		return doc;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

}
