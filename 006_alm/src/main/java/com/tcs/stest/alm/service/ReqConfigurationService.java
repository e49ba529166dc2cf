/*
 * Local business interface for requirement-type configuration, where each call takes a TenantVO
 * that selects the database schema the bean works in. The methods add, update, delete and restore
 * requirement types, list them, and save or read the relationship settings carried on a
 * RequirementTypeVO.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.alm.vo.req.RequirementTypeDelVO;
import com.tcs.stest.alm.vo.req.RequirementTypeVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.EJBLocalObject;

/**
 * @see com.tcs.stest.alm.service.ReqConfigurationServiceBean
 */
public interface ReqConfigurationService
    extends EJBLocalObject
{

       public ALMStatusVO restoreRequirementType(TenantVO tenantVO, RequirementTypeVO restoreReqTypeVO) throws RemoteException, StestException;

            public ALMStatusVO addRequirementType(TenantVO tenantVO, RequirementTypeVO requirementTypeVO) throws RemoteException, StestException;

            public ALMStatusVO updateRequirementType(TenantVO tenantVO, RequirementTypeVO requirementTypeVO) throws RemoteException, StestException;

            public ALMStatusVO deleteReqTypes(TenantVO tenantVO, RequirementTypeDelVO requirementTypeDelVO) throws RemoteException, StestException;

            /**
             * fetchDeleted and the RequirementQueryVO are passed unchanged to the bean's list
             * handler, which decides how they filter the result.
             */
            public Collection getRequirementTypes(TenantVO tenantVO, java.lang.Long projectId, boolean fetchDeleted, RequirementQueryVO reqQueryVO) throws RemoteException, StestException;

            /**
             * Declares no StestException; in the bean, any failure here, a missing tenant schema
             * included, reaches the caller wrapped in an EJB exception.
             */
            public Collection getTestableReqs(TenantVO tenantVO, java.lang.Long projectId) throws RemoteException;

            public StatusVO saveReqRelationship(RequirementTypeVO reqTypeVO, TenantVO tenantVO) throws RemoteException, StestException;

            public RequirementTypeVO fetchReqRelationship(RequirementQueryVO reqQueryVO, TenantVO tenantVO) throws RemoteException;

    }
