/*
 * Stores each operation as XML text in a Hibernate `OpreOperacion` row tied to an `OpreEmpresa`,
 * and converts between that text and `OpreXmlOperacion` objects. One static JAXB context is shared
 * by every method. `store` and `storeUpdate` marshal to an ISO-8859-1-declared string and link the
 * row to the company looked up by id. `listAsDocument` and `find` read the text back as ISO-8859-1
 * bytes and unmarshal it. The other methods return, delete or bulk-delete rows by id without
 * touching XML.
 */
package ec.gov.sri.dimm.opre.v01.servicios.impl;

import ec.gov.sri.dimm.opre.persistencia.OpreEmpresa;
import ec.gov.sri.dimm.opre.persistencia.OpreOperacion;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlOperacion;
import ec.gov.sri.dimm.opre.v01.servicios.OpreOperacionService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.hibernate.Query;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class OpreOperacionServiceImpl extends HibernateDaoSupport implements OpreOperacionService
{

	/**
	 * Built once when the class loads and reused by all calls; each call creates its own
	 * marshaller or unmarshaller from it.
	 */
	private static final JAXBContext CONTEXT;
	
	static 
	{
		
		try 
		{
		
			CONTEXT = JAXBContext.newInstance(OpreXmlOperacion.class);
		} 
		catch (JAXBException e) 
		{
			// Wrapping the JAXB failure in an Error makes class initialisation fail, so the
			// service cannot be used without a working context.
			throw new Error (e);
		}
		
	}
	

	@Override
	public List<OpreXmlOperacion> listAsDocument(int idEmpresa) {
		
			
		List<OpreXmlOperacion> ret = new ArrayList<OpreXmlOperacion>();
		Unmarshaller u = null;
		try {
			u = CONTEXT.createUnmarshaller();
			List<OpreOperacion> datos = getSession().createQuery("from OpreOperacion o where o.opreEmpresa.id=:id").setInteger("id", idEmpresa).list();
			for (OpreOperacion operacion: datos)
			{
				// The text is encoded as ISO-8859-1, the same encoding `store` declares in the XML
				// header, so the bytes and the declaration agree for the unmarshaller.
				InputStream is = new ByteArrayInputStream(operacion.getXml().getBytes(StandardCharsets.ISO_8859_1));
				OpreXmlOperacion tmp = (OpreXmlOperacion) u.unmarshal(is);
                // The database id is copied onto each object, so callers can pass it to `find`,
                // `storeUpdate` or `delete`.
                tmp.setId(operacion.getId());
                ret.add(tmp);
			}
			return ret;
		} catch (JAXBException e) {
			// On a JAXB failure the exception is only printed, and the list built up to that row
			// is returned.
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public void store(OpreXmlOperacion xml, int idEmpresa) {
		OpreOperacion obj = new OpreOperacion();
		
		Marshaller m = null;
		try {
			m = CONTEXT.createMarshaller();
			m.setProperty( "jaxb.formatted.output", Boolean.TRUE );
			m.setProperty( "jaxb.encoding", "ISO-8859-1" );
			java.io.Writer writer = new java.io.StringWriter();
			
			m.marshal(xml, writer);
			// With a `Writer` target, the encoding property only sets the header's declared
			// encoding; the result is kept as a Java string.
			obj.setXml(writer.toString());
			
			Query qry = getSession().createQuery("from OpreEmpresa o where o.id=:id");
			qry.setInteger("id", idEmpresa);
			// `uniqueResult` gives null when no company has this id and throws when several match.
			OpreEmpresa opreEmpresa = (OpreEmpresa) qry.uniqueResult();
			obj.setOpreEmpresa(opreEmpresa);
			getSession().save(obj);
		} catch (JAXBException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}
	
	@Override
	public void storeUpdate(OpreXmlOperacion xml, int idEmpresa, int idOperacion) {
		OpreOperacion obj = new OpreOperacion();
		
		Marshaller m = null;
		try {
			m = CONTEXT.createMarshaller();
			java.io.Writer writer = new java.io.StringWriter();
			m.setProperty( "jaxb.formatted.output", Boolean.TRUE );
			m.setProperty( "jaxb.encoding", "ISO-8859-1" );
			m.marshal(xml, writer);
			obj.setXml(writer.toString());
			// A new detached object carrying the given id is updated, so the whole row is replaced
			// by this XML and company.
			obj.setId(idOperacion);
			
			Query qry = getSession().createQuery("from OpreEmpresa o where o.id=:id");
			qry.setInteger("id", idEmpresa);
			OpreEmpresa opreEmpresa = (OpreEmpresa) qry.uniqueResult();
			obj.setOpreEmpresa(opreEmpresa);
			getSession().update(obj);
		} catch (JAXBException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}

	@Override
	public List<Integer> listaIdsByFormulario(int idFormulario) {
		// Spans every company belonging to the form, not one company.
		return getSession().createQuery("select o.id from OpreOperacion o where o.opreEmpresa.formularioOpre.id=:id").setInteger("id", idFormulario).list();
	}


	@Override
	public OpreXmlOperacion find(int id) {

		OpreOperacion operacion = (OpreOperacion) getSession().get(OpreOperacion.class , id);
		Unmarshaller u = null;
		try {
			u = CONTEXT.createUnmarshaller();
			InputStream is = new ByteArrayInputStream(operacion.getXml().getBytes(StandardCharsets.ISO_8859_1));
			// Unlike `listAsDocument`, the returned object's id is not set from the row.
			return (OpreXmlOperacion) u.unmarshal(is);
		} catch (JAXBException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void delete(int id) {
		OpreOperacion item = (OpreOperacion) getSession().get(OpreOperacion.class, id);
		getSession().delete(item);
		
	}
	
	@Override
	public void deleteOperaciones(int idEmpresa) {

		// One bulk HQL delete removes all of the company's operations; any exception is printed
		// and swallowed, so callers are not told of failure.
		try {
			getSession()
					.createQuery("delete from OpreOperacion o where o.opreEmpresa.id = :idEmpresa")
					.setInteger("idEmpresa", idEmpresa).executeUpdate();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
