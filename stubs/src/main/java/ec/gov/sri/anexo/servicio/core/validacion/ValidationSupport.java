/*
 * Stand-in del programa anfitrión (no disponible): da el concepto que valida los
 * objetos de una clase.
 */
package ec.gov.sri.anexo.servicio.core.validacion;

/**
 * <b>Interface que define la b&uacute;squeda del validador de cada clase.</b>
 */
public interface ValidationSupport {

	/**
	 * @return el concepto registrado para la clase, o null si no hay
	 */
	public Concepto getValidator(String className);
}
