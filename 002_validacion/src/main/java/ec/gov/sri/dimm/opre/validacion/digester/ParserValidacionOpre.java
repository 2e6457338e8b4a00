/*
 * Parses an opre XML stream into FormularioXml, EmpresaXml and OperacionXml objects with Commons
 * Digester, collects the critiques that validators raise into one list, then evaluates that list.
 * The instance acts as both the Digester root and the critique handler: the constructor hands
 * itself to the three Concepto validators, and addCritica appends to criticas. Callers run parse
 * with a duplicates callback, which is kept for getCallbackDuplicados. They get back an
 * AnalisisEstandar built from the critiques and the EvaluadorEstricto verdict.
 */
package ec.gov.sri.dimm.opre.validacion.digester;

import ec.gov.sri.anexo.servicio.core.persistencia.ValidacionDuplicadosCallback;
import ec.gov.sri.anexo.servicio.core.validacion.Concepto;
import ec.gov.sri.anexo.servicio.core.validacion.CriticasConceptoHandler;
import ec.gov.sri.anexo.servicio.core.validacion.ValidationSupport;
import ec.gov.sri.anexo.servicio.core.validacion.VariablesGlobales;
import ec.gov.sri.anexo.servicio.ice.carga.exceptions.DigesterException;
import ec.gov.sri.dimm.opre.validacion.conceptos.ConceptoEmpresa;
import ec.gov.sri.dimm.opre.validacion.conceptos.ConceptoOperacion;
import ec.gov.sri.dimm.opre.validacion.conceptos.ConceptoOpre;
import ec.gov.sri.dimm.opre.validacion.modeloXml.EmpresaXml;
import ec.gov.sri.dimm.opre.validacion.modeloXml.FormularioXml;
import ec.gov.sri.dimm.opre.validacion.modeloXml.OperacionXml;
import ec.gov.sri.validacion.Analisis;
import ec.gov.sri.validacion.AnalisisEstandar;
import ec.gov.sri.validacion.Critica;
import ec.gov.sri.validacion.Evaluacion;
import ec.gov.sri.validacion.Evaluador;
import ec.gov.sri.validacion.EvaluadorEstricto;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.digester.Digester;
import org.apache.log4j.Logger;

public class ParserValidacionOpre implements ValidationSupport, CriticasConceptoHandler {
    protected List<Critica> criticas = new ArrayList<Critica>();
    /**
     * Validators are keyed by fully qualified model class name, so
     * getValidator(EmpresaXml.class.getName()) returns the ConceptoEmpresa.
     */
    private final Map<String, Concepto> validadores = new HashMap<String, Concepto>();
    private ValidacionDuplicadosCallback callbackDuplicados;
    private static final Logger log = Logger.getLogger( ParserValidacionOpre.class );

    /**
     * All three validators share this instance as handler and the same VariablesGlobales.
     */
    public ParserValidacionOpre( VariablesGlobales variables ) {
        Concepto opre = new ConceptoOpre( this, variables );
        Concepto empresa = new ConceptoEmpresa( this, variables );
        Concepto operacion = new ConceptoOperacion( this, variables );

        validadores.put( FormularioXml.class.getName(), opre );
        validadores.put( EmpresaXml.class.getName(), empresa );
        validadores.put( OperacionXml.class.getName(), operacion );
    }

    private void reglasOpre( Digester digester ) {
        FormularioXmlFactory opreFactory = new FormularioXmlFactory();
        EmpresaXmlFactory empresaFactory = new EmpresaXmlFactory();
        OperacionXmlFactory operacionFactory = new OperacionXmlFactory();

        // Each factory-create rule pushes a model object when its element opens. The
        // property-setter rules below then set the like-named bean property on the object at the
        // top of the stack, for example tipoSujeto on the current EmpresaXml.
        digester.addFactoryCreate( "opre", opreFactory );
        digester.addBeanPropertySetter( "opre/informante" );
        digester.addBeanPropertySetter( "opre/anioFiscal" );

        digester.addFactoryCreate( "opre/empresasRelacionadas/empresa", empresaFactory );
        digester.addBeanPropertySetter( "opre/empresasRelacionadas/empresa/denominacion" );
        digester.addBeanPropertySetter( "opre/empresasRelacionadas/empresa/tipoSujeto" );
        digester.addBeanPropertySetter( "opre/empresasRelacionadas/empresa/codigoPais" );
        digester.addBeanPropertySetter( "opre/empresasRelacionadas/empresa/direccion" );
        digester.addBeanPropertySetter( "opre/empresasRelacionadas/empresa/identificacionTributaria" );
        digester.addBeanPropertySetter( "opre/empresasRelacionadas/empresa/supuestos" );
        
        digester.addFactoryCreate( "opre/empresasRelacionadas/empresa/operaciones/operacion", operacionFactory );
        digester.addBeanPropertySetter( "opre/empresasRelacionadas/empresa/operaciones/operacion/tipoOperacion" );
        digester.addBeanPropertySetter( "opre/empresasRelacionadas/empresa/operaciones/operacion/codTipoOperacion" );
        digester.addBeanPropertySetter( "opre/empresasRelacionadas/empresa/operaciones/operacion/valor" );
        digester.addBeanPropertySetter( "opre/empresasRelacionadas/empresa/operaciones/operacion/numOperac" );
        digester.addBeanPropertySetter( "opre/empresasRelacionadas/empresa/operaciones/operacion/utilizaMetodo" );
        digester.addBeanPropertySetter( "opre/empresasRelacionadas/empresa/operaciones/operacion/metPlenaComp" );
        digester.addBeanPropertySetter( "opre/empresasRelacionadas/empresa/operaciones/operacion/cumplePlenaComp" );
        digester.addBeanPropertySetter( "opre/empresasRelacionadas/empresa/operaciones/operacion/ajustePtf" );
        digester.addBeanPropertySetter( "opre/empresasRelacionadas/empresa/operaciones/operacion/margenObt" );
        digester.addBeanPropertySetter( "opre/empresasRelacionadas/empresa/operaciones/operacion/porcentMargen" );
        // At the end of each element, addSetNext passes the finished child to the named method of
        // the object beneath it: an operation to processOperaciones on its EmpresaXml, a company
        // to processEmpresas on the FormularioXml, and the form to processOpre on this parser.
        digester.addSetNext( "opre/empresasRelacionadas/empresa/operaciones/operacion", "processOperaciones" );
        
        
        digester.addSetNext( "opre/empresasRelacionadas/empresa", "processEmpresas" );
        digester.addSetNext( "opre", "processOpre" );
    }


    /**
     * Reached through the addSetNext rule on opre, after the whole form and its nested records
     * have been read.
     */
    public void processOpre( FormularioXml item ) {
        item.processNode();
    }


    public Analisis parse( ValidacionDuplicadosCallback callback, InputStream xmlFile ) {
        callbackDuplicados = callback;
        Digester digester = new Digester();
        digester.setValidating( false );

        // The parser must be the bottom stack object, so the opre set-next rule finds processOpre.
        digester.push( this );
        reglasOpre( digester );

        try {
            // No se resuelven entidades externas del XML recibido
            digester.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            digester.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
            digester.parse( xmlFile );

            // Evaluation happens only after a complete parse. A parse failure skips it and no
            // Analisis is returned.
            Evaluador evaluador = new EvaluadorEstricto();
            Evaluacion resultado = evaluador.evaluar( criticas );
            return new AnalisisEstandar( criticas, resultado );
        } catch ( Exception e ) {
            if ( log.isDebugEnabled() ) {
                log.debug( e.getMessage() );
            }
            throw new DigesterException( e );
        }
    }

    public Concepto getValidator( String className ) {
        return validadores.get( className );
    }

    public void addCritica( Critica critica ) {
        criticas.add( critica );
    }

    public ValidacionDuplicadosCallback getCallbackDuplicados() {
        return callbackDuplicados;
    }
}
