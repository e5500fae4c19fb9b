/*
 * A plain stand-in of the checkout service's order API server, which can't be had here. It checks
 * the HTTP Basic credentials and the order commands that the library posts, and answers
 * request-received, diagnosis or error in the schema namespace. It serves the key store named by
 * javax.net.ssl.keyStore.
 */
package checkoutserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.mivilor.gcheckout.orderapi.shipping.AddTrackingRequest;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Stand-in order API server over HTTPS, started with PORT MERCHANT_ID MERCHANT_KEY.
 * 
 */
public class CheckoutServer implements HttpHandler {

	private static final Namespace NS = Namespace
			.getNamespace("http://checkout.google.com/schema/2");

	private static final Pattern PATH = Pattern.compile(".*/Merchant/([^/]+)(/diagnose)?");

	private final String merchantId;

	private final String authorization;

	public CheckoutServer(String merchantId, String merchantKey) {
		this.merchantId = merchantId;
		this.authorization = "Basic " + Base64.getEncoder().encodeToString(
				(merchantId + ":" + merchantKey).getBytes(StandardCharsets.UTF_8));
	}

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]), args[1], args[2]);
		System.out.println("Stand-in order API server on port " + args[0]);
	}

	/**
	 * Starts the server on the port, 0 for a free one; the caller stops it.
	 */
	public static HttpsServer start(int port, String merchantId, String merchantKey)
			throws Exception {
		HttpsServer server = HttpsServer.create(new InetSocketAddress(port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/", new CheckoutServer(merchantId, merchantKey));
		server.start();
		return server;
	}

	public void handle(HttpExchange exchange) throws IOException {
		Matcher path = PATH.matcher(exchange.getRequestURI().getPath());
		if (!"POST".equals(exchange.getRequestMethod()) || !path.matches()) {
			answer(exchange, 404, null, "- -");
			return;
		}
		if (!path.group(1).equals(merchantId) || !authorization
				.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			answer(exchange, 401, null, "- -");
			return;
		}
		Element request;
		try {
			SAXBuilder builder = new SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			request = builder.build(exchange.getRequestBody()).detachRootElement();
		} catch (JDOMException e) {
			answer(exchange, 400, error("Malformed XML: " + e.getMessage()), "- -");
			return;
		}
		String problem = check(request);
		Element answer;
		if (problem != null) {
			answer = error(problem);
		} else if (path.group(2) != null) {
			answer = new Element("diagnosis", NS).addContent(request);
		} else {
			answer = new Element("request-received", NS);
		}
		answer(exchange, problem == null ? 200 : 400, answer, request.getName() + " "
				+ request.getAttributeValue("google-order-number"));
	}

	/**
	 * What is wrong with the command, or null when it is valid.
	 */
	private static String check(Element request) {
		String command = request.getName();
		if (!NS.equals(request.getNamespace())) {
			return "Unknown namespace: " + request.getNamespaceURI();
		} else if (isEmpty(request.getAttributeValue("google-order-number"))) {
			return "Missing google-order-number";
		} else if (command.equals("cancel-order")) {
			return request.getChild("reason", NS) == null ? "Missing reason" : null;
		} else if (command.equals("refund-order")) {
			String amount = request.getChildText("amount", NS);
			return amount == null || !amount.matches("\\d+") ? "Amount is not a whole number" : null;
		} else if (command.equals("add-merchant-order-number")) {
			return isEmpty(request.getChildText("merchant-order-number", NS))
					? "Missing merchant-order-number" : null;
		} else if (command.equals("add-tracking-data")) {
			Element data = request.getChild("tracking-data", NS);
			if (data == null) {
				return "Missing tracking-data";
			}
			try {
				AddTrackingRequest.Carriers.valueOf(data.getChildText("carrier", NS));
			} catch (IllegalArgumentException | NullPointerException e) {
				return "Unknown carrier";
			}
			return isEmpty(data.getChildText("tracking-number", NS)) ? "Missing tracking-number"
					: null;
		}
		return "Unknown command: " + command;
	}

	private static boolean isEmpty(String text) {
		return text == null || text.trim().isEmpty();
	}

	private static Element error(String message) {
		return new Element("error", NS).addContent(new Element("error-message", NS)
				.setText(message));
	}

	/**
	 * Sends the status with the answer, if any, under a fresh serial number, and prints one line.
	 */
	private static void answer(HttpExchange exchange, int status, Element answer, String order)
			throws IOException {
		String text = "";
		if (answer == null) {
			// Read the unread body, so that the kept-alive connection can take the next request.
			for (InputStream in = exchange.getRequestBody(); in.read() != -1;) {
			}
		} else {
			answer.setAttribute("serial-number", UUID.randomUUID().toString());
			text = new XMLOutputter().outputString(answer);
			exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
		}
		System.out.println(order + " -> " + status + " " + text);
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

}
