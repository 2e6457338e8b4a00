/*
 * Digester bean for one company element. The digester sets each field from the matching child
 * element and passes each parsed operation to processOperaciones. An operation is validated the
 * moment it arrives and is not added to listaOperaciones by this class, so checking happens while
 * parsing, one operation at a time.
 */
package ec.gov.sri.dimm.opre.validacion.modeloXml;

import ec.gov.sri.anexo.servicio.core.validacion.DigesterBeanSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the values of one company as read from the XML, and has each of its operations validated.
 */
public class EmpresaXml extends DigesterBeanSupport {

	/** The denominacion. */
	private String denominacion;
	/** The tipo sujeto. */
	private String tipoSujeto;
	/** The codigo pais. */
	private String codigoPais;
	/** The direccion. */
	private String direccion;
	/** The identificacion tributaria. */
	private String identificacionTributaria;
	/** The supuestos. */
	private String supuestos;
	/** The lista operaciones. */
	private List<OperacionXml> listaOperaciones = new ArrayList<OperacionXml>();

	/** @return the denominacion */
	public String getDenominacion() {
		return denominacion;
	}

	/** @param denominacion the denominacion to set */
	public void setDenominacion(String denominacion) {
		this.denominacion = denominacion;
	}

	/** @return the tipoSujeto */
	public String getTipoSujeto() {
		return tipoSujeto;
	}

	/** @param tipoSujeto the tipoSujeto to set */
	public void setTipoSujeto(String tipoSujeto) {
		this.tipoSujeto = tipoSujeto;
	}

	/** @return the codigoPais */
	public String getCodigoPais() {
		return codigoPais;
	}

	/** @param codigoPais the codigoPais to set */
	public void setCodigoPais(String codigoPais) {
		this.codigoPais = codigoPais;
	}

	/** @return the direccion */
	public String getDireccion() {
		return direccion;
	}

	/** @param direccion the direccion to set */
	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}

	/** @return the identificacionTributaria */
	public String getIdentificacionTributaria() {
		return identificacionTributaria;
	}

	/** @param identificacionTributaria the identificacionTributaria to set */
	public void setIdentificacionTributaria(String identificacionTributaria) {
		this.identificacionTributaria = identificacionTributaria;
	}

	/** @return the supuestos */
	public String getSupuestos() {
		return supuestos;
	}

	/** @param supuestos the supuestos to set */
	public void setSupuestos(String supuestos) {
		this.supuestos = supuestos;
	}

	/** @return the listaOperaciones */
	public List<OperacionXml> getListaOperaciones() {
		// Returns the live list, not a copy, so anything a caller adds shows up in this company.
		return listaOperaciones;
	}

	/**
	 * Called for each parsed operation of this company; the operation is validated like a company
	 * is in FormularioXml.processEmpresas.
	 */
	public void processOperaciones(OperacionXml item) {
		// Delegates to the operation's own processNode, so each operation is checked as soon as
		// the digester hands it over. Validation errors therefore surface during parsing rather
		// than in a pass after the document ends.
		item.processNode();
	}
}
