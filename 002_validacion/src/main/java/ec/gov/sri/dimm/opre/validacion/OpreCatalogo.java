/*
 * Reads a catalogue XML document whose root element is catalogo and whose item children become a
 * list of OpreCatalogoItem. One JAXB context is built when the class loads, and each load call
 * makes its own unmarshaller from it.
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
public class OpreCatalogo {
  
    /**
     * Starts as an empty list, so a catalogo with no item elements yields no entries rather than
     * null.
     */
    @XmlElement(name="item")
    private List<OpreCatalogoItem> items=new ArrayList<OpreCatalogoItem>();

    private static final JAXBContext CONTEXT;
    
    static
    {
        try
        {
            CONTEXT=JAXBContext.newInstance(OpreCatalogo.class);
        } catch (JAXBException e)
        {
            throw new Error(e);            
        }        
        
    }
    
    public static OpreCatalogo load(InputStream is) throws JAXBException
    {
        Unmarshaller u=CONTEXT.createUnmarshaller();
        OpreCatalogo catalogo=(OpreCatalogo)u.unmarshal(is);

        return catalogo;
    }

    public List<OpreCatalogoItem> getItems()
    {
        return items;
    }
    
}
