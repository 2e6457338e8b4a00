/*
 * Form page that fills a JasperReports report and shows it in an embedded viewer. The owning
 * editor must set the report name, data list and parameters before the form content is created,
 * because createFormContent reads these fields once. It wraps the list in a bean-collection data
 * source, fills the report and hands the printed result to the viewer. Any failure is caught and
 * shown as an error dialog instead of breaking the editor.
 */
package ec.gov.sri.dimm.opre.visorjasper;

import com.jasperassistant.designer.viewer.IReportViewer;
import com.jasperassistant.designer.viewer.ViewerComposite;

import ec.gov.sri.dimm.principal.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class OpreVisorJasperPage extends FormPage {

	private String reportName;
	private List dsList;
	private Map params;

	public OpreVisorJasperPage(String id, String title) {
		super(id, title);

	}

	public OpreVisorJasperPage(FormEditor editor, String id, String title) {
		super(editor, id, title);

	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		FormToolkit toolkit = managedForm.getToolkit();
		ScrolledForm form = managedForm.getForm();

		form.setText("Talón Resumen");

		Composite body = form.getBody();

		body.setLayout(new FillLayout(SWT.VERTICAL));
		toolkit.paintBordersFor(body);
		ViewerComposite viewer = new ViewerComposite(body, SWT.NULL);
		IReportViewer reportViewer = viewer.getReportViewer();

		JasperPrint jasperPrint = null;

		// A null parameter map is replaced with an empty one, so the fill always receives a map.
		Map parametros = getParams();
		if (parametros == null) {
			parametros = new HashMap();
		}

		// Each element of dsList becomes one report record, with fields read from the bean's
		// properties by name.
		JRDataSource ds = new JRBeanCollectionDataSource(dsList);

		try {
			// reportName is passed as the compiled report's file name, and the report is filled
			// from that file.
			jasperPrint = JasperFillManager.fillReport(reportName, parametros,
					ds);
			// An empty result still reaches the viewer after the message, so the user sees a blank
			// document rather than no viewer at all.
			if (jasperPrint.getPages().size() == 0) {
				Utils.showMessage("Error", "No existen datos para el reporte.",
						SWT.ICON_ERROR | SWT.OK);
			}
			reportViewer.setDocument(jasperPrint);
		} catch (Throwable e) {
			Utils.showMessage("Error", "No se pudo generar el reporte.", SWT.ICON_ERROR | SWT.OK);
			e.printStackTrace();
		}

	}

	public List getDsList() {
		return dsList;
	}

	public void setDsList(List dsList) {
		this.dsList = dsList;
	}

	public Map getParams() {
		return params;
	}

	public void setParams(Map params) {
		this.params = params;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}
}
