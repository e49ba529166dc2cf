/*
 * Carries one test set as a serializable bean: descriptive fields, configuration version ids,
 * links to a project, activity and team, collections of test cases, requirements and defects,
 * permission flags, progress figures and workflow details. Only the nine fields named in the full
 * constructor pass through the constructors and copy(); every other field is set solely through
 * its setter. Copies share references, so the collections, ProjectVO, ActivityVO and DomainValueVO
 * are the same objects in both beans.
 */
package com.tcs.stest.alm.vo.rplan;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.SlippageVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.ProjectVO;
import com.tcs.stest.base.vo.security.PermissionVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Map;

public class TestSetVO implements Serializable {

	/**
	 * Changing this value breaks deserialization of instances written with the current value.
	 */
	private static final long serialVersionUID = -3438876087198008324L;
	private String description;
	private Long configVersionId;
	private Integer sequenceId;
	private Long oldConfigVersionId;
	/**
	 * isSameConfig, isPhase and isScope are exposed through getIsX and setIsX, so bean-based tools
	 * see properties named isSameConfig, isPhase and isScope rather than sameConfig, phase and
	 * scope.
	 */
	private boolean isSameConfig;
	private String automationTypeDomainId;
	private DomainValueVO testSetType;
	private ProjectVO projectVO;
	private ActivityVO activityVO;
	/**
	 * testCases, requirementsList and defectsList are raw Collections, so element types are not
	 * enforced and readers must cast; each may be null, and the default constructor sets testCases
	 * to null explicitly.
	 */
	private Collection testCases;
	private Long id;
	/**
	 * These five flags default to false and are absent from the constructors and copy(), so the
	 * copy constructor yields false for each and copy() leaves the target's flags as they were.
	 */
	private boolean create;
	private boolean read;
	private boolean update;
	private boolean delete;
	private boolean admin;
	private Long pathMapFk;
	private String path;
	private String name;
	private String previousTestSetName;
	private Long count;
	/**
	 * reqIdCSV and defectIdCSV are plain strings held beside requirementsList and defectsList;
	 * nothing in this class keeps each string and its collection in step.
	 */
	private String reqIdCSV;
	private Collection requirementsList;
	private Collection defectsList;
	private ALMQueryVO queryVO;
	private String setTypeDV;
	/**
	 * maxTaskDate, slippage and percentCompletion are never derived in this class; they stay null
	 * until a caller sets them.
	 */
	private Timestamp maxTaskDate;
	private SlippageVO slippage;
	private Integer percentCompletion;
	/**
	 * Read through isHasUpgradedVersion, so the bean property name is hasUpgradedVersion; it is
	 * the only boolean here whose getter uses the is prefix.
	 */
	private boolean hasUpgradedVersion;
	private String permFlag;
	private PermissionVO rbacPermission;
	/**
	 * Primitive int, separate from the Integer sequenceId; it defaults to 0 and is not carried by
	 * the constructors or copy(), whereas sequenceId is.
	 */
	private int sequenceNo;
	/**
	 * The getter returns the stored map instance itself, so entries a caller adds or removes
	 * change this bean's map.
	 */
	private Map<String, String> testCaseBaseLineMap;
	private String defectIdCSV;
	private boolean isPhase;
	private Long activityId;
	private Long teamId;
	private String teamName;
	private boolean isScope;
	private EntityWorkflowDetailsVO workflowDetails;

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getConfigVersionId() {
		return this.configVersionId;
	}

	public void setConfigVersionId(Long configVersionId) {
		this.configVersionId = configVersionId;
	}

	public Integer getSequenceId() {
		return this.sequenceId;
	}

	public void setSequenceId(Integer sequenceId) {
		this.sequenceId = sequenceId;
	}

	/**
	 * @return the oldConfigVersionId
	 */
	public Long getOldConfigVersionId() {
		return oldConfigVersionId;
	}

	/**
	 * @param oldConfigVersionId
	 *            the oldConfigVersionId to set
	 */
	public void setOldConfigVersionId(Long oldConfigVersionId) {
		this.oldConfigVersionId = oldConfigVersionId;
	}

	/**
	 * @return the isSameConfig
	 */
	public boolean getIsSameConfig() {
		return isSameConfig;
	}

	/**
	 * @param isSameConfig
	 *            the isSameConfig to set
	 */
	public void setIsSameConfig(boolean isSameConfig) {
		this.isSameConfig = isSameConfig;
	}

	/**
	 * @return the automationTypeDomainId
	 */
	public String getAutomationTypeDomainId() {
		return automationTypeDomainId;
	}

	/**
	 * @param automationTypeDomainId
	 *            the automationTypeDomainId to set
	 */
	public void setAutomationTypeDomainId(String automationTypeDomainId) {
		this.automationTypeDomainId = automationTypeDomainId;
	}

	public ProjectVO getProjectVO() {
		return this.projectVO;
	}

	public void setProjectVO(ProjectVO projectVO) {
		this.projectVO = projectVO;
	}

	public DomainValueVO getTestSetType() {
		return this.testSetType;
	}

	public void setTestSetType(DomainValueVO testSetType) {
		this.testSetType = testSetType;
	}

	public ActivityVO getActivityVO() {
		return this.activityVO;
	}

	public void setActivityVO(ActivityVO activityVO) {
		this.activityVO = activityVO;
	}

	public Collection getTestCases() {
		return this.testCases;
	}

	public void setTestCases(Collection testCases) {
		this.testCases = testCases;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public boolean getCreate() {
		return this.create;
	}

	public void setCreate(boolean create) {
		this.create = create;
	}

	public boolean getRead() {
		return this.read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean getUpdate() {
		return this.update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public boolean getDelete() {
		return this.delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public boolean getAdmin() {
		return this.admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	public Long getPathMapFk() {
		return this.pathMapFk;
	}

	public void setPathMapFk(Long pathMapFk) {
		this.pathMapFk = pathMapFk;
	}

	public String getPath() {
		return this.path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPreviousTestSetName() {
		return previousTestSetName;
	}

	public void setPreviousTestSetName(String previousTestSetName) {
		this.previousTestSetName = previousTestSetName;
	}

	public Long getCount() {
		return count;
	}

	public void setCount(Long count) {
		this.count = count;
	}

	public String getReqIdCSV() {
		return reqIdCSV;
	}

	public void setReqIdCSV(String reqIdCSV) {
		this.reqIdCSV = reqIdCSV;
	}

	public Collection getRequirementsList() {
		return requirementsList;
	}

	public void setRequirementsList(Collection requirementsList) {
		this.requirementsList = requirementsList;
	}

	public Collection getDefectsList() {
		return defectsList;
	}

	public void setDefectsList(Collection defectsList) {
		this.defectsList = defectsList;
	}

	public ALMQueryVO getQueryVO() {
		return queryVO;
	}

	public void setQueryVO(ALMQueryVO queryVO) {
		this.queryVO = queryVO;
	}

	public String getSetTypeDV() {
		return this.setTypeDV;
	}

	public void setSetTypeDV(String setTypeDV) {
		this.setTypeDV = setTypeDV;
	}

	public Timestamp getMaxTaskDate() {
		return maxTaskDate;
	}

	public void setMaxTaskDate(Timestamp maxTaskDate) {
		this.maxTaskDate = maxTaskDate;
	}

	public SlippageVO getSlippage() {
		return slippage;
	}

	public void setSlippage(SlippageVO slippage) {
		this.slippage = slippage;
	}

	public Integer getPercentCompletion() {
		return percentCompletion;
	}

	public void setPercentCompletion(Integer percentCompletion) {
		this.percentCompletion = percentCompletion;
	}

	public boolean isHasUpgradedVersion() {
		return hasUpgradedVersion;
	}

	public void setHasUpgradedVersion(boolean hasUpgradedVersion) {
		this.hasUpgradedVersion = hasUpgradedVersion;
	}

	public String getPermFlag() {
		return permFlag;
	}

	public void setPermFlag(String permFlag) {
		this.permFlag = permFlag;
	}

	public PermissionVO getRbacPermission() {
		return rbacPermission;
	}

	public void setRbacPermission(PermissionVO rbacPermission) {
		this.rbacPermission = rbacPermission;
	}

	public int getSequenceNo() {
		return sequenceNo;
	}

	public void setSequenceNo(int sequenceNo) {
		this.sequenceNo = sequenceNo;
	}

	public Map<String, String> getTestCaseBaseLineMap() {
		return testCaseBaseLineMap;
	}

	public void setTestCaseBaseLineMap(Map<String, String> testCaseBaseLineMap) {
		this.testCaseBaseLineMap = testCaseBaseLineMap;
	}

	/**
	 * Nulls the nine shared fields explicitly; the remaining reference fields are null and the
	 * primitives false or 0 by default.
	 */
	public TestSetVO() {
		description = null;
		configVersionId = null;
		testSetType = null;
		activityVO = null;
		testCases = null;
		id = null;
		name = null;
		projectVO = null;
		sequenceId = null;

	}

	/**
	 * The first argument is sequenceId, not description; the positional order differs from the
	 * field declaration order, so callers must follow the signature.
	 */
	public TestSetVO(Integer sequenceId, String description,
			Long configVersionId, DomainValueVO testSetType,
			ActivityVO activityVO, Collection testCases, Long id, String name,
			ProjectVO projectVO) {
		this.sequenceId = sequenceId;
		this.description = description;
		this.configVersionId = configVersionId;
		this.testSetType = testSetType;
		this.activityVO = activityVO;
		this.testCases = testCases;
		this.id = id;
		this.name = name;
		this.projectVO = projectVO;

	}

	/**
	 * Passes otherBean's nine values to the full constructor; a null otherBean throws
	 * NullPointerException at the first getter call, and every field outside the nine keeps its
	 * default in the new bean.
	 */
	public TestSetVO(TestSetVO otherBean) {
		this(otherBean.getSequenceId(), otherBean.getDescription(),
				otherBean.getConfigVersionId(), otherBean.getTestSetType(),
				otherBean.getActivityVO(), otherBean.getTestCases(),
				otherBean.getId(), otherBean.getName(), otherBean.getProjectVO());
	}

	/**
	 * Updates this existing bean in place and ignores null input. Fields outside the nine, such as
	 * teamId, workflowDetails or the permission flags, keep whatever this bean held, so the result
	 * can mix values from two test sets.
	 */
	public void copy(TestSetVO otherBean) {
		if (otherBean != null) {
			this.setSequenceId(otherBean.getSequenceId());
			this.setDescription(otherBean.getDescription());
			this.setConfigVersionId(otherBean.getConfigVersionId());
			this.setTestSetType(otherBean.getTestSetType());
			this.setActivityVO(otherBean.getActivityVO());
			this.setTestCases(otherBean.getTestCases());
			this.setId(otherBean.getId());
			this.setName(otherBean.getName());
			this.setProjectVO(otherBean.getProjectVO());
		}
	}

	public String getDefectIdCSV() {
		return defectIdCSV;
	}

	public void setDefectIdCSV(String defectIdCSV) {
		this.defectIdCSV = defectIdCSV;
	}

	/**
	 * @return the isPhase
	 */
	public boolean getIsPhase() {
		return isPhase;
	}

	/**
	 * @param isPhase
	 *            the isPhase to set
	 */
	public void setIsPhase(boolean isPhase) {
		this.isPhase = isPhase;
	}

	public Long getActivityId() {
		return activityId;
	}

	public void setActivityId(Long activityId) {
		this.activityId = activityId;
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

	public boolean getIsScope() {
		return isScope;
	}

	public void setIsScope(boolean isScope) {
		this.isScope = isScope;
	}

	public EntityWorkflowDetailsVO getWorkflowDetails() {
		return workflowDetails;
	}

	public void setWorkflowDetails(EntityWorkflowDetailsVO workflowDetails) {
		this.workflowDetails = workflowDetails;
	}	
}
