package com.tcs.mc.alm.licm;

import com.tcs.mc.alm.licm.util.LicmException;
import com.tcs.mc.alm.licm.vo.TenantVO;
import com.tcs.stest.base.vo.license.LicenseVO;

/**
 * Stand-in for the licence manager's licence service (not the real licence manager). No licence
 * is installed and none can be: every tenant reads "No License Key Found", every install is
 * refused, and an uninstall has nothing to remove.
 */
public class LicenseService {

	public static final String NO_LICENSE = "No License Key Found";

	public LicenseVO getLicenseDetail(TenantVO tenantVO, String tenantId) {
		LicenseVO licenseVO = new LicenseVO();
		licenseVO.setLicenseStatus(NO_LICENSE);
		return licenseVO;
	}

	public LicenseVO installLicense(TenantVO tenantVO, String tenantId, LicenseVO licenseVO) throws LicmException {
		throw new LicmException("Licence not installed for " + tenantId + ": no licence manager is available to install it.");
	}

	public void uninstallLicense(TenantVO tenantVO, String tenantId) throws LicmException {
	}
}
