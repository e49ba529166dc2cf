/*
 * Holds the data of one test step so it can be passed between layers and serialized. It is a
 * JavaBean: private or package-visible fields with plain getters and setters that store and return
 * values unchanged, plus a few public fields. The 27-argument constructor, the copy constructor
 * and copy() all move the same fixed set of 27 fields, and every other field is left alone.
 * Collections and maps are passed by reference, so a copy and its source share the same list and
 * map objects. childStepList lets a step hold nested steps of the same type, forming a tree.
 */
package com.tcs.stest.alm.vo.tcase;

import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The DTO object for the Test Step.
 *
 */
public class TestStepCrudVO implements java.io.Serializable {
  /**
   * An explicit serialVersionUID keeps the serialized form's identity fixed across recompiles.
   * Changing it makes previously serialized instances fail to deserialize with
   * InvalidClassException.
   */
  private static final long   serialVersionUID = 5315250294967878637L;
  /**
   * These two flags have package visibility, so code in the same package can read and write them
   * without the accessors. isEditable is not among the fields moved by the constructors or copy().
   */
  boolean isEditable;
  boolean hasLatestApprovedVersion;
  private String preConditions;
  private String postConditions;
  /**
   * A raw Collection, so the element type is not checked. Whatever the caller puts in comes back
   * out of getParameters() as Object.
   */
  private java.util.Collection parameters;
  private Long id;
  /**
   * A boxed Integer, so it may be null; copy() and the copy constructor carry a null through
   * unchanged. stepNoStr below is a separate field that nothing in this class derives from stepNo
   * or keeps in sync with it.
   */
  private Integer stepNo;
  private String stepNoStr;
  private String name;
  private String description;
  private String actualResult;
  private String status;
  private String expectedResult;
  private java.util.List attachments;
  private String userId;
  private Long appUserId;
  private String caseId;
  private boolean hasAttachments;
  /**
   * A primitive int that defaults to 0 when not set, unlike the boxed Long and Integer fields,
   * which default to null.
   */
  private int stepCount;
  private boolean detached;
  private Long versionId;

  private Long callVersionId;
  private boolean isCallVersionStep;
  private int callVersionStepCount;
  private String modifiedStepNo;

  /**
   * Three raw lists with no element type. None of them is set by either constructor or by copy(),
   * so a copied instance has them null unless they are set afterwards.
   */
  private List inputParameterVOList;
  private List outputParameterVOList;
  private List parameterVOList;

  private List callVersionSteps;

  private EntityCustomFieldVO entityCustomFieldVO;
  /**
   * Only customFieldDataVOMap is moved by the constructors and copy(). deletedCustomFieldDataVOMap
   * and entityCustomFieldVO must be set separately on a copy.
   */
  private Map<String, CustomFieldDataVO> customFieldDataVOMap;
  private Map<String, CustomFieldDataVO> deletedCustomFieldDataVOMap;

  private Long onFailId;
  private String onFail;
  private DomainValueVO onFailCondition;
  /**
   * The underscore in this name carries into the accessors, getRun_id and setRun_id, and into any
   * bean property name derived from them.
   */
  private String run_id;
  private String scenarioTestCaseStatus;
  private Long scenarioStepId;
  private String testCaseName;
  private String testCaseId;
  private String linkTestCaseId;
  private String linkTestCaseName;


  private String roleStr;
  private Long roleId;


  /**
   * Kept as a single string; nothing in this class splits or validates the comma-separated
   * content.
   */
  private String paramIdsCSV;
  // Tree expansion state
  boolean parentFlag;
  boolean childFlag;

  /**
   * parentStepId, _id, _level, _parent and _is_leaf are only stored here. No method in this class
   * computes them or checks that they agree with childStepList, so callers that build the tree
   * must keep them consistent.
   */
  private Long parentStepId;
  private String _id;
  private  int _level;
  private String _parent;
  private  boolean _is_leaf;
  private Long userPk;
  /**
   * A public field, so it can be replaced directly as well as through setChildStepList. It holds
   * instances of this same class, so serializing a step also serializes its nested children in
   * turn. It is null until set.
   */
  public ArrayList<TestStepCrudVO> childStepList;
  
  private String objectName;
  private Long actionId;
  private String lineOfControl;
  private String values;
  private String dataStr;
  private String dataRowNumber;
  private Long dataId;
  private String execute;
  private String actionName;
  /**
   * Public boolean fields that share their names with the accessor methods isAutoStep() and
   * isSaveAllSteps(). Java allows a field and a method to have the same name.
   */
  public boolean isAutoStep;
  public boolean isSaveAllSteps;
  
  private String callVersionCaseName;
  private String callVersionCaseId;
  private Long configVersionId;
  private Long dataSource;
  private String autoTypeDomainId;
  private Long teamId;
  
  public TestStepCrudVO() {
  }

  /**
   * Assigns the 27 arguments to their fields one for one and leaves every other field at its
   * default. The parameter order is not the field order: parameters comes before postConditions,
   * and onFail, onFailCondition and onFailId are in a different order. Swapping two String or Long
   * arguments compiles without error, so positional callers must match this signature exactly.
   */
  public TestStepCrudVO(boolean hasLatestApprovedVersion, String preConditions, java.util.Collection parameters, String postConditions, Long id, Integer stepNo, String name, String description, String expectedResult, java.util.List attachments, String userId, String caseId, boolean hasAttachments, int stepCount, boolean detached, Long versionId, Long callVersionId, boolean isCallVersionStep, int callVersionStepCount, String modifiedStepNo, List callVersionSteps, Map customFieldDataVOMap, String onFail, DomainValueVO onFailCondition, Long onFailId, final String linkTestCaseName, final Long scenarioStepId) {
    // Calls Object's no-argument constructor, which the compiler would insert anyway.
    super();
    this.hasLatestApprovedVersion = hasLatestApprovedVersion;
    this.preConditions = preConditions;
    this.parameters = parameters;
    this.postConditions = postConditions;
    this.id = id;
    this.stepNo = stepNo;
    this.name = name;
    this.description = description;
    this.expectedResult = expectedResult;
    this.attachments = attachments;
    this.userId = userId;
    this.caseId = caseId;
    this.hasAttachments = hasAttachments;
    this.stepCount = stepCount;
    this.detached = detached;
    this.versionId = versionId;
    this.callVersionId = callVersionId;
    this.isCallVersionStep = isCallVersionStep;
    this.callVersionStepCount = callVersionStepCount;
    this.modifiedStepNo = modifiedStepNo;
    this.callVersionSteps = callVersionSteps;
    // The raw Map argument is stored into a Map<String, CustomFieldDataVO> field as an unchecked
    // conversion. Entries of other types are not rejected here and surface as ClassCastException
    // only when read back through the typed map.
    this.customFieldDataVOMap = customFieldDataVOMap;
    this.onFail = onFail;
    this.onFailCondition = onFailCondition;
    this.onFailId = onFailId;
    this.linkTestCaseName = linkTestCaseName;
    this.scenarioStepId = scenarioStepId;
  }


  /**
   * Copy constructor
   */
  public TestStepCrudVO(TestStepCrudVO otherBean) {
    // Delegates to the 27-argument constructor by reading each getter in that constructor's
    // positional order. A null otherBean throws NullPointerException on the first getter call.
    // Lists and maps are the same objects as in otherBean, so changing their contents through one
    // instance shows in the other.
    this(otherBean.getHasLatestApprovedVersion(), otherBean.getPreConditions(), otherBean.getParameters(), otherBean.getPostConditions(), otherBean.getId(), otherBean.getStepNo(), otherBean.getName(), otherBean.getDescription(), otherBean.getExpectedResult(), otherBean.getAttachments(), otherBean.getUserId(), otherBean.getCaseId(), otherBean.isHasAttachments(), otherBean.getStepCount(), otherBean.isDetached(), otherBean.getVersionId(), otherBean.getCallVersionId(), otherBean.isIsCallVersionStep(), otherBean.getCallVersionStepCount(), otherBean.getModifiedStepNo(), otherBean.getCallVersionSteps(), otherBean.getCustomFieldDataVOMap(), otherBean.getOnFail(), otherBean.getOnFailCondition(), otherBean.getOnFailId(), otherBean.getLinkTestCaseName(), otherBean.getScenarioStepId());
  }

  /**
   * Overwrites this instance's 27 constructor fields with otherBean's values and leaves all other
   * fields, such as status, projectId and the tree fields, as they were. A null argument is
   * ignored and nothing changes.
   */
  public void copy(final TestStepCrudVO otherBean) {
    if (otherBean != null) {
      setHasLatestApprovedVersion(otherBean.getHasLatestApprovedVersion());
      setPreConditions(otherBean.getPreConditions());
      // The setters store references, so after this call parameters, attachments, callVersionSteps
      // and customFieldDataVOMap are shared with otherBean rather than duplicated.
      setParameters(otherBean.getParameters());
      setPostConditions(otherBean.getPostConditions());
      setId(otherBean.getId());
      setStepNo(otherBean.getStepNo());
      setName(otherBean.getName());
      setDescription(otherBean.getDescription());
      setExpectedResult(otherBean.getExpectedResult());
      setAttachments(otherBean.getAttachments());
      setUserId(otherBean.getUserId());
      setCaseId(otherBean.getCaseId());
      setHasAttachments(otherBean.isHasAttachments());
      setStepCount(otherBean.getStepCount());
      setDetached(otherBean.isDetached());
      setVersionId(otherBean.getVersionId());
      setCallVersionId(otherBean.getCallVersionId());
      setIsCallVersionStep(otherBean.isIsCallVersionStep());
      setCallVersionStepCount(otherBean.getCallVersionStepCount());
      setModifiedStepNo(otherBean.getModifiedStepNo());
      setCallVersionSteps(otherBean.getCallVersionSteps());
      setCustomFieldDataVOMap(otherBean.getCustomFieldDataVOMap());
      setOnFail(otherBean.getOnFail());
      setOnFailCondition(otherBean.getOnFailCondition());
      setOnFailId(otherBean.getOnFailId());
      setLinkTestCaseName(otherBean.getLinkTestCaseName());
      setScenarioStepId(otherBean.getScenarioStepId());
    }
  }

  /**
   * Bean introspection derives the property name "editable" from this pair, isEditable and
   * setEditable, not "isEditable".
   */
  public boolean isEditable() {
    return isEditable;
  }

  public void setEditable(final boolean isEditable) {
    this.isEditable = isEditable;
  }

  /**
   * Uses a get prefix on a boolean, which JavaBeans also accepts, so the derived property is
   * "hasLatestApprovedVersion".
   */
  public boolean getHasLatestApprovedVersion() {
    return hasLatestApprovedVersion;
  }

  public void setHasLatestApprovedVersion(final boolean hasLatestApprovedVersion) {
    this.hasLatestApprovedVersion = hasLatestApprovedVersion;
  }

  public String getPreConditions() {
    return preConditions;
  }

  public void setPreConditions(final String preConditions) {
    this.preConditions = preConditions;
  }

  public String getPostConditions() {
    return postConditions;
  }

  public void setPostConditions(final String postConditions) {
    this.postConditions = postConditions;
  }

  /**
   * Returns the stored collection itself rather than a copy, so changes made by the caller change
   * this object's state.
   */
  public java.util.Collection getParameters() {
    return parameters;
  }

  public void setParameters(final java.util.Collection parameters) {
    this.parameters = parameters;
  }

  public Long getId() {
    return id;
  }

  public void setId(final Long id) {
    this.id = id;
  }

  public Integer getStepNo() {
    return stepNo;
  }

  public void setStepNo(final Integer stepNo) {
    this.stepNo = stepNo;
  }

  public String getStepNoStr() {
    return stepNoStr;
  }

  public void setStepNoStr(final String stepNoStr) {
    this.stepNoStr = stepNoStr;
  }

  public String getName() {
    return name;
  }

  public void setName(final String name) {
    this.name = name;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(final String description) {
    this.description = description;
  }

  public String getActualResult() {
    return actualResult;
  }

  public void setActualResult(final String actualResult) {
    this.actualResult = actualResult;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(final String status) {
    this.status = status;
  }

  public String getExpectedResult() {
    return expectedResult;
  }

  public void setExpectedResult(final String expectedResult) {
    this.expectedResult = expectedResult;
  }

  public java.util.List getAttachments() {
    return attachments;
  }

  public void setAttachments(final java.util.List attachments) {
    this.attachments = attachments;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(final String userId) {
    this.userId = userId;
  }

  public Long getAppUserId() {
    return appUserId;
  }

  public void setAppUserId(final Long appUserId) {
    this.appUserId = appUserId;
  }

  public String getCaseId() {
    return caseId;
  }

  public void setCaseId(String caseId) {
    this.caseId = caseId;
  }

  public boolean isHasAttachments() {
    return hasAttachments;
  }

  public void setHasAttachments(final boolean hasAttachments) {
    this.hasAttachments = hasAttachments;
  }

  public int getStepCount() {
    return stepCount;
  }

  public void setStepCount(final int stepCount) {
    this.stepCount = stepCount;
  }

  public boolean isDetached() {
    return detached;
  }

  public void setDetached(final boolean detached) {
    this.detached = detached;
  }

  public Long getVersionId() {
    return versionId;
  }

  public void setVersionId(final Long versionId) {
    this.versionId = versionId;
  }

  public Long getCallVersionId() {
    return callVersionId;
  }

  public void setCallVersionId(final Long callVersionId) {
    this.callVersionId = callVersionId;
  }

  /**
   * The doubled "is" prefix makes the bean property name "isCallVersionStep", which matches the
   * field name and the setter setIsCallVersionStep.
   */
  public boolean isIsCallVersionStep() {
    return isCallVersionStep;
  }

  public void setIsCallVersionStep(final boolean isCallVersionStep) {
    this.isCallVersionStep = isCallVersionStep;
  }

  public int getCallVersionStepCount() {
    return callVersionStepCount;
  }

  public void setCallVersionStepCount(final int callVersionStepCount) {
    this.callVersionStepCount = callVersionStepCount;
  }

  public String getModifiedStepNo() {
    return modifiedStepNo;
  }

  public void setModifiedStepNo(final String modifiedStepNo) {
    this.modifiedStepNo = modifiedStepNo;
  }

  public List getInputParameterVOList() {
    return inputParameterVOList;
  }

  public void setInputParameterVOList(final List inputParameterVOList) {
    this.inputParameterVOList = inputParameterVOList;
  }

  public List getOutputParameterVOList() {
    return outputParameterVOList;
  }

  public void setOutputParameterVOList(final List outputParameterVOList) {
    this.outputParameterVOList = outputParameterVOList;
  }

  public List getParameterVOList() {
    return parameterVOList;
  }

  public void setParameterVOList(final List parameterVOList) {
    this.parameterVOList = parameterVOList;
  }

  public List getCallVersionSteps() {
    return callVersionSteps;
  }

  public void setCallVersionSteps(final List callVersionSteps) {
    this.callVersionSteps = callVersionSteps;
  }

  public EntityCustomFieldVO getEntityCustomFieldVO() {
    return entityCustomFieldVO;
  }

  public void setEntityCustomFieldVO(final EntityCustomFieldVO entityCustomFieldVO) {
    this.entityCustomFieldVO = entityCustomFieldVO;
  }

  /**
   * Returns the live map, which may be null if it was never set. Entries added or removed by the
   * caller change this step, and also any copy that shares the map.
   */
  public Map<String, CustomFieldDataVO> getCustomFieldDataVOMap() {
    return customFieldDataVOMap;
  }

  public void setCustomFieldDataVOMap(final Map<String, CustomFieldDataVO> customFieldDataVOMap) {
    this.customFieldDataVOMap = customFieldDataVOMap;
  }

  public Map<String, CustomFieldDataVO> getDeletedCustomFieldDataVOMap() {
    return deletedCustomFieldDataVOMap;
  }

  public void setDeletedCustomFieldDataVOMap(final Map<String, CustomFieldDataVO> deletedCustomFieldDataVOMap) {
    this.deletedCustomFieldDataVOMap = deletedCustomFieldDataVOMap;
  }

  /**
   * projectId is declared here among the methods. It is not part of the constructor arguments or
   * copy(), so it must be set separately.
   */
  private Long projectId;

  public Long getProjectId() {
    return projectId;
  }

  public void setProjectId(final Long projectId) {
    this.projectId = projectId;
  }

  /**
   * Public, so it can be written directly as well as through setCalledStepNo. It is not moved by
   * copy().
   */
  public String calledStepNo;

  public String getCalledStepNo() {
    return calledStepNo;
  }

  public void setCalledStepNo(final String calledStepNo) {
    this.calledStepNo = calledStepNo;
  }

  public Long getOnFailId() {
    return onFailId;
  }

  public void setOnFailId(final Long onFailId) {
    this.onFailId = onFailId;
  }

  public String getOnFail() {
    return onFail;
  }

  public void setOnFail(final String onFail) {
    this.onFail = onFail;
  }

  public DomainValueVO getOnFailCondition() {
    return onFailCondition;
  }

  public void setOnFailCondition(final DomainValueVO onFailCondition) {
    this.onFailCondition = onFailCondition;
  }

  public String getRun_id() {
    return run_id;
  }

  public void setRun_id(final String run_id) {
    this.run_id = run_id;
  }

  public String getScenarioTestCaseStatus() {
    return scenarioTestCaseStatus;
  }

  public void setScenarioTestCaseStatus(String scenarioTestCaseStatus) {
    this.scenarioTestCaseStatus = scenarioTestCaseStatus;
  }

  public void setScenarioStepId(Long scenarioStepId) {
    this.scenarioStepId = scenarioStepId;
  }

  public Long getScenarioStepId() {
    return scenarioStepId;
  }

  public String getTestCaseName() {
    return testCaseName;
  }

  public void setTestCaseName(String testCaseName) {
    this.testCaseName = testCaseName;
  }

  public String getTestCaseId() {
    return testCaseId;
  }

  public void setTestCaseId(String testCaseId) {
    this.testCaseId = testCaseId;
  }

  public String getLinkTestCaseId() {
    return linkTestCaseId;
  }

  public void setLinkTestCaseId(String linkTestCaseId) {
    this.linkTestCaseId = linkTestCaseId;
  }

  public String getLinkTestCaseName() {
    return linkTestCaseName;
  }

  public void setLinkTestCaseName(String linkTestCaseName) {
    this.linkTestCaseName = linkTestCaseName;
  }


  public String getRoleStr() {
    return roleStr;
  }


  public void setRoleStr(String roleStr) {
    this.roleStr = roleStr;
  }


  public Long getRoleId() {
    return roleId;
  }


  public void setRoleId(Long roleId) {
    this.roleId = roleId;
  }


  public String getParamIdsCSV() {
    return paramIdsCSV;
  }

  public void setParamIdsCSV(String paramIdsCSV) {
    this.paramIdsCSV = paramIdsCSV;
  }

  public boolean isParentFlag() {
    return parentFlag;
  }


  public void setParentFlag(final boolean parentFlag) {
    this.parentFlag = parentFlag;
  }


  public boolean isChildFlag() {
    return childFlag;
  }


  public void setChildFlag(final boolean childFlag) {
    this.childFlag = childFlag;
  }


  public Long getParentStepId() {
    return parentStepId;
  }


  public void setParentStepId(final Long parentStepId) {
    this.parentStepId = parentStepId;
  }

  /**
   * These underscore-prefixed accessors yield bean property names that begin with an underscore,
   * such as "_id", "_level" and "_parent".
   */
  public String get_id() {
    return _id;
  }


  public void set_id(final String _id) {
    this._id = _id;
  }


  public int get_level() {
    return _level;
  }


  public void set_level(final int _level) {
    this._level = _level;
  }


  public String get_parent() {
    return _parent;
  }


  public void set_parent(final String _parent) {
    this._parent = _parent;
  }


  /**
   * For the boolean _is_leaf, the "is" prefix gives the accessor is_is_leaf, and the derived
   * property is "_is_leaf".
   */
  public boolean is_is_leaf() {
    return _is_leaf;
  }


  public void set_is_leaf(final boolean _is_leaf) {
    this._is_leaf = _is_leaf;
  }

  public Long getUserPk() {
    return userPk;
  }


  public void setUserPk(Long userPk) {
    this.userPk = userPk;
  }


  /**
   * Returns the public list itself, which is null until set. Adding children here changes the tree
   * held by this step directly.
   */
  public ArrayList<TestStepCrudVO> getChildStepList() {
    return childStepList;
  }


  public void setChildStepList(ArrayList<TestStepCrudVO> childStepList) {
    this.childStepList = childStepList;
  }
  
  public String getObjectName() {
    return objectName;
  }


  public void setObjectName(String objectName) {
    this.objectName = objectName;
  }


  public Long getActionId() {
    return actionId;
  }


  public void setActionId(Long actionId) {
    this.actionId = actionId;
  }


  public String getLineOfControl() {
    return lineOfControl;
  }


  public void setLineOfControl(String lineOfControl) {
    this.lineOfControl = lineOfControl;
  }


  public String getValues() {
    return values;
  }


  public void setValues(String values) {
    this.values = values;
  }


  public String getDataStr() {
    return dataStr;
  }


  public void setDataStr(String dataStr) {
    this.dataStr = dataStr;
  }

  public String getDataRowNumber() {
    return dataRowNumber;
  }


  public void setDataRowNumber(String dataRowNumber) {
    this.dataRowNumber = dataRowNumber;
  }


  public Long getDataId() {
    return dataId;
  }


  public void setDataId(Long dataId) {
    this.dataId = dataId;
  }


  public String getExecute() {
    return execute;
  }


  public void setExecute(String execute) {
    this.execute = execute;
  }


  public String getActionName() {
    return actionName;
  }


  public void setActionName(String actionName) {
    this.actionName = actionName;
  }


  /**
   * Reads the public field of the same name. Because the field is public, its value can change
   * without this setter being called.
   */
  public boolean isAutoStep() {
    return isAutoStep;
  }


  public void setAutoStep(boolean isAutoStep) {
    this.isAutoStep = isAutoStep;
  }


  public boolean isSaveAllSteps() {
    return isSaveAllSteps;
  }


  public void setSaveAllSteps(boolean isSaveAllSteps) {
    this.isSaveAllSteps = isSaveAllSteps;
  }
  
  public String getCallVersionCaseName() {
    return callVersionCaseName;
  }


  public void setCallVersionCaseName(String callVersionCaseName) {
    this.callVersionCaseName = callVersionCaseName;
  }


  public String getCallVersionCaseId() {
    return callVersionCaseId;
  }


  public void setCallVersionCaseId(String callVersionCaseId) {
    this.callVersionCaseId = callVersionCaseId;
  }


  public Long getConfigVersionId() {
    return configVersionId;
  }


  public void setConfigVersionId(Long configVersionId) {
    this.configVersionId = configVersionId;
  }


  public Long getDataSource() {
    return dataSource;
  }


  public void setDataSource(Long dataSource) {
    this.dataSource = dataSource;
  }


  public String getAutoTypeDomainId() {
    return autoTypeDomainId;
  }


  public void setAutoTypeDomainId(String autoTypeDomainId) {
    this.autoTypeDomainId = autoTypeDomainId;
  }
  
  /**
   * teamId, like the other fields declared after the constructor set, is not moved by copy() or
   * the copy constructor.
   */
  public Long getTeamId() {
    return teamId;
  }
  
  public void setTeamId(Long teamId) {
    this.teamId = teamId;
  }
}
