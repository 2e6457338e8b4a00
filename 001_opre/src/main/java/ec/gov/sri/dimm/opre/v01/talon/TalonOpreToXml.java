/*
 * Converts a TalonOpre to and from XML text with XStream, using the annotations on TalonOpre and
 * DetalleOpreItem so element names match in both directions.
 */
package ec.gov.sri.dimm.opre.v01.talon;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import org.apache.log4j.Logger;

public class TalonOpreToXml {

    private static final String NL = System.getProperty("line.separator");

    private static final Logger log = Logger.getLogger(TalonOpreToXml.class);

    /**
     * Writes an XML declaration and the platform line separator before the XStream output. An
     * IOException is only logged at debug level, and whatever was written so far is returned.
     */
    public static String toXml(TalonOpre talon) {

        final XStream xstream = new XStream(new DomDriver());
        xstream.processAnnotations(TalonOpre.class);
        xstream.processAnnotations(DetalleOpreItem.class);
        Writer w = new StringWriter();

        try {
            w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            w.write(NL);

            xstream.toXML(talon, w);

        } catch (IOException e) {
            if (log.isDebugEnabled()) {
                log.debug(e.getMessage());
            }
        }

        return w.toString();
    }

    /**
     * Sets up XStream's default type permissions and then allows only the two summary classes and
     * types named under ec.gov.sri, so a document naming any other class is rejected with an
     * exception. Annotations are processed so talonOpre, detalle and grupos map back to their
     * classes and fields.
     */
    public static TalonOpre fromXml(String talon) {
        final XStream xstream = new XStream();
        XStream.setupDefaultSecurity(xstream);
        xstream.allowTypes(new Class[]{TalonOpre.class, DetalleOpreItem.class});
        xstream.allowTypesByWildcard(new String[]{"ec.gov.sri.**"});
        xstream.processAnnotations(TalonOpre.class);
        xstream.processAnnotations(DetalleOpreItem.class);
        return (TalonOpre) xstream.fromXML(talon);
    }

}
