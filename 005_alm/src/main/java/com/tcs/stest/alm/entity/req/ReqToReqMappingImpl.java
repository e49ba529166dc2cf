/*
 * Concrete subclass that ReqToReqMapping.Factory instantiates; it adds no state.
 */
package com.tcs.stest.alm.entity.req;

public class ReqToReqMappingImpl extends ReqToReqMapping {

	private static final long serialVersionUID = -5201979033073343309L;

	public ReqToReqMappingImpl() {
		super();
	}

}
