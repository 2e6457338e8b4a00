/*
 * Stand-in del programa anfitrión (no disponible): recibe las críticas que
 * reportan los conceptos.
 */
package ec.gov.sri.anexo.servicio.core.validacion;

import ec.gov.sri.validacion.Critica;

/**
 * <b>Interface que define la recepci&oacute;n de las cr&iacute;ticas de los conceptos.</b>
 */
public interface CriticasConceptoHandler {

	public void addCritica(Critica critica);
}
