/*
 * Stand-in del programa anfitrión (no disponible): formato corto de fecha y
 * validación del RUC ecuatoriano según sus reglas públicas.
 */
package ec.gov.sri.dimm.core;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <b>Utilidades comunes del anfitri&oacute;n sin interfaz gr&aacute;fica.</b>
 */
public final class DimmCoreUtilsCommon {

	private static final int[] COEFICIENTES_PUBLICA = { 3, 2, 7, 6, 5, 4, 3, 2 };
	private static final int[] COEFICIENTES_PRIVADA = { 4, 3, 2, 7, 6, 5, 4, 3, 2 };

	private DimmCoreUtilsCommon() {
	}

	/**
	 * @return la fecha como dd/MM/yyyy HH:mm
	 */
	public static String getShortFormat(Date fecha) {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(fecha);
	}

	/**
	 * Valida un RUC: 13 d&iacute;gitos, provincia 01 a 24 o 30, tercer d&iacute;gito 0-5 (persona
	 * natural, m&oacute;dulo 10), 6 (entidad p&uacute;blica, m&oacute;dulo 11 sobre 8 d&iacute;gitos) o 9
	 * (sociedad privada, m&oacute;dulo 11 sobre 9 d&iacute;gitos), d&iacute;gito verificador y
	 * establecimiento distinto de cero.
	 * 
	 * @return true si el RUC es v&aacute;lido; false si es null o no cumple
	 */
	public static boolean isValidRuc(String ruc) {
		if (ruc == null || !ruc.matches("\\d{13}")) {
			return false;
		}
		int[] d = new int[13];
		for (int i = 0; i < 13; i++) {
			d[i] = ruc.charAt(i) - '0';
		}
		int provincia = d[0] * 10 + d[1];
		if ((provincia < 1 || provincia > 24) && provincia != 30) {
			return false;
		}
		int tercero = d[2];
		if (tercero <= 5) {
			return verificadorModulo10(d) == d[9] && !ruc.endsWith("000");
		}
		if (tercero == 6) {
			return verificadorModulo11(d, COEFICIENTES_PUBLICA) == d[8] && !ruc.endsWith("0000");
		}
		if (tercero == 9) {
			return verificadorModulo11(d, COEFICIENTES_PRIVADA) == d[9] && !ruc.endsWith("000");
		}
		return false;
	}

	/** Persona natural: coeficientes 2,1,2,... sobre los 9 primeros d&iacute;gitos. */
	private static int verificadorModulo10(int[] d) {
		int suma = 0;
		for (int i = 0; i < 9; i++) {
			int producto = d[i] * (i % 2 == 0 ? 2 : 1);
			suma += producto > 9 ? producto - 9 : producto;
		}
		return (10 - suma % 10) % 10;
	}

	/** Sociedades: 11 - (suma % 11); 11 da 0 y 10 no es un d&iacute;gito v&aacute;lido (-1). */
	private static int verificadorModulo11(int[] d, int[] coeficientes) {
		int suma = 0;
		for (int i = 0; i < coeficientes.length; i++) {
			suma += d[i] * coeficientes[i];
		}
		int verificador = 11 - suma % 11;
		if (verificador == 11) {
			return 0;
		}
		return verificador == 10 ? -1 : verificador;
	}
}
