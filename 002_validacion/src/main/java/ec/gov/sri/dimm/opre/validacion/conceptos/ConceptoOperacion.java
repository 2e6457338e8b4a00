/*
 * Validates one parsed operation record of a related company against catalog maps from
 * VariablesGlobales and against rules that tie its fields together. The operation type and code
 * are checked first, then the amount and the count, then the arm's-length block. The fields that
 * block requires depend on whether utilizaMetodo matches SeleccionType.S or SeleccionType.N.
 * Checks only skip one another where a branch depends on a value, so one record can collect
 * several ERROR critiques, each with code 1.
 */
package ec.gov.sri.dimm.opre.validacion.conceptos;

import ec.gov.sri.anexo.opre.v01.SeleccionType;
import ec.gov.sri.anexo.servicio.core.validacion.Concepto;
import ec.gov.sri.anexo.servicio.core.validacion.CriticasConceptoHandler;
import ec.gov.sri.anexo.servicio.core.validacion.VariablesGlobales;
import ec.gov.sri.dimm.opre.validacion.modeloXml.OperacionXml;
import ec.gov.sri.dimm.opre.validacion.servicios.utils.ConstantesCache;
import ec.gov.sri.validacion.Critica;
import ec.gov.sri.validacion.CriticaEstandar;
import ec.gov.sri.validacion.Severidad;

import java.math.BigDecimal;
import java.util.Map;

public class ConceptoOperacion extends Concepto {
    private final VariablesGlobales variables;

    public ConceptoOperacion( CriticasConceptoHandler criticasHandler, VariablesGlobales variableHandler ) {
        super.inicializar( criticasHandler, variableHandler );
        variables = variableHandler;
    }

    @Override
    public void validarConcepto( Object obj ) {
        // The argument must be an OperacionXml, or the cast throws ClassCastException.
        OperacionXml item = (OperacionXml) obj;
        // All three catalogs are read up front. The codes map is read later because its key
        // depends on the record.
        Map<?, ?> mapaTiposOperacion = (Map) variables.getVariable( ConstantesCache.KEY_TIPOS_OPERACION );
        Map<?, ?> mapaMetodosPlenaCompetencia = (Map) variables.getVariable( ConstantesCache.KEY_METODOS_PLENA_COMPETENCIA );
        Map<?, ?> mapaMargenUtilidadPerdida = (Map) variables.getVariable( ConstantesCache.KEY_MARGEN_UTILIDAD_PERDIDA );
        // Filled only after the operation type is found. It is the map stored in VariablesGlobales
        // under the operation type value itself, holding the codes valid for that type.
        Map<?, ?> mapaCodigosOperacion;
        Critica c;
        
        if ( mapaTiposOperacion.get( item.getTipoOperacion() ) == null ) {
            c = new CriticaEstandar( 1L, Severidad.ERROR, "\r\nEl tipo de operación: " + 
                    item.getTipoOperacion() + ", no se encuentra registrado." );
            super.addCritica(c);
        } else {
            // The operation type doubles as the variable key, so type "1" reads the map registered
            // under "1". This lookup is reached only for types present in the types map.
            mapaCodigosOperacion = (Map) variables.getVariable( item.getTipoOperacion() );
            if ( mapaCodigosOperacion.get( item.getCodTipoOperacion() ) == null ) {
                c = new CriticaEstandar( 1L, Severidad.ERROR, "\r\nEl código de operación: " + 
                        item.getCodTipoOperacion() + ", no se encuentra registrado o no pertenece al tipo de operación." );
                super.addCritica(c);
            }    

            // Runs only when the type was found. For type "1" or "2" with utilizaMetodo equal to
            // SeleccionType.N, this adds a critique. If any arm's-length field is also filled, the
            // NO branch below adds a second one.
            if ( ( "1".equals( item.getTipoOperacion() ) || 
                   "2".equals( item.getTipoOperacion() ) ) && 
                   SeleccionType.N.value().equals( item.getUtilizaMetodo() ) ) {
                c = new CriticaEstandar( 1L, Severidad.ERROR, "\r\nSi el tipo de operación " + 
                    item.getTipoOperacion() + " es INGRESO(1) o EGRESO(2), la utilización de método de " +
                    "principio de plena competencia " + item.getUtilizaMetodo() + " debe ser SI(S)." );
                super.addCritica(c); 
            }            
            
        }

        // The null test comes first, so compareTo is never called on null. A value of 0 or -5
        // fails and 0.01 passes.
        if ( ( item.getValor() == null ) || ( item.getValor().compareTo( BigDecimal.ZERO ) <= 0 ) ) {
            c = new CriticaEstandar( 1L, Severidad.ERROR, "\r\nEl valor de la operación " + 
                    item.getTipoOperacion() + " no puede ser nulo o ser menor o igual a cero." );
            super.addCritica(c);
        }


        // numOperac is a primitive int, so it can never be null. OperacionXmlFactory.reset sets it
        // to 0, which fails this check if no count was read.
        if ( item.getNumOperac() <= 0 ) {
            c = new CriticaEstandar( 1L, Severidad.ERROR, "\r\nEl número de operaciones de la operación " + 
                    item.getTipoOperacion() + " no puede ser nulo o ser menor o igual a cero." );
            super.addCritica(c);
        }


        // utilizaMetodo gates the rest of the method: null adds one critique and skips every
        // arm's-length field check.
        if ( item.getUtilizaMetodo() == null ) {
            c = new CriticaEstandar( 1L, Severidad.ERROR, "\r\nEl campo de utilización de método de " +
                    "principio de plena competencia es requerido y debe ser SI(S) o NO(N)." );
            super.addCritica(c);
        } else {
            if (  SeleccionType.S.value().equals( item.getUtilizaMetodo() ) ) {
                // With SI, four fields are required: method, compliance flag, margin and
                // percentage. Each missing one adds its own critique, so a record with all four
                // null gets four critiques.
                if ( item.getMetPlenaComp() == null ) {
                    c = new CriticaEstandar( 1L, Severidad.ERROR, "\r\nSi la utilización " +
                    "de método de principio de plena competencia es SI(S), el método para aplicar el " +
                    "Principio de Plena Competencia es requerido." );
                    super.addCritica(c);
                } else {
                    if ( mapaMetodosPlenaCompetencia.get( item.getMetPlenaComp() ) == null ) {
                        c = new CriticaEstandar( 1L, Severidad.ERROR, 
                            "\r\nEl método para aplicar el Principio de Plena Competencia: " + 
                            item.getMetPlenaComp() + ", no se encuentra registrado." );
                        super.addCritica(c);          
                    }
                }
                if ( item.getCumplePlenaComp() == null ) {
                    c = new CriticaEstandar( 1L, Severidad.ERROR, "\r\nSi la utilización " +
                    "de método de principio de plena competencia es SI(S), el campo que indica si " +
                    "cumple con el principio de plena competencia debe ser SI(S) o NO(N)." );
                    super.addCritica(c);
                } else {
                    // The adjustment amount follows cumplePlenaComp: N requires ajustePtf and S
                    // forbids it. For example, S with an amount of 100 adds the "not required"
                    // critique. Any other value adds neither critique.
                    if ( SeleccionType.N.value().equals( item.getCumplePlenaComp() ) && item.getAjustePtf() == null ) {
                        c = new CriticaEstandar( 1L, Severidad.ERROR, "\r\nEl Monto de ajuste por precios " +
                          "de transferencia es requerido." );
                      super.addCritica(c);                           
                    } else if ( SeleccionType.S.value().equals( item.getCumplePlenaComp() ) && 
                                item.getAjustePtf() != null ) {
                        c = new CriticaEstandar( 1L, Severidad.ERROR, "\r\nEl Monto de ajuste por precios " +
                          "de transferencia no es requerido." );
                      super.addCritica(c);                           
                    }                    
                    
                }
                if ( item.getMargenObt() == null ) {
                    c = new CriticaEstandar( 1L, Severidad.ERROR, "\r\nSi la utilización " +
                    "de método de principio de plena competencia es SI(S), el Margen obtenido de utilidad o " +
                    "pérdida en operación es requerido." );
                    super.addCritica(c);
                } else {
                    if ( mapaMargenUtilidadPerdida.get( item.getMargenObt() ) == null ) {
                        c = new CriticaEstandar( 1L, Severidad.ERROR, 
                            "\r\nEl Margen obtenido de utilidad o pérdida en operación: " + 
                            item.getMargenObt() + ", no se encuentra registrado." );
                        super.addCritica(c);          
                    }
                }
                // porcentMargen is checked for presence only, unlike margenObt, which must also be
                // a catalog key.
                if ( item.getPorcentMargen() == null ) {
                    c = new CriticaEstandar( 1L, Severidad.ERROR, "\r\nSi la utilización " +
                    "de método de principio de plena competencia es SI(S), el Porcentaje de margen obtenido " +
                    "es requerido." );
                    super.addCritica(c);
                }

                
            } else {
                // With NO, all five arm's-length fields must be absent. One combined critique is
                // added however many of them are filled.
                if ( SeleccionType.N.value().equals( item.getUtilizaMetodo() ) ) {
                    if ( item.getMetPlenaComp() != null ||
                         item.getCumplePlenaComp() != null ||
                         item.getAjustePtf() != null ||
                         item.getMargenObt() != null ||
                         item.getPorcentMargen() != null) {
                        c = new CriticaEstandar( 1L, Severidad.ERROR, "\r\nSi la utilización " +
                        "de método de principio de plena competencia es NO(N), los campos correspondientes " +
                        "a: Método para aplicar el Principio de Plena Competencia, Cumple con el Principio " +
                        "de Plena Competencia, Monto de ajuste por precios de transferencia, Margen obtenido " +
                        "de utilidad o pérdida en operación, Porcentaje de margen obtenido no son requeridos." );
                        super.addCritica(c);
                    }
                } 
            }
                            
        }
    }
}
