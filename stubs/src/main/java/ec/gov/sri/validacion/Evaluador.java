/*
 * Stand-in del programa anfitrión (no disponible): decide, a partir de las
 * críticas, si un documento se acepta.
 */
package ec.gov.sri.validacion;

import java.util.List;

/**
 * <b>Interface que define la evaluaci&oacute;n de las cr&iacute;ticas de un documento.</b>
 */
public interface Evaluador {

	public Evaluacion evaluar(List<Critica> criticas);
}
