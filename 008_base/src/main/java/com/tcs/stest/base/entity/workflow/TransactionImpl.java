/*
 * Concrete, otherwise empty subclass that Transaction.Factory instantiates, adding only a
 * serialVersionUID.
 */
package com.tcs.stest.base.entity.workflow;

public class TransactionImpl extends Transaction {

	private static final long serialVersionUID = -3403637069816132385L;

}
