/*
 * Orders DetalleOpreItem rows by the first field pair that is non-null on both items. When no pair
 * qualifies, the items compare as equal.
 */
package ec.gov.sri.dimm.opre.utils;

import ec.gov.sri.dimm.opre.v01.talon.DetalleOpreItem;

import java.util.Comparator;

public class OpreComparator implements Comparator<DetalleOpreItem> {

	@Override
	public int compare(DetalleOpreItem object, DetalleOpreItem otherObject) {
		int comparacion = 0;
		if (object.getNombreEmpresa() != null && otherObject.getNombreEmpresa() != null) {
			comparacion = object.getNombreEmpresa().compareTo(otherObject.getNombreEmpresa());
		} else if (object.getNombreOperacion() != null && otherObject.getNombreOperacion() != null) {
			// Operacion rows and metodo rows both compare codigo as Integer values, so 9 sorts
			// before 10.
			comparacion = Integer.valueOf(object.getCodigo()).compareTo(Integer.valueOf(otherObject.getCodigo()));
		} else if (object.getMetodoPlenaCompetencia() != null && otherObject.getMetodoPlenaCompetencia() != null) {
			comparacion = Integer.valueOf(object.getCodigo()).compareTo(Integer.valueOf(otherObject.getCodigo()));
		}
		return comparacion;
	}
}
