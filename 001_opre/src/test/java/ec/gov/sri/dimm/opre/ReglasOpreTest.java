/*
 * Uses the shared framework because the second test imports a file through the persistence
 * service. The first test needs only the operation bean and its string setters.
 */
package ec.gov.sri.dimm.opre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ec.gov.sri.anexo.opre.v01.SeleccionType;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlOperacion;

import java.math.BigDecimal;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Reglas en que se apoyan la importación y el editor: el S/N de las operaciones y los campos que
 * se limpian al guardar un anexo.
 */
public class ReglasOpreTest {

	@BeforeClass
	public static void arrancar() throws Exception {
		OsgiTestSupport.start();
	}

	@Test
	public void seleccionSNDeLasOperaciones() {
		OpreXmlOperacion operacion = new OpreXmlOperacion();
		operacion.setUtilizaSeleccionType("S");
		operacion.setCumpleSeleccionType("N");
		assertEquals(SeleccionType.S, operacion.getUtilizaMetodo());
		assertEquals(SeleccionType.N, operacion.getCumplePlenaComp());
		operacion.setUtilizaSeleccionType("N");
		// The mapping is case-sensitive, so a lower-case s is not accepted and the getter returns
		// null.
		operacion.setCumpleSeleccionType("s");
		assertEquals(SeleccionType.N, operacion.getUtilizaMetodo());
		assertNull(operacion.getCumplePlenaComp());
		// A null input clears the stored value instead of failing.
		operacion.setUtilizaSeleccionType(null);
		assertNull(operacion.getUtilizaMetodo());
	}

	@Test
	public void alGuardarSeLimpianLosCamposQueNoAplican() throws Exception {
		String metodo = "<metPlenaComp>1</metPlenaComp><cumplePlenaComp>%s</cumplePlenaComp><ajustePtf>9.00</ajustePtf>"
				+ "<margenObt>1</margenObt><porcentMargen>3.00</porcentMargen></operacion>";
		String operacion = "<operacion><tipoOperacion>3</tipoOperacion><codTipoOperacion>301</codTipoOperacion><valor>1</valor>"
				+ "<numOperac>1</numOperac><utilizaMetodo>%s</utilizaMetodo>" + metodo;
		// String.format fills utilizaMetodo and cumplePlenaComp as N/N, S/S and S/N in that order,
		// and every one of the three operations carries all the method fields.
		String xml = "<opre><informante>1790012344001</informante><anioFiscal>2024</anioFiscal><empresasRelacionadas><empresa>"
				+ "<denominacion>L</denominacion><tipoSujeto>01</tipoSujeto><codigoPais>EC</codigoPais><direccion>D</direccion>"
				+ "<identificacionTributaria>1</identificacionTributaria><supuestos>01</supuestos><operaciones>"
				+ String.format(operacion, "N", "N") + String.format(operacion, "S", "S") + String.format(operacion, "S", "N")
				+ "</operaciones></empresa></empresasRelacionadas></opre>";
		List<OpreXmlOperacion> guardadas = ServiciosOpreTest.operacionesDe(ServiciosOpreTest.importar(ServiciosOpreTest.archivo(xml)));

		assertEquals(3, guardadas.size());
		// With utilizaMetodo N, every method field is dropped on save even though the file
		// supplied them.
		OpreXmlOperacion sinMetodo = guardadas.get(0);
		assertNull(sinMetodo.getMetPlenaComp());
		assertNull(sinMetodo.getCumplePlenaComp());
		assertNull(sinMetodo.getAjustePtf());
		assertNull(sinMetodo.getMargenObt());
		assertNull(sinMetodo.getPorcentMargen());
		// With S/S, ajustePtf is dropped while porcentMargen 3.00 survives.
		assertNull(guardadas.get(1).getAjustePtf());
		assertEquals(new BigDecimal("3.00"), guardadas.get(1).getPorcentMargen());
		// With S/N, the adjustment is kept, so 9.00 comes back unchanged.
		assertEquals(new BigDecimal("9.00"), guardadas.get(2).getAjustePtf());
	}
}
