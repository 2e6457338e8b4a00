/*
 * Eclipse Forms editor that shows a single page built from the form id, year and name carried by
 * its editor input. Saving does nothing and Save As is turned off.
 */
package ec.gov.sri.dimm.opre.v01.editors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

public class OpreFormularioEditor extends FormEditor{
	
	/**
	 * Must match the editor id used when opening, as in EditorCreator2006.
	 */
	public static String ID = "ec.gov.sri.dimm.opre.v01.editors.OpreFormularioEditor";
	
	
	@Override
	protected void addPages() {
		
		try {
			
			// The cast needs the editor to have been opened with an OpreFormularioInput. Any other
			// input type throws ClassCastException, which this catch does not handle.
			OpreFormularioInput input = (OpreFormularioInput)getEditorInput();			
			OpreFormularioPage01 form = new OpreFormularioPage01(this, "id", " ", input.getIdFormulario(), input.getAnio(), input.getNombre());
			
			addPage(form);
			
		} catch (PartInitException e) {

			e.printStackTrace();
		}
	}

	@Override
	public void doSave(IProgressMonitor arg0) {
		
	}

	@Override
	public void doSaveAs() {
		
	}

	@Override
	public boolean isSaveAsAllowed() {
	
		return false;
	}

	
}
