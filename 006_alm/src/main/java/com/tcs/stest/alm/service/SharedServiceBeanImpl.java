/*
 * Implements shared service operations that run against a caller-supplied Hibernate Session: mail
 * queuing, notifications, bookmarks, e-signatures, labels, import schedules and job history,
 * charts, tree audits and traceability lookups, with no fields besides the static logger. Mail
 * requests go through getAttMapForMail into handleSaveInMailBatchjobqueue, which resolves
 * recipients, fills $-placeholders and saves one pending Batchjobqueue row. Bookmark handlers
 * first turn a visible entity id plus a type code or type string into a primary key. signData
 * stores a SHA-256 hex digest that handleVerifyEsign compares with a digest of freshly rebuilt
 * data. Most handlers wrap failures in StestSystemException, and none of them commits.
 */
package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.vo.MailingOptionsVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.workflow.Batchjobqueue;
import com.tcs.stest.base.entity.workflow.BatchjobqueueImpl;
import com.tcs.stest.base.util.PasswordService;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;
import com.tcs.stest.alm.entity.Bookmarks;
import com.tcs.stest.alm.entity.BookmarksFactory;
import com.tcs.stest.alm.entity.BookmarksImpl;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.document.Document;
import com.tcs.stest.alm.entity.document.DocumentFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.util.ReportConfigurationException;
import com.tcs.stest.alm.vo.BookmarksVO;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.wall.ActivityDetailVO;
import com.tcs.stest.base.vo.wall.ActivityVO;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ESignatureDetails;
import com.tcs.stest.alm.entity.ESignatureDetailsFactory;
import com.tcs.stest.alm.entity.ESignatureDetailsImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.ESignDetailsVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.commons.codec.digest.DigestUtils;
import com.tcs.stest.alm.entity.RoleFactory;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.vo.MailDetailsVO;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.alm.vo.document.DocCrudVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.alm.vo.texec.TestRunSearchVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.service.AttachmentServiceBeanImpl;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.RoleVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.HashMap;
import com.tcs.stest.alm.entity.LabelFactory;
import com.tcs.stest.alm.entity.req.RequirementType;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.req.RequirementVersionFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.task.Notification;
import com.tcs.stest.alm.entity.task.NotificationImpl;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.vo.EntityLabelsVO;
import com.tcs.stest.alm.vo.NotificationVO;
import com.tcs.stest.alm.vo.VerifyEsignVO;
import com.tcs.stest.base.entity.Audit;
import com.tcs.stest.base.entity.AuditFactory;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.alm.entity.Entity;
import com.tcs.stest.alm.entity.EntityFactory;
import com.tcs.stest.alm.entity.EntityImpl;
import com.tcs.stest.alm.entity.Label;
import com.tcs.stest.alm.entity.LabelImpl;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.document.DocParamsVO;
import com.tcs.stest.base.entity.workflow.WorkflowTransactionFactory;
import com.tcs.stest.base.vo.security.PermissionVO;
import com.tcs.stest.alm.entity.BLEntityToLabelFactory;
import com.tcs.stest.alm.entity.JobHistory;
import com.tcs.stest.alm.entity.JobHistoryFactory;
import com.tcs.stest.alm.entity.JobHistoryImpl;
import com.tcs.stest.alm.entity.ScheduleImport;
import com.tcs.stest.alm.entity.ScheduleImportFactory;
import com.tcs.stest.alm.entity.ScheduleImportImpl;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.scheduleImportVO;
import com.tcs.stest.base.entity.ProjectImpl;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import com.tcs.mighty.report.charts.BarChart;
import com.tcs.mighty.report.charts.LineChart;
import com.tcs.stest.alm.entity.EntityAudit;
import com.tcs.stest.alm.entity.EntityAuditImpl;
import com.tcs.stest.alm.entity.PathMapFactory;
import com.tcs.stest.alm.entity.document.DocumentAudit;
import com.tcs.stest.alm.entity.document.DocumentAuditImpl;
import com.tcs.stest.alm.entity.document.DocumentPathMap;
import com.tcs.stest.alm.entity.document.DocumentPathMapFactory;
import com.tcs.stest.alm.entity.task.NotificationFactory;
import com.tcs.stest.alm.vo.EntityAuditVO;
import com.tcs.stest.alm.vo.JobHistoryVO;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.alm.entity.ConfigPropertiesFactory;
import com.tcs.stest.alm.entity.TraceabilityBrowserDataFactory;
import com.tcs.stest.alm.entity.backlog.AcceptanceTest;
import com.tcs.stest.alm.entity.backlog.AcceptanceTestFactory;
import com.tcs.stest.alm.util.LicenseUtilities;
import com.tcs.stest.alm.vo.LinkedEntitiesVO;
import com.tcs.stest.alm.vo.TraceabilityBrowserVO;
import com.tcs.stest.base.vo.QueryVO;

/**
 * Overrides the protected handle* methods declared by SharedServiceBean and implements
 * javax.ejb.SessionBean. Where a handler needs another service (collaboration, requirement, test
 * case, defect, document, backlog, test execution, project, login), it builds that bean with new
 * and passes the same Session, so all reads and writes of one call share that session.
 */
public class SharedServiceBeanImpl extends SharedServiceBean implements
		SessionBean {

	/**
	 * One logger shared by every instance and every static helper in this class; it is used both
	 * for debug traces and, through printStackTrace, for logging failures before they are
	 * rethrown.
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(SharedServiceBeanImpl.class.getName());

	/**
	 * Builds one mail job from a MailingOptionsVO. Recipients are gathered in this order:
	 * priority-to users, priority-cc users, to users, to-role users, cc users, cc-role users. They
	 * are turned into mail-id CSVs, placeholders in subject, body and salutation are replaced from
	 * attMap, and a single Batchjobqueue row is saved. Nothing is saved when both lists are empty
	 * or when both CSVs come out empty. Callers in this class are handleMailEntityDetails and
	 * handleSaveNotificationMessage.
	 */
	@Override
	public void handleSaveInMailBatchjobqueue(Session session, Map attMap,
			MailingOptionsVO mailingOptionsVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleSaveInMailBatchjobqueue");
		try {
			// Plain lists, so the same user may be added more than once (for example by name and
			// again through a role). Repeats are collapsed later with a LinkedHashSet just before
			// the CSVs are built.
			List toList = new ArrayList<>();
			List ccList = new ArrayList<>();
			LOGGER.debug("TO USER CSV-----"+mailingOptionsVO.getToUsersCSV());
			// Priority users are added first. Because the later LinkedHashSet keeps
			// first-insertion order, priority recipients lead the resulting CSV. For example, a
			// priority user "u1" plus to users "u2,u1" ends up in the order u1, u2.
			Collection priorityToUser = AppUserFactory.getUsersByUserCSV(
					session, mailingOptionsVO.getPriorityToUserCsv());
			// A null result from the factory simply adds nobody; the CSV getters may return null
			// when the option was not filled.
			if (priorityToUser != null) {
				LOGGER.debug(">>priorityToUser  >>>  :"
						+ mailingOptionsVO.getPriorityToUserCsv());
				LOGGER.debug(">> Mail priorityToUser added >>>  :"
						+ priorityToUser.size() + "--toUsers--"
						+ priorityToUser);
				toList.addAll(priorityToUser);
			}
			Collection priorityCCUser = AppUserFactory.getUsersByUserCSV(
					session, mailingOptionsVO.getPriorityCCUserCsv());
			if (priorityCCUser != null) {
				LOGGER.debug(">>priorityCCUser  >>>  :"
						+ mailingOptionsVO.getPriorityCCUserCsv());
				LOGGER.debug(">> Mail priorityCCUser added >>>  :"
						+ priorityCCUser.size() + "--toUsers--"
						+ priorityCCUser);
				ccList.addAll(priorityCCUser);
			}
			Collection toUsers = AppUserFactory.getUsersByUserCSV(session,
					mailingOptionsVO.getToUsersCSV());
			if (toUsers != null) {
				LOGGER.debug(">>TO USER  CSV  >>>  :"
						+ mailingOptionsVO.getToUsersCSV());
				LOGGER.debug(">> Mail getToUsersCSV added >>>  :"
						+ toUsers.size() + "--toUsers--" + toUsers);
				toList.addAll(toUsers);
			}
			// Role members are looked up within mailingOptionsVO.getProjectId(), so the same role
			// CSV can give different users in different projects.
			Collection toRoleUsers = AppUserFactory.getUsersByRoleCSV(session,
					mailingOptionsVO.getToRolesCSV(),
					mailingOptionsVO.getProjectId());
			if (toRoleUsers != null && !toRoleUsers.isEmpty()) {
				LOGGER.debug(">> TO ROLE CSV  >>>  :"
						+ mailingOptionsVO.getToRolesCSV());
				LOGGER.debug(">> Mail toRoleUsers added >>>  :"
						+ toRoleUsers.size() + "--toRoleUsers--" + toRoleUsers);
				// The skip set holds user-id strings and is compared against AppUser.getUserId().
				// It is applied only to role-derived recipients; users named directly in the user
				// CSVs are never filtered by it.
				HashSet<String> skipUsersFromMail = mailingOptionsVO
						.getSkipUsersFromMail();
				if (skipUsersFromMail != null && !skipUsersFromMail.isEmpty()) {
					Iterator iterator = toRoleUsers.iterator();
					AppUser appUser = null;
					while (iterator.hasNext()) {
						appUser = (AppUser) iterator.next();
						if (!skipUsersFromMail.contains(appUser.getUserId())) {
							toList.add(appUser);
						}
					}
				} else {
					toList.addAll(toRoleUsers);
				}
			}

			Collection ccUsers = AppUserFactory.getUsersByUserCSV(session,
					mailingOptionsVO.getCcUsersCSV());
			if (ccUsers != null) {
				LOGGER.debug(">> CC USER CSV  >>>  :"
						+ mailingOptionsVO.getCcUsersCSV());
				LOGGER.debug(">> Mail getCcUsersCSV added >>>  :"
						+ ccUsers.size() + "--ccUsers--" + ccUsers);
				ccList.addAll(ccUsers);
			}
			// The cc-role users get the same skip-set filtering as the to-role users above.
			Collection ccRoleUsers = AppUserFactory.getUsersByRoleCSV(session,
					mailingOptionsVO.getCcRolesCSV(),
					mailingOptionsVO.getProjectId());
			if (ccRoleUsers != null && !ccRoleUsers.isEmpty()) {
				LOGGER.debug(">>CC ROLE CSV  >>>  :"
						+ mailingOptionsVO.getCcRolesCSV());
				LOGGER.debug(">> Mail getCcRolesCSV added >>>  :"
						+ ccRoleUsers.size() + "--ccRoleUsers--" + ccRoleUsers);
				HashSet<String> skipUsersFromMail = mailingOptionsVO
						.getSkipUsersFromMail();
				if (skipUsersFromMail != null && !skipUsersFromMail.isEmpty()) {
					Iterator iterator = ccRoleUsers.iterator();
					AppUser appUser = null;
					while (iterator.hasNext()) {
						appUser = (AppUser) iterator.next();
						if (!skipUsersFromMail.contains(appUser.getUserId())) {
							ccList.add(appUser);
						}
					}
				} else {
					ccList.addAll(ccRoleUsers);
				}
			}
			LOGGER.debug(">> toList >>>  :" + toList.size() + "--ccList--"
					+ ccList);
			// The job is built only when at least one of the lists is non-empty. Even then, the
			// save further down still depends on the resulting CSVs.
			if ((!toList.isEmpty()) || (!ccList.isEmpty())) {
				// The row is saved with record state "P" under the mail batch program id, and
				// param1 fixed to "RouteMailBatch". Later steps fill param2 to param8 and param12
				// positionally, so the consumer of this queue reads recipients and texts by
				// parameter position.
				Batchjobqueue batchMail = new BatchjobqueueImpl();
				batchMail.setRecstate("P");
				batchMail.setProgramId(Constants.MAIL_BATCH_PROGRAM_ID);
				batchMail.setParam1("RouteMailBatch");
				String toListString = null;
				LOGGER.debug(">>TO List:" + toList.size());
				// Artifact mails use formEmailIdCSV, which ignores each user's disable-mails flag.
				// Other mails use EmailIdCSVByDisableMailsFlag, which leaves out users whose
				// profile flag is "Y". Both receive a LinkedHashSet copy, so repeated users are
				// passed only once.
				if (mailingOptionsVO.IsArtifact())
					toListString = formEmailIdCSV(new ArrayList(
							new LinkedHashSet(toList)));
				else
					toListString = EmailIdCSVByDisableMailsFlag(new ArrayList(
							new LinkedHashSet(toList)));
				batchMail.setParam2(toListString);

				String ccListString = null;
				LOGGER.debug(">>CC List:" + ccList.size());

				// Users already on the to list are removed from cc after the to CSV has been
				// built, so someone reached both ways is mailed only as a to recipient. When
				// either list is empty, nothing is removed.
				if (!toList.isEmpty() && !ccList.isEmpty()) {
					ccList.removeAll(toList);
				}
				LOGGER.debug(">>TO ccList.size():" + ccList.size());

				if (mailingOptionsVO.IsArtifact()) {
					LOGGER.debug(">>CC List with duplicates removed:"
							+ ccList.size());
					ccListString = formEmailIdCSV(new ArrayList(
							new LinkedHashSet(ccList)));
				} else {
					LOGGER.debug(">>TO ccListString:" + ccListString);
					ccListString = EmailIdCSVByDisableMailsFlag(new ArrayList(
							new LinkedHashSet(ccList)));
				}
				// param3 is set only for a non-empty cc CSV. With no cc recipients, the column
				// stays unset rather than holding an empty string.
				if (ccListString != null && !ccListString.equalsIgnoreCase("")) {
					batchMail.setParam3(ccListString);
				}
				String subject = mailingOptionsVO.getSubject();
				// Templating runs only when the subject is non-blank and contains "$". The pattern
				// "[$][a-zA-Z0-9]+" picks tokens such as $ProjectName, which formTemplateMessage
				// replaces with attMap values.
				if (subject != null && !"".equalsIgnoreCase(subject.trim())
						&& subject.contains("$")) {
					subject = formTemplateMessage(subject, attMap,
							"[$][a-zA-Z0-9]+");
				}
				String message = mailingOptionsVO.getMsgBody();
				LOGGER.debug(">>>>before bodyMessage<<<<<" + message);
				if (message != null && !"".equalsIgnoreCase(message.trim())
						&& message.contains("$")) {
					message = formTemplateMessage(message, attMap,
							"[$][a-zA-Z0-9]+");
				}
				LOGGER.debug(">>>>after bodyMessage<<<<<" + message);

				// Line breaks become HTML <BR> unless the VO asks to keep them.
				// handleMailEntityDetails always sets donotReplaceNewLine to true, so artifact
				// mails keep their raw newlines.
				if (message != null && message.contains("\n")
						&& !mailingOptionsVO.isDonotReplaceNewLine()) {
					LOGGER.debug("message has new line charcter, replacing them with <BR>");
					message = message.replace("\n", "<BR>");
					LOGGER.debug(">>>>after replacing new line charcter in message<<<<<"
							+ message);
				}

				String salutation = mailingOptionsVO.getSalutation();
				if (salutation != null
						&& !"".equalsIgnoreCase(salutation.trim())
						&& salutation.contains("$")) {
					salutation = formTemplateMessage(salutation, attMap,
							"[$][a-zA-Z0-9]+");
				}
				// Positional layout of the mail job: param4 salutation, param5 signature, param6
				// subject, param7 body, param8 creation time, param12 attachment file names. The
				// signature is copied as given, with no placeholder substitution.
				batchMail.setParam6(subject);
				batchMail.setParam4(salutation);

				batchMail.setParam7(message);
				batchMail.setParam5(mailingOptionsVO.getSignature());

				// Timestamp.toString gives the JDBC escape form yyyy-mm-dd hh:mm:ss.fffffffff, so
				// param8 holds text, not a date column value.
				batchMail.setParam8(new Timestamp(new Date()
						.getTime()).toString());
				if (mailingOptionsVO.getAttachementFileNamesCsv() != null)
					batchMail.setParam12(mailingOptionsVO
							.getAttachementFileNamesCsv());

				LOGGER.debug("toListString::" + toListString + ":ccListString:"
						+ ccListString + ":toList:" + toList + ":ccList:"
						+ ccList);
				// Users can be present while their CSV still comes out empty, for example when
				// every to user has mails disabled and no mail id survives. The row is persisted
				// only if the to CSV or the cc CSV has content.
				if (((toListString != null) && (!toListString.equals("")))
						|| ((ccListString != null) && (!ccListString
								.equals("")))) {
					session.save(batchMail);
					LOGGER.debug("saved");
				}
			}
		} catch (Throwable th) {
			// Every failure, including errors from the user factories or from templating, is
			// logged and rethrown wrapped in StestSystemException, so callers see a single
			// unchecked type.
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleSaveInMailBatchjobqueue");
		}
	}

	/**
	 * This utility method is to form IDcsv from a user collection, skipping
	 * users whose profile disables mails. It is used whenever mailing
	 * functionality is required as a result of some business action
	 * 
	 * @param list
	 * @return
	 */
	public String EmailIdCSVByDisableMailsFlag(Collection list) {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleEmailIdCSVByDisableMailsFlag");

		// Grows by whole-string replacement: each accepted address is added through appendId,
		// which returns a new CSV string ending in a comma.
		StringBuffer mailIdCSV = new StringBuffer("");
		if (list != null && !list.isEmpty()) {
			LOGGER.debug(">> list :" + list);
			AppUser appuser = null;

			// Per user: a user without a profile is included whenever a non-blank encrypted mail
			// id exists. A user with a profile is included only if the disable-mails flag is not
			// "Y". Null entries are skipped.
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				appuser = (AppUser) iterator.next();
				if (appuser != null) {
					LOGGER.debug(">> appuser :" + appuser.getUserId());
					if (appuser.getUserProfile() != null) {
						LOGGER.debug(">> mailFlag in EmailIdCSVByDisableMailsFlag  :"
								+ appuser.getUserProfile()
										.getDisableMailsFlag());
						if ((!"Y".equals(appuser.getUserProfile()
								.getDisableMailsFlag()))
								&& (appuser.getEmailId() != null)
								&& (appuser.getEmailId().trim().length() > 0)) {
							LOGGER.debug(">> UserId:" + appuser.getUserId()
									+ "---MailId:" + appuser.getEmailId());
							try {
								// Stored mail ids are encrypted and are decrypted with
								// PasswordService before being listed. If decryption fails, only
								// that user is dropped, and the loop continues after logging.
								String decryptedEmailId = PasswordService
										.decrypt(appuser.getEmailId());
								mailIdCSV = new StringBuffer(appendId(
										decryptedEmailId, mailIdCSV.toString()));

							} catch (Throwable th) {
								LOGGER.printStackTrace(th);
							}
						}
					} else {
						if (appuser.getEmailId() != null
								&& appuser.getEmailId().trim().length() > 0) {
							LOGGER.debug(">> UserId:" + appuser.getUserId()
									+ "---MailId:" + appuser.getEmailId());
							try {
								String decryptedEmailId = PasswordService
										.decrypt(appuser.getEmailId());
								mailIdCSV = new StringBuffer(appendId(
										decryptedEmailId, mailIdCSV.toString()));

							} catch (Throwable th) {
								LOGGER.printStackTrace(th);
							}
						}

					}

				}
			}
			LOGGER.debug(">>mailIdCSV:" + mailIdCSV);

		}

		// Remove Duplicate ids
		String mailidCSVwithDuplicate = mailIdCSV.toString();

		List<String> csvList = new ArrayList<String>();
		csvList = new ArrayList<>(Arrays.asList(mailidCSVwithDuplicate
				.split(",")));
		LOGGER.debug("csvList---" + csvList);
		HashSet h = new HashSet(csvList);

		csvList.clear();
		csvList.addAll(h);

		StringBuilder sb = new StringBuilder();
		for (String str : csvList) {
			if (sb.length() != 0) {
				sb.append(",");
			}
			sb.append(str);
		}
		LOGGER.debug("sb.toString()---" + sb.toString());

		StestLogger.endMethodInstrument("SharedService", "formEmailIdCSV");

		return mailIdCSV.toString();

	}

	/**
	 * Returns the decrypted mail id of the given user, or an empty string
	 * when the user's profile disables mails or no mail id is set.
	 * 
	 * @param toUser
	 * @return
	 */
	public String EmailIdByDisableMailsFlag(AppUser toUser) {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleEmailIdCSVByDisableMailsFlag");

		// Starts as "" so that every path that finds no usable address returns an empty string
		// rather than null.
		String mailId = new String("");
		if (toUser != null) {
			// When the user has a profile, a "Y" disable-mails flag yields "". Otherwise the
			// decrypted address is used only if it is non-blank after trimming.
			if (toUser.getUserProfile() != null) {
				if (!"Y".equals(toUser.getUserProfile().getDisableMailsFlag())) {
					LOGGER.debug(">> mailFlag in EmailIdByDisableMailsFlag :"
							+ toUser.getUserProfile().getDisableMailsFlag());
					if (toUser.getEmailId() != null
							&& toUser.getEmailId().trim().length() > 0) {
						try {
							String decryptedEmailId = PasswordService
									.decrypt(toUser.getEmailId());
							if (decryptedEmailId != null
									&& decryptedEmailId.trim().length() > 0) {
								LOGGER.debug(">> UserId in EmailIdByDisableMailsFlag:"
										+ toUser.getUserId()
										+ "---MailId:"
										+ decryptedEmailId);
								mailId = decryptedEmailId.toString();
							}

						} catch (Throwable th) {
							LOGGER.printStackTrace(th);
						}
					}
				}
			} else {
				// Without a profile, the decrypted value is taken as is; the blank check applies
				// only to the encrypted form here.
				if (toUser.getEmailId() != null
						&& toUser.getEmailId().trim().length() > 0) {
					LOGGER.debug(">> UserId in EmailIdByDisableMailsFlag:"
							+ toUser.getUserId() + "---MailId:"
							+ toUser.getEmailId());
					try {
						String decryptedEmailId = PasswordService
								.decrypt(toUser.getEmailId());
						mailId = decryptedEmailId.toString();

					} catch (Throwable th) {
						LOGGER.printStackTrace(th);
					}
				}

			}

		}

		return mailId;

	}

	/**
	 * This utility method is to form IDcsv from a user collection. It is used
	 * whenever mailing functionality is required as a result of some business
	 * action
	 * 
	 * @param list
	 * @return
	 */
	private String formEmailIdCSV(Collection list) {
		// Unlike EmailIdCSVByDisableMailsFlag, this version never looks at the user profile: every
		// non-null user with a non-blank encrypted mail id is decrypted and appended.
		// handleSaveInMailBatchjobqueue uses it for artifact mails.
		StestLogger.startMethodInstrument("SharedService", "formEmailIdCSV");

		StringBuffer mailIdCSV = new StringBuffer("");
		if (list != null && !list.isEmpty()) {
			AppUser appuser = null;
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				appuser = (AppUser) iterator.next();
				if ((appuser != null) && (appuser.getEmailId() != null)
						&& (appuser.getEmailId().trim().length() > 0)) {
					LOGGER.debug(">> UserId:" + appuser.getUserId()
							+ "---MailId:" + appuser.getEmailId());
					// A failed decryption drops only that user's address; the remaining users are
					// still processed.
					try {
						String decryptedEmailId = PasswordService
								.decrypt(appuser.getEmailId());
						mailIdCSV = new StringBuffer(appendId(decryptedEmailId,
								mailIdCSV.toString()));

					} catch (Throwable th) {
						LOGGER.printStackTrace(th);
					}
				}
			}
			LOGGER.debug(">>mailIdCSV:" + mailIdCSV);

		}

		// Remove Duplicate ids

		String mailidCSVwithDuplicate = mailIdCSV.toString();

		List<String> csvList = new ArrayList<String>();
		csvList = new ArrayList<>(Arrays.asList(mailidCSVwithDuplicate
				.split(",")));
		LOGGER.debug("csvList---" + csvList);
		HashSet h = new HashSet(csvList);

		csvList.clear();
		csvList.addAll(h);

		StringBuilder sb = new StringBuilder();
		for (String str : csvList) {
			if (sb.length() != 0) {
				sb.append(",");
			}
			sb.append(str);
		}
		LOGGER.debug("sb.toString()---" + sb.toString());

		StestLogger.endMethodInstrument("SharedService", "formEmailIdCSV");
		return mailIdCSV.toString();
	}

	/**
	 * Appends the id, followed by a comma, to the CSV unless it is already
	 * listed there.
	 * 
	 * @param currentId
	 * @param idCSV
	 * @return
	 */
	private String appendId(String currentId, String idCSV) {
		// The id is appended with a trailing comma unless the CSV is blank or already contains
		// ",id,". Example: idCSV "a,b," and currentId "b" contain ",b,", so the result stays
		// "a,b,". idCSV "" and currentId "a" give "a,". The check needs a comma on both sides of
		// the id.
		StringBuffer returnCSV = new StringBuffer(idCSV);
		if (returnCSV != null) {
			if (("".equals(returnCSV.toString().trim()))
					|| (returnCSV.toString().indexOf("," + currentId + ",") == -1)) {
				returnCSV.append(currentId + ",");
			}

			return returnCSV.toString();
		}
		return null;
	}

	/**
	 * Checks whether the given user has already bookmarked the entity; returns an
	 * empty BookmarksVO when no bookmark exists.
	 */
	public BookmarksVO handleCheckBookmarkExists(Session session, Long userId, String entityIdStr,
			Long projectId, String entityType) {
		// Resolves the entity's primary key from its visible id and a type string, then looks up
		// that user's bookmark. The result is always a non-null BookmarksVO; its id is null when
		// no bookmark exists, and handleAddBookmark relies on that to skip duplicates.
		StestLogger.startMethodInstrument("SharedServiceBeanImpl", "handleCheckBookmarkExists");
		try {
			BookmarksVO bookmarksVO = new BookmarksVO();

			LOGGER.debug("Entity: " + entityIdStr);
			LOGGER.debug(" User: " + userId);
			Long entityId = null;

			// Each type string selects a factory lookup by visible id within the project. A
			// portfolio backlog is looked up by id string alone, without the project. "REP" is not
			// looked up: its id string must itself be a number.
			if ("ENTITY_TYPE_REQUIREMENT".equals(entityType)) {
				Requirement req = RequirementFactory.findByReqIdAndProjectId(session, entityIdStr, projectId);
				entityId = req.getId();
			} else if ("ENTITY_TYPE_TESTCASE".equals(entityType)) {
				TestCase tcase = TestCaseFactory.findByCaseIdAndProjectId(session, entityIdStr, projectId);
				entityId = tcase.getId();
			} else if ("ENTITY_TYPE_DEFECT".equals(entityType)) {
				Defect defect = DefectFactory.findByDefId(session, entityIdStr, projectId);
				entityId = defect.getId();
			} else if ("REP".equals(entityType)) {
				// Report bookmarks store the report's numeric id directly; a non-numeric string
				// throws NumberFormatException, which is wrapped below.
				entityId = new Long(entityIdStr);
			} else if ("ENTITY_TYPE_DOCUMENT".equals(entityType)) {
				Document document = DocumentFactory.findByDocIdAndProjectId(session, entityIdStr, projectId);
				entityId = document.getId();
			} else if ("ENTITY_TYPE_BACKLOG".equals(entityType)) {
				Backlog backlog = BacklogFactory.findByBacklogId(session, entityIdStr, projectId);
				entityId = backlog.getId();
			}else if("PORTFOLIO-BLOG-ENTITY-TYPE-".equals(entityType)){
				PortfolioBacklog portfolioBacklog=PortfolioBacklogFactory.findByPortfolioBacklogIdStr(session, entityIdStr);
				entityId=portfolioBacklog.getId();
			}

			// With an unrecognised type string, entityId stays null and the lookup runs with a
			// null entity id.
			Bookmarks bookmarks = BookmarksFactory.getByEntityIdAndUser(session, entityId, userId);

			// Only the id, the creator (reduced to an AppUserVO holding just the primary key), the
			// entity id and the entity type are copied.
			if (bookmarks != null) {
				LOGGER.debug("Bookmark Entity: " + bookmarks);
				LOGGER.debug(" setting the  values to  bookmarksVO  ");
				bookmarksVO.setId(bookmarks.getId());
				AppUserVO appUserVO = new AppUserVO();
				appUserVO.setId(bookmarks.getCreatedBy().getId());
				bookmarksVO.setCreatedBy(appUserVO);
				bookmarksVO.setEntityId(bookmarks.getEntityId());
				bookmarksVO.setEntityType(bookmarks.getEntityType());

			}
			 
			 
			return bookmarksVO;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
		} finally {
			StestLogger.endMethodInstrument("SharedServiceBeanImpl", "handleCheckBookmarkExists");
		}
	}

	/**
	 * Adds bookmarks for the entities in the given BookmarksVO and records a
	 * favourite activity for each non-report bookmark.
	 */
	protected void handleAddBookmark(Session session, BookmarksVO bookmarksVO) {
		// Adds one bookmark per element of the parallel arrays entityIdArr and entityTypeArr for
		// bookmarksVO's creator. Existing bookmarks are skipped, and for every new bookmark except
		// reports a "favourite" activity is saved through CollaborationServiceBeanImpl.
		StestLogger.startMethodInstrument("SharedServiceBeanImpl", "handleAddBookmark");
		try {
			String[] entityIdArr = bookmarksVO.getEntityIdArr();
			Long[] entityTypeArr = bookmarksVO.getEntityTypeArr();
			// entityId, blogId and programId are declared outside the loop, so a value set for one
			// element is still present for the next element unless that element overwrites it.
			Long entityId=null;
			Long projectId=bookmarksVO.getProjectId();
			Project project = ProjectFactory.findByPrimaryKey(session,projectId);
			// The project is loaded once. Its portfolio flag changes how backlog ids (code 6) are
			// read for every element.
			boolean  isPortfolioProject=project.getPortfolioProject();
			String blogId =null;
			Long programId=null;
			
			// The loop runs over entityIdArr; entityTypeArr must have at least as many entries,
			// each being one of the codes 1 to 7.
			for (int i = 0; i < entityIdArr.length; i++) {
				Bookmarks bookmarks=new BookmarksImpl();
				  // Type codes: 1 requirement, 2 test case, 3 defect, 4 report ("REP", numeric id
				  // used directly), 5 document, 6 backlog, 7 portfolio backlog. The same mapping
				  // is used by handleFetchBookmarkDetails and handleRemoveBookmark.
				  if(entityTypeArr[i].longValue()==1L){
					 bookmarks.setEntityType("ENTITY_TYPE_REQUIREMENT");
					 Requirement req = RequirementFactory.findByReqIdAndProjectId(session, entityIdArr[i], projectId);
					 entityId = req.getId();
				 } else if(entityTypeArr[i].longValue()==2L){
					 bookmarks.setEntityType("ENTITY_TYPE_TESTCASE");
					 TestCase tcase = TestCaseFactory.findByCaseIdAndProjectId(session, entityIdArr[i], projectId);
					 entityId = tcase.getId();
				 } else if(entityTypeArr[i].longValue()==3L){
					 bookmarks.setEntityType("ENTITY_TYPE_DEFECT");
					 Defect defect = DefectFactory.findByDefId(session, entityIdArr[i], projectId);
					 entityId = defect.getId();
				 }else if(entityTypeArr[i].longValue()==4L){
					 bookmarks.setEntityType("REP");
					 entityId = new Long(entityIdArr[i]);
				 }else if(entityTypeArr[i].longValue()==5L){
					 bookmarks.setEntityType("ENTITY_TYPE_DOCUMENT");
					 Document document = DocumentFactory.findByDocIdAndProjectId(session, entityIdArr[i], projectId);
					 entityId = document.getId();
				 }
				 else if(entityTypeArr[i].longValue()==6L){
					 bookmarks.setEntityType("ENTITY_TYPE_BACKLOG");
					if(isPortfolioProject){
						  // in a portfolio project the id is "<backlogId>:<programId>"
						  String temp=entityIdArr[i];
						  LOGGER.debug("entityIdArr[i] : "+entityIdArr[i]);
						  // In a portfolio project a backlog id arrives as
						  // "<backlogId>:<programId>". For example, "B-7:42" gives blogId "B-7"
						  // and programId 42, and the backlog is then searched in program 42
						  // instead of the current project. An id without a colon has no second
						  // part and fails with an index error, which is wrapped below.
						  String[] tempList=temp.split(":");
						  if(tempList!=null && tempList.length>0){
							  blogId=tempList[0].toString();
							  programId = tempList[1]!=null?new Long(tempList[1].toString()):null;
							  LOGGER.debug("progrramID : "+programId);
						  }
					}
					    LOGGER.debug("progrramID : "+programId);
					    Backlog backlog = BacklogFactory.findByBacklogId(session,isPortfolioProject?blogId:entityIdArr[i], isPortfolioProject?programId:projectId);
					    entityId = backlog.getId();
				 }
				 else if(entityTypeArr[i].longValue()==7L){
					 bookmarks.setEntityType("PORTFOLIO-BLOG-ENTITY-TYPE-");
					 PortfolioBacklog portfolioBacklog=PortfolioBacklogFactory.findByPortfolioBacklogIdStr(session, entityIdArr[i]);
					 entityId=portfolioBacklog.getId();
				 }
				 
				 // The existence check repeats the lookup by type string, so a portfolio backlog
				 // must again be passed as blogId plus programId rather than as the combined
				 // "B-7:42" string.
				 boolean isBacklogAtPortfolio=isPortfolioProject && "ENTITY_TYPE_BACKLOG".equalsIgnoreCase(bookmarks.getEntityType());
				 BookmarksVO existingBookmark = handleCheckBookmarkExists(session, bookmarksVO.getCreatedBy().getId(),isBacklogAtPortfolio?blogId:entityIdArr[i], isBacklogAtPortfolio?programId:projectId, bookmarks.getEntityType());
				 if(existingBookmark != null && existingBookmark.getId()!=null) {
					 LOGGER.debug("Bookmark already exists");
				 } else {
					 LOGGER.debug(entityIdArr[i]);
					 bookmarks.setEntityId(entityId);
					 String entityTypeSetForBookmarks=bookmarks.getEntityType();
					 LOGGER.debug("entityTypeSetForBookmarks "+entityTypeSetForBookmarks);
					 // The creator is loaded as an entity so the saved bookmark references a
					 // persistent AppUser, not the VO.
					 AppUser createdByUser = AppUserFactory.findByPrimaryKey(session, bookmarksVO.getCreatedBy().getId());
					 bookmarks.setCreatedBy(createdByUser);
					 LOGGER.debug("before session saving in for loop");
					 session.save(bookmarks);
					 LOGGER.debug("after session saving in for loop");
					 
					    // Reports get no activity entry. For the other types, the activity code
					    // and key1 (a lower-cased type name) depend on the bookmark's type string.
					    if (!entityTypeSetForBookmarks.equals("REP")) {
					    ActivityDetailVO activityDetailVO = new ActivityDetailVO();
						ActivityVO activityVO = new ActivityVO();
						LOGGER.debug("bookmarksVO.getEntityId()"+(entityIdArr[i]));
						activityDetailVO.setEntityId(entityIdArr[i]);
						LOGGER.debug("bookmarksVO.getEntityType()"+bookmarksVO.getEntityType());
						if(entityTypeSetForBookmarks.equals("ENTITY_TYPE_DEFECT")){
							activityVO.setCode("DEF_ACT_FAV");
						}else if(entityTypeSetForBookmarks.equals("ENTITY_TYPE_REQUIREMENT")){
							activityVO.setCode("REQ_ACT_FAV");
							// Requirements are looked up again with findByReqId to read their
							// type's display name. For example, a display name "Epic" gives key1
							// "epic".
							Requirement requirement=RequirementFactory.findByReqId(session, entityIdArr[i], projectId);
							activityDetailVO.setKey1(requirement.getRequirementType().getDisplayName().toLowerCase());
						}else if(entityTypeSetForBookmarks.equals("ENTITY_TYPE_BACKLOG")){
							 Backlog backlog = BacklogFactory.findByBacklogId(session, isPortfolioProject?blogId:entityIdArr[i], isPortfolioProject?programId:projectId);
							 activityVO.setCode("BACKLOG_ACT_FAV");
							 activityDetailVO.setKey1(backlog.getBacklogType().getDisplayName().toLowerCase());
						}else if(entityTypeSetForBookmarks.equals("PORTFOLIO-BLOG-ENTITY-TYPE-")){
							LOGGER.debug("in portfolio%%  ");
						 	 PortfolioBacklog portfolioBacklog=PortfolioBacklogFactory.findByPortfolioBacklogIdStr(session, entityIdArr[i]);
							 activityVO.setCode("BACKLOG_ACT_FAV");
							 LOGGER.debug("%%%%%%%%%   "+portfolioBacklog.getPortfolioBacklogType().getDisplayName().toLowerCase());
							 activityDetailVO.setKey1(portfolioBacklog.getPortfolioBacklogType().getDisplayName().toLowerCase());
						}else if(entityTypeSetForBookmarks.equals("ENTITY_TYPE_TESTCASE")){
							activityVO.setCode("TC_ACT_FAV");
							TestCase testCase=TestCaseFactory.findByCaseId(session, entityIdArr[i], projectId);
							String testType=testCase.getType().getDomainValue();
							// The multi-entity test type is rewritten as "multi entity test case";
							// any other type value is simply lower-cased.
							if(testType.equals("Test Case - Multi Entity")){
								activityDetailVO.setKey1("multi entity test case");
							}
							else
							{
								activityDetailVO.setKey1(testType.toLowerCase());
							}
						}else if(entityTypeSetForBookmarks.equals("ENTITY_TYPE_DOCUMENT")){
							// Documents set only the activity code and leave key1 unset.
							activityVO.setCode("DC_ACT_DOC_FAV");
						}
						activityDetailVO.setActivityVO(activityVO);
						LOGGER.debug("before active query");
						LOGGER.debug("bookmarksVO.getProjectId()"+bookmarksVO.getProjectId());
						LOGGER.debug("activityVO.getCode()"+activityVO.getCode());
						com.tcs.stest.alm.service.CollaborationServiceBeanImpl collaborationService=new com.tcs.stest.alm.service.CollaborationServiceBeanImpl();
						LOGGER.debug("calling save act");

						// The activity is saved for the bookmark's project and credited to the
						// creator's user id, inside the same session as the bookmark itself.
						collaborationService.handleSaveActivity(session, activityDetailVO,bookmarksVO.getProjectId(),bookmarks.getCreatedBy().getUserId());
					  }	
				 }
				
			}
			
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
		}
		// Placed after the try block rather than in a finally, so the end marker is written only
		// when the loop completes without throwing.
		StestLogger.endMethodInstrument("SharedServiceBeanImpl", "handleAddBookmark");
	}
	
	/**
	 * Fetch a Bookmark details from the datatbase and return in the form of BookmarksVO
	 */	
	protected BookmarksVO handleFetchBookmarkDetails(Session session, Long userId, String entityIdStr, Long projectId, Long entityTypeId) throws ReportConfigurationException {		
		// Uses the numeric type code (1 to 7, as in handleAddBookmark) instead of a type string.
		// Portfolio-project backlog ids are not split on a colon here, so code 6 expects a plain
		// backlog id in projectId.
		StestLogger.startMethodInstrument("SharedServiceBeanImpl", "handleFetchBookmarkDetails");
		try {
			BookmarksVO bookmarksVO = new BookmarksVO();
			
			Bookmarks bookmarks=null;
			LOGGER.debug("Entity: " + entityIdStr);
			LOGGER.debug(" User: " + userId);
			Long entityId = null;

			
			if(entityTypeId.longValue() == 1l){
				 Requirement req = RequirementFactory.findByReqIdAndProjectId(session, entityIdStr, projectId);
				entityId = req.getId();
			} else if(entityTypeId.longValue() == 2l){
				 TestCase tcase = TestCaseFactory.findByCaseIdAndProjectId(session, entityIdStr, projectId);
				entityId = tcase.getId();
			} else if(entityTypeId.longValue() == 3l){
				 Defect defect = DefectFactory.findByDefId(session, entityIdStr, projectId);
				entityId = defect.getId();
			} else if(entityTypeId.longValue() == 4l){
				entityId = new Long(entityIdStr);
			} else if(entityTypeId.longValue() == 5l){
				 Document document = DocumentFactory.findByDocIdAndProjectId(session, entityIdStr, projectId);
			entityId = document.getId();
			} else if(entityTypeId.longValue() == 6l){
				 Backlog backlog = BacklogFactory.findByBacklogId(session, entityIdStr, projectId);
				entityId = backlog.getId();
			} else if(entityTypeId.longValue() == 7l){
				PortfolioBacklog portfolioBacklog = PortfolioBacklogFactory.findByPortfolioBacklogIdStr(session, entityIdStr);
				entityId = portfolioBacklog.getId();
			}
				
			 // If the code is outside 1 to 7, entityId stays null and the bookmark lookup receives
			 // null.
			 bookmarks = BookmarksFactory.getByEntityIdAndUser(session, entityId, userId);				
			 LOGGER.debug("Bookmark Entity: " + bookmarks);
			 // The ReportConfigurationException thrown for a missing bookmark is caught by the
			 // catch block below, so callers receive a StestSystemException instead.
			 if (bookmarks == null) {
				throw new ReportConfigurationException("Bookmark does not exixt");
			} else {
				bookmarksVO.setId(bookmarks.getId());
				AppUserVO appUserVO = new AppUserVO();
				appUserVO.setId(bookmarks.getCreatedBy().getId());
				bookmarksVO.setCreatedBy(appUserVO);
				bookmarksVO.setEntityId(bookmarks.getEntityId());
				bookmarksVO.setEntityType(bookmarks.getEntityType());
			}
				
			return bookmarksVO;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
		} finally {
			StestLogger.endMethodInstrument("SharedServiceBeanImpl", "handleFetchBookmarkDetails");
		}
	}

	/**
	 * Remove bookmarks for the user and based on the entity
	 */
	@Override
	protected void handleRemoveBookmark(Session session,
			BookmarksVO bookmarksVO) {
		LOGGER.startMethodInstrument("SharedServiceBeanImpl",
				"handleRemoveBookmark");
		try {

			// Removes, for each element of the parallel arrays, the creator's bookmark on that
			// entity. Ids and codes follow the same rules as handleAddBookmark, including the
			// "<backlogId>:<programId>" form for backlogs in portfolio projects.
			String[] entityIdArr = bookmarksVO.getEntityIdArr();
			Long[] entityTypeArr = bookmarksVO.getEntityTypeArr();
			Long projectId = bookmarksVO.getProjectId();
			Long entityId = null;

			Project project = ProjectFactory.findByPrimaryKey(session,
					projectId);
			boolean isPortfolioProject = project.getPortfolioProject();
			String blogId = null;
			Long programId = null;

			for (int i = 0; i < entityIdArr.length; i++) {
				LOGGER.debug("FOr Loop iteration " + i);
				if (entityTypeArr[i].longValue() == 1L) {
					Requirement req = RequirementFactory
							.findByReqIdAndProjectId(session, entityIdArr[i],
									projectId);
					entityId = req.getId();

				} else if (entityTypeArr[i].longValue() == 2L) {
					TestCase tcase = TestCaseFactory.findByCaseIdAndProjectId(
							session, entityIdArr[i], projectId);
					entityId = tcase.getId();

				} else if (entityTypeArr[i].longValue() == 3L) {
					Defect defect = DefectFactory.findByDefId(session,
							entityIdArr[i], projectId);
					entityId = defect.getId();

				} else if (entityTypeArr[i].longValue() == 4L) {
					entityId = new Long(entityIdArr[i]);

				}

				else if (entityTypeArr[i].longValue() == 5L) {
					Document document = DocumentFactory
							.findByDocIdAndProjectId(session, entityIdArr[i],
									projectId);
					entityId = document.getId();
				}

				else if (entityTypeArr[i].longValue() == 6L) {

					// Portfolio backlog ids are split on ":" exactly as when adding, so adding and
					// removing resolve the same primary key.
					if (isPortfolioProject) {
						String temp = entityIdArr[i];
						LOGGER.debug("entityIdArr[i] : " + entityIdArr[i]);
						String tempList[] = temp.split(":");

						if (tempList != null && tempList.length > 0) {
							blogId = tempList[0].toString();
							programId = tempList[1] != null
									? (new Long(tempList[1].toString()))
									: null;
							LOGGER.debug("progrramID : " + programId);
						}
					}

					LOGGER.debug("progrramID : " + programId);

					Backlog backlog = BacklogFactory.findByBacklogId(
							session,
							isPortfolioProject ? blogId : entityIdArr[i],
							isPortfolioProject ? programId : projectId);
					entityId = backlog.getId();
				}

				else if (entityTypeArr[i]
						.longValue() == 7L) {
					PortfolioBacklog portfolioBacklog = PortfolioBacklogFactory
							.findByPortfolioBacklogIdStr(session,
									entityIdArr[i]);
					entityId = portfolioBacklog.getId();
				}

				// The lookup is per creator, so only that user's bookmark on the entity is
				// affected.
				Bookmarks bookmarks = BookmarksFactory.getByEntityIdAndUser(
						session, entityId,
						bookmarksVO.getCreatedBy().getId());

				// Each deletion is flushed at once. A missing bookmark is only logged, and the
				// loop moves on.
				if (bookmarks != null) {
					session.delete(bookmarks);
					session.flush();
				} else {
					LOGGER.debug("Bookmark does not exists");
				}

			}
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
		} finally {
			LOGGER.endMethodInstrument("SharedServiceBeanImpl",
					"handleRemoveBookmark");
		}

	}


	/**
	 * Stores an e-signature for eSignDetailsVO's entity reference as the SHA-256 hex digest (64
	 * lowercase hex characters) of its data string. Only one record is kept per entity reference:
	 * an existing record is updated with the new signer, time and digest. The entity type domain
	 * value is set only when a new record is created. The returned status is always successful,
	 * and exceptions propagate unwrapped.
	 */
	public ALMStatusVO signData(Session session,
			ESignDetailsVO eSignDetailsVO) {

		LOGGER.startMethodInstrument("SharedServiceBeanImpl", "eSignatureUtil");

		ESignatureDetails eSignDetails = new ESignatureDetailsImpl();
		ALMStatusVO statVO = new ALMStatusVO();

		// Only the digest is stored, never the data itself. handleVerifyEsign later rebuilds the
		// data string and compares digests, so both sides must produce byte-identical strings.
		String encryptedData = DigestUtils
				.sha256Hex(eSignDetailsVO.getDataString());
		Long entityRefId = eSignDetailsVO.getEntityReference();
		String domainId = eSignDetailsVO.getDomainId();
		String userId = eSignDetailsVO.getAppUserId();

		ESignatureDetails eSignEntity = ESignatureDetailsFactory
				.findByEntityRef(session, entityRefId);
		DomainValues dv = DomainValuesFactory.findByDomainId(session, domainId);
		AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session,
				userId);

		// Updating instead of inserting means the previous signer and timestamp for this reference
		// are overwritten.
		if (eSignEntity != null) {
			eSignEntity.setSignedBy(appUser);
			eSignEntity.setSignedOn(new Timestamp(System.currentTimeMillis()));
			eSignEntity.setSignedData(encryptedData);

			session.update(eSignEntity);
		} else {
			eSignDetails.setEntityReference(entityRefId);
			eSignDetails.setEntityType(dv);
			eSignDetails.setSignedBy(appUser);
			eSignDetails
					.setSignedOn(new Timestamp(System.currentTimeMillis()));
			eSignDetails.setSignedData(encryptedData);

			session.save(eSignDetails);
		}

		statVO.setSuccessful(true);

		LOGGER.endMethodInstrument("SharedServiceBeanImpl", "eSignatureUtil");

		return statVO;
	}

	/**
	 * Checks the credentials offered for an e-signature and raises through
	 * ReqAndTestCaseServiceUtilities.throwStestException with code "401" on a mismatch. The
	 * offered user id must match the logged-in userId, ignoring case. Without LDAP, the decrypted
	 * stored password must equal the offered one. With LDAP, the password is checked through
	 * LoginServiceBeanImpl.handleCheckLDAP.
	 */
	public void validateEsign(Session session, AppUserVO appUserVO,
			String userId) throws StestException, Exception {

		LOGGER.startMethodInstrument("SharedServiceBeanImpl", "validateEsign");
		LOGGER.debug("appUserVO" + appUserVO);

		LoginServiceBeanImpl loginService = new LoginServiceBeanImpl();
		com.tcs.stest.base.service.LoginServiceBeanImpl baseLoginService = new com.tcs.stest.base.service.LoginServiceBeanImpl();
		Boolean ldapAuthenticationEnabled = baseLoginService
				.isLdapAuthenticationEnabled(session);
		LOGGER.debug("ldapAuthenticationEnabled" + ldapAuthenticationEnabled);
		String ldapMsg = null;
		// The user entity is loaded before the try block. Its stored password and LDAP value are
		// needed by the checks below.
		AppUser appUserEntity = AppUserFactory
				.findByUserId(session, appUserVO.getUserId());

		try {

			// The checks form one else-if chain, so only the first failing condition is reported.
			// A user-id mismatch is reported before any password or LDAP check runs.
			if (!appUserVO.getUserId().equalsIgnoreCase(userId)) {
				LOGGER.debug(appUserVO.getUserId());
				LOGGER.debug(userId);

				ReqAndTestCaseServiceUtilities.throwStestException(
						ALMApplicationProperties.ESIGNATURE_WITH_INVALID_CREDENTIALS,
						"401");
			} else if (!ldapAuthenticationEnabled
					&& !PasswordService.decrypt(appUserEntity.getPassword())
							.equals(appUserVO.getPassword())) {
				ReqAndTestCaseServiceUtilities.throwStestException(
						ALMApplicationProperties.ESIGNATURE_WITH_INVALID_CREDENTIALS,
						"401");
			}

			else if (ldapAuthenticationEnabled) {
				// Non-admin users must have an LDAP user value configured, otherwise the key
				// "LDAPIdnotConfigured" is reported. Admin users go straight to the LDAP check
				// without that precondition.
				if (!appUserEntity.getAdminFlag().equals("Y")) {
					if (appUserEntity.getLdapUserValue() == null
							|| appUserEntity.getLdapUserValue().isEmpty()) {
						LOGGER.debug("Ldap Id not Configured");
						ReqAndTestCaseServiceUtilities
								.throwStestException("LDAPIdnotConfigured",
										"401");
					}
					// handleCheckLDAP returns a message string; a null result counts as success,
					// and any non-null result is itself passed on as the error key.
					ldapMsg = loginService.handleCheckLDAP(session,
							appUserVO.getPassword(),
							appUserEntity.getLdapUserValue());
					LOGGER.debug(ldapMsg);
					if (ldapMsg != null) {
						ReqAndTestCaseServiceUtilities.throwStestException(ldapMsg,
								"401");
					}
				} else {
					ldapMsg = loginService.handleCheckLDAP(session,
							appUserVO.getPassword(),
							appUserEntity.getLdapUserValue());
					LOGGER.debug(ldapMsg);
					if (ldapMsg != null) {
						ReqAndTestCaseServiceUtilities.throwStestException(ldapMsg,
								"401");
					}
				}
			}

		} finally {
			LOGGER.endMethodInstrument("SharedServiceBeanImpl",
					"validateEsign");
		}

	}

	/**
	 * Replaces every regex-matched token in message with its value from hashValues, with a missing
	 * value becoming "". The matcher runs over the original string, while replacements are applied
	 * to the growing copy. Example: "Hi $Username, see $ProjectName" with {$Username: "Ann",
	 * $ProjectName: "P1"} gives "Hi Ann, see P1".
	 */
	private String formTemplateMessage(String message, Map hashValues,
			String regex) {

		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(message);
		while (m.find()) {
			// The token is the whole match including the "$", so map keys must also start with
			// "$", as the keys built in getAttMapForMail do.
			String pattern = m.group() != null ? m.group().trim() : m.group();
			LOGGER.debug("hashValues.get(pattern)>>:" + hashValues.get(pattern));
			String value = (String) hashValues.get(pattern);
			LOGGER.debug(pattern + ">>:" + value);
			// Unknown tokens are removed: "$Foo" with no map entry is replaced by "".
			if (value == null)
				value = "";
			// The leading backslash escapes "$" for the regex. The lookahead (?![a-zA-Z0-9]) keeps
			// "$User" from matching inside "$UserId". quoteReplacement stops "$" or "\" inside a
			// value from being read as group references by replaceAll.
			message = message.replaceAll("\\" + pattern + "(?![a-zA-Z0-9])",
					Matcher.quoteReplacement(value));
		}

		return message;

	}

	@Override
	protected String handleMailEntityDetails(Session session,
			MailingOptionsVO mailingOptionsVO) {
		// Turns an artifact mail request into a queued mail job. Primary-key CSVs for to and cc
		// users are converted to user-id CSVs, the sender and project are loaded for the
		// placeholder map, and the request is passed to handleSaveInMailBatchjobqueue as an
		// artifact mail. It always returns null; failures are wrapped in StestSystemException.
		LOGGER.debug("----inside handleMailEntityDeatails service--- ");

		LOGGER.startMethodInstrument("SharedServiceBeanImpl",
				"handleMailEntityDeatails");
		try {
			// The converted CSVs overwrite toUsersCSV and ccUsersCSV on the caller's VO. A blank
			// primary-key CSV leaves the existing user-id CSV untouched.
			if (mailingOptionsVO.getToUsersPkCSV() != null
					&& !mailingOptionsVO.getToUsersPkCSV().toString().trim()
							.isEmpty()) {

				mailingOptionsVO.setToUsersCSV(getUserIdCsvForIdCsv(session,
						(mailingOptionsVO.getToUsersPkCSV().toString())));
				LOGGER.debug("maildetails.get(2).toString()--"
						+ mailingOptionsVO.getToUsersCSV());
			}
			if (mailingOptionsVO.getCcUsersPkCSV() != null && !mailingOptionsVO
					.getCcUsersPkCSV().toString().trim().isEmpty()) {

				mailingOptionsVO.setCcUsersCSV(getUserIdCsvForIdCsv(session,
						(mailingOptionsVO.getCcUsersPkCSV().toString())));
				LOGGER.debug("maildetails.get(3).toString()--"
						+ mailingOptionsVO.getCcUsersCSV());
			}
			LOGGER.debug(
					"userSign--" + (mailingOptionsVO.getSignature() == null
							? null
							: mailingOptionsVO.getSignature().toString()));


			// The sender is found by user id (fromUserId) and supplies the $Username, $UserId and
			// $UserEmailId values. The project supplies $ProjectName, and the artifact type
			// supplies $ArtifactType.
			AppUser appuser = AppUserFactory.findByUserId(session,
					mailingOptionsVO.getFromUserId());
			Project project = com.tcs.stest.alm.entity.ProjectFactory.getProjectById(session,
					mailingOptionsVO.getProjectId());

			Map attMap = getAttMapForMail(session, appuser, project.getName(),
					mailingOptionsVO.getArtifactType());
			// These three overrides change the queuing path. Any caller signature is replaced by
			// the general signature. Artifact mode selects formEmailIdCSV, so disabled-mail users
			// are still addressed. donotReplaceNewLine keeps newlines out of the <BR> conversion.
			mailingOptionsVO.setSignature(ALMApplicationProperties.GENERAL_SIGNATURE);
			mailingOptionsVO.setIsArtifact(true);
			mailingOptionsVO.setDonotReplaceNewLine(true);
			handleSaveInMailBatchjobqueue(session, attMap, mailingOptionsVO);

			return null;

		} catch (Throwable e) {
			LOGGER.debug("inside error");

			LOGGER.debug(">EX - Exception:");
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			LOGGER.endMethodInstrument("SharedServiceBeanImpl",
					"handleMailEntityDeatails");
		}
	}

	/**
	 * Gathers the artifact details for a mail of the given type and fills in
	 * the project's user and role lists.
	 */
	@Override
	protected MailDetailsVO handleGetMasterDataForMail(Session session,
			TenantVO tenantVO, MailDetailsVO entityVo) throws StestException {
		LOGGER
				.debug("inside shared service service bean impl --handleGetUserandRolesList");
		// Dispatches on entityVo.getType() to collect the artifact data shown in a mail. Each
		// branch ends by storing one object through setEntityData; "SLA_Mail_Template" sets only
		// template texts. Afterwards every path fills the project's user and role arrays for
		// recipient pickers. A null or unknown type fills only those arrays.
		StestLogger.startMethodInstrument("SharedServiceBeanImpl",
				"handleGetUserandRolesList");
		HashMap detailsMap = new HashMap();
		MailDetailsVO mailDetailsVo = new MailDetailsVO();

		RequirementQueryVO reqQueryVO = new RequirementQueryVO();
		RequirementServiceBeanImpl reqService = null;

		TestCaseDetailsCrudVO detailsCrudVO = null;

		DocCrudVO docCrudVO = null;
		BacklogVO backlogVO = null;
		PortfolioBlogVO portfolioBlogVO = null;
		
		TestRunSearchVO texecRunSearchVO = null;
		TestRunVO testRunVO = null;
		try {
			String appUserArray[][] = null;
			String roleArray[][] = null;

			String type = entityVo.getType();
			LOGGER.debug("type --->" + type);
			if (type != null && type.equals("Req_Artifact_Mail")) {
				LOGGER.debug("gettig requirements details");
				reqService = new RequirementServiceBeanImpl();
				reqQueryVO = entityVo.getReqQueryVO();
				// The flag is set on the query VO taken from entityVo, so the caller's object is
				// changed as well.
				reqQueryVO.setReqMail(true);
				List reqDetails = reqService.getReqFullDetails(session,
						tenantVO, reqQueryVO.getReqVersionId(), reqQueryVO);
				LOGGER.debug("List reqDetails ---" + reqDetails);
				mailDetailsVo.setEntityData(reqDetails);
			} else if (type != null && type.equals("Blog_Artifact_Mail")) {
				LOGGER.debug("gettig backlog details");
				BacklogServiceBeanImpl blogService = new BacklogServiceBeanImpl();
				BacklogQueryVO blogQueryVO = new BacklogQueryVO();
				blogQueryVO = entityVo.getBlogQueryVO();
				backlogVO = blogService
						.handleGetBasicDetailsOfBacklogAndMasterData(session,
								blogQueryVO.getBlogPk(), blogQueryVO, tenantVO);
				LOGGER.debug("List backlogVO ---" + backlogVO);
				mailDetailsVo.setEntityData(backlogVO);
			} else if (type != null && type.equals("Def_Artifact_Mail")) {
				LOGGER.debug("gettig defect details");
				DefectQueryVO defectQueryVO = entityVo.getDefectQueryVO();
				DefectServiceBeanImpl defectService = new DefectServiceBeanImpl();
				HashMap defectDetailsMap = defectService
						.handleGetDefectDetailsByDefectId(session, tenantVO,
								defectQueryVO);
				// Only the "defectDetails" entry of the returned map is kept as entity data.
				mailDetailsVo.setEntityData(defectDetailsMap
						.get("defectDetails"));
			} else if (type != null && type.equals("Test_Design_Artifact_Mail")) {
				LOGGER.debug("gettig testCase details details");
				TestCaseServiceBeanImpl testService = new TestCaseServiceBeanImpl();
				// The test design branch builds one TestCaseDetailsCrudVO and attaches steps,
				// revision history, workflow history, RAFT steps, SoapUI steps, the e-sign flag
				// and the author and approver role lists. Each list is copied into an ArrayList
				// only when the service returned non-null, otherwise that field is left unset.
				detailsCrudVO = testService
						.handleGetBasicDetailsAndMasterData(
								session,
								tenantVO,
								entityVo.getTestCaseDetailsCrudVO()
										.getVersionId(), entityVo
										.getMasterDataQueryVO());

				List testCaseSteps = testService.handleGetTestStepsForMail(
						session,
						entityVo.getTestCaseDetailsCrudVO().getVersionId(),
						entityVo.getMasterDataQueryVO().getProjectId(),
						entityVo.getMasterDataQueryVO().getUserPk());

				if (testCaseSteps != null) {
					LOGGER.debug("testCaseSteps--" + testCaseSteps);
					ArrayList testStepsList = new ArrayList(testCaseSteps);
					detailsCrudVO.setTestStepsList(testStepsList);
				}

				LOGGER
						.debug("entityVo.getTestCaseDetailsCrudVO().getCaseId()--> : "
								+ entityVo.getTestCaseDetailsCrudVO()
										.getCaseId());
				LOGGER
						.debug("entityVo.getMasterDataQueryVO().getUserPk()--> : "
								+ entityVo.getMasterDataQueryVO().getUserPk());
				LOGGER
						.debug("entityVo.getMasterDataQueryVO().getProjectId()--> : "
								+ entityVo.getMasterDataQueryVO().getProjectId());

				List revisionHistory = testService
						.handleGetTestCaseVersionHistory(session, tenantVO,
								entityVo.getTestCaseDetailsCrudVO().getCaseId(),
								false,
								entityVo.getMasterDataQueryVO().getUserPk(),
								(entityVo.getMasterDataQueryVO().getProjectId()));

				if (revisionHistory != null) {
					LOGGER.debug("revisionHistory--> : " + revisionHistory);
					ArrayList revisionHistoryList = new ArrayList(
							revisionHistory);
					detailsCrudVO.setRevisionHistoryList(revisionHistoryList);
				}

				List workflowHistory = testService.handleGetWorkflowHistory(
						session, tenantVO, entityVo.getTestCaseDetailsCrudVO()
								.getCaseId(),
						entityVo.getMasterDataQueryVO().getUserPk(),
						entityVo.getMasterDataQueryVO().getProjectId());

				LOGGER.debug("workflowHistory--> : " + workflowHistory);
				if (workflowHistory != null) {
					ArrayList workflowHistoryList = new ArrayList(
							workflowHistory);
					detailsCrudVO.setWorkflowHistoryList(workflowHistoryList);
				}

				TestStepCrudVO stepCrudVO = new TestStepCrudVO();
				stepCrudVO.setVersionId(entityVo.getTestCaseDetailsCrudVO()
						.getVersionId());
				// Test step queries take the user primary key as a String here, so it is converted
				// with toString.
				stepCrudVO.setUserId(entityVo.getMasterDataQueryVO()
						.getUserPk().toString());
				stepCrudVO.setProjectId(entityVo.getMasterDataQueryVO()
						.getProjectId());

				List raftTestSteps = testService.handleGetRaftTestSteps(
						session, tenantVO, stepCrudVO);

				if (raftTestSteps != null) {
					ArrayList raftTestStepsList = new ArrayList(raftTestSteps);
					detailsCrudVO.setRaftTestStepsList(raftTestStepsList);
				}

				LOGGER
						.debug("entityVo.getMasterDataQueryVO().getProjectId()--> :"
								+ entityVo.getMasterDataQueryVO().getProjectId());
				LOGGER
						.debug("\tentityVo.getTestCaseDetailsCrudVO().getVersionId()--> :"
								+ entityVo.getTestCaseDetailsCrudVO()
										.getVersionId());

				List soapUITestSteps = testService.handleGetSoapUITestSteps(
						session, entityVo.getMasterDataQueryVO()
								.getProjectId(), entityVo
								.getTestCaseDetailsCrudVO().getVersionId());

				LOGGER.debug("soapUITestSteps--> : " + soapUITestSteps);
				if (soapUITestSteps != null) {
					ArrayList soapUITestStepsList = new ArrayList(
							soapUITestSteps);
					detailsCrudVO.setSoapUITestStepsList(soapUITestStepsList);
				}

				List eSignStatusList = TestCaseFactory.getEsignFlagForTestStatus(session, 
						entityVo.getMasterDataQueryVO().getProjectId());
				LOGGER.debug("eSignStatusList----> : " + eSignStatusList);
				Character eSignStatusListRec = null;
				boolean isEsignEnabled = false;

				// The e-sign flag becomes true as soon as any non-null entry equals
				// Constants.C_YES_FLAG. Entries are cast to Character, so the factory must return
				// Character values; an empty list leaves the flag false.
				for (int i = 0; i < eSignStatusList.size(); i++) {
					if (eSignStatusList.get(i) != null
							&& !"".equals(eSignStatusList.get(i))) {
						eSignStatusListRec = (Character) eSignStatusList.get(i);
						LOGGER.debug("eSignStatusListRec----> : "
								+ eSignStatusListRec + "isEsignEnabled ---> : "
								+ isEsignEnabled);
						if (eSignStatusListRec != null
								&& eSignStatusListRec
										.equals(Constants.C_YES_FLAG)) {
							isEsignEnabled = true;
							break;
						}
					}
				}

				LOGGER.debug("isEsignEnabled ---> : " + isEsignEnabled);
				detailsCrudVO.setEsignEnabledFlag(isEsignEnabled);

				List authorRoleList = null;
				List approverRoleList = null;
				ArrayList authorVOList = new ArrayList();
				ArrayList approverVOList = new ArrayList();
				LOGGER
						.debug("detailsCrudVO.getTestCaseCreatedBy().getId() ---> : "
								+ detailsCrudVO.getTestCaseCreatedBy().getId());
				LOGGER.debug("detailsCrudVO.getSignedById() ---> : "
						+ detailsCrudVO.getSignedById());
				// Role rows arrive as Object arrays [roleId, roleName]. The id is parsed from its
				// string form into a Long for each RoleVO.
				authorRoleList = RoleFactory.findRoleDetailsByProjectIdUserId(
						session, detailsCrudVO.getTestCaseCreatedBy().getId(),
						entityVo.getMasterDataQueryVO().getProjectId());
				LOGGER.debug("authorRoleList ---> : " + authorRoleList);

				if (authorRoleList != null && !authorRoleList.isEmpty()) {
					Iterator itr = authorRoleList.iterator();
					Object roleObj[] = null;

					while (itr.hasNext()) {
						roleObj = (Object[]) itr.next();

						RoleVO authorRoleVO = new RoleVO();
						LOGGER.debug("roleId ---> : " + roleObj[0].toString()
								+ "roleName ----> : " + roleObj[1].toString());
						authorRoleVO.setId(new Long(roleObj[0].toString()));
						authorRoleVO.setRoleName(roleObj[1].toString());

						authorVOList.add(authorRoleVO);
					}
				}
				LOGGER.debug("authorVOList ---> : " + authorVOList);
				detailsCrudVO.setAuthorRoleList(authorVOList);

				// Approver roles are looked up only when the test case has a signer; otherwise an
				// empty list is set.
				if (detailsCrudVO.getSignedById() != null) {
					approverRoleList = RoleFactory
							.findRoleDetailsByProjectIdUserId(session,
									detailsCrudVO.getSignedById(), entityVo
											.getMasterDataQueryVO()
											.getProjectId());

					if (approverRoleList != null
							&& !approverRoleList.isEmpty()) {
						LOGGER.debug("approverRoleList ---> : "
								+ approverRoleList);
						Iterator itr = approverRoleList.iterator();

						Object roleObj[] = null;

						while (itr.hasNext()) {
							roleObj = (Object[]) itr.next();

							RoleVO aapproverRoleVO = new RoleVO();

							LOGGER.debug("roleId ---> : "
									+ roleObj[0].toString() + "roleName ----> : "
									+ roleObj[1].toString());
							aapproverRoleVO.setId(new Long(roleObj[0]
									.toString()));
							aapproverRoleVO.setRoleName(roleObj[1].toString());

							approverVOList.add(aapproverRoleVO);
						}
					}
				}
				LOGGER.debug("approverVOList ---> : " + approverVOList);
				detailsCrudVO.setApproverRoleList(approverVOList);

				mailDetailsVo.setEntityData(detailsCrudVO);

			} else if (type != null && type.equals("Document_Artifact_Mail")) {
				LOGGER.debug("gettig document mailing details");
				DocumentServiceBeanImpl docService = new DocumentServiceBeanImpl();
				docCrudVO = docService.handleGetDocBasicDetailsAndMasterData(
						session, tenantVO, entityVo.getDocParamsVO());

				LOGGER.debug("DocVersionId "
						+ entityVo.getDocParamsVO().getDocVersionId());
				LOGGER.debug("entityVo.getDocParamsVO().isEmailFlag() "
						+ entityVo.getDocParamsVO().isEmailFlag());

				// Attachments are fetched twice with the same VO. The first call runs without an
				// image flag, then setImageFlag("Y") changes the same object for the screenshot
				// call, so the order of these calls matters.
				AttachmentVO attachmentVO = new AttachmentVO();
				AttachmentServiceBeanImpl attachmentService;

				attachmentVO.setEntityId(entityVo.getDocParamsVO()
						.getDocVersionId());
				attachmentVO.setEmailFlag(entityVo.getDocParamsVO()
						.isEmailFlag());
				attachmentVO.setImportObjectFlag("N");
				attachmentVO
						.setEntityType("Document");
				LOGGER.debug("attachmentVO entityType "
						+ attachmentVO.getEntityType());

				attachmentService = new AttachmentServiceBeanImpl();

				List attachmentDetails = (List) attachmentService
						.handleGetAttachments(session, tenantVO, attachmentVO);

				attachmentVO.setImageFlag("Y");

				List screenshotDetails = (List) attachmentService
						.handleGetAttachments(session, tenantVO, attachmentVO);

				docCrudVO.setAttachmentLocation(attachmentDetails);
				docCrudVO.setScreenshotLocation(screenshotDetails);

				LOGGER.debug("docCrudVO attachmentDetails"
						+ docCrudVO.getAttachmentLocation());
				LOGGER.debug("docCrudVO screenshotDetails"
						+ docCrudVO.getScreenshotLocation());

				mailDetailsVo.setEntityData(docCrudVO);
			} else if (type != null && type.equals("SLA_Mail_Template")) {
				// The SLA template fills subject, body, salutation and signature from application
				// properties and sets no entity data.
				mailDetailsVo.setMsgBody(ALMApplicationProperties.SLA_MAIL_TEMPLATE_MSG_BODY);
				mailDetailsVo.setSubject(ALMApplicationProperties.SLA_MAIL_TEMPLATE_SUBJECT);
				mailDetailsVo
						.setSignature(ALMApplicationProperties.GENERAL_SIGNATURE);
				mailDetailsVo
						.setSalutation(ALMApplicationProperties.SLA_MAIL_TEMPLATE_SALUTATION);
			} else if (type != null && type.equals("Portfolio_Blog_Artifact_Mail")) {
				LOGGER.debug("gettig Portfolio_Blog_Artifact_Mail details");
				PortfolioBlogServiceBeanImpl portfolioBlogService = new PortfolioBlogServiceBeanImpl();
				PortfolioBlogVO portfolioBlogQueryVO = new PortfolioBlogVO();
				portfolioBlogQueryVO = entityVo.getPortfolioBlogQueryVO();
				portfolioBlogVO = portfolioBlogService
						.handleGetPortfolioBlogDetails(session, tenantVO,
								portfolioBlogQueryVO.getportfolioBlogPk());

				LOGGER.debug(" portfolioBlogVO ---"
						+ portfolioBlogVO);

				// Portfolio backlog attachments use the same two-pass pattern as documents, keyed
				// by the portfolio backlog primary key and the "PORTFOLIO-BLOG-ENTITY-TYPE-"
				// entity type.
				AttachmentVO attachmentVO = new AttachmentVO();
				AttachmentServiceBeanImpl attachmentService;

				attachmentVO.setEntityId(portfolioBlogQueryVO.getportfolioBlogPk());
				attachmentVO.setEmailFlag(portfolioBlogQueryVO
						.isEmailFlag());
				attachmentVO.setImportObjectFlag("N");
				attachmentVO
						.setEntityType("PORTFOLIO-BLOG-ENTITY-TYPE-");

				attachmentService = new AttachmentServiceBeanImpl();

				List attachmentDetails = (List) attachmentService
						.handleGetAttachments(session, tenantVO, attachmentVO);

				attachmentVO.setImageFlag("Y");

				List screenshotDetails = (List) attachmentService
						.handleGetAttachments(session, tenantVO, attachmentVO);

				portfolioBlogVO.setAttachmentLocation(attachmentDetails);
				portfolioBlogVO.setScreenshotLocation(screenshotDetails);

				LOGGER.debug("portfolioBlogVO attachmentDetails"
						+ portfolioBlogVO.getAttachmentLocation());
				LOGGER.debug("portfolioBlogVO screenshotDetails"
						+ portfolioBlogVO.getScreenshotLocation());

				mailDetailsVo.setEntityData(portfolioBlogVO);
			}
			else if (type != null && type.equals("Test_Execution_Artifact_Mail")) {
				TestExecutionServiceBeanImpl testExecService = new TestExecutionServiceBeanImpl();
				texecRunSearchVO = testExecService.handleGetBasicSetToCaseDetailsForPrint(
						session, tenantVO, entityVo.getRunSearchVO()
								.getTestSetTestCaseMapId(), entityVo
								.getMasterDataQueryVO());
				List testRuns = testExecService.handleGetTestRunsForPrint(session, tenantVO,
						entityVo.getRunSearchVO(), entityVo.getMasterDataQueryVO());
				
				// Details are taken from the latest run of the mapping
				if (testRuns != null && !testRuns.isEmpty()) {
					// The last element of the run list is taken as the latest run. Its primary key
					// is then resolved from its run id and the set-to-case mapping id.
					TestRunVO lastRunVo = (TestRunVO) testRuns.get(testRuns.size() - 1);
					Long lastRunPk = TestRunFactory.findByTestRunIdAndMapId(session, lastRunVo.getTestRunId(), 
								entityVo.getRunSearchVO().getTestSetTestCaseMapId());
					 
					testRunVO = testExecService.handleGetBasicRunDetailsForPrint(session, tenantVO,
							lastRunPk, entityVo
							.getMasterDataQueryVO());
					StepExecutionVO stepExecutionVO = testExecService.handleGetTestRunDetailForPrint(session, tenantVO,
																			lastRunPk, entityVo.getMasterDataQueryVO());
					Collection stepExecutedList = stepExecutionVO.getStepExecutionVOList();
					if(stepExecutedList != null)
					{
						@SuppressWarnings("unchecked")
						ArrayList stepExecList = new ArrayList(stepExecutedList);
						testRunVO.setStepExecutionList(stepExecList);
					}
				}
				
				// When there are no runs, testRunVO is still null at this point, so the search VO
				// carries a null run detail.
				texecRunSearchVO.setTestRunDetail(testRunVO);
				mailDetailsVo.setEntityData(texecRunSearchVO);
			}

			else if (type != null && type.equals("Test_Run_Artifact_Mail")) {
				TestExecutionServiceBeanImpl testExecService = new TestExecutionServiceBeanImpl();
				// For a single test run, the VO's id is used directly both for the basic details
				// and for the step execution details.
				testRunVO = testExecService.handleGetBasicRunDetailsForPrint(session, tenantVO, 
													  entityVo.getTestRunVO().getId(), entityVo.getMasterDataQueryVO());
				StepExecutionVO stepExecutionVO = testExecService.handleGetTestRunDetailForPrint(session, tenantVO,
									              new Long (entityVo.getTestRunVO().getId().longValue()), entityVo.getMasterDataQueryVO());
				Collection stepExecutedList = stepExecutionVO.getStepExecutionVOList();
				if(stepExecutedList != null)
				{
					@SuppressWarnings("unchecked")
					ArrayList stepExecList = new ArrayList(stepExecutedList);
					testRunVO.setStepExecutionList(stepExecList);
				}
				mailDetailsVo.setEntityData(testRunVO);
			}
			ProjectServiceBeanImpl projectservice = new ProjectServiceBeanImpl();

			// Users and roles are always loaded for entityVo.getProjectId(), whatever the mail
			// type.
			List userDetails = projectservice.handleGetUsersForProject(session,
					entityVo.getProjectId());

			List roleList = projectservice.handleGetRolesForProject(session,
					entityVo.getProjectId());
			int i = 0;
			if (userDetails != null && !userDetails.isEmpty()) {
				// Each user becomes a row [primary key, "Name(userId)"]. For example, id 12, name
				// "Ann" and user id "ann1" give {"12", "Ann(ann1)"}. With no users, the array
				// stays null.
				appUserArray = new String[userDetails.size()][2];

				Iterator it = userDetails.iterator();
				while (it.hasNext()) {
					AppUserVO appUserVO = (AppUserVO) it.next();
					appUserArray[i][0] = appUserVO.getId().toString();
					appUserArray[i][1] = appUserVO.getName() + "("
							+ appUserVO.getUserId() + ")";
					i++;
				}
			}

			LOGGER.debug("appUserArray--" + appUserArray);
			// A null role list leaves roleArray null, while an empty list gives a zero-length
			// array. Each role row is [id, roleName].
			if (roleList == null) {
				LOGGER.debug("No role exists");
			} else {
				roleArray = new String[roleList.size()][2];
				int j = 0;

				if (roleList != null && !roleList.isEmpty()) {
					Iterator it = roleList.iterator();
					while (it.hasNext()) {
						RoleVO roleVO = (RoleVO) it.next();
						roleArray[j][0] = roleVO.getId().toString();
						roleArray[j][1] = roleVO.getRoleName();
						j++;
					}
				}
			}
			LOGGER.debug("roleArray--" + roleArray);
			mailDetailsVo.setRoleArray(roleArray);
			mailDetailsVo.setUserList(appUserArray);
			LOGGER.debug("detailsMap----" + mailDetailsVo);
			LOGGER.debug("AFTER EXECUTING THE  "
					+ "handleGetUserandRolesList METHOD");
			return mailDetailsVo;
		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Throwable e) {
			LOGGER.debug("inside error");
			LOGGER.debug(">EX - Exception:");
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			StestLogger.endMethodInstrument("SharedServiceBeanImpl",
					"handleGetUserandRolesList");
		}
	}

	/**
	 * Maps a comma-separated list of user primary keys to a comma-separated list of user ids in
	 * the same order. For example, "12,15" becomes "ann1,bob2" when those keys belong to those
	 * users. Null or blank input returns null. Parts are not trimmed, so "12, 15" fails on " 15"
	 * with NumberFormatException.
	 */
	protected String getUserIdCsvForIdCsv(Session session, String csv) {
		String userIdCSV = null;
		if (csv == null || csv.trim().length() == 0) {
			return userIdCSV;
		}
		String[] idArray = csv.split(",");
		userIdCSV = "";
		for (int i = 0; i < idArray.length; i++) {
			// Each key causes a separate factory lookup. The comma is added after every id except
			// the last, so there is no trailing comma.
			userIdCSV += AppUserFactory.getUserIdByPrimaryKey(session,
					new Long(idArray[i]));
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
		// Saves one in-app Notification for each distinct recipient, then queues an email for the
		// same message. Recipients come from a CSV of user keys and from the members of a CSV of
		// role keys. The email is sent through handleSaveInMailBatchjobqueue with the sender's
		// placeholder map; any exception is wrapped in StestSystemException.
		StestLogger.startMethodInstrument("SharedServiceBeanImpl",
				"handleSaveNotificationMessage");
		try {
			AppUser sentBy = AppUserFactory.findByUserId(session,
					notificationVO.getUserId());
			Project project = com.tcs.stest.alm.entity.ProjectFactory.findByPrimaryKey(session,
					notificationVO.getProjectId());
			DomainValues type = DomainValuesFactory.findByDomainId(session,
					notificationVO.getDomainId());
			java.util.HashSet role2userSet = new java.util.HashSet();
			java.util.HashSet roleSet = new java.util.HashSet();
			
			// Only the first element of the user list is read, and it must itself be a
			// comma-separated string of user primary keys, such as "3,8".
			if (notificationVO.getUserList() != null
					&& !notificationVO.getUserList().isEmpty()) {
				LOGGER.debug(notificationVO.getUserList()
						+ "-----secGroupVO.getUserList()");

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
				// Roles follow the same rule: the first list element holds a CSV of role primary
				// keys.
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

			// Role members go into the same HashSet as directly named users, so a user reached
			// both directly and through a role (as judged by AppUser equality) gets only one
			// notification.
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
					// Each notification records text, subject, type, sender, project and
					// recipient, with delete flag "N" and its own send time.
					Notification notification = new NotificationImpl();
					notification.setText(notificationVO.getMessage());
					notification.setDeleteFlag("N");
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

			
			// The email is built separately from the notifications. It uses the to-user string
			// (converted from keys to user ids) and the to-role string, not the lists used above.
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
				// The body template's "$UserMessage" is replaced literally with String.replace.
				// Any other $-tokens left in the template are filled later by formTemplateMessage
				// from the placeholder map.
				String message = ALMApplicationProperties.NOTIFICATION_MAIL_BODY_MESSAGE;
				message = message.replace("$UserMessage", notificationVO
						.getMessage());
				mailingOptionsVO.setMsgBody(message);
			}
			mailingOptionsVO
					.setSalutation(ALMApplicationProperties.NOTIFICATION_MAIL_SALUTATION);
			// A null artifact type leaves "$ArtifactType" out of the map, so any such token in the
			// templates is replaced by "".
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

	@Override
	protected ALMStatusVO handleVerifyEsign(Session session, TenantVO tenantVOIn, VerifyEsignVO verifyEsignVO) throws StestException, Exception {
		// Rebuilds the data string for a signed entity, hashes it with SHA-256 and compares the
		// result with the stored digest. The returned status always has successful set to true;
		// the verdict is in successForEsign, together with the signer name and the user-formatted
		// signing time when the digests match.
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
		// Each entity type rebuilds its data through its own service, which must produce exactly
		// the string that was hashed at signing time, or the check reports the signature as
		// invalid.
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
			// For defects, the entity reference is an Audit primary key, and the defect is reached
			// through that audit's entity id.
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
		
		// A signature record must exist for the reference, because its data, signer and time are
		// read directly.
		ESignatureDetails eSignDetails = ESignatureDetailsFactory.findByEntityRef(session, entityRefId);
		
		String signedData		= eSignDetails.getSignedData(); 
		String eSignedBy		= eSignDetails.getSignedBy().getName(); 
		Timestamp eSignedOn		= eSignDetails.getSignedOn();
		String encryptedData = DigestUtils.sha256Hex(versionData);
		LOGGER.debug("encryptedData "+encryptedData);
		
		LOGGER.debug("signedBy "+eSignedBy);
		LOGGER.debug("signedOn "+DateTimeUtilities.formatDateTimeForUser(userSettings, eSignedOn));
		LOGGER.debug("signedData hash "+ signedData+" version data :"+versionData);
		// The digests are compared as hex strings; a single differing field in the rebuilt data
		// makes the signature invalid.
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
		// Resolves the entity's primary key from its visible id and type, then returns the labels
		// tagged on it. When readOnly is false, the VO also carries the project's full label list.
		// The workflow, ownership and role arguments are accepted but not used here.
		StestLogger.startMethodInstrument(this.getClass().getName(),"handleFetchAllAndTaggedLabels");
		
		EntityLabelsVO entityLabelsVO = new EntityLabelsVO();
		
		try {
			Long entityPK = null;
			// Defect, document and test case types are matched by exact name ignoring case.
			// Requirement and backlog types are matched when the type string contains
			// "REQ-ENTITY-TYPE-" or "BLOG-ENTITY-TYPE-", and the requirement test comes first.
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
			// An unmatched type leaves the key null. The IllegalArgumentException raised then is
			// caught below and surfaces as StestSystemException.
			if(entityPK == null) {
				LOGGER.debug("1:@entityPK : "+entityPK);
				throw new IllegalArgumentException("entityPK must not be null");
			}
			
			// If the project has no labels at all, the empty VO is returned without tagged labels,
			// even if the entity has some.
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

  /**
   * Changes which labels are tagged on one entity, after checking that the user may edit it.
   * Labels in removedLabelIds are detached, names in newLabels that do not yet exist are created
   * in the project, and taggedExistingLabelIds are attached. The entity record is saved and
   * flushed, and tag and untag activities are recorded. It returns the refreshed labels, or null
   * when the project has no labels.
   */
  @Override
  protected EntityLabelsVO handleTagLabelsToEntity(Session session, TenantVO tenantVO,
      String entityId,
      String entityType, String userId, Long projectId, Long[] removedLabelIds,
      Long taggedExistingLabelIds[],
      String[] newLabels, String roleIdCsv, String groupIdCsv,
      Long workflowTxnId, boolean myOwnedItem, boolean isProcessOwner)
      throws StestException {

    final String className = getClass().getName();
    StestLogger.startMethodInstrument(className, "handleTagLabelsToEntity");
    EntityLabelsVO entityLabelsVO = null;
    try {
      // getting the appUser object based user id
      AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
      Long entityPK = null;
      // set to true only once the user is found to have update rights on the entity
      boolean isEntityEditable = false;
      boolean ischeckedOutByOtherUser = false;
      Entity entity = null;
      String entityTypeName = null;
      if ("ENTITY_TYPE_DEFECT".equalsIgnoreCase(entityType)) {
        LOGGER.debug("2:@DEFECT_ENTITY_TYPE_DOMAIN_ID = :@" + entityType);
        // retrieving the defect object by defect id
        Defect defect = DefectFactory.findByDefId(session, entityId, projectId);
        // checking for the draft flag
        if ("Y".equalsIgnoreCase(defect.getDraftFlag())) {
          // a draft defect can only be changed by the user who created it
          if (!(appUser.getId().equals(defect.getCreatedBy().getId()))) {
            throw new StestSystemException("This defect is created by another user....");
          } else {
            isEntityEditable = true;
          }
        } else {
          // When the defect is not in draft mode, edit rights depend on the workflow
          // transaction or, without one, on the user being the process owner.
          if (workflowTxnId != null) {
            Object[] wxtTxn =
                WorkflowTransactionFactory.getTargetUserIdAndStatusForWorkflowTxnId(session,
                    workflowTxnId);

            if (wxtTxn == null) {
              throw new Exception("wxtTxn cannot be null");
            }

            LOGGER.debug("Workflow Status : " + wxtTxn[0]);
            LOGGER.debug("TargetUser Pk : " + wxtTxn[1]);
            LOGGER.debug("TargetUser UserID:" + wxtTxn[2]);

            // The transaction row is [status, target user primary key, target user id]. Editing
            // needs status "P". When there is a target user, the caller must be that user or the
            // item's owner (myOwnedItem).
            String wStatus = (String) wxtTxn[0];
            Long wTargetUserPK = (Long) wxtTxn[1];
            String wTargerUserId = (String) wxtTxn[2];
            // The workflow must be pending (P), and if it has a target user, the login user
            // must be that target user or own the item.
            if (!("P".equals(wStatus))
                || (wTargetUserPK != null && !userId.equals(wTargerUserId) && !myOwnedItem)) {
              // throwing error if the user does not have edit rights to the item in this scenario.

              throw new StestException(
                  ALMApplicationProperties.DEFECT_ROUTE_ACTION_DONE_BY_ANOTHER_USER);
            } else {
              isEntityEditable = true;
            }

          } else {
            if (!isProcessOwner) {
              throw new StestException(
                  ALMApplicationProperties.DEFECT_ROUTE_ACTION_DONE_BY_ANOTHER_USER);
            }
            isEntityEditable = true;
          }

        }

        // The label link record is found by entity key and type string, or created new when none
        // exists; the defect is attached to it either way.
        entityPK = defect.getId();
        // getting the entity object based on the defect id
        entity = EntityFactory.findByEntityIdAndType(session, entityPK, entityType);
        if (entity == null) {
          entity = new EntityImpl();
        }
        // Defect instance of ENTITY IMPL is set.
        entity.setDefect(defect);
      } else if ("ENTITY_TYPE_DOCUMENT".equalsIgnoreCase(entityType)) {

        LOGGER.debug("2:@DOC_ENTITY_TYPE_DOMAIN_ID = :@" + entityType);
        // retrieving the document object by doc id
        Document document = DocumentFactory.findByDocId(session, entityId, projectId);

        // checking for is admin locked up
        String isAdminlocked = document.getLockedFlag();
        // checking for is checked out
        String isCheckedOut = document.getCheckedOutFlag();
        // An admin-locked document is never editable. A checked-out document is editable by the
        // user holding it. A document with a blank checked-out flag is editable only by its
        // creator.
        if ("Y".equalsIgnoreCase(isAdminlocked)) {

          String msg =
              String.format(ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_UPDATE_NODE,
                  "Wiki");
          ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_REQ_TC_002");

        } else if (isCheckedOut != null && !isCheckedOut.isEmpty()) {

          if ("Y".equalsIgnoreCase(isCheckedOut)) {

            if (document.getCheckedOutBy().getId().equals(appUser.getId())) {
              isEntityEditable = true;
            } else {
              ischeckedOutByOtherUser = true;
            }
          }

        } else {

          if (!(document.getCreatedBy().getId().equals(appUser.getId()))) {
            throw new StestSystemException(
                "This entity is created by another user. You cannot view it until it has been checked in to the version control system");
          }

          isEntityEditable = true;

        }

        // A checked-in ("N") document, or one checked out by someone else, goes through the
        // permission check. "R" is required first, then admin rights or any of "CO", "CONV", "CI",
        // "CISC" make it editable; otherwise AuthorizationFailedException is thrown with
        // "ERR_REQ_TC_100".
        if ("N".equalsIgnoreCase(isCheckedOut) || ischeckedOutByOtherUser) {

          DocParamsVO docParamsVO = new DocParamsVO();
          docParamsVO.setRoleIdCsv(roleIdCsv);
          docParamsVO.setGroupIdCsv(groupIdCsv);
          Project project =
              com.tcs.stest.alm.entity.ProjectFactory.findByPrimaryKey(session, projectId);
          Boolean workFlowStrict = project.getDocWorkflowStrict();
          DocumentServiceBeanImpl documentService = new DocumentServiceBeanImpl();
          PermissionVO permissionVO =
              documentService.authorizeUser(session, tenantVO, document,
                  document.getActiveVersion(),
                  workFlowStrict, appUser, projectId, false, docParamsVO);
          List<String> authorizedActions = permissionVO.getAuthorizedActions();
          LOGGER.debug(":@authorizedActions : " + authorizedActions);

          if (!(authorizedActions.contains("R"))) {

            String msg =
                String.format(ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_READ_ENTITY,
                    "Wiki");
            ReqAndTestCaseServiceUtilities.throwStestException(msg,
                "ERR_REQ_TC_003");

          } else if (permissionVO.isAdmin()
              || authorizedActions.contains("CO")
              || authorizedActions.contains("CONV")
              || authorizedActions.contains("CI")
              || authorizedActions
              .contains("CISC")) {
            isEntityEditable = true;
          } else {

            String msg =
                String.format(ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_UPDATE_NODE,
                    "Wiki");
            throw new AuthorizationFailedException(msg, "ERR_REQ_TC_100");

          }

        }

        entityPK = document.getId();
        // getting the entity object based on the entity id and entity type
        entity = EntityFactory.findByEntityIdAndType(session, entityPK, entityType);
        if (entity == null) {
          entity = new EntityImpl();
        }
        entity.setDocument(document);
      } else if ("ENTITY_TYPE_TESTCASE".equalsIgnoreCase(entityType)) {

        LOGGER.debug("2:@ENTITY_TYPE_DOMAINID_TESTCASE = :@" + entityType);
        // retrieving the test case object
        TestCase test = TestCaseFactory.findByCaseId(session, entityId, projectId);
        // The type name is stored as key2 of the label activity. The multi-entity type becomes
        // "multi entity test case" and other types are lower-cased.
        entityTypeName = test.getType().getDomainValue();
        if (entityTypeName.equals("Test Case - Multi Entity")) {
          entityTypeName = "multi entity test case";
        } else {
          entityTypeName = entityTypeName.toLowerCase();
        }
        String locked = test.getLocked();

        // Test cases follow the document rules, using the locked flag and lockedBy in place of the
        // checked-out fields.
        if (locked != null && !locked.isEmpty()) {

          if ("Y".equalsIgnoreCase(locked)) {

            if (test.getLockedBy().getId().equals(appUser.getId())) {
              isEntityEditable = true;
            } else {
              ischeckedOutByOtherUser = true;
            }
          }

        } else {

          if (!(test.getCreatedBy().getId().equals(appUser.getId()))) {
            throw new StestSystemException(
                "This entity is created by another user. You cannot view it until it has been checked in to the version control system");
          }

          isEntityEditable = true;
        }

        if ("N".equalsIgnoreCase(locked) || ischeckedOutByOtherUser) {

          MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();
          masterDataQueryVO.setRoleIdCsv(roleIdCsv);
          masterDataQueryVO.setGroupIdCsv(groupIdCsv);
          TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
          PermissionVO permissionVO =
              testCaseService.authorizeUser(session, tenantVO, test, test.getWorkingVersion(),
                  appUser, projectId, false, masterDataQueryVO);
          List<String> authorizedActions = permissionVO.getAuthorizedActions();
          LOGGER.debug(":@authorizedActions : " + authorizedActions);

          if (!(authorizedActions.contains("R"))) {

            String msg =
                String.format(ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_READ_ENTITY,
                    "Test");
            ReqAndTestCaseServiceUtilities.throwStestException(msg,
                "ERR_REQ_TC_003");

          } else if (permissionVO.isAdmin()
              || authorizedActions.contains("CO")
              || authorizedActions.contains("CONV")
              || authorizedActions.contains("CI")
              || authorizedActions.contains("CISC")) {
            isEntityEditable = true;
          } else {

            String msg =
                String.format(ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_UPDATE_NODE,
                    "Test");
            throw new AuthorizationFailedException(msg, "ERR_REQ_TC_100");

          }

        }

        entityPK = test.getId();

        // getting the entity object based on the entity id and entity type
        entity = EntityFactory.findByEntityIdAndType(session, entityPK, entityType);
        if (entity == null) {
          entity = new EntityImpl();
        }

        // Test case instance of ENTITY IMPL is set.
        entity.setTest(test);
      } else if (entityType.indexOf("REQ-ENTITY-TYPE-") != -1) {
        LOGGER.debug("2:@ENTITY_TYPE_DOMAINID_PREFIX_REQ_TYPE = :@" + entityType);
        // retrieving the requirement
        Requirement requirement = RequirementFactory.findByReqId(session, entityId, projectId);
        String reqDisplayName = requirement.getRequirementType().getDisplayName();
        entityTypeName = reqDisplayName.toLowerCase();

        // the requirement item may have been deleted by another user in the meantime
        if ("Y".equalsIgnoreCase(requirement.getDeleteFlag())) {
          String msg =
              String.format(
                  ALMApplicationProperties.REQ_ANOTHER_USER_DELETED_REQURIEMENT_ITEM,
                  reqDisplayName);
          ReqAndTestCaseServiceUtilities.throwStestException(msg,
              "ERR_REQ_TC_003");
        }
        // getting the locked status
        String locked = requirement.getLocked();
        if (locked != null && !locked.isEmpty()) {

          if ("Y".equalsIgnoreCase(locked)) {
            // a requirement checked out by the user is editable
            if (requirement.getLockedBy().getId().equals(appUser.getId())) {
              isEntityEditable = true;
            } else {
              ischeckedOutByOtherUser = true;
            }
          }

        } else {
          // if the locked flag is not set ,then check for the owner of the requirement
          // item
          if (!(requirement.getCreatedBy().getId().equals(appUser.getId()))) {
            throw new StestSystemException(
                "This entity is created by another user. You cannot view it until it has been checked in to the version control system");
          }
          // if requirement is owned by the user then setting isEntityEditable flag to true
          isEntityEditable = true;
        }

        // If the requirement is checked in or checked out by another user,
        // the user's permissions decide whether it can be edited
        if ("N".equalsIgnoreCase(locked) || ischeckedOutByOtherUser) {

          MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();
          masterDataQueryVO.setRoleIdCsv(roleIdCsv);
          masterDataQueryVO.setGroupIdCsv(groupIdCsv);
          RequirementServiceBeanImpl requirementService = new RequirementServiceBeanImpl();
          PermissionVO permissionVO =
              requirementService.authorizeUser(session, tenantVO, requirement,
                  requirement.getWorkingVersion(),
                  requirement.getRequirementType().getId(), requirement.getRequirementType()
                      .getWorkflowStrict(), appUser, projectId, false, masterDataQueryVO);
          List<String> authorizedActions = permissionVO.getAuthorizedActions();
          LOGGER.debug(":@authorizedActions : " + authorizedActions);

          if (!(authorizedActions.contains("R"))) {

            String msg =
                String.format(ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_READ_ENTITY,
                    reqDisplayName);
            ReqAndTestCaseServiceUtilities.throwStestException(msg,
                "ERR_REQ_TC_003");

          } else if (permissionVO.isAdmin()
              || authorizedActions.contains("CO")
              || authorizedActions.contains("CONV")
              || authorizedActions.contains("CI")
              || authorizedActions.contains("CISC")) {
            isEntityEditable = true;
          } else {

            String msg =
                String.format(ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_UPDATE_NODE,
                    reqDisplayName);
            throw new AuthorizationFailedException(msg, "ERR_REQ_TC_100");

          }

        }

        entityPK = requirement.getId();

        entity = EntityFactory.findByEntityIdAndType(session, entityPK, entityType);
        if (entity == null) {
          entity = new EntityImpl();
        }

        entity.setRequirement(requirement);

      } else if (entityType
          .indexOf("BLOG-ENTITY-TYPE-") != -1) {
        LOGGER.debug("2:@ENTITY_TYPE_DOMAINID_PREFIX_BACKLOG_TYPE = :@" + entityType);
        // retrieving the backlog
        Backlog backlog = BacklogFactory.findByBacklogId(session, entityId, projectId);
        String backlogDisplayName = backlog.getBacklogType().getDisplayName();
        entityTypeName = backlogDisplayName.toLowerCase();

        // the backlog item may have been deleted by another user in the meantime
        if ("Y".equalsIgnoreCase(backlog.getDeleteFlag())
            && "Y".equalsIgnoreCase(backlog.getItemType().getDeleteFlag())) {
          String msg =
              String.format(
                  ALMApplicationProperties.BACKLOG_ANOTHER_USER_DELETED_BACKLOG_ITEM,
                  backlogDisplayName);
          ReqAndTestCaseServiceUtilities.throwStestException(msg,
              "ERR_REQ_TC_003");
        }

        MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();
        masterDataQueryVO.setRoleIdCsv(roleIdCsv);
        masterDataQueryVO.setGroupIdCsv(groupIdCsv);
        ALMQueryVO queryVO = new ALMQueryVO();
        queryVO.setProjectId(projectId);
        queryVO.setUserPK(appUser.getId());
        queryVO.setRoleIdCsv(roleIdCsv);
        queryVO.setGroupIdCsv(groupIdCsv);

        String backlogEntityType = "ENTITY_TYPE_BACKLOG";
        // Backlogs have no lock rules. The role-based update check runs for the backlog entity
        // type, and the flag is set once that call returns.
        RbacFolderTreeHandler.authorizeUpdateAction(session, tenantVO,
            backlogEntityType, null, null, queryVO);
        isEntityEditable = true;

        entityPK = backlog.getId();
        // getting the entity object based on the entity id and entity type
        entity = EntityFactory.findByEntityIdAndType(session, entityPK, entityType);
        if (entity == null) {
          entity = new EntityImpl();
        }
        // a workflow transaction id of 0 removes all labels already tagged to the entity
        if (workflowTxnId != null && workflowTxnId.compareTo(Long.valueOf(0)) == 0
            && entity.getId() != null) {
          LabelFactory.deleteEntity2Label(session, entity.getId());
        }

        entity.setBacklog(backlog);
      }

      LOGGER.debug("2:@entityPK : " + entityPK);
      if (entityPK == null) {
        throw new IllegalArgumentException("entityPK must not be null");
      }

      if (!isEntityEditable) {

        LOGGER.debug(":@isEntityEditable : " + isEntityEditable);
        throw new IllegalStateException("User must have update authorization");
      }

      List<Label> removedLabelList = null;
      StestUtilities.throwErrorIfNull(entity, "entity");

      // Removal works on the entity's current label collection, and the removed labels are kept
      // for the untag activity below.
      if (!(removedLabelIds == null || removedLabelIds.length == 0)) {

        LOGGER.debug(":@Removing....");
        removedLabelList = LabelFactory.getLabels(session, Arrays.asList(removedLabelIds));
        Collection<Label> labelList = entity.getLabel();
        labelList.removeAll(removedLabelList);
        entity.setLabel(labelList);
      }

      // variable to hold the label names
      ArrayList<String> newLabelsList = new ArrayList<String>();
      List<Label> labelEntityList = new ArrayList<Label>();
      if (!(newLabels == null || newLabels.length == 0)) {

        ArrayList<String> newLabelsListInLowerCase = new ArrayList<String>();
        LOGGER.debug(":@newLabels.size() : " + newLabels.length);

        // Names are trimmed in place, and a lower-cased copy is kept alongside in the same order,
        // so the indexes of the two lists line up.
        for (int i = 0; i < newLabels.length; i++) {
          newLabels[i] = newLabels[i].trim();
          if (newLabelsList != null) {
            newLabelsList.add(newLabels[i]);
            LOGGER.debug(":@newLabelsList : " + newLabelsList + "  :@newLabelsList.size() : "
                + newLabelsList.size());
          }
          newLabelsListInLowerCase.add(newLabels[i].toLowerCase());
        }

        /*
         * first checking for the existance of labels in the system
         */
        labelEntityList = LabelFactory.checkForLabels(session, newLabelsListInLowerCase, projectId);
        LOGGER.debug(":@lablesEntityList.size() : "
            + (labelEntityList != null ? labelEntityList.size() : 0));
        labelEntityList = labelEntityList != null ? labelEntityList : new ArrayList<Label>();

        if (!(labelEntityList == null || labelEntityList.isEmpty())) {
          LOGGER.debug(":@LabelsAlreadyCreated....");
          for (int i = 0; i < labelEntityList.size(); i++) {
            Label labelEntity = labelEntityList.get(i);
            String label = labelEntity.getLabel();
            LOGGER.debug(":@label : " + label);
            LOGGER.debug(":@newLabelsListInLowerCase : " + newLabelsListInLowerCase
                + "  :@newLabelsListInLowerCase.size() : " + newLabelsListInLowerCase.size());
            // Existing labels are taken out of the create list by index. For example, with
            // newLabels ["Urgent", "ui"] and an existing label "urgent", index 0 removes "Urgent",
            // so only "ui" is created.
            int index = newLabelsListInLowerCase.indexOf(label.toLowerCase());
            if (index != -1) {
              LOGGER.debug(":@index : " + index);
              newLabelsList.remove(newLabels[index]);
            }
          }
        }

      }

      if ((newLabelsList != null && !newLabelsList.isEmpty())) {

        LOGGER.debug(":@newLabelsList : " + newLabelsList + "  :@newLabelsList.size() : "
            + newLabelsList.size());
        LOGGER.debug(":@CreatingNewLabels....");
        Project project =
            com.tcs.stest.alm.entity.ProjectFactory.findByPrimaryKey(session, projectId);
        // Each new label is saved at once, so it has an id before being linked. It is also added
        // to labelEntityList so that it gets tagged and reported.
        for (int i = 0; i < newLabelsList.size(); i++) {
          String label = newLabelsList.get(i);
          Label labelEntity = new LabelImpl();
          labelEntity.setLabel(label);
          labelEntity.setProject(project);
          // saving the label
          session.save(labelEntity);
          LOGGER.debug(":@id : " + labelEntity.getId() + "  :@label : " + label
              + "  :@projectId : " + projectId);
          if (labelEntityList != null) {
            LOGGER.debug("labelEntityList " + labelEntityList);
            labelEntityList.add(labelEntity);
          }
        }
      }
      // adding the existing labels to the label entity list

      if (taggedExistingLabelIds != null && taggedExistingLabelIds.length != 0) {
        LOGGER.debug(":@addingTaggedLabels....");
        List<Label> labelEntites =
            LabelFactory.getLabelEntities(session, Arrays.asList(taggedExistingLabelIds));
        if (labelEntites != null && !labelEntites.isEmpty()) {
          if (labelEntityList != null) {
            labelEntityList.addAll(labelEntites);
          }
        }
      }

      StestUtilities.throwErrorIfNull(entity, "entity");

      // Labels are merged into the current collection and copied into a HashSet, so a label that
      // is already linked is not stored twice (by Label equality).
      if (labelEntityList != null && !labelEntityList.isEmpty()) {
        LOGGER.debug(":@SettingLabels....");
        Collection<Label> labelList = entity.getLabel();
        labelList.addAll(labelEntityList);
        LOGGER.debug("labelEntityList " + labelEntityList);
        // now setting the labels to the entity
        entity.setLabel(new HashSet<Label>(labelList));
      }
      entity.setLastUpdatedBy(appUser);
      entity.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
      // persisting the entity with labels object
      session.save(entity);
      session.flush();
      List allLabelsList = LabelFactory.getAllLabels(session, projectId);

      // The response VO is built only when the project has labels; otherwise the method returns
      // null.
      if (!(allLabelsList == null || allLabelsList.isEmpty())) {

        entityLabelsVO = fetchTaggedLabelsAndIds(session, entityPK, entityType);
        entityLabelsVO.setLabelsList(allLabelsList);
      }
      // One activity detail and one activity object are reused: the untag block below overwrites
      // code and key1 after the tag activity has been saved.
      ActivityDetailVO activityDetailVO = new ActivityDetailVO();
      ActivityVO activityVO = new ActivityVO();
      activityDetailVO.setEntityId(entityId);
      activityDetailVO.setKey2(entityTypeName);
      activityDetailVO.setActivityVO(activityVO);
      // instantiating the collaboration service bean to access its utilities
      com.tcs.stest.alm.service.CollaborationServiceBeanImpl collaborationService =
          new com.tcs.stest.alm.service.CollaborationServiceBeanImpl();

      // Label names are joined with commas into key1. For example, "ui" and "urgent" give
      // "ui,urgent".
      if (labelEntityList != null && !labelEntityList.isEmpty()) {

        String labelName = null;
        for (int i = 0; i < labelEntityList.size(); i++) {
          Label labelEntity = labelEntityList.get(i);
          // comma separated label.
          if (labelName == null) {
            labelName = labelEntity.getLabel();
          } else {
            labelName = labelName + ',' + labelEntity.getLabel();
          }

        }

        if ("ENTITY_TYPE_DEFECT".equalsIgnoreCase(entityType)) {
          activityVO.setCode("DEF_ACT_LABEL_TAG");
        } else if ("ENTITY_TYPE_DOCUMENT".equalsIgnoreCase(entityType)) {
          activityVO.setCode("DC_ACT_LABEL_TAG");
        } else if ("ENTITY_TYPE_TESTCASE".equalsIgnoreCase(entityType)) {
          activityVO.setCode("TC_ACT_LABEL_TAG");
        } else if (entityType.indexOf("REQ-ENTITY-TYPE-") != -1) {
          // Requirement types report a backlog activity code when the project is from the backlog
          // module, and a requirement code otherwise.
          boolean isFromBacklogModule =
              ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, projectId);
          if (!isFromBacklogModule) {
            activityVO.setCode("REQ_ACT_LABEL_TAG");
          } else {
            activityVO.setCode("BACKLOG_ACT_LABEL_TAG");
          }
        } else if (entityType.indexOf("BLOG-ENTITY-TYPE-") != -1) {
          {
            activityVO.setCode("BACKLOG_ACT_LABEL_TAG");
          }
        }
        activityDetailVO.setKey1(labelName);
        collaborationService.handleSaveActivity(session, activityDetailVO, projectId, userId);

      }
      if (removedLabelList != null && !removedLabelList.isEmpty()) {
        String labelName = null;
        for (int i = 0; i < removedLabelList.size(); i++) {
          Label labelEntity = removedLabelList.get(i);
          if (labelName == null) {
            labelName = labelEntity.getLabel();
          } else {
            labelName = labelName + ',' + labelEntity.getLabel();
          }

        }

        if ("ENTITY_TYPE_DEFECT".equalsIgnoreCase(entityType)) {
          activityVO.setCode("DEF_ACT_LABEL_UNTAG");
        } else if ("ENTITY_TYPE_DOCUMENT".equalsIgnoreCase(entityType)) {
          activityVO.setCode("DC_ACT_LABEL_UNTAG");
        } else if ("ENTITY_TYPE_TESTCASE".equalsIgnoreCase(entityType)) {
          activityVO.setCode("TC_ACT_LABEL_UNTAG");
        } else if (entityType.indexOf("REQ-ENTITY-TYPE-") != -1) {
          boolean isFromBacklogModule =
              ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, projectId);
          if (!isFromBacklogModule) {
            activityVO.setCode("REQ_ACT_LABEL_UNTAG");
          } else {
            activityVO.setCode("BACKLOG_ACT_LABEL_UNTAG");
          }
        } else if (entityType.indexOf("BLOG-ENTITY-TYPE-") != -1) {
          {
            activityVO.setCode("BACKLOG_ACT_LABEL_UNTAG");
          }
        }
        activityDetailVO.setKey1(labelName);
        collaborationService.handleSaveActivity(session, activityDetailVO, projectId, userId);
      }

    } catch (StestException se) {
      LOGGER.printStackTrace(se);
      throw se;
    } catch (Throwable th) {
      LOGGER.printStackTrace(th);
      throw new StestSystemException(th);
    } finally {
      StestLogger.endMethodInstrument(className, "handleTagLabelsToEntity");
    }
    return entityLabelsVO;
  }

	/**
	 * implementation of schedule import
	 * it will insert the schedule in the schedule import table
	 */
	@Override
	protected BulkUploadStatusVO handleScheduleImport(Session session, TenantVO aTenantVO, scheduleImportVO scheduleImportVO)
			throws StestException {

		// Registers a bulk-import job. The job id is a prefix followed by the next value of a
		// type-specific sequence. The uploaded stream is written to a new file named from the job
		// id, and a ScheduleImport row is saved with status "in progress", zero counts and read
		// flag "N". The status VO returns the job id, the row key and the start time formatted for
		// the user.
		StestLogger
				.startMethodInstrument(this.getClass().getName(), "handleScheduleImport");
		BulkUploadStatusVO statusVO = new BulkUploadStatusVO();

		try {
			
			UserSettings userSettings = aTenantVO.getUserDateTimeSettings();
	
			String sequenceName = null;
			Long sequence = null;
			String jobId = null;
			String inputXlName = null;
			String inputXlPath = null;
					
			// Test execution, test case and defect jobs keep the caller's prefix. Requirement,
			// portfolio backlog and all other types replace the prefix on the VO with a fixed one.
			// For example, prefix "P" and sequence value 17 give job id "P17".
			if("ENTITY_TYPE_TESTEXECUTION".equals(scheduleImportVO.getEntityType())) {
			
						sequenceName = ALMApplicationProperties.TEXEC_BULK_UPLOAD_SEQUENCE;	
						sequence = RequirementFactory.findNextValForSequence(session, sequenceName);
						jobId = scheduleImportVO.getJobIdPrefix() + sequence;	
						inputXlName = ALMApplicationProperties.TEXEC_BULK_UPLOAD_INPUT_FILENAME + jobId;			
						inputXlPath = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.BULK_UPLOAD_TEXEC_INPUT_FILEPATH)
										+ "/" + inputXlName + "." + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT;		
					
			} else if ("ENTITY_TYPE_TESTCASE".equals(scheduleImportVO.getEntityType())) {
				
				sequenceName = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_JOBID_SEQUENCE;
				sequence = RequirementFactory.findNextValForSequence(session, sequenceName);
				jobId = scheduleImportVO.getJobIdPrefix() + sequence;
				inputXlName = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_INPUT_XL_NAME + jobId;	
				inputXlPath = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_INPUT_PATH)
								+ "/" + inputXlName + "." + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT;
			}else if ("ENTITY_TYPE_DEFECT".equals(scheduleImportVO.getEntityType())) {
				
				sequenceName = ALMApplicationProperties.BULK_UPLOAD_DEFECT_JOBID_SEQUENCE;
				sequence = RequirementFactory.findNextValForSequence(session, sequenceName);
				jobId = scheduleImportVO.getJobIdPrefix() + sequence;
				inputXlName = ALMApplicationProperties.BULK_UPLOAD_DEFECT_INPUT_XL_NAME + jobId;	
				inputXlPath = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.BULK_UPLOAD_DEFECT_INPUT_PATH)
								+ "/" + inputXlName + "." + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT;
			}else if (scheduleImportVO.getEntityType().indexOf("REQ-ENTITY-TYPE-") != -1) {
				
				scheduleImportVO.setJobIdPrefix(ALMApplicationProperties.REQ_BULK_UPLOAD_PREFIX);
	
				sequenceName = ALMApplicationProperties.REQ_BULK_UPLOAD_SEQUENCE;	
				sequence = RequirementFactory.findNextValForSequence(session, sequenceName);
				jobId = scheduleImportVO.getJobIdPrefix() + sequence;	
				inputXlName = ALMApplicationProperties.REQ_BULK_UPLOAD_INPUT_FILENAME+jobId;
				// The file path is the attachment folder for the type, then "/", the input file
				// name followed by the job id, a dot and the configured extension.
				inputXlPath = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.BULK_UPLOAD_REQ_INPUT_FILEPATH)+ "/" + inputXlName + "." + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT;
			
			}else if (scheduleImportVO.getEntityType().indexOf("PORTFOLIO-BLOG-ENTITY-TYPE-") != -1) {
					
				scheduleImportVO.setJobIdPrefix(ALMApplicationProperties.BACKLOG_PORTFOLIO_BULK_UPLOAD_PREFIX);		
					
				sequenceName = ALMApplicationProperties.PORTFOLIO_BACKLOG_BULK_UPLOAD_SEQUENCE;	
				sequence = RequirementFactory.findNextValForSequence(session, sequenceName);
				jobId = scheduleImportVO.getJobIdPrefix() + sequence;	
				inputXlName = ALMApplicationProperties.PORTFOLIO_BACKLOG_BULK_UPLOAD_INPUT_FILENAME+jobId;
				inputXlPath = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.BULK_UPLOAD_PORTFOLIO_BACKLOG_INPUT_FILEPATH)+ "/" + inputXlName + "." + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT;
		
			}else {
				
				scheduleImportVO.setJobIdPrefix(ALMApplicationProperties.BACKLOG_BULK_UPLOAD_PREFIX);

				sequenceName = ALMApplicationProperties.BACKLOG_BULK_UPLOAD_SEQUENCE;	
				sequence = RequirementFactory.findNextValForSequence(session, sequenceName);
				jobId = scheduleImportVO.getJobIdPrefix() + sequence;	
				inputXlName = ALMApplicationProperties.BACKLOG_BULK_UPLOAD_INPUT_FILENAME+jobId;
				inputXlPath = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.BULK_UPLOAD_BACKLOG_INPUT_FILEPATH)+ "/" + inputXlName + "." + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT;
			}
			
			LOGGER.debug(":@inputXlName : " + inputXlName);
			LOGGER.debug(":@scheduleImportVO.getEntityType() : " + scheduleImportVO.getEntityType());
			LOGGER.debug(":@inputXlPath : " + inputXlPath);
			
			AppUser user = AppUserFactory.findByPrimaryKey(session, scheduleImportVO.getUserPk());
			
			ScheduleImport scheduleImport = new ScheduleImportImpl();
			scheduleImport.setCreatedBy(user);	
			
			DomainValues entityType = DomainValuesFactory.findByDomainId(session, scheduleImportVO.getEntityType());
			if(entityType != null ) {
				scheduleImport.setEntityType(entityType);
			}			
			Timestamp currentTime = new Timestamp(System.currentTimeMillis());
			scheduleImport.setStartTime(currentTime);
			
			// The status is set only when the domain value exists, and the counters start at zero
			// for the job that reads the file later.
			DomainValues status = DomainValuesFactory.findByDomainId(session, "TEXEC_SCHEDULE_STATUS_IN_PROGRESS");
			if(status != null )
				scheduleImport.setStatus(status);
			scheduleImport.setEntityProcessed(0);
			scheduleImport.setErrorCount(0);
			scheduleImport.setReadFlag("N");
				
			//check if the file path is in a valid format
			StestUtilities.checkIfValidPath(inputXlPath);
			File inputXlFile = new File(inputXlPath);
			boolean createdOutputXL = inputXlFile.createNewFile();
			
			if(!createdOutputXL) {
				throw new StestSystemException("Input XL file for Job "+jobId+" already exists");
			}
			
			//save the input XL to the hard disk.
			inputStreamToFile(scheduleImportVO.getInputStream(), inputXlFile);
			
			// A new ProjectImpl holding only the id stands in for the project reference, so no
			// project lookup is needed.
			Project project = new ProjectImpl();
			project.setId(scheduleImportVO.getProjectId());
			scheduleImport.setProject(project);
			scheduleImport.setJobId(jobId);
			scheduleImport.setEntityType(entityType);
			session.save(scheduleImport);
	
	
			// The row's id is read after session.save, which is where it gets assigned.
			statusVO.setJobId(jobId);
			statusVO.setEntityPk(scheduleImport.getId());
			statusVO.setTotalEntitesProcessed(0);
			statusVO.setErrorCount(0);
			statusVO.setStartTime(DateTimeUtilities.formatDateTimeForUser(userSettings, currentTime));
			statusVO.setStatus("In Progress");
			statusVO.setSuccessful(true);
			
		} catch(Throwable e) {
			
			statusVO.setSuccessful(false);
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);	
			
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleScheduleImport");
		}
	
		return statusVO;
	}

	/**
	 * This method is use to stream the input xl sheet and save at the given path
	 * 
	 * @param inputStream
	 * @param output
	 */
	private void inputStreamToFile(InputStream inputStream, File output) {

		// Copies the stream into the file in 1024-byte chunks, then closes both streams, so the
		// caller's input stream is consumed and closed here. IO failures are wrapped in
		// StestSystemException.
		OutputStream outputStream = null;

		try {

			outputStream = new FileOutputStream(output);

			int len = 0;
			byte[] bytes = new byte[1024];
			// read returns -1 at end of stream, which ends the loop; each pass writes only the
			// bytes actually read.
			while ((len = inputStream.read(bytes)) > 0) {
				outputStream.write(bytes, 0, len);
			}

		} catch (IOException e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					LOGGER.printStackTrace(e);
					throw new StestSystemException(e);
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					LOGGER.printStackTrace(e);
					throw new StestSystemException(e);
				}
			}
		}
	}

	
	/**
	 * Method to fetch the labels associated with an entity Id
	 * 
	 * @param entityPK
	 * @param entityType
	 * @return EntityLabelsVO
	 */
	protected EntityLabelsVO fetchTaggedLabelsAndIds(Session session, Long entityPK, String entityType) {
		
		// Turns the tagged-label rows for one entity into two parallel arrays, label ids and label
		// names. With no rows, the VO is returned with both arrays unset.
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"fetchTaggedLabelsAndIds");		
		EntityLabelsVO entityLabelsVO = new EntityLabelsVO();		
		try {	
			LOGGER.debug(":@entityPK : "+entityPK);
			List entityLabelsList = EntityFactory.getAllEntityLabels(session, entityPK, entityType);
			LOGGER.debug(":@entityLabelsList : "+entityLabelsList + "  :@entityLabelsList.size : "+ (entityLabelsList!=null ? entityLabelsList.size() : 0 ));
			if(entityLabelsList!=null && entityLabelsList.size() > 0) {
				
				Long[] taggedLabelIdsArr  = new Long[entityLabelsList.size()];
				String[] taggedLabelsArr = new String[entityLabelsList.size()];
				for(int i=0 ; i < entityLabelsList.size() ; i++) {
					
					// Each row is [labelId, labelName]. The id is parsed from its string form, so
					// numeric types of any kind work.
					Object obj[] = (Object[]) entityLabelsList.get(i);
					taggedLabelIdsArr[i] = new Long(obj[0].toString());
					taggedLabelsArr[i] = obj[1].toString();
					
				}
				
				entityLabelsVO.setTaggedLabelIdsArr(taggedLabelIdsArr);
				entityLabelsVO.setTaggedLabelsArr(taggedLabelsArr);				
			}
					
		}catch (Throwable th) {				
		LOGGER.printStackTrace(th);
		throw new StestSystemException(th);			
		}finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),"fetchTaggedLabelsAndIds");	
		}
		
		return 	entityLabelsVO;
			
	}
	
	/**
	 * Method to fetch the label names associated with a backlog entity
	 * 
	 * @param entityPK
	 * @return EntityLabelsVO
	 */
protected EntityLabelsVO fetchTaggedLabelsAndIdsforBL(Session session, Long entityPK) {
		
		// Like fetchTaggedLabelsAndIds but for backlog entities. The factory returns plain label
		// strings, so only the name array is filled.
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"fetchTaggedLabelsAndIdsforBL");		
		EntityLabelsVO entityLabelsVO = new EntityLabelsVO();		
		try {
			LOGGER.debug("inside fetchTaggedLabelsAndIdsforBL and entityPK"+entityPK);
			LOGGER.debug(":@entityPK : "+entityPK);
			List entityLabelsList = BLEntityToLabelFactory.getAllEntityLabelsForBl(session, entityPK);
			LOGGER.debug(":@entityLabelsList : "+entityLabelsList + "  :@entityLabelsList.size : "+ (entityLabelsList!=null ? entityLabelsList.size() : 0 ));
			if(entityLabelsList!=null && entityLabelsList.size() > 0) {
				
				String[] taggedLabelsArr = new String[entityLabelsList.size()];
				for(int i=0 ; i < entityLabelsList.size() ; i++) {
					
					String label = (String) entityLabelsList.get(i);
					taggedLabelsArr[i] = label;
					
				}
				
				entityLabelsVO.setTaggedLabelsArr(taggedLabelsArr);				
			}
					
		}catch (Throwable th) {				
		LOGGER.printStackTrace(th);
		throw new StestSystemException(th);			
		}finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),"fetchTaggedLabelsAndIdsForBL");	
		}
		
		return 	entityLabelsVO;
			
	}

	/**
	 * If schedulePk is given, that schedule import is marked as stopped. If it is not given,
	 * the stopped imports are updated through ScheduleImportFactory.
	 * 
	 * @param schedulePk
	 */
	@Override
	protected void handleUpdateImportSchedule(Session session, Long schedulePk, String comments) {
		
		// With a key, only that import is marked stopped, and comments are written only when
		// non-null so earlier comments are not cleared. Without a key, the stopped imports are
		// updated through ScheduleImportFactory.
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleUpdateImportSchedule");

		try {
			
			if(schedulePk != null) {
				ScheduleImport scheduleImport = ScheduleImportFactory.findByPrimaryKey(session, schedulePk);
				scheduleImport.setStatus(DomainValuesFactory.findByDomainId(session, "TEXEC_SCHEDULE_STATUS_STOPPED"));
				
				if(comments != null) {
					scheduleImport.setComments(comments);
				}
				
				session.update(scheduleImport);
			}
			else {
				ScheduleImportFactory.updateStoppedImports(session);
			}

		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);

		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleUpdateImportSchedule");
		}

	}

	
	/**
	 * Implements save Job history.
	 * 
	 * @param jobId
	 */
	@Override
	protected ALMStatusVO handleSaveJobHistory(Session session, String entityType, String jobId, Long projectId, Long userId) {
		
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleSaveJobHistory");
		ALMStatusVO statusVO = new ALMStatusVO();

		try {
			
			// Marks the import's result as read and flushes that change before the count query
			// runs.
			ScheduleImport schedulEntity = ScheduleImportFactory.loadEntityByJobId(session, jobId);
			schedulEntity.setReadFlag("Y");
			session.save(schedulEntity);
			session.flush();
			
			// A history row is created only when none exists yet for this job id, so repeated
			// calls for the same job add nothing.
			Long count = JobHistoryFactory.findByJobId(session, jobId);
			if(count == 0){
				Project projectEntity;
				AppUser uploadedBy;
				JobHistory jobhistory = new JobHistoryImpl();
				jobhistory.setJobId(jobId);
			  
				projectEntity = com.tcs.stest.alm.entity.ProjectFactory.findByPrimaryKey(session, projectId);
				jobhistory.setProject(projectEntity);
				
				uploadedBy = AppUserFactory.findByPrimaryKey(session,userId);
						  
				jobhistory.setUploadedBy(uploadedBy);
				  
				DomainValues eType = null;
				// Requirement types reuse the entity type stored on the schedule; other types are
				// looked up by their domain id.
				if(entityType.indexOf("REQ-ENTITY-TYPE-") != -1) {
					
					 eType = schedulEntity.getEntityType();
				  } else {
					  
					 eType = DomainValuesFactory.findByDomainId(session, entityType); 
				  }
				
				if(eType != null) {
					jobhistory.setEntityType(eType);
				}	
					
				session.save(jobhistory);
			}
			
			statusVO.setSuccessful(true);

		} catch (Throwable th) {
			statusVO.setSuccessful(false);
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);

		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleSaveJobHistory");
		}
		
		return statusVO;
	}

	
	
	/**
	 * @see com.tcs.stest.alm.service.SharedServiceBean#handleGetJobHistory(Session session, TenantVO tenantVO, String entityType, Long projectId, Long userId, ALMQueryVO queryVO)
	 */
	protected JobHistoryVO handleGetJobHistory(Session session, TenantVO tenantVO, String entityType, Long projectId, Long userId, ALMQueryVO queryVO)
	{
		// Returns one page of job history rows from queryVO, together with the total count, which
		// is queried separately so paging can show the full size.
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetJobHistory");
		
		List jobHistoryVOList = new ArrayList();
		JobHistoryVO getJobHistoryList = new JobHistoryVO();
		Collection jobHistoryList = null;
		Integer totalCount = 0;
		JobHistoryVO jobHistoryVO = null;
		
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings() ;
			
			totalCount = JobHistoryFactory.totalJobHistoryCount(session, projectId, userId, entityType);
			
			jobHistoryList = JobHistoryFactory.fetchJobHistory(session, projectId, userId, entityType, queryVO);
			
			if(jobHistoryList!=null && jobHistoryList.size()!=0)
			{
				Iterator  itr = jobHistoryList.iterator();
				Object[] obj = null;
				while (itr.hasNext()) {
					jobHistoryVO = new JobHistoryVO();
					String startDateString = null;
					String endDateString = null;
					obj = (Object[])itr.next();
										
					// Each row is [jobId, processed count, error count, status, start time, end
					// time]. A null column leaves that field unset, and the timestamps are
					// formatted for the user's date-time settings.
					if(obj[0]!=null){
						jobHistoryVO.setJobId(new String(obj[0].toString()));
					}
					if(obj[1]!=null){
						jobHistoryVO.setEntityProcessed(new Integer(obj[1].toString()));
					}
					if(obj[2]!=null){
						jobHistoryVO.setErrorCount(new Integer(obj[2].toString()));
					}
					if(obj[3]!=null){
						jobHistoryVO.setStatus(new String(obj[3].toString()));
					}
					if(obj[4]!=null){
						Timestamp startDate = (Timestamp)obj[4];
						startDateString = DateTimeUtilities.formatDateTimeForUser(userSettings, startDate);
						
						jobHistoryVO.setStartTime(startDateString);
						
					}
					if(obj[5]!=null)
					{
						Timestamp endDate = (Timestamp)obj[5];
						endDateString = DateTimeUtilities.formatDateTimeForUser(userSettings, endDate);
						jobHistoryVO.setEndTime(endDateString);
					}
					
					jobHistoryVOList.add(jobHistoryVO);
				}
			}
			
			getJobHistoryList.setTotalCount(totalCount);
			getJobHistoryList.setJobHistoryList(jobHistoryVOList);
			
		}
		catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetJobHistory");
		}		
		return getJobHistoryList;
	}
	
	
	
	/**
	 * @see com.tcs.stest.alm.service.SharedServiceBean#handleDeleteSentMessage(Session session, NotificationVO notificationVO)
	 */
	protected void handleDeleteSentMessage(org.hibernate.Session session, NotificationVO notificationVO) {
	    // Sets the sent-side delete flag to "Y" on each notification listed in the CSV, leaving
	    // the notification itself in place. No explicit save or update is issued here.
	    StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteSentMessage");
	    
	    try {
	    	if(notificationVO.getNotificationIdCSV() != null){
				String[] ids = notificationVO.getNotificationIdCSV().split(",");
				if(ids!=null && ids.length>0){
					for(int i=0;i<ids.length;i++){
						// Ids must be plain numbers without spaces: "3,4" works, while "3, 4"
						// throws on " 4" and is wrapped.
						Long id = Long.parseLong(ids[i]);
						Notification notification = NotificationFactory.findByPrimaryKey(session,id);
						notification.setSentDeleteFlag("Y");
					}
				}
			}
	    
	    } catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteSentMessage");
		}
	}
	
	public Object generateSeriesBarChart(List reportList, String xLabel, String yLabel, boolean weekWiseReport) throws com.tcs.mighty.report.util.ReportConfigurationException  {
		// Builds a series bar chart from report rows via BarChart.generateSeriesBarChart. The
		// chart has a legend, height 400, an empty title and a colour array chosen by
		// weekWiseReport. Any failure becomes StestSystemException.
		StestLogger.startMethodInstrument(this.getClass().getName(), "generateSeriesBarChart");
		
		Object chartObject = null;
		Object[] row = null;
		try {
			int size = reportList.size();
			String[] namesIdArray = new String[size];
			String[] namesArray = new String[size];
			String[] seriesIdArray = new String[size];
			String[] seriesArray = new String[size];
			Double[] valuesArray = new Double[size];
			
			for(int i = 0; i < size; i++) {
				// Each row must hold at least five values: name id, name, series id, series name
				// and count. The count is parsed as a Double from its string form, so 12 becomes
				// 12.0.
				row = (Object[])reportList.get(i);
				//row
				// [0] name Id
				// [1] name
				// [2] series id
				// [3] series
				// [4] value ( count )
				namesIdArray[i] = row[0].toString();
				namesArray[i] = row[1].toString();
				seriesIdArray[i] = row[2].toString();
				seriesArray[i] = row[3].toString();
				valuesArray[i] = new Double(row[4].toString());
			}
			HashMap config = new HashMap();
			config.put("CHART_CONFIG_TITLE", "");
			config.put("CHART_CONFIG_HEIGHT", 400);
			config.put("CHART_CONFIG_X_LABEL", xLabel);
			config.put("CHART_CONFIG_Y_LABEL", yLabel);
			config.put("CHART_CONFIG_INCLUDE_LEGEND", true);
			config.put("BAR_CONFIG_TYPE", "SERIES_BAR_CHART");
			
			// Week-wise reports get three RGB colours and other reports get four; the strings are
			// "r,g,b" triples.
			if (weekWiseReport) {
				String[] weekWiseColorValuesArray = { "224,124,124", "75,172,198","185,0,0"};
				config.put("CHART_CONFIG_PAINT_ARRAY", weekWiseColorValuesArray);
			} else {
				String[] colorValuesArray = { "224,124,124", "75,172,198","56,99,31","185,0,0"};
				config.put("CHART_CONFIG_PAINT_ARRAY", colorValuesArray);
			}
			
			chartObject = BarChart.generateSeriesBarChart(namesArray, namesIdArray, seriesArray, seriesIdArray, valuesArray, config) ;
			LOGGER.debug(":@chartObject : "+chartObject);
		}catch(Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
		}finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "generateSeriesBarChart");
		}
		return chartObject;
	}
	
	public Object generateSeriesLineChart(List reportList, String xLabel, String yLabel) throws com.tcs.mighty.report.util.ReportConfigurationException  {

		// Same row layout as the series bar chart, drawn with LineChart.generateSeriesLineChart
		// using two colours.
		Object chartObject = null;
		Object[] row = null;
		try {
			int size = reportList.size();
			String[] namesIdArray = new String[size];
			String[] namesArray = new String[size];
			String[] seriesIdArray = new String[size];
			String[] seriesArray = new String[size];
			Double[] valuesArray = new Double[size];
			
			for(int i = 0; i < size; i++) {
				row = (Object[])reportList.get(i);
				//row
				// [0] name Id
				// [1] name
				// [2] series id
				// [3] series
				// [4] value ( count )
				namesIdArray[i] = row[0].toString();
				namesArray[i] = row[1].toString();
				seriesIdArray[i] = row[2].toString();
				seriesArray[i] = row[3].toString();
				valuesArray[i] = new Double(row[4].toString());
			}
			String colorValuesArray [] = {"210,30,29","0,128,0"}; //Red and Green
			HashMap config = new HashMap();
			config.put("CHART_CONFIG_TITLE", "");
			config.put("CHART_CONFIG_HEIGHT", 400);
			config.put("CHART_CONFIG_X_LABEL", xLabel);
			config.put("CHART_CONFIG_Y_LABEL", yLabel);
			config.put("CHART_CONFIG_INCLUDE_LEGEND", true);
			config.put("CHART_CONFIG_PAINT_ARRAY", colorValuesArray);
			
			
			
			chartObject = LineChart.generateSeriesLineChart(namesArray, namesIdArray, seriesArray, seriesIdArray, valuesArray, config) ;
			LOGGER.debug(":@chartObject : "+chartObject);
		}catch(Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
		}finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "generateSeriesLineChart");
		}
		return chartObject;
	}
	
	
	
	public Object generateStackedBarChart(List reportList, String xLabel, String yLabel) throws com.tcs.mighty.report.util.ReportConfigurationException  {

		// Same row layout as the other charts, drawn with BarChart.generateStackedBarChart. No
		// colour array is passed.
		Object chartObject = null;
		Object[] row = null;
		try {
			int size = reportList.size();
			String[] namesIdArray = new String[size];
			String[] namesArray = new String[size];
			String[] seriesIdArray = new String[size];
			String[] seriesArray = new String[size];
			Double[] valuesArray = new Double[size];
			
			for(int i = 0; i < size; i++) {
				row = (Object[])reportList.get(i);
				//row
				// [0] name Id
				// [1] name
				// [2] series id
				// [3] series
				// [4] value ( count )
				namesIdArray[i] = row[0].toString();
				namesArray[i] = row[1].toString();
				seriesIdArray[i] = row[2].toString();
				seriesArray[i] = row[3].toString();
				valuesArray[i] = new Double(row[4].toString());
			}
			HashMap config = new HashMap();
			config.put("CHART_CONFIG_TITLE", "");
			config.put("CHART_CONFIG_HEIGHT", 400);
			config.put("CHART_CONFIG_X_LABEL", xLabel);
			config.put("CHART_CONFIG_Y_LABEL", yLabel);
			config.put("BAR_CONFIG_TYPE", "STACK_BAR_CHART");
			config.put("CHART_CONFIG_INCLUDE_LEGEND", true);
			
			chartObject = BarChart.generateStackedBarChart(namesArray, namesIdArray, seriesArray, seriesIdArray, valuesArray, config) ;
			LOGGER.debug(":@chartObject : "+chartObject);
		}catch(Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
		}finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "generateStackedBarChart");
		}
		return chartObject;
	}
	
	public static Map getProfileModulesMap(Session session, Long projectId) {
		// Reads the project's profile domain id and returns the module map that StestUtilities
		// holds for that profile.
		Map profilesMap = null;
		Project projectEntity = com.tcs.stest.alm.entity.ProjectFactory.findByPrimaryKey(session, projectId);
		
		String profileType = projectEntity.getProfile().getDomainId();
		profilesMap = StestUtilities.getProfileModulesMap(profileType);
			
		return profilesMap;
	}
	
	/**
	 * Audit helpers share getEntityAuditVO and saveAudit and differ only in audit type and old
	 * value. The add and delete helpers record the parent path map.
	 */
	public static void addEntityAudit(Session session , String entityType, String propertyKey, Long parentPathMapId, String entityName, String userId, Long entityId, Long nodeType) {
		EntityAuditVO entityAuditVO = getEntityAuditVO(session, entityType, propertyKey, parentPathMapId, entityName, userId, entityId, nodeType);
		entityAuditVO.setAuditType("AUDIT-TYPE-ADD");
		saveAudit(session, entityAuditVO);
	}
	
	public static void deleteEntityAudit(Session session , String entityType, String propertyKey, Long parentPathMapId, String entityName, String userId, Long entityId, Long nodeType) {
		EntityAuditVO entityAuditVO = getEntityAuditVO(session, entityType, propertyKey, parentPathMapId, entityName, userId, entityId, nodeType);
		entityAuditVO.setAuditType("AUDIT-TYPE-DELETE");
		saveAudit(session, entityAuditVO);
	}
	
	/**
	 * For a rename, the entity's own path map is recorded, with the old name as the old value and
	 * the new name as the new value.
	 */
	public static void modifyEntityAudit(Session session , String entityType, String propertyKey, Long entityPathMapId, String oldName, String newName, String userId, Long entityId, Long nodeType) {
		EntityAuditVO entityAuditVO = getEntityAuditVO(session, entityType, propertyKey, entityPathMapId, newName, userId, entityId, nodeType);
		entityAuditVO.setAuditType("AUDIT-TYPE-MODIFY");
		entityAuditVO.setOldValue(oldName);
		saveAudit(session, entityAuditVO);
	}
	
	/**
	 * Records a move as two audit entries: one against the new parent and one against the old parent.
	 */
	public static void moveEntityAudit(Session session , String entityType, String propertyKey, Long oldParentPathMapId, Long newParentPathMapId, String entityName, String userId, Long entityId, Long nodeType) {
		// A move writes two audit rows from one VO. For example, moving from parent 10 to parent
		// 20 writes MOVED-FROM against path map 20 with old value "10", then MOVED-TO against path
		// map 10 with old value "20". Both parent ids must be non-null.
		EntityAuditVO entityAuditVO = getEntityAuditVO(session, entityType, propertyKey, newParentPathMapId, entityName, userId, entityId, nodeType);
		entityAuditVO.setAuditType("AUDIT-TYPE-MOVED-FROM");
		entityAuditVO.setOldValue(oldParentPathMapId.toString());
		saveAudit(session, entityAuditVO);
		entityAuditVO.setAuditType("AUDIT-TYPE-MOVED-TO");
		entityAuditVO.setPathMapId(oldParentPathMapId);
		entityAuditVO.setOldValue(newParentPathMapId.toString());
		saveAudit(session, entityAuditVO);
	}
	
	/**
	 * Copies the arguments into a VO; propertyKey is stored as the display name, and the audit
	 * type is left for the caller to set.
	 */
	private static EntityAuditVO getEntityAuditVO(Session session, String entityType, String propertyKey, Long pathMapId, String newValue, String userId, Long entityId, Long nodeType) {
		EntityAuditVO entityAuditVO = new EntityAuditVO();
		entityAuditVO.setEntityType(entityType);
		entityAuditVO.setDisplayName(propertyKey);
		entityAuditVO.setPathMapId(pathMapId);
		entityAuditVO.setNewValue(newValue);
		entityAuditVO.setUserId(userId);
		entityAuditVO.setEntityId(entityId);
		entityAuditVO.setNodeType(nodeType);
		return entityAuditVO;
		
	}
	
	public static Long getRootPathMapIdForEntity(Session session, Long projectId, String entityType) {
		// entityType must be a key of Constants.entityToRootPathPrefixMap. The root path is the
		// prefix followed by the project id; for example, prefix P and project 5 give "P5".
		String rootPathPrefix = Constants.entityToRootPathPrefixMap.get(entityType).toString();
		
		String rootPath = rootPathPrefix + projectId;
		Long rootPathMapId;
		// "Wiki" roots are kept in the document path map store, and every other type uses the
		// general path map store.
		if ("Wiki".equals(entityType)) {
			rootPathMapId = DocumentPathMapFactory.findByPath(session, rootPath);
		} else {
			rootPathMapId = PathMapFactory.findByPath(session, rootPath);
		}
		return rootPathMapId;
	}
	
	private static void saveAudit(Session session, EntityAuditVO entityAuditVO) {
		Timestamp time = new Timestamp(System.currentTimeMillis());
		String userId = entityAuditVO.getUserId();
		String auditType = entityAuditVO.getAuditType();
		String entityType = entityAuditVO.getEntityType();
		Long pathMapId = entityAuditVO.getPathMapId();
		// User id, audit type, entity type and path map id are checked with throwErrorIfNull
		// before any lookup or save.
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(auditType, "auditType");
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(entityType, "entityType");
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(pathMapId, "pathMapId");
		
		AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
		DomainValues domainVal = DomainValuesFactory.findByDomainId(session, auditType);
		// "Wiki" audits become DocumentAudit rows linked to a DocumentPathMap; every other type
		// becomes an EntityAudit row linked to a PathMap. Both get the same fields and timestamp.
		if ("Wiki".equals(entityType)) {
			DocumentAudit documentAudit = new DocumentAuditImpl();
			documentAudit.setAuditType(domainVal);
			documentAudit.setPropertyKey(entityAuditVO.getDisplayName());
			documentAudit.setOldValue(entityAuditVO.getOldValue());
			documentAudit.setNewValue(entityAuditVO.getNewValue());
			documentAudit.setModifiedBy(appUser);
			documentAudit.setModifiedOn(time);
			documentAudit.setEntityId(entityAuditVO.getEntityId());
			documentAudit.setNodeType(entityAuditVO.getNodeType());
			DocumentPathMap documentPathMap = DocumentPathMapFactory.findByPrimaryKey(session, pathMapId);
			documentAudit.setDocumentPathMap(documentPathMap);
			session.save(documentAudit);
		} else {
			EntityAudit entityAudit = new EntityAuditImpl();
			entityAudit.setAuditType(domainVal);
			entityAudit.setPropertyKey(entityAuditVO.getDisplayName());
			entityAudit.setOldValue(entityAuditVO.getOldValue());
			entityAudit.setNewValue(entityAuditVO.getNewValue());
			entityAudit.setModifiedBy(appUser);
			entityAudit.setModifiedOn(time);
			entityAudit.setEntityId(entityAuditVO.getEntityId());
			entityAudit.setNodeType(entityAuditVO.getNodeType());
			PathMap pathMap = PathMapFactory.findByPrimaryKey(session, pathMapId);
			entityAudit.setPathMap(pathMap);
			session.save(entityAudit);
		}
	}
	

	/**
	 * Builds the placeholder map used in mail templates from the user and project details.
	 */
	private Map getAttMapForMail(Session session, AppUser appUser,
			String projectName, String newEntityCommaSeperatedValue)
					throws Exception {
		// Keys carry the leading "$" because formTemplateMessage looks values up by the full
		// token, for example "$ProjectName". The mail id is stored decrypted.
		Map keyMap = new HashMap();
		keyMap.put("$Username", appUser.getName());
		keyMap.put("$UserId", appUser.getUserId());
		keyMap.put("$UserEmailId", PasswordService.decrypt(appUser
				.getEmailId()));
		keyMap.put("$ProjectName", projectName);
		if (newEntityCommaSeperatedValue != null) {
			keyMap.put("$ArtifactType".toString(),
					newEntityCommaSeperatedValue);
		}
		LOGGER.debug("keyMap>>" + keyMap);
		return keyMap;
	}

	/**
	 * @param session 
	 * @return the config property stored under the given system key
	 */
	@Override
	protected String handleGetConfigProperty(Session session, String propertyKey) {
		// A null key is rejected before the lookup; any failure is wrapped in
		// StestSystemException.
		String rootFolderPath = null;
		try {
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(propertyKey,
					"propertyKey");
			rootFolderPath = ConfigPropertiesFactory.findBySystemKey(session, propertyKey);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		return rootFolderPath;
	}

	/**
	 * Queues a mail batch job entry with the given attributes and mailing options.
	 */
	@Override
	protected void handleSaveInMailBatchjobqueueForDomain(Session session, HashMap attMap,
			MailingOptionsVO mailingOptionsVO) {
		try {
			// The work is done by the static LicenseUtilities.saveInMailBatchjobqueue, and any
			// exception is wrapped.
			new LicenseUtilities();
			LicenseUtilities.saveInMailBatchjobqueue(session, attMap, mailingOptionsVO);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
	}

	@Override
	protected TraceabilityBrowserVO handleFetchLinkedEntitiesForTraceabilityBrowser(Session session, QueryVO queryVO) {

		// Lists the entities linked to a set of starting entities for the traceability browser.
		// Starting ids whose entity is marked deleted are left out and reported in an error map.
		// The linkage query runs for the remaining ids, each result row becomes a
		// LinkedEntitiesVO, and onward link counts are added when requested.
		StestLogger.startMethodInstrument(
				this.getClass().getName(),
				"handleFetchLinkedEntitiesForTraceabilityBrowser");
		TraceabilityBrowserVO traceabilityBoardVOs = null;

		try {
			LOGGER.debug("queryVO teamId service" + queryVO.getTeamId()
					+ "isTeamWorkspace" + queryVO.isTeamWorkspace());
			traceabilityBoardVOs = new TraceabilityBrowserVO();
			queryVO.getRelTypeKey();
			Long[] entityIdArray = queryVO.getEntityIdArray();
			Long toReqTypeId = queryVO.getToReqTypeId();
			LOGGER.debug("reqtypeId in service " + toReqTypeId);
			LinkedEntitiesVO linkedEntitiesVO = null;
			List entityArrayList = new ArrayList();
			List results = new ArrayList();
			List entityId = new ArrayList();
			Long newEntityIdArray[] = new Long[entityIdArray.length];
			List nextEntityIdArray = new ArrayList();
			Map errorMap = new HashMap();
			Map entityeMap = new HashMap();
			String msg=null;
			// The factory returns [linkage query, starting entity name, order-by clause, team
			// table name]; the entity name decides how each starting id is checked below.
			Object[] relTypeQuery = TraceabilityBrowserDataFactory
					.fetchEntityLinkageQuery(session, queryVO);
			String linkageQuery = relTypeQuery[0].toString();
			String entityName = relTypeQuery[1].toString();
			String orderBy = relTypeQuery[2].toString();
			String teamTablename = relTypeQuery[3].toString();
			int j = 0;
			
			// Live ids are packed at the front of newEntityIdArray, and j counts them. For
			// example, for [5, 6, 7] with 6 deleted, the array is [5, 7, null] and j is 2; slots
			// from j onward stay null.
			for (int i = 0; i < entityIdArray.length; i++) {
				if (entityName.equals("Requirement")) {
					Requirement requirement = RequirementFactory.findByPrimaryKey(session,
							entityIdArray[i]);
					if (requirement != null && requirement.getDeleteFlag().equals("N")) {
						newEntityIdArray[j] = entityIdArray[i];
						j++;
					}else if(requirement !=null && requirement.getDeleteFlag().equals("Y")){
						LOGGER.debug(" requirement reqId " + requirement.getReqId());
						entityId.add(requirement.getReqId());
					}
				} else if (entityName.equals("Defect")) {
					Defect defect = DefectFactory.findByPrimaryKey(session,
							entityIdArray[i]);
					if (defect != null && !defect.getDeleteFlag()) {
						newEntityIdArray[j] = entityIdArray[i];
						j++;
					}else if(defect !=null && defect.getDeleteFlag()){
						LOGGER.debug(" defect id " + defect.getDefectId());
						entityId.add(defect.getDefectId());
					}
				} else if (entityName.equals("TestCase")) {
					TestCase testCase = TestCaseFactory.findByPrimaryKey(session,
							entityIdArray[i]);
					if (testCase != null && testCase.getDeleteFlag().equals("N")) {
						newEntityIdArray[j] = entityIdArray[i];
						j++;
					}else if (testCase !=null && testCase.getDeleteFlag().equals("Y")){
						LOGGER.debug(" testCase id " + testCase.getCaseId());
						entityId.add(testCase.getCaseId());
					}
				} else if (entityName.equals("Idea")) {
					Object[] cportalIdea = TraceabilityBrowserDataFactory.fetchIdeaDeleteFlag(session,entityIdArray[i]);
					if (cportalIdea != null) {
						Boolean ideaDeleteflag = new Boolean(cportalIdea[0].toString());
						String ideaId = cportalIdea[1].toString();
						LOGGER.debug(" ideaDeleteflag " +ideaDeleteflag+" ideaId "+ideaId);
						if (!ideaDeleteflag) {
							newEntityIdArray[j] = entityIdArray[i];
							j++;
						}else if(ideaDeleteflag){
							entityId.add(ideaId);
						}
					}
				} else if (entityName.equals("Request")) {
					Object[] cportalReq = TraceabilityBrowserDataFactory.fetchRequestDeleteFlag(session,entityIdArray[i]);
					if (cportalReq != null) {
						Boolean requestDeleteflag = new Boolean(cportalReq[0].toString());
						String requestId = cportalReq[1].toString();
						LOGGER.debug(" requestDeleteflag " +requestDeleteflag+" requestId "+requestId);
						if (!requestDeleteflag) {
							newEntityIdArray[j] = entityIdArray[i];
							j++;
						}else if(requestDeleteflag){
							entityId.add(requestId);
						}
					}
				} else if (entityName.equals("Feature")	|| entityName.equals("Story")) {
					Backlog backlog = BacklogFactory.findByPrimaryKey(session,
							entityIdArray[i]);
					if (backlog !=null && backlog.getDeleteFlag().equals("N")) {
						LOGGER.debug(" backlog "+backlog);
						newEntityIdArray[j] = entityIdArray[i];
						j++;
					}else if (backlog !=null && backlog.getDeleteFlag().equals("Y")){
						LOGGER.debug(" backlog id " + backlog.getBacklogId());
						entityId.add(backlog.getBacklogId());
					}
				} else if (entityName.equals("Theme") || entityName.equals("Capability") || entityName.equals("PortfolioEpic") || entityName.equals("ValueStreamEpic") 
						|| entityName.equals("ProgramEpic")) {
					PortfolioBacklog portfolioBacklog = PortfolioBacklogFactory.findByPrimaryKey(session,
							entityIdArray[i]);
					if (portfolioBacklog !=null && portfolioBacklog.getDeleteFlag().equals("N")) {
						newEntityIdArray[j] = entityIdArray[i];
						j++;
					}else if(portfolioBacklog !=null && portfolioBacklog.getDeleteFlag().equals("Y")){
						LOGGER.debug(" portfolioBacklog id " + portfolioBacklog.getPortfolioBacklogId());
						entityId.add(portfolioBacklog.getPortfolioBacklogId());
					}
				}else if(entityName.equals("Test")){
					AcceptanceTest acceptanceTest = AcceptanceTestFactory.findByPrimaryKey(session,
							entityIdArray[i]);
					LOGGER.debug(" acceptanceTest "+acceptanceTest);
					if(acceptanceTest !=null && acceptanceTest.getDeleteFlag().equals("N")){
						newEntityIdArray[j] = entityIdArray[i];
						j++;
					}else if(acceptanceTest !=null && acceptanceTest.getDeleteFlag().equals("Y")){
						LOGGER.debug(" acceptanceTest id " + acceptanceTest.getAcceptanceTestId());
						entityId.add(acceptanceTest.getAcceptanceTestId());
					}
				}else if(entityName.equals("Build")){
					// Build and Environment ids are always kept, with no delete check. Ids of an
					// unrecognised entity name are neither kept nor reported.
					newEntityIdArray[j] = entityIdArray[i];
					j++;
				}else if(entityName.equals("Environment")){
					newEntityIdArray[j] = entityIdArray[i];
					j++;
				}
				LOGGER.debug("entityId.length " + entityId.size());		
				// The error map has one entry keyed by "<name>(s) does not exist.", for example
				// "Defect(s) does not exist.". Its value maps "entityName" to the name and
				// "entityArray" to the list of deleted visible ids, and the entry is re-put with
				// the same objects on each pass.
				if(entityId.size() >0){
					msg = entityName + "(s) does not exist.";
					entityeMap.put("entityName", entityName);
					entityeMap.put("entityArray", entityId);
					errorMap.put(msg, entityeMap);
				}
			}
			LOGGER.debug("newEntityIdArray.length " + newEntityIdArray.length);	
			// The query runs only when it is non-empty and at least one live id remains. Otherwise
			// results stays an empty list and the count is 0.
			if (!"".equals(linkageQuery) && !linkageQuery.isEmpty()
					&& linkageQuery != null && j>0) {

				queryVO.setQuery_string(linkageQuery);
				queryVO.setEntityIdArray(newEntityIdArray);
				queryVO.setOrderBy(orderBy);
				queryVO.setTeamTablename(teamTablename);
				results = TraceabilityBrowserDataFactory.fetchEntityLinkageData(session, queryVO);
			}

			if (results != null && !results.isEmpty()) {
				LOGGER.debug("results not null" + results);
				Iterator itr = results.iterator();
				Object[] row = null;
				while (itr.hasNext()) {
					LOGGER.debug("has Next");
					linkedEntitiesVO = new LinkedEntitiesVO();
					// Result rows are [entity key, entity id, name, linked entity id, linked key,
					// status, status colour]; status columns are read only for relation types
					// other than source code.
					row = (Object[]) itr.next();
					linkedEntitiesVO.setEntityPk((new Long(row[0].toString())));
					nextEntityIdArray.add((new Long(row[0].toString())));
					if(!queryVO.getRelTypeKey().equals("Build_Linked_Environments")){
						if (queryVO.getRelTypeKey().equals(
								"Requirement_Linked_SourceCode")
								|| queryVO.getRelTypeKey().equals(
										"Defect_Linked_SourceCode")
										|| queryVO.getRelTypeKey().equals(
												"Story_Linked_SourceCode")
												|| queryVO.getRelTypeKey().equals(
														"Feature_Linked_SourceCode")) {
							// Source-code relations shorten the entity id to at most five
							// characters; for example, "a1b2c3d4" becomes "a1b2c".
							linkedEntitiesVO.setEntityId((row[1].toString()
									.length() > 5) ? row[1].toString().substring(0,
											5) : row[1].toString());
						} else {
							linkedEntitiesVO.setEntityId(row[1].toString());
						}
					}

					linkedEntitiesVO.setName(row[2].toString());
					if (!queryVO.getRelTypeKey().equals(
							"Environment_Linked_Builds")) {
						linkedEntitiesVO.setLinkedEntityId(row[3].toString());
					}
					linkedEntitiesVO.setLinkedEntityPk((new Long(row[4]
							.toString())));
					if (!queryVO.getRelTypeKey().equals(
							"Requirement_Linked_SourceCode")
							&& !queryVO.getRelTypeKey().equals(
									"Defect_Linked_SourceCode")
									&& !queryVO.getRelTypeKey().equals(
											"Story_Linked_SourceCode")
											&& !queryVO.getRelTypeKey().equals(
													"Feature_Linked_SourceCode")) {
						if (row[5] != null) {
							linkedEntitiesVO.setStatus(row[5].toString());
						}
						if (row[6] != null) {
							LOGGER.debug("row[5] " + row[6].toString());
							linkedEntitiesVO.setStatusColorCode(row[6].toString());
						}
					}
					
					entityArrayList.add(linkedEntitiesVO);
				}
			}
			
			// Onward link counts are fetched only for the returned entity keys and only when
			// relation type keys were requested.
			if(nextEntityIdArray !=null && nextEntityIdArray.size() >0 && queryVO.getRelTypeKeyCsv() !=null && queryVO.getRelTypeKeyCsv().length >0){
				Map linkageRelCountMap = TraceabilityBrowserDataFactory.getLinkageCount(session, queryVO, nextEntityIdArray);
				traceabilityBoardVOs.setLinkageRelCountMap(linkageRelCountMap);
			}

			traceabilityBoardVOs.setEntityList(entityArrayList);
			traceabilityBoardVOs.setSuccess(true);
			traceabilityBoardVOs.setCount(Long.parseLong(String.valueOf(results.size())));
			traceabilityBoardVOs.setErrorMap(errorMap);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleFetchLinkedEntitiesForTraceabilityBrowser");
		}
		return traceabilityBoardVOs;
	}

	@Override
	protected LinkedEntitiesVO handleFetchEntityDetails(Session session, QueryVO queryVO) {
		
		// Loads one entity's details for the traceability browser through a type-specific factory
		// query. It returns null for an unknown type or when nothing is found, and adds onward
		// link counts when relation keys are requested.
		StestLogger.startMethodInstrument(
				this.getClass().getName(),
				"handleFetchEntityDetails");
		LinkedEntitiesVO entityDetails = null;
		try {
			LOGGER.debug("In handleFetchEntityDetails servicebeanImpl");
			queryVO.getEntityPk();
			String enitytType = queryVO.getEntityType();
			Object[] results = null;
			List nextEntityIdArray = new ArrayList();
			if(enitytType.equals("Requirement")){
				results = TraceabilityBrowserDataFactory.fetchReqEntityDetails(session, queryVO);
			}else if(enitytType.equals("TestCase")){
				results = TraceabilityBrowserDataFactory.fetchTestEntityDetails(session, queryVO);
			}else if (enitytType.equals("Defect")){
				results = TraceabilityBrowserDataFactory.fetchDefectEntityDetails(session, queryVO);
			}else if(enitytType.equals("Feature") ||enitytType.equals("Story")){
				results = TraceabilityBrowserDataFactory.fetchFeatureStoryEntityDetails(session, queryVO);
			}else if (enitytType.equals("Idea")){
				results = TraceabilityBrowserDataFactory.fetchIdeaEntityDetails(session, queryVO);
			}else if (enitytType.equals("Request")){
				results = TraceabilityBrowserDataFactory.fetchRequestEntityDetails(session, queryVO);
			}else if (enitytType.equals("Theme") || enitytType.equals("PortfolioEpic") || enitytType.equals("ValueStreamEpic") 
					|| enitytType.equals("ProgramEpic") || enitytType.equals("Capability")){
				results = TraceabilityBrowserDataFactory.fetchPortfolioEntityDetails(session, queryVO);
			}else if (enitytType.equals("Build")){
				results = TraceabilityBrowserDataFactory.fetchBuildEntityDetails(session, queryVO);
			}else if (enitytType.equals("Environment")){
				results = TraceabilityBrowserDataFactory.fetchEmvironmentEntityDetails(session, queryVO);
			}
			// The detail row is [entity id, name, status, status colour, entity key]. Environments
			// skip the entity id, and the colour is optional.
			if(results !=null){
				LOGGER.debug("results not null" + results);
				entityDetails = new LinkedEntitiesVO();
				if (!enitytType.equals("Environment")) {
					LOGGER.debug("results[0] " + results[0].toString());
					entityDetails.setEntityId(results[0].toString());
				}

				entityDetails.setName(results[1].toString());
				entityDetails.setStatus(results[2].toString());
				if (results[3] != null) {
					entityDetails.setStatusColorCode(results[3].toString());
				}
				entityDetails
				.setEntityPk((new Long(results[4].toString())));
				nextEntityIdArray.add((new Long(results[4].toString())));
				
				// The link count query gets a one-element list holding this entity's key, the same
				// call used for lists in the browser method above.
				if(queryVO.getRelTypeKeyCsv() !=null && queryVO.getRelTypeKeyCsv().length >0){
					LOGGER.debug("queryVO.getRelTypeKeyCsv()" + queryVO.getRelTypeKeyCsv() + " queryVO.getToReqTypeIdArray() " + queryVO.getToReqTypeIdArray());
					Map linkageRelCountMap = TraceabilityBrowserDataFactory.getLinkageCount(session, queryVO, nextEntityIdArray);
					entityDetails.setLinkageRelCountMap(linkageRelCountMap);
				}
			}
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleFetchEntityDetails");
		}
		return entityDetails;
	}

	
}
