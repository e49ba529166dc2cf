package com.tcs.stest.alm.vo.tcase;

import com.tcs.stest.base.vo.DomainValueVO;

import java.io.Serializable;
import java.util.List;

/**
 * Entity class representing import Test Configuration and its associated data.
 */

public class ImportTestConfigVO implements Serializable {

	/**
	 * Kept fixed so serialized instances written before a field was added still deserialize;
	 * changing it makes them incompatible.
	 */
	private static final long serialVersionUID = -5737846247186352167L;
	/**
	 * Every field defaults to null, so callers must treat null as "not supplied" rather than zero
	 * or false.
	 */
	private Long testResourceVersionId = null;
	private Long testResourceId = null;
	/**
	 * Raw List: element type is not checked, so callers must cast each entry themselves.
	 */
	private List testSuiteConfigurations = null;
	private Long dataSetId = null;
	/**
	 * Not set by either constructor or by copy, so a copied bean always starts with a null
	 * testCaseVersionId.
	 */
	private Long testCaseVersionId;
	private DomainValueVO automationTypeVO = null;
	private Boolean checkInFlag = null;
	private Boolean raftConfigFlag = null;
	private String groupIdCsv = null;
	private String roleIdCsv = null;
	private Long userPK = null;
	private Long projectId = null;
	/**
	 * teamId, userId and tabType are likewise left out of the constructors and copy; set them
	 * explicitly after copying.
	 */
	private Long teamId;
	private String userId;
	private String tabType;

	public ImportTestConfigVO() {

	}

	/**
	 * The constructor.
	 * 
	 * @param testResourceVersionId
	 *            Representation for TestResourceVersion id.
	 * @param testResourceId
	 *            Representation for TestResourceId.
	 * @param testSuiteConfigurations
	 *            Representation for TestSuiteConfigurations Id List.
	 * @param dataSetId
	 *            Representation for DataSet id.
	 * @param automationTypeVO
	 *            Representation for AutomationType
	 * @param checkInFlag
	 *            Representation for checkInFlag
	 * @param raftConfigFlag
	 *            Representation for raftConfigFlag
	 * @param groupIdCsv
	 *            Representation for groupIdCsv
	 * @param roleIdCsv
	 *            Representation for roleIdCsv
	 * 
	 * @param userPK
	 *            Representation for UserID.
	 * 
	 * @param projectId
	 *            Representation for ProjectId.
	 */
	public ImportTestConfigVO(Long testResourceVersionId, Long testResourceId, List testSuiteConfigurations,
			Long dataSetId, DomainValueVO automationTypeVO, Boolean checkInFlag, Boolean raftConfigFlag,
			String groupIdCsv, String roleIdCsv, Long userPK, Long projectId) {
		// Assigns references only; the list and the DomainValueVO are shared with the caller, not
		// duplicated.
		this.testResourceVersionId = testResourceVersionId;
		this.testResourceId = testResourceId;
		this.testSuiteConfigurations = testSuiteConfigurations;
		this.dataSetId = dataSetId;
		this.automationTypeVO = automationTypeVO;
		this.checkInFlag = checkInFlag;
		this.raftConfigFlag = raftConfigFlag;
		this.groupIdCsv = groupIdCsv;
		this.roleIdCsv = roleIdCsv;
		this.userPK = userPK;
		this.projectId = projectId;
	}

	/**
	 * The constructor.
	 * 
	 * @param otherBean
	 *            Representation for a list of available values from another
	 *            bean.
	 */
	public ImportTestConfigVO(ImportTestConfigVO otherBean) {
		// Throws NullPointerException when otherBean is null, unlike copy, which ignores null.
		this(otherBean.getTestResourceVersionId(), otherBean.getTestResourceId(), otherBean.getTestSuiteConfigurations(),
				otherBean.getDataSetId(), otherBean.getAutomationTypeVO(), otherBean.getCheckInFlag(),
				otherBean.getRaftConfigFlag(), otherBean.getGroupIdCsv(), otherBean.getRoleIdCsv(),
				otherBean.getUserPK(), otherBean.getProjectId());
	}

	/**
	 * copies the values from another bean.
	 * 
	 * @param otherBean
	 *            Representation for a list of available values from another
	 *            bean.
	 */
	public void copy(ImportTestConfigVO otherBean) {
		// A null source leaves this bean unchanged instead of clearing it.
		if (otherBean != null) {
			setTestResourceVersionId(otherBean.getTestResourceVersionId());
			setTestResourceId(otherBean.getTestResourceId());
			// Copies the list reference, so both beans then point at the same list.
			setTestSuiteConfigurations(otherBean.getTestSuiteConfigurations());
			setDataSetId(otherBean.getDataSetId());
			setAutomationTypeVO(otherBean.getAutomationTypeVO());
			setCheckInFlag(otherBean.getCheckInFlag());
			setRaftConfigFlag(otherBean.getRaftConfigFlag());
			setGroupIdCsv(otherBean.getGroupIdCsv());
			setRoleIdCsv(otherBean.getRoleIdCsv());
			setUserPK(otherBean.getUserPK());
			setProjectId(otherBean.getProjectId());
		}
	}

	/**
	 * Gets the '<code>TestResourceVersionId</code>' data member.
	 * 
	 * @return testResourceVersionId Representation for TestResourceVersionId.
	 */
	public Long getTestResourceVersionId() {
		return testResourceVersionId;
	}

	/**
	 * Sets the '<code>TestResourceVersionId</code>' data member.
	 * 
	 * @param testResourceVersionId
	 *            Representation for TestResourceVersion id.
	 */
	public void setTestResourceVersionId(Long testResourceVersionId) {
		this.testResourceVersionId = testResourceVersionId;
	}

	/**
	 * Gets the '<code>TestResourceId</code>' data member.
	 * 
	 * @return testResourceId Representation for TestResourceId.
	 */
	public Long getTestResourceId() {
		return testResourceId;
	}

	/**
	 * Sets the '<code>TestResourceId</code>' data member.
	 * 
	 * @param testResourceId
	 *            Representation for TestResourceId.
	 */
	public void setTestResourceId(Long testResourceId) {
		this.testResourceId = testResourceId;
	}

	/**
	 * Gets the '<code>TestSuiteConfigurations</code>' data member.
	 * 
	 * @return testSuiteConfigurations Representation for
	 *         TestSuiteConfigurations Id List.
	 */
	public List getTestSuiteConfigurations() {
		return testSuiteConfigurations;
	}

	/**
	 * Sets the '<code>TestSuiteConfigurations</code>' data member.
	 * 
	 * @param testSuiteConfigurations
	 *            Representation for TestSuiteConfigurations Id List.
	 */
	public void setTestSuiteConfigurations(List testSuiteConfigurations) {
		this.testSuiteConfigurations = testSuiteConfigurations;
	}

	/**
	 * Gets the '<code>DataSetId</code>' data member.
	 * 
	 * @return dataSetId Representation for DataSet id.
	 */
	public Long getDataSetId() {
		return dataSetId;
	}

	/**
	 * Sets the '<code>DataSetId</code>' data member.
	 * 
	 * @param dataSetId
	 *            Representation for DataSet id.
	 */
	public void setDataSetId(Long dataSetId) {
		this.dataSetId = dataSetId;
	}

	/**
	 * Gets the '<code>AutomationType</code>' data member.
	 * 
	 * @return automationTypeVO Representation for AutomationTypeVO.
	 */
	public DomainValueVO getAutomationTypeVO() {
		return automationTypeVO;
	}

	/**
	 * Sets the '<code>AutomationType</code>' data member.
	 * 
	 * @param automationTypeVO
	 *            Representation for AutomationTypeVO.
	 */
	public void setAutomationTypeVO(DomainValueVO automationTypeVO) {
		this.automationTypeVO = automationTypeVO;
	}

	/**
	 * Gets the '<code>checkInFlag</code>' data member.
	 * 
	 * @return checkInFlag Representation for checkInFlag.
	 */
	public Boolean getCheckInFlag() {
		return checkInFlag;
	}

	/**
	 * Sets the '<code>checkInFlag</code>' data member.
	 * 
	 * @param checkInFlag
	 *            the checkInFlag to set Representation for checkInFlag.
	 */
	public void setCheckInFlag(Boolean checkInFlag) {
		this.checkInFlag = checkInFlag;
	}

	/**
	 * Gets the '<code>raftConfigFlag</code>' data member.
	 * 
	 * @return raftConfigFlag the raftConfigFlag to get.
	 */
	public Boolean getRaftConfigFlag() {
		return raftConfigFlag;
	}

	/**
	 * Sets the '<code>raftConfigFlag</code>' data member.
	 * 
	 * @param raftConfigFlag
	 *            the raftConfigFlag to set.
	 */
	public void setRaftConfigFlag(Boolean raftConfigFlag) {
		this.raftConfigFlag = raftConfigFlag;
	}

	/**
	 * Gets the '<code>groupIdCsv</code>' data member.
	 * 
	 * @return groupIdCsv Representation for groupIdCsv.
	 */
	public String getGroupIdCsv() {
		return groupIdCsv;
	}

	/**
	 * Sets the '<code>groupIdCsv</code>' data member.
	 * 
	 * @param groupIdCsv
	 *            the groupIdCsv to set Representation for groupIdCsv.
	 */
	public void setGroupIdCsv(String groupIdCsv) {
		this.groupIdCsv = groupIdCsv;
	}

	/**
	 * Gets the '<code>roleIdCsv</code>' data member.
	 * 
	 * @return roleIdCsv Representation for role Id.
	 */
	public String getRoleIdCsv() {
		return roleIdCsv;
	}

	/**
	 * Sets the '<code>roleIdCsv</code>' data member.
	 * 
	 * @param roleIdCsv
	 *            the roleIdCsv to set Representation for role Id.
	 */
	public void setRoleIdCsv(String roleIdCsv) {
		this.roleIdCsv = roleIdCsv;
	}

	/**
	 * Gets the '<code>userPK</code>' data member.
	 * 
	 * @return userPK the userPK to get.
	 */
	public Long getUserPK() {
		return userPK;
	}

	/**
	 * Sets the '<code>userPK</code>' data member.
	 * 
	 * @param userPK
	 *            the userPK to set.
	 */
	public void setUserPK(Long userPK) {
		this.userPK = userPK;
	}

	/**
	 * Gets the '<code>projectId</code>' data member.
	 * 
	 * @return projectId Representation for the project id .
	 */
	public Long getProjectId() {
		return projectId;
	}

	/**
	 * Sets the '<code>projectId</code>' data member.
	 * 
	 * @param projectId
	 *            the projectId to set.
	 */
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	/**
	 * Gets the '<code>TestCaseVersionId</code>' data member.
	 * 
	 * @return testCaseVersionId the testCaseVersionId to get.
	 */
	public Long getTestCaseVersionId() {
		return testCaseVersionId;
	}

	/**
	 * Sets the '<code>TestCaseVersionId</code>' data member.
	 * 
	 * @param testCaseVersionId
	 *            the testCaseVersionId to set.
	 */
	public void setTestCaseVersionId(Long testCaseVersionId) {
		this.testCaseVersionId = testCaseVersionId;
	}

	public Long getTeamId() {
		return teamId;
	}

	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTabType() {
		return tabType;
	}

	public void setTabType(String tabType) {
		this.tabType = tabType;
	}
}
