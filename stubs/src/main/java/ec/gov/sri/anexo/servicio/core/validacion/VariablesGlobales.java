/*
 * Stand-in del programa anfitrión (no disponible): variables con nombre que se
 * comparten con los conceptos durante una validación.
 */
package ec.gov.sri.anexo.servicio.core.validacion;

import java.util.HashMap;
import java.util.Map;

/**
 * <b>Variables compartidas por los conceptos, guardadas por nombre.</b>
 */
public class VariablesGlobales {

	private final Map<String, Object> variables = new HashMap<String, Object>();

	public void setVariable(String nombre, Object valor) {
		variables.put(nombre, valor);
	}

	/**
	 * @return el valor guardado con ese nombre, o null si no hay ninguno
	 */
	public Object getVariable(String nombre) {
		return variables.get(nombre);
	}
}
