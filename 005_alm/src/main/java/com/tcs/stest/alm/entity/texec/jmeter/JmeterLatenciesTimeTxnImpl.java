/*
 * Concrete type the Factory returns; it adds nothing to its parent.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

public class JmeterLatenciesTimeTxnImpl extends JmeterLatenciesTimeTxn{

	private static final long serialVersionUID = -6346049623909970996L;
	
   public JmeterLatenciesTimeTxnImpl() {
   }

}
