package com.tcs.stest.alm.service.search;
import com.tcs.stest.alm.service.TestCaseServiceBeanImpl;
import com.tcs.stest.alm.util.search.SolrSetupProperties;
import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.alm.vo.req.ReqDetailsCrudVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class CoreEntitySearcherBeanImpl extends CoreEntitySearcherBean implements SessionBean 
{
	
    private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

    /**
     * Maps search result fields onto a request details object, including its owner and its custom field values.
     */
    private void setReqVODetails(Session session, ReqDetailsCrudVO reqDetailsCrudVO, HashMap fields, String projectId, Map<String, String> reqTypeIcons, Long userPk, boolean isFromBacklogModule, UserSettings userSettings) throws ParseException{
    	LOGGER.startMethodInstrument(this.getClass().getName(), "setReqVODetails");
    	String reqTypeName = null;
    	if(fields.get(SolrSetupProperties.Req_Type) != null)
    		reqTypeName = fields.get(SolrSetupProperties.Req_Type).toString();
    	else
    		reqTypeName = reqDetailsCrudVO.getReqType().getDomainValue();
    	// Length of the request type prefix (type name plus delimiter) that type-scoped values carry
    	int reqTypeLen = reqTypeName.length() + SolrSetupProperties.SOLR_REQ_TYPE_DELIMITER.length();
    	HashMap customFieldDatatVOMap = new HashMap();
    	
    	if(reqDetailsCrudVO.getCustomFieldDataVOMap() != null && !reqDetailsCrudVO.getCustomFieldDataVOMap().isEmpty())
    		customFieldDatatVOMap = (HashMap)reqDetailsCrudVO.getCustomFieldDataVOMap(); 
    	
    	String entityTypeStr = "";
    	
    	if(isFromBacklogModule)
    		entityTypeStr = "REQ-ENTITY-TYPE-".concat("backlogItem");
    	else
    		entityTypeStr = "REQ-ENTITY-TYPE-".concat(reqTypeName);
    	
    	Set fieldNames = fields.keySet();
    	Iterator itr = fieldNames.iterator();
    	String name;
    	AppUserVO owner = new AppUserVO();
    	while (itr.hasNext())
    	{
    		name = itr.next().toString();
    		String value = fields.get(name).toString();
    		LOGGER.debug("Field name:" + name);
    		LOGGER.debug("Field value:" + value);
    		reqDetailsCrudVO.setReqTypeIcon(reqTypeIcons.get(reqTypeName));
    		
    		if (name.equalsIgnoreCase(SolrSetupProperties.ID)) {
    			reqDetailsCrudVO.setId(Long.parseLong(value));
    			LOGGER.debug("ID is set");
    		}
    		else if (name.equalsIgnoreCase(SolrSetupProperties.Req_ID)) {
    			reqDetailsCrudVO.setReqId(value);
    			LOGGER.debug("Req_ID is set");
    		}
    		else
    			if (name.equalsIgnoreCase(SolrSetupProperties.Req_Name)) {
    				reqDetailsCrudVO.setName(value);
    				LOGGER.debug("Req_Name is set");
    			}
	    		else
	    			if (name.equalsIgnoreCase(SolrSetupProperties.Req_Desc)) {
	    				LOGGER.debug("Req_Desc is set" + value);
	    				reqDetailsCrudVO.setDescription(value);
	    				LOGGER.debug("Req_Desc is set" + reqDetailsCrudVO.getDescription());
	    			}
		    		else
		    			if (name.equalsIgnoreCase(SolrSetupProperties.Req_Type)) {
		    				DomainValueVO domainValueVO = new DomainValueVO();
		    				domainValueVO.setDomainValue(value);
		    				reqDetailsCrudVO.setReqType(domainValueVO);
		    				LOGGER.debug("Req_Typeis set");
		    			}
			    		else
			    			if (name.equalsIgnoreCase(SolrSetupProperties.Req_Priority)) {
			    				if(value.indexOf(reqTypeName) != -1)
			    					value = value.substring(reqTypeLen);
			    				DomainValueVO domainValueVO = new DomainValueVO();
			    				domainValueVO.setDomainValue(value);
			    				reqDetailsCrudVO.setReqPriority(domainValueVO);
			    				LOGGER.debug("Req_Priority is set");
			    			}
				    		else
				    			if (name.equalsIgnoreCase(SolrSetupProperties.Req_Status)) {
				    				if(value.indexOf(reqTypeName) != -1)
				    					value = value.substring(reqTypeLen);
				    				DomainValueVO domainValueVO = new DomainValueVO();
				    				domainValueVO.setDomainValue(value);
				    				reqDetailsCrudVO.setStatus(domainValueVO);
				    				LOGGER.debug("Req_Status is set");
				    			}
					    		else
					    			if (name.equalsIgnoreCase(SolrSetupProperties.Version_No)) {
					    				reqDetailsCrudVO.setVersionNo(value);
					    				LOGGER.debug("Req_Versionno is set");
					    			}
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_Current_Owner_Userid)) {
					    				owner.setUserId(value);
					    				LOGGER.debug("Req_Owner_Id is set" + value);
					    			}
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_Current_Owner_Username)) {
					    				owner.setName(value);
					    				LOGGER.debug("Req_Owner_Name is set" + value);
					    			}
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.Label)) {
					    				reqDetailsCrudVO.setLabelCSV(value);
					    				LOGGER.debug("Req_Label is set");
					    			}
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.Version_Created_On)) {
					    				java.sql.Timestamp time = java.sql.Timestamp.valueOf(value);
					    				reqDetailsCrudVO.setCreatedOn(time);
					    			}
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.Version_Last_Updated_On)) {
					    				java.sql.Timestamp time = java.sql.Timestamp.valueOf(value);
					    				reqDetailsCrudVO.setLastUpdatedOn(time);
					    			}
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.Req_Locked_By_UserID)) {
					    				reqDetailsCrudVO.setLockedByUserId(value);
					    				LOGGER.debug("Req_Lockedbyuid is set");
					    			}
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.Req_Locked_By_Username)) {
					    				reqDetailsCrudVO.setLockedByUserName(value);
					    				LOGGER.debug("Req_LockedbyuName is set");
					    			}
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.Version_Created_By_Userid)) {
					    				reqDetailsCrudVO.setVersionCreatedByUserId(value);
					    				LOGGER.debug("Req_CreatedByUserId is set");
					    			}
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.Version_Created_By_Username)) {
					    				reqDetailsCrudVO.setVersionCreatedByUserName(value);
					    				LOGGER.debug("Req_CreatedByUsername is set");
					    			}
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.Version_Last_Updated_By_Userid)) {
					    				reqDetailsCrudVO.setVersionLastUpdatedByUserId(value);
					    				LOGGER.debug("Req_updatedByUserId is set");
					    			}
				    				else if (name.equalsIgnoreCase(SolrSetupProperties.Version_Last_Updated_By_Username)) {
					    				reqDetailsCrudVO.setVersionLastUpdatedByUserName(value);
					    				LOGGER.debug("Req_updatedByUsername is set");
					    			}
					    			//Handle custom fields
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key1) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key1)) 
					    			{
					    				LOGGER.debug("#########Custom field key1 found in search results");
					    				if(value.indexOf(reqTypeName) != -1)
				    						value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key1", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key1", customFieldDataVO);
				    					
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key2) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key2)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
				    						value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key2", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key2", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key3) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key3)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
				    						value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key3", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key3", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key4) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key4)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
				    						value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key4", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key4", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key5) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key5)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
				    						value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key5", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key5", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key6) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key6)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
				    						value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key6", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key6", customFieldDataVO);
				    					
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key7) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key7)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
				    						value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key7", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key7", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key8) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key8)) 
					    	    	{
					    	    		if(value.indexOf(reqTypeName) != -1)
					    					value = value.substring(reqTypeLen);
					    	    		CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key8", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key8", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key9) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key9)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
				    						value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key9", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key9", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key10) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key10)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
				    						value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key10", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key10", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key11) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key11)) 
					    			{
					    				LOGGER.debug("#########Custom field key11 found in search results");
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key11", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key11", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key12) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key12)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key12", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key12", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key13) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key13)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key13", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key13", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key14) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key14)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key14", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key14", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key15) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key15)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key15", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key15", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key16) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key16)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key16", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key16", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key17) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key17)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key17", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key17", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key18) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key18)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key18", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key18", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key19) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key19)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key19", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key19", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key20) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key20)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key20", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key20", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key21) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key21)) 
					    			{
					    				LOGGER.debug("#########Custom field key1 found in search results");
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key21", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key21", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key22) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key22)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key22", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key22", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key23) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key23)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key23", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key23", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key24) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key24)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key24", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key24", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key25) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key25)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key25", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key25", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key26) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key26)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key26", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key26", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key27) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key27)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key27", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key27", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key28) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key28)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key28", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key28", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key29) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key29)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key29", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key29", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key30) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key30)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key30", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key30", customFieldDataVO);
					    				
					    			}

    		}
    	
    	if(customFieldDatatVOMap.size() > 0)
    		reqDetailsCrudVO.setCustomFieldDataVOMap(customFieldDatatVOMap);
    	
    	if(owner.getUserId() != null)
    		reqDetailsCrudVO.setOwner(owner);
    	LOGGER.endMethodInstrument(this.getClass().getName(), "setReqVODetails");
    }
	
    
}
