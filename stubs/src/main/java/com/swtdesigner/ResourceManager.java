/*
 * Stand-in de la librería SWT Designer (no disponible): imagen de un archivo
 * de un bundle como ImageDescriptor.
 */
package com.swtdesigner;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * <b>Acceso a las im&aacute;genes de los plug-ins.</b>
 */
public class ResourceManager {

	/**
	 * @param plugin el plug-in que contiene la imagen
	 * @param path ruta de la imagen dentro del bundle, por ejemplo "icons/logowizards.jpg"
	 * @return el descriptor de la imagen, o el de imagen faltante si el bundle no la tiene
	 */
	public static ImageDescriptor getPluginImageDescriptor(Plugin plugin, String path) {
		URL url = FileLocator.find(plugin.getBundle(), new Path(path), null);
		return url != null ? ImageDescriptor.createFromURL(url) : ImageDescriptor.getMissingImageDescriptor();
	}
}
