package org.mivilor.gcheckout;

/**
 * Exception raised when a Google Checkout request fails.
 * 
 */
public class GCheckoutException extends Exception {
	/**
	 * Cause-less form; the other constructors keep the message and/or the underlying failure.
	 */
	public GCheckoutException() {
		super();
	}

	public GCheckoutException(String message, Throwable cause) {
		super(message, cause);

	}

	public GCheckoutException(String message) {
		super(message);

	}

	public GCheckoutException(Throwable cause) {
		super(cause);

	}
}
