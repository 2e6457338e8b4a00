/*
 * Checks that, once the shared OSGi test framework has started, the bean factory returns the
 * plug-in's services under their registered names with the expected types.
 */
package ec.gov.sri.dimm.opre;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ec.gov.sri.dimm.opre.servicios.OpreServicioBusquedaAnio;
import ec.gov.sri.dimm.opre.v01.servicios.OpreFormularioService;
import ec.gov.sri.dimm.principal.servicios.ServicioContribuyente;

import org.junit.BeforeClass;
import org.junit.Test;

public class ArranqueTest {

	@BeforeClass
	public static void arrancar() throws Exception {
		OsgiTestSupport.start();
	}

	@Test
	public void losServiciosDelPluginSalenDeBeanFactory() {
		assertTrue(OsgiTestSupport.bean("servicioFormularioOpre") instanceof OpreFormularioService);
		assertTrue(OsgiTestSupport.bean("opreServicioAnios") instanceof OpreServicioBusquedaAnio);
		assertTrue(OsgiTestSupport.bean("opreServicioContribuyente") instanceof ServicioContribuyente);
		// Calling list shows that the form service reaches its database, not only that the bean
		// exists.
		assertNotNull(((OpreFormularioService) OsgiTestSupport.bean("servicioFormularioOpre")).list());
	}
}
