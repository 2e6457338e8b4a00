/*
 * Models the OPRE form both for JAXB and for the digester. JAXB writes only informante and then
 * anioFiscal as children of opre, while the digester fills the company list through
 * persistEmpresas. The list starts empty and is never null, so callers can iterate over it or add
 * to it without a check.
 */
package ec.gov.sri.dimm.opre.v01.modeloxml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB root element "opre" with only informante and anioFiscal. nombre and listaEmpresas are
 * XmlTransient: OpreServicioGenerarXMLImpl cuts the closing tag off the stored text and appends
 * the companies itself.
 */
@XmlRootElement(name = "opre")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = { "informante", "anioFiscal" })
public class OpreXmlFormulario {

	private String informante;
	private int anioFiscal;

	@XmlTransient
	private String nombre;

	@XmlTransient
	private List<OpreXmlEmpresa> listaEmpresas = new ArrayList<OpreXmlEmpresa>();

	public String getInformante() {
		return informante;
	}

	public void setInformante(String informante) {
		this.informante = informante;
	}

	public int getAnioFiscal() {
		return anioFiscal;
	}

	public void setAnioFiscal(int anioFiscal) {
		this.anioFiscal = anioFiscal;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public List<OpreXmlEmpresa> getListaEmpresas() {
		// Returns the live list, not a copy, so a caller that adds to it changes this form.
		return listaEmpresas;
	}

	/**
	 * The digester's SetNext target: each parsed company is kept in listaEmpresas.
	 */
	public void persistEmpresas(OpreXmlEmpresa item) {
		// Companies are added in call order, so they keep their document order, and duplicates are
		// kept.
		listaEmpresas.add(item);
	}
}
