/*
 * Concrete class created by every Defect.Factory overload; it adds only a serial version.
 */
package com.tcs.stest.alm.entity.defect;

public class DefectImpl
    extends	Defect
{

	private static final long serialVersionUID = 1227827811817208115L;
}
