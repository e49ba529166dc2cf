/*
 * Queues license-expiry mails and saves in-app notifications for system admins, project admins and
 * a support address, all through one Hibernate session. sendMailForLicenseExpiry drives the flow:
 * it reads a mailing-options row, builds one value object, and changes that object's body and
 * recipients before each call to saveInMailBatchjobqueue or saveLicenseExpiryNotification. Both
 * helpers fill $-tokens through formTemplateMessage from a map of days-to-expiry and company name.
 * At the end the options row's send flag is turned off and the session is flushed, so later calls
 * return at once.
 */
package com.tcs.stest.base.util;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.entity.workflow.Batchjobqueue;
import com.tcs.stest.base.entity.workflow.BatchjobqueueImpl;
import com.tcs.stest.base.entity.workflow.MailingOptions;
import com.tcs.stest.base.entity.workflow.MailingOptionsFactory;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.EventProcessor;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.service.SharedServiceBeanImpl;
import com.tcs.stest.base.util.event.EventProcessorFactory;
import com.tcs.stest.base.vo.MailingOptionsVO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hibernate.Session;

public class LicenseUtilities {
	private static final StestLogger LOGGER = StestLogger
			.getLogger(LicenseUtilities.class.getName());

	/**
	 * @return productType
	 * @throws StestSystemException
	 */
	public static String getProductTypeFromLicenseVO(String productTypeLicense)
			throws StestSystemException {
		try {
			String defaultProductType = "PRODUCT_APPLICATION_LIFECYCLE_MANAGER";
			
			// Only null maps to the default; an empty string is returned as it is.
			if (productTypeLicense != null) {
				LOGGER.debug("productType from utility" + productTypeLicense);
				return productTypeLicense;
			}
			else{
				LOGGER.debug("defaultProductType from utility" + defaultProductType);
				return defaultProductType;
			}

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			// Any failure is logged and rethrown wrapped in the unchecked StestSystemException.
			throw new StestSystemException(e);
		}

	}

	/**
	 * Sends mails and notifications to users about license expiry
	 * 
	 */
	public static void sendMailForLicenseExpiry(Session session, int daysToExpire, String companyName,boolean isGlobal) {
		try {
			Long id = ApplicationProperties.LICENSE_EXPIRY_MAILING_OPTION_ID;
			MailingOptions mailingOptions = MailingOptionsFactory
					.findByPrimaryKey(session, id);

			// The send flag must be exactly "Y". It is set to "N" at the end of this method, so
			// once a run completes, later calls return here while the flag stays "N".
			if (!"Y".equals(mailingOptions.getSendMails()))
			{
				LOGGER.debug("License expiry mail not required");
				return;
				
			}
			

			LOGGER.debug("Inside sendmailforlicenseexpiry method");
			// The value object carries salutation, subject and signature from
			// ApplicationProperties. Its body and recipients are overwritten before each save
			// below.
			MailingOptionsVO mailingOptionsVO = convertMailingOptionsEntityToVO(mailingOptions);

			// Keys keep the leading $ because formTemplateMessage looks up the whole matched
			// token, for example "$daysToExpire".
			HashMap attMap = new HashMap();
			attMap.put("$daysToExpire", String.valueOf(daysToExpire));
			attMap.put("$companyName", companyName);

			// Strings for System Administrator scenario
			String adminUsersEmailIdCSV = "";
			String adminUserIdCSV ="";

			// Strings for project admin scenario
			String projectAdminUserIdCSV = "";
			String projectAdminUserEmailIdCSV = "";

			String notificationUserIdCSV = "";

			SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
			// get the list of Admin users - users with role as Administrator
			Collection appUserList = AppUserFactory
			.fetchAllAdminUsers(session);
			Collection<AppUser> adminUserList = new ArrayList<AppUser>();
			AppUser appuserLicense=null;

			// If the fetch returns null, no admins are collected, adminUserList stays empty and no
			// system-admin mail is queued.
			if (appUserList != null) {
				adminUserIdCSV = BaseUtilities.convertToCsv(appUserList, 1);
				// collect all admin users
				Iterator it = appUserList.iterator();
				Object[] obj=null;
				// Loop through first set of admins

				while (it.hasNext()) {
					// Each row is an Object[] whose index 1 holds the user id. The full AppUser is
					// loaded for each row.
					obj=(Object[])it.next();
					appuserLicense=AppUserFactory.findByUserId(session, obj[1].toString());
					adminUserList.add(appuserLicense);

				}  
			}

			/*
			 * send mail to system administrator
			 */
			LOGGER.debug("Email Ids before adding adminUserList : "+adminUserList);
			String toListString=sharedService.EmailIdCSVByDisableMailsFlag(adminUserList);
			mailingOptionsVO.setMsgBody(ApplicationProperties.SEND_LICENSE_EXPIRY_MAIL_SYSTEM_ADMIN_MSG_BODY);
			mailingOptionsVO.setToUsersCSV(toListString);
			
			// An empty result, such as when every admin is filtered out, skips queuing the
			// system-admin mail.
			if (toListString != null && !toListString.isEmpty()) {
				saveInMailBatchjobqueue(session, attMap, mailingOptionsVO);
			}
			
			/*
			 * save notification for system admins
			 */
			mailingOptionsVO.setToUsersCSV(adminUserIdCSV);
			mailingOptionsVO.setMsgBody(ApplicationProperties.LICENSE_EXPIRY_NOTIFICATION_SYSTEM_ADMIN_MSG_BODY);
			if(!isGlobal){
				saveLicenseExpiryNotification(session, mailingOptionsVO, attMap);
			}
			LOGGER.debug("Email Ids before adding admins : "+toListString);
			
			/*
			 * for single tenant : email and notification is sent to the project admins too
			 * for global tenant : email and notification is not sent to the project admins
			 */
			if(!isGlobal){
				// In the global case appUserList still holds the admin rows fetched above, so the
				// loop below goes over the admins again.
				appUserList = AppUserFactory
				.fetchAllProjectAdminUsers(session);
			}
			
			if (appUserList != null) {
				// collect mail recipients among the listed users
				Iterator it = appUserList.iterator();
				while (it.hasNext()) {
					Object[] row = (Object[]) it.next();
					String emailId = row[0].toString();
					String userId = row[1].toString();
					AppUser appUser = AppUserFactory
					.findByUserId(session, userId);
					String toListProjectUsers=sharedService.EmailIdByDisableMailsFlag(appUser);

					// email Id is the same as email Id of system admin
					if (toListString != null
							&& toListString.contains(toListProjectUsers)) {
						continue;
					}
					// Each entry gets a trailing comma. The split in saveLicenseExpiryNotification
					// drops the final empty piece.
					projectAdminUserEmailIdCSV += toListProjectUsers + ",";
					projectAdminUserIdCSV += userId+",";
				}
			}
			/*
			 * send mails to project administrator
			 */
			if (!""
					.equals(projectAdminUserEmailIdCSV)) {
				mailingOptionsVO.setMsgBody(ApplicationProperties.SEND_LICENSE_EXPIRY_MAIL_PROJECT_ADMIN_MSG_BODY);
				mailingOptionsVO.setToUsersCSV(projectAdminUserEmailIdCSV);
				if (projectAdminUserEmailIdCSV != null && !projectAdminUserEmailIdCSV.isEmpty()) {
					saveInMailBatchjobqueue(session, attMap, mailingOptionsVO);
				}
				
				/*
				 * save notification for project admins
				 */
				mailingOptionsVO.setToUsersCSV(projectAdminUserIdCSV);
				mailingOptionsVO.setMsgBody(ApplicationProperties.LICENSE_EXPIRY_NOTIFICATION_PROJECT_ADMIN_MSG_BODY);
				// Unlike the system-admin notification, this one is not gated by isGlobal.
				saveLicenseExpiryNotification(session, mailingOptionsVO, attMap);
			}

			/*
			 * send mails to support / product team
			 */
			String toUsersCSV = ApplicationProperties.SEND_LICENSE_EXPIRY_MAIL_SUPPORT_TEAM_MAIL;
			mailingOptionsVO.setMsgBody(ApplicationProperties.SEND_LICENSE_EXPIRY_MAIL_PRODUCT_TEAM_MSG_BODY);
			mailingOptionsVO.setToUsersCSV(toUsersCSV);
			saveInMailBatchjobqueue(session, attMap, mailingOptionsVO);
			LOGGER.debug("User Ids after adding support team : "+toUsersCSV);
			
			/*
			 * set flags in MailingOptions
			 */
			mailingOptions.setSendMails("N");
			session.update(mailingOptions);
			session.flush();
			
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
		}

	}
	/**
	 * Convert entity to Value Object
	 * @param mailingOptions
	 * @return the value object
	 */
	private static MailingOptionsVO convertMailingOptionsEntityToVO(
			MailingOptions mailingOptions) {
		// Salutation, subject and signature all come from ApplicationProperties, not from the
		// passed entity.
		MailingOptionsVO mailingOptionsVO = new MailingOptionsVO();
		mailingOptionsVO.setSalutation(ApplicationProperties.SEND_LICENSE_EXPIRY_MAIL_SALUTATION);
		mailingOptionsVO.setSubject(ApplicationProperties.SEND_LICENSE_EXPIRY_MAIL_SUBJECT);
		mailingOptionsVO.setSignature(ApplicationProperties.SEND_LICENSE_EXPIRY_MAIL_SIGNATURE);
		return mailingOptionsVO;
	}
	/**
	 * @param mailingOptionsVO
	 * @param session
	 * @throws Exception
	 */
	public static void saveInMailBatchjobqueue(Session session,HashMap attMap,MailingOptionsVO mailingOptionsVO)throws Exception{
		try {
			SharedServiceBeanImpl sharedService=new SharedServiceBeanImpl();
			// Builds one batch-job row per mail, with the fields stored by position: param2 holds
			// recipients, param4 salutation, param5 signature, param6 subject, param7 body and
			// param8 the creation time.
			Batchjobqueue batchMail =new BatchjobqueueImpl();
			batchMail.setRecstate("P");
			batchMail.setProgramId(BaseConstants.MAIL_BATCH_PROGRAM_ID);
			batchMail.setParam1("RouteMailBatch");
			batchMail.setParam2(mailingOptionsVO.getToUsersCSV());
			batchMail.setParam3("");
			batchMail.setParam4(mailingOptionsVO.getSalutation());
			batchMail.setParam5(mailingOptionsVO.getSignature());
			batchMail.setParam6(mailingOptionsVO.getSubject());
			String message = mailingOptionsVO.getMsgBody();
			LOGGER.debug(">>>>before bodyMessage<<<<<"+message);
			// Substitution runs only when the body contains a $. The salutation is substituted
			// only in that same case, even if it has tokens of its own.
			if(message!=null && (!"".equalsIgnoreCase(message.trim())) && message.contains("$")){
				message = formTemplateMessage(message,attMap,"[$][a-zA-Z0-9]+");
				batchMail.setParam4(formTemplateMessage(mailingOptionsVO.getSalutation(),attMap,"[$][a-zA-Z0-9]+"));
			}
			LOGGER.debug(">>>>after bodyMessage<<<<<"+message);
			// Only the body has its newlines turned into HTML line breaks. Salutation and subject
			// are stored unchanged.
			if(message!=null && message.contains("\n")){
				LOGGER.debug("message has new line charcter, replacing them with <BR>");
				message = message.replace("\n", "<BR>");
				LOGGER.debug(">>>>after replacing new line charcter in message<<<<<"+message);
			}
			batchMail.setParam7(message);
			batchMail.setParam8(new Timestamp(new Date().getTime()).toString());
			// The row is saved but not flushed here. sendMailForLicenseExpiry flushes the session
			// at its end.
			session.save(batchMail);
			LOGGER.debug("saved");
		} catch (Throwable th) {
			// Errors are logged and not rethrown, so a failed save doesn't stop the caller from
			// going on to the next recipients.
			LOGGER.printStackTrace(th);
		}
	}
	/**
	 * @param bodyMessage
	 * @param hashValues
	 * @param regex
	 * @return
	 */
	protected static String formTemplateMessage(String bodyMessage,
			Map hashValues, String regex) {
		// Example: "expires in $daysToExpire days" with {"$daysToExpire":"15"} becomes "expires in
		// 15 days". The match is greedy, so "$daysToExpiredays" is one token, is not in the map,
		// and is replaced by "".
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(bodyMessage);
		while (m.find()) {
			String pattern = m.group();
			LOGGER.debug("hashValues.get(pattern)>>:"+hashValues.get(pattern));
			String value = (String) hashValues.get(pattern);
			LOGGER.debug(pattern+">>:"+value);
			if(value==null){
				value="";
			}
			// The backslash makes the leading $ a literal character in the regex, and replaceAll
			// replaces every occurrence at once. The matcher keeps scanning the original text, so
			// a repeated token just matches again and finds nothing left to replace.
			bodyMessage = bodyMessage.replaceAll("\\" + pattern, value);
		}
		return bodyMessage;
	}
	/**
	 * Save license expiry notification
	 * @param session
	 * @param mailingOptionsVO
	 * @param attMap
	 */
	private static void saveLicenseExpiryNotification(Session session,
			MailingOptionsVO mailingOptionsVO,Map attMap) {
		try {
			new HashSet<AppUser>();
			// A set is used, so a user id listed twice yields one recipient, as far as AppUser
			// equality goes.
			HashSet<AppUser> users = new HashSet<AppUser>();
			if(mailingOptionsVO.getToUsersCSV()!=null  && (!mailingOptionsVO.getToUsersCSV().isEmpty())){
				String[] userIds = mailingOptionsVO.getToUsersCSV().split(",");
				if(userIds!=null && userIds.length > 0){
					for(int x=0;x<userIds.length;x++){
						AppUser toAppUser = AppUserFactory.findByUserId(session, userIds[x]);
						if(users!=null){
							users.add(toAppUser);
						}
					}
				}
			}
			// Notifications are recorded as sent by the user with id "0".
			AppUser sentBy = AppUserFactory.findByUserId(session, "0");
			DomainValues type = DomainValuesFactory.findByDomainId(session, "NOTIFI-TYPE-SYSTEM-ALERT");

			// With no recipients resolved, nothing is saved.
			if (users!=null && !users.isEmpty()) {
				LOGGER.debug("notification sent to following users : "+users);
				//calling the handler to save the alert message.
				String subject = mailingOptionsVO.getSubject();
				if(subject!=null && (!"".equalsIgnoreCase(subject.trim())) && subject.contains("$")){
					subject = formTemplateMessage(subject,attMap,"[$][a-zA-Z0-9]+");
				}
				String message = mailingOptionsVO.getMsgBody();
				if(message!=null && (!"".equalsIgnoreCase(message.trim())) && message.contains("$")){
					message = formTemplateMessage(message,attMap,"[$][a-zA-Z0-9]+");
				}
				
				HandlerOutput initialInput = new HandlerOutput();
				initialInput.putData("message", message);
				initialInput.putData("sentToList", users);
				initialInput.putData("sentBy", sentBy);
				initialInput.putData("subject", subject);
				initialInput.putData("type", type);
				
				// The notification data goes to the "saveStatusNotification" event processor under
				// the "initial-data" key. Only its before-method is called here.
				EventInput eventInput = new EventInput(session);
	            eventInput.addHandlerOutput("initial-data", initialInput);
	            EventProcessor eventProcessor = null;
                eventProcessor = EventProcessorFactory.getEventProcessor("saveStatusNotification", eventInput);
                eventProcessor.invokeBeforeMethod();
                LOGGER.debug("License Notification saved..");
			}
		}
		catch (Exception e) {
			LOGGER.printStackTrace(e);
		}
		 catch (Throwable th) {
			LOGGER.printStackTrace(th);
		}
	}

}
