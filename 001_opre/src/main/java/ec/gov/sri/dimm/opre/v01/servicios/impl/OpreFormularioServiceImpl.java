/*
 * Hibernate-backed form store in which each form row keeps the whole form as XML from
 * OpreXmlFormulario, declared as ISO-8859-1, plus a date and a display name. store and storeUpdate
 * build that name from the fiscal year and either the taxpayer's business name, found by RUC, or
 * the informant value, and write it back onto the caller's object. delete removes operations, then
 * companies, with SQL on the session's connection, and then deletes the form through Hibernate.
 * findVal relies on the company and operation services, which must be injected through the setters
 * before it is called.
 */
package ec.gov.sri.dimm.opre.v01.servicios.impl;

import ec.gov.sri.dimm.core.DimmCoreUtilsCommon;
import ec.gov.sri.dimm.opre.persistencia.OpreFormulario;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlEmpresa;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlFormulario;
import ec.gov.sri.dimm.opre.v01.servicios.OpreEmpresaService;
import ec.gov.sri.dimm.opre.v01.servicios.OpreFormularioService;
import ec.gov.sri.dimm.opre.v01.servicios.OpreOperacionService;
import ec.gov.sri.dimm.principal.persistencia.Contribuyente;
import ec.gov.sri.dimm.principal.servicios.ServicioContribuyente;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class OpreFormularioServiceImpl extends HibernateDaoSupport implements OpreFormularioService{

	/**
	 * Shared by all calls. A failed build throws Error at class load.
	 */
	private static final JAXBContext CONTEXT;
	
	private OpreOperacionService opreServicioOperacion;
	private OpreEmpresaService opreServicioEmpresa;
	
	private ServicioContribuyente servicioContribuyente;
 	
	static {
		try {
			CONTEXT = JAXBContext.newInstance(OpreXmlFormulario.class);
		} catch (JAXBException e) {
			throw new Error(e);
		}
	}
	
	@Override
	public String load(int id) {
		Session session = this.getSession();
		// Hibernate's load may hand back an uninitialised proxy, so a missing id only fails when
		// getXml touches it.
		OpreFormulario formulario = (OpreFormulario)session.load(OpreFormulario.class, id);
		return formulario.getXml();
	}

	@Override
	public int store(OpreXmlFormulario formulario) {
	
		OpreFormulario obj = new OpreFormulario();
			
		// findByRuc may give null. The name below then falls back to the informant value.
		Contribuyente contribuyente=servicioContribuyente.findByRuc(formulario.getInformante());
		
		Marshaller m = null;
		
		try {
	        m = CONTEXT.createMarshaller();		               		        
	        m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
	        m.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");	        
	           
	        Writer writer = new StringWriter();	        
	        m.marshal(formulario, writer);	        	       
	        obj.setXml(writer.toString());
	               
	        Date fechaActual = new Date();
	        obj.setFecha(DimmCoreUtilsCommon.getShortFormat(fechaActual));
	        
	        // The name is the fiscal year, a space, then the business name when a taxpayer was
	        // found, otherwise the informant value. The empty string in the second branch makes
	        // the expression string concatenation from its start.
	        String nombre = (contribuyente!=null?formulario.getAnioFiscal()+" "+contribuyente.getRazonSocial():
	        		""+formulario.getAnioFiscal()+" "+formulario.getInformante());
	        obj.setNombre(nombre);
   	        
	        // Copies the name back into the caller's object. EditorCreator2006 reads it after
	        // store to title the editor.
	        formulario.setNombre(obj.getNombre());
	       
	        getSession().save(obj);
		
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return obj.getId();		
	}
	
	@Override
	public int storeUpdate(OpreXmlFormulario formulario, int id) {
		
		// Loads the persistent instance so that the update below changes the existing row instead
		// of replacing it with a new entity.
		OpreFormulario obj =(OpreFormulario) getSession().load(OpreFormulario.class, id);
		
		Contribuyente contribuyente=servicioContribuyente.findByRuc(formulario.getInformante());
		
		Marshaller m = null;
		
		try {
	        m = CONTEXT.createMarshaller();		               		        
	        m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
	        m.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");	        
	           
	        Writer writer = new StringWriter();	        
	        m.marshal(formulario, writer);	        	       
	        obj.setXml(writer.toString());
	        
	        Date fechaActual = new Date();
	        obj.setFecha(DimmCoreUtilsCommon.getShortFormat(fechaActual));
	        
	        String nombre = (contribuyente!=null?formulario.getAnioFiscal()+" "+contribuyente.getRazonSocial():
	        		""+formulario.getAnioFiscal()+" "+formulario.getInformante());
	        obj.setNombre(nombre);
	       
	        formulario.setNombre(obj.getNombre());
	       
	        getSession().update(obj);
	           
		} catch (JAXBException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return obj.getId();		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<OpreFormulario> list() {
				
		// All forms, with no filter or ordering.
		Query q =this.getSession().createQuery("select o from OpreFormulario o");
		return q.list();
	}

	@Override
	public OpreXmlFormulario find(int id) {
		
		Query qry = this.getSession().createQuery("select o from OpreFormulario o where o.id=:id");
		
		qry.setInteger("id", id);
	
		OpreFormulario form = (OpreFormulario)qry.uniqueResult();
		
		Unmarshaller u = null;

		try {
			u = CONTEXT.createUnmarshaller();

			InputStream is = new ByteArrayInputStream(form.getXml().getBytes(StandardCharsets.ISO_8859_1));

			OpreXmlFormulario tmp = (OpreXmlFormulario) u.unmarshal(is);
			// The name from the row's column replaces whatever the parsed XML carried.
			tmp.setNombre(form.getNombre());
			return tmp;

		} catch (JAXBException e) {			
			// A parse failure returns null instead of throwing.
			e.printStackTrace();
			return null;
		}
			
	}
	
	@Override
	public void delete(int idFormulario) {
		
		Connection conn = null;
		
		try {
			// The SQL runs on the session's own connection, and children are removed before their
			// parents: operations of the form's companies, then the companies, then the form
			// entity itself.
			conn = this.getSession().connection();   
			
			PreparedStatement		psDeleteParametro = conn.prepareStatement("delete from OPREOPERACION where OPREEMPRESA_ID in (select ID from OPREEMPRESA as e where e.FORMULARIOOPRE_ID = ? )");
			psDeleteParametro.setInt(1,idFormulario);
			psDeleteParametro.execute();
			psDeleteParametro.close();
			
			psDeleteParametro = conn.prepareStatement("delete from OPREEMPRESA as e where e.FORMULARIOOPRE_ID = ? ");
			psDeleteParametro.setInt(1,idFormulario);
			psDeleteParametro.execute();
			psDeleteParametro.close();

			OpreFormulario f = (OpreFormulario)getSession().get(OpreFormulario.class, idFormulario);
			getSession().delete(f);
								
		} catch (HibernateException he) {
			he.printStackTrace();
			throw he;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean findVal(int idForm) {	
		
		List<OpreXmlEmpresa> empresas = opreServicioEmpresa.listAsDocument(idForm);
		
		for(OpreXmlEmpresa empresa:empresas){
			
			// Returns false as soon as any company of the form has at least one operation, so
			// companies with 0 and 2 operations give false. A form with no companies gives true.
			if (this.opreServicioOperacion.listAsDocument(empresa.getId()).size() >0)
				return Boolean.FALSE;				
		}
		
		return Boolean.TRUE;
	}

	/**
	 * Setter injection. findVal needs both this service and the company service set first.
	 */
	public void setOpreServicioOperacion(OpreOperacionService opreServicioOperacion) {
		this.opreServicioOperacion = opreServicioOperacion;
	}

	public void setOpreServicioEmpresa(OpreEmpresaService opreServicioEmpresa) {
		this.opreServicioEmpresa = opreServicioEmpresa;
	}

	@Override
	public OpreFormulario obtenerFormulario(int id) {
		// Same lookup as find, but returns the entity itself without unmarshalling, or null when
		// no form has this id.
		return (OpreFormulario) this.getSession().createQuery("select o from OpreFormulario o where o.id=:id").setInteger("id", id).uniqueResult();
	}

	public void setServicioContribuyente(ServicioContribuyente servicioContribuyente) {
		this.servicioContribuyente = servicioContribuyente;
	}
}
