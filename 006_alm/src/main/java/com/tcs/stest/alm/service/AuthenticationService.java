/*
 * Local EJB view of a tenant's authentication operations. Most of them target one application user
 * by id, covering validation, lockout, failed-attempt counts, password checks, changes and resets,
 * and the tenant's password policy. Every method takes the TenantVO first and declares
 * RemoteException and SecurityEngineException.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.base.util.SecurityEngineException;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.security.PasswordPolicyVO;

import java.rmi.RemoteException;

import javax.ejb.EJBLocalObject;

/**
 * Local interface of the authentication service.
 * 
 */
public interface AuthenticationService extends EJBLocalObject
{
	/**
	 * The user to check travels as an AppUserVO rather than an id, unlike the other per-user
	 * operations.
	 */
	public boolean validateUser(TenantVO tenantVO, AppUserVO appUserVO) throws RemoteException, SecurityEngineException;

	public boolean lockAccount(TenantVO tenantVO, Long appUserId) throws RemoteException, SecurityEngineException;

	public boolean promptResetPassword(TenantVO tenantVO, Long appUserId) throws RemoteException,
			SecurityEngineException;

	public boolean checkPwdFormation(TenantVO tenantVO, String newPwd, Long appUserId) throws RemoteException,
			SecurityEngineException;

	/**
	 * The new password comes before the old one; AuthenticationServiceBean passes both to
	 * handleChangePwd in this same order.
	 */
	public boolean changePwd(TenantVO tenantVO, Long appUserId, String newPassword, String oldPwd)
			throws RemoteException, SecurityEngineException;

	public void resetAttempts(TenantVO tenantVO, Long appUserId) throws RemoteException, SecurityEngineException;

	/**
	 * Unlike changePwd, this takes no old password.
	 */
	public void resetPwd(TenantVO tenantVO, Long appUserId, String newPassword) throws RemoteException,
			SecurityEngineException;

	public void updatePwdPolicy(TenantVO tenantVO, PasswordPolicyVO pwdPolicyVO) throws RemoteException,
			SecurityEngineException;

	/**
	 * Reads the policy for the whole tenant, so no user id is involved.
	 */
	public PasswordPolicyVO getPwdPolicy(TenantVO tenantVO) throws RemoteException, SecurityEngineException;

}
