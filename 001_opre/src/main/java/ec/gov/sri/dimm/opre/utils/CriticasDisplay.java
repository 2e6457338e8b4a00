/*
 * Reports validation criticas to the Eclipse user in one of two ways: a dialog plus one workspace
 * problem marker for each critica, or a single error dialog that lists them all. Every path takes
 * its parent shell from the plugin's active workbench window. An empty collection never produces
 * an error dialog, and desplegarCriticasDialog can show a success message in its place.
 */
package ec.gov.sri.dimm.opre.utils;

import ec.gov.sri.analisis.Critica;
import ec.gov.sri.dimm.opre.Activator;

import java.util.Collection;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class CriticasDisplay {

	/**
	 * Shows a generic error dialog once, then adds one error-severity problem marker for each
	 * critica on the workspace root, using its description as the message.
	 */
	public static void desplegarCriticas(Collection<Critica> criticas) {
		Shell shell = Activator.getDefault().getWorkbench()
				.getActiveWorkbenchWindow().getShell();
		
		if (criticas.size() > 0) {
			IStatus status = new Status(IStatus.ERROR, "org.alloy", 0,
					"rawMsg", null);
			ErrorDialog.openError(shell, "Validación Formulario",
					"Se detectaron errores al momento de validar el formulario", status);
		}
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IWorkspaceRoot root = workspace.getRoot();

		for (Critica c : criticas) {
			String markerType = "org.eclipse.core.resources.problemmarker";
			try {
				IMarker marker = root.createMarker(markerType);
				marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
				marker.setAttribute(IMarker.MESSAGE, c.getDescripcion());
				marker.setAttribute(IMarker.LOCATION, "loc");
			} catch (CoreException e) {
				// A marker that fails is printed and skipped, and the remaining criticas still get
				// their markers.
				e.printStackTrace();
			}
		}
	}

	public static void desplegarCriticasDialog(Collection<Critica> criticas) {
		desplegarCriticasDialog(criticas, Boolean.FALSE);
	}
	
	/**
	 * A non-empty collection always leads to the error list. An empty one shows the success
	 * message only when showInformation is true.
	 */
	public static void desplegarCriticasDialog(Collection<Critica> criticas, boolean showInformation) {

		if (criticas.size() > 0) {
			desplegarCriticasDialogError(criticas);
		} else {
			if (showInformation) {
				desplegarCriticasDialogSinErrores(criticas);
			}
		}
	}

	private static void desplegarCriticasDialogError(Collection<Critica> criticas) {
		Shell shell = Activator.getDefault().getWorkbench()
				.getActiveWorkbenchWindow().getShell();

		if (criticas.size() > 0) {
			
			String razon = criticas.size() + " error(es) detectado(s):";
			
	        MultiStatus statusList = new MultiStatus(Activator.PLUGIN_ID, 
	        		IStatus.ERROR, razon, null);

			int idx = 1;
			for (Critica c : criticas) {
				// Children are numbered from 1. With three criticas the heading reads "3 error(es)
				// detectado(s):" and the entries read "1: ...", "2: ...", "3: ...".
				IStatus status = new Status(IStatus.ERROR, "org.alloy", 0, idx + ": " + c.getDescripcion(), null);
				
	            statusList.add(status);
				idx++;
			}
			
			ErrorDialog.openError(shell, "Validación Formulario",
					"Se detectaron errores al momento de validar el documento", statusList);
		}
	}
	
	private static void desplegarCriticasDialogSinErrores(Collection<Critica> criticas) {
		Shell shell = Activator.getDefault().getWorkbench()
				.getActiveWorkbenchWindow().getShell();
		
		MessageDialog.openInformation(shell, "Resultado validación",  "El archivo fue validado con éxito."); 		
	}
}
