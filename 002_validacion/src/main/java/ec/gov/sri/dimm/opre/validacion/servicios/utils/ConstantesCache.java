/*
 * Plain string constants meant as lookup keys; each value is the constant's name in camel case, so
 * every key is distinct.
 */
package ec.gov.sri.dimm.opre.validacion.servicios.utils;

public class ConstantesCache {

	public static final String KEY_TIPOS_SUJETO = "keyTiposSujeto";
	
	public static final String KEY_PAISES = "keyPaises";
	
	public static final String KEY_SUPUESTOS_RELACION = "keySupuestosRelacion";
	
	public static final String KEY_TIPOS_OPERACION = "keyTiposOperacion";
	
	/**
	 * Differs from KEY_TIPOS_OPERACION only by the plural, and the stored strings differ the same
	 * way, so the two never collide.
	 */
	public static final String KEY_TIPO_OPERACION = "keyTipoOperacion";
	
	public static final String KEY_CODIGO_OPERACION = "keyCodigoOperacion";
	
	public static final String KEY_METODOS_PLENA_COMPETENCIA = "keyMetodosPlenaCompetencia";
	
	public static final String KEY_MARGEN_UTILIDAD_PERDIDA = "keyMargenUtilidadPerdida";
}
