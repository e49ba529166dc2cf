/*
 * Concrete subclass that the DefectLinkage Factory instantiates; it adds no behaviour.
 */
package com.tcs.stest.alm.entity.defect;

public class DefectLinkageImpl extends com.tcs.stest.alm.entity.defect.DefectLinkage 
{

	private static final long serialVersionUID = -6865591724982321485L;

}
