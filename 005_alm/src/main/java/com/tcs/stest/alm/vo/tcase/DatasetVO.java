/*
 * Carries one dataset for a test case version. It holds identity values (id, versionId, datasetId,
 * sheet id and name, sequence), descriptive text and its list of DatasetElementVO values. It also
 * holds user and project keys, an attachment, lock and draft state, version metadata, team data,
 * and arrays of ids and row numbers with a map of changed rows. It is a mutable bean set through
 * the seven-argument constructor or the setters and read through the getters. The copy constructor
 * and copy cover only id, name, description, datasetElements, autoCase, testCaseVersionId and
 * sequence; every other field must be carried over separately.
 */
package com.tcs.stest.alm.vo.tcase;

import com.tcs.stest.base.vo.AttachmentVO;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class DatasetVO  implements Serializable {

	private static final long serialVersionUID = 4387649970856367202L;

	private Long versionId;
    private Long id;
    private Long sheetId;
	private String name;
	private Integer sequence;
	private String description;
	/**
	 * Held by reference; a duplicate made by either copying path shares this same list, so editing
	 * elements through one bean changes the other.
	 */
	private List<DatasetElementVO> datasetElements;
	private Long autoCase;
	private String testCaseVersionId;
	private String testCaseId;
	private Long createdById;

	private Long userPk;
	private Long projectId;
	
	/**
	 * Java serialization writes the referenced attachment too, so serializing this bean succeeds
	 * only if that object is serializable.
	 */
	private AttachmentVO attachmentVO;
	private String automationType;

	/**
	 * A primitive long[] cannot hold null entries, whereas rowNos below uses Integer[] and can.
	 */
	private long[] idsArray;
	
	private Integer[] rowNos;

	private String jobId;
	
	private String sheetName;
	
	/**
	 * versionId is a Long while versionNo below is a String; the two are set independently, and
	 * nothing here keeps them consistent.
	 */
	private Long parentDatasetVersionId;
	private String versionNo;
	private String createdBy;
	/**
	 * Stored as a preformatted string, not a date type, so no parsing or formatting happens in
	 * this class.
	 */
	private String lastUpdatedOnString;
	private String lastUpdatedByUserId;
	private String lockedByUserId;
    private String lockedByUserName;
    /**
     * These boxed Booleans default to null, while draftedByMe below is a primitive that defaults
     * to false; a caller unboxing an unset lock flag gets NullPointerException.
     */
    private Boolean lockedByOther;
    private Boolean lockedByMe;
    private List sheets;
    private boolean draftedByMe;
    
    /**
     * Has no access modifier, so any class in this package can read or replace it without the
     * setters. As a raw LinkedHashMap it keeps entries in insertion order but checks no key or
     * value types.
     */
    LinkedHashMap changedRowNos;
    private String datasetId;
    
    private Long teamId;
	private String teamName;
	private String tabType;
    
    
	public DatasetVO() {
		super();
	}


	public DatasetVO(Long id, String name, String description, List<DatasetElementVO> datasetElements, Long autoCase, String testCaseVersionId, Integer sequence) {
		super();
		this.id = id;
		this.name = name;
		this.description = description;
		this.datasetElements = datasetElements;
		this.autoCase = autoCase;
		this.testCaseVersionId = testCaseVersionId;
		this.sequence = sequence;
	}

	//Copy constructor
	public DatasetVO(DatasetVO otherBean) {
		// Dereferences otherBean first, so null throws NullPointerException; only the seven
		// constructor fields reach the new bean.
		this(otherBean.getId(), otherBean.getName(), otherBean.getDescription(), otherBean.getDatasetElements(), otherBean.getAutoCase(), otherBean.getTestCaseVersionId(), otherBean.getSequence());
	}

	/**
	 * A null otherBean leaves this bean untouched. Otherwise the seven constructor fields are
	 * overwritten, nulls included, and versionId, lock state, team data and the rest keep this
	 * bean's own values.
	 */
	public void copy(DatasetVO otherBean) {
		if (otherBean != null) {

			this.setId(otherBean.getId());
			this.setName(otherBean.getName());
			this.setDescription(otherBean.getDescription());
			this.setDatasetElements(otherBean.getDatasetElements());
			this.setAutoCase(otherBean.getAutoCase());
			this.setTestCaseVersionId(otherBean.getTestCaseVersionId());
			this.setSequence(otherBean.getSequence());
		}
	}

	public Long getVersionId() {
		return versionId;
	}


	public void setVersionId(Long versionId) {
		this.versionId = versionId;
	}


	public Long getId() {
		return id;
	}


	public void setId(Long id) {
		this.id = id;
	}

    public Long getSheetId() {
        return sheetId;
    }


    public void setSheetId(Long sheetId) {
        this.sheetId = sheetId;
    }


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<DatasetElementVO> getDatasetElements() {
		return datasetElements;
	}

	public void setDatasetElements(List<DatasetElementVO> datasetElements) {
		this.datasetElements = datasetElements;
	}

	public Long getAutoCase() {
		return autoCase;
	}

	public void setAutoCase(Long autoCase) {
		this.autoCase = autoCase;
	}

	public String getTestCaseVersionId() {
		return testCaseVersionId;
	}


	public void setTestCaseVersionId(String testCaseVersionId) {
		this.testCaseVersionId = testCaseVersionId;
	}


	public String getTestCaseId() {
		return testCaseId;
	}


	public void setTestCaseId(String testCaseId) {
		this.testCaseId = testCaseId;
	}

	/**
	 * @return the createdById
	 */
	public Long getCreatedById() {
	    return createdById;
	}


	/**
	 * @param createdById the createdById to set
	 */
	public void setCreatedById(Long createdById) {
	    this.createdById = createdById;
	}


	/**
	 * @return the userPk
	 */
	public Long getUserPk() {
		return userPk;
	}


	/**
	 * @param userPk the userPk to set
	 */
	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}


	/**
	 * @return the projectId
	 */
	public Long getProjectId() {
		return projectId;
	}


	/**
	 * @param projectId the projectId to set
	 */
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}


	public AttachmentVO getAttachmentVO() {
		return attachmentVO;
	}


	public void setAttachmentVO(AttachmentVO attachmentVO) {
		this.attachmentVO = attachmentVO;
	}


	public String getAutomationType() {
		return automationType;
	}


	public void setAutomationType(String automationType) {
		this.automationType = automationType;
	}

	/**
	 * Returns the live array, so changes made by the caller write through to this bean.
	 */
	public long[] getIdsArray() {
		return idsArray;
	}

	public void setIdsArray(long[] idsArray) {
		this.idsArray = idsArray;
	}

	/**
	 * @return the rowNos
	 */
	public Integer[] getRowNos() {
	    return rowNos;
	}


	/**
	 * @param rowNos the rowNos to set
	 */
	public void setRowNos(Integer[] rowNos) {
	    this.rowNos = rowNos;
	}

	/**
	 * @return the jobId
	 */
	public String getJobId() {
		return jobId;
	}

	/**
	 * @param jobId the jobId to set
	 */
	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	/**
	 * @return the sheetName
	 */
	public String getSheetName() {
		return sheetName;
	}


	/**
	 * @param sheetName the sheetName to set
	 */
	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}


	public Long getParentDatasetVersionId() {
		return parentDatasetVersionId;
	}


	public void setParentDatasetVersionId(Long parentDatasetVersionId) {
		this.parentDatasetVersionId = parentDatasetVersionId;
	}


	public String getLastUpdatedByUserId() {
		return lastUpdatedByUserId;
	}


	public void setLastUpdatedByUserId(String lastUpdatedByUserId) {
		this.lastUpdatedByUserId = lastUpdatedByUserId;
	}


	public String getVersionNo() {
		return versionNo;
	}


	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}


	public String getCreatedBy() {
		return createdBy;
	}


	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}


	public String getLastUpdatedOnString() {
		return lastUpdatedOnString;
	}


	public void setLastUpdatedOnString(String lastUpdatedOnString) {
		this.lastUpdatedOnString = lastUpdatedOnString;
	}


	public String getLockedByUserId() {
		return lockedByUserId;
	}


	public void setLockedByUserId(String lockedByUserId) {
		this.lockedByUserId = lockedByUserId;
	}


	public String getLockedByUserName() {
		return lockedByUserName;
	}


	public void setLockedByUserName(String lockedByUserName) {
		this.lockedByUserName = lockedByUserName;
	}


	/**
	 * Returns null when never set, in addition to true or false.
	 */
	public Boolean getLockedByOther() {
		return lockedByOther;
	}


	public void setLockedByOther(Boolean lockedByOther) {
		this.lockedByOther = lockedByOther;
	}


	public Boolean getLockedByMe() {
		return lockedByMe;
	}


	public void setLockedByMe(Boolean lockedByMe) {
		this.lockedByMe = lockedByMe;
	}


	/**
	 * Raw List of unstated element type, returned as the same instance that was set.
	 */
	public List getSheets() {
		return sheets;
	}


	public void setSheets(List sheets) {
		this.sheets = sheets;
	}


	/**
	 * Returns false on a new bean until set, because the field is primitive.
	 */
	public boolean isDraftedByMe() {
		return draftedByMe;
	}


	public void setDraftedByMe(boolean draftedByMe) {
		this.draftedByMe = draftedByMe;
	}


	public LinkedHashMap getChangedRowNos() {
		return changedRowNos;
	}


	public void setChangedRowNos(LinkedHashMap changedRowNos) {
		this.changedRowNos = changedRowNos;
	}


	public String getDatasetId() {
		return datasetId;
	}


	public void setDatasetId(String datasetId) {
		this.datasetId = datasetId;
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


	public String getTabType() {
		return tabType;
	}


	public void setTabType(String tabType) {
		this.tabType = tabType;
	}

}
