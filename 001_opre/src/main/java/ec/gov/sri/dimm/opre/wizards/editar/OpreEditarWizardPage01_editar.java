/*
 * Shows the saved forms in a single-column-of-rows table where the user either picks one to open
 * or deletes one. The `formularios` list and the table rows are filled together, in the same
 * order, so a row index doubles as a list index. Selecting a row enables the delete button and
 * marks the page complete. On Finish, `OpreEditarWizard` calls `getFormularioSeleccionado` to get
 * the chosen form. Deleting asks for confirmation, removes the form through the service, then
 * rebuilds both the list and the rows from scratch.
 */
package ec.gov.sri.dimm.opre.wizards.editar;

import com.swtdesigner.ResourceManager;

import ec.gov.sri.dimm.opre.Activator;
import ec.gov.sri.dimm.opre.persistencia.OpreFormulario;
import ec.gov.sri.dimm.opre.v01.servicios.OpreFormularioService;
import ec.gov.sri.dimm.opre.validacion.modeloXml.OperacionXml;
import ec.gov.sri.dimm.principal.factory.BeanFactory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

public class OpreEditarWizardPage01_editar extends WizardPage {
	public List<OperacionXml> operaciones = new ArrayList<OperacionXml>();
	private OpreFormularioService servicioFormulario = (OpreFormularioService) BeanFactory
			.getBean("servicioFormularioOpre");
	private List<OpreFormulario> formularios = null;
	private Table table;
	private Button eliminarButton;

	public OpreEditarWizardPage01_editar() {
		super("wizardPage");
		setTitle("Listado de Anexos Existentes");
		setDescription("Seleccione un anexo para continuar");
		setImageDescriptor(ResourceManager.getPluginImageDescriptor(Activator.getDefault(),
				"icons/logowizards.jpg"));
	}

	public void createControl(Composite parent) {

		// The page starts incomplete, so Finish stays disabled until a row is selected.
		setPageComplete(Boolean.FALSE);
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		setControl(container);

		// provide help
		PlatformUI.getWorkbench().getHelpSystem().setHelp(container,
				"ec.gov.sri.dimm.opre.ayuda.editar");

		table = new Table(container, SWT.FULL_SELECTION | SWT.BORDER);
		table.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				/* habilitar el botón de eliminar */
				eliminarButton.setEnabled(Boolean.TRUE);
				seleccionarFormulario();
			}
		});
		table.setLinesVisible(Boolean.TRUE);
		table.setHeaderVisible(Boolean.TRUE);
		GridData tableGd = new GridData(SWT.FILL, SWT.TOP, Boolean.TRUE, Boolean.FALSE);
		tableGd.heightHint = 132;
		table.setLayoutData(tableGd);

		TableColumn numeroColumna = new TableColumn(table, SWT.NONE);
		numeroColumna.setWidth(21);
		numeroColumna.setText("Nro.");

		TableColumn nombreColumna = new TableColumn(table, SWT.NONE);
		nombreColumna.setWidth(435);
		nombreColumna.setText("Nombre");

		TableColumn fechaColumna = new TableColumn(table, SWT.NONE);
		fechaColumna.setWidth(150);
		fechaColumna.setText("Fecha de Modificación");
		
		/* botón de eliminar */
		eliminarButton = new Button(container, SWT.NONE);
		eliminarButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				eliminarFormulario();
			}
		});
		eliminarButton.setEnabled(Boolean.FALSE);
		eliminarButton.setText("Eliminar");

		listarFormularios();
	}
	
	private void listarFormularios() {
		// Each call replaces the list and appends one row per entry, in order. For example, the
		// third form gets row index 2 and the label "3". Callers must clear the table first, as
		// `eliminarFormulario` does, or the old rows would remain and indexes would drift.
		formularios = servicioFormulario.list();
		int idx = 1;
		for (OpreFormulario item : formularios) {
			TableItem titem = new TableItem(table, SWT.NONE);
			titem.setText(0, String.valueOf(idx));
			titem.setText(1, item.getNombre());
			titem.setText(2, item.getFecha());
			idx++;
		}

	}

	private void seleccionarFormulario() {
		if (table.getSelection() != null) {
			setErrorMessage(null);
			setPageComplete(Boolean.TRUE);
		} else {
			setErrorMessage("Seleccione el año para continuar");
			setPageComplete(Boolean.FALSE);
		}
	}

	/**
	 * Returning null makes this the only page, so Finish is the only way forward.
	 */
	public IWizardPage getNextPage() {
		return null;
	}

	public OpreFormulario getFormularioSeleccionado() {
		// Row index equals list index because of how `listarFormularios` fills both. A row must be
		// selected here, since `getSelectionIndex` returns -1 when none is.
		int idx = table.getSelectionIndex();
		return formularios.get(idx);
	}
	
	private void eliminarFormulario() {
		// The dialog is modal, and only a Yes answer deletes the form. No leaves everything
		// untouched.
		MessageBox messageBox = new MessageBox(this.getShell(), SWT.APPLICATION_MODAL | SWT.YES | SWT.NO);
		messageBox.setText("Advertencia");
		messageBox.setMessage("Esta seguro que desea eliminar el formulario con sus empresas y operaciones");

		if (messageBox.open() == SWT.YES) {
			/* eliminacón de formulario */
			int itemSeleccionado = this.table.getSelectionIndex();
			OpreFormulario form = this.formularios.get(itemSeleccionado);
			
			servicioFormulario.delete(form.getId());
			
			this.table.removeAll();
			listarFormularios();
			/* la tabla recargada no tiene selección */
			eliminarButton.setEnabled(Boolean.FALSE);
			// Completion is reset so Finish cannot run with nothing selected after the reload.
			setPageComplete(Boolean.FALSE);
		}
	}
	
}
