/*
 * Maintains role-based access control records inside a Hibernate session supplied by the caller.
 * There are two kinds: object permissions, which grant create, read, update, delete, admin and,
 * for some objects, manage-defects rights on a whole kind of object within a project, and instance
 * permissions, which grant the same rights on one item. The create methods decide which single
 * grantee a request names, refuse duplicates through the factory count queries and save a new row.
 * The update methods copy only non-null VO fields, record each old and new value through an
 * AuditDataManager and commit it after session.update. The list methods fall back from an
 * instance's own rows to its nearest parent's rows and then to project-wide rows. Each handle
 * method rethrows SecurityEngineException unchanged and wraps other exceptions as a system error
 * with SECURITY_AUTH_001, except the dashboard list, which wraps everything.
 */
package com.tcs.stest.alm.service;

import com.tcs.mighty.report.ServiceLocator;
import com.tcs.mighty.report.entity.ReportGroupsFactory;
import com.tcs.mighty.report.service.ReportConfigurationService;
import com.tcs.mighty.report.vo.ReportDashboardVO;
import com.tcs.mighty.report.vo.ReportGroupVO;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.PathMapFactory;
import com.tcs.stest.alm.entity.SecurityGroupFactory;
import com.tcs.stest.alm.entity.document.DocumentPathMap;
import com.tcs.stest.alm.entity.document.DocumentPathMapFactory;
import com.tcs.stest.alm.entity.req.RequirementsFolder;
import com.tcs.stest.alm.entity.req.RequirementsFolderFactory;
import com.tcs.stest.alm.entity.security.InstancePermission;
import com.tcs.stest.alm.entity.security.InstancePermissionFactory;
import com.tcs.stest.alm.entity.security.InstancePermissionImpl;
import com.tcs.stest.alm.entity.security.ObjectPermissionFactory;
import com.tcs.stest.alm.entity.security.SecuredObjectFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.SecurityUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.security.InstancePermissionVO;
import com.tcs.stest.alm.vo.security.ObjectPermissionVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.entity.RoleImpl;
import com.tcs.stest.base.entity.SecurityGroup;
import com.tcs.stest.base.entity.SecurityGroupImpl;
import com.tcs.stest.base.entity.security.ObjectPermission;
import com.tcs.stest.base.entity.security.ObjectPermissionImpl;
import com.tcs.stest.base.entity.security.SecuredObject;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.SecurityEngineException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * Session bean whose protected handle methods do the permission work. Each one takes the Hibernate
 * Session from its caller and neither opens nor closes it. The class keeps no instance fields, so
 * the methods share only the static sort map and the logger, and calls need no particular order.
 */
public class AuthorizationServiceBeanImpl extends AuthorizationServiceBean implements SessionBean {
	

  /**
   * Maps the display name of a secured object, as it reads after the renaming in
   * handleGetObjectPermissionListByClient, to its sort position in that list; for example "Test
   * Group" sorts as 4. The static block below fills it once, and after that it is only read. No
   * key maps to 23.
   */
  private static HashMap rbacObjectNumbers=new HashMap();
  /**
   * Keys must match the renamed display names exactly, such as "Release Tree" and "Test Suite/Test
   * Session", because lookups use plain String equality on the name that reaches setSort.
   */
  static
  {
	  rbacObjectNumbers.put("Requirement Group",Integer.valueOf(1));
	  rbacObjectNumbers.put("Backlog",Integer.valueOf(2));
	  rbacObjectNumbers.put("Requirement",Integer.valueOf(3));
	  rbacObjectNumbers.put("Test Group",Integer.valueOf(4));
	  rbacObjectNumbers.put("Test",Integer.valueOf(5));
	  rbacObjectNumbers.put("Release Tree",Integer.valueOf(6));
	  rbacObjectNumbers.put("Phase",Integer.valueOf(7));
	  rbacObjectNumbers.put("Build",Integer.valueOf(8));
	  rbacObjectNumbers.put("Activity",Integer.valueOf(9));
	  rbacObjectNumbers.put("Test Suite",Integer.valueOf(10));
	  rbacObjectNumbers.put("Artifact Group",Integer.valueOf(11));
	  rbacObjectNumbers.put("Test Suite/Test Session",Integer.valueOf(12));
	  rbacObjectNumbers.put("Test Run",Integer.valueOf(13));
	  rbacObjectNumbers.put("Defect",Integer.valueOf(14));
	  rbacObjectNumbers.put("Report Folder",Integer.valueOf(15));
	  rbacObjectNumbers.put("Report",Integer.valueOf(16));
	  rbacObjectNumbers.put("Dashboard",Integer.valueOf(17));
	  rbacObjectNumbers.put("Announcement",Integer.valueOf(18));
	  rbacObjectNumbers.put("Document",Integer.valueOf(19));
	  rbacObjectNumbers.put("Document Folder",Integer.valueOf(20));
	  rbacObjectNumbers.put("Requirement Folder",Integer.valueOf(21));
	  rbacObjectNumbers.put("Test Case Folder",Integer.valueOf(22));
	  rbacObjectNumbers.put("Environment", Integer.valueOf(24));
	  rbacObjectNumbers.put("Resources", Integer.valueOf(25));
	  rbacObjectNumbers.put("Deployment Procedure", Integer.valueOf(26));
	  rbacObjectNumbers.put("Deployment Run", Integer.valueOf(27));
	  rbacObjectNumbers.put("Global Environment", Integer.valueOf(28));
	  rbacObjectNumbers.put("Demand", Integer.valueOf(29));
	  rbacObjectNumbers.put("Value Stream", Integer.valueOf(30));
	  rbacObjectNumbers.put("Pull Request", Integer.valueOf(31));
	  rbacObjectNumbers.put("Issue",Integer.valueOf(32));
	  rbacObjectNumbers.put("Repository",Integer.valueOf(33));
  }
	/**
	 * Shared by all methods for debug traces and for the stack traces of exceptions before they
	 * are wrapped.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(AuthorizationServiceBeanImpl.class.getName());

	  /**
	   * Empty public no-argument constructor, which the EJB container needs so it can instantiate
	   * the session bean class.
	   */
	  public AuthorizationServiceBeanImpl() 
	  {
	  }
	  
	  /**
	   * @param session
	   * @param objectPermissionVO
	   * @param creatorUserId
	   */
	  protected void handleSetObjectPermission(Session session, ObjectPermissionVO objectPermissionVO, String creatorUserId) throws com.tcs.stest.base.util.SecurityEngineException
	  {
	  	// The matching endMethodInstrument call at the end runs only when the try block completes
	  	// without an exception leaving the method.
	  	StestLogger.startMethodInstrument("AuthorizationServiceBeanImpl", "handleSetObjectPermission");
	  	try
	  	{
	  		//Verify Arguments
			String errMess = "";
			
			// Each missing argument appends its label, separated by " , ", so one exception lists
			// every problem at once. For example, a null secured object id and a null creator give
			// OBJECT_STR , CREATOR_ID_STR followed by " must not be null. Invalid Arguments."
			if (objectPermissionVO.getSecuredObjectId() == null) {
				if (!"".equals(errMess)) 
					errMess += " , ";
				errMess += ALMApplicationProperties.OBJECT_STR;
			}
			
			// An empty client id counts as missing, just as null does.
			if (objectPermissionVO.getClientId() == null || "".equalsIgnoreCase(objectPermissionVO.getClientId())) {
				if (!"".equals(errMess)) 
					errMess += " , ";
				errMess += ALMApplicationProperties.CLIENT_ID_STR;
			}

			if (creatorUserId == null) {
				if (!"".equals(errMess)) 
					errMess += " , ";
				errMess += ALMApplicationProperties.CREATOR_ID_STR;
			}

			// Any collected label stops the method with SECURITY_AUTH_002 before anything is read
			// or written. All further work sits in the else branch, so creatorUserId is known to
			// be non-null there.
			if (!"".equals(errMess)) {
				String msg = errMess + " must not be null. Invalid Arguments.";
				SecurityUtilities.throwSecurityEngineException(msg, "SECURITY_AUTH_002");
			}			
			else {			
				//Verify Arguments Done
			
				if(objectPermissionVO.getRoleId() != null &&  !"".equals(objectPermissionVO.getRoleId()) && objectPermissionVO.getgroupId()==null && !objectPermissionVO.getEveryoneElse()&&objectPermissionVO.getAppUserId()==null )
				{
					//OBJECT-ROLE
					LOGGER.debug("inside role..");
			
					// Role branch: taken only when a role id is given, the group id is null,
					// everyone-else is false and no user id is set. The count covers active
					// permissions for the same object, role and client, and any match stops the
					// method with SECURITY_AUTH_003.
					int count = ObjectPermissionFactory.countActiveObjectPermissionByObjectRole(session,
															objectPermissionVO.getSecuredObjectId(),
															objectPermissionVO.getRoleId(),
															objectPermissionVO.getClientId());
			
					LOGGER.debug("Count is : " + count);
			
					if (count > 0) {
						SecurityUtilities.throwSecurityEngineException("Object Permission already exists.", "SECURITY_AUTH_003");
					}
					else {
						// The new row copies the four CRUD flags, the admin flag and the client id
						// from the VO. It is stamped with the creator and the current time and
						// starts with the not-deleted flag. Each grantee branch sets its own
						// sequence constant: role, user, everyone-else or group.
						ObjectPermission objPerm = new ObjectPermissionImpl();
			
						objPerm.setCanCreate(objectPermissionVO.getCreate());
						objPerm.setCanDelete(objectPermissionVO.getDelete());
						objPerm.setCanRead(objectPermissionVO.getRead());
						objPerm.setCanUpdate(objectPermissionVO.getUpdate());
						objPerm.setClientId(objectPermissionVO.getClientId());
						if (creatorUserId != null)
						objPerm.setCreatedBy(creatorUserId.toString());
						objPerm.setCreatedOn(new Timestamp(new java.util.Date().getTime()));
						objPerm.setDeleteFlag(ALMApplicationProperties.CDELETE_FLAG_NO);
						objPerm.setSequence(ALMApplicationProperties.SEQUENCE_ID_ROLE);
						objPerm.setIsAdmin(objectPermissionVO.getAdmin());
			
						if (creatorUserId != null)
						objPerm.setLastUpdatedBy(creatorUserId.toString());
						
						objPerm.setLastUpdatedOn(new Timestamp(new java.util.Date().getTime()));
			
						// A new RoleImpl that carries only the id is attached as the role
						// reference. The role itself is not read here.
						Role role = new RoleImpl();
						role.setId(objectPermissionVO.getRoleId());
						objPerm.setRole(role);
			
						// The secured object is loaded because its name decides below whether
						// manage-defects applies.
						SecuredObject securedObject = SecuredObjectFactory.findByPrimaryKey(session, objectPermissionVO
								.getSecuredObjectId());
									
						objPerm.setSecuredObject(securedObject);
						// Manage-defects is stored only for Release, Phase and Defect objects,
						// compared ignoring case, and a null VO value becomes false. For any other
						// object the field is left as the new entity has it.
						if("Release".equalsIgnoreCase(securedObject.getName())|| "Phase".equalsIgnoreCase(securedObject.getName())|| "Defect".equalsIgnoreCase(securedObject.getName()))
						{
							objPerm.setCanManageDefects(objectPermissionVO.getManageDefects()!=null?objectPermissionVO.getManageDefects().booleanValue():false);
						}
                       
			
						// Saves within the caller's session. No transaction is begun or committed
						// in this method.
						session.save(objPerm);
			
						LOGGER.debug("Object Permission Saved Successfully");
					}
				}
				else if((objectPermissionVO.getRoleId() != null &&  !""
				.equals(objectPermissionVO.getRoleId())) || objectPermissionVO.getgroupId()==null || "".equals(objectPermissionVO.getgroupId() )|| objectPermissionVO.getEveryoneElse() || objectPermissionVO.getAppUserId()!=null )
				{
					//Object-everyonelse or object-userid
					if(((objectPermissionVO.getRoleId() != null &&  !"".equals(objectPermissionVO.getRoleId())) || (objectPermissionVO.getgroupId()!=null && !"".equals(objectPermissionVO.getgroupId() ))) || !objectPermissionVO.getEveryoneElse() || objectPermissionVO.getAppUserId()!=null  )
					{
						// This point is reached when a role, an empty or null group, everyone-else
						// or a user id is present, but the request is not the pure-role case. This
						// test sends every combination other than "user id alone" to the
						// exception: a role or group together with anything else, everyone-else
						// together with a user, or nothing at all. Only a user id with no role, no
						// group and everyone-else false goes on to the user branch.
						if(((objectPermissionVO.getRoleId() != null &&  !"".equals(objectPermissionVO.getRoleId())) || (objectPermissionVO.getgroupId()!=null && !"".equals(objectPermissionVO.getgroupId() ))) || objectPermissionVO.getEveryoneElse() || objectPermissionVO.getAppUserId()==null  )
						{
							// errMess is still empty on this path, so the message reads just "
							// must not be null. Invalid Arguments."
							String msg = errMess + " must not be null. Invalid Arguments.";
							SecurityUtilities.throwSecurityEngineException(msg, "SUser entered doesnt exist.");
						}
						else
						{
							//OBJECT-USER
							LOGGER.debug("inside user name..");
							
							// The user is resolved by trimmed user id within the client's project.
							// An unknown user stops the method before the duplicate check, and
							// that check then uses the loaded user's primary key rather than the
							// text id.
							AppUser appUser=AppUserFactory.findByUserIdAndProjectId(session, objectPermissionVO.getAppUserId().trim(), objectPermissionVO.getClientId());
							if(appUser==null)
							{
								throw new SecurityEngineException("Enter a valid UserId.");
							}
							LOGGER.debug("user from fac method :"+appUser);
							
							int count = ObjectPermissionFactory.countActiveObjectPermissionByUserId(session,
								objectPermissionVO.getSecuredObjectId(),
								appUser.getId(),
								objectPermissionVO.getClientId());
							
							LOGGER.debug("Count is : " + count);
				
							if (count > 0) 
							{
								SecurityUtilities.throwSecurityEngineException("Object Permission already exists.", "SECURITY_AUTH_003");
							}
							else 
							{
								ObjectPermission objPerm = new ObjectPermissionImpl();
			
								objPerm.setCanCreate(objectPermissionVO.getCreate());
								objPerm.setCanDelete(objectPermissionVO.getDelete());
								objPerm.setCanRead(objectPermissionVO.getRead());
								objPerm.setCanUpdate(objectPermissionVO.getUpdate());
								objPerm.setClientId(objectPermissionVO.getClientId());
								if (creatorUserId != null)
								objPerm.setCreatedBy(creatorUserId.toString());
								objPerm.setCreatedOn(new Timestamp(new java.util.Date().getTime()));
								objPerm.setDeleteFlag(ALMApplicationProperties.CDELETE_FLAG_NO);
								objPerm.setSequence(ALMApplicationProperties.SEQUENCE_ID_USER);
								objPerm.setIsAdmin(objectPermissionVO.getAdmin());
			
								if (creatorUserId != null)
								objPerm.setLastUpdatedBy(creatorUserId.toString());
								
								objPerm.setLastUpdatedOn(new Timestamp(new java.util.Date().getTime()));
			 
								// Unlike the role branch, the grantee here is the loaded AppUser
								// entity and not a stub that holds only an id.
								objPerm.setAppuser(appUser);
							
			
								SecuredObject securedObject = SecuredObjectFactory.findByPrimaryKey(session, objectPermissionVO
										.getSecuredObjectId()
							
										);
								securedObject.setId(objectPermissionVO.getSecuredObjectId());											
								objPerm.setSecuredObject(securedObject);
								if("Release".equalsIgnoreCase(securedObject.getName())|| "Phase".equalsIgnoreCase(securedObject.getName())|| "Defect".equalsIgnoreCase(securedObject.getName()))
								{
									objPerm.setCanManageDefects(objectPermissionVO.getManageDefects()!=null?objectPermissionVO.getManageDefects().booleanValue():false);
								}
			
								session.save(objPerm);
			
								LOGGER.debug("Object Permission Saved Successfully");
							}
						}
					}
					else
					{
						//OBJECT-everyonelse
				
						LOGGER.debug("inside everyone else..");
				
						// Everyone-else branch: reached only when everyone-else is true and no
						// role, group or user is given. A new row is refused while any active
						// everyone-else permission exists for the same object and client.
						int count = ObjectPermissionFactory.countActiveObjectPermissionByObjectEveryoneElse(session,
																objectPermissionVO.getSecuredObjectId(),
																objectPermissionVO.getClientId());
				
						LOGGER.debug("Count is : " + count);
				
						if (count > 0) {
							SecurityUtilities.throwSecurityEngineException("Object Permission already exists.", "SECURITY_AUTH_003");
						}
						else {
							ObjectPermission objPerm = new ObjectPermissionImpl();
				
							objPerm.setCanCreate(objectPermissionVO.getCreate());
							objPerm.setCanDelete(objectPermissionVO.getDelete());
							objPerm.setCanRead(objectPermissionVO.getRead());
							objPerm.setCanUpdate(objectPermissionVO.getUpdate());
							objPerm.setClientId(objectPermissionVO.getClientId());
							if (creatorUserId != null)
							objPerm.setCreatedBy(creatorUserId.toString());
							objPerm.setCreatedOn(new Timestamp(new java.util.Date().getTime()));
							objPerm.setDeleteFlag(ALMApplicationProperties.CDELETE_FLAG_NO);
							objPerm.setSequence(ALMApplicationProperties.SEQUENCE_ID_EVERYONE_ELSE);
							objPerm.setIsAdmin(objectPermissionVO.getAdmin());
				
							if (creatorUserId != null)
							objPerm.setLastUpdatedBy(creatorUserId.toString());
							
							objPerm.setLastUpdatedOn(new Timestamp(new java.util.Date().getTime()));
				
							// Marks the row as applying to everyone else. No role, user or group
							// reference is set on it.
							objPerm.setEveryoneElse(true);
				
							SecuredObject securedObject = SecuredObjectFactory.findByPrimaryKey(session, objectPermissionVO
									.getSecuredObjectId());
						
							securedObject.setId(objectPermissionVO.getSecuredObjectId());
							objPerm.setSecuredObject(securedObject);
				
							if("Release".equalsIgnoreCase(securedObject.getName())|| "Phase".equalsIgnoreCase(securedObject.getName())|| "Defect".equalsIgnoreCase(securedObject.getName()))
							{
								objPerm.setCanManageDefects(objectPermissionVO.getManageDefects()!=null?objectPermissionVO.getManageDefects().booleanValue():false);
							}
				
							session.save(objPerm);
				
							LOGGER.debug("Object Permission Saved Successfully");
						}
					}
				}
				else
				{
					//OBJECT-GROUP
					LOGGER.debug("inside groupId..");
							
					// Group branch: the remaining case, a non-empty group id with no role,
					// everyone-else false and no user id. Duplicates are counted per object, group
					// and client.
					int count = ObjectPermissionFactory.countActiveObjectPermissionByObjectgroupId(session,
								objectPermissionVO.getSecuredObjectId(),
								objectPermissionVO.getgroupId(),
								objectPermissionVO.getClientId());
					
					LOGGER.debug("Count is : " + count);
					
					if (count > 0) 
					{
						SecurityUtilities.throwSecurityEngineException("Object Permission already exists.", "SECURITY_AUTH_003");
					}
					else 
					{
						ObjectPermission objPerm = new ObjectPermissionImpl();
					
						objPerm.setCanCreate(objectPermissionVO.getCreate());
						objPerm.setCanDelete(objectPermissionVO.getDelete());
						objPerm.setCanRead(objectPermissionVO.getRead());
						objPerm.setCanUpdate(objectPermissionVO.getUpdate());
						objPerm.setClientId(objectPermissionVO.getClientId());
						if (creatorUserId != null)
						objPerm.setCreatedBy(creatorUserId.toString());
						objPerm.setCreatedOn(new Timestamp(new java.util.Date().getTime()));
						objPerm.setDeleteFlag(ALMApplicationProperties.CDELETE_FLAG_NO);
						objPerm.setSequence(ALMApplicationProperties.SEQUENCE_ID_ROLEGROUP);
						objPerm.setIsAdmin(objectPermissionVO.getAdmin());
						// No null guard is needed here because creatorUserId was validated before
						// this branch.
						objPerm.setLastUpdatedBy(creatorUserId.toString());			
						objPerm.setLastUpdatedOn(new Timestamp(new java.util.Date().getTime()));
				
						// A transient SecurityGroupImpl that holds only the id serves as the group
						// reference.
						SecurityGroup secGroup=new SecurityGroupImpl();
						secGroup.setId(objectPermissionVO.getgroupId());
						
						objPerm.setgroup(secGroup);
			
						SecuredObject securedObject = SecuredObjectFactory.findByPrimaryKey(session, objectPermissionVO
								.getSecuredObjectId());
			
						securedObject.setId(objectPermissionVO.getSecuredObjectId());
						objPerm.setSecuredObject(securedObject);
						if("Release".equalsIgnoreCase(securedObject.getName())|| "Phase".equalsIgnoreCase(securedObject.getName())|| "Defect".equalsIgnoreCase(securedObject.getName()))
						{
							objPerm.setCanManageDefects(objectPermissionVO.getManageDefects()!=null?objectPermissionVO.getManageDefects().booleanValue():false);
						}
			
						session.save(objPerm);
			
						LOGGER.debug("Object Permission Saved Successfully");
					}
				}
			}
		}
		catch (SecurityEngineException e) {
			// Validation and duplicate errors pass through unchanged, so callers see their
			// specific codes, such as 002 or 003.
			throw e;
		}
		catch (Exception e) {
			LOGGER.printStackTrace(e);
			// Any other failure, such as a runtime exception from a factory call or a null entity,
			// is logged and reported as a system error with SECURITY_AUTH_001.
			SecurityUtilities.throwSystemSecurityEngineException("Security Engine System Error has occured. Contact System Administrator", "SECURITY_AUTH_001", e);
		}

		StestLogger.endMethodInstrument("AuthorizationServiceBeanImpl", "handleSetObjectPermission");	
	}
	  
	  /**
	   * @param session
	   * @param objectPermissionVO
	   * @param modifierUserId
	   */
	  protected void handleUpdateObjectPermission(Session session, ObjectPermissionVO objectPermissionVO, String modifierUserId) throws com.tcs.stest.base.util.SecurityEngineException
	  {
		StestLogger.startMethodInstrument("AuthorizationServiceBeanImpl", "handleUpdateObjectPermission");
		try
	  	{
			//Verify Arguments
			String errMess = "";

			// Only the modifier and the permission id are required here. An id of zero is treated
			// like null.
			if (modifierUserId == null) {
				if (!"".equals(errMess)) 
					errMess += " , ";
				errMess += ALMApplicationProperties.MODIFIER_ID_STR;
			}
			

			if (objectPermissionVO.getId() == null || objectPermissionVO.getId().intValue() == 0) {
				if (!"".equals(errMess)) 
					errMess += " , ";
				errMess += ALMApplicationProperties.PERMISSION_ID_STR;
			}

			if (!"".equals(errMess)) {
				String msg = errMess + " must not be null. Invalid Arguments.";
				SecurityUtilities.throwSecurityEngineException(msg, "SECURITY_AUTH_002");
			}			
			else {				
				//Verify Arguments Done
			
				ObjectPermission objPerm = ObjectPermissionFactory.findById(session, objectPermissionVO.getId());
			
				// An unknown id stops the method with SECURITY_AUTH_004 before any change or audit
				// entry.
				if (objPerm == null) 
				{
					SecurityUtilities.throwSecurityEngineException("Object Permission does not exists.", "SECURITY_AUTH_004");
				}
				else 
				{
					// The duplicate check runs only when the update reactivates a row: the VO asks
					// for the not-deleted flag and the stored flag differs from it. Edits to an
					// already active row, and deactivations, skip the check.
					if(objectPermissionVO.getDeleteFlag()!=null && objectPermissionVO.getDeleteFlag().charValue() == ALMApplicationProperties.CDELETE_FLAG_NO.charValue() && !objPerm.getDeleteFlag().equals(objectPermissionVO.getDeleteFlag()))
					{
						//Object permission is in Active status....checking object permission exists
						int count=1;
						// The grantee is classified from the VO along the same lines as on
						// creation. Here an empty group id also counts as absent in the role case.
						// The count starts at 1, but each path either assigns it from a query or
						// throws.
						if(objectPermissionVO.getRoleId() != null &&  !"".equals(objectPermissionVO.getRoleId()) && (objectPermissionVO.getgroupId()==null || "".equals(objectPermissionVO.getgroupId())) && !objectPermissionVO.getEveryoneElse() && objectPermissionVO.getAppUserId()==null )
						{
							//object-role
							count=ObjectPermissionFactory.countActiveObjectPermissionByObjectRole(session, objectPermissionVO.getSecuredObjectId(), objectPermissionVO.getRoleId(),objectPermissionVO.getClientId());
							LOGGER.debug("inside role");
							LOGGER.debug("count:"+count);
						}
						else if((objectPermissionVO.getRoleId() != null &&  !"".equals(objectPermissionVO.getRoleId())) || objectPermissionVO.getgroupId()==null || "".equals(objectPermissionVO.getgroupId()) || objectPermissionVO.getEveryoneElse() || objectPermissionVO.getAppUserId()!=null  )
						{
							//object-userid or object-everyoneelse
							if(((objectPermissionVO.getRoleId() != null &&  !"".equals(objectPermissionVO.getRoleId())) || (objectPermissionVO.getgroupId()!=null && !"".equals(objectPermissionVO.getgroupId()))) ||  !objectPermissionVO.getEveryoneElse() || objectPermissionVO.getAppUserId()!=null  )
							{
								if((objectPermissionVO.getRoleId() != null &&  !"".equals(objectPermissionVO.getRoleId())) ||  (objectPermissionVO.getgroupId()!=null && !"".equals(objectPermissionVO.getgroupId())) || objectPermissionVO.getEveryoneElse() || objectPermissionVO.getAppUserId().trim()==null  )
								{
									String msg = errMess + " must not be null. Invalid Arguments.";
									SecurityUtilities.throwSecurityEngineException(msg, "SECURITY_AUTH_002");
								}
								else
								{
									//object-userid
									count=ObjectPermissionFactory.countActiveObjectPermissionByObjectUserId(session, objectPermissionVO.getSecuredObjectId(), objectPermissionVO.getAppUserId().trim(),objectPermissionVO.getClientId());
									LOGGER.debug("inside user");
									LOGGER.debug("count:"+count);
								}
							}
							else
							{
								//object-everyoneelse
								count=ObjectPermissionFactory.countActiveObjectPermissionByObjectEveryoneElse(session, objectPermissionVO.getSecuredObjectId(),objectPermissionVO.getClientId());
								LOGGER.debug("inside everyoneelse");
								LOGGER.debug("count:"+count);									
							}
						}
						else
						{
							//Object Group id
							count=ObjectPermissionFactory.countActiveObjectPermissionByObjectgroupId(session, objectPermissionVO.getSecuredObjectId(),objectPermissionVO.getgroupId(),objectPermissionVO.getClientId());
							LOGGER.debug("inside groupId");
							LOGGER.debug("count:"+count);
						}
	
						// Any active match blocks the reactivation with SECURITY_AUTH_003 and
						// leaves the stored row unchanged.
						if(count>0)
						{
							SecurityUtilities.throwSecurityEngineException("Object Permission already exists.", "SECURITY_AUTH_003");
						}
	
					}
	
	
					if (modifierUserId != null)
					objPerm.setLastUpdatedBy(modifierUserId.toString());
					
					//AuditManagement 
					AppUser modifiedBy = com.tcs.stest.base.entity.AppUserFactory.findByUserId(session,
							modifierUserId);
					Timestamp lastUpdatedOn = new Timestamp(System
							.currentTimeMillis());			
					AuditDataManager auditDataManager = new AuditDataManager(session, modifiedBy, lastUpdatedOn);
					// Audit entries are keyed to the permission's id, which does not change during
					// the update.
					auditDataManager.setEntityId(objPerm.getId());
		
					// For each VO field that is non-null, the old value is read from the row
					// before the setter runs, and the new value comes from the VO. A null field
					// leaves both the row and the audit untouched. Status texts come from
					// getStatusByDeleteFlag, so a change from 'N' to 'Y' records Active then
					// Inactive.
					if(objectPermissionVO.getDeleteFlag()!=null)
					{
						auditDataManager.addOldTextValue("Status", getStatusByDeleteFlag(objPerm.getDeleteFlag()));
						auditDataManager.addNewTextValue("Status", getStatusByDeleteFlag(objectPermissionVO.getDeleteFlag()));
						objPerm.setDeleteFlag(objectPermissionVO.getDeleteFlag());
					}
				
					if(objectPermissionVO.getCreate()!=null)
					{
						auditDataManager.addOldTextValue("Create", new Boolean(objPerm.isCanCreate()).toString());
						auditDataManager.addNewTextValue("Create", objectPermissionVO.getCreate().toString());
						objPerm.setCanCreate(objectPermissionVO.getCreate());
					}
					
					if(objectPermissionVO.getDelete()!=null)
					{
						auditDataManager.addOldTextValue("Delete", new Boolean(objPerm.isCanDelete()).toString());
						auditDataManager.addNewTextValue("Delete", objectPermissionVO.getDelete().toString());
						objPerm.setCanDelete(objectPermissionVO.getDelete());
					}
				
					if(objectPermissionVO.getRead()!=null)
					{
						auditDataManager.addOldTextValue("Read", new Boolean(objPerm.isCanRead()).toString());
						auditDataManager.addNewTextValue("Read", objectPermissionVO.getRead().toString());
						objPerm.setCanRead(objectPermissionVO.getRead());
					}
					
					if(objectPermissionVO.getUpdate()!=null)
					{
						auditDataManager.addOldTextValue("Update", new Boolean(objPerm.isCanUpdate()).toString());
						auditDataManager
						.addNewTextValue("Update", objectPermissionVO.getUpdate().toString());
						objPerm.setCanUpdate(objectPermissionVO.getUpdate());
					}
						
					if(objectPermissionVO.getAdmin()!=null)
					{
						auditDataManager.addOldTextValue("Admin", new Boolean(objPerm.isIsAdmin()).toString());
						auditDataManager.addNewTextValue("Admin", objectPermissionVO.getAdmin().toString());
						objPerm.setIsAdmin(objectPermissionVO.getAdmin());
					}
					
					LOGGER.debug("com.tcs.stest.alm.util.Constants.SOBJID_PHASEPhase");
					// For Release, Phase or Defect objects, manage-defects is rewritten on every
					// update: a null VO value sets it to false. The new audit text is read back
					// from the entity after the set, so it shows the stored result.
					if("Release".equalsIgnoreCase(objPerm.getSecuredObject().getName())|| "Phase".equalsIgnoreCase(objPerm.getSecuredObject().getName())|| "Defect".equalsIgnoreCase(objPerm.getSecuredObject().getName()))
					{
						LOGGER.debug(":@ value in Service "+objectPermissionVO.getManageDefects());
						auditDataManager.addOldTextValue("Manage Defects", new Boolean(objPerm.isCanManageDefects()).toString());
						objPerm.setCanManageDefects((objectPermissionVO.getManageDefects()!=null?objectPermissionVO.getManageDefects().booleanValue():false));
						auditDataManager.addNewTextValue("Manage Defects", new Boolean(objPerm.isCanManageDefects()).toString());
					}
	
					// The everyone-else flag is copied from the VO without a null check or an
					// audit entry.
					objPerm.setEveryoneElse(objectPermissionVO.getEveryoneElse());
					objPerm.setLastUpdatedOn(new Timestamp(new java.util.Date().getTime()));
					
					
					// The row is updated before the audit is committed. If the audit setup or
					// commit throws, the generic catch reports SECURITY_AUTH_001.
					session.update(objPerm);
					auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
					// The project id is parsed from the VO's client id. A non-numeric or null
					// value makes new Long throw, and that ends as a system error.
					auditDataManager.setProjectId(new Long(objectPermissionVO.getClientId()));
					auditDataManager.setEntityType("Object Permissions");
					
					
					auditDataManager.commit();
				}
			}//End of else for verification
		}
		catch (SecurityEngineException e) {
			throw e;
		}
		catch (Exception e) {
			LOGGER.printStackTrace(e);
			SecurityUtilities.throwSystemSecurityEngineException("Security Engine System Error has occured. Contact System Administrator", "SECURITY_AUTH_001", e);
		}

		StestLogger.endMethodInstrument("AuthorizationServiceBeanImpl", "handleUpdateObjectPermission");	
	 }
	  
	  /**
	   * @param session
	   * @param id
	   */
	  protected void handleDeleteObjectPermissionById(Session session, Long id) throws com.tcs.stest.base.util.SecurityEngineException
	  {
	  	StestLogger.startMethodInstrument("AuthorizationServiceBeanImpl", "handleDeleteObjectPermissionById");
	  	
		try
	  	{
			//Verify Arguments
			String errMess = "";

			// A null or zero id is refused with SECURITY_AUTH_002.
			if (id == null || id.intValue() == 0) {
				if (!"".equals(errMess)) 
					errMess += " , ";
				errMess += ALMApplicationProperties.PERMISSION_ID_STR;
			}

			if (!"".equals(errMess)) {
				String msg = errMess + " must not be null. Invalid Arguments.";
				SecurityUtilities.throwSecurityEngineException(msg, "SECURITY_AUTH_002");
			}			
			else {				
				//Verify Arguments Done
			
				ObjectPermission objPerm = ObjectPermissionFactory.findById(session, id);
			
				if (objPerm == null) 
				{
					// A missing row stops the method with SECURITY_AUTH_004.
					SecurityUtilities.throwSecurityEngineException("Object Permission does not exists.", "SECURITY_AUTH_004");
				}
				else 
				{		
					// Removes the row outright through the session instead of setting its delete
					// flag, and records no audit entry.
					session.delete(objPerm);				
				}
			}//End of else for verification
		}
		catch (SecurityEngineException e) {
			throw e;
		}
		catch (Exception e) {
			LOGGER.printStackTrace(e);
			SecurityUtilities.throwSystemSecurityEngineException("Security Engine System Error has occured. Contact System Administrator", "SECURITY_AUTH_001", e);
		}

		StestLogger.endMethodInstrument("AuthorizationServiceBeanImpl", "handleDeleteObjectPermissionById");			
	  }
	  
	  /**
	   * @param session
	   * @param clientId
	   * @param deleteFlag
            * @param isEnterpriseLicenseEdtion
	   * @return Collection
	   */
	  protected Collection handleGetObjectPermissionListByClient(Session session, String clientId, Character deleteFlag, Boolean isEnterpriseLicenseEdtion) throws com.tcs.stest.base.util.SecurityEngineException
	  {
	  	StestLogger.startMethodInstrument("AuthorizationServiceBeanImpl", "handleGetObjectPermissionListByClient");
	  	// objPermList starts as null and is replaced by an empty list at the start of the try
	  	// block.
	  	Collection objPermList = null;
		try
	  	{
			//Verify Arguments
			String errMess = "";
			objPermList = new ArrayList();
			if (clientId == null || clientId.equals("")) {
				if (!"".equals(errMess)) 
					errMess += " , ";
				errMess += ALMApplicationProperties.CLIENT_ID_STR;
			}

			if ("".equals(errMess)) {
				LOGGER.debug(":@ clientID : "+clientId);
				// clientId must be numeric. It is parsed for the backlog-module lookup, and
				// non-numeric text becomes a system error through the generic catch.
				Long projectId = Long.parseLong(clientId);
				// Rows come back as Object arrays with fixed columns: 0 id; 1 to 5 create, read,
				// update, delete and admin; 6 delete flag; 7 sequence; 8 and 9 user id and name;
				// 10 and 11 role id and name; 12 and 13 group id and name; 14 everyone-else; 15
				// and 16 secured object id and name; 17 manage-defects.
				Collection objPerm = ObjectPermissionFactory.findByClientId(session, clientId, deleteFlag);
				// Whether the project uses the backlog module decides, below, which objects are
				// hidden and how Requirement Folder and Test Set are named.
				boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session,projectId);
				// A null or empty result is returned as it came from the factory, so callers may
				// get null rather than an empty list.
				if(objPerm!=null && !objPerm.isEmpty())
				{
					Iterator itr=objPerm.iterator();
					
					while(itr.hasNext())
					{
						
						Object[] obj=null;
						Long objPermId=null;
						Boolean canCreate=null;
						Boolean canRead=null;
						Boolean canUpdate=null;
						Boolean canDelete=null;
						Boolean isAdmin=null;
						Boolean canManageDefects=null;
						Character delFlag=null;
						Long sequence=null;
						String userId=null;
						String userName=null;
						Long roleId=null;
						String roleName=null;
						Long groupId=null;
						String groupName=null;
						Boolean everyoneElse=null;
						Long secObjId=null;
						String secObjName=null;
						
			
						obj=(Object []) itr.next();
						
						
						ObjectPermissionVO objPermVO=new ObjectPermissionVO();
			
						// Ids and the sequence are read through toString, so any numeric column
						// type works. Role and group ids are optional and stay null when their
						// column is null.
						objPermId=new Long(obj[0].toString());
						canCreate=(Boolean)obj[1];
						canRead=(Boolean)obj[2];
						canUpdate=(Boolean)obj[3];
						canDelete=(Boolean)obj[4];
						isAdmin=(Boolean)obj[5];
						canManageDefects=(Boolean)obj[17];
						delFlag=(Character)obj[6];
						sequence=new Long(obj[7].toString());													
						userId=(String)obj[8];
						userName=(String)obj[9];						
						if(obj[10]!=null)
						{
							roleId=new Long(obj[10].toString());
						}
						roleName=(String)obj[11];
						if(obj[12]!=null)
							groupId=new Long(obj[12].toString());
						groupName=(String)obj[13];											
						everyoneElse=(Boolean)obj[14];
						secObjId=new Long(obj[15].toString());
						secObjName=(String)obj[16];
						LOGGER.debug("secObjName : "+secObjName);
						LOGGER.debug(":@canManageDefects : "+canManageDefects);
						// Rows are filtered and renamed here. Activity is hidden for backlog
						// projects, and Demand outside the enterprise edition. Requirement Folder
						// is hidden for backlog projects and otherwise shown as Requirement Group.
						// Test Case Folder becomes Test Group, Test Case becomes Test, and Test
						// Set becomes Test Suite, or Test Suite/Test Session for backlog projects.
						// Each inner if has its own else, so the next else-if still belongs to the
						// outer chain.
						if("Activity".equals(secObjName) && isFromBacklogModule)
							continue;
						else if("Demand".equals(secObjName) && !isEnterpriseLicenseEdtion)
							continue;
                        else if ("Requirement Folder".equals(secObjName))
                        	if (isFromBacklogModule) 
                        		continue;
                        	else 
                        		secObjName="Requirement Group";                            	
                        else if ("Test Case Folder".equals(secObjName))
                        	secObjName="Test Group";
                        else if ("Test Case".equals(secObjName))                            
                        	secObjName="Test";
						else if ("Test Set".equals(secObjName))
                        	if (!isFromBacklogModule)  
                        		secObjName="Test Suite";
                        	else 
                        	{
                                secObjName = "Test Suite/Test Session";
                                LOGGER.debug(":inside Else & secObjName : "+secObjName);
                        	}
						else if ("Release".equals(secObjName)) 
                        {                              
							secObjName="Release Tree";
                             // Manage-defects is copied onto the VO only for Release, Defect and
                             // Phase rows. Other rows leave it unset.
                             objPermVO.setManageDefects(canManageDefects);
                        }
						else if ( "Defect".equals(secObjName) || "Phase".equalsIgnoreCase(secObjName))
                             objPermVO.setManageDefects(canManageDefects);                          	
                            
			
						objPermVO.setId(objPermId);
						// The flags are wrapped again in new Boolean objects. A null in any of
						// these columns makes booleanValue throw, which the generic catch turns
						// into a system error.
						objPermVO.setCreate(new Boolean(canCreate.booleanValue()));
						objPermVO.setRead(new Boolean(canRead.booleanValue()));
						objPermVO.setUpdate(new Boolean(canUpdate.booleanValue()));
						objPermVO.setDelete(new Boolean(canDelete.booleanValue()));
						objPermVO.setAdmin(new Boolean(isAdmin.booleanValue()));
						objPermVO.setDeleteFlag(delFlag);
						objPermVO.setSequence(sequence);
						objPermVO.setAppUserId(userId);													
						objPermVO.setAppUserName(userName);
						objPermVO.setRoleId(roleId);
						objPermVO.setRoleName(roleName);
						objPermVO.setgroupId(groupId);
						objPermVO.setgroupName(groupName);														
						objPermVO.setEveryoneElse(new Boolean(everyoneElse.booleanValue()));
						objPermVO.setSecuredObjectId(secObjId);						
						objPermVO.setObjectName(secObjName);
						// The sort key is looked up by the final display name; Test Case Folder,
						// renamed to Test Group, gets 4. For a name not in rbacObjectNumbers,
						// String.valueOf returns "null" and Integer.valueOf throws, so every name
						// that reaches this line must be a key of the map.
						objPermVO.setSort(Integer.valueOf(String.valueOf(rbacObjectNumbers.get(secObjName))));
						objPermList.add(objPermVO);
					}
				}
				else
					return objPerm;
				// Returns the filtered VOs in query order. Each VO carries its sort value, but the
				// list itself is not sorted here.
				return objPermList;
			}
			else {
				// Reached only when clientId is null or empty.
				String msg = errMess + " must not be null. Invalid Arguments.";
				SecurityUtilities.throwSecurityEngineException(msg, "SECURITY_AUTH_002");
			}			
		}
		catch (SecurityEngineException e) {
			throw e;
		}
		catch (Exception e) {
			LOGGER.printStackTrace(e);
			SecurityUtilities.throwSystemSecurityEngineException("Security Engine System Error has occured. Contact System Administrator", "SECURITY_AUTH_001", e);
		}

		StestLogger.endMethodInstrument("AuthorizationServiceBeanImpl", "handleGetObjectPermissionListByClient");	
		// Control gets here only through the generic catch, because each path in the try block
		// returns or throws.
		return null;
	  }
	  
	  /**
	   * @param session
	   * @param objectName
	   * @param instanceId
	   * @param clientId
	   * @param deleteFlag
	   * @return Collection
	   */
	  protected Collection handleGetInstancePermissionList(Session session, TenantVO tenantVO, String instanceId, String objectName, 
			  														String clientId, Character deleteFlag, 
	  														String pathMapFk,ALMQueryVO qvo) throws com.tcs.stest.base.util.SecurityEngineException, com.tcs.stest.base.util.StestException
	  {
	  	StestLogger.startMethodInstrument("AuthorizationServiceBeanImpl", "handleGetInstancePermissionList");
	  	LOGGER.debug("pathMap getinspermlist:"+pathMapFk);
	  	String msg = null;
	  	String errCode = null;
	  	String args = "";
	  	String parentFlag = null;
	  	String entityTypeLabel = null;
	  	// permList holds the raw rows from the factories, and permFinalList holds the VOs built
	  	// from them.
	  	Collection permList = new ArrayList();
			Collection permFinalList = new ArrayList();
	  	try { 
	  		// Object name, instance id and client id must be non-empty. The delete flag is named
	  		// in the message only together with another missing argument, because this block is
	  		// entered only when one of the other three is missing.
	  		if (objectName == null || instanceId == null || clientId == null ||
	  				"".equals(objectName) || "".equals(instanceId) || "".equals(clientId)) {
	  			if (objectName == null || "".equals(objectName))
	  				args += "ObjectName ";
	  			if (instanceId == null || "".equals(instanceId))
	  				args += "InstanceId ";
	  			if (clientId == null || "".equals(clientId))
	  				args += "ClientId ";
	  			if (deleteFlag == null || "".equals(deleteFlag))
	  				args += "DeleteFlag ";

	  			msg = " must not be null. Invalid Arguments.";
	  			msg = args + msg;
	  			errCode = "SECURITY_AUTH_002";
	  			SecurityUtilities.throwSecurityEngineException(msg, errCode);
	  		}
	  		Long pathMapId = null;
	  		String path = null;
	  		String entityType = null;
	  		
	  		// The caller's user is resolved by user id, and its primary key is stored on the query
	  		// VO that is later passed to the admin authorization. An unknown user leaves appuser
	  		// null, and getId then throws, which ends as a system error.
	  		AppUser appuser = AppUserFactory.findByUserId(session, qvo.getUserId());
	  		qvo.setUserPK(appuser.getId());
	  		
	  		// For reports, report folders and dashboards, no path map is read and no admin
	  		// authorization runs, so path, entityType and entityTypeLabel stay null.
	  		if(objectName.equals("Report") || 
	  				objectName.equals("Report Folder") || objectName.equals("Dashboard")){			
	  			//nothing to do...since we are not checking any permission for report.
	  		}
	  		else if("Document".equals(objectName) || "Document Folder".equals(objectName)){
	  			// Documents and document folders use their own path map, so their path and id come
	  			// from DocumentPathMap and not from PathMap.
	  			DocumentPathMap pathMap = DocumentPathMapFactory.findByPrimaryKey(session, new Long(pathMapFk));
	  			path = pathMap.getPath(); 		
					pathMapId= pathMap.getId();
					
					if("Document".equals(objectName)){												
						entityType ="Document";
						entityTypeLabel ="Document";				
					}else{												
						entityType ="Document Folder";
						entityTypeLabel ="Document Folder";				
					}
					
					// The workflow flag is set on the query VO just before the call that receives
					// it. Any AuthorizationFailedException from here on is reworded by the catch
					// below, using entityTypeLabel.
					qvo.setSkipWorkflowCheckForRbacAdmin(true);
	  			RbacFolderTreeHandler.authorizeAdminAction(session, tenantVO, entityType, pathMapId, path, qvo);
	  		}else{
	  			// All other object names use the general PathMap. The name chooses the entity type
	  			// passed to the authorization and the label used in its error message. A name that
	  			// matches none of the cases leaves both null, and the authorization call still
	  			// runs.
	  			PathMap pathMap = PathMapFactory.findByPrimaryKey(session, new Long(pathMapFk));
	  			path = pathMap.getPath(); 		
					pathMapId= pathMap.getId();
					
					if("Release".equals(objectName)){												
						entityType ="ENTITY_TYPE_RELEASE";
						entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_RELEASE;			
	  		}else if("Activity".equals(objectName)){												
	  			entityType ="ENTITY_TYPE_ACTIVITY";
	  			entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_ACTIVITY;			
	  		}
	  		else if("Test Set".equals(objectName)){
	  			entityType ="ENTITY_TYPE_TESTSET";
	  			entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_SET;			
	  		}
	  		else if("Test Case".equals(objectName)){
	  			entityType ="ENTITY_TYPE_TESTCASE";	
	  			entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE;			
	  		}else if("Test Case Folder".equals(objectName)){
	  			entityType ="ENTITY_TYPE_TESTCASE_FOLDER";
	  			entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE_FOLDER;			
	  		}
	  		else if("Requirement".equals(objectName)){
	  			entityType ="ENTITY_TYPE_REQUIREMENT";
	  			entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT;			
	  		}
	  		else if("Backlog".equals(objectName)){
	  			entityType ="ENTITY_TYPE_BACKLOG";
	  			entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG;
	  		}
	  		else if("Phase".equals(objectName)){
				entityType ="ENTITY_TYPE_PHASE";
				entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_PHASE;
			}
	  		else if ("Requirement Folder".equals(objectName)){
	  			entityType ="ENTITY_TYPE_REQUIREMENT_FOLDER";
	  			// For a requirement folder, the label depends on the folder's type domain id:
	  			// folder, section or set. The folder is found by its path, and any other type id
	  			// leaves the label null.
	  			RequirementsFolder reqFolder= RequirementsFolderFactory.getFolderByPath(session, pathMap.getPath());
	  			DomainValues folderType= reqFolder.getFolderType();
	  			//GetFolderType for Req Folder
	  			if("REQ-FOLDER-TYPE-FOLDER".equals(folderType.getDomainId()))
	  				entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT_FOLDER;
	  			else if("REQ-FOLDER-TYPE-SECTION".equals(folderType.getDomainId()))
	  				entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT_SECTION;
	  			else if("REQ-FOLDER-TYPE-SET".equals(folderType.getDomainId()))
	  				entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT_SET;
	  		} else if("Artifact Group".equals(objectName)){
	  			entityType ="ENTITY_TYPE_ARTIFACTGROUP";	
	  			entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_ARTIFACT_GROUP;			
	  		} else if("Value Stream".equals(objectName)){
	  			entityType ="ValueStream";	
	  			entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_VALUE_STREAM;			
	  		}
	  			qvo.setSkipWorkflowCheckForRbacAdmin(true);
	  			RbacFolderTreeHandler.authorizeAdminAction(session, tenantVO, entityType, pathMapId, path, qvo);
	  		}
	  		
	  		//fetch instance permissions of this instance
	  		permList = InstancePermissionFactory.fetchInstancePermissionByObjectName(session, instanceId, clientId, objectName, deleteFlag); 
	  		if(permList == null || permList.isEmpty()){
	  			LOGGER.debug("No instance permissions found for instance");
	  			// Report objects walk the report group tree, and all other objects walk the path
	  			// map hierarchy.
	  			if(objectName.equals("Report") || 
							objectName.equals("Report Folder") || objectName.equals("Dashboard"))
				permList = findParentPermissionsForReportInstance(session,tenantVO,instanceId,objectName,pathMapFk,clientId);	
	  			else
	  			permList = findParentPermissionsForInstance(session,instanceId,objectName,pathMapFk,clientId);	
	  			
	  			parentFlag  = "P";
	  			// A null or empty parent result falls back to the project-wide object permissions
	  			// for the same object name and delete flag.
	  			if(permList == null || permList.size() ==0){	//take global permissions
	  				LOGGER.debug("No instance permissions found for parents.");
	  				parentFlag  = "G";
	  				permList = ObjectPermissionFactory.fetchObjectPermissionByObjectName(session, clientId, objectName, deleteFlag);
	  			}
	  		}
	  		LOGGER.debug("ins perm list :"+permList);
	  		Iterator itr = permList.iterator();
	  		
	  		// With no flag, or with P, the rows are InstancePermission entities; with G they are
	  		// ObjectPermission entities. That is why the two loops cast to different types and use
	  		// different getters.
	  		if (!"G".equals(parentFlag)) {
		  		InstancePermission instPerm = null;
	
		  		while (itr.hasNext()) {
		  			instPerm = (InstancePermission) itr.next();
		  			InstancePermissionVO instPermVO = new InstancePermissionVO();
		  			instPermVO.setAdmin(new Boolean(instPerm.isIsAdmin()));
		  			// The checks run in the order user, role, group, everyone-else, and each one
		  			// overwrites permType, so the last matching grantee kind wins. For example, a
		  			// row with a role and a non-null everyone-else value is typed EveryoneElse.
		  			if (instPerm.getAppuser() != null) {
		  				instPermVO.setPermType("User");
		  				instPermVO.setAppUserId(instPerm.getAppuser().getId());
		  				instPermVO.setUserId(instPerm.getAppuser().getUserId());
		  				instPermVO.setUserName(instPerm.getAppuser().getName());
		  				LOGGER.debug(instPermVO.getAppUserId());
		  			}
		  			if (instPerm.getRole() != null) {
		  				instPermVO.setPermType("Role");
		  				instPermVO.setRoleId(instPerm.getRole().getId());
		  				instPermVO.setRoleName(instPerm.getRole().getName());
		  			}
		  			instPermVO.setCreate(new Boolean(instPerm.isCanCreate()));
		  			instPermVO.setManageDefects(instPerm.isCanManageDefects());
		  			instPermVO.setDelete(new Boolean(instPerm.isCanDelete()));
		  			// Only the instance's own rows keep their database id. Parent rows get -1, and
		  			// their instanceId below is the parent's, not the requested one.
		  			if (parentFlag == null)
		  				instPermVO.setId(instPerm.getId());
		  			else
		  				instPermVO.setId(new Long(-1));
		  			instPermVO.setDeleteFlag(instPerm.getDeleteFlag());
		  			instPermVO.setObjectName(instPerm.getSecuredObject().getName());
		  			instPermVO.setRead(new Boolean(instPerm.isCanRead()));
		  			if (instPerm.getSecurityGroup() != null) {
		  				instPermVO.setPermType("RoleType");
		  				instPermVO.setGroupName(instPerm.getSecurityGroup().getName());
		  				instPermVO.setGroupId(instPerm.getSecurityGroup().getId().toString());
		  			}
		  			instPermVO.setInstanceId(instPerm.getInstanceId());
		  			instPermVO.setUpdate(new Boolean(instPerm.isCanUpdate()));
		  			// Here isEveryOneElse returns a Boolean and only its presence is tested, so
		  			// any non-null value sets the type.
		  			if (instPerm.isEveryOneElse() != null) {
		  				instPermVO.setPermType("EveryoneElse");
		  				instPermVO.setEveryOneElse(instPerm.isEveryOneElse());
		  			}
		  			if (parentFlag != null && "P".equals(parentFlag)){
		  				instPermVO.setParentFlag("P");
		  			}
		  			permFinalList.add(instPermVO);
		  		}
	  			// Sorting relies on InstancePermissionVO being Comparable. The cast to List is
	  			// needed because permFinalList is declared as a Collection.
	  			Collections.sort((List)permFinalList);
	  			return permFinalList;
	  			
	  		}
	  		else {
		  		ObjectPermission instPerm = null;
	
		  		while (itr.hasNext()) {
		  			instPerm = (ObjectPermission) itr.next();
		  			InstancePermissionVO instPermVO = new InstancePermissionVO();
		  			instPermVO.setAdmin(new Boolean(instPerm.isIsAdmin()));
		  			if (instPerm.getAppuser() != null) {
		  				instPermVO.setPermType("User");
		  				instPermVO.setAppUserId(instPerm.getAppuser().getId());
		  				instPermVO.setUserId(instPerm.getAppuser().getUserId());
		  				instPermVO.setUserName(instPerm.getAppuser().getName());
		  				LOGGER.debug(instPermVO.getAppUserId());
		  			}
		  			if (instPerm.getRole() != null) {
		  				instPermVO.setPermType("Role");
		  				instPermVO.setRoleId(instPerm.getRole().getId());
		  				instPermVO.setRoleName(instPerm.getRole().getName());
		  			}
		  			instPermVO.setCreate(new Boolean(instPerm.isCanCreate()));
		  			instPermVO.setManageDefects(instPerm.isCanManageDefects());
		  			instPermVO.setDelete(new Boolean(instPerm.isCanDelete()));
		  			// Project-wide rows have no id for this instance. They get -1 and take the
		  			// requested instanceId.
		  			instPermVO.setId(new Long(-1));
		  			instPermVO.setDeleteFlag(instPerm.getDeleteFlag());
		  			instPermVO.setObjectName(instPerm.getSecuredObject().getName());
		  			instPermVO.setRead(new Boolean(instPerm.isCanRead()));
		  			if (instPerm.getgroup() != null) {
		  				instPermVO.setPermType("RoleType");
		  				instPermVO.setGroupName(instPerm.getgroup().getName());
		  				instPermVO.setGroupId(instPerm.getgroup().getId().toString());
		  			}
		  			instPermVO.setInstanceId(instanceId);
		  			instPermVO.setUpdate(new Boolean(instPerm.isCanUpdate()));
		  			// ObjectPermission exposes the flag as a primitive, so only true sets the
		  			// EveryoneElse type.
		  			if (instPerm.isEveryoneElse()) {
		  				instPermVO.setPermType("EveryoneElse");
		  				instPermVO.setEveryOneElse(instPerm.isEveryoneElse());
		  			}
		  			instPermVO.setParentFlag("G");
		  			permFinalList.add(instPermVO);
		  		}
		  		Collections.sort((List)permFinalList);
		  		
	
		  		return permFinalList;
	  		}
	  		
	  	}catch(AuthorizationFailedException ex){
				//put the entity name to be displayed into the message
				
				String msg1 = ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_MANAGE_PERMISSIONS;
				// The label chosen above fills the format string, so the message names the entity
				// type being managed. The original exception is kept as the cause.
				msg1 = String.format(msg1, entityTypeLabel);					
				throw new  AuthorizationFailedException (msg1,ex); 
				
	  	}catch (SecurityEngineException e) {
		// Validation errors keep their own codes and pass through unchanged.
		throw e;
		}
		catch (Exception e) {
			LOGGER.printStackTrace(e);
			SecurityUtilities.throwSystemSecurityEngineException("Security Engine System Error has occured. Contact System Administrator", "SECURITY_AUTH_001", e);
		}
	  	// Reached only through the generic catch, since every path in the try block returns or
	  	// throws. In that case the raw permList is returned.
	  	StestLogger.endMethodInstrument("AuthorizationServiceBeanImpl", "handleGetInstancePermissionList");	
	  	Collections.sort((List)permFinalList);
	  	return permList;
	  }

	  /**
	   * Looks for the nearest report folder, up the report group tree, that has instance
	   * permissions. The object name is forced to Report Folder for every lookup. The path map id
	   * gives the starting group; if that group has no rows, the loop asks the report service for
	   * each group's parent and checks it, stopping at the first match or at the root. Example:
	   * start group 7 has no rows, getGroup(7) yields parent 3, and 3 has rows, so 3's rows are
	   * returned.
	   */
	  private  Collection findParentPermissionsForReportInstance(Session session, TenantVO tenantVO, String instanceId,String objectName, String pathMapFKStr, String clientId) {
			Collection parentPermissions = null;
			try
			{
				LOGGER.debug("pathmap:"+pathMapFKStr);
				objectName = "Report Folder";
				Long pathMapFK=new Long(pathMapFKStr);
				Long parentFk = ReportGroupsFactory.getGroupIdbyPath(session, new Long(pathMapFK.longValue()));
				LOGGER.debug("parentfk:"+parentFk);
				// A zero group id skips the search and leaves the result null, which the caller
				// treats the same as finding no parent permissions. A null id would throw while
				// unboxing and be wrapped below.
				if(parentFk != 0){
					parentPermissions = InstancePermissionFactory.findByInstanceId(session,parentFk,objectName,clientId);
					if(parentPermissions == null || parentPermissions.size() == 0){
						ReportConfigurationService reportService = ServiceLocator.instance().getReportConfigurationService();
						com.tcs.mighty.report.vo.TenantVO reportTenantVO  = StestUtilities.convertToReportEngineTenantVO(tenantVO);
						// The first getGroup call fetches the starting group only to learn its
						// parent. If the chain runs out, the result is whatever the last lookup
						// returned.
						while(parentFk != null){
							ReportGroupVO grVO = reportService.getGroup(reportTenantVO,parentFk);
							parentFk=grVO.getParentGroup()!=null?grVO.getParentGroup().getId():null;
							if(parentFk != null)
							parentPermissions = InstancePermissionFactory.findByInstanceId(session,parentFk,objectName,clientId);
							if(parentPermissions != null && parentPermissions.size() > 0)
								break;
						}
					}
				}
				
			}
			catch(Exception e)
			{
				LOGGER.debug(" Error in ReportViewServiceBeanImpl->handleGetMasterDetailsForReportGroup" );
				LOGGER.printStackTrace(e);
				// Every exception, checked or not, is wrapped in StestSystemException, and the
				// caller's generic catch then reports it as a system error.
				throw new StestSystemException(e);
			}
			
			return parentPermissions;
			
		}
  
	  /**
	   * Returns the permissions of the first parent path that findParentPermissions yields. The
	   * instance's path is read from the document path map or the general path map. The query
	   * returns rows of InstancePermission and path, and the loop keeps only the rows whose path
	   * equals the first row's path. Example: row paths /a/b, /a/b, /a keep the first two rows. No
	   * rows give an empty list.
	   */
	  private Collection findParentPermissionsForInstance(Session session, String instanceId, String objectName, 
		  																				String pathMapFkString,String clientId) 
		  																				throws SecurityEngineException {

LOGGER.debug("pathMap in parent method:"+pathMapFkString);
			Long pathMapFk=new Long(pathMapFkString);
			String pathString = null;
			if("Document".equals(objectName) || "Document Folder".equals(objectName)){
		  	DocumentPathMap pathMap = DocumentPathMapFactory.findByPrimaryKey(session, new Long(pathMapFk.longValue()));
		  	pathString = pathMap.getPath();  			
  		}else{
  			PathMap pathMapObj = PathMapFactory.findByPrimaryKey(session, pathMapFk);
  			pathString = pathMapObj.getPath(); 
  		}
			LOGGER.debug("Pathstring :"+pathString);
			Collection parentPermissions = InstancePermissionFactory.findParentPermissions(session, pathString, objectName);
			
			List immediateParentPerms = new ArrayList();
			Object[]  row = null;
			int k=0;
			String path = null, parentPath = null; 
			Iterator itr = parentPermissions.iterator();
			while(itr.hasNext()) {
				row = (Object[]) itr.next();
				// k only marks whether the first row has been seen. The first row always matches
				// its own path, so k is never 0 after it.
				if (k==0) {
					parentPath = (String)row[1]; // First record is immediate parent record
				}
				path = (String)row[1];
				if (path.equals(parentPath)) {
					immediateParentPerms.add((InstancePermission) row[0]);
					k++;
				
				}
				
			} 		
		// Sorting requires InstancePermission to be Comparable.
		Collections.sort(immediateParentPerms);
		return immediateParentPerms;
	}
	  
	  /**
	   * @param session
	   * @param instanceId
	   * @param objectName
	   * @param clientId
	   */
	  protected void handleDeleteInstancePermissionByInstanceIdObjectName(Session session, String instanceId, String objectName, String clientId) throws com.tcs.stest.base.util.SecurityEngineException
	  {
	  	StestLogger.startMethodInstrument("AuthorizationServiceBeanImpl", "handleDeleteInstancePermissionById");
	  	
			try
	  	{
			//Verify Arguments
			String errMess = "";

			// Instance id and object name are required; null or empty values are refused with
			// SECURITY_AUTH_002. clientId is passed on to the query but is not checked here.
			if (instanceId == null || instanceId.equals("")) {
				if (!"".equals(errMess)) 
					errMess += " , ";
				errMess += ALMApplicationProperties.INSTANCE_PERMISSION_ID_STR;
			}

			if (objectName == null || objectName.equals("")) {
				if (!"".equals(errMess)) 
					errMess += " , ";
				errMess += ALMApplicationProperties.OBJECT_NAME_STR;
			}
			
			if (!"".equals(errMess)) {
				String msg = errMess + " must not be null. Invalid Arguments.";
				SecurityUtilities.throwSecurityEngineException(msg, "SECURITY_AUTH_002");
			}			
			else {				
				//Verify Arguments Done

				InstancePermission instancePermission = null;
			
		  		// All instance permission rows for this instance, client and object name are
		  		// fetched with a null delete flag and removed one at a time. An empty list deletes
		  		// nothing and raises no error.
		  		List instancePermissions = (List) InstancePermissionFactory.fetchInstancePermissionIdsByObjectName(session, instanceId, clientId, objectName, null);
		  
		  		for (Iterator itr = instancePermissions.iterator(); itr.hasNext();) {
		  			instancePermission = (InstancePermission) itr.next();
		  			session.delete(instancePermission);
		  		}
			}//End of else for verification
		}
		catch (SecurityEngineException e) {
			throw e;
		}
		catch (Exception e) {
			LOGGER.printStackTrace(e);
			SecurityUtilities.throwSystemSecurityEngineException("Security Engine System Error has occured. Contact System Administrator", "SECURITY_AUTH_001", e);
		}

		StestLogger.endMethodInstrument("AuthorizationServiceBeanImpl", "handleDeleteInstancePermissionById");	
	  
	  }
	  
	  
	  /**
	   * @param session
	   * @param id
	   */
	  protected void handleDeleteInstancePermissionById(Session session, Long id) throws com.tcs.stest.base.util.SecurityEngineException
	  {
StestLogger.startMethodInstrument("AuthorizationServiceBeanImpl", "handleDeleteInstancePermissionById");
	  	
		try
	  	{
			//Verify Arguments
			String errMess = "";

			// A null or zero id is refused with SECURITY_AUTH_002.
			if (id == null || id.intValue() == 0) {
				if (!"".equals(errMess)) 
					errMess += " , ";
				errMess += ALMApplicationProperties.INSTANCE_PERMISSION_ID_STR;
			}

			if (!"".equals(errMess)) {
				String msg = errMess + " must not be null. Invalid Arguments.";
				SecurityUtilities.throwSecurityEngineException(msg, "SECURITY_AUTH_002");
			}			
			else {				
				//Verify Arguments Done

				InstancePermission inPerm = InstancePermissionFactory.findById(session, id);
			
				if (inPerm == null) 
				{
					// A missing row stops the method with SECURITY_AUTH_009.
					SecurityUtilities.throwSecurityEngineException("Instance Permission does not exists.", "SECURITY_AUTH_009");
				}
				else
				{
					// Removes the row outright rather than flagging it, and records no audit
					// entry.
					session.delete(inPerm);
				}
			}//End of else for verification
		}
		catch (SecurityEngineException e) {
			throw e;
		}
		catch (Exception e) {
			LOGGER.printStackTrace(e);
			SecurityUtilities.throwSystemSecurityEngineException("Security Engine System Error has occured. Contact System Administrator", "SECURITY_AUTH_001", e);
		}

		StestLogger.endMethodInstrument("AuthorizationServiceBeanImpl", "handleDeleteInstancePermissionById");			
	  }
	  
	  /**
	   * @param session
	   * @param instancePermissionVO
	   * @param creatorUserId
	   */
	  protected void handleSetInstancePermission(Session session, InstancePermissionVO instancePermissionVO, String creatorUserId) throws com.tcs.stest.base.util.SecurityEngineException
	  {
	  	StestLogger.startMethodInstrument("AuthorizationServiceBeanImpl", "handleSetInstancePermission");
	  	
	  	try
	  	{
			//Verify Arguments
			String errMess = "";

			if (instancePermissionVO.getSecuredInstanceId() == null && "".equals(instancePermissionVO.getSecuredInstanceId())) {
				if (!"".equals(errMess)) 
					errMess += " , ";
				errMess += ALMApplicationProperties.INSTANCE_STR;
			}
			
			if (instancePermissionVO.getRoleId() == null && "".equals(instancePermissionVO.getAppUserId()) && instancePermissionVO.getAppUserId() == null) {
				if (!"".equals(errMess)) 
					errMess += " , ";
				errMess += ALMApplicationProperties.ROLE_APPUSER_STR;
			}
			
			if (creatorUserId == null && "".equals(creatorUserId)) {
				if (!"".equals(errMess)) 
					errMess += " , ";
				errMess += ALMApplicationProperties.CREATOR_ID_STR;
			}

		    // The object name is needed to find the secured object below and must be non-null and
		    // non-empty.
		    if (instancePermissionVO.getObjectName() == null || "".equalsIgnoreCase(instancePermissionVO.getObjectName())) {
			    if (!"".equals(errMess))
				    errMess += " , ";	
			    errMess += ALMApplicationProperties.OBJECT_NAME_STR;
		    }
		    
			if (!"".equals(errMess)) {
				String msg = errMess + " must not be null. Invalid Arguments.";
				SecurityUtilities.throwSecurityEngineException(msg, "SECURITY_AUTH_002");
			}			
			else {				
				//Verify Arguments Done
			
							
				InstancePermission inPerm = new InstancePermissionImpl();
				
				
				
				// The grantee kind is chosen in the order role, user, group, everyone-else. The
				// first one set wins, and later fields are ignored. Each kind has its own
				// duplicate check on the instance and client: code 007 for a role, 008 for a user,
				// and 022 for a group or everyone-else.
				if (instancePermissionVO.getRoleId() != null ) {
					int count = InstancePermissionFactory.countActiveInstancePermissionByInstanceRole(session, 
																							instancePermissionVO.getInstanceId(),
																							instancePermissionVO.getRoleId(),
																							instancePermissionVO.getClientId());	
					LOGGER.debug("Role Count is : " + count);
					if (count > 0) {
						SecurityUtilities.throwSecurityEngineException("Instance Permission for the Role already exists.", "SECURITY_AUTH_007");
					}
					else {

						Role role = new RoleImpl();
						role.setId(instancePermissionVO.getRoleId());
						
						inPerm.setRole(role);
						inPerm.setSequence(ALMApplicationProperties.SEQUENCE_ID_ROLE);
					}	
				}
				else if(instancePermissionVO != null && instancePermissionVO.getUserId()!=null)
				{
					// The user is looked up by trimmed user id without a project filter. An
					// unknown id stops the method with SECURITY_AUTH_002.
					AppUser appUser=AppUserFactory.findByUserId(session,instancePermissionVO.getUserId().trim());
					if(appUser==null)
					{
						SecurityUtilities.throwSecurityEngineException("Enter a valid UserId.", "SECURITY_AUTH_002");
					}
							
					int count = InstancePermissionFactory.countActiveInstancePermissionByInstanceUser(session,
																		instancePermissionVO.getInstanceId(),
																		appUser.getId(),
																		instancePermissionVO.getClientId());			
					LOGGER.debug("User Count is : " + count);								
					if (count > 0) {
						SecurityUtilities.throwSecurityEngineException("Instance Permission for the User already exists.", "SECURITY_AUTH_008");
					}		
					else {
						inPerm.setAppuser(appUser);
						inPerm.setSequence(ALMApplicationProperties.SEQUENCE_ID_USER);
					}				
				}
				else if (instancePermissionVO.getGroupId()!=null ) 
				{
					
					// The group id is a String on the VO and is parsed to Long for both the count
					// and the lookup. Non-numeric text ends as a system error.
					int count = InstancePermissionFactory.countActiveInstancePermissionByGroup(session, 
																	instancePermissionVO.getInstanceId(),
																	new Long(instancePermissionVO.getGroupId()),
																	instancePermissionVO.getClientId());	
					LOGGER.debug("Group Count is : " + count);
					if (count > 0) 
					{
						SecurityUtilities.throwSecurityEngineException("Instance Permission already exists.", "SECURITY_AUTH_022");
					}
					else
					{

						// Unlike the object-permission path, the group is loaded as an entity
						// here.
						SecurityGroup secGroup = SecurityGroupFactory.findByPrimaryKey(session, new Long(instancePermissionVO.getGroupId()));
						
						inPerm.setSecurityGroup(secGroup);
						inPerm.setSequence(ALMApplicationProperties.SEQUENCE_ID_ROLEGROUP);
					}	
				}
				else if(instancePermissionVO.getEveryOneElse())
				{
					// Reached when role, user and group are all null. getEveryOneElse is unboxed,
					// so a null value throws and is reported as a system error.
					int count = InstancePermissionFactory.countActiveInstancePermissionForEveryOneElse(session,																
																	instancePermissionVO.getInstanceId(),																    													
																	instancePermissionVO.getClientId());		
					LOGGER.debug("Everyone else Count is : " + count);
					if (count > 0) 
					{
						SecurityUtilities.throwSecurityEngineException("Instance Permission already exists.", "SECURITY_AUTH_022");
					}
					else
					{
						inPerm.setEveryOneElse(true);
						inPerm.setSequence(ALMApplicationProperties.SEQUENCE_ID_EVERYONE_ELSE);
					}
				}
					
				// The secured object is found by name, and the fields below are set the same way
				// for every grantee kind. pathMapFk must be numeric text.
				SecuredObject securedObject = SecuredObjectFactory.findByObjectName(session, instancePermissionVO.getObjectName());
										
				inPerm.setPathMap(new Long(instancePermissionVO.getPathMapFk()));
				inPerm.setCanCreate(instancePermissionVO.getCreate());					
				inPerm.setCanDelete(instancePermissionVO.getDelete());					
				inPerm.setCanRead(instancePermissionVO.getRead());
				inPerm.setCanUpdate(instancePermissionVO.getUpdate());
				inPerm.setIsAdmin(instancePermissionVO.getAdmin());
				inPerm.setClientId(instancePermissionVO.getClientId());
				inPerm.setSecuredObject(securedObject);
					
				if (creatorUserId != null)
				inPerm.setCreatedBy(creatorUserId.toString());						
				inPerm.setCreatedOn(new Timestamp(new java.util.Date().getTime()));
				// The delete flag is taken from the VO as given, instead of being set to the
				// not-deleted value as object permissions are.
				inPerm.setDeleteFlag(instancePermissionVO.getDeleteFlag());
				inPerm.setInstanceId(instancePermissionVO.getInstanceId());
					
				if (creatorUserId != null)
				inPerm.setLastUpdatedBy(creatorUserId.toString());			
				inPerm.setLastUpdatedOn(new Timestamp(new java.util.Date().getTime()));
				
				// Manage-defects is copied only for Release and Phase, compared case-sensitively,
				// and the VO value must be non-null for those objects. Every other object passes
				// null.
				inPerm.setCanManageDefects("Release".equals(securedObject.getName())|| "Phase".equals(securedObject.getName()) ?instancePermissionVO.getManageDefects().booleanValue():null);
				
				session.save(inPerm);
				LOGGER.debug(":@instancePermissionVO.getManageDefects() : "+instancePermissionVO.getManageDefects()+"  :@inPerm.isCanManageDefects() : "+inPerm.isCanManageDefects());
				LOGGER.debug("Instance Permission Created Successfully");				
			}//End of else for verification
		}
		catch (SecurityEngineException e) {
			throw e;
		}
		catch (Exception e) {
			LOGGER.printStackTrace(e);
			SecurityUtilities.throwSystemSecurityEngineException("Security Engine System Error has occured. Contact System Administrator", "SECURITY_AUTH_001", e);
		}

		StestLogger.endMethodInstrument("AuthorizationServiceBeanImpl", "handleSetInstancePermission");			
	 }
	  
	  /**
	   * @param session
	   * @param instancePermissionVO InstancePermissionVO
	   * @param modifierUserId String
	   */
	  protected void handleUpdateInstancePermission(Session session, InstancePermissionVO instancePermissionVO, String modifierUserId) throws com.tcs.stest.base.util.SecurityEngineException

	  {
StestLogger.startMethodInstrument("AuthorizationServiceBeanImpl", "handleUpdateInstancePermission");
	  	try {
			//Verify Arguments
			String errMess = "";

			if (modifierUserId == null) {
				if (!"".equals(errMess)) 
					errMess += " , ";
				errMess += ALMApplicationProperties.MODIFIER_ID_STR;
			}
			

			// A modifier and a non-zero instance permission id are required. The grantee cannot be
			// changed by this method.
			if (instancePermissionVO.getId() == null || instancePermissionVO.getId().intValue() == 0) {
				if (!"".equals(errMess)) 
					errMess += " , ";
				errMess += ALMApplicationProperties.INSTANCE_PERMISSION_ID_STR;
			}

			if (!"".equals(errMess)) {
				String msg = errMess + " must not be null. Invalid Arguments.";
				SecurityUtilities.throwSecurityEngineException(msg, "SECURITY_AUTH_002");
			}			
			else {				
				//Verify Arguments Done

			
				InstancePermission inPerm = InstancePermissionFactory.findById(session, instancePermissionVO.getId());
			
				if (inPerm == null) 
				{
					SecurityUtilities.throwSecurityEngineException("Instance Permission does not exists.", "SECURITY_AUTH_009");
				}		 
				else 
				{		
					// The modifier is looked up by user id so the audit record names who made the
					// change.
					AppUser modifiedBy = com.tcs.stest.base.entity.AppUserFactory.findByUserId(session,
					modifierUserId);
					Timestamp lastUpdatedOn = new Timestamp(System
					.currentTimeMillis());	
					AuditDataManager auditDataManager = new AuditDataManager(session, modifiedBy, lastUpdatedOn);
					auditDataManager.setEntityId(inPerm.getId());
		
					// As in the object update, only non-null VO fields change, each with its old
					// and new audit text. The create flag is audited under the label Create Child.
					if(instancePermissionVO.getDeleteFlag()!=null)
					{
						auditDataManager.addOldTextValue("Status", getStatusByDeleteFlag(inPerm.getDeleteFlag()));
						auditDataManager.addNewTextValue("Status", getStatusByDeleteFlag(instancePermissionVO.getDeleteFlag()));
						inPerm.setDeleteFlag(instancePermissionVO.getDeleteFlag());
					}
				
					if(instancePermissionVO.getCreate()!=null)
					{
						auditDataManager.addOldTextValue("Create Child", new Boolean(inPerm.isCanCreate()).toString());
						auditDataManager.addNewTextValue("Create Child", instancePermissionVO.getCreate().toString());
						inPerm.setCanCreate(instancePermissionVO.getCreate());
					}
					
					if(instancePermissionVO.getDelete()!=null)
					{
						auditDataManager.addOldTextValue("Delete", new Boolean(inPerm.isCanDelete()).toString());
						auditDataManager.addNewTextValue("Delete", instancePermissionVO.getDelete().toString());
						inPerm.setCanDelete(instancePermissionVO.getDelete());
					}
					
					if(instancePermissionVO.getRead()!=null)
					{
						auditDataManager.addOldTextValue("Read", new Boolean(inPerm.isCanRead()).toString());
						auditDataManager.addNewTextValue("Read", instancePermissionVO.getRead().toString());
						inPerm.setCanRead(instancePermissionVO.getRead());
					}
					
					if(instancePermissionVO.getUpdate()!=null)
					{
						auditDataManager.addOldTextValue("Update", new Boolean(inPerm.isCanUpdate()).toString());
						auditDataManager
						.addNewTextValue("Update", instancePermissionVO.getUpdate().toString());
						inPerm.setCanUpdate(instancePermissionVO.getUpdate());
					}

					if(instancePermissionVO.getAdmin()!=null)
					{
						auditDataManager.addOldTextValue("Admin", new Boolean(inPerm.isIsAdmin()).toString());
						auditDataManager.addNewTextValue("Admin", instancePermissionVO.getAdmin().toString());
						inPerm.setIsAdmin(instancePermissionVO.getAdmin());
					}	
					
					// Manage-defects is rewritten only for Release and Phase, ignoring case, and a
					// null VO value becomes false. Defect is not part of this test.
					if("Release".equalsIgnoreCase(inPerm.getSecuredObject().getName())|| "Phase".equalsIgnoreCase(inPerm.getSecuredObject().getName()))
					{
						LOGGER.debug(":@ value in Service "+instancePermissionVO.getManageDefects());
						LOGGER.debug("inPerm.isCanManageDefects()"+inPerm.isCanManageDefects());
						auditDataManager.addOldTextValue("Manage Defects", String.valueOf(inPerm.isCanManageDefects()));
						inPerm.setCanManageDefects((instancePermissionVO.getManageDefects()!=null?instancePermissionVO.getManageDefects().booleanValue():false));
						auditDataManager.addNewTextValue("Manage Defects", new Boolean(inPerm.isCanManageDefects()).toString());
					}
					// Only the flags, the status and the last-update stamp change. Role, user,
					// group and everyone-else fields are left as stored.
					if (modifierUserId != null)
					inPerm.setLastUpdatedBy(modifierUserId.toString());
					inPerm.setLastUpdatedOn(new Timestamp(new java.util.Date().getTime()));
						
					session.update(inPerm);
					auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
					// The project id comes from the stored row's client id, not from the VO.
					auditDataManager.setProjectId(new Long(inPerm.getClientId()));
					auditDataManager.setEntityType("Instance Permissions");
				
					
					auditDataManager.commit();
					LOGGER.debug(":@instancePermissionVO.getManageDefects() : "+instancePermissionVO.getManageDefects()+"  :@inPerm.isCanManageDefects() : "+inPerm.isCanManageDefects());
				}
			}//End of else for verification
		}
		catch (SecurityEngineException e) 
		{
			throw e;
		}
		catch (Exception e) 
		{
			LOGGER.printStackTrace(e);
			SecurityUtilities.throwSystemSecurityEngineException("Security Engine System Error has occured. Contact System Administrator", "SECURITY_AUTH_001", e);
		}
StestLogger.endMethodInstrument("AuthorizationServiceBeanImpl", "handleUpdateInstancePermission");	 
	 }


	  /**
	   * @param session
	   * @param objectName
	   * @param roleId
	   * @param operation
	   * @param clientId
	   * @return Boolean
	   */
	  protected Boolean handleCheckObjectOperationByRole(Session session, String objectName, Long roleId, String operation, String clientId) throws com.tcs.stest.base.util.SecurityEngineException
	  {
	  	StestLogger.startMethodInstrument("AuthorizationServiceBeanImpl", "handleCheckObjectOperationByRole");
	  	
		try
	  	{
			//Validating Operation
			if (!ALMApplicationProperties.CREATE_ACCESS.equals(operation) &&					
				!ALMApplicationProperties.READ_ACCESS.equals(operation) &&
				!ALMApplicationProperties.UPDATE_ACCESS.equals(operation) &&
				!ALMApplicationProperties.DELETE_ACCESS.equals(operation) &&
				!ALMApplicationProperties.ADMIN_ACCESS.equals(operation)) 
			{
				// The operation must equal one of the five access constants. This check runs
				// before argument validation, so a bad operation is reported even when other
				// arguments are also missing.
				SecurityUtilities.throwSecurityEngineException(" Invalid Operation. Use CREATE/READ/UPDATE/DELETE/ADMIN", "SECURITY_AUTH_011");
			}


			//Verify Arguments
			String errMess = "";
			
			if (clientId == null || "".equalsIgnoreCase(clientId)) {
				if (!"".equals(errMess)) 
					errMess += " , ";
				errMess += ALMApplicationProperties.CLIENT_ID_STR;
			}
			
			if (objectName == null || "".equalsIgnoreCase(objectName)) {
				if (!"".equals(errMess)) 
					errMess += " , ";	
				errMess += ALMApplicationProperties.OBJECT_NAME_STR;
			}
			
			if (roleId == null) {
				if (!"".equals(errMess)) 
					errMess += " , ";
				errMess += ALMApplicationProperties.ROLE_ID_STR;
			}

			if (!"".equals(errMess)) {
				String msg = errMess + " must not be null. Invalid Arguments.";
				SecurityUtilities.throwSecurityEngineException(msg, "SECURITY_AUTH_002");
			}			
			else {				
				//Verify Arguments Done
				
				
				ObjectPermission objPerm = ObjectPermissionFactory.fetchActiveObjectPermissionByObjectNameRole(session, objectName, roleId, clientId);
				
				// There are three outcomes: null when the role has no active permission on the
				// object, otherwise true or false from the flag that matches the operation.
				if (objPerm == null)
					return null;
				else {
					//Verify Operation
					if (ALMApplicationProperties.CREATE_ACCESS.equals(operation)) {
						return new Boolean(objPerm.isCanCreate());
					}
					else if (ALMApplicationProperties.READ_ACCESS.equals(operation)) {
						return new Boolean(objPerm.isCanRead());
					}
					else if (ALMApplicationProperties.UPDATE_ACCESS.equals(operation)) {
						return new Boolean(objPerm.isCanUpdate());
					}
					else if (ALMApplicationProperties.DELETE_ACCESS.equals(operation)) {
						return new Boolean(objPerm.isCanDelete());
					}
					else if (ALMApplicationProperties.ADMIN_ACCESS.equals(operation)) {
						return new Boolean(objPerm.isIsAdmin());
					}
				}
			}//End of else for verification
		}
		catch (SecurityEngineException e) 
		{
			throw e;
		}
		catch (Exception e) 
		{
			LOGGER.printStackTrace(e);
			SecurityUtilities.throwSystemSecurityEngineException("Security Engine System Error has occured. Contact System Administrator", "SECURITY_AUTH_001", e);		}

		StestLogger.endMethodInstrument("AuthorizationServiceBeanImpl", "handleCheckObjectOperationByRole");				
		// Reached only through the generic catch, because each path in the try block returns or
		// throws.
		return null;
	  }
	  
	  /**
	   * @param session
	   * @param objectName
	   * @param userId
	   * @param operation
	   * @param clientId
	   * @return Boolean
	   */
	  protected Boolean handleCheckObjectOperationByUser(Session session, String objectName, Long userId, String operation, String clientId) throws com.tcs.stest.base.util.SecurityEngineException
	  {
	  	StestLogger.startMethodInstrument("AuthorizationServiceBeanImpl", "handleCheckObjectOperationByUser");
	  	
		try
	  	{
			//Validating Operation
			if (!ALMApplicationProperties.CREATE_ACCESS.equals(operation) &&					
				!ALMApplicationProperties.READ_ACCESS.equals(operation) &&
				!ALMApplicationProperties.UPDATE_ACCESS.equals(operation) &&
				!ALMApplicationProperties.DELETE_ACCESS.equals(operation) &&
				!ALMApplicationProperties.ADMIN_ACCESS.equals(operation)	) 
			{
				SecurityUtilities.throwSecurityEngineException(" Invalid Operation. Use CREATE/READ/UPDATE/DELETE/ADMIN", "SECURITY_AUTH_011");
			}

			//Verify Arguments
			String errMess = "";
			
			if (clientId == null || "".equalsIgnoreCase(clientId)) {
				if (!"".equals(errMess)) 
					errMess += " , ";
				errMess += ALMApplicationProperties.CLIENT_ID_STR;
			}
			
			if (objectName == null || "".equalsIgnoreCase(objectName)) {
				if (!"".equals(errMess)) 
					errMess += " , ";	
				errMess += ALMApplicationProperties.OBJECT_NAME_STR;
			}
			
			if (userId == null) {
				if (!"".equals(errMess)) 
					errMess += " , ";
				errMess += ALMApplicationProperties.APPUSER_STR;
			}

			if (!"".equals(errMess)) {
				String msg = errMess + " must not be null. Invalid Arguments.";
				SecurityUtilities.throwSecurityEngineException(msg, "SECURITY_AUTH_002");
			}			
			else {				
				//Verify Arguments Done


				//Retrieve all whose operation flag is true
				Collection permList = ObjectPermissionFactory.fetchActiveObjectPermissionByObjectNameUser(session, objectName, userId, clientId);
				
				// No rows returns null. Otherwise the result is true if any row grants the
				// operation and false if none does. Example: two rows with read false and read
				// true give true for READ.
				if (permList == null || permList.isEmpty())
					return null;
				else {

					Iterator it = permList.iterator();
					Boolean status = new Boolean(false);
					ObjectPermission objPerm = null;
					while (it.hasNext()) {
						objPerm = (ObjectPermission) it.next();
					
					//Verify Operation
						if (ALMApplicationProperties.CREATE_ACCESS.equals(operation) && objPerm.isCanCreate() == true) {
							status = new Boolean(true);
							break;
						}
						else if (ALMApplicationProperties.READ_ACCESS.equals(operation) && objPerm.isCanRead() == true) {
							status = new Boolean(true);
							break;
						}
						else if (ALMApplicationProperties.UPDATE_ACCESS.equals(operation) && objPerm.isCanUpdate() == true) {
							status = new Boolean(true);
							break;
						}
						else if (ALMApplicationProperties.DELETE_ACCESS.equals(operation) && objPerm.isCanDelete() == true) {
							status = new Boolean(true);
							break;
						}
						else if (ALMApplicationProperties.ADMIN_ACCESS.equals(operation) && objPerm.isIsAdmin() == true) {
							status = new Boolean(true);
							break;
						}																			
					}
					
					return status;
				}
			}//End of else for verification
		}
		catch (SecurityEngineException e) 
		{
			throw e;
		}
		catch (Exception e) 
		{
			LOGGER.printStackTrace(e);
			SecurityUtilities.throwSystemSecurityEngineException("Security Engine System Error has occured. Contact System Administrator", "SECURITY_AUTH_001", e);
		}

		StestLogger.endMethodInstrument("AuthorizationServiceBeanImpl", "handleCheckObjectOperationByUser");		
		return null;
	  }
	  
	  /**
	   * Builds one permission list covering every dashboard of the client, taken from the report
	   * configuration service. For each dashboard, its instance permissions are used, or, if there
	   * are none, the project-wide Dashboard object permissions with flag G; no parent lookup is
	   * done. Each VO also carries the dashboard's display name and path map id. Every exception,
	   * SecurityEngineException included, is reported as a system error.
	   */
	  protected Collection handleGetDashboardPermissionList(Session session, TenantVO tenantVO, String clientId) throws com.tcs.stest.base.util.SecurityEngineException, StestException{
		 	StestLogger.startMethodInstrument("AuthorizationServiceBeanImpl", "handleGetDashboardPermissionList");
	  	
		  	String msg = null;
		  	Collection permList = new ArrayList();
				Collection permFinalList = new ArrayList();
	List dashboardList=new ArrayList();
			// deleteFlag stays null for every query in this method.
			Character deleteFlag=null;
			String dashboardId=null;
			String pathMap_fk=null;
	  	try { 
	  		ReportConfigurationService reportService = ServiceLocator.instance().getReportConfigurationService();
	  		com.tcs.mighty.report.vo.TenantVO reportTenantVO  = StestUtilities.convertToReportEngineTenantVO(tenantVO);
	  		dashboardList=reportService.getAllDashboards(reportTenantVO,clientId );
			if(dashboardList!=null && !dashboardList.isEmpty()) {
				Iterator dabIter = dashboardList.iterator();
				ReportDashboardVO rdVO = null;
				while(dabIter.hasNext()) {
					// parentFlag is declared inside the loop, so a fallback for one dashboard does
					// not carry over to the next one.
					String parentFlag = null ;
					rdVO = (ReportDashboardVO)dabIter.next();
					dashboardId = rdVO.getId().toString();
					pathMap_fk =  rdVO.getPathMapFk().toString();
					permList = InstancePermissionFactory.fetchInstancePermissionByObjectName(session, dashboardId, clientId, "Dashboard", deleteFlag);
					 if(permList == null || permList.isEmpty()){
				  			LOGGER.debug("No instance permissions found for instance");
				  			LOGGER.debug("No instance permissions found for parents.");
				  				parentFlag  = "G";
				  				permList = ObjectPermissionFactory.fetchObjectPermissionByObjectName(session, clientId, "Dashboard", deleteFlag);
				  			
				  		}
				  		
				  		LOGGER.debug("ins perm list :"+permList);
				  		Iterator itr = permList.iterator();
				  		
				  		// parentFlag is only null or G in this method, so instance rows keep their
				  		// own id and no row is marked P.
				  		if (!"G".equals(parentFlag)) {
					  		InstancePermission instPerm = null;
				
					  		while (itr.hasNext()) {
					  			instPerm = (InstancePermission) itr.next();
					  			InstancePermissionVO instPermVO = new InstancePermissionVO();
					  			instPermVO.setAdmin(new Boolean(instPerm.isIsAdmin()));
					  			if (instPerm.getAppuser() != null) {
					  				instPermVO.setPermType("User");
					  				instPermVO.setAppUserId(instPerm.getAppuser().getId());
					  				instPermVO.setUserId(instPerm.getAppuser().getUserId());
					  				instPermVO.setUserName(instPerm.getAppuser().getName());
					  				LOGGER.debug(instPermVO.getAppUserId());
					  			}
					  			if (instPerm.getRole() != null) {
					  				instPermVO.setPermType("Role");
					  				instPermVO.setRoleId(instPerm.getRole().getId());
					  				instPermVO.setRoleName(instPerm.getRole().getName());
					  			}
								instPermVO.setCreate(new Boolean(instPerm.isCanCreate()));
								instPermVO.setManageDefects(instPerm.isCanManageDefects());
								instPermVO.setDelete(new Boolean(instPerm.isCanDelete()));
								if (parentFlag == null)
									instPermVO.setId(instPerm.getId());
								else
									instPermVO.setId(new Long(-1));
								instPermVO.setDeleteFlag(instPerm.getDeleteFlag());
								instPermVO.setObjectName(instPerm.getSecuredObject().getName());
								instPermVO.setRead(new Boolean(instPerm.isCanRead()));
								if (instPerm.getSecurityGroup() != null) {
									instPermVO.setPermType("RoleType");
									instPermVO.setGroupName(instPerm.getSecurityGroup().getName());
									instPermVO.setGroupId(instPerm.getSecurityGroup().getId().toString());
								}
								instPermVO.setInstanceId(instPerm.getInstanceId());
								LOGGER.debug("adding dashboard to list :"+rdVO.getDisplayName());
								instPermVO.setInstanceName(rdVO.getDisplayName());
								instPermVO.setPathMapFk(pathMap_fk);
					  			instPermVO.setUpdate(new Boolean(instPerm.isCanUpdate()));
					  			if (instPerm.isEveryOneElse() != null) {
					  				instPermVO.setPermType("EveryoneElse");
					  				instPermVO.setEveryOneElse(instPerm.isEveryOneElse());
					  			}
					  			if (parentFlag != null && "P".equals(parentFlag)){
					  				instPermVO.setParentFlag("P");
					  			}
	                StestUtilities.throwErrorIfNull(permFinalList, "permFinalList");
					  			permFinalList.add(instPermVO);
					  		}
				  			// The whole accumulated list is sorted again after each dashboard, so
				  			// the final order is sorted across all dashboards.
				  			Collections.sort((List)permFinalList);
				  			
				  		}
				  		else {
					  		ObjectPermission instPerm = null;
				
					  		while (itr.hasNext()) {
					  			instPerm = (ObjectPermission) itr.next();
					  			InstancePermissionVO instPermVO = new InstancePermissionVO();
					  			instPermVO.setAdmin(new Boolean(instPerm.isIsAdmin()));
					  			if (instPerm.getAppuser() != null) {
					  				instPermVO.setPermType("User");
					  				instPermVO.setAppUserId(instPerm.getAppuser().getId());
					  				instPermVO.setUserId(instPerm.getAppuser().getUserId());
					  				instPermVO.setUserName(instPerm.getAppuser().getName());
					  				LOGGER.debug(instPermVO.getAppUserId());
					  			}
					  			if (instPerm.getRole() != null) {
					  				instPermVO.setPermType("Role");
					  				instPermVO.setRoleId(instPerm.getRole().getId());
					  				instPermVO.setRoleName(instPerm.getRole().getName());
					  			}
								instPermVO.setCreate(new Boolean(instPerm.isCanCreate()));
								instPermVO.setManageDefects(instPerm.isCanManageDefects());
								instPermVO.setDelete(new Boolean(instPerm.isCanDelete()));
								instPermVO.setId(new Long(-1));
								instPermVO.setDeleteFlag(instPerm.getDeleteFlag());
								instPermVO.setObjectName(instPerm.getSecuredObject().getName());
								instPermVO.setRead(new Boolean(instPerm.isCanRead()));
								if (instPerm.getgroup() != null) {
									instPermVO.setPermType("RoleType");
									instPermVO.setGroupName(instPerm.getgroup().getName());
									instPermVO.setGroupId(instPerm.getgroup().getId().toString());
								}
								// Project-wide rows take the current dashboard's id, so each
								// dashboard gets its own copy of the project-wide rows.
								instPermVO.setInstanceId(dashboardId);
								LOGGER.debug("adding dashboard to list :"+rdVO.getDisplayName());
								instPermVO.setInstanceName(rdVO.getDisplayName());
								instPermVO.setPathMapFk(pathMap_fk);
								instPermVO.setUpdate(new Boolean(instPerm.isCanUpdate()));
								if (instPerm.isEveryoneElse()) {
									instPermVO.setPermType("EveryoneElse");
									instPermVO.setEveryOneElse(instPerm.isEveryoneElse());
								}
								instPermVO.setParentFlag("G");
	                StestUtilities.throwErrorIfNull(permFinalList, "permFinalList");
								permFinalList.add(instPermVO);
							}
							Collections.sort((List)permFinalList);
						}
						
				}
			}

	  		// A null or empty dashboard list gives an empty result.
	  		return permFinalList;
	}catch (Exception e) {
		LOGGER.printStackTrace(e);
		SecurityUtilities.throwSystemSecurityEngineException("Security Engine System Error has occured. Contact System Administrator", "SECURITY_AUTH_001", e);
	}
		  	StestLogger.endMethodInstrument("AuthorizationServiceBeanImpl", "handleGetDashboardPermissionList");	
		  	// Reached only through the catch, since the try block ends in a return.
		  	return permFinalList;
		  }
	  
	  /**
	   * Turns a delete flag into audit text: Y gives Inactive and N gives Active, in either case,
	   * and anything else gives an empty string. A null flag throws from toString.
	   */
	  public static String getStatusByDeleteFlag(Character deleteFlag)
		{
			if(deleteFlag.toString().equalsIgnoreCase("Y"))
			{
				return "Inactive";
			}
			if(deleteFlag.toString().equalsIgnoreCase("N"))
			{
				return "Active";
			}
			return "";
		}

}
