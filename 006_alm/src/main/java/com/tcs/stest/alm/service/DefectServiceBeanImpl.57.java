package com.tcs.stest.alm.service;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.PasswordService;
import com.tcs.stest.base.util.StestLogger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;

public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean {
    private static final StestLogger LOGGER = StestLogger.getLogger(DefectServiceBeanImpl.class.getName());

/***********************************************************
	 * DESCRIPTION: This method is used to form the CSV of mailid
	 * @param -list
	 * @return -mailIdCSV
	 * Throws -Exception
	 **********************************************************/

	private String formEmailIdCSV(Collection list) throws Exception{
		StestLogger.startMethodInstrument("DefectService","formEmailIdCSV");
		StringBuffer mailIdCSV = new StringBuffer("");
		// To fetch the mailid of one user
		if(list != null && !list.isEmpty()){
			AppUser appuser = null;
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				// Every element must be an AppUser or the cast throws ClassCastException.
				appuser = (AppUser)iterator.next();
				// appuser is not null and only when user emailid is not null/blank email notification will be sent to those users
				if(appuser != null  && appuser.getEmailId() != null &&
						appuser.getEmailId().trim().length() >0){
					
				    LOGGER.debug(">> UserId:"+appuser.getUserId() + "---MailId:"+PasswordService.decrypt(appuser.getEmailId()));
					String decryptedEmailId = PasswordService.decrypt(appuser.getEmailId());
					// Duplicates are compared on the decrypted address, so the same mail id stored
					// in two user records is added once.
					mailIdCSV =  new StringBuffer(appendId(decryptedEmailId, mailIdCSV.toString()));
				
				}
				
			}
			LOGGER.debug(">>mailIdCSV:"+mailIdCSV);
		}
		//-----------To remove duplicate mailid From List Start------------//
		String mailidCSVwithDuplicate=mailIdCSV.toString();
		List<String> csvList  = new ArrayList<String>();
		// split drops the trailing empty entry left by the final comma, so "a,b," yields two
		// items.
		csvList= new ArrayList<String>(Arrays.asList(mailidCSVwithDuplicate.split(",")));
		LOGGER.debug("csvList---"+csvList );
		//to get distinct  mailid
		HashSet h = new HashSet(csvList);
		csvList.clear();
		csvList.addAll(h);
		StringBuilder sb = new StringBuilder();
		for (String str : csvList) 
		{
			if (sb.length() != 0) sb.append(",");
			sb.append(str);
		}
		LOGGER.debug("sb.toString()---"+sb.toString());
		//-----------To remove duplicate mailid From List End------------//
		StestLogger.endMethodInstrument("DefectService","formEmailIdCSV");
		return mailIdCSV.toString();

	}
	
	
	/*******************************************************************************
  	 * DESCRIPTION: method to append Id to the input CSV if the Id does not exist
  	 						in the CSV
  	 * INPUT		: Current Id, Id CSV
  	 * OUTPUT		: Id CSV
  	 *******************************************************************************/
	private String appendId(String currentId, String idCSV){
		StringBuffer returnCSV = new StringBuffer(idCSV);		
		String DELIMITER = ",";
		
		if (returnCSV != null){
			// the leading delimiter lets the first entry of the CSV be matched as well
			if ("".equals(returnCSV.toString().trim()) ||
				(DELIMITER + returnCSV.toString()).indexOf(DELIMITER+currentId+DELIMITER) == -1){
					// The trailing delimiter is kept on every entry, so the last id can also be
					// matched as ",id," on the next call; the result always ends with a comma,
					// e.g. "a,b,".
					returnCSV.append(currentId+DELIMITER);
			}
			return returnCSV.toString();
		}
		else{
			return null;
		}
	}

}
