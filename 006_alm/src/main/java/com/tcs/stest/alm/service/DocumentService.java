/*
 * Declares the local EJB business interface for documents. It covers folders, document creation
 * with check-out and check-in, versions and locks, workflow and delegation, links to requirements
 * and test cases, bulk import and update, and wiki templates, connections and their mappings.
 * Clients obtain it through DocumentServiceHome.create(). Every method takes the caller's TenantVO
 * first. Results come back as status, list or detail VOs, with a few raw List and Map returns.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.FolderCrudVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.ProjectUserDetailsVO;
import com.tcs.stest.alm.vo.WorkflowParamsVO;
import com.tcs.stest.alm.vo.document.DocBulkUpdateVO;
import com.tcs.stest.alm.vo.document.DocCrudVO;
import com.tcs.stest.alm.vo.document.DocListVO;
import com.tcs.stest.alm.vo.document.DocMasterDataVO;
import com.tcs.stest.alm.vo.document.DocParamsVO;
import com.tcs.stest.alm.vo.document.DocQueryVO;
import com.tcs.stest.alm.vo.document.ImportMasterDataVO;
import com.tcs.stest.alm.vo.document.PasteParamVO;
import com.tcs.stest.alm.vo.req.ComparisonResultVO;
import com.tcs.stest.alm.vo.req.EntityComparisonVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCopyParamsVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBLocalObject;

public interface DocumentService extends EJBLocalObject {

	public ALMStatusVO saveFolder(TenantVO tenantVO, FolderCrudVO requestVO) throws RemoteException, StestException;

	public ALMStatusVO createDocument(TenantVO tenantVO, DocCrudVO docCrudVO) throws RemoteException, StestException;

	/**
	 * checkOutDocument and undoCheckOutDocument take a DocParamsVO, while checkInDocument takes a
	 * full DocCrudVO.
	 */
	public ALMStatusVO checkOutDocument(TenantVO tenantVO, DocParamsVO paramsVO) throws RemoteException, StestException;

	public ALMStatusVO checkInDocument(TenantVO tenantVO, DocCrudVO docCrudVO) throws RemoteException, StestException;

	public DocMasterDataVO getMasterData(TenantVO tenantVO, MasterDataQueryVO masterDataQueryVO) throws RemoteException, StestException;

	public ALMStatusVO deleteFolder(TenantVO tenantVO,FolderCrudVO requestVO) throws RemoteException, StestException;

	/**
	 * Like processWorkflow, this returns the base StatusVO rather than an ALMStatusVO.
	 */
	public StatusVO delegateUserForDocument(TenantVO tenantVO, WorkflowParamsVO wfParamsVO, boolean delegate) throws RemoteException,	StestException;

	public ALMStatusVO deleteDocument(TenantVO tenantVO, DocCrudVO docCrudVO) throws RemoteException, StestException;

	public DocListVO getDocumentRevisionHistory(TenantVO tenantVO, DocQueryVO inputQueryVO) throws RemoteException, StestException;

	public ALMStatusVO updateDocument(TenantVO tenantVO,DocCrudVO requestVO) throws RemoteException, StestException;

	public List getDocumentsTree(TenantVO tenantVO, DocQueryVO docQueryVO) throws RemoteException, StestException;

	/**
	 * docId is a Long, but viewType and releaseId are Strings. The raw List return leaves the
	 * element type to the caller.
	 */
	public List folderDownload(TenantVO tenantVO, Long docId, DocQueryVO paramQryVO, String viewType, String releaseId) throws RemoteException, StestException;
	
	public DocListVO getFoldersAndDocuments(TenantVO tenantVO, DocQueryVO paramQryVO) throws RemoteException, StestException;
	
	public DocParamsVO downloadDocument(TenantVO tenantVO, DocParamsVO paramsVO) throws RemoteException, StestException;
	
	public DocCrudVO getDocBasicDetails(TenantVO tenantVO, DocParamsVO paramsVO) throws RemoteException, StestException;
	
	public DocCrudVO getDocBasicDetailsAndMasterData(TenantVO tenantVO, DocParamsVO paramsVO) throws RemoteException, StestException;
	
	public ALMStatusVO updateDocLockStatus(TenantVO tenantVO, DocParamsVO paramQryVO) throws RemoteException, StestException;
	
	public ALMStatusVO updateActiveVersion(TenantVO tenantVO, DocParamsVO paramsVO) throws RemoteException,	StestException;
	
	/**
	 * copyDocument and moveDocument take the same PasteParamVO.
	 */
	public ALMStatusVO copyDocument(TenantVO tenantVO, PasteParamVO pasteParamVO) throws RemoteException, StestException;
	
	public ALMStatusVO moveDocument(TenantVO tenantVO, PasteParamVO pasteParamVO) throws RemoteException, StestException;
	
	public DocListVO getAllDocuments(TenantVO tenantVO, DocQueryVO docQueryVO) throws RemoteException, StestException;
	
	public StatusVO processWorkflow(TenantVO tenantVO,WorkflowParamsVO wfParamsVO) throws RemoteException, StestException;
	
	public ALMStatusVO changeStatus(TenantVO tenantVO, DocParamsVO paramsVO) throws RemoteException, StestException;

	public List getWorkflowHistoryForDocument(TenantVO tenantVO, String parentEntityId, Long releaseId, Long technicalId) throws RemoteException, StestException;
	
	/**
	 * Returns a raw Map, so the signature does not fix its key and value types.
	 */
	public Map bulkUpdateDocuments(TenantVO tenantVO, DocBulkUpdateVO paramsVO) throws RemoteException, StestException;
	
	public ALMStatusVO undoCheckOutDocument(TenantVO tenantVO, DocParamsVO paramsVO) throws RemoteException, StestException;
	
	/**
	 * Handles several documents in one call through the Long array of ids. entityType is a String,
	 * and a TestCaseCopyParamsVO comes last.
	 */
	public ALMStatusVO addDocumentToReqTc(TenantVO tenantVO, String entityType, Long[] documentIds, Long reqOrTcId, Long technicalId, TestCaseCopyParamsVO copyParamsVO) throws RemoteException, StestException;
	
	/**
	 * removeDocumentFromReqTc and updateDocumentToReqTc declare only RemoteException, not
	 * StestException.
	 */
	public ALMStatusVO removeDocumentFromReqTc(TenantVO tenantVO, Long[] docIds, Long technicalId, Long userId, Long projectId, 
			Long activityId, Long suiteId, String status, String isAutomated) throws RemoteException;

	/**
	 * Of the ten arguments after the tenant, seven are Longs, so callers must keep the argument
	 * order exactly. The DocQueryVO condition comes last.
	 */
	public DocListVO getLinkedDocsForReqTc(TenantVO tenantVO, Long reqOrTcId, Long technicalId, String type, boolean wfComplete, 
			Long userId, Long releaseId, Long suiteId, Long projectId, Long activityId, DocQueryVO condition) throws RemoteException, StestException;
	
	public ALMStatusVO updateDocumentToReqTc(TenantVO tenantVO, String entityType, Long[] documentIds, Long reqOrTcId, Long technicalId, 
			Long userId, Long releaseId, Long projectId) throws RemoteException;
	
	/**
	 * Uses the same BulkUploadParamsVO as DefectBulkImportExportServiceBean.bulkUpload and returns
	 * a BulkUploadStatusVO.
	 */
	public BulkUploadStatusVO importDocuments(TenantVO tenantVO, BulkUploadParamsVO paramsVO) throws RemoteException, StestException;
	
	public ImportMasterDataVO getImportSettings(TenantVO tenantVO, ProjectUserDetailsVO prjUserVO) throws RemoteException, StestException;
	
	public AttachmentVO previewDocument(TenantVO tenantVO, Long docId, Long versionId) throws RemoteException, StestException;
	
	/**
	 * Takes an EntityComparisonVO and returns a ComparisonResultVO, both from the req package.
	 */
	public ComparisonResultVO compareWikiVersions(TenantVO tenantVO, EntityComparisonVO compareVO) throws RemoteException, StestException;

	/**
	 * Every wiki template and connection method takes a DocCrudVO. The two list methods return a
	 * DocListVO, getAllConnections returns a DocCrudVO, getConnectionsMappingList returns a raw
	 * Map, and the rest return an ALMStatusVO.
	 */
	public ALMStatusVO createWikiTemplate(TenantVO tenantVO, DocCrudVO docCrudVO) throws RemoteException, StestException;
	
	public ALMStatusVO createWikiConnection(TenantVO tenantVO, DocCrudVO docCrudVO) throws RemoteException, StestException;
	
	public DocListVO wikiTemplateList(TenantVO tenantVO, DocCrudVO docCrudVO) throws RemoteException, StestException;
	
	public DocListVO wikiConnectionList(TenantVO tenantVO, DocCrudVO docCrudVO) throws RemoteException, StestException;
	
	public DocCrudVO getAllConnections(TenantVO tenantVO, DocCrudVO docCrudVO) throws RemoteException, StestException;
	
	public ALMStatusVO createConnectionMapping(TenantVO tenantVO, DocCrudVO docCrudVO) throws RemoteException, StestException;
	
	public Map getConnectionsMappingList(TenantVO tenantVO, DocCrudVO docCrudVO) throws RemoteException, StestException;
	
	public ALMStatusVO deleteTemplate(TenantVO tenantVO, DocCrudVO docCrudVO) throws RemoteException, StestException;
	
	public ALMStatusVO deleteConnection(TenantVO tenantVO, DocCrudVO docCrudVO) throws RemoteException, StestException;

	public ALMStatusVO updateTemplate(TenantVO tenantVO, DocCrudVO docCrudVO) throws RemoteException, StestException;
	
	public ALMStatusVO selectWikiTemplate(TenantVO tenantVO, DocCrudVO docCrudVO) throws RemoteException, StestException;
	
	public ALMStatusVO updateConnection(TenantVO tenantVO, DocCrudVO docCrudVO) throws RemoteException, StestException;
	
	public ALMStatusVO deleteConnectionMapping(TenantVO tenantVO, DocCrudVO docCrudVO) throws RemoteException, StestException;
	
}
