/*
 * Final wizard page, where the user picks the file to import through a file dialog; the wizard
 * reads the chosen path through getFilePath when Finish is pressed. The dialog's extension filter
 * comes from the static SELECCION field of the selection page, *.xml for the file type and *.txt
 * for the text type. The page is marked complete once a path is chosen.
 */
package ec.gov.sri.dimm.opre.v01.wizards.importar;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class OpreImportWizardPage00 extends WizardPage {

	private Text txt_nombreArchivo;

	/**
	 * Null until the dialog returns a path, and set back to null when the dialog is cancelled.
	 */
	private String filePath = null;

	public OpreImportWizardPage00() {
		super("wizardPage");
		
		setTitle("Carga de Archivos");
		setDescription("Seleccione el archivo que desea validar y/o editar");
	}

	/**
	 * Create contents of the wizard.
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		container.setLayout(new FormLayout());

		setControl(container);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(container, "ec.gov.sri.dimm.opre.ayuda.importar");

		Composite composite = new Composite(container, SWT.NONE);
		FormData fd_composite = new FormData();
		fd_composite.bottom = new FormAttachment(0, 38);
		fd_composite.top = new FormAttachment(0, 5);
		fd_composite.right = new FormAttachment(0, 422);
		fd_composite.left = new FormAttachment(0, 5);
		composite.setLayoutData(fd_composite);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		composite.setLayout(gridLayout);

		Label archivoLabel = new Label(composite, SWT.NONE);
		archivoLabel.setText("Archivo");

		txt_nombreArchivo = new Text(composite, SWT.BORDER);
		GridData gd_txt_nombreArchivo = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd_txt_nombreArchivo.widthHint = 305;
		txt_nombreArchivo.setLayoutData(gd_txt_nombreArchivo);

		Button buscarButton = new Button(composite, SWT.NONE);
		buscarButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				buscarArchivo();
			}
		});
		buscarButton.setText("Buscar");
		// At creation filePath is null, so checkCompleto only sets the error message, and the page
		// starts incomplete.
		checkCompleto();
		setPageComplete(false);
	}

	private void buscarArchivo() {
		FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
		dialog.setText("Abrir");
		// Starts browsing in the current working directory.
		dialog.setFilterPath(".");
		String[] filterExt = { "*.xml" };
		String[] filterExt1 = { "*.txt" };
		// Reads the static SELECCION value rather than an instance of the selection page, so the
		// filter follows whatever type was last stored there.
		if (OpreImportarWizardPageSelect.SELECCION == OpreImportarWizardPageSelect.ARCHIVO) {
			dialog.setFilterExtensions(filterExt);
		}

		if (OpreImportarWizardPageSelect.SELECCION == OpreImportarWizardPageSelect.TEXTO) {
			dialog.setFilterExtensions(filterExt1);
		}

		// FileDialog.open returns null on cancel, which clears the text and the path.
		filePath = dialog.open();
		// the dialog returns null when cancelled
		txt_nombreArchivo.setText(filePath != null ? filePath : "");
		checkCompleto();
	}

	public String getFilePath() {
		return filePath;
	}

	/**
	 * The null branch shows the message but leaves completion as it was, so a later cancel keeps
	 * the page complete; performFinish checks the path for null.
	 */
	private void checkCompleto() {
		if (filePath != null) {
			setMessage("Haga click en finalizar para validar el archivo");
			setErrorMessage(null);
			setPageComplete(true);
		} else {
			setErrorMessage("Seleccione un archivo");
		}
	}
}
