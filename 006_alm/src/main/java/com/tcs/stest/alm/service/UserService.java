/*
 * Declares the local EJB view of user administration, covering user records, project membership,
 * roles, passwords and an add-users template export. Every operation takes a TenantVO first, so
 * the tenant must be supplied on each call. Most methods also declare plain Exception, so callers
 * must handle a broad checked exception.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.base.vo.license.LicenseVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.AppUserSearchVO;
import com.tcs.stest.alm.vo.AppUserToProjectSearchVO;
import com.tcs.stest.alm.vo.AppUserToProjectVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.GridVO;
import com.tcs.stest.alm.vo.ProjectMasterDataVO;
import com.tcs.stest.base.util.SecurityEngineException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.RoleSearchVO;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.EJBLocalObject;

public interface UserService extends EJBLocalObject {

	/**
	 * Results come back as a raw Collection, so callers cast the elements themselves, as with the
	 * other Collection lookups here.
	 */
	public Collection getUserListForProject(TenantVO tenantVO,AppUserToProjectSearchVO searchVO) throws RemoteException,Exception;

	public Collection getProjectsForUser(TenantVO tenantVO,Long userId) throws RemoteException,Exception;

	/**
	 * Returns the new user's Long id; a reason string and LicenseVO travel with the user data, as
	 * in updateAppUser.
	 */
	public Long createAppUser(TenantVO tenantVO,AppUserVO userVO,String reason,LicenseVO licenseVO)  throws  RemoteException,StestException, Exception;

    public void updateAppUser(TenantVO tenantVO, AppUserVO userVO,String reason, LicenseVO licenseVO)   throws  RemoteException,StestException,Exception;

    public void deleteAppUser(TenantVO tenantVO,Long userId,String reason)  throws  RemoteException,Exception;

    /**
     * Looks up by String user name; the next method looks up by numeric Long id.
     */
    public AppUserVO getAppUserByAppUserId(TenantVO tenantVO, String appUserName)  throws  RemoteException,Exception;
    public AppUserVO getAppUserById(TenantVO tenantVO, Long userId)  throws  RemoteException,Exception;

    public Collection getAppUserList(TenantVO tenantVO,AppUserSearchVO searchVO)  throws  RemoteException,Exception;

    /**
     * Returns a Long for the new membership, while updateAppUserToProject returns nothing.
     */
    public Long addAppUserToProject(TenantVO tenantVO,AppUserToProjectVO projectUserVO,String reason)  throws  RemoteException,StestException,Exception;

    public void updateAppUserToProject(TenantVO tenantVO,String projectId,AppUserToProjectVO projectUserVO)  throws  RemoteException,StestException,Exception;

    public void removeAppUserToProject(TenantVO tenantVO,String projectId,Long appUserId)  throws  RemoteException,Exception;

    public Collection getRoleList(TenantVO tenantVO,RoleSearchVO searchVO)  throws  RemoteException,Exception;

    /**
     * Returns an AppUserVO, whereas changeUserPassword returns a String and also declares
     * SecurityEngineException.
     */
    public AppUserVO resetPassword(TenantVO tenantVO,AppUserVO userVO, String reason)  throws  RemoteException, Exception;
    
    public String changeUserPassword(TenantVO tenantVO,AppUserVO userVO, String reason)  throws  RemoteException, StestException, SecurityEngineException, Exception;

	public Collection getUserListNotInProject(TenantVO tenantVO, AppUserToProjectSearchVO userToProjectSearchVO) throws RemoteException, Exception;

	public Collection getUsersList(TenantVO tenantVO, AppUserSearchVO userSearchVO)  throws  RemoteException,Exception;

	public ALMStatusVO exportAddUsersTemplate(TenantVO tenantVO,
			ExportParamsVO exportReqParams) throws RemoteException, Exception;

	/**
	 * Has no public modifier but is still public, since interface methods are implicitly public.
	 */
	ProjectMasterDataVO fetchProjectMasterData(TenantVO tenantVO,
			AppUserSearchVO appUserSearchVO) throws RemoteException, StestException;

	/**
	 * Declares only RemoteException, so any other failure must surface as an unchecked exception.
	 */
	public GridVO getRolesAndWorkflowStatus(TenantVO tenantVO,
			String projectId, String appUserId) throws RemoteException;

}
