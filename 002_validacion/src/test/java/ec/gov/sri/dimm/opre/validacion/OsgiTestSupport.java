/*
 * Starts one real OSGi framework per JVM through Atomos in class-path mode, so every test class
 * can call start() from its @BeforeClass. The call is synchronized and checks the static field
 * first, so only the first caller creates and starts the framework and later calls do nothing.
 */
package ec.gov.sri.dimm.opre.validacion;

import java.nio.file.Path;
import java.util.Map;

import org.apache.felix.atomos.Atomos;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

/**
 * Arranca una vez por JVM un framework OSGi real (Atomos, modo class path) con todos los bundles
 * del class path de las pruebas, para que la validación lea sus catálogos y su esquema de su bundle.
 */
public final class OsgiTestSupport {

	private static Framework framework;

	public static synchronized void start() throws Exception {
		if (framework == null) {
			// Storage goes under target/osgi-storage and is wiped only on the first init of this
			// JVM. The instance area is passed as a file URI under target/test-workspace.
			framework = Atomos.newAtomos().newFramework(Map.of(
					Constants.FRAMEWORK_STORAGE, Path.of("target", "osgi-storage").toAbsolutePath().toString(),
					Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT,
					"osgi.instance.area", Path.of("target", "test-workspace").toUri().toString()));
			framework.start();
		}
	}
}
