/*
 * Stand-in del programa anfitrión (no disponible): crítica de una validación,
 * con su descripción y su severidad.
 */
package ec.gov.sri.validacion;

/**
 * <b>Cr&iacute;tica encontrada al validar un documento.</b> Es tambi&eacute;n una
 * {@link ec.gov.sri.analisis.Critica}.
 */
public interface Critica extends ec.gov.sri.analisis.Critica {

	/**
	 * @return el texto de la cr&iacute;tica que se muestra al usuario
	 */
	public String getDescripcion();

	/**
	 * @return la severidad, que usa el evaluador para aceptar o rechazar
	 */
	public Severidad getSeveridad();
}
