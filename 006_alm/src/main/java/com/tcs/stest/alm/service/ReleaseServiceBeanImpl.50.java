package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.SprintToRetroSpectiveFactory;
import com.tcs.stest.alm.entity.rplan.SprintToRetrospective;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.PlanningBoardVO;
import com.tcs.stest.alm.vo.issue.IssueCommonVO;
import com.tcs.stest.alm.vo.issue.IssuesMasterDataVO;
import com.tcs.stest.alm.vo.issue.IssuesQueryVO;
import com.tcs.stest.alm.vo.rplan.PhaseVO;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.alm.vo.rplan.SprintRetrospectiveMasterDataVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(ReleaseServiceBeanImpl.class.getName());


	/** The Constant masterFilterMapForRequirements. */
	public final static Map masterFilterMapForRequirements = new HashMap();
	
	/** The Constant masterSortMapForRequirements. */
	public final static Map masterSortMapForRequirements = new HashMap();
	
	
	/* (non-Javadoc)
	 * @see com.tcs.stest.alm.service.ReleaseServiceBean#handleGetPhaseDetailsForSprintClosure(org.hibernate.Session, com.tcs.stest.alm.vo.ALMQueryVO, com.tcs.stest.base.vo.TenantVO)
	 */
	@Override
	protected PlanningBoardVO handleGetPhaseDetailsForSprintClosure(Session session, ALMQueryVO queryVO, TenantVO tenantVO) throws StestException {

		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetPhaseDetailsForSprintClosure");

		Long phaseId = queryVO.getPhaseId();
		
		
		LOGGER.debug("phaseId @ReleaseSerive : " + phaseId);
		PlanningBoardVO phaseVO = new PlanningBoardVO();
		try{
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			// Columns are read by position in order: id, name, planned start, planned end, release
			// id, delete flag, description, actual start, actual end. Each ++count moves to the
			// next column, so these reads must stay in query order.
			Object[] obj = PhaseFactory.getPhaseByPhaseId(session, phaseId);
			String name, startDateString = null;
			String description, endDateString = null;
			String actualStartDateString = null;
			String actualEndDateString = null;
			int count = 0;
			Long id = new Long(obj[count].toString());
			LOGGER.debug("id" + id);
			name = obj[++count] != null ? new String(obj[count].toString()) : null;
			LOGGER.debug("name" + name);

			Timestamp startUtcDate = obj[++count] != null
					? (Timestamp) obj[count]
					: null;
			if (startUtcDate != null) {
				LOGGER.debug("plannedStartDate  " + startUtcDate);
				startDateString = DateTimeUtilities.formatDateForUser(
						userSettings, startUtcDate);
			}
			LOGGER.debug("startDateString" + startDateString);

			Timestamp endDate = obj[++count] != null
					? (Timestamp) obj[count]
					: null;
			if (endDate != null) {
				LOGGER.debug("plannedEndDate  " + endDate);
				endDateString = DateTimeUtilities.formatDateForUser(userSettings, endDate);
			}

			LOGGER.debug("plannedEndDateString" + endDateString);

			Long releaseId = obj[++count] != null ? new Long(obj[count].toString()) : null;
			LOGGER.debug("releaseId" + releaseId);
			
			// Unlike the other columns this one has no null check, so a null delete flag throws
			// and is wrapped as a StestSystemException.
			boolean deleteFlag = new Boolean(obj[++count].toString());
			LOGGER.debug("deleteFlag" + deleteFlag);

			description = obj[++count] != null ? new String(obj[count].toString()) : null;
			LOGGER.debug("description" + description);

			Timestamp actualStartDate = obj[++count] != null? (Timestamp) obj[count]: null;
			if (actualStartDate != null) {
				LOGGER.debug("actualStartDate  " + actualStartDate);
				actualStartDateString = DateTimeUtilities.formatDateForUser(
						userSettings, actualStartDate);
			}
			LOGGER.debug("actualStartDateString" + actualStartDateString);

			Timestamp actualEndDate = obj[++count] != null
					? (Timestamp) obj[count]
					: null;
			if (actualEndDate != null) {
				actualEndDateString = DateTimeUtilities.formatDateForUser(
						userSettings, actualEndDate);
			}
			LOGGER.debug("actualEndDateString#$" + actualEndDateString);
			
			// A set of one id lets the multi-sprint factory methods serve a single sprint.
			Set sprintIdSet = new HashSet();
			sprintIdSet.add(phaseId);
			
			Map <Long, Long>totalStoryPointsForAllSprints = PhaseFactory.getTotalStoryPointsBySprintIdSet(session, sprintIdSet, queryVO.getTeamId(), queryVO.isTeamWorkspace());
			
			List  totalStoriesAndPlannedStoryCountListForAllSprints = PhaseFactory.getTotalStoriesAndPlannedStoryPointsBySprintIdSet(session, sprintIdSet, queryVO.getTeamId(), queryVO.isTeamWorkspace());
			Map <Long, Object[]> sprintToStoryDetail = this.getIdToRowObjMap(totalStoriesAndPlannedStoryCountListForAllSprints);
 		  
			phaseVO.setId(id);
			phaseVO.setName(name);
			phaseVO.setActualStartDate(actualStartDateString);
			phaseVO.setActualEndDate(actualEndDateString);
 		    phaseVO.setStartDate(startDateString);
			phaseVO.setEndDate(endDateString);
			Long totalStories = 0L;
			Long plannedStoryPoints = 0L;
			Long totalStoryPoints = 0L;
			Long remainingStoryPoints = 0L;
			Long doneStories = PhaseFactory.getDoneStoriesBySprintId(session, phaseId, queryVO.getProjectId());
			phaseVO.setDoneStories(doneStories);
			if(totalStoryPointsForAllSprints != null){
				totalStoryPoints = totalStoryPointsForAllSprints.get(phaseId) != null ? totalStoryPointsForAllSprints.get(phaseId) : 0L;
  			}
			
			phaseVO.setTotalStoryPoints(totalStoryPoints);
			// Row index 1 holds the story count and index 2 the planned points; missing values
			// count as 0.
			if(sprintToStoryDetail != null && sprintToStoryDetail.get(phaseId) != null){
				LOGGER.debug("totalStoryPoints : " + phaseId + " are : " +  sprintToStoryDetail.get(phaseId));
				LOGGER.debug("totalStory :" + sprintToStoryDetail.get(phaseId)[1]);
				totalStories = sprintToStoryDetail.get(phaseId)[1] != null ? Long.parseLong(sprintToStoryDetail.get(phaseId)[1].toString()) : 0L;
				LOGGER.debug("totalStories : " + phaseId + " are : " +  totalStories);
				plannedStoryPoints = sprintToStoryDetail.get(phaseId)[2] != null ? Long.parseLong(sprintToStoryDetail.get(phaseId)[2].toString()) : 0L;
				LOGGER.debug("plannedStoryPoints : " + phaseId + " are : " +  plannedStoryPoints);
 			}
			phaseVO.setTotalStories(totalStories);
			phaseVO.setPlannedStoryPoints(plannedStoryPoints);
			// the remaining points are reported as an absolute difference
			remainingStoryPoints = totalStoryPoints  -  plannedStoryPoints;
			if(remainingStoryPoints < 0){
				remainingStoryPoints = -remainingStoryPoints;
			}
			LOGGER.debug("remainingStoryPoints : " + phaseId + " are : " +  remainingStoryPoints);
			phaseVO.setRemainingStoryPoints(remainingStoryPoints);
			
		} catch (Throwable th) {
			LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleGetPhaseDetailsForSprintClosure");
			LOGGER.printStackTrace(th);
			// Every failure, including a StestException, is wrapped, so callers see only
			// StestSystemException.
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetPhaseDetailsForSprintClosure");
		}
		return phaseVO;
	}
	
	
	/**
	 * Transform query by req type.
	 *
	 * @param session the session
	 * @param query the query
	 * @param projectId the project id
	 * @throws Exception the exception
	 */
	public void transformQueryByReqType(Session session, ALMQueryVO query, Long projectId)
	throws Exception{
		Map filterMap = query.getFilterMap();
		LOGGER.debug("@1 masterFilterMap " + masterFilterMapForRequirements );		
		// A null filter map stays null; otherwise it is replaced by a map grouped by requirement
		// type.
		filterMap = (filterMap == null) ? null : getTransformedFilterByReqType(session, filterMap, masterFilterMapForRequirements, projectId);
		query.setFilterMap(filterMap);
		
		String sortBy = query.getSortBy();
		// Blank or whitespace-only sort text is stored as null instead of being transformed.
		sortBy = (sortBy == null || "".equals(sortBy.trim()))  ? null : getTransformedSortBy(sortBy, query, masterSortMapForRequirements, null);
		query.setSortBy(sortBy);
		LOGGER.debug("query sortBy: " + sortBy);
	}

	/**
	 * Gets the transformed filter by req type.
	 *
	 * @param session the session
	 * @param filterBy the filter by
	 * @param masterFilterMap2 the master filter map2
	 * @param projectId the project id
	 * @return the transformed filter by req type
	 * @throws Exception the exception
	 */
	private static Map getTransformedFilterByReqType(Session session, 
			Map filterBy, Map masterFilterMap2, Long projectId) throws Exception{
		
		Iterator itr = filterBy.keySet().iterator();
		String oldKey = null;
		String newKey = null;
		Map customFieldConfigVOMap = null;
		Map customFieldConfigVOMasterMap = new HashMap();
		LOGGER.debug(" masterFilterMap2 "
				+ masterFilterMap2);
		// Works on a copy of the shared static map so the lookups here read a snapshot of it.
		Map masterFilterMap = new HashMap();
		masterFilterMap.putAll(masterFilterMap2);
		Map transformedFilterByReqType = new HashMap();
		Map transformedFilterBy = null;
		String[] filterValueArr = null;
		Map innerMap = null;
		Map innerTransformedMap = new HashMap();
		String filterType = null;
		String filterValueStr = null;
		CustomFieldDataVO customFieldDataVO = null;
		String customKey = null;
		String colName = null;
		String reqTypeId = null;
		String[] keyArr = null;
		while (itr.hasNext()) {
			transformedFilterBy = new HashMap();
			oldKey = (String) itr.next();
			LOGGER.debug(" oldKey "
					+ oldKey);
			// Keys are split on "_": the last part is the column name and the one before it the
			// requirement type id, e.g. "req_12_status" gives column "status" and type "12". A key
			// with no "_" throws on keyArr[1] in the debug line.
			keyArr = oldKey.split("_");
			LOGGER.debug(" keyArr "
					+ keyArr[0] + " type " + keyArr[1]);
			colName = keyArr[keyArr.length - 1];
			LOGGER.debug(" colName "
					+ colName);
			
			reqTypeId = keyArr[keyArr.length - 2];
			LOGGER.debug(" reqTypeId "
					+ reqTypeId);
			LOGGER.debug(" masterFilterMap "
					+ masterFilterMap);
			
				newKey = (String) masterFilterMap.get(colName);
				LOGGER.debug("new key " + newKey);
				// A column missing from the master map stops the whole loop; filters already
				// gathered are still returned, but this and later keys are dropped.
				if (newKey == null) {
					transformedFilterBy = filterBy;
					break;
				}
				
			
			// custom field configuration is loaded once per requirement type
			customFieldConfigVOMap = new HashMap();
			if(customFieldConfigVOMasterMap.get(reqTypeId) == null){
				CustomFieldServiceBeanImpl csB = new CustomFieldServiceBeanImpl();
				CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
				CustomFieldsQueryManager customQuery = new CustomFieldsQueryManager(
						session, customFieldQueryVO, "REQ-ENTITY-TYPE-" + reqTypeId, projectId, null, null);
				customFieldConfigVOMap = customQuery.getCustomFieldConfigVOMap();
				customFieldConfigVOMasterMap.put(reqTypeId, customFieldConfigVOMap);
			}else{
				customFieldConfigVOMap = (Map)customFieldConfigVOMasterMap.get(reqTypeId);
			}
			
			LOGGER.debug("customFieldConfigVOMasterMap: " + customFieldConfigVOMasterMap);
			
			innerMap = (Map) filterBy.get(oldKey);
			filterType = (String) innerMap.get("type");
			filterValueStr = (String) innerMap.get("value");
			
			LOGGER.debug("filterValueStr " + filterValueStr );

			if(!customFieldConfigVOMap.isEmpty()){
				// Custom field maps are keyed with a capital first letter, e.g. column "priority"
				// is looked up as "Priority"; an empty column name throws here.
				customKey = colName.substring(0, 1).toUpperCase()
						+ colName.substring(1);
				customFieldDataVO = (CustomFieldDataVO) customFieldConfigVOMap
						.get(customKey);
				if (customFieldDataVO != null) {
					LOGGER.debug("CUSTOM FIELD DATA VO FIELD TYPE: "
							+ customFieldDataVO.getFieldType());
				}
				
				if (customFieldDataVO != null) {
					if("MultiSelect".equals(customFieldDataVO.getFieldType()) ||
							"UserMultiSelect".equals(customFieldDataVO.getFieldType())){
						                                                           
						// Marks multi-select and user multi-select fields by adding a "multi" key
						// to the caller's own inner map.
						innerMap.put("multi", new String(""));
					}
				}
			}
			// Filters with a null value are skipped and do not appear in the result.
			if (filterValueStr != null) {
				if ("list".equals(filterType)) {
					// List values arrive joined by "~!@"; e.g. "A~!@B" becomes the array {"A",
					// "B"}, which replaces the string in the caller's inner map.
					filterValueArr = filterValueStr.split("~!@");
					innerMap.put("value", filterValueArr);
					transformedFilterBy.put(newKey + "__" + reqTypeId, innerMap);
				} else {
					LOGGER.debug("REQTYPE APPENDED KEY" + newKey + "__" + reqTypeId);
					transformedFilterBy.put(newKey + "__" + reqTypeId, innerMap);
				}
				
				// Result is keyed by requirement type, each holding filters keyed as newKey + "__"
				// + type id, so filters of the same type share one inner map.
				innerTransformedMap = (Map)transformedFilterByReqType.get(reqTypeId);
				if(innerTransformedMap != null){
					innerTransformedMap.put(newKey + "__" + reqTypeId, innerMap);
					transformedFilterByReqType.put(reqTypeId, innerTransformedMap);
				}else{
					transformedFilterByReqType.put(reqTypeId, transformedFilterBy);
				}
			}
		}
		LOGGER.debug("transformedFilterByReqType: " + transformedFilterByReqType);
		return transformedFilterByReqType;
	}
	
	/* (non-Javadoc)
	 * @see com.tcs.stest.alm.service.ReleaseServiceBean#handleGetSprintRetrospectiveMasterData(org.hibernate.Session, com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO, com.tcs.stest.base.vo.TenantVO)
	 */
	@Override
	protected SprintRetrospectiveMasterDataVO handleGetSprintRetrospectiveMasterData(
			Session session, ReleasePlanQueryVO releasePlanQueryVO, TenantVO tenantVO)
	throws StestException {

		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetSprintRetrospectiveMasterData");
		SprintRetrospectiveMasterDataVO retrospectiveMasterDataVO = null;
		EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
		CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
		List retrospectiveNotes = null;
		Long customFieldsFk = null;
		try {
 			retrospectiveMasterDataVO = new SprintRetrospectiveMasterDataVO();
			
			retrospectiveNotes = SprintToRetroSpectiveFactory.getValueBySprintKey(session, releasePlanQueryVO.getPhaseId());
			if (!(retrospectiveNotes.isEmpty()))
			{
				Iterator retrospectiveNotesListIter  = retrospectiveNotes.iterator();
				Object[] object = null;
				while(retrospectiveNotesListIter.hasNext())
				{
					// Only index 4 is read here, the custom fields key; when several rows exist
					// the last non-null or null value wins, since each row overwrites it.
					object = (Object[])(Object[]) retrospectiveNotesListIter.next();
					customFieldsFk = object[4] != null ? new Long(object[4].toString()) : null;
					LOGGER.debug("customFieldsFk " + customFieldsFk);
				}
			}
			String userId = releasePlanQueryVO.getUserId();
			AppUser appUserEntity = null;
			// A null or empty user id skips the lookup and leaves the user key unset; a given id
			// with no matching user aborts with an IllegalStateException, wrapped by the Throwable
			// catch.
			if (userId != null && !userId.isEmpty()) {
				appUserEntity = com.tcs.stest.base.entity.AppUserFactory.findByUserId(session, userId);
				if (appUserEntity == null)
				{
					throw new IllegalStateException("No AppUser found for userId: "
							+ userId);
				}
				else
				{
					entityCustomFieldVO.setUserPk(appUserEntity.getId());
				}
			}
			
			Long projectId = releasePlanQueryVO.getProjectId();
			entityCustomFieldVO.setProjectId(projectId);
			entityCustomFieldVO.setEntityType("SprintRetrospective");
			// Without a key the populate call is given no custom field id, so it works from the
			// entity type and project alone.
			if (customFieldsFk != null) {
				entityCustomFieldVO.setCustomFieldId(customFieldsFk);
			}
			
 			entityCustomFieldVO = customService
			.handlePopulateCustomFieldForEntity(session,
					entityCustomFieldVO, tenantVO
							.getUserDateTimeSettings());
 			retrospectiveMasterDataVO.setEntityCustomFieldVO(entityCustomFieldVO);
			
 			IssueServiceBeanImpl issueService = new IssueServiceBeanImpl();
 			IssueCommonVO issuesVO = new IssueCommonVO();
			IssuesQueryVO issuesQueryVO = new IssuesQueryVO();
			IssuesMasterDataVO issuesMasterDataVO = new IssuesMasterDataVO();
			issuesQueryVO.setIsFetchAllStatus(true);
			issuesQueryVO.setTeamIdSet(releasePlanQueryVO.getTeamIdSet());
			issuesVO.setProjectfk(projectId);
			issuesMasterDataVO = issueService.handleLoadMasterData(session, issuesVO, issuesQueryVO, tenantVO);
			LOGGER.debug("issuesMasterDataVO) " + issuesMasterDataVO);
            retrospectiveMasterDataVO.setIssuesMasterData(issuesMasterDataVO);
			
  			// The current time in milliseconds, as text, is used as the folder name, for example
  			// 1700000000000; two calls in the same millisecond get the same name.
  			String folderName = System.currentTimeMillis() + ""; 
			
  			retrospectiveMasterDataVO.setFolderName(folderName);
 		} catch (StestException se) {
 			LOGGER.printStackTrace(se);
 			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			// Only the message is kept here, so the cause's stack is lost in the wrapped
			// exception; checked StestExceptions are rethrown unchanged above.
			throw new StestSystemException(th.getMessage());
		} finally {
				StestLogger.endMethodInstrument(this.getClass().getName(),
						"handleGetSprintRetrospectiveMasterData");
		}
		return retrospectiveMasterDataVO;
	
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.tcs.stest.alm.service.ReleaseServiceBean#handleGetBasicDetailsOfSprintRetrospectiveAndMasterData(org.hibernate.Session, com.tcs.stest.alm.vo.rplan.PhaseVO, com.tcs.stest.base.vo.TenantVO)
	 */
	@Override
	protected PhaseVO handleGetBasicDetailsOfSprintRetrospectiveAndMasterData(Session session, PhaseVO phaseVO , TenantVO tenantVO) throws StestException 
	{
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetBasicDetailsOfSprintRetrospectiveAndMasterData");										
			EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
		CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
		Phase phase = null;
		ReleasePlanQueryVO rplanQueryVO = null;
		List retrospectiveNotes = null;
	
	
		try {
			phase=PhaseFactory.findByPrimaryKey(session, phaseVO.getPhaseId());
			retrospectiveNotes = SprintToRetroSpectiveFactory.getValueBySprintKey(session,phaseVO.getPhaseId());
			if(null != retrospectiveNotes){
				LOGGER.debug("retrospectiveNotes :" + retrospectiveNotes);
				LOGGER.debug("retrospectiveNotes size :"+retrospectiveNotes.size());
			}
			
			rplanQueryVO = new ReleasePlanQueryVO();
			rplanQueryVO.setProjectId(phaseVO.getProjectId());
			rplanQueryVO.setPhaseId(phaseVO.getPhaseId());
			rplanQueryVO.setTeamIdSet(phaseVO.getTeamIdSet());
			rplanQueryVO.setUserId(phaseVO.getUserId());
			rplanQueryVO.setUserPK(phaseVO.getUserPK());
			
			// Loads custom fields and issue master data with the same project, sprint, teams and
			// user as the phase, so both views describe one sprint.
			SprintRetrospectiveMasterDataVO sprintRetrospectiveMasterDataVO = handleGetSprintRetrospectiveMasterData
																						(session, rplanQueryVO, tenantVO);
			phaseVO.setSprintRetrospectiveMasterData(sprintRetrospectiveMasterDataVO);
			
				// A null list from the factory passes the check above but throws here; it is then
				// wrapped as a StestSystemException by the catch below.
				if(!(retrospectiveNotes.isEmpty())){

					Iterator retrospectiveNotesListIter  = retrospectiveNotes.iterator();
		 			int count = 0;
		 		
		 			// Each row is read by position: 0 is the link key, 1 what went well, 2 to
		 			// improve, 3 the date. Reordering the query columns changes what lands in each
		 			// field.
		 			String whatWentWell = null;
	 	        	String toImprove = null;
	 	        	String retroSpectiveDate = null;
	 	        	Long sprintToRetrospectiveFk = null;
 				
	 	        	Object[] object = null;
					String errorPath = null;
					while(retrospectiveNotesListIter.hasNext())
		 	        {
		 				
		 				object = (Object[])retrospectiveNotesListIter.next();
		 				sprintToRetrospectiveFk = object[count] != null ? new Long(object[count].toString()) : null;
		 				whatWentWell = object[++count] != null ? new String(object[count].toString()) : null;
		 				toImprove = object[++count] != null ? new String(object[count].toString()) : null;
		    			retroSpectiveDate = object[++count] != null ? new String(object[count].toString()) : null; 
		 				++count;
		 				phaseVO.setSprintToRetrospectiveFk(sprintToRetrospectiveFk);	
		 				phaseVO.setWhatWentWell(whatWentWell);
		 				phaseVO.setToImprove(toImprove);
		 				phaseVO.setRetroSpectiveDate(retroSpectiveDate);	
		 			}
				}else{
					// No saved notes for this sprint means the screen opens in create mode rather
					// than edit mode.
					phaseVO.setCreate(true);
				}
						
				
	
	}catch(StestException se){
		throw se;
	}catch (Throwable th) {
			throw new StestSystemException(th);
	} finally{
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetSprintRetrospectiveMasterData");	
	 }
	return phaseVO;
	}
	
	
	private SprintToRetrospective saveCustomFieldsForSprintRetroSpectiveNotes(Session session,
			PhaseVO phaseVO,
			SprintToRetrospective sprintToRetrospective,
			TenantVO tenantVO,
			AppUser appUser)
			  throws StestException,
					 Exception{

		CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
		// Custom fields are saved only when the project has a SprintRetrospective configuration;
		// otherwise the entity is returned as given.
		boolean customInfoExists = customService.
			handleGetCustomFieldConf(session,
						"SprintRetrospective",
						phaseVO.getProjectId());
		if (customInfoExists) 
		{
			CustomFields customField = null;
			EntityCustomFieldVO entityCustomFieldVO = phaseVO
					.getSprintRetrospectiveEntityCustomFieldVO();
			entityCustomFieldVO.setProjectId(phaseVO.getProjectId());
			entityCustomFieldVO.setEntityType("SprintRetrospective");
			entityCustomFieldVO.setUserPk(appUser.getId());
			CustomFields customFieldInstance = sprintToRetrospective.getCustomfields();
			LOGGER.debug("custom fields are >>> " + customFieldInstance);
			// The entity's current custom fields are passed in, and the result from the save
			// replaces them on the entity.
			customField = customService
					.handleSaveCustomFieldForEntity(session,
							entityCustomFieldVO,
							tenantVO.getUserDateTimeSettings(),
							customFieldInstance); 
			
			 LOGGER.debug("customField id is: " +customField.getId());
			 
			 sprintToRetrospective.setCustomfields(customField);
		}
		return sprintToRetrospective;
		
	}


}
