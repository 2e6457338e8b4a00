/*
 * Binds one catalog entry through field access, so JAXB fills id and texto directly. There are no
 * setters, so in this code the values come only from unmarshalling.
 */
package ec.gov.sri.dimm.opre.validacion;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Un item de catálogo: su código y su texto.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class OpreCatalogoItem {

	@XmlElement
	private String id;
	@XmlElement
	private String texto;

	public String getId() {
		return id;
	}

	public String getTexto() {
		return texto;
	}
}
