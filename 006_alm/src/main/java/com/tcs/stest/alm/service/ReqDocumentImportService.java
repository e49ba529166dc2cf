/*
 * Local business interface for importing requirements from documents, with every call scoped to
 * the tenant schema in its TenantVO. Callers fetch master data, start an import or a requirement
 * update from ImportParamsVO, and read or store per-user, per-project Excel import settings keyed
 * by a requirement type string.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.ProjectUserDetailsVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentImportSettingsVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentMasterDataVO;
import com.tcs.stest.alm.vo.req.docimport.ImportJobStatusVO;
import com.tcs.stest.alm.vo.req.docimport.ImportParamsVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;

import javax.ejb.EJBLocalObject;

/**
 * @see com.tcs.stest.alm.service.ReqDocumentImportServiceBean
 */
public interface ReqDocumentImportService
    extends EJBLocalObject
{

            public DocumentMasterDataVO getDocumentMasterData(TenantVO tenantVO, ProjectUserDetailsVO userDetails) throws RemoteException, StestException;

            public ImportJobStatusVO importDocument(TenantVO tenantVO, ImportParamsVO importParams) throws RemoteException, StestException;

            public ImportJobStatusVO updateRequirement(TenantVO tenantVO, ImportParamsVO importParams) throws RemoteException, StestException;

            /**
             * This method and the next declare no StestException; in the bean, their failures, a
             * missing schema included, arrive wrapped in EJB exceptions.
             */
            public DocumentImportSettingsVO getUiDataForExcelImport(TenantVO tenantVO, Long userId, Long projId, String requirementType) throws RemoteException;

            public ALMStatusVO saveAndUpdateUiDataForExcelImport(TenantVO tenantVO, Long userId, Long projId, String requirementType, DocumentImportSettingsVO importSettings) throws RemoteException;

    }
