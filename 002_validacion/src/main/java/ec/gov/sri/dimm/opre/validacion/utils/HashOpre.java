/*
 * Builds hashes used to identify an OPRE load and the entries inside it. Header and detail hashes
 * chain together: a detail hash embeds its header hash. Section letters A, B and C pair with the
 * three section titles defined here.
 */
package ec.gov.sri.dimm.opre.validacion.utils;

import ec.gov.sri.anexo.Anexo;
import ec.gov.sri.util.Hash;

import java.util.Date;

public final class HashOpre {
	
	public static final String OPRE = "OPRE";

	public static final String METODO_PLENA_COMPETENCIA = "metodoPlenaCompetencia";

	public static final String EMPRESA = "empresa";

	public static final String EMPRESAS = "EMPRESAS RELACIONADAS";

	public static final String OPERACIONES = "RESUMEN DE OPERACIONES";

	public static final String AJUSTES = "AJUSTES POR PRECIOS DE TRANSFERENCIA";
	
	public static final String A_EMPRESAS = "A";

	public static final String B_OPERACIONES = "B";

	public static final String C_AJUSTES = "C";
	
	
	/**
	 * Joins the operative code, the load date's toString text, the informant and the year with '-'
	 * separators. For example, code X with year 2020 gives "X-<date>-<informante>-2020".
	 */
	public static String obtenerHashCabecera(Anexo anexo, Date fechaCarga, String codigoOperativo){
		final StringBuilder cadena = new StringBuilder(codigoOperativo);
		cadena.append('-').append(fechaCarga);
		cadena.append('-').append(anexo.getInformante());
		cadena.append('-').append(anexo.getAnio());
		return Hash.hash(cadena.toString());
	}
	
	/**
	 * Scoping by hashCabecera makes the same duplicate type and value hash differently under
	 * different headers.
	 */
	public static String obtenerHashDetalle(String hashCabecera, String tipoDuplicado, String valor){
		final StringBuilder cadena = new StringBuilder(hashCabecera);
		cadena.append('-').append(tipoDuplicado);
		cadena.append('-').append(valor);
		return Hash.hash(cadena.toString());
	}
	
	public static String obtenerHashEmpresa(String denominacion, String identificacionTributaria, String pais){
		final StringBuilder cadena = new StringBuilder(denominacion);
		cadena.append('-').append(identificacionTributaria);
		cadena.append('-').append(pais);
		return Hash.hash(cadena.toString());
	}
		
	/**
	 * Unlike the header and detail hashes, this one hashes the bare code. Equal codes therefore
	 * give equal hashes in every annex.
	 */
	public static String obtenerHashOperacion(String codigoTipoOperacion){
		return Hash.hash(codigoTipoOperacion);
	}

	public static String obtenerHashAjuste(String metodoPlenaCompetencia){
		return Hash.hash(metodoPlenaCompetencia);
	}
}
