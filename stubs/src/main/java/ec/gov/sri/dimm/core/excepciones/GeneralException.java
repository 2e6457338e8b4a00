/*
 * Stand-in del programa anfitrión (no disponible): excepción verificada que
 * envuelve la causa de un error.
 */
package ec.gov.sri.dimm.core.excepciones;

/**
 * <b>Excepci&oacute;n general del anfitri&oacute;n.</b>
 */
public class GeneralException extends Exception {

	private static final long serialVersionUID = 1L;

	public GeneralException(Throwable causa) {
		super(causa);
	}
}
