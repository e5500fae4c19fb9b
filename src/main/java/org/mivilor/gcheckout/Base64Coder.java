package org.mivilor.gcheckout;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 encoding of the credentials in the HTTP Basic Authorization header.
 * 
 */
public class Base64Coder {

	/**
	 * Standard alphabet with padding, of the string's UTF-8 bytes.
	 */
	public static String encode(String text) {
		return Base64.getEncoder().encodeToString(
				text.getBytes(StandardCharsets.UTF_8));
	}
}
