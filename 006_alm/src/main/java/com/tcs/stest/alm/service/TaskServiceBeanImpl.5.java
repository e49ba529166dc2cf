package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.entity.task.WorklogFactory;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.TaskListVO;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class TaskServiceBeanImpl extends TaskServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(TaskServiceBeanImpl.class.getName());
    
    public static final Map TASK_NAME_TO_DB_COL_ALIAS_MAP = new HashMap();
    public static final Map TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP = new HashMap();
	
	@Override
	protected TaskListVO handleGetTaskInbox(Session session, TenantVO tenantVO, TaskQueryVO taskQueryVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetTaskInbox");
		TaskListVO taskListVO = null;
		
		try {
		    UserSettings userSettings = tenantVO.getUserDateTimeSettings();
		    
		    ArrayList<TaskVO> taskVOList = new ArrayList<TaskVO>();
		    
            CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
            customFieldQueryVO.setJoinColumnName("task.customfields_fk");
            CustomFieldsQueryManager customFieldsQueryManager = new CustomFieldsQueryManager(session, customFieldQueryVO, "Task", taskQueryVO.getProjectId(), userSettings, null);
            // The custom field query must be attached before transformQuery, which receives the
            // same manager's field config map.
            taskQueryVO.setCustomFieldQuery(customFieldQueryVO);
		    
		    com.tcs.stest.alm.util.StestUtilities.transformQuery(session, taskQueryVO, customFieldsQueryManager.getCustomFieldConfigVOMap(), userSettings, TASK_NAME_TO_DB_COL_ALIAS_MAP, TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP);

            Integer totalCount = 0;
            taskListVO = new TaskListVO();
            List result = null;
            // When not exporting, a count query runs first so that an empty page skips the row
            // query. An export skips the count entirely: totalCount stays 0 and TaskListVO's total
            // count is never set.
            if (!taskQueryVO.isExport()) {
                result = TaskFactory.getTaskInboxForUser(session, taskQueryVO, true, false);
                if (result != null && !result.isEmpty()) {
                    // The count query returns its total in the first column of the first row.
                    totalCount = new Integer(result.get(0).toString());
                }

                LOGGER.debug(":@totalCount : " + totalCount);
                totalCount = totalCount != null ? totalCount.intValue() : 0;
                taskListVO.setTotalCount(totalCount);
            }

            // Rows are fetched when the count is positive, or always for an export, since the
            // export never computes a count.
            if (totalCount > 0 || taskQueryVO.isExport()) {
                result = TaskFactory.getTaskInboxForUser(session, taskQueryVO, false, false);
                LOGGER.debug(":@totalCount : " + totalCount);
                
                HashSet<Long> taskPkSet = new HashSet<Long>();
                HashSet<Long> testStepPkSet = new HashSet<Long>();
                // Both pk sets go in empty. The worklog and test step lookups below run only if
                // this call leaves them non-empty, so it must come first.
                taskVOList = getTaskVOListForInbox(result, taskQueryVO, customFieldsQueryManager, userSettings, taskPkSet, testStepPkSet);
                
                // Get Timestamp for first worklog on task
                HashMap<Long, Timestamp> taskPkAndFirstWorklogDateMap = null;
                if(!taskPkSet.isEmpty()) {
                    taskPkAndFirstWorklogDateMap = WorklogFactory.getFirstWorklogDate(session, taskPkSet);
                }
                
                // Get step details
                HashMap<Long, String> testStepIdToNameMap = null;
                HashMap<Long, Integer> testStepIdToStepNoMap = null;
                if(!testStepPkSet.isEmpty()) {
                    List list = TestStepFactory.getTestStepDetailsByTestStepPks(session, testStepPkSet);
                    
                    if(list != null && !list.isEmpty()) {
                        testStepIdToNameMap = new HashMap<Long, String>(list.size());
                        testStepIdToStepNoMap = new HashMap<Long, Integer>(list.size());
                        
                        Object[] row = null;
                        for(Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                            row = (Object[]) iterator.next();
                            // Each row is expected as [0] step pk, [1] step name, [2] step number.
                            // Both maps are keyed by the same pk.
                            testStepIdToNameMap.put(new Long(row[0].toString()), row[1].toString());
                            testStepIdToStepNoMap.put(new Long(row[0].toString()), new Integer(row[2].toString()));
                        }
                    }
                }
                
                if (taskVOList != null && !taskVOList.isEmpty()) {
                    TaskVO taskVO = null;
                    Timestamp firstLoggedOnDate = null;
                    TestExecutionServiceBeanImpl testExecutionServiceBeanImpl = new TestExecutionServiceBeanImpl();
                    
                    for (Iterator<TaskVO> iterator = taskVOList.iterator() ; iterator.hasNext(); ) {
                        taskVO = iterator.next();
                        ReqAndTestCaseServiceUtilities.throwErrorIfNull(taskVO, "taskVO");
                        
                        // Tasks with no worklog keep an unset first-logged date.
                        if(taskVO != null && taskPkAndFirstWorklogDateMap != null && !taskPkAndFirstWorklogDateMap.isEmpty()) {
                            firstLoggedOnDate = taskPkAndFirstWorklogDateMap.get(taskVO.getTaskIdPK());
                            if(firstLoggedOnDate != null) {
                                taskVO.setFirstLoggedDateString(DateTimeUtilities.formatDateForUser(userSettings, firstLoggedOnDate));
                            }
                        }
                        
                        if(taskVO != null && taskVO.getTestCaseVersionId() != null) {
                         // Set total steps in test case version
                            taskVO.setTotalSteps(testExecutionServiceBeanImpl.getTotalTestStepCount(session, taskVO.getTestCaseVersionId()));
                        }
                        
                        // Both step maps are built together, so checking one for null and the
                        // other for empty covers both.
                        if(taskVO != null && taskVO.getTestStepId() != null && testStepIdToNameMap != null && !testStepIdToStepNoMap.isEmpty()) {
                            // Set step name and sequence number
                            taskVO.setTestStepName(testStepIdToNameMap.get(taskVO.getTestStepId()));
                            taskVO.setTestStepNo(testStepIdToStepNoMap.get(taskVO.getTestStepId()));
                            // A task is marked as the first step only when its step number is
                            // exactly 1.
                            taskVO.setFirstStep(taskVO.getTestStepNo().intValue() == 1 ? true : false);
                        }
                        
                    }
                }

                taskListVO.setTasks(taskVOList);
            }

            LOGGER.debug(":@taskQueryVO.isExport() : " + taskQueryVO.isExport());
            if (taskQueryVO.isExport()) {
                LOGGER.debug(":@taskQueryVO.isExport() : " + taskQueryVO.isExport());
                LOGGER.debug(":@totalCount : " + totalCount + "@ taskVOList size " + taskVOList.size());
                handleTasksExport(session, tenantVO, taskVOList, taskQueryVO, customFieldsQueryManager, null);
            }
            
        } catch (StestException ste) {
        	throw ste;
        } catch (Throwable e) {
        	throw new StestSystemException(e);
        } finally {
        	StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetTaskInbox");
        }
		
		return taskListVO;
	}
	
}
