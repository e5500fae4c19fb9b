/*
 * Turns a parsed reply document into a GCheckoutResponse by matching the root element's name,
 * ignoring case, against three known replies.
 */
package org.mivilor.gcheckout;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Builder class that will process XML from Google and return it as a response
 * object.
 * 
 */
public class GCheckoutResponseBuilder {

	public GCheckoutResponse build(Document doc) throws GCheckoutException {
		GCheckoutResponse resp = new GCheckoutResponse();
		Element root = doc.getRootElement();

		// Read for every reply kind; it is null when the attribute is absent.
		resp.setSerialNumber(root.getAttributeValue("serial-number"));

		if (root.getName().equalsIgnoreCase("error")) {
			resp.setType(GCheckoutResponse.Type.Error);
			// Looked up in the root's own namespace, so a child in a different namespace yields
			// null.
			resp.setErrorMessage(root.getChildText("error-message", root.getNamespace()));
		} else if (root.getName().equalsIgnoreCase("request-received")) {
			resp.setType(GCheckoutResponse.Type.RequestReceived);
		} else if (root.getName().equalsIgnoreCase("diagnosis")) {
			resp.setType(GCheckoutResponse.Type.Diagnosis);
		} else {
			// Any other root name, such as a differently named reply, ends with an exception
			// instead of a response.
			throw new GCheckoutException("Invalid response type");
		}

		return resp;

	}
}
