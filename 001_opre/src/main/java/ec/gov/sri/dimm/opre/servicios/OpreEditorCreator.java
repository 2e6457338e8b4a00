/*
 * Contract for creating an editor from any OpreXmlFormulario subtype object.
 */
package ec.gov.sri.dimm.opre.servicios;

import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlFormulario;

public interface OpreEditorCreator {

	public <T extends OpreXmlFormulario> void createEditor(T obj);
	
	
}
