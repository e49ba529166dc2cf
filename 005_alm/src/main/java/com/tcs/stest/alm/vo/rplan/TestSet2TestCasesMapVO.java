/*
 * Links one test set id to one test case id, with a separate id field for the link itself.
 */
package com.tcs.stest.alm.vo.rplan;

import java.io.Serializable;

public class TestSet2TestCasesMapVO implements Serializable
{
	private static final long serialVersionUID = 8575137912323220649L;
	private Long TestSetId;
	private Long TestCaseId;
    /**
     * Has no access modifier, so classes in this package can set it directly; neither constructor
     * nor copy() touches it, so a bean built by the copy constructor starts with id null and
     * copy() keeps the target's id.
     */
    Long id;
	
	
	
	
	public Long getTestSetId()
	{
		return this.TestSetId;
	}
	public void setTestSetId(Long TestSetId)
	{
		this.TestSetId = TestSetId;
	}
	public Long getTestCaseId()
	{
		return this.TestCaseId;
	}
	public void setTestCaseId(Long TestCaseId)
	{
		this.TestCaseId = TestCaseId;
	}
	
	public TestSet2TestCasesMapVO()
	{
		TestSetId = null;
		TestCaseId = null;
	}
	public TestSet2TestCasesMapVO(
		Long TestSetId,
		Long TestCaseId
		)
	{
		this.TestSetId = TestSetId;
		this.TestCaseId = TestCaseId;
	}
	public TestSet2TestCasesMapVO(TestSet2TestCasesMapVO otherBean)
	{
		this(
			otherBean.getTestSetId(),
			otherBean.getTestCaseId()
			);
	}
	public void copy(TestSet2TestCasesMapVO otherBean)
	{
		if (otherBean != null)
									{
			this.setTestSetId(otherBean.getTestSetId());
			this.setTestCaseId(otherBean.getTestCaseId());
		}
	}
	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}
}
