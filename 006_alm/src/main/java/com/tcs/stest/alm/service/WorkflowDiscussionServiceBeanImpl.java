/*
 * Implements the workflow discussion operations of a session bean over a caller-supplied Hibernate
 * Session. The operations cover creating a discussion tied to a workflow transaction, recording
 * its participants and queuing one notification mail, listing discussions and candidate
 * participants, logging per-item review actions, clearing document-view alerts, closing a
 * discussion, and building review progress figures and a status pie chart. Each handler does its
 * lookups through entity factories and writes with session.save, sometimes followed by flush, but
 * none commits. Status is a domain value checked against WORKFLOW_DISC_STATUS_CLOSED. Once a
 * discussion is closed, writes are refused and reads switch to the baseline attached at close
 * time. StestException passes through unchanged and other throwables are wrapped in
 * StestSystemException.
 */
package com.tcs.stest.alm.service;

import com.tcs.mighty.report.charts.PieChart;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.Baseline;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.req.BLRequirementFolder;
import com.tcs.stest.alm.entity.req.RequirementBaseline;
import com.tcs.stest.alm.entity.req.RequirementBaselineFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementType;
import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.alm.entity.req.RequirementsFolder;
import com.tcs.stest.alm.entity.req.RequirementsFolderFactory;
import com.tcs.stest.alm.entity.workflow.WorkflowDiscItemAction;
import com.tcs.stest.alm.entity.workflow.WorkflowDiscItemActionImpl;
import com.tcs.stest.alm.entity.workflow.WorkflowDiscUser;
import com.tcs.stest.alm.entity.workflow.WorkflowDiscUserFactory;
import com.tcs.stest.alm.entity.workflow.WorkflowDiscUserImpl;
import com.tcs.stest.alm.entity.workflow.WorkflowDiscussion;
import com.tcs.stest.alm.entity.workflow.WorkflowDiscussionFactory;
import com.tcs.stest.alm.entity.workflow.WorkflowDiscussionImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.workflow.TransactionAlreadyRoutedException;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.req.ReqFolderCrudVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.alm.vo.req.RequirementSetDocumentVO;
import com.tcs.stest.alm.vo.req.RequirementTypeVO;
import com.tcs.stest.alm.vo.workflowDiscussion.WorkflowDiscItemActionVO;
import com.tcs.stest.alm.vo.workflowDiscussion.WorkflowDiscussionUserVO;
import com.tcs.stest.alm.vo.workflowDiscussion.WorkflowDiscussionVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.workflow.Batchjobqueue;
import com.tcs.stest.base.entity.workflow.BatchjobqueueImpl;
import com.tcs.stest.base.entity.workflow.WorkflowTransaction;
import com.tcs.stest.base.entity.workflow.WorkflowTransactionFactory;
import com.tcs.stest.base.service.WorkflowServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.collaboration.entity.wall.DiscussionTopicFactory;
import com.tcs.stest.alm.vo.workflowDiscussion.WorkflowDiscussionQueryVO;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class WorkflowDiscussionServiceBeanImpl extends
		com.tcs.stest.alm.service.WorkflowDiscussionServiceBean implements
		SessionBean {

	/**
	 * Column expression that getFilterStrForDiscussions splices into a query fragment, so the
	 * wdisc alias has to match the alias that the receiving query gives its discussion table.
	 */
	public static final String WORKFLOW_DISC_STATUS = "wdisc.status_fk";

	private static final StestLogger LOGGER = StestLogger
			.getLogger(WorkflowDiscussionServiceBeanImpl.class.getName());

	/**
	 * Looks up a discussion by workflow transaction id rather than by entity id, so at most one
	 * discussion is allowed per transaction. The id string goes through Long.valueOf, and a
	 * non-numeric value fails with NumberFormatException, which ends up wrapped in
	 * StestSystemException. If a discussion is found, the method throws a StestException naming
	 * its creator. Otherwise it returns a status marked successful, so callers can use it as a
	 * guard before initiating a discussion.
	 */
	@Override
	protected ALMStatusVO handleCheckIfDiscussionExistsByEntityId(
			Session session, String transactionId) throws StestException {

		LOGGER.startMethodInstrument(WorkflowDiscussionServiceBeanImpl.class
				.getSimpleName(), "handleCheckIfDiscussionExistsByEntityId");

		ALMStatusVO statusVO = null;
		try {
			statusVO = new ALMStatusVO();
			WorkflowDiscussion workflowDisc = WorkflowDiscussionFactory
					.findByWorkflowTransactionId(session, Long
							.valueOf(transactionId));
			if (workflowDisc != null) {

				LOGGER.debug("discussionsList " + workflowDisc);
				LOGGER.debug("Discussion already exist");
				AppUser discInitiator = workflowDisc.getCreatedBy();
				// Builds the initiator label as name followed by the login id in parentheses, so a
				// user named X with user id u12 gives "X(u12)", which fills the placeholder of the
				// configured message.
				String initiator = StestUtilities.stringConcat(discInitiator
						.getName(), "(", discInitiator.getUserId(), ")");
				LOGGER.debug(" initiator " + initiator);
				String msg = ALMApplicationProperties.CREATE_DISCUSSION_SAME_ENTITY_ID_NOT_ALLOWED;
				msg = String.format(msg, initiator);
				throw new StestException(msg);
			}
			statusVO.setSuccessful(true);
		} catch (StestException se) {
			LOGGER.debug("StestException " + se.getMessage());
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument(WorkflowDiscussionServiceBeanImpl.class
					.getSimpleName(), "handleCheckIfDiscussionExistsByEntityId");
		}
		return statusVO;
	}

	/**
	 * Works in one of two modes, chosen by whether the VO carries a primary key. With no key it
	 * creates a new OPEN discussion. With a key it rewrites the author flags of existing
	 * participants from modifiedUserIdCSV and reloads the discussion. Both modes then insert one
	 * participant row for each login id in userIdCSV, setting host and author flags. When more
	 * than one participant is listed, they also queue a single notification mail. The returned
	 * status carries the project-specific id (such as DISC_7) once participants are added.
	 */
	@Override
	protected ALMStatusVO handleInitiateWorkflowDiscussion(Session session,
			WorkflowDiscussionVO workflowDiscussionVO) throws StestException {

		LOGGER.startMethodInstrument(WorkflowDiscussionServiceBeanImpl.class
				.getSimpleName(), "handleInitiateWorkflowDiscussion");

		LOGGER.debug("Creating the workflowDiscussion entity.");

		WorkflowDiscussion workflowDiscusionEntity = null;
		ALMStatusVO statusVO = new ALMStatusVO();
		String discussionId = null;
		// Reset to false for every participant inside the loop below, so one participant's author
		// flag never carries over to the next.
		Boolean isAuthor = false;

		try {
			LOGGER.debug("discussionId " + workflowDiscussionVO.getId());

			// Stays null in update mode, so participants added to an existing discussion are all
			// stored with isHost false.
			String hostId = null;

			Long discussionIdPK = workflowDiscussionVO.getId();

			// A missing primary key is the signal to create a new discussion. Any other value is
			// treated as the key of an existing one.
			if (discussionIdPK == null) {
				// validate whether another user has already routed the
				// workflow action
				Long wfTransactionId = workflowDiscussionVO
						.getWorkflowTransactionId();

				Long pendingWorkflowTxnId = null;

				// A non-null pending transaction id aborts creation with
				// TransactionAlreadyRoutedException. Its message is the configured template with
				// the VO's entity type substituted into the placeholder.
				pendingWorkflowTxnId = WorkflowTransactionFactory
						.findPendingDiscussionWorkflowTxnId(session,
								wfTransactionId);

				LOGGER.debug("pendingWorkflowTxnId " + pendingWorkflowTxnId);
				if (pendingWorkflowTxnId != null) {
					String entityDisplayName = workflowDiscussionVO
							.getEntityType();
					LOGGER.debug("entityDisplayName " + entityDisplayName);
					String msg = null;
					msg = ALMApplicationProperties.SET_WORKFLOW_ERROR_MSG_WORKFLOW_ACTION_DONE_BY_ANOTHER_USER;
					msg = String.format(msg, entityDisplayName);
					throw new TransactionAlreadyRoutedException(msg);
				}

				workflowDiscussionVO.getEntityId();

				workflowDiscusionEntity = new WorkflowDiscussionImpl();
				workflowDiscusionEntity.setMessage(workflowDiscussionVO
						.getMessage());
				workflowDiscusionEntity.setSubject(workflowDiscussionVO
						.getSubject());
				workflowDiscusionEntity.setCreatedOn(new Timestamp(new Date()
						.getTime()));
				workflowDiscusionEntity.setLastUpdatedOn(new Timestamp(
						new Date().getTime()));
				workflowDiscusionEntity.setEntityId(workflowDiscussionVO
						.getEntityId());

				// The project key is used twice: to attach the project and as the suffix of the
				// per-project sequence name below.
				Long projectId = new Long(workflowDiscussionVO.getProject());
				Project project = ProjectFactory.findByPrimaryKey(session,
						projectId);

				workflowDiscusionEntity.setProject(project);

				Long userId = workflowDiscussionVO.getCreatedBy();
				AppUser createdUser = AppUserFactory.findByPrimaryKey(session,
						userId);

				// Holds the creator's login id, not the primary key, because it is later compared
				// with the trimmed login ids from userIdCSV.
				hostId = createdUser.getUserId().toString();

				workflowDiscusionEntity.setCreatedBy(createdUser);
				workflowDiscusionEntity.setLastUpdatedBy(createdUser);

				String entityDomainId = workflowDiscussionVO
						.getWorkflowItemType();
				LOGGER.debug("entityDomainId " + entityDomainId);
				DomainValues entityTypeDomain = null;
				entityTypeDomain = DomainValuesFactory.findByDomainId(session,
						entityDomainId);
				workflowDiscusionEntity.setEntityType(entityTypeDomain);
				LOGGER.debug("entityType DomainId " + entityTypeDomain.getId());

				DomainValues statusDomain = null;
				// New discussions always start in the OPEN status. Only handleCloseDiscussion
				// moves them to CLOSED.
				String domainId = "WORKFLOW_DISC_STATUS_" + "OPEN";
				LOGGER.debug("domainId  " + domainId);
				statusDomain = DomainValuesFactory.findByDomainId(session,
						domainId);
				LOGGER.debug("statusDomain  " + statusDomain.getId());
				workflowDiscusionEntity.setStatus(statusDomain);

				WorkflowTransaction workflowTransactionId = WorkflowTransactionFactory
						.findByPrimaryKey(session, workflowDiscussionVO
								.getWorkflowTransactionId());
				workflowDiscusionEntity
						.setWorkflowTransaction(workflowTransactionId);

				// Draws from a sequence named per project, for example the configured name plus
				// "_42" for project 42. A next value of 7 then yields "DISC_7". These ids are
				// therefore unique only within a project, which is why findByDiscId elsewhere also
				// takes the project id.
				Long id = WorkflowDiscussionFactory.findNextValForSequence(
						session, StestUtilities.stringConcat(
								ALMApplicationProperties.WF_DISCUSSION_SEQ_NAME,
								"_", projectId.toString()));

				// generate the project specific discussion id
				discussionId = "DISC_" + id;

				workflowDiscusionEntity.setDiscussionId(discussionId);

				LOGGER.debug(" Workflow discussionId (project specific)>>"
						+ discussionId);
				// Save assigns the primary key read just below. The flush sends the insert before
				// the participant rows that refer to the discussion are saved.
				session.save(workflowDiscusionEntity);
				session.flush();

				discussionIdPK = workflowDiscusionEntity.getId();
				LOGGER
						.debug("Succesffuly saved the discussion entity: "
								+ discussionIdPK);

			} else {

				// Each CSV entry has the form loginId#flag, for example "u1#true,u2#false", which
				// makes u1 an author and u2 not. An entry without '#' leaves no second element, so
				// the access below throws ArrayIndexOutOfBoundsException, which is wrapped in
				// StestSystemException.
				String[] modifiedIdsWithPermission = null;
				if (workflowDiscussionVO.getModifiedUserIdCSV() != null) {
					modifiedIdsWithPermission = workflowDiscussionVO
							.getModifiedUserIdCSV().split(",");
					for (int cnt = 0; cnt < modifiedIdsWithPermission.length; cnt++) {
						LOGGER.debug("modifiedIds "
								+ modifiedIdsWithPermission[cnt]);

						String[] modifiedIds = modifiedIdsWithPermission[cnt]
								.split("#");
						LOGGER.debug("modifiedIds " + modifiedIds[0]
								+ " is author " + modifiedIds[1]);

						AppUser existingUser = AppUserFactory.findByUserId(
								session, modifiedIds[0]);

						WorkflowDiscUser wfDiscUser = WorkflowDiscUserFactory
								.findByDiscussionIdAndUserId(session,
										discussionIdPK, existingUser.getId());
						// Only a case-insensitive "true" grants author rights. Anything else,
						// including " true" with a leading space, since the value is not trimmed,
						// gives false.
						Boolean permission = modifiedIds[1]
								.equalsIgnoreCase("true") ? true : false;
						LOGGER.debug("permission " + permission);
						wfDiscUser.setIsAuthor(permission);

						session.save(wfDiscUser);
						session.flush();

						// The status is filled only inside this loop. Its entity id here is the
						// numeric primary key, which the participant loop below replaces with the
						// project-specific id.
						statusVO.setEntityId(discussionIdPK.toString());
						statusVO.setSuccessful(true);
						statusVO
								.setMessage("Workflow Discussion modified successfully");
					}
				}

				// Reloads the discussion so that the participant section below has its subject,
				// message, creator and project in update mode as well.
				workflowDiscusionEntity = WorkflowDiscussionFactory
						.findByPrimaryKey(session, discussionIdPK);

			}

			// Both CSVs hold login ids separated by commas. Entries are trimmed before comparison,
			// so "u1, u2" matches u2.
			String[] authorIds = null;
			String[] participantIds = null;

			if (workflowDiscussionVO.getAuthorId() != null) {
				authorIds = workflowDiscussionVO.getAuthorId().split(",");
			}

			if (workflowDiscussionVO.getUserIdCSV() != null) {
				participantIds = workflowDiscussionVO.getUserIdCSV()
						.split(",");
			}

			AppUserVO participant = null;
			AppUserVO author = null;
			WorkflowDiscUser workflowDiscUserEntity = null;

			// With no userIdCSV nothing further happens. In create mode the returned status then
			// stays unset even though the discussion row was saved.
			if (participantIds != null) {

				String reqSetName = WorkflowDiscussionFactory
						.findRequirementSetName(session, discussionIdPK);

				AppUser hostUser = workflowDiscusionEntity.getCreatedBy();

				String discSubject = workflowDiscusionEntity.getSubject();
				String discMessage = workflowDiscusionEntity.getMessage();

				Project project = workflowDiscusionEntity.getProject();

				int noOfParticipants = participantIds.length;
				// The recipient list exists only when more than one participant is given. "u1"
				// alone queues no mail, while "u1,u2" with u1 as host adds only u2's address.
				List<String> toUserEmailList = noOfParticipants > 1 ? new ArrayList<String>()
						: null;

				for (int cnt = 0; cnt < noOfParticipants; cnt++) {
					participant = new AppUserVO();
					workflowDiscUserEntity = new WorkflowDiscUserImpl();

					participant.setUserId(participantIds[cnt].trim());

					AppUser appUser = AppUserFactory.findByUserId(session,
							participant.getUserId());

					LOGGER.debug("the participant is "
							+ participant.getUserId());

					// The host is the participant whose login id equals the creator's, and in
					// update mode no participant matches.
					if (hostId != null) {
						if (hostId.equals(participant.getUserId())) {
							workflowDiscUserEntity.setIsHost(true);
						} else {
							workflowDiscUserEntity.setIsHost(false);
						}
					} else {
						// Default value for ishost
						workflowDiscUserEntity.setIsHost(false);
					}

					isAuthor = false;
					// Scans every author id, and one match is enough to mark the participant as an
					// author.
					if (workflowDiscussionVO.getAuthorId() != null
							&& authorIds != null) {
						for (int authorCnt = 0; authorCnt < authorIds.length; authorCnt++) {
							author = new AppUserVO();
							author.setUserId(authorIds[authorCnt].trim());

							LOGGER.debug("the author is "
									+ author.getUserId() + " participant "
									+ participant.getUserId());
							if (author.getUserId().equals(
									participant.getUserId())) {
								LOGGER.debug("@@@Author id "
										+ author.getUserId());
								isAuthor = true;
							}
						}
					}

					workflowDiscUserEntity.setIsAuthor(isAuthor);

					LOGGER.debug("the appUser is " + appUser.getId());
					workflowDiscUserEntity
							.setWorkflowDiscussion(workflowDiscusionEntity);
					workflowDiscUserEntity.setAppUser(appUser);

					// Each participant row is flushed on its own, so a failure on a later
					// participant leaves the earlier inserts already sent within the same
					// transaction.
					session.save(workflowDiscUserEntity);
					session.flush();

					LOGGER
							.debug("Workflow Discussion user entity is saved successfully");

					// SENDING MAILS TO USERS NOTIFYING THEM THAT A DISCUSSION
					// HAS BEEN CREATED. IF THE ISHOST IS TRUE, THEN THE
					// CORRESPONDING
					// USER WON'T RECEIVE THE MAIL.

					if (toUserEmailList != null
							&& !workflowDiscUserEntity.getIsHost()) {
						SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
						String toUserMailId = sharedService
								.EmailIdByDisableMailsFlag(appUser);
						toUserEmailList.add(toUserMailId);
					}

					// Overwrites any numeric id set in update mode with the project-specific
					// discussion id, so the caller receives the DISC_n form.
					statusVO.setEntityId(workflowDiscusionEntity
							.getDiscussionId().toString());
					statusVO.setSuccessful(true);
					statusVO
							.setMessage("Workflow Discussion initiated successfully");
				}

				// All recipients share one queued mail row, not one row per user.
				if (toUserEmailList != null && !toUserEmailList.isEmpty()) {
					insertForMailBatch(session, project, toUserEmailList,
							hostUser, discSubject, discMessage, reqSetName);
				}
			}

		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument(WorkflowDiscussionServiceBeanImpl.class
					.getSimpleName(), "handleInitiateWorkflowDiscussion");
		}
		return statusVO;
	}

	/**
	 * Queues one Batchjobqueue row that describes the whole notification. param2 holds the To
	 * addresses joined by commas, param3 the host's address as CC, param4 to param7 the
	 * salutation, signature, subject and body, and param8 the creation time text. Templates are
	 * filled by WorkflowServiceBeanImpl.formTemplateMessage, which matches placeholders with the
	 * pattern [$][a-zA-Z0-9]+. The row is saved but not flushed, so it is written with the
	 * session's next flush.
	 */
	private void insertForMailBatch(Session session, Project project,
			List<String> toUserEmailList, AppUser hostUser, String discSubject,
			String discMessage, String reqSetName) {

		String pname = project.getName();
		String pid = project.getProjectId();

		String salutation = ALMApplicationProperties.MAIL_REQUIREMENT_SET_DOCUMENT_BULK_WORKFLOW_DISCUSSION_SALUTATION;
		String msgBody = ALMApplicationProperties.MAIL_REQUIREMENT_SET_DOCUMENT_WORKFLOW_DISCUSSION_MSGBODY;
		String subject = ALMApplicationProperties.MAIL_REQUIREMENT_SET_DOCUMENT_BULK_WORKFLOW_DISCUSSION_SUBJECT;
		String signature = ALMApplicationProperties.GENERAL_SIGNATURE;

		String recState = "P";
		Long programId = Constants.MAIL_BATCH_PROGRAM_ID;

		String param1 = "WorkflowDiscussionMailBatch";

		// JOINING EMAIL IDs OF TO USERS IN A STRING CONCATENATED BY A COMMA
		// (',')
		StringBuffer toUserCsv = new StringBuffer();
		// Joins without a trailing comma, so ["a@x","b@y"] becomes "a@x,b@y".
		if (toUserEmailList != null) {
			int numUsers = toUserEmailList.size();
			for (int index = 0; index < numUsers; index++) {
				toUserCsv.append(toUserEmailList.get(index));
				if (index != numUsers - 1) {
					toUserCsv.append(",");
				}
			}
		}

		// FETCHING EMAIL ID OF CC USER
		SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
		String ccUser = sharedService.EmailIdByDisableMailsFlag(hostUser);

		// Escapes first and then converts line breaks, so the inserted <BR> tags survive while
		// typed markup is shown as text. For example, "a<b\r\nc" becomes "a&lt;b<BR>c". \r\n is
		// replaced before the lone \n and \r, so a CRLF pair yields one tag, not two.
		String bodyMessage = escapeHtml(discMessage).replaceAll("\r\n", "<BR>")
				.replaceAll("\n", "<BR>").replaceAll("\r", "<BR>");

		// Unescaped copy with <BR> tags, used only through attMap, which feeds the subject
		// template.
		discMessage = discMessage.replaceAll("\r\n", "<BR>").replaceAll("\n",
				"<BR>").replaceAll("\r", "<BR>");

		// The To list is never empty when called from handleInitiateWorkflowDiscussion, so in
		// practice a row is queued whenever this method runs from there.
		if ((toUserEmailList != null && !toUserEmailList.isEmpty())
				|| (ccUser != null && !ccUser.isEmpty())) {
			// Placeholder map: $SPN is the project name, $SPID the project id, plus the host label
			// "Name(userId)", the requirement set name, and the discussion subject and message.
			Map attMap = new HashMap();
			attMap.put("$SPN", pname);
			attMap.put("$SPID", pid);
			attMap.put(ALMApplicationProperties.WORKFLOW_DISC_MAIL_HOST_VAR,
					hostUser.getName() + "(" + hostUser.getUserId() + ")");
			attMap.put(
					ALMApplicationProperties.WORKFLOW_DISC_MAIL_REQ_SET_NAME_VAR,
					reqSetName);
			attMap.put(
					ALMApplicationProperties.WORKFLOW_DISC_MAIL_DISC_SUBJECT_VAR,
					discSubject);
			attMap.put(
					ALMApplicationProperties.WORKFLOW_DISC_MAIL_DISC_MESSAGE_VAR,
					discMessage);

			// values placed into the HTML salutation and body are encoded
			Map bodyAttMap = new HashMap();
			// Copies every placeholder value HTML-escaped for the HTML salutation and body,
			// keeping null values as null.
			Iterator attIter = attMap.entrySet().iterator();
			while (attIter.hasNext()) {
				Map.Entry attEntry = (Map.Entry) attIter.next();
				Object attValue = attEntry.getValue();
				bodyAttMap.put(attEntry.getKey(), attValue == null ? null
						: escapeHtml(attValue.toString()));
			}
			// Replaces the escaped copy of discMessage. Escaping the already converted text would
			// have turned its <BR> tags into &lt;BR&gt;.
			bodyAttMap.put(
					ALMApplicationProperties.WORKFLOW_DISC_MAIL_DISC_MESSAGE_VAR,
					bodyMessage);

			// Templates are filled only when they are non-blank and contain at least one '$'.
			// Otherwise the configured text is used as is.
			if (salutation != null
					&& !"".equalsIgnoreCase(salutation.trim())
					&& salutation.contains("$")) {
				salutation = WorkflowServiceBeanImpl.formTemplateMessage(
						salutation, bodyAttMap, "[$][a-zA-Z0-9]+");
			}
			if (msgBody != null && !"".equalsIgnoreCase(msgBody.trim())
					&& msgBody.contains("$")) {
				msgBody = WorkflowServiceBeanImpl.formTemplateMessage(msgBody,
						bodyAttMap, "[$][a-zA-Z0-9]+");
			}

			// replacing new line characters by <BR> tag.
			if (msgBody != null && msgBody.contains("\n")) {

				LOGGER
						.debug("message has new line charcter, replacing them with <BR>");

				msgBody = msgBody.replace("\n", "<BR>");

				LOGGER
						.debug(">>>>after replacing new line charcter in message<<<<<"
								+ msgBody);
			}

			// The subject is filled from the unescaped attMap, so values appear there exactly as
			// typed, with the message placeholder carrying the <BR> form.
			if (subject != null && !"".equalsIgnoreCase(subject.trim())
					&& subject.contains("$")) {
				subject = WorkflowServiceBeanImpl.formTemplateMessage(subject,
						attMap, "[$][a-zA-Z0-9]+");
			}

			// Insert into Mail Batch table as a single record.
			Batchjobqueue batchMail = new BatchjobqueueImpl();

			batchMail.setRecstate(recState);
			batchMail.setProgramId(programId);
			batchMail.setParam1(param1);

			batchMail.setParam2(toUserCsv.toString()); // To User
			batchMail.setParam3(ccUser); // CC User
			batchMail.setParam4(salutation); // Salutation
			batchMail.setParam5(signature); // Signature
			batchMail.setParam6(subject); // Subject
			batchMail.setParam7(msgBody); // Body

			// Stored as Timestamp.toString text, in the form yyyy-mm-dd hh:mm:ss.fffffffff.
			batchMail.setParam8(new Timestamp(new Date().getTime()).toString());
			session.save(batchMail);
		}
	}

	/**
	 * Replaces the five characters & < > " ' with entities and copies every other character, and
	 * returns null for null. For example, a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;. An existing
	 * entity such as &amp; is escaped again into &amp;amp;.
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Returns a collection of exactly two lists. The first holds discussion members, or the
	 * proposed host and author for a discussion that does not exist yet, flagged "assigned". The
	 * second holds other project users, flagged "unassigned". The primary keys of the first group
	 * go as a CSV to getProjectUsersforWorkflowDiscussion together with 'N'. Rows whose login id
	 * is "0" are left out of the returned lists. An existing discussion that is already closed is
	 * rejected with ERR_REQ_TC_002.
	 */
	@Override
	protected Collection handleLoadWorkflowDiscussionParticipants(
			Session session, Long projectId, Long hostAppUserId,
			WorkflowDiscussionVO workflowDiscussionVO) throws StestException {
		LOGGER.startMethodInstrument(WorkflowDiscussionServiceBeanImpl.class
				.getSimpleName(), "handleFetchProjectBulkUsers");

		Collection resultBulkUsers = new ArrayList();
		Collection userVOList = new ArrayList();
		Collection discUserVOList = new ArrayList();

		try {

			Iterator qresultIter;
			AppUserVO appUserVO = null;
			AppUserVO appUserVOAuthor = null;
			String discussionUserIdCSV = "";

			Long discussionId = workflowDiscussionVO.getId();

			Long wfTransactionId = workflowDiscussionVO
					.getWorkflowTransactionId();

			// The business key of the workflow transaction is what getDiscussionAuthor uses to
			// find the item's author, who is treated as the initiator.
			Long businessKeyId = WorkflowTransactionFactory
					.findBusinessKeyOfWorkflowTxn(session, wfTransactionId);

			LOGGER.debug("##businessKeyId " + businessKeyId);

			// No discussion yet, so the list is a proposal: the current user as host and the item
			// author.
			if (discussionId == null) {
				discussionUserIdCSV = "";

				appUserVOAuthor = getDiscussionAuthor(session, businessKeyId);

				LOGGER.debug("The host appuser id is " + hostAppUserId);
				List host = AppUserFactory.getWorkflowDiscussionHost(session,
						projectId, hostAppUserId);
				Iterator hostResultIter;

				AppUserVO appUserVOHost = null;

				hostResultIter = host.iterator();
				// If the host query returns several rows, the last one is kept.
				while (hostResultIter.hasNext()) {

					Object[] appUserDetails = (Object[]) hostResultIter.next();

					appUserVOHost = new AppUserVO();

					appUserVOHost.setId(new Long(appUserDetails[0].toString()));
					appUserVOHost.setUserId(appUserDetails[1].toString());
					appUserVOHost.setName(appUserDetails[2].toString());
					appUserVOHost.setProjTagFlag("assigned");
					appUserVOHost.setHost(true);
					appUserVOHost.setAuthor(true);
					appUserVOHost.setInitiator(false);

					LOGGER.debug("the host userid n name are "
							+ appUserVOHost.getName() + " userid "
							+ appUserVOHost.getUserId());
				}

				// With distinct host and author, the host comes first and the CSV is
				// "hostPk,authorPk", for example "5,9". Otherwise the author alone becomes host
				// and the CSV is just the author's key, unless the author's login id is "0". A
				// null author here fails with a NullPointerException, which is wrapped in
				// StestSystemException.
				if (appUserVOHost != null
						&& appUserVOAuthor != null
						&& !appUserVOHost.getUserId().equals(
								appUserVOAuthor.getUserId())) {

					discUserVOList.add(appUserVOHost);

					discussionUserIdCSV += (appUserVOHost.getId() + "," + appUserVOAuthor
							.getId());
				} else {
					if (!appUserVOAuthor.getUserId().equals("0")) {
						appUserVOAuthor.setHost(true);
						LOGGER.debug("appUserVOAuthor " + appUserVOAuthor.getId());
						discussionUserIdCSV = appUserVOAuthor.getId().toString();
					}
				}
				
				// The author is appended last in every case of this branch, including when the
				// author's login id is "0".
				discUserVOList.add(appUserVOAuthor);

			} else {
				// Existing discussion: the members come from the participant rows, laid out as
				// [pk, loginId, name, isHost, isAuthor].
				WorkflowDiscussion workflowDiscEntity = WorkflowDiscussionFactory
						.findByPrimaryKey(session, discussionId);

				String status = workflowDiscEntity.getStatus().getDomainId();

				if (status.equals("WORKFLOW_DISC_STATUS_CLOSED")) {
					LOGGER.debug("discussion already closed ");
					String msg = null;
					msg = ALMApplicationProperties.WORKFLOW_DISCUSSION_ERROR_MSG_DISCUSSION_CLOSED;
					ReqAndTestCaseServiceUtilities.throwStestException(msg,
							"ERR_REQ_TC_002");
				}
				
				discussionUserIdCSV = "";
				workflowDiscEntity.getEntityId();
				appUserVOAuthor = getDiscussionAuthor(session, businessKeyId);

				Long discInitiatorId = null;

				// A null author or the login id "0" leaves discInitiatorId null, so no member is
				// flagged as initiator.
				if (appUserVOAuthor != null
						&& !appUserVOAuthor.getUserId().equals("0")) {

					discInitiatorId = appUserVOAuthor.getId();
					LOGGER.debug("appUserVOAuthor " + discInitiatorId);
				}

				List participantsList = WorkflowDiscUserFactory
						.findByDiscussionId(session, discussionId);

				Iterator qresultIter2;
				qresultIter2 = participantsList.iterator();
				while (qresultIter2.hasNext()) {
					Object[] appUserDetails = (Object[]) qresultIter2.next();

					appUserVO = new AppUserVO();
					appUserVO.setId(new Long(appUserDetails[0].toString()));

					LOGGER.debug("appUserVO.getId() " + appUserVO.getId()
							+ " discInitiatorId " + discInitiatorId);
					if (appUserVO.getId().equals(discInitiatorId)) {
						appUserVO.setInitiator(true);
					} else {
						appUserVO.setInitiator(false);
					}

					appUserVO.setUserId(appUserDetails[1].toString());
					appUserVO.setName(appUserDetails[2].toString());
					// new Boolean(String) yields true only for a case-insensitive "true". Any
					// other stored value reads as false.
					appUserVO.setHost(new Boolean(appUserDetails[3].toString()));
					appUserVO.setAuthor(new Boolean(appUserDetails[4]
							.toString()));

					// The CSV collects every member's key, including rows with login id "0" that
					// are not shown in the list below.
					if (discussionUserIdCSV.length() == 0) {
						discussionUserIdCSV = appUserVO.getId().toString();
					} else {
						discussionUserIdCSV += "," + appUserVO.getId();
					}
					LOGGER.debug("disc participant name " + appUserVO.getName()
							+ "is author " + appUserVO.isAuthor() + "is host "
							+ appUserVO.isHost());
					appUserVO.setProjTagFlag("assigned");

					if (!appUserDetails[1].toString().equals("0")) {
						discUserVOList.add(appUserVO);
					}
					LOGGER.debug("isInitiator " + appUserVO.isInitiator());
				}
			}

			LOGGER.debug("disc discussionUserIdCSV " + discussionUserIdCSV);
			// The second list is built from this query, with login id "0" rows skipped and every
			// entry marked "unassigned".
			List userList = (List) AppUserFactory
					.getProjectUsersforWorkflowDiscussion(session, projectId,
							new Character('N'), discussionUserIdCSV);
			LOGGER.debug("project userList size  " + userList.size());

			qresultIter = userList.iterator();
			while (qresultIter.hasNext()) {

				Object[] appUserDetails = (Object[]) qresultIter.next();

				appUserVO = new AppUserVO();
				appUserVO.setId(new Long(appUserDetails[0].toString()));
				appUserVO.setUserId(appUserDetails[1].toString());
				appUserVO.setName(appUserDetails[2].toString());
				appUserVO.setProjTagFlag("unassigned");

				if (!appUserDetails[1].toString().equals("0")) {
					userVOList.add(appUserVO);
				}

			}

			resultBulkUsers.add(discUserVOList);
			resultBulkUsers.add(userVOList);

		} catch (StestException se) {
			LOGGER.debug("StestException ");
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}

		LOGGER.endMethodInstrument(WorkflowDiscussionServiceBeanImpl.class
				.getSimpleName(), "handleLoadWorkflowDiscussionParticipants");

		return resultBulkUsers;

	}

	/**
	 * Maps the author rows for a business key into one VO flagged as author and initiator but not
	 * host. If several rows come back, the last one wins. With no rows the method returns null, so
	 * callers that dereference the result fail there.
	 */
	private AppUserVO getDiscussionAuthor(Session session, Long businessKeyId) {
		LOGGER.debug("calling getWorkflowDiscussionAuthor()" + businessKeyId);
		List author = WorkflowDiscussionFactory.getWorkflowDiscussionAuthor(
				session, businessKeyId);

		AppUserVO appUserVOAuthor = null;

		Iterator qresultIter1 = author.iterator();
		while (qresultIter1.hasNext()) {
			Object[] appUserDetails = (Object[]) qresultIter1
					.next();

			appUserVOAuthor = new AppUserVO();

			appUserVOAuthor.setId(new Long(appUserDetails[0].toString()));
			appUserVOAuthor.setUserId(appUserDetails[1].toString());
			appUserVOAuthor.setName(appUserDetails[2].toString());
			appUserVOAuthor.setProjTagFlag("assigned");
			appUserVOAuthor.setHost(false);
			appUserVOAuthor.setInitiator(true);
			appUserVOAuthor.setAuthor(true);

			LOGGER.debug("the Author userid n name are "
					+ appUserVOAuthor.getName() + "  userid "
					+ appUserVOAuthor.getUserId());
		}
		return appUserVOAuthor;
	}

	/**
	 * Lists a user's discussions in a project. A true flag selects every status except CLOSED, and
	 * false selects only CLOSED. A null flag fails on unboxing in getFilterStrForDiscussions. Each
	 * row is mapped by position into a WorkflowDiscussionVO and then enriched through several more
	 * queries per discussion: the requirement type, the initiator, the participants, and the
	 * comment and reply counts. Cost therefore grows with the number of discussions returned.
	 */
	@Override
	protected Collection handleGetWorkflowDiscussionsByUserIdandProjectId(
			Session session, TenantVO tenantVO, Long appUserId, long projectId,
			Boolean isOpenDiscussionFlag) {
		StestLogger.startMethodInstrument(
				WorkflowDiscussionServiceBeanImpl.class.getSimpleName(),
				"handleGetWorkflowDiscussionsByUserIdandProjectId");

		List discussionsList;
		Iterator discResultIter;
		Collection resultDiscussions = null;
		WorkflowDiscussionVO wfDiscussionsVO = null;
		RequirementTypeVO reqTypeVO = null;

		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();

			LOGGER.debug("isOpenDiscussionFlag" + isOpenDiscussionFlag);

			String filterStrForDiscussions = getFilterStrForDiscussions(
					session, isOpenDiscussionFlag);

			LOGGER.debug("filterStr" + filterStrForDiscussions);
			discussionsList = WorkflowDiscussionFactory
					.getWorkflowDiscussionsByUserIdandProjectId(session,
							appUserId, projectId, filterStrForDiscussions);

			resultDiscussions = new ArrayList();
			if (discussionsList != null && !discussionsList.isEmpty()) {

				wfDiscussionsVO = new WorkflowDiscussionVO();

				discResultIter = discussionsList.iterator();
				while (discResultIter.hasNext()) {

					Object[] discDetails = (Object[]) discResultIter
							.next();

					wfDiscussionsVO = new WorkflowDiscussionVO();
					reqTypeVO = new RequirementTypeVO();

					// Row layout as used below: 0 pk, 1 discussion id, 2 entity name, 3 subject, 4
					// message, 5 step name, 6 entity type, 7 entity id, 8 requirement type pk (may
					// be null), 9 status domain id, 10 workflow item type, 11 business key, 12
					// item id (may be null), 13 workflow transaction id, 14 created, 15 last
					// updated.
					String discId = discDetails[0].toString();

					wfDiscussionsVO.setDiscussionId(discDetails[1].toString());

					LOGGER.debug("discId= " + discId);
					wfDiscussionsVO.setId(new Long(discId));

					wfDiscussionsVO.setEntityName(discDetails[2].toString());
					wfDiscussionsVO.setSubject(discDetails[3].toString());
					wfDiscussionsVO.setMessage(discDetails[4].toString());

					wfDiscussionsVO.setStepName(discDetails[5].toString());

					String entityType = discDetails[6].toString();

					LOGGER.debug("entityType " + entityType);
					wfDiscussionsVO.setEntityType(entityType);

					String entityId = discDetails[7].toString();

					wfDiscussionsVO.setEntityId(entityId);

					// When no requirement type is stored, the VO still gets an empty
					// RequirementTypeVO rather than null.
					if (discDetails[8] != null) {
						RequirementType reqTypeEntity = RequirementTypeFactory
								.findByPrimaryKey(session, new Long(
										discDetails[8].toString()));
						LOGGER.debug("the reqTypeVO id is "
								+ reqTypeEntity.getId());

						reqTypeVO.setId(reqTypeEntity.getId());
						reqTypeVO.setName(reqTypeEntity.getName());
						reqTypeVO.setDisplayName(reqTypeEntity
								.getDisplayName());
						reqTypeVO.setDisplayNamePlural(reqTypeEntity
								.getDisplayNamePlural());
						reqTypeVO.setIcon(reqTypeEntity.getIcon());
					}

					LOGGER
							.debug("reqTypeVO.setName "
									+ reqTypeVO.getName());

					DomainValueVO status = new DomainValueVO();
					LOGGER.debug("the status id is "
							+ discDetails[9].toString());

					status.setDomainId(discDetails[9].toString());
					wfDiscussionsVO.setStatus(status);
					wfDiscussionsVO.setRequirementType(reqTypeVO);
					LOGGER.debug("the entity id is "
							+ discDetails[7].toString());

					LOGGER.debug("the discussion details are " + discId
							+ " " + wfDiscussionsVO.getDiscussionId()
							+ " subj " + wfDiscussionsVO.getSubject()
							+ " step  name " + discDetails[5].toString()
							+ " entitytype " + discDetails[6].toString());

					String workflowItemType = discDetails[10].toString();
					wfDiscussionsVO.setWorkflowItemType(workflowItemType);

					Long workflowTxnId = new Long(discDetails[13]
							.toString());
					wfDiscussionsVO.setWorkflowTransactionId(workflowTxnId);

					LOGGER.debug("workflowItemType " + workflowItemType
							+ " key id " + discDetails[11].toString());
					Long businessKeyId = new Long(discDetails[11]
							.toString());

					if (discDetails[12] != null) {
						String setId = discDetails[12].toString();
						wfDiscussionsVO.setItemId(new Long(setId));
					}

					// Timestamp.valueOf accepts only the yyyy-[m]m-[d]d hh:mm:ss[.f...] form. A
					// differently formatted value throws IllegalArgumentException, which is
					// wrapped in StestSystemException.
					Timestamp createdOn = Timestamp.valueOf(discDetails[14]
							.toString());
					Timestamp lastUpdateOn = Timestamp
							.valueOf(discDetails[15].toString());

					wfDiscussionsVO.setCreatedOn(DateTimeUtilities
							.formatDateTimeForUser(userSettings, createdOn));
					wfDiscussionsVO
							.setLastUpdatedOn(DateTimeUtilities
									.formatDateTimeForUser(userSettings,
											lastUpdateOn));

					wfDiscussionsVO.setBusinessKeyId(businessKeyId
							.toString());

					// The initiator is taken from the item's business key, not from the
					// discussion's creator.
					AppUserVO initiator = getDiscussionAuthor(session,
							businessKeyId);
					LOGGER.debug("businessKeyId " + businessKeyId);
					String initiatorName = null;
					String initiatorId = initiator.getUserId();
					initiatorName = initiator.getName() + "("
							+ initiatorId + ")";
					LOGGER.debug("initiatorName " + initiatorName);

					wfDiscussionsVO.setInitiatorName(initiatorName);

					Collection participants = WorkflowDiscussionFactory
							.getDiscussionParticipants(session, discId);
					LOGGER.debug("participants are " + participants);

					Iterator participantsResultIter = participants
							.iterator();

					String discParticipantCSV = "";
					String name = null;
					String authorCSV = "";

					// Participant rows are [isHost, isAuthor, name, loginId], with flags compared
					// as the exact strings "true" and "false". For rows (true,false,A,a1),
					// (false,true,B,b1) and (false,false,C,c1), the VO gets host "A(a1)", author
					// "B(b1)" and userIdCSV "C(c1)". A member who is both host and author appears
					// in both hostName and authorName.
					while (participantsResultIter.hasNext()) {
						Object[] participantDetails = (Object[]) participantsResultIter
								.next();

						LOGGER.debug("participants are ishost "
								+ participantDetails[0].toString()
								+ " isauthor "
								+ participantDetails[1].toString()
								+ " name "
								+ participantDetails[2].toString()
								+ " user id "
								+ participantDetails[3].toString());

						String isHost = participantDetails[0].toString();
						String isAuthor = participantDetails[1].toString();
						String userName = participantDetails[2].toString();
						String userId = participantDetails[3].toString();

						name = null;

						name = userName + "(" + userId
								+ ")";

						if (isHost.equals("false")
								&& isAuthor.equals("false")) {
							LOGGER.debug("participants other than host n author r "
									+ userName);

							if (discParticipantCSV.length() == 0) {
								discParticipantCSV = name;
							} else {
								discParticipantCSV += "," + name;
							}
							wfDiscussionsVO
									.setUserIdCSV(discParticipantCSV);
						}

						if (isHost.equals("true")) {
							LOGGER.debug("host is " + name);
							String hostname = name;

							wfDiscussionsVO.setHostName(hostname);
						}

						if (isAuthor.equals("true")) {
							LOGGER.debug("Author is " + name);

							if (authorCSV.length() == 0) {
								authorCSV = name;
							} else {
								authorCSV += "," + name;
							}
							wfDiscussionsVO.setAuthorName(authorCSV);
						}

					}
					LOGGER.debug("participants name are "
							+ discParticipantCSV);

					Integer commentsCount = WorkflowDiscussionFactory
							.getDiscussionCommentsCount(session, discId);

					Integer repliesCount = WorkflowDiscussionFactory
							.getDiscussionRepliesCount(session, discId);

					// The reported count sums comments and replies, so 3 comments and 2 replies
					// give 5.
					Integer totalCount = commentsCount + repliesCount;

					LOGGER.debug("The Comments Count is " + commentsCount);
					wfDiscussionsVO.setCommentsCount(totalCount);

					resultDiscussions.add(wfDiscussionsVO);
				}
			}
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(getClass().getName(),
					"handleGetWorkflowDiscussionsByUserIdandProjectId");
		}

		return resultDiscussions;
	}

	/**
	 * Builds the status condition appended to the discussions query. If the CLOSED domain value
	 * has key 17, open listing gives "and wdisc.status_fk <> 17" and closed listing gives "and
	 * wdisc.status_fk = 17". A null flag throws on unboxing.
	 */
	private String getFilterStrForDiscussions(Session session,
			Boolean isOpenDiscussionFlag) {

		String filterStrForDiscussions = "";
		DomainValues domainValue = DomainValuesFactory.findByDomainId(session,
				"WORKFLOW_DISC_STATUS_CLOSED");

		if (isOpenDiscussionFlag) {
			LOGGER.debug("domainValue" + domainValue.getId());
			filterStrForDiscussions = "and " + WORKFLOW_DISC_STATUS + " <> "
					+ domainValue.getId();
			LOGGER.debug("filterStr" + filterStrForDiscussions);

		} else {
			LOGGER.debug("insidekpppppppppppp");
			LOGGER.debug("domainValue" + domainValue.getId());
			filterStrForDiscussions = "and " + WORKFLOW_DISC_STATUS + " = "
					+ domainValue.getId();
			LOGGER.debug("filterStr" + filterStrForDiscussions);
		}

		return filterStrForDiscussions;
	}

	/**
	 * Records one review action by a user on an item of an open discussion. The item type and
	 * action type arrive as domain VOs and are resolved to stored domain values by their domain
	 * ids. The action is flushed, and the returned status carries the new action's primary key. A
	 * closed discussion is rejected with StestException before anything is written.
	 */
	@Override
	protected ALMStatusVO handlePerformWorkflowDiscItemAction(Session session,
			WorkflowDiscItemActionVO workflowDiscItemActionVO)
			throws StestException {
		LOGGER.startMethodInstrument(WorkflowDiscussionServiceBeanImpl.class
				.getSimpleName(), "handlePerformWorkflowDiscItemAction");

		LOGGER.debug("Creating the workflowDiscItemAction entity.");

		WorkflowDiscItemAction workflowDiscItemActionEntity = null;
		ALMStatusVO statusVO = new ALMStatusVO();
		String discussionId = null;

		try {
			Long discussionIdPK = workflowDiscItemActionVO
					.getDiscussionIdFk();

			// Check whether the discussion is closed or not.
			WorkflowDiscussion wfDiscussion = WorkflowDiscussionFactory
					.findByPrimaryKey(session, discussionIdPK);
			String status = wfDiscussion.getStatus().getDomainId();

			if (status.equals("WORKFLOW_DISC_STATUS_CLOSED")) {
				String msg = ALMApplicationProperties.WORKFLOW_DISCUSSION_ERROR_MSG_DISCUSSION_CLOSED;
				throw new StestException(msg);
			}

			workflowDiscItemActionEntity = new WorkflowDiscItemActionImpl();

			workflowDiscItemActionEntity.setItemId(workflowDiscItemActionVO
					.getItemId());
			workflowDiscItemActionEntity.setText(workflowDiscItemActionVO
					.getText());

			workflowDiscItemActionEntity.setCreatedOn(new Timestamp(new Date()
					.getTime()));

			AppUser createdUser = AppUserFactory.findByPrimaryKey(session,
					workflowDiscItemActionVO.getCreatedBy());
			workflowDiscItemActionEntity.setCreatedBy(createdUser);

			WorkflowDiscussion workflowDisc = WorkflowDiscussionFactory
					.findByPrimaryKey(session, discussionIdPK);
			workflowDiscItemActionEntity.setDiscussion(workflowDisc);

			DomainValues itemTypeDomainValue = DomainValuesFactory
					.findByDomainId(session, workflowDiscItemActionVO
							.getItemTypeDomainId().getDomainId());
			workflowDiscItemActionEntity.setItemType(itemTypeDomainValue);

			DomainValues actionTypeDomainValue = DomainValuesFactory
					.findByDomainId(session, workflowDiscItemActionVO
							.getActionTypeDomainId().getDomainId());
			workflowDiscItemActionEntity.setActionType(actionTypeDomainValue);

			session.save(workflowDiscItemActionEntity);
			session.flush();

			LOGGER.debug("Succesffuly saved the discussion item action entity");

			statusVO.setEntityId(workflowDiscItemActionEntity.getId()
					.toString());
			statusVO.setSuccessful(true);
			statusVO
					.setMessage("Workflow discussion item action saved successfully");

		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument(WorkflowDiscussionServiceBeanImpl.class
					.getSimpleName(), "handlePerformWorkflowDiscItemAction");
		}
		return statusVO;
	}

	/**
	 * Builds the document view for a discussion found by its project-specific id and the project.
	 * For a requirement-folder discussion that is open, it shows the live set and counts alerts
	 * since the user last cleared them. For a closed one, it shows the baseline taken at close,
	 * but only when the screen also shows it as closed, and otherwise rejects it. For a
	 * requirement-list discussion, the entity id is the business key passed on to the requirement
	 * service. Any other entity type returns an empty document VO.
	 */
	@Override
	protected RequirementSetDocumentVO handleGetReqWorkflowDiscDocumentView(
			Session session, TenantVO tenantVO,
			WorkflowDiscussionVO workflowDiscussionVO,
			RequirementQueryVO reqQueryVO) throws StestException {
		RequirementServiceBeanImpl service;
		List noOfAlerts;

		LOGGER.startMethodInstrument(getClass().getName(),
				"handleGetReqWorkflowDiscDocumentView");
		try {
			String discussionId = workflowDiscussionVO.getDiscussionId();
			RequirementSetDocumentVO setDocumentVO = new RequirementSetDocumentVO();

			// use the discussion id to get the set id or business-key-id and
			// get the information
			// (Set id will be found out only in case of entity type is
			// requirement folder. And only if the discussion
			// is open).

			WorkflowDiscussion workflowDiscussion = WorkflowDiscussionFactory
					.findByDiscId(session, discussionId, reqQueryVO
							.getProjectId());
			// IllegalStateException is not a StestException, so it reaches the caller wrapped in
			// StestSystemException.
			if (workflowDiscussion == null) {
				throw new IllegalStateException(
						"no discussion with the given disc id " + discussionId
								+ " exists");
			}

			DomainValues entityType = workflowDiscussion.getEntityType();

			String entityId = workflowDiscussion.getEntityId();

			if (entityType.getDomainId().equals("ENTITY_TYPE_REQUIREMENT_FOLDER")) {

				// start - fetching document information by passing set id

				service = new RequirementServiceBeanImpl();

				reqQueryVO.setWorkflowDiscPk(workflowDiscussion.getId());

				String status = workflowDiscussion.getStatus().getDomainId();

				if (status.equals("WORKFLOW_DISC_STATUS_CLOSED")) {
					// A screen still showing the discussion as open gets the closed error instead
					// of silently switching to the baseline view.
					if (workflowDiscussionVO.getStatusOnScreen().equals(
							"WORKFLOW_DISC_STATUS_CLOSED")) {
						// baseline must already exists and therefore we
						// should show details of baseline asscoiated
						Baseline baseline = workflowDiscussion.getBaseline();
						if (baseline == null) {
							throw new IllegalStateException(
									"Discussion is closed. But no baseline exists.");
						}
						Long baselineId = baseline.getId();

						String baselineName = baseline.getName();

						setDocumentVO = service.handleGetBaselineSetDocument(
								session, tenantVO, baselineId, reqQueryVO);
						LOGGER.debug("baselineId: " + baselineId);
						LOGGER.debug("baselineName: " + baselineName);
						setDocumentVO.setBaselineId(baselineId);
						setDocumentVO.setBaselineName(baselineName);

					} else {

						// throw the error that the discussion is already
						// closed.
						String msg = ALMApplicationProperties.WORKFLOW_DISCUSSION_ERROR_MSG_DISCUSSION_CLOSED;
						ReqAndTestCaseServiceUtilities.throwStestException(msg,
								"ERR_REQ_TC_002");
					}
				} else {

					// For folder discussions the entity id holds the set's primary key as text, so
					// it must be numeric.
					Long setId = Long.parseLong(entityId);
					LOGGER.debug("setId: " + setId);

					RequirementsFolder set = RequirementsFolderFactory
							.findByPrimaryKey(session, setId);

					String setPathMap = set.getPathMap().getPath();

					reqQueryVO.setFolderId(setId);
					setDocumentVO = service.handleGetRequirementSetDocument(
							session, tenantVO, reqQueryVO);

					// Count the document alerts raised since this user last
					// cleared them.

					Long discIdPK = workflowDiscussion.getId();
					Long userIdPK = reqQueryVO.getUserPK();

					noOfAlerts = new ArrayList();
					WorkflowDiscUser workflowDiscUserEntity = WorkflowDiscUserFactory
							.findByDiscussionIdAndUserId(session, discIdPK,
									userIdPK);

					Timestamp alertsLastClearedOn = workflowDiscUserEntity
							.getAlertsLastClearedOn();

					// On the first visit, with no clear time yet, the count stays 0 and the clear
					// time starts now, so later visits count alerts from this moment.
					if (alertsLastClearedOn != null) {

						noOfAlerts = RequirementFactory.findDocViewAlertsCount(
								session, setPathMap, alertsLastClearedOn,
								userIdPK);

					} else {
						LOGGER
								.debug(" setting alertsLastClearedOn to current time");
						workflowDiscUserEntity
								.setAlertsLastClearedOn(new Timestamp(
										new Date().getTime()));

						session.save(workflowDiscUserEntity);
					}
					LOGGER.debug("noOfAlerts: " + noOfAlerts.size());

					setDocumentVO.setNoOfAlerts(noOfAlerts.size());
				}

				// end - fetching document information by passing set id
			} else if (entityType.getDomainId().equals(
					"ENTITY_TYPE_REQUIREMENT_LIST")) {

				Long businessKeyPk = Long.parseLong(entityId);

				reqQueryVO.setBusinessKeyPk(businessKeyPk);
				reqQueryVO.setWorkflowDiscPk(workflowDiscussion.getId());
				service = new RequirementServiceBeanImpl();
				setDocumentVO = service.handleGetRequirementSetDocument(session,
						tenantVO, reqQueryVO);

			}

			return setDocumentVO;
		}

		catch (StestException se) {
			LOGGER.printStackTrace(se);
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument(getClass().getName(),
					"handleGetReqWorkflowDiscDocumentView");
		}
	}

	/**
	 * Fills the query VO with the discussion's topics and sets count to the list size, or 0 when
	 * the list is null. A closed discussion reads its topics from the baseline, and an open one
	 * from the live conversation tables.
	 */
	@Override
	protected WorkflowDiscussionQueryVO handleGetWorkflowDiscussionTopics(
			Session session, TenantVO tenantVO,
			WorkflowDiscussionQueryVO workflowDiscQueryVO)
			throws StestException {
		LOGGER.startMethodInstrument(getClass().getName(),
				"handleGetWorkflowDiscussionTopics");
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();

			List discussionList = new ArrayList();
			// if discussion status is open only then fetch from
			// collaboration-conversation tables else get the baseline-id and
			// then fetch

			WorkflowDiscussion discussion = WorkflowDiscussionFactory
					.findByPrimaryKey(session, workflowDiscQueryVO
							.getDiscIdPk());

			if (discussion.getStatus().getDomainId().equals(
					"WORKFLOW_DISC_STATUS_CLOSED")) {
				LOGGER.debug("Disc is closed.. So fetching details for baseline.");
				discussionList = DiscussionTopicFactory
						.getWorkflowDiscussionTopicsForBaseline(session,
								workflowDiscQueryVO.getProjectId(),
								workflowDiscQueryVO, userSettings);

			} else {
				discussionList = DiscussionTopicFactory
						.getWorkflowDiscussionTopics(session, workflowDiscQueryVO
								.getProjectId(), workflowDiscQueryVO, userSettings);

			}
			workflowDiscQueryVO.setDetailsList(discussionList);
			Long discussionCount = discussionList == null ? new Long(0)
					.longValue()
					: new Long(discussionList.size()).longValue();
			workflowDiscQueryVO.setCount(discussionCount);

			return workflowDiscQueryVO;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument(getClass().getName(),
					"handleGetWorkflowDiscussionTopics");
		}
	}

	/**
	 * Returns the action history of one item within one discussion, each entry carrying the text,
	 * "Name (loginId)" with a space before the parenthesis, the creation time formatted for the
	 * user, and the action type. A null itemId is rejected by throwErrorIfNull. When the factory
	 * returns null, the method returns null rather than an empty list. Every failure is wrapped in
	 * StestSystemException.
	 */
	@Override
	protected Collection handleGetWorkflowDiscItemActionHistory(
			Session session, TenantVO tenantVO, String itemId,
			Long discussionId, Long userPk) {
		StestLogger.startMethodInstrument(getClass().getName(),
				"handleGetItemActionHistoryForWorkflowDisc");
		List itemActionHistory = null;
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(itemId, "itemId");
			LOGGER.debug("itemId in handleGetItemActionHistoryForWorkflowDisc "
					+ itemId);
			SimpleDateFormat fullDateFormat = new SimpleDateFormat(
					"dd/MM/yyyy hh:mm a");
			SimpleDateFormat lastUpdatedDateFormat = new SimpleDateFormat(
					ALMApplicationProperties.DATE_TIME_FORMAT);
			WorkflowDiscItemActionVO wfDiscItemActionVo = null;
			WorkflowDiscItemAction itemActionEntity = null;
			AppUser user = null;

			List itemActionList = WorkflowDiscussionFactory
					.getWfDiscItemActionHistory(session, itemId, discussionId);

			if (itemActionList != null) {
				Iterator iter = null;
				itemActionHistory = new ArrayList();
				iter = itemActionList.iterator();
				while (iter.hasNext()) {
					wfDiscItemActionVo = new WorkflowDiscItemActionVO();
					itemActionEntity = (WorkflowDiscItemAction) iter.next();

					user = itemActionEntity.getCreatedBy();
					wfDiscItemActionVo.setText(itemActionEntity.getText());
					wfDiscItemActionVo.setUserName(user.getName() + " ("
							+ user.getUserId() + ")");
					wfDiscItemActionVo
							.setCreatedOnStr(DateTimeUtilities
									.formatDateTimeForUser(userSettings,
											itemActionEntity.getCreatedOn()));

					DomainValueVO actionTypeDomainId = getVO(itemActionEntity
							.getActionType());
					wfDiscItemActionVo
							.setActionTypeDomainId(actionTypeDomainId);
					itemActionHistory.add(wfDiscItemActionVo);
				}
			}

		} catch (Throwable th) {
			throw new StestSystemException(th);
		}

		finally {
			StestLogger.endMethodInstrument(getClass().getName(),
					"handleGetItemActionHistoryForWorkflowDisc");
		}
		return itemActionHistory;
	}

	/**
	 * Copies only the domain value and the domain id, not the primary key.
	 */
	private DomainValueVO getVO(DomainValues domainValueEntity) {
		DomainValueVO domainValueVO = new DomainValueVO();
		domainValueVO.setDomainValue(domainValueEntity.getDomainValue());
		domainValueVO.setDomainId(domainValueEntity.getDomainId());
		return domainValueVO;
	}

	/**
	 * Stamps the participant's alertsLastClearedOn with the current time, so the document view
	 * counts only changes made after this call. A closed discussion is rejected with
	 * StestException, and the save is not flushed here.
	 */
	@Override
	protected ALMStatusVO handleClearAlertsInDocView(Session session,
			Long discussionId, Long userId) throws StestException {
		StestLogger.startMethodInstrument(getClass().getName(),
				"handleClearAlertsInDocView");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {

			WorkflowDiscussion wfDiscussion = WorkflowDiscussionFactory
					.findByPrimaryKey(session, discussionId);
			String status = wfDiscussion.getStatus().getDomainId();

			if (status.equals("WORKFLOW_DISC_STATUS_CLOSED")) {
				String msg = ALMApplicationProperties.WORKFLOW_DISCUSSION_ERROR_MSG_DISCUSSION_CLOSED;
				throw new StestException(msg);
			}

			LOGGER.debug("handleClearAlertsInDocView disc id " + discussionId
					+ " user id " + userId);
			WorkflowDiscUser workflowDiscUserEntity = WorkflowDiscUserFactory
					.findByDiscussionIdAndUserId(session, discussionId, userId);
			workflowDiscUserEntity.setAlertsLastClearedOn(new Timestamp(
					new Date().getTime()));

			session.save(workflowDiscUserEntity);
			statusVO.setSuccessful(true);
			statusVO.setMessage(" Alerts Cleared successfully");

		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(getClass().getName(),
					"handleClearAlertsInDocView");
		}
		return statusVO;
	}

	/**
	 * Closes an open discussion by switching its status to CLOSED and updating lastUpdatedOn. For
	 * a requirement-folder discussion it also creates a hidden baseline named after the discussion
	 * id, for example "DISC_7", and attaches it, which later views of the closed discussion rely
	 * on. In that case the returned status comes from the baseline creation, so its entity id is
	 * the baseline id. Calling it again on a closed discussion raises StestException.
	 */
	@Override
	protected ALMStatusVO handleCloseDiscussion(Session session,
			TenantVO tenantVO, Long discussionId, ReqFolderCrudVO folderCrudVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleCloseDiscussion");
		ALMStatusVO statusVO = new ALMStatusVO();

		try {
			LOGGER.debug("handleCloseDiscussion disc id " + discussionId);

			WorkflowDiscussion workflowDiscEntity = WorkflowDiscussionFactory
					.findByPrimaryKey(session, discussionId);

			// Validate the current status of the discussion.
			String oldStatus = workflowDiscEntity.getStatus().getDomainId();
			if (oldStatus.equals("WORKFLOW_DISC_STATUS_CLOSED")) {
				LOGGER.debug("discussion already closed ");
				String msg = null;
				msg = ALMApplicationProperties.WORKFLOW_DISCUSSION_ERROR_MSG_DISCUSSION_CLOSED;
				throw new StestException(msg);
			}

			DomainValues status = null;
			String domainId = "WORKFLOW_DISC_STATUS_" + "CLOSED";
			LOGGER.debug("domainId  " + domainId);
			status = DomainValuesFactory.findByDomainId(session, domainId);
			LOGGER.debug("statusDomain  " + status.getId());
			workflowDiscEntity.setStatus(status);

			workflowDiscEntity.setLastUpdatedOn(new Timestamp(new Date()
					.getTime()));

			/*******************************************************************
			 * 
			 * if the disc was initiated on a requirement set document item
			 * only, the close-disc action should baseline-create the set.
			 * 
			 ******************************************************************/

			String entityTypeDV = workflowDiscEntity.getEntityType()
					.getDomainId();
			if ("ENTITY_TYPE_REQUIREMENT_FOLDER".equals(entityTypeDV)) {
				Long setId = new Long(workflowDiscEntity.getEntityId());
				folderCrudVO.setFolderId(setId);
				folderCrudVO.setName(workflowDiscEntity.getDiscussionId());

				RequirementQueryVO reqQueryVO = new RequirementQueryVO();
				reqQueryVO.setHidden(true);
				RequirementServiceBeanImpl service = new RequirementServiceBeanImpl();

				// The folder VO now names the baseline after the discussion and points at the set,
				// and the hidden flag is passed through the query VO.
				statusVO = service.handleCreateBaseline(session, tenantVO,
						reqQueryVO, folderCrudVO);

				String baselineId = statusVO.getEntityId();
				LOGGER.debug("BaselineCreated successfully " + baselineId);
				// The baseline is looked up by the returned baseline id and the folder VO's
				// project id, so the caller must set the project on folderCrudVO.
				RequirementBaseline reqBaseline = RequirementBaselineFactory
						.findByBaselineId(session, baselineId, folderCrudVO
								.getProjectId());

				workflowDiscEntity.setBaseline(reqBaseline);
			}
			session.save(workflowDiscEntity);
			statusVO.setSuccessful(true);
			statusVO.setMessage(" Discussion closed successfully");

		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleCloseDiscussion");
		}
		return statusVO;
	}

	/**
	 * Returns a pie chart with three slices: not reviewed, OK and needs more work. For a closed
	 * discussion the item count comes from the baseline's copy of the set, otherwise from the live
	 * set. The entity id is parsed as a number in both cases. A closed discussion without a
	 * baseline fails with a NullPointerException, which is wrapped.
	 */
	@Override
	protected Object handleGetWorkflowDiscussionDocumentStatus(Session session,
			String discussionId) throws StestException {
		LOGGER.startMethodInstrument(getClass().getName(),
				"handleGetWorkflowDiscussionDocumentStatus");
		Object chartObject = null;
		try {
			WorkflowDiscussion workflowDiscussion = WorkflowDiscussionFactory
					.findByPrimaryKey(session, new Long(discussionId));
			Long setId = new Long(workflowDiscussion.getEntityId());

			boolean isBaseline = false;
			// if the Document Discussion's Status is Closed, use the set of
			// its baseline
			String status = workflowDiscussion.getStatus().getDomainId();
			if (status.equals("WORKFLOW_DISC_STATUS_CLOSED")) {
				isBaseline = true;
				Baseline baseline = workflowDiscussion.getBaseline();
				Long baselineId = baseline.getId();
				RequirementBaseline requirementBaseline = RequirementBaselineFactory
						.findByPrimaryKey(session, baselineId);
				BLRequirementFolder blRequirementFolder = requirementBaseline
						.getBlReqSet();
				setId = blRequirementFolder.getId();
				LOGGER.debug(":@Discussion is already closed ");
			}
			LOGGER.debug(":@isBaseline : " + isBaseline + " :@setId : " + setId);

			// Obtaining Count of Requirements(Item Actions) in the Set
			RequirementServiceBeanImpl requirementServiceBeanImpl = new RequirementServiceBeanImpl();
			Double noOfItemsInSet = new Double(requirementServiceBeanImpl
					.getReqDocumentItemsCount(session, setId, isBaseline));
			LOGGER.debug(":@setId : " + setId + " :@NoOfItemsIntheSet : "
					+ noOfItemsInSet);
			String[] namesArray = {
					ALMApplicationProperties.WORKFLOW_DISCUSSION_ACTION_NOT_REVIEWED_LABEL,
					ALMApplicationProperties.WORKFLOW_DISCUSSION_ACTION_OK_LABEL,
					ALMApplicationProperties.WORKFLOW_DISCUSSION_ACTION_NEEDS_MORE_WORK_LABEL };
			Double[] valuesArray = new Double[] { noOfItemsInSet,
					new Double(0), new Double(0) };
			// Placeholder slice ids, replaced by the action's id from the query when that action
			// has rows.
			String[] namesIdArray = new String[] { "-1", "-2", "-3" };
			List actionValuesList = WorkflowDiscussionFactory
					.getWorkflowDiscussionDocumentStatus(session, discussionId
							.toString());
			if (actionValuesList != null && actionValuesList.size() > 0) {
				Iterator actionValuesListIterator = actionValuesList.iterator();
				String actionOk = "WORKFLOW-DISC-ACTION-OK";
				// Rows are [actionId, actionName, count]. Any action other than OK fills the third
				// slice, and a later row overwrites an earlier one.
				while (actionValuesListIterator.hasNext()) {
					Object[] actionObj = (Object[]) actionValuesListIterator
							.next();
					if (actionObj != null) {
						String actionName = actionObj[1].toString();
						if (actionOk.equalsIgnoreCase(actionName)) {
							valuesArray[1] = Double.parseDouble(actionObj[2]
									.toString());
							namesIdArray[1] = actionObj[0].toString();
						} else {
							valuesArray[2] = Double.parseDouble(actionObj[2]
									.toString());
							namesIdArray[2] = actionObj[0].toString();
						}
					}
				}
			}
			// Not Reviewed Calculation
			valuesArray[0] = valuesArray[0] - (valuesArray[1] + valuesArray[2]);

			HashMap config = new HashMap();
			config.put("CHART_CONFIG_TITLE", "");
			config.put("CHART_CONFIG_HEIGHT", new Integer(300));
			chartObject = PieChart.generatePieChart(namesArray, namesIdArray,
					valuesArray, config);
			LOGGER.debug(":@chartObject : " + chartObject);

		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument(getClass().getName(),
					"handleGetWorkflowDiscussionDocumentStatus");
		}
		return chartObject;
	}

	/**
	 * Builds one progress VO per participant, keyed by login id in a LinkedHashMap so the result
	 * keeps the participant query's order. Each participant starts with the set's item count as
	 * not reviewed. OK and other review counts are then subtracted, and comment, question, issue
	 * and idea counts are added from the summary query. Rows for login ids missing from the
	 * participant list are ignored. The returned collection is the map's values view.
	 */
	@Override
	protected Collection handleGetWorkflowDiscussionProgress(Session session,
			com.tcs.stest.alm.vo.workflowDiscussion.WorkflowDiscussionQueryVO workflowDiscQueryVO)
			throws StestException {
		LOGGER.startMethodInstrument(getClass().getName(),
				"handleGetWorkflowDiscussionProgress");
		Collection discProgressList = null;
		try {

			Long discussionId = workflowDiscQueryVO.getDiscIdPk();

			WorkflowDiscussion workflowDiscussion = WorkflowDiscussionFactory
					.findByPrimaryKey(session, new Long(discussionId
							.longValue()));
			Long setId = new Long(workflowDiscussion.getEntityId());

			boolean isBaseline = false;
			// if the Document Discussion's Status is Closed, use the set of
			// its baseline
			String status = workflowDiscussion.getStatus().getDomainId();
			if (status.equals("WORKFLOW_DISC_STATUS_CLOSED")) {
				isBaseline = true;
				Baseline baseline = workflowDiscussion.getBaseline();
				Long baselineId = baseline.getId();
				RequirementBaseline requirementBaseline = RequirementBaselineFactory
						.findByPrimaryKey(session, baselineId);
				BLRequirementFolder blRequirementFolder = requirementBaseline
						.getBlReqSet();
				setId = blRequirementFolder.getId();
				LOGGER.debug(":@Discussion is already closed ");
			}
			LOGGER.debug(":@isBaseline : " + isBaseline + " :@setId : " + setId);

			// Obtaining Count of Requirements in the Set
			RequirementServiceBeanImpl requirementServiceBeanImpl = new RequirementServiceBeanImpl();
			int noOfItemsInSet = requirementServiceBeanImpl
					.getReqDocumentItemsCount(session, new Long(setId
							.longValue()), isBaseline);
			LOGGER.debug(":@setId : " + setId + " :@NoOfItemsIntheSet : "
					+ noOfItemsInSet);
			List participants = (List) WorkflowDiscussionFactory
					.getDiscussionParticipantsForReviewAndSummary(session,
							discussionId.toString());
			LOGGER.debug(":@participants are " + participants);

			Iterator participantsResultIter = participants.iterator();
			LinkedHashMap discProgressMap = new LinkedHashMap();

			// Every participant starts with all items of the set counted as
			// not reviewed; the review progress below reduces that count.

			while (participantsResultIter.hasNext()) {
				Object[] participantDetails = (Object[]) participantsResultIter
						.next();

				if (participantDetails != null
						&& participantDetails.length > 0) {
					// Null columns fall back to "false", an empty string or "0", so a partially
					// filled row still produces a VO.
					String isHost = participantDetails[0] != null ? participantDetails[0]
							.toString()
							: "false";
					String isAuthor = participantDetails[1] != null ? participantDetails[1]
							.toString()
							: "false";
					String userName = participantDetails[2] != null ? participantDetails[2]
							.toString()
							: "";
					String userId = participantDetails[3] != null ? participantDetails[3]
							.toString()
							: "";
					String profileId = participantDetails[4] != null ? participantDetails[4]
							.toString()
							: "";
					String profilePhotoLocation = participantDetails[5] != null ? participantDetails[5]
							.toString()
							: "";
					String repliesCountStr = participantDetails[6] != null ? participantDetails[6]
							.toString()
							: "0";
					int repliesCount = Integer.parseInt(repliesCountStr);

					LOGGER.debug(":@participants are ishost " + isHost
							+ " :@isauthor " + isAuthor + " :@name " + userName
							+ " :@user_id " + userId + " :@profileId "
							+ profileId + " :@profilePhotoLocation "
							+ profilePhotoLocation);

					// Creating VO Object and adding it to the progress map
					WorkflowDiscussionUserVO workflowDiscussionUserVO = new WorkflowDiscussionUserVO();
					AppUserVO appUserVO = new AppUserVO();
					appUserVO.setName(userName);
					appUserVO.setUserId(userId);
					workflowDiscussionUserVO.setAppUserVO(appUserVO);
					workflowDiscussionUserVO.setIsHost(isHost);
					workflowDiscussionUserVO.setIsAuthor(isAuthor);
					workflowDiscussionUserVO
							.setNotReviewedCount(noOfItemsInSet);
					workflowDiscussionUserVO.setProfileId(profileId);
					workflowDiscussionUserVO
							.setProfilePhotoLocation(profilePhotoLocation);
					workflowDiscussionUserVO.setRepliesCount(repliesCount);
					discProgressMap.put(appUserVO.getUserId(),
							workflowDiscussionUserVO);
				}
			}

			// Review Progress
			List discReviewProgressCountsList = WorkflowDiscussionFactory
					.getDiscussionReviewProgress(session, discussionId
							.toString());
			if (discReviewProgressCountsList != null
					&& discReviewProgressCountsList.size() > 0) {
				Iterator discProgressListIterator = discReviewProgressCountsList
						.iterator();
				String okConstant = "WORKFLOW-DISC-ACTION-OK";
				while (discProgressListIterator.hasNext()) {
					Object[] userDiscProgressObj = (Object[]) discProgressListIterator
							.next();
					if (userDiscProgressObj != null
							&& userDiscProgressObj.length > 0) {
						String userId = userDiscProgressObj[0] != null ? userDiscProgressObj[0]
								.toString()
								: "";
						String action = userDiscProgressObj[1] != null ? userDiscProgressObj[1]
								.toString()
								: "";
						String count = userDiscProgressObj[2] != null ? userDiscProgressObj[2]
								.toString()
								: "0";
						LOGGER.debug(":@user_id " + userId + " :@action "
								+ action + " :@count " + count);

						// Updating the participant's VO in the progress map
						WorkflowDiscussionUserVO workflowDiscussionUserVO = (WorkflowDiscussionUserVO) discProgressMap
								.get(userId);
						if (workflowDiscussionUserVO != null) {
							// For 10 items, an OK count of 6 and a needs-work count of 1 leave 3
							// not reviewed.
							if (okConstant.equals(action)) {
								// OK Actions Count
								int okCount = Integer.parseInt(count);
								workflowDiscussionUserVO.setOkCount(okCount);
								int notReviewedCount = workflowDiscussionUserVO
										.getNotReviewedCount();
								// Not Reviewed Count
								workflowDiscussionUserVO
										.setNotReviewedCount(notReviewedCount
												- okCount);
							} else {
								// Need More Work Actions Count
								int needsMoreWorkCount = Integer
										.parseInt(count);
								workflowDiscussionUserVO
										.setNeedsWorkCount(needsMoreWorkCount);
								int notReviewedCount = workflowDiscussionUserVO
										.getNotReviewedCount();
								// Not Reviewed Count
								workflowDiscussionUserVO
										.setNotReviewedCount(notReviewedCount
												- needsMoreWorkCount);
							}
							discProgressMap.put(userId, workflowDiscussionUserVO);
						}
					}
				}
			}

			// Summary Counts for Ideas and Item Level Actions
			List discSummeryCountsList = WorkflowDiscussionFactory
					.getDiscussionSummary(session, discussionId.toString());
			if (discSummeryCountsList != null
					&& discSummeryCountsList.size() > 0) {
				Iterator discSummeryListIterator = discSummeryCountsList
						.iterator();
				String commentConstant = "COL-DIS-COMMENT";
				String questionConstant = "COL-DIS-QUESTION";
				String issueConstant = "COL-DIS-ISSUE";
				while (discSummeryListIterator.hasNext()) {
					Object[] userDiscSummeryObj = (Object[]) discSummeryListIterator
							.next();
					if (userDiscSummeryObj != null
							&& userDiscSummeryObj.length > 0) {
						String userId = userDiscSummeryObj[0] != null ? userDiscSummeryObj[0]
								.toString()
								: "";
						String action = userDiscSummeryObj[1] != null ? userDiscSummeryObj[1]
								.toString()
								: "";
						String count = userDiscSummeryObj[2] != null ? userDiscSummeryObj[2]
								.toString()
								: "0";
						LOGGER.debug(":@user_id " + userId + " :@action "
								+ action + " :@count " + count);

						// Updating the participant's VO in the progress map
						WorkflowDiscussionUserVO workflowDiscussionUserVO = (WorkflowDiscussionUserVO) discProgressMap
								.get(userId);
						if (workflowDiscussionUserVO != null) {
							if (commentConstant.equals(action)) {
								int commentsCount = Integer.parseInt(count);
								workflowDiscussionUserVO
										.setCommentsCount(commentsCount);
							} else if (questionConstant.equals(action)) {
								int questionsCount = Integer.parseInt(count);
								workflowDiscussionUserVO
										.setQuestionsCount(questionsCount);
							} else if (issueConstant.equals(action)) {
								int issuesCount = Integer.parseInt(count);
								workflowDiscussionUserVO
										.setIssueRaisedCount(issuesCount);
							} else {
								int ideasCount = Integer.parseInt(count);
								workflowDiscussionUserVO.setIdeasCount(ideasCount);
							}
							discProgressMap.put(userId, workflowDiscussionUserVO);
						}
					}
				}

			}

			discProgressList = discProgressMap.values();
			LOGGER.debug(":@discProgressList : " + discProgressList);

		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument(getClass().getName(),
					"handleGetWorkflowDiscussionProgress");
		}
		return discProgressList;
	}

	/**
	 * Returns the status domain id and value of a discussion found by its project-specific id and
	 * project. A missing discussion fails with a NullPointerException, which is wrapped in
	 * StestSystemException.
	 */
	@Override
	protected DomainValueVO handleGetDiscussionStatus(Session session,
			WorkflowDiscussionVO workflowDiscussionVO) throws StestException {
		LOGGER.startMethodInstrument(getClass().getName(),
				"handleGetDiscussionStatus");
		DomainValueVO statusVO = new DomainValueVO();
		try {

			String discussionId = workflowDiscussionVO.getDiscussionId();

			WorkflowDiscussion workflowDiscussion = WorkflowDiscussionFactory
					.findByDiscId(session, discussionId, new Long(
							workflowDiscussionVO.getProject()));

			DomainValues statusDV = workflowDiscussion.getStatus();
			String status = statusDV.getDomainId();
			statusVO.setDomainId(status);
			statusVO.setDomainValue(statusDV.getDomainValue());
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument(getClass().getName(),
					"handleGetDiscussionStatus");
		}
		return statusVO;
	}

}
