/*
 * Writes info and error messages, with or without an exception, to the Eclipse plugin log through
 * one shared instance that is created lazily. Each static helper gets that instance and ends in
 * the four-argument log, which wraps the text in a Status.
 */
package ec.gov.sri.dimm.opre;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

public class PluginLogger extends Plugin{
	private static PluginLogger instancia;

	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static PluginLogger obtenerInstancia() {
		if (PluginLogger.instancia == null)
			PluginLogger.instancia = new PluginLogger();
		return PluginLogger.instancia;
	}

	public static void logInfo(final String mensaje, final String pluginID) {
		obtenerInstancia().log(mensaje, pluginID, IStatus.INFO);
	}

	public static void logInfo(final String mensaje, final String pluginID, final Exception e) {
		obtenerInstancia().log(mensaje, pluginID, IStatus.INFO, e);
	}

	public static void logError(final String mensaje, final String pluginID) {
		obtenerInstancia().log(mensaje, pluginID, IStatus.ERROR);
	}

	public static void logError(final String mensaje, final String pluginID, final Exception e) {
		obtenerInstancia().log(mensaje, pluginID, IStatus.ERROR, e);
	}

	private void log(final String mensaje, final String pluginID, final int estado) {
		log(mensaje, pluginID, estado, null);
	}

	/**
	 * Severity comes from estado and the plugin ID tags the entry. The status code is always
	 * IStatus.OK, and e is null for the overloads without an exception.
	 */
	private void log(final String mensaje, final String pluginID, final int estado, final Exception e) {
		this.getLog().log(new Status(estado, pluginID, IStatus.OK, mensaje, e));
	}
}
