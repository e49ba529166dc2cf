/*
 * Local EJB business interface for portfolio backlog work: backlog types and items, value streams,
 * business cases, planning into enterprise releases, reordering, bulk upload and update, and
 * export. Clients get it from PortfolioBlogServiceHome.create() and call it within the same
 * application. Every method except updatePortfolioBacklog takes a TenantVO, though where it sits
 * in the argument list varies. Every method declares RemoteException, and all but
 * unplanPortfolioBacklog also declare StestException.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.ReorderVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogQueryVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogTypeVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioMasterDataVO;
import com.tcs.stest.alm.vo.backlog.portfolio.ValueStreamListVO;
import com.tcs.stest.alm.vo.backlog.portfolio.ValueStreamMasterDataVO;
import com.tcs.stest.alm.vo.backlog.portfolio.ValueStreamQueryVO;
import com.tcs.stest.alm.vo.backlog.portfolio.ValueStreamVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;

import javax.ejb.EJBLocalObject;

public interface PortfolioBlogService extends EJBLocalObject {

	public ALMStatusVO addPortfolioBlogType(TenantVO tenantVO,PortfolioBlogTypeVO portfolioBlogTypeVO) throws RemoteException, StestException;
	
	public ALMStatusVO savePortfolioBacklog(TenantVO tenantVO,PortfolioBlogVO portfolioBlogVO) throws RemoteException, StestException;;
	
	/**
	 * Unlike the rest, it takes no TenantVO and returns nothing, so callers learn of a failure
	 * only through the declared exceptions.
	 */
	public void updatePortfolioBacklog(PortfolioBlogVO portfolioBlogVO)throws RemoteException, StestException;

	/**
	 * The backlog is named by id, with a user id and with the table and domain passed as plain
	 * strings; swapping the two Long ids still compiles.
	 */
	public ALMStatusVO deletePortfolioBacklog(TenantVO tenantVO, Long backlogId, Long userId, String tableName, String domainName) throws RemoteException, StestException;
	
	public PortfolioMasterDataVO fetchPortfolioMasterData(TenantVO tenantVO, PortfolioBlogQueryVO portfolioBlogQueryVO) throws RemoteException, StestException;
	
	/**
	 * Returns a raw HashMap with no key or value types, so callers must know its keys and cast
	 * each value.
	 */
	public HashMap fetchPortfolioBacklog(TenantVO tenantVO, PortfolioBlogVO portfolioBlogVO) throws RemoteException, StestException;

	/**
	 * Both flags are plain booleans; the raw Collection leaves the element type for callers to
	 * cast.
	 */
	public Collection getPortfolioBlogTypes(TenantVO domainVO, Long projectId, boolean showInActive, boolean applyPagination) throws RemoteException, StestException ;
	
	public ALMStatusVO updatePortfolioBlogType(TenantVO domainVO,PortfolioBlogTypeVO portfolioBlogTypeVO) throws RemoteException, StestException;
	
	public ALMStatusVO deletePortfolioBlogTypes(TenantVO tenantVO,PortfolioBlogTypeVO portfolioBlogTypeVO) throws RemoteException, StestException;

	/**
	 * Takes the TenantVO last, after the project id and blogType id, unlike most methods here.
	 */
	public Collection getPortfolioBlogTypesWithoutParent(Long projectId, Long blogType, TenantVO domainVO) throws RemoteException, StestException;

	public PortfolioBlogVO getPortfolioBlogDetails(TenantVO tenantVO, Long portfolioBacklogId) throws RemoteException, StestException;
	
	public PortfolioBlogVO getInitaiveSinglePageDetails(TenantVO tenantVO, PortfolioBlogQueryVO portfolioBlogQueryVO) throws RemoteException, StestException;

	public Collection getFeatureListByParam(TenantVO tenantVO, PortfolioBlogQueryVO portfolioBlogQueryVO) throws RemoteException, StestException;;

	/**
	 * Takes the ReorderVO before the TenantVO, the reverse of the usual order.
	 */
	public ALMStatusVO reorderPortfolioBacklogs(ReorderVO reorderVO,TenantVO tenantVO)throws RemoteException, StestException;
	
	public ALMStatusVO saveValueStream(TenantVO tenantVO,ValueStreamVO valueStreamVO) throws RemoteException,StestException;
	
	public ValueStreamListVO fetchValueStreams(TenantVO tenantVO,ValueStreamQueryVO valueStreamQueryVO) throws RemoteException,StestException;
	
	public ValueStreamVO getBasicDetailsOfValueStream(TenantVO tenantVO,ValueStreamQueryVO valueStreamQueryVO) throws RemoteException,StestException;
	
	public ValueStreamMasterDataVO getValueStreamMasterData(TenantVO tenantVO,ValueStreamQueryVO valueStreamQueryVO) throws RemoteException,StestException;
	
	public ALMStatusVO planBacklogToEnterpriseRelease(TenantVO tenantVO,PortfolioBlogVO portfolioBlogVO) throws RemoteException, StestException;
	
	/**
	 * Declares only RemoteException, so callers need not catch StestException here, unlike
	 * planBacklogToEnterpriseRelease.
	 */
	public ALMStatusVO unplanPortfolioBacklog(TenantVO tenantVO, PortfolioBlogVO portfolioBlogVO) throws RemoteException;
	
	public ALMStatusVO saveBusinessCase(TenantVO tenantVO,PortfolioBlogVO portfolioBlogVO) throws RemoteException, StestException;

	public PortfolioBlogVO getBusinessCase(TenantVO tenantVO,PortfolioBlogVO portfolioBlogVO)  throws RemoteException, StestException;
	
	public BulkUploadStatusVO bulkUpload(TenantVO tenantVO,BulkUploadParamsVO bulkUploadParamsVO)throws RemoteException, StestException;

	public ALMStatusVO exportPortfolioBacklogs(TenantVO tenantVO,ExportParamsVO exportParamsVO) throws RemoteException, StestException;
	
	/**
	 * Returns the base StatusVO instead of the ALMStatusVO that most other write calls return.
	 */
	public StatusVO bulkUpdate(TenantVO tenantVO,PortfolioBlogVO portfolioBlogVO) throws RemoteException, StestException ;
	
}
