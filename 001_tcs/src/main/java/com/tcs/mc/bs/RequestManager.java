/*
 * Wraps the request-management REST operations of a remote server for callers in Java. Each public
 * method checks the connection id and workspace name, builds a parameter map, sends it to
 * connectionUrl plus "requestManager/" plus an operation segment through inherited
 * ConnectionManager helpers, and turns the reply into the library's own value objects. Reads parse
 * the JSON reply with Jackson into maps and then into Request or Attachment objects. Writes
 * convert each Field of a Request into a CustomFieldDataVO and read back a status object. Any
 * exception raised inside a public method is rethrown as MasterCraftBSException carrying only the
 * original message, so the original exception type and stack are not passed on.
 */
package com.tcs.mc.bs;

import com.tcs.mc.bs.util.Log;
import com.tcs.mc.bs.util.MasterCraftBSException;
import com.tcs.mc.bs.vo.Attachment;
import com.tcs.mc.bs.vo.Field;
import com.tcs.mc.bs.vo.Status;
import com.tcs.mc.bs.vo.User;
import com.tcs.mc.bs.vo.request.Request;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.StatusVO;

import java.io.File;
import java.io.FileOutputStream;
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
 * A class which serves as a Java bridge for getting, creating, updating
 * and deleting requests in CSPortal.
 * 
 */

public class RequestManager extends ConnectionManager {
	
	/**
	 * Path segment placed between connectionUrl and every operation segment below; each of the
	 * following fields is the last segment of one operation's URL.
	 */
	private String requestManagerRest		= "requestManager/";
	private String getRequestFieldsMethodPath= "getRequestFields";
	private String getRequestDetailsMethodPath 	= "getRequestDetails";	
	private String addRequestMethodPath 		= "addRequestDetails";
	private String getAllRequestMethodPath	= "getAllRequests";
	private String updateRequestMethodPath	= "updateRequestDetails";
	private String deleteRequestMethodPath	= "deleteRequestDetails";
	private String addAttachmentsMethodPath	= "addAttachments";
	private String downloadAttachmentMethodPath	= "downloadAttachment";
	private String getAttachmentDetailsMethodPath = "getAttachmentDetails";
	private String createBacklogMethodPath 	= "createBacklog";
	
	
	public RequestManager(String serverUrl, String userId, String pwd) throws MasterCraftBSException{
		super(serverUrl, userId, pwd);
	}
	
	/**
	 * Builds a manager on an existing connection id instead of user credentials, so no new login
	 * data is supplied here.
	 */
	public RequestManager(String connectionId, String serverUrl) throws MasterCraftBSException{
		super(connectionId, serverUrl);
	}
	
	public RequestManager(ConnectionManager connectionManager) throws MasterCraftBSException{
		// Reuses the other manager's connection id and server URL, so both managers send requests
		// under the same connection id.
		super(connectionManager.getConnectionId(), connectionManager.getServerUrl());
	}
	
	/**
	 * A private utility method for forming connect URL for request management.
	 * @param methodName method name which has to appended to get connect URL.
	 * @return connect URL for request management.
	 */
	private String getRequestManagerUrl(String methodName){
		// Joins three strings with no separator handling, so connectionUrl must already end with a
		// slash. For a connectionUrl value U and methodName "getRequestDetails", the result is U +
		// "requestManager/getRequestDetails". String.valueOf turns a null connectionUrl into the
		// text "null" rather than throwing.
		return new StringBuilder(String.valueOf(connectionUrl)).append(requestManagerRest).append(methodName).toString();		
	}	
	
	/**
	 * Resolves the local file for a downloaded attachment and makes sure that
	 * it stays inside the working folder in which attachments are stored.
	 * @param attachmentName name of the attachment.
	 * @return the local file for the attachment.
	 * @throws java.io.IOException if the name cannot be resolved.
	 */
	private File getAttachmentFile(String attachmentName) throws java.io.IOException{
		// Canonical form of the empty path is the process working directory; attachments are
		// written relative to it.
		File baseDir = new File("").getCanonicalFile();
		File attachmentFile = new File(attachmentName);
		String basePath = baseDir.getPath();
		// A trailing separator is added so that a sibling folder such as "/work2" does not pass a
		// prefix test against "/work".
		if(!basePath.endsWith(File.separator)){
			basePath = basePath + File.separator;
		}
		String filePath = attachmentFile.getCanonicalFile().getPath();
		// Rejects names that resolve outside the working folder, or to the folder itself. With
		// working folder /work, "a.png" resolves to /work/a.png and passes, while "../a.png"
		// resolves to /a.png and is rejected. The length test catches the case where basePath
		// already ended with a separator, such as the root folder.
		if(!filePath.startsWith(basePath) || filePath.length() == basePath.length()){
			throw new IllegalArgumentException("Invalid attachment name: " + attachmentName);
		}
		// Returns the relative File, not the canonical one, so the stream opened on it resolves
		// against the working folder.
		return attachmentFile;
	}
	
	private User getUser(String name, String userId){
		User user = new User();
		user.setUserName(name);
		user.setUserId(userId);
		
		return user;
	}	
	
	/**
	 * Converts a parsed details map into a Request. The caller's map is changed: the fixed keys
	 * are removed, and every key left over becomes a custom field.
	 */
	private Request getRequest(Map requestFields, ObjectMapper mapper) throws MasterCraftBSException{			
			Request request = null;
			try{					
				// A null mapper is replaced so that the custom-field conversion below always has a
				// mapper to use.
				if(mapper == null){
					mapper = new ObjectMapper();
				}
				
				request = new Request();				
				// Each fixed key is mandatory. A missing key gives null, the toString call then
				// throws, and the catch turns that into MasterCraftBSException.
				String summary = requestFields.get("summary").toString();
				String description = requestFields.get("description").toString();
				String status = requestFields.get("status").toString();
				String priority = requestFields.get("priority").toString();
				String criticality = requestFields.get("criticality").toString();
				String expectedDate = requestFields.get("expectedDate").toString();
				String submitterName = requestFields.get("submitterName").toString();
				String submitterId = requestFields.get("submitterId").toString();
				String unitName = requestFields.get("unitName").toString();
								
				// The approver is optional and is set only when both the name and the id are
				// present; if only one is present, approvedBy stays unset.
				if(requestFields.get("approverName") != null && requestFields.get("approverId") !=null){
					String approverName = requestFields.get("approverName").toString();
					String approverId = requestFields.get("approverId").toString();
					User approvedBy = new User();
					approvedBy.setUserName(approverName);
					approvedBy.setUserId(approverId);
					request.setApprovedBy(approvedBy);
				}				
				
				User submittedBy = new User();
				submittedBy.setUserName(submitterName);
				submittedBy.setUserId(submitterId);						
												
				request.setSummary(summary);
				request.setDescription(description);
				request.setStatus(status);
				request.setPriority(priority);
				request.setCriticality(criticality);				
				request.setExpectedDate(expectedDate);				
				request.setUnitName(unitName);
				request.setSubmittedBy(submittedBy);
				
				// These keys must be removed before the loop, otherwise they would be treated as
				// custom fields. requestId is removed even though it is never read.
				requestFields.remove("requestId");
				requestFields.remove("summary");
				requestFields.remove("description");
				requestFields.remove("status");
				requestFields.remove("priority");
				requestFields.remove("criticality");
				requestFields.remove("expectedDate");
				requestFields.remove("submitterName");
				requestFields.remove("submitterId");
				requestFields.remove("approverName");
				requestFields.remove("approverId");
				requestFields.remove("unitName");
				
				Set keysSet = requestFields.keySet();
				Iterator itr = keysSet.iterator();
				Field field = null;
				String key = null;
				Map fieldsMap = new HashMap();
				while(itr.hasNext()){
					key = itr.next().toString();
					// Each remaining value, for example a nested JSON object under a key such as
					// "severity", is converted by Jackson into a CustomFieldDataVO and then passed
					// through formField. The Request's field map is keyed by the same names as the
					// reply.
					field = formField(
							mapper.convertValue(requestFields.get(key), CustomFieldDataVO.class)
					);
					fieldsMap.put(key, field);
				}
				request.setFieldValues(fieldsMap);
				
			}catch(Exception e){
				e.printStackTrace();
				throw new MasterCraftBSException(e.getMessage());
			}
		return request;
	}
	
	/**
	 * To get the existing request status from CSPortal
	 * @param workspaceName workspace name of the requested request.
	 * @param requestId the requestId for getting request details.
	 * @return a String containing the status for the specified request.
	 * @throws MasterCraftBSException
	 */
		
	public String getRequestStatus(String workspaceName, String requestId) throws MasterCraftBSException{
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(requestId, "Request Id");
			
			// Reuses the full details operation and builds a whole Request, so a reply missing any
			// mandatory key makes the status lookup fail too.
			String connectUrl = getRequestManagerUrl(getRequestDetailsMethodPath);			
			Map map = new HashMap();
			map.put("requestId", requestId.trim());
			map.put("workspaceName", workspaceName.trim());
			String output = clientRequestForRestService(connectUrl, map);
						
			ObjectMapper mapper = new ObjectMapper();
			// The reply must be a JSON object; a JSON array or plain text makes readValue throw,
			// and the exception is wrapped below.
			Map requestFields = mapper.readValue(output, Map.class);
			
			Request request = getRequest(requestFields, mapper);
			String requestStatus = request.getStatus();
						
			return requestStatus;
			
		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * To get all the requests from CSPortal.
	 * @param workspaceName workspace name of the requested request.
	 * @param startIndex start index of row record.
	 * @param pageSize  size of the records in the result.
	 * @return a ArrayList containing the requests
	 * @throws MasterCraftBSException
	 */
	public ArrayList<Request> getAllRequests(String workspaceName, String requestType, Integer startIndex, Integer pageSize) throws MasterCraftBSException{
		// Sends paging values untrimmed and as given. requestType is passed without a null check,
		// so a null value is sent as is.
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(startIndex, "Start Index");
			throwErrorIfNull(pageSize, "Page Size");
			
			String connectUrl = getRequestManagerUrl(getAllRequestMethodPath);			
			Map map = new HashMap();
			map.put("startIndex", startIndex);
			map.put("pageSize", pageSize);
			map.put("workspaceName", workspaceName.trim());
			map.put("requestType", requestType);
			String submittedDate = null;
			
			String output = clientRequestForRestService(connectUrl, map);
			
			ObjectMapper mapper = new ObjectMapper();
			Map requestFields = mapper.readValue(output, Map.class);
			
			ArrayList<Request> requestList = getRequestList(requestFields, mapper);
			return requestList;
			
		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	private ArrayList getRequestList(Map requestFields, ObjectMapper mapper) throws Exception{
		throw new Error("Unresolved compilation problems: \n\tcom.tcs.stest.cportal cannot be resolved to a type\n\tcom.tcs.stest.cportal cannot be resolved to a type\n\tcom.tcs.stest.cportal cannot be resolved to a type\n\tThe method convertValue(Object, Class<RequestVO>) from the type ObjectMapper refers to the missing type RequestVO\n\tcom.tcs.stest.cportal cannot be resolved to a type\n");
	}
		
	/**
	 * Sends the custom fields of oRequest to update an existing request identified by requestId.
	 */
	public Status updateRequest(Request oRequest, String workspaceName, String requestType, String requestId) throws MasterCraftBSException{
		Status status = null;
		try {
			
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(requestId, "requestId");
			throwErrorIfNull(oRequest, "oRequest");
			throwErrorIfNull(requestType, "requestType");
					
			Map<String, Field> fieldValues = oRequest.getFieldValues();		
			throwErrorIfNull(fieldValues, "Request Field Values");			
			// An update needs at least one field; an empty map is rejected here, unlike
			// addRequest, which accepts one.
			if(fieldValues.size() == 0){
				throw new IllegalArgumentException("Request field values map is empty.");
			}
			
			String key = null;
			Field requestField = null;
			CustomFieldDataVO customFieldDataVO = null;
			Set keySet = fieldValues.keySet();
			Iterator itr = keySet.iterator();
			Map customFieldDataVOMap = new HashMap();
			// Each Field is converted by formCustomFieldDataVO under its original key, so the
			// server receives the same field names the caller used.
			while(itr.hasNext()){
				key = itr.next().toString();
				requestField = fieldValues.get(key);
				customFieldDataVO = formCustomFieldDataVO(requestField);	
				customFieldDataVOMap.put(key, customFieldDataVO);
			}									
					
			String connectUrl = getRequestManagerUrl(updateRequestMethodPath);
			Map map = new HashMap();
			map.put("requestId", requestId.trim());
			map.put("customFieldDataVOMap", customFieldDataVOMap);
			map.put("workspaceName", workspaceName.trim());
			map.put("requestType", requestType);
			
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
						
			// The id and success flag come from the reply. The message list always holds the fixed
			// text and does not use the reply's message.
			status = new Status();
			status.setId(statusVO.getEntityId());
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("Request updated successfully.");
			status.setMessages(msgs);
			return status;	
			
		} catch(Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
		
	}
	
	/**
	 * To delete the request from CSPortal.
	 * @param workspaceName workspace name of the requested request.
	 * @param requestId the request Id.
	 * @return a Status Object containing status for the specified request.
	 * @throws MasterCraftBSException
	 */
	public Status deleteRequest(String workspaceName, String requestId) throws MasterCraftBSException{
		Status status = null;
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(requestId, "RequestId");
			throwErrorIfNull(workspaceName, "Workspace Name");			
			
			String connectUrl = getRequestManagerUrl(this.deleteRequestMethodPath);
			Map map = new HashMap();
			map.put("requestId", requestId.trim());
			map.put("workspaceName", workspaceName.trim());
			
			// The reply is read through StatusVO, whose isSuccessful and getMessage supply the
			// result. No id is set on the returned Status.
			StatusVO statusVO = (StatusVO) requestServiceAndGetStatusVO(connectUrl, map);
			
			status = new Status();
			status.setSuccess(statusVO.isSuccessful());
			List<String> msgs	= new ArrayList<String>();
			msgs.add(statusVO.getMessage());
			status.setMessages	(msgs);
		} catch(Exception e){
			// The failure is logged before wrapping, so the message is recorded even if the caller
			// discards the exception.
			Log.logger(e.getMessage());
			throw new MasterCraftBSException(e.getMessage());
		}
		
		return status;
	}
	
	/**
	 * To add a new request to CSPortal.
	 * @param workspaceName workspace name of the request.
	 * @param oRequest the request whose field values are submitted.
	 * @param requetsTypeName name of the request type.
	 * @return a Status Object containing status for the created request.
	 * @throws MasterCraftBSException
	 */
	public Status addRequest(String workspaceName, Request oRequest, String requetsTypeName) throws MasterCraftBSException {
		Status status = null;
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(oRequest, "oRequest");
			throwErrorIfNull(requetsTypeName, "requetsTypeName");
	
	
			Map<String, Field> fieldValues = oRequest.getFieldValues();		
			// A null map is rejected, but an empty map passes and is sent as an empty
			// customFieldDataVOMap.
			throwErrorIfNull(fieldValues, "Request Field Values");			
			
			String key = null;
			Field requestField = null;
			CustomFieldDataVO customFieldDataVO = null;
			Set keySet = fieldValues.keySet();
			Iterator itr = keySet.iterator();
			Map customFieldDataVOMap = new HashMap();
			while(itr.hasNext()){
				key = itr.next().toString();
				requestField = fieldValues.get(key);
				customFieldDataVO = formCustomFieldDataVO(requestField);	
				customFieldDataVOMap.put(key, customFieldDataVO);
			}					
			String connectUrl = getRequestManagerUrl(this.addRequestMethodPath);
			Map map = new HashMap();
			map.put("workspaceName", workspaceName.trim());
			map.put("customFieldDataVOMap", customFieldDataVOMap);
			// The type name is sent under the key "requetsTypeName", exactly as spelled, and is
			// not trimmed.
			map.put("requetsTypeName", requetsTypeName);
			
			Log.logger("before calling request");
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			Log.logger("Message from API===="+statusVO.getMessage());
			status = new Status();
			// The new request's id is taken from the reply's entity id, so callers read it from
			// Status.getId.
			status.setId(statusVO.getEntityId());
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add(statusVO.getMessage());
			status.setMessages(msgs);
		} catch(Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
		
		return status;
	}
	
	/** 
	 * To get the existing request details from CSPortal.
	 * @param workspaceName workspace name of the requested request.
	 * @param requestId the requestId for getting request details.
	 * @param requestType  request type (not used).
	 * @return a Request Object containing the details for the specified request.
	 * @throws MasterCraftBSException 	
	 */	
	public Request getRequestDetailsView(String workspaceName, String requestId, String requestType) throws MasterCraftBSException{
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(requestId, "Request Id");
			
			String connectUrl = getRequestManagerUrl(getRequestDetailsMethodPath);			
			Map map = new HashMap();
			map.put("requestId", requestId.trim());
			map.put("workspaceName", workspaceName.trim());	
			String output = clientRequestForRestService(connectUrl, map);
						
			ObjectMapper mapper = new ObjectMapper();
			Map requestFields = mapper.readValue(output, Map.class);
			
			Request request = getRequest(requestFields, mapper);			
			
			return request;
			
		} catch (Exception e) {
			// The stack trace is printed here because the wrapping exception keeps only the
			// message.
			e.printStackTrace();
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * To upload an attachment to request.
	 * @param workspaceName workspace name of the requested request.
	 * @param requestId the requestId for adding attachment to request.
	 * @param attachmentMap a map containing file name and file.  
	 * @return a Status Object containing status for the specified request.
	 * @throws MasterCraftBSException
	 */
	public Status addAttachments(String workspaceName, String requestId, HashMap<String, String> attachmentMap) throws MasterCraftBSException{
		Status status = null;
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(requestId, "Request Id");
			// The map is sent as given, file name to file content string. The null and empty
			// checks run before any server call.
			if(attachmentMap == null || attachmentMap.isEmpty()){
				throw new IllegalArgumentException("attachmentMap must not be null or empty");
			}
						
			String connectUrl = getRequestManagerUrl(this.addAttachmentsMethodPath);
			Map map = new HashMap();
			map.put("screenShots", false);
			map.put("attachmentMap", attachmentMap);
			map.put("requestId", requestId.trim());
			map.put("workspaceName", workspaceName.trim());
			
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			
			status = new Status();
			// Only the success flag is copied; the returned Status carries no id and no messages.
			status.setSuccess(statusVO.getSuccess());
			return status;
			
			
		} catch(Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * To download an attachment from CSPortal.
	 * @param workspaceName workspace name of the requested request.
	 * @param requestId the requestId for download request attachment.
	 * @param attachmentName name of the attachment which has to be downloaded.    
	 * @return File object.
	 * @throws MasterCraftBSException
	 */
	public File downloadAttachment(String workspaceName, String requestId, String attachmentName) throws MasterCraftBSException{
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(requestId, "Request Id");
			throwErrorIfNull(attachmentName, "Attachment Name");
			
			String connectUrl = getRequestManagerUrl(this.downloadAttachmentMethodPath);
			
			Map map = new HashMap();
			map.put("requestId", requestId);
			map.put("attachmentName", attachmentName);
			map.put("workspaceName", workspaceName.trim());
			map.put("attachments", true);
			
			
			// The reply body is expected to be the attachment's bytes encoded as Base64 text.
			String downloadedImgString = clientRequestForRestService(connectUrl, map);
			
			Base64 decoder = new Base64();
			// Commons Codec decoding gives the raw bytes. Characters that are not part of the
			// Base64 alphabet are skipped rather than raising an error.
			byte[] imgBytes = decoder.decode(downloadedImgString);
			// The path check runs after the download, so a rejected name still costs one server
			// call. The resulting IllegalArgumentException is wrapped into MasterCraftBSException
			// by the catch below.
			File imgFile = getAttachmentFile(attachmentName);
			// FileOutputStream replaces any existing file of the same name in the working folder.
			FileOutputStream outputStream = new FileOutputStream(imgFile);
			try {
				outputStream.write(imgBytes);
				outputStream.flush();
			} finally {
				// Closing in finally releases the file handle even when write or flush throws.
				outputStream.close();
			}
			
			return imgFile;
	        
		} catch(Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * Lists the attachments of a request as Attachment objects, including uploader and upload
	 * time.
	 */
	public List<Attachment> getAttachmentDetails(String workspaceName, String requestId) throws MasterCraftBSException{
		List<Attachment> attachments 	= new ArrayList<Attachment>();
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(requestId, "Request Id");
						
			String connectUrl = getRequestManagerUrl(getAttachmentDetailsMethodPath);			
			Map map = new HashMap();
			map.put("requestId", requestId.trim());
			map.put("screenShots", false);
			map.put("workspaceName", workspaceName.trim());		
			String output = clientRequestForRestService(connectUrl, map);
						
			ObjectMapper mapper = new ObjectMapper();
			// Unknown JSON properties are ignored, so extra fields in an attachment entry do not
			// make the conversion to AttachmentVO fail.
			mapper.configure(
					DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
					false);
			
			// The reply must be a JSON array; each element is read as a generic map and converted
			// individually below.
			Collection attachmentsList = mapper.readValue(output, Collection.class);
			
			if(attachmentsList != null && !attachmentsList.isEmpty()){				
				AttachmentVO attchmentVO       = null;
				Attachment attachment          = null;
				User user                      = null;
				Iterator itr 					= attachmentsList.iterator();
				while(itr.hasNext()){					
					attchmentVO = mapper.convertValue(itr.next(), AttachmentVO.class);
					attachment = new Attachment();
					attachment.setName(attchmentVO.getAttachmentName());
					// Screenshots are excluded by the "screenShots" flag in the query, so every
					// returned item is marked as a non-screenshot.
					attachment.setScreenShot(false);
					user = new User();
					user.setUserId(attchmentVO.getUploadedBy());
					user.setUserName(attchmentVO.getUploadedByUserName());
					attachment.setUploadedBy(user);
					attachment.setUploadedOn(attchmentVO.getUploadedOnStr());
					
					attachments.add(attachment);					
				}
				
				return attachments;
			}
			
			// A null or empty reply yields an empty list rather than null.
			return attachments;
		
		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * Returns the server's ALMStatusVO directly rather than a Status, so callers read the entity
	 * id and message from it.
	 */
	public ALMStatusVO createBacklog(String workspaceName, String requestId, String blogType) throws MasterCraftBSException{
		
		ALMStatusVO statusVO = null;
		try {			
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);			
			throwErrorIfNull(requestId, "RequestId");
			throwErrorIfNull(workspaceName, "Workspace Name");
			throwErrorIfNull(blogType, "Backlog Type");			
			
			String connectUrl = getRequestManagerUrl(createBacklogMethodPath);
			Map map = new HashMap();
			map.put("requestId", requestId.trim());
			map.put("workspaceName", workspaceName.trim());
			// The backlog type is sent untrimmed under the key "blogType".
			map.put("blogType", blogType);
			Log.logger("before call from aPi method...");
			statusVO = requestServiceAndGetStatusVO(connectUrl, map);	
			Log.logger("after call from api method"+statusVO.getMessage());
			
		} catch(Exception e) {
			// Logged before wrapping, in the same way as deleteRequest.
			Log.logger(e.getMessage());
			throw new MasterCraftBSException(e.getMessage());
		}
		
		return statusVO;
	}
	
}
