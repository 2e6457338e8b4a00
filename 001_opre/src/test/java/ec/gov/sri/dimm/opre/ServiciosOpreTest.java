/*
 * Exercises the OPRE services end to end against the in-memory database. Forms, companies and
 * operations are stored, listed, updated and deleted, and XML files are imported, exported and
 * checked by both schema and rule validation. The static helpers archivo, importar, operacionesDe
 * and aceptado are package-private and are shared with the other test classes. The service fields
 * are filled once in arrancar, after the framework has started. All tests share one database and
 * none of them cleans up, so assertions work on the ids each test created rather than on total row
 * counts.
 */
package ec.gov.sri.dimm.opre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import ec.gov.sri.anexo.opre.v01.SeleccionType;
import ec.gov.sri.dimm.opre.persistencia.OpreFormulario;
import ec.gov.sri.dimm.opre.servicios.OpreServicioBusquedaAnio;
import ec.gov.sri.dimm.opre.v01.editors.EditorCreator2006;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlEmpresa;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlFormulario;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlOperacion;
import ec.gov.sri.dimm.opre.v01.servicios.OpreEmpresaService;
import ec.gov.sri.dimm.opre.v01.servicios.OpreFormularioService;
import ec.gov.sri.dimm.opre.v01.servicios.OpreOperacionService;
import ec.gov.sri.dimm.opre.v01.servicios.OpreServicioGenerarXML;
import ec.gov.sri.dimm.opre.v01.servicios.OpreServicioPersistencia;
import ec.gov.sri.dimm.opre.validacion.servicios.OpreServicioValidacion;
import ec.gov.sri.dimm.opre.validacion.servicios.utils.ValidacionSchema;
import ec.gov.sri.dimm.principal.persistencia.Contribuyente;
import ec.gov.sri.dimm.principal.servicios.ServicioContribuyente;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Los trabajos del plug-in a través de sus servicios, unidos por BeanFactory como en el programa.
 */
public class ServiciosOpreTest {

	private static OpreFormularioService formularios;
	private static OpreEmpresaService empresas;
	private static OpreOperacionService operaciones;

	@BeforeClass
	public static void arrancar() throws Exception {
		OsgiTestSupport.start();
		formularios = OsgiTestSupport.bean("servicioFormularioOpre");
		empresas = OsgiTestSupport.bean("opreServicioEmpresa");
		operaciones = OsgiTestSupport.bean("opreServicioOperacion");
	}

	/** Copia un recurso de prueba, o un texto, a un archivo temporal y devuelve su ruta. */
	static String archivo(String recursoOTexto) throws Exception {
		// deleteOnExit removes the file only when the JVM ends, so every call leaves a file behind
		// for the rest of the run.
		File f = File.createTempFile("opre", ".xml");
		f.deleteOnExit();
		// The leading slash makes the name absolute on the class path. An inline XML text matches
		// no resource, so the null branch writes that text itself to the file.
		InputStream in = ServiciosOpreTest.class.getResourceAsStream("/" + recursoOTexto);
		if (in != null) {
			Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} else {
			// ISO-8859-1 writes exactly one byte per character of the text.
			Files.write(f.toPath(), recursoOTexto.getBytes(StandardCharsets.ISO_8859_1));
		}
		return f.getAbsolutePath();
	}

	static int importar(String path) {
		OpreServicioPersistencia persistencia = OsgiTestSupport.bean("opreServicioPersistencia");
		// The id is read from the same bean only after persistirAnexo has run, so the two calls
		// must stay in this order.
		persistencia.persistirAnexo(path);
		return persistencia.getIdFormulario();
	}

	static List<OpreXmlOperacion> operacionesDe(int idFormulario) {
		List<OpreXmlOperacion> lista = new ArrayList<OpreXmlOperacion>();
		OpreOperacionService servicio = OsgiTestSupport.bean("opreServicioOperacion");
		// Operations are gathered company by company, in the order listAsDocument returns the
		// companies, so callers index into the result in that order.
		for (OpreXmlEmpresa empresa : ((OpreEmpresaService) OsgiTestSupport.bean("opreServicioEmpresa")).listAsDocument(idFormulario)) {
			lista.addAll(servicio.listAsDocument(empresa.getId()));
		}
		return lista;
	}

	static boolean aceptado(String path) throws Exception {
		OpreServicioValidacion validacion = OsgiTestSupport.bean("opreServicioValidacion");
		// Both checks must pass: the schema validator must accept the file, and rule validation
		// must return an empty result.
		return new ValidacionSchema().validarXml(new FileInputStream(path)).isAceptado()
				&& validacion.validarArchivo(path).isEmpty();
	}

	static OpreXmlFormulario formulario(String ruc, int anio) {
		OpreXmlFormulario formulario = new OpreXmlFormulario();
		formulario.setInformante(ruc);
		formulario.setAnioFiscal(anio);
		return formulario;
	}

	static OpreXmlEmpresa empresa(String denominacion) {
		OpreXmlEmpresa empresa = new OpreXmlEmpresa();
		empresa.setDenominacion(denominacion);
		empresa.setTipoSujeto("02");
		empresa.setCodigoPais("CO");
		empresa.setDireccion("CALLE 1");
		// The tax id comes from the name's length; for example, EDITOR SA has 9 characters and
		// gets CO-9.
		empresa.setIdentificacionTributaria("CO-" + denominacion.length());
		empresa.setSupuestos("01");
		return empresa;
	}

	static OpreXmlOperacion operacion(String tipo, String codigo, String valor) {
		OpreXmlOperacion operacion = new OpreXmlOperacion();
		operacion.setTipoOperacion(tipo);
		operacion.setCodTipoOperacion(codigo);
		operacion.setValor(new BigDecimal(valor));
		operacion.setNumOperac(1);
		// Every operation starts with utilizaMetodo N, which needs no method fields. Tests that
		// want the method set S and the related fields afterwards.
		operacion.setUtilizaMetodo(SeleccionType.N);
		return operacion;
	}

	@Test
	public void nuevoAnexoSeNombraConLaRazonSocialOElRuc() {
		OpreServicioBusquedaAnio anios = OsgiTestSupport.bean("opreServicioAnios");
		// Year 2024 must resolve to EditorCreator2006.
		assertTrue(anios.getEditor(2024) instanceof EditorCreator2006);

		Contribuyente contribuyente = new Contribuyente();
		contribuyente.setRuc("1710034065001");
		contribuyente.setRazonSocial("JUAN PEREZ");
		((ServicioContribuyente) OsgiTestSupport.bean("servicioContribuyente")).guardar(contribuyente);

		OpreXmlFormulario registrado = formulario("1710034065001", 2024);
		// store names the form as the year, a space and the registered company name of the
		// contributor, and writes that name both into the passed object and into the stored row.
		int id = formularios.store(registrado);
		assertEquals("2024 JUAN PEREZ", registrado.getNombre());
		assertEquals("2024 JUAN PEREZ", formularios.find(id).getNombre());

		OpreXmlFormulario sinRegistro = formulario("0990017514001", 2023);
		// When no contributor is registered for the RUC, the RUC itself follows the year.
		formularios.store(sinRegistro);
		assertEquals("2023 0990017514001", sinRegistro.getNombre());
	}

	@Test
	public void eliminarContribuyenteDeLaLista() {
		ServicioContribuyente servicio = OsgiTestSupport.bean("servicioContribuyente");
		Contribuyente contribuyente = new Contribuyente();
		contribuyente.setRuc("1790012344001");
		contribuyente.setRazonSocial("EMPRESA DE PRUEBA S.A.");
		servicio.guardar(contribuyente);
		Contribuyente listado = null;
		// The saved contributor's id is found by scanning the list for its RUC. If nothing
		// matches, listado stays null and the delete call throws NullPointerException.
		for (Contribuyente c : servicio.list()) {
			if ("1790012344001".equals(c.getRuc())) {
				listado = c;
			}
		}
		((ServicioContribuyente) OsgiTestSupport.bean("opreServicioContribuyente")).delete(listado.getId());
		// A contributor deleted through the plug-in's own contributor bean must also be gone when
		// looked up through servicioContribuyente.
		assertNull(servicio.findByRuc("1790012344001"));
	}

	@Test
	public void editarYEliminarAnexoConSusEmpresasYOperaciones() {
		int id = formularios.store(formulario("1790012344001", 2020));
		int idEmpresa = empresas.store(empresa("BORRAR SA"), id);
		operaciones.store(operacion("3", "301", "10.00"), idEmpresa);

		boolean listado = false;
		for (OpreFormulario f : formularios.list()) {
			// The new form must appear in list and carry a non-empty date.
			listado |= f.getId() == id && f.getFecha().length() > 0;
		}
		assertTrue(listado);
		OpreXmlFormulario encontrado = formularios.find(id);
		encontrado.setAnioFiscal(2021);
		// storeUpdate overwrites the stored form under the same id, so find returns the new year
		// 2021.
		formularios.storeUpdate(encontrado, id);
		assertEquals(2021, formularios.find(id).getAnioFiscal());
		// findVal is false here, while the form has a company with one operation; it is true in
		// empresasYOperacionesDelEditor once the only company is gone.
		assertFalse(formularios.findVal(id));

		// Deleting the form also removes its companies and operations, as the next three
		// assertions check.
		formularios.delete(id);
		assertNull(formularios.obtenerFormulario(id));
		assertTrue(empresas.listAsDocument(id).isEmpty());
		assertTrue(operaciones.listaIdsByFormulario(id).isEmpty());
		// borrar otra vez un anexo que ya no está falla en vez de pasar por un éxito
		assertThrows(RuntimeException.class, () -> formularios.delete(id));
	}

	@Test
	public void importarXmlValidoGuardaEmpresasYOperaciones() throws Exception {
		String path = archivo("anexo-valido.xml");
		// The sample file is checked before import, so a failure in the later assertions points at
		// the importer rather than at the file.
		assertTrue(aceptado(path));
		int id = importar(path);
		OpreXmlFormulario formulario = formularios.find(id);
		assertEquals("1790012344001", formulario.getInformante());
		assertEquals(2024, formulario.getAnioFiscal());
		assertEquals(2, empresas.listAsDocument(id).size());
		assertEquals(3, operacionesDe(id).size());
		OpreXmlOperacion primera = operacionesDe(id).get(0);
		// BigDecimal.equals also compares scale, so the stored value must keep both decimals of
		// 1000.50.
		assertEquals(new BigDecimal("1000.50"), primera.getValor());
		assertEquals("1", primera.getMargenObt());
	}

	@Test
	public void exportarXmlDeUnAnexoGuardadoPasaEsquemaYReglas() throws Exception {
		// Builds a form with one company holding one operation without the method and one with
		// every method field set, plus a second company with no operations.
		int id = formularios.store(formulario("1790012344001", 2023));
		int idEmpresa = empresas.store(empresa("EXPORTA SA"), id);
		operaciones.store(operacion("4", "401", "75.00"), idEmpresa);
		OpreXmlOperacion conMetodo = operacion("2", "201", "20.00");
		conMetodo.setUtilizaMetodo(SeleccionType.S);
		conMetodo.setMetPlenaComp("3");
		conMetodo.setCumplePlenaComp(SeleccionType.N);
		conMetodo.setAjustePtf(new BigDecimal("4.50"));
		conMetodo.setMargenObt("2");
		conMetodo.setPorcentMargen(new BigDecimal("-1.50"));
		operaciones.store(conMetodo, idEmpresa);
		empresas.store(empresa("OTRA SOCIEDAD"), id);

		// guardarTemporal writes the stored form to a file and returns its path. That file must
		// pass validation and survive a fresh import.
		String path = ((OpreServicioGenerarXML) OsgiTestSupport.bean("opreServicioGenerarXML")).guardarTemporal(id);
		assertTrue(aceptado(path));
		int reimportado = importar(path);
		assertEquals(2, empresas.listAsDocument(reimportado).size());
		List<OpreXmlOperacion> lista = operacionesDe(reimportado);
		// Both companies and both operations come back after the round trip, and the second
		// operation keeps its 4.50 adjustment because its cumplePlenaComp is N.
		assertEquals(2, lista.size());
		assertEquals(new BigDecimal("4.50"), lista.get(1).getAjustePtf());
	}

	@Test
	public void empresasYOperacionesDelEditor() {
		int id = formularios.store(formulario("1790012344001", 2022));
		OpreXmlEmpresa nueva = empresa("EDITOR SA");
		// existeEmpresa matches on the company's data, not on object identity, because a fresh
		// object with the same fields is found after store.
		assertFalse(empresas.existeEmpresa(nueva, id));
		int idEmpresa = empresas.store(nueva, id);
		assertTrue(empresas.existeEmpresa(empresa("EDITOR SA"), id));

		OpreXmlEmpresa cambiada = empresa("EDITOR SA");
		cambiada.setDireccion("NUEVA DIRECCION");
		empresas.storeUpdate(cambiada, id, idEmpresa);
		// get(0) is safe because this form has exactly one company.
		assertEquals("NUEVA DIRECCION", empresas.listAsDocument(id).get(0).getDireccion());

		operaciones.store(operacion("3", "301", "10.00"), idEmpresa);
		// The operation's id is taken from the listing, since it is the company's only operation
		// at this point.
		int idOperacion = operaciones.listAsDocument(idEmpresa).get(0).getId();
		operaciones.storeUpdate(operacion("3", "302", "12.00"), idEmpresa, idOperacion);
		assertEquals("302", operaciones.find(idOperacion).getCodTipoOperacion());
		operaciones.store(operacion("4", "401", "1.00"), idEmpresa);
		// After the 302 operation is deleted, only the 401 operation remains.
		operaciones.delete(idOperacion);
		assertEquals(1, operaciones.listAsDocument(idEmpresa).size());

		// The operations are removed first and the company after them, which leaves the form with
		// no companies.
		operaciones.deleteOperaciones(idEmpresa);
		empresas.delete(idEmpresa);
		assertTrue(empresas.listAsDocument(id).isEmpty());
		assertTrue(formularios.findVal(id));
	}
}
