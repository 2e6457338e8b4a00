package ec.gov.sri.dimm.opre.v01.digester;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.ObjectCreationFactory;
import org.xml.sax.Attributes;

/**
 * Construye un registro de la estructura del archivo.
 */
public abstract class CommonCreator implements ObjectCreationFactory {

    public Object item = null;
    protected Digester digester;

	/**
	 * @return the digester
	 */
	public Digester getDigester() {
		return digester;
	}

	/**
	 * @param digester the digester to set
	 */
	public void setDigester(Digester digester) {
		this.digester = digester;
	}

    /**
     * Permite limpiar el item antes de reutilizarlo.
     */
    protected void reset ()
    {
    }

    /**
	 * {@inheritDoc}
	 */
	@Override
	public Object createObject(Attributes attributes) throws Exception {
		// Every call returns the same item after reset, so one object is reused for each matched
		// element and subclasses must clear its state in reset.
		reset();
		return item;
	}
}
