package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.StepToUserMapFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.task.NotificationFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.deploy.entity.Build;
import com.tcs.stest.deploy.entity.BuildFactory;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(ReleaseServiceBeanImpl.class.getName());

	/**
	 * To get the custom fields map for a defect from the passed in
	 * CustomFields entity.
	 * 
	 * @param session
	 * @param customFieldConfigVOMap
	 *            Column Name and VO map of available custom fields in the SQL
	 *            database(obtained by custom fields config)
	 * @param customFieldsInstance
	 * @return Custom field column name and data in SQL database.
	 * @throws StestException
	 */
	public Map getCustomFieldsMapForDefectGrid(
			org.hibernate.Session session,
			Map customFieldConfigVOMap,
			com.tcs.stest.alm.entity.CustomFields customFieldsInstance)
			throws StestException {
		Map customFieldDataMap = new HashMap();
		try {
			Class customFieldsClass = Class
					.forName("com.tcs.stest.alm.entity.CustomFields");
			String methodToInvoke = null;
			java.lang.reflect.Method meth = null;
			Iterator it = customFieldConfigVOMap.keySet().iterator();
			String key = null;
			String columnValue = null;
			while (it.hasNext()) {
				key = (String) it.next();
				// With no entity instance, every configured column is still put with a null value,
				// so the result always has one key per config entry.
				if (customFieldsInstance != null) {
					// Read the column value through its getter on the entity
					methodToInvoke = "get" + key;
					// Each config key must match a getter on CustomFields exactly, e.g. key "Col1"
					// needs getCol1(); a missing getter ends the whole call as a
					// StestSystemException.
					meth = customFieldsClass.getMethod(methodToInvoke);
					// The getter's result is cast to String, so a non-String column type fails the
					// cast and the whole call.
					columnValue = (String) meth.invoke(customFieldsInstance);
					getCustomFieldsValueForDefectGrid(session, key,
							columnValue, customFieldConfigVOMap,
							customFieldDataMap);
				} else {
					customFieldDataMap.put(key, null);
				}
			}
			LOGGER.debug("DefectList Config map size>>"
					+ customFieldConfigVOMap.size());
			LOGGER.debug("DefectList Data map size>>"
					+ customFieldDataMap.size());
			LOGGER.debug("DefectList Data map Keys>>"
					+ customFieldDataMap.keySet());
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
		}
		return customFieldDataMap;
	}

	private void getCustomFieldsValueForDefectGrid(
			org.hibernate.Session session,
			String columnName,
			String columnValue,
			Map customFieldConfigVOMap,
			Map customFieldDataMap)
			throws StestException
	{
		LOGGER.debug(columnName + ">>" + columnValue);
		com.tcs.stest.alm.vo.CustomFieldDataVO customFieldDataVO = (com.tcs.stest.alm.vo.CustomFieldDataVO) customFieldConfigVOMap
				.get(columnName);
		// Only columns bound to a domain category hold comma-separated domain ids; other columns
		// are stored as read. Blank values skip the lookup.
		if (customFieldDataVO.getDomainCategoryId() != null
				&& columnValue != null && columnValue.trim().length() != 0) {
			try {
				columnValue = getValueForIdArray(session, columnValue);
			} catch (NumberFormatException n) {
				LOGGER.debug("Exception" + n.getMessage());
				columnValue = null;
			}
		}
		customFieldDataMap.put(columnName, columnValue);
	}

	private String getValueForIdArray(org.hibernate.Session session, String csv) {
		String mValue = null;

		if (csv != null && csv.trim().length() != 0) {
			// Ids are split on commas without trimming, so "3, 4" makes new Long(" 4") throw
			// NumberFormatException; "3,4" gives the two values joined as "v3,v4".
			String[] idArray = csv.split(",");
			mValue = "";
			for (int i = 0; i < idArray.length; i++) {
				// Each id costs one lookup, and the values are joined back in the same order as
				// the ids.
				mValue += DomainValuesFactory.getValueByPrimaryKey(session,
						new Long(idArray[i]));
				if (i != idArray.length - 1) {
					mValue += ",";
				}
			}
		}
		return mValue;
	}
	
    /**
     * Converts the master data domain values into id/value pairs
     */
    protected ArrayList convertMasterDataToArray(Collection list) 
    {
        if (list == null || list.isEmpty()) 
        {
            // Null and empty input both yield a new empty list, never null.
            return new ArrayList<String>();
        }
        Iterator it = list.iterator();
        DomainValueVO domainValueVO = null;
        String[] filterRecord = null;
        ArrayList transformedData = new ArrayList<String>();

        while (it.hasNext()) 
        {
        	domainValueVO = (DomainValueVO) it.next();
            // Each element is a two-slot String array of id then value, not a String, despite the
            // generic type.
            filterRecord = new String[2];
            filterRecord[0] = domainValueVO.getDomainId();
            filterRecord[1] = domainValueVO.getDomainValue();
            transformedData.add(filterRecord);
        }

        return transformedData;
    }
	

    /**
     * To get list of custom fields for the project
     *
     * @param session
     * @param tenantVO
     * @param qvo
     * @return the entity custom field VO
     * @throws StestException
     */
    @Override
    protected EntityCustomFieldVO handleGetCustomColumns(
    		org.hibernate.Session session,
            TenantVO tenantVO, ALMQueryVO qvo)
            throws StestException 
    {
        Build b = null;
        String entityTypeLabel = null;
        EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
        try 
        {
            if (qvo.getQueryType() != null) 
            {
                if (qvo.getBuildId() != null) 
                {
                    // Checking whether A build has already been deleted or not
                    if (BuildFactory.findByBuildId(session, qvo.getBuildId()) == 0) 
                    {
                        String msg = "alm.rplan.messages.buildDeleted";
                        msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
                        ReqAndTestCaseServiceUtilities.throwStestException(msg, "BUILD_DELETED");
                    } 
                    else 
                    {
                        b = BuildFactory.findByPrimaryKey(session, qvo.getBuildId());
                        String path_new = null;
                        Long pathMapId = null;
                        String entityType = null;
                    	AppUser appuser = AppUserFactory.findByUserId(session, qvo.getUserId());
                        // Stores the user's primary key on the query VO, so the caller's qvo is
                        // changed as a side effect.
                        qvo.setUserPK(appuser.getId());
                    }
                } 
            }
            // The returned EntityCustomFieldVO is the freshly built, unfilled instance from above;
            // queryVO is configured but not passed anywhere.
            MasterDataQueryVO queryVO = new MasterDataQueryVO();
            queryVO.setProjectId(qvo.getProjectId());
            queryVO.setFullLoad(true);
            new RequirementServiceBeanImpl();
            LOGGER.debug(":@qvo.getDefectPopulateVO() : "+qvo.getDefectPopulateVO());
            new DefectServiceBeanImpl();
            LOGGER.debug("entityCustomFieldVO " + entityCustomFieldVO);
            return entityCustomFieldVO;
        } 
        catch (AuthorizationFailedException ex) 
        {
            HashMap<String, String> labelMap = new HashMap<String, String>();
            labelMap.put("entityName", entityTypeLabel);
            String msg = "alm.req.errors.userNotAuthorizedToUpdateNode";
            msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
            // entityTypeLabel is never assigned in this method, so the entityName label is always
            // null here.
            throw new AuthorizationFailedException(msg, ex);
        } 
        catch (StestException ex) 
        { 
            // Rethrown as is so domain codes such as BUILD_DELETED reach the caller instead of
            // being wrapped as a system error.
            throw ex;
        } 
        catch (Throwable th) 
        {
            LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleGetCustomColumns");
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        }
    }
    
    /**
     * To delete test Sets
     * @param session
     * @param testSetId
     * @param modifierUserId
     * @throws StestException
     */
    @Override
    protected Boolean handleDeleteTestSet(org.hibernate.Session session, Long testSetId, String modifierUserId) throws StestException 
    	{
    		try 
    		{
    			 LOGGER.debug("In ReleaseServiceBeanImpl->handleDeleteTestSet");
    			 
    			    // Id of the map between testCase and test Set
    		        Long setToCaseMapId = null;
    		        // A zero count means the set is already gone; the thrown exception carries the
    		        // TEST_SET_DELETED code instead of letting findByPrimaryKey fail.
    		        if(TestSetFactory.findByTestSuiteId(session, testSetId)==0)
    		        {
    		            String msg = "alm.rplan.messages.testSetDeleted";
    		            msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
    		            ReqAndTestCaseServiceUtilities.throwStestException(msg,"TEST_SET_DELETED");
    		        }
    		    TestSet tSet = TestSetFactory.findByPrimaryKey(session, testSetId);
    		    // Checking for test cases under workflow before deleting test set
    		    List testsWIP = SetToCaseMapFactory.getTestCasesUnderWorkflow(session, testSetId); 
    		    AppUser appUser = AppUserFactory.findByUserId(session, modifierUserId);
    		    LOGGER.debug("testsWIP size:"+testsWIP.size());
    		        // A test set with any test case still under workflow cannot be deleted; this
    		        // check runs before any task, map or run is touched, so a refusal leaves the
    		        // data unchanged.
    		        if(testsWIP.size()!= 0)
    		        {
    		            HashMap<String, String> labelMap = new HashMap<String, String>();
    		            labelMap.put("tsetName", tSet.getName());
    		            String msg = "alm.texec.messages.cannotDeleteWorkFlowInProgress";
    		            msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
    		            ReqAndTestCaseServiceUtilities.throwStestException(msg,"CANNOT_DELETE_WORKFLOW_IN_PROGRESS");
    		        }
    		    //Cancel Pending Tasks 	
    		    List taskList = (ArrayList)TestSetFactory.getTaskIdStatusFromSuiteId(session, tSet.getId());
    		    // Pending tasks are cancelled before the maps are flagged, so a failure later in
    		    // the loop still leaves these tasks cancelled within the same session.
    		    TaskServiceBeanImpl.cancelTasksBySystem(session, taskList);
    		    //Testcase and Testsuit mapping
    		    Collection testMapList = SetToCaseMapFactory.getSetToCaseMapsBySetId(session, testSetId);
    		    Iterator ir = testMapList.iterator();
    		    while(ir.hasNext()){
    		        SetToCaseMap testMap = null;
    		        testMap = (SetToCaseMap)(SetToCaseMap)ir.next();
    		        setToCaseMapId = testMap.getId();
    		        LOGGER.debug("Deleting testMap "+testMap.getId());
    		        // Maps are soft-deleted with the char 'Y', while runs below use the String "Y"
    		        // and the test set itself a boolean flag.
    		        testMap.setDeleteFlag('Y');
    		        session.save(testMap);
    		        // Runs are looked up by map id for every map, so a set with N maps issues N
    		        // run queries.
    		        Collection runList = TestRunFactory.getTestRunsByMapIdForTC(session, setToCaseMapId, false);
    		        if(runList!=null && !runList.isEmpty()){
    		            Iterator it = runList.iterator();
    		            while(it.hasNext()){
    		                TestRun run = (TestRun)it.next();
    		                run.setDeleteFlag("Y");
    		                session.save(run);
    		            }
    		        }
    		        
    		        try
    		        {
    		            //Delete Notifications whose setToCaseMapId is being deleted
    		            NotificationFactory.deleteNotificationBysetToCaseMap(session, setToCaseMapId);
    		            LOGGER.debug("map.getId in updateBuild" + setToCaseMapId);
    		            //delete all entries in StepToUserMap in db for corresponding setToCaseMapId
    		            StepToUserMapFactory.deleteStepToUserMapBySetToCaseMap(session, setToCaseMapId);
    		        }
    		        catch (SQLException se)
    		        {
    		            LOGGER.error("Error in deleting tasks");
    		            throw new StestException("Could not delete tasks");
    		        }
    		    }
    		    LOGGER.debug("Deleting TestSet");
    		    // The set is only stamped and flagged after every map, run, notification and
    		    // step-to-user entry has been processed.
    		    tSet.setLastModifiedBy(appUser);
    		    tSet.setLastModifiedOn(new Timestamp(System.currentTimeMillis()));
    		    tSet.setDeleteFlag(true);
    		    session.save(tSet);
    		    return true;
    		} 
    		catch (StestException ex) 
    		{
    		    LOGGER.debug("stest Exception in ReleaseServiceBeanImpl->handleDeleteTestSet "+ex);
    		    throw ex;
    		}
    		catch (Exception e)
    		{
    		    LOGGER.debug("Exception in ReleaseServiceBeanImpl->handleDeleteTestSet " + e);
    		    LOGGER.printStackTrace(e);
    		    throw new StestSystemException(e);
    		}
    	}

}
