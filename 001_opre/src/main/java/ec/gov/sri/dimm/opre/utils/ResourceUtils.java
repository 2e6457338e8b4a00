/*
 * Locates files packaged in the plugin's bundle, either opening them as a stream or resolving them
 * to a local file path.
 */
package ec.gov.sri.dimm.opre.utils;

import ec.gov.sri.dimm.opre.Activator;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.osgi.framework.Bundle;

public class ResourceUtils {

	public static InputStream loadStream(String filePath) throws IOException {
		IPath path = new Path(filePath);
		// Passing false turns off $nl$-style path substitution, so filePath is used literally.
		return FileLocator.openStream(Activator.getDefault().getBundle(), path, Boolean.FALSE);
	}

	public static String getFullPath(String localPath) {
		try {

			Bundle currentBundle = Activator.getDefault().getBundle();
			Path myPath = new Path(localPath);
			URL myFileUrl = FileLocator.find(currentBundle, myPath, null);
			URL myResolve = FileLocator.resolve(myFileUrl);

			return myResolve.getFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Reached only when resolving throws IOException, in which case the empty string is
		// returned as the path.
		return "";
	}

}
