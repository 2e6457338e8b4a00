/*
 * Digester factory holding one OperacionXml. Its reset nulls every field except numOperac, an int
 * that goes to 0. Left that way, a record fails ConceptoOperacion's amount, count and
 * utilizaMetodo presence checks.
 */
package ec.gov.sri.dimm.opre.validacion.digester;

import ec.gov.sri.anexo.servicio.core.validacion.CommonDigesterFactory;
import ec.gov.sri.dimm.opre.validacion.modeloXml.OperacionXml;

public class OperacionXmlFactory extends CommonDigesterFactory {

    public OperacionXmlFactory() {
        item = new OperacionXml();
    }


    @Override
    protected void reset() {
        OperacionXml temp = (OperacionXml)item;
        temp.setTipoOperacion( null );
        temp.setCodTipoOperacion( null );
        temp.setValor( null );
        temp.setNumOperac( 0 );
        temp.setUtilizaMetodo( null );
        temp.setMetPlenaComp( null );
        temp.setCumplePlenaComp( null );
        temp.setAjustePtf( null );
        temp.setMargenObt( null );
        temp.setPorcentMargen( null );
    }
}
