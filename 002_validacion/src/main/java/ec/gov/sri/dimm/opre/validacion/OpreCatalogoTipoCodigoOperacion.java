/*
 * Loads catalogues the same way as OpreCatalogo, but each item child of the catalogo root becomes
 * an OpreCatalogoItemTipoCodigoOperacion, read through a JAXB context built once at class load.
 */
package ec.gov.sri.dimm.opre.validacion;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "catalogo")
public class OpreCatalogoTipoCodigoOperacion {

    @XmlElement(name="item")
    private List<OpreCatalogoItemTipoCodigoOperacion> items=new ArrayList<OpreCatalogoItemTipoCodigoOperacion>();
    
    private static final JAXBContext CONTEXT;
    
    static
    {
        try
        {
            CONTEXT=JAXBContext.newInstance(OpreCatalogoTipoCodigoOperacion.class);
        } catch (JAXBException e)
        {
            // Throwing an Error here makes class initialization fail, so any later use of the
            // class fails instead of running with a null context.
            throw new Error(e);
        }       
        
    }
    
    public static OpreCatalogoTipoCodigoOperacion load(InputStream is) throws JAXBException
    {
        // A new unmarshaller is made on each call because JAXB unmarshallers are not meant to be
        // shared, while the context can be.
        Unmarshaller u=CONTEXT.createUnmarshaller();
        OpreCatalogoTipoCodigoOperacion catalogo=(OpreCatalogoTipoCodigoOperacion)u.unmarshal(is);
        return catalogo;
    }

    public List<OpreCatalogoItemTipoCodigoOperacion> getItems()
    {
        return items;
    }
    
}
