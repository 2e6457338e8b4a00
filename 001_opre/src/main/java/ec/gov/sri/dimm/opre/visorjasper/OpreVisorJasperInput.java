/*
 * Editor input that carries what the report viewer needs: the report name, the data list, the
 * parameter map and a tab title. It reports that it does not exist and returns no persistable
 * element, so the workbench has nothing to save for it between sessions.
 */
package ec.gov.sri.dimm.opre.visorjasper;

import java.util.List;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class OpreVisorJasperInput implements IEditorInput {

	private String reportName;
	private List dsList;
	private Map params;
	/**
	 * Default tab title, used unless setReportTitle replaces it.
	 */
	private String reportTitle = "Talon Resumen-OPRE";

	public String getReportTitle() {
		return reportTitle;
	}

	public void setReportTitle(String titulo) {
		this.reportTitle = titulo;
	}

	public List getDsList() {
		return dsList;
	}

	public void setDsList(List dsList) {
		this.dsList = dsList;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public boolean exists() {

		return false;
	}

	public ImageDescriptor getImageDescriptor() {

		return null;
	}

	public String getName() {

		return "VisorJasperInput";
	}

	public IPersistableElement getPersistable() {

		return null;
	}

	public String getToolTipText() {

		return "getToolTipText";
	}

	public Object getAdapter(Class adapter) {

		return null;
	}

	public Map getParams() {
		return params;
	}

	public void setParams(Map params) {
		this.params = params;
	}

}
