/*
 * Stand-in del programa anfitrión (no disponible): evaluador que rechaza el
 * documento ante cualquier crítica de severidad ERROR.
 */
package ec.gov.sri.validacion;

import java.util.List;

/**
 * <b>Acepta el documento solo si ninguna cr&iacute;tica es un ERROR.</b>
 */
public class EvaluadorEstricto implements Evaluador {

	public Evaluacion evaluar(List<Critica> criticas) {
		for (Critica critica : criticas) {
			if (critica.getSeveridad() == Severidad.ERROR) {
				return new Evaluacion(false);
			}
		}
		return new Evaluacion(true);
	}
}
