package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.LdapVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.DirectLinkVO;
import com.tcs.stest.base.vo.LoginVO;
import com.tcs.stest.base.vo.TenantVO;

import java.util.Collection;

/**
 * Local business interface for login and dashboard operations. Every call needs a TenantVO with a
 * schema, or the bean rejects it.
 */
public interface LoginService extends javax.ejb.EJBLocalObject {

    /**
     * fetches dashboard users details
     * 
     * @param tenantVO
     * @param loginVO
     * @return LoginVO
     */
    public LoginVO getDashboardHomePageDetails(TenantVO tenantVO, LoginVO loginVO) throws java.rmi.RemoteException, StestException;

    /**
     * save last visited project work space id
     * 
     * @param tenantVO
     * @param newProjectId
     * @param oldProjectId
     * @param userId
     */
    public void saveActivityForProjectWorkSpace(TenantVO tenantVO, Long newProjectId, Long oldProjectId, String userId)
            throws java.rmi.RemoteException;

    /**
     * Populate user val
     * 
     * @param tenantVO
     * @param userId
     * @return Collection
     */
    public Collection populateValues(TenantVO tenantVO, String userId) throws java.rmi.RemoteException, StestException;

    /**
     * save Authentication details
     * 
     * @param tenantVO
     * @param ldapVO
     * @return LdapVO
     */
    public LdapVO saveOrUpdateAuthenticationDetails(TenantVO tenantVO, LdapVO ldapVO) throws java.rmi.RemoteException, StestException;

    /**
     * removes the user cred cookie
     * 
     * @param tenantVO
     * @param cookieUuid
     * @return
     */
    public ALMStatusVO deleteRememberedUser(TenantVO tenantVO, String cookieUuid) throws java.rmi.RemoteException, StestException;

    /**
     * delete the user rememer me details
     * 
     * @param tenantVO
     * @param sysUserDetailsPk
     * @return
     */
    public ALMStatusVO deleteRememberedUserById(TenantVO tenantVO, Long sysUserDetailsPk) throws java.rmi.RemoteException,
            StestException;

    /**
     * Authenticate user in LDAP
     * 
     * @param tenantVO
     * @param password
     * @param uid
     * @return String
     */
    public String checkLDAP(TenantVO tenantVO, String password, String uid) throws java.rmi.RemoteException, StestException;

    /**
     * getAutenticationDetails
     * 
     * @param tenantVO
     * @param ldapId
     * @return LdapVO
     */
    public LdapVO getAuthenticationDetails(TenantVO tenantVO, Long ldapId) throws java.rmi.RemoteException, StestException;

    /**
     * isProjectArchived- To Check whether the project is archived or not
     * 
     * @param modelId
     * @return
     */
    public boolean isProjectArchived(TenantVO tenantVO, Long modelId) throws java.rmi.RemoteException, StestException;

    /**
     * Checks Whether a user is a Dashboard user for a Project or not
     * 
     * @param loginVO
     * @return
     */
    public boolean isDashboardUser(TenantVO tenantVO, LoginVO loginVO) throws java.rmi.RemoteException, StestException;

    /**
     * Get Default project id
     * 
     * @param tenantVO
     * @param userId
     * @return Long
     */
    public Long getDefaultProjectIdOfUser(TenantVO tenantVO, String userId) throws java.rmi.RemoteException, StestException;

    /**
     * Gets the project Name, module name and module PK for the requirement/discussion
     * 
     * @param tenantVO
     * @param id
     * @param userId
     * @param isFromDiscussion
     * @param projectId
     * @return
     */

    public DirectLinkVO getProjectAndModuleName(TenantVO tenantVO, String id, String userId,
            Boolean isFromDiscussion, String projectId) throws java.rmi.RemoteException, StestException;

}
