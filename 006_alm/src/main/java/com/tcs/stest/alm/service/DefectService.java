/*
 * Declares the local EJB business interface for defect handling: creating, updating and listing
 * defects; configuring workflows, custom fields and domain values; linking defects to other
 * defects and artifacts; bulk actions; and Excel import and export. Clients obtain it through
 * DefectServiceHome.create(). Every method takes the caller's TenantVO as its first argument. Many
 * methods report their outcome through an ALMStatusVO, and others return query VOs, GridVOs or raw
 * collections. Each declares RemoteException, and many also declare StestException.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkActionPopulateVO;
import com.tcs.stest.alm.vo.BulkActionReleaseParamsVO;
import com.tcs.stest.alm.vo.BulkActionSaveParamsVO;
import com.tcs.stest.alm.vo.BulkActionWorkFlowRouteParamsVO;
import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.alm.vo.GridVO;
import com.tcs.stest.alm.vo.MappedCustomFieldVO;
import com.tcs.stest.alm.vo.MyInboxBulkActionParamsVO;
import com.tcs.stest.alm.vo.ProcessStepPropertiesVO;
import com.tcs.stest.alm.vo.ProjectUserDetailsVO;
import com.tcs.stest.alm.vo.TxnVO;
import com.tcs.stest.alm.vo.UserFilterVO;
import com.tcs.stest.alm.vo.UsersForDelegateQueryVO;
import com.tcs.stest.alm.vo.WorkflowMasterDataVO;
import com.tcs.stest.alm.vo.WorkflowParamsVO;
import com.tcs.stest.alm.vo.defect.DefectCommentsVO;
import com.tcs.stest.alm.vo.defect.DefectCrudVO;
import com.tcs.stest.alm.vo.defect.DefectHomePageMasterDetailsVO;
import com.tcs.stest.alm.vo.defect.DefectImportMasterDataVO;
import com.tcs.stest.alm.vo.defect.DefectListVO;
import com.tcs.stest.alm.vo.defect.DefectMasterDataVO;
import com.tcs.stest.alm.vo.defect.DefectPopulateVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.alm.vo.defect.DefectToArtifactLinkVO;
import com.tcs.stest.alm.vo.defect.ExcelImportSettingsVO;
import com.tcs.stest.alm.vo.defect.ExportParamsVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.ejb.EJBLocalObject;

public interface DefectService extends EJBLocalObject {

	/**
	 * addDefect and updateDefect share the DefectCrudVO request type, and deleteDraftedDefect
	 * further down takes it as well.
	 */
	public ALMStatusVO addDefect(TenantVO tenantVO, DefectCrudVO requestVO)throws RemoteException,StestException;
	
	/**
	 * Returns a raw Collection, so the signature does not fix the element type and callers must
	 * cast each element.
	 */
	public Collection getSubLevelsForRelease(TenantVO tenantVO, DefectQueryVO inputQueryVO)throws RemoteException,StestException;
	
	public Collection getReleaseTreeCombo(TenantVO tenantVO,Long defectId)throws RemoteException,StestException;

	public ALMStatusVO updateDefect(TenantVO tenantVO, DefectCrudVO requestVO)throws RemoteException,StestException;

	public DefectListVO getDefectList(TenantVO tenantVO, DefectQueryVO inputQueryVO)throws RemoteException, StestException;

	public DefectPopulateVO populateCombo(TenantVO tenantVO, DefectPopulateVO defectPopulateVO)throws RemoteException,StestException;

	public DefectPopulateVO viewDefect(TenantVO tenantVO, DefectPopulateVO requestVO)throws RemoteException,StestException;

	/**
	 * Declares only RemoteException, not StestException, unlike the defect CRUD methods above.
	 */
	public Collection getBuildsForRelease(TenantVO tenantVO, Long releaseId, boolean nonLinkedBuilds) throws RemoteException;

	/**
	 * The id argument is a String while releaseId is a Long, so callers must pass the two kinds of
	 * id in different forms.
	 */
	public Collection getActivitiesAndSuites(TenantVO tenantVO,Long releaseId,String id,DefectQueryVO defectQueryVO )throws RemoteException;
	
	public DefectListVO getDefectAudit(TenantVO tenantVO,DefectQueryVO inputQueryVO)throws RemoteException,StestException;

	/**
	 * saveStateTransition, populateStateTransitionDetails and populateDomainValues declare only
	 * RemoteException, while saveDomainValues also declares StestException.
	 */
	public ALMStatusVO saveStateTransition(TenantVO tenantVO,GridVO paramgridVO)  throws RemoteException;

	public ALMStatusVO saveDomainValues(TenantVO tenantVO,GridVO paramgridVO)  throws RemoteException,StestException;

	public GridVO populateStateTransitionDetails(TenantVO tenantVO,GridVO workflowVO)  throws RemoteException;

	public GridVO populateDomainValues(TenantVO tenantVO, GridVO workflowVO) throws RemoteException;

	public Collection loadCommentsHistory(TenantVO tenantVO,DefectQueryVO inputQueryVO)throws RemoteException;

	/**
	 * Declares the broad checked Exception, so every caller must catch or propagate Exception
	 * itself.
	 */
	public GridVO populateCustomFieldDefnDetails(TenantVO tenantVO, GridVO paramgridVO) throws RemoteException, Exception;

	public ALMStatusVO saveCustomFieldDefnDetails(TenantVO tenantVO,GridVO paramgridVO)throws RemoteException,StestException;

	public ALMStatusVO saveLOVData(TenantVO tenantVO, CustomFieldDataVO customFieldData) throws RemoteException, StestException;
	
	public Collection getWorkflowDetails(TenantVO tenantVO, Long defectId, Long transactionId) throws RemoteException, StestException;

	/**
	 * Each method from saveWorkflowDefn through saveRDProperties takes a TxnVO. The two get
	 * methods return a GridVO, and the save and validate methods return an ALMStatusVO.
	 */
	public ALMStatusVO saveWorkflowDefn(TenantVO tenantVO,TxnVO txnVO) throws RemoteException, StestException;
	
	public GridVO getStepsForTxn(TenantVO tenantVO,TxnVO txnVO) throws RemoteException,StestException;

	public ALMStatusVO saveStepsForTxn(TenantVO tenantVO,TxnVO txnVO)  throws RemoteException,StestException;

	public GridVO getRDForTxn(TenantVO tenantVO, TxnVO txnVO) throws RemoteException,StestException;
	
	public ALMStatusVO saveRDForTxn(TenantVO tenantVO,TxnVO txnVO) throws RemoteException,StestException;

	public ALMStatusVO validateTransaction(TenantVO tenantVO, TxnVO txnVO) throws RemoteException,StestException;

	public ALMStatusVO saveRDProperties(TenantVO tenantVO, TxnVO txnVO)  throws RemoteException,StestException;
	
	public ALMStatusVO processWorkflow(TenantVO tenantVO,WorkflowParamsVO wfProcessVO)  throws RemoteException,StestException;

	public GridVO getUserFilterData(TenantVO tenantVO,UserFilterVO userFilterVO)  throws RemoteException,StestException; 
	
	public ALMStatusVO saveUserFilterData(TenantVO tenantVO,UserFilterVO userFilterVO)  throws RemoteException,StestException;

	/**
	 * Takes the defect id as a String, whereas getWorkflowDetails above takes it as a Long.
	 */
	public Collection getWorkflowHistory(TenantVO tenantVO, String defectId,Long releaseId, Long historyId) throws RemoteException;

	public ALMStatusVO deleteDraftedDefect(TenantVO tenantVO,DefectCrudVO requestVO)throws RemoteException,StestException;

	/**
	 * Returns an ExportParamsVO, the same type it receives.
	 */
	public ExportParamsVO bulkExport(TenantVO tenantVO,ExportParamsVO exportParamsVO)throws RemoteException,StestException;

	public ALMStatusVO linkDefect(TenantVO tenantVO, DefectToArtifactLinkVO defectToArtifactLinkVO)throws RemoteException,StestException;
	
	public ALMStatusVO saveProcessStepProperties(TenantVO tenantVO,ProcessStepPropertiesVO stepProperties) throws RemoteException;
	
	/**
	 * All three identifiers are Strings here, while saveProcessStepProperties takes them inside a
	 * single ProcessStepPropertiesVO.
	 */
	public ProcessStepPropertiesVO populateProcessStepProperties(TenantVO tenantVO,String txnDefinitionId, String releaseId, String stepDefinitionId) throws RemoteException;

	public BulkActionPopulateVO populateMyInboxBulkAction(TenantVO tenantVO,MyInboxBulkActionParamsVO bulkActionParamsVO) throws RemoteException,StestException;
	
	/**
	 * bulkActionRelease and bulkActionDelegate share BulkActionReleaseParamsVO, and both declare
	 * only RemoteException.
	 */
	public ALMStatusVO bulkActionRelease(TenantVO tenantVO, BulkActionReleaseParamsVO bulkActionReleaseParamsVO) throws RemoteException;

	public ALMStatusVO bulkActionSave(TenantVO tenantVO,BulkActionSaveParamsVO bulkActionSaveParamsVO) throws RemoteException,StestException;

	public ALMStatusVO bulkActionWorkflowRoute(TenantVO tenantVO, BulkActionWorkFlowRouteParamsVO bulkActionWorkFlowRouteParamsVO) throws RemoteException,StestException;
	
	public List getUsersForDelegate(TenantVO tenantVO, UsersForDelegateQueryVO usersForDelegateQueryVO) throws RemoteException;

	public ALMStatusVO bulkActionDelegate(TenantVO tenantVO,BulkActionReleaseParamsVO bulkActionReleaseParamsVO) throws RemoteException;
	
	/**
	 * Overloaded by argument count. This form takes a DefectPopulateVO and a String and returns a
	 * raw Collection. The two-argument form below takes a DefectQueryVO and returns a
	 * DefectMasterDataVO.
	 */
	public Collection getDefectMasterData(TenantVO tenantVO, DefectPopulateVO homeVO, String param) throws RemoteException, StestException;

	public DefectMasterDataVO getDefectMasterData(TenantVO tenantVO, DefectQueryVO query) throws RemoteException, StestException;

	/**
	 * The only generic return type in this interface. Both keys and values are Object, so callers
	 * still cast. getDefectDetailsByDefectId returns a raw HashMap.
	 */
	public HashMap<Object,Object> getDefectMainGridWorkflowBulkActions(TenantVO tenantVO, DefectQueryVO paramQryVO) throws RemoteException,StestException;

	public DefectHomePageMasterDetailsVO getDefectHomepageDetails(TenantVO tenantVO,DefectQueryVO query) throws RemoteException;

	public DefectListVO loadLinkedDefects(TenantVO tenantVO, DefectQueryVO query) throws RemoteException;
	
	/**
	 * Takes the link type, a raw Collection of defects to link, the target defect id and a project
	 * id. entityId and fromId are Strings, so argument order must be kept exactly.
	 */
	public ALMStatusVO linkDefectToDefects(TenantVO tenantVO,String type, Collection linkedDefectArray, Long defectId, String entityId, String fromId, Long projectId) throws RemoteException, StestException;

	/**
	 * Returns void, so a failure shows only as a thrown exception. The same holds for
	 * addUserComments, saveEsignature and removeLinkDefectForStep.
	 */
	public void removeLinkDefect(TenantVO tenantVO,String id, Boolean isTraceable) throws RemoteException, StestException;

	public HashMap getDefectDetailsByDefectId(TenantVO tenantVO,DefectQueryVO query) throws RemoteException, StestException;

	public void addUserComments(TenantVO tenantVO, DefectCommentsVO commentsVO, Long defectId) throws RemoteException, StestException;

	/**
	 * userArray is a single String rather than a collection, so all recipients travel in one
	 * value.
	 */
	public ALMStatusVO mailDefectToUsers(TenantVO tenantVO, String userArray, String annotations, Long defectId) throws RemoteException, StestException;

	public WorkflowMasterDataVO getWorkflowMasterData(TenantVO tenantVO,Long releaseId) throws RemoteException;

	public ProcessStepPropertiesVO populateProcessRdProperties(TenantVO tenantVO, String txnDefinitionId, String releaseId, String defnRelId) throws RemoteException;
	
	/**
	 * The only method here that takes a typed list. entityRelationId, processId and userId are
	 * Strings, although userId is a Long in the Excel settings methods.
	 */
	public ALMStatusVO saveOverrideRdProperties(TenantVO tenantVO, ArrayList<MappedCustomFieldVO> arrMappedCustomFieldVO, 
			String entityRelationId, String processId, String userId)  throws RemoteException;

	public DefectImportMasterDataVO getExcelImportSettings(TenantVO tenantVO, ProjectUserDetailsVO userDetails ,DefectQueryVO defectsQuery) throws RemoteException, StestException;

	public void saveEsignature(TenantVO tenantVO, DomainValueVO paramDomainValueVO) throws RemoteException, StestException;
	
	public List getReleaseHierarchyLevels(TenantVO tenantVO, Long releaseId) throws RemoteException, StestException;
	
	/**
	 * Takes two boolean flags, isHistory and isFromClosedCycle, after the entity and release ids,
	 * and declares only RemoteException.
	 */
	public DefectListVO loadLinkedArtifacts(TenantVO tenantVO,String entityId, Long releaseId, Long entityRelId, boolean isHistory, boolean isFromClosedCycle) throws RemoteException; 

	public void removeLinkDefectForStep(TenantVO tenantVO,String id, Long stepDefinitionId) throws RemoteException, StestException;
	
	/**
	 * The three Excel settings methods all key on projectId, userId and a String type. Import
	 * settings travel as an ExcelImportSettingsVO and export settings as a single String.
	 */
	public ExcelImportSettingsVO getUiDataForExcelImport(TenantVO tenantVO,Long projectId, Long userId,String type) throws RemoteException;
	
	public ALMStatusVO saveAndUpdateUiDataForExcelImport(TenantVO tenantVO,Long projectId, Long userId,String type,ExcelImportSettingsVO excelImportSettingsVO) throws RemoteException;
	
	public ALMStatusVO saveInUiDataForExcelExport(TenantVO tenantVO,Long projectId, Long userId,String type,String defectDetailArray) throws RemoteException;
	
	/**
	 * attachmentExport is passed as a String rather than a boolean.
	 */
	public ALMStatusVO getDefectExportData(TenantVO tenantVO,Long releaseId, Long defectId,String attachmentExport) throws RemoteException;
	
}
