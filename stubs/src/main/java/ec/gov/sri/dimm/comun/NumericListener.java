/*
 * Stand-in del programa anfitrión (no disponible): listener SWT.Verify que
 * rechaza el texto con más dígitos enteros o decimales de los permitidos.
 */
package ec.gov.sri.dimm.comun;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * <b>Limita un campo num&eacute;rico a una cantidad de enteros y decimales.</b> Se registra para
 * SWT.Verify; un signo '-' al inicio se admite.
 */
public class NumericListener implements Listener {

	private final Text text;
	private final int enteros;
	private final int decimales;

	/**
	 * @param text el campo que se verifica
	 * @param enteros m&aacute;ximo de d&iacute;gitos enteros
	 * @param decimales m&aacute;ximo de d&iacute;gitos decimales (0: sin punto decimal)
	 */
	public NumericListener(Text text, int enteros, int decimales) {
		this.text = text;
		this.enteros = enteros;
		this.decimales = decimales;
	}

	/**
	 * Arma el texto que resultar&iacute;a del cambio y pone doit en false si excede los l&iacute;mites.
	 */
	public void handleEvent(Event e) {
		String actual = text.getText();
		String resultado = actual.substring(0, e.start) + e.text + actual.substring(e.end);
		if (resultado.startsWith("-")) {
			resultado = resultado.substring(1);
		}
		int punto = resultado.indexOf('.');
		String parteEntera = punto < 0 ? resultado : resultado.substring(0, punto);
		String parteDecimal = punto < 0 ? "" : resultado.substring(punto + 1);
		if (parteEntera.length() > enteros
				|| (punto >= 0 && decimales == 0)
				|| parteDecimal.indexOf('.') >= 0
				|| parteDecimal.length() > decimales) {
			e.doit = false;
		}
	}
}
