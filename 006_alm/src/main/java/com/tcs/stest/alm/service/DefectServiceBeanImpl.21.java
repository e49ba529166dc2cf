package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.FieldMappings;
import com.tcs.stest.alm.entity.FieldMappingsFactory;
import com.tcs.stest.alm.entity.RoleFactory;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.GridVO;
import com.tcs.stest.alm.vo.defect.DefectCommentsHistoryVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CommentsHistory;
import com.tcs.stest.base.entity.CommentsHistoryFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean
{
	
	/**
	 * The static attribute used for logging.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(DefectServiceBeanImpl.class.getName());
	
	
	/*
	 * Populates the drop down values used in the new defect and update defect web forms.
	 * For the status and type categories the fixed states are loaded first; the configured
	 * values of the category are then appended and the result is set as the states of gridVO.
	 * Any failure is logged and rethrown as StestSystemException.
	 */
	@Override
	protected GridVO handlePopulateDomainValues(Session session, GridVO gridVO)
	{
		LOGGER.startMethodInstrument("DefectServiceBeanImpl", "handlePopulateDomainValues");
		
		LOGGER.debug("DomainCatIdaa:"+gridVO.getDomainCatId());
		List data=new ArrayList();
		ArrayList fixedStatesList = new ArrayList();
		Collection domainValues= null;
		List statusList = null;
		
		try
		{
			// Fixed states are loaded only for these categories; every other category skips
			// straight to the configured values. The second test calls a method on
			// gridVO.getDomainCatId(), so the category id must not be null here.
			if ("DEF_STATUS".equals(gridVO.getDomainCatId()) ||  gridVO.getDomainCatId().equalsIgnoreCase("CUSTOM-STEP-STATUS") || "ISSUE_STATUS".equals(gridVO.getDomainCatId()) || "TASK_STATUS".equals(gridVO.getDomainCatId()) || "DEPENDENCY_STATUS".equals(gridVO.getDomainCatId()) || "TASK_TYPE".equals(gridVO.getDomainCatId()) || "ACCEPTANCE_TEST_STATUS".equals(gridVO.getDomainCatId()) || "ISSUE_SEVERITY".equals(gridVO.getDomainCatId()) ) {
				DomainValueVO domainValueVO = null;   
				
				if (gridVO.getDomainCatId().equalsIgnoreCase("CUSTOM-STEP-STATUS")) {
					
					LOGGER.debug("start of query");
					// CUSTOM-STEP-STATUS has no fixed states of its own; it reuses those of
					// STEP_STATUS.
					domainValues = DomainValuesFactory.loadAllFixedStatesForEntity(session, "STEP_STATUS");
				} else { 
					LOGGER.debug(" gridVO.getDomainCatId()!!!"+gridVO.getDomainCatId());
					domainValues = DomainValuesFactory.loadAllFixedStatesForEntity(session, gridVO.getDomainCatId());
				}   
				Iterator fixedValsIter = domainValues.iterator();
					
				while (fixedValsIter.hasNext())
				{   
					   domainValueVO = new DomainValueVO();			   
					   // Each row is read by position: 0 id (Long), 1 value, 2 sequence (Integer),
					   // 3 state type, 4 color, 5 domain id string, 6 e-signature flag, 7
					   // e-signature text, 8 unresolved flag, 9 convert flag. The casts below rely
					   // on this order and these types.
					   Object[] fixedState = (Object[])fixedValsIter.next();
					   
					   // This depends only on the project, so every row gets the same answer.
					   boolean testModule = StestUtilities.isTestsModuleAvailable(session, gridVO.getProjectId());
					   LOGGER.debug("testModule...."+testModule);
					   
					   // Without the tests module, rows whose domain id string is TESTING_TASK, in
					   // any case, are left out of the list. This test reads fixedState[5], so
					   // that column must not be null.
					   if(!testModule){
						   if("TESTING_TASK".equalsIgnoreCase(fixedState[5].toString())){
							   LOGGER.debug("@@@@@@@@");
							   continue;
						   }
					   }
					   Long domainId=(Long)fixedState[0];
					   domainValueVO.setDomainId(domainId.toString());
					   domainValueVO.setDomainValue((String)fixedState[1]);
					   LOGGER.debug("fixed values "+(String)fixedState[1]);
					   domainValueVO.setSequence(((Integer)fixedState[2]).toString());
					   // The state type defaults to an empty string and is replaced only by a
					   // non-blank value.
					   domainValueVO.setStateType("");
					   
					   // Custom step status values get record status "true", all others "false".
					   String stateType = (String)fixedState[3];
					   if(gridVO.getDomainCatId().equalsIgnoreCase("CUSTOM-STEP-STATUS")){
						   domainValueVO.setRecordStatus("true");
					   }else{
						   domainValueVO.setRecordStatus("false");
					   }
					   
					   if(stateType != null && stateType.trim().length() != 0 ){
						     domainValueVO.setStateType(stateType);
					   }
					   LOGGER.debug("(String)fixedState[4]: "+(String)fixedState[4]);
					   if(fixedState[4] !=null ){
						   domainValueVO.setColorCode(fixedState[4].toString());
					   }
					   domainValueVO.setDomainIdStr((String)fixedState[5]);
					   
					   if(fixedState[6] !=null )
					   domainValueVO.setEsignatureFlag((Character)fixedState[6]);
					   
					   LOGGER.debug(gridVO.getDomainCatId());
					   LOGGER.debug("CUSTOM-STEP-STATUS");
					   if(fixedState[7] !="")
					   domainValueVO.setEsignatureText((String)fixedState[7]);
					   LOGGER.debug((String)fixedState[7]);
					   domainValueVO.setHardDeleteFlag(false);
					   
					   LOGGER.debug("domainValueVO.setHardDeleteFlag: "+domainValueVO.isDeleted());
					   
					   // Role ids and role names are attached to each fixed state, using the
					   // state's id and the grid's project.
					   domainValueVO = getSelectedRolesForDomainValue(session,  domainValueVO, domainId, gridVO.getProjectId());
					   
					   // The unresolved flag is copied only for the DEF_STATUS category, even when
					   // the row carries one for other categories.
					   if("DEF_STATUS".equals(gridVO.getDomainCatId())){
						   if(fixedState[8] !=null ){
							   domainValueVO.setUnresolvedFlag((Character)fixedState[8]);
						   }
					   }
					   
					   if(fixedState[9] !=null ){
						   domainValueVO.setConvertToDefectStoryFlag((Character)fixedState[9]);
					   }					   
					   
					   fixedStatesList.add(domainValueVO);				   
				}//while
			}//if
			List parentArrayList = new ArrayList();
			
			
			// The parent ids arrive as a comma list. For example, "12,,34" gives [12, 34], because
			// empty pieces are skipped. A non-numeric piece throws, and that ends in
			// StestSystemException. A null or empty parent id passes null on, not an empty list.
			if(gridVO.getParentId() != null  && !gridVO.getParentId().isEmpty()) {
				
				String[] parentArray = gridVO.getParentId().split(",");
				
					
					int parentArrayLength = parentArray.length;

					for (int i=0; i<parentArrayLength; i++) {
						if(!parentArray[i].isEmpty() && parentArray[i] !=null ){
							Long parentObject = new Long(parentArray[i]);
							LOGGER.debug("parentArray[i] "+parentArray[i]);
							parentArrayList.add(parentObject);
						}
					}
				}
			else {
				parentArrayList = null;
			}
			
			Long projectId = null;
			// Portfolio blog entity types are resolved against the portfolio workspace's project,
			// not the grid's project.
			if(gridVO.getDomainCatId()!=null && gridVO.getDomainCatId().indexOf("PORTFOLIO-BLOG-ENTITY-TYPE-") != -1) {

				Map portfolioWorkSpaceMap= BaseUtilities.getPortfolioWorkspaceDetails(session);
				projectId = (Long) portfolioWorkSpaceMap.get("projectId");
			}
			else
				projectId = gridVO.getProjectId();
			String domainCatId = gridVO.getDomainCatId();
			// When the portfolio project differs from the grid project, the project prefix of the
			// category id is swapped. For example, "7_PORTFOLIO-BLOG-ENTITY-TYPE-X" with portfolio
			// project 42 becomes "42_PORTFOLIO-BLOG-ENTITY-TYPE-X". The split limit of 2 keeps any
			// later underscores in the suffix. The id must contain an underscore for
			// domainCatSplitArr[1] to exist.
			if (gridVO.getDomainCatId().indexOf("PORTFOLIO-BLOG-ENTITY-TYPE-") != -1 && projectId!=null && !projectId.equals(gridVO.getProjectId())) {
				String newDomainCatStr = null;
				String [] domainCatSplitArr = gridVO.getDomainCatId().split("_", 2);
				newDomainCatStr = StestUtilities.stringConcat(projectId.toString(), "_",domainCatSplitArr[1] );
				domainCatId =  newDomainCatStr;
			}
			// Loading uses the grid's project id, while the conversion below uses the resolved
			// projectId. For portfolio categories these two can differ.
			domainValues = DomainValuesFactory.loadAllDetailsForCategory(session, domainCatId, gridVO.getProjectId(), parentArrayList, gridVO.getDomainIdRef());
			
			data=(List)convertToDomainValueVOsForDomainEntityNew(session, domainValues, domainCatId, projectId);
			
			
			LOGGER.debug("data size"+data.size());
			
			// Fixed states always come before the configured values in the resulting states list.
			fixedStatesList.addAll(data);
			gridVO.setStates(fixedStatesList);
		}//end of try
		catch (Exception e)
		{  
		    LOGGER.printStackTrace(e);
			// The cause is only logged; it is not passed to the new exception. On this path the
			// end instrument call below is never reached.
			throw new StestSystemException();
		}//end of catch
		
		LOGGER.endMethodInstrument("DefectServiceBeanImpl", "handlePopulateDomainValues");
		
		return gridVO;
	}
	
	/**
	 * Sets the role ids mapped to the given status in the project and a comma list of their role
	 * names. Each role id must resolve to a Role, because its name is read without a null check.
	 * When no ids are mapped, domainValueVO is returned unchanged.
	 */
	private DomainValueVO getSelectedRolesForDomainValue(Session session, DomainValueVO domainValueVO, Long statusId, Long projectId)
	{
	    LOGGER.debug("Inside the getSelectedRolesForDomainValue");
		final List roleNameCsv = new ArrayList();
		Role roleEntity=null;
		List roleIdsList=null;
		roleIdsList = RoleFactory.getRoleIdsByStatusAndProjectId(session, statusId, projectId);
		if(roleIdsList !=null && !roleIdsList.isEmpty()){
			String roleIdCsv = StestUtilities.convertToCSV(roleIdsList);
			LOGGER.debug("roleIdCsv @@@@   "+roleIdCsv);	
			domainValueVO.setRoleIdCsv(roleIdsList);
		}
		
		LOGGER.debug("convertToDomainValueVOsForDomainEntityNew# roleIdsList: "+roleIdsList);
		
		
		if(roleIdsList !=null && roleIdsList.size() > 0 ){
				
			final Iterator itr = roleIdsList.iterator();
			while(itr.hasNext()){
						Long roleId = new Long(itr.next().toString());
						roleEntity = RoleFactory.findByPrimaryKey(session, roleId);
						roleNameCsv.add(roleEntity.getName());
			}
			
			String roleNameCsvArray = StestUtilities.convertToCSV(roleNameCsv);
	   		LOGGER.debug("roleNameCsv: "+roleNameCsv);
	   		LOGGER.debug("roleNameCsvArray: "+roleNameCsvArray);
	   		domainValueVO.setRoleNameCsv(roleNameCsvArray);	
		}
		return domainValueVO;
	}
	
	/**
	 * Collects the target field ids of each field mapping for the status, and their domain values
	 * joined by commas, for example "Open,Closed". The statusId parameter is reused as the mapping
	 * id inside the loop. When no mappings exist, nothing is set on domainValueVO.
	 */
	private DomainValueVO getDefectStatusValuesForBacklog(Session session, DomainValueVO domainValueVO, Long statusId, Long projectId)
	{
		
		LOGGER.debug("Inside the getDefectStatusValuesForBacklog");
		final List statusIdCsv = new ArrayList();
		String statusValue = null;
		FieldMappings fieldMappingEntity=null;
		
		final List statusIdsList = FieldMappingsFactory.getMappingIdsByStatusAndProjectId(session, statusId, projectId); 
		if(statusIdsList !=null && statusIdsList.size() > 0 ){
			
			statusValue = null;
			
			final Iterator itr = statusIdsList.iterator();
			while(itr.hasNext()){
						statusId = new Long(itr.next().toString());
						fieldMappingEntity=FieldMappingsFactory.findByPrimaryKey(session, statusId);
						statusIdCsv.add(fieldMappingEntity.getToField().getId());
						DomainValues statusValueEntity = DomainValuesFactory.findByPrimaryKey(session, fieldMappingEntity.getToField().getId());
						if(statusValue == null){
							statusValue = statusValueEntity.getDomainValue();
						}else{
							statusValue += ","+statusValueEntity.getDomainValue();
						}
			}
			
			LOGGER.debug("statusIdCsv"+statusIdCsv);
			
			
			domainValueVO.setStatusIdCsv(statusIdCsv);
			domainValueVO.setStatusValue(statusValue);
			
			
		}
		return domainValueVO;
	}
	
	
	/**
	 * Works the same way as the backlog status lookup, but fills the constraints id list and the
	 * constraints value string.
	 */
	private DomainValueVO getConstraintsListForRelease(Session session, DomainValueVO domainValueVO, Long constrainId, Long projectId)
	{
		LOGGER.debug("Inside the getConstraintsListForRelease");
		final List constraintsIdCsv = new ArrayList();
		String constraintsValue = null;
		FieldMappings fieldMappingEntity=null;
		
		final List constraintsIdsList = FieldMappingsFactory.getMappingIdsByStatusAndProjectId(session,constrainId,projectId);
		if(constraintsIdsList !=null && constraintsIdsList.size() > 0 ){
			
			constraintsValue = null;
			final Iterator itr = constraintsIdsList.iterator();
			while(itr.hasNext()){
				constrainId = new Long(itr.next().toString());
						fieldMappingEntity=FieldMappingsFactory.findByPrimaryKey(session, constrainId);
						constraintsIdCsv.add(fieldMappingEntity.getToField().getId());
						DomainValues constraintsValueEntity = DomainValuesFactory.findByPrimaryKey(session, fieldMappingEntity.getToField().getId());
						if(constraintsValue == null){
							constraintsValue = constraintsValueEntity.getDomainValue();
						}else{
							constraintsValue += ","+constraintsValueEntity.getDomainValue();
						}
			}
			
			LOGGER.debug("constraintsIdCsv in fetch"+constraintsIdCsv);
			
			
			domainValueVO.setConstraintsIdCsv(constraintsIdCsv);
			LOGGER.debug("domainValueVO.getConstraintsIdCsv in fetch"+domainValueVO.getConstraintsIdCsv());
			domainValueVO.setConstraintsValue(constraintsValue);
			LOGGER.debug("domainValueVO.getConstraintsValue in fetch" + domainValueVO.getConstraintsValue());
			
			
		}
		return domainValueVO;
	}
	
	/**
	 * Works the same way as the release constraints lookup, but fills the backlog constraint
	 * fields.
	 */
	private DomainValueVO getConstraintsListForBacklog(Session session, DomainValueVO domainValueVO, Long backlogConstrainId, Long projectId)
	{
		
		LOGGER.debug("Inside the getConstraintsListForBacklog");
		final List backlogConstraintsIdCsv = new ArrayList();
		String backlogConstraintsValue = null;
		FieldMappings fieldMappingEntity=null;
		
		final List backlogConstraintsIdsList = FieldMappingsFactory.getMappingIdsByStatusAndProjectId(session,backlogConstrainId,projectId);
		if(backlogConstraintsIdsList !=null && backlogConstraintsIdsList.size() > 0 ){
			
			backlogConstraintsValue = null;
			final Iterator itr = backlogConstraintsIdsList.iterator();
			while(itr.hasNext()){
				backlogConstrainId = new Long(itr.next().toString());
				fieldMappingEntity=FieldMappingsFactory.findByPrimaryKey(session, backlogConstrainId);
						backlogConstraintsIdCsv.add(fieldMappingEntity.getToField().getId());
						DomainValues backlogConstraintsValueEntity = DomainValuesFactory.findByPrimaryKey(session, fieldMappingEntity.getToField().getId());
						if(backlogConstraintsValue == null){
							backlogConstraintsValue = backlogConstraintsValueEntity.getDomainValue();
						}else{
							backlogConstraintsValue += ","+backlogConstraintsValueEntity.getDomainValue();
						}
			}
			
			LOGGER.debug("backlogConstraintsIdCsv in fetch"+backlogConstraintsIdCsv);
			
			
			domainValueVO.setBacklogConstraintsIdCsv(backlogConstraintsIdCsv);
			LOGGER.debug("domainValueVO.getbacklogConstraintsIdCsv in fetch"+domainValueVO.getBacklogConstraintsIdCsv());
			domainValueVO.setBacklogConstraintsValue(backlogConstraintsValue);
			LOGGER.debug("domainValueVO.getConstraintsValue in fetch" + domainValueVO.getBacklogConstraintsValue());
			
			
		}
		return domainValueVO;
	}
	
	
	/**
	 * Loads the comments history of the defect given in defQueryVO for the defect history tab.
	 * Each status entry with a new user and status pair starts a group, and the comments that
	 * follow it are collected in that group together with their formatted time.
	 * Any failure is logged and rethrown as StestSystemException.
	 */  	
	@Override
    protected Collection handleLoadCommentsHistory (Session session, TenantVO tenantVO, DefectQueryVO defQueryVO)
	{

		LOGGER.startMethodInstrument(this.getClass().getName(), "handleLoadCommentsHistory");
		final Collection commentsHistoryDetails = new ArrayList();
				
		try 
		{
			defQueryVO.getUserPK();

			String defectPkStr = defQueryVO.getDefectId();
			// A defect id that is not numeric throws here and is rethrown as StestSystemException.
			Long defectPk = new Long(defectPkStr);

			LOGGER.debug("CommentsHistory for defectPk : "+defectPk);
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			
			AppUser appUser = null;

			//Temp vars for loop usage
			DefectCommentsHistoryVO commentsHisVO = null;
			DefectCommentsHistoryVO innerCommentsHisVO = null;
			Collection commentsHistoryList = CommentsHistoryFactory.getCommentsHistoryByEntityId(session,defectPk);
			
			// Key of the current group: user id followed by the status value
			String dummyString="-1jUnkVal";
			// Comments that come before the first status entry go into this collection. It is
			// never added to the result, so those comments are dropped.
			Collection innerCommentsColl =new ArrayList();
			if(commentsHistoryList != null && !commentsHistoryList.isEmpty()) {

				LOGGER.debug("@@commentsHistoryList.size() : "+ commentsHistoryList.size());
				CommentsHistory commentsHistory = null;
				Iterator commentsHisListIterator = commentsHistoryList.iterator(); 

				while(commentsHisListIterator.hasNext()) 
				{
					commentsHistory = (CommentsHistory) commentsHisListIterator.next();
					appUser = commentsHistory.getModifiedBy();

					if(commentsHistory.getPropertyKey().equalsIgnoreCase("Status")) {

						// The group key is the user id followed by the new status, for example
						// user 5 and "Open" give "5Open". The match ignores case. Repeated status
						// entries with the same pair extend the current group. The same pair seen
						// again after a different pair starts a new group. Grouping therefore
						// follows the order in which the factory returns the entries.
						if(!dummyString.equalsIgnoreCase(appUser.getId()+commentsHistory.getNewValue())){

							LOGGER.debug("Loop Status");
							innerCommentsColl = new ArrayList();
							commentsHisVO = new DefectCommentsHistoryVO();
							commentsHisVO.setCommentsList(innerCommentsColl);
							// The group is added to the result before its comments arrive. Later
							// comments reach it through innerCommentsColl, which the group shares.
							commentsHistoryDetails.add(commentsHisVO);
							dummyString = appUser.getId()+commentsHistory.getNewValue();
							LOGGER.debug("@@new dummyString >>"+dummyString);							

							commentsHisVO.setStatus(commentsHistory.getNewValue());
							commentsHisVO.setUserId(appUser.getName()+"("+appUser.getUserId()+")");

						}

					} else if(commentsHistory.getPropertyKey().equalsIgnoreCase("Comments")) {

						LOGGER.debug("Loop Comments");
						LOGGER.debug(">>>Coll>>"+innerCommentsColl.size());
						innerCommentsHisVO = new DefectCommentsHistoryVO();
						innerCommentsHisVO.setComments(commentsHistory.getNewValue());
						// The time is formatted with the tenant user's date and time settings.
						innerCommentsHisVO.setTimeStr(DateTimeUtilities.formatDateTimeForUser(userSettings, commentsHistory.getModifiedOn()));
						LOGGER.debug("commented on: "+innerCommentsHisVO.getTimeStr());
						innerCommentsColl.add(innerCommentsHisVO);

					}

				}// while loop ends

			}

		} // try statement ends

		catch (Exception e) 
		{
		    LOGGER.printStackTrace(e);
		    throw new StestSystemException();
		}
		finally {
		
		    // Runs in finally, so the end of the instrument is logged even when loading fails.
		    LOGGER.endMethodInstrument(this.getClass().getName(), "handleLoadCommentsHistory");
		}
	return commentsHistoryDetails;
	}


  
}//end of class
