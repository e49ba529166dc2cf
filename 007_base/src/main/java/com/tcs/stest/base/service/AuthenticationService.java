package com.tcs.stest.base.service;

import com.tcs.stest.base.util.SecurityEngineException;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.security.PasswordPolicyVO;

import java.rmi.RemoteException;

import javax.ejb.EJBLocalObject;

 /**
 *
 *         The <code>AuthenticationService</code> provides services for Authentication related operations like check password policy,check password format and prompt reset password.
 */

public interface AuthenticationService extends EJBLocalObject {

	/** 
	 *  This method is used to get the password policy.
	 * @param tenantVO tenant
	 * @return PasswordPolicyVO PasswordPolicy
	 * @throws RemoteException for EJB communication failure
	 * @throws SecurityEngineException for all unknown runtime exception occurs.
	*/
	public PasswordPolicyVO getPwdPolicy(TenantVO tenantVO) throws RemoteException, SecurityEngineException;


	/**
	 * This method is used to check the Pwd formation.
	 *
	 * @param tenantVO Tenant
	 * @param newCode String password
	 * @param userId Long UserID
	 * @return boolean True if Password formation is valid; otherwise False
	 * @throws RemoteException for EJB communication failure
	 * @throws SecurityEngineException for all unknown runtime exception occurs.
	*/
	public boolean checkPwdFormation(TenantVO tenantVO, String newCode, Long userId) throws RemoteException, SecurityEngineException;

	/**
	 * This method is used to check whether the user has to change password at this time
	 *
	 * @param tenantVO Tenant
	 * @param userId Long UserID
	 * @return boolean True if user can reset password; otherwise False
	 * @throws RemoteException for EJB communication failure
	 * @throws SecurityEngineException for all unknown runtime exception occurs.
	*/
	public boolean promptResetPassword (TenantVO tenantVO, Long userId) throws RemoteException, SecurityEngineException;

}
