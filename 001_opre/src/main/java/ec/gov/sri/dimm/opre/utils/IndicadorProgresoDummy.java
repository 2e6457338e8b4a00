/*
 * Progress indicator that ignores every task name and work unit passed to it.
 */
package ec.gov.sri.dimm.opre.utils;

public class IndicadorProgresoDummy implements IndicadorProgreso {

	@Override
	public void subTask(String msg) {
		
	}

	@Override
	public void worked(int work) {
		
	}

}
