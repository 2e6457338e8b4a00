/*
 * Commons Digester object factory that builds an instance of the given class through its
 * no-argument constructor and ignores the element's attributes. If instantiation fails, for
 * example for an abstract class, it logs at debug level and returns null. The digester field only
 * backs the interface getter and setter.
 */
package ec.gov.sri.dimm.opre.validacion.digester;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.ObjectCreationFactory;
import org.apache.log4j.Logger;
import org.xml.sax.Attributes;

public class TalonObjectCreationFactory implements ObjectCreationFactory {
    private static final Logger log = Logger.getLogger( TalonObjectCreationFactory.class );

    private Digester digester;
    private final Class<?> classType;

    public TalonObjectCreationFactory( Class<?> classType ) {
        this.classType = classType;
    }
    public Object createObject( Attributes attrs ) {
        try {
            return classType.newInstance();
        } catch ( Exception e ) {
            if ( log.isDebugEnabled() ) {
                log.debug( "Error", e );
            }
        }
        return null;
    }


    public Digester getDigester() {
        return digester;
    }
    public void setDigester( Digester digester ) {
        this.digester = digester;
    }
}
