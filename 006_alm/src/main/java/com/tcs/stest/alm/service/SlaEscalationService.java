/*
 * Local EJB contract for configuring SLA escalation: clients read and save escalation rules per
 * project, read, save, update and delete the levels of a rule, fetch domain values for a project,
 * and trigger an SLA mail run for one entity under one rule. Every operation takes a TenantVO
 * first, and the implementing bean uses it to choose the tenant schema.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.MailingOptionsVO;
import com.tcs.stest.alm.vo.SlaEscalationVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBLocalObject;

public interface SlaEscalationService extends EJBLocalObject {
	
	ALMStatusVO updateSlalevels(TenantVO tenantVO, MailingOptionsVO paramVO)
			throws RemoteException, StestException, Exception;
	
	MailingOptionsVO fetechSlaLevels(TenantVO tenantVO,SlaEscalationVO slaEscVO)
	throws RemoteException;

    ALMStatusVO saveSlaLevels(TenantVO tenantVO, MailingOptionsVO paramVO)
            throws RemoteException, StestException, Exception;
    
    /**
     * Deleting a level takes the project id as well as the level key, while deleting a rule takes
     * only the rule key.
     */
    ALMStatusVO deleteSlaLevel(TenantVO tenantVO, Long slaRuleLevelPK,Long projectId)
    		throws RemoteException, StestException,Exception;
    
    ALMStatusVO deleteSlaRule(TenantVO tenantVO, Long slaRulePK)
			throws RemoteException, StestException,Exception;

    SlaEscalationVO fetchSlaRules(TenantVO tenantVO, Long projectId)
	throws RemoteException;
    
    ALMStatusVO saveSlaRules(TenantVO tenantVO, SlaEscalationVO slaEscVO)
            throws RemoteException, StestException, Exception;
    
    public Map getDomainValuesForSlaEscalation(TenantVO tenantVO, Long projectId)
	throws RemoteException;
    
    public ALMStatusVO executeSLAMailSchedule(TenantVO tenantVO,String entityId, Long projectId,Long slaRulePk)
	throws RemoteException;
}
