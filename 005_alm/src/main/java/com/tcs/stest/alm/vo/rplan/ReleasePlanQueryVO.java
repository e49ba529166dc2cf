/*
 * Holds the parameters for release-plan lookups on top of the paging, sorting, filtering and user
 * data kept by ALMQueryVO. It carries ids for the test suite, activity, build, release, phase,
 * sprint and artifact group, a set of secured-object ids, and many independent boolean switches,
 * collections and audit values that callers set one at a time through setters. The constructors
 * and copy handle only the paging, user and keyword data and the four ids testSuitId, activityId,
 * buildId and releaseId, so all other fields keep their defaults. getSecuredObjectIdArray is the
 * one method that combines fields: it gathers the secured-object ids, and fromBacklogModule
 * decides how many it returns. Several accessors are marked @Override, so code holding this object
 * as an ALMQueryVO reads and writes the fields declared here.
 */
package com.tcs.stest.alm.vo.rplan;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.security.PermissionVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class ReleasePlanQueryVO extends ALMQueryVO implements Serializable {

	/**
	 * Fixes the serialization stream version, so instances written earlier can still be read.
	 * Changing this value makes those earlier streams fail to deserialize.
	 */
	private static final long serialVersionUID = 1908198462399017511L;
	
	/**
	 * This is the first of the four ids that every constructor and copy transfer. The other ids
	 * declared below are set only through their own setters.
	 */
	private Long testSuitId;
	/**
	 * Stays null until setReqBaselineMap is called. Nothing in this class creates the map or reads
	 * it.
	 */
	private Map <String, String> reqBaselineMap;
	private Long activityId;
	private Long buildId;
	private Long releaseId;
	/**
	 * The five secured-object ids declared here (release, phase, build, activity, test suite) plus
	 * the artifact group id are plain nullable Longs. Only release, phase, activity, test suite
	 * and artifact group feed getSecuredObjectIdArray, so buildSecuredObjId never appears in that
	 * array.
	 */
	private Long releaseSecuredObjId;
	private Long phaseSecuredObjId;
	private Long buildSecuredObjId;
	private Long activitySecuredObjId;
	private Long testSuiteSecuredObjId;
	private Long artifactGroupSecuredObjId;
	private Long parentReleaseId;
	private Long phaseId;
	private Long blogTypeId;
	private Long blogPk;
	private Long sprintId;
	/**
	 * These flags start out false, and the constructors and copy leave them that way, so each one
	 * has to be set explicitly per query.
	 */
	private boolean fetchForPhasesGrid;
	private boolean isCountQuery;
	private boolean activeOnly;
	private CustomFieldQueryVO customFieldQuery;
	private boolean archive;
	private boolean isTestingActivity;
	
	   /**
	    * The superclass no-arg constructor runs implicitly first. The four null assignments repeat
	    * Java's defaults for object fields, so removing them changes nothing.
	    */
	   public ReleasePlanQueryVO(){
	        this.testSuitId = null;
	        this.activityId = null;
	        this.buildId = null;
	        this.releaseId = null;
	    }
	 
	    /**
	     * Sets only the four ids. Paging, sorting and user data keep whatever the implicit
	     * superclass no-arg constructor leaves.
	     */
	    public ReleasePlanQueryVO (Long testSuitId, Long activityId, Long buildId, Long releaseId) {
	        this.testSuitId = testSuitId;
	        this.activityId = activityId;
	        this.buildId = buildId;
	        this.releaseId = releaseId;
	    }

	    /**
	     * Paging, sort, filter, direction and user id go to the superclass. The user key, keyword
	     * and the four ids are set here.
	     */
	    public ReleasePlanQueryVO(Integer pageSize, Integer startIndex, String sortBy, Map filterMap, String direction, Long userPK, String userId, String keyword, Long testSuitId, Long activityId, Long buildId, Long releaseId){
	    	super(pageSize, startIndex, sortBy, filterMap, direction, userId);
	        // setUserPK and setKeyword are inherited, because the six-argument superclass
	        // constructor called above does not take the user key or the keyword.
	        this.setUserPK(userPK);
	        this.setKeyword(keyword);
	        this.testSuitId = testSuitId;
	        this.activityId = activityId;
	        this.buildId = buildId;
	        this.releaseId = releaseId;
	    }
	    
	    /**
	     * Passes the other bean's twelve values through the full constructor. Secured ids, flags,
	     * phase, sprint and every other field stay at their defaults instead of being taken from
	     * otherBean. A null otherBean throws NullPointerException on the first getter call.
	     */
	    public ReleasePlanQueryVO(ReleasePlanQueryVO otherBean){
	        this(otherBean.getPageSize(), otherBean.getStartIndex(), otherBean.getSortBy(), otherBean.getFilterMap(), otherBean.getDirection(), otherBean.getUserPK(), otherBean.getUserId(),otherBean.getKeyword(), otherBean.getTestSuitId(), otherBean.getActivityId(), otherBean.getBuildId(), otherBean.getReleaseId());
	    }
	    
	    /**
	     * Overwrites the same twelve values as the copy constructor, but on an existing instance.
	     * A null otherBean is ignored and leaves this object unchanged. Any field outside those
	     * twelve keeps its current value, so reusing an instance can carry over old flags.
	     */
	    public void copy(ReleasePlanQueryVO otherBean){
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
	            this.setActivityId(otherBean.getActivityId());
	            this.setBuildId(otherBean.getBuildId());
	            this.setReleaseId(otherBean.getReleaseId());
	        }
	    }
	    
		public Long getTestSuitId() {
			return testSuitId;
		}

		public void setTestSuitId(Long testSuitId) {
			this.testSuitId = testSuitId;
		}

		public Map<String, String> getReqBaselineMap() {
			return reqBaselineMap;
		}

		public void setReqBaselineMap(Map<String, String> reqBaselineMap) {
			this.reqBaselineMap = reqBaselineMap;
		}

		public Long getActivityId() {
			return activityId;
		}

		public void setActivityId(Long activityId) {
			this.activityId = activityId;
		}

		public Long getBuildId() {
			return buildId;
		}

		public void setBuildId(Long buildId) {
			this.buildId = buildId;
		}

		public Long getReleaseId() {
			return releaseId;
		}

		public void setReleaseId(Long releaseId) {
			this.releaseId = releaseId;
		}

		public Long getBuildSecuredObjId() {
			return buildSecuredObjId;
		}

		public void setBuildSecuredObjId(Long buildSecuredObjId) {
			this.buildSecuredObjId = buildSecuredObjId;
		}

		/* (non-Javadoc)
		 * @see com.tcs.stest.alm.vo.ALMQueryVO#getActivitySecuredObjId()
		 */
		@Override
		public Long getActivitySecuredObjId() {
			// Because this overrides the ALMQueryVO accessor, a value set through a reference of
			// the superclass type is stored in this class's own field and read back from it. The
			// release, phase and test-suite accessors below work the same way.
			return activitySecuredObjId;
		}

		/* (non-Javadoc)
		 * @see com.tcs.stest.alm.vo.ALMQueryVO#setActivitySecuredObjId(java.lang.Long)
		 */
		@Override
		public void setActivitySecuredObjId(Long activitySecuredObjId) {
			this.activitySecuredObjId = activitySecuredObjId;
		}

		/* (non-Javadoc)
		 * @see com.tcs.stest.alm.vo.ALMQueryVO#getReleaseSecuredObjId()
		 */
		@Override
		public Long getReleaseSecuredObjId() {
			return releaseSecuredObjId;
		}

		/* (non-Javadoc)
		 * @see com.tcs.stest.alm.vo.ALMQueryVO#setReleaseSecuredObjId(java.lang.Long)
		 */
		@Override
		public void setReleaseSecuredObjId(Long releaseSecuredObjId) {
			this.releaseSecuredObjId = releaseSecuredObjId;
		}

		/* (non-Javadoc)
		 * @see com.tcs.stest.alm.vo.ALMQueryVO#getPhaseSecuredObjId()
		 */
		@Override
		public Long getPhaseSecuredObjId() {
			return phaseSecuredObjId;
		}

		/* (non-Javadoc)
		 * @see com.tcs.stest.alm.vo.ALMQueryVO#setPhaseSecuredObjId(java.lang.Long)
		 */
		@Override
		public void setPhaseSecuredObjId(Long phaseSecuredObjId) {
			this.phaseSecuredObjId = phaseSecuredObjId;
		}

		/* (non-Javadoc)
		 * @see com.tcs.stest.alm.vo.ALMQueryVO#getTestSuiteSecuredObjId()
		 */
		@Override
		public Long getTestSuiteSecuredObjId() {
			return testSuiteSecuredObjId;
		}

		/* (non-Javadoc)
		 * @see com.tcs.stest.alm.vo.ALMQueryVO#setTestSuiteSecuredObjId(java.lang.Long)
		 */
		@Override
		public void setTestSuiteSecuredObjId(Long testSuiteSecuredObjId) {
			this.testSuiteSecuredObjId = testSuiteSecuredObjId;
		}

		public Long getArtifactGroupSecuredObjId() {
			return artifactGroupSecuredObjId;
		}

		public void setArtifactGroupSecuredObjId(Long artifactGroupSecuredObjId) {
			this.artifactGroupSecuredObjId = artifactGroupSecuredObjId;
		}

		/**
		 * With fromBacklogModule true, the result has two entries, {releaseSecuredObjId,
		 * phaseSecuredObjId}. Otherwise it has five: release, phase, activity, test suite and
		 * artifact group. For example, with only releaseSecuredObjId = 10 set and the flag false,
		 * the result is {10, null, null, null, null}. Unset ids are not filtered out, so callers
		 * receive nulls in the array.
		 */
		public Long[] getSecuredObjectIdArray() {
			if(isFromBacklogModule()) {
				return new Long[] { getReleaseSecuredObjId(), getPhaseSecuredObjId() };
			} else {
				return new Long[] { getReleaseSecuredObjId(), getPhaseSecuredObjId(), getActivitySecuredObjId(),
						getTestSuiteSecuredObjId(), getArtifactGroupSecuredObjId() };
			}
		}

		public void setParentReleaseId(Long parentReleaseId) {
			this.parentReleaseId = parentReleaseId;
		}

		public Long getParentReleaseId() {
			return parentReleaseId;
		}
		
		public Long getPhaseId() {
			return phaseId;
		}

		public void setPhaseId(Long phaseId) {
			this.phaseId = phaseId;
		}

		public Long getBlogTypeId() {
			return blogTypeId;
		}

		public void setBlogTypeId(Long blogTypeId) {
			this.blogTypeId = blogTypeId;
		}

		public Long getBlogPk() {
			return blogPk;
		}

		public void setBlogPk(Long blogPk) {
			this.blogPk = blogPk;
		}

		public boolean isActiveOnly() {
			return activeOnly;
		}

		public void setActiveOnly(boolean activeOnly) {
			this.activeOnly = activeOnly;
		}

		public CustomFieldQueryVO getCustomFieldQuery() {
			return customFieldQuery;
		}

		public void setCustomFieldQuery(CustomFieldQueryVO customFieldQuery) {
			this.customFieldQuery = customFieldQuery;
		}

		public boolean isArchive() {
			return archive;
		}

		public void setArchive(boolean archive) {
			this.archive = archive;
		}

		public boolean getIsTestingActivity() {
			return isTestingActivity;
		}

		public void setIsTestingActivity(boolean isTestingActivity) {
			this.isTestingActivity = isTestingActivity;
		}

		/**
		 * The fetch flags from here on are package-private fields with explicit false
		 * initializers, which match the default. They can be changed directly by classes in this
		 * package as well as through the setters.
		 */
		boolean fetchReleases = false;

		public boolean isFetchReleases() {
			return fetchReleases;
		}

		public void setFetchReleases(boolean fetchReleases) {
			this.fetchReleases = fetchReleases;
		}

		boolean fetchPhases = false;

		public boolean isFetchPhases() {
			return fetchPhases;
		}

		public void setFetchPhases(boolean fetchPhases) {
			this.fetchPhases = fetchPhases;
		}

		boolean fetchActivities = false;

		public boolean isFetchActivities() {
			return fetchActivities;
		}

		public void setFetchActivities(boolean fetchActivities) {
			this.fetchActivities = fetchActivities;
		}

		boolean fetchTestSuites = false;

		public boolean isFetchTestSuites() {
			return fetchTestSuites;
		}

		public void setFetchTestSuites(boolean fetchTestSuites) {
			this.fetchTestSuites = fetchTestSuites;
		}

		boolean fetchArtifactGroups = false;

		public boolean isFetchArtifactGroups() {
			return fetchArtifactGroups;
		}

		public void setFetchArtifactGroups(boolean fetchArtifactGroups) {
			this.fetchArtifactGroups = fetchArtifactGroups;
		}

		/**
		 * This is the only flag this class reads itself. It selects the two-element or the
		 * five-element result of getSecuredObjectIdArray.
		 */
		boolean fromBacklogModule = false;

		public boolean isFromBacklogModule() {
			return fromBacklogModule;
		}

		public void setFromBacklogModule(boolean fromBacklogModule) {
			this.fromBacklogModule = fromBacklogModule;
		}

		boolean fetchAllReleases = false;

		public boolean isFetchAllReleases() {
			return fetchAllReleases;
		}

		public void setFetchAllReleases(boolean fetchAllReleases) {
			this.fetchAllReleases = fetchAllReleases;
		}

		boolean fetchReleaseCombo = false;

		private Long artifactGroupId;
		/**
		 * Only stored and returned here. No code in this class checks it before building any
		 * result.
		 */
		private boolean skipAuthorizationCheck;

		/**
		 * Null until set. The setter stores the caller's set reference, and the getter returns
		 * that same reference.
		 */
		private HashSet<Long> newReqVersionIds;

		public boolean isFetchReleaseCombo() {
			return fetchReleaseCombo;
		}

		public void setFetchReleaseCombo(boolean fetchReleaseCombo) {
			this.fetchReleaseCombo = fetchReleaseCombo;
		}

		public Long getArtifactGroupId() {
			return artifactGroupId;
		}

		public void setArtifactGroupId(Long artifactGroupId) {
			this.artifactGroupId = artifactGroupId;
		}

		public boolean getSkipAuthorizationCheck() {
			return skipAuthorizationCheck;
		}

		public void setSkipAuthorizationCheck(boolean skipAuthorizationCheck) {
			this.skipAuthorizationCheck = skipAuthorizationCheck;
		}

		public HashSet<Long> getNewReqVersionIds() {
			return newReqVersionIds;
		}

		public void setNewReqVersionIds(HashSet<Long> newReqVersionIds) {
			this.newReqVersionIds = newReqVersionIds;
		}

		/**
		 * Holds a set of Long ids, while artifactGroup2ReqMapId below holds a single String value.
		 * The two are separate fields, and setting one does not affect the other.
		 */
		private HashSet<Long> artifactGroup2ReqMapIds;

		public HashSet<Long> getArtifactGroup2ReqMapIds() {
			return artifactGroup2ReqMapIds;
		}

		public void setArtifactGroup2ReqMapIds(HashSet<Long> artifactGroup2ReqMapIds) {
			this.artifactGroup2ReqMapIds = artifactGroup2ReqMapIds;
		}

		/**
		 * These three fields back the overridden ALMQueryVO accessors that follow, so project,
		 * group and role data set through the superclass type are stored here.
		 */
		private Long projectId;
		private String groupIdCsv;
		private String roleIdCsv;

		@Override
		public void setProjectId(Long projectId) {
			this.projectId = projectId;
		}

		@Override
		public Long getProjectId() {
			return projectId;
		}

		@Override
		public void setGroupIdCsv(String groupIdCsv) {
			this.groupIdCsv = groupIdCsv;
		}

		@Override
		public String getGroupIdCsv() {
			return groupIdCsv;
		}

		@Override
		public void setRoleIdCsv(String roleIdCsv) {
			this.roleIdCsv = roleIdCsv;
		}

		@Override
		public String getRoleIdCsv() {
			return roleIdCsv;
		}

		/**
		 * Stored as a String, unlike the other ids in this class. Any conversion to a number has
		 * to happen in the caller.
		 */
		private String artifactGroup2ReqMapId;

		public void setArtifactGroup2ReqMapId(String artifactGroup2ReqMapId) {
			this.artifactGroup2ReqMapId = artifactGroup2ReqMapId;
		}

		public String getArtifactGroup2ReqMapId() {
			return artifactGroup2ReqMapId;
		}

		private Long statusId;

		public void setStatusId(Long statusId) {
			this.statusId = statusId;
		}

		public Long getStatusId() {
			return statusId;
		}

		/**
		 * Its type is ALMQueryVO, so it can hold another query object, including another
		 * ReleasePlanQueryVO. Copy and the constructors do not transfer it.
		 */
		private ALMQueryVO queryVO;

		public ALMQueryVO getQueryVO() {
			return queryVO;
		}

		public void setQueryVO(ALMQueryVO queryVO) {
			this.queryVO = queryVO;
		}

		/**
		 * This flag and taskQueryVO below are set independently. Nothing here requires one when
		 * the other is set, and the same holds for the acceptance-test pair.
		 */
		private boolean fetchTaskMasterData;

		public boolean getFetchTaskMasterData() {
			return fetchTaskMasterData;
		}

		public void setFetchTaskMasterData(boolean fetchTaskMasterData) {
			this.fetchTaskMasterData = fetchTaskMasterData;
		}

		private TaskQueryVO taskQueryVO;

		public TaskQueryVO getTaskQueryVO() {
			return taskQueryVO;
		}

		public void setTaskQueryVO(TaskQueryVO taskQueryVO) {
			this.taskQueryVO = taskQueryVO;
		}

		private boolean fetchAcceptanceTestMasterData;

		public boolean getFetchAcceptanceTestMasterData() {
			return fetchAcceptanceTestMasterData;
		}

		public void setFetchAcceptanceTestMasterData(boolean fetchAcceptanceTestMasterData) {
			this.fetchAcceptanceTestMasterData = fetchAcceptanceTestMasterData;
		}

		private AcceptanceTestQueryVO acceptanceTestQueryVO;

		public AcceptanceTestQueryVO getAcceptanceTestQueryVO() {
			return acceptanceTestQueryVO;
		}

		public void setAcceptanceTestQueryVO(AcceptanceTestQueryVO acceptanceTestQueryVO) {
			this.acceptanceTestQueryVO = acceptanceTestQueryVO;
		}
		

		private boolean isStartPhase;
		private boolean isStartActivity;

		public boolean isStartPhase() {
			return isStartPhase;
		}

		public void setStartPhase(boolean isStartPhase) {
			this.isStartPhase = isStartPhase;
		}

		public boolean isStartActivity() {
			return isStartActivity;
		}

		public void setStartActivity(boolean isStartActivity) {
			this.isStartActivity = isStartActivity;
		}

		/**
		 * Backs the overridden getTeamId and setTeamId, so a team id set through ALMQueryVO is
		 * kept in this field.
		 */
		private Long teamId;
	/* (non-Javadoc)
	 * @see com.tcs.stest.alm.vo.ALMQueryVO#getTeamId()
	 */
	@Override
	public Long getTeamId() {
		return teamId;
	}

	/* (non-Javadoc)
	 * @see com.tcs.stest.alm.vo.ALMQueryVO#setTeamId(java.lang.Long)
	 */
	@Override
	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}

	/**
	 * blogPK is a separate field from blogPk, declared above. setBlogPK does not change what
	 * getBlogPk returns, and setBlogPk does not change getBlogPK, so callers must use the matching
	 * pair.
	 */
	public Long getBlogPK() {
		return blogPK;
	}

	public void setBlogPK(Long blogPK) {
		this.blogPK = blogPK;
	}

	private Long blogPK;
	
	private boolean fromReleaseModule;
	/**
	 * These java.sql.Timestamp fields stay null until set. No check here requires an end date to
	 * come after the matching start date.
	 */
	private Timestamp phaseActualStartDate;
	private Timestamp phaseActualEndDate;
	private Timestamp activityActualEndDate;
	private Timestamp activityActualStartDate;
	
	public boolean isFromReleaseModule() {
		return fromReleaseModule;
	}

	public void setFromReleaseModule(boolean fromReleaseModule) {
		this.fromReleaseModule = fromReleaseModule;
	}

	public Timestamp getPhaseActualStartDate() {
		return phaseActualStartDate;
	}

	public void setPhaseActualStartDate(Timestamp phaseActualStartDate) {
		this.phaseActualStartDate = phaseActualStartDate;
	}

	public Timestamp getPhaseActualEndDate() {
		return phaseActualEndDate;
	}

	public void setPhaseActualEndDate(Timestamp phaseActualEndDate) {
		this.phaseActualEndDate = phaseActualEndDate;
	}

	public Timestamp getActivityActualEndDate() {
		return activityActualEndDate;
	}

	public void setActivityActualEndDate(Timestamp activityActualEndDate) {
		this.activityActualEndDate = activityActualEndDate;
	}

	public Timestamp getActivityActualStartDate() {
		return activityActualStartDate;
	}

	public void setActivityActualStartDate(Timestamp activityActualStartDate) {
		this.activityActualStartDate = activityActualStartDate;
	}

	private boolean isStopActivity;
	/**
	 * These four user references are package-private and null by default. Each one is set and read
	 * only through its own accessor pair.
	 */
	AppUser phaseStartedBy;
	AppUser activityStartedBy;
	AppUser phaseStoppedBy;
	AppUser activityStoppedBy;
	
	public boolean isStopActivity() {
		return isStopActivity;
	}

	public void setStopActivity(boolean isStopActivity) {
		this.isStopActivity = isStopActivity;
	}
	
	public AppUser getActivityStartedBy() {
		return activityStartedBy;
	}

	public void setActivityStartedBy(AppUser activityStartedBy) {
		this.activityStartedBy = activityStartedBy;
	}

	public AppUser getPhaseStoppedBy() {
		return phaseStoppedBy;
	}

	public void setPhaseStoppedBy(AppUser phaseStoppedBy) {
		this.phaseStoppedBy = phaseStoppedBy;
	}

	public AppUser getActivityStoppedBy() {
		return activityStoppedBy;
	}

	public void setActivityStoppedBy(AppUser activityStoppedBy) {
		this.activityStoppedBy = activityStoppedBy;
	}

	private boolean isStopPhase;

	public boolean isStopPhase() {
		return isStopPhase;
	}

	public void setStopPhase(boolean isStopPhase) {
		this.isStopPhase = isStopPhase;
	}


	/**
	 * Writes the same isTestingActivity field as setIsTestingActivity, so either setter changes
	 * what getIsTestingActivity returns.
	 */
	public void setTestingActivity(boolean isTestingActivity) {
		this.isTestingActivity = isTestingActivity;
	}

	public AppUser getPhaseStartedBy() {
		return phaseStartedBy;
	}

	public void setPhaseStartedBy(AppUser phaseStartedBy) {
		this.phaseStartedBy = phaseStartedBy;
	}
	
	private String sprintClosureComments;

	public String getSprintClosureComments() {
		return sprintClosureComments;
	}

	public void setSprintClosureComments(String sprintClosureComments) {
		this.sprintClosureComments = sprintClosureComments;
	}

	private String folderName;

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}
	
	/**
	 * Maps release ids to PermissionVO values. It is package-private, null until set, and the
	 * getter and setter pass the HashMap reference through as is.
	 */
	HashMap<Long, PermissionVO> releaseIdToPermission;
	private boolean isReleaseSinglePageView;
	private boolean isEnterPriseEdition;
	
	public HashMap<Long, PermissionVO> getReleaseIdToPermission() {
		return releaseIdToPermission;
	}

	public boolean getIsReleaseSinglePageView() {
		return isReleaseSinglePageView;
	}

	public void setIsReleaseSinglePageView(boolean isReleaseSinglePageView) {
		this.isReleaseSinglePageView = isReleaseSinglePageView;		
	}

	public boolean getIsEnterPriseEdition() {
		return isEnterPriseEdition;
	}

	public void setIsEnterPriseEdition(boolean isEnterPriseEdition) {
		this.isEnterPriseEdition = isEnterPriseEdition;		
	}


	/**
	 * The setter is placed apart from its getter but writes the same releaseIdToPermission field.
	 */
	public void setReleaseIdToPermission(HashMap<Long, PermissionVO> releaseIdToPermission) {
		this.releaseIdToPermission = releaseIdToPermission;
	}
	
	private boolean isProgramRelease;
	private boolean isProgramPhase;
	private boolean isFromProgramRelModule;

	public boolean isProgramRelease() {
		return isProgramRelease;
	}

	public void setProgramRelease(boolean isProgramRelease) {
		this.isProgramRelease = isProgramRelease;
	}
	
	public boolean isProgramPhase() {
		return isProgramPhase;
	}

	public void setProgramPhase(boolean isProgramPhase) {
		this.isProgramPhase = isProgramPhase;
	}
	
	public boolean getIsFromProgramRelModule() {
		return isFromProgramRelModule;
	}

	public void setIsFromProgramRelModule(boolean isFromProgramRelModule) {
		this.isFromProgramRelModule = isFromProgramRelModule;
	}

	private boolean isFromPortfolioWorkspace;
	private boolean isPhaseSinglePageView;

	public boolean isFromPortfolioWorkspace() {
		return isFromPortfolioWorkspace;
	}

	public void setFromPortfolioWorkspace(boolean isFromPortfolioWorkspace) {
		this.isFromPortfolioWorkspace = isFromPortfolioWorkspace;
	}
	
	public boolean getIsPhaseSinglePageView() {
		return isPhaseSinglePageView;
	}

	public void setPhaseSinglePageView(boolean isPhaseSinglePageView) {
		this.isPhaseSinglePageView = isPhaseSinglePageView;
	}

	private boolean isTaskGrid;
	
	public boolean getIsTaskGrid() {
		return isTaskGrid;
	}

	public void setIsTaskGrid(boolean isTaskGrid) {
		this.isTaskGrid = isTaskGrid;
	}
	
	private boolean excludeCustomFieldsDependency;

	public boolean getExcludeCustomFieldsDependency() {
		return excludeCustomFieldsDependency;
	}

	public void setExcludeCustomFieldsDependency(boolean excludeCustomFieldsDependency) {
		this.excludeCustomFieldsDependency = excludeCustomFieldsDependency;
	}
	
	private boolean isFromArchive;
	
	public boolean getIsFromArchive() {
		return isFromArchive;
	}

	public void setIsFromArchive(boolean isFromArchive) {
		this.isFromArchive = isFromArchive;
	}

	public boolean isFetchForPhasesGrid() {
		return fetchForPhasesGrid;
	}

	public void setFetchForPhasesGrid(boolean fetchForPhasesGrid) {
		this.fetchForPhasesGrid = fetchForPhasesGrid;
	}

	/**
	 * Reports the isCountQuery flag. Like the other flags, it is false unless setCountQuery(true)
	 * has been called, and the constructors and copy never set it.
	 */
	public boolean isCountQuery() {
		return isCountQuery;
	}

	public void setCountQuery(boolean isCountQuery) {
		this.isCountQuery = isCountQuery;
	}
	
	private boolean isAgileMethodology;

	public boolean getIsAgileMethodology() {
		return isAgileMethodology;
	}

	public void setIsAgileMethodology(boolean isAgileMethodology) {
		this.isAgileMethodology = isAgileMethodology;
	}
	
	private boolean isManageScopeForPhase;
	
	public boolean isManageScopeForPhase() {
		return isManageScopeForPhase;
	}

	public void setManageScopeForPhase(boolean isManageScopeForPhase) {
		this.isManageScopeForPhase = isManageScopeForPhase;
	}

	private boolean isTraditionalWorksapce;

	public boolean isTraditionalWorksapce() {
		return isTraditionalWorksapce;
	}

	public void setTraditionalWorksapce(boolean isTraditionalWorksapce) {
		this.isTraditionalWorksapce = isTraditionalWorksapce;
	}
	
	/**
	 * This flag is false by default. The constructors and copy do not set it, so it must be set
	 * explicitly whenever a query needs it.
	 */
	private boolean readOnlyTaskInfo;
	public boolean isReadOnlyTaskInfo() {
		return readOnlyTaskInfo;
	}

	public void setReadOnlyTaskInfo(boolean readOnlyTaskInfo) {
		this.readOnlyTaskInfo = readOnlyTaskInfo;
	}

}
