/*
 * Checks the summary stub and the plug-in logger. The first test imports the sample file, exports
 * it again and builds the stub from that file, then fills the compiled Jasper report with its
 * rows. The parser test feeds hand-built catalogs and an inline XML that holds the same company
 * twice, to show how rows are merged and summed. The round-trip test writes a stub to XML and
 * reads it back. The last test attaches a listener to the platform log to see what PluginLogger
 * writes.
 */
package ec.gov.sri.dimm.opre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ec.gov.sri.anexo.servicio.core.validacion.VariablesGlobales;
import ec.gov.sri.dimm.opre.utils.ResourceUtils;
import ec.gov.sri.dimm.opre.v01.servicios.OpreServicioGenerarTalon;
import ec.gov.sri.dimm.opre.v01.servicios.OpreServicioGenerarXML;
import ec.gov.sri.dimm.opre.v01.talon.DetalleOpreItem;
import ec.gov.sri.dimm.opre.v01.talon.ParserTalonOpre;
import ec.gov.sri.dimm.opre.v01.talon.TalonOpre;
import ec.gov.sri.dimm.opre.v01.talon.TalonOpreToXml;
import ec.gov.sri.dimm.principal.persistencia.Contribuyente;
import ec.gov.sri.dimm.principal.servicios.ServicioContribuyente;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.FrameworkUtil;

/**
 * El talón resumen: servicio, parser, reporte compilado y su XML; y el registro del plug-in.
 */
public class TalonOpreTest {

	@BeforeClass
	public static void arrancar() throws Exception {
		OsgiTestSupport.start();
	}

	/**
	 * Returns the first row whose code or company name equals the key, or null when none does.
	 * Company rows and operation rows sit in the same list, so one lookup serves both.
	 */
	private static DetalleOpreItem fila(List<DetalleOpreItem> items, String codigoOEmpresa) {
		for (DetalleOpreItem item : items) {
			if (codigoOEmpresa.equals(item.getCodigo()) || codigoOEmpresa.equals(item.getNombreEmpresa())) {
				return item;
			}
		}
		return null;
	}

	@Test
	public void talonResumenConSusTresGruposYElReporteLleno() throws Exception {
		// The contributor exists only while the stub is built. The finally block removes it even
		// if generation throws, and the company name on the stub comes from that contributor.
		int id = ServiciosOpreTest.importar(ServiciosOpreTest.archivo("anexo-valido.xml"));
		String path = ((OpreServicioGenerarXML) OsgiTestSupport.bean("opreServicioGenerarXML")).guardarTemporal(id);
		ServicioContribuyente contribuyentes = OsgiTestSupport.bean("servicioContribuyente");
		Contribuyente contribuyente = new Contribuyente();
		contribuyente.setRuc("1790012344001");
		contribuyente.setRazonSocial("EMPRESA DE PRUEBA S.A.");
		contribuyentes.guardar(contribuyente);
		TalonOpre talon;
		try {
			talon = ((OpreServicioGenerarTalon) OsgiTestSupport.bean("opreServicioGenerarTalon")).generarTalon(path);
		} finally {
			contribuyentes.delete(contribuyente.getId());
		}
		assertEquals("EMPRESA DE PRUEBA S.A.", talon.getRazonSocial());

		assertEquals("1790012344001", talon.getNumeroRuc());
		assertEquals(2024, talon.getPeriodoFiscal());
		List<DetalleOpreItem> items = talon.getItemsTalon();
		// Five rows across the three groups, in group order: the first row is in group A and the
		// last in group C.
		assertEquals(5, items.size());
		assertEquals("ESTADOS UNIDOS", fila(items, "ACME CORP").getPais());
		assertEquals(Long.valueOf(5), fila(items, "101").getNumOperaciones());
		assertEquals(new BigDecimal("1200.50"), fila(items, "101").getOpIngreso());
		assertEquals(new BigDecimal("500.00"), fila(items, "301").getOpActivo());
		assertEquals(new BigDecimal("150.25"), fila(items, "2").getMontoPlenaCompetencia());
		assertEquals("A", items.get(0).getOrden());
		assertEquals("C", items.get(4).getOrden());

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("p_pathToImage", ResourceUtils.getFullPath("icons/logo.jpg"));
		params.put("nombresCompletos", "EMPRESA DE PRUEBA S.A.");
		params.put("identificacion", talon.getNumeroRuc());
		params.put("periodoFiscal", talon.getPeriodoFiscal());
		// Filling must succeed and give at least one page, which shows that the parameter names
		// and row fields used here match the compiled report.
		JasperPrint print = JasperFillManager.fillReport(ResourceUtils.getFullPath("reportes/reporteTalonOpre.jasper"), params,
				new JRBeanCollectionDataSource(items));
		assertTrue(print.getPages().size() >= 1);
	}

	@Test
	public void parserTalonSumaPorCodigoYPorMetodo() {
		// The catalogs are put into VariablesGlobales by hand: a country map with one entry, an
		// empty map of methods, and empty maps under the keys 1 and 9, which are the tipoOperacion
		// values used below.
		VariablesGlobales variables = new VariablesGlobales();
		Map<String, String> paises = new HashMap<String, String>();
		paises.put("EC", "ECUADOR");
		variables.setVariable("keyPaises", paises);
		variables.setVariable("keyMetodosPlenaCompetencia", new HashMap<String, String>());
		variables.setVariable("1", new HashMap<String, String>());
		variables.setVariable("9", new HashMap<String, String>());
		String empresa = "<empresa><denominacion>X</denominacion><codigoPais>EC</codigoPais><identificacionTributaria>1</identificacionTributaria><operaciones>"
				+ "<operacion><tipoOperacion>1</tipoOperacion><codTipoOperacion>101</codTipoOperacion><valor>100.00</valor><numOperac>3</numOperac>"
				+ "<utilizaMetodo>S</utilizaMetodo><metPlenaComp>1</metPlenaComp><cumplePlenaComp>N</cumplePlenaComp><ajustePtf>10</ajustePtf></operacion>"
				+ "<operacion><tipoOperacion>9</tipoOperacion><codTipoOperacion>901</codTipoOperacion><valor>7</valor><numOperac>1</numOperac>"
				+ "<utilizaMetodo>S</utilizaMetodo><metPlenaComp>1</metPlenaComp><cumplePlenaComp>S</cumplePlenaComp><ajustePtf>99</ajustePtf></operacion>"
				+ "</operaciones></empresa>";
		// Because the company is appended twice, every total below is double what one copy
		// contributes.
		String xml = "<opre><informante>1790012344001</informante><anioFiscal>2024</anioFiscal><empresasRelacionadas>" + empresa + empresa
				+ "</empresasRelacionadas></opre>";
		ParserTalonOpre parser = new ParserTalonOpre(variables);
		parser.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.ISO_8859_1)));
		List<DetalleOpreItem> items = parser.getTalon().getItemsTalon();

		// La empresa repetida queda una vez; el código 101 suma cantidades y valores; el tipo 9 no
		// suma montos; solo los ajustes con S/N cuentan.
		assertEquals(4, items.size());
		assertEquals("ECUADOR", fila(items, "X").getPais());
		// Three operations per copy, twice, gives 6; 100.00 twice gives 200.00.
		assertEquals(Long.valueOf(6), fila(items, "101").getNumOperaciones());
		assertEquals(new BigDecimal("200.00"), fila(items, "101").getOpIngreso());
		// The catalog for type 1 is empty, so the name is built from the code, a dash and null.
		assertEquals("101 - null", fila(items, "101").getNombreOperacion());
		assertEquals(BigDecimal.ZERO, fila(items, "901").getOpIngreso());
		// The 20 is the ajustePtf of 10 from the 101 operation in each copy; the 99 of the 901
		// operation is not part of it.
		assertEquals(new BigDecimal("20"), fila(items, "1").getMontoPlenaCompetencia());
	}

	@Test
	public void talonIdaYVueltaEnXml() {
		TalonOpre talon = new TalonOpre();
		talon.setNumeroRuc("1790012344001");
		talon.setRazonSocial("EMPRESA");
		talon.setPeriodoFiscal(2024);
		DetalleOpreItem item = new DetalleOpreItem();
		item.setOrden("B");
		item.setCodigo("101");
		item.addOpIngreso(new BigDecimal("10.50"));
		List<DetalleOpreItem> items = new ArrayList<DetalleOpreItem>();
		items.add(item);
		talon.setItemsTalon(items);

		// The output must contain the talonOpre root together with the grupos and detalle tags.
		String xml = TalonOpreToXml.toXml(talon);
		assertTrue(xml, xml.contains("<talonOpre>") && xml.contains("<grupos>") && xml.contains("<detalle>"));
		TalonOpre leido = TalonOpreToXml.fromXml(xml);
		assertEquals("EMPRESA", leido.getRazonSocial());
		assertEquals("1790012344001", leido.getNumeroRuc());
		assertEquals(2024, leido.getPeriodoFiscal());
		assertEquals(new BigDecimal("10.50"), leido.getItemsTalon().get(0).getOpIngreso());
		// A field that was never set comes back null, not as an empty string.
		assertNull(leido.getItemsTalon().get(0).getPais());
	}

	@Test
	public void pluginLoggerEscribeEnElLogDeLaPlataforma() throws Exception {
		// Bajo Equinox el cargador de clases del bundle da su bundle al Plugin; en el modo class
		// path de Atomos no hay tal cargador, así que se le entrega el contexto del bundle.
		PluginLogger.obtenerInstancia().start(FrameworkUtil.getBundle(PluginLogger.class).getBundleContext());
		// Declared final so the anonymous listener can add entries to it.
		final List<IStatus> registrados = new ArrayList<IStatus>();
		ILogListener oyente = new ILogListener() {
			public void logging(IStatus status, String plugin) {
				registrados.add(status);
			}
		};
		// The listener is removed in finally, so later tests do not keep receiving log entries
		// even when a logging call throws.
		Platform.addLogListener(oyente);
		try {
			PluginLogger.logError("falla de prueba", "ec.gov.sri.dimm.opre", new IllegalStateException("x"));
			PluginLogger.logInfo("aviso de prueba", "otro.plugin");
		} finally {
			Platform.removeLogListener(oyente);
		}
		// Both calls reach the platform log in order, the error first. The info entry keeps the
		// plug-in id it was given rather than this bundle's id.
		assertEquals(2, registrados.size());
		assertEquals(IStatus.ERROR, registrados.get(0).getSeverity());
		assertEquals("falla de prueba", registrados.get(0).getMessage());
		assertEquals("otro.plugin", registrados.get(1).getPlugin());
	}
}
