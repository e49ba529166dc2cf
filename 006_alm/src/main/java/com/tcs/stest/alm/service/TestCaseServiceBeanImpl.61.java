package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.req.ReqTcaseStatusChangeVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.service.NotificationServiceBeanImpl;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.TenantVO;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session-bean implementation of the test case service; this part changes a test case's status by
 * checking out, updating and checking in a version.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());


	/**
	 * This method handles a change status for Test Case
	 * 
	 * @param session
	 * @param tenantVO
	 * @param statusChangeVO
	 * @return status VO
	 * @throws StestException
	 */
	@Override
	protected ALMStatusVO handleChangeStatus(Session session, TenantVO tenantVO, ReqTcaseStatusChangeVO statusChangeVO) throws StestException {
		
	    LOGGER.startMethodInstrument(this.getClass().getName(),"handleChangeStatus");
	    ALMStatusVO statusVO = null;
	    
	    try {
	    	
	    	Long projectId            		= statusChangeVO.getProjectId();
	    	String userId             		= statusChangeVO.getUserId();
	    	Long userPK               		= statusChangeVO.getUserPK();
	    	String roleIdCsv         		= statusChangeVO.getRoleIdCsv();
	    	String groupIdCsv         		= statusChangeVO.getGroupIdCsv();
	    	Long testCaseVersionId    		= statusChangeVO.getVersionId();
	    	Long statusPK             		= statusChangeVO.getStatus();
	    	String comments           		= statusChangeVO.getComments();
	    	Boolean workflowStrict	  		= null;
	    	String domainCategoryId	  		= null;
	    	Long[] roleIds            		= statusChangeVO.getRoleIds();
            boolean updateCallStep          = statusChangeVO.getUpdateCallStep();
	    	DomainValues status             = null;
            boolean eSignRequired = false;
            AppUserVO signedUserVO = null;

	    	// These five values are mandatory. roleIdCsv, groupIdCsv and comments may be null and
	    	// are passed on unchanged.
	    	ReqAndTestCaseServiceUtilities.throwErrorIfNull(testCaseVersionId, "testCaseVersionId");
	    	ReqAndTestCaseServiceUtilities.throwErrorIfNull(statusPK, "statusPK");
	    	ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
	    	ReqAndTestCaseServiceUtilities.throwErrorIfNull(userPK, "userPK");
	    	ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");

	    	LOGGER.debug("projectId >>> " + projectId);
	    	LOGGER.debug("userId >>> " + userId);
	    	LOGGER.debug("userPK >>> " + userPK);
	    	LOGGER.debug("roleIdCsv >>> " + roleIdCsv);
	    	LOGGER.debug("groupIdCsv >>> " + groupIdCsv);
	    	LOGGER.debug("testCaseVersionId >>> " + testCaseVersionId);
	    	LOGGER.debug("statusPK >>> " + statusPK);
	    	LOGGER.debug("comments >>> " + comments);
            LOGGER.debug(":@updateCallStep >>> " + updateCallStep);
  	    	    	
	    	CheckOutParamsVO checkOutParams = new CheckOutParamsVO();
	    	TestCaseCrudVO testCaseCrudVO = new TestCaseCrudVO();
	    	
			checkOutParams.setProjectId(projectId);
			checkOutParams.setVersionId(testCaseVersionId);
			String[] versionIdsArray = new String[]{testCaseVersionId.toString()};
			checkOutParams.setVersionIdsArray(versionIdsArray );
			checkOutParams.setUserId(userId);
			checkOutParams.setRoleIdCsv(roleIdCsv);
			checkOutParams.setGroupIdCsv(groupIdCsv);

            DomainValues statusDV = DomainValuesFactory.findByPrimaryKey(session, statusPK);
            signedUserVO = statusChangeVO.getSignedUserVO();
            // An e-signature is required when the target status has flag1 equal to "Y"; any other
            // or null flag1 means no signature is needed.
            eSignRequired = (statusDV.getFlag1() != null && statusDV.getFlag1().toString().equals("Y"));
            LOGGER.debug(" test change status eSignRequired  " + eSignRequired);
            // If a signature is required but none was supplied, the error is raised before any
            // checkout. The status's domain value is passed as the "statDomVal" message label.
            if (eSignRequired && signedUserVO == null) {
                String statusDomVal = statusDV.getDomainValue();
                HashMap<String, String> labelMap = new HashMap<String, String>();
                labelMap.put("statDomVal", statusDomVal);
                String msg = "alm.shared.errors.reqTcaseBulkUpdateEsignReqired";
                msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
                throw new StestException(msg);
            }
            // The signature is validated before checkout. The crud VO is then flagged as validated
            // so the later check-in carries that result.
            if (eSignRequired) {
                SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
                sharedService.validateEsign(session, signedUserVO, userId);
                testCaseCrudVO.setESignValidated(true);
            }

	    	//step 1: checkout the corresponding rev of the Test Case to update status
	    	statusVO = this.handleCheckOutTestCase(session, tenantVO, checkOutParams);
	    	if(!statusVO.isSuccessful()) {
	    	    ReqAndTestCaseServiceUtilities.throwStestException(statusVO.getMessage(), 
	    		    "System Error Occurred. Please contact Administrator.");	    		
	    	}
	    	
	    	// Checkout can return a different version id from the one requested. The new status
	    	// and the commit below apply to this returned version, not to testCaseVersionId.
	    	Long versionToCommitId = statusVO.getVersionId();    	
	    	LOGGER.debug ("versionToCommitId >>> " + versionToCommitId);
	    	TestCaseVersion testCaseVersion        = TestCaseVersionFactory.findByPrimaryKey(session, versionToCommitId);
            status                                 = DomainValuesFactory.findByPrimaryKey(session, statusPK);
	    	
	    	workflowStrict = ProjectFactory.getTcaseWorkflowStrictByProjectId(session, projectId);
	    	domainCategoryId = "TCASE_STATUS";
	    	//check status restrictions 
	    	ReqAndTestCaseServiceUtilities.authorizeChangeStatus(session, status, domainCategoryId, projectId, roleIds, workflowStrict,"Test");
	    	AppUser appUser                        = AppUserFactory.findByPrimaryKey(session, userPK);
	    	testCaseVersion.setStatus(status);
	    	
	    	
	    	//send notification when the test case status is changed
	    	//get the test case version as it was before checkout
            TestCaseVersion testCaseVersionBeforeCheckOut = TestCaseVersionFactory.findByPrimaryKey(session, testCaseVersionId);

            
            // A notification is sent only when both the old and new statuses are present and their
            // ids differ.
            if (testCaseVersionBeforeCheckOut != null && testCaseVersionBeforeCheckOut.getStatus()!=null &&     
        		status != null && testCaseVersionBeforeCheckOut.getStatus().getId() != status.getId()) {
            		
	            	LOGGER.debug("currentStatusValue>>"+testCaseVersionBeforeCheckOut.getStatus().getDomainValue());
	                String applicationURL = ApplicationProperties.APPLICATION_SERVER_URL + ApplicationProperties.APPLICATION_CONTEXT_PATH;
	                String domainId = tenantVO.getTenantCode() + ".domain/";
	                Map attMap = this.getAttMapForMail(session,projectId,testCaseVersionBeforeCheckOut);
	            	   attMap.put("$fromStatusId",testCaseVersionBeforeCheckOut.getStatus().getId());
		               attMap.put("$fromStatus",testCaseVersionBeforeCheckOut.getStatus().getDomainValue());
		               attMap.put("$toStatusId",status.getId());
		               attMap.put("$toStatus",status.getDomainValue());
		               attMap.put("$entityName","Test");
		               attMap.put("$entityType","TEST_CASE");
                       // The action user comes from the creator of the checked-out version, not
                       // from userPK.
                       attMap.put("$actionUserId",testCaseVersion.getCreatedBy().getId());
		               attMap.put("$tcaseId",testCaseVersion.getTestCase().getId());
		               attMap.put("$projectId",projectId);
		               // For example, tenant code "T1", project 12 and test case id 345 give
		               // ".../ShowArtifact/T1.domain/12/345" after the server URL and context
		               // path.
		               attMap.put("$URL",applicationURL + "/ShowArtifact/" + domainId +projectId + "/" + testCaseVersion.getTestCase().getId());
		               LOGGER.debug("attMap>>" +attMap); 
		               LOGGER.debug("Size" +attMap.size());
	               
	               LOGGER.error("TN :: old status " + testCaseVersionBeforeCheckOut.getStatus().getId() + " and new is " + 
           			status.getId() + "   ::  " + "TEST_CASE" + " " + " ::  " + projectId + "  ::  " + testCaseVersion.getTestCase().getCaseId() );
		                
	                NotificationServiceBeanImpl notificationService = new NotificationServiceBeanImpl();
	                notificationService.handleTriggerNotification(session,attMap, tenantVO);
	               
            }
			// Both the version and its parent test case are stamped with the acting user and time.
			testCaseVersion.setLastUpdatedBy(appUser);
			testCaseVersion.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
			session.update(testCaseVersion);

			TestCase testCase = testCaseVersion.getTestCase();
			testCase.setLastUpdatedBy(appUser);
			testCase.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
			session.update(testCase);
			String caseId = testCase.getCaseId();
	    	
	    	LOGGER.debug ("caseId >>> " + caseId);
	    	 
	    	//step 2: checkin the Test Case
	    	testCaseCrudVO.setUserId(userId);
	    	testCaseCrudVO.setRoleIdCsv(roleIdCsv);
	    	testCaseCrudVO.setGroupIdCsv(groupIdCsv);
	    	testCaseCrudVO.setProjectId(projectId);
	    	
	    	TestCaseDetailsCrudVO testCaseDetailsCrudVO = new TestCaseDetailsCrudVO();
	    	testCaseDetailsCrudVO.setComments(comments);
			// Check-in commits the checked-out version id and its case id, each as a
			// single-element array.
			String[] versionIdsCommitArray = new String[]{versionToCommitId.toString()};
			testCaseDetailsCrudVO.setVersionIdsArray(versionIdsCommitArray);
			String[] caseIdsArray = new String[]{caseId};
			testCaseDetailsCrudVO.setCaseIdsArray(caseIdsArray);
	    	
	    	testCaseCrudVO.setTestCaseDetails(testCaseDetailsCrudVO);
	    	testCaseCrudVO.setRoleIds(roleIds);
            testCaseCrudVO.setUpdateCallStep(updateCallStep);
            testCaseCrudVO.setSignedUserVO(signedUserVO);
            
	    	statusVO = this.handleCheckInTestCase(session, tenantVO, 
	    			testCaseCrudVO);
	    	if(!statusVO.isSuccessful()) {
	    	    ReqAndTestCaseServiceUtilities.throwStestException(statusVO.getMessage(), 
	    		    "System Error Occurred. Please contact Administrator.");	    		
	    	}
	    	// On success the returned VO carries the case id and the committed version id, not the
	    	// request's version id.
	    	statusVO.setEntityId(caseId);
			statusVO.setVersionId(versionToCommitId);
		} catch (StestException ex) {
			LOGGER.printStackTrace(ex);
			throw ex;
		} catch(Throwable th)
		{
		    throw new StestSystemException(th);
		}
		finally {

		    // The end instrument is logged on every exit, including exceptions.
		    LOGGER.endMethodInstrument(this.getClass().getName(),"handleChangeStatus");
		}
		return statusVO;
	}

}
