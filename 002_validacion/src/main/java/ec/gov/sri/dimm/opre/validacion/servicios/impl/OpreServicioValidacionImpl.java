/*
 * Validates an annex XML file in two passes and returns the criticisms found. Catalog maps from
 * OpreManejadorCache are placed in a VariablesGlobales for the parser. The first pass reads only
 * the header with ParserAnexoOpre to check year and RUC, and only a clean header leads to the full
 * parse with ParserValidacionOpre. During that parse a callback backed by an AVL tree flags
 * repeated companies.
 */
package ec.gov.sri.dimm.opre.validacion.servicios.impl;

import ec.gov.sri.anexo.Anexo;
import ec.gov.sri.anexo.servicio.core.avl.AvlTree;
import ec.gov.sri.anexo.servicio.core.persistencia.ValidacionDuplicadosCallback;
import ec.gov.sri.anexo.servicio.core.utils.CriticasUtils;
import ec.gov.sri.anexo.servicio.core.utils.UtilidadesStream;
import ec.gov.sri.anexo.servicio.core.validacion.VariablesGlobales;
import ec.gov.sri.dimm.core.DimmCoreUtilsCommon;
import ec.gov.sri.dimm.opre.validacion.OpreCatalogosManager;
import ec.gov.sri.dimm.opre.validacion.digester.ParserAnexoOpre;
import ec.gov.sri.dimm.opre.validacion.digester.ParserValidacionOpre;
import ec.gov.sri.dimm.opre.validacion.modeloXml.EmpresaXml;
import ec.gov.sri.dimm.opre.validacion.servicios.OpreServicioValidacion;
import ec.gov.sri.dimm.opre.validacion.servicios.OpreServicioValidacionAnio;
import ec.gov.sri.dimm.opre.validacion.servicios.utils.ConstantesCache;
import ec.gov.sri.dimm.opre.validacion.utils.HashOpre;
import ec.gov.sri.validacion.Analisis;
import ec.gov.sri.validacion.Critica;
import ec.gov.sri.validacion.CriticaEstandar;
import ec.gov.sri.validacion.Severidad;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class OpreServicioValidacionImpl implements OpreServicioValidacion {
  private static final Logger log = Logger.getLogger(OpreServicioValidacionImpl.class);

  private OpreManejadorCache manejadorCache = new OpreManejadorCache();
  private OpreServicioValidacionAnio opreServicioValidacionAnio;
  private OpreCatalogosManager catalogoManager = new OpreCatalogosManager();

  /**
   * Runs two passes over the file. First the header is checked (year and RUC). Only if that finds
   * nothing is the whole file parsed with duplicate detection. Returns the criticisms; after an
   * exception, whatever was collected up to that point plus a criticism that reports the error.
   */
  public Collection<Critica> validarArchivo(String path) {

    // The parser gets the catalogs through these variables, each stored under its cache key
    // constant.
    VariablesGlobales variables = new VariablesGlobales();
    Map<?, ?> mapaTipoSujeto = manejadorCache.obtenerMapaCache(ConstantesCache.KEY_TIPOS_SUJETO);
    Map<?, ?> mapaPaises = manejadorCache.obtenerMapaCache(ConstantesCache.KEY_PAISES);
    Map<?, ?> mapaSupuestosRelacion = manejadorCache.obtenerMapaCache(ConstantesCache.KEY_SUPUESTOS_RELACION);
    Map<?, ?> mapaTiposOperacion = manejadorCache.obtenerMapaCache(ConstantesCache.KEY_TIPOS_OPERACION);
    Map<?, ?> mapaMetodosPlenaCompetencia = manejadorCache.obtenerMapaCache(ConstantesCache.KEY_METODOS_PLENA_COMPETENCIA);
    Map<?, ?> mapaMargenUtilidadPerdida = manejadorCache.obtenerMapaCache(ConstantesCache.KEY_MARGEN_UTILIDAD_PERDIDA);
    
    variables.setVariable(ConstantesCache.KEY_TIPOS_SUJETO, mapaTipoSujeto);
    variables.setVariable(ConstantesCache.KEY_PAISES, mapaPaises);
    variables.setVariable(ConstantesCache.KEY_SUPUESTOS_RELACION, mapaSupuestosRelacion);
    variables.setVariable(ConstantesCache.KEY_TIPOS_OPERACION, mapaTiposOperacion);
    
    // Each operation type id becomes its own variable, set under the id itself rather than a
    // constant and mapping to that type's operation codes.
    for (String idTipoOperacion : catalogoManager.obtenerIdsTiposOperacion()) {
      Map<?, ?> mapaCodigosOperacion = manejadorCache.obtenerMapaCacheCodigoOperacion(idTipoOperacion);
      variables.setVariable(idTipoOperacion, mapaCodigosOperacion);
    }
    
    variables.setVariable(ConstantesCache.KEY_METODOS_PLENA_COMPETENCIA, mapaMetodosPlenaCompetencia);
    variables.setVariable(ConstantesCache.KEY_MARGEN_UTILIDAD_PERDIDA, mapaMargenUtilidadPerdida);
    

    List<Critica> criticas = new ArrayList<Critica>();
    // Held outside the try so the finally block can close whichever stream is open when an
    // exception occurs.
    FileInputStream xmlFile = null;

    try {
      xmlFile = new FileInputStream(path);
      // Validación de año y RUC
      Anexo anexo = new ParserAnexoOpre().extraerAnexo(xmlFile);
      // Closed right away because the full parse opens a fresh stream from the path.
      UtilidadesStream.cerrarStream(xmlFile);
      // Replaces the list. OpreServicioValidacionAnioImpl returns a new ArrayList, so adding to it
      // works.
      criticas = opreServicioValidacionAnio.validarAnio(anexo.getAnio());

      if (!DimmCoreUtilsCommon.isValidRuc(anexo.getInformante())) {
        criticas.add(new CriticaEstandar(1L, Severidad.ERROR, "El ruc del informante no es válido."));
      }
      // A bad year or RUC stops here, so the body is not checked until the header passes.
      if (criticas.isEmpty()) {
        // Built from the annex, the current date and HashOpre.OPRE, then fed into every detail
        // hash the callback builds.
        final String hashCabecera = HashOpre.obtenerHashCabecera(anexo, new Date(), HashOpre.OPRE);

        
        final AvlTree btree = new AvlTree();
        
        // Called with each company as the parse proceeds, with FormularioXml.processEmpresas
        // passing it in obj[0]. The first sighting of a company is inserted and returns false, and
        // a repeat returns true.
        ValidacionDuplicadosCallback callback = new ValidacionDuplicadosCallback() {
          @Override
          public boolean validate(Object... obj) {
            // Any argument that is not an EmpresaXml keeps the empty detail, so all such calls
            // share one hash and every call after the first reports a duplicate.
            String hashDetalle = "";
            if (obj[0] instanceof EmpresaXml) {
              EmpresaXml item = (EmpresaXml) obj[0];
              hashDetalle = HashOpre.obtenerHashDetalle(hashCabecera, HashOpre.EMPRESA, item.getDenominacion() + item.getCodigoPais()
                  + item.getIdentificacionTributaria());
            }
            // Validación de duplicados
            int encryptedDetail = hashDetalle.hashCode();
            // The tree stores String.hashCode of the detail, so two different details with the
            // same 32-bit code count as the same company.
            if (btree.find(encryptedDetail) != null) {
              return Boolean.TRUE;
            } else {
              btree.insert(encryptedDetail);
            }
            return Boolean.FALSE;
          }
        };
        
        
        btree.makeEmpty();
       
        // The first stream was consumed and closed by the header pass.
        xmlFile = new FileInputStream(path);
        ParserValidacionOpre parser = new ParserValidacionOpre(variables);
        Analisis analisis = parser.parse(callback, xmlFile);
        UtilidadesStream.cerrarStream(xmlFile);
        // Replaces the header-stage list, which had to be empty to reach this branch, with the
        // criticisms extracted from the analysis.
        criticas = CriticasUtils.extraer100Primeras(analisis);
      }
    } catch (FileNotFoundException e) {
      log.error("Error al obtener el archivo. ", e);
      e.printStackTrace();
      // The criticism is appended to whatever the list held at the failure: either the initial
      // empty list or the year and RUC results.
      criticas.add(new CriticaEstandar(1L, Severidad.ERROR, "Error al obtener el archivo."));
    } catch (Exception e) {
      // A null opreServicioValidacionAnio, a missing year property or a parser failure ends here
      // as one generic criticism.
      log.error("Error en la validación el archivo. ", e);
      e.printStackTrace();
      criticas.add(new CriticaEstandar(1L, Severidad.ERROR, "Error en la validación del archivo."));
    } finally {
      UtilidadesStream.cerrarStream(xmlFile);
    }
    return criticas;
  }

  /**
   * Must be set before validarArchivo is called; otherwise the year check throws, and the
   * exception is logged and reported as a criticism.
   */
  public void setOpreServicioValidacionAnio(OpreServicioValidacionAnio opreServicioValidacionAnio) {
    this.opreServicioValidacionAnio = opreServicioValidacionAnio;
  }

}
