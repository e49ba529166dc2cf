package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.rplan.Activity;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.ArtifactGroupFactory;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.MappedCustomFieldVO;
import com.tcs.stest.alm.vo.ProjectUserDetailsVO;
import com.tcs.stest.alm.vo.defect.DefectImportMasterDataVO;
import com.tcs.stest.alm.vo.defect.DefectMasterDataVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentFieldOptionsVO;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.alm.vo.rplan.TestSetVO;
import com.tcs.stest.base.entity.CustomFieldInfoFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.workflow.CustomFieldRdOverride;
import com.tcs.stest.base.entity.workflow.CustomFieldRdOverrideFactory;
import com.tcs.stest.base.entity.workflow.CustomFieldRdOverrideImpl;
import com.tcs.stest.base.entity.workflow.RoutingDefinitionFactory;
import com.tcs.stest.base.entity.workflow.WorkflowEntityFactory;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean
{
	private static final StestLogger LOGGER = StestLogger.getLogger(DefectServiceBeanImpl.class.getName());

    private void sortMappedCustomFieldsList(ArrayList<MappedCustomFieldVO> list) {
        Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    MappedCustomFieldVO map1 = (MappedCustomFieldVO) o1;
                    MappedCustomFieldVO map2 = (MappedCustomFieldVO) o2;
                    int keyNo1 = Integer.parseInt(map1.getColumnNumber().replace("Key", ""));
                    int keyNo2 = Integer.parseInt(map2.getColumnNumber().replace("Key", ""));
                    if(keyNo1 < keyNo2) {
                        return -1;
                    }
                    else if(keyNo1 > keyNo2) {
                        return 1;
                    }
                    return 0;
                }
            });
    }
    @Override
    protected ALMStatusVO handleSaveOverrideRdProperties(
    		org.hibernate.Session session,
			ArrayList<MappedCustomFieldVO> listOfMappedCustomFields,
			String selRdId, String projectId, String entityType)
    {
		StestLogger.startMethodInstrument(this.getClass().getName(),"handleSaveOverrideRdProperties");
		ALMStatusVO statusVO = new ALMStatusVO();
		Long  customFieldInfoId = null;
		String mandatory = null;
		CustomFieldRdOverride overrideEntity = null;
		try{
			if(listOfMappedCustomFields == null || listOfMappedCustomFields.size() == 0)
			{
				return statusVO;
			}
			Iterator itr = listOfMappedCustomFields.iterator();
			while(itr.hasNext())
			{
				// Each element is cast to HashMap and read by the keys "id" and "mandatory", even
				// though the list is declared as MappedCustomFieldVO. A missing key throws
				// NullPointerException, and that ends up wrapped as StestSystemException.
				HashMap mappedCustomFieldVO = (HashMap)itr.next();
				customFieldInfoId = new Long(mappedCustomFieldVO.get("id").toString());
				mandatory = mappedCustomFieldVO.get("mandatory").toString();

				//fetch existing overrides
				overrideEntity = CustomFieldRdOverrideFactory.findByCustomFieldInfoAndRdId(session,new Long(selRdId),new Long(customFieldInfoId));

				//update flag
				if(overrideEntity != null)
				{
					overrideEntity.setMandatory(mandatory);
				    session.update(overrideEntity);
				}
				//create new mapping
				else
				{
					overrideEntity = new CustomFieldRdOverrideImpl();
					overrideEntity.setMandatory(mandatory);
					overrideEntity.setCustomFieldInfo(CustomFieldInfoFactory.findByPrimaryKey(session,customFieldInfoId));
					overrideEntity.setRoutingDefinition(RoutingDefinitionFactory.findByPrimaryKey(session,new Long(selRdId)));
				    session.save(overrideEntity);
				}
			}
			statusVO.setSuccessful(true);
		}
		catch(Throwable th)
		{
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}
		finally
		{
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleSaveOverrideRdProperties");
		}
		return statusVO;
	}
    /**
     * This method gets the Excel import settings data for a given project including combo box values
     * @param session
     * @param tenantVO
     * @param userDetailsVO
     * @param defectQueryVO
     * @return
     * @throws StestException
     */
    @Override
    protected DefectImportMasterDataVO handleGetExcelImportSettings(org.hibernate.Session session, com.tcs.stest.base.vo.TenantVO tenantVO,
			com.tcs.stest.alm.vo.ProjectUserDetailsVO userDetailsVO , com.tcs.stest.alm.vo.defect.DefectQueryVO defectQueryVO) throws StestException {
    	  LOGGER.startMethodInstrument(this.getClass().getName(),"handleGetExcelImportSettings");
    	  DefectImportMasterDataVO defectImportMasterDataVO = new DefectImportMasterDataVO();
          try {
                  Long projectId = userDetailsVO.getProjectId();
                  ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
                  String userId = userDetailsVO.getUserId();
                  ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
                  Long userPK = userDetailsVO.getUserPK();
                  ReqAndTestCaseServiceUtilities.throwErrorIfNull(userPK, "userPK");
                  String roleIdCSV = userDetailsVO.getRoleIdCsv();
                  userDetailsVO.getGroupIdCsv();
                  // get project
                  Project project = com.tcs.stest.alm.entity.ProjectFactory.findByPrimaryKey(session, projectId);
                  Long[] roleIds = null;
                  String[] roleIdsAsString = null;

                  DocumentFieldOptionsVO fieldOptions = null;
                  Object[] eachValue = null;
                  List statusList = null;
                  List priorityList = null;
                  List severityList = null;
                  List foundInReleaseList = null;
                  List fixedInReleaseList = null;
                  List canInitiateList = null;
                  List toUserList = null;
                  List stepList = null;
                  EntityCustomFieldVO entityCustomFieldVO = null;
                  Map customFieldDataVOMap = null;



                  if (roleIdCSV != null && !"".equals(roleIdCSV.trim())) {
                          LOGGER.debug("projectId " + projectId + " roleIdCSV " + roleIdCSV);
                          roleIdsAsString = roleIdCSV.split(",");
                          roleIds = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdsAsString);
                          LOGGER.debug("ROLE IDS " + roleIds);

                  } // if
                  DefectMasterDataVO defectMasterDataVO = handleGetDefectMasterData(session, tenantVO, defectQueryVO, null);
                  // The first element of the master status collection is taken as the start
                  // status, with the primary key at [0]. An empty collection throws
                  // NoSuchElementException here, and the catch below rewraps it as
                  // StestSystemException.
                  Object [] statusObj = (Object[])defectMasterDataVO.getStatus().iterator().next();

                  // For a plain Excel import, the workflow has to be active and the user must hold
                  // at least one action. Each failure throws StestException, and that goes to the
                  // caller unchanged.
                  if(!userDetailsVO.isMigrationImport())//Import from Excel
      			{
      				if(!defectMasterDataVO.isWorkflowActive())
      				{
      					throw new StestException(ALMApplicationProperties.BULK_UPLOAD_WORKFLOW_NOT_ACTIVE);
      				}

      				List userActions = defectMasterDataVO.getWorkflowDetails().getUserActions();
      				if(userActions == null || userActions.isEmpty())
      				{
      					throw new StestException(ALMApplicationProperties.BULK_UPLOAD_WORKFLOW_NOT_AUTHORIZED);
      				}
      				// Only the first routing action decides whether user allocation is required
      				// for the whole import.
      				com.tcs.stest.base.vo.RoutingDefnVO routingVO = (com.tcs.stest.base.vo.RoutingDefnVO)userActions.get(0);
      				defectImportMasterDataVO.setUserAllocationReqd(routingVO.isUserAllocationReqd());


      				Long statusPK = (Long)statusObj[0];
      				statusList = com.tcs.stest.alm.entity.DomainValuesFactory.loadAllAuthorizedStatusList(session,"DEF_STATUS",projectId,statusPK,roleIds);
      				//Put the defect status at first index
      				int size = statusList.size();
      				Long id = null;
      				Object[] obj = null;
      				// The start status is moved to index 0 so that it leads the list. If the
      				// authorized list does not already contain it, the list is returned as it is
      				// and the start status is not inserted.
      				for(int i=0;i< size;i++)
      				{
      					obj = (Object[])statusList.get(i);
      					id = new Long(obj[0].toString());
      					if(id.longValue() == statusPK.longValue())
      					{
      						LOGGER.debug("Removing and adding first ");
      						statusList.remove(i);
      						statusList.add(0, statusObj);
      						break;
      					}
      				}
      			}
      			else//From migration
      			{
                    // For a migration, statuses come from the routing definitions when the
                    // workflow is strict, and otherwise from all fixed and custom statuses except
                    // the start state. In both cases the start status is placed at index 0.
                    stepList = WorkflowEntityFactory.getStepsByProjectAndEntityName(session, "Defect",projectId);

      				if(project.getDefWorkflowStrict())
                    {
      			    	java.util.List list = RoutingDefinitionFactory.getAllStatus(session, projectId, "ENTITY_TYPE_DEFECT");
      			    	statusList = new ArrayList();
      			    	statusList.add(statusObj);
        				int size = list.size();
        				Long id = null;
        				for(int i=0;i< size;i++)
        				{
        					Object[] obj = new Object[2];
        					id = (Long)list.get(i);
        					// Null status ids from the routing definitions are skipped. Each entry
        					// added is a two-element [id, value] row, the same shape as the
        					// start-status row.
        					if(id != null)
        					{
        							obj[0] = id;
        							obj[1] = DomainValuesFactory.getValueByPrimaryKey(session,id);
        							statusList.add(obj);
        					}
        				}

      			    }
      			    else
      			    {
      			    	statusList = com.tcs.stest.alm.entity.DomainValuesFactory.loadAllFixedAndCustomStatusExceptStartState(session,"DEF_STATUS",projectId,"S");
      			    	statusList.add(0, statusObj);
      			    }

      			}
                  // The status option is only filled in when the workflow is not strict or the
                  // import is a migration. A strict Excel import leaves it unset, so the workflow
                  // sets the status.
                  if(!project.getDefWorkflowStrict() || userDetailsVO.isMigrationImport())//Set status only for workflow inactive OR migration import
      			{
                      fieldOptions = new DocumentFieldOptionsVO();
                  	fieldOptions.setLov(statusList);
                  	fieldOptions.setSelectedValue(statusObj[0].toString());
                  	defectImportMasterDataVO.setStatus(fieldOptions);
      			}

                  fieldOptions = new DocumentFieldOptionsVO();
                  priorityList = (List)defectMasterDataVO.getPriority();
                  fieldOptions.setLov(priorityList);

                  eachValue = null;
                  // The priority rows are Object arrays with the id at [0] and a "Y" at [4]
                  // marking the default. The first flagged row becomes the selected value. If none
                  // is flagged, nothing is selected.
                  for(int count = 0; count < priorityList.size(); count++) {
                			Object [] objArray = (Object [])priorityList.get(count) ;
                			if ("Y".equals(objArray[4])) {
                				eachValue = (Object[]) priorityList.get(count);
                				fieldOptions.setSelectedValue(eachValue[0].toString());
                                break;
                            }
                		}
                  defectImportMasterDataVO.setPriority(fieldOptions);//set default value

                  fieldOptions = new DocumentFieldOptionsVO();
                  severityList = (List)defectMasterDataVO.getSeverity();
                  fieldOptions.setLov(severityList);

                  eachValue = null;
                  for(int count = 0; count < severityList.size(); count++) {
                			Object [] objArray = (Object [])severityList.get(count) ;
                			if ("Y".equals(objArray[4])) {
                				eachValue = (Object[]) severityList.get(count);
                				fieldOptions.setSelectedValue(eachValue[0].toString());
                                break;
                            }
                		}
                  defectImportMasterDataVO.setSeverity(fieldOptions);//set default value

                  fieldOptions = new DocumentFieldOptionsVO();
                  foundInReleaseList = (List)defectMasterDataVO.getFoundInRelease();
                  fieldOptions.setLov(foundInReleaseList);
                  defectImportMasterDataVO.setFoundInRelease(fieldOptions);


      			 // From-step and fixed-in-release options are only set for a migration.
      			 // Fixed-in-release is left unset when it is null or empty, rather than being set
      			 // to an empty list.
      			 if(userDetailsVO.isMigrationImport())//Rest properties for migration
                 {
      				fieldOptions = new DocumentFieldOptionsVO();
                 	fieldOptions.setLov(stepList);
                 	defectImportMasterDataVO.setFromStep(fieldOptions);

                 	fieldOptions = new DocumentFieldOptionsVO();
                 	fixedInReleaseList = (List)defectMasterDataVO.getFixedInRelease();
                 	if(fixedInReleaseList != null && !fixedInReleaseList.isEmpty())
                 	{
                 		fieldOptions.setLov(fixedInReleaseList);
                 		defectImportMasterDataVO.setFixedInRelease(fieldOptions);
                 	}
                 }

                  // The can-initiate option has a fixed Yes/No list in which each row's id and
                  // label are the same string, and it defaults to "No".
                  canInitiateList = new ArrayList();
                  fieldOptions = new DocumentFieldOptionsVO();
                  Object[] yesArray = new Object[] {"Yes", "Yes"};
                  Object[] noArray = new Object[] {"No", "No"};
                  canInitiateList.add(yesArray);
                  canInitiateList.add(noArray);
                  fieldOptions.setLov(canInitiateList);
                  fieldOptions.setSelectedValue("No");//default value is No
                  defectImportMasterDataVO.setCanInitiate(fieldOptions);



                  //custom fields
                  entityCustomFieldVO =  defectMasterDataVO.getEntityCustomField();
                  // Custom fields are optional, so with no entity custom field the import settings
                  // carry none.
                  if(entityCustomFieldVO != null)
                  {
                	   customFieldDataVOMap = entityCustomFieldVO.getCustomFieldDataVOMap();
                	 //add Y/N lov for Y/N custom fields and set select value
       				BulkUploadUtilities.setDefaultCustomFieldValues(customFieldDataVOMap);

      				defectImportMasterDataVO.setEntityCustomFieldVO(entityCustomFieldVO);
                  }
          }
          catch(StestException ex)//do not convert StestException to StestSystemException
          {
          	throw ex;
          }
          catch(Throwable th)
          {
        	  throw new StestSystemException(th);
          }
          finally{
                  LOGGER.endMethodInstrument(this.getClass().getName(),"handleGetExcelImportSettings");
          } return defectImportMasterDataVO;
    } // handleGetExcelImportSettings()
    /**
	 * This method handles the request from client for getting Activities
	 * or Suites depending on the field name passed.
     * @param String fieldTypeName
	 * @return Collection
	 */
	@Override
	protected Collection handleGetActivitiesAndSuites (Session session, TenantVO tenantVO,Long projectId, String fieldTypeName,DefectQueryVO defectQueryVO)
	{

		StestLogger.startMethodInstrument("DefectServiceBeanImpl", "handleGetActivitiesandSuites");
		Collection subList = new ArrayList();
		Collection domainValuesFromDB = null;
		List releaseTreeList = null;

		try
		{
			LOGGER.debug("ProjectId:"+projectId);

			// This comparison is case sensitive, while "testSuite" and "ArtifactGroup" below are
			// compared ignoring case. Any other name returns an empty collection.
			if(fieldTypeName.equals("activity"))//activity
			{
				Long pid = defectQueryVO.getProjectId();
				Long tarId = defectQueryVO.getTeamId();
				Long userpk = defectQueryVO.getUserPK();
				String tar=defectQueryVO.getRoleIdCsv();
				String tg=defectQueryVO.getGroupIdCsv();
				boolean isFromReleaseModule = defectQueryVO.isFromReleaseModule();
				boolean isFromPlanModuleExcel = defectQueryVO.isFromPlanFromExcel();

			    ReleasePlanQueryVO releasePlanQueryVO = new ReleasePlanQueryVO();
				releasePlanQueryVO.setUserPK(userpk);
				releasePlanQueryVO.setProjectId(pid);
				releasePlanQueryVO.setTeamId(tarId);
				releasePlanQueryVO.setRoleIdCsv(tar);
				releasePlanQueryVO.setGroupIdCsv(tg);
				// Here the projectId parameter is used as the phase id of the release plan query,
				// while the real project id comes from defectQueryVO.
				releasePlanQueryVO.setPhaseId(projectId);


		        // Check whether the project works with the backlog module
		    	boolean isFromReleasePlanBacklogModule = com.tcs.stest.base.util.StestUtilities.isFromBacklogModule(session,pid);


				if(isFromReleaseModule)
		        {
		        	Collection releasePlanTree = new ArrayList();
		        	Object [] row = null;
		        	ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();

		        	releaseTreeList = (List)releaseServiceBeanImpl.handleGetReleasePlanTree(session, tenantVO, releasePlanQueryVO);
		        	if(releaseTreeList != null)
		        	{
		        		Iterator releaseTreeIt = releaseTreeList.iterator();
		        		while(releaseTreeIt.hasNext())
		        		{
		        			// Each row is [id, name, isTestingSdlcSubPhase]. Only active
		        			// activities with read access are added, and for a project using the
		        			// backlog module only the activity named with the test-suites label is
		        			// added.
		        			row = new Object[3];

		        			com.tcs.stest.alm.vo.rplan.ActivityVO activityVO = (com.tcs.stest.alm.vo.rplan.ActivityVO)releaseTreeIt.next();
		        			if(activityVO != null && row != null)
		        			{
		        				row[0] = activityVO.getId();
		        				row[1] = activityVO.getName();
		        				row[2] = activityVO.getIsTestingSdlcSubPhase();
		        			}
		        			//to check for the read access
		        			if (activityVO.getStatus().getDomainId().equalsIgnoreCase("ACTIVITY_ACTIVE")) {

		        				if(activityVO != null && activityVO.getRead())
		        				{
		        					 if(row != null)
		        					 {
		        						if(isFromReleasePlanBacklogModule)
		        						{
		        							// From the backlog module only the activity labelled as test suites is added
		        							if(row[1] != null && row[1].toString().equals(ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TESTSUITES))
		        							{
		        								releasePlanTree.add(row);
		        							}
		        						}
		        						else
		        						{
		        							releasePlanTree.add(row);
		        						}
		        					}
		                        }
		        	        }
		        		}
		        	}
		        	// The result always holds the activity list first and the release builds
		        	// second, so callers depend on this order.
		        	subList.add(releasePlanTree);
		        }
		        else
		        {
		          domainValuesFromDB = ActivityFactory.loadAllActivitiesByPhaseId(session, projectId, isFromPlanModuleExcel);
		          subList.add(convertMasterDataToArray(convertToDomainValueVOsForActivitiesEntity(domainValuesFromDB)));
		        }

		        //to get builds associated to release
		        ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
		        Collection releaseBuildCollVO=releaseServiceBeanImpl.handleGetAllBuildsForRelease(session,projectId);
				subList.add(releaseBuildCollVO);

			}
			else if("testSuite".equalsIgnoreCase(fieldTypeName))
			{
			    //to get testsuites

				//For the case of Release Plan
				Long pid = defectQueryVO.getProjectId();
				Long tarId = defectQueryVO.getTeamId();
				Long userpk = defectQueryVO.getUserPK();
				String tar=defectQueryVO.getRoleIdCsv();
				String tg=defectQueryVO.getGroupIdCsv();
				boolean isFromReleaseModule = defectQueryVO.isFromReleaseModule();

				ReleasePlanQueryVO releasePlanQueryVO = new ReleasePlanQueryVO();
				releasePlanQueryVO.setUserPK(userpk);
				releasePlanQueryVO.setProjectId(pid);
				releasePlanQueryVO.setTeamId(tarId);
				releasePlanQueryVO.setRoleIdCsv(tar);
				releasePlanQueryVO.setGroupIdCsv(tg);
				// In this branch the projectId parameter holds the activity id.
				releasePlanQueryVO.setActivityId(projectId);//The activity is passed below as project id somehow
				releasePlanQueryVO.setFromReleaseModule(isFromReleaseModule);

				if(isFromReleaseModule)
		        {
		        	Collection releasePlanTree = new ArrayList();
		        	Object [] row = null;
		        	ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
		        	releaseTreeList = (List)releaseServiceBeanImpl.handleGetReleasePlanTree(session, tenantVO, releasePlanQueryVO);
		        	if(releaseTreeList != null)
		        	{
		        		 Iterator releaseTreeIt = releaseTreeList.iterator();
		        		while(releaseTreeIt.hasNext())
		        		{
		        			 // Each row is [id, name], and only test sets that allow update are
		        			 // included in the release-module tree.
		        			 row = new Object[2];
		        			 TestSetVO tSetVO = (TestSetVO)releaseTreeIt.next();

		        			 StestUtilities.throwErrorIfNull(row,"tSetRow");
		                     row[0] = tSetVO.getId();
		                     row[1] = tSetVO.getName();
		        			 if(tSetVO != null && tSetVO.getUpdate())
		        			 {
		        				 releasePlanTree.add(row);
		        			 }
		        		}
		        	}
		        	subList.add(releasePlanTree);
		        }
		        else
		        {
					domainValuesFromDB = TestSetFactory.getSortedTestSetsByActivityId(
							session, projectId);
					subList.add(convertMasterDataToArray(convertToDomainValueVOsForTestSuitesEntity(domainValuesFromDB)));
					//to add build_id of plan module associated to testsuite
					Activity activityEntity = (Activity) ActivityFactory.findByPrimaryKey(session, projectId);
					// The activity's build id is appended as a second element only when a build
					// exists, so the result may have one element or two.
					if (activityEntity.getBuild() != null) {
						subList.add(activityEntity.getBuild().getId());
					}
		        }
			}
			else if("ArtifactGroup".equalsIgnoreCase(fieldTypeName))
			{
			    //to get ArtifactGroup

				//For the case of Release Plan
				Long pid = defectQueryVO.getProjectId();
				Long tarId = defectQueryVO.getTeamId();
				Long userpk = defectQueryVO.getUserPK();
				String tar=defectQueryVO.getRoleIdCsv();
				String tg=defectQueryVO.getGroupIdCsv();
				boolean isFromReleaseModule = defectQueryVO.isFromReleaseModule();

				ReleasePlanQueryVO releasePlanQueryVO = new ReleasePlanQueryVO();
				releasePlanQueryVO.setUserPK(userpk);
				releasePlanQueryVO.setProjectId(pid);
				releasePlanQueryVO.setTeamId(tarId);
				releasePlanQueryVO.setRoleIdCsv(tar);
				releasePlanQueryVO.setGroupIdCsv(tg);
				releasePlanQueryVO.setActivityId(projectId);//The activity is passed below as project id somehow
				releasePlanQueryVO.setFromReleaseModule(isFromReleaseModule);

					// This branch does not use releasePlanQueryVO. Artifact groups are always
					// loaded by activity id, whatever isFromReleaseModule says.
					domainValuesFromDB = ArtifactGroupFactory.getSortedArtifactGroupsByActivityId(
							session, projectId);
					subList.add(convertMasterDataToArray(convertToDomainValueVOsForArtifactGroupEntity(domainValuesFromDB)));

					//to add build_id of plan module associated to the activity
					Activity activityEntity = (Activity) ActivityFactory.findByPrimaryKey(session, projectId);
					if (activityEntity.getBuild() != null) {
						subList.add(activityEntity.getBuild().getId());
					}
			}
		}
		catch (Exception e)
		{
			LOGGER.printStackTrace(e);
			// The original exception is logged here but not attached to the StestSystemException
			// that is thrown. The end instrument call is skipped on this path because it is not in
			// a finally block.
			throw new StestSystemException();
		}
		StestLogger.endMethodInstrument("DefectServiceBeanImpl","handleGetActivitiesandSuites");
		return subList;
	}


	 //save esignature
	 @Override
	 protected void handleSaveEsignature(org.hibernate.Session session, com.tcs.stest.base.vo.DomainValueVO domainValueVO) throws StestException

	 {
		StestLogger.startMethodInstrument("DefectServiceBeanImpl","handleSaveEsignature");
		try
		{
			// The e-signature text is stored in text1 of the domain value whose id is given.
			DomainValues domainValue = com.tcs.stest.alm.entity.DomainValuesFactory.findByPrimaryKey(session,domainValueVO.getId());
			domainValue.setText1(domainValueVO.getEsignatureText());
			session.update(domainValue);

		}
		catch (Exception e)
			{
				LOGGER.printStackTrace(e);
				throw new StestSystemException();
			}
			finally
			{
				StestLogger.endMethodInstrument("DefectServiceBeanImpl",
						"handleSaveEsignature");
			}

	 }


}
