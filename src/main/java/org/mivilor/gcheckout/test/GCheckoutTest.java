/*
 * Manual run that sends a cancel and then a refund for one order to the default sandbox URL, using
 * the credentials written in the code.
 */
package org.mivilor.gcheckout.test;

import java.io.IOException;

import org.apache.log4j.BasicConfigurator;
import org.jdom.JDOMException;
import org.mivilor.gcheckout.GCheckoutException;
import org.mivilor.gcheckout.GCheckoutRequest;
import org.mivilor.gcheckout.orderapi.financial.CancelOrderRequest;
import org.mivilor.gcheckout.orderapi.financial.RefundOrderRequest;

public class GCheckoutTest {
	public static void main(String[] args) throws IOException, JDOMException,
			GCheckoutException {

	
		// Sets up console logging for log4j.
		BasicConfigurator.configure();

		GCheckoutRequest req;
		
		req = new CancelOrderRequest("YOUR_MERCHANT_ID",
				"YOUR_MERCHANT_KEY");
		req.setGoogleOrderNumber("727926911223504");
		
		// The response is discarded; an exception here stops the run before the refund is sent.
		req.connect();
		
		// The refund amount is never set, so it goes out as 0.
		req = new RefundOrderRequest("YOUR_MERCHANT_ID",
				"YOUR_MERCHANT_KEY");
		req.setGoogleOrderNumber("727926911223504");
		
		req.connect();
	}
}
