package com.tcs.stest.alm.vo.backlog;

import java.io.Serializable;
import java.util.List;

/**
 * This value object represents list of AccpTcaseMappings together with the total count of records.
 */
public class AccpTcaseMappingListVO implements Serializable {

	/**
	 * Changing the fields without keeping this value fixed breaks deserialization of previously
	 * written instances.
	 */
	private static final long serialVersionUID = -6858989768892390914L;
	
	/**
	 * AccpTcaseMappingVOs - field represents the list of AccpTcaseMappings
	 */
	private List<AccpTcaseMappingVO> accpTcaseMappingVOs; 

	/**
	 * TotalCount: total number of records
	 */
	private Integer totalCount;
	
	
	/**
	 * Constructor - initializes the AccpTcaseMappingListVO with null values. 
	 */
	public AccpTcaseMappingListVO() {
		// Both fields start null, not as an empty list or zero, so readers must check for null
		// before iterating or unboxing the count.
		this.accpTcaseMappingVOs = null;
		this.totalCount = null;		
	}

	/**
	 * Constructor - Initializes AccpTcaseMappingListVO based on the given list of AccpTcaseMappingVOs and totalCount.
	 * 
	 * @param accpTcaseMappingVOs The List of AccpTcaseMappingVOs
	 * @param totalCount The total Number of records.
	 */
	public AccpTcaseMappingListVO(List accpTcaseMappingVOs, Integer totalCount) {
		// The raw List parameter lets a list of any element type in without a check. Wrong
		// elements surface only as ClassCastException when read.
		this.accpTcaseMappingVOs = accpTcaseMappingVOs;
		this.totalCount = totalCount;		
	}

	/**
	 * Constructor - Initializes the AccpTcaseMappingListVO based on other AccpTcaseMappingListVO passed as an argument.
	 * 
	 * @param otherBean
	 */
	public AccpTcaseMappingListVO(AccpTcaseMappingListVO otherBean) {
		// The list reference is shared with otherBean, not duplicated. A null otherBean throws
		// NullPointerException here, unlike copy, which ignores null.
		this(otherBean.getAccpTcaseMappingVOs(), 
				otherBean.getTotalCount());
	}

	/**
	 * Copy - Method Copies the AccpTcaseMappingListVO from other AccpTcaseMappingListVO.
	 * @param otherBean The other AccpTcaseMappingListVO from which data should be copied.
	 */
	public void copy(AccpTcaseMappingListVO otherBean) {
		// A null source leaves this object unchanged.
		if (otherBean != null) {
			// The same list instance is shared afterwards, so changes through either bean are
			// visible in both.
			setAccpTcaseMappingVOs(otherBean.getAccpTcaseMappingVOs());		
			setTotalCount(otherBean.getTotalCount());
		}
	}

	/**
	 * Returns the list of accpTcaseMappingVOs in AccpTcaseMappingListVO
	 * 
	 * @return List<AccpTcaseMappingVO>
	 */
	public List<AccpTcaseMappingVO> getAccpTcaseMappingVOs() {
		return accpTcaseMappingVOs;
	}

	/**
	 * Sets the list of accpTcaseMappingVOs in accpTcaseMappingListVO
	 * 
	 * @param accpTcaseMappingVOs AccpTcaseMappingVOs list
	 */	
	public void setAccpTcaseMappingVOs(List<AccpTcaseMappingVO> accpTcaseMappingVOs) {
		this.accpTcaseMappingVOs = accpTcaseMappingVOs;
	}

	/**
	 * Returns the total count of records.
	 */
	public Integer getTotalCount() {
		// The total count is independent of the list size; for a single page, for example, the
		// list may hold 10 items while the total is 250.
		return totalCount;
	}
	
	/**
	 * Sets the total count of records
	 * 
	 * @param totalCount Total Number of Records
	 */
	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

}
