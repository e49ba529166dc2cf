/*
 * Carries one issue between layers as a serializable bean. It holds reporting and resolution
 * details; status, severity, priority and type values; owner and user references; custom field
 * data; related tests, tasks, backlogs and phases; and request flags such as fromLink and
 * viewAllIssues. Apart from the two constructors and copy, each method only stores or returns one
 * field by reference, so collections, user objects and timestamps are shared with the caller, not
 * copied. No method derives one field from another, so paired fields such as tests and testsVOList
 * stay in step only if callers set both.
 */
package com.tcs.stest.alm.vo.issue;

import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.rplan.PhaseVO;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.CustomFieldsVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Serialization writes every non-transient field, so each object placed here, including the
 * elements of the raw collections and maps, must itself be serializable or writing the bean throws
 * NotSerializableException.
 */
public class IssueCommonVO implements Serializable {
    /**
     * Fixed stream version: changing it makes instances serialized under the old value fail to
     * read back with InvalidClassException.
     */
    private static final long serialVersionUID = 6919562732628042033L;
    /**
     * The three Collection fields are held apart from testsVOList, tasksVOList and backlogsVOList;
     * setting one never fills the other, so readers must know which one the writer populated.
     */
    private java.util.Collection<AcceptanceTestVO> tests;
    private java.util.Collection<TaskVO> tasks;
    private java.util.Collection<BacklogVO> backlogs;
    
    /**
     * Likewise independent of phasesVOList.
     */
    private java.util.Collection<PhaseVO> phases;
    
    /**
     * Kept separate from issuePK, entityPk and the String issueId; nothing here links them, so
     * each holds only what a caller set.
     */
    private java.lang.Long id;
    /**
     * Raw List, so the compiler checks no element type and readers must cast each element to
     * whatever the writer stored.
     */
    private List startStatusList;
    private Long backlogPk;
    /**
     * Primitive flags such as this start false and can never be null, unlike the Boolean fields
     * isFetchAllStatus and isDeleted.
     */
    private boolean forBacklogDetails;
    private boolean fromLink;
    
    /**
     * Because its accessors are isRetroSpective and setRetroSpective, JavaBeans introspection
     * exposes this as the property retroSpective.
     */
    private boolean isRetroSpective;
    private String entityType;
    private String selectedIssues;
    /**
     * Separate from linkEntityId below; neither is ever set from the other.
     */
    private Long linkedId;
    private boolean viewAllIssues;
    
    
    private java.lang.Long releasePk;
    private java.lang.Long sprintPk;
    private java.lang.Long taskPk;
    private java.lang.Long acceptanceTestPk;
    private java.lang.Long projectfk;
    private String resolutionComments;
    /**
     * Copied by copy together with the other reporting fields; severityFk on the next line is not.
     */
    private DomainValueVO statusFk;
    private DomainValueVO severityFk;
    /**
     * Dates here are Strings in whatever format the writer used; no code in this class parses or
     * validates them.
     */
    private String resolvedOn;
    private AppUserVO resolvedBy;
    private String reportedOn;
    private AppUserVO reportedBy;
    /**
     * Held apart from the reportedBy user object and never filled from it, so the two can
     * disagree.
     */
    private String reportedByUserId;
    private String reportedByUserName;
    private String description;
    /**
     * String identifier moved by copy; issuePK is a separate Long that copy leaves alone.
     */
    private String issueId;
    private Long issuePK;
    private String summary;
    /**
     * Boolean wrapper starting null, so a bare if (vo.getIsFetchAllStatus()) throws
     * NullPointerException until it is set.
     */
    private Boolean isFetchAllStatus;

    /**
     * Independent of the owner AppUserVO field declared below; setting owner fills none of these
     * three.
     */
    private String ownerId;
    private String ownerName;
    private Long ownerPk;
    /**
     * Stored by reference, so a later setTime on the caller's Timestamp also changes this bean's
     * value.
     */
    private Timestamp lastReadOn;
    /**
     * Stored by reference; serializing this bean also serializes it, which succeeds only if its
     * raw lists and maps hold serializable values.
     */
    private IssuesMasterDataVO issuesMasterData;
    /**
     * Raw Collection; the element type is fixed only by the code that fills it.
     */
    private Collection attachments;
    private String folderName;
    
    /**
     * The field shares its type's simple name; in expressions inside this class the bare name
     * therefore means the field, since Java prefers a variable over a type there.
     */
    private EntityCustomFieldVO EntityCustomFieldVO;
    /**
     * Raw Map, so neither key nor value types are checked at compile time.
     */
    private Map customFieldDataVOMap;
    
    private Long entityPk;
    private Long linkEntityId;
    
    private String notes;
    private String revisionNo;
    private String lineNo;
    private String entityId;
    /**
     * Closed state is held as a String, so callers compare text; isDeleted below is a nullable
     * Boolean instead.
     */
    private String isClosed;
    private Boolean isDeleted;
    private String targetResolutionDate;
    private String actualResolutionDate;
    private AppUserVO lastUpdatedBy;
    private DomainValueVO priorityFk;
    private DomainValueVO issueTypeFk;
    /**
     * Owner as a user object; its accessors and those of ownerId, ownerName and ownerPk never
     * consult each other.
     */
    private AppUserVO owner;
    private String lastUpdatedOn;
    private CustomFieldsVO customfields;
    
    /**
     * Held apart from the String targetResolutionDate and actualResolutionDate; neither setter
     * converts or updates its counterpart.
     */
    private Timestamp targetResolutionDateField;
    private Timestamp actualResolutionDateField;
    
    /**
     * List forms of the four relation collections above, set and read independently of them.
     */
    private List<AcceptanceTestVO> testsVOList;
    private List<TaskVO> tasksVOList;
    private List<BacklogVO> backlogsVOList;
    private List<PhaseVO> phasesVOList;
    
    private String entityValue;
    
    /**
     * All three flags start false; JavaBeans tools name the last two properties
     * fromBacklogSinglePageView and fromSprint because of their accessor names.
     */
    private boolean fetchReleaseIssues;
    private boolean isFromBacklogSinglePageView;
    private boolean isFromSprint;
    
    /**
     * Minimal constructor
     */
    public IssueCommonVO() {
        // These repeat the null default Java already gives object fields, so a new bean has every
        // reference null and every boolean flag false.
        this.resolutionComments = null;
        this.statusFk = null;
        this.resolvedOn = null;
        this.resolvedBy = null;
        this.reportedOn = null;
        this.reportedBy = null;
        this.description = null;
        this.issueId = null;
        this.summary = null;
    }
    
    /**
     * Full constructor
     */
    public IssueCommonVO(AcceptanceTestVO testFk, TaskVO taskFk, BacklogVO backlogFk, String resolutionComments, Long statusFk, 
        String resolvedOn, AppUserVO resolvedBy, String reportedOn, AppUserVO reportedBy, String description, String issueId, 
        String summary) {
        // Stores these eight fields only; every collection, id, flag and domain value keeps its
        // null or false default.
        this.resolutionComments = resolutionComments;
        this.resolvedOn = resolvedOn;
        this.resolvedBy = resolvedBy;
        this.reportedOn = reportedOn;
        this.reportedBy = reportedBy;
        this.description = description;
        this.issueId = issueId;
        this.summary = summary;
    }
    
    /**
     * Copies the contents of the specified bean, without overwriting our
     * collection properties
     */
    public void copy(IssueCommonVO otherBean) {
        // A null argument leaves this bean unchanged instead of throwing.
        if (otherBean != null) {
            // Nine fields move across by reference, so both beans then share the same AppUserVO
            // and DomainValueVO objects, while ids, collections, flags, severity, priority and
            // owner keep this bean's values; for example, copying from a bean whose summary is
            // "Login fails" replaces summary but leaves this bean's severityFk as it was.
            this.setResolutionComments(otherBean.getResolutionComments());
            this.setStatusFk(otherBean.getStatusFk());
            this.setResolvedOn(otherBean.getResolvedOn());
            this.setResolvedBy(otherBean.getResolvedBy());
            this.setReportedOn(otherBean.getReportedOn());
            this.setReportedBy(otherBean.getReportedBy());
            this.setDescription(otherBean.getDescription());
            this.setIssueId(otherBean.getIssueId());
            this.setSummary(otherBean.getSummary());
        }
    }
    
    public java.util.Collection<PhaseVO> getPhases() {
        // Returns the stored collection itself, so adding to or removing from it changes this
        // bean.
        return this.phases;
    }
    
    public void setPhases(java.util.Collection<PhaseVO> value) {
        // Keeps the caller's collection without copying, so the caller's later changes show
        // through here.
        this.phases = value;
    }
    
    


    /**
     * @return Returns the backlogPk.
     */
    public Long getBacklogPk() {
        return backlogPk;
    }

    /**
     * @param backlogPk The backlogPk to set.
     */
    public void setBacklogPk(Long backlogPk) {
        this.backlogPk = backlogPk;
    }

    /**
     * @return Returns the forBacklogDetails.
     */
    public boolean isForBacklogDetails() {
        return forBacklogDetails;
    }

    /**
     * @param forBacklogDetails The forBacklogDetails to set.
     */
    public void setForBacklogDetails(boolean forBacklogDetails) {
        this.forBacklogDetails = forBacklogDetails;
    }

    /**
     * @return Returns the isRetroSpective.
     */
    public boolean isRetroSpective() {
        return isRetroSpective;
    }

    /**
     * @param isRetroSpective The isRetroSpective to set.
     */
    public void setRetroSpective(boolean isRetroSpective) {
        this.isRetroSpective = isRetroSpective;
    }

    public java.lang.Long getReleasePk() {
        return releasePk;
    }
    public void setReleasePk(java.lang.Long releasePk) {
        this.releasePk = releasePk;
    }
    public java.lang.Long getSprintPk() {
        return sprintPk;
    }
    public void setSprintPk(java.lang.Long sprintPk) {
        this.sprintPk = sprintPk;
    }
    public String getEntityType() {
        return entityType;
    }
    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }
    public Long getLinkedId() {
        return linkedId;
    }
    public void setLinkedId(Long linkedId) {
        this.linkedId = linkedId;
    }
    public java.util.Collection<AcceptanceTestVO> getTests() {
        return this.tests;
    }
    
    public void setTests(java.util.Collection<AcceptanceTestVO> value) {
        this.tests = value;
    }
    
    public java.util.Collection<TaskVO> getTasks() {
        return this.tasks;
    }
    
    public void setTasks(java.util.Collection<TaskVO> value) {
        this.tasks = value;
    }
    
    public java.util.Collection<BacklogVO> getBacklogs() {
        return this.backlogs;
    }
    
    public void setBacklogs(java.util.Collection<BacklogVO> value) {
        this.backlogs = value;
    }
    
    
    public java.lang.Long getId() {
        return this.id;
    }
    
    public void setId(java.lang.Long value) {
        this.id = value;
    }
    
    
    public String getResolutionComments() {
        return this.resolutionComments;
    }
    
    public void setResolutionComments(String value) {
        this.resolutionComments = value;
    }
    
    
    public DomainValueVO getStatusFk() {
        return this.statusFk;
    }
    
    public void setStatusFk(DomainValueVO value) {
        this.statusFk = value;
    }
    
    /**
     * Not moved by copy, so a bean refreshed through copy keeps its old severity.
     */
    public DomainValueVO getSeverityFk() {
        return this.severityFk;
    }
    
    public void setSeverityFk(DomainValueVO value) {
        this.severityFk = value;
    }
    
    public String getResolvedOn() {
        return this.resolvedOn;
    }
    
    public void setResolvedOn(String value) {
        this.resolvedOn = value;
    }
    public AppUserVO getResolvedBy() {
        return this.resolvedBy;
    }
    
    public void setResolvedBy(AppUserVO value) {
        this.resolvedBy = value;
    }
    
    public String getReportedOn() {
        return this.reportedOn;
    }
    
    public void setReportedOn(String value) {
        this.reportedOn = value;
    }
    public AppUserVO getReportedBy() {
        return this.reportedBy;
    }
    
    public void setReportedBy(AppUserVO value) {
        this.reportedBy = value;
    }
    public String getReportedByUserId() {
        return reportedByUserId;
    }

    public void setReportedByUserId(String reportedByUserId) {
        this.reportedByUserId = reportedByUserId;
    }

    public String getReportedByUserName() {
        return reportedByUserName;
    }

    public void setReportedByUserName(String reportedByUserName) {
        this.reportedByUserName = reportedByUserName;
    }

    public String getDescription() {
        return this.description;
    }
    
    public void setDescription(String value) {
        this.description = value;
    }
    public String getIssueId() {
        return this.issueId;
    }
    
    public void setIssueId(String value) {
        this.issueId = value;
    }
    
    public Long getIssuePK() {
        return this.issuePK;
    }
    
    public void setIssuePK(Long value) {
        this.issuePK = value;
    }
    
    
    public String getSummary() {
        return this.summary;
    }
    
    public void setSummary(String value) {
        this.summary = value;
    }
    
    public java.lang.Long getProjectfk() {
        return projectfk;
    }

    public void setProjectfk(java.lang.Long projectfk) {
        this.projectfk = projectfk;
    }
    public String getSelectedIssues() {
        return selectedIssues;
    }

    public void setSelectedIssues(String selectedIssues) {
        this.selectedIssues = selectedIssues;
    }

    /**
     * @return Returns the fromLink.
     */
    public boolean isFromLink() {
        return fromLink;
    }

    /**
     * @param fromLink The fromLink to set.
     */
    public void setFromLink(boolean fromLink) {
        this.fromLink = fromLink;
    }

    /**
     * @return Returns the startStatusList.
     */
    public List getStartStatusList() {
        return startStatusList;
    }

    /**
     * @param startStatusList The startStatusList to set.
     */
    public void setStartStatusList(List startStatusList) {
        // Stores the raw list as given, so elements of any type are accepted here.
        this.startStatusList = startStatusList;
    }

    public boolean isViewAllIssues() {
        return viewAllIssues;
    }

    public void setViewAllIssues(boolean viewAllIssues) {
        this.viewAllIssues = viewAllIssues;
    }

    public java.lang.Long getTaskPk() {
        return taskPk;
    }

    public void setTaskPk(java.lang.Long taskPk) {
        this.taskPk = taskPk;
    }

    public java.lang.Long getAcceptanceTestPk() {
        return acceptanceTestPk;
    }

    public void setAcceptanceTestPk(java.lang.Long acceptanceTestPk) {
        this.acceptanceTestPk = acceptanceTestPk;
    }
    /**
     * Returns null until set; Boolean.TRUE.equals on the result tests it without the
     * NullPointerException that unboxing null would throw.
     */
    public Boolean getIsFetchAllStatus() {
        return isFetchAllStatus;
    }

    public void setIsFetchAllStatus(Boolean isFetchAllStatus) {
        this.isFetchAllStatus = isFetchAllStatus;
    }
    
    public String getOwnerId() {
        return ownerId;
    }
    
    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
    public String getOwnerName() {
        return ownerName;
    }
    
    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }
    public Long getOwnerPk() {
        return ownerPk;
    }
    
    public void setOwnerPk(Long ownerPk) {
        this.ownerPk = ownerPk;
    }
    public Timestamp getLastReadOn() {
        return lastReadOn;
    }
    
    public void setLastReadOn(Timestamp lastReadOn) {
        this.lastReadOn = lastReadOn;
    }

    /**
     * @return Returns the issuesMasterData.
     */
    public IssuesMasterDataVO getIssuesMasterData() {
        return issuesMasterData;
    }

    /**
     * @param issuesMasterData The issuesMasterData to set.
     */
    public void setIssuesMasterData(IssuesMasterDataVO issuesMasterData) {
        this.issuesMasterData = issuesMasterData;
    }

    /**
     * @return Returns the attachments.
     */
    public Collection getAttachments() {
        return attachments;
    }

    /**
     * @param attachments The attachments to set.
     */
    public void setAttachments(Collection attachments) {
        this.attachments = attachments;
    }

    /**
     * @return Returns the folderName.
     */
    public String getFolderName() {
        return folderName;
    }

    /**
     * @param folderName The folderName to set.
     */
    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    /**
     * @return Returns the entityCustomFieldVO.
     */
    public EntityCustomFieldVO getEntityCustomFieldVO() {
        return EntityCustomFieldVO;
    }

    /**
     * @param entityCustomFieldVO The entityCustomFieldVO to set.
     */
    public void setEntityCustomFieldVO(EntityCustomFieldVO EntityCustomFieldVO) {
        // this. selects the field, while the bare name is the parameter, which shadows both the
        // field and, in expressions, the type.
        this.EntityCustomFieldVO = EntityCustomFieldVO;
    }

    /**
     * @return Returns the customFieldDataVOMap.
     */
    public Map getCustomFieldDataVOMap() {
        // Returns the map itself, so entries put by a caller become part of this bean.
        return customFieldDataVOMap;
    }

    /**
     * @param customFieldDataVOMap The customFieldDataVOMap to set.
     */
    public void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
        this.customFieldDataVOMap = customFieldDataVOMap;
    }

    /**
     * @return Returns the entityPk.
     */
    public Long getEntityPk() {
        return entityPk;
    }

    /**
     * @param entityPk The entityPk to set.
     */
    public void setEntityPk(Long entityPk) {
        this.entityPk = entityPk;
    }

    /**
     * @return Returns the linkEntityId.
     */
    public Long getLinkEntityId() {
        return linkEntityId;
    }

    /**
     * @param linkEntityId The linkEntityId to set.
     */
    public void setLinkEntityId(Long linkEntityId) {
        this.linkEntityId = linkEntityId;
    }
    
    public String getNotes() {
        return notes;
    }
    
    public void setNotes(String notes) {
        this.notes = notes;
    }
    
    public String getEntityId() {
		return entityId;
	}
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}
	public String getLineNo() {
		return lineNo;
	}
	public void setLineNo(String lineNo) {
		this.lineNo = lineNo;
	}
	public String getRevisionNo() {
		return revisionNo;
	}
	public void setRevisionNo(String revisionNo) {
		this.revisionNo = revisionNo;
	}
	
	/**
	 * May return null, which is distinct from false; unboxing it without a check throws
	 * NullPointerException.
	 */
	public Boolean getIsDeleted() {
		return isDeleted;
	}
	public void setIsDeleted(Boolean isDeleted) {
		this.isDeleted = isDeleted;
	}
	
	public String getIsClosed() {
		return isClosed;
	}
	
	public void setIsClosed(String isClosed) {
		this.isClosed = isClosed;
	}

	/**
	 * Returns only the String form; targetResolutionDateField holds a separate Timestamp that is
	 * not consulted.
	 */
	public String getTargetResolutionDate() {
		return targetResolutionDate;
	}
	public void setTargetResolutionDate(String targetResolutionDate) {
		this.targetResolutionDate = targetResolutionDate;
	}
	public String getActualResolutionDate() {
		return actualResolutionDate;
	}
	public void setActualResolutionDate(String actualResolutionDate) {
		this.actualResolutionDate = actualResolutionDate;
	}
	public AppUserVO getLastUpdatedBy() {
		return lastUpdatedBy;
	}
	public void setLastUpdatedBy(AppUserVO lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}
	public DomainValueVO getPriorityFk() {
		return priorityFk;
	}
	public void setPriorityFk(DomainValueVO priorityFk) {
		this.priorityFk = priorityFk;
	}
	public DomainValueVO getIssueTypeFk() {
		return issueTypeFk;
	}
	public void setIssueTypeFk(DomainValueVO issueTypeFk) {
		this.issueTypeFk = issueTypeFk;
	}
	public AppUserVO getOwner() {
		return owner;
	}
	public void setOwner(AppUserVO owner) {
		this.owner = owner;
	}
	/**
	 * String form only, like the other date fields here.
	 */
	public String getLastUpdatedOn() {
		return lastUpdatedOn;
	}
	public void setLastUpdatedOn(String lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}
	
	public CustomFieldsVO getCustomfields() {
		return customfields;
	}
	public void setCustomfields(CustomFieldsVO customfields) {
		this.customfields = customfields;
	}
	/**
	 * Returns the same Timestamp object that was set, so mutating it alters this bean.
	 */
	public Timestamp getTargetResolutionDateField() {
		return targetResolutionDateField;
	}
	public void setTargetResolutionDateField(Timestamp targetResolutionDateField) {
		this.targetResolutionDateField = targetResolutionDateField;
	}
	public Timestamp getActualResolutionDateField() {
		return actualResolutionDateField;
	}
	public void setActualResolutionDateField(Timestamp actualResolutionDateField) {
		this.actualResolutionDateField = actualResolutionDateField;
	}
	/**
	 * Returns the list itself, independent of getTests; an empty or null result here says nothing
	 * about tests.
	 */
	public List<AcceptanceTestVO> getTestsVOList() {
		return testsVOList;
	}
	public void setTestsVOList(List<AcceptanceTestVO> testsVOList) {
		this.testsVOList = testsVOList;
	}
	public List<TaskVO> getTasksVOList() {
		return tasksVOList;
	}
	public void setTasksVOList(List<TaskVO> tasksVOList) {
		this.tasksVOList = tasksVOList;
	}
	public List<BacklogVO> getBacklogsVOList() {
		return backlogsVOList;
	}
	public void setBacklogsVOList(List<BacklogVO> backlogsVOList) {
		this.backlogsVOList = backlogsVOList;
	}
	
	public List<PhaseVO> getPhasesVOList() {
		return phasesVOList;
	}
	public void setPhasesVOList(List<PhaseVO> phasesVOList) {
		this.phasesVOList = phasesVOList;
	}
	public String getEntityValue() {
		return entityValue;
	}
	public void setEntityValue(String entityValue) {
		this.entityValue = entityValue;
	}
	/**
	 * False until set, since the field is a primitive.
	 */
	public boolean isFetchReleaseIssues() {
		return fetchReleaseIssues;
	}
	public void setFetchReleaseIssues(boolean fetchReleaseIssues) {
		this.fetchReleaseIssues = fetchReleaseIssues;
	}
	public boolean isFromBacklogSinglePageView() {
		return isFromBacklogSinglePageView;
	}
	public void setFromBacklogSinglePageView(boolean isFromBacklogSinglePageView) {
		this.isFromBacklogSinglePageView = isFromBacklogSinglePageView;
	}
	public boolean isFromSprint() {
		return isFromSprint;
	}
	public void setFromSprint(boolean isFromSprint) {
		this.isFromSprint = isFromSprint;
	}
	
}
