/*
 * Creates a fresh instance of the given class for each matching XML element, using the class's
 * no-argument constructor.
 */
package ec.gov.sri.dimm.opre.v01.digester;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.ObjectCreationFactory;
import org.apache.log4j.Logger;
import org.xml.sax.Attributes;

public class TalonObjectCreationFactory implements ObjectCreationFactory {

    private final static Logger log = Logger.getLogger(TalonObjectCreationFactory.class);

	private Digester digester;
	
	private final Class<?> classType;

	public TalonObjectCreationFactory (Class<?> classType) {
		this.classType = classType;
	}

	public Object createObject(Attributes attrs) {
		try {
			// Any failure, such as a missing no-argument constructor, is logged only at debug
			// level and produces null.
			return classType.newInstance();
		} catch (Exception e) {
			if (log.isDebugEnabled()) {
				log.debug("Error", e);
			}
		}
		return null;
	}
	
	public Digester getDigester() {
		return digester;
	}

	public void setDigester(Digester digester) {
		this.digester = digester;

	}
}
