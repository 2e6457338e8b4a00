/*
 * Carries the summary that XStream writes as a talonOpre element: the fiscal year, accountant and
 * identification numbers, and the sorted rows under grupos. The RUC number set by ParserTalonOpre
 * comes from TalonBase, and getTalon there sets the year and rows but leaves rucContador and
 * numeroIdentificacion null.
 */
package ec.gov.sri.dimm.opre.v01.talon;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import ec.gov.sri.anexo.servicio.core.talon.TalonBase;

import java.util.List;

@XStreamAlias("talonOpre")
public class TalonOpre extends TalonBase {

    private int periodoFiscal;
    private String rucContador;
    private String numeroIdentificacion;
    @XStreamAlias("grupos")
    private List<DetalleOpreItem> itemsTalon;

    public List<DetalleOpreItem> getItemsTalon() {
        return itemsTalon;
    }

    public void setItemsTalon(List<DetalleOpreItem> itemsTalon) {
        this.itemsTalon = itemsTalon;
    }

    public int getPeriodoFiscal() {
        return periodoFiscal;
    }

    public void setPeriodoFiscal(int periodoFiscal) {
        this.periodoFiscal = periodoFiscal;
    }

    public String getRucContador() {
        return rucContador;
    }

    public void setRucContador(String rucContador) {
        this.rucContador = rucContador;
    }

    public String getNumeroIdentificacion() {
        return numeroIdentificacion;
    }

    public void setNumeroIdentificacion(String numeroIdentificacion) {
        this.numeroIdentificacion = numeroIdentificacion;
    }
    
}
