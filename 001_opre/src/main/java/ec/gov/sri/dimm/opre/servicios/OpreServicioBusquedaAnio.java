package ec.gov.sri.dimm.opre.servicios;

public interface OpreServicioBusquedaAnio {
	
	/**
	 * Obtiene el editor acorde al 'anio' 
	 * 
	 * @param anio Anio en el que se desea obtener el editor
	 * @param params parametros para adicionales a utilizar
	 * @return Editor
	 */
	public OpreEditorCreator getEditor(int anio,Object ... params);

}
