/*
 * Stand-in del programa anfitrión (no disponible): diálogo de críticas,
 * formato de decimales y filtros de caracteres para los campos de texto.
 */
package ec.gov.sri.dimm.comun.utils;

import ec.gov.sri.dimm.core.DimmCoreUtils;
import ec.gov.sri.validacion.Critica;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * <b>Utilidades comunes de interfaz del anfitri&oacute;n.</b>
 */
public final class DimmComunUtils {

	private static final String PLUGIN_ID = "ec.gov.sri.dimm.comun";

	/** Puntuaci&oacute;n admitida en los campos de texto libre (nombres, direcciones). */
	private static final String PUNTUACION = " .,-/#&()";

	private DimmComunUtils() {
	}

	/**
	 * Con cr&iacute;ticas abre un di&aacute;logo de error con una l&iacute;nea por cr&iacute;tica; sin
	 * cr&iacute;ticas, y si mostrarExito es true, informa que el archivo es v&aacute;lido.
	 */
	public static void desplegarCriticasDialog(Collection<Critica> criticas, boolean mostrarExito) {
		IWorkbenchWindow ventana = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		Shell shell = ventana == null ? null : ventana.getShell();
		if (!criticas.isEmpty()) {
			MultiStatus status = new MultiStatus(PLUGIN_ID, IStatus.ERROR,
					"Se detectaron " + criticas.size() + " error(es) al validar el archivo.", null);
			for (Critica critica : criticas) {
				status.add(new Status(IStatus.ERROR, PLUGIN_ID, critica.getDescripcion().trim()));
			}
			ErrorDialog.openError(shell, "Validación", null, status);
		} else if (mostrarExito) {
			MessageDialog.openInformation(shell, "Validación", "El archivo fue validado con éxito.");
		}
	}

	/**
	 * @return el valor redondeado (HALF_UP) a la cantidad de decimales; cero con esos decimales si
	 *         el texto est&aacute; vac&iacute;o o no es un n&uacute;mero
	 */
	public static String formatDecimal(String valor, int decimales) {
		BigDecimal numero = BigDecimal.ZERO;
		if (valor != null && !valor.trim().isEmpty()) {
			try {
				numero = new BigDecimal(valor.trim());
			} catch (NumberFormatException e) {
				numero = BigDecimal.ZERO;
			}
		}
		return numero.setScale(decimales, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * @return true para letras (con tildes y &ntilde;), d&iacute;gitos, espacio y la puntuaci&oacute;n
	 *         . , - / # &amp; ( )
	 */
	public static boolean isAlphabetical(char c) {
		return Character.isLetterOrDigit(c) || PUNTUACION.indexOf(c) >= 0;
	}

	/** @return true para un d&iacute;gito o el punto decimal */
	public static boolean isDecimal(char c) {
		return isNumeric(c) || c == '.';
	}

	/** @return true para un d&iacute;gito, el punto decimal o el signo menos */
	public static boolean isDecimalNeg(char c) {
		return isDecimal(c) || c == '-';
	}

	/** @return true para un d&iacute;gito */
	public static boolean isNumeric(char c) {
		return c >= '0' && c <= '9';
	}

	/** @see DimmCoreUtils#isFunctionKey(int) */
	public static boolean isFunctionKey(int keyCode) {
		return DimmCoreUtils.isFunctionKey(keyCode);
	}
}
