/*
 * Holds one backlog item's state as plain serializable fields with getters and setters: effort
 * figures, text, flags, audit timestamps and users, task and test counters, and references to
 * parent items, its type, project, release, sprint, status, team, issues and test-case mappings.
 * The class is abstract, so the nested Factory creates BacklogImpl instances, either empty or
 * filled from long positional argument lists. No setter validates or derives anything, so every
 * value, including null, is stored as given. Equality and hashing look only at the numeric id, so
 * the id should be set before an item is put into a hash-based collection.
 */
package com.tcs.stest.alm.entity.backlog;

import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.entity.backlog.portfolio.ValueStream;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.issue.Issue;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Team;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;

public abstract class Backlog
  implements Serializable
{
  /**
   * Fixes the serialized form's version; changing it makes previously serialized Backlog data fail
   * to deserialize with an InvalidClassException.
   */
  private static final long serialVersionUID = -6140039633257287262L;
  /**
   * The remaining, consumed and planned efforts are kept independently; nothing here computes one
   * from the others, so callers must keep them consistent.
   */
  private Double remainingEffort;

  public Double getRemainingEffort()
  {
    return remainingEffort;
  }

  public void setRemainingEffort(Double remainingEffort)
  {
    this.remainingEffort = remainingEffort;
  }

  private Double consumedEffort;

  public Double getConsumedEffort()
  {
    return consumedEffort;
  }

  public void setConsumedEffort(Double consumedEffort)
  {
    this.consumedEffort = consumedEffort;
  }

  private Double plannedEffort;

  public Double getPlannedEffort()
  {
    return plannedEffort;
  }

  public void setPlannedEffort(Double plannedEffort)
  {
    this.plannedEffort = plannedEffort;
  }

  /**
   * Textual identifier kept apart from the numeric id; equals and hashCode ignore it, so two items
   * with the same backlogId but different ids are unequal.
   */
  private String backlogId;

  public String getBacklogId()
  {
    return backlogId;
  }

  public void setBacklogId(String backlogId)
  {
    this.backlogId = backlogId;
  }

  private Timestamp createdOn;

  public Timestamp getCreatedOn()
  {
    return createdOn;
  }

  public void setCreatedOn(Timestamp createdOn)
  {
    this.createdOn = createdOn;
  }

  private Timestamp lastUpdatedOn;

  public Timestamp getLastUpdatedOn()
  {
    return lastUpdatedOn;
  }

  public void setLastUpdatedOn(Timestamp lastUpdatedOn)
  {
    this.lastUpdatedOn = lastUpdatedOn;
  }

  /**
   * The only field used by equals and hashCode; it stays null until setId is called.
   */
  private Long id;

  public Long getId()
  {
    return id;
  }

  /**
   * Changing the id of an item already held in a HashSet or HashMap changes its hash code, so
   * lookups for that entry stop finding it.
   */
  public void setId(Long id)
  {
    this.id = id;
  }

  /**
   * Starts as "N", but both populating factory overloads pass their deleteFlag argument straight
   * through, so a null argument replaces the default with null.
   */
  private String deleteFlag = "N";

  public String getDeleteFlag()
  {
    return deleteFlag;
  }

  public void setDeleteFlag(String deleteFlag)
  {
    this.deleteFlag = deleteFlag;
  }

  /**
   * Only the longer factory overload sets this; the shorter one and the no-argument one leave it
   * null.
   */
  private String parentFlag;

  public String getParentFlag()
  {
    return parentFlag;
  }

  public void setParentFlag(String parentFlag)
  {
    this.parentFlag = parentFlag;
  }
  
  /**
   * Neither factory overload sets this stage, so it is assigned only through the setter.
   */
  private StoryBoardStage kanbanStage;
  
  public StoryBoardStage getKanbanStage()
  {
	return kanbanStage;
  }

  public void setKanbanStage(StoryBoardStage kanbanStage)
  {
	this.kanbanStage = kanbanStage;
  }
  

  private String summary;

  public String getSummary()
  {
    return summary;
  }

  public void setSummary(String summary)
  {
    this.summary = summary;
  }

  private String description;

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  private String acceptanceCriteria;

  public String getAcceptanceCriteria()
  {
    return acceptanceCriteria;
  }

  public void setAcceptanceCriteria(String acceptanceCriteria)
  {
    this.acceptanceCriteria = acceptanceCriteria;
  }

  private String benefits;

  public String getBenefits()
  {
    return benefits;
  }

  public void setBenefits(String benefits)
  {
    this.benefits = benefits;
  }

  /**
   * The numeric estimate and estimateDomainValue are stored separately; setting one does not
   * update the other.
   */
  private Double estimate;

  public Double getEstimate()
  {
    return estimate;
  }

  public void setEstimate(Double estimate)
  {
    this.estimate = estimate;
  }

  private String blockedFlag;

  public String getBlockedFlag()
  {
    return blockedFlag;
  }

  public void setBlockedFlag(String blockedFlag)
  {
    this.blockedFlag = blockedFlag;
  }
  
  /**
   * Held as a String rather than a Boolean, and no factory overload sets it.
   */
  private String isPortfolioBacklog;

  public String getIsPortfolioBacklog()
  {
    return isPortfolioBacklog;
  }

  public void setIsPortfolioBacklog(String isPortfolioBacklog)
  {
    this.isPortfolioBacklog = isPortfolioBacklog;
  }

  /**
   * Independent of parentBacklog: setting either reference leaves the other unchanged, and no
   * factory overload sets this one.
   */
  private Backlog immediateParentBacklog;

  public Backlog getImmediateParentBacklog()
  {
    return this.immediateParentBacklog;
  }

  public void setImmediateParentBacklog(Backlog immediateParentBacklog)
  {
    this.immediateParentBacklog = immediateParentBacklog;
  }

  /**
   * Only the longer factory overload fills this; the other Backlog it points to is stored by
   * reference as given.
   */
  private Backlog parentBacklog;

  public Backlog getParentBacklog()
  {
    return this.parentBacklog;
  }

  public void setParentBacklog(Backlog parentBacklog)
  {
    this.parentBacklog = parentBacklog;
  }
  
  /**
   * This and portfolioParentBacklog2 are two separate PortfolioBacklog links; neither factory
   * overload sets them.
   */
  private PortfolioBacklog portfolioParentBacklog;

  public PortfolioBacklog getPortfolioParentBacklog()
  {
    return this.portfolioParentBacklog;
  }

  public void setPortfolioParentBacklog(PortfolioBacklog portfolioParentBacklog)
  {
    this.portfolioParentBacklog = portfolioParentBacklog;
  }
  
  private PortfolioBacklog portfolioParentBacklog2;

  public PortfolioBacklog getPortfolioParentBacklog2()
  {
    return this.portfolioParentBacklog2;
  }

  public void setPortfolioParentBacklog2(PortfolioBacklog portfolioParentBacklog2)
  {
    this.portfolioParentBacklog2 = portfolioParentBacklog2;
  }

  private BacklogType backlogType;

  public BacklogType getBacklogType()
  {
    return backlogType;
  }

  public void setBacklogType(BacklogType backlogType)
  {
    this.backlogType = backlogType;
  }

  private AppUser createdBy;

  public AppUser getCreatedBy()
  {
    return createdBy;
  }

  public void setCreatedBy(AppUser createdBy)
  {
    this.createdBy = createdBy;
  }

  private Project project;

  public Project getProject()
  {
    return project;
  }

  public void setProject(Project project)
  {
    this.project = project;
  }

  /**
   * Kept apart from project; neither factory overload sets it, so it is null unless the setter is
   * called.
   */
  private Project portfolioProject;

  public Project getPortfolioProject()
  {
    return portfolioProject;
  }

  public void setPortfolioProject(Project portfolioProject)
  {
    this.portfolioProject = portfolioProject;
  }
  
  private DomainValues itemType;

  public DomainValues getItemType()
  {
    return itemType;
  }

  public void setItemType(DomainValues itemType)
  {
    this.itemType = itemType;
  }
 
  private DomainValues subType;

  public DomainValues getSubType()
  {
    return subType;
  }

  public void setSubType(DomainValues subType)
  {
    this.subType = subType;
  }

  /**
   * Separate from release below; only the setter assigns it.
   */
  private Release enterpriseRelease;

  public Release getEnterpriseRelease()
  {
    return enterpriseRelease;
  }

  public void setEnterpriseRelease(Release enterpriseRelease)
  {
    this.enterpriseRelease = enterpriseRelease;
  }
  
  private AppUser owner;

  public AppUser getOwner()
  {
    return this.owner;
  }

  public void setOwner(AppUser owner)
  {
    this.owner = owner;
  }

  private PathMap pathMap;

  public PathMap getPathMap()
  {
    return pathMap;
  }

  public void setPathMap(PathMap pathMap)
  {
    this.pathMap = pathMap;
  }

  private Release release;

  public Release getRelease()
  {
    return release;
  }

  public void setRelease(Release release)
  {
    this.release = release;
  }

  private Phase sprint;

  public Phase getSprint()
  {
    return sprint;
  }

  public void setSprint(Phase sprint)
  {
    this.sprint = sprint;
  }

  private DomainValues status;

  public DomainValues getStatus()
  {
    return status;
  }

  public void setStatus(DomainValues status)
  {
    this.status = status;
  }

  private DomainValues estimateDomainValue;

  public DomainValues getEstimateDomainValue()
  {
    return estimateDomainValue;
  }

  public void setEstimateDomainValue(DomainValues estimateDomainValue)
  {
    this.estimateDomainValue = estimateDomainValue;
  }

  private AppUser lastUpdatedBy;

  public AppUser getLastUpdatedBy()
  {
    return lastUpdatedBy;
  }

  public void setLastUpdatedBy(AppUser lastUpdatedBy)
  {
    this.lastUpdatedBy = lastUpdatedBy;
  }

  private Defect defect;

  public Defect getDefect()
  {
    return defect;
  }

  public void setDefect(Defect defect)
  {
    this.defect = defect;
  }

  private Team team;

  public Team getTeam()
  {
    return team;
  }

  public void setTeam(Team team)
  {
    this.team = team;
  }

  /**
   * Starts as an empty HashSet, so a fresh item's getIssue returns an empty collection rather than
   * null; setIssue, including the longer factory overload, can replace it with null.
   */
  private Collection<Issue> issue = new HashSet();
  /**
   * Counts such as this one are stored values, not computed from the issue collection or any other
   * field.
   */
  private Integer totalClosedTasks;

  /**
   * Returns the held collection itself, so adding or removing through the result changes this
   * item's issues.
   */
  public Collection<Issue> getIssue()
  {
    return this.issue;
  }

  public void setIssue(Collection<Issue> issue)
  {
    this.issue = issue;
  }

  public Integer getTotalClosedTasks()
  {
    return this.totalClosedTasks;
  }

  public void setTotalClosedTasks(Integer totalClosedTasks)
  {
    this.totalClosedTasks = totalClosedTasks;
  }

  private Integer totalTasks;
  private Integer totalAcceptanceTest;
  private Integer totalPassedTest;
  /**
   * Passed, failed and acceptance-test totals are independent; nothing checks that passed plus
   * failed stays within the acceptance-test total.
   */
  private Integer totalFailedTest;

  public Integer getTotalAcceptanceTest()
  {
    return this.totalAcceptanceTest;
  }

  public void setTotalAcceptanceTest(Integer totalAcceptanceTest)
  {
    this.totalAcceptanceTest = totalAcceptanceTest;
  }

  public Integer getTotalPassedTest()
  {
    return this.totalPassedTest;
  }

  public void setTotalPassedTest(Integer totalPassedTest)
  {
    this.totalPassedTest = totalPassedTest;
  }

  public Integer getTotalFailedTest()
  {
    return this.totalFailedTest;
  }

  public void setTotalFailedTest(Integer totalFailedTest)
  {
    this.totalFailedTest = totalFailedTest;
  }

  public Integer getTotalTasks()
  {
    return this.totalTasks;
  }

  public void setTotalTasks(Integer totalTasks)
  {
    this.totalTasks = totalTasks;
  }

  /**
   * Raw collection starting empty; its element type is not constrained here, and neither factory
   * overload replaces it.
   */
  private Collection blogTcaseMapping = new HashSet();

  public Collection getBlogTcaseMapping()
  {
    return blogTcaseMapping;
  }

  public void setBlogTcaseMapping(Collection blogTcaseMapping)
  {
    this.blogTcaseMapping = blogTcaseMapping;
  }
  
  /**
   * Not set by any factory overload.
   */
  private String draftFlag;

  public String getDraftFlag()
  {
    return this.draftFlag;
  }

  public void setDraftFlag(String draftFlag)
  {
    this.draftFlag = draftFlag;
  }
  
 
  /**
   * Two references to the same object are always equal; otherwise both ids must be non-null and
   * equal. Example: two Backlog objects of any subclass with id 5 are equal, while two fresh items
   * with null ids are unequal unless they are the same reference.
   */
  @Override
  public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      
      if ( !(object instanceof Backlog) ) return false;
      Backlog that = (Backlog) object;
      if (id != null && that.getId() != null && id.equals(that.getId())) {
          return true;
      }
      return false;
  }

  /**
   * With the starting value 0 this reduces to the id's own hash: id 42L gives 29 * 0 + 42 = 42,
   * and a null id gives 0. Equal items share a non-null id, so they always get the same hash code.
   */
  @Override
  public int hashCode() {
      int hashCode = 0;
      hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
      return hashCode;
  }
   

	private CustomFields customfields;

	
	public CustomFields getCustomfields() {
		return customfields;
	}

	public void setCustomfields(CustomFields customfields) {
		this.customfields = customfields;
	}	
	  /**
	   * Only the longer factory overload sets the value stream.
	   */
	  private ValueStream valueStream;

	  public ValueStream getValueStream()
	  {
	    return valueStream;
	  }

	  public void setValueStream(ValueStream valueStream)
	  {
	    this.valueStream = valueStream;
	  }
	  
	  /**
	   * Separate from sprint; only the setter assigns it.
	   */
	  private Phase enterpriseSprint;

	  public Phase getEnterpriseSprint()
	  {
	    return enterpriseSprint;
	  }

	  public void setEnterpriseSprint(Phase enterpriseSprint)
	  {
	    this.enterpriseSprint = enterpriseSprint;
	  }
	  
  /**
   * Every overload returns a new BacklogImpl typed as Backlog, so callers never depend on the
   * concrete subclass.
   */
  public static final class Factory
  {
    /**
     * The result has deleteFlag "N", empty issue and test-case mapping sets, and every other field
     * null.
     */
    public static Backlog newInstance()
    {
      return new BacklogImpl();
    }

    

    /**
     * Arguments map by position to setters of the same name, and many neighbours share a type, so
     * swapping for example totalPassedTest and totalFailedTest still compiles but stores the
     * counts in the wrong fields. The parent links, parentFlag, valueStream and the issue set are
     * not set, so issue stays an empty HashSet.
     */
    public static Backlog newInstance(Double remainingEffort, Double consumedEffort, Double plannedEffort, String backlogId, Timestamp createdOn, Timestamp lastUpdatedOn, String deleteFlag, String summary, String description, String acceptanceCriteria, Double estimate, String blockedFlag, BacklogType backlogType, AppUser createdBy, Project project, DomainValues itemType, AppUser owner, PathMap pathMap, Release release, Phase sprint, DomainValues status, DomainValues estimateDomainValue, AppUser lastUpdatedBy, Defect defect, Team team, Integer totalClosedTasks, Integer totalTasks, Integer totalAcceptanceTest, Integer totalPassedTest, Integer totalFailedTest)
    {
    	Backlog entity = new BacklogImpl();
      entity.setRemainingEffort(remainingEffort);
      entity.setConsumedEffort(consumedEffort);
      entity.setPlannedEffort(plannedEffort);
      entity.setBacklogId(backlogId);
      entity.setCreatedOn(createdOn);
      entity.setLastUpdatedOn(lastUpdatedOn);
      entity.setDeleteFlag(deleteFlag);
      entity.setSummary(summary);
      entity.setDescription(description);
      entity.setAcceptanceCriteria(acceptanceCriteria);
      entity.setEstimate(estimate);
      entity.setBlockedFlag(blockedFlag);
      entity.setBacklogType(backlogType);
      entity.setCreatedBy(createdBy);
      entity.setProject(project);
      entity.setItemType(itemType);
      entity.setOwner(owner);
      entity.setPathMap(pathMap);
      entity.setRelease(release);
      entity.setSprint(sprint);
      entity.setStatus(status);
      entity.setEstimateDomainValue(estimateDomainValue);
      entity.setLastUpdatedBy(lastUpdatedBy);
      entity.setDefect(defect);
      entity.setTeam(team);
      entity.setTotalClosedTasks(totalClosedTasks);
      entity.setTotalTasks(totalTasks);
      entity.setTotalAcceptanceTest(totalAcceptanceTest);
      entity.setTotalFailedTest(totalFailedTest);
      entity.setTotalPassedTest(totalPassedTest);
      return entity;
    }



	/**
	 * Adds parentFlag, parentBacklog, the issue collection and valueStream to what the shorter
	 * overload sets, and the two overloads differ in arity (34 against 30 parameters). The raw
	 * issue collection is handed to setIssue unchecked, so its elements are not verified to be
	 * Issue objects, and a null argument leaves getIssue returning null. Benefits, subType,
	 * kanbanStage, the portfolio links, enterprise release and sprint, custom fields and draftFlag
	 * stay at their defaults.
	 */
	public static Backlog newInstance(Double remainingEffort,
			Double consumedEffort, Double plannedEffort, String backlogId,
			Timestamp createdOn, Timestamp lastUpdatedOn, String deleteFlag,
			String parentFlag, String summary, String description,
			String acceptanceCriteria, Double estimate, String blockedFlag,
			Backlog parentBacklog, BacklogType backlogType, AppUser createdBy,
			Project project, DomainValues itemType, AppUser owner,
			PathMap pathMap, Release release, Phase sprint,
			DomainValues status, DomainValues estimateDomainValue,
			AppUser lastUpdatedBy, Defect defect, Team team,
			Integer totalClosedTasks, Integer totalTasks,
			Integer totalAcceptanceTest, Integer totalPassedTest,
			Integer totalFailedTest, Collection issue, ValueStream valueStream) {
		Backlog entity = new BacklogImpl();
	      entity.setRemainingEffort(remainingEffort);
	      entity.setConsumedEffort(consumedEffort);
	      entity.setPlannedEffort(plannedEffort);
	      entity.setBacklogId(backlogId);
	      entity.setCreatedOn(createdOn);
	      entity.setLastUpdatedOn(lastUpdatedOn);
	      entity.setDeleteFlag(deleteFlag);
	      entity.setParentFlag(parentFlag);
	      entity.setSummary(summary);
	      entity.setDescription(description);
	      entity.setAcceptanceCriteria(acceptanceCriteria);
	      entity.setEstimate(estimate);
	      entity.setBlockedFlag(blockedFlag);
	      entity.setParentBacklog(parentBacklog);
	      entity.setBacklogType(backlogType);
	      entity.setCreatedBy(createdBy);
	      entity.setProject(project);
	      entity.setItemType(itemType);
	      entity.setOwner(owner);
	      entity.setPathMap(pathMap);
	      entity.setTotalClosedTasks(totalClosedTasks);
	      entity.setTotalTasks(totalTasks);
	      entity.setTotalAcceptanceTest(totalAcceptanceTest);
	      entity.setTotalFailedTest(totalFailedTest);
	      entity.setTotalPassedTest(totalPassedTest);
	      entity.setRelease(release);
	      entity.setSprint(sprint);
	      entity.setStatus(status);
	      entity.setEstimateDomainValue(estimateDomainValue);
	      entity.setLastUpdatedBy(lastUpdatedBy);
	      entity.setDefect(defect);
	      entity.setTeam(team);
	      entity.setIssue(issue);
	      entity.setValueStream(valueStream);
	      return entity;
	}

	
  
  }

	
}
