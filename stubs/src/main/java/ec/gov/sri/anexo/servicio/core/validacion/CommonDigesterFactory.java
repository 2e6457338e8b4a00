/*
 * Stand-in del programa anfitrión (no disponible): fábrica de digester que
 * reutiliza un único objeto, limpiándolo antes de cada elemento.
 */
package ec.gov.sri.anexo.servicio.core.validacion;

import org.apache.commons.digester.AbstractObjectCreationFactory;
import org.xml.sax.Attributes;

/**
 * <b>F&aacute;brica que entrega siempre el mismo objeto.</b> Las subclases crean {@link #item},
 * un {@link DigesterBeanSupport}, en su constructor y lo limpian en {@link #reset()}.
 */
public abstract class CommonDigesterFactory extends AbstractObjectCreationFactory {

	protected Object item;

	/**
	 * Devuelve el objeto a su estado inicial. Por defecto no hace nada.
	 */
	protected void reset() {
	}

	@Override
	public Object createObject(Attributes attributes) {
		reset();
		((DigesterBeanSupport) item).setDigester(getDigester());
		return item;
	}
}
