package com.tcs.stest.alm.service;

import com.tcs.mc.alm.licm.ServiceLocator;
import com.tcs.mc.alm.licm.vo.LicenseVO;
import com.tcs.stest.alm.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.ArchiveProjectDetailsFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.req.RequirementType;
import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.AppUserToProjectSearchVO;
import com.tcs.stest.alm.vo.AppUserToProjectVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUser2ProjectMap;
import com.tcs.stest.base.entity.AppUser2ProjectMapImpl;
import com.tcs.stest.base.entity.ArchiveProjectDetails;
import com.tcs.stest.base.entity.BackupDriveConfig;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.Team2AppUser;
import com.tcs.stest.base.entity.Team2AppUserImpl;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.entity.workflow.WorkflowEntity;
import com.tcs.stest.base.entity.workflow.WorkflowEntityFactory;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.ProjectVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.license.LicenseDetailsVO;
import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ProjectServiceBeanImpl
    extends ProjectServiceBean
    implements SessionBean {

    public static  final HashMap dataParamsMapForProjectsBulkUsers;

    private static final StestLogger LOGGER=StestLogger.getLogger(ProjectServiceBeanImpl.class.getName());



	/**
	 * Resolves the archive as drive path + separator + folder name and fails with the
	 * restore-file-missing message when nothing exists at that path.
	 */
	@Override
	protected File handleDownloadArchiveFile(Session session,
			Long historyId) throws StestException 
	{
		  LOGGER.debug("handleDownloadArchiveFile");

	        ArchiveProjectDetails archiveDetails = ArchiveProjectDetailsFactory.findByPrimaryKey(session,historyId);
	        BackupDriveConfig backupdriveconfig = archiveDetails.getBackupdriveconfig();
	        String backupDrive = backupdriveconfig.getDrivePath();

	        String filePath = StestUtilities.stringConcat(backupDrive,
	                Constants.FILE_SEPARATOR , archiveDetails.getFolderName()) ;

	        LOGGER.debug("filePath for archive file" + filePath);

	        File file = new File(filePath);
	        if(!file.exists())
	        {
	            throw new StestException(ALMApplicationProperties.RESTORE_ZIP_FILE_NOT_EXIST_MSG);
	        }

	        return file;
	}

	//*********** BULK USING IN Save Project - Start ************************

	    @Override
	    protected java.util.Collection handleFetchProjectBulkUsers(Session session, Collection projects, ALMQueryVO queryVO)
	            throws Exception {

	      	LOGGER.startMethodInstrument(ProjectServiceBeanImpl.class.getSimpleName(), "handleFetchProjectBulkUsers");

	        Collection resultBulkUsers = null;
	        Collection assignedUsersCollection = null;
	        Collection unassignedUsersCollection = null;

	        	  try {

	            //Get the users assigned and not assigned to the projects
	            if (projects != null && !projects.isEmpty())
	            {
	                resultBulkUsers = new ArrayList();
	                assignedUsersCollection = new ArrayList();
	                unassignedUsersCollection = new ArrayList();
	                String projectIdsCSV = "";
	                // The number of projects is passed alongside the CSV so the queries can tell
	                // users mapped to all of the selected projects from the rest.
	                Long projectsCount = new Long(projects.size());
	                ProjectVO projectVO = null;
	                //create comma separated string of project IDs for the queries below
	               for(Iterator projIt = projects.iterator(); projIt.hasNext(); )
	                {
	                	projectVO = (ProjectVO)projIt.next();
	                	// Builds the id list without a trailing comma, e.g. projects 4, 7, 9 give
	                	// "4,7,9".
	                	projectIdsCSV = projectIdsCSV + projectVO.getId().toString();
	                	if (projIt.hasNext())
	                	{
	                		projectIdsCSV = projectIdsCSV + ",";
	                	}
	                }

	                Object[] appUserDetails = null;
	                AppUserVO appUserVO = null;
	                List queriedResult = AppUser2ProjectMapFactory.getUsersInProjectList(session, projectIdsCSV, projectsCount, queryVO);
	                for(Iterator qresultIter = queriedResult.iterator(); qresultIter.hasNext(); )
	                {
	                	appUserDetails = (Object[])qresultIter.next();
	                	appUserVO = new AppUserVO();
	                	appUserVO.setId(new Long(appUserDetails[0].toString()));
	                	appUserVO.setUserId(appUserDetails[1].toString());
	                	appUserVO.setName(appUserDetails[2].toString());
	                	appUserVO.setProjTagFlag("assigned");
	                	// Rows whose user id is "0" are read but never added, so they do not
	                	// appear in the assigned list.
	                	if (!appUserDetails[1].toString().equals("0"))
	                	{
	                		assignedUsersCollection.add(appUserVO);
	                	}
	                }
	                appUserDetails = null;
	                appUserVO = null;

	                queriedResult = AppUser2ProjectMapFactory.getUsersNotInProjectList(session, projectIdsCSV, projectsCount, queryVO);
	                for(Iterator qresultIter = queriedResult.iterator(); qresultIter.hasNext(); )
	                {
	                	appUserDetails = (Object[])qresultIter.next();
	                	appUserVO = new AppUserVO();
	                	appUserVO.setId(new Long(appUserDetails[0].toString()));
	                	appUserVO.setUserId(appUserDetails[1].toString());
	                	appUserVO.setName(appUserDetails[2].toString());
	                	appUserVO.setProjTagFlag("unassigned");
	                	// The same user id "0" filter applies to the unassigned list.
	                	if (!appUserDetails[1].toString().equals("0"))
	                	{
	                		unassignedUsersCollection.add(appUserVO);
	                	}
	                }

	                // The result always holds exactly two collections in this order: assigned
	                // first, then unassigned; callers index by position.
	                resultBulkUsers.add(assignedUsersCollection);
	                resultBulkUsers.add(unassignedUsersCollection);

	            }

	        } catch (Exception e) {
	            LOGGER.printStackTrace(e);
	            throw new StestSystemException(e);
	        }

	        LOGGER.endMethodInstrument(ProjectServiceBeanImpl.class.getSimpleName(), "handleFetchProjectBulkUsers");

	        // Null is returned, not an empty list, when projects is null or empty.
	        return resultBulkUsers;

	    }

	    /**
	     * Applies the same assigned and unassigned user lists to every project in projects. A user
	     * who is assigned gets an active mapping, reusing a soft-deleted one if present; a user
	     * who is unassigned has the mapping soft-deleted, the project roles removed and the team
	     * links deleted.
	     */
	    @Override
	    protected void handleSaveProjectBulkUsers(Session session, Collection unassignedUsers, Collection assignedUsers, Collection projects) throws Exception {

	       	LOGGER.startMethodInstrument(ProjectServiceBeanImpl.class.getSimpleName(), "handleSaveProjectBulkUsers");

	        try {

	            if (projects != null && !projects.isEmpty())
	            {

	                Collection unassignedUserList = null;
	                Collection assignedUserList = null;
	                ProjectVO projectVO = null;

	                for (int i=0; i<projects.size(); i++)
	                {
	                    // toArray is rebuilt on every pass; the index relies on the collection's
	                    // iteration order staying the same throughout the loop.
	                    projectVO = (ProjectVO)projects.toArray()[i];

	                    assignedUserList = assignedUsers;
	                    unassignedUserList = unassignedUsers;

	                    //Assign Unassigned users to Proj
	                    Iterator assignIt = null;
	                    AppUserVO appUserVO = null;
	                    AppUser user = null;
	                    Project pro = null;
	                    AppUser2ProjectMap map = null;

	                    if (assignedUserList != null && !assignedUserList.isEmpty())
	                    {
	                        assignIt = assignedUserList.iterator();
	                        while(assignIt.hasNext())
	                        {
	                            appUserVO = null;map = null;
	                            appUserVO = (AppUserVO)assignIt.next();

	                            LOGGER.debug(" ---------- ASSIGNING ");
	                            LOGGER.debug(" ---------- appUserVO.getId() "+ appUserVO.getId());
	                            LOGGER.debug(" ---------- projectVO.getId() "+ projectVO.getId());

	                            map = AppUser2ProjectMapFactory.getAppUser2PlMapByUserAndPl(session,appUserVO.getId(), projectVO.getId());
	                            // An existing mapping is revived by clearing its delete flag; its
	                            // default and admin flags are left as they were.
	                            if(map != null){
	                                LOGGER.debug("NOT NULL ");
	                                map.setDeleteFlag(new Character("N".charAt(0)));
	                                session.update(map);
	                            }
	                            else{
	                                LOGGER.debug(" NULL ");
	                                user = AppUserFactory.findByPrimaryKey(session, appUserVO.getId());
	                                pro = ProjectFactory.findByPrimaryKey(session, projectVO.getId());
	                                // When the user is not found, no mapping is created and the
	                                // user is skipped without an error.
	                                if(user != null){
	                                    map = new AppUser2ProjectMapImpl();
	                                    map.setProject(pro);
	                                    map.setAppUser(user);
	                                    map.setDeleteFlag(new Character("N".charAt(0)));
	                                    map.setProjectAdminFlag(new Character('N'));
                                        AppUserToProjectVO appUserToProjectVO = new AppUserToProjectVO();
                                        appUserToProjectVO.setAppUserVO(appUserVO);
	                                    // The first project a user joins becomes the default one;
	                                    // later ones are added as non-default.
	                                    boolean hasDefaultProject = hasDefaultProject(session, appUserToProjectVO.getAppUserVO().getId()); //check whether the user already has a default project
	                                    if(hasDefaultProject){
	                                        map.setIsDefault(new Character("N".charAt(0)));
	                                    }else{
	                                        map.setIsDefault(new Character("Y".charAt(0)));
	                                    }
	                                    session.save(map);

	                                  //inserting the Default Team , when there is no other team.

	                                  if(!BaseUtilities.isTeamCreationAvailable(session,pro.getId()))
	                                  {

	                                      LOGGER.debug("  Inseting the Default Team " );

	                                      Team team = TeamFactory.getDefaultTeamForProject(session,pro.getId());
	                                      Team2AppUser  team2AppUser = new Team2AppUserImpl();
	                                      team2AppUser.setAppuser(user);
	                                      team2AppUser.setLinkedBy(user);
	                                      team2AppUser.setTeam(team);
	                                      team2AppUser.setLinkedOn(new Timestamp(System.currentTimeMillis()));
	                                      // The team link is marked default only when this project
	                                      // became the user's default project.
	                                      team2AppUser.setIsDefault(!hasDefaultProject); //default team only when this is the default project
	                                      session.save(team2AppUser);
	                                  }

	                                }
	                            }
	                        }
	                    }

	                    //Un-Assign Assigned users from Proj
	                    Iterator unassignIt = null;
	                    appUserVO = null;
	                    map = null;
	                    unassignIt = null;
	                    AppUser2ProjectMap nextMap = null;//next project to become the user's default

	                    if (unassignedUserList != null && !unassignedUserList.isEmpty())
	                    {
	                        unassignIt = unassignedUserList.iterator();
	                        while(unassignIt.hasNext())
	                        {
	                            appUserVO = null;map = null;
	                            appUserVO = (AppUserVO)unassignIt.next();

	                            LOGGER.debug(" ---------- UNASSIGNING ");
	                            LOGGER.debug(" ---------- appUserVO.getId() "+ appUserVO.getId());
	                            LOGGER.debug(" ---------- projectVO.getId() "+ projectVO.getId());
	                            map = AppUser2ProjectMapFactory.getAppUser2PlMapByUserAndPl(session,appUserVO.getId(), projectVO.getId());

	                            if(map != null){
	                            	LOGGER.debug("UNASSIGNING USER - NOT NULL ");

	                            	// A project admin cannot be removed in bulk; the whole call
	                            	// fails with a message naming the user and project, and
	                            	// because the exception is rethrown as is, earlier changes in
	                            	// the same transaction are not committed by this method.
	                            	if (new Character("Y".charAt(0)).equals(map.getProjectAdminFlag()))
	                            	{
	                            		// Prompt Message for "Admin" Right
	                		            String msg = String.format(ALMApplicationProperties.TM_PROJECT_ADMIN_USER_REMOVE_MSG,
	                		            		map.getAppUser().getUserId(), map.getProject().getName());
	                		            throw new StestException(msg);
	                            	}

	                                // Unassigning is a soft delete: the mapping row is kept with
	                                // its delete flag set to "Y".
	                                map.setDeleteFlag(new Character("Y".charAt(0)));

	                               //Move the user's default project to another one when the removed project was the default

	                              if(map.getIsDefault().equals(new Character('Y')))
	                              {

	                              map.setIsDefault(new Character("N".charAt(0)));
	                                AppUserToProjectSearchVO appUserToProjectSearchVO = new AppUserToProjectSearchVO();
	                                appUserToProjectSearchVO.setAppUserId(map.getAppUser().getId());
	                                appUserToProjectSearchVO.setDeleteFlag("N");

	                                LOGGER.debug("got new project to be set as default project for the user");
	                                nextMap = AppUser2ProjectMapFactory.getNextProject(session,map.getAppUser().getId());
                                    if(nextMap!=null){
	                                nextMap.setIsDefault(new Character("Y".charAt(0)));
	                                session.update(nextMap); //setting next default project

	                                }

	                              }

	                                session.update(map);
	                                // The flush writes the soft delete before roles and team links
	                                // are removed by separate calls that may query the database
	                                // directly.
	                                session.flush();
	                                //Remove the User Rights for the particular Project
	                                AppUserFactory.removeUserRolesByProjectId(session, appUserVO.getId(), projectVO.getId());


	                               //delete existing team
	                                LOGGER.debug("appUser2PlMap.getAppUser().getId(): "+map.getAppUser().getId());
	                                int count = com.tcs.stest.base.entity.AppUserFactory.deleteTeam2AppUserEntityByUserId(session,map.getAppUser().getId(), map.getProject().getId());
	                                LOGGER.debug("old team deleted count : "+count);

	                            }
	                            else{
	                            	LOGGER.debug("UNASSIGNING USER - NULL ");
	                            }
	                        }
	                    }
	                }

	            }

	          }catch(StestException se){
	        	  throw se;
	          }catch(Exception e){

	        	  LOGGER.debug("should not catch unique error - throwing application exception");
	            LOGGER.printStackTrace(e);
	            throw new StestSystemException(e);
	        }

	        LOGGER.endMethodInstrument(ProjectServiceBeanImpl.class.getSimpleName(), "handleSaveProjectBulkUsers");

	    }

	    /**
	     * The argument is not used; the shared static map is filled with view field names mapped
	     * to column names.
	     */
	    public static void populateDataParamsMapForProjectsBulkUsers(HashMap dataParamsMapForUsers4Admin) {

		    dataParamsMapForProjectsBulkUsers.put("id","id");
		    dataParamsMapForProjectsBulkUsers.put("userId","user_id");
		    dataParamsMapForProjectsBulkUsers.put("name","name");

	    }

	//*********** BULK USING IN Save Project - END ************************

	    @Override
	  protected Object handleGetLicenseDetails(Session session, TenantVO tenantVO, String tenantId)
	  {
			LOGGER.startMethodInstrument(ProjectServiceBeanImpl.class.getSimpleName(), "handleGetLicenseDetails");
			com.tcs.mc.alm.licm.vo.TenantVO licenseTenantVO =BaseUtilities.convertToLicenseManagerTenantVO(tenantVO);
			LicenseDetailsVO licenseDetailsVO = new LicenseDetailsVO();
			try{
				LicenseVO licenseVO= ServiceLocator.instance().getLicenseService().getLicenseDetail(licenseTenantVO,tenantId);
				com.tcs.stest.base.service.SetupServiceBeanImpl baseSetupService = new com.tcs.stest.base.service.SetupServiceBeanImpl();
				licenseDetailsVO = baseSetupService.handleGetDetailsOfLicense(session, tenantVO,licenseVO);
				return licenseDetailsVO;

			}catch(Exception e){
				LOGGER.debug("Error while fetching license details:"+e.getMessage());
				LOGGER.printStackTrace(e);
				licenseDetailsVO.setLicenseStatus("Invalid License");
				return licenseDetailsVO;
			}

	  }

	/**
	 * Switches one project-level (or requirement-type-level) workflow between strict and
	 * non-strict, chosen by domainCategoryId: "TCASE_STATUS", "SIGN-OFF-STATUS",
	 * "REQ-STATUS-<id>", "DOC_STATUS" or "DEF_STATUS". A category matching none of them leaves the
	 * status object unset as successful.
	 */
	@Override
	protected ALMStatusVO handleManageWorkflowTypeChange(Session session,
			String domainCategoryId, boolean tcaseWorkflowStrict, Long projectId) {
		LOGGER.startMethodInstrument(this.getClass().getName(), "handleManageWorkflowTypeChange");
		ALMStatusVO statusVO = null;
		Project projectEntity = null;
		RequirementType reqTypeEntity = null;
		Boolean roleDeleteFlag = null;
		Long entityTypeId = null;
		Long workflowEntityId = null;
		try {
			statusVO = new ALMStatusVO();
			LOGGER.debug("handleManageWorkflowTypeChange# tcaseWorkflowStrict: "+tcaseWorkflowStrict);
			// Roles are cleared from all statuses of the category only when the argument is false,
			// before any flag is changed, so the entity update below sees a category whose
			// statuses carry no roles.
			if(!tcaseWorkflowStrict){
				deleteAllRolesFromAllStatus(session,projectId,domainCategoryId);
			}
			if(domainCategoryId.equalsIgnoreCase("TCASE_STATUS")){
				projectEntity = ProjectFactory.findByPrimaryKey(session, projectId);
				// The stored flag is the inverse of the incoming argument, so passing false here
				// makes the test case workflow strict and passing true makes it non-strict; the
				// same inversion applies to every category below.
				projectEntity.setTcaseWorkflowStrict(!tcaseWorkflowStrict);
				session.update(projectEntity);
				session.flush();

				DomainValues tcaseEntity = DomainValuesFactory.findByDomainId(session, "ENTITY_TYPE_TESTCASE");
				entityTypeId = tcaseEntity.getId();
				workflowEntityId = WorkflowEntityFactory.findByProjectAndEntityTypeId(session, entityTypeId, projectId);

				// A null or 0 id means the project has no workflow entity for this type, so there
				// is nothing to invalidate; otherwise the existing workflow is marked invalid
				// ("N") after the strictness change.
				if(workflowEntityId !=null && workflowEntityId.longValue() != 0){
					WorkflowEntity workflowEntity = WorkflowEntityFactory.findByPrimaryKey(session, workflowEntityId);
					workflowEntity.setIsValid("N");
					session.update(workflowEntity);
				}
				// The returned entity id holds the strict flag as reread from the database after
				// the flush, not the value computed above, so the caller sees what was actually
				// persisted.
				statusVO.setEntityId(ProjectFactory.getTcaseWorkflowStrictByProjectId(session,projectId).toString());
				LOGGER.debug("statusVO.getEntityId(): "+statusVO.getEntityId());
				statusVO.setSuccessful(true);
			}
			if(domainCategoryId.equalsIgnoreCase("SIGN-OFF-STATUS")){
				projectEntity = ProjectFactory.findByPrimaryKey(session, projectId);
				projectEntity.setTexecWorkflowStrict(!tcaseWorkflowStrict);
				session.update(projectEntity);
				session.flush();

				DomainValues texecEntity = DomainValuesFactory.findByDomainId(session, "ENTITY_TYPE_TESTEXECUTION");
				entityTypeId = texecEntity.getId();
				workflowEntityId = WorkflowEntityFactory.findByProjectAndEntityTypeId(session, entityTypeId, projectId);

				if(workflowEntityId !=null && workflowEntityId.longValue() != 0){
					WorkflowEntity workflowEntity = WorkflowEntityFactory.findByPrimaryKey(session, workflowEntityId);
					workflowEntity.setIsValid("N");
					session.update(workflowEntity);
				}
				statusVO.setEntityId(ProjectFactory.getTexecWorkflowStrictByProjectId(session,projectId).toString());
				LOGGER.debug("statusVO.getEntityId(): "+statusVO.getEntityId());
				statusVO.setSuccessful(true);
			}
			else if(domainCategoryId.indexOf("REQ-STATUS-") != -1){
				// The requirement type id is the suffix of the category, e.g. "REQ-STATUS-12"
				// gives 12; a non-numeric suffix makes the Long constructor throw, which the catch
				// block turns into a StestSystemException.
				Long reqTypeId = new Long(domainCategoryId.replaceFirst("REQ-STATUS-", "").trim());
				LOGGER.debug("reqTypeId: "+reqTypeId);
				reqTypeEntity = RequirementTypeFactory.findByPrimaryKey(session, reqTypeId);
				reqTypeEntity.setWorkflowStrict(!tcaseWorkflowStrict);
				session.update(reqTypeEntity);
				session.flush();

				// The domain id for the requirement entity type is built from the same id, e.g.
				// "REQ-ENTITY-TYPE-12".
				DomainValues reqEntity = DomainValuesFactory.findByDomainId(session, "REQ-ENTITY-TYPE-"+reqTypeId);
				entityTypeId = reqEntity.getId();
				workflowEntityId = WorkflowEntityFactory.findByProjectAndEntityTypeId(session, entityTypeId, projectId);

				if(workflowEntityId !=null && workflowEntityId.longValue() != 0){
					WorkflowEntity workflowEntity = WorkflowEntityFactory.findByPrimaryKey(session, workflowEntityId);
					workflowEntity.setIsValid("N");
					session.update(workflowEntity);
				}
				statusVO.setEntityId(RequirementTypeFactory.getWorkflowStrictByRequirementType(session,reqTypeId).toString());
				LOGGER.debug("statusVO.getEntityId(): "+statusVO.getEntityId());
				statusVO.setSuccessful(true);
				LOGGER.debug("Workflow Type successfully updated for requirement type: "+reqTypeEntity.getDisplayName());
			}
			else if(domainCategoryId.equalsIgnoreCase("DOC_STATUS")){
				projectEntity = ProjectFactory.findByPrimaryKey(session, projectId);
				projectEntity.setDocWorkflowStrict(!tcaseWorkflowStrict);
				session.update(projectEntity);
				session.flush();

				DomainValues docEntity = DomainValuesFactory.findByDomainId(session, "ENTITY_TYPE_DOCUMENT");
				entityTypeId = docEntity.getId();
				workflowEntityId = WorkflowEntityFactory.findByProjectAndEntityTypeId(session, entityTypeId, projectId);

				if(workflowEntityId !=null && workflowEntityId.longValue() != 0){
					WorkflowEntity workflowEntity = WorkflowEntityFactory.findByPrimaryKey(session, workflowEntityId);
					workflowEntity.setIsValid("N");
					session.update(workflowEntity);
				}
				statusVO.setEntityId(ProjectFactory.getDocWorkflowStrictByProjectId(session,projectId).toString());
				LOGGER.debug("statusVO.getEntityId(): "+statusVO.getEntityId());
				statusVO.setSuccessful(true);
			}
			else if(domainCategoryId.equalsIgnoreCase("DEF_STATUS")){
				projectEntity = ProjectFactory.findByPrimaryKey(session, projectId);
				projectEntity.setDefWorkflowStrict(!tcaseWorkflowStrict);
				session.update(projectEntity);
				session.flush();

				DomainValues defEntity = DomainValuesFactory.findByDomainId(session, "ENTITY_TYPE_DEFECT");
				entityTypeId = defEntity.getId();
				workflowEntityId = WorkflowEntityFactory.findByProjectAndEntityTypeId(session, entityTypeId, projectId);

				if(workflowEntityId !=null && workflowEntityId.longValue() != 0){
					WorkflowEntity workflowEntity = WorkflowEntityFactory.findByPrimaryKey(session, workflowEntityId);
					workflowEntity.setIsValid("N");
					session.update(workflowEntity);
				}
				// Only the defect branch resets the convert-to-defect/story flags after the
				// workflow type changes.
				DomainValuesFactory.ResetCnvtToDefStoryFlagOnWorkflowTypeChange(session,projectId, "DEF_STATUS");
				statusVO.setEntityId(ProjectFactory.getDefWorkflowStrictByProjectId(session,projectId).toString());
				LOGGER.debug("defect#statusVO.getEntityId(): "+statusVO.getEntityId());
				statusVO.setSuccessful(true);
			}
		} catch (Exception ex) {
			// The status object is filled in before the throw, but because the exception
			// propagates, the caller receives the exception rather than this status.
			statusVO.setSuccessful(false);
			statusVO.setMessage("Could not Enable/Disable Workflow Change. Please Contact your System Administrator.");
			LOGGER.printStackTrace(ex);
			throw new StestSystemException(ex.getMessage());
		}
		finally {
			LOGGER.endMethodInstrument(this.getClass().getName(), "handleManageWorkflowTypeChange");
		}
		return statusVO;
	}
}
