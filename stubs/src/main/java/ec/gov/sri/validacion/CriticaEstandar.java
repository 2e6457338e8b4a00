/*
 * Stand-in del programa anfitrión (no disponible): crítica con código, severidad
 * y descripción.
 */
package ec.gov.sri.validacion;

/**
 * <b>Cr&iacute;tica b&aacute;sica:</b> un c&oacute;digo, una severidad y una descripci&oacute;n.
 */
public class CriticaEstandar implements Critica {

	private final Severidad severidad;
	private final String descripcion;

	public CriticaEstandar(long codigo, Severidad severidad, String descripcion) {
		this.severidad = severidad;
		this.descripcion = descripcion;
	}

	public Severidad getSeveridad() {
		return severidad;
	}

	public String getDescripcion() {
		return descripcion;
	}
}
