/*
 * Stand-in del programa anfitrión (no disponible): toma las cien primeras
 * críticas de un análisis.
 */
package ec.gov.sri.anexo.servicio.core.utils;

import ec.gov.sri.validacion.Analisis;
import ec.gov.sri.validacion.Critica;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>Utilidades para las cr&iacute;ticas de un an&aacute;lisis.</b>
 */
public final class CriticasUtils {

	private CriticasUtils() {
	}

	/**
	 * @return una lista nueva con las 100 primeras cr&iacute;ticas del an&aacute;lisis, o todas si
	 *         son menos
	 */
	public static List<Critica> extraer100Primeras(Analisis analisis) {
		List<Critica> criticas = analisis.getCriticas();
		return new ArrayList<Critica>(criticas.subList(0, Math.min(100, criticas.size())));
	}
}
