/*
 * Builds a pending mail job from a MailingOptionsVO and saves it through the Hibernate session.
 * handleSaveInMailBatchjobqueue gathers To and CC recipients from user and role CSVs. It drops
 * skipped role users and any CC entries already in To. Each list is then turned into a CSV of
 * decrypted addresses by formEmailIdCSV or EmailIdCSVByDisableMailsFlag, and both use appendId to
 * avoid repeats. Subject, body and salutation have their $tokens filled from the attribute map by
 * formTemplateMessage before the job's parameter slots are set.
 */
package com.tcs.stest.base.service;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.workflow.Batchjobqueue;
import com.tcs.stest.base.entity.workflow.BatchjobqueueImpl;
import com.tcs.stest.base.util.BaseConstants;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.PasswordService;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.MailingOptionsVO;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class SharedServiceBeanImpl extends SharedServiceBean implements SessionBean {

	private final static StestLogger LOGGER = StestLogger.getLogger(SharedServiceBeanImpl.class.getName());

	/**
	 * Any Throwable from the lookups or the save is logged and rethrown wrapped in
	 * StestSystemException. The finally block ends the method instrumentation whether or not it
	 * fails. Nothing is saved when both lists are empty or when neither list yields an address.
	 */
	public void handleSaveInMailBatchjobqueue(Session session,Map attMap, MailingOptionsVO mailingOptionsVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleSaveInMailBatchjobqueue");
		try {
			
		// These lists may hold the same user more than once, coming from different sources;
		// duplicates are removed only when the CSVs are built.
		List toList = new ArrayList();
		List ccList = new ArrayList();
		LOGGER.debug("TO USER CSV-----"+mailingOptionsVO.getToUsersCSV());
					
		boolean includeIactiveUsersFlag = mailingOptionsVO.getIncludeInactiveUsersFlag();
		LOGGER.debug("IncludeInactiveUsers Flag Value-----"+includeIactiveUsersFlag);	
		
		// Priority users are added first, so after the LinkedHashSet step below they keep the
		// front positions of each list.
		Collection priorityToUser = AppUserFactory.getUsersByUserCSV(session, mailingOptionsVO.getPriorityToUserCsv());
		if (priorityToUser != null) {
			LOGGER.debug(">>priorityToUser  >>>  :"+mailingOptionsVO.getPriorityToUserCsv());
			LOGGER.debug(">> Mail priorityToUser added >>>  :"+priorityToUser.size()+"--toUsers--"+priorityToUser);
			toList.addAll(priorityToUser);
		}
		
		Collection priorityCCUser = AppUserFactory.getUsersByUserCSV(session, mailingOptionsVO.getPriorityCCUserCsv());
		if (priorityCCUser != null) {
			LOGGER.debug(">>priorityCCUser  >>>  :"+mailingOptionsVO.getPriorityCCUserCsv());
			LOGGER.debug(">> Mail priorityCCUser added >>>  :"+priorityCCUser.size()+"--toUsers--"+priorityCCUser);
			ccList.addAll(priorityCCUser);
		}		
		
		Collection toUsers = null;
		// The include-inactive switch affects only the To user CSV; the other user CSV lookups
		// always use getUsersByUserCSV.
		if(includeIactiveUsersFlag){
			toUsers = AppUserFactory.getUsersByUserCSVIncludingInactiveUsers(session, mailingOptionsVO.
					getToUsersCSV());	
		}else{		
			toUsers = AppUserFactory.getUsersByUserCSV(session, mailingOptionsVO.getToUsersCSV());
		}		
		
		
		if (toUsers != null) {
			LOGGER.debug(">>TO USER  CSV  >>>  :"+mailingOptionsVO.getToUsersCSV());
			LOGGER.debug(">> Mail getToUsersCSV added >>>  :"+toUsers.size()+"--toUsers--"+toUsers);
			toList.addAll(toUsers);
		}

		Collection toRoleUsers = AppUserFactory.getUsersByRoleCSV(session, mailingOptionsVO.getToRolesCSV(), mailingOptionsVO.getProjectId());
		if (toRoleUsers != null && !toRoleUsers.isEmpty()) {
			LOGGER.debug(">> TO ROLE CSV  >>>  :"+mailingOptionsVO.getToRolesCSV());
			LOGGER.debug(">> Mail toRoleUsers added >>>  :"+toRoleUsers.size()+"--toRoleUsers--"+toRoleUsers);
			// The skip set is matched against user IDs and filters only recipients found through
			// roles; users named directly in a CSV are kept even if their ID is in the set.
			HashSet<String> skipUsersFromMail = mailingOptionsVO.getSkipUsersFromMail();
			if (skipUsersFromMail != null && !skipUsersFromMail.isEmpty()) {
				LOGGER.debug(":@skipUsersFromMail : "+skipUsersFromMail);
				Iterator iterator = toRoleUsers.iterator();
				AppUser appUser = null;
				while (iterator.hasNext()) {
					appUser = (AppUser)iterator.next();
					if (!skipUsersFromMail.contains(appUser.getUserId()))
						toList.add(appUser);					
				}
			}else {
				toList.addAll(toRoleUsers);
			}	
		}
		
		Collection ccUsers =  AppUserFactory.getUsersByUserCSV(session, mailingOptionsVO.getCcUsersCSV());
		if (ccUsers != null) {
			LOGGER.debug(">> CC USER CSV  >>>  :"+mailingOptionsVO.getCcUsersCSV());
			LOGGER.debug(">> Mail getCcUsersCSV added >>>  :"+ccUsers.size()+"--ccUsers--"+ccUsers);
			ccList.addAll(ccUsers);
		}

		Collection ccRoleUsers = AppUserFactory.getUsersByRoleCSV(session, mailingOptionsVO.getCcRolesCSV(), mailingOptionsVO.getProjectId());
		if (ccRoleUsers != null && !ccRoleUsers.isEmpty()) {
			LOGGER.debug(">>CC ROLE CSV  >>>  :"+mailingOptionsVO.getCcRolesCSV());
			LOGGER.debug(">> Mail getCcRolesCSV added >>>  :"+ccRoleUsers.size()+"--ccRoleUsers--"+ccRoleUsers);
			HashSet<String> skipUsersFromMail = mailingOptionsVO.getSkipUsersFromMail();
			if (skipUsersFromMail != null && !skipUsersFromMail.isEmpty()) {
				LOGGER.debug(":@skipUsersFromMail : "+skipUsersFromMail);
				Iterator iterator = ccRoleUsers.iterator();
				AppUser appUser = null;
				while (iterator.hasNext()) {
					appUser = (AppUser)iterator.next();
					if (!skipUsersFromMail.contains(appUser.getUserId()))
						ccList.add(appUser);
						
				}
			}else {
				ccList.addAll(ccRoleUsers);
			}
		}
		
		LOGGER.debug(">> toList >>>  :"+toList.size()+"--ccList--"+ccList);
		// A job is built once either list holds users, but those users may still have no usable
		// address, which the check before the save catches.
		if(!toList.isEmpty() || !ccList.isEmpty()){
		Batchjobqueue batchMail = new BatchjobqueueImpl();
		batchMail.setRecstate("P");
		batchMail.setProgramId(BaseConstants.MAIL_BATCH_PROGRAM_ID);
		batchMail.setParam1("RouteMailBatch");
	
		
		String toListString = null;
		LOGGER.debug(">>TO List:"+toList.size());
			// The LinkedHashSet copy drops repeated users and keeps first-seen order. When
			// IsArtifact is true, the helper that ignores the disable-mails flag is used;
			// otherwise users whose flag is Y are left out.
			if(mailingOptionsVO.IsArtifact()){ 
				toListString = formEmailIdCSV(new ArrayList(new LinkedHashSet(toList)));
				}else{
				toListString = EmailIdCSVByDisableMailsFlag(new ArrayList(new LinkedHashSet(toList)));	
				}
		batchMail.setParam2(toListString);
		
		String ccListString = null;
		LOGGER.debug(">>CC List:"+ccList.size());
		// users already addressed in the to list are not copied again
		if(!toList.isEmpty() && !ccList.isEmpty())
			ccList.removeAll(toList);

		LOGGER.debug(">>TO ccList.size():"+ccList.size());
		
		if(mailingOptionsVO.IsArtifact()){ 				
			LOGGER.debug(">>CC List with duplicates removed:"+ccList.size());			
			ccListString = formEmailIdCSV(new ArrayList(new LinkedHashSet(ccList)));
				}else{
					LOGGER.debug(">>TO ccListString:"+ccListString);
					ccListString = EmailIdCSVByDisableMailsFlag(new ArrayList(new LinkedHashSet(ccList)));
				}
			
		// An empty CC CSV leaves param3 unset rather than storing an empty string.
		if (ccListString != null && !ccListString.equalsIgnoreCase("")) {
			batchMail.setParam3(ccListString);
		}
		
		String subject = mailingOptionsVO.getSubject();
		// A template is expanded only when the text is non-blank and contains a $, so plain text
		// skips the regex pass.
		if(subject!= null && !"".equalsIgnoreCase(subject.trim()) && 
				subject.contains("$"))  {
			subject = formTemplateMessage(subject, attMap, "[$][a-zA-Z0-9]+");
		}
		String message = mailingOptionsVO.getMsgBody();
		LOGGER.debug(">>>>before bodyMessage<<<<<"+message);
		if(message!= null && !"".equalsIgnoreCase(message.trim()) && 
				message.contains("$")) {
			  message = formTemplateMessage(message, attMap, "[$][a-zA-Z0-9]+");
		}
		LOGGER.debug(">>>>after bodyMessage<<<<<"+message);

		// This runs after substitution, so line breaks brought in by map values also become <BR>.
		// For example, "Hi\nBye" is stored as "Hi<BR>Bye".
		if(message!= null && message.contains("\n") && !mailingOptionsVO.isDonotReplaceNewLine()){
			LOGGER.debug("message has new line charcter, replacing them with <BR>");
			message = message.replace("\n", "<BR>");
			LOGGER.debug(">>>>after replacing new line charcter in message<<<<<"+message);	
		}
		
		String salutation = mailingOptionsVO.getSalutation();
		if(salutation!= null && !"".equalsIgnoreCase(salutation.trim()) && 
				salutation.contains("$")){
			salutation = formTemplateMessage(salutation, attMap, "[$][a-zA-Z0-9]+");
		}
				
		

		// Slot layout: 2 To CSV, 3 CC CSV, 4 salutation, 5 signature, 6 subject, 7 body, 8
		// creation time, 12 attachment names.
		batchMail.setParam6(subject);	
		batchMail.setParam4(salutation);
		batchMail.setParam7(message);
		batchMail.setParam5(mailingOptionsVO.getSignature());
		Timestamp currentTime = new Timestamp(new Date().getTime());
		batchMail.setParam8(currentTime.toString());
		if(mailingOptionsVO.getAttachementFileNamesCsv() != null){
			batchMail.setParam12(mailingOptionsVO.getAttachementFileNamesCsv());
		}
		
		LOGGER.debug("toListString::"+toListString + ":ccListString:"+ ccListString +":toList:"+ toList +":ccList:"+ ccList);
		
		// Users found but lacking an address, having mail disabled, or failing decryption give
		// empty CSVs, and then no row is written.
		if((toListString != null && !toListString.equals("")) || (ccListString != null && !ccListString.equals(""))){
			session.save(batchMail);
			LOGGER.debug("saved");
		}
		}
		}  catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleSaveInMailBatchjobqueue");
		}
}

	   /**
	    * Turns users into a CSV of decrypted addresses, skipping null users and blank email fields
	    * and ignoring any disable-mails flag. A user whose decryption throws is logged and left
	    * out, so one bad address does not fail the job. The string returned is the one built by
	    * appendId, so it carries a trailing comma, as in "a@x,b@y,".
	    */
	   private  String formEmailIdCSV(Collection list) {
        
           
         StestLogger.startMethodInstrument("SharedService", "formEmailIdCSV");   
        StringBuffer mailIdCSV = new StringBuffer("");
        if (list != null && !list.isEmpty()) {
            AppUser appuser = null;
            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                appuser = (AppUser) iterator.next();
                if (appuser != null && appuser.getEmailId() != null && appuser.getEmailId().trim().length() > 0) {
                   LOGGER.debug(">> UserId:" + appuser.getUserId() + "---MailId:" + appuser.getEmailId());
                   try {
                        String decryptedEmailId = PasswordService.decrypt(appuser.getEmailId());
                        // appendId returns a new string each time, so the buffer is rebuilt from
                        // it, and an address already present is not appended twice.
                        mailIdCSV = new StringBuffer(appendId(decryptedEmailId, mailIdCSV.toString()));
                    } catch (Throwable th) {
			LOGGER.printStackTrace(th);                     
                    }
                }               
            }
          LOGGER.debug(">>mailIdCSV:" + mailIdCSV);
        }	
	String mailidCSVwithDuplicate = mailIdCSV.toString();
	List<String> csvList = new ArrayList<String>();
	csvList = new ArrayList<String>(Arrays.asList(mailidCSVwithDuplicate.split(",")));
	LOGGER.debug("csvList---"+csvList);
	HashSet h = new HashSet(csvList);
	csvList.clear();
	csvList.addAll(h);

	StringBuilder sb = new StringBuilder();
	for(String str:csvList){
	  if(sb.length() == 0){
	  }else{
		   sb.append(",");
	  }
	  sb.append(str);
}        
    LOGGER.debug("sb.toString()---"+sb.toString());
	StestLogger.endMethodInstrument("SharedService", "formEmailIdCSV");     
    return mailIdCSV.toString();  
        
    }	

	/**
	 * Works like formEmailIdCSV, except that a user whose profile has disable-mails flag Y is
	 * skipped. A user with no profile at all is treated as enabled, and the result again has a
	 * trailing comma.
	 */
	public String EmailIdCSVByDisableMailsFlag(Collection list) {		
           
	
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleEmailIdCSVByDisableMailsFlag");
		StringBuffer mailIdCSV = new StringBuffer("");        
        if (list != null && !list.isEmpty()) {
        	LOGGER.debug(">> list base :" + list);
            AppUser appuser = null;
            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                appuser = (AppUser) iterator.next();	                
                if (appuser != null ) {
                	LOGGER.debug(">> appuser :" + appuser.getUserId());
                	if(appuser.getUserProfile() != null){
                		LOGGER.debug(">> mailFlag in EmailIdCSVByDisableMailsFlag  :" + appuser.getUserProfile().getDisableMailsFlag());
                		if(!"Y".equals(appuser.getUserProfile().getDisableMailsFlag()))
                		{
                			if(appuser.getEmailId() != null && appuser.getEmailId().trim().length() > 0){
                				LOGGER.debug(">> UserId:" + appuser.getUserId() + "---MailId:" + appuser.getEmailId());
                				try {
                					String decryptedEmailId = PasswordService.decrypt(appuser.getEmailId());
                					mailIdCSV = new StringBuffer(appendId(decryptedEmailId, mailIdCSV.toString()));
                				} catch (Throwable th) {
                					LOGGER.printStackTrace(th);                     
                				}	
                			}                			
                		}
                	}else{
						if(appuser.getEmailId() != null && appuser.getEmailId().trim().length() > 0){
							LOGGER.debug(">> UserId:" + appuser.getUserId() + "---MailId:" + appuser.getEmailId());
							try {
								String decryptedEmailId = PasswordService.decrypt(appuser.getEmailId());
								mailIdCSV = new StringBuffer(appendId(decryptedEmailId, mailIdCSV.toString()));
							} catch (Throwable th) {
								LOGGER.printStackTrace(th);                     
							}	
						}                	
                	}
                }                
            }
            LOGGER.debug(">>mailIdCSV:" + mailIdCSV);
        }
		
        
        
	String mailidCSVwithDuplicate = mailIdCSV.toString();
	List<String> csvList = new ArrayList<String>();
	csvList = new ArrayList<String>(Arrays.asList(mailidCSVwithDuplicate.split(",")));
	LOGGER.debug("csvList---"+csvList);
	HashSet h = new HashSet(csvList);
	csvList.clear();
	csvList.addAll(h);

	StringBuilder sb = new StringBuilder();
	for(String str:csvList){
	  if(sb.length() == 0){
	  }else{
		   sb.append(",");
	  }
	  sb.append(str);
}        
    LOGGER.debug("sb.toString()---"+sb.toString());
	StestLogger.endMethodInstrument("SharedService", "formEmailIdCSV");     
    return mailIdCSV.toString();
    }

		
	
	/**
	 * Tokens are found by scanning the original text, because the matcher was built before message
	 * is reassigned. Each token, $ included, is the map key, and a missing key becomes an empty
	 * string. For example, with {"$name" to "Ann"}, "Dear $name, $x" becomes "Dear Ann, ".
	 */
	private String formTemplateMessage(String message, Map hashValues, String regex)
			{

		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(message);
		
		while (m.find()) {

			String pattern = (m.group() != null)? m.group().trim() : m
					.group();

			LOGGER.debug("hashValues.get(pattern)>>:"+hashValues.get(pattern));
			String value = (String) hashValues.get(pattern);
			LOGGER.debug(pattern+">>:"+value);

			
			if (value == null){
                                value = "";
			}
               // The backslash escapes the leading "$" so the token matches literally instead of
               // as an end anchor, and the lookahead stops it matching the start of a longer token.
               // quoteReplacement keeps any "$" or "\" inside the value from
               // being read as group references. replaceAll swaps every copy at once, so later
               // finds of the same token replace nothing further.
               message = message.replaceAll("\\" + pattern + "(?![a-zA-Z0-9])", Matcher.quoteReplacement(value));
		}
		return message;
	}


   /**
    * Appends currentId plus a trailing comma unless it is already an entry. Prefixing a comma
    * makes the check match whole entries: with idCSV "a@x,", the text ",a@x," contains ",a@x,", so
    * "a@x" is skipped, while "b@x" gives "a@x,b@x,".
    */
   private String appendId(String currentId, String idCSV) {
        StringBuffer returnCSV = new StringBuffer(idCSV);
        if (returnCSV != null) {
            if("".equals(returnCSV.toString().trim()) || ("," + returnCSV.toString()).indexOf("," + currentId + ",") == -1) {
			returnCSV.append(currentId + ",");
            }         
            return returnCSV.toString();
        }
            return null;
    }

    /**
     * Loads the project by primary key, takes its profile's domain ID as the profile type, and
     * returns the module map BaseUtilities gives for that type.
     */
    public static  Map getProfileModulesMap(Session session,Long projectId) {

        Map profilesMap = null;
	Project projectEntity = ProjectFactory.findByPrimaryKey(session, projectId);
	String profileType = projectEntity.getProfile().getDomainId();
	profilesMap = BaseUtilities.getProfileModulesMap(profileType);
	return profilesMap;

    }
    
    
    /**
     * Single-user form of EmailIdCSVByDisableMailsFlag. It returns the decrypted address, or an
     * empty string when the user is null, has disable-mails flag Y, has a blank email, or fails
     * decryption.
     */
    public String EmailIdByDisableMailsFlag(AppUser toUser) {		
           
	 StestLogger.startMethodInstrument(this.getClass().getName(), "handleEmailIdCSVByDisableMailsFlag");
	String mailId = new String("");        
        
                if (toUser != null ) {
                	if(toUser.getUserProfile() != null){
                		if(!"Y".equals(toUser.getUserProfile().getDisableMailsFlag()))
                		{
                			LOGGER.debug(">> mailFlag in EmailIdByDisableMailsFlag :" + toUser.getUserProfile().getDisableMailsFlag());
                			if(toUser.getEmailId() != null && toUser.getEmailId().trim().length() > 0){
                				
								LOGGER.debug(">> UserId in EmailIdByDisableMailsFlag:" + toUser.getUserId() + "---MailId:" + toUser.getEmailId());
								try {
									String decryptedEmailId = PasswordService.decrypt(toUser.getEmailId());
									mailId = decryptedEmailId.toString();
								} catch (Throwable th) {
									LOGGER.printStackTrace(th);                     
								}	
                			}                			
                		}
                	}else{
						if(toUser.getEmailId() != null && toUser.getEmailId().trim().length() > 0){
							LOGGER.debug(">> UserId in EmailIdByDisableMailsFlag:" + toUser.getUserId() + "---MailId:" + toUser.getEmailId());
							try {
								String decryptedEmailId = PasswordService.decrypt(toUser.getEmailId());
								mailId = decryptedEmailId.toString();
								
							} catch (Throwable th) {
								LOGGER.printStackTrace(th);                     
							}	
						}                	
                	}
                }                
            
        return mailId;             
    }
}
