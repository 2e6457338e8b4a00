/*
 * Wizard page that lists the saved taxpayers in a two-column table (RUC and business name) and
 * lets the user pick, edit or delete one. The rucs list and the table rows are filled in the same
 * order, so a table index is also an index into rucs. listarRuc rebuilds both from the
 * contribuyente service after each change. The select field holds the row to reselect after an
 * edit and is reset to -1 after a delete. The page is complete only while a row is selected, and
 * the wizard reads that row through getRuc.
 */
package ec.gov.sri.dimm.opre.wizards;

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

public class FormularioOpreWizardPage01 extends WizardPage {

	/**
	 * Entry i backs table row i, and it is refilled together with the table.
	 */
	private List<Contribuyente> rucs = new ArrayList<Contribuyente>();

	private Table table;
	private Button editarButton;
	private Button eliminarButton;
	/**
	 * Holds -1 when the next reload should select no row.
	 */
	private int select = -1;

	/**
	 * Create the wizard page.
	 */
	public FormularioOpreWizardPage01() {
		super("wizardPage");
		setTitle("RUC del Contribuyente");
		setDescription("Seleccione el RUC del contribuyente. Si no aparece en la lista, puede ingresar nuevos RUC");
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
		setControl(container);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(container,
				"ec.gov.sri.dimm.opre.ayuda.nuevo");

		table = new Table(container, SWT.BORDER | SWT.FULL_SELECTION);
		// Selecting a row enables Editar and Eliminar and completes the page, so the wizard can
		// move to the year page.
		table.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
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
		// The container has no layout, so the table and buttons are placed with absolute pixel
		// bounds.
		table.setBounds(10, 10, 462, 159);

		TableColumn newColumnTableColumn = new TableColumn(table, SWT.NONE);
		newColumnTableColumn.setWidth(100);
		newColumnTableColumn.setText("RUC");

		TableColumn newColumnTableColumn_1 = new TableColumn(table, SWT.NONE);
		newColumnTableColumn_1.setWidth(271);
		newColumnTableColumn_1.setText("Razón Social");

		eliminarButton = new Button(container, SWT.NONE);
		eliminarButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				eliminarContribuyente();
			}
		});
		eliminarButton.setText("Eliminar");
		eliminarButton.setEnabled(false);
		eliminarButton.setBounds(104, 175, 82, 27);

		editarButton = new Button(container, SWT.NONE);
		editarButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				editarRuc();
			}
		});
		editarButton.setEnabled(false);
		editarButton.setText("Editar");
		editarButton.setBounds(10, 175, 82, 27);
		// The first load runs with select still at -1, so the buttons start disabled and the page
		// starts incomplete.
		listarRuc();
		table.setFocus();
	}

	private void listarRuc() {
		ServicioContribuyente servicio = (ServicioContribuyente) BeanFactory
				.getBean("servicioContribuyente");
		// Both collections are emptied before refilling, which keeps rucs and the table rows
		// aligned index for index.
		rucs.clear();
		table.removeAll();
		rucs.addAll(servicio.list());
		for (Contribuyente tmp : rucs) {
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(0, tmp.getRuc());
			item.setText(1, tmp.getRazonSocial());
		}
		// Reselects the edited row by index; after a deletion select is -1, so nothing is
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
	 * Expects a selected row; the selected table index maps straight into rucs because both were
	 * filled in the same order.
	 */
	public String getRuc() {
		int itemSeleccionado = table.getSelectionIndex();
		Contribuyente contribuyente = rucs.get(itemSeleccionado);
		return contribuyente.getRuc();
	}

	private void eliminarContribuyente() {
		MessageBox messageBox = new MessageBox(this.getShell(),
				SWT.APPLICATION_MODAL | SWT.YES | SWT.NO);
		messageBox.setText("Advertencia");
		messageBox.setMessage("Está seguro que desea eliminar el registro?");
		// Nothing is deleted unless the user answers Yes in the modal dialog.
		if (messageBox.open() == SWT.YES) {
			ServicioContribuyente servicio = (ServicioContribuyente) BeanFactory
					.getBean("opreServicioContribuyente");
			int itemSeleccionado = table.getSelectionIndex();
			Contribuyente contribuyente = rucs.get(itemSeleccionado);

			servicio.delete(contribuyente.getId());
			// Resetting to -1 makes the reload below select nothing, disable both buttons and mark
			// the page incomplete.
			select = -1;
			listarRuc();
		}
	}

	private void editarRuc() {
		// The row index is remembered so listarRuc can reselect the same row once the list has
		// been reloaded with any edits.
		select = table.getSelectionIndex();
		Contribuyente contribuyente = rucs.get(select);
		ManejoRucs dlg = new ManejoRucs(getShell(), contribuyente);
		dlg.open();
		listarRuc();
	}

}
