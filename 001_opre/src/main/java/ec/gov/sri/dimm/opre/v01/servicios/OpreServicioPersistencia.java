package ec.gov.sri.dimm.opre.v01.servicios;

/**
 * getIdFormulario reports the id from an earlier persist or save, so call it afterwards.
 */
public interface OpreServicioPersistencia {

	/**
	 * Persistir los datos de un archivo xml. Los datos del archivo xml se
	 * convierten a una entidad hibernate.
	 * 
	 * @param rutaArchivo
	 *            Ruta del archivo a persistir.
	 */
	public void persistirAnexo(String rutaArchivo);

	/**
	 * Obtener el id del formulario.
	 * 
	 * @return el id del formulario en caso de persistir en archivo xml en caso
	 *         de guardar un formulario.
	 */
	public int getIdFormulario();
}
