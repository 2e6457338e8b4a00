/*
 * Stand-in del programa anfitrión (no disponible): retorno con el que el parser
 * pregunta si un objeto leído está duplicado.
 */
package ec.gov.sri.anexo.servicio.core.persistencia;

/**
 * <b>Interface que define la validaci&oacute;n de duplicados.</b>
 */
public interface ValidacionDuplicadosCallback {

	/**
	 * @return true si el objeto ya se hab&iacute;a visto
	 */
	public boolean validate(Object... obj);
}
