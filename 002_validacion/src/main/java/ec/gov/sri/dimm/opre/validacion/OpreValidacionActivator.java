/*
 * start publishes this instance in a static field, and stop clears it before the superclass shuts
 * down. getDefault therefore returns null outside the bundle's active period.
 */
package ec.gov.sri.dimm.opre.validacion;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * Activador de la parte de validación: da acceso a los catálogos, al esquema y a las propiedades
 * de su propio bundle.
 */
public class OpreValidacionActivator extends Plugin {

	public static final String PLUGIN_ID = "ec.gov.sri.dimm.opre.validacion";

	private static OpreValidacionActivator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/** @return la instancia compartida */
	public static OpreValidacionActivator getDefault() {
		return plugin;
	}
}
