/*
 * Stands in for the maker's http library (org.mivilor.commons.http), which no registry serves:
 * a small working replacement with only the members that this project calls.
 */
package org.mivilor.commons.http;

/**
 * Status code and body text of an answered HttpRequest.
 * 
 */
public class HttpResponse {

	private final int statusCode;

	private final String responseString;

	public HttpResponse(int statusCode, String responseString) {
		this.statusCode = statusCode;
		this.responseString = responseString;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getResponseString() {
		return responseString;
	}

}
