/*
 * Sends license-expiry alerts by mail and in-app notification. sendMailForLicenseExpiry loads one
 * mailing-option row and builds a single MailingOptionsVO, then reuses it for each delivery,
 * overwriting its body and recipients just before each call. Mail is written as a pending
 * batch-job row by saveInMailBatchjobqueue, and in-app alerts are saved one per user by
 * saveLicenseExpiryNotification. Both fill $name placeholders from a shared map through
 * formTemplateMessage. All of this runs in the caller's Hibernate session, and the option's send
 * flag is switched off at the end so that later calls return early.
 */
package com.tcs.stest.alm.util;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.task.Notification;
import com.tcs.stest.alm.entity.task.NotificationImpl;
import com.tcs.stest.alm.service.SharedServiceBeanImpl;
import com.tcs.stest.alm.vo.MailingOptionsVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.workflow.Batchjobqueue;
import com.tcs.stest.base.entity.workflow.BatchjobqueueImpl;
import com.tcs.stest.base.entity.workflow.MailingOptions;
import com.tcs.stest.base.entity.workflow.MailingOptionsFactory;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;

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

	/**
	 * The logger is obtained under ProjectFactory's class name, so debug lines from this class
	 * appear under that name.
	 */
	private final static StestLogger LOGGER = StestLogger
			.getLogger(ProjectFactory.class.getName());

	/**
	 * Returns a non-null product type unchanged and returns PRODUCT_APPLICATION_LIFECYCLE_MANAGER
	 * for null; nothing is validated, so an empty string is returned as is.
	 */
	public static String getProductTypeFromLicenseVO(
			String productTypeLicense) throws StestSystemException {
		try {
			if (productTypeLicense != null) {
				LOGGER.debug("productType from utility"
						+ productTypeLicense);
				return productTypeLicense;
			} else {
				LOGGER.debug("defaultProductType from utility"
						+ "PRODUCT_APPLICATION_LIFECYCLE_MANAGER");
				return "PRODUCT_APPLICATION_LIFECYCLE_MANAGER";
			}
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
	}
	
	/**
	 * daysToExpire and companyName are used only to fill the $daysToExpire and $companyName
	 * placeholders. When isGlobal is set, the admin notification and the project-admin lookup are
	 * skipped, but mail to system admins and to the support team is queued in either mode. Any
	 * Throwable is logged and swallowed, so callers cannot tell what was queued, and the send flag
	 * is reset to N only when every earlier step completed.
	 */
	public static void sendMailForLicenseExpiry(Session session,
			int daysToExpire, String companyName, boolean isGlobal) {
		try {	
			Long id = ALMApplicationProperties.LICENSE_EXPIRY_MAILING_OPTION_ID;
			MailingOptions mailingOptions = MailingOptionsFactory
					.findByPrimaryKey(session, id);
			
			// Only an exact "Y" lets the method continue; "y", null or any other value returns
			// before anything is queued.
			if (!"Y".equals(mailingOptions.getSendMails())) {
				LOGGER.debug("License expiry mail not required");
				return;
			}
			LOGGER.debug("Inside sendmailforlicenseexpiry method");

			MailingOptionsVO mailingOptionsVO = convertMailingOptionsEntityToVO(mailingOptions);			
			
			// Keys include the leading $ because formTemplateMessage looks up the whole matched
			// token; for example, "$daysToExpire" maps to "30" when daysToExpire is 30.
			HashMap attMap = new HashMap();
			attMap.put("$daysToExpire", String.valueOf(daysToExpire));
			attMap.put("$companyName", companyName);

			String adminUsersEmailIdCSV = "";
			String adminUserIdCSV = "";

			String projectAdminUserIdCSV = "";
			String projectAdminUserEmailIdCSV = "";
			String notificationUserIdCSV = "";

			SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
			// Get list of Admin users
			Collection appUserList = AppUserFactory
					.fetchAllAdminUsers(session);
			
			Collection<AppUser> adminUserList = new ArrayList<AppUser>();
			AppUser appuserLicense = null;
			
			// Each row is an Object[] whose element 1 is looked up as a user id, and each
			// resulting AppUser is collected for the email lookup.
			if (appUserList != null) {
				adminUserIdCSV = StestUtilities.convertToCsv(appUserList, 1);
				Iterator it = appUserList.iterator();
				Object[] obj = null;
				while (it.hasNext()) {
					obj = (Object[]) it.next();
					appuserLicense = AppUserFactory.findByUserId(session, obj[1].toString());
					adminUserList.add(appuserLicense);
				}
			}

			LOGGER.debug("Email Ids before adding adminUserList : " + adminUserList);
			
			// If the email CSV comes back empty, the admin mail is skipped, but the admin
			// notification below is still saved.
			String toListString = sharedService.EmailIdCSVByDisableMailsFlag(adminUserList);
			mailingOptionsVO.setMsgBody(ALMApplicationProperties.SEND_LICENSE_EXPIRY_MAIL_SYSTEM_ADMIN_MSG_BODY);
			mailingOptionsVO.setToUsersCSV(toListString);

			if (null != toListString && !toListString.isEmpty()) {					
				saveInMailBatchjobqueue(session, attMap, mailingOptionsVO);
			}
			
			// The VO is reused here. Recipients switch from email addresses to user ids because
			// saveLicenseExpiryNotification splits this CSV and looks up each entry with
			// findByUserId.
			mailingOptionsVO.setToUsersCSV(adminUserIdCSV);
			mailingOptionsVO.setMsgBody(ALMApplicationProperties.LICENSE_EXPIRY_NOTIFICATION_SYSTEM_ADMIN_MSG_BODY);

			if(!isGlobal){
				saveLicenseExpiryNotification(session, mailingOptionsVO, attMap);
			}
			
			LOGGER.debug("Email Ids before adding admins : " + toListString);

			// In global mode appUserList still holds the admin rows, so the loop below walks the
			// same admins again instead of project admins.
			if (!isGlobal) {
				// Get list of project admin users
				appUserList = AppUserFactory
						.fetchAllProjectAdminUsers(session);
			}

			if (appUserList != null) {
				Iterator it = appUserList.iterator();
				while (it.hasNext()) 
				{
					Object[] row = (Object[]) it.next();
					String projectId = row[0].toString();
					String userId = row[1].toString();

					AppUser appUser = AppUserFactory.findByUserId(session,
							userId);

					String toListProjectUsers = sharedService.EmailIdByDisableMailsFlag(appUser);

					// This is a substring test against the admin email CSV. An address already
					// mailed as an admin is skipped. An empty lookup result is always contained,
					// so users without an address are skipped too. A user listed on several
					// project rows is appended once per row.
					if (toListString != null
							&& toListString.contains(toListProjectUsers)) {
						continue;
					}

					// Both CSVs keep a trailing comma, as in "u1,u2,". String.split drops the
					// trailing empty piece, so the notification step sees only u1 and u2.
					projectAdminUserEmailIdCSV += toListProjectUsers + ",";
					projectAdminUserIdCSV += userId + ",";
				}
			}

			if (!"".equals(projectAdminUserEmailIdCSV)) {

				mailingOptionsVO
						.setMsgBody(ALMApplicationProperties.SEND_LICENSE_EXPIRY_MAIL_PROJECT_ADMIN_MSG_BODY);
				mailingOptionsVO
						.setToUsersCSV(projectAdminUserEmailIdCSV);

				if (null != projectAdminUserEmailIdCSV
						&& !projectAdminUserEmailIdCSV.isEmpty()) {				
					saveInMailBatchjobqueue(session, attMap, mailingOptionsVO);
				}
				
				mailingOptionsVO.setToUsersCSV(projectAdminUserIdCSV);
				mailingOptionsVO
						.setMsgBody(ALMApplicationProperties.LICENSE_EXPIRY_NOTIFICATION_PROJECT_ADMIN_MSG_BODY);
				
				saveLicenseExpiryNotification(session, mailingOptionsVO,attMap);
			}
			
			// The support-team mail is queued unconditionally after both admin rounds, without the
			// disable-flag filtering used for users.
			String toUsersCSV = ALMApplicationProperties.SEND_LICENSE_EXPIRY_MAIL_SUPPORT_TEAM_MAIL;

			mailingOptionsVO
					.setMsgBody(ALMApplicationProperties.SEND_LICENSE_EXPIRY_MAIL_PRODUCT_TEAM_MSG_BODY);
			mailingOptionsVO.setToUsersCSV(toUsersCSV);	
			
			saveInMailBatchjobqueue(session, attMap, mailingOptionsVO);
			
			LOGGER.debug("User Ids after adding support team : " + toUsersCSV);

			// Setting the flag to N and flushing makes every later call stop at the "Y" check;
			// nothing in this class sets it back to Y.
			mailingOptions.setSendMails("N");
			session.update(mailingOptions);
			session.flush();
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
		}
	}

	/**
	 * Salutation, subject and signature come from application properties; no field of the passed
	 * entity is read.
	 */
	private static MailingOptionsVO convertMailingOptionsEntityToVO(
			MailingOptions mailingOptions) {
		MailingOptionsVO mailingOptionsVO = new MailingOptionsVO();

		mailingOptionsVO.setSalutation(ALMApplicationProperties.SEND_LICENSE_EXPIRY_MAIL_SALUTATION);
		mailingOptionsVO.setSubject(ALMApplicationProperties.SEND_LICENSE_EXPIRY_MAIL_SUBJECT);		
		mailingOptionsVO.setSignature(ALMApplicationProperties.SEND_LICENSE_EXPIRY_MAIL_SIGNATURE);
		
		return mailingOptionsVO;
	}
	
	/**
	 * Queues a license expiry mail in the batch job queue,
	 * based on the parameters set on the specified VO.
	 * Errors are logged, not rethrown.
	 *
	 * @param session hibernate session used to save the batch job
	 * @param attMap placeholder values for the message template
	 * @param mailingOptionsVO mail recipients, subject, salutation, signature and body
	 */
	public static void saveInMailBatchjobqueue(Session session, HashMap attMap, MailingOptionsVO mailingOptionsVO)
	throws Exception {      
		try{            
			SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
			Batchjobqueue batchMail = new BatchjobqueueImpl();
			// Row layout: P as record state, RouteMailBatch in param1, recipients CSV in param2,
			// salutation, signature and subject in param4 to param6, the body in param7 and the
			// queue time in param8.
			batchMail.setRecstate("P");
			batchMail.setProgramId(Constants.MAIL_BATCH_PROGRAM_ID);
			batchMail.setParam1("RouteMailBatch");
			batchMail.setParam2(mailingOptionsVO.getToUsersCSV());
			batchMail.setParam3("");
			batchMail.setParam4(mailingOptionsVO.getSalutation());
			batchMail.setParam5(mailingOptionsVO.getSignature());
			batchMail.setParam6(mailingOptionsVO.getSubject());
                       
			String message = mailingOptionsVO.getMsgBody();

			LOGGER.debug(">>>>before bodyMessage<<<<<"+message);

            // Substitution runs only when the body contains a $. The salutation is substituted in
            // the same branch, so placeholders in the salutation stay raw when the body has none.
            if (message != null && !"".equalsIgnoreCase(message.trim()) && message.contains("$"))
			{
                message = formTemplateMessage
                        (message, attMap, "[$][a-zA-Z0-9]+");
				batchMail.setParam4(formTemplateMessage(mailingOptionsVO.getSalutation(),
						attMap, "[$][a-zA-Z0-9]+"));				
			}
			
			LOGGER.debug(">>>>after bodyMessage<<<<<"+message);   
    
            // Line breaks are turned into <BR> after substitution, so newlines inside substituted
            // values are converted as well.
            if(null != message && message.contains("\n")){
       			LOGGER.debug("message has new line charcter, replacing them with <BR>");
				message = message.replace("\n", "<BR>");				
       			LOGGER.debug(">>>>after replacing new line charcter in message<<<<<"+message);
            }
           
            batchMail.setParam7(message);
           
                     
            // Timestamp.toString gives the JDBC escape form yyyy-mm-dd hh:mm:ss.fffffffff, which
            // is stored as text.
            batchMail.setParam8(new Timestamp(new java.util.Date().getTime()).toString());
            session.save(batchMail);
            LOGGER.debug("saved");
        }catch(Throwable th){
        	LOGGER.printStackTrace(th);
        }
    }  
	
	/**
	 * Finds each $ followed by letters and digits, using the given regex. Every occurrence of that
	 * token is replaced with its map value, or with an empty string when the key is absent. For
	 * "Expires in $daysToExpire days" and {$daysToExpire=30}, the result is "Expires in 30 days".
	 * The matcher scans the original text, so $ tokens inside substituted values are not expanded
	 * again.
	 */
	protected static String formTemplateMessage(String message, Map hashValues, String regex) {
		
		Pattern p =Pattern.compile(regex);
		Matcher m =p.matcher(message);
		
		/* Replacing the remaining placeholders in the template with values from the hashtable
		 * with the format $<attribute> */
		while (m.find()) {
			String pattern = m.group();
			LOGGER.debug("hashValues.get(pattern)>>:" + hashValues.get(pattern));
			String value = (String)hashValues.get(pattern);
			
			LOGGER.debug(pattern + ">>:" + value);
		
			if(value == null){
				value = "";
			}
			
			// The backslash escapes the leading $, which would otherwise mean end of input in the
			// regex.
			message = message.replaceAll("\\" + pattern, value);
		}		
		return message;
	}

	private static void saveLicenseExpiryNotification(Session session,
			MailingOptionsVO mailingOptionsVO, Map attMap) {
		try {
			// Recipients are collected in a HashSet, so whether duplicates are removed depends on
			// AppUser's equality.
			HashSet users = new HashSet();
			users = new HashSet();

			if (mailingOptionsVO.getToUsersCSV() != null
					&& !mailingOptionsVO.getToUsersCSV().isEmpty()) {
				String[] userIds = mailingOptionsVO.getToUsersCSV().split(",");
				if (userIds != null && userIds.length > 0) {
					for (int x = 0; x < userIds.length; x++) {
						AppUser toAppUser = AppUserFactory.findByUserId(session,
								userIds[x]);

						if (users != null) {
							users.add(toAppUser);
						}
					}
				}
			}

			// Every notification in this call is marked as sent by the user with id "0" and typed
			// with the NOTIFI-TYPE-SYSTEM-ALERT domain value; both are looked up once for all
			// recipients.
			com.tcs.stest.base.entity.AppUser sentBy = AppUserFactory
					.findByUserId(session, "0");
			DomainValues type = DomainValuesFactory.findByDomainId(session,
					"NOTIFI-TYPE-SYSTEM-ALERT");

			if (users != null && !users.isEmpty()) {

				LOGGER.debug("notification sent to following users : " + users);

				for (Iterator userIterator = users.iterator(); userIterator
						.hasNext();) {
					AppUser sentTo = (AppUser) userIterator.next();

					Notification notification = new NotificationImpl();

					String subject = mailingOptionsVO.getSubject();
					// Subject and body are read from the VO's current values, so callers must set
					// the body before calling; every recipient gets the same text.
					if (subject != null && !"".equalsIgnoreCase(subject.trim()) && subject.contains("$")) {
						subject = formTemplateMessage
								(subject,attMap, "[$][a-zA-Z0-9]+");
					}
					String message = mailingOptionsVO.getMsgBody();
					if (message != null && !"".equalsIgnoreCase(message.trim()) && message.contains("$")) {
						message = formTemplateMessage
								(message, attMap, "[$][a-zA-Z0-9]+");
					} 

					notification.setText(message);
					notification.setDeleteFlag("N");
					notification.setSentOn(new Timestamp(new Date()
							.getTime()));
					notification.setSentTo(sentTo);
					notification.setSentBy(sentBy);
					notification.setSubject(subject);
					notification.setType(type);
					// Each notification is flushed at once. If one recipient fails, the earlier
					// ones are already flushed, and the later ones are never created because the
					// catch ends the loop.
					session.save(notification);
					session.flush();

					LOGGER.debug("License Notification saved..");
				}
			}
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
		}
	}

}
