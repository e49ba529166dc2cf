/*
 * Declares the local client view of the notification operations. Most of them take a
 * StatusNotificationVO together with a TenantVO that picks the tenant schema. Business failures
 * are reported as StestException, and RemoteException is declared as well.
 */
package com.tcs.stest.base.service;

import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.StatusNotificationMasterDataVO;
import com.tcs.stest.base.vo.StatusNotificationVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Map;

import javax.ejb.EJBLocalObject;

/**
 * Local interface of the session bean handling all 'Notification' related activities. 
 */
public interface NotificationService extends EJBLocalObject {
	
	public StatusVO addNotification(StatusNotificationVO inVO, TenantVO tenantVO) 
		throws RemoteException, StestException;
	
	public StatusVO updateNotification(StatusNotificationVO inVO, TenantVO tenantVO) 
		throws RemoteException, StestException;
	
	/**
	 * Returns a raw Collection, so the element type is whatever the implementing handler puts in
	 * it.
	 */
	public Collection getNotification(StatusNotificationVO inVO, TenantVO tenantVO) 
		throws RemoteException, StestException;
	
	public StatusVO deleteNotification(StatusNotificationVO inVO, TenantVO tenantVO) 
		throws RemoteException, StestException;
	
	public StatusNotificationMasterDataVO loadMasterData(StatusNotificationMasterDataVO inVO, TenantVO tenantVO) 
		throws RemoteException, StestException;
	
	public StatusNotificationVO editNotification(StatusNotificationVO inVO, TenantVO tenantVO) 
		throws RemoteException, StestException;
	
	/**
	 * Takes an untyped attribute Map instead of a StatusNotificationVO and returns the resulting
	 * notification.
	 */
	public StatusNotificationVO triggerNotification(Map attMap, TenantVO tenantVO) 
		throws RemoteException, StestException;

	public StatusVO notifyAdmin(StatusNotificationVO statusNotificationVO, TenantVO tenantVO) throws RemoteException, StestException;
	
}
