package com.tcs.workflow.vo;

import java.io.Serializable;
import java.util.Collection;

/**
 * The history of a workflow instance: its TransactionInstanceDetailsVO list.
 */
public class InstanceHistoryVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Raw Collection holding TransactionInstanceDetailsVO items; it is null until set, not empty.
	 */
	private Collection txnInstanceVOs;

	public Collection getTxnInstanceVOs() {
		return txnInstanceVOs;
	}

	public void setTxnInstanceVOs(Collection txnInstanceVOs) {
		this.txnInstanceVOs = txnInstanceVOs;
	}
}
