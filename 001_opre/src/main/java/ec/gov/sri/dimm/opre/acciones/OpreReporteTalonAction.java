/*
 * Builds the OPRE talon for a given path and opens it in the Jasper report viewer. run looks up
 * the talon service bean and generates the talon. It copies the header fields into report
 * parameters and the items into the data source, then opens an editor on the active page while a
 * busy cursor shows. obtenerMes maps a month number to its Spanish name.
 */
package ec.gov.sri.dimm.opre.acciones;

import ec.gov.sri.dimm.core.DimmCoreUtils;
import ec.gov.sri.dimm.opre.Activator;
import ec.gov.sri.dimm.opre.utils.ResourceUtils;
import ec.gov.sri.dimm.opre.v01.servicios.OpreServicioGenerarTalon;
import ec.gov.sri.dimm.opre.v01.talon.TalonOpre;
import ec.gov.sri.dimm.opre.visorjasper.OpreVisorJasperEditorManejo;
import ec.gov.sri.dimm.opre.visorjasper.OpreVisorJasperInput;
import ec.gov.sri.dimm.principal.factory.BeanFactory;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

public class OpreReporteTalonAction extends Action implements IAction{

	public static String ID = "ec.gov.sri.dimm.opre.acciones.OpreReporteTalonAction";
	/**
	 * This initializer runs before the constructor body, so Activator.getDefault() must already be
	 * available; the constructor then replaces the value with the window passed in.
	 */
	private IWorkbenchWindow window = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow();
	private String path;
	private OpreServicioGenerarTalon servicioTalon;

	/**
	 * Constructor de la clase
	 * @param window Ventana en donde se encuentra
	 */
	public OpreReporteTalonAction(String path, IWorkbenchWindow window){
		this.window = window;
		this.path = path;
	}

	/**
	 * Genera el talon y lo muestra en el visor de reportes
	 */
	public void run(){
		
		// Does nothing while Activator reports isWindowOpened, so no talon is generated or shown.
		if(Activator.getDefault().isWindowOpened()){
			return;
		}
		
		// BusyIndicator.showWhile runs the Runnable synchronously and shows a busy cursor on the
		// window's display until it returns.
		BusyIndicator.showWhile (window.getShell().getDisplay(), new Runnable () {
	         public void run () {
	        	 servicioTalon = (OpreServicioGenerarTalon) BeanFactory.getBean("opreServicioGenerarTalon");
	        	 
				// Here path still means the outer field, because the local path declared below is
				// not yet in scope.
				TalonOpre talonOpre = servicioTalon.generarTalon(path);
				
				OpreVisorJasperInput inputJasper = new OpreVisorJasperInput();

				// Se procede a adjuntar la ruta al reporte
				String path = ResourceUtils.getFullPath("reportes/reporteTalonOpre.jasper");
				
				// These entries reach the viewer through setParams, keyed by report parameter
				// name; values come straight from the talon getters.
				Map params = new HashMap();
				
				params.put("p_pathToImage", ResourceUtils.getFullPath("icons/logo.jpg"));
				
				params.put("nombresCompletos", talonOpre.getRazonSocial());
				params.put("identificacion", talonOpre.getNumeroRuc());
				params.put("periodoFiscal", talonOpre.getPeriodoFiscal());
				params.put("rucContador", talonOpre.getRucContador());
				params.put("idRepresentante", talonOpre.getNumeroIdentificacion());
	        	 
				// The talon items become the report's data source, while the header values above
				// go in as parameters.
				inputJasper.setDsList(talonOpre.getItemsTalon());
				
				inputJasper.setReportName(path);
				inputJasper.setParams(params);
				
				// Opens in whatever window is active now, which may not be the window field used
				// for the busy cursor.
				IWorkbenchPage page = window.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				
				try {
					page.openEditor(inputJasper, OpreVisorJasperEditorManejo.ID);
				} catch (PartInitException e) {
					// On PartInitException the user sees an error dialog, the trace is printed,
					// and run returns normally.
					DimmCoreUtils.desplegarError("Error al abrir el talón.", e);
					e.printStackTrace();
				}
	        	 
	        	 
	         }
	      });
	}
	
	/**
	 * Maps 1 to Enero through 12 to Diciembre; for example, 3 reads meses[2], which is Marzo. Any
	 * value outside 1 to 12 throws ArrayIndexOutOfBoundsException.
	 */
	public String obtenerMes(int mes){
		String meses[] = new String[]{"Enero","Febrero","Marzo","Abril","Mayo","Junio","Julio","Agosto","Septiembre","Octubre","Noviembre","Diciembre"};
		return meses[mes-1];
	}

	/**
	 * From here on the IAction overrides return constants and the setters ignore their arguments,
	 * so isEnabled is always false and the text, id and images are null.
	 */
	@Override
	public int getAccelerator() {
		return 0;
	}

	@Override
	public String getActionDefinitionId() {
		return null;
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public ImageDescriptor getDisabledImageDescriptor() {
		return null;
	}

	@Override
	public HelpListener getHelpListener() {
		return null;
	}

	@Override
	public ImageDescriptor getHoverImageDescriptor() {
		return null;
	}

	@Override
	public String getId() {
		return null;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	@Override
	public IMenuCreator getMenuCreator() {
		return null;
	}

	@Override
	public int getStyle() {
		return 0;
	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return null;
	}

	@Override
	public boolean isChecked() {
		return false;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public boolean isHandled() {
		return false;
	}

	@Override
	public void removePropertyChangeListener(IPropertyChangeListener listener) {
	}

	@Override
	public void runWithEvent(Event event) {
	}

	@Override
	public void setAccelerator(int keyCode) {
	}

	@Override
	public void setActionDefinitionId(String id) {
	}

	@Override
	public void setChecked(boolean checked) {
	}

	@Override
	public void setDescription(String description) {
	}

	@Override
	public void setDisabledImageDescriptor(ImageDescriptor newImage) {
	}

	@Override
	public void setEnabled(boolean enabled) {
	}

	@Override
	public void setHelpListener(HelpListener listener) {
	}

	@Override
	public void setHoverImageDescriptor(ImageDescriptor newImage) {
	}

	@Override
	public void setId(String id) {
	}

	@Override
	public void setImageDescriptor(ImageDescriptor newImage) {
	}

	@Override
	public void setMenuCreator(IMenuCreator creator) {
	}

	@Override
	public void setText(String text) {
	}

	@Override
	public void setToolTipText(String toolTipText) {
	}
}
