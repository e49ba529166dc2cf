package com.tcs.stest.alm.service;

import com.tcs.stest.base.util.SecurityEngineException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.SecurityGroupVO;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Map;

import javax.ejb.EJBLocalObject;

/**
 * Local business view of the group bean; every call needs a tenant whose schema is set.
 */
public interface SecurityGroupService extends EJBLocalObject{

	
	

	
	/**
	 * This method adds a group.
	 * @param tenantVO
	 * @param creatorUserId
	 * @param groupVO
	 * @throws java.rmi.RemoteException
	 * @throws StestException
	 */
	 void addGroup(TenantVO tenantVO,String creatorUserId,
			SecurityGroupVO groupVO)
	throws java.rmi.RemoteException,StestException;
	
	/**
	 * This method deletes a perticular group
	 * @param tenantVO
	 * @param groupId Group Id, which uniquely identifies a group.
	 * @param clientId Client Id who is deleting the group.
	 */
	 void deleteGroup(TenantVO tenantVO,Long groupId, String clientId)
	throws java.rmi.RemoteException,SecurityEngineException;
	
	/**
	 * This method returns list all of the groups
	 * @param tenantVO Tenent Off. Required. No Default.
	 * @param projectId Project Id.
	 * @return Collection of groups.
	 * @throws RemoteException
	 */

	 Collection getAllGroups(
			TenantVO tenantVO,Long projectId) 
	throws java.rmi.RemoteException;

	/**
	 * This method upadates a group.
	 * @param tenantVO
	 * @param modifierUserId
	 * @param groupVO
	 */
	 void updateGroup(TenantVO tenantVO,String modifierUserId,
			SecurityGroupVO groupVO)
	throws java.rmi.RemoteException, StestException;
	
	 /**
	  * Runs inside a transaction; a StestException rolls back the changes.
	  */
	 Map manageWorkspaceTeamsAndUsers(TenantVO tenantVO,
			 SecurityGroupVO groupVO)
	 throws java.rmi.RemoteException, StestException;
	
	 /**
	  * Declares no StestException, so a failure surfaces as an unchecked wrapper from the bean.
	  */
	 Map viewWorkspaceTeams(TenantVO tenantVO,Map detailsMap)
	 throws java.rmi.RemoteException;
	
	 /**
	  * StestException reaches the caller after the bean marks the transaction rollback-only.
	  */
	 void deleteWorkspaceTeams(TenantVO tenantVO,SecurityGroupVO groupVO)
	 	throws java.rmi.RemoteException, StestException;
}
