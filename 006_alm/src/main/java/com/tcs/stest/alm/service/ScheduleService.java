/*
 * Declares the EJB local interface for test schedules, covering creating, updating, listing,
 * deleting and running them. Every call takes the tenant first.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.texec.ScheduleListVO;
import com.tcs.stest.alm.vo.texec.ScheduleVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;

import javax.ejb.EJBLocalObject;

/***
 * 
 * Scheduling a test
 * 
 ***/
public interface ScheduleService extends EJBLocalObject {

    /**
     * createSchedule and updateSchedule take the same ScheduleVO, with the workspace id passed
     * separately.
     */
    public ALMStatusVO createSchedule(TenantVO tenantVO, Long workspaceId, ScheduleVO scheduleVO) throws RemoteException,
            StestException;

    public ALMStatusVO updateSchedule(TenantVO tenantVO, Long workspaceId, ScheduleVO scheduleVO) throws RemoteException,
            StestException;

    public ScheduleListVO getAllSchedules(TenantVO tenantVO, Long workspaceId,Long projectId,ALMQueryVO almQueryVO) throws RemoteException,
            StestException;
    
    public ScheduleListVO getInprogressScheduleDetails(TenantVO tenantVO, Long workspaceId, 
      		ALMQueryVO almQueryVO) throws RemoteException, StestException;

    /**
     * Several schedule codes travel in one String, as do the ids in executeSchedule. The format is
     * not fixed by the signature.
     */
    public ALMStatusVO deleteSchedules(TenantVO tenantVO, String scheduleCodes) throws RemoteException;

    public TestRunVO executeSchedule(TenantVO tenantVO,String scheduleIds, Long entityRefId) 
            throws RemoteException;
    
    /**
     * Returns nothing, so failures show up only as exceptions.
     */
    public void updateExecutedSchedule(TenantVO tenantVO, ScheduleVO scheduleVO, String qcDomainName)
    		throws RemoteException;
    
    /**
     * status is a nullable Boolean. projectRefId comes last here, whereas getAllSchedules puts
     * projectId right after workspaceId.
     */
    public ScheduleListVO userScheduleRunProgress(TenantVO tenantVO,
			Long workspaceRefId, Long userRefId,
			ALMQueryVO almQueryVO, Boolean status, Long projectRefId)
			throws RemoteException;

}
