package ec.gov.sri.dimm.opre.wizards.editar;

import ec.gov.sri.dimm.core.DimmCoreUtils;
import ec.gov.sri.dimm.opre.persistencia.OpreFormulario;
import ec.gov.sri.dimm.opre.v01.editors.OpreFormularioEditor;
import ec.gov.sri.dimm.opre.v01.editors.OpreFormularioInput;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlFormulario;
import ec.gov.sri.dimm.opre.v01.servicios.OpreFormularioService;
import ec.gov.sri.dimm.principal.factory.BeanFactory;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class OpreEditarWizard extends Wizard implements INewWizard {

	private OpreEditarWizardPage01_editar page1_editar;
	private OpreFormularioService servicioFormulario = (OpreFormularioService) BeanFactory
			.getBean("servicioFormularioOpre");
	public static String ID = "ec.gov.sri.dimm.opre.wizards.FormularioOpreWizard";

	/**
	 * Constructor for OpreEditarWizard.
	 */
	public OpreEditarWizard() {
		super();
		setNeedsProgressMonitor(Boolean.TRUE);
	}

	/**
	 * Adding the page to the wizard.
	 */

	public void addPages() {
		page1_editar = new OpreEditarWizardPage01_editar();
		addPage(page1_editar);
	}

	/**
	 * This method is called when 'Finish' button is pressed in the wizard. It
	 * opens the selected form in its editor.
	 */
	public boolean performFinish() {
		// Obtengo el formulario seleccionado
		editarFormulario();
		return Boolean.TRUE;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.Wizard#getNextPage(org.eclipse.jface.wizard.IWizardPage)
	 */
	@Override
	public IWizardPage getNextPage(IWizardPage page) {
		return super.getNextPage(page);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.Wizard#canFinish()
	 */
	@Override
	public boolean canFinish() {
		return super.canFinish();
	}

	/**
	 * Opens the form chosen on the page in its editor. The stored XML is loaded by id and written
	 * back under the same id, then read again, so the editor input takes its fiscal year and name
	 * from what was just stored.
	 */
	private void editarFormulario() {
		// Requires a selected row. Finish is only enabled after a row click, so the selection
		// index is not -1 here.
		OpreFormulario formulario = page1_editar.getFormularioSeleccionado();
		IWorkbench workbench = PlatformUI.getWorkbench();
		// Uses the first workbench window, which need not be the active one.
		IWorkbenchWindow window = workbench.getWorkbenchWindows()[0];
		IWorkbenchPage page = window.getActivePage();

		OpreXmlFormulario xmlFormulario = servicioFormulario.find(formulario.getId());

		servicioFormulario.storeUpdate(xmlFormulario, formulario.getId());

		// vuelvo a cargar el formulario por si hayan cambios nuevos de nombre
		xmlFormulario = servicioFormulario.find(formulario.getId());

		// A failure to open the editor is shown in a dialog. performFinish still returns true, so
		// the wizard closes either way.
		try {
			page.openEditor(new OpreFormularioInput(formulario.getId(), xmlFormulario.getAnioFiscal(), xmlFormulario.getNombre()),
					OpreFormularioEditor.ID);
		} catch (Exception e) {
			DimmCoreUtils.desplegarError("Error abriendo el formulario.", e);
			e.printStackTrace();
		}

	}
}
