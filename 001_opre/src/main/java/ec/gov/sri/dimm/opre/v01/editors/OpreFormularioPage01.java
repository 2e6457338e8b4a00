/*
 * Builds a form page where the user keeps a list of foreign companies for one form and, for each
 * company, a list of operations, storing every change through service beans and producing an XML
 * file or a summary slip from the stored data. createFormContent loads the catalogues, builds the
 * companies table, the company editor, and the operations table with its operation editor, and
 * then loads the form's companies. The lists empresas and operaciones line up index for index with
 * the rows of their tables, and idEmpresa and idOperacion decide between storing a new record (0)
 * and updating an existing one. Each Aceptar button validates the fields, stores the record,
 * reloads its list from the service and redraws the table, and the redraw resets the id.
 * generarTalonXml writes the stored data to a file and checks it against the schema and then the
 * business rules, and it produces output only when both checks pass.
 */
package ec.gov.sri.dimm.opre.v01.editors;

import ec.gov.sri.anexo.opre.v01.EmpresaType;
import ec.gov.sri.anexo.opre.v01.SeleccionType;
import ec.gov.sri.anexo.servicio.core.utils.CriticasUtils;
import ec.gov.sri.dimm.comun.NumericListener;
import ec.gov.sri.dimm.comun.utils.DimmComunUtils;
import ec.gov.sri.dimm.core.DimmCoreUtils;
import ec.gov.sri.dimm.opre.Activator;
import ec.gov.sri.dimm.opre.acciones.OpreReporteTalonAction;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlEmpresa;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlOperacion;
import ec.gov.sri.dimm.opre.v01.servicios.OpreEmpresaService;
import ec.gov.sri.dimm.opre.v01.servicios.OpreOperacionService;
import ec.gov.sri.dimm.opre.v01.servicios.OpreServicioGenerarXML;
import ec.gov.sri.dimm.opre.validacion.OpreCatalogoItem;
import ec.gov.sri.dimm.opre.validacion.OpreCatalogoItemTipoCodigoOperacion;
import ec.gov.sri.dimm.opre.validacion.OpreCatalogosManager;
import ec.gov.sri.dimm.opre.validacion.servicios.OpreServicioValidacion;
import ec.gov.sri.dimm.opre.validacion.servicios.utils.ValidacionSchema;
import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.validacion.Analisis;
import ec.gov.sri.validacion.Critica;

import java.io.FileInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ColumnLayout;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * This class defines a page in the multi-page form editor.
 */
public class OpreFormularioPage01 extends FormPage {

	/**
	 * Option keys passed by the two buttons to generarTalonXml, which compares them with equals to
	 * pick XML generation or the slip report.
	 */
	private static final String XML = "XML";
	private static final String TALON = "TALON";
	/**
	 * Widgets created in createFormContent; the helper methods below read, fill and reset them, so
	 * none of those methods may run before the page content has been built.
	 */
	private Combo cmbMargenUtilidadPerdida;
	private Combo cmbTipoOperacion;
	private Table table_empresas;
	private Combo cmbCodigoOperacion;
	private Text txtValorOperacion;
	private Text txtNumeroOperaciones;
	private Text txtPorcentajeMargen;
	private Combo cmbMetodoCompetencia;
	private Combo cmbSupuestosRelacion;
	private Combo cmbTipoSujeto;
	private Combo cmbPaisDomicilio;
	private Text txtIdentificacionTributaria;
	private Text txtDireccionEmpresa;
	private Text txtDenominacionSujeto;
	private Table tableOperaciones;
	private Button btnNuevo;
	private Button btnEliminarEmpresa;
	private Section EmpresaSection;
	private Section OperacionesSection;
	private Section OperacionSection;
	private Section EmpresasSection;
	private Button btnEliminarOperacion;
	private Button nuevoButton;
	private Button btnGenerar;
	private Text txtAjustePtf;
	private Text txtTotalAjustes;

	/**
	 * Form key used to list, check and store companies and to build the XML file; it comes from
	 * the constructor and does not change.
	 */
	private int idFormulario;
	/**
	 * Company the editor and the operations belong to; 0 means the next company Aceptar stores a
	 * new company, and a value other than 0 updates that company and becomes the owner of any
	 * stored operation.
	 */
	private int idEmpresa;
	/**
	 * Row index of the last click in the operations table; it is used at once to fetch the
	 * matching entry of operaciones.
	 */
	private int itemOperacion;
	/**
	 * Greater than 0 means the operation Aceptar updates that stored operation; 0 makes it store a
	 * new one under idEmpresa.
	 */
	private int idOperacion;
	/**
	 * Fiscal year, passed as a string to generarXml when the XML option is chosen.
	 */
	private int aniofiscal;
	/**
	 * Text shown as the form heading; the constructors without this argument leave it null.
	 */
	private String nombre;

	/**
	 * Window taken when the page object is created; its shell parents the confirmation and error
	 * message boxes.
	 */
	private IWorkbenchWindow window = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow();

	//Para diferenciar si se está editando o creando una empresa
	private boolean editarEmpresa = Boolean.FALSE;

	/**
	 * Companies of idFormulario in table order: element i is row i of table_empresas because
	 * desplegarEmpresas adds rows in list order. After every store or delete the list is replaced
	 * with a fresh one from the service, not edited in place.
	 */
	private List<OpreXmlEmpresa> empresas = new ArrayList<OpreXmlEmpresa>();
	/**
	 * Operations of the selected company, aligned with the rows of tableOperaciones in the same
	 * way that empresas aligns with the companies table.
	 */
	private List<OpreXmlOperacion> operaciones = new ArrayList<OpreXmlOperacion>();
	/**
	 * Source of every catalogue below. Each combo is filled in list order, so a combo's selection
	 * index is also the index of its catalogue item; the store and display methods depend on this.
	 */
	private OpreCatalogosManager servicioCatalogo = new OpreCatalogosManager();
	private List<OpreCatalogoItem> tipoOperacion = new ArrayList<OpreCatalogoItem>();
	private List<OpreCatalogoItem> margenUtilidadPerdida = new ArrayList<OpreCatalogoItem>();
	/**
	 * Codes for the currently chosen operation type. The list is replaced whenever the type combo
	 * is refilled, and cmbCodigoOperacion indexes into it.
	 */
	private List<OpreCatalogoItemTipoCodigoOperacion> codigoTipoOperacion = new ArrayList<OpreCatalogoItemTipoCodigoOperacion>();
	private List<OpreCatalogoItem> metodoCompetencia = new ArrayList<OpreCatalogoItem>();
	private List<OpreCatalogoItem> supuesto = new ArrayList<OpreCatalogoItem>();
	private List<OpreCatalogoItem> pais = new ArrayList<OpreCatalogoItem>();
	private List<OpreCatalogoItem> sujeto = new ArrayList<OpreCatalogoItem>();

	/**
	 * Maps a country id to its display text for the country column of the companies table.
	 */
	private Map<String, String> mapaPaises = new HashMap<String, String>();
	private Map<String, String> mapaTipoOperacion = new HashMap<String, String>();
	/**
	 * Code-to-text map for a single operation type; listarOperaciones reloads it for each row it
	 * draws.
	 */
	private Map<String, String> mapaCodigoTipoOperacion = new HashMap<String, String>();

	/**
	 * Service beans looked up by name from BeanFactory and cast when the page object is created.
	 */
	private OpreOperacionService servicioOperacion = ((OpreOperacionService) BeanFactory.getBean("opreServicioOperacion"));
	private OpreEmpresaService servicioEmpresa = ((OpreEmpresaService) BeanFactory.getBean("opreServicioEmpresa"));
	private OpreServicioGenerarXML servicioXml = ((OpreServicioGenerarXML) BeanFactory.getBean("opreServicioGenerarXML"));
	private OpreServicioValidacion servicioValidacion = ((OpreServicioValidacion) BeanFactory.getBean("opreServicioValidacion"));
	/**
	 * Result of the last schema check, set and read only inside generarTalonXml.
	 */
	private Analisis analisis;

	/**
	 * Index 0 holds the SI/NO pair for "uses a method" and index 1 the pair for "complies". Each
	 * pair sits in its own composite, so SWT radio grouping makes the buttons exclusive only
	 * within their pair.
	 */
	public Button[] siRadiosBtn;
	public Button[] noRadiosBtn;

	/**
	 * Set in activarCampos and passed to activarOperacion as the selection and the enabled state
	 * of the "uses a method" NO button.
	 */
	private boolean seleccion;
	private boolean activado;

	/**
	 * Create the form page.
	 */
	public OpreFormularioPage01(String id, String title, int idFormulario, int anio) {
		// Stores the form key and the fiscal year; the other three constructors do the same, and
		// two of them also take an editor or a heading text.
		super(id, title);
		this.idFormulario = idFormulario;
		this.aniofiscal = anio;
	}

	public OpreFormularioPage01(FormEditor editor, String id, String title, int idFormulario, int anio) {
		super(editor, id, title);
		this.idFormulario = idFormulario;
		this.aniofiscal = anio;
	}

	public OpreFormularioPage01(FormEditor editor, String id, String title, int idFormulario, int anio, String nombre) {
		super(editor, id, title);
		this.idFormulario = idFormulario;
		this.aniofiscal = anio;
		this.nombre = nombre;
	}

	public OpreFormularioPage01(String id, String title, int idFormulario, int anio, String nombre) {
		super(id, title);
		this.idFormulario = idFormulario;
		this.aniofiscal = anio;
		this.nombre = nombre;
	}

	/**
	 * Create the form content.
	 * @param managedForm
	 */
	@Override
	protected void createFormContent(final IManagedForm managedForm) {
		// The whole build runs inside one try block. An exception is only printed, so any widget
		// after the failing step is never created and its field stays null.
		try {
			final FormToolkit toolkit = managedForm.getToolkit();
			ScrolledForm form = managedForm.getForm();
			form.setText(nombre);

			/************************************************
			 * Sección "EMPRESAS"
			 ***********************************************/
			Composite body = form.getBody();
			ColumnLayout cl_body = new ColumnLayout();
			cl_body.maxNumColumns = 1;
			body.setLayout(cl_body);
			toolkit.paintBordersFor(body);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(body, "ec.gov.sri.dimm.opre.ayuda.opre");
			// Must run before the loops below, which fill the combos from sujeto, pais, supuesto
			// and metodoCompetencia; until then those fields are the empty lists they start as.
			cargarListas();

			EmpresasSection = toolkit.createSection(body, Section.TITLE_BAR | Section.DESCRIPTION | Section.EXPANDED
					| Section.COMPACT | Section.CLIENT_INDENT | Section.FOCUS_TITLE | Section.TWISTIE);
			EmpresasSection.setText("Empresas");

			Composite composite_3 = new Composite(EmpresasSection, SWT.NONE);
			ColumnLayout cl_composite_3 = new ColumnLayout();
			cl_composite_3.maxNumColumns = 1;
			composite_3.setLayout(cl_composite_3);
			toolkit.adapt(composite_3);
			EmpresasSection.setClient(composite_3);

			Group tablaEmpresasGroup = new Group(composite_3, SWT.NONE);
			GridLayout gl_group_1 = new GridLayout();
			tablaEmpresasGroup.setLayout(gl_group_1);
			toolkit.adapt(tablaEmpresasGroup);

			table_empresas = new Table(tablaEmpresasGroup, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL);
			table_empresas.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {

					// The operations table is cleared first, so a failed lookup below never leaves
					// the previous company's operations on screen.
					tableOperaciones.removeAll();

					// With no selection the index is -1, and empresas.get throws for it; the catch
					// below then collapses and disables every editor section.
					int itemSeleccionado = table_empresas.getSelectionIndex();
					try {
						OpreXmlEmpresa empresa = empresas.get(itemSeleccionado);
						idEmpresa = empresa.getId();

						// Only rows backed by a stored id greater than 0 open the editors; a row
						// with id 0 leaves the sections as they are.
						if (idEmpresa > 0) {

							// Edit mode lets agregarEmpresa update this company even when
							// existeEmpresa reports a match, which is the company itself.
							editarEmpresa = Boolean.TRUE;

							// desplegarEmpresa fills the editor from the same selected row and
							// disables the identity fields.
							desplegarEmpresa();

							EmpresaSection.setExpanded(Boolean.TRUE);
							EmpresaSection.setEnabled(Boolean.TRUE);

							OperacionesSection.setEnabled(Boolean.TRUE);
							OperacionesSection.setExpanded(Boolean.TRUE);

							// The single-operation editor stays closed until an operation row is
							// picked or its Nuevo button is pressed.
							OperacionSection.setEnabled(Boolean.FALSE);
							OperacionSection.setExpanded(Boolean.FALSE);
							btnEliminarEmpresa.setVisible(Boolean.TRUE);
							operaciones = servicioOperacion.listAsDocument(idEmpresa);
							listarOperaciones();
						}
					}
					catch (Exception e1) {
						// Any exception during the lookup or the loading closes and disables the
						// company editor and both operation sections and hides the company
						// Eliminar button.
						OperacionSection.setExpanded(Boolean.FALSE);
						OperacionSection.setEnabled(Boolean.FALSE);

						EmpresaSection.setEnabled(Boolean.FALSE);
						EmpresaSection.setExpanded(Boolean.FALSE);

						OperacionesSection.setExpanded(Boolean.FALSE);
						OperacionesSection.setEnabled(Boolean.FALSE);
						btnEliminarEmpresa.setVisible(Boolean.FALSE);
					}
				}
			});
			// The table is limited to 100 pixels of height and scrolls vertically through
			// V_SCROLL.
			GridData gd_table = new GridData(SWT.LEFT, SWT.CENTER, Boolean.FALSE, Boolean.FALSE, 1, 1);
			gd_table.heightHint = 100;
			table_empresas.setLayoutData(gd_table);
			toolkit.adapt(table_empresas, Boolean.TRUE, Boolean.TRUE);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(table_empresas, "ec.gov.sri.dimm.opre.ayuda.empresas");
			table_empresas.setHeaderVisible(Boolean.TRUE);
			table_empresas.setLinesVisible(Boolean.TRUE);
			// Three blank rows show until desplegarEmpresas, called at the end of this method,
			// clears the table and adds the stored companies.
			table_empresas.setItemCount(3);

			TableColumn nroEmpresaColumna = new TableColumn(table_empresas, SWT.NONE);
			nroEmpresaColumna.setResizable(Boolean.FALSE);
			nroEmpresaColumna.setWidth(43);
			nroEmpresaColumna.setText("Nro.");

			TableColumn denominacionColumna = new TableColumn(table_empresas, SWT.NONE);
			denominacionColumna.setWidth(297);
			denominacionColumna.setText("Denominación");

			TableColumn codigoPaisColumna = new TableColumn(table_empresas, SWT.NONE);
			codigoPaisColumna.setWidth(250);
			codigoPaisColumna.setText("Código País");

			TableColumn identificacionColumna = new TableColumn(table_empresas, SWT.NONE);
			identificacionColumna.setWidth(265);
			identificacionColumna.setText("Identificación Tributaria");

			Composite botonesEmpresaComposite = new Composite(composite_3, SWT.NONE);
			GridLayout gl_composite_5 = new GridLayout();
			gl_composite_5.numColumns = 4;
			botonesEmpresaComposite.setLayout(gl_composite_5);
			toolkit.adapt(botonesEmpresaComposite);

			btnNuevo = new Button(botonesEmpresaComposite, SWT.NONE);
			btnNuevo.setLayoutData(new GridData(110, SWT.DEFAULT));
			btnNuevo.setToolTipText("Ingresar nueva empresa");

			btnNuevo.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					// idEmpresa set to 0 makes the next company Aceptar store a new company
					// instead of updating one.
					idEmpresa = 0;
					OperacionesSection.setExpanded(Boolean.FALSE);
					OperacionesSection.setEnabled(Boolean.FALSE);

					// The section is collapsed and then expanded again, so it reopens even if it
					// was already open on another company.
					EmpresaSection.setExpanded(Boolean.FALSE);
					EmpresaSection.setEnabled(Boolean.FALSE);

					EmpresaSection.setExpanded(Boolean.TRUE);

					// The editor may have been opened for an existing company, which disabled
					// these three identity fields; a new company needs them editable.
					txtDenominacionSujeto.setEnabled(Boolean.TRUE);
					cmbPaisDomicilio.setEnabled(Boolean.TRUE);
					txtIdentificacionTributaria.setEnabled(Boolean.TRUE);

					EmpresaSection.setEnabled(Boolean.TRUE);

					// nuevaEmpresa clears the fields and the operations table and resets both ids.
					nuevaEmpresa();
				}
			});
			toolkit.adapt(btnNuevo, Boolean.TRUE, Boolean.TRUE);
			btnNuevo.setText("Nuevo");

			btnEliminarEmpresa = new Button(botonesEmpresaComposite, SWT.NONE);
			GridData gd_btnEliminarEmpresa = new GridData(110, SWT.DEFAULT);
			btnEliminarEmpresa.setLayoutData(gd_btnEliminarEmpresa);
			// Stays hidden until a row with a stored id is selected; desplegarEmpresas hides it
			// again after each redraw.
			btnEliminarEmpresa.setVisible(Boolean.FALSE);
			btnEliminarEmpresa.setText("Eliminar");
			btnEliminarEmpresa.setToolTipText("Eliminar empresa seleccionada");

			btnEliminarEmpresa.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {

					// The sections are closed before the confirmation dialog opens, so they stay
					// closed even when the user answers No.
					EmpresaSection.setExpanded(Boolean.FALSE);
					OperacionesSection.setExpanded(Boolean.FALSE);

					EmpresaSection.setEnabled(Boolean.FALSE);
					OperacionesSection.setEnabled(Boolean.FALSE);

					eliminarEmpresa();
				}
			});

			btnGenerar = new Button(botonesEmpresaComposite, SWT.NONE);
			btnGenerar.setLayoutData(new GridData(110, SWT.DEFAULT));
			btnGenerar.setToolTipText("Generar XML del anexo");
			btnGenerar.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					// The XML button and the slip button run the same validation chain in
					// generarTalonXml; only the final step differs.
					generarTalonXml(XML);
				}
			});

			toolkit.adapt(btnGenerar, Boolean.TRUE, Boolean.TRUE);
			btnGenerar.setText("Guardar XML");

			Button talonResumenButton = new Button(botonesEmpresaComposite, SWT.NONE);
			talonResumenButton.setLayoutData(new GridData(110, SWT.DEFAULT));
			talonResumenButton.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					generarTalonXml(TALON);
				}
			});
			toolkit.adapt(talonResumenButton, Boolean.TRUE, Boolean.TRUE);
			talonResumenButton.setText("Talón Resumen");

			// Created without EXPANDED and disabled, so the company editor stays hidden until
			// Nuevo or a row selection opens it.
			EmpresaSection = toolkit.createSection(composite_3, Section.TITLE_BAR | Section.DESCRIPTION
					| Section.COMPACT | Section.CLIENT_INDENT | Section.FOCUS_TITLE | Section.TWISTIE);
			EmpresaSection.setEnabled(Boolean.FALSE);
			EmpresaSection.setText("Empresa");

			Group empresaGroup = new Group(EmpresaSection, SWT.NONE);
			EmpresaSection.setClient(empresaGroup);
			GridLayout gl_grpEmpresa = new GridLayout();
			gl_grpEmpresa.numColumns = 2;
			empresaGroup.setLayout(gl_grpEmpresa);
			toolkit.adapt(empresaGroup);

			Composite empresaComposite = toolkit.createComposite(empresaGroup, SWT.NONE);
			GridData gd_composite_1 = new GridData(SWT.LEFT, SWT.CENTER, Boolean.FALSE, Boolean.FALSE, 2, 1);
			gd_composite_1.heightHint = 200;
			gd_composite_1.widthHint = 625;
			empresaComposite.setLayoutData(gd_composite_1);
			GridLayout gridLayoutEmpresaComposite = new GridLayout();
			gridLayoutEmpresaComposite.numColumns = 2;
			empresaComposite.setLayout(gridLayoutEmpresaComposite);
			toolkit.paintBordersFor(empresaComposite);

			// Denominación del Sujeto del Exterior
			Label denominacionLbl = toolkit.createLabel(empresaComposite, "Denominación del Sujeto del Exterior", SWT.NONE);
			denominacionLbl.setLayoutData(new GridData(SWT.DEFAULT, 23));

			txtDenominacionSujeto = toolkit.createText(empresaComposite, null, SWT.NONE);
			txtDenominacionSujeto.setToolTipText("Ingrese la denominación del sujeto del exterior");

			GridData gd_txtDenominacionSujeto = new GridData(SWT.LEFT, SWT.TOP, Boolean.FALSE, Boolean.FALSE);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(txtDenominacionSujeto, "ec.gov.sri.dimm.opre.ayuda.denominacionSujeto");
			gd_txtDenominacionSujeto.widthHint = 251;
			txtDenominacionSujeto.setLayoutData(gd_txtDenominacionSujeto);
			// Input limits are 60 characters here, 45 for the address and 20 for the tax
			// identification.
			txtDenominacionSujeto.setTextLimit(60);
			txtDenominacionSujeto.addKeyListener(new KeyAdapter() {

				@Override
				public void keyPressed(KeyEvent e) {
					// Function keys always pass; any other key is accepted only when
					// DimmComunUtils.isAlphabetical approves its character.
					e.doit = DimmCoreUtils.isFunctionKey(e.keyCode)
							? Boolean.TRUE
							: DimmComunUtils.isAlphabetical(e.character);
				}
			});

			txtDenominacionSujeto.addVerifyListener(new VerifyListener() {

				@Override
				public void verifyText(VerifyEvent e) {
					// SWT runs Verify both for typing and for setText, so text loaded by
					// desplegarEmpresa is also upper-cased before it appears.
					e.text = e.text.toUpperCase();
				}
			});

			// Tipo de sujeto del exterior
			Label tipoDeSujetoLabel = toolkit.createLabel(empresaComposite, "Tipo de Sujeto del Exterior", SWT.NONE);
			tipoDeSujetoLabel.setLayoutData(new GridData(SWT.DEFAULT, 23));

			cmbTipoSujeto = new Combo(empresaComposite, SWT.READ_ONLY | SWT.DROP_DOWN | SWT.BORDER);
			cmbTipoSujeto.setToolTipText("Seleccione el tipo del sujeto del exterior");
			GridData gd_cmbTipoSujeto = new GridData(SWT.LEFT, SWT.TOP, Boolean.FALSE, Boolean.FALSE);
			gd_cmbTipoSujeto.widthHint = 251;
			cmbTipoSujeto.setLayoutData(gd_cmbTipoSujeto);
			toolkit.adapt(cmbTipoSujeto, Boolean.TRUE, Boolean.TRUE);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbTipoSujeto, "ec.gov.sri.dimm.opre.ayuda.tipoSujeto");

			for (OpreCatalogoItem sujetoExterior : sujeto) {
				// Items read "id - TEXT" in catalogue order, so the selection index doubles as the
				// index into sujeto.
				cmbTipoSujeto.add(sujetoExterior.getId() + " - " + sujetoExterior.getTexto().toUpperCase());
			}

			// Pais de domicilio fiscal
			Label paisDomicilioLbl = toolkit.createLabel(empresaComposite, "País de domicilio fiscal", SWT.NONE);
			paisDomicilioLbl.setLayoutData(new GridData(SWT.DEFAULT, 23));
			cmbPaisDomicilio = new Combo(empresaComposite, SWT.READ_ONLY | SWT.DROP_DOWN | SWT.BORDER);
			cmbPaisDomicilio.setToolTipText("Seleccione el país de domicilio fiscal");
			GridData gd_cmbPaisDomicilio = new GridData(SWT.LEFT, SWT.TOP, Boolean.FALSE, Boolean.FALSE);
			gd_cmbPaisDomicilio.widthHint = 251;
			cmbPaisDomicilio.setLayoutData(gd_cmbPaisDomicilio);
			toolkit.adapt(cmbPaisDomicilio, Boolean.TRUE, Boolean.TRUE);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbPaisDomicilio, "ec.gov.sri.dimm.opre.ayuda.domicilioFiscal");

			for (OpreCatalogoItem item : pais) {
				// Country texts keep their catalogue case, unlike the other combos, which
				// upper-case their texts.
				cmbPaisDomicilio.add(item.getId() + " - " + item.getTexto());
			}

			// Direccion de la empresa relacionada
			Label direccionEmpresaLbl = toolkit.createLabel(empresaComposite, "Dirección de la empresa relacionada", SWT.NONE);
			direccionEmpresaLbl.setLayoutData(new GridData(SWT.DEFAULT, 23));
			txtDireccionEmpresa = toolkit.createText(empresaComposite, null, SWT.NONE);

			txtDireccionEmpresa.addVerifyListener(new VerifyListener() {

				@Override
				public void verifyText(VerifyEvent e) {
					e.text = e.text.toUpperCase();
				}
			});
			txtDireccionEmpresa.setToolTipText("Ingrese la dirección de la empresa relacionada");
			GridData gd_txtDireccionEmpresa = new GridData(SWT.LEFT, SWT.TOP, Boolean.FALSE, Boolean.FALSE);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(txtDireccionEmpresa, "ec.gov.sri.dimm.opre.ayuda.empresaRelacionada");
			gd_txtDireccionEmpresa.widthHint = 254;
			txtDireccionEmpresa.setLayoutData(gd_txtDireccionEmpresa);
			txtDireccionEmpresa.setTextLimit(45);
			txtDireccionEmpresa.addKeyListener(new KeyAdapter() {

				@Override
				public void keyPressed(KeyEvent e) {
					e.doit = DimmCoreUtils.isFunctionKey(e.keyCode)
							? Boolean.TRUE
							: DimmComunUtils.isAlphabetical(e.character);
				}
			});

			// Identificacion tributaria
			Label identificacionTributariaLabel = toolkit.createLabel(empresaComposite, "Identificación Tributaria", SWT.NONE);
			identificacionTributariaLabel.setLayoutData(new GridData(SWT.DEFAULT, 23));
			txtIdentificacionTributaria = toolkit.createText(empresaComposite, null, SWT.NONE);
			txtIdentificacionTributaria.setToolTipText("Ingrese la identificación tributaria");
			GridData gd_txtIdentificacionTributaria = new GridData(SWT.LEFT, SWT.TOP, Boolean.FALSE, Boolean.FALSE);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(txtIdentificacionTributaria, "ec.gov.sri.dimm.opre.ayuda.idTributaria");
			gd_txtIdentificacionTributaria.widthHint = 255;
			txtIdentificacionTributaria.setLayoutData(gd_txtIdentificacionTributaria);
			txtIdentificacionTributaria.setTextLimit(20);
			txtIdentificacionTributaria.addVerifyListener(new VerifyListener() {

				@Override
				public void verifyText(VerifyEvent e) {
					e.text = e.text.toUpperCase();
				}
			});

			txtIdentificacionTributaria.addKeyListener(new KeyAdapter() {

				@Override
				public void keyPressed(KeyEvent e) {
					e.doit = DimmCoreUtils.isFunctionKey(e.keyCode)
							? Boolean.TRUE
							: DimmComunUtils.isAlphabetical(e.character);
				}
			});

			// Supuesto de relacion
			Label supuestosLbl = toolkit.createLabel(empresaComposite, "Supuestos de relación", SWT.NONE);
			supuestosLbl.setLayoutData(new GridData(SWT.DEFAULT, 23));
			cmbSupuestosRelacion = new Combo(empresaComposite, SWT.READ_ONLY | SWT.DROP_DOWN | SWT.BORDER);
			cmbSupuestosRelacion.setToolTipText("Seleccione el supuestos de relación");
			toolkit.adapt(cmbSupuestosRelacion, Boolean.TRUE, Boolean.TRUE);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbSupuestosRelacion, "ec.gov.sri.dimm.opre.ayuda.supuestos");

			GridData gd_cmbSupuestosRelacion = new GridData(SWT.LEFT, SWT.CENTER, Boolean.TRUE, Boolean.FALSE);
			cmbSupuestosRelacion.setLayoutData(gd_cmbSupuestosRelacion);

			// Filled in supuesto order; agregarEmpresa and desplegarEmpresa use the combo index as
			// the list index.
			for (OpreCatalogoItem item : supuesto) {
				cmbSupuestosRelacion.add(item.getId() + " - " + item.getTexto().toUpperCase());
			}

			Button btnAceptarEmp = new Button(empresaGroup, SWT.NONE);
			btnAceptarEmp.setLayoutData(new GridData(110, SWT.DEFAULT));
			btnAceptarEmp.setText("Aceptar");
			btnAceptarEmp.setToolTipText("Guardar empresa");

			btnAceptarEmp.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					// When the store succeeds, the editor closes and the identity fields are
					// re-enabled for the next new company; when it fails, the section stays open
					// with the user's input.
					if (agregarEmpresa()) {
						EmpresaSection.setExpanded(Boolean.FALSE);
						EmpresaSection.setEnabled(Boolean.FALSE);
						txtDenominacionSujeto.setEnabled(Boolean.TRUE);
						cmbPaisDomicilio.setEnabled(Boolean.TRUE);
						txtIdentificacionTributaria.setEnabled(Boolean.TRUE);
					}
				}
			});

			Button btnCancelarEmp = new Button(empresaGroup, SWT.NONE);
			btnCancelarEmp.setText("Cancelar");
			btnCancelarEmp.setToolTipText("Cancelar ingreso de empresa");
			btnCancelarEmp.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					// Closes all three editor sections without touching stored data, the ids or
					// the field contents.
					EmpresaSection.setExpanded(Boolean.FALSE);
					EmpresaSection.setEnabled(Boolean.FALSE);

					OperacionSection.setExpanded(Boolean.FALSE);
					OperacionSection.setEnabled(Boolean.FALSE);

					OperacionesSection.setExpanded(Boolean.FALSE);
					OperacionesSection.setEnabled(Boolean.FALSE);
				}
			});
			GridData gd_btnCancelarEmp = new GridData(110, SWT.DEFAULT);
			btnCancelarEmp.setLayoutData(gd_btnCancelarEmp);

			/************************************************
			 * Sección "OPERACIONES".
			 ***********************************************/

			OperacionesSection = toolkit.createSection(composite_3, Section.TITLE_BAR | Section.DESCRIPTION
					| Section.COMPACT | Section.CLIENT_INDENT | Section.FOCUS_TITLE | Section.TWISTIE);
			OperacionesSection.setEnabled(Boolean.FALSE);
			OperacionesSection.setText("Operaciones");

			Composite operacionesComposite = new Composite(OperacionesSection, SWT.NONE);
			ColumnLayout cl_composite_4 = new ColumnLayout();
			cl_composite_4.maxNumColumns = 1;
			operacionesComposite.setLayout(cl_composite_4);
			toolkit.adapt(operacionesComposite);
			OperacionesSection.setClient(operacionesComposite);

			Group tablaOperacionesGroup = new Group(operacionesComposite, SWT.NONE);
			tablaOperacionesGroup.setLayout(new GridLayout());
			toolkit.adapt(tablaOperacionesGroup);

			tableOperaciones = new Table(tablaOperacionesGroup, SWT.BORDER | SWT.FULL_SELECTION);
			// Only the horizontal scroll bar is disabled; the table is created without V_SCROLL.
			tableOperaciones.getHorizontalBar().setEnabled(Boolean.FALSE);

			tableOperaciones.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					// The row index matches the index in operaciones; -1 or an index past its end
					// throws, and the catch hides the editor.
					itemOperacion = tableOperaciones.getSelectionIndex();
					try {
						OpreXmlOperacion opera = operaciones.get(itemOperacion);

						idOperacion = opera.getId();
						// cargarDatos fills the editor from this row and sets idOperacion, so a
						// following Aceptar updates the operation.
						if (idOperacion > 0) {
							btnEliminarOperacion.setVisible(Boolean.TRUE);
							OperacionSection.setExpanded(Boolean.TRUE);
							OperacionSection.setEnabled(Boolean.TRUE);
							cargarDatos();
						}
					}
					catch (Exception e1) {
						btnEliminarOperacion.setVisible(Boolean.FALSE);
						OperacionSection.setExpanded(Boolean.FALSE);
						OperacionSection.setEnabled(Boolean.FALSE);
					}
				}
			});

			GridData gd_tableOperaciones = new GridData(SWT.LEFT, SWT.CENTER, Boolean.FALSE, Boolean.FALSE, 1, 1);
			gd_tableOperaciones.heightHint = 100;
			tableOperaciones.setLayoutData(gd_tableOperaciones);
			toolkit.adapt(tableOperaciones, Boolean.TRUE, Boolean.TRUE);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(tableOperaciones, "ec.gov.sri.dimm.opre.ayuda.operaciones");

			tableOperaciones.setLinesVisible(Boolean.TRUE);
			tableOperaciones.setHeaderVisible(Boolean.TRUE);
			// Three blank rows show until listarOperaciones clears the table for a selected
			// company.
			tableOperaciones.setItemCount(3);

			TableColumn nroOperacionColumna = new TableColumn(tableOperaciones, SWT.NONE);
			nroOperacionColumna.setWidth(41);
			nroOperacionColumna.setText("Nro.");

			TableColumn tipoOperacionColumna = new TableColumn(tableOperaciones, SWT.NONE);
			tipoOperacionColumna.setWidth(125);
			tipoOperacionColumna.setText("Tipo de Operación");

			TableColumn codigoOperacionColumna = new TableColumn(tableOperaciones, SWT.NONE);
			codigoOperacionColumna.setWidth(350);
			codigoOperacionColumna.setText("Código de Operación");

			TableColumn valorColumna = new TableColumn(tableOperaciones, SWT.NONE);
			valorColumna.setWidth(70);
			valorColumna.setText("Valor");

			TableColumn numOperacionesColumna = new TableColumn(tableOperaciones, SWT.NONE);
			numOperacionesColumna.setWidth(125);
			numOperacionesColumna.setText("Nro. Operaciones");

			TableColumn porcentajeMargenColumna = new TableColumn(tableOperaciones, SWT.NONE);
			porcentajeMargenColumna.setWidth(125);
			porcentajeMargenColumna.setText("Porcentaje de Margen");

			TableColumn ajusteColumna = new TableColumn(tableOperaciones, SWT.NONE);
			ajusteColumna.setWidth(125);
			ajusteColumna.setText("Monto de ajuste por PTF");

			Composite totalAjustesComposite = new Composite(operacionesComposite, SWT.NONE);
			final GridLayout totalAjustesGridLayout = new GridLayout();
			totalAjustesGridLayout.numColumns = 2;
			totalAjustesComposite.setLayout(totalAjustesGridLayout);
			toolkit.adapt(totalAjustesComposite);

			Label totalAjustesLbl = toolkit.createLabel(totalAjustesComposite, "Total de Ajustes", SWT.NONE);
			totalAjustesLbl.setAlignment(SWT.RIGHT);
			totalAjustesLbl.setLayoutData(new GridData(500, SWT.DEFAULT));

			// Read-only total, written by listarOperaciones as the sum of the rows' PTF
			// adjustments.
			txtTotalAjustes = new Text(totalAjustesComposite, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
			txtTotalAjustes.setText("0.00");
			txtTotalAjustes.setTextLimit(13);
			toolkit.adapt(txtTotalAjustes, Boolean.TRUE, Boolean.TRUE);
			txtTotalAjustes.setLayoutData(new GridData(195, SWT.DEFAULT));
			txtTotalAjustes.addKeyListener(new KeyAdapter() {

				@Override
				public void keyPressed(KeyEvent e) {
					e.doit = DimmComunUtils.isFunctionKey(e.keyCode)
							? Boolean.TRUE
							: DimmComunUtils.isDecimal(e.character);
				}
			});
			txtTotalAjustes.addFocusListener(new FocusAdapter() {

				@Override
				public void focusLost(FocusEvent e) {
					// When focus leaves, the text is rewritten to two decimals with
					// DimmComunUtils.formatDecimal.
					txtTotalAjustes.setText(DimmComunUtils.formatDecimal(txtTotalAjustes.getText(), 2));
				}

				public void focusGained(FocusEvent e) {
					// The whole text is selected on focus, so typing replaces the shown value.
					txtTotalAjustes.setSelection(0, txtTotalAjustes.getText().length());
				}
			});
			txtTotalAjustes.addListener(SWT.Verify, new NumericListener(txtTotalAjustes, 10, 2));

			Composite botonesOperacionComposite = new Composite(operacionesComposite, SWT.NONE);
			GridLayout gridLayoutBotonesOperacion = new GridLayout();
			gridLayoutBotonesOperacion.numColumns = 2;
			botonesOperacionComposite.setLayout(gridLayoutBotonesOperacion);
			toolkit.adapt(botonesOperacionComposite);

			nuevoButton = new Button(botonesOperacionComposite, SWT.NONE);
			nuevoButton.setToolTipText("Ingresar nueva operación");

			nuevoButton.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					// With idOperacion at 0, the next operation Aceptar stores a new operation;
					// limpiarOperacion resets the fields to SI/SI with zero amounts.
					idOperacion = 0;
					limpiarOperacion();
					OperacionSection.setExpanded(Boolean.TRUE);
					OperacionSection.setEnabled(Boolean.TRUE);
				}
			});
			GridData gd_nuevoButton = new GridData(110, SWT.DEFAULT);
			nuevoButton.setLayoutData(gd_nuevoButton);
			toolkit.adapt(nuevoButton, Boolean.TRUE, Boolean.TRUE);
			nuevoButton.setText("Nuevo");

			btnEliminarOperacion = new Button(botonesOperacionComposite, SWT.NONE);
			btnEliminarOperacion.setToolTipText("Eliminar operación seleccionada");
			btnEliminarOperacion.setVisible(Boolean.FALSE);
			btnEliminarOperacion.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					// The editor closes before the confirmation dialog, whatever the answer turns
					// out to be.
					OperacionSection.setExpanded(Boolean.FALSE);
					OperacionSection.setEnabled(Boolean.FALSE);
					eliminarOperacion();
				}
			});
			GridData gd_btnEliminarOperacion = new GridData(110, SWT.DEFAULT);
			btnEliminarOperacion.setLayoutData(gd_btnEliminarOperacion);
			toolkit.adapt(btnEliminarOperacion, Boolean.TRUE, Boolean.TRUE);
			btnEliminarOperacion.setText("Eliminar");

			// Created without EXPANDED and disabled; it opens only through the operation Nuevo
			// button or a row selection.
			OperacionSection = toolkit.createSection(operacionesComposite, Section.TITLE_BAR | Section.COMPACT
					| Section.CLIENT_INDENT | Section.FOCUS_TITLE | Section.TWISTIE);
			OperacionSection.setEnabled(Boolean.FALSE);
			OperacionSection.setText("Operación");

			Group operacionGroup = new Group(OperacionSection, SWT.NONE);
			GridLayout gl_operacionGroup = new GridLayout();
			gl_operacionGroup.numColumns = 2;
			operacionGroup.setLayout(gl_operacionGroup);
			toolkit.adapt(operacionGroup);
			OperacionSection.setClient(operacionGroup);

			Composite operacionComposite = toolkit.createComposite(operacionGroup, SWT.NONE);
			GridData operacionGd = new GridData(SWT.LEFT, SWT.CENTER, Boolean.FALSE, Boolean.FALSE, 2, 1);
			operacionGd.heightHint = 400;
			operacionGd.widthHint = 728;
			operacionComposite.setLayoutData(operacionGd);
			GridLayout gridLayoutOperacion = new GridLayout();
			operacionComposite.setLayout(gridLayoutOperacion);
			toolkit.paintBordersFor(operacionComposite);

			/******************************************************************
			 * Sección -> Tipo de Operación
			 *****************************************************************/
			Composite tipoOperacionComposite = new Composite(operacionComposite, SWT.NONE);
			GridData tipoOperacionGd = new GridData(SWT.LEFT, SWT.TOP, Boolean.FALSE, Boolean.FALSE);
			tipoOperacionGd.heightHint = 32;
			tipoOperacionGd.widthHint = 607;
			tipoOperacionComposite.setLayoutData(tipoOperacionGd);
			GridLayout tipoOperacionGl = new GridLayout();
			tipoOperacionGl.numColumns = 2;
			tipoOperacionComposite.setLayout(tipoOperacionGl);
			toolkit.adapt(tipoOperacionComposite);

			Label tipoOperacionLabel = new Label(tipoOperacionComposite, SWT.NONE);
			tipoOperacionLabel.setLayoutData(new GridData(142, SWT.DEFAULT));
			toolkit.adapt(tipoOperacionLabel, Boolean.TRUE, Boolean.TRUE);
			tipoOperacionLabel.setText("Tipo de Operación");

			cmbTipoOperacion = new Combo(tipoOperacionComposite, SWT.READ_ONLY);
			cmbTipoOperacion.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					// The code combo is refilled first for the chosen type, and then activarCampos
					// applies that type's rules to the "uses a method" radios and the fields that
					// depend on them.
					cargarComboCodigoTipoOperacion();
					activarCampos();
				}
			});
			cmbTipoOperacion.setToolTipText("Seleccione el tipo de operación");

			toolkit.adapt(cmbTipoOperacion, Boolean.TRUE, Boolean.TRUE);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbTipoOperacion, "ec.gov.sri.dimm.opre.ayuda.claseOperacion");

			GridData gd_cmbTipoOperacion = new GridData(SWT.LEFT, SWT.TOP, Boolean.TRUE, Boolean.FALSE);
			gd_cmbTipoOperacion.widthHint = 195;
			cmbTipoOperacion.setLayoutData(gd_cmbTipoOperacion);

			/******************************************************************
			 * Sección -> Código de Operación
			 *****************************************************************/
			Composite codigoOperacionComposite = new Composite(operacionComposite, SWT.NONE);
			GridData codigoOperacionGd = new GridData(SWT.LEFT, SWT.TOP, Boolean.FALSE, Boolean.FALSE);
			codigoOperacionGd.heightHint = 32;
			codigoOperacionGd.widthHint = 607;
			codigoOperacionComposite.setLayoutData(codigoOperacionGd);

			GridLayout codigoOperacionGl = new GridLayout();
			codigoOperacionGl.numColumns = 2;

			codigoOperacionComposite.setLayout(codigoOperacionGl);
			toolkit.adapt(codigoOperacionComposite);

			Label codigoOperacionLbl = new Label(codigoOperacionComposite, SWT.NONE);
			codigoOperacionLbl.setLayoutData(new GridData(142, SWT.DEFAULT));
			toolkit.adapt(codigoOperacionLbl, Boolean.TRUE, Boolean.TRUE);
			codigoOperacionLbl.setText("Código de Operación");

			cmbCodigoOperacion = new Combo(codigoOperacionComposite, SWT.READ_ONLY | SWT.DROP_DOWN | SWT.BORDER);
			cmbCodigoOperacion.setToolTipText("Seleccione el código de operación");
			toolkit.adapt(cmbCodigoOperacion, Boolean.TRUE, Boolean.TRUE);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbCodigoOperacion, "ec.gov.sri.dimm.opre.ayuda.codigoTipoOperacion");

			GridData gd_cmbCodigoOperacion = new GridData(SWT.LEFT, SWT.CENTER, Boolean.TRUE, Boolean.FALSE);
			gd_cmbCodigoOperacion.widthHint = 195;
			cmbCodigoOperacion.setLayoutData(gd_cmbCodigoOperacion);

			/******************************************************************
			 * Sección -> Valor de la Operacion
			 *****************************************************************/
			Composite valorOperacionComposite = new Composite(operacionComposite, SWT.NONE);
			GridData valorOperacionGd = new GridData(SWT.LEFT, SWT.TOP, Boolean.FALSE, Boolean.FALSE);
			valorOperacionGd.heightHint = 32;
			valorOperacionGd.widthHint = 607;
			valorOperacionComposite.setLayoutData(valorOperacionGd);
			GridLayout valorOperacionGl = new GridLayout();
			valorOperacionGl.numColumns = 2;

			valorOperacionComposite.setLayout(valorOperacionGl);
			toolkit.adapt(valorOperacionComposite);

			Label valorOperacionLbl = new Label(valorOperacionComposite, SWT.NONE);
			valorOperacionLbl.setLayoutData(new GridData(142, SWT.DEFAULT));
			toolkit.adapt(valorOperacionLbl, Boolean.TRUE, Boolean.TRUE);
			valorOperacionLbl.setText("Valor de la Operación");

			txtValorOperacion = new Text(valorOperacionComposite, SWT.BORDER | SWT.RIGHT);
			txtValorOperacion.setText("0.00");
			// Input limit is 16 characters; keys are filtered by isDecimal and the Verify event
			// goes to a NumericListener as well.
			txtValorOperacion.setTextLimit(16);
			toolkit.adapt(txtValorOperacion, Boolean.TRUE, Boolean.TRUE);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(txtValorOperacion, "ec.gov.sri.dimm.opre.ayuda.valorOperacion");
			txtValorOperacion.setLayoutData(new GridData(195, SWT.DEFAULT));
			txtValorOperacion.addKeyListener(new KeyAdapter() {

				@Override
				public void keyPressed(KeyEvent e) {
					e.doit = DimmComunUtils.isFunctionKey(e.keyCode)
							? Boolean.TRUE
							: DimmComunUtils.isDecimal(e.character);
				}
			});
			txtValorOperacion.addFocusListener(new FocusAdapter() {

				@Override
				public void focusLost(FocusEvent e) {
					// On focus loss the amount is rewritten to two decimals, the format that
					// agregarOperacion compares against "0.00".
					txtValorOperacion.setText(DimmComunUtils.formatDecimal(txtValorOperacion.getText(), 2));
				}

				public void focusGained(FocusEvent e) {
					txtValorOperacion.setSelection(0, txtValorOperacion.getText().length());
				}
			});
			txtValorOperacion.addListener(SWT.Verify, new NumericListener(txtValorOperacion, 13, 2));

			/******************************************************************
			 * Sección -> Número de operaciones efectuadas
			 *****************************************************************/
			Composite numOperacionesComposite = new Composite(operacionComposite, SWT.NONE);
			GridData numOperacionesGd = new GridData(SWT.LEFT, SWT.TOP, Boolean.FALSE, Boolean.FALSE);
			numOperacionesGd.heightHint = 32;
			numOperacionesGd.widthHint = 607;
			numOperacionesComposite.setLayoutData(numOperacionesGd);

			GridLayout numOperacionesGl = new GridLayout();
			numOperacionesGl.numColumns = 2;

			numOperacionesComposite.setLayout(numOperacionesGl);
			toolkit.adapt(numOperacionesComposite);

			Label numOperacionesLbl = new Label(numOperacionesComposite, SWT.NONE);
			numOperacionesLbl.setLayoutData(new GridData(200, SWT.DEFAULT));
			toolkit.adapt(numOperacionesLbl, Boolean.TRUE, Boolean.TRUE);
			numOperacionesLbl.setText("Numero de operaciones efectuadas");

			txtNumeroOperaciones = new Text(numOperacionesComposite, SWT.BORDER | SWT.RIGHT);
			// Default "0"; agregarOperacion rejects "0" and empty text as a missing count.
			txtNumeroOperaciones.setText("0");
			txtNumeroOperaciones.setTextLimit(10);
			toolkit.adapt(txtNumeroOperaciones, Boolean.TRUE, Boolean.TRUE);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(txtNumeroOperaciones, "ec.gov.sri.dimm.opre.ayuda.numeroOperaciones");
			txtNumeroOperaciones.setLayoutData(new GridData(195, SWT.DEFAULT));
			txtNumeroOperaciones.addKeyListener(new KeyAdapter() {

				@Override
				public void keyPressed(KeyEvent e) {
					e.doit = DimmComunUtils.isFunctionKey(e.keyCode)
							? Boolean.TRUE
							: DimmComunUtils.isNumeric(e.character);
				}
			});
			txtNumeroOperaciones.addFocusListener(new FocusAdapter() {

				@Override
				public void focusGained(FocusEvent e) {
					txtNumeroOperaciones.setSelection(0, txtNumeroOperaciones.getText().length());
				}
			});
			txtNumeroOperaciones.addListener(SWT.Verify, new NumericListener(txtNumeroOperaciones, 10, 0));

			/******************************************************************
			 * Sección -> Utiliza método para aplicar el Principio de plena competencia
			 *****************************************************************/
			Composite utilizaMetodoComposite = new Composite(operacionComposite, SWT.NONE);
			GridData utilizaMetodoGd = new GridData(SWT.LEFT, SWT.TOP, Boolean.FALSE, Boolean.FALSE);
			utilizaMetodoGd.heightHint = 32;
			utilizaMetodoGd.widthHint = 607;
			utilizaMetodoComposite.setLayoutData(utilizaMetodoGd);
			GridLayout utilizaMetodoGl = new GridLayout();
			utilizaMetodoGl.numColumns = 3;
			utilizaMetodoComposite.setLayout(utilizaMetodoGl);
			toolkit.adapt(utilizaMetodoComposite);

			Label utilizaMetodoLbl = new Label(utilizaMetodoComposite, SWT.NONE);
			utilizaMetodoLbl.setLayoutData(new GridData(305, SWT.DEFAULT));
			toolkit.adapt(utilizaMetodoLbl, Boolean.TRUE, Boolean.TRUE);
			utilizaMetodoLbl.setText("Utiliza método para aplicar el Principio de Plena Competencia");

			// Both arrays hold two buttons, and slot 1 is filled further down in this method. The
			// listeners only fire on user events, which come after the build finishes.
			siRadiosBtn = new Button[2];
			noRadiosBtn = new Button[2];
			siRadiosBtn[0] = new Button(utilizaMetodoComposite, SWT.RADIO);
			noRadiosBtn[0] = new Button(utilizaMetodoComposite, SWT.RADIO);

			siRadiosBtn[0].addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					// Choosing SI for the method also selects SI for compliance and clears its NO,
					// and then activarCampos enables the dependent fields.
					siRadiosBtn[1].setSelection(Boolean.TRUE);
					noRadiosBtn[1].setSelection(Boolean.FALSE);
					activarCampos();
				}
			});
			toolkit.adapt(siRadiosBtn[0], Boolean.TRUE, Boolean.TRUE);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(siRadiosBtn[0], "ec.gov.sri.dimm.opre.ayuda.utilizaMetodo");
			siRadiosBtn[0].setText("SI");

			noRadiosBtn[0].addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					// The compliance pair is switched to NO and the adjustment zeroed before
					// activarCampos decides whether NO is allowed for the current operation type.
					activaOperacionPorUtilizaMetodo();
				}
			});
			toolkit.adapt(noRadiosBtn[0], Boolean.TRUE, Boolean.TRUE);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(noRadiosBtn[0], "ec.gov.sri.dimm.opre.ayuda.utilizaMetodo");
			noRadiosBtn[0].setText("NO");

			/******************************************************************
			 * Sección -> Método para aplicar el Principio de plena competencia
			 *****************************************************************/
			Label metodoCompetenciaLbl = toolkit.createLabel(operacionComposite, "Método para aplicar el Principio de Plena Competencia", SWT.NONE);
			metodoCompetenciaLbl.setLayoutData(new GridData());
			cmbMetodoCompetencia = new Combo(operacionComposite, SWT.READ_ONLY | SWT.DROP_DOWN | SWT.BORDER);
			toolkit.adapt(cmbMetodoCompetencia, Boolean.TRUE, Boolean.TRUE);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbMetodoCompetencia, "ec.gov.sri.dimm.opre.ayuda.plenaCompetencia");

			GridData gd_cmbMetodoCompetencia = new GridData(SWT.FILL, SWT.CENTER, Boolean.TRUE, Boolean.FALSE);
			cmbMetodoCompetencia.setToolTipText("Seleccione el método para aplicar el principio de plena competencia");
			cmbMetodoCompetencia.setLayoutData(gd_cmbMetodoCompetencia);

			for (OpreCatalogoItem opreCatalogoItem : metodoCompetencia) {
				cmbMetodoCompetencia.add(opreCatalogoItem.getId() + " - " + opreCatalogoItem.getTexto().toUpperCase());
			}

			/******************************************************************
			 * Sección -> Cumple con el Principio de plena competencia
			 *****************************************************************/
			Composite cumpleMetodoComposite = new Composite(operacionComposite, SWT.NONE);
			GridData cumpleMetodoGd = new GridData(SWT.LEFT, SWT.TOP, Boolean.FALSE, Boolean.FALSE);
			cumpleMetodoGd.heightHint = 32;
			cumpleMetodoGd.widthHint = 607;
			cumpleMetodoComposite.setLayoutData(cumpleMetodoGd);
			GridLayout cumpleMetodoGl = new GridLayout();
			cumpleMetodoGl.numColumns = 3;
			cumpleMetodoComposite.setLayout(cumpleMetodoGl);
			toolkit.adapt(cumpleMetodoComposite);

			Label cumpleMetodoLbl = new Label(cumpleMetodoComposite, SWT.NONE);
			cumpleMetodoLbl.setLayoutData(new GridData(305, SWT.DEFAULT));
			toolkit.adapt(cumpleMetodoLbl, Boolean.TRUE, Boolean.TRUE);
			cumpleMetodoLbl.setText("Cumple con el Principio de Plena Competencia");

			// Created in a separate composite from slot 0, so choosing here does not clear the
			// "uses a method" pair.
			siRadiosBtn[1] = new Button(cumpleMetodoComposite, SWT.RADIO);
			noRadiosBtn[1] = new Button(cumpleMetodoComposite, SWT.RADIO);

			siRadiosBtn[1].addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					// SWT sends a selection event to both the newly chosen and the deselected
					// radio, so this runs twice per click; it reads only the current state, so the
					// result is the same.
					activarAjustePtf();
				}
			});
			toolkit.adapt(siRadiosBtn[1], Boolean.TRUE, Boolean.TRUE);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(siRadiosBtn[1], "ec.gov.sri.dimm.opre.ayuda.cumpleMetodo");
			siRadiosBtn[1].setText("SI");

			noRadiosBtn[1].addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					activarAjustePtf();
				}
			});
			toolkit.adapt(noRadiosBtn[1], Boolean.TRUE, Boolean.TRUE);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(noRadiosBtn[1], "ec.gov.sri.dimm.opre.ayuda.cumpleMetodo");
			noRadiosBtn[1].setText("NO");

			/******************************************************************
			 * Sección -> Monto de ajuste por PTF
			 *****************************************************************/
			Composite ajusteComposite = new Composite(operacionComposite, SWT.NONE);
			GridData ajusteGd = new GridData(SWT.LEFT, SWT.TOP, Boolean.FALSE, Boolean.FALSE);
			ajusteGd.heightHint = 32;
			ajusteGd.widthHint = 607;
			ajusteComposite.setLayoutData(ajusteGd);
			GridLayout ajusteGl = new GridLayout();
			ajusteGl.numColumns = 2;
			ajusteComposite.setLayout(ajusteGl);
			toolkit.adapt(ajusteComposite);

			Label ajusteLbl = toolkit.createLabel(ajusteComposite, "Monto de ajuste por precios de transferencia", SWT.NONE);
			ajusteLbl.setLayoutData(new GridData(SWT.DEFAULT, 23));

			txtAjustePtf = new Text(ajusteComposite, SWT.BORDER | SWT.RIGHT);
			txtAjustePtf.setText("0.00");
			// Input limit is 12 characters; the field is enabled only while compliance is NO.
			txtAjustePtf.setTextLimit(12);
			toolkit.adapt(txtAjustePtf, Boolean.TRUE, Boolean.TRUE);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(txtAjustePtf, "ec.gov.sri.dimm.opre.ayuda.montoAjustePt");
			txtAjustePtf.setLayoutData(new GridData(195, SWT.DEFAULT));
			txtAjustePtf.addKeyListener(new KeyAdapter() {

				@Override
				public void keyPressed(KeyEvent e) {
					e.doit = DimmComunUtils.isFunctionKey(e.keyCode)
							? Boolean.TRUE
							: DimmComunUtils.isDecimal(e.character);
				}
			});
			txtAjustePtf.addFocusListener(new FocusAdapter() {

				@Override
				public void focusLost(FocusEvent e) {
					txtAjustePtf.setText(DimmComunUtils.formatDecimal(txtAjustePtf.getText(), 2));
				}

				public void focusGained(FocusEvent e) {
					txtAjustePtf.setSelection(0, txtAjustePtf.getText().length());
				}
			});
			txtAjustePtf.addListener(SWT.Verify, new NumericListener(txtAjustePtf, 9, 2));

			/******************************************************************
			 * Sección -> Margen obtenido de utilidad o pérdida en operación
			 *****************************************************************/
			Composite margenUtilidadPerdidaComposite = new Composite(operacionComposite, SWT.NONE);
			GridData margenUtilidadPerdidaGd = new GridData(SWT.LEFT, SWT.TOP, Boolean.FALSE, Boolean.FALSE);
			margenUtilidadPerdidaGd.heightHint = 32;
			margenUtilidadPerdidaGd.widthHint = 607;
			margenUtilidadPerdidaComposite.setLayoutData(margenUtilidadPerdidaGd);
			GridLayout margenUtilidadPerdidaGl = new GridLayout();
			margenUtilidadPerdidaGl.numColumns = 2;
			margenUtilidadPerdidaComposite.setLayout(margenUtilidadPerdidaGl);
			toolkit.adapt(margenUtilidadPerdidaComposite);

			Label margenUtilidadPerdidaLbl = new Label(margenUtilidadPerdidaComposite, SWT.NONE);
			margenUtilidadPerdidaLbl.setLayoutData(new GridData(300, SWT.DEFAULT));
			toolkit.adapt(margenUtilidadPerdidaLbl, Boolean.TRUE, Boolean.TRUE);
			margenUtilidadPerdidaLbl.setText("Margen obtenido de utilidad o pérdida en operación");

			cmbMargenUtilidadPerdida = new Combo(margenUtilidadPerdidaComposite, SWT.READ_ONLY | SWT.DROP_DOWN | SWT.BORDER);
			cmbMargenUtilidadPerdida.setToolTipText("Seleccione el margen");
			toolkit.adapt(cmbMargenUtilidadPerdida, Boolean.TRUE, Boolean.TRUE);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbMargenUtilidadPerdida, "ec.gov.sri.dimm.opre.ayuda.margenUtilidadPerdida");

			GridData gd_cmbMargenUtilidadPerdida = new GridData(SWT.LEFT, SWT.CENTER, Boolean.TRUE, Boolean.FALSE);
			gd_cmbMargenUtilidadPerdida.widthHint = 195;
			cmbMargenUtilidadPerdida.setLayoutData(gd_cmbMargenUtilidadPerdida);

			/******************************************************************
			 * Sección -> Porcentaje de Margen
			 *****************************************************************/
			Composite porcentajeMargenComposite = new Composite(operacionComposite, SWT.NONE);
			GridData porcentajeMargenGd = new GridData(SWT.LEFT, SWT.TOP, Boolean.FALSE, Boolean.FALSE);
			porcentajeMargenGd.heightHint = 32;
			porcentajeMargenGd.widthHint = 607;
			porcentajeMargenComposite.setLayoutData(porcentajeMargenGd);
			GridLayout porcentajeMargenGl = new GridLayout();
			porcentajeMargenGl.numColumns = 2;
			porcentajeMargenComposite.setLayout(porcentajeMargenGl);
			toolkit.adapt(porcentajeMargenComposite);

			Label porcentajeMargenLbl = new Label(porcentajeMargenComposite, SWT.NONE);
			porcentajeMargenLbl.setLayoutData(new GridData(142, SWT.DEFAULT));
			toolkit.adapt(porcentajeMargenLbl, Boolean.TRUE, Boolean.TRUE);
			porcentajeMargenLbl.setText("Porcentaje de Margen");

			txtPorcentajeMargen = new Text(porcentajeMargenComposite, SWT.BORDER | SWT.RIGHT);
			txtPorcentajeMargen.setText("0.00");
			// Input limit is 7 characters; unlike the other amount fields, keys are filtered with
			// isDecimalNeg.
			txtPorcentajeMargen.setTextLimit(7);

			toolkit.adapt(txtPorcentajeMargen, Boolean.TRUE, Boolean.TRUE);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(txtPorcentajeMargen, "ec.gov.sri.dimm.opre.ayuda.porcentajeMargen");
			txtPorcentajeMargen.setLayoutData(new GridData(195, SWT.DEFAULT));
			txtPorcentajeMargen.addKeyListener(new KeyAdapter() {

				@Override
				public void keyPressed(KeyEvent e) {
					e.doit = DimmComunUtils.isFunctionKey(e.keyCode)
							? Boolean.TRUE
							: DimmComunUtils.isDecimalNeg(e.character);
				}
			});
			txtPorcentajeMargen.addFocusListener(new FocusAdapter() {

				@Override
				public void focusLost(FocusEvent e) {
					txtPorcentajeMargen.setText(DimmComunUtils.formatDecimal(txtPorcentajeMargen.getText(), 2));
				}

				public void focusGained(FocusEvent e) {
					txtPorcentajeMargen.setSelection(0, txtPorcentajeMargen.getText().length());
				}
			});
			txtPorcentajeMargen.addListener(SWT.Verify, new NumericListener(txtPorcentajeMargen, 4, 2));

			Button btnAceptarOperacion = new Button(operacionGroup, SWT.NONE);
			btnAceptarOperacion.setLayoutData(new GridData(110, SWT.DEFAULT));
			btnAceptarOperacion.setText("Aceptar");
			btnAceptarOperacion.setToolTipText("Guardar operación");
			btnAceptarOperacion.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					// After a successful store, the editor closes and resets, and the operations
					// are reloaded from the service for idEmpresa and redrawn; the redraw sets
					// idOperacion back to 0.
					if (agregarOperacion()) {
						OperacionSection.setExpanded(Boolean.FALSE);
						OperacionSection.setEnabled(Boolean.FALSE);
						limpiarOperacion();
						operaciones = servicioOperacion.listAsDocument(idEmpresa);
						listarOperaciones();
					}
				}
			});

			Button btnCancelarOperacion = new Button(operacionGroup, SWT.NONE);
			btnCancelarOperacion.setText("Cancelar");
			btnCancelarOperacion.setToolTipText("Cancelar ingreso de operación");
			btnCancelarOperacion.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					// Cancelling only closes the editor; idOperacion keeps its value until
					// listarOperaciones or Nuevo resets it.
					OperacionSection.setExpanded(Boolean.FALSE);
					OperacionSection.setEnabled(Boolean.FALSE);
				}
			});
			GridData gd_btnCancelarOperacion = new GridData(110, SWT.DEFAULT);
			btnCancelarOperacion.setLayoutData(gd_btnCancelarOperacion);

			/******************************************************************
			 * Carga de información
			 *****************************************************************/
			empresas = servicioEmpresa.listAsDocument(idFormulario);
			desplegarEmpresas();
			cargarCombos();

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Carga las listas.
	 */
	private void cargarListas() {

		// Only the catalogues that do not depend on a selection are loaded here; the operation
		// codes are fetched per type in cargarComboCodigoTipoOperacion and cargarDatos.
		metodoCompetencia = servicioCatalogo.obtenerMetodoPlenaCompetencia();
		supuesto = servicioCatalogo.obtenerSupuestos();
		sujeto = servicioCatalogo.obtenerTipoSujeto();
		pais = servicioCatalogo.obtenerPaises();
		mapaTipoOperacion = servicioCatalogo.obtenerMapaTipoOperacion();
		tipoOperacion = servicioCatalogo.obtenerTipoOperacion();
		mapaPaises = servicioCatalogo.obtenerMapaPaises();
		margenUtilidadPerdida = servicioCatalogo.obtenerMargenUtilidadPerdida();

	}

	/**
	 * Carga los combos.
	 */
	private void cargarCombos() {

		// Items are added in list order, so the selection index of each of these two combos
		// indexes tipoOperacion and margenUtilidadPerdida directly.
		for (OpreCatalogoItem opreCatalogoItem : tipoOperacion) {
			cmbTipoOperacion.add(opreCatalogoItem.getId() + " - " + opreCatalogoItem.getTexto().toUpperCase());
		}

		for (OpreCatalogoItem opreCatalogoItem : margenUtilidadPerdida) {
			cmbMargenUtilidadPerdida.add(opreCatalogoItem.getId() + " - " + opreCatalogoItem.getTexto().toUpperCase());
		}
	}

	/**
	 * Carga el combo código tipo operación.
	 */
	private void cargarComboCodigoTipoOperacion() {

		// With no type selected, the method returns and the code combo keeps its current items.
		if (cmbTipoOperacion.getSelectionIndex() != -1) {
			OpreCatalogoItem tipoOperacionItem = tipoOperacion.get(cmbTipoOperacion.getSelectionIndex());
			// Replacing the list here keeps it aligned with the combo refilled below, which
			// agregarOperacion depends on when it maps the code index back to an item.
			codigoTipoOperacion = servicioCatalogo.obtenerTipoCodigoOperacion(tipoOperacionItem.getId());

			// Clearing the combo also drops any chosen code, so a new type always needs a new code
			// choice.
			cmbCodigoOperacion.removeAll();
			for (OpreCatalogoItemTipoCodigoOperacion item : codigoTipoOperacion) {
				cmbCodigoOperacion.add(item.getId() + " - " + item.getTexto().toUpperCase());
			}
		}
	}

	private void desplegarEmpresas() {

		// Clears the company editor fields; the ids and the enabled states are left to the lines
		// below and to the callers.
		limpiarFormulario();
		table_empresas.removeAll();

		int cont = 0;

		for (EmpresaType empresaType : empresas) {

			// The insert index equals the current row count, so rows are appended in list order
			// and row i stays entry i of empresas.
			TableItem item = new TableItem(table_empresas, SWT.NONE, cont);

			cont++;
			// The number column is 1-based; cont is incremented before use, so the first company
			// shows 1.
			item.setText(0, String.valueOf(cont));
			item.setText(1, empresaType.getDenominacion());
			item.setText(2, mapaPaises.get(empresaType.getCodigoPais()));
			item.setText(3, empresaType.getIdentificacionTributaria());
		}

		// Resetting idEmpresa to 0 means an Aceptar without a fresh table selection stores a new
		// company. The rebuilt table has no selection, so Eliminar is hidden until a row is
		// selected again.
		idEmpresa = 0;
		btnEliminarEmpresa.setVisible(Boolean.FALSE);
	}

	private void desplegarEmpresa() {

		limpiarFormulario();
		// The selection is read again; the caller has already fetched the same row, so the index
		// is valid here.
		int itemSeleccionado = table_empresas.getSelectionIndex();

		OpreXmlEmpresa opreXmlEmpresa = empresas.get(itemSeleccionado);

		txtDenominacionSujeto.setText(opreXmlEmpresa.getDenominacion());
		int cont = 0;

		// Looks for the catalogue position whose id equals the stored value; if none matches, the
		// combo stays deselected after limpiarFormulario.
		for (OpreCatalogoItem item : sujeto) {

			if (item.getId().equals(opreXmlEmpresa.getTipoSujeto())) {
				cmbTipoSujeto.select(cont);
				break;
			}
			cont++;
		}

		cont = 0;
		for (OpreCatalogoItem item : pais) {

			if (item.getId().equals(opreXmlEmpresa.getCodigoPais())) {
				cmbPaisDomicilio.select(cont);
				break;
			}
			cont++;
		}

		txtDireccionEmpresa.setText(opreXmlEmpresa.getDireccion());
		txtIdentificacionTributaria.setText(opreXmlEmpresa.getIdentificacionTributaria());

		cont = 0;
		for (OpreCatalogoItem item : supuesto) {

			if (item.getId().equals(opreXmlEmpresa.getSupuestos())) {
				cmbSupuestosRelacion.select(cont);
				break;
			}
			cont++;
		}

		// idEmpresa now points to this company, so Aceptar updates it and new operations are
		// stored under it.
		idEmpresa = opreXmlEmpresa.getId();

		// Name, country and tax id cannot be edited for an existing company; Nuevo and a
		// successful Aceptar enable them again.
		txtDenominacionSujeto.setEnabled(Boolean.FALSE);
		cmbPaisDomicilio.setEnabled(Boolean.FALSE);
		txtIdentificacionTributaria.setEnabled(Boolean.FALSE);

		// Loads and draws the company's operations, which also resets idOperacion and hides the
		// operation Eliminar button.
		operaciones = servicioOperacion.listAsDocument(idEmpresa);

		listarOperaciones();
	}

	/**
	 * Agrega empresa.
	 */
	private boolean agregarEmpresa() {

		// Every field is checked and each missing value adds its own message, so the user sees all
		// problems at once rather than only the first.
		boolean bandera = Boolean.FALSE;
		OpreXmlEmpresa datos = new OpreXmlEmpresa();
		List<String> errores = new ArrayList<String>();
		try {

			//Validacion del campo Pais de domicilio

			if (!"".equals(cmbPaisDomicilio.getText())) {
				// The combos are READ_ONLY, so non-empty text means an item is selected and its
				// index is a valid position in pais.
				OpreCatalogoItem paisItem = pais.get(cmbPaisDomicilio.getSelectionIndex());
				datos.setCodigoPais(paisItem.getId());
			}
			else {
				errores.add("Seleccione el Pais de domicilio");
			}

			//Validacion del campo Supuestos Relacion

			if (!"".equals(cmbSupuestosRelacion.getText())) {
				OpreCatalogoItem supuestoItem = supuesto.get(cmbSupuestosRelacion.getSelectionIndex());
				datos.setSupuestos(supuestoItem.getId());
			}
			else {
				errores.add("Seleccione el Supuesto relación");
			}

			//Validacion del campo Tipo Sujeto

			if (!"".equals(cmbTipoSujeto.getText())) {
				OpreCatalogoItem sujetoItem = sujeto.get(cmbTipoSujeto.getSelectionIndex());
				datos.setTipoSujeto(sujetoItem.getId());
			}
			else {
				errores.add("Seleccione el Tipo Sujeto");
			}
			// Validacion del campo Denominacion

			if (!"".equals(txtDenominacionSujeto.getText())) {
				datos.setDenominacion(txtDenominacionSujeto.getText());
			}
			else {
				errores.add("Ingrese la Demominación del Sujeto del Exterior");
			}

			//Validacion del campo Identificación Tributaria

			if (!"".equals(txtIdentificacionTributaria.getText())) {
				datos.setIdentificacionTributaria(txtIdentificacionTributaria.getText());
			}
			else {
				errores.add("Ingrese la Identificación Tributaria");
			}

			//Validacion del campo Dirección de la Empresa
			if (!"".equals(txtDireccionEmpresa.getText())) {
				datos.setDireccion(txtDireccionEmpresa.getText());
			}
			else {
				errores.add("Ingrese la Dirección de la Empresa Relacionada");
			}

			// A throw with an empty message jumps to the catch, which shows the collected messages
			// and returns false.
			if (errores.size() > 0) {
				bandera = Boolean.FALSE;
				throw new Exception("");
			}
			else {
				bandera = Boolean.TRUE;
			}

			int id = 0;
			// A company loaded from the table or just stored has an id other than 0, which selects
			// the update branch.
			if (idEmpresa != 0) {
				// In edit mode a match from existeEmpresa is accepted, because the stored copy of
				// the company itself matches; outside edit mode any match is rejected.
				if (servicioEmpresa.existeEmpresa(datos, idFormulario) && !editarEmpresa) {
					errores.add("La empresa ingresada ya existe");
					throw new Exception("");
				}
				else {
					// Realiza la actualización de la empresa
					id = servicioEmpresa.storeUpdate(datos, idFormulario, idEmpresa);
					// Edit mode ends after one update; the next update needs a new row selection
					// to set it again.
					editarEmpresa = Boolean.FALSE;
				}
			}
			else {
				// For a new company, any match that existeEmpresa reports for this form rejects
				// the store.
				if (servicioEmpresa.existeEmpresa(datos, idFormulario)) {
					errores.add("La empresa ingresada ya existe");
					throw new Exception("");
				}
				else {
					// Almacena una nueva empresa
					id = servicioEmpresa.store(datos, idFormulario);
				}
			}

			datos.setId(id);
			empresas.add(datos);

			// The list is reloaded from the service so list indices match the rebuilt table rows
			// and ids come from storage. The operations section may still be open on this
			// company, so its id is kept for the operations stored next.
			empresas = servicioEmpresa.listAsDocument(idFormulario);
			desplegarEmpresas();
			idEmpresa = id;
		}
		catch (Throwable e) {
			// Catches both the deliberate validation throw and any failure from the services; in
			// both cases the collected messages are shown and false is returned.
			bandera = Boolean.FALSE;
			DimmCoreUtils.desplegarError(errores);
			e.printStackTrace();
		}

		return bandera;
	}

	/**
	 * Limpiar formulario.
	 */
	private void limpiarFormulario() {
		// Clears only the company editor's values; the ids and the enabled states are not touched.
		txtDenominacionSujeto.setText("");
		txtDireccionEmpresa.setText("");
		txtIdentificacionTributaria.setText("");
		cmbPaisDomicilio.deselectAll();
		cmbSupuestosRelacion.deselectAll();
		cmbTipoSujeto.deselectAll();
	}

	/**
	 * Nueva empresa.
	 */
	private void nuevaEmpresa() {
		// The operations table is emptied and both ids reset, so neither Aceptar can update an
		// earlier record.
		limpiarFormulario();
		tableOperaciones.removeAll();
		idEmpresa = 0;
		idOperacion = 0;
	}

	/**
	 * Eliminar empresa.
	 */
	private void eliminarEmpresa() {

		// A modal Yes/No dialog; nothing is deleted unless the user answers Yes.
		MessageBox messageBox = new MessageBox(window.getShell(), SWT.YES | SWT.NO | SWT.APPLICATION_MODAL);
		messageBox.setText("Advertencia");

		messageBox.setMessage("Está seguro que desea eliminar la empresa con sus operaciones?");
		if (messageBox.open() == SWT.YES) {

			// The row index maps to empresas; the button is visible only after a row with a stored
			// id has been selected.
			int itemSeleccionado = table_empresas.getSelectionIndex();
			OpreXmlEmpresa empresa = empresas.get(itemSeleccionado);

			// The company's operations are deleted by company id first, and then the company
			// itself.
			servicioOperacion.deleteOperaciones(empresa.getId());
			servicioEmpresa.delete(empresa.getId());

			// Reload and redraw; desplegarEmpresas resets idEmpresa to 0 and hides this button.
			empresas = servicioEmpresa.listAsDocument(idFormulario);
			desplegarEmpresas();
		}
	}

	/**
	 * Listar operaciones.
	 */
	private void listarOperaciones() {
		// Rebuilds the rows from operaciones and adds up the PTF adjustments in the same pass.
		tableOperaciones.removeAll();
		int cont = 0;

		BigDecimal resultadoAjustes = BigDecimal.ZERO;

		for (OpreXmlOperacion operacion : operaciones) {
			TableItem item = new TableItem(tableOperaciones, SWT.NONE, cont);
			cont++;
			item.setText(0, String.valueOf(cont));

			// If the type id is not in the catalogue map, the type and code columns stay blank for
			// that row.
			String tipoOperacionText = mapaTipoOperacion.get(operacion.getTipoOperacion());
			if (tipoOperacionText != null) {
				item.setText(1, tipoOperacionText.toUpperCase());

				// The code map depends on each row's type, so it is reloaded on every row and
				// holds the last row's type once the loop ends.
				mapaCodigoTipoOperacion = servicioCatalogo.obtenerMapaCodigoTipoOperacion(operacion.getTipoOperacion());
				String codigoTipoOperacionText = mapaCodigoTipoOperacion.get(operacion.getCodTipoOperacion());
				if (codigoTipoOperacionText != null) {
					item.setText(2, codigoTipoOperacionText.toUpperCase());
				}

			}

			// These widgets exist once the page is built, so the checks pass during normal use.
			if (txtValorOperacion != null) {
				item.setText(3, operacion.getValor().toString());
			}
			if (txtNumeroOperaciones != null) {
				item.setText(4, operacion.getNumOperac() + "");
			}
			// Operations stored without a margen percentage show a blank cell instead of a number.
			if (txtPorcentajeMargen != null && operacion.getPorcentMargen() != null) {
				item.setText(5, operacion.getPorcentMargen() + "%");
			}
			else {
				item.setText(5, " ");
			}
			// Only rows with an adjustment add to the total; for example, rows holding 100.00,
			// none and 25.50 give a total of 125.50.
			if (txtAjustePtf != null && operacion.getAjustePtf() != null) {
				item.setText(6, operacion.getAjustePtf().toString());
				resultadoAjustes = resultadoAjustes.add(operacion.getAjustePtf());
			}
			else {
				item.setText(6, " ");
			}
		}
		if (resultadoAjustes != BigDecimal.ZERO) {
			txtTotalAjustes.setText(resultadoAjustes.toString());
		}
		else {
			txtTotalAjustes.setText("0.00");
		}

		// Resetting idOperacion means the next Aceptar stores a new operation unless a row is
		// selected again. Eliminar is hidden for the same reason.
		idOperacion = 0;
		btnEliminarOperacion.setVisible(Boolean.FALSE);
	}

	/**
	 * Builds a new operation record from the editor and then stores or updates it under idEmpresa;
	 * it returns true only when the service call has completed.
	 */
	private boolean agregarOperacion() {

		List<String> errores = new ArrayList<String>();
		OpreXmlOperacion xmlOperacion = new OpreXmlOperacion();

		try {

			//Validación Tipo de Operación

			if (!"".equals(cmbTipoOperacion.getText())) {
				// The type combo is READ_ONLY and filled in list order, so its non-empty text
				// gives a valid index into tipoOperacion.
				OpreCatalogoItem tipoOperaItem = tipoOperacion.get(cmbTipoOperacion.getSelectionIndex());
				xmlOperacion.setTipoOperacion(tipoOperaItem.getId());
			}
			else {
				errores.add("Seleccione el Tipo de Operación");
			}

			//Validación Código de Operación
			if (!"".equals(cmbCodigoOperacion.getText())) {
				// The index points into codigoTipoOperacion, which was refilled for the currently
				// selected type.
				OpreCatalogoItemTipoCodigoOperacion codigoOperItem = codigoTipoOperacion.get(cmbCodigoOperacion.getSelectionIndex());
				xmlOperacion.setCodTipoOperacion(codigoOperItem.getId());
			}
			else {
				errores.add("Seleccione el Código Tipo de Operación");
			}

			//Validación Valor de Operación
			if (!txtValorOperacion.getText().equals("") && !txtValorOperacion.getText().equals("0.00")) {
				xmlOperacion.setValor(new BigDecimal(txtValorOperacion.getText()));
			}
			else {
				errores.add("Ingrese el valor de la operación");
			}

			//Validación Numero de Operaciones
			if (!txtNumeroOperaciones.getText().equals("") && !txtNumeroOperaciones.getText().equals("0")) {
				// Up to 10 digits fit the field, but Integer.valueOf throws for values above
				// 2147483647; the catch then returns false.
				xmlOperacion.setNumOperac(Integer.valueOf(txtNumeroOperaciones.getText()));
			}
			else {
				errores.add("Ingrese el número de operaciones efectuadas");
			}
			//Validación método para aplicar el principio de plena competencia

			if (siRadiosBtn[0].getSelection()) {
				xmlOperacion.setUtilizaMetodo(SeleccionType.S);

				if (!"".equals(cmbMetodoCompetencia.getText())) {
					OpreCatalogoItem metodoItem = metodoCompetencia.get(cmbMetodoCompetencia.getSelectionIndex());
					xmlOperacion.setMetPlenaComp(metodoItem.getId());
				}
				else {
					errores.add("Seleccione el Método de Competencia");
				}

				//Cumple con el principio de plena competencia

				if (siRadiosBtn[1].getSelection()) {
					xmlOperacion.setCumplePlenaComp(SeleccionType.S);
				}
				else {
					// With NO, the adjustment text must be neither empty nor exactly "0.00", and
					// each failed check adds its own message.
					xmlOperacion.setCumplePlenaComp(SeleccionType.N);
					if (!txtAjustePtf.getText().equals("")) {
						xmlOperacion.setAjustePtf(new BigDecimal(txtAjustePtf.getText()));
					}
					else {
						errores.add("Ingrese el Monto de Ajuste por PTF");
					}
					if (!txtAjustePtf.getText().equals("0.00")) {
						xmlOperacion.setAjustePtf(new BigDecimal(txtAjustePtf.getText()));
					}
					else {
						errores.add("El Monto de Ajuste por PTF debe ser mayor a cero.");
					}
				}

				//Margen obtenido de utilidad o pérdida en operación
				if (!"".equals(cmbMargenUtilidadPerdida.getText())) {
					OpreCatalogoItem margenUtilidadPerdidaItem = margenUtilidadPerdida.get(cmbMargenUtilidadPerdida.getSelectionIndex());
					xmlOperacion.setMargenObt(margenUtilidadPerdidaItem.getId());
				}
				else {
					errores.add("Seleccione el Margen obtenido de utilidad o pérdida en operación");
				}

				//Porcentaje de Margen
				if (!txtPorcentajeMargen.getText().equals("")) {
					if (new BigDecimal(txtPorcentajeMargen.getText()).compareTo(new BigDecimal(999.99)) < 0) {
						xmlOperacion.setPorcentMargen(new BigDecimal(txtPorcentajeMargen.getText()));
					}
					else {
						errores.add("El porcentaje no puede ser mayor a 999.99");
					}
				}
				else {
					errores.add("Ingrese el porcentaje de margen");
				}
			}
			else {
				// A record with method flag N carries no method, compliance, adjustment, margin or
				// percentage values.
				xmlOperacion.setUtilizaMetodo(SeleccionType.N);
			}

			// Validation failures are shown here without throwing, and nothing reaches the
			// service.
			if (errores.size() > 0) {
				DimmCoreUtils.desplegarError(errores);
				return Boolean.FALSE;
			}

			// An operation loaded through cargarDatos has a positive id and is updated; after
			// Nuevo or a redraw the id is 0 and a new operation is stored.
			if (idOperacion > 0) {
				//Almcena una actualización de un operación ya almacenada
				servicioOperacion.storeUpdate(xmlOperacion, idEmpresa, idOperacion);
			}
			else {
				//Son almacenadas nuevas operaciones
				servicioOperacion.store(xmlOperacion, idEmpresa);
			}

			return Boolean.TRUE;
		}
		catch (Throwable ex) {
			DimmCoreUtils.desplegarError(errores);
			ex.printStackTrace();
			return Boolean.FALSE;
		}

	}

	/**
	 * Activar campos.
	 */
	private void activarCampos() {

		// Combo index i is catalogue item i because cargarCombos adds the items in list order.
		// With no type selected yet, an empty item stands in, so no type forces SI.
		int indiceTipo = cmbTipoOperacion.getSelectionIndex();
		OpreCatalogoItem item = indiceTipo != -1 ? tipoOperacion.get(indiceTipo) : new OpreCatalogoItem();

		// Types with id "1" or "2" force "uses a method" to SI. For example, with type "2" and NO
		// clicked, SI is set again, NO is cleared and disabled, and compliance keeps whatever
		// state it has.
		if ("1".equals(item.getId()) || "2".equals(item.getId())) {
			siRadiosBtn[0].setSelection(Boolean.TRUE);

			// Both compliance radios share a state only when neither is selected, as
			// desactivarOperacion leaves them; SI is then chosen so the pair has a value.
			if (siRadiosBtn[1].getSelection() == noRadiosBtn[1].getSelection()) {
				siRadiosBtn[1].setSelection(Boolean.TRUE);
			}
			// For types 1 and 2, NO ends up cleared and disabled through activarOperacion, so an
			// operation of these types cannot be saved with method flag N.
			seleccion = Boolean.FALSE;
			activado = Boolean.FALSE;
		}
		else {
			// For other types NO stays enabled; seleccion keeps the value it was last given.
			activado = Boolean.TRUE;
		}
		// The SI button's current state decides whether the dependent fields are enabled or
		// cleared and disabled.
		if (siRadiosBtn[0].getSelection()) {
			activarOperacion(seleccion, activado);
		}
		else {
			desactivarOperacion();
		}
	}

	/**
	 * Activar operacion.
	 * @param seleccion
	 * @param activado
	 */
	private void activarOperacion(boolean seleccion, boolean activado) {
		// Enables every field that depends on method SI; the adjustment field is enabled only
		// while compliance NO is selected.
		siRadiosBtn[0].setEnabled(Boolean.TRUE);
		noRadiosBtn[0].setSelection(seleccion);
		noRadiosBtn[0].setEnabled(activado);

		cmbMetodoCompetencia.setEnabled(Boolean.TRUE);
		siRadiosBtn[1].setEnabled(Boolean.TRUE);
		noRadiosBtn[1].setEnabled(Boolean.TRUE);
		txtAjustePtf.setEnabled(noRadiosBtn[1].getSelection());
		cmbMargenUtilidadPerdida.setEnabled(Boolean.TRUE);
		txtPorcentajeMargen.setEnabled(Boolean.TRUE);
	}

	/**
	 * Desactivar operacion.
	 */
	private void desactivarOperacion() {
		// Clears and disables every dependent field, putting "0.00" back in the amounts so that a
		// later switch to SI starts from defaults.
		siRadiosBtn[0].setEnabled(Boolean.TRUE);
		noRadiosBtn[0].setSelection(Boolean.TRUE);
		noRadiosBtn[0].setEnabled(Boolean.TRUE);
		cmbMetodoCompetencia.deselectAll();
		cmbMetodoCompetencia.setEnabled(Boolean.FALSE);
		siRadiosBtn[1].setSelection(Boolean.FALSE);
		siRadiosBtn[1].setEnabled(Boolean.FALSE);
		noRadiosBtn[1].setSelection(Boolean.FALSE);
		noRadiosBtn[1].setEnabled(Boolean.FALSE);
		txtAjustePtf.setText("0.00");
		txtAjustePtf.setEnabled(Boolean.FALSE);
		cmbMargenUtilidadPerdida.deselectAll();
		cmbMargenUtilidadPerdida.setEnabled(Boolean.FALSE);
		txtPorcentajeMargen.setText("0.00");
		txtPorcentajeMargen.setEnabled(Boolean.FALSE);
	}

	/**
	 * Cargar datos.
	 */
	private void cargarDatos() {
		// The editor is reset first, so fields the stored operation leaves empty do not keep
		// values from the previous row.
		limpiarOperacion();
		int itemSeleccionado = tableOperaciones.getSelectionIndex();

		OpreXmlOperacion operacion = operaciones.get(itemSeleccionado);
		int cont = 0;
		// The type must be selected before cargarComboCodigoTipoOperacion runs, because that
		// method reads the selection and returns early at -1.
		for (OpreCatalogoItem item : tipoOperacion) {
			if (item.getId().equals(operacion.getTipoOperacion())) {
				cmbTipoOperacion.select(cont);
				break;
			}

			cont++;
		}
		// cargarComboCodigoTipoOperacion loads the code list for the selected type again, and its
		// result replaces this one.
		codigoTipoOperacion = servicioCatalogo.obtenerTipoCodigoOperacion(operacion.getTipoOperacion());
		mapaCodigoTipoOperacion = servicioCatalogo.obtenerMapaCodigoTipoOperacion(operacion.getTipoOperacion());
		cargarComboCodigoTipoOperacion();

		cont = 0;
		// Finds the stored code's position in the code list just reloaded for the selected type.
		for (OpreCatalogoItemTipoCodigoOperacion itemTipoCodigoOperacion : codigoTipoOperacion) {
			if (itemTipoCodigoOperacion.getId().equals(operacion.getCodTipoOperacion())) {
				cmbCodigoOperacion.select(cont);
				break;
			}
			cont++;
		}
		txtValorOperacion.setText(operacion.getValor().toString());
		txtNumeroOperaciones.setText(operacion.getNumOperac() + "");
		// Method fields are loaded only for flag S; for N only the radio pair is set, and
		// activarCampos then clears the rest.
		if (SeleccionType.S.equals(operacion.getUtilizaMetodo())) {
			siRadiosBtn[0].setSelection(Boolean.TRUE);
			noRadiosBtn[0].setSelection(Boolean.FALSE);
			cont = 0;
			for (OpreCatalogoItem item : metodoCompetencia) {
				if (item.getId().equals(operacion.getMetPlenaComp())) {
					cmbMetodoCompetencia.select(cont);
					break;
				}
				cont++;
			}
			if (SeleccionType.S.equals(operacion.getCumplePlenaComp())) {
				siRadiosBtn[1].setSelection(Boolean.TRUE);
				noRadiosBtn[1].setSelection(Boolean.FALSE);
			}
			else if (SeleccionType.N.equals(operacion.getCumplePlenaComp())) {
				siRadiosBtn[1].setSelection(Boolean.FALSE);
				noRadiosBtn[1].setSelection(Boolean.TRUE);
				// The adjustment is loaded only for compliance N; for S the field keeps the "0.00"
				// set by limpiarOperacion.
				txtAjustePtf.setText(operacion.getAjustePtf().toString());

			}
			cont = 0;
			for (OpreCatalogoItem item : margenUtilidadPerdida) {
				if (item.getId().equals(operacion.getMargenObt())) {
					cmbMargenUtilidadPerdida.select(cont);
					break;
				}
				cont++;
			}
			txtPorcentajeMargen.setText(operacion.getPorcentMargen().toString());
		}
		else if (SeleccionType.N.equals(operacion.getUtilizaMetodo())) {
			siRadiosBtn[0].setSelection(Boolean.FALSE);
			noRadiosBtn[0].setSelection(Boolean.TRUE);
		}
		// Set after limpiarOperacion, so the next operation Aceptar updates this operation.
		idOperacion = operacion.getId();

		// Runs last, so the type rules apply to the radios just loaded; for types 1 and 2 a stored
		// N is shown as SI.
		activarCampos();
	}

	/**
	 * Limpiar operacion.
	 */
	private void limpiarOperacion() {
		// Resets to the defaults for a new operation: both pairs on SI, no selection in any combo,
		// zero amounts and the adjustment disabled. idOperacion is left to the callers.
		cmbTipoOperacion.deselectAll();
		cmbTipoOperacion.setEnabled(Boolean.TRUE);

		cmbCodigoOperacion.deselectAll();
		cmbCodigoOperacion.setEnabled(Boolean.TRUE);

		txtValorOperacion.setText("0.00");
		txtValorOperacion.setEnabled(Boolean.TRUE);

		txtNumeroOperaciones.setText("0");
		txtNumeroOperaciones.setEnabled(Boolean.TRUE);

		siRadiosBtn[0].setSelection(Boolean.TRUE);
		siRadiosBtn[0].setEnabled(Boolean.TRUE);
		noRadiosBtn[0].setSelection(Boolean.FALSE);
		noRadiosBtn[0].setEnabled(Boolean.TRUE);

		cmbMetodoCompetencia.deselectAll();
		cmbMetodoCompetencia.setEnabled(Boolean.TRUE);

		siRadiosBtn[1].setSelection(Boolean.TRUE);
		siRadiosBtn[1].setEnabled(Boolean.TRUE);
		noRadiosBtn[1].setSelection(Boolean.FALSE);
		noRadiosBtn[1].setEnabled(Boolean.TRUE);
		txtAjustePtf.setText("0.00");
		txtAjustePtf.setEnabled(noRadiosBtn[1].getSelection());

		cmbMargenUtilidadPerdida.deselectAll();
		cmbMargenUtilidadPerdida.setEnabled(Boolean.TRUE);

		txtPorcentajeMargen.setText("0.00");
		txtPorcentajeMargen.setEnabled(Boolean.TRUE);
	}

	/**
	 * Activa operación por que no se utiliza método
	 */
	private void activaOperacionPorUtilizaMetodo() {

		// Compliance goes to NO and the adjustment back to "0.00"; activarCampos then either
		// restores SI for types 1 and 2 or disables the dependent fields.
		siRadiosBtn[1].setSelection(Boolean.FALSE);
		noRadiosBtn[1].setSelection(Boolean.TRUE);
		txtAjustePtf.setText("0.00");
		activarCampos();

	}

	/**
	 * Activar campo Ajuste PTF
	 */
	private void activarAjustePtf() {
		// SI clears any earlier adjustment so that no old amount stays in the field, and the field
		// can be edited only while NO is selected.
		siRadiosBtn[1].setEnabled(Boolean.TRUE);
		noRadiosBtn[1].setEnabled(Boolean.TRUE);

		if (siRadiosBtn[1].getSelection()) {
			txtAjustePtf.setText("0.00");
		}
		txtAjustePtf.setEnabled(noRadiosBtn[1].getSelection());
	}

	private void eliminarOperacion() {

		// A modal Yes/No dialog; the operation is deleted only on Yes.
		MessageBox messageBox = new MessageBox(window.getShell(), SWT.YES | SWT.NO | SWT.APPLICATION_MODAL);
		messageBox.setText("Advertencia");
		messageBox.setMessage("Está seguro que desea eliminar la operación?");

		if (messageBox.open() == SWT.YES) {
			// The row index maps to operaciones; the button is shown only after a row with a
			// stored id was selected.
			int itemSeleccionado = tableOperaciones.getSelectionIndex();

			OpreXmlOperacion operacion = operaciones.get(itemSeleccionado);
			servicioOperacion.delete(operacion.getId());

			// Reload and redraw; listarOperaciones resets idOperacion and hides this button.
			operaciones = servicioOperacion.listAsDocument(idEmpresa);
			listarOperaciones();
		}
	}

	/**
	 * Genera el XML o el talón de resumen según la opción.
	 */
	private void generarTalonXml(String opcion) {
		Collection<Critica> criticas = new ArrayList<Critica>();

		try {

			// guardarTemporal returns a file path for this form; that file is checked against the
			// schema, checked against the rules and then used for the output.
			String path = servicioXml.guardarTemporal(idFormulario);

			ValidacionSchema validacionSchema = new ValidacionSchema();

			FileInputStream fileSource = new FileInputStream(path);
			// The business rules are checked only after the schema accepts the file.
			analisis = validacionSchema.validarXml(fileSource);

			if (analisis.isAceptado()) {
				// Any critica returned here blocks both the XML and the slip.
				criticas = servicioValidacion.validarArchivo(path);

				if (criticas.isEmpty()) {
					// Only the option string differs between the two buttons; XML passes the
					// fiscal year to generarXml, and TALON runs the report action on the same
					// file.
					if (XML.equals(opcion)) {
						servicioXml.generarXml(path, String.valueOf(aniofiscal));
					}
					else if (TALON.equals(opcion)) {
						new OpreReporteTalonAction(path, Activator.getDefault().getWorkbench().getActiveWorkbenchWindow()).run();
					}
				}
				else {
					DimmComunUtils.desplegarCriticasDialog(criticas, Boolean.TRUE);
				}
			}
			else {
				// When the schema rejects the file, its criticas are taken from the analysis
				// through CriticasUtils and shown in the same dialog.
				criticas = CriticasUtils.extraer100Primeras(analisis);
				DimmComunUtils.desplegarCriticasDialog(criticas, Boolean.TRUE);
			}

		}
		catch (Exception e) {
			// Any exception, including one raised while running the slip report, shows the same
			// error message box.
			MessageBox messageBox = new MessageBox(window.getShell(), SWT.ICON_ERROR | SWT.YES);
			messageBox.setMessage("Error al guardar del archivo XML.");
			messageBox.open();
		}
	}
}
