/*
 * Builds a new operations annex form and opens it in the form editor, either by validating an
 * existing annex XML file or by loading a tab-separated text file, turning it into XML and
 * validating that. The wizard routes the pages according to the type chosen on the selection page;
 * the file route goes straight to the file page, and the text route goes through the RUC and
 * fiscal-year pages first. On Finish, the file route calls validarXml on the chosen path. The text
 * route runs nuevoFormulario, then cargarArchivo, then crearArchivo, which hands over to
 * validarXml. These steps share state through the fields path and idform, which validarXml sets to
 * the persisted form's id for performFinish to open.
 */
package ec.gov.sri.dimm.opre.v01.wizards.importar;

import au.com.bytecode.opencsv.CSVReader;

import ec.gov.sri.anexo.opre.v01.SeleccionType;
import ec.gov.sri.anexo.servicio.core.utils.CriticasUtils;
import ec.gov.sri.dimm.comun.utils.DimmComunUtils;
import ec.gov.sri.dimm.core.DimmCoreUtils;
import ec.gov.sri.dimm.opre.v01.editors.OpreFormularioEditor;
import ec.gov.sri.dimm.opre.v01.editors.OpreFormularioInput;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlEmpresa;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlFormulario;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlOperacion;
import ec.gov.sri.dimm.opre.v01.servicios.OpreEmpresaService;
import ec.gov.sri.dimm.opre.v01.servicios.OpreFormularioService;
import ec.gov.sri.dimm.opre.v01.servicios.OpreOperacionService;
import ec.gov.sri.dimm.opre.v01.servicios.OpreServicioGenerarXML;
import ec.gov.sri.dimm.opre.v01.servicios.OpreServicioPersistencia;
import ec.gov.sri.dimm.opre.validacion.servicios.OpreServicioValidacion;
import ec.gov.sri.dimm.opre.validacion.servicios.utils.ValidacionSchema;
import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.validacion.Analisis;
import ec.gov.sri.validacion.Critica;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class OpreImportWizard extends Wizard implements INewWizard {
	private OpreImportarWizardPageSelect pageSelect;
	private OpreImportWizardPage00 page0;
	private OpreImportarWizardPage01 page1;
	private OpreImportarWizardPage02 page2;

	private OpreFormularioService servicioForm;
	private OpreServicioGenerarXML servicioGen;
	private OpreServicioValidacion servicioValidacion;
	private OpreServicioPersistencia servicioPersistencia;

	/**
	 * Result of the last schema validation, set by validarXml; its critiques are shown when the
	 * schema is not accepted.
	 */
	private Analisis analisis;

	/**
	 * File that validarXml reads: the user's file on the file route, or the temporary XML written
	 * by crearArchivo on the text route.
	 */
	private String path = "";
	/**
	 * Holds the draft form's id while a text file is loaded, then the id of the form persisted by
	 * validarXml, which performFinish opens.
	 */
	private int idform = 0;

	/**
	 * Services are looked up by bean name once, when the wizard is built, and reused by every step
	 * of the import.
	 */
	public OpreImportWizard() {
		servicioForm = (OpreFormularioService) BeanFactory.getBean("servicioFormularioOpre");
		servicioGen = (OpreServicioGenerarXML) BeanFactory.getBean("opreServicioGenerarXML");
		servicioValidacion = (OpreServicioValidacion) BeanFactory.getBean("opreServicioValidacion");
		servicioPersistencia = (OpreServicioPersistencia) BeanFactory.getBean("opreServicioPersistencia");
		setNeedsProgressMonitor(true);

		setWindowTitle("Validación anexos operaciones con partes relacionadas del exterior");
	}

	/**
	 * Page 0 is added last, so the default next-page order ends on the file page; getNextPage
	 * overrides this order depending on the chosen type.
	 */
	@Override
	public void addPages() {
		pageSelect = new OpreImportarWizardPageSelect();
		addPage(pageSelect);

		page1 = new OpreImportarWizardPage01();
		addPage(page1);

		page2 = new OpreImportarWizardPage02();
		addPage(page2);

		page0 = new OpreImportWizardPage00();
		addPage(page0);
	}

	/**
	 * This method is called when 'Finish' button is pressed in the wizard.
	 */
	@Override
	public boolean performFinish() {
		// Stays true only if the chosen route validated and persisted a form; only then is an
		// editor opened.
		boolean presentar = Boolean.TRUE;
		// A null path means no file was chosen on the last page; the error box is shown and
		// returning false keeps the wizard open.
		if (page0.getFilePath() != null) {
			path = page0.getFilePath();
			// Throwable is caught so that any failure while validating the user's XML is shown and
			// the wizard stays open.
			if (pageSelect.getTipo() == OpreImportarWizardPageSelect.ARCHIVO) {
				try {
					presentar = validarXml();
				} catch (Throwable e) {
					DimmCoreUtils.desplegarError(e.getMessage(), e);
					return Boolean.FALSE;
				}
			} else {
				presentar = nuevoFormulario();
			}

			if (presentar) {
				IWorkbench workbench = PlatformUI.getWorkbench();
				// The editor opens in the first workbench window's active page.
				IWorkbenchWindow window = workbench.getWorkbenchWindows()[0];
				IWorkbenchPage page = window.getActivePage();

				// The editor input needs the persisted form's fiscal year and name, so the form is
				// read back by the id set in validarXml.
				OpreXmlFormulario xmlFormulario = servicioForm.find(idform);
				try {
					page.openEditor(new OpreFormularioInput(idform, 
							xmlFormulario.getAnioFiscal(), xmlFormulario.getNombre()), OpreFormularioEditor.ID);
				} catch (Exception e) {
					// A failure to open the editor is only printed; the import has already been
					// persisted and the wizard still closes.
					e.printStackTrace();
				}

			}
		} else {
			MessageBox messageBox = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.YES);
			messageBox.setMessage("No seleccionó ningún archivo");
			messageBox.open();
			return Boolean.FALSE;
		}

		return Boolean.TRUE;
	}

	@Override
	public IWizardPage getNextPage(IWizardPage page) {
		// Routes file-type selections directly to the file page, and text-type selections through
		// the RUC page, then the year page, then the file page. Any other case falls back to the
		// order of addPages.
		if (page == pageSelect) {
			if (pageSelect.getTipo() == OpreImportarWizardPageSelect.ARCHIVO) {
				return page0;
			} else {
				return page1;
			}
		} else if (page == page1) {
			if (pageSelect.getTipo() == OpreImportarWizardPageSelect.TEXTO) {
				return page2;
			} else {
				return super.getNextPage(page);
			}
		} else if (page == page2) {
			if (pageSelect.getTipo() == OpreImportarWizardPageSelect.TEXTO) {
				return page0;
			} else {
				return super.getNextPage(page);
			}
		} else {
			return super.getNextPage(page);
		}
	}

	@Override
	public boolean canFinish() {
		// Finish is enabled whenever the file page is showing, even if it is incomplete;
		// performFinish then checks for a null path itself.
		if (this.getContainer().getCurrentPage() == page0) {
			return Boolean.TRUE;
		}

		return super.canFinish();
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {

	}

	/**
	 * The fiscal year is parsed from the year page's combo text and the informant is the RUC
	 * selected on page 1. Storing the draft returns the id that cargarArchivo attaches companies
	 * to.
	 */
	private boolean nuevoFormulario() {
		OpreXmlFormulario formulario = new OpreXmlFormulario();
		formulario.setAnioFiscal(Integer.parseInt(page2.cmbAnio.getText()));
		formulario.setInformante(page1.getRuc());
		idform = servicioForm.store(formulario);
		return cargarArchivo();
	}

	/**
	 * Reads the tab-separated file row by row. Each E row becomes a company, and each O row
	 * becomes an operation of the most recent company. The first bad row stops reading, so at most
	 * one row error is reported.
	 */
	private boolean cargarArchivo() {
		List<String> errores = new ArrayList<String>();
		OpreEmpresaService servicioEmpresa = (OpreEmpresaService) BeanFactory.getBean("opreServicioEmpresa");
		OpreOperacionService servicioOperacion = (OpreOperacionService) BeanFactory.getBean("opreServicioOperacion");

		// Stays 0 until an E row is stored, so O rows before any E row are stored with company id
		// 0.
		int idEmp = 0;
		int cont = 1;
		// Index into the current row; messages report columna + 1 because the file's columns count
		// from 1, so index 2 is reported as column 3.
		int columna = 1;
		CSVReader reader = null;
		try {
			String path = page0.getFilePath();
			reader = new CSVReader(new FileReader(path), '\t');

			OpreXmlEmpresa empresa = new OpreXmlEmpresa();
			OpreXmlOperacion operacion = new OpreXmlOperacion();

			String[] nextLine;

			while ((nextLine = reader.readNext()) != null) {
				columna = 1;
				empresa = new OpreXmlEmpresa();
				operacion = new OpreXmlOperacion();
				// The tag is trimmed and compared ignoring case, so " e" is read as a company row.
				if ("E".equalsIgnoreCase(nextLine[0].trim())) { // Es una
																// entidad

					try {
						empresa.setDenominacion(nextLine[columna].trim());
						// columna tiene que incrementarse por cada nuevo atributo
						columna++;
						empresa.setTipoSujeto(nextLine[columna].trim());
						// columna tiene que incrementarse por cada nuevo atributo
						columna++;
						empresa.setCodigoPais(nextLine[columna].trim());
						// columna tiene que incrementarse por cada nuevo atributo
						columna++;
						// The address is stored as read, without trim, unlike the other company
						// fields.
						empresa.setDireccion(nextLine[columna]);
						// columna tiene que incrementarse por cada nuevo atributo
						columna++;
						empresa.setIdentificacionTributaria(nextLine[columna].trim());
						// columna tiene que incrementarse por cada nuevo atributo
						columna++;
						empresa.setSupuestos(nextLine[columna].trim());
						cont++;
					} catch (Exception e) {
						// A row with too few fields throws ArrayIndexOutOfBoundsException; with 3
						// fields and columna 3 the message shows '' and column 4.
						errores.add("La línea " + cont + " tiene un error en el valor: '" + (columna < nextLine.length ? nextLine[columna] : "") + "'" +
								" columna: " + (columna + 1));
						break;
					}

					// The returned company id becomes the parent of every following O row until
					// the next E row.
					idEmp = servicioEmpresa.store(empresa, idform);
				} else if ("O".equalsIgnoreCase(nextLine[0].trim())) { // Es
																		// una
																		// operación
					try {
						operacion.setTipoOperacion(nextLine[columna].trim());
						// columna tiene que incrementarse por cada nuevo atributo
						columna++;
						operacion.setCodTipoOperacion(nextLine[columna].trim());
						// columna tiene que incrementarse por cada nuevo atributo
						columna++;
						// The value must parse as a BigDecimal greater than zero. "0" or "-5"
						// gives the specific message, and non-numeric text throws into the generic
						// catch.
						if (new BigDecimal(nextLine[columna].trim()).compareTo(BigDecimal.ZERO) > 0) {
							operacion.setValor(new BigDecimal(nextLine[columna].trim()));
							// columna tiene que incrementarse por cada nuevo atributo
							columna++;
						} else {
							errores.add("La línea " + cont + " tiene un error en el valor: '" + nextLine[columna] + "'" +
									" columna: " + (columna + 1) + " se esperaba un valor mayor a cero");
							break;
						}
						// The count must be a positive integer; "1.5" throws NumberFormatException
						// and is reported by the catch below.
						if (Integer.parseInt(nextLine[columna].trim()) > 0) {
							operacion.setNumOperac(Integer.parseInt(nextLine[columna].trim()));
							// columna tiene que incrementarse por cada nuevo atributo
							columna++;
						} else {
							errores.add("La línea " + cont + " tiene un error en el valor: '" + nextLine[columna] + "'" +
									" columna: " + (columna + 1) + " se esperaba un valor mayor a cero");
							break;
						}
						// With S, five more columns follow: method, complies S/N, margin,
						// percentage and, only when complies is N, the adjustment. Anything other
						// than S must be N.
						if ("S".equalsIgnoreCase(nextLine[columna].trim())) {
							operacion.setUtilizaMetodo(SeleccionType.S);
							// columna tiene que incrementarse por cada nuevo atributo
							columna++;
							operacion.setMetPlenaComp(nextLine[columna].trim());
							// columna tiene que incrementarse por cada nuevo atributo
							columna++;
							if ("S".equalsIgnoreCase(nextLine[columna].trim())) {
								operacion.setCumplePlenaComp(SeleccionType.S);
							} else {
								if ("N".equalsIgnoreCase(nextLine[columna].trim())) {
									operacion.setCumplePlenaComp(SeleccionType.N);
								} else {
									errores.add("La línea " + cont + " tiene un error en el valor: '" + nextLine[columna] + "'" +
											" columna: " + (columna + 1) + " se esperaba S / N");
									break;
								}
							}
							// columna tiene que incrementarse por cada nuevo atributo
							columna++;
							operacion.setMargenObt(nextLine[columna].trim());
							// columna tiene que incrementarse por cada nuevo atributo
							columna++;
							operacion.setPorcentMargen(new BigDecimal(nextLine[columna].trim()));
							// columna tiene que incrementarse por cada nuevo atributo
							columna++;
							// The adjustment column is read only when the operation does not
							// comply; with S, any column after the percentage is ignored.
							if ("N".equalsIgnoreCase(operacion.getCumplePlenaComp().toString())) {
								operacion.setAjustePtf(new BigDecimal(nextLine[columna].trim()));
							}
						} else {
							if ("N".equalsIgnoreCase(nextLine[columna].trim())) {
								operacion.setUtilizaMetodo(SeleccionType.N);
							} else {
								errores.add("La línea " + cont + " tiene un error en el valor: '" + nextLine[columna] + "'" +
										" columna: " + (columna + 1) + " se esperaba S / N");
								break;
							}
						}
						cont++;
						// Stored after cont advances; a store failure is reported against the next
						// row number.
						servicioOperacion.store(operacion, idEmp);
					} catch (Exception e) {
						errores.add("La línea " + cont + " tiene un error en el valor: '" + (columna < nextLine.length ? nextLine[columna] : "") + "'" +
								" columna: " + (columna + 1));
						break;
					}
				} else {
					// columna is still 1 here, which already names the first column, so no + 1 is
					// added.
					errores.add("La línea " + cont + " tiene un error en el valor: '" + nextLine[0] + "'" +
							" columna: " + columna + " se esperaba E / O");
					break;
				}
			}
		} catch (Exception e) {
			// Reached for failures outside row parsing, such as the file not opening; the error
			// makes the draft form be deleted below.
			errores.add("El archivo contiene errores");
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Any error deletes the draft form so that no partial form stays stored, then shows every
		// collected message.
		if (errores.isEmpty()) {
			return crearArchivo(idform);
		} else {
			servicioForm.delete(idform);
			DimmCoreUtils.desplegarError(errores);
			return Boolean.FALSE;
		}
	}

	/**
	 * Generates XML from the draft into a temporary file and stores its path in the field
	 * validarXml reads. The draft is deleted before validation, or after a failed generation,
	 * which is shown to the user; on success, persisting the XML creates a new form with its own id.
	 */
	private boolean crearArchivo(int idFormulario) {
		try {
			path = servicioGen.guardarTemporal(idFormulario);
			servicioForm.delete(idFormulario);
			return validarXml();
		} catch (Exception e) {
			DimmCoreUtils.desplegarError("Error generando el archivo XML.", e);
			e.printStackTrace();
			servicioForm.delete(idFormulario);
			return Boolean.FALSE;
		}
	}

	/**
	 * Validates in two stages: the XML schema first, then the business critiques from
	 * servicioValidacion on the same path. Only a file that passes both is persisted. Critiques
	 * from either stage are shown in a dialog, and any exception, such as a parse or persistence
	 * failure, ends in the message box and false.
	 */
	private boolean validarXml() {
		Collection<Critica> criticas = new ArrayList<Critica>();
		try {
			ValidacionSchema validacionSchema = new ValidacionSchema();
			FileInputStream fileSource = new FileInputStream(path);

			analisis = validacionSchema.validarXml(fileSource);

			if (analisis.isAceptado()) {
				criticas = servicioValidacion.validarArchivo(path);

				if (criticas.isEmpty()) {
					servicioPersistencia.persistirAnexo(path);
					// The persisted form gets its own id, which replaces the draft id so that
					// performFinish opens the new form.
					idform = servicioPersistencia.getIdFormulario();

					return Boolean.TRUE;
				} else {
					DimmComunUtils.desplegarCriticasDialog(criticas, Boolean.TRUE);
					return Boolean.FALSE;
				}
			} else {
				// On schema rejection, the critiques shown are the ones
				// CriticasUtils.extraer100Primeras takes from the analysis.
				criticas = CriticasUtils.extraer100Primeras(analisis);
				DimmComunUtils.desplegarCriticasDialog(criticas, Boolean.TRUE);
				return Boolean.FALSE;
			}
		} catch (Exception e) {
			MessageBox messageBox = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.YES);
			messageBox.setMessage("Error al hacer el parser del archivo XML. Es posible que su generación sea incorrecta.");
			messageBox.open();
		}
		return Boolean.FALSE;
	}
}
