/*
 * Contract for loading, saving, updating, listing and deleting forms, either as stored entities or
 * as XML model objects, and for checking whether any company of a form has operations.
 */
package ec.gov.sri.dimm.opre.v01.servicios;

import ec.gov.sri.dimm.opre.persistencia.OpreFormulario;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlFormulario;

import java.util.List;

public interface OpreFormularioService {
	
	public String load (int id);
	
	public int store(OpreXmlFormulario formulario);	
	
	public List<OpreFormulario> list();
	
	public OpreXmlFormulario find (int id);
	
	public void delete(int idFormulario);
	
	public boolean findVal (int idForm);
	
	public int storeUpdate(OpreXmlFormulario formulario, int id);
	
	public OpreFormulario obtenerFormulario (int id);	
	
}
