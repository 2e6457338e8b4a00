/*
 * Stand-in del programa anfitrión (no disponible): base de las reglas de
 * validación de un objeto leído del XML.
 */
package ec.gov.sri.anexo.servicio.core.validacion;

import ec.gov.sri.validacion.Critica;

/**
 * <b>Regla de validaci&oacute;n de un objeto.</b> Las cr&iacute;ticas que encuentra se entregan
 * al manejador dado en {@link #inicializar}.
 */
public abstract class Concepto {

	private CriticasConceptoHandler criticasHandler;
	private VariablesGlobales variablesGlobales;

	public void inicializar(CriticasConceptoHandler criticasHandler, VariablesGlobales variablesGlobales) {
		this.criticasHandler = criticasHandler;
		this.variablesGlobales = variablesGlobales;
	}

	protected void addCritica(Critica critica) {
		criticasHandler.addCritica(critica);
	}

	public abstract void validarConcepto(Object obj);
}
