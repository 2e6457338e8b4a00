/*
 * Lazily loads catalog maps from OpreCatalogosManager into the inherited cache, one map per cache
 * key. On a miss each method fills the field mapa, stores it under the key with ingresarCache and
 * returns it. On a hit it returns the cached element's value.
 */
package ec.gov.sri.dimm.opre.validacion.servicios.impl;

import ec.gov.sri.dimm.comun.cache.ManejadorCache;
import ec.gov.sri.dimm.opre.validacion.OpreCatalogosManager;
import ec.gov.sri.dimm.opre.validacion.servicios.utils.ConstantesCache;

import java.util.HashMap;
import java.util.Map;

import net.sf.ehcache.Element;

import org.apache.log4j.Logger;

public class OpreManejadorCache  extends ManejadorCache {

	private static final Logger log = Logger.getLogger(OpreManejadorCache.class);

	private OpreCatalogosManager catalogoManager = new OpreCatalogosManager();
	 
	public Map<?, ?> obtenerMapaCache(String key) {

		Element element = obtenerObjetoCache(key);

		// An unrecognised key matches none of the checks below, so an empty HashMap is cached and
		// returned for it.
		if (element == null) {
			try {
				mapa = new HashMap();
				if (ConstantesCache.KEY_TIPOS_SUJETO.equals(key))
					mapa = catalogoManager.obtenerMapaTipoSujeto();

				if (ConstantesCache.KEY_PAISES.equals(key))
					mapa = catalogoManager.obtenerMapaPaises();
				
				if (ConstantesCache.KEY_SUPUESTOS_RELACION.equals(key))
					mapa = catalogoManager.obtenerMapaSupuestos();
				
				if (ConstantesCache.KEY_TIPOS_OPERACION.equals(key))
					mapa = catalogoManager.obtenerMapaTipoOperacion();
				
				if (ConstantesCache.KEY_METODOS_PLENA_COMPETENCIA.equals(key))
					mapa = catalogoManager.obtenerMapaMetodoPlenaCompetencia();
				
				if (ConstantesCache.KEY_MARGEN_UTILIDAD_PERDIDA.equals(key))
					mapa = catalogoManager.obtenerMapaMargenUtilidadPerdida();
				
				ingresarCache(key, mapa);

			} catch (Exception e) {
				// If the catalog lookup throws, mapa stays the empty map and is returned without
				// being cached, so the next call tries the load again.
				log.error("Error al obtener el mapa de caché. ", e);
			}
			return mapa;
		}
		return (Map<?, ?>) element.getValue();
	}
	
	public Map<?, ?> obtenerMapaCacheCodigoOperacion(String idTipoOperacion) {
		
		// The operation type id itself is the cache key, in the same cache as the named catalog
		// keys.
		Element element = obtenerObjetoCache(idTipoOperacion);
		
		if (element == null) {
			try {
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
