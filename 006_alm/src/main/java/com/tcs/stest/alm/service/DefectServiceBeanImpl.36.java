package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.EntityFactory;
import com.tcs.stest.alm.entity.ReleaseHierarchy;
import com.tcs.stest.alm.entity.ReleaseHierarchyFactory;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.UserOutputXLWriter;
import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.alm.vo.defect.ExportParamsVO;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import org.hibernate.Session;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;

public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean
{
	private static final StestLogger LOGGER = StestLogger.getLogger(DefectServiceBeanImpl.class.getName()); 	
	public HashMap<String, Integer> colNameAndNoMap = new HashMap<String, Integer>();
	
	@Override
	protected ExportParamsVO handleBulkExport(Session session, TenantVO tenantVO, ExportParamsVO exportParam) throws StestException 
	{	
		StestLogger.startMethodInstrument("DefectServiceBeanImpl", "handleBulkExport");
		WritableWorkbook outputWorkbook = null;
		
			int rowNo = 0;
		try{
			
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			
			/**
			 * reseting and populating the map with column nos
			 */
			this.populateColNameAndNoMap();
			
			String[] visibleCols = exportParam.getVisibleCols();
			/**
			 *  the main sheet where all defect records will be dumped.
			 */
			WritableSheet outputSheet = null;
			/**
			 *  XL Wrapper class object in order to simply XL data operations.
			 */
			UserOutputXLWriter outputXLWriter = null;
			/**
			 * custom field key name and column number map, built from the master map.
			 */
			HashMap<String, Integer> registeredCustFields = null;
			/**
			 * custom Field Col No variable list.
			 */
			ArrayList<Integer> custFieldColNos = null;
			/**
			 * customField Config VO to store the configuration
			 */
			EntityCustomFieldVO entityCustomFieldVO = null;
			/**
			 *  query Obj is required to prepare criteria query from query parameter object.
			 */
			DefectQueryVO defectQueryVO = exportParam.getDefectQueryVO();
			/**
			 *  export data is fetched in collection.
			 */
			Collection list = null;
			/**
			 *  iterator for release hierarchy.
			 */
			Iterator it ;
			/**
			 *  a single exported defect row.
			 */
			Object[] row = null;
			/**
			 *  release hierarchy obj
			 */
			ReleaseHierarchy object;
			/**
			 * release hierarchy levels of the project
			 */
			List releaseHierarchy;
			/**
			 * custom field master data map
			 */
			Map masterMap;
			/**
			 *  serial number of the exported defect.
			 */
			int count = 1;
			/**
			 *  temp key for col naming in Hashmap
			 */
			String keyName;
			/**
			 *  Data VO holding the master data of a custom field.
			 */
			CustomFieldDataVO masterDataVO;
			
			HashSet<Long> releaseIdSet = null;
			List parentToLeafLevelReleasesDetailsList = null;
			Long    parentToLeafLeafReleaseId = null;
			String  parentReleaseName         = null;
			String defectStoryIdString = null;
			HashMap<Long, HashMap<Integer, String>> parentReleaseHierarchy = null;
			HashMap<Integer, String> parentReleaseIndexByRelease;
			Map customFieldConfigVOMap;
			HashMap<Long,Timestamp> defectPendingSteps = null;
			HashMap<Long,String> defectDefStoryIdMap = null;
			HashMap<Long, CustomFields> defectAndCustomFiledsMap = null;
			HashMap<Long,String> defectToNextSlaEscTimeMap = null;
			Object[] objArr                   = null;
			Long defectPK                     = null;
			Timestamp pendingStepEntryTime    = null;
			
			HashMap<Long,String> defectLabelsMap = null;
			List defectLabels                    = null;
			String labelName                     = null;
			String labelsNameCsv                 = null;

			LOGGER.debug("ProjectId:"+defectQueryVO.getProjectId());
			LOGGER.debug("inside:");

			/** found in and fixed in columns of each release level start unmapped (-1)
			 *  and are mapped later only when selected by the user.
			 */
			releaseHierarchy = ReleaseHierarchyFactory.getReleaseHierarchyForProject(session, defectQueryVO.getProjectId());
			// Found in and fixed in column keys are built as "foundIn" or "fixedIn" plus each
			// level name, and start at -1. They get a column number only if the user selected
			// them.
			if(!releaseHierarchy.isEmpty())
			{
				it = releaseHierarchy.iterator();
				while(it.hasNext()){
					object = (ReleaseHierarchy) it.next();
					object.getName();
					colNameAndNoMap.put("foundIn" + 
							object.getName(), -1);
					colNameAndNoMap.put("fixedIn" + 
							object.getName(), -1);
				}
			}

			customFieldConfigVOMap = formKeyMapForCustomField(session, null, "Defect",
					defectQueryVO.getProjectId(), null, false, null, false, false, userSettings);
			
			// The query object is transformed, using the custom field key map, before any defect
			// data is fetched.
			transformQuery(session,defectQueryVO,customFieldConfigVOMap,defectQueryVO.getProjectId(),userSettings);
			
			/** Unresolved status list is fetched only when the unresolved flag is set */
			if(defectQueryVO.isUnresolvedFlag()){
				List unresolvedStatusList = getUnresolvedStatusList(session,defectQueryVO.getProjectId());
				defectQueryVO.setUnresolvedStatusList(unresolvedStatusList);
			}

			/**
			 * getting workbook to write OutXL
			 */
			

			outputWorkbook =  exportParam.getOutputWorkbook();
			
			// The caller must supply the workbook. This method fills it and writes it at the end,
			// but does not create it.
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(outputWorkbook, "outputWorkbook");
			
			/** -- Get Defect manageable phases
			 */
			
			List<Long> defectManageablePhaseIdList =  DefectFactory.getDefectManageablePhaseIdList(session,defectQueryVO.getProjectId(),
					defectQueryVO.getUserPK(),
					defectQueryVO.getRoleIdCsv(),
					defectQueryVO.getGroupIdCsv(),
					defectQueryVO.isDefectAdmin());
			
			LOGGER.debug(":@defectManageablePhaseIdList : "+ defectManageablePhaseIdList+" :@isDefectAdmin : "+defectQueryVO.isDefectAdmin()+" :@untaggedDefectsFlag : "+defectQueryVO.getUntaggedDefectsFlag());
			// The manageable phase list is stored on the query object so the export query can
			// restrict defects by the user's phases, roles and groups.
			defectQueryVO.setDefectManageablePhaseIdList(defectManageablePhaseIdList);

			/**
			 * each exported defect is returned as an Object[] row.
			 */
			
			LOGGER.debug("Before geDefectsForProjectExport");
			list = DefectFactory.geDefectsForProjectExport(session, defectQueryVO.getProjectId(), defectQueryVO,defectQueryVO);
			LOGGER.debug("After geDefectsForProjectExport");
			
			// An empty result stops the export with a user-facing StestException before any sheet
			// is created.
			if(list==null || list.isEmpty()){
				/*
				 * There is nothing to Export, So throwing an exception
				 */
				throw new StestException(ALMApplicationProperties.EXPORT_DEFECTS_NOTHING_TO_EXPORT);
			}
			
			Project project = com.tcs.stest.alm.entity.ProjectFactory.findByPrimaryKey(session, defectQueryVO.getProjectId());
			entityCustomFieldVO = new EntityCustomFieldVO();
			entityCustomFieldVO.setUserPk(defectQueryVO.getUserPK());
			entityCustomFieldVO.setProjectId(defectQueryVO.getProjectId());
			entityCustomFieldVO.setEntityType("Defect");
			
			entityCustomFieldVO.setCustomFieldDataVOMap(handleExportCustomFieldMasterData(session, 
					"Defect", defectQueryVO.getProjectId()));
			/** Iterate the export collection to fetch EntityPks in ArrayList for fetching custom fields data.   */
			ArrayList<Long> defectIdList = new ArrayList<Long>(list.size());
			/**
			 * this collection will contain all Release ids
			 */
			releaseIdSet = new HashSet<Long>();
			Iterator iter = list.iterator();
			while(iter.hasNext()){
				row  = (Object[]) iter.next();
				if(row!=null){
					if(row[0]!=null)
					{
						// Index 0 of each row is the defect id. The ids drive the batch lookups
						// for aging, labels, custom fields and SLA times below.
						defectIdList.add(new Long(row[0].toString()));
					}
					
					// Indexes 24 and 25 of each row hold release ids. These are collected into one
					// set so the parent-to-leaf release names for all of them can be fetched in a
					// single call.
					if(row[24]!=null)
					{
						releaseIdSet.add(new Long(row[24].toString()));
					}
					if(row[25]!=null)
					{
						releaseIdSet.add(new Long(row[25].toString()));
					}
					
				}
			}
			// All per-defect lookups are batched over the id list, so the row loop reads from maps
			// instead of querying once per defect.
			if(!defectIdList.isEmpty()){
				/**
				 * Fetch Aging Info (Pending Step Timer) of Defect
				 */
				List defectAndEntryTimeList =  DefectFactory.getPendingStepEntryTimeForDefects(session, defectIdList, defectQueryVO.getProjectId());
				
				if(defectAndEntryTimeList!=null && !defectAndEntryTimeList.isEmpty())
				{
					int len = defectAndEntryTimeList.size();
					
					defectPendingSteps = new HashMap<Long,Timestamp>();
					defectDefStoryIdMap = new HashMap<Long,String>();
					// Each result row holds the defect id, the time it entered its pending step,
					// and its defect story id. A null time or story id leaves that defect out of
					// the matching map.
					for (int rowCount = 0; rowCount < len; rowCount++) 
					{
						objArr  = (Object[]) defectAndEntryTimeList.get(rowCount);
						if(objArr!=null)
						{
							if(objArr[0]!=null)
							{
								defectPK  = new Long(objArr[0].toString());
							}
							if(objArr[1]!=null)
							{
								pendingStepEntryTime = (Timestamp)objArr[1];
								defectPendingSteps.put(defectPK, pendingStepEntryTime);
							}
							if(objArr[2]!=null)
							{
								defectStoryIdString = objArr[2].toString();
								defectDefStoryIdMap.put(defectPK, defectStoryIdString);
							}
						}
					}
				}
				/**
				 * Fetch Labels for Defect
				 */
				defectLabels = EntityFactory.findByEntityIdListAndType(session,defectIdList,"ENTITY_TYPE_DEFECT", defectQueryVO.getProjectId());
				
				if(defectLabels!=null && !defectLabels.isEmpty())
				{
					int len = defectLabels.size();
					
					defectLabelsMap = new HashMap<Long,String>();
					for (int rowCount = 0; rowCount < len; rowCount++) 
					{
						objArr  = (Object[]) defectLabels.get(rowCount);
						if(objArr!=null)
						{
							if(objArr[0]!=null)
							{
								defectPK  = new Long(objArr[0].toString());
							}
							if(objArr[1]!=null)
							{
								labelName = (String)objArr[1];
							}
							/**
							 * Create a csv of labels and put in HashMap, for each defect
							 */
							labelsNameCsv = defectLabelsMap.get(defectPK);
							if((labelsNameCsv!=null && !labelsNameCsv.isEmpty()))
							{
								labelsNameCsv = labelsNameCsv + ", "+ labelName;
								defectLabelsMap.put(defectPK, labelsNameCsv);
							}
							else
							{
								defectLabelsMap.put(defectPK, labelName);
							}
						}
					}
				}
				defectAndCustomFiledsMap = CustomFieldServiceBeanImpl.getCustomFieldsByEntityTypeAndEntityIds(session, 
						entityCustomFieldVO.getEntityType(), new HashSet<Long>(defectIdList));
				
				
				/**
				 * check Next SLA Escalation Time column (which is custom columns, not coming under custom field)
				 * is selected to export or not.
				 */
				boolean nextSlaEscTimeColFound = false;
				 // The next SLA escalation time is not a custom field. Quartz is queried only when
				 // the user selected this column.
				 for(int z =0; z<visibleCols.length; z++){
					 if(visibleCols[z].trim().equals("nextSlaEscalationTime"))
					 {
						 nextSlaEscTimeColFound = true;
						 break;
					 }
		        }
				 LOGGER.debug("nextSlaEscTimeColFound "+nextSlaEscTimeColFound);
				/**
				 * populating Sla Escalation Time
				 */
				if(nextSlaEscTimeColFound)
				{
					// The scheduler is looked up by the tenant schema name, so each tenant's SLA
					// triggers are found in its own scheduler.
					String scheduleName = tenantVO.getSchema();
				
					StdSchedulerFactory sf = new StdSchedulerFactory();
					Scheduler quartzScheduler = sf.getScheduler(scheduleName);
			
					if(quartzScheduler == null)
					{
						throw new IllegalArgumentException("Quartz scheduler is not started.");
					}
					defectToNextSlaEscTimeMap = new HashMap<Long,String>();
					Object[] defectPkArr = defectIdList.toArray();

					for(int i1 =0; i1 < defectPkArr.length; i1++)
					{
						LOGGER.debug("defectPkArr[i]>>" +defectPkArr[i1]);
						Long defectId  = new Long(defectPkArr[i1].toString());
						Trigger trigger = null;
						Timestamp nextSLATriggertime = null;
						// The SLA trigger key is SLA_TRIGGER_KEY_PREFIX plus the defect id, in the
						// group "SLA_JOB_GROUP". A defect with no such trigger gets no entry, and
						// its cell is left without a time.
						trigger = quartzScheduler.getTrigger(TriggerKey.triggerKey( ALMApplicationProperties.SLA_TRIGGER_KEY_PREFIX  + defectPkArr[i1] ,
								"SLA_JOB_GROUP"));  
						LOGGER.debug(" trigger "+ trigger + " defectId "+defectId);
	
						if(trigger != null)
						{
							// The next fire time is formatted with the user's date and time
							// settings before it is stored as a string.
							nextSLATriggertime = new Timestamp(trigger.getNextFireTime().getTime());
							LOGGER.debug(" nextSLATriggertime "+ nextSLATriggertime);
						
							String nextSLATriggerTimeStr = DateTimeUtilities
													.formatDateTimeForUser(userSettings,
															nextSLATriggertime);
													
							LOGGER.debug("nextSLATriggerTimeStr "+ nextSLATriggerTimeStr + " defectId "+defectId);

							defectToNextSlaEscTimeMap.put(defectId, nextSLATriggerTimeStr);
						}
					}
				}
				
			}
			/**
			 * Export found and fixed in columns: parent to leaf level release names per release id.
			 */
			if(!releaseIdSet.isEmpty())
			{
				parentToLeafLevelReleasesDetailsList = ReleaseFactory.getParentToLeafLevelReleasesDetailsByLeafLevelReleaseIds(session, releaseIdSet);
				
				if(parentToLeafLevelReleasesDetailsList!=null && !parentToLeafLevelReleasesDetailsList.isEmpty())
				{
					
					int len = parentToLeafLevelReleasesDetailsList.size();
					Integer parentReleaseSeq = null;
					Object[] ptlobj = null;
					// Each entry maps a leaf release id to a map of level sequence to release
					// name. This gives exportDefectsXL the parent chain for each found in and
					// fixed in release.
					parentReleaseHierarchy = new HashMap<Long, HashMap<Integer,String>>(releaseIdSet.size());
					parentReleaseIndexByRelease = null;
					for(int rowCount = 0; rowCount < len; rowCount++)
					{
						ptlobj = (Object[]) parentToLeafLevelReleasesDetailsList.get(rowCount);
					 
						if(ptlobj!=null)
						{
							if(ptlobj[0]!=null)
							{
								parentToLeafLeafReleaseId = new Long(ptlobj[0].toString());
							}
							if(ptlobj[1]!=null)
							{
								parentReleaseSeq = new Integer(ptlobj[1].toString());
							}
							if(ptlobj[2]!=null)
							{
								parentReleaseName = ptlobj[2].toString();
							}
						}
						
						if(parentToLeafLeafReleaseId!=null)
						{
							parentReleaseIndexByRelease = parentReleaseHierarchy.get(parentToLeafLeafReleaseId);
							if(parentReleaseIndexByRelease==null)
							{
								// The capacity is the number of hierarchy levels, since a leaf has
								// at most one name per level.
								parentReleaseIndexByRelease = new HashMap<Integer, String>(releaseHierarchy.size());//Total number of release hierarchy levels
								parentReleaseHierarchy.put(parentToLeafLeafReleaseId, parentReleaseIndexByRelease);
							}
							parentReleaseIndexByRelease.put(parentReleaseSeq, parentReleaseName);
						}
					}
				}
			}
			String defectStoryTypeDispName = null;
			// The defect story type display name is passed to the header writer. It stays null
			// when the project has no such domain value.
			DomainValues defectStoryType   = com.tcs.stest.alm.entity.DomainValuesFactory.findByDomainIdAndProject(session, "BLOG_TYPE_DEFECT_STORY",defectQueryVO.getProjectId());
			if(defectStoryType != null)
			{
				defectStoryTypeDispName = defectStoryType.getDomainValue();
			}
			
			masterMap = null;
			iter = list.iterator();
			while(iter.hasNext()){
				row  = (Object[]) iter.next();
				// The sheet, its headers and the custom field columns are set up once, on the
				// first row, because outputSheet is null only then.
				if(outputSheet==null){
					/**
					 *  creating the Output Sheet and writing Header at first iteration only.
					 */

					/**
					 *  since order and size of column may vary, above it is initialized as -1, as user selects columns, 
					 *  it update to dynamic serial number.
					 */
					
					LOGGER.debug("  -- colNameAndNoMap --  "+ colNameAndNoMap);
					// Columns are numbered by their position in visibleCols, starting at 1. The
					// first selected column goes to column 1, the third to column 3, and so on.
					// Only keys still holding -1 are remapped; a key that already has a number
					// keeps it.
					for(int z =0; z<visibleCols.length; z++){
						
						LOGGER.debug(" visibleCols[z].trim() "+visibleCols[z].trim());
						LOGGER.debug(" colNameAndNoMap.get(visibleCols[z].trim()) is  "+colNameAndNoMap.get(visibleCols[z].trim()));
						int tempCol = colNameAndNoMap.get(visibleCols[z].trim()).intValue();
						if(tempCol == -1)
						{
							colNameAndNoMap.put(visibleCols[z].trim(), new Integer(z+1));
						}
						LOGGER.debug(" . "+z+" - "+visibleCols[z].trim()+" : "+colNameAndNoMap.get(visibleCols[z].trim()));
			        }
					// Data rows start one row below the main header row. For example, if the
					// header row constant is 3, the first defect goes on row 4. Each loop pass
					// then advances rowNo by one past whatever row exportDefectsXL returns.
					rowNo =1+ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_MAIN_HEADER_ROW_NO;
					outputSheet = outputWorkbook.createSheet(ALMApplicationProperties.
							EXPORT_DEFECTS_OUTPUT_SHEET_NAME,ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_SHEET_NO);
					outputXLWriter  = new UserOutputXLWriter(outputSheet);
					
					/**
					 *  headers are written to the output sheet.
					 */
					
					prepareOuputXLForExport(outputSheet,outputXLWriter, defectQueryVO.getUserPK(), project.getName(), releaseHierarchy, userSettings,defectStoryTypeDispName);
					
					/**
					 * registering custom field columns and writing their headers
					 */
					
					registeredCustFields = new HashMap<String, Integer>();
					custFieldColNos = new ArrayList<Integer>();
					masterMap = entityCustomFieldVO.getCustomFieldDataVOMap();
					
					Iterator iter1 = masterMap.keySet().iterator();
					int noOfCustFieldsRegistered = 0;
					Integer colNo = null;
					LOGGER.debug("MAST^ER MAO SIZE : "+ masterMap.size());
					while(iter1.hasNext()){
						keyName = (String) iter1.next();
						masterDataVO = (CustomFieldDataVO)masterMap.get(keyName);
						
						// Deleted custom fields get no column and no header.
						if(masterDataVO.isDeleted()){
							continue;
						}
						// Custom field keys are matched against colNameAndNoMap in lowercase. A
						// field is registered only if its lowercase key was mapped to a real
						// column (not -1) above.
						if(colNameAndNoMap.get(keyName.toLowerCase())!=null){
							LOGGER.debug("KEY NAME : "+keyName+" COL: "+colNameAndNoMap.get(keyName)+
									" COLWIDTH: "+masterDataVO.getColWidth());
							colNo = colNameAndNoMap.get(keyName.toLowerCase()).intValue();
							if(colNo!=-1)
							{
								outputXLWriter.writeUserHeader(colNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_MAIN_HEADER_ROW_NO,masterDataVO.getFieldName());
								outputXLWriter.setColumnWidth(colNo, masterDataVO.getColWidth());
								// registeredCustFields and custFieldColNos tell exportDefectsXL
								// which columns hold custom field values for every row.
								registeredCustFields.put(keyName,colNo);
								custFieldColNos.add(colNo);
								noOfCustFieldsRegistered++;
							 }
						}
						else{
							LOGGER.debug("KEY NAME : "+keyName+" COL: null");
						}
						
						LOGGER.debug("main Loop noOfCustFieldsRegistered:"+noOfCustFieldsRegistered);
					}
				}
				/**
				 *  preparing custom field instance VO for the current defect.
				 */
				Long id = new Long((row[0].toString()));
				entityCustomFieldVO.setEntityId(id);
				/**
				 * fetching custom field values of the defect from the prefetched map
				 */
				CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
				customService.handleExportCustomFieldInstance(session, entityCustomFieldVO,defectAndCustomFiledsMap,userSettings);
				rowNo = exportDefectsXL(session, defectQueryVO.getProjectId(),count
						,rowNo,outputXLWriter,row,registeredCustFields,
						custFieldColNos,masterMap,entityCustomFieldVO.getValueMap(),defectQueryVO.getUserPK(),releaseHierarchy,defectPendingSteps,defectLabelsMap,parentReleaseHierarchy,userSettings,defectDefStoryIdMap,defectToNextSlaEscTimeMap);
				
				LOGGER.debug("Outer Loop count:"+count);
				// count is the running serial number shown for each exported defect, starting at
				// 1.
				count++;
				rowNo++;
			}
			

		}catch(StestException e){
			LOGGER.printStackTrace(e);
			throw e;
		}catch(Exception e){
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally
		{
			try
			{

				// The workbook is written and closed only when rowNo is above zero. rowNo is set
				// just before the output sheet is created, so a failure before that point
				// (including the "nothing to export" case) leaves the workbook unwritten.
				if(outputWorkbook!=null&&rowNo>0)
				{
						outputWorkbook.write(); 
						outputWorkbook.close();

				}

			}
			catch (WriteException wex)
			{
				throw new StestSystemException(wex);
			}
			catch (IOException ioex)
			{
				throw new StestSystemException(ioex);
			}

			finally
			{
				// Method instrumentation is always ended, even when writing the workbook fails.
				StestLogger.endMethodInstrument("DefectServiceBeanImpl", "handleBulkExport");
			}
		}	
		return exportParam;
	
	}


}
