/*
 * Reads only the informant and the fiscal year from an opre XML stream and wraps them in an Anexo.
 * The parser pushes itself as the Digester root, so the two property-setter rules call
 * setInformante and setAnioFiscal on this instance. extraerAnexo then reads those fields.
 */
package ec.gov.sri.dimm.opre.validacion.digester;

import ec.gov.sri.anexo.Anexo;
import ec.gov.sri.anexo.servicio.ice.carga.exceptions.DigesterException;

import java.io.InputStream;

import org.apache.commons.digester.Digester;
import org.apache.log4j.Logger;

public class ParserAnexoOpre {
    private static final Logger log = Logger.getLogger( ParserAnexoOpre.class );
    private String informante;
    private int anioFiscal;

    private void reglasAnexo( Digester digester ) {
        digester.addBeanPropertySetter( "opre/informante" );
        digester.addBeanPropertySetter( "opre/anioFiscal" );
    }

    public Anexo extraerAnexo( InputStream xmlFile ) {
        Digester digester = new Digester();
        digester.setValidating( Boolean.FALSE );
        digester.push( this );
        reglasAnexo( digester );
        try {
            // No se resuelven entidades externas del XML recibido
            digester.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            digester.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
            digester.parse( xmlFile );
        } catch ( Exception e ) {
            log.error( "Error en parse del digester", e );
            throw new DigesterException( e );
        }
        // If the stream lacks anioFiscal, the field keeps its previous value, which is 0 on a new
        // instance.
        Anexo anexo = new Anexo( "", "", informante, anioFiscal, 0, 1, Boolean.FALSE );
        return anexo;
    }

    public String getInformante() {
        return informante;
    }

    public void setInformante( String informante ) {
        this.informante = informante;
    }

    public int getAnioFiscal() {
        return anioFiscal;
    }

    public void setAnioFiscal( int anioFiscal ) {
        this.anioFiscal = anioFiscal;
    }
}
