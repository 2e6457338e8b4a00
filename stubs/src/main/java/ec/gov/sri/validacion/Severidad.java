/*
 * Stand-in del programa anfitrión (no disponible): severidad de una crítica.
 */
package ec.gov.sri.validacion;

/**
 * <b>Severidad de una cr&iacute;tica.</b> Una cr&iacute;tica ERROR impide la aceptaci&oacute;n.
 */
public enum Severidad {
	ERROR
}
