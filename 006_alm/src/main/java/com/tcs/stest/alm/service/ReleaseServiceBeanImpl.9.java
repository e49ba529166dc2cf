package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.Baseline;
import com.tcs.stest.alm.entity.BaselineFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.req.RequirementVersionFactory;
import com.tcs.stest.alm.entity.rplan.BuildToReqMap;
import com.tcs.stest.alm.entity.rplan.BuildToReqMapFactory;
import com.tcs.stest.alm.entity.rplan.BuildToReqMapImpl;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.req.BaseLineVO;
import com.tcs.stest.alm.vo.req.RequirementVO;
import com.tcs.stest.alm.vo.rplan.BuildVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean for release and build planning: links requirement versions to builds and lists the
 * requirements planned in a build or release.
 */
public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseServiceBeanImpl.class.getName());

    /**
     * This method is used to map Requirement to Build
     */
    @Override
    protected Long handleMapReqVersionToBuild(Session session, String reqIdCsv, Long buildId, String creatorUserId, String statusDomainId, String requirementGroupTypeFlag) throws StestException {
        LOGGER.debug("ReleaseServiceBeanImpl->handleMapReqVersionToBuild");
        BuildToReqMap testMap = new BuildToReqMapImpl();
        try {
            com.tcs.stest.alm.entity.rplan.Build objBuild = com.tcs.stest.alm.entity.rplan.BuildFactory.findByPrimaryKey(session, buildId);
            objBuild.setId(buildId);
            testMap.setBuild(objBuild);
            // reqIdCsv is parsed as one whole number, so a value holding several ids or any
            // non-digit text fails here with NumberFormatException; that reaches the Throwable
            // handler and becomes a StestSystemException.
            Long reqVersionId = new Long(reqIdCsv);
            RequirementVersion reqVersion = RequirementVersionFactory.findByPrimaryKey(session, reqVersionId);
            testMap.setRequirementversion(reqVersion);
            testMap.setPublishedTime(reqVersion.getRequirement().getLastPublishedOn());

            /*  Requirement ID (i.e. Entity ID) is used for validating duplicates.
             *  If system returns an existing record then the version ids are compared.
             *  If they are same, exception is raised. If they are different then the
             *  build to requirement map is deleted and new entry is created.
             */
            Requirement requirement = reqVersion.getRequirement();
            Long reqPK = requirement.getId();
            // The duplicate lookup is keyed on the requirement entity id, not the version id, so a
            // build holds at most one version of each requirement; linking a newer version
            // replaces the older link.
            BuildToReqMap duplicateMap = BuildToReqMapFactory.findBuildToReqMap(session, reqPK, buildId);
            if (duplicateMap != null) {
                LOGGER.debug("Duplicate Build To Req Map exists: " + duplicateMap.getId());
                Long duplicateReqVersionId = duplicateMap.getRequirementversion().getId();
                // Re-linking the identical version is rejected with ERR_REQ_TC_003 instead of
                // being silently ignored; the StestException thrown here passes the catch below
                // unwrapped.
                if (duplicateReqVersionId.equals(reqVersionId)) {
                    ReqAndTestCaseServiceUtilities.throwStestException("Attempted to add the same requirement version to build", "ERR_REQ_TC_003");
                } else {
                    // The old link is deleted before the new map is saved in the same session, so
                    // the build never ends up with two versions of one requirement at once.
                    session.delete(duplicateMap);
                }
            }
            session.save(testMap);

        } catch (StestException ex) {
            throw ex;
        } catch (Throwable th) {
            LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleMapReqVersionToBuild");
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            LOGGER.debug("ReleaseServiceBeanImpl->handleMapReqVersionToBuild");
        }
        // The return value is always 0 and carries no id of the saved map.
        Long cid = new Long(0);
        return cid;
    }

    /**
     * This method returns the BuildVO with the requirement list
     */
    @Override
    protected BuildVO handleGetExistingRequirementsList(Session session, TenantVO tenantVO, final BuildVO buildVO, final Long userPK) throws StestException {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetExistingRequirementsList");
        BuildVO buildDetails = new BuildVO();
        BaseLineVO baseLineVO = null;
        String path = null;

        try {
            UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities.throwErrorIfNull(buildVO, "buildVO");
            ReleaseVO releaseVO = buildVO.getReleaseVO();
            com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities.throwErrorIfNull(releaseVO, "releaseVO");
            Long projectId = releaseVO.getProjectVO().getId();
            com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
            Long buildId = buildVO.getId();
            if (buildId != null) {
                buildId = buildVO.getId();
            }
            Long releaseId = releaseVO.getId();
            LOGGER.debug("buildId in tesat plan" + buildVO.getId());
            LOGGER.debug("releaseId in tesat plan" + releaseVO.getId());

            RequirementServiceBeanImpl reqService = new RequirementServiceBeanImpl();
            new DefectServiceBeanImpl();

            new RequirementServiceBeanImpl();
            Map columnToType = RequirementServiceBeanImpl.REQ_DB_COL_ALIAS_TO_TYPE_MAP;
            LOGGER.debug("columnToType" + columnToType);

            // The column type map is set on the query before the null check, so a null query fails
            // with NullPointerException here, not with the named error.
            ALMQueryVO query = buildVO.getQueryVO();
            query.setColumnToTypeMap(columnToType);
            com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities.throwErrorIfNull(query, "query");
            reqService.transformQueryByReqType(session, query, projectId);

            boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, projectId);

            List results = null;
            Long totalCount = null;
            Long totalEstimate = new Long(0L);
            // The backlog path throws RELEASE_DELETED when the release no longer exists. The
            // message names the level-2 release term configured for the project.
            if (isFromBacklogModule) {
                Long count = ReleaseFactory.findByReleaseId(session, releaseId);
                LOGGER.debug("count " + count);
                if (count == 0) {

                    int releaseHierarchy = 2;

                    /* To dynamically pick up the respective release names */
                    String relLevel2Name = ReleaseFactory.getRelLevel2NameByProjectId(session, projectId, releaseHierarchy);
                    String msg = com.tcs.stest.alm.util.ALMApplicationProperties.BACKLOG_PLANNING_RELEASE_DELETED;
                    msg = String.format(msg, relLevel2Name);
                    ReqAndTestCaseServiceUtilities.throwStestException(msg, "RELEASE_DELETED");

                }
                ReleaseFactory.findByPrimaryKey(session, releaseId);

                // Example: project 42 gives the path "RQ42".
                path = "RQ" + projectId;
                LOGGER.debug("path " + path);
                totalCount = RequirementVersionFactory.getRequirementsCountInReleaseForBacklog(session, releaseId, path, query);
                // A null count is normalised to 0 so the count set on the result is never null;
                // the total estimate stays 0 unless there are rows.
                totalCount = totalCount == null ? new Long(0) : totalCount;
                LOGGER.debug("buildId " + buildId);
                results = RequirementVersionFactory.getRequirementsInReleaseForBacklog(session, releaseId, path, query);
                LOGGER.debug("results " + results);
                if (totalCount != 0) {
                    totalEstimate = RequirementVersionFactory.getRequirementsTotalEstimateForRelease(session, releaseId);
                }
                if (results != null && !results.isEmpty()) {

                    List requirementVOs = new ArrayList();

                    /*
                     * Set Results into VO
                     */
                    Iterator it = results.iterator();
                    Object[] obj = null;
                    String reqId = null;
                    Long reqPk = null;
                    String name = null;
                    Long estimate = null;
                    String reqStatus = null;
                    String reqItemType = null;
                    String statusColor = null;
                    String reqItemColor = null;
                    String reqTypeIcon = null;
                    Long versionId = null;
                    Long linkId = null;
                    String isLocked = null;
                    String lockedBy = null;
                    boolean isPlanned = false;

                    RequirementVO requirementVO = null;
                    // Backlog row layout: 0 reqId, 1 name, 2 estimate, 3 status, 4 status colour,
                    // 5 item type, 6 type colour, 7 icon, 8 version id, 9 link id (must be
                    // non-null), 10 release id, 11 lock flag, 12 locker pk, 13 release name, 14
                    // req pk, 15 delete flag (must be non-null), 16 rank.
                    while (it.hasNext()) {
                        requirementVO = new RequirementVO();

                        obj = (Object[]) it.next();
                        reqId = (String) obj[0];
                        requirementVO.setReqId(reqId);
                        name = (String) obj[1];
                        requirementVO.setName(name);
                        if (obj[2] != null) {
                            estimate = new Long(obj[2].toString());
                            requirementVO.setEstimate(estimate);
                        }
                        reqStatus = (String) obj[3];
                        if (obj[4] != null) {
                            // statusColor, reqItemColor, isLocked and lockedBy are declared
                            // outside the loop and only assigned when the column is non-null. A
                            // null column therefore keeps the previous row's value.
                            statusColor = obj[4].toString();
                        }
                        reqItemType = (String) obj[5];
                        if (obj[6] != null) {
                            reqItemColor = obj[6].toString();
                        }
                        if (obj[7] != null) {
                            reqTypeIcon = obj[7].toString();
                            requirementVO.setReqTypeIcon(reqTypeIcon);
                        }
                        if (obj[8] != null) {
                            versionId = new Long(obj[8].toString());
                            requirementVO.setReqVersionId(versionId);
                        }
                        linkId = new Long(obj[9].toString());
                        requirementVO.setLinkId(linkId);
                        if (obj[10] != null) {
                            // This overwrites the method's releaseId with the row's value; only
                            // the backlog branch uses it after this point.
                            releaseId = new Long(obj[10].toString());
                            requirementVO.setReleaseId(releaseId);
                        }
                        if (obj[11] != null) {
                            isLocked = (String) obj[11];
                        }
                        if (obj[12] != null) {
                            lockedBy = new Long(obj[12].toString()).toString();
                        }


                        /*
                         * Handle Locking
                         */
                        if (isLocked != null && "Y".equals(isLocked)) {
                            if (lockedBy != null && lockedBy.equals(query.getUserPK().toString())) {
                                requirementVO.setLockedByMe(true);

                            } else {
                                AppUser lockedByUserEntity = AppUserFactory.findByPrimaryKey(session, new Long(lockedBy));
                                requirementVO.setLockedByOther(true);
                                requirementVO.setLockedByUserId(lockedByUserEntity.getUserId());
                                requirementVO.setLockedByUserName(lockedByUserEntity.getName());
                            }
                        }

                        if (obj[13] != null) {
                            requirementVO.setReleaseName(obj[13].toString());
                            // Only rows with a release name are marked planned; the others keep
                            // the VO's default.
                            isPlanned = true;
                            requirementVO.setPlanned(isPlanned);
                        }

                        if (obj[14] != null) {
                            requirementVO.setReqPk(new Long(obj[14].toString()));
                        }

                        String deleteFlag = obj[15].toString();
                        requirementVO.setDeleteFlag(deleteFlag);

                        if (obj[16] != null) {
                            requirementVO.setRank(new Long(obj[16].toString()));
                        }

                        DomainValueVO domainValueVO = new DomainValueVO();
                        domainValueVO.setDomainValue(reqStatus);
                        domainValueVO.setColorCode(statusColor);
                        requirementVO.setStatus(domainValueVO);

                        domainValueVO = new DomainValueVO();
                        domainValueVO.setDomainValue(reqItemType);
                        domainValueVO.setColorCode(reqItemColor);
                        requirementVO.setReqType(domainValueVO);




                        requirementVOs.add(requirementVO);
                    }

                    buildDetails.setRequirementsList(requirementVOs);
                    LOGGER.debug("FROM SVC EXIST RQ " + buildDetails.getRequirementsList());
                }
            } else {
                boolean isPhase = false;
                // A release with a parent release is treated as a phase. For phases the result
                // rows carry two extra schedule columns, which shifts the active-task count from
                // index 21 to 23.
                if (releaseId != null) {
                    Release rel = ReleaseFactory.findByPrimaryKey(session, releaseId);
                    if (rel != null && rel.getParentRelease() != null) {
                        isPhase = true;
                    }
                }

                LOGGER.debug("buildId " + buildId);
                totalCount = RequirementVersionFactory.getRequirementsCountInBuildOrRelease(session, buildId, releaseId, query, isPhase);
                totalCount = totalCount == null ? new Long(0) : totalCount;
                if (totalCount != 0) {
                    // The detail query runs only when the count is non-zero, so an empty result
                    // skips it and leaves the list unset.
                    results = RequirementVersionFactory.getRequirementsInBuildOrRelease(session, buildId, releaseId, query, isPhase);
                }
                if (results != null && !results.isEmpty()) {
                    LOGGER.debug("results " + results);

                    boolean releaseAdmin = false;
                    if (releaseId != null) {
                        // The admin check runs once per call, not once per row, because it depends
                        // only on the release.
                        releaseAdmin = isReleaseAdmin(session, tenantVO, releaseId, query);
                        LOGGER.debug("releaseAdmin " + releaseAdmin);
                    }
                       
                    List requirementVOs = new ArrayList();

                    /* Set Results into VO */
                    Iterator it = results.iterator();
                    Object[] obj = null;
                    Long versionId = null;
                    String reqId = null;
                    String reqName = null;
                    String reqStatus = null;
                    String reqPriority = null;
                    String reqType = null;
                    String tag = null;
                    String versionNo = null;
                    Long linkId = null;
                    Long baselineIdPk = null;
                    Long presentVersionId = null;
                    Long reqTypeId = null;
                    String deleteFlag = null;
                    Long new_active_version_id = null;

                    Timestamp reqPublishedTime = null;
                    Timestamp linkedPublishedTime = null;
                    Long activeVersionId = null;

                    RequirementVO requirementVO = null;
                    Integer totalTasks = null;
                    Integer totalClosedTasks = null;
                    String scheduleStatusColor = null;

                    Long totalProgress = null;
                    Integer totalActiveTask = null;
                    String scheduleStatusDiv = null;
                    // Build or release row layout: 0 version id, 1 reqId, 2 name, 3 status, 4
                    // priority, 5 type, 6 version no, 7 link id, 8 new active version id, 9 and 10
                    // published times, 11 to 13 colours, 14 type id, 15 baseline pk, 16 delete
                    // flag, 17 active version id, 18 and 19 task counts, 20 progress sum, then the
                    // phase or active-task columns. Indexes 0, 6, 7 and 8 must be non-null.
                    while (it.hasNext()) {

                        obj = (Object[]) it.next();
                        String reqColor = null;
                        String priorityColor = null;
                        String statusColor = null;
                        // Initialize the variable scheduleStatusColor and scheduleStatusDiv
                        // to null for every iteration - as the values are assigned only on phase children
                        scheduleStatusDiv = null;
                        scheduleStatusColor = null;
                        activeVersionId = null;

                        // reqTypeId, deleteFlag and totalActiveTask are not reset on each pass, so
                        // a null column inherits the previous row's value.
                        versionId = new Long(obj[0].toString());
                        reqId = (String) obj[1];
                        reqName = (String) obj[2];
                        reqStatus = (String) obj[3];
                        reqPriority = (String) obj[4];
                        reqType = (String) obj[5];
                        versionNo = obj[6].toString();
                        linkId = new Long(obj[7].toString());
                        new_active_version_id = new Long(obj[8].toString());
                        reqPublishedTime = (Timestamp) obj[9];
                        linkedPublishedTime = (Timestamp) obj[10];
                        if (obj[11] != null) {
                            reqColor = obj[11].toString();
                        }
                        if (obj[12] != null) {
                            priorityColor = obj[12].toString();
                        }
                        if (obj[13] != null) {
                            statusColor = obj[13].toString();
                        }
                        if (obj[14] != null) {
                            reqTypeId = new Long(obj[14].toString());
                        }
                        if (obj[16] != null) {
                            deleteFlag = obj[16].toString();
                        }
                        if (obj[17] != null) {
                            activeVersionId = new Long(obj[17].toString());
                        }
                        totalTasks = obj[18] != null ? new Integer(obj[18].toString()) : null;
                        totalClosedTasks = obj[19] != null ? new Integer(obj[19].toString()) : null;
                        LOGGER.debug("totalTasks " + totalTasks + " totalClosedTasks " + totalClosedTasks);

                        totalProgress = obj[20] != null ? new Long(obj[20].toString()) : null;
                        LOGGER.debug("totalProgress : " + totalProgress);

                        requirementVO = new RequirementVO();
                        
                        if (isPhase) {
                            LOGGER.debug("obj[21] ==>" + obj[21] + "==obj[22]==>" + obj[22]);
                            if (obj[21] != null) {
                                scheduleStatusDiv = obj[21].toString();
                                requirementVO.setScheduleStatusDiv(scheduleStatusDiv);
                            }
                            if (obj[22] != null) {
                                scheduleStatusColor = obj[22].toString();
                                requirementVO.setScheduleStatusColor(scheduleStatusColor);
                            }
                            if (obj[23] != null) {
                                totalActiveTask = new Integer(obj[23].toString());
                            }
                        } else {
                            if (obj[21] != null) {
                                totalActiveTask = new Integer(obj[21].toString());
                            }
                        }

                        // Progress becomes an average per active task using integer division; for
                        // example, a sum of 250 over 3 tasks gives 83. With no active tasks it is
                        // 0.
                        if (totalProgress != null) {
                            if (totalActiveTask != null && totalActiveTask != 0) {
                                totalProgress = totalProgress / totalActiveTask;
                            } else {
                                totalProgress = new Long(0);
                            }
                        }
                        LOGGER.debug("totalProgress " + totalProgress);

                        Map<String, EntityCustomFieldVO> customFieldMaps = new HashMap();
                        // A baselined link (column 15 set) never reports an update. Otherwise an
                        // update is reported when the linked version differs from the active
                        // version, for example 7 against 9. In that case both ids must be
                        // non-null.
                        if (obj[15] != null) {
                            requirementVO.setUpdateAvailable(false);
                        } else {
                            com.tcs.stest.alm.util.StestUtilities.throwErrorIfNull(versionId, "versionId");
                            com.tcs.stest.alm.util.StestUtilities.throwErrorIfNull(activeVersionId, "activeVersionId");

                            if (versionId.longValue() != activeVersionId.longValue()) {
                                requirementVO.setUpdateAvailable(true);
                            } else {
                                requirementVO.setUpdateAvailable(false);
                            }
                        }
                        requirementVO.setReqVersionId(versionId);
                        requirementVO.setReqId(reqId);
                        requirementVO.setName(reqName);
                        requirementVO.setVersionNo(versionNo);
                        requirementVO.setLinkId(linkId);
                        requirementVO.setTotalTasks(totalTasks);
                        requirementVO.setTotalClosedTasks(totalClosedTasks);
                        requirementVO.setNewReqVersionId(new_active_version_id);

                        requirementVO.setCurrentDate(DateTimeUtilities.formatDateForUser(userSettings, new Timestamp(new Date().getTime())));
                        DomainValueVO domainValueVO = new DomainValueVO();
                        domainValueVO.setDomainValue(reqStatus);
                        domainValueVO.setColorCode(statusColor);
                        requirementVO.setStatus(domainValueVO);

                        domainValueVO = new DomainValueVO();
                        domainValueVO.setDomainValue(reqPriority);
                        domainValueVO.setColorCode(priorityColor);
                        requirementVO.setReqPriority(domainValueVO);

                        domainValueVO = new DomainValueVO();
                        domainValueVO.setDomainValue(reqType);
                        domainValueVO.setColorCode(reqColor);
                        requirementVO.setReqType(domainValueVO);
                        requirementVO.setReqTypeId(reqTypeId);

                        if (obj[15] != null) {
                            baselineIdPk = new Long(obj[15].toString());
                            Baseline requirementBaselineEntity = BaselineFactory.findByPrimaryKey(session, baselineIdPk);
                            if (requirementBaselineEntity != null) {
                                String baselineId = requirementBaselineEntity.getBaselineId();
                                String baselineName = requirementBaselineEntity.getName();
                                ArrayList<BaseLineVO> reqBaseLines = new ArrayList();
                                baseLineVO = new BaseLineVO();
                                // The BaseLineVO built on the previous line is discarded; the VO
                                // returned by this call is the one stored.
                                baseLineVO = new TestCaseServiceBeanImpl().getbaselineIdVoforTestCaseVersion(baselineIdPk, baselineId, baselineName);
                                LOGGER.debug("baseLineVO: " + baseLineVO);
                                reqBaseLines.add(baseLineVO);
                                requirementVO.setBaseLineVOList(reqBaseLines);
                            }
                        }

                        if (releaseId != null) {
                            requirementVO.setReleaseAdmin(releaseAdmin);
                        }

                        /*
                         * Baselined requirements are never flagged for deletion
                         */
                        requirementVO.setDeleteFlag(obj[15] != null ? "N" : deleteFlag);

                        addCustomFieldDetails(session, requirementVO, projectId, customFieldMaps, userPK, userSettings);
                                
                        // The schedule status list is the same for every row but is queried once
                        // per row. Each entry is a two-element list of domain id and value.
                        List statusList = DomainValuesFactory.findAllDomainIdsAndValuesByCategoryIdAndProjectId(session, "REQUIREMENT_SCHEDULE_STATUS", projectId);
                        if (statusList != null && !statusList.isEmpty()) {
                           
                            Iterator statusListIterator = statusList.iterator();
                            ArrayList statusReturnList = new ArrayList();
                            while (statusListIterator.hasNext()) {
                                Object[] domainValueDetails = (Object[]) statusListIterator.next();
                                ArrayList statusArray = new ArrayList();
                                statusArray.add(domainValueDetails[0]);
                                statusArray.add(domainValueDetails[1]);
                                statusReturnList.add(statusArray);
                            }
                            LOGGER.debug("statusReturnList     " + statusReturnList);
                            requirementVO.setScheduleStatusList(statusReturnList);
                        }
                        requirementVOs.add(requirementVO);
                    }

                    buildDetails.setRequirementsList(requirementVOs);
                    LOGGER.debug("FROM SVC EXIST RQ " + buildDetails.getRequirementsList());
                }
            }
            buildDetails.setCount(totalCount);
            buildDetails.setTotalEstimate(totalEstimate);
        } catch (StestException ste) {
            LOGGER.debug("Error: " + ste.getMessage());
            LOGGER.printStackTrace(ste);
            throw ste;
        } catch (Throwable th) {
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetExistingRequirementsList");
        }

        return buildDetails;
    }

    /**
     * This method checks if the user has the rights for release administration
     *
     * @param releaseId
     * @return true if the user has the required privileges
     * @throws StestException
     */
    public boolean isReleaseAdmin(Session session, TenantVO tenantVO, Long releaseId, ALMQueryVO permsQueryVO) throws StestException {
        boolean isAdmin = false;
        Release release = ReleaseFactory.findByPrimaryKey(session, releaseId);
        PathMap pathMap = release.getPathMap();
        String path = pathMap.getPath();
        Long pathMapId = pathMap.getId();
        String entityType = "ENTITY_TYPE_RELEASE";
        try {
            RbacFolderTreeHandler.authorizeAdminAction(session, tenantVO, entityType, pathMapId, path, permsQueryVO);
            isAdmin = true;
        } catch (AuthorizationFailedException ex) {
            isAdmin = false;
        } finally {
            LOGGER.debug("releaseId: " + releaseId + "; isAdmin: " + isAdmin);
        }
        return isAdmin;
    }

}
