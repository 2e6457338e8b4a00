/*
 * Stand-in del programa anfitrión (no disponible): activador del bundle común.
 * El plug-in solo usa su cargador de clases (ValidacionSchema), por eso aquí
 * no es un activador OSGi sino una clase simple del bundle anfitrión.
 */
package ec.gov.sri.dimm.comun;

/**
 * <b>Clase del bundle com&uacute;n cuyo cargador de clases se usa como cargador de contexto.</b>
 */
public class Activator {
}
