/*
 * Groups a list of TestStepCrudVO steps with testCaseVersionId, userId, projectId, mapId,
 * dataRowNumber, the groupIdCsv and roleIdCsv strings, a raw custom field map and two Boolean
 * flags. Only testCaseVersionId, userId and testSteps go through the three-argument constructor,
 * the copy constructor and copy. The remaining fields are set solely by their setters, and a copy
 * leaves them as they were.
 */
package com.tcs.stest.alm.vo.tcase;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class StepListVO implements Serializable
{
	private static final long serialVersionUID = -6608445070095740654L;
	private Long testCaseVersionId;
	private Long mapId;
private String groupIdCsv;
	/**
	 * Raw Map with no key or value types declared; entries are stored and returned exactly as
	 * given.
	 */
	private Map customFieldDataVOMap;
	/**
	 * This flag and isSessionTestCase are boxed and default to null, so unboxing them without a
	 * null check throws NullPointerException.
	 */
	private Boolean isBacklogModule;
	private Boolean isSessionTestCase;
	private Long projectId;
	private String roleIdCsv;
	private String userId;
	private List<TestStepCrudVO> testSteps;
	private String dataRowNumber;
	public StepListVO()
	{
	}

	/**
	 * testSteps arrives as a raw List, so its elements are not type-checked on assignment; a wrong
	 * element type shows up only as a ClassCastException when it is read as TestStepCrudVO.
	 */
	public StepListVO(Long testCaseVersionId, String userId, List testSteps)
	{
		this.testCaseVersionId = testCaseVersionId;
		this.userId = userId;
		this.testSteps = testSteps;
	}

	public StepListVO(StepListVO otherBean)
	{
		this(otherBean.getTestCaseVersionId(), otherBean.getUserId(), otherBean.getTestSteps());
	}

	public void copy(StepListVO otherBean)
	{
		// A null source is ignored, whereas the copy constructor throws NullPointerException on
		// null.
		if(otherBean != null)
		{
			setTestCaseVersionId(otherBean.getTestCaseVersionId());
			setUserId(otherBean.getUserId());
			setTestSteps(otherBean.getTestSteps());
		}
	}

	public Long getMapId()
	{
		return mapId;
	}

	public void setMapId(Long mapId)
	{
		this.mapId = mapId;
	}

	public Long getTestCaseVersionId()
	{
		return testCaseVersionId;
	}

	public void setTestCaseVersionId(Long testCaseVersionId) {
		this.testCaseVersionId = testCaseVersionId;
	}

	public String getGroupIdCsv()
	{
		return groupIdCsv;
	}

	public void setGroupIdCsv(String groupIdCsv)
	{
		this.groupIdCsv = groupIdCsv;
	}

	public Map getCustomFieldDataVOMap()
	{
		return customFieldDataVOMap;
	}

	public void setCustomFieldDataVOMap(Map customFieldDataVOMap)
	{
		this.customFieldDataVOMap = customFieldDataVOMap;
	}

	public Boolean getIsBacklogModule()
	{
		return isBacklogModule;
	}

	public void setIsBacklogModule(Boolean isBacklogModule)
	{
		this.isBacklogModule = isBacklogModule;
	}
	
	
	public Boolean getIsSessionTestCase()
	{
		return isSessionTestCase;
	}

	public void setIsSessionTestCase(Boolean isSessionTestCase)
	{
		this.isSessionTestCase = isSessionTestCase;
	}


	public String getRoleIdCsv()
	{
		return roleIdCsv;
	}

	public void setRoleIdCsv(String roleIdCsv)
	{
		this.roleIdCsv = roleIdCsv;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public List<TestStepCrudVO> getTestSteps()
	{
		return testSteps;
	}

	public void setTestSteps(List<TestStepCrudVO> objList)
	{
		this.testSteps = objList;
	}

	public Long getProjectId()
	{
		return projectId;
	}

	public void setProjectId(Long projectId)
	{
		this.projectId = projectId;
	}

	public String getDataRowNumber() {
		return dataRowNumber;
	}

	public void setDataRowNumber(String dataRowNumber) {
		this.dataRowNumber = dataRowNumber;
	}

}
