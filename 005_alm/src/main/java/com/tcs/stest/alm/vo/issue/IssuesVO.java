package com.tcs.stest.alm.vo.issue;

import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.rplan.PhaseVO;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Serializable value object that carries one issue and its links between layers. The linked
 * collections, foreign keys and flags travel with the issue. Every field starts as null, false, or
 * whatever the constructor sets.
 */
public class IssuesVO implements Serializable {

	private static final long serialVersionUID = 6919562732628042033L;
	
	private Collection<AcceptanceTestVO> tests;
    private Collection<TaskVO> tasks;
    private Collection<BacklogVO> backlogs;
    private Collection<PhaseVO> phases;
	private Long id;
	/**
	 * Raw List, so the element type is not checked at compile time. Callers must agree on what it
	 * holds.
	 */
	private List startStatusList;
	private Long backlogPk;
	private boolean forBacklogDetails;
	private boolean fromLink;
	private boolean isRetroSpective;
	private String linkEntityType;
	/**
	 * A plain String, not a collection. Any list format inside it is up to the code that reads and
	 * writes it.
	 */
	private String selectedIssues;
	private Long linkedId;
	private boolean viewAllIssues;
	private Long releasePk;
	private Long sprintPk;
    private Long taskPk;
    private Long acceptanceTestPk;
    private Long projectfk;
    private String resolutionComments;
    /**
     * Status and severity are held as domain values, not raw keys. Callers read the key or label
     * from the DomainValueVO.
     */
    private DomainValueVO statusFk;
	private DomainValueVO severityFk;
    /**
     * The resolved and reported dates are Strings, so no date parsing or validation happens here.
     * lastReadOn, by contrast, is a Timestamp.
     */
    private String resolvedOn;
    private AppUserVO resolvedBy;
    private String reportedOn;
    private AppUserVO reportedBy;
    private String reportedByUserId;
    private String reportedByUserName;
    private String description;
    private String issueId;
    /**
     * Separate from issueId. issuePK holds the Long key, while issueId holds a String identifier.
     */
    private Long issuePK;
    private String summary;
	/**
	 * Boxed Boolean. Null is a distinct "not set" state, and unboxing it throws
	 * NullPointerException.
	 */
	private Boolean isFetchAllStatus;
	
	private String ownerId;
	private String ownerName;
	private Long ownerPk;
	
    private Timestamp lastReadOn;
    private IssuesMasterDataVO issuesMasterData;
    /**
     * Raw Collection. The attachment element type is not enforced here.
     */
    private Collection attachments;
	
	private String folderName;
	
	/**
	 * @return Returns the folderName.
	 */
	public String getFolderName()
	{
		return folderName;
	}
	/**
	 * @param folderName The folderName to set.
	 */
	public void setFolderName(String folderName)
	{
		this.folderName = folderName;
	}
    
	
	//For Custom fields module
	private EntityCustomFieldVO EntityCustomFieldVO; 
	/**
	 * Raw Map of custom-field data. Key and value types are a convention between callers.
	 */
	private Map customFieldDataVOMap;
	
	/**
	 * @return Returns the EntityCustomFieldVO.
	 */
	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return EntityCustomFieldVO;
	}
	/**
	 * @param EntityCustomFieldVO The EntityCustomFieldVO to set.
	 */
	public void setEntityCustomFieldVO(EntityCustomFieldVO EntityCustomFieldVO) {
		this.EntityCustomFieldVO = EntityCustomFieldVO;
	}
	/**
	 * @return Returns the customFieldDataVOMap.
	 */
	public Map getCustomFieldDataVOMap() {
		return customFieldDataVOMap;
	}
	/**
	 * @param customFieldDataVOMap The customFieldDataVOMap to set.
	 */
	public void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
		this.customFieldDataVOMap = customFieldDataVOMap;
	}
	
	/**
	 * Nulls out the main text and user fields explicitly. Every other field keeps the Java
	 * default: null for references and false for booleans.
	 */
	public IssuesVO()
	{
	  resolutionComments = null;
	  statusFk = null;
	  resolvedOn = null;
	  resolvedBy = null;
	  reportedOn = null;
	  reportedBy = null;
	  description = null;
	  issueId = null;
	  summary = null;
	}

	/**
	 * Sets only the text, date and user fields from the arguments. The testFk, taskFk, backlogFk
	 * and statusFk arguments are not stored, so getStatusFk() stays null after this constructor.
	 */
	public IssuesVO(AcceptanceTestVO testFk, TaskVO taskFk, BacklogVO backlogFk, String resolutionComments, Long statusFk, String resolvedOn, AppUserVO resolvedBy,
					String reportedOn, AppUserVO reportedBy, String description, String issueId, String summary)
	{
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
	 * Does nothing on null. Copies nine core fields: resolution comments, status, resolved and
	 * reported date and user, description, issueId and summary. Collections, keys, flags, owner,
	 * severity, custom fields and attachments keep this object's values. References are shared,
	 * not cloned.
	 */
	public void copy( IssuesVO otherBean )
	{
		if(otherBean!=null)
	    {
		 setResolutionComments(otherBean.getResolutionComments());
		 setStatusFk(otherBean.getStatusFk());
		 setResolvedOn(otherBean.getResolvedOn());
		 setResolvedBy(otherBean.getResolvedBy());
		 setReportedOn(otherBean.getReportedOn());
		 setReportedBy(otherBean.getReportedBy());
		 setDescription(otherBean.getDescription());
		 setIssueId(otherBean.getIssueId());
		 setSummary(otherBean.getSummary());
	    }
	}
    /**
     * @return the phases
     */
    public Collection<PhaseVO> getPhases() {
        return phases;
    }
    /**
     * @param phases the phases to set
     */
    public void setPhases(Collection<PhaseVO> phases) {
        this.phases = phases;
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
		// Named isRetroSpective rather than isIsRetroSpective, so bean tools see a property called
		// retroSpective, not isRetroSpective.
		return isRetroSpective;
	}
	/**
	 * @param isRetroSpective The isRetroSpective to set.
	 */
	public void setRetroSpective(boolean isRetroSpective) {
		this.isRetroSpective = isRetroSpective;
	}
	/**
	 * @return Returns the releasePk.
	 */
	public Long getReleasePk() {
		return releasePk;
	}
	/**
	 * @param releasePk The releasePk to set.
	 */
	public void setReleasePk(Long releasePk) {
		this.releasePk = releasePk;
	}
	/**
	 * @return Returns the sprintPk.
	 */
	public Long getSprintPk() {
		return sprintPk;
	}
	/**
	 * @param sprintPk The sprintPk to set.
	 */
	public void setSprintPk(Long sprintPk) {
		this.sprintPk = sprintPk;
	}
	/**
	 * @return Returns the linkEntityType.
	 */
	public String getLinkEntityType() {
		return linkEntityType;
	}
	/**
	 * @param linkEntityType The linkEntityType to set.
	 */
	public void setLinkEntityType(String linkEntityType) {
		this.linkEntityType = linkEntityType;
	}
	/**
	 * @return Returns the linkedId.
	 */
	public Long getLinkedId() {
		return linkedId;
	}
	/**
	 * @param linkedId The linkedId to set.
	 */
	public void setLinkedId(Long linkedId) {
		this.linkedId = linkedId;
	}
    /**
     * @return Returns the tests.
     */
    public Collection<AcceptanceTestVO> getTests() {
        return tests;
    }
    /**
     * @param tests The tests to set.
     */
    public void setTests(Collection<AcceptanceTestVO> tests) {
        this.tests = tests;
    }
    /**
     * @return Returns the tasks.
     */
    public Collection<TaskVO> getTasks() {
        return tasks;
    }
    /**
     * @param tasks The tasks to set.
     */
    public void setTasks(Collection<TaskVO> tasks) {
        this.tasks = tasks;
    }
    /**
     * @return Returns the backlogs.
     */
    public Collection<BacklogVO> getBacklogs() {
        return backlogs;
    }
    /**
     * @param backlogs The backlogs to set.
     */
    public void setBacklogs(Collection<BacklogVO> backlogs) {
        this.backlogs = backlogs;
    }
	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}
	/**
	 * @return the resolutionComments
	 */
	public String getResolutionComments() {
		return resolutionComments;
	}
	/**
	 * @param resolutionComments the resolutionComments to set
	 */
	public void setResolutionComments(String resolutionComments) {
		this.resolutionComments = resolutionComments;
	}
	/**
	 * @return the statusFk
	 */
	public DomainValueVO getStatusFk() {
		return statusFk;
	}
	/**
	 * @param statusFk the statusFk to set
	 */
	public void setStatusFk(DomainValueVO statusFk) {
		this.statusFk = statusFk;
	}

	/**
	 * @return the severityFk
	 */
	public DomainValueVO getSeverityFk() {
		return severityFk;
	}
	/**
	 * @param severityFk the severityFk to set
	 */
	public void setSeverityFk(DomainValueVO severityFk) {
		this.severityFk = severityFk;
	}

	/**
	 * @return the resolvedOn
	 */
	public String getResolvedOn() {
		return resolvedOn;
	}
	/**
	 * @param resolvedOn the resolvedOn to set
	 */
	public void setResolvedOn(String resolvedOn) {
		this.resolvedOn = resolvedOn;
	}
	/**
	 * @return the resolvedBy
	 */
	public AppUserVO getResolvedBy() {
		return resolvedBy;
	}
	/**
	 * @param resolvedBy the resolvedBy to set
	 */
	public void setResolvedBy(AppUserVO resolvedBy) {
		this.resolvedBy = resolvedBy;
	}
	/**
	 * @return the reportedOn
	 */
	public String getReportedOn() {
		return reportedOn;
	}
	/**
	 * @param reportedOn the reportedOn to set
	 */
	public void setReportedOn(String reportedOn) {
		this.reportedOn = reportedOn;
	}
	/**
	 * @return the reportedBy
	 */
	public AppUserVO getReportedBy() {
		return reportedBy;
	}
	/**
	 * @param reportedBy the reportedBy to set
	 */
	public void setReportedBy(AppUserVO reportedBy) {
		this.reportedBy = reportedBy;
	}
	/**
	 * @return the reportedByUserId
	 */
	public String getReportedByUserId() {
		return reportedByUserId;
	}
	/**
	 * @param reportedByUserId the reportedByUserId to set
	 */
	public void setReportedByUserId(String reportedByUserId) {
		this.reportedByUserId = reportedByUserId;
	}
	/**
	 * @return the reportedByUserName
	 */
	public String getReportedByUserName() {
		return reportedByUserName;
	}
	/**
	 * @param reportedByUserName the reportedByUserName to set
	 */
	public void setReportedByUserName(String reportedByUserName) {
		this.reportedByUserName = reportedByUserName;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the issueId
	 */
	public String getIssueId() {
		return issueId;
	}
	/**
	 * @param issueId the issueId to set
	 */
	public void setIssueId(String issueId) {
		this.issueId = issueId;
	}
	
	/**
	 * @return the issuePK
	 */
	public Long getIssuePK() {
		return issuePK;
	}
	
	/**
	 * @param issuePK the issuePK to set
	 */
	public void setIssuePK(Long issuePK) {
		this.issuePK = issuePK;
	}
	/**
	 * @return the summary
	 */
	public String getSummary() {
		return summary;
	}
	/**
	 * @param summary the summary to set
	 */
	public void setSummary(String summary) {
		this.summary = summary;
	}
	/**
	 * @return the projectfk
	 */
	public Long getProjectfk() {
		return projectfk;
	}
	/**
	 * @param projectfk the projectfk to set
	 */
	public void setProjectfk(Long projectfk) {
		this.projectfk = projectfk;
	}
	/**
	 * @return the selectedIssues
	 */
	public String getSelectedIssues() {
		return selectedIssues;
	}
	/**
	 * @param selectedIssues the selectedIssues to set
	 */
	public void setSelectedIssues(String selectedIssues) {
		this.selectedIssues = selectedIssues;
	}
	/**
	 * @return the fromLink
	 */
	public boolean isFromLink() {
		return fromLink;
	}
	/**
	 * @param fromLink the fromLink to set
	 */
	public void setFromLink(boolean fromLink) {
		this.fromLink = fromLink;
	}
	/**
	 * @return the startStatusList
	 */
	public List getStartStatusList() {
		return startStatusList;
	}
	/**
	 * @param startStatusList the startStatusList to set
	 */
	public void setStartStatusList(List startStatusList) {
		this.startStatusList = startStatusList;
	}
	/**
	 * @return the viewAllIssues
	 */
	public boolean isViewAllIssues() {
		return viewAllIssues;
	}
	/**
	 * @param viewAllIssues the viewAllIssues to set
	 */
	public void setViewAllIssues(boolean viewAllIssues) {
		this.viewAllIssues = viewAllIssues;
	}
	
    /**
     * @return the taskPk
     */
    public Long getTaskPk() {
        return taskPk;
    }
    /**
     * @param taskPk the taskPk to set
     */
    public void setTaskPk(Long taskPk) {
        this.taskPk = taskPk;
    }
   
    /**
     * @return the acceptanceTestPk
     */
    public Long getAcceptanceTestPk() {
        return acceptanceTestPk;
    }
    /**
     * @param acceptanceTestPk the acceptanceTestPk to set
     */
    public void setAcceptanceTestPk(Long acceptanceTestPk) {
        this.acceptanceTestPk = acceptanceTestPk;
    }
	
    /**
     * @return the isFetchAllStatus
     */
    public Boolean getIsFetchAllStatus() {
        return isFetchAllStatus;
    }
    /**
     * @param isFetchAllStatus the isFetchAllStatus to set
     */
    public void setIsFetchAllStatus(Boolean isFetchAllStatus) {
        this.isFetchAllStatus = isFetchAllStatus;
    }

	/**
	 * @return Returns the ownerId.
	 */
	public String getOwnerId()
	{
		return ownerId;
	}

	/**
	 * @param ownerId The ownerId to set.
	 */
	public void setOwnerId(String ownerId)
	{
		this.ownerId = ownerId;
	}

	/**
	 * @return Returns the ownerName.
	 */
	public String getOwnerName()
	{
		return ownerName;
	}

	/**
	 * @param ownerName The ownerName to set.
	 */
	public void setOwnerName(String ownerName)
	{
		this.ownerName = ownerName;
	}
	/**
	 * @return the ownerPk
	 */
	public Long getOwnerPk() 
	{
		return ownerPk;
	}
	/**
	 * @param ownerPk the ownerPk to set
	 */
	public void setOwnerPk(Long ownerPk)
	{
		this.ownerPk = ownerPk;
	}

	/**
	 * @return Returns the lastReadOn.
	 */
	public Timestamp getLastReadOn()
	{
		return lastReadOn;
	}

	/**
	 * @param lastReadOn The lastReadOn to set.
	 */
	public void setLastReadOn(Timestamp lastReadOn)
	{
		this.lastReadOn = lastReadOn;
	}
	
	/**
	 * @return Returns the issuesMasterData.
	 */
	public IssuesMasterDataVO getIssuesMasterData()
	{
		return issuesMasterData;
	}
	/**
	 * @param issuesMasterData The issuesMasterData to set.
	 */
	public void setIssuesMasterData(IssuesMasterDataVO issuesMasterData)
	{
		this.issuesMasterData = issuesMasterData;
	}
	/**
	 * Raw Collection, so callers cast the elements themselves.
	 */
	public Collection getAttachments() {
		return attachments;
	}
	public void setAttachments(Collection attachments) {
		this.attachments = attachments;
	}
	
	
    
}
