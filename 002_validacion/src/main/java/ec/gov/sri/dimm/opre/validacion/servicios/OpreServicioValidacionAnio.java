package ec.gov.sri.dimm.opre.validacion.servicios;

import ec.gov.sri.validacion.Critica;

import java.util.List;

/**
 * <b>Interface que define la validaci&oacute;n del a&ntilde;o del anexo.</b>
 */
public interface OpreServicioValidacionAnio {
	
	/**
	 * In OpreServicioValidacionAnioImpl, an empty list means the year is accepted.
	 */
	public List<Critica> validarAnio(int anio) ;

}
