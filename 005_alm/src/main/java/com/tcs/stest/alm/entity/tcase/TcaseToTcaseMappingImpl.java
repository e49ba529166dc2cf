package com.tcs.stest.alm.entity.tcase;

/**
 * <p>
 * <div class="en">Represents the mapping between testcases.</div>
 * 
 * </p>
 */
public class TcaseToTcaseMappingImpl extends com.tcs.stest.alm.entity.tcase.TcaseToTcaseMapping {

	/**
	 * This matches the parent's serialVersionUID, and the two should change together.
	 */
	private static final long serialVersionUID = -6805384866007945728L;

	/**
	 * This is the default constructor of TcaseToTcaseMappingImpl.
	 */
	public TcaseToTcaseMappingImpl() {

	}

}
