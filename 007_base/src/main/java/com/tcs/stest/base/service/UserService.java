package com.tcs.stest.base.service;

import com.tcs.stest.base.vo.license.LicenseVO;
import com.tcs.stest.base.util.SecurityEngineException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.AppUserSearchVO;
import com.tcs.stest.base.vo.AppUserToProjectSearchVO;
import com.tcs.stest.base.vo.AppUserToProjectVO;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.ExportParamsVO;
import com.tcs.stest.base.vo.ProjectVO;
import com.tcs.stest.base.vo.QueryVO;
import com.tcs.stest.base.vo.RoleSearchVO;
import com.tcs.stest.base.vo.RoleVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;

import java.util.Collection;

import javax.ejb.EJBLocalObject;

/**
 * Local business interface for managing users, roles and their project memberships.
 */
public interface UserService extends EJBLocalObject {
    /**
     * Returns a String rather than void. Besides the declared exceptions, callers should check the
     * returned value for the outcome.
     */
    public String changeUserPassword(TenantVO tenant, AppUserVO appUser, String newPassword)
        throws StestException, SecurityEngineException, Exception, java.rmi.RemoteException;

    /**
     * Every method takes the TenantVO first, so each lookup and change is scoped to that tenant.
     * The returned Collection is raw, so its element type is not fixed by this interface.
     */
    public Collection getAppUserList(TenantVO tenant) throws Exception, java.rmi.RemoteException;

    public Collection getEligibleWSAdminListForProject(TenantVO tenant, Long projectId) throws Exception, java.rmi.RemoteException;

	public Collection getUsersList(TenantVO tenant,
			AppUserSearchVO searchVO) throws java.rmi.RemoteException, Exception;
	
	/**
	 * Exports the template for adding users.
	 * @param tenant
	 * @param exportParams
	 */
	public StatusVO exportAddUsersTemplate(TenantVO tenant, ExportParamsVO exportParams) throws java.rmi.RemoteException, Exception;
	
	/**
	 * This method creates a user Information
	 * @param tenant the TenantVO
	 * @param appUser the fully populated AppUserVO
	 * @param password the user's password
	 * @return the generated AppUser Id
	 */		
	public Long createAppUser(TenantVO tenant, AppUserVO appUser, String password, LicenseVO licenseToInc)
					throws java.rmi.RemoteException, StestException, Exception;
	
	/**
	 * This method updates a appUser Information
	 * @param tenant the TenantVO
	 * @param appUser the fully populated AppUserVO
	 * @param password new password
	 */	
	public void updateAppUser(TenantVO tenant, AppUserVO appUser, String password, LicenseVO licenseToInc)
							throws java.rmi.RemoteException, StestException, Exception;       

	public Collection getUserListForProject(TenantVO tenant,
			AppUserToProjectSearchVO searchVO) throws java.rmi.RemoteException,
			Exception;

	public Collection getRoleList(TenantVO tenant, RoleSearchVO searchVO)
			throws java.rmi.RemoteException, Exception;	

	public Collection getUserListNotInProject(TenantVO tenant,
			AppUserToProjectSearchVO searchVO) throws java.rmi.RemoteException,
			Exception;

	/**
	 * Returns the id of the new membership as a Long. The emailId is passed separately from the
	 * AppUserToProjectVO.
	 */
	public Long addAppUserToProject(TenantVO tenant,AppUserToProjectVO appUserToProject, String emailId)
	throws java.rmi.RemoteException, StestException, Exception;

	/**
	 * The membership id is passed as a String here, although addAppUserToProject returns it as a
	 * Long, so callers must convert it between the two calls.
	 */
	public void updateAppUserToProject(TenantVO tenant, String appUserToProjectId,
			AppUserToProjectVO appUserToProject) throws java.rmi.RemoteException,
			StestException, Exception;

	public Collection getRolesListByProject(TenantVO tenant, RoleSearchVO roleSearchVO)
			throws java.rmi.RemoteException, Exception;
	
	public Long updateRole(TenantVO tenant, RoleVO roleVO)
			throws java.rmi.RemoteException, StestException, Exception;

	public Long createRole(TenantVO tenant, RoleVO roleVO)
			throws java.rmi.RemoteException, StestException, Exception;

	/**
	 * appUserId is a Collection of users, not a single id. Roles are fetched for all of them in
	 * one call within the given project.
	 */
	public Collection fetchRolesBulkUsers(TenantVO tenant,
			ProjectVO projectVO, Collection appUserId,
			QueryVO query) throws java.rmi.RemoteException,
			Exception;

	/**
	 * Takes several parallel raw Collections. Their element types are not declared, so callers and
	 * implementation must agree on what each one holds.
	 */
	public void saveRolesBulkUsers(TenantVO tenant, Collection rolesVO,
			Collection appUserToProjectVO, Collection selRoles, ProjectVO projectVO)
			throws java.rmi.RemoteException, Exception;

	/**
	 * Resets the password of the given user.
	 * @param tenant
	 * @param appUser
	 * @param randomPassword
	 * @return AppUserVO
	 */
	public AppUserVO resetPassword(TenantVO tenant, AppUserVO appUser, String randomPassword)
				throws java.rmi.RemoteException, Exception;

	/**
	 * Unlike the other methods, this one declares only RemoteException, so an implementation
	 * cannot throw checked exceptions such as StestException from here and must handle or wrap
	 * them itself.
	 */
	ExportParamsVO exportUsers(TenantVO tenant, QueryVO query) 
		throws java.rmi.RemoteException;
	/**
	 * 
	 * @param tenant
	 * @param optionName
	 * @return optionValue
	 */
	public String getOptionView(TenantVO tenant, String optionName) throws java.rmi.RemoteException, Exception;

	public StatusVO validateUserThruActivationLink(TenantVO tenant, String activationLink) 
		throws java.rmi.RemoteException, Exception;
	
	public StatusVO generateUserActivationMailLink(TenantVO tenant, AppUserVO appUser) 
		throws java.rmi.RemoteException, Exception;

}
