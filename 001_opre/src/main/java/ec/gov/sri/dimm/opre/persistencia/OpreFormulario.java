/*
 * JPA entity that stores a form's XML text along with a name and a date. The date is kept as a
 * plain string, and the annotations on the getters give property access.
 */
package ec.gov.sri.dimm.opre.persistencia;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity
public class OpreFormulario {
	private int id;
	private String xml = "";
	private String nombre = "";
	private String fecha = "";

	public OpreFormulario() {
		super();
	}

	@Id
	@Column
	@GeneratedValue (strategy=GenerationType.TABLE)
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * campo_xml holds at most 2048 characters, fewer than OpreEmpresa's 5000. All text fields
	 * start as empty strings, not null.
	 */
	@Column(name="campo_xml", length=2048)
	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	@Column
	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	@Column
	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}
}
