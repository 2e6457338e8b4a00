/*
 * JAXB root element "operacion" that extends the generated operation type with a transient id and
 * two transient strings. Setting either string also sets the matching SeleccionType property on
 * the base type, so the form can work with plain text while the XML gets the enum.
 */
package ec.gov.sri.dimm.opre.v01.modeloxml;

import ec.gov.sri.anexo.opre.v01.OperacionType;
import ec.gov.sri.anexo.opre.v01.SeleccionType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name="operacion")
public class OpreXmlOperacion extends OperacionType{

	@XmlTransient
	private int id;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	
	// Campos Auxiliares
	
	@XmlTransient
	private String utilizaSeleccionType;
	@XmlTransient
	private String cumpleSeleccionType;
	
	public String getUtilizaSeleccionType() {
		return utilizaSeleccionType;
	}

	public void setUtilizaSeleccionType(String utilizaSeleccionType) {
		this.utilizaSeleccionType = utilizaSeleccionType;
		// The text is compared with the XML values of S and N. Any other value, including null,
		// sets utilizaMetodo to null, while the raw string is still kept in the field above.
		if ((SeleccionType.S.value()).equals(utilizaSeleccionType))
			super.setUtilizaMetodo(SeleccionType.S);
		else
			if ((SeleccionType.N.value().equals(utilizaSeleccionType))){
				super.setUtilizaMetodo(SeleccionType.N);
				
			}else
				super.setUtilizaMetodo(null);	
	}

	public String getCumpleSeleccionType() {
		return cumpleSeleccionType;
	}

	public void setCumpleSeleccionType(String cumpleSeleccionType) {
		this.cumpleSeleccionType = cumpleSeleccionType;
		// Same mapping as setUtilizaSeleccionType, applied to cumplePlenaComp.
		if ((SeleccionType.S.value()).equals(cumpleSeleccionType))
			super.setCumplePlenaComp(SeleccionType.S);
		else
			if ((SeleccionType.N.value()).equals(cumpleSeleccionType))
				super.setCumplePlenaComp(SeleccionType.N);
			else
				super.setCumplePlenaComp(null);	
	}
	
	
	
}
