/*
 * Stand-in del programa anfitrión (no disponible): cabecera de un anexo, de la que
 * el plug-in lee el informante y el año.
 */
package ec.gov.sri.anexo;

/**
 * <b>Cabecera de un anexo.</b> El stand-in conserva solo el informante y el a&ntilde;o, que son
 * los datos que lee el plug-in; los dem&aacute;s argumentos se aceptan y no se guardan.
 */
public class Anexo {

	private final String informante;
	private final int anio;

	public Anexo(String codigo, String descripcion, String informante, int anio, int mes, int version,
			boolean sustitutivo) {
		this.informante = informante;
		this.anio = anio;
	}

	public String getInformante() {
		return informante;
	}

	public int getAnio() {
		return anio;
	}
}
