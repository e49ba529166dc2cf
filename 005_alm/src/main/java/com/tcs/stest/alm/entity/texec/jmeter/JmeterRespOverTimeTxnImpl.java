/*
 * Concrete type returned by the Factory; it adds no members beyond its parent.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

public class JmeterRespOverTimeTxnImpl extends JmeterRespOverTimeTxn{

	private static final long serialVersionUID = -4419926161050670691L;
	
   public JmeterRespOverTimeTxnImpl() {
   }

}
