/*
 * Stand-in del programa anfitrión (no disponible): diálogos de error y filtro
 * de teclas de función.
 */
package ec.gov.sri.dimm.core;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

/**
 * <b>Utilidades de interfaz del anfitri&oacute;n.</b> Los di&aacute;logos se abren sobre la ventana
 * activa.
 */
public final class DimmCoreUtils {

	private static final String PLUGIN_ID = "ec.gov.sri.dimm.core";

	private DimmCoreUtils() {
	}

	/**
	 * Muestra el mensaje y el texto de la excepci&oacute;n en un di&aacute;logo de error.
	 */
	public static void desplegarError(String mensaje, Throwable e) {
		IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, e.toString(), e);
		ErrorDialog.openError(Display.getDefault().getActiveShell(), "Error", mensaje, status);
	}

	/**
	 * Muestra los errores, uno por l&iacute;nea. Con la lista vac&iacute;a no muestra nada.
	 */
	public static void desplegarError(List<String> errores) {
		if (errores.isEmpty()) {
			return;
		}
		MessageDialog.openError(Display.getDefault().getActiveShell(), "Error", String.join("\n", errores));
	}

	/**
	 * @return true para las teclas de edici&oacute;n y movimiento (borrar, tabulador, enter, flechas,
	 *         inicio, fin) y para las teclas especiales o modificadoras (ctrl, shift, alt...)
	 */
	public static boolean isFunctionKey(int keyCode) {
		switch (keyCode) {
		case SWT.BS:
		case SWT.DEL:
		case SWT.TAB:
		case SWT.CR:
		case SWT.KEYPAD_CR:
		case SWT.ARROW_LEFT:
		case SWT.ARROW_RIGHT:
		case SWT.ARROW_UP:
		case SWT.ARROW_DOWN:
		case SWT.HOME:
		case SWT.END:
			return true;
		default:
			return (keyCode & (SWT.MODIFIER_MASK | SWT.KEYCODE_BIT)) != 0;
		}
	}
}
