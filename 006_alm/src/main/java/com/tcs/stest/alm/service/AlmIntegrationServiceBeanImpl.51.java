package com.tcs.stest.alm.service;

import com.tcs.mc.alm.licm.vo.LicenseVO;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.global.DomainFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.license.LicenseDetailsVO;

import java.io.File;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {

    /**
     * Stest Logger instance variable.
     */
    private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

    /** 
     * Validates the given license data against the domain, the current license and the global license,
     * and updates the license of the domain.
     *
     * return ALMStatusVO carrying the success message of the update.
     * throws Exception if validation or the update fails.
     */
    @Override
    protected ALMStatusVO handleLicenseUpdate(final Session session, final TenantVO tenantVO, final LicenseDetailsVO newLicenseVO,
            final Long connectionId, final String durationType, final String validFrom, final String validTo)
            throws RemoteException, Exception {
        LOGGER.startMethodInstrument(super.getClass().getName(), "handleLicenseUpdate");
        final ALMStatusVO statusVO = new ALMStatusVO();
        File file = null;
        String strToReturn = null;
        String noOfUsers = null;

        try {

            // Used for its checks and to get the calling user's key; the result is then replaced
            // by a new query for the tenant's domains.
            ALMQueryVO queryVO = this.validateConnectionAndProject(session, connectionId, null);

            Long userPk = queryVO.getUserPK();
            String tenantId = newLicenseVO.getTenantId();

            String productType = newLicenseVO.getProductDomainId();
            String userType = newLicenseVO.getUserType();
            int noOfUsersInt = newLicenseVO.getNoOfUsers();
            int noOfDays = newLicenseVO.getNoOfRemainingDays();

            queryVO = new ALMQueryVO();
            queryVO.setQueryType(tenantId);
            queryVO.setUserPK(userPk);

            Collection domainsList = DomainFactory.loadDomainsForLicense(session, queryVO);
            // The domain list is loaded only to confirm the tenant exists and is not used
            // afterwards.
            if (domainsList == null || domainsList.isEmpty()) {
                throw new Exception(
                        String.format(ALMApplicationProperties.API_ERROR_MSG_DOMAIN_NOT_FOUND, tenantId));
            }

            ProjectServiceBeanImpl projectService = new ProjectServiceBeanImpl();
            LicenseDetailsVO licenseVO = (LicenseDetailsVO) projectService.handleGetLicenseDetails(session, tenantVO,
                    tenantVO.getTenantId());

            // Status is compared case-insensitively, and a violated license can still be updated.
            if (!licenseVO.getLicenseStatus().equalsIgnoreCase("VALID")
                    && !licenseVO.getLicenseStatus().equalsIgnoreCase("Violated")) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NO_VALID_LICENSE_FOUND));
            }

            /* Get Product Type Master Data and validate Product Type passed */
            List productList = DomainValuesFactory.getdomainIdAndDomainValueByCategoryId(session,
                    "PRODUCT_TYPE");

            List productArrayList = copyListOfArrays(productList);

            HashMap<String, String> productDVMap = getMasterDataAsMap(productArrayList);
            DomainValues domainValuesEntity = null;
            domainValuesEntity = DomainValuesFactory.findByDomainId(session, licenseVO.getProductDomainId());
            // The requested product type must match the stored value for the current license's
            // product; an ALM license skips this check, and any other product is refused.
            if (licenseVO.getProductDomainId().equalsIgnoreCase("PRODUCT_SCRUM_MANAGER")) { // Check with
                                                                                          // case
                                                                                          // insensitive
                if (!productType.equals(domainValuesEntity.getDomainValue())) {
                    throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_VALID_PRODUCT_TYPE_SM));
                }
            } else if (licenseVO.getProductDomainId().equalsIgnoreCase("PRODUCT_TEST_AUTOMATION_MANAGER")) {
                if (!productType.equals(domainValuesEntity.getDomainValue())) {
                    throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_VALID_PRODUCT_TYPE_TAM));
                }
            } else if (licenseVO.getProductDomainId().equalsIgnoreCase("PRODUCT_TEST_MANAGER")) {
                if (!productType.equals(domainValuesEntity.getDomainValue())) {
                    throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_VALID_PRODUCT_TYPE_TM));
                }
            } else if (!licenseVO.getProductDomainId().equalsIgnoreCase("PRODUCT_APPLICATION_LIFECYCLE_MANAGER")) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_VALID_PRODUCT_TYPE_ALM));
            }

            /* Fetch global license details from the license manager */
            LicenseVO globalLicenseDetailsVO = new LicenseVO();
            // If fetching the global license fails, the update still goes on using an empty
            // license marked "Invalid License", so isTrial and getUserType are read from that
            // empty object.
            try {
                com.tcs.stest.base.service.SetupServiceBeanImpl baseSetupService = new com.tcs.stest.base.service.SetupServiceBeanImpl();
                globalLicenseDetailsVO = baseSetupService.handleGetLicenseFromLicenseManager(session, tenantVO,
                        tenantVO.getTenantId());
            } catch (Exception e) {
                LOGGER.debug(
                        "Error while fetching global license details:" + e.getMessage());
                LOGGER.printStackTrace(e);
                globalLicenseDetailsVO.setLicenseStatus("Invalid License");
            }
            
            
            UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            // Today's date goes through a dd/MM/yyyy string so it can pass through the same
            // start-of-day conversion as the caller's validFrom, which implies validFrom is
            // expected in that same pattern.
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date date = new Date();
            String issueDateStr = dateFormat.format(date);
            Date issueDate = DateTimeUtilities.getStartOfDayOnServer(userSettings, issueDateStr);
            
            Date validFromDate = DateTimeUtilities.getStartOfDayOnServer(userSettings, validFrom);
            // Both dates are taken at start of day in the user's settings, so a validFrom of today
            // is accepted and only an earlier day is refused.
            if(validFromDate.before(issueDate))
            	throw new StestException(ALMApplicationProperties.VALID_FROM_MUST_NOT_BE_BEFORE_ISSUE_DATE);
            
            
            
            Date validToDate = null;
            boolean isTrial = newLicenseVO.isTrial();
            boolean perpetual =false;
            boolean term =false;

            // Only "Perpetual" and "Term" are accepted, compared case-sensitively; a null
            // durationType throws a NullPointerException here rather than the duration-type error.
            if (durationType.equals("Perpetual") || durationType.equals("Term")) {

                /* If the global license is a trial, only a trial license of duration type Term is accepted */

                
                if (globalLicenseDetailsVO.isTrial()) {
                    
                    if (isTrial == true) {
                        
                        if (durationType.equals("Perpetual")) {
                            throw new StestException(ALMApplicationProperties.ENTER_TERM);
                        } else {
                            term =true;
                            // For a Term license the end is given either by validTo or by a day
                            // count, never both; a non-empty validTo together with a non-zero day
                            // count is rejected.
                            if (!(validTo == null || validTo.equals("")) && noOfDays != 0) {
                                throw new StestException(ALMApplicationProperties.VALID_TO_OR_NO_OF_DAYS);
                            }
                            // With no day count, validTo is required; it is taken at end of day,
                            // so validFrom and validTo may fall on the same day.
                            if(noOfDays == 0){
                                validToDate = DateTimeUtilities.getEndOfDayOnServer(userSettings, validTo);
                                if(validToDate.before(validFromDate))
                                    throw new StestException(ALMApplicationProperties.VALID_TO_MUST_NOT_BE_BEFORE_VALID_FROM);
                            }
                        }
                    } else {
                        throw new StestException(ALMApplicationProperties.ENTER_TRIAL_TRUE);
                    }
                } else {
                    
                    if (isTrial == false) {
                        
                        if (durationType.equals("Term")) {
                            term =true;
                            if (!(validTo == null || validTo.equals("")) && noOfDays != 0) {
                                throw new StestException(ALMApplicationProperties.VALID_TO_OR_NO_OF_DAYS);
                            }
                            if(noOfDays == 0){
                                validToDate = DateTimeUtilities.getEndOfDayOnServer(userSettings, validTo);
                                if(validToDate.before(validFromDate))
                                    throw new StestException(ALMApplicationProperties.VALID_TO_MUST_NOT_BE_BEFORE_VALID_FROM);
                            }
                        } else {
                            perpetual = true;
                            // A perpetual license has no end date, so any day count from the
                            // request is dropped and the stored day count is left as it was.
                            noOfDays = 0;
                        }
                    } else {
                        throw new StestException(ALMApplicationProperties.ENTER_TRIAL_FALSE);
                    }
                }
               
            } else {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_VALID_DURATION_TYPE));
            }

            // A zero day count leaves the request's own count untouched, and that value is what is
            // copied into the domain license below.
            if (noOfDays != 0) {
                newLicenseVO.setNoOfDays(noOfDays);
            }
            
            validateLOVField("Product Type", productType, productDVMap);

            // An "Active" global license only permits Active users; any other global type permits
            // Concurrent or Active. A null global user type throws a NullPointerException here.
            if (globalLicenseDetailsVO.getUserType().equals("Active")) {

                if (!userType.equals("Active")) {
                    throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_VALID_USER_TYPE_ACTIVE));
                }
            } else if (!(userType.equals("Concurrent") || userType.equals("Active"))) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_VALID_USER_TYPE));
            } 

            /* Validate NoOfUsers */
            if (noOfUsersInt >= 1) {
                noOfUsers = String.valueOf(noOfUsersInt);

            } else {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NO_OF_USERS_MIN_VALUE));
            }

            com.tcs.stest.base.vo.license.LicenseVO domainInputLicenseVO = new com.tcs.stest.base.vo.license.LicenseVO();

            domainInputLicenseVO.setNoOfDays(newLicenseVO.getNoOfDays());
            domainInputLicenseVO.setValidTo(validToDate);
            domainInputLicenseVO.setValidFrom(validFromDate);
            domainInputLicenseVO.setNoOfUsers(noOfUsersInt);
            domainInputLicenseVO.setLicenseDurationType(durationType);
            domainInputLicenseVO.setProductName(licenseVO.getProductDomainId());
            domainInputLicenseVO.setIssueDate(issueDate);
            domainInputLicenseVO.setPerpetual(perpetual);
            domainInputLicenseVO.setUserType(newLicenseVO.getUserType());
            domainInputLicenseVO.setLicenseTo(newLicenseVO.getLicenseTo());
            // The trial flag is set from the local "term" result, not from the request's isTrial,
            // so it is true only when the duration type is Term; a Term license under a non-trial
            // global license also ends up flagged.
            domainInputLicenseVO.setTrial(term);

            strToReturn = projectService.handleUpdateLicense(session, tenantVO, null, newLicenseVO.getTenantId(), userPk,
                    domainInputLicenseVO, false);
            // Success is detected only by this exact message text; any other text returned by the
            // update is raised as the error message.
            if (strToReturn.equals("License updated successfully.")) {
                statusVO.setMessage(strToReturn);
                statusVO.setSuccessful(true);
            } else {
                throw new Exception(strToReturn);
            }

        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw e;
        } finally {
            LOGGER.endMethodInstrument(super.getClass().getName(), "handleLicenseUpdate");

        }
        return statusVO;
    }

}
