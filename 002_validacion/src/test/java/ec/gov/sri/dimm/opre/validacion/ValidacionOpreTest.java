/*
 * Runs the validation rules end to end. Each test builds an annex XML in memory from the string
 * helpers and writes it to a temporary ISO-8859-1 file. It passes the file's path to
 * validarArchivo and matches the trimmed critique texts in their returned order. The OSGi
 * framework has to be running before the service is built. The year check comes from an injected
 * OpreServicioValidacionAnioImpl. Schema validation and catalogue lookups are also called
 * directly, without the service.
 */
package ec.gov.sri.dimm.opre.validacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ec.gov.sri.dimm.opre.validacion.servicios.impl.OpreServicioValidacionAnioImpl;
import ec.gov.sri.dimm.opre.validacion.servicios.impl.OpreServicioValidacionImpl;
import ec.gov.sri.dimm.opre.validacion.servicios.utils.ValidacionSchema;
import ec.gov.sri.validacion.Analisis;
import ec.gov.sri.validacion.Critica;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Las reglas de la validación: cabecera (año y RUC), empresas, operaciones, duplicados, esquema y
 * filtros de los catálogos.
 */
public class ValidacionOpreTest {

	/**
	 * The five placeholders take, in order, the name, the subject type, the country code, the
	 * supuestos and the raw operations XML. The address and the tax id are fixed at D and T1.
	 * Because of that, repeating a name with the default country is enough to make a duplicate.
	 */
	private static final String EMPRESA = "<empresa><denominacion>%s</denominacion><tipoSujeto>%s</tipoSujeto><codigoPais>%s</codigoPais>"
			+ "<direccion>D</direccion><identificacionTributaria>T1</identificacionTributaria><supuestos>%s</supuestos><operaciones>%s</operaciones></empresa>";

	/**
	 * Shared by all tests and built once in arrancar.
	 */
	private static OpreServicioValidacionImpl servicio;

	@BeforeClass
	public static void arrancar() throws Exception {
		OsgiTestSupport.start();
		servicio = new OpreServicioValidacionImpl();
		// Wires in the year checker used by the header validation; limitesDelAnio tests the same
		// class on its own.
		servicio.setOpreServicioValidacionAnio(new OpreServicioValidacionAnioImpl());
	}

	/**
	 * Nothing is escaped, so the arguments must already be well-formed XML. The declared
	 * ISO-8859-1 encoding matches the bytes that criticas writes.
	 */
	private static String anexo(String ruc, int anio, String empresas) {
		return "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><opre><informante>" + ruc + "</informante><anioFiscal>" + anio
				+ "</anioFiscal><empresasRelacionadas>" + empresas + "</empresasRelacionadas></opre>";
	}

	private static String empresa(String nombre, String operaciones) {
		// Defaults are subject type 02, country EC and supuesto 01. The valid-annex test needs
		// these to be registered codes.
		return String.format(EMPRESA, nombre, "02", "EC", "01", operaciones);
	}

	/** Operación con tipo, código, valor, cantidad y utilizaMetodo, más los elementos que sigan. */
	private static String operacion(String tipo, String codigo, String valor, int num, String utiliza, String resto) {
		// The element order is fixed, and resto goes after utilizaMetodo, so the optional method
		// fields always follow it.
		return "<operacion><tipoOperacion>" + tipo + "</tipoOperacion><codTipoOperacion>" + codigo + "</codTipoOperacion><valor>" + valor
				+ "</valor><numOperac>" + num + "</numOperac><utilizaMetodo>" + utiliza + "</utilizaMetodo>" + resto + "</operacion>";
	}

	private static List<String> criticas(String xml) throws Exception {
		// validarArchivo takes a path, so the XML goes to a temporary file that is deleted when
		// the JVM exits.
		File f = File.createTempFile("opre", ".xml");
		f.deleteOnExit();
		Files.write(f.toPath(), xml.getBytes(StandardCharsets.ISO_8859_1));
		List<String> textos = new ArrayList<String>();
		for (Critica c : servicio.validarArchivo(f.getAbsolutePath())) {
			// Trimmed so that whitespace around a description cannot affect the comparisons in
			// contiene.
			textos.add(c.getDescripcion().trim());
		}
		return textos;
	}

	private static List<String> criticasOperacion(String operacion) throws Exception {
		// RUC 1790012344001 and year 2024 act as a header that passes, so only the detail is under
		// test. The RUC 1790012345001 used below is rejected.
		return criticas(anexo("1790012344001", 2024, empresa("E", operacion)));
	}

	private static void contiene(List<String> criticas, String... fragmentos) {
		// The number of critiques must equal the number of fragments, and critique i must contain
		// fragment i. For example, three fragments pass only with exactly three critiques, in that
		// order.
		assertEquals(criticas.toString(), fragmentos.length, criticas.size());
		for (int i = 0; i < fragmentos.length; i++) {
			assertTrue(criticas.get(i), criticas.get(i).contains(fragmentos[i]));
		}
	}

	@Test
	public void anexoValidoNoTieneCriticas() throws Exception {
		String metodo = "<metPlenaComp>1</metPlenaComp><cumplePlenaComp>N</cumplePlenaComp><ajustePtf>5.00</ajustePtf><margenObt>1</margenObt><porcentMargen>2.5</porcentMargen>";
		// Uses 2010, the lowest year allowed. The first company uses the method with every method
		// field filled in. The second has utilizaMetodo N and no method fields.
		assertTrue(criticas(anexo("1790012344001", 2010, empresa("E", operacion("2", "201", "10.00", 1, "S", metodo))
				+ empresa("F", operacion("4", "401", "1", 1, "N", "")))).isEmpty());
	}

	@Test
	public void cabeceraConAnioORucInvalidosNoValidaElDetalle() throws Exception {
		// This detail would raise several critiques of its own. Each header failure still gives
		// exactly one critique, which shows the detail is skipped.
		String detalleMalo = empresa("E", operacion("9", "999", "0", 0, "S", ""));
		contiene(criticas(anexo("1790012345001", 2024, detalleMalo)), "El ruc del informante no es válido.");
		contiene(criticas(anexo("1790012344001", 2009, detalleMalo)), "El año mínimo permitido es 2010.");
	}

	@Test
	public void limitesDelAnio() {
		OpreServicioValidacionAnioImpl anios = new OpreServicioValidacionAnioImpl();
		// Taken when the test runs: the current year is the upper limit, and one year past it
		// fails with the message checked below.
		int actual = Calendar.getInstance().get(Calendar.YEAR);
		assertTrue(anios.validarAnio(2010).isEmpty());
		assertTrue(anios.validarAnio(actual).isEmpty());
		assertEquals(1, anios.validarAnio(2009).size());
		assertEquals("El año del anexo no puede superar el año " + actual + ".", anios.validarAnio(actual + 1).get(0).getDescripcion());
	}

	@Test
	public void empresaConCodigosNoRegistradosYDuplicada() throws Exception {
		String operacion = operacion("4", "401", "1", 1, "N", "");
		// Three unknown codes give three separate critiques, in the order subject type, country,
		// supuesto.
		contiene(criticas(anexo("1790012344001", 2024, String.format(EMPRESA, "E", "99", "XX", "77", operacion))),
				"tipo de sujeto del exterior: 99", "código de país de dominio fiscal: XX", "supuesto: 77");
		// Two identical companies give a single duplicate critique, not one for each company.
		contiene(criticas(anexo("1790012344001", 2024, empresa("E", operacion) + empresa("E", operacion))),
				"La empresa: denominación: E, código de país: EC e identificación tributaria: T1 está duplicada.");
	}

	@Test
	public void operacionConTipoCodigoValorYCantidadInvalidos() throws Exception {
		// Type 9 is unknown, and value 0.00 and count 0 are rejected. Code 101 raises nothing
		// here, because exactly three critiques are expected.
		contiene(criticasOperacion(operacion("9", "101", "0.00", 0, "N", "")), "El tipo de operación: 9, no se encuentra registrado.",
				"El valor de la operación 9", "El número de operaciones de la operación 9");
		// Type 3 is known but code 101 is not one of its codes; 301 is the type 3 code that
		// filtrosDeLosCatalogos checks.
		contiene(criticasOperacion(operacion("3", "101", "5", 1, "N", "")), "El código de operación: 101, no se encuentra registrado");
		// With type 1 and utilizaMetodo N, the only critique mentions INGRESO(1) o EGRESO(2).
		contiene(criticasOperacion(operacion("1", "101", "5", 1, "N", "")), "INGRESO(1) o EGRESO(2)");
	}

	@Test
	public void operacionQueUtilizaMetodo() throws Exception {
		// utilizaMetodo S with no method fields gives four missing-field critiques.
		contiene(criticasOperacion(operacion("1", "101", "5", 1, "S", "")), "el método para aplicar", "cumple con el principio",
				"Margen obtenido", "Porcentaje de margen");
		// Method 9 is unknown, ajustePtf is missing although cumplePlenaComp is N, and margenObt 9
		// is unknown: three critiques.
		contiene(criticasOperacion(operacion("1", "101", "5", 1, "S",
				"<metPlenaComp>9</metPlenaComp><cumplePlenaComp>N</cumplePlenaComp><margenObt>9</margenObt><porcentMargen>1</porcentMargen>")),
				"Competencia: 9, no se encuentra registrado.", "ajuste por precios de transferencia es requerido.",
				"operación: 9, no se encuentra registrado.");
		// cumplePlenaComp S together with an ajustePtf gives the opposite critique: the adjustment
		// is not required.
		contiene(criticasOperacion(operacion("1", "101", "5", 1, "S",
				"<metPlenaComp>1</metPlenaComp><cumplePlenaComp>S</cumplePlenaComp><ajustePtf>1</ajustePtf><margenObt>1</margenObt><porcentMargen>1</porcentMargen>")),
				"ajuste por precios de transferencia no es requerido.");
		// With utilizaMetodo N, giving any method field such as margenObt raises a critique.
		contiene(criticasOperacion(operacion("3", "301", "5", 1, "N", "<margenObt>1</margenObt>")), "NO(N), los campos");
	}

	@Test
	public void archivoQueRompeElEsquema() throws Exception {
		// Value ABC and utilizaMetodo X both break the schema, so at least two critiques are
		// expected.
		String roto = anexo("1790012344001", 2024, empresa("E", operacion("3", "301", "ABC", 1, "X", "")));
		Analisis analisis = new ValidacionSchema().validarXml(new ByteArrayInputStream(roto.getBytes(StandardCharsets.ISO_8859_1)));
		assertFalse(analisis.isAceptado());
		assertTrue(analisis.getCriticas().toString(), analisis.getCriticas().size() >= 2);
		// XML that is not well-formed gives null rather than an Analisis. Through the service, the
		// same input becomes the single critique "Error en la validación del archivo."
		assertNull(new ValidacionSchema().validarXml(new ByteArrayInputStream("<opre><sin cierre>".getBytes())));
		contiene(criticas("<opre><sin cierre>"), "Error en la validación del archivo.");
		// A path that does not exist gives "Error al obtener el archivo." as the first critique.
		Critica sinArchivo = servicio.validarArchivo(new File("target", "no-existe.xml").getPath()).iterator().next();
		assertEquals("Error al obtener el archivo.", sinArchivo.getDescripcion());
	}

	@Test
	public void filtrosDeLosCatalogos() {
		OpreCatalogosManager catalogos = new OpreCatalogosManager();
		// The filter trims its argument, so " 1 " matches type 1. A null filter gives an empty
		// list.
		List<OpreCatalogoItemTipoCodigoOperacion> ingresos = catalogos.obtenerTipoCodigoOperacion(" 1 ");
		assertFalse(ingresos.isEmpty());
		for (OpreCatalogoItemTipoCodigoOperacion item : ingresos) {
			assertEquals("1", item.getTipoOperacion());
		}
		// The map and the list filtered by type 1 must have the same size.
		assertEquals(ingresos.size(), catalogos.obtenerMapaCodigoTipoOperacion("1").size());
		assertTrue(catalogos.obtenerTipoCodigoOperacion(null).isEmpty());
		assertEquals("3", catalogos.getTipoCodigoOperacion("301").getTipoOperacion());
		// 1 is an operation type, not an operation code, so looking it up by code gives null.
		assertNull(catalogos.getTipoCodigoOperacion("1"));
		// The catalogue has exactly four operation types.
		assertEquals(4, catalogos.obtenerIdsTiposOperacion().size());
		assertEquals("INGRESO", catalogos.obtenerMapaTipoOperacion().get("1"));
	}
}
