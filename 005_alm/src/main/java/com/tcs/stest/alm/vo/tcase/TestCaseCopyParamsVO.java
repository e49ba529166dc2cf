/*
 * Carries the parameters for copying test cases from one project to another: source and target
 * project ids, the user id, a map of nodes to copy keyed by string, and a flag for creating master
 * data. Many further optional fields, such as baseline details, filters, backlog, release, team
 * and acceptance test keys, are set only through setters. The copy constructor and copy move just
 * the first five fields, so any optional values must be carried over separately.
 */
package com.tcs.stest.alm.vo.tcase;

import com.tcs.stest.alm.vo.EntityCopyNodeVO;

import java.io.Serializable;
import java.util.Map;

public class TestCaseCopyParamsVO implements Serializable {

	private static final long serialVersionUID = 3254604989936020246L;

	private Long fromProjectId;
	private Long toProjectId;
	private String userId;
	/**
	 * Map values are typed as EntityCopyNodeVO, but the five-argument constructor accepts a raw
	 * Map, so a wrong value type only fails when an entry is read as EntityCopyNodeVO.
	 */
	private Map<String, EntityCopyNodeVO> testCaseMap;
	private boolean masterDataCreateEnabled;
	
	/**
	 * The fields from here on are not set by any constructor or by copy, so they default to null
	 * or false until a setter is called.
	 */
	private String roleIdCsv;
	private String groupIdCsv;
	private Long setId;
	private String baselineName;
	private String baselineDescription;
	private boolean workingTcasesTree;
	private boolean hasLabelFilter;
	/**
	 * A raw Map with no declared key or value types; whatever the caller puts in is stored as is.
	 */
	private Map filterMap;	
	
	private boolean importFromSrcProject;
	private String reqId;
	private String accpCriteriaId;
	private String backlogId;
	private Long releaseId;
	
	private String caseIdCsv;
	private boolean fromTestCoverageOfFeature;
	
	private String portFliobcklogId;
	private Long teamId;
	
	private Long acceptanceTestPk;
	private String comments;
	
	/**
	 * Leaves every field at its default: null for objects and false for the boolean flags.
	 */
	public TestCaseCopyParamsVO() {
		super();
	}

	/**
	 * Sets the five core fields only. The map is stored by reference, so later changes the caller
	 * makes to it show through this bean.
	 */
	public TestCaseCopyParamsVO(Long fromProjectId, Long toProjectId, String userId, 
								Map testCaseMap, boolean masterDataCreateEnabled) {
		this.fromProjectId = fromProjectId;
		this.toProjectId = toProjectId;
		this.userId = userId;
		this.testCaseMap = testCaseMap;		
		this.masterDataCreateEnabled = masterDataCreateEnabled;
	}

	/**
	 * Copies the five core fields from otherBean and leaves the rest at their defaults, so, for
	 * example, a set id or baseline name on otherBean is lost. A null argument throws
	 * NullPointerException.
	 */
	public TestCaseCopyParamsVO(TestCaseCopyParamsVO otherBean) {
		this(otherBean.getFromProjectId(), otherBean.getToProjectId(), otherBean.getUserId(),
				otherBean.getTestCaseMap(), otherBean.isMasterDataCreateEnabled());
	}

	/**
	 * Does nothing for a null argument. Otherwise it overwrites the five core fields and keeps
	 * this bean's own optional fields, so filters, ids and comments are not taken from otherBean.
	 * The map is shared, not duplicated.
	 */
	public void copy(TestCaseCopyParamsVO otherBean) {
		if (otherBean != null) {
			setFromProjectId(otherBean.getFromProjectId());
			setToProjectId(otherBean.getToProjectId());
			setUserId(otherBean.getUserId());
			setTestCaseMap(otherBean.getTestCaseMap());
			setMasterDataCreateEnabled(otherBean.isMasterDataCreateEnabled());
		}
	}

	public Long getFromProjectId() {
		return fromProjectId;
	}

	public void setFromProjectId(Long fromProjectId) {
		this.fromProjectId = fromProjectId;
	}

	public Long getToProjectId() {
		return toProjectId;
	}

	public void setToProjectId(Long toProjectId) {
		this.toProjectId = toProjectId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Map<String, EntityCopyNodeVO> getTestCaseMap() {
		return testCaseMap;
	}

	public void setTestCaseMap(Map<String, EntityCopyNodeVO> testCaseMap) {
		this.testCaseMap = testCaseMap;
	}	
	
	public boolean isMasterDataCreateEnabled() {
		return masterDataCreateEnabled;
	}

	public void setMasterDataCreateEnabled(boolean masterDataCreateEnabled) {
		this.masterDataCreateEnabled = masterDataCreateEnabled;
	}

	public String getRoleIdCsv() {
		return roleIdCsv;
	}

	public void setRoleIdCsv(String roleIdCsv) {
		this.roleIdCsv = roleIdCsv;
	}

	public String getGroupIdCsv() {
		return groupIdCsv;
	}

	public void setGroupIdCsv(String groupIdCsv) {
		this.groupIdCsv = groupIdCsv;
	}

	public Long getSetId() {
		return setId;
	}

	public void setSetId(Long setId) {
		this.setId = setId;
	}

	public String getBaselineName() {
		return baselineName;
	}

	public void setBaselineName(String baselineName) {
		this.baselineName = baselineName;
	}

	public String getBaselineDescription() {
		return baselineDescription;
	}

	public void setBaselineDescription(String baselineDescription) {
		this.baselineDescription = baselineDescription;
	}

	public boolean isWorkingTcasesTree() {
		return workingTcasesTree;
	}

	public void setWorkingTcasesTree(boolean workingTcasesTree) {
		this.workingTcasesTree = workingTcasesTree;
	}

	public boolean hasLabelFilter() {
		return hasLabelFilter;
	}

	public void setHasLabelFilter(boolean hasLabelFilter) {
		this.hasLabelFilter = hasLabelFilter;
	}

	public Map getFilterMap() {
		return filterMap;
	}

	public void setFilterMap(Map filterMap) {
		this.filterMap = filterMap;
	}

	public boolean isImportFromSrcProject() {
		return importFromSrcProject;
	}

	public void setImportFromSrcProject(boolean importFromSrcProject) {
		this.importFromSrcProject = importFromSrcProject;
	}
	
	public String getReqId() {
		return reqId;
	}

	public void setReqId(String reqId) {
		this.reqId = reqId;
	}

	public String getAccpCriteriaId() {
		return accpCriteriaId;
	}

	public void setAccpCriteriaId(String accpCriteriaId) {
		this.accpCriteriaId = accpCriteriaId;
	}

	public String getBacklogId() {
		return backlogId;
	}

	public void setBacklogId(String backlogId) {
		this.backlogId = backlogId;
	}

	public Long getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(Long releaseId) {
		this.releaseId = releaseId;
	}

	public String getCaseIdCsv() {
		return caseIdCsv;
	}

	public void setCaseIdCsv(String caseIdCsv) {
		this.caseIdCsv = caseIdCsv;
	}

	public boolean isFromTestCoverageOfFeature() {
		return fromTestCoverageOfFeature;
	}

	public void setFromTestCoverageOfFeature(boolean fromTestCoverageOfFeature) {
		this.fromTestCoverageOfFeature = fromTestCoverageOfFeature;
	}

	public String getPortFliobcklogId() {
		return portFliobcklogId;
	}

	public void setPortFliobcklogId(String portFliobcklogId) {
		this.portFliobcklogId = portFliobcklogId;
	}

	public Long getTeamId() {
		return teamId;
	}

	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}

	public Long getAcceptanceTestPk() {
		return acceptanceTestPk;
	}

	public void setAcceptanceTestPk(Long acceptanceTestPk) {
		this.acceptanceTestPk = acceptanceTestPk;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
	
}
