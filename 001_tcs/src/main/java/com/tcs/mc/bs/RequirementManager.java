package com.tcs.mc.bs;

import com.tcs.mc.bs.util.Log;
import com.tcs.mc.bs.util.MasterCraftBSException;
import com.tcs.mc.bs.vo.Attachment;
import com.tcs.mc.bs.vo.ESignature;
import com.tcs.mc.bs.vo.Field;
import com.tcs.mc.bs.vo.Status;
import com.tcs.mc.bs.vo.User;
import com.tcs.mc.bs.vo.defect.Defect;
import com.tcs.mc.bs.vo.req.Requirement;
import com.tcs.mc.bs.vo.req.RequirementFolder;
import com.tcs.mc.bs.vo.req.RequirementVersion;
import com.tcs.mc.bs.vo.req.TextItem;
import com.tcs.mc.bs.vo.tcase.Test;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.TextItemVO;
import com.tcs.stest.alm.vo.req.ReqFolderVO;
import com.tcs.stest.alm.vo.req.RequirementListVO;
import com.tcs.stest.alm.vo.req.RequirementTypeVO;
import com.tcs.stest.alm.vo.req.RequirementVO;
import com.tcs.stest.alm.vo.req.TraceVO;
import com.tcs.stest.base.vo.StatusVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.map.ObjectMapper;

public class RequirementManager extends RequirementManagerBase {

    /**
     * Each of these names is appended to requirementManagerRest by getRequirementManagerUrl to
     * form the endpoint of the matching public method.
     */
    private String addReqSetMethodPath              = "addRequirementSet";
    private String renameReqSetMethodPath           = "renameRequirementSet";
    private String deleteReqSetMethodPath           = "deleteRequirementSet";
    private String addReqFolderMethodPath           = "addRequirementFolder";
    private String renameReqFolderMethodPath        = "renameRequirementFolder";
    private String deleteReqFolderMethodPath        = "deleteRequirementFolder";
    private String addReqSectionMethodPath          = "addRequirementSection";
    private String updateReqSectionMethodPath       = "updateRequirementSection";
    private String deleteReqSectionMethodPath       = "deleteRequirementSection";
    private String addTextItemMethodPath            = "addTextItem";
    private String updateTextItemMethodPath         = "updateTextItem";
    private String deleteTextItemMethodPath         = "deleteTextItem";
    private String getAllRequirementsMethodPath     = "getAllRequirements";
    private String getAllTextItemMethodPath         = "getAllTextItems";
    private String getTextItemsUnderRequirementOrTextItemMethodPath = "getTextItemsUnderRequirementOrTextItem";
    private String deleteRequirementTraceabilityMethodPath = "deleteRequirementTraceability";
    private String addRequirementTraceabilityMethodPath = "addRequirementTraceability";
    private String getRequirementTraceabilityMethodPath ="getRequirementTraceability";

    /**
     * @param String serverUrl
     * @param String userId
     * @param String pwd
     */
    public RequirementManager(String serverUrl, String userId, String pwd) throws MasterCraftBSException {
        super(serverUrl, userId, pwd);
    }

    /**
     * @param connectionId
     * @param serverUrl
     * @throws MasterCraftBSException
     */
    public RequirementManager(String connectionId, String serverUrl) throws MasterCraftBSException {
        super(connectionId, serverUrl);
    }

    /**
     * @param connectionManager
     * @throws MasterCraftBSException
     */
    public RequirementManager(ConnectionManager connectionManager) throws MasterCraftBSException {
        super(connectionManager);
    }

    /**
     * Protected so a subclass can point all calls at a different service prefix; every request URL
     * in this class is built from it.
     */
    protected String requirementManagerRest = "requirementManager/"; 

    private String getRequirementManagerUrl(String methodName){
        // The URL is plain concatenation with no separator inserted, for example connectionUrl +
        // "requirementManager/" + "addRequirementSet"; connectionUrl must already end where the
        // service path begins.
        return connectionUrl + requirementManagerRest + methodName;
    }

    /**
     * getRequirementFields -- Returns the fields of a requirement type.
     * @param String workspaceName - (Required)
     * @param String requirementType - (Required)
     * @param String teamName - (Required)
     * @return Map<String, Field>
     * @throws MasterCraftBSException
     */
    public Map<String, Field> getRequirementFields(String workspaceName, String requirementType, String teamName) throws MasterCraftBSException{
        Map<String, Field> fieldsToReturn = null;
        try{
            // Delegates to the base overload with a final false flag; any exception is rewrapped
            // with its message only, dropping its type and cause.
            fieldsToReturn = getRequirementFields(workspaceName, requirementType, teamName, false);
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return fieldsToReturn;
    }

    /**
     * getRequirementDetails -- Returns details of a requirement identifiable by reqId.
     * @param String workspaceName - (Required)
     * @param String reqId - (Required)
     * @param String teamName - (Required)
     * @return Requirement
     * @throws MasterCraftBSException
     */
    public Requirement getRequirementDetails(String workspaceName, String reqId, String teamName) throws MasterCraftBSException{
        Requirement requirement = null;
        try{
            // The cast to Requirement depends on the base overload returning that type; a mismatch
            // ends in the catch below.
            requirement = (Requirement) getRequirementDetails(workspaceName, reqId, teamName, false);
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return requirement;
    }

    /**
     * addRequirement -- Adds a requirement
     * @param String workspaceName - (Required)
     * @param String folderPath - (Required)
     * @param Requirement oRequirement - (Required)
     * @param String teamName - (Required)
     * @return Status
     * @throws MasterCraftBSException
     */
    public Status addRequirement(String workspaceName, String folderPath, Requirement oRequirement, String teamName) throws MasterCraftBSException{
        Status status = null;
        try{
            status = addRequirement(workspaceName, folderPath, oRequirement, teamName, false, false, null);
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
    }
    
    /**
     * updateRequirement -- Updates a requirement
     * @param String workspaceName - (Required)
     * @param Requirement oRequirement - (Required)
     * @param String teamName - (Required)
     * @return Status
     * @throws MasterCraftBSException
     */
    public Status updateRequirement(String workspaceName, Requirement oRequirement, String teamName) throws MasterCraftBSException{
        Status status = null;
        try{
            status = updateRequirement(workspaceName, oRequirement, teamName, false);
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
    }
    
    /**
     * deleteRequirement -- Deletes a requirement identifiable by reqId
     * @param String workspaceName - (Required)
     * @param String reqId - (Required)
     * @param String teamName - (Required)
     * @return Status
     * @throws MasterCraftBSException
     */
    public Status deleteRequirement(String workspaceName, String reqId, String teamName) throws MasterCraftBSException{
        Status status = null;
        try{
            // The base call's Status is returned as is; failures keep only their message.
            status = deleteRequirement(workspaceName, reqId, teamName, false);
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
    }

    /**
     * checkOutRequirement -- Checks out the requirement identifiable by reqId.
     * @param String workspaceName - (Required)
     * @param String reqId - (Required)
     * @param String teamName - (Required)
     * @return Status
     * @throws MasterCraftBSException
     */
    public Status checkOutRequirement(String workspaceName, String reqId, String teamName) throws MasterCraftBSException{
        Status status = null;
        try{
            // The base call's Status is returned as is; failures keep only their message.
            status = checkOutRequirement(workspaceName, reqId, teamName, false);
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
    }
    
    /**
     * checkInRequirement -- Checks in the requirement identifiable by reqId.
     * @param String workspaceName - (Required)
     * @param String reqId - (Required)
     * @param String comments - (Optional)
     * @param ESignature oEsignature - (Optional)
     * @param String teamName - (Required)
     * @return Status
     * @throws MasterCraftBSException
     */
    public Status checkInRequirement(String workspaceName, String reqId, String comments, ESignature oEsignature, String teamName) throws MasterCraftBSException{
        Status status = null;
        try{
            // comments and oEsignature are optional and passed on unchanged, null included.
            status = checkInRequirement(workspaceName, reqId, comments, oEsignature, teamName, false);
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
    }
    
    /**
     * changeRequirementStatus -- Change status for requirement identifiable by reqId.
     * @param String workspaceName - (Required)
     * @param String reqId - (Required)
     * @param String newStatus - (Required)
     * @param String comments - (Required)
     * @param ESignature oEsignature - (Optional)
     * @param String teamName - (Required)
     * @return Status
     * @throws MasterCraftBSException
     */
    public Status changeRequirementStatus(String workspaceName, String reqId, String newStatus, String comments, ESignature oEsignature, String teamName) throws MasterCraftBSException{
        Status statusVO = null;
        try{
            // The base call's Status is returned as is; oEsignature may be null.
            statusVO = changeRequirementStatus(workspaceName, reqId, newStatus, comments, oEsignature, teamName, false);
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return statusVO;
    }

    /**
     * addRequirementSet -- Adds Requirement Set 
     * @param String workspaceName - (Required) 
     * @param String requirementType - (Required)
     * @param String setName - (Required)
     * @param String teamName - (Required)
     * @param String setTeamName (Optional)
     * @return Status
     * @throws MasterCraftBSException
     */
    public Status addRequirementSet(String workspaceName, String requirementType, String setName, String teamName, String setTeamName) throws MasterCraftBSException{
        Status status = null; 

        try{
            // Connection id and workspace are checked before the required names, so a missing
            // connection is reported first.
            ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            ConnectionManager.throwErrorIfNull(requirementType, "Requirement Type");
            ConnectionManager.throwErrorIfNull(setName, "Set Name");
            ConnectionManager.throwErrorIfNull(teamName, "team Name");
            // The log line records only the type and set name; the rest of the request is not
            // logged.
            Log.logger("reqDisplayName " + requirementType + " set " +  setName);
            String connectUrl = getRequirementManagerUrl(addReqSetMethodPath);
            Map map = new HashMap();
            map.put("workspaceName", workspaceName);
            map.put("reqTypeDisplayName", requirementType);
            map.put("setName", setName);
            map.put("teamName", teamName);
            // setTeamName is optional and is put in the map even when null.
            map.put("setTeamName", setTeamName);
            // The reply is read as StatusVO; its success flag and message are copied into the
            // returned Status as a one-element message list.
            StatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
            status = new Status();
            status.setSuccess(statusVO.isSuccessful());
            List msgs = new ArrayList();
            msgs.add(statusVO.getMessage());
            status.setMessages(msgs);
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
      }

    /**
     * renameRequirementSet -- Renames Requirement Set
     * @param String workspaceName - (Required)
     * @param String setName - (Required)
     * @param String newSetName - (Required)
     * @param String teamName - (Required)
     * @return Status
     * @throws MasterCraftBSException
     */
    public Status renameRequirementSet(String workspaceName, String setName, String newSetName, String teamName) throws MasterCraftBSException{
        Status status = null; 

        try{
            ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            ConnectionManager.throwErrorIfNull(setName, "Set Name");
            ConnectionManager.throwErrorIfNull(newSetName, "New Set Name");
            ConnectionManager.throwErrorIfNull(teamName,  "Team Name");
            String connectUrl = getRequirementManagerUrl(renameReqSetMethodPath);
            Map map = new HashMap();
            map.put("workspaceName", workspaceName);
            map.put("setName", setName);
            map.put("newSetName", newSetName);
            map.put("teamName", teamName);
            ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
            status = new Status();
            status.setSuccess(statusVO.isSuccessful());
            List msgs = new ArrayList();
            msgs.add(statusVO.getMessage());
            status.setMessages(msgs);
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
      }
    
    /**
     * deleteRequirementSet -- Deletes Requirement Set
     * @param String workspaceName - (Required)
     * @param String setName - (Required)
     * @param String teamName - (Required)
     * @return Status
     * @throws MasterCraftBSException
     */
    public Status deleteRequirementSet(String workspaceName, String setName, String teamName) throws MasterCraftBSException{
        Status status = null; 

        try{
            ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            ConnectionManager.throwErrorIfNull(setName, "Set Name");
            ConnectionManager.throwErrorIfNull(teamName, "Team Name");
            String connectUrl = getRequirementManagerUrl(deleteReqSetMethodPath);
            Map map = new HashMap();
            map.put("workspaceName", workspaceName);
            map.put("setName", setName);
            map.put("teamName", teamName);
            ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
            status = new Status();
            status.setSuccess(statusVO.isSuccessful());
            List msgs = new ArrayList();
            msgs.add(statusVO.getMessage());
            status.setMessages(msgs);
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
      }

    /**
     * addRequirementFolder -- To add requirement folder
     * @param String workspaceName - (Required)
     * @param String folderPath - (Required)
     * @param String folderName - (Required)
     * @param String teamName - (Required)
     * @return Status
     * @throws MasterCraftBSException
     */
    public Status addRequirementFolder(String workspaceName, String folderPath, String folderName, String teamName) throws MasterCraftBSException{
        Status status = null; 

        try{
            ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            ConnectionManager.throwErrorIfNull(folderPath, "Folder Path");
            ConnectionManager.throwErrorIfNull(folderName, "Folder Name");
            ConnectionManager.throwErrorIfNull(teamName, "Team Name");
            String connectUrl = getRequirementManagerUrl(addReqFolderMethodPath);
            Map map = new HashMap();
            map.put("workspaceName", workspaceName);
            map.put("folderPath", folderPath);
            map.put("folderName", folderName);
            map.put("teamName", teamName);
            // This call fetches the raw response text and maps it into ALMStatusVO with Jackson,
            // instead of using requestServiceAndGetStatusVO.
            String output = clientRequestForRestService(connectUrl, map);         
            ObjectMapper mapper = new ObjectMapper();
            ALMStatusVO statusVO = mapper.readValue(output, ALMStatusVO.class);
            status = new Status();
            status.setSuccess(statusVO.getSuccess());
            List msgs = new ArrayList();
            // The message is fixed text, not the server's; only the success flag reflects the
            // server's answer.
            msgs.add("Folder Created successfully.");
            status.setMessages(msgs);
            
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
      }
    
    /**
     * renameRequirementFolder -- To rename requirement folder
     * @param String workspaceName - (Required)
     * @param String folderPath - (Required)
     * @param String folderName - (Required)
     * @param String newFolderName - (Required)
     * @return Status
     * @throws MasterCraftBSException
     */
    public Status renameRequirementFolder(String workspaceName, String folderPath, String folderName, String newFolderName, String teamName) throws MasterCraftBSException{
        Status status = null; 

        try{
            ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            ConnectionManager.throwErrorIfNull(folderPath, "folderPath");
            ConnectionManager.throwErrorIfNull(folderName, "folderName");
            ConnectionManager.throwErrorIfNull(newFolderName, "newFolderName");
            ConnectionManager.throwErrorIfNull(teamName, "teamName");
            Map map = new HashMap();
            map.put("workspaceName", workspaceName);
            map.put("folderPath", folderPath);
            map.put("folderName", folderName);
            map.put("newFolderName", newFolderName);
            map.put("teamName", teamName);
            String connectUrl = getRequirementManagerUrl(renameReqFolderMethodPath);
            ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
            status = new Status();
            // Success comes from getSuccess and the message is fixed text; only the flag reflects
            // the outcome.
            status.setSuccess(statusVO.getSuccess());
            List msgs = new ArrayList();
            msgs.add("Folder Renamed successfully.");
            status.setMessages(msgs);
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
      }
    
    
    /**
     * deleteRequirementFolder -- To delete requirement folder
     * @param String workspaceName - (Required)
     * @param String folderPath - (Required)
     * @param String folderName - (Required)
     * @return Status
     * @throws MasterCraftBSException
     */
    public Status deleteRequirementFolder(String workspaceName, String folderPath, String folderName, String teamName) throws MasterCraftBSException{
        Status status = null; 

        try{
            ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            ConnectionManager.throwErrorIfNull(folderPath, "folderPath");
            ConnectionManager.throwErrorIfNull(folderName, "folderName");
            ConnectionManager.throwErrorIfNull(teamName, "teamName");
            Map map = new HashMap();
            map.put("workspaceName", workspaceName);
            map.put("folderPath", folderPath);
            map.put("folderName", folderName);
            map.put("teamName", teamName);
            String connectUrl = getRequirementManagerUrl(deleteReqFolderMethodPath);
            ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
            status = new Status();
            // Success comes from getSuccess and the message is fixed text; only the flag reflects
            // the outcome.
            status.setSuccess(statusVO.getSuccess());
            List msgs = new ArrayList();
            msgs.add("Folder deleted successfully.");
            status.setMessages(msgs);
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
      }

    /**
     * addRequirementSection -- To add requirement section
     * @param String workspaceName - (Required)
     * @param String folderPath - (Required)
     * @param String sectionName - (Required)
     * @param String description - (Required)
     * @return Status
     * @throws MasterCraftBSException
     */
    public Status addRequirementSection(String workspaceName, String folderPath, String sectionName, String description, String teamName) throws MasterCraftBSException{
        Status status = null; 

        try{
            ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            ConnectionManager.throwErrorIfNull(folderPath, "folderPath");
            ConnectionManager.throwErrorIfNull(sectionName, "sectionName");
            ConnectionManager.throwErrorIfNull(description, "description");
            ConnectionManager.throwErrorIfNull(teamName, "teamName");
            String connectUrl = getRequirementManagerUrl(addReqSectionMethodPath);
            Map map = new HashMap();
            map.put("workspaceName", workspaceName);
            map.put("folderPath", folderPath);
            map.put("sectionName", sectionName);
            map.put("description", description);
            map.put("teamName", teamName);
            // The raw response is parsed into ALMStatusVO with Jackson; the stored message is
            // fixed text and only the flag reflects the outcome.
            String output = clientRequestForRestService(connectUrl, map);         
            ObjectMapper mapper = new ObjectMapper();
            ALMStatusVO statusVO = mapper.readValue(output, ALMStatusVO.class);
            status = new Status();
            status.setSuccess(statusVO.getSuccess());
            List msgs = new ArrayList();
            msgs.add("Folder Created successfully.");
            status.setMessages(msgs);
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
      }
    
    /**
     * updateRequirementSection -- To update requirement section
     * @param String workspaceName - (Required)
     * @param String folderPath - (Required)
     * @param String oldsectionName - (Required)
     * @param String newSectionName - (Optional) required if description not provided. 
     * @param String newDescription - (Optional) required if newSectionName not provided
     * @return Status
     * @throws MasterCraftBSException
     */
    public Status updateRequirementSection(String workspaceName, String folderPath, String oldSectionName, String newSectionName, String newDescription, String teamName) throws MasterCraftBSException{
        Status status = null; 

        try{
            ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            ConnectionManager.throwErrorIfNull(folderPath, "folderPath");
            ConnectionManager.throwErrorIfNull(oldSectionName, "oldSectionName");
            ConnectionManager.throwErrorIfNull(teamName, "teamName");
            // At least one of the new name and the new description must be non-blank;
            // whitespace-only counts as missing. Both are still sent, so the empty one reaches the
            // server as null or blank.
            if((newSectionName == null || newSectionName.trim().isEmpty()) && (newDescription == null || newDescription.trim().isEmpty())){
                throw new IllegalArgumentException("Both 'newSectionName' and 'newDescription' must not be null or empty.");
            }
            Map map = new HashMap();
            map.put("workspaceName", workspaceName);
            map.put("folderPath", folderPath);
            map.put("oldSectionName", oldSectionName);
            map.put("newSectionName", newSectionName);
            map.put("newDescription", newDescription);
            map.put("teamName", teamName);
            String connectUrl = getRequirementManagerUrl(updateReqSectionMethodPath);
            ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
            status = new Status();
            // Only the success flag comes from the server; the message added below is fixed text.
            status.setSuccess(statusVO.getSuccess());
            List msgs = new ArrayList();
            msgs.add("Folder Renamed successfully.");
            status.setMessages(msgs);
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
      }
    
    
    /**
     * deleteRequirementSection -- To delete requirement section
     * @param String workspaceName - (Required)
     * @param String folderPath - (Required)
     * @param String sectionName - (Required)
     * @param String teamName - (Required)
     * @return Status
     * @throws MasterCraftBSException
     */
    public Status deleteRequirementSection(String workspaceName, String folderPath, String sectionName, String teamName) throws MasterCraftBSException{
        Status status = null; 

        try{
            ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            ConnectionManager.throwErrorIfNull(folderPath, "folderPath");
            ConnectionManager.throwErrorIfNull(sectionName, "sectionName");
            ConnectionManager.throwErrorIfNull(teamName, "teamName");
            Map map = new HashMap();
            map.put("workspaceName", workspaceName);
            map.put("folderPath", folderPath);
            map.put("sectionName", sectionName);
            map.put("teamName", teamName);
            String connectUrl = getRequirementManagerUrl(deleteReqSectionMethodPath);
            ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
            status = new Status();
            // Only the success flag comes from the server; the message added below is fixed text.
            status.setSuccess(statusVO.getSuccess());
            List msgs = new ArrayList();
            msgs.add("Folder deleted successfully.");
            status.setMessages(msgs);
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
      }

    /**
     * getRevisionHistory -- Returns revision details of a requirement identifiable by reqId
     * @param String workspaceName - (Required)
     * @param String reqId - (Required)
     * @param String teamName - (Required)
     * @param boolean showAllReqFlag - (Optional).
     * @return List<RequirementVersion>
     * @throws MasterCraftBSException
     */
    public List<RequirementVersion> getRevisionHistory(String workspaceName, String reqId, String teamName, boolean showAllReqFlag) throws MasterCraftBSException{
        List<RequirementVersion> revisionHistory = new ArrayList<RequirementVersion>();
        try{
            // The empty list above is replaced by whatever the base overload returns, null
            // included.
            revisionHistory = getRevisionHistory(workspaceName, reqId, teamName, showAllReqFlag, false);
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return revisionHistory;
    }

    /**
     * getAllRequirements -- Return all requirements from a given folder path
     * @param String workspaceName - (Required)
     * @param String folderPath - (Required)
     * @param int startIndex - (Required)
     * @param int pageSize - (Required)
     * @param String teamName - (Required)
     * @param boolean showAllReqFlag - (Optional)
     * @return List<Requirement>
     * @throws MasterCraftBSException
     */
    public List<Requirement> getAllRequirements(String workspaceName, String folderPath, int startIndex, int pageSize, String teamName, boolean showAllReqFlag) throws MasterCraftBSException{
        List<Requirement> requirementList = new ArrayList<Requirement>();
        try{
            ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            ConnectionManager.throwErrorIfNull(folderPath, "FolderPath");
            // Start index and page size are validated before any request is made, so an invalid
            // pair fails here rather than at the server.
            ConnectionManager.validateStartIndexAndPageSize(startIndex, pageSize);
            ConnectionManager.throwErrorIfNull(teamName, "Team Name");
            Map map = new HashMap();
            map.put("workspaceName", workspaceName);
            map.put("folderPath", folderPath);
            // The int values are autoboxed into the request map.
            map.put("startIndex", startIndex);
            map.put("pageSize", pageSize);
            map.put("teamName", teamName);
            // The flag is forwarded unchanged to the server.
            map.put("showAllReqFlag", showAllReqFlag);
            String connectUrl = getRequirementManagerUrl(getAllRequirementsMethodPath);
            List reqList = requestServiceAndGetList(connectUrl, map);
            ObjectMapper mapper = new ObjectMapper();
            // A null or empty server list leaves requirementList as the empty list created above,
            // never null.
            if(reqList != null && !reqList.isEmpty()){
                Iterator itr = reqList.iterator();
                RequirementVO requirementVO = null;
                Requirement requirement = null;
                while(itr.hasNext()){
                    requirementVO = mapper.convertValue(itr.next(), RequirementVO.class);
                    requirement = new Requirement();
                    requirement.setReqId(requirementVO.getReqId());
                    requirement.setRevisionNo(requirementVO.getVersionNo());
                    // A null lockedByMe is read as false, so the unboxing never meets a null.
                    requirement.setCheckedOutByMe(requirementVO.getLockedByMe() != null ? requirementVO.getLockedByMe().booleanValue(): false);
                    requirement.setBaselined(requirementVO.isBaselineState());
                    requirement.setDraft(requirementVO.isDraftedByMe());
                    // Checked-out-by-other is set only when the lock user id or the lock user name
                    // is non-blank; whitespace-only values count as absent and leave both
                    // checkedOutBy and the flag at their defaults.
                    if((requirementVO.getLockedByUserId() != null && !requirementVO.getLockedByUserId().trim().isEmpty()) || (requirementVO.getLockedByUserName() != null && !requirementVO.getLockedByUserName().trim().isEmpty())){
                        User checkedOutBy = new User();
                        checkedOutBy.setUserId(requirementVO.getLockedByUserId());
                        checkedOutBy.setUserName(requirementVO.getLockedByUserName());
                        requirement.setCheckedOutBy(checkedOutBy);
                        requirement.setCheckedOutByOther(true);
                    }
                    Map<String, Field> fieldsMap = new HashMap<String, Field>();
                    fieldsMap.put("name", new Field(requirementVO.getName()));
                    // getStatus, getReqPriority and getReqType are dereferenced without a null
                    // check, so a missing value raises an exception that the catch below turns
                    // into MasterCraftBSException, and the whole page is lost, not just this item.
                    fieldsMap.put("status", new Field(requirementVO.getStatus().getDomainValue()));
                    fieldsMap.put("priority", new Field(requirementVO.getReqPriority().getDomainValue()));
                    fieldsMap.put("type", new Field(requirementVO.getReqType().getDomainValue()));
                    fieldsMap.put("description", new Field(requirementVO.getDescription()));
                    // Custom fields are added after the five standard keys, so a custom field
                    // whose key is "name", "status", "priority", "type" or "description" replaces
                    // the standard entry in fieldsMap.
                    Map reqFields = requirementVO.getCustomFieldDataVOMap();
                    if(reqFields != null){
                        Set keysSet = reqFields.keySet();
                        Iterator iterator = keysSet.iterator();
                        String key = null;
                        while(iterator.hasNext()){
                            key = iterator.next().toString(); 
                            // Keys are converted with toString and values are stored as text; a
                            // null custom value becomes a Field holding null rather than being
                            // skipped.
                            fieldsMap.put(key, new Field(reqFields.get(key) != null ? reqFields.get(key).toString() : null));
                        }
                    }
                    requirement.setFieldValues(fieldsMap);
                    requirementList.add(requirement);
                }
            }
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return requirementList;
    }

      /**
     * addAttachments -- Add attachments with given search path to a requirement identifiable by reqId.
     * @param String workspaceName - (Required)
     * @param String reqId - (Required)
     * @param HashMap<String, String> attachmentMap - (Optional)
     * @param String teamName - (Required)
     * @return Status
     * @throws MasterCraftBSException
     */
    public Status addAttachments(String workspaceName, String reqId, HashMap<String, String> attachmentMap, String teamName) throws MasterCraftBSException{
        Status status = null;
        try{
            // attachmentMap is optional and passed on unchanged, null included.
            status = addAttachments(workspaceName, reqId, attachmentMap, teamName, false);
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
    }
    
    /**
     * addScreenshots -- Add screenshots with given search path to a requirement identifiable by reqId.
     * @param String workspaceName - (Required)
     * @param String reqId - (Required)
     * @param HashMap<String, String> screenshotMap - (Optional)
     * @param String teamName - (Required)
     * @return Status
     * @throws MasterCraftBSException
     */
    public Status addScreenshots(String workspaceName, String reqId, HashMap<String, String> screenshotMap, String teamName) throws MasterCraftBSException{
        Status status = null;
        try{
            // screenshotMap is optional and passed on unchanged, null included.
            status = addScreenshots(workspaceName, reqId, screenshotMap, teamName, false);
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
    }

    /**
     * getAttachmentDetails -- Returns the attachment details of a requirement.
     * @param String workspaceName - (Required)
     * @param String reqId - (Required)
     * @param String teamName - (Required)
     * @param boolean showAllReqFlag - (Optional).
     * @return List<Attachment>
     * @throws MasterCraftBSException
     */
    public List<Attachment> getAttachmentDetails(String workspaceName, String reqId, String teamName, boolean showAllReqFlag) throws MasterCraftBSException{
        List<Attachment> attachments = new ArrayList<Attachment>();
        try{
            // The empty list above is replaced by whatever the base overload returns.
            attachments = getAttachmentDetails(workspaceName, reqId, teamName, showAllReqFlag, false);
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return attachments;
    }
    
    /**
     * getScreenShotDetails -- Returns the screenshot details of a requirement.
     * @param String workspaceName - (Required)
     * @param String reqId - (Required)
     * @param String teamName - (Required)
     * @param boolean showAllReqFlag - (Optional).
     * @return List<Attachment>
     * @throws MasterCraftBSException
     */
    public List<Attachment> getScreenShotDetails(String workspaceName, String reqId, String teamName, boolean showAllReqFlag) throws MasterCraftBSException{
        List<Attachment> attachments = new ArrayList<Attachment>();
        try{
            // The empty list above is replaced by whatever the base overload returns.
            attachments = getScreenShotDetails(workspaceName, reqId, teamName, showAllReqFlag, false);
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return attachments;
    }

    /**
     * addTextItem -- Adds TextItem to a specific requirement
     * @param String workspaceName - (Required)
     * @param String reqId - (Required)
     * @param String textItemPath - (Optional)
     * @param String textItemName - (Required)
     * @param String description - (Required)
     * @param String teamName - (Required)
     * @return Status
     * @throws MasterCraftBSException
     */
    public Status addTextItem(String workspaceName, String reqId, String textItemPath, String textItemName, String description, String teamName) throws MasterCraftBSException{
        Status status = null; 

        try{
            ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            ConnectionManager.throwErrorIfNull(reqId, "Req Id");
            ConnectionManager.throwErrorIfNull(textItemName, "TextItem Name");
            ConnectionManager.throwErrorIfNull(teamName, "Team Name");
            Map map = new HashMap();
            map.put("workspaceName", workspaceName);
            map.put("reqId", reqId);
            // textItemPath is optional and is sent even when null, and description is not checked
            // before sending.
            map.put("textItemPath", textItemPath);
            map.put("textItemName", textItemName);
            map.put("description", description);
            map.put("teamName", teamName);
            String connectUrl = getRequirementManagerUrl(addTextItemMethodPath);
            ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
            status = new Status();
            // The entity id returned by the server is kept on the Status so the caller can refer
            // to the new text item; no messages are set.
            status.setId(statusVO.getEntityId());
            status.setSuccess(statusVO.isSuccessful());
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
      }
    
    /**
     * updateTextItem -- To update a text item.
     * @param String workspaceName - (Required)
     * @param String reqId - (Required)
     * @param String textItemPath - (Optional)
     * @param String textItemOldName - (Required)
     * @param String newTextItemName - (Optional) (if description not provided that is required)
     * @param String newDescription - (Optional) (if newTextItemName not provided that is required)
     * @param String teamName - (Required)
     * @return Status
     * @throws MasterCraftBSException
     */
    public Status updateTextItem(String workspaceName, String reqId, String textItemPath, String textItemOldName, String newTextItemName, String newDescription, String teamName) throws MasterCraftBSException{
        Status status = null; 
            try{
                ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, workspaceName);
                ConnectionManager.throwErrorIfNull(reqId, "Req Id");
                ConnectionManager.throwErrorIfNull(textItemOldName, "textItemOldName");
                ConnectionManager.throwErrorIfNull(teamName, "Team Name");
                // At least one of the new name and the new description must be non-blank;
                // whitespace-only counts as missing, and both values are still sent as given.
                if((newTextItemName == null || newTextItemName.trim().isEmpty()) && (newDescription == null || newDescription.trim().isEmpty())){
                    throw new IllegalArgumentException("Both 'newTextItemName' and 'newDescription' must not be null or empty");
                }
                Map map = new HashMap();
                map.put("workspaceName", workspaceName);
                map.put("reqId", reqId);
                map.put("textItemPath", textItemPath);
                map.put("textItemOldName", textItemOldName);
                map.put("newTextItemName", newTextItemName);
                map.put("newDescription", newDescription);
                map.put("teamName", teamName);
                String connectUrl = getRequirementManagerUrl(updateTextItemMethodPath);
                ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
                status = new Status();
                // Only the success flag is copied; the returned Status carries no messages.
                status.setSuccess(statusVO.isSuccessful());
                }catch(Exception e){
                    throw new MasterCraftBSException(e.getMessage());
               }
            return status;
      }
    
    /**
     * deleteTextItem -- To delete a text item.
     * @param String workspaceName - (Required)
     * @param String reqId - (Required)
     * @param String textItemPath - (Optional)
     * @param String textItemName - (Required)
     * @param String teamName - (Required)
     * @return Status
     * @throws MasterCraftBSException
     */
    public Status deleteTextItem(String workspaceName, String reqId, String textItemPath, String textItemName, String teamName) throws MasterCraftBSException{
        Status status = null; 
        try{
            ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            ConnectionManager.throwErrorIfNull(reqId, "Req Id");
            ConnectionManager.throwErrorIfNull(textItemName, "textItemName");
            ConnectionManager.throwErrorIfNull(teamName, "Team Name");
            Map map = new HashMap();
            map.put("workspaceName", workspaceName);
            map.put("reqId", reqId);
            // textItemPath is optional and is sent even when null.
            map.put("textItemPath", textItemPath);
            map.put("textItemName", textItemName);
            map.put("teamName", teamName);
            String connectUrl = getRequirementManagerUrl(deleteTextItemMethodPath);
            ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
            status = new Status();
            // Only the success flag is copied; the returned Status carries no messages.
            status.setSuccess(statusVO.isSuccessful());
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
      }

      /**
     * getLinkedDefects -- Return all linked defects associated with a requirement.
     * @param String workspaceName - (Required)
     * @param String reqId - (Required)
     * @param int startIndex - (Required)
     * @param int pageSize - (Required)
     * @param String teamName - (Required)
     * @return List<Defect>
     * @throws MasterCraftBSException
     */
    public List<Defect> getLinkedDefects(String workspaceName, String reqId, int startIndex, int pageSize, String teamName) throws MasterCraftBSException{
        List<Defect> defectList = new ArrayList<Defect>();
        try{
            // The false flag precedes the paging arguments in this overload's parameter order.
            defectList = getLinkedDefects(workspaceName, reqId, false, startIndex, pageSize, teamName);
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return defectList;
    }

    /**
     * linkDefects -- Link defects to a requirement
     * @param String workspaceName - (Required)
     * @param String reqId - (Required)
     * @param String[] defectIds - (Required)
     * @param String teamName - (Required)
     * @return Status
     * @throws MasterCraftBSException
     */
    public Status linkDefects(String workspaceName, String reqId, String[] defectIds, String teamName) throws MasterCraftBSException{
        Status status = null;
        try{
            // defectIds is passed on unchanged; any check on it is left to the base overload.
            status = linkDefects(workspaceName, reqId, defectIds, teamName, false);
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
    }

    /**
     * deleteLinkedDefects -- Unlink/delete defects from a requirement
     * @param String workspaceName - (Required)
     * @param String reqId - (Required)
     * @param String[] defectIds - (Required)
     * @param String teamName - (Required)
     * @return Status
     * @throws MasterCraftBSException
     */
    public Status deleteLinkedDefects(String workspaceName, String reqId, String[] defectIds, String teamName) throws MasterCraftBSException{
        Status status = null;
        try{
            // defectIds is passed on unchanged; any check on it is left to the base overload.
            status = deleteLinkedDefects(workspaceName, reqId, defectIds, teamName, false);
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
    }
    
    /**
     * addTestCoverage -- Adds test coverage for a requirement.
     * @param String workspaceName (Required)
     * @param String reqId (Required)
     * @param String[] testIds (Required)
     * @param String teamName (Required)
     * @returns Status
     * @throws MasterCraftBSException
     */
    public Status addTestCoverage(String workspaceName, String reqId, String[] testIds, String teamName) throws MasterCraftBSException{
        Status status = null;
        try{
            // Arguments are trimmed before delegation, so a null workspaceName or reqId fails with
            // a null dereference that the catch rewraps; the last argument false selects adding
            // coverage.
            status = addOrDeleteTestCoverage(workspaceName.trim(), reqId.trim(), testIds, teamName, false, false);
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
    }
    
    /**
     * deleteTestCoverage -- Deleted coverage of a test for a requirement.
     * @param String workspaceName (Required)
     * @param String reqId (Required)
     * @param String[] testIds (Required)
     * @param String teamName (Required)
     * @returns Status
     * @throws MasterCraftBSException
     */
    public Status deleteTestCoverage(String workspaceName, String reqId, String[] testIds, String teamName) throws MasterCraftBSException{
        Status status = null;
        try{
            // Same as addTestCoverage except the last argument true, which selects deleting
            // coverage.
            status = addOrDeleteTestCoverage(workspaceName.trim(), reqId.trim(), testIds, teamName, false, true);
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
    }

    /**
     * getTestCoverage -- Return all coverage details associated with the requirement.
     * @param String workspaceName - (Required)
     * @param String reqId (Required)
     * @param String teamName (Required)
     * @param boolean showAllReqFlag   - (Optional)
     * @return ArrayList<Test>
     * @throws MasterCraftBSException
     */
    public ArrayList<Test> getTestCoverage(String workspaceName, String reqId, String teamName, boolean showAllReqFlag) throws MasterCraftBSException{
        ArrayList<Test> tests = null;
        try{
            // Trims workspaceName and reqId before delegation; a null in either ends in the catch
            // below.
            tests = getTestCoverage(workspaceName.trim(), reqId.trim(), teamName, showAllReqFlag, false);
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return tests;
    }
    
    /**
     * getSetsOrFolders -- used by getSets and getFolders.
     * @param String workspaceName (Required)
     * @param String folderPath (Optional). Provide null if want to return only sets
     * @param String teamName   (Required)
     * @param boolean showAllReqFlag
     * @return ArrayList<RequirementFolder> objects
     * @throws MasterCraftBSException
     */
    @SuppressWarnings("unchecked")
    private ArrayList<RequirementFolder> getSetsOrFolders(String workspaceName, String folderPath, String teamName, boolean showAllReqFlag) throws MasterCraftBSException{
        ArrayList<RequirementFolder> requirementFolders = null;
        try{
            ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            ObjectMapper mapper = new ObjectMapper();
            String connectUrl = getRequirementManagerUrl("getSetsOrFolders");
            Map map = new HashMap();
            // Both names are trimmed before sending, and teamName is trimmed without a prior null
            // check in this method.
            map.put("workspaceName", workspaceName.trim());
            // A null folderPath is how getSets asks for sets only; getFolders always passes a
            // trimmed non-null path.
            map.put("folderPath", folderPath);
            map.put("teamName", teamName.trim());
            map.put("showAllReqFlag", showAllReqFlag);
            ArrayList output = requestServiceAndGetList(connectUrl, map);
            ArrayList<ReqFolderVO> reqFolderVOs = new ArrayList<ReqFolderVO> ();
            ReqFolderVO reqFolderVO = null;
            // output is iterated without a null check; a null list ends in an exception wrapped by
            // the catch below.
            Iterator itr = output.iterator();
            while(itr.hasNext()){
                reqFolderVO = mapper.convertValue(itr.next(), ReqFolderVO.class);
                reqFolderVOs.add(reqFolderVO);
            }
            
            // When the server returns no entries, requirementFolders stays null, so getSets and
            // getFolders return null rather than an empty list.
            if(reqFolderVOs != null && !reqFolderVOs.isEmpty()){
                RequirementFolder requirementFolder = null;
                reqFolderVO = null;
                requirementFolders = new ArrayList<RequirementFolder>();
                int size = reqFolderVOs.size();
                for(int i=0; i<size; i++){
                    reqFolderVO = reqFolderVOs.get(i);
                    requirementFolder = new RequirementFolder();
                    requirementFolder.setName(reqFolderVO.getName());
                    requirementFolder.setDesciption(reqFolderVO.getDescription());
                    // getRequirementType is dereferenced for every entry, so each folder or set
                    // must carry a requirement type.
                    requirementFolder.setReqTypeDisplayName(reqFolderVO.getRequirementType().getDisplayName());
                    // Only the folder type "REQ-FOLDER-TYPE-SECTION", matched case-insensitively,
                    // marks a section; every other value leaves the default.
                    if("REQ-FOLDER-TYPE-SECTION".equalsIgnoreCase(reqFolderVO.getFolderType())){
                        requirementFolder.setSection(true);
                    }
                    requirementFolders.add(requirementFolder);
                }
            }
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return requirementFolders;
    }
    
    /**
     * getSets -- returns collection of {@link RequirementFolder} containing names of requirement sets
     * @param String workspaceName (Required)
     * @param String teamName      (Required)
     * @return ArrayList<RequirementFolder> objects
     * @throws MasterCraftBSException
     */
    public ArrayList<RequirementFolder> getSets(String workspaceName, String teamName) throws MasterCraftBSException{
        ArrayList<RequirementFolder> requirementFolders = null;
        try{
            // A null folderPath selects requirement sets rather than the folders under a path.
            requirementFolders =  getSetsOrFolders(workspaceName, null, teamName, false);
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return requirementFolders;
    }
    
    /**
     * getFolders -- returns collection of {@link RequirementFolder} containing names of requirement folders
     * @param String workspaceName (Required)
     * @param String folderPath (Required)
     * @param String teamName   (Required)
     * @return ArrayList<RequirementFolder> objects
     * @throws MasterCraftBSException
     */
    public ArrayList<RequirementFolder> getFolders(String workspaceName, String folderPath, String teamName) throws MasterCraftBSException{
        ArrayList<RequirementFolder> requirementFolders = null;
        try{
            // The path is checked before trim so a null gives the named error rather than a bare
            // null dereference.
            ConnectionManager.throwErrorIfNull(folderPath, "Folder Path");
            requirementFolders =  getSetsOrFolders(workspaceName, folderPath.trim(), teamName, false);
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return requirementFolders;
    }
    
    /**
     * getRequirements -- returns collection of {@link Requirement} for a given path.
     * @param String workspaceName (Required)
     * @param String folderPath    (Required)
     * @param String teamName      (Required)
     * @param boolean showAllReqs   (Required)
     * @return ArrayList<Requirement>
     * @throws MasterCraftBSException
     */
    @SuppressWarnings("unchecked")
    public ArrayList<Requirement> getRequirements(String workspaceName, String folderPath, String teamName, boolean showAllReqs) throws MasterCraftBSException{
        ArrayList<Requirement> requirementList = null;
        try{
            ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            ConnectionManager.throwErrorIfNull(folderPath, "Folder Path");
            ConnectionManager.throwErrorIfNull(teamName, "Team Name");
            ObjectMapper mapper = null;
            String connectUrl = getRequirementManagerUrl("getRequirements");
            Map map = new HashMap();
            map.put("workspaceName", workspaceName.trim());
            // workspaceName and folderPath are trimmed before sending, but teamName is sent as
            // given.
            map.put("folderPath", folderPath.trim());
            map.put("teamName", teamName);
            map.put("showAllReqs", showAllReqs);
            
            String result = clientRequestForRestService(connectUrl, map);
            mapper = new ObjectMapper();
            // The raw response is parsed here with Jackson into RequirementListVO instead of going
            // through requestServiceAndGetList.
            RequirementListVO requirementListVO = mapper.readValue(result, RequirementListVO.class);
            if(requirementListVO != null){
                ArrayList requirementVOs = (ArrayList) requirementListVO.getRequirementVOs();
                // A null list wrapper or an empty list leaves requirementList null; unlike
                // getAllRequirements, callers must expect null.
                if(requirementVOs != null && !requirementVOs.isEmpty()){
                    requirementList = new ArrayList<Requirement>();
                    RequirementVO requirementVO = null;
                    Requirement requirement = null;
                    Iterator<RequirementVO> itr = requirementVOs.iterator();
                    while(itr.hasNext()){
                        // Elements are passed through convertValue so each one becomes a
                        // RequirementVO whatever form the JSON mapper produced.
                        requirementVO = mapper.convertValue(itr.next(), RequirementVO.class);
                        requirement = new Requirement();
                        requirement.setReqId(requirementVO.getReqId());
                        requirement.setRevisionNo(requirementVO.getVersionNo());
                        requirement.setCheckedOutByMe(requirementVO.getLockedByMe() != null ? requirementVO.getLockedByMe().booleanValue(): false);
                        // A requirement counts as a draft exactly when its version number is null
                        // or blank, so "1.2" gives draft false while null, "" or "  " give true;
                        // this differs from getAllRequirements, which takes the flag from
                        // isDraftedByMe.
                        requirement.setDraft(requirementVO.getVersionNo() == null || requirementVO.getVersionNo().trim().isEmpty());
                        // Check-in comments are copied only for a requirement that has a version
                        // number and is not checked out by the current user; drafts and own
                        // check-outs keep whatever default Requirement holds.
                        if(!requirement.isDraft() && !requirement.isCheckedOutByMe()){
                            requirement.setComments(requirementVO.getCheckInComments());
                        }
                        // A null lockedByOther becomes false here, whereas getAllRequirements
                        // derives the same flag from the presence of a locking user id or name.
                        requirement.setCheckedOutByOther(requirementVO.getLockedByOther() != null ? requirementVO.getLockedByOther().booleanValue(): false);
                        Map<String, Field> fieldsMap = new HashMap<String, Field>();
                        fieldsMap.put("name", new Field(requirementVO.getName()));
                        // The requirement type is converted with the same mapper before its
                        // display name is read.
                        RequirementTypeVO reqTypeVO = mapper.convertValue(requirementVO.getRequirementType(), RequirementTypeVO.class);
                        fieldsMap.put("type", new Field(reqTypeVO.getDisplayName()));
                        requirement.setFieldValues(fieldsMap);
                        requirementList.add(requirement);
                    }
                }
            }
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return requirementList;
    }

    /**
     * getAllTextItems -- Returns the whole hierarchy tree of all textItems and sub-textItems in textItem class document for a specific requirement
     * @param String workspaceName - (Required)
     * @param String reqId - (Required)
     * @param String teamName - (Required)
     * @param boolean showAllReqFlag - (Required)
     * @return List<TextItem>
     * @throws MasterCraftBSException
     */
    public List<TextItem> getAllTextItems(String workspaceName, String reqId, String teamName, boolean showAllReqFlag) throws MasterCraftBSException{
        List<TextItem> textItemList = new ArrayList<TextItem>();
        
        try{
            ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            ConnectionManager.throwErrorIfNull(reqId, "Req Id");
            ConnectionManager.throwErrorIfNull(teamName, "Team Name");
            Map map = new HashMap();
            map.put("workspaceName", workspaceName);
            map.put("reqId", reqId);
            map.put("teamName", teamName);
            map.put("showAllReqFlag", showAllReqFlag);
            String connectUrl = getRequirementManagerUrl(getAllTextItemMethodPath);
            List txtItmDocList = requestServiceAndGetList(connectUrl, map);
            ObjectMapper mapper = new ObjectMapper();
            // A null list yields an empty result; an empty list skips the loop and gives the same.
            if(txtItmDocList!=null){
                Iterator itr = txtItmDocList.iterator();
                TextItem textItem = null;
                while(itr.hasNext()){
                    textItem = new TextItem();
                    // Each element is converted into TextItemVO, and only name, description,
                    // mandatory flag, hierarchy number and parent path are copied.
                    TextItemVO textItemVO = mapper.convertValue(itr.next(), TextItemVO.class);
                    textItem.setName(textItemVO.getName());
                    textItem.setDescription(textItemVO.getDescription());
                    textItem.setIsMandatory(textItemVO.getIsMandatory());
                    textItem.setHierarchyNo(textItemVO.getHierarchyNo());
                    textItem.setParentTextItemPath(textItemVO.getParentTextItemPath());
                    textItemList.add(textItem);
                }
            }
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return textItemList;
    }
    
    /**
     * getTextItemsUnderRequirement -- Returns the collection of {@link TextItem}s of immediate level for a requirement.
     * To get the full hierarchy text items, Use getAllTextItems
     * @param String workspaceName - (Required)
     * @param String reqId - (Required)
     * @param String teamName - (Required)
     * @param boolean showAllReqs - (Required)
     * @return List<TextItem>.
     * @throws MasterCraftBSException
     */
    public List<TextItem> getTextItemsUnderRequirement(String workspaceName, String reqId, String teamName, boolean showAllReqs) throws MasterCraftBSException {
    	List<TextItem> textItems = new ArrayList<TextItem>();
    	try{
    		// A null textItemPath asks for the text items directly under the requirement.
    		textItems = getTextItemsUnderRequirementOrTextItem(workspaceName, reqId, null, teamName, showAllReqs);
    	}catch(Exception e){
    	    throw new MasterCraftBSException(e.getMessage());
    	}
        return textItems;
    }
    
    /**
     * getTextItemsUnderTextItem - Returns the collection of {@link TextItem}s from the node path specified
     * @param String workspaceName - (Required)
     * @param String reqId - (Required)
     * @param String textItemPath - (Required)
     * @param String teamName - (Required)
     * @param boolean showAllReqs - (Required)
     * @return List<TextItem>.
     * @throws MasterCraftBSException
     */
    public List<TextItem> getTextItemsUnderTextItem(String workspaceName, String reqId, String textItemPath, String teamName, boolean showAllReqs)  throws MasterCraftBSException {
        List<TextItem> textItems = new ArrayList<TextItem>();
    	try{
    		// The same service call as getTextItemsUnderRequirement, narrowed to the given path.
    		textItems = getTextItemsUnderRequirementOrTextItem(workspaceName, reqId, textItemPath, teamName, showAllReqs);
    	}catch(Exception e){
    	    throw new MasterCraftBSException(e.getMessage());
    	}
        return textItems;
    }
    
    /**
     * getTextItemsUnderRequirementOrTextItem -- Can returns the collection of <b>TextItem</b>s of immediate level for a requirement or a TextItemPath.
     * To get the full hierarchy text items, Use getAllTextItems
     * @param String workspaceName (Required)
     * @param String ReqId (Required)
     * @param String TextItemPath (Optional)
     * @param String teamName (Required)
     * @return List<TextItem>
     */
    @SuppressWarnings("unchecked")
    protected List<TextItem> getTextItemsUnderRequirementOrTextItem(String workspaceName, String reqId, String textItemPath, String teamName, Boolean showAllReqs) throws MasterCraftBSException{
            List<TextItem> textItemList = new ArrayList<TextItem>();
            try{
                ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, workspaceName);
                ConnectionManager.throwErrorIfNull(reqId, "Req Id");
                ConnectionManager.throwErrorIfNull(teamName, "Team Name");
                Map map = new HashMap();
                map.put("workspaceName", workspaceName);
                map.put("reqId", reqId);
                // A null textItemPath is sent as is and stands for the requirement level.
                map.put("textItemPath", textItemPath);
                map.put("teamName", teamName);
                // showAllReqs is a Boolean here, so it may be sent as null when a caller passes
                // null.
                map.put("showAllReqs", showAllReqs);
                String connectUrl = getRequirementManagerUrl(getTextItemsUnderRequirementOrTextItemMethodPath);
                List textItemsList = requestServiceAndGetList(connectUrl, map);
                ObjectMapper mapper = new ObjectMapper();
                // A null or empty list leaves textItemList empty, never null.
                if(textItemsList != null && textItemsList.size() != 0){
                    Iterator itr = textItemsList.iterator();
                    TextItem textItem = null;
                    while(itr.hasNext()){
                        textItem = new TextItem();
                        TextItemVO textItemVO = mapper.convertValue(itr.next(), TextItemVO.class);
                        textItem.setName(textItemVO.getName());
                        textItem.setDescription(textItemVO.getDescription());
                        textItem.setIsMandatory(textItemVO.getIsMandatory());
                        textItem.setHierarchyNo(textItemVO.getHierarchyNo());
                        textItem.setParentTextItemPath(textItemVO.getParentTextItemPath());
                        textItemList.add(textItem);
                    }
                }
            }catch(Exception e){
                throw new MasterCraftBSException(e.getMessage());
            }            
            return textItemList;
        }

    /**
     * getRequirementTraceability - Returns the list of {@link Requirement} of upstream or downstream details
     * @param String workspaceName (Required)
     * @param String reqId (Required)
     * @param boolean isDerived (Required)
     * @param String teamName (Required)
     * @param boolean showAllReqs - (Required)
     * @return ArrayList<Requirement>
     * @throws MasterCraftBSException
     */
    @SuppressWarnings("unchecked")
    public ArrayList<Requirement> getRequirementTraceability(String workspaceName, String reqId, boolean isDerived, String teamName, boolean showAllReqs) throws MasterCraftBSException {
        List<Requirement> traceList = new ArrayList<Requirement>();
        try{
            ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            // teamName is not checked here and may be sent as null.
            ConnectionManager.throwErrorIfNull(reqId, "Requirement Id");
            Map map = new HashMap();
            map.put("workspaceName", workspaceName);
            map.put("reqId", reqId);
            // Flags are boxed as Boolean because the request map holds objects.
            map.put("isDerived", new Boolean(isDerived));
            map.put("teamName", teamName);
            map.put("showAllReqs", new Boolean(showAllReqs));
            String connectUrl = getRequirementManagerUrl(getRequirementTraceabilityMethodPath);
            Collection results = requestServiceAndGetList(connectUrl, map);
            ObjectMapper mapper = new ObjectMapper();
            // A null result leaves traceList empty, so the caller gets an empty list rather than
            // null.
            if(results != null){
                Iterator itr = results.iterator();
                Requirement trace = null;
                while(itr.hasNext()){
                    trace = new Requirement();
                    RequirementVO requirementVO = mapper.convertValue(itr.next(), RequirementVO.class);
                    trace.setReqId(requirementVO.getReqId());
                    Map<String, Field> fieldsMap = new HashMap<String, Field>();
                    fieldsMap.put("name", new Field(requirementVO.getName()));
                    fieldsMap.put("status", new Field(requirementVO.getStatus().getDomainValue()));
                    fieldsMap.put("priority", new Field(requirementVO.getReqPriority().getDomainValue()));
                    // The type comes from getrType here, not from getReqType as in
                    // getAllRequirements.
                    fieldsMap.put("type", new Field(requirementVO.getrType()));
                    trace.setFieldValues(fieldsMap);
                    User linkedBy = new User();
                    String upstreamText = requirementVO.getUpstreamText();
                    String downstreamText = requirementVO.getDownstreamText();
                    // getCreatedBy is dereferenced without a null check; a trace row without a
                    // creator aborts the whole result through the catch below.
                    linkedBy.setUserId(requirementVO.getCreatedBy().getUserId());
                    linkedBy.setUserName(requirementVO.getCreatedBy().getName());
                    trace.setLinkedBy(linkedBy);
                    trace.setLinkedOn(requirementVO.getCreatedOnFormattedStr());
                    trace.setUpstreamText(upstreamText);
                    trace.setDownstreamText(downstreamText);
                    trace.setTeamName(requirementVO.getTeamName());
                    traceList.add(trace);
                }
            }
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        // The cast holds because traceList is always created as an ArrayList above.
        return (ArrayList) traceList;
    }

    /**
     * addRequirementTraceability -- to add upstream or downstream details
     * @param String workspaceName (Required)
     * @param String reqId (Required)
     * @param ArrayList<TraceVO> traceVO (Required)
     * @param String teamName (Required)
     * @param boolean isUpStream (Required) - Upstream- true  Downstream- false
     * @return Status.
     * @throws MasterCraftBSException
     */
    public Status addRequirementTraceability(String workspaceName, String reqId, ArrayList<TraceVO> traceVO, String teamName, boolean isUpStream) throws MasterCraftBSException {
        Status status = null;
        try{
            ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            ConnectionManager.throwErrorIfNull(reqId, "Req Id");
            ConnectionManager.throwErrorIfNull(traceVO, "traceVO");
            ConnectionManager.throwErrorIfNull(teamName, "Team Name");
            // This placeholder is overwritten on the first iteration; only the loop's values reach
            // reqRel.
            TraceVO trace = new TraceVO();
            List<RequirementVO> reqRel = new ArrayList<RequirementVO>();

            ArrayList<String> reqIdList = new ArrayList<String>();
            // An empty traceVO list skips the loop and an empty reqRel list is still sent to the
            // server.
            if(traceVO!=null && traceVO.size()>0){
                RequirementVO requirement;
                // Any invalid entry throws before the request is built, so either every relation
                // is sent or none is.
                for(Iterator iter = traceVO.iterator(); iter.hasNext();){
                    trace = (TraceVO)iter.next();
                    requirement = new RequirementVO();
                    // The emptiness test compares against "" without trimming, so an id of only
                    // spaces passes this check and then trims to "" for the duplicate test.
                    if(trace.getTrace() == null || trace.getTrace().equals("")){
                        throw new Exception("req Ids Cannot be null");
                    }
                    if(trace.getRelationshipType() == null || trace.getRelationshipType().equals("")){
                        throw new Exception("relationShip cannot be null");
                    }
                    // Duplicates are detected on trimmed ids, so " R1" and "R1" are rejected as
                    // the same id, yet the untrimmed value is what goes into setReqId below.
                    if(reqIdList.contains(trace.getTrace().trim())){
                        throw new Exception("duplicate Req Id '" + trace.getTrace().trim() + "' found.");
                    }
                    reqIdList.add(trace.getTrace().trim());
                    // Each RequirementVO carries only the related id and the relationship display
                    // name; the source reqId travels separately in the map.
                    requirement.setReqId(trace.getTrace());
                    requirement.setRelationshipTypeDisplayName(trace.getRelationshipType());
                    reqRel.add(requirement);
                }
            }    

            Map map = new HashMap();
            map.put("workspaceName", workspaceName);
            map.put("reqId", reqId);
            map.put("reqRel", reqRel);
            // true sends the relations as upstream, false as downstream, as the Javadoc states.
            map.put("isUpStream", new Boolean(isUpStream));
            map.put("teamName", teamName);
            String connectUrl = getRequirementManagerUrl(addRequirementTraceabilityMethodPath);
            ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
            status =  new Status();
            status.setSuccess(statusVO.isSuccessful());
            List msgs = new ArrayList();
            msgs.add(statusVO.getMessage());
            status.setMessages(msgs);
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
      }
    
    
    /**
     * deleteRequirementTraceability -- delete upstream or downstream details
     * @param String workspaceName (Required)
     * @param String reqId (Required)
     * @param String[] reqIds (Required)
     * @param boolean isDerived (Required)
     * @param String teamName (Required)
     * @return Status.
     * @throws MasterCraftBSException
     */
    public Status deleteRequirementTraceability(String workspaceName, String reqId, String[] reqIds, boolean isDerived, String teamName) throws MasterCraftBSException {
        Status status = null;
        try{
            ConnectionManager.throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            ConnectionManager.throwErrorIfNull(reqId, "Req Id");
            ConnectionManager.throwErrorIfNull(reqIds, "Req Ids");
            ConnectionManager.throwErrorIfNull(teamName, "teamName");
            // reqId is trimmed before the loop so the self-link test compares trimmed values on
            // both sides; the trimmed id is also the one sent.
            reqId = reqId.trim();
            ArrayList<String> reqIdList = new ArrayList<String>();
            for(int i=0; i<reqIds.length; i++){
                // Each element is checked on its own so the error names its index, for example
                // "reqIds[2]".
                ConnectionManager.throwErrorIfNull(reqIds[i], "reqIds[" + i + "]");
                // Removing a link from a requirement to itself is rejected locally, before any
                // request.
                if(reqIds[i].trim().equals(reqId)){
                    throw new Exception("Traceability never exists to itself.");
                }
                // A repeated id, compared after trimming, aborts the call; for example {"R2", "
                // R2"} fails on the second element.
                if(reqIdList.contains(reqIds[i].trim())){
                    throw new Exception("duplicate Req Id '" + reqIds[i].trim() + "' found.");
                }
                reqIdList.add(reqIds[i].trim());
            }
            Map map = new HashMap();
            map.put("workspaceName", workspaceName);
            map.put("reqId", reqId);
            // The original array is sent, not the trimmed reqIdList, so surrounding spaces in the
            // elements reach the server unchanged.
            map.put("reqIds", reqIds);
            map.put("isDerived", new Boolean(isDerived));
            map.put("teamName", teamName);
            String connectUrl = getRequirementManagerUrl(deleteRequirementTraceabilityMethodPath);
            StatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
            status =  new Status();
            status.setSuccess(statusVO.isSuccessful());
            List msgs = new ArrayList();
            msgs.add(statusVO.getMessage());
            status.setMessages(msgs);
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
      }

    /**
     * addOrUpdateModel -- add or update model
     * @param workspaceName (Required)
     * @param reqId (Required)
     * @param modelMap (Required)
     * @param updateFlag (Required) - true - update existing false - add
     * @param teamName (Required)
     * @return Status
     * @throws MasterCraftBSException
     */
    public Status addOrUpdateModel(String workspaceName, String reqId, HashMap<String, String> modelMap, boolean updateFlag, String teamName) throws MasterCraftBSException {
        Status status = null;
        try{
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(reqId, "Req Id");
            throwErrorIfNull(teamName, "Team Name");
            // An empty map is rejected as well as null, so the server is never asked to add or
            // update zero entries.
            if(modelMap == null || modelMap.isEmpty()){
                throw new IllegalArgumentException("modelMap must not be null or empty");
            }
            Map map = new HashMap();
            map.put("workspaceName", workspaceName);
            map.put("reqId", reqId);
            map.put("modelMap", modelMap);
            // true updates an existing model and false adds one, as the Javadoc states.
            map.put("updateFlag", new Boolean(updateFlag));
            map.put("teamName", teamName);
            String connectUrl = getRequirementManagerUrl("addOrUpdateModel");
            ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
            status =  new Status();
            // Only the success flag is copied; the server message is not kept on the Status.
            status.setSuccess(statusVO.getSuccess());
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
      }

    /**
     * deleteModel -- delete model
     * @param workspaceName (Required)
     * @param reqId (Required)
     * @param teamName (Required)
     * @return Status
     * @throws MasterCraftBSException
     */
    public Status deleteModel(String workspaceName, String reqId, String teamName) throws MasterCraftBSException {
        Status status = null;
        try{
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(reqId, "Req Id");
            throwErrorIfNull(teamName, "Team Name");
            String connectUrl = getRequirementManagerUrl("deleteModel");
            Map map = new HashMap();
            map.put("workspaceName", workspaceName);
            map.put("reqId", reqId);
            map.put("teamName", teamName);

            ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
            status =  new Status();
            // The server message is kept as a one-element list alongside the success flag.
            status.setSuccess(statusVO.isSuccessful());
            List msgs = new ArrayList();
            msgs.add(statusVO.getMessage());
            status.setMessages(msgs);
        }catch(Exception e){
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
      }
}
