/*
 * Hibernate-backed company store in which each company row holds its data as an XML string,
 * converted to and from OpreXmlEmpresa through one shared JAXB context. store and storeUpdate
 * write that XML declared as ISO-8859-1 and attach the row to the form found by id. listAsDocument
 * reads a form's rows back and copies each database id onto the parsed object. existeEmpresa
 * builds on listAsDocument to look for a company with the same name, country code and tax id.
 */
package ec.gov.sri.dimm.opre.v01.servicios.impl;

import ec.gov.sri.dimm.opre.persistencia.OpreEmpresa;
import ec.gov.sri.dimm.opre.persistencia.OpreFormulario;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlEmpresa;
import ec.gov.sri.dimm.opre.v01.servicios.OpreEmpresaService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.hibernate.Query;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class OpreEmpresaServiceImpl extends HibernateDaoSupport implements OpreEmpresaService{

	
	/**
	 * Built once when the class loads, and marshallers and unmarshallers are created from it per
	 * call. A JAXBException here becomes an Error, so the class cannot be initialised.
	 */
	private static final JAXBContext CONTEXT;
	static {
		try {
			CONTEXT = JAXBContext.newInstance(OpreXmlEmpresa.class);
		} catch (JAXBException e) {
			throw new Error(e);
		}
	}
	
	@Override
	public List<OpreXmlEmpresa> listAsDocument(int idFormulario) {
		
		Unmarshaller u = null;
		try {
			 u = CONTEXT.createUnmarshaller();
		} catch (JAXBException e) {
			e.printStackTrace();
		}
		
		
		List<OpreXmlEmpresa> xmlLista = new ArrayList<OpreXmlEmpresa>();
		
		List<OpreEmpresa> empresaLista = this.getSession().createQuery("from OpreEmpresa o where o.formularioOpre.id=:id")
								.setInteger("id", idFormulario).list();
		
		for(OpreEmpresa empresa : empresaLista){
			
			// The stored string is turned into bytes as ISO-8859-1, the same encoding store
			// declares when marshalling, so the bytes match the XML declaration.
			InputStream is = new ByteArrayInputStream(empresa.getXml().getBytes(StandardCharsets.ISO_8859_1));
		
			OpreXmlEmpresa xmlEmpresa = null;
			
			try {
				// The id lives only in the row, not in the XML, so it is copied onto the parsed
				// object. A row whose XML fails to parse still adds a null entry, which keeps one
				// entry per row.
				xmlEmpresa = (OpreXmlEmpresa)u.unmarshal(is);
				xmlEmpresa.setId(empresa.getId());
			} catch (JAXBException e) {	
				e.printStackTrace();
			}
			xmlLista.add(xmlEmpresa);
		}
		
		return xmlLista;		
	}

	@Override
	public int store(OpreXmlEmpresa empXml, int formulario) {
		
		OpreEmpresa newObj = new OpreEmpresa();	
		
		Marshaller m = null;
		
		try {
			// Operations are cleared on the caller's object before marshalling, so the stored
			// company XML holds no operations.
			empXml.setOperaciones(null);
	        m = CONTEXT.createMarshaller();		               		        
	        m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
	        m.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");	
	        Writer writer = new StringWriter();	        
	        m.marshal(empXml, writer);	        	       
	        newObj.setXml(writer.toString());
	        
	        Query qry = this.getSession().createQuery("from OpreFormulario o where o.id=:id");	        	       
	        qry.setInteger("id", formulario);	        	        
	        // uniqueResult returns null when no form has this id, and the company is then saved
	        // without a form.
	        OpreFormulario form = (OpreFormulario)qry.uniqueResult();	        	        
	        newObj.setFormularioOpre(form);
	        
	        getSession().save(newObj);
	           
		} catch (JAXBException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
		// The id read here is the one Hibernate assigned during save.
		return newObj.getId();
	
	}
	
	@Override
	public int storeUpdate(OpreXmlEmpresa empXml, int formulario, int empresa) {
		
		// A fresh entity that carries the existing id is updated, so every mapped column is
		// overwritten from this object. Unlike store, operations are not cleared before
		// marshalling.
		OpreEmpresa newObj = new OpreEmpresa();	
				
		Marshaller m = null;
		
		try {
			
	        m = CONTEXT.createMarshaller();		               		        
	        m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
	        m.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");	
	        Writer writer = new StringWriter();	        
	        m.marshal(empXml, writer);	        	       
	        newObj.setXml(writer.toString());
	        newObj.setId(empresa);
	          
	        Query qry = this.getSession().createQuery("from OpreFormulario o where o.id=:id");	        	       
	        qry.setInteger("id", formulario);	        	        
	        OpreFormulario form = (OpreFormulario)qry.uniqueResult();	        	        
	        newObj.setFormularioOpre(form);
	        
	        getSession().update(newObj);
	           
		} catch (JAXBException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
		return newObj.getId();
	}

	@Override
	public void delete(int id) {		
		// get returns null when no company has this id.
		OpreEmpresa item = (OpreEmpresa)getSession().get(OpreEmpresa.class, id);
        getSession().delete(item);		
	}
	
	@Override
	public boolean existeEmpresa(OpreXmlEmpresa nueva, int idFormulario) {	
		
		List<OpreXmlEmpresa> listaEmpresas = listAsDocument(idFormulario);
		
		// A match needs denominacion, codigoPais and identificacionTributaria all equal. For
		// example, the same name and country with a different tax id is not a match.
		for (OpreXmlEmpresa empresa : listaEmpresas)
			if (((empresa.getDenominacion().equals(nueva.getDenominacion()))&&
					(empresa.getCodigoPais().equals(nueva.getCodigoPais()))&&	
					(empresa.getIdentificacionTributaria().equals(nueva.getIdentificacionTributaria()))))
				return Boolean.TRUE;
		
		return Boolean.FALSE;
	}
	
}
