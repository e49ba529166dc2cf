package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.req.RequirementVersionFactory;
import com.tcs.stest.alm.entity.rplan.BuildToReqMapFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.BulkUpdateMessageVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session-bean implementation that links requirement versions (backlogs) to a release or sprint
 * and repeats the link on the topmost ancestor release.
 */
public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseServiceBeanImpl.class.getName()) ;

	
	/**
	 * Links each requirement version id in newReqIdCSV to the release and returns errorMap with
	 * the problems found. With isBacklogPlanning true, most problems are collected in errorMap;
	 * otherwise a StestException is thrown. It calls itself once for the root release, passing the
	 * same errorMap.
	 */
	private Map addBacklogsToRelease( Session session,TenantVO tenantVO,
									  final String newReqIdCSV, final Long releaseId,
									  Release release,
									  AppUser creator, Boolean isBacklogPlanning, Map errorMap, Boolean isExcelImport, String loggedUserId) throws StestException {
		String errorMsg =null ;
		try {
			
			RequirementVersion reqVersion = null,workingVersion = null;
			Release parentRelease = null;
			String duplicateReqIdsCSV = "";
			HashSet<Long> modReqVersionIdSet= new HashSet<Long>(), modReqPkSet = new HashSet<Long>();
			HashSet<Long> finalNewReqVersionIdSet= new HashSet<Long>(), finalNewReqPkSet = new HashSet<Long>();
			String duplicateReqIdCSV = "";
			String reqId=null;
			Long reqPk = null  ;
			// Split on commas with each id trimmed, so "12, 15" gives 12 and 15. An empty element
			// fails Long.valueOf, and that NumberFormatException is rethrown as
			// StestSystemException.
			String reqVersionCSV =	newReqIdCSV.trim();
			Long reqVersionId  = null;
			List duplicateResults  = null;
			List resultsToUpdate  = null;
			
			// A sequence of 2 marks a sprint. Only sprints get the end-date checks and the task
			// flag passed to planBacklogsInRelease.
			int relHierarchy = release.getReleaseHierarchy().getSequence() ;
			String[] reqVersionIds = reqVersionCSV.split(",") ;
			String tasksToUpdateCSV = "";
			// Maps a requirement pk to the working version id queued for it, so that removing a pk
			// from a pk set also removes its version from the matching version set.
			HashMap<Long, Long> reqPkToReqVersionPkMap = new HashMap<Long, Long>();
			long sprintEndDateInMillis = 0;
	
			LOGGER.debug("loggedUserId in addBacklogsToRelease "+ loggedUserId);
			
			for (int i = 0; i < reqVersionIds.length; i++) {
				reqVersionId = Long.valueOf(reqVersionIds[i].trim()) ;
				//Fetch  requirement
				reqVersion = RequirementVersionFactory.findByPrimaryKey(session, reqVersionId) ;
				LOGGER.debug("@reqVersion in addBacklogsToRelease");
				LOGGER.debug("@reqVersion"+reqVersion.getId());
				LOGGER.debug("@releaseId"+releaseId);
				
				// Links are always made with the requirement's working version, not the version
				// whose id was passed in. The passed version is used only to find the requirement
				// and to build the label in reqId.
				Requirement req = reqVersion.getRequirement();
				workingVersion = req.getWorkingVersion();
				reqId = req.getReqId() + "(Revision No" + reqVersion.getVersionNo() + ")";
				reqPk = req.getId();
				
				boolean needToInsert = true, notStaleData = true;
				boolean isLocked = false;
				boolean isNotEstimated = false;
				
				//StaleData check for Checkout
				if(!isExcelImport){
					// The lock is checked on the uncommitted version when there is one, because
					// that is the version a user would have checked out.
					RequirementVersion currentVersion = (req.getUncommittedVersion() != null ? req.getUncommittedVersion() : req.getWorkingVersion());
					LOGGER.debug("currentVersion id "+currentVersion.getId());
					isLocked = staleDataCheckForCheckout(session,currentVersion, errorMap, null, isBacklogPlanning, loggedUserId, true);
				}
				// The estimate check runs only on unlocked requirements, so a locked requirement
				// adds a single entry to errorMap.
				if(!isLocked){
					isNotEstimated = staleDataCheckForEstimate(session, req, errorMap, null, isBacklogPlanning, loggedUserId);
				}
				notStaleData = !(isLocked || isNotEstimated);
				
				if( notStaleData){
					

					//check for duplicates
					duplicateResults = BuildToReqMapFactory.findByReleaseIdAndReqVerId(session, releaseId,
							workingVersion.getId(), true);
					// The working version is already linked to this release. The requirement is
					// only reported in the duplicate list and is not linked again.
					if (duplicateResults != null && !duplicateResults.isEmpty()) {// duplicate
						needToInsert = false;
						if( duplicateReqIdCSV.equals("")){
							duplicateReqIdCSV = duplicateReqIdCSV + reqId;
						}
						
						else{
							duplicateReqIdCSV = duplicateReqIdCSV + "," + " " + reqId;
						}
					}
					else {

						//check for soft delete/same level with diff versions linked
						resultsToUpdate = BuildToReqMapFactory.findSameLevelLinksToUpdateForReq(session,
								reqPk, relHierarchy);
		 				// A link at the same hierarchy level already exists, possibly to another
		 				// version or another release. It is updated to the working version instead
		 				// of inserting a new link.
		 				if (resultsToUpdate != null && !resultsToUpdate.isEmpty()) {
							needToInsert = false;
							modReqVersionIdSet.add(workingVersion.getId());
							modReqPkSet.add(reqPk);
							reqPkToReqVersionPkMap.put(reqPk,workingVersion.getId());
						}
		 				
		 				

		 			}
					
					
					

					if (needToInsert) {

						Requirement toReq = reqVersion.getRequirement();

						// check if the current toReq has any dependency in the
						// same sprint
						// or the dependent toReq is present in the same sprint
				    	int intialErrorCount = 0;
						if (errorMap.get("errorCount") != null) {
							intialErrorCount = Integer.parseInt(errorMap.get(
									"errorCount").toString());
						}
				    	
						// check for requirement dependency condition
						errorMap = checkForBacklogDependencyCondition(session,
								toReq, errorMap, isBacklogPlanning, isExcelImport);

						int errorCount = 0;
						if (errorMap.get("errorCount") != null) {
							errorCount = Integer.parseInt(errorMap.get(
									"errorCount").toString());
						}
						LOGGER.debug("errorCount::" + errorCount
								+ "intialErrorCount::" + intialErrorCount);
						if (intialErrorCount == errorCount) {
							finalNewReqVersionIdSet.add(workingVersion.getId());
							finalNewReqPkSet.add(reqPk);
							reqPkToReqVersionPkMap.put(reqPk,workingVersion.getId());
						}
					}

				}
			}
			
			
			
			LOGGER.debug("@duplicateReqIdCSV"+duplicateReqIdCSV);
			// When any duplicate is found, the update branch is skipped for the whole batch and
			// only a debug message is logged. Requirements in finalNewReqVersionIdSet are still
			// linked afterwards.
			if( !duplicateReqIdCSV.equals("")){
				LOGGER.debug("Same release same req version link is present, so ignore");
				LOGGER.debug("@errorMsg"+ "Requirement(s) ["+duplicateReqIdCSV+"] has already been linked.");
			}else if( !modReqVersionIdSet.isEmpty()){
				LOGGER.debug("A diff version of the requirement is linked to the same release, or some version of req linked to some other release of same level. so updating it to the current version.");
				LOGGER.debug(":@modReqVersionIdSet : "+ modReqVersionIdSet);
				release = ReleaseFactory.findByPrimaryKey(session, releaseId);
				String tasksExistReqPkCsv = "";
				String fromBuildToReqMapPkCsv = "";
				if(relHierarchy == 2){
					sprintEndDateInMillis = release.getEndDate().getTime();
					// The sprint has ended. Requirements that have movable tasks are dropped from
					// the update sets, and the error is thrown or recorded in errorMap. Each row
					// is read as [reqPk, reqId label].
					if(System.currentTimeMillis() > sprintEndDateInMillis){//sprint end date has expired
						
						List reqPksWhereMovableTasksExist = BuildToReqMapFactory.getReqPksForReqsWhereMovableTasksExist(session, modReqPkSet, relHierarchy);
						if(reqPksWhereMovableTasksExist != null && !reqPksWhereMovableTasksExist.isEmpty()){
							LOGGER.debug(":@reqPksWhereMovableTasksExist : "+ reqPksWhereMovableTasksExist);
							// The first row is read outside the loop so the label CSV starts
							// without a leading separator. Rows 1..n-1 are then joined with ", ".
							Object[] row = (Object[])reqPksWhereMovableTasksExist.get(0);
							Long reqPkWhereMovableTasksExist = new Long(row[0].toString());
							String reqIdsCsvWhereMovableTasksExist  = row[1].toString();
							modReqPkSet.remove(reqPkWhereMovableTasksExist);
							modReqVersionIdSet.remove(reqPkToReqVersionPkMap.get(reqPkWhereMovableTasksExist));
							
							int size = reqPksWhereMovableTasksExist.size();
							for(int i=1;i<size;i++){
								row = (Object[])reqPksWhereMovableTasksExist.get(i);
								reqPkWhereMovableTasksExist = new Long(row[0].toString());
								reqIdsCsvWhereMovableTasksExist = reqIdsCsvWhereMovableTasksExist + "," + " " + row[1].toString();
								
								modReqPkSet.remove(reqPkWhereMovableTasksExist);
								modReqVersionIdSet.remove(reqPkToReqVersionPkMap.get(reqPkWhereMovableTasksExist));
							}
							
							LOGGER.debug(":@reqIdsCsvWhereMovableTasksExist : "+ reqIdsCsvWhereMovableTasksExist);
							
							if(!reqIdsCsvWhereMovableTasksExist.isEmpty()){
								if( !isBacklogPlanning ){
									throw new StestException(ALMApplicationProperties.BACKLOGS_CANNOT_BE_SCHEDULED_IN_SPRINT_WHERE_END_DATE_EXPIRED);
								}else{
									//append to error map for bulk update
									BulkUpdateMessageVO bulkUpdateMessageVO = new BulkUpdateMessageVO();
									bulkUpdateMessageVO.setEntityId( reqIdsCsvWhereMovableTasksExist );
									bulkUpdateMessageVO.setEntityName( ALMApplicationProperties.BACKLOGS_CANNOT_BE_SCHEDULED_IN_SPRINT_WHERE_END_DATE_EXPIRED );
									ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap,ALMApplicationProperties.SPRINT_END_DATE_EXPIRED , bulkUpdateMessageVO);
									
								}
							}
						}
					}
					
					// Rows are read as [reqPk, build_to_req_map pk]. A null column adds an empty
					// item but keeps both CSVs aligned by position.
					if(!modReqPkSet.isEmpty()){
						List reqPkAndBuildToreqMapPkList = BuildToReqMapFactory.getReqPkAndBuildToReqMapPkForReqsWhereTasksExist(
								session, modReqPkSet, relHierarchy);
						if(reqPkAndBuildToreqMapPkList != null && !reqPkAndBuildToreqMapPkList.isEmpty()){
							
							Object[] row = (Object[])reqPkAndBuildToreqMapPkList.get(0);
							tasksExistReqPkCsv = row[0] != null ? row[0].toString() : "";
							fromBuildToReqMapPkCsv = row[1] != null ? row[1].toString() : "";
							
							for(int i=1; i<reqPkAndBuildToreqMapPkList.size(); i++){
								row = (Object[])reqPkAndBuildToreqMapPkList.get(i);
								tasksExistReqPkCsv = tasksExistReqPkCsv + "," + (row[0] != null ?  row[0].toString() : "");
								fromBuildToReqMapPkCsv = fromBuildToReqMapPkCsv + "," + (row[1] != null ? row[1].toString() : "");
							}
						}
						
					}
				}
				
				//update the linked build_to_req rows to the current requirement version
				if(!modReqVersionIdSet.isEmpty()){
					String modReqVersionIdCSV = StestUtilities.convertToCSV(modReqVersionIdSet);
					BuildToReqMapFactory.planBacklogsInRelease(session, modReqVersionIdCSV,
							releaseId, relHierarchy,creator.getId(), false);
					// update the sprint
					release.setLastModifiedBy(creator);
					release.setLastModifiedOn(new Timestamp(System.currentTimeMillis()));
					session.save(release);
					session.flush();
					
					// The link is repeated on the root of the release chain, not on the immediate
					// parent. For sprint -> release -> top, only top is updated.
					if( release.getParentRelease() != null){
						parentRelease = release.getParentRelease();
						while( parentRelease.getParentRelease() != null){
							parentRelease = parentRelease.getParentRelease();
						}
						BuildToReqMapFactory.planBacklogsInRelease(session,modReqVersionIdCSV,
								parentRelease.getId(), parentRelease.getReleaseHierarchy().getSequence(), creator.getId(), false);
						parentRelease.setLastModifiedBy(creator);
						parentRelease.setLastModifiedOn(new Timestamp(System.currentTimeMillis()));
						session.save(parentRelease);
						session.flush();	
					}
					
					
					//fetch the build_to_req_map pks of the requirements where tasks exist
					if(relHierarchy == 2){
						if(!tasksExistReqPkCsv.isEmpty() && !fromBuildToReqMapPkCsv.isEmpty()){
							HashSet<Long> reqPkSet = StestUtilities.convertToSetOfLongValues(tasksExistReqPkCsv);
							List toBuildToReqMapPkList = BuildToReqMapFactory.getBuildToReqMapPkForReqs(session, reqPkSet, relHierarchy);
							String toBuildToReqMapPkCsv = StestUtilities.convertToCSV(toBuildToReqMapPkList);
							
						}
						
					}
					
				}		
			}
			
			LOGGER.debug(":@finalNewReqVersionIdSet: "+ finalNewReqVersionIdSet);
			// The same expired-sprint rule applies to new links, using requirements whose tasks
			// are unplanned. Row layout is [reqPk, reqId label], as above.
			if(relHierarchy == 2 && !finalNewReqVersionIdSet.isEmpty()){
				sprintEndDateInMillis = release.getEndDate().getTime();
				if(System.currentTimeMillis() > sprintEndDateInMillis){//sprint end date has expired
					
					
					List unplannedBacklogPksWhereTasksExist = TaskFactory.getUnplannedBacklogPksWhereTasksExist(session, finalNewReqPkSet);
					if(unplannedBacklogPksWhereTasksExist != null && !unplannedBacklogPksWhereTasksExist.isEmpty()){
						
						Object[] row = (Object[])unplannedBacklogPksWhereTasksExist.get(0);
						Long unplannedBacklogPkWhereTasksExist = new Long(row[0].toString());
						String unplannedBacklogIdCsvWhereTasksExist = row[1].toString();
						finalNewReqPkSet.remove(unplannedBacklogPkWhereTasksExist);
						finalNewReqVersionIdSet.remove(reqPkToReqVersionPkMap.get(unplannedBacklogPkWhereTasksExist));
						
						int size = unplannedBacklogPksWhereTasksExist.size();
						for(int i=1;i<size;i++){
							row = (Object[])unplannedBacklogPksWhereTasksExist.get(i);
							unplannedBacklogPkWhereTasksExist = new Long(row[0].toString());
							unplannedBacklogIdCsvWhereTasksExist = unplannedBacklogIdCsvWhereTasksExist + "," + " " + row[1].toString();
							
							finalNewReqPkSet.remove(unplannedBacklogPkWhereTasksExist);
							finalNewReqVersionIdSet.remove(reqPkToReqVersionPkMap.get(unplannedBacklogPkWhereTasksExist));
						}
						
						LOGGER.debug(":@finalNewReqPkSet : "+ finalNewReqPkSet + "   :@finalNewReqVersionIdSet : "+ finalNewReqVersionIdSet);
						
						if(!unplannedBacklogIdCsvWhereTasksExist.isEmpty()){
							if( !isBacklogPlanning ){
								throw new StestException(ALMApplicationProperties.BACKLOGS_CANNOT_BE_SCHEDULED_IN_SPRINT_WHERE_END_DATE_EXPIRED);
							}else{
								//append to error map for bulk update
								BulkUpdateMessageVO bulkUpdateMessageVO = new BulkUpdateMessageVO();
								bulkUpdateMessageVO.setEntityId( unplannedBacklogIdCsvWhereTasksExist );
								bulkUpdateMessageVO.setEntityName( ALMApplicationProperties.BACKLOGS_CANNOT_BE_SCHEDULED_IN_SPRINT_WHERE_END_DATE_EXPIRED );
								ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap,ALMApplicationProperties.SPRINT_END_DATE_EXPIRED , bulkUpdateMessageVO);
								
							}
						}
					}
				}
			}
			
			// The CSV is built after the expired-sprint removals, so only the requirements that
			// remain are linked and have their status changed.
			if (!finalNewReqVersionIdSet.isEmpty()) {

				// link
				String finalNewReqVersionCSV = StestUtilities
						.convertToCSV(finalNewReqVersionIdSet);
				String[] newRequirementsVersionIds = finalNewReqVersionCSV
						.split(",");
				// The last argument is true only for sprints, so the task flag applies only at
				// hierarchy level 2.
				BuildToReqMapFactory
						.planBacklogsInRelease(
								session,
								finalNewReqVersionCSV,
								releaseId,
								relHierarchy,
								creator.getId(), 
								(relHierarchy == 2));
				// update the build code / sprint
				release = ReleaseFactory.findByPrimaryKey(session, releaseId);
				// flush the release entity as its child has been updated
				release.setLastModifiedBy(creator);
				release.setLastModifiedOn(new Timestamp(System.currentTimeMillis()));
				session.save(release);
				session.flush();
				

				if( release.getParentRelease() != null){

					parentRelease = release.getParentRelease();
					while( parentRelease.getParentRelease() != null){
						parentRelease = parentRelease.getParentRelease();
					}
					
					//propagate to the parent hierarchy
					addBacklogsToRelease(
							session,tenantVO,finalNewReqVersionCSV, parentRelease.getId(),
							parentRelease,creator, isBacklogPlanning, errorMap, isExcelImport, loggedUserId);
					
				}
				


				
					RequirementServiceBeanImpl reqService = new RequirementServiceBeanImpl();
					// Status changes run after the root release link. A null isExcelImport is
					// taken as false here, but the earlier !isExcelImport test would throw
					// NullPointerException on null.
					for (int i = 0; i < newRequirementsVersionIds.length; i++) {
						LOGGER.debug(":@From_addBacklogsToRelease");
					reqService.changeStatusForBacklog(session,tenantVO, new Long(newRequirementsVersionIds[i]),null,(isExcelImport!=null?isExcelImport.booleanValue():false),true,loggedUserId);
					}
				
			}
			
			LOGGER.debug("final errror map :"+ errorMap);
			
		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			throw e;

		} catch (Throwable e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);

		} finally {
			LOGGER.debug("ReleaseServiceBeanImpl->addReqsToBuildOrRelease");

		}
		return errorMap;
	}

	
	/**
	 * A release whose status state type is "B" (case-insensitive) counts as closed. Returns true
	 * when closed, after recording the error in errorMap or throwing it.
	 */
	private boolean staleDataCheckForClosedStatus(Session session,ALMQueryVO queryVO, Release release, String reqIdStr, Map errorMap, String reqVersionId, Boolean isBacklogPlanning) throws StestException{
		LOGGER.debug("staleDataCheckForClosedStatus ");
		
		boolean isClosed = false;
		String releaseName = release.getName();
		String stateType = release.getStatus().getStateType();
		
		isClosed = "B".equalsIgnoreCase(stateType);
		if(isClosed){
				int releaseHierarchy = 2;
				String relLevel2Name = ReleaseFactory.getRelLevel2NameByProjectId( session, queryVO.getProjectId(), releaseHierarchy );
				String errorDetails =  String.format(ALMApplicationProperties.BACKLOG_PLANNING_CLOSED_STATUS_ERROR_DETAILS, relLevel2Name,releaseName);
			
					if( isBacklogPlanning ){
								
							
							String key = String.format(ALMApplicationProperties.BACKLOG_PLANNING_CLOSED_STATUS_ERROR_MSG, relLevel2Name );
							BulkUpdateMessageVO bulkUpdateMessageVO = new BulkUpdateMessageVO();
							bulkUpdateMessageVO.setEntityId(reqIdStr);
							bulkUpdateMessageVO.setEntityVersionId(reqVersionId);
							bulkUpdateMessageVO.setEntityName( errorDetails );
							ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, key, bulkUpdateMessageVO);

							//update count if reqver is a csv
							String[] reqIds = reqIdStr.split(",");
							int length = reqIds.length;
							if( length >1 && errorMap.get("errorCount") != null){
								
								int errorCount = Integer.parseInt(errorMap.get("errorCount").toString());
								errorCount+= (length - 1);
								errorMap.put("errorCount", errorCount);
							}
							
					
					}else{
							ReqAndTestCaseServiceUtilities.throwStestException(errorDetails, "ERR_REQ_TC_002");
						}
		
			}
		

		return isClosed;
	}
	
	/**
	 * Returns true only when the version is locked by a user other than loggedUserId and
	 * isFromBacklogModule is set. The lock holder is never blocked.
	 */
	private boolean staleDataCheckForCheckout(Session session, RequirementVersion workingVersion, Map errorMap, String reqVersionId, Boolean isBacklogPlanning, String loggedUserId, boolean isFromBacklogModule) throws StestException, SQLException{
		LOGGER.debug("staleDataCheckForCheckout ");
		
		boolean isLocked = false;
		Object[] details = RequirementFactory.getRequirementLockDetails(session, workingVersion.getId());
		
		if(details != null){
			
						// A null lock flag counts as not locked. The details are read as [flag,
						// lockedBy id, lockedBy name, type display name].
						String locked = details[0] != null ?  details[0].toString() : "N";
						LOGGER.debug("locked: " + locked + " loggedUserId " + loggedUserId);
						
						if ( locked.equals("Y") && isFromBacklogModule && !loggedUserId.equals(details[1].toString()) ) {
							isLocked = true;
							String lockedBy = details[1].toString();
							String lockedByUser = details[2].toString();
							String reqTypedisplayName = details[3].toString();
							
							LOGGER.debug("locked: " + locked);
							LOGGER.debug("lockedByUser: " + lockedByUser);
							
							// Outside backlog planning, a foreign lock stops the whole operation
							// with an exception instead of an errorMap entry.
							if (!isBacklogPlanning) {
								throw new StestException(
										String.format(
												ALMApplicationProperties.ENTITY_ALREADY_CHECKED_OUT,
												reqTypedisplayName,
												lockedByUser, lockedBy),
										"ERR_REQ_TC_002");
							}
							Requirement req =  workingVersion.getRequirement();
							String key = String.format(ALMApplicationProperties.BACKLOG_PLANNING_CHECKEDOUT_ERROR_MSG);
							String errorDetails =  String.format(ALMApplicationProperties.BACKLOG_PLANNING_CHECKEDOUT_ERROR_DETAILS, lockedByUser,lockedBy);
							
							BulkUpdateMessageVO bulkUpdateMessageVO = new BulkUpdateMessageVO();
							bulkUpdateMessageVO.setEntityId(req.getReqId());
							bulkUpdateMessageVO.setEntityVersionId(reqVersionId);
							bulkUpdateMessageVO.setEntityName( workingVersion.getName() + " - " + errorDetails );
							ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, key, bulkUpdateMessageVO);
						}//end of if
					}//end of if
		
					return isLocked;
	}
	
	
}
