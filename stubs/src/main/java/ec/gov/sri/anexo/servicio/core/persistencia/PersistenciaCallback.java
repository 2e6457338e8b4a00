/*
 * Stand-in del programa anfitrión (no disponible): retorno con el que el parser
 * entrega los objetos leídos para guardarlos.
 */
package ec.gov.sri.anexo.servicio.core.persistencia;

/**
 * <b>Interface que define la persistencia de los objetos le&iacute;dos del XML.</b>
 */
public interface PersistenciaCallback {

	public void persist(Object... obj);
}
