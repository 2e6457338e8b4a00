package ec.gov.sri.dimm.principal.util;

import ec.gov.sri.dimm.principal.persistencia.Contribuyente;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in del programa anfitrión (no disponible): lista de clases de entidad que los plug-ins
 * agregan al sessionFactory de Hibernate del anfitrión, además de su propio Contribuyente.
 */
public class ListHibernateMapping {

	private static final List<String> clases = new ArrayList<String>();

	/** Registra una clase de entidad por su nombre completo. */
	public void add(String className) {
		synchronized (clases) {
			if (!clases.contains(className)) {
				clases.add(className);
			}
		}
	}

	/**
	 * Las clases que mapea el sessionFactory: Contribuyente y las registradas, cargadas con el
	 * cargador del anfitrión (que ve las de sus buddies).
	 */
	public static Class<?>[] clases() throws ClassNotFoundException {
		List<Class<?>> lista = new ArrayList<Class<?>>();
		lista.add(Contribuyente.class);
		synchronized (clases) {
			for (String nombre : clases) {
				lista.add(Class.forName(nombre, true, ListHibernateMapping.class.getClassLoader()));
			}
		}
		return lista.toArray(new Class<?>[0]);
	}
}
