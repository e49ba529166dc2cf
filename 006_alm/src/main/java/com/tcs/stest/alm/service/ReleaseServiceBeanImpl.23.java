package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.req.ReqToReqMapping;
import com.tcs.stest.alm.entity.req.ReqToReqMappingFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.req.RequirementVersionFactory;
import com.tcs.stest.alm.entity.rplan.BuildToReqMap;
import com.tcs.stest.alm.entity.rplan.BuildToReqMapFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.BulkUpdateMessageVO;
import com.tcs.stest.alm.vo.rplan.BuildVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.deploy.entity.Build;
import com.tcs.stest.deploy.entity.BuildFactory;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseServiceBeanImpl.class.getName());
	
	/**
	 *  Throws exception if Estimate doesn't exists. 
	 * @return true if the working version has no estimate
	 * @throws StestException
	 */
	private boolean staleDataCheckForEstimate(Session session,Requirement req,Map errorMap,
			String reqVersionId , Boolean isBacklogPlanning,String loggedUserId) throws StestException{
		
		LOGGER.debug("staleDataCheckForEstimate ");
			boolean isNotEstimated  = false;
			
			RequirementVersion workingVersion = req.getWorkingVersion();
			isNotEstimated = workingVersion.getEstimate() == null;
			if(isNotEstimated){
				if(isBacklogPlanning){
					String key = String.format(ALMApplicationProperties.BACKLOG_PLANNING_ESTIMATE_NOT_AVAILABLE_ERROR_MSG);
					BulkUpdateMessageVO bulkUpdateMessageVO = new BulkUpdateMessageVO();					
					bulkUpdateMessageVO.setEntityId(req.getReqId());
					bulkUpdateMessageVO.setEntityVersionId(reqVersionId);
					bulkUpdateMessageVO.setEntityName(workingVersion.getName());
					ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, key, bulkUpdateMessageVO);
				}
				else	if(req.getUncommittedVersion() != null && (req.getLockedBy().getUserId().equals(loggedUserId))) {
						String key = ALMApplicationProperties.BACKLOG_BEFORE_SCHEDULE_CHECKIN_WITH_ESTIMATE_ERROR_MSG;
						ReqAndTestCaseServiceUtilities.throwStestException(key, 
								"ERR_REQ_TC_002");
				}else{
					String key = ALMApplicationProperties.BACKLOG_SCHEDULE_ESTIMATE_NOT_AVAILABLE_ERROR_MSG;
					ReqAndTestCaseServiceUtilities.throwStestException(key, 
							"ERR_REQ_TC_002");
				}
			}			
			return isNotEstimated;
	}
	
	/**
	 * 	
	 * Description   : This method will check if all depending on requirements condition are met .
	 * Exceptions    : StestException
	 */
	private Map checkForBacklogDependencyCondition(Session session, 
			Requirement toReq, Map errorMap, Boolean isBacklogPlanning, Boolean isExcelImport)throws StestException{
		LOGGER.debug("Inside checkForReqDependencyCondition");
		LOGGER.debug("toReq.getReqId()::" + toReq.getReqId());
		LOGGER.debug("isBacklogPlanning::" + isBacklogPlanning);
		ArrayList<Requirement> dependedOnReqList = new ArrayList<Requirement>();
		Requirement dependsOnReq = null;
		ArrayList onConditionListDefined = new ArrayList();
		String errorDetails = null;
		int count=1;
		boolean isConditionFailed = false;
		List results = RequirementFactory.findDependedOnReqsList(session, toReq);
		if(results!=null && !results.isEmpty()){
			dependsOnReq=null;
			Iterator itr= results.iterator();
			while(itr.hasNext()){
				dependsOnReq = (Requirement)itr.next();
				dependedOnReqList.add(dependsOnReq);
				DomainValues currentStatus = dependsOnReq.getWorkingVersion().getStatus();
				LOGGER.debug("currentStatus of the req-"+dependsOnReq.getReqId()+"-is-"+currentStatus.getDomainValue());
				ReqToReqMapping reqMap = ReqToReqMappingFactory.findByFromReqAndToReq(session,dependsOnReq ,toReq);
				// Reset for every dependency so statuses from the previous mapping never carry
				// over.
				onConditionListDefined = new ArrayList();
				if(reqMap!=null && reqMap.getStatusCondn()!=null
						&& !reqMap.getStatusCondn().isEmpty()){
					onConditionListDefined = new ArrayList(reqMap.getStatusCondn());
				}
				// A dependency with no status condition defined counts as failed, not as
				// satisfied. requiredStatusCsv then stays null and is formatted as such.
				if(!(onConditionListDefined.size()>0)
					||(onConditionListDefined.size()>0
					&& !(onConditionListDefined.contains(currentStatus)))){
					//append string to a errormessage
					isConditionFailed= true;
					String requiredStatusCsv=null;
					for(Iterator iterator = onConditionListDefined.iterator(); iterator.hasNext();){
						DomainValues status = (DomainValues)iterator.next();
						if(requiredStatusCsv==null){
							requiredStatusCsv=status.getDomainValue();
						}
						else{
							requiredStatusCsv = requiredStatusCsv +", "+status.getDomainValue();
						}
					}
					String msg =null;
					
					// count only advances on failures, so the detail entries are numbered 1, 2, 3
					// in failure order regardless of how many dependencies passed.
					if(isBacklogPlanning){
						msg=String.format(ALMApplicationProperties.BACKLOG_DEPENDENCY_FAILED_DETAILS,
								count++,
								dependsOnReq.getReqId(),
								dependsOnReq.getWorkingVersion().getStatus().getDomainValue(),
								requiredStatusCsv);
					}else if(isExcelImport){
						msg=String.format(ALMApplicationProperties.BACKLOG_IMPORT_SHEDULE_DEPENDENCY_FAILED_DETAILS,
								count++,
								dependsOnReq.getReqId(),
								dependsOnReq.getWorkingVersion().getStatus().getDomainValue(),
								requiredStatusCsv);						
					}
					else{
						msg=String.format(ALMApplicationProperties.BACKLOG_SHEDULE_DEPENDENCY_FAILED_DETAILS,
								count++,
								dependsOnReq.getReqId(),
								dependsOnReq.getWorkingVersion().getStatus().getDomainValue(),
								requiredStatusCsv);
					}
					if(errorDetails == null){
						errorDetails = msg ;
					}else{
						// Detail messages are joined with no separator, so any spacing must come
						// from the message templates.
						errorDetails = errorDetails +msg;
					}
				}else{
					LOGGER.debug("condition Matches for the req "+dependsOnReq.getReqId());
				}
			}
			if(isConditionFailed){
				if(isBacklogPlanning){
					String key = ALMApplicationProperties.BACKLOG_PLANNING_DEPENDENCY_ERROR_MSG;
					BulkUpdateMessageVO bulkUpdateMessageVO = new BulkUpdateMessageVO();					
					bulkUpdateMessageVO.setEntityId(toReq.getReqId());
					bulkUpdateMessageVO.setEntityName(toReq.getWorkingVersion().getName()+errorDetails);
					ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, key, bulkUpdateMessageVO);
				}
				else if (isExcelImport){
					String key = String.format(ALMApplicationProperties.BACKLOG_IMPORT_SCHEDULE_DEPENDENCY_ERROR_MSG,errorDetails);
					ReqAndTestCaseServiceUtilities.throwStestException(key, 
							"ERR_REQ_TC_002");
				}				
				else{
					String key = String.format(ALMApplicationProperties.BACKLOG_SCHEDULE_DEPENDENCY_ERROR_MSG,errorDetails);
					ReqAndTestCaseServiceUtilities.throwStestException(key,
							"ERR_REQ_TC_002");
				}
			}

			LOGGER.debug("final errorMap is"+errorMap);
		}
		return errorMap;
	}
	

	/**
	 * Links the comma-separated requirement version ids to a build (when buildId is set) or to a
	 * release. Each id falls into one of three groups. Ids with no existing link are inserted. Ids
	 * whose link has delete flag "Y" are revived. Ids with a live link are reported as duplicates.
	 * Example: for "10, 11", where 10 has no link and 11 has a deleted link, finalNewReqVersionCSV
	 * becomes "10" and modReqVersionIdCSV becomes "11". The return value is the duplicate message,
	 * or null when nothing was a duplicate.
	 */
	private String addReqsToBuildOrRelease(final Session session,final String  newReqIdCSV,
			Long buildId,Long releaseId	,Build build, Release release, 
			Map reqBaseLineMap, final AppUser creator) throws StestException{

		String errorMsg=null;		
		try {		
			RequirementVersion reqVersion = null;
			Release parentRelease = null;
			List results = null;
			Long reqPK = null;
			boolean fromBacklogModule = false;
			if(release != null && release.getProject() != null && release.getProject().getId() != null) {
				fromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, release.getProject().getId());
			}
			String[] newRequirementsVersionIds = null;
			String duplicateReqIdsCSV = "", finalNewReqVersionCSV = "", duplicateReqIdCSV = "";
			String reqId = null;
			final String reqVersionCSV = newReqIdCSV.trim();
			Long reqVersionId = null;
			String  modReqVersionIdCSV ="",modReqPkCSV="";
			final String[] reqVersionIds = reqVersionCSV.split(",");
			for (int i = 0; i < reqVersionIds.length; i++) {
				// Each entry is trimmed before parsing. A non-numeric entry fails here and is
				// rethrown as StestSystemException.
				reqVersionId = Long.valueOf(reqVersionIds[i].trim());
				reqVersion = RequirementVersionFactory.findByPrimaryKey(session,reqVersionId);
				// Get the existing build/release to requirement links for this requirement
				if (buildId != null) {
					results = BuildToReqMapFactory.findByBuildIdAndReqId(session, buildId, reqVersion.getRequirement().getId());
					reqId = reqVersion.getRequirement().getReqId();
					reqPK = reqVersion.getRequirement().getId();
				}else{ 
					if(!fromBacklogModule){
						results = BuildToReqMapFactory.findByReleaseIdAndReqId(session, releaseId, reqVersion.getId());
						reqId = reqVersion.getRequirement().getReqId();
						reqPK = reqVersion.getRequirement().getId();
					}
					else{
						//In case of backlog module get list of versions of Req in this release
						LOGGER.debug("@reqVersion in addReqsToBuildOrRelease"+reqVersion.getId());
						LOGGER.debug("@releaseId"+releaseId);
						// In the backlog module, links are matched per version rather than per
						// requirement, so the duplicate report names the revision number.
						results = BuildToReqMapFactory.findByReleaseIdAndReqVerId(session,releaseId, reqVersion.getId(),false );
						reqId = reqVersion.getRequirement().getReqId()+"(Revision No"+reqVersion.getVersionNo()+")";
						reqPK = reqVersion.getRequirement().getId();
					}
				}
				if (results != null && !results.isEmpty()) {
					Iterator itr = results.iterator();
					while (itr.hasNext()) {
						// A requirement with several matching links is added once per link, so the
						// same id can appear more than once in either list.
						BuildToReqMap map = (BuildToReqMap) itr.next();
						LOGGER.debug("@dup"+map.getDeleteFlag());
						if("Y".equalsIgnoreCase(map.getDeleteFlag())){
							if (modReqVersionIdCSV.equals("")) {
								modReqVersionIdCSV = modReqVersionIdCSV + reqVersionId;
								modReqPkCSV	= modReqPkCSV + reqPK;
							} else {
								// Revived ids are joined with ", " while new ids use ",". The
								// split on "," leaves a leading space on revived entries.
								modReqVersionIdCSV = modReqVersionIdCSV+ ","+ " "+ reqVersionId;
								modReqPkCSV	= modReqPkCSV + ","+reqPK;
							}
						}else{
							if (duplicateReqIdCSV.equals("")) {
								duplicateReqIdCSV = duplicateReqIdCSV + reqId;
								
							} else {
								duplicateReqIdCSV = duplicateReqIdCSV+ ","+ " "+ reqId;
							}
						}
						
					}
				} else {
					if (finalNewReqVersionCSV.equals("")) {
						finalNewReqVersionCSV = finalNewReqVersionCSV
								+ reqVersionId;
					} else {
						finalNewReqVersionCSV = finalNewReqVersionCSV
								+ "," + reqVersionId;
					}
				}
			}
			//Toast message to be displayed in UI
			LOGGER.debug("@duplicateReqIdCSV"+duplicateReqIdCSV);
			LOGGER.debug("@modReqVersionIdCSV"+modReqVersionIdCSV);
			if(!duplicateReqIdCSV.equals("")){
				errorMsg = "Requirement(s) ["+duplicateReqIdCSV+"] has already been linked.";
				LOGGER.debug("@errorMsg"+errorMsg);
			}
			if(modReqVersionIdCSV !=null && modReqVersionIdCSV.trim().length() > 0 ){
				StestUtilities.convertToLong(modReqVersionIdCSV);
				final String[] modReqVersionIdArr = modReqVersionIdCSV.split(",");
				LOGGER.debug(":@modReqVersionIdCSV"+ ": "+modReqVersionIdCSV+ "   "+":@modReqVersionIdArr"+modReqVersionIdArr);
				// The last-modified stamps are updated only after the links change, and each save
				// is flushed so later queries in this session see it.
				BuildToReqMapFactory.updateDeleteFlagOfReqIds(session,buildId,releaseId,modReqVersionIdCSV);
				if (buildId != null) {
					Build b1 = BuildFactory.findByPrimaryKey(session, buildId);
					b1.setLastModifiedBy(creator);
					b1.setLastModifiedOn(new Timestamp(System.currentTimeMillis()));
					session.save(b1);
					session.flush();
				}
				if (releaseId != null) {
					release = ReleaseFactory.findByPrimaryKey(session, releaseId);
					release.setLastModifiedBy(creator);
					release.setLastModifiedOn(new Timestamp(System.currentTimeMillis()));
					session.save(release);
					session.flush();
				}
			}
			if(finalNewReqVersionCSV != null && finalNewReqVersionCSV.trim().length() > 0){
				newRequirementsVersionIds = finalNewReqVersionCSV.split(",");
				BuildToReqMapFactory.insertReqIds(session, buildId, releaseId,
						newRequirementsVersionIds, reqBaseLineMap,creator.getId());
				if (buildId != null) {
					Build b  = BuildFactory.findByPrimaryKey(session, buildId);
					b.setLastModifiedBy(creator);
					b.setLastModifiedOn(new Timestamp(System.currentTimeMillis()));
					session.save(b);
					session.flush();
					LOGGER.debug("fromBacklogModule ####  "+fromBacklogModule);
					// Defects already linked to the newly added requirement versions are recorded
					// as fixed in this build, but only for backlog projects whose release is
					// known.
					if (fromBacklogModule) {
						BuildVO buildVO = new BuildVO();
						List defectList = null;
						String defectIds = null;
						String defectIdsList = "";
						// Save the defects that have been attached to newRequirementsVersionIds
						if(release != null && release.getProject() != null && release.getProject().getId() != null) {
							defectList = BuildFactory.getDefectsLinkedToReq(session, newRequirementsVersionIds, release.getProject().getId());
						}
						if (defectList != null && defectList.size() != 0) {
							LOGGER.debug("defectList &&&   "+defectList.size());
							Iterator itr = defectList.iterator();
							while (itr.hasNext()) {
								defectIds = new String(itr.next().toString());						
								if (!defectIdsList.isEmpty()) {
								  defectIdsList = defectIdsList + ','+ defectIds;
								} else {
									defectIdsList = defectIds;
								}	
							}
							
							buildVO.setId(buildId);
							buildVO.setDefectCSV(defectIdsList);
							ALMQueryVO queryVO = new ALMQueryVO();
							queryVO.setUserId(creator.getUserId());
							buildVO.setQueryVO(queryVO);
							this.handleSaveFixedDefects(session, buildVO);
						}
					}
				}
				if (releaseId != null) {
					release = ReleaseFactory.findByPrimaryKey(session, releaseId);
					release.setLastModifiedBy(creator);
					release.setLastModifiedOn(new Timestamp(System.currentTimeMillis()));
					session.save(release);
					session.flush();
				}
				// Add requirements to parent releases
				if (buildId != null && !fromBacklogModule) {
					parentRelease = build.getRelease();
					this.manageBuildToReqLink(session, parentRelease, newRequirementsVersionIds,reqBaseLineMap,creator);
					LOGGER.debug(" parentRelease " +parentRelease );
					changeScheduleStatusforPhase(session,ALMApplicationProperties.RELEASE_STATUS_PLAN,
							finalNewReqVersionCSV,parentRelease,parentRelease.getProject().getId(),
							null,null);
				} else if (releaseId != null){
					if(release!=null && release.getParentRelease() != null) {
						// In the backlog module only the top-most ancestor release receives the
						// links. It is reached by a recursive call with no build, so duplicate and
						// revive handling applies there too. Only new ids are passed on, not
						// revived ones.
						if (fromBacklogModule) {
							parentRelease = release.getParentRelease();
							while (parentRelease.getParentRelease() != null) {
								parentRelease = parentRelease.getParentRelease();
							}
							this.addReqsToBuildOrRelease(session, finalNewReqVersionCSV,null,
									parentRelease.getId() , null, parentRelease, reqBaseLineMap, creator);																			
						} else if (release.getParentRelease() != null){
							this.manageBuildToReqLink(session, release.getParentRelease(), newRequirementsVersionIds, reqBaseLineMap,creator);
							changeScheduleStatusforPhase(session,ALMApplicationProperties.RELEASE_STATUS_PLAN,
									finalNewReqVersionCSV,release,release.getProject().getId(),
									null,null);
						}
					}					
				}
			}
		} catch (final StestException st) {
			throw st;
		} catch (final Throwable th) {
			LOGGER.debug(" Error in ReleaseServiceBeanImpl->addReqsToBuildOrRelease");
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}
		finally {
			LOGGER.debug("ReleaseServiceBeanImpl->addReqsToBuildOrRelease");
		}
		return errorMsg;		
	}
	
	/**
	 * Adds each requirement version to parentRelease and then to each of its ancestors in turn.
	 * Because this is a do-while, parentRelease must be non-null on entry.
	 */
	private void manageBuildToReqLink(final Session session,Release parentRelease, String[] newRequirementsVersionIds, Map reqBaseLineMap,
		AppUser creator)throws Exception{
		RequirementVersion reqVersion = null;	
		Long linkId = null;
		BuildToReqMap link = null;
		do {			
			for (int i = 0; i < newRequirementsVersionIds.length; i++) {
				reqVersion = RequirementVersionFactory.findByPrimaryKey(session, Long.parseLong(newRequirementsVersionIds[i]));
				final Requirement requirement = reqVersion.getRequirement();
				linkId = BuildToReqMapFactory.findBuildToReqMapByReqId(session, requirement.getReqId(), parentRelease.getId(), requirement.getProject().getId());
				if (linkId != null) {
					link = BuildToReqMapFactory.findByPrimaryKey(session, linkId);
					// An existing link is replaced only when its version number is numerically
					// lower. For example, a link to "1.5" is replaced by "2", while an equal or
					// higher version keeps the existing link. The delete is flushed before the
					// insert so the old row is gone when the new one is written.
					if(link != null && (Float.parseFloat(link.getRequirementversion().getVersionNo()) < Float.parseFloat(reqVersion.getVersionNo()))) {
						session.delete(link);
						session.flush();
						BuildToReqMapFactory.insertReqIds(session, null, parentRelease.getId(), new String[] {reqVersion.getId().toString()}, reqBaseLineMap, creator.getId());						
					}
				} else {
					BuildToReqMapFactory.insertReqIds(session, null, parentRelease.getId(), new String[] { reqVersion.getId().toString()}, reqBaseLineMap, creator.getId());
				}
			}
			parentRelease = parentRelease.getParentRelease();
		} while (parentRelease != null);
	}
}
