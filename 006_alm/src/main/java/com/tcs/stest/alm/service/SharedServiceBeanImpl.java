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

public class SharedServiceBeanImpl extends SharedServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(SharedServiceBeanImpl.class.getName());

	@Override
	public void handleSaveInMailBatchjobqueue(Session session, Map attMap,
			MailingOptionsVO mailingOptionsVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleSaveInMailBatchjobqueue");
		try {
			// Users are gathered in a fixed order: priority users first, then CSV users, then role
			// users. That order carries through to the address strings.
			List toList = new ArrayList<>();
			List ccList = new ArrayList<>();
			LOGGER.debug("TO USER CSV-----"+mailingOptionsVO.getToUsersCSV());
			Collection priorityToUser = AppUserFactory.getUsersByUserCSV(
					session, mailingOptionsVO.getPriorityToUserCsv());
			// A null result from the lookup is skipped. An empty result adds nothing.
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
			Collection toRoleUsers = AppUserFactory.getUsersByRoleCSV(session,
					mailingOptionsVO.getToRolesCSV(),
					mailingOptionsVO.getProjectId());
			if (toRoleUsers != null && !toRoleUsers.isEmpty()) {
				LOGGER.debug(">> TO ROLE CSV  >>>  :"
						+ mailingOptionsVO.getToRolesCSV());
				LOGGER.debug(">> Mail toRoleUsers added >>>  :"
						+ toRoleUsers.size() + "--toRoleUsers--" + toRoleUsers);
				// The skip set is matched against user ids and only filters users found through
				// roles. Users named in the explicit CSVs are never filtered by it.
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
			if ((!toList.isEmpty()) || (!ccList.isEmpty())) {
				Batchjobqueue batchMail = new BatchjobqueueImpl();
				// Queued with recstate "P" under the mail batch program id. The mail fields go
				// into numbered params: 2 To, 3 CC, 4 salutation, 5 signature, 6 subject, 7 body,
				// 8 queue time, 12 attachment names.
				batchMail.setRecstate("P");
				batchMail.setProgramId(Constants.MAIL_BATCH_PROGRAM_ID);
				batchMail.setParam1("RouteMailBatch");
				String toListString = null;
				LOGGER.debug(">>TO List:" + toList.size());
				// Artifact mails go through formEmailIdCSV, which ignores the profile's
				// disable-mails flag. Other mails drop users whose profile sets it to "Y". The
				// LinkedHashSet removes repeated users and keeps the first-seen order, so priority
				// users stay ahead of CSV and role users.
				if (mailingOptionsVO.IsArtifact())
					toListString = formEmailIdCSV(new ArrayList(
							new LinkedHashSet(toList)));
				else
					toListString = EmailIdCSVByDisableMailsFlag(new ArrayList(
							new LinkedHashSet(toList)));
				batchMail.setParam2(toListString);

				String ccListString = null;
				LOGGER.debug(">>CC List:" + ccList.size());

				// Anyone already on the To list is taken off the CC list, so nobody gets the mail
				// twice. This must run after toListString is built and before the CC string is
				// formed.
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
				// Param3 is set only when at least one CC address remains, so an empty CC list
				// leaves it unset.
				if (ccListString != null && !ccListString.equalsIgnoreCase("")) {
					batchMail.setParam3(ccListString);
				}
				String subject = mailingOptionsVO.getSubject();
				// Placeholders are a "$" followed by letters or digits, such as "$projectName".
				// They are filled from attMap, and only text that contains a "$" is processed.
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

				// Newlines become <BR> so line breaks show in the HTML body, unless the options
				// ask to keep them. This runs after template filling, so newlines in substituted
				// values are converted too.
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
				batchMail.setParam6(subject);
				batchMail.setParam4(salutation);

				batchMail.setParam7(message);
				batchMail.setParam5(mailingOptionsVO.getSignature());

				// Timestamp.toString gives the local time as "yyyy-mm-dd hh:mm:ss.f", for example
				// "2020-01-31 09:05:00.0".
				batchMail.setParam8(new Timestamp(new Date()
						.getTime()).toString());
				if (mailingOptionsVO.getAttachementFileNamesCsv() != null)
					batchMail.setParam12(mailingOptionsVO
							.getAttachementFileNamesCsv());

				LOGGER.debug("toListString::" + toListString + ":ccListString:"
						+ ccListString + ":toList:" + toList + ":ccList:"
						+ ccList);
				// The row is saved only if at least one address string is non-empty. Users can be
				// filtered out by the disable flag, a blank id or a failed decryption, so a
				// non-empty user list can still produce no row.
				if (((toListString != null) && (!toListString.equals("")))
						|| ((ccListString != null) && (!ccListString
								.equals("")))) {
					session.save(batchMail);
					LOGGER.debug("saved");
				}
			}
		} catch (Throwable th) {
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

		StringBuffer mailIdCSV = new StringBuffer("");
		if (list != null && !list.isEmpty()) {
			LOGGER.debug(">> list :" + list);
			AppUser appuser = null;

			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				appuser = (AppUser) iterator.next();
				if (appuser != null) {
					LOGGER.debug(">> appuser :" + appuser.getUserId());
					if (appuser.getUserProfile() != null) {
						LOGGER.debug(">> mailFlag in EmailIdCSVByDisableMailsFlag  :"
								+ appuser.getUserProfile()
										.getDisableMailsFlag());
						// A user with a profile is included only if the flag is not "Y" and a
						// non-blank id is stored. A null flag counts as enabled.
						if ((!"Y".equals(appuser.getUserProfile()
								.getDisableMailsFlag()))
								&& (appuser.getEmailId() != null)
								&& (appuser.getEmailId().trim().length() > 0)) {
							LOGGER.debug(">> UserId:" + appuser.getUserId()
									+ "---MailId:" + appuser.getEmailId());
							// Each id is stored encrypted and decrypted here. If one decryption
							// fails, it is logged and only that user is skipped.
							try {
								String decryptedEmailId = PasswordService
										.decrypt(appuser.getEmailId());
								mailIdCSV = new StringBuffer(appendId(
										decryptedEmailId, mailIdCSV.toString()));

							} catch (Throwable th) {
								LOGGER.printStackTrace(th);
							}
						}
					} else {
						// Users with no profile have no disable flag to check, so any non-blank id
						// is used.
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

		// Returns "" rather than null for a null user, a disabled user, a missing id or a failed
		// decryption.
		String mailId = new String("");
		if (toUser != null) {
			if (toUser.getUserProfile() != null) {
				if (!"Y".equals(toUser.getUserProfile().getDisableMailsFlag())) {
					LOGGER.debug(">> mailFlag in EmailIdByDisableMailsFlag :"
							+ toUser.getUserProfile().getDisableMailsFlag());
					if (toUser.getEmailId() != null
							&& toUser.getEmailId().trim().length() > 0) {
						try {
							String decryptedEmailId = PasswordService
									.decrypt(toUser.getEmailId());
							// The decrypted id must also be non-blank, otherwise the empty string
							// is returned.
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
		StestLogger.startMethodInstrument("SharedService", "formEmailIdCSV");

		StringBuffer mailIdCSV = new StringBuffer("");
		if (list != null && !list.isEmpty()) {
			AppUser appuser = null;
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				appuser = (AppUser) iterator.next();
				// Null users and users with blank ids are skipped. Disable flags are not consulted
				// here.
				if ((appuser != null) && (appuser.getEmailId() != null)
						&& (appuser.getEmailId().trim().length() > 0)) {
					LOGGER.debug(">> UserId:" + appuser.getUserId()
							+ "---MailId:" + appuser.getEmailId());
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
		StringBuffer returnCSV = new StringBuffer(idCSV);
		if (returnCSV != null) {
			// The id is added with a trailing comma, so the CSV always ends with one. For example,
			// "a@x" then "b@x" gives "a@x,b@x,". The check looks for the id with a comma on both
			// sides.
			if (("".equals(returnCSV.toString().trim()))
					|| (returnCSV.toString().indexOf("," + currentId + ",") == -1)) {
				returnCSV.append(currentId + ",");
			}

			return returnCSV.toString();
		}
		return null;
	}

}
