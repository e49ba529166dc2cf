/*
 * Local EJB business interface with two operations, each taking the caller's TenantVO first;
 * HomePageServiceBean provides them by opening a session for that tenant's schema and passing the
 * work to subclass methods.
 */
package com.tcs.stest.base.service;

public interface HomePageService
    extends javax.ejb.EJBLocalObject
    {
        public com.tcs.stest.base.vo.LoginVO getHomePageDetails(com.tcs.stest.base.vo.TenantVO tenantVO, com.tcs.stest.base.vo.LoginVO loginVO) throws java.rmi.RemoteException, com.tcs.stest.base.util.StestException;

        public com.tcs.stest.base.vo.StatusVO updateDefaultProject(com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.String loginName, java.lang.Long defaultProjectId, java.lang.Long teamId, boolean hybridFlag) throws java.rmi.RemoteException, com.tcs.stest.base.util.StestException;

}
