/*
 * Runs when the workbench starts: it points BeanFactory at the OPRE context file and adds the
 * three persistence entity class names to a ListHibernateMapping.
 */
package ec.gov.sri.dimm.opre;

import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.dimm.principal.util.ListHibernateMapping;

import org.eclipse.ui.IStartup;

public class StartupOpre implements IStartup {

	public void earlyStartup() { 
		BeanFactory.setFiles("applicationContext-OPRE.xml");
		ListHibernateMapping lista=new ListHibernateMapping();		
		lista.add("ec.gov.sri.dimm.opre.persistencia.OpreEmpresa");
		lista.add("ec.gov.sri.dimm.opre.persistencia.OpreFormulario");
		lista.add("ec.gov.sri.dimm.opre.persistencia.OpreOperacion");
	}


}
