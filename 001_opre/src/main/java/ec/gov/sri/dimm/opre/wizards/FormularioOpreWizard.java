/*
 * Two-step wizard that creates a new form: the first page picks a taxpayer RUC and the second
 * picks a fiscal year. On Finish it builds an OpreXmlFormulario from those two values and asks the
 * year service bean for the editor creator that matches the year. It then opens the editor. The
 * service is fetched from BeanFactory when the wizard object is constructed, before any page
 * exists.
 */
package ec.gov.sri.dimm.opre.wizards;

import ec.gov.sri.dimm.core.DimmCoreUtils;
import ec.gov.sri.dimm.opre.servicios.OpreEditorCreator;
import ec.gov.sri.dimm.opre.servicios.OpreServicioBusquedaAnio;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlFormulario;
import ec.gov.sri.dimm.principal.factory.BeanFactory;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class FormularioOpreWizard extends Wizard implements INewWizard {
	private FormularioOpreWizardPage01 page1;
	private FormularioOpreWizardPage02 page2;
	OpreServicioBusquedaAnio servicio = (OpreServicioBusquedaAnio) BeanFactory
			.getBean("opreServicioAnios");

	public static String ID = "ec.gov.sri.dimm.opre.wizards.FormularioOpreWizard";

	public FormularioOpreWizard() {
		super();
		setNeedsProgressMonitor(true);
	}

	public void addPages() {
		page1 = new FormularioOpreWizardPage01();
		addPage(page1);
		page2 = new FormularioOpreWizardPage02();
		addPage(page2);
	}

	/**
	 * Called when the 'Finish' button is pressed; creates the new form for
	 * the selected RUC and year.
	 */
	public boolean performFinish() {

		// performFinish returns true in every case, so the wizard closes even when the form could
		// not be created.
		nuevoFormulario();

		return true;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	@Override
	public IWizardPage getNextPage(IWizardPage page) {
		// page1 always leads to page2; any other page falls back to the default page order.
		if (page == page1) {
			return page2;
		}

		return super.getNextPage(page);
	}

	@Override
	public boolean canFinish() {
		return super.canFinish();
	}

	private void nuevoFormulario() {

		OpreXmlFormulario formulario = new OpreXmlFormulario();
		String strAnio = page2.cmbAnio.getText();
		// Combo entries are digit strings built from years, so a picked entry parses directly to
		// its int year.
		int anio = Integer.parseInt(strAnio);
		String strInformante = page1.getRuc();

		formulario.setAnioFiscal(anio);
		formulario.setInformante(strInformante);

		// Failures while looking up or creating the editor are shown in an error dialog rather
		// than thrown out of the wizard.
		try {
			OpreEditorCreator editor = servicio.getEditor(
					formulario.getAnioFiscal(), null);

			editor.createEditor(formulario);

		} catch (Throwable ex) {
			DimmCoreUtils.desplegarError("Error creando formulario.", ex);
		}

	}

}
