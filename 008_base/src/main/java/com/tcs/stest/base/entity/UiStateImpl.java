/*
 * Concrete subclass of UiState with a no-argument constructor; adds no fields.
 */
package com.tcs.stest.base.entity;

public class UiStateImpl extends UiState {

	private static final long serialVersionUID = -7417821083201548753L;

	public UiStateImpl() {
		super();
	}
}
