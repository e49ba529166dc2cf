/*
 * Concrete subclass of Defect2stepExecution that adds only its own serial version.
 */
package com.tcs.stest.alm.entity.defect;

public class Defect2stepExecutionImpl
    extends	com.tcs.stest.alm.entity.defect.Defect2stepExecution
{

	private static final long serialVersionUID = -8415682070330178681L;
}
