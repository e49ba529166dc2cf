/*
 * Concrete type created by the Factory; it declares no extra fields.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

public class JmeterLoadInjectorImpl extends JmeterLoadInjector{

	private static final long serialVersionUID = -6268081136782726824L;
	
	 public JmeterLoadInjectorImpl() {
	    }

}
