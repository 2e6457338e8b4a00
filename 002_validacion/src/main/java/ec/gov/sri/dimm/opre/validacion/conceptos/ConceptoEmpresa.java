/*
 * Checks one parsed related-company record against three lookup maps held in VariablesGlobales:
 * subject type, tax-domicile country code and relationship assumption. Each value is used as a map
 * key. A missing key adds an ERROR critique with code 1. The three checks run independently, so
 * one record can yield zero to three critiques.
 */
package ec.gov.sri.dimm.opre.validacion.conceptos;

import ec.gov.sri.anexo.servicio.core.validacion.Concepto;
import ec.gov.sri.anexo.servicio.core.validacion.CriticasConceptoHandler;
import ec.gov.sri.anexo.servicio.core.validacion.VariablesGlobales;
import ec.gov.sri.dimm.opre.validacion.modeloXml.EmpresaXml;
import ec.gov.sri.dimm.opre.validacion.servicios.utils.ConstantesCache;
import ec.gov.sri.validacion.Critica;
import ec.gov.sri.validacion.CriticaEstandar;
import ec.gov.sri.validacion.Severidad;

import java.util.Map;

public class ConceptoEmpresa extends Concepto {
    private final VariablesGlobales variables;

    /**
     * Passes both handlers to the base class and keeps the variables handler so the lookup maps
     * are read at validation time.
     */
    public ConceptoEmpresa( CriticasConceptoHandler criticasHandler, VariablesGlobales variableHandler ) {
        super.inicializar( criticasHandler, variableHandler );
        variables = variableHandler;
    }
    

    @Override
    public void validarConcepto( Object obj ) {
        // The argument must be an EmpresaXml; any other type throws ClassCastException here before
        // any check runs.
        EmpresaXml item = (EmpresaXml)obj;
        Map<?,?> mapaTipoSujeto = (Map)variables.getVariable(ConstantesCache.KEY_TIPOS_SUJETO);
        Map<?,?> mapaPaises = (Map)variables.getVariable(ConstantesCache.KEY_PAISES);
        Map<?,?> mapaSupuestosRelacion = (Map)variables.getVariable(ConstantesCache.KEY_SUPUESTOS_RELACION);
        Critica c;
        
        // A null from get means the value is not a key of the map, for example a country code
        // absent from the countries map.
        if ( mapaTipoSujeto.get( item.getTipoSujeto() ) == null ) {
            c = new CriticaEstandar( 1L, Severidad.ERROR, "\r\nEl tipo de sujeto del exterior: " + 
                    item.getTipoSujeto() + ", no se encuentra registrada." );
            super.addCritica(c);          
        }
        if ( mapaPaises.get( item.getCodigoPais() ) == null ) {
            c = new CriticaEstandar( 1L, Severidad.ERROR, "\r\nEl código de país de dominio fiscal: " + 
                    item.getCodigoPais() + ", no se encuentra registrada." );
            super.addCritica(c);          
        }
        if ( mapaSupuestosRelacion.get( item.getSupuestos() ) == null ) {
            c = new CriticaEstandar( 1L, Severidad.ERROR, "\r\nEl supuesto: " + 
                    item.getSupuestos() + ", no se encuentra registrado." );
            super.addCritica(c);          
        }        
        
    }
}
