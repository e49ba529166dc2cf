/*
 * Holds a set of nullable filter values: caseIdFilter, a raw baselineFilterMap, and the String
 * fields testType, autoType, runMode, keyword, lastApproved, priority, status, testCaseNameFilter,
 * testLabelFilter and team. No method interprets or validates them, and each accessor just reads
 * or writes its field. The eight-argument constructor, the copy constructor and copy move the same
 * eight values. autoType, testCaseNameFilter, testLabelFilter and team are set only through their
 * setters and are not carried over by a copy.
 */
package com.tcs.stest.alm.vo.tcase;

import java.io.Serializable;
import java.util.Map;

public class TestCaseBaselineFilterDetailsVO implements Serializable
{
  private static final long serialVersionUID = 4996826086613389956L;
  private String            caseIdFilter;
  /**
   * Raw Map kept by reference through the constructors, copy and the setter, so later edits to the
   * caller's map are seen here.
   */
  private Map            baselineFilterMap;
  private String            testType;
  private String            autoType;
  private String            runMode;
  private String            keyword;
  /**
   * Kept as a String; nothing here parses it as a date or a flag.
   */
  private String            lastApproved;
  private String            priority;
  private String            status;
  private String testCaseNameFilter;
	  private String testLabelFilter;
	  private String team;
	  
  /**
   * autoType, testCaseNameFilter, testLabelFilter and team are not assigned here and stay null by
   * Java's default.
   */
  public TestCaseBaselineFilterDetailsVO()
  {
    caseIdFilter = null;
    baselineFilterMap=null;
    testType = null;
    runMode = null;
    keyword = null;
    lastApproved = null;
    priority = null;
    status = null;
  }

  /**
   * The caseId argument lands in caseIdFilter; every argument is stored as given, nulls included,
   * with no checks.
   */
  public TestCaseBaselineFilterDetailsVO(String caseId,
      Map baselineFilterMap, String testType, String runMode, String keyword, String lastApproved,
      String priority, String status)
  {
    this.caseIdFilter = caseId;
    this.baselineFilterMap=baselineFilterMap;
    this.testType = testType;
    this.runMode = runMode;
    this.keyword = keyword;
    this.lastApproved = lastApproved;
    this.priority = priority;
    this.status = status;

  }

  public TestCaseBaselineFilterDetailsVO(TestCaseBaselineFilterDetailsVO otherBean)
  {
    this(otherBean.getCaseIdFilter(),otherBean.getBaselineFilterMap(), otherBean.getTestType(),
        otherBean.getRunMode(),
        otherBean.getKeyword(), otherBean.getLastApproved(), otherBean.getPriority(),otherBean.getStatus());
  }

  /**
   * A null source leaves this instance unchanged, whereas the copy constructor throws
   * NullPointerException on null.
   */
  public void copy(TestCaseBaselineFilterDetailsVO otherBean)
  {
    if(otherBean != null)
    {
      setCaseIdFilter(otherBean.getCaseIdFilter());
      setBaselineFilterMap(otherBean.getBaselineFilterMap());
      setTestType(otherBean.getTestType());
      setRunMode(otherBean.getRunMode());
      setKeyword(otherBean.getKeyword());
      setLastApproved(otherBean.getLastApproved());
      setPriority(otherBean.getPriority());
      // Stops after status, so autoType and the three later fields keep this instance's current
      // values.
      setStatus(otherBean.getStatus());
    }
  }

  public String getCaseIdFilter()
  {
    return caseIdFilter;
  }
  
  public void setCaseIdFilter(String caseIdFilter)
  {
    this.caseIdFilter = caseIdFilter;
  }
  


  /**
	 * @return the baselineFilterMap
	 */
	public Map getBaselineFilterMap() {
		// Returns the map itself, possibly null; modifying it changes this filter's state.
		return baselineFilterMap;
	}

	/**
	 * @param baselineFilterMap the baselineFilterMap to set
	 */
	public void setBaselineFilterMap(Map baselineFilterMap) {
		this.baselineFilterMap = baselineFilterMap;
	}

public String getTestType()
  {
    return testType;
  }

  public void setTestType(String testType)
  {
    this.testType = testType;
  }
  public String getAutoType()
  {
    return autoType;
  }

  /**
   * Only this setter writes autoType; no constructor or copy does.
   */
  public void setAutoType(String autoType)
  {
    this.autoType = autoType;
  }
  public String getRunMode()
  {
    return runMode;
  }

  public void setRunMode(String runMode)
  {
    this.runMode = runMode;
  }

  public String getKeyword()
  {
    return keyword;
  }
  
  public void setKeyword(String keyword)
  {
    this.keyword = keyword;
  }
  public String getLastApproved()
  {
    return lastApproved;
  }

  public void setLastApproved(String lastApproved)
  {
    this.lastApproved = lastApproved;
  }
  
  public String getPriority()
  {
    return priority;
  }
  
  public void setPriority(String priority)
  {
    this.priority = priority;
  }
  
  public String getStatus()
  {
    return status;
  }
  
  public void setStatus(String status)
  {
    this.status = status;
  }
public String getTestCaseNameFilter()
{
	return testCaseNameFilter;
}
public void setTestCaseNameFilter(String testCaseNameFilter)
{
	this.testCaseNameFilter = testCaseNameFilter;
}
public String getTestLabelFilter()
{
	return testLabelFilter;
}
public void setTestLabelFilter(String testLabelFilter)
{
	this.testLabelFilter = testLabelFilter;
}

public String getTeam() {
	return team;
}

public void setTeam(String team) {
	this.team = team;
}

}
