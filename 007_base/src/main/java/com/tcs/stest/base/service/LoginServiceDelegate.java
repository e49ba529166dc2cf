/*
 * Static helper that fetches the LoginService from ServiceLocator and forwards updateNoOfUsers to
 * it, turning the RemoteException that the interface declares into a StestSystemException so
 * callers handle only StestException.
 */
package com.tcs.stest.base.service;

public abstract class LoginServiceDelegate
    {
        private static com.tcs.stest.base.service.LoginService getLoginService()
            {
                com.tcs.stest.base.service.LoginService loginService = com.tcs.stest.base.ServiceLocator.instance().getLoginService();

                return loginService;
            }
        
        public static boolean updateNoOfUsers(com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.String aLoginName, java.lang.String aSessionID, java.lang.Long projectId) throws com.tcs.stest.base.util.StestException
        {
            // A new lookup runs on every call; nothing is cached in this class.
            com.tcs.stest.base.service.LoginService loginService = getLoginService();
            try
            {
                return loginService.updateNoOfUsers(tenantVO, aLoginName, aSessionID, projectId);
            }
            catch(java.rmi.RemoteException rex)
            {
                throw new com.tcs.stest.base.util.StestSystemException(rex);
            }
        }

    }
