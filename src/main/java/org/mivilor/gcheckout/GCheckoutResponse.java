/*
 * Holds the parsed result of one request: the kind of reply, its serial number and, for error
 * replies only, the message text. GCheckoutResponseBuilder fills it through the setters.
 */
package org.mivilor.gcheckout;

/**
 * Simple return value used by GCheckout methods
 * 
 */
public class GCheckoutResponse {

	public enum Type {
		Error, RequestReceived, Diagnosis
	}

	private String serialNumber;

	private String errorMessage;

	private Type type;

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public Type getType() {
		return type;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void setType(Type type) {
		this.type = type;
	}

}
