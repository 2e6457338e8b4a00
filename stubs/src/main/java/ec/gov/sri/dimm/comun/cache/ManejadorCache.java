/*
 * Stand-in del programa anfitrión (no disponible): caché de objetos del
 * anfitrión sobre ehcache, una sola caché en memoria compartida por todos.
 */
package ec.gov.sri.dimm.comun.cache;

import java.util.Map;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Configuration;
import net.sf.ehcache.config.PersistenceConfiguration;
import net.sf.ehcache.config.PersistenceConfiguration.Strategy;

/**
 * <b>Guarda y obtiene objetos de la cach&eacute; del anfitri&oacute;n.</b> Las subclases dejan en
 * {@link #mapa} el mapa que cargan.
 */
public class ManejadorCache {

	private static final String NOMBRE_CACHE = "dimmCache";

	/** Una sola cach&eacute; en memoria, sin disco, para todo el anfitri&oacute;n. */
	private static final Cache CACHE;

	static {
		Configuration configuracion = new Configuration();
		configuracion.setName("dimmComun");
		configuracion.setUpdateCheck(false);
		configuracion.addCache(new CacheConfiguration(NOMBRE_CACHE, 10000)
				.eternal(true)
				.persistence(new PersistenceConfiguration().strategy(Strategy.NONE)));
		CACHE = new CacheManager(configuracion).getCache(NOMBRE_CACHE);
	}

	protected Map mapa;

	/**
	 * @return el elemento guardado con la clave, o null si no est&aacute;
	 */
	public Element obtenerObjetoCache(String key) {
		return CACHE.get(key);
	}

	/**
	 * Guarda el objeto con la clave, reemplazando el anterior.
	 */
	public void ingresarCache(String key, Object value) {
		CACHE.put(new Element(key, value));
	}
}
