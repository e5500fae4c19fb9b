/*
 * Exercises the order requests end to end against one local HTTPS order server started for the
 * whole class on a free port, with merchant MID and key KEY. Each request gets that server's port
 * swapped into the library's sandbox URL and a fixed order number, is sent with connect(), and
 * must come back with the expected response type and a serial number. The refusal tests check a
 * local refusal, a rejected key and an error answer. The last two tests build documents without
 * any network.
 */
package org.mivilor.gcheckout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.jdom.Document;
import org.jdom.Element;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mivilor.gcheckout.GCheckoutResponse.Type;
import org.mivilor.gcheckout.orderapi.financial.CancelOrderRequest;
import org.mivilor.gcheckout.orderapi.financial.RefundOrderRequest;
import org.mivilor.gcheckout.orderapi.shipping.AddMerchantOrderIdRequest;
import org.mivilor.gcheckout.orderapi.shipping.AddTrackingRequest;

import checkoutserver.CheckoutServer;

import com.sun.net.httpserver.HttpsServer;

/**
 * Each job through the request classes and connect(), against the stand-in order API server.
 * 
 */
public class GCheckoutRequestTest {

	private static final String ORDER = "727926911223504";

	/**
	 * Shared by every test, so startServer must run before them and stopServer after them.
	 */
	private static HttpsServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which atServer reads back from getAddress().
		// MID and KEY must match what each request is built with, or the server answers 401.
		server = CheckoutServer.start(0, "MID", "KEY");
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	/**
	 * Points the request at the stand-in: the code's own URL with its host replaced.
	 */
	private static <T extends GCheckoutRequest> T atServer(T req, String url) {
		req.setUrl(url.replaceFirst("//[^/]+", "//localhost:" + server.getAddress().getPort()));
		req.setGoogleOrderNumber(ORDER);
		return req;
	}

	private static GCheckoutResponse send(GCheckoutRequest req, Type type) throws Exception {
		GCheckoutResponse resp = req.connect();
		assertEquals(type, resp.getType());
		// The server sets a fresh serial-number attribute on every XML answer, so null here means
		// the attribute was not parsed.
		assertNotNull(resp.getSerialNumber());
		return resp;
	}

	@Test
	public void cancelsAnOrder() throws Exception {
		CancelOrderRequest req = atServer(new CancelOrderRequest("MID", "KEY"),
				GCheckoutRequest.URL_ORDERAPI_SANDBOX);
		req.setReason("Out of stock");
		send(req, Type.RequestReceived);
	}

	@Test
	public void refundsAnOrder() throws Exception {
		RefundOrderRequest req = atServer(new RefundOrderRequest("MID", "KEY"),
				GCheckoutRequest.URL_ORDERAPI_SANDBOX);
		req.setAmount(25);
		send(req, Type.RequestReceived);
	}

	@Test
	public void addsAMerchantOrderNumber() throws Exception {
		AddMerchantOrderIdRequest req = atServer(new AddMerchantOrderIdRequest("MID", "KEY"),
				GCheckoutRequest.URL_ORDERAPI_SANDBOX);
		req.setMerchantOrderNumber("M-1001");
		send(req, Type.RequestReceived);
	}

	@Test
	public void addsTrackingData() throws Exception {
		AddTrackingRequest req = atServer(new AddTrackingRequest("MID", "KEY"),
				GCheckoutRequest.URL_ORDERAPI_SANDBOX);
		req.setTrackingNumber("1Z999");
		send(req, Type.RequestReceived);
	}

	@Test
	public void diagnosesARequest() throws Exception {
		send(atServer(new CancelOrderRequest("MID", "KEY"),
				GCheckoutRequest.URL_ORDERAPI_SANDBOX_DIAGNOSE), Type.Diagnosis);
	}

	@Test
	public void refusals() throws Exception {
		try {
			// No order number and no URL rewrite: connect() is expected to throw with the message
			// asserted below.
			new CancelOrderRequest("MID", "KEY").connect();
			fail("no order number");
		} catch (GCheckoutException e) {
			assertEquals("Google order number not set", e.getMessage());
		}
		try {
			// The wrong key gives a different Basic header than the server expects, so it answers
			// 401 with no body.
			atServer(new CancelOrderRequest("MID", "WRONG"), GCheckoutRequest.URL_ORDERAPI_SANDBOX)
					.connect();
			fail("wrong key");
		} catch (GCheckoutException e) {
			assertEquals("Unauthorised", e.getMessage());
		}
		AddMerchantOrderIdRequest req = atServer(new AddMerchantOrderIdRequest("MID", "KEY"),
				GCheckoutRequest.URL_ORDERAPI_SANDBOX);
		// The server trims the text and counts a blank one as missing, answering 400 with an error
		// element, which must arrive as an Error response rather than an exception.
		req.setMerchantOrderNumber("");
		assertEquals("Missing merchant-order-number", send(req, Type.Error).getErrorMessage());
	}

	@Test(expected = GCheckoutException.class)
	public void unknownResponseRoot() throws Exception {
		// Only the root element's name differs from a known answer, so the builder must reject
		// names it does not map.
		new GCheckoutResponseBuilder().build(new Document(new Element("charge-order")));
	}

	@Test
	public void bodies() {
		CancelOrderRequest cancel = new CancelOrderRequest("MID", "KEY");
		cancel.setGoogleOrderNumber(ORDER);
		cancel.setComment(null);
		Element root = cancel.getXMLDoc().getRootElement();
		// With no reason set, the body must still carry a default reason, since the server refuses
		// cancel-order without one.
		assertEquals("No reason specified", root.getChildText("reason", GCheckoutRequest.ns));
		assertNull(root.getChild("comment", GCheckoutRequest.ns));

		AddTrackingRequest tracking = new AddTrackingRequest("MID", "KEY");
		tracking.setGoogleOrderNumber(ORDER);
		tracking.setTrackingNumber("1Z999");
		Element data = tracking.getXMLDoc().getRootElement().getChild("tracking-data",
				GCheckoutRequest.ns);
		assertEquals("Other", data.getChildText("carrier", GCheckoutRequest.ns));
		assertEquals("1Z999", data.getChildText("tracking-number", GCheckoutRequest.ns));
		// getXMLDoc() is called again after the setter, so the document must reflect the new
		// carrier.
		tracking.setCarrier(AddTrackingRequest.Carriers.UPS);
		assertEquals("UPS", tracking.getXMLDoc().getRootElement().getChild("tracking-data",
				GCheckoutRequest.ns).getChildText("carrier", GCheckoutRequest.ns));
	}

}
