package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.vo.SlippageVO;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import flexjson.JSONSerializer;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class TaskServiceBeanImpl extends TaskServiceBean implements SessionBean {
  
	private final static StestLogger LOGGER = StestLogger.getLogger(TaskServiceBeanImpl.class.getName());

/**
 * Maps one positional result row into a TaskVO. Each read advances counter, so the reads must
 * follow the query's column order exactly. Optional column groups are read only when their
 * condition below holds. Adding, removing or reordering a read shifts every later column.
 */
protected TaskVO formTaskVOForUpdate(Session session, Object taskDataObj[],TaskQueryVO taskQueryVO,UserSettings userSettings) throws ParseException, StestException, Exception{
    
      if(taskDataObj == null){
        throw new IllegalStateException("taskDataObj should not be null");
   }
    
    int counter = 0;
    TaskVO taskVO = new TaskVO();
    boolean isBacklogModuleAvailable = StestUtilities.isFromBacklogModule(session, taskQueryVO.getProjectId());
    taskVO.setIsBacklogModuleAvailable(isBacklogModuleAvailable);
    
    // The value is converted through toString so any numeric column type that prints as an integer
    // works. A null value here throws.
    taskVO.setTaskIdPK(new Long(taskDataObj[counter++].toString())); 
    taskVO.setTaskId((String)taskDataObj[counter++]); 
    taskVO.setSummary((String)taskDataObj[counter++]);
    Timestamp actualStartDate = (Timestamp)taskDataObj[counter++];
    if (actualStartDate != null) {
      taskVO.setActualStartDateString(DateTimeUtilities.formatDateForUser(userSettings, actualStartDate));
    }
    
    Timestamp actualEndDate =(Timestamp)taskDataObj[counter++];
    if (actualEndDate != null) {
      taskVO.setActualEndDateString(DateTimeUtilities.formatDateForUser(userSettings, actualEndDate));
    }
    taskVO.setDeleteFlag((String)taskDataObj[counter++]);
    
    Timestamp plannedStartDate = (Timestamp)taskDataObj[counter++];
    if (plannedStartDate != null) {
      taskVO.setStartDateString(DateTimeUtilities.formatDateForUser(userSettings, plannedStartDate));
    }
    
    Timestamp plannedEndDate = (Timestamp)taskDataObj[counter++];
    if (plannedEndDate != null) {
      taskVO.setEndDateString(DateTimeUtilities.formatDateForUser(userSettings, plannedEndDate));
    }
    
    // Slippage is derived from the planned dates only, and each may be null.
    SlippageVO slippage = com.tcs.stest.alm.util.StestUtilities.getSlippage(plannedStartDate, plannedEndDate, userSettings);
    taskVO.setSlippage(slippage);
    taskVO.setActualEffort((Double)taskDataObj[counter++]);
    taskVO.setActiveFlag((String)taskDataObj[counter++]);    
    taskVO.setPlannedEffort((Double)taskDataObj[counter++]);
    taskVO.setConsumedEffort((Double)taskDataObj[counter++]);
    taskVO.setRemainingEffort((Double)taskDataObj[counter++]);
    
    // Projected effort is consumed plus remaining, falling back to consumed alone, or to planned
    // when nothing is consumed. For example, consumed 4 and remaining 3 gives 7; consumed 4 with
    // null remaining gives 4; null consumed with planned 10 gives 10, and remaining is ignored.
    if(taskVO.getConsumedEffort() == null){
    	taskVO.setProjectedEffort(taskVO.getPlannedEffort());
    }else {
    	 taskVO.setProjectedEffort(taskVO.getConsumedEffort());
    	 if (taskVO.getRemainingEffort() != null) {
    		 taskVO.setProjectedEffort(taskVO.getConsumedEffort() + taskVO.getRemainingEffort());
		}
    }
    
    taskVO.setPercentageCompletion((Integer)taskDataObj[counter++]);
    taskVO.setCreatedOnString(DateTimeUtilities.formatDateForUser(userSettings, (Timestamp)taskDataObj[counter++]));
    taskVO.setLastUpdatedOnString(DateTimeUtilities.formatDateForUser(userSettings, (Timestamp)taskDataObj[counter++]));
    taskVO.setCreatorComments((String)taskDataObj[counter++]);
    taskVO.setClosureComments((String)taskDataObj[counter++]);
    Object customFieldFk = taskDataObj[counter++];
    taskVO.setCustomFieldFk(customFieldFk != null ? new Long(customFieldFk.toString()) : null);
    Object backlogPk = taskDataObj[counter++];
    Long blogPk = backlogPk != null ? new Long(backlogPk.toString()) : null;
   
    taskVO.setBacklogPk(blogPk);
    if(blogPk != null){
    	taskQueryVO.setIsBacklogAvailable(true);
    }else{ 
    	taskQueryVO.setIsBacklogAvailable(false);
    }
    taskVO.setBacklogId((String)taskDataObj[counter++]);  
    
    DomainValueVO taskStatusVO = new DomainValueVO();
    taskStatusVO.setId(new Long(taskDataObj[counter++].toString()));
    taskStatusVO.setDomainValue((String)taskDataObj[counter++]);
    taskStatusVO.setDomainId((String)taskDataObj[counter++]);
    taskVO.setStatus(taskStatusVO);    
    
    taskVO.setCreatedByUserId((String)taskDataObj[counter++]);
    taskVO.setCreatedByUserName((String)taskDataObj[counter++]);
    taskVO.setLastUpdatedByUserId((String)taskDataObj[counter++]);
    taskVO.setLastUpdatedByUserName((String)taskDataObj[counter++]);   
    
    DomainValueVO taskType = new DomainValueVO();
    taskType.setId(new Long(taskDataObj[counter++].toString()));
    taskType.setDomainValue((String)taskDataObj[counter++]);
    taskVO.setTaskType(taskType);
    
    
    // Assignment, phase and release columns are only present in these cases
    if ((taskQueryVO.getIsScheduledBacklog() && isBacklogModuleAvailable) || //Scheduled backlog
        !isBacklogModuleAvailable || // No Backlog module
        !taskQueryVO.getIsBacklogAvailable()
        ) {
      // This group of 13 columns is present only under the condition above. That condition reads
      // getIsBacklogAvailable, which was set from the backlog column just before, so that
      // assignment must stay ahead of it.
      Object assignedTpPkStr = taskDataObj[counter++];
      Long assignedToPk = assignedTpPkStr != null ? new Long(assignedTpPkStr.toString()) : null;
      // A null assignee gives false here; getUserPK itself must be non-null.
      taskVO.setAssignedToMe(taskQueryVO.getUserPK().equals(assignedToPk));
      
      // The current time is formatted only in this branch, so CurrentString stays unset otherwise.
      taskVO.setCurrentString(DateTimeUtilities.formatDateForUser(userSettings, new Timestamp(new Date().getTime())));
      taskVO.setAssignedToUserId((String)taskDataObj[counter++]);
      taskVO.setAssignedToUserName((String)taskDataObj[counter++]);
      
      Object phaseIdStr = taskDataObj[counter++];
      taskVO.setPhaseId(phaseIdStr != null ? new Long(phaseIdStr.toString()) : null);
      taskVO.setPhaseName((String)taskDataObj[counter++]);
    
      Object relIdStr = taskDataObj[counter++];
      taskVO.setReleaseId(relIdStr != null ? new Long(relIdStr.toString()) : null);
      taskVO.setReleaseName((String)taskDataObj[counter++]);
      
      String phaseStateType = (String)taskDataObj[counter++];
      // Only the state "B" counts as baselined; null or any other value gives false.
      taskVO.setIsPhaseBaselined("B".equals(phaseStateType));
      
      Timestamp phaseActualStartDate = (Timestamp)taskDataObj[counter++];
      Timestamp phaseActualEndDate =(Timestamp)taskDataObj[counter++];
      if (phaseActualStartDate != null) {
    	taskVO.setPhaseActualStartDateString(DateTimeUtilities.formatDateForUser(userSettings, phaseActualStartDate));
      }
      
      if (phaseActualEndDate != null) {
        taskVO.setPhaseActualEndDateString(DateTimeUtilities.formatDateForUser(userSettings, phaseActualEndDate));
      }
      
      Timestamp phasePlannedStartDate = (Timestamp)taskDataObj[counter++];
      Timestamp phasePlannedEndDate =(Timestamp)taskDataObj[counter++];
      if (phasePlannedStartDate != null) {
    	taskVO.setPhasePlannedStartDateString(DateTimeUtilities.formatDateForUser(userSettings, phasePlannedStartDate));
      }
      
      if (phasePlannedEndDate != null) {
        taskVO.setPhasePlannedEndDateString(DateTimeUtilities.formatDateForUser(userSettings, phasePlannedEndDate));
      }
      
      // Boolean parses only "true" (any case) as true. A null column throws on toString.
      boolean isPhaseDeleted = new Boolean(taskDataObj[counter++].toString());
      taskVO.setPhaseDeleted(isPhaseDeleted);
    }
    
    // This group of 8 activity columns is present when any of these five filters is set. It must
    // be read before the test-set and requirement groups, which follow it in the row.
    if (taskQueryVO.getArtifactGroup2ReqMapId() != null || taskQueryVO.getArtifactGroupId() != null || taskQueryVO.getActivityId() != null || taskQueryVO.getSetId() != null
        || taskQueryVO.getSetToCaseMapId() != null) {
      taskVO.setActivityId(new Long(taskDataObj[counter++].toString()));
      taskVO.setActivityName((String)taskDataObj[counter++]);
      Timestamp activityPlannedStartDate = (Timestamp)taskDataObj[counter++];
      if (activityPlannedStartDate != null) {
        taskVO.setActivityPlannedStartDateString(DateTimeUtilities.formatDateForUser(userSettings, activityPlannedStartDate));
      }
      
      Timestamp activityPlannedEndDate = (Timestamp)taskDataObj[counter++];
      if (activityPlannedEndDate != null) {
        taskVO.setActivityPlannedEndDateString(DateTimeUtilities.formatDateForUser(userSettings, activityPlannedEndDate));
      }
      
      boolean isActivityDeleted = new Boolean(taskDataObj[counter++].toString());
      taskVO.setActivityDeleted(isActivityDeleted);
      
      // The state column is still read so that the later positions stay aligned.
      String activityStateType = (String)taskDataObj[counter++];
      
      Timestamp activityActualStartDate = (Timestamp)taskDataObj[counter++];
      if (activityActualStartDate != null) {
        taskVO.setActivityActualStartDateString(DateTimeUtilities.formatDateForUser(userSettings, activityActualStartDate));
      }
      
      Timestamp activityActualEndDate = (Timestamp)taskDataObj[counter++];
      if (activityActualEndDate != null) {
        taskVO.setActivityActualEndDateString(DateTimeUtilities.formatDateForUser(userSettings, activityActualEndDate));
      }
     
    }
    
    // This group of 8 test-set columns is present only for set-based queries.
    if (taskQueryVO.getSetId() != null || taskQueryVO.getSetToCaseMapId() != null) {
      taskVO.setTestCaseId((String)taskDataObj[counter++]);
      if (taskVO.getTestCaseId() != null) {
    	taskVO.setTestingTask(true);
      }

      taskVO.setTestSuiteId(new Long(taskDataObj[counter++].toString()));
      taskVO.setTestSuiteName((String)taskDataObj[counter++]);
      
      taskVO.setBaselineId((String)taskDataObj[counter++]);
      
      Object tCaseVerIdStr = taskDataObj[counter++];
      Object tstepIdStr = taskDataObj[counter++];
      taskVO.setTestCaseVersionId(tCaseVerIdStr != null ? new Long(tCaseVerIdStr.toString()) : null);
      taskVO.setTestStepId(tstepIdStr != null ? new Long(tstepIdStr.toString()) : null);
      
      boolean isTestSetDeleted = new Boolean(taskDataObj[counter++].toString());
      // The test-deleted column is a "Y"/"N" style string matched case-insensitively, while the
      // set flag above goes through Boolean and is true only for "true".
      boolean isTestDeleted = "Y".equalsIgnoreCase(((String)taskDataObj[counter++]));   
      taskVO.setTestSetDeleted(isTestSetDeleted);
      taskVO.setTestDeleted(isTestDeleted);
      
    }
    
    // These requirement columns are read in two parts: five here, and the two deleted flags after
    // the lookups below, which consume no row columns.
    if (taskQueryVO.getArtifactGroup2ReqMapId() != null || taskQueryVO.getArtifactGroupId() != null) {
      Object reqVersionIdStr = taskDataObj[counter++];
      taskVO.setReqVersionId(reqVersionIdStr != null ? new Long(reqVersionIdStr.toString()) : null);
      
      taskVO.setReqId((String)taskDataObj[counter++]);
      
      taskVO.setArtifactGroupId(new Long(taskDataObj[counter++].toString()));
      taskVO.setArtifactGroupName((String)taskDataObj[counter++]);
      
      Object reqBaselineIdStr = taskDataObj[counter++];
      taskVO.setReqBaselineId(reqBaselineIdStr != null ? new Long(reqBaselineIdStr.toString()) : null);
      
      //providing baseline name.
      HashSet<Long> testCaseVersionIdSet = new HashSet<Long>();
      testCaseVersionIdSet.add(taskVO.getTestCaseVersionId());
      
  	  HashMap<Long,StringBuffer> testCaseVersionIdToBaselineNameCsv = TestCaseServiceBeanImpl.getBaselineNameCsvForTestCaseVersionId(session, testCaseVersionIdSet);
  	  // When the lookup returns null, BaselineNameCSV is left unset.
  	  if(testCaseVersionIdToBaselineNameCsv != null){
  		StringBuffer baselineNameCsv = testCaseVersionIdToBaselineNameCsv.get(taskVO.getTestCaseVersionId());
  		taskVO.setBaselineNameCSV(baselineNameCsv != null ? baselineNameCsv.toString() : null);
  	  }
  	  
  	  Double totalConsumedEffort = TaskFactory.getTotalConsumedEffort(session,taskVO.getTaskIdPK());
  	  taskVO.setTotalConsumedEffort(totalConsumedEffort);
  	  Double lastRemainingEffort = TaskFactory.getLastRemainingEffort(session,taskVO.getTaskIdPK());
  	  taskVO.setLastRemainingEffort(lastRemainingEffort);
  	  
      boolean isReqDeleted = new Boolean(taskDataObj[counter++].toString());    
      boolean isArtifactGroupDeleted = new Boolean(taskDataObj[counter++].toString());
      taskVO.setReqDeleted(isReqDeleted);
      taskVO.setArtifactGroupDeleted(isArtifactGroupDeleted);
    } 
    // The serialization runs on every call, because the argument is built before the logger is
    // invoked.
    LOGGER.debug("new JSONSerializer().serialize(errors) : " + new JSONSerializer().serialize(taskVO));
    return taskVO;
  }
  
  /**
   * Returns the releaseID vs releaseHierarchy data map for all the releaseIds_passed_by_user.
   */
  public static HashMap<Long, ArrayList<HashMap<String, String>>> getReleaseHierarchyListForEachRelease(Session session,
                                                                                                        HashSet<Long> releaseIdSet, Long userPk, UserSettings userSettings) throws Exception {
    // The result stays null, not empty, when the id set is null or empty or the query returns no
    // rows. Callers must handle null.
    HashMap<Long, ArrayList<HashMap<String, String>>> releaseIdToReleaseHierarchyList = null;
    if (releaseIdSet != null && !releaseIdSet.isEmpty()) {
      List releaseHierarchyList = ReleaseFactory.getParentToLeafLevelReleasesDetailsByLeafLevelReleaseIds(session, releaseIdSet);
      if (releaseHierarchyList != null && !releaseHierarchyList.isEmpty()) {
        //Initialize memory for HashMap
        releaseIdToReleaseHierarchyList = new HashMap<Long, ArrayList<HashMap<String, String>>>(releaseIdSet.size());
        
        LOGGER.debug(":@releaseHierarchyList_size : " + releaseHierarchyList.size());
        
        Object[] record = null;
        Long passedReleaseId = null;
        String releaseHierarchySequence = null;
        String releaseName = null;
        String releaseId = null;
        String releaseHierarchyName = null; //Release Hierarchy Name.
        Timestamp releaseStartDate = null;
        Timestamp releaseEndDate = null;
        ArrayList<HashMap<String, String>> releaseHierarchyMapsListOfEachRelease = null;
        // Each row is one hierarchy level for one requested release. Columns are: 0 requested
        // release id, 1 sequence, 2 name, 3 level id, 4 level type name, 5 start, 6 end. Columns 0
        // to 4 must be non-null.
        for (int i = 0; i < releaseHierarchyList.size(); i++) {
          record = (Object[])releaseHierarchyList.get(i);
          passedReleaseId = new Long(record[0].toString());
          releaseHierarchySequence = record[1].toString();
          releaseName = record[2].toString();
          releaseId = record[3].toString();
          releaseHierarchyName = record[4].toString();
          releaseStartDate = (Timestamp)record[5];
          releaseEndDate = (Timestamp)record[6];
          
          // Rows are grouped by requested release id, so levels keep the query's row order within
          // each list. For example, rows (5, root) and (5, leaf) give 5 -> [root map, leaf map].
          releaseHierarchyMapsListOfEachRelease = releaseIdToReleaseHierarchyList.get(passedReleaseId);
          if (releaseHierarchyMapsListOfEachRelease == null) {
            releaseHierarchyMapsListOfEachRelease = new ArrayList<HashMap<String, String>>();
            releaseIdToReleaseHierarchyList.put(passedReleaseId, releaseHierarchyMapsListOfEachRelease);
          }
          
          
          HashMap<String, String> releaseHierarchyLevelMap = new HashMap<String, String>();
          releaseHierarchyLevelMap.put("type", releaseHierarchyName);
          releaseHierarchyLevelMap.put("id", releaseId);
          releaseHierarchyLevelMap.put("name", releaseName);
          releaseHierarchyLevelMap.put("sequence", releaseHierarchySequence);
          
          // The startdate and enddate keys are omitted, not set to null, when the dates are
          // absent.
          if (releaseStartDate != null) {
            releaseHierarchyLevelMap.put("startdate", DateTimeUtilities.formatDateForUser(userSettings, releaseStartDate));
          }
          
          if (releaseEndDate != null) {
            releaseHierarchyLevelMap.put("enddate", DateTimeUtilities.formatDateForUser(userSettings, releaseEndDate));
          }
          
          releaseHierarchyMapsListOfEachRelease.add(releaseHierarchyLevelMap);        
        }
      }
    }
    return releaseIdToReleaseHierarchyList;
  }
  
}
