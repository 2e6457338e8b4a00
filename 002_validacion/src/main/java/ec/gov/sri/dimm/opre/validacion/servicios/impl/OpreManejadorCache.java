package ec.gov.sri.dimm.opre.validacion.servicios.impl;

import ec.gov.sri.dimm.comun.cache.ManejadorCache;
import ec.gov.sri.dimm.opre.validacion.OpreCatalogosManager;

import java.util.HashMap;
import java.util.Map;

import net.sf.ehcache.Element;

import org.apache.log4j.Logger;

public class OpreManejadorCache  extends ManejadorCache {

	private static final Logger log = Logger.getLogger(OpreManejadorCache.class);

	private OpreCatalogosManager catalogoManager = new OpreCatalogosManager();
	 
	/**
	 * On a cache miss, loads the catalog map for the key and caches it. An unrecognised key caches
	 * an empty map.
	 */
	public Map<?, ?> obtenerMapaCache(String key) {

		Element element = obtenerObjetoCache(key);

		if (element == null) {
			try {
				// mapa is an inherited field, not a local.
				mapa = new HashMap();
				if ("keyTiposSujeto".equals(key))
					mapa = catalogoManager.obtenerMapaTipoSujeto();

				if ("keyPaises".equals(key))
					mapa = catalogoManager.obtenerMapaPaises();
				
				if ("keySupuestosRelacion".equals(key))
					mapa = catalogoManager.obtenerMapaSupuestos();
				
				if ("keyTiposOperacion".equals(key))
					mapa = catalogoManager.obtenerMapaTipoOperacion();
				
				if ("keyMetodosPlenaCompetencia".equals(key))
					mapa = catalogoManager.obtenerMapaMetodoPlenaCompetencia();
				
				if ("keyMargenUtilidadPerdida".equals(key))
					mapa = catalogoManager.obtenerMapaMargenUtilidadPerdida();
				
				ingresarCache(key, mapa);

			} catch (Exception e) {
				log.error("Error al obtener el mapa de caché. ", e);
			}
			// If a loader throws, nothing is cached and the empty map is returned, so the next
			// call tries again.
			return mapa;
		}
		return (Map<?, ?>) element.getValue();
	}
	
	public Map<?, ?> obtenerMapaCacheCodigoOperacion(String idTipoOperacion) {
		
		Element element = obtenerObjetoCache(idTipoOperacion);
		
		if (element == null) {
			try {
				// The empty map is returned only if the loader throws.
				mapa = new HashMap();
				mapa = catalogoManager.obtenerMapaCodigoTipoOperacion(idTipoOperacion);
				ingresarCache(idTipoOperacion, mapa);
				
			} catch (Exception e) {
				log.error("Error al obtener el mapa de caché. ", e);
			}
			return mapa;
		}
		return (Map<?, ?>) element.getValue();
	}
}
