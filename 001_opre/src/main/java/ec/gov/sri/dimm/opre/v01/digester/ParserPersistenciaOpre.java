/*
 * Reads an opre XML stream with Commons Digester and hands each completed formulario to a
 * persistence callback. parse stores the callback, pushes the parser itself as the root object,
 * registers the element rules and then parses. When an opre element closes, its formulario already
 * holds its empresas and their operaciones, and it reaches persistOpre, which wraps it in a
 * one-element array for the callback. Any parse or rule failure surfaces as a DigesterException.
 */
package ec.gov.sri.dimm.opre.v01.digester;

import ec.gov.sri.anexo.servicio.core.persistencia.PersistenciaCallback;
import ec.gov.sri.anexo.servicio.ice.carga.exceptions.DigesterException;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlEmpresa;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlFormulario;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlOperacion;

import java.io.InputStream;

import org.apache.commons.digester.Digester;
import org.apache.log4j.Logger;

/**
 * Clase para el parsing del xml usando digester
 */
public class ParserPersistenciaOpre {

    private final static Logger log = Logger.getLogger(ParserPersistenciaOpre.class);

    /**
     * Set at the start of each parse call. persistOpre depends on it, so it has to be set before
     * parsing begins.
     */
    private PersistenciaCallback callbackPersistencia;

    public static int id = 0;

	private void reglasGp(Digester digester) {

    	OpreFactory opreFactory = new OpreFactory();
        // One OpreFactory, and therefore one OpreXmlFormulario object, serves every opre element.
        // Its reset clears the previous contents first.
        digester.addFactoryCreate("opre", opreFactory);
        // The text of each child element is copied into the same-named bean property of the object
        // on top of the stack.
        digester.addBeanPropertySetter("opre/informante");
        digester.addBeanPropertySetter("opre/anioFiscal");

        // Unlike opre, each empresa element and each operacion element gets a new object.
        digester.addFactoryCreate("opre/empresasRelacionadas/empresa", new TalonObjectCreationFactory(OpreXmlEmpresa.class));
        digester.addBeanPropertySetter("opre/empresasRelacionadas/empresa/denominacion");
        digester.addBeanPropertySetter("opre/empresasRelacionadas/empresa/tipoSujeto");
        digester.addBeanPropertySetter("opre/empresasRelacionadas/empresa/codigoPais");
        digester.addBeanPropertySetter("opre/empresasRelacionadas/empresa/direccion");
        digester.addBeanPropertySetter("opre/empresasRelacionadas/empresa/identificacionTributaria");
        digester.addBeanPropertySetter("opre/empresasRelacionadas/empresa/supuestos");

        digester.addFactoryCreate("opre/empresasRelacionadas/empresa/operaciones/operacion", new TalonObjectCreationFactory(OpreXmlOperacion.class));
        digester.addBeanPropertySetter("opre/empresasRelacionadas/empresa/operaciones/operacion/tipoOperacion");
        digester.addBeanPropertySetter("opre/empresasRelacionadas/empresa/operaciones/operacion/codTipoOperacion");
        digester.addBeanPropertySetter("opre/empresasRelacionadas/empresa/operaciones/operacion/valor");
        digester.addBeanPropertySetter("opre/empresasRelacionadas/empresa/operaciones/operacion/numOperac");

        // The text of utilizaMetodo goes into the property utilizaSeleccionType, and the text of
        // cumplePlenaComp goes into cumpleSeleccionType.
        digester.addBeanPropertySetter("opre/empresasRelacionadas/empresa/operaciones/operacion/utilizaMetodo", "utilizaSeleccionType");
        digester.addBeanPropertySetter("opre/empresasRelacionadas/empresa/operaciones/operacion/metPlenaComp");
        digester.addBeanPropertySetter("opre/empresasRelacionadas/empresa/operaciones/operacion/cumplePlenaComp", "cumpleSeleccionType");

        digester.addBeanPropertySetter("opre/empresasRelacionadas/empresa/operaciones/operacion/ajustePtf");
        digester.addBeanPropertySetter("opre/empresasRelacionadas/empresa/operaciones/operacion/margenObt");
        digester.addBeanPropertySetter("opre/empresasRelacionadas/empresa/operaciones/operacion/porcentMargen");

        
        // At each closing tag, the finished child is passed to the object beneath it on the stack.
        // An operacion goes to its empresa through persistOperaciones, an empresa goes to the
        // formulario through persistEmpresas, and the formulario goes to this parser through
        // persistOpre.
        digester.addSetNext("opre/empresasRelacionadas/empresa/operaciones/operacion", "persistOperaciones");
        digester.addSetNext("opre/empresasRelacionadas/empresa", "persistEmpresas");
        digester.addSetNext("opre", "persistOpre");
        
    }

    /**
     * La operacion implícita es persistir el item.
     *
     * @param item
     */
    public void persistOpre(OpreXmlFormulario item) {
        if (log.isDebugEnabled()) {
            log.debug("Persistiendo opre: " + item.getInformante());
        }
        callbackPersistencia.persist(new Object[]{item});
    }

    public void parse(InputStream xmlFile, PersistenciaCallback callback) {
        this.callbackPersistencia = callback;

        Digester digester = new Digester();
        digester.setValidating(false);
        // Putting the parser at the bottom of the stack is what lets the opre setNext rule call
        // persistOpre on it.
        digester.push(this);

        reglasGp(digester);
        try {
            // No resolver entidades externas del documento
            digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
            digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            digester.parse(xmlFile);
        } catch (Exception e) {
            if (log.isDebugEnabled()) {
                log.debug(e);
            }
            // The cause is logged only at debug level and then rethrown inside a
            // DigesterException.
            throw new DigesterException(e);
        }
    }
}
