/*
 * Declares the EJB local business interface for requirement work: requirement, folder, set and
 * section changes, check-out and version steps, baselines, text-item documents, traceability grids
 * and matrices, exports, comparisons, acceptance criteria and models. Every method takes a
 * TenantVO as its first argument, so each call carries its tenant context, and most pass the rest
 * of their input in shared value objects such as RequirementQueryVO, CheckOutParamsVO,
 * ReqFolderCrudVO or ExportParamsVO. Write-style calls mostly return ALMStatusVO, while reads
 * return specific VOs or raw List, Collection and Map types whose element types callers must cast
 * themselves. Instances come from RequirementServiceHome.create(). The interface holds no state
 * and declares no order between calls. Checked failures surface as RemoteException, and many
 * methods also declare StestException.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.EntityTraceabilityListVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.FolderCrudVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.MatrixVO;
import com.tcs.stest.alm.vo.ReorderVO;
import com.tcs.stest.alm.vo.WorkflowParamsVO;
import com.tcs.stest.alm.vo.defect.DefectListVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.alm.vo.req.AcceptanceCriteriaVO;
import com.tcs.stest.alm.vo.req.BaseLineVO;
import com.tcs.stest.alm.vo.req.ComparisonResultVO;
import com.tcs.stest.alm.vo.req.EntityComparisonVO;
import com.tcs.stest.alm.vo.req.ImpactAnalysisVO;
import com.tcs.stest.alm.vo.req.ModelVO;
import com.tcs.stest.alm.vo.req.ReqCopyParamsVO;
import com.tcs.stest.alm.vo.req.ReqDetailsCrudVO;
import com.tcs.stest.alm.vo.req.ReqDocumentExportParamsVO;
import com.tcs.stest.alm.vo.req.ReqFolderCrudVO;
import com.tcs.stest.alm.vo.req.ReqMasterDataVO;
import com.tcs.stest.alm.vo.req.ReqTcaseStatusChangeVO;
import com.tcs.stest.alm.vo.req.RequirementCrudVO;
import com.tcs.stest.alm.vo.req.RequirementListVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.alm.vo.req.RequirementSetDocumentVO;
import com.tcs.stest.alm.vo.req.RequirementTextItemVO;
import com.tcs.stest.alm.vo.req.RequirementVO;
import com.tcs.stest.alm.vo.req.TraceVO;
import com.tcs.stest.alm.vo.tcase.BaselineParamsVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCopyParamsVO;
import com.tcs.stest.base.util.FileAlreadyExistsException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBLocalObject;

public interface RequirementService extends EJBLocalObject {

	/**
	 * Returns the same ReqMasterDataVO type as getReqMasterData and takes the same
	 * MasterDataQueryVO, so callers can treat both results alike.
	 */
	public ReqMasterDataVO getMasterDataForChangeStatus(TenantVO tenantVO,
			MasterDataQueryVO masterDataQueryVO) throws RemoteException,
			StestException;

	/**
	 * The raw Collection leaves the element type open, so callers cast each element. The same
	 * ImpactAnalysisVO also drives exportAnalyzedImpacts.
	 */
	public Collection getImpactAnalysisGrid(TenantVO tenantVO, ImpactAnalysisVO impactAnalysisVO)
	throws RemoteException, StestException;
	
	/**
	 * Overloads the method that takes a Long requirementVersionRefId, and Java picks between them
	 * by the argument's static type. A bare null literal fits both String and Long and will not
	 * compile, so a caller must write (String) null or (Long) null.
	 */
	public ReqDetailsCrudVO getBasicDetailsAndMasterData(TenantVO tenantVO,
			String referenceId, MasterDataQueryVO masterDataQueryVO)
			throws RemoteException, StestException;

	/**
	 * Shares its parameter list with getRequirmentVersionHistory: a String type selector, a
	 * version reference id and a workspace id. Its signature lists only RemoteException.
	 */
	public List getWorkflowHistoryForRequirement(TenantVO tenantVO,
			String typeOfVO, Long requirementVersionRefId, Long workspaceId)
			throws RemoteException;

	/**
	 * checkOutRequirement, baselineRequirement and undoCheckOut all take a CheckOutParamsVO, while
	 * checkInRequirement and updateAndCheckInRequirement take the RequirementCrudVO that
	 * addRequirement and updateRequirement also use.
	 */
	public ALMStatusVO checkOutRequirement(TenantVO tenantVO,
			CheckOutParamsVO checkOutParamsVO) throws RemoteException,
			StestException;

	public ALMStatusVO checkInRequirement(TenantVO tenantVO,
			RequirementCrudVO requirementCrudVO) throws RemoteException,
			StestException;

	public ALMStatusVO baselineRequirement(TenantVO tenantVO,
			CheckOutParamsVO checkOutParamsVO) throws RemoteException,
			StestException;

	/**
	 * restoreRequirementVersion, publishRequirementVersion and unPublishRequirementVersion pass
	 * the version reference id as its own argument, beside the CheckOutParamsVO.
	 */
	public ALMStatusVO restoreRequirementVersion(TenantVO tenantVO,
			Long requirementVersionRefId, CheckOutParamsVO checkOutParamsVO)
			throws RemoteException, StestException;

	public ALMStatusVO publishRequirementVersion(TenantVO tenantVO,
			Long requirementVersionRefId, CheckOutParamsVO checkOutParamsVO)
			throws RemoteException, StestException;

	public List getRequirmentVersionHistory(TenantVO tenantVO,
			String typeOfVO, Long requirementVersionRefId, Long workspaceId)
			throws RemoteException;

	/**
	 * Returns the base StatusVO rather than ALMStatusVO. delegateUserForRequirement returns the
	 * same type, takes the same WorkflowParamsVO, and adds only the isDelegate flag.
	 */
	public StatusVO processWorkflow(TenantVO tenantVO,
			WorkflowParamsVO workflowParamsVO) throws RemoteException,
			StestException;

	/**
	 * Takes a plain Long requirementId, unlike the two getBasicDetailsAndMasterData overloads, and
	 * declares no StestException.
	 */
	public ReqDetailsCrudVO getBasicDetailsForRequirement(TenantVO tenantVO,
			Long requirementId, MasterDataQueryVO masterDataQueryVO)
			throws RemoteException;

	public List getTestCasesForRequirement(TenantVO tenantVO, String typeOfVO,
			Long requirementId, RequirementQueryVO requirementQueryVO)
			throws RemoteException;

	public List getLinkedDefects(TenantVO tenantVO, Long requirementId)
			throws RemoteException;

	public ALMStatusVO addRequirement(TenantVO tenantVO,
			RequirementCrudVO requirementCrudVO) throws RemoteException,
			StestException;

	public ALMStatusVO updateRequirement(TenantVO tenantVO,
			RequirementCrudVO requirementCrudVO) throws RemoteException,
			StestException;

	/**
	 * addFolder takes a ReqFolderCrudVO, but updateFolder takes the general FolderCrudVO, so one
	 * object cannot be handed to both calls.
	 */
	public ALMStatusVO addFolder(TenantVO tenantVO,
			ReqFolderCrudVO reqFolderCrudVO) throws RemoteException,
			StestException;

	/**
	 * getBaselinesTree has the same parameters and also returns a raw List. Callers cast the tree
	 * nodes themselves.
	 */
	public List getRequirementsTree(TenantVO tenantVO,
			RequirementQueryVO requirementQueryVO) throws RemoteException,
			StestException;

	public EntityTraceabilityListVO getAllReqsforCoverageTraceability(TenantVO tenantVO,
			Long workSpaceId, ALMQueryVO almQueryVO,MatrixVO matrixVO) throws RemoteException;

	/**
	 * isProdSvr is a String, not a boolean, and getVersionNosForReq uses the same form.
	 * selectedEntityIds narrows the result to the chosen entities.
	 */
	public EntityTraceabilityListVO getTcasesForRequirements(TenantVO tenantVO, Long workSpaceId,
			Long executionProfileRefId, String isProdSvr, ALMQueryVO almQueryVO, String[] selectedEntityIds)
			throws RemoteException;
	
	public ReqMasterDataVO getReqMasterData(TenantVO tenantVO,
			MasterDataQueryVO masterDataQueryVO) throws RemoteException,
			StestException;

	public ALMStatusVO updateFolder(TenantVO tenantVO,
			FolderCrudVO folderCrudVO) throws RemoteException, StestException;

	/**
	 * The folderReq String travels beside the query object. The signature fixes no set of allowed
	 * values for it.
	 */
	public ALMStatusVO deleteFolderOrReq(TenantVO tenantVO,
			RequirementQueryVO requirementQueryVO, String folderReq)
			throws RemoteException, StestException;

	/**
	 * RequirementListVO is also the result type of getReqBaselineDetails, getAllLinkedRequirements
	 * and getRequirementsToLink.
	 */
	public RequirementListVO getAllRequirements(TenantVO tenantVO,
			RequirementQueryVO requirementQueryVO) throws RemoteException;

	public ReqDetailsCrudVO getBasicDetailsAndMasterData(TenantVO tenantVO,
			Long requirementVersionRefId, MasterDataQueryVO masterDataQueryVO)
			throws RemoteException, StestException;

	public StatusVO delegateUserForRequirement(TenantVO tenantVO,
			WorkflowParamsVO workflowParamsVO, boolean isDelegate)
			throws RemoteException, StestException;

	public ALMStatusVO updateAndCheckInRequirement(TenantVO tenantVO,
			RequirementCrudVO requirementCrudVO) throws RemoteException,
			StestException;

	/**
	 * reorderRequirements, cloneRequirements and reorderReqTextItems all take the same ReorderVO.
	 */
	public ALMStatusVO reorderRequirements(TenantVO tenantVO,
			ReorderVO reorderVO) throws RemoteException, StestException;

	/**
	 * Unpublishes a published requirement version.
	 **/
	public ALMStatusVO unPublishRequirementVersion(TenantVO tenantVO,
			Long requirementVersionRefId, CheckOutParamsVO checkOutParamsVO)
			throws RemoteException, StestException;

	public ALMStatusVO undoCheckOut(TenantVO tenantVO,
			CheckOutParamsVO checkOutParamsVO) throws RemoteException,
			StestException;

	/**
	 * The export methods return an ALMStatusVO rather than file content. exportRequirements and
	 * exportBaselineRequirements take ExportParamsVO, and the document exports take
	 * ReqDocumentExportParamsVO.
	 */
	public ALMStatusVO exportRequirements(TenantVO tenantVO,
			ExportParamsVO exportParamsVO) throws RemoteException, StestException;

	public ALMStatusVO exportTCaseCoverageMatrix(TenantVO tenantVO, ExportParamsVO exportParamsVO)throws RemoteException, StestException;

	public ALMStatusVO exportRtoRTraceabilityMatrix(TenantVO tenantVO, ExportParamsVO exportParamsVO) throws RemoteException, StestException;

	/**
	 * ReqCopyParamsVO is also the input to selectForBaseline.
	 */
	public ALMStatusVO copyRequirements(TenantVO tenantVO, ReqCopyParamsVO reqCopyParamsVO) throws RemoteException, StestException;

	/**
	 * getRtoRTraceOuts has the same parameters except alphaTraceValue. fromDashBoard is a
	 * primitive and cannot be null, but projId and userId are Long and can be.
	 */
	public List getRtoRTraceIns(TenantVO tenantVO, Long workspaceId, String alphaRelationValue,
			Long releaseId, Long releaseCyclePhaseId, String alphaTraceValue,
			boolean fromDashBoard,Long projId,Long userId) throws RemoteException;

	public List getRtoRTraceOuts(TenantVO tenantVO, Long workspaceId,
			String alphaRelationValue, Long releaseId, Long releaseCyclePhaseId,
			boolean fromDashBoard,Long projId,Long userId) throws RemoteException;

	public EntityTraceabilityListVO getRtoRTraceabilityMatrixData(TenantVO tenantVO,
			Long workspaceId, ALMQueryVO almQueryVO, Long entityRefId, String alphaRelationValue, String[] selectedEntityIds) throws RemoteException;

	/**
	 * ArrayList<TraceVO> is the only parameterized type in this interface, and callers must pass
	 * an ArrayList, not just any List. The four trailing booleans are positional, so swapping, for
	 * example, isCustomer with isDevTeam still compiles but passes the wrong flags.
	 */
	public ALMStatusVO saveRtoRTraceabilityGriddata(TenantVO tenantVO,
			Collection tcList, String attachType, Long workspaceId,
			ArrayList<TraceVO> traceVOList, boolean isReviewer,
			boolean isCustomer, boolean isDevTeam, boolean isRecordDefect)throws RemoteException, StestException;

	/**
	 * The raw Map leaves its key and value types to the caller. The signature lists only
	 * RemoteException.
	 */
	public ALMStatusVO saveRtoRTraceabilityMatrixdata(TenantVO tenantVO,
			Map valueSeverityMap, String alphaRelationShip,
			Long workspaceId) throws RemoteException;

	/**
	 * The three raw Collections are positional and interchangeable at compile time. Unlike the
	 * save method, this call takes only isReviewer and isDevTeam among the role flags.
	 */
	public ALMStatusVO removeRtoRTraceabilityGridData(TenantVO tenantVO,
			Collection removedTraceLinks, Collection addedDocLinkSet,Collection removedDocLinkSet,
			String alphaRelationValue, Long projectId, boolean isReviewer, boolean isDevTeam) throws RemoteException,StestException;

	
	public ALMStatusVO cloneRequirements(TenantVO tenantVO, ReorderVO reorderVO)
			throws RemoteException, StestException;
	
	/***
	 * Baseline Selected Requirements
	 ***/
	public Map baselineSelectedRequirements(TenantVO tenantVO,
						RequirementQueryVO requirementQueryVO, BaselineParamsVO baselineParamsVO) 
	throws RemoteException, StestException;
	
	/**
	 * Takes the same RequirementQueryVO and BaselineParamsVO as baselineSelectedRequirements and
	 * likewise returns a raw Map.
	 */
	public Map publishSelectedReqVersions(TenantVO tenantVO,
			RequirementQueryVO requirementQueryVO, BaselineParamsVO baselineParamsVO)
	throws RemoteException, StestException;
	
	/**
	 * Combines the RequirementCrudVO of a check-in with the CheckOutParamsVO of version steps, and
	 * declares only RemoteException.
	 */
	public ALMStatusVO checkInTagPublishRequirement(TenantVO tenantVO,
			RequirementCrudVO requirementCrudVO, CheckOutParamsVO checkOutParamsVO)
	throws RemoteException;
	
	/**
	 * The set and section add and update calls take the same ReqFolderCrudVO as addFolder.
	 */
	public ALMStatusVO addRequirementSet(TenantVO tenantVO, ReqFolderCrudVO reqFolderCrudVO)
	throws RemoteException, StestException;
	
	public ALMStatusVO addRequirementSection(TenantVO tenantVO, ReqFolderCrudVO reqFolderCrudVO)
	throws RemoteException, StestException;
	
	public ALMStatusVO updateRequirementSet(TenantVO tenantVO, ReqFolderCrudVO reqFolderCrudVO)
	throws RemoteException, StestException;
	
	public ALMStatusVO updateRequirementSection(TenantVO tenantVO, ReqFolderCrudVO reqFolderCrudVO)
	throws RemoteException, StestException;
	
	/**
	 * addTextItem, addReqTemplateTextItem and addDescriptionForTemplate all take a
	 * RequirementTextItemVO.
	 */
	public ALMStatusVO addTextItem(TenantVO tenantVO, 
			RequirementTextItemVO requirementTextItemVO)
	throws RemoteException, StestException;
	
	/**
	 * The section, requirement and text-item description reads each take one Long id and declare
	 * only RemoteException.
	 */
	public ReqFolderCrudVO getRequirementSectionDescription(TenantVO tenantVO,
			Long requirementSectionId)
	throws RemoteException;
	
	public RequirementVO getRequirementDescription(TenantVO tenantVO,
			Long requirementId)
	throws RemoteException;
	
	public RequirementTextItemVO getRequirementTextItemDescription(TenantVO tenantVO,
			Long textItemId)
	throws RemoteException;
	
	/**
	 * RequirementSetDocumentVO is also returned by getRequirementTextItemsView,
	 * getRequirementTemplateView, getBaselineSetDocument and getHelpContentDocument.
	 */
	public RequirementSetDocumentVO getRequirementSetDocument(TenantVO tenantVO,
			RequirementQueryVO requirementQueryVO)
	throws RemoteException, StestException;
	
	/**
	 * Passes the text-item fields as separate Strings instead of a RequirementTextItemVO, so
	 * argument order matters among the three String values.
	 */
	public ALMStatusVO updateTextItem(TenantVO tenantVO, Long textItemId, String textItemName, 
			String description, String configType)
	throws RemoteException, StestException;
	
	/**
	 * This call and convertReqSectionToFolder take the same ReqFolderCrudVO, one for each
	 * direction.
	 */
	public ALMStatusVO convertReqFolderToReqSection(TenantVO tenantVO, 
			ReqFolderCrudVO reqFolderCrudVO)
	throws RemoteException, StestException;
	
	public List getAuditHistoryForReqFolder(TenantVO tenantVO, Long workspaceId, Long refId)
	throws RemoteException;
	
	public ALMStatusVO convertReqSectionToFolder(TenantVO tenantVO, 
			ReqFolderCrudVO reqFolderCrudVO)
	throws RemoteException, StestException;
	
	public ALMStatusVO addReqTemplateTextItem(TenantVO tenantVO, 
			RequirementTextItemVO requirementTextItemVO)
	throws RemoteException, StestException;
	
	/**
	 * serverRefId is a Long but entityRefId is a String. The location comes back as a plain
	 * String, as in getModelLocation.
	 */
	public String getAttachmentLocation(TenantVO tenantVO, Long serverRefId, String entityRefId)
	throws RemoteException;
	
	public RequirementSetDocumentVO getRequirementTextItemsView(TenantVO tenantVO,
			Long workspaceId, Long releaseId, RequirementQueryVO requirementQueryVO)
	throws RemoteException;
	
	public RequirementSetDocumentVO getRequirementTemplateView(TenantVO tenantVO,
			Long requirementId)
	throws RemoteException;
	
	public ALMStatusVO addDescriptionToVersionId(TenantVO tenantVO,
			Long requirementVersionRefId, String user, String comments)
	throws RemoteException,StestException;
	
	public ALMStatusVO addDescriptionForTemplate(TenantVO tenantVO,
			RequirementTextItemVO requirementTextItemVO) throws RemoteException;

	/**
	 * Two adjacent primitive booleans, so the order of deleteTextItem and deleteTemplateReq at the
	 * call site decides which flag is which.
	 */
	public ALMStatusVO deleteTextItem(TenantVO tenantVO, Long releaseId, Long workspaceRefId,
			boolean deleteTextItem, boolean deleteTemplateReq)
	throws RemoteException, StestException; 
	
	public ALMStatusVO reorderReqTextItems(TenantVO tenantVO, ReorderVO reorderVO)
	throws RemoteException, StestException;
	
	/**
	 * makeTemplateReqEditable is a Boolean wrapper, so unlike the primitive flags elsewhere it can
	 * be passed null.
	 */
	public ALMStatusVO updateTemplateTextItem(TenantVO tenantVO, Long requirementId, String textItemName, 
			String description, String createdBy, Boolean makeTemplateReqEditable)
	throws RemoteException, StestException;
	
	public ALMStatusVO createBaseline(TenantVO tenantVO, RequirementQueryVO requirementQueryVO,
			ReqFolderCrudVO reqFolderCrudVO) throws RemoteException, StestException;
	
	public List getBaselinesTree(TenantVO tenantVO,
			RequirementQueryVO requirementQueryVO) throws StestException,
			RemoteException;
	
	public RequirementListVO getReqBaselineDetails(TenantVO tenantVO, RequirementQueryVO requirementQueryVO)
	throws RemoteException, StestException; 
	
	/**
	 * updateReqBaselineBasicDetails takes back the same BaseLineVO type together with an
	 * ALMQueryVO.
	 */
	public BaseLineVO getReqBaselineBasicDetails(TenantVO tenantVO, Long workspaceRefId, Long baselineId, ALMQueryVO almQueryVO)
	throws RemoteException;
	
	public ALMStatusVO updateReqBaselineBasicDetails(TenantVO tenantVO, BaseLineVO baseLineVO,
			ALMQueryVO almQueryVO) throws RemoteException, StestException;
	
	public ALMStatusVO addRequirementWithTemplate(TenantVO tenantVO, RequirementCrudVO requirementCrudVO) 
	throws RemoteException, StestException;
	
	public ALMStatusVO exportReqSetDocument(TenantVO tenantVO, ReqDocumentExportParamsVO reqDocumentExportParamsVO)
	throws RemoteException, StestException;
	
	public ALMStatusVO exportBaselineSetDocument(TenantVO tenantVO, ReqDocumentExportParamsVO reqDocumentExportParamsVO)
	throws RemoteException, StestException;
	
	public RequirementSetDocumentVO getBaselineSetDocument(TenantVO tenantVO, Long baselineRefId, RequirementQueryVO requirementQueryVO)
	throws RemoteException;
	
	public DefectListVO getLinkedDefectsForBLReq(TenantVO tenantVO,
			DefectQueryVO defectQueryVO)throws RemoteException, StestException;
	
	public ALMStatusVO selectForBaseline(TenantVO tenantVO, ReqCopyParamsVO reqCopyParamsVO) throws RemoteException, StestException;
	
	public ALMStatusVO changeStatus(TenantVO tenantVO, 
			ReqTcaseStatusChangeVO reqTcaseStatusChangeVO)
	throws RemoteException, StestException;
	
	public List getRollbackListForSet(TenantVO tenantVO, Long workspaceRefId, Long requirementEntityId)
	throws RemoteException;
	
	public ALMStatusVO rollbackToBaseline(TenantVO tenantVO, Long workspaceRefId,
			ReqFolderCrudVO reqFolderCrudVO) throws RemoteException, StestException;
	
	public ALMStatusVO exportBaselineRequirements(TenantVO tenantVO, ExportParamsVO exportParamsVO)
	throws RemoteException, StestException;

	public ALMStatusVO exportAnalyzedImpacts(TenantVO tenantVO, 
		ImpactAnalysisVO impactAnalysisVO) throws RemoteException, StestException;

	/**
	 * compareRequirementVersions, compareBaselineTrees, compareBaselineTreeWithCurrentReqs and
	 * compareRequirementTreeSets all take EntityComparisonVO and return ComparisonResultVO.
	 */
	public ComparisonResultVO compareRequirementVersions(TenantVO tenantVO, 
		EntityComparisonVO entityComparisonVO)
	throws RemoteException, StestException;

	public List getWorkflowHistoryForRequirementSet(TenantVO tenantVO, Long reqFolderRefId,
			Long workspaceRefId) throws RemoteException, StestException;
	
	public List getWorkflowHistoryForBusinessKey(TenantVO tenantVO, Long reqFolderRefId,
			Long workspaceRefId) throws RemoteException, StestException;

	public ComparisonResultVO compareBaselineTrees(TenantVO tenantVO, 
			EntityComparisonVO entityComparisonVO)
	throws RemoteException, StestException;

	public ComparisonResultVO compareBaselineTreeWithCurrentReqs (TenantVO tenantVO, 
			EntityComparisonVO entityComparisonVO)
			throws RemoteException, StestException;

	public ALMStatusVO convertReqFolderToRequirement(TenantVO tenantVO, 
			RequirementCrudVO requirementCrudVO, RequirementQueryVO requirementQueryVO)
	throws RemoteException, StestException;
	
	public ALMStatusVO convertRequirementToFolderOrSection(TenantVO tenantVO, 
			RequirementQueryVO requirementQueryVO)
	throws RemoteException, StestException;
	
	/**
	 * getHelpContentTree and getHelpContentDocument take the same arguments, including the entType
	 * String.
	 */
	public List getHelpContentTree(TenantVO tenantVO,
			RequirementQueryVO requirementQueryVO, String entType) throws RemoteException;
	
	public RequirementSetDocumentVO getHelpContentDocument(TenantVO tenantVO,
			RequirementQueryVO requirementQueryVO, String entType) throws RemoteException;
	
	public ComparisonResultVO compareRequirementTreeSets (TenantVO tenantVO, 
			EntityComparisonVO entityComparisonVO)
			throws RemoteException, StestException;
	
	/**
	 * Takes the same value types as linkExistingReq but in a different order: here the Boolean
	 * comes first, and in linkExistingReq it comes last.
	 */
	public ALMStatusVO createAndLinkNewReq(TenantVO tenantVO,Boolean isAppendTagsInDescription,RequirementTextItemVO requirementTextItemVO,RequirementCrudVO requirementCrudVO) throws RemoteException,StestException;

	public ALMStatusVO linkExistingReq(TenantVO tenantVO, RequirementCrudVO requirementCrudVO,
			RequirementTextItemVO requirementTextItemVO, Boolean isAppendTagsInDescription)  throws RemoteException,StestException;
	
	/**
	 * The returned raw List leaves the version number element type to the caller.
	 */
	public List getVersionNosForReq(TenantVO tenantVO, String TypeOfVO,
            Long refId, String isProdSvr) throws RemoteException, StestException;
	
	public RequirementListVO getAllLinkedRequirements(TenantVO tenantVO,
			RequirementQueryVO requirementQueryVO) throws RemoteException;
	
	/**
	 * The only void method here, so failures reach the caller only as thrown exceptions.
	 */
	public void updateLinkedReqToCurrentVersion(TenantVO tenantVO,Long reqFolderRefId,Long requirementReference) 
			throws RemoteException, StestException;
	
	public RequirementListVO getRequirementsToLink(TenantVO tenantVO, 
			RequirementQueryVO requirementQueryVO) throws RemoteException, StestException;
	
	/**
	 * The raw List gives no element type, so the compiler does not check what callers put into it.
	 */
	public ALMStatusVO linkMultipleExistingRequirements(TenantVO tenantVO,List requirementVOlist, 
		RequirementTextItemVO requirementTextItemVO) throws RemoteException, StestException;
	
	public ALMStatusVO updateReqTemplateModifiableFlag(TenantVO tenantVO, 
			Long mainRequirementReference, Long requirementReference, boolean templateReqModifiable)
	throws RemoteException,StestException;
	
	/**
	 * Requirements arrive as a String[] and a Long[] that sit side by side. The Long[] elements
	 * can be null, and the raw Map result needs casting.
	 */
	public Map bulkUpdateLinkedReqsInParentReqs(TenantVO tenantVO, String[] selectedRequirements, Long[] selectedRequirementRefs,	
			String[] releasesToLink, String updateType, Long requirementRefId, String userIdStamp, String roleIdStamp)
			throws RemoteException,StestException;
	
	public List getChildReqIdsForMainRequirement(TenantVO tenantVO, Long mainRequiremenRefentId)
			throws RemoteException,StestException;
	
	public ALMStatusVO saveAcceptanceCriteria(TenantVO tenantVO, AcceptanceCriteriaVO acceptanceCriteriaVO)
	  throws RemoteException,StestException;
	
	public ALMStatusVO updateAcceptanceCriteria(TenantVO tenantVO, AcceptanceCriteriaVO acceptanceCriteriaVO)
	  throws RemoteException,StestException;
	
	/**
	 * acceptanceCriteriaId is passed as a String here, whereas most reference ids in this
	 * interface are Long.
	 */
	public ALMStatusVO deleteAcceptanceCriteria(TenantVO tenantVO, String acceptanceCriteriaId)
	  throws RemoteException,StestException;
	  
	/**
	 * Identifies criteria by both a Long id and a String code, and iterationRefId also appears in
	 * the mapping calls below.
	 */
	public List getAcceptanceCriteria(TenantVO tenantVO, String TypeOfVO, Long criteriaId, String criteriaCode, 
			   Long iterationRefId) throws RemoteException, StestException;
	
	public ALMStatusVO createTCaseMappingFromAccpCriteria(TenantVO tenantVO,
			TestCaseCopyParamsVO testCaseCopyParamsVO)
		throws RemoteException;
	
	/**
	 * accptCriteriaRefId is a String here and in delTCaseMappingsFromAccpCriteria. The three
	 * mapping methods declare only RemoteException.
	 */
	public List getTcaseMappingsFromAccpCriteria(TenantVO tenantVO, Long workspaceRefId,
			String alphaRelationValue, String accptCriteriaRefId, Long iterationRefId,
			 Long tcaseRefId) throws RemoteException;
	
	/**
	 * codes is a single String, and the signature does not fix how several codes are laid out in
	 * it.
	 */
	public ALMStatusVO delTCaseMappingsFromAccpCriteria(TenantVO tenantVO,
			String codes, String accptCriteriaRefId,Long workspaceRefId,Long iterationRefId)
		throws RemoteException;

	public List getWorkspaceTeamUsers(TenantVO tenantVO, Long projectRefId,
			Long workspaceRefId) throws RemoteException;
		//Below methods are written for Model
	
	public ALMStatusVO addOrUpdateModel(TenantVO tenantVO, ModelVO ModelVO) throws RemoteException, FileAlreadyExistsException,StestException;

	/**
	 * addOrUpdateModel is the only method that declares FileAlreadyExistsException, the project's
	 * base.util class. deleteModel takes the whole ModelVO rather than an id.
	 */
	public List getModelsForRequirement(TenantVO tenantVO, Long requirementId)
			throws RemoteException;

	public ALMStatusVO deleteModel(TenantVO tenantVO, ModelVO ModelVO)
			throws RemoteException;

	public String getModelLocation(TenantVO tenantVO, Long modelId)
	throws RemoteException;
	
}
