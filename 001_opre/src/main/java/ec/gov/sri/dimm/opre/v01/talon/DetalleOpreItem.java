/*
 * Holds one row of the OPRE summary: a company row, an operation-code total row or an adjustment
 * row, with only the field section for its kind filled in by ParserTalonOpre. The constructor
 * zeroes every numeric field so totals can be accumulated with the add methods straight away, and
 * rows sort by their orden value. XStream writes each row as a detalle element.
 */
package ec.gov.sri.dimm.opre.v01.talon;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigDecimal;

@XStreamAlias("detalle")
public class DetalleOpreItem implements Comparable<DetalleOpreItem> {

    /**
     * Starting the count at 0 and the five amounts at BigDecimal.ZERO lets the add methods and
     * toString work on a fresh row without null checks, while the string fields stay null until
     * set.
     */
    public DetalleOpreItem() {
        numOperaciones = 0L;
        opIngreso = BigDecimal.ZERO;
        opEgreso = BigDecimal.ZERO;
        opActivo = BigDecimal.ZERO;
        opPasivo = BigDecimal.ZERO;
        montoPlenaCompetencia = BigDecimal.ZERO;
    }

    //RESUMEN DE OPERACIONES
    private String orden;
    /**
     * Group label for the row; orden, not this field, drives compareTo.
     */
    private String grupo;
    private String codigo;
    private String nombreOperacion;
    /**
     * The parser's tipoOperacion value 1 to 4 selects which of the four amounts below a row
     * accumulates, and this count sums numOperac over every merged operation.
     */
    private Long numOperaciones;
    private BigDecimal opIngreso;
    private BigDecimal opEgreso;
    private BigDecimal opActivo;
    private BigDecimal opPasivo;

    //EMPRESAS RELACIONADAS
    private String nombreEmpresa;
    private String identificacionTributaria;
    private String pais;

    //AJUSTES POR PRECIOS DE TRANSFERENCIA
    private String metodoPlenaCompetencia;
    /**
     * Sum of the adjustment amounts for one method code; it stays zero on rows of the other
     * groups.
     */
    private BigDecimal montoPlenaCompetencia;

    public String getOrden() {
        return orden;
    }

    public void setOrden(String orden) {
        this.orden = orden;
    }

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNombreOperacion() {
        return nombreOperacion;
    }

    public void setNombreOperacion(String nombreOperacion) {
        this.nombreOperacion = nombreOperacion;
    }

    public Long getNumOperaciones() {
        return numOperaciones;
    }

    public void setNumOperaciones(Long numOperaciones) {
        this.numOperaciones = numOperaciones;
    }

    public BigDecimal getOpIngreso() {
        return opIngreso;
    }

    public void setOpIngreso(BigDecimal opIngreso) {
        this.opIngreso = opIngreso;
    }

    public BigDecimal getOpEgreso() {
        return opEgreso;
    }

    public void setOpEgreso(BigDecimal opEgreso) {
        this.opEgreso = opEgreso;
    }

    public BigDecimal getOpActivo() {
        return opActivo;
    }

    public void setOpActivo(BigDecimal opActivo) {
        this.opActivo = opActivo;
    }

    public BigDecimal getOpPasivo() {
        return opPasivo;
    }

    public void setOpPasivo(BigDecimal opPasivo) {
        this.opPasivo = opPasivo;
    }

    public String getNombreEmpresa() {
        return nombreEmpresa;
    }

    public void setNombreEmpresa(String nombreEmpresa) {
        this.nombreEmpresa = nombreEmpresa;
    }

    public String getIdentificacionTributaria() {
        return identificacionTributaria;
    }

    public void setIdentificacionTributaria(String identificacionTributaria) {
        this.identificacionTributaria = identificacionTributaria;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public String getMetodoPlenaCompetencia() {
        return metodoPlenaCompetencia;
    }

    public void setMetodoPlenaCompetencia(String metodoPlenaCompetencia) {
        this.metodoPlenaCompetencia = metodoPlenaCompetencia;
    }

    public BigDecimal getMontoPlenaCompetencia() {
        return montoPlenaCompetencia;
    }

    public void setMontoPlenaCompetencia(BigDecimal montoPlenaCompetencia) {
        this.montoPlenaCompetencia = montoPlenaCompetencia;
    }

    /**
     * BigDecimal is immutable, so add returns a new value that has to be stored back; for example
     * opIngreso 10.50 after addOpIngreso(2.25) holds 12.75. A null argument makes add throw.
     */
    public void addOpIngreso(BigDecimal value) {
        this.opIngreso = opIngreso.add(value);
    }

    public void addOpEgreso(BigDecimal value) {
        this.opEgreso = opEgreso.add(value);
    }

    public void addOpActivo(BigDecimal value) {
        this.opActivo = opActivo.add(value);
    }

    public void addOpPasivo(BigDecimal value) {
        this.opPasivo = opPasivo.add(value);
    }

    /**
     * Orders rows only by orden, using String comparison, so two rows with the same orden compare
     * as 0 even when their codes differ; orden must be non-null on both rows.
     */
    @Override
    public int compareTo(DetalleOpreItem o) {
        return this.orden.compareTo(o.orden);
    }

    @Override
    public String toString() {
        // Builds a label, tab, value dump with one field per line, starting with a newline; codigo
        // is not included. The BigDecimal fields are read with toString, so they rely on being
        // non-null as the constructor leaves them.
        StringBuilder stringBuilder = new StringBuilder("\norden\t").append(this.orden);
        stringBuilder.append("\ngrupo\t").append(this.grupo);
        stringBuilder.append("\nnombreOperacion\t").append(this.nombreOperacion);
        stringBuilder.append("\nnumOperaciones\t").append(this.numOperaciones);
        stringBuilder.append("\nopIngreso\t").append(this.opIngreso.toString());
        stringBuilder.append("\nopEgreso\t").append(this.opEgreso.toString());
        stringBuilder.append("\nopActivo\t").append(this.opActivo.toString());
        stringBuilder.append("\nopPasivo\t").append(this.opPasivo.toString());
        stringBuilder.append("\nnombreEmpresa\t").append(this.nombreEmpresa);
        stringBuilder.append("\nidentificacionTributaria\t").append(this.identificacionTributaria);
        stringBuilder.append("\npais\t").append(this.pais);
        stringBuilder.append("\nmetodoPlenaCompetencia\t").append(this.metodoPlenaCompetencia);
        stringBuilder.append("\nmontoPlenaCompetencia\t").append(this.montoPlenaCompetencia.toString());

        return stringBuilder.toString();
    }
}
