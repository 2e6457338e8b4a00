/*
 * Builds a `TalonOpre` summary from an XML file on disk. Catalog maps for countries, arm's-length
 * methods and each operation type's codes are read from the cache into a `VariablesGlobales`
 * holder. The holder is handed to `ParserTalonOpre`, which parses the file. Taxpayer name,
 * accountant RUC and identification are then copied from the contribuyente service when the parsed
 * RUC is found. Any exception is printed and yields null.
 */
package ec.gov.sri.dimm.opre.v01.servicios.impl;

import ec.gov.sri.anexo.servicio.core.utils.UtilidadesStream;
import ec.gov.sri.anexo.servicio.core.validacion.VariablesGlobales;
import ec.gov.sri.dimm.opre.v01.servicios.OpreServicioGenerarTalon;
import ec.gov.sri.dimm.opre.v01.talon.ParserTalonOpre;
import ec.gov.sri.dimm.opre.v01.talon.TalonOpre;
import ec.gov.sri.dimm.opre.validacion.OpreCatalogosManager;
import ec.gov.sri.dimm.opre.validacion.servicios.impl.OpreManejadorCache;
import ec.gov.sri.dimm.opre.validacion.servicios.utils.ConstantesCache;
import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.dimm.principal.persistencia.Contribuyente;
import ec.gov.sri.dimm.principal.servicios.ServicioContribuyente;

import java.io.FileInputStream;
import java.util.List;
import java.util.Map;

public class OpreServicioGenerarTalonImpl implements OpreServicioGenerarTalon {

	private ServicioContribuyente servicioContribuyente; 
	
	/**
	 * Created per instance, not injected; the catalog manager below is built the same way.
	 */
	private OpreManejadorCache manejadorCache = new OpreManejadorCache();
	private OpreCatalogosManager catalogoManager = new OpreCatalogosManager();

	public OpreServicioGenerarTalonImpl() {

	}

	@Override
	public TalonOpre generarTalon(String path) {
		// The contribuyente service is fetched from the bean factory on every call rather than set
		// by a setter.
		servicioContribuyente = (ServicioContribuyente) BeanFactory.getBean("servicioContribuyente");
		VariablesGlobales variables = new VariablesGlobales();

		Map<?, ?> mapaPaises = manejadorCache.obtenerMapaCache(ConstantesCache.KEY_PAISES);
		Map<?, ?> mapaMetodosPlenaCompetencia = manejadorCache.obtenerMapaCache(ConstantesCache.KEY_METODOS_PLENA_COMPETENCIA);

		variables.setVariable(ConstantesCache.KEY_PAISES, mapaPaises);

		List<String> opres = catalogoManager.obtenerIdsTiposOperacion();
		// Each operation type's code map is stored under that type's own id, so the holder has one
		// entry per type plus the countries and methods keys.
		for (String idTipoOperacion : opres) {
			Map<?, ?> mapaCodigosOperacion = manejadorCache.obtenerMapaCacheCodigoOperacion(idTipoOperacion);
			variables.setVariable(idTipoOperacion, mapaCodigosOperacion);
		}
		
		variables.setVariable(ConstantesCache.KEY_METODOS_PLENA_COMPETENCIA, mapaMetodosPlenaCompetencia);
		FileInputStream xmlFile = null;
		try 
		{
			xmlFile = new FileInputStream(path);
			ParserTalonOpre parser = new ParserTalonOpre(variables);
			parser.parse(xmlFile);
			TalonOpre talonOpre = parser.getTalon();
			
			Contribuyente contribuyente = servicioContribuyente.findByRuc(talonOpre.getNumeroRuc());
			// When no taxpayer matches the RUC, the talon is returned with those three fields left
			// as the parser set them.
			if(contribuyente!=null)
			{
				talonOpre.setRazonSocial(contribuyente.getRazonSocial());
				talonOpre.setRucContador(contribuyente.getRucContador());
				talonOpre.setNumeroIdentificacion(contribuyente.getNumeroIdentificacion());
			}
						
			return talonOpre;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			// Runs on success and on failure, so the stream opened above is closed in every path.
			UtilidadesStream.cerrarStream(xmlFile);
		}
		// Reached only after an exception was caught and printed.
		return null;
	}

	

}
