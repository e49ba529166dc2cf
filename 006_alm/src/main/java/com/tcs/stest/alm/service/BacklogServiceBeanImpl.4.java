package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.BlogToBlogMapping;
import com.tcs.stest.alm.entity.backlog.BlogToBlogMappingFactory;
import com.tcs.stest.alm.entity.backlog.BlogToBlogMappingImpl;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.BlogToBlogLinkVO;
import com.tcs.stest.alm.vo.req.RequirementVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class BacklogServiceBeanImpl extends BacklogServiceBean implements SessionBean {
    private static final StestLogger LOGGER = StestLogger.getLogger(BacklogServiceBeanImpl.class.getName());

    @Override
    protected ALMStatusVO handleSaveBacklogLinkage(Session session, BlogToBlogLinkVO blogToBlogLinkVO) throws StestException {

        StestLogger.startMethodInstrument(getClass().getName(), "handleSaveBacklogLinkage");
        ALMStatusVO statusVO = new ALMStatusVO();
        BlogToBlogMapping blogToBlogMapping = null;
        BlogToBlogMapping duplicatemap = null;
        String errMessage = "";

        try {
            String userId = blogToBlogLinkVO.getUserId();
            Long fromBacklogId = blogToBlogLinkVO.getFromBacklogId();

            Long projectTeamId = blogToBlogLinkVO.getProjectTeamId();

            boolean isLinkBacklogDependencies = blogToBlogLinkVO.isLinkBacklogDependencies();
            List<BlogToBlogLinkVO> blogDependenciesVOs = blogToBlogLinkVO.getBlogDependencyVOs();
            HashMap<String, String> labelMap = null;

            String domainCategoryId = null;
            String domainId = null;

            // One Way Relationship used for both Backlog Dependencies and Defect Stories Mapping

            domainCategoryId = "BLOG_TO_BLOG_MAPPING_TYPE";

            // The flag picks the mapping type, and every lookup and new mapping below is scoped to
            // that type, so dependencies and defect story links are kept apart.
            if (isLinkBacklogDependencies) {
                domainId = "BACKLOG_DEPENDENCY";
            } else {
                domainId = "BACKLOG_DEFECT_STORY_MAPPING";
            }

            DomainValues mappingType = DomainValuesFactory.loadEntityByDomainId(session, domainCategoryId, domainId);

            // The user id is checked only after the mapping type is loaded, but before any backlog
            // is read or written.
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");

            LOGGER.debug("Inside handleSaveBacklogLinkage");

            Backlog fromBacklog = BacklogFactory.findByPrimaryKey(session, fromBacklogId);
            Long projectId = fromBacklog.getProject().getId();

            LOGGER.debug("fromBacklogId===>" + fromBacklogId);

            AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
            AuditDataManager adm = new AuditDataManager(session, appUser, new Timestamp(new Date().getTime()));
            adm.setProjectId(projectId);

            if (isLinkBacklogDependencies) {

                // Each entry is flushed as soon as it is handled, so a failure on a later entry
                // raises after earlier entries are already written to the session.
                for (BlogToBlogLinkVO blogToBlogDependencyVO : blogDependenciesVOs) {

                    BlogToBlogMapping blogToBlogMappingEntity = null;
                    BlogToBlogMapping reverseBlogToBlogMappingEntity = null;

                    Long blogToBlogMappingPk = blogToBlogDependencyVO.getBlogToBlogMappingPk();
                    Long toBlogPk = blogToBlogDependencyVO.getToBacklogPk();

                    LOGGER.debug(">>blogToBlogMappingPk : " + blogToBlogMappingPk);
                    LOGGER.debug(">>toBlogPk : " + toBlogPk);

                    String statusConditionIdCSV = blogToBlogDependencyVO.getStatusConditionIdCSV();

                    LOGGER.debug("ststusConditionCSV===>" + statusConditionIdCSV);

                    // Every id in the CSV must parse as a long and name a known status; a
                    // non-numeric entry fails the parse, surfaces as a system exception, and no
                    // mapping from this entry is written.
                    String[] statusConditionIdArray = (statusConditionIdCSV != null) ? statusConditionIdCSV.split(",") : null;

                    if ((statusConditionIdArray != null) && (statusConditionIdArray.length > 0)) {

                        for (int i = 0; i < statusConditionIdArray.length; i++) {
                            Long statusConditionId = Long.parseLong(statusConditionIdArray[i].toString());

                            LOGGER.debug(">>statusConditionId  : " + statusConditionId);

                            DomainValues statusConditionDV = null;

                            if (statusConditionId != null) {
                                statusConditionDV = DomainValuesFactory.getStatusDVByDomainValuePk(session, statusConditionId);

                                if (statusConditionDV == null) {
                                    String message = "alm.backlog.errors.noSuchStatusExist";
                                    throw new StestException(message);
                                }
                            }
                        }
                    }

                    // An entry with a mapping pk only updates that mapping's status conditions;
                    // the target pk is considered only when no mapping pk is given.
                    if (blogToBlogMappingPk != null) {

                        LOGGER.debug("Updating StatusCondion for existing mapping");

                        blogToBlogMappingEntity = BlogToBlogMappingFactory.findByPrimaryKey(session, blogToBlogMappingPk);

                        // Existing dependencies of a backlog that already has a release cannot be
                        // changed; the check runs after the lookup but before any write, so
                        // nothing is updated for such a backlog.
                        if (fromBacklog.getRelease() != null) {
                            String message = "alm.backlog.errors.dependenciesCannotBeUpdatedForPlannedBlog";
                            labelMap = new HashMap<String, String>();
                            labelMap.put("blogId", fromBacklog.getBacklogId()); //$NON-NLS-1$
                            message = BaseUtilities.getJSONMsgWithLabelParams(message, labelMap);
                            throw new StestException(message);
                        }

                        // A mapping pk that matches no row is skipped without error.
                        if (blogToBlogMappingEntity != null) {
                            blogToBlogMappingEntity.setStatusConditionCSV(statusConditionIdCSV);

                            blogToBlogMappingEntity.setLastUpdatedBy(appUser);

                            blogToBlogMappingEntity.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
                            session.update(blogToBlogMappingEntity);
                            session.flush();
                        }
                    } else if (toBlogPk != null) {

                        LOGGER.debug("Adding Backlog Dependency");

                        Backlog toBlog = BacklogFactory.findByPrimaryKey(session, toBlogPk);

                        // A target pk that matches no backlog is skipped without error.
                        if (toBlog != null) {

                            // A dependency is one way: if the target already depends on this
                            // backlog, adding the opposite link is refused, so two backlogs never
                            // depend on each other under this mapping type.
                            reverseBlogToBlogMappingEntity = BacklogFactory.getBlogToBlogMapping(session, toBlog.getBacklogId(), fromBacklog.getBacklogId(), projectId, mappingType.getId());

                            if (reverseBlogToBlogMappingEntity == null) {

                                // With no reverse link, an identical forward link for the same
                                // mapping type is rejected as a duplicate instead of saved twice.
                                blogToBlogMappingEntity = BacklogFactory.getBlogToBlogMapping(session, fromBacklog.getBacklogId(), toBlog.getBacklogId(), projectId, mappingType.getId());

                                if (blogToBlogMappingEntity == null) {
                                    blogToBlogMappingEntity = new BlogToBlogMappingImpl();
                                    blogToBlogMappingEntity.setFromBacklog(fromBacklog);
                                    blogToBlogMappingEntity.setToBacklog(toBlog);
                                    blogToBlogMappingEntity.setStatusConditionCSV(statusConditionIdCSV);
                                    blogToBlogMappingEntity.setLastUpdatedBy(appUser);

                                    blogToBlogMappingEntity.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
                                    blogToBlogMappingEntity.setCreatedBy(appUser);

                                    blogToBlogMappingEntity.setCreatedOn(new Timestamp(System.currentTimeMillis()));
                                    blogToBlogMappingEntity.setMappingType(mappingType);

                                    session.save(blogToBlogMappingEntity);
                                    adm.addBlogToBlogMapValues("AUDIT-TYPE-LINK", fromBacklog, toBlog);
                                    session.flush();
                                } else {
                                    String message = "alm.backlog.errors.backlogDependencyAlreadyExists";

                                    labelMap = new HashMap<String, String>();
                                    labelMap.put("blogId", toBlog.getBacklogId()); //$NON-NLS-1$
                                    message = BaseUtilities.getJSONMsgWithLabelParams(message, labelMap);
                                    throw new StestException(message);
                                }
                            } else {
                                String message = "alm.backlog.errors.reverseDependencyExistsForBacklog";

                                labelMap = new HashMap<String, String>();
                                labelMap.put("fromBlogId", fromBacklog.getBacklogId()); //$NON-NLS-1$
                                labelMap.put("toBlogId", toBlog.getBacklogId()); //$NON-NLS-1$
                                message = BaseUtilities.getJSONMsgWithLabelParams(message, labelMap);
                                throw new StestException(message);
                            }
                        }
                    }
                }
                statusVO.setSuccessful(true);
                statusVO.setMessage("Backlog Dependency linked  Successfully");
            } else {

                String toBlogIdCsv = blogToBlogLinkVO.getToBlogIdCSV();

                String isDefectStory = blogToBlogLinkVO.getIsDefectStory();
                LOGGER.debug("toBlogIdCsv===>" + toBlogIdCsv);

                // The CSV is split without a null check; a null value fails here and is rethrown
                // as a system exception.
                String toBlogIdArray[] = toBlogIdCsv.split(",");

                List<Backlog> toBacklogList = new ArrayList<Backlog>();
                if ((toBlogIdArray != null) && (toBlogIdArray.length > 0)) {

                    // Stays true only while every id resolves to a usable backlog; any missing id,
                    // or on import a same item type backlog, turns it false, and then nothing at
                    // all is linked and the bad ids are returned.
                    boolean checkForNotNullBlog = true;
                    for (int i = 0; i < toBlogIdArray.length; i++) {

                        String toBacklogId = toBlogIdArray[i];

                        Backlog toBlog = BacklogFactory.findByBacklogId(session, toBacklogId, projectId);

                        if (toBlog == null) {

                            LOGGER.debug("<<<>>>>>><<<>>>Backlog Not  Present : " + toBacklogId);

                            // Ids are joined with ", " after the first one, for example "B1, B4"
                            // when B1 and B4 are both rejected.
                            if (checkForNotNullBlog) {
                                errMessage = errMessage + toBacklogId;
                            } else {
                                errMessage = errMessage + ", " + toBacklogId;
                            }
                            checkForNotNullBlog = false;
                        } else {

                            // On import, block linking of 2 backlogs of the same item type
                            if (blogToBlogLinkVO.isImport()) {
                                if (fromBacklog.getItemType().getDomainValue().equalsIgnoreCase(toBlog.getItemType().getDomainValue())) {
                                    if (checkForNotNullBlog) {
                                        errMessage = errMessage + toBacklogId;
                                    } else {
                                        errMessage = errMessage + ", " + toBacklogId;
                                    }
                                    checkForNotNullBlog = false;

                                } else {
                                    toBacklogList.add(toBlog);
                                    LOGGER.debug("<<<>>>>>><<<>>>Backlog Present : " + toBacklogId);
                                }
                            } else {
                                toBacklogList.add(toBlog);
                            }
                        }
                    }

                    if (checkForNotNullBlog) {
                        for (Backlog toBacklog : toBacklogList) {
                            Long fromBacklogTeamId = fromBacklog.getTeam().getId();
                            Long toBacklogTeamId = toBacklog.getTeam().getId();

                            LOGGER.debug(">fromBacklogTeamId : " + fromBacklogTeamId);
                            LOGGER.debug(">toBacklogTeamId : " + toBacklogTeamId);
                            LOGGER.debug(">projectTeamId : " + projectTeamId);

                            String toBacklogId = toBacklog.getBacklogId();

                            // Criteria to link defect stories can be done by Team member of either From Backlog or To Backlog
                            if ((fromBacklogTeamId.longValue()) != (projectTeamId.longValue())) {
                                if ((fromBacklogTeamId.longValue()) != (toBacklogTeamId.longValue())) {
                                    if ((toBacklogTeamId.longValue()) != (projectTeamId.longValue())) {
                                        String message = "alm.backlog.errors.defectStoriesOfOtherTeamCannotBeLinked";

                                        throw new StestException(message);
                                    }
                                }
                            }
                            // For defect stories the stored direction is reversed, target to
                            // source, and the duplicate lookup uses the same order so that it
                            // finds the row this branch would create.
                            if ("true".equals(isDefectStory)) {
                                duplicatemap = BacklogFactory.getBlogToBlogMapping(session, toBacklogId, fromBacklog.getBacklogId(), projectId, mappingType.getId());
                            } else {
                                duplicatemap = BacklogFactory.getBlogToBlogMapping(session, fromBacklog.getBacklogId(), toBacklogId, projectId, mappingType.getId());
                            }
                            // An existing link is skipped silently, so repeating a request adds
                            // nothing and still reports success.
                            if (duplicatemap == null) {
                                blogToBlogMapping = new BlogToBlogMappingImpl();
                                blogToBlogMapping.setCreatedBy(appUser);
                                blogToBlogMapping.setCreatedOn(new Timestamp(System.currentTimeMillis()));
                                blogToBlogMapping.setMappingType(mappingType);
                                if ("true".equals(isDefectStory)) {
                                    blogToBlogMapping.setFromBacklog(toBacklog);
                                    blogToBlogMapping.setToBacklog(fromBacklog);
                                } else {
                                    blogToBlogMapping.setFromBacklog(fromBacklog);
                                    blogToBlogMapping.setToBacklog(toBacklog);
                                }
                                session.save(blogToBlogMapping);
                                adm.addBlogToBlogMapValues("AUDIT-TYPE-LINK", fromBacklog, toBacklog);

                                String comments = blogToBlogLinkVO.getComments();
                                // The comment is stored once for each newly saved link, against
                                // the source backlog, and only when it is not blank after
                                // trimming.
                                if (comments != null) {
                                    String oldCommentValue = null;
                                    String newCommentValue = comments == null ? null : comments.trim();
                                    LOGGER.debug("newCommentValue " + newCommentValue);

                                    // The comment history entity type is built from the source
                                    // backlog type id, for example type 7 gives
                                    // "BLOG-ENTITY-TYPE-7".
                                    String backlogEntityTypeDV = StestUtilities.stringConcat("BLOG-ENTITY-TYPE-", fromBacklog.getBacklogType().getId().toString()); //$NON-NLS-1$

                                    Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis());

                                    if (newCommentValue != null && !("".equals(newCommentValue.trim()))) {
                                        DomainValues domainVal = com.tcs.stest.base.entity.DomainValuesFactory.findByDomainId(session, backlogEntityTypeDV);

                                        BacklogServiceBeanImpl blogServiceBeanImpl = new BacklogServiceBeanImpl();

                                        blogServiceBeanImpl.saveCommentsHistory(session, "Comments", oldCommentValue, newCommentValue, lastUpdatedOn, appUser, fromBacklog.getId(), domainVal);
                                    }
                                }

                                session.flush();
                            }
                        }
                        statusVO.setSuccessful(true);
                        statusVO.setMessage("Defect Stories Linked Successfully");
                    } else {
                        // Failure is returned as a status holding the rejected ids, not thrown.
                        statusVO.setSuccessful(false);
                        statusVO.setMessage(errMessage);
                    }
                }
            }
        } catch (StestException ex) {
            LOGGER.printStackTrace(ex);
            throw ex;
        } catch (Throwable th) {
            LOGGER.printStackTrace(th);

            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(getClass().getName(), "handleSaveBacklogLinkage");
        }

        return statusVO;

    }

    @Override
    protected ALMStatusVO handleDeleteBacklogLinkage(Session session, Long fromBacklogId, String linkBlogIdCSV, String isDefectStory, String userId, String comments) throws StestException {

        String message = "";

        String errorMsg = "";
        ALMStatusVO statusVO = new ALMStatusVO();
        BlogToBlogMapping blogToBlogMapping = null;

        try {
            StestLogger.startMethodInstrument(getClass().getName(), "handleDeleteBacklogLinkage ");

            Backlog fromBacklog = BacklogFactory.findByPrimaryKey(session, fromBacklogId);
            Long projectId = fromBacklog.getProject().getId();
            String fromBacklogStr = fromBacklog.getBacklogId();

            // The ids are backlog ids within the source backlog's project, not primary keys.
            String[] linkBlogIdArray = linkBlogIdCSV.split(",");

            String domainCategoryId = null;
            String domainId = null;

            domainCategoryId = "BLOG_TO_BLOG_MAPPING_TYPE";
            // A null flag selects dependencies; any non-null value, even "false", selects the
            // defect story type, while the lookup direction below reverses only for exactly
            // "true".
            if (isDefectStory == null) {
                domainId = "BACKLOG_DEPENDENCY";
            } else {
                domainId = "BACKLOG_DEFECT_STORY_MAPPING";
            }

            DomainValues mappingType = DomainValuesFactory.loadEntityByDomainId(session, domainCategoryId, domainId);

            AppUser appUser = AppUserFactory.findByUserId(session, userId);
            AuditDataManager adm = new AuditDataManager(session, appUser, new Timestamp(new Date().getTime()));
            adm.setProjectId(projectId);

            Long mappingTypePk = (mappingType != null) ? mappingType.getId() : null;

            if ((linkBlogIdArray != null) && (linkBlogIdArray.length > 0)) {
                for (int i = 0; i < linkBlogIdArray.length; i++) {

                    if ("true".equals(isDefectStory)) {
                        blogToBlogMapping = BacklogFactory.getBlogToBlogMapping(session, linkBlogIdArray[i], fromBacklogStr, projectId, mappingTypePk);
                    } else {
                        blogToBlogMapping = BacklogFactory.getBlogToBlogMapping(session, fromBacklogStr, linkBlogIdArray[i], projectId, mappingTypePk);
                    }

                    LOGGER.debug(">>fromBacklogStr : " + fromBacklogStr);
                    LOGGER.debug(">>linkBlogIdArray[i] : " + linkBlogIdArray[i]);
                    LOGGER.debug(">>isDefectStory : " + isDefectStory);

                    // A missing link stops the loop; links already deleted in earlier passes stay
                    // deleted in the session.
                    if (blogToBlogMapping == null) {
                        errorMsg = "Backlog Linkage doesn't exist";

                        throw new StestException(String.format(errorMsg, linkBlogIdArray[i]));
                    }
                    LOGGER.debug(">>BLOGTOBLOG MAPPING ID : " + blogToBlogMapping.getId());
                    session.delete(blogToBlogMapping);

                    // The audit uses a fresh lookup of the target, which may be null if that id is
                    // no longer present in the project.
                    Backlog toBlog = BacklogFactory.findByBacklogId(session, linkBlogIdArray[i], projectId);

                    adm.addBlogToBlogMapValues("AUDIT-TYPE-UNLINK", fromBacklog, toBlog);
                }
            }
            if (comments != null) {
                String oldCommentValue = null;
                String newCommentValue = comments == null ? null : comments.trim();
                LOGGER.debug("newCommentValue " + newCommentValue);

                String backlogEntityTypeDV = StestUtilities.stringConcat("BLOG-ENTITY-TYPE-", fromBacklog.getBacklogType().getId().toString()); //$NON-NLS-1$

                Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis());

                if (newCommentValue != null && !("".equals(newCommentValue.trim()))) {
                    DomainValues domainVal = com.tcs.stest.base.entity.DomainValuesFactory.findByDomainId(session, backlogEntityTypeDV);

                    BacklogServiceBeanImpl blogServiceBeanImpl = new BacklogServiceBeanImpl();

                    blogServiceBeanImpl.saveCommentsHistory(session, "Comments", oldCommentValue, newCommentValue, lastUpdatedOn, appUser, fromBacklog.getId(), domainVal);
                }
            }
            statusVO.setSuccessful(true);
            statusVO.setMessage("Backlog Linkage deleted Successfully");
        } catch (StestException e) {

            LOGGER.debug(" Error in BacklogServiceBeanImpl->STEST EXCEPTION");

            LOGGER.printStackTrace(e);

            return statusVO;

        } catch (Throwable th) {
            LOGGER.printStackTrace(th);

            return statusVO;

        } finally {
            StestLogger.endMethodInstrument(getClass().getName(), "handleDeleteBacklogLinkage");
        }

        return statusVO;
    }

    @Override
    protected List handleFetchBacklogLinkage(Session session, TenantVO tenantVO, Long fromBacklogId, Long projectId, Long userId, String isDefectStory) {
        StestLogger.startMethodInstrument(getClass().getName(), "handleFetchBacklogLinkage");

        List requirementVOs = new ArrayList();

        // The linked ids are joined into a CSV, for example 11, 12 and 13 give "11,12,13"; with no
        // ids the string stays null.
        List backlogIdsList = RequirementFactory.findreqPksList(session, fromBacklogId, isDefectStory);

        UserSettings userSettings = tenantVO.getUserDateTimeSettings();

        try {
            List results = null;

            Iterator itr1 = backlogIdsList.iterator();
            String backLogListStr = null;
            while (itr1.hasNext()) {

                if (backLogListStr == null) {
                    backLogListStr = new String(itr1.next().toString());
                } else {

                    backLogListStr = backLogListStr + "," + new String(itr1.next().toString());
                }
            }

            results = RequirementFactory.fetchLinkedRequirements(session, projectId, userId, backLogListStr, fromBacklogId, isDefectStory);

            // Each row is read by position: 0 id, 1 name, 2 type, 3 priority, 4 status, 5 creator
            // user id, 6 creator name, 7 creation time, then optional priority color, status color
            // and type icon at 8 to 10.
            if (results != null && !results.isEmpty()) {
                requirementVOs = new ArrayList();

                Iterator itr = results.iterator();
                while (itr.hasNext()) {

                    Object[] row = null;
                    RequirementVO requirementVO = new RequirementVO();
                    AppUserVO createdByAppUserVO = null;
                    DomainValueVO domainValueVO = null;

                    row = (Object[]) itr.next();

                    requirementVO.setReqId((String) row[0]);

                    requirementVO.setName((String) row[1]);

                    requirementVO.setRType((String) row[2]);

                    domainValueVO = getVO((String) row[3]);

                    requirementVO.setReqPriority(domainValueVO);

                    domainValueVO = getVO((String) row[4]);
                    requirementVO.setStatus(domainValueVO);

                    createdByAppUserVO = new AppUserVO();
                    createdByAppUserVO.setUserId((String) row[5]);
                    createdByAppUserVO.setName((String) row[6]);
                    // Shown as "name (userId)", for example "Jane Roe (jroe)".
                    createdByAppUserVO.setUserStr(((String) row[6]) + " (" + ((String) row[5]) + ")"); //$NON-NLS-1$

                    requirementVO.setCreatedBy(createdByAppUserVO);

                    requirementVO.setCreatedOnStr(DateTimeUtilities.formatDateTimeForUser(userSettings, (Timestamp) row[7]));

                    if (row[8] != null) {

                        requirementVO.setPriorityColor(row[8].toString());
                    }

                    if (row[9] != null) {
                        requirementVO.setStatusColor(row[9].toString());
                    }

                    if (row[10] != null) {
                        requirementVO.setReqTypeIcon((String) row[10]);
                    }

                    requirementVOs.add(requirementVO);

                }

            }

        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            LOGGER.debug("Error in BacklogServiceBeanImpl->handleFetchBacklogLinkage ");
        }

        return requirementVOs;

    }

    /**
     * Builds a value object carrying only the domain value text; no lookup is made.
     */
    public DomainValueVO getVO(String domainValue) {

        DomainValueVO domainValueVO = new DomainValueVO();
        domainValueVO.setDomainValue(domainValue);

        return domainValueVO;
    }

}
