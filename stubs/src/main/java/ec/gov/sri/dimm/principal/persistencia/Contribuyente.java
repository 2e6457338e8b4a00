package ec.gov.sri.dimm.principal.persistencia;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Stand-in del programa anfitrión (no disponible): el contribuyente registrado, con su RUC, razón
 * social, RUC del contador y número de identificación del representante.
 */
@Entity
public class Contribuyente {

	private int id;
	private String ruc;
	private String razonSocial;
	private String rucContador;
	private String numeroIdentificacion;

	@Id
	@Column
	@GeneratedValue(strategy = GenerationType.TABLE)
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Column(length = 13)
	public String getRuc() {
		return ruc;
	}

	public void setRuc(String ruc) {
		this.ruc = ruc;
	}

	@Column
	public String getRazonSocial() {
		return razonSocial;
	}

	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial;
	}

	@Column(length = 13)
	public String getRucContador() {
		return rucContador;
	}

	public void setRucContador(String rucContador) {
		this.rucContador = rucContador;
	}

	@Column(length = 20)
	public String getNumeroIdentificacion() {
		return numeroIdentificacion;
	}

	public void setNumeroIdentificacion(String numeroIdentificacion) {
		this.numeroIdentificacion = numeroIdentificacion;
	}
}
