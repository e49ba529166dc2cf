/*
 * Declares the local EJB view of the permission service: reading, creating, updating and deleting
 * object-level and instance-level permissions, checking whether a role or user may perform an
 * operation on an object, and listing dashboard permissions. Every method takes a TenantVO first,
 * which picks the tenant the call works on. The bean rejects the call if that TenantVO or its
 * schema is null.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.security.InstancePermissionVO;
import com.tcs.stest.base.util.SecurityEngineException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;

/**
 * Provides common security operations used by almCore components 
 */

public interface AuthorizationService extends javax.ejb.EJBLocalObject {
	
	/**
	 * Returns a raw Collection whose element type is decided by the implementation, so callers
	 * cast. The bean passes activeFlag and the edition flag to its handler unchanged.
	 */
	public java.util.Collection getObjectPermissionListByClient (TenantVO tenantVO,String clientId,Character activeFlag,Boolean isEnterpriseLicenseEdition)
	throws RemoteException,SecurityEngineException;

	public java.util.Collection getInstancePermissionList (TenantVO tenantVO,
		String instanceId,
		String objectName,
		String clientId,
		Character activeFlag,
		String roleFk,
		ALMQueryVO vo)
	throws RemoteException,SecurityEngineException, StestException;

	public java.util.Collection getDashboardPermissionList(TenantVO tenantVO,String roleFk)
	throws RemoteException, SecurityEngineException, StestException;
	
	
	
	public void setObjectPermission(TenantVO tenantVO,com.tcs.stest.alm.vo.security.ObjectPermissionVO objectPermissionVO,
		String activityUserID)
	throws RemoteException, SecurityEngineException;

	public void updateObjectPermission(TenantVO tenantVO,com.tcs.stest.alm.vo.security.ObjectPermissionVO objectPermissionVO,
		String activityUserID)
		throws RemoteException,SecurityEngineException;
		
		public void deleteObjectPermissionById(TenantVO tenantVO,Long objectPermissionId)
			throws RemoteException,SecurityEngineException;

			
			
			/**
			 * Both check methods return a boxed Boolean straight from the implementation, so
			 * callers should not assume it is non-null.
			 */
			public Boolean checkObjectOperationByRole(TenantVO tenantVO,String objectName, Long rolePk, String operation,String clientId)
				throws RemoteException,SecurityEngineException;

				
				public Boolean checkObjectOperationByUser(TenantVO tenantVO,String objectName, Long userPk, String operation,String clientId)
					throws RemoteException,SecurityEngineException;

					
			public void setInstancePermission(TenantVO tenantVO,InstancePermissionVO instancePermisssionVO,
				String activityUserID)
			throws RemoteException,SecurityEngineException;

			public void updateInstancePermission(TenantVO tenantVO,InstancePermissionVO instancePermisssionVO,
				String activityUserID)
			throws RemoteException,SecurityEngineException;

				/**
				 * Takes three string keys, where deleteInstancePermissionById takes a single Long
				 * key. In the bean, each runs in its own session.
				 */
				public void deleteInstancePermissionByInstanceIdObjectName(TenantVO tenantVO,String instanceId,String objectName,String client_id) throws RemoteException,SecurityEngineException;

				public void deleteInstancePermissionById(TenantVO tenantVO,Long instanceId)throws RemoteException,SecurityEngineException;
				
	
}
