/*
 * Concrete type that LrTxnPerSecond.Factory creates; two instances with null ids are unequal
 * unless they are the same object.
 */
package com.tcs.stest.alm.entity.texec.loadrunner;

public class LrTxnPerSecondImpl extends LrTxnPerSecond {

	private static final long serialVersionUID = -8334208073508815198L;

}
