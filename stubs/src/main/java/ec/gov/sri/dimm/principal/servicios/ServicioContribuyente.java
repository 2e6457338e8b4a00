package ec.gov.sri.dimm.principal.servicios;

import ec.gov.sri.dimm.principal.persistencia.Contribuyente;

import java.util.List;

/**
 * Stand-in del programa anfitrión (no disponible): servicio de contribuyentes registrados.
 */
public interface ServicioContribuyente {

	/** Todos los contribuyentes, ordenados por RUC. */
	public List<Contribuyente> list();

	/** El contribuyente con ese RUC, o null si no está registrado. */
	public Contribuyente findByRuc(String ruc);

	/** Crea o actualiza un contribuyente. */
	public void guardar(Contribuyente contribuyente);

	public void delete(int id);
}
