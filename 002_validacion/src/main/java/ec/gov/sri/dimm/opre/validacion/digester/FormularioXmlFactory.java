/*
 * Digester factory holding one FormularioXml. Its reset clears informante and totalAjuste, sets
 * the int anioFiscal to 0 and empties the company list.
 */
package ec.gov.sri.dimm.opre.validacion.digester;

import ec.gov.sri.anexo.servicio.core.validacion.CommonDigesterFactory;
import ec.gov.sri.dimm.opre.validacion.modeloXml.FormularioXml;

public class FormularioXmlFactory extends CommonDigesterFactory {

    public FormularioXmlFactory() {
        item = new FormularioXml();
    }


    @Override
    protected void reset() {
        FormularioXml temp = (FormularioXml)item;
        temp.setInformante( null );
        temp.setAnioFiscal( 0 );
        temp.setTotalAjuste( null );
        temp.getListaEmpresas().clear();
    }
}
