package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.document.DocParamsVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Map;

import javax.ejb.EJBLocalObject;

/**
 * Local view of the collaboration bean. RemoteException is still declared even though the view is
 * local.
 */
public interface CollaborationService extends EJBLocalObject {

	
	/** 
	 * This method describes the java to be called for getDocDownloadHistory
	 * @param tenantVO 
	 * @param param - the DocParamsVO obj for docid , userID
	 * @return - list of download details
	 * @throws StestException
	 */

	public Collection getDocDownloadHistory(TenantVO tenantVO,DocParamsVO param) 
		throws RemoteException, StestException;
	
	/**
	 * The returned map has a single entry, keyed by proxy port with the proxy host as its value.
	 */
	public Map fetchProxyDetails(TenantVO tenenatVO,Long loggedInUserId) throws RemoteException;

}
