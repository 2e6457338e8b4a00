/*
 * Checks a declared annex year against a lower bound read once from anios.properties and against
 * the current calendar year, adding one error criticism for each bound broken.
 */
package ec.gov.sri.dimm.opre.validacion.servicios.impl;

import ec.gov.sri.dimm.opre.validacion.servicios.OpreServicioValidacionAnio;
import ec.gov.sri.dimm.opre.validacion.utils.ResourceUtils;
import ec.gov.sri.validacion.Critica;
import ec.gov.sri.validacion.CriticaEstandar;
import ec.gov.sri.validacion.Severidad;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

public class OpreServicioValidacionAnioImpl implements OpreServicioValidacionAnio {

  private static final String ANIOS_PROPERTIES = "anios.properties";
  private static Properties properties = null;

  public static void getProperties() {
    // The field is assigned before loading, so after a failed load later calls find it non-null
    // and skip the load; validarAnio then throws because anioPermitido is absent.
    if (properties == null) {
      properties = new Properties();
      try (InputStream is = ResourceUtils.loadStream(ANIOS_PROPERTIES)) {
        properties.load(is);
      } catch (IOException e) {
        e.printStackTrace();
        throw new RuntimeException("No se encuentra el archivo " + ANIOS_PROPERTIES);
      }
    }
  }

  @Override
  public List<Critica> validarAnio(int anio) {

    getProperties();

    List<Critica> criticas = new ArrayList<Critica>();
    String anioPermitido = properties.getProperty("anioPermitido");
    if (anioPermitido == null) {
      throw new RuntimeException("No existe la propiedad solicitada anioPermitido");
    }
    // With anioPermitido 2015, anio 2014 gives an error and 2015 passes; a non-numeric value
    // throws NumberFormatException.
    if (Integer.valueOf(anioPermitido) > anio) {
      criticas.add(new CriticaEstandar(1L, Severidad.ERROR, "El año mínimo permitido es " + anioPermitido + "."));
    }

    Calendar cal = Calendar.getInstance();
    // Only a year after the current one fails, so the current year itself is accepted.
    if (cal.get(Calendar.YEAR) < anio) {
      criticas.add(new CriticaEstandar(1L, Severidad.ERROR, "El año del anexo no puede superar el año " + cal.get(Calendar.YEAR)
          + "."));
    }

    return criticas;
  }

}
