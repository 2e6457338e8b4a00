/*
 * Digester factory that creates one EmpresaXml in its constructor. Its reset nulls every scalar
 * field and empties the operations list, so the instance holds none of its earlier values.
 */
package ec.gov.sri.dimm.opre.validacion.digester;

import ec.gov.sri.anexo.servicio.core.validacion.CommonDigesterFactory;
import ec.gov.sri.dimm.opre.validacion.modeloXml.EmpresaXml;

public class EmpresaXmlFactory extends CommonDigesterFactory {

    public EmpresaXmlFactory() {
        item = new EmpresaXml();
    }


    @Override
    protected void reset() {
        EmpresaXml temp = (EmpresaXml)item;
        temp.setDenominacion(null);
        temp.setTipoSujeto(null);
        temp.setCodigoPais(null);
        temp.setDireccion(null);
        temp.setIdentificacionTributaria(null);
        temp.setSupuestos(null);
        temp.getListaOperaciones().clear();
    }
}
