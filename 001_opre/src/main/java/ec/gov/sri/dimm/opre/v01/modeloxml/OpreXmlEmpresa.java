/*
 * JAXB root element "empresa" that extends the generated company type with two fields kept out of
 * the XML: a database id and an in-memory list of operations.
 */
package ec.gov.sri.dimm.opre.v01.modeloxml;

import ec.gov.sri.anexo.opre.v01.EmpresaType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name="empresa")
public class OpreXmlEmpresa  extends EmpresaType {

	@XmlTransient
	private int id;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	@XmlTransient
	private List<OpreXmlOperacion> listaOperaciones;	
	
	public OpreXmlEmpresa (){
		
		listaOperaciones = new ArrayList<OpreXmlOperacion>();
	}
	
	public List<OpreXmlOperacion> getListaOperaciones() {
		return listaOperaciones;
	}

	public void setListaOperaciones(List<OpreXmlOperacion> listaOperaciones) {
		this.listaOperaciones = listaOperaciones;
	}

	/**
	 * Appends to the list that the constructor created, or to whatever list was last passed to
	 * setListaOperaciones.
	 */
	public void persistOperaciones (OpreXmlOperacion item) {
		listaOperaciones.add(item);
	}
}
