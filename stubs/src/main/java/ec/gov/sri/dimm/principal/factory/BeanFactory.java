package ec.gov.sri.dimm.principal.factory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Stand-in del programa anfitrión (no disponible): fábrica de beans de Spring. Construye una sola
 * vez un contexto con el archivo propio del anfitrión más los archivos que registran los plug-ins
 * con setFiles, y entrega sus beans por nombre.
 */
public class BeanFactory {

	/** Contexto propio del anfitrión (fuente de datos, sessionFactory, transacciones). */
	private static final String CONTEXTO_ANFITRION = "applicationContext-principal.xml";

	/** Propiedad de sistema con la URL de la base Derby; por defecto, una base en el workspace. */
	public static final String PROPIEDAD_URL = "dimm.db.url";

	private static final List<String> archivos = new ArrayList<String>();

	private static ClassPathXmlApplicationContext contexto;

	/**
	 * Registra archivos de contexto de un plug-in; deben registrarse antes del primer getBean.
	 */
	public static synchronized void setFiles(String... files) {
		for (String archivo : files) {
			if (!archivos.contains(archivo)) {
				archivos.add(archivo);
			}
		}
	}

	/**
	 * Devuelve el bean con ese nombre; el contexto se construye en la primera llamada.
	 */
	public static synchronized Object getBean(String nombre) {
		if (contexto == null) {
			List<String> todos = new ArrayList<String>(Arrays.asList(CONTEXTO_ANFITRION));
			todos.addAll(archivos);
			ClassPathXmlApplicationContext nuevo = new ClassPathXmlApplicationContext(todos.toArray(new String[0]), false);
			// El cargador del anfitrión encuentra los archivos y clases de los plug-ins que se
			// registran como sus buddies.
			nuevo.setClassLoader(BeanFactory.class.getClassLoader());
			nuevo.refresh();
			contexto = nuevo;
		}
		return contexto.getBean(nombre);
	}

	/**
	 * URL de la base embebida: la propiedad de sistema dimm.db.url, o una base dentro del
	 * workspace de la aplicación.
	 */
	public static String urlBaseDatos() {
		String url = System.getProperty(PROPIEDAD_URL);
		if (url == null) {
			String workspace = Platform.getInstanceLocation().getURL().getFile();
			url = "jdbc:derby:" + workspace + "dimm-db;create=true";
		}
		return url;
	}
}
