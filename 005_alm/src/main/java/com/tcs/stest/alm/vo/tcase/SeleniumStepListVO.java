/*
 * Bundles a list of SeleniumStepVO steps with a user id and a test case version id so they travel
 * together as one serializable object. The list is stored by reference: the constructors, copy and
 * setSeleniumSteps all share the caller's list instance rather than copying its elements.
 */
package com.tcs.stest.alm.vo.tcase;

import java.io.Serializable;
import java.util.List;

public class SeleniumStepListVO implements Serializable
{

  private static final long serialVersionUID = -8460282383806634564L;
  private String            userId;
  /**
   * May be null, and serializing this object needs every element in the list to be serializable as
   * well.
   */
  private List<SeleniumStepVO>    seleniumSteps;
  private Long              testCaseVersionId;

  public SeleniumStepListVO()
  {
    userId = null;
    seleniumSteps = null;
    testCaseVersionId = null;
  }

  public SeleniumStepListVO(String userId, List<SeleniumStepVO> seleniumSteps, Long testCaseVersionId)
  {
    this.userId = userId;
    this.seleniumSteps = seleniumSteps;
    this.testCaseVersionId = testCaseVersionId;
  }

  public SeleniumStepListVO(SeleniumStepListVO otherBean)
  {
    // A null otherBean throws NullPointerException here, whereas copy ignores null.
    this(otherBean.getUserId(), otherBean.getSeleniumSteps(), otherBean.getTestCaseVersionId());
  }

  public void copy(SeleniumStepListVO otherBean)
  {
    if(otherBean != null)
    {
      setUserId(otherBean.getUserId());
      setSeleniumSteps(otherBean.getSeleniumSteps());
      setTestCaseVersionId(otherBean.getTestCaseVersionId());
    }
  }

  public String getUserId()
  {
    return userId;
  }

  public void setUserId(String userId)
  {
    this.userId = userId;
  }

  public List<SeleniumStepVO> getSeleniumSteps()
  {
    return seleniumSteps;
  }

  public void setSeleniumSteps(List<SeleniumStepVO> objList)
  {
    this.seleniumSteps = objList;
  }

  public Long getTestCaseVersionId()
  {
    return testCaseVersionId;
  }

  public void setTestCaseVersionId(Long testCaseVersionId1)
  {
    this.testCaseVersionId = testCaseVersionId1;
  }
}
