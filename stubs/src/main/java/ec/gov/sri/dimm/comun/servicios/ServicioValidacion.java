/*
 * Stand-in del programa anfitrión (no disponible): servicio que valida un
 * archivo y devuelve sus críticas.
 */
package ec.gov.sri.dimm.comun.servicios;

import ec.gov.sri.validacion.Critica;

import java.util.Collection;

/**
 * <b>Interface que define la validaci&oacute;n de un archivo.</b>
 */
public interface ServicioValidacion {

	/**
	 * @param path ruta del archivo a validar
	 * @return las cr&iacute;ticas encontradas; vac&iacute;a si el archivo es v&aacute;lido
	 */
	public Collection<Critica> validarArchivo(String path);
}
