/*
 * Stand-in de la librería JasperAssistant (no disponible): composite SWT que
 * muestra, una bajo otra, las páginas de un reporte llenado, dibujadas por
 * JasperReports.
 */
package com.jasperassistant.designer.viewer;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * <b>Composite con un visor de reportes.</b> Cada p&aacute;gina se dibuja con
 * {@link JasperPrintManager#printPageToImage(JasperPrint, int, float)} y se muestra en una
 * etiqueta dentro de un &aacute;rea con barras de desplazamiento.
 */
public class ViewerComposite extends Composite {

	private final ScrolledComposite scroll;
	private final Composite paginas;
	private final List<Image> imagenes = new ArrayList<Image>();
	private final IReportViewer reportViewer = document -> {
		try {
			mostrarPaginas(document);
		} catch (JRException e) {
			throw new IllegalStateException(e);
		}
	};

	public ViewerComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		scroll = new ScrolledComposite(this, SWT.H_SCROLL | SWT.V_SCROLL);
		paginas = new Composite(scroll, SWT.NONE);
		paginas.setLayout(new GridLayout(1, false));
		scroll.setContent(paginas);
		scroll.setExpandHorizontal(true);
		scroll.setExpandVertical(true);
		addDisposeListener(e -> liberarImagenes());
	}

	/**
	 * @return el visor que muestra el reporte en este composite
	 */
	public IReportViewer getReportViewer() {
		return reportViewer;
	}

	/** Reemplaza las p&aacute;ginas mostradas por las del reporte, a zoom 1. */
	private void mostrarPaginas(JasperPrint print) throws JRException {
		for (Control control : paginas.getChildren()) {
			control.dispose();
		}
		liberarImagenes();
		// Every page is laid out at once, one Label per page, at the fixed zoom 1.0 passed below.
		// The JasperAssistant ViewerComposite instead wraps its viewer with a toolbar for page
		// navigation and zoom.
		for (int i = 0; i < print.getPages().size(); i++) {
			BufferedImage pagina = (BufferedImage) JasperPrintManager.printPageToImage(print, i, 1.0f);
			Image imagen = new Image(getDisplay(), convertir(pagina));
			imagenes.add(imagen);
			Label etiqueta = new Label(paginas, SWT.NONE);
			etiqueta.setImage(imagen);
			etiqueta.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, true, false));
		}
		scroll.setMinSize(paginas.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		paginas.layout();
	}

	/** Copia los pixeles RGB de la imagen AWT a un ImageData SWT de paleta directa. */
	private static ImageData convertir(BufferedImage imagen) {
		int ancho = imagen.getWidth();
		int alto = imagen.getHeight();
		ImageData datos = new ImageData(ancho, alto, 24, new PaletteData(0xFF0000, 0x00FF00, 0x0000FF));
		int[] fila = new int[ancho];
		for (int y = 0; y < alto; y++) {
			imagen.getRGB(0, y, ancho, 1, fila, 0, ancho);
			for (int x = 0; x < ancho; x++) {
				fila[x] &= 0xFFFFFF;
			}
			datos.setPixels(0, y, ancho, fila, 0);
		}
		return datos;
	}

	private void liberarImagenes() {
		for (Image imagen : imagenes) {
			imagen.dispose();
		}
		imagenes.clear();
	}
}
