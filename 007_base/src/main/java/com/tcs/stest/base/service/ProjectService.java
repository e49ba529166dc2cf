/*
 * Declares the local client view of project-level operations. These cover creating and updating
 * projects, looking up profiles, roles, custom fields and domain data, and handling UI and session
 * state, backups and workspaces. Every method takes the TenantVO as its first argument, and most
 * also declare StestException for business failures.
 */
package com.tcs.stest.base.service;

import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.ClearUiStateVO;
import com.tcs.stest.base.vo.DomainProfileVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.ExportParamsVO;
import com.tcs.stest.base.vo.ProjectMasterDataVO;
import com.tcs.stest.base.vo.ProjectSearchVO;
import com.tcs.stest.base.vo.ProjectVO;
import com.tcs.stest.base.vo.SaveUiStateVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.global.DomainVO;
import com.tcs.stest.base.vo.search.manageIndexScheduling.IndexScheduleVO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBLocalObject;

/**
 * Local interface of the session bean handling all 'Project' related activities.
 */
public interface ProjectService extends EJBLocalObject {

	/**
	 * Besides StestException it declares plain Exception, so callers must catch or rethrow any
	 * checked exception. getAllProjects, updateProject and both session-detail methods do the
	 * same.
	 */
	public Long createProject(TenantVO tenantVO, ProjectVO projectVO, Long deepCopyDomainId) throws RemoteException, StestException, Exception;

	public Collection getAllProjects(TenantVO tenantVO, ProjectSearchVO searchVO)
			throws RemoteException, StestException, Exception;

	public ProjectMasterDataVO fetchProjectMasterData(TenantVO tenantVO) throws RemoteException, StestException;

	/**
	 * Declares only RemoteException, like several methods below, so no checked business exception
	 * reaches the caller from it.
	 */
	public Collection fetchProjectListForProfile(TenantVO tenantVO, ProjectVO projectVO) throws RemoteException;

	public DomainProfileVO fetchProfileList(TenantVO tenantVO, String profileFor, String loginId)
			throws RemoteException;

	public StatusVO saveUiState(TenantVO tenantVO, SaveUiStateVO saveUiStateVO) throws RemoteException, StestException;

	public StatusVO clearUiState(TenantVO tenantVO, ClearUiStateVO saveUiStateVO)
			throws RemoteException, StestException;

	public DomainProfileVO fetchProjectListForAllProfiles(TenantVO tenantVO, DomainProfileVO domainVO)
			throws RemoteException;

	public void updateProject(TenantVO tenantVO, ProjectVO projectVO, Long deepCopyDomainId)
			throws RemoteException, StestException, Exception;

	public EntityCustomFieldVO loadCustomFields(TenantVO tenantVO, String entityName, boolean showDisabledFields,
			Long entityId, Long entityInstId) throws RemoteException, StestException;

	public ProjectVO getProjectDetails(TenantVO tenantVO, Long projectId, Long userId) throws RemoteException, StestException;

	public Collection getSessionDetails(TenantVO tenantVO, Long sessionId, Long versionId) throws RemoteException, Exception;

	/**
	 * Takes many session ids at once as an array, whereas getSessionDetails takes a single
	 * sessionId together with a versionId.
	 */
	public void updateSessionDetails(TenantVO tenantVO, Long[] sessionIds) throws RemoteException, Exception;

	public void clearSession(TenantVO tenantVO) throws RemoteException;

	/**
	 * Has no public modifier, but interface methods are implicitly public and abstract, so it is
	 * exposed like the rest.
	 */
	IndexScheduleVO getSchedulingDetails(TenantVO tenantVO, Long projectId, String entityType) throws RemoteException;

	public StatusVO backupFullDB(TenantVO tenantVO, Map projectMap, ExportParamsVO exportParamsVO)
			throws RemoteException, StestException;

	public Map fetchArchiveFoldersDetails(TenantVO tenantVO) throws RemoteException;

	public List getRolesForProject(TenantVO tenantVO, Long projectId) throws RemoteException;

	public DomainVO fetchDomainLogo(TenantVO tenantVO, DomainVO inVO) throws RemoteException, StestException;

	public StatusVO createPortfolioWorkspace(TenantVO tenantVO) throws RemoteException, StestException;

	/**
	 * Returns the concrete raw HashMap type, so implementations must produce a HashMap rather than
	 * any other Map.
	 */
	public HashMap getWorkspaceDetailsByWorkspaceName(TenantVO tenantVO, String workspaceName, Long projectId)
			throws RemoteException, StestException;
}
