/*
 * Supplies one reused OpreXmlFormulario to each opre element and clears informante, anioFiscal and
 * the empresa list before every reuse.
 */
package ec.gov.sri.dimm.opre.v01.digester;

import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlFormulario;

/**
 * Construye un registro de la estructura del archivo.
 */
public class OpreFactory extends CommonCreator {

	public OpreFactory() {
		super();
		item = new OpreXmlFormulario();
	}
	
	@Override
	public void reset() {
		OpreXmlFormulario temp = (OpreXmlFormulario) item;
		
		temp.setInformante("");
		temp.setAnioFiscal(0);
		
		temp.getListaEmpresas().clear();
	}
	
}
