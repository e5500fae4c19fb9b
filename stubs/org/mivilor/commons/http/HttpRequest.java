/*
 * Stands in for the maker's http library (org.mivilor.commons.http), which no registry serves:
 * a small working replacement on java.net.HttpURLConnection, with only the members that this
 * project calls.
 */
package org.mivilor.commons.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP or HTTPS request: method, headers and an optional UTF-8 body, sent by connect().
 * 
 */
public class HttpRequest {

	private final String url;

	private final String method;

	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	private String postBody;

	public HttpRequest(String url, String method) {
		this.url = url;
		this.method = method;
	}

	public void setHeader(String name, String value) {
		headers.put(name, value);
	}

	public void setPostBody(String postBody) {
		this.postBody = postBody;
	}

	/**
	 * Sends the request and returns the status with the body text, read from the error stream
	 * for error statuses.
	 */
	public HttpResponse connect() throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try {
			con.setRequestMethod(method);
			for (Map.Entry<String, String> header : headers.entrySet()) {
				con.setRequestProperty(header.getKey(), header.getValue());
			}
			if (postBody != null) {
				con.setDoOutput(true);
				OutputStream out = con.getOutputStream();
				try {
					out.write(postBody.getBytes(StandardCharsets.UTF_8));
				} finally {
					out.close();
				}
			}
			int status = con.getResponseCode();
			InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream();
			return new HttpResponse(status, read(in));
		} finally {
			con.disconnect();
		}
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return new String(body.toByteArray(), StandardCharsets.UTF_8);
	}

}
