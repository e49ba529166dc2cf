/*
 * Concrete subclass that ReqTypeToReqTypeMapping.Factory instantiates; it adds no state of its
 * own.
 */
package com.tcs.stest.alm.entity.req;

public class ReqTypeToReqTypeMappingImpl extends ReqTypeToReqTypeMapping {

    private static final long serialVersionUID = 7604578726506267828L;

	public ReqTypeToReqTypeMappingImpl() {
		super();
	}

}
