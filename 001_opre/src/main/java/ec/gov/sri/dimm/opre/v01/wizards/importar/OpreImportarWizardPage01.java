/*
 * Wizard page for choosing the taxpayer whose RUC goes on a new form. The page lists every
 * taxpayer from the contribuyente service in a table and lets the user create, edit or delete
 * entries through the ManejoRucs dialog. After each change the list and table are reloaded. getRuc
 * returns the RUC of the selected row and is read by the wizard when it stores the draft form.
 */
package ec.gov.sri.dimm.opre.v01.wizards.importar;

import com.swtdesigner.ResourceManager;

import ec.gov.sri.dimm.opre.Activator;
import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.dimm.principal.formas.ManejoRucs;
import ec.gov.sri.dimm.principal.persistencia.Contribuyente;
import ec.gov.sri.dimm.principal.servicios.ServicioContribuyente;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

public class OpreImportarWizardPage01 extends WizardPage {

	/**
	 * Kept in the same order as the table rows, so a table selection index is also the index into
	 * this list.
	 */
	private List<Contribuyente> rucs = new ArrayList<Contribuyente>();

	private Table table;
	private Button editarButton;
	private Button eliminarButton;

	/**
	 * Index of the last edited row, reselected after the table reloads; -1 means no row should be
	 * reselected.
	 */
	private int select = -1;

	public OpreImportarWizardPage01() {
		super("wizardPage");
		
		setTitle("RUC del Contribuyente");
		setDescription("Seleccione el RUC del contribuyente. Si no aparece en la lista, puede ingresar nuevos RUC");
		setImageDescriptor(ResourceManager.getPluginImageDescriptor(Activator.getDefault(), "icons/logowizards.jpg"));
	}

	@Override
	public void createControl(Composite parent) {
		setPageComplete(false);
		Composite container = new Composite(parent, SWT.NULL);

		setControl(container);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(container, "ec.gov.sri.dimm.opre.ayuda.importar");

		table = new Table(container, SWT.FULL_SELECTION | SWT.BORDER);
		table.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Selecting a row enables editing and deleting and completes the page, which lets
				// the wizard move on to the year page.
				if (table.getSelection() != null) {
					editarButton.setEnabled(true);
					eliminarButton.setEnabled(true);
					setErrorMessage(null);
					setPageComplete(true);
				} else {
					setErrorMessage("Seleccione el año para continuar");
					setPageComplete(false);
				}
			}
		});
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		table.setBounds(10, 10, 462, 159);

		TableColumn newColumnTableColumn = new TableColumn(table, SWT.NONE);
		newColumnTableColumn.setWidth(100);
		newColumnTableColumn.setText("RUC");

		TableColumn newColumnTableColumn_1 = new TableColumn(table, SWT.NONE);
		newColumnTableColumn_1.setWidth(271);
		newColumnTableColumn_1.setText("Razón Social");

		Button btnAgregar = new Button(container, SWT.NONE);
		btnAgregar.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				manejarRUCs();
			}
		});
		btnAgregar.setText("Crear RUC");
		btnAgregar.setBounds(10, 175, 82, 27);

		eliminarButton = new Button(container, SWT.NONE);
		eliminarButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				eliminarContribuyente();
			}
		});
		eliminarButton.setText("Eliminar");
		eliminarButton.setBounds(186, 175, 82, 27);

		editarButton = new Button(container, SWT.NONE);
		editarButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				editarRuc();
			}
		});
		// Both buttons start disabled in effect, because select is -1 at creation and listarRuc
		// then disables editing and deleting.
		editarButton.setEnabled(false);
		editarButton.setText("Editar");
		editarButton.setBounds(98, 175, 82, 27);

		/*
		 * Cargar datos en la tabla
		 */
		listarRuc();
	}

	/**
	 * Reloads after the dialog closes so that a created RUC appears; select is left unchanged.
	 */
	private void manejarRUCs() {
		ManejoRucs dlg = new ManejoRucs(getShell());
		dlg.open();
		listarRuc();
	}

	/**
	 * Clears and refills both the list and the table so that their indexes stay aligned.
	 */
	private void listarRuc() {
		ServicioContribuyente servicio = (ServicioContribuyente) BeanFactory.getBean("servicioContribuyente");
		rucs.clear();
		table.removeAll();
		rucs.addAll(servicio.list());
		for (Contribuyente tmp : rucs) {
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(0, tmp.getRuc());
			item.setText(1, tmp.getRazonSocial());
		}

		// Reselects the edited row by position; after a deletion select is -1, so nothing is
		// selected and the page waits for a new selection.
		if (select != -1) {
			table.select(select);
		} else {
			editarButton.setEnabled(false);
			eliminarButton.setEnabled(false);
			setPageComplete(false);
		}
	}

	/**
	 * Requires a selected row, which page completion ensures; with no selection the index is -1
	 * and rucs.get throws.
	 */
	public String getRuc() {
		int itemSeleccionado = table.getSelectionIndex();
		Contribuyente contribuyente = rucs.get(itemSeleccionado);
		return contribuyente.getRuc();
	}

	private void eliminarContribuyente() {
		MessageBox messageBox = new MessageBox(getShell(), SWT.APPLICATION_MODAL | SWT.YES | SWT.NO);
		messageBox.setText("Advertencia");
		messageBox.setMessage("Está seguro que desea eliminar el registro");
		if (messageBox.open() == SWT.YES) {
			// Deletes by the taxpayer's id, then resets select so that the reload selects nothing
			// and the page becomes incomplete.
			ServicioContribuyente servicio = (ServicioContribuyente) BeanFactory.getBean("opreServicioContribuyente");
			int itemSeleccionado = table.getSelectionIndex();
			Contribuyente contribuyente = rucs.get(itemSeleccionado);
			servicio.delete(contribuyente.getId());
			select = -1;
			listarRuc();
		}
	}

	private void editarRuc() {
		// Remembers the row by position so that listarRuc can reselect it after the dialog saves.
		select = table.getSelectionIndex();
		Contribuyente contribuyente = rucs.get(select);
		ManejoRucs dlg = new ManejoRucs(getShell(), contribuyente);
		dlg.open();
		listarRuc();
	}
}
