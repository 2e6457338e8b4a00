package ec.gov.sri.dimm.opre.validacion.servicios;

import ec.gov.sri.dimm.comun.servicios.ServicioValidacion;

/**
 * <b>Interface que define el comportamiento de obtener el archivo
 * para validarlo.</b>
 */
public interface OpreServicioValidacion extends ServicioValidacion {

}
