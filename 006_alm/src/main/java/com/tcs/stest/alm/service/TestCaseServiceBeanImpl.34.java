package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import java.sql.Timestamp;
import java.util.HashMap;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {

	/**
	 * Unpublishes a test case by clearing its active version, after the user and their admin
	 * permission on the test case's folder path are checked.
	 */
	@Override
	protected ALMStatusVO handleUnPublishTestCaseVersion(Session session, TenantVO tenantVO, Long testCaseVersionId, CheckOutParamsVO params) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUnPublishTestCaseVersion");

		ALMStatusVO statusVO = new ALMStatusVO();
		String entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE;

		try {
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(testCaseVersionId, "versionIdToBeUnPublished");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(params, "params");

			String userId = params.getUserId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");

			TestCaseVersion versionToUnPublish = TestCaseVersionFactory.findByPrimaryKey(session, testCaseVersionId);
			if(versionToUnPublish == null) {
				// An unknown id is treated as a system error: the Throwable catch wraps it in
				// StestSystemException.
				throw new IllegalStateException("No test case version found for testCaseVersionId: " + testCaseVersionId);
			}
			TestCase testCase = versionToUnPublish.getTestCase();

			//Validate user
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);

			//Validate permission
			PathMap pathMap = testCase.getPathMap();
			String path = pathMap.getPath();
			Long pathMapId = pathMap.getId();

			ALMQueryVO queryVO = new ALMQueryVO();
			queryVO.setProjectId(params.getProjectId());
			queryVO.setUserPK(appUser.getId());
			queryVO.setRoleIdCsv(params.getRoleIdCsv());
			queryVO.setGroupIdCsv(params.getGroupIdCsv());
			String entityType = "ENTITY_TYPE_TESTCASE";
			// Authorization runs before any state change. A refusal arrives as
			// AuthorizationFailedException and is re-thrown below with a labelled message.
			RbacFolderTreeHandler.authorizeAdminAction(session, tenantVO, entityType, pathMapId, path, queryVO);

			//Operation
			TestCaseVersion versionCurrentlyPublished = testCase.getActiveVersion();
			Long currentActiveVersionId = versionCurrentlyPublished != null ? versionCurrentlyPublished.getId() : null;
			// Only the currently active version can be unpublished. A different id, or a test case
			// with no active version (null never equals the id), fails with ERR_REQ_TC_002.
			if(!testCaseVersionId.equals(currentActiveVersionId)) {
				String msg = String.format(ALMApplicationProperties.ENTITY_VERSION_ALREADY_UNPUBLISHED, entityTypeLabel);
				ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_REQ_TC_002");
			}

			// Clearing the active version is the whole unpublish step; the version itself is left
			// unchanged.
			testCase.setActiveVersion(null);
			testCase.setLastUpdatedBy(appUser);
			testCase.setLastUpdatedOn( new Timestamp(System.currentTimeMillis()));

			session.update(testCase);

			//Construct return values
			statusVO.setSuccessful(true);
		} catch (AuthorizationFailedException ex) {
			// throw unauthorized exception with a labelled message
			HashMap<String, String> labelMap = new HashMap<String, String>();
			// The label lets the message key name the entity type, and the original exception is
			// kept as the cause.
			labelMap.put("entityTypeLabel", entityTypeLabel);
			String msg = "alm.shared.errors.notAuthorizedToUnpublish";
			msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
			throw new AuthorizationFailedException(msg, ex);
		} catch (StestException ex) {
			// StestExceptions pass through unchanged so that only unexpected throwables get
			// wrapped.
			throw ex;
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			// This runs on every path, including thrown errors, so start and end instrumentation
			// always pair.
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleUnPublishTestCaseVersion");
		}

		return statusVO;
	}

	/**
	 * The returned status is whatever the last undoCheckOutTestCaseCheck call produced.
	 */
	@Override
	protected ALMStatusVO handleUndoCheckOut(Session session, CheckOutParamsVO params, TenantVO tenantVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUndoCheckOut");

		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(params,"params");

			String userId = params.getUserId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");

			Long testCaseVersionId = null;
			TestCase testCase = null;
			TestCaseVersion testCaseVersion = null;
			Long projectId = params.getProjectId();
			boolean undoCheckOutByEntityAdmin = params.isUndoCheckOutByEntityAdmin();

			// Entity admins pass test case ids, which are resolved within projectId. Everyone else
			// passes version primary keys.
			if(undoCheckOutByEntityAdmin) {
				String[] testCaseIdsArray = params.getTestCaseIdsArray();

				if(testCaseIdsArray != null) {
					for(int i = 0; i < testCaseIdsArray.length; i++) {
						// Blank entries are skipped.
						if(testCaseIdsArray[i].trim().equals("")) continue;
						testCase = TestCaseFactory.findByCaseIdAndProjectId(session, testCaseIdsArray[i], projectId);

						statusVO = undoCheckOutTestCaseCheck(session, testCase, params, tenantVO);
					}//End of for
				}//End of if TC id's Array
				statusVO = undoCheckOutTestCaseCheck(session, testCase, params, tenantVO);
			} else {
				String[] versionIdsArray = params.getVersionIdsArray();

				if(versionIdsArray != null) {
					for(int i = 0; i < versionIdsArray.length; i++) {
						if(versionIdsArray[i].trim().equals("")) continue;

						// A non-numeric entry throws NumberFormatException, which ends up as
						// StestSystemException.
						testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session, Long.parseLong(versionIdsArray[i]));
						testCase = testCaseVersion.getTestCase();
						
						statusVO = undoCheckOutTestCaseCheck(session, testCase, params, tenantVO);
					}//End of for
				}//End of if TC version id's Array
			}
		} catch (StestException ex) {
			throw ex;
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleUndoCheckOut");
		}

		return statusVO;
	}
}
