/*
 * Stand-in de la librería JasperAssistant (no disponible): visor de un
 * reporte JasperReports ya llenado.
 */
package com.jasperassistant.designer.viewer;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * <b>Visor de reportes.</b>
 */
public interface IReportViewer {

	/**
	 * Muestra las p&aacute;ginas del reporte llenado.
	 */
	public void setDocument(JasperPrint document);
}
