package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.TestConfiguration;
import com.tcs.stest.alm.entity.TestConfigurationImpl;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.TestConfigurationVersionFactory;
import com.tcs.stest.alm.entity.rplan.Activity;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMap;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMapFactory;
import com.tcs.stest.alm.entity.rplan.BuildToReqMap;
import com.tcs.stest.alm.entity.rplan.BuildToReqMapFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.rplan.ActivityVO;
import com.tcs.stest.alm.vo.rplan.BuildVO;
import com.tcs.stest.alm.vo.rplan.PhaseVO;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.alm.vo.rplan.TestSetVO;
import com.tcs.stest.alm.vo.security.SecuredObjectVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.RoutingDefnVO;
import com.tcs.stest.base.vo.TenantVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements SessionBean 
{
        private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseServiceBeanImpl.class.getName());

     /**
      * Builds the agile session execution tree: the release itself when releases are requested,
      * otherwise the phases, activities or test sets below the given release, phase or activity.
      */
     @Override
     protected List handleGetAgileSessionExecutionTree(Session session, TenantVO tenantVO,
    		 ReleasePlanQueryVO relPlanQVO)
      {
    	 StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetAgileSessionExecutionTree");
         List releasePlanTree = null;

         try
         {
    		 relPlanQVO.getParentReleaseId();
             List<SecuredObjectVO> secObjVOList = RbacFolderTreeHandler.getSecuredObjectIds(session, "Release Plan");
             SecuredObjectVO securedObjectVO = null;

             int noOfSecuredObjects = secObjVOList.size();
             for (int i=0; i<noOfSecuredObjects; i++)
             {
                 securedObjectVO = secObjVOList.get(i);
                 if ("Release".equals(securedObjectVO.getName()))
                 {
                     relPlanQVO.setReleaseSecuredObjId(securedObjectVO.getId());
                 }
                 else if ("Phase".equals(securedObjectVO.getName()))
                 {
                     relPlanQVO.setPhaseSecuredObjId(securedObjectVO.getId());
                 }
                 else if ("Activity".equals(securedObjectVO.getName()))
                 {
                     relPlanQVO.setActivitySecuredObjId(securedObjectVO.getId());
                 }
                 else if ("Test Set".equals(securedObjectVO.getName()))
                 {
                     relPlanQVO.setTestSuiteSecuredObjId(securedObjectVO.getId());
                 }
             }        
             
             if (relPlanQVO.isFetchReleases())
             {
            	 releasePlanTree = new ArrayList();
            	 
            	Release release = ReleaseFactory.getReleaseById(session, relPlanQVO.getReleaseId());
            	
            	ReleaseVO relVO = new ReleaseVO();
            	DomainValueVO status = new DomainValueVO();
   
            	if(release!=null)
            	{
            		relVO.setId(release.getId());
                	relVO.setName(release.getName());
                	relVO.setVersionNo(release.getVersionNo());
                	relVO.setPathMapFk(release.getPathMap().getId());
                	relVO.setPath(release.getPathMap().getPath());
                	
                	if(release.getStatus()!= null)
                	{
                		status.setId(release.getStatus().getId());
                		status.setStateType(release.getStatus().getStateType());
                		relVO.setStatus(status);
                	}
                	
                	releasePlanTree.add(relVO);
                	
            		return releasePlanTree;
            	}
            	else
            		return null;
             }
             else
             {
            	 
            	String parentPath = null;
                Long projectId = relPlanQVO.getProjectId();
                LOGGER.debug("getReleasePlanTree#projectId: " + projectId);
                ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
                
                Long releaseId = relPlanQVO.getReleaseId();
                LOGGER.debug("getReleasePlanTree#releaseId: " + releaseId);
                Long phaseId = relPlanQVO.getPhaseId();
                LOGGER.debug("getReleasePlanTree#phaseId: " + phaseId);
                Long activityId = relPlanQVO.getActivityId();
                LOGGER.debug("getReleasePlanTree#activityId: " + activityId);
    	        LOGGER.debug("getReleasePlanTree#getFilterClause: " + relPlanQVO.getFilterClause());
    	        boolean isActiveOnly = relPlanQVO.isActiveOnly(); 
    	        LOGGER.debug("getReleasePlanTree#isActiveOnly: " + isActiveOnly);
                
                String path = null;
                int parentLevel = -1;
                
                boolean fetchPhase = false;
                boolean fetchActivity = false;
                boolean fetchTestSuite = false;
                
                if (releaseId != null)
                {
                    Release release = ReleaseFactory.getReleaseById(session, releaseId);
                    if(release!= null)
                    {
                    	parentPath = release.getPathMap().getPath();
                    	fetchPhase = true;
                    }
                    
                }
                else if (phaseId != null)
                {
                    Phase phase = PhaseFactory.findByPhaseId(session, phaseId);
                    if(phase != null)
                    {
                    	parentPath = phase.getPathMap().getPath();
                    	fetchActivity = true;
                    }
                }
                else if (activityId != null)
                {
                    Activity activity = ActivityFactory.findActivityById(session, activityId);
                    if(activity != null)
                    {
                    	parentPath = activity.getPathMap().getPath();
                    	fetchTestSuite = true;
                    	relPlanQVO.setFetchTestSuites(true);
                    }
                }
                
                // The parent level is the number of separators in the parent path
                if (parentLevel == -1 && parentPath != null)
                {
                    int length = parentPath.length();
                    String pathWithoutSeparator = parentPath.replaceAll("/", "");
                    parentLevel = length - pathWithoutSeparator.length();
                }
                
                path = parentPath + "/" + "%";
                LOGGER.debug("getReleasePlanTree#path: " + path);
                LOGGER.debug("parentLevel: " + parentLevel);
                
                List results = null;
                results = ReleaseFactory.getAgileTexecPlanTree(session, parentPath, parentLevel, relPlanQVO);
                
                if (null != results && !results.isEmpty())
                {
                	LOGGER.debug("Size results "+results.size());
                	
	                releasePlanTree = new ArrayList();
	                
	                Object[] row = null;
	                
	                Long id = null;
	                String name = null;
	                String pathMapPath = null;                
	                String description = null;
	                Long statusPk = null; 
	                String statusDomainId = null;
	                Long pathMapFk = null;
	                PhaseVO phaseVO = null;
	                ActivityVO activityVO = null;
	                TestSetVO testSuiteVO = null;
	                DomainValueVO statusVO = null;
	                DomainValueVO testSetType = null;
	                Long parentId = null;
	                String versionNo = null;
	                Integer phSeq = null;
	                Integer tcSeq = null;
	                Integer tsSeq = null;
	                
	                int size = results.size();
	                LOGGER.debug("returned "+size);
	                for (int i=0; i<size; i++)
	                {   
	                	statusPk = null;
	                	statusDomainId = null;
	                	
	                    row = (Object[]) results.get(i);
	                    LOGGER.debug("row "+i+":"+Arrays.toString(row));
	                    
	                    pathMapFk = new Long(row[0].toString());
	                    pathMapPath = row[1].toString();	                    	         
	                                     
	                    LOGGER.debug("fetchRelease: "+fetchPhase);
	                    LOGGER.debug("fetchActivity: "+fetchActivity);
	                    LOGGER.debug("fetchTestSuite: "+fetchTestSuite);
	                    
	                    if(fetchPhase) //List of Phases. (fetchFolders)
	                    {
	                    	phaseVO = new PhaseVO();
	                    	
	                    	if (row[2]!= null)
	                        {
	                        	id = new Long(row[2].toString());
	                        	name = row[3].toString();
	                        	
	                        	phaseVO.setId(id);
	                        	phaseVO.setName(name);
	                        	phaseVO.setPathMapFk(pathMapFk);
	                        	phaseVO.setPath(pathMapPath);
	                  
	                        	
	                        	if (row[12]!=null)
                   	   			{
                   	   			 	phSeq = new Integer(row[12].toString());
                   	   			}
	                        	phaseVO.setSequenceId(phSeq);
	                        	 
	                        	statusPk = new Long(row[4].toString());
      	 
		                		DomainValues statusEntity = DomainValuesFactory.findByPrimaryKey(session, statusPk);
		
								DomainValueVO status = new DomainValueVO();
								status.setId(statusEntity.getId());
								status.setDomainValue(statusEntity.getDomainValue());
								status.setStateType(statusEntity.getStateType());
		                			                	 
		                         phaseVO.setStatus(status);
		
		                		releasePlanTree.add(phaseVO);
	                        }
	                    }              	
	                    else if(fetchActivity)// Activity.
	                    {
	                    	if (row[5]!= null)
		                    {
		                    	id = new Long(row[5].toString());
		                    }
	                    	if (row[6]!= null)
		                    {
		                    	name = row[6].toString();
		                    }
	                    	activityVO = new ActivityVO();
	                    	activityVO.setId(id);
	                    	activityVO.setName(name);
	                    	activityVO.setPathMapFk(pathMapFk);
	                    	
	                    	if (row[7]!= null)
		                    {
		                    	statusDomainId = row[7].toString();
		                    }
	                    	
	                    	if(row[13]!= null)
	                    	{
	                    		tcSeq = new Integer(row[13].toString());
	                    	}
	                    	activityVO.setSequenceId(tcSeq);
	                    	
	                    	
	                    	statusVO = new DomainValueVO();
	                    	statusVO.setDomainId(statusDomainId);
	                    	activityVO.setStatus(statusVO);
	                    	                		
	                    	releasePlanTree.add(activityVO);
	                    }                   	
	                    else if(fetchTestSuite) //TestSets.
	                    {
	                    	if (row[8]!= null) //This is TestSetId
		                    {
		                    	id = new Long(row[8].toString());
	                        	name = row[9].toString();
	                        	description = row[10]!=null ? row[10].toString() : null;
		                    	
	                        	testSuiteVO = new TestSetVO();
	                        	testSuiteVO.setId(id);
	                        	testSuiteVO.setName(name);
	                        	testSuiteVO.setDescription(description);
	                        	testSuiteVO.setPathMapFk(pathMapFk);
	                        	
	                        	String entityId=null;
   	       		             	String workflowEntityType = "ENTITY_TYPE_TESTEXECUTION";
   	       		             	String inboxItemType=null;
   	       		             	String userId = relPlanQVO.getUserPK().toString();
   	       		             	Long[] roleIds = StestUtilities.convertToLong(relPlanQVO.getRoleIdCsv());
   	       		             	Long businessKeyId=null;
   	       		             	
   	       		             	EntityWorkflowDetailsVO workflowActions = null;
   	       		             	workflowActions = ReqAndTestCaseServiceUtilities.getWorkflowDetails(session, tenantVO, entityId, workflowEntityType
   	       		             			, inboxItemType, businessKeyId, userId, roleIds
   	       		             			, relPlanQVO.getProjectId(), false, null);
   	       		             	//get workflow strict here
 		    		             Boolean workflowstrict= ProjectFactory.getTexecWorkflowStrictByProjectId(session, relPlanQVO.getProjectId());
   		             	
	       		             	List userActionsList = workflowActions.getUserActions();
	       		             	if(userActionsList != null) {
		       		            	 Iterator itr = userActionsList.iterator();
		              	  		     while(itr.hasNext()){
		              	  		    	 RoutingDefnVO routingDefVO = (RoutingDefnVO) itr.next();
		              	  		    	 routingDefVO.setWorkflowStrict(workflowstrict);
		              	  		     }
	              	  		      }
	       		             	
	       		             	testSuiteVO.setWorkflowDetails(workflowActions);
	       		             	
	       		             	if (row[14]!=null)
                   	   			{
                   	   			 	tsSeq = new Integer(row[14].toString());  
                   	   			}
	       		             	testSuiteVO.setSequenceId(tsSeq);
	       		             	
	       		             	testSetType = new DomainValueVO();
	       		             	if(row[15]!=null)
	       		             	{
	       		             		testSetType.setDomainId(row[15].toString());
	    		             		testSuiteVO.setTestSetType(testSetType);
	       		             	}
	       		             	if(row[16]!=null)
	       		             	{
	       		             	testSuiteVO.setTeamId(new Long(row[16].toString()));
	       		             	testSuiteVO.setTeamName(row[17].toString());
	       		             	}

		                    	//add AutomationTypeDomainId
		                    	if(row[11] != null)
		                    	{
		                    		Long configId = null;
		                    		configId = new Long (row[11].toString());
		                    		testSuiteVO.setConfigVersionId(configId);
		                    		TestConfigurationVersion testConfigEntity = TestConfigurationVersionFactory.findByPrimaryKey(session, configId);
		                    		TestConfiguration testConfiguration = new TestConfigurationImpl();
		                			testConfiguration = testConfigEntity.getTestConfiguration();
		                    		DomainValues autoType = null;
		                    		autoType = testConfiguration.getAutoType();
		                    		String automationTypeDomainId = autoType.getDomainId();
		                    		testSuiteVO.setAutomationTypeDomainId(automationTypeDomainId);
		                    	}
	       		             	
	       		             Long noOfUpdates = TestSetFactory.getNoOfTestCasesWithUpgradedVersions(session, id);
	       		             	
	       		             LOGGER.debug("No of upgrades for "+id+": "+noOfUpdates);
	       		             if(noOfUpdates > 0)
	       		            	testSuiteVO.setHasUpgradedVersion(true);
	       		            else
	       		            	testSuiteVO.setHasUpgradedVersion(false);
	       		             
		                	releasePlanTree.add(testSuiteVO);
		                }
	                 }
  		        }
	        }
        }
         }
        catch (Throwable th)
        {
        	throw new StestSystemException(th);
        }   
         finally
         {
        	 StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetAgileSessionExecutionTree");
         }
         return releasePlanTree;
     }
     
 
	
	      /**
	   	   * Sets the given schedule status on every build to requirement link in the comma separated link id list.
	   	   */
	      @Override
	      protected ALMStatusVO handleSaveScheduleStatus(Session session, BuildVO buildVO)
	      {
	    	  ALMStatusVO statusVO = null;
	    	  try
	          {
	        	  	String statusDomainId = buildVO.getStatusDomainId();
	        	  	Long statusId = new Long(statusDomainId);
	        	  	String linkIdList = buildVO.getLinkIdList();
	        	  	String linkIdListArray[] = linkIdList.split(",");
	        	  	Long linkId;
	        	  	for(int i = 0; i<linkIdListArray.length; i++ )
	        	  	{
	        	  	   linkId = new Long (linkIdListArray[i]);
	        	  	   
	        	 	   BuildToReqMap buildToReqMap = BuildToReqMapFactory.findByPrimaryKey(session, linkId);
		        	   DomainValues scheduleStatus = DomainValuesFactory.findByPrimaryKey(session, statusId);
		        	   
		        	   if(buildToReqMap != null)
		        	   		buildToReqMap.setScheduleStatus(scheduleStatus);
	                	   		
		               session.update(buildToReqMap);
	        	  	}
	        	  
	    		   statusVO = new ALMStatusVO();
				   statusVO.setSuccessful(true);
				   statusVO.setMessage("Schedule Status Saved");
	    		
			   }  
   	          catch(Throwable th)
   	          {
	    	     LOGGER.printStackTrace(th);
			     throw new StestSystemException(th);
   	          }
	          finally
	          {
	        	  StestLogger.endMethodInstrument(this.getClass().getName(), "handleSaveScheduleStatus");
	          }
	       
	    	  return statusVO;
	      }
	      
	      
	      /**
		   	   * Sets the given schedule status on every artifact group to requirement link in the comma separated
		   	   * id list, after checking admin rights on the artifact group of the first link, and audits each change.
		   	   */
	      @Override
	      protected ALMStatusVO handleChangeScheduleStatus(Session session, TenantVO tenantVO, ReleasePlanQueryVO relQVO)
	      {
	    	  ALMStatusVO statusVO = null;
	    	  try
	          {
	        	  Long statusId = new Long(relQVO.getStatusId());
	        	  String artifactGroup2ReqMapIdList = relQVO.getArtifactGroup2ReqMapId();
	        	  String artifactGroup2ReqMapIdArray[] = artifactGroup2ReqMapIdList.split(",");
	        	  Long artifactGroup2ReqMapId;
	        	  
				  String entityType;
	        	 
				 AuditDataManager auditDataManager = null;
		                
		          ArtifactGroup2ReqMap artifactGroup2ReqMap1 = ArtifactGroup2ReqMapFactory.findByPrimaryKey(session, new Long(artifactGroup2ReqMapIdArray[0]));
		          
		          ArtifactGroup artifactGroup = artifactGroup2ReqMap1.getArtifactGroup();
		          PathMap pathMap1 = artifactGroup.getPathMap();
		          
		          LOGGER.debug("pathMap*****  "+pathMap1);
		          String path = pathMap1.getPath();
		          LOGGER.debug("path  "+path);
		          
		          Long pathMapId2 = pathMap1.getId();
		          
		          LOGGER.debug("pathMapId  "+pathMapId2);
		          
				  LOGGER.debug("relQVO project    "+relQVO.getProjectId());
				  
				  entityType="ENTITY_TYPE_ARTIFACTGROUP";
	          
	        	  RbacFolderTreeHandler.authorizeAdminAction(session, tenantVO , entityType, pathMapId2, path, relQVO);
	        	  
	        	  for (int i = 1; i < artifactGroup2ReqMapIdArray.length; i++)
	        	  {
	        		  ArtifactGroup2ReqMap linkedMap = ArtifactGroup2ReqMapFactory.findByPrimaryKey(session, new Long(artifactGroup2ReqMapIdArray[i]));
	        		  if (linkedMap != null)
	        		  {
	        			  PathMap linkedPathMap = linkedMap.getArtifactGroup().getPathMap();
	        			  if (!pathMapId2.equals(linkedPathMap.getId()))
	        			  {
	        				  RbacFolderTreeHandler.authorizeAdminAction(session, tenantVO, entityType, linkedPathMap.getId(), linkedPathMap.getPath(), relQVO);
	        			  }
	        		  }
	        	  }
				  
			  LOGGER.debug("%%%%%%%");
	          Timestamp currentTime = new Timestamp(System.currentTimeMillis());
	          
	          LOGGER.debug("%  relQVO.getUserId() "+relQVO.getUserId());
	          
			  AppUser appUser = com.tcs.stest.base.entity.AppUserFactory.findByUserId(session, relQVO.getUserId());
				  
				  
				for(int i = 0; i<artifactGroup2ReqMapIdArray.length; i++ ) {
					artifactGroup2ReqMapId = new Long (artifactGroup2ReqMapIdArray[i]);
		       	   LOGGER.debug("artifactGroup2ReqMapId &&&  "+artifactGroup2ReqMapId);
		       	   
	        	 ArtifactGroup2ReqMap artifactGroup2ReqMap = ArtifactGroup2ReqMapFactory.findByPrimaryKey(session, artifactGroup2ReqMapId);
		        	 
		        	  
		        	  DomainValues scheduleStatus = DomainValuesFactory.findByPrimaryKey(session, statusId);
		        	  LOGGER.debug("scheduleStatus &&&  "+scheduleStatus);
		        	   DomainValues newStatus = DomainValuesFactory.getByPrimaryKey(session, relQVO.getStatusId());
		        	   LOGGER.debug("NewStatus value inside changeRequirements : "+newStatus);
		        	   
		        	   if(artifactGroup2ReqMap != null){
		        		   		auditDataManager = new AuditDataManager(session, appUser, new Timestamp(new Date().getTime()));
		        			    auditDataManager.setEntityId(artifactGroup2ReqMapId);
		                 
		                 		if (relQVO.getStatusId() != null && newStatus != null) 
		                 		{
		                 			 LOGGER.debug("inside relQVO.getStatusId() != null && Newstatus != null ");
		                 			 auditDataManager.addOldDomainValueId("Schedule Status" ,artifactGroup2ReqMap.getScheduleStatus().getId());
		                 			 auditDataManager.addNewDomainValueId("Schedule Status", newStatus.getId());
		                 			 LOGGER.debug("old status in save requirement method "+artifactGroup2ReqMap.getScheduleStatus().getId()+" and new status in save requirement method "+newStatus.getId());
						         }

		                 		auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
		                 		auditDataManager.setEntityType("Requirement");		                         
		                 		auditDataManager.setProjectId(relQVO.getProjectId());
		        	 
		                 		artifactGroup2ReqMap.setScheduleStatus(scheduleStatus);
			        	  		artifactGroup2ReqMap.setLastUpdatedOn(currentTime);
				                
			        	  		if (appUser != null)
		        	   			{
				            		artifactGroup2ReqMap.setLastUpdatedBy(appUser);
		        	   			}
		                 
		                 		if(auditDataManager != null)
		                 			auditDataManager.commit();
	        	   		}
			        	   session.update(artifactGroup2ReqMap);
	        	  	}
	        	  
	    		   statusVO = new ALMStatusVO();
				   statusVO.setSuccessful(true);
				   
				   
				   statusVO.setMessage("Schedule Status Saved");
				  
			   }  
   	          catch(Throwable th)
   	          {
	    	     LOGGER.printStackTrace(th);
			     throw new StestSystemException(th);
   	          }
	          finally
	          {
	        	  StestLogger.endMethodInstrument(this.getClass().getName(), "handleSaveScheduleStatus");
	          }
	          
	    	  return statusVO;
	      }
	
}
