/*
 * Stand-in del programa anfitrión (no disponible): base de los objetos que crea
 * el digester; conoce la raíz del parser y se hace validar por ella.
 */
package ec.gov.sri.anexo.servicio.core.validacion;

import org.apache.commons.digester.Digester;

/**
 * <b>Objeto le&iacute;do por digester que se valida a s&iacute; mismo.</b> La f&aacute;brica que lo
 * crea le asigna su digester.
 */
public class DigesterBeanSupport {

	private Digester digester;

	public void setDigester(Digester digester) {
		this.digester = digester;
	}

	/**
	 * @return el primer objeto que se puso en la pila del digester, es decir el parser
	 */
	public Object getRoot() {
		return digester.getRoot();
	}

	/**
	 * Pide a la ra&iacute;z, un {@link ValidationSupport}, el concepto de la clase de este objeto y,
	 * si hay uno, lo ejecuta sobre este objeto.
	 */
	public void processNode() {
		ValidationSupport soporte = (ValidationSupport) getRoot();
		Concepto concepto = soporte.getValidator(getClass().getName());
		if (concepto != null) {
			concepto.validarConcepto(this);
		}
	}
}
