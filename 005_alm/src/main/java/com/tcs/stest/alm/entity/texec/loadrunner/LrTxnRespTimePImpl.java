/*
 * Concrete subclass of LrTxnRespTimeP whose only member is its serial version id.
 */
package com.tcs.stest.alm.entity.texec.loadrunner;

public class LrTxnRespTimePImpl extends LrTxnRespTimeP {

	private static final long serialVersionUID = 4166150548032744467L;

}
