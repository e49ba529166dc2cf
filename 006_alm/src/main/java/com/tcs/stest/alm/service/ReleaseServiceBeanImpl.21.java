package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.req.RequirementVersionFactory;
import com.tcs.stest.alm.entity.rplan.BuildToReqMapFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUpdateMessageVO;
import com.tcs.stest.alm.vo.rplan.BuildVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectImpl;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.deploy.entity.Build;
import com.tcs.stest.deploy.entity.BuildFactory;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements
		SessionBean {

	
	private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseServiceBeanImpl.class.getName());
	@Override
	protected ALMStatusVO handleSaveRequirements(Session session,
			TenantVO tenantVO, BuildVO buildVO) throws StestException {
		LOGGER.debug("In ReleaseServiceBeanImpl->handleSaveRequirements");
		String entityTypeLabel = null;
		String errorMsg = null;
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			Map errorMap = null;
			// A non-empty error map from the caller is reused so its entries are kept. Otherwise a
			// fresh map is used, so the returned map is never null.
			if ( buildVO.getErrorMap() != null && !buildVO.getErrorMap().isEmpty()) {
				errorMap = buildVO.getErrorMap();
			} else {
				errorMap = new HashMap();
			}
			
			String path = null;
			Long pathMapId = null;
			String entityType = null;
			Long projectId = buildVO.getQueryVO().getProjectId();
			Long buildId = buildVO.getId();
			Long releaseId = buildVO.getReleaseVO().getId();
			Build build = null;
			Release release = null;
			PathMap pathMap = null;
			
			Boolean isBacklogPlanning=buildVO.isBacklogPlanning();
			String newReqIdCSV = "";
			String reqIdStr = null;
			// The incoming CSV holds requirement version ids. They are mapped to requirement ids
			// only to key the per-entity error entries below.
			if (buildVO.getNewRequirementsCSV() != null
					&& !(buildVO.getNewRequirementsCSV().isEmpty())) {
				newReqIdCSV = buildVO.getNewRequirementsCSV();
				HashSet<Long> reqVersionIdSet = StestUtilities
						.convertToSetOfLongValues(newReqIdCSV);
				List reqIdList = RequirementVersionFactory
						.getReqIdsByReqVersionIds(session, reqVersionIdSet);
				reqIdStr = StestUtilities.convertToCSV(reqIdList);
			}

			// findByBuildId returns a count; zero means the build no longer exists, and the save
			// aborts with BUILD_DELETED.
			if (buildId != null) {
				if (BuildFactory.findByBuildId(session, buildId)
						.longValue() == 0L) {
					String msg = "alm.rplan.messages.buildDeleted";
					msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
					ReqAndTestCaseServiceUtilities.throwStestException(msg,
							"BUILD_DELETED");
				}

				entityType = "ENTITY_TYPE_BUILD";
				entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_BUILD;
			} else {
				LOGGER.debug("Saving Reqs for release: "+releaseId);
				// A count of zero means the release was deleted after the client loaded it.
				if (ReleaseFactory.findByReleaseId(session, releaseId)
						.longValue() == 0L) {
					// In backlog planning a deleted release is not an exception. Every requirement
					// id gets an entry under the formatted message key, and the status returns
					// early with nothing saved. reqIdStr must be set here, so new requirements are
					// required in this case.
					if(isBacklogPlanning){
						// Hierarchy level 2 supplies the configured release-level name that is
						// substituted into the error message.
						int releaseHierarchy=2;
						String relLevel2Name=ReleaseFactory.getRelLevel2NameByProjectId(session, projectId, releaseHierarchy);
						String key=String.format(ALMApplicationProperties.BACKLOG_PLANNING_RELEASE_DELETED_ERROR_MSG, relLevel2Name);
						StestUtilities.throwErrorIfNull(reqIdStr, "reqIdStr");
						String reqIds[]=reqIdStr.split(",");
						for(int i=0;i<reqIds.length;i++){
							BulkUpdateMessageVO bulkUpdateMessageVO=new BulkUpdateMessageVO();
							bulkUpdateMessageVO.setEntityId(reqIds[i]);
							ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, key, bulkUpdateMessageVO);
						}
						statusVO.setErrorMap(errorMap);
						return statusVO;
					}
					int releaseHierarchy=2;
					String relLevel2Name=ReleaseFactory.getRelLevel2NameByProjectId(session, projectId, releaseHierarchy);
					String msg = ALMApplicationProperties.RELEASE_DELETED_ERROR_MSG;
					msg = String.format(msg,relLevel2Name);
					ReqAndTestCaseServiceUtilities.throwStestException(msg,
							"RELEASE_DELETED");
				}

				release = ReleaseFactory.findByPrimaryKey(session, releaseId);
				pathMap = release.getPathMap();

				entityType = "ENTITY_TYPE_RELEASE";
				entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_RELEASE;
			}

			path = pathMap.getPath();
			pathMapId = pathMap.getId();
			AppUser creator = AppUserFactory.findByUserId(session, buildVO
					.getQueryVO().getUserId());
			ALMQueryVO qvo=buildVO.getQueryVO();
			qvo.setUserPK(creator.getId());
			LOGGER.debug("buildId "+buildId+" entityType "+entityType);
			if (buildId == null ) {
				//checks whether folder is in closed state or not
				//if not closed authorizes the release folder
				boolean isClosed=staleDataCheckForClosedStatus(session, qvo, release, reqIdStr, errorMap, null, isBacklogPlanning);
				if(isClosed){
					statusVO.setErrorMap(errorMap);
					return statusVO;
				}
				if(isBacklogPlanning){
					// Backlog planning records authorization failures in errorMap and returns
					// normally. The other path throws AuthorizationFailedException, which is
					// re-raised below with the entity label.
					boolean isAdmin=RbacFolderTreeHandler.authorizeAdminActionForBacklogPlanning(session, tenantVO, entityType, pathMapId,path, qvo, release.getName(), reqIdStr, errorMap, null);
					if(!isAdmin){
						statusVO.setErrorMap(errorMap);
						return statusVO;
					}
				}else
				RbacFolderTreeHandler.authorizeAdminAction(session, tenantVO,	entityType, pathMapId, path, qvo);
			}

			Map reqBaseLineMap = new HashMap();
			Collection<Long> finalBlRequirementsIds = null;
			List reqIds = new ArrayList();
			reqBaseLineMap = buildVO.getRequirementBaselineMap();
		    LOGGER.debug("newReqIdCSV"+newReqIdCSV);
		    LOGGER.debug("reqBaseLineMap"+reqBaseLineMap);
			if (newReqIdCSV != null && newReqIdCSV.trim().length() > 0) {
				boolean fromBacklogModule=ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, qvo.getProjectId());
				boolean isExcelImport=buildVO.isExcelImport();
				LOGGER.debug("isExcelImport "+isExcelImport);
				// Backlogs added to a release take their own path. Its returned map replaces
				// errorMap, so errors gathered earlier must be carried in the map passed in.
				if(fromBacklogModule&&buildId==null)
				{
					 errorMap=addBacklogsToRelease(session, tenantVO,
							newReqIdCSV,  releaseId,  release,  creator, isBacklogPlanning, errorMap,isExcelImport,qvo.getUserId());
					
				}else{
				if(fromBacklogModule)
				{
					// For backlog builds, a transient release carrying only the project id is
					// passed, so the project is known without loading a release.
					release=new ReleaseImpl();
					Project projectEntity=new ProjectImpl();
					projectEntity.setId(qvo.getProjectId());
					release.setProject(projectEntity);
				}

				errorMsg = addReqsToBuildOrRelease(session, newReqIdCSV,
						buildId, releaseId, build, release, reqBaseLineMap,
						creator);
				}
			}

			String modReqIdCSV = buildVO.getModRequirementsCSV();
			LOGGER.debug("modReqIdCSV"+modReqIdCSV);
			if (modReqIdCSV != null && modReqIdCSV.trim().length() > 0) {
				StestUtilities.convertToLong(modReqIdCSV);
				String[] modReqIdArr = modReqIdCSV.split(",");
				LOGGER.debug("modReqIdArr"+modReqIdArr);
				LOGGER.debug("modReqIdCSV"+modReqIdCSV);
				BuildToReqMapFactory.updateReqIds(session, buildId, releaseId,
																												modReqIdArr);

				Release parentRelease = null;
				if (buildId != null) {
					StestUtilities.throwErrorIfNull(build, "build");
					build.setLastModifiedBy(creator);
					build.setLastModifiedOn(new Timestamp(System
							.currentTimeMillis()));
					session.save(build);
					session.flush();

					// For each modified requirement, the older mapping is removed from the build's
					// phase before the ids are updated. Both steps are then repeated on the
					// phase's release so parents stay in step with the build.
					for (int i = 0; i < modReqIdArr.length; i++) {
						BuildToReqMapFactory.removeOlderReqFromRelease(session, null,
								build.getPhase().getId(), Long
										.parseLong(modReqIdArr[i]));
					}

					BuildToReqMapFactory.updateReqIds(session, null, build
							.getPhase().getId(), modReqIdArr);

					Phase phase = PhaseFactory.findByPrimaryKey(session, build
							.getPhase().getId());
					if (phase.getRelease() != null) {
						for (int i = 0; i < modReqIdArr.length; i++) {
							BuildToReqMapFactory.removeOlderReqFromRelease(
									session, null, phase.getRelease()
											.getId(), Long
											.parseLong(modReqIdArr[i]));
						}
						BuildToReqMapFactory.updateReqIds(session, null,
								phase.getRelease().getId(), modReqIdArr);
					}
				} else {
					if (releaseId != null && release != null
							&& release.getParentRelease() != null) {
						// For a release, the parent release gets the same remove-then-update pass.
						for (int i = 0; i < modReqIdArr.length; i++) {
							BuildToReqMapFactory.removeOlderReqFromRelease(
									session, null, release.getParentRelease()
											.getId(), Long
											.parseLong(modReqIdArr[i]));
						}
						BuildToReqMapFactory.updateReqIds(session, null,
								release.getParentRelease().getId(),
								modReqIdArr);
					}
				}

				if (buildId != null) {	
					if (build != null && build.getPhase() != null) {

						// Modified requirements are then added to the build's phase with an empty
						// baseline map.
						addReqsToBuildOrRelease(session,
								modReqIdCSV, null, build.getPhase().getId(),
								null, build.getRelease(), new HashMap(),
								creator);
						
					}
				}
			}

			String removeRequirementCSV = buildVO.getRemoveRequirementCSV();
			LOGGER.debug("removeRequirementCSV"+removeRequirementCSV);
			if (removeRequirementCSV != null && removeRequirementCSV.trim().length() > 0) {
				
				StestUtilities.convertToLong(removeRequirementCSV);
				// Each container that loses requirements is stamped with the modifying user and
				// time before the mappings change.
				if (releaseId != null) {
					release = ReleaseFactory
							.findByPrimaryKey(session, releaseId);
					release.setLastModifiedBy(creator);
					release.setLastModifiedOn(new Timestamp(System
							.currentTimeMillis()));
					session.save(release);
					session.flush();
				}
				if (buildId != null) {
					Build b = BuildFactory.findByPrimaryKey(session, buildId);
					b.setLastModifiedBy(creator);
					b.setLastModifiedOn(new Timestamp(System
							.currentTimeMillis()));
					session.save(b);
					session.flush();
				}
	boolean isFromBacklogModule=ReqAndTestCaseServiceUtilities.
			isFromBacklogModule(session,projectId);
	// Projects from the backlog module unlink requirements outright. Other projects only set the
	// delete flag on the mappings.
	if(isFromBacklogModule)
	{
	//DO UNLINKING	
		BuildToReqMapFactory.removeReqs(session, buildId, releaseId, 
				removeRequirementCSV,isFromBacklogModule);
		if(buildId!=null){
			BuildVO build1VO=new BuildVO();					
			List defectList = null;
			String defectIds = null;
			String defectIdsList="";
			// Defects linked to the removed requirements are collected into a CSV, e.g. ids 12 and
			// 15 give "12,15". They are then removed from the build through handleSaveFixedDefects
			// under the same user. This runs only when at least one defect is found.
			String removeRequirementIds[] = removeRequirementCSV.split(",");
			defectList = BuildFactory
					.getDefectsLinkedToReq(session, removeRequirementIds, projectId);
			LOGGER.debug("defectList &&&   "+defectList.size());
			if(defectList.size()!=0){
			Iterator itr = defectList.iterator();
			while(itr.hasNext()==true){
				defectIds = new String(itr.next().toString());
				if(!defectIdsList.isEmpty())
				{
					defectIdsList += ',' + defectIds;
				}
				else
				{
					defectIdsList = defectIds;					
				}
			}
			LOGGER.debug("creator.getUserId() &&&   "+creator.getUserId());
			build1VO.setId(buildId);
			build1VO.setRemoveDefectCSV(defectIdsList);
			ALMQueryVO queryVO=new ALMQueryVO();
			queryVO.setUserId(creator.getUserId());
			build1VO.setQueryVO(queryVO);
			handleSaveFixedDefects(session, build1VO);
			}			
		}
	}else
	{
		BuildToReqMapFactory.updateReqsInBuildAndRelaseDeleteFlag(
								session, buildId, releaseId, removeRequirementCSV);
	}
	if(releaseId!=null)	
	{
		// Appending "%" to the folder path makes this a prefix match, so builds and child releases
		// under this release lose the requirements too.
		BuildToReqMapFactory.removeReqsFromBuildAndChildReleaseByReleaseId(session, releaseId, removeRequirementCSV, path+"%")	;
	}
	// The modification stamp uses the same path prefix, so every release and build under the
	// folder is updated.
	BuildToReqMapFactory.updateModificationInReleaseAndBuild(
			session, removeRequirementCSV, path + "%", creator.getId());
			}
			statusVO.setMessage(errorMsg);
			statusVO.setErrorMap(errorMap);

		} catch (AuthorizationFailedException ex) {
			// The label names build or release in the message. It stays null if authorization
			// fails before the entity type is chosen.
			String msg = ALMApplicationProperties.ADMIN_ACTION_NOT_AUTHORIZED;
			msg = String.format(msg, entityTypeLabel);
			throw new AuthorizationFailedException(msg, ex);
		} 
		catch (StestException ste) {
			LOGGER.debug("Error: " + ste.getMessage());
			LOGGER.printStackTrace(ste);
			throw ste;
		} catch (Throwable th) {
			LOGGER.debug(" Error in ReleaseServiceBeanImpl->");
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			LOGGER.debug("ReleaseServiceBeanImpl->handleSaveRequirements");
		}

		return statusVO;
	}
}
