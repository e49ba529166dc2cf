/*
 * Carries the criteria for a release-plan query. It extends QueryVO, which supplies paging,
 * sorting, filtering and user data, and adds test suite, cycle, build and release ids, a parent
 * release id, four secured-object ids and the activeOnly and archive flags. Callers fill it
 * through a constructor or through setters. getSecuredObjectIdArray packs the four secured-object
 * ids into one array for code that works against the QueryVO contract. The copy constructor and
 * copy move only the paging, user, keyword and four main ids between beans.
 */
package com.tcs.stest.vo.tplan;

import com.tcs.stest.vo.QueryVO;

import java.io.Serializable;
import java.util.Map;

public class ReleasePlanQueryVO extends QueryVO implements Serializable {
	private static final long serialVersionUID = 1908198462399017511L;
	private Long testSuitId;
	private Long cycleId;
	private Long buildId;
	private Long releaseId;
	private Long releaseSecuredObjId;
	private Long buildSecuredObjId;
	private Long cycleSecuredObjId;
	private Long testSuiteSecuredObjId;
	private Long parentReleaseId;
	/**
	 * Both flags back accessors that override QueryVO, and each stays false until it is set.
	 */
	private boolean activeOnly;
	private boolean archive;

	/**
	 * Leaves every field at its Java default: the ids are null and activeOnly and archive are
	 * false.
	 */
	public ReleasePlanQueryVO() {
		this.testSuitId = null;
		this.cycleId = null;
		this.buildId = null;
		this.releaseId = null;
	}

	public ReleasePlanQueryVO(Long testSuitId, Long cycleId, Long buildId,
			Long releaseId) {
		this.testSuitId = testSuitId;
		this.cycleId = cycleId;
		this.buildId = buildId;
		this.releaseId = releaseId;
	}

	/**
	 * Paging, sort, filter, direction and userId go to the QueryVO constructor. userPK and keyword
	 * are then set through inherited setters, and the four ids are stored here.
	 */
	public ReleasePlanQueryVO(Integer pageSize, Integer startIndex,
			String sortBy, Map filterMap, String direction, Long userPK,
			String userId, String keyword, Long testSuitId, Long cycleId,
			Long buildId, Long releaseId) {
		super(pageSize, startIndex, sortBy, filterMap, direction, userId);
		this.setUserPK(userPK);
		this.setKeyword(keyword);
		this.testSuitId = testSuitId;
		this.cycleId = cycleId;
		this.buildId = buildId;
		this.releaseId = releaseId;
	}

	/**
	 * Builds a new bean from the twelve values that the full constructor takes. The secured-object
	 * ids and parentReleaseId stay null and activeOnly and archive stay false, whatever otherBean
	 * holds. A null otherBean throws NullPointerException at the first getter call.
	 */
	public ReleasePlanQueryVO(ReleasePlanQueryVO otherBean) {
		this(otherBean.getPageSize(), otherBean.getStartIndex(),
				otherBean.getSortBy(), otherBean.getFilterMap(),
				otherBean.getDirection(), otherBean.getUserPK(),
				otherBean.getUserId(), otherBean.getKeyword(),
				otherBean.getTestSuitId(), otherBean.getCycleId(),
				otherBean.getBuildId(), otherBean.getReleaseId());
	}

	/**
	 * Overwrites this bean's paging, sort, filter, user, keyword and four main ids with
	 * otherBean's values. The secured-object ids, parentReleaseId and both flags on this bean keep
	 * their current values, and a null argument changes nothing.
	 */
	public void copy(ReleasePlanQueryVO otherBean) {
		if (otherBean != null) {
			this.setPageSize(otherBean.getPageSize());
			this.setStartIndex(otherBean.getStartIndex());
			this.setSortBy(otherBean.getSortBy());
			this.setFilterMap(otherBean.getFilterMap());
			this.setDirection(otherBean.getDirection());
			this.setUserPK(otherBean.getUserPK());
			this.setUserId(otherBean.getUserId());
			this.setKeyword(otherBean.getKeyword());
			this.setTestSuitId(otherBean.getTestSuitId());
			this.setCycleId(otherBean.getCycleId());
			this.setBuildId(otherBean.getBuildId());
			this.setReleaseId(otherBean.getReleaseId());
		}
	}

	public Long getTestSuitId() {
		return this.testSuitId;
	}

	public void setTestSuitId(Long testSuitId) {
		this.testSuitId = testSuitId;
	}

	public Long getCycleId() {
		return this.cycleId;
	}

	public void setCycleId(Long cycleId) {
		this.cycleId = cycleId;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tcs.stest.vo.QueryVO#getBuildId()
	 */
	@Override
	public Long getBuildId() {
		return this.buildId;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tcs.stest.vo.QueryVO#setBuildId(java.lang.Long)
	 */
	@Override
	public void setBuildId(Long buildId) {
		this.buildId = buildId;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tcs.stest.vo.QueryVO#getReleaseId()
	 */
	@Override
	public Long getReleaseId() {
		return this.releaseId;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tcs.stest.vo.QueryVO#setReleaseId(java.lang.Long)
	 */
	@Override
	public void setReleaseId(Long releaseId) {
		this.releaseId = releaseId;
	}

	public Long getBuildSecuredObjId() {
		return this.buildSecuredObjId;
	}

	public void setBuildSecuredObjId(Long buildSecuredObjId) {
		this.buildSecuredObjId = buildSecuredObjId;
	}

	public Long getCycleSecuredObjId() {
		return this.cycleSecuredObjId;
	}

	public void setCycleSecuredObjId(Long cycleSecuredObjId) {
		this.cycleSecuredObjId = cycleSecuredObjId;
	}

	public Long getReleaseSecuredObjId() {
		return this.releaseSecuredObjId;
	}

	public void setReleaseSecuredObjId(Long releaseSecuredObjId) {
		this.releaseSecuredObjId = releaseSecuredObjId;
	}

	public Long getTestSuiteSecuredObjId() {
		return this.testSuiteSecuredObjId;
	}

	public void setTestSuiteSecuredObjId(Long testSuiteSecuredObjId) {
		this.testSuiteSecuredObjId = testSuiteSecuredObjId;
	}

	/**
	 * Always returns a new four-element array in the fixed order release, build, cycle, test
	 * suite. A slot is null when its id was never set, so readers must index by position and allow
	 * for nulls.
	 */
	@Override
	public Long[] getSecuredObjectIdArray() {
		return new Long[] { this.getReleaseSecuredObjId(),
				this.getBuildSecuredObjId(), this.getCycleSecuredObjId(),
				this.getTestSuiteSecuredObjId() };
	}

	public void setParentReleaseId(Long parentReleaseId) {
		this.parentReleaseId = parentReleaseId;
	}

	public Long getParentReleaseId() {
		return this.parentReleaseId;
	}
	
	@Override
	public boolean isActiveOnly() {
		return activeOnly;
	}

	@Override
	public void setActiveOnly(boolean activeOnly) {
		this.activeOnly = activeOnly;
	}

	@Override
	public boolean isArchive() {
		return archive;
	}

	@Override
	public void setArchive(boolean archive) {
		this.archive = archive;
	}


}
