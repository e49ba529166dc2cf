package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.rplan.BuildVO;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.workflow.Batchjobqueue;
import com.tcs.stest.base.entity.workflow.BatchjobqueueImpl;
import com.tcs.stest.base.entity.workflow.MailingOptions;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.util.datetime.InvalidDateTimeInstantException;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.wall.ActivityDetailVO;
import com.tcs.stest.deploy.entity.Build;
import com.tcs.stest.deploy.entity.BuildFactory;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseServiceBeanImpl.class.getName());

	/**
	 * One static map is shared by every call as the master filter map for build filters.
	 */
	public static final Map masterFilterMapForManageBuilds = new HashMap();

	
	private void saveInMailBatchjobqueueForNotification(Session session,
			MailingOptions mailingOptionsVO, List releaseDetailsList,
			int tasksCountForUser, AppUser toUser, String testRunId,
			String caseId, String testCaseType) throws Exception {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"saveInMailBatchjobqueueForNotification");
		try {
			Batchjobqueue batchMail = new BatchjobqueueImpl();
			SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();

			batchMail.setRecstate("P");
			batchMail.setProgramId(Constants.MAIL_BATCH_PROGRAM_ID);
			batchMail.setParam1("RouteMailBatch");
			String userEmailId = sharedService
					.EmailIdByDisableMailsFlag(toUser);
			batchMail.setParam2(userEmailId);
			batchMail.setParam3("");
			
			
			batchMail.setParam5(mailingOptionsVO.getSignature());
			Map attMap = this.getMapForMail(session, releaseDetailsList,
					toUser, tasksCountForUser, testRunId, caseId, testCaseType);

			batchMail.setParam6(mailingOptionsVO.getSubject());
			String message = mailingOptionsVO.getMsgBody();
			LOGGER.debug(">>>>before bodyMessage<<<<<"+ message);
			// Placeholder substitution runs only when the body is non-blank and contains "$".
			// Otherwise the body is sent as written and the salutation (param4) is never set.
			if (message != null	&& !"".equalsIgnoreCase(message.trim()) && message.contains("$") ) {
				TaskServiceBeanImpl tTask = new TaskServiceBeanImpl();
				message = tTask.formTemplateMessage(message, attMap,
						"[$][a-zA-Z0-9]+");
				// The salutation is filled from the same key map as the body, so it can use the
				// same $ placeholders.
				batchMail.setParam4(tTask.formTemplateMessage(mailingOptionsVO
						.getSalutation(), attMap, "[$][a-zA-Z0-9]+"));

			}
			LOGGER.debug(">>>>after bodyMessage<<<<<"+ message);
			// Newlines become <BR> only after substitution, so newlines that came in through
			// substituted values are converted too.
			if(message!=null && message.contains("\n")){
				LOGGER.debug("message has new line charcter, replacing them with <BR>");
				message = message.replace("\n","<BR>");
				LOGGER.debug(">>>>after replacing new line charcter in message<<<<<"+ message);
			}
			
			batchMail.setParam7(message);
			// The queue time is stored as Timestamp.toString text, in the form yyyy-mm-dd
			// hh:mm:ss.fffffffff.
			batchMail
					.setParam8(new Timestamp(new Date().getTime()).toString());


			// The queue row is saved only when the recipient has a non-empty mail address, so a
			// user without one gets nothing queued even though the whole message has been built.
			if (userEmailId != null && !userEmailId.isEmpty()) {
				session.save(batchMail);
				LOGGER.debug("saved");
			}

		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"saveInMailBatchjobqueueForNotification");
		}
	}

	
	
	private Map getMapForMail(Session session, List releaseDetailsList,
			AppUser toUser, int countTasksForUser, String testRunId,
			String caseId, String testCaseType) throws Exception {
		Map keyMap = new HashMap();
		Release release = null;
		Phase phase = null;
		// With a null or empty list the map comes back empty, so any placeholders in the template
		// get no values.
		if (releaseDetailsList != null && !releaseDetailsList.isEmpty()) {
			Iterator results = releaseDetailsList.iterator();
			Object[] obj = null;
			// only the first row is used for the mail keys
			obj = (Object[]) results.next();
			Long releaseId = new Long(obj[0].toString());
			String releaseLevels = "";
			phase = PhaseFactory.findByPrimaryKey(session, releaseId);
			release = phase.getRelease();
			
			 boolean fromBacklogModule = com.tcs.stest.base.util.StestUtilities
			 .isFromBacklogModule(session, release.getProject().getId());
			 
			 if(fromBacklogModule){
			 releaseLevels = ALMApplicationProperties.ENTITY_TYPE_LABEL_SPRINT+": "+phase.getName();
			 }else{
			 releaseLevels = ALMApplicationProperties.ENTITY_TYPE_LABEL_PHASE+": "+phase.getName();
			 }
			 // The release line always comes first. For example, release "R1" with phase "P1"
			 // gives "<release label>: R1 <BR> <phase label>: P1", and the sprint label replaces
			 // the phase label when the project comes from the backlog module.
			 releaseLevels = ALMApplicationProperties.ENTITY_TYPE_LABEL_RELEASE+": "+release.getName()+" <BR> "+ releaseLevels;
			
			keyMap.put("$User", toUser.getName());
			keyMap.put("$Number", "" + countTasksForUser);
			// Row layout relied on: [0] phase id, [2] activity name, [3] test set name, [4]
			// project name, [5] project id.
			keyMap.put("$TestSetName", (String) obj[3]);
			keyMap.put("$ActivityName", (String) obj[2]);
			keyMap.put("$ReleaseLevels", releaseLevels);
			keyMap.put("$ProjectName", (String) obj[4]);
			keyMap.put("$ProjectId", obj[5].toString());
			// Run keys are added only when both the run id and the case id are present. A null
			// testCaseType is still put in that case.
			if (testRunId != null && caseId != null){
				keyMap.put("$testCaseType", testCaseType);	
				keyMap.put("$RunId", testRunId.toString());
				keyMap.put("$CaseId",caseId);
			}
		}
		
		LOGGER.debug("keyMap>>"+ keyMap);
		LOGGER.debug("Size"+ keyMap.size());
	
		return keyMap;
	}
	
	
	private void activityLogForReleasePlanModule(Session session, String code,
			String userId, Long projectId, Long teamId, String type,
			String newName, String oldName) {
		try {
			ActivityDetailVO activityDetailVO = new ActivityDetailVO();
			com.tcs.stest.base.vo.wall.ActivityVO activityVO = new com.tcs.stest.base.vo.wall.ActivityVO();
			activityVO.setCode(code);
			activityDetailVO.setKey1(type);
			 activityDetailVO.setKey2(newName);
			// key3 is set only when an old name is given, for example on a rename.
			if(oldName != null){
				activityDetailVO.setKey3(oldName);
			}
			 activityDetailVO.setTeamId(teamId);
			activityDetailVO.setActivityVO(activityVO);
			LOGGER.debug("UserId : " + userId + "\n Type: "
					+ activityDetailVO.getKey1() + "\n Project Id: " + projectId
					+ "\n Name: " + activityDetailVO.getKey2()+"\n OldName :"+oldName);
			com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl collaborationService = new com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl();
			collaborationService.handleSaveActivity(session, activityDetailVO,
					projectId, userId);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			LOGGER.debug("---End activityLogForReleasePlanModule---");

		}
	}
		

	@Override
	protected Collection handleGetAllBuildsForRelease(Session session, Long phaseId) {

		Collection buildsList = new ArrayList();

		try {
			Long id = null;
			String name = null;
			
			Collection buildsFromDb = null;
			// Only active builds of the phase are returned.
			buildsFromDb = BuildFactory.getActiveBuildsByPhaseId(session, phaseId);

			Iterator iter = buildsFromDb.iterator();
			LOGGER.debug("buildsFromDb list" + buildsFromDb.size());
			while (iter.hasNext()) {

				Build build = (Build) iter.next();
				List innerList = new ArrayList();
				// Each entry is a two-element list of [database id, build id].
				innerList.add(build.getId());
				innerList.add(build.getBuildId());
				buildsList.add(innerList);
			}
			return buildsList;
		} catch (Throwable th) {

			LOGGER.printStackTrace(th);
			LOGGER.debug("Error in BuildControllerImpl->saveBuild ");
			throw new StestSystemException(th);
		}
	}

	
	@Override
	protected void handleArchiveRelease(Session session, TenantVO tenantVO, 
			ReleasePlanQueryVO relPlanQueryVO)
			throws StestException, AuthorizationFailedException {
			
			StestLogger.startMethodInstrument(this.getClass().getName(), "handleArchiveRelease");
			try
			{	
				//Check whether release exists, else throw error
				Release release = ReleaseFactory.findByPrimaryKey(session, relPlanQueryVO.getReleaseId());
				
				LOGGER.debug("releaseId:"+relPlanQueryVO.getReleaseId());
				if ( release == null ||  release.getDeleteFlag() ) {
					String msg = "alm.rplan.errors.releaseDeleted";
					ReqAndTestCaseServiceUtilities.throwStestException(msg, "RELEASE_DELETED");
				}
				//Nothing to do if the release is already archived
				if (release.getIsArchive()){
					return;
				}
				//Get the list of non-archived releases, and check if they are greater than zero, if yes throw error to archive NON-ARCHIVED RELEASES.
				
				if (relPlanQueryVO.isFromPortfolioWorkspace()){
					 List nonArchivedReleasesList = ReleaseFactory.getNonArchivedReleasesForEnterpriseRelease(session,release.getId());
					 LOGGER.debug("nonArchivedReleasesList size "+nonArchivedReleasesList.size());
					 if(nonArchivedReleasesList.size() > 0){
						 LOGGER.debug(" non archived releases are there in release please archive those "); 
						 Iterator nonArchivedReleasesListIter = nonArchivedReleasesList.iterator();
						 String projectName =  null;
						 String workspaceListString = null;
						 int count = 1;
						 HashMap lbparams = new HashMap();
						 List workspaceList = new ArrayList();
						 while(nonArchivedReleasesListIter.hasNext()){							 
							 Object row[] = (Object[]) nonArchivedReleasesListIter.next();
							 // A null project name is kept in the list and is still numbered.
							 projectName = row[4] != null  ? (new String(row[4].toString())) : null;
							 workspaceList.add(projectName);
						}
						 for(int i=0; i<workspaceList.size();i++ ){
							 LOGGER.debug("workspaceList.get(i)   "+workspaceList.get(i));
							 
							 // This builds a numbered list joined by <br>. For example, workspaces
							 // A and B give "1.A<br>2.B", with HTML tags passed through
							 // replaceHTMLTags.
							 workspaceListString = workspaceListString != null ? workspaceListString+"<br>"+count+
									 "."+replaceHTMLTags((String)workspaceList.get(i))  : count+"."+replaceHTMLTags((String)workspaceList.get(i));
							 count++;  
						 }
						 LOGGER.debug(" workspaceListString " + workspaceListString);
						 lbparams.put("workspaceListString", (String)workspaceListString);
						 throw new StestException(BaseUtilities.getJSONMsgWithLabelParams("alm.rplan.errors.programReleasesAreNotArchived", lbparams));
					 }
				}		
				//Get path from release and pathmap.id from release
				PathMap pathMap = release.getPathMap();
				String path = pathMap.getPath();
				Long pathMapId = pathMap.getId();
				AppUser appUser = AppUserFactory.findByUserId(session, relPlanQueryVO.getUserId());
				relPlanQueryVO.setUserPK(appUser.getId());
				String entityType = "ENTITY_TYPE_RELEASE";
				// Authorization is checked before the archive flag is set. A failure here leaves
				// the release unchanged and is reported as the not-authorized message from the
				// catch below.
				RbacFolderTreeHandler.authorizeAdminAction(session, tenantVO, entityType, 
				pathMapId, path, relPlanQueryVO);
				
				//Set the isArchive flag in release to true
				release.setIsArchive(true);
				session.update(release);
			}catch (AuthorizationFailedException ex){
				LOGGER.debug(" AuthorizationFailedException in ReleaseServiceBeanImpl->handleArchiveRelease");
				String jsonErrorMsg = BaseUtilities.getJSONMsgWithLabelParams("alm.shared.errors.userNotAuthorizedToArchiveRelease");
	            throw new StestException(jsonErrorMsg);
			}catch (StestException se){
				LOGGER.debug(" StestException in ReleaseServiceBeanImpl->handleArchiveRelease");
				throw se;
			}
			catch (java.lang.Throwable th)
			{
				LOGGER.debug(" Throwable in ReleaseServiceBeanImpl->handleArchiveRelease");
				throw new StestSystemException(th);
			} finally {
				StestLogger.endMethodInstrument(this.getClass().getName(), "handleArchiveRelease");
			}
				
		}

	@Override
	protected Collection handleGetBuildsForManageBuilds(Session session,
			TenantVO tenantVO, Long phaseId, Long userIdPk,
			String buildStatusDomainId, ALMQueryVO queryVO) {

		Collection buildsList = new ArrayList();
		
		try {
			
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			
			LOGGER.debug("filters in handleGetBuildsForManageBuilds "+queryVO.getFilterMap());
			
			LOGGER.debug("handle get builds for manage builds ");
			
			// The filter map is rewritten in place before it is passed to the paged build query.
			transformQueryForManageBuilds(queryVO, null, userSettings);	
			
			Long id = null;
			LOGGER.debug("phase id in manage builds "+phaseId);
			String name = null;
			
			Collection<Build> buildsFromDb = null;
			Collection totalBuilds = null;
			
			Long totalRows = null;
			
			totalBuilds = BuildFactory.loadAllBuildByPhase(session, phaseId, buildStatusDomainId);
			// totalRows counts every build of the phase for the status, before the query filters
			// apply. Each returned VO carries this same total.
			totalRows = new Long(totalBuilds.size());
			LOGGER.debug("totalBuilds.size() "+totalBuilds.size());
			
			buildsFromDb = BuildFactory.loadAllBuildByPhaseForManageBuilds(session, phaseId, buildStatusDomainId, queryVO);			
			
			LOGGER.debug("buildsFromDb.size() "+buildsFromDb.size());
			
			Iterator iter = buildsFromDb.iterator();
			
			while (iter.hasNext()) {

				Build build = (Build) iter.next();
				LOGGER.debug("build in get builds "+build);
				
				BuildVO buildVO = new BuildVO();
				LOGGER.debug("build.getId"+build.getId());
				
				String buildDateStr = DateTimeUtilities.formatDateForUser(userSettings, build.getBuildDate());		
				
				buildVO.setId(build.getId());
				buildVO.setName(build.getName());
				buildVO.setDescription(build.getDescription());
				buildVO.setRepoTagUrl(build.getRepoTagUrl());
				buildVO.setRepoRevisionNo(build.getRepoRevisionNo());
				DomainValues dv = build.getStatus(); 
				LOGGER.debug("domain value in get builds"+dv);
				buildVO.setStatusDV(dv.getDomainValue());
				buildVO.setStatusDomainId(dv.getDomainId());
				LOGGER.debug("Domain id in manage builds"+dv.getDomainId());
				buildVO.setBuildDateStr(buildDateStr);			
				
				buildVO.setCount(totalRows);
				
				buildsList.add(buildVO);				
			}

		} catch (Exception e) {
			
			LOGGER.printStackTrace(e);
			LOGGER.debug("Error in BuildControllerImpl->saveBuild ");
			
			
		}

		return buildsList;
	}

public void transformQueryForManageBuilds(ALMQueryVO query, Map customFieldConfigVOMap,UserSettings userSettings) throws InvalidDateTimeInstantException{
		
		if(query != null){    			
			
			Map filterBy = query.getFilterMap();
			Map masterFilterMap = new HashMap();
			masterFilterMap = ReleaseServiceBeanImpl.masterFilterMapForManageBuilds;
			
			// A null filter map stays null, and the transformed map replaces the original on the
			// query.
			filterBy = (filterBy == null) ? null : getTransformedFilterBy(filterBy, masterFilterMap, customFieldConfigVOMap, userSettings);    			
			query.setFilterMap(filterBy);    			      			    
			
			
		}
				
	}

	@Override
	protected BuildVO handleGetUnfixedDefectsEastList(Session session, TenantVO tenantVO, BuildVO buildVO) throws StestException {
		LOGGER.debug("ReleaseServiceBeanImpl->handleGetUnfixedDefectsEastList");
		
		Collection defectsList = new ArrayList();
		List newDefectsList;
		
		newDefectsList = new ArrayList();
		Long totalCount = null;
		
		try {
			
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
						
			Long projectId = buildVO.getReleaseVO().getProjectVO().getId();
			Long releaseId = buildVO.getReleaseVO().getId();
			
			DefectServiceBeanImpl defService = new DefectServiceBeanImpl();
			Map customFieldConfigVOMap = defService.formKeyMapForCustomField(
					session, null, "Defect", projectId, null, false,
					buildVO.getQueryVO().getUserPK(), false, false, userSettings);
			ALMQueryVO qvo = buildVO.getQueryVO();
			Long userPk = qvo.getUserPK();
			// The query VO is transformed in place using the project's defect custom-field map
			// before the count and list queries read it.
			defService.transformQuery(session, qvo, customFieldConfigVOMap,	projectId, userSettings); 
			
			String keyword = buildVO.getKeyword();
			LOGGER.debug("handleGetUnfixedDefectsEastList: "+keyword);
			keyword = (keyword != null) ? keyword : null;
			
			totalCount = DefectFactory.getUnfixedDefectsCountForProject(session, projectId, qvo, keyword);
			LOGGER.debug("Total Count before query get executed:"+totalCount);
			if (totalCount != null || new Long(0).equals(totalCount)) {
				defectsList = DefectFactory.getUnfixedDefectsForProject(session,  projectId, qvo, keyword);
			}
			
			if (defectsList != null && !defectsList.isEmpty()) {
			LOGGER.debug("defectsList.size: "+defectsList.size());
			}
			
			buildVO.setFixedDefectsList(defService.formDefectList(session, customFieldConfigVOMap, defectsList, userPk, userSettings, tenantVO));
			
			// A null count is reported as zero.
			totalCount = (totalCount == null ? new Long(0):totalCount);
			buildVO.setCount(totalCount);
			
		}
		
		catch (StestException se) {
			LOGGER.debug(" StestException in ReleaseServiceBeanImpl->handleGetUnfixedDefectsEastList");
			LOGGER.printStackTrace(se);
			throw se;
		}
		catch (Exception e) {
			LOGGER.debug(">EX - Exception:");
			LOGGER.printStackTrace(e);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetUnfixedDefectsList");
		}
		
		
		return buildVO;
	}
}
