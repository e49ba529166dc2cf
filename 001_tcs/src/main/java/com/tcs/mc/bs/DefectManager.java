package com.tcs.mc.bs;

import com.tcs.mc.bs.util.Log;
import com.tcs.mc.bs.util.MasterCraftBSException;
import com.tcs.mc.bs.vo.Attachment;
import com.tcs.mc.bs.vo.Audit;
import com.tcs.mc.bs.vo.Field;
import com.tcs.mc.bs.vo.Status;
import com.tcs.mc.bs.vo.User;
import com.tcs.mc.bs.vo.WorkflowAction;
import com.tcs.mc.bs.vo.defect.Defect;
import com.tcs.mc.bs.vo.rplan.Build;
import com.tcs.mc.bs.vo.rplan.Phase;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.defect.DefectDetailsVO;
import com.tcs.stest.alm.vo.defect.DefectListVO;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.RoutingDefnVO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * This class has methods for creating and reading defects.
 *
 */
public class DefectManager extends ConnectionManager
{

    /**
     * Constructs a DefectManager object with the connection parameters provides in the arguments.
     *
     * @param serverUrl
     *            The server URL.
     *
     * @param userId
     *            The ALM user ID.
     *
     * @param pwd
     *            The ALM user password.
     *
     * @throws MasterCraftBSException
     *             If:
     *             <ul>
     *             <li>The server does not respond.</li>
     *             <li>The credentials provided are wrong.</li>
     *             <li>Some other error occurs.</li>
     *             </ul>
     */
    public DefectManager(String serverUrl, String userId, String pwd) throws MasterCraftBSException
    {

        super(serverUrl, userId, pwd);

    }

    /**
     * Constructs a DefectManager object with the connection parameters provided in the arguments.
     *
     * @param connectionId
     *            The connection identifier.
     *
     * @param serverUrl
     *            The server URL.
     *
     * @throws MasterCraftBSException
     *             If:
     *             <ul>
     *             <li>The server does not respond.</li>
     *             <li>The connection identifier provided is not accepted by the server.</li>
     *             <li>Some other error occurs.</li>
     *             </ul>
     */
    public DefectManager(String connectionId, String serverUrl) throws MasterCraftBSException
    {

        super(connectionId, serverUrl);

    }

    /**
     * Constructs a DefectManager object using the connection identifier and server URL of the connectionManager.
     * @param connectionManager The connection manager object.
     * @throws MasterCraftBSException
     */
    public DefectManager(final ConnectionManager connectionManager) throws MasterCraftBSException
    {

        // Reuses the existing connection's ID and server URL instead of logging in again with
        // credentials.
        super(connectionManager.getConnectionId(), connectionManager.getServerUrl());

    }

    private String defectManagerRest = "defectManager/";

    private String getDefectFieldsMethodPath = "getDefectFields";

    private String addDraftDefectMethodPath = "addDraftDefect";

    private String updateDefectMethodPath = "updateDefect";

    private String claimDefectMethodPath = "claimDefect";

    private String releaseDefectMethodPath = "releaseDefect";

    private String getWorkFlowActionsMethodPath = "getWorkFlowActions";

    private String routeDefectMethodPath = "routeDefect";

    private String getDefectDetailsMethodPath = "getDefectDetails";

    private String getMyDefectsMethodPath = "getMyDefects";

    private String deleteDefectMethodPath = "deleteDefect";

    private String reassignDefectMethodPath = "reassignDefect";

    private String delegateDefectMethodPath = "delegateDefect";

    private String getAttachmentDetailsMethodPath = "getAttachmentDetails";

    private String addAttachmentsMethodPath = "addAttachments";

    private String getUsersForDelegateMethodPath = "getUsersForDelegate";

    private String getUsersForReassignMethodPath = "getUsersForReassign";

    private String retrieveBuildsMethodPath = "retrieveBuilds";

    private String retrievePhasesOrSprintsMethodPath = "retrievePhasesOrSprints";

    private String getAllDefectsMethodPath = "getAllDefects";

    private String downloadAttachmentMethodPath = "downloadAttachment";

    private String getDefectAuditListMethodPath = "getDefectAuditList";

    private String getDefectManagerUrl(String methodName)
    {

        // Relative method names are appended to the connection URL followed by "defectManager/".
        // For example, "getDefectFields" becomes connectionUrl + "defectManager/getDefectFields".
        return new StringBuilder(String.valueOf(connectionUrl)).append(defectManagerRest).append(methodName).toString();

    }

    /**
     * Resolves a caller-supplied file name against the working directory. It refuses any name
     * whose canonical path falls outside that directory, such as "../x" or an absolute path
     * elsewhere.
     */
    private File resolveLocalFile(String fileName) throws IOException
    {

        File target = new File(fileName);
        // Canonical paths resolve "..", "." and symbolic links, so the prefix comparison below is
        // made on the real locations rather than on the spelling of the name.
        String basePath = new File("").getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The separator is appended before the prefix test so that a sibling directory sharing a
        // name prefix does not pass. For example, with base "/work", the path "/workspace/x" must
        // not match, and "/work/" rules it out.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.startsWith(prefix))
        {
            // Thrown outside any catch here, so callers see it wrapped by their own catch as a
            // MasterCraftBSException carrying this message.
            throw new IllegalArgumentException("File name must resolve inside the working directory: " + fileName);
        }
        return target;
    }

    /**
     * Creates a User from a name and an ID. Either value may be null.
     */
    private User getUser(String name, String userId)
    {

        User user = new User();
        user.setUserName(name);
        user.setUserId(userId);
        return user;
    }

    /**
     * Builds a Defect from one server field map. This method mutates the caller's map: every
     * well-known key is removed, and whatever remains is treated as a custom field.
     */
    private Defect getDefect(Map defectFields, ObjectMapper mapper) throws MasterCraftBSException
    {

        Defect defect = null;
        try
        {
            if (mapper == null)
            {
                mapper = new ObjectMapper();
            }
            defect = new Defect();

            // following code is getting details for reported by, modified by, last commented,reopen, verified and fixed
            // oy fields from the defectFields(map) so that creating corresponding custom field data vo.
            User currentOwner = null;
            // defectId is required; toString on a missing entry fails and is reported through the
            // catch.
            String defectId = defectFields.get("defectId").toString();
            Boolean claimedByMe = (Boolean) defectFields.get("claimedByMe");
            Boolean claimedByOthers = (Boolean) defectFields.get("claimedByOthers");
            Boolean assignedToMe = (Boolean) defectFields.get("assignedToMe");
            String pendingStepName =
                defectFields.get("pendingStepName") != null ? defectFields.get("pendingStepName").toString() : null;
            if (defectFields.get("currentOwner") != null)
            {
                AppUserVO currentOwnerVO = mapper.convertValue(defectFields.get("currentOwner"), AppUserVO.class);
                currentOwner = new User();
                currentOwner.setUserId(currentOwnerVO.getUserId());
                currentOwner.setUserName(currentOwnerVO.getName());

            }
            // Each remove both reads the value and takes the key out of the map, so these keys
            // never reach the custom-field loop below. The removals must happen before that loop
            // runs.
            CustomFieldDataVO reportedByField =
                mapper.convertValue(defectFields.remove("reportedBy"), CustomFieldDataVO.class);
            CustomFieldDataVO reportedByNameField =
                mapper.convertValue(defectFields.remove("reportedByName"),
                    CustomFieldDataVO.class);
            CustomFieldDataVO reportedOnField =
                mapper.convertValue(defectFields.remove("reportedOn"), CustomFieldDataVO.class);
            CustomFieldDataVO modifiedByField =
                mapper.convertValue(defectFields.remove("modifiedBy"), CustomFieldDataVO.class);
            CustomFieldDataVO modifiedByNameField =
                mapper.convertValue(defectFields.remove("modifiedByName"),
                    CustomFieldDataVO.class);
            CustomFieldDataVO modifiedOnField =
                mapper.convertValue(defectFields.remove("modifiedOn"), CustomFieldDataVO.class);
            CustomFieldDataVO reopenCountField =
                mapper.convertValue(defectFields.remove("reopenCount"), CustomFieldDataVO.class);
            CustomFieldDataVO lastCommentedByField =
                mapper.convertValue(defectFields.remove("lastCommentedBy"),
                    CustomFieldDataVO.class);
            CustomFieldDataVO lastCommentedByNameField =
                mapper.convertValue(defectFields.remove("lastCommentedByName"),
                    CustomFieldDataVO.class);
            CustomFieldDataVO lastCommentedOnField =
                mapper.convertValue(defectFields.remove("lastCommentedOn"),
                    CustomFieldDataVO.class);
            CustomFieldDataVO fixedByField =
                mapper.convertValue(defectFields.remove("fixedBy"), CustomFieldDataVO.class);
            CustomFieldDataVO fixedByNameField =
                mapper.convertValue(defectFields.remove("fixedByName"), CustomFieldDataVO.class);
            CustomFieldDataVO fixedOnField =
                mapper.convertValue(defectFields.remove("fixedOn"), CustomFieldDataVO.class);
            CustomFieldDataVO verifiedByField =
                mapper.convertValue(defectFields.remove("verifiedBy"), CustomFieldDataVO.class);
            CustomFieldDataVO verifiedByNameField =
                mapper.convertValue(defectFields.remove("verifiedByName"),
                    CustomFieldDataVO.class);
            CustomFieldDataVO verifiedOnField =
                mapper.convertValue(defectFields.remove("verifiedOn"), CustomFieldDataVO.class);

            defect.setDefectId(defectId);
            defect.setCurrentOwner(currentOwner);
            defect.setClaimedByMe(claimedByMe);
            defect.setClaimedByOthers(claimedByOthers);
            defect.setAssignedToMe(assignedToMe);
            defect.setPendingStepName(pendingStepName);

            // Every reported/modified/fixed/verified/commented/reopen entry is expected to be
            // present. A missing one leaves its VO null, and the failure surfaces as a
            // MasterCraftBSException through the catch below.
            String reopenCount = reopenCountField.getDomainValue();
            String reportedOn = reportedOnField.getDomainValue();
            String verifiedOn = verifiedOnField.getDomainValue();
            String modifiedOn = modifiedOnField.getDomainValue();
            String lastCommentedOn = lastCommentedOnField.getDomainValue();
            String fixedOn = fixedOnField.getDomainValue();

            User reportedBy = getUser(reportedByNameField.getDomainValue(), reportedByField.getDomainValue());
            User verifiedBy = getUser(verifiedByNameField.getDomainValue(), verifiedByField.getDomainValue());
            User modifiedBy = getUser(modifiedByNameField.getDomainValue(), modifiedByField.getDomainValue());
            User lastCommentedBy =
                getUser(lastCommentedByNameField.getDomainValue(), lastCommentedByField.getDomainValue());
            User fixedBy = getUser(fixedByNameField.getDomainValue(), fixedByField.getDomainValue());
            // The reopen count arrives as a string domain value and must parse as an integer, for
            // example "3" gives 3. A non-numeric value fails the whole conversion.
            defect.setReopenCount(new Integer(reopenCount));
            defect.setReportedBy(reportedBy);
            defect.setReportedOn(reportedOn);
            defect.setLastCommentedBy(lastCommentedBy);
            defect.setLastCommentedOn(lastCommentedOn);
            defect.setLastUpdatedBy(modifiedBy);
            defect.setLastUpdatedOn(modifiedOn);
            defect.setVerifiedBy(verifiedBy);
            defect.setVerifiedOn(verifiedOn);
            defect.setFixedBy(fixedBy);
            defect.setFixedOn(fixedOn);
            // These keys were only read with get above, not removed, so they are dropped here.
            // This keeps them out of the field map built next.
            defectFields.remove("defectId");
            defectFields.remove("claimedByMe");
            defectFields.remove("claimedByOthers");
            defectFields.remove("currentOwner");
            defectFields.remove("assignedToMe");
            defectFields.remove("pendingStepName");
            // for rest of the defect fields corresponding custom field data vos will map to field and put into field
            // values of defect.
            Set keysSet = defectFields.keySet();
            Iterator itr = keysSet.iterator();
            Field field = null;
            String key = null;
            Map fieldsMap = new HashMap();
            while (itr.hasNext())
            {
                key = itr.next().toString();
                field = formField(mapper.convertValue(defectFields.get(key), CustomFieldDataVO.class));
                fieldsMap.put(key, field);
            }

            defect.setFieldValues(fieldsMap);

        }
        catch (Exception e)
        {
            throw new MasterCraftBSException(e.getMessage());
        }
        return defect;
    }

    // Add defect related functions...............................................................

    /**
     * Gets details for all Defect fields in the ALM server.<br>
     * If a Defect field is Combo/List/Binary, then this method also retrieves the valid values of that field.
     *
     * @param workspaceName
     *            The domain name and project name in <code>domainName:projectName</code> format.
     * @return Defect fields and corresponding values of field.
     *
     * @throws MasterCraftBSException
     *             If:
     *             <ul>
     *             <li>The server does not respond.</li>
     *             <li><code>workspaceName</code> is not specified.</li>
     *             <li>Some other error occurs.</li>
     *             </ul>
     */
    public Map<String, Field> getDefectFields(String workspaceName) throws MasterCraftBSException
    {

        Map<String, Field> defectFieldsToReturn = null;
        try
        {
            // checking for null values
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            String url = getDefectManagerUrl(getDefectFieldsMethodPath);
            // putting parameters into map to pass in request.
            Map map = new HashMap();
            map.put("workspaceName", workspaceName.trim());
            // getting output as return from request
            String output = clientRequestForRestService(url, map);
            ObjectMapper mapper = new ObjectMapper();
            Map defectFields = mapper.readValue(output, Map.class);

            // mapping defect fields (from map retrieved) to corresponding custom field Data VO
            // and setting this customFieldDataVO to field which will be retrieved to user API
            String key = null;
            Field defectField = null;
            CustomFieldDataVO fieldDataVO = null;
            Set keys = defectFields.keySet();
            Iterator itr = keys.iterator();
            defectFieldsToReturn = new HashMap();
            while (itr.hasNext())
            {
                key = itr.next().toString();

                // The "userActions" entry in the response is not a field definition and is
                // skipped, so it never appears among the returned fields.
                if (!"userActions".equals(key))
                {
                    fieldDataVO = mapper.convertValue(defectFields.get(key), CustomFieldDataVO.class);
                    defectField = formField(fieldDataVO);
                    defectFieldsToReturn.put(key, defectField);

                }
            }
        }
        catch (Exception e)
        {
            throw new MasterCraftBSException(e.getMessage());

        }
        return defectFieldsToReturn;
    }

    /**
     * Adds defect to ALM with the workflow initiated under the teamName.
     *
     * @param oDefect
     *            <code>Defect</code> to be added.
     * @param workspaceName
     *            The domain name and project name in <code>domainName:projectName</code> format.
     * @param teamName
     *            The team for which workflow should be started.
     *
     * @return Status details of the defect added.
     * @throws MasterCraftBSException
     *             If:
     *             <ul>
     *             <li>The server does not respond.</li>
     *             <li><code>workspaceName</code> or <code>teamName</code> or <code>oDefect</code> is not specified.</li>
     *             <li>Required input field values for the defect are not specified.</li>
     *             <li>Invalid or null field property.</li>
     *             <li>Invalid or null field property value.</li>
     *             <li>Some other error occurs.</li>
     *             </ul>
     */
    public Status addDraftDefect(String workspaceName, Defect oDefect, String teamName) throws MasterCraftBSException
    {

        Status status = null;
        // checking for null values
        try
        {
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(teamName, "Team Name");
            throwErrorIfNull(oDefect, "oDefect");

            Map<String, Field> fieldValues = oDefect.getFieldValues();
            throwErrorIfNull(fieldValues, "Defect Field Values");
            // mapping all defect fields (in fieldValues) to corresponding custom field data vo
            String key = null;
            Field defectField = null;
            CustomFieldDataVO customFieldDataVO = null;
            Set keySet = fieldValues.keySet();
            Iterator itr = keySet.iterator();
            Map customFieldDataVOMap = new HashMap();
            while (itr.hasNext())
            {
                key = itr.next().toString();
                defectField = fieldValues.get(key);
                customFieldDataVO = formCustomFieldDataVO(defectField);
                customFieldDataVOMap.put(key, customFieldDataVO);
            }
            
            String url = getDefectManagerUrl(addDraftDefectMethodPath);
            // putting parameters into map to pass in request.
            Map map = new HashMap();
            map.put("workspaceName", workspaceName.trim());
            map.put("customFieldDataVOMap", customFieldDataVOMap);
            map.put("teamName", teamName.trim());
            Log.logger("before calling request");
            ALMStatusVO statusVO = requestServiceAndGetStatusVO(url, map);

            // The success message is fixed text and does not depend on statusVO.getSuccess().
            status = new Status();
            status.setId(statusVO.getEntityId());
            status.setSuccess(statusVO.getSuccess());
            List<String> msgs = new ArrayList();
            msgs.add("Defect added successfully.");
            status.setMessages(msgs);

        }
        catch (Exception e)
        {
            throw new MasterCraftBSException(e.getMessage());
        }

        return status;
    }

    /**
     * Edit defect in ALM with the workflow initiated under the teamName.
     *
     * @param oDefect
     *            <code>Defect</code> to be edited.
     * @param workspaceName
     *            The domain name and project name in <code>domainName:projectName</code> format.
     * @param teamName
     *            The team for which workflow should be started.
     *
     * @return Status details of the defect edited.
     * @throws MasterCraftBSException
     *             If:
     *             <ul>
     *             <li>The server does not respond.</li>
     *             <li><code>workspaceName</code> or <code>teamName</code> or <code>oDefect</code> is not specified.</li>
     *             <li>Required input field values for the defect are not specified.</li>
     *             <li>Invalid or null field property.</li>
     *             <li>Invalid or null field property value.</li>
     *             <li>Some other error occurs.</li>
     *             </ul>
     */
    public Status updateDefect(Defect oDefect, String workspaceName, String teamName) throws MasterCraftBSException
    {

        Status status = null;
        try
        {
            // checking for null values
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(teamName, "Team Name");
            throwErrorIfNull(oDefect, "oDefect");

            String defectId = oDefect.getDefectId();
            throwErrorIfNull(defectId, "Defect Id");

            Map<String, Field> fieldValues = oDefect.getFieldValues();
            throwErrorIfNull(fieldValues, "Defect Field Values");
            // An empty field map is rejected here, although addDraftDefect accepts one.
            if (fieldValues.size() == 0)
            {
                throw new IllegalArgumentException("Defect filed values map is empty.");
            }
            // mapping all defect fields (in fieldValues) to corresponding custom field data vo
            String key = null;
            Field defectField = null;
            CustomFieldDataVO customFieldDataVO = null;
            Set keySet = fieldValues.keySet();
            Iterator itr = keySet.iterator();
            Map customFieldDataVOMap = new HashMap();
            while (itr.hasNext())
            {
                key = itr.next().toString();
                defectField = fieldValues.get(key);
                customFieldDataVO = formCustomFieldDataVO(defectField);
                customFieldDataVOMap.put(key, customFieldDataVO);
            }

            String url = getDefectManagerUrl(updateDefectMethodPath);
            // putting parameters into map to pass in request.
            Map map = new HashMap();
            map.put("defectId", defectId.trim());
            map.put("customFieldDataVOMap", customFieldDataVOMap);
            map.put("workspaceName", workspaceName.trim());
            map.put("teamName", teamName.trim());

            ALMStatusVO statusVO = requestServiceAndGetStatusVO(url, map);

            status = new Status();
            status.setId(statusVO.getEntityId());
            status.setSuccess(statusVO.getSuccess());
            List<String> msgs = new ArrayList();
            msgs.add("Defect updated successfully.");
            status.setMessages(msgs);
        }
        catch (Exception e)
        {
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
    }

    /**
     * Claims a defect.
     *
     * @param workspaceName
     *            The domain name and project name in <code>domainName:projectName</code> format.
     * @param defectId
     *            The defect ID of a defect to be claimed.
     * @param teamName
     *            The team for which workflow should be started.
     *
     * @return Status details of the claimed defect.
     * @throws MasterCraftBSException
     *             If:
     *             <ul>
     *             <li>The server does not respond.</li>
     *             <li><code>workspaceName</code> or <code>teamName</code> is not specified.</li>
     *             <li><code>defectId</code> is not specified.</li>
     *             <li>Some other error occurs.</li>
     *             </ul>
     */
    public Status claimDefect(String workspaceName, String defectId, String teamName) throws MasterCraftBSException
    {

        Status status = null;
        try
        {
            // checking for null values
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(defectId, "Defect Id");
            throwErrorIfNull(teamName, "Team Name");

            String url = getDefectManagerUrl(claimDefectMethodPath);
            // putting parameters into map to pass in request.
            Map map = new HashMap();
            map.put("defectId", defectId.trim());
            map.put("workspaceName", workspaceName.trim());
            map.put("teamName", teamName.trim());

            ALMStatusVO statusVO = requestServiceAndGetStatusVO(url, map);

            status = new Status();
            status.setId(statusVO.getEntityId());
            status.setSuccess(statusVO.getSuccess());
            List<String> msgs = new ArrayList();
            msgs.add("Defect claimed successfully.");
            status.setMessages(msgs);
        }
        catch (Exception e)
        {
            throw new MasterCraftBSException(e.getMessage());

        }
        return status;
    }

    /**
     * Releases a defect.
     *
     * @param workspaceName
     *            The domain name and project name in <code>domainName:projectName</code> format.
     * @param defectId
     *            The defect ID of a defect to be released.
     * @param teamName
     *            The team for which workflow should be started.
     *
     * @return Status details of the released defect.
     * @throws MasterCraftBSException
     *             If:
     *             <ul>
     *             <li>The server does not respond.</li>
     *             <li><code>workspaceName</code> or <code>teamName</code> is not specified.</li>
     *             <li><code>defectId</code> is not specified.</li>
     *             <li>Some other error occurs.</li>
     *             </ul>
     */
    public Status releaseDefect(String workspaceName, String defectId, String teamName) throws MasterCraftBSException
    {

        Status status = null;
        // checking for null values.
        try
        {
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(defectId, "Defect Id");
            throwErrorIfNull(teamName, "Team Name");

            String url = getDefectManagerUrl(releaseDefectMethodPath);
            // putting parameters into map to pass in request.
            Map map = new HashMap();
            map.put("defectId", defectId.trim());
            map.put("workspaceName", workspaceName.trim());
            map.put("teamName", teamName.trim());

            ALMStatusVO statusVO = requestServiceAndGetStatusVO(url, map);

            status = new Status();
            status.setId(statusVO.getEntityId());
            status.setSuccess(statusVO.getSuccess());
            List<String> msgs = new ArrayList();
            msgs.add("Defect released successfully.");
            status.setMessages(msgs);
        }
        catch (Exception e)
        {
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
    }

    /**
     * Gets the workflow action buttons that are applicable on a defect by the viewer in the context of the team.
     *
     * @param defectId
     *            The defect ID of the defect for which the this method retrieves the workflow action buttons
     * @param workspaceName
     *            The domain name and project name in <code>domainName:projectName</code> format.
     * @param teamName
     *            The team for which workflow should be started.
     *
     * @return List of <code>WorkflowAction</code> objects.
     * @throws MasterCraftBSException
     *             If:
     *             <ul>
     *             <li>The server does not respond.</li>
     *             <li><code>workspaceName</code> or <code>teamName</code> is not specified.</li>
     *             <li><code>defectId</code> is not specified.</li>
     *             <li>Some other error occurs.</li>
     *             </ul>
     */
    public List<WorkflowAction> getWorkFlowActions(String defectId, String workspaceName, String teamName)
        throws MasterCraftBSException
    {

        // An empty list is returned when the server sends no actions.
        List<WorkflowAction> workflowActionListToReturn = new ArrayList();
        // checking for null values
        try
        {
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(defectId, "Defect Id");
            throwErrorIfNull(teamName, "Team Name");

            DefectDetailsVO defectDetailsVO = new DefectDetailsVO();

            defectDetailsVO.setDefectId(defectId.trim());

            String url = getDefectManagerUrl(getWorkFlowActionsMethodPath);
            // putting parameters into map to pass in request.
            Map map = new HashMap();
            map.put("defectDetailsVO", defectDetailsVO);
            map.put("workspaceName", workspaceName.trim());
            map.put("teamName", teamName.trim());
            String output = clientRequestForRestService(url, map);
            ObjectMapper mapper = new ObjectMapper();
            List workflowActionList = mapper.readValue(output, List.class);
            // if workflow list returned from server is not null and not empty, then mapping all VOS of list into
            //corresponding user object
            if (workflowActionList != null && !workflowActionList.isEmpty())
            {

                RoutingDefnVO routingDefnVO = null;
                WorkflowAction workflowAction = null;
                List toUsersList = null;
                List<User> newToUsersList = null;
                User assignToUser = null;
                for (Iterator itr = workflowActionList.iterator(); itr.hasNext();)
                {
                    routingDefnVO = mapper.convertValue(itr.next(), RoutingDefnVO.class);
                    workflowAction = new WorkflowAction();
                    workflowAction.setButtonName(routingDefnVO.getButtonName());
                    workflowAction.setRoutingCriterion(routingDefnVO.getRoutingCriterion());
                    workflowAction.setUserAllocationReqd(routingDefnVO.isUserAllocationReqd());
                    // The status is left unset when the routing definition carries no status
                    // domain value.
                    if (routingDefnVO.getStatusDomVal() != null)
                    {

                        workflowAction.setStatus(routingDefnVO.getStatusDomVal().getDomainValue());

                    }
                    toUsersList = routingDefnVO.getToUserList();
                    // A fresh list is created for every action, so an action with no target users
                    // gets an empty list rather than null.
                    newToUsersList = new ArrayList();
                    if (toUsersList != null && !toUsersList.isEmpty())
                    {
                        for (int i = 0; i < toUsersList.size(); i++)
                        {
                            assignToUser = new User();
                            // Each target user arrives as a positional array: index 0 is the user
                            // ID and index 1 is the display name. Changing the server's element
                            // order breaks this mapping.
                            assignToUser.setUserId(mapper.convertValue(toUsersList.get(i), Object[].class)[0].toString());
                            assignToUser.setUserName(mapper.convertValue(toUsersList.get(i), Object[].class)[1]
                                .toString());
                            newToUsersList.add(assignToUser);
                        }
                    }
                    workflowAction.setToUserList(newToUsersList);
                    workflowActionListToReturn.add(workflowAction);
                }
            }
        }
        catch (Exception e)
        {
            throw new MasterCraftBSException(e.getMessage());
        }
        return workflowActionListToReturn;
    }

    /**
     * Approves/Rejects a defect.
     *
     * @param workspaceName
     *            The domain name and project name in <code>domainName:projectName</code> format.
     * @param defectId
     *            The Id of the defect to be approved/rejected.
     * @param userAction
     *            Routing information of <code>WorkflowAction</code> object.
     * @param teamName
     *            The team for which workflow should be started.
     *
     * @return Status details of the routed defect.
     * @throws MasterCraftBSException
     *             If:
     *             <ul>
     *             <li>The server does not respond.</li>
     *             <li><code>workspaceName</code> or <code>teamName</code> is not specified.</li>
     *             <li><code>defectId</code> or <code>userAction</code> is not specified.</li>
     *             <li>Routing criterion not specified.</li>
     *             <li>Some other error occurs.</li>
     *             </ul>
     */
    public Status routeDefect(String workspaceName, String defectId, WorkflowAction userAction, String teamName)
        throws MasterCraftBSException
    {

        Status status = null;
        // checking for null values
        try
        {

            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(defectId, "Defect Id");
            throwErrorIfNull(userAction, "User Action");
            // The routing criterion is required; the target user and comments are optional and are
            // sent as null when absent.
            throwErrorIfNull(userAction.getRoutingCriterion(), "Routing Criterion");
            throwErrorIfNull(teamName, "Team Name");
            RoutingDefnVO routingDefnVO = new RoutingDefnVO();
            routingDefnVO.setRoutingCriterion(userAction.getRoutingCriterion());
            String targetUserId = null;
            // A target user without an ID also results in a null targetUserId.
            if (userAction.getAssignToUser() != null)
            {
                targetUserId = userAction.getAssignToUser().getUserId();
            }
            String url = getDefectManagerUrl(routeDefectMethodPath);
            // putting parameters into map to pass in request.
            Map map = new HashMap();

            map.put("routingDefnVO", routingDefnVO);
            map.put("defectId", defectId.trim());
            map.put("workspaceName", workspaceName.trim());
            map.put("teamName", teamName.trim());

            map.put("targetUserId", targetUserId != null ? targetUserId.trim() : null);
            map.put("comments", userAction.getComments() != null ? userAction.getComments().trim() : null);
            ALMStatusVO statusVO = requestServiceAndGetStatusVO(url, map);

            status = new Status();
            status.setId(statusVO.getEntityId());
            status.setSuccess(statusVO.getSuccess());
            List<String> msgs = new ArrayList();
            msgs.add(new StringBuilder("Defect '").append(defectId).append("' workflow action submitted successfully.")
                .toString());
            status.setMessages(msgs);
        }
        catch (Exception e)
        {
            throw new MasterCraftBSException(e.getMessage());
        }

        return status;

    }

    /**
     * Gets the details of a defect
     *
     * @param defectId
     *            The ALM defect ID of the defect to retrieve.
     * @param workspaceName
     *            The domain name and project name in <code>domainName:projectName</code> format.
     * @param teamName
     *            The team name in the context of which the defect details are to be obtained.
     *
     * @return Details of the defect.
     * @throws MasterCraftBSException
     *             If:
     *             <ul>
     *             <li>The server does not respond.</li>
     *             <li><code>workspaceName</code> or <code>teamName</code> is not specified.</li>
     *             <li><code>defectId</code> is not specified.</li>
     *             <li>Some other error occurs.</li>
     *             </ul>
     */
    public Defect getDefectDetails(String workspaceName, String teamName, String defectId)
        throws MasterCraftBSException
    {

        Defect defect = null;
        try
        {
            // checking for null values
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(defectId, "Defect Id");
            throwErrorIfNull(teamName, "Team Name");

            String url = getDefectManagerUrl(getDefectDetailsMethodPath);
            // putting parameters into map to pass in request.
            Map map = new HashMap();
            map.put("defectId", defectId.trim());
            map.put("workspaceName", workspaceName.trim());
            map.put("teamName", teamName.trim());

            String output = clientRequestForRestService(url, map);

            ObjectMapper mapper = new ObjectMapper();

            Map defectFields = mapper.readValue(output, Map.class);
            // getDefect consumes the parsed map, so defectFields no longer holds the well-known
            // keys after this call.
            defect = getDefect(defectFields, mapper);
        }

        catch (Exception e)
        {
            throw new MasterCraftBSException(e.getMessage());
        }

        return defect;
    }

    /**
     * Gets the list of defects that are available with the calling Viewer in team or individually pending.
     *
     * @param workspaceName
     *            The domain name and project name in <code>domainName:projectName</code> format.
     * @param teamName
     *            The team name in the context of which team defects should be retrieved.
     *
     * @return List of available team or individual Defects.
     * @throws MasterCraftBSException
     *             If:
     *             <ul>
     *             <li>The server does not respond.</li>
     *             <li><code>workspaceName</code> or <code>teamName</code> is not specified.</li>
     *             <li>Some other error occurs.</li>
     *             </ul>
     */
    public List<Defect> getMyDefects(String workspaceName, String teamName) throws MasterCraftBSException
    {

        List<Defect> defectsList = null;
        try
        {
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(teamName, "Team Name");

            String url = getDefectManagerUrl(getMyDefectsMethodPath);
            // putting parameters into map to pass in request.
            Map map = new HashMap();
            map.put("workspaceName", workspaceName.trim());
            map.put("teamName", teamName.trim());
            String output = clientRequestForRestService(url, map);
            ObjectMapper mapper = new ObjectMapper();
            Collection defectListFromServer = mapper.readValue(output, Collection.class);
            defectsList = new ArrayList();
            Defect defect = null;
            // if mydefect list returned from server is not null and not empty, then mapping all VOS of map into
            //corresponding Defect object
            if (defectListFromServer != null && !defectListFromServer.isEmpty())
            {
                Iterator itr = defectListFromServer.iterator();
                Map defectFields = null;
                while (itr.hasNext())
                {
                    // getDefect is given the same mapper and strips the known keys from this
                    // per-defect map.
                    defectFields = mapper.convertValue(itr.next(), Map.class);
                    defect = new Defect();
                    defect = getDefect(defectFields, mapper);
                    defectsList.add(defect);
                }

            }
        }
        catch (Exception e)
        {
            throw new MasterCraftBSException(e.getMessage());
        }

        return defectsList;
    }

    /**
     * Deletes a defect.
     *
     * @param defectId
     *            The ID of the defect to delete.
     * @param workspaceName
     *            The domain name and project name in <code>domainName:projectName</code> format.
     * @param teamName
     *            The team name in the context of which the defect is to be deleted.
     *
     * @return Status details
     * @throws MasterCraftBSException
     *             If:
     *             <ul>
     *             <li>The server does not respond.</li>
     *             <li><code>workspaceName</code> or <code>teamName</code> is not specified.</li>
     *             <li><code>defectId</code> is not specified.</li>
     *             <li>Some other error occurs.</li>
     *             </ul>
     */
    public Status deleteDefect(String defectId, String workspaceName, String teamName) throws MasterCraftBSException
    {

        Status status = null;

        try
        {

            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(defectId, "Defect Id");
            throwErrorIfNull(teamName, "Team Name");

            String url = getDefectManagerUrl(deleteDefectMethodPath);
            // putting parameters into map to pass in request.
            Map map = new HashMap();
            map.put("defectId", defectId.trim());
            map.put("workspaceName", workspaceName.trim());
            map.put("teamName", teamName.trim());
            ALMStatusVO statusVO = requestServiceAndGetStatusVO(url, map);

            status = new Status();
            status.setId(statusVO.getEntityId());
            status.setSuccess(statusVO.getSuccess());
            List<String> msgs = new ArrayList();
            msgs.add(new StringBuilder("Defect '").append(defectId).append("' deleted successfully.").toString());
            status.setMessages(msgs);
        }
        catch (Exception e)
        {
            throw new MasterCraftBSException(e.getMessage());
        }

        return status;
    }

    /**
     * Reassigns defect to target user.
     *
     * @param workspaceName
     *            The domain name and project name in <code>domainName:projectName</code> format.
     * @param comments
     *            Text of comments to be associated with the action.
     * @param defectId
     *            The Id of the defect to reassign
     * @param assignTo
     *            The <code>User</code> object of the target user.
     * @param targetTeamName
     *            The target team to which the defect should be routed.
     *
     * @return Success fail details
     * @throws MasterCraftBSException
     *             If:
     *             <ul>
     *             <li>The server does not respond.</li>
     *             <li><code>workspaceName</code> is not specified.</li>
     *             <li><code>comments</code> or <code>defectId</code> is not specified.</li>
     *             <li><code>assignTo</code> or <code>targetTeamName</code> is not specified.</li>
     *             <li>Some other error occurs.</li>
     *             </ul>
     */
    public Status reassignDefect(String workspaceName, String defectId, User assignTo, String comments,
        String targetTeamName) throws MasterCraftBSException
    {

        Status status = null;
        try
        {
            // checking for null values
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(defectId, "Defect Id");
            throwErrorIfNull(comments, "Comments");
            throwErrorIfNull(assignTo, "Target User");
            // Both the user object and its ID must be present, because only the ID is sent.
            throwErrorIfNull(assignTo.getUserId(), "Target User");
            throwErrorIfNull(targetTeamName, "Target team");
            // getting user id from assignTo user object
            String targetUserId = assignTo.getUserId();

            String url = getDefectManagerUrl(reassignDefectMethodPath);
            // putting parameters into map to pass in request.
            Map map = new HashMap();
            map.put("workspaceName", workspaceName.trim());
            map.put("comments", comments.trim());
            map.put("defectId", defectId.trim());
            map.put("targetUserId", targetUserId.trim());
            map.put("teamName", targetTeamName.trim());
            ALMStatusVO statusVO = requestServiceAndGetStatusVO(url, map);
            // A non-empty message from the server means some defects were refused. The message is
            // taken to end with one trailing separator character, which is dropped: for example
            // "D1,D2," becomes "Defect(s) D1,D2 can not be reassigned."
            if (statusVO.getMessage() != null && !"".equals(statusVO.getMessage().trim()))
            {
                // Thrown inside the try, so it is caught below and rewrapped with the same
                // message.
                throw new MasterCraftBSException(new StringBuilder("Defect(s) ")
                    .append(statusVO.getMessage().substring(0, statusVO.getMessage().length() - 1))
                    .append(" can not be reassigned.").toString());

            }

            status = new Status();
            status.setId(statusVO.getEntityId());
            status.setSuccess(statusVO.getSuccess());
            List<String> msgs = new ArrayList();
            msgs.add(new StringBuilder("Defect '").append(defectId).append("' reassigned successfully.").toString());
            status.setMessages(msgs);
        }
        catch (Exception e)
        {
            throw new MasterCraftBSException(e.getMessage());
        }

        return status;
    }

    /**
     * Delegates a defect to owner of that team.
     *
     * @param workspaceName
     *            The domain name and project name in <code>domainName:projectName</code> format.
     * @param comments
     *            Text of comments to be associated with the action.
     * @param defectId
     *            The Id of the defect to be delegated
     * @param targetTeamName
     *            The target team to which the defect should be routed.
     * @param assignTo
     *            The <code>User</code> object of the owner of that team.
     *
     * @return Status details
     * @throws MasterCraftBSException
     *             If:
     *             <ul>
     *             <li>The server does not respond.</li>
     *             <li><code>workspaceName</code> is not specified.</li>
     *             <li><code>comments</code> or <code>defectId</code> is not specified.</li>
     *             <li><code>assignTo</code> or <code>targetTeamName</code> is not specified.</li>
     *             <li>Some other error occurs.</li>
     *             </ul>
     */
    public Status delegateDefect(String workspaceName, String defectId, User assignTo, String comments,
        String targetTeamName) throws MasterCraftBSException
    {

        Status status = null;
        try
        {
            // checking for null values
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(defectId, "Defect Id");
            throwErrorIfNull(comments, "Comments");
            throwErrorIfNull(assignTo, "Target User");
            // Only the target user's ID is sent; the name is not used.
            throwErrorIfNull(assignTo.getUserId(), "Target User");
            throwErrorIfNull(targetTeamName, "Target team");
            // getting user id from assignTo user object
            String targetUserId = assignTo.getUserId();

            String url = getDefectManagerUrl(delegateDefectMethodPath);
            // putting parameters into map to pass in request.
            Map map = new HashMap();
            map.put("targetUserId", targetUserId.trim());
            map.put("defectId", defectId.trim());
            map.put("workspaceName", workspaceName.trim());
            map.put("comments", comments.trim());
            map.put("teamName", targetTeamName.trim());
            ALMStatusVO statusVO = requestServiceAndGetStatusVO(url, map);
            // Same rule as in reassignDefect. A non-blank server message lists the refused
            // defects, and its last character is dropped before the text is reported.
            if (statusVO.getMessage() != null && !"".equals(statusVO.getMessage().trim()))
            {
                throw new MasterCraftBSException(new StringBuilder("Defect(s) ")
                    .append(statusVO.getMessage().substring(0, statusVO.getMessage().length() - 1))
                    .append(" can not be delegated.").toString());

            }

            status = new Status();
            status.setId(statusVO.getEntityId());
            status.setSuccess(statusVO.getSuccess());
            List<String> msgs = new ArrayList();
            msgs.add(new StringBuilder("Defect '").append(defectId).append("' delegated successfully.").toString());
            status.setMessages(msgs);

        }
        catch (Exception e)
        {
            throw new MasterCraftBSException(e.getMessage());
        }

        return status;
    }

    /**
     * Gets the list of <code>Attachment</code> details for a defect.
     *
     * @param workspaceName
     *            The domain name and project name in <code>domainName:projectName</code> format.
     * @param defectId
     *            The Id of the defect to retrieve attachment details.
     *
     * @return List of <code>attachment</code> details.
     * @throws MasterCraftBSException
     *             If:
     *             <ul>
     *             <li>The server does not respond.</li>
     *             <li><code>workspaceName</code> is not specified.</li>
     *             <li><code>defectId</code> is not specified.</li>
     *             <li>Some other error occurs.</li>
     *             </ul>
     */
    public List<Attachment> getAttachmentDetails(String workspaceName, String defectId) throws MasterCraftBSException
    {
        List<Attachment> attachments = new ArrayList();
        try
        {
            // checking for null values
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(defectId, "Defect Id");
            String url = getDefectManagerUrl(getAttachmentDetailsMethodPath);
            // putting parameters into map to pass in request.
            Map map = new HashMap();
            map.put("defectId", defectId.trim());
            // The same server endpoint serves both kinds; this flag selects plain attachments,
            // while getScreenShotDetails sends true.
            map.put("screenShots", false);
            map.put("workspaceName", workspaceName.trim());

            String output = clientRequestForRestService(url, map);
            ObjectMapper mapper = new ObjectMapper();
            // Unknown properties are ignored so that extra attributes sent by the server for an
            // attachment do not fail the mapping into AttachmentVO.
            mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            Collection attachmentsList = mapper.readValue(output, Collection.class);
            //if attachment list returned from server is not null and not empty, then mapping all VOS of that list into
            // corresponding attachment object
            if (attachmentsList != null && !attachmentsList.isEmpty())
            {
                AttachmentVO attchmentVO = null;
                Attachment attachment = null;
                User user = null;
                Iterator itr = attachmentsList.iterator();
                while (itr.hasNext())
                {
                    attchmentVO = mapper.convertValue(itr.next(), AttachmentVO.class);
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
            }
        }
        catch (Exception e)
        {
            throw new MasterCraftBSException(e.getMessage());
        }

        return attachments;
    }

    /**
     * Gets the list of <code>Attachment</code> for a screenshots for a defect.
     *
     * @param workspaceName
     *            The domain name and project name in <code>domainName:projectName</code> format.
     * @param defectId
     *            The Id of the defect to retrieve screenshot details.
     *
     * @return List of <code>screenshot</code> details.
     * @throws MasterCraftBSException
     *             If:
     *             <ul>
     *             <li>The server does not respond.</li>
     *             <li><code>workspaceName</code> is not specified.</li>
     *             <li><code>defectId</code> is not specified.</li>
     *             <li>Some other error occurs.</li>
     *             </ul>
     */
    public List<Attachment> getScreenShotDetails(String workspaceName, String defectId) throws MasterCraftBSException
    {
        List<Attachment> attachments = new ArrayList();
        try
        {
            // checking for null values
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(defectId, "Defect Id");
            String url = getDefectManagerUrl(getAttachmentDetailsMethodPath);
            // Putting parameters into map to pass in request.
            Map map = new HashMap();
            map.put("defectId", defectId.trim());
            map.put("screenShots", true);
            map.put("workspaceName", workspaceName.trim());
            String output = clientRequestForRestService(url, map);
            ObjectMapper mapper = new ObjectMapper();
            // Unknown properties are ignored here for the same reason as in getAttachmentDetails.
            mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            Collection attachmentsList = mapper.readValue(output, Collection.class);
            // if screenshot list returned from server is not null and not empty, then mapping all VOS of that list into
            // corresponding attachment object.
            if (attachmentsList != null && !attachmentsList.isEmpty())
            {
                AttachmentVO attchmentVO = null;
                Attachment attachment = null;
                User user = null;
                Iterator itr = attachmentsList.iterator();
                while (itr.hasNext())
                {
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
            }
        }
        catch (Exception e)
        {
            throw new MasterCraftBSException(e.getMessage());
        }

        return attachments;
    }

    /**
     * Uploads attachment files to a defect in ALM.
     *
     * @param workspaceName
     *            The domain name and project name in <code>domainName:projectName</code> format.
     * @param defectId
     *            The Id of the defect to add attachments.
     * @param attachmentMap
     *            Attachments to upload.
     *
     * @return Upload success details.
     * @throws MasterCraftBSException
     *             If:
     *             <ul>
     *             <li>The server does not respond.</li>
     *             <li><code>workspaceName</code> or <code>defectId</code> is not specified.</li>
     *             <li><code>attachmentMap</code> is not specified or it is empty.</li>
     *             <li>Some other error occurs.</li>
     *             </ul>
     */
    public Status addAttachments(String workspaceName, String defectId, HashMap<String, String> attachmentMap)
        throws MasterCraftBSException
    {

        Status status = null;
        try
        {

            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(defectId, "Defect Id");
            // A null or empty map is rejected before any request is made.
            if (attachmentMap == null || attachmentMap.isEmpty())
            {
                throw new IllegalArgumentException("attachmentMap must not be null or empty");
            }
            String url = getDefectManagerUrl(addAttachmentsMethodPath);
            // Putting parameters into map to pass in request.
            Map map = new HashMap();
            // Attachments and screenshots share one upload endpoint and differ only in this flag.
            map.put("screenShots", false);
            map.put("attachmentMap", attachmentMap);
            map.put("defectId", defectId.trim());
            map.put("workspaceName", workspaceName.trim());

            ALMStatusVO statusVO = requestServiceAndGetStatusVO(url, map);

            // Only the success flag is copied; no ID or messages are set.
            status = new Status();
            status.setSuccess(statusVO.getSuccess());
        }
        catch (Exception e)
        {
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
    }

    /**
     * Uploads screenshot files to a defect in ALM.
     *
     * @param workspaceName
     *            The domain name and project name in <code>domainName:projectName</code> format.
     * @param defectId
     *            The Id of the defect to add attachments.
     * @param screenshotMap
     *            Screenshots to upload.
     *
     * @return Upload success details.
     * @throws MasterCraftBSException
     *             If:
     *             <ul>
     *             <li>The server does not respond.</li>
     *             <li><code>workspaceName</code> or <code>defectId</code> is not specified.</li>
     *             <li><code>screenshotMap</code> is not specified or it is empty.</li>
     *             <li>Some other error occurs.</li>
     *             </ul>
     */
    public Status addScreenshots(String workspaceName, String defectId, HashMap<String, String> screenshotMap)
        throws MasterCraftBSException
    {

        Status status = null;
        try
        {

            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(defectId, "Defect Id");
            if (screenshotMap == null || screenshotMap.isEmpty())
            {
                throw new IllegalArgumentException("attachmentMap must not be null or empty");
            }
            String url = getDefectManagerUrl(addAttachmentsMethodPath);
            // putting parameters into map to pass in request.
            Map map = new HashMap();
            // true routes the upload to the defect's screenshots.
            map.put("screenShots", true);
            map.put("attachmentMap", screenshotMap);
            map.put("defectId", defectId.trim());
            map.put("workspaceName", workspaceName.trim());

            ALMStatusVO statusVO = requestServiceAndGetStatusVO(url, map);

            status = new Status();
            status.setSuccess(statusVO.getSuccess());
        }
        catch (Exception e)
        {
            throw new MasterCraftBSException(e.getMessage());
        }
        return status;
    }

    /**
     * Retrieves users eligible for Delegation.
     *
     * @param workspaceName
     *            The domain name and project name in <code>domainName:projectName</code> format.
     * @param defectId
     *            The Id of the defect.
     * @param targetTeamName
     *            The name of the team to delegate.
     *
     * @return List of users to delegate.
     * @throws MasterCraftBSException
     *             If:
     *             <ul>
     *             <li>The server does not respond.</li>
     *             <li><code>workspaceName</code> or <code>defectId</code> is not specified.</li>
     *             <li><code>targetTeamName</code> is not specified.</li>
     *             <li>Some other error occurs.</li>
     *             </ul>
     */
    public List<User> getUsersForDelegate(String workspaceName, String defectId, String targetTeamName)
        throws MasterCraftBSException
    {
        // Returns an empty list when there are no eligible users.
        List<User> users = new ArrayList();
        try
        {
            // checking for null values
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(defectId, "Defect Id");
            throwErrorIfNull(targetTeamName, "Target team");
            String url = getDefectManagerUrl(getUsersForDelegateMethodPath);
            // putting parameters into map to pass in request.
            Map map = new HashMap();
            map.put("defectId", defectId.trim());
            map.put("workspaceName", workspaceName.trim());
            map.put("teamName", targetTeamName.trim());

            String output = clientRequestForRestService(url, map);
            ObjectMapper mapper = new ObjectMapper();
            List toUserList = mapper.readValue(output, List.class);
            // if returned user list is not null and not empty, than mapping all object of that list
            //into corresponding user list.
            if (toUserList != null && !toUserList.isEmpty())
            {
                for (int i = 0; i < toUserList.size(); i++)
                {
                    User user = new User();
                    // Same positional layout as the workflow target users: element 0 is the ID and
                    // element 1 is the name.
                    user.setUserId(mapper.convertValue(toUserList.get(i), Object[].class)[0].toString());
                    user.setUserName(mapper.convertValue(toUserList.get(i), Object[].class)[1].toString());
                    users.add(user);
                }
            }
        }
        catch (Exception e)
        {
            throw new MasterCraftBSException(e.getMessage());
        }

        return users;
    }

    /**
     * Retrieves users eligible for re-assignment.
     *
     * @param workspaceName
     *            The domain name and project name in <code>domainName:projectName</code> format.
     * @param defectId
     *            The Id of the defect.
     * @param targetTeamName
     *            The name of the team to reassign.
     *
     * @return List of users to reassign.
     * @throws MasterCraftBSException
     *             If:
     *             <ul>
     *             <li>The server does not respond.</li>
     *             <li><code>workspaceName</code> or <code>defectId</code> is not specified.</li>
     *             <li><code>targetTeamName</code> is not specified.</li>
     *             <li>Some other error occurs.</li>
     *             </ul>
     */
    public List<User> getUsersForReassign(String workspaceName, String defectId, String targetTeamName)
        throws MasterCraftBSException
    {
        List<User> users = new ArrayList();
        try
        {
            // checking for null values
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(defectId, "Defect Id");
            throwErrorIfNull(targetTeamName, "Target team");
            String url = getDefectManagerUrl(getUsersForReassignMethodPath);
            // putting parameters into map to pass in request.
            Map map = new HashMap();
            map.put("defectId", defectId.trim());
            map.put("workspaceName", workspaceName.trim());
            map.put("teamName", targetTeamName.trim());

            String output = clientRequestForRestService(url, map);
            ObjectMapper mapper = new ObjectMapper();
            List toUserList = mapper.readValue(output, List.class);
            // if returned user list is not null and not empty, than mapping all object of that list
            //into corresponding user list.
            if (toUserList != null && !toUserList.isEmpty())
            {
                for (int i = 0; i < toUserList.size(); i++)
                {
                    User user = new User();
                    // Element 0 is the user ID and element 1 is the display name.
                    user.setUserId(mapper.convertValue(toUserList.get(i), Object[].class)[0].toString());
                    user.setUserName(mapper.convertValue(toUserList.get(i), Object[].class)[1].toString());
                    users.add(user);
                }
            }
        }
        catch (Exception e)
        {
            throw new MasterCraftBSException(e.getMessage());
        }

        return users;
    }

    /**
     * Retrieves available builds for a release.
     *
     * @param workspaceName
     *            The domain name and project name in <code>domainName:projectName</code> format.
     * @param releaseName
     *            The name of the release.
     * @param phaseOrSprintName
     *            The name of the phase/sprint whose builds should be retrieved.
     * @param teamName
     *            The team name.
     *
     * @return List of builds.
     * @throws MasterCraftBSException
     *             If:
     *             <ul>
     *             <li>The server does not respond.</li>
     *             <li><code>workspaceName</code> or <code>releaseName</code> is not specified.</li>
     *             <li><code>phaseOrSprintName</code> or <code>teamName</code> is not specified.</li>
     *             <li>Some other error occurs.</li>
     *             </ul>
     */
    public List<Build> retrieveBuilds(String workspaceName, String releaseName, String phaseOrSprintName,
        String teamName) throws MasterCraftBSException
    {
        List<Build> builds = new ArrayList();

        try
        {
            // checking for null values
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(releaseName, "Release Name");
            throwErrorIfNull(phaseOrSprintName, "Phase/Sprint Name");
            String url = getDefectManagerUrl(retrieveBuildsMethodPath);
            // putting parameters into map to pass in request.
            Map map = new HashMap();

            map.put("releaseName", releaseName.trim());
            map.put("phaseOrSprintName", phaseOrSprintName.trim());
            map.put("workspaceName", workspaceName.trim());
            map.put("teamName", teamName.trim());

            String output = clientRequestForRestService(url, map);
            ObjectMapper mapper = new ObjectMapper();
            List buildsFromServer = mapper.readValue(output, List.class);
            // if returned build list is not null and not empty, than mapping all object of that list
            //into corresponding buid list.
            if (buildsFromServer != null && !buildsFromServer.isEmpty())
            {
                for (int i = 0; i < buildsFromServer.size(); i++)
                {
                    Build build = new Build();
                    // Only element 1 of each build row, the name, is kept; any other elements are
                    // ignored.
                    build.setName(mapper.convertValue(buildsFromServer.get(i), Object[].class)[1].toString());
                    builds.add(build);
                }
            }
        }
        catch (Exception e)
        {
            throw new MasterCraftBSException(e.getMessage());
        }

        return builds;
    }

    /**
     * Retrieves available phases/sprints for release.
     *
     * @param workspaceName
     *            The domain name and project name in <code>domainName:projectName</code> format.
     * @param releaseName
     *            The name of the release.
     * @param teamName
     *            The team name.
     *
     * @return List of phases.
     * @throws MasterCraftBSException
     *             If:
     *             <ul>
     *             <li>The server does not respond.</li>
     *             <li><code>workspaceName</code> or <code>releaseName</code> is not specified.</li>
     *             <li><code>teamName</code> is not specified.</li>
     *             <li>Some other error occurs.</li>
     *             </ul>
     */
    public List<Phase> retrievePhasesOrSprints(String workspaceName, String releaseName, String teamName)
        throws MasterCraftBSException
    {
        List<Phase> phasesList = new ArrayList();
        try
        {
            // checking for null values
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(releaseName, "Release Name");
            String url = getDefectManagerUrl(retrievePhasesOrSprintsMethodPath);
            // putting parameters into map to pass in request.
            Map map = new HashMap();
            map.put("releaseName", releaseName.trim());
            map.put("workspaceName", workspaceName.trim());
            map.put("teamName", teamName.trim());

            String output = clientRequestForRestService(url, map);
            ObjectMapper mapper = new ObjectMapper();
            List phasesFromServer = mapper.readValue(output, List.class);
            // if returned phase list is not null and not empty, than mapping all object of that list
            //into corresponding phase list.
            if (phasesFromServer != null && !phasesFromServer.isEmpty())
            {
                for (int i = 0; i < phasesFromServer.size(); i++)
                {
                    Phase phase = new Phase();
                    // Only element 1 of each row, the phase or sprint name, is used.
                    phase.setName(mapper.convertValue(phasesFromServer.get(i), Object[].class)[1].toString());
                    phasesList.add(phase);
                }
            }
        }
        catch (Exception e)
        {
            throw new MasterCraftBSException(e.getMessage());
        }

        return phasesList;
    }

    /**
     * Used to retrieve all defects.
     *
     * @param teamName
     *            The team name.
     * @param workspaceName
     *            The domain name and project name in <code>domainName:projectName</code> format.
     * @param startIndex
     *            The start index of defects that are to be returned from list which is retrieved from server.
     * @param pageSize
     *            The page size.
     * @param defectsModifiedAfterDate
     *            The start date and time of the defect after which defect has been last modified
     * @param defectsModifiedBeforeHours
     *            The hours before defect has been last modified
     *
     * @return List of defects.
     * @throws MasterCraftBSException
     *             If:
     *             <ul>
     *             <li>The server does not respond.</li>
     *             <li><code>workspaceName</code> is not specified.</li>
     *             <li>Both <code>defectsModifiedAfterDate</code> and <code>defectsModifiedBeforeHours</code> are
     *             specified, or <code>defectsModifiedBeforeHours</code> is negative.</li>
     *             <li>Some other error occurs.</li>
     *             </ul>
     */
    public ArrayList<Defect> getAllDefects(String workspaceName, int startIndex, int pageSize,
        String defectsModifiedAfterDate, int defectsModifiedBeforeHours, String teamName) throws MasterCraftBSException
    {

        ArrayList<Defect> defectList;

        try
        {
            // checking for null values
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            // startIndex and pageSize are primitives, so autoboxing means these checks never fail.
            throwErrorIfNull(startIndex, "Start Index");
            throwErrorIfNull(pageSize, "Page Size");
            String url = getDefectManagerUrl(getAllDefectsMethodPath);
            // putting parameters into map to pass in request.
            Map map = new HashMap();

            map.put("startIndex", startIndex);
            map.put("pageSize", pageSize);
            map.put("workspaceName", workspaceName.trim());
            // teamName is neither null-checked nor trimmed here, unlike the other methods.
            map.put("teamName", teamName);
            String modifiedDate = null;

            // defectsModifiedAfterDate and defectsModifiedBeforeHours are mutually exclusive. A
            // value of 0 hours, or a blank or null date, counts as not given.
            if (defectsModifiedBeforeHours != 0 && defectsModifiedAfterDate != null
                && !defectsModifiedAfterDate.trim().equals(""))
            {
                throw new Exception("Please enter either defectsModifiedAfterDate or defectsModifiedBeforeHours");
            }
            else
            {
                if (defectsModifiedBeforeHours < 0)
                {
                    throw new Exception("The value of defectsModifiedBeforeHours must be greater than 0");
                }
                else if (defectsModifiedBeforeHours > 0)
                {
                    Date date = new Date();
                    // Converts the hour window to milliseconds. For example, 2 hours gives 2 * 60
                    // * 60 * 1000 = 7,200,000 ms before now.
                    long defectsModifiedBeforeHoursInMilliseconds = defectsModifiedBeforeHours * 60L * 60 * 1000;
                    Long currentMillis = date.getTime() - defectsModifiedBeforeHoursInMilliseconds;
                    Date today = new Date(currentMillis);
                    String todayStr = today.toString();
                    String[] newdatearr = todayStr.split(" ");
                    
                    // drop the time zone token so the string matches the parse pattern below
                    todayStr = todayStr.replace(newdatearr[newdatearr.length-2],"");
                  
                    SimpleDateFormat sdf = new SimpleDateFormat("E MMM dd HH:mm:ss yyyy", Locale.US);
                    Date parsedDate = null;
                    DateFormat dateFormatNeeded = new SimpleDateFormat(getDateFormat() + " HH:mm");

                    try
                    {
                        parsedDate = sdf.parse(todayStr);
                    }
                    catch (ParseException e)
                    {
                        throw new MasterCraftBSException(e.getMessage());
                    }

                    modifiedDate = dateFormatNeeded.format(parsedDate).trim();

                }
            }
            // An explicit date always takes precedence; it is passed through trimmed and unparsed.
            if (defectsModifiedAfterDate != null && !defectsModifiedAfterDate.trim().equals(""))
            {

                modifiedDate = defectsModifiedAfterDate.trim();
            }
            // When neither filter is given, no date key is sent and the server applies no
            // modified-date filter from this side.
            if (modifiedDate != null)
            {

                map.put("defectsModifiedAfterDate", modifiedDate);
            }
            String output = clientRequestForRestService(url, map);
            ObjectMapper mapper = new ObjectMapper();
            DefectListVO allDefects = mapper.readValue(output, DefectListVO.class);
            Log.logger(new StringBuilder("all defects: ").append(allDefects).toString());
            // Left empty when the server response body is the JSON null.
            defectList = new ArrayList();
            if (allDefects != null)
            {
                defectList = getDefectList(allDefects);
            }
        }
        catch (Exception e)
        {
            throw new MasterCraftBSException(e.getMessage());
        }
        return defectList;
    }

    /**
     * Downloads the attachment corresponding to defect in ALM.
     *
     * @param workspaceName
     *            The domain name and project name in <code>domainName:projectName</code> format.
     * @param defectId
     *            The Id of the defect to download attachments.
     * @param attachmentName
     *            Attachment file name, also used as the path of the saved file.
     *
     * @return The downloaded file.
     * @throws MasterCraftBSException
     *             If:
     *             <ul>
     *             <li>The server does not respond.</li>
     *             <li><code>workspaceName</code> or <code>defectId</code> is not specified.</li>
     *             <li><code>attachmentName</code> is not specified.</li>
     *             <li>Some other error occurs.</li>
     *             </ul>
     */

    public File downloadAttachment(String workspaceName, String defectId, String attachmentName)
        throws MasterCraftBSException
    {

        try
        {
            // checking for null values
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(defectId, "Defect Id");
            throwErrorIfNull(attachmentName, "Attachment Name");

            String url = getDefectManagerUrl(downloadAttachmentMethodPath);

            Map map = new HashMap();
            map.put("defectId", defectId);
            map.put("attachmentName", attachmentName);
            map.put("workspaceName", workspaceName.trim());
            // The download endpoint is shared with screenshots; true selects attachments and false
            // selects screenshots.
            map.put("attachments", true);

            String downloadedImgString = clientRequestForRestService(url, map);
            Base64 decoder = new Base64();
            // The response body is the file content encoded as Base64 and is decoded into raw
            // bytes before writing.
            byte[] imgBytes = decoder.decode(downloadedImgString);
            // The attachment name doubles as the local output path, so it must resolve inside the
            // working directory. The check runs after the download, so a rejected name still costs
            // one server round trip.
            File imgFile = resolveLocalFile(attachmentName);
            // Writes over any existing file with the same resolved name.
            FileOutputStream outputStream = new FileOutputStream(imgFile);
            outputStream.write(imgBytes);
            outputStream.flush();
            outputStream.close();

            return imgFile;
        }
        catch (Exception e)
        {
            throw new MasterCraftBSException(e.getMessage());
        }
    }

    /**
     * Downloads the screenshot of a defect in ALM.
     *
     * @param workspaceName
     *            The domain name and project name in <code>domainName:projectName</code> format.
     * @param defectId
     *            The Id of the defect.
     * @param screenshotName
     *            Screenshot name, also used as the path of the saved file.
     *
     * @return The downloaded file.
     * @throws MasterCraftBSException
     *             If:
     *             <ul>
     *             <li>The server does not respond.</li>
     *             <li><code>workspaceName</code> or <code>defectId</code> is not specified.</li>
     *             <li><code>screenshotName</code> is not specified.</li>
     *             <li>Some other error occurs.</li>
     *             </ul>
     */

    public File downloadScreenshot(String workspaceName, String defectId, String screenshotName)
        throws MasterCraftBSException
    {

        try
        {
            // checking for null values
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(defectId, "Defect Id");
            throwErrorIfNull(screenshotName, "Screenshot Name");

            String url = getDefectManagerUrl(downloadAttachmentMethodPath);

            Map map = new HashMap();
            map.put("defectId", defectId);
            map.put("attachmentName", screenshotName);
            map.put("workspaceName", workspaceName.trim());
            map.put("attachments", false);
            String downloadedImgString = clientRequestForRestService(url, map);
            Base64 decoder = new Base64();
            byte[] imgBytes = decoder.decode(downloadedImgString);
            // The screenshot name is also the local output path and is held to the same
            // working-directory rule as attachments.
            File imgFile = resolveLocalFile(screenshotName);
            FileOutputStream outputStream = new FileOutputStream(imgFile);
            outputStream.write(imgBytes);
            outputStream.flush();
            outputStream.close();

            return imgFile;
        }
        catch (Exception e)
        {
            throw new MasterCraftBSException(e.getMessage());
        }
    }

    /**
     * Maps the list-view defect VOs into Defect objects. Each user is filled in only when present,
     * unlike getDefect.
     */
    @SuppressWarnings("unchecked")
    private ArrayList<Defect> getDefectList(DefectListVO defectListVO) throws Exception
    {

        ObjectMapper mapper = new ObjectMapper();
        ArrayList<Defect> defectList = new ArrayList();
        Collection defList = defectListVO.getDefectList();
        Log.logger(new StringBuilder("@@deflist :").append(defList != null ? defList.size() : 0).toString());
        try
        {
            if (defList != null && !defList.isEmpty())
            {
                DefectDetailsVO defectDetailVO = null;
                Defect defect = null;
                Iterator itr = defList.iterator();

                while (itr.hasNext())
                {
                    defectDetailVO = mapper.convertValue(itr.next(), DefectDetailsVO.class);
                    defect = new Defect();
                    defect.setDefectId(defectDetailVO.getDefectId());
                    defect
                        .setFixedOn(defectDetailVO.getFixedOnString() != null ? defectDetailVO.getFixedOnString()
                            : null);
                    defect.setLastCommentedOn(defectDetailVO.getLastCommentedOn() != null ? defectDetailVO
                        .getLastCommentedOn().toString() : null);
                    defect.setLastUpdatedOn(defectDetailVO.getLastUpdatedOn() != null ? defectDetailVO.getLastUpdatedOn()
                        .toString() : null);
                    // The reopen count is reparsed from its string form. A null count stays null
                    // instead of defaulting to 0.
                    defect.setReopenCount(defectDetailVO.getReopenCount() != null ? new Integer(
                        defectDetailVO.getReopenCount().toString()).intValue() : null);
                    defect.setReportedOn(defectDetailVO.getReportedOn() != null ? defectDetailVO.getReportedOn()
                        .toString() : null);
                    defect.setVerifiedOn(defectDetailVO.getVerifiedOnString() != null ? defectDetailVO
                        .getVerifiedOnString() : null);
                    defect.setDraftFlag(defectDetailVO.getDraftFlag());
                    defect.setPendingStepName(defectDetailVO.getPendingStepName());
                    if (defectDetailVO.getCurrentOwner() != null)
                    {
                        User currentOwner = new User();
                        currentOwner.setUserId(defectDetailVO.getCurrentOwner().getUserId());
                        currentOwner.setUserName(defectDetailVO.getCurrentOwner().getName());
                        defect.setCurrentOwner(currentOwner);
                    }

                    if (defectDetailVO.getFixedBy() != null)
                    {
                        User fixedBy = new User();
                        fixedBy.setUserId(defectDetailVO.getFixedBy().getUserId());
                        fixedBy.setUserName(defectDetailVO.getFixedBy().getName());
                        defect.setFixedBy(fixedBy);
                    }

                    if (defectDetailVO.getLastCommentedBy() != null)
                    {
                        User lastCommentedBy = new User();
                        lastCommentedBy.setUserId(defectDetailVO.getLastCommentedBy().getUserId());
                        lastCommentedBy.setUserName(defectDetailVO.getLastCommentedBy().getName());
                        defect.setLastCommentedBy(lastCommentedBy);
                    }

                    if (defectDetailVO.getLastUpdatedBy() != null)
                    {
                        User lastUpdatedBy = new User();
                        lastUpdatedBy.setUserId(defectDetailVO.getLastUpdatedBy().getUserId());
                        lastUpdatedBy.setUserName(defectDetailVO.getLastUpdatedBy().getName());
                        defect.setLastUpdatedBy(lastUpdatedBy);
                    }

                    if (defectDetailVO.getReportedBy() != null)
                    {
                        User reportedBy = new User();
                        reportedBy.setUserId(defectDetailVO.getReportedBy().getUserId());
                        reportedBy.setUserName(defectDetailVO.getReportedBy().getName());
                        defect.setReportedBy(reportedBy);
                    }

                    if (defectDetailVO.getVerifiedBy() != null)
                    {
                        User verifiedBy = new User();
                        verifiedBy.setUserId(defectDetailVO.getVerifiedBy().getUserId());
                        verifiedBy.setUserName(defectDetailVO.getVerifiedBy().getName());
                        defect.setVerifiedBy(verifiedBy);
                    }
                    Map<String, Field> fieldsMap = new HashMap();

                    // Status, severity and priority are read from their domain-value objects, and
                    // only the display value is put into the field map.
                    DomainValueVO statusVO = mapper.convertValue(defectDetailVO.getStatus(), DomainValueVO.class);
                    DomainValueVO severityVO = mapper.convertValue(defectDetailVO.getSeverity(), DomainValueVO.class);
                    DomainValueVO priorityVO = mapper.convertValue(defectDetailVO.getPriority(), DomainValueVO.class);

                    // The build, release and phase entries are added only when present, so callers
                    // must allow for these keys being absent.
                    if (defectDetailVO.getFoundInBuild() != null)
                    {
                        fieldsMap.put("foundInBuild", new Field(defectDetailVO.getFoundInBuild()));
                    }
                    if (defectDetailVO.getFixedInBuild() != null)
                    {
                        fieldsMap.put("fixedInBuild", new Field(defectDetailVO.getFixedInBuild()));
                    }

                    if (defectDetailVO.getFoundInRelease() != null)
                    {
                        fieldsMap.put("foundInRelease", new Field(defectDetailVO.getFoundInRelease()));
                    }

                    if (defectDetailVO.getFixedInRelease() != null)
                    {
                        fieldsMap.put("fixedInRelease", new Field(defectDetailVO.getFixedInRelease()));
                    }

                    if (defectDetailVO.getFoundInPhase() != null)
                    {
                        fieldsMap.put("foundInPhase", new Field(defectDetailVO.getFoundInPhase()));
                    }

                    if (defectDetailVO.getFixedInPhase() != null)
                    {
                        fieldsMap.put("fixedInPhase", new Field(defectDetailVO.getFixedInPhase()));
                    }

                    // Summary, comments, status, severity, priority and description are always
                    // added, even when their values are null.
                    fieldsMap.put("summary", new Field(defectDetailVO.getSummary()));
                    fieldsMap.put("comments", new Field(defectDetailVO.getComments()));
                    fieldsMap.put("status", new Field(statusVO.getDomainValue()));
                    fieldsMap.put("severity", new Field(severityVO.getDomainValue()));
                    fieldsMap.put("priority", new Field(priorityVO.getDomainValue()));
                    fieldsMap.put("description", new Field(defectDetailVO.getDescription()));

                    // Custom fields are added after the fixed keys, so a custom field with the
                    // same name replaces the fixed entry.
                    Map defectFields = defectDetailVO.getCustomFieldDataVOMap();

                    if (defectFields != null)
                    {
                        Set keysSet = defectFields.keySet();
                        Iterator iterator = keysSet.iterator();
                        String key = null;
                        while (iterator.hasNext())
                        {
                            key = iterator.next().toString();
                            fieldsMap
                                .put(key, new Field(defectFields.get(key) != null ? defectFields.get(key).toString()
                                    : null));
                        }
                    }

                    defect.setFieldValues(fieldsMap);
                    defectList.add(defect);
                }

            }

        }

        catch (Exception e)
        {
            throw new MasterCraftBSException(e.getMessage());
        }
        return defectList;

    }

    /**
     * Gets the list of audit details for a property defined on a entity.<br>
     * For example, to get the audit log detail list of defect status audits.
     *
     * @param workspaceName
     *            The domain name and project name in <code>domainName:projectName</code> format.
     * @param defectId
     *            The Id of the defect to retrieve audit details.
     *
     * @param teamName
     *            The team name.
     * @param propertyKey
     *            The property name.
     *            The property should be the defect field. Only supported for Defects.
     * @return List of <code>audit log details</code>.
     * @throws MasterCraftBSException
     *             If:
     *             <ul>
     *             <li>The server does not respond.</li>
     *             <li><code>workspaceName</code> or <code>teamName</code> is not specified.</li>
     *             <li><code>defectId</code> or <code>propertyKey</code> is not specified.</li>
     *             <li>Some other error occurs.</li>
     *             </ul>
     */
    public List<Audit> getDefectAuditList(String workspaceName, String teamName, String defectId, String propertyKey)
        throws MasterCraftBSException
    {

        List<Audit> defectAuditList = null;
        try
        {
            // checking for null values
            throwErrorIfConnIdProNameNull(connectionId, workspaceName);
            throwErrorIfNull(defectId, "Defect Id");
            throwErrorIfNull(teamName, "Team Name");
            throwErrorIfNull(propertyKey, "Property key");

            String url = getDefectManagerUrl(getDefectAuditListMethodPath);
            // putting parameters into map to pass in request.
            Map map = new HashMap();
            map.put("defectId", defectId.trim());
            map.put("workspaceName", workspaceName.trim());
            map.put("teamName", teamName.trim());
            map.put("propertyKey", propertyKey.trim());
            String output = clientRequestForRestService(url, map);
            ObjectMapper mapper = new ObjectMapper();
            Collection defectAuditListFromServer = mapper.readValue(output, Collection.class);
            // Returns an empty list when there are no audit entries.
            defectAuditList = new ArrayList();
            Audit audit = null;
            // if audit list from server is not empty then mapping all values of list into
            //corresponding audit list
            if (defectAuditListFromServer != null && !defectAuditListFromServer.isEmpty())
            {
                Iterator itr = defectAuditListFromServer.iterator();
                Map defectFields = null;
                while (itr.hasNext())
                {
                    defectFields = mapper.convertValue(itr.next(), Map.class);
                    audit = new Audit();
                    // id, propertyKey, modifiedByUserId, modifiedByUserName and modifieldOn are
                    // required in every audit row; the remaining entries may be null.
                    audit.setAuditId(defectFields.get("id").toString());
                    audit.setPropertyKey(defectFields.get("propertyKey").toString());
                    audit.setOldValue(defectFields.get("oldValue") != null ? defectFields.get("oldValue").toString()
                        : null);
                    audit.setNewValue(defectFields.get("newValue") != null ? defectFields.get("newValue").toString()
                        : null);
                    audit.setModifiedByUserId(defectFields.get("modifiedByUserId").toString());
                    audit.setModifiedByUserName(defectFields.get("modifiedByUserName").toString());
                    // The key is spelled "modifieldOn" and must match the server's key exactly.
                    audit.setModifieldOn(defectFields.get("modifieldOn").toString());
                    audit
                        .setEntityType(defectFields.get("entityType") != null ? defectFields.get("entityType")
                            .toString() : null);
                    audit.setAuditTypeId(defectFields.get("auditTypeId") != null ? defectFields.get("auditTypeId")
                        .toString() : null);
                    audit.setEntityId(defectFields.get("entityId") != null ? defectFields.get("entityId").toString()
                        : null);
                    defectAuditList.add(audit);

                }

            }

        }
        catch (Exception e)
        {
            throw new MasterCraftBSException(e.getMessage());
        }
        return defectAuditList;
    }
    // End Defect related functions ..............................................................................
}
