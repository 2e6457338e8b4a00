/*
 * JPA entity that holds one XML text and is linked many-to-one to an OpreFormulario. The
 * annotations sit on the getters, so the provider reads and writes through these accessors.
 */
package ec.gov.sri.dimm.opre.persistencia;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity
public class OpreEmpresa {
	private OpreFormulario formularioOpre;

	private int id;
	private String xml = "";
	
	public OpreEmpresa() {
		super();
	}
	
	@ManyToOne
	public OpreFormulario getFormularioOpre() {
		return formularioOpre;
	}

	public void setFormularioOpre(OpreFormulario formularioOpre) {
		this.formularioOpre = formularioOpre;
	}

	/**
	 * The provider assigns this id from a generator table.
	 */
	@Id
	@Column
	@GeneratedValue (strategy=GenerationType.TABLE)
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}

	@Column(name="campo_xml", length=5000)
	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}
}
