package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.req.RequirementVersionFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.Team2ReleasePhaseFactory;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.task.NotificationFactory;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.NotificationVO;
import com.tcs.stest.alm.vo.req.RequirementVO;
import com.tcs.stest.alm.vo.rplan.Set2CaseMapVO;
import com.tcs.stest.alm.vo.rplan.StepToUserMapVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.workflow.MailingOptions;
import com.tcs.stest.base.entity.workflow.MailingOptionsImpl;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TeamVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.security.PermissionVO;
import com.tcs.stest.collaboration.vo.wall.MileStoneVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements SessionBean{

	private static final StestLogger LOGGER = StestLogger
	.getLogger(ReleaseServiceBeanImpl.class.getName());

	//Builds a PermissionVO from a permission row, falling back to the parent permission when it overrides the instance.
	private PermissionVO populateRbacPermission(Object[] row, PermissionVO parentPermission, boolean isArchive){

		PermissionVO releaseRbacPermission = new PermissionVO();
		Boolean create=null, update=null, delete=null, admin=null;

		// Archived entries are always read-only: read is granted and every write right is refused,
		// whatever the row or parent holds.
		if(!isArchive){
			String securedInstanceId = ((row[2] != null) ? row[2].toString() : null);
			boolean parentOverride = (parentPermission !=null) ? parentPermission.isInstanceOverride() : false;

			// Inherits the parent's create, update, delete and admin flags only when this row has
			// no instance id of its own and the parent overrides; any other case reads columns 3
			// to 6 of the row.
			if (securedInstanceId == null && parentOverride){
				if (parentPermission != null){
					create = parentPermission.isCreate(); update = parentPermission.isUpdate();
					delete = parentPermission.isDelete(); admin = parentPermission.isAdmin();
				}
			}else{
				// Columns 3 to 6 hold the create, update, delete and admin flags as text; "true"
				// in any case gives TRUE and any other text gives FALSE, but a null column throws
				// here.
				create = new Boolean(row[3].toString()); update = new Boolean(row[4].toString()); 
				delete = new Boolean(row[5].toString()); admin = new Boolean(row[6].toString());
			}

			// Read is always granted on the non-archive path; only create, update, delete and
			// admin vary.
			releaseRbacPermission.setRead(new Boolean(true));
			releaseRbacPermission.setCreate(create);
			releaseRbacPermission.setUpdate(update);
			releaseRbacPermission.setDelete(delete);
			releaseRbacPermission.setAdmin(admin);
			// The result counts as an override if either the row or the parent overrides, so an
			// inherited override passes down to the next level.
			boolean instanceOverride = (securedInstanceId != null || parentOverride );
			releaseRbacPermission.setInstanceOverride(instanceOverride);

			LOGGER.debug(":@securedInstanceId : " + securedInstanceId);
			LOGGER.debug(":@parentOverride : " + parentOverride);
			LOGGER.debug(":@instanceOverride : " + instanceOverride);

			// Flag marks where the rights came from: "I" when the row carries its own secured
			// instance id, "P" when the parent's override was inherited, otherwise "G".
			String permissionFlag = (securedInstanceId != null)?"I":((parentOverride)?"P":"G");
			releaseRbacPermission.setPermissionFlag(permissionFlag);

		}else{
			releaseRbacPermission.setRead(new Boolean(true));
			releaseRbacPermission.setCreate(false); 
			releaseRbacPermission.setUpdate(false); 
			releaseRbacPermission.setDelete(false); 
			releaseRbacPermission.setAdmin(false);
			releaseRbacPermission.setInstanceOverride(false);
			releaseRbacPermission.setPermissionFlag("G");
		}

		return releaseRbacPermission;

	}

	/**
	 * Returns a map of key (release id) and its team VOs
	 * 
	 * @param session
	 * @param releaseIdSet
	 * @return HashMap
	 */
	private HashMap<Long, ArrayList<TeamVO>> getReleaseIdToTeamVOList(Session session, HashSet<Long> releaseIdSet, Boolean isFromSprints){

		LOGGER.debug(":@releaseIdSet : " + releaseIdSet);

		List releaseTeamDetails = null;
		// When the flag is set, the ids in releaseIdSet are looked up as phase ids, so the
		// returned map is keyed by phase (sprint) id and not by release id.
		if(isFromSprints){
			releaseTeamDetails = Team2ReleasePhaseFactory.getTeamDetailsByPhaseIdSet(session, releaseIdSet);
		}else{
			releaseTeamDetails = Team2ReleasePhaseFactory.getTeamDetailsByReleaseIdSet(session, releaseIdSet);
		}

		// Returns null rather than an empty map when no team rows are found, so callers must check
		// for null.
		if(releaseTeamDetails != null && !releaseTeamDetails.isEmpty()){

			HashMap<Long, ArrayList<TeamVO>> releaseIdToTeamVOList = new HashMap<Long, ArrayList<TeamVO>>(releaseTeamDetails.size());
			Iterator iterator = releaseTeamDetails.iterator();
			Object row[] = null;
			Long releaseId = null;
			ArrayList<TeamVO> teamVOList = null; TeamVO teamVO = null;
			int counter =0;
			// Each row is laid out as owner id, team id, team name, project-team flag. Several
			// rows with the same owner id add to one list, so a release with two teams maps to a
			// list of two TeamVOs.
			while(iterator.hasNext()){
				counter =0;
				row = (Object[]) iterator.next();
				teamVO = new TeamVO();
				releaseId = new Long(row[counter++].toString());
				teamVOList = releaseIdToTeamVOList.get(releaseId);
				if(teamVOList == null){
					teamVOList = new ArrayList<TeamVO>();
					releaseIdToTeamVOList.put(releaseId, teamVOList);
				}

				teamVO.setId(new Long(row[counter++].toString()));
				teamVO.setName(row[counter++].toString());
				teamVO.setProjectTeam(new Boolean(row[counter++].toString()));
				teamVOList.add(teamVO);

			}

			return releaseIdToTeamVOList;

		}else
			return null;

	}

	/**
	 * Returns release id/sprint to progress map for release/sprint screen
	 * 
	 * @param session
	 * @param releaseIdSet
	 * @param sprintIdSet
	 * @param teamId
	 * @param isTeamWorkspace
	 * @return
	 */
	private HashMap<Long, Double> getReleaseOrSprintProgress(Session session, HashSet<Long> releaseIdSet, HashSet<Long> sprintIdSet,
			Long teamId, boolean isTeamWorkspace){

		LOGGER.debug(":@releaseIdSet : " + releaseIdSet + "  :@sprintIdSet : " + sprintIdSet);
		LOGGER.debug(":@ :teamId " + teamId + "  :@isTeamWorkspace : " + isTeamWorkspace);

		List releaseOrSprintProgressList = ReleaseFactory.getReleaseOrSprintProgress(session, releaseIdSet, sprintIdSet, teamId, isTeamWorkspace);
		// Unlike the team and test-suite lookups, this always returns a map, possibly empty; the
		// factory list is taken to be non-null.
		HashMap<Long, Double> releaseOrSprintToProgressMap = new HashMap<Long, Double>(releaseOrSprintProgressList.size());
		if(!releaseOrSprintProgressList.isEmpty()){

			Iterator iterator = releaseOrSprintProgressList.iterator();
			Object row[] = null;
			Long releaseOrSprintId = null;
			Double progress = null;
			int counter =0;
			while(iterator.hasNext()){
				counter =0;
				row = (Object[]) iterator.next();
				releaseOrSprintId = new Long(row[counter++].toString());
				// A null progress column is stored as 0.0, so a release or sprint with no measured
				// progress still has an entry in the map.
				progress = new Double((row[counter] != null)? row[counter].toString(): "0.00");
				counter++;
				releaseOrSprintToProgressMap.put(releaseOrSprintId, progress);
			}

			LOGGER.debug(":@releaseOrSprintToProgressMap : " + releaseOrSprintToProgressMap);

		}

		return releaseOrSprintToProgressMap;

	}

	/**
	 * Returns release id to progress map for Portfolio screen
	 *
	 * @param session
	 * @param releaseIdSet
	 * @param sprintIdSet
	 * @return
	 */

	private HashMap<Long, Double> getReleaseProgressForPortfolio(Session session, HashSet<Long> releaseIdSet, HashSet<Long> sprintIdSet){

		LOGGER.debug(":@releaseIdSet : " + releaseIdSet + "  :@sprintIdSet : " + sprintIdSet);

		List enterprisereleaseToProgressList = ReleaseFactory.getReleaseOrSprintProgressForPortfolio(session, releaseIdSet, sprintIdSet);
		HashMap<Long, Double> enterprisereleaseToProgressMap = new HashMap<Long, Double>(enterprisereleaseToProgressList.size());
		LOGGER.debug(":@enterprisereleaseToProgressList size: " + enterprisereleaseToProgressList.size());
		if(!enterprisereleaseToProgressList.isEmpty()){

			Iterator iterator = enterprisereleaseToProgressList.iterator();
			Object row[] = null;
			Long releaseId = null;
			Double progress = null;
			int counter =0;
			while(iterator.hasNext()){
				counter =0;
				row = (Object[]) iterator.next();
				releaseId = new Long(row[counter++].toString());
				// Same layout as the release/sprint progress rows: id, then progress, with null
				// read as 0.0.
				progress = new Double((row[counter] != null)? row[counter].toString(): "0.00");
				counter++;
				enterprisereleaseToProgressMap.put(releaseId, progress);
			}

			LOGGER.debug(":@enterprisereleaseToProgressMap : " + enterprisereleaseToProgressMap);

		}

		return enterprisereleaseToProgressMap;

	}

	private HashMap<Long, Integer> getTestSuiteIdToNoOfTestsWithUpgradedVersionsMap(Session session, HashSet<Long> testSuiteIdSet){

		// Each row is test-suite id, then count. Returns null, not an empty map, when no suite has
		// upgraded test versions.
		List testSuiteIdAndNoOfTestsWithUpgradedVersions = TestSetFactory.getNoOfTestCasesWithUpgradedVersions(session, testSuiteIdSet);
		if(testSuiteIdAndNoOfTestsWithUpgradedVersions != null && !testSuiteIdAndNoOfTestsWithUpgradedVersions.isEmpty()){

			HashMap<Long, Integer> testSuiteIdToNoOfTestsWithUpgradedVersions = new HashMap<Long, Integer>(testSuiteIdAndNoOfTestsWithUpgradedVersions.size());

			Iterator iterator = testSuiteIdAndNoOfTestsWithUpgradedVersions.iterator();
			Object row[] = null;
			while(iterator.hasNext()){
				row = (Object[]) iterator.next();
				testSuiteIdToNoOfTestsWithUpgradedVersions.put(new Long(row[0].toString()), new Integer(row[1].toString()));
			}

			return testSuiteIdToNoOfTestsWithUpgradedVersions;

		}else
			return null;

	}
	
	private void manageMileStone(Session session, Long projectId,String userId,
			Long entityId, String entityTypeDomainValue, String description, String activeFlag, Date endDate)
					throws Exception {

		try{
		MileStoneVO mileStoneVO = new MileStoneVO();
		LOGGER.debug("ACTIVE FLAG MILESTONE" + activeFlag);
		mileStoneVO.setContent(description);
		mileStoneVO.setEntityType(entityTypeDomainValue);
		mileStoneVO.setActiveFlag(activeFlag);
		mileStoneVO.setEndDate(endDate);
		// The entity id is checked only after the other fields are set, and the exception is
		// logged and rethrown by the catch below.
		if (entityId == null)
			throw new Exception("Entity Id cannot be Null");
		mileStoneVO.setEntityId(entityId.toString());
		com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl collaborationService = new com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl();
		collaborationService.handleSaveMileStone(session,mileStoneVO,
				projectId,userId);
		}catch(Exception e){
			LOGGER.printStackTrace(e); throw e;
		}
	}
	
	private void addCustomFieldDetails(Session session, RequirementVO requirementVO, Long projectId,Map<String, EntityCustomFieldVO>  customFieldMaps, Long userPK, UserSettings userSettings) throws StestException{
		EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
		entityCustomFieldVO.setProjectId(projectId);
		entityCustomFieldVO.setEntityId(requirementVO.getReqVersionId());
		RequirementVersion reqVersion = RequirementVersionFactory.findByPrimaryKey(session, requirementVO.getReqVersionId());
		// The entity type key is built from the requirement type id, e.g. type 7 gives
		// "REQ-ENTITY-TYPE-7".
		entityCustomFieldVO.setEntityType("REQ-ENTITY-TYPE-"+requirementVO.getReqTypeId().toString());
		entityCustomFieldVO.setUserPk(userPK);
		if(reqVersion.getCustomFields() != null){
			entityCustomFieldVO.setCustomFieldId(reqVersion.getCustomFields().getId());
		}
		CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
		entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO,userSettings);
		LOGGER.debug(" ID "+requirementVO.getReqTypeId().toString());
		LOGGER.debug(" ECVO "+entityCustomFieldVO);
		// Keyed by requirement type id, so a later requirement of the same type replaces the
		// earlier entry in the caller's map.
		customFieldMaps.put(requirementVO.getReqTypeId().toString(), entityCustomFieldVO);
		LOGGER.debug("CF MAP "+customFieldMaps);
		requirementVO.setEntityCustomFieldVO(entityCustomFieldVO);
	}

	private void addNotification(Session session, List<StepToUserMapVO> userListForInsert, String text, List releaseDetailsList, Long projectId){

		HashMap<String, Integer> userMailMap = new HashMap<String, Integer>();
		try{
			StepToUserMapVO stumVO=null;
			ArrayList notificationVOs = new ArrayList();
			String subject=null;
			String caseId=null;
			String testCaseType=null;
			String notificationText="";
			String caseIdString="";
			Long sentBy=null;
			Long typeId=null;

			// The sender is the user whose user id is "0", used for notifications sent by the
			// system.
			sentBy=AppUserFactory.findPkByUserId(session, "0"); //for notification sent by system
			typeId=DomainValuesFactory.getIdByDomainId(session, "NOTIFI-TYPE-ALERT");

			List caseIdAndTypeList=null;
			for(int k=0; k<userListForInsert.size();k++){

				stumVO = userListForInsert.get(k);

				NotificationVO notificationVO = new NotificationVO();
				notificationVO.setDeleteFlag("N");
				caseIdAndTypeList = SetToCaseMapFactory.getCaseIdAndTypeBySet2MapId(session,stumVO.getSetToCaseMapId());

				if (caseIdAndTypeList != null && (!caseIdAndTypeList.isEmpty())) {

					Iterator it = caseIdAndTypeList.iterator();
					Object[] obj = null;

					// Only the last row's case id and type are kept. If the lookup returns
					// nothing, the values from the previous user in the loop carry over, and they
					// are null for the first user.
					while (it.hasNext()) {
						obj = (Object[]) it.next();
						caseId = (String) obj[0];
						testCaseType = (String) obj[1];
					}
				}

				Set2CaseMapVO settocasemap = new Set2CaseMapVO();
				settocasemap.setId(stumVO.getSetToCaseMapId());
				notificationVO.setSettocasemap(settocasemap);
				caseIdString = "<span class='notification-tcase' >"+caseId+"</span>";
				notificationText = String.format(ALMApplicationProperties.ASSIGNED_TASK_NOTIFICATION, testCaseType ,caseIdString, text);
				notificationVO.setText(notificationText);
				AppUserVO appuser = new AppUserVO();
				appuser.setId(stumVO.getAssignedToId());
				AppUserVO appuser1 = new AppUserVO();
				appuser1.setId(sentBy);

				String assignedUserId = stumVO.getAssignedToId().toString();
				// Counts notifications per assigned user, e.g. three entries for user 12 give
				// {"12"=3}. A user is counted even when the step check below leaves out their
				// notification, so the mail count can be larger than the number stored.
				Integer userPresent = userMailMap.get(assignedUserId);
				if (userPresent == null) {
					userMailMap.put(assignedUserId, 1);
				} else {
					userPresent = userPresent.intValue() + 1;
					userMailMap.put(assignedUserId, userPresent);
				}
				subject = String.format(ALMApplicationProperties.NOTIFICATION_SUBJECT, testCaseType ,caseId);
				notificationVO.setSentTo(appuser);
				notificationVO.setSentBy(appuser1);
				notificationVO.setProjectId(projectId);
				notificationVO.setSubject(subject);
				notificationVO.setTypeId(typeId);

				// When a test step is given, a notification is stored only for step 1, so a case
				// assigned step by step gives one notification and not one per step.
				if (stumVO.getTestStepId() != null) {

					int stepNo = TestStepFactory.findStepNoByStepId(session, stumVO.getTestStepId());
					LOGGER.debug("step number from db is " + stepNo);
					LOGGER.debug("intValue == 1 " + (stepNo == 1));

					if (stepNo == 1) {
						notificationVOs.add(notificationVO);
					}

				} else {
					notificationVOs.add(notificationVO);
				}
			}

			NotificationFactory.addNotification(session,notificationVOs,null);

			insertMailForNotification(session, userMailMap, releaseDetailsList,null, null, null, false);

		}catch (Exception e) {
			LOGGER.printStackTrace(e);
		}
	}


	private void deleteNotification(Session session, List<StepToUserMapVO> userListForDelete){

		StepToUserMapVO stumVO=null;
		ArrayList notificationVOs = new ArrayList();
		try{
			for(int k=0; k<userListForDelete.size();k++){

				stumVO = userListForDelete.get(k);
				NotificationVO notificationVO = new NotificationVO();
				Set2CaseMapVO settocasemap = new Set2CaseMapVO();
				settocasemap.setId(stumVO.getSetToCaseMapId()); 
				notificationVO.setSettocasemap(settocasemap);

				AppUserVO appuser = new AppUserVO();
				appuser.setId(stumVO.getAssignedToId());
				notificationVO.setSentTo(appuser);

				notificationVOs.add(notificationVO);
			}

			NotificationFactory.deleteNotifications(session,notificationVOs);


		}catch (Exception e) {
			LOGGER.printStackTrace(e);
		}
	}

	public String getTextForNotification(Session session, List releaseDetailsList, String collabration)
	{
		String text = "";
		try{
			if(releaseDetailsList != null && !releaseDetailsList.isEmpty()){

				Iterator results = releaseDetailsList.iterator();
				Object[] obj = null;
				Long releaseId = null;
				String releaseName = null, activityName = null, testSuitName= null;

				// Only the first row is read. Column 0 is taken as a phase id and columns 2 and 3
				// as activity and test-suite names.
				obj = (Object[]) results.next();
				releaseId = new Long(obj[0].toString());
				activityName = (String) obj[2];
				testSuitName = (String) obj[3];
				Release release = null;
				Phase phase =  null;

				if (collabration == null) {

					String releaseLevelsText ="";

					phase = PhaseFactory.findByPrimaryKey(session, releaseId);
					release = phase.getRelease();
					boolean fromBacklogModule = com.tcs.stest.base.util.StestUtilities.isFromBacklogModule(session, release.getProject().getId());

					if(fromBacklogModule){
						releaseLevelsText +=ALMApplicationProperties.NOTIFICATION_STRING_START+ALMApplicationProperties.ENTITY_TYPE_LABEL_SPRINT+":"
							+" "+phase.getName()+ALMApplicationProperties.NOTIFICATION_STRING_END ;
					}else{
						releaseLevelsText +=ALMApplicationProperties.NOTIFICATION_STRING_START+ALMApplicationProperties.ENTITY_TYPE_LABEL_PHASE+":"+
							" "+phase.getName()+ALMApplicationProperties.NOTIFICATION_STRING_END ;	
					}
					// The release label is put in front of the phase or sprint label built above,
					// giving release first, then phase or sprint, then the notification text.
					releaseLevelsText =ALMApplicationProperties.NOTIFICATION_STRING_START+ ALMApplicationProperties.ENTITY_TYPE_LABEL_RELEASE+":" +
					" "+release.getName()+ALMApplicationProperties.NOTIFICATION_STRING_END + releaseLevelsText;

					if(!fromBacklogModule){
						releaseLevelsText += ALMApplicationProperties.NOTIFICATION_TEXT;
					}else{
						releaseLevelsText += ALMApplicationProperties.NOTIFICATION_TEXT_ALM_AGILE;
					}

					// The joined template is filled with the activity name and then the test-suite
					// name, in that order.
					text = String.format(releaseLevelsText, activityName, testSuitName);}
				else {

					String releaseLevelsText ="";
					phase = PhaseFactory.findByPrimaryKey(session, releaseId);
					release = phase.getRelease();
					releaseLevelsText = phase.getName();
					// With a collaboration value the text is plain, e.g. "R1->Phase
					// A->Run->Suite".
					releaseLevelsText = release.getName() +"->"+releaseLevelsText;
					releaseLevelsText = releaseLevelsText +"->"+activityName+"->"+testSuitName;
					text = releaseLevelsText;

				}
			}

			LOGGER.debug("text"+text);

		}catch (Exception e) {
			LOGGER.printStackTrace(e);
		}
		return text;
	}

	protected void insertMailForNotification(Session session, HashMap<String, Integer> userList, List releaseDetailsList, String testRunId, String caseId,
			String testCaseType, boolean preConditionsFlag) throws Exception {
		StestLogger.startMethodInstrument(this.getClass().getName(), "insertMailForNotification");
		try {
			String mailnotification = StestUtilities.getPropertyValue(session,"mail.notification");
			LOGGER.debug("mailnotification" + mailnotification);

			// Any value other than "N" (after trimming) lets mail go out; a null property would
			// throw here and come out as a StestSystemException.
			if ("N".equals(mailnotification.trim())) { // no mail is sent when the property is N
				return;
			}
			MailingOptions mailingOptions =  new MailingOptionsImpl();

			// The general body is used only when neither a test run nor a case id is given;
			// otherwise the preconditions flag picks between the two test-case bodies.
			if(testRunId == null && caseId == null){
				mailingOptions.setMsgBody(ALMApplicationProperties.NOTIFICATION_MSG_BODY);
			}else{
				LOGGER.debug("preConditionsFlag in insertMailForNotification" + preConditionsFlag);
				if (preConditionsFlag == false) {
					mailingOptions.setMsgBody(ALMApplicationProperties.NOTIFICATION_METC_MSG_BODY);

				} else {
					mailingOptions.setMsgBody(ALMApplicationProperties.NOTIFICATION_PRECONDITIONS_MSG_BODY);
				}

			}

			mailingOptions.setSalutation(ALMApplicationProperties.MAIL_NOTIFICATION_SALUTATION);
			mailingOptions.setSubject(ALMApplicationProperties.MAIL_NOTIFICATION_SUBJECT);
			mailingOptions.setSignature(ALMApplicationProperties.GENERAL_SIGNATURE);
			// Set to "Y" just before it is tested, so the check below always passes and mail is
			// always queued once past the property check.
			mailingOptions.setSendMails("Y");

			if ("Y".equalsIgnoreCase(mailingOptions.getSendMails())) {

				String assignedId;
				AppUser toUser;
				// Declared outside the loop, so a user with a null count would reuse the previous
				// user's count; the keys come from the map itself, so the count is present in
				// practice.
				int tasksCountForUser = 0;


				Set set = userList.keySet();
				Iterator itr = set.iterator();

				while(itr.hasNext())
				{
					assignedId = (String) itr.next();
					toUser = AppUserFactory.findByPrimaryKey(session, new Long(assignedId));
					if (userList.get(assignedId) != null) {
						tasksCountForUser = userList.get(assignedId).intValue();
					}

					saveInMailBatchjobqueueForNotification(session, mailingOptions, releaseDetailsList, tasksCountForUser, toUser,testRunId, caseId,
							testCaseType);
				}

			}
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "insertMailForNotification");
		}
	}


}
