/*
 * Stand-in del programa anfitrión (no disponible): mensaje al usuario en un
 * MessageBox de SWT.
 */
package ec.gov.sri.dimm.principal.util;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;

/**
 * <b>Utilidades de interfaz del programa principal.</b>
 */
public final class Utils {

	private Utils() {
	}

	/**
	 * Muestra el mensaje sobre la ventana activa.
	 * 
	 * @param estilo estilo SWT del MessageBox (icono y botones)
	 * @return el bot&oacute;n con que se cerr&oacute; (SWT.OK, SWT.YES...)
	 */
	public static int showMessage(String titulo, String mensaje, int estilo) {
		Display display = Display.getCurrent() != null ? Display.getCurrent() : Display.getDefault();
		MessageBox mensajeBox = new MessageBox(display.getActiveShell(), estilo);
		mensajeBox.setText(titulo);
		mensajeBox.setMessage(mensaje);
		return mensajeBox.open();
	}
}
