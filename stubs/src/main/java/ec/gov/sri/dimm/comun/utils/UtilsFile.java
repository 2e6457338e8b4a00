/*
 * Stand-in del programa anfitrión (no disponible): pregunta al usuario dónde
 * guardar un archivo XML y lo copia allí.
 */
package ec.gov.sri.dimm.comun.utils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;

/**
 * <b>Utilidades de archivos del anfitri&oacute;n.</b>
 */
public final class UtilsFile {

	private UtilsFile() {
	}

	/**
	 * Abre el di&aacute;logo de guardar con el nombre sugerido nombre + ".xml" y copia el archivo
	 * origen a la ruta elegida, reemplaz&aacute;ndola. Si el usuario cancela no hace nada.
	 */
	public static void copiarArchivo(String origen, String nombre) throws IOException {
		FileDialog dialogo = new FileDialog(Display.getDefault().getActiveShell(), SWT.SAVE);
		dialogo.setFileName(nombre + ".xml");
		dialogo.setFilterExtensions(new String[] { "*.xml" });
		dialogo.setOverwrite(true);
		String destino = dialogo.open();
		if (destino != null) {
			Files.copy(Paths.get(origen), Paths.get(destino), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
