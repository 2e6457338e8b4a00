/*
 * Rebuilds a full OPRE XML document from the XML fragments stored per form, company and operation,
 * and writes it to a temporary ISO-8859-1 file. The form's stored XML is written with its closing
 * `</opre>` cut off. Each company's XML follows, without its declaration and `</empresa>`, then
 * wrapped around its operations. The tags are closed again at the end. The order of writes inside
 * `exportarArchivoXml` is what makes the nesting valid. `generarXml` only copies an existing file
 * under an `OPRE` plus year name.
 */
package ec.gov.sri.dimm.opre.v01.servicios.impl;

import ec.gov.sri.dimm.comun.utils.UtilsFile;
import ec.gov.sri.dimm.core.DimmCoreUtils;
import ec.gov.sri.dimm.core.excepciones.GeneralException;
import ec.gov.sri.dimm.hibernate.BlockQuery;
import ec.gov.sri.dimm.opre.persistencia.OpreEmpresa;
import ec.gov.sri.dimm.opre.persistencia.OpreFormulario;
import ec.gov.sri.dimm.opre.persistencia.OpreOperacion;
import ec.gov.sri.dimm.opre.utils.IndicadorProgreso;
import ec.gov.sri.dimm.opre.utils.IndicadorProgresoDummy;
import ec.gov.sri.dimm.opre.v01.servicios.OpreFormularioService;
import ec.gov.sri.dimm.opre.v01.servicios.OpreServicioGenerarXML;
import ec.gov.sri.dimm.principal.factory.BeanFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class OpreServicioGenerarXMLImpl extends HibernateDaoSupport implements OpreServicioGenerarXML {
	private static final Logger log = Logger.getLogger(OpreServicioGenerarXML.class);
	//Constantes
	private static final int SKIP = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" standalone=\"yes\"?>".length();
	private static final String QUERY_EMPRESAS = "select o from OpreEmpresa o where o.formularioOpre.id=:id";
	private static final String QUERY_OPERACIONES = "select o from OpreOperacion o where o.opreEmpresa.id=:id";
	//Objetos
	private OpreFormularioService servicioFormularioOpre;
	private SessionFactory sessionFactory;
	
	@Override
	public void generarXml(String path, String anioFiscal) {
		try 
		{
			
			// Any Throwable, Errors included, is shown to the user and printed but not rethrown.
			UtilsFile.copiarArchivo(path, "OPRE" + anioFiscal);
			
		} 
		catch (Throwable e) {
			DimmCoreUtils.desplegarError("Error generando el archivo XML.", e);
			e.printStackTrace();
		}
	}

	@Override
	public String guardarTemporal(final int cabecera) throws GeneralException,IOException
	{
		String fileName = "";
		OutputStreamWriter out = null;
		try {
			// The temp file name starts with `FILE_` and the form id; callers get its absolute
			// path to read the result.
			final File f = File.createTempFile("FILE_" + cabecera, ".xml");
			fileName = f.getAbsolutePath();
			out = new OutputStreamWriter(new FileOutputStream(f), StandardCharsets.ISO_8859_1);
			exportarArchivoXml(out,cabecera,new IndicadorProgresoDummy());
		} catch (IOException e) {
			e.printStackTrace();
			throw new GeneralException(e);
		}
		finally
		{
			// The writer is closed even when export fails; closing flushes the buffered XML to the
			// file.
			if(out!=null)
			{
				out.close();
			}
		}
		return fileName;
	}
	
	/**
	 * Exporta el stream con el XML respectivo
	 * @param out
	 * @param formulario
	 * @param monitor
	 * @throws IOException
	 */
	private void exportarArchivoXml(final OutputStreamWriter out, final int formulario, final IndicadorProgreso monitor)throws IOException
	{
		// The session factory must be set here, before `exportarEmpresa`, because both block
		// queries are built from it.
		this.sessionFactory = (SessionFactory) BeanFactory.getBean("sessionFactory");
		
		monitor.subTask("Exportando Archivo...");
		monitor.worked(1);
		escribirArchivo(out,formulario);
		monitor.subTask("Exportando empresas...");
		monitor.worked(1);
		exportarEmpresa(out,formulario);
		// Restores the root closing tag removed in `escribirArchivo`.
		out.write("</opre>");
	}
	
	/**
	 * Lee el archivo XML de la base de datos con su respectivo anexo e inmediatamente lo pasa al OutputStream
	 * quitando las ultimas lineas para poder continuar con lo demas
	 * 
	 * @param out
	 * @param cabecera
	 * @throws IOException
	 */
	private void escribirArchivo(final OutputStreamWriter out, final int cabecera)throws IOException
	{
		
		if (log.isDebugEnabled()) 
		{
			log.debug("escribirArchivo - inicio");
		}
		
		OpreFormulario form = servicioFormularioOpre.obtenerFormulario(cabecera); 
		StringBuilder sb = new StringBuilder(form.getXml());
		//Corta el </opre> para que se pueda continuar el archivo
		int index = "</opre>\n".length(); 
		// Drops the last 8 characters, the length of `</opre>\n`; this assumes the stored form XML
		// ends with exactly that text, e.g. `...<a/></opre>\n` becomes `...<a/>`.
		out.write(sb.substring(0, sb.length() - index));
		
		if (log.isDebugEnabled()) 
		{
			log.debug("escribirAnexo - fin");
		}
	}
	
	/**
	 * Exporta el anexo de empresa
	 * 
	 * @param out
	 * @param formulario
	 * @throws IOException
	 */
	private void exportarEmpresa(final OutputStreamWriter out, final int formulario) throws IOException 
	{
		if (log.isDebugEnabled()) 
		{
			log.debug("exportarEmpresa - inicio");
		}
		
		BlockQuery<OpreEmpresa> qryEmpresas = new BlockQuery<OpreEmpresa>(QUERY_EMPRESAS, sessionFactory);
		qryEmpresas.getQuery().setInteger("id", formulario);
		Iterator<OpreEmpresa> itEmpresas = qryEmpresas.execute();
		
		// The `empresasRelacionadas` wrapper is written only when the form has at least one
		// company, so no empty element is produced.
		if (itEmpresas.hasNext()) 
		{
			out.write("<empresasRelacionadas>");
			while (itEmpresas.hasNext()) 
			{
				OpreEmpresa item = itEmpresas.next();
				StringBuilder sb = new StringBuilder(item.getXml().substring(SKIP));
				//Cortar el </empresa> para que se pueda poner la etiqueta de cerrar
				int index = "</empresa>\n".length();
				// After the declaration is skipped, the last 11 characters (`</empresa>\n`) are
				// cut so the operations can be written inside the still-open company element.
				out.write(sb.substring(0, sb.length() - index));
				//Exportar las respectivas operaciones
				exportarOperacion(out, item.getId());
				// Closes the company element reopened above, now after its operations.
				out.write("</empresa>");
			}
			out.write("</empresasRelacionadas>");
		}
		if (log.isDebugEnabled()) 
		{
			log.debug("exportarEmpresa - fin");
		}
		
	}
	
	/**
	 * Exporta el anexo de operaciones
	 * 
	 * @param out
	 * @param empresa
	 * @throws IOException
	 */
	private void exportarOperacion(final OutputStreamWriter out, final int empresa) throws IOException {
		if (log.isDebugEnabled()) 
		{
			log.debug("exportarOperacion - inicio");
		}
		
		BlockQuery<OpreOperacion> qryOperaciones = new BlockQuery<OpreOperacion>(QUERY_OPERACIONES, sessionFactory);
		qryOperaciones.getQuery().setInteger("id", empresa);
		Iterator<OpreOperacion> itOperacion = qryOperaciones.execute();
		
		if (itOperacion.hasNext()) 
		{
			out.write("<operaciones>");
			while (itOperacion.hasNext()) 
			{
				OpreOperacion itemOperacion = itOperacion.next();
				// Each operation fragment is written whole after its declaration, including any
				// trailing newline.
				out.write(itemOperacion.getXml().substring(SKIP));
			}
			out.write("</operaciones>");
		}
		if (log.isDebugEnabled()) 
		{
			log.debug("exportarOperacion - fin");
		}
		
	}

	public void setServicioFormularioOpre(OpreFormularioService servicioFormularioOpre) {
		this.servicioFormularioOpre = servicioFormularioOpre;
	}
}
