package ec.gov.sri.dimm.principal.formas;

import ec.gov.sri.dimm.core.DimmCoreUtilsCommon;
import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.dimm.principal.persistencia.Contribuyente;
import ec.gov.sri.dimm.principal.servicios.ServicioContribuyente;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Stand-in del programa anfitrión (no disponible): diálogo que crea o edita un contribuyente y lo
 * guarda con servicioContribuyente.
 */
public class ManejoRucs extends TitleAreaDialog {

	private final Contribuyente contribuyente;
	private Text txtRuc;
	private Text txtRazonSocial;
	private Text txtRucContador;
	private Text txtIdentificacion;

	/** Para crear un contribuyente nuevo. */
	public ManejoRucs(Shell parentShell) {
		this(parentShell, new Contribuyente());
	}

	/** Para editar un contribuyente registrado. */
	public ManejoRucs(Shell parentShell, Contribuyente contribuyente) {
		super(parentShell);
		this.contribuyente = contribuyente;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Contribuyente");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		setTitle("Datos del contribuyente");
		setMessage("Ingrese el RUC y la razón social del contribuyente");
		Composite campos = new Composite(area, SWT.NONE);
		campos.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		campos.setLayout(new GridLayout(2, false));
		txtRuc = campo(campos, "RUC:", contribuyente.getRuc(), 13);
		txtRazonSocial = campo(campos, "Razón social:", contribuyente.getRazonSocial(), 255);
		txtRucContador = campo(campos, "RUC del contador:", contribuyente.getRucContador(), 13);
		txtIdentificacion = campo(campos, "Identificación del representante:", contribuyente.getNumeroIdentificacion(), 20);
		return area;
	}

	private Text campo(Composite parent, String etiqueta, String valor, int limite) {
		new Label(parent, SWT.NONE).setText(etiqueta);
		Text text = new Text(parent, SWT.BORDER);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		text.setTextLimit(limite);
		text.setText(valor != null ? valor : "");
		return text;
	}

	@Override
	protected void okPressed() {
		String ruc = txtRuc.getText().trim();
		String razonSocial = txtRazonSocial.getText().trim().toUpperCase();
		if (!DimmCoreUtilsCommon.isValidRuc(ruc)) {
			setErrorMessage("El RUC ingresado no es válido.");
			return;
		}
		if (razonSocial.length() == 0) {
			setErrorMessage("Ingrese la razón social.");
			return;
		}
		ServicioContribuyente servicio = (ServicioContribuyente) BeanFactory.getBean("servicioContribuyente");
		contribuyente.setRuc(ruc);
		contribuyente.setRazonSocial(razonSocial);
		contribuyente.setRucContador(txtRucContador.getText().trim());
		contribuyente.setNumeroIdentificacion(txtIdentificacion.getText().trim());
		servicio.guardar(contribuyente);
		super.okPressed();
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, "Guardar", true);
		createButton(parent, IDialogConstants.CANCEL_ID, "Cancelar", false);
	}
}
