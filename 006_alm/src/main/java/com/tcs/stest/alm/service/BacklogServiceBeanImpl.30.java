package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.EntityFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.BacklogType;
import com.tcs.stest.alm.entity.backlog.BacklogTypeFactory;
import com.tcs.stest.alm.entity.backlog.StoryBoardStageFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogType;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogTypeFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.AssociationVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.vo.req.RequirementSetDocumentVO;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.hibernate.Session;

public class BacklogServiceBeanImpl extends com.tcs.stest.alm.service.BacklogServiceBean
        implements SessionBean {
    private static final StestLogger LOGGER = StestLogger
            .getLogger(BacklogServiceBeanImpl.class.getName());


    @Override
    @SuppressWarnings("unchecked")
    protected ALMStatusVO handleExportBacklogs(Session session,
            TenantVO tenantVO, ExportParamsVO params) throws StestException {
        StestLogger
                .startMethodInstrument(this.getClass().getName(),
                        "handleExportBacklogs");

        WritableWorkbook outputWorkbook = null;
        ALMStatusVO statusVO = new ALMStatusVO();
        int noOfBacklogsExported = 0;
        Boolean isFromBacklogModule = true;

        Map portfolioProjectMap = null;
        Long portfolioProjectFk = null;

        try {
            Boolean isBaselineReqExport = false;
            String blReqExportFromLabel = null;
            UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(params, "params");

            outputWorkbook = params.getOutputWorkbook();
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(outputWorkbook,
                    "outputWorkbook");

            Long userPK = params.getUserPK();
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(userPK, "userPK");

            Long projectId = params.getProjectId();
            Long programId = params.getProgramId();
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId,
                    "projectId");
            Project project = ProjectFactory.findByPrimaryKey(session,
                    projectId);
            params.setProjectName(project.getName());

            CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();


            Long folderId = params.getFolderId();
            String backlogId = params.getBacklogId();
            Boolean isFolderLevel = false;
            String mainFolderPathName = "";
            String path = null;
            Long blogTypeId = params.getBlogTypeId();
            Boolean isTeamWorkspace = params.getQueryVO().getIsTeamWorkspace();
            Long teamId = params.getQueryVO().getTeamId();
            Long projectTeamId = params.getQueryVO().getProjectTeamId();

            Backlog backlog = null;
            // A supplied backlog id must resolve within the project, otherwise export stops before
            // any query runs; its folder path is later used for the sheet header.
            if (backlogId != null && !"".equals(backlogId.trim())) {
                backlog = BacklogFactory.findByBacklogId(session,
                        backlogId, projectId);
                if (backlog == null) {
                    throw new IllegalStateException("No Backlog found for backlogId: " + backlogId);
                }
                path = backlog.getPathMap().getPath();
            }
            LOGGER.debug("******Path:" + path);

            BacklogQueryVO queryVO = (BacklogQueryVO) params.getQueryVO();
            String release = queryVO.getRelease();
            String phase = queryVO.getPhase();
            if (project != null) {
                queryVO.setIsPortfolioProject(project.getPortfolioProject());

            }

            queryVO.setProjectId(projectId);
            queryVO.setUserPK(userPK);
            queryVO.setRoleIdCsv(params.getRoleIdCsv());
            queryVO.setGroupIdCsv(params.getGroupIdCsv());
            // blogTypeId is not null-checked; a missing type id fails here with a
            // NullPointerException, which the generic handler wraps as a system error.
            queryVO.setReqTypeId(blogTypeId.toString());
            String entityType = "ENTITY_TYPE_REQUIREMENT";
            queryVO.setItemSecuredObjId(RbacFolderTreeHandler
                    .getSecuredObjectId(session, entityType));

            CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
            customFieldQueryVO.setJoinColumnName("blog.customfields_fk");

            String backlogEntityTypeDV = StestUtilities.stringConcat(
                    "BLOG-ENTITY-TYPE-", blogTypeId.toString());
            CustomFieldsQueryManager customQuery =
                    new CustomFieldsQueryManager(session, customFieldQueryVO,
                            backlogEntityTypeDV, projectId,
                            tenantVO.getUserDateTimeSettings(),
                            null);
            this.transformQuery(queryVO, customQuery
                    .getCustomFieldConfigVOMap(),
                    tenantVO.getUserDateTimeSettings());

            String parentPath = null;
            BacklogType backlogType =
                    BacklogTypeFactory.findByPrimaryKey(session, blogTypeId);
            // The parent path is everything before the last "/" of the full path; for example
            // "Root/Epic/Story" gives "Root/Epic".
            if ((backlogId != null) && (!"".equals(backlogId.trim()))) {
                StestUtilities.throwErrorIfNull(backlog, "backlog");
                Long backlogPK = backlog.getId();
                String[] pathArr = this.findFullParentPathForChildBacklog(session, backlogPK, userPK);
                String totalPath = pathArr[1];
                parentPath = totalPath.substring(0, totalPath.lastIndexOf("/"));
            }

            backlogEntityTypeDV = StestUtilities.stringConcat(
                    "BLOG-ENTITY-TYPE-", blogTypeId.toString());

            List dbResults = null;
            LOGGER.debug("projectId in handleExportBacklogs " + projectId);
            // The defect module check is skipped for portfolio projects, which are always treated
            // as having no defect module.
            boolean isDefectModuleAvailable =
                    (!project.getPortfolioProject()) ? StestUtilities
                            .isDefectModuleAvailable(
                                    session, projectId) : false;
            queryVO.setDefectModuleAvailable(isDefectModuleAvailable);
            boolean ViewAllBacklogs = queryVO.getViewAllBacklogs();

            BacklogType parentBacklogType = null;
            // Stories always take Feature as their parent type; other types look up the configured
            // parent within the project.
            if (backlogType != null &&
                        backlogType.getName().equalsIgnoreCase("Story")) {
                parentBacklogType = BacklogTypeFactory
                        .findByName(session, "Feature");
            } else {
                parentBacklogType = BacklogTypeFactory
                        .getParentBacklogType(session,
                                backlogType.getId(), projectId);
            }

            PortfolioBacklogType initiativePortfolioBlogType = null;
            PortfolioBacklogType capabilityPortfolioBlogType = null;

            // Only Feature exports read the portfolio workspace, which also supplies the project
            // used for Feature custom fields further down.
            if (backlogType.getName().equalsIgnoreCase("Feature")) {

                portfolioProjectMap = BaseUtilities.getPortfolioWorkspaceDetails(session);
                // The workspace map must hold a "projectId" entry whose text parses as a number,
                // or the export fails here.
                portfolioProjectFk =
                        new Long(portfolioProjectMap.get("projectId").toString());

                initiativePortfolioBlogType =
                        PortfolioBacklogTypeFactory
                                .getInitiativePortfolioBacklogTypeForPortfolioWorkspace(session,
                                        portfolioProjectFk);
                capabilityPortfolioBlogType =
                        PortfolioBacklogTypeFactory
                                .getCapabilityPortfolioBacklogTypeForPortfolioWorkspace(session,
                                        portfolioProjectFk);
                if (initiativePortfolioBlogType != null &&
                            capabilityPortfolioBlogType != null) {
                    params.setInitiativePortfolioBlogTypeDispName(initiativePortfolioBlogType.getDisplayName());
                    params.setCapabilityPortfolioBlogTypeDispName(capabilityPortfolioBlogType.getDisplayName());
                }

                if (!project.getPortfolioProject() && parentBacklogType != null)
                    params.setFeatureParentBacklogTypeDisplayName(parentBacklogType.getDisplayName());

                if (parentBacklogType != null && !project.getPortfolioProject()) {
                    params.setParentBlogTypeDisplayName(parentBacklogType.getDisplayName());
                }
            } else if (parentBacklogType != null) {
                params.setParentBlogTypeDisplayName(parentBacklogType.getDisplayName());

            }
            boolean isLeafType = false;
            if (backlogType != null) {
                queryVO.setBlogTypeName(backlogType.getName());
                // A null leaf flag is treated as not leaf, which also selects the product backlog
                // grid level.
                isLeafType = (backlogType.getIsLeaf() != null) ?
                                     backlogType.getIsLeaf().booleanValue() :
                                     false;
                queryVO.setIsLeafType(isLeafType);
                if (!isLeafType || ViewAllBacklogs) {
                    queryVO.setBlogGridLevel("Product_Backlog_Level");
                }
                Boolean hasChildBlogType = false;
                if (backlogType.getChildBacklogType() != null) {
                    hasChildBlogType = true;
                }
                queryVO.setHasChildBlogType(hasChildBlogType);
                params.setBlogTypeEstimateUnits(backlogType.getEstimateUnits());
                params.setBlogTypeEstimateInputType(backlogType
                        .getEstimateInputType());
                params.setBlogTypeName(backlogType.getName());
                params.setIsBlogTypeTestable(backlogType.getTestable());
                params.setPortfolioProject(project.getPortfolioProject());
            }
            // Column offsets depend on the backlog type name: Feature and Story keep the release
            // and sprint columns, and only Story keeps the effort columns, so other types shift
            // later columns left.
            Integer noOfColumnsToNegate = 0;
            Integer noOfColsToNegateForRelAndSprint = 0;
            // Types other than Feature or Story drop two release and sprint columns; Feature drops
            // one; Story drops none.
            if (!"Feature".equalsIgnoreCase(backlogType.getName()) && !"Story".equalsIgnoreCase(backlogType.getName())) {
                noOfColsToNegateForRelAndSprint = noOfColsToNegateForRelAndSprint + 2;
            } else if ("Feature".equalsIgnoreCase(backlogType.getName())) {
                noOfColsToNegateForRelAndSprint = noOfColsToNegateForRelAndSprint + 1;
            }
            if (!"Feature".equalsIgnoreCase(backlogType.getName()) && !"Story".equalsIgnoreCase(backlogType.getName())) {
                noOfColumnsToNegate = noOfColumnsToNegate + 1;
            }
            // This compares the type name stored in params, which is set only when backlogType is
            // non-null; a null name also counts as not Feature.
            if (!"Feature".equalsIgnoreCase(params.getBlogTypeName())) {
                noOfColumnsToNegate = noOfColumnsToNegate + 1;
            }
            // Every type except Story drops the six effort columns.
            Integer noOfColsToNegateForEffortColumnsAbsence = "Story".equalsIgnoreCase(backlogType.getName()) ? 0 : 6;
            // Kanban stage data applies only to stories in a team workspace with a team id; every
            // other case turns Kanban off explicitly so stale values in the query are not reused.
            if ("Story".equals(backlogType.getName()) && isTeamWorkspace) {
                List allStagesList = null;
                if (teamId != null) {
                    allStagesList = (ArrayList) StoryBoardStageFactory.getStagesForTeam(session, teamId, 'Y');
                    LOGGER.debug("allStagesList--" + allStagesList);
                }
                if (allStagesList != null && allStagesList.size() > 0) {
                    params.setIsKanbanStageConfigured(true);
                    queryVO.setIsKanbanConfigured(true);
                } else {
                    params.setIsKanbanStageConfigured(false);
                    queryVO.setIsKanbanConfigured(false);
                }
            } else {
                params.setIsKanbanStageConfigured(false);
                queryVO.setIsKanbanConfigured(false);
            }

            queryVO.setIsExport(true);


            // An empty sort, or rank on a portfolio project, is replaced by a default: backlog id
            // for portfolio projects, rank otherwise, always ascending.
            if (queryVO.getSortBy() == null || "".equals(queryVO.getSortBy().trim()) || (project.getPortfolioProject() && queryVO.getSortBy() != null && "rank".equals(queryVO.getSortBy()))) {
                LOGGER.debug("sortBy is null");
                LOGGER.debug("******BLOG_FILTER_COL_BACKLOG_ID:blogId");
                if (project.getPortfolioProject()) {
                    queryVO.setSortBy("blogId");
                } else {
                    queryVO.setSortBy("rank");
                }
                LOGGER.debug("sortBy is " + queryVO.getSortBy());
                queryVO.setDirection("ASC");
            }
            LOGGER.debug("queryV.getPorgramId() : " + queryVO.getProgramId());
            dbResults = BacklogFactory.fetchExportBacklogs(session, queryVO, customFieldQueryVO);

            HashMap<String, String> folderPathNamesMap =
                    new HashMap<String, String>();
            if (dbResults != null && !dbResults.isEmpty()) {
                int size = dbResults.size();
                Object[] dbRow = null;
                LOGGER.debug("no of rows " + size);
                String nodePath = null;
                Object folderIdOb = null;
                Long folderPK = null;
                String folderName = null;
                String dbResultBacklogId = null;
                HashSet<String> backlogIdSet = new LinkedHashSet<String>();
                HashSet<Long> backlogPkSet = new LinkedHashSet<Long>();
                HashSet<Long> backlogTcasesPkSet = new LinkedHashSet<Long>();
                Long backlogPk = null;
                String itemType = null;

                HashMap<String, Integer> registeredCustFields = null;
                ArrayList<Integer> custFieldColNos = null;
                WritableSheet outputSheet = null;
                ReqTestCaseOutputXLWriter outputXLWriter = null;

                DefectServiceBeanImpl defectService = null;
                Map customFieldMasterDataMap = null;
                EntityCustomFieldVO entityCustomFieldVO = null;

                Iterator itr = null;
                CustomFieldDataVO masterDataVO = null;
                String keyName = null;
                Integer colNo = 0;
                Integer linkedTcsColNo = 0;
                Integer linkedBlogsColNo = 0;
                Integer noOfCustFieldsRegistered = -1;
                Boolean customFielsHeaderAdded = false;
                Boolean linkedDocumentsHeaderAdded = false;
                int associatedIdColNo = 0;
                int aENameColNo = 0;
                Boolean isParentAlphabeticallyShorter = false;
                Integer mainFolderPathLength = null;

                ArrayList<String> textItemNames = null;
                ArrayList<String> textItemColHeaderNames = null;
                int nextIndex = 0;
                ArrayList<String[][]> associatedEntities = new ArrayList<String[][]>();
                ArrayList<Integer> ExpReqLastOccupiedIndexList = new ArrayList<Integer>();
                int totalTestCases = 0;
                int totalBacklogs = 0;
                int lastColumnIndex = 0;
                // First pass only collects ids and primary keys; the linked-ordered sets keep
                // query order and drop duplicates, and null ids or keys are added as a single null
                // entry.
                for (int i = 0; i < size; i++) {
                    dbRow = (Object[]) dbResults.get(i);

                    backlogId = (dbRow[1] == null) ? null : (String) dbRow[1];
                    backlogPk = (dbRow[0] == null) ? null : new Long(dbRow[0].toString());
                    backlogIdSet.add(backlogId);
                    backlogPkSet.add(backlogPk);
                }
                HashMap<String, String[]> backlogMap = new HashMap<String, String[]>();
                HashMap<String, AssociationVO> tcDetailsMap = null;
                HashMap<String, AssociationVO> traceDetailsMap = new HashMap<String, AssociationVO>();
                HashMap<String, String> entityLabelsMap =
                        new HashMap<String, String>();
                HashMap<String, String> entityDefectsMap =
                        new HashMap<String, String>();
                HashMap<String, String> entityDocumentsMap =
                        new HashMap<String, String>();
                HashMap<String, String> entityLinkedBlogsMap =
                        new HashMap<String, String>();
                Map<Long, EntityCustomFieldVO> backlogAndCustomFieldsMap =
                        null;
                Map<Long, EntityCustomFieldVO> testCaseAndCustomFieldsMap =
                        null;
                HashMap<Long, RequirementSetDocumentVO> textItemsMap = null;
                HashSet<Long> tcaseIdSet = new HashSet<Long>();
                List entityLabelsList = null;
                Object[] obj = null;
                // Labels, linked backlogs and linked documents are each folded into a map from
                // backlog id to a comma-separated string, so later lookups per row are in memory.
                if (!backlogIdSet.isEmpty()) {
                    HashSet<Long> tcFkSet = new HashSet<Long>();
                    HashSet<Long> stepFkSet = new HashSet<Long>();
                    Collection linkedTcases = null;
                    // The test case and step sets are passed empty, so labels are fetched for the
                    // backlog ids only.
                    entityLabelsList =
                            EntityFactory.getLabelsForEntities(session,
                                    tcFkSet, stepFkSet,
                                    backlogIdSet, projectId);
                    String entityId = null;
                    String label = null;
                    String labelCsv = null;
                    if (entityLabelsList != null &&
                                entityLabelsList.size() > 0) {
                        for (int i = 0; i < entityLabelsList.size(); i++) {
                            obj = (Object[]) entityLabelsList.get(i);
                            entityId = obj[0].toString();
                            label = (String) obj[1];
                            labelCsv = entityLabelsMap.get(entityId);
                            // A second label for the same entity is appended with ", "; for
                            // example labels A then B give "A, B".
                            if (labelCsv != null && !labelCsv.isEmpty()) {
                                labelCsv = labelCsv + ", " + label;
                                entityLabelsMap.put(entityId, labelCsv);
                            } else
                                entityLabelsMap.put(entityId, label);

                        }
                    }
                    List linkedBlogs =
                            BacklogFactory.fetchLinkedBlogsForXLexport(session,
                                                                       backlogPkSet,
                                                                       projectId);
                    LOGGER.debug("linkedBlogs exist " +
                                         (((linkedBlogs == null) || linkedBlogs.isEmpty()) ?
                                                  false : true));
                    if (linkedBlogs != null && linkedBlogs.size() > 0) {
                        LOGGER.debug("linkedBlogs.size() " + linkedBlogs.size());
                        for (int i = 0; i < linkedBlogs.size(); i++) {
                            obj = (Object[]) linkedBlogs.get(i);
                            String fromBlogId = (String) obj[0];
                            String linkedBlogId = (String) obj[1];
                            LOGGER.debug("fromBlogId " + fromBlogId +
                                                 " linkedBlogId " + linkedBlogId);

                            String linkedBlogIdCsv = null;
                            if (entityLinkedBlogsMap != null) {
                                linkedBlogIdCsv =
                                        entityLinkedBlogsMap.get(fromBlogId);
                                LOGGER.debug("linkedBlogIdCsv " + linkedBlogIdCsv);
                                // Linked backlog ids are joined with a bare ","; for example B2
                                // then B5 for B1 give "B2,B5".
                                if ((linkedBlogIdCsv != null) &&
                                            !linkedBlogIdCsv.isEmpty()) {
                                    linkedBlogIdCsv =
                                            linkedBlogIdCsv + "," + linkedBlogId;
                                    entityLinkedBlogsMap.put(fromBlogId, linkedBlogIdCsv);
                                } else {
                                    entityLinkedBlogsMap.put(fromBlogId, linkedBlogId);
                                }
                            }
                        }
                    }
                    LOGGER.debug("entityLinkedBlogsMap exist " +
                                         ((entityLinkedBlogsMap == null) || entityLinkedBlogsMap.isEmpty() ?
                                                  false :
                                                  true));
                    List linkedDocuments =
                            BacklogFactory.fetchLinkedDocumentsForXLExport(session,
                                                                           backlogPkSet, isTeamWorkspace, projectTeamId, teamId);
                    if (linkedDocuments != null && linkedDocuments.size() > 0) {
                        String linkDocBlogId = null;
                        String docId = null;
                        String revisionNo = null;
                        String documentStr = null;
                        for (int j = 0; j < linkedDocuments.size(); j++) {
                            obj = (Object[]) linkedDocuments.get(j);
                            linkDocBlogId = (String) obj[0];
                            revisionNo = (String) obj[1];
                            docId = (String) obj[2];
                            documentStr = docId;
                            String documentIdCsv = null;

                            if (entityDocumentsMap != null) {
                                documentIdCsv = entityDocumentsMap.get(linkDocBlogId);
                            }
                            // Document ids use the same bare-comma join; the revision number is
                            // read but not included in the stored text.
                            if ((documentIdCsv != null) &&
                                        !documentIdCsv.isEmpty()) {
                                documentIdCsv = StestUtilities.stringConcat(documentIdCsv, ",", documentStr);
                                if (entityDocumentsMap != null) {
                                    entityDocumentsMap.put(linkDocBlogId, documentIdCsv);
                                }
                            } else {
                                if (entityDocumentsMap != null) {
                                    entityDocumentsMap.put(linkDocBlogId, documentStr);
                                }
                            }
                        }
                    }
                }
                // Create the output sheet and write its header row.
                if (outputSheet == null) {
                    LOGGER.debug("Output sheet is null");
                    outputSheet = outputWorkbook
                            .createSheet(ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUTPUT_SHEET_NAME,
                                    ALMApplicationProperties.EXPORT_REQUIREMENTS_OUT_XL_SHEET_NO);
                    outputXLWriter = new ReqTestCaseOutputXLWriter(
                            outputSheet,
                            ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_SYSTEM_OUTPUT_INDEX,
                            ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_CHECK_IN_COMMENT_INDEX,
                            ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_STM_ID_INDEX,
                            isFromBacklogModule);
                    ReqAndTestCaseServiceUtilities.throwErrorIfNull(
                            outputXLWriter, "outputXLWriter");
                    ReqAndTestCaseServiceUtilities.throwErrorIfNull(
                            outputSheet, "outputSheet");
                    //writing the standard header columns to the sheet
                    if (!project.getPortfolioProject()) {
                        // Portfolio and non-portfolio projects get different standard header
                        // layouts; the returned value is the last header column used.
                        colNo =
                                prepareOuputXLForBacklogExport(
                                        outputSheet,
                                        outputXLWriter,
                                        path,
                                        mainFolderPathName,
                                        parentPath,
                                        release, phase, params);
                    } else {
                        colNo =
                                prepareOuputXLForPortfolioBacklogExport(
                                        outputSheet,
                                        outputXLWriter,
                                        path,
                                        mainFolderPathName,
                                        parentPath,
                                        release, phase, params);
                    }

                    // A zero return means no column count came back, so the position is derived
                    // from the fixed defect column index minus the columns absent for this type;
                    // for example a type other than Feature or Story subtracts 2 plus 2 plus 6.
                    if (colNo.intValue() == 0) {

                        colNo =
                                ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_ASSOCIATED_DEFECT_ITEM_INDEX -
                                        noOfColumnsToNegate -
                                        noOfColsToNegateForRelAndSprint - noOfColsToNegateForEffortColumnsAbsence;
                    }
                    // Non-portfolio stories get a linked backlogs header one column past the
                    // standard ones; portfolio stories reuse the current column without a header.
                    if ("Story".equalsIgnoreCase(params.getBlogTypeName())) {
                        if (!project.getPortfolioProject()) {
                            linkedBlogsColNo = colNo + 1;
                            outputXLWriter
                                    .writeExportHeaderCell(linkedBlogsColNo,
                                            ALMApplicationProperties.EXPORT_BACKLOGS_OUT_XL_MAIN_HEADER_ROW_NO,
                                            ALMApplicationProperties.EXPORT_REQUIREMENTS_OUT_XL_FIELD_LABEL_BACKLOG_LINKED_BACKLOGS);
                        } else {
                            linkedBlogsColNo = colNo;
                        }
                    }

                }


                String linkedTraceOutsIdsStr = "";
                String linkedTraceInsIdsStr = "";
                String linkedTraceInsIdsForBacklogStr = "";
                String linkedTraceOutsIdsForBacklogStr = "";
                String linkedTcasesIdsStr = "";
                String labelsStr = "";
                String linkedDefectsIdsStr = "";
                String linkedDocumentsStr = "";
                String linkedBlogsStr = "";
                // dbResultBacklogId is still null at this point, so these lookups read the null
                // key of each map and normally yield empty strings for every row.
                labelsStr =
                        entityLabelsMap != null && entityLabelsMap.get(dbResultBacklogId) == null ?
                                ""
                                  : entityLabelsMap.get(dbResultBacklogId);
                linkedDefectsIdsStr =
                        entityDefectsMap != null && entityDefectsMap.get(
                                dbResultBacklogId) == null ? ""
                                                           : entityDefectsMap.get(dbResultBacklogId);
                linkedDocumentsStr =
                        entityDocumentsMap != null && entityDocumentsMap.get(
                                dbResultBacklogId) == null ? ""
                                                           : entityDocumentsMap.get(dbResultBacklogId);
                linkedBlogsStr =
                        entityLinkedBlogsMap != null && entityLinkedBlogsMap.get(
                                dbResultBacklogId) == null ? ""
                                                           : entityLinkedBlogsMap.get(dbResultBacklogId);
                entityCustomFieldVO = new EntityCustomFieldVO();
                entityCustomFieldVO.setUserPk(userPK);
                entityCustomFieldVO
                        .setEntityType(backlogEntityTypeDV);

                // Feature custom fields are taken from the portfolio workspace.
                if ("Feature".equalsIgnoreCase(backlogType
                        .getName())) {
                    customFieldMasterDataMap =
                            customService.handleExportCustomFieldMasterData(session,
                                                                            backlogEntityTypeDV, portfolioProjectFk);
                    entityCustomFieldVO.setProjectId(portfolioProjectFk);
                } else {
                    customFieldMasterDataMap =
                            customService.handleExportCustomFieldMasterData(session,
                                                                            backlogEntityTypeDV, projectId);
                    entityCustomFieldVO.setProjectId(project.getId());
                }


                entityCustomFieldVO
                        .setCustomFieldDataVOMap(customFieldMasterDataMap);
                // The populated value object replaces the one built above; later code relies on
                // the returned instance, not the original.
                entityCustomFieldVO =
                        customService.handlePopulateCustomFieldForEntity(session,
                                                                         entityCustomFieldVO,
                                                                         userSettings);

                // Custom field values are fetched once for the whole backlog key set rather than
                // per row.
                backlogAndCustomFieldsMap =
                        customService.handleExportCustomFieldInstances(session,
                                                                       entityCustomFieldVO,
                                                                       backlogPkSet,
                                                                       userSettings);

                Collection linkedTcases =
                        BacklogFactory.getCoveragesForXLExport(session,
                                                               backlogPkSet,
                                                               userPK,
                                                               projectId);
                String linkedTcasesIds = "";
                Long tcasePk = null;
                // Linked test case ids are joined with ","; null test case keys are skipped when
                // building the id set.
                Iterator iterator = linkedTcases.iterator();
                while (iterator.hasNext()) {

                    Object[] linkedRow = (Object[]) iterator.next();
                    linkedTcasesIds =
                            "".equals(linkedTcasesIds) ? (String) linkedRow[0] :
                            linkedTcasesIds + "," + (String) linkedRow[0];
                    tcasePk = linkedRow[1] != null ? new Long(linkedRow[1].toString()) : null;
                    if (tcasePk != null) {
                        tcaseIdSet.add(tcasePk);
                    }
                }
                // End linked test cases
                if (!customFielsHeaderAdded) {
                    registeredCustFields = new HashMap<String, Integer>();
                    custFieldColNos = new ArrayList<Integer>();
                    Iterator iter =
                            customFieldMasterDataMap.keySet().iterator();
                    noOfCustFieldsRegistered = 0;
                    LOGGER.debug("noOfColsToNegateForRelAndSprint " + noOfColsToNegateForRelAndSprint);
                    LOGGER.debug("noOfColumnsToNegate " + noOfColumnsToNegate);
                    LOGGER.debug("noOfColsToNegateForEffortColumnsAbsence " + noOfColsToNegateForEffortColumnsAbsence);
                    if (!project.getPortfolioProject()) {
                        while (iter.hasNext()) {
                            keyName = (String) iter.next();
                            masterDataVO =
                                    (CustomFieldDataVO) customFieldMasterDataMap
                                            .get(keyName);
                            if (!masterDataVO.isDeleted()) {
                                colNo++;
                                LOGGER.debug("**colNo.intValue() " + colNo.intValue());
                                outputXLWriter
                                        .writeExportHeaderCell(
                                                colNo,
                                                ALMApplicationProperties.EXPORT_BACKLOGS_OUT_XL_MAIN_HEADER_ROW_NO,
                                                masterDataVO.getFieldName());
                                registeredCustFields.put(keyName, colNo);
                                custFieldColNos.add(colNo);
                            }
                        }
                    } else {
                        // The parent-absence count is computed for portfolio projects but does not
                        // affect the column positions written below.
                        Integer noOfColsToNegateForParentColAbsence = 0;
                        if (parentBacklogType == null) {
                            noOfColsToNegateForParentColAbsence = 1;
                        }
                        while (iter.hasNext()) {
                            keyName = (String) iter.next();
                            masterDataVO =
                                    (CustomFieldDataVO) customFieldMasterDataMap
                                            .get(keyName);
                            if (!masterDataVO.isDeleted()) {
                                colNo++;
                                LOGGER.debug("**colNo.intValue() " + colNo.intValue());
                                outputXLWriter
                                        .writeExportHeaderCell(
                                                colNo,
                                                ALMApplicationProperties.EXPORT_BACKLOGS_OUT_XL_MAIN_HEADER_ROW_NO,
                                                masterDataVO.getFieldName());
                                registeredCustFields.put(keyName, colNo);
                                custFieldColNos.add(colNo);
                            }
                        }
                    }
                    customFielsHeaderAdded = true;
                }

                // Second pass over the same rows writes one spreadsheet row per result; nextIndex
                // is incremented before the write, so the first data row receives index 1.
                for (int i = 0; i < size; i++) {
                    dbRow = (Object[]) dbResults.get(i);

                    dbResultBacklogId = (dbRow[1] == null) ? null : (String) dbRow[1];
                    backlogPk = (dbRow[0] != null) ? new Long(dbRow[0].toString()) : null;
                    if (backlogPk != null) {
                        backlogPkSet.add(backlogPk);
                    }
                    String[] csvArray = backlogMap.get(dbResultBacklogId);
                    if (csvArray != null && csvArray.length > 0) {
                        linkedTcasesIdsStr = csvArray[1];
                        linkedTraceInsIdsStr = csvArray[3];
                        linkedTraceOutsIdsStr = csvArray[5];
                    }
                    LOGGER.debug("linkedTcasesIdsStr " + linkedTcasesIdsStr);
                    dbResultBacklogId = (String) dbRow[1];
                    LOGGER.debug("nextIndex " + nextIndex);
                    nextIndex++;
                    noOfBacklogsExported++;
                    int mainHeaderRowNo =
                            ALMApplicationProperties.EXPORT_BACKLOGS_OUT_XL_MAIN_HEADER_ROW_NO;
                    // Every row receives the same linkedTcasesIds string collected from the
                    // coverage query for the whole backlog set, overriding any per-backlog value
                    // read from backlogMap above.
                    linkedTcasesIdsStr = linkedTcasesIds;
                    // An empty string yields zero test cases rather than a single empty element,
                    // which split would otherwise produce.
                    String[] tcases =
                            ("".equals(linkedTcasesIdsStr)) ? new String[0] :
                            linkedTcasesIdsStr.split(",");
                    // The comma separator is added only when both trace-in and trace-out lists are
                    // non-empty; for example "R1,R2" and "R3" give "R1,R2,R3", while "" and "R3"
                    // give "R3".
                    String tracedReqsStr =
                            linkedTraceInsIdsStr +
                                    ((("".equals(linkedTraceInsIdsStr)) || ("".equals(linkedTraceOutsIdsStr))) ?
                                             "" : ",") +
                                    linkedTraceOutsIdsStr;

                    String[] tracedReqs =
                            ("".equals(tracedReqsStr)) ? new String[0] :
                            tracedReqsStr.split(",");

                    int tcasesCount = tcases.length;
                    int tracedsReqsCount = tracedReqs.length;
                    LOGGER.debug("totalTestCases initial " + totalTestCases);
                    LOGGER.debug("tcasesCount " + tcasesCount);
                    // These running totals drive the later association section; totalBacklogs must
                    // be positive for associated entity columns to be written.
                    totalTestCases += tcasesCount;
                    totalBacklogs += tracedsReqsCount;

                    LOGGER.debug("totalBacklogs " + totalBacklogs);
                    // Working hours and days are re-read for every row with a non-null id; when
                    // several rows come back, the last one wins.
                    if (dbResultBacklogId != null) {
                        List workingHrsAndDays =
                                com.tcs.stest.alm.entity.ProjectFactory.getWorkingHrsAndDays(session,
                                                                    projectId);
                        if (workingHrsAndDays != null &&
                                    !workingHrsAndDays.isEmpty()) {
                            Iterator iter = workingHrsAndDays.iterator();
                            Long workingDays = null;
                            Float workingHrs = null;
                            obj = null;
                            while (iter.hasNext()) {
                                obj = (Object[]) iter.next();
                                workingDays =
                                        Long.parseLong(String.valueOf(obj[0]));
                                workingHrs =
                                        Float.parseFloat(String.valueOf(obj[1]));
                                queryVO.setWorkingDays(workingDays);
                                queryVO.setWorkingHrs(workingHrs);
                            }
                        }
                    }

                    // The linked documents header is written once, on the first non-portfolio row,
                    // after the custom field headers so it lands to the right of them.
                    if (!project.getPortfolioProject() && !linkedDocumentsHeaderAdded)
                    {
                        if (params.getIsBlogTypeTestable()) {
                            // Feature types place the linked test case column one past the last
                            // custom field, other testable types two past it, leaving room for the
                            // linked backlogs column written earlier for stories.
                            linkedBlogsColNo =
                                    "Feature".equalsIgnoreCase(backlogType.getName()) ? colNo + 1 :
                                    colNo + 2;
                            outputXLWriter
                                    .writeExportHeaderCell(linkedBlogsColNo,
                                            ALMApplicationProperties.EXPORT_BACKLOGS_OUT_XL_MAIN_HEADER_ROW_NO,
                                            ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_LINKED_TESTCASES);
                        }
                        // When the type is not testable, linkedBlogsColNo keeps its earlier value,
                        // which is zero unless the Story branch above set it, so the documents
                        // column follows that position.
                        Integer linkedDocumentIndex = linkedBlogsColNo + 1;
                        outputXLWriter
                                .writeExportHeaderCell(linkedDocumentIndex,
                                        mainHeaderRowNo,
                                        ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_LINKED_DOCUMENTS);
                        linkedDocumentsHeaderAdded = true;
                    }

                    if (!project.getPortfolioProject()) {
                        lastColumnIndex =
                                exportBacklogsToXL(session, projectId,
                                                   nextIndex, dbResultBacklogId,
                                                   outputXLWriter,
                                                   folderPathNamesMap,
                                                   dbRow,
                                                   registeredCustFields,
                                                   custFieldColNos,
                                                   entityCustomFieldVO,
                                                   linkedTcasesIdsStr,
                                                   null, null,
                                                   mainFolderPathLength,
                                                   isBaselineReqExport,
                                                   linkedDefectsIdsStr,
                                                   userPK,
                                                   textItemNames,
                                                   textItemColHeaderNames,
                                                   labelsStr,
                                                   linkedDocumentsStr,
                                                   params.getIsFromBacklogModule(),
                                                   queryVO,
                                                   backlogAndCustomFieldsMap,
                                                   params.isIncludeTextItemsExport(),
                                                   textItemsMap, linkedBlogsStr, userSettings, params);
                    } else {

                        lastColumnIndex =
                                exportPortfolioBacklogsToXL(session, projectId,
                                                            nextIndex, dbResultBacklogId,
                                                            outputXLWriter,
                                                            folderPathNamesMap,
                                                            dbRow,
                                                            registeredCustFields,
                                                            custFieldColNos,
                                                            entityCustomFieldVO,
                                                            null,
                                                            mainFolderPathLength,
                                                            isBaselineReqExport,
                                                            linkedDefectsIdsStr,
                                                            userPK,
                                                            textItemColHeaderNames,
                                                            labelsStr,
                                                            linkedDocumentsStr,
                                                            queryVO,
                                                            backlogAndCustomFieldsMap,
                                                            params.isIncludeTextItemsExport(),
                                                            textItemsMap, linkedBlogsStr, userSettings, params);

                    }
                }
                int mainHeaderRowNo =
                        ALMApplicationProperties.EXPORT_BACKLOGS_OUT_XL_MAIN_HEADER_ROW_NO;
                int tempRowIndex = mainHeaderRowNo;
                int lastAssocRowInExpReq = 0;
                // The association section runs only when at least one row was exported; with the
                // list of associated entities left empty, its inner loop writes nothing.
                if (noOfBacklogsExported != 0) {
                    defectService = new DefectServiceBeanImpl();
                    int firstDataRowIndex = mainHeaderRowNo + 1;
                    // Data rows run from the row after the header up to but excluding header plus
                    // exported count plus one, covering every written backlog row.
                    int lastDataRowIndex =
                            nextIndex + mainHeaderRowNo + 1;
                    boolean isLastAssociationRow_ExpReq = false;
                    Integer defecStoryCustomFieldsColNo = 0;
                    HashMap<String, Integer> registeredTcaseCustFields =
                            new HashMap<String, Integer>();
                    if (totalTestCases <= 0) {
                        defecStoryCustomFieldsColNo = new Integer(aENameColNo);
                    }
                    HashMap<String, Integer> registeredReqCustFields =
                            new HashMap<String, Integer>();
                    Integer mergeStartColNo = -1;
                    String parentBlogEntityTypeDV = null;


                    if (registeredTcaseCustFields != null) {
                        lastColumnIndex = aENameColNo + registeredTcaseCustFields.size();
                    }
                    tempRowIndex = mainHeaderRowNo;
                    LOGGER.debug("totalBacklogs:: " + totalBacklogs);
                    if (totalBacklogs > 0) {
                        ArrayList<String> reqEntityTypes =
                                new ArrayList<String>();
                        // For each association group the last row is the start plus test case and
                        // backlog counts, with one extra row when the group is empty.
                        for (int i = 0; i < associatedEntities.size(); i++) {
                            lastAssocRowInExpReq =
                                    tempRowIndex + associatedEntities.get(i)[0].length +
                                            associatedEntities.get(i)[1].length;
                            if (associatedEntities.get(i)[0].length +
                                        associatedEntities.get(i)[1].length < 1)
                                lastAssocRowInExpReq =
                                        lastAssocRowInExpReq + 1;
                            String[] tcaseIds =
                                    associatedEntities.get(i)[0];

                            tempRowIndex += tcaseIds.length;
                            String[] reqIds = associatedEntities.get(i)[1];
                            for (int j = 0; j < reqIds.length; j++) {
                                dbResultBacklogId = reqIds[j];
                                LOGGER.debug("dbResultBacklogId:: " +
                                                     dbResultBacklogId);
                                isLastAssociationRow_ExpReq =
                                        lastAssocRowInExpReq == ++tempRowIndex;
                                String associatedEntityType =
                                        "BLOG-ENTITY-TYPE-";
                                AssociationVO reqVO =
                                        traceDetailsMap.get(dbResultBacklogId);
                                mergeStartColNo = -1;
                                Map tempCustomFieldsMasterDataMap =
                                        new HashMap();
                                if (reqVO != null) {
                                    associatedEntityType =
                                            associatedEntityType +
                                                    reqVO.getEntityTypeId();
                                    tempCustomFieldsMasterDataMap =
                                            defectService.handleExportCustomFieldMasterData(session,
                                                                                            associatedEntityType,
                                                                                            projectId);
                                    // First occurrence of this entity type: write its header columns.
                                    if (!reqEntityTypes.contains(associatedEntityType)) {
                                        // New columns start after the last written column plus
                                        // every column already registered for earlier types.
                                        if (registeredReqCustFields != null)
                                            colNo =
                                                    lastColumnIndex + registeredReqCustFields.size();
                                        if (colNo != null)
                                            mergeStartColNo =
                                                    new Integer(colNo + 1);
                                        colNo = colNo + 1;
                                        if (registeredReqCustFields != null) {
                                            registeredReqCustFields.put(associatedEntityType +
                                                                                "_" +
                                                                                "REQ_STATUS",
                                                                        colNo);
                                        }
                                        // alternate header style for every other entity type
                                        if (reqEntityTypes.size() % 2 == 0) {
                                            if (colNo != null)
                                                outputXLWriter.writeExportReqEntityColumnHeaderCell(colNo,
                                                                                                    ALMApplicationProperties.EXPORT_BACKLOGS_OUT_XL_MAIN_HEADER_ROW_NO,
                                                                                                    "Status");
                                        } else {
                                            if (colNo != null)
                                                outputXLWriter.writeExportAltReqEntityColumnHeaderCell(colNo,
                                                                                                       ALMApplicationProperties.EXPORT_BACKLOGS_OUT_XL_MAIN_HEADER_ROW_NO,
                                                                                                       "Status");
                                        }
                                        colNo = colNo + 1;
                                        registeredReqCustFields.put(associatedEntityType +
                                                                            "_" +
                                                                            "REQ_PRIORITY",
                                                                    colNo);
                                        if (reqEntityTypes.size() % 2 == 0) {
                                            if (colNo != null)
                                                outputXLWriter.writeExportReqEntityColumnHeaderCell(colNo,
                                                                                                    ALMApplicationProperties.EXPORT_BACKLOGS_OUT_XL_MAIN_HEADER_ROW_NO,
                                                                                                    "Priority");
                                        } else {
                                            if (colNo != null)
                                                outputXLWriter.writeExportAltReqEntityColumnHeaderCell(colNo,
                                                                                                       ALMApplicationProperties.EXPORT_BACKLOGS_OUT_XL_MAIN_HEADER_ROW_NO,
                                                                                                       "Priority");
                                        }

                                        // Existing data rows get blank cells in the new columns so
                                        // the grid stays filled below the added header.
                                        for (int k = firstDataRowIndex;
                                             k < lastDataRowIndex;
                                             k++) {
                                            if (colNo != null) {
                                                outputXLWriter.writeExportEntityBlankCell(colNo - 1,
                                                                                          k,
                                                                                          ExpReqLastOccupiedIndexList.contains(k));
                                                outputXLWriter.writeExportEntityBlankCell(colNo,
                                                                                          k,
                                                                                          ExpReqLastOccupiedIndexList.contains(k));
                                            }
                                        }

                                        itr =
                                                tempCustomFieldsMasterDataMap.keySet().iterator();
                                        while (itr.hasNext()) {
                                            keyName = (String) itr.next();
                                            masterDataVO =
                                                    (CustomFieldDataVO) tempCustomFieldsMasterDataMap.get(keyName);


                                            if (masterDataVO != null &&
                                                        !masterDataVO.isDeleted()) {
                                                colNo = colNo + 1;
                                                if (reqEntityTypes.size() %
                                                            2 == 0) {
                                                    outputXLWriter.writeExportReqEntityColumnHeaderCell(colNo,
                                                                                                        ALMApplicationProperties.EXPORT_BACKLOGS_OUT_XL_MAIN_HEADER_ROW_NO,
                                                                                                        masterDataVO.getFieldName());
                                                } else {
                                                    outputXLWriter.writeExportAltReqEntityColumnHeaderCell(colNo,
                                                                                                           ALMApplicationProperties.EXPORT_BACKLOGS_OUT_XL_MAIN_HEADER_ROW_NO,
                                                                                                           masterDataVO.getFieldName());
                                                }

                                                registeredReqCustFields.put(associatedEntityType +
                                                                                    "_" +
                                                                                    keyName,
                                                                            colNo);
                                                // for adding cell content for blank cell
                                                for (int k = firstDataRowIndex;
                                                     k < lastDataRowIndex;
                                                     k++) {
                                                    if (colNo != null &&
                                                                ExpReqLastOccupiedIndexList != null) {
                                                        outputXLWriter.writeExportEntityBlankCell(colNo,
                                                                                                  k,
                                                                                                  ExpReqLastOccupiedIndexList.contains(k));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    String fetchVersionId = reqVO.getVersionId();

                                }
                                entityCustomFieldVO =
                                        new EntityCustomFieldVO();
                                entityCustomFieldVO.setProjectId(projectId);
                                entityCustomFieldVO.setUserPk(userPK);
                                entityCustomFieldVO.setEntityType(backlogEntityTypeDV);

                                //Again picking back the backlog's master data for picking fields
                                customFieldMasterDataMap =
                                        customService.handleExportCustomFieldMasterData(session,
                                                                                        backlogEntityTypeDV, projectId);
                                entityCustomFieldVO.setCustomFieldDataVOMap(customFieldMasterDataMap);
                                entityCustomFieldVO =
                                        customService.handlePopulateCustomFieldForEntity(session,
                                                                                         entityCustomFieldVO,
                                                                                         userSettings);
                                //setting the associated entity type
                                entityCustomFieldVO.setEntityType(associatedEntityType);
                                //setting the custom fields map information.
                                entityCustomFieldVO.setCustomFieldDataVOMap(tempCustomFieldsMasterDataMap);

                                backlogAndCustomFieldsMap =
                                        customService.handleExportCustomFieldInstances(session,
                                                                                       entityCustomFieldVO,
                                                                                       backlogPkSet,
                                                                                       userSettings);
                                // custom field data of the associated entity is written below
                                Map customMasterMap =
                                        entityCustomFieldVO.getCustomFieldDataVOMap();
                                Map customDataMap =
                                        entityCustomFieldVO.getValueMap();
                                Iterator iter = customMasterMap.keySet().iterator();
                                if (dbResultBacklogId != null)
                                    outputXLWriter.writeExportCell(associatedIdColNo,
                                                                   tempRowIndex,
                                                                   dbResultBacklogId,
                                                                   isLastAssociationRow_ExpReq);
                                if ((reqVO != null))
                                    outputXLWriter.writeExportCell(aENameColNo,
                                                                   tempRowIndex,
                                                                   reqVO.getName(),
                                                                   isLastAssociationRow_ExpReq);
                                if (registeredReqCustFields != null)
                                    colNo =
                                            registeredReqCustFields.get(associatedEntityType +
                                                                                "_" +
                                                                                "REQ_STATUS");
                                if ((reqVO != null)) {
                                    String statDomVal =
                                            reqVO.getStatusDV();
                                    outputXLWriter.writeExportCell(colNo,
                                                                   tempRowIndex,
                                                                   statDomVal,
                                                                   isLastAssociationRow_ExpReq);
                                }
                                if ((reqVO != null)) {
                                    colNo =
                                            registeredReqCustFields.get(associatedEntityType +
                                                                                "_" +
                                                                                "REQ_PRIORITY");
                                    outputXLWriter.writeExportCell(colNo,
                                                                   tempRowIndex,
                                                                   reqVO.getPriorityDV(),
                                                                   isLastAssociationRow_ExpReq);
                                }
                                keyName = null;
                                String keyValue = null;
                                colNo = null;

                                masterDataVO = null;
                                while (iter.hasNext()) {
                                    keyName = (String) iter.next();
                                    masterDataVO =
                                            (CustomFieldDataVO) customMasterMap.get(keyName);

                                    //fetching the value.
                                    keyValue =
                                            (String) customDataMap.get(keyName);
                                    //Get the column no stored for the key.
                                    colNo =
                                            registeredReqCustFields.get(associatedEntityType +
                                                                                "_" +
                                                                                keyName);
                                    // A field missing from the registered columns gets a new
                                    // column appended at the right, with its header and blank
                                    // cells written before its value.
                                    if (colNo == null) {
                                        colNo =
                                                lastColumnIndex + registeredReqCustFields.size() +
                                                        1;
                                        if (reqEntityTypes.size() % 2 ==
                                                    0) {
                                            outputXLWriter.writeExportReqEntityColumnHeaderCell(colNo,
                                                                                                ALMApplicationProperties.EXPORT_BACKLOGS_OUT_XL_MAIN_HEADER_ROW_NO,
                                                                                                masterDataVO.getFieldName());
                                        } else {
                                            outputXLWriter.writeExportAltReqEntityColumnHeaderCell(colNo,
                                                                                                   ALMApplicationProperties.EXPORT_BACKLOGS_OUT_XL_MAIN_HEADER_ROW_NO,
                                                                                                   masterDataVO.getFieldName());
                                        }

                                        registeredReqCustFields.put(associatedEntityType +
                                                                            "_" +
                                                                            keyName,
                                                                    colNo);
                                        for (int k = firstDataRowIndex;
                                             k < lastDataRowIndex;
                                             k++) {
                                            if (colNo != null &&
                                                        ExpReqLastOccupiedIndexList != null) {
                                                outputXLWriter.writeExportEntityBlankCell(colNo,
                                                                                          k,
                                                                                          ExpReqLastOccupiedIndexList.contains(k));
                                            }
                                        }
                                    }


                                    String fieldType = masterDataVO.getFieldType();

                                    if ("Date".equalsIgnoreCase(fieldType)) {
                                        outputXLWriter.writeExportDateCell(colNo,
                                                                           tempRowIndex,
                                                                           keyValue,
                                                                           isLastAssociationRow_ExpReq, userPK,
                                                                           userSettings);
                                    } else
                                        outputXLWriter.writeExportCell(colNo,
                                                                       tempRowIndex,
                                                                       keyValue,
                                                                       isLastAssociationRow_ExpReq);


                                }
                                // The group header above the columns is merged only once per
                                // entity type, spanning from its first column to the last
                                // registered one, and the type is then marked as seen.
                                if (!reqEntityTypes.contains(associatedEntityType)) {
                                    // group header spanning all columns of this entity type
                                    if (registeredReqCustFields != null &&
                                                mergeStartColNo != null) {
                                        int mergeEndColNo =
                                                lastColumnIndex + registeredReqCustFields.size();
                                        outputSheet.mergeCells(mergeStartColNo,
                                                               ALMApplicationProperties.EXPORT_BACKLOGS_OUT_XL_MAIN_HEADER_ROW_NO -
                                                                       1,
                                                               mergeEndColNo,
                                                               ALMApplicationProperties.EXPORT_BACKLOGS_OUT_XL_MAIN_HEADER_ROW_NO -
                                                                       1);
                                    }
                                    if (reqVO != null) {
                                        if (reqEntityTypes.size() % 2 == 0) {
                                            outputXLWriter.writeExportReqEntityColumnHeaderCell(mergeStartColNo,
                                                                                                ALMApplicationProperties.EXPORT_BACKLOGS_OUT_XL_MAIN_HEADER_ROW_NO -
                                                                                                        1,
                                                                                                reqVO.getEntityTypeName());
                                        } else {
                                            if (mergeStartColNo != null)
                                                outputXLWriter.writeExportAltReqEntityColumnHeaderCell(mergeStartColNo,
                                                                                                       ALMApplicationProperties.EXPORT_BACKLOGS_OUT_XL_MAIN_HEADER_ROW_NO -
                                                                                                               1,
                                                                                                       reqVO.getEntityTypeName());
                                        }
                                    }
                                    reqEntityTypes.add(associatedEntityType);
                                }
                            }

                            String[] reqTIds =
                                    associatedEntities.get(i)[1];

                            if (tcaseIds.length + reqTIds.length <
                                        1) {
                                isLastAssociationRow_ExpReq =
                                        lastAssocRowInExpReq ==
                                                ++tempRowIndex;
                            }
                        }

                    }
                }


                LOGGER.debug("noOfBacklogsExported " + noOfBacklogsExported);
                statusVO.setSuccessful(true);
            }

            // Reached both when the query returned no rows and when rows existed but none were
            // counted; the message differs by module, but isFromBacklogModule is always true here,
            // so the backlog message is the one used.
            if (noOfBacklogsExported == 0) {
                String msg = null;
                if (!isFromBacklogModule) {
                    msg =
                            ALMApplicationProperties.EXPORT_REQUIREMENTS_NOTHING_TO_EXPORT;
                } else {
                    msg =
                            ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_NOTHING_TO_EXPORT;
                }
                ReqAndTestCaseServiceUtilities.throwStestException(msg,
                        "ERR_REQ_TC_003");
            }
        } catch (StestException se) {
            LOGGER.debug(se.getMessage());
            LOGGER.printStackTrace(se);
            throw new StestException(se.getMessage());
        } catch (Throwable th) {
            statusVO.setSuccessful(false);
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            try {
                // The workbook is written and closed only when at least one row was exported, so a
                // failed or empty export never flushes a half-built sheet; an exception from write
                // or close here replaces any exception already propagating from the try block.
                if (outputWorkbook != null && noOfBacklogsExported > 0) {
                    outputWorkbook.write();
                    outputWorkbook.close();
                }
            } catch (WriteException wex) {
                throw new StestSystemException(wex);
            } catch (IOException ioex) {
                throw new StestSystemException(ioex);
            } finally {
                StestLogger.endMethodInstrument(this.getClass().getName(),
                        "handleExportBacklogs");
            }
        }
        // The method always returns null on normal completion; the populated statusVO is never
        // returned, so callers learn of success only by the absence of an exception and by the
        // workbook in params.
        return null;
    }
}
