package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.bulkupload.UserOutputXLWriter;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestVO;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import jxl.write.WriteException;

import org.hibernate.Session;

public class TaskServiceBeanImpl extends TaskServiceBean implements SessionBean 
{

	private static final StestLogger LOGGER = StestLogger.getLogger(TaskServiceBeanImpl.class.getName());


	/**
	 * Writes one row per task below the header row, a serial number in column 0 and then one cell
	 * per recognised entry of the query's data index list, and returns the number of rows written.
	 */
	private int exportTasksToXL(UserOutputXLWriter outputXLWriter,EntityCustomFieldVO entityCustomFieldVO,
			String entityName,UserSettings userSettings,TaskQueryVO taskQueryVO, ArrayList<TaskVO> taskVOList, CustomFieldsQueryManager customFieldsQueryManager,
			Long workingDays,Float workingHrs) throws WriteException
			{
		LOGGER.debug("exportTasksToXL ");
		// The counter runs one ahead of the rows written, so the decrement before returning gives
		// the count; for example, three tasks leave it at 4 and the method returns 3, and an empty
		// list returns 0.
		int serialNo = 1;
		try{
			TaskVO              taskVO=null;

			taskQueryVO.getProjectId();

			Map                             customFieldConfigVOMap=customFieldsQueryManager.getCustomFieldConfigVOMap();
			CustomFieldDataVO  				customFieldDataVO = null;
			List<String>                    headerList =taskQueryVO.getDataIndexList();	   //Getting list of Columns to be exported
			LOGGER.debug("headerList in write@#"+headerList);	      

			Iterator                        taskVOIter = taskVOList.iterator();

			//Starting the row from defined start row number. 
			int             rowNo = ALMApplicationProperties.EXPORT_TASKS_OUT_XL_MAIN_HEADER_ROW_NO;
			int             colNo = 0;
			String          dataIndex =null;

			//Custom field values of the current task, keyed by field key
			Map             customFieldDataVOMap = null;

			while(taskVOIter.hasNext())
			{
				//Getting the each row
				taskVO=(TaskVO)taskVOIter.next();

				customFieldDataVOMap = taskVO.getCustomFieldDataVOMap();
				// With no custom field values the task still gets its custom columns, with null
				// content instead of a failed lookup.
				customFieldDataVOMap = (customFieldDataVOMap != null) ?customFieldDataVOMap : new HashMap();//Verifying for not null 


				//Moving to the next row and setting column to zero
				rowNo++;
				colNo = 0;

				outputXLWriter.writeExportCell(colNo++,rowNo,serialNo +"");  
				serialNo++;

				for( int i=0;i<headerList.size();i++) 
				{
					dataIndex = (String)headerList.get(i);//Getting Particular column
					// A null entry is skipped without advancing the column, so it takes up no
					// column in the sheet.
					if(dataIndex == null)
						continue;

					String assignedTo = null;
					if(taskVO.getAssignedToUserId() != null)
					{
						assignedTo = taskVO.getAssignedToUserName() + " (" + taskVO.getAssignedToUserId() + ")";
					}    
					// This runs for every non-null column entry, so each task must have a slippage
					// object even when no slippage column is requested.
					String slippageAlert = taskVO.getSlippage().getSlippageAlert();
					String label = "";
					LOGGER.debug("@task closure Comments " + taskVO.getClosureComments());
					// Low and medium alerts read as days "left", a high alert as days "past"; any
					// other value leaves the label empty.
					if("SLIPPAGE_ALERT_LOW".equals(slippageAlert)){
						label = " left ";
					}else if("SLIPPAGE_ALERT_MEDIUM".equals(slippageAlert)){
						label = " left ";
					}else if("SLIPPAGE_ALERT_HIGH".equals(slippageAlert)){
						label = " past ";
					}

					double percentageCompletion = 0;
					if(taskVO.getPercentageCompletion() != null)
					{	  
						// The value is truncated to a whole number but kept as a double, so 45.7
						// is written as "45.0".
						percentageCompletion = taskVO.getPercentageCompletion().intValue();
					}

					String slippage = com.tcs.stest.alm.util.StestUtilities.stringConcat((new Long(taskVO.getSlippage().getNoOfDays()).toString()), " day(s) ", label);           

					// A missing effort is written as "0 hours " rather than passed to the week
					// formatter.
					String plannedEffort = taskVO.getPlannedEffort() == null ? "0 hours "
							: com.tcs.stest.alm.util.StestUtilities.getWeekFormatForEffort(taskVO.getPlannedEffort(), workingDays, workingHrs);
					String consumedEffort = taskVO.getConsumedEffort() == null ? "0 hours "
							: com.tcs.stest.alm.util.StestUtilities.getWeekFormatForEffort(taskVO.getConsumedEffort(), workingDays, workingHrs);
					String remainingEffort = taskVO.getRemainingEffort() == null ? "0 hours "
							: com.tcs.stest.alm.util.StestUtilities.getWeekFormatForEffort(taskVO.getRemainingEffort(), workingDays, workingHrs);
					String projectedEffort = taskVO.getProjectedEffort() == null ? "0 hours "
							: com.tcs.stest.alm.util.StestUtilities.getWeekFormatForEffort(taskVO.getProjectedEffort(), workingDays, workingHrs);

					String createdBy =com.tcs.stest.alm.util.StestUtilities.stringConcat(taskVO.getCreatedByUserName()," (",taskVO.getCreatedByUserId(),")");

					if("taskId".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getTaskId()); 
					}

					else if("summary".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getSummary());  		
					}

					else if("statusValue".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getStatus().getDomainValue());   			
					}

					else if("percentageCompletion".equals(dataIndex))
					{

						outputXLWriter.writeExportCell(colNo++,rowNo,percentageCompletion+""); 		
					}

					else if("plannedEffort".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,plannedEffort); 		
					}

					else if("consumedEffort".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,consumedEffort); 		
					}

					else if("remainingEffort".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,remainingEffort); 		
					}

					else if("projectedEffort".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,projectedEffort); 		
					}

					else if("assignedToUserId".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,assignedTo); 		
					}

					else if("type".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getTaskType().getDomainValue());   	
					}

					else if("plannedStartDateString".equals(dataIndex))
					{
						outputXLWriter.writeExportDateCell(colNo++,rowNo,taskVO.getStartDateString(),userSettings);   		
					}

					else if("plannedEndDateString".equals(dataIndex))
					{
						outputXLWriter.writeExportDateCell(colNo++,rowNo,taskVO.getEndDateString(),userSettings);    		
					}
					else if("actualStartDateString".equals(dataIndex))
					{
						outputXLWriter.writeExportDateCell(colNo++,rowNo,taskVO.getActualStartDateString(),userSettings);   		
					}

					else if("actualEndDateString".equals(dataIndex))
					{
						outputXLWriter.writeExportDateCell(colNo++,rowNo,taskVO.getActualEndDateString(),userSettings);    		
					}

					else if("slippageAlert".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,slippage); 		
					}

					else if("description".equals(dataIndex))
					{
						LOGGER.debug("@task description " + taskVO.getCreatorComments());
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getCreatorComments());   			
					}

					else if("createdByUserId".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,createdBy);   			
					}

					else if("createdOn".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getCreatedOnString());  			
					}
					else if("backlogId".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getBacklogId());  			
					}
					else if("backlogSummary".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getBacklogSummary());  			
					}
					else if("reqId".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getReqId());
					}
					else if("reqName".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getReqName());
					}
					else if("testId".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getTestCaseId());
					}
					else if("testName".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getTestCaseName());
					}
					else if("testStepName".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getTestStepName());
					}
					else if("closureComments".equals(dataIndex)){
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getClosureComments());
					}
					else if("artifactGroupName".equals(dataIndex)){
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getArtifactGroupName());
					}
					else if("testSuiteName".equals(dataIndex)){
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getTestSuiteName());
					}
					else if("activityBuildName".equals(dataIndex)){
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getBuildName());
					}
					else if("activityName".equals(dataIndex)){
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getActivityName());
					}
					else if("phaseName".equals(dataIndex)){
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getPhaseName());
					}
					else if("releaseName".equals(dataIndex)){
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getReleaseName());
					}
					else if(dataIndex.toLowerCase().indexOf("key")!=-1)
					{
						//Custom field column: its type decides between a date cell and a plain cell
						dataIndex  = dataIndex.replace("key","Key");
						customFieldDataVO = (CustomFieldDataVO)customFieldConfigVOMap.get(dataIndex);

						// A custom field whose type is "Date", in any case, goes through the date
						// cell writer with the user's settings.
						if("Date".equalsIgnoreCase(customFieldDataVO.getFieldType()))
						{
							outputXLWriter.writeExportDateCell(colNo++,rowNo,(String)customFieldDataVOMap.get(dataIndex),userSettings);
						}
						else
						{
							outputXLWriter.writeExportCell(colNo++,rowNo,(String)customFieldDataVOMap.get(dataIndex));
						}
					}
				}	
			}

		}
		catch(Exception e)
		{
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}

		--serialNo;
		return serialNo;
			}

	/**
	 * Records a work log for the task when one is given; the acceptance test is used only when the
	 * task is null.
	 */
	@Override
	protected ALMStatusVO handleCreateWorkLog(Session session, TenantVO tenantVO, TaskVO taskVO,AcceptanceTestVO acceptanceTestVO) throws StestException {

		StestLogger.startMethodInstrument(this.getClass().getName(), "handleCreateWorkLog");
		ALMStatusVO statusVO = null;
		try {

			if (taskVO != null) {
				statusVO = handleCreateWorkLogForTask(session, tenantVO, taskVO);
			} else {
				statusVO = handleCreateWorkLogForAcceptanceTest(session, tenantVO,
						acceptanceTestVO);
			}


		} catch (StestException ex) {
			// Application exceptions are logged and rethrown unchanged, while any other throwable
			// is wrapped in a StestSystemException.
			LOGGER.printStackTrace(ex);

			throw ex;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			// The instrumentation end call runs on both the success path and every exception path.
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleCreateWorkLog");
		}

		return statusVO;
	}
}
