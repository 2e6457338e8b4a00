/*
 * Contract for listing, saving, updating and deleting the companies that belong to a form, plus a
 * check for a company that is already present in a form.
 */
package ec.gov.sri.dimm.opre.v01.servicios;

import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlEmpresa;

import java.util.List;

public interface OpreEmpresaService {

	public List<OpreXmlEmpresa> listAsDocument(int idFormulario);
	
	public int store(OpreXmlEmpresa empresa, int idFormulario);
	
	public int storeUpdate(OpreXmlEmpresa empresa, int idFormulario, int empresaId);
	
	public void delete(int id);
	
	public boolean existeEmpresa (final OpreXmlEmpresa nueva, final int idFormulario);
}
