/*
 * Stand-in del programa anfitrión (no disponible): resumen hexadecimal (SHA-256)
 * de un texto.
 */
package ec.gov.sri.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <b>Resumen de textos con MessageDigest.</b>
 */
public final class Hash {

	private Hash() {
	}

	/**
	 * @return el SHA-256 del texto en UTF-8, en hexadecimal (64 caracteres en min&uacute;sculas)
	 */
	public static String hash(String texto) {
		try {
			byte[] resumen = MessageDigest.getInstance("SHA-256").digest(texto.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : resumen) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
