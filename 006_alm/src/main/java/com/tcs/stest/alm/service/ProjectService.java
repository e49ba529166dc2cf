/*
 * Local EJB business interface for project and tenant administration: projects with their roles
 * and users, instance permissions, custom field categories, test resources with check-out and
 * version restore, backups and full database restore, project archive and restore, licenses,
 * configuration settings, calendars, grid views and defect-to-backlog field mappings. Clients get
 * it from ProjectServiceHome.create(). Every method takes a TenantVO as its first argument.
 * Declared exceptions range from RemoteException alone to a broad Exception, so what a caller must
 * catch differs per method.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.ArchiveMetaData;
import com.tcs.stest.alm.vo.ArchiveStatusVO;
import com.tcs.stest.alm.vo.DefectToBacklogFieldMappingsVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.GridVO;
import com.tcs.stest.alm.vo.ProjectCalendarVO;
import com.tcs.stest.alm.vo.TestResourceVO;
import com.tcs.stest.alm.vo.search.ResultContainerVO;
import com.tcs.stest.alm.vo.search.manageIndexScheduling.IndexScheduleVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.base.util.SecurityEngineException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.ProjectVO;
import com.tcs.stest.base.vo.QueryVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.global.DatabaseServerVO;
import com.tcs.stest.base.vo.license.LicenseDetailsVO;
import com.tcs.stest.base.vo.license.LicenseVO;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBLocalObject;

public interface ProjectService extends EJBLocalObject {

	/**
	 * Takes a domainId, a resourceId and a testResourceType, all Longs that the compiler cannot
	 * tell apart; the raw List leaves the element type to callers.
	 */
	public List testResourceRevisionHistory(TenantVO tenantVO,Long domainId, Long resourceId, ALMQueryVO almQueryVO, Long testResourceType) throws RemoteException;

	/**
	 * Declares plain Exception besides StestException and IOException, so any caller must catch or
	 * rethrow Exception.
	 */
	public Long checkOutTestResource(TenantVO tenantVO, Long userId,Long testResourceId) throws RemoteException, StestException,IOException, Exception;
	
	public ProjectVO getProjectById(TenantVO tenantVO, Long projectId)  throws RemoteException, Exception ;

	/**
	 * Like getUsersForProject, it returns a raw List whose element type callers must know before
	 * casting.
	 */
	public List getRolesForProject(TenantVO tenantVO, Long projectId) throws RemoteException, SecurityEngineException, Exception;
	
	public List getUsersForProject(TenantVO tenantVO, Long projectId) throws RemoteException, SecurityEngineException, Exception;

	/**
	 * Takes raw Lists of org units and projects, so their element types are unchecked; itemType
	 * and username are plain strings.
	 */
	public void saveAllInstancePermissions(TenantVO tenantVO,List orgUnitVOList, List projectList, String itemType, String username) throws RemoteException, SecurityEngineException, StestException;

	public Collection getDomainValuesArrayBasedOnCategory(TenantVO tenantVO,String category) throws RemoteException, Exception;

	public void addUpdateCustomCategory(TenantVO tenantVO,GridVO gridVO) throws RemoteException, Exception ;
	
	public void deleteCustomFieldCategory(TenantVO tenantVO, GridVO gridVO) throws RemoteException, Exception ;
	
	public IndexScheduleVO getBackupSchedulingDetails(TenantVO tenantVO)throws RemoteException;
	
	public ResultContainerVO getBackupHistory(TenantVO tenantVO,Long tenantId,String filter, QueryVO queryVO)throws RemoteException;
	
	/**
	 * propertiesMap is a raw Map, so its keys and values are not checked at compile time.
	 */
	public ALMStatusVO restoreFullDB(TenantVO tenantVO, Map propertiesMap, Long userId, AttachmentVO attachmentVO) throws RemoteException, StestException;

	public ALMStatusVO saveDriveConfig(TenantVO tenantVO,String driverLetter, String smartmanagerPath)throws RemoteException, StestException;
	
	/**
	 * Returns a java.io.File, which names a path rather than carrying the file's contents.
	 */
	public File downloadBackupFile(TenantVO tenantVO,Long  backupId) throws RemoteException,StestException;
	
	public File downloadArchiveFile(TenantVO tenantVO,Long archiveId) throws RemoteException,StestException;
	
	/**
	 * Takes and returns raw Collections; neither the element type of projectVOs nor that of the
	 * result is declared.
	 */
	public Collection fetchProjectBulkUsers(TenantVO tenantVO,Collection projectVOs, ALMQueryVO almQueryVO)throws RemoteException,Exception ;

	public void saveProjectBulkUsers(TenantVO tenantVO,Collection domainIds, Collection roleVOs,Collection userIds)throws RemoteException,StestException,Exception ;
    
	/**
	 * Returns Object, so callers must cast; updateLicense accepts an Object licenseDetails of the
	 * same untyped kind.
	 */
	public Object getLicenseDetails(TenantVO tenantVO,String licenseKey) throws RemoteException;
	
	/**
	 * enableWorkFlow is passed as a String, not a boolean, alongside the boolean isXML and a list
	 * id.
	 */
	public ALMStatusVO manageWorkflowTypeChange(TenantVO tenantVO,String enableWorkFlow, boolean isXML, Long listId)throws RemoteException;
	
	public String updateLicense(TenantVO tenantVO,Object licenseDetails, String name, Long domainId, LicenseVO licenseVO, boolean fromMyProfile)throws RemoteException, StestException;
	
    public String updateSendMailMailingOption(TenantVO tenantVO)throws RemoteException,StestException;
	
	/**
	 * Returns a String array whose length and element meaning are not declared here.
	 */
	public String[] getBackupFilePath(TenantVO tenantVO,Long backupId)throws RemoteException,StestException;
	
	/**
	 * Takes four Long ids (userId, gridSettingsId, domainId, projectId); swapping any two still
	 * compiles, so argument order must be checked by hand.
	 */
	public ALMStatusVO makeOrRemoveDefaultGridView(TenantVO tenantVO,String gridName, boolean isMakeDefaultSelected,Long userId, Long gridSettingsId, Long domainId, 
            String gridViewName, Long projectId) throws RemoteException, StestException ;



	public ExportParamsVO exportUsers(TenantVO tenantVO,ALMQueryVO almQueryVO)throws RemoteException;

	public ALMStatusVO addTestResource(TenantVO tenantVO,TestResourceVO testResourceVO, Long userName) throws RemoteException, StestException, IOException ;

	public List getAllTestResources(TenantVO tenantVO,String typeOfPage, Long typeOfResource, Long domainId, ALMQueryVO almQueryVO,String tableName)throws RemoteException;
	
	public ALMStatusVO deleteTestResource(TenantVO tenantVO,String testResourceIds, Long userName)	throws RemoteException;

	public List fetchProfileList(TenantVO tenantVO,String functionName, String profileId)throws RemoteException;

	/**
	 * Returns the ArchiveMetaData type that archiveProject takes as its first argument after the
	 * TenantVO.
	 */
	public ArchiveMetaData archiveProjectMetaData(TenantVO tenantVO,Long projectId, String projectName, String domainName)throws RemoteException;

	/**
	 * Besides the metadata, takes a sequence id plus the project name and id, and reports through
	 * ArchiveStatusVO, the type updateArchiveProjectDetails accepts.
	 */
	public ArchiveStatusVO archiveProject(TenantVO tenantVO,ArchiveMetaData archiveMetaData, Long sequenceId, String projectName,Long projectId) throws RemoteException;

	/**
	 * Restore takes a file path and a sequence id; restoreSequenceDetails and
	 * deleteRestoredProjectData also work from a sequence id.
	 */
	public ArchiveMetaData restoreProjectMetaData(TenantVO tenantVO,Long domainId, String restoreFilePath, Long sequenceId,Long projectType, AttachmentVO attachmentVO) throws RemoteException,
			StestException, IOException;

	public ALMStatusVO restoreSequenceDetails(TenantVO tenantVO,Long sequenceId) throws RemoteException;

	public GridVO populateCustomFieldCategoryDefnDetails(TenantVO tenantVO,GridVO gridVO) throws RemoteException,StestException ,Exception;

	public ALMStatusVO saveCustomFieldCategoryDefnDetails(TenantVO tenantVO,GridVO gridVO) throws RemoteException,Exception;

	public ResultContainerVO getProjectArchiveHistory(TenantVO tenantVO,Long domainId, Long projectId, String sortFieldId, QueryVO queryVO)	throws RemoteException;

	public ALMStatusVO updateArchiveProjectDetails(TenantVO tenantVO,ArchiveStatusVO archiveStatusVO) throws RemoteException;

	public ALMStatusVO updateArchiveSequenceDetails(TenantVO tenantVO,Long projectId) throws RemoteException;

	/**
	 * isDeleteFromManageProject is a boxed Boolean, so a null argument compiles and its handling
	 * is left to the implementation.
	 */
	public ALMStatusVO deleteRestoredProjectData(TenantVO tenantVO,Long restoreSequenceId, Boolean isDeleteFromManageProject) throws RemoteException;

	public void updateImportDashboardFlag(TenantVO tenantVO,String schemaName, String userName) throws RemoteException;

	public ALMStatusVO undoCheckOutResource(TenantVO tenantVO,Long testResourceId, String userName) throws RemoteException, StestException ;

	public ALMStatusVO restoreTestResourceVersion(TenantVO tenantVO,CheckOutParamsVO checkOutParamsVO, Long userName) 	throws RemoteException, StestException, IOException;

	public ALMStatusVO saveProjectCalendar(TenantVO tenantVO,
			ProjectCalendarVO projectCalendarVO) throws RemoteException,
			StestException;

	public ProjectCalendarVO fetchProjectCalendarDetails(TenantVO tenantVO,ALMQueryVO almQueryVO)
			throws RemoteException, StestException;
	
	/**
	 * Takes only the TenantVO and returns nothing, so a failure shows only as RemoteException.
	 */
	public void updateBackupHistoryEndTime(TenantVO tenantVO) throws RemoteException;

    /**
     * tableType is a free string.
     */
    public ALMStatusVO upgradeProject(TenantVO tenantVO,Long projectId, Long userId, String tableType) throws RemoteException, StestException;
	
	/**
	 * Takes and returns a DefectToBacklogFieldMappingsVO; saveDefectToBacklogFieldMappings accepts
	 * the same type.
	 */
	public  DefectToBacklogFieldMappingsVO getDefectToBacklogFieldMappings(TenantVO tenantVO, DefectToBacklogFieldMappingsVO dbFldMapVOs) throws RemoteException, StestException ;
	
	public  ALMStatusVO saveDefectToBacklogFieldMappings(TenantVO tenantVO, DefectToBacklogFieldMappingsVO dbFldMapsVOs) throws RemoteException, StestException ;

	public ALMStatusVO saveLastViewedTimeForAlert(TenantVO tenantVO,Long userId, String alertName) throws StestException, RemoteException;

	/**
	 * isFromConfigScreen is a boxed Boolean, so null compiles; the raw List leaves the element
	 * type to callers.
	 */
	public List getConfigSettings(TenantVO tenantVO,Boolean isFromConfigScreen) throws RemoteException;

	/**
	 * Takes a second TenantVO besides the leading one and returns a raw Map with undeclared key
	 * and value types.
	 */
	public Map getDomainDetails(TenantVO tenantVO,TenantVO tenantVO1) throws RemoteException;

	/**
	 * mapOfRequest is a raw Map, and reset_config_update is passed as a plain String.
	 */
	public ALMStatusVO updateConfigSettings(TenantVO tenantVO,Map mapOfRequest, Long userId, String schemaName,String reset_config_update, DatabaseServerVO databaseServerVO)throws RemoteException, StestException;

	public LicenseDetailsVO getDomainLicenseDetails(TenantVO tenantVO,ALMQueryVO almQueryVO) throws RemoteException;

	public ALMStatusVO saveDomainLogo(TenantVO tenantVO,AttachmentVO attachmentVO) throws RemoteException,StestException, IOException ;

	public ALMStatusVO validateProjectCalendar(TenantVO tenantVO,Long projectId) throws RemoteException;

	/**
	 * isInPortfolio is a primitive boolean, so callers must always choose one; projectId and
	 * profileId are Longs that can be swapped without a compile error.
	 */
	public EntityCustomFieldVO loadCustomFields(TenantVO tenantVO, String moduleName,boolean isInPortfolio, Long projectId, Long profileId)throws RemoteException, StestException;

	/**
	 * deleteDBObjects and restoreDBObjects each take only the TenantVO and report through
	 * ALMStatusVO.
	 */
	public ALMStatusVO deleteDBObjects(TenantVO tenantVO) throws RemoteException;

	public ALMStatusVO restoreDBObjects(TenantVO tenantVO) throws RemoteException ;

	
}
