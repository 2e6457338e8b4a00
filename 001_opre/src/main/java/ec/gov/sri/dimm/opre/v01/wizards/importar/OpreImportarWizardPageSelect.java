/*
 * Wizard page with two radio buttons that choose whether the import works on an XML file or a text
 * file. Each button's listener stores the choice in the instance field read by getTipo and also in
 * the static SELECCION, then completes the page. The page begins incomplete, so one button must be
 * clicked before the wizard proceeds.
 */
package ec.gov.sri.dimm.opre.v01.wizards.importar;

import com.swtdesigner.ResourceManager;

import ec.gov.sri.dimm.opre.Activator;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

public class OpreImportarWizardPageSelect extends WizardPage {

	/**
	 * ARCHIVO and TEXTO are the two values that tipo and SELECCION take; all three statics are
	 * mutable fields, not constants.
	 */
	public static int ARCHIVO = 0;
	public static int TEXTO   = 1;
	/**
	 * Being static, the last choice made on any instance is visible class-wide and outlives the
	 * page; it starts equal to ARCHIVO.
	 */
	public static int SELECCION = 0;
	private int tipo;

	public int getTipo() {
		return tipo;
	}

	/**
	 * Create the wizard page.
	 */
	public OpreImportarWizardPageSelect() {
		super("wizardPage");
		setTitle("Validación de anexos");
		setDescription("Seleccione el tipo de archivo que desea validar y/o editar");
		// Defaulting to ARCHIVO means getTipo reports the XML option even before any click,
		// although the page stays incomplete until a button is chosen.
		tipo = ARCHIVO;
		setImageDescriptor(ResourceManager
				.getPluginImageDescriptor(Activator.getDefault(),
						"icons/logowizards.jpg"));
	}

	/**
	 * Create contents of the wizard page.
	 * 
	 * @param parent
	 */
	public void createControl(Composite parent) {
		setPageComplete(false);

		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		setControl(container);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(container,
				"ec.gov.sri.dimm.opre.ayuda.importar");

		Button rbNuevo = new Button(container, SWT.RADIO);
		
		rbNuevo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				tipo = ARCHIVO;
				SELECCION = ARCHIVO;
				setPageComplete(true);
			}
		});
		rbNuevo.setText("*.XML (Archivo tipo xml)");

		Button rbEditar = new Button(container, SWT.RADIO);
		rbEditar.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				tipo = TEXTO;
				SELECCION = TEXTO;
				setPageComplete(true);
			}
		});
		rbEditar.setText("*.TXT (Archivo tipo texto)");
	}

	
}
