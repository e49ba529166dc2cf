/*
 * Local EJB business interface for the login-area operations that LoginServiceBean implements.
 * Every method takes the caller's TenantVO first, and the bean uses it to open a Hibernate session
 * bound to that tenant's schema. Most methods also declare RemoteException; LoginServiceDelegate
 * turns that into StestSystemException for updateNoOfUsers.
 */
package com.tcs.stest.base.service;

public interface LoginService extends javax.ejb.EJBLocalObject
{
	//<editor-fold desc="Business Methods">

	public void saveActivityForProjectWorkSpace(com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.Long newProjectId, java.lang.Long oldProjectId, java.lang.String userId,java.lang.Long oldTeamId,java.lang.Long newTeamId) throws java.rmi.RemoteException;

	/**
	 * Declares StestException; the bean marks the transaction rollback-only before rethrowing it,
	 * so the caller receives it unwrapped.
	 */
	public java.util.Collection populateValues(com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.String userId) throws com.tcs.stest.base.util.StestException, java.rmi.RemoteException;

    /**
     * Declares no application exception: in the bean any failure, a missing tenant schema
     * included, reaches the caller as an EJBException.
     */
    public com.tcs.stest.base.vo.LoginVO validateUser(com.tcs.stest.base.vo.TenantVO tenantVO, com.tcs.stest.base.vo.LoginVO aLoginVO, com.tcs.stest.base.vo.license.LicenseDetailsVO licenseDetailsVO) throws java.rmi.RemoteException;

    public boolean updateNoOfUsers(com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.String aLoginName, java.lang.String aSessionID, java.lang.Long projectId) throws java.rmi.RemoteException;

    public boolean isLdapAuthenticationEnabled(com.tcs.stest.base.vo.TenantVO tenantVO) throws java.rmi.RemoteException;

    public com.tcs.stest.base.vo.LoginVO getRememberedUser(com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.String cookieUuid) throws java.rmi.RemoteException;

    public boolean isDashboardUser(com.tcs.stest.base.vo.TenantVO tenantVO, com.tcs.stest.base.vo.LoginVO aLoginVO) throws java.rmi.RemoteException;

    public com.tcs.stest.base.vo.DirectLinkVO getProjectAndModuleName(com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.String id, java.lang.String userId, java.lang.Boolean isFromDiscussion, java.lang.String projectId) throws java.rmi.RemoteException;

    public boolean getPolicyDeatils(com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.String userId) throws java.rmi.RemoteException, com.tcs.stest.base.util.StestException;

    /**
     * Declares StestException, but the bean catches every Throwable here, so a StestException
     * arrives wrapped in an EJBException; the same holds for the two methods that follow, and none
     * of the three declares RemoteException.
     */
    public com.tcs.stest.base.vo.AppUserVO enterSecurityPolicy(com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.String userId) throws com.tcs.stest.base.util.StestException;

    public com.tcs.stest.base.vo.AppUserVO removeSecurityPolicy(com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.String userId) throws com.tcs.stest.base.util.StestException;

    public com.tcs.stest.base.vo.AppUserVO removeForgetMeDetails(com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.String userId) throws com.tcs.stest.base.util.StestException;

    /**
     * Declares StestException; for this method and the next two the bean marks the transaction
     * rollback-only and rethrows it unwrapped.
     */
    public com.tcs.stest.base.vo.StatusVO saveRememberUser(com.tcs.stest.base.vo.TenantVO tenantVO, com.tcs.stest.base.vo.LoginVO loginVO) throws java.rmi.RemoteException, com.tcs.stest.base.util.StestException;

    public com.tcs.stest.base.vo.StatusVO deleteRememberedUser(com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.String cookieUuid) throws java.rmi.RemoteException, com.tcs.stest.base.util.StestException;

    public com.tcs.stest.base.vo.StatusVO deleteRememberedUserById(com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.Long userId) throws java.rmi.RemoteException, com.tcs.stest.base.util.StestException;

    /**
     * Declares StestException, but the bean maps every failure to a LoggableEJBException.
     */
    public boolean isProjectArchived(com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.Long projectId) throws java.rmi.RemoteException, com.tcs.stest.base.util.StestException;

        /**
         * Declares StestException, yet the bean wraps every failure, a StestException included, in
         * an EJBException.
         */
        public java.lang.String checkLDAP(com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.String pass, java.lang.String user) throws java.rmi.RemoteException, com.tcs.stest.base.util.StestException;

	//</editor-fold>
}
