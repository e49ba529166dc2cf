package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.ESignDetailsVO;
import com.tcs.stest.alm.vo.defect.DefectDetailsVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.wall.ActivityDetailVO;
import com.tcs.stest.base.vo.wall.ActivityVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Bean implementation class for Enterprise Bean: DefectService
 */
public class DefectServiceBeanImpl extends DefectServiceBean  implements SessionBean {
   private static final StestLogger LOGGER = 
		  StestLogger.getLogger(DefectServiceBeanImpl.class.getName());

   /**
    * Builds the signed data string from the defect's current Summary, Description and Comments and
    * stores it against the status audit id. The credential check is skipped when the caller
    * reports it as already validated.
    */
   public void processEsignForDefect(Session session,AppUser appUser,Defect baseEntity,boolean iseSignValidated,String userId,AppUserVO signedUserVO,Long statAuditId,Long projectId)throws StestException,Exception{
		SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
		if(!iseSignValidated){
			sharedService.validateEsign(session, signedUserVO, userId);
		}
		String dataString = getDataStringForEsign(session, baseEntity, statAuditId, projectId, "sign");
		ESignDetailsVO eSignDetailsVO = new ESignDetailsVO();
		eSignDetailsVO.setEntityReference(statAuditId);
		eSignDetailsVO.setAppUserId(appUser.getUserId());
		eSignDetailsVO.setSignedOn(new java.sql.Timestamp(System.currentTimeMillis()));
		eSignDetailsVO.setDomainId("ENTITY_TYPE_DEFECT");
		eSignDetailsVO.setDataString(dataString);		
		sharedService.signData(session, eSignDetailsVO);
	}
   /**
    * Returns the data string for an e-signature. For "sign" it uses the current fields; for
    * "verify" it rebuilds the values as they were at signing time from the audit trail and throws
    * StestException when the trail is inconsistent.
    */
   public String getDataStringForEsign(Session session,Defect baseEntity,Long esignAuditId,Long projectId,String action) throws StestException,Exception {
	    StestLogger.startMethodInstrument(this.getClass().getName(), "getDataStringForEsign");
		
		String defectId = baseEntity.getDefectId();
		String dataString = "Defect Id:"+defectId;
		// Fields are joined as "Label:value" separated by "&#*"; e.g. "Defect Id:D1&#*Audit
		// Id:42&#*Summary:...". A null field appears as the text "null".
		dataString = dataString+"&#*"+"Audit Id"+":"+esignAuditId;

		LOGGER.debug("Def Id: "+baseEntity.getId()+", Esign Audit Id: "+esignAuditId);
		LOGGER.debug("action: "+action);
		// Only "sign" and "verify" add field values; any other action returns just the defect id
		// and audit id, and a null action throws a NullPointerException.
		if(action.equals("sign")){
			LOGGER.debug("Esign Signing for "+baseEntity.getDefectId());
		    dataString = dataString+"&#*"+"Summary"+":"+baseEntity.getSummary();
		    dataString = dataString+"&#*"+"Description"+":"+baseEntity.getDescription();
		    dataString= dataString+"&#*"+"Comments"+":"+ baseEntity.getComments();
		}else if(action.equals("verify")){
			LOGGER.debug("Esign Verification for "+baseEntity.getDefectId());
			Collection auditsBeforeEsign = com.tcs.stest.base.entity.AuditFactory.getAuditsBeforeESignature(
					session, baseEntity.getId(), esignAuditId, baseEntity.getProject().getId());
			Iterator auditaBeforeEsignIterator = auditsBeforeEsign.iterator();
			HashMap<String,String> auditsBeforeEsignmap = new HashMap<String,String>();
			LOGGER.debug("Audits before Esign");
			while(auditaBeforeEsignIterator.hasNext()){
				Object[] row = (Object[]) auditaBeforeEsignIterator.next();
				String propertyKey = row[1].toString();
				String oldValue = row[2]!=null?row[2].toString():null;
				String newValue = row[3]!=null?row[3].toString():null;
				LOGGER.debug("propertyKey: "+propertyKey);
				LOGGER.debug("oldValue: "+oldValue);
				LOGGER.debug("newValue: "+newValue);
				// Later rows overwrite earlier ones for the same property, so the map ends with
				// the last value set before the signature; this relies on the rows coming back in
				// chronological order.
				auditsBeforeEsignmap.put(propertyKey, newValue);	
			}	
			Collection auditsAfterEsign = com.tcs.stest.base.entity.AuditFactory.getAuditsAfterESignature(
					session, baseEntity.getId(), esignAuditId, baseEntity.getProject().getId());
			Iterator auditaAfterEsignIterator = auditsAfterEsign.iterator();
			HashMap<String,String> auditsAfterEsignmap = new HashMap<String,String>();
			LOGGER.debug("Audits afer Esign");
			while(auditaAfterEsignIterator.hasNext()){
				Object[] row = (Object[]) auditaAfterEsignIterator.next();
				String propertyKey = row[1].toString();
				String oldValue = row[2]!=null?row[2].toString():null;
				String newValue = row[3]!=null?row[3].toString():null;
				LOGGER.debug("propertyKey: "+propertyKey);
				LOGGER.debug("oldValue: "+oldValue);
				LOGGER.debug("newValue: "+newValue);

				// Keeps the old value, the value the property had at signing time; this only
				// matches "earliest after" if the rows come back in that order.
				auditsAfterEsignmap.put(propertyKey, oldValue);	
			}
			
			//Work out what was signed for Summary, Description and Comments.
			// Case 1: If both a new value before esign and an old value after esign exist for a property,
			//         they must be equal.
			// Case 2: If only a new value before esign exists, it must equal the current value.
			// Case 3: If no audits exist on either side, the current value is used.
			
			String summary=null;
			String description=null;
			String comments=null;
			// The before map holds each property's latest new value up to the signature and the
			// after map its earliest old value after it; if both exist and differ, the audit trail
			// has a gap around the signature, so the signature is rejected.
			if((auditsBeforeEsignmap.get("Summary")!=null&&auditsAfterEsignmap.get("Summary")!=null&&
					!auditsBeforeEsignmap.get("Summary").equals(auditsAfterEsignmap.get("Summary"))) ||
			   (auditsBeforeEsignmap.get("Description")!=null&&auditsAfterEsignmap.get("Description")!=null&&
			    !auditsBeforeEsignmap.get("Description").equals(auditsAfterEsignmap.get("Description")))||
			   (auditsBeforeEsignmap.get("Comments")!=null&&auditsAfterEsignmap.get("Comments")!=null&&
			    !auditsBeforeEsignmap.get("Comments").equals(auditsAfterEsignmap.get("Comments")))){
				LOGGER.debug("Latest new value before esign not equal to Earliest old value after esign");
				throw new StestException("eSignature is invalid.");
			}else if((auditsBeforeEsignmap.get("Summary")!=null&&auditsAfterEsignmap.get("Summary")==null&&
					  !auditsBeforeEsignmap.get("Summary").equals(baseEntity.getSummary())) ||
					 (auditsBeforeEsignmap.get("Description")!=null&&auditsAfterEsignmap.get("Description")==null&&
					  !auditsBeforeEsignmap.get("Description").equals(baseEntity.getDescription()))||
				     (auditsBeforeEsignmap.get("Comments")!=null&&auditsAfterEsignmap.get("Comments")==null&&
				      !auditsBeforeEsignmap.get("Comments").equals(baseEntity.getComments()))){
				LOGGER.debug("Latest new value before esign not equal to current value when no audits after esign");
				throw new StestException("eSignature is invalid.");
			}
			// Summary resolution prefers the pre-signature audit value, then the earliest
			// post-signature old value, and falls back to the current field only when neither side
			// has audits.
			if(auditsBeforeEsignmap.get("Summary")==null&&auditsAfterEsignmap.get("Summary")==null){
				summary=baseEntity.getSummary();
			}
			else if(auditsBeforeEsignmap.get("Summary")!=null){
				summary=auditsBeforeEsignmap.get("Summary");
			}else{
				summary=auditsAfterEsignmap.get("Summary");
			}
			if(auditsBeforeEsignmap.get("Description")==null&&auditsAfterEsignmap.get("Description")==null){
				description=baseEntity.getDescription();
			}
			else if(auditsBeforeEsignmap.get("Description")!=null){
				description=auditsBeforeEsignmap.get("Description");
			}else{
				description=auditsAfterEsignmap.get("Description");
			}
			if(auditsBeforeEsignmap.get("Comments")==null&&auditsAfterEsignmap.get("Comments")==null){
				comments=baseEntity.getComments();
			}
			else if(auditsBeforeEsignmap.get("Comments")!=null){
				comments=auditsBeforeEsignmap.get("Comments");
			}else{
			comments=auditsAfterEsignmap.get("Comments");
			}
		    // The three fields are appended in the same order and with the same "&#*" separator as
		    // the "sign" branch, so an unchanged defect yields the same string it was signed with.
		    dataString = dataString+"&#*"+"Summary"+":"+summary;
		    dataString = dataString+"&#*"+"Description"+":"+description;
		    dataString= dataString+"&#*"+"Comments"+":"+ comments;
		}
		LOGGER.debug("formed dataString: "+dataString);
		StestLogger.endMethodInstrument(this.getClass().getName(), "getDataStringForEsign");
	    return dataString;
}
   /**
    * This method is used to the get the value from the domainvalues for a
    * input Id array in the input String.
    * @param session
    * @param csv
    * @return mValue assuming that the obtained attribute value is a string seperated by comma
    */
   protected String getValueForIdArray(Session session, String csv) {
       // Returns null for a null or blank input; otherwise the looked-up values joined by commas,
       // e.g. "3,7" becomes "High,Low". Each entry must parse as a Long, and spaces around an id
       // make parsing fail.
       String mValue = null;
       if (csv != null && csv.trim().length() != 0) {
           String[] idArray = csv.split(",");
           mValue = "";
           for (int i = 0; i < idArray.length; i++) {
               mValue += com.tcs.stest.alm.entity.DomainValuesFactory.getValueByPrimaryKey(session, new Long(idArray[i]));
               if (i != idArray.length - 1)
                   mValue += ",";
           }
       }
       return mValue;
   }
   /**
    * This method is used to get the AppUser userId and name from the appUserId
    * array present in the input String
    * @param session
    * @param csv
    * @return mValue assuming that the obtained attribute value is a string seperated by comma
    * in the format of Name(UserId)
    */
   protected String getValueForAppUserIdArray(Session session, String csv) {
       // Renders each user id as "Name(UserId)" using the second and first elements of the lookup
       // row, joined by commas; e.g. "5,9" becomes "A(u1),B(u2)". Null or blank input yields null.
       String mValue = null;
       if (csv != null && csv.trim().length() != 0) {
           Object[] obj = null;
           String[] idArray = csv.split(",");
           mValue = "";
           for (int i = 0; i < idArray.length; i++) {
        	   obj = com.tcs.stest.alm.entity.AppUserFactory.getValueByPrimaryKey(session, new Long(idArray[i]));
               mValue += obj[1].toString() + "(" + obj[0].toString() + ")";
               if (i != idArray.length - 1)
                   mValue += ",";
           }
       }
       return mValue;
   }
   /**
    * This method is used to update the drtails of the users who got fixed and verified the defect
    * and also the date on which the changes were made
    * @param session
    * @param defect
    * @param oldStatus
    * @param newStatus
    * @param modifiedOn
    * @param modifiedBy
    * @param projectId
    * @param action
    * @throws Exception 
    */
   protected void doStatusCheck(Session session,Defect defect,String oldStatus,String newStatus,
		   Timestamp modifiedOn,AppUser modifiedBy,Long projectId,String action) throws Exception{
  	 StestLogger.startMethodInstrument(this.getClass().getName(), "doStatusCheck");
	   AppUser oldUser=null;
	   boolean writeAuditFlag=false;
	   String oldValue=null;
	   String newValue=null;
	   ActivityDetailVO activityDetailVO = new ActivityDetailVO();

	   ActivityVO activityVO = new ActivityVO();
		AuditDataManager auditDataManager=new AuditDataManager(session, modifiedBy, modifiedOn);
		auditDataManager.setEntityId(defect.getId());
	   // Nothing is recorded or committed when the status is unchanged, compared ignoring case; a
	   // null newStatus throws here.
	   if(!newStatus.equalsIgnoreCase(oldStatus)){
		   LOGGER.debug("----action "+action+" newStatus "+newStatus);
		   //If its not Draft, then add the status change trasactions
		   if(!"initiate".equals(action) && 
				       oldStatus!=null && defect.getDraftFlag()!=null && 
				            "N".equals(defect.getDraftFlag())){
			    activityVO.setCode("DEF_ACT_STATUS");
		    	activityDetailVO.setEntityId(defect.getDefectId());
			    activityDetailVO.setTeamId(defect.getTeam().getId());
			    activityDetailVO.setKey1(newStatus);
			    activityDetailVO.setKey2(oldStatus);
			    activityDetailVO.setActivityVO(activityVO);
			    com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl collaborationService = new com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl();
				  LOGGER.debug("## calls handleSaveActivity ");
			    collaborationService.handleSaveActivity(session,activityDetailVO,projectId,modifiedBy.getUserId());
				  LOGGER.debug("## saves handleSaveActivity ");
		   }
		   String preDefStatus=DomainValuesFactory.getValueByDomainId(session, "DEF_STATUS_FIXED");
		   LOGGER.debug("preDefStatus fixed>>"+preDefStatus);
		   // Status names are looked up through their domain ids and compared ignoring case, so
		   // the match follows the configured display value.
		   if(preDefStatus.equalsIgnoreCase(newStatus)){
			   	LOGGER.debug("In Loop Fixed");
			   	oldValue=null;
			   	oldUser=defect.getFixedBy();
			   	newValue=modifiedBy.getName() + "(" + modifiedBy.getUserId() + ")";
			   	writeAuditFlag=true;
				if(oldUser!=null){
					oldValue=oldUser.getName() + "(" + oldUser.getUserId() + ")";
					// This flag tracks whether the fixer changed, but it is reset to true below
					// and never read, so the audit values are added either way.
					writeAuditFlag=!oldUser.equals(modifiedBy);
				}
				// Moving to Fixed always reassigns the fixer and fix date to the modifying user
				// and time, even if the defect was fixed before.
				defect.setFixedBy(modifiedBy);
				if(oldValue!=null || oldValue==null){
					if(newValue.isEmpty() || !newValue.isEmpty()){
				   		auditDataManager.addOldTextValue("Fixed By",oldValue);
						auditDataManager.addNewTextValue("Fixed By", newValue);
				   		LOGGER.debug("old Fixed By "+oldValue+" and new is "+newValue);
					}
				}
					writeAuditFlag=true;
					oldValue=defect.getFixedOn() != null ? DateTimeUtilities.formatServerDate(defect.getFixedOn()) : null;
					newValue=DateTimeUtilities.formatServerDate(modifiedOn);
					LOGGER.debug("oldDate: "+oldValue);
					LOGGER.debug("newDate: "+newValue);
					if(oldValue!=null || oldValue==null){
						if(newValue.isEmpty() || !newValue.isEmpty()){
					   		auditDataManager.addOldTextValue("Fixed On",oldValue);
							auditDataManager.addNewTextValue("Fixed On", newValue);
					   		LOGGER.debug("old Fixed On "+oldValue+" and new is "+newValue);
						}
					}
					defect.setFixedOn(modifiedOn);
		   }
		   else{
			   	preDefStatus=DomainValuesFactory.getValueByDomainId(session, "DEF_STATUS_VERIFIED");
				  LOGGER.debug("preDefStatus verified>>"+preDefStatus);
				  if(preDefStatus.equalsIgnoreCase(newStatus)){
					  	LOGGER.debug("In Loop Verified");
					   	oldValue=null;
					   	oldUser=defect.getVerifiedBy();
					   	newValue=modifiedBy.getName() + "(" + modifiedBy.getUserId() + ")";
					   	writeAuditFlag=true;
						if(oldUser!=null){
							oldValue=oldUser.getName() + "(" + oldUser.getUserId() + ")";
							writeAuditFlag=!oldUser.equals(modifiedBy);
						}
						defect.setVerifiedBy(modifiedBy);
						if(oldValue!=null || oldValue==null){
							if(newValue.isEmpty() || !newValue.isEmpty()){
						   		auditDataManager.addOldTextValue("Verified By",oldValue);
								auditDataManager.addNewTextValue("Verified By", newValue);
						   		LOGGER.debug("old Verified By "+oldValue+" and new is "+newValue);
							}
						}
							writeAuditFlag=true;
							oldValue=defect.getVerifiedOn() != null ? DateTimeUtilities.formatServerDate(defect.getVerifiedOn()) : null;
							newValue=DateTimeUtilities.formatServerDate(modifiedOn);
							LOGGER.debug("oldDate: "+oldValue);
							LOGGER.debug("newDate: "+newValue);
							// Unlike the Fixed branch, the new date is set before its audit values
							// are added; the audit uses the values captured just above, so the
							// order does not change the result.
							defect.setVerifiedOn(modifiedOn);
							if(oldValue!=null || oldValue==null){
								if(newValue.isEmpty() || !newValue.isEmpty()){
							   		auditDataManager.addOldTextValue("Verified On",oldValue);
									auditDataManager.addNewTextValue("Verified On", newValue);
							   		LOGGER.debug("old Verified On "+oldValue+" and new is "+newValue);
								}
							}
				   }else {
					   preDefStatus=DomainValuesFactory.getValueByDomainId(session, "DEF_STATUS_REOPEN");
					   LOGGER.debug("preDefStatus reopen>>"+preDefStatus);
					   // A reopen increments the count and clears the fixed/verified user, date
					   // and build. Old values are audited only when present, each with a null new
					   // value.
					   if(preDefStatus.equalsIgnoreCase(newStatus)){
						  	LOGGER.debug("In Loop Reopen");
						  	defect.setReopenCount(defect.getReopenCount()+1L);
						  	//FIXED BY
						  	oldValue=null;
						   	oldUser=defect.getFixedBy();
							if (defect.getFixedBy()!=null) {
				        		oldValue=oldUser.getName() + "(" + oldUser.getUserId() + ")";
				        	}
							if(oldValue!=null){
						   		auditDataManager.addOldTextValue("Fixed By",oldValue);
								auditDataManager.addNewTextValue("Fixed By", null);
						   		LOGGER.debug("old Fixed By "+oldValue);
							}
							//VERIFIED BY
							oldValue=null;
						   	oldUser=defect.getVerifiedBy();
				        	if (defect.getVerifiedBy()!=null) {
				        		oldValue=oldUser.getName() + "(" + oldUser.getUserId() + ")";
				        	}
							if(oldValue!=null){
						   		auditDataManager.addOldTextValue("Verified By",oldValue);
								auditDataManager.addNewTextValue("Verified By", null);
						   		LOGGER.debug("old Verified By "+oldValue);
						   	}
						   	
							//FIXED ON
							oldValue=null;
				        	if (defect.getFixedOn()!=null) {
				        		oldValue=DateTimeUtilities.formatServerDate(defect.getFixedOn());
				        	}
				        	if(oldValue!=null){
						   		auditDataManager.addOldTextValue("Fixed On",oldValue);
								auditDataManager.addNewTextValue("Fixed On", null);
						   		LOGGER.debug("old Fixed On "+oldValue);
						   	}
						   	//VERIFIED ON
				        	oldValue=null;
				        	if (defect.getVerifiedOn()!=null) {
				        		oldValue=DateTimeUtilities.formatServerDate(defect.getVerifiedOn());
				        	}
				        	if(oldValue!=null){
						   		auditDataManager.addOldTextValue("Verified On",oldValue);
								auditDataManager.addNewTextValue("Verified On", null);
						   		LOGGER.debug("old Verified On "+oldValue);
						   	}
				        	//FIXED IN BUILD, PHASE AND RELEASE
				        	oldValue=null;
				        	String oldPhase=null;
				        	String oldRelease=null;
				        	// Phase and release are read through the build, so a build with no
				        	// phase or release throws a NullPointerException here.
				        	if (defect.getFixedInBuild()!=null) {
				        		oldValue=defect.getFixedInBuild().getName();
				        		oldPhase = defect.getFixedInBuild().getPhase().getName();
				        		oldRelease = defect.getFixedInBuild().getRelease().getName();
				        	}
							boolean isBacklogModuleAvailable=com.tcs.stest.base.util.StestUtilities.isFromBacklogModule(session,projectId);
							// The phase audit label follows the project type, "Fixed in Sprint"
							// when the backlog module applies, otherwise "Fixed in Phase".
							String phaseName=isBacklogModuleAvailable?"Sprint":"Phase";
				        	if(oldValue!=null){
						   		auditDataManager.addOldTextValue("Fixed in Build",oldValue);
								auditDataManager.addNewTextValue("Fixed in Build", null);
						   		LOGGER.debug("old Fixed in Build "+oldValue);
						   		auditDataManager.addOldTextValue("Fixed in "+phaseName,oldPhase);
						   		auditDataManager.addNewTextValue("Fixed in "+phaseName, null);
						   		LOGGER.debug("old Fixed in Release "+oldValue);
						   		auditDataManager.addOldTextValue("Fixed in Release",oldRelease);
						   		auditDataManager.addNewTextValue("Fixed in Release", null);
						   		LOGGER.debug("old Fixed in Release "+oldRelease);
						   	}
				        	//CLEAR THE VALUES IF ANY
							defect.setFixedBy(null);
							defect.setVerifiedBy(null);
							defect.setFixedOn(null);
							defect.setVerifiedOn(null);
							defect.setFixedInBuild(null);
					   }
				   }
		   }
		   //WRITE THE FIXED BY AND VERIFIED BY AUDITS TO THE DATABASE
		   	if(auditDataManager!=null){
		  	   	auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
			    auditDataManager.setEntityType("Defect");
				auditDataManager.setProjectId(defect.getProject().getId());
				auditDataManager.setEntityId(defect.getId());
				auditDataManager.commit();
			}
	   }
       StestLogger.endMethodInstrument(this.getClass().getName(), "doStatusCheck");
   
   }
   /**
    * The audit arguments are not used; this returns a fresh, empty status VO.
    */
   ALMStatusVO writeToAttributeAudit(Session session,boolean writeAuditFlag,String propertyKey,String oldValue,String newValue,Timestamp modifiedOn,AppUser modifiedBy,Defect defect) throws Exception{
	   ALMStatusVO statusVO=null;
	   try{   
		   statusVO = new ALMStatusVO();     
	   }catch (Exception e) {
			  LOGGER.printStackTrace(e);
			  throw e;
		} 
	   return statusVO;
   }


    
    /**
     * Builds one DefectDetailsVO per defect in iteration order; a null collection yields an empty
     * list. Defects get an empty custom-field map when no config is given, so callers never see a
     * null map.
     */
    ArrayList formDefectList(Session session, Map customFieldConfigVOMap, Collection collection,Long userPk,
			UserSettings userSettings,TenantVO tenantVO) throws Exception {
    	StestLogger.startMethodInstrument("DefectServiceBeanImpl", "formDefectList");
    	CustomFieldServiceBeanImpl custService = new CustomFieldServiceBeanImpl();
    	ArrayList defectList = new ArrayList();
        if (collection!=null){
            Iterator iter = collection.iterator();
            Defect defect = null;
            DefectDetailsVO defectDetailVO = null;
            while (iter.hasNext()) {
            	defect = (Defect) iter.next();
            	// tenantVO is read for every defect, so it must not be null when the collection
            	// has elements.
            	defectDetailVO = formDefectDetailsVO(session,defect,userPk,userSettings,tenantVO.getSchema());
	            if(customFieldConfigVOMap!=null && !customFieldConfigVOMap.isEmpty()){
	            	LOGGER.debug("DefectList Config map Keys>>"+customFieldConfigVOMap.keySet());
	            	defectDetailVO.setCustomFieldDataVOMap(custService.
	            			handleGetCustomFieldsMapForGrid(session,
	            					customFieldConfigVOMap,
	        						defect.getCustomFields(),userSettings));
				}
	            else{
	            	defectDetailVO.setCustomFieldDataVOMap(new HashMap());
	            }
				defectList.add(defectDetailVO);
            }
        }
        StestLogger.endMethodInstrument("DefectServiceBeanImpl", "formDefectList");
        return defectList;
	}
   
}
