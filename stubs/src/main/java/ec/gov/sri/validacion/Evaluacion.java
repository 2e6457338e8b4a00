/*
 * Stand-in del programa anfitrión (no disponible): resultado de evaluar una lista
 * de críticas.
 */
package ec.gov.sri.validacion;

/**
 * <b>Resultado de un {@link Evaluador}:</b> si el documento se acepta o no.
 */
public class Evaluacion {

	private final boolean aceptado;

	public Evaluacion(boolean aceptado) {
		this.aceptado = aceptado;
	}

	public boolean isAceptado() {
		return aceptado;
	}
}
