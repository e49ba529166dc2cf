/*
 * Builds the home-page state for a user who has just logged in or switched workspace, and stores a
 * user's chosen default workspace and team. handleGetHomePageDetails takes an incoming LoginVO and
 * first guards against reuse of an active session. It then resolves the current workspace, either
 * by picking the first one in which the user has a team or by loading the given id, and checks
 * that workspace's signed data. After that it fills the same LoginVO with admin lists, a workspace
 * tree, roles, groups, teams, permissions, UI state, event-handler results, proxy settings and
 * adapter lists, writing session and user rows through the Hibernate session. updateDefaultProject
 * resets the user's default project and team flags and sets new ones. Both methods get everything
 * through their parameters and share only the static logger.
 */
package com.tcs.stest.base.service;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUser2ProjectMap;
import com.tcs.stest.base.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.AppUserSessionDetails;
import com.tcs.stest.base.entity.AppUserSessionDetailsFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.entity.RoleFactory;
import com.tcs.stest.base.entity.SecurityGroupFactory;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.Team2AppUser;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.EventProcessor;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.event.EventProcessorFactory;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.LoginVO;
import com.tcs.stest.base.vo.RoleVO;
import com.tcs.stest.base.vo.SecurityGroupVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.UiStateVO;
import com.tcs.stest.base.vo.WorkListCountVO;
import com.tcs.stest.base.vo.WorkSpaceTreeNodeVO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * Session-bean implementation of the two protected methods declared by HomePageServiceBean; every
 * call works on the Hibernate session it is given and keeps no per-call fields.
 */
public class HomePageServiceBeanImpl extends HomePageServiceBean implements
		SessionBean {

	/**
	 * Shared by both methods; debug output traces each decision, and printStackTrace is used
	 * before exceptions are wrapped.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(HomePageServiceBeanImpl.class.getName());
	
	public HomePageServiceBeanImpl() {
		super();

	}

	/**
	 * Returns the enriched LoginVO, or null when loginVO is null. The object returned is the one
	 * handed back by the authorization service, which replaces the local loginVO partway through,
	 * so later setters apply to that instance. StestException passes through unchanged; any other
	 * Exception or Throwable is logged and wrapped in StestSystemException.
	 */
	@Override
	protected LoginVO handleGetHomePageDetails(Session hibernateSession, TenantVO tenantVO, LoginVO loginVO) throws StestException {
		try{		
			// Filled only by the default-workspace checks further down and copied into loginVO
			// there; false stays in place when neither check runs.
			boolean isDefaultProject = false;
			
			// A missing LoginVO is not an error here: the caller gets null and only a debug line
			// is written.
			if(loginVO == null) {
				LOGGER.debug("Access Denied.");
				return null;
			}
			
			// appUserVO may be null; several blocks below test it, but the role, group, team-id
			// and super-admin lookups dereference it directly.
			AppUserVO appUserVO = loginVO.getAppUserVO();
            // A null id means no workspace is selected yet and selects the discovery branch below.
            // The local is reassigned there to the project being examined and reused later for
            // teams, events and chart themes.
            Long projectId = loginVO.getCurrentProjectId();
            
            Collection projectList = null;
            
            Map profilesMap = null;
            LOGGER.debug("loginVO.getIsFromLogin(): " + loginVO.getIsFromLogin());
            /*
             * If the call to handleGetHomePageDetails is being made from LoginServiceBeanImpl,
             * check to see if the user is already logged in. If yes, we must exit this flow immediately.
             */
            if(loginVO.getIsFromLogin()) {
				// On the first call after login, any active session detail already bound to this
				// session id means another login is reusing it, so the flow stops with a generic
				// error. The exception is skipped when the user has already been warned about
				// expiry.
				Collection activeSessionsList = AppUserSessionDetailsFactory.getActiveSessionDetailsBySessionId(hibernateSession,
						                                                                                      	loginVO.getUserSessionId());
				if(activeSessionsList != null && activeSessionsList.size() > 0 
						 && !loginVO.isExpiryWarned()) {
					LOGGER.debug("activeSessionsList: " + activeSessionsList);
					LOGGER.debug("activeSessionsList size: " + activeSessionsList.size());
					LOGGER.error("Security Alert: Attempt to reuse an active session by another user   ");
					throw new StestException("base.shared.messages.internalServerError");
				}
				LOGGER.debug("Updating the setIsFromLogin false  ");
				// Clearing the flag makes every later call for the same LoginVO skip the reuse
				// check above.
				loginVO.setIsFromLogin(false);
            } 
            
            /*
             * If this is not the initial call, update the userSessionId
             */
            AppUserSessionDetails appUserSessionDetails = AppUserSessionDetailsFactory.findByPrimaryKey(hibernateSession,
            		                                                                                    loginVO.getSessionDetailsId());
            
            // The session-details row is looked up by its id from the LoginVO. If it still carries
            // the session id that was killed, it is moved onto the current session id so later
            // updates go to the live session.
            if(appUserSessionDetails != null ) {
                 // The stored session id is the receiver of equals, so a row whose session id is
                 // null would throw here rather than being skipped.
                 if(appUserSessionDetails.getUserSessionId().equals(loginVO.getKilledUserSessionId())) {
            	     LOGGER.debug("Updating session details");
	        		 appUserSessionDetails.setUserSessionId(loginVO.getUserSessionId());
	        		 hibernateSession.update(appUserSessionDetails);
                 }
        	}
            
				// Discovery branch: no workspace is selected, so the first workspace in which the
				// user holds a team becomes the current and default one.
				if( projectId == null ) {
					// No workspace selected yet: take the first workspace of the user in which he has a team
					if(appUserVO != null && !tenantVO.isGlobal()){
						// The string flags are passed as they stand. The lookup with 'Y' as the
						// second flag is tried first, and the 'N','N' lookup only when it returns
						// null or empty. Global tenants and a null user skip both lookups, which
						// leaves projectList null.
						projectList = AppUser2ProjectMapFactory.getProjectListByUserId(hibernateSession,appUserVO.getId(),"N","Y",null,!loginVO.isIncludePortfolioWS()); 
						if(projectList == null || projectList.size()==0){
							// Nothing found, retry with the second lookup
							projectList = AppUser2ProjectMapFactory.getProjectListByUserId(hibernateSession, appUserVO.getId(), "N", "N", null,!loginVO.isIncludePortfolioWS());
						}
					}	
					
					// Each row is an Object[] whose first element is the Project; the other
					// elements are not read here.
					if(projectList != null && projectList.size() != 0){
		                 Object [] obj = null;
		                 
		                 Iterator projectItr = projectList.iterator();
		      			 
		                 // Projects are tried in the order the lookup returns them; the break
		                 // after the first project with at least one team for this user ends the
		                 // search.
		                 while(projectItr.hasNext()){
	                    	obj = (Object[]) projectItr.next();
	        				Project defaultProject = (Project) obj[0];
	                     	projectId = defaultProject.getId();
                     		Collection teamsList = Team2AppUserFactory.getTeamsListByUserIdAndProjectId(hibernateSession, appUserVO.getId(), projectId);
                     		if(teamsList != null && teamsList.size() > 0){
                     			LOGGER.debug("----- : teamsList : ------"+teamsList.size());
                     			// The first team in the collection's iteration order becomes
                     			// current, default and, for project teams, the project team id.
                     			Team defaultTeam = null;
                     			/**
                   				 * When a user is logging in for the first time, no default team is stored with him, so get the  first team in the team list by default
                   				 */
                         			defaultTeam = (Team) teamsList.iterator().next();
                     				loginVO.setCurrentTeamId(defaultTeam.getId());
                     				loginVO.setCurrentTeamName(defaultTeam.getName());
                     			// The team-workspace flag is the inverse of the team's
                     			// project-team flag: a team that is not the project's own team
                     			// means the user works in a team workspace.
                     			if(defaultTeam.isIsProjectTeam() == false){
             		                 loginVO.setTeamWorkspace(true);
             		             }else{
            		                 loginVO.setTeamWorkspace(false);
                     		     }
             		     		// The default team id always mirrors the team just chosen as
             		     		// current.
             		     		loginVO.setDefaultTeamId(defaultTeam.getId());
                     		     
             		     // The portfolio flag decides later whether team data, work-list counts
             		     // and the portfolio project list are filled.
             		     if (defaultProject.getPortfolioProject()) {
             		    	 	loginVO.setPortfolioWorkspace(true);
            		     }else {
            		    	 loginVO.setPortfolioWorkspace(false);
            		     }
			
	                     	/*
			 				* To check Project Mapping tampered
			 				*/
	             		    String encryptedData = BaseUtilities.getProjectEncryptedSignedData(
	             		     		                                                          projectId,
              			                                                                          defaultProject.getProfile().getId());

	             		    // The signature is recomputed from the project id and its profile id
	             		    // and compared with the stored value, ignoring case. A mismatch aborts
	             		    // with the tampered error after the team fields above have already
	             		    // been written into loginVO.
	             		    if( ! encryptedData.equalsIgnoreCase(defaultProject.getSignedData()) ){
            		    		throw new StestException("base.homepage.errors.workspace.tampered");
	             		    }
	             		    
	             		    // Only after the signature check passes does the project become both
	             		    // the default and the current workspace.
	             		    loginVO.setDefaultProjectId(projectId);
	                     	loginVO.setCurrentProjectId(projectId);
	                     	loginVO.setCurrentProjectProId(defaultProject.getProjectId());
	                     	loginVO.setCurrentProjectName(defaultProject.getName());	                     	
	                     	// The module map is keyed off the profile's domain id, so the modules
	                     	// offered depend on the workspace profile and not on the user.
	                     	profilesMap = BaseUtilities.getProfileModulesMap(defaultProject.getProfile().getDomainId());
	                     	//Setting profile name and doamin value 
	                     	LOGGER.debug(" setProfileDomainId in service :"  + defaultProject.getProfile().getDomainId());
	             		    LOGGER.debug(" setProfileDomainValue() in service :"  + defaultProject.getProfile().getDomainValue());
	             		
	             		    loginVO.setProfileDomainValue(defaultProject.getProfile().getDomainValue());
	                     	
	             		    loginVO.setProfileDomainId(defaultProject.getProfile().getDomainId());
	                     	loginVO.setProfileModulesMap(profilesMap);
 	                     	
	                     	// Admin scan: the user is a project admin when any returned mapping
	                     	// belongs to them. appUserVO is non-null here because projectList is
	                     	// only filled when it is.
	                     	boolean isProjectAdmin = false;
			 				AppUser2ProjectMap map = null;
			 				Collection projectUsers = AppUser2ProjectMapFactory.getProjectAdminForProject(
														 hibernateSession, projectId);
			 		 		
			 				AppUser2ProjectMap projUserEntity = null;
			 				Iterator projUserIt  = null;
			 				String projAdminIdCSV = "";
			 				String projAdminNameCSV = "";
			 		
			 				// With no admins returned, both CSV strings stay empty and
			 				// isProjectAdmin stays false.
			 				if (projectUsers != null && !projectUsers.isEmpty()) {
			 			
			 					projUserIt = projectUsers.iterator();
			 					
			 					while(projUserIt.hasNext()){
			 						projUserEntity = (AppUser2ProjectMap) projUserIt.next();
			 						if (projUserEntity.getAppUser().getId().equals(appUserVO.getId())) {
			 							isProjectAdmin = true;
			 						}
			 						
			 						// Ids are joined with "," and names with ", ", with no
			 						// trailing separator after the last entry. Admins (5, Ann) and
			 						// (9, Bo) give "5,9" and "Ann, Bo".
			 						if(projUserIt.hasNext()){
			 							projAdminIdCSV = projAdminIdCSV + 
				 		 						projUserEntity.getAppUser().getId() + ",";
			 							projAdminNameCSV = projAdminNameCSV + 
			 									projUserEntity.getAppUser().getName() +", ";
			 						}else{
			 							projAdminIdCSV = projAdminIdCSV + 
				 		 						projUserEntity.getAppUser().getId();
			 							projAdminNameCSV = projAdminNameCSV + 
			 									projUserEntity.getAppUser().getName();
			 						}				 				
			 					}				 		
			 				}   				 			
			 				loginVO.setProjectAdminId(projAdminIdCSV);
			 				loginVO.setProjectAdminName(projAdminNameCSV);
			 				loginVO.setIsProjectAdmin(isProjectAdmin);
			 		 		
			 		 		// In a team workspace, projectTeamId is the project's default team,
			 		 		// left unset if none exists. Otherwise it equals the current team,
			 		 		// which is then the project team itself.
			 		 		if(loginVO.isTeamWorkspace()){
			 					Team workSpaceTeam = TeamFactory.getDefaultTeamForProject(hibernateSession,projectId);
			 					
			 					if(workSpaceTeam != null)
			 						loginVO.setProjectTeamId(workSpaceTeam.getId());
			 		 		}else{
			 		 			
			 		 			loginVO.setProjectTeamId(loginVO.getCurrentTeamId());
			 		 		}
			 		 		// Stop at the first workspace in which the user has a team
			 		 		break;
                     	}
                     	}
						// When no examined project gave the user a team, the default project is
						// cleared and an empty module map is set, so no modules are offered.
						if(loginVO.getCurrentTeamId() == null){
                    		loginVO.setDefaultProjectId(null);
                	     	loginVO.setProfileModulesMap(new HashMap());
                		     
                	     	LOGGER.debug("No default project available.");
                    	}
					} else {
                    	// The same empty state applies when the project lookups returned nothing,
                    	// including global tenants and a null user.
                    	loginVO.setDefaultProjectId(null);
                	     	loginVO.setProfileModulesMap(new HashMap());
                		     
                	     	LOGGER.debug("No default project available.");
                    }
				} else {
					
					/*
					 * To check Project Mapping tampered
					 */
					 Project currentProject = ProjectFactory.findByPrimaryKey(hibernateSession, projectId);
					 
					 // Given-workspace branch. The project is loaded by id and dereferenced at
					 // once, so the id must exist, and the portfolio flag is set before the
					 // signature check.
					 if(currentProject.getPortfolioProject()) {
						 loginVO.setPortfolioWorkspace(true);
					 }else {
						 loginVO.setPortfolioWorkspace(false);
					 }
					 
					// Same signature check as in the discovery branch: project id plus profile id
					// against the stored signed data.
					String encryptedData = BaseUtilities.getProjectEncryptedSignedData( 
							 currentProject.getId(),
							 currentProject.getProfile().getId());
					LOGGER.debug("encryptedData " + encryptedData);
					if( ! encryptedData.equalsIgnoreCase(currentProject.getSignedData()) ){
						throw new StestException("base.homepage.errors.workspace.tampered");
					}
					
					loginVO.setCurrentProjectId(currentProject.getId());
        			LOGGER.debug("currentProject.getId() " + currentProject.getId());
					loginVO.setCurrentProjectProId(currentProject.getProjectId());
					LOGGER.debug("currentProject.getProjectId() " + currentProject.getProjectId());
				     loginVO.setCurrentProjectName(currentProject.getName());  

				     // Current project fields and profile modules are refreshed from the loaded
				     // project. Unlike the discovery branch, the default project id is left as the
				     // caller set it.
				     profilesMap = BaseUtilities.getProfileModulesMap(currentProject.getProfile().getDomainId());
				     LOGGER.debug(" setProfileDomainId in service :"  + currentProject.getProfile().getDomainId());
				     loginVO.setProfileDomainId(currentProject.getProfile().getDomainId());
				     LOGGER.debug(" setProfileDomainValue() in service :"  + currentProject.getProfile().getDomainValue());
				     loginVO.setProfileDomainValue(currentProject.getProfile().getDomainValue());
				     loginVO.setProfileModulesMap(profilesMap);
				     
				     // Same admin scan and CSV building as the discovery branch. Here appUserVO
				     // must be non-null whenever at least one admin mapping is returned.
				     boolean isProjectAdmin = false;
	 				AppUser2ProjectMap map = null;
	 				Collection projectUsers = AppUser2ProjectMapFactory.getProjectAdminForProject(
												 hibernateSession, projectId);
	 				AppUser2ProjectMap projUserEntity = null;
	 				Iterator projUserIt  = null;
	 				String projAdminIdCSV = "";
	 				String projAdminNameCSV = "";
	 				
	 				if (projectUsers != null && !projectUsers.isEmpty()) {
	 					
	 					projUserIt = projectUsers.iterator();
	 					
	 					while(projUserIt.hasNext()){
	 						projUserEntity = (AppUser2ProjectMap) projUserIt.next();
	 						if (projUserEntity.getAppUser().getId().equals(appUserVO.getId())) {
	 							isProjectAdmin = true;
	 						}
	 						
	 						if(projUserIt.hasNext()){
	 							projAdminIdCSV = projAdminIdCSV + 
 		 						projUserEntity.getAppUser().getId() + ",";
	 							projAdminNameCSV = projAdminNameCSV + 
	 									projUserEntity.getAppUser().getName() +", ";
	 						}else{
	 							projAdminIdCSV = projAdminIdCSV + 
 		 						projUserEntity.getAppUser().getId();
	 							projAdminNameCSV = projAdminNameCSV + 
	 									projUserEntity.getAppUser().getName();
	 						}
	 						
	 						
	 					
	 					}
	 					
	 					
	 		 		}   
				        loginVO.setProjectAdminId(projAdminIdCSV);
				        loginVO.setProjectAdminName(projAdminNameCSV);
				        loginVO.setIsProjectAdmin(isProjectAdmin);
				        
				        LOGGER.debug("loginVO.getCurrentTeamId()  "+loginVO.getCurrentTeamId());
				        // The team comes from the id already in loginVO. If it resolves, its name,
				        // workspace flag and default team are refreshed; if not, those fields keep
				        // their incoming values.
				        Team selectedTeam = TeamFactory.findByPrimaryKey(hibernateSession, loginVO.getCurrentTeamId());
				        
				        if(selectedTeam != null) { 
			        		  LOGGER.debug("selectedTeam "+selectedTeam);
		 				  loginVO.setCurrentTeamId(selectedTeam.getId());
		 				  loginVO.setCurrentTeamName(selectedTeam.getName());
		 				  if(selectedTeam.isIsProjectTeam() == false){
			                 loginVO.setTeamWorkspace(true);
			             }else{
			                 loginVO.setTeamWorkspace(false);
		 				  }
		             	  loginVO.setDefaultTeamId(selectedTeam.getId());
		             	  
				        }
	 		 		// projectTeamId follows the same rule as in the discovery branch: the
	 		 		// project's default team for team workspaces, otherwise the current team.
	 		 		if(loginVO.isTeamWorkspace()){
	 					Team workSpaceTeam = TeamFactory.getDefaultTeamForProject(hibernateSession,projectId);
	 					
	 					if(workSpaceTeam != null)
	 						loginVO.setProjectTeamId(workSpaceTeam.getId());
	 		 		}else{
	 		 			
	 		 			loginVO.setProjectTeamId(loginVO.getCurrentTeamId());
	 		 		}
				}
				// Default-workspace flag for non-portfolio workspaces of a non-global tenant. If
				// the user is mapped to the current team, the workspace is default only when a
				// mapping also exists with the Boolean true filter. If the user has no mapping to
				// that team, the flag is set to true.
				if (!tenantVO.isGlobal() && !loginVO.isPortfolioWorkspace()) {

					  //get current Team user mapped with the user is the default one to he can access
					Team2AppUser team2AppUser = Team2AppUserFactory.getTeamByUserIdAndTeamId(hibernateSession, appUserVO.getId(), loginVO.getCurrentTeamId(), null);
						if(team2AppUser != null){
							// The second lookup differs from the first only in its Boolean true
							// argument, so a non-null result marks the team mapping as the user's
							// default.
							isDefaultProject = (Team2AppUserFactory.getTeamByUserIdAndTeamId(hibernateSession, appUserVO.getId(), loginVO.getCurrentTeamId(), new Boolean(true))!= null);
							LOGGER.debug("isDefaultProject"+isDefaultProject);
							loginVO.setDefaultProject(isDefaultProject);
						} else {
							loginVO.setDefaultProject(true);
						}
					
				}
				//Portfolio workspace: the default check uses the portfolio mapping (include 'Y')
				else if(loginVO.isPortfolioWorkspace()) {
					// In a portfolio workspace the flag comes from the user-to-project mapping
					// lookup with 'Y', not from team mappings; this branch also runs for global
					// tenants.
					isDefaultProject = (AppUser2ProjectMapFactory.getProjectByUserIdAndProjectId(hibernateSession, appUserVO.getId(), projectId, "Y") != null);
					LOGGER.debug("isDefaultProject for PortfolioWorkspace"+isDefaultProject);
					loginVO.setDefaultProject(isDefaultProject);
				}
				// Everything up to the UI-state step runs only when appUserVO is present. Without
				// it, no tree, roles, groups, teams, permissions or UI state are loaded.
				if(appUserVO != null){
                    Long currentProjId = loginVO.getCurrentProjectId();
                    
                    // The session row and working-time settings are only touched once a current
                    // project is known.
                    if( currentProjId != null ) {
				     LOGGER.debug("currentProjId " + currentProjId);
						/*
						 * To retrive working hours and working days for a project
						 */
						List workingHrsAndDays = ProjectFactory.getWorkingHrsAndDays(hibernateSession, currentProjId);
						// Every returned row overwrites the same two fields, so the last row wins.
						// A row [5, 8.5] sets 5 working days and 8.5 hours.
						if(workingHrsAndDays!=null && !workingHrsAndDays.isEmpty()){
							Iterator itr = workingHrsAndDays.iterator();
							Long workingDays = null;
							Float workingHrs = null;
							Object [] obj = null;
							while(itr.hasNext()){
								obj = (Object[]) itr.next();
								// Values are parsed from their string form, so a null element
								// becomes "null" and raises NumberFormatException, which the outer
								// catch wraps.
								workingDays = Long.parseLong(String.valueOf(obj[0]));
								workingHrs = Float.parseFloat(String.valueOf(obj[1]));
								loginVO.setWorkingDays(workingDays);
								loginVO.setWorkingHrs(workingHrs);
							}
						}
					     
                     // The session-details row read near the top is dereferenced here, so it must
                     // exist whenever a current project is set.
                     Project projectEntity = ProjectFactory.findByPrimaryKey(hibernateSession, currentProjId);
                     
			    	 // The row records the project and, for non-global tenants with a current
			    	 // team, that team's name. Otherwise it records an empty string, and it is
			    	 // written back with update.
			    	 appUserSessionDetails.setProject(projectEntity);
         	    	// update the appusersessionDetailsEntity with teamName also
					if (!tenantVO.isGlobal() && loginVO.getCurrentTeamId() != null) {
						LOGGER.debug("loginVO.getCurrentTeamId()    " + loginVO.getCurrentTeamId());
						Team currentTeam = TeamFactory.findByPrimaryKey(hibernateSession, loginVO.getCurrentTeamId());
						appUserSessionDetails.setTeamName(currentTeam.getName());
					} else {
						appUserSessionDetails.setTeamName("");
					}
			    	hibernateSession.update(appUserSessionDetails);
                    }
				    // The workspace tree is built only for non-global tenants.
				    if(!tenantVO.isGlobal()){
                     // The null third argument is passed as it stands; child-team rows are
                     // appended to the same collection below and handled with the same column
                     // layout.
                     Collection switchProjectList = Team2AppUserFactory.getTeamsListByUserId(hibernateSession, appUserVO.getId(), null);
                     //Retrieve the child teams and their projects for which logged in user has access
                     Collection childTeamsList = Team2AppUserFactory.getChildTeamsListByUserId(hibernateSession, appUserVO.getId());
                     // Each row is read as an Object[]: [0] node id, [1] "true" for a workspace
                     // row or "false" for a team row, [2] description, [3] team name, [4] project
                     // id, [5] project name.
                     if (switchProjectList != null) {
                     	
                     	LOGGER.debug("switchProjectList " + switchProjectList);
                     	LOGGER.debug("----- : SWITCHPROJECTLIST : ------"+switchProjectList.size());
                     	//Add child team list in switcherList
                     	switchProjectList.addAll(childTeamsList);
                     	LOGGER.debug("----- : After Adding the Child Team which as Access "+switchProjectList.size());
                      Iterator it = switchProjectList.iterator();
                      Team team = null;
                      // The root node stands for the portfolio project, but its id is the id of
                      // that project's default team, so both lookups must return a value.
                      WorkSpaceTreeNodeVO orgRootNode = new WorkSpaceTreeNodeVO();
                      Project project = ProjectFactory.getPortfolioProject(hibernateSession);
                      Team portfolioteam = TeamFactory.getDefaultTeamForProject(hibernateSession, project.getId());
                      orgRootNode.setId(portfolioteam.getId().toString());
                      orgRootNode.setText(project.getName());
                      orgRootNode.setDescription(project.getDescription());
                      orgRootNode.setLeaf(false);
                      orgRootNode.setExpandable(true);
                      orgRootNode.setExpanded(true);
                      orgRootNode.setIconCls("wst-organization");
                      orgRootNode.setProjectId(project.getId());
                      orgRootNode.setProjectName(project.getName());
                      orgRootNode.setTeamMember(false);
                      
                     // The root is marked as a membership node only when the user has a mapping to
                     // the portfolio project itself.
                     AppUser2ProjectMap map = AppUser2ProjectMapFactory.getProjectByUserIdAndProjectId(hibernateSession, appUserVO.getId(), project.getId(),null);
                     if(map != null) {
                    	 orgRootNode.setTeamMember(true);
                     }
                      
                      WorkSpaceTreeNodeVO projectWSNode = null; 
                      // Project-id to workspace-node index, so team rows can attach to their
                      // workspace node whatever order the rows arrive in.
                      HashMap<Long,WorkSpaceTreeNodeVO > projectWsNodemap = new HashMap<Long,WorkSpaceTreeNodeVO>(); 
        			  WorkSpaceTreeNodeVO teamWSNode= null;
                      Object [] obj = null;
                      while(it.hasNext()) {
                          
                          // Rows whose flag element is null, or is neither "true" nor "false", add
                          // no node.
                          obj = (Object[]) it.next();
                    	  LOGGER.debug("----- :obj[1] -"+obj[1]);
            		      // A workspace row is a non-leaf node the user belongs to, added directly
            		      // under the root; its text is the project name.
            		      if(obj[1]!=null && obj[1].toString().equals("true")){
            			projectWSNode = new WorkSpaceTreeNodeVO();
                		projectWSNode.setId(obj[0].toString());
		    			projectWSNode.setDescription(obj[2].toString());
		    			projectWSNode.setText(String.valueOf(obj[5]));
		    			projectWSNode.setExpanded(true);
		    			projectWSNode.setLeaf(false);
		    			projectWSNode.setProjectWorkspace(true);
		    			projectWSNode.setProjectId(new Long(String.valueOf(obj[4])));
		    			projectWSNode.setProjectName(String.valueOf(obj[5]));
		    			projectWSNode.setIconCls("wst-workspace");
		    			projectWSNode.setTeamMember(true);
		    			
		    			// The node is indexed by project id so later team rows for that project
		    			// find it.
		    			projectWsNodemap .put(new Long(String.valueOf(obj[4])), projectWSNode);
			    		
		    			// The root's children list is created lazily on the first workspace node.
		    			if(orgRootNode.getChildren() != null)
							orgRootNode.getChildren().add(projectWSNode);
						else{
							ArrayList<WorkSpaceTreeNodeVO> projectNodesList = new ArrayList<WorkSpaceTreeNodeVO>();
							projectNodesList.add(projectWSNode);
							orgRootNode.setChildren(projectNodesList);
						}
            		  }else if(obj[1]!=null && obj[1].toString().equals("false")){
            		    	// A team row becomes a leaf whose text is the team name; it always
            		    	// hangs under a workspace node.
            		    	teamWSNode= new WorkSpaceTreeNodeVO();
		    				teamWSNode.setId(String.valueOf(obj[0]));
		    				teamWSNode.setDescription(String.valueOf(obj[2]));
		    				teamWSNode.setText(String.valueOf(obj[3]));
		    				teamWSNode.setExpanded(true);
		    				teamWSNode.setLeaf(true);
		    				teamWSNode.setProjectWorkspace(false);
		    				teamWSNode.setProjectId(new Long(String.valueOf(obj[4])));
		    				teamWSNode.setProjectName(String.valueOf(obj[5]));
		    				teamWSNode.setIconCls("wst-team");
		    				teamWSNode.setTeamMember(true);
		    				
		    				// The parent is found by the row's project id in the index built so
		    				// far.
		    				projectWSNode = projectWsNodemap.get(new Long(String.valueOf(obj[4])) );
		    				// A team row whose workspace has no node yet gets a placeholder node
		    				// with teamMember false, added under the root and indexed so sibling
		    				// team rows reuse it.
		    				if(projectWSNode==null)
		    				{
		    					// The user is not a member of the workspace itself, add it as a non-member node
			    					projectWSNode = new WorkSpaceTreeNodeVO();
					                // The placeholder's id is the project id, whereas a workspace
					                // row's node uses element [0]; its description holds the
					                // project name.
					                projectWSNode.setId(String.valueOf(obj[4]));
					                projectWSNode.setDescription(String.valueOf(obj[5]));
					                projectWSNode.setText(String.valueOf(obj[5]));
					                projectWSNode.setExpanded(true);
					                projectWSNode.setLeaf(false);
					                projectWSNode.setProjectWorkspace(true);
					                projectWSNode.setProjectId(new Long(String.valueOf(obj[4])));
					                projectWSNode.setProjectName(String.valueOf(obj[5]));
					                projectWSNode.setIconCls("wst-workspace");
					                projectWSNode.setTeamMember(false);
					                projectWsNodemap.put(new Long(String.valueOf(obj[4])), projectWSNode);
					                if(orgRootNode.getChildren() != null)
										orgRootNode.getChildren().add(projectWSNode);
									else{
										ArrayList<WorkSpaceTreeNodeVO> projectNodesList = new ArrayList<WorkSpaceTreeNodeVO>();
										projectNodesList.add(projectWSNode);
										orgRootNode.setChildren(projectNodesList);
									}
		    				}
		    				// A workspace node becomes expandable only once a team is attached to
		    				// it.
		    				projectWSNode.setExpandable(true);
		    				if(projectWSNode.getChildren() != null)
		    					projectWSNode.getChildren().add(teamWSNode);
		    				else{
		    					ArrayList<WorkSpaceTreeNodeVO> teamNodesList = new ArrayList<WorkSpaceTreeNodeVO>();
		    					teamNodesList.add(teamWSNode);
		    					projectWSNode.setChildren(teamNodesList);
		    				}
            		  }
            		  
        			}
                      
                     // The tree is stored only when the team lookup returned a collection;
                     // otherwise the LoginVO's tree is left unchanged.
                     loginVO.setWorkSpaceTreeVO(orgRootNode);
                     }
                   }
				// Home-page view, roles, groups and their CSV fields are filled for non-global
				// tenants only.
				if(!tenantVO.isGlobal()){
		        	 // Get the Option View for the user
		        	 String definedHomePage = AppUserFactory.getOptionViewDetails(hibernateSession, appUserVO.getUserId());
		        	 
		        	 LOGGER.debug("optionView is "+definedHomePage);
		        	 // A user without a stored view falls back to the application default.
		        	 if(definedHomePage == null) {
		        		// Fall back to default
		        		 definedHomePage = ApplicationProperties.DEFAULT_HOME_PAGE;
		        	 }
		        	 loginVO.setDefinedHomePage(definedHomePage);
		        	 
				Collection roleList = null;


				// Roles are loaded only for a current project. Without one, roleList stays null
				// and appUserVO keeps whatever roles it already held, which then drive the CSVs
				// below.
				if(loginVO.getCurrentProjectId() != null){
					roleList = AppUserFactory.getUserRolesByProjectId(hibernateSession, appUserVO.getId(), loginVO.getCurrentProjectId());
				}
		        if(roleList != null){
		               Role role = null;
		               RoleVO roleVO = null;
		           	Iterator it = roleList.iterator();
		           	Collection roleVOList = new ArrayList(roleList.size());
		           	while(it.hasNext()){
		           		role = (Role) it.next();
		           		roleVO = new RoleVO();
		           		roleVO.setId(role.getId());
		           		roleVO.setRoleName(role.getName());
		           		roleVOList.add(roleVO);
		           	}
		           	
		           	// The rebuilt RoleVO list replaces the user's roles for this workspace and
		           	// carries only id and role name.
		           	appUserVO.setRole(roleVOList);
		           	
		           	loginVO.setAppUserVO(appUserVO);
		        }
               
		        Collection groupList = null;
                 
                // Maps role names to their names in the user's language for the current project;
                // it stays an empty map when no project is set.
                Map multulingualRolesMap = new HashMap();
				
				if(loginVO.getCurrentProjectId() != null){
						multulingualRolesMap = RoleFactory.getRoleNamesByMultilingual(hibernateSession, loginVO.getCurrentProjectId(), loginVO.getLangCode());	
				}
				
				LOGGER.debug("multulingualRolesMap " + multulingualRolesMap + "size " + multulingualRolesMap.size());
				
              Iterator roleIt = 	null;
              Iterator groupIt = 	null;
                 
                 RoleVO role = null;
              SecurityGroupVO groupVO = null;
              
              // Three role strings are built together. With roles (3, "Tester") and (7, "Lead")
              // and a translation Tester to "Testeur", the result is roleIdCSV "3,7", roleNameCSV
              // "Tester, Lead" and the translated CSV "Testeur, Lead".
              String roleNameCSV = "";
           	String roleNameCSVMultLingual = "";
           	String roleIdCSV	= "";
              
              String groupCSV = "";
                 
                 Collection roleVOList = appUserVO.getRole();
                 
                 if(roleVOList!=null && roleVOList.size()>0){
                     LOGGER.debug("roleList.size() " + roleVOList.size());
             
          		    	 if(roleVOList != null && !roleVOList.isEmpty()){
                     
          		    		 roleIt = roleVOList.iterator();
                     
          		    		 while(roleIt.hasNext()){
                        
          		    			 role = (RoleVO) roleIt.next();
                        
          		    			 roleNameCSV = roleNameCSV + role.getRoleName();
          		    			 // Use the translated role name where one exists
          		    			if(multulingualRolesMap.containsKey(role.getRoleName().trim())){
  	           					  // The translation is looked up by the trimmed role name, while
  	           					  // an untranslated name is appended untrimmed.
  	           					  roleNameCSVMultLingual = roleNameCSVMultLingual + (String)multulingualRolesMap.get(role.getRoleName().trim());
  	           				  }else{
  	           					roleNameCSVMultLingual = roleNameCSVMultLingual + role.getRoleName();
  	           				  }
                           	
          		    			roleIdCSV = roleIdCSV +role.getId();
                           	
          		    			// Separators go between entries only, never after the last one.
          		    			if(roleIt.hasNext()){
          		    				roleNameCSV =  roleNameCSV + ", ";
          		    				roleNameCSVMultLingual = roleNameCSVMultLingual + ", ";
          		    				roleIdCSV = roleIdCSV+",";
          		    			}
          		    		}
          		    	 }
            
                 }
                 
                 
                         // Groups are looked up using the role id CSV just built, so they reflect
                         // the roles above.
                         if(loginVO.getCurrentProjectId() != null){
                                 groupList = SecurityGroupFactory.getAllGroupsForProjectAndUser(hibernateSession, appUserVO.getId(), roleIdCSV, loginVO.getCurrentProjectId());
                         }
             if(groupList != null){
 		    	 	Object [] obj = null;
 		    	 	Iterator it = groupList.iterator();
 		    	 	Collection groupVOList = new ArrayList(groupList.size());
 		    	 	while(it.hasNext()){
 		    	 		obj = (Object[]) it.next();	    		    	 		
 		    	 		groupVO = new SecurityGroupVO();
 		    	 		// Each group row is an Object[]: [0] id, converted to Long through its
 		    	 		// string form, and [1] the name.
 		    	 		groupVO.setId(new Long(obj[0].toString()));
 		    	 		groupVO.setName((String) obj[1]);
                     
 		    	 		// Group ids are joined with "," and no trailing comma, so ids 2 and 4 give
 		    	 		// "2,4".
 		    	 		groupCSV = groupCSV + groupVO.getId();
                     
 		    	 		if(it.hasNext()){
 		    	 			groupCSV = groupCSV + ",";	
 		    	 		}
 		    	 		
 		    	 		groupVOList.add(groupVO);
 		    	 	}
 		    	 	
 		    	 	appUserVO.setGroup(groupVOList);
 		    	 	
 		    	 	loginVO.setAppUserVO(appUserVO);
             }
             LOGGER.debug("group csv: "+groupCSV);
           	LOGGER.debug("roleNameCSVMultLingual csv: "+roleNameCSVMultLingual);
             // Empty id and name CSVs become null before storing.
             groupCSV = groupCSV.equals("")?null:groupCSV;
             roleIdCSV = roleIdCSV.equals("")?null:roleIdCSV;
             roleNameCSV = roleNameCSV.equals("")?null:roleNameCSV;
             loginVO.setGroupIdCSV(groupCSV);
             loginVO.setRoleIdCSV(roleIdCSV);
             // The stored role-name CSV is the translated one, and it is not turned into null when
             // empty.
             loginVO.setRoleNameCSV(roleNameCSVMultLingual);
		}
              if(!tenantVO.isGlobal()){
		    	 	// Teams are listed for the local projectId, which in the discovery branch is
		    	 	// the last project examined.
		    	 	Collection projectTeams = TeamFactory.getActiveTeamsByProject(hibernateSession,projectId);
		    	 	
		    	 	if(projectTeams != null){
		    	 		// Each entry is a three-element list [id, name, isProjectTeam].
		    	 		List TeamsList = new ArrayList(projectTeams.size());
		    	 		/*
		    	 		 *  Project teams are listed first, the other teams after them
		    	 		 */
		    	 		ArrayList TeamsList1 = new ArrayList();   
		    	 		Team team = null;
		    	 		Iterator it = projectTeams.iterator();
	    	 		
		    	 		while(it.hasNext()){
		    	 			team = (Team) it.next();
		                	
		    	 			ArrayList teamDetails = new ArrayList();
		                	
		    	 			// Project teams go to the main list at once and other teams to a
		    	 			// second list, so the result has project teams first, each group in
		    	 			// fetch order.
		    	 			if(team.isIsProjectTeam() == true){
		    	 				teamDetails.add(team.getId());
		    	 				teamDetails.add(team.getName());
		    	 				teamDetails.add(team.isIsProjectTeam());
		    	 				TeamsList.add(teamDetails);
		    	 			}
		    	 			else{
		    	 				teamDetails.add(team.getId());
		    	 				teamDetails.add(team.getName());
		    	 				teamDetails.add(team.isIsProjectTeam());
		    	 				TeamsList1.add(teamDetails);
		    	 			}
		    	 		}
		    	 		// Appending the non-project teams after the loop yields, for example, [P1,
		    	 		// T1, T2] from fetched order T1, P1, T2.
		    	 		for(int i=0;i<TeamsList1.size();i++){
		    	 			TeamsList.add(TeamsList1.get(i));
		    	 		}
		    	 		loginVO.setTeams(TeamsList);
		    	 	}
              }
             //List all the projects for the portfolio workspace
             if(loginVO.isPortfolioWorkspace()) {
	             // Only portfolio workspaces receive the full project list.
	             Collection allProjectFromDB = ProjectFactory.getAllProjects(hibernateSession, null, false, null);
	             if(allProjectFromDB != null) {
	            	 Object [] obj = null;
	            	 List allProjectsList = new ArrayList(allProjectFromDB.size());
	            	 Iterator it = allProjectFromDB.iterator();
	            	 while(it.hasNext()) {
	            		 ArrayList  projectDetails = new ArrayList();
	            		 obj = (Object[]) it.next();
	            		 Project pro = (Project) obj[0];
	            		 projectDetails.add(pro.getId());
	            		 projectDetails.add(pro.getName());
	            		 projectDetails.add(pro.getProjectId());
	            		 projectDetails.add(pro.getProfile().getDomainValue());
	            		 // Each entry is [id, name, project code, profile domain value], with the
	            		 // profile domain id appended only when it is non-null, so entries have
	            		 // four or five elements.
	            		 if(pro.getProfile().getDomainId() != null)
	            			 projectDetails.add(pro.getProfile().getDomainId());
	            		 allProjectsList.add(projectDetails);
	            	 }
	            	 loginVO.setProjectList(allProjectsList);
	             }
             }
             
              // Load the global permissions for the listed object types
              if (!tenantVO.isGlobal()) {
            	  // A fresh authorization bean is created here and called directly, not through
            	  // the container.
            	  AuthorizationServiceBeanImpl authorizationService = new AuthorizationServiceBeanImpl();
            	  // Object types are listed as single-quoted, comma-separated names in one string;
            	  // 'Demand' is appended only when portfolio workspaces are included.
            	  String objectNameList = "'Defect', 'Release', 'Phase', 'Activity', 'Test Set', 'Artifact Group', 'Test Case','Test Case Folder', 'Requirement', 'Requirement Folder', 'Backlog', 'Test Run', 'Report', 'Dashboard', 'Report Folder', 'Announcement','Document','Document Folder','Build','Environment','Resources','Deployment Procedure','Deployment Run','Global Environment','Value Stream','Pull Request','Issue','Repository'";
            	  if (loginVO.isIncludePortfolioWS()) {
            		  objectNameList = objectNameList + ",'Demand'";
            	  }
            	  // loginVO is replaced by the object the authorization call returns, and every
            	  // later setter and the final return use that object.
            	  loginVO = authorizationService.handleFindGlobalPermissionsModules(hibernateSession, loginVO, objectNameList);
              }
              List<UiStateVO> uiState = null;
   		   	  String defaultDefectViewId = null;
  		   	  String defaultBacklogViewId = null;
              // UI state and default views need a current project; without one, an empty UI-state
              // list is stored and both view ids stay null.
              if (loginVO.getCurrentProjectId() != null) {
   		   	   		// The "all" argument and the current team are passed to the UI-state lookup as
   		   	   		// they stand.
   		   	   		uiState = BaseUtilities.getUiOrCustomState(hibernateSession, appUserVO.getId(), loginVO.getCurrentProjectId(), "all",loginVO.getCurrentTeamId());
    		    	Object[] defaultViewIds = AppUser2ProjectMapFactory.getDefaultViewIds(hibernateSession, appUserVO.getId(), loginVO.getCurrentProjectId());
    		    	// A null result means the user has no mapping to the project; this is only
    		    	// logged, and both default view ids stay null.
    		    	if (defaultViewIds == null) {
    		    		LOGGER.debug(":@IllegalStateException_User_" + appUserVO.getUserId() + "_is_not_exist_or_not_mapped_to_this_project.");
					} else {
						// Element 0 holds the default defect view id and element 1 the default
						// backlog view id, both cast to String.
						defaultDefectViewId = (String) defaultViewIds[0];
						defaultBacklogViewId = (String) defaultViewIds[1];
					}
    		    	LOGGER.debug(":@defaultDefectViewId : " + defaultDefectViewId + " :@defaultBacklogViewId : " + defaultBacklogViewId);
   		   	  } else {
   		   		uiState = new ArrayList<UiStateVO>();
   		   	  }
   		   	  
   		   	  loginVO.setUiState(uiState);
   		   	  loginVO.setDefaultDefectViewId(defaultDefectViewId);
   		   	  loginVO.setDefaultBacklogViewId(defaultBacklogViewId);
   	      }
   	          
   	      if(!tenantVO.isGlobal()) {
	            if(loginVO.isIsAdmin()){
	             
	            }
	      }
             // Stays null when no user is present; the lookup by primary key then runs with a null
             // id.
             Long loginAppUserId = null;
             if(appUserVO!= null){
                 loginAppUserId = appUserVO.getId();
             }
            
            Timestamp nullTime = null;
            AppUser appUserEntity = AppUserFactory.findByPrimaryKey(hibernateSession, loginAppUserId);
            
            AppUserSessionDetails appUserSessionDetailsEntity = null;
            
            // For a known user the login flag is set to "Y" and saved, marking the user as logged
            // in.
            if(appUserEntity!= null ){
             
                         appUserEntity.setLoginFlag("Y");
                            
                        hibernateSession.update(appUserEntity);
                            
                        LOGGER.debug("appUserEntity.getLoginFlag() : "+appUserEntity.getLoginFlag());
                            
                         //Code for updating the logouttime to  null, so that this will avoid killing of that priveleges
                        appUserSessionDetailsEntity = AppUserSessionDetailsFactory.getDetailsByUserLoginDetails(hibernateSession, 
                                                                                                                             loginVO.getUserSessionId(), 
                                                                                                                             loginVO.getUserNodeId(), 
                                                                                                                             loginVO.getUserAssetId(), 
                                                                                                                             loginAppUserId);
                                                            
                        // If the session row matching this session, node, asset and user already
                        // has a logout time, it is cleared to null.
                        if (appUserSessionDetailsEntity != null && appUserSessionDetailsEntity.getLogOutTime()!= null ){
                             
                             LOGGER.debug("pre-existing appUserSessionDetailsEntity.getLogOutTime() : " + appUserSessionDetailsEntity.getLogOutTime());
                             appUserSessionDetailsEntity.setLogOutTime(nullTime);
                             
                         }
            }
            // Workspace-specific event data is loaded only when the local projectId is set.
            if(projectId != null) {
	             boolean isFromBacklogModule = BaseUtilities.isFromBacklogModule(hibernateSession, projectId);
	             boolean isAgileMethodology = BaseUtilities.isAgileMethodology(hibernateSession, projectId);
	             
	             // Portfolio workspaces get no work-list counts; the others start with every count
	             // at zero.
	             if(!loginVO.isPortfolioWorkspace()) {
		             WorkListCountVO workListCountVO = new WorkListCountVO();
	 				 workListCountVO.setDiscussionCount(0);
	 				 workListCountVO.setNotificationCount(0);
	 				 workListCountVO.setTaskCount(0);
	 				 workListCountVO.setWorkflowCount(0);
	 				 workListCountVO.setTotal(0);
	 				 
	 				 loginVO.setWorkListCount(workListCountVO);
	             }
	      	   		
	      	   	    // The "projectId" input is wrapped as "initial-data" before the processor is
	      	   	    // created. invokeBeforeMethod must run before any output is read from the same
	      	   	    // EventInput.
	      	   	    HandlerOutput inputData = new HandlerOutput();
	      	   		inputData.putData("projectId",projectId);

	  		    	EventInput portfolioBlogTypeEvent = new EventInput(hibernateSession, projectId);
	  		    	portfolioBlogTypeEvent.addHandlerOutput("initial-data", inputData);
	  		    	
	  		    	EventProcessor portfolioBlogTypeProcessor = null;
	  		    	ArrayList PortfolioBlogTypesList = new ArrayList();
  		    	
	  		    	portfolioBlogTypeProcessor = EventProcessorFactory.getEventProcessor("getPortfolioBlogTypes", portfolioBlogTypeEvent);
  		    	
	  		    	portfolioBlogTypeProcessor.invokeBeforeMethod();
  		    	
	  		    	// The result is read back by handler and key name from the event input and
	  		    	// cast to ArrayList.
	  		    	PortfolioBlogTypesList = (ArrayList) portfolioBlogTypeEvent.getInputData("portfolioBlogTypes-before", "portfolioBlogTypeList");
	  		    	loginVO.setPortfolioBlogTypesList(PortfolioBlogTypesList);
  		    	
	             loginVO.setIsBacklogModuleAvailable(isFromBacklogModule);
	             loginVO.setIsAgileMethodology(isAgileMethodology);
	         	 HandlerOutput initialInput = new HandlerOutput();
	         	 // Declared and never read afterwards.
	         	 Boolean nullObj = false;
	         	 initialInput.putData("projectId",projectId);
	         	/*
 				 * Portfolio navigation
 				 */
	         	if(!isFromBacklogModule) {
	         		// The portfolio project id is added only outside the backlog module; the
	         		// details map must hold it under "projectId" as a Long.
	         		Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(hibernateSession);
	         		Long portfolioProjectId = (Long) portfolioWorkSpaceMap.get("projectId");
	         		initialInput.putData("portfolioProjectId",portfolioProjectId);
	         	}
	         	
	         	initialInput.putData("tenantVO",tenantVO);
	         	initialInput.putData("userId",loginVO.getAppUserVO().getUserId());
	         	initialInput.putData("domainName",tenantVO.getTenantCode());
	         	initialInput.putData("isPortfolioWorkspace",loginVO.isPortfolioWorkspace());
	         	// Team inputs are sent only for non-portfolio workspaces, matching the team data
	         	// set earlier.
	         	if(!loginVO.isPortfolioWorkspace()) {
	         		initialInput.putData("isTeamWorkspace",loginVO.isTeamWorkspace());
	         		initialInput.putData("teamId",loginVO.getCurrentTeamId());
	         		initialInput.putData("projectTeamId",loginVO.getProjectTeamId());
	         	}
	          	LOGGER.debug(" After setting the Data");
	          	EventInput eventInput = new EventInput(hibernateSession, projectId);
	          	eventInput.addHandlerOutput("initial-data", initialInput);
	          	EventProcessor eventProcessor = null;
	          	
	          	ArrayList backlogTypesList = new ArrayList();	
          		
	         	// homePageLoad is a separate processor with its own EventInput, read after
	         	// invokeBeforeMethod for backlog types and release and phase lists.
	         	eventProcessor = EventProcessorFactory.getEventProcessor("homePageLoad", eventInput);
	         	
	         	LOGGER.debug(" calling the  Event Class11 ");
	         	eventProcessor.invokeBeforeMethod();
	          	
	         	backlogTypesList = (ArrayList) eventInput.getInputData("backlogTypes-before", "backlogTypesList");
	          	loginVO.setBacklogTypesList(backlogTypesList);
	         	boolean isAuthorised = false;
	          	// SCM repository access is always set to false in this method.
	          	loginVO.setUserAuthorizedForScmRepoAccess(isAuthorised);
	          	
	          	// Current and non-archived releases and phases come from the same handler output
	          	// under four keys; a missing key yields whatever getInputData returns for it.
	          	List currentReleases = (List) eventInput.getInputData("currentReleasePhase-before", "currentReleases");
	          	List currentPhases = (List) eventInput.getInputData("currentReleasePhase-before", "currentPhases");
	          	
	          	loginVO.setCurrentReleases(currentReleases);
	          	loginVO.setCurrentPhases(currentPhases);
	          
	          	List nonArchivedReleases = (List) eventInput.getInputData("currentReleasePhase-before", "nonArchivedReleases");
	          	List nonArchivedPhases = (List) eventInput.getInputData("currentReleasePhase-before", "nonArchivedPhases");
	          	loginVO.setNonArchivedReleases(nonArchivedReleases);
	          	loginVO.setNonArchivedPhases(nonArchivedPhases);
	          
	          // Defect-story type details are loaded only for agile methodology outside portfolio
	          // workspaces.
	          if (isAgileMethodology == true && !loginVO.isPortfolioWorkspace()) {
	        	  LOGGER.error("INSIDE TRUE BLOCK : isFromBacklogModule :: " +isFromBacklogModule+ "  :: loginVO.isPortfolioWorkspace() :: " +loginVO.isPortfolioWorkspace()+" :: PROJECT ID :: "+projectId+" :: isAgileMethodology :: "+isAgileMethodology);
	         	HandlerOutput initialInputForBacklog = new HandlerOutput();
	         	initialInputForBacklog.putData("projectId",projectId);
	          	EventInput eventInputForBacklog = new EventInput(hibernateSession, projectId);
	          	eventInputForBacklog.addHandlerOutput("initial-data", initialInputForBacklog);
	          	EventProcessor eventProcessorForBacklog = null;
	          	
	          	eventProcessorForBacklog = EventProcessorFactory.getEventProcessor("getBacklogListForDefectStory", eventInputForBacklog);
	          	try {
	          		eventProcessorForBacklog.invokeBeforeMethod();
	          		
	          	 	DomainValueVO defectStoryTypeDetails = (DomainValueVO) eventInputForBacklog.getInputData("getBacklogs-before", "defectStoryTypeDetails");
	          	 	
	          	 	if(defectStoryTypeDetails != null) {
	          	 		LOGGER.debug("defectStoryTypeDetails " + defectStoryTypeDetails.getId());
	          	 	}
	          	 	
	          	 	loginVO.setDefectStoryTypeDetails(defectStoryTypeDetails);
	          	} catch (Throwable e) {
	          		LOGGER.printStackTrace(e);
	          		// Any failure of the backlog event, including Errors, is logged and rethrown
	          		// as StestSystemException.
	          		throw new StestSystemException(e);
	          	}
	          }
	          
	          // The result's size is logged, so the lookup must return a list, possibly empty, and
	          // not null.
	          List teamIdsForUser = Team2AppUserFactory.getTeamIdsByAppUserId(hibernateSession, appUserVO.getId(), projectId);
	          LOGGER.debug("TeamIDs list : " + teamIdsForUser.size());
	          loginVO.setTeamIdsByAppUser(teamIdsForUser);
            }
          /*
           * Set proxy server details when not a Global admin.
           */
          if(!tenantVO.isGlobal()){
        	  LOGGER.debug("inside nt  tenantGlobal check in login servicebeanimpl"+loginAppUserId);
        	  // Proxy settings and portfolio details are filled for non-global tenants only; the
        	  // PROXY_DETAILS domain value fetched below is only logged.
        	  String proxyHost = BaseUtilities.getPropertyValue(hibernateSession, "proxy.host");
        	  String proxyPort = BaseUtilities.getPropertyValue(hibernateSession, "proxy.port");
        	  LOGGER.debug("proxyHost is"+ proxyHost);
        	  LOGGER.debug("proxyPort is"+ proxyPort);
        	  
        	  DomainValues  domainValueEntity = DomainValuesFactory.findByDomainId(hibernateSession, "PROXY_DETAILS");
        	  LOGGER.debug("domainValueEntity-- is"+ domainValueEntity);
        	  
        	  
        	  loginVO.setProxyHost(proxyHost);
        	  LOGGER.debug("proxyHostrewrrrrereerw-- is"+ proxyHost);
        	  // The port is set only when non-blank and is parsed with new Long, so a non-numeric
        	  // value raises NumberFormatException, which the outer catch wraps.
        	  if(proxyPort!=null && !"".equals(proxyPort.trim())){
        		  LOGGER.debug("proxyPort-tryryrty- is"+ proxyPort);
        		  loginVO.setProxyPort(new Long(proxyPort));
        	  }
        	  LOGGER.debug("proxyHost-- is"+ proxyHost);
        	  
        	  // The chart theme needs a workspace; its event input sends the project id as a
        	  // String, unlike the other events here.
        	  if(projectId != null)
        	  {
        		  Map repChartThemeMap = new HashMap();   
	  		  	  HandlerOutput inputData = new HandlerOutput();
	  		  	  inputData.putData("projectId",projectId.toString());
	  		  	
	  		  	  EventInput getThemeEventInput = new EventInput(hibernateSession, projectId);
	  		  	  getThemeEventInput.addHandlerOutput("initial-data", inputData);
	  		  	
	  		  	  EventProcessor getThemeEventProcessor = null;
        		  getThemeEventProcessor = EventProcessorFactory.getEventProcessor("LoadChartTheme", getThemeEventInput);
  		  	
	  		  	  getThemeEventProcessor.invokeBeforeMethod();
	  		  	// The theme map is read from the getChartTheme handler after invokeBeforeMethod.
	  		  	repChartThemeMap = (Map)getThemeEventInput.getInputData("getChartTheme-before", "chartThemeDetails");
	  		  	 LOGGER.debug("repChartThemeMap------"+repChartThemeMap);
        		  loginVO.setChartThemeMap(repChartThemeMap);
        		  
        	  }
        	/*
			 * Portfolio navigation
			 */
        	  Map portfolioWokspaceMap = new HashMap();
        	  // The map created on the line above is replaced by this lookup's result before it is
        	  // stored.
        	  portfolioWokspaceMap = BaseUtilities.getPortfolioWorkspaceDetails(hibernateSession);
        	  loginVO.setPortfolioWokspaceMap(portfolioWokspaceMap);
        	  
          }
          
          /*
           * Get the generic and regular auto type category id to be used.
           */
          String genericTypeCategoryId = ApplicationProperties.DOMAIN_VALUES_CATEGORY_GENERIC_AUTOTYPE_ID;
          
          // Both category ids come from application properties and are resolved below to
          // DomainValues primary keys.
          String autoTypeCategoryId = ApplicationProperties.DOMAIN_VALUES_CATEGORY_AUTOTYPE_ID;
          
          LOGGER.debug("genericTypeCategoryId------"+genericTypeCategoryId);
          LOGGER.debug("autoTypeCategoryId------"+autoTypeCategoryId);
         
          Long genericAutoTypeCategoryId = DomainValuesFactory.getPrimaryKeyByDomainCategoryId(hibernateSession, genericTypeCategoryId);
          
          Long autoTypesCategoryId = DomainValuesFactory.getPrimaryKeyByDomainCategoryId(hibernateSession, autoTypeCategoryId);
          
          loginVO.setGenericAutoTypeCategoryId(genericAutoTypeCategoryId);
          loginVO.setAutoTypeCategoryId(autoTypesCategoryId);
          
          LOGGER.debug("genericAutoTypeCategoryId------"+genericAutoTypeCategoryId);
          LOGGER.debug("autoTypeCategoryId------"+autoTypeCategoryId);
          // Adapters are fetched for the generic auto-type category key resolved above.
          ArrayList adaptersEntityList =  DomainValuesFactory.getGenericAdaptersListForDownload(hibernateSession,genericAutoTypeCategoryId);
          ArrayList adaptersListForDownload = new ArrayList();
          DomainValues automationType_entity = null;
          DomainValueVO automationTypeVO = null;
          
          
          // A null or empty fetch leaves an empty adapter list, which is still stored.
          if(adaptersEntityList!=null){
          int adaptersListForDownloadSize = adaptersEntityList.size();
          LOGGER.debug("adaptersListForDownloadSize------"+adaptersListForDownloadSize);
              if(adaptersListForDownloadSize > 0){
                  for(int i=0; i<adaptersListForDownloadSize; i++){
                      // Each DomainValues entity is copied field by field into a DomainValueVO;
                      // only the fields shown are carried over.
                      automationType_entity = ((DomainValues)adaptersEntityList.get(i));
                      automationTypeVO = new DomainValueVO();
                      automationTypeVO.setDomainValue(automationType_entity.getDomainValue());
                      automationTypeVO.setDomainId(automationType_entity.getDomainId());
                      automationTypeVO.setId(automationType_entity.getId());
                      automationTypeVO.setFlag4(automationType_entity.getFlag4());
                      automationTypeVO.setFlag5(automationType_entity.getFlag5());
                      automationTypeVO.setText4(automationType_entity.getText4());
                      automationTypeVO.setText5(automationType_entity.getText5());
                      automationTypeVO.setText3(automationType_entity.getText3());
                      adaptersListForDownload.add(automationTypeVO);
                  }
              }
          }
          loginVO.setAdapterListForDownload(adaptersListForDownload);
          
         // appUserVO is dereferenced unconditionally here, so a null user ends in a wrapped
         // exception at this point.
         boolean isDomainAdmin =  AppUserFactory.isSuperAdmin(hibernateSession,appUserVO.getUserId());
         LOGGER.debug("service isDomainAdmin:"+isDomainAdmin);
         loginVO.setIsDomainAdmin(isDomainAdmin);
         
         // The same loginVO, as possibly replaced by the authorization call, is returned after all
         // setters have run.
         return loginVO;
	  }catch(StestException se){
       	// Application errors such as the tampered workspace or session reuse reach the caller
       	// unchanged.
       	LOGGER.debug("@handleGetHomePageDetails StestException ");
       	throw se;
       } catch (Exception e) {
           // Any other exception is logged and wrapped, so callers see either StestException or
           // StestSystemException.
           LOGGER.printStackTrace(e);
           throw new StestSystemException(e);
       }
	  catch (Throwable e) {
          // Errors and other Throwables are wrapped the same way.
          LOGGER.printStackTrace(e);
          throw new StestSystemException(e);
			}
	}

	/**
	 * Makes projectId the user's single default project and, for non-portfolio projects, teamId
	 * the single default team. Existing default flags are cleared first, then the new ones are
	 * set, all through update on the given session.
	 */
	@Override
	protected StatusVO updateDefaultProject(Session hibernateSession,
			String userId, Long projectId, Long teamId , boolean portfolioWorkSpace) throws StestException {
		// Returned as constructed; no field of it is set in this method.
		StatusVO statusVO = new StatusVO();
		
		try{
			StestLogger.endMethodInstrument("updateDefaultProject", "HomePageServiceBeanImpl");
			// An unknown userId raises IllegalStateException, which the generic catch turns into
			// StestSystemException without a cause.
			AppUser appUser = AppUserFactory.findByUserId(hibernateSession, userId);

			if(appUser == null){
				throw new IllegalStateException("No AppUser found for userId: " + userId);
			}

			AppUser2ProjectMap map = null;
			// Every mapping returned for 'Y' is set to 'N', so at most the mapping set below stays
			// default.
			Collection mapList = AppUser2ProjectMapFactory.getProjectByUserId(hibernateSession, appUser.getId(), "Y");

			LOGGER.debug("Setting default project>>>");
			
			if(mapList != null && !mapList.isEmpty()){
				Iterator iter = mapList.iterator();

				while(iter.hasNext()){
					map = (AppUser2ProjectMap) iter.next();
					
					LOGGER.debug("Updating old default project to N>>>");
					map.setIsDefault('N');
					hibernateSession.update(map);
				}
			}

			// The null argument looks up the user's mapping to the target project without the 'Y'
			// filter used above.
			map = AppUser2ProjectMapFactory.getProjectByUserIdAndProjectId(hibernateSession, appUser.getId(), projectId, null);

			// If the user has no mapping to the project, this error is thrown after the old
			// default flags have already been changed in the session.
			if(map == null)
				throw new StestException("base.homepage.errors.user.not.tagged.to.team");

			LOGGER.debug("Setting default project>>>");
			map.setIsDefault('Y');
			hibernateSession.update(map);
			//Get current team user mapped with the team is the default one to he can access
			Team2AppUser team2AppUser = null;
			// The true argument selects team mappings that are then all switched off, clearing the
			// default team before a new one is chosen.
			Collection team2AppUserList = Team2AppUserFactory.getTeam2AppUserListByUserId(hibernateSession, appUser.getId(), true);
			LOGGER.debug("Setting default Team>>>");
				if(team2AppUserList != null && !team2AppUserList.isEmpty()){
					Iterator iter = team2AppUserList.iterator();
					while(iter.hasNext()){
						team2AppUser = (Team2AppUser) iter.next();
						LOGGER.debug("Updating old default Team to N>>>");
						team2AppUser.setIsDefault(false);
						hibernateSession.update(team2AppUser);
					}
				}
			// Portfolio projects get no default team, so after the loop above the user has none.
			Project project = ProjectFactory.findByPrimaryKey(hibernateSession, projectId);
			if(!(project.getPortfolioProject())){
				// The team mapping must exist for the user; otherwise the not-tagged error is
				// raised after the project and team flags have already been changed.
				team2AppUser = Team2AppUserFactory.getTeamByUserIdAndTeamId(hibernateSession, appUser.getId(), teamId, null);
				if(team2AppUser == null)
					throw new StestException("base.homepage.errors.user.not.tagged.to.team");
							LOGGER.debug("Setting default Team>>>");
							team2AppUser.setIsDefault(true);
							hibernateSession.update(team2AppUser);
			}
			
			StestLogger.endMethodInstrument("updateDefaultProject", "HomePageServiceBeanImpl");
			return statusVO;
		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
		}
	}
	
	

}
