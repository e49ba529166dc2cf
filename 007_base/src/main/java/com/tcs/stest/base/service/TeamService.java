/*
 * Remote EJB component interface for team operations within a project: listing teams, team details
 * and project users, and creating, updating or deleting a team. Every method takes a TenantVO
 * alongside the TeamVO and may throw RemoteException.
 */
package com.tcs.stest.base.service;

import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TeamMasterDataVO;
import com.tcs.stest.base.vo.TeamVO;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.EJBObject;

public interface TeamService extends EJBObject{
	public Collection fetchAllTeamsByProject(TenantVO tenantVO,TeamVO teamVO)throws RemoteException;
	public StatusVO createOrUpdateTeams(TenantVO tenantVO, TeamVO entity)throws RemoteException;
	public TeamMasterDataVO fetchAllUsersByProject(TenantVO tenantVO,TeamVO teamVO)throws RemoteException;
	public StatusVO deleteTeam(TenantVO tenantVO, TeamVO entity)throws RemoteException;
	public TeamMasterDataVO fetchAllTeamsDetails(TenantVO tenantVO, TeamVO entity)throws RemoteException;

}
