/*
 * Local EJB business view of the search service: every operation takes the caller's TenantVO, and
 * the bean side opens a session on that tenant's schema for each call.
 */
package com.tcs.stest.alm.service.search;

import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.alm.vo.search.manageIndexScheduling.IndexScheduleVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.EJBLocalObject;

public interface CoreEntitySearcher extends EJBLocalObject {

	public Collection getSearchResults(TenantVO tenantVO, Collection searchParamList) throws
			RemoteException, StestException;

	public CustomFieldDataVO getCustomFieldDataVO(TenantVO tenantVO, String entityFK,
												  String entityType, String projID) throws
			RemoteException;

	public IndexScheduleVO getIndexSchedulingDetails(TenantVO tenantVO, Long userPK, String triggerName,
                                                     String tenantId) throws
	RemoteException, StestException;

	/**
	 * Declares only RemoteException, so the caller receives no checked StestException from
	 * indexing.
	 */
	public void generateIndex(TenantVO tenantVO, String indexingType) throws RemoteException;

}
