/*
 * Validates an XML input stream against the bundled schemas/v01/opre_v01.xsd and returns the
 * validator's Analisis. The schema is opened through ResourceUtils, and validation runs with a
 * swapped context class loader that is restored afterwards.
 */
package ec.gov.sri.dimm.opre.validacion.servicios.utils;

import ec.gov.sri.anexo.servicio.core.utils.UtilidadesStream;
import ec.gov.sri.anexo.validacion.ValidadorStax;
import ec.gov.sri.dimm.comun.Activator;
import ec.gov.sri.dimm.opre.validacion.utils.ResourceUtils;
import ec.gov.sri.validacion.Analisis;

import java.io.InputStream;

import org.apache.log4j.Logger;

public class ValidacionSchema {
	
	private final static Logger log = Logger.getLogger(ValidacionSchema.class);
	
	private final static String SCHEMA_SOURCE = "schemas/v01/opre_v01.xsd";

	public Analisis validarXml(InputStream xmlFile) {
		Analisis analisis = null;
		InputStream xsd = null;
		Thread t = Thread.currentThread();
		ClassLoader cl = t.getContextClassLoader();
		try {
			xsd = ResourceUtils.loadStream(SCHEMA_SOURCE);
			// The validator runs under Activator's class loader. The previous loader is put back
			// in the finally block even if validation throws.
			t.setContextClassLoader(Activator.class.getClassLoader());
			analisis = ValidadorStax.validar(xmlFile, xsd);
		} catch (Exception e) {
			log.error("Error al validar contra el esquema. " + e);
		} finally {
			t.setContextClassLoader(cl);
			UtilidadesStream.cerrarStream(xsd);
		}
		return analisis;
	}
}
