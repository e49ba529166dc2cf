package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.alm.entity.ConfigPropertiesFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.FieldMappingsFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.ConfigPropertiesVO;
import com.tcs.stest.alm.vo.DefectToBacklogFieldMappingsVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUser2ProjectMap;
import com.tcs.stest.base.entity.ConfigProperties;
import com.tcs.stest.base.entity.datetime.DateFormatFactory;
import com.tcs.stest.base.entity.global.DatabaseServer;
import com.tcs.stest.base.entity.global.Domain;
import com.tcs.stest.base.entity.global.FileServer;
import com.tcs.stest.base.service.WorkflowServiceBeanImpl;
import com.tcs.stest.base.util.PasswordService;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.global.DatabaseServerVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ProjectServiceBeanImpl extends ProjectServiceBean
                implements
                    SessionBean {

    private static final StestLogger LOGGER = StestLogger
                    .getLogger(ProjectServiceBeanImpl.class.getName());

    @SuppressWarnings("unchecked")
    @Override
    protected DefectToBacklogFieldMappingsVO handleGetDefectToBacklogFieldMappings(
                    Session session,
                    DefectToBacklogFieldMappingsVO defectToBacklogFieldMappingsVO)
                    throws StestException {
        StestLogger.startMethodInstrument(getClass().getName(),
                        "handleGetDefectToBacklogFieldMappings");
        try {

            List defectsFieldList = null;
            List backlogFieldList = null;
            List fieldMappingList = null;
            Long storyTypeId = null;
            // All three lookups below are scoped to this project id.
            Long projectId = defectToBacklogFieldMappingsVO.getProjectPk();
            // Get the list of Defects Fields
            defectsFieldList = FieldMappingsFactory.findDefectFields(session,
                            projectId);
            // Get the story type id of the project
            storyTypeId = BacklogFactory.getStoryTypeId(session,projectId);
            // Get the list of Backlog Fields
            backlogFieldList = FieldMappingsFactory.findBacklogFields(session,
                            projectId, storyTypeId);
            // Get the list field mapped Defect Fields and backlog Field Ids
            fieldMappingList = FieldMappingsFactory
                            .findDefectToBacklogMappingFields(session,
                                            projectId);
            LOGGER.debug("fieldMappingList  "+fieldMappingList);
            // Set the list into the ValueObject
            defectToBacklogFieldMappingsVO.setFieldMapingsList(fieldMappingList);
            defectToBacklogFieldMappingsVO.setDefectFieldsList(defectsFieldList);
            defectToBacklogFieldMappingsVO.setBacklogFieldsList(backlogFieldList);
        } catch (Exception e) {
            LOGGER.debug("Error in ProjectServiceBeanImpl->handleGetDefectToBacklogFieldMappings "
                            + e);
            LOGGER.printStackTrace(e);
            // Any failure is logged and rethrown as a system exception. The finally block still
            // closes the instrumentation.
            throw new StestSystemException(e);
        } finally {
            StestLogger
                            .endMethodInstrument(getClass().getName(),
                                            "handleGetDefectToBacklogFieldMappings");
        }
        return defectToBacklogFieldMappingsVO;
    }

    @Override
    protected ALMStatusVO handleSaveDefectToBacklogFieldMappings(
                    Session session,DefectToBacklogFieldMappingsVO defectToBacklogFieldMappingVO)
                    throws StestException {
        ALMStatusVO statusVO = new ALMStatusVO();
        StestLogger.startMethodInstrument(getClass().getName(),"handleSaveDefectToBacklogFieldMappings");
        try {
            Boolean isSaved = false;
            Boolean isDeleted = false;

            ArrayList<Long> deleteFieldMappingPkList = new ArrayList<Long>();

            ArrayList<Long> toFieldIdList = defectToBacklogFieldMappingVO.getToFieldIdList();
            ArrayList<String> toFieldTypeList = defectToBacklogFieldMappingVO.getToFieldIdTypeList();
            ArrayList<Long> fromFieldIdList = defectToBacklogFieldMappingVO.getFromFieldIdList();
            ArrayList<String> fromFieldTypeList = defectToBacklogFieldMappingVO.getFromFieldIdTypeList();
            ArrayList<Long> allConfiguredToFieldIdList = defectToBacklogFieldMappingVO.getAllConfiguredToFieldIdList();

            ArrayList<Long> modToFieldList = null;
            ArrayList<String> modToFieldTypeList = null;
            ArrayList<Long> modFromFieldList = null;
            ArrayList<String> modFromFieldTypeList = null;
            ArrayList<Long> modFieldMappingPKList = null;


            // This reads the project's stored mappings, which are compared with the submitted
            // lists below.
            List fieldMappingList = FieldMappingsFactory.findDefectToBacklogMappingFields(session,defectToBacklogFieldMappingVO.getProjectPk());

            if(fieldMappingList !=null && ! fieldMappingList.isEmpty()){
                modToFieldList = new ArrayList<Long>();
                modToFieldTypeList = new ArrayList<String>();
                modFromFieldList = new ArrayList<Long>();
                modFromFieldTypeList = new ArrayList<String>();
                modFieldMappingPKList = new ArrayList<Long>();
                Object[] obj = null;
                int index = -1;
                LOGGER.debug("fieldMappingList is not null");
                Long toFieldIdFromDB = null;
                // Each row is an Object[] whose index 1 holds the mapped backlog (to) field id and
                // index 2 holds the mapping's primary key. A row whose to-field is no longer
                // configured is queued for deletion. A row whose to-field appears in the request
                // is queued for update. Entries left in the request lists afterwards are new
                // mappings to insert.
                for (Iterator it = fieldMappingList.iterator();it.hasNext();) {

                    obj = (Object[]) it.next();
                    if(obj[1]!=null){
                        String toFieldStr = obj[1].toString();
                        toFieldIdFromDB = new Long(toFieldStr);
                    }
                    LOGGER.debug("toFieldIdFromDB "+toFieldIdFromDB);
                    // When no to-field is configured at all, every existing mapping of the project
                    // is queued for deletion.
                    if(allConfiguredToFieldIdList==null || allConfiguredToFieldIdList.size()==0){
                        // obj[2] is parsed from its string form, so the mapping key must be
                        // numeric.
                        deleteFieldMappingPkList.add(new Long(obj[2].toString()));
                        continue;
                    }
                    if(! allConfiguredToFieldIdList.contains(toFieldIdFromDB)){
                        deleteFieldMappingPkList.add(new Long(obj[2].toString()));
                        continue;
                    }
                    // The to/from lists are parallel and are read by index. Only the to- and
                    // from-id sizes are compared here; the type lists are assumed to have the same
                    // length.
                    if((toFieldIdList !=null && toFieldIdList.size()!=0 && fromFieldIdList!=null)
                                    && (toFieldIdList.size() == fromFieldIdList.size())
                                    && (toFieldIdList.contains(toFieldIdFromDB))){
                        index = toFieldIdList.indexOf(toFieldIdFromDB);
                        LOGGER.debug("obj[2] "+obj[2]);
                        modToFieldList.add(toFieldIdList.get(index));
                        modToFieldTypeList.add(toFieldTypeList.get(index));
                        modFromFieldList.add(fromFieldIdList.get(index));
                        modFromFieldTypeList.add(fromFieldTypeList.get(index));
                        modFieldMappingPKList.add(new Long(obj[2].toString()));
                        // All four request lists are cut at the same index so they stay aligned.
                        // This also stops an updated entry from being inserted again by the second
                        // save call. For example, with request to-ids [7, 9] and a stored row for
                        // 9, the 9 entry moves to the update lists and [7] remains to be inserted.
                        toFieldIdList.remove(index);
                        toFieldTypeList.remove(index);
                        fromFieldIdList.remove(index);
                        fromFieldTypeList.remove(index);
                    }
                }
            }

            // The domain value key that tags these rows as defect-to-backlog mappings is resolved
            // once and shared by the update and insert calls.
            Long defectToBacklogFieldMappingDVPk = DomainValuesFactory.getIdByDomainIdAndCategory(
                            session, "DEFECT_TO_BACKLOG_FIELD_MAPPING",
                            "FIELD_MAPPING_TYPE");

            // This runs before the insert below. The update lists carry the existing mapping keys
            // and the flag true. The insert call receives the leftover request lists, null keys
            // and false.
            if(modToFieldList!=null && ! modToFieldList.isEmpty()){
                isSaved = FieldMappingsFactory
                                .insertOrUpdateDefectToBacklogFieldMappings(
                                                session, modToFieldList, modFromFieldList,
                                                modToFieldTypeList, modFromFieldTypeList,
                                                defectToBacklogFieldMappingVO.getProjectPk(),
                                                defectToBacklogFieldMappingVO.getUserPk(),
                                                defectToBacklogFieldMappingDVPk,
                                                modFieldMappingPKList, true);
            }

            if(toFieldIdList!=null && ! toFieldIdList.isEmpty()){
                isSaved = FieldMappingsFactory
                                .insertOrUpdateDefectToBacklogFieldMappings(
                                                session, toFieldIdList, fromFieldIdList,
                                                toFieldTypeList, fromFieldTypeList,
                                                defectToBacklogFieldMappingVO.getProjectPk(),
                                                defectToBacklogFieldMappingVO.getUserPk(),
                                                defectToBacklogFieldMappingDVPk,
                                                null, false);
            }

            // Deletion runs last, and only for mappings found in the database whose to-field is
            // absent from the configured list.
            if(deleteFieldMappingPkList!=null && ! deleteFieldMappingPkList.isEmpty()){
                isDeleted =FieldMappingsFactory.deleteDefectToBacklogFieldMappings(session,deleteFieldMappingPkList);
            }

            // isSaved holds only the result of the last save call that ran. The flags start as
            // false when a step does not run.
            statusVO.setSuccessful(isSaved && isDeleted);
            statusVO.setMessage(ALMApplicationProperties.FIELD_MAPPING_CONFIGURATION_SAVED_SUCCESSFULLY);
        } catch (Throwable th) {
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            StestLogger
                            .endMethodInstrument(getClass().getName(),
                                            "handleSaveDefectToBacklogFieldMappings");
        }
        return statusVO;
    }

    @Override
    protected ALMStatusVO handleSaveLastViewedTimeForAlert(Session session,
                    Long projectId, String userId,TenantVO tenantVO) {
        StestLogger.startMethodInstrument(getClass().getName(),
                        "handleSaveLastViewedTimeForAlert");
        ALMStatusVO statusVO = new ALMStatusVO();
        try {
            // Counts cover the window from the last view up to this moment. The same
            // currentTriggeredTime is stored afterwards, so the next window starts exactly where
            // this one ends.
            Timestamp currentTriggeredTime = new Timestamp(System.currentTimeMillis());
            Timestamp lastTriggeredTime = new Timestamp(0);
            AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
            Long appUserId  = appUser.getId();
            LOGGER.debug("projectId" + projectId);
            LOGGER.debug("appUserId" + appUserId);
            // The per-project view time is preferred. The user-wide last triggered time is used
            // only when the user has no mapping row for this project.
            AppUser2ProjectMap appUser2ProjectMap = AppUser2ProjectMapFactory.getAppUser2PlMapByUserAndPl(session, appUserId, projectId);
            if(appUser2ProjectMap != null) {
               lastTriggeredTime = appUser2ProjectMap.getLastViewedTime();
            } else {
               lastTriggeredTime = appUser.getLastTriggeredTime();
            }
            // With no earlier view recorded, the window starts at the epoch, so every item up to
            // now is counted.
            if(lastTriggeredTime == null){
               lastTriggeredTime = new Timestamp(0);
            }
            LOGGER.debug("lastTriggeredTime" + lastTriggeredTime);
            Long taskCount = null;
            Long workflowDiscussionCount = null;
            Long notificationCount = null;
            Long workflowInboxCount = null;
            Long totalCount = null;
            LOGGER.debug("not null");
            totalCount = ProjectFactory.getWorklistCountWithinInterval(session,
                            projectId, appUserId,lastTriggeredTime,currentTriggeredTime);

            WorkflowServiceBeanImpl workflowServiceBeanImpl = new WorkflowServiceBeanImpl();
            LOGGER.debug("in handleSaveLastViewedTimeForAlert project pk : "+projectId+" and userId : "+ userId);
            // Inbox items in the same window are added to the worklist count to give the total
            // reported to the caller.
            Collection inboxList =  workflowServiceBeanImpl.handleGetUserAndRoleWorklist(session,tenantVO, projectId.toString(),userId, null,
                            null, true, true,lastTriggeredTime,currentTriggeredTime,false,null);

            totalCount = totalCount + inboxList.size();
            LOGGER.debug("totalCount" + totalCount);
            // Timestamps are written only after both counts are taken, so the counting queries
            // still see the previous view time. The user-wide time is always advanced, even when
            // the project mapping exists.
            if(appUser2ProjectMap != null) {
               appUser2ProjectMap.setLastViewedTime(currentTriggeredTime);
               session.update(appUser2ProjectMap);
            }
            appUser.setLastTriggeredTime(currentTriggeredTime);
            session.update(appUser);
            statusVO.setCount(totalCount);
            statusVO.setSuccessful(true);
        } catch (Throwable th) {
           LOGGER.debug("Inside Throwable");
            // The status is filled in, but the exception is rethrown, so this status object does
            // not reach the caller.
            statusVO.setSuccessful(false);
            statusVO.setMessage(th.getMessage());
            throw new StestSystemException(th);
        }finally {
            StestLogger
                            .endMethodInstrument(getClass().getName(),
                                            "handleSaveLastViewedTimeForAlert");
        }
        return statusVO;
    }

    @Override
    protected List handleGetConfigSettings(Session session, Boolean isAutomaticTestConfig) {
                StestLogger.startMethodInstrument(getClass().getName(),"handleGetConfigSettings");
                List configPropertiesList = new ArrayList();
                try{
                        LOGGER.debug("handleGetConfigSettings");
                        // The flag is passed straight to the factory, which selects the set of
                        // properties to return.
                        List configProperties = ConfigPropertiesFactory.getConfigProperties(session, isAutomaticTestConfig);
                        Iterator itr = null;
                        ConfigPropertiesVO configPropertyVO = null;
                        ConfigProperties configProperty = null;
                        if (configProperties != null && !configProperties.isEmpty()) {
                            LOGGER.debug("@@@configProperties.size()" + configProperties.size());
                                itr = configProperties.iterator();
                                while (itr.hasNext()) {
                                        configProperty = (ConfigProperties)itr.next();
                                        configPropertyVO = new ConfigPropertiesVO();
                                        configPropertyVO.setId(configProperty.getId());
                                        configPropertyVO.setUserDescription(configProperty.getUserDescription());
                                        configPropertyVO.setValue(configProperty.getValue());
                                        configPropertyVO.setKey(configProperty.getKey());
                                        configPropertyVO.setType(configProperty.getType());
                                        configPropertyVO.setValidationPattern(configProperty.getValidationPattern());
                                        configPropertyVO.setValueList(configProperty.getValueList());
                                        configPropertyVO.setSequence(configProperty.getSequence());
                                        configPropertyVO.setGroupingType(configProperty.getGroupingType());

                                        LOGGER.debug("configProperty-->" + configProperty.getType() + "--");
                                        LOGGER.debug("Type-->" + configProperty.getType() + "--");
                                        LOGGER.debug("Key-->" + configProperty.getType() + "--");
                                        LOGGER.debug("configProperty.getType().equals(com.tcs.stest.base.util.BaseConstants.TYPE_QUERY_CONIG_PROPERTIES)-->" + configProperty.getType().equals("Query") + "--");
                                        LOGGER.debug("configProperty.getKey().equals(com.tcs.stest.base.util.BaseConstants.KEY_DEFAULT_DATE_FORMAT)-->" + configProperty.getKey().equals("default.date.format") + "--");
                                        // Only the property of type "Query" with key
                                        // "default.date.format" is given the date format list as
                                        // its selectable values.
                                        if(configProperty.getType().equals("Query") && configProperty.getKey().equals("default.date.format")){
                                            List dateFormatList = DateFormatFactory.getAllDateFormatDetails(session);
                                            configPropertyVO.setConfigValuesList(dateFormatList);
                                        }

                                        // A non-empty value list is applied after the date format
                                        // check, so it replaces any list set there.
                                        if(configProperty.getValueList()!= null && !configProperty.getValueList().equals("")){
                                            LOGGER.debug("configProperty.getValueList()::::" + configProperty.getValueList());
                                            String valueList = configProperty.getValueList();
                                            List lovList = new ArrayList();
                                            List innerList = null;
                                            // The value list is split on commas without trimming.
                                            // For example, "A,B" yields [["A","A"],["B","B"]],
                                            // where each entry uses the same string as both id and
                                            // display value.
                                            String[] values = valueList.split(",");
                                            for(int i=0;i<values.length;i++){
                                                String valueId = values[i];
                                                String value = values[i];
                                                innerList = new ArrayList();
                                                innerList.add(valueId);
                                                innerList.add(value);
                                                lovList.add(innerList);
                                            }
                                            configPropertyVO.setConfigValuesList(lovList);
                                        }
                                        // Every property is returned in the order the factory
                                        // lists it. An empty or null result from the factory gives
                                        // an empty list, not null.
                                        configPropertiesList.add(configPropertyVO);
                                }
                        }

                } catch (Exception e) {
                        LOGGER.printStackTrace(e);
                        throw new StestSystemException(e);
                } finally {

                        StestLogger.endMethodInstrument(getClass().getName(),
                                        "handleGetConfigSettings");
                }
                return configPropertiesList;
        }


    /**
     * This method returns the domain details in the form of Map Object
     *
     * @return Map - Domain Details
     */
    @Override
    protected Map handleGetDomainDetails(Session session,TenantVO tenantVO) throws StestException {
        StestLogger.startMethodInstrument(getClass().getName(),
                        "handleGetDomainDetails");
        Map domainDetails = new HashMap();
        try {
            // The domain is looked up by the tenant's id. Its database server and both file
            // servers are dereferenced without checks, so each must be present.
            Domain domain = com.tcs.stest.base.entity.global.DomainFactory.findByPrimaryKey(session,tenantVO.getId());
            LOGGER.debug("initial size:"+domainDetails.size());
            LOGGER.debug("domain tenantcode:"+domain.getTenantId()+">>"+domain.getDatabaseName());
            DatabaseServer databaseServer = domain.getDatabaseServer();
            FileServer attachmentFileServer = domain.getFileServer();
            FileServer backupFileServer = domain.getBackupFileServer();
            DatabaseServerVO databaseServerVO = new DatabaseServerVO();

            databaseServerVO.setId(databaseServer.getId());
            databaseServerVO.setStatus(databaseServer.getStatus().getDomainValue());
            databaseServerVO.setDescription(databaseServer.getDescription());
            databaseServerVO.setMaxDomainLimit(databaseServer.getMaxDomainLimit());
            databaseServerVO.setLimitReached(databaseServer.getLimitReached());
            databaseServerVO.setHostName(databaseServer.getHostName());
            databaseServerVO.setPort(databaseServer.getPort());
            databaseServerVO.setUserName(databaseServer.getUserName());
            // The stored server password is decoded before it is placed in the returned value
            // object.
            databaseServerVO.setPassword(PasswordService.decode(databaseServer.getPassword()));
            databaseServerVO.setDatabaseId(databaseServer.getDatabaseId());

            // Callers read the result by these three keys: the database server details and the
            // attachment and backup folder paths.
            domainDetails.put("databaseServerVO",databaseServerVO);
            domainDetails.put("attachmentFileServerPath",attachmentFileServer.getFolderPath());
            domainDetails.put("backupFileServerPath",backupFileServer.getFolderPath());
            LOGGER.debug(domainDetails.size());
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        } finally {
            StestLogger.endMethodInstrument(getClass().getName(),
                            "handleGetDomainDetails");
        }
        return domainDetails;
    }

}
