package com.tcs.stest.base.service;

import com.tcs.stest.base.vo.MailingOptionsVO;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * Local interface for SharedService.
 */
public interface SharedService
		extends javax.ejb.EJBLocalObject
{
	/* 
	 * Mail batch job queue functionality
	 */

	public void saveInMailBatchjobqueue(TenantVO tenantVO, Map attMap, MailingOptionsVO mailOpVO)
			throws RemoteException;

}
