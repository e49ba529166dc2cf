package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.BaselineFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.alm.vo.TaskRegMasterDataVO;
import com.tcs.stest.alm.vo.rplan.BuildVO;
import com.tcs.stest.alm.vo.rplan.Set2CaseMapVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.deploy.entity.BuildFactory;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ReleaseServiceBeanImpl extends com.tcs.stest.alm.service.ReleaseServiceBean implements SessionBean
{
     
    private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseServiceBeanImpl.class.getName());
        
    /* This Method is used to list values of DomainType(TEST_CASE_ENTITY_TYPE,TCASE_PRIORITY,TCASE_STATUS)  */
    @Override
    protected java.util.Collection handleGetMasterDataForTestCoverage(Session session, TenantVO tenantVO, java.lang.Long projectId, java.lang.Long userPk, java.lang.String roleIdCsv, java.lang.String teamId,boolean fetchTaskMasterData) throws com.tcs.stest.base.util.StestException
    {
    	StestLogger.startMethodInstrument("ReleaseServiceBeanImpl", "handleGetMasterDataForTestCoverage");
        Collection mapVOList = new ArrayList();
       try
       {
    	   

           UserSettings userSettings = tenantVO.getUserDateTimeSettings();
           Map profilesMap = null;
           Project projectEntity = ProjectFactory.findByPrimaryKey(session, projectId);
           String profileType = projectEntity.getProfile().getDomainId();
           profilesMap = StestUtilities.getProfileModulesMap(profileType);
           LOGGER.debug("profilesMap" + profilesMap);
           Collection domainValues = DomainValuesFactory.loadDomainValuesForTestCoverage(session, projectId);
           Set2CaseMapVO mapVO = new Set2CaseMapVO();
           
           List caseTypeList = new ArrayList();
           List caseStatusList = new ArrayList();
           List casePriorityList = new ArrayList();
           List testCaseEntityList = new ArrayList();
           List runStatusEntityList = new ArrayList();
           List lastRunStatusEntityList = new ArrayList();
           List signOffStatusList = new ArrayList();
           List automationTypeList = new ArrayList();
           List rplanStatusList = new ArrayList();
           List activityStatusList = new ArrayList();
           List buildStatusList = new ArrayList();
           
           List innerList = null ; 
           Collection users = null;
           Collection baselineValues = null;

           Boolean getGenericAutomationTypeFlag = false;

           List startStatusList = new ArrayList();
           List automationTypeForTestSet = DomainValuesFactory.findAutomationTypesForTestResources(session,"AUTO-TYPE",false, false, false, false, getGenericAutomationTypeFlag);   
           List automationTypeListForTestSet = new ArrayList();
            List innerList2 = null;

           // Everything the caller gets back depends on this branch. When the project has no
           // coverage domain values, the returned collection is empty and the automation and task
           // data set later on mapVO are never returned.
           if(domainValues != null && domainValues.isEmpty() != true)
           {
        
	            Object[] obj = null;
	            Long id = null;
	            String name = null;
	            String type = null;
		           String domainId = null;
		
	            Iterator it = domainValues.iterator();
	            while(it.hasNext())
	            {
	                obj = (Object[]) it.next();
	                 // Each row is read as [id, display name, domain type, domain id]. The id goes
	                 // through toString so any numeric type the query yields converts to Long.
	                 id = new Long(obj[0].toString());
	                 name = (String)obj[1];
	                 type = (String)obj[2];
	                 domainId = (String)obj[3];
	         
	                LOGGER.debug("Name and Type and id "+name+type+domainId);
	                innerList = new ArrayList();
	                
	                if(type.equals("TCASE_PRIORITY")){
	                	
	                	innerList.add(id);
	                	innerList.add(name);
	                	casePriorityList.add(innerList);
	                	
	                }else if(type.equals("TCASE_STATUS")){
	                	
	                	innerList.add(id);
	                	innerList.add(name);
	                	caseStatusList.add(innerList);
	                	
	                }else if(type.equals("TCASE_TYPE")){
	                	// When the profile map's PROFILE_MANUAL_TESTS value is anything but "true"
	                	// (case-insensitive), the manual case type is left out. A missing key
	                	// throws NullPointerException, which becomes a StestSystemException.
	                	if(new Boolean(profilesMap.get("PROFILE_MANUAL_TESTS").toString())==false)
	                	{
	                		if(!domainId.equals("TCASE_TYPE_MANUAL"))
	   	                	{
	   	                	innerList.add(id);
	   	                	innerList.add(name);
	   	                   	caseTypeList.add(innerList);
	   	                	}
	                	}
	                	else
	                	{
	                		innerList.add(id);
   	                		innerList.add(name);
   	                   		caseTypeList.add(innerList);
	                	}
	                	
	                }else if(type.equals("TEST_CASE_ENTITY_TYPE")){
	                	// Same profile rule as for case types: without manual tests, the
	                	// multi-entity test case type is hidden.
	                	if(new Boolean(profilesMap.get("PROFILE_MANUAL_TESTS").toString())==false)
	                	{
	                		if(!domainId.equals("MULTI_ENTITY_TEST_CASE"))
		                	{
	                   		innerList.add(id);
	                   		innerList.add(name);
	                   		testCaseEntityList.add(innerList);
		                	}
	                	}
	                	else
	                	{
	                		innerList.add(id);
                       		innerList.add(name);
                       		testCaseEntityList.add(innerList);
	                	}
	                	
	                	
	                }else if(type.equals("TC_CON_STATUS")){
	                	
	                	innerList.add(id);
	                	innerList.add(name);
	                	runStatusEntityList.add(innerList);
	                	
	                }else if(type.equals("LAST_RUN_STATUS")){
	                	
	                	innerList.add(id);
	                	innerList.add(name);
	                	lastRunStatusEntityList.add(innerList);
	                	
	                }else if(type.equals("SIGN-OFF-STATUS")){
	                	
	                	innerList.add(id);
	                	innerList.add(name);
	                	signOffStatusList.add(innerList);
	                	
	                }else if(type.equals("AUTO-TYPE")){
	                	
	                	innerList.add(id);
	                	innerList.add(name);
	                	automationTypeList.add(innerList);
	                	
	                }else if(type.equals("ACTIVITY_STATUS")){
	                	
	                	LOGGER.debug("com.tcs.stest.alm.util.Constants.ACTIVITY_STATUS_DOMAIN_CATEGORY "+"ACTIVITY_STATUS");
	                	// Unlike the other categories, activity status pairs carry the string
	                	// domain id, not the numeric id.
	                	innerList.add(domainId);
	                	innerList.add(name);
	                	activityStatusList.add(innerList);
	                	
	                }else if(type.equals("RPLAN-STATUS-BUILD")){
	                	
	                	innerList.add(id);
	                	innerList.add(name);
	                	buildStatusList.add(innerList);
	                }
	                
	            }
             
        	//adds the generic automation types to the automation type list
            List genericTypeList = new ArrayList();
            genericTypeList = DomainValuesFactory.loadGenericAutoTypes(session);
            // Generic automation types are appended after the project's AUTO-TYPE values, so the
            // project's own values come first in the list.
            if(genericTypeList != null && genericTypeList.isEmpty() != true && genericTypeList.size()>0)
            {
            	LOGGER.debug("Generic types lis size.."+genericTypeList.size());
	               for(int i =0; i<genericTypeList.size();i++)
	               {
	            	   obj = (Object[]) genericTypeList.get(i);
	            	   id = new Long(obj[0].toString());
	            	   LOGGER.debug("id in generic "+id);
	            	   name = (String)obj[1];
	            	   LOGGER.debug("name in generic "+name);
	            	   innerList = new ArrayList();
		               innerList.add(id);
		               innerList.add(name);
		               automationTypeList.add(innerList);
	               }
	              
            }
            LOGGER.debug("Generic types lis size..in execution servicebeanimpl"+automationTypeList.size());
        	
           
          //For start State

            List startList  = DomainValuesFactory.loadAllValuesBasedOnStateType(session,"RELEASE-STATUS",projectId,"S"); 
            if(startList!=null){
            	   java.util.Iterator statusIt = startList.iterator();
                   while (statusIt.hasNext()) {   
                    java.util.List statList = new java.util.ArrayList();
                    Object[] ob = null;
                    obj = (Object[]) statusIt.next();
      	            id = new Long(obj[0].toString());
      	            name = (String)obj[1];
      	            statList.add(id);
      	            statList.add(name);
      	            if(startStatusList !=null){
      	            startStatusList.add(statList);
      	            }
                   }
            }
            Long roleArrayLong[] = null;
            
            if(roleIdCsv!=null){
                String[] roleIdArr = roleIdCsv.split(",");
                roleArrayLong = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdArr);

            }
            List releaseStatusList = null;
            // The start-state rows from line 220 come first, then the statuses the given roles may
            // use, excluding the start state. With a null roleIdCsv the role array passed is null.
            releaseStatusList  = DomainValuesFactory.findAllAuthorizedStatusExceptStartState(session,"RELEASE-STATUS",projectId,roleArrayLong,"S");
            if(startList != null){
            	// This mutates startList, the same list already copied into startStatusList above.
            	// Copying first keeps startStatusList limited to the start states.
            	startList.addAll(releaseStatusList);
            }
            else{
            	startList = new ArrayList();
            	// If no start states were found, rplanStatusList holds only the authorized
            	// statuses. A null result here throws at the iterator and becomes a
            	// StestSystemException.
            	startList = releaseStatusList;
            }
            java.util.Iterator releaseStatusIt =  startList.iterator();
            while (releaseStatusIt.hasNext()) {
             java.util.List statusList = new java.util.ArrayList();
             Object[] ob = null;
             obj = (Object[]) releaseStatusIt.next();
  	            id = new Long(obj[0].toString());
  	            name = (String)obj[1];
  	            statusList.add(id);
  	            statusList.add(name);
  	            
  	            rplanStatusList.add(statusList);
            }
            
           DefectServiceBeanImpl appUserForProject = new DefectServiceBeanImpl();
           users = appUserForProject.handleGetAppUser(session,projectId.toString());
           users = convertMasterDataToArray(users);
           
           mapVO.setProjectUsers(users);
           baselineValues = getBaselineValuesForFilter(session,projectId.toString());
           baselineValues = convertMasterDataToArray(baselineValues);
           
           Collection usersList = com.tcs.stest.base.entity.AppUserFactory.getTestersForProject(session, projectId,"Test Run", teamId);
            
           mapVO.setTestersList((List)usersList);
           mapVO.setBaselineValues(baselineValues);
           mapVO.setCaseTypeList(caseTypeList);
           mapVO.setCaseStatusList(caseStatusList);
           mapVO.setCasePriorityList(casePriorityList);
           mapVO.setTestCaseEntityList(testCaseEntityList);
           mapVO.setRunStatusEntityList(runStatusEntityList);
           mapVO.setLastRunStatusEntityList(lastRunStatusEntityList);
           mapVO.setSignOffStatusList(signOffStatusList);
           LOGGER.debug("rplanStatusList.size(): "+rplanStatusList.size());
           LOGGER.debug("rplanStatusList: "+rplanStatusList);
           mapVO.setAutomationTypeList(automationTypeList);
           mapVO.setRplanStatusList(rplanStatusList);
           mapVO.setActivityStatusList(activityStatusList);
           if(startStatusList !=null){
        	   mapVO.setStartStatusList(startStatusList);
               }
           mapVO.setBuildStatusList(buildStatusList);
            CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
            
            EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
            entityCustomFieldVO.setProjectId(projectId);
            entityCustomFieldVO.setEntityType("TestCase");
            entityCustomFieldVO.setExcludeDependency(false);
            
            entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO,
                  userSettings);
            
            mapVO.setCustomFieldDataVOMap(entityCustomFieldVO.getCustomFieldDataVOMap());
            
            mapVOList.add(mapVO);

           }
          
        // The automation types for test sets are kept apart from the ones above and use string
        // ids; the query at line 83 fetches them with the generic-type flag off.
        if(automationTypeForTestSet != null && automationTypeForTestSet.isEmpty() != true)
        {
            String idd = null;
            String namee = null;
            Object[] obje = null;
            Iterator itt = automationTypeForTestSet.iterator();
            while(itt.hasNext())
            {
                obje = (Object[]) itt.next();
                 // The cast requires the first column to be a String; any other type throws
                 // ClassCastException.
                 idd = (String) obje[0];
                 namee = (String)obje[1];
                innerList2 = new ArrayList();
             	innerList2.add(idd);
             	innerList2.add(namee);
             	automationTypeListForTestSet.add(innerList2);
            }
            
           mapVO.setAutomationTypeListForTestSet(automationTypeListForTestSet);
        }
        
        // The task master data loads only on request. It requires userPk to match an existing
        // user, since the user id is read from that entity.
        if(fetchTaskMasterData)
        {
        	TaskServiceBeanImpl taskServiceBeanImpl = new TaskServiceBeanImpl();
        	TaskQueryVO taskQueryVO = new TaskQueryVO();
        	AppUser appUser = com.tcs.stest.base.entity.AppUserFactory.findByPrimaryKey(session, userPk);
        	taskQueryVO.setProjectId(projectId);
        	taskQueryVO.setUserPK(userPk);
        	taskQueryVO.setUserId(appUser.getUserId());
        	taskQueryVO.setIsTaskGrid(true);
        	taskQueryVO.setExcludeCustomFieldsDependency(true);
        	TaskRegMasterDataVO taskRegMasterDataVO = taskServiceBeanImpl.handleGetTaskRegMasterData(session, tenantVO, taskQueryVO);
        	mapVO.setTaskRegMasterData(taskRegMasterDataVO);
        }
       }
       catch (StestException se){
        throw se;
    	}
       catch (Throwable th){
    	   throw new StestSystemException(th);
       }
       StestLogger.endMethodInstrument("ReleaseServiceBeanImpl", "handleGetMasterDataForTestCoverage");
       return mapVOList;
    }
    

       
    /**
     * Turns each baseline row [id, name, extra] into a DomainValueVO whose value reads
     * "name(extra)". For example, row [5, "B1", 3] becomes id "5", value "B1(3)". Returns an empty
     * collection when there are no rows.
     */
    protected Collection getBaselineValuesForFilter(Session session,String projectIdStr) throws Exception {
        StestLogger.startMethodInstrument("ReleaseServiceBeanImpl", "GetBaselineDetails");
        Collection baselineValuesFromDB =null;
        Collection domainValues =null;
        Collection newDomainValues =new ArrayList();
        try{
            
            // The project id is re-parsed from the string passed by the caller. An unparsable
            // value fails here before any query runs.
            Long projectId = ReqAndTestCaseServiceUtilities.parseLongArgument(projectIdStr,"projectId");
            baselineValuesFromDB = BaselineFactory.getBaselineValuesForFilter(session, projectId.longValue());
             if(baselineValuesFromDB != null && baselineValuesFromDB.isEmpty() != true)
            {
            Iterator it = baselineValuesFromDB.iterator();
            DomainValueVO domainValueVO = null;
            Object[] obj = null;
            while(it.hasNext())
            {
                 obj = (Object[]) it.next();
                 domainValueVO = new DomainValueVO();
		         domainValueVO.setDomainId((String)obj[0].toString());
                 domainValueVO.setDomainValue((String)obj[1].toString()+"("+obj[2].toString()+")");
                 newDomainValues.add(domainValueVO);
                 LOGGER.debug("id name value "+ obj[0] + " "+  obj[1]  + " " + obj[2] );
            }
            }
        } 
        catch(Exception e)
        {
        LOGGER.printStackTrace(e);
        throw e;
        }
        StestLogger.endMethodInstrument("ReleaseServiceBeanImpl", "GetBaselineDetails");
        return newDomainValues;

    }
    
    @Override
    protected Collection handleGetMapIdCaseIdList(Session session, Long testSetId)
    {
        StestLogger.startMethodInstrument("ReleaseServiceBeanImpl",  "handleGetMapIdCaseIdList");
        Collection mapList = new ArrayList();
        try
        {
            // Each mapping row is read as [map id, case id]. Only those two fields are filled in
            // each Set2CaseMapVO.
            Collection mapVOList = SetToCaseMapFactory.getMappingDetails(session, testSetId);
            if(mapVOList != null && mapVOList.isEmpty() != true)
            {
	            Object[] obj = null;
	            Long id = null;
	            String caseId = null;
	            Iterator it = mapVOList.iterator();
	            while(it.hasNext())
	            {
	                obj = (Object[]) it.next();
	                 id = new Long(obj[0].toString());
	                 caseId = (String)obj[1];
	                 Set2CaseMapVO mapVO = new Set2CaseMapVO();
	                 TestCaseVO caseVO = new TestCaseVO();
	                 mapVO.setId(id);
	                 caseVO.setCaseId(caseId);
	                 mapVO.setCaseVO(caseVO);
	                 mapList.add(mapVO);
	            }
            }
        }
        catch(Exception e)
        {
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        }
        StestLogger.endMethodInstrument("ReleaseServiceBeanImpl",  "handleGetMapIdCaseIdList");
        return mapList;
    }


	@Override
	protected void handleSaveFixedDefects(Session session, BuildVO buildVO) throws StestException {
		LOGGER.debug("In ReleaseServiceBeanImpl->handleSaveFixedDefects");
		
		try
        {
			Long buildId = null;
			AppUser appUser = null;
			
			Timestamp modifiedTime= new Timestamp(System.currentTimeMillis());
			
			// A null id leaves buildId null, but the existence check below still runs with it.
			if (buildVO.getId()!=null){
				buildId =buildVO.getId();
			}
			// Rejects the request with BUILD_DELETED when no build row matches the given id; the
			// lookup uses buildVO.getId() even if it is null.
			if(BuildFactory.findByBuildId(session, buildVO.getId())==0){
				String msg = "alm.rplan.messages.buildDeleted";  
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
	             ReqAndTestCaseServiceUtilities.throwStestException(msg, "BUILD_DELETED");
			}
			String defectCSV = null;
			if(buildVO.getDefectCSV()!=null){
				defectCSV = buildVO.getDefectCSV();
			}
			LOGGER.debug("defectsToAddCSV"+defectCSV);
			LOGGER.debug("AppuserId"+buildVO.getQueryVO().getUserId());
			 // Looked up once, before either defect list is touched; both the add and the remove
			 // audits are written with this user.
			 appUser = AppUserFactory.findByUserId(session, buildVO.getQueryVO().getUserId());
			// Blank or whitespace-only CSV skips both the update and the audit. Ids are split on
			// "," only, so an id padded with spaces fails to parse into a Long.
			if(defectCSV !=null && defectCSV.trim().length()>0){
				LOGGER.debug("defectsToAddCSV"+defectCSV);
				String[] defectIds = defectCSV.split(",");
				// The fixed-in build is set before auditing, so the audit reads the new build and
				// its release chain as the new values.
				DefectFactory.updatedDefects(session,buildId, defectCSV);
				auditDefectRelease(session, defectIds, "Fixed in ",  appUser,true);
				
			}
			String removeDefectCSV = null;
			if(buildVO.getRemoveDefectCSV()!=null){
				removeDefectCSV = buildVO.getRemoveDefectCSV();
			}
			LOGGER.debug("removeDefectCSV"+removeDefectCSV);
			if(removeDefectCSV !=null && removeDefectCSV.trim().length()>0){
				String[] defectIds = removeDefectCSV.split(",");
				LOGGER.debug("defectsToAddCSV"+removeDefectCSV);
				// The audit runs before removal for the opposite reason: the defect still carries
				// its old build, whose release chain and name become the old values.
				auditDefectRelease(session, defectIds, "Fixed in ", appUser,false);
				DefectFactory.removeDefects(session,removeDefectCSV);
				
			}
			
			
			
			
        }
        catch(StestException ste)
        {
        	LOGGER.debug("Error: "+ste.getMessage());
            LOGGER.printStackTrace(ste);
            throw ste;
        }
        catch(Exception e)
        {
            LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleUpdateTestSet");
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        }
        finally
        {
            LOGGER.debug("ReleaseServiceBeanImpl->handleSaveFixedDefects");
        }
		
		
	}
	
	
	/**
	 * Writes one audit row per release level plus one for the build for each defect, with only the
	 * old or only the new side filled according to update. The hierarchyPrefix argument is not
	 * used; labels are always built from "Fixed in ".
	 */
	private void auditDefectRelease(Session session, String[] defectIds,String hierarchyPrefix,AppUser appUser,boolean update) throws StestException
	{
		Defect defect = null;
		DefectServiceBeanImpl defectServiceBeanImpl = null;
		Timestamp modifiedOn = null;
		TestExecutionServiceBeanImpl testExecutionService =null;
		ArrayList releaseHierarchyList = null;
		Map releaseDetailsMap = null;
		String hierarchyName = null;
		
		try
		{
			// Each id must parse as a Long, or the loop stops at that id. Audits already written
			// for earlier ids in the array stay in the session.
			for(int i = 0 ;i<defectIds.length ;i++){
				LOGGER.debug("defectIds " +defectIds[i]);
				defect = DefectFactory.findByPrimaryKey(session,new Long(defectIds[i]));
				defectServiceBeanImpl  = new DefectServiceBeanImpl();
				modifiedOn = new Timestamp(System.currentTimeMillis());
				LOGGER.debug("defect" + defect);
				testExecutionService = new TestExecutionServiceBeanImpl();
				LOGGER.debug("defect new " +defect.getFixedInBuild().getId());
				// Each map in the returned list must hold "type" and "name" keys. The level label
				// becomes "Fixed in " plus that type.
				releaseHierarchyList = testExecutionService.getReleaseHierarchyListFromLeafMostRelease(session,defect.getFixedInBuild().getPhase().getId());
				Iterator it = releaseHierarchyList.iterator();
				String newReleaseName = null;
				String oldReleaseName = null;
				String newBuildName = null;
				String oldBuildName = null;
				String newReleaseId = null;
				while(it.hasNext())
				{
					releaseDetailsMap =(Map) it.next();
					hierarchyName = "Fixed in "+releaseDetailsMap.get(new String("type"));
					if(update){
						newReleaseName = releaseDetailsMap.get(new String("name")).toString();
						newBuildName = defect.getFixedInBuild().getName();
					}
					else{
						oldReleaseName = releaseDetailsMap.get(new String("name")).toString();
						oldBuildName = defect.getFixedInBuild().getName();
					}
					LOGGER.debug("hierarchyName" +hierarchyName);
					LOGGER.debug("newReleaseName" +newReleaseName);
					LOGGER.debug("old releaseName" +oldReleaseName);
					defectServiceBeanImpl.writeToAttributeAudit(session, true, hierarchyName, oldReleaseName,newReleaseName, modifiedOn, appUser, defect);
						
				}
				defectServiceBeanImpl.writeToAttributeAudit(session, true, "Fixed in Build", oldBuildName,newBuildName, modifiedOn, appUser, defect);
				
			}
			
		}
		catch(Exception e)
		{
			LOGGER.printStackTrace(e);
		}
	}

}
