/*
 * Remote EJB contract for enterprise releases and their phases, gates and milestones. Every method
 * takes a TenantVO, and for phases, gates and milestones it offers the same set of operations:
 * fetch master data, list, add, update and delete. Each method declares RemoteException, and only
 * the release-level operations and the deletes also declare StestException. The TenantVO position
 * varies between methods, so callers must follow each signature.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.rplan.GateMasterDataVO;
import com.tcs.stest.alm.vo.rplan.GateQueryVO;
import com.tcs.stest.alm.vo.rplan.GateVO;
import com.tcs.stest.alm.vo.rplan.MilestoneMasterDataVO;
import com.tcs.stest.alm.vo.rplan.MilestoneQueryVO;
import com.tcs.stest.alm.vo.rplan.MilestoneVO;
import com.tcs.stest.alm.vo.rplan.portfolio.EnterprisePhaseMasterDataVO;
import com.tcs.stest.alm.vo.rplan.portfolio.EnterprisePhaseVO;
import com.tcs.stest.alm.vo.rplan.portfolio.EnterpriseQueryVO;
import com.tcs.stest.alm.vo.rplan.portfolio.EnterpriseRelMasterDataVO;
import com.tcs.stest.alm.vo.rplan.portfolio.EnterpriseRelVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;

import javax.ejb.EJBObject;

public interface EnterPriseReleaseService extends EJBObject {


    /**
     * Declares a void return and no StestException, unlike the other release-level methods.
     */
    public void getFeaturesByParentBlog(EnterpriseRelVO enterpriseRelVO, TenantVO tenantVO) throws RemoteException;

    /**
     * Returns an untyped HashMap rather than a dedicated value object.
     */
    public HashMap fetchEnterpriseRelease(TenantVO tenantVO, EnterpriseRelVO enterpriseRelVO) throws RemoteException,
        StestException;

    public ALMStatusVO saveEnterpriseRelease(TenantVO tenantVO, EnterpriseRelVO enterpriseRelVO) throws RemoteException,
        StestException;

    /**
     * Deletes by release id and reports the outcome through the returned ALMStatusVO.
     */
    public ALMStatusVO deleteEnterpriseRelease(TenantVO tenantVO, Long enterpriseRelId) throws RemoteException,
        StestException;

    /**
     * Master data is selected by three ids: appId, lobId and custId.
     */
    public EnterpriseRelMasterDataVO fetchEnterpriseRelMasterData(TenantVO tenantVO, Long appId, Long lobId,
        Long custId) throws RemoteException, StestException;

    public EnterprisePhaseMasterDataVO fetchEnterprisePhaseMasterData(TenantVO tenantVO, 
    		EnterpriseQueryVO enterpriseQueryVO) throws RemoteException;

    /**
     * Here the query object comes first and the tenant second, the reverse of the phase add and
     * update calls.
     */
    public Collection fetchEnterprisePhaseList(EnterpriseQueryVO enterprisePhaseVO, TenantVO tenantVO)
        throws RemoteException;

    
    public ALMStatusVO addEnterprisePhase(TenantVO tenantVO, EnterprisePhaseVO addbean) throws RemoteException;
    
    
    /**
     * The update takes a query object and returns the updated phase VO; gates and milestones
     * follow the same pattern.
     */
    public EnterprisePhaseVO updateEnterprisePhase(TenantVO tenantVO, EnterpriseQueryVO updatebean)
        throws RemoteException;


    public EnterpriseRelVO getReleaseSinglePageDetails(TenantVO vo, EnterpriseQueryVO reqEnterpriseQueryVO)
        throws RemoteException;

    public GateMasterDataVO fetchEnterpriseGateMasterData(TenantVO tenantVO, GateQueryVO gateQueryVO)
        throws RemoteException;

    public Collection fetchEnterpriseGateList(GateQueryVO gateQueryVO, TenantVO tenantVO) throws RemoteException;

    
    public ALMStatusVO addEnterpriseGate(TenantVO tenantVO, GateVO addbean) throws RemoteException;
    
    public GateVO updateEnterpriseGate(TenantVO tenantVO, GateQueryVO updatebean) throws RemoteException;


    /**
     * The milestone methods take the tenant as their last argument.
     */
    public MilestoneMasterDataVO fetchEnterpriseMilestoneMasterData(MilestoneQueryVO milestonequeryVO, TenantVO tenantVO)
        throws RemoteException;

    public Collection fetchEnterpriseMilestoneList(MilestoneQueryVO milestonequeryVO, TenantVO tenantVO)
        throws RemoteException;
    
    public ALMStatusVO addEnterpriseMilestone(MilestoneVO addbean,TenantVO tenantVO)  throws RemoteException ;
    
    public MilestoneVO updateEnterpriseMilestone(MilestoneQueryVO updatebean,TenantVO tenantVO) throws RemoteException ;
    
    /**
     * Gates and milestones are deleted through a query object, while phases are deleted by a
     * single id.
     */
    public ALMStatusVO deleteEnterpriseGates(TenantVO tenantVO, GateQueryVO gateDelVO) throws RemoteException,StestException ;
    
    public ALMStatusVO deleteEnterpriseMilestones(TenantVO tenantVO, MilestoneQueryVO milestonequeryVO) throws RemoteException,StestException ;
    
    public ALMStatusVO deleteEnterprisePhase(TenantVO tenantVO,Long phaseId) throws RemoteException,StestException ;
    
    
    /**
     * Loads release data by release id together with a portfolio id.
     */
    public EnterpriseRelVO fetchEnterpriseRelData(TenantVO tenantVO, Long enterpriseReleaseId, Long portfolioId)  throws RemoteException ,StestException ;

    
}
