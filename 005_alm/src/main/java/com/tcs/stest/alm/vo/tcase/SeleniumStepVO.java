/*
 * Carries the data of one test step: its number, name, description and result, a SeleniumCommandVO
 * with target and value, attachment and execution details, fields for steps that call another test
 * case version, and parameter and on-fail settings. The full constructor, the copy constructor and
 * copy move the same 32 fields, so a field added to one of them must be added to the other two or
 * copies will drop it. projectId, calledStepNo, isCallStepNo, parentStepNo, inParamIdsCSV and
 * outParamId are reached only through their accessors or, for calledStepNo, the public field.
 * Objects such as command, the lists, collections and the array are shared by reference, not
 * cloned.
 */
package com.tcs.stest.alm.vo.tcase;

import com.tcs.stest.base.vo.DomainValueVO;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * Serializable, so every non-transient field is written with the object; the raw Collection and
 * List fields and the two VO-typed fields must hold serializable values for that to succeed.
 */
public class SeleniumStepVO implements Serializable
{
  /**
   * serialVersionUID
   */
  private static final long     serialVersionUID = -8153877146526939536L;

  /** The step name */
  private String                stepName;

  /** The Step No */
  private Integer               stepNo;

  /** The step description */
  private String                description;

  /** The Result */
  private String                result;

  /**
   * Kept alongside id and carried through every constructor and copy; the default constructor sets
   * it to null.
   */
  private Long                  stepExecutionId;

  /** The filename */
  private String                filename;

  /** The command */
  private SeleniumCommandVO     command;

  /** The command value */
  private String                value;

  /** The command target */
  private String                target;

  /** The step id */
  private Long                  id;

  /** The testCaseVersionId */
  private Long                  testCaseVersionId;

  /** The User Id */
  private String                userId;

  /** The step count */
  private int                   stepCount;

  /** The Detach flag */
  private boolean               detached;

  /** The command Id */
  private Long                  commandId;

  /** flag to say whether this step has attachments */
  private boolean               hasAttachments;

  /** The CallVersionId */
  private Long                  callVersionId;

  /** The call version step flag */

  private boolean               isCallVersionStep;

  /** The Call Version Step Count */
  private int                   callVersionStepCount;

  /** The ModifiedStepNo */
  private String                modifiedStepNo;

  /** The Call Version Steps list in test step VO */
  private List                  callVersionSteps;

  /** The project id. */
  private Long                  projectId;

  /** The CalledStepNo */
  public String                 calledStepNo;

  /* For version based call test case */
  boolean                       hasLatestApprovedVersion;

  /* New Fields */
  /** The Pre conditions */
  private String                preConditions;

  /** The Post Conditions */
  private String                postConditions;

  /**
   * Raw Collection, so element types are not checked by the compiler, and serializing this step
   * needs each element to be serializable too.
   */
  private Collection            inputParameters;

  /**
   * Held apart from outputParameters; no code here keeps the single value and the collection in
   * step, so setting one leaves the other unchanged.
   */
  private OutputParamVO         outputParameter;

  private Collection            outputParameters;

  private DomainValueVO         onFail;

  /**
   * Stored independently of onFail; setting the id does not load or clear the DomainValueVO, and
   * setting the DomainValueVO does not change the id.
   */
  private Long                  onFailId;

  private String                checkParam;

  /**
   * Array stored by reference through the constructors, copy and the setter, so element changes
   * made by a caller are visible in this step.
   */
  private String[]              newInputParamsToAdd;

  /**
   * Boxed and set by no constructor, so it stays null until setIsCallStepNo runs; unboxing that
   * null throws NullPointerException.
   */
  private Boolean               isCallStepNo;

  /**
   * Written only by setParentStepNo; the constructors and copy leave it as it is.
   */
  private String                parentStepNo;

  /**
   * Boxed Boolean: the default constructor stores false, but the full constructor and the setter
   * accept null.
   */
  private Boolean               isImported;

  /**
   * Like outParamId below, it is set only through its setter and left null by both constructors.
   */
  private String                inParamIdsCSV;
  
  private String 	        outParamId;

  /**
   * Constructor with default values
   */
  public SeleniumStepVO()
  {
    // Initialize the fields to some default value
    filename = null;
    // detached and projectId are not assigned here and keep Java's defaults of false and null.
    result = null;
    stepName = null;
    stepNo = null;
    description = null;
    command = null;
    value = null;
    target = null;
    id = null;
    hasAttachments = false;
    testCaseVersionId = null;
    userId = null;
    stepCount = 0;
    commandId = null;
    stepExecutionId = null;

    // For Version Based Call Test Case
    callVersionId = null;
    isCallVersionStep = false;
    // The call-version group starts empty: no callVersionId, a count of zero, no nested steps and
    // both flags false.
    callVersionStepCount = 0;
    modifiedStepNo = null;
    callVersionSteps = null;
    hasLatestApprovedVersion = false;

    // Parameterization changes
    preConditions = preConditions;
    postConditions = postConditions;
    inputParameters = null;
    outputParameter = null;
    outputParameters = null;
    // onFail and its id both start null, so a default step has no on-fail setting at all.
    onFail = null;
    onFailId = null;
    checkParam = null;
    newInputParamsToAdd = null;
    // Autoboxes to Boolean.FALSE, so getIsImported on a default step returns false rather than
    // null.
    isImported = false;

  }

  /**
   * Constructor with given values
   */
  public SeleniumStepVO(String stepName, Integer stepNo, String description, SeleniumCommandVO command, String value, String target,
      Long id, boolean hasAttachments, String result, String filename, Long testCaseVersionId, String userId, int stepCount,
      boolean detached, Long commandId, Long stepExecutionId,

      // For Version Based Call Test Case
      Long callVersionId, boolean isCallVersionStep, int callVersionStepCount, String modifiedStepNo, List callVersionSteps,
      boolean hasLatestApprovedVersion,

      // Parameterization changes
      String preConditions, String postConditions, Collection inputParameters, OutputParamVO outputParameter,
      Collection outputParameters, DomainValueVO onFail, Long onFailId, String checkParam, String[] newInputParamsToAdd,
      Boolean isImported)
  {
    // Assign the given values to the fields
    this.filename = filename;
    this.stepName = stepName;
    this.stepNo = stepNo;
    this.description = description;
    this.command = command;
    this.value = value;
    this.target = target;
    this.id = id;
    this.hasAttachments = hasAttachments;
    this.result = result;
    // Arguments are stored as given with no null or range checks, so a null stepNo or a negative
    // stepCount is accepted.
    this.stepExecutionId = stepExecutionId;
    this.testCaseVersionId = testCaseVersionId;
    this.userId = userId;
    this.stepCount = stepCount;
    this.detached = detached;
    // commandId is stored separately from command; the constructor does not compare them, so a
    // caller passing both must keep them consistent.
    this.commandId = commandId;

    // For Version Based Call Test Case
    this.callVersionId = callVersionId;
    this.isCallVersionStep = isCallVersionStep;
    this.callVersionStepCount = callVersionStepCount;
    this.modifiedStepNo = modifiedStepNo;
    // The caller's list is kept, not copied, so later edits to it also change this step.
    this.callVersionSteps = callVersionSteps;
    this.hasLatestApprovedVersion = hasLatestApprovedVersion;

    // Parameterization changes
    this.preConditions = preConditions;
    this.postConditions = postConditions;
    this.inputParameters = inputParameters;
    this.outputParameter = outputParameter;
    this.outputParameters = outputParameters;
    this.onFail = onFail;
    this.onFailId = onFailId;
    this.checkParam = checkParam;
    this.newInputParamsToAdd = newInputParamsToAdd;
    // Can store null here, unlike the default constructor, which stores false.
    this.isImported = isImported;
  }

  /**
   * Copy Constructor
   * 
   * @param otherBean
   */
  public SeleniumStepVO(SeleniumStepVO otherBean)
  {
    // Call the corresponding constructor
    this(otherBean.getStepName(), otherBean.getStepNo(), otherBean.getDescription(), otherBean.getCommand(), otherBean.getValue(),
        otherBean.getTarget(), otherBean.getId(), otherBean.isHasAttachments(), otherBean.getResult(), otherBean.getFilename(),
        otherBean.getTestCaseVersionId(), otherBean.getUserId(), otherBean.getStepCount(), otherBean.isDetached(), otherBean
            .getCommandId(), otherBean.getStepExecutionId(),

        // For Version Based Call Test Case
        otherBean.getCallVersionId(), otherBean.isIsCallVersionStep(), otherBean.getCallVersionStepCount(),
        otherBean.getModifiedStepNo(), otherBean.getCallVersionSteps(), otherBean.getHasLatestApprovedVersion(),

        // Parameterization changes
        otherBean.getPreConditions(), otherBean.getPostConditions(), otherBean.getInputParameters(), otherBean.getOutputParameter(),
        otherBean.getOutputParameters(), otherBean.getOnFail(), otherBean.getOnFailId(), otherBean.getCheckParam(), otherBean
          .getNewInputParamsToAdd(), otherBean.getIsImported());
  }

  /**
   * Copy method
   * 
   * @param otherBean
   */
  public void copy(SeleniumStepVO otherBean)
  {
    // Get the Data from the bean and call the required set methods
    if(otherBean != null)
    {
      // Values pass through the getters and setters rather than the fields, so behaviour placed in
      // those accessors also applies during copy.
      setStepName(otherBean.getStepName());
      setStepNo(otherBean.getStepNo());
      setDescription(otherBean.getDescription());
      // Copies the reference only: both steps then share one SeleniumCommandVO, and an edit made
      // through either is seen by both.
      setCommand(otherBean.getCommand());
      setValue(otherBean.getValue());
      setTarget(otherBean.getTarget());
      setId(otherBean.getId());
      setHasAttachments(otherBean.isHasAttachments());
      setResult(otherBean.getResult());
      setFilename(otherBean.getFilename());
      setTestCaseVersionId(otherBean.getTestCaseVersionId());
      setUserId(otherBean.getUserId());
      setStepCount(otherBean.getStepCount());
      setDetached(otherBean.isDetached());
      setCommandId(otherBean.getCommandId());
      // Identifiers such as id and stepExecutionId are copied too, so after copy both objects
      // report the same ids.
      setStepExecutionId(otherBean.getStepExecutionId());
      // For Version Based Call Test Case
      setCallVersionId(otherBean.getCallVersionId());
      setIsCallVersionStep(otherBean.isIsCallVersionStep());
      setCallVersionStepCount(otherBean.getCallVersionStepCount());
      setModifiedStepNo(otherBean.getModifiedStepNo());
      // Shares the source's list instance, as do the collection and array setters below.
      setCallVersionSteps(otherBean.getCallVersionSteps());
      setHasLatestApprovedVersion(otherBean.getHasLatestApprovedVersion());

      // Parameterization
      setPreConditions(otherBean.getPreConditions());
      setPostConditions(otherBean.getPostConditions());
      // The input and output collections are shared, not duplicated; adding to one step's
      // collection changes the other's.
      setInputParameters(otherBean.getInputParameters());
      setOutputParameter(otherBean.getOutputParameter());
      setOutputParameters(otherBean.getOutputParameters());
      setOnFail(otherBean.getOnFail());
      // onFail and onFailId are copied as a pair, so they stay exactly as consistent as they were
      // in the source.
      setOnFailId(otherBean.getOnFailId());
      setCheckParam(otherBean.getCheckParam());
      setNewInputParamsToAdd(otherBean.getNewInputParamsToAdd());
      // projectId, calledStepNo, isCallStepNo, parentStepNo, inParamIdsCSV and outParamId are not
      // transferred, so they keep this instance's current values.
      setIsImported(otherBean.getIsImported());

    }
  }

  /**
   * getStepName method
   */
  public String getStepName()
  {
    return this.stepName;
  }

  /**
   * setStepName method
   */
  public void setStepName(String stepName)
  {
    this.stepName = stepName;
  }

  /**
   * getStepNo method
   */
  public Integer getStepNo()
  {
    return this.stepNo;
  }

  /**
   * setStepNo method
   */
  public void setStepNo(Integer stepNo)
  {
    this.stepNo = stepNo;
  }

  /**
   * getDescription method
   */
  public String getDescription()
  {
    return this.description;
  }

  /**
   * setDescription method
   */
  public void setDescription(String description)
  {
    this.description = description;
  }

  /**
   * getResult method
   */
  public String getResult()
  {
    return this.result;
  }

  /**
   * setResult method
   */
  public void setResult(String result)
  {
    this.result = result;
  }

  public Long getStepExecutionId()
  {
    return stepExecutionId;
  }

  public void setStepExecutionId(Long stepExecutionId)
  {
    this.stepExecutionId = stepExecutionId;
  }

  /**
   * getFilename method
   */
  public String getFilename()
  {
    return this.filename;
  }

  /**
   * setFilename method
   */
  public void setFilename(String filename)
  {
    this.filename = filename;
  }

  /**
   * getCommand method
   * 
   * @return seleniumCommandVO
   */
  public SeleniumCommandVO getCommand()
  {
    // Returns the stored instance itself; changing it alters this step's command, and commandId is
    // not updated with it.
    return this.command;
  }

  /**
   * setCommand method
   * 
   * @param seleniumCommandVO
   */
  public void setCommand(SeleniumCommandVO seleniumCommandVO)
  {
    this.command = seleniumCommandVO;
  }

  /**
   * getValue method
   */
  public String getValue()
  {
    return this.value;
  }

  /**
   * setValue method
   */
  public void setValue(String value)
  {
    this.value = value;
  }

  /**
   * getTarget method
   */
  public String getTarget()
  {
    return this.target;
  }

  /**
   * setTarget method
   */
  public void setTarget(String target)
  {
    this.target = target;
  }

  /**
   * getId method
   */
  public Long getId()
  {
    return this.id;
  }

  /**
   * setId method
   */
  public void setId(Long id)
  {
    this.id = id;
  }

  /**
   * getTestCaseVersionId method
   */
  public Long getTestCaseVersionId()
  {
    return this.testCaseVersionId;
  }

  /**
   * setTestCaseVersionId method
   */
  public void setTestCaseVersionId(Long testCaseVersionId)
  {
    this.testCaseVersionId = testCaseVersionId;
  }

  /**
   * getUserId method
   */
  public String getUserId()
  {
    return this.userId;
  }

  /**
   * setUserId method
   */
  public void setUserId(String userId)
  {
    this.userId = userId;
  }

  /**
   * getStepCount method
   */
  public int getStepCount()
  {
    // Primitive int, so it is 0 rather than null when never set.
    return this.stepCount;
  }

  /**
   * setStepCount method
   */
  public void setStepCount(int pStepCount)
  {
    // Accepts any int, including negatives; no bound is enforced.
    this.stepCount = pStepCount;
  }

  /**
   * isDetached method
   */
  public boolean isDetached()
  {
    // False unless set, because the default constructor never assigns detached.
    return this.detached;
  }

  /**
   * setDetached method
   */
  public void setDetached(boolean detached)
  {
    this.detached = detached;
  }

  /**
   * setCommandId method
   */
  public void setCommandId(Long commandId)
  {
    // Does not touch command, so getCommand can still return an object whose own id differs.
    this.commandId = commandId;
  }

  /**
   * getCommandId method
   */
  public Long getCommandId()
  {
    return this.commandId;
  }

  /**
   * @return the hasAttachments
   */
  public boolean isHasAttachments()
  {
    return hasAttachments;
  }

  /**
   * @param hasAttachments the hasAttachments to set
   */
  public void setHasAttachments(boolean hasAttachments)
  {
    this.hasAttachments = hasAttachments;
  }

  // For Version Based Call Test Case
  /**
   * getCallVersionId method
   */
  public Long getCallVersionId()
  {
    return this.callVersionId;
  }

  public void setCallVersionId(Long callVersionId)
  {
    this.callVersionId = callVersionId;
  }

  /**
   * Returns the primitive flag, which is false for a step built with the default constructor.
   */
  public boolean isIsCallVersionStep()
  {
    return isCallVersionStep;
  }

  public void setIsCallVersionStep(boolean isCallVersionStep)
  {
    this.isCallVersionStep = isCallVersionStep;
  }

  public int getCallVersionStepCount()
  {
    return callVersionStepCount;
  }

  public void setCallVersionStepCount(int callVersionStepCount)
  {
    this.callVersionStepCount = callVersionStepCount;
  }

  public String getModifiedStepNo()
  {
    return modifiedStepNo;
  }

  public void setModifiedStepNo(String modifiedStepNo)
  {
    this.modifiedStepNo = modifiedStepNo;
  }

  /**
   * Returns the raw List itself, possibly null; callers that modify it change this step's state.
   */
  public List getCallVersionSteps()
  {
    return callVersionSteps;
  }

  public void setCallVersionSteps(List callVersionSteps)
  {
    // Stores the given raw List without copying, and null is accepted.
    this.callVersionSteps = callVersionSteps;
  }

  /**
   * 
   * @return Project Id
   */
  public Long getProjectId()
  {
    // Null until setProjectId is called, since no constructor or copy touches projectId.
    return projectId;
  }

  /**
   * 
   * @param projectId Project Id
   */
  public void setProjectId(Long projectId)
  {
    this.projectId = projectId;
  }

  /**
   * calledStepNo is also a public field, so code can read or write it without these accessors.
   */
  public String getCalledStepNo()
  {
    return calledStepNo;
  }

  public void setCalledStepNo(String calledStepNo)
  {
    this.calledStepNo = calledStepNo;
  }
  
  /**
   * Reads a package-private field that the default constructor sets to false.
   */
  public boolean getHasLatestApprovedVersion()
  {
    return hasLatestApprovedVersion;
  }

  public void setHasLatestApprovedVersion(boolean hasLatestApprovedVersion)
  {
    this.hasLatestApprovedVersion = hasLatestApprovedVersion;
  }

  public String getPreConditions()
  {
    return preConditions;
  }

  public void setPreConditions(String preConditions)
  {
    this.preConditions = preConditions;
  }

  public String getPostConditions()
  {
    return postConditions;
  }

  public void setPostConditions(String postConditions)
  {
    this.postConditions = postConditions;
  }

  public Collection getInputParameters()
  {
    // Returns the stored raw Collection itself, possibly null.
    return inputParameters;
  }

  public void setInputParameters(Collection inputParameters)
  {
    this.inputParameters = inputParameters;
  }

  public OutputParamVO getOutputParameter()
  {
    return outputParameter;
  }

  public void setOutputParameter(OutputParamVO outputParameter)
  {
    this.outputParameter = outputParameter;
  }

  public Collection getOutputParameters()
  {
    return outputParameters;
  }

  public void setOutputParameters(Collection outputParameters)
  {
    this.outputParameters = outputParameters;
  }

  public DomainValueVO getOnFail()
  {
    return onFail;
  }

  public void setOnFail(DomainValueVO onFail)
  {
    this.onFail = onFail;
  }

  public Long getOnFailId()
  {
    return onFailId;
  }

  public void setOnFailId(Long onFailId)
  {
    this.onFailId = onFailId;
  }

  public String getCheckParam()
  {
    return checkParam;
  }

  public void setCheckParam(String checkParam)
  {
    this.checkParam = checkParam;
  }

  /**
   * Returns the array itself, so writing to its elements changes this step's data.
   */
  public String[] getNewInputParamsToAdd()
  {
    return newInputParamsToAdd;
  }

  public void setNewInputParamsToAdd(String[] newInputParamsToAdd)
  {
    // Keeps the caller's array, and null is accepted.
    this.newInputParamsToAdd = newInputParamsToAdd;
  }

  /**
   * May return null, since no constructor assigns this field.
   */
  public Boolean getIsCallStepNo()
  {
    return isCallStepNo;
  }

  public void setIsCallStepNo(Boolean isCallStepNo)
  {
    this.isCallStepNo = isCallStepNo;
  }

  public String getParentStepNo()
  {
    return parentStepNo;
  }

  public void setParentStepNo(String parentStepNo)
  {
    this.parentStepNo = parentStepNo;
  }

  /**
   * May return null when the step was built by the full constructor or the setter with a null
   * value.
   */
  public Boolean getIsImported()
  {
    return isImported;
  }

  public void setIsImported(Boolean isImported)
  {
    // Accepting null means getIsImported can later return null instead of false.
    this.isImported = isImported;
  }

  public String getInParamIdsCSV()
  {
    return inParamIdsCSV;
  }

  public void setInParamIdsCSV(String inParamIdsCSV)
  {
    this.inParamIdsCSV = inParamIdsCSV;
  }

  public String getOutParamId()
  {
    return outParamId;
  }

  public void setOutParamId(String outParamId)
  {
    this.outParamId = outParamId;
  }
}
