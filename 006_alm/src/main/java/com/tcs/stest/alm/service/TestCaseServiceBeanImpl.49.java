package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFolder;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.ReorderVO;
import com.tcs.stest.alm.vo.security.SecuredObjectVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;
import org.postgresql.util.PSQLException;
import org.postgresql.util.ServerErrorMessage;

/**
 * Session bean that clones test cases and test case folders, with their contents, into a target
 * folder of the same project.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {

    /**
     Static reference to the logger
     */
    private static final StestLogger LOGGER =
        StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

    /**
     * Implementation of cloneTestCases.
     *
     * @see com.tcs.stest.alm.service.TestCaseServiceBean#cloneTestCases(Session, TenantVO, ReorderVO)
     *
     * @throws StestException if any error occurs in processing the request
     *
     */
    @Override
    protected ALMStatusVO handleCloneTestCases(
        Session session,
        TenantVO tenantVO,
        ReorderVO params) throws StestException {
        StestLogger
            .startMethodInstrument(this.getClass().getName(), "handleCloneTestCases");
        ALMStatusVO statusVO = null;
        try {
            String[] cloneIds = params.getCloneIds();
            //Fail if null
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(cloneIds, "cloneIds");
            String userId = params.getReorderedBy();
            Long userPK =
                ReqAndTestCaseServiceUtilities.getAppUserPK(session, userId);

            Long targetFolderId = params.getDestinationFolderId();
            Long targetProjectId = params.getDestinationProjectId();
            Long targetTeamId = params.getDestinationTeamId();
            String roleIdCsv = params.getRoleIdCsv();
            String groupIdCsv = params.getGroupIdCsv();
            String parentPath = null;
            Integer maxSequenceFromDB = null;

            //if a target folder is given use its path, else the project root
            if (targetFolderId != null) {
                parentPath =
                    TestCaseFolderFactory.findTestCaseFolderPath(session,
                            targetFolderId);
                maxSequenceFromDB = getMaxSequence(session, parentPath);
            } else {
                // With no target folder the project root path is used, so project 42 gives "TC42".
                parentPath = "TC" + targetProjectId;
                maxSequenceFromDB = getMaxSequence(session, parentPath);
            }
            Long caseVersionId = null;
            Long caseFolderId = null;
            String entityId = null;
            //generic list to represent the successfully cloned nodes.
            List createdEntityList = new ArrayList();
            for (int i = 0; i < cloneIds.length; i++) {
                LOGGER.debug("cloneIds  " + i + " " + cloneIds[i]);
                entityId = cloneIds[i];
                // An id containing "F" names a folder and any other id names a test case version.
                // The "F" is stripped before parsing, so "F12" becomes 12. An id that does not
                // parse fails the whole call as a StestSystemException.
                if (entityId.indexOf("F") != -1) {
                    entityId = entityId.replaceAll("F", "").trim();
                    LOGGER.debug("FolderId " + entityId);
                    caseFolderId = new Long(entityId);
                    cloneNode(session, tenantVO,
                        createdEntityList, "folder", caseFolderId, targetFolderId,
                        targetProjectId, userId, userPK,roleIdCsv,groupIdCsv,targetTeamId);
                } else {
                    LOGGER.debug("VersionId " + entityId);
                    caseVersionId = new Long(entityId);
                    cloneNode(session, tenantVO,
                        createdEntityList, "testcase", caseVersionId,
                        targetFolderId, targetProjectId, userId, userPK,roleIdCsv,groupIdCsv,targetTeamId);
                }
                //Flush data immediately
                session.flush();
            } //end of for loop
            statusVO = new ALMStatusVO();
            statusVO.setEntityIdList(createdEntityList);
        } //end of try
        catch (StestException ex) {
            // StestException is rethrown as is, so its user-facing message survives. Anything
            // else, including number format errors, is wrapped.
            throw ex;
        } //end of catch
        catch (Throwable th) {
            LOGGER.debug("StestSystemException ");
            throw new StestSystemException(th);
        } //end of catch
        finally {
            // Runs on every exit so the start and end instrument calls always pair up.
            StestLogger.endMethodInstrument(this.getClass().getName(),
                "handleCloneTestCases");
        } //end of finally
        return statusVO;
    } //end of method

    private void cloneNode(
        Session session,
        TenantVO tenantVO,
        List createdEntityList,
        String customNodeType,
        Long nodeId,
        Long parentDirPKey,
        Long toProjectId,
        String userId,
        Long userPK,
        String roleIdCsv,
        String groupIdCsv,
        Long teamId)
        throws StestException, SQLException, IOException  {
        LOGGER.debug("nodeId : " + nodeId);
        LOGGER.debug("teamId : " + teamId);
        LOGGER.debug("in clone node");
        ALMStatusVO statusVO = null;
        Long createdEntityId = null;
        String createdReqId = null;
        String entityName = null;
        //Cloning only within the same project
        Long fromProjectId = toProjectId;

        if ("testcase".equals(customNodeType)) {
            createdReqId =
                cloneTestCase(session, nodeId,
                    parentDirPKey,
                    userPK,
                    toProjectId,teamId);
            // Adds the new case id string. The folder branch adds the Long id of the copied
            // folder, so the list mixes both types.
            createdEntityList.add(createdReqId);
        } else {
            LOGGER.debug("Folder #" +
                "parentDirPKey " +
                parentDirPKey);
            //Folder cannot be pasted as there are n number of child nodes. it needs special handling
    LOGGER.debug("Folder cannot be pasted");
            // The folder is copied first, then its children ordered by level, so that
            // every parent copy exists before its children are copied into it.

            //Retrieve Parent Folder details
            TestCaseFolder folder =
                TestCaseFolderFactory.findByPrimaryKey(session, nodeId);
            String path = folder.getPathMap().getPath();
            ALMQueryVO queryVO = new ALMQueryVO();
            queryVO.setProjectId(fromProjectId);
            queryVO.setUserPK(userPK);
            queryVO.setRoleIdCsv(roleIdCsv);
            queryVO.setGroupIdCsv(groupIdCsv);
            String category = "Test Design";
            List<SecuredObjectVO> secObjVOList = RbacFolderTreeHandler.getSecuredObjectIds(session, category);
            SecuredObjectVO securedObjectVO = null;
            Long folderSecuredObjId = null;
            Long testCaseSecuredObjId = null;
            int noOfSecuredObjects = 2;
            // Only the first two secured objects are read, and the list must hold at least two.
            // The one named "Test Case Folder" sets the folder id; any other name sets the test
            // case id.
            for(int i=0;i<noOfSecuredObjects;i++){
                securedObjectVO = secObjVOList.get(i);
                if("Test Case Folder".equals(securedObjectVO.getName())){
                    folderSecuredObjId = securedObjectVO.getId();
                }
                else{
                    testCaseSecuredObjId = securedObjectVO.getId();
                }
            }
            queryVO.setFolderSecuredObjId(folderSecuredObjId);
            queryVO.setItemSecuredObjId(testCaseSecuredObjId);
            // Ordering by level makes each parent folder's copy exist before its children are
            // reached.
            List<Object[]> children =
                    TestCaseFactory.findAllChildrenOrderedByLevel(session,
                        folder.getPathMap().getId(), path,queryVO);
            // The top folder copy is given no sequence, while nested copies keep their source
            // sequence.
            createdEntityId =
                    createFolderCopy(session, tenantVO, folder.getName(),
                            parentDirPKey, null, userId, toProjectId,roleIdCsv,groupIdCsv,folder.getFolderType(),teamId);
                    // Only the top folder copy is recorded here; its copied contents are not added
                    // to the list.
                    createdEntityList.add(createdEntityId);
            Long subFolderPK = null;
            String childName = null;
            // maps each source folder id to the id of its copy
            HashMap<Long, Long> deepSaveEntityMap = new HashMap();
            deepSaveEntityMap.put(nodeId, createdEntityId);

            int noOfChildren = children.size();
            Object[] row = null;
            Object subFolderPKOb = null;
            Long parentFolderPK = null;
            Long createdParentId = null;
            Long caseVersionPK = null;
            Integer sequence = null;
            for (int i = 0; i < noOfChildren; i++) {
                row = children.get(i);
                LOGGER.debug("Folder #" +
                    "parentDirPKey " + row[9]);
                // Row layout: 0 subfolder pk (null for test case rows), 1 folder name, 3 version
                // pk, 4 case name, 6 parent folder pk, 7 sequence, 9 folder type id.
                subFolderPKOb = row[0];
                parentFolderPK = new Long(row[6].toString());
                sequence = new Integer(row[7].toString());
                // Resolves the copy of the parent folder. This relies on the level ordering having
                // already stored it.
                createdParentId =
                        deepSaveEntityMap.get(parentFolderPK);
                //if subfolder pk not null
                if (subFolderPKOb != null) {
                    DomainValues folderType = DomainValuesFactory.findByPrimaryKey(session, new Long(row[9].toString()));
                    subFolderPK = new Long(subFolderPKOb.toString());
                    childName = row[1].toString();
                    createdEntityId =
                            createFolderCopy(session, tenantVO, childName,
                                    createdParentId, sequence, userId, toProjectId,roleIdCsv,groupIdCsv,folderType,teamId);
                    // Records this subfolder's copy so its own children can be placed under it.
                    deepSaveEntityMap.put(subFolderPK, createdEntityId);
                } else {
                    caseVersionPK = new Long(row[3].toString());
                    childName = row[4].toString();
                    createdReqId =
                            cloneTestCase(session, caseVersionPK,createdParentId,
                                userPK,
                                toProjectId,teamId);
                }
            }
        }
    } //end of method

    private String cloneTestCase(
        Session session,
        Long versionId,
        Long parentDirPKey,
        Long userPK,
        Long projectId,
        Long teamId)
        throws StestException, SQLException, IOException {
        LOGGER.debug(" TeamId " + teamId);
        Long newVersionPK = null;
        String stepExcludeAsStr = null;
        String copyVersionNo = null;
        // The first row's first column is taken as the start status, so the query must return at
        // least one row.
        List list = getStartState(session, projectId);
        Long startStatusPK =
            (Long) (((Object[]) list.get(0))[0]);
        Long copyCasePK = generateTestCasePK(session);
        String copyCaseId = generateCaseId(session, projectId);
        String entityTypeLabel =
            ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE;
        String msg = null;
        // A test case cannot be cloned to the root. A null parent throws here, so a test case
        // clone without a target folder always fails.
        if (parentDirPKey == null) {
            HashMap<String, String> labelMap =
                new HashMap<String, String>();
            labelMap.put("entityTypeLabel", entityTypeLabel);
            String message =
                "alm.shared.errors.cloneEntityCannotCopytoRoot";
            msg = BaseUtilities.getJSONMsgWithLabelParams(message, labelMap);
            ReqAndTestCaseServiceUtilities.throwStestException(msg,
                "System Error Occurred. Please contact Administrator.");

        }
        TestCaseFolder folder =
            TestCaseFolderFactory.findByPrimaryKey(session, parentDirPKey);
        String parentPath = folder.getPathMap().getPath();
        // The new case's path is built from the parent folder path plus the newly generated case
        // pk.
        PathMap pathMap =
            ReqAndTestCaseServiceUtilities.createPathMap(session, parentPath,
                copyCasePK);
        //flush the path copy
        session.flush();
        Long copyPathMapPK = pathMap.getId();
        String masterDataCreateEnabledStr = "N";
        TestCaseVersion caseVersion =
            TestCaseVersionFactory.findByPrimaryKey(session,versionId);
        String entityName = caseVersion.getName();
        String sourceCaseId = caseVersion.getTestCase().getCaseId();
        // The teamId argument is replaced by the source case's team, so the copy keeps the source
        // team. The passed value is only logged.
        teamId = caseVersion.getTestCase().getTeam().getId();
        Long type = caseVersion.getTestCase().getType().getId();
        // The sequence is computed from the parent path, placing the copy among that folder's
        // existing items.
        Integer caseSequence = generateSequence(session,parentPath);
        try {
            // projectId is passed twice, once for the project and once in a second project
            // position. The step exclusion and version number are left null, and master data
            // creation is off.
            newVersionPK =
                TestCaseFactory.copyTestCase(session, versionId, userPK,
                    stepExcludeAsStr,
                    projectId, parentDirPKey, startStatusPK,
                    entityName, copyVersionNo,copyCasePK,copyCaseId,
                    copyPathMapPK,caseSequence,
                    masterDataCreateEnabledStr,type,projectId,teamId);
            // This runs inside the same try, so a database error raised while copying attachments
            // is mapped the same way as one from the copy.
            copyAttachmentsFromCase(session,sourceCaseId, copyCaseId, versionId, newVersionPK);
        } catch (PSQLException ex) {
            ServerErrorMessage errorMsg = ex.getServerErrorMessage();
            // The server message text carries the procedure's error code. Known codes become
            // localized errors, and any other PSQLException is rethrown unchanged.
            String stestErrCode = errorMsg.getMessage();
            if ("ST_PROC_ERR_001".equals(stestErrCode)) {
                String message =
                    "alm.shared.errors.entityImportCustomFieldTypeMisMatch";
                msg = BaseUtilities.getJSONMsgWithLabelParams(message);
                ReqAndTestCaseServiceUtilities.throwStestException(msg,
                    "System Error Occurred. Please contact Administrator.");
            } else if ("ST_PROC_ERR_002".equals(stestErrCode)) {
                HashMap<String, String> labelMap =
                    new HashMap<String, String>();
                labelMap.put("entityTypeLabel", entityTypeLabel);
                String message =
                    "alm.shared.errors.entityImportNoBkeysAvailable";
                msg = BaseUtilities.getJSONMsgWithLabelParams(message, labelMap);
                ReqAndTestCaseServiceUtilities.throwStestException(msg,
                    "System Error Occurred. Please contact Administrator.");
            } else if ("ST_PROC_ERR_003".equals(stestErrCode)) {
                String message =
                    "alm.shared.errors.entityImportIncompleteMasterDataConfpiguration";
                msg = BaseUtilities.getJSONMsgWithLabelParams(message);
                ReqAndTestCaseServiceUtilities.throwStestException(msg,
                    "System Error Occurred. Please contact Administrator.");
            } else if ("ST_PROC_ERR_004".equals(stestErrCode)) {
                String message = "alm.shared.errors.entityImportCannotImportRaftTest";
                msg = BaseUtilities.getJSONMsgWithLabelParams(message);
                ReqAndTestCaseServiceUtilities.throwStestException(msg,
                    "System Error Occurred. Please contact Administrator.");
            } else {
                throw ex;
            } //end of else
        }
        LOGGER.debug("Cloned test case: "+ newVersionPK);
        return copyCaseId;
    } //end of method
}
