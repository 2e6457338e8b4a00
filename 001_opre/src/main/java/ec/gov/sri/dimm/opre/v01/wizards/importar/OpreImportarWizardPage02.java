/*
 * Wizard page that asks for one year from a read-only drop-down and reports itself complete once a
 * year has been picked. The page starts incomplete. The combo's selection listener clears any
 * error and completes the page when the combo text is non-empty, which lets the wizard move on.
 * The combo is public so the owning wizard can read the chosen year text after the page is done.
 */
package ec.gov.sri.dimm.opre.v01.wizards.importar;

import com.swtdesigner.ResourceManager;

import ec.gov.sri.dimm.opre.Activator;

import java.util.Calendar;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

public class OpreImportarWizardPage02 extends WizardPage {
	public Combo cmbAnio;

	/**
	 * Create the wizard page.
	 */
	public OpreImportarWizardPage02() {
		super("wizardPage");
		setTitle("Periodo de Declaración");
		setDescription("Seleccione el año para continuar.");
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

		// Starting incomplete keeps the wizard from advancing until the combo listener below
		// fires.
		setPageComplete(false);

		Composite container = new Composite(parent, SWT.NO_RADIO_GROUP);
		GridLayout gridLayout = new GridLayout();

		container.setLayout(gridLayout);
		setControl(container);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(container,
				"ec.gov.sri.dimm.opre.ayuda.importar");

		Composite composite = new Composite(container, SWT.NONE);

		GridLayout gridLayout_1 = new GridLayout();

		gridLayout_1.verticalSpacing = 10;
		gridLayout_1.numColumns = 2;

		composite.setLayout(gridLayout_1);

		Label lblAnio = new Label(composite, SWT.NONE);
		lblAnio.setLayoutData(new GridData());
		lblAnio.setText("Año:");

		cmbAnio = new Combo(composite, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);

		cmbAnio.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Only a non-empty pick completes the page, and nothing here turns it back to
				// incomplete afterwards.
				if (!cmbAnio.getText().equals("")) {
					setErrorMessage(null);
					setPageComplete(true);
				}
			}
		});

		GridData gd_cmbAnio = new GridData(SWT.FILL, SWT.CENTER, false, false);
		gd_cmbAnio.widthHint = 70;

		cmbAnio.setLayoutData(gd_cmbAnio);
		// Years are added in ascending order from 2005 up to the current year on the system clock,
		// inclusive, so the list holds anioActual − 2004 entries and the latest year is last.
		int anioActual = Calendar.getInstance().get(Calendar.YEAR);
		for (int i = 2005; i <= anioActual; i++) {
			cmbAnio.add(String.valueOf(i));
		}
		cmbAnio.setFocus();

	}

}
