/*
 * Concrete subclass of abstract LrAvgTxnRespTime; it adds only a serialization version ID.
 */
package com.tcs.stest.alm.entity.texec.loadrunner;

public class LrAvgTxnRespTimeImpl extends LrAvgTxnRespTime {

	private static final long serialVersionUID = -3523684678313882324L;
	
}
