/*
 * Concrete class that both LrTxnRespTimeDist factory methods instantiate; adds no members.
 */
package com.tcs.stest.alm.entity.texec.loadrunner;

public class LrTxnRespTimeDistImpl extends LrTxnRespTimeDist {

	/**
	 * Default serial version id
	 */
	private static final long serialVersionUID = -1286409611602987602L;
	
}
