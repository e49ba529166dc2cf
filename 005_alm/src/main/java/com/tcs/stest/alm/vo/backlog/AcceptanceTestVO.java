/*
 * Holds one acceptance test's data as a serializable value object: its text, status and type,
 * dates, efforts, users, board display values and a set of action flags. Every stored value has
 * its own field, and each accessor shown only reads or assigns that field, with no conversion,
 * validation or link to any other field. Dates are kept twice, as Timestamp or Date objects and as
 * separately set display strings, and efforts likewise appear both as Double values and as string
 * fields. Related objects such as the slippage, master data, query objects and user settings are
 * held by reference.
 */
package com.tcs.stest.alm.vo.backlog;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.SlippageVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Java Bean to hold acceptance test information.
 */
public class AcceptanceTestVO implements Serializable {

	/**
	 * Java serialization checks this value when reading a stream; changing it makes instances
	 * written under the old value fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -8181291855591085464L;

	private String summary;				
	/**
	 * Status and type are DomainValueVO objects rather than plain strings. To serialize this bean,
	 * each non-null reference field must hold a Serializable object, or writing it throws
	 * NotSerializableException.
	 */
	private DomainValueVO status;						
	private String description;
	private String actualResult;
	private String expectedResult;	
	public	String  acceptanceTestId;
	
	private DomainValueVO type;
	private String releaseName;
	private String sprintName;
	private String createdByUserName;
	private String createdByUserId;
	/**
	 * Planned dates are java.sql.Timestamp, while the actual start and end below are
	 * java.util.Date.
	 */
	private Timestamp plannedStartDate;
	private Timestamp plannedEndDate;
	private Date actualStartDate;
	private Date actualEndDate;
	/**
	 * These Timestamp fields are separate from actualStartDate and actualEndDate. No code here
	 * keeps the two pairs in step, so setting one leaves the other unchanged.
	 */
	private Timestamp actualStartDateTime;
	private Timestamp actualEndDateTime;
	private Long projectId;

	private String userId;
	private Long userPk;

	private String assignedToUserId;
	private String assignedToUserName;
	private Long assignedToUserPk;

	private Long backlogPk;
	private EntityCustomFieldVO entityCustomFieldVO;

	/**
	 * Effort values are Double wrappers and stay null until set. Unboxing an unset one into a
	 * double throws NullPointerException.
	 */
	private Double actualEffort;
	private Double plannedEffort;
	/**
	 * Holds text that is stored apart from plannedEffort. The class neither parses it into the
	 * Double nor builds it from the Double.
	 */
	private String plannedEffortCSV;
	private Double consumedEffort;
	private Double latestConsumedEffort;
	private Double remainingEffort;
	private Double projectedEffort;
	
	private String assignedTo;
	private String jobId;

	private Long acceptanceTestPK;
	/**
	 * The *String date fields hold text set by callers. None is derived from a Timestamp or Date
	 * field; for example, setting plannedStartDate leaves startDateString as it was.
	 */
	private String createdOnString;
	private String lastUpdatedOnString;
	/**
	 * The delete and active flags are strings, so no values are enforced here; any text, including
	 * null, is stored as given.
	 */
	private String deleteFlag;
	private String activeFlag;
	
	private String sprintPlannedStartDateString;
	private String sprintPlannedEndDateString;
	private String sprintActualStartDateString; 
	private String sprintActualEndDateString;
	
	private String actualStartDateString;
	private String actualEndDateString;
	
	private String startDateString;
	private String endDateString;
	
	private SlippageVO slippage;
	/**
	 * Stored without a range check, so a value such as 150 or -5 is kept exactly as passed.
	 */
	private Integer percentageCompletion;
	private String lastUpdatedByUserId;
	private String lastUpdatedByUserName;
	/**
	 * The raw Map type has no compile-time key or value types, so callers must cast entries they
	 * read.
	 */
	private Map customFieldDataVOMap;
	/**
	 * Primitive booleans default to false, unlike the Boolean wrapper flags further down, which
	 * default to null.
	 */
	private boolean assignedToMe;
	private boolean isBacklogDeleted;
	private boolean isSprintBaselined;
	/**
	 * A raw Collection: element types are not checked at compile time.
	 */
	private Collection attachments;
	private String folderName;
	private boolean isAdmin;
	private Long customFieldFk;
	private String backlogId;
	private String backlogSummary;
	public boolean isUnplannedBacklogTest;
	private Long releaseId;
	private Long sprintId;
	private String currentString;	
	private String firstLoggedDateString;
	private AcceptanceTestMasterDataVO acceptanceTestMasterData;
	private Long id;
	private UserSettings userSettings;
	/**
	 * These three list fields are plain strings, not collections; any splitting or joining happens
	 * outside this class.
	 */
	private String consumedEffortList;
	private String remainingEffortList;
	private String descriptionList;
	private String acceptanceTestIdCSV;
	/**
	 * Boolean wrapper flags can be true, false or null. Null means never set, because the
	 * no-argument constructor assigns nothing.
	 */
	private Boolean claimFlag;
	private Boolean releaseFlag;
	/**
	 * A raw List, so elements come back as Object.
	 */
	private List usersList;
	private AcceptanceTestQueryVO acceptanceTestQueryVO;
	private Boolean reassignFlag;
	private Boolean bulkCancel;
	private Boolean isCloseAcceptanceTest; 
	private boolean isStatusChange;
	private Boolean isClaimed;
	private Boolean isFromBoard;
	/**
	 * Unlike the Boolean flags around it, blockedFlag is a String and accepts any text.
	 */
	private String blockedFlag;
	private Boolean isPassAcceptanceTest;
	private Boolean isFailAcceptanceTest;
	private Long userProfileId;
	private String userProfilePicLocation;
	/**
	 * The colour code and user text fields are stored as given, with no format check.
	 */
	private String boardCardBgColorCode;
	private String userText;
	private String userTextColor;
	private boolean projectTeamUserCanCliam;
	private ALMQueryVO queryVO;

	/**
	 * Returns the stored reference itself, so changes a caller makes to the returned query object
	 * are seen through this bean.
	 */
	public ALMQueryVO getQueryVO() {
		return queryVO;
	}

	public void setQueryVO(ALMQueryVO queryVO) {
		this.queryVO = queryVO;
	}

	/**
	 * Under JavaBeans naming, this is/set pair on a primitive boolean exposes a property named
	 * projectTeamUserCanCliam, spelled as in the method names.
	 */
	public boolean isProjectTeamUserCanCliam() {
		return projectTeamUserCanCliam;
	}

	public void setProjectTeamUserCanCliam(boolean projectTeamUserCanCliam) {
		this.projectTeamUserCanCliam = projectTeamUserCanCliam;
	}

	/**
	 * Public no-argument constructor, the form that reflective bean tools instantiate. It sets
	 * nothing, so reference fields start null and primitive booleans start false.
	 */
	public AcceptanceTestVO (){
		
	 }
	
	public AcceptanceTestVO(AcceptanceTestVO otherBean) {
        this();
	}
	
	public void copy(AcceptanceTestVO otherBean) {

	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public DomainValueVO getStatus() {
		return status;
	}

	public void setStatus(DomainValueVO status) {
		this.status = status;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the actualResult
	 */
	public String getActualResult() {
		return actualResult;
	}

	/**
	 * @param actualResult the actualResult to set
	 */
	public void setActualResult(String actualResult) {
		this.actualResult = actualResult;
	}

	public String getExpectedResult() {
		return expectedResult;
	}

	public void setExpectedResult(String expectedResult) {
		this.expectedResult = expectedResult;
	}

	public String getAcceptanceTestId() {
		return acceptanceTestId;
	}

	public void setAcceptanceTestId(String acceptanceTestId) {
		this.acceptanceTestId = acceptanceTestId;
	}

	public DomainValueVO getType() {
		return type;
	}

	public void setType(DomainValueVO type) {
		this.type = type;
	}
	
	public String getReleaseName() {
		return releaseName;
	}

	public void setReleaseName(String releaseName) {
		this.releaseName = releaseName;
	}

	public String getSprintName() {
		return sprintName;
	}

	public void setSprintName(String sprintName) {
		this.sprintName = sprintName;
	}

	public String getCreatedByUserName() {
		return createdByUserName;
	}

	public void setCreatedByUserName(String createdByUserName) {
		this.createdByUserName = createdByUserName;
	}

	public String getCreatedByUserId() {
		return createdByUserId;
	}

	public void setCreatedByUserId(String createdByUserId) {
		this.createdByUserId = createdByUserId;
	}

	/**
	 * The Timestamp is returned by reference. Calling setTime on the result changes the value held
	 * by this bean.
	 */
	public Timestamp getPlannedStartDate() {
		return plannedStartDate;
	}

	/**
	 * Stores the caller's Timestamp object as is; later changes to that object through its setters
	 * show up here.
	 */
	public void setPlannedStartDate(Timestamp plannedStartDate) {
		this.plannedStartDate = plannedStartDate;
	}

	public Timestamp getPlannedEndDate() {
		return plannedEndDate;
	}

	public void setPlannedEndDate(Timestamp plannedEndDate) {
		this.plannedEndDate = plannedEndDate;
	}

	/**
	 * The field is a java.util.Date, so a java.sql.Timestamp, which extends Date, can also be
	 * passed to the setter and is kept as that subclass.
	 */
	public Date getActualStartDate() {
		return actualStartDate;
	}

	public void setActualStartDate(Date actualStartDate) {
		this.actualStartDate = actualStartDate;
	}

	public Date getActualEndDate() {
		return actualEndDate;
	}

	public void setActualEndDate(Date actualEndDate) {
		this.actualEndDate = actualEndDate;
	}

	public Timestamp getActualStartDateTime() {
		return actualStartDateTime;
	}

	public void setActualStartDateTime(Timestamp actualStartDateTime) {
		this.actualStartDateTime = actualStartDateTime;
	}

	public Timestamp getActualEndDateTime() {
		return actualEndDateTime;
	}

	public void setActualEndDateTime(Timestamp actualEndDateTime) {
		this.actualEndDateTime = actualEndDateTime;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Long getUserPk() {
		return userPk;
	}

	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}

	public String getAssignedToUserId() {
		return assignedToUserId;
	}

	public void setAssignedToUserId(String assignedToUserId) {
		this.assignedToUserId = assignedToUserId;
	}

	public String getAssignedToUserName() {
		return assignedToUserName;
	}

	public void setAssignedToUserName(String assignedToUserName) {
		this.assignedToUserName = assignedToUserName;
	}

	public Long getAssignedToUserPk() {
		return assignedToUserPk;
	}

	public void setAssignedToUserPk(Long assignedToUserPk) {
		this.assignedToUserPk = assignedToUserPk;
	}

	public Long getBacklogPk() {
		return backlogPk;
	}

	public void setBacklogPk(Long backlogPk) {
		this.backlogPk = backlogPk;
	}

	/**
	 * Returns the held custom-field object; it is not looked up or built here.
	 */
	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return entityCustomFieldVO;
	}

	public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
		this.entityCustomFieldVO = entityCustomFieldVO;
	}

	/**
	 * May return null when no effort was set; compare or unbox only after a null check.
	 */
	public Double getActualEffort() {
		return actualEffort;
	}

	public void setActualEffort(Double actualEffort) {
		this.actualEffort = actualEffort;
	}

	public Double getPlannedEffort() {
		return plannedEffort;
	}

	public void setPlannedEffort(Double plannedEffort) {
		this.plannedEffort = plannedEffort;
	}

	public String getPlannedEffortCSV() {
		return plannedEffortCSV;
	}


	public void setPlannedEffortCSV(String plannedEffortCSV) {
		this.plannedEffortCSV = plannedEffortCSV;
	}


	public Double getConsumedEffort() {
		return consumedEffort;
	}


	public void setConsumedEffort(Double consumedEffort) {
		this.consumedEffort = consumedEffort;
	}


	public Double getLatestConsumedEffort() {
		return latestConsumedEffort;
	}


	public void setLatestConsumedEffort(Double latestConsumedEffort) {
		this.latestConsumedEffort = latestConsumedEffort;
	}


	public Double getRemainingEffort() {
		return remainingEffort;
	}


	public void setRemainingEffort(Double remainingEffort) {
		this.remainingEffort = remainingEffort;
	}


	public Double getProjectedEffort() {
		return projectedEffort;
	}


	public void setProjectedEffort(Double projectedEffort) {
		this.projectedEffort = projectedEffort;
	}


	public String getAssignedTo() {
		return assignedTo;
	}


	public void setAssignedTo(String assignedTo) {
		this.assignedTo = assignedTo;
	}


	public String getJobId() {
		return jobId;
	}


	public void setJobId(String jobId) {
		this.jobId = jobId;
	}


	public Long getAcceptanceTestPK() {
		return acceptanceTestPK;
	}


	public void setAcceptanceTestPK(Long acceptanceTestPK) {
		this.acceptanceTestPK = acceptanceTestPK;
	}


	public String getCreatedOnString() {
		return createdOnString;
	}


	public void setCreatedOnString(String createdOnString) {
		this.createdOnString = createdOnString;
	}


	public String getLastUpdatedOnString() {
		return lastUpdatedOnString;
	}


	public void setLastUpdatedOnString(String lastUpdatedOnString) {
		this.lastUpdatedOnString = lastUpdatedOnString;
	}


	public String getDeleteFlag() {
		return deleteFlag;
	}


	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}


	public String getActiveFlag() {
		return activeFlag;
	}


	public void setActiveFlag(String activeFlag) {
		this.activeFlag = activeFlag;
	}


	public String getSprintPlannedStartDateString() {
		return sprintPlannedStartDateString;
	}


	public void setSprintPlannedStartDateString(String sprintPlannedStartDateString) {
		this.sprintPlannedStartDateString = sprintPlannedStartDateString;
	}


	public String getSprintPlannedEndDateString() {
		return sprintPlannedEndDateString;
	}


	public void setSprintPlannedEndDateString(String sprintPlannedEndDateString) {
		this.sprintPlannedEndDateString = sprintPlannedEndDateString;
	}


	public String getSprintActualStartDateString() {
		return sprintActualStartDateString;
	}


	public void setSprintActualStartDateString(String sprintActualStartDateString) {
		this.sprintActualStartDateString = sprintActualStartDateString;
	}


	public String getSprintActualEndDateString() {
		return sprintActualEndDateString;
	}


	public void setSprintActualEndDateString(String sprintActualEndDateString) {
		this.sprintActualEndDateString = sprintActualEndDateString;
	}

	
	public String getActualStartDateString() {
		return actualStartDateString;
	}


	public void setActualStartDateString(String actualStartDateString) {
		this.actualStartDateString = actualStartDateString;
	}


	public String getActualEndDateString() {
		return actualEndDateString;
	}


	public void setActualEndDateString(String actualEndDateString) {
		this.actualEndDateString = actualEndDateString;
	}


	public String getStartDateString() {
		return startDateString;
	}


	public void setStartDateString(String startDateString) {
		this.startDateString = startDateString;
	}


	public String getEndDateString() {
		return endDateString;
	}


	public void setEndDateString(String endDateString) {
		this.endDateString = endDateString;
	}

	public SlippageVO getSlippage() {
		return slippage;
	}
	
	public void setSlippage(SlippageVO slippage) {
		this.slippage = slippage;
	}

	public Integer getPercentageCompletion() {
		return percentageCompletion;
	}
	
	public void setPercentageCompletion(Integer percentageCompletion) {
		this.percentageCompletion = percentageCompletion;
	}
	
	public String getLastUpdatedByUserId() {
		return lastUpdatedByUserId;
	}

	public void setLastUpdatedByUserId(String lastUpdatedByUserId) {
		this.lastUpdatedByUserId = lastUpdatedByUserId;
	}

	public String getLastUpdatedByUserName() {
		return lastUpdatedByUserName;
	}

	public void setLastUpdatedByUserName(String lastUpdatedByUserName) {
		this.lastUpdatedByUserName = lastUpdatedByUserName;
	}

	/**
	 * Returns the raw map reference. Entries added through it change this bean's contents.
	 */
	public Map getCustomFieldDataVOMap() {
		return customFieldDataVOMap;
	}

	public void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
		this.customFieldDataVOMap = customFieldDataVOMap;
	}

	/**
	 * With the setter below, this forms the boolean bean property assignedToMe.
	 */
	public boolean isAssignedToMe() {
		return assignedToMe;
	}
	
	public void setAssignedToMe(boolean assignedToMe) {
		this.assignedToMe = assignedToMe;
	}
	
	/**
	 * Although the field is named isBacklogDeleted, this accessor pair gives the bean property the
	 * name backlogDeleted.
	 */
	public boolean isBacklogDeleted() {
		return isBacklogDeleted;
	}

	public void setBacklogDeleted(boolean isBacklogDeleted) {
		this.isBacklogDeleted = isBacklogDeleted;
	}
	
	/**
	 * A get prefix on a primitive boolean still counts as a JavaBeans reader. With
	 * setIsSprintBaselined, the property name is isSprintBaselined rather than sprintBaselined.
	 */
	public boolean getIsSprintBaselined() {
		return isSprintBaselined;
	}

	public void setIsSprintBaselined(boolean isSprintBaselined) {
		this.isSprintBaselined = isSprintBaselined;
	}

	/**
	 * The attachment collection is shared with the caller, not rebuilt, so edits through either
	 * reference affect the other.
	 */
	public Collection getAttachments() {
		return attachments;
	}

	public void setAttachments(Collection attachments) {
		this.attachments = attachments;
	}
	
	public String getFolderName() {
		return folderName;
	}
	
	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	
	/**
	 * As with getIsSprintBaselined, the get/set pair names the property isAdmin.
	 */
	public boolean getIsAdmin() {
		return isAdmin;
	}

	public void setIsAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}

	public Long getCustomFieldFk() {
		return customFieldFk;
	}

	public void setCustomFieldFk(Long customFieldFk) {
		this.customFieldFk = customFieldFk;
	}

	public String getBacklogId() {
		return backlogId;
	}

	public void setBacklogId(String backlogId) {
		this.backlogId = backlogId;
	}

	public String getBacklogSummary() {
		return backlogSummary;
	}

	public void setBacklogSummary(String backlogSummary) {
		this.backlogSummary = backlogSummary;
	}
	
	
	/**
	 * The is/set pair gives the property name unplannedBacklogTest.
	 */
	public boolean isUnplannedBacklogTest() {
		return isUnplannedBacklogTest;
	}

	public void setUnplannedBacklogTest(boolean isUnplannedBacklogTest) {
		this.isUnplannedBacklogTest = isUnplannedBacklogTest;
	}
	
	public Long getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(Long releaseId) {
		this.releaseId = releaseId;
	}

	public Long getSprintId() {
		return sprintId;
	}

	public void setSprintId(Long sprintId) {
		this.sprintId = sprintId;
	}

	public String getCurrentString() {
		return currentString;
	}

	public void setCurrentString(String currentString) {
		this.currentString = currentString;
	}

	public String getFirstLoggedDateString() {
		return firstLoggedDateString;
	}

	public void setFirstLoggedDateString(String firstLoggedDateString) {
		this.firstLoggedDateString = firstLoggedDateString;
	}
	
	public AcceptanceTestMasterDataVO getAcceptanceTestMasterData() {
		return acceptanceTestMasterData;
	}

	public void setAcceptanceTestMasterData(AcceptanceTestMasterDataVO acceptanceTestMasterData) {
		this.acceptanceTestMasterData = acceptanceTestMasterData;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public UserSettings getUserSettings() {
		return userSettings;
	}

	public void setUserSettings(UserSettings userSettings) {
		this.userSettings = userSettings;
	}

	public String getConsumedEffortList() {
		return consumedEffortList;
	}

	public void setConsumedEffortList(String consumedEffortList) {
		this.consumedEffortList = consumedEffortList;
	}

	public String getRemainingEffortList() {
		return remainingEffortList;
	}

	public void setRemainingEffortList(String remainingEffortList) {
		this.remainingEffortList = remainingEffortList;
	}

	public String getDescriptionList() {
		return descriptionList;
	}

	public void setDescriptionList(String descriptionList) {
		this.descriptionList = descriptionList;
	}

	public String getAcceptanceTestIdCSV() {
		return acceptanceTestIdCSV;
	}

	public void setAcceptanceTestIdCSV(String acceptanceTestIdCSV) {
		this.acceptanceTestIdCSV = acceptanceTestIdCSV;
	}

	/**
	 * Returns null when the flag was never set. A test written as if (vo.getClaimFlag()) then
	 * throws NullPointerException while unboxing, whereas Boolean.TRUE.equals(vo.getClaimFlag())
	 * treats null as false.
	 */
	public Boolean getClaimFlag() {
		return claimFlag;
	}

	public void setClaimFlag(Boolean claimFlag) {
		this.claimFlag = claimFlag;
	}

	public Boolean getReleaseFlag() {
		return releaseFlag;
	}

	/**
	 * Stores the wrapper unchanged, so passing null clears the flag back to the unset state.
	 */
	public void setReleaseFlag(Boolean releaseFlag) {
		this.releaseFlag = releaseFlag;
	}

	public List getUsersList() {
		return usersList;
	}

	public void setUsersList(List usersList) {
		this.usersList = usersList;
	}

	/**
	 * Holds a query object typed for acceptance tests, separate from the ALMQueryVO kept in
	 * queryVO; the two are not linked here.
	 */
	public AcceptanceTestQueryVO getAcceptanceTestQueryVO() {
		return acceptanceTestQueryVO;
	}

	public void setAcceptanceTestQueryVO(AcceptanceTestQueryVO acceptanceTestQueryVO) {
		this.acceptanceTestQueryVO = acceptanceTestQueryVO;
	}

	public Boolean getReassignFlag() {
		return reassignFlag;
	}

	public void setReassignFlag(Boolean reassignFlag) {
		this.reassignFlag = reassignFlag;
	}

	public Boolean getBulkCancel() {
		return bulkCancel;
	}

	public void setBulkCancel(Boolean bulkCancel) {
		this.bulkCancel = bulkCancel;
	}

	/**
	 * Returns the Boolean wrapper, so the result is null until setCloseAcceptanceTest stores a
	 * value.
	 */
	public Boolean isCloseAcceptanceTest() {
		return isCloseAcceptanceTest;
	}

	public void setCloseAcceptanceTest(Boolean isCloseAcceptanceTest) {
		this.isCloseAcceptanceTest = isCloseAcceptanceTest;
	}

	/**
	 * A primitive, so this reads false, never null, until setStatusChange(true) is called.
	 */
	public boolean isStatusChange() {
		return isStatusChange;
	}

	public void setStatusChange(boolean isStatusChange) {
		this.isStatusChange = isStatusChange;
	}

	/**
	 * Null, true and false are three distinct states; the class applies no default.
	 */
	public Boolean getIsClaimed() {
		return isClaimed;
	}

	public void setIsClaimed(Boolean isClaimed) {
		this.isClaimed = isClaimed;
	}

	public Boolean getIsFromBoard() {
		return isFromBoard;
	}

	public void setIsFromBoard(Boolean isFromBoard) {
		this.isFromBoard = isFromBoard;
	}

	public String getBlockedFlag() {
		return blockedFlag;
	}

	public void setBlockedFlag(String blockedFlag) {
		this.blockedFlag = blockedFlag;
	}

	/**
	 * The pass and fail flags are independent fields. Nothing here prevents both from being true
	 * at once, or keeps either in step with status.
	 */
	public Boolean getIsPassAcceptanceTest() {
		return isPassAcceptanceTest;
	}

	public void setIsPassAcceptanceTest(Boolean isPassAcceptanceTest) {
		this.isPassAcceptanceTest = isPassAcceptanceTest;
	}

	public Boolean getIsFailAcceptanceTest() {
		return isFailAcceptanceTest;
	}

	public void setIsFailAcceptanceTest(Boolean isFailAcceptanceTest) {
		this.isFailAcceptanceTest = isFailAcceptanceTest;
	}

	/**
	 * The profile id is a Long wrapper and is null until set.
	 */
	public Long getUserProfileId() {
		return userProfileId;
	}

	public void setUserProfileId(Long userProfileId) {
		this.userProfileId = userProfileId;
	}

	public String getUserProfilePicLocation() {
		return userProfilePicLocation;
	}

	public void setUserProfilePicLocation(String userProfilePicLocation) {
		this.userProfilePicLocation = userProfilePicLocation;
	}

	/**
	 * The colour code comes back as the exact text stored by setBoardCardBgColorCode.
	 */
	public String getBoardCardBgColorCode() {
		return boardCardBgColorCode;
	}

	public void setBoardCardBgColorCode(String boardCardBgColorCode) {
		this.boardCardBgColorCode = boardCardBgColorCode;
	}

	public String getUserText() {
		return userText;
	}

	public void setUserText(String userText) {
		this.userText = userText;
	}

	public String getUserTextColor() {
		return userTextColor;
	}

	/**
	 * Like the other setters, this only assigns the field; no other value is changed.
	 */
	public void setUserTextColor(String userTextColor) {
		this.userTextColor = userTextColor;
	}
	
}
