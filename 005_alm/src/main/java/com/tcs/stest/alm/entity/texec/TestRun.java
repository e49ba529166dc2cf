/*
 * Holds the state of one test run as a serializable bean: start, end, creation, update and
 * deletion timestamps, status and type values held as DomainValues, and the users who ran,
 * created, changed or deleted it. It also links the run to a set-to-case map, dataset, schedule,
 * build, configuration version, test case version and runtime configuration. The class is
 * abstract; the nested Factory always builds a TestRunImpl and fills it through the public
 * setters. Apart from reference identity, equality and hash code depend only on the Long id.
 */
package com.tcs.stest.alm.entity.texec;

import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.RunTimeConfiguration;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.alm.entity.rplan.Build;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;

/**
 *  This class represents the entity object TestRun.
 *
 *
 */
public abstract class TestRun
   implements Serializable 
{
   
   /**
    * Fixed serialization version; TestRunImpl declares the same value, and changing it makes
    * previously serialized runs unreadable by the new class.
    */
   private static final long serialVersionUID = -4495694868546544135L;
   public String getDeleteFlag()
   {
      return deleteFlag;
   }
public void setDeleteFlag(String deleteFlag)
   {
      this.deleteFlag = deleteFlag;
   }
   
   /**
    * Plain String flag that nothing in this class interprets; neither factory overload sets it, so
    * new instances start with null.
    */
   private String deleteFlag;
   
   public Timestamp getEndDate()
   {
      return endDate;
   }
   public void setEndDate(Timestamp endDate)
   {
      this.endDate = endDate;
   }
   private Timestamp endDate;
   
   public Timestamp getStartDate()
   {
      return startDate;
   }
   public void setStartDate(Timestamp startDate)
   {
      this.startDate = startDate;
   }
   private Timestamp startDate;
   
   public String getTestRunId()
   {
      return testRunId;
   }
   public void setTestRunId(String testRunId)
   {
      this.testRunId = testRunId;
   }
   
   /**
    * String identifier kept apart from the Long id; equals and hashCode ignore it, so two runs
    * with the same testRunId but different ids are unequal.
    */
   private String testRunId;
   
   public Timestamp getLastUpdatedOn()
   {
      return lastUpdatedOn;
   }
   public void setLastUpdatedOn(Timestamp lastUpdatedOn)
   {
      this.lastUpdatedOn = lastUpdatedOn;
   }
   
   private Timestamp lastUpdatedOn;
   
   public Timestamp getCreatedOn()
   {
      return createdOn;
   }
   public void setCreatedOn(Timestamp createdOn)
   {
      this.createdOn = createdOn;
   }
   
   private Timestamp createdOn;
   
   public String getPausedStepNo()
   {
      return pausedStepNo;
   }
   public void setPausedStepNo(String pausedStepNo)
   {
      this.pausedStepNo = pausedStepNo;
   }
   
   /**
    * Step number stored as a String, so no numeric range or format is enforced here.
    */
   private String pausedStepNo;
   
   public Long getId()
   {
      return id;
   }
   public void setId(Long id)
   {
      this.id = id;
   }
   
   /**
    * Key used by equals and hashCode; it stays null until setId is called, because no factory
    * overload sets it.
    */
   private Long id;
   
               /**
                * Raw Collection that starts as an empty HashSet, so a new run reports no
                * attachments instead of null; setAttachments stores whatever reference it is
                * given, including null, and element types are unchecked.
                */
               private Collection attachments = new HashSet();

   public Collection getAttachments()
   {
      return attachments;
   }
   public void setAttachments(Collection attachments)
   {
      this.attachments = attachments;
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
   

   
         private DomainValues executionType;

   public DomainValues getExecutionType()
   {
      return executionType;
   }
   public void setExecutionType(DomainValues executionType)
   {
      this.executionType = executionType;
   }
   

               
         private AppUser testedBy;

   public AppUser getTestedBy()
   {
      return testedBy;
   }
   public void setTestedBy(AppUser testedBy)
   {
      this.testedBy = testedBy;
   }
   

   public AppUser getCreatedBy()
   {
      return createdBy;
   }
   public void setCreatedBy(AppUser createdBy)
   {
      this.createdBy = createdBy;
   }
   
         private AppUser createdBy;

   public AppUser getLastModifiedBy()
   {
      return lastModifiedBy;
   }
   public void setLastModifiedBy(AppUser lastModifiedBy)
   {
      this.lastModifiedBy = lastModifiedBy;
   }
   
         private AppUser lastModifiedBy;

   

   
         private CustomFields customFields;

   public CustomFields getCustomFields()
   {
      return customFields;
   }
   public void setCustomFields(CustomFields customFields)
   {
      this.customFields = customFields;
   }
   
         private SetToCaseMap setToCaseMap;

   public SetToCaseMap getSetToCaseMap()
   {
      return setToCaseMap;
   }
   public void setSetToCaseMap(SetToCaseMap setToCaseMap)
   {
      this.setToCaseMap = setToCaseMap;
   }
   
         private DomainValues runType;

   public DomainValues getRunType()
   {
      return runType;
   }
   public void setRunType(DomainValues runType)
   {
      this.runType = runType;
   }
   
         private Dataset dataset;

   public Dataset getDataset()
   {
      return dataset;
   }
   public void setDataset(Dataset dataset)
   {
      this.dataset = dataset;
   }
   
         private Schedule schedule;

   public Schedule getSchedule()
   {
      return schedule;
   }
   public void setSchedule(Schedule schedule)
   {
      this.schedule = schedule;
   }
   
   /**
    * Plain strings with no validation; no factory overload sets them, and their accessors appear
    * further down the class.
    */
   private String targetAppUrl;
   private String browser;
         
         private DomainValues captureType;

   public DomainValues getCaptureType()
   {
      return captureType;
   }
   public void setCaptureType(DomainValues captureType)
   {
      this.captureType = captureType;
   }
   
         private Build build;

   public Build getBuild()
   {
      return build;
   }
   public void setBuild(Build build)
   {
      this.build = build;
   }
   
   public Timestamp getDeletedOn()
   {
      return deletedOn;
   }
   public void setDeletedOn(Timestamp deletedOn)
   {
      this.deletedOn = deletedOn;
   }
   
   /**
    * Deletion timestamp; like deletedBy and deleteFlag it is set only through its own setter,
    * never by the factories.
    */
   private Timestamp deletedOn;
         
         private AppUser deletedBy;

   public AppUser getDeletedBy()
   {
      return deletedBy;
   }
   public void setDeletedBy(AppUser deletedBy)
   {
      this.deletedBy = deletedBy;
   }
   
         private DomainValues scheduleStatus;

   public DomainValues getScheduleStatus()
   {
      return scheduleStatus;
   }
   public void setScheduleStatus(DomainValues scheduleStatus)
   {
      this.scheduleStatus = scheduleStatus;
   }
         private TestConfigurationVersion testConfigurationVersion;

public TestConfigurationVersion getTestConfigurationVersion()
{
   return testConfigurationVersion;
}
public void setTestConfigurationVersion(
      TestConfigurationVersion testConfigurationVersion)
{
   this.testConfigurationVersion = testConfigurationVersion;
}

/**
 * True for the same reference; otherwise the argument must be a TestRun of any subclass whose id
 * equals this one's by Long.equals, while null or a non-TestRun argument fails the instanceof
 * check.
 */
public boolean equals(Object object)
   {
      if (this==object) return true;
      if (!(object instanceof TestRun))
      {
         return false;
      }
      TestRun that = (TestRun) object;
      // Null ids never match, so two new runs with identical fields are unequal and each equals
      // only itself.
      if ((this.id == null) || (that.getId() == null)) return false;
      return (this.id.equals(that.getId()));
   }


   /**
    * The 29 multiplier acts on 0, so the result is just id.hashCode(), for example 42 for id 42L,
    * or 0 for a null id. Equal runs share an id and so share a hash, but the value changes when
    * setId is called, so a run should not get or change its id while held in a hash-based
    * collection.
    */
   public int hashCode()
   {
      int hashCode = 0;
      hashCode = (29*hashCode) + (id == null ? 0 : id.hashCode());
      return hashCode;
   }   
   
   /**
    * This class is for creating a new instance of the entity object.
    *
    *
    */
   public static final class Factory
   {
      /**
       * Returns a TestRunImpl whose fields are all null except attachments, which is an empty
       * HashSet.
       */
      public static TestRun newInstance() 
      {
         return new TestRunImpl();   
      }
      
      
      /**
       * Sets twelve fields and leaves the rest null. Arguments are positional and several share a
       * type (three Timestamp, three AppUser, two DomainValues), so swapped values compile without
       * complaint.
       */
      public static TestRun newInstance(Timestamp startDate, String testRunId, Timestamp lastUpdatedOn, Timestamp createdOn, String pausedStepNo, DomainValues status, DomainValues executionType, AppUser testedBy, AppUser createdBy, AppUser lastModifiedBy, SetToCaseMap setToCaseMap, String comments)
      {
         TestRun entity = new TestRunImpl();
         entity.setStartDate(startDate);
         entity.setTestRunId(testRunId);
         entity.setLastUpdatedOn(lastUpdatedOn);
         entity.setCreatedOn(createdOn);
         entity.setPausedStepNo(pausedStepNo);
         entity.setStatus(status);
         entity.setExecutionType(executionType);
         entity.setTestedBy(testedBy);
         entity.setCreatedBy(createdBy);
         entity.setLastModifiedBy(lastModifiedBy);
         entity.setSetToCaseMap(setToCaseMap);
         entity.setComments(comments);
         return entity;
      }
      
      /**
       * The signature puts captureType and build before scheduleStatus while the setters run in
       * another order, which is harmless because each setter assigns only its own field. Five
       * DomainValues and four Timestamp parameters share the list, with endDate before startDate,
       * so callers must match positions exactly. Still left null: id, deletion fields,
       * targetAppUrl, browser, jobId, testCaseVersion, testConfigurationVersion,
       * executionComments, directRunFlag and runTimeConfiguration.
       */
      public static TestRun newInstance(Timestamp endDate, Timestamp startDate, String testRunId, Timestamp lastUpdatedOn, Timestamp createdOn, String pausedStepNo, DomainValues status, DomainValues executionType, AppUser testedBy, AppUser createdBy, AppUser lastModifiedBy, SetToCaseMap setToCaseMap, DomainValues runType, String comments, Dataset dataset, Schedule schedule, DomainValues captureType, Build build, DomainValues scheduleStatus)
      {
         TestRun entity = new TestRunImpl();
         entity.setEndDate(endDate);
         entity.setStartDate(startDate);
         entity.setTestRunId(testRunId);
         entity.setLastUpdatedOn(lastUpdatedOn);
         entity.setCreatedOn(createdOn);
         entity.setPausedStepNo(pausedStepNo);
         entity.setStatus(status);
         entity.setExecutionType(executionType);
         entity.setTestedBy(testedBy);
         entity.setCreatedBy(createdBy);
         entity.setLastModifiedBy(lastModifiedBy);
         entity.setSetToCaseMap(setToCaseMap);
         entity.setRunType(runType);
         entity.setComments(comments);
         entity.setDataset(dataset);
         entity.setSchedule(schedule);
         entity.setScheduleStatus(scheduleStatus);
         entity.setCaptureType(captureType);
         entity.setBuild(build);
         return entity;
      }
   }
   
   public String getTargetAppUrl()
   {
      return targetAppUrl;
   }
   public String getBrowser()
   {
      return browser;
   }
   public void setTargetAppUrl(String targetAppUrl)
   {
      this.targetAppUrl = targetAppUrl;
   }
   public void setBrowser(String browser)
   {
      this.browser = browser;
   }
   
   /**
    * Separate from executionComments; both factory overloads set this field, while
    * executionComments is reachable only through its setter.
    */
   private String comments;
   public void setComments(String comments)
   {
      this.comments = comments;
   }
   public String getComments()
   {
      return comments;
   }

   
   /**
    * String job identifier, never set by the factories.
    */
   private String jobId;
   
   public String getJobId() 
   {
      return jobId;
   }
   public void setJobId(String jobId)
   {
      this.jobId = jobId;
   }
   

   
   private TestCaseVersion testCaseVersion;
   
   public TestCaseVersion getTestCaseVersion()
   {
      return testCaseVersion;
   }
   public void setTestCaseVersion(TestCaseVersion testCaseVersion)
   {
      this.testCaseVersion = testCaseVersion;
   }
   
   private String executionComments;
   
   public String getExecutionComments() 
   {
      return executionComments;
   }
   public void setExecutionComments(String executionComments)
   {
      this.executionComments = executionComments;
   }
   
   /**
    * Boxed Boolean with three states, true, false or null, and new instances hold null; unboxing
    * the getter's result into a boolean throws NullPointerException while it is null.
    */
   private Boolean directRunFlag;
   
   public Boolean getDirectRunFlag() {
    return directRunFlag;
  }
  public void setDirectRunFlag(Boolean directRunFlag) {
    this.directRunFlag = directRunFlag;
  }
  private RunTimeConfiguration runTimeConfiguration;
  public RunTimeConfiguration getRunTimeConfiguration() {
    return runTimeConfiguration;
  }
  public void setRunTimeConfiguration(RunTimeConfiguration runTimeConfiguration) {
    this.runTimeConfiguration = runTimeConfiguration;
  }
}
