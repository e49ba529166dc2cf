package com.tcs.stest.alm.service;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

public class TaskServiceBeanImpl extends TaskServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(TaskServiceBeanImpl.class.getName());
    
    /**
     * Builds TaskVOs from the inbox query rows and collects the task and
     * test step primary keys into the given sets.
     */
    private ArrayList<TaskVO> getTaskVOListForInbox(List tasksList,
                                                    TaskQueryVO taskQueryVO,
                                                    CustomFieldsQueryManager customFieldsQueryManager,
                                                    UserSettings userSettings,
                                                    HashSet<Long> taskPkSet,
                                                    HashSet<Long> testStepPkSet) throws StestException,
                                                                                        Exception  {
        Map customFieldConfigVOMap = null;
        TaskVO taskVO = null;
        // A null list is a caller error. An empty list returns a new empty list and leaves both
        // sets untouched.
        if (tasksList == null) {
            throw new IllegalStateException("tasksList should not be null");
            
        }
        if (tasksList.isEmpty()) {
            return new ArrayList();
            
        }
        Long taskPk  = null;
        String taskId= null;
        String summary =null;
        Timestamp createdOn = null;
        Timestamp lastUpdatedOn =null;
        String createdOnString = null;
        String lastUpdatedOnString = null;
        String activeFlag = null;
        boolean isClaimed = false;
        Timestamp plannedStartDate = null;
        Timestamp plannedEndDate = null;
        Timestamp actualStartDate =null;
        Timestamp actualEndDate =null;
        String plannedStartDateString =null;
        String plannedEndDateString =null;
        String actualStartDateString = null;
        String actualEndDateString = null;
        String creatorComments = null;
        String closureComments = null;
        Double plannedEffort = null;
        Double consumedEffort =null;
        Double remainingEffort = null;
        Double actualEffort = null;
        Integer percentageCompletion= null;
        Long dependsOnTaskPk = null;
        Long testStepId  = null;
        Long backlogPk   = null;
        Long setToCaseMapId  =null;
        Long artifactGroup2ReqMapId =null;
        Long statusId =null;
        String statusDomainValue =null;
        String statusDomainId = null;
        String statusColorCode =null;
        Long typeId =null;
        String typeDomainValue =null;
        String typeDomainId =null;
        String typeColorCode =null;
        
        String createdByUserId =null;
        String createdByUserName =null;
        String lastUpdatedByUserId =null;
        String lastUpdatedByUserName =null;
        
        Map customFieldDataVOMap = null;
        
        Long assignedToUserPk =null;
        String assignedToUserId =null;
        String assignedToUserName =null;
        
        String backlogId =null;
        String backlogSummary =null;
        
        //Test
        Long testVersionId = null;
        String testName  = null;
        Integer testVersionManualStepCount = null;
        Integer testVersionAutoStepCount   = null;
        Long testPk =null;
        String testId   = null;
        Long testSuiteId = null;
        String testSuiteName = null;
        String testVersionCaseTypeDomainValue = null;
        String testVersionCaseTypeDomainId = null;
        String testVersionAutoScriptTypeDomainValue =null;
        String testVersionAutoScriptTypeDomainId =null;
        String testTypeDomainId = null;
        Long   testConfigurationVersionId = null;
        
        //Requirement
        Long reqVersionId =null;
        String reqName = null;
        Long reqPk = null;
        String reqId = null;
        
        //ArtifactGroup
        Long artifactGroupId = null;
        String artifactGroupName = null;
        
        //BaseLine
        Long baselinePk = null;
        String baselineId = null;
        String baselineName = null;
        
        //Activity Build
        Long activityBuildId = null;
        String activityBuildName = null;
        
        //Activity
        Long activityId = null;
        String activityName = null;
        Timestamp activityPlannedStartDate = null;
        Timestamp activityPlannedEndDate = null;
        Timestamp activityActualStartDate =null;
        Timestamp activityActualEndDate =null;
        String activityPlannedStartDateString =null;
        String activityPlannedEndDateString =null;
        String activityActualStartDateString = null;
        String activityActualEndDateString = null;
        String activityStatusType = null;
        
//        Phase and Release
        Timestamp phasePlannedStartDate = null;
        Timestamp phasePlannedEndDate = null;
        Timestamp phaseActualStartDate =null;
        Timestamp phaseActualEndDate =null;
        String phasePlannedStartDateString =null;
        String phasePlannedEndDateString =null;
        String phaseActualStartDateString = null;
        String phaseActualEndDateString = null;
        String phaseStatusType = null;
        Long phaseId = null;
        String phaseName = null; 
        
        Long releaseId = null;
        String releaseName = null;
        
        //test run count
        Long testRunByUserCount = null;
        
        Double projectedEffort;
        
        DomainValueVO statusVO =null;
        DomainValueVO typeVO =null;
        int index =0;
        int size = tasksList.size();
        Object[] row =null;
        Iterator iterator = tasksList.iterator();
        ArrayList<TaskVO> taskVOList = new ArrayList(size);
        while (iterator.hasNext()) {
          // Every field is reset per row because most are assigned only when their column or
          // timestamp is non-null. The mode-specific ones are not read at all in the other mode.
          // Without the reset, values from the previous task would leak into this one.
          index =0;
          taskPk  = null;
          taskId= null;
          summary =null;
          createdOn = null;
          lastUpdatedOn =null;
          createdOnString = null;
          lastUpdatedOnString = null;
          activeFlag = null;
          isClaimed = false;
          plannedStartDate = null;
          plannedEndDate = null;
          actualStartDate =null;
          actualEndDate =null;
          plannedStartDateString =null;
          plannedEndDateString =null;
          actualStartDateString = null;
          actualEndDateString = null;
          creatorComments = null;
          closureComments = null;
          plannedEffort = null;
          consumedEffort =null;
          remainingEffort = null;
          actualEffort = null;
          projectedEffort = null;
          percentageCompletion= null;
          dependsOnTaskPk = null;
          testStepId  = null;
          backlogPk   = null;
          setToCaseMapId  =null;
          artifactGroup2ReqMapId =null;
          statusId =null;
          statusDomainValue =null;
          statusDomainId = null;
          statusColorCode =null;
          typeId =null;
          typeDomainValue =null;
          typeDomainId =null;
          typeColorCode =null;
          
          createdByUserId =null;
          createdByUserName =null;
          lastUpdatedByUserId =null;
          lastUpdatedByUserName =null;
          
          customFieldDataVOMap = null;
          
          assignedToUserPk =null;
          assignedToUserId =null;
          assignedToUserName =null;
          
          backlogId =null;
          backlogSummary =null;
          
          //Test
          testVersionId = null;
          testName  = null;
          testVersionManualStepCount = null;
          testVersionAutoStepCount   = null;
          testPk =null;
          testId   = null;
          testSuiteId = null;
          testSuiteName = null;
          testVersionCaseTypeDomainValue = null;
          testVersionCaseTypeDomainId = null;
          testVersionAutoScriptTypeDomainValue =null;
          testVersionAutoScriptTypeDomainId =null;
          testTypeDomainId = null;
          testConfigurationVersionId = null;
          
          //Requirement
          reqVersionId =null;
          reqName = null;
          reqPk = null;
          reqId = null;
          
          //ArtifactGroup
          artifactGroupId = null;
          artifactGroupName = null;
          
          //BaseLine
          baselinePk = null;
          baselineId = null;
          baselineName = null;
          
          //Activity Build
          activityBuildId = null;
          activityBuildName = null;
          
          //Activity
          activityId = null;
          activityName = null;
          activityPlannedStartDate = null;
          activityPlannedEndDate = null;
          activityActualStartDate =null;
          activityActualEndDate =null;
          activityPlannedStartDateString =null;
          activityPlannedEndDateString =null;
          activityActualStartDateString = null;
          activityActualEndDateString = null;
          activityStatusType = null;
          
//        Phase and Release
          phasePlannedStartDate = null;
          phasePlannedEndDate = null;
          phaseActualStartDate =null;
          phaseActualEndDate =null;
          phasePlannedStartDateString =null;
          phasePlannedEndDateString =null;
          phaseActualStartDateString = null;
          phaseActualEndDateString = null;
          phaseStatusType = null;
          phaseId = null;
          phaseName = null; 
          
          releaseId = null;
          releaseName = null;
          
          //test run count
        
          testRunByUserCount = null;
          statusVO =null;
          typeVO =null;
          
          row = (Object[])iterator.next();

          // Columns are read strictly by position, so their order must match the inbox query's
          // select list exactly. The fixed prefix runs from row[0] to row[34]. taskPk, taskId and
          // summary must be non-null, or toString throws a NullPointerException.
          taskPk  =new Long(row[index++].toString());
          taskId= row[index++].toString();
          summary =row[index++].toString();
          createdOn = (Timestamp)row[index++];
          if (createdOn !=null) {
             createdOnString = DateTimeUtilities.formatDateForUser(userSettings,
                                                                   createdOn);
           };
           
          lastUpdatedOn = (Timestamp)row[index++];
          if (lastUpdatedOn !=null) {
              lastUpdatedOnString = DateTimeUtilities.formatDateForUser(userSettings,
                                                                    lastUpdatedOn);
          };
           
          
          
          // activeFlag reads row[5] without advancing. Each following "row[++index]" first moves
          // to the next column, so after such a run index still sits on the last column read. An
          // explicit index++, as on the next line, is needed before any "row[index++]" read.
          activeFlag = row[index]!=null?row[index].toString() :null;
         
          // Parsing the text as a Boolean gives true only for "true" in any letter case. Any other
          // non-null value, such as "1", gives false.
          isClaimed = row[++index]!=null? (new Boolean(row[index].toString())).booleanValue():false;
          index++;
          
          // Timestamp columns must hold a Timestamp or null, otherwise the cast throws
          // ClassCastException. Display strings are formatted with the user's settings only for
          // non-null values.
          plannedStartDate = (Timestamp)row[index++];
          if (plannedStartDate !=null) {
          plannedStartDateString =
           DateTimeUtilities.formatDateForUser(userSettings,
                                               plannedStartDate);
          };
          
          plannedEndDate = (Timestamp)row[index++];
          if (plannedEndDate!=null) {
            plannedEndDateString =
             DateTimeUtilities.formatDateForUser(userSettings,
                                                 plannedEndDate);
          };
         
          actualStartDate =  row[index] ==null?null:(Timestamp)row[index];
          index++;
          
          if (actualStartDate!=null) {
            actualStartDateString =
             DateTimeUtilities.formatDateForUser(userSettings,
                                                 actualStartDate);
          };
        
          actualEndDate = row[index] ==null?null:(Timestamp)row[index];
          index++;
          if (actualEndDate!=null) {
            actualEndDateString =
             DateTimeUtilities.formatDateForUser(userSettings,
                                                 actualEndDate);
          };
          
          
          
          creatorComments= row[index]!=null?row[index].toString():null;
         
          closureComments = row[++index]!=null?row[index].toString():null;
          // Numeric columns are parsed from their text, so any numeric column type works.
          // Non-numeric text throws NumberFormatException.
          plannedEffort   = row[++index]!=null?new Double(row[index].toString()):null;
        
          consumedEffort  = row[++index]!=null?new Double(row[index].toString()):null;
         
          remainingEffort =row[++index]!=null? new Double(row[index].toString()):null;
        
          actualEffort  = row[++index]!=null?new Double(row[index].toString()):null;
         
         
          percentageCompletion  = row[++index]!=null?new Integer(row[index].toString()):null;
        
          dependsOnTaskPk = row[++index]!=null?new Long(row[index].toString()):null;
         
          testStepId  = row[++index]!=null?new Long(row[index].toString()):null;
       
          backlogPk   = row[++index]!=null?new Long(row[index].toString()):null;
          
          setToCaseMapId  = row[++index]!=null?new Long(row[index].toString()):null;
         
          artifactGroup2ReqMapId =row[++index]!=null? new Long(row[index].toString()):null;
          
          
          
          //Status
          index ++;
          // The preceding index++ moves past artifactGroup2ReqMapId at row[22], so status starts
          // at row[23]. The id and domain value columns are read without a null check and must
          // never be null. The same holds for the type and user columns below.
          statusId = new Long(row[index++].toString());
          statusDomainValue = row[index++].toString();
          statusDomainId = row[index]!=null?row[index].toString():null;
          statusColorCode  = row[++index]!=null? row[index].toString():null;
          index ++;
          
          
          //Type
          typeId = new Long(row[index++].toString());
          typeDomainValue = row[index++].toString();
          typeDomainId = row[index]!=null?row[index].toString():null;
          typeColorCode  = row[++index]!=null?row[index].toString():null;
          index ++;
          
          
          createdByUserId =row[index++].toString();
          createdByUserName =row[index++].toString();
          lastUpdatedByUserId =row[index++].toString();
          lastUpdatedByUserName =row[index++].toString();
           
          // Custom field values start at row[35]. getCustomResultMap reads from that position, and
          // the skip below must cover exactly as many columns, or every later field shifts.
          // Example: with 2 custom columns, assignedToUserPk is row[37] and the mode-specific
          // columns start at row[40].
          customFieldDataVOMap = customFieldsQueryManager.getCustomResultMap(row,
                                                                             index);
          // skip the custom field columns
          index = index + taskQueryVO.getCustomFieldQuery().getNoOfColumns();
          assignedToUserPk  = row[index]!=null?new Long(row[index].toString()):null;
          assignedToUserId = row[++index]!=null?row[index].toString():null;
          assignedToUserName  = row[++index]!=null?row[index].toString():null;
          
          // This moves past assignedToUserName at row[37+N], so the mode-specific block starts at
          // row[38+N].
          index++;
          // This flag must match how the query was built: the backlog layout has 2 columns here
          // and the other layout has 33. With N custom columns, the phase and release block then
          // starts at row[40+N] or row[71+N], making rows 49+N or 80+N wide.
          if(taskQueryVO.getIsBacklogModuleAvailable()){

            backlogId =row[index] !=null?row[index].toString():null;
            
            backlogSummary =row[++index] !=null?row[index].toString():null;
            
            index ++;
            
          }else{

            // This branch reads row[38+N] through row[70+N], and the index++ at its end leaves
            // index at row[71+N].
            testVersionId =row[index] !=null? new Long(row[index].toString()):null;
            testName =row[++index] !=null?row[index].toString():null;
            testVersionManualStepCount =row[++index] !=null?new Integer(row[index].toString()):null;
            testVersionAutoStepCount =row[++index] !=null?new Integer(row[index].toString()):null;
            
            
            testPk =row[++index] !=null? new Long(row[index].toString()):null;
            testId =row[++index] !=null?row[index].toString():null;
            testSuiteId =row[++index] !=null?new Long(row[index].toString()):null;
            testSuiteName =row[++index] !=null?row[index].toString():null;
            testVersionCaseTypeDomainValue =row[++index] !=null?row[index].toString():null;
            testVersionCaseTypeDomainId =row[++index] !=null?row[index].toString():null;
            testVersionAutoScriptTypeDomainValue =row[++index] !=null?row[index].toString():null;
            testVersionAutoScriptTypeDomainId =row[++index] !=null?row[index].toString():null;
            
            testTypeDomainId = row[++index] !=null?row[index].toString():null;
            testConfigurationVersionId =row[++index] !=null? new Long(row[index].toString()):null;
            
            
            //Requirement
            reqVersionId =row[++index] !=null?new Long(row[index].toString()):null;
            reqName =row[++index] !=null?row[index].toString():null;
            reqPk =row[++index] !=null?new Long(row[index].toString()):null;
            reqId =row[++index] !=null?row[index].toString():null;
            
            artifactGroupId =row[++index] !=null?new Long(row[index].toString()):null;
            artifactGroupName =row[++index] !=null?row[index].toString():null;
            
            //BaseLine
            baselinePk =row[++index] !=null?new Long(row[index].toString()):null;
            baselineId =row[++index] !=null?row[index].toString():null;
            baselineName =row[++index] !=null?row[index].toString():null;

            //Activity Build
            activityBuildId =row[++index] !=null?new Long(row[index].toString()):null;
            activityBuildName =row[++index] !=null?row[index].toString():null;
            
            //Activity
            activityId =row[++index] !=null?new Long(row[index].toString()):null;
            activityName =row[++index] !=null?row[index].toString():null;
            activityPlannedStartDate = row[++index] ==null?null:(Timestamp)row[index];
            index++;
            if (activityPlannedStartDate!=null) {
              activityPlannedStartDateString =
               DateTimeUtilities.formatDateForUser(userSettings,
                                                   activityPlannedStartDate);
            };
            activityPlannedEndDate = row[index] ==null?null:(Timestamp)row[index];
            index++;
            if (activityPlannedEndDate!=null) {
              activityPlannedEndDateString =
               DateTimeUtilities.formatDateForUser(userSettings,
                                                   activityPlannedEndDate);
            };

            activityActualStartDate = row[index] ==null?null:(Timestamp)row[index];
            index++;
            if (activityActualStartDate!=null) {
              activityActualStartDateString =
               DateTimeUtilities.formatDateForUser(userSettings,
                                                   activityActualStartDate);
            };

            activityActualEndDate = row[index] ==null?null:(Timestamp)row[index];
            index++;
            if (activityActualEndDate!=null) {
              activityActualEndDateString =
               DateTimeUtilities.formatDateForUser(userSettings,
                                                   activityActualEndDate);
            };
            
            activityStatusType =row[index] !=null?row[index].toString():null;
            
            testRunByUserCount =row[++index] !=null?new Long(row[index].toString()):null;
            
            index ++ ;
           
          };

          // The phase and release columns are read in both modes and always follow the
          // mode-specific block.
          phasePlannedStartDate = row[index] ==null?null:(Timestamp)row[index];
          index++;
          if (phasePlannedStartDate!=null) {
            phasePlannedStartDateString =
             DateTimeUtilities.formatDateForUser(userSettings,
                                                 phasePlannedStartDate);
          };
          phasePlannedEndDate = row[index] ==null?null:(Timestamp)row[index];
          index++;
          if (phasePlannedEndDate!=null) {
            phasePlannedEndDateString =
             DateTimeUtilities.formatDateForUser(userSettings,
                                                 phasePlannedEndDate);
          };

          phaseActualStartDate = row[index] ==null?null:(Timestamp)row[index];
          index++;
          if (phaseActualStartDate!=null) {
            phaseActualStartDateString =
             DateTimeUtilities.formatDateForUser(userSettings,
                                                 phaseActualStartDate);
          };
          phaseActualEndDate = row[index] ==null?null:(Timestamp)row[index];
          index++;
          if (phaseActualEndDate!=null) {
            phaseActualEndDateString =
             DateTimeUtilities.formatDateForUser(userSettings,
                                                 phaseActualEndDate);
          };
          phaseStatusType =row[index] !=null?row[index].toString():null;
          
          phaseId =row[++index] !=null?new Long(row[index].toString()):null;
          phaseName =row[++index] !=null?row[index].toString():null;
          
          releaseId =row[++index] !=null?new Long(row[index].toString()):null;
          releaseName =row[++index] !=null?row[index].toString():null;
          
          index ++;
    
          
          
          taskVO = new TaskVO();
          taskVO.setTaskIdPK(taskPk);
          taskVO.setTaskId(taskId);
          taskVO.setSummary(summary);
          
          taskVO.setCreatedOnString(createdOnString);
          taskVO.setLastUpdatedOnString(lastUpdatedOnString);
          taskVO.setActiveFlag(activeFlag);

          taskVO.setStartDateString(plannedStartDateString);
          taskVO.setEndDateString(plannedEndDateString);
            
          // Slippage is derived from the planned dates only, not the actual ones.
          taskVO.setSlippage(com.tcs.stest.alm.util.StestUtilities.getSlippage(plannedStartDate,
                                                                                  plannedEndDate,
                                                                                  userSettings));
          
          taskVO.setActualStartDateString(actualStartDateString);
          taskVO.setActualEndDateString(actualEndDateString);
        
          taskVO.setCreatorComments(creatorComments);
          taskVO.setClosureComments(closureComments);
        
          
          taskVO.setPlannedEffort(plannedEffort);
          taskVO.setConsumedEffort(consumedEffort);
          taskVO.setRemainingEffort(remainingEffort);
          taskVO.setActualEffort(actualEffort);
          
          // When consumed is known, projected effort is consumed plus remaining, or consumed alone
          // if remaining is null. Otherwise it is planned, and remaining is ignored. Example:
          // consumed 3.0 and remaining 2.5 give 5.5, while consumed null and planned 8.0 give 8.0.
          projectedEffort = null;
          if(consumedEffort ==null){
            projectedEffort = plannedEffort;
          }else{
            projectedEffort = consumedEffort;
            if(remainingEffort != null){
              projectedEffort = consumedEffort+remainingEffort;
            }
          };

          taskVO.setProjectedEffort(projectedEffort);
          
          taskVO.setPercentageCompletion(percentageCompletion);
        
          statusVO = new DomainValueVO();
          statusVO.setId(statusId);
          statusVO.setDomainValue(statusDomainValue);
          statusVO.setDomainId(statusDomainId);
          statusVO.setColorCode(statusColorCode);
          
          taskVO.setStatus(statusVO);
          
          typeVO = new DomainValueVO();
          typeVO.setId(typeId);
          typeVO.setDomainValue(typeDomainValue);
          typeVO.setDomainId(typeDomainId);
          typeVO.setColorCode(typeColorCode);
          
          taskVO.setTaskType(typeVO);
          
          taskVO.setCreatedByUserId(createdByUserId);
          taskVO.setCreatedByUserName(createdByUserName);
          taskVO.setLastUpdatedByUserId(lastUpdatedByUserId);
          taskVO.setLastUpdatedByUserName(lastUpdatedByUserName);
          
          taskVO.setCustomFieldDataVOMap(customFieldDataVOMap);

          taskVO.setAssignedToUserId(assignedToUserId);
          taskVO.setAssignedToUserName(assignedToUserName);
          // An unassigned task gives false, since equals with a null argument returns false.
          // getUserPK() itself must not return null here.
          taskVO.setAssignedToMe(taskQueryVO.getUserPK().equals(assignedToUserPk));
            
          // isClaimed is read for every row but copied only in backlog mode. The backlog fields
          // are copied only when backlogPk at row[20] is non-null, although backlogId and
          // backlogSummary come from the later backlog columns.
          if(taskQueryVO.getIsBacklogModuleAvailable()){

            taskVO.setIsBacklogModuleAvailable(taskQueryVO.getIsBacklogModuleAvailable());
            
            taskVO.setIsClaimed(isClaimed);

            if(backlogPk !=null){
              taskVO.setBacklogPk(backlogPk);
              taskVO.setBacklogId(backlogId);
              taskVO.setBacklogSummary(backlogSummary);
            };

          }else{
            // dependsOnTaskPk, testStepId and setToCaseMapId are read from the fixed prefix in
            // every mode. They are copied onto the VO only when the task has a test version.
            if(testVersionId !=null){
              taskVO.setTestCaseVersionId(testVersionId);
              taskVO.setTestCaseName(testName);
              taskVO.setManualStepCount(testVersionManualStepCount);
              taskVO.setAutoStepCount(testVersionAutoStepCount);
              taskVO.setTestCasePk(testPk);
              taskVO.setTestCaseId(testId);
              taskVO.setTestCaseType(testVersionCaseTypeDomainValue);
              taskVO.setTestCaseTypeId(testVersionCaseTypeDomainId);
              taskVO.setAutomationTypeDV(testVersionAutoScriptTypeDomainValue);
              taskVO.setAutoType(testVersionAutoScriptTypeDomainId);
              taskVO.setTestCaseEntityType(testTypeDomainId);
              taskVO.setConfigId(testConfigurationVersionId);
              
              taskVO.setDependsOnTaskPk(dependsOnTaskPk);
              taskVO.setTestStepId(testStepId);
            
              taskVO.setSetToCaseMapId(setToCaseMapId);
              
              taskVO.setTestSuiteId(testSuiteId);
              taskVO.setTestSuiteName(testSuiteName);
              LOGGER.debug(("testRunByUserCount->>>> : "+testRunByUserCount)); 
              taskVO.setTestRunByUserCount(testRunByUserCount);
              
            };
            
            // artifactGroup2ReqMapId comes from row[22] but is copied only when a requirement
            // version is present.
            if(reqVersionId !=null){
              taskVO.setReqVersionId(reqVersionId);
              taskVO.setReqName(reqName);
              taskVO.setRequirementPk(reqPk);
              taskVO.setReqId(reqId);
              
              taskVO.setArtifactGroup2ReqMapId(artifactGroup2ReqMapId);
              taskVO.setArtifactGroupId(artifactGroupId);
              taskVO.setArtifactGroupName(artifactGroupName);
            };

            //Always set baseline info
            
            taskVO.setBaselinePk(baselinePk);
            taskVO.setBaselineId(baselineId);
            taskVO.setBaselineName(baselineName);
          
            taskVO.setActivityBuildId(activityBuildId);
            taskVO.setActivityBuildName(activityBuildName);
          
            taskVO.setActivityId(activityId);
            taskVO.setActivityName(activityName);
            taskVO.setActivityPlannedStartDateString(activityPlannedStartDateString);
            taskVO.setActivityPlannedEndDateString(activityPlannedEndDateString);
            taskVO.setActivityActualStartDateString(activityActualStartDateString);
            taskVO.setActivityActualEndDateString(activityActualEndDateString);
            
            //check for closed status
            taskVO.setIsActivityClosed("ACTIVITY_CLOSED".equals(activityStatusType));
            
          };
          
          
          taskVO.setPhasePlannedStartDateString(phasePlannedStartDateString);
          taskVO.setPhasePlannedEndDateString(phasePlannedEndDateString);
          taskVO.setPhaseActualStartDateString(phaseActualStartDateString);
          taskVO.setPhaseActualEndDateString(phaseActualEndDateString);
        
          //check for baselined status
          taskVO.setIsPhaseBaselined("B".equals(phaseStatusType));
          
          taskVO.setPhaseId(phaseId);
          taskVO.setPhaseName(phaseName);
        
          taskVO.setReleaseId(releaseId);
          taskVO.setReleaseName(releaseName);
          
          
          // getTeamId() must not be null, and its text form is stored unchanged on every task in
          // the list.
          taskVO.setTeamIdCSV(taskQueryVO.getTeamId().toString());
          
          //current time
          taskVO.setCurrentString(DateTimeUtilities.formatDateForUser(userSettings,
                                                                      new Timestamp(new Date().getTime())));
          
          // Both sets are owned by the caller and are only added to, never cleared. They therefore
          // accumulate across calls and collapse duplicate keys. Every taskPk is added. testStepId
          // is added whenever its column is non-null, including in backlog mode, where it is not
          // copied onto the VO.
          taskVOList.add(taskVO);
            taskPkSet.add(taskPk);
          if(testStepId !=null)
              testStepPkSet.add(testStepId);
        }

        LOGGER.debug(":@taskPkSet : " + taskPkSet);
        LOGGER.debug(":@testStepPkSet : " + testStepPkSet);
        

      return taskVOList;
    }


}
