/*
 * Holds one test case as a serializable bean: identifiers, script and project locations, a
 * priority value, team details and a raw collection under testSet2TestCasesMap. The three
 * constructors and copy() work on one shared set of eight fields, so runScriptLocation,
 * projectName, caseType, teamId and teamName are reached only through their setters. Copies are
 * shallow: the collection and the DomainValueVO pass across by reference, so a change made through
 * one bean shows in the other.
 */
package com.tcs.stest.alm.vo.rplan;

import com.tcs.stest.base.vo.DomainValueVO;

import java.io.Serializable;
import java.util.Collection;

public class TestCaseVO implements Serializable
{
	/**
	 * Fixed serialization version; changing it makes instances serialized under the current value
	 * fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -8680063863435721366L;
	private String scriptLocation;
	private String runScriptLocation;
	private String projectLocation;
	private String projectName;
	private String caseId;
	private String caseType;
	private Long testSetId;
	private Long id;
	private String name;
	/**
	 * Raw Collection with no element type, so callers must cast what they read from it; the
	 * constructors and copy() hand the same instance on rather than copying its contents.
	 */
	private Collection testSet2TestCasesMap;
	private DomainValueVO casePriority;
	private Long teamId;
	private String teamName;
	
	
	
	
	public String getScriptLocation()
	{
		return this.scriptLocation;
	}
	public void setScriptLocation(String scriptLocation)
	{
		this.scriptLocation = scriptLocation;
	}
	public String getRunScriptLocation()
	{
		return this.runScriptLocation;
	}
	public void setRunScriptLocation(String runScriptLocation)
	{
		this.runScriptLocation = runScriptLocation;
	}
	public String getProjectLocation()
	{
		return this.projectLocation;
	}
	public void setProjectLocation(String projectLocation)
	{
		this.projectLocation = projectLocation;
	}
	public String getProjectName()
	{
		return this.projectName;
	}
	public void setProjectName(String projectName)
	{
		this.projectName = projectName;
	}
	public String getCaseId()
	{
		return this.caseId;
	}
	public void setCaseId(String caseId)
	{
		this.caseId = caseId;
	}
	public String getCaseType()
	{
		return this.caseType;
	}
	public void setCaseType(String caseType)
	{
		this.caseType = caseType;
	}
	public Long getTestSetId()
	{
		return this.testSetId;
	}
	public void setTestSetId(Long testSetId)
	{
		this.testSetId = testSetId;
	}
	public Long getId()
	{
		return this.id;
	}
	public void setId(Long id)
	{
		this.id = id;
	}
	public String getName()
	{
		return this.name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public Collection getTestSet2TestCasesMap()
	{
		return this.testSet2TestCasesMap;
	}
	public void setTestSet2TestCasesMap(Collection testSet2TestCasesMap)
	{
		this.testSet2TestCasesMap = testSet2TestCasesMap;
	}
	public DomainValueVO getCasePriority()
	{
		return this.casePriority;
	}
	public void setCasePriority(DomainValueVO casePriority)
	{
		this.casePriority = casePriority;
	}
	/**
	 * Sets six fields to null, which they already are by default; the other reference fields also
	 * start as null.
	 */
	public TestCaseVO()
	{
		caseId = null;
		testSetId = null;
		id = null;
		name = null;
		testSet2TestCasesMap = null;
		casePriority = null;
		
	}
	/**
	 * Argument order differs from field order: scriptLocation and projectLocation come after the
	 * collection, and two adjacent String or Long arguments can be swapped without a compile
	 * error.
	 */
	public TestCaseVO(
		String caseId,
		Long testSetId,
		Long id,
		String name,
		Collection testSet2TestCasesMap,
		String scriptLocation,
		String projectLocation,
		DomainValueVO casePriority
		)
	{
		this.caseId = caseId;
		this.testSetId = testSetId;
		this.id = id;
		this.name = name;
		this.testSet2TestCasesMap = testSet2TestCasesMap;
		this.scriptLocation = scriptLocation;
		this.projectLocation = projectLocation;
		this.casePriority = casePriority;
	}
	/**
	 * Calls getters on otherBean without a null check, so a null argument throws
	 * NullPointerException, unlike copy(), which ignores null.
	 */
	public TestCaseVO(TestCaseVO otherBean)
	{
		this(
			otherBean.getCaseId(),
			otherBean.getTestSetId(),
			otherBean.getId(),
			otherBean.getName(),
			otherBean.getTestSet2TestCasesMap(),
			otherBean.getScriptLocation(),
			otherBean.getProjectLocation(),
			otherBean.getCasePriority()
			);
	}
	/**
	 * Overwrites only the eight shared fields on this existing bean, and a null otherBean leaves
	 * it unchanged; teamId, teamName and the other unlisted fields keep their current values
	 * instead of being cleared.
	 */
	public void copy(TestCaseVO otherBean)
	{
		if (otherBean != null)
									{
			this.setCaseId(otherBean.getCaseId());
			this.setTestSetId(otherBean.getTestSetId());
			this.setId(otherBean.getId());
			this.setName(otherBean.getName());
			this.setTestSet2TestCasesMap(otherBean.getTestSet2TestCasesMap());
			this.setScriptLocation(otherBean.getScriptLocation());
			this.setProjectLocation(otherBean.getProjectLocation());
			this.setCasePriority(otherBean.getCasePriority());
		}
	}

	public Long getTeamId() {
		return teamId;
	}

	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}
}
