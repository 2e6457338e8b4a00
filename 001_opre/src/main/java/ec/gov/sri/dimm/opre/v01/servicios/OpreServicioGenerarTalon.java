/*
 * Contract that builds a TalonOpre from the given file name.
 */
package ec.gov.sri.dimm.opre.v01.servicios;

import ec.gov.sri.dimm.opre.v01.talon.TalonOpre;

public  interface OpreServicioGenerarTalon {

	public TalonOpre generarTalon(String fileName);
}
