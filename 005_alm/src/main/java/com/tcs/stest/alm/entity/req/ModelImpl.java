/*
 * Concrete subclass that Model.Factory instantiates; it adds no state.
 */
package com.tcs.stest.alm.entity.req;

public class ModelImpl extends Model {

	private static final long serialVersionUID = 7443799037984898900L;

	public ModelImpl() {
		super();
	}

}
