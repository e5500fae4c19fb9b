/*
 * Builds one XML order command, posts it to the merchant's order endpoint and parses the XML reply
 * into a GCheckoutResponse. Subclasses supply the body through getXMLDoc, usually starting from
 * createRoot, which stamps the Google order number on the root element. Callers must set that
 * order number before connect. The target URL defaults to the sandbox endpoint, and its
 * MERCHANT_ID token is filled in only when connect runs. A 401 status raises GCheckoutException,
 * and any other reply is parsed as XML.
 */
package org.mivilor.gcheckout;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.mivilor.commons.http.HttpRequest;
import org.mivilor.commons.http.HttpResponse;

/**
 * Class to handle google checkout requests. We send data to Google via
 * XML. The response is received via XML.
 * 
 */
public abstract class GCheckoutRequest {
	/**
	 * Shared by subclasses for every child element, so the whole command stays in one namespace.
	 */
	protected static Namespace ns = Namespace
			.getNamespace("http://checkout.google.com/schema/2");

	private final String merchantId;

	private final String merchantPassword;

	private String googleOrderNumber;

	/**
	 * Each URL keeps the literal token MERCHANT_ID, which connect swaps for the merchant id.
	 */
	public static String URL_ORDERAPI_SANDBOX_DIAGNOSE = "https://sandbox.google.com/checkout/api/checkout/v2/request/Merchant/MERCHANT_ID/diagnose";

	public static String URL_ORDERAPI_SANDBOX = "https://sandbox.google.com/checkout/api/checkout/v2/request/Merchant/MERCHANT_ID";
	
	public static String URL_ORDERAPI_LIVE = "https://checkout.google.com/api/checkout/v2/request/Merchant/MERCHANT_ID";

	private String url;

	public GCheckoutRequest(String merchantId, String merchantPassword) {
		this.merchantId = merchantId;
		this.merchantPassword = merchantPassword;
		url = URL_ORDERAPI_SANDBOX;
	}

	public GCheckoutResponse connect() throws IOException, JDOMException,
			GCheckoutException {
		// Checked first so no request is sent for a document whose root has no order number.
		if (googleOrderNumber == null) {
			throw new GCheckoutException("Google order number not set");
		}
		// String.replace changes every occurrence of the token.
		HttpRequest req = new HttpRequest(url.replace("MERCHANT_ID",
				merchantId), "POST");

		// Basic authentication: merchant id and password joined by a colon, encoded by
		// Base64Coder.
		req.setHeader("Authorization", "Basic "
				+ Base64Coder.encode(merchantId + ":" + merchantPassword));
		req.setHeader("Content-Type", "application/xml; charset=UTF-8");
		req.setHeader("Accept", "application/xml; charset=UTF-8");

		StringWriter sw = new StringWriter();
		new XMLOutputter().output(getXMLDoc(), sw);

		req.setPostBody(sw.toString());

		HttpResponse resp = req.connect();
		
		// Every reply body is printed to standard output, before the status is checked.
		System.out.println(resp.getResponseString());
		
		// Only 401 is turned into an exception here; other error statuses fall through and their
		// body must still parse as XML.
		if (resp.getStatusCode() == 401) {
			throw new GCheckoutException("Unauthorised");
		}
		// Do not resolve external entities in the response
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = builder.build(new StringReader(resp
				.getResponseString()));

		// The reply's root element name decides the response type; an unknown root throws
		// GCheckoutException.
		return new GCheckoutResponseBuilder().build(doc);

	}

	protected Document createDoc(String command) {
		return new Document(createRoot(command));
	}

	protected Element createRoot(String command) {
		Element root = new Element(command, ns);
		root.setAttribute("google-order-number", getGoogleOrderNumber());
		return root;
	}

	public String getGoogleOrderNumber() {
		return googleOrderNumber;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public String getUrl() {
		return url;
	}

	public abstract Document getXMLDoc();

	public void setGoogleOrderNumber(String googleOrderNumber) {
		this.googleOrderNumber = googleOrderNumber;
	}

	/**
	 * The URL may keep the MERCHANT_ID token; for example, passing URL_ORDERAPI_LIVE switches from
	 * sandbox to the live endpoint.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

}
