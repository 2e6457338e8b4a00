/*
 * Stand-in del programa anfitrión (no disponible): conjunto ordenado de enteros
 * (un TreeSet) para detectar duplicados.
 */
package ec.gov.sri.anexo.servicio.core.avl;

import java.util.TreeSet;

/**
 * <b>Conjunto ordenado de enteros.</b>
 */
public class AvlTree {

	private final TreeSet<Integer> valores = new TreeSet<Integer>();

	/**
	 * @return el valor si ya est&aacute; en el &aacute;rbol, o null si no est&aacute;
	 */
	public Integer find(int valor) {
		return valores.contains(valor) ? Integer.valueOf(valor) : null;
	}

	public void insert(int valor) {
		valores.add(valor);
	}

	public void makeEmpty() {
		valores.clear();
	}
}
