/*
 * Declares the local business interface for per-project configuration of backlog types and backlog
 * item types: adding, updating, deleting and listing them. BlogConfigurationServiceBean implements
 * each method by opening a tenant session and delegating to a matching handle method.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.BacklogItemTypeVO;
import com.tcs.stest.alm.vo.backlog.BacklogTypeDelVO;
import com.tcs.stest.alm.vo.backlog.BacklogTypeVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.TenantVO;

import java.util.Collection;

public interface BlogConfigurationService extends javax.ejb.EJBLocalObject{
    
    public ALMStatusVO addBacklogType(TenantVO tenantVO,BacklogTypeVO pTypeVo)throws java.rmi.RemoteException;
    
    /**
     * Only update and delete declare StestException; the add and list methods declare just
     * RemoteException.
     */
    public ALMStatusVO updateBacklogType(TenantVO tenantVO,BacklogTypeVO pTypeVo)throws java.rmi.RemoteException,StestException;
    
    public ALMStatusVO deleteBacklogTypes(TenantVO tenantVO,BacklogTypeDelVO backlogDelTypeVo)throws java.rmi.RemoteException,StestException;
    
    public Collection getBacklogTypes(TenantVO tenantVO,Long intPrjId)throws java.rmi.RemoteException;
	
    public ALMStatusVO addBlogItemTypes(TenantVO tenantVO,BacklogItemTypeVO pTypeVo)throws java.rmi.RemoteException;
    
    public Collection getBlogItemTypes(TenantVO tenantVO,Long intPrjId, Long intTypeId)throws java.rmi.RemoteException;
    
    public Collection getBacklogTypesWithoutParent(TenantVO tenantVO,Long intPrjId,Long intBlogTypeId)throws java.rmi.RemoteException;
	
}
