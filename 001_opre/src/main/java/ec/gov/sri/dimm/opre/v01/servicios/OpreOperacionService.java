/*
 * Contract for operation records: listing them as XML model objects, listing ids per form, storing
 * and updating them under a company, finding them, and deleting them.
 */
package ec.gov.sri.dimm.opre.v01.servicios;

import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlOperacion;

import java.util.List;

public interface OpreOperacionService {	
	
	public List<OpreXmlOperacion> listAsDocument(int id);
	
	public List<Integer> listaIdsByFormulario(int idFormulario);
	
	public void store(OpreXmlOperacion obj, int idEmpresa);

	public void storeUpdate(OpreXmlOperacion obj, int idEmpresa, int id);
	
	public OpreXmlOperacion find (int id);
	
	public void delete(int id);	
	
	public void deleteOperaciones(int id);
}
