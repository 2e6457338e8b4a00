/*
 * Stand-in del programa anfitrión (no disponible): valida un XML contra un
 * esquema XSD con javax.xml.validation y devuelve los errores como críticas.
 */
package ec.gov.sri.anexo.validacion;

import ec.gov.sri.validacion.Analisis;
import ec.gov.sri.validacion.AnalisisEstandar;
import ec.gov.sri.validacion.Critica;
import ec.gov.sri.validacion.CriticaEstandar;
import ec.gov.sri.validacion.EvaluadorEstricto;
import ec.gov.sri.validacion.Severidad;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.stax.StAXSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * <b>Validaci&oacute;n de un XML contra su esquema.</b> Cada aviso o error del validador es una
 * cr&iacute;tica de severidad ERROR, y el an&aacute;lisis se eval&uacute;a con
 * {@link EvaluadorEstricto}.
 */
public final class ValidadorStax {

	private ValidadorStax() {
	}

	public static Analisis validar(InputStream xml, InputStream xsd)
			throws SAXException, IOException, XMLStreamException {
		final List<Critica> criticas = new ArrayList<Critica>();

		SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
		Schema schema = schemaFactory.newSchema(new StreamSource(xsd));
		Validator validator = schema.newValidator();
		validator.setErrorHandler(new ErrorHandler() {
			public void warning(SAXParseException e) {
				agregar(criticas, e);
			}

			public void error(SAXParseException e) {
				agregar(criticas, e);
			}

			public void fatalError(SAXParseException e) {
				agregar(criticas, e);
			}
		});

		XMLInputFactory inputFactory = XMLInputFactory.newInstance();
		// No se resuelven entidades externas del XML recibido
		inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		XMLStreamReader reader = inputFactory.createXMLStreamReader(xml);
		try {
			validator.validate(new StAXSource(reader));
		} finally {
			reader.close();
		}

		return new AnalisisEstandar(criticas, new EvaluadorEstricto().evaluar(criticas));
	}

	private static void agregar(List<Critica> criticas, SAXParseException e) {
		criticas.add(new CriticaEstandar(1L, Severidad.ERROR, "Línea " + e.getLineNumber() + ", columna "
				+ e.getColumnNumber() + ": " + e.getMessage()));
	}
}
