/*
 * Validator registered for the form root record. validarConcepto only casts its argument to
 * FormularioXml, so any other type throws ClassCastException, and it adds no critique.
 */
package ec.gov.sri.dimm.opre.validacion.conceptos;

import ec.gov.sri.anexo.servicio.core.validacion.Concepto;
import ec.gov.sri.anexo.servicio.core.validacion.CriticasConceptoHandler;
import ec.gov.sri.anexo.servicio.core.validacion.VariablesGlobales;
import ec.gov.sri.dimm.opre.validacion.modeloXml.FormularioXml;

public class ConceptoOpre extends Concepto {
    private final VariablesGlobales variables;

    public ConceptoOpre( CriticasConceptoHandler criticasHandler, VariablesGlobales variableHandler ) {
        super.inicializar( criticasHandler, variableHandler );
        variables = variableHandler;
    }

    @Override
    public void validarConcepto( Object obj ) {
        FormularioXml xml = (FormularioXml)obj;
    }
}
