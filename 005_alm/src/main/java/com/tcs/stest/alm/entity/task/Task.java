/*
 * Holds one task record as a mutable bean: summary and comments, planned and actual dates and
 * efforts, progress figures, several string flags and a claimed marker, the users who created,
 * updated and were assigned the task, and references to planning and test objects, including other
 * tasks through dependsOn and refTask. The class is abstract, and each method of the nested
 * Factory builds a TaskImpl, either empty or with one of two fixed sets of fields filled in.
 * Accessors read and write fields directly, with no validation and no derived values. Identity
 * rests on id alone, in both equals and hashCode.
 */
package com.tcs.stest.alm.entity.task;

import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.issue.Issue;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.rplan.Activity;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMap;
import com.tcs.stest.alm.entity.rplan.BuildToReqMap;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;

/**
 * Represents Task
 *
 */
public abstract class Task implements Serializable {

    /**
     * Java serialization compares this number when a stored Task is read back; a mismatch with the
     * reading class makes deserialization fail with InvalidClassException.
     */
    private static final long serialVersionUID = -4464544232795344151L;

    /**
	 * @return
	 */
	public Boolean getIsClaimed() {
        // Returns the wrapper as stored, so there are three states: true, false, or null when
        // never set; unboxing a null result into a boolean throws NullPointerException.
        return isClaimed;
    }

    /**
     * @param isClaimed
     */
    public void setIsClaimed(Boolean isClaimed) {
        this.isClaimed = isClaimed;
    }

    /**
     * @return
     */
    public String getJobId() {
		return jobId;
	}

	/**
	 * @param jobId
	 */
	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	/**
	 * @return 
	 */
	public String getSummary() {
        return summary;
    }

    /**
     * @param summary
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * @return
     */
    public Double getActualEffort() {
        // The effort figures (planned, actual, consumed, remaining) are stored independently and
        // no setter recomputes another, so setting consumedEffort to 3.0 leaves remainingEffort at
        // whatever it held before.
        return actualEffort;
    }

    /**
     * @param actualEffort
     */
    public void setActualEffort(Double actualEffort) {
        this.actualEffort = actualEffort;
    }

    /**
     * @return
     */
    public Timestamp getActualStartDate() {
        return actualStartDate;
    }

    /**
     * @param actualStartDate
     */
    public void setActualStartDate(Timestamp actualStartDate) {
        this.actualStartDate = actualStartDate;
    }

    /**
     * @return
     */
    public Timestamp getActualEndDate() {
        return actualEndDate;
    }

    /**
     * @param actualEndDate
     */
    public void setActualEndDate(Timestamp actualEndDate) {
        this.actualEndDate = actualEndDate;
    }

    /**
     * @return
     */
    public String getDeleteFlag() {
        return deleteFlag;
    }

    /**
     * @param deleteFlag
     */
    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    /**
     * @return
     */
    public String getActiveFlag() {
        return activeFlag;
    }

    /**
     * @param activeFlag
     */
    public void setActiveFlag(String activeFlag) {
        this.activeFlag = activeFlag;
    }

    /**
     * @return the createdOn
     */
    public Timestamp getCreatedOn() {
		return createdOn;
	}

	/**
	 * @param createdOn the createdOn to set
	 */
	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}

    /**
     * @return
     */
    public String getTaskId() {
        return taskId;
    }

    /**
     * @param taskId
     */
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * @return
     */
    public Timestamp getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    /**
     * @param lastUpdatedOn
     */
    public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    /**
     * @return
     */
    public Timestamp getPlannedStartDate() {
        return plannedStartDate;
    }

    /**
     * @param plannedStartDate
     */
    public void setPlannedStartDate(Timestamp plannedStartDate) {
        this.plannedStartDate = plannedStartDate;
    }

    /**
     * @return
     */
    public Timestamp getPlannedEndDate() {
        return plannedEndDate;
    }

    /**
     * @param plannedEndDate
     */
    public void setPlannedEndDate(Timestamp plannedEndDate) {
        this.plannedEndDate = plannedEndDate;
    }

    /**
     * @return
     */
    public Double getPlannedEffort() {
        return plannedEffort;
    }

    /**
     * @param plannedEffort
     */
    public void setPlannedEffort(Double plannedEffort) {
        this.plannedEffort = plannedEffort;
    }

    /**
     * @return
     */
    public String getCreatorComments() {
        return creatorComments;
    }

    /**
     * @param creatorComments
     */
    public void setCreatorComments(String creatorComments) {
        this.creatorComments = creatorComments;
    }

    /**
     * @return
     */
    public String getClosureComments() {
        return closureComments;
    }

    /**
     * @param closureComments
     */
    public void setClosureComments(String closureComments) {
        this.closureComments = closureComments;
    }

    /**
     * @return
     */
    public Double getConsumedEffort() {
        return consumedEffort;
    }

    /**
     * @param consumedEffort
     */
    public void setConsumedEffort(Double consumedEffort) {
        this.consumedEffort = consumedEffort;
    }

    /**
     * @return
     */
    public Double getRemainingEffort() {
        return remainingEffort;
    }

    /**
     * @param remainingEffort
     */
    public void setRemainingEffort(Double remainingEffort) {
        this.remainingEffort = remainingEffort;
    }

    /**
     * @return
     */
    public Integer getPercentageCompletion() {
        // Any Integer is stored as given, including null and values outside 0 to 100; nothing ties
        // it to the effort fields.
        return percentageCompletion;
    }

    /**
     * @param percentageCompletion
     */
    public void setPercentageCompletion(Integer percentageCompletion) {
        this.percentageCompletion = percentageCompletion;
    }

    /**
     * @return
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return
     */
    public CustomFields getCustomFields() {
        // customFields and customfields are two separate fields that differ only in letter case,
        // each with its own getter and setter; a value stored through setCustomFields is not
        // returned by getCustomfields, so callers must use the matching pair.
        return customFields;
    }

    /**
     * @param customFields
     */
    public void setCustomFields(CustomFields customFields) {
        this.customFields = customFields;
    }

    /**
     * @return
     */
    public CustomFields getCustomfields() {
        return customfields;
    }

    /**
     * @param customfields
     */
    public void setCustomfields(CustomFields customfields) {
        this.customfields = customfields;
    }

    /**
     * @return
     */
    public Requirement getRequirement() {
        return requirement;
    }

    /**
     * @param requirement
     */
    public void setRequirement(Requirement requirement) {
        this.requirement = requirement;
    }

    /**
     * @return
     */
    public Release getRelease() {
        return release;
    }

    /**
     * @param release
     */
    public void setRelease(Release release) {
        this.release = release;
    }

    /**
     * @return
     */
    public Phase getPhase() {
        return phase;
    }

    /**
     * @param phase
     */
    public void setPhase(Phase phase) {
        this.phase = phase;
    }

    /**
     * @return
     */
    public SetToCaseMap getSetToCaseMap() {
        return setToCaseMap;
    }

    /**
     * @param setToCaseMap
     */
    public void setSetToCaseMap(SetToCaseMap setToCaseMap) {
        this.setToCaseMap = setToCaseMap;
    }

    /**
     * @return
     */
    public BuildToReqMap getBuildToReqMap() {
        return buildToReqMap;
    }

    /**
     * @param buildToReqMap
     */
    public void setBuildToReqMap(BuildToReqMap buildToReqMap) {
        this.buildToReqMap = buildToReqMap;
    }

    /**
     * @return
     */
    public Collection<Issue> getIssue() {
        // Returns the held collection itself, not a copy, so adding or removing issues through the
        // result changes this task's set directly.
        return issue;
    }

    /**
     * @param issue
     */
    public void setIssue(Collection<Issue> issue) {
        // Replaces the reference outright, so the caller's collection becomes the task's own;
        // passing null makes later getIssue calls return null instead of the empty set the field
        // starts with.
        this.issue = issue;
    }

    /**
     * @return
     */
    public Task getDependsOn() {
        // dependsOn and refTask both point at other Task objects; the setters accept any Task,
        // including this one, and equals and hashCode never follow these links, so comparing tasks
        // does not walk a chain of them.
        return dependsOn;
    }

    /**
     * @param dependsOn
     */
    public void setDependsOn(Task dependsOn) {
        this.dependsOn = dependsOn;
    }

    /**
     * @return
     */
    public DomainValues getStatus() {
        // status and type share the DomainValues type, so passing one where the other is meant
        // still compiles; each holds whatever object the caller gives.
        return status;
    }

    /**
     * @param status
     */
    public void setStatus(DomainValues status) {
        this.status = status;
    }

    /**
     * @return
     */
    public DomainValues getType() {
        return type;
    }

    /**
     * @param type
     */
    public void setType(DomainValues type) {
        this.type = type;
    }

    /**
     * @return
     */
    public TestStep getTestStep() {
        return testStep;
    }

    /**
     * @param testStep
     */
    public void setTestStep(TestStep testStep) {
        this.testStep = testStep;
    }

    /**
     * @return
     */
    public Project getProject() {
        return project;
    }

    /**
     * @param project
     */
    public void setProject(Project project) {
        this.project = project;
    }

    /**
     * @return
     */
    public AppUser getAssignedTo() {
        return assignedTo;
    }

    /**
     * @param assignedTo
     */
    public void setAssignedTo(AppUser assignedTo) {
        this.assignedTo = assignedTo;
    }

    /**
     * @return
     */
    public AppUser getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    /**
     * @param lastUpdatedBy
     */
    public void setLastUpdatedBy(AppUser lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    /**
     * @return
     */
    public AppUser getCreatedBy() {
        return createdBy;
    }

    /**
     * @param createdBy
     */
    public void setCreatedBy(AppUser createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * @return
     */
    public Task getRefTask() {
        return refTask;
    }

    /**
     * @param refTask
     */
    public void setRefTask(Task refTask) {
        this.refTask = refTask;
    }

    /**
     * @return
     */
    public Backlog getBacklog() {
        return backlog;
    }

    /**
     * @param backlog
     */
    public void setBacklog(Backlog backlog) {
        this.backlog = backlog;
    }

    /**
     * @return
     */
    public Activity getActivity() {
        return activity;
    }

    /**
     * @param activity
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
    
    /**
     * @return
     */
    public String getBlockedFlag() {
        return blockedFlag;
    }

    /**
     * @param blockedFlag
     */
    public void setBlockedFlag(String blockedFlag) {
        this.blockedFlag = blockedFlag;
    }
    
    /**
     * @param object
     * @return
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // instanceof admits TaskImpl and any other Task subclass alike, and rejects null, which
        // returns false here.
        if (!(object instanceof Task)) {
            return false;
        }
        Task that = (Task) object;
        // A null id on either side falls through to false, so two new tasks without ids are equal
        // only when they are the same object; ids 12 and 12 give true, 12 and null give false.
        if (this.id != null && that.getId() != null) {
            if (this.id.equals(that.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return
     */
    @Override
    public int hashCode() {
        int hashCode = 0;
        // 29 times the starting 0 adds nothing, so the result equals the id's own hash, or 0 for a
        // null id; id 12 gives 12. Since the hash changes when the id is set, set it before
        // placing a task in a hash-based collection.
        hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
        return hashCode;
    }
    
    private Boolean isClaimed;
    
    private String jobId;
    
    private String summary;
    
    private Double actualEffort;

    private Timestamp actualStartDate;

    private Timestamp actualEndDate;

    /**
     * deleteFlag, activeFlag and blockedFlag are free strings; no accepted values are checked
     * here, and each stays null until set.
     */
    private String deleteFlag;

    private String activeFlag;

    private Timestamp createdOn;
    
    private String taskId;

    private Timestamp lastUpdatedOn;

    private Timestamp plannedStartDate;

    private Timestamp plannedEndDate;

    private Double plannedEffort;

    private String creatorComments;

    private String closureComments;

    private Double consumedEffort;

    private Double remainingEffort;

    private Integer percentageCompletion;
    

    private Long id;

    private CustomFields customFields;

    private CustomFields customfields;

    /**
     * Persistent property.
     */

    private Requirement requirement;

    private Release release;

    private Phase phase;

    private SetToCaseMap setToCaseMap;

    private BuildToReqMap buildToReqMap;

    /**
     * Starts as an empty HashSet, so a task from any Factory method returns an empty collection
     * rather than null from getIssue until setIssue replaces it.
     */
    private Collection<Issue> issue = new HashSet<Issue>();

    private Task dependsOn;

    private DomainValues status;

    private DomainValues type;


    private TestStep testStep;

    private Project project;

    private AppUser assignedTo;

    private AppUser lastUpdatedBy;

    private AppUser createdBy;

    private Task refTask;

    private Backlog backlog;

    private Activity activity;
    
    private String blockedFlag;

    /**
     * A plain reference like the fields above it; none of the Factory methods set it.
     */
    private ArtifactGroup2ReqMap artifactGroup2ReqMap;

    /**
     * @return
     */
    public ArtifactGroup2ReqMap getArtifactGroup2ReqMap() {
		return artifactGroup2ReqMap;
	}

	/**
	 * @param artifactGroup2ReqMap
	 */
	public void setArtifactGroup2ReqMap(ArtifactGroup2ReqMap artifactGroup2ReqMap) {
		this.artifactGroup2ReqMap = artifactGroup2ReqMap;
	}

    /**
     * Static creators that keep the concrete TaskImpl out of callers' code; the class holds no
     * state of its own.
     */
    public static final class Factory {

        /**
         * @return
         */
        public static Task newInstance() {
            // Returns a TaskImpl with every field null except the empty issue collection.
            return new TaskImpl();
        }

        /**
         * @param isClaimed
         * @param createdOn
         * @param taskId
         * @param lastUpdatedOn
         * @param plannedStartDate
         * @param plannedEndDate
         * @param status
         * @param assignedTo
         * @param lastUpdatedBy
         * @param createdBy
         * @param activeFlag
         * @return
         */

        public static Task newInstance(Boolean isClaimed, Timestamp createdOn, String taskId, Timestamp lastUpdatedOn, Timestamp plannedStartDate, Timestamp plannedEndDate,
                DomainValues status, AppUser assignedTo, AppUser lastUpdatedBy, AppUser createdBy, String activeFlag) {
            // Fills eleven fields in an order that differs from the parameters, which has no
            // effect because each setter is a plain assignment; summary, efforts, jobId,
            // deleteFlag, blockedFlag, type and all planning references stay null.
            final Task entity = new TaskImpl();
            entity.setCreatedOn(createdOn);
            entity.setIsClaimed(isClaimed);
            entity.setTaskId(taskId);
            entity.setLastUpdatedOn(lastUpdatedOn);
            entity.setPlannedStartDate(plannedStartDate);
            entity.setPlannedEndDate(plannedEndDate);
            entity.setStatus(status);
            entity.setAssignedTo(assignedTo);
            entity.setLastUpdatedBy(lastUpdatedBy);
            entity.setCreatedBy(createdBy);
            entity.setActiveFlag(activeFlag);
            return entity;
        }
        
        /**
         * @param isClaimed
         * @param summary
         * @param actualEffort
         * @param actualStartDate
         * @param actualEndDate
         * @param deleteFlag
         * @param createdOn
         * @param taskId
         * @param lastUpdatedOn
         * @param plannedStartDate
         * @param plannedEndDate
         * @param plannedEffort
         * @param creatorComments
         * @param closureComments
         * @param consumedEffort
         * @param remainingEffort
         * @param percentageCompletion
         * @param setToCaseMap
         * @param buildToReqMap
         * @param dependsOn
         * @param status
         * @param type
         * @param testStep
         * @param assignedTo
         * @param lastUpdatedBy
         * @param createdBy
         * @param jobId
         * @param activeFlag
         * @param backlog
         * @param blockedFlag
         * @return
         */
        
        public static Task newInstance(Boolean isClaimed, String summary,  Double actualEffort, Timestamp actualStartDate, Timestamp actualEndDate, String deleteFlag, Timestamp createdOn, String taskId, Timestamp lastUpdatedOn, Timestamp plannedStartDate, Timestamp plannedEndDate,
                Double plannedEffort, String creatorComments, String closureComments, Double consumedEffort, Double remainingEffort, Integer percentageCompletion, SetToCaseMap setToCaseMap, BuildToReqMap buildToReqMap, Task dependsOn, DomainValues status, DomainValues type,
                TestStep testStep, AppUser assignedTo, AppUser lastUpdatedBy, AppUser createdBy, String jobId,  String activeFlag, Backlog backlog, String blockedFlag) {
            // Sets the thirty given fields and no others. Many parameters share a type, such as
            // the six Timestamps, four Doubles and three AppUsers, so arguments passed in the
            // wrong position still compile and end up in the wrong field. Left unset are id, both
            // custom-field fields, requirement, release, phase, refTask, project, activity and
            // artifactGroup2ReqMap, while issue keeps its empty set.
            final Task entity = new TaskImpl();
            entity.setIsClaimed(isClaimed);
            // jobId is the 27th parameter but is set second; the order of these setters does not
            // matter.
            entity.setJobId(jobId);
            entity.setSummary(summary);
            entity.setActualEffort(actualEffort);
            entity.setActualStartDate(actualStartDate);
            entity.setActualEndDate(actualEndDate);
            entity.setDeleteFlag(deleteFlag);
            entity.setCreatedOn(createdOn);
            entity.setTaskId(taskId);
            entity.setLastUpdatedOn(lastUpdatedOn);
            entity.setPlannedStartDate(plannedStartDate);
            entity.setPlannedEndDate(plannedEndDate);
            entity.setPlannedEffort(plannedEffort);
            entity.setCreatorComments(creatorComments);
            entity.setClosureComments(closureComments);
            entity.setConsumedEffort(consumedEffort);
            entity.setRemainingEffort(remainingEffort);
            entity.setPercentageCompletion(percentageCompletion);
            entity.setSetToCaseMap(setToCaseMap);
            entity.setBuildToReqMap(buildToReqMap);
            entity.setDependsOn(dependsOn);
            entity.setStatus(status);
            entity.setType(type);
            entity.setTestStep(testStep);
            entity.setAssignedTo(assignedTo);
            entity.setLastUpdatedBy(lastUpdatedBy);
            entity.setCreatedBy(createdBy);
            entity.setActiveFlag(activeFlag);
            entity.setBacklog(backlog);
            entity.setBlockedFlag(blockedFlag);
            return entity;
        }
    }
}
