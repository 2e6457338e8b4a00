/*
 * Stand-in del programa anfitrión (no disponible): resultado de validar un
 * documento, con sus críticas.
 */
package ec.gov.sri.validacion;

import java.util.List;

/**
 * <b>Interface que define el resultado de validar un documento.</b>
 */
public interface Analisis {

	public boolean isAceptado();

	public List<Critica> getCriticas();
}
