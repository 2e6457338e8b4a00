/*
 * Uses the same field-access JAXB binding as the plain catalog item, plus a third element,
 * tipoOperacion, that ties each operation code to its type. With no setters, all three values come
 * from unmarshalling.
 */
package ec.gov.sri.dimm.opre.validacion;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Un código de operación del catálogo, con el tipo de operación al que pertenece.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class OpreCatalogoItemTipoCodigoOperacion {

	@XmlElement
	private String id;
	@XmlElement
	private String texto;
	@XmlElement
	private String tipoOperacion;

	public String getId() {
		return id;
	}

	public String getTexto() {
		return texto;
	}

	public String getTipoOperacion() {
		return tipoOperacion;
	}
}
