/*
 * Serializable bean for a milestone tied to a release or an enterprise release. It holds the
 * status, the target and actual dates, the creator and acting user, master data, a query object
 * and several request flags. Each accessor only reads or writes its field. Several values are
 * stored twice, a key beside an object or a Timestamp beside a string, and nothing here keeps
 * those pairs in step, so code reading one must know which one was filled.
 */
package com.tcs.stest.alm.vo.rplan;

import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A milestone of a release or an enterprise release.
 */
public class MilestoneVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private String description;
	private DomainValueVO status;
	/**
	 * releaseId and release are filled independently, so a milestone may carry the key without the
	 * ReleaseVO.
	 */
	private Long releaseId;
	private ReleaseVO release;
	/**
	 * Nothing in this class stops both releaseId and enterpriseReleaseId from being set at once.
	 */
	private Long enterpriseReleaseId;
	/**
	 * targetDate and targetDateString are separate; setting the Timestamp does not format the
	 * string. The same mutable Timestamp object is returned.
	 */
	private Timestamp targetDate;
	private String targetDateString;
	private Timestamp actualDate;
	private String actualDateString;
	/**
	 * The creation date is kept only as a string; there is no Timestamp for it.
	 */
	private String createdOnString;
	/**
	 * createdBy, user and userId are three independent user fields.
	 */
	private AppUserVO createdBy;
	private AppUserVO user;
	private String userId;
	private MilestoneMasterDataVO masterData;
	private MilestoneQueryVO milestoneQueryVO;
	/**
	 * These booleans default to false. The readers getIsUpdate, getSkipAuthorizationCheck and
	 * getIsFromProgramRelModule give bean properties isUpdate, skipAuthorizationCheck and
	 * isFromProgramRelModule. The last flag uses isFromPortfolioWorkspace, giving a property named
	 * fromPortfolioWorkspace.
	 */
	private boolean isUpdate;
	/**
	 * As a primitive, skipAuthorizationCheck is false for any milestone on which it is not set
	 * explicitly.
	 */
	private boolean skipAuthorizationCheck;
	private boolean isFromProgramRelModule;
	private boolean fromPortfolioWorkspace;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public DomainValueVO getStatus() {
		return status;
	}

	public void setStatus(DomainValueVO status) {
		this.status = status;
	}

	public Long getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(Long releaseId) {
		this.releaseId = releaseId;
	}

	public ReleaseVO getRelease() {
		return release;
	}

	public void setRelease(ReleaseVO release) {
		this.release = release;
	}

	public Long getEnterpriseReleaseId() {
		return enterpriseReleaseId;
	}

	public void setEnterpriseReleaseId(Long enterpriseReleaseId) {
		this.enterpriseReleaseId = enterpriseReleaseId;
	}

	public Timestamp getTargetDate() {
		return targetDate;
	}

	public void setTargetDate(Timestamp targetDate) {
		this.targetDate = targetDate;
	}

	public String getTargetDateString() {
		return targetDateString;
	}

	public void setTargetDateString(String targetDateString) {
		this.targetDateString = targetDateString;
	}

	public Timestamp getActualDate() {
		return actualDate;
	}

	public void setActualDate(Timestamp actualDate) {
		this.actualDate = actualDate;
	}

	public String getActualDateString() {
		return actualDateString;
	}

	public void setActualDateString(String actualDateString) {
		this.actualDateString = actualDateString;
	}

	public String getCreatedOnString() {
		return createdOnString;
	}

	public void setCreatedOnString(String createdOnString) {
		this.createdOnString = createdOnString;
	}

	public AppUserVO getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(AppUserVO createdBy) {
		this.createdBy = createdBy;
	}

	public AppUserVO getUser() {
		return user;
	}

	public void setUser(AppUserVO user) {
		this.user = user;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public MilestoneMasterDataVO getMasterData() {
		return masterData;
	}

	public void setMasterData(MilestoneMasterDataVO masterData) {
		this.masterData = masterData;
	}

	public MilestoneQueryVO getMilestoneQueryVO() {
		return milestoneQueryVO;
	}

	public void setMilestoneQueryVO(MilestoneQueryVO milestoneQueryVO) {
		this.milestoneQueryVO = milestoneQueryVO;
	}

	public boolean getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public boolean getSkipAuthorizationCheck() {
		return skipAuthorizationCheck;
	}

	public void setSkipAuthorizationCheck(boolean skipAuthorizationCheck) {
		this.skipAuthorizationCheck = skipAuthorizationCheck;
	}

	public boolean getIsFromProgramRelModule() {
		return isFromProgramRelModule;
	}

	public void setIsFromProgramRelModule(boolean isFromProgramRelModule) {
		this.isFromProgramRelModule = isFromProgramRelModule;
	}

	public boolean isFromPortfolioWorkspace() {
		return fromPortfolioWorkspace;
	}

	public void setFromPortfolioWorkspace(boolean fromPortfolioWorkspace) {
		this.fromPortfolioWorkspace = fromPortfolioWorkspace;
	}
}
