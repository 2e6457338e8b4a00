/*
 * Opens a file bundled with the validation plugin as an input stream.
 */
package ec.gov.sri.dimm.opre.validacion.utils;

import ec.gov.sri.dimm.opre.validacion.OpreValidacionActivator;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class ResourceUtils {

	public static InputStream loadStream(final String filePath) throws IOException {
		final IPath path = new Path(filePath);
		// The path is resolved relative to the plugin through the activator singleton. Failures
		// propagate as IOException, and the caller must close the stream.
		return OpreValidacionActivator.getDefault().openStream(path);
	}
}
