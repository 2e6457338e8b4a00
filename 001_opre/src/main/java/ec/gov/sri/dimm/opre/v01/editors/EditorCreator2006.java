/*
 * Opens the OPRE form editor for a new form. It stores the form through the service bean looked up
 * by name, then opens an editor on an input built from the returned id, the form's fiscal year and
 * its name. Any failure is printed and rethrown unchecked.
 */
package ec.gov.sri.dimm.opre.v01.editors;

import ec.gov.sri.dimm.opre.servicios.OpreEditorCreator;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlFormulario;
import ec.gov.sri.dimm.opre.v01.servicios.OpreFormularioService;
import ec.gov.sri.dimm.principal.factory.BeanFactory;

import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Stores the form first so the editor input can carry the database id that store returns.
 */
public class EditorCreator2006 implements OpreEditorCreator {

	@Override
	public <T extends OpreXmlFormulario> void createEditor(T formulario) {	
			
		try{
			
			OpreFormularioService servicio = (OpreFormularioService)BeanFactory.getBean("servicioFormularioOpre");
			// The id is the only thing the editor input uses for equality, so it decides which
			// editor this form maps to.
			int idFormulario = servicio.store(formulario);
			
			IWorkbench wb = PlatformUI.getWorkbench();
							
			// The editor always opens in the active page of the first workbench window.
			IWorkbenchWindow iw = wb.getWorkbenchWindows()[0];
			IWorkbenchPage iwp = iw.getActivePage();
			// getNombre is read after store, which in OpreFormularioServiceImpl fills in the name.
			iwp.openEditor(
					new OpreFormularioInput(idFormulario, formulario.getAnioFiscal(), formulario.getNombre()), OpreFormularioEditor.ID);
	
		}catch(Exception e){
			// Wrapping the exception in a RuntimeException lets it leave a method that declares no
			// checked exceptions, and the caller still sees the failure.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
}
