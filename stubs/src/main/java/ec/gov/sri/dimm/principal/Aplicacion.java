package ec.gov.sri.dimm.principal;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * Stand-in del programa anfitrión (no disponible): su aplicación Eclipse. Abre una ventana del
 * workbench cuyo menú Archivo ofrece Nuevo (el diálogo de asistentes, con los de los plug-ins) y
 * Salir.
 */
public class Aplicacion implements IApplication {

	public Object start(IApplicationContext context) throws Exception {
		Display display = PlatformUI.createDisplay();
		try {
			int codigo = PlatformUI.createAndRunWorkbench(display, new Asesor());
			return codigo == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	public void stop() {
		if (!PlatformUI.isWorkbenchRunning()) {
			return;
		}
		final IWorkbench workbench = PlatformUI.getWorkbench();
		workbench.getDisplay().syncExec(new Runnable() {
			public void run() {
				if (!workbench.getDisplay().isDisposed()) {
					workbench.close();
				}
			}
		});
	}

	/** Asesor del workbench: perspectiva inicial y guardado del workspace al salir. */
	static class Asesor extends WorkbenchAdvisor {

		@Override
		public void initialize(IWorkbenchConfigurer configurer) {
			configurer.setSaveAndRestore(false);
		}

		@Override
		public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
			return new AsesorVentana(configurer);
		}

		@Override
		public String getInitialWindowPerspectiveId() {
			return Perspectiva.ID;
		}

		@Override
		public void postShutdown() {
			try {
				ResourcesPlugin.getWorkspace().save(true, null);
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
	}

	/** Asesor de la ventana: tamaño, título y barra de menús. */
	static class AsesorVentana extends WorkbenchWindowAdvisor {

		AsesorVentana(IWorkbenchWindowConfigurer configurer) {
			super(configurer);
		}

		@Override
		public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
			return new AsesorAcciones(configurer);
		}

		@Override
		public void preWindowOpen() {
			IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
			configurer.setInitialSize(new Point(1100, 800));
			configurer.setShowCoolBar(false);
			configurer.setShowStatusLine(true);
			configurer.setTitle("DIMM Anexos");
		}

		@Override
		public void postWindowOpen() {
			getWindowConfigurer().getWindow().getShell().setLocation(0, 0);
		}
	}

	/** Menú Archivo con Nuevo y Salir. */
	static class AsesorAcciones extends ActionBarAdvisor {

		private IWorkbenchAction nuevo;
		private IWorkbenchAction salir;

		AsesorAcciones(IActionBarConfigurer configurer) {
			super(configurer);
		}

		@Override
		protected void makeActions(IWorkbenchWindow window) {
			nuevo = ActionFactory.NEW.create(window);
			nuevo.setText("&Nuevo...");
			register(nuevo);
			salir = ActionFactory.QUIT.create(window);
			salir.setText("&Salir");
			register(salir);
		}

		@Override
		protected void fillMenuBar(IMenuManager menuBar) {
			MenuManager archivo = new MenuManager("&Archivo", IWorkbenchActionConstants.M_FILE);
			archivo.add(nuevo);
			archivo.add(new Separator());
			archivo.add(salir);
			menuBar.add(archivo);
		}
	}
}
