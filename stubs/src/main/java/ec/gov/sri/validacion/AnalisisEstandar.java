/*
 * Stand-in del programa anfitrión (no disponible): análisis formado por las
 * críticas y su evaluación.
 */
package ec.gov.sri.validacion;

import java.util.List;

/**
 * <b>An&aacute;lisis b&aacute;sico:</b> la lista de cr&iacute;ticas y la evaluaci&oacute;n que
 * decide si se acepta.
 */
public class AnalisisEstandar implements Analisis {

	private final List<Critica> criticas;
	private final Evaluacion evaluacion;

	public AnalisisEstandar(List<Critica> criticas, Evaluacion evaluacion) {
		this.criticas = criticas;
		this.evaluacion = evaluacion;
	}

	public boolean isAceptado() {
		return evaluacion.isAceptado();
	}

	public List<Critica> getCriticas() {
		return criticas;
	}
}
