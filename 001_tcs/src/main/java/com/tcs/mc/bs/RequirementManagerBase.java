/*
 * Wraps a remote requirement and backlog service behind protected methods that subclasses call.
 * Each method first checks its arguments, then builds a request map and posts it to a URL made
 * from the connection URL, the "requirementManagerBase/" segment and a method name. It then turns
 * the reply into the library's own value objects: a Status, a Field map, or lists of attachments,
 * defects, tests or versions. A boolean isFromBacklogManager runs through every call and picks the
 * Backlog or Requirement shape, the wording of error labels, and the flag sent to the server.
 * Every checked or runtime failure is rethrown as the declared exception, carrying only the
 * original message.
 */
package com.tcs.mc.bs;

import com.tcs.mc.bs.util.MasterCraftBSException;
import com.tcs.mc.bs.vo.Attachment;
import com.tcs.mc.bs.vo.ESignature;
import com.tcs.mc.bs.vo.Field;
import com.tcs.mc.bs.vo.RequirementBase;
import com.tcs.mc.bs.vo.Status;
import com.tcs.mc.bs.vo.User;
import com.tcs.mc.bs.vo.backlog.Backlog;
import com.tcs.mc.bs.vo.backlog.BacklogVersion;
import com.tcs.mc.bs.vo.defect.Defect;
import com.tcs.mc.bs.vo.req.Requirement;
import com.tcs.mc.bs.vo.req.RequirementVersion;
import com.tcs.mc.bs.vo.tcase.Test;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.defect.DefectDetailsVO;
import com.tcs.stest.alm.vo.req.ReqDetailsCrudVO;
import com.tcs.stest.alm.vo.req.RequirementCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Abstract, so only subclasses reach these protected operations. The connection id and connection
 * URL are inherited from ConnectionManager, and the request helpers used below
 * (requestServiceAndGetResultMap, requestServiceAndGetStatusVO, requestServiceAndGetList) come
 * from there too.
 */
abstract public class RequirementManagerBase extends ConnectionManager{
    /* Constructors */
    private String getRequirementFieldsMethodName = "getRequirementFields";

    /**
     * Opens a connection from a server URL and credentials by handing them unchanged to the parent
     * constructor.
     */
    protected RequirementManagerBase(String serverUrl, String userId, String pwd) throws MasterCraftBSException{
        super(serverUrl, userId, pwd);
    }
    /**
     * Reuses a connection that already has an id, together with the server URL it belongs to.
     */
    protected RequirementManagerBase(String connectionId, String serverUrl) throws MasterCraftBSException {
        super(connectionId, serverUrl);
    }
    /**
     * Shares another manager's session by copying only its connection id and server URL. No other
     * state of the given manager is carried over.
     */
    protected RequirementManagerBase(ConnectionManager connectionManager) throws MasterCraftBSException {
        super(connectionManager.getConnectionId(), connectionManager.getServerUrl());
    }
    /*Methods*/
    protected String requirementManagerBaseRest = "requirementManagerBase/";
    /**
     * String.valueOf turns a null connectionUrl into the text "null" instead of throwing. If
     * connectionUrl ends in a slash, "getTestCoverage" yields connectionUrl +
     * "requirementManagerBase/getTestCoverage". No separator is added here, so the trailing slash
     * must already be in connectionUrl.
     */
    private String getRequirementManagerBaseUrl(String methodName){
        return new StringBuilder(String.valueOf(connectionUrl)).append(requirementManagerBaseRest).append(methodName).toString();
    }
    /**
     * Fetches the field definitions for a workspace, keyed as the server keys them. Requirement
     * type is mandatory and trimmed only for requirements, because backlogs have no type. Team
     * name is sent as given and is never checked. The result is null, not an empty map, when the
     * server returns no fields.
     */
    protected Map<String,Field> getRequirementFields(String workspaceName, String requirementType, String teamName, boolean isFromBacklogManager) throws MasterCraftBSException{
        Map<String,Field> fieldsToReturn = null;
        try{
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            // The type check sits inside this branch so that backlog callers may pass a null type.
            // The type key is then left out of the request entirely.
            if(!isFromBacklogManager) {
                throwErrorIfNull(requirementType, "Requirement Type");
                requirementType = requirementType.trim();
            }
            ObjectMapper mapper = new ObjectMapper();
            String connectUrl = getRequirementManagerBaseUrl(getRequirementFieldsMethodName);
            Map map = new HashMap();
            map.put("workspaceName", workspaceName);
            map.put("isFromBacklogManager", new Boolean(isFromBacklogManager));
            map.put("teamName", teamName);
            if(!isFromBacklogManager) map.put("requirementType", requirementType);
            // The reply is an untyped map whose values are generic structures. Each value is
            // converted into a CustomFieldDataVO below before it becomes a Field.
            Map fields = requestServiceAndGetResultMap(connectUrl,map);
            if(fields!=null && !fields.isEmpty()){
                Set<String>  keys = fields.keySet();
                String key = null;
                Iterator<String> itr = keys.iterator();
                CustomFieldDataVO fieldDataVO = null;
                Field field = null;
                fieldsToReturn = new HashMap<String, Field>();
                while(itr.hasNext()) {
                    key = itr.next().toString();
                    // convertValue uses a mapper with default settings, so an unexpected property
                    // in a field entry makes the conversion throw. The failure surfaces as the
                    // declared exception.
                    fieldDataVO = mapper.convertValue(fields.get(key), CustomFieldDataVO.class);
                    field = formField(fieldDataVO);
                    fieldsToReturn.put(key,field);
                }
                return fieldsToReturn;
            }
        }catch(Exception e) {
            // Wrapping keeps only the message, so the original exception type and its stack trace
            // are not passed on to callers.
            throw new MasterCraftBSException(e.getMessage());
        }
        return fieldsToReturn;
    }
    /**
     * Loads one requirement or backlog. The reply map is read destructively: each fixed property
     * is removed as it is read, and whatever keys remain are treated as custom fields. The fixed
     * keys must therefore be removed before the loop near the end, or they would be converted as
     * custom fields too.
     */
    protected RequirementBase getRequirementDetails(String workspaceName, String reqId, String teamName, boolean isFromBacklogManager) throws MasterCraftBSException{
        RequirementBase requirementBase =  null;
        try{
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(reqId, isFromBacklogManager ? "Backlog Id" : "Req Id");
            ObjectMapper mapper = new ObjectMapper();
            String connectUrl = getRequirementManagerBaseUrl("getRequirementDetails");
            Map map = new HashMap();
            map.put("workspaceName", workspaceName);
            map.put("isFromBacklogManager", new Boolean(isFromBacklogManager));
            map.put("reqId", reqId);
            map.put("teamName", teamName);
            // The method does not check for a null reply. A null here causes a
            // NullPointerException on the first remove, which is then wrapped.
            Map fields = requestServiceAndGetResultMap(connectUrl,map);
            if(isFromBacklogManager) {
                Backlog backlog = new Backlog();
                // The backlog shape carries only its id from the reply. Version, draft and signed
                // flags are read only in the requirement branch, so those keys stay in the map for
                // backlogs and fall through to the custom-field loop.
                backlog.setBacklogId((String)fields.remove("backlogId"));
                requirementBase = backlog;
            }else{
                Requirement requirement = new Requirement();
                requirement.setReqId((String)fields.remove("reqId"));
                requirement.setRevisionNo((String)fields.remove("versionNo"));
                // new Boolean(String) is true only for "true" in any letter case. So null,
                // "false", "yes" or "1" all give false.
                requirement.setDraft(new Boolean((String)fields.remove("isDraft")));
                requirement.setSigned(new Boolean((String)fields.remove("isSigned")));
                requirementBase = requirement;
            }
            // The properties from here down are common to both shapes and are set on the shared
            // RequirementBase type.
            requirementBase.setComments((String)fields.remove("comments"));
            User checkedInBy = new User();
            checkedInBy.setUserId((String)fields.remove("checkedInByUserId"));
            checkedInBy.setUserName((String)fields.remove("checkedInByUserName"));
            // A user is attached only when its id or its name has non-blank text. With id "u1" and
            // a null name the user is set; with "" and "  " it is skipped, and the getter keeps
            // whatever default the value object has.
            if((checkedInBy.getUserId()!=null && !checkedInBy.getUserId().trim().isEmpty()) || (checkedInBy.getUserName()!=null && !checkedInBy.getUserName().trim().isEmpty()))
                requirementBase.setCheckedInBy(checkedInBy);
            requirementBase.setCheckedInTime((String)fields.remove("checkedInTime"));
            requirementBase.setBaselined(new Boolean((String)fields.remove("isBaselined")));
            User createdBy = new User();
            createdBy.setUserId((String)fields.remove("createdByUserId"));
            createdBy.setUserName((String)fields.remove("createdByUserName"));
            if((createdBy.getUserId()!=null && !createdBy.getUserId().trim().isEmpty()) || (createdBy.getUserName()!=null && !createdBy.getUserName().trim().isEmpty()))
                requirementBase.setCreatedBy(createdBy);
            requirementBase.setCreatedOn((String)fields.remove("createdOn"));
            User lastUpdatedBy = new User();
            lastUpdatedBy.setUserId((String)fields.remove("lastUpdatedByUserId"));
            lastUpdatedBy.setUserName((String)fields.remove("lastUpdatedByUserName"));
            if((lastUpdatedBy.getUserId()!=null && !lastUpdatedBy.getUserId().trim().isEmpty()) || (lastUpdatedBy.getUserName()!=null && !lastUpdatedBy.getUserName().trim().isEmpty()))
                requirementBase.setLastUpdatedBy(lastUpdatedBy);
            requirementBase.setLastUpdatedOn((String)fields.remove("lastUpdatedOn"));
            User checkedOutBy = new User();
            checkedOutBy.setUserId((String)fields.remove("lockedByUserId"));
            checkedOutBy.setUserName((String)fields.remove("lockedByUserName"));
            // The lock user is read from the "locked…" keys. Whenever either part has text,
            // checkedOutByOther is set to true, whatever isLockedByMe says.
            if((checkedOutBy.getUserId()!=null && !checkedOutBy.getUserId().trim().isEmpty()) || (checkedOutBy.getUserName()!=null && !checkedOutBy.getUserName().trim().isEmpty())){
                requirementBase.setCheckedOutBy(checkedOutBy);
                requirementBase.setCheckedOutByOther(true);
            }
            // Read after the lock user. A lock held by the caller can therefore show both
            // checkedOutByOther true and checkedOutByMe true.
            requirementBase.setCheckedOutByMe(new Boolean((String)fields.remove("isLockedByMe")));
            // Only keys not removed above are still present at this point. Each value becomes a
            // Field through the same conversion that getRequirementFields uses.
            Set<String> keysSet = fields.keySet();
            Iterator<String> itr = keysSet.iterator();
            Field field = null;
            String key = null;
            Map<String,Field> fieldValues = new HashMap<String,Field>();
            CustomFieldDataVO fieldDataVO =null;
            while(itr.hasNext()) {
                key = itr.next();
                fieldDataVO = mapper.convertValue(fields.get(key), CustomFieldDataVO.class);
                field = formField(fieldDataVO);
                fieldValues.put(key, field);
            }
            requirementBase.setFieldValues(fieldValues);
            return requirementBase;
        }catch(Exception e) {
            throw new MasterCraftBSException(e.getMessage());
        }
    }
    /**
     * Creates a requirement in a folder, or a backlog item that may sit under a parent. Each Field
     * is converted to a CustomFieldDataVO under the same key before the request is sent. The
     * returned Status holds the server's success flag and exactly one message.
     */
    protected Status addRequirement(String workspaceName, String folderPath, RequirementBase oRequirementBase, String teamName, boolean isFromBacklogManager, boolean isChildBacklogCreation, String parentBlogId) throws MasterCraftBSException{
        Status status = null;
        try {
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            Map<String,Field> fieldValues = null;
            throwErrorIfNull(oRequirementBase, new StringBuilder(isFromBacklogManager ? "Backlog" : "Requirement").append(" Value Object").toString());
            if(isFromBacklogManager) {
                // A parent id is demanded only for child backlog creation. For a requirement, both
                // the child flag and the parent id are ignored.
                if(isChildBacklogCreation) {
                    throwErrorIfNull(parentBlogId, "Parent Backlog Id");
                }
                // The cast depends on the flag matching the object's runtime type. A Requirement
                // passed with the flag true fails here with a ClassCastException, which is then
                // wrapped.
                Backlog oBacklog = (Backlog) oRequirementBase;
                fieldValues = oBacklog.getFieldValues();
            }else {
                // Folder path is required only for requirements. For backlogs it is still put into
                // the request, possibly as null.
                throwErrorIfNull(folderPath, "Folder Path");
                Requirement oRequirement = (Requirement) oRequirementBase;
                fieldValues = oRequirement.getFieldValues();
            }
            // An empty map passes this check, so an object with no fields is still sent to the
            // server.
            throwErrorIfNull(fieldValues, new StringBuilder(isFromBacklogManager ? "Backlog" : "Requirement").append(" Field Values").toString());
            throwErrorIfNull(teamName, "Team Name");
            Field field = null;
            Set keySet = fieldValues.keySet();
            Iterator itr = keySet.iterator();
            String key = null;
            CustomFieldDataVO customFieldDataVO = null;
            Map customFieldDataVOMap = new HashMap();

            while(itr.hasNext()) {
                key = itr.next().toString();
                field = fieldValues.get(key);
                customFieldDataVO = formCustomFieldDataVO(field);
                customFieldDataVOMap.put(key, customFieldDataVO);
            }

            String connectUrl = getRequirementManagerBaseUrl("addRequirement");
            Map map = new HashMap();
            map.put("workspaceName",workspaceName);
            map.put("folderPath",folderPath);
            map.put("customFieldDataVOMap", customFieldDataVOMap);
            map.put("isFromBacklogManager", new Boolean(isFromBacklogManager));
            map.put("isChildBacklogCreation", new Boolean(isChildBacklogCreation));
            map.put("teamName", teamName);
            // The parent id goes into the request only when all three conditions hold and it has
            // non-blank text. It is trimmed first, so " B7 " is sent as "B7".
            if(isFromBacklogManager && isChildBacklogCreation && parentBlogId!=null && !("".equals(parentBlogId.trim())))
                map.put("parentBlogId", parentBlogId.trim());
            ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);

            // The server's single message is wrapped in a one-element list. A null message becomes
            // a list that holds one null.
            status = new Status();
            status.setSuccess(statusVO.isSuccessful());
            List<String> msgs = new ArrayList<String>();
            msgs.add(statusVO.getMessage());
            status.setMessages(msgs);

        }catch(Exception e) {
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
    }
    /**
     * Updates an existing item. The id is taken from the value object, not from a parameter: the
     * backlog id or the requirement id, depending on the flag. The field conversion and the Status
     * building work as in addRequirement.
     */
    protected Status updateRequirement(String workspaceName, RequirementBase oRequirementBase, String teamName, boolean isFromBacklogManager) throws MasterCraftBSException{
        Status status = null;
        try {
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(teamName, "Team Name");
            String reqId;
            Map<String,Field> fieldValues = null;
            throwErrorIfNull(oRequirementBase, new StringBuilder(isFromBacklogManager ? "Backlog" : "Requirement").append(" Value Object").toString());
            if(isFromBacklogManager) {
                Backlog oBacklog = (Backlog) oRequirementBase;
                reqId = oBacklog.getBacklogId();
                fieldValues = oBacklog.getFieldValues();
            }else {
                Requirement oRequirement = (Requirement) oRequirementBase;
                reqId = oRequirement.getReqId();
                fieldValues = oRequirement.getFieldValues();
            }
            // Checked only after the cast has picked the id, so the error label names the shape
            // that was actually expected.
            throwErrorIfNull(reqId, new StringBuilder(isFromBacklogManager ? "Backlog" : "Requirement").append(" Id").toString());
            throwErrorIfNull(fieldValues, new StringBuilder(isFromBacklogManager ? "Backlog" : "Requirement").append(" Field Values").toString());
            Field field = null;
            Set keySet = fieldValues.keySet();
            Iterator itr = keySet.iterator();
            String key = null;
            CustomFieldDataVO customFieldDataVO = null;
            Map customFieldDataVOMap = new HashMap();

            while(itr.hasNext()) {
                key = itr.next().toString();
                field = fieldValues.get(key);
                customFieldDataVO = formCustomFieldDataVO(field);
                customFieldDataVOMap.put(key, customFieldDataVO);
            }
            String connectUrl = getRequirementManagerBaseUrl("updateRequirement");
            Map map = new HashMap();
            map.put("workspaceName",workspaceName);
            map.put("reqId",reqId);
            map.put("customFieldDataVOMap", customFieldDataVOMap);
            map.put("isFromBacklogManager", new Boolean (isFromBacklogManager));
            map.put("teamName", teamName);
            ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
            status = new Status();
            status.setSuccess(statusVO.isSuccessful());
            List<String>msgs = new ArrayList<String>();
            msgs.add(statusVO.getMessage());
            status.setMessages(msgs);
        }catch(Exception e) {
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
    }
    /**
     * Deletes an item by id. Only the connection, the id and the team name are checked, and the
     * reply's success flag and message are copied into a new Status.
     */
    protected Status deleteRequirement(String workspaceName, String reqId, String teamName, boolean isFromBacklogManager) throws MasterCraftBSException{
        Status status = null;
        try {
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(reqId, isFromBacklogManager ? "Backlog Id" : "Req Id");
            throwErrorIfNull(teamName, "Team Name");
            String connectUrl = getRequirementManagerBaseUrl("deleteRequirement");
            Map map = new HashMap();
            // The workspace name travels under the key "projectName" here, while the other calls
            // in this class use "workspaceName".
            map.put("projectName", workspaceName);
            map.put("reqId", reqId);
            map.put("isFromBacklogManager", new Boolean (isFromBacklogManager));
            map.put("teamName", teamName);
            ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl,map);
            status = new Status();
            status.setSuccess(statusVO.isSuccessful());
            List<String> msgs = new ArrayList<String>();
            msgs.add(statusVO.getMessage());
            status.setMessages(msgs);
        }catch(Exception e) {
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
    }
    /**
     * Asks the server to check out, that is lock, an item for editing. The Status also carries the
     * entity id from the reply, which the add, update and delete calls do not copy.
     */
    protected Status checkOutRequirement(String workspaceName, String reqId, String teamName, boolean isFromBacklogManager) throws MasterCraftBSException{
        Status status = null;
        try {
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(reqId, isFromBacklogManager ? "Backlog Id" : "Req Id");
            throwErrorIfNull(teamName, "Team Name");
            String connectUrl = getRequirementManagerBaseUrl("checkOutRequirement");
            Map map = new HashMap();
            map.put("workspaceName",workspaceName);
            map.put("reqId",reqId);
            map.put("isFromBacklogManager", new Boolean (isFromBacklogManager));
            map.put("teamName", teamName);
            ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl,map);

            status = new Status();
            status.setId(statusVO.getEntityId());
            status.setSuccess(statusVO.isSuccessful());
            List<String> msgs = new ArrayList<String>();
            msgs.add(statusVO.getMessage());
            status.setMessages(msgs);
        }catch(Exception e) {
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
    }
    /**
     * Checks an item back in with optional comments and an optional electronic signature. The
     * request wraps the id and comments in a RequirementCrudVO rather than in flat map keys.
     */
    protected Status checkInRequirement(String workspaceName, String reqId, String comments, ESignature oEsignature, String teamName, boolean isFromBacklogManager) throws MasterCraftBSException{
        Status status = null;
        try {
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(reqId, isFromBacklogManager ? "Backlog Id" : "Req Id");
            throwErrorIfNull(teamName, "Team Name");
            RequirementCrudVO requirementCrudVO = new RequirementCrudVO();
            ReqDetailsCrudVO reqDetailsCrudVO = new ReqDetailsCrudVO();
            // A null comment is sent as the empty string, so the server always receives a non-null
            // comment.
            reqDetailsCrudVO.setComments(comments!=null?comments.trim():"");

            // Trimmed only here. reqId was already checked for null, so the trim itself cannot
            // fail.
            requirementCrudVO.setReqId(reqId.trim());
            requirementCrudVO.setReqDetails(reqDetailsCrudVO);
            requirementCrudVO.setFromBacklogModule(isFromBacklogManager);
            // A signature is attached only for requirements, and only when both the user id and
            // the password have non-blank text. Otherwise it is dropped without an error and the
            // check-in is sent unsigned.
            if(!isFromBacklogManager && oEsignature!=null){
                if(!(oEsignature.getUserId()==null || oEsignature.getUserId().trim().isEmpty() || oEsignature.getPwd()==null || oEsignature.getPwd().trim().isEmpty())){
                    AppUserVO appUserVO = new AppUserVO();
                    appUserVO.setUserId(oEsignature.getUserId());
                    appUserVO.setPassword(oEsignature.getPwd());
                    requirementCrudVO.setSignedUserVO(appUserVO);
                }
            }
            String connectUrl = getRequirementManagerBaseUrl("checkInRequirement");
            Map map = new HashMap();
            map.put("workspaceName", workspaceName);
            map.put("requirementCrudVO", requirementCrudVO);
            map.put("isFromBacklogManager", new Boolean(isFromBacklogManager));
            map.put("teamName", teamName);
            ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl,map);
            status = new Status();
            status.setId(statusVO.getEntityId());
            status.setSuccess(statusVO.isSuccessful());
            List<String> msgs = new ArrayList<String>();
            msgs.add(statusVO.getMessage());
            status.setMessages(msgs);
        }catch(Exception e) {
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
    }
    /**
     * Moves an item to a new workflow status by name. It builds the same RequirementCrudVO as a
     * check-in, with the status added, and applies the same signature rule.
     */
    protected Status changeRequirementStatus(String workspaceName, String reqId, String newStatus,String comments, ESignature oEsignature, String teamName, boolean isFromBacklogManager) throws MasterCraftBSException{
        Status statusObj = null;
        try {
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(reqId, isFromBacklogManager ? "Backlog Id" : "Req Id");
            throwErrorIfNull(newStatus, "New Status");
            throwErrorIfNull(teamName, "Team Name");

            RequirementCrudVO requirementCrudVO = new RequirementCrudVO();
            ReqDetailsCrudVO reqDetailsCrudVO = new ReqDetailsCrudVO();
            reqDetailsCrudVO.setComments(comments !=null? comments.trim():"");

            // The new status is sent as a DomainValueVO that holds only the trimmed display value;
            // no other property of it is set here.
            DomainValueVO status = new  DomainValueVO();
            status.setDomainValue(newStatus.trim());
            reqDetailsCrudVO.setStatus(status);

            requirementCrudVO.setReqId(reqId.trim());
            requirementCrudVO.setReqDetails(reqDetailsCrudVO);
            requirementCrudVO.setFromBacklogModule(isFromBacklogManager);
            if(!isFromBacklogManager && oEsignature != null){
                if(!(oEsignature.getUserId()==null || oEsignature.getUserId().trim().isEmpty() || oEsignature.getPwd()==null || oEsignature.getPwd().trim().isEmpty())){
                    AppUserVO appUserVO = new AppUserVO();
                    appUserVO.setUserId(oEsignature.getUserId());
                    appUserVO.setPassword(oEsignature.getPwd());
                    requirementCrudVO.setSignedUserVO(appUserVO);
                }
            }
            String connectUrl = getRequirementManagerBaseUrl("changeRequirementStatus");
            Map map = new HashMap();
            map.put("workspaceName", workspaceName);
            map.put("requirementCrudVO", requirementCrudVO);
            // The flag travels under the key "isFromBacklogModule" in this request, unlike the
            // "isFromBacklogManager" key used by the other endpoints.
            map.put("isFromBacklogModule", new Boolean(isFromBacklogManager));
            map.put("teamName", teamName);
            ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl,map);
            statusObj = new Status();
            statusObj.setId(statusVO.getEntityId());
            statusObj.setSuccess(statusVO.isSuccessful());
            List<String> msgs = new ArrayList<String>();
            msgs.add(statusVO.getMessage());
            statusObj.setMessages(msgs);

        }catch(Exception e) {
            throw new MasterCraftBSException(e.getMessage());
        }
        return statusObj;
    }
    /**
     * Uploads files to an item. The map's string keys and values go to the server as they are, and
     * "screenShots" is false to tell these uploads apart from addScreenshots, which uses the same
     * endpoint.
     */
    protected Status addAttachments(String workspaceName, String reqId, HashMap<String, String> attachmentMap, String teamName, boolean isFromBacklogManager) throws MasterCraftBSException{
        Status status = null;
        try {
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(reqId, isFromBacklogManager ? "Backlog Id" : "Req Id");
            throwErrorIfNull(teamName, "Team Name");
            // Thrown as IllegalArgumentException, but it is caught just below and reaches callers
            // as the declared exception with this message.
            if(attachmentMap ==null || attachmentMap.isEmpty()) {
                throw new IllegalArgumentException("attachmentMap must not be null or empty");
            }
            Map map = new HashMap();
            map.put("workspaceName",workspaceName);
            map.put("reqId",reqId);
            map.put("attachmentMap", attachmentMap);
            map.put("screenShots", false);
            map.put("isFromBacklogManager", new Boolean(isFromBacklogManager));
            map.put("teamName", teamName);
            String connectUrl = getRequirementManagerBaseUrl("addAttachments");
            ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl,map);
            status = new Status();
            // Only the success flag is copied here. Unlike the other write calls, this Status has
            // no messages and no id.
            status.setSuccess(statusVO.getSuccess());
        }catch(Exception e) {
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
    }
    /**
     * Sends screenshots through the same addAttachments endpoint, with "screenShots" set to true.
     * Team name is not checked in this method and is sent as given.
     */
    protected Status addScreenshots(String workspaceName, String reqId, HashMap<String, String> screenshotMap, String teamName, boolean isFromBacklogManager) throws MasterCraftBSException{
        Status status = null;
        try {
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(reqId, isFromBacklogManager ? "Backlog Id" : "Req Id");
            if(screenshotMap ==null || screenshotMap.isEmpty()) {
                throw new IllegalArgumentException("screenshotMap must not be null or empty");
            }
            Map map = new HashMap();
            map.put("workspaceName",workspaceName);
            map.put("reqId",reqId);
            map.put("screenShots", true);
            map.put("attachmentMap", screenshotMap);
            map.put("isFromBacklogManager", new Boolean(isFromBacklogManager));
            map.put("teamName", teamName);
            String connectUrl = getRequirementManagerBaseUrl("addAttachments");
            ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl,map);
            status = new Status();
            status.setSuccess(statusVO.getSuccess());
        }catch(Exception e) {
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
    }
    /**
     * Lists an item's plain attachments; getScreenShotDetails reads screenshots from the same
     * endpoint. The isFromBacklogManager flag only changes the error label and is not sent. An
     * empty list, never null, comes back when there are none.
     */
    protected List<Attachment> getAttachmentDetails(String workspaceName, String reqId, String teamName, boolean showAllReqFlag, boolean isFromBacklogManager) throws MasterCraftBSException{
        Status status = null;
        List<Attachment> attachments = new ArrayList<Attachment>();
        try {
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(reqId, isFromBacklogManager ? "Backlog Id" : "Req Id");
            throwErrorIfNull(teamName, "Team Name");
            Map map = new HashMap();
            map.put("workspaceName",workspaceName);
            map.put("reqId",reqId);
            map.put("screenShots", false);
            map.put("teamName", teamName);
            map.put("showAllReqFlag", showAllReqFlag);
            String connectUrl = getRequirementManagerBaseUrl("getAttachmentDetails");
            // The collection holds generic maps, not real AttachmentVO instances, whatever the
            // declared type says. That is why each element is run through convertValue below.
            Collection<AttachmentVO> attachmentsList = requestServiceAndGetList(connectUrl,map);
            ObjectMapper mapper = new ObjectMapper();
            if(attachmentsList!=null && !attachmentsList.isEmpty()){
                AttachmentVO attchmentVO = null;
                Attachment attachment = null;
                User user = null;
                Iterator itr = attachmentsList.iterator();
                while(itr.hasNext()){
                    // Turning off FAIL_ON_UNKNOWN_PROPERTIES makes Jackson skip reply properties
                    // that AttachmentVO lacks. Without it, an extra property would make the
                    // conversion throw.
                    mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                    attchmentVO = mapper.convertValue(itr.next(), AttachmentVO.class);
                    attachment = new Attachment();
                    attachment.setName(attchmentVO.getAttachmentName());
                    attachment.setScreenShot(false);
                    // An uploader is always attached, even when both its id and name are null,
                    // unlike the blank check in getRequirementDetails.
                    user = new User();
                    user.setUserId(attchmentVO.getUploadedBy());
                    user.setUserName(attchmentVO.getUploadedByUserName());
                    attachment.setUploadedBy(user);
                    attachment.setUploadedOn(attchmentVO.getUploadedOnStr());
                    attachments.add(attachment);
                }
                return attachments;
            }
        }catch(Exception e) {
            throw new MasterCraftBSException(e.getMessage());
        }
        return attachments;
    }
    /**
     * Same request and mapping as getAttachmentDetails, with "screenShots" true, so the server
     * returns screenshots. Each result is marked as a screenshot.
     */
    protected List<Attachment> getScreenShotDetails(String workspaceName, String reqId, String teamName, boolean showAllReqFlag, boolean isFromBacklogManager) throws MasterCraftBSException{
        Status status = null;
        List<Attachment> attachments = new ArrayList<Attachment>();
        try {
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(reqId, isFromBacklogManager ? "Backlog Id" : "Req Id");
            throwErrorIfNull(teamName, "Team Name");
            Map map = new HashMap();
            map.put("workspaceName", workspaceName);
            map.put("teamName", teamName);
            map.put("reqId", reqId);
            map.put("screenShots", true);
            map.put("showAllReqFlag", showAllReqFlag);
            String connectUrl = getRequirementManagerBaseUrl("getAttachmentDetails");
            Collection<AttachmentVO> attachmentsList = requestServiceAndGetList(connectUrl, map);
            ObjectMapper mapper = new ObjectMapper();
            if(attachmentsList!=null && !attachmentsList.isEmpty()){
                AttachmentVO attchmentVO = null;
                Attachment attachment = null;
                User user = null;
                Iterator itr = attachmentsList.iterator();
                while(itr.hasNext()){
                    mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                    attchmentVO = mapper.convertValue(itr.next(), AttachmentVO.class);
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
            }
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return attachments;
    }
    /**
     * Reads one page of defects linked to an item. The paging is checked by
     * validateStartIndexAndPageSize and then sent as is. An empty list comes back when nothing is
     * linked.
     */
    protected List<Defect> getLinkedDefects(String workspaceName, String reqId, boolean isFromBacklogManager, int startIndex, int pageSize, String teamName) throws MasterCraftBSException{
        List<Defect> defectList = new ArrayList<Defect>();
        try {
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(reqId, new StringBuilder(isFromBacklogManager ? "Backlog" : "Requirement").append(" Id").toString());
            validateStartIndexAndPageSize(startIndex,pageSize);
            throwErrorIfNull(teamName, "Team Name");
            ObjectMapper mapper = new ObjectMapper();
            String connectUrl = getRequirementManagerBaseUrl("getLinkedDefects");
            Map map = new HashMap();
            map.put("workspaceName", workspaceName);
            map.put("reqId", reqId);
            map.put("isFromBacklogManager", isFromBacklogManager);
            map.put("startIndex", startIndex);
            map.put("pageSize", pageSize);
            map.put("teamName", teamName);
            Collection defectListVOs = requestServiceAndGetList(connectUrl, map);
            DefectDetailsVO defectDetailsVO = null;
            if(defectListVOs!=null && !defectListVOs.isEmpty()){
                Iterator itr = defectListVOs.iterator();
                Defect defect = null;
                Map<String, Field> fieldValues = new HashMap<String, Field>();
                while(itr.hasNext()){
                    // A fresh map is made for each defect, so defects never share field entries.
                    // The map created before the loop is never filled.
                    fieldValues = new HashMap<String, Field>();
                    defectDetailsVO = mapper.convertValue(itr.next(), DefectDetailsVO.class);
                    defect = new Defect();
                    defect.setDefectId(defectDetailsVO.getDefectId());
                    fieldValues.put("summary",new Field(defectDetailsVO.getSummary()));
                    // Status, priority, severity, reportedBy and lastUpdatedBy are read without
                    // null checks. A defect that lacks any of them makes the whole call fail with
                    // a wrapped NullPointerException.
                    fieldValues.put("status",new Field(defectDetailsVO.getStatus().getDomainValue()));
                    fieldValues.put("priority",new Field(defectDetailsVO.getPriority().getDomainValue()));
                    fieldValues.put("severity",new Field(defectDetailsVO.getSeverity().getDomainValue()));
                    fieldValues.put("description",new Field(defectDetailsVO.getDescription()));
                    fieldValues.put("comments",new Field(defectDetailsVO.getComments()));

                    defect.setFieldValues(fieldValues);
                    defect.setReportedOn(defectDetailsVO.getReportedOnString());
                    defect.setLastUpdatedOn(defectDetailsVO.getLastUpdatedOnString());

                    User reportedBy = new User();
                    reportedBy.setUserId(defectDetailsVO.getReportedBy().getUserId());
                    reportedBy.setUserName(defectDetailsVO.getReportedBy().getName());
                    defect.setReportedBy(reportedBy);
                    User lastUpdatedBy = new User();
                    lastUpdatedBy.setUserId(defectDetailsVO.getLastUpdatedBy().getUserId());
                    lastUpdatedBy.setUserName(defectDetailsVO.getLastUpdatedBy().getName());
                    defect.setLastUpdatedBy(lastUpdatedBy);

                    // The custom fields are put into the same map after the fixed fields. A custom
                    // key such as "summary" would replace the fixed entry of that name.
                    Map customFields = defectDetailsVO.getCustomFieldDataVOMap();
                    if(customFields!=null && !customFields.isEmpty()){
                        Set keysSet = customFields.keySet();
                        Iterator itrator = keysSet.iterator();
                        String key = null;
                        while(itrator.hasNext()) {
                            Object obj = itrator.next();
                            key = obj.toString();
                            // Each custom value is stored as its toString text; a null value stays
                            // null instead of becoming "null".
                            fieldValues.put(key, new Field(customFields.get(key)!=null?customFields.get(key).toString():null));
                        }
                    }
                    defectList.add(defect);
                }
                return defectList;
            }
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return defectList;
    }
    /**
     * Links defects to an item. The ids are checked one by one for null and for duplicates after
     * trimming, so {"D1", " D1"} is rejected before any request is made.
     */
    protected Status linkDefects(String workspaceName, String reqId, String[] defectIds, String teamName, boolean isFromBacklogManager) throws MasterCraftBSException{
        Status status = null;
        try{
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(reqId, isFromBacklogManager ? "Backlog Id" : "Requirement Id");
            throwErrorIfNull(defectIds, "Defect Ids");
            throwErrorIfNull(teamName, "Team Name");
            ArrayList<String> defectIdList = new ArrayList<String>();
            // contains on an ArrayList scans the list, so this check costs time proportional to
            // the square of the number of ids. An empty array passes and is sent.
            for (int i = 0; i<defectIds.length; i++) {
                throwErrorIfNull(defectIds[i],new StringBuilder("defectIds[").append(i).append("]").toString());
                if(!defectIdList.contains(defectIds[i].trim())) {
                    defectIdList.add(defectIds[i].trim());
                }
                else {
                    throw new Exception(new StringBuilder("duplicate Defect Id '").append(defectIds[i].trim()).append("' found.").toString());
                }
            }
            String connectUrl = getRequirementManagerBaseUrl("linkDefects");
            Map map = new HashMap();
            map.put("workspaceName", workspaceName);
            map.put("reqId", reqId);
            map.put("isFromBacklogManager", isFromBacklogManager);
            // The request carries the array as the caller passed it, with no trimming; the trimmed
            // list only serves the duplicate check above.
            map.put("defectIds", defectIds);
            map.put("teamName", teamName);
            ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl,map);
            status = new Status();
            status.setSuccess(statusVO.isSuccessful());
            List<String> msgs = new ArrayList<String>();
            msgs.add(statusVO.getMessage());
            status.setMessages(msgs);
        }catch(Exception e) {
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
    }
    /**
     * Removes defect links. It uses the same per-id null and duplicate checks as linkDefects and
     * also sends the array as it was passed.
     */
    protected Status deleteLinkedDefects(String workspaceName, String reqId, String[] defectIds, String teamName, boolean isFromBacklogManager) throws MasterCraftBSException{
        Status status = null;
        try{
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(reqId, isFromBacklogManager ? "Backlog Id" : "Requirement Id");
            throwErrorIfNull(defectIds, "Defects Ids");
            throwErrorIfNull(teamName, "Team Name");
            ArrayList<String> defectIdList = new ArrayList<String>();
            for (int i = 0; i<defectIds.length; i++) {
                throwErrorIfNull(defectIds[i],new StringBuilder("defectIds[").append(i).append("]").toString());
                if(!defectIdList.contains(defectIds[i].trim())) {
                    defectIdList.add(defectIds[i].trim());
                }
                else {
                    throw new Exception(new StringBuilder("duplicate Defect Id '").append(defectIds[i].trim()).append("' found.").toString());
                }
            }
            String connectUrl = getRequirementManagerBaseUrl("deleteLinkedDefects");
            Map map = new HashMap();
            map.put("workspaceName", workspaceName);
            map.put("reqId", reqId);
            map.put("defectIds", defectIds);
            map.put("isFromBacklogManager", isFromBacklogManager);
            map.put("teamName", teamName);
            ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl,map);
            status = new Status();
            status.setSuccess(statusVO.isSuccessful());
            List<String> msgs = new ArrayList<String>();
            msgs.add(statusVO.getMessage());
            status.setMessages(msgs);
        }catch(Exception e) {
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
    }
    /**
     * Adds or removes links to tests in one call, chosen by isDeleteCoverage. The ids are trimmed
     * and checked for duplicates as in linkDefects, but here the trimmed list is what is sent.
     */
    protected Status addOrDeleteTestCoverage(String workspaceName, String reqId, String[] testIds, String teamName, boolean isFromBacklogManager, boolean isDeleteCoverage) throws MasterCraftBSException{
        Status status = null;
        try{
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(reqId, isFromBacklogManager ? "Backlog Id" : "Req Id");
            throwErrorIfNull(testIds, "Test Ids");
            throwErrorIfNull(teamName, "Team Name");
            ArrayList<String> testList = new ArrayList<String>();
            for (int i = 0; i<testIds.length; i++) {
                throwErrorIfNull(testIds[i], new StringBuilder("testIds[").append(i).append("]").toString());
                if(!testList.contains(testIds[i].trim())) {
                    testList.add(testIds[i].trim());
                }else {
                    throw new Exception(new StringBuilder("duplicate Test Id '").append(testIds[i].trim()).append("' found.").toString());
                }
            }
            ObjectMapper mapper =  new ObjectMapper();
            String connectUrl = getRequirementManagerBaseUrl("addOrDeleteTestCoverage");
            Map map = new HashMap();
            // Workspace name and id are trimmed before sending, while the team name goes as given.
            map.put("workspaceName", workspaceName.trim());
            map.put("reqId", reqId.trim());
            map.put("testList", testList);
            map.put("isFromBacklogManager", isFromBacklogManager);
            map.put("isDeleteCoverage", isDeleteCoverage);
            map.put("teamName", teamName);
            ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl,map);
            status = new Status();
            status.setSuccess(statusVO.isSuccessful());
            List<String> msgs = new ArrayList<String>();
            msgs.add(statusVO.getMessage());
            status.setMessages(msgs);

        }catch (Exception e) {
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
    }
    /**
     * Lists the tests that cover an item, mapping each into a Test with fixed fields plus custom
     * fields. The result is null, not empty, when the server returns no tests, unlike the
     * attachment lookups.
     */
    protected ArrayList<Test> getTestCoverage(String workspaceName, String reqId, String teamName, boolean showAllReqFlag, boolean isFromBacklogManager) throws MasterCraftBSException{
        ArrayList<Test> tests =null;
        try{
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(reqId, isFromBacklogManager ? "Backlog Id" : "Req Id");
            throwErrorIfNull(teamName, "Team Name");
            ObjectMapper mapper = new ObjectMapper();
            String connectUrl = getRequirementManagerBaseUrl("getTestCoverage");
            Map map = new HashMap();
            map.put("workspaceName", workspaceName.trim());
            map.put("teamName", teamName.trim());
            map.put("reqId", reqId.trim());
            map.put("isFromBacklogManager", isFromBacklogManager);
            map.put("showAllReqFlag", showAllReqFlag);
            List testCaseVOList = requestServiceAndGetList(connectUrl,map);
            if(testCaseVOList!=null && !testCaseVOList.isEmpty()){
                tests = new ArrayList<Test>();
                TestCaseVO testCaseVO = null;
                Test test = null;
                // The list length is read once before the loop; the list is local and is not
                // changed inside it.
                for (int i = 0, length =testCaseVOList.size(); i < length; i++) {
                    mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                    testCaseVO = mapper.convertValue(testCaseVOList.get(i), TestCaseVO.class);
                    // Each nested value is converted again, because after the outer convertValue
                    // these properties can still hold generic maps rather than typed objects.
                    DomainValueVO statusVO = mapper.convertValue(testCaseVO.getStatus(), DomainValueVO.class);
                    DomainValueVO caseTypeVO = mapper.convertValue(testCaseVO.getCaseType(), DomainValueVO.class);
                    DomainValueVO priorityVO = mapper.convertValue(testCaseVO.getCasePriority(), DomainValueVO.class);
                    DomainValueVO typeVO = mapper.convertValue(testCaseVO.getType(), DomainValueVO.class);
                    DomainValueVO autoTypeVO = mapper.convertValue(testCaseVO.getAutoType(), DomainValueVO.class);
                    AppUserVO createdByVO = mapper.convertValue(testCaseVO.getCreatedByVO(), AppUserVO.class);
                    test = new Test();
                    test.setCaseId(testCaseVO.getCaseId());
                    Map<String,Field> fieldValues = new HashMap<String,Field>();
                    fieldValues.put("name", new Field(testCaseVO.getName()));
                    // Fixed keys are renamed for callers here: the case type becomes "runMode",
                    // the type becomes "testType" and the automation type becomes
                    // "automationEngine".
                    fieldValues.put("status", new Field(statusVO.getDomainValue()));
                    fieldValues.put("runMode", new Field(caseTypeVO.getDomainValue()));
                    fieldValues.put("priority", new Field(priorityVO.getDomainValue()));
                    fieldValues.put("testType", new Field(typeVO.getDomainValue()));
                    fieldValues.put("automationEngine", new Field(autoTypeVO.getDomainValue()));
                    // The test's creator and creation time are shown as who linked it and when.
                    User linkedBy = new User();
                    linkedBy.setUserId(createdByVO.getUserId());
                    linkedBy.setUserName(createdByVO.getName());
                    test.setLinkedBy(linkedBy);
                    test.setLinkedOn(testCaseVO.getCreatedOnFormattedStr());
                    EntityCustomFieldVO entityCustomFieldVO = mapper.convertValue(testCaseVO.getEntityCustomFieldVO(), EntityCustomFieldVO.class);
                    // Neither the custom-field object nor its maps are checked for null. A test
                    // without them fails the whole call.
                    Map customFieldDataVOMap = entityCustomFieldVO.getCustomFieldDataVOMap();
                    Iterator iter = customFieldDataVOMap.keySet().iterator();
                    CustomFieldDataVO customFieldDataVO = null;
                    while(iter.hasNext()){
                        customFieldDataVO = mapper.convertValue( customFieldDataVOMap.get((String) iter.next()), CustomFieldDataVO.class);
                        // Custom fields are keyed by their field name, not by the map key. The
                        // same name appearing twice keeps the later value.
                        fieldValues.put(customFieldDataVO.getFieldName(),new Field(customFieldDataVO.getDomainValue()));
                    }
                    // Deleted custom fields are merged into the same map after the live ones. A
                    // deleted field that shares a name with a live one replaces its value.
                    customFieldDataVOMap = entityCustomFieldVO.getDeletedCustomFieldDataVOMap();
                    iter = customFieldDataVOMap.keySet().iterator();
                    while(iter.hasNext()){
                        customFieldDataVO = mapper.convertValue( customFieldDataVOMap.get((String) iter.next()), CustomFieldDataVO.class);
                        fieldValues.put(customFieldDataVO.getFieldName(),new Field(customFieldDataVO.getDomainValue()));
                    }
                    test.setFieldValues(fieldValues);
                    tests.add(test);
                }
                return tests;
            }
        }catch(Exception e) {
            throw new MasterCraftBSException(e.getMessage());
        }
        return tests;
    }
    /**
     * Returns the version list of an item. Backlogs give BacklogVersion entries and requirements
     * give RequirementVersion entries, in the server's order. The result is null when there is no
     * history.
     */
    protected List getRevisionHistory(String workspaceName, String reqId, String teamName, boolean showAllReqFlag, boolean isFromBacklogManager) throws MasterCraftBSException{
        List revisionHistory = null;
        try{
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            // The label is "Backlog Id" whatever the flag says, and the flag itself is not sent;
            // it only chooses which mapping runs below.
            throwErrorIfNull(reqId, "Backlog Id");
            throwErrorIfNull(teamName, "Team Name");
            Map map = new HashMap();
            map.put("workspaceName", workspaceName);
            map.put("reqId", reqId);
            map.put("teamName", teamName);
            map.put("showAllReqFlag", showAllReqFlag);
            String connectUrl = getRequirementManagerBaseUrl("getRevisionHistory");
            List versionHistoryList = requestServiceAndGetList(connectUrl, map);
            ObjectMapper mapper = new ObjectMapper();
            if(versionHistoryList != null && !versionHistoryList.isEmpty()){
                revisionHistory = new ArrayList();
                ReqDetailsCrudVO reqDetailsVO = null;
                if(isFromBacklogManager) {
                    BacklogVersion backlogVersion = null;
                    Iterator itr = versionHistoryList.iterator();
                    while(itr.hasNext()){
                        reqDetailsVO = mapper.convertValue(itr.next(), ReqDetailsCrudVO.class);
                        backlogVersion = new BacklogVersion();
                        backlogVersion.setSummary(reqDetailsVO.getName());
                        backlogVersion.setRevisionNo(reqDetailsVO.getVersionNo());
                        User checkedInBy = new User();
                        checkedInBy.setUserId(reqDetailsVO.getCreatedByUserId());
                        // For backlogs the whole createdBy text is used as the user name, with no
                        // parsing.
                        checkedInBy.setUserName(reqDetailsVO.getCreatedBy());
                        backlogVersion.setCheckedInBy(checkedInBy);
                        backlogVersion.setCheckedInTime(reqDetailsVO.getLastUpdatedOnString());
                        backlogVersion.setStatus(reqDetailsVO.getStatus().getDomainValue());
                        backlogVersion.setPriority(reqDetailsVO.getReqPriority().getDomainValue());
                        backlogVersion.setCheckInComments(reqDetailsVO.getComments());
                        revisionHistory.add(backlogVersion);
                    }
                    return revisionHistory;
                }else {
                    RequirementVersion reqVersion = null;
                    // Replaces the list made just above with another empty list before any entry
                    // is added.
                    revisionHistory = new ArrayList();
                    Iterator itr = versionHistoryList.iterator();
                    while(itr.hasNext()){
                        reqDetailsVO = mapper.convertValue(itr.next(), ReqDetailsCrudVO.class);
                        reqVersion = new RequirementVersion();
                        reqVersion.setName(reqDetailsVO.getName());
                        reqVersion.setRevisionNo(reqDetailsVO.getVersionNo());
                        // createdBy has the form "<user name> (<user id>)"
                        String checkedInByStr = reqDetailsVO.getCreatedBy();
                        // Worked example: for "Test User (u42)", "(" is at index 10, so
                        // substring(0, 9) gives "Test User" without the space before the
                        // parenthesis. With ")" at 14, substring(11, 14) gives "u42". Text without
                        // "(" makes substring(0, -2) throw, and the whole call fails.
                        String checkedInUserName = checkedInByStr.substring(0, checkedInByStr.indexOf("(")-1);
                        String checkedInUserId = checkedInByStr.substring(checkedInByStr.indexOf("(")+1, checkedInByStr.indexOf(")"));
                        User checkedInBy = new User();
                        checkedInBy.setUserId(checkedInUserId);
                        checkedInBy.setUserName(checkedInUserName);
                        reqVersion.setCheckedInBy(checkedInBy);
                        reqVersion.setCheckedInTime(reqDetailsVO.getLastUpdatedOnString());
                        reqVersion.setStatus(reqDetailsVO.getStatus().getDomainValue());
                        // Only the state type "B" sets the baselined flag. Any other type leaves
                        // it unset, and a null state type fails with a NullPointerException.
                        if(reqDetailsVO.getStatus().getStateType().equals("B"))
                            reqVersion.setIsBaselined(true);
                        reqVersion.setPriority(reqDetailsVO.getReqPriority().getDomainValue());
                        reqVersion.setIsSigned(reqDetailsVO.getIsSigned());
                        reqVersion.setSignedOn(reqDetailsVO.getSignedOn());
                        // A signer is always attached, even for versions whose signer id and name
                        // are null.
                        User signedBy = new User();
                        signedBy.setUserId(reqDetailsVO.getSignedByUserId());
                        signedBy.setUserName(reqDetailsVO.getSignedBy());
                        reqVersion.setSignedBy(signedBy);
                        reqVersion.setCheckInComments(reqDetailsVO.getComments());
                        revisionHistory.add(reqVersion);
                    }
                    return revisionHistory;
                }
            }
        } catch (Exception e) {
            throw new MasterCraftBSException(e.getMessage());
        }
        return revisionHistory;
    }
}
