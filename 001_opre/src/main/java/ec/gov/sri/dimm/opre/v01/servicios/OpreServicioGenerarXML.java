package ec.gov.sri.dimm.opre.v01.servicios;

public interface OpreServicioGenerarXML {

	/**
	 * Unlike generarXml, this declares Exception, so callers must handle failure.
	 */
	public String guardarTemporal(int idFormulario) throws Exception;

	/**
	 * Genera el archivo xml en la ruta escogida por el usuario
	 * 
	 * @param rutaArchivo
	 *            Ruta de la carpeta donde se va generar el archivo xml.
	 * 
	 * @param nombreArchivo
	 *            Nombre del archivo xml.
	 */
	public void generarXml(String rutaArchivo, String nombreArchivo);
}
