/*
 * Reads an OPRE XML stream with Commons Digester and condenses it into a list of DetalleOpreItem
 * summary rows. parse installs rules that build the form, company and operation objects, chain
 * each operation into its company and each company into the form, and finally hand the form to
 * processOpre on this parser, which sits at the bottom of the Digester stack. processOpre and its
 * helpers merge rows into the itemsTalon map keyed by HashOpre hashes, one row per distinct
 * company, operation code and adjustment method, summing counts and amounts. getTalon is meant to
 * be called after parse, and the map keeps growing if the same instance parses again.
 */
package ec.gov.sri.dimm.opre.v01.talon;

import ec.gov.sri.anexo.opre.v01.SeleccionType;
import ec.gov.sri.anexo.servicio.core.validacion.VariablesGlobales;
import ec.gov.sri.anexo.servicio.ice.carga.exceptions.DigesterException;
import ec.gov.sri.dimm.opre.utils.OpreComparator;
import ec.gov.sri.dimm.opre.v01.digester.OpreFactory;
import ec.gov.sri.dimm.opre.v01.digester.TalonObjectCreationFactory;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlEmpresa;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlFormulario;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlOperacion;
import ec.gov.sri.dimm.opre.validacion.servicios.utils.ConstantesCache;
import ec.gov.sri.dimm.opre.validacion.utils.HashOpre;

import edu.emory.mathcs.backport.java.util.Collections;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.digester.Digester;

public class ParserTalonOpre {

    /**
     * Accumulated rows keyed by the HashOpre hash of the company, operation code or method, so
     * repeated keys merge into one row.
     */
    private Map<String, DetalleOpreItem> itemsTalon;
    /**
     * Scratch reference shared by the helper methods for the row being built or updated; its value
     * carries no meaning between calls.
     */
    private DetalleOpreItem itemTalon;
    private String informante;
    private int periodoFiscal;
    /**
     * Source of the lookup maps: countries, method names and, per operation type key, the
     * code-to-name maps.
     */
    private final VariablesGlobales variables;

    public ParserTalonOpre(VariablesGlobales variables) {
        itemsTalon = new HashMap<String, DetalleOpreItem>();
        this.variables = variables;
    }

    /**
     * addBeanPropertySetter with only a pattern copies the element text into the property of the
     * same name on the top object; the two-argument form names the property, so utilizaMetodo goes
     * to utilizaSeleccionType and cumplePlenaComp to cumpleSeleccionType.
     */
    private void reglasOpre(Digester digester) {

        digester.addFactoryCreate("opre", new OpreFactory());

        digester.addBeanPropertySetter("opre/informante");
        digester.addBeanPropertySetter("opre/anioFiscal");

        digester.addFactoryCreate("opre/empresasRelacionadas/empresa", new TalonObjectCreationFactory(OpreXmlEmpresa.class));
        digester.addBeanPropertySetter("opre/empresasRelacionadas/empresa/denominacion");
        digester.addBeanPropertySetter("opre/empresasRelacionadas/empresa/tipoSujeto");
        digester.addBeanPropertySetter("opre/empresasRelacionadas/empresa/codigoPais");
        digester.addBeanPropertySetter("opre/empresasRelacionadas/empresa/direccion");
        digester.addBeanPropertySetter("opre/empresasRelacionadas/empresa/identificacionTributaria");
        digester.addBeanPropertySetter("opre/empresasRelacionadas/empresa/supuestos");

        digester.addFactoryCreate("opre/empresasRelacionadas/empresa/operaciones/operacion", new TalonObjectCreationFactory(OpreXmlOperacion.class));
        digester.addBeanPropertySetter("opre/empresasRelacionadas/empresa/operaciones/operacion/tipoOperacion");
        digester.addBeanPropertySetter("opre/empresasRelacionadas/empresa/operaciones/operacion/codTipoOperacion");
        digester.addBeanPropertySetter("opre/empresasRelacionadas/empresa/operaciones/operacion/valor");
        digester.addBeanPropertySetter("opre/empresasRelacionadas/empresa/operaciones/operacion/numOperac");
        digester.addBeanPropertySetter("opre/empresasRelacionadas/empresa/operaciones/operacion/utilizaMetodo", "utilizaSeleccionType");
        digester.addBeanPropertySetter("opre/empresasRelacionadas/empresa/operaciones/operacion/metPlenaComp");
        digester.addBeanPropertySetter("opre/empresasRelacionadas/empresa/operaciones/operacion/cumplePlenaComp", "cumpleSeleccionType");
        digester.addBeanPropertySetter("opre/empresasRelacionadas/empresa/operaciones/operacion/ajustePtf");
        digester.addBeanPropertySetter("opre/empresasRelacionadas/empresa/operaciones/operacion/margenObt");
        digester.addBeanPropertySetter("opre/empresasRelacionadas/empresa/operaciones/operacion/porcentMargen");

        // addSetNext calls the named method on the object beneath the top when the element ends,
        // so each operation goes to persistOperaciones on its company, each company to
        // persistEmpresas on the form, and the form to processOpre on this parser.
        digester.addSetNext("opre/empresasRelacionadas/empresa/operaciones/operacion", "persistOperaciones");
        digester.addSetNext("opre/empresasRelacionadas/empresa", "persistEmpresas");
        digester.addSetNext("opre", "processOpre");
    }

    /**
     * Runs once per opre element, after all its companies and operations have been attached. The
     * casts of the cached maps are unchecked, and a country code missing from the map gives a null
     * pais.
     */
    public void processOpre(OpreXmlFormulario item) {

        final Map<String, String> mapaPaises = (Map<String, String>) variables.getVariable(ConstantesCache.KEY_PAISES);
        final Map<String, String> mapaMetodosPlenaCompetencia = (Map<String, String>) variables.getVariable(ConstantesCache.KEY_METODOS_PLENA_COMPETENCIA);

        informante = item.getInformante();
        periodoFiscal = item.getAnioFiscal();

        for (OpreXmlEmpresa itemEmpresa : item.getListaEmpresas()) {

            // Companies with the same name, tax ID and country code share one hash; only the first
            // creates a row and later duplicates add nothing to it, though their operations are
            // still counted.
            String hashEmpresa = HashOpre.obtenerHashEmpresa(itemEmpresa.getDenominacion(), itemEmpresa.getIdentificacionTributaria(), itemEmpresa.getCodigoPais());
            if (itemsTalon.get(hashEmpresa) == null) {
                itemTalon = new DetalleOpreItem();
                itemTalon.setOrden(HashOpre.A_EMPRESAS);
                itemTalon.setGrupo(HashOpre.EMPRESAS);
                itemTalon.setNombreEmpresa(itemEmpresa.getDenominacion());
                itemTalon.setIdentificacionTributaria(itemEmpresa.getIdentificacionTributaria());
                itemTalon.setPais(mapaPaises.get(itemEmpresa.getCodigoPais()));
                itemsTalon.put(hashEmpresa, itemTalon);
            }

            // Operations merge by code across all companies, not per company.
            for (OpreXmlOperacion itemOperacion : itemEmpresa.getListaOperaciones()) {
                ingresarOperacion(itemOperacion, mapaMetodosPlenaCompetencia);
            }
        }
    }

    /**
     * Adds one operation to the row for its code. The first operation of a code creates the row,
     * taking its name from the cache map stored under the tipoOperacion key; later ones add their
     * count and value. tipoOperacion must parse as an integer; 1 to 4 pick the ingreso, egreso,
     * activo or pasivo amount and any other number leaves the amounts at zero. For example two
     * operations of code X and type 1 with counts 2 and 3 and values 100 and 50 yield one row with
     * count 5 and opIngreso 150.
     */
    private void ingresarOperacion(OpreXmlOperacion itemOperacion, Map<String, String> mapaMetodosPlenaCompetencia) {
        String hashOperacion = HashOpre.obtenerHashOperacion(itemOperacion.getCodTipoOperacion());

        if (itemsTalon.get(hashOperacion) == null) {
            itemTalon = new DetalleOpreItem();
            itemTalon.setOrden(HashOpre.B_OPERACIONES);
            itemTalon.setGrupo(HashOpre.OPERACIONES);

            Map<String, String> mapaCodigosOperacion = (Map<String, String>) variables.getVariable(itemOperacion.getTipoOperacion());

            itemTalon.setCodigo(itemOperacion.getCodTipoOperacion());
            itemTalon.setNombreOperacion(itemOperacion.getCodTipoOperacion() + " - " + mapaCodigosOperacion.get(itemOperacion.getCodTipoOperacion()));
            itemTalon.setNumOperaciones(Long.valueOf(itemOperacion.getNumOperac()));

            switch (Integer.valueOf(itemOperacion.getTipoOperacion())) {
                case 1:
                    itemTalon.setOpIngreso(itemOperacion.getValor());
                    break;
                case 2:
                    itemTalon.setOpEgreso(itemOperacion.getValor());
                    break;
                case 3:
                    itemTalon.setOpActivo(itemOperacion.getValor());
                    break;
                case 4:
                    itemTalon.setOpPasivo(itemOperacion.getValor());
                    break;
            }
        } else {
            // The hash depends only on the code, so a later operation with the same code but
            // another type joins this row, adding to the column of its own type while the name
            // stays the one set by the first.
            itemTalon = itemsTalon.get(hashOperacion);
            itemsTalon.remove(hashOperacion);

            itemTalon.setNumOperaciones(itemTalon.getNumOperaciones() + itemOperacion.getNumOperac());

            switch (Integer.valueOf(itemOperacion.getTipoOperacion())) {
                case 1:
                    itemTalon.setOpIngreso(itemTalon.getOpIngreso().add(itemOperacion.getValor()));
                    break;
                case 2:
                    itemTalon.setOpEgreso(itemTalon.getOpEgreso().add(itemOperacion.getValor()));
                    break;
                case 3:
                    itemTalon.setOpActivo(itemTalon.getOpActivo().add(itemOperacion.getValor()));
                    break;
                case 4:
                    itemTalon.setOpPasivo(itemTalon.getOpPasivo().add(itemOperacion.getValor()));
                    break;
            }
        }

        // Stores the new row, or puts the updated one back under the same key.
        itemsTalon.put(hashOperacion, itemTalon);

        // An adjustment row is fed only when utilizaMetodo is S, cumplePlenaComp is N and an
        // ajustePtf amount is present.
        if (SeleccionType.S.equals(itemOperacion.getUtilizaMetodo()) && SeleccionType.N.equals(itemOperacion.getCumplePlenaComp()) && itemOperacion.getAjustePtf() != null) {
            ingresarAjuste(itemOperacion, mapaMetodosPlenaCompetencia);
        }

    }

    /**
     * Sums ajustePtf per method code: the first adjustment for a code creates the row, named from
     * the method map, and later ones add to montoPlenaCompetencia, so amounts 200 and 75 under one
     * method give 275.
     */
    private void ingresarAjuste(OpreXmlOperacion itemOperacion, Map<String, String> mapaMetodosPlenaCompetencia) {
        String hashAjuste = HashOpre.obtenerHashAjuste(itemOperacion.getMetPlenaComp());

        if (itemsTalon.get(hashAjuste) == null) {
            itemTalon = new DetalleOpreItem();
            itemTalon.setOrden(HashOpre.C_AJUSTES);
            itemTalon.setGrupo(HashOpre.AJUSTES);
            itemTalon.setCodigo(itemOperacion.getMetPlenaComp());
            itemTalon.setMetodoPlenaCompetencia(itemOperacion.getMetPlenaComp() + " - " + mapaMetodosPlenaCompetencia.get(itemOperacion.getMetPlenaComp()));
            itemTalon.setMontoPlenaCompetencia(itemOperacion.getAjustePtf());
            itemsTalon.put(hashAjuste, itemTalon);
        } else {
            itemTalon = itemsTalon.get(hashAjuste);
            itemsTalon.remove(hashAjuste);
            itemTalon.setMontoPlenaCompetencia(itemTalon.getMontoPlenaCompetencia().add(itemOperacion.getAjustePtf()));
            itemsTalon.put(hashAjuste, itemTalon);
        }
    }

    /**
     * Copies the map values into a list, since HashMap order is unspecified, then sorts first by
     * orden through compareTo and then with OpreComparator, whose order is the one returned.
     */
    private List<DetalleOpreItem> getItemsTalon() {
        List<DetalleOpreItem> listaTalon = new ArrayList<DetalleOpreItem>();
        for (DetalleOpreItem item : itemsTalon.values()) {
            listaTalon.add(item);
        }
        Collections.sort(listaTalon);
        Collections.sort(listaTalon, new OpreComparator());

        return listaTalon;
    }

    /**
     * Fills the RUC number from the informante and the fiscal year read by processOpre; before
     * parse these are null and 0 and the row list is empty.
     */
    public TalonOpre getTalon() {
        TalonOpre talon = new TalonOpre();
        talon.setNumeroRuc(getInformante());
        talon.setPeriodoFiscal(getPeriodoFiscal());
        talon.setItemsTalon(getItemsTalon());
        return talon;
    }

    /**
     * Pushing this parser first makes it the root object that the addSetNext rule on opre reaches.
     * Validation is off, and any failure during parsing or in a rule is rethrown wrapped in
     * DigesterException.
     */
    public void parse(final InputStream xmlFile) {
        final Digester digester = new Digester();
        digester.setValidating(false);
        digester.push(this);
        reglasOpre(digester);

        try {
            // no external entities are resolved from the uploaded XML
            digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
            digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            digester.parse(xmlFile);
        } catch (Exception e) {
            throw new DigesterException(e);
        }
    }

    public String getInformante() {
        return informante;
    }

    public int getPeriodoFiscal() {
        return periodoFiscal;
    }

}
