package com.tcs.mc.bs;

import com.tcs.mc.bs.util.MasterCraftBSException;
import com.tcs.mc.bs.vo.Attachment;
import com.tcs.mc.bs.vo.Field;
import com.tcs.mc.bs.vo.FilterOption;
import com.tcs.mc.bs.vo.Status;
import com.tcs.mc.bs.vo.User;
import com.tcs.mc.bs.vo.backlog.Backlog;
import com.tcs.mc.bs.vo.backlog.Dependency;
import com.tcs.mc.bs.vo.tcase.Test;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.BacklogListVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogVO;
import com.tcs.stest.alm.vo.req.AccepCriteriaTcaseMappingVO;
import com.tcs.stest.alm.vo.req.RequirementVO;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.FilterOptionVO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * <p>
 * This class acts as the Backlog helper class. Using the instance of this
 * object, we can perform various operations on Backlog and Backlogs, by
 * requesting the Master Craft API server for the information on Backlog(s)
 * and/or by instructing the Master Craft API server to perform some actions on
 * some specific Backlog(s).
 * </p>
 * 
 */
public class BacklogManager extends RequirementManagerBase {
	
	private String backlogManagerRest = "backlogManager/";
	private String getBacklogDetailsMethodPath = "getBacklogDetails";
	private String updateBacklogMethodPath = "updateBacklog";
	private String addBacklogDefectMethodPath = "addBacklog";
	private String deleteBacklogMethodPath = "deleteBacklog";
	private String getAttachmentDetailsMethodPath = "getAttachmentDetails";
	private String addAttachmentsMethodPath = "addAttachments";
	private String downloadAttachmentMethodPath = "downloadAttachment";
	private String getBacklogFieldsMethodName = "getBacklogFields";

	/**
	 * <p>
	 * Creates a new instance of this class.
	 * </p>
	 * 
	 * @param serverUrl
	 * @param userId
	 * @param pwd
	 * @throws MasterCraftBSException
	 */
	public BacklogManager(String serverUrl, String userId, String pwd)
			throws MasterCraftBSException {
		super(serverUrl, userId, pwd);
		
	}

	/**
	 * <p>
	 * Creates a new instance of this class.
	 * </p>
	 * 
	 * @param connectionId
	 * @param serverUrl
	 * @throws MasterCraftBSException
	 */
	public BacklogManager(String connectionId, String serverUrl) throws MasterCraftBSException {
		super(connectionId, serverUrl);
	}

	/**
	 * <p>
	 * Creates a new instance of this class.
	 * </p>
	 * 
	 * @param connectionManager
	 * @throws MasterCraftBSException
	 */
	public BacklogManager(ConnectionManager connectionManager) throws MasterCraftBSException{
		super(connectionManager);
	}
	
	/**
	 * <p>
	 * This is an internal utility method to append base url with method path.
	 * </p>
	 * 
	 * @param methodName
	 * @return
	 * @category INTERNAL
	 */
	private String getBacklogManagerUrl(String methodName){
		// The connection URL is used as it is with "backlogManager/" appended, so it must already
		// end with a slash. A null URL becomes the text "null".
		return new StringBuilder(String.valueOf(connectionUrl)).append(backlogManagerRest).append(methodName).toString();
	}
	
	/**
	 * <p>
	 * This method gets all Fields associated with Backlog of given backlog type name in the given project name.
	 * </p>
	 * @param projectName
	 * @param blogTypeName
	 * @return A Map<String, Field> containing all Field Objects of
	 *         Backlog type. Where, Key in the Map := Name of Field and Value
	 *         in the Map := Field.
	 * @throws MasterCraftBSException
	 */
	public Map<String, Field> getBacklogFields(String projectName, String blogTypeName) throws MasterCraftBSException{
		Map<String, Field> fieldsToReturn = null;
		try{
			
			//check for null values of parameters
			throwErrorIfConnIdProNameNull(connectionId, projectName);
			throwErrorIfNull(blogTypeName, "Backlog Type Name");
			
			ObjectMapper mapper = new ObjectMapper();
			
			String connectUrl = getBacklogManagerUrl(getBacklogFieldsMethodName);
			
			//create parameter map
			Map map = new HashMap();
			map.put("workspaceName", projectName);
			map.put("blogTypeName", blogTypeName);
			
			//make request to service
			Map fields = requestServiceAndGetResultMap(connectUrl, map);
			// An empty or null response returns null, not an empty map. Callers must check for
			// null.
			if(fields != null && !fields.isEmpty()){
				
				Set<String> keys = fields.keySet();
				Iterator<String> itr = keys.iterator();

				String key = null;
				CustomFieldDataVO fieldDataVO = null;
				Field field = null;
				
				fieldsToReturn = new HashMap<String, Field>();
				
				while(itr.hasNext()){
					key = itr.next().toString();
					fieldDataVO = mapper.convertValue(fields.get(key), CustomFieldDataVO.class);
					
					field = formField(fieldDataVO);
					fieldsToReturn.put(key, field);
				}
				return fieldsToReturn;
			}else{
				return fieldsToReturn;
			}
		}catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}	
	}
	
	/**
	 * <p>
	 * This method gets the Backlog Details for the specified Backlog ID in
	 * the given project name.
	 * </p>
	 * 
	 * @param projectName
	 * @param teamName
	 * @param backlogId
	 * @return A Backlog object containing all the information about that Backlog
	 * 
	 * @throws MasterCraftBSException
	 */
	public Backlog getBacklogDetails(String projectName,String teamName, String backlogId) throws MasterCraftBSException {
		try {
			
			//check for null values of parameters
			throwErrorIfConnIdProNameNull(connectionId, projectName);
			throwErrorIfNull(backlogId, "Backlog Id");
			throwErrorIfNull(teamName, "Team Name");
			
			String connectUrl = getBacklogManagerUrl(getBacklogDetailsMethodPath);
			
			//preparing parameters map
			Map map = new HashMap();
			map.put("backlogId", backlogId.trim());
			map.put("workspaceName", projectName.trim());
			map.put("teamName", teamName.trim());
			
			String output = clientRequestForRestService(connectUrl, map);
			ObjectMapper mapper = new ObjectMapper();
			// The whole response is parsed as a map of field name to field data.
			Map backlogFields = mapper.readValue(output, Map.class);
			
			Backlog backlog=getBacklog(backlogFields,mapper);
			backlog.setBacklogId(backlogId);

			return backlog;
		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * Builds a Backlog whose field map mirrors the server map key for key. A null mapper is
	 * replaced with a new one, and a null backlogFields map throws and is wrapped.
	 */
	private Backlog getBacklog(Map backlogFields,ObjectMapper mapper) throws MasterCraftBSException{
		Backlog backlog = null;
		try{
			
			if(mapper == null)
				mapper = new ObjectMapper();
			backlog = new Backlog();
			
			User currentOwner = null;
			
			Set keysSet = backlogFields.keySet();
			Iterator itr = keysSet.iterator();
			Field field = null;
			String key = null;
			Map fieldsMap = new HashMap();
			while(itr.hasNext()){
				key = itr.next().toString();
				field = formField(mapper.convertValue(backlogFields.get(key), CustomFieldDataVO.class));
				fieldsMap.put(key, field);
			}
			backlog.setFieldValues(fieldsMap);
			return backlog;
		}catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * <p>
	 * This method adds a new Backlog to the Master Craft Server.
	 * </p>
	 * 
	 * @param projectName
	 * @param teamName
	 * @param blogTypeName
	 * @param oBacklog
	 *            object containing Backlog values (all Backlog field names and
	 *            their corresponding values)
	 * @return Status object containing success/failure status (indicating whether
	 *         operation is carried out successfully or not) of this operation,
	 *         along with the messages (success/error messages) from Master Craft
	 *         server and the new Backlog Id corresponding to the newly added
	 *         Backlog (if successful).
	 * 
	 * @throws MasterCraftBSException
	 */
	public Status addBacklog(String projectName,String teamName, String blogTypeName, Backlog oBacklog)throws MasterCraftBSException {
		Status status = null;
		
		try{ 
			throwErrorIfConnIdProNameNull(connectionId, projectName);
			throwErrorIfNull(teamName, "Team Name");
			throwErrorIfNull(blogTypeName, "Backlog Type Name");
			throwErrorIfNull(oBacklog, "oBacklog");
			
			Map<String,Field> fieldValues = oBacklog.getFieldValues();
			throwErrorIfNull(fieldValues, "Backlog Field Values");
			
			String key = null;
			Field defectField = null;
			CustomFieldDataVO customFieldDataVO = null;
			
			Set keySet = fieldValues.keySet();
			Iterator itr = keySet.iterator();
			Map customFieldDataVOMap = new HashMap();
			while(itr.hasNext()){
				key = itr.next().toString();
				defectField = fieldValues.get(key);
				customFieldDataVO = formCustomFieldDataVO(defectField);
				
				customFieldDataVOMap.put(key, customFieldDataVO);
			}
			
			String connectUrl = getBacklogManagerUrl(addBacklogDefectMethodPath);
			
			Map map = new HashMap();
			map.put("workspaceName", projectName.trim());
			map.put("customFieldDataVOMap", customFieldDataVOMap);
			map.put("teamName", teamName.trim());
			map.put("blogTypeName", blogTypeName.trim());
			
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			
			status = new Status();
			// The success flag is copied from the server, but the message is always the fixed
			// success text, even when the server reports failure.
			status.setId(statusVO.getEntityId());
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("Defect added successfully.");
			status.setMessages(msgs);
			
			return status;
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * <p>
	 * This method updates the values of Fields of a specific Backlog
	 * on the Master Craft Server.
	 * </p>
	 * 
	 * @param oBacklog
	 *            object containing Backlog values (all Backlog field names and
	 *            their corresponding values)
	 * @param projectName
	 * @param teamName
	 * @return Status object containing success/failure status (indicating whether
	 *         operation is carried out successfully or not) of this operation,
	 *         along with the messages (success/error messages) from Master Craft
	 *         server.
	 * 
	 * @throws MasterCraftBSException
	 */
	public Status updateBacklog(Backlog oBacklog, String projectName, String teamName)
			throws MasterCraftBSException {
		Status status = null;
		try{ 
			
			//check for null values of parameters
			throwErrorIfConnIdProNameNull(connectionId, projectName);
			throwErrorIfNull(teamName, "Team Name");
			throwErrorIfNull(oBacklog, "oBacklog");
			
			//get backlog Id
			String backlogId = oBacklog.getBacklogId();
			throwErrorIfNull(backlogId, "Backlog Id");
			
			Map<String, Field> fieldValues = oBacklog.getFieldValues();
			throwErrorIfNull(fieldValues, "Backlog Field Values");
			
			// An empty field map is rejected before any request is made. addBacklog has no such
			// check and sends an empty map.
			if(fieldValues.size() == 0){
				throw new IllegalArgumentException("Backlog field values map is empty.");
			}
			String key = null;
			Field backlogField = null;
			CustomFieldDataVO customFieldDataVO = null;
			
			Set keySet = fieldValues.keySet();
			Iterator itr = keySet.iterator();
			Map customFieldDataVOMap = new HashMap();
			while(itr.hasNext()){
				key = itr.next().toString();
				backlogField = fieldValues.get(key);
				customFieldDataVO = formCustomFieldDataVO(backlogField);
				
				customFieldDataVOMap.put(key, customFieldDataVO);
			}
			
			String connectUrl = getBacklogManagerUrl(updateBacklogMethodPath);
			
			//form parameters map
			Map map = new HashMap();
			map.put("backlogId", backlogId.trim());
			map.put("customFieldDataVOMap", customFieldDataVOMap);
			map.put("workspaceName", projectName.trim());
			map.put("teamName", teamName.trim());
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			
			status = new Status();
			status.setId(statusVO.getEntityId());
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("Backlog updated successfully.");
			status.setMessages(msgs);
			
			return status;
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}	
	}
	
	/**
	 * <p>
	 * This method deletes / removes a specific Backlog from the Master Craft server.
	 * </p>
	 * 
	 * @param backlogId
	 *            Id of Backlog to be removed
	 * @param projectName
	 * @param teamName
	 * @return Status object containing success/failure status (indicating whether
	 *         operation is carried out successfully or not) of this operation,
	 *         along with the messages (success/error messages) from Master Craft
	 *         server.
	 * 
	 * @throws MasterCraftBSException
	 */
	public Status deleteBacklog(String backlogId, String projectName, String teamName) throws MasterCraftBSException {
		Status status = null;
		try{
			
			//check for null values of parameters
			throwErrorIfConnIdProNameNull(connectionId, projectName);
			throwErrorIfNull(backlogId, "BacklogId Id");
			throwErrorIfNull(teamName, "Team Name");
			
			String connectUrl = getBacklogManagerUrl(deleteBacklogMethodPath);
			
			//form parameters map
			Map map = new HashMap();
			map.put("backlogId", backlogId.trim());
			map.put("workspaceName", projectName.trim());
			map.put("teamName", teamName.trim());
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			
			status = new Status();
			status.setId(statusVO.getEntityId());
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			// The message is fixed text and does not depend on statusVO's success flag.
			msgs.add("Backlog '" + backlogId + "' deleted successfully.");
			status.setMessages(msgs);
			
			return status;
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * <p>
	 * This method gets List of all Backlogs associated in the given project
	 * name.
	 * </p>
	 * 
	 * @param projectName
	 * @param teamName
	 * @param startIndex
	 * @param pageSize
	 * @param blogTypeName
	 * @param filterMapsList
	 * @return
	 * @throws MasterCraftBSException
	 */
	public List<Backlog> getAllBacklogs(String projectName, String teamName, int startIndex, int pageSize,String blogTypeName,
			ArrayList<Map<String, FilterOption>> filterMapsList) throws MasterCraftBSException {
		
		List<Backlog> backlogList = new ArrayList<Backlog>();
			   
		try{	
			//check for null values of parameters
			throwErrorIfConnIdProNameNull(connectionId, projectName);
			// A negative startIndex or pageSize is rejected. A pageSize of zero is accepted.
			validateStartIndexAndPageSize(startIndex, pageSize);
	
			   ObjectMapper mapper = new ObjectMapper();
			   
			   String connectUrl = getBacklogManagerUrl("getAllBacklogs");
			   
			   //form parameters map
			   Map map = new HashMap();
			   map.put("workspaceName", projectName);
			   map.put("teamName", teamName);
			   map.put("startIndex", startIndex);
			   map.put("pageSize", pageSize);
			   map.put("blogTypeName", blogTypeName);
			   ArrayList<Map<String, FilterOptionVO>> modifiedFilterOptionsList = null;
				if(filterMapsList != null && !filterMapsList.isEmpty()){
					modifiedFilterOptionsList = new ArrayList<Map<String,FilterOptionVO>>();
					
					Iterator<Map<String, FilterOption>> filterMapsListItr = filterMapsList.iterator();
					Map<String, FilterOption> filterMap = null;
					Map<String, FilterOptionVO> modifiedFilterMap = null;
					FilterOptionVO filterOptionVO = null;
					FilterOption filterOption = null;
					
					while(filterMapsListItr.hasNext()){
						filterMap = filterMapsListItr.next();
						
						// Filter maps that are null or empty are skipped entirely, and null
						// options inside a map are dropped. If every entry is skipped, an empty
						// list is sent rather than null.
						if(filterMap != null && !filterMap.isEmpty()){
							
							modifiedFilterMap = new HashMap<String, FilterOptionVO>();
							Set<String> filterMapKeySet = filterMap.keySet();
							Iterator<String> filterMapKeySetItr = filterMapKeySet.iterator();
							String filterByField = null;
							
							while(filterMapKeySetItr.hasNext()){
								filterByField = filterMapKeySetItr.next();
								filterOption = filterMap.get(filterByField);
								
								if(filterOption != null){
									filterOptionVO = formFilterOptionVO(filterOption);
									modifiedFilterMap.put(filterByField, filterOptionVO);
								}
							}
							modifiedFilterOptionsList.add(modifiedFilterMap);
						}
					}
				}

				// This stays null when no usable filter list was given. The key is still put into
				// the map.
				map.put("filterMapsList", modifiedFilterOptionsList);
				   String backlogListVOStr = clientRequestForRestService(connectUrl, map);
			
				   BacklogListVO backlogListVO = mapper.readValue(backlogListVOStr, BacklogListVO.class);
			
				   if(backlogListVO != null){
					   backlogList = getBacklogList(backlogListVO, false, false,blogTypeName);
				   }
				   return backlogList;
			
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	   
	/**
	 * <p>
	 * This method gets List of all Parent Backlogs in the given project
	 * name.
	 * </p>
	 * 
	 * @param projectName
	 * @param startIndex
	 * @param pageSize
	 * @param blogTypeName
	 * @return list of Backlogs
	 * @throws MasterCraftBSException
	 */
	public List<Backlog> getAllParentBacklogs(String projectName, int startIndex, int pageSize,String blogTypeName)throws MasterCraftBSException {
		
		List<Backlog> backlogList = new ArrayList<Backlog>();
			   
		try{	
			//check for null values of parameters 
			ConnectionManager.throwErrorIfConnIdProNameNull(connectionId,projectName);
			ConnectionManager.validateStartIndexAndPageSize(startIndex, pageSize);
	
			ObjectMapper mapper = new ObjectMapper();
			   
			String connectUrl = getBacklogManagerUrl("getAllParentBacklogs");
			   
			//form parameters map    
			Map map = new HashMap();
			map.put("workspaceName", projectName);
			map.put("startIndex", startIndex);
			map.put("pageSize", pageSize);
			map.put("blogTypeName", blogTypeName);
			   
			String backlogListVOStr = clientRequestForRestService(connectUrl, map);
			BacklogListVO backlogListVO = mapper.readValue(backlogListVOStr, BacklogListVO.class);
			   
			if(backlogListVO != null){
				// blogTypeName also chooses which fields to add.
				backlogList = getBacklogList(backlogListVO, true, false,blogTypeName);
			}
			return backlogList;
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * <p>
	 * This method gets the list of all completed Backlogs
	 * </p>
	 * 
	 * @param projectName
	 * @param startIndex
	 * @param pageSize
	 * @param blogTypeName
	 * @return list of Backlogs
	 * @throws MasterCraftBSException
	 */
	public List<Backlog> getAllCompletedBacklogs(String projectName, int startIndex, int pageSize, String blogTypeName)throws MasterCraftBSException {
	
		List<Backlog> backlogList = new ArrayList<Backlog>();
		   
		try{	
			//check for null values of parameters and for start index and page size 
			ConnectionManager.throwErrorIfConnIdProNameNull(connectionId,projectName);
			ConnectionManager.validateStartIndexAndPageSize(startIndex, pageSize);
	
			ObjectMapper mapper = new ObjectMapper();
			   
			String connectUrl = getBacklogManagerUrl("getAllCompletedBacklogs");
			   
			//form parameters map   
			Map map = new HashMap();
			map.put("workspaceName", projectName);
			map.put("startIndex", startIndex);
			map.put("pageSize", pageSize);
			map.put("blogTypeName", blogTypeName);
			   
			String backlogListVOStr = clientRequestForRestService(connectUrl, map);
			BacklogListVO backlogListVO = mapper.readValue(backlogListVOStr, BacklogListVO.class);
			   
			if(backlogListVO != null){
				backlogList = getBacklogList(backlogListVO, false, true,blogTypeName);
			}
			return backlogList;
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	   
	/**
	 * <p>
	 * This method gets the List of Backlogs available
	 * </p>
	 * 
	 * @param backlogListVO
	 * @param isGetAllParentBacklogs
	 * @param isGetAllCompletedBacklogs
	 * @param blogTypeName
	 * @return a list of backlogs
	 * @throws Exception
	 */
	
	private List<Backlog> getBacklogList(BacklogListVO backlogListVO, boolean isGetAllParentBacklogs, boolean isGetAllCompletedBacklogs,String blogTypeName) throws Exception{
		
		ObjectMapper mapper = new ObjectMapper();
		List<Backlog> backlogList = new ArrayList<Backlog>();
		
		List blogList = backlogListVO.getBacklogVOs();
		if(blogList != null && !blogList.isEmpty()){
			BacklogVO backlogVO = null;
			Backlog backlog = null;
			
			Iterator itr = blogList.iterator();
			while(itr.hasNext()){
				backlogVO = mapper.convertValue(itr.next(), BacklogVO.class);
				backlog = new Backlog();
				backlog.setBacklogId(backlogVO.getBlogId());
				Map<String, Field> fieldsMap = new HashMap<String, Field>();
				
				DomainValueVO statusVO = mapper.convertValue(backlogVO.getStatus(), DomainValueVO.class);
				DomainValueVO typeVO = mapper.convertValue(backlogVO.getItemType(), DomainValueVO.class);
				fieldsMap.put("summary", new Field(backlogVO.getSummary()));
				// The status and item type are assumed to be present. If either converts to null,
				// reading the domain value throws and the whole listing fails.
				fieldsMap.put("status", new Field(statusVO.getDomainValue()));
				fieldsMap.put("type", new Field(typeVO.getDomainValue()));
				fieldsMap.put("owner", new Field(backlogVO.getOwnerName()));
				fieldsMap.put("description", new Field(backlogVO.getDescription()));
				fieldsMap.put("acceptanceCriteria", new Field(backlogVO.getAcceptanceCriteria()));
				fieldsMap.put("team", new Field(backlogVO.getBlogTeamName()));
				// The release name is taken only when a release id is present. Otherwise the field
				// holds null.
				fieldsMap.put("release", new Field((backlogVO.getReleaseId() != null ? backlogVO.getReleaseName() : null)));
				fieldsMap.put("lastUpdatedBy", new Field(backlogVO.getLastUpdatedByUserName()));
				// The last-updated time is filled from getLastReadOn. It is stored as its toString
				// text, or null when absent.
				backlog.setLastUpdatedOn((backlogVO.getLastReadOn() != null ? backlogVO.getLastReadOn().toString() : null));
				
				if(backlogVO.getLastUpdatedByUserId() != null){
					User lastUpdatedBy = new User();
					lastUpdatedBy.setUserId(backlogVO.getLastUpdatedByUserId());
					lastUpdatedBy.setUserName(backlogVO.getLastUpdatedByUserName());
					
					backlog.setLastUpdatedBy(lastUpdatedBy);
				}
				if(backlogVO.getOwnerId() != null){
					User currentOwner = new User();
					currentOwner.setUserId(backlogVO.getOwnerId());
					currentOwner.setUserName(backlogVO.getOwnerName());
				
					backlog.setCurrentOwner(currentOwner);
				}
								
				// The type name is compared without regard to case. A null blogTypeName throws
				// here, after the common fields have already been filled. Only "Story" and
				// "Feature" add extra fields.
				if(blogTypeName.equalsIgnoreCase("Story")){
					if(backlogVO.getSprintId() != null)
						fieldsMap.put("sprint", new Field(backlogVO.getSprintName()));
					else
						fieldsMap.put("sprint", new Field(null));
					if(backlogVO.getParentBlogId() != null)
						fieldsMap.put("parentBacklogId", new Field(backlogVO.getParentBlogId()));
					else
						fieldsMap.put("parentBacklogId", new Field(null));
					// Estimate is read as a plain value converted to text for stories, but as a
					// domain value for features, which is handled below.
					if(backlogVO.getEstimate() != null)
						fieldsMap.put("estimate", new Field((backlogVO.getEstimate() != null ? backlogVO.getEstimate().toString() : null)));
					else
						fieldsMap.put("estimate", new Field(null));
				}
				
				if(blogTypeName.equalsIgnoreCase("Feature")){
					DomainValueVO estimateVO = mapper.convertValue(backlogVO.getEstimate(), DomainValueVO.class);
					DomainValueVO subTypeVO = mapper.convertValue(backlogVO.getSubType(), DomainValueVO.class);
					PortfolioBlogVO parentEpicVO = mapper.convertValue(backlogVO.getParentInitiative(), PortfolioBlogVO.class);
					PortfolioBlogVO parentCapabilityVO = mapper.convertValue(backlogVO.getParentCapability(), PortfolioBlogVO.class);
					fieldsMap.put("benefits", new Field(backlogVO.getBenefits()));
					fieldsMap.put("estimate", new Field((estimateVO != null ? estimateVO.getDomainValue() : null)));
					fieldsMap.put("subType", new Field((subTypeVO != null ? subTypeVO.getDomainValue() : null)));
					fieldsMap.put("parentEpicId", new Field((parentEpicVO != null ? parentEpicVO.getParentInititativeId() : null)));
					fieldsMap.put("parentCapabilityId", new Field((parentCapabilityVO != null ? parentCapabilityVO.getParentInititativeId() : null)));
				}
				// Rank is added only for the plain listing. The parent and completed listings
				// leave it out.
				if(!isGetAllParentBacklogs && !isGetAllCompletedBacklogs){
					fieldsMap.put("rank", new Field((backlogVO.getRank() != null ? backlogVO.getRank().toString() : null)));
				}
				Map backlogFields = backlogVO.getCustomFieldDataVOMap();
				if(backlogFields != null){
					Set keysSet = backlogFields.keySet();
					Iterator iterator = keysSet.iterator();
					String key = null;
					while(iterator.hasNext()){
						key = iterator.next().toString();
						// Custom fields are added last and stored as their toString text. A custom
						// field with the same key as a built-in one, such as "status", replaces
						// it.
						fieldsMap.put(key, new Field((backlogFields.get(key) != null ? backlogFields.get(key).toString() : null)));
					}
				}
				backlog.setFieldValues(fieldsMap);
				backlogList.add(backlog);
			}
			return backlogList;
		}else{
			return backlogList;
		}
	}
	/**
	 * This method plans a Backlog for a given release/sprint.
	 * @param projectName name of the project.
	 * @param backlogId id of the Backlog.
	 * @param releaseName name of the release.
	 * @param sprintName name of the sprint.
	 * @return Status object containing success/failure status (indicating whether
	 *         operation is carried out successfully or not) of this operation,
	 *         along with the messages (success/error messages) from Master Craft
	 *         server.
	 * @throws MasterCraftBSException
	 */
	public Status planBacklog(String projectName, String backlogId, String releaseName, String sprintName) throws MasterCraftBSException{
		Status status = null;
		
		try{
			ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, projectName);
			ConnectionManager.throwErrorIfNull(backlogId, "Backlog Id");
			
			ObjectMapper mapper = new ObjectMapper();
			String connectUrl = getBacklogManagerUrl("planBacklog");
			
			Map map = new HashMap();
			map.put("workspaceName", projectName);
			map.put("backlogId", backlogId);
			map.put("releaseName", releaseName);
			map.put("sprintName", sprintName);
			
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			
			status = new Status();
			status.setSuccess(statusVO.isSuccessful());
			List<String> msgs = new ArrayList<String>();
			msgs.add(statusVO.getMessage());
			status.setMessages(msgs);
			
			return status;
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * This method gets list of all dependencies for a given Backlog.
	 * @param projectName name of the project.
	 * @param backlogId id of the Backlog.
	 * @param isReverseDependency
	 * @return List<Dependency> a list of of Dependency Objects for the given Backlog.
	 * @throws MasterCraftBSException
	 */
	public List<Dependency> getDependencies(String projectName, String backlogId, boolean isReverseDependency) throws MasterCraftBSException{
		List<Dependency> dependeciesList = new ArrayList<Dependency>();
		
		try{
			ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, projectName);
			ConnectionManager.throwErrorIfNull(backlogId, "Backlog Id");
			
			ObjectMapper mapper = new ObjectMapper();
			String connectUrl = getBacklogManagerUrl("getDependencies");
			
			Map map = new HashMap();
			map.put("workspaceName", projectName);
			map.put("backlogId", backlogId);
			map.put("isReverseDependency", isReverseDependency);
			
			Collection results = requestServiceAndGetList(connectUrl, map);
			
			if(results != null && !results.isEmpty()){
				Iterator itr = results.iterator();
				RequirementVO requirementVO = null;
				Dependency dependency = null;
				while(itr.hasNext()){
					requirementVO = mapper.convertValue(itr.next(), RequirementVO.class);
					
					dependency = new Dependency(requirementVO.getReqId());
					
					Collection onConditionColl = requirementVO.getOnCondition();
					// A dependency that comes back with no onCondition collection is treated as
					// having no conditions, and its CSV stays null.
					Iterator onConditionCollItr = (onConditionColl != null ? onConditionColl : new ArrayList()).iterator();
					String onConditionValueCSV = null;
					while(onConditionCollItr.hasNext()){
						// An empty first value is overwritten by the next value rather than
						// joined, so no leading separator appears.
						if(onConditionValueCSV == null || "".equals(onConditionValueCSV)){
							onConditionValueCSV = (String)onConditionCollItr.next();
						}else{
							// The values are joined with " , " (space, comma, space).
							// addDependencies splits on "," and trims each part, so a CSV read
							// here can be passed back unchanged.
							onConditionValueCSV = new StringBuilder(onConditionValueCSV).append(" , ").append((String)onConditionCollItr.next()).toString();
						}
					}
					dependency.setOnConditionCSV(onConditionValueCSV);
					dependency.setSummary(requirementVO.getName());
					DomainValueVO statusVO = mapper.convertValue(requirementVO.getStatus(), DomainValueVO.class);
					DomainValueVO priorityVO = mapper.convertValue(requirementVO.getReqPriority(), DomainValueVO.class);
					AppUserVO createdByVO = mapper.convertValue(requirementVO.getCreatedBy(), AppUserVO.class);
					dependency.setStatus(statusVO.getDomainValue());
					dependency.setPriority(priorityVO.getDomainValue());
					
					User linkedBy = new User();
					linkedBy.setUserId(createdByVO.getUserId());
					linkedBy.setUserName(createdByVO.getName());
					dependency.setLinkedBy(linkedBy);
					dependency.setLinkedOn(requirementVO.getCreatedOnFormattedStr());
					
					dependency.setType(requirementVO.getrType());
					dependeciesList.add(dependency);
				}
				return dependeciesList;
			}else{
				return dependeciesList;
			}
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * This method adds a list of dependencies for a given Backlog to the Master Craft Server.
	 * @param projectName name of the project.
	 * @param backlogId id of the Backlog.
	 * @param dependencies a list of Dependency objects.
	 * @param isReverseDependency
	 * @return Status object containing success/failure status (indicating whether
	 *         operation is carried out successfully or not) of this operation,
	 *         along with the messages (success/error messages) from Master Craft
	 *         server.
	 * @throws MasterCraftBSException
	 */
	public Status addDependencies(String projectName, String backlogId, ArrayList<Dependency> dependencies, boolean isReverseDependency) throws MasterCraftBSException{
		Status status = null;
		
		try{
			ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, projectName);
			ConnectionManager.throwErrorIfNull(backlogId, "Backlog Id");
			ConnectionManager.throwErrorIfNull(dependencies, "Dependencies list");
			
			ObjectMapper mapper = new ObjectMapper();
			String connectUrl = getBacklogManagerUrl("addDependencies");
			
			Map map = new HashMap();
			map.put("workspaceName", projectName);
			map.put("backlogId", backlogId);
			map.put("isReverseDependency", isReverseDependency);
			
			// The emptiness check runs after the parameter map is built but before any network
			// call. An empty list therefore never reaches the server.
			if(dependencies.isEmpty())
				throw new Exception("Dependencies list cannot be empty.");
			List<BacklogVO> backlogList = new ArrayList<BacklogVO>();// create the equivalent list for VO
			BacklogVO backlogVO = new BacklogVO();
			Dependency dependency = null;
			
			//itr is the iterator to go over the dependencies list
			Iterator<Dependency> itr = dependencies.iterator();
			String dependencyId = null;
			String onConditionCSV = null;
			while(itr.hasNext()){
				List<String> onConditionColl = null;
				
				backlogVO = new BacklogVO();
				
				dependency = itr.next();
				dependencyId = dependency.getBlogId();
				// A Dependency whose id is null throws here, and the whole request is abandoned
				// before anything is sent.
				backlogVO.setBlogId(dependencyId.trim());
				onConditionCSV = dependency.getOnConditionCSV(); // get the needed properties from the bean
				
				if(onConditionCSV != null && !"".equals(onConditionCSV)){
					// Splitting on a bare comma and trimming each part accepts both "a,b" and the
					// " , " form produced by getDependencies. Parts that are empty or blank are
					// dropped.
					String[] onConditions = onConditionCSV.split(",");
					for(int i=0 ; i<onConditions.length ; i++){
						String onConditionStr = onConditions[i];
						if(onConditionStr != null && !"".equals(onConditionStr.trim())){
							if(onConditionColl == null){
								onConditionColl = new ArrayList<String>();
							}
							onConditionColl.add(onConditionStr.trim());
						}
					}
				}
				
				// If the CSV is null, empty or only separators, onConditionColl stays null, and
				// null is sent rather than an empty list.
				backlogVO.setOnCondition(onConditionColl);
				backlogList.add(backlogVO);
			}
			map.put("backlogList", backlogList);
			
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			
			status = new Status();
			status.setSuccess(statusVO.isSuccessful());
			List<String> msgs = new ArrayList<String>();
			msgs.add(statusVO.getMessage());
			status.setMessages(msgs);
			
			return status;
		}catch(Exception e){
			//escaping html tags if any in the exception msg.
			String charSequence = e.getMessage();
			StringBuffer editedMsg = new StringBuffer();
			// A null message gives an empty string rather than "null". The MasterCraftBSException
			// is still thrown in that case.
			if(charSequence != null){
				int tagStart;
				int tagEnd;
				// Each "<...>" span is cut out of the message, along with everything else before
				// the next ">". A "<" that has no later ">" stops the loop, and the rest of the
				// text is appended as it is. For example, "a<b>c" becomes "ac".
				while((tagStart = charSequence.indexOf("<")) >= 0 && (tagEnd = charSequence.indexOf(">", tagStart)) >= 0){
					editedMsg.append(charSequence.substring(0, tagStart));
					charSequence = charSequence.substring(tagEnd+1);
				}
				editedMsg.append(charSequence);
			}
			throw new MasterCraftBSException(editedMsg.toString());
		}
	}
	/**
	 * This method updates a list of dependencies corresponding to a given Backlog on the Master Craft server.
	 * @param projectName name of the project.
	 * @param backlogId id of the Backlog.
	 * @param dependencies a list of Dependency objects.
	 * @param isReverseDependency
	 * @return Status object containing success/failure status (indicating whether
	 *         operation is carried out successfully or not) of this operation,
	 *         along with the messages (success/error messages) from Master Craft
	 *         server.
	 * @throws MasterCraftBSException
	 */
	public Status updateDependencies(String projectName, String backlogId, ArrayList<Dependency> dependencies, boolean isReverseDependency) throws MasterCraftBSException{
		Status status = null;
		
		try{
			ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, projectName);
			ConnectionManager.throwErrorIfNull(backlogId, "Backlog Id");
			ConnectionManager.throwErrorIfNull(dependencies, "Dependencies list");
			
			ObjectMapper mapper = new ObjectMapper();
			String connectUrl = getBacklogManagerUrl("updateDependencies");
			
			Map map = new HashMap();
			map.put("workspaceName", projectName);
			map.put("backlogId", backlogId);
			map.put("isReverseDependency", isReverseDependency);
			
			if(dependencies.isEmpty())
				throw new Exception("Dependencies List cannot be empty.");
			List<BacklogVO> backlogList = new ArrayList<BacklogVO>();// create the equivalent list for VO
			BacklogVO backlogVO = new BacklogVO();
			Dependency dependency = null;
			
			//itr is the iterator to go over the dependencies list
			Iterator<Dependency> itr = dependencies.iterator();
			String dependencyId = null;
			String onConditionCSV = null;
			while(itr.hasNext()){
				List<String> onConditionColl = null;
				
				backlogVO = new BacklogVO();
				
				dependency = itr.next();
				dependencyId = dependency.getBlogId();
				backlogVO.setBlogId(dependencyId.trim());
				onConditionCSV = dependency.getOnConditionCSV(); // get the needed properties from the bean
				
				if(onConditionCSV != null && !"".equals(onConditionCSV)){
					String[] onConditions = onConditionCSV.split(",");
					for(int i=0 ; i<onConditions.length ; i++){
						String onConditionStr = onConditions[i];
						if(onConditionStr != null && !"".equals(onConditionStr.trim())){
							if(onConditionColl == null){
								onConditionColl = new ArrayList<String>();
							}
							onConditionColl.add(onConditionStr.trim());
						}
					}
				}
				
				backlogVO.setOnCondition(onConditionColl);
				backlogList.add(backlogVO);
			}
			map.put("backlogList", backlogList);
			
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			
			status = new Status();
			status.setSuccess(statusVO.isSuccessful());
			List<String> msgs = new ArrayList<String>();
			msgs.add(statusVO.getMessage());
			status.setMessages(msgs);
			
			return status;
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * This method deletes a list of dependencies corresponding to a given Backlog from the Master Craft server.
	 * @param projectName name of the project.
	 * @param backlogId id of the Backlog.
	 * @param backlogIds
	 * @param isReverseDependency
	 * @return Status object containing success/failure status (indicating whether
	 *         operation is carried out successfully or not) of this operation,
	 *         along with the messages (success/error messages) from Master Craft
	 *         server.
	 * @throws MasterCraftBSException
	 */
	public Status deleteDependencies(String projectName, String backlogId, String[] backlogIds, boolean isReverseDependency) throws MasterCraftBSException{
		Status status = null;
		
		try{
			ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, projectName);
			ConnectionManager.throwErrorIfNull(backlogId, "Backlog Id");
			ConnectionManager.throwErrorIfNull(backlogIds, "Backlog Ids list");
			
			ObjectMapper mapper = new ObjectMapper();
			String connectUrl = getBacklogManagerUrl("deleteDependencies");
			
			Map map = new HashMap();
			map.put("workspaceName", projectName);
			map.put("backlogId", backlogId);
			map.put("isReverseDependency", isReverseDependency);
			
			if(backlogIds.length<1)
				throw new Exception("Backlog Ids List cannot be empty.");
			for(int i=0 ; i<backlogIds.length ; i++){
				// Every id must be non-null and non-blank, and this is checked before the request
				// is sent. A single bad entry rejects the whole batch.
				if(backlogIds[i] == null || "".equals(backlogIds[i].trim())){
					throw new Exception("Backlog Ids list cannot have empty or null values.");
				}
			}
			map.put("backlogIds", backlogIds);
			
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			
			status = new Status();
			status.setSuccess(statusVO.isSuccessful());
			List<String> msgs = new ArrayList<String>();
			msgs.add(statusVO.getMessage());
			status.setMessages(msgs);
			
			return status;
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * This method gets all acceptance criterion corresponding to a Backlog.
	 * @param projectName name of the project.
	 * @param backlogId id of the Backlog.
	 * @return Collection containing all acceptance criterion corresponding to a Backlog.
	 * @throws MasterCraftBSException
	 */
	public Collection getAllAcceptanceCriteria(String projectName, String backlogId) throws MasterCraftBSException{
		
		try{
			ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, projectName);
			ConnectionManager.throwErrorIfNull(backlogId, "Backlog Id");
			
			ObjectMapper mapper = new ObjectMapper();
			String connectUrl = getBacklogManagerUrl("getAllAcceptanceCriteria");
			
			Map map = new HashMap();
			map.put("workspaceName", projectName);
			map.put("backlogId", backlogId);
			
			
			Collection acceptanceCritList = requestServiceAndGetList(connectUrl, map);
			
			return acceptanceCritList;
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * This method adds a new acceptance criterion for a given Backlog to the Master Craft Server.
	 * @param projectName name of the project.
	 * @param backlogId id of the Backlog.
	 * @param acceptanceCriteria new acceptance criterion to be added for the given backlog.
	 * @return Status object containing success/failure status (indicating whether
	 *         operation is carried out successfully or not) of this operation,
	 *         along with the messages (success/error messages) from Master Craft
	 *         server.
	 * @throws MasterCraftBSException
	 */
	public Status addAcceptanceCriteria(String projectName, String backlogId, String acceptanceCriteria) throws MasterCraftBSException{
		Status status = null;
		
		try{
			ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, projectName);
			ConnectionManager.throwErrorIfNull(backlogId, "Backlog Id");
			ConnectionManager.throwErrorIfNull(acceptanceCriteria, "Acceptance Criteria");
			
			ObjectMapper mapper = new ObjectMapper();
			String connectUrl = getBacklogManagerUrl("addAcceptanceCriteria");
			
			Map map = new HashMap();
			map.put("workspaceName", projectName);
			map.put("backlogId", backlogId);
			map.put("acceptanceCriteria", acceptanceCriteria);
			
			// The blank check runs after the map is built but before the request, so a criterion
			// made only of spaces is never sent.
			if("".equals(acceptanceCriteria.trim()))
				throw new Exception("Acceptance Criteria cannot be empty.");
			
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			
			status = new Status();
			status.setSuccess(statusVO.isSuccessful());
			List<String> msgs = new ArrayList<String>();
			msgs.add(statusVO.getMessage());
			status.setMessages(msgs);
			
			return status;
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	/**
	 * This method updates an acceptance criterion corresponding to a given Backlog on the Master Craft server.
	 * @param projectname name of the project.
	 * @param backlogId id of the Backlog.
	 * @param oldAcceptanceCriteria old acceptance criterion string which needs to be updated.
	 * @param newAcceptanceCriteria new acceptance criterion string which will replace the old acceptance criterion.
	 * @return Status object containing success/failure status (indicating whether
	 *         operation is carried out successfully or not) of this operation,
	 *         along with the messages (success/error messages) from Master Craft
	 *         server.
	 * @throws MasterCraftBSException
	 */
	public Status updateAcceptanceCriteria(String projectname, String backlogId, String oldAcceptanceCriteria, String newAcceptanceCriteria) throws MasterCraftBSException{
		Status status = null;
		
		try{
			ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, projectname);
			ConnectionManager.throwErrorIfNull(backlogId, "Backlog Id");
			ConnectionManager.throwErrorIfNull(oldAcceptanceCriteria, "Old Acceptance Criteria");
			ConnectionManager.throwErrorIfNull(newAcceptanceCriteria, "New Acceptance Criteria");
			
			ObjectMapper mapper = new ObjectMapper();
			String connectUrl = getBacklogManagerUrl("updateAcceptanceCriteria");
			
			Map map = new HashMap();
			map.put("workspaceName", projectname);
			map.put("backlogId", backlogId);
			map.put("oldAcceptanceCriteria", oldAcceptanceCriteria);
			map.put("newAcceptanceCriteria", newAcceptanceCriteria);
			
			// Only the new value is checked for blankness. The old value only has to be non-null.
			if("".equals(newAcceptanceCriteria.trim()))
				throw new Exception("Acceptance Criteria cannot be updated to empty.");
			
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			
			status = new Status();
			status.setSuccess(statusVO.isSuccessful());
			List<String> msgs = new ArrayList<String>();
			msgs.add(statusVO.getMessage());
			status.setMessages(msgs);
			
			return status;
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * This method deletes an acceptance criterion corresponding to a given Backlog from the Master Craft server.
	 * @param projectName name of the project.
	 * @param backlogId id of the Backlog.
	 * @param acceptanceCriteria acceptance criterion string which needs to be deleted / removed.
	 * @return Status object containing success/failure status (indicating whether
	 *         operation is carried out successfully or not) of this operation,
	 *         along with the messages (success/error messages) from Master Craft
	 *         server.
	 * @throws MasterCraftBSException
	 */
	public Status deleteAcceptanceCriteria(String projectName, String backlogId, String acceptanceCriteria) throws MasterCraftBSException{
		Status status = null;
		
		try{
			ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, projectName);
			ConnectionManager.throwErrorIfNull(backlogId, "Backlog Id");
			ConnectionManager.throwErrorIfNull(acceptanceCriteria, "Acceptance Criteria");
			
			ObjectMapper mapper = new ObjectMapper();
			String connectUrl = getBacklogManagerUrl("deleteAcceptanceCriteria");
			
			Map map = new HashMap();
			map.put("workspaceName", projectName);
			map.put("backlogId", backlogId);
			map.put("acceptanceCriteria", acceptanceCriteria);
			
			if("".equals(acceptanceCriteria.trim()))
				throw new Exception("Acceptance Criteria cannot be empty.");
			
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			
			status = new Status();
			status.setSuccess(statusVO.isSuccessful());
			List<String> msgs = new ArrayList<String>();
			msgs.add(statusVO.getMessage());
			status.setMessages(msgs);
			
			return status;
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * This method adds one or more test coverage corresponding to an acceptance criterion.
	 * @param projectName name of the project.
	 * @param backlogId id of the Backlog..
	 * @param testCaseIdCSV a CSV(comma seperated values) string describing one or more Test Ids.
	 * @param acceptanceCriteria acceptance criterion related to Test Ids.
	 * @return  Status object containing success/failure status (indicating whether
	 *         operation is carried out successfully or not) of this operation,
	 *         along with the messages (success/error messages) from Master Craft
	 *         server.
	 * @throws MasterCraftBSException
	 */
	
	public Status addTCaseMappingForAccpCriteria(String projectName, String backlogId,String testCaseIdCSV, String acceptanceCriteria)throws MasterCraftBSException {
		
		Status status=null;
		
		try {
			
			ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, projectName);
			ConnectionManager.throwErrorIfNull(backlogId, "Backlog Id");
			ConnectionManager.throwErrorIfNull(acceptanceCriteria, "Acceptance Criteria");
			
			ObjectMapper mapper = new ObjectMapper();
			String connectUrl = getBacklogManagerUrl("addTCaseMappingForAccpCriteria");
			
			//form parameters map
			Map map = new HashMap();
			map.put("workspaceName", projectName);
			map.put("backlogId", backlogId);
			map.put("testCaseIdCSV", testCaseIdCSV);
			map.put("acceptanceCriteria", acceptanceCriteria);
			
			if("".equals(acceptanceCriteria.trim()))
				throw new Exception("Acceptance Criteria cannot be empty.");
			
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			
			status = new Status();
			status.setSuccess(statusVO.isSuccessful());
			List<String> msgs = new ArrayList<String>();
			msgs.add(statusVO.getMessage());
			status.setMessages(msgs);
			
			return status;
			
		} catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		
	}
	
	/**
	 * This method deletes one or test coverage corresponding to an acceptance criterion.
	 * @param projectName name of the project.
	 * @param backlogId id of the Backlog.
	 * @param testCaseIdCSV a CSV(comma seperated values) string describing one or more Test Ids.
	 * @param acceptanceCriteria acceptance criterion corresponding to which test coverage needs to be deleted.
	 * @return  Status object containing success/failure status (indicating whether
	 *         operation is carried out successfully or not) of this operation,
	 *         along with the messages (success/error messages) from Master Craft
	 *         server.
	 * @throws MasterCraftBSException
	 */
	
	public Status deleteTestCoverageOfAcceptanceCriteria(String projectName,String backlogId, String testCaseIdCSV, String acceptanceCriteria)throws MasterCraftBSException {
		
		Status status=null;
		
		try {
			
			ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, projectName);
			ConnectionManager.throwErrorIfNull(backlogId, "Backlog Id");
			ConnectionManager.throwErrorIfNull(acceptanceCriteria, "Acceptance Criteria");
			ConnectionManager.throwErrorIfNull(testCaseIdCSV, "Test Ids");
			
			ArrayList<String> testList = new ArrayList<String>();
			
			// String.split drops trailing empty strings, so a trailing comma is ignored. An empty
			// part in the middle, as in "a,,b", is trimmed to "" and is still added to the list.
			String[] testIds = testCaseIdCSV.split(",");
			
			// The split is only used to check for duplicates after trimming. For example, "T1, T1"
			// is rejected. When there are no duplicates, the original untrimmed CSV is sent
			// unchanged.
			for (int i=0 ;i<testIds.length ;i++) {
				
				throwErrorIfNull(testIds[i], "testIds["+i+"]");
				
				if(testList.contains(testIds[i].trim()))
					throw new Exception("duplicate Test Id '"+testIds[i].trim()+"' found.");
				
				testList.add(testIds[i].trim());
				
			}
			
			ObjectMapper mapper = new ObjectMapper();
			String connectUrl = getBacklogManagerUrl("deleteTestCoverageOfAcceptanceCriteria");
			
			//form parameters map
			Map map = new HashMap();
			map.put("workspaceName", projectName.trim());
			map.put("backlogId", backlogId.trim());
			map.put("testCaseIdCSV", testCaseIdCSV);
			map.put("acceptanceCriteria", acceptanceCriteria);
			
			
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);

			status = new Status();
			status.setSuccess(statusVO.isSuccessful());
			List<String> msgs = new ArrayList<String>();
			msgs.add(statusVO.getMessage());
			status.setMessages(msgs);
			
			return status;
			
		} catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * This method gets all the test coverage corresponding to an acceptance criterion.
	 * @param projectName name of the project.
	 * @param backlogId id of the Backlog.
	 * @param acceptanceCriteria acceptance criterion whose test coverage needs to be got.
	 * @return an ArrayList of Test objects corresponding to the giveen acceptance criterion.
	 * @throws MasterCraftBSException
	 */
	
	public ArrayList<Test> getAllTestCoverageOfAcceptanceCriteria(String projectName, String backlogId, String acceptanceCriteria)throws MasterCraftBSException {
		
		ArrayList<Test> tests = null;
		
		try {
			
			ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, projectName);
			ConnectionManager.throwErrorIfNull(backlogId, "Backlog Id");
			
			ObjectMapper mapper = new ObjectMapper();
			
			String connectUrl=getBacklogManagerUrl("getAllTestCoverageOfAcceptanceCriteria");
			
			//form parameters map
			Map map = new HashMap();
			map.put("workspaceName", projectName);
			map.put("backlogId", backlogId);
			map.put("acceptanceCriteria", acceptanceCriteria);
			
			List testCaseVOList = requestServiceAndGetList(connectUrl,map);			
			
			// An empty or null response returns null, not an empty list.
			if(testCaseVOList != null && !testCaseVOList.isEmpty()){
				
				tests = new ArrayList<Test>();
				AccepCriteriaTcaseMappingVO acTcaseMapVO = null;
				Test test = null;
				
				int length = testCaseVOList.size();
				
				for(int i=0 ; i<length ;i++){
					
					acTcaseMapVO = mapper.convertValue(testCaseVOList.get(i), AccepCriteriaTcaseMappingVO.class);
					
					test = new Test();
					
					test.setCaseId(acTcaseMapVO.getCaseId());
					Map<String, Field> fieldValues = new HashMap<String, Field>();
					fieldValues.put("name", new Field(acTcaseMapVO.getName()));
					fieldValues.put("status", new Field(acTcaseMapVO.getStatus()));
					fieldValues.put("runMode", new Field(acTcaseMapVO.getTcaseRunMode()));
					fieldValues.put("priority", new Field(acTcaseMapVO.getPriority()));
					fieldValues.put("lastRunStatus", new Field(acTcaseMapVO.getLastRunStatus()));
					fieldValues.put("linkedBy", new Field(acTcaseMapVO.getLinkedBy()));
					fieldValues.put("linkedOn", new Field(acTcaseMapVO.getLinkedOn()));
					
					test.setFieldValues(fieldValues);
					
					tests.add(test);
				}
				return tests;
			}else{
				return tests;
			}
			
		} catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * To get mapping for backlog fields with defect fields
	 * @param projectName
	 * @return a map of backlog field names to defect field names
	 * @throws MasterCraftBSException
	 */
	public HashMap<String, String> getBacklogFieldToDefectFieldMapping(String projectName) throws MasterCraftBSException
    {
    	HashMap<String, String> mappedFields = new HashMap<String, String>();
    	
    	try{
    		
    		ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, projectName);
    		String connectUrl = getBacklogManagerUrl("getBacklogFieldToDefectFieldMapping");
			
			//create parameter map
			Map map = new HashMap();
			map.put("workspaceName", projectName.trim());

			//reading json raw data
			ObjectMapper mapper = new ObjectMapper();
	    	String result = clientRequestForRestService(connectUrl, map);
	    	
	    	//converting json raw data to HashMap
	    	HashMap mappedFieldsInObjectForm = mapper.readValue(result, HashMap.class);
			
			if(mappedFieldsInObjectForm != null && !mappedFieldsInObjectForm.isEmpty()){
				

		    	Set keys = mappedFieldsInObjectForm.keySet();
		    	Iterator iterator = keys.iterator();
		    	
		    	String key = null;
		    	
		    	while (iterator.hasNext())
				{
		    		// Keys and values are converted to String through Jackson, so non-string JSON
		    		// values are turned into text rather than causing an error.
		    		key = mapper.convertValue(iterator.next(), String.class);
		    		
		    		mappedFields.put(key, mapper.convertValue(mappedFieldsInObjectForm.get(key), String.class));
				}
				return mappedFields;
			}
			else
			{
				return mappedFields;
			}
    	}
    	catch(Exception e){
    		throw new MasterCraftBSException(e.getMessage());
    	}
    }
	/**
	 * To get mapping for backlog statuses with defect statuses
	 * @param projectName
	 * @return a map of backlog statuses to lists of defect statuses
	 * @throws MasterCraftBSException
	 */
	public HashMap<String,ArrayList<String>> getBacklogStatusToDefectStatusMapping(String projectName) throws MasterCraftBSException
	{
		HashMap<String,ArrayList<String>> mappedFields = new HashMap<String,ArrayList<String>>();
    	
    	try{
    		
    		ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, projectName);
    		String connectUrl = getBacklogManagerUrl("getBacklogStatusToDefectStatusMapping");
			
			//create parameter map
			Map map = new HashMap();
			map.put("workspaceName", projectName.trim());

			//reading json raw data
			ObjectMapper mapper = new ObjectMapper();
	    	String result = clientRequestForRestService(connectUrl, map);
	    	
	    	//converting json raw data to HashMap
	    	HashMap mappedStatusesInObjectForm = mapper.readValue(result, HashMap.class);
			
			if(mappedStatusesInObjectForm != null && !mappedStatusesInObjectForm.isEmpty()){
				

		    	Set keys = mappedStatusesInObjectForm.keySet();
		    	Iterator iterator = keys.iterator();
		    	
		    	String key = null;
		    	
		    	while (iterator.hasNext())
				{
		    		key = mapper.convertValue(iterator.next(), String.class);
		    		
		    		// Each value must be a JSON array. Any other shape fails the conversion and
		    		// the whole call fails.
		    		mappedFields.put(key, mapper.convertValue(mappedStatusesInObjectForm.get(key), ArrayList.class));
				}
				return mappedFields;
			}
			else
			{
				return mappedFields;
			}
    	}
    	catch(Exception e){
    		throw new MasterCraftBSException(e.getMessage());
    	}
	}
	/**
	 * To change Defect Status
	 * @throws MasterCraftBSException
	 */
	public Status changeDefectStatus(String projectName,String defectStoryId, String newStatus) throws MasterCraftBSException
	{
		Status status = null;
		try
		{
			ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, projectName);
			ConnectionManager.throwErrorIfNull(defectStoryId, "Defect Story Id");
			ConnectionManager.throwErrorIfNull(newStatus,"New Status");
			
			String connectUrl;
			
			connectUrl = getBacklogManagerUrl("changeDefectStatus");
			
			Map map = new HashMap();
			map.put("workspaceName", projectName.trim());
			map.put("defectStoryId", defectStoryId.trim());
			map.put("newStatus", newStatus.trim());
			
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
						
			status = new Status();
			status.setSuccess(statusVO.isSuccessful());
			List<String> msgs = new ArrayList<String>();
			// The message is fixed text regardless of the success flag returned by the server.
			msgs.add("Status of the defect changed successfully.");
			status.setMessages(msgs);
			
			return status;
		}
		catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	private Status linkBacklogs(String projectName, String backlogId, ArrayList<String> defectStoryIds, boolean isDefectStory)throws MasterCraftBSException
	{
		Status status = null;
		
		try{
			
			ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, projectName);
			ConnectionManager.throwErrorIfNull(backlogId, "Backlog Id");
			ConnectionManager.throwErrorIfNull(defectStoryIds, "Defect Story Ids list");
			
			ObjectMapper mapper = new ObjectMapper();
			String connectUrl = getBacklogManagerUrl("saveBacklogLinkage");
			
			Map map = new HashMap();
			map.put("workspaceName", projectName);
			map.put("backlogId", backlogId);
			map.put("isDefectStory", isDefectStory);
						
			// Validation runs in two passes. The first rejects the whole list if any entry is null
			// or blank. The second trims the entries and removes duplicates, keeping the order of
			// first occurrence. For example, [" a", "a ", "b"] is sent as ["a", "b"].
			if(defectStoryIds.size()<1)
				throw new Exception("Defect Story Ids list cannot be empty.");
			Iterator<String> itr=defectStoryIds.iterator();
			String defectStoryId = null;
			while(itr.hasNext()){
				defectStoryId = itr.next();
				if(defectStoryId == null || defectStoryId.trim().isEmpty()){
					throw new Exception("Defect Story Ids list cannot have empty or null values.");
				}
			}
			
			ArrayList<String> defectStoryIdsList = new ArrayList<String>();
			itr=defectStoryIds.iterator();
			while(itr.hasNext()){
				defectStoryId = itr.next().trim();
				if(!defectStoryIdsList.contains(defectStoryId)){
					defectStoryIdsList.add(defectStoryId);
				}
			}
			map.put("defectStoryIdsList", defectStoryIdsList);
			
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			
			status = new Status();
			status.setSuccess(statusVO.isSuccessful());
			List<String> msgs = new ArrayList<String>();
			msgs.add(statusVO.getMessage());
			status.setMessages(msgs);
			
			return status;
		}
		catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		
	}
	
	private List fetchLinkedBacklogs(String projectName, String backlogId, boolean isDefectStory)throws MasterCraftBSException
	{
		ArrayList<Backlog> defectStories = null;
		
		try{
			
			ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, projectName);
			ConnectionManager.throwErrorIfNull(backlogId, "Backlog Id");
			
			ObjectMapper mapper = new ObjectMapper();
			String connectUrl = getBacklogManagerUrl("fetchBacklogLinkage");
			
			Map map = new HashMap();
			map.put("workspaceName", projectName);
			map.put("backlogId", backlogId);
			map.put("isDefectStory", isDefectStory);
			
			Collection results = requestServiceAndGetList(connectUrl, map);
			
			// No linked items gives null, not an empty list. Only the backlog id is filled on each
			// result.
			if(results != null && !results.isEmpty()){
				defectStories = new ArrayList<Backlog>();
				Iterator itr = results.iterator();
				RequirementVO requirementVO = null;
				Backlog backlog = null;
				while(itr.hasNext()){
					backlog = new Backlog();
					requirementVO = mapper.convertValue(itr.next(), RequirementVO.class);
					backlog.setBacklogId(requirementVO.getReqId());
					
					defectStories.add(backlog);
				}
				return defectStories;
			}else{
				return defectStories;
			}

		}
		catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		
	}
	
	private Status removeLinkedBacklogs(String projectName, String backlogId, ArrayList<String> defectStoryIds, boolean isDefectStory)throws MasterCraftBSException
	{
		Status status = null;
		
		try{
			
			ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, projectName);
			ConnectionManager.throwErrorIfNull(backlogId, "Backlog Id");
			ConnectionManager.throwErrorIfNull(defectStoryIds, "Defect Story Ids list");
			
			ObjectMapper mapper = new ObjectMapper();
			String connectUrl = getBacklogManagerUrl("deleteBacklogLinkage");
			
			Map map = new HashMap();
			map.put("workspaceName", projectName);
			map.put("backlogId", backlogId);
			map.put("isDefectStory", isDefectStory);
						
			// This uses the same two-pass rule as linkBacklogs: reject null or blank entries, then
			// trim and remove duplicates while keeping the first occurrence.
			if(defectStoryIds.size()<1)
				throw new Exception("Defect Story Ids list cannot be empty.");
			Iterator<String> itr=defectStoryIds.iterator();
			String defectStoryId = null;
			while(itr.hasNext()){
				defectStoryId = itr.next();
				if(defectStoryId == null || defectStoryId.trim().isEmpty()){
					throw new Exception("Defect Story Ids list cannot have empty or null values.");
				}
			}
			
			ArrayList<String> defectStoryIdsList = new ArrayList<String>();
			itr=defectStoryIds.iterator();
			while(itr.hasNext()){
				defectStoryId = itr.next().trim();
				if(!defectStoryIdsList.contains(defectStoryId)){
					defectStoryIdsList.add(defectStoryId);
				}
			}
			map.put("defectStoryIdsList", defectStoryIdsList);
			
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			
			status = new Status();
			status.setSuccess(statusVO.isSuccessful());
			List<String> msgs = new ArrayList<String>();
			msgs.add(statusVO.getMessage());
			status.setMessages(msgs);
			
			return status;
		}
		catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		
	}
	
	/**
	 * To link a defect to a story
	 * @param projectName
	 * @param backlogId
	 * @param defectStoryIds
	 * @throws MasterCraftBSException
	 */
	public Status linkDefectStory(String projectName, String backlogId, ArrayList<String> defectStoryIds)throws MasterCraftBSException
	{
		Status status = null;
		
		try{
			status = linkBacklogs(projectName, backlogId, defectStoryIds, false);
			return status;
		}
		catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * To fetch a list of linked defect details for a story
	 * @param projectName
	 * @param backlogId
	 * @return
	 * @throws MasterCraftBSException
	 */
	public List fetchLinkedDefectStories(String projectName, String backlogId)throws MasterCraftBSException
	{
		ArrayList<Backlog> defectStories = null;
		
		try{
			defectStories = (ArrayList<Backlog>)fetchLinkedBacklogs(projectName, backlogId, false);
			return defectStories;
		}
		catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * To remove a linked defect from a story
	 * @param projectName
	 * @param backlogId
	 * @param defectStoryIds
	 * @return
	 * @throws MasterCraftBSException
	 */
	public Status removeLinkedDefectStory(String projectName, String backlogId, ArrayList<String> defectStoryIds)throws MasterCraftBSException
	{
		Status status = null;
		
		try{
			status = removeLinkedBacklogs(projectName, backlogId, defectStoryIds, false);
			return status;
		}
		catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * To link a backlog to backlog
	 * @param projectName
	 * @param defectStoryId
	 * @param backlogIds
	 * @throws MasterCraftBSException
	 */
	public Status linkBacklog(String projectName, String defectStoryId, ArrayList<String> backlogIds)throws MasterCraftBSException
	{
		Status status = null;
		
		try{
			status = linkBacklogs(projectName, defectStoryId, backlogIds, true);
			return status;
		}
		catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * To fetch a list of linked backlog details for a defect
	 * @param projectName
	 * @param defectStoryId
	 * @return
	 * @throws MasterCraftBSException
	 */
	public List fetchLinkedBacklogs(String projectName, String defectStoryId)throws MasterCraftBSException
	{
		ArrayList<Backlog> defectStories = null;
		
		try{
			defectStories = (ArrayList<Backlog>)fetchLinkedBacklogs(projectName, defectStoryId, true);
			return defectStories;
		}
		catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * To remove a linked backlog from a defect
	 * @param projectName
	 * @param defectStoryId
	 * @param backlogIds
	 * @return
	 * @throws MasterCraftBSException
	 */
	public Status removeLinkedBacklogs(String projectName, String defectStoryId, ArrayList<String> backlogIds)throws MasterCraftBSException
	{
		Status status = null;
		
		try{
			status = removeLinkedBacklogs(projectName, defectStoryId, backlogIds, true);
			return status;
		}
		catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/** Gets the list of non screenshot attachments details for the given backlog from the Master Craft
	 * Server.
	 * 
	 * @param projectName
	 * @param backlogId
	 * @return list of non screenshot attachments
	 * @throws MasterCraftBSException
	 * */
	public List<Attachment> getAttachmentDetails(String projectName, String backlogId)	throws MasterCraftBSException {
		
		 List<Attachment> attachments = new ArrayList<Attachment>();
		
		try {
			
			//checking null values for parameters
			throwErrorIfConnIdProNameNull(connectionId, projectName);
			throwErrorIfNull(backlogId, "Backlog Id");

			String connectUrl = getBacklogManagerUrl(getAttachmentDetailsMethodPath);
			
			//parameters map
			Map map = new HashMap();
			map.put("backlogId", backlogId.trim());
			// The same endpoint serves attachments and screenshots. This flag chooses which ones
			// are returned, and setScreenShot below mirrors it.
			map.put("screenShots", false);
			map.put("workspaceName", projectName.trim());
			
			String output = clientRequestForRestService(connectUrl, map);
			
			ObjectMapper mapper = new ObjectMapper();
			// Unknown properties are ignored, so extra fields in the server's attachment data do
			// not cause an error.
			mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,false);//To ignore unknown properties

			Collection attachmentsList = mapper.readValue(output, Collection.class);
			
			if (attachmentsList != null && !attachmentsList.isEmpty()) {
				AttachmentVO attchmentVO = null;
				
				Attachment attachment = null;

				User user = null;
				Iterator itr = attachmentsList.iterator();
				while (itr.hasNext()) {
					attchmentVO = mapper.convertValue(itr.next(),AttachmentVO.class);
					attachment = new Attachment();
					attachment.setName(attchmentVO.getAttachmentName());
					attachment.setScreenShot(false);

					user = new User();
					user.setUserId(attchmentVO.getUploadedBy());
					user.setUserName(attchmentVO.getUploadedByUserName());
					attachment.setUploadedBy(user);

					attachment.setUploadedOn(attchmentVO.getUploadedOnStr());
					attachments.add(attachment);
				}
				return attachments;
			} else {
				return attachments;
			}
		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
		
	}

	/** Gets the list of screenshots details for the given backlog from the Master Craft
	 * Server.
	 * 
	 * @param projectName
	 * @param backlogId
	 * @return list of screenshots
	 * @throws MasterCraftBSException
	 * */
	public List<Attachment> getScreenShotDetails(String projectName, String backlogId) throws MasterCraftBSException {
		
		 List<Attachment> attachments = new ArrayList<Attachment>();
		
		try {
			
			//checking null values for parameters
			throwErrorIfConnIdProNameNull(connectionId, projectName);
			throwErrorIfNull(backlogId, "Backlog Id");

			String connectUrl = getBacklogManagerUrl(getAttachmentDetailsMethodPath);
			
			//parameters map
			Map map = new HashMap();
			map.put("backlogId", backlogId.trim());
			map.put("screenShots", true);
			map.put("workspaceName", projectName.trim());
		
			String output = clientRequestForRestService(connectUrl, map);
			
			ObjectMapper mapper = new ObjectMapper();
			mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,false);//To ignore unknown properties

			Collection attachmentsList = mapper.readValue(output, Collection.class);
			
			if (attachmentsList != null && !attachmentsList.isEmpty()) {
				AttachmentVO attchmentVO = null;
				
				Attachment attachment = null;

				User user = null;
				Iterator itr = attachmentsList.iterator();
				while (itr.hasNext()) {
					attchmentVO = mapper.convertValue(itr.next(),AttachmentVO.class);
					attachment = new Attachment();
					attachment.setName(attchmentVO.getAttachmentName());
					attachment.setScreenShot(true);

					user = new User();
					user.setUserId(attchmentVO.getUploadedBy());
					user.setUserName(attchmentVO.getUploadedByUserName());
					attachment.setUploadedBy(user);

					attachment.setUploadedOn(attchmentVO.getUploadedOnStr());
					attachments.add(attachment);
				}
				return attachments;
			} else {
				return attachments;
			}
		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
		
	}

	/** Adds attachment(s) of the Backlog.
	 * 
	 * @param projectName
	 * @param backlogId
	 * @param attachmentMap
	 * @return  Status instance indicating success or error.
	 * @throws MasterCraftBSException
	 */
	public Status addAttachments(String projectName, String backlogId,HashMap<String, String> attachmentMap)throws MasterCraftBSException {
		Status status = null;
		try {
			//checking null values for parameters
			throwErrorIfConnIdProNameNull(connectionId, projectName);
			throwErrorIfNull(backlogId, "Backlog Id");
			if(attachmentMap==null || attachmentMap.isEmpty())
				throw new IllegalArgumentException("attachmentMap must not be null or empty");

			String connectUrl = getBacklogManagerUrl(addAttachmentsMethodPath);
			
			//parameters map
			Map map = new HashMap();
			// Attachments and screenshots share the upload endpoint. The screenShots flag is what
			// tells them apart. No message is filled on the returned Status.
			map.put("screenShots", false);
			map.put("attachmentMap", attachmentMap);
			map.put("backlogId", backlogId.trim());
			map.put("workspaceName", projectName.trim());
			
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			
			status = new Status();
			status.setSuccess(statusVO.getSuccess());

			return status;
		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
		
	}

	/** Adds the screenshot(s) of the Backlog.
	 * 
	 * @param projectName
	 * @param backlogId
	 * @param screenshotMap
	 * @return  Status instance indicating success or error
	 * @throws MasterCraftBSException
	 */
	public Status addScreenshots(String projectName, String backlogId, HashMap<String, String> screenshotMap) throws MasterCraftBSException {
		
		Status status = null;
		try {
			//checking null values for parameters
			throwErrorIfConnIdProNameNull(connectionId, projectName);
			throwErrorIfNull(backlogId, "Backlog Id");
			if(screenshotMap==null || screenshotMap.isEmpty())
				throw new IllegalArgumentException("attachmentMap must not be null or empty");

			String connectUrl = getBacklogManagerUrl(addAttachmentsMethodPath);
			
			//parameters map
			Map map = new HashMap();
			map.put("screenShots", true);
			map.put("attachmentMap", screenshotMap);
			map.put("backlogId", backlogId.trim());
			map.put("workspaceName", projectName.trim());
			
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			
			status = new Status();
			status.setSuccess(statusVO.getSuccess());

			return status;
		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
	}

	/** Downloads the non screenshot attachment of the Backlog.
	 * 
	 * @param projectName
	 * @param backlogId
	 * @param attachmentName
	 * @return File indicating attachment
	 * @throws MasterCraftBSException
	 */
	public File downloadAttachment(String projectName, String backlogId,String attachmentName) throws MasterCraftBSException {
			
		try {
			//checking null values for parameters
			throwErrorIfConnIdProNameNull(connectionId, projectName);
			throwErrorIfNull(backlogId, "Backlog Id");
			throwErrorIfNull(attachmentName, "Attachment Name");
			
			String connectUrl = getBacklogManagerUrl(downloadAttachmentMethodPath);
			
			//parameters map
			Map map = new HashMap();
			map.put("backlogId", backlogId);
			map.put("attachmentName", attachmentName);
			map.put("workspaceName", projectName.trim());
			// The flag's meaning is reversed compared with the upload calls: true here means a
			// regular attachment and false means a screenshot.
			map.put("attachments", true);
			
			String downloadedImgString = clientRequestForRestService(connectUrl, map);

			Base64 decoder = new Base64();
		
			// The response body is treated as Base64 text and decoded to raw bytes before it is
			// written.
			byte[] imgBytes = decoder.decode(downloadedImgString);

			// The name is checked to resolve inside the working directory before any file is
			// opened, so a rejected name writes nothing.
			File imgFile = resolveDownloadFile(attachmentName);
			FileOutputStream outputStream = new FileOutputStream(imgFile);
			try {
				outputStream.write(imgBytes);
				outputStream.flush();
			} finally {
				// The stream is closed in finally, so a failed write does not leave the file
				// handle open.
				outputStream.close();
			}

			return imgFile;

		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
	}

	/** Downloads Screenshot of a backlog.
	 * 
	 * @param projectName
	 * @param backlogId
	 * @param screenshotName
	 * @return File indicating the Screenshot
	 * @throws MasterCraftBSException
	 */
	public File downloadScreenshot(String projectName, String backlogId,String screenshotName) throws MasterCraftBSException {
		
		try {
			//checking null values for parameters
			throwErrorIfConnIdProNameNull(connectionId,projectName);
			throwErrorIfNull(backlogId, "Backlog Id");
			throwErrorIfNull(screenshotName, "Screenshot Name");
			
			String connectUrl = getBacklogManagerUrl(downloadAttachmentMethodPath);
			
			//parameters map
			Map map = new HashMap();
			map.put("backlogId", backlogId);
			map.put("attachmentName", screenshotName);
			map.put("workspaceName", projectName.trim());
			map.put("attachments", false);
			
			String downloadedImgString = clientRequestForRestService(connectUrl,map);

			Base64 decoder = new Base64();
		
			byte[] imgBytes = decoder.decode(downloadedImgString);

			File imgFile = resolveDownloadFile(screenshotName);
			FileOutputStream outputStream = new FileOutputStream(imgFile);
			try {
				outputStream.write(imgBytes);
				outputStream.flush();
			} finally {
				outputStream.close();
			}

			return imgFile;

		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
		
	}
	
	/**
	 * Returns the local file for a downloaded attachment name, making sure it
	 * resolves inside the current working directory.
	 */
	private static File resolveDownloadFile(String name) throws IOException {
		// The base directory is the canonical form of the empty path, which is the current working
		// directory. Canonical forms resolve ".." segments and symbolic links, so a name such as
		// "../x" cannot escape the check.
		File baseDir = new File("").getCanonicalFile();
		File file = new File(name);
		File target = file.getCanonicalFile();
		// The name is rejected when it resolves to the working directory itself or to anything
		// outside it. The comparison uses Path.startsWith, which matches whole path segments, so a
		// sibling directory whose name merely begins with the same characters does not pass.
		if (target.equals(baseDir) || !target.toPath().startsWith(baseDir.toPath())) {
			throw new IllegalArgumentException("Invalid attachment name '" + name + "'.");
		}
		// The original relative File is returned, not the canonical one, so the caller writes to
		// the path as given. It was only accepted because it resolves inside the working
		// directory.
		return file;
	}
	
	/**
	 * This is an internal utility method to validate the startIndex and
	 * pageSize params passed to this method.
	 * 
	 * @param startIndex
	 * @param pageSize
	 * @throws IllegalArgumentException
	 * @category INTERNAL
	 */
	protected static void validateStartIndexAndPageSize(int startIndex,	int pageSize) {
		if (startIndex < 0) {
			throw new IllegalArgumentException("'startIndex' must not be a negative number.");
		}
		// Zero passes this check even though the message says the value must be positive.
		if(pageSize < 0){
			throw new IllegalArgumentException("'pageSize' must be a positive number.");
		}
	}
	
	public Map<String, FilterOption> getFilterOptions(String entityType, String projectName) throws MasterCraftBSException {
		try{

			ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, projectName);
			ConnectionManager.throwErrorIfNull(entityType, "Entity Type");
			ConnectionManager.throwErrorIfNull(domainCode, "Domain Code");
		
			String connectUrl = getBacklogManagerUrl("getFilterOptions");
			
			//form parameters map   
			Map map = new HashMap();
			map.put("entityType", entityType);
			map.put("projectName", projectName);
			
			String output = clientRequestForRestService(connectUrl, map);
			
			ObjectMapper mapper = new ObjectMapper();
			Map optionsMap = mapper.readValue(output, Map.class);
			
			Map<String, FilterOption> filterOptionsMap = new HashMap<String, FilterOption>();

			if(optionsMap != null && !optionsMap.isEmpty()){
				Iterator itr = optionsMap.keySet().iterator();
				Map imap = null;
				FilterOptionVO filterOptionVO = null;
				FilterOption filterOption = null;
				while(itr.hasNext()){
					imap = (Map)optionsMap.get(itr.next().toString());
					filterOptionVO = mapper.convertValue(imap, FilterOptionVO.class);
					filterOption = formFilterOption(filterOptionVO);
					// Options are keyed by the name inside each option, not by the response key. A
					// later option with the same name replaces an earlier one.
					filterOptionsMap.put(filterOptionVO.getName(), filterOption);
				}
				return filterOptionsMap;
			}else{
				return filterOptionsMap;
			}
		}catch(MasterCraftBSException e){
			throw e;
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
	}
}
