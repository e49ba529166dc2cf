package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.rplan.Activity;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.SdlcPhase;
import com.tcs.stest.alm.entity.rplan.SdlcPhaseFactory;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.rplan.ActivityVO;
import com.tcs.stest.alm.vo.rplan.BuildVO;
import com.tcs.stest.alm.vo.rplan.PhaseVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.deploy.entity.Build;
import com.tcs.stest.deploy.entity.BuildFactory;
import com.tcs.stest.deploy.entity.BuildImpl;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements SessionBean {

	private static final StestLogger	LOGGER	              = StestLogger.getLogger(ReleaseServiceBeanImpl.class.getName());

	@Override
	protected void handleUpdateActivity(Session session, TenantVO tenantVO, ActivityVO activityVO, ALMQueryVO queryVO)
	        throws StestException {
		LOGGER.debug("ReleaseServiceBeanImpl->handleUpdateActivity");
		String entityTypeLabel = null;
		Long activityId = null;
		Activity activity = null;
		try{
			boolean isAgileMethodology = BaseUtilities.isAgileMethodology(session, queryVO.getProjectId());
			AuditDataManager auditDataManager = null;
			String phaseNameKey="Phase";
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			if(isAgileMethodology){
				phaseNameKey="Sprint";
			}
			activity = ActivityFactory.findActivityById(session, activityVO.getId());
			if (activity == null) {
				throw new StestException("alm.rplan.errors.activityDeleted");
			}
			activity = ActivityFactory.findByPrimaryKey(session, activityVO.getId());
			if ("ACTIVITY_CLOSED".equals(activity.getStatus().getDomainId())) {
				HashMap lbParams=new HashMap();
				lbParams.put("activityName", replaceHTMLTags(activity.getName()));
				throw new StestException(BaseUtilities.getJSONMsgWithLabelParams("alm.rplan.errors.cannotUpdateBaselinedActivity", lbParams));
			}
			/**
			 * Check whether already activity exists
			 */
			activityId = ActivityFactory.getActivityIdByNameAndPhaseId(session, activityVO.getName(), activity.getId(), activity
			        .getPhase().getId());
			if (activityId != null) {
				HashMap lbMapParams=new HashMap();
				lbMapParams.put("phaseNameKey",phaseNameKey);
				lbMapParams.put("activityName", replaceHTMLTags(activityVO.getName()));
				throw new StestException(BaseUtilities.getJSONMsgWithLabelParams("alm.rplan.errors.activityNameExists", lbMapParams));
			}
			String path_new = null;
			Long pathMapId = null;
			String entityType = null;
			Date startDate = DateTimeUtilities.getStartOfDayOnServer(userSettings, activityVO.getPlannedStartDateString());
			Timestamp plannedStartDateTime = new Timestamp(startDate.getTime());
			Date plannedEndDate = DateTimeUtilities.getEndOfDayOnServer(userSettings, activityVO.getPlannedEndDateString());
			Timestamp plannedEndDateTime = new Timestamp(plannedEndDate.getTime());
			DomainValues Newstatus=DomainValuesFactory.getByPrimaryKey(session, activityVO.getStatus().getId());
			AppUser appuser = AppUserFactory.findByUserId(session,queryVO.getUserId());
			LOGGER.debug("old Description " + activity.getDescription() + " and new is " + activityVO.getDescription());
			auditDataManager = new AuditDataManager(session, appuser, new Timestamp(new Date().getTime()));
			auditDataManager.setEntityId(activity.getId());
			LOGGER.debug("Before changes");
			if ((activityVO.getDescription().isEmpty() || !activityVO.getDescription().isEmpty())
					&& (!activity.getDescription().isEmpty() || activity.getDescription().isEmpty()))
			{
				auditDataManager.addOldTextValue("Description", activity.getDescription());
				auditDataManager.addNewTextValue("Description", activityVO.getDescription());
				LOGGER.debug("old Description " + activity.getDescription() + " and new is " + activityVO.getDescription());
			}
			if( ! ( ((activityVO.getBuildVO().getId() == null) && (activity.getBuild()==null) ))){
				if(activity.getBuild()==null){
					auditDataManager.addOldBuildId("Build",null);
			        auditDataManager.addNewBuildId("Build", activityVO.getBuildVO().getId());
					LOGGER.debug("old Build Id is null and new is " + activityVO.getBuildVO().getId());
				}else{
					auditDataManager.addOldBuildId("Build", activity.getBuild().getId());
			        auditDataManager.addNewBuildId("Build", activityVO.getBuildVO().getId());
					LOGGER.debug("old Build Id " + activity.getBuild().getId() + " and new is " + activityVO.getBuildVO().getId());
				}
			}

			if (!((activity.getName() == null || activityVO.getName() == null || activity.getName().isEmpty() || activityVO
					.getName().isEmpty())))
			{
				auditDataManager.addOldTextValue("Name", activity.getName());
				auditDataManager.addNewTextValue("Name", activityVO.getName());
				LOGGER.debug("old Name " + activity.getName() + " and new is " + activityVO.getName());
			}
			if (!((activity.getStartDate() == null || plannedStartDateTime == null))) {
				auditDataManager.addOldDateValue("Start Date", activity.getStartDate());
				auditDataManager.addNewDateValue("Start Date", plannedStartDateTime);
				LOGGER.debug("old Start Date " + activity.getStartDate() + " and new is " + plannedStartDateTime);
			}
			if (!((activity.getEndDate() == null || plannedEndDateTime == null)))
			{
				auditDataManager.addOldDateValue("Release Date", activity.getEndDate());
				auditDataManager.addNewDateValue("Release Date", plannedEndDateTime);
				LOGGER.debug("old Release Date " + activity.getEndDate() + " and new is " + plannedEndDateTime);
			}
			if (!((activity.getStatus().getId() == null || Newstatus == null)))
			{
				auditDataManager.addOldDomainValueId("Status", activity.getStatus().getId() );
				auditDataManager.addNewDomainValueId("Status", Newstatus.getId());
				LOGGER.debug("old status " + activity.getStatus().getId() + " and new is " + Newstatus.getId());
			}
			auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
			auditDataManager.setEntityType("Activity");
			auditDataManager.setProjectId(queryVO.getProjectId());
			/**
			 * Update build
			 */
			if (activityVO.getBuildVO().getId() != null) {
				Build build = BuildFactory.findByPrimaryKey(session, activityVO.getBuildVO().getId());
				try {
					if (build != null) {
						@SuppressWarnings("unused")
						String name = build.getName(); //DO NOT DELETE THIS LINE, this is to check available or not
					}
				} catch (Throwable th) {
					LOGGER.printStackTrace(th);
					throw new IllegalStateException("build must not be null");
				}
				activity.setBuild(build);
			} else {
				activity.setBuild(null);
			}
			PathMap pathMap = activity.getPathMap();
			/**
			 * Check for permission to update the activity
			 */
			queryVO.setUserPK(appuser.getId());
			path_new = pathMap.getPath();
			pathMapId = pathMap.getId();
			entityType = "ENTITY_TYPE_ACTIVITY";
			entityTypeLabel = "Activity";
			RbacFolderTreeHandler.authorizeUpdateAction(session, tenantVO, entityType, pathMapId, path_new, queryVO);
			String oldName=activity.getName();
			activity.setName(activityVO.getName());
			activity.setDescription(activityVO.getDescription());
			if (activityVO.getPlannedStartDateString() != null) {
				activity.setStartDate(plannedStartDateTime);
			}
			if (activityVO.getPlannedEndDateString() != null) {
				activity.setEndDate(plannedEndDateTime);
			}
			/**
			 * Check for sdlcSubPhaseId
			 */		
			if(!isAgileMethodology){
				SdlcPhase sdlcSubPhase = SdlcPhaseFactory.findByPrimaryKeyUsingGet(session, activityVO.getSdlcSubPhase()
				        .getSdlcPhaseId());
				if (sdlcSubPhase == null) {
					throw new IllegalStateException("sdlcSubPhase must not be null");
				}
				activity.setSdlcSubPhase(sdlcSubPhase);
			}	
			
			String domId = activityVO.getStatus().getDomainId();
			if (domId != null) {
				DomainValues status = DomainValuesFactory.loadEntityByDomainId(session, "ACTIVITY_STATUS", domId);

				activity.setStatus(status);
				String activityStatusDomainId=status.getDomainId();
				if ("ACTIVITY_CLOSED".equalsIgnoreCase(activityStatusDomainId)) {
					List taskList = (ArrayList) ActivityFactory.getTaskIdStatusFromActivityId(session, activity.getId());
					TaskServiceBeanImpl.cancelTasksBySystem(session, taskList);
					if((taskList.size()>0) && !(isAgileMethodology || activity
							.getSdlcSubPhase().isIsTesting())){//Only normal release plan
						TaskFactory.setTotalActiveTasksAfterCancelling(session, activity.getId(), null);
					}
				}
			}
			activity.setLastModifiedBy(appuser);
			activity.setLastModifiedOn(new java.sql.Timestamp(System.currentTimeMillis()));
			session.update(activity);
			if(auditDataManager!=null){
				auditDataManager.commit();
			}
			if (!(oldName.equals(activityVO.getName()))&& !(isAgileMethodology)){
				activityLogForReleasePlanModule(session,"RP_ACT_UPDATE",queryVO.getUserId(),queryVO.getProjectId(),null,"activity",activityVO.getName(),oldName);
			}
			try{
				activityId = activity.getId();
				String activityStatus="";
				LOGGER.debug("ActivityID"+activityId);
				if(activityId!=null){
					Timestamp activityEndDate = activityVO.getEndDate();
					//Check if activity is open or closed
					LOGGER.debug("ACTIVITY STATUS " + activity.getStatus().getDomainId());
					activityStatus = activity.getStatus().getDomainId().equals("ACTIVITY_CLOSED") ? "N" : "Y";
					// The milestone which will be displayed
					Phase phase = activity.getPhase();
					String phaseName = phase.getName();
					LOGGER.debug("phaseName-" + phaseName);
					String activityDesc = StestUtilities.stringConcat(phaseName, "->", activityVO.getName());
					// Add release in the description name of milestone
					Release release = phase.getRelease();
					activityDesc = release.getName() + "->" + activityDesc;
					manageMileStone(session, queryVO.getProjectId(), queryVO.getUserId(), activityId, "Activity", activityDesc, activityStatus, activityEndDate);
				}
			}catch(Exception e){
				LOGGER.printStackTrace(e);
				throw new Exception("problem in calling manage milestone");
			}
		}catch (AuthorizationFailedException ex) {
			String msg = "alm.req.errors.userNotAuthorizedToUpdateNode";
			msg = String.format(msg, entityTypeLabel);
			throw new AuthorizationFailedException(msg, ex);
		} catch (StestException ste)
		{
			LOGGER.debug("Error: " + ste.getMessage());
			LOGGER.printStackTrace(ste);
			throw ste;
		} catch (Exception e) {
			LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleUpdateActivity");
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}finally {
			LOGGER.debug("ReleaseServiceBeanImpl->handleUpdateActivity");
		}
	}

	@Override
	protected Long handleCreateBuild(Session session, BuildVO buildVO, ALMQueryVO queryVO) throws StestException {
		LOGGER.debug("ReleaseServiceBeanImpl->handleCreateBuild");
		Build b = new BuildImpl();
		Integer seqId = new Integer(0);
		Boolean isFirst = false;
		String entityTypeLabel = null;
		String buildName = buildVO.getName();
		Long bId = null;
		try {
			boolean fromBacklogModule=ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, queryVO.getProjectId());
			if (PhaseFactory.findCountByPhaseId(session, buildVO.getPhaseVO().getId()).longValue() == 0L) {
				String msg = ALMApplicationProperties.PHASE_DELETED;
				PhaseVO phaseVO=buildVO.getPhaseVO();
				String levelName=null;
				if(fromBacklogModule){
					levelName="Sprint";
				}else{
					levelName="Phase";
				}				
				msg = String.format(msg,replaceHTMLTags(levelName),replaceHTMLTags(phaseVO.getName()));
				throw new StestException(msg);
			}
			PhaseVO phaseVO=buildVO.getPhaseVO();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(phaseVO, "phaseVO");
			Long phaseId=phaseVO.getId();
			bId = BuildFactory.getBuildIdByNameAndPhaseId(session, buildName, null, phaseId);
			if (bId != null) {
				String levelName=null;
				if(fromBacklogModule){
					levelName="Sprint";
				}else{
					levelName="Phase";
				}
				String msg = ALMApplicationProperties.BUILD_ALREADY_EXISTS_IN_THIS_PHASE;
				msg = String.format(msg,replaceHTMLTags(buildName),replaceHTMLTags(levelName));
				throw new StestException(msg);
			}

			b.setName(buildName);
			LOGGER.debug("+___ Got in handleCreateBuild !");
			LOGGER.debug("+___ buildVO.getTestStartDt() !" + buildVO.getTestStartDt());
			LOGGER.debug("+___ buildVO.getTestEndDt() !" + buildVO.getTestEndDt());
			ALMStatusVO almStatusVO = new ALMStatusVO();
			b.setBuildDate(buildVO.getTestStartDt());
			b.setDescription(buildVO.getDescription());
			Long parentPathMapId = null;
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(buildVO, "buildVO");
			Phase phase = PhaseFactory.findByPrimaryKey(session, phaseId);
			b.setPhase(phase);
			b.setRepoTagUrl(buildVO.getRepoTagUrl());
			b.setRepoRevisionNo(buildVO.getRepoRevisionNo());
			/**
			 * The sequence id continues from the highest one of the builds in the phase.
			 */
			Integer carry = new Integer(0);
			if (carry == null) {
				carry = new Integer(0);
			}
			LOGGER.debug("carry: " + carry);
			seqId = BuildFactory.getMaxSequenceIdByPhase(session, buildVO.getPhaseVO().getId());
			if (seqId == null) {
				isFirst = true;
				seqId = new Integer(carry.intValue());
			}
			LOGGER.debug("seqId: " + seqId);
			b.setSequenceId(new Integer(seqId.intValue() + 1));
			String parentPath = phase.getPathMap().getPath();
			Long buildId = RequirementFactory.findNextValForSequence(session, ALMApplicationProperties.HIBERNATE_SEQ_NAME);
			LOGGER.debug("The id for the phase is : " + phaseId);
			StestUtilities.stringConcat(parentPath, "/", buildId.toString());
			AppUser appuser = AppUserFactory.findByUserId(session,queryVO.getUserId());
			queryVO.setUserPK(appuser.getId());
			parentPathMapId = phase.getPathMap().getId();
			LOGGER.debug("pathMapId:" + parentPathMapId);
			b.setCreatedBy(appuser);
			b.setCreatedOn(new java.sql.Timestamp(System.currentTimeMillis()));
			b.setLastModifiedBy(appuser);
			b.setLastModifiedOn(new java.sql.Timestamp(System.currentTimeMillis()));
			b.setId(buildId);
			
			session.save(b);
			if(fromBacklogModule){
				activityLogForReleasePlanModule(session,"RP_AGILE_ACT_CREATE",queryVO.getUserId(),queryVO.getProjectId(),null,"build",buildVO.getName(),null);
			}else{
				activityLogForReleasePlanModule(session,"RP_ACT_CREATE",queryVO.getUserId(),queryVO.getProjectId(),null,"build",buildVO.getName(),null);
			}
			DomainValues active=DomainValuesFactory.findByDomainId(session, "RPLAN-STATUS-BUILD-ACTIVE");
			if(active != null){
				b.setStatus(active);
				session.update(b);
			}
			buildVO.setId(b.getId());
		} catch (AuthorizationFailedException ex) {
			String msg = ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_CREATE_NODE;
			msg = String.format(msg, entityTypeLabel);
			throw new AuthorizationFailedException(msg, ex);
		} catch (StestException se) {
			throw se;
		}catch (Throwable th) {
			throw new StestSystemException(th);
		}finally {
			LOGGER.debug("ReleaseServiceBeanImpl->handleCreateBuild");
		}

		return b.getId();
	}

	@Override
	protected void handleUpdateBuild(Session session, String statusDv, BuildVO buildVO, ALMQueryVO queryVO)
	        throws StestException {
		LOGGER.debug("ReleaseServiceBeanImpl->handleUpdateBuild");
		String entityTypeLabel = null;
		Build b = null;
		Long bId = null;
		try {
			boolean fromBacklogModule=ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, queryVO.getProjectId());
			if (BuildFactory.findByBuildId(session, buildVO.getId()).longValue() == 0L) {
				String msg = "alm.rplan.messages.buildDeleted";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				ReqAndTestCaseServiceUtilities.throwStestException(msg, "BUILD_DELETED");
			}
			b = BuildFactory.findByPrimaryKey(session, buildVO.getId());
			if (b == null) {
				LOGGER.debug("Build is not available in the database->handleUpdateBuild");
			} else {
				bId = BuildFactory.getBuildIdByNameAndPhaseId(session, buildVO.getName(), b.getId(),b.getPhase().getId());
				if (bId != null) {
					String levelName=null;
					if(fromBacklogModule){
						levelName="Sprint";
					}else{
						levelName="Phase";
					}
					String msg = ALMApplicationProperties.BUILD_ALREADY_EXISTS_IN_THIS_PHASE;
					msg = String.format(msg, replaceHTMLTags(buildVO.getName()), replaceHTMLTags(levelName));
					throw new StestException(msg);
				}
				/**
				 * Update build
				 */
				if (!buildVO.getManageBuildParam()) {
					String path_new = null;
					Long pathMapId = null;
					String entityType = null;
					AppUser appuser = AppUserFactory.findByUserId(session,queryVO.getUserId());
					queryVO.setUserPK(appuser.getId());
					ALMStatusVO almStatusVO = new ALMStatusVO();
					LOGGER.debug("project Id" + b.getPhase().getRelease().getProject().getId());
					String oldName=b.getName();
					b.setName(buildVO.getName());
					b.setBuildDate(buildVO.getTestStartDt());
					b.setDescription(buildVO.getDescription());
					b.setRepoTagUrl(buildVO.getRepoTagUrl());
					b.setRepoRevisionNo(buildVO.getRepoRevisionNo());
					b.setLastModifiedBy(appuser);
					b.setLastModifiedOn(new java.sql.Timestamp(System.currentTimeMillis()));
					if (statusDv.trim().length() != 0) {
						if (statusDv.trim().equals("RPLAN-STATUS-BUILD-INACTIVE")) {
							Collection activityList = ActivityFactory.getActiveActivitiesByBuildId(session, buildVO.getId());
							if (activityList != null && !activityList.isEmpty()) {
								String msg = ALMApplicationProperties.BUILD_LINKED_TO_A_ACTIVITY;
								msg = String.format(msg);
								throw new StestException(msg);
							}
						}
						b.setStatus(DomainValuesFactory.findByDomainId(session, statusDv));
					}
					session.update(b);
					if (!(oldName.equals(buildVO.getName()))){
						if (!fromBacklogModule){
							activityLogForReleasePlanModule(session,"RP_ACT_UPDATE",queryVO.getUserId(),queryVO.getProjectId(),null,"build",buildVO.getName(),oldName);
						}else{
							activityLogForReleasePlanModule(session,"RP_AGILE_ACT_UPDATE",queryVO.getUserId(),queryVO.getProjectId(),null,"build",buildVO.getName(),oldName);
						}
					}
				}
			}
		} catch (AuthorizationFailedException ex) {
			String msg = ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_UPDATE_NODE;
			msg = String.format(msg, entityTypeLabel);
			throw new AuthorizationFailedException(msg, ex);
		} catch (StestException ste)
		{
			LOGGER.debug("Error: " + ste.getMessage());
			LOGGER.printStackTrace(ste);
			throw ste;
		} catch (Throwable th)
		{
			LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleUpdateBuild");
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}finally {
			LOGGER.debug("ReleaseServiceBeanImpl->handleUpdateBuild");
		}
	}
}
