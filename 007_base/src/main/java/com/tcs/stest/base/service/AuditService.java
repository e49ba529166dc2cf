package com.tcs.stest.base.service;

import com.tcs.stest.base.vo.AuditQueryVO;
import com.tcs.stest.base.vo.ResultListVO;
import com.tcs.stest.base.vo.TenantVO;

/**
 * Use this to work with audit 
 * 
 */
public interface AuditService extends javax.ejb.EJBObject
{
	/**
	 * Returns the audit history matching the given query in the tenant's schema.
	 */
	public abstract ResultListVO getAuditHistory(TenantVO tenantVO,AuditQueryVO queryVO) throws java.rmi.RemoteException;
        
     
}
