/*
 * Builds an add-tracking-data command that attaches a carrier and tracking number to an order,
 * nesting both under a tracking-data element.
 */
package org.mivilor.gcheckout.orderapi.shipping;

import org.jdom.Document;
import org.jdom.Element;
import org.mivilor.gcheckout.GCheckoutRequest;

/**
 * Add tracking system. Allow buyer to track order
 * 
 */
public class AddTrackingRequest extends GCheckoutRequest {
	/**
	 * Each constant's name is sent as-is as the carrier text.
	 */
	public enum Carriers {
		UPS, UPSMI, UPSMailInnovations, USPS, Other
	}

	/**
	 * Used when setCarrier is never called.
	 */
	private Carriers carrier = Carriers.Other;

	private String trackingNumber;

	public AddTrackingRequest(String merchantId, String merchantPassword) {
		super(merchantId, merchantPassword);
	}

	public String getTrackingNumber() {
		return trackingNumber;
	}

	@Override
	public Document getXMLDoc() {
		Element root = createRoot("add-tracking-data");
		Document doc = new Document(root);

		// Carrier and number go inside this child element, not directly under the root.
		Element trackingData = new Element("tracking-data", ns);
		root.addContent(trackingData);

		// The enum's toString gives the constant name, so UPSMailInnovations is sent as the text
		// UPSMailInnovations.
		trackingData.addContent(new Element("carrier", ns).setText(carrier
				.toString()));
		trackingData.addContent(new Element("tracking-number", ns)
				.setText(trackingNumber));

		return doc;
	}

	public void setCarrier(Carriers carrier) {
		this.carrier = carrier;
	}

	public void setTrackingNumber(String trackingNumber) {
		this.trackingNumber = trackingNumber;
	}

}
