/*
 * Local EJB interface with two tenant-scoped permission lookups: one stores per-object permission
 * flags for a module CSV in a LoginVO, the other returns resolved permission rows.
 */
package com.tcs.stest.base.service;

import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.LoginVO;
import com.tcs.stest.base.vo.QueryVO;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;
import java.util.Collection;

public interface AuthorizationService extends javax.ejb.EJBLocalObject {

	LoginVO findGlobalPermissionsModules(TenantVO tenantVO, LoginVO inputVO, String modulesCSV) throws RemoteException;
	Collection getGlobalPermissionForObjects(TenantVO tenantVO, QueryVO inputVO, String globalObjects) throws RemoteException, StestException;
}
