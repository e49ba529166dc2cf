/*
 * Local EJB business interface with a single operation. It imports user details in bulk for a
 * tenant from the upload parameters and license details, and returns the upload status.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.base.vo.license.LicenseVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;

import javax.ejb.EJBLocalObject;

/**
 * Local interface for UserBulkImportService.
 */
public interface UserBulkImportService extends javax.ejb.EJBLocalObject {
    public BulkUploadStatusVO importUserDetails(TenantVO tenantVO, BulkUploadParamsVO paramsVO, LicenseVO licenseVO)
		throws RemoteException, StestException;
}
