/*
 * Reads an OPRE XML file with `ParserPersistenciaOpre` and saves its contents through three
 * services in a fixed order: form, then each company under that form, then each company's
 * operations. The parser hands objects to a callback, which persists only form objects. The static
 * `idFormulario` carries the new form id from `persistOpre` to `persistEmpresas` and is exposed by
 * `getIdFormulario`; being static, it is shared by every instance. Open and parse errors are
 * logged and printed, not rethrown.
 */
package ec.gov.sri.dimm.opre.v01.servicios.impl;

import ec.gov.sri.anexo.opre.v01.SeleccionType;
import ec.gov.sri.anexo.servicio.core.persistencia.PersistenciaCallback;
import ec.gov.sri.anexo.servicio.core.utils.UtilidadesStream;
import ec.gov.sri.dimm.opre.v01.digester.ParserPersistenciaOpre;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlEmpresa;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlFormulario;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlOperacion;
import ec.gov.sri.dimm.opre.v01.servicios.OpreEmpresaService;
import ec.gov.sri.dimm.opre.v01.servicios.OpreFormularioService;
import ec.gov.sri.dimm.opre.v01.servicios.OpreOperacionService;
import ec.gov.sri.dimm.opre.v01.servicios.OpreServicioPersistencia;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

import org.apache.log4j.Logger;

public class OpreServicioPersistenciaImpl implements OpreServicioPersistencia {
	private static final Logger log = Logger.getLogger(OpreServicioPersistenciaImpl.class);
	private OpreFormularioService servicioFormularioOpre;
	private OpreEmpresaService opreServicioEmpresa;
	private OpreOperacionService opreServicioOperacion;
	
	/**
	 * Holds the id of the last form stored by any instance; it stays unchanged when parsing fails
	 * before a form is persisted.
	 */
	private static int idFormulario;

	
	@Override
	public void persistirAnexo(String path) 
	{
		FileInputStream xmlFile = null;
		try 
		{
			xmlFile = new FileInputStream(path);
			
			PersistenciaCallback callback = new PersistenciaCallback()
			{

				@Override
				public void persist(Object... obj) 
				{
					// Only the first argument is checked, and objects other than a form are
					// ignored.
					if(obj[0] instanceof OpreXmlFormulario)
						persistOpre((OpreXmlFormulario)obj[0]);
						
				}
			};
			ParserPersistenciaOpre parser = new ParserPersistenciaOpre();
			parser.parse(xmlFile,callback);
		} 
		catch (FileNotFoundException e) 
		{
			 log.error("Error al obtener el archivo. ", e);
			e.printStackTrace();
		}
		catch (Exception e) 
		{
			 log.error("Error en la validación el archivo. ", e);
			e.printStackTrace();
		}
		finally
		{
			UtilidadesStream.cerrarStream(xmlFile);
		}
		
	}
	
	@Override
	public int getIdFormulario() 
	{
		return idFormulario;
	}
	
	/**
	 * Persiste el formulario con todo lo relacionado
	 * @param item
	 */
	private void persistOpre(final OpreXmlFormulario item)
	{
		// An empty name is stored as null instead of an empty string.
		if ("".equals(item.getNombre())) 
		{
			item.setNombre(null);
		}
		
		// Must be assigned before `persistEmpresas`, which reads this static field for every
		// company.
		idFormulario = servicioFormularioOpre.store(item);
		persistEmpresas(item.getListaEmpresas());
		
		
	}
	
	/**
	 * Persiste empresas
	 * @param listaEmpresas
	 */
	private void persistEmpresas(List<OpreXmlEmpresa> listaEmpresas)
	{
		for(OpreXmlEmpresa itemEmpresa : listaEmpresas)
		{
			int idEmpresa = opreServicioEmpresa.store(itemEmpresa, idFormulario);
			// Each company's new id is passed on so its operations are linked to it.
			persistOperaciones(itemEmpresa.getListaOperaciones(), idEmpresa);
		}
		
	}
	/**
	 * Persiste operaciones
	 */
	private void persistOperaciones(List<OpreXmlOperacion> listaOperaciones ,int idEmpresa)
	{
		for(OpreXmlOperacion itemOperacion : listaOperaciones)
		{
			// When the method is used and compliance is `S`, only the adjustment is cleared; when
			// the method is not used, all five method fields are cleared, e.g. `utilizaMetodo` N
			// with a margin set is stored with a null margin.
			if(SeleccionType.S.equals(itemOperacion.getUtilizaMetodo()))
			{
				if(SeleccionType.S.equals(itemOperacion.getCumplePlenaComp()))
				{
					itemOperacion.setAjustePtf(null);
				}
				
			}else{
				itemOperacion.setMetPlenaComp(null);
				itemOperacion.setCumplePlenaComp(null);
				itemOperacion.setAjustePtf(null);
				itemOperacion.setMargenObt(null);
				itemOperacion.setPorcentMargen(null);

			}
			
			// Each operation is saved through `store`, which marshals it to XML and links it to
			// the company.
			opreServicioOperacion.store(itemOperacion, idEmpresa);
			
		}
		
	}
	
	public void setServicioFormularioOpre(OpreFormularioService servicioFormularioOpre) {
		this.servicioFormularioOpre = servicioFormularioOpre;
	}

	public void setOpreServicioEmpresa(OpreEmpresaService opreServicioEmpresa) {
		this.opreServicioEmpresa = opreServicioEmpresa;
	}

	public void setOpreServicioOperacion(OpreOperacionService opreServicioOperacion) {
		this.opreServicioOperacion = opreServicioOperacion;
	}

	

	

}
