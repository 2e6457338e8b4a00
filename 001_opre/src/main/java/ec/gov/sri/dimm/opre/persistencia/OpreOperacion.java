/*
 * JPA entity for one operation's XML text, linked many-to-one to its OpreEmpresa, which in turn
 * links to an OpreFormulario.
 */
package ec.gov.sri.dimm.opre.persistencia;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity
public class OpreOperacion {
	
	private OpreEmpresa opreEmpresa;
	
	private int id;
	private String xml="";
	
	public OpreOperacion() {
		super();
	}

	@ManyToOne
	public OpreEmpresa getOpreEmpresa() {
		return opreEmpresa;
	}

	public void setOpreEmpresa(OpreEmpresa opreEmpresa) {
		this.opreEmpresa = opreEmpresa;
	}
	
	/**
	 * The id is generated from a table, and campo_xml below is capped at 2048 characters.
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

	@Column(name="campo_xml", length=2048)
	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}
}
