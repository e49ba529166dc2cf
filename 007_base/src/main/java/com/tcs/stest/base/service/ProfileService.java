/*
 * Declares the local client view of the user-profile operations and a configuration lookup; each
 * call is scoped by a TenantVO that picks the tenant schema.
 */
package com.tcs.stest.base.service;

import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.wall.UserProfileVO;

import java.rmi.RemoteException;

import javax.ejb.EJBLocalObject;

/**
 * Local interface of the session bean handling all 'Profile' related activities.
 */
public interface ProfileService extends EJBLocalObject {
	
	public UserProfileVO getProfilePhoto(TenantVO tenantVO, UserProfileVO inVO)
			throws RemoteException, StestException;
	
	/**
	 * Reports the outcome of the save as a StatusVO rather than returning the stored profile.
	 */
	public StatusVO saveMyProfile(TenantVO tenantVO, UserProfileVO inVO) 
	throws RemoteException, StestException;
	
	public UserProfileVO getMyProfile(TenantVO tenantVO, String userId, Long projectId) 
	throws RemoteException, StestException;
	
	public UserProfileVO getUserProfile(TenantVO tenantVO,Long projectId, String loginName) 
	throws RemoteException, StestException;

	public String getConfigProperty(TenantVO tenantVO, String key) 
	throws RemoteException, StestException;

}
