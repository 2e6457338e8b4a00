/*
 * Form editor that hosts a single report page: addPages copies the report name, data list and
 * parameters from its OpreVisorJasperInput onto a new OpreVisorJasperPage and takes the tab title
 * from the input. Saving does nothing and Save As is refused.
 */
package ec.gov.sri.dimm.opre.visorjasper;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

public class OpreVisorJasperEditorManejo extends FormEditor {
	public static String ID = "ec.gov.sri.dimm.opre.visorjasper.OpreVisorJasperEditorManejo";

	public void doSave(IProgressMonitor monitor) {
	}

	public void doSaveAs() {
	}

	public boolean isSaveAsAllowed() {

		return false;
	}

	protected void addPages() {
		try {

			IEditorInput editorInput = getEditorInput();
			// The editor must be opened with an OpreVisorJasperInput, or this cast throws
			// ClassCastException.
			OpreVisorJasperInput opreVisorJasperInput = (OpreVisorJasperInput) editorInput;
			OpreVisorJasperPage form = new OpreVisorJasperPage(this, "id", " ");
			form.setReportName(opreVisorJasperInput.getReportName());
			form.setDsList(opreVisorJasperInput.getDsList());
			form.setParams(opreVisorJasperInput.getParams());
			this.setPartName(opreVisorJasperInput.getReportTitle());
			addPage(form);
		} catch (PartInitException e) {
			e.printStackTrace();
		}
	}

}
