/*
 * Local EJB business interface for setup and administration calls covering labels, file and
 * database servers, domains, proxy details, configuration properties, app-server details, raft
 * actions, master data, adapter lists and project backup scheduling. Every method takes the
 * caller's TenantVO as its first argument, and many changes report back through ALMStatusVO.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.RaftActionVO;
import com.tcs.stest.base.util.SecurityEngineException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.global.DatabaseServerVO;
import com.tcs.stest.base.vo.global.DomainVO;
import com.tcs.stest.base.vo.wall.UserProfileVO;
import com.tcs.stest.vo.CodeAdapterVO;
import com.tcs.stest.vo.CodeServerVO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBLocalObject;

public interface SetupService extends EJBLocalObject{

	
	/**
	 * secObjlocation is a single Character, and failures are declared as SecurityEngineException
	 * rather than StestException.
	 */
	public List getSecuredObjList(TenantVO tenantVO,Character secObjlocation,Long projectId)
	 throws java.rmi.RemoteException, SecurityEngineException;


	public ALMStatusVO addOrUpdateLabel(TenantVO tenantVO,Long projectId, String labelName,
			 String labelDesc,Long userId)
	 throws java.rmi.RemoteException, StestException;

	public List getLabelList(TenantVO tenantVO,Long projectId)
	 throws java.rmi.RemoteException;

	/**
	 * File servers are described with DatabaseServerVO, the same type used for database servers,
	 * and getAllFileServer returns one DatabaseServerVO rather than a collection.
	 */
	public ALMStatusVO addFileServer(TenantVO tenantVO, DatabaseServerVO dbServerVO, String userId)
	throws java.rmi.RemoteException, StestException;
	
	public DatabaseServerVO getAllFileServer(TenantVO tenantVO,ALMQueryVO qvo)
	throws java.rmi.RemoteException;
	
	/**
	 * The labels to delete arrive together in the one string labelCSV; the acting user id is a
	 * String here, unlike the Long taken by addOrUpdateLabel.
	 */
	public ALMStatusVO deleteLabels(TenantVO tenantVO,String labelCSV,Long projectId,String userId)
	throws java.rmi.RemoteException;


	public Map getToolsMasterData(TenantVO tenantVO)
	throws java.rmi.RemoteException;
	
	
	public ALMStatusVO saveProxyDetails(TenantVO tenantVO,UserProfileVO profileVO)
	throws java.rmi.RemoteException ;
	
	public UserProfileVO getProxyDetails(TenantVO tenantVO)
	throws java.rmi.RemoteException;

	public ALMStatusVO addDatabaseServer(TenantVO tenantVO, DatabaseServerVO dbServerVO, String userId)
	throws java.rmi.RemoteException, StestException;
	
	/**
	 * Unlike getAllFileServer, this lookup returns a Collection for the given query.
	 */
	public Collection getAllDatabaseServer(TenantVO tenantVO,ALMQueryVO qvo)
	throws java.rmi.RemoteException;

	public ALMStatusVO changeStatusDatabaseServer(TenantVO tenantVO,DatabaseServerVO databaseSV )
	throws java.rmi.RemoteException;
	
	public ALMStatusVO changeStatusDomain(TenantVO tenantVO,DomainVO domainVO )
	throws java.rmi.RemoteException, StestException;

	public ALMStatusVO updateConfigProperties(TenantVO tenantVO,String confId,String confValue)
	throws java.rmi.RemoteException;

	public ALMStatusVO addUpdateAppServerDetails(TenantVO tenantVO,String nodeName, String omagentHome, Integer port)
	throws java.rmi.RemoteException;

	public void loadHibernateConfiguration(TenantVO tenantVO) 
			throws java.rmi.RemoteException;
	
	public RaftActionVO fetchRaftAction(TenantVO tenantVO,RaftActionVO voIn) 
			throws java.rmi.RemoteException;
	
	/**
	 * saveRaftAction also declares plain Exception, so callers must handle any checked exception,
	 * not only StestException.
	 */
	public ALMStatusVO saveRaftAction(TenantVO tenantVO,RaftActionVO voIn)
			throws java.rmi.RemoteException, StestException,Exception;

	public DatabaseServerVO getDatabaseServerMasterData(TenantVO tenantVO,ALMQueryVO qvo)
	throws java.rmi.RemoteException;
	
	
	public Collection getAllDomains(TenantVO tenantVO,ALMQueryVO qvo)
	throws java.rmi.RemoteException, StestException;

	/**
	 * Unlike getAllDomains, this variant declares no StestException, only RemoteException.
	 */
	public Collection getAllDomainsForCodeServer(TenantVO tenantVO,ALMQueryVO qvo)
	throws java.rmi.RemoteException;
	
	public ALMStatusVO addDomain(TenantVO tenantVO, DomainVO dbDomainVO, String userId)
	throws java.rmi.RemoteException, StestException;

	public Map fetchServerList(TenantVO tenantVO)throws java.rmi.RemoteException, StestException ;
	
	/**
	 * One call links a domain with a code server and a code adapter, all three passed as value
	 * objects.
	 */
	public ALMStatusVO tagSubVersionServerToDomain(TenantVO tenantVO,
			DomainVO domainVO, CodeServerVO codeServerVO,
			CodeAdapterVO codeAdapterVO) throws java.rmi.RemoteException, StestException;
	
	/**
	 * Takes two tenants, the caller's and the one to back up, plus a start time, target server
	 * names, client id and a single backup parameter string; the outcome comes back as a String.
	 */
	public String startProjectBackupSchedulerOnAppServers(TenantVO tenantVO,TenantVO backupTenantVO,String backupName,
			Date schedulerStartTime,String[] serverNames,String userId,Long clientId,String backupParams) 
			throws java.rmi.RemoteException;
	
	public Map fetchMasterDataForDomain(TenantVO tenantVO)
	throws java.rmi.RemoteException, StestException;	
	
	public String getAttachmentPath(TenantVO tenantVO, String appId )throws java.rmi.RemoteException;
	
	/**
	 * These two adapter list methods declare only Exception, without RemoteException, so callers
	 * must catch any checked exception.
	 */
	public List getLoadAdapterList(TenantVO tenantVO) throws Exception;
	
	public List getAdapterSchedulerList(TenantVO tenantVO)  throws Exception;

}
