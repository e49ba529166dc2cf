package com.tcs.stest.base.service;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.workflow.BusinessKeyFactory;
import com.tcs.stest.base.entity.workflow.WorkflowTransactionFactory;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.EventProcessor;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.util.event.EventProcessorFactory;
import com.tcs.stest.base.vo.InboxVO;
import com.tcs.stest.base.vo.SearchParamsVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.WorkflowDetailsVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.workflow.vo.BusinessKeyVO;
import com.tcs.workflow.vo.InboxItemVO;
import com.tcs.workflow.vo.WorklistSearchVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;

public class WorkflowServiceBeanImpl extends WorkflowServiceBean implements SessionBean {

	private static final StestLogger LOGGER=StestLogger.getLogger(WorkflowServiceBeanImpl.class.getName());
	
	// Gathers the user and role inbox items, applies the custom-field filter and returns the combined list.
	@Override
public Collection handleGetUserAndRoleWorklist(Session session,TenantVO tenantVO,String projectId, String userId,String entityId,String entityType,boolean getCount,boolean getCountBetweenTimeIntervals,Timestamp lastTriggeredTime,Timestamp currentTriggeredTime,boolean isTeamWorkspace,Long loginTeamId) {
		LOGGER.startMethodInstrument(this.getClass().getName(),"handleGetUserAndRoleWorklist");
		LOGGER.debug("Inside handleGetUserAndRoleWorklist   method >>  : " );
		Collection	allItems		=	new ArrayList();
		HashSet worklist 				=   new HashSet();
		try{
			UserSettings 	userSettings					=	tenantVO.getUserDateTimeSettings();
			WorklistSearchVO worklistSearchVO 				= new WorklistSearchVO();
			worklistSearchVO.setUserId(userId);
			worklistSearchVO.setStatus("P");
			worklistSearchVO.setQueryOrderByClause("workflow_transaction.entry_time desc");
			BusinessKeyVO bkeyVO			=new BusinessKeyVO();
			// projectId must be a numeric string and not null. It is parsed with Long.parseLong
			// further down, and any failure is rethrown as StestSystemException.
			bkeyVO.setKey4(projectId.toString());

			if(isTeamWorkspace){
				// loginTeamId must not be null when isTeamWorkspace is true, or this line throws a
				// NullPointerException.
				bkeyVO.setKey8(loginTeamId.toString());
				LOGGER.debug("Key 8 is set in Business key VO since it is a team workspace : " + bkeyVO.getKey8());
			}
			worklistSearchVO.setBusinessKeyVO(bkeyVO);
			if (entityType!=null)
				bkeyVO.setKey2(entityType);
			

			LOGGER.debug("getOnlyCountBetweenTimeIntervals  : " + getCountBetweenTimeIntervals);
			
			StringBuffer whereClause = new  StringBuffer();
			
			if(getCountBetweenTimeIntervals){
				
				 // The timestamps are concatenated straight into the SQL text and wrapped in
				 // quotes, using Timestamp.toString(), for example '2020-01-01 10:00:00.0'. Both
				 // bounds are exclusive. A null timestamp becomes the literal 'null'.
				 whereClause =whereClause.append("workflow_transaction.entry_time > ");
				 whereClause.append(" '"+lastTriggeredTime+"' ");
				 
				 whereClause.append(" and workflow_transaction.entry_time < ");
				 whereClause.append(" '"+currentTriggeredTime+"' ");
				 worklistSearchVO.setQueryWhereClause(whereClause.toString());
				 LOGGER.debug("where clause : "  + whereClause);
			}
					
			
			
			// The engine result is cast to ArrayList, so any other Collection type returned here
			// fails with a ClassCastException. That exception is wrapped in StestSystemException
			// by the outer catch.
			ArrayList userList = (ArrayList) WorkflowEngineDelegate.getWorklist(tenantVO,worklistSearchVO);
			LOGGER.debug("user inbox size:"+userList.size());
			if(!getCountBetweenTimeIntervals){
				// Without a time window the role query gets a where clause that matches
				// everything, so role items are not limited to the interval. With a time window
				// the same interval clause set above is reused for the role query.
				worklistSearchVO.setQueryWhereClause("1=1");
	   		}
			ArrayList roleList = (ArrayList) WorkflowEngineDelegate.getUserRoleWorklist(tenantVO,worklistSearchVO);
			LOGGER.debug("role inbox size:"+roleList.size());
			// Both lists go into one HashSet, so an item returned by both the user and the role
			// query is kept once, as far as InboxItemVO equality allows. The set has no order, so
			// the entry_time ordering asked of the engine is lost from here on.
			worklist.addAll(userList);
			worklist.addAll(roleList);
			LOGGER.debug("all worklist size:"+worklist.size());
			AppUser appUser = StestUtilities.getAppUser(session, userId);
			boolean defectPermissionsFetchedFlag			= false;
			boolean isDefectAdmin 							= false;
			boolean untaggedDefectPermission				= false;
			ArrayList<Long> defectManageablePhaseIdList     = null;
			
			Iterator iter=worklist.iterator();
			InboxItemVO inboxItem=null;
			InboxVO inboxVO=null;
			
			HashMap dupCheck=new HashMap();
			Long wTxnId=null;
			
			Collection filterItems 							= new ArrayList();
			Collection nonFilterItems						= new ArrayList();
			Long businessKeyId								= null;
			
			Map customEntityMap								= null;
			LinkedHashMap<String,WorkflowDetailsVO> entityMap = new LinkedHashMap<String,WorkflowDetailsVO>();
			Collection workflowDetails						= null;
			WorkflowDetailsVO workflowDetailsVO = null;
			
			Long customEntityFk								= null;
			StringBuffer customEntityIdCSV 			= null ;

			Long stepExecCount								= null;
			String comments									=null;
			
			// SLA details
			String slaColorCode										=null;
			String slaName											=null;
			Integer slaLevel										=null;
			String slaRuleId										=null;
			Long lastLevelRepeatInterval							=null;
			String entityTypeDomainId = null;
			
			String testSetType 			= null;
		
			while(iter.hasNext())	{
				slaColorCode = null;
				slaName = null;
				slaLevel = null;
				slaRuleId = null;

			  inboxItem=(InboxItemVO) iter.next();
			  bkeyVO=inboxItem.getBusinessKeyVO();
				  inboxVO=new InboxVO();

				  wTxnId=inboxItem.getWorkflowTxnId();
				  if(!getCount)	{
					   inboxVO.setKey1(bkeyVO.getKey1());
					   inboxVO.setKey3(bkeyVO.getKey3());
					   inboxVO.setKey5(bkeyVO.getKey5());
					   //adding dummy value for toRole
					   inboxVO.setToRole(inboxItem.isIsClaimable()?"My Role":"Me");
					   inboxVO.setStepName(inboxItem.getPendingTransactionStep());
					   inboxVO.setActedBy(inboxItem.getSourceUserName());
					   inboxVO.setWorkflowTxnId(wTxnId);
					   LOGGER.debug("WorkflowTxnId>>"+wTxnId);
					   LOGGER.debug("StepName>>"+inboxItem.getPendingTransactionStep());
					   LOGGER.debug("Key1>>"+bkeyVO.getKey1());
					   LOGGER.debug("EntityType>>"+bkeyVO.getKey2());
					   LOGGER.debug("Version(key3)>>"+bkeyVO.getKey3());
					   LOGGER.debug("bkeyVO.getKey7()>>"+bkeyVO.getKey7()+" bkeyVO.getKey6(): "+bkeyVO.getKey6());
					   businessKeyId=bkeyVO.getId();
					   LOGGER.debug("businessKeyId: "+businessKeyId);
					   inboxVO.setBusinessKeyId(businessKeyId);
					   inboxVO.setItemType(bkeyVO.getKey2());
					   
					   //check duplicate items
					  
					  if("WORKFLOW_ITEM_TYPE_TEXEC".equals(bkeyVO.getKey2()) || "WORKFLOW_ITEM_TYPE_TEXEC_LIST".equals(bkeyVO.getKey2()))	{
						  List results = BusinessKeyFactory.getSetIdUsingBusinessKey(session, bkeyVO.getId());
							if(results!=null && !results.isEmpty()){
								Iterator itr = results.iterator();
								Object[] row = null;							
								Long testSetId = null;
								String testSetName = null;
								String activityName= null;
								String phaseName = null;
								String relName = null;
								String setPath = null;
								
								while(itr.hasNext()){
									row = (Object[])itr.next();
									testSetId = new Long(row[0].toString());
									testSetName = row[1].toString();
									activityName = row[2].toString();
									phaseName = row[3].toString();
									relName = row[4].toString();
									setPath = relName + "/"+ phaseName + "/" + activityName
									+ "/" + testSetName + "/" + bkeyVO.getKey1();
									testSetType = row[5].toString();
									
									// A test set path seen before is skipped with continue, which
									// only moves to the next result row. The inbox item itself is
									// still processed and added to the inbox.
									if(dupCheck.containsKey(setPath))
									{
										LOGGER.debug("This texec is pending more than once>>SKIPPED>>>");
										
	  									continue;
										
									}
									else{
										
										// Key1 of the business key is overwritten with the full
										// set path, for example "R1/P1/A1/Set1/42". Later code
										// reads key1 back as the display key, so every result row
										// rewrites it and the last row that is not a duplicate
										// wins.
										bkeyVO.setKey1(setPath);
										dupCheck.put(setPath,"");
									}
								}
								
							}
						  
					  }
					  else{
						  // For every type other than a test execution, key1 alone is the
						  // duplicate key, so the first occurrence of an entity in the set order
						  // is the one kept. This check and the one above run only when getCount
						  // is false, so counts include duplicates.
						  if(dupCheck.containsKey(bkeyVO.getKey1())){
							  LOGGER.debug("This defect/req/testcase is pending more than once>>SKIPPED>>>");
							  continue;
						  }
						  dupCheck.put(bkeyVO.getKey1(),"");
					  }
					  
					  
					  
					  if (inboxItem.getEntryTime()!=null) {
						  inboxVO.setEntryTime(DateTimeUtilities.formatDateTimeForUser(userSettings,inboxItem.getEntryTime()));
						  LOGGER.debug("inboxItem.getEntryTime() : " + inboxItem.getEntryTime());
					      inboxVO.setEntryTimeInTimestamp(inboxItem.getEntryTime());
                      }
						 
				 }
			  
			  LOGGER.debug("bkeyVO.getKey2() > "+bkeyVO.getKey2());
			  
			  HandlerOutput initialInput 			  = new HandlerOutput();
				
			  
				// The same initialInput is reused after the event call, for the bookmark lookup,
				// with extra keys added at that point.
				initialInput.putData("projectId", Long.parseLong(projectId));
				// for a test execution the business key id is passed as the entity id

				    if("WORKFLOW_ITEM_TYPE_TEXEC".equals(bkeyVO.getKey2())){
						// A single test execution is looked up by its business key id. Every other
						// type is looked up by key1, which at this point may already hold the set
						// path written above.
						initialInput.putData("entityId", bkeyVO.getId().toString());	    	
					}else{
						initialInput.putData("entityId", bkeyVO.getKey1());	    	
					}
					
				initialInput.putData("entityType", bkeyVO.getKey2());
				
				if(bkeyVO.getKey3() != null && (! bkeyVO.getKey3().equals("") )) {		// key3 is assigned req-type-id
					initialInput.putData("reqTypeId", Long.parseLong(bkeyVO.getKey3().toString()));	
				}
				
			  // appUser must not be null here. The user id is only passed on when it is positive.
			  if(appUser.getId() != null && appUser.getId() > 0) {
					initialInput.putData("appUserId",appUser.getId());
			  }
			  
				boolean isAgileProfile   = StestUtilities.isFromBacklogModule(session,Long.parseLong(projectId));
				
				// Note that this always passes the value as it stood before this item's defect
				// handling. The flag is only set true further down in this same iteration.
				initialInput.putData("defectPermissionsFetchedFlag", defectPermissionsFetchedFlag);
				initialInput.putData("IsClaimable", inboxItem.isIsClaimable() );
				initialInput.putData("isAgileProfile", isAgileProfile);
				initialInput.putData("isTeamWorkspace", isTeamWorkspace);
				initialInput.putData("loginTeamId", loginTeamId);
				LOGGER.debug(" After setting the Data" );

				EventInput eventInput                   = new EventInput( session,Long.valueOf(Long.parseLong(projectId)));
				
				eventInput.addHandlerOutput("initial-data", initialInput);
				EventProcessor eventProcessor = null;
									
				// The handler outputs read below depend on the entity type: "fetchEntityById-on"
				// for entities, and the deploy, environment and request keys for the other
				// branches. Each branch reads only the key its own handler fills in.
				eventProcessor=EventProcessorFactory.getEventProcessor("FetchEntityIdAndProject", eventInput);
				LOGGER.debug(" calling the  Event Class11 " );

				eventProcessor.invokeOnMethod();
				
				if("ENTITY_TYPE_DEFECT".equals(bkeyVO.getKey2())){
					
					Object defectFoundInPhase                         = eventInput.getInputData("fetchEntityById-on","defectFoundInPhase");
					Long defectCustomFieldFk         =null;
					if (eventInput.getInputData("fetchEntityById-on","defectCustomFieldFk")!=null)
						defectCustomFieldFk				= (Long) eventInput.getInputData("fetchEntityById-on","defectCustomFieldFk");
					String defectDefId 				= (String) eventInput.getInputData("fetchEntityById-on","defectDefId");
					Long defectFoundInPhaseId 		= (Long) eventInput.getInputData("fetchEntityById-on","defectFoundInPhaseId");
					DomainValues defectStatus 		=(DomainValues) eventInput.getInputData("fetchEntityById-on","defectStatus");
					Long defId 						= (Long) eventInput.getInputData("fetchEntityById-on","defId");
					String defectSummary 			= (String) eventInput.getInputData("fetchEntityById-on","defectSummary");
					String defectComments		    = (String) eventInput.getInputData("fetchEntityById-on","defectComments");
					Long defectCrossedSLAEscLevel=(Long)eventInput.getInputData("fetchEntityById-on","defectCrossedSLAEscLevel");
					Long defectSLARemainingTime=(Long)eventInput.getInputData("fetchEntityById-on","defectSLARemainingTime");
					Long defectNextSLAEscLevel=(Long)eventInput.getInputData("fetchEntityById-on","defectNextSLAEscLevel");
					
					if (eventInput.getInputData("fetchEntityById-on","stepExecCount")!=null)
					 stepExecCount 					= (Long) eventInput.getInputData("fetchEntityById-on","stepExecCount");
					
					if (inboxItem.isIsClaimable()){
						
						// The permission fields are read only from the first claimable defect.
						// Every later defect in the same call reuses them, which assumes they
						// depend on user and project, not on the defect.
						if (!defectPermissionsFetchedFlag){
							defectPermissionsFetchedFlag     = true; 
							isDefectAdmin   				 = (Boolean) eventInput.getInputData("fetchEntityById-on","isDefectAdmin");
							untaggedDefectPermission    	 = (Boolean) eventInput.getInputData("fetchEntityById-on","untaggedDefectPermission");
							defectManageablePhaseIdList    	 = (ArrayList) eventInput.getInputData("fetchEntityById-on","defectManageablePhaseIdList");


							LOGGER.debug(":@isDefectAdmin : "+ isDefectAdmin +" :@untaggedDefectPermission : "+ untaggedDefectPermission+" :@defectManageableReleaseIdsList : "+ defectManageablePhaseIdList );
							
						}
						
						if (!isDefectAdmin){

							// A non-admin is shown a claimable defect only in two cases: the
							// defect has no found-in phase and the user holds the untagged-defect
							// permission, or the found-in phase is in the manageable list. A null
							// list means no phase qualifies. defectFoundInPhaseId must be non-null
							// whenever defectFoundInPhase is set.
							if( (defectFoundInPhase == null && !untaggedDefectPermission) 
								|| (defectFoundInPhase != null && (defectManageablePhaseIdList ==null 
														|| !defectManageablePhaseIdList.contains(defectFoundInPhaseId.longValue())))){
								LOGGER.debug(":@"+ defectDefId +" :@defect_has_been_skipped. :@foundInPhase : "+((defectFoundInPhase == null)? "null":defectFoundInPhaseId));
								continue;
							}
						}
						
					}
					inboxVO.setId(defId.toString());
					if (!getCount){	
						inboxVO.setKey2("Defect");
						inboxVO.setStatus(defectStatus.getDomainValue());
						inboxVO.setStatusColor(defectStatus.getColorCode());
						inboxVO.setSummary(defectSummary);
						// stepExecCount is auto-unboxed here, so it must not be null by this
						// point. It also keeps its value from any earlier defect when the handler
						// does not supply one.
						inboxVO.setStepLinkedDefect(stepExecCount==0?"false":"true");
						comments =defectComments;
						inboxVO.setComments(comments);
						
						// The SLA fields are reset for every item at the top of the loop.
						// lastLevelRepeatInterval is not reset, so it can carry over from an
						// earlier defect.
						if(defectCrossedSLAEscLevel!=null){
							Long slaLaseLevelRepeatInterval = null;
							String crossedSlaEscLevelName 	= null;
							String slaRuleIdValue 			= null;
							Integer crossedSlaEscLevellevel = null;
							String crossedSlaEscLevelcolorcode = null;

							if (eventInput.getInputData("fetchEntityById-on","slaLaseLevelRepeatInterval")!=null)
							slaLaseLevelRepeatInterval=(Long)eventInput.getInputData("fetchEntityById-on","slaLaseLevelRepeatInterval");
							
							if (eventInput.getInputData("fetchEntityById-on","crossedSlaEscLevelName")!=null) 
							crossedSlaEscLevelName = (String) eventInput.getInputData("fetchEntityById-on","crossedSlaEscLevelName");
							
							if (eventInput.getInputData("fetchEntityById-on","slaRuleId") !=null)
							slaRuleIdValue = (String) eventInput.getInputData("fetchEntityById-on","slaRuleId");
							
							if (eventInput.getInputData("fetchEntityById-on","crossedSlaEscLevellevel") !=null)
							crossedSlaEscLevellevel = (Integer) eventInput.getInputData("fetchEntityById-on","crossedSlaEscLevellevel");
							
							if (eventInput.getInputData("fetchEntityById-on","crossedSlaEscLevelcolorcode") !=null )
							crossedSlaEscLevelcolorcode = (String) eventInput.getInputData("fetchEntityById-on","crossedSlaEscLevelcolorcode");
							
							slaName = crossedSlaEscLevelName;
							slaColorCode = crossedSlaEscLevelcolorcode;
							slaLevel = crossedSlaEscLevellevel;
							slaRuleId = slaRuleIdValue;
							lastLevelRepeatInterval=slaLaseLevelRepeatInterval;
						}

						inboxVO.setSlaName(slaName);
						inboxVO.setSlaColorCode(slaColorCode);
						inboxVO.setSlaLevel(slaLevel);
						inboxVO.setSlaRuleId(slaRuleId);
						inboxVO.setEntityPk(defId);
						// The next trigger time is looked up only when the handler gave neither a
						// remaining time nor a next level but a repeat interval is known, which is
						// the repeating last-level case. The trigger is keyed by the prefix plus
						// the defect id within "SLA_JOB_GROUP".
						if(defectSLARemainingTime==null && defectNextSLAEscLevel==null&&lastLevelRepeatInterval!=null){
							String nextSLATriggerTimeStr = "";
							// next SLA trigger time is read from the tenant's quartz scheduler
							StdSchedulerFactory sf = new StdSchedulerFactory();
							// The scheduler is found by the tenant schema name, so each tenant has
							// its own quartz scheduler. It must already exist, because the factory
							// does not start or configure it here.
							Scheduler quartzScheduler = sf.getScheduler(tenantVO.getSchema());
							Trigger trigger=quartzScheduler.getTrigger(TriggerKey.triggerKey(ApplicationProperties.SLA_TRIGGER_KEY_PREFIX + defId, "SLA_JOB_GROUP"));
							if(trigger!=null){
								// getNextFireTime returns null once a trigger will not fire again.
								// That case is not guarded and throws, which aborts the whole
								// worklist call.
								java.sql.Timestamp nextSLATriggerTime= new java.sql.Timestamp(trigger.getNextFireTime().getTime());		
							LOGGER.debug(" nextSLATriggertime " + nextSLATriggerTime);
							 nextSLATriggerTimeStr=DateTimeUtilities.formatDateTimeForUser(userSettings, nextSLATriggerTime);
							LOGGER.debug("nextSLATriggerTimeStr " + nextSLATriggerTimeStr);
							inboxVO.setNextSlaTriggerTime(nextSLATriggerTimeStr);
							}
						}
					}
					// This value is assigned outside the getCount block, so counts still get the
					// custom-field key. Branches that do not assign it keep the previous item's
					// value.
					customEntityFk=defectCustomFieldFk;
					entityTypeDomainId = "ENTITY_TYPE_DEFECT";
				}
				else if("WORKFLOW_ITEM_TYPE_TESTCASE".equals(bkeyVO.getKey2())){
					DomainValues tcaseVersionStatus = (DomainValues) eventInput.getInputData("fetchEntityById-on","tcaseVersionStatus");
					String tcaseVersionName 		= (String) eventInput.getInputData("fetchEntityById-on","tcaseVersionName");
					Long tcaseTypeId 				= (Long) eventInput.getInputData("fetchEntityById-on","tcaseTypeId");
					Long tcaseVersionCustomFieldFk  = null;
					if (eventInput.getInputData("fetchEntityById-on","tcaseVersionCustomFieldFk")!=null)
					tcaseVersionCustomFieldFk  		= (Long) eventInput.getInputData("fetchEntityById-on","tcaseVersionCustomFieldFk");
					
					Long tcaseId 					= (Long) eventInput.getInputData("fetchEntityById-on","tcaseId");
					Long tcaseVersionId 			= (Long) eventInput.getInputData("fetchEntityById-on","tcaseVersionId");
					
					inboxVO.setId(bkeyVO.getKey1());
					if (!getCount){	
						inboxVO.setKey2(ApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE);
						DomainValues status = tcaseVersionStatus;
						inboxVO.setStatus(status.getDomainValue());
						inboxVO.setStatusColor(status.getColorCode());
						inboxVO.setSummary(tcaseVersionName);
						inboxVO.setVersionId(tcaseVersionId);
						inboxVO.setEntityTypePK(tcaseTypeId);
						inboxVO.setEntityPk(tcaseId);
						
						if("Initiated".equals(bkeyVO.getKey7()))
						{
							inboxVO.setComments(bkeyVO.getKey6()); 
							LOGGER.debug("inboxVO.getComments: "+ inboxVO.getComments());
						
						}
						else{
							comments=WorkflowTransactionFactory.getLatestCommentsForBusinessKey(session, businessKeyId);
							LOGGER.debug("comments::"+comments);
						inboxVO.setComments(comments);
						}
						
						entityTypeDomainId = "ENTITY_TYPE_TESTCASE";
					}
					customEntityFk=tcaseVersionCustomFieldFk;
				}else if("WORKFLOW_ITEM_TYPE_TESTCASE_LIST".equals(bkeyVO.getKey2())){
					inboxVO.setId(bkeyVO.getKey1());
					if (!getCount){	
					String displayName=ApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE;
					String displayNamePlural=ApplicationProperties.ENTITY_TYPE_LABEL_TESTS;
					
					inboxVO.setKey2(displayName);
					
					// Key5 carries the number of items in the batch. A value of 1 selects the
					// singular label, for example "1 Test" versus "3 Tests", depending on how the
					// format string is written.
					int noOfTests=new Integer(bkeyVO.getKey5().toString());
					String summary=ApplicationProperties.WORKFLOW_INBOX_ITEM_TYPE_MULTIPLE_ITEM_SUMMARY;
					summary=String.format(summary,noOfTests,noOfTests>1?displayNamePlural:displayName);
					inboxVO.setSummary(summary);
					inboxVO.setKey1(String.format(ApplicationProperties.WORKFLOW_INBOX_ITEM_TYPE_MULTIPLE_ITEM_NAME,bkeyVO.getKey1()));
					
					if("Initiated".equals(bkeyVO.getKey7()))
					{
						inboxVO.setComments(bkeyVO.getKey6()); 
						LOGGER.debug("inboxVO.getComments: "+ inboxVO.getComments());
					
					}
					else{
						comments=WorkflowTransactionFactory.getLatestCommentsForBusinessKey(session, businessKeyId);
					inboxVO.setComments(comments);
					}	
					entityTypeDomainId = bkeyVO.getKey2();
				}
				}
				else if("WORKFLOW_ITEM_TYPE_TEXEC".equals(bkeyVO.getKey2())){
					DomainValues signOffStatus = (DomainValues) eventInput.getInputData("fetchEntityById-on","signOffStatus");
					String tcaseVersionName 		= (String) eventInput.getInputData("fetchEntityById-on","tcaseVersionName");
					Long tcaseTypeId 				= (Long) eventInput.getInputData("fetchEntityById-on","tcaseTypeId");
					Long tcaseId 					= (Long) eventInput.getInputData("fetchEntityById-on","tcaseId");
					Long tcaseVersionId 			= (Long) eventInput.getInputData("fetchEntityById-on","tcaseVersionId");
					
					inboxVO.setId(bkeyVO.getKey1());
					if (!getCount){	
						inboxVO.setKey1(bkeyVO.getKey1());
						inboxVO.setTestSetType(testSetType);
					
						inboxVO.setKey2(ApplicationProperties.ENTITY_TYPE_LABEL_TEST_EXECUTION);
						DomainValues status = signOffStatus;
						inboxVO.setStatus(status.getDomainValue());
						inboxVO.setStatusColor(status.getColorCode());
						inboxVO.setSummary(tcaseVersionName);
						inboxVO.setVersionId(tcaseVersionId);
						inboxVO.setEntityTypePK(tcaseTypeId);
						inboxVO.setEntityPk(tcaseId);
						
						if("Initiated".equals(bkeyVO.getKey7()))
						{
							inboxVO.setComments(bkeyVO.getKey6()); 
							LOGGER.debug("inboxVO.getComments: "+ inboxVO.getComments());
						
						}
						else{
							comments=WorkflowTransactionFactory.getLatestCommentsForBusinessKey(session, businessKeyId);
							LOGGER.debug("comments::"+comments);
						inboxVO.setComments(comments);
						}
						entityTypeDomainId = "ENTITY_TYPE_TESTEXECUTION";
					}
				}
				else if("WORKFLOW_ITEM_TYPE_TEXEC_LIST".equals(bkeyVO.getKey2())){
					inboxVO.setId(bkeyVO.getKey1());
					if (!getCount){	
					String groupName=ApplicationProperties.ENTITY_TYPE_LABEL_TEST_EXECUTION;
					String displayName=ApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE;
					String displayNamePlural=ApplicationProperties.ENTITY_TYPE_LABEL_TESTS;
					
					inboxVO.setKey2(groupName);
					inboxVO.setTestSetType(testSetType);
					
					int noOfTests=new Integer(bkeyVO.getKey5().toString());
					String summary=ApplicationProperties.WORKFLOW_INBOX_ITEM_TYPE_MULTIPLE_ITEM_SUMMARY;
					summary=String.format(summary,noOfTests,noOfTests>1?displayNamePlural:displayName);
					inboxVO.setSummary(summary);
					inboxVO.setKey1(String.format(ApplicationProperties.WORKFLOW_INBOX_ITEM_TYPE_MULTIPLE_ITEM_NAME,bkeyVO.getKey1()));
					
					if("Initiated".equals(bkeyVO.getKey7()))
					{
						inboxVO.setComments(bkeyVO.getKey6()); 
						LOGGER.debug("inboxVO.getComments: "+ inboxVO.getComments());
					
					}
					else{
						comments=WorkflowTransactionFactory.getLatestCommentsForBusinessKey(session, businessKeyId);
					inboxVO.setComments(comments);
					}	
					entityTypeDomainId = bkeyVO.getKey2();
				}
				}
				else if("WORKFLOW_ITEM_TYPE_REQUIREMENT".equals(bkeyVO.getKey2())){
					inboxVO.setId(bkeyVO.getKey1());
					DomainValues status = (DomainValues) eventInput.getInputData("fetchEntityById-on","reqVersionStatus");
					String reqVersionName 					= (String) eventInput.getInputData("fetchEntityById-on","reqVersionName");
					Long reqTypeId 					= (Long) eventInput.getInputData("fetchEntityById-on","reqTypeId");
					Long reqVersionCustomFieldFk 	= null;
					if (eventInput.getInputData("fetchEntityById-on","reqVersionCustomFieldFk")!=null)
					reqVersionCustomFieldFk 		= (Long) eventInput.getInputData("fetchEntityById-on","reqVersionCustomFieldFk");
					
					Long reqId 						= (Long) eventInput.getInputData("fetchEntityById-on","reqId");
					Long reqVersionId 				= (Long) eventInput.getInputData("fetchEntityById-on","reqVersionId");
					String reqTypeDetailsName       =(String)eventInput.getInputData("fetchEntityById-on","reqTypeDetailsName");
					LOGGER.debug(" calling the  Event Class11 "+reqVersionName +"  >> " + reqTypeId +"  >> "+reqVersionCustomFieldFk +"  >> "+reqId +"  >> "+reqVersionId
							+" >> "	+reqTypeDetailsName);
					
					if (!getCount){
						String displayName=reqTypeDetailsName;
						inboxVO.setKey2(displayName);
						inboxVO.setStatus(status.getDomainValue());
						inboxVO.setStatusColor(status.getColorCode());
						inboxVO.setSummary(reqVersionName);
						inboxVO.setVersionId(reqVersionId);
						inboxVO.setEntityTypePK(reqTypeId);
						inboxVO.setEntityPk(reqId);
						
						
						if("Initiated".equals(bkeyVO.getKey7()))
						{
							inboxVO.setComments(bkeyVO.getKey6()); 
							LOGGER.debug("inboxVO.getComments: "+ inboxVO.getComments());
						
						}
						else{
							LOGGER.debug("businessKeyId::::"+businessKeyId);
							comments=WorkflowTransactionFactory.getLatestCommentsForBusinessKey(session, businessKeyId);
                        inboxVO.setComments(comments);
						LOGGER.debug("inboxVO.getComments: "+ inboxVO.getComments());
						}
						entityTypeDomainId = "ENTITY_TYPE_REQUIREMENT";
		
					}
					
					customEntityFk=reqVersionCustomFieldFk;
				}else if("WORKFLOW_ITEM_TYPE_REQUIREMENT_LIST".equals(bkeyVO.getKey2())){
					inboxVO.setId(bkeyVO.getKey1());
					if (!getCount){	
						
					// Key3 must parse as a number for list and folder items. Otherwise this throws
					// and aborts the entire call.
					Long reqTypeId 				= new Long(bkeyVO.getKey3().toString());
					String displayName 				= (String) eventInput.getInputData("fetchEntityById-on","displayName");
					String displayNamePlural 				= (String) eventInput.getInputData("fetchEntityById-on","displayNamePlural");
					inboxVO.setKey2(displayName);
					int noOfReqs=new Integer(bkeyVO.getKey5().toString());
					String summary=ApplicationProperties.WORKFLOW_INBOX_ITEM_TYPE_MULTIPLE_ITEM_SUMMARY ;
					summary=String.format(summary,noOfReqs,noOfReqs>1?displayNamePlural:displayName);
					inboxVO.setSummary(summary);
					inboxVO.setKey1(String.format(ApplicationProperties.WORKFLOW_INBOX_ITEM_TYPE_MULTIPLE_ITEM_NAME, bkeyVO.getKey1()));
					
					if("Initiated".equals(bkeyVO.getKey7()))
					{
						inboxVO.setComments(bkeyVO.getKey6()); 
						LOGGER.debug("inboxVO.getComments: "+ inboxVO.getComments());
					
					}
					else{
					comments=WorkflowTransactionFactory.getLatestCommentsForBusinessKey(session, businessKeyId);
					inboxVO.setComments(comments);
					}
					entityTypeDomainId = bkeyVO.getKey2();
				}
				}else if("WORKFLOW_ITEM_TYPE_REQUIREMENT_FOLDER".equals(bkeyVO.getKey2())){
					inboxVO.setId(bkeyVO.getKey1());
					if (!getCount){	
						
					Long reqTypeId 				= new Long(bkeyVO.getKey3().toString());
					String displayName 				= (String) eventInput.getInputData("fetchEntityById-on","displayName");
					inboxVO.setKey2(displayName);
					// For a folder item, key1 must be a numeric set id.
					Long reqSetId 				= new Long(bkeyVO.getKey1());
					String reqSetName 				= (String) eventInput.getInputData("fetchEntityById-on","reqSetName");
					Long reqFolderId = (Long) eventInput.getInputData("fetchEntityById-on","reqFolderId");
					Long teamId =(Long) eventInput.getInputData("fetchEntityById-on","setTeam");
					inboxVO.setTeamId(teamId);
			
					
					
					String summary=ApplicationProperties.WORKFLOW_INBOX_ITEM_TYPE_REQ_SET_ITEM_SUMMARY;
					summary=String.format(summary,displayName);
					
					
					inboxVO.setSummary(summary);
					inboxVO.setKey1(reqSetName);
					inboxVO.setEntityPk(reqFolderId);
					
					if("Initiated".equals(bkeyVO.getKey7()))
					{
						inboxVO.setComments(bkeyVO.getKey6()); 
						LOGGER.debug("inboxVO.getComments: "+ inboxVO.getComments());
					
					}
					else{
					comments=WorkflowTransactionFactory.getLatestCommentsForBusinessKey(session, businessKeyId);
					inboxVO.setComments(comments);
					}	
					
					entityTypeDomainId = bkeyVO.getKey2();
				}
				}else if("WORKFLOW_ITEM_TYPE_DOCUMENT".equals(bkeyVO.getKey2())){
					DomainValues status = (DomainValues) eventInput.getInputData("fetchEntityById-on","docVersionStatus");
					String docVersionName	 	= (String) eventInput.getInputData("fetchEntityById-on","docVersionName");
					String docVersionType 		= (String) eventInput.getInputData("fetchEntityById-on","docVersionType");
					Long docVersionCustomFieldFk  = null;
					if (eventInput.getInputData("fetchEntityById-on","docVersionCustomFieldFk")!=null)
					docVersionCustomFieldFk  	= (Long) eventInput.getInputData("fetchEntityById-on","docVersionCustomFieldFk");
					
					Long docId 					= (Long) eventInput.getInputData("fetchEntityById-on","docId");
					LOGGER.debug(" calling the  Event Class11 "+docId  +"  >> " + docVersionCustomFieldFk +"  >> "+docVersionType +"  >> "+docVersionName +"  >> "+status 
							);
					
					inboxVO.setId(bkeyVO.getKey1());
					if (!getCount){
						
						inboxVO.setKey2("Wiki");
						inboxVO.setStatus(status.getDomainValue());
						inboxVO.setStatusColor(status.getColorCode());
						inboxVO.setSummary(docVersionName);
						if("Initiated".equals(bkeyVO.getKey7()))
						{
							inboxVO.setComments(bkeyVO.getKey6()); 
							LOGGER.debug("inboxVO.getComments: "+ inboxVO.getComments());
						
						}
						else{
							comments=WorkflowTransactionFactory.getLatestCommentsForBusinessKey(session, businessKeyId);
						inboxVO.setComments(comments);
						}	
						inboxVO.setEntityPk(docId);
						entityTypeDomainId = "ENTITY_TYPE_DOCUMENT";
		
					}
					
					customEntityFk=docVersionCustomFieldFk;
				}else if((bkeyVO.getKey2()).contains("ENV-TYPE-ENTITY-TYPE-")){
					LOGGER.debug("Adding workflow items for env type: " );
					String entityTypeSuffix = " Deployment";
					LOGGER.debug("entityTypeSuffix: " + entityTypeSuffix);
					Long depId = (Long)eventInput.getInputData("fetchDeployWorkflowInbox-on","depId");
					LOGGER.debug("depId: " + depId);
					Long envId = (Long)eventInput.getInputData("fetchDeployWorkflowInbox-on","envId");
					LOGGER.debug("envId: " + envId);					
					Long envTypeId = (Long)eventInput.getInputData("fetchDeployWorkflowInbox-on","envTypeId");
					LOGGER.debug("envTypeId: " + envTypeId);
					String deployDisplayName = (String)eventInput.getInputData("fetchDeployWorkflowInbox-on","deployDisplayName");
					LOGGER.debug("deployDisplayName: " + deployDisplayName);
					String deployEnvName = (String)eventInput.getInputData("fetchDeployWorkflowInbox-on","deployEnvName");
					LOGGER.debug("deployEnvName: " + deployEnvName);
					String deployStatus = (String)eventInput.getInputData("fetchDeployWorkflowInbox-on","deployStatus");
					LOGGER.debug("deployStatus: " + deployStatus);
					String deployStatusColor = (String)eventInput.getInputData("fetchDeployWorkflowInbox-on","deployStatusColor");
					LOGGER.debug("deployStatusColor: " + deployStatusColor);
					LOGGER.debug("getCount env type: " + getCount);
					LOGGER.debug("bkeyVO.getKey2(): " + bkeyVO.getKey2());
					LOGGER.debug("bkeyVO.getKey1(): " + bkeyVO.getKey1());	
					
					inboxVO.setId(bkeyVO.getKey1());
					if (!getCount){	
						LOGGER.debug("getCount is false: ");
						inboxVO.setKey2(deployDisplayName+entityTypeSuffix);
						inboxVO.setStatus(deployStatus);
						inboxVO.setStatusColor(deployStatusColor);
						inboxVO.setSummary(deployEnvName+entityTypeSuffix);
						if("Initiated".equals(bkeyVO.getKey7()))
						{
							inboxVO.setComments(bkeyVO.getKey6()); 
							LOGGER.debug("inboxVO.getComments: "+ inboxVO.getComments());
						
						}
						else{
							comments=WorkflowTransactionFactory.getLatestCommentsForBusinessKey(session, businessKeyId);
						inboxVO.setComments(comments);
						}	
                        inboxVO.setEntityTypePK(envTypeId);
                        inboxVO.setEntityPk(depId);
                        entityTypeDomainId = bkeyVO.getKey2();
                        }
					
				}else if((bkeyVO.getKey2()).contains("ENV-TYPE-PROV-ENTITY-TYPE-")||
						(bkeyVO.getKey2()).contains("ENV-TYPE-DEPROV-ENTITY-TYPE-")){
					LOGGER.debug("Adding workflow items for env type: " );	
					LOGGER.debug("bkeyVO.getKey2() "+bkeyVO.getKey2());
					String entityTypeSuffix = " Provisioning";
					if((bkeyVO.getKey2()).contains("ENV-TYPE-DEPROV-ENTITY-TYPE-")){
						entityTypeSuffix = " Deprovisioning";
					}
					LOGGER.debug("entityTypeSuffix: " + entityTypeSuffix);

					Long runId = (Long)eventInput.getInputData("fetchEnvironmentWorkflowInbox-on","runId");
					LOGGER.debug("runId: " + runId);
					Long envTypeId = (Long)eventInput.getInputData("fetchEnvironmentWorkflowInbox-on","envTypeId");
					LOGGER.debug("envTypeId: " + envTypeId);
					String envTypeName = (String)eventInput.getInputData("fetchEnvironmentWorkflowInbox-on","envTypeName");
					LOGGER.debug("envTypeName: " + envTypeName);
					String envJobRunStatus = (String)eventInput.getInputData("fetchEnvironmentWorkflowInbox-on","envJobRunStatus");
					LOGGER.debug("envJobRunStatus: " + envJobRunStatus);
					String envJobRunStatusColor = (String)eventInput.getInputData("fetchEnvironmentWorkflowInbox-on","envJobRunStatusColor");
					LOGGER.debug("envJobRunStatusColor: " + envJobRunStatusColor);
					LOGGER.debug("getCount env type: " + getCount);
					LOGGER.debug("bkeyVO.getKey2(): " + bkeyVO.getKey2());
					LOGGER.debug("bkeyVO.getKey1(): " + bkeyVO.getKey1());			
					
					inboxVO.setId(bkeyVO.getKey1());
					if (!getCount){	
						LOGGER.debug("getCount is false: ");
						inboxVO.setKey2(envTypeName+entityTypeSuffix);
						inboxVO.setStatus(envJobRunStatus);
						inboxVO.setStatusColor(envJobRunStatusColor);
						inboxVO.setSummary(envTypeName+entityTypeSuffix);
						if("Initiated".equals(bkeyVO.getKey7()))
						{
							inboxVO.setComments(bkeyVO.getKey6()); 
							LOGGER.debug("inboxVO.getComments: "+ inboxVO.getComments());
						
						}
						else{
							comments=WorkflowTransactionFactory.getLatestCommentsForBusinessKey(session, businessKeyId);
						inboxVO.setComments(comments);
						}	
                        inboxVO.setEntityTypePK(envTypeId);
                        inboxVO.setEntityPk(runId);
                        entityTypeDomainId = bkeyVO.getKey2();
						}
				}else if((bkeyVO.getKey2()).contains("WORKFLOW_ITEM_TYPE_REQUEST")){
					LOGGER.debug("Adding workflow items for request type: " );	
					
					
					Long demandId = (Long)eventInput.getInputData("fetchRequestWorkflowInbox-on","demandId");
					LOGGER.debug("demandId: " + demandId);
					Long requestTypeId = (Long)eventInput.getInputData("fetchRequestWorkflowInbox-on","requestTypeId");
					LOGGER.debug("requestTypeId: " + requestTypeId);					
					String requestTypeName = (String)eventInput.getInputData("fetchRequestWorkflowInbox-on","requestTypeName");
					LOGGER.debug("requestTypeName: " + requestTypeName);
					String requestStatus = (String)eventInput.getInputData("fetchRequestWorkflowInbox-on","requestStatus");
					LOGGER.debug("requestStatus: " + requestStatus);
					String requestStatusColor = (String)eventInput.getInputData("fetchRequestWorkflowInbox-on","requestStatusColor");
					LOGGER.debug("requestStatusColor: " + requestStatusColor);
					String requestSummary = (String)eventInput.getInputData("fetchRequestWorkflowInbox-on","requestSummary");
					LOGGER.debug("requestSummary: " + requestSummary);
					LOGGER.debug("getCount env type: " + getCount);
					LOGGER.debug("bkeyVO.getKey2(): " + bkeyVO.getKey2());
					LOGGER.debug("bkeyVO.getKey1(): " + bkeyVO.getKey1());			
					
					inboxVO.setId(bkeyVO.getKey1());
					if (!getCount){	
						LOGGER.debug("getCount is false: ");
						inboxVO.setKey2(requestTypeName);
						inboxVO.setStatus(requestStatus);
						inboxVO.setStatusColor(requestStatusColor);
						inboxVO.setSummary(requestSummary);
						if("Initiated".equals(bkeyVO.getKey7()))
						{
							inboxVO.setComments(bkeyVO.getKey6()); 
							LOGGER.debug("inboxVO.getComments: "+ inboxVO.getComments());
						
						}
						else{
							comments=WorkflowTransactionFactory.getLatestCommentsForBusinessKey(session, businessKeyId);
						inboxVO.setComments(comments);
						}	
                        inboxVO.setEntityTypePK(requestTypeId);
                        inboxVO.setEntityPk(demandId);
                        entityTypeDomainId = bkeyVO.getKey2();
						}
				}
				
				
				
				LOGGER.debug("user Pk " + appUser.getId());
				LOGGER.debug("item id " + inboxVO.getKey1());
				
				if (!getCount){
				Long bookmarkId = null;
				// The projectId, appUserId, key1 and entity type are replaced and the "after"
				// handler is invoked. Any failure there is logged and swallowed, so the item is
				// then shown as not bookmarked.
				initialInput.putData("projectId", new Long(projectId));
				initialInput.putData("appUserId", appUser.getId());
				initialInput.putData("key1", inboxVO.getKey1());
				initialInput.putData("entityTypeDomainId", entityTypeDomainId);
				
				eventInput.addHandlerOutput("initial-data", initialInput);				
				eventProcessor=EventProcessorFactory.getEventProcessor("FetchEntityIdAndProject", eventInput);				
				Long bookmarksVOId= null;
				try{
					eventProcessor.invokeAfterMethod();
				   bookmarksVOId = (Long) eventInput.getInputData("fetchEntityById-after", "bookmarksVOId");
						}catch(Throwable e){
							LOGGER.printStackTrace(e);
						}
				
				if(bookmarksVOId!=null){					
					bookmarkId = bookmarksVOId;							
				}
				
				
				LOGGER.debug("bookmark id " + bookmarkId);
				 
				 if (bookmarkId == null) {
					 inboxVO.setBookmarked(false);
				 }
				 else {
					 inboxVO.setBookmarked(true);
				 }
				}
	            		
						// From here on the code also runs when getCount is true. customEntityFk
						// may be stale or null for types that do not set it.
						inboxVO.setCustomEntityFk(customEntityFk);
						LOGGER.debug("customEntityFk(version id for req and testcase)>>" + customEntityFk);
						LOGGER.debug("isIsClaimable>>"+inboxItem.isIsClaimable());
						String key2 = bkeyVO.getKey2();
						// Multi-item review batches never go through the attribute filter. Only
						// single-entity items whose pending step allows the filter are candidates.
						boolean multipleItemReview = StestUtilities.isMultipleItemReview(key2);
						boolean applyCustomFilter = false ;
						if (!multipleItemReview) {
							String allowFilter = WorkflowTransactionFactory.getAllowAttFilterForPendingStep(session, wTxnId);
							applyCustomFilter = "Y".equalsIgnoreCase(allowFilter)?true:false;
						}
						
						LOGGER.debug("ApplyCustomFilter>>"+applyCustomFilter);
						
						if(inboxItem.isIsClaimable() && applyCustomFilter){
							
							// List, folder, environment and request types map to a null entity
							// type here. Their entries are grouped under a null key in entityMap.
							String workflowEntityType = null;
							if("ENTITY_TYPE_DEFECT".equals(key2)){
								workflowEntityType = key2;
							}else if("WORKFLOW_ITEM_TYPE_TESTCASE".equals(key2)){
								workflowEntityType = "ENTITY_TYPE_TESTCASE";
							}else if("WORKFLOW_ITEM_TYPE_TEXEC".equals(key2)){
								workflowEntityType = "ENTITY_TYPE_TESTEXECUTION";
							}else if("WORKFLOW_ITEM_TYPE_REQUIREMENT".equals(key2)){
								workflowEntityType = "REQ-ENTITY-TYPE-"+bkeyVO.getKey3();
							}else if("WORKFLOW_ITEM_TYPE_DOCUMENT".equals(key2)){
								workflowEntityType = "ENTITY_TYPE_DOCUMENT";
							}

							workflowDetailsVO = entityMap.get(workflowEntityType);
							
							// There is one WorkflowDetailsVO per entity type. The CSV starts with
							// and keeps a leading and trailing comma, for example ",12,15,". That
							// lets an exact match of ",id," be found inside it.
							if (workflowDetailsVO == null){
								workflowDetailsVO = new WorkflowDetailsVO();
								customEntityMap = new HashMap();
								workflowDetailsVO.setCustomEntityInboxMap(customEntityMap);	
								customEntityIdCSV   = new StringBuffer(",");
								entityMap.put(workflowEntityType, workflowDetailsVO);
							}else{
								customEntityMap = workflowDetailsVO.getCustomEntityInboxMap();
								customEntityIdCSV = new StringBuffer(workflowDetailsVO.getCustomEntityIdCSV());
							}
							
																					
							// Only one pending claimable item is kept per custom-field key within
							// an entity type. Later items with the same key are dropped, and a
							// null key collides with earlier null keys.
							if(customEntityMap.get(customEntityFk)!= null){
								LOGGER.debug("ItemType>>"+ inboxVO.getKey2());
								LOGGER.debug("EXCEPTION since parallel flow not allowed and only one pending instance for defect,testcase and requirement).. customEntityFk >>>"+customEntityFk );
								continue;
							}	else{
								customEntityMap.put(customEntityFk, inboxVO);
								customEntityIdCSV.append(customEntityFk).append(",");
								workflowDetailsVO.setCustomEntityIdCSV(customEntityIdCSV.toString());
								filterItems.add(inboxVO);
								continue;
								
							}
							
						}else{
							
							nonFilterItems.add(inboxVO);
						
						}

				}

				LOGGER.debug("Total WorklistItem for custom filter >>"+filterItems.size());

				SearchParamsVO searchParamsVO = new SearchParamsVO();
				searchParamsVO.setEntityMap(entityMap);
				searchParamsVO.setUserId(userId);
				searchParamsVO.setProjectId(new Long(projectId));

				// Only the claimable, filterable items are routed through the custom-field filter,
				// which receives them through entityMap. The remaining items are appended after
				// them without any filtering.
				Collection filteredItems =  applyCustomFieldsFilterForInbox(session,searchParamsVO);
				allItems.addAll(filteredItems);
				LOGGER.debug("filteredItems"+filteredItems);
				allItems.addAll(nonFilterItems);
				LOGGER.debug("nonFilterItems"+nonFilterItems);
				LOGGER.debug("Total  WorklistItem After Filter>>"+allItems.size());				
			
		}catch(Throwable th){
			// Every failure, including the casts and parses above, reaches callers as
			// StestSystemException, and the partial list is discarded.
			throw new StestSystemException(th);
		}finally{
			LOGGER.endMethodInstrument(this.getClass().getName(),"handleGetUserAndRoleWorklist");
		}
		return allItems;
	}



}
