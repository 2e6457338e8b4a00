package ec.gov.sri.dimm.principal.servicios.impl;

import ec.gov.sri.dimm.principal.persistencia.Contribuyente;
import ec.gov.sri.dimm.principal.servicios.ServicioContribuyente;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Stand-in del programa anfitrión (no disponible): contribuyentes guardados con Hibernate; corre
 * dentro de las transacciones del contexto Spring.
 */
public class ServicioContribuyenteImpl extends HibernateDaoSupport implements ServicioContribuyente {

	@SuppressWarnings("unchecked")
	public List<Contribuyente> list() {
		return getSession().createQuery("from Contribuyente c order by c.ruc").list();
	}

	public Contribuyente findByRuc(String ruc) {
		return (Contribuyente) getSession().createQuery("from Contribuyente c where c.ruc = :ruc")
				.setString("ruc", ruc).setMaxResults(1).uniqueResult();
	}

	public void guardar(Contribuyente contribuyente) {
		getSession().saveOrUpdate(contribuyente);
	}

	public void delete(int id) {
		Contribuyente contribuyente = (Contribuyente) getSession().get(Contribuyente.class, id);
		if (contribuyente != null) {
			getSession().delete(contribuyente);
		}
	}
}
