/*
 * Stand-in del programa anfitrión (no disponible): crítica de un análisis,
 * vista por su descripción.
 */
package ec.gov.sri.analisis;

/**
 * <b>Cr&iacute;tica encontrada al analizar un documento.</b>
 */
public interface Critica {

	/**
	 * @return el texto de la cr&iacute;tica que se muestra al usuario
	 */
	public String getDescripcion();
}
