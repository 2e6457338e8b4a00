package ec.gov.sri.dimm.opre.validacion.modeloXml;

import ec.gov.sri.anexo.servicio.core.validacion.DigesterBeanSupport;
import ec.gov.sri.dimm.opre.validacion.digester.ParserValidacionOpre;
import ec.gov.sri.validacion.Critica;
import ec.gov.sri.validacion.CriticaEstandar;
import ec.gov.sri.validacion.Severidad;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the form header read from the XML: informante, fiscal year, total adjustment and the list
 * of companies.
 */
public class FormularioXml extends DigesterBeanSupport {

	/** The informante. */
	private String informante;
	/** The anio fiscal. */
	private int anioFiscal;
	/** The total ajuste. */
	private BigDecimal totalAjuste;
	/** The lista empresas. */
	private List<EmpresaXml> listaEmpresas = new ArrayList<EmpresaXml>();
	
	
	/** @return the informante */
	public String getInformante() {
		return informante;
	}
	
	/** @param informante the informante to set */
	public void setInformante(String informante) {
		this.informante = informante;
	}
	
	/** @return the anioFiscal */
	public int getAnioFiscal() {
		return anioFiscal;
	}
	
	/** @param anioFiscal the anioFiscal to set */
	public void setAnioFiscal(int anioFiscal) {
		this.anioFiscal = anioFiscal;
	}
	
	/** @return the totalAjuste */
	public BigDecimal getTotalAjuste() {
		return totalAjuste;
	}
	
	/** @param totalAjuste the totalAjuste to set */
	public void setTotalAjuste(BigDecimal totalAjuste) {
		this.totalAjuste = totalAjuste;
	}
	
	/** @return the listaEmpresas */
	public List<EmpresaXml> getListaEmpresas() {
		return listaEmpresas;
	}
	
	/** @param listaEmpresas the listaEmpresas to set */
	public void setListaEmpresas(List<EmpresaXml> listaEmpresas) {
		this.listaEmpresas = listaEmpresas;
	}

	/**
	 * Called for each parsed company. A duplicate only adds an error criticism; processNode still
	 * runs on the item either way.
	 */
	public void processEmpresas(EmpresaXml item){
		// The cast assumes the item's root is a ParserValidacionOpre; any other root throws
		// ClassCastException.
		ParserValidacionOpre root = (ParserValidacionOpre)item.getRoot();
		boolean hasDuplicates = root.getCallbackDuplicados().validate( new Object[] { item });
		if (hasDuplicates){
			// The message starts with a line break, and null fields are printed as "null".
			Critica c = new CriticaEstandar(1L, Severidad.ERROR,new StringBuilder("\r\n")
			.append("La empresa: ")
			.append("denominación: ")
			.append(item.getDenominacion())
			.append(", ")
			.append("código de país: ")
			.append(item.getCodigoPais())
			.append(" e ")
			.append("identificación tributaria: ")
			.append(item.getIdentificacionTributaria())
			.append(" ")
			.append("está duplicada.").toString());
			root.addCritica(c);
		}
		item.processNode();
	}
	
	
}
