/*
 * Gives access to several XML catalogues under catalogos/, both as item lists and as id-to-texto
 * maps. Each list getter parses its file once through OpreCatalogo.load and caches the result in a
 * static field, so every instance sees the same data. Each map getter builds its map once from the
 * matching list getter. The operation-code methods instead reparse tipo_codigo_operacion.xml on
 * every call, filter it by operation type or id, and keep their latest result in instance fields.
 * Read and parse errors are printed rather than thrown.
 */
package ec.gov.sri.dimm.opre.validacion;

import ec.gov.sri.dimm.opre.validacion.utils.ResourceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

public class OpreCatalogosManager {

    /**
     * Each static list stays null until its getter is first called and then never changes; its
     * paired map is built from it on first request.
     */
    private static List<OpreCatalogoItem> listaPais;
    private static Map<String, String> mapaPaises;
    
    private static List<OpreCatalogoItem> listaSupuestos;
    private static Map<String, String> mapaSupuestos;
    
    private static List<OpreCatalogoItem> listaTipoSujeto;
    private static Map<String, String> mapaTipoSujeto;
    
    private static List<OpreCatalogoItem> listaMetodoPlenaCompetencia;
    private static Map<String, String> mapaMetodoPlenaCompetencia;
    
    private static List<OpreCatalogoItem> listaMargenUtilidadPerdida;
    private static Map<String, String> mapaMargenUtilidadPerdida;
    
    private static List<OpreCatalogoItem> listaTipoOperacion;
    private static Map<String, String> mapaTipoOperacion;
    
    /**
     * These are instance fields, unlike the caches above: each call to the code-filtering methods
     * replaces them, so they hold only the latest result for this instance.
     */
    private List<OpreCatalogoItemTipoCodigoOperacion> listaCodigoTipoOperacion;
    private Map<String, String> mapaCodigoTipoOperacion;
    
    /**
     * A cache kept apart from listaTipoOperacion that holds only the item ids, filled by
     * obtenerIdsTiposOperacion.
     */
    private static List<String> listaTiposOperacion;
    
    /**
     * Returns the items of catalogos/paises.xml in document order. The empty list is assigned
     * before loading, so if reading or parsing throws, that empty list stays cached and later
     * calls return it without trying again.
     */
    public List<OpreCatalogoItem> obtenerPaises() {        
        if (listaPais==null) {
            listaPais = new ArrayList<OpreCatalogoItem>();

            // try-with-resources closes the stream whether or not unmarshalling succeeds.
            try (InputStream is=ResourceUtils.loadStream("catalogos/paises.xml")) {
                OpreCatalogo catalogo=OpreCatalogo.load(is);
                // Replaces the placeholder with the catalogue's own items list, which is then what
                // every caller receives.
                listaPais = catalogo.getItems();
            } catch (JAXBException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }            
        }
        return listaPais;
    }
    
    /**
     * Built once from obtenerPaises. If two items share an id, the later one in the file wins:
     * items (EC, A) and then (EC, B) give EC mapped to B. An empty list leaves an empty map
     * cached.
     */
    public Map<String, String> obtenerMapaPaises(){        
        if(mapaPaises==null){
            mapaPaises = new HashMap<String, String>();            
            List<OpreCatalogoItem> lista = obtenerPaises();
            for (OpreCatalogoItem catalogoItem : lista) {
                mapaPaises.put(catalogoItem.getId(), catalogoItem.getTexto());
            }
        }        
        return mapaPaises;
    }
    
    /**
     * Same lazy, load-once pattern as obtenerPaises, over catalogos/supuestos.xml.
     */
    public List<OpreCatalogoItem> obtenerSupuestos() {        
        if (listaSupuestos==null) {
            listaSupuestos = new ArrayList<OpreCatalogoItem>();            
            try (InputStream is=ResourceUtils.loadStream("catalogos/supuestos.xml")) {
                OpreCatalogo catalogo=OpreCatalogo.load(is);                
                listaSupuestos = catalogo.getItems();                
            } catch (JAXBException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }        
        return listaSupuestos;
    }

    /**
     * Same map building as obtenerMapaPaises, over the items from obtenerSupuestos.
     */
    public Map<String, String> obtenerMapaSupuestos(){
        if(mapaSupuestos==null){
            mapaSupuestos = new HashMap<String, String>();            
            List<OpreCatalogoItem> lista = obtenerSupuestos();
            for (OpreCatalogoItem catalogoItem : lista) {
                mapaSupuestos.put(catalogoItem.getId(), catalogoItem.getTexto());
            }
        }        
        return mapaSupuestos;
    }
    
    /**
     * Same lazy pattern, over catalogos/tipo_sujeto_exterior.xml.
     */
    public List<OpreCatalogoItem> obtenerTipoSujeto() {        
        if (listaTipoSujeto==null) {
            listaTipoSujeto = new ArrayList<OpreCatalogoItem>();            
            try (InputStream is=ResourceUtils.loadStream("catalogos/tipo_sujeto_exterior.xml")) {
                OpreCatalogo catalogo=OpreCatalogo.load(is);
                listaTipoSujeto = catalogo.getItems();
            } catch (JAXBException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }        
        return listaTipoSujeto;
    }

    public Map<String, String> obtenerMapaTipoSujeto(){
        if(mapaTipoSujeto==null){
            mapaTipoSujeto = new HashMap<String, String>();        
            List<OpreCatalogoItem> lista = obtenerTipoSujeto();        
            for (OpreCatalogoItem catalogoItem : lista) {
                mapaTipoSujeto.put(catalogoItem.getId(), catalogoItem.getTexto());
            }
        }        
        return mapaTipoSujeto;
    }

    /**
     * Same lazy pattern, over catalogos/metodos_plena_competencia.xml.
     */
    public List<OpreCatalogoItem> obtenerMetodoPlenaCompetencia() {        
        if (listaMetodoPlenaCompetencia==null) {
            listaMetodoPlenaCompetencia = new ArrayList<OpreCatalogoItem>();            
            try (InputStream is=ResourceUtils.loadStream("catalogos/metodos_plena_competencia.xml")) {
                OpreCatalogo catalogo=OpreCatalogo.load(is);                
                listaMetodoPlenaCompetencia = catalogo.getItems();
            } catch (JAXBException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }        
        return listaMetodoPlenaCompetencia;
    }

    public Map<String, String> obtenerMapaMetodoPlenaCompetencia() {
        if(mapaMetodoPlenaCompetencia==null){
            mapaMetodoPlenaCompetencia = new HashMap<String, String>();            
            List<OpreCatalogoItem> lista = obtenerMetodoPlenaCompetencia();            
            for (OpreCatalogoItem catalogoItem : lista) {
                mapaMetodoPlenaCompetencia.put(catalogoItem.getId(), catalogoItem.getTexto());
            }
        }        
        return mapaMetodoPlenaCompetencia;
    }
    
    /**
     * Same lazy pattern, over catalogos/margen_utilidad_perdida.xml.
     */
    public List<OpreCatalogoItem> obtenerMargenUtilidadPerdida() {        
        if (listaMargenUtilidadPerdida==null) {
            listaMargenUtilidadPerdida = new ArrayList<OpreCatalogoItem>();            
            try (InputStream is=ResourceUtils.loadStream("catalogos/margen_utilidad_perdida.xml")) {
                OpreCatalogo catalogo=OpreCatalogo.load(is);                
                listaMargenUtilidadPerdida = catalogo.getItems();
            } catch (JAXBException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }        
        return listaMargenUtilidadPerdida;
    }

    public Map<String, String> obtenerMapaMargenUtilidadPerdida() {
        if(mapaMargenUtilidadPerdida==null){
            mapaMargenUtilidadPerdida = new HashMap<String, String>();            
            List<OpreCatalogoItem> lista = obtenerMargenUtilidadPerdida();            
            for (OpreCatalogoItem catalogoItem : lista) {
                mapaMargenUtilidadPerdida.put(catalogoItem.getId(), catalogoItem.getTexto());
            }
        }        
        return mapaMargenUtilidadPerdida;
    }
    
    /**
     * Same lazy pattern, over catalogos/tipo_operacion.xml; obtenerIdsTiposOperacion reads this
     * same file into its own cache.
     */
    public List<OpreCatalogoItem> obtenerTipoOperacion() {        
        if (listaTipoOperacion==null) {
            listaTipoOperacion = new ArrayList<OpreCatalogoItem>();            
            try (InputStream is=ResourceUtils.loadStream("catalogos/tipo_operacion.xml")) {
                OpreCatalogo catalogo=OpreCatalogo.load(is);
                listaTipoOperacion = catalogo.getItems();
            } catch (JAXBException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }            
        }        
        return listaTipoOperacion;
    }

    /**
     * Keys are the ids of tipo_operacion.xml, the same values obtenerTipoCodigoOperacion compares
     * against each item's tipoOperacion.
     */
    public Map<String, String> obtenerMapaTipoOperacion() {
        if(mapaTipoOperacion==null){
            mapaTipoOperacion = new HashMap<String, String>();            
            List<OpreCatalogoItem> lista = obtenerTipoOperacion();
            for (OpreCatalogoItem catalogoItem : lista) {
                mapaTipoOperacion.put(catalogoItem.getId(), catalogoItem.getTexto());
            }
        }        
        return mapaTipoOperacion;
    }
    
    /**
     * Not cached: each call reloads tipo_codigo_operacion.xml and keeps, in file order, the items
     * whose tipoOperacion equals idTipoOperacion once both are trimmed. So an argument of " 02 "
     * matches an item with "02". A null id skips loading and returns an empty list.
     */
    public List<OpreCatalogoItemTipoCodigoOperacion> obtenerTipoCodigoOperacion(String idTipoOperacion) {
        // A fresh list on every call, also stored in the instance field. If loading fails, it is
        // returned empty because matching starts only after the load.
        listaCodigoTipoOperacion = new ArrayList<OpreCatalogoItemTipoCodigoOperacion>();
        try {
            if(idTipoOperacion!=null) {
                OpreCatalogoTipoCodigoOperacion catalogo;
                // The inner try closes the stream before filtering, since the catalogue is fully
                // unmarshalled by then.
                try (InputStream is=ResourceUtils.loadStream("catalogos/tipo_codigo_operacion.xml")) {
                    catalogo=OpreCatalogoTipoCodigoOperacion.load(is);
                }
                List<OpreCatalogoItemTipoCodigoOperacion> lista = catalogo.getItems();
                for (OpreCatalogoItemTipoCodigoOperacion itemTipoCodigoOperacion : lista) {
                    if(itemTipoCodigoOperacion.getTipoOperacion().trim().equals(idTipoOperacion.trim())){
                        listaCodigoTipoOperacion.add(itemTipoCodigoOperacion);
                    }
                }
            }
        } catch (JAXBException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return listaCodigoTipoOperacion;
    }
    
    /**
     * Maps id to texto for the codes of one operation type. The filter repeats the one in
     * obtenerTipoCodigoOperacion, so every returned item already passes it. For a null id the list
     * is empty, so the loop, which trims idTipoOperacion, never runs and an empty map is returned.
     */
    public Map<String, String> obtenerMapaCodigoTipoOperacion(String idTipoOperacion) {        
            mapaCodigoTipoOperacion = new HashMap<String, String>();            
            List<OpreCatalogoItemTipoCodigoOperacion> lista = obtenerTipoCodigoOperacion(idTipoOperacion);
            for (OpreCatalogoItemTipoCodigoOperacion itemTipoCodigoOperacion : lista) {
                if(itemTipoCodigoOperacion.getTipoOperacion().trim().equals(idTipoOperacion.trim())){
                    mapaCodigoTipoOperacion.put(itemTipoCodigoOperacion.getId(), itemTipoCodigoOperacion.getTexto());
                }
            }
        return mapaCodigoTipoOperacion;
    }
    
    /**
     * Reloads tipo_codigo_operacion.xml on each call and returns the first item whose id equals
     * codigoTipoOperacion exactly, without trimming. It returns null when no item matches or
     * loading fails. The argument is the receiver of equals, so it must be non-null whenever the
     * catalogue has items.
     */
    public OpreCatalogoItemTipoCodigoOperacion getTipoCodigoOperacion(String codigoTipoOperacion){
        try (InputStream is=ResourceUtils.loadStream("catalogos/tipo_codigo_operacion.xml")) {
            OpreCatalogoTipoCodigoOperacion catalogo=OpreCatalogoTipoCodigoOperacion.load(is);
            List<OpreCatalogoItemTipoCodigoOperacion> lista = catalogo.getItems();
                for (OpreCatalogoItemTipoCodigoOperacion itemTipoCodigoOperacion : lista) {
                  if(codigoTipoOperacion.equals(itemTipoCodigoOperacion.getId())){
                      return itemTipoCodigoOperacion;
                  }
                }
        }catch (JAXBException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Loads once and keeps only the ids of catalogos/tipo_operacion.xml, in file order, parsing
     * the file again instead of reusing listaTipoOperacion. If the load fails, the empty list
     * stays cached and is returned on later calls.
     */
    public List<String> obtenerIdsTiposOperacion() {        
        if (listaTiposOperacion==null) {
            listaTiposOperacion = new ArrayList<String>();            
            try (InputStream is=ResourceUtils.loadStream("catalogos/tipo_operacion.xml")) {
                OpreCatalogo catalogo=OpreCatalogo.load(is);
                for (OpreCatalogoItem item : catalogo.getItems())
                {
                    listaTiposOperacion.add(item.getId());
                }
            } catch (JAXBException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }            
        }        
        return listaTiposOperacion;
    }
    
}
