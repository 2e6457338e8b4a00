package ec.gov.sri.dimm.opre.servicios.impl;

import ec.gov.sri.dimm.opre.servicios.OpreEditorCreator;
import ec.gov.sri.dimm.opre.servicios.OpreServicioBusquedaAnio;
import ec.gov.sri.dimm.opre.utils.ResourceUtils;
import ec.gov.sri.dimm.opre.v01.editors.EditorCreator2006;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class OpreServicioBusquedaAnioImpl implements OpreServicioBusquedaAnio {
	
private static final String EDITORES_PROPERTIES = "editores.properties";

private static Properties editores = null;
	
	
	static {
		editores = new Properties();
		try (InputStream is = ResourceUtils.loadStream(EDITORES_PROPERTIES)) {
			editores.load(is);
		} catch(IOException e) {
			e.printStackTrace();
			throw new RuntimeException("No se encuentra el archivo "+EDITORES_PROPERTIES);
		}
	}
	
	/**
	 * Obtiene el editor acorde al 'anio' 
	 * 
	 * @param anio Anio en el que se desea obtener el editor
	 * @param params parametros para adicionales a utilizar
	 * @return Editor
	 */
	@Override
	public OpreEditorCreator getEditor(int anio, Object ... params) {
		// Whatever anio is, this resolves EditorCreator2006. The year appears only in the error
		// message.
		String className = EditorCreator2006.class.getName();
		try {
			if(className == null) {
				throw new RuntimeException("No existe un editor para el año: "+anio);
			}
			// Loaded by name through reflection. newInstance needs an accessible no-argument
			// constructor.
			Class clazz = Class.forName(className);
			// Checked before instantiating, so the cast below cannot fail.
			if(OpreEditorCreator.class.isAssignableFrom(clazz) == false) {
				throw new RuntimeException(className+": no implementa OpreEditorCreator.");
			}
			return (OpreEditorCreator) clazz.newInstance();
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
			throw new RuntimeException(className+": no encontrada.");
		} catch (InstantiationException e2) {
			e2.printStackTrace();
			throw new RuntimeException(className+": no puede ser instanciada.");
		} catch (IllegalAccessException e3) {
			e3.printStackTrace();
			throw new RuntimeException(className+": no encontrada.");
		}
		
	}
	
	
}
