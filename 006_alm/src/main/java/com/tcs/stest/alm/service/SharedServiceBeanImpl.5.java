package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ESignatureDetails;
import com.tcs.stest.alm.entity.ESignatureDetailsFactory;
import com.tcs.stest.alm.entity.LabelFactory;
import com.tcs.stest.alm.entity.RoleFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.document.Document;
import com.tcs.stest.alm.entity.document.DocumentFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementType;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.req.RequirementVersionFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.task.Notification;
import com.tcs.stest.alm.entity.task.NotificationImpl;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.EntityLabelsVO;
import com.tcs.stest.alm.vo.MailingOptionsVO;
import com.tcs.stest.alm.vo.NotificationVO;
import com.tcs.stest.alm.vo.VerifyEsignVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Audit;
import com.tcs.stest.base.entity.AuditFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.apache.commons.codec.digest.DigestUtils;
import org.hibernate.Session;

/**
 * @see com.tcs.stest.alm.service.SharedServiceBean
 */
public class SharedServiceBeanImpl extends SharedServiceBean implements SessionBean  {
	
	private static final StestLogger LOGGER = StestLogger.getLogger(SharedServiceBeanImpl.class.getName());


	/**
	 * Turns a comma-separated list of user primary keys into a comma-separated list of login user
	 * ids in the same order, for example "12,15" becomes "alice,bob". Returns null for null or
	 * blank input rather than an empty string.
	 */
	protected String getUserIdCsvForIdCsv(Session session, String csv) {
		String userIdCSV = null;
		if (csv == null || csv.trim().length() == 0) {
			return userIdCSV;
		}
		String[] idArray = csv.split(",");
		userIdCSV = "";
		for (int i = 0; i < idArray.length; i++) {
			// Each element must parse as a Long, or NumberFormatException escapes to the caller;
			// an empty element such as the one between "1,,2" fails the same way. Whatever
			// getUserIdByPrimaryKey returns is appended as text, so a missing user shows up as the
			// text of that return value.
			userIdCSV += AppUserFactory.getUserIdByPrimaryKey(session,
					new Long(idArray[i]));
			// The separator goes between elements only, so there is no trailing comma.
			if (i != (idArray.length - 1))
				userIdCSV += ",";
		}
		return userIdCSV;
	}

	/**
	 * @see com.tcs.stest.alm.service.SharedServiceBean#handleSaveNotificationMessage(Session, NotificationVO)
	 */
	@Override
	protected void handleSaveNotificationMessage(Session session,
			NotificationVO notificationVO) {
		StestLogger.startMethodInstrument("SharedServiceBeanImpl",
				"handleSaveNotificationMessage");
		try {
			AppUser sentBy = AppUserFactory.findByUserId(session,
					notificationVO.getUserId());
			Project project = com.tcs.stest.alm.entity.ProjectFactory.findByPrimaryKey(session,
					notificationVO.getProjectId());
			DomainValues type = DomainValuesFactory.findByDomainId(session,
					notificationVO.getDomainId());
			// Raw HashSets rely on the entities' equals and hashCode, so a user who is picked
			// directly and also reached through a role gets only one notification when both
			// resolve to the same instance or compare equal.
			java.util.HashSet role2userSet = new java.util.HashSet();
			java.util.HashSet roleSet = new java.util.HashSet();
			
			if (notificationVO.getUserList() != null
					&& !notificationVO.getUserList().isEmpty()) {
				LOGGER.debug(notificationVO.getUserList()
						+ "-----secGroupVO.getUserList()");

				// Only the first element of the user list is read, and it is expected to hold the
				// whole comma-separated id string; any further elements are ignored.
				String[] userIds = notificationVO
						.getUserList().get(0).toString()
						.split(",");
				LOGGER.debug(userIds);
				if (userIds != null && userIds.length > 0) {
					LOGGER.debug(userIds.length);
					for (int x = 0; x < userIds.length; x++) {
						AppUser userForStep = AppUserFactory.findByPrimaryKey(
								session, new Long(userIds[x]));
						if (role2userSet != null)
							role2userSet.add(userForStep);
					}
				}
			}

			if (notificationVO.getRoleList() != null
					&& !notificationVO.getRoleList().isEmpty()) {
				LOGGER.debug(notificationVO.getRoleList()
						+ "-----secGroupVO.getRoleList()");
				// As with users, only the first role list element is split; each id must parse as
				// a Long.
				String[] roleIds = notificationVO
						.getRoleList().get(0).toString()
						.split(",");
				if (roleIds != null && roleIds.length > 0) {
					for (int x = 0; x < roleIds.length; x++) {
						Role roleForStep = RoleFactory.findByPrimaryKey(
								session, new Long(roleIds[x]));
						if (roleSet != null)
							roleSet.add(roleForStep);
					}
				}
			}

			// Roles are expanded into their member users after the direct users have been
			// collected, so the recipient set is the union of both.
			if (roleSet != null && !roleSet.isEmpty()) {
				Iterator roleIterator = roleSet.iterator();
				while (roleIterator.hasNext()) {
					Role role = (Role) roleIterator.next();
					Collection appUserList = role.getAppuser();
					if (appUserList != null && !appUserList.isEmpty()) {
						Iterator role2appIterator = appUserList.iterator();
						while (role2appIterator.hasNext()) {
							AppUser role2user = (AppUser) role2appIterator
									.next();
							if (role2userSet != null)
								role2userSet.add(role2user);
						}
					}
				}//End of while
			}
			if (role2userSet != null && !role2userSet.isEmpty()) {
				Iterator it = role2userSet.iterator();
				while (it.hasNext()) {
					AppUser sentTo = (AppUser) it.next();
					LOGGER.debug("id and Name-->" + sentTo.getId()
							+ sentTo.getName());
					// One notification row is saved per distinct recipient, all sharing the
					// sender, project, type and subject, with deleteFlag "N".
					Notification notification = new NotificationImpl();
					notification.setText(notificationVO.getMessage());
					notification.setDeleteFlag("N");
					// Each row takes the current time when it is built, so rows in one call can
					// differ slightly in sentOn.
					notification.setSentOn(new Timestamp(new Date()
							.getTime()));
					notification.setSentTo(sentTo);
					notification.setSentBy(sentBy);
					notification.setProject(project);
					notification.setSubject(notificationVO.getSubject());
					notification.setType(type);
					session.save(notification);
				}
			}

			
			// The mail is queued even when no notification rows were saved. The user CSV is
			// converted from primary keys to login ids, but the role CSV is passed on unchanged.
			MailingOptionsVO mailingOptionsVO = new MailingOptionsVO();
			if (notificationVO.getToUsersString() != null
					&& !"".equals(notificationVO
							.getToUsersString())) {
				mailingOptionsVO
						.setToUsersCSV(getUserIdCsvForIdCsv(session,
								notificationVO
										.getToUsersString()));
			}
			if (notificationVO.getToRolesString() != null
					&& !"".equals(notificationVO.getToRolesString())) {
				mailingOptionsVO.setToRolesCSV(notificationVO.getToRolesString());
			}
			if (notificationVO.getSubject() != null
					&& !"".equals(notificationVO.getSubject())) {
				mailingOptionsVO.setSubject(notificationVO.getSubject());
			}
			if (notificationVO.getMessage() != null
					&& !"".equals(notificationVO.getMessage())) {
				String message = ALMApplicationProperties.NOTIFICATION_MAIL_BODY_MESSAGE;
				// The user's text replaces every "$UserMessage" placeholder in the configured body
				// template. When the message is empty, no body is set at all.
				message = message.replace("$UserMessage", notificationVO
						.getMessage());
				mailingOptionsVO.setMsgBody(message);
			}
			mailingOptionsVO
					.setSalutation(ALMApplicationProperties.NOTIFICATION_MAIL_SALUTATION);
			// project.getName() throws if the project id did not resolve, and that ends in the
			// catch below.
			Map attMap = getAttMapForMail(session, sentBy, project.getName(),
					null);
			mailingOptionsVO
					.setSignature(ALMApplicationProperties.GENERAL_SIGNATURE);
			handleSaveInMailBatchjobqueue(session, attMap, mailingOptionsVO);
		} catch (java.lang.Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
		} finally {
			StestLogger.endMethodInstrument("SharedServiceBeanImpl",
					"handleSaveNotificationMessage");
		}
	}

	/**
	 * Checks an e-signature by rebuilding the signed text for the entity in its current state,
	 * hashing it with SHA-256 as lowercase hex, and comparing the result with the hash stored at
	 * signing time. Any change to how the per-type services build the data string will make
	 * existing signatures report as invalid.
	 */
	@Override
	protected ALMStatusVO handleVerifyEsign(Session session, TenantVO tenantVOIn, VerifyEsignVO verifyEsignVO) throws StestException, Exception {
		StestLogger.startMethodInstrument("SharedServiceBeanImpl", "handleVerifyEsign");
		ALMStatusVO statusVO = new ALMStatusVO();
		UserSettings userSettings = tenantVOIn.getUserDateTimeSettings();		
		String entityTypeDomId = verifyEsignVO.getEntityTypeDomId(); 
		Long entityRefId = verifyEsignVO.getEntityRefId(); 
		String roleIdCsv = verifyEsignVO.getRoleIdCsv(); 
		String groupIdCsv = verifyEsignVO.getGroupIdCsv(); 
		Long userPK = verifyEsignVO.getUserPK(); 
		Long projectId = verifyEsignVO.getProjectId(); 
		String userId = verifyEsignVO.getUserId();  
		String versionData = null;
		String message = "";
		// The entity type must be one of these exact, case-sensitive values. For any other type
		// versionData stays null, and sha256Hex below will then fail.
		if( entityTypeDomId.equals("ENTITY_TYPE_REQUIREMENT") ) {
			RequirementServiceBeanImpl reqService = new RequirementServiceBeanImpl();
			RequirementVersion reqVersion = RequirementVersionFactory.findByPrimaryKey(session, entityRefId);
			RequirementType requirementType = reqVersion.getRequirement().getRequirementType();
			Long reqTypeId = requirementType.getId();
			List documentItems = reqService.getDocumentItems(session, tenantVOIn, projectId, userId, roleIdCsv, groupIdCsv, userPK, reqTypeId, entityRefId);
			versionData = reqService.getDataStringForEsign(session, documentItems, projectId, entityRefId, reqTypeId, userId,reqVersion);
		} else if( entityTypeDomId.equals("ENTITY_TYPE_TESTCASE") ) {
			TestCaseServiceBeanImpl tcaseService = new TestCaseServiceBeanImpl();
			TestCaseVersion tcaseVersion = TestCaseVersionFactory.findByPrimaryKey(session, entityRefId);		
			versionData = tcaseService.getDataStringForEsign(session, projectId,  tcaseVersion, userId);
		} else if( entityTypeDomId.equals("ENTITY_TYPE_DEFECT") ) {
			DefectServiceBeanImpl defectService = new DefectServiceBeanImpl();
			// For defects the reference id is an Audit primary key, not a defect key. The defect
			// is reached through the audit's entity id.
			Audit baseAudit = AuditFactory.findByPrimaryKey(session,entityRefId);
			Defect defect = DefectFactory.findByPrimaryKey(session, baseAudit.getEntityId());
			try {
				versionData = defectService.getDataStringForEsign(session, defect, baseAudit.getId(), projectId, "verify");
			} catch (StestException e) {
				statusVO.setSuccessful(true);
				statusVO.setMessage(e.getMessage());
				statusVO.setEntityId(entityRefId.toString());
				return statusVO;
			}
		} else if( entityTypeDomId.equals("ENTITY_TYPE_TESTEXECUTION") ) {
			TestExecutionServiceBeanImpl texecService = new TestExecutionServiceBeanImpl();
			TestRun tRun = TestRunFactory.findByPrimaryKey(session, entityRefId);
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session,userId);
			versionData = texecService.processEsignForTestRun(session, projectId, appUser, tRun.getTestCaseVersion().getId(), 
																tRun.getId(), tRun.getStatus().getDomainValue(), true, userSettings);
		} else if( entityTypeDomId.equals("ENTITY_TYPE_SETTOCASE") ) {
			TestExecutionServiceBeanImpl texecService = new TestExecutionServiceBeanImpl();
			SetToCaseMap setToCaseMap = SetToCaseMapFactory.findByPrimaryKey(session, entityRefId);
			versionData = texecService.getDataStringForEsign(session, projectId,  setToCaseMap, userId, userSettings);
		}
		
		// The signature is looked up by entityRefId alone, not by entity type. If no record
		// exists, the calls below throw.
		ESignatureDetails eSignDetails = ESignatureDetailsFactory.findByEntityRef(session, entityRefId);
		
		String signedData		= eSignDetails.getSignedData(); 
		String eSignedBy		= eSignDetails.getSignedBy().getName(); 
		Timestamp eSignedOn		= eSignDetails.getSignedOn();
		String encryptedData = DigestUtils.sha256Hex(versionData);
		LOGGER.debug("encryptedData "+encryptedData);
		
		LOGGER.debug("signedBy "+eSignedBy);
		LOGGER.debug("signedOn "+DateTimeUtilities.formatDateTimeForUser(userSettings, eSignedOn));
		LOGGER.debug("signedData hash "+ signedData+" version data :"+versionData);
		// This is an exact string comparison, so the stored hash must use the same lowercase hex
		// form.
		if(encryptedData.equals(signedData)) {
			message = "eSignature is valid. ";
			statusVO.setSuccessForEsign(true);
			statusVO.setUserId(eSignedBy);
			statusVO.setSignedOn(DateTimeUtilities.formatDateTimeForUser(userSettings, eSignedOn));
		} else {
			message = "eSignature is invalid.";
			statusVO.setSuccessForEsign(false);
		}
		LOGGER.debug("message "+message);
		// setSuccessful means the check itself ran. Whether the signature matched is carried by
		// setSuccessForEsign.
		statusVO.setSuccessful(true);
		statusVO.setMessage(message);
		statusVO.setEntityId(entityRefId.toString());
		
		StestLogger.endMethodInstrument("SharedServiceBeanImpl",
				"handleVerifyEsign");
		return statusVO;
	}
	
	/**
	 * Fetch and return Entity labels list and the actual attached Labels
	 * 
	 * 
	 * @param session
	 * @param projectId
	 * @param entityId
	 * @param entityType
	 * @param userId
	 * @param roleIdCsv
	 * @param groupIdCsv
	 * @param readOnly If true: No need to fetch ALL labels but only the attached labels
	 * @return
	 * @throws StestException
	 */
	@Override
	protected EntityLabelsVO handleFetchAllAndTaggedLabels(Session session, Long projectId, String entityId, String entityType, String userId, String roleIdCsv, String groupIdCsv, boolean readOnly, Long workflowTxnId, boolean myOwnedItem, boolean isProcessOwner) throws StestException {
		// Resolves the business id, for example a defect id, to the primary key for the given
		// type. Requirement and backlog types are matched by a prefix found anywhere in the type
		// string, while the other types are matched exactly, ignoring case.
		StestLogger.startMethodInstrument(this.getClass().getName(),"handleFetchAllAndTaggedLabels");
		
		EntityLabelsVO entityLabelsVO = new EntityLabelsVO();
		
		try {
			Long entityPK = null;
			if("ENTITY_TYPE_DEFECT".equalsIgnoreCase(entityType)) {
				LOGGER.debug("1:@DEFECT_ENTITY_TYPE_DOMAIN_ID = :@" + entityType);
				Defect defect   = DefectFactory.findByDefId(session, entityId, projectId);
				entityPK = defect.getId();
			} else if("ENTITY_TYPE_DOCUMENT".equalsIgnoreCase(entityType)) {
				LOGGER.debug("1:@DOC_ENTITY_TYPE_DOMAIN_ID = :@" + entityType);
				Document document = DocumentFactory.findByDocId(session,entityId, projectId);
				entityPK = document.getId();
			} else if("ENTITY_TYPE_TESTCASE".equalsIgnoreCase(entityType)) {
				LOGGER.debug("1:@ENTITY_TYPE_DOMAINID_TESTCASE = :@" + entityType);
				TestCase testCase = TestCaseFactory.findByCaseId(session, entityId, projectId);
				entityPK = testCase.getId();
			} else if(entityType.indexOf("REQ-ENTITY-TYPE-") != -1) {
				LOGGER.debug("1:@ENTITY_TYPE_DOMAINID_PREFIX_REQ_TYPE = :@" + entityType);
				Requirement requirement = RequirementFactory.findByReqId(session, entityId, projectId);
				entityPK = requirement.getId();
			}else if(entityType.indexOf("BLOG-ENTITY-TYPE-") != -1) {
				LOGGER.debug("1:@ENTITY_TYPE_DOMAINID_PREFIX_BACKLOG_TYPE = :@" + entityType);
				Backlog backlog = BacklogFactory.findByBacklogId(session, entityId, projectId);
				entityPK = backlog.getId();
			}
			// An unknown entity type leaves entityPK null, and the exception this throws is then
			// wrapped by the catch below.
			if(entityPK == null) {
				LOGGER.debug("1:@entityPK : "+entityPK);
				throw new IllegalArgumentException("entityPK must not be null");
			}
			
			// When not read-only, the result comes back empty unless the project has at least one
			// label. The full label list is set only after the tagged labels have been fetched,
			// because that fetch replaces the result object.
			if(!readOnly) {
				List allLabelsList = LabelFactory.getAllLabels(session, projectId);
				//TODO: FILTER ALL LABELS IT SHOULD BE ONLY VIEW WHICH HAS PERMISSIONS

				if(allLabelsList != null && !allLabelsList.isEmpty()) {
					LOGGER.debug(":@allLabelsList : " + allLabelsList);
					entityLabelsVO = this.fetchTaggedLabelsAndIds(session, entityPK, entityType);
					entityLabelsVO.setLabelsList(allLabelsList);
				} 
			} else {
				entityLabelsVO = this.fetchTaggedLabelsAndIds(session, entityPK, entityType);
			}
			
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleFetchAllAndTaggedLabels");
		}
		return entityLabelsVO;
	}

}
