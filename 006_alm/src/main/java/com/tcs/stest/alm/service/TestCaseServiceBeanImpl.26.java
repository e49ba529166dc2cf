package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());
	
	/**
	 * will return the status holding the checked out test case version id
	 */
	@Override
	protected ALMStatusVO handleCheckOutTestCase(Session session, TenantVO tenantVO, CheckOutParamsVO params)
			throws StestException {
        // Any failure other than StestException is wrapped in StestSystemException, and the end
        // instrument call in finally runs on both paths.
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleCheckOutTestCase");
        ALMStatusVO statusVO = null;
        try {
        	statusVO = checkOutTestCase(session, tenantVO, params);
        } catch (StestException ex) {
    	    throw ex;
    	} catch (Throwable th) {
    		throw new StestSystemException(th);
    	} finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleCheckOutTestCase"); 
    	}
    	return statusVO;
	}
	
	/**
	 * performs the actual checkout of test case.
	 */
	private ALMStatusVO checkOutTestCase(Session session, TenantVO tenantVO, CheckOutParamsVO params)
		throws StestException {
        StestLogger.startMethodInstrument(this.getClass().getName(), "checkOutTestCase");
        ALMStatusVO statusVO = null;
        try {
        	// first basic param validations
    		ReqAndTestCaseServiceUtilities.throwErrorIfNull(params, "params");
    		
    		String userId = params.getUserId();
    		ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
    		
    		
    		// check out every non-blank version id in the request
    		String[] versionIdsArray = params.getVersionIdsArray();
	    	// statusVO stays null, and is returned as null, when the array is null, empty or holds
	    	// only blank ids.
	    	if (versionIdsArray != null) {
	    		// Each id overwrites statusVO, so the caller sees only the result for the last
	    		// non-blank id.
	    		for (int i=0; i<versionIdsArray.length; i++) {
	    			if (!versionIdsArray[i].trim().equals("")) {
			    		Long testCaseVersionId = Long.parseLong(versionIdsArray[i]);
			    		
			    		// validate checkout status
			        	params.setVersionId(testCaseVersionId);
			        	// params carries the current id into validation and is left holding the
			        	// last id after the loop.
			        	statusVO = validateCheckOutAndRestore(session, tenantVO, params);
			        	// A failed validation skips checkout for this id only; the remaining ids
			        	// are still processed.
			        	if (statusVO.isSuccessful() == true) {
			        		// perform checkout
				        	AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
			    			Long userPK = appUser.getId();
			    			TestCaseVersion testCaseVersion = 
			    				TestCaseVersionFactory.findByPrimaryKey(session, testCaseVersionId);
			    			if (testCaseVersion == null) {
			    				// This is wrapped into StestSystemException by the catch below.
			    				throw new IllegalStateException("No test case version found for testCaseVersionId: " +
			    					testCaseVersionId);
			    			}
			    			
			    			TestCase testCase = testCaseVersion.getTestCase();
			    			String caseId = testCase.getCaseId();
			    			
			    			// find step excludability
			    			boolean stepExclude = params.isStepExclude();
			    			// Passed to the factory as "Y" when steps are excluded, otherwise
			    			// null.
			    			String stepExcludeAsStr = (stepExclude == true ? "Y" : null);
			    			
			    			Long uncommittedVersionPK = TestCaseFactory.checkOutTestCase(session, caseId, userPK, stepExcludeAsStr,
			    					params.getProjectId());
			    			
			    			// reload the test case after the check-out
			    			session.refresh(testCase);
			    			
			    			// copies all the attachments from source version to the checked-out version
			    			copyAttachments(session, caseId, testCaseVersionId, uncommittedVersionPK);
			    			
			    			// mark success and set the checked-out VersionId
			    			statusVO.setSuccessful(true);
			    			// Reports the new uncommitted version id, not the source version id
			    			// from the request.
			    			statusVO.setVersionId(uncommittedVersionPK);
			        	}
			        	
			        	LOGGER.debug("Checkout success? " + statusVO.isSuccessful() + "  for version: "
			        			+ testCaseVersionId);
	    			}
	    		}
	    	}
        } catch (StestException ex) {
    	    throw ex;
    	} catch (Throwable th) {
    		throw new StestSystemException(th);
    	} finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "checkOutTestCase"); 
        }
		return statusVO;
	}
	

}
