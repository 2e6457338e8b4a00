/*
 * Carries a stored form's id, year and name into the editor. The name also serves as the tab title
 * and tooltip, while the year and the name play no part in equality.
 */
package ec.gov.sri.dimm.opre.v01.editors;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Editor input of a stored form: its database id, fiscal year and name. Two inputs with the same
 * id are equal, so the same form is not opened twice.
 */
public class OpreFormularioInput implements IEditorInput {

	private int idFormulario;
	private int anio;
	private String nombre;

	public OpreFormularioInput(int idFormulario, int anio, String nombre) {
		this.idFormulario = idFormulario;
		this.anio = anio;
		this.nombre = nombre;
	}

	public int getIdFormulario() {
		return idFormulario;
	}

	public int getAnio() {
		return anio;
	}

	public String getNombre() {
		return nombre;
	}

	public boolean exists() {
		// Returning false keeps the input out of the workbench's list of recently opened editors.
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	/** The editor tab shows the form's name. */
	public String getName() {
		return nombre;
	}

	public IPersistableElement getPersistable() {
		// With no persistable element, the workbench cannot restore this editor when it starts
		// again.
		return null;
	}

	public String getToolTipText() {
		return nombre;
	}

	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof OpreFormularioInput && ((OpreFormularioInput) obj).idFormulario == idFormulario;
	}

	@Override
	public int hashCode() {
		// Using the id itself as the hash keeps hashCode consistent with equals, which compares
		// only the id.
		return idFormulario;
	}
}
