package ec.gov.sri.dimm.opre.validacion.modeloXml;

import ec.gov.sri.anexo.servicio.core.validacion.DigesterBeanSupport;

import java.math.BigDecimal;

/**
 * Holds the values of one operation as read from the XML. Nothing is checked here, so every object
 * field may be null.
 */
public class OperacionXml extends DigesterBeanSupport {

	/** The tipo operacion. */
	private String tipoOperacion;
	/** The cod tipo operacion. */
	private String codTipoOperacion;
	/** The valor. */
	private BigDecimal valor;
	/** The num operac. */
	private int numOperac;
	/** The utiliza metodo. */
	private String utilizaMetodo;
	/** The met plena comp. */
	private String metPlenaComp;
	/** The cumple plena comp. */
	private String cumplePlenaComp;
	/** The ajuste ptf. */
	private BigDecimal ajustePtf;
	/** The margen obt. */
	private String margenObt;
	/** The porcent margen. */
	private Double porcentMargen;
	
	/** @return the tipoOperacion */
	public String getTipoOperacion() {
		return tipoOperacion;
	}
	
	/** @param tipoOperacion the tipoOperacion to set */
	public void setTipoOperacion(String tipoOperacion) {
		this.tipoOperacion = tipoOperacion;
	}
	
	/** @return the codTipoOperacion */
	public String getCodTipoOperacion() {
		// Kept as text, so a code with leading zeros keeps them.
		return codTipoOperacion;
	}
	
	/** @param codTipoOperacion the codTipoOperacion to set */
	public void setCodTipoOperacion(String codTipoOperacion) {
		this.codTipoOperacion = codTipoOperacion;
	}
	
	/** @return the valor */
	public BigDecimal getValor() {
		// May be null; check before doing arithmetic.
		return valor;
	}
	
	/** @param valor the valor to set */
	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
	
	/** @return the numOperac */
	public int getNumOperac() {
		// Returns 0 when never set, so a missing value and an explicit zero look the same.
		return numOperac;
	}
	
	/** @param numOperac the numOperac to set */
	public void setNumOperac(int numOperac) {
		this.numOperac = numOperac;
	}
	
	/** @return the utilizaMetodo */
	public String getUtilizaMetodo() {
		return utilizaMetodo;
	}
	
	/** @param utilizaMetodo the utilizaMetodo to set */
	public void setUtilizaMetodo(String utilizaMetodo) {
		this.utilizaMetodo = utilizaMetodo;
	}
	
	/** @return the metPlenaComp */
	public String getMetPlenaComp() {
		return metPlenaComp;
	}
	
	/** @param metPlenaComp the metPlenaComp to set */
	public void setMetPlenaComp(String metPlenaComp) {
		this.metPlenaComp = metPlenaComp;
	}
	
	/** @return the cumplePlenaComp */
	public String getCumplePlenaComp() {
		return cumplePlenaComp;
	}
	
	/** @param cumplePlenaComp the cumplePlenaComp to set */
	public void setCumplePlenaComp(String cumplePlenaComp) {
		this.cumplePlenaComp = cumplePlenaComp;
	}
	
	/** @return the ajustePtf */
	public BigDecimal getAjustePtf() {
		return ajustePtf;
	}
	
	/** @param ajustePtf the ajustePtf to set */
	public void setAjustePtf(BigDecimal ajustePtf) {
		this.ajustePtf = ajustePtf;
	}
	
	/** @return the margenObt */
	public String getMargenObt() {
		return margenObt;
	}
	
	/** @param margenObt the margenObt to set */
	public void setMargenObt(String margenObt) {
		this.margenObt = margenObt;
	}
	
	/** @return the porcentMargen */
	public Double getPorcentMargen() {
		// May be null; unboxing it without a check throws NullPointerException.
		return porcentMargen;
	}
	
	/** @param porcentMargen the porcentMargen to set */
	public void setPorcentMargen(Double porcentMargen) {
		this.porcentMargen = porcentMargen;
	}
	
	
	
	
	
	
}
