/*
 * Concrete subclass created by BLDefectToReqTcase.Factory; it adds only a serial version.
 */
package com.tcs.stest.alm.entity.defect;

public class BLDefectToReqTcaseImpl
    extends	com.tcs.stest.alm.entity.defect.BLDefectToReqTcase
{

	private static final long serialVersionUID = -8392101031447496705L;
}
