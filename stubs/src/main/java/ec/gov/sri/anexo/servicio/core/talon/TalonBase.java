/*
 * Stand-in del programa anfitrión (no disponible): datos comunes de un talón
 * resumen, el RUC y la razón social del informante.
 */
package ec.gov.sri.anexo.servicio.core.talon;

/**
 * <b>Datos comunes de un tal&oacute;n resumen.</b>
 */
public class TalonBase {

	private String numeroRuc;
	private String razonSocial;

	public String getNumeroRuc() {
		return numeroRuc;
	}

	public void setNumeroRuc(String numeroRuc) {
		this.numeroRuc = numeroRuc;
	}

	public String getRazonSocial() {
		return razonSocial;
	}

	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial;
	}
}
