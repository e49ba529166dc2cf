/*
 * Implements the status-notification service handlers over a Hibernate session. They store, list
 * and load rules that name who is mailed when an entity of a given type moves between two statuses
 * in a project, and they build the master data that such rules are chosen from.
 * handleTriggerNotification turns each rule that matches a status change into a pending mail
 * record in the batch job queue. It resolves users, role members and the acting user into email
 * CSVs, fills $-placeholders through formTemplateMessage, and raises the saveStatusNotification
 * event. For defects with push enabled, it also posts a JSON summary on a background thread.
 * handleNotifyAdmin queues a similar templated mail to the system user.
 */
package com.tcs.stest.base.service;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.RoleFactory;
import com.tcs.stest.base.entity.StatusNotification;
import com.tcs.stest.base.entity.StatusNotificationFactory;
import com.tcs.stest.base.entity.StatusNotificationImpl;
import com.tcs.stest.base.entity.workflow.Batchjobqueue;
import com.tcs.stest.base.entity.workflow.BatchjobqueueImpl;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.EventProcessor;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseConstants;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.PasswordService;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.event.EventProcessorFactory;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.StatusNotificationMasterDataVO;
import com.tcs.stest.base.vo.StatusNotificationVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;

import flexjson.JSONSerializer;

import java.net.URI;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.SessionBean;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;

import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.hibernate.Session;

/**
 * This class contains implementation of various status notification
 * related operations that can be done on StatusNotification entity objects.
 *
 */
public class NotificationServiceBeanImpl extends
        NotificationServiceBean
        implements SessionBean {

    /** logger instance for NotificationServiceBeanImpl class.*/
    private static final StestLogger LOGGER =
            StestLogger.getLogger(NotificationServiceBeanImpl.class.getName());

    /**
     * This method is common function to add newly added
     * StatusNotification entity.
     * @param session -
     *              database session details instance
     * @param notificationVO - StatusNotificationVO instance.
     * @param tenantVO - TenantVO instance.
     * @return StatusVO.
     */
	@Override
    protected StatusVO handleAddNotification(final Session session,
			final StatusNotificationVO notificationVO,
			final TenantVO tenantVO) {
        StestLogger.startMethodInstrument(this.getClass().getName(),
                "handleUpdateNotification");
        // The result reports success only when both the save and the flush below complete; any
        // failure leaves the method through the catch instead.
        StatusVO statusVO = new StatusVO();
        try {
            // A fresh entity is filled field by field from the VO; the VO id is not copied, so the
            // stored row receives whatever identifier the persistence mapping generates.
            StatusNotification notify = new StatusNotificationImpl();
            notify.setEnableFlag(notificationVO.getEnableFlag());
            notify.setMsgBody(notificationVO.getMsgBody());
            notify.setSubject(notificationVO.getSubject());
            notify.setCcActionUsersCSV(notificationVO.getCcActionUsersCSV());
            notify.setToActionUsersCSV(notificationVO.getToActionUsersCSV());
            notify.setCcRolesCSV(notificationVO.getCcRolesCSV());
            notify.setToRolesCSV(notificationVO.getToRolesCSV());
            notify.setCcUsersCSV(notificationVO.getCcUsersCSV());
            notify.setToUsersCSV(notificationVO.getToUsersCSV());
            notify.setToStatus(notificationVO.getToStatus());
            notify.setFromStatus(notificationVO.getFromStatus());
            notify.setEntityTypeId(notificationVO.getEntityTypeId());
            notify.setProjectId(notificationVO.getProjectId());
            // Flushing right after save sends the insert now, so database errors are thrown inside
            // this try and wrapped, rather than surfacing later at commit.
            session.save(notify);
            session.flush();
            statusVO.setSuccessful(true);
            statusVO.setMessage("StatusNotification saved successfully");
        } catch (Throwable th) {
            // Every Throwable, including errors and runtime exceptions from the factories, is
            // logged and rethrown as StestSystemException, so callers see one exception type.
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(),
                    "handleUpdateNotification");
        }
        return statusVO;
    }

    /**
     * This method is common function to update existing StatusNotification entity.
     * @param session -
     *          database session details instance
     * @param notificationVO - StatusNotificationVO instance.
     * @param tenantVO - TenantVO instance.
     * @return StatusVO.
     */
	@Override
    protected StatusVO handleUpdateNotification(final Session session,
			final StatusNotificationVO notificationVO,
			final TenantVO tenantVO) {
        StestLogger.startMethodInstrument(this.getClass().getName(),
                "handleUpdateNotification");
        StatusVO statusVO = new StatusVO();
        try {
            // The entity is not loaded first; it is built only from the VO, so the stored values
            // become exactly what the VO carries, including nulls for any field the caller left
            // unset.
            StatusNotification notify = new StatusNotificationImpl();
            notify.setEnableFlag(notificationVO.getEnableFlag());
            notify.setMsgBody(notificationVO.getMsgBody());
            notify.setSubject(notificationVO.getSubject());
            notify.setCcActionUsersCSV(notificationVO.getCcActionUsersCSV());
            notify.setToActionUsersCSV(notificationVO.getToActionUsersCSV());
            notify.setCcRolesCSV(notificationVO.getCcRolesCSV());
            notify.setToRolesCSV(notificationVO.getToRolesCSV());
            notify.setCcUsersCSV(notificationVO.getCcUsersCSV());
            notify.setToUsersCSV(notificationVO.getToUsersCSV());
            notify.setToStatus(notificationVO.getToStatus());
            notify.setFromStatus(notificationVO.getFromStatus());
            notify.setEntityTypeId(notificationVO.getEntityTypeId());
            notify.setProjectId(notificationVO.getProjectId());
            // The id is what makes session.update target an existing row; without it the
            // reattached instance has no row to update.
            notify.setId(notificationVO.getId());
            session.update(notify);
            // Flushing here makes a missing row or constraint error surface inside the try, where
            // it is wrapped like any other failure.
            session.flush();
            statusVO.setSuccessful(true);
            statusVO.setMessage("StatusNotification saved successfully");
        } catch (Throwable th) {
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(),
                    "handleUpdateNotification");
        }
        return statusVO;
    }

    /**
     * This method is common to fetch all the notifications
     * related to a project.
     * @param session - database session details instance
     * @param notificationVO - StatusNotificationVO instance.
     * @param tenantVO - TenantVO instance.
     * @return Collection listing the notifications available
     * for a Project.
     */
	@Override
    protected Collection handleGetNotification(final Session session,
			final StatusNotificationVO notificationVO,
			final TenantVO tenantVO) {
        StestLogger.startMethodInstrument(this.getClass().getName(),
                "handleGetNotification");
        // Starts empty and stays empty when the project has no rules, so callers get an empty
        // collection rather than null.
        Collection notificationVOs = new ArrayList();
        Collection notificationEntitySet = null;
        try {
            // Fetches every rule stored for the project in the VO; only getProjectId of the
            // incoming VO is read.
            notificationEntitySet = StatusNotificationFactory
            .getAllNotifications(session, notificationVO.getProjectId());
            if (notificationEntitySet != null
                    && !notificationEntitySet.isEmpty()) {
                Iterator itr = notificationEntitySet.iterator();
                StatusNotificationVO notifyVO =  null;
                StatusNotification notify = null;
                while (itr.hasNext()) {
                    notify = (StatusNotification) itr.next();
                    // Resolves the rule's entity type id to its display value, which is shown as
                    // the group name.
                    String groupName = DomainValuesFactory
                    .getValueByPrimaryKey(session, notify.getEntityTypeId());
                    notifyVO = new StatusNotificationVO();
                    notifyVO.setEnableFlag(notify.getEnableFlag());
                    notifyVO.setMsgBody(notify.getMsgBody());
                    notifyVO.setSubject(notify.getSubject());
                    notifyVO.setCcActionUsersCSV(notify.getCcActionUsersCSV());
                    notifyVO.setToActionUsersCSV(notify.getToActionUsersCSV());
                    notifyVO.setCcRolesCSV(notify.getCcRolesCSV());
                    notifyVO.setToRolesCSV(notify.getToRolesCSV());
                    notifyVO.setCcUsersCSV(notify.getCcUsersCSV());
                    notifyVO.setToUsersCSV(notify.getToUsersCSV());
                    notifyVO.setToStatus(notify.getToStatus());
                    notifyVO.setFromStatus(notify.getFromStatus());
                    notifyVO.setEntityTypeId(notify.getEntityTypeId());
                    // The group id is the same value as the entity type id; the list groups rules
                    // by entity type.
                    notifyVO.setGroupId(notify.getEntityTypeId());
                    notifyVO.setGroupName(groupName);
                    notifyVO.setId(notify.getId());
                    notifyVO.setProjectId(notify.getProjectId());
                    // CC users are resolved from the stored id CSV and reduced to VOs holding only
                    // id and name.
                    Collection userList = new ArrayList();
                    AppUserVO admin = null;
                    AppUser appUser = null;
                    Collection ccUsersList = AppUserFactory
                    .getUsersByUserPkCSV(session, notify.getCcUsersCSV());
                    if (ccUsersList != null) {
                        Iterator ccIter = ccUsersList.iterator();
                        while (ccIter.hasNext()) {
                            appUser = (AppUser) ccIter.next();
                            admin = new AppUserVO();
                            admin.setId(appUser.getId());
                            admin.setName(appUser.getName());
                            userList.add(admin);
                        }
                    }
                    notifyVO.setCcUsersList(userList);
                    Collection toUsersList = AppUserFactory
                    .getUsersByUserPkCSV(session, notify.getToUsersCSV());
                    // A new list is needed here; reusing the CC list would mix the To users into
                    // the collection already set as CC users.
                    userList = new ArrayList();
                    admin = null;
                    appUser = null;
                    if (toUsersList != null) {
                        Iterator toIter = toUsersList.iterator();
                        while (toIter.hasNext()) {
                            appUser = (AppUser) toIter.next();
                            admin = new AppUserVO();
                            admin.setId(appUser.getId());
                            admin.setName(appUser.getName());
                            userList.add(admin);
                        }
                    }
                    notifyVO.setToUsersList(userList);
                    // An empty DomainValueVO is still set when the rule has no from-status, so
                    // callers always receive a non-null status object.
                    DomainValueVO statusVO = new DomainValueVO();
                    if (notify.getFromStatus() != null) {
                        String status = DomainValuesFactory
        .getValueByPrimaryKey(session, notify.getFromStatus());
                        statusVO.setId(notify.getFromStatus());
                        statusVO.setDomainValue(status);
                    }
                    notifyVO.setFromStatusData(statusVO);
                    // Same pattern for the to-status, on a separate instance so the two status VOs
                    // do not share state.
                    statusVO = new DomainValueVO();
                    if (notify.getToStatus() != null) {
                        String status = DomainValuesFactory
      .getValueByPrimaryKey(session, notify.getToStatus());
                        statusVO.setId(notify.getToStatus());
                        statusVO.setDomainValue(status);
                    }
                    notifyVO.setToStatusData(statusVO);
                    notificationVOs.add(notifyVO);
                }
            }
        } catch (Throwable th) {
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(),
                    "handleGetNotification");
        }
        return notificationVOs;
    }


	@Override
	protected StatusVO handleDeleteNotification(
			Session session, StatusNotificationVO notificationVO, TenantVO tenantVO) {
		return null;
	}

    /**
     * This method is used to get the master data possible values
     * for a project.
     * @return StatusNotificationMasterDataVO
     * @param notificationMasterDataVO -[IN].
     * @param session - Hibernate session instance.
     */
	@Override
    protected StatusNotificationMasterDataVO handleLoadMasterData(final Session session,
			final StatusNotificationMasterDataVO notificationMasterDataVO,
			final TenantVO tenantVO) {
        StestLogger.startMethodInstrument(this.getClass().getName(),
        "handleLoadMasterData");
        try {
            // Users tagged to the project are stored on the VO as the entity collection returned
            // by the factory, not converted to AppUserVO.
            Collection usersEntityList = AppUserFactory
                    .fetchUsersTaggedToProject(session,
                    notificationMasterDataVO.getProjectId());
            // entityTempList collects one [entityTypeId, label] pair per entity type offered; it
            // is copied into the VO's entity types at the end.
            List entityTempList;
            entityTempList = new ArrayList();
            AppUserVO admin = null;
            AppUser appUser = null;
            notificationMasterDataVO.setUsers(usersEntityList);

            Long projectId = notificationMasterDataVO.getProjectId();
            // projectEntity supplies the portfolio flag and profile domain id that choose the
            // branches below.
            Project projectEntity = ProjectFactory
                    .findByPrimaryKey(session, projectId);


            // Roles defined for the project are stored unchanged as the VO's roles.
            Collection rolesEntityList = RoleFactory
            .findRolesForProject(session, projectId);
            notificationMasterDataVO.setRoles(rolesEntityList);

            List list = new ArrayList();
            DomainValues domainEntity = null;
            Collection statusEntityCol = null;
            // entityTypeList collects one [statusId, statusValue, entityTypeId] triple per
            // selectable status, linking each status to the entity type it belongs to.
            Collection entityTypeList = new ArrayList();
            List statusEntityList = null;

            //Check project profile.
            Project pro = ProjectFactory.findByPrimaryKey(session,
            notificationMasterDataVO.getProjectId());

            // The project's profile domain id selects a map of module switches; only the defects
            // and tests entries are read here.
            Map profilesMap = BaseUtilities.getProfileModulesMap(pro.getProfile().getDomainId());
            Object isDefectsModuleProfile = null;
            Object isTestDesignModuleProfile = null;
            // When no map is returned both switches stay null and the null checks below reject
            // them.
            if (profilesMap != null) {
                isDefectsModuleProfile = profilesMap.get("PROFILE_MODULE_DEFECTS");
                LOGGER.debug("isDefectsModuleProfile : "+isDefectsModuleProfile);
                isTestDesignModuleProfile = profilesMap.get("PROFILE_MODULE_TESTS");
                LOGGER.debug("isTestDesignModuleProfile : "+isTestDesignModuleProfile);
            }

            //If the defect module is enabled in the profile then
            // proceed getting domain values for defects
            BaseUtilities.throwErrorIfNull(isDefectsModuleProfile, "isDefectsModuleProfile");
            // new Boolean(String) yields true only for the text "true" in any letter case, so a
            // value of "TRUE" enables the module while "Y" or "1" disables it.
            boolean defModule = new Boolean(isDefectsModuleProfile.toString()).booleanValue();
            if (defModule) {
                // Adds the defect entity type as a pair of its id and stored display value.
                domainEntity = DomainValuesFactory
               .findByDomainId(session, "ENTITY_TYPE_DEFECT");
                list.add(domainEntity.getId());
                list.add(domainEntity.getDomainValue());
                 entityTempList.add(list);
                Long defectId = domainEntity.getId();
                // Each returned row is an Object[] with the status id at index 0 and its value at
                // index 1, scoped to this project.
                statusEntityCol = DomainValuesFactory.
                getIdAndDomainValueByCategoryId(session,
                 "DEF_STATUS", notificationMasterDataVO.getProjectId());

                 statusEntityList = new ArrayList(statusEntityCol);
                 // Example: defect type id 10 with a row [21, "Open"] adds the triple [21, "Open",
                 // 10] to entityTypeList.
                 for (int j = 0; j < statusEntityList.size(); j++) {
                      Object[] obj1 = (Object[]) statusEntityList.get(j);
                    List temp = new ArrayList();
                    temp.add(obj1[0]);
                    temp.add(obj1[1]);
                    temp.add(defectId);
                     entityTypeList.add(temp);
                 }
            }


            //If the test design module is enabled in the profile then
            // proceed getting domain values for test design(test cases, etc..)
            BaseUtilities.throwErrorIfNull(isTestDesignModuleProfile, "isTestDesignModuleProfile");
            boolean testDesignModule = new Boolean(isTestDesignModuleProfile.toString()).booleanValue();
            if (testDesignModule) {
                // A new list is required because the previous one is already stored in
                // entityTempList; adding to it would corrupt the defect pair.
                list = new ArrayList();
                domainEntity = DomainValuesFactory.findByDomainId(session, "TEST_CASE");
                list.add(domainEntity.getId());
                // The test case entity type is labelled with the fixed text "Test" rather than its
                // stored domain value.
                list.add("Test");
                entityTempList.add(list);
                Long testDomainId = domainEntity.getId();
                statusEntityCol = DomainValuesFactory
                    .getIdAndDomainValueByCategoryId(session,
                    "TCASE_STATUS", notificationMasterDataVO.getProjectId());
                statusEntityList = new ArrayList(statusEntityCol);
                for (int j = 0; j < statusEntityList.size(); j++) {
                    Object[] obj1 = (Object[]) statusEntityList.get(j);
                    List temp = new ArrayList();
                    temp.add(obj1[0]);
                    temp.add(obj1[1]);
                    temp.add(testDomainId);
                    entityTypeList.add(temp);
                }
            }

            // Portfolio projects get their portfolio backlog types; every other project gets
            // tasks, backlog types and, depending on profile, builds and deployments.
            if (projectEntity.getPortfolioProject()) {
               list = new ArrayList();
               HandlerOutput initialInput = new HandlerOutput();
               initialInput.putData("projectId",
               notificationMasterDataVO.getProjectId());
               EventInput eventInput = new
               EventInput(session, notificationMasterDataVO.getProjectId());
               eventInput.addHandlerOutput("initial-data", initialInput);
               EventProcessor eventProcessor = null;

               // The event processor fills eventInput; invokeBeforeMethod is the phase whose
               // output is read under "portfolioBacklog-before".
               eventProcessor = EventProcessorFactory.getEventProcessor("getPortfolioBacklogType", eventInput);
               eventProcessor.invokeBeforeMethod();
                List portList = (List) eventInput.
                getInputData("portfolioBacklog-before", "entityList");
                if (portList != null && !portList.isEmpty()) {
                    Iterator itr = portList.iterator();
                    while (itr.hasNext()) {
                        list = new ArrayList();
                        List bList = (List) itr.next();
                        LOGGER.debug("bList.size:: "+bList.size());
                        LOGGER.debug("bList.get(0) :: "+bList.get(0).toString());
                        // Each row carries the portfolio type id at index 0 and its display name
                        // at index 1.
                        String portfolioTypeId = bList.get(0).toString();
                        LOGGER.debug("portfolioTypeId :: "+portfolioTypeId);
                        LOGGER.debug("portfolioTypeName :: "+bList.get(1).toString());
                        // Domain ids are derived from the type id; type id 7 gives
                        // "PORTFOLIO-BLOG-ENTITY-TYPE-7" here and "PORTFOLIO-BLOG-STATUS-7" for
                        // its statuses.
                        String pType = "PORTFOLIO-BLOG-ENTITY-TYPE-"
                        +portfolioTypeId;
                        Long pbEntityTypeId = DomainValuesFactory
                        .getIdByDomainId(session, pType);
                        list.add(pbEntityTypeId);
                        list.add(bList.get(1));
                        entityTempList.add(list);

                        pType = "PORTFOLIO-BLOG-STATUS-" + portfolioTypeId;
                        LOGGER.debug("pType : "+pType);
                        // In this branch the statuses are looked up under the requested project
                        // id.
                        statusEntityCol = DomainValuesFactory
                        .getIdAndDomainValueByCategoryId(session,
                        pType,
                        notificationMasterDataVO.getProjectId());
                        statusEntityList = new ArrayList(statusEntityCol);
                        for (int j = 0; j < statusEntityList.size(); j++) {
                            LOGGER.debug("statusEntityCol : "+statusEntityCol.size());
                            Object[] obj1 = (Object[]) statusEntityList.get(j);
                            List temp = new ArrayList();
                            temp.add(obj1[0]);
                            temp.add(obj1[1]);
                            temp.add(pbEntityTypeId);
                            entityTypeList.add(temp);
                        }
                    }
                }
            }else{

                // Non-portfolio projects always offer the task entity type with its TASK_STATUS
                // values.
                domainEntity = DomainValuesFactory.
                findByDomainId(session, "ENTITY_TYPE_TASK");
                list = new ArrayList();
                list.add(domainEntity.getId());
                list.add(domainEntity.getDomainValue());
                entityTempList.add(list);
                Long taskId = domainEntity.getId();

                statusEntityCol = DomainValuesFactory
                       .getIdAndDomainValueByCategoryId(session,
                       "TASK_STATUS", notificationMasterDataVO.getProjectId());
                statusEntityList = new ArrayList(statusEntityCol);
                for (int j = 0; j < statusEntityList.size(); j++) {
                     Object[] obj1 = (Object[]) statusEntityList.get(j);
                    List temp = new ArrayList();
                    temp.add(obj1[0]);
                    temp.add(obj1[1]);
                    temp.add(taskId);
                    entityTypeList.add(temp);
                }



                // Portfolio and backlog types are skipped for the two automation profiles.
                if (!(projectEntity.getProfile().getDomainId()
                .equals("DEPLOY_AUTOMATION_PROFILE")) && !(projectEntity.getProfile()
                .getDomainId()
                                .equals("AUTOMATION_PROFILE"))) {
                    list = new ArrayList();
                   HandlerOutput initialInput = new HandlerOutput();
                   initialInput.putData("projectId",
                   notificationMasterDataVO.getProjectId());
                   EventInput eventInput = new
                   EventInput(session, notificationMasterDataVO.getProjectId());
                   eventInput.addHandlerOutput("initial-data", initialInput);
                   EventProcessor eventProcessor = null;

                   eventProcessor = EventProcessorFactory.getEventProcessor("getPortfolioBacklogType", eventInput);
                   // This uses the "on" phase, read under "portfolioBacklog-on", rather than the
                   // "before" phase used for portfolio projects.
                   eventProcessor.invokeOnMethod();
                    List portList = (List) eventInput.
                    getInputData("portfolioBacklog-on", "entityList");
                    if (portList != null && !portList.isEmpty()) {
                        Iterator itr = portList.iterator();
                        while (itr.hasNext()) {
                            list = new ArrayList();
                            List bList = (List) itr.next();
                            // Rows in this phase carry an owning project id at index 2, and that
                            // project, not the requested one, scopes the status lookup.
                            Long portfolioTypeProjectId = Long.valueOf(bList.get(2).toString());
                            String portfolioTypeId = bList.get(0).toString();
                            LOGGER.debug("portfolioTypeProjectId :: "+portfolioTypeProjectId);
                            LOGGER.debug("portfolioTypeId :: "+portfolioTypeId);
                            LOGGER.debug("portfolioTypeName :: "+bList.get(1).toString());
                            String pType = "PORTFOLIO-BLOG-ENTITY-TYPE-"
                            +portfolioTypeId;
                            Long pbEntityTypeId = DomainValuesFactory
                            .getIdByDomainId(session, pType);
                            list.add(pbEntityTypeId);
                            list.add(bList.get(1));
                            entityTempList.add(list);

                            pType = "PORTFOLIO-BLOG-STATUS-" + portfolioTypeId;
                            LOGGER.debug("pType : "+pType);
                            statusEntityCol = DomainValuesFactory
                            .getIdAndDomainValueByCategoryId(session,
                            pType, portfolioTypeProjectId);
                            statusEntityList = new ArrayList(statusEntityCol);
                            for (int j = 0; j < statusEntityList.size(); j++) {
                                LOGGER.debug("statusEntityCol : "+statusEntityCol.size());
                                Object[] obj1 = (Object[]) statusEntityList.get(j);
                                List temp = new ArrayList();
                                temp.add(obj1[0]);
                                temp.add(obj1[1]);
                                temp.add(pbEntityTypeId);
                                entityTypeList.add(temp);
                            }
                        }
                    }

                    list = new ArrayList();
                    initialInput = new HandlerOutput();
                    initialInput.putData("projectId",
                    notificationMasterDataVO.getProjectId());
                    eventInput = new
                    EventInput(session, notificationMasterDataVO.getProjectId());
                    eventInput.addHandlerOutput("initial-data", initialInput);
                    eventProcessor = null;

                    // Backlog types from the "on" phase of getBacklogType are handled the same
                    // way, again using the owning project id from index 2.
                    eventProcessor = EventProcessorFactory.getEventProcessor("getBacklogType", eventInput);
                    eventProcessor.invokeOnMethod();
                    List backloList = (List) eventInput.
                    getInputData("backlogType-on", "entityList");
                    if (backloList != null && !backloList.isEmpty()) {
                        Iterator itr = backloList.iterator();
                        while (itr.hasNext()) {
                            list = new ArrayList();
                            List bList = (List) itr.next();
                            String backlogTypeId = bList.get(0).toString();
                            String bType = "BLOG-STATUS-" + backlogTypeId;
                            String bEntityType = "BLOG-ENTITY-TYPE-"
                                    + backlogTypeId;
                            LOGGER.debug("bEntityType : "+bEntityType);
                            LOGGER.debug("bType : "+bType);
                            LOGGER.debug("backlogTypeId : "+backlogTypeId);
                            Long bEntityTypeId = DomainValuesFactory
                            .getIdByDomainId(session, bEntityType);
                            // The status category for backlog type 5 would be "BLOG-STATUS-5",
                            // looked up under this row's own project id.
                            Long backlogTypeProjectId = Long.valueOf(bList.get(2).toString());
                             LOGGER.debug("backlogTypeProjectId : "+backlogTypeProjectId);
                            LOGGER.debug("bEntityTypeId : "+bEntityTypeId);
                            list.add(bEntityTypeId);
                            list.add(bList.get(1));
                            entityTempList.add(list);

                            statusEntityCol = DomainValuesFactory
                                    .getIdAndDomainValueByCategoryId(session,
                                    bType, backlogTypeProjectId);
                            statusEntityList = new ArrayList(statusEntityCol);
                            for (int j = 0; j < statusEntityList.size(); j++) {
                                LOGGER.debug("statusEntityCol : "+statusEntityCol.size());
                                Object[] obj1 = (Object[]) statusEntityList
                                        .get(j);
                                List temp = new ArrayList();
                                temp.add(obj1[0]);
                                temp.add(obj1[1]);
                                temp.add(bEntityTypeId);
                                entityTypeList.add(temp);
                            }
                        }
                    }
                }
                // Builds are offered unless the profile is the scrum manager, test manager or
                // automation profile.
                if (!(projectEntity.getProfile().getDomainId()
                        .equals("SCRUM_MANAGER_PROFILE"))
                        && !(projectEntity.getProfile().getDomainId()
                                .equals("TEST_MANAGER_PROFILE"))
                        && !(projectEntity.
                        getProfile().getDomainId().equals("AUTOMATION_PROFILE"))) {
                    list = new ArrayList();
                    domainEntity = DomainValuesFactory.
                    findByDomainId(session, "ENTITY_TYPE_BUILD");
                    list.add(domainEntity.getId());
                    list.add(domainEntity.getDomainValue());
                    entityTempList.add(list);

                    Long buildId = domainEntity.getId();
                    // Build statuses come from a dedicated lookup rather than the generic category
                    // lookup used for other entity types.
                    statusEntityCol = DomainValuesFactory
                    .getIdAndDVForBuildStatusNotify(session, "BUILD_STATUS",
                            notificationMasterDataVO.getProjectId());
                    statusEntityList = new ArrayList(statusEntityCol);
                    for (int j = 0; j < statusEntityList.size(); j++) {
                         Object[] obj1 = (Object[]) statusEntityList.get(j);
                        List temp = new ArrayList();
                        temp.add(obj1[0]);
                        temp.add(obj1[1]);
                        temp.add(buildId);
                        entityTypeList.add(temp);
                    }
                }
                if (!(projectEntity.getProfile().getDomainId()
                        .equals("SCRUM_MANAGER_PROFILE"))
                        && !(projectEntity.getProfile().getDomainId()
                                .equals("TEST_MANAGER_PROFILE"))
                        && !(projectEntity.getProfile().getDomainId()
                                .equals("AUTOMATION_PROFILE"))) {
                    // Deployments use the same profile exclusions as builds.
                    list = new ArrayList();
                    domainEntity = DomainValuesFactory
                    .findByDomainId(session, "COL-ENTITY-TYPE-DEPLOYMENT");
                    list.add(domainEntity.getId());
                    list.add(domainEntity.getDomainValue());
                    entityTempList.add(list);
                    Long deployId = domainEntity.getId();
                    // Deployment run statuses are fetched by category alone, without a project id;
                    // their rows also carry the domain id at index 3.
                    statusEntityCol = DomainValuesFactory
                     .findDomainIdsAndValuesByCategoryId(session, "DEPLOY_RUN_STATUS");
                     statusEntityList = new ArrayList(statusEntityCol);
                     for (int j = 0; j < statusEntityList.size(); j++) {
                         Object[] obj1 = (Object[]) statusEntityList.get(j);

                         LOGGER.debug("deployScheduleStatusDomainValue.getDomainId() "+obj1[3].toString());
                         LOGGER.debug("deployScheduleStatusDomainValue.getDomainValue() "+obj1[1].toString());
                         LOGGER.debug("deployScheduleStatusDomainValue.getId() "+obj1[0].toString());
                        // the workflow status is shown as the in-progress environment workflow status
                        if("DEPLOY_RUN_WORKFLOW_STATUS".equalsIgnoreCase(obj1[3].toString())){
                             // The run workflow status is not offered as such; the in-progress
                             // environment workflow status is offered in its place, under the
                             // deployment type.
                             DomainValues dv = DomainValuesFactory
                             .findByDomainId(session, "ENV-WORKFLOW-STATUS_IN_PROGRESS");
                             LOGGER.debug("dv.getId().toString() "+dv.getId().toString());
                             LOGGER.debug("dv.getDomainValue() "+dv.getDomainValue());
                             List temp = new ArrayList();
                             temp.add(dv.getId().toString());
                             temp.add(dv.getDomainValue());
                             temp.add(deployId);
                             entityTypeList.add(temp);
                        }else{
                            List temp = new ArrayList();
                            temp.add(obj1[0]);
                            temp.add(obj1[1]);
                            temp.add(deployId);
                            entityTypeList.add(temp);
                        }
                   }
                }
            }
            // Backlog types from the "before" phase of getBacklogType are added for every project,
            // after whichever branch above ran.
            list = new ArrayList();
            HandlerOutput initialInput = new HandlerOutput();
            initialInput.putData("projectId",
            notificationMasterDataVO.getProjectId());
            EventInput eventInput = new
            EventInput(session, notificationMasterDataVO.getProjectId());
            eventInput.addHandlerOutput("initial-data", initialInput);
            EventProcessor eventProcessor = null;

            eventProcessor = EventProcessorFactory.getEventProcessor("getBacklogType", eventInput);
            eventProcessor.invokeBeforeMethod();
            List backloList = (List) eventInput.
            getInputData("backlogType-before", "entityList");
            if (backloList != null && !backloList.isEmpty()) {
                Iterator itr = backloList.iterator();
                while (itr.hasNext()) {
                    list = new ArrayList();
                    List bList = (List)itr.next();
                    String backlogTypeId = bList.get(0).toString();
                    String bType = "BLOG-STATUS-" + backlogTypeId;
                    LOGGER.debug("bType : "+bType);
                    LOGGER.debug("backlogTypeId : "+backlogTypeId);
                    String bEntityType = "BLOG-ENTITY-TYPE-"+backlogTypeId;
                    LOGGER.debug("bEntityType : "+bEntityType);
                    Long bEntityTypeId = DomainValuesFactory
                    .getIdByDomainId(session, bEntityType);
                    LOGGER.debug("backlogTypeId : "+backlogTypeId);
                    LOGGER.debug("prjt : "+notificationMasterDataVO.getProjectId());
                    list.add(bEntityTypeId);
                    list.add(bList.get(1));
                    entityTempList.add(list);

                     // These statuses are scoped to the requested project id, unlike the "on"
                     // phase rows that carry their own project.
                     statusEntityCol = DomainValuesFactory
                    .getIdAndDomainValueByCategoryId(session,
                    bType, notificationMasterDataVO.getProjectId());
                     statusEntityList = new ArrayList(statusEntityCol);
                     for (int j = 0; j < statusEntityList.size(); j++) {
                         LOGGER.debug("statusEntityCol : "+statusEntityCol.size());
                         Object[] obj1 = (Object[]) statusEntityList.get(j);
                        List temp = new ArrayList();
                        temp.add(obj1[0]);
                        temp.add(obj1[1]);
                        temp.add(bEntityTypeId);
                        entityTypeList.add(temp);
                     }
                }
            }
            // The document entity type and its DOC_STATUS values are always added last.
            list = new ArrayList();
            domainEntity = DomainValuesFactory
                    .findByDomainId(session, "ENTITY_TYPE_DOCUMENT");
            list.add(domainEntity.getId());
            list.add(domainEntity.getDomainValue());
            entityTempList.add(list);

            Long wikiId = domainEntity.getId();
            statusEntityCol = DomainValuesFactory
                   .getIdAndDomainValueByCategoryId(session,
                   "DOC_STATUS", notificationMasterDataVO.getProjectId());
            statusEntityList = new ArrayList(statusEntityCol);
            for (int j = 0; j < statusEntityList.size(); j++) {
                 Object[] obj1 = (Object[]) statusEntityList.get(j);
                List temp = new ArrayList();
                temp.add(obj1[0]);
                temp.add(obj1[1]);
                temp.add(wikiId);
                entityTypeList.add(temp);
            }

            // The VO receives a copy of the pair list and the triple list itself; the same VO
            // instance is returned.
            Collection entityList = new ArrayList(entityTempList);
            notificationMasterDataVO.setEntityType(entityList);
            notificationMasterDataVO.setStatus(entityTypeList);
        } catch (Throwable th) {
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(),
            "handleLoadMasterData");
        }
        return notificationMasterDataVO;
    }
    /**
     * This method is common to edit a notification.
     * @param session - Hibernate session instance.
     * @param tenantVO -TenantVO instance.
     * @param notificationVO -StatusNotificationVo instance.
     */
	@Override
    protected StatusNotificationVO handleEditNotification(final Session session,
			final StatusNotificationVO notificationVO, final TenantVO tenantVO) {
        StestLogger.startMethodInstrument(this.getClass().getName(),
                "handleEditNotification");
        try {
            // Loads the stored rule by the VO id and copies its fields into the incoming VO in
            // place.
            StatusNotification notify = StatusNotificationFactory
                    .findByPrimaryKey(session, notificationVO.getId());
            // When no rule has that id, the VO is returned exactly as passed in.
            if (notify != null) {
                notificationVO.setEnableFlag(notify.getEnableFlag());
                notificationVO.setMsgBody(notify.getMsgBody());
                notificationVO.setSubject(notify.getSubject());
                notificationVO.setCcActionUsersCSV(notify
                        .getCcActionUsersCSV());
                notificationVO.setToActionUsersCSV(notify
                        .getToActionUsersCSV());
                notificationVO.setCcRolesCSV(notify.getCcRolesCSV());
                notificationVO.setToRolesCSV(notify.getToRolesCSV());
                notificationVO.setCcUsersCSV(notify.getCcUsersCSV());
                notificationVO.setToUsersCSV(notify.getToUsersCSV());
                notificationVO.setToStatus(notify.getToStatus());
                notificationVO.setFromStatus(notify.getFromStatus());
                notificationVO.setEntityTypeId(notify.getEntityTypeId());
                notificationVO.setId(notify.getId());
                notificationVO.setProjectId(notify.getProjectId());
                //CC users
                Collection ccUsersList = AppUserFactory
                        .getUsersByUserPkCSV(session, notify.getCcUsersCSV());
                // CC and To users are converted to id-and-name VOs, as in handleGetNotification.
                Collection userList = new ArrayList();
                AppUserVO admin = null;
                AppUser appUser = null;
                if (ccUsersList != null) {
                    Iterator ccIter = ccUsersList.iterator();
                    while (ccIter.hasNext()) {
                        appUser = (AppUser) ccIter.next();
                        admin = new AppUserVO();
                        admin.setId(appUser.getId());
                        admin.setName(appUser.getName());
                        userList.add(admin);
                    }
                }
                notificationVO.setCcUsersList(userList);
                Collection toUsersList = AppUserFactory
                        .getUsersByUserPkCSV(session, notify.getToUsersCSV());
                userList = new ArrayList();
                admin = null;
                appUser = null;
                if (toUsersList != null) {
                    Iterator toIter = toUsersList.iterator();
                    while (toIter.hasNext()) {
                        appUser = (AppUser) toIter.next();
                        admin = new AppUserVO();
                        admin.setId(appUser.getId());
                        admin.setName(appUser.getName());
                        userList.add(admin);
                    }
                }
                notificationVO.setToUsersList(userList);
                // Status display data is built the same way as in the listing, with an empty VO
                // when a status id is null.
                DomainValueVO statusVO = new DomainValueVO();
                if (notify.getFromStatus() != null) {
                    String status = DomainValuesFactory
                            .getValueByPrimaryKey(session, notify
                                    .getFromStatus());
                    statusVO.setId(notify.getFromStatus());
                    statusVO.setDomainValue(status);
                }
                notificationVO.setFromStatusData(statusVO);
                statusVO = new DomainValueVO();
                if (notify.getToStatus() != null) {
                    String status = DomainValuesFactory
                            .getValueByPrimaryKey(session, notify.getToStatus());
                    statusVO.setId(notify.getToStatus());
                    statusVO.setDomainValue(status);
                }
                notificationVO.setToStatusData(statusVO);
            }
        } catch (Throwable th) {
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(),
                    "handleEditNotification");
        }
        return notificationVO;
    }
    /**
     * This method is common to trigger a notification.
     * @param session - Hibernate session instance.
     * @param attMap - attribute values of the entity whose status changed.
     * @param tenantVO -TenantVO instance.
     * @return StatusNotificationVO instance.
     */
	@Override
    public StatusNotificationVO handleTriggerNotification(final Session session,
			final Map attMap, final TenantVO tenantVO) {
        // The returned VO is always empty; the work of this method is the queued mails, events and
        // push calls.
        StatusNotificationVO notificationVO = new StatusNotificationVO();
        try {
            // dataMap is created once per call and reused across matching rules, so each rule
            // overwrites its toList, ccList and subject entries.
            Map dataMap = new HashMap();
            // A missing from- or to-status key means no status change is described, so nothing is
            // queued.
            if (attMap.get("$fromStatusId") == null
                    || attMap.get("$toStatusId") == null) {
                return notificationVO;
            }
            // The entity type key is checked before toString is called on it.
            BaseUtilities.throwErrorIfNull(attMap.get("$entityType"), "entityType");
            String entityType = attMap.get("$entityType").toString();
            LOGGER.debug("entityType" + entityType);
            // A blank status string becomes null, otherwise it is parsed as a Long; text that is
            // not a number throws and is wrapped below.
            Long fromStatusId = "".equals(
                    attMap.get("$fromStatusId").toString().trim())
                    ? null : Long.valueOf(attMap.get("$fromStatusId")
                            .toString());
            Long toStatusId = "".equals(
                    attMap.get("$toStatusId").toString().trim())
                    ? null : Long.valueOf(attMap.get("$toStatusId")
                            .toString());

            LOGGER.debug("fromStatusId :: " + fromStatusId+" toStatusId :: " + toStatusId);

            // Objects.equals treats two nulls as equal: from "" and to "" both become null and
            // nothing is sent, while 3 to 4 continues.
            if (Objects.equals(fromStatusId, toStatusId)) {
                LOGGER.debug("There is no status change. Notification mail not triggered.");
                return notificationVO;
            }

            // The entity type domain id, such as "ENTITY_TYPE_DEFECT", is turned into the id that
            // rules store.
            Long entityTypeId = DomainValuesFactory.getIdByDomainId(session, attMap.get("$entityType").toString());
            // Without a "$projectId" entry the project id stays 0 for both the rule lookup and the
            // project lookup below.
            Long projectId = 0L;
            if (attMap.get("$projectId") != null) {
                projectId = Long.valueOf(attMap.get("$projectId").toString());
                LOGGER.debug("PID :: " + Long.valueOf(attMap.get("$projectId")
                        .toString()));
            }

            // Rules are matched on project, entity type, from-status and to-status; each match
            // produces its own mail record.
            List notifificationEntityList = StatusNotificationFactory
                    .findNotification(session, projectId,
                    entityTypeId, fromStatusId, toStatusId);

            if ((notifificationEntityList != null)
                    && !(notifificationEntityList.isEmpty())) {
                LOGGER.debug("notifificationEntityList size :: "+notifificationEntityList.size());
                Iterator itr = notifificationEntityList.iterator();
                StatusNotification notify = null;
                while (itr.hasNext()) {
                    notify = (StatusNotification) itr.next();

                    //Save notification
                    Batchjobqueue batchMail = new BatchjobqueueImpl();
                    // The record is queued as pending for the mail batch program. param2 and
                    // param3 hold recipient CSVs, param4 and param5 salutation and signature,
                    // param6 subject, param7 body and param8 the queue time.
                    batchMail.setRecstate("P");
                    batchMail.setProgramId(BaseConstants.MAIL_BATCH_PROGRAM_ID);
                    batchMail.setParam1("RouteMailBatch");

                    // Recipients are gathered as AppUser entities and converted to addresses only
                    // when the CSVs are formed.
                    List toList = new ArrayList();
                    List ccList = new ArrayList();

                    //To
                    Collection tUCol = AppUserFactory
                            .getUsersByUserPkCSV(session,
                            notify.getToUsersCSV());
                    // Users named explicitly in the rule's To user-id CSV.
                    if (tUCol != null) {
                        List toUsers = new ArrayList(tUCol);
                        LOGGER.debug("Inside toUsers ");
                        toList.addAll(toUsers);
                        LOGGER.debug("Inside toUsers : " + toUsers.size()+" "
                                + " toList.size() ::  " + toList.size()+" "
                                + " collection size ::  " + tUCol.size());
                    }

                    // Users holding the rule's To roles, resolved within the rule's project.
                    Collection tRCol = AppUserFactory
                            .getUsersByRoleCSV(session,
                            notify.getToRolesCSV(), notify.getProjectId());
                    if (tRCol != null) {
                        List toRoleUsers = new ArrayList(tRCol);
                        toList.addAll(toRoleUsers);
                        LOGGER.debug("Inside toRoles : "
                                   +toRoleUsers.size()
                                + "  toList.size() ::  " + toList.size());
                    }

                    // When the rule has a To action-user CSV, the acting user from "$actionUserId"
                    // is added; that key must then be present and numeric or the call fails and is
                    // wrapped.
                    if (notify.getToActionUsersCSV() != null) {
                         Long tempId = Long.valueOf(attMap.get
                                 ("$actionUserId").toString());
                        AppUser tAUCol = AppUserFactory
                                .findByPrimaryKey(session, tempId);
                        if (tAUCol != null) {
                            LOGGER.debug("Inside toUsers ");
                            toList.add(tAUCol);
                        }
                    }
                    //CC
                    Collection cUCol = AppUserFactory
                            .getUsersByUserPkCSV(session,
                            notify.getCcUsersCSV());
                    // Users named explicitly in the rule's CC user-id CSV.
                    if (cUCol != null) {
                        List ccUsers = new ArrayList(cUCol);
                        if (ccList != null) {
                            ccList.addAll(ccUsers);
                            LOGGER.debug("Inside ccUsers : "
                                    + ccUsers.size()
                                    + "  ccList.size() ::  "
                                    +   ccList.size());
                        }
                    }
                    Collection cRCol = AppUserFactory
                            .getUsersByRoleCSV(session,
                            notify.getCcRolesCSV(), notify.getProjectId());
                    // Users holding the rule's CC roles within the rule's project.
                    if (cRCol != null) {
                        List ccRoleUsers = new ArrayList(cRCol);
                        ccList.addAll(ccRoleUsers);
                        LOGGER.debug("Inside ccUserRoles : "
                                + ccRoleUsers.size()
                                + "   ccList.size() ::  " + ccList.size());
                    }
                    // The acting user is added to CC under the same "$actionUserId" requirement as
                    // for To.
                    if (notify.getCcActionUsersCSV() != null) {
                        Long tempCId = Long.valueOf(attMap.get
                                 ("$actionUserId").toString());
                        AppUser cAUCol = AppUserFactory
                                .findByPrimaryKey(session, tempCId);
                        if (cAUCol != null) {
                            ccList.add(cAUCol);
                        }
                    }
                    //to mail id list  String
                    if (toList != null) {
                        // LinkedHashSet drops repeated AppUser entries while keeping first-seen
                        // order before the addresses are formed.
                        String  toListString = formEmailIdCSV(new ArrayList
                                (new LinkedHashSet(toList)));
                        batchMail.setParam2(toListString);
                        dataMap.put("toList", toListString);
                        // The To CSV is already built, so removing To users from CC only affects
                        // the CC CSV and the later sentToList.
                        if (!toList.isEmpty() && !ccList.isEmpty()) {
                            ccList.removeAll(toList);
                        }
                    }
                    //cc mail id list  String
                    if (ccList != null) {
                        // CC addresses are formed after that removal, so a user listed in both
                        // appears only in To.
                        String ccListString = formEmailIdCSV(new ArrayList(
                                new LinkedHashSet(ccList)));
                        batchMail.setParam3(ccListString);
                        dataMap.put("ccList", ccListString);
                    }
                    //Salutation
                    batchMail.setParam4(ApplicationProperties
                            .NOTIFICATION_MAIL_SALUTATION);
                    //Signature
                    batchMail.setParam5(ApplicationProperties
                            .GENERAL_SIGNATURE);
                    //Subject
                    String subject = notify.getSubject();
                    // Templates are filled only when the text is non-blank and contains "$";
                    // placeholder keys in attMap include the leading "$".
                    if (subject != null && !"".equalsIgnoreCase(subject.trim())
                            && subject.contains("$")) {
                        subject = formTemplateMessage(subject, attMap,
                                "[$][a-zA-Z0-9]+");
                    }
                    batchMail.setParam6(subject);
                    dataMap.put("subject", subject);
                    //body
                    String  message = notify.getMsgBody();
                    LOGGER.debug(">>>>before bodyMessage<<<<<" + message);
                    if (message != null && !"".equalsIgnoreCase(message.trim())
                            && message.contains("$")) {
                        message = formTemplateMessage(message, attMap,
                                "[$][a-zA-Z0-9]+");
                    }

                    LOGGER.debug(">>>>after bodyMessage<<<<<" + message);
                    //Replace '\n' in message by <BR>
                    if (message != null && message.contains("\n")) {
                        LOGGER.debug("message has new line charcter, replacing them with <BR>");
                        message = message.replace("\n", "<BR>");
                        LOGGER.debug(">>>>after replacing new line charcter in message<<<<<" + message);
                    }

                    batchMail.setParam7(message);
                    // Timestamp.toString gives the JDBC form yyyy-mm-dd hh:mm:ss.fffffffff.
                    batchMail.setParam8(new Timestamp(new java.util.Date().getTime()).toString());
                    // The record is saved but not flushed here.
                    session.save(batchMail);



                    // Uses the same project id as the rule lookup, which is 0 when the map had no
                    // project key.
                    Project projectEntity = ProjectFactory
                            .findByPrimaryKey(session, projectId);

                    // sentToList is the union of To and the reduced CC list, with duplicates
                    // removed by HashSet.
                    HashSet<AppUser> sentToList = new HashSet<AppUser>();
                    sentToList.addAll(toList);
                    sentToList.addAll(ccList);

                    // The sender passed to the event is the user whose user id is "0".
                    AppUser sentBy = AppUserFactory.findByUserId(session, "0");
                    DomainValues type = DomainValuesFactory
                    .findByDomainId(session, "NOTIFI-TYPE-ALERT");

                    HandlerOutput initialInput = new HandlerOutput();
                    initialInput.putData("message", message);
                    initialInput.putData("sentToList", sentToList);
                    initialInput.putData("sentBy", sentBy);
                    initialInput.putData("project", projectEntity);
                    initialInput.putData("subject", subject);
                    initialInput.putData("type", type);

                    LOGGER.debug(">>>>push notification enabled<<<<<" + ApplicationProperties.PUSH_NOTIFICATION_ENABLED);
                    // The push call runs only when the property is "Y" in any case and the changed
                    // entity is a defect.
                    if ("Y".equalsIgnoreCase(ApplicationProperties.PUSH_NOTIFICATION_ENABLED)) {
                        if ("ENTITY_TYPE_DEFECT".equals(entityType)) {

                            // These five attMap keys must be present, since toString is called on
                            // each; a missing one fails the whole call.
                            dataMap.put("status", attMap.get("$Status").toString());
                            dataMap.put("priority", attMap.get("$Priority").toString());
                            dataMap.put("summary", attMap.get("$Summary").toString());
                            dataMap.put("description", attMap.get("$Description").toString());
                            dataMap.put("defectId", attMap.get("$Id").toString());

                            //push the defect details to the REST service
                            this.notifyClient(dataMap);
                        }
                    }
                    LOGGER.debug(">>>>after push notification enabled eventInput<<<<<" + ApplicationProperties.PUSH_NOTIFICATION_ENABLED);
                    // The saveStatusNotification event receives message, recipients, sender,
                    // project, subject and alert type as its initial data, once per matching rule.
                    EventInput eventInput = new
                      EventInput(session, projectId);
                    eventInput.addHandlerOutput("initial-data", initialInput);
                    EventProcessor eventProcessor = null;

                    eventProcessor = EventProcessorFactory.
                     getEventProcessor("saveStatusNotification", eventInput);
                    // Only the "before" phase of the event is run for each rule.
                    eventProcessor.invokeBeforeMethod();
                    List portList = (List) eventInput.
                    getInputData("statusNotification-before", "entityList");
                }
            }
        } catch (Throwable th) {
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(),
                    "saveAssignmentMail");
        }
        return notificationVO;
    }

    /**
     * The REST call runs on a new thread, so the caller does not wait for it and its failures are
     * only logged.
     */
    private void notifyClient(Map dataMap) {
        CallRestServiceThread rt = new CallRestServiceThread();
        rt.dataMap = dataMap;
        // Assigning the field before start() guarantees the new thread sees the map.
        new Thread(rt).start();
    }


    /**
    *
    * @param list -
    *           list instance.
    * @return values for CSV - comma separated values.
    */
   private String formEmailIdCSV(Collection list) {
       // Builds a comma-separated address list from AppUser entities via appendId.
       StestLogger.startMethodInstrument("SharedService",
               "formEmailIdCSV");
       // Starts empty, so a null or empty list yields the empty string.
       StringBuffer mailIdCSV = new StringBuffer("");
       if (list != null && !list.isEmpty()) {
           AppUser appuser = null;
           Iterator iterator =
           list.iterator();
           while (iterator.hasNext()) {
                appuser =
                                (AppUser)
                                iterator.next();
                // Users with no address, or only whitespace, are skipped.
                if (appuser != null && appuser.getEmailId() != null
                        && appuser.getEmailId().trim().length() > 0) {
                    LOGGER.debug(">> UserId:" + appuser.getUserId()
                            + "---MailId in notification:" + appuser.getEmailId());
                    try {
                        // Stored addresses pass through PasswordService.decrypt before they are
                        // added.
                        String decryptedEmailId =  PasswordService.decrypt(appuser.getEmailId());
                        mailIdCSV = new StringBuffer(
                                appendId(decryptedEmailId, mailIdCSV.toString()));
                    } catch (Throwable th) {
                        // A user whose address cannot be processed is logged and left out, and the
                        // remaining users are still added.
                        LOGGER.printStackTrace(th);
                    }
               }
           }
           LOGGER.debug(">>mailIdCSV:" + mailIdCSV);
       }
       String mailidCSVwithDuplicate = mailIdCSV.toString();
       List<String> csvList = new ArrayList<String>();
       csvList = new ArrayList<String>(Arrays.asList(mailidCSVwithDuplicate.split(",")));
       LOGGER.debug("csvList---" + csvList);
       // create a set from the List
       HashSet h = new HashSet(csvList);
       // clear the list
       csvList.clear();
       // add the elements of the set to the list
       csvList.addAll(h);
       // create a string again
       StringBuilder sb = new StringBuilder();
       for (String str : csvList) {
           if (sb.length() != 0) {
               sb.append(",");
           }
           sb.append(str);
       }
       LOGGER.debug("sb.toString()---" + sb.toString());
       StestLogger.endMethodInstrument("SharedService",
               "formEmailIdCSV");
       // Returns the CSV built by appendId, in which every id is followed by a comma; ids a and b
       // give "a,b,".
       return mailIdCSV.toString();
   }


    /**
     *
     * @param currentId - Current Id instance.
     * @param idCSV - Id csv instance.
     * @return values for CSV - comma separated values.
     */
    private String appendId(String currentId, String idCSV) {
        // Adds currentId plus a trailing comma when idCSV is blank or does not already contain
        // currentId between two commas; otherwise returns idCSV unchanged.
        StringBuffer returnCSV = new StringBuffer(idCSV);
        if (returnCSV != null) {
            if ("".equals(returnCSV.toString().trim())
                    || returnCSV.toString().indexOf("," + currentId + ",") == -1) {
                returnCSV.append(currentId + ",");
            }
            return returnCSV.toString();
        } else {
            return null;
        }
    }


    /**
     * Replaces each $-placeholder matched by regex with the string value stored under that exact
     * token in hashValues, or with an empty string when the key is absent.
     */
    private String formTemplateMessage(String message, Map hashValues,
                                       String regex) {
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(message);
        // The matcher walks the original text while message is rewritten, so each token found is
        // replaced everywhere at once.
        while (m.find()) {
            String pattern = m.group() != null ? m.group().trim() : m.group();
            LOGGER.debug("hashValues>>:" + hashValues);
            LOGGER.debug(pattern + ">>:");
            // Keys keep their "$", so "$Status" looks up the map entry "$Status".
            Object obj = hashValues.get(pattern);
            String value = "";
            if (obj != null) {
                value = obj.toString();
                LOGGER.debug(pattern + ">>:" + value);
            }
            // The backslash escapes "$" for the regex, and the lookahead stops "$Id" from matching
            // inside "$Ident". Example: "Defect $Id is $Status" with $Id=42 and $Status=Closed
            // gives "Defect 42 is Closed".
            message = message.replaceAll("\\" + pattern + "(?![a-zA-Z0-9])",
                    Matcher.quoteReplacement(value));
        }
        return message;
    }

    /**
     * Posts dataMap as JSON to the configured push URL on its own thread, with a client that is
     * created and shut down for each run.
     */
    private class CallRestServiceThread implements Runnable {
        /**
         * Set by notifyClient before the thread starts and only read by run.
         */
        Map dataMap;
        @Override
        public void run() {

            // Each run uses its own client, so no connections are shared between pushes.
            DefaultHttpClient httpClient = new DefaultHttpClient();

            try {
                // The host, port and scheme of the configured URL scope the credentials and the
                // HTTPS registration below.
                URI uri = URI.create(ApplicationProperties.PUSH_NOTIFICATION_REST_SERVICE_URL);
                HttpHost targetHost = new HttpHost(uri.getHost(), uri.getPort(), uri.getScheme());
                String proxyUserName = ApplicationProperties.PUSH_NOTIFICATION_PROXY_USER_NAME;
                String proxyuserPwd = ApplicationProperties.PUSH_NOTIFICATION_PROXY_USER_PWD;
                // Credentials are registered only when both the user name and password properties
                // are non-empty, and they apply to the target host and port in any realm.
                if (proxyUserName != null
                        && !"".equals(proxyUserName)
                        && proxyuserPwd != null
                        && !"".equals(proxyuserPwd)) {
                httpClient.getCredentialsProvider().setCredentials(
                new AuthScope(targetHost.getHostName(), targetHost.getPort(), AuthScope.ANY_REALM),
                new UsernamePasswordCredentials(proxyUserName, proxyuserPwd));
                }
                // For HTTPS, an absent port (-1 from URI) is registered as 443 with the default
                // SSL socket factory.
                if (uri.getScheme().equalsIgnoreCase("https")) {
                    SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
                    Scheme sch = new Scheme("https", uri.getPort() == -1 ? 443 : uri.getPort(), socketFactory);
                    httpClient.getConnectionManager().getSchemeRegistry().register(sch);
                }

                HttpPost postRequest = new HttpPost(ApplicationProperties.PUSH_NOTIFICATION_REST_SERVICE_URL);


                // flexjson wraps the map under a root key, giving a body shaped like
                // {"dataMap":{"status":...,"defectId":...}}.
                String dataMapstr = new JSONSerializer().rootName("dataMap").deepSerialize(dataMap);

                LOGGER.debug("dataMapstr" + dataMapstr);

                StringEntity input = new StringEntity(dataMapstr);
                input.setContentType("application/json");
                postRequest.setEntity(input);

                HttpResponse response = httpClient.execute(postRequest);

                LOGGER.debug("status" + response.getStatusLine().getStatusCode());


                // Only 201 counts as success; any other code throws, and the catch below logs it.
                if (response.getStatusLine().getStatusCode() != 201) {
                    throw new RuntimeException("Failed : HTTP error code : "
                             + response.getStatusLine().getStatusCode());
                }

            } catch (Exception e) {

                // Failures are logged and go no further; the notification mail already queued is
                // not affected.
                LOGGER.printStackTrace(e);
            } finally {

                // Shutting down the connection manager releases the client's connections whether
                // the post succeeded or not.
                httpClient.getConnectionManager().shutdown();

            }
        }
    }

     /**
     * This method queues a notification mail to the system user
     * about the given user's workspace and client details.
     * @param session -
     *              database session details instance
     * @param notificationVO - StatusNotificationVO instance.
     * @param tenantVO - TenantVO instance.
     * @return StatusVO.
     */
	@Override
    protected StatusVO handleNotifyAdmin(final Session session,
			final StatusNotificationVO notificationVO, final TenantVO tenantVO) {
        StestLogger.startMethodInstrument(this.getClass().getName(),
                "handleNotifyAdmin");
        // Success is set only after the mail record has been saved.
        StatusVO statusVO = new StatusVO();
        try {
            StatusNotification notify = new StatusNotificationImpl();
            Timestamp timestamp = new Timestamp(System.currentTimeMillis());
            LOGGER.debug("timestamp :: " + timestamp);
            Date date = new Date(timestamp.getTime());
            LOGGER.debug("date :: " + date);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy' 'HH:mm:ss:S");
            LOGGER.debug("simpleDataformat :: " + simpleDateFormat.format(date));
            // The link is the server URL, a slash, the domain name and ".domain"; a base of X with
            // domain team1 gives "X/team1.domain".
            String appURL= ApplicationProperties.DEVPLUS_SERVER_URL.toString()+"/"
            + notificationVO.getDomainName()+".domain"+"";
            // The keys keep their "$" so they match the placeholders found by formTemplateMessage;
            // the Date under $time is substituted through its toString.
            Map attMap = new HashMap();
            attMap.put("$time", date);
            attMap.put("$user", notificationVO.getUserName());
            attMap.put("$workspaceName", notificationVO.getWorkspaceName());
            attMap.put("$teamName", notificationVO.getTeamName());
            attMap.put("$domainCode", notificationVO.getDomainName());
            attMap.put("$appURL", appURL);
            attMap.put("$appVersion", notificationVO.getAppVersion());
            attMap.put("$osName", notificationVO.getOsName());
            attMap.put("$browserName", notificationVO.getBrowserName());

            // The system-user message and subject templates come from application properties and
            // are filled from attMap.
            String message = ApplicationProperties.NOTIFY_SYSTEM_USER_MESSAGE;

            message = formTemplateMessage(message, attMap,
                                "[$][a-zA-Z0-9]+");

            String subject = ApplicationProperties.NOTIFY_SYSTEM_USER_SUBJECT;

            subject = formTemplateMessage(subject, attMap,
                                "[$][a-zA-Z0-9]+");

            // No CC recipients are used; the only To address is the configured system user's mail
            // id.
            String ccListString = "";
            String toListString = ApplicationProperties.SYSTEM_USER_MAIL_ID
            .toString();

            // The record uses the same pending state, program id and param layout as the
            // status-change mails.
            Batchjobqueue batchMail = new BatchjobqueueImpl();
            batchMail.setRecstate("P");
            batchMail.setProgramId(BaseConstants.MAIL_BATCH_PROGRAM_ID);
            batchMail.setParam1("RouteMailBatch");

            batchMail.setParam2(toListString);
            batchMail.setParam3(ccListString);
            batchMail.setParam4(ApplicationProperties
                    .NOTIFY_SYSTEM_USER_SALUTATION);
            //Signature
            batchMail.setParam5(ApplicationProperties
                    .GENERAL_SIGNATURE);
            //Subject
            batchMail.setParam6(subject);

            //body
            batchMail.setParam7(message);
            batchMail.setParam8(new Timestamp(new java.util.Date().getTime())
            .toString());
            // The record is saved but not flushed here.
            session.save(batchMail);



            statusVO.setSuccessful(true);
            statusVO.setMessage("Notified Admin");

        } catch (Throwable th) {
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(),
                    "handleNotifyAdmin");
        }
        return statusVO;
    }

}
