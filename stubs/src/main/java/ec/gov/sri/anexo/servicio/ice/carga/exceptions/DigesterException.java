/*
 * Stand-in del programa anfitrión (no disponible): error no comprobado al leer un
 * XML con digester.
 */
package ec.gov.sri.anexo.servicio.ice.carga.exceptions;

/**
 * <b>Error al procesar un XML con digester.</b> Envuelve la causa.
 */
public class DigesterException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public DigesterException(Exception causa) {
		super(causa);
	}
}
