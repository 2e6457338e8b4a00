package ec.gov.sri.dimm.principal;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Stand-in del programa anfitrión (no disponible): su perspectiva, solo con el área de editores.
 */
public class Perspectiva implements IPerspectiveFactory {

	public static final String ID = "ec.gov.sri.dimm.principal.perspectiva";

	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(true);
	}
}
