package ec.gov.sri.dimm.opre.utils;

/**
 * Sink for progress reports; implementations must ignore a null task name.
 */
public interface IndicadorProgreso {

	/**
	 * El método subTask permite establecer el nombre de la tarea que está en
	 * ejecución, en caso de ser null NO debe mostrarse nada al usuario.
	 * 
	 * @param msg
	 *            Nombre de la Tarea en ejecución
	 */
	void subTask(String msg);

	/**
	 * El metodo worked permite aumentar el avance realizado.
	 * 
	 * @param work
	 *            Cantitad de unidades avanzadas.
	 */
	void worked(int work);
}
