/*
 * Concrete class both LrTxnRespTimeLoad factory methods create; it adds no behavior.
 */
package com.tcs.stest.alm.entity.texec.loadrunner;

public class LrTxnRespTimeLoadImpl extends LrTxnRespTimeLoad {

	/**
	 * Default serial version id
	 */
	private static final long serialVersionUID = 8403831252912273803L;
	
}
