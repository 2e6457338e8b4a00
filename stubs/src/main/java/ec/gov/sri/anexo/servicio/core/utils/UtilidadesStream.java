/*
 * Stand-in del programa anfitrión (no disponible): cierra un flujo sin lanzar
 * excepciones.
 */
package ec.gov.sri.anexo.servicio.core.utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * <b>Utilidades para flujos.</b>
 */
public final class UtilidadesStream {

	private UtilidadesStream() {
	}

	/**
	 * Cierra el flujo; acepta null y descarta el error al cerrar.
	 */
	public static void cerrarStream(InputStream stream) {
		if (stream == null) {
			return;
		}
		try {
			stream.close();
		} catch (IOException e) {
			// se descarta: el flujo ya no se usa
		}
	}
}
