package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestQueryVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestVO;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.util.datetime.InvalidDateTimeInstantException;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import flexjson.JSONSerializer;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class BacklogServiceBeanImpl extends BacklogServiceBean implements SessionBean {
    private static final StestLogger LOGGER = StestLogger.getLogger(BacklogServiceBeanImpl.class.getName());

    private ArrayList<AcceptanceTestVO> getAcceptanceTestVOListForInbox(List acceptanceTestsList,
            AcceptanceTestQueryVO acceptanceTestQueryVO, CustomFieldsQueryManager customFieldsQueryManager,
            UserSettings userSettings, HashSet<Long> acceptanceTestPkSet)
            throws StestException, Exception
    {
        Map customFieldConfigVOMap = null;
        // A null list is treated as a caller error. An empty list returns a new empty list before
        // the row loop and before the debug dump.
        if(acceptanceTestsList == null )
        {
            throw new IllegalStateException("acceptanceTestsList should not be null");
        }
        else if(acceptanceTestsList.isEmpty())
        {
            return new ArrayList<AcceptanceTestVO>();
        }
        // deepSerialize walks every row even when debug logging is off, because the string is
        // built before the logger is called.
        LOGGER.debug(":@acceptanceTestsList : "+new JSONSerializer().deepSerialize(acceptanceTestsList));
        Long acceptanceTestPk                              = null;
        String acceptanceTestId                            = null;
        String summary                                     = null;
        Timestamp createdOn                                = null;
        Timestamp lastUpdatedOn                            = null;
        String createdOnString                             = null;
        String lastUpdatedOnString                         = null;
        String deleteFlag                                  = null;
        String activeFlag                                  = null;
        Boolean isClaimed                                  = false;
        Timestamp plannedStartDate                         = null;
        Timestamp plannedEndDate                           = null;
        Timestamp actualStartDate                          = null;
        Timestamp actualEndDate                            = null;
        String plannedStartDateString                      = null;
        String plannedEndDateString                        = null;
        String actualStartDateString                       = null;
        String actualEndDateString                         = null;
        String description                                 = null;
        String actualResult                                = null;
        String expectedResult                              = null;
        boolean isBacklogDeleted                           = false;
        Double plannedEffort                               = null;
        Double consumedEffort                              = null;
        Double remainingEffort                             = null;
        Double actualEffort                                = null;
        Integer percentageCompletion                       = null;
        Long backlogPk                                    = null;
        Long statusId                                      = null;
        String statusDomainValue                           = null;
        String statusDomainId                              = null;
        String statusColorCode                             = null;
        Long typeId                                        = null;
        String typeDomainValue                             = null;
        String typeDomainId                                = null;
        String typeColorCode                               = null;
        String createdByUserId                             = null;
        String createdByUserName                           = null;
        String lastUpdatedByUserId                         = null;
        String lastUpdatedByUserName                       = null;
        Map customFieldDataVOMap                           = null;
        Long assignedToUserPk                              = null;
        String assignedToUserId                            = null;
        String assignedToUserName                          = null;
        String backlogId                                   = null;
        String backlogSummary                              = null;
        String testTypeDomainId                            = null;
        Timestamp sprintPlannedStartDate                   = null;
        Timestamp sprintPlannedEndDate                     = null;
        Timestamp sprintActualStartDate                    = null;
        Timestamp sprintActualEndDate                      = null;
        String sprintPlannedStartDateString                = null;
        String sprintPlannedEndDateString                  = null;
        String sprintActualStartDateString                 = null;
        String sprintActualEndDateString                   = null;
        String sprintStatusType                            = null;
        Long sprintId                                    = null;
        String sprintName                                  = null;
        Long releaseId                                   = null;
        String releaseName                                 = null;

        DomainValueVO acptTestStatusVO                     = null;
        DomainValueVO typeVO                               = null;
        int index                                          = 0;
        int size                                           = acceptanceTestsList.size();
        Object[] row                                       = null;
        Iterator iterator                                  = acceptanceTestsList.iterator();
        ArrayList<AcceptanceTestVO> acceptanceTestVOList   = new ArrayList<AcceptanceTestVO>(size);
        
        while(iterator.hasNext())
        {
            // Every variable is cleared at the start of each row so that nothing from the previous
            // row carries over. index restarts at 0 because each row is laid out from its first
            // column.
            index                                    = 0;
            acceptanceTestPk                               = null;
            acceptanceTestId                               = null;
            summary                                  = null;
            createdOn                                = null;
            lastUpdatedOn                            = null;
            createdOnString                          = null;
            lastUpdatedOnString                      = null;
            activeFlag                               = null;
            deleteFlag                               = null;
            isClaimed                                = false;
            plannedStartDate                         = null;
            plannedEndDate                           = null;
            actualStartDate                          = null;
            actualEndDate                            = null;
            plannedStartDateString                   = null;
            plannedEndDateString                     = null;
            actualStartDateString                    = null;
            actualEndDateString                      = null;
            description                              = null;
            expectedResult                           = null;
            isBacklogDeleted                         = false;
            actualResult                             = null;
            plannedEffort                            = null;
            consumedEffort                           = null;
            remainingEffort                          = null;
            actualEffort                             = null;
            percentageCompletion                     = null;
            backlogPk                               = null;
            statusId                                 = null;
            statusDomainValue                        = null;
            statusDomainId                           = null;
            statusColorCode                          = null;
            typeId                                   = null;
            typeDomainValue                          = null;
            typeDomainId                             = null;
            typeColorCode                            = null;
            createdByUserId                          = null;
            createdByUserName                        = null;
            lastUpdatedByUserId                      = null;
            lastUpdatedByUserName                    = null;
            customFieldDataVOMap                     = null;
            assignedToUserPk                         = null;
            assignedToUserId                         = null;
            assignedToUserName                       = null;
            backlogId                               = null;
            backlogSummary                          = null;
            testTypeDomainId                         = null;
            
            sprintPlannedStartDate                   = null;
            sprintPlannedEndDate                     = null;
            sprintActualStartDate                    = null;
            sprintActualEndDate                      = null;
            sprintPlannedStartDateString             = null;
            sprintPlannedEndDateString               = null;
            sprintActualStartDateString              = null;
            sprintActualEndDateString                = null;
            sprintStatusType                         = null;
            
            sprintId                                 = null;
            sprintName                               = null;
            releaseId                                = null;
            releaseName                              = null;
            acptTestStatusVO                         = null;
            typeVO                                   = null;
            row                                      = (Object[])iterator.next();
            // Columns 0, 1, 2, 20, 21, 24, 25 and 28 to 31 are converted with toString() and no
            // null check. A null in any of them throws NullPointerException and aborts the whole
            // list.
            acceptanceTestPk                               = new Long(row[index++].toString());                              //0  pk
            acceptanceTestId                               = row[index++].toString();                                        //1  id
            summary                                  = row[index++].toString();                                        //2  summary
            createdOn                                = (Timestamp)row[index++];                                        //3  created on
            if(createdOn != null)
            {
                createdOnString                        = DateTimeUtilities.formatDateForUser(userSettings,createdOn);
            }
            lastUpdatedOn                            = (Timestamp)row[index++];                                        //4  Last updated on
            if(lastUpdatedOn != null)
            {
                lastUpdatedOnString                    = DateTimeUtilities.formatDateForUser(userSettings,lastUpdatedOn);
            }
            // Nullable columns are checked before conversion; a null column gives a null field,
            // not an exception.
            deleteFlag                               = row[index]==null?null:row[index].toString();                    //5  Delete flag
            index++; 
            plannedStartDate                         = (Timestamp)row[index++];                                        //6  Start date
            
            if(plannedStartDate != null) {
            plannedStartDateString                   = DateTimeUtilities.formatDateForUser(userSettings,plannedStartDate);
            }
            LOGGER.debug("plannedStartDateString "+ plannedStartDateString);
            
            plannedEndDate                           = (Timestamp)row[index++];                                        //7  end date
            if(plannedEndDate != null)
            {
            LOGGER.debug("plannedEndDate "+ plannedEndDate);
            plannedEndDateString                     = DateTimeUtilities.formatDateForUser(userSettings,plannedEndDate);                //  end date as per user setting
            }
            LOGGER.debug("plannedEndDateString "+plannedEndDateString);
            actualStartDate                          = (row[index]==null)?null:(Timestamp)row[index];                    //8  Actual Start Date
            index++;
            if(actualStartDate != null)
            {
                actualStartDateString                = DateTimeUtilities.formatDateForUser(userSettings,actualStartDate);            
            }
            actualEndDate                            = (row[index]==null)?null:(Timestamp)row[index];                    //9  Actual End Date
            index++;
            if(actualEndDate != null){
                actualEndDateString                  = DateTimeUtilities.formatDateForUser(userSettings,actualEndDate);            
            }
            description                              = (row[index]==null)?null:row[index].toString();                    //10 Description
            // From here on each read pre-increments index before indexing, so column 10 is read at
            // the current index and columns 11 to 19 each advance first. Mixing post-increment
            // into this run would skip or repeat a column.
            actualResult                             = (row[++index]==null)?null:row[index].toString();                  //11 Actual result
            expectedResult                           = (row[++index]==null)?null:row[index].toString();                  //12 Expected Result
            plannedEffort                            = (row[++index]==null)?null:new Double(row[index].toString());      //13 planned effort
            consumedEffort                           = (row[++index]==null)?null:new Double(row[index].toString());      //14 consumed effort
            remainingEffort                          = (row[++index]==null)?null:new Double(row[index].toString());      //15 remaining effort
            actualEffort                             = (row[++index]==null)?null:new Double(row[index].toString());      //16 actual effort
            percentageCompletion                     = (row[++index]==null)?null:new Integer(row[index].toString());     //17 % completion
            // Columns 18 and 19 are read with pre-increment, so index stays on column 19 after
            // this line; the extra increment after it moves to column 20. Removing that increment
            // would shift every later column by one.
            backlogPk                               = (row[++index]==null)?null:new Long(row[index].toString());       //18 backlog pk
            // A null claimed column counts as false. Otherwise the text is parsed, so only "true"
            // in any case gives true.
            isClaimed                                = (row[++index]!=null)?new Boolean(row[index].toString()):false;   //19 is claimed
            index++;
            LOGGER.debug("isClaimed"+isClaimed);
            statusId                                       = new Long(row[index++].toString());                        //20 status ID
            statusDomainValue                              = row[index++].toString();                                        //21 status domain value
            // Status domain id is read without advancing and status color code pre-increments, so
            // one explicit increment afterwards is needed to land on the type id at column 24.
            statusDomainId                                 = row[index]==null?null:row[index].toString();                    //22 status domain Id
            statusColorCode                                = row[++index]==null?null:row[index].toString();                  //23 status color
            index++;
            typeId                                         = new Long(row[index++].toString());                              //24 type ID
            typeDomainValue                                = row[index++].toString();                                        //25 type domain value
            // Same pattern as the status block: read, pre-increment read, then one explicit
            // increment, leaving index at 28 for the created-by user id.
            typeDomainId                                   = row[index]==null?null:row[index].toString();                    //26 Type domain Id
            typeColorCode                                  = row[++index]==null?null:row[index].toString();                  //27 type color
            index++;                                                       
            createdByUserId                                = row[index++].toString();                                        //28 created by user id
            createdByUserName                              = row[index++].toString();                                        //29 created by user name
            lastUpdatedByUserId                            = row[index++].toString();                                        //30 last updated by user id
            lastUpdatedByUserName                          = row[index++].toString();                                        //31 last updated by user name
            
            // The custom field columns start right after column 31, so index must be exactly 32
            // here. The manager reads its columns from this offset.
            customFieldDataVOMap                           = customFieldsQueryManager.getCustomResultMap(row,index);
            // Skip past the custom field columns by the count the query declared. If that count
            // differs from the columns actually selected, every fixed column after this point is
            // read from the wrong position.
            index = index + acceptanceTestQueryVO.getCustomFieldQuery().getNoOfColumns().intValue();
            
            //******************************* Assigned to user *****************************************************

            assignedToUserPk                               = (row[index]==null)?null:new Long(row[index].toString());    //   assigned to user pk
            assignedToUserId                               = (row[++index]==null)?null:row[index].toString();            //   assigned to user id
            assignedToUserName                             = (row[++index]==null)?null:row[index].toString();            //   assigned to user name
             
            //******************************* back log details ********************************************
            
            backlogId                                     = (row[++index]==null)?null:row[index].toString();
            backlogSummary                                = (row[++index]==null)?null:row[index].toString();
            // A null backlog-deleted column counts as false, the same way as the claimed flag.
            isBacklogDeleted                               = (row[++index]==null)?false:new Boolean(row[index].toString());
          //******************************* Sprint Details ********************************************
            sprintPlannedStartDate                               = (row[++index]==null)?null:(Timestamp)row[index];                 //   Sprint Planned Start Date
            index++;
            if(sprintPlannedStartDate != null)
            {
                sprintPlannedStartDateString                = DateTimeUtilities.formatDateForUser(userSettings,sprintPlannedStartDate);            
            }
            sprintPlannedEndDate                          = (row[index]==null)?null:(Timestamp)row[index];                   //   Sprint Planned End Date
            index++;
            if(sprintPlannedEndDate != null){
                sprintPlannedEndDateString                  = DateTimeUtilities.formatDateForUser(userSettings,sprintPlannedEndDate);            
            }
            sprintActualStartDate                          = (row[index]==null)?null:(Timestamp)row[index];                 //   Sprint Actual Start Date
            index++;
            if(sprintActualStartDate != null)
            {
                sprintActualStartDateString                = DateTimeUtilities.formatDateForUser(userSettings,sprintActualStartDate);            
            }
            sprintActualEndDate                           = (row[index]==null)?null:(Timestamp)row[index];                   //   Sprint Actual End Date
            index++;
            if(sprintActualEndDate != null){
                sprintActualEndDateString                  = DateTimeUtilities.formatDateForUser(userSettings,sprintActualEndDate);            
            }
            // Status type, sprint id and name, and release id and name use pre-increment, so the
            // final increment below leaves index one past the release name. Nothing reads from the
            // row after that.
            sprintStatusType                               = (row[index]==null)?null:row[index].toString(); //   Sprint status type
            sprintId                                       = (row[++index]==null)?null:new Long(row[index].toString());//   Sprint id
            sprintName                                     = (row[++index]==null)?null:row[index].toString(); //   Sprint name
            releaseId                                      = (row[++index]==null)?null:new Long(row[index].toString());//   Release id
            releaseName                                    = (row[++index]==null)?null:row[index].toString(); //   Release name
            index++;
            //******************************* value object for each acceptance test ********************************************
          
            AcceptanceTestVO acceptanceTestVO = new AcceptanceTestVO();
            acceptanceTestVO.setAcceptanceTestPK(acceptanceTestPk);
            acceptanceTestVO.setAcceptanceTestId(acceptanceTestId);
            acceptanceTestVO.setSummary(summary);
            acceptanceTestVO.setCreatedOnString(createdOnString);
            acceptanceTestVO.setLastUpdatedOnString(lastUpdatedOnString);                               
            acceptanceTestVO.setDeleteFlag(deleteFlag);                                                    
            // The active flag is never read from the row, so it is always set to null here.
            acceptanceTestVO.setActiveFlag(activeFlag);                                                    
            acceptanceTestVO.setStartDateString(plannedStartDateString);                                          
            acceptanceTestVO.setEndDateString(plannedEndDateString);
            // Slippage uses the raw planned timestamps, which may be null, and not the formatted
            // strings.
            acceptanceTestVO.setSlippage(StestUtilities.getSlippage(plannedStartDate,plannedEndDate,userSettings));
            acceptanceTestVO.setActualStartDateString(actualStartDateString);                                          
            acceptanceTestVO.setActualEndDateString(actualEndDateString);                                            
            acceptanceTestVO.setDescription(description);                                                
            acceptanceTestVO.setActualResult(actualResult);                                                    
            acceptanceTestVO.setExpectedResult(expectedResult);
            acceptanceTestVO.setPlannedEffort(plannedEffort);                                                    
            acceptanceTestVO.setConsumedEffort(consumedEffort);                                                     
            acceptanceTestVO.setRemainingEffort(remainingEffort);                                          
            acceptanceTestVO.setActualEffort(actualEffort);
            // Projected effort is consumed plus remaining when both are present, for example 6.0 +
            // 4.0 = 10.0. It is just consumed when remaining is null, and falls back to planned
            // effort when nothing has been consumed yet.
            Double projectedEffort = null;
            if(consumedEffort == null)
            {
                projectedEffort = plannedEffort;
            }
            else
            {
                projectedEffort = consumedEffort;
                if(remainingEffort != null)
                    projectedEffort = consumedEffort + remainingEffort; 
            }
            acceptanceTestVO.setProjectedEffort(projectedEffort);                                          
            acceptanceTestVO.setPercentageCompletion(percentageCompletion);
            
          
            
            //***************************Status Vo ***************************************************************
            acptTestStatusVO = new DomainValueVO();
            acptTestStatusVO.setId(statusId);    
            acptTestStatusVO.setDomainValue(statusDomainValue);
            acptTestStatusVO.setDomainId(statusDomainId);
            acptTestStatusVO.setColorCode(statusColorCode);
            acceptanceTestVO.setStatus(acptTestStatusVO);

            //***************************type Vo ***************************************************************
            typeVO = new DomainValueVO();
            typeVO.setId(typeId);   
            typeVO.setDomainValue(typeDomainValue);
            typeVO.setDomainId(typeDomainId);
            typeVO.setColorCode(typeColorCode);
            acceptanceTestVO.setType(typeVO);
            //****************************Created by and last updated by
            acceptanceTestVO.setCreatedByUserId(createdByUserId);                                              
            acceptanceTestVO.setCreatedByUserName(createdByUserName);  
            acceptanceTestVO.setLastUpdatedByUserId(lastUpdatedByUserId);     
            acceptanceTestVO.setLastUpdatedByUserName(lastUpdatedByUserName);
            acceptanceTestVO.setCustomFieldDataVOMap(customFieldDataVOMap);
            //****************************Assigned to user
            acceptanceTestVO.setAssignedToUserId(assignedToUserId);  
            acceptanceTestVO.setAssignedToUserName(assignedToUserName);
            acceptanceTestVO.setAssignedToUserPk(assignedToUserPk);
            // The comparison is called on the query's user pk, so that value must not be null. A
            // null assigned user simply gives false.
            acceptanceTestVO.setAssignedToMe(acceptanceTestQueryVO.getUserPK().equals(assignedToUserPk));
            
            acceptanceTestVO.setSprintPlannedStartDateString(sprintPlannedStartDateString);
            acceptanceTestVO.setSprintPlannedEndDateString(sprintPlannedEndDateString);                              
            acceptanceTestVO.setSprintActualStartDateString(sprintActualStartDateString);
            acceptanceTestVO.setSprintActualEndDateString(sprintActualEndDateString);                                
            // The sprint counts as baselined only when its status type is exactly "B". A null
            // status gives false.
            acceptanceTestVO.setIsSprintBaselined(("B".equals(sprintStatusType)));
            // Every item gets the current time formatted with the caller's settings, so items in
            // one list may differ by the time it takes to build the list.
            acceptanceTestVO.setCurrentString(DateTimeUtilities.formatDateForUser(userSettings,new Timestamp(new Date().getTime())));
            
            //**************************** Back log details 
            acceptanceTestVO.setBacklogPk(backlogPk);
            acceptanceTestVO.setBacklogId(backlogId);
            acceptanceTestVO.setBacklogSummary(backlogSummary);
            acceptanceTestVO.setBacklogDeleted(isBacklogDeleted);
            acceptanceTestVO.setIsClaimed(isClaimed);
            // An item is marked as an unplanned backlog test when the query names a backlog that
            // is not scheduled. The same value is set on every item in the list.
            acceptanceTestVO.setUnplannedBacklogTest((acceptanceTestQueryVO.getBacklogPk() != null && !acceptanceTestQueryVO.getIsScheduledBacklog()));
            
            acceptanceTestVO.setSprintId(sprintId);  
            acceptanceTestVO.setSprintName(sprintName);
            acceptanceTestVO.setReleaseId(releaseId);
            acceptanceTestVO.setReleaseName(releaseName);
            acceptanceTestVO.setIsAdmin(acceptanceTestQueryVO.getIsAdmin());
            
            acceptanceTestVOList.add(acceptanceTestVO);
            
            // The caller's set gathers the pk of every row, so the caller must pass a non-null
            // mutable set. Duplicate pks collapse in the set but still appear twice in the
            // returned list.
            acceptanceTestPkSet.add(acceptanceTestPk);
        }//end while
        LOGGER.debug(":@acceptanceTestVOList : "+ new JSONSerializer().deepSerialize(acceptanceTestVOList));
        return acceptanceTestVOList;
    }    
    
//---End of method getAcceptanceTestVOListForInbox---------------------------------------------------------------------------
    /*********************************************************************
    ** Function Name: transformQuery
    ** Input         : Session, ALMQueryVO, Map customFieldConfigVOMap, UserSettings, Map masterFilterMap
    ** Return Type   : void
    ** Description  : Transforms the filter map (or the list of filter maps) and the sort
    **    settings of the query from the UI field names to the ones used to query the database.
    **********************************************************************/
    private void transformQuery(Session session, ALMQueryVO query, Map customFieldConfigVOMap, UserSettings userSettings, Map masterFilterMap) throws InvalidDateTimeInstantException
    {
        if(query != null)
        {
            Map masterAttributeMap              = new HashMap();
            Map filterBy                        = query.getFilterMap();
            
            ArrayList<Map> filterMapsList = query.getFilterMapsList();
            
            String sortBy                       = null;
            
            //First it would transform the filter from UI side to the filter used to query the database.
            if(filterBy!= null && !filterBy.isEmpty()&&!query.isAlreadySetFilterMap())
            {
                // The null check here never fires, because the enclosing condition already
                // requires a non-null map.
                filterBy   = (filterBy == null)?null:getTransformedFilterBy(filterBy, masterFilterMap, customFieldConfigVOMap);
                query.setFilterMap(filterBy);
                query.setAlreadySetFilterMap(true);
                LOGGER.debug("query.setFilterMap(filterBy): "+query.getFilterMap());
            }
            else if(filterMapsList!=null && !query.isAlreadySetFilterMapList())
            {
            	ArrayList<Map> transformedFilterMapsList = new ArrayList<Map>();
            	for(Iterator itr = filterMapsList.iterator(); itr.hasNext();)
            	{
            		Map filterMap = (Map)itr.next();
            		// Null entries are kept as null, so the transformed list has the same size and
            		// order as the original.
            		filterMap   = (filterMap == null)?null:getTransformedFilterBy(filterMap, masterFilterMap, customFieldConfigVOMap);
            		transformedFilterMapsList.add(filterMap);
            	}
            	query.setFilterMapsList(transformedFilterMapsList);
            	query.setAlreadySetFilterMapList(true);
            }
            
            sortBy   = query.getSortBy();
            // A blank or whitespace-only sort key is stored as null. Unlike the filter maps, the
            // sort key has no flag and is transformed again on every call.
            sortBy   = (sortBy!= null && !"".equals(sortBy.trim()))?getTransformedSortBy(sortBy, query.getDirection(), customFieldConfigVOMap):null;
            query.setSortBy(sortBy);
        }
    }
   
    /**
     * Returns a new map keyed by the database names from masterFilterMap. The inner maps are the
     * same objects as in the input and are changed in place, so the caller's filter map is changed
     * too.
     */
    public Map getTransformedFilterBy(Map filterBy, Map masterFilterMap, Map customFieldConfigVOMap)
    {
        LOGGER.debug(">>> IN getTransformedFilterBy");
        Iterator itr                = filterBy.keySet().iterator();
        String oldKey               = null;
        String newKey               = null;
        Map transformedFilterBy     = new HashMap();
        String[] filterValueArr     = null;
        Map innerMap                = null;
        String filterType           = null;
        String filterValueStr       = null;
        CustomFieldDataVO customFieldDataVO = null;
        String customKey = null;
    
        while(itr.hasNext())
        {
            oldKey              = (String)itr.next();
            LOGGER.debug(" oldKey "+oldKey);
            // A key missing from masterFilterMap maps to null, and several such keys overwrite one
            // another under the null key.
            newKey              = (String)masterFilterMap.get(oldKey);
            LOGGER.debug(" newKey "+newKey);
            
            // Every filter entry must be a non-null map; a null entry throws NullPointerException.
            innerMap            = (Map)filterBy.get(oldKey);
            
            LOGGER.debug(" innerMap "+innerMap);
            
            filterType          = (String)innerMap.get("type");
            filterValueStr      = (String)innerMap.get("value");
            LOGGER.debug(" filterValueStr "+filterValueStr);
            
            // Depending on whether the custom field's field type is multiselect or not, assign the 'multi' property
            if(customFieldConfigVOMap!=null)
            {
                // Custom field config keys start with an upper-case letter, so the first letter of
                // the UI key is raised before the lookup. An empty key throws here, and only when
                // a config map is supplied.
                customKey            = oldKey.substring(0,1).toUpperCase() + oldKey.substring(1);
                customFieldDataVO   = (CustomFieldDataVO)customFieldConfigVOMap.get(customKey);
                if(customFieldDataVO != null)
                {
                    // The "multi" flag is only marked by the presence of the key; its value is an
                    // empty string.
                    if("MultiSelect".equals(customFieldDataVO.getFieldType())|| "UserMultiSelect".equals(customFieldDataVO.getFieldType()))
                         innerMap.put("multi", new String(""));
                }
            }
            
            // Entries with a null value are left out of the result completely, not passed through
            // with null.
            if(filterValueStr != null)
            {
                // list values and date ranges arrive as one string joined by "~!@"
                if("list".equals(filterType))
                {
                    filterValueArr = filterValueStr.split("~!@");
                    innerMap.put("value", filterValueArr);
                    transformedFilterBy.put(newKey, innerMap);
                }
                else if("date".equals(filterType))
                {
                    String filterComparison         = (String)innerMap.get("comparison");
                    // Only a "between" date comparison is split into an array; other date
                    // comparisons keep the single string. For example "a~!@b" becomes ["a", "b"].
                    if("between".equalsIgnoreCase(filterComparison)){
                        filterValueArr = filterValueStr.split("~!@");
                        innerMap.put("value", filterValueArr);
                    }
                    transformedFilterBy.put(newKey, innerMap);
                }
                else
                {
                    transformedFilterBy.put(newKey, innerMap);
                }
            }
        }
    
        LOGGER.debug("transformedFilterBy: "+transformedFilterBy);
        return transformedFilterBy;
    }
}
