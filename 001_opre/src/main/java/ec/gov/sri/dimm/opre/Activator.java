/*
 * Keeps the running plug-in reachable from static code: start publishes this instance in a static
 * field and stop clears it, so getDefault returns null before start and after stop.
 */
package ec.gov.sri.dimm.opre;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Activador del plug-in OPRE. Da acceso a la instancia compartida, a su bundle y al workbench.
 */
public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "ec.gov.sri.dimm.opre";

	private static Activator plugin;

	/** Indica si hay una ventana del plug-in abierta; nadie la abre por ahora. */
	private boolean windowOpened;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// The field is cleared before the superclass stops, so getDefault stops handing out the
		// instance while it is being shut down.
		plugin = null;
		super.stop(context);
	}

	/** @return la instancia compartida */
	public static Activator getDefault() {
		return plugin;
	}

	/** @return true mientras una ventana del plug-in está abierta */
	public boolean isWindowOpened() {
		return windowOpened;
	}
}
