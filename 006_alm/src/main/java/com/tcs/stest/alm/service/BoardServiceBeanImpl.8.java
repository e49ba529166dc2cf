package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.BoardToItemJsonOrder;
import com.tcs.stest.alm.entity.BoardToItemJsonOrderFactory;
import com.tcs.stest.alm.entity.BoardToItemJsonOrderImpl;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.EntityBoardBgColor;
import com.tcs.stest.alm.entity.EntityBoardBgColorFactory;
import com.tcs.stest.alm.entity.EntityBoardBgColorImpl;
import com.tcs.stest.alm.entity.backlog.AcceptanceTest;
import com.tcs.stest.alm.entity.backlog.AcceptanceTestFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory;
import com.tcs.stest.alm.entity.task.Task;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.board.BoardParamsVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.security.PermissionVO;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class BoardServiceBeanImpl extends BoardServiceBean implements SessionBean {
    private static final StestLogger LOGGER = StestLogger.getLogger(BoardServiceBeanImpl.class.getName());
    private Map getTransformedFilterBy(Map filterBy) {
        Iterator itr = filterBy.keySet().iterator();
        String oldKey = null;
        String newKey = null;
        Map transformedFilterBy = new HashMap();
        String[] filterValueArr = null;
        Map innerMap = null;
        String filterType = null;
        String filterValueStr = null;
        CustomFieldDataVO customFieldDataVO = null;
        String customKey = null;
        while (itr.hasNext()) {
            oldKey = (String) itr.next();
            LOGGER.debug(" oldKey "+oldKey);
            newKey = (String) BacklogServiceBeanImpl.BLOG_NAME_TO_DB_COL_ALIAS_MAP.get(oldKey);
            LOGGER.debug("new key "+newKey);
            // no column alias for this key: the original Map itself is returned.
            if(newKey == null) {
                transformedFilterBy = filterBy;
                break;
            }

            innerMap = (Map) filterBy.get(oldKey);
            filterType = (String) innerMap.get("type");
            filterValueStr = (String) innerMap.get("value");

            LOGGER.debug("filterValueStr "+filterValueStr);
            if(filterValueStr == null) {
                // do nothing so that this filter will not be process any further
                continue;
            }
            if("list".equals(filterType)) {
                filterValueArr = filterValueStr.split("~!@");
                innerMap.put("value", filterValueArr);
                transformedFilterBy.put(newKey, innerMap);
            } else if("date".equals(filterType)) {
                String filterComparison = (String) innerMap.get("comparison");
                if ("between".equalsIgnoreCase(filterComparison)) {
                    filterValueArr = filterValueStr.split("~!@");
                    innerMap.put("value", filterValueArr);
                }
                transformedFilterBy.put(newKey, innerMap);
            }else if("numeric".equals(filterType)) {
                String filterComparison = (String) innerMap.get("comparison");
                if ("between".equalsIgnoreCase(filterComparison)) {
                    filterValueArr = filterValueStr.split("~!@");
                    innerMap.put("value", filterValueArr);
                }
                transformedFilterBy.put(newKey, innerMap);
            } else {
                transformedFilterBy.put(newKey, innerMap);
            }

        }

        LOGGER.debug("transformedFilterBy: "+transformedFilterBy);
        return transformedFilterBy;
    }

    /**
     * Method to construct the filter by list for Feature and Story
     * @param boardParamsVO
     */
    public void constructFiltersForFeatureandStory(BoardParamsVO boardParamsVO){
        StestLogger
        .startMethodInstrument(this.getClass().getName(),
                "constructFiltersForFeatureandStory");
        // Transform the story filter that will go into the query.
        Map filterBy = boardParamsVO.getBacklogStoryFilterMap();
        if (filterBy == null || filterBy.isEmpty()) {
            // means filter is not specified/not supported.
        } else {
            // means filter is specified.
            filterBy = filterBy == null ? null : getTransformedFilterBy(filterBy);
            boardParamsVO.setBacklogStoryFilterMap(filterBy);
        }

        Map filterByFeature = boardParamsVO.getBacklogFeatureFilterMap();
        if (filterByFeature == null || filterByFeature.isEmpty()) {
            // means filter is not specified/not supported.
        } else {
            filterByFeature = filterByFeature == null ? null : getTransformedFilterBy(filterByFeature);
            boardParamsVO.setBacklogFeatureFilterMap(filterByFeature);
        }

        StestLogger
        .endMethodInstrument(this.getClass().getName(),
                "constructFiltersForFeatureandStory");
    }
    /**
     * Method to construct the filter by list for Feature and Capability
     * @param boardParamsVO
     */
    public void constructFiltersForFeatureandCapability(BoardParamsVO boardParamsVO){
        StestLogger
        .startMethodInstrument(this.getClass().getName(),
                "constructFiltersForFeatureandCapability");
        // Transform the capability filter that will go into the query.
        Map filterBy = boardParamsVO.getBacklogCapabilityFilterMap();
        if (filterBy == null || filterBy.isEmpty()) {
        // means filter is not specified/not supported.
        } else {
        // means filter is specified.
        filterBy = filterBy == null ? null : getTransformedFilterByForPortfolioRoadmap(filterBy);
        boardParamsVO.setBacklogCapabilityFilterMap(filterBy);
        }
        Map filterByFeature = boardParamsVO.getBacklogFeatureFilterMap();
        if (filterByFeature == null || filterByFeature.isEmpty()) {
        // means filter is not specified/not supported.
        } else {
        filterByFeature = filterByFeature == null ? null : getTransformedFilterByForPortfolioRoadmap(filterByFeature);
        boardParamsVO.setBacklogFeatureFilterMap(filterByFeature);
        }
        StestLogger
        .endMethodInstrument(this.getClass().getName(),
                "constructFiltersForFeatureandStory");
        }
        
    private Map getTransformedFilterByForPortfolioRoadmap(Map filterBy) {
        Iterator itr = filterBy.keySet().iterator();
        String oldKey = null;
        String newKey = null;
        Map transformedFilterBy = new HashMap();
        String[] filterValueArr = null;
        Map innerMap = null;
        String filterType = null;
        String filterValueStr = null;
        CustomFieldDataVO customFieldDataVO = null;
        String customKey = null;
        while (itr.hasNext()) {
            oldKey = (String) itr.next();
            LOGGER.debug(" oldKey "+oldKey);
            newKey = (String) BacklogServiceBeanImpl.BLOG_NAME_TO_DB_COL_ALIAS_MAP.get(oldKey);
            LOGGER.debug("new key "+newKey);
            // no column alias for this key: the original Map itself is returned.
            if(newKey == null) {
                transformedFilterBy = filterBy;
                break;
            }
            innerMap = (Map) filterBy.get(oldKey);
            filterType = (String) innerMap.get("type");
            filterValueStr = (String) innerMap.get("value");
            LOGGER.debug("filterValueStr "+filterValueStr);
            if(filterValueStr == null) {
                // do nothing so that this filter will not be process any further
                continue;
            }
            if("list".equals(filterType)) {
                filterValueArr = filterValueStr.split("~!@");
                innerMap.put("value", filterValueArr);
                transformedFilterBy.put(newKey, innerMap);
            } else if("date".equals(filterType)) {
                String filterComparison = (String) innerMap.get("comparison");
                if ("between".equalsIgnoreCase(filterComparison)) {
                    filterValueArr = filterValueStr.split("~!@");
                    innerMap.put("value", filterValueArr);
                }
                transformedFilterBy.put(newKey, innerMap);
            }else if("numeric".equals(filterType)) {
                String filterComparison = (String) innerMap.get("comparison");
                if ("between".equalsIgnoreCase(filterComparison)) {
                    filterValueArr = filterValueStr.split("~!@");
                    innerMap.put("value", filterValueArr);
                }
                transformedFilterBy.put(newKey, innerMap);
            } else {
                transformedFilterBy.put(newKey, innerMap);
            }
        }
        LOGGER.debug("transformedFilterBy@@@@@@: "+transformedFilterBy);
        return transformedFilterBy;
    }

    @Override
    protected ALMStatusVO handleChangeEntityBoardCardColor(Session session, BoardParamsVO boardParamsVO, TenantVO tenantVO) throws StestException
    {
        StestLogger
        .startMethodInstrument("BoardSericeBeanImpl",
                "handleChangeDataViewColor");
        ALMStatusVO statusVO = new ALMStatusVO();

        try {
            Long projectId = boardParamsVO.getProjectId();
            String appUserId = boardParamsVO.getUserId();
            Long entityPk = boardParamsVO.getEntityPk();
            String colorCode = boardParamsVO.getColorCode();
            String entityType = boardParamsVO.getEntityType();
            Timestamp createdOn = new Timestamp(System.currentTimeMillis());
            boolean isUpdate = true;

            LOGGER.debug("##entityPk " + entityPk+" entityType "+entityType+" colorCode "+colorCode+" " +
                    "projectId "+projectId+" appUserId "+appUserId);

            Project project = ProjectFactory.findByPrimaryKey(session, projectId);
            if (project == null) {
                throw new IllegalStateException("project " +projectId + " does not exist");
            }

            LOGGER.debug("@Serice --Blog appUserId : " + appUserId);
            AppUser appUserEntity = null;
            if ((appUserId != null) && !appUserId.isEmpty()) {
                appUserEntity = AppUserFactory.findByUserId(session, appUserId);
                if (appUserEntity == null) {
                    throw new IllegalStateException("No AppUser found for userId: " + appUserId);
                }
            }

            EntityBoardBgColor entityBoardBgColorRec = null;
            List entityBoardBgColorRecList = EntityBoardBgColorFactory.findByEntityId(session, entityPk);
            if (entityBoardBgColorRecList != null && !entityBoardBgColorRecList.isEmpty()) {
                LOGGER.debug("entityBoardBgColorRec present already ");
                Iterator itr = entityBoardBgColorRecList.iterator();

                while (itr.hasNext()) {
                    entityBoardBgColorRec = (EntityBoardBgColor) itr.next();
                }
            } else {
                LOGGER.debug("entityBoardBgColorRec is not present, so add newly");
                isUpdate = false;
                entityBoardBgColorRec = new EntityBoardBgColorImpl();
                entityBoardBgColorRec.setEntityId(entityPk);
                DomainValues entityTypeDV  = DomainValuesFactory.findByDomainId(session, entityType);
                entityBoardBgColorRec.setEntityType(entityTypeDV);
            }

            String oldColorCode = entityBoardBgColorRec.getColorCode();
            entityBoardBgColorRec.setCreatedBy(appUserEntity);
            entityBoardBgColorRec.setCreatedOn(createdOn);
            entityBoardBgColorRec.setColorCode(colorCode);


            AuditDataManager adm = new AuditDataManager(session, appUserEntity, createdOn);
            adm.setProjectId(projectId);
            adm.setAuditType("AUDIT-TYPE-MODIFY");
            adm.addOldTextValue("Board Card ColorCode", oldColorCode);
            adm.addNewTextValue("Board Card ColorCode", colorCode);


            if (entityType != null && entityType.indexOf("PORTFOLIO-BLOG-ENTITY-TYPE-") != -1) {
                LOGGER.debug("@Serice --  Portfolio Blog backlogPk : " + entityPk);
                PortfolioBacklog portfolioBacklog = PortfolioBacklogFactory.findByPrimaryKey(session, entityPk);

                if (portfolioBacklog == null) {
                    throw new IllegalStateException("Portfolio Backlog " + entityPk + " does not exist");
                }

                entityBoardBgColorRec.setProject(portfolioBacklog.getProject());
                adm.setEntityId(portfolioBacklog.getId());
                adm.setEntityType(entityType);
            } else if (entityType != null && entityType.indexOf("BLOG-ENTITY-TYPE-") != -1) {
                LOGGER.debug("@Serice -- Blog backlogPk : " + entityPk);
                Backlog backlog = BacklogFactory.findByPrimaryKey(session, entityPk);

                if (backlog == null) {
                    throw new IllegalStateException("Backlog " + entityPk + " does not exist");
                }

                // authorize the update
                ALMQueryVO queryVO = new ALMQueryVO();
                queryVO.setProjectId(projectId);
                queryVO.setUserPK(appUserEntity.getId());
                queryVO.setRoleIdCsv(boardParamsVO.getRoleIdCsv());
                queryVO.setGroupIdCsv(boardParamsVO.getGroupIdCsv());
                String blogEntityType = "ENTITY_TYPE_BACKLOG";

                RbacFolderTreeHandler.authorizeUpdateAction(session, tenantVO, blogEntityType, null, null, queryVO);

                entityBoardBgColorRec.setProject(backlog.getProject());
                adm.setEntityId(backlog.getId());
                adm.setEntityType(entityType);
            }else if (entityType != null && "ENTITY_TYPE_TASK".equals(entityType)) {
                LOGGER.debug("@Serice -- TaskPk : " + entityPk);
                Task task = TaskFactory.getByPrimaryKey(session, entityPk);

                if (task == null) {
                    throw new IllegalStateException("Task " + entityPk + " does not exist");
                }

                entityBoardBgColorRec.setProject(task.getProject());
                adm.setEntityId(task.getId());
                adm.setEntityType("Task");
            } else {
                LOGGER.debug("@Serice -- AcceptanceTestPk : " + entityPk);
                AcceptanceTest acceptanceTest = AcceptanceTestFactory.findByPrimaryKey(session, entityPk);

                if (acceptanceTest == null) {
                    throw new IllegalStateException("Acceptance Test " + entityPk + " does not exist");
                }

                entityBoardBgColorRec.setProject(acceptanceTest.getProject());
                adm.setEntityId(acceptanceTest.getId());
                adm.setEntityType("AcceptanceTest");
            }

            if(isUpdate) {
                session.update(entityBoardBgColorRec);
            } else {
                session.save(entityBoardBgColorRec);
            }

            adm.commit();

            session.flush();

            statusVO.setSuccessful(true);
        } catch(StestException se) {
            statusVO.setSuccessful(false);
            throw se;
        } catch(Throwable th) {
            statusVO.setSuccessful(false);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument("BoardServiceBeanImpl",
            "handleChangeDataViewColor");
        }

        return statusVO;
    }
    private PermissionVO populateRbacPermission(Object[] row, PermissionVO parentPermission){
        PermissionVO rbacPermission = new PermissionVO();
        Boolean create = null;
        Boolean update = null;
        Boolean delete = null;
        Boolean admin = null;
        String securedInstanceId = row[2] != null ? row[2].toString() : null;
        boolean parentOverride = parentPermission != null ? parentPermission.isInstanceOverride() : false;

        if(securedInstanceId == null && parentOverride) {
            if(parentPermission != null) {
                create = parentPermission.isCreate();
                update = parentPermission.isUpdate();
                delete = parentPermission.isDelete();
                admin = parentPermission.isAdmin();
            }
        }else {
            create = new Boolean(row[3].toString());
            update = new Boolean(row[4].toString());
            delete = new Boolean(row[5].toString());
            admin = new Boolean(row[6].toString());
        }

        rbacPermission.setRead(new Boolean(true));//read is always true
        rbacPermission.setCreate(create);
        rbacPermission.setUpdate(update);
        rbacPermission.setDelete(delete);
        rbacPermission.setAdmin(admin);
        boolean instanceOverride = securedInstanceId != null || parentOverride;
        rbacPermission.setInstanceOverride(instanceOverride);
        LOGGER.debug(":@securedInstanceId : " + securedInstanceId);
        LOGGER.debug(":@parentOverride : " + parentOverride);
        LOGGER.debug(":@instanceOverride : " + instanceOverride);
        String permissionFlag = securedInstanceId != null ? "I" : parentOverride ? "P" : "G";
        rbacPermission.setPermissionFlag(permissionFlag);

        return rbacPermission;
    }

    @Override
    protected ALMStatusVO handleSaveBoardJson(Session session,
            BoardParamsVO boardParamsVO, TenantVO tenantVO) throws StestException {
        ALMStatusVO statusVO = new ALMStatusVO();
        StestLogger.startMethodInstrument(this.getClass().getName(),
                "saveBoardKJson ");
        try {
            String boardReorderJsonStr = boardParamsVO.getBoardReorderJsonStr();
            String boardName = boardParamsVO.getBoardName();
            Timestamp lastUpdatedOn = new Timestamp(System
                    .currentTimeMillis());

            String appUserId = boardParamsVO.getUserId();

            BoardToItemJsonOrder boardToItemJsonOrder = BoardToItemJsonOrderFactory
                    .findByBoardName(session, boardName);

            Timestamp jsonLastReadOn = boardParamsVO.getJsonLastReadOn();

            // a board without a stored order cannot hold stale data
            if(jsonLastReadOn != null && boardToItemJsonOrder != null) {

                Timestamp jsonOldReadOn =  boardToItemJsonOrder.getLastUpdatedOn();

                LOGGER.debug("jsonLastReadOn@@@    " + jsonLastReadOn);
                LOGGER.debug("jsonOldReadOn@@@    " + jsonOldReadOn);

               if(jsonLastReadOn.compareTo(jsonOldReadOn) < 0) {
                   String msg = ALMApplicationProperties.STALE_DATA_PRESENT_EXCEPTION;
                   throw new StestException(msg);
               }
            }

            if (boardToItemJsonOrder != null) {

                boardToItemJsonOrder.setJsonString(boardReorderJsonStr);
                boardToItemJsonOrder.setLastUpdatedOn(lastUpdatedOn);

                session.update(boardToItemJsonOrder);
            } else {
                boardToItemJsonOrder = new BoardToItemJsonOrderImpl();
                Long id = generatePK(session);
                boardToItemJsonOrder.setId(id);

                boardToItemJsonOrder.setJsonString(boardReorderJsonStr);

                boardToItemJsonOrder.setBoardName(boardName);
                boardToItemJsonOrder.setLastUpdatedOn(lastUpdatedOn);

                AppUser appUserEntity = null;
                if ((appUserId != null) && !appUserId.isEmpty()) {
                    appUserEntity = AppUserFactory
                            .findByUserId(session, appUserId);
                    if (appUserEntity == null) {
                        throw new IllegalStateException(
                                "No AppUser found for userId: " + appUserId);
                    }
                }
                boardToItemJsonOrder.setLastUpdatedBy(appUserEntity);
                session.save(boardToItemJsonOrder);
            }
            statusVO.setSuccessful(true);
            statusVO.setLastReadOn(boardToItemJsonOrder.getLastUpdatedOn());

        } catch (Throwable th) {
            statusVO.setSuccessful(false);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(),
                    "handleSaveBoardJson");
        }

        return statusVO;
    }

    private Long generatePK(Session session) {
        String hibernateSeqName = ALMApplicationProperties.HIBERNATE_SEQ_NAME;
        Long id = BacklogFactory.findNextValForSequence(session,
                hibernateSeqName);
        return id;

    }

}
