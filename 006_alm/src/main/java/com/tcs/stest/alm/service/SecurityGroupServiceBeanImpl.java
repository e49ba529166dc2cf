/*
 * Creates, updates, deletes and lists the security groups of a project through a Hibernate
 * session. A group is either a nominal group or a workspace team placed in a hierarchy. Each team
 * has a PathMap row whose path is the parent's path plus "/" and the team's id, and a sequence
 * number giving its depth: teams directly under the workspace root get 2, and each child gets its
 * parent's value plus 1. Adding, rearranging and name-checking teams all read these two values, so
 * they must stay consistent, and rearranging rewrites them recursively for a whole subtree.
 * Members arrive either as value-object collections or as one comma-separated id string in the
 * first list element. Most methods log unexpected failures and rethrow them wrapped in
 * StestSystemException.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.PathMapFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.RoleFactory;
import com.tcs.stest.alm.entity.SecurityGroupFactory;
import com.tcs.stest.alm.entity.UserCustFieldMapFactory;
import com.tcs.stest.alm.entity.req.ReqToReqMappingFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.security.ObjectPermissionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.SecurityUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.BulkUpdateMessageVO;
import com.tcs.stest.alm.vo.ManageWorkspaceTeamsVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUser2ProjectMap;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.PathMapImpl;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.entity.SecurityGroup;
import com.tcs.stest.base.entity.SecurityGroupImpl;
import com.tcs.stest.base.util.SecurityEngineException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.RoleVO;
import com.tcs.stest.base.vo.SecurityGroupVO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;
import org.hibernate.exception.GenericJDBCException;

/**
 * @see com.tcs.stest.alm.service.SecurityGroupService
 */
public class SecurityGroupServiceBeanImpl
    extends com.tcs.stest.alm.service.SecurityGroupServiceBean implements SessionBean
{
		/**
		 * One logger shared by every instance of the bean, used for debug traces and stack traces.
		 */
		private static final StestLogger LOGGER = 
						StestLogger.getLogger(SecurityGroupServiceBeanImpl.class.getName());    
    	/** 
		 * @see com.tcs.stest.alm.service.SecurityGroupService#addGroup(org.hibernate.Session, java.lang.String, com.tcs.stest.base.vo.SecurityGroupVO)
		 */
		@Override
		protected void handleAddGroup(Session dbSession,String creatorUserId, SecurityGroupVO groupVO)
				throws StestException 
		{
			StestLogger.startMethodInstrument("SecurityGroupServiceBeanImpl",
							"handleAddGroup");

			try 
			{
				// Starts as a new entity and is replaced by the stored group when a team is
				// updated, so the same save path below serves both create and update.
				SecurityGroup secGroup = new SecurityGroupImpl();
				boolean isRearrange=false;
				boolean isUpdate = false;
				boolean isWorkwspaceTeam = groupVO.isWorkspaceTeam();
				// Depth for a new team. It stays 1 unless the create branch sets it: 2 at the
				// workspace root, or the parent's sequence plus 1.
				int sequence = 1;
				Long projectId = groupVO.getProjectId();
				PathMap path = null;
				LOGGER.debug("before callin check****");
				/**
				 * If the Group is a hierarchical team then
				 * check if the group name already exists
				 */
				if(isWorkwspaceTeam && !groupVO.getOperation().trim().equals("rearrange") && groupVO.getName() != null ){
					// Team names are checked before any branching, except for rearrange. Passing
					// the VO's id lets checkIfTeamNameAlreadyExists switch to the team's own level
					// when the team already exists.
					checkIfTeamNameAlreadyExists(dbSession,groupVO.getName(),
								projectId,groupVO.getParentId(),groupVO.getId());
				}
				/**
				 * If the Group is a Normal Group then
				 * Check if the Group Name already exists
				 */
				if(!isWorkwspaceTeam){
					// Nominal group names must be unique in the project. Null is passed as the id
					// to skip, so every existing group counts. The operation string is never read
					// for nominal groups, because each team test short-circuits on the team flag
					// first.
					checkIfGroupNameAlreadyExists(dbSession,groupVO.getName(),
							projectId,null);
				}
				if(isWorkwspaceTeam && groupVO.getOperation().trim().equals("rearrange") ){
					
					// Rearranging moves existing teams and sets none of the fields below, so the
					// method returns right after the moves. Teams need a non-null operation,
					// because it is trimmed without a null check.
					rearrangeWorkspaceTeam(dbSession,creatorUserId,groupVO);
					return;
				}
				
				if(isWorkwspaceTeam && groupVO.getOperation().trim().equals("update")){
						// Loads the existing team. isUpdate then skips the creation-only fields
						// and the path creation after save.
						secGroup = SecurityGroupFactory.findByPrimaryKey(dbSession, groupVO.getId());
						isUpdate = true;
				}
				LOGGER.debug("isupdate==>"+isRearrange);
				
				
				// The caller's login id is resolved once and used for both the creator and the
				// last-updated audit fields.
				AppUser creator = AppUserFactory.findByUserId(dbSession,creatorUserId);
				if(!isUpdate){

					secGroup.setCreatedBy(creator);
					secGroup.setCreatedOn(new Timestamp(System
									.currentTimeMillis()));
					secGroup.setDeleteFlag(ALMApplicationProperties.CDELETE_FLAG_NO);
					secGroup.setDescription(groupVO.getDescription());
					secGroup.setName(groupVO.getName());
					// The project is set only at creation, so an updated team keeps its project.
					Project proj = ProjectFactory.findByPrimaryKey(dbSession,projectId);
					secGroup.setProject(proj);
				}
				secGroup.setLastUpdatedBy(creator);
				secGroup.setLastUpdatedOn(new Timestamp(System
								.currentTimeMillis()));
				
				if(isWorkwspaceTeam ){
					/**
					 * The operation sent by the UI decides whether
					 * the team is created or updated
					 */
					if(groupVO.getOperation().trim().equals("create")){
						
						/**
						 * This is used for hierarchical group
						 */
						secGroup.setIsWorkspaceTeam(ALMApplicationProperties.CDELETE_FLAG_YES);
						
						LOGGER.debug("groupVO.getParentId()==>"+groupVO.getParentId());
						
						// The team id string comes from a per-project database sequence; see
						// generateTeamId.
						String teamId = generateTeamId(dbSession,projectId);
						
						LOGGER.debug("teamId "+teamId);
						secGroup.setTeamId(teamId); //generated value is set here
						 
						if(groupVO.getParentId()!=null){
							// The parent's PathMap is only read later, as the base for the new
							// path. For example, a parent with sequence 3 gives the new team
							// sequence 4.
							SecurityGroup parentTeam = SecurityGroupFactory.findByPrimaryKey(dbSession,groupVO.getParentId());
							path = parentTeam.getPathMap();//updating the pathmap only for a new team
							sequence = parentTeam.getSequence()+1;
						}else{
							// Without a parent, the team hangs from the workspace root PathMap,
							// looked up by "TM" plus the project id (project 42 gives "TM42"). Its
							// sequence becomes 2.
							path = PathMapFactory.findByPrimaryKey(dbSession,PathMapFactory.findByPath(dbSession, "TM"+projectId));
							sequence++;
						}
						LOGGER.debug("");
						
					}else if(groupVO.getOperation().trim().equals("update")){
						
						// An update only changes name and description here; the users and roles
						// below may also be replaced.
						secGroup.setDescription(groupVO.getDescription());
						secGroup.setName(groupVO.getName());
						
					}
					
				}
				else if(!isWorkwspaceTeam ){
					/**
					 * Nominal Group no hierarchy
					 */
					secGroup.setIsWorkspaceTeam(ALMApplicationProperties.CDELETE_FLAG_NO);//no means its nominal group
				
				}
				HashSet userSet =new HashSet();
				if(groupVO.getUserList()!=null )
				{
					// Only the first list element is read, and it must be a comma-separated string
					// of numeric primary keys; for example, "12,15" gives two lookups. An empty
					// string splits to one empty token, the Long parse fails, and the call ends as
					// a StestSystemException. A null list leaves the group's users untouched.
					String [] userIds = groupVO.getUserList().get(0).toString().split(",");
					if(userIds!=null && userIds.length >0){
						for(int x=0;x<userIds.length;x++)
						{		
							LOGGER.debug(x+"==>"+userIds[x]);
							AppUser userForStep=AppUserFactory.findByPrimaryKey(dbSession,new Long(userIds[x]));
							
							// Because this is a HashSet, repeated ids yield a single member only
							// when the looked-up entities are equal.
							userSet.add(userForStep);
						}					
						
					}
					LOGGER.debug("Total users Abt to be updated>"+userSet.size());
					secGroup.setAppUser(userSet);
				}
				HashSet roleSet =new HashSet();
				if(groupVO.getRoleList()!=null )
				{
					// Roles follow the same rule as users: a comma-separated string of primary
					// keys in the first element.
					String [] roleIds = groupVO.getRoleList().get(0).toString().split(",");
					if(roleIds!=null && roleIds.length >0){
						for(int x=0;x<roleIds.length;x++)
						{		
							
							Role roleForStep=RoleFactory.findByPrimaryKey(dbSession,new Long(roleIds[x]));
							
							roleSet.add(roleForStep);
						}					
						
					}
					LOGGER.debug("Total roles Abt to be updated>"+roleSet.size());
					secGroup.setRole(roleSet);
				}
				// Save and flush come first so the new group has an id, which becomes the last
				// segment of its path.
				dbSession.save(secGroup);
				dbSession.flush();
				if(isWorkwspaceTeam && !isUpdate){
					LOGGER.debug("secGroup.getId()==>"+secGroup.getId());
					
					/**
					 * The new team's path is the parent path
					 * (or the workspace root path) plus its own id
					 */
					StestUtilities.throwErrorIfNull(path, "path");
					
					// path is non-null only after the create branch. Any other team operation that
					// is not an update fails the preceding null check.
					String pathId = path.getPath() ;
					
					// Example: parent path P and new id 57 give P/57.
					pathId =  pathId+ "/" +secGroup.getId();
					PathMap pathMap = new PathMapImpl();
					pathMap.setPath(pathId);
					dbSession.save(pathMap);
					dbSession.flush();
					// Sequence and PathMap are set after the group's own flush, so they rely on
					// the session tracking the saved entity and writing it later.
					secGroup.setSequence(sequence);
					secGroup.setPathMap(pathMap);
				}
			} 
			catch (StestException e) 
			{
				LOGGER.debug(" Error in SecurityServiceBeanImpl->STEST EXCEPTION");
				LOGGER.printStackTrace(e);
				// Module exceptions, such as duplicate-name errors, pass through unchanged;
				// anything else is wrapped below.
				throw e;
			} 
			catch (Throwable th) 
			{
				LOGGER.printStackTrace(th);
				throw new StestSystemException(th);
			}

			StestLogger.endMethodInstrument("SecurityGroupServiceBeanImpl",
							"handleAddGroup");

		}

		/**
		 * @param dbSession
		 * @param projectId
		 * @return
		 */
		private String generateTeamId(Session dbSession, Long projectId) {
			
			// The sequence name is TEAM_SEQUENCE, an underscore and the project id, so each
			// project numbers its teams separately. For example, project 42 reads the sequence
			// ending in _42, and a next value of 5 yields TEAM_PREFIX followed by 5. A null
			// projectId fails on toString.
			StringBuffer teamSequence = new StringBuffer();
			teamSequence.append(ALMApplicationProperties.TEAM_SEQUENCE); 
			teamSequence.append("_");
			teamSequence.append(projectId.toString()); //for creating the sequence name 
			Long nextValOfSeq = RequirementFactory.findNextValForSequence(dbSession,teamSequence.toString());
			String teamId = ALMApplicationProperties.TEAM_PREFIX+nextValOfSeq;
			return teamId;
		}

		/**
		 * Resolves each AppUserVO to its entity by primary key, and any element that is not an
		 * AppUserVO fails the cast. Used by handleUpdateGroup.
		 */
		private HashSet toUserEntities(Session dbSession, Collection userVOs) {
			HashSet users = new HashSet();
			for (Object vo : userVOs) {
				users.add(AppUserFactory.findByPrimaryKey(dbSession, ((AppUserVO) vo).getId()));
			}
			return users;
		}

		/**
		 * Same as toUserEntities, but for RoleVO elements.
		 */
		private HashSet toRoleEntities(Session dbSession, Collection roleVOs) {
			HashSet roles = new HashSet();
			for (Object vo : roleVOs) {
				roles.add(RoleFactory.findByPrimaryKey(dbSession, ((RoleVO) vo).getId()));
			}
			return roles;
		}

		/** 
		 * @see com.tcs.stest.alm.service.SecurityGroupService#deleteGroup(org.hibernate.Session, java.lang.Long, java.lang.String)
		 */
		@Override
		protected void handleDeleteGroup(Session dbSession,Long groupId,String clientId)
				throws SecurityEngineException 
		{
			StestLogger.startMethodInstrument("SecurityGroupServiceBeanImpl",
							"handleDeleteGroup");

			try 
			{
				// A null id makes the call a no-op.
				if (groupId != null) 
				{
					// Deletion is refused while any active object permission remains for this
					// group and client. The refusal is a SecurityEngineException, which the first
					// catch rethrows unchanged.
					int Count=ObjectPermissionFactory.countActiveObjectPermissionByGroup(dbSession,groupId,clientId);
					if(Count!=0)
					{
						String msg="Group cannot be deleted.It has related permission(s).";							   						
						throw new SecurityEngineException("Group cannot be deleted.It has related permission(s).");
					}
					else
					{
					   			SecurityGroup groupEntity = SecurityGroupFactory.findByPrimaryKey(dbSession,groupId);
					   			if(groupEntity == null)
					   			{
					   					  String msg  = "Group doesnot exist.";
					   					  // A missing group is reported through the utility under
					   					  // code SECURITY_AUTH_002.
					   					  SecurityUtilities.throwSecurityEngineException(msg,
					     							"SECURITY_AUTH_002");
					   			}
					   			else
					   			{
					   					  	LOGGER.debug("deleting the group now");
											// The group's custom field mappings are removed first,
											// before the group row itself is deleted.
											List groupMap=UserCustFieldMapFactory.getByGroupId(dbSession,groupId);
											if(groupMap!=null && groupMap.size()>0)
											{
												UserCustFieldMapFactory.deleteByGroupId(dbSession,groupId);
												
											}
											// This is a hard delete of the entity, not a change to
											// its delete flag.
											dbSession.delete(groupEntity);
					   			}
					}
				}
			} 
			catch (SecurityEngineException e) 
			{
				throw e;
			} 
			catch (Exception e) 
			{
				LOGGER.printStackTrace(e);
				// Any other failure becomes a system security exception with code
				// SECURITY_AUTH_001, carrying the cause.
				SecurityUtilities
								.throwSystemSecurityEngineException(
									"Security Engine System Error has occured. Contact System Administrator","SECURITY_AUTH_001",e);
			}

			StestLogger.endMethodInstrument("SecurityGroupServiceBeanImpl",
							"handleDeleteGroup");

		}

		/** 
		 * @see com.tcs.stest.alm.service.SecurityGroupService#getAllGroups(org.hibernate.Session, java.lang.Long)
		 */
		@Override
		protected Collection handleGetAllGroups(Session dbSession,
						Long projectId) {
			
			StestLogger.startMethodInstrument("SecurityGroupServiceBeanImpl",
					"handleGetAllGroups");
			try{

				Collection groupVOList = new ArrayList();
				// The project's group entities. When this is null or empty it is returned as is,
				// so callers may get null rather than an empty list.
				Collection groupList = SecurityGroupFactory.getAllGroups(dbSession,projectId);
				if(groupList == null || groupList.isEmpty())
					return groupList;
				Iterator itr = groupList.iterator();
				SecurityGroup sec_group = null;
				
				
				
				
				while(itr.hasNext())
				{
						sec_group = (SecurityGroup)itr.next();
						SecurityGroupVO sec_groupVO = new SecurityGroupVO();
						
						sec_groupVO.setDeleteFlag(sec_group.getDeleteFlag());
						sec_groupVO.setDescription(sec_group.getDescription());
						sec_groupVO.setId(sec_group.getId());
						sec_groupVO.setName(sec_group.getName());
						// Each group, and below that each role, must have a project. A missing one
						// raises a NullPointerException that ends as a StestSystemException.
						sec_groupVO.setProjectId(sec_group.getProject().getId());
						
						
						Collection roleVOList = new ArrayList();
						Collection appUserVOList = new ArrayList();
						// Roles and users are copied field by field into RoleVO and AppUserVO
						// lists. Roles carry id, name, description and project id; users carry id,
						// name and login id.
						Iterator itr_role = sec_group.getRole().iterator();
						Role sec_group_role = null;
						
						
						
						while(itr_role.hasNext())
						{
								sec_group_role = (Role)itr_role.next();
								RoleVO sec_group_roleVO = new RoleVO();
								
								sec_group_roleVO.setId(sec_group_role.getId());
								sec_group_roleVO.setDescription(sec_group_role.getDescription());
								sec_group_roleVO.setProjectId(sec_group_role.getProject().getId());
								sec_group_roleVO.setRoleName(sec_group_role.getName());
								
								roleVOList.add(sec_group_roleVO);
						}
						
						sec_groupVO.setRoles(roleVOList);
						
						Iterator itr_appUser = sec_group.getAppUser().iterator();
						AppUser sec_group_appUser = null;
						
						
						
						while(itr_appUser.hasNext())
						{
								sec_group_appUser = (AppUser)itr_appUser.next();
								AppUserVO sec_group_appUserVO = new AppUserVO();
								
								sec_group_appUserVO.setId(sec_group_appUser.getId());
								sec_group_appUserVO.setName(sec_group_appUser.getName());
								sec_group_appUserVO.setUserId(sec_group_appUser.getUserId());
								
								appUserVOList.add(sec_group_appUserVO);
						}
						
						sec_groupVO.setUsers(appUserVOList);
						groupVOList.add(sec_groupVO);
				}		
				return groupVOList;
			}
			catch (Exception e)
			{
				StestLogger.endMethodInstrument("SecurityGroupServiceBeanImpl",
						"handleGetAllGroups");
				LOGGER.printStackTrace(e);
				throw new StestSystemException(e);
			}
		}

		/** 
		 * @see com.tcs.stest.alm.service.SecurityGroupService#updateGroup(org.hibernate.Session, java.lang.String, com.tcs.stest.base.vo.SecurityGroupVO)
		 */
		@Override
		protected void handleUpdateGroup(Session dbSession,
						String modifierUserId, SecurityGroupVO groupVO)
						throws StestException {
			StestLogger.startMethodInstrument("SecurityGroupServiceBeanImpl",
							"handleUpdateGroup");

			try {
				// The group's own id is passed as the one to skip, so keeping the current name
				// does not count as a duplicate.
				checkIfGroupNameAlreadyExists(dbSession,groupVO.getName(),
							groupVO.getProjectId(),groupVO.getId());
				SecurityGroup secGroup= SecurityGroupFactory.findByPrimaryKey(dbSession, groupVO.getId());
				// Users from the VO collection are applied first. If a CSV user list is also
				// present, it replaces them below, and the same holds for roles.
				if(groupVO.getUsers()!=null)
					secGroup.setAppUser(toUserEntities(dbSession, groupVO.getUsers()));
				AppUser creator = AppUserFactory.findByUserId(dbSession,
								modifierUserId);
				// The delete flag is copied from the VO, so an update can also change whether the
				// group is marked deleted.
				secGroup.setDeleteFlag(groupVO.getDeleteFlag());
				secGroup.setDescription(groupVO.getDescription());
				secGroup.setLastUpdatedBy(creator);
				secGroup.setLastUpdatedOn(new Timestamp(System
								.currentTimeMillis()));
				secGroup.setName(groupVO.getName());
				Project proj = ProjectFactory.findByPrimaryKey(dbSession,
								groupVO.getProjectId());
				secGroup.setProject(proj);
				if(groupVO.getRoles()!=null)
					secGroup.setRole(toRoleEntities(dbSession, groupVO.getRoles()));
				HashSet userSet =new HashSet();
				if(groupVO.getUserList()!=null )
				{
					String [] userIds = groupVO.getUserList().get(0).toString().split(",");
					if(userIds!=null && userIds.length >0){
						for(int x=0;x<userIds.length;x++)
						{		
							AppUser userForStep=AppUserFactory.findByPrimaryKey(dbSession,new Long(userIds[x]));
							
							userSet.add(userForStep);
						}					
						
					}
					LOGGER.debug("Total users Abt to be updated>"+userSet.size());
					secGroup.setAppUser(userSet);
				}
				
				HashSet roleSet =new HashSet();
				if(groupVO.getRoleList()!=null )
				{
					String [] roleIds = groupVO.getRoleList().get(0).toString().split(",");
					if(roleIds!=null && roleIds.length >0){
						for(int x=0;x<roleIds.length;x++)
						{		
							Role roleForStep=RoleFactory.findByPrimaryKey(dbSession,new Long(roleIds[x]));
							
							roleSet.add(roleForStep);
						}					
						
					}
					LOGGER.debug("Total roles Abt to be updated>"+roleSet.size());
					secGroup.setRole(roleSet);
				}
				// No flush happens here, so the write waits until the surrounding session flushes
				// or commits.
				dbSession.update(secGroup);
				LOGGER.debug("group updated successfully");
			} 
			catch (StestException e) 
			{
				LOGGER.debug(" Error in SecurityServiceBeanImpl->STEST EXCEPTION");
				LOGGER.printStackTrace(e);
				throw e;
			} 
			catch (Exception e) {
				LOGGER.printStackTrace(e);
				throw new StestSystemException(e);
			}

			StestLogger.endMethodInstrument("SecurityGroupServiceBeanImpl",
							"handleUpdateGroup");

		}
		/** 
		 * Moves, untags or tags users of workspace teams.
		 * 
		 * @param dbSession
		 * @param groupVO
		 * @return
		 */
		@Override
		protected Map handleManageWorkspaceTeamsAndUsers(Session dbSession,SecurityGroupVO groupVO) throws StestException{
			
			StestLogger.startMethodInstrument("SecurityGroupServiceBeanImpl",
					"handleManageWorkspaceTeamsAndUsers");
			try{
				
				// The three flags are tested in this order, and only the first true one acts. With
				// none set, the method returns null, and only the tagging branch returns a map.
				if(groupVO.isManageUser()){
					//Move the users to another team
					SecurityGroup oldParent = SecurityGroupFactory.findByPrimaryKey(dbSession,groupVO.getOldParentId());
					SecurityGroup newParent = SecurityGroupFactory.findByPrimaryKey(dbSession,groupVO.getParentId());
					// Item ids are numeric user primary keys. A non-numeric token fails the parse
					// and is wrapped as a StestSystemException.
					String[] itemIds = groupVO.getItemIdCSV().split(",");
					Collection appusers = new ArrayList();
					AppUser user = null;
					for (int i = 0; i < itemIds.length; i++) {
						user = null;
						Long currentItemId = Long.parseLong(itemIds[i]);
						user = AppUserFactory.findByPrimaryKey(dbSession,currentItemId);
						appusers.add(user);
					}
					
					AppUser lastUpdatedBy = AppUserFactory.findByUserId(dbSession,groupVO.getUserId());
					
					/**
					 * remove the users from the appusers 
					 * set the last updated by and last updated on
					 */
					oldParent.getAppUser().removeAll(appusers);
					// Moving is a remove from the old team followed by an add to the new one, both
					// stamped with the same auditing user and time source.
					oldParent.setLastUpdatedBy(lastUpdatedBy);
					oldParent.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
					dbSession.update(oldParent);
					
					/**
					 * add the users  to the appusers
					 * set the last updated by and last updated on
					 */
					Collection oldList = newParent.getAppUser();
					// The new team's own user collection is extended in place and then set back on
					// the team.
					oldList.addAll(appusers);
					newParent.setAppUser(oldList);
					newParent.setLastUpdatedBy(lastUpdatedBy);
					newParent.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
					dbSession.update(newParent);
					return null;
					
				}else if(groupVO.isUnTagUser()){
					// Untagging removes the listed users from this one team only; the user records
					// themselves are not changed.
					SecurityGroup parent = SecurityGroupFactory.findByPrimaryKey(dbSession,groupVO.getParentId());
					AppUser lastUpdatedBy = AppUserFactory.findByUserId(dbSession,groupVO.getUserId());
					String itemIdCSV = groupVO.getItemIdCSV();
					String[] itemIds = itemIdCSV.split(",");
					Collection appusers = new ArrayList();
					AppUser user = null;
					for (int i = 0; i < itemIds.length; i++) {
						user = null;
						Long currentItemId = Long.parseLong(itemIds[i]);
						user = AppUserFactory.findByPrimaryKey(dbSession,currentItemId);
						appusers.add(user);
					}
					parent.getAppUser().removeAll(appusers);
					parent.setLastUpdatedBy(lastUpdatedBy);
					parent.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
					dbSession.update(parent);
					return null;
				}else if(groupVO.isTagUserToTeams()){
		            String duplicateUSersCSV = "";
		            String messageKey = null;
					Map<String, Object> errorMap = new HashMap<String, Object>();
		    		boolean hasError = false;
		    		Map detailsMap = null;
					// Tagging adds users to the team whose id is the VO id, not the parent id used
					// by the other branches.
					SecurityGroup teamToTag 		= SecurityGroupFactory.findByPrimaryKey(dbSession,groupVO.getId());
					AppUser lastUpdatedBy = AppUserFactory.findByUserId(dbSession,groupVO.getUserId());
					HashSet userSet 				= new HashSet();
					Collection oldList = teamToTag.getAppUser();
					Collection oldListDummy = new ArrayList();
					// A copy of the current members is kept because retainAll below would
					// otherwise shrink the team's own collection.
					oldListDummy.addAll(oldList);
				    LOGGER.debug("latest values oldListDummy"+oldListDummy);
					LOGGER.debug("latest values oldList==>"+oldList);
					if(groupVO.getUserList()!=null ){
						String [] userIds = groupVO.getUserList().get(0).toString().split(",");
						if(userIds!=null && userIds.length >0){
							for(int x=0;x<userIds.length;x++){		
								// Unlike the other branches, these ids are login ids resolved by
								// findByUserId, and unknown ones are skipped without error.
								AppUser userForStep=AppUserFactory.findByUserId(dbSession,userIds[x]);
								if(userForStep != null){
									userSet.add(userForStep);
									LOGGER.debug("NAME ===========>"+userForStep.getName());
								}
							}					
						}
						Collection newList = userSet;
						LOGGER.debug("before retaining======>"+oldListDummy);
						// users already in the team are reported as duplicates
						oldListDummy.retainAll(newList);
						LOGGER.debug("afterretaining======>"+oldListDummy);
						LOGGER.debug("afterretaining======>"+oldList);
						// After retainAll, the copy holds the overlap between current and
						// requested members. For example, team {A, B} and request {A, C} leave
						// {A}, so A is reported under the duplication key and hasError is set.
						if(!oldListDummy.isEmpty()){
							int count = 1;
							Iterator itr = oldListDummy.iterator();
							AppUser duplicateUsers = null;
							String msg = null;
							while(itr.hasNext()){
								LOGGER.debug("count"+count++);
								duplicateUsers = (AppUser)itr.next();
								messageKey = ALMApplicationProperties.MANAGE_TEAM_TAG_USER_DUPLICATION_USER_ERROR;
								BulkUpdateMessageVO bulkUpdateMessageVO = new BulkUpdateMessageVO();
								// Each report entry shows the user's name followed by the login id
								// in parentheses.
								bulkUpdateMessageVO.setEntityId(duplicateUsers.getName()+"("+duplicateUsers.getUserId()+")");
								ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap,	messageKey,bulkUpdateMessageVO);
			            		if(!hasError) {
			            			hasError = true;
			            		}
							}
						}
						LOGGER.debug("userSet==>"+userSet);
						LOGGER.debug("oldList==>"+oldList);
						LOGGER.debug("Total users Abt to be updated>"+userSet.size());
						// All found users are added, including those reported as duplicates. The
						// report does not block the update.
						oldList.addAll(userSet);
						LOGGER.debug("Previous + current users"+oldList.size());
						LOGGER.debug("oldList after adding ==>"+oldList);
						teamToTag.setAppUser(oldList);
						teamToTag.setLastUpdatedBy(lastUpdatedBy);
						teamToTag.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
						dbSession.update(teamToTag);
					}
					LOGGER.debug("has Error"+ hasError);
            		// The map always holds hasError, and errorMap is added only when it is true.
            		// With a null user list the team is not touched and hasError stays false.
            		detailsMap = new HashMap();
            		if(hasError) {
            			detailsMap.put("errorMap", errorMap);
            		}
            		detailsMap.put("hasError", hasError);
					return detailsMap;
				}else{
					return null;
				}
			}catch (Exception e)
			{
				LOGGER.printStackTrace(e);
				throw new StestSystemException(e);
			}
			
		}
		

		
		/** 
		 * Loads the child teams and the users of a team (or of the
		 * workspace root) for the team tree. If a parent backlog item is
		 * given, the team is taken from the nearest backlog item up the
		 * hierarchy that has one.
		 * @param session
		 * @param detailsMap
		 * @return
		 */
		@Override
		protected Map handleViewWorkspaceTeams(Session session,
				Map detailsMap) {
			 
			
			StestLogger.startMethodInstrument("SecurityGroupServiceBeanImpl",
					"handleViewWorkspaceTeams");
			try{
				
				Collection childTeams = new ArrayList();
				SecurityGroup parentTeam = null;
				// The optional inputs are read as strings. projectId is required, and a missing
				// key throws before anything is loaded.
				String parentId = detailsMap.get("parentId")!=null?detailsMap.get("parentId").toString():null;
				String userId = detailsMap.get("userId")!=null?detailsMap.get("userId").toString():null;
				String parentBacklogId = detailsMap.get("parentBacklogId")!=null?detailsMap.get("parentBacklogId").toString():null;
				LOGGER.debug("parentBacklogId==>"+parentBacklogId);
				LOGGER.debug("parentId===>"+parentId);
				boolean teamForParent = false;
				String pathMap = null;
				String projectId = detailsMap.get("projectId").toString();
				int sequence = 1;
				// When a parent backlog item is given, its team is searched by walking up the
				// backlog hierarchy. The walk stops when an item with a team is found or no
				// further parent exists.
				if(parentBacklogId!=null && !"".equals(parentBacklogId.trim())){
					do{
						Requirement req = RequirementFactory.findByReqId(session,parentBacklogId,Long.parseLong(projectId));
						String locked = null;
						RequirementVersion version = null;
						AppUser lockedBy = null;
						String lockedByUserID = null;
						if(req!=null){
							locked = req.getLocked();
							lockedBy = req.getLockedBy();
							lockedByUserID = lockedBy!=null?lockedBy.getUserId():null;
							// The uncommitted version is used only when the item is locked ("Y")
							// by this same user; otherwise the working version is used. With no
							// userId, no version is chosen and the walk ends.
							if(userId!=null)
								version = (locked!=null && "Y".equals(locked) && lockedByUserID!=null  && userId.equals(lockedByUserID)) ? req.getUncommittedVersion() : req.getWorkingVersion();
						}
						// Cleared on each pass, so the loop stops unless a further parent is found
						// below.
						parentBacklogId = null;
						if(version!=null){
							if(version.getTeam()!=null){
								parentTeam = version.getTeam();
								LOGGER.debug("parentTeam==>"+parentTeam.getName());
								pathMap = parentTeam.getPathMap().getPath();
								// The team's own sequence minus 1 is kept, so the later query
								// level, sequence plus 1, equals the team's own sequence under its
								// own path. For example, team sequence 3 gives level 3.
								sequence = parentTeam.getSequence();
								sequence--;
								teamForParent = true;
								LOGGER.debug("loading team details from parent backlog==parentBacklogId==>"+parentBacklogId+"==parentTeam==" +parentTeam.getName());
								LOGGER.debug("pathMap==>"+pathMap+"==sequence=="+sequence);
							}else{
								LOGGER.debug("no team is available");
								teamForParent = false;
								// No team on this version, so the first result for the
								// requirement's parent backlog item becomes the next item to
								// inspect.
								List parenBacklogItemDetails = ReqToReqMappingFactory.fetchParentBacklogItem(session, version.getRequirement().getId().toString());
								if(parenBacklogItemDetails!=null && !parenBacklogItemDetails.isEmpty()){
									parentBacklogId = (parenBacklogItemDetails.get(0)).toString();
									LOGGER.debug("newParentItem==> : "+parentBacklogId);
								}
								
							}
						}
					}while(parentBacklogId!=null && !teamForParent);
				}
					LOGGER.debug("noTeamForParent==>"+teamForParent);
					// Fallback when the backlog chain gave no team. An explicit parent team lists
					// children at its sequence plus 1. The workspace root keeps sequence 1, giving
					// level 2, which is the level handleAddGroup gives root teams.
					if(!teamForParent){
						if(parentId!=null){
							parentTeam = SecurityGroupFactory.findByPrimaryKey(session,Long.parseLong(parentId));
							pathMap = parentTeam.getPathMap().getPath();
							sequence = parentTeam.getSequence();
						}else{
							PathMap path = PathMapFactory.findByPrimaryKey(session,PathMapFactory.findByPath(session, "TM"+projectId));
							pathMap = path.getPath();
						}
					}
					LOGGER.debug("pathMap==>"+pathMap+"sequence==>"+sequence);
					// Team nodes come from the PathMap path found above, at the computed level.
					Collection teams = SecurityGroupFactory.getTeamsFromParents(session, pathMap,(sequence+1));
					LOGGER.debug("teams"+teams.size());
					Iterator itr = teams.iterator();
					SecurityGroup childItem = null;
					ManageWorkspaceTeamsVO childVO = null;
					ManageWorkspaceTeamsVO userChildVO = null;
					AppUser user = null;
					Collection teamMembers = null;
					Role role = null;
					String roles = null;
					while(itr.hasNext()){
						childItem = (SecurityGroup)itr.next();
						childVO = new ManageWorkspaceTeamsVO();
						// A team node carries the team's primary key in teamName. Its parentId is
						// the request's parentId, not the id of a team resolved from a backlog
						// item.
						childVO.setTeamName(childItem.getId().toString());
						childVO.setHierarchyNo("");
						childVO.setName(childItem.getName());
						childVO.setTeamOrUser("team");
						childVO.setText("team");
						childVO.setLeaf(false);
						childVO.setParentId(parentId);
						childVO.setTeamId(childItem.getTeamId());
						childVO.setDescription(childItem.getDescription());
						childTeams.add(childVO);
					}
					
					Collection rolesList = null;
					// Users are listed only when a parent team was resolved, so the root view
					// shows teams only.
					if(parentTeam!=null && parentTeam.getAppUser()!=null && !parentTeam.getAppUser().isEmpty()){
						Collection appusers = parentTeam.getAppUser();
						if(appusers!=null && !appusers.isEmpty()){
							LOGGER.debug("appusers==>"+appusers.size());
								Iterator useritr = appusers.iterator();
								while(useritr.hasNext()){
									user = (AppUser)useritr.next();
									userChildVO = new ManageWorkspaceTeamsVO();
									userChildVO.setTeamName(user.getUserId());
									userChildVO.setName(user.getName());
									userChildVO.setTeamOrUser("user");
									userChildVO.setHierarchyNo("");
									userChildVO.setEmail(user.getEmailId());
									userChildVO.setUserPk(user.getId());
									userChildVO.setParentId(parentId);
									//To get the status
									AppUser2ProjectMap app2proj = AppUser2ProjectMapFactory.getAppUser2PlMapByUserAndPl(session, user.getId(), Long.parseLong(projectId));
									LOGGER.debug("app2proj.getDeleteFlag()===>"+app2proj.getDeleteFlag());
									String activeFlag = "N";
									//if flag is n then its not delete means then its not deleted so active
									userChildVO.setStatus((app2proj.getDeleteFlag().equals(activeFlag.charAt(0)))?"Active":"Inactive");
									LOGGER.debug("roles==>"+user.getRole());
									rolesList = null;
									roles = null;
									// Role names of the user in this project are joined with ", ",
									// so Tester and Lead give "Tester, Lead". With no roles, the
									// roles field is not set.
									rolesList = AppUserFactory.getUserRolesByProjectId(session, user.getId(), Long.parseLong(projectId));
									if(rolesList!=null && !rolesList.isEmpty()){
										Iterator itr1 = rolesList.iterator();
										while(itr1.hasNext()){
											role = (Role)itr1.next();
											if(roles==null){
												roles = role.getName();
											}else{
												roles = roles+", "+role.getName();
											}
										}
										userChildVO.setRoles(roles);
									}
									userChildVO.setLeaf(true);
									childTeams.add(userChildVO);
								
							}
						}
					}
					
					// A fresh map replaces the input. Under childTeams it holds team nodes first,
					// then user nodes.
					detailsMap = new HashMap();
					detailsMap.put("childTeams", childTeams);
			return detailsMap;
			}catch (Exception st) {
				LOGGER.printStackTrace(st);
				throw new StestSystemException(st);
			}
		
			
		}
		
		/** 
		 * @see com.tcs.stest.alm.service.SecurityGroupService#deleteWorkspaceTeams(org.hibernate.Session, com.tcs.stest.base.vo.SecurityGroupVO)
		 */
		@Override
		protected void handleDeleteWorkspaceTeams(Session dbSession,
				SecurityGroupVO groupvo) throws StestException{
			StestLogger.startMethodInstrument("SecurityGroupServiceBeanImpl",
					"handleDeleteWorkspaceTeams");
			
			try{
				
				String itemIdCSV = groupvo.getItemIdCSV();
				String[] itemIds = itemIdCSV.split(",");
				// Ids are deleted in order, each together with its child teams. A failure stops
				// the loop and leaves earlier deletions in the session.
				for (int i = 0; i < itemIds.length; i++) {
					Long currentItemId = Long.parseLong(itemIds[i]);
					SecurityGroupFactory.deleteTeamAndItsChildWorkspaceTeams(dbSession, currentItemId);
				}
				
			}catch (GenericJDBCException g) {
				LOGGER.debug("GenericJDBCException g.getCause().getMessage()" +g.getCause().getMessage());
				String errorMsg = g.getCause().getMessage();
				LOGGER.debug("errorMsg "+errorMsg);
				// A JDBC error whose cause message contains CANNOT_DELETE_TEAM_LINKED_TO_BACKLOGS
				// is turned into a StestException with the cannot-delete key through the utility.
				// Other JDBC errors are rethrown raw, because exceptions thrown inside this catch
				// bypass the Throwable catch below.
				if(errorMsg!=null && errorMsg.indexOf("CANNOT_DELETE_TEAM_LINKED_TO_BACKLOGS")>=0){
					ReqAndTestCaseServiceUtilities.throwStestException(ALMApplicationProperties.MANAGE_TEAM_CANNOT_DELETE_DATABASE_EXCEPTION, "System Error Occurred. Please contact Administrator.");
				}else{
					throw g;
				}
			} catch (Throwable th) {
				LOGGER.printStackTrace(th);
				throw new StestSystemException(th);
				
			}finally{
				// Instrumentation ends in finally, on both success and failure.
				StestLogger.endMethodInstrument("SecurityGroupServiceBeanImpl",
						"handleDeleteWorkspaceTeams");
			}
		}
		/** 
		 * 
		 * This is used to update the child all the way bottom
		 * for eg from a node if a user modifies the parent then
		 * we have to rearrange all the childs below it hence the 
		 * recursive call is made till we reach the children items
		 * 
		 * @param dbSession
		 * @param newParentTeam
		 * @param childTeam
		 * @param creator
		 * @param projectId
		 * @throws StestException
		 */
		private void updateChildTeamPath(Session dbSession,
				SecurityGroup newParentTeam, SecurityGroup childTeam,
				AppUser creator,String projectId) throws StestException
		{
			
			try {
				LOGGER.debug("inside ====>updateChildTeamPath");
				LOGGER.debug("childTeam==>"+childTeam.getName());
				// A null new parent means the workspace root.
				Long newParentTeamId = newParentTeam!=null?newParentTeam.getId():null;
				// The moved team's name must be unique among its new siblings. Null is passed as
				// the team id so the check uses the new parent's level, not the team's current
				// one.
				checkIfTeamNameAlreadyExists(dbSession,
						childTeam.getName(),
						new Long(projectId),newParentTeamId, null);
				childTeam.setLastUpdatedBy(creator);
				childTeam.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
				PathMap rootPath = PathMapFactory.findByPrimaryKey(dbSession,PathMapFactory.findByPath(dbSession, "TM"+projectId));
				PathMap oldPathMap = null;
				PathMap newPathMap = new PathMapImpl();
				oldPathMap = childTeam.getPathMap();
				// The old sequence and old PathMap are captured before being overwritten, because
				// the children are found by them afterwards.
				int oldSequence = childTeam.getSequence();
	        	String pathId = null;
	        	int sequence = 1;
				if (newParentTeam != null) {
					pathId = newParentTeam.getPathMap().getPath() + "/"
							+ childTeam.getId();
					// Same depth rule as handleAddGroup: parent sequence plus 1, or 2 at the root.
					sequence = newParentTeam.getSequence()+1;
				} else {
					pathId = rootPath.getPath() + "/" + childTeam.getId();
					sequence++; 
				}
				LOGGER.debug("old path ==>" + oldPathMap.getPath());
				LOGGER.debug("New path ==>" + pathId);
				newPathMap.setPath(pathId);
				// The new PathMap is saved and flushed before the team is pointed at it.
				dbSession.save(newPathMap);
				dbSession.flush();
				LOGGER.debug("after creating new path");
				childTeam.setSequence(sequence);
				childTeam.setPathMap(newPathMap);
				dbSession.update(childTeam);
				dbSession.flush();
				LOGGER.debug("after updating teams");
				// The old PathMap is deleted unless it is the root PathMap object itself, compared
				// by reference.
				if (rootPath != oldPathMap) {
					dbSession.delete(oldPathMap);
					dbSession.flush();
					LOGGER.debug("after deleting old path");
				}
				// Children are still stored under the old path, so they are found by the old path
				// string and old depth plus 1, which stay readable in memory after the delete.
				// Each child then moves under this team, whose new path and sequence let the
				// recursion rebuild the subtree. For example, team 7 at R/7 (sequence 2) moved
				// under team 3 at R/3 (sequence 2) becomes R/3/7 with sequence 3, and its child 9
				// goes from R/7/9 to R/3/7/9 with sequence 4.
				Collection childTeamsList = SecurityGroupFactory
						.getTeamsFromParents(dbSession, oldPathMap.getPath(),
								(oldSequence+1));
				Iterator itr = childTeamsList.iterator();
				LOGGER.debug("number of the child items "
						+ childTeamsList.size());
				while (itr.hasNext()) {
					SecurityGroup newSubChildPath = (SecurityGroup) itr.next();
					updateChildTeamPath(dbSession, childTeam, newSubChildPath, creator, projectId);
				}
			} catch (StestException e) {
				LOGGER.debug(" Error in SecurityServiceBeanImpl->STEST EXCEPTION");
				LOGGER.printStackTrace(e);
				throw e;
			} catch (Throwable th) {
				LOGGER.printStackTrace(th);
				throw new StestSystemException(th);
			}
		}
		
		/**
		 * Moves the teams listed in the item id CSV under the new parent
		 * team (or to the workspace root).
		 * @param dbSession
		 * @param creatorUserId
		 * @param groupVO
		 * @throws StestException
		 */
		private void rearrangeWorkspaceTeam(Session dbSession,String creatorUserId,
				SecurityGroupVO groupVO) throws StestException
		{
			try {
				SecurityGroup secGroup = null;
				AppUser creator = AppUserFactory.findByUserId(dbSession,creatorUserId);
				// Each listed team id is moved in turn; a non-numeric token fails the parse and is
				// wrapped.
				String itemIdCsv[] = groupVO.getItemIdCSV().split(",");
				for(int i = 0 ; i<itemIdCsv.length ; i++){
					
					Long itemId = Long.parseLong(itemIdCsv[i]) ;
					secGroup = SecurityGroupFactory.findByPrimaryKey(dbSession, itemId);
					
					LOGGER.debug("rearrange operation");
					SecurityGroup newParentTeam = null;
					// All listed teams get the same new parent, or the workspace root when the VO
					// marks the root node.
					if (!groupVO.isRootNode()) {
						newParentTeam = SecurityGroupFactory.findByPrimaryKey(
								dbSession, groupVO.getParentId());
					}
					updateChildTeamPath(dbSession, newParentTeam, secGroup,
							creator, groupVO.getProjectId().toString());
				}
			} catch (StestException e) {
				LOGGER.debug(" Error in SecurityServiceBeanImpl->STEST EXCEPTION");
				LOGGER.printStackTrace(e);
				throw e;
			} catch (Throwable th) {
				LOGGER.printStackTrace(th);
				throw new StestSystemException(th);
			}
			
			
		}
		
		/**
		 * @param dbSession
		 * @param teamName
		 * @throws StestException
		 */
		private void checkIfTeamNameAlreadyExists(Session dbSession,
				String teamName, Long projectId, Long parentTeamId, Long teamId)
				throws StestException
		{

			String pathMap = null;
			int sequence = 1;
			SecurityGroup parentTeam = null;
			/**
			 * gets the hierarchy level pathmap from parent and one more sub node
			 * If no parents are found hten its gives the first level path
			 */
			if (parentTeamId != null) {
				// With a parent given, the level searched is under the parent's path, at the
				// parent's sequence plus 1.
				parentTeam = SecurityGroupFactory.findByPrimaryKey(dbSession,
						parentTeamId);
				pathMap = parentTeam.getPathMap().getPath();
				sequence = parentTeam.getSequence();
			} else {
				// Without a parent, the root path and sequence 1 give level 2.
				PathMap path = PathMapFactory.findByPrimaryKey(dbSession,
						PathMapFactory.findByPath(dbSession, "TM" + projectId));
				pathMap = path.getPath();
			}
			/**
			 * For an existing team the check is done at the
			 * level of the team itself
			 */
			if (teamId != null) {
				SecurityGroup team = SecurityGroupFactory.findByPrimaryKey(
						dbSession, teamId);
				// When the team exists, its own path minus its last segment and its own sequence
				// minus 1 replace the parent values, so the query level equals the team's current
				// level. For example, R/3/7 at sequence 3 gives R/3 and level 3.
				pathMap = team.getPathMap().getPath();
				pathMap = pathMap.substring(0, pathMap.lastIndexOf('/')); // go
																			// parent
				sequence = team.getSequence() - 1;
			}

			LOGGER.debug("pathMap==>" + pathMap + "sequence==>" + sequence
					+ "teamName" + teamName);
			// The team id is also passed along to the finder.
			Collection teamsList = SecurityGroupFactory
					.getTeamsByNameAtSameLevelUnderParent(dbSession, projectId,
							pathMap, (sequence + 1), teamName, teamId);
			if (teamsList != null && !teamsList.isEmpty()) {
				LOGGER.debug("teamsList==>"
						+ teamsList
						+ "teamsList size==>"
						+ (teamsList != null ? (Integer) teamsList.size() : null));

				// The message names the parent team when a parent id was given, otherwise
				// "workspace". The format takes the team name first and the level name second.
				String levelName = "workspace";
				if (parentTeam != null) {
					levelName = parentTeam.getName();
				}
				String msg = String.format(
						ALMApplicationProperties.TEAM_NAME_ALREADY_EXISTS_IN_WORKSPACE_OR_PARENT_TEAM,
						teamName, levelName);
				throw new StestException(msg);
			}
		}
		
		/** 
		 *
		 * @param dbSession
		 * @param groupName
		 * 
		 * @throws StestException
		 */

		private void checkIfGroupNameAlreadyExists(Session dbSession,String groupName,Long projectId,Long skipCheckGroupId)
				throws StestException
		{

			/**
			 * check if the groupName duplicate exists
			 */
			String group = SecurityGroupFactory.findByTeamNameInWorkspace(
							dbSession, groupName, projectId, false,skipCheckGroupId);
			// The finder returns a name string, and any non-empty value counts as a duplicate in
			// the project. skipCheckGroupId is handed to the finder: null on add, the group's own
			// id on update.
			if (group != null && !group.isEmpty()) {
				String msg = String
								.format(ALMApplicationProperties.GROUP_NAME_ALREADY_EXISTS_IN_WORKSPACE,
												group);
				LOGGER.debug(msg + "error second group with same name !!!");
				throw new StestException(msg);
			}
			
		}
}
