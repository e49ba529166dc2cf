/*
 * Concrete subclass that the DefectToReqTcase Factory instantiates; it adds no behaviour.
 */
package com.tcs.stest.alm.entity.defect;

public class DefectToReqTcaseImpl  extends com.tcs.stest.alm.entity.defect.DefectToReqTcase {

	private static final long serialVersionUID = 206725646172183393L;

} // DefectToReqTcaseImpl
