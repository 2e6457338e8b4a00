/*
 * start is synchronized and does its work only while framework is null, so every test class can
 * call it from BeforeClass without starting a second framework or database. bean is a typed lookup
 * into the same factory that the started plug-in filled.
 */
package ec.gov.sri.dimm.opre;

import ec.gov.sri.dimm.principal.factory.BeanFactory;

import java.nio.file.Path;
import java.util.Map;

import org.apache.felix.atomos.Atomos;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

/**
 * Arranca una vez por JVM un framework OSGi real (Atomos, modo class path) con todos los bundles
 * del class path de las pruebas, registra el plug-in como lo hace el workbench (StartupOpre) sobre
 * una base Derby en memoria, y entrega los servicios de BeanFactory.
 */
public final class OsgiTestSupport {

	private static Framework framework;

	public static synchronized void start() throws Exception {
		if (framework == null) {
			// The property is set before the framework and the plug-in start, so code that reads
			// it during startup already sees the in-memory database.
			System.setProperty(BeanFactory.PROPIEDAD_URL, "jdbc:derby:memory:opre;create=true");
			// With clean-on-first-init, the storage under target is wiped only the first time the
			// framework initializes it.
			framework = Atomos.newAtomos().newFramework(Map.of(
					Constants.FRAMEWORK_STORAGE, Path.of("target", "osgi-storage").toAbsolutePath().toString(),
					Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT,
					"osgi.instance.area", Path.of("target", "test-workspace").toUri().toString()));
			framework.start();
			new StartupOpre().earlyStartup();
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T bean(String nombre) {
		// The cast is unchecked: a wrong target type fails with ClassCastException at the caller's
		// assignment, not here.
		return (T) BeanFactory.getBean(nombre);
	}
}
