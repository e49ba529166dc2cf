/*
 * Holds the server-side service logic for automation adapters and automated test cases. It
 * registers, checks, lists and removes remote adapters, prepares and ships scripts for automated
 * runs, and bulk-imports automated test cases from a SoapUI project or from a list of JUnit class
 * names. For a run, handleInvokeAutomaticExecution turns each TestRunVO into a ScriptVO and copies
 * scripts, data sheets and resources into a folder under java.io.tmpdir through type-specific
 * helpers. It then zips that folder and, in non-cloud mode, streams the zip to the adapter's
 * AutomationEngine over RMI. Per-adapter run payloads are kept as serialized TestRunDetail rows:
 * handleSaveRunDetailsForExecution writes them, handleGetRunDetailsForExecution takes them one at
 * a time, and the adapter cleanup methods stop their schedules and delete them before deleting an
 * adapter. Bulk import validates the shared defaults once in validateFieldsForAutomationTestCases
 * and then creates each case through commitTestCase.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.texec.ScheduleFactory;
import com.tcs.stest.alm.entity.texec.TestAdapter;
import com.tcs.stest.alm.entity.texec.TestAdapterFactory;
import com.tcs.stest.alm.entity.texec.TestAdapterImpl;
import com.tcs.stest.alm.entity.texec.TestRunDetail;
import com.tcs.stest.alm.entity.texec.TestRunDetailFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AutomationUtilities;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.TestAdapterVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.util.PasswordService;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.security.PasswordPolicyVO;
import java.sql.Timestamp;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;
import com.healthmarketscience.rmiio.RemoteInputStream;
import com.healthmarketscience.rmiio.RemoteInputStreamServer;
import com.healthmarketscience.rmiio.SimpleRemoteInputStream;
import com.tcs.stest.alm.entity.TestConfigOptions;
import com.tcs.stest.alm.entity.TestConfigOptionsFactory;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.TestResourcesVersion;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.DatasetValues;
import com.tcs.stest.alm.entity.tcase.DatasetValuesFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseImpl;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.automation.AutomationEngine;
import com.tcs.stest.alm.vo.ScriptVO;
import com.tcs.stest.alm.vo.rplan.TestCaseVO;
import com.tcs.stest.alm.vo.texec.jmeter.JMeterTestRunVO;
import com.tcs.stest.alm.vo.texec.loadrunner.LoadRunnerTestExecVO;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.Zip;
import com.tcs.stest.base.vo.TenantVO;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipOutputStream;
import org.apache.commons.lang.StringUtils;
import com.tcs.stest.alm.entity.TestResourcesVersionFactory;
import com.tcs.stest.alm.entity.tcase.RunTimeConfiguration;
import com.tcs.stest.alm.entity.tcase.RunTimeConfigurationFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.healthmarketscience.rmiio.RemoteInputStreamClient;
import com.tcs.stest.base.util.Unzip;
import java.rmi.Naming;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.FolderVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import org.apache.xmlbeans.XmlException;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.document.Document;
import com.tcs.stest.alm.entity.document.DocumentFactory;
import com.tcs.stest.alm.entity.document.DocumentVersion;
import com.tcs.stest.alm.entity.document.DocumentVersionFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.BulkUploadXlSheetErrors;
import com.tcs.stest.alm.vo.document.DocCrudVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.AMFRequestTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.HttpTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.JdbcRequestTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.ManualTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMockResponseTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.vo.BulkUploadXlSheetResult;
import com.tcs.stest.alm.vo.FolderCrudVO;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.tcase.TestConfigVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.vo.AttachmentVO;
import java.io.ByteArrayOutputStream;
import javax.transaction.SystemException;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.TestConfigurationFactory;
import com.tcs.stest.alm.entity.tcase.InputParameter;
import com.tcs.stest.alm.entity.tcase.InputParameterFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFolder;
import com.tcs.stest.alm.entity.texec.TestRunDetailImpl;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.vo.tcase.DatasetElementVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;

/**
 * @see com.tcs.stest.alm.service.AutomationServiceBean
 */
public class AutomationServiceBeanImpl
	extends com.tcs.stest.alm.service.AutomationServiceBean
	implements 	javax.ejb.SessionBean
{
	private static final StestLogger LOGGER = StestLogger.getLogger(AutomationServiceBeanImpl.class.getName());

	/**
	 * Draws the adapter primary key from the database sequence named by HIBERNATE_SEQ_NAME, using
	 * the same sequence lookup the requirement factory offers. Each call consumes one sequence
	 * value, and each registration branch below calls it once per adapter it saves.
	 */
	private Long generateAdapterId(Session session) {

		Long nextValOfSeq = RequirementFactory.findNextValForSequence(session, ALMApplicationProperties.HIBERNATE_SEQ_NAME);
		return nextValOfSeq;
	}

	/**
	 * Registers a remote adapter for a user. It checks that user id, password and adapter name are
	 * present, authenticates the user through LDAP or the stored password, and rejects a name
	 * already taken. It then saves a TestAdapter whose type comes from the adapter type domain id.
	 * Check and authentication failures come back as an unsuccessful ALMStatusVO carrying the
	 * message. Other errors propagate as StestSystemException. On success the status holds the new
	 * adapter id as entity id and the ADAPTER_STARTED message.
	 */
	@Override
	protected ALMStatusVO handleRegisterAdapter(
		Session session,
		TestAdapterVO testAdapterVO)
	{
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleRegisterAdapter");
		ALMStatusVO statusVO = new ALMStatusVO();
		String userId = testAdapterVO.getUserId();
		// The password arrives in encrypted form. It is decrypted with PasswordService only where
		// it is used, either for the LDAP check or for the comparison with the stored password.
		String code = testAdapterVO.getPassword();
		String adapterName = testAdapterVO.getAdapterName();
		testAdapterVO.getWorkspace();
		String adapterUrlName = null;
		AppUser appUserEntity = null;

		PasswordPolicyVO passwordPolicyVO = null;
		Boolean ldapAuthenticationEnabled = null;

		LOGGER.debug("Adapter Registered "+testAdapterVO.getUrl());

		DomainValues automationType = null;
		try {

			TestAdapter testAdapEntity = new TestAdapterImpl();

			LOGGER.debug("Adapter userId " + userId);

			// Each failed precondition goes through throwStestException. A StestException that
			// reaches the catch at the end of the method is turned into a failed status rather
			// than rethrown, so the adapter receives the message text.
			if (userId == null || "".equals(userId)) {

				LOGGER.debug("username entered in adapter is empty");
				ReqAndTestCaseServiceUtilities
						.throwStestException(
								ALMApplicationProperties.ADAPTER_ATTEMPTED_TO_LOGIN_WITH_NULL_USERID,
								"ERR_ADPTR_001");

			}

			if (code == null || "".equals(code)) {

			 	ReqAndTestCaseServiceUtilities
						 .throwStestException(
								 ALMApplicationProperties.ADAPTER_ATTEMPTED_TO_LOGIN_WITH_NULL_PWD,
								 "ERR_ADPTR_001");

			}

			if (adapterName == null || "".equals(adapterName)) {

				ReqAndTestCaseServiceUtilities
						.throwStestException(
								ALMApplicationProperties.ADAPTER_ATTEMPTED_TO_LOGIN_WITH_NULL_ADAPTERNAME,
								"ERR_ADPTR_001");

			}

			appUserEntity = AppUserFactory.findByUserId(session, userId);

			if (appUserEntity == null) {

				LOGGER.debug("User not found");
				ReqAndTestCaseServiceUtilities
								.throwStestException(
										 ALMApplicationProperties.ADAPTER_ATTEMPTED_TO_LOGIN_WITH_INVALID_USERID,
										 "ERR_ADPTR_001");

			} else {

				// The LDAP switch comes from the password policy returned by the authentication
				// service. When it is false, the LDAP block is skipped and only the stored
				// password is checked.
				passwordPolicyVO = new AuthenticationServiceBeanImpl().handleGetPwdPolicy(session);
				ldapAuthenticationEnabled = passwordPolicyVO.isLdapEnabled();

				if(ldapAuthenticationEnabled){
					String ldapUserValue = appUserEntity.getLdapUserValue();
					String ldapMsg = null;
					// A user counts as LDAP-mapped only with a non-empty LDAP value. Unmapped
					// users get no LDAP call, and ldapMsg stays null for them. A null message from
					// handleCheckLDAP counts as a pass.
					boolean ldapUserMapped = ldapUserValue != null && !ldapUserValue.isEmpty();
					if (ldapUserMapped) {
						ldapMsg = new LoginServiceBeanImpl().handleCheckLDAP(session, PasswordService.decrypt(code), ldapUserValue);
					}
					boolean ldapPassed = ldapUserMapped && ldapMsg == null;
					// Registration fails here unless LDAP passed, or the user is an admin whose
					// LDAP result is not one of the two credential errors. Example: an admin with
					// message "unableToConnectLDAP" gets through, and so does an unmapped admin
					// whose message is null. A non-admin with "unableToConnectLDAP" is rejected,
					// and so is an admin with "invalidCredentials".
					if (!ldapPassed && !("Y".equals(appUserEntity.getAdminFlag())
							&& !"invalidCredentials".equals(ldapMsg) && !"LDAPInvalidUserId".equals(ldapMsg))) {
						LOGGER.debug("LDAP authentication failed");
						ReqAndTestCaseServiceUtilities
								.throwStestException(
										ALMApplicationProperties.ADAPTER_ATTEMPTED_TO_LOGIN_WITH_INVALID_PWD,
										"ERR_ADPTR_001");
					}
					// An admin whose LDAP check could not complete is verified against the local password below.
					ldapAuthenticationEnabled = ldapPassed;
				}

				// Runs when LDAP is off, or when LDAP did not pass for an admin. Both the
				// submitted password and the stored password are decrypted and compared as plain
				// strings, and a mismatch fails the registration.
				if(!ldapAuthenticationEnabled){
					code = PasswordService.decrypt(code);

					if (! (PasswordService.decrypt(appUserEntity.getPassword())).equals(code)) {
						LOGGER.debug("Wrong Password");
						ReqAndTestCaseServiceUtilities
								.throwStestException(
										ALMApplicationProperties.ADAPTER_ATTEMPTED_TO_LOGIN_WITH_INVALID_PWD,
										"ERR_ADPTR_001");
			     }
				 }

			}
			LOGGER.debug("handleRegisterAdapter #adapterName: " + adapterName);
			if(adapterName!=null && !"".equalsIgnoreCase(adapterName)){
				adapterUrlName=AutomationUtilities.removeSpacesAndConcatenate(adapterName);
			}

			// A name already registered makes the registration fail with the same-name message.
			// The lookup uses the stored form of the name, so two display names that map to the
			// same stored name clash.
			String name = TestAdapterFactory.findByAdapterName(session, adapterUrlName);
			if(name != null)
			{
				ReqAndTestCaseServiceUtilities.throwStestException(ALMApplicationProperties.ADAPTER_ATTEMPTED_TO_LOGIN_WITH_SAME_NAME, "ERR_ADPTR_001");
			}

			// The adapter type domain value decides the branch. Any non-generic type that is found
			// is accepted. A GENERIC-AUTO-TYPE value is accepted only when its state type is
			// Active. An unknown id or an inactive generic type yields the "Invalid automation
			// type" status, and nothing is saved.
			automationType = DomainValuesFactory.findByDomainId(session, testAdapterVO.getAdapterType());
			LOGGER.debug("adapterUrlName: " + adapterUrlName);
			LOGGER.debug("handleRegisterAdapter #adapterName: " + adapterName);
			LOGGER.debug("handleRegisterAdapter #adapterType: " + testAdapterVO.getAdapterType());
			if(automationType != null && !automationType.getDomainId().startsWith("GENERIC-AUTO-TYPE"))
			{
				LOGGER.debug("handleRegisterAdapter inside if ");
				// Non-generic branch. The type entity stored on the adapter is loaded again
				// through the alm DomainValuesFactory instead of reusing automationType.
				testAdapEntity.setId(generateAdapterId(session));
				testAdapEntity.setName(adapterUrlName);
				testAdapEntity.setDisplayName(adapterName);
				testAdapEntity.setIp(testAdapterVO.getAdapterIp());
				testAdapEntity.setAppuser(appUserEntity);
				testAdapEntity.setType(com.tcs.stest.alm.entity.DomainValuesFactory.findByDomainId(session, testAdapterVO.getAdapterType()));
				// Adapters of type AUTO-TYPE-APACHE-JMETER get the in-use flag before
				// session.save, so the flag is part of the stored row.
				if(testAdapterVO.getAdapterType().equalsIgnoreCase("AUTO-TYPE-APACHE-JMETER")){
				testAdapEntity.setInUseFlag("Y");
				}
				//add workspace
				testAdapEntity.setWorkspace(testAdapterVO.getWorkspace());
				// lastUpdatedOn is the timestamp the cleanup methods compare with the current time
				// to decide whether an adapter has gone stale. Registration starts that clock.
				testAdapEntity.setLastUpdatedOn(new java.sql.Timestamp(System.currentTimeMillis()));
				LOGGER.debug("**Adapter updated on: "+testAdapEntity.getLastUpdatedOn());
				session.save(testAdapEntity);
				statusVO.setSuccessful(true);

				String adapterType =testAdapterVO.getAdapterType();
				if(adapterType.equals("AUTO-TYPE-APACHE-JMETER")){
					testAdapEntity.setInUseFlag("Y");
				}

				String msg=ALMApplicationProperties.ADAPTER_STARTED;

				statusVO.setMessage(msg);
				String adapterId = testAdapEntity.getId().toString();
				statusVO.setEntityId(adapterId);
			}
			else
			  if(automationType != null && automationType.getDomainId().startsWith("GENERIC-AUTO-TYPE") && automationType.getStateType().equalsIgnoreCase("Active"))
			  {	 LOGGER.debug("automation type"+automationType.getDomainId());
				LOGGER.debug("handleRegisterAdapter inside if for generic ");
				// Generic branch. It sets the same fields as the branch above, but the domain
				// value already loaded is used as the type, and no in-use flag is set.
				testAdapEntity.setId(generateAdapterId(session));
				testAdapEntity.setName(adapterUrlName);
				testAdapEntity.setDisplayName(adapterName);
				testAdapEntity.setIp(testAdapterVO.getAdapterIp());
				testAdapEntity.setAppuser(appUserEntity);
				testAdapEntity.setType(automationType);
			    //add workspace
				testAdapEntity.setWorkspace(testAdapterVO.getWorkspace());
				testAdapEntity.setLastUpdatedOn(new java.sql.Timestamp(System.currentTimeMillis()));
				LOGGER.debug("**Adapter updated on: "+testAdapEntity.getLastUpdatedOn());
				session.save(testAdapEntity);
				statusVO.setSuccessful(true);
				testAdapterVO.getAdapterType();
				
				String msg=ALMApplicationProperties.ADAPTER_STARTED;
				statusVO.setMessage(msg);
				String adapterId = testAdapEntity.getId().toString();
				statusVO.setEntityId(adapterId);
			 }
			 else
			  {
				 statusVO=new ALMStatusVO();
				 statusVO.setSuccessful(false);
				 statusVO.setMessage("Invalid automation type");
				 LOGGER.debug("please provide valid automation type ");
			  }
		} catch (StestException ex) {
			// Only StestException, as raised by the checks above, becomes a returned failure
			// carrying the exception's message. Any other Throwable is wrapped in
			// StestSystemException and thrown to the caller.
			statusVO.setSuccessful(false);
			statusVO.setMessage(ex.getMessage());
			return statusVO;
		}
		 catch (Throwable th) {

			LOGGER.debug("StestSystemException ");
			throw new StestSystemException(th);

		} finally {
				StestLogger.endMethodInstrument(this.getClass().getName(), "handleRegisterAdapter");
		}
		return statusVO;

	}

	/**
	 * Removes an adapter on request. It detaches its schedules, stops the schedule of every run
	 * detail still held for the adapter, deletes those details and then deletes the adapter row.
	 * Any exception is logged, and the status is returned without its success flag or message
	 * having been set here.
	 */
	@Override
	protected ALMStatusVO handleUnRegisterAdapter(
		Session session,
		TestAdapterVO testAdapterVO)
	{
		ALMStatusVO statusVO = new ALMStatusVO();
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUnRegisterAdapter");

		try
		{
			// The adapter id arrives as a string and is parsed first. A null or non-numeric value
			// throws NumberFormatException, which lands in the catch below before any change is
			// made.
			long adapterId = Long.parseLong(testAdapterVO.getAdapterId());
			// Schedules are detached from the adapter before its run details and the adapter
			// itself are deleted. The cleanup methods follow the same order.
			ScheduleFactory.updateAdapterId(session, adapterId);
			List testRunDetailList = TestRunDetailFactory.findByAdapterId(session, adapterId);

			if(testRunDetailList.size()!=0)
			{

				AutomationUtilities automationUtilities = new AutomationUtilities();
				for(int i=0; i< testRunDetailList.size(); i++)
				{
					TestRunDetail testrunDetail = (TestRunDetail)testRunDetailList.get(i);
					// Each detail's data1 holds the serialized TestRunVO written by
					// handleSaveRunDetailsForExecution. It is deserialized only to reach the run's
					// schedule.
					Object obj = automationUtilities.getBytesAsObject(testrunDetail.getData1());
					TestRunVO testRunVO = (TestRunVO)obj;
					//deleting test run details
					if(testRunVO.getSchedule() != null)
					{
					 // For a run with a schedule, that schedule is marked
					 // TEXEC_SCHEDULE_STATUS_STOPPED with the all-adapters-disconnected comment
					 // before its detail is deleted. Runs without a schedule are just deleted. The
					 // flush after each delete sends it to the database inside the loop.
					 testRunVO.getSchedule().setComments(ALMApplicationProperties.ALL_ADAPTER_DISCONNECTED);
					 String scheduleStatus="TEXEC_SCHEDULE_STATUS_STOPPED"; 
				    //marking the executed schedule as stopped
					 ScheduleServiceBeanImpl scheduleService = new ScheduleServiceBeanImpl();
					 scheduleService.handleUpdateExecutedSchedule(session, testRunVO.getSchedule(), scheduleStatus);
					 session.delete(testrunDetail);
					 session.flush();
					}
					else
					{
					 session.delete(testrunDetail);
					 session.flush();
					}
				}
			}
				 // The adapter row is deleted last, once its dependent run details are gone.
				 TestAdapter testAdapEntity = TestAdapterFactory.findByPrimaryKey(session, adapterId);
			     session.delete(testAdapEntity);
				 statusVO.setSuccessful(true);
				 LOGGER.debug("Status in unregister: "+statusVO.isSuccessful());
				 statusVO.setMessage("Adapter Stopped Succesfully");
		  }//try
		 catch (Exception e)
		 {
			LOGGER.debug("Error in validation");
			LOGGER.printStackTrace(e);
			return statusVO;
		 }finally {
   			 StestLogger.endMethodInstrument(this.getClass().getName(), "handleUnRegisterAdapter");
		 }
		return statusVO;




	}

	/**
	 * Accepts a list of TestRunVO objects and converts them into
	 * equivalent scriptVO that will be passed to AutomationEngine for
	 * executing the test case.
	 * 
	 * @param session
	 *            session.
	 * @param tenantVO
	 *            tenantVO.
	 * @param testRunVOList
	 *            testRunVOList.
	 * @param automationEngine
	 *            automationEngine.
	 * @param executionFolderId
	 *            executionFolderId
	 * @param automationType
	 *            the automation type.
	 * @return List has scriptVOList.
	 * @throws RemoteException
	 *             on Remote Exception.
	 * @throws IOException
	 *             on IO Exception.
	 * @throws StestException
	 *             when no script is found.
	 * @throws StestSystemException
	 *             on exception.
	 */
	protected List handleInvokeAutomaticExecution(Session session,
			TenantVO tenantVO, List<TestRunVO> testRunVOList,
			AutomationEngine automationEngine, String executionFolderId,
			String automationType) throws RemoteException, IOException,
			StestException {
		// Declared outside the run loop, so the library path carries over between runs. A JUnit
		// run whose configuration has no fixed option keeps the value set for an earlier run.
		// Every ScriptVO, of any type, receives the current value.
		String junitLibraryPath = null;
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleInvokeAutomaticExecution");
		List listOfTestRunDetails = new ArrayList();
		TestRunVO testRunVO = null;

		List execution = null;
		String executionFolderPath;

		// executionFolderId names a folder, not a full path. The working folder becomes
		// java.io.tmpdir/executionFolderId and its zip java.io.tmpdir/executionFolderId.zip. For
		// example, with tmpdir /tmp and id exec42, the scripts are gathered in /tmp/exec42 and
		// shipped as exec42.zip.
		executionFolderPath = executionFolderId;

		String tmpDirStr = System.getProperty("java.io.tmpdir");

		ReqAndTestCaseServiceUtilities.throwErrorIfNull(tmpDirStr,
				"tmpDirStr");

		String executionFolderTest = null;
		executionFolderTest = StestUtilities.stringConcat(tmpDirStr,
				File.separator, executionFolderPath);
		StestUtilities.checkIfValidPath(executionFolderTest);
		// mkdir creates only the last path level. An existing folder is reused as it is, and
		// copied files land beside anything already in it.
		new File(executionFolderTest).mkdir();

		List<ScriptVO> scriptListVO = new ArrayList<ScriptVO>();
		LOGGER.debug("testRunVOList.size(): " + testRunVOList.size());
		int testRunCount;
		Long tenantId = null;
		// tenantId is the owner folder used for resources whose scope flag is G. Other resources
		// use the project id instead.
		tenantId = tenantVO.getId();
		LOGGER.debug("tenantId>>>>> : " + tenantId);

		// Each run yields at most one ScriptVO. A TEST_CASE gets a flat script entry. A
		// TEST_SCENARIO gets one entry whose nested list holds a ScriptVO per called step. Any
		// other case type or automation type adds nothing.
		for (testRunCount = 0; testRunCount < testRunVOList.size(); testRunCount++) {
			Collection colSetToCaseMap = new ArrayList();
			testRunVO = testRunVOList.get(testRunCount);
			Dataset dataSet = null;
			String targetAppURL = testRunVO.getTargetAppUrl();
			String browser = testRunVO.getBrowser();
			String testCaseName = testRunVO.getTestCaseVO().getName();
			String caseId = testRunVO.getTestCaseVersionVO().getCaseId();
			Long versionId = testRunVO.getTestCaseVersionVO().getVersionId()
					.longValue();
			LOGGER.debug("versionId" + versionId);
			// The version entity is loaded once per run. It supplies the script location, the
			// run-script location for generic types and the script source type.
			TestCaseVersion testCaseEntity = TestCaseVersionFactory
					.findByPrimaryKey(session, versionId);

			try {
				// The handled automation types are the seven fixed AUTO-TYPE ids listed here and
				// any id starting with GENERIC-AUTO-TYPE. For any other id, such as
				// AUTO-TYPE-SELENIUM, the run is skipped and no ScriptVO is built.
				if ((automationType != null && automationType
						.equalsIgnoreCase("AUTO-TYPE-RFT"))
						|| (automationType
								.equalsIgnoreCase("AUTO-TYPE-QTP"))
						|| (automationType
								.equalsIgnoreCase("AUTO-TYPE-JUNIT"))
						|| (automationType
								.equalsIgnoreCase("AUTO-TYPE-SOAPUI"))
						|| (automationType
								.equalsIgnoreCase("AUTO-TYPE-APACHE-JMETER"))
						|| (automationType
								.equalsIgnoreCase("AUTO-TYPE-HP-LOADRUNNER"))
						|| (automationType
								.equalsIgnoreCase("AUTO-TYPE-CUCUMBER"))
						|| automationType
								.startsWith("GENERIC-AUTO-TYPE")) {
					// The case type is trimmed and compared ignoring case, so " test_case " still
					// selects the test case branch.
					String caseType = testRunVO.getTestCaseVO().getCaseType()
							.trim();

					if (caseType
							.equalsIgnoreCase("TEST_CASE")) {

						LOGGER.debug("****AutomationEngine started in adapterService BeanImpl**** ");
						TestCase testCase1Entity = new TestCaseImpl();
						ScriptVO scriptVO = new ScriptVO();
						Long runPK = testRunVO.getId();
						String runPKStr = runPK.toString();
						testCase1Entity = testCaseEntity.getTestCase();
						String testcase = testCase1Entity.getCaseId();
						LOGGER.debug("handleInvokeAutomaticExecution# caseId"
								+ testCase1Entity.getCaseId());
						// scriptPath is the stored script location. For most types, its first
						// segment between slashes becomes the project name; for example,
						// "/LoginProj/Action1" gives "LoginProj".
						String scriptPath = testCaseEntity.getScriptLocation();
						String runScriptPath = null;
						if (automationType != null
								&& automationType
										.startsWith("GENERIC-AUTO-TYPE")) {
							runScriptPath = testCaseEntity
									.getRunScriptFileLocation();
						}
						LOGGER.debug("handleInvokeAutomaticExecution# scriptPath"
								+ scriptPath);
						LOGGER.debug("handleInvokeAutomaticExecution# runScriptPath"
								+ runScriptPath);
						TestCaseVO testCaseVO = new TestCaseVO();
						testCaseVO.setScriptLocation(scriptPath);
						if (automationType != null
								&& automationType
										.startsWith("GENERIC-AUTO-TYPE")) {
							testCaseVO.setRunScriptLocation(runScriptPath);
						}
						// projectName and projectLocation are filled by the type branch below.
						// They are then copied into both the TestCaseVO set on the run and the
						// ScriptVO, so a branch that leaves them unset passes the empty defaults
						// on.
						String projectName = "";
						String soapUIxmlFileName = "";
						LOGGER.debug("handleInvokeAutomaticExecution# projectName"
								+ projectName);
						String projectLocation = "";

						LOGGER.debug("automationType: " + automationType);

						String configJarName = null;
						if (automationType != null
								&& automationType
										.equalsIgnoreCase("AUTO-TYPE-JUNIT")) {
							// JUnit branch. The configuration version comes from the
							// test-set-to-case map of this run, and its first resource version
							// supplies the jar that holds the tests.
							Long setToCaseMapId = testRunVO
									.getTestSetTestCasesMapVO().getId();
							LOGGER.debug("setToCaseMapId::" + setToCaseMapId);
							TestConfigurationVersion testConfigVersion = SetToCaseMapFactory
									.findByPrimaryKey(session, setToCaseMapId)
									.getTestConfigurationVersion();
							TestResourcesVersion testResourcesVersion = null;
							String configVersionName = testConfigVersion
									.getName();
							LOGGER.debug("configVersionName Name:"
									+ configVersionName);
							Long projectID = null;
							if (testConfigVersion.getTestConfiguration()
									.getProject() != null) {
								projectID = testConfigVersion
										.getTestConfiguration().getProject()
										.getId();
							}
							LOGGER.debug("Project ID:" + projectID);
							Collection resourceList = testConfigVersion
									.getTestResourcesVersion();
							// Only the first element of the resource collection is used, so the
							// collection's iteration order decides which jar is taken when a
							// configuration has several.
							if (resourceList != null && !resourceList.isEmpty()) {
								Iterator itr = resourceList.iterator();

								testResourcesVersion = (TestResourcesVersion) itr
										.next();
							}

							// A configuration with no resource version is reported through
							// throwErrorIfNull before the jar name is derived.
							StestUtilities
									.throwErrorIfNull(testResourcesVersion,
											"testResourcesVersion");
							if (testResourcesVersion != null
									&& testResourcesVersion.getFileLocation() != null) {

								// The jar name is the text after the last "//" of the stored file
								// location. Example: "//4//12//301//tests.jar" gives "tests.jar",
								// and the replace below turns it into the file name "tests".
								configJarName = testResourcesVersion
										.getFileLocation()
										.substring(
												testResourcesVersion
														.getFileLocation()
														.lastIndexOf("//") + 2,
												testResourcesVersion
														.getFileLocation()
														.length());

							}
							LOGGER.debug("configJarName::" + configJarName);
							String runTimeFlag = "";
							Long projectORTenantId = null;
							// The first fixed option of the configuration version holds the
							// library path and the run-time extension flag. Only element 0 is
							// read.
							List fixedParamsList = TestConfigOptionsFactory
									.getFixedConfigOptionsByConfigVersionId(
											session,
											testConfigVersion.getId());
							if (fixedParamsList != null
									&& !fixedParamsList.isEmpty()) {
								TestConfigOptions fixedParam = (TestConfigOptions) fixedParamsList
										.get(0);
								if (fixedParam != null) {
									junitLibraryPath = fixedParam.getValue();
									LOGGER.debug("Library Path from config:"
											+ junitLibraryPath);
									runTimeFlag = fixedParam
											.getRunTimeExtensionFlag();
								}

							}

							// Resources with scope flag G are stored under the tenant id, and all
							// others under the configuration's project id. The path is
							// TEST_RESOURCE_LOCATION//typeId//ownerId//resourceVersionId; for
							// example, type 5, project 12 and version 301 give <root>//5//12//301.
							if (testResourcesVersion != null) {
								String testResScopeFlag = testResourcesVersion
										.getTestResource().getScopeFlag();
								LOGGER.debug("testResScopeFlag::"
										+ testResScopeFlag);
								if (testResScopeFlag.equals("G")) {
									projectORTenantId = tenantId;
								} else {
									projectORTenantId = projectID;
								}
								LOGGER.debug("projectOrTenantId::"
										+ projectORTenantId);
								projectLocation = StestUtilities
										.getAttachmentPath(
												session,
												ALMApplicationProperties.TEST_RESOURCE_LOCATION)
										+ "//"
										+ testResourcesVersion
												.getTestResource().getType()
												.getId() + "//"
										+ projectORTenantId + "//"
										+ testResourcesVersion.getId();
							}
							LOGGER.debug("Project Location:" + projectLocation);
							String fileName = null;
							if (configJarName != null) {
								// replace removes every ".jar" occurrence, not only a trailing
								// one. For example, "a.jar.b.jar" becomes "a.b".
								fileName = configJarName
										.replace(
												".jar",
												"");
							}
							LOGGER.debug("fileName ::" + fileName);
							scriptVO.setFileName(fileName);
							LOGGER.debug("final project name::" + projectName);

							// For JUnit, the project name sent to the adapter is the resource
							// version id as text. This matches the last segment of
							// projectLocation.
							if (testResourcesVersion != null) {
								projectName = testResourcesVersion.getId()
										.toString();
							}
							LOGGER.debug("before run time extension::");
							if (fixedParamsList != null
									&& !fixedParamsList.isEmpty()) {
								LOGGER.debug("fixedParamsList aize::"
										+ fixedParamsList.size());
								TestConfigOptions fixedParams = (TestConfigOptions) fixedParamsList
										.get(0);
								LOGGER.debug("fixedParams.getRunTimeExtensionFlag()::"
										+ fixedParams
												.getRunTimeExtensionFlag());
								// The run's run-time extension replaces the library path only when
								// the fixed option allows it (flag "Y") and the run carries an
								// extension id. The first option of that extension wins, and a
								// blank or null value clears the path to an empty string.
								if (fixedParams.getRunTimeExtensionFlag()
										.equals(
												"Y")
										&& testRunVO.getRuntimeExtensionId() != null
										&& !""
												.equals(testRunVO
														.getRuntimeExtensionId())) {
									LOGGER.debug("testRunVO.getRuntimeExtensionId()::"
											+ testRunVO
													.getRuntimeExtensionId());

									List runTimeOptionsList = TestConfigOptionsFactory
											.getConfigOptionsByRunTimeConfigurationId(
													session, testRunVO
															.getRuntimeExtensionId());
									if (runTimeOptionsList != null
											&& !runTimeOptionsList.isEmpty()) {
										TestConfigOptions testConfigOptions = (TestConfigOptions) runTimeOptionsList
												.get(0);
										LOGGER.debug("testConfigParam value::"
												+ testConfigOptions.getValue());
										if (!""
												.equals(testConfigOptions
														.getValue())
												&& testConfigOptions.getValue() != null) {
											junitLibraryPath = testConfigOptions
													.getValue();
										} else {
											junitLibraryPath = "";
										}
									}
								}

							}

						} else if (automationType
								.equalsIgnoreCase("AUTO-TYPE-QTP")) {

							// AUTO-TYPE-QTP branch. The project folder is
							// scriptRoot/caseId/versionId/projectName/. The data table, libraries,
							// object repositories and recovery scenarios are staged into the run's
							// folder by copyQTPResources.
							projectName = StringUtils.substringBetween(
									scriptPath, "/", "/");

							projectLocation = StestUtilities
									.getAttachmentPath(
											session,
											ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION)
									+ "/"
									+ testcase
									+ "/"
									+ versionId
									+ "/" + projectName + "/";

							// The run's dataset is optional. Without one, copyQTPResources copies
							// no data table.
							Long dataSetId1 = testRunVO.getDataset_tc();
							Dataset dataSet1 = null;
							if (dataSetId1 != null) {
								dataSet1 = DatasetFactory.findByPrimaryKey(
										session, dataSetId1);
							}
							// A null configuration is passed because copyQTPResources reads the
							// configuration from the stored TestRun itself.
							TestConfigurationVersion testConfig = null;
							copyQTPResources(session, testRunVO, testConfig,
									dataSet1, executionFolderPath, projectName,
									scriptVO, caseType, null);
							LOGGER.debug("scriptVO.libraryPath: "
									+ scriptVO.getLibraryPath());
						} else if (automationType
								.equalsIgnoreCase("AUTO-TYPE-APACHE-JMETER")) {

							// AUTO-TYPE-APACHE-JMETER branch. The project location ends at the
							// version folder, and copyJmeterResources copies every dataset file
							// listed on the run into the run folder.
							projectName = StringUtils.substringBetween(
									scriptPath, "/", "/");

							projectLocation = StestUtilities
									.getAttachmentPath(
											session,
											ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION)
									+ "/"
									+ testcase
									+ "/"
									+ versionId
									+ "/";

							Long dataSetId1 = testRunVO.getDataset_tc();

							TestConfigurationVersion testConfig = null;
							copyJmeterResources(session, testRunVO, testConfig,
									executionFolderPath, scriptVO, caseType,
									null);
							LOGGER.debug("scriptVO.libraryPath(For jmeter testcase): "
									+ scriptVO.getLibraryPath());
						} else if (automationType
								.equalsIgnoreCase("AUTO-TYPE-HP-LOADRUNNER")) {
								// AUTO-TYPE-HP-LOADRUNNER branch. The location is joined with the
								// platform separator instead of "/", and no resources are staged
								// here. The script is copied later by
								// copyAndUpdateTestScriptsLoadRunner.
								projectName = StringUtils.substringBetween(scriptPath, "/", "/");
				
								projectLocation = StestUtilities
								.getAttachmentPath(
										session,
										ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION)
								+ File.separator
								+ testcase
								+ File.separator
								+ versionId;
								LOGGER.debug("In HP LoadRunner, projectName: "+projectName);
								LOGGER.debug("In HP LoadRunner, Script Location: "+projectLocation);
							
						} else if (automationType
								.equalsIgnoreCase("AUTO-TYPE-CUCUMBER")) {

							// AUTO-TYPE-CUCUMBER branch. As in the AUTO-TYPE-APACHE-JMETER branch,
							// the dataset files named on the run are copied, here by
							// copyCucumberResources. The script itself is not copied below.
							projectName = StringUtils.substringBetween(
									scriptPath, "/", "/");

							projectLocation = StestUtilities
									.getAttachmentPath(
											session,
											ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION)
									+ "/"
									+ testcase
									+ "/"
									+ versionId
									+ "/";

							Long dataSetId1 = testRunVO.getDataset_tc();

							TestConfigurationVersion testConfig = null;
							copyCucumberResources(session, testRunVO,
									testConfig, executionFolderPath, scriptVO,
									caseType, null);
							LOGGER.debug("scriptVO.libraryPath(For jmeter testcase): "
									+ scriptVO.getLibraryPath());
						} else if (automationType
								.equalsIgnoreCase("AUTO-TYPE-SOAPUI")) {
							// SoapUI branch. The project library resource of the test case version
							// is the SoapUI project file. The run's property values are gathered
							// into four maps keyed Project, TestSuite, TestCase and TestStep.
							TestResourcesVersion testResourcesVersion = TestCaseVersionFactory
									.findProjectLibraryByTestCaseVersionId(
											session, versionId);
							Map<String, Map> ProperiesMap = new HashMap<String, Map>();
							Long dataSetId1 = testRunVO.getDataset_tc();
							Long runtimeExtensionId = testRunVO
									.getRuntimeExtensionId();
							LOGGER.debug("runtimeExtensionId   "
									+ runtimeExtensionId);
							LOGGER.debug("dataSetId  " + dataSetId1);

							Map<String, String> projectProperiesMap = new HashMap<String, String>();
							Map<String, String> testSuiteProperiesMap = new HashMap<String, String>();
							Map<String, String> testCaseProperiesMap = new HashMap<String, String>();
							Map<String, String> testStepProperiesMap = new HashMap<String, String>();

							Long setToCaseMapId = testRunVO
									.getTestSetTestCasesMapVO().getId();
							LOGGER
									.debug("    settocase mapId in Automation service  "
											+ setToCaseMapId);

							// Configuration options come back as rows whose element 1 is the
							// property name and element 2 its value. A null value becomes an empty
							// string. Names starting PR_ go to the project map and TS_ to the
							// suite map; any other prefix is dropped.
							List testConfigOptionList = TestConfigOptionsFactory
									.getConfigOptionsBySettoCaseMapId(session,
											versionId, setToCaseMapId);
							if (testConfigOptionList != null
									&& !testConfigOptionList.isEmpty()) {
								Iterator iter = testConfigOptionList.iterator();
								while (iter.hasNext()) {

									Object[] obj = (Object[]) iter.next();
									if (obj[1] != null) {
										String propertyName = obj[1].toString();
										String propertyValue = "";
										if (obj[2] != null) {
											propertyValue = obj[2].toString();
										}

										if (propertyName
												.startsWith("PR_")) {
											projectProperiesMap.put(
													propertyName, propertyValue);
										} else if (propertyName
												.startsWith("TS_")) {
											testSuiteProperiesMap.put(
													propertyName, propertyValue);
										}
									}
								}
							}
							// Run-time extension options are read after the configuration options
							// and put into the same maps, so an extension value replaces a
							// configuration value with the same name. Unlike the rows above, a
							// null value is stored here as null.
							if (runtimeExtensionId != null) {
								List runTimeTestConfigOptionList = TestConfigOptionsFactory
										.getConfigOptionsByRunTimeConfigurationId(
												session, runtimeExtensionId);

								if (runTimeTestConfigOptionList != null
										&& !runTimeTestConfigOptionList
												.isEmpty()) {
									LOGGER
											.debug("runTimeTestConfigOptionList  "
													+ runTimeTestConfigOptionList);
									Iterator iter = runTimeTestConfigOptionList
											.iterator();

									while (iter.hasNext()) {
										TestConfigOptions testConfigOption = (TestConfigOptions) iter
												.next();
										String propertyName = testConfigOption
												.getConfigName();
										String propertyValue = testConfigOption
												.getValue();
										if (propertyName
												.startsWith("PR_")) {
											projectProperiesMap.put(
													propertyName, propertyValue);
										} else if (propertyName
												.startsWith("TS_")) {
											testSuiteProperiesMap.put(
													propertyName, propertyValue);
										}
									}

								}
							}
							// Dataset values are routed by input parameter name: TC_ names go to
							// the test case map and ST_ names to the test step map. These are the
							// prefixes that uploadSoapUITestcases gives to case and step
							// parameters.
							if (dataSetId1 != null) {
								List dataSetValuesList = DatasetValuesFactory
										.findByDataSetId(session, dataSetId1);

								if (dataSetValuesList != null
										&& !dataSetValuesList.isEmpty()) {
									Iterator iter = dataSetValuesList
											.iterator();

									while (iter.hasNext()) {
										DatasetValues dataSetValues = (DatasetValues) iter
												.next();

										if (dataSetValues
												.getInputParameter()
												.getName()
												.startsWith(
														"TC_")) {
											testCaseProperiesMap
													.put(
															dataSetValues
																	.getInputParameter()
																	.getName(),
															dataSetValues
																	.getValue());
										} else if (dataSetValues
												.getInputParameter()
												.getName()
												.startsWith(
														"ST_")) {
											testStepProperiesMap
													.put(
															dataSetValues
																	.getInputParameter()
																	.getName(),
															dataSetValues
																	.getValue());
										}
									}

								}
							}
							LOGGER.debug("projectProperiesMap   "
									+ projectProperiesMap);
							LOGGER.debug("testSuiteProperiesMap   "
									+ testSuiteProperiesMap);
							LOGGER.debug("testCaseProperiesMap   "
									+ testCaseProperiesMap);
							LOGGER.debug("testStepProperiesMap   "
									+ testStepProperiesMap);
							ProperiesMap.put("Project", projectProperiesMap);
							ProperiesMap.put("TestSuite", testSuiteProperiesMap);
							ProperiesMap.put("TestCase", testCaseProperiesMap);
							ProperiesMap.put("TestStep", testStepProperiesMap);
							scriptVO.setProperitesMap(ProperiesMap);

							// The scope flag again decides the owner folder: G selects the tenant
							// id, and any other flag selects the project of the test resource.
							String testResScopeFlag = testResourcesVersion
									.getTestResource().getScopeFlag();
							LOGGER.debug("testResScopeFlag::"
									+ testResScopeFlag);
							Long projectID = null;
							Long projectORTenantId = null;
							if (testResourcesVersion.getTestResource()
									.getProject() != null) {
								projectID = testResourcesVersion
										.getTestResource().getProject().getId();
								LOGGER.debug("Project ID:" + projectID);
							}
							if (testResScopeFlag.equals("G")) {
								projectORTenantId = tenantId;
							} else {
								projectORTenantId = projectID;
							}
							LOGGER.debug("projectOrTenantId::"
									+ projectORTenantId);
							String soapUIxmlfilePath = null;
							soapUIxmlfilePath = testResourcesVersion
									.getFileLocation();
							LOGGER.debug("soapUIxmlfilePath Path:"
									+ soapUIxmlfilePath);
							projectLocation = StestUtilities
									.getAttachmentPath(
											session,
											ALMApplicationProperties.TEST_RESOURCE_LOCATION)
									+ "//"
									+ testResourcesVersion.getTestResource()
											.getType().getId() + "//"
									+ projectORTenantId + "//"
									+ testResourcesVersion.getId();
							LOGGER.debug("Project Location:" + projectLocation);
							String soapUIxmlPath = StestUtilities
									.getAttachmentPath(
											session,
											ALMApplicationProperties.TEST_RESOURCE_LOCATION)
									+ soapUIxmlfilePath;
							LOGGER.debug(" soapUIxmlFullPath :"
									+ soapUIxmlPath);

							// The file name is what follows projectLocation plus two characters in
							// the full path. This relies on the stored location starting with the
							// same //type//owner//version segments. Example: root "/res", type 3,
							// owner 10 and version 42 give "/res//3//10//42" (15 characters). A
							// stored location "//3//10//42//suite.xml" gives
							// "/res//3//10//42//suite.xml", and substring(17) is "suite.xml".
							soapUIxmlFileName = soapUIxmlPath
									.substring(projectLocation.length() + 2);

							LOGGER.debug(" soapUIxmlFileName  :"
									+ soapUIxmlFileName);

							scriptVO.setFileName(soapUIxmlFileName);

							// As in the JUnit branch, the project name sent is the resource
							// version id as text.
							projectName = testResourcesVersion.getId()
									.toString();
						} else if (automationType
								.startsWith("GENERIC-AUTO-TYPE")) {

							// Generic branch. The project folder is built as in the AUTO-TYPE-QTP
							// branch, and copyGenericAdapterResources writes the configuration
							// option string and copies libraries and object repositories.
							projectName = StringUtils.substringBetween(
									scriptPath, "/", "/");

							projectLocation = StestUtilities
									.getAttachmentPath(
											session,
											ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION)
									+ "/"
									+ testcase
									+ "/"
									+ versionId
									+ "/" + projectName + "/";
							LOGGER.debug("generic projectName: " + projectName);
							LOGGER.debug("generic Script Location: "
									+ projectLocation);
							LOGGER.debug("scriptVO.libraryPath: in generic "
									+ scriptVO.getLibraryPath());
							TestConfigurationVersion testConfig = null;
							copyGenericAdapterResources(session, testRunVO,
									testConfig, executionFolderPath,
									projectName, scriptVO, caseType);

						} else {

							// Given the type test above, only AUTO-TYPE-RFT reaches this branch.
							// It uses the scriptRoot/caseId/versionId/projectName/ layout with no
							// extra resources.
							projectName = StringUtils.substringBetween(
									scriptPath, "/", "/");

							projectLocation = StestUtilities
									.getAttachmentPath(
											session,
											ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION)
									+ "/"
									+ testcase
									+ "/"
									+ versionId
									+ "/" + projectName + "/";
							LOGGER.debug("projectName: " + projectName);
							LOGGER.debug("Script Location: " + projectLocation);

						}
						LOGGER.debug("Project Name without Jar:" + projectName);
						// The run VO gets the new TestCaseVO and the full execution folder before
						// the script copy below, which takes the run VO as its input.
						testCaseVO.setProjectLocation(projectLocation);
						testCaseVO.setProjectName(projectName);
						testRunVO.setTestCaseVO(testCaseVO);
						testRunVO.setExecutionFolderPath(executionFolderTest);
						LOGGER.debug("ProjectLocation = " + projectLocation);
						LOGGER
								.debug("ExecutionFolderTest = "
										+ executionFolderTest);

						// Script copying depends on the type. AUTO-TYPE-APACHE-JMETER and
						// AUTO-TYPE-HP-LOADRUNNER have their own copy-and-update helpers, and
						// AUTO-TYPE-CUCUMBER copies nothing. Generic types copy only when the
						// script source type is File, which is also the default when the version
						// or its value is missing. Every other type uses copyTestScriptsSTM.
						if (automationType != null
								&& automationType
										.equalsIgnoreCase("AUTO-TYPE-APACHE-JMETER")) {
							JMeterTestRunVO jmeterTestRunVO = new JMeterTestRunVO();
							jmeterTestRunVO.setJmeterJmxFileName(scriptPath);
							AutomationUtilities
									.copyAndUpdateTestScriptsJmeter(testRunVO,
											caseType, jmeterTestRunVO);
						} else if (automationType.equalsIgnoreCase("AUTO-TYPE-HP-LOADRUNNER")){
							LoadRunnerTestExecVO loadrunnerTestExecVO = new LoadRunnerTestExecVO();
							loadrunnerTestExecVO.setLrScriptLocation(scriptPath);
							AutomationUtilities
									.copyAndUpdateTestScriptsLoadRunner(testRunVO,
											caseType, loadrunnerTestExecVO);
						} else if (automationType != null
								&& automationType
										.equalsIgnoreCase("AUTO-TYPE-CUCUMBER")) {
							LOGGER.debug(" For Cucumber no need to copy the script. ");
						} else if (automationType != null
								&& automationType
										.startsWith("GENERIC-AUTO-TYPE")) {
							// Check script type
							String scriptSourceType = "File";
							if (testCaseEntity != null
									&& testCaseEntity.getScriptSourceType() != null) {
								scriptSourceType = testCaseEntity
										.getScriptSourceType();
							}
							LOGGER
									.debug("scriptSourceType before copyTestScriptsSTM==>"
											+ scriptSourceType);
							if (scriptSourceType != null
									&& scriptSourceType.equals("File")) {
								AutomationUtilities.copyTestScriptsSTM(
										testRunVO, caseType, null);
							}
						} else {
							AutomationUtilities.copyTestScriptsSTM(testRunVO,
									caseType, null);
						}

						LOGGER.debug("******Executing the script at adapter side******");
						// The datapool and run arguments are passed through from the run
						// unchanged, and the run's primary key is stored on the ScriptVO as text.
						String datapool = testRunVO.getDatapool();
						String runArguments = testRunVO.getRunArguments();
						LOGGER.debug("RunArguments : " + runArguments);
						LOGGER.debug("datapool : " + datapool);
						scriptVO.setCaseId(testRunVO.getTestCaseVersionVO()
								.getCaseId());
						scriptVO.setDatapool(datapool);
						scriptVO.setRunArguments(runArguments);
						LOGGER.debug(scriptVO.getRunArguments()
								+ "RunArguments ");
						scriptVO.setProjectLocation(projectLocation);
						scriptVO.setJunitLibraryPath(junitLibraryPath);
						scriptVO.setProjectName(projectName);
						scriptVO.setScriptLocation(scriptPath);
						if (automationType != null
								&& automationType
										.startsWith("GENERIC-AUTO-TYPE")) {
							scriptVO.setRunScriptFileLocation(runScriptPath);
							String scriptSourceType = "File";
							if (testCaseEntity != null
									&& testCaseEntity.getScriptSourceType() != null) {
								scriptSourceType = testCaseEntity
										.getScriptSourceType();
							}
							LOGGER
									.debug("Before setting script sourcetype in scriptVO in  handleInvokeAutomaticExecution in AS: "
											+ scriptSourceType);
							scriptVO.setScriptSourceType(scriptSourceType);
						}
						scriptVO.setTestRunId(runPKStr);
						scriptVO.setPreconditionStatusMapList(testRunVO
								.getTcasePreconditionList());
						scriptVO.setScenario(false);
						scriptListVO.add(scriptVO);
					} else if (caseType
							.equalsIgnoreCase("TEST_SCENARIO")) {
						// Scenario branch. The outer ScriptVO carries only run id, case id and
						// preconditions. Its nested list comes from callStepsOfScenarioJunit for
						// AUTO-TYPE-JUNIT and from callStepsOfScenarioRFT for every other handled
						// type.
						LOGGER.debug("For Scenarios");
						ScriptVO scriptVO = new ScriptVO();
						Long runPK = testRunVO.getId();
						String runPKStr = runPK.toString();
						scriptVO.setPreconditionStatusMapList(testRunVO
								.getTcasePreconditionList());
						scriptVO.setTestRunId(runPKStr);
						if (automationType
								.equalsIgnoreCase("AUTO-TYPE-JUNIT")) {
							// The full tmpdir path executionFolderTest is passed. copyQTPResources
							// extends it with /runId/stepId for the scenario steps it stages.
							scriptVO.setScriptVOList(callStepsOfScenarioJunit(
									session, testRunVO, versionId, caseType,
									executionFolderTest));
						} else {
							scriptVO.setScriptVOList(callStepsOfScenarioRFT(
									session, testRunVO, versionId, caseType,
									executionFolderTest));
						}
						scriptVO.setScenario(true);
						scriptVO.setCaseId(testRunVO.getTestCaseVersionVO()
								.getCaseId());
						scriptListVO.add(scriptVO);
					}
				}
			} catch (FileNotFoundException e) {
				// A missing script file anywhere in the loop ends the whole call with a
				// StestException meant for the user. Other failures become StestSystemException,
				// so no partial script list is returned.
				throw new StestException(
						"No script has been found for this test. Please upload the script and try again.");
			} catch (StestSystemException e) {
				throw new StestSystemException(e);
			} catch (Throwable th) {
				throw new StestSystemException(th);
			}
		}
		// In non-cloud mode, and except for the APACHE-JMETER, HP-LOADRUNNER and CUCUMBER types,
		// the adapter's engine is prepared by three remote calls in order: start a session, name
		// the test folder, then start the engine. The same condition guards the zip transfer
		// below.
		if (ApplicationProperties.SERVER_IS_IN_CLOUD_INSTANCE.trim()
				.equalsIgnoreCase("N")
				&& !automationType
						.equalsIgnoreCase("AUTO-TYPE-APACHE-JMETER") 
				&& !automationType
						.equalsIgnoreCase("AUTO-TYPE-HP-LOADRUNNER")
				&& !automationType
						.equalsIgnoreCase("AUTO-TYPE-CUCUMBER")) {
			automationEngine.startSession();
			automationEngine.startTest(executionFolderPath);
			automationEngine.startEngine();
		}
		// AUTO-TYPE-SELENIUM returns the empty detail list right after the engine start. The loop
		// above built no scripts for it, and nothing is zipped.
		if (automationType
				.equalsIgnoreCase("AUTO-TYPE-SELENIUM")) {
			return listOfTestRunDetails;
		}
		// The working folder is zipped and published only for the handled types, even when the
		// loop built no entries.
		if ((automationType
				.equalsIgnoreCase("AUTO-TYPE-RFT"))
				|| (automationType
						.equalsIgnoreCase("AUTO-TYPE-QTP"))
				|| (automationType
						.equalsIgnoreCase("AUTO-TYPE-JUNIT"))
				|| (automationType
						.equalsIgnoreCase("AUTO-TYPE-SOAPUI"))
				|| (automationType
						.equalsIgnoreCase("AUTO-TYPE-APACHE-JMETER"))
				|| (automationType
						.equalsIgnoreCase("AUTO-TYPE-HP-LOADRUNNER"))
				|| (automationType
						.equalsIgnoreCase("AUTO-TYPE-CUCUMBER"))
				|| automationType
						.startsWith("GENERIC-AUTO-TYPE")) {
			OutputStream out = null;
			ZipOutputStream zout = null;
			InputStream fileData = null;
			try {

				// The zip is named after the execution folder; for example, exec42.zip sits beside
				// /tmp/exec42.
				String zipFileName = executionFolderPath + ".zip";

				String zippath = StestUtilities.stringConcat(tmpDirStr,
						File.separator, executionFolderPath, "/");

				StestUtilities.checkIfValidPath(zippath);
				File file = new File(zippath);

				String zipFilePath = StestUtilities.stringConcat(tmpDirStr,
						File.separator, zipFileName);
				// Forward slashes become the platform separator so the zip path uses one separator
				// style on the host.
				zipFilePath = zipFilePath.replace("/", File.separator);

				LOGGER.debug(" ### zip file path ###  : " + zipFilePath);
				StestUtilities.checkIfValidPath(zipFilePath);
				File zipFile = new File(zipFilePath);
				// FileOutputStream is used to write data in the file
				try {
					out = new FileOutputStream(zipFile);
					zout = new ZipOutputStream(out);
					Zip.zip(file, zout);
				} finally {
					// The ZipOutputStream is closed before the FileOutputStream it wraps, which
					// completes the zip file before it is copied below.
					if (zout != null) { // If Opened ZipOutputStream, close it.
						zout.close();
						zout = null;
					}
					if (out != null) { // If Opened OutputStream, close it.
						out.close();
						out = null;
					}

				}

				// InputStream is used to read data from the file
				fileData = null;

				File source = null;
				source = new File(zipFilePath);

				// A copy of the zip is kept in the domain temp location. From here on, zipFilePath
				// points at that copy, and it is the copy that the engine receives.
				String domaintmpDirStr = StestUtilities.getAttachmentPath(
						session, ApplicationProperties.DOMAIN_TEMP_LOCATION);
				StestUtilities.checkIfValidPath(domaintmpDirStr);

				File dest = new File(domaintmpDirStr + File.separator
						+ executionFolderPath + ".zip");

				AutomationUtilities.copy(source, dest);

				zipFilePath = domaintmpDirStr + File.separator
						+ executionFolderPath + ".zip";

				if (ApplicationProperties.SERVER_IS_IN_CLOUD_INSTANCE.trim()
						.equalsIgnoreCase("N")
						&& !automationType
								.equalsIgnoreCase("AUTO-TYPE-APACHE-JMETER") 
						&& !automationType
						.equalsIgnoreCase
						("AUTO-TYPE-HP-LOADRUNNER") 
				&& !automationType
				.equalsIgnoreCase
				("AUTO-TYPE-CUCUMBER")) {
					// The copy is streamed to the adapter through an rmiio remote input stream:
					// export() makes it usable over RMI, and copyTestScripts receives it together
					// with the execution folder name. Otherwise nothing is sent, and the zip stays
					// in the domain temp location.
					RemoteInputStreamServer remoteFileData = null;

					StestUtilities.checkIfValidPath(zipFilePath);
					fileData = new FileInputStream(zipFilePath);

					LOGGER.debug("Ipstream : " + fileData);

					remoteFileData = new SimpleRemoteInputStream(fileData);
					LOGGER.debug("RemoteFileData : " + remoteFileData);

					LOGGER.debug("ExecutionFolderPath : "
							+ executionFolderPath);
					automationEngine.copyTestScripts(remoteFileData
							.export(), executionFolderPath);
				}
				LOGGER.debug("scriptListVO: " + scriptListVO);
				LOGGER
						.debug("After copying the scripts in the handleInvokeAutomaticExecution");
			} catch (FileNotFoundException e) {
				// Here a missing file is reported as StestSystemException, unlike the
				// StestException thrown for a missing script in the loop above.
				LOGGER.printStackTrace(e);
				throw new StestSystemException(
						"No script has been found for this test. Please upload the script and try again.");
			} catch (IOException e) {
				LOGGER.printStackTrace(e);
				throw new StestSystemException(e);
			} catch (StestSystemException e) {
				throw new StestSystemException(e); 
			} catch (Throwable th) {
				LOGGER.printStackTrace(th);
				throw new StestSystemException(th);
			} finally {
				// fileData is closed here whichever way the block ends.
				if (fileData != null) {
					fileData.close();
					fileData = null;
				}
			}

		}
		StestLogger.endMethodInstrument(this.getClass().getName(),
				"handleInvokeAutomaticExecution");
		// The session is flushed once at the end so pending changes are written before the script
		// list goes back to the caller.
		session.flush();
		return scriptListVO;

	}

	
	/**
	 * Stages the data table, configuration options and resources of a run whose script uses
	 * AUTO-TYPE-QTP into the run's working folder, and records what it staged on the ScriptVO. The
	 * base folder is tmpdir/executionFolderPath/runId for a test case, or
	 * executionFolderPath/runId/stepId for a scenario step, where callers already pass a full
	 * path. Files go under base/projectName/ in ALMData, ALMLibraries, ALMObjectRepository and
	 * ALMRecoveryScenario. The testConfig argument is replaced by the configuration stored on the
	 * TestRun.
	 */
	private void copyQTPResources(Session session, TestRunVO testRunVO, TestConfigurationVersion testConfig, Dataset dataSet, String executionFolderPath, String projectName, ScriptVO scriptVO, String testCaseType, Long stepId) throws IOException, StestException{
		String tempDir = System.getProperty("java.io.tmpdir");
		String tempScriptBaseLocation = null;
		String qtpDataSheet = null;
		Long dataSetId = null;
		String destSheetPath = null;
		String fileLocation = null;
		String resouceFullPath = null;
		String resourceFileName = null;
		String destResoucePath = null;
		File dataTempFolder = null;
		File sourceFile = null;
		File destFile = null;
		String destSheetFilePath = null;
		String iterationModeCSV = null;
		String destLibPath = null;
		String configOptions = null;
		String recoveryScenarioCSV = null;
		LOGGER.debug("copyQTPResources# executionFolderPath: " + executionFolderPath);
		
		//If executing TestCase in the Test Instance
		if("TEST_CASE".equalsIgnoreCase(testCaseType)){
			tempScriptBaseLocation = tempDir + "/" + executionFolderPath + "/" + testRunVO.getId();
		}else if("TEST_SCENARIO".equalsIgnoreCase(testCaseType)){
			tempScriptBaseLocation = executionFolderPath + "/" + testRunVO.getId() + "/" + stepId;
		}
		
		TestRun runEntity = TestRunFactory.findByPrimaryKey(session, testRunVO.getId());
		//copying Data Table
		if (dataSet != null) {
			// The data table is read from TEST_CASE_ATTACHMENT_LOCATION/caseId/datasetId/fileName
			// and always lands as ALMData/Default.xls, whatever its stored name. The ScriptVO
			// keeps the original name.
			qtpDataSheet = dataSet.getFileName();
			dataSetId = dataSet.getId();
			String qtpDataSheetPath = StestUtilities.stringConcat(StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TEST_CASE_ATTACHMENT_LOCATION),"/" + testRunVO.getTestCaseVO().getCaseId(),"/" + dataSetId,"/" + qtpDataSheet); 
			destSheetPath = StestUtilities.stringConcat(tempScriptBaseLocation,"/",projectName,"/","ALMData");
			StestUtilities.checkIfValidPath(destSheetPath);
			dataTempFolder = new File(destSheetPath);
			// When the folder is missing and mkdirs cannot create it, IllegalStateException stops
			// the staging.
			if (!dataTempFolder.exists()) {
				boolean created = dataTempFolder.mkdirs();
				if (!created) {
					throw new IllegalStateException(
							"Could not create folder: " + destSheetPath);
				}
			}
			LOGGER.debug("qtpDataSheet: " + qtpDataSheet);
			destSheetFilePath = StestUtilities.stringConcat(tempScriptBaseLocation,"/",projectName,"/","ALMData","/","Default.xls");
			LOGGER.debug("destSheetPathFile: " + destSheetFilePath);
			StestUtilities.checkIfValidPath(qtpDataSheetPath);
			StestUtilities.checkIfValidPath(destSheetFilePath);
			
			sourceFile = new File(qtpDataSheetPath);
			destFile = new File(destSheetFilePath);
			AutomationUtilities.copy(sourceFile, destFile);
			
			scriptVO.setDataSheet(qtpDataSheet);
		}
		// The iteration CSV is copied to the ScriptVO whether or not a dataset exists.
		iterationModeCSV = testRunVO.getQtpIterationCSV();
		scriptVO.setIterationModeCSV(iterationModeCSV);
		testConfig = runEntity.getTestConfigurationVersion();
		//If test Configuration exists
		if (testConfig != null) {
			// All options of the configuration version are turned by getTestConfigOptionsMap into
			// the "{name:value,...}" string sent to the adapter, with run-time extension values
			// applied.
			List configOptionsList = TestConfigOptionsFactory.findAllConfigOptionsByConfigVersionId(session, testConfig.getId());
			Long runTimeExtnId = null;
			if(runEntity.getRunTimeConfiguration() != null){
				runTimeExtnId = runEntity.getRunTimeConfiguration().getId();
			}
			configOptions = getTestConfigOptionsMap(session, configOptionsList, runTimeExtnId);
			//iterating Test Resources Versions Objects for copying resources QC library , QC objectRepository and Recovery Scenarios.	
			scriptVO.setConfigOptions(configOptions);
			// Resources are sorted by their type domain id. Each file keeps its own name in its
			// target folder, so two resources with the same file name overwrite each other. Types
			// other than these three are ignored.
			if(testConfig.getTestResourcesVersion() != null) {
				Iterator itr = testConfig.getTestResourcesVersion().iterator();
				 while(itr.hasNext()){
					TestResourcesVersion resource = (TestResourcesVersion) itr.next();
					String resourceType = resource.getTestResource().getType().getDomainId();
					if ("TEST-RESOURCE-PROJECT-LIBRARY".equalsIgnoreCase(resourceType)) {
						//For fileType: Project Library
						fileLocation = resource.getFileLocation();
						resouceFullPath = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TEST_RESOURCE_LOCATION) + fileLocation; 
						StestUtilities.checkIfValidPath(resouceFullPath);
						sourceFile = new File(resouceFullPath);
						destLibPath = StestUtilities.stringConcat(tempScriptBaseLocation,"/",projectName,"/","ALMLibraries");
						StestUtilities.checkIfValidPath(destLibPath);
						File libTempFolder = new File(destLibPath);
						if (!libTempFolder.exists()) {
							boolean created = libTempFolder.mkdirs();
							if (!created) {	
								throw new IllegalStateException("Could not create folder: " + destLibPath);
							}
						}
						resourceFileName = sourceFile.getName();
						LOGGER.debug("resourceFileName: " + resourceFileName);
						destResoucePath = destLibPath + "/" + resourceFileName;
						StestUtilities.checkIfValidPath(destResoucePath);
						sourceFile = new File(resouceFullPath);
						destFile = new File(destResoucePath);
						AutomationUtilities.copy(sourceFile, destFile);
					}else if("TEST-RESOURCE-OBJECT-REPOSITORY".equalsIgnoreCase(resourceType)) {
						//For fileType Object Repository
						fileLocation = resource.getFileLocation();
						resouceFullPath = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TEST_RESOURCE_LOCATION) + fileLocation;
						StestUtilities.checkIfValidPath(resouceFullPath);
						sourceFile = new File(resouceFullPath);
						String destObjRepoPath = StestUtilities.stringConcat(tempScriptBaseLocation,"/",projectName,"/","ALMObjectRepository");
						StestUtilities.checkIfValidPath(destObjRepoPath);
						File repoTempFolder = new File(destObjRepoPath);
						if (!repoTempFolder.exists()) {
							boolean dirCreated = repoTempFolder.mkdirs();
							if (!dirCreated) {    
								throw new IllegalStateException("Could not create folder: " + destObjRepoPath);
							}
						}
						resourceFileName = sourceFile.getName();
						LOGGER.debug("resourceFileName: " + resourceFileName);
						destResoucePath = destObjRepoPath + "/" + resourceFileName;
						StestUtilities.checkIfValidPath(destResoucePath);
						destFile = new File(destResoucePath);
						AutomationUtilities.copy(sourceFile, destFile);
					}else if("TEST-RESOURCE-RECOVERY-SCENARIO".equalsIgnoreCase(resourceType)) {
						//If Resource Library File type = Recovery Scenario.
						if(resource.getText1()!= null) {
							// A recovery scenario's text1 becomes the recovery CSV on the
							// ScriptVO. When there are several such resources, the last one with a
							// non-null text1 wins.
							recoveryScenarioCSV = resource.getText1();
							scriptVO.setRecoveryScenarioCSV(recoveryScenarioCSV);
						}
						fileLocation = resource.getFileLocation();
						resouceFullPath = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TEST_RESOURCE_LOCATION) + fileLocation;
						StestUtilities.checkIfValidPath(resouceFullPath);
						sourceFile = new File(resouceFullPath);
						String destRecScenPath = StestUtilities.stringConcat(tempScriptBaseLocation,"/",projectName,"/","ALMRecoveryScenario");
						StestUtilities.checkIfValidPath(destRecScenPath);
						File recScenTempFolder = new File(destRecScenPath);
						if (!recScenTempFolder.exists()) {
							boolean dirCreated = recScenTempFolder.mkdirs();
							if (!dirCreated) {    
								throw new IllegalStateException("Could not create folder: " + destRecScenPath);
							}
						}
						resourceFileName = sourceFile.getName();
						LOGGER.debug("resourceFileName: " + resourceFileName);
						destResoucePath = destRecScenPath + "/" + resourceFileName;
						StestUtilities.checkIfValidPath(destResoucePath);
						sourceFile = new File(resouceFullPath);
						destFile = new File(destResoucePath);
						AutomationUtilities.copy(sourceFile, destFile);
					}
				}
			}
		}
	}

	/**
	 * Stages configuration options and resource files for a generic automation type. Only a
	 * TEST_CASE sets the base folder, tmpdir/executionFolderPath/runId, and files go straight
	 * under it in Libraries and ObjectRepository rather than under the project folder. Without a
	 * run-time configuration on the stored TestRun, the configuration version's own resources are
	 * copied. With one, the run-time configuration's resources are copied, topped up from the
	 * configuration for whichever of the two kinds its resource options do not name.
	 */
	private void copyGenericAdapterResources(Session session, TestRunVO testRunVO, TestConfigurationVersion testConfig, String executionFolderPath, String projectName, ScriptVO scriptVO, String testCaseType) throws IOException, StestException{
		String tempDir = System.getProperty("java.io.tmpdir");
		String tempScriptBaseLocation = null;
		String fileLocation = null;
		String resouceFullPath = null;
		String resourceFileName = null;
		String destResoucePath = null;
		File sourceFile = null;
		File destFile = null;
		String configOptions = null;
		RunTimeConfiguration runTimeConfig=null;
		LOGGER.debug("copyGenericAdapterResources executionFolderPath: " + executionFolderPath);
		LOGGER.debug("copyGenericAdapterResources testCaseType: " + testCaseType);
		//If executing TestCase in the Test Instance
		if("TEST_CASE".equalsIgnoreCase(testCaseType)){
			tempScriptBaseLocation = tempDir + "/" + executionFolderPath + "/" + testRunVO.getId();
		}
		LOGGER.debug("copyGenericAdapterResources tempScriptBaseLocation: " + tempScriptBaseLocation);
		
		// The configuration comes from the stored TestRun. A run without one stages nothing and
		// leaves the ScriptVO's option string unset.
		TestRun runEntity = TestRunFactory.findByPrimaryKey(session, testRunVO.getId());
		testConfig = runEntity.getTestConfigurationVersion();
		//If test Configuration exists
		if (testConfig != null) {
			LOGGER.debug("copyGenericAdapterResources testConfig: " + testConfig);
			LOGGER.debug("copyGenericAdapterResources inside if: ");
			List configOptionsList = TestConfigOptionsFactory.findAllConfigOptionsByConfigVersionId(session, testConfig.getId());
			LOGGER.debug("config options list:" + configOptionsList);
			Long runTimeExtnId = null;
			LOGGER.debug("copyGenericAdapterResources runEntity.getRunTimeConfiguration() : "+runEntity.getRunTimeConfiguration());
			if(runEntity.getRunTimeConfiguration() != null){
				runTimeExtnId = runEntity.getRunTimeConfiguration().getId();
				runTimeConfig = RunTimeConfigurationFactory.findByPrimaryKey(session, runTimeExtnId);
			}
			LOGGER.debug("copyGenericAdapterResources before calling getTestConfigOptionsMap : "+runTimeExtnId);
			if(configOptionsList != null){
			LOGGER.debug("copyGenericAdapterResources configOptionsList size.. "+ configOptionsList.size());
			}
			configOptions = getTestConfigOptionsMap(session, configOptionsList, runTimeExtnId);
			
			LOGGER.debug("copyGenericAdapterResources configOptions : "+configOptions);
			
			scriptVO.setConfigOptions(configOptions);
			Collection testResouces = null;
			LOGGER.debug("testConfig id==>"+testConfig.getId());
			// The configuration's resource options are scanned for the names "Object Repository"
			// and "Project Library", compared ignoring case. Each name found sets its flag.
			Collection<TestConfigOptions> resourceConfigOptions=TestConfigOptionsFactory.getResoucesConfigByConfigVersionId(session, testConfig.getId());
			LOGGER.debug("resourceConfigOptions ==>"+resourceConfigOptions);
			if(runTimeExtnId!=null){
				LOGGER.debug("Inside main if...");
				if(resourceConfigOptions!=null ){
					LOGGER.debug("resourceConfigOptions size==>"+resourceConfigOptions.size());
					Iterator<TestConfigOptions> resourceItr=resourceConfigOptions.iterator();
					TestConfigOptions resourceConfig=null;
					Collection tempTestResources=null;
					String configName=null;
					boolean repoFlag=false;
					boolean libFlag=false;
					while(resourceItr.hasNext()){
						resourceConfig=resourceItr.next();
						configName=resourceConfig.getConfigName();
						LOGGER.debug("resourceConfig name==>"+configName);
						if("Object Repository".equalsIgnoreCase(configName)){
							repoFlag=true;
						}else if("Project Library".equalsIgnoreCase(configName)){
							libFlag=true;
						}
					}
					LOGGER.debug("Flags...repoFlag==>"+repoFlag+"===libFlag==="+libFlag);
					// With both flags set, only the run-time configuration's resources are copied.
					// Otherwise, resources of the kinds without a flag are added from the
					// configuration version. With no resource options or no run-time configuration
					// entity, testResouces stays null and nothing is copied.
					if(runTimeConfig!=null){
						if(repoFlag&&libFlag){
							LOGGER.debug("Inside if for getting test resources..");
							testResouces = runTimeConfig.getTestResourcesVersion();
						}else{
							LOGGER.debug("Inside else for getting test resources..");
							testResouces = runTimeConfig.getTestResourcesVersion();
							String queryAppender="";
							testResouces.addAll(getResourcesFromConfiguraionForGenericTypes(session,testConfig.getId(),repoFlag,libFlag,queryAppender));
						}
					}
				}
			}else{
				LOGGER.debug("Inside main else...");
				
				testResouces = testConfig.getTestResourcesVersion();
			}
			
			//iterating Test Resources Versions Objects for copying resources QC library and QC objectRepository.	
			if(testResouces != null) {
				LOGGER.debug("copyGenericAdapterResources testConfig.getTestResourcesVersion() size : "+testResouces.size());
				Iterator itr = testResouces.iterator();
				 while(itr.hasNext()){
					TestResourcesVersion resource = (TestResourcesVersion) itr.next();
					LOGGER.debug("copyGenericAdapterResources .resource : "+resource);
					String resourceType = resource.getTestResource().getType().getDomainId();
					LOGGER.debug("copyGenericAdapterResources .resourceType : "+resourceType);
					LOGGER.debug("copyGenericAdapterResources .resourceName : "+resource.getName());
					// Handled as in copyQTPResources: each type's target folder is created on
					// demand, the file is copied under its own name, and other resource types are
					// ignored.
					if ("TEST-RESOURCE-PROJECT-LIBRARY".equalsIgnoreCase(resourceType)) {
						//For fileType: Project Library
						fileLocation = resource.getFileLocation();
						LOGGER.debug("copyGenericAdapterResources .fileLocation : "+fileLocation);
						resouceFullPath = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TEST_RESOURCE_LOCATION) + fileLocation; 
						LOGGER.debug("copyGenericAdapterResources .resouceFullPath : "+resouceFullPath);
						StestUtilities.checkIfValidPath(resouceFullPath);
						sourceFile = new File(resouceFullPath);
						LOGGER.debug("copyGenericAdapterResources .sourceFile : "+sourceFile);
						String destLibPath = StestUtilities.stringConcat(tempScriptBaseLocation,"/","Libraries");
						LOGGER.debug("copyGenericAdapterResources .destLibPath : "+destLibPath);
						StestUtilities.checkIfValidPath(destLibPath);
						File libTempFolder = new File(destLibPath);
						if (!libTempFolder.exists()) {
							boolean created = libTempFolder.mkdirs();
							if (!created) {	
								throw new IllegalStateException("Could not create folder: " + destLibPath);
							}
						}else{
							LOGGER.debug("Libraries folder already exists.. so copying in the same..");
						}
						resourceFileName = sourceFile.getName();
						LOGGER.debug(" copyGenericAdapterResources resourceFileName: " + resourceFileName);
						destResoucePath = destLibPath + "/" + resourceFileName;
						LOGGER.debug(" copyGenericAdapterResources destResoucePath: " + destResoucePath);
						StestUtilities.checkIfValidPath(destResoucePath);
						sourceFile = new File(resouceFullPath);
						destFile = new File(destResoucePath);
						LOGGER.debug(" copyGenericAdapterResources sourceFile: " + sourceFile);
						LOGGER.debug(" copyGenericAdapterResources destFile: " + destFile);
						AutomationUtilities.copy(sourceFile, destFile);
					}else if("TEST-RESOURCE-OBJECT-REPOSITORY".equalsIgnoreCase(resourceType)) {
						//For fileType Object Repository
						fileLocation = resource.getFileLocation();
						LOGGER.debug(" copyGenericAdapterResources destFile: " + fileLocation);
						resouceFullPath = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TEST_RESOURCE_LOCATION) + fileLocation;
						LOGGER.debug(" copyGenericAdapterResources resouceFullPath: " + resouceFullPath);
						
						StestUtilities.checkIfValidPath(resouceFullPath);
						sourceFile = new File(resouceFullPath);
						LOGGER.debug(" copyGenericAdapterResources sourceFile: " + sourceFile);
						String destObjRepoPath = StestUtilities.stringConcat(tempScriptBaseLocation,"/","ObjectRepository");
						LOGGER.debug(" copyGenericAdapterResources destObjRepoPath: " + destObjRepoPath);
						StestUtilities.checkIfValidPath(destObjRepoPath);
						File repoTempFolder = new File(destObjRepoPath);
						LOGGER.debug(" copyGenericAdapterResources repoTempFolder: " + repoTempFolder);
						if (!repoTempFolder.exists()) {
							boolean dirCreated = repoTempFolder.mkdirs();
							if (!dirCreated) {    
								throw new IllegalStateException("Could not create folder: " + destObjRepoPath);
							}
						}else{
							LOGGER.debug("Repository folder already exists.. so copying in the same..");
						}
						resourceFileName = sourceFile.getName();
						LOGGER.debug(" copyGenericAdapterResources " +
								"  resourceFileName: " + resourceFileName);
						destResoucePath = destObjRepoPath + "/" + resourceFileName;
						LOGGER.debug(" copyGenericAdapterResources " +
								"  destResoucePath: " + destResoucePath);
						StestUtilities.checkIfValidPath(destResoucePath);
						destFile = new File(destResoucePath);
						LOGGER.debug(" copyGenericAdapterResources " +
								"  destFile: " + destFile);
						AutomationUtilities.copy(sourceFile, destFile);

					}
				}
			}
		}
	}
	
	/**
	 * Loads the configuration version's resources of the kinds whose flag is false. It builds a
	 * condition fragment with the named parameters :repository and :library and passes it to
	 * TestResourcesVersionFactory. Example: both flags false give " tr.type.domainId=:repository
	 * or tr.type.domainId=:library", and only repoFlag false gives "
	 * tr.type.domainId=:repository". The returned collection is a new list and is empty when
	 * nothing is found.
	 */
	private Collection getResourcesFromConfiguraionForGenericTypes(Session session, 
			Long configId,boolean repoFlag,boolean libFlag,String queryAppender) {
		Collection tempResources=null;
		Collection resources=new ArrayList();
		
			if(!repoFlag){
				if(queryAppender!=null && !"".equalsIgnoreCase(queryAppender)){
					queryAppender=queryAppender+" or tr.type.domainId=:repository";
				}else{
					queryAppender=" tr.type.domainId=:repository";
				}
			}
			if(!libFlag){
				if(queryAppender!=null && !"".equalsIgnoreCase(queryAppender)){
					queryAppender=queryAppender+" or tr.type.domainId=:library";
				}else{
					queryAppender=" tr.type.domainId=:library";
				}
			}
			LOGGER.debug("queryAppender: "+queryAppender);
			tempResources=TestResourcesVersionFactory.findAllResourcesByTypeAndConfigVersionId(session, configId, queryAppender);
			if(tempResources!=null){
				LOGGER.debug("tempResources: "+tempResources.size());
				resources.addAll(tempResources);
			}
		
		
		return resources;
		
	}
	
	
	

	
	/**
     * Copies the JMeter dataset files to the corresponding temp location
     *
     * @param executionFolderPath
     * @param testRunVO
     * @throws IOException
     * @throws StestException
     */
    private void copyJmeterResources(Session session,TestRunVO testRunVO,TestConfigurationVersion testConfig,String executionFolderPath, ScriptVO scriptVO,String testCaseType,Long stepId)throws IOException, StestException{
	//CSVDataSet -- JMeterDataSheet

	String tempDir=System.getProperty("java.io.tmpdir");
	// Null until the case type below selects a base folder. Any other case type leaves it null.
	String tempScriptBaseLocation=null;

	String fileLocation=null;
	String resouceFullPath=null;
	String resourceFileName=null;
	String destResoucePath=null;

	File sourceFile=null;
	File destFile=null;
	String jmeterDatasetFiles = null;
	LOGGER.debug("copyJmeterResources# executionFolderPath: "+executionFolderPath);

	// A TEST_CASE stages into tmpdir/executionFolderPath/runId. A scenario step uses
	// executionFolderPath/runId/stepId as given, so callers pass a full path there.
	if("TEST_CASE".equalsIgnoreCase(testCaseType))
	 tempScriptBaseLocation=tempDir+"/"+executionFolderPath+"/"+testRunVO.getId();

	else if("TEST_SCENARIO".equalsIgnoreCase(testCaseType))
	{
	 tempScriptBaseLocation=executionFolderPath+"/"+testRunVO.getId()+"/"+stepId;
	}
	// The dataset ids come from the run as one comma-separated string. A null string means nothing
	// is copied.
	jmeterDatasetFiles = testRunVO.getJmeterDatasetFiles();
	LOGGER.debug("tempScriptBaseLocation = "+tempScriptBaseLocation);
	LOGGER.debug("scriptVO path = "+scriptVO.getScriptLocation()+" , file name = "+scriptVO.getFileName() );

	TestRunFactory.findByPrimaryKey(session , testRunVO.getId());


	//TestRunVO: jmeterDatasetFile data is present as a Comma separated String
	//format: "1,2,3,4"
	if(null!=jmeterDatasetFiles)
	{
	//extract the datasetIds from the CSV string;
	String[] datasetList= jmeterDatasetFiles.split(",");

	// split returns at least one element, so an empty string yields [""], which Long.parseLong
	// below rejects. Ids are not trimmed, so "1, 2" fails on " 2".
	if(null!=datasetList && datasetList.length!=0)
	{
	 String destSheetPath = StestUtilities.stringConcat(tempScriptBaseLocation);
	 StestUtilities.checkIfValidPath(destSheetPath);
	 // Create temp folder if it does not exist
     File dataTempFolder = new File(destSheetPath);
      if( ! dataTempFolder.exists()){
      boolean created = dataTempFolder.mkdirs();
      if (!created)
      throw new IllegalStateException("Could not create Jmter dataset folder: "+destSheetPath);
      LOGGER.debug("Jmeter dataset folder created = " + destSheetPath);
     }

	 // Each dataset's file is read from TEST_CASE_ATTACHMENT_LOCATION/caseId/datasetId/fileName
	 // and copied into the run folder under its own name. Two datasets with the same file name
	 // overwrite each other, and the ScriptVO's data sheet ends as the last file copied. Example:
	 // "3,7" copies both files and leaves the name of dataset 7's file.
	 for(int k=0;k<datasetList.length;k++)
	 {
		  Long dataSetId=Long.parseLong(datasetList[k]);
		  Dataset ds = DatasetFactory.findByPrimaryKey(session, new Long(dataSetId));
		  String jmeterDataSheet = ds.getFileName();

		  //get path of the dataFile for the Dataset Id

		  String jmeterDataSheetPath=StestUtilities.stringConcat(
		                             StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TEST_CASE_ATTACHMENT_LOCATION),
		                               "/"+testRunVO.getTestCaseVO().getCaseId(),
		                               "/"+dataSetId,
		                               "/"+jmeterDataSheet
		                               );

		  LOGGER.debug("JmeterDataSheet: "+jmeterDataSheet);
		  LOGGER.debug("jmeterDataSheetPath: "+jmeterDataSheetPath);


		  //destination path for the jmeter dataSheet
		  String destSheetFilePath=StestUtilities.stringConcat(tempScriptBaseLocation,"/",jmeterDataSheet);
		  LOGGER.debug("jmeterdestSheetPathFile: "+destSheetFilePath);

		  StestUtilities.checkIfValidPath(jmeterDataSheetPath);
		  StestUtilities.checkIfValidPath(destSheetFilePath);

		  sourceFile=new File(jmeterDataSheetPath);
		  destFile=new File(destSheetFilePath);

		  AutomationUtilities.copy(sourceFile, destFile);
			scriptVO.setDataSheet(jmeterDataSheet);
	 }
	}
	}
    }

	/**
     * Copies the Cucumber dataset files to the corresponding temp location
     *
     * @param executionFolderPath
     * @param testRunVO
     * @throws IOException
     * @throws StestException
     */
    private void copyCucumberResources(Session session,TestRunVO testRunVO,TestConfigurationVersion testConfig,String executionFolderPath, ScriptVO scriptVO,String testCaseType,Long stepId)throws IOException, StestException{

	// Same staging as copyJmeterResources, for the Cucumber dataset ids on the run. The difference
	// is that the base folder is joined with the platform separator, while file names are still
	// appended with "/".
	String tempDir=System.getProperty("java.io.tmpdir");
	String tempScriptBaseLocation=null;

	String fileLocation=null;
	String resouceFullPath=null;
	String resourceFileName=null;
	String destResoucePath=null;

	File sourceFile=null;
	File destFile=null;
	String datasetFiles = null;
	LOGGER.debug("copyCucumberResources# executionFolderPath: "+executionFolderPath);

	if("TEST_CASE".equalsIgnoreCase(testCaseType))
	 tempScriptBaseLocation=tempDir+File.separator+executionFolderPath+File.separator+testRunVO.getId();

	else if("TEST_SCENARIO".equalsIgnoreCase(testCaseType))
	{
	 tempScriptBaseLocation=executionFolderPath+File.separator+testRunVO.getId()+File.separator+stepId;
	}
	datasetFiles = testRunVO.getCucumberDatasetFiles();
	LOGGER.debug("tempScriptBaseLocation(copyCucumberResources) = "+tempScriptBaseLocation);
	LOGGER.debug("In copyCucumberResources, scriptVO path = "+scriptVO.getScriptLocation()+" , file name = "+scriptVO.getFileName() );

	TestRunFactory.findByPrimaryKey(session , testRunVO.getId());


	//TestRunVO: CucumberDatasetFile data is present as a Comma separated String
	//format: "1,2,3,4"
	if(null!=datasetFiles)
	{
	//extract the datasetIds from the CSV string;
	String[] datasetList= datasetFiles.split(",");

	if(null!=datasetList && datasetList.length!=0)
	{
	 String destSheetPath = StestUtilities.stringConcat(tempScriptBaseLocation);
	 StestUtilities.checkIfValidPath(destSheetPath);
	 // Create temp folder if it does not exist
     File dataTempFolder = new File(destSheetPath);
      if( ! dataTempFolder.exists()){
      boolean created = dataTempFolder.mkdirs();
      if (!created)
      throw new IllegalStateException("Could not create Cucumber dataset folder: "+destSheetPath);
      LOGGER.debug("Cucumber dataset folder created = " + destSheetPath);
     }

	 for(int k=0;k<datasetList.length;k++)
	 {
		  Long dataSetId=Long.parseLong(datasetList[k]);
		  Dataset ds = DatasetFactory.findByPrimaryKey(session, new Long(dataSetId));
		  String dataSheet = ds.getFileName();

		  //get path of the dataFile for the Dataset Id

		  String dataSheetPath=StestUtilities.stringConcat(
		                             StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TEST_CASE_ATTACHMENT_LOCATION),
		                               "/"+testRunVO.getTestCaseVO().getCaseId(),
		                               "/"+dataSetId,
		                               "/"+dataSheet
		                               );

		  LOGGER.debug("CucumberDataSheet: "+dataSheet);
		  LOGGER.debug("CucumberDataSheetPath: "+dataSheetPath);


		  //destination path for the Cucumber dataSheet
		  String destSheetFilePath=StestUtilities.stringConcat(tempScriptBaseLocation,"/",dataSheet);
		  LOGGER.debug("CucumberdestSheetPathFile: "+destSheetFilePath);

		  StestUtilities.checkIfValidPath(dataSheetPath);
		  StestUtilities.checkIfValidPath(destSheetFilePath);

		  sourceFile=new File(dataSheetPath);
		  destFile=new File(destSheetFilePath);

		  AutomationUtilities.copy(sourceFile, destFile);
			scriptVO.setDataSheet(dataSheet);
	 }
	}
	}
    }

	 /**
	  * Builds the option string sent to adapters from a configuration version's option entities,
	  * applying a run-time configuration where allowed. An option flagged "Y", when a run-time id
	  * is given, takes name and value from the matching run-time option. That option is found by
	  * parameter id when the option is linked to a parameter, and by name otherwise. If none
	  * matches, generic automation types still emit the name with a null value, while other types
	  * drop the option. Other options use the linked parameter's name or their own name, with
	  * their own value. An empty list returns null.
	  */
	 public static String getTestConfigOptionsMap(Session session,List configOptionsList, Long runTimeExtnId){
                String  configOptions = null;
                String configName = null;
                String value = null;

                try {

                        for(int i = 0; i < configOptionsList.size(); i++)
                        {
                                configName = null;
                                value = null;
                                TestConfigOptions entity = (TestConfigOptions) configOptionsList.get(i);

                                LOGGER.debug("In getTestConfigOptionsMap==>config name===>"+entity.getConfigName());
                                LOGGER.debug("In getTestConfigOptionsMap==>runTimeExtnId =>"+runTimeExtnId);
                                TestConfigOptions runConfigOptionEntity = null;
                                if("Y".equalsIgnoreCase(entity.getRunTimeExtensionFlag()) && runTimeExtnId != null){
                                        if(entity.getTestConfigurationParameter() != null ){
                                                LOGGER.debug("Inside if in getTestConfigOptionsMap..");
                                                runConfigOptionEntity = TestConfigOptionsFactory.getConfigOptionsByRunConfigIdAndconfigParamId(session,runTimeExtnId, entity.getTestConfigurationParameter().getId());
                                        }else{
                                                LOGGER.debug("Inside else in getTestConfigOptionsMap..");
                                                runConfigOptionEntity = TestConfigOptionsFactory.getConfigOptionsByRunIdAndName(session,runTimeExtnId, entity.getConfigName());
                                        }
                                        LOGGER.debug("runConfigOptionEntity in getTestConfigOptionsMap...."+runConfigOptionEntity);
                                        if(runConfigOptionEntity != null){
                                                configName = runConfigOptionEntity.getConfigName();
                                                value = runConfigOptionEntity.getValue();
                                        }else if(entity.getTestConfigurationVersion() != null && entity.getTestConfigurationVersion().getTestConfiguration().getAutoType().getDomainId().startsWith("GENERIC-AUTO-TYPE")){
                                                LOGGER.debug("In getTestConfigOptionsMap for getAutoType().getDomainId()==>"+entity.getTestConfigurationVersion().getTestConfiguration().getAutoType().getDomainId());
                                                configName = entity.getConfigName();
                                        }

                                }else{
                                        if(entity.getTestConfigurationParameter() != null ){
                                                configName = entity.getTestConfigurationParameter().getName();
                                                value = entity.getValue();
                                        }else{
                                                configName = entity.getConfigName();
                                                value = entity.getValue();
                                        }
                                }

				LOGGER.debug("configName: "+configName+"value: "+value);
				LOGGER.debug("configOptions #before: "+configOptions);

                                // An option that ends with no name adds nothing. Its index still
                                // counts for the last-entry test below.
                                if( configName != null){
                                        if(i != (configOptionsList.size()-1))
                                                {
                                                // Options are emitted as "{name:value,...}". The
                                                // opening brace comes with the first option that has
                                                // a name. The closing brace is added with the last
                                                // list entry, or after the loop when that entry
                                                // yields no name. For example,
                                                // entries a=1 and b=2 give "{a:1,b:2}". A null value
                                                // is written as the text "null".
                                                configOptions = (configOptions == null ? "{"+configName+":"+value : (configOptions+","+configName+":"+value));
                                                }else
                                                {
                                                configOptions = (configOptions == null ? "{"+configName+":"+value+"}" : (configOptions+","+configName+":"+value+"}"));
                                                }
                                }

				LOGGER.debug("configOptions #after: "+configOptions);
                        }
                        // configName here belongs to the last list entry, and null means the
                        // closing brace is still missing. Example: a=1 followed by an unnamed
                        // entry leaves "{a:1" after the loop, which becomes "{a:1}" here.
                        if (configOptions != null && configName == null) {
                                configOptions = configOptions + "}";
                        }
                } catch (Throwable th) {
                        throw new StestSystemException(th);
                }
		LOGGER.debug("configOptions #final: "+configOptions);
                return configOptions;

        }


	/**
     * @param testAdapterVO
     * @return List
     */
	@Override
	protected List handleGetAutomationProjects(Session session, TestAdapterVO testAdapterVO) {
    	 final String methodName = "handleGetAutomationProjects";
         StestLogger.startMethodInstrument(this.getClass().getName(), methodName);

    	List projects = new ArrayList();

        try {
            long adapterId = Long.parseLong(testAdapterVO.getAdapterId());
            TestAdapter testAdapEntity = TestAdapterFactory.findByPrimaryKey(session, adapterId);
            String adapterIp = testAdapEntity.getIp();
            String url = StestUtilities.stringConcat("rmi://", adapterIp, "/", testAdapEntity.getName());
            String workspace = testAdapEntity.getWorkspace();
            AutomationEngine automationEngine = (AutomationEngine) Naming.lookup(url);
            projects = automationEngine.getWorkspaceProjects(workspace);

            StestLogger.endMethodInstrument(this.getClass().getName(), methodName);
        } catch (Exception th) {
            LOGGER.printStackTrace(th);
        }

        return projects;
	}
    /**
     *
     * @param path
     * @return List projectScripts
     */
	@Override
	protected List handleGetAutomationProjectScripts(Session session, String path, TestAdapterVO testAdapterVO) {
		 final String methodName = "handleGetAutomationProjectScripts";
	     StestLogger.startMethodInstrument(this.getClass().getName(), methodName);

         List scripts = new ArrayList();

    	try {
            long adapterId = Long.parseLong(testAdapterVO.getAdapterId());
            TestAdapter testAdapEntity = TestAdapterFactory.findByPrimaryKey(session, adapterId);
            String adapterIp = testAdapEntity.getIp();
            String url = StestUtilities.stringConcat("rmi://", adapterIp, "/", testAdapEntity.getName());
            AutomationEngine automationEngine = (AutomationEngine) Naming.lookup(url);
            scripts = automationEngine.getProjectScripts(path);

            return scripts;
        } catch (Exception th) {
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        }
	}
    /**
     *
     * @param scriptVO
     * @return ALMStatusVO
     */
    @Override
    protected ALMStatusVO handleUploadTestScriptFromAdapter(Session session, ScriptVO scriptVO) {

    	// Pulls a project from the adapter into the server's script store for one test case
    	// version. The engine returns the project at scriptVO's project location as a remote
    	// stream. It is saved as scriptRoot/caseId/versionId/projectName.zip and unzipped into
    	// scriptRoot/caseId/versionId/projectName/, where projectName is the last segment of that
    	// location. The version's script location is then set. For AUTO-TYPE-RFT it is the path
    	// given in scriptVO with platform separators turned into "/". For any other type it is
    	// "/"+projectName followed by AUTO_TEST_CASE_QTP_SCRIPT_LOCATION.
    	final String methodName = "handleUploadTestScriptFromAdapter";

        StestLogger.startMethodInstrument(this.getClass().getName(), methodName);
        ALMStatusVO statusVO = new ALMStatusVO();
        OutputStream out = null;
        InputStream adapterData = null;

        try {

            byte[] buffer = null;

            Long adapterId = scriptVO.getAdapterId();
            TestAdapter testAdapEntity = TestAdapterFactory.findByPrimaryKey(session, adapterId);
            String adapterIp = testAdapEntity.getIp();
            String adapterName=testAdapEntity.getName();
            String url = StestUtilities.stringConcat("rmi://", adapterIp, "/", adapterName);
            AutomationEngine automationEngine = (AutomationEngine) Naming.lookup(url);
            LOGGER.debug("handleUploadTestScriptFromAdapter#scriptVO.getProjectLocation(): "+scriptVO.getProjectLocation());
            RemoteInputStream fromAdapter = automationEngine.getScriptsData(scriptVO.getProjectLocation());
            LOGGER.debug("handleUploadTestScriptFromAdapter#fromAdapter: "+fromAdapter);

            Long testCaseVersionId = scriptVO.getTestCaseVersionId();
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(testCaseVersionId, "testCaseVersionId");

            String automationType = scriptVO.getAutomationType();
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(automationType, "automationType");

            String attachmentName = null;

            // RemoteInputStreamClient.wrap turns the RMI handle into a local InputStream, read in
            // 1024-byte chunks below. It is closed in the finally block together with the zip file
            // stream.
            adapterData = RemoteInputStreamClient.wrap(fromAdapter);

            if (adapterData != null) {
            	LOGGER.debug("handleUploadTestScriptFromAdapter# scriptVO.getAutomationType(): "+scriptVO.getAutomationType());
                StestUtilities.checkIfValidPath(scriptVO.getProjectLocation());
                File aFile=new File(scriptVO.getProjectLocation());
                // File.getName gives the last path segment; for example, "/ws/LoginProj" gives
                // "LoginProj".
                String projectName=aFile.getName();


     			//Save the ZIP received from the adapter in the attachments folder and unzip it
     			TestCaseVersion testCaseEntity = TestCaseVersionFactory.findByPrimaryKey(session, testCaseVersionId);

     			TestCase testCase1Entity = null;
     				testCase1Entity = testCaseEntity.getTestCase();

     		    //obtain the id of the corresponding test case
     		     String testcase=testCase1Entity.getCaseId();
     		     String tmpDirStr =null;
	     		 String zippath=null;
	     		 String zipFilePath=null;

	     		 //setting path of the attached folder
	     		 String unzippath=StestUtilities.stringConcat(
	     				                       StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION ),"/",
	     				                       testcase,"/",
	     				                       testCaseVersionId.toString(),"/",projectName,"/" );


	     		StestUtilities.checkIfValidPath(unzippath);

	     		 // mkdirs creates the whole folder chain. Its result is not used, and an existing
	     		 // folder is reused.
	     		 Boolean.valueOf((new File(unzippath)).mkdirs()).booleanValue();


	     		zipFilePath=StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION)
	     								 +"/"+testcase+"/"+testCaseVersionId+"/"+projectName+".zip" ;

	     		StestUtilities.checkIfValidPath(zipFilePath);

	     					File f = new File(zipFilePath);
	     					out = new FileOutputStream(f);
	     					byte buf[] = new byte[1024];
	     					int len;

                                                // Copies until read stops returning a positive
                                                // count, so the whole remote project is in the zip
                                                // file before it is unzipped.
                                                while ((len = adapterData.read(buf)) > 0) {
                                                        out.write(buf, 0, len);
                                                }

                                                Unzip unzip = new Unzip();
                                                unzip.unzipFolder(zipFilePath, unzippath);
	     			    // Only AUTO-TYPE-RFT keeps the adapter-side script path. That branch saves
	     			    // the entity, while the other branch updates it.
	     			    if (
      			        	scriptVO.getAutomationType().equals("AUTO-TYPE-RFT")
      			          ) {
	    				     String destination = scriptVO.getScriptLocation();
	    				        String backslash = System.getProperty("file.separator");
	    				        destination = destination.replace(backslash, "/");
	    				     testCaseEntity.setScriptLocation(destination);
	                         session.save(testCaseEntity);
      					}
      			        else {
      			            String scriptLocation=StestUtilities.stringConcat("/",projectName,ALMApplicationProperties.AUTO_TEST_CASE_QTP_SCRIPT_LOCATION);
      			            testCaseEntity.setScriptLocation(scriptLocation);
      			            session.update(testCaseEntity);
      			        }


                statusVO.setMessage("success");
            }
        } catch (IOException io) {
            LOGGER.debug("IO Exception");
            LOGGER.printStackTrace(io);
            throw new StestSystemException(io);
        } catch (Throwable th) {
            throw new StestSystemException(th);
        } finally {

            StestLogger.endMethodInstrument(this.getClass().getName(), methodName);
            try {
                if (out != null) {
                    out.close();
                }
                if (adapterData != null) {
                    adapterData.close();
                }
            } catch (Exception e) {
                LOGGER.printStackTrace(e);
            }
        }
        return statusVO;
    }
    

    @Override
    protected ALMStatusVO handleDeleteUnregisteredAdapters(Session session) throws Exception,
            RemoteException {
        // Removes adapters that no longer answer. First, adapters in the EXTERNAL-INTEGRATION-TYPE
        // category, except six listed type ids, are deleted when their last update is older than
        // the external-integration interval in minutes. Then cloud mode delegates to
        // handleDeleteAdapters. RMI mode instead probes each remaining adapter over RMI and
        // deletes it when the lookup fails with the RMI error key or the engine reports it no
        // longer exists. Always returns null.
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteUnregisteredAdapters");
        LOGGER.debug("**handleDeleteUnregisteredAdapters");
        LOGGER.debug("**Cloud: " + ApplicationProperties.SERVER_IS_IN_CLOUD_INSTANCE);

        List externalToolAdapterList = TestAdapterFactory.getAllAdaptersByCategoryId(session,
                "EXTERNAL-INTEGRATION-TYPE");
        LOGGER.debug("In handleDeleteUnregisteredAdapters---externalToolAdapterList===>" + externalToolAdapterList);

        for (Iterator iter = externalToolAdapterList.iterator(); iter.hasNext();) {
            TestAdapter adapter = (TestAdapter) iter.next();
            // The age check covers only external-integration adapters outside these six type ids,
            // so adapters of those types are never removed by this first loop.
            if (!(adapter.getType().getDomainId().equalsIgnoreCase("DEPLOY_ADAPTER"))
                    && !(adapter.getType().getDomainId().equalsIgnoreCase("ENVIRONMENT_ADAPTER"))
                    && !(adapter.getType().getDomainId().equalsIgnoreCase("BUILD_ADAPTER"))
                    && !(adapter.getType().getDomainId().equalsIgnoreCase("AUTO-TYPE-APACHE-JMETER"))
                    && !(adapter.getType().getDomainId().equalsIgnoreCase("AUTO-TYPE-HP-LOADRUNNER"))
                    && !(adapter.getType().getDomainId().equalsIgnoreCase("AUTO-TYPE-CUCUMBER"))) {
                // Compare server side time with the adapter's last update time
                Timestamp currentTime = new Timestamp(System.currentTimeMillis());
                Timestamp lastUpdatedOn = adapter.getLastUpdatedOn();
                //Checking the time interval between lastUpdatedOn and currentTime
                Long differenceInTime = (currentTime.getTime()) - (lastUpdatedOn.getTime());
                // The age is taken in whole minutes by integer division and must exceed the
                // interval strictly. Example: 12.5 minutes (750000 ms) gives 12, which deletes the
                // adapter with an interval of 10; exactly 10 minutes keeps it.
                differenceInTime = (differenceInTime / (1000 * 60));
                Long timeInterval = new Long(
                        ALMApplicationProperties.ADAPTER_STATUS_CHECK_TIME_INTERVAL_IN_MIN_EXTERNAL_INTEGRATION);
                if (differenceInTime > timeInterval) {
                    TestAdapter testAdapterNew = TestAdapterFactory.findByPrimaryKey(session, adapter.getId());
                    session.delete(testAdapterNew);
                }//End if(differenceInTime>timeInterval)
            }//End if(!adapter.getType().getDomainId())
        }//End of for loop

        // Cloud and RMI modes are told apart by the trimmed flag. A value other than Y or N runs
        // neither branch.
        if (ApplicationProperties.SERVER_IS_IN_CLOUD_INSTANCE.trim().equalsIgnoreCase("Y")) {
            this.handleDeleteAdapters(session);
        }
        if (ApplicationProperties.SERVER_IS_IN_CLOUD_INSTANCE.trim().equalsIgnoreCase("N")) {
            List testAdapterList = TestAdapterFactory.getAllItems(session);
            LOGGER.debug("In handleDeleteUnregisteredAdapters---RMI mode===>" + testAdapterList);
            TestExecutionServiceBeanImpl testExecutionService = new TestExecutionServiceBeanImpl();

            for (Iterator iter = testAdapterList.iterator(); iter.hasNext();) {
                TestAdapter testAdapter = (TestAdapter) iter.next();
                // The RMI probe skips the same six type ids as the first loop.
                if (!testAdapter.getType().getDomainId().equalsIgnoreCase("DEPLOY_ADAPTER")
                        && !testAdapter.getType().getDomainId().equalsIgnoreCase("ENVIRONMENT_ADAPTER")
                        && !(testAdapter.getType().getDomainId().equalsIgnoreCase("BUILD_ADAPTER"))
                        && !(testAdapter.getType().getDomainId().equalsIgnoreCase("AUTO-TYPE-APACHE-JMETER"))
                        && !(testAdapter.getType().getDomainId().equalsIgnoreCase("AUTO-TYPE-HP-LOADRUNNER"))
                        && !(testAdapter.getType().getDomainId().equalsIgnoreCase("AUTO-TYPE-CUCUMBER"))) {
                    LOGGER.debug("In handleDeleteUnregisteredAdapters---RMI mode inside if loop===>" +
                            testAdapter.getType().getDomainId());
                    AutomationEngine automationEngine = null;
                    try {
                        try {
                            // A StestException from getAutomationEngine removes the adapter only
                            // when its message contains "alm.texec.errors.RMIerror". Any other
                            // StestException is swallowed, and the adapter is kept.
                            automationEngine = testExecutionService.getAutomationEngine
                                    (testAdapter.getIp(), testAdapter.getName());
                        } catch (StestException ex) {

                            LOGGER.debug("Inside catch for connection!!!!!!!!");

                            if (ex != null && ex.getMessage().contains("alm.texec.errors.RMIerror")) {
                                LOGGER.debug("ex===msg===>" + ex.getMessage());
                                LOGGER.debug("**adapter.getId(): in catch------" + testAdapter.getId());
                                //If testRunDetailList found with test adapter id, then it will delete them
                                List testRunDetailList = TestRunDetailFactory.findByAdapterId(session, testAdapter.getId());
                                //For stopping the run updating the schedule status as stop
                                if (null != testRunDetailList) {
                                    // Run details are handled as in handleUnRegisterAdapter:
                                    // scheduled runs are marked stopped with the disconnect
                                    // comment and every detail row is deleted. Then the schedules
                                    // are detached and the adapter deleted, with a flush after
                                    // each step so the changes reach the database in that order.
                                    for (Iterator itr1 = testRunDetailList.iterator(); itr1.hasNext();) {
                                        TestRunDetail testrunDetail = (TestRunDetail) itr1.next();
                                        AutomationUtilities automationUtilities = new AutomationUtilities();
                                        Object obj = automationUtilities.getBytesAsObject(testrunDetail.getData1());
                                        TestRunVO testRunVO = (TestRunVO) obj;
                                        if (testRunVO.getSchedule() != null) {
                                            testRunVO.getSchedule()
                                                    .setComments(ALMApplicationProperties.ALL_ADAPTER_DISCONNECTED);
                                            String scheduleStatus = "TEXEC_SCHEDULE_STATUS_STOPPED";
                                            ScheduleServiceBeanImpl scheduleService = new ScheduleServiceBeanImpl();
                                            // Update schedule status along with comments as stopped
                                            scheduleService.handleUpdateExecutedSchedule(session, testRunVO.getSchedule(),
                                                    scheduleStatus);
                                            session.delete(testrunDetail);
                                            session.flush();
                                        } else {
                                            session.delete(testrunDetail);
                                            session.flush();
                                        }
                                    } // end of for loop
                                }// end of if
                                // Clear the adapter id on the schedules
                                ScheduleFactory.updateAdapterId(session, testAdapter.getId());
                                session.flush();
                                session.delete(testAdapter);  // delete the adapter properly
                                session.flush();
                                LOGGER.debug("End of delete unregister adapters inside catch!!!!!!");
                            }
                        }
                        // A reachable engine that answers false to isExist() has its schedules
                        // detached and its row deleted. Its run details are not touched on this
                        // path.
                        if (automationEngine != null) {
                            LOGGER.debug("automationEngine.isExist() " + automationEngine.isExist());
                            if (!(automationEngine.isExist())) {
                                LOGGER.debug("testAdapter.getInUseFlag() " + testAdapter.getInUseFlag());
                                // Clear the adapter id on the schedules
                                ScheduleFactory.updateAdapterId(session, testAdapter.getId());
                                session.flush();
                                TestAdapter testAdapterNew = TestAdapterFactory.findByPrimaryKey(session, testAdapter.getId());
                                session.delete(testAdapterNew);
                            }
                        }
                    } catch (Exception e) {
                        // Any other exception ends the whole sweep and reaches the caller.
                        throw e;
                    }
                }
            }//end of for loop 
        }//end of if
        StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteUnregisteredAdapters");
        return null;
    }

    @Override
    protected ALMStatusVO handleDeleteAdapters(Session session) throws Exception, RemoteException {
        // Cloud-mode sweep. It collects adapters of the AUTO-TYPE category plus the generic
        // automation category and skips the deploy, environment, build and AUTO-TYPE-APACHE-JMETER
        // types. It removes any adapter whose last update is older than ADAPTER_UPDATED_ON
        // minutes, stopping scheduled runs and deleting run details first. An error while removing
        // one adapter is logged and the sweep moves on; an error elsewhere is rethrown. Always
        // returns null.
        LOGGER.debug("##### handleDeleteAdapters");
        try {
            List adapterList = TestAdapterFactory.getAllAdaptersByCategoryId(session, "AUTO-TYPE");
            LOGGER.debug("##### handleDeleteAdapters adapterList===>" + adapterList);

            // The generic adapters are appended to the list returned for the AUTO-TYPE category,
            // so both sets go through the same checks.
            List genericAdapterList = TestAdapterFactory.getAllAdaptersByCategoryId(session, ApplicationProperties.DOMAIN_VALUES_CATEGORY_GENERIC_AUTOTYPE_ID);
            if (null != genericAdapterList) {
                if (!genericAdapterList.isEmpty() && genericAdapterList.size() > 0) {
                    LOGGER.debug("##### handleDeleteAdapters genericAdapterList not null and list size >0===>" + genericAdapterList.size());
                    for (int k = 0; k < genericAdapterList.size(); k++) {
                        adapterList.add(genericAdapterList.get(k));
                    }
                }
            }
            LOGGER.debug("##### handleDeleteAdapters adapterList size after adding generic types===>" + adapterList.size());

            for (Iterator itr = adapterList.iterator(); itr.hasNext();) {
                TestAdapter adap = (TestAdapter) itr.next();
                LOGGER.debug("##### handleDeleteAdapters inside for loop===>" + adapterList.size());

                // This sweep skips only four type ids, so AUTO-TYPE-HP-LOADRUNNER and
                // AUTO-TYPE-CUCUMBER adapters are subject to the age check here.
                if (!(adap.getType().getDomainId().equalsIgnoreCase("DEPLOY_ADAPTER"))
                        && !(adap.getType().getDomainId().equalsIgnoreCase("ENVIRONMENT_ADAPTER"))
                        && !(adap.getType().getDomainId().equalsIgnoreCase("BUILD_ADAPTER"))
                        && !(adap.getType().getDomainId().equalsIgnoreCase("AUTO-TYPE-APACHE-JMETER"))) {

                    LOGGER.debug("##### handleDeleteAdapters inside if loop===>" + adap.getType().getDomainId());

                    // Compare server side time with the adapter's last update time (lastupdated on)
                    Timestamp currentTime = new Timestamp(System.currentTimeMillis());
                    Timestamp lastUpdatedOn = adap.getLastUpdatedOn();
                    LOGGER.debug("##lastUpdatedOn:" + adap.getLastUpdatedOn());
                    //Checking the time interval between lastUpdatedOn and currentTime
                    Long differenceInTime = new Long(0);
                    // An adapter that was never updated is treated as 100 minutes old, so it is
                    // removed whenever the configured interval is below 100.
                    if (null != lastUpdatedOn) {
                        differenceInTime = (currentTime.getTime()) - (lastUpdatedOn.getTime());
                        differenceInTime = (differenceInTime / (1000 * 60));
                    } else {
                        differenceInTime = new Long(100);
                    }
                    Long timeInterval = new Long(ALMApplicationProperties.ADAPTER_UPDATED_ON);
                    // The comparison is strictly greater, in whole minutes. With an interval of 5,
                    // an adapter last updated 6 minutes ago is removed, while one updated 5
                    // minutes and 59 seconds ago stays.
                    if (differenceInTime > timeInterval) {
                        try {
                            LOGGER.debug("**adapter.getId():" + adap.getId());
                            //If testRunDetailList found with test adapter id, then it will delete them
                            List testRunDetailList = TestRunDetailFactory.findByAdapterId(session, adap.getId());
                            LOGGER.debug("## testRunDetailList:" + testRunDetailList);
                            //For stopping the run updating the schedule status as stop
                            for (Iterator itr1 = testRunDetailList.iterator(); itr1.hasNext();) {
                                TestRunDetail testrunDetail = (TestRunDetail) itr1.next();
                                AutomationUtilities automationUtilities = new AutomationUtilities();
                                Object obj = automationUtilities.getBytesAsObject(testrunDetail.getData1());
                                TestRunVO testRunVO = (TestRunVO) obj;
                                if (testRunVO.getSchedule() != null) {
                                    testRunVO.getSchedule()
                                            .setComments(ALMApplicationProperties.ALL_ADAPTER_DISCONNECTED);
                                    String scheduleStatus = "TEXEC_SCHEDULE_STATUS_STOPPED";
                                    ScheduleServiceBeanImpl scheduleService = new ScheduleServiceBeanImpl();
                                    // Update schedule status along with comments as stopped
                                    scheduleService.handleUpdateExecutedSchedule(session, testRunVO.getSchedule(),
                                            scheduleStatus);
                                    session.delete(testrunDetail);
                                    session.flush();
                                } else {
                                    session.delete(testrunDetail);
                                    session.flush();
                                }
                            }
                            // Clear the adapter id on the schedules
                            ScheduleFactory.updateAdapterId(session, adap.getId());
                            session.flush();

                            TestAdapter testAdapterNew = TestAdapterFactory.findByPrimaryKey(session, adap.getId());
                            session.delete(testAdapterNew);
                            session.flush();
                        } catch (Exception e) {
                            LOGGER.printStackTrace(e);
                        }
                    }//End if(differenceInTime>timeInterval)

                }//End if(!adapter.getType().getDomainId())
            }//End of for loop
        } catch (Exception e) {
            LOGGER.debug("exception while deletion");
            throw e;
        }


        return null;
    }

    /**
     * Builds one ScriptVO per called step of a scenario whose steps are AUTO-TYPE-JUNIT cases.
     * Each step row from findIdAndCallTestCaseVersionAndOnFail gives the step id, the called test
     * case version and the on-fail domain value. The called version's configuration supplies the
     * resource jar, its location and the library path, with run-time extension overrides as in
     * handleInvokeAutomaticExecution. The called version's script is copied for the step, and the
     * ScriptVO records step id, on-fail action and the jar name without ".jar".
     */
    public List callStepsOfScenarioJunit(Session session, TestRunVO testRunVO, Long testCaseVersionId, String testCaseType,
                                         String executionPath) {
        LOGGER.debug("######## callStepsOfScenarioJunit : started #######");
        List<ScriptVO> scriptInnerListVO = new ArrayList<ScriptVO>();
        ScriptVO scriptVO;
        // versionId is only logged. The steps are read for testCaseVersionId.
        Long versionId = testRunVO.getTestCaseVersionVO().getVersionId().longValue();
        LOGGER.debug("version Id obtained from testRunVO:" + versionId);
        LOGGER.debug("version Id passed :" + testCaseVersionId);
        try {
            List stepsList = new ArrayList();
            stepsList = TestStepFactory.findIdAndCallTestCaseVersionAndOnFail(session, testCaseVersionId);
            TestCaseVersion testCaseEntity;
            DomainValues domainValue;
            String domainIdOnFail;
            String testcase = new String();
            String scriptPath = new String();
            // Initialised once before the step loop, so a step whose configuration has no fixed
            // option keeps the previous step's library path.
            String junitLibraryPath = new String();
            Long stepId;
            Long caseVersionId;
            TestResourcesVersion testResourcesVersion = null;
            Collection resourceList = null;
            Long runPK = testRunVO.getId();
            String runPKStr = runPK.toString();
            String projectName = null;
            String fileName = "";
            String projectLocation = "";
            Long projectID;
            TestCaseVO testCaseVO;
            TestCase testCase1Entity;
            String configName;
            for (Iterator iter = stepsList.iterator(); iter.hasNext(); ) {
                Object[] row = (Object[]) iter.next();
                stepId = new Long(row[0].toString());
                testCaseEntity = (TestCaseVersion) row[1];
                domainValue = (DomainValues) row[2];
                LOGGER.debug("stepId #######" + stepId);
                caseVersionId = testCaseEntity.getId();
                domainIdOnFail = domainValue.getDomainId();
                LOGGER.debug("domainIdOnFail #######" + domainIdOnFail);
                LOGGER.debug("caseVersionId #######" + caseVersionId);

                testCase1Entity = testCaseEntity.getTestCase();
                testcase = testCase1Entity.getCaseId();
                LOGGER.debug("testcase #######" + testcase);

                scriptPath = testCaseEntity.getScriptLocation();
                LOGGER.debug("scriptPath" + scriptPath);
                testCaseVO = new TestCaseVO();
                testCaseVO.setScriptLocation(scriptPath);

                // The project id comes from the called version's configuration and is always used
                // as the owner folder. The single-case path instead picks tenant or project by the
                // resource's scope flag.
                projectID = testCaseEntity.getTestConfigurationVersion().getTestConfiguration()
                        .getProject().getId();
                LOGGER.debug("project ID inside junit call steps:" + projectID);
                configName = testCaseEntity.getTestConfigurationVersion().getName();
                LOGGER.debug("configVersionName::" + configName);
                testResourcesVersion = null;
                resourceList = testCaseEntity.getTestConfigurationVersion().getTestResourcesVersion();
                if (resourceList != null && !resourceList.isEmpty()) {
                    // Only the first resource version of the configuration is used; the loop
                    // breaks after one element, and the value stays null when the step's
                    // configuration has no resources.
                    for (Iterator itr = resourceList.iterator(); itr.hasNext(); ) {
                        testResourcesVersion = (TestResourcesVersion) itr.next();
                        break;
                    }
                }

                projectLocation = "";
                projectName = null;
                // The resource location is built only when a resource version is present
                if (testResourcesVersion != null) {
                    // Example: type 5, project 12 and resource version 301 give
                    // <TEST_RESOURCE_LOCATION>//5//12//301, and the project name becomes "301".
                    projectLocation = StestUtilities.stringConcat(StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_RESOURCE_LOCATION),
                            "//", testResourcesVersion.getTestResource().getType().getId().toString(),
                            "//", projectID.toString(), "//", testResourcesVersion.getId().toString());
                    LOGGER.debug("Project Location from config:" + projectLocation);
                    if (testResourcesVersion.getId() != null) {
                        projectName = testResourcesVersion.getId().toString();
                    }
                }

                /**
                 * Junit library path obtained from fixed configuration
                 */
                List fixedParamsList = TestConfigOptionsFactory.getFixedConfigOptionsByConfigVersionId(session, testCaseEntity
                        .getTestConfigurationVersion().getId());
                if (fixedParamsList != null && !fixedParamsList.isEmpty()) {
                    TestConfigOptions fixedParam = (TestConfigOptions) fixedParamsList.get(0);
                    if (fixedParam != null) {
                        junitLibraryPath = fixedParam.getValue();
                    }
                }

                /**
                 * fileName from config jar file name
                 */
                fileName = "";
                // The jar name is cut after the last "//"; for example, "//5//12//301//calc.jar"
                // gives "calc.jar" and the file name "calc". Without a resource, the name stays
                // empty.
                if ((null != testResourcesVersion) && (null != testResourcesVersion.getFileLocation())) {
                    String configJarName = testResourcesVersion.getFileLocation().substring(testResourcesVersion.getFileLocation()
                            .lastIndexOf("//") + 2, testResourcesVersion.getFileLocation().length());
                    LOGGER.debug("configJarName in scenario::" + configJarName);
                    fileName = configJarName.replace(".jar", "");
                    LOGGER.debug("fileName in scenario::" + fileName);
                }
                LOGGER.debug("Junit Library Path from config inside junit call stpes method:" + junitLibraryPath);
                LOGGER.debug("Junit Library Path inside junit call stpes method:" + junitLibraryPath);
                LOGGER.debug("executionPath::" + executionPath);
                LOGGER.debug("projectName::" + projectName);

                // The TestCaseVO built for this step goes onto the shared run VO, which
                // copyTestScriptsSTM receives together with the step id. Each step overwrites the
                // previous step's values, so after the loop the run VO holds the last step's
                // TestCaseVO and folder.
                testCaseVO.setProjectLocation(projectLocation);
                testCaseVO.setProjectName(projectName);

                // project name, project location and execution folder path in step
                testRunVO.setTestCaseVO(testCaseVO);
                testRunVO.setExecutionFolderPath(executionPath);

                /**
                 * Replacing the junit libraries from runtime configuration,
                 * if runtime extension configuration is flag is y in fixed configuration
                 */
                if (fixedParamsList != null && !fixedParamsList.isEmpty()) {
                    LOGGER.debug("fixedParamsList aize::" + fixedParamsList.size());
                    TestConfigOptions fixedParams = (TestConfigOptions) fixedParamsList.get(0);
                    LOGGER.debug("fixedParams.getRunTimeExtensionFlag()::" + fixedParams.getRunTimeExtensionFlag());
                    if (fixedParams.getRunTimeExtensionFlag().equals("Y") && testRunVO.getRuntimeExtensionId() != null && !("").equals(testRunVO.getRuntimeExtensionId())) {
                        LOGGER.debug("testRunVO.getRuntimeExtensionId()::" + testRunVO.getRuntimeExtensionId());

                        List runTimeOptionsList = TestConfigOptionsFactory.getConfigOptionsByRunTimeConfigurationId(session, testRunVO.getRuntimeExtensionId());
                        if (runTimeOptionsList != null && !runTimeOptionsList.isEmpty()) {
                            TestConfigOptions testConfigOptions = (TestConfigOptions) runTimeOptionsList.get(0);
                            LOGGER.debug("testConfigParam value::" + testConfigOptions.getValue());
                            if (!("").equals(testConfigOptions.getValue()) && null != testConfigOptions.getValue()) {
                                junitLibraryPath = testConfigOptions.getValue();
                            } else {
                                junitLibraryPath = "";
                            }
                        }
                    }
                }

                // A missing script file stops the whole build of the list: it is rethrown as
                // StestException and then turned into StestSystemException below, while any other
                // exception is logged and rethrown as StestSystemException.
                try {
                    AutomationUtilities
                            .copyTestScriptsSTM(testRunVO, testCaseType, stepId);
                } catch (FileNotFoundException ex) {
                    LOGGER.debug("Exception occurred while copying the test script(s).");
                    throw new StestException(ex);
                }

                scriptVO = new ScriptVO();
                String datapool = testRunVO.getDatapool();
                String runArguments = testRunVO.getRunArguments();
                LOGGER.debug("RunArguments : " + runArguments);
                LOGGER.debug("datapool : " + datapool);
                scriptVO.setDatapool(datapool);
                scriptVO.setRunArguments(runArguments);
                LOGGER.debug(scriptVO.getRunArguments() + "RunArguments ");
                scriptVO.setProjectName(projectName);
                scriptVO.setScriptLocation(scriptPath);
                scriptVO.setJunitLibraryPath(junitLibraryPath);
                scriptVO.setCaseId(testcase);
                scriptVO.setStepId(stepId);
                scriptVO.setTestRunId(runPKStr);
                scriptVO.setFileName(fileName);
                scriptVO.setOnFail(domainIdOnFail);
                scriptVO.setScenario(true);
                scriptInnerListVO.add(scriptVO);
            }
        } catch (StestException stestEx) {
            throw new StestSystemException(stestEx);
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        }
        return scriptInnerListVO;
    }

  /**
   * Method to call multiple test steps for RFT scenario.
   */

  public List callStepsOfScenarioRFT(Session session, TestRunVO testRunVO,
      Long testCaseVersionId, String testCaseType, String executionPath) {
    // For each called step, the project folder is scriptRoot/caseId/calledVersionId/projectName/,
    // where projectName is taken between the first two slashes of the called version's script
    // location. Steps whose called case uses AUTO-TYPE-QTP also have their data table, options and
    // resources staged by copyQTPResources under executionPath/runId/stepId.
    LOGGER.debug("######## callStepsOfScenarioRFT : started #######");
   
    List<ScriptVO> scriptInnerListVO = new ArrayList<ScriptVO>();

    // A StestException, including one wrapped from a failed script copy, aborts the whole call as
    // a StestSystemException; any other exception is logged and also rethrown as a
    // StestSystemException, so callers never get a partial list.
    try {
      List stepsList = new ArrayList();

      stepsList =
          TestStepFactory.findIdAndCallTestCaseVersionAndOnFail(session,
              testCaseVersionId);

      Iterator iter = stepsList.iterator();
      Long runPK = testRunVO.getId();
      String runPKStr = runPK.toString();
      // dataSet is declared outside the step loop and looked up from the run's dataset id, which
      // is the same for every step. Once found, it is passed to every AUTO-TYPE-QTP step.
      Dataset dataSet = null;

      while (iter.hasNext()) {

        Object[] row = (Object[]) iter.next();
        Long stepId = new Long(row[0].toString());
        TestCaseVersion testCaseEntity = (TestCaseVersion) row[1];
        DomainValues domainValue = (DomainValues) row[2];


        LOGGER.debug("stepId #######" + stepId);

        Long caseVersionId = testCaseEntity.getId();
        String domainIdOnFail = domainValue.getDomainId();
        LOGGER.debug("domainIdOnFail #######" + domainIdOnFail);

        LOGGER.debug("caseVersionId #######" + caseVersionId);
        TestCase testCase1Entity = testCaseEntity.getTestCase();

        String testcase = testCase1Entity.getCaseId();

        String scriptPath = testCaseEntity.getScriptLocation();


        TestCaseVO testCaseVO = new TestCaseVO();
        testCaseVO.setScriptLocation(scriptPath);
        String projectName = StringUtils.substringBetween(scriptPath, "/", "/");
        LOGGER.debug("projectName" + projectName);
        String projectLocation =
            StestUtilities.stringConcat(StestUtilities.getAttachmentPath(session,
                ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION), "/",
                testcase, "/", caseVersionId.toString(), "/", projectName, "/");
        testCaseVO.setProjectLocation(projectLocation);
        testCaseVO.setProjectName(projectName);
        testRunVO.setTestCaseVO(testCaseVO);


        testRunVO.setExecutionFolderPath(executionPath);
        Long dataSetId = testRunVO.getDataset_tc();
        // The ScriptVO is created before copyQTPResources so that helper can set the data sheet,
        // iteration CSV, option string and recovery CSV on it.
        ScriptVO scriptVO = new ScriptVO();
        if (dataSetId != null) {
          dataSet = DatasetFactory.findByPrimaryKey(session, dataSetId);
        }
        LOGGER.debug("scriptPath" + scriptPath);
        TestConfigurationVersion testConfig = null;


        if ("AUTO-TYPE-QTP".equalsIgnoreCase(testCaseEntity.getAutoScriptType()
            .getDomainId())) {
          copyQTPResources(session, testRunVO, testConfig, dataSet,
              executionPath, projectName, scriptVO, testCaseType, stepId);
        }

        try {
          AutomationUtilities.copyTestScriptsSTM(testRunVO, testCaseType,
              stepId);
        } catch (FileNotFoundException ex) {
          LOGGER.debug("Exception occurred while copying the test script(s).");
          throw new StestException(ex);
        }

        String datapool = testRunVO.getDatapool();
        String runArguments = testRunVO.getRunArguments();

        LOGGER.debug("RunArguments : " + runArguments);
        LOGGER.debug("datapool : " + datapool);

        scriptVO.setDatapool(datapool);
        scriptVO.setRunArguments(runArguments);
        LOGGER.debug(scriptVO.getRunArguments() + "RunArguments ");
        scriptVO.setProjectName(projectName);
        scriptVO.setScriptLocation(scriptPath);
        scriptVO.setCaseId(testcase);
        scriptVO.setStepId(stepId);
        scriptVO.setTestRunId(runPKStr);
        scriptVO.setOnFail(domainIdOnFail);
        scriptVO.setScenario(true);
        scriptInnerListVO.add(scriptVO);
      }


    } catch (StestException stestEx) {
      throw new StestSystemException(stestEx);
    } catch (Exception e) {
      LOGGER.printStackTrace(e);
      throw new StestSystemException(e);
    }

    return scriptInnerListVO;

  }

  @Override
  protected Map handleGetAllSoapUITestSuitesAndTestCases(Session session,
      Long projectId, Long preferenceId) throws StestException {
    // Lists the suites and cases of a SoapUI project file. preferenceId is the id of the project
    // library resource version, whose file lies under TEST_RESOURCE_LOCATION. The result maps a
    // FolderVO per suite (id, name, description) to the list of TestCaseDetailsCrudVO for its
    // cases. An unknown preferenceId gives an empty map. A missing file raises StestException,
    // which the Throwable catch wraps as StestSystemException.
    StestLogger.startMethodInstrument(getClass().getName(),
        "handleGetAllSoapUITestSuitesAndTestCases");
    HashMap testSuitesMap = new HashMap<FolderVO, List<TestCaseDetailsCrudVO>>();
    WsdlProject wsdlProject;
    String sourceFileName = "";
    try {
      TestResourcesVersion testResourcesVersion = TestResourcesVersionFactory.findByPrimaryKey(session,preferenceId);
      if(testResourcesVersion!=null){
      String resourceLocation =
          StestUtilities.getAttachmentPath(session,
              ALMApplicationProperties.TEST_RESOURCE_LOCATION);
      StestUtilities.checkIfValidPath(resourceLocation);
      File sourceFile = new File(resourceLocation+testResourcesVersion.getFileLocation());
        if (!sourceFile.exists()) {
          throw new StestException(" Project Library does not exist ");
        }
        LOGGER.debug("sourceFile  " + sourceFile.getAbsolutePath());
        wsdlProject = new WsdlProject(sourceFile.getAbsolutePath());
        LOGGER.debug("Sopa UI project " + wsdlProject);
        FolderVO folderVO = null;
        TestCaseDetailsCrudVO testCaseDetailsCrudVO = null;
        int testSuitesCount = wsdlProject.getTestSuiteCount();
        LOGGER.debug(" Testsuite cout  " + testSuitesCount);
        String suiteId = null;
        String suiteName = null;
        String testcaseId = null;
        String testcaseName = null;
        // Suites and cases are read by index, and each suite becomes one map entry even when it
        // has no cases.
        for (int i = 0; i < testSuitesCount; i++) {
          WsdlTestSuite wsdlTestSuite = wsdlProject.getTestSuiteAt(i);
          LOGGER.debug("Wsdl Test Suite Name  " + wsdlTestSuite.getName());
          suiteId = wsdlTestSuite.getId();
          suiteName = wsdlTestSuite.getName();
          folderVO = new FolderVO();
          folderVO.setId(suiteId);
          folderVO.setName(suiteName);
          folderVO.setDescription(wsdlTestSuite.getDescription());
          List testcaseList = new ArrayList();
          List<com.eviware.soapui.model.testsuite.TestCase> soapUITestCaseList =
              wsdlTestSuite.getTestCaseList();
          for (int k = 0; k < soapUITestCaseList.size(); k++) {
            com.eviware.soapui.model.testsuite.TestCase testCase =
                soapUITestCaseList.get(k);
            LOGGER.debug(" Test case Name " + testCase.getName());
            testcaseId = testCase.getId();
            testcaseName = testCase.getName();
            testCaseDetailsCrudVO = new TestCaseDetailsCrudVO();
            testCaseDetailsCrudVO.setCaseId(testcaseId);
            testCaseDetailsCrudVO.setName(testcaseName);
            testCaseDetailsCrudVO.setDescription(testCase.getDescription());
            testcaseList.add(testCaseDetailsCrudVO);
          }
          testSuitesMap.put(folderVO, testcaseList);
        }
        LOGGER.debug("testSuitesMap  " + testSuitesMap);
      } 
    } catch (XmlException e) {
      LOGGER.printStackTrace(e);
      throw new StestSystemException(e.getMessage());
    } catch (Throwable th) {
      LOGGER.printStackTrace(th);
      throw new StestSystemException(th);
    } finally {
      StestLogger.endMethodInstrument(getClass().getName(),
          "handleGetAllSoapUITestSuitesAndTestCases");
    }
    return testSuitesMap;

  }

  @Override
  protected BulkUploadStatusVO handleBulkUploadAutomationTestCases(
      Session session, TenantVO tenantVO, BulkUploadParamsVO params)
      throws StestException {
    // Bulk-imports automated test cases: from a SoapUI project for AUTO-TYPE-SOAPUI, and from a
    // list of JUnit class names for any other engine id. It checks the required params and
    // validates the shared defaults with validateFieldsForAutomationTestCases. Only when that
    // produced a job id does it call the SoapUI or JUnit upload. The result is successful, with
    // the job id and per-sheet counts, when the chosen upload succeeded; otherwise it carries the
    // validation errors.
    StestLogger.startMethodInstrument(this.getClass().getName(),
        "handleBulkUploadAutomationTestCases");
    BulkUploadStatusVO bulkUploadStatusVo = new BulkUploadStatusVO();
    BulkUploadStatusVO soapStatusVO = new BulkUploadStatusVO();
    BulkUploadStatusVO junitStatusVO = new BulkUploadStatusVO();
    String soapXmlFileName = "";
    String fullJobId = null;
    try {
      String userId = params.getUserId();
      // A missing user id, project id, default team or projectProId raises
      // IllegalArgumentException, which the Throwable catch turns into StestSystemException.
      if (userId == null || "".equals(userId.trim())) {
        throw new IllegalArgumentException(
            "'userId' cannot be null or empty");
      }
      Long projectId = params.getProjectId();
      if (projectId == null) {
        throw new IllegalArgumentException(
            "'projectId' cannot be null");
      }

      Long teamId = params.getDefaultTeam();
      if (teamId == null) {
        throw new IllegalArgumentException(
            "'teamId' cannot be null");
      }

      String projectProId = params.getProjectProId();

      if (projectProId == null || "".equals(projectProId.trim())) {
        throw new IllegalArgumentException(
            "'projectProId' cannot be null or empty");
      }
      Long preferenceId = params.getPreferenceId();
      LOGGER.debug(" preferenceId " + preferenceId);
      LOGGER.debug(" service teamId " + teamId);
      TestCaseBulkUploadServiceBeanImpl testCaseBulkUploadServiceBeanImpl =
          new TestCaseBulkUploadServiceBeanImpl();
      LOGGER.debug("params.getDefaultAutomationEngineDomainId():"+params.getDefaultAutomationEngineDomainId());
      if (params.getDefaultAutomationEngineDomainId().equals("AUTO-TYPE-SOAPUI")) {
        // The selected resource must exist; its file is the SoapUI project
        TestResourcesVersion testResourcesVersion = TestResourcesVersionFactory.findByPrimaryKey(session,preferenceId);
        if(testResourcesVersion == null){
          throw new IllegalArgumentException("'In valid preferenceId ");
        }
        // For SoapUI, the file location of the chosen resource version is appended to
        // TEST_RESOURCE_LOCATION to reach the project file. For JUnit, soapXmlFileName stays empty
        // and only the resource root is checked.
        soapXmlFileName = testResourcesVersion.getFileLocation();
       LOGGER.debug("soapFileName " + soapXmlFileName);
      }
      
      String resourceLocation = StestUtilities.getAttachmentPath(session,
          ALMApplicationProperties.TEST_RESOURCE_LOCATION);
      StestUtilities.checkIfValidPath(resourceLocation + soapXmlFileName);
      // Validation Ends
      TestCaseCrudVO testCaseCrudVO = new TestCaseCrudVO();
      TestCaseDetailsCrudVO testCaseDetailsCrudVO = new TestCaseDetailsCrudVO();
      testCaseCrudVO.setTestCaseDetails(testCaseDetailsCrudVO);
      ArrayList<String> validationErrorMsgs = new ArrayList<String>();

      // Constructing Map for Domain Values
      ArrayList masterData =
          testCaseBulkUploadServiceBeanImpl.getTestCaseMasterData(session, tenantVO, params);
      // masterData is read by fixed positions from getTestCaseMasterData, so each index here must
      // match that method's list order.
      HashMap<String, Long> preDependencyConditionDVMap =
          (HashMap<String, Long>) masterData.get(9);
      HashMap<String, Long> reversePreDependencyConditionDVMap =
          (HashMap<String, Long>) masterData.get(9);

      HashMap<String, Long> paramTypeDVMap =
          (HashMap<String, Long>) masterData.get(5);
      HashMap<String, Long> teamMap =
          (HashMap<String, Long>) masterData.get(11);

      LOGGER.debug("--preDependencyConditionDVMap--"
          + preDependencyConditionDVMap + "--reversePreDependencyConditionDVMap--"
          + reversePreDependencyConditionDVMap);
      validateFieldsForAutomationTestCases(session, tenantVO, testCaseCrudVO,
          validationErrorMsgs, params, preDependencyConditionDVMap,
          reversePreDependencyConditionDVMap, bulkUploadStatusVo);
      // validateFieldsForAutomationTestCases sets a job id only when it found no errors. A null
      // here skips the upload and returns the status that method filled with sheet errors.
      fullJobId = testCaseCrudVO.getJobId();
      if(fullJobId!=null) {
      
      if (params.getDefaultAutomationEngineDomainId().equals("AUTO-TYPE-SOAPUI")) {
        params.getRoleIdCsv();
       params.getGroupIdCsv();
       // The folder id was written into params by the validation step after findOrCreateFolder, so
       // the SoapUI suites go under the folder given by the folder path.
       Long parentFolderId = new Long(params.getFolderId());
        soapStatusVO =
            uploadSoapUITestcases(session, tenantVO, testCaseCrudVO, params,
                paramTypeDVMap, true, resourceLocation, soapXmlFileName, parentFolderId);
      } else {
        // Junit
        Long testCaseFolderId = params.getTestCaseFolderId();
        LOGGER.debug("testCaseFolderId in service:"+testCaseFolderId);
        junitStatusVO = uploadJUnitTestcases(session, tenantVO, testCaseCrudVO, params,
            true, resourceLocation, soapXmlFileName,testCaseFolderId);
      }

    // The SoapUI status is checked first. On the JUnit path it is still the object created at the
    // start of the method, so the JUnit status decides.
    if(soapStatusVO.isSuccessful()){
      bulkUploadStatusVo.setSuccessful(true);
      bulkUploadStatusVo.setSheetWiseCount(soapStatusVO.getSheetWiseCount());
      bulkUploadStatusVo.setJobId(fullJobId);
    } else if(junitStatusVO.isSuccessful()){
        bulkUploadStatusVo.setSuccessful(true);
        bulkUploadStatusVo.setSheetWiseCount(junitStatusVO.getSheetWiseCount());
        bulkUploadStatusVo.setJobId(fullJobId);
    }else {
      bulkUploadStatusVo.setSuccessful(false);
    }
    }
       
    } catch (StestException se) {
      throw se;
    } catch (Throwable th) {
      LOGGER.printStackTrace(th);
      throw new StestSystemException(th);
    } finally {
      StestLogger.endMethodInstrument(this.getClass().getName(), "handleBulkUploadAutomationTestCases");
    }
    return bulkUploadStatusVo;

  }

  

	/**
	 * Validates the default values given for a bulk upload of automation test
	 * cases: labels, linked defects, documents, pre- and reverse
	 * pre-dependencies and requirement coverage. Either reports the errors in
	 * the status VO or fills the values into the test case.
	 */
	@SuppressWarnings("unchecked")
	public void validateFieldsForAutomationTestCases(Session session,
			TenantVO tenantVO, TestCaseCrudVO testCaseCrudVO,
			ArrayList<String> validationErrorMsgs, BulkUploadParamsVO params,
			HashMap<String, Long> preDependencyConditionDVMap,
			HashMap<String, Long> reversePreDependencyConditionDVMap,
			BulkUploadStatusVO bulkUploadStatusVo) {

		try {

			Long projectId = params.getProjectId();
			String userId = params.getUserId();
			Long statusPK = null;
			Long teamPk = null;

			Long projectTeamId = params.getProjectTeamId();
			LOGGER.debug("validateFieldsForAutomationTestCases  projectTeamId:"
					+ projectTeamId);
			// The team rules below depend on the workspace. In the parent workspace
			// (isTeamWorkspace false), a linked item passes when the chosen team is the project
			// team or the item belongs to the chosen team; documents, backlogs and requirements
			// also pass when they belong to the project team. In a team workspace the item must
			// belong to the chosen team, and documents are also allowed from the project team.
			Boolean isTeamWorkspace = params.isTeamWorkspace();
			LOGGER.debug("validateFieldsForAutomationTestCases  isTeamWorkspace:"
					+ isTeamWorkspace);

			TestCaseBulkUploadServiceBeanImpl testCaseBulkUploadServiceBeanImpl = new TestCaseBulkUploadServiceBeanImpl();
			String labelString = params.getDefaultLabels();

			teamPk = params.getDefaultTeam();

			LOGGER.debug("labelString:" + labelString);
			String[] labelStringArray = null;
			// Labels are split on commas and passed to validateTagText. A rejection adds its
			// message to the errors and leaves the labels unset.
			if (labelString != null && !"".equals(labelString)) {
				labelStringArray = labelString.split(",");
				try {
					labelStringArray = StestUtilities
							.validateTagText(labelStringArray);
					testCaseCrudVO.setLabels(labelStringArray);
				} catch (StestException ex) {
					validationErrorMsgs.add(ex.getMessage());
				}
			}
			String linkedDefectsIdString = params.getDefaultLinkedDefects();
			LOGGER.debug("linkedDefectsIdString:" + linkedDefectsIdString);
			// After trimming, the whole id must match Defect_ followed by digits, for example
			// "Defect_42". The pattern also accepts a bare "Defect_", which then goes to the
			// lookup.
			Pattern defectValuePattern = Pattern.compile("Defect_[0-9]*");
			Matcher defectMatcherObj = null;
			String[] linkedDefectsStringArray = null;
			if (linkedDefectsIdString != null
					&& !"".equals(linkedDefectsIdString)) {
				linkedDefectsStringArray = linkedDefectsIdString.split(",");

				for (int i = 0; i < linkedDefectsStringArray.length; i++) {

					defectMatcherObj = defectValuePattern
							.matcher(linkedDefectsStringArray[i].trim());

					if (defectMatcherObj.matches()) {
						String path = StestUtilities.stringConcat(
								"TC", projectId
										.toString(), "/", "%");
						LOGGER.debug("path:" + path);
						Defect linkedDefectId = DefectFactory.findByDefId(
								session, linkedDefectsStringArray[i].trim(),
								projectId);
						if (linkedDefectId == null) {
							String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DEFECTID_INVALID;
							msg = String.format(msg,
									linkedDefectsStringArray[i].toString());
							validationErrorMsgs.add(msg);
						} else {
							if (isTeamWorkspace == false) {
								if (projectTeamId.equals(teamPk)
										|| linkedDefectId.getTeam().getId()
												.equals(teamPk)) {

								} else {
									validationErrorMsgs
											.add(ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_DEFECT);
								}
							} else {
								if (linkedDefectId.getTeam().getId().equals(
										teamPk)) {

								} else {
									validationErrorMsgs
											.add(ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_DEFECT);
								}
							}
						}

					}

					else {
						LOGGER.debug("insdie else of matcherObj.find()");
						String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DEFECTID_FORMAT_INVALID;
						msg = String.format(msg);
						validationErrorMsgs.add(msg);
					}
				}
				// The defect ids are stored as split from the string, surrounding spaces included,
				// even when some produced errors. Any error stops the upload later.
				testCaseCrudVO.setLinkedDefectIds(linkedDefectsStringArray);

			}

			String linkedDocumentsIdString = params
					.getDefaultLinkedDocuments();
			LOGGER.debug("linkedDocumentsIdString:" + linkedDocumentsIdString);
			// A document is given either with a revision, for example "Doc_7(Revision No 2.0)", or
			// as a bare id such as "Doc_7". The bare form uses the document's baseline version and
			// reports an error when the document has none.
			Pattern docValuePattern = Pattern
					.compile("Doc_[0-9]*\\(Revision\\s*No\\s*[0-9]*.0\\)");
			Pattern onlyDocIdPattern = Pattern.compile("Doc_[0-9]*");
			Matcher docMatcherObj = null;
			Matcher onlyDocIdMatcherObj = null;
			String docId = null;
			String revisionNo = null;
			Long revisionPk = null;
			List linkedDocumentsIdsList = new ArrayList();
			List linkedDocumentsVersionIdsList = new ArrayList();
			DocCrudVO docCrudVO = new DocCrudVO();
			if (linkedDocumentsIdString != null
					&& !"".equals(linkedDocumentsIdString)) {
				String[] documentStringCSV = linkedDocumentsIdString.split(",");

				for (int i = 0; i < documentStringCSV.length; i++) {
					docMatcherObj = docValuePattern
							.matcher(documentStringCSV[i].trim());
					onlyDocIdMatcherObj = onlyDocIdPattern
							.matcher(documentStringCSV[i].trim());

					if (docMatcherObj.matches()) {
						String path = StestUtilities.stringConcat(
								"DC", projectId
										.toString(), "/", "%");
						LOGGER.debug("path:" + path);
						// Example: "Doc_7(Revision No 2.0)" gives docId "Doc_7", the text before
						// the last "(". It gives revisionNo "Revision No 2.0", the text inside the
						// brackets, and rNo "2.0", the text after the last space, which is looked
						// up as the version.
						int revisionStartIndex = documentStringCSV[i].trim()
								.lastIndexOf("(");
						docId = documentStringCSV[i].trim().substring(0,
								revisionStartIndex);
						LOGGER.debug("docId:" + docId);
						revisionNo = documentStringCSV[i].trim().substring(
								revisionStartIndex + 1,
								documentStringCSV[i].trim().length() - 1);
						LOGGER.debug("revisionNo:" + revisionNo);

						int temp = revisionNo.trim().lastIndexOf(" ");
						LOGGER.debug("rNO:" + temp);

						String rNo = revisionNo.substring(temp + 1, revisionNo
								.length());
						LOGGER.debug("revision number:" + rNo);

						Document documentIds = DocumentFactory.findByDocId(
								session, docId, path, projectId);
						if (documentIds == null) {
							String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENTID_INVALID;
							msg = String.format(msg, docId);
							validationErrorMsgs.add(msg);
						} else {
							DocumentVersion documentVersionEntity = DocumentVersionFactory
									.findByDocIdandVerId(session, docId, rNo,
											projectId);

							if (documentVersionEntity == null) {
								String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENT_REVISIONNO_INVALID;
								msg = String.format(msg, revisionNo, docId);
								validationErrorMsgs.add(msg);

							} else {
								revisionPk = documentVersionEntity.getId();
								LOGGER.debug("revisionPk:" + revisionPk);

								LOGGER.debug("documentIds coverage team id:"
										+ documentIds.getTeam().getId());

								LOGGER
										.debug("documentIds coverage team check:"
												+ documentIds.getTeam()
														.getId().equals(teamPk));

								LOGGER.debug("isParentWorkspace:"
										+ !isTeamWorkspace + ":projectTeamId:"
										+ projectTeamId);
								if (isTeamWorkspace == false) {
									if (projectTeamId.equals(teamPk)
											|| documentIds.getTeam().getId()
													.equals(teamPk)
											|| documentIds.getTeam().getId()
													.equals(projectTeamId)) {

									} else {
										validationErrorMsgs
												.add(ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_DOCUMENT);
									}
								} else {
									if (documentIds.getTeam().getId().equals(
											teamPk)
											|| documentIds.getTeam().getId()
													.equals(projectTeamId)) {

									} else {
										validationErrorMsgs
												.add(ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_DOCUMENT);
									}
								}

								// Both lists grow together, so the n-th document id pairs with the
								// n-th version key. A document that fails only the team check is
								// still added, and its error stops the upload later.
								linkedDocumentsIdsList.add(docId.trim());
								linkedDocumentsVersionIdsList.add(revisionPk);

							}
						}
					} else if (onlyDocIdMatcherObj.matches()) {

						String path = StestUtilities.stringConcat(
								"DC", projectId
										.toString(), "/", "%");
						LOGGER.debug("path:" + path);

						Document documentEntity = DocumentFactory.findByDocId(
								session, documentStringCSV[i].trim(), path,
								projectId);
						if (documentEntity == null) {
							String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENTID_INVALID;
							msg = String.format(msg, documentStringCSV[i]);
							validationErrorMsgs.add(msg);

						} else {

							if (documentEntity.getBaselineStateVersion() != null) {

								if (isTeamWorkspace == false) {
									if (projectTeamId.equals(teamPk)
											|| documentEntity.getTeam().getId()
													.equals(teamPk)
											|| documentEntity.getTeam().getId()
													.equals(projectTeamId)) {

									} else {
										validationErrorMsgs
												.add(ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_DOCUMENT);
									}
								} else {
									if (documentEntity.getTeam().getId()
											.equals(teamPk)
											|| documentEntity.getTeam().getId()
													.equals(projectTeamId)) {

									} else {
										validationErrorMsgs
												.add(ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_DOCUMENT);
									}
								}
								linkedDocumentsIdsList
										.add(documentStringCSV[i].trim());
								linkedDocumentsVersionIdsList
										.add(documentEntity
												.getBaselineStateVersion()
												.getId());

							} else {
								String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENTID_INVALID_VERSIONNO;
								msg = String.format(msg, documentStringCSV[i]);
								validationErrorMsgs.add(msg);
							}
						}
					}

					else {
						LOGGER.debug("insdie else of matcherObj.find()");
						String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENT_FORMAT_INVALID;
						msg = String.format(msg);
						validationErrorMsgs.add(msg);
					}
				}
				LOGGER
						.debug("linkedDocumentsList.size():"
								+ linkedDocumentsIdsList.size());

				testCaseCrudVO.setLinkedDocumentIdsList(linkedDocumentsIdsList);
				testCaseCrudVO
						.setLinkedDocumentsVersionIdsList(linkedDocumentsVersionIdsList);

			}

			String dependenciesString = params.getDefaultPreCondition();
			List preDependencyList = new ArrayList();
			LOGGER.debug(" dependenciesString " + dependenciesString);
			RowFieldValidator fieldValidator = new RowFieldValidator();
			// Pre-dependencies are parsed by validateDependencyList. A dependency from a team
			// other than the chosen team adds a row error, and row errors join the other messages
			// after the reverse list has been checked.
			if (dependenciesString != null && !"".equals(dependenciesString)) {

				preDependencyList = testCaseBulkUploadServiceBeanImpl
						.validateDependencyList(session, dependenciesString,
								preDependencyConditionDVMap, fieldValidator,
								projectId, null, null);
				LOGGER.debug("preDependencyList.size " + preDependencyList.size());

				for (int i = 0; i < preDependencyList.size(); i++) {
					com.tcs.stest.alm.vo.tcase.TestCaseVO preconditionvo = (com.tcs.stest.alm.vo.tcase.TestCaseVO) preDependencyList
							.get(i);
					LOGGER.debug("preconditionvo.getTeamId():"
							+ preconditionvo.getTeamId());

					LOGGER.debug("pre cond team check:"
							+ preconditionvo.getTeamId().equals(teamPk));
					if (preconditionvo.getTeamId().equals(teamPk)) {

					} else {
						fieldValidator.getRowErrors().add(
								ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEST_AS_PREDEPENDENCY);
					}
				}

				testCaseCrudVO.setPreDependencyList(preDependencyList);
			}

			List reversePreDependencyList = new ArrayList();
			String reverseDependenciesString = params
					.getDefaultReversePreCondition();
			LOGGER.debug(" reverseDependenciesString "
					+ reverseDependenciesString);
			if (reverseDependenciesString != null
					&& !"".equals(reverseDependenciesString)) {
				// The reverse list is validated with the forward list passed in as well, using the
				// map read for reverse conditions.
				reversePreDependencyList = testCaseBulkUploadServiceBeanImpl
						.validateDependencyList(session,
								reverseDependenciesString,
								reversePreDependencyConditionDVMap,
								fieldValidator, projectId, null,
								preDependencyList);
				LOGGER.debug("reversePreDependencyList.size "
						+ reversePreDependencyList.size());
				LOGGER.debug("reversePreDependencyList.size outside loop:"
						+ reversePreDependencyList.size());

				for (int i = 0; i < reversePreDependencyList.size(); i++) {

					com.tcs.stest.alm.vo.tcase.TestCaseVO reversepreconditionvo = (com.tcs.stest.alm.vo.tcase.TestCaseVO) reversePreDependencyList
							.get(i);
					LOGGER.debug("reversepreconditionvo.getTeamId():"
							+ reversepreconditionvo.getTeamId());
					LOGGER.debug("reverse team check:"
							+ reversepreconditionvo.getTeamId().equals(teamPk));
					if (reversepreconditionvo.getTeamId().equals(teamPk)) {

					} else {
						fieldValidator.getRowErrors().add(
								ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEST_AS_REVERSEDEPENDENCY);
					}
				}
				testCaseCrudVO.setDerivedPreDependencyList(reversePreDependencyList);

			}
			validationErrorMsgs.addAll(fieldValidator.getRowErrors());
			String mappingIdsStr = params.getDefaultReqCoverage();
			ArrayList<String> requirementList = new ArrayList<String>();
			// Blank coverage text is normalised to null and stored that way by setMapping below.
			mappingIdsStr = (mappingIdsStr == null || "".equals(mappingIdsStr
					.trim())) ? null : mappingIdsStr;
			if (mappingIdsStr != null && !"".equals(mappingIdsStr)) {

				// parse the string for comma
				String[] mappingIdsArray = mappingIdsStr.split(",");
				String mappingId = null;
				int nLen = mappingIdsArray.length;

				for (int i = 0; i < nLen; i++) {
					mappingId = mappingIdsArray[i];

					mappingId = (mappingId == null || ("".equals(mappingId
							.trim()))) ? null : mappingId;
					// Each non-blank id is trimmed and upper-cased before lookup. An entry whose
					// raw text already appears in the list of normalised ids is skipped, so
					// "REQ_1,REQ_1" checks REQ_1 once.
					if (mappingId != null && !requirementList.contains(mappingId)) {

						String reqMappingId = mappingId.trim().toUpperCase();
						requirementList.add(reqMappingId);

						LOGGER.debug("reqMappingId:" + reqMappingId);
						LOGGER
								.debug("is backlog module:"
										+ ReqAndTestCaseServiceUtilities
												.isFromBacklogModule(session,
														projectId));

						// Whether the ids refer to backlog items or requirements is decided per
						// project by isFromBacklogModule. A non-testable backlog item adds an
						// error but is still checked for its team.
						if (ReqAndTestCaseServiceUtilities
								.isFromBacklogModule(session, projectId)) {

							Backlog backlog = BacklogFactory.findByBacklogId(
									session, reqMappingId, projectId);

							if (backlog == null) {

								validationErrorMsgs
										.add(String
												.format(
														ALMApplicationProperties.BULK_UPLOAD_INVALID_BACKLOG_ID,
														reqMappingId));

							} else {

								LOGGER.debug("backlog type testable:"
										+ backlog.getBacklogType()
												.getTestable());
								LOGGER.debug("isTeamWorkspace:"
										+ isTeamWorkspace + ">>backclog team id>>>:" + backlog.getTeam().getId());
								LOGGER.debug("teamPk:" + teamPk);

								if (backlog.getBacklogType().getTestable() == false) {

									validationErrorMsgs
											.add(ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_BACKLOG_OF_TYPE_NON_TESTABLE);

								}

								if (isTeamWorkspace == false) {
									if (projectTeamId.equals(teamPk)
											|| backlog.getTeam().getId()
													.equals(teamPk)
											|| backlog.getTeam().getId()
													.equals(projectTeamId)) {

									} else {
										validationErrorMsgs
												.add(ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_BACKLOG);
									}
								} else {
									if (backlog.getTeam().getId().equals(
											teamPk)) {

									} else {
										validationErrorMsgs
												.add(ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_BACKLOG);
									}
								}

							}

						} else {

							Requirement reqEntity = RequirementFactory
									.findByReqId(session, reqMappingId,
											projectId);

							if (reqEntity == null) {

								validationErrorMsgs
										.add(reqMappingId
												+ " "
												+ ALMApplicationProperties.BULK_UPLOAD_INVALID_REQ_ID);

							} else {

								if (isTeamWorkspace == false) {
									if (projectTeamId.equals(teamPk)
											|| reqEntity.getTeam().getId()
													.equals(teamPk)
											|| reqEntity.getTeam().getId()
													.equals(projectTeamId)) {

									} else {
										validationErrorMsgs
												.add(ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_REQUIREMENT);
									}
								} else {
									if (reqEntity.getTeam().getId().equals(
											teamPk)) {

									} else {
										validationErrorMsgs
												.add(ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_REQUIREMENT);
									}
								}
							}
						}
					}

				}

			}

			testCaseCrudVO.setMapping(mappingIdsStr);

			String roleIdCsv = params.getRoleIdCsv();
			String groupIdCsv = params.getGroupIdCsv();

			TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();

			List<BulkUploadXlSheetErrors> allSheetErrors = new ArrayList<BulkUploadXlSheetErrors>();
			BulkUploadXlSheetErrors eachSheetErrors;

			// Any message makes this a failed result with all messages on sheet 1. No job id is
			// set and no folder is created.
			if (validationErrorMsgs.size() > 0) {
				LOGGER.debug(" validationErrorMsgs "
						+ validationErrorMsgs.size());

				eachSheetErrors = new BulkUploadXlSheetErrors();
				eachSheetErrors.setSheetNo(1);
				eachSheetErrors.setErrors(validationErrorMsgs);

				allSheetErrors.add(eachSheetErrors);
				bulkUploadStatusVo.setSheetErrors(allSheetErrors);
				bulkUploadStatusVo.setSuccessful(false);

			} else {
				// Fetch the jobId from the sequence
				Long jobId = RequirementFactory
						.findNextValForSequence(
								session,
								ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_JOBID_SEQUENCE);

				LOGGER.debug("jobId: " + jobId);
				String fullJobId = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_JOBID_PREFIX
						+ jobId;
				testCaseCrudVO.setJobId(fullJobId);

				String folderPath = params.getFolderPath();

				// The target folder is found or created from the folder path, and its id is
				// written back into params for the SoapUI upload.
				Long parentFolderId = testCaseBulkUploadServiceBeanImpl
						.findOrCreateFolder(session, tenantVO, testCaseService,
								folderPath, projectId, userId, roleIdCsv,
								groupIdCsv);
				params.setFolderId(parentFolderId.toString());

				Long[] roleIds = null;

				statusPK = params.getDefaultStatus();
				Long priorityPK = params.getDefaultPriority();
				Long testTypePk = params.getDefaultTestType();
				Long typePK = params.getCaseType();

				LOGGER.debug(" DefaultAutomationEngine  Domain ID "
						+ params.getDefaultAutomationEngineDomainId()
						+ " statusPK " + statusPK + " priorityPK" + priorityPK
						+ " testTypePk" + testTypePk + "teamPk" + teamPk);
				// Defaults are copied into the case details only when given. The engine id from
				// params becomes the auto script type domain value.
				Long automationEnginePK = com.tcs.stest.alm.entity.DomainValuesFactory
						.getIdByDomainId(session, params
								.getDefaultAutomationEngineDomainId());

				// Set default values in testCaseCrudVO if present

				if (statusPK != null) {
					testCaseCrudVO.getTestCaseDetails().setStatus(
							BulkUploadUtilities.getDomainValueVO(statusPK));
				}
				if (teamPk != null) {
					testCaseCrudVO.getTestCaseDetails().setTeamId(teamPk);
				}
				if (automationEnginePK != null) {
					testCaseCrudVO.getTestCaseDetails().setAutoScriptType(
							BulkUploadUtilities
									.getDomainValueVO(automationEnginePK));
				}
				if (priorityPK != null) {
					testCaseCrudVO.getTestCaseDetails().setCasePriority(
							BulkUploadUtilities.getDomainValueVO(priorityPK));
				}
				if(typePK!=null){
					testCaseCrudVO.getTestCaseDetails().setCaseType(
							BulkUploadUtilities.getDomainValueVO(typePK));
				}

				// The test type is loaded as an entity so its DomainValueVO carries both domain id
				// and key, whereas the other defaults are built from the key alone.
				if (testTypePk != null) {
					DomainValues typeDomainValue = null;
					typeDomainValue = com.tcs.stest.alm.entity.DomainValuesFactory.findByPrimaryKey(
							session, testTypePk);
					DomainValueVO typeDomainValueVO = new DomainValueVO();
					typeDomainValueVO.setDomainId(typeDomainValue.getDomainId());
					typeDomainValueVO.setDomainValuePK(typeDomainValue.getId());
					testCaseCrudVO.getTestCaseDetails().setType(
							typeDomainValueVO);
				}

				testCaseCrudVO.setUserId(userId);
				testCaseCrudVO.setProjectId(projectId);
				testCaseCrudVO.getTestCaseDetails().setPreRequisites(
						params.getDefaultPreRequisites());
				testCaseCrudVO.getTestCaseDetails().setPostConditions(
						params.getDefaultPostCondition());
				testCaseCrudVO.getTestCaseDetails().setComments(
						params.getDefaultCheckInComments());
				EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
				entityCustomFieldVO.setCustomFieldDataVOMap(params
						.getDefaultCustomFieldValues());
				testCaseCrudVO.setEntityCustomFieldVO(entityCustomFieldVO);

				// Role Ids and Group Ids

				Long userPK = ReqAndTestCaseServiceUtilities.getAppUserPK(
						session, userId);
				// The user key is stored into params here; commitTestCase reads it back from
				// params for the default dataset.
				params.setUserPK(userPK);
				String[] roleIdsAsString = null;
				if (roleIdCsv != null && !"".equals(roleIdCsv.trim())) {
					LOGGER.debug("projectId " + projectId + " roleIdCSV "
							+ roleIdCsv);
					// Role ids arrive as a comma-separated string and are converted to Long
					// values. With none given, roleIds stays null.
					roleIdsAsString = roleIdCsv.split(",");
					roleIds = ReqAndTestCaseServiceUtilities
							.convertStringArrayToLongArray(roleIdsAsString);
					LOGGER.debug("ROLE IDS " + roleIds);
				}
				testCaseCrudVO.setRoleIds(roleIds);
				testCaseCrudVO.setGroupIdCsv(groupIdCsv);
				testCaseCrudVO.setRoleIdCsv(roleIdCsv);

			}

		} catch (Throwable t) {
			LOGGER.printStackTrace(t);
			throw new StestSystemException(t);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleBulkUploadAutomationTestCases");
		}

	}

  private BulkUploadStatusVO uploadSoapUITestcases(Session session, TenantVO tenantVO,
      TestCaseCrudVO testCaseCrudVO, BulkUploadParamsVO bulkUploadParams,
      HashMap<String, Long> parameterTypeDVMap, Boolean workflowStrict, 
      String fileLocation, String xmlFielName, Long parentFolderId)
      throws StestException, SystemException {
    // Creates one test case per selected SoapUI case. getTestSuitesMap maps each suite name to a
    // comma-separated list of case names, and getTestSuiteConfigVetsionIds maps a suite name to
    // the configuration version id for its cases. Each suite gets a folder of the same name under
    // the parent folder, or under the project root when there is no parent, and an existing folder
    // is reused. Each case becomes a TestCaseDataObject with TC_ case parameters and its enabled
    // steps, committed by commitTestCase. The status counts the created cases on sheet 1 with no
    // errors.
    StestLogger.startMethodInstrument(this.getClass().getName(), "uploadSoapUITestcases");
    BulkUploadStatusVO bulkUploadstatusVO = new BulkUploadStatusVO();
     
    try {
      String soapXmlFile = fileLocation + xmlFielName;
     
      // The project file is loaded once, and each suite and case is looked up in it by name.
      WsdlProject wsdlProject = new WsdlProject(soapXmlFile);
      LOGGER.debug( " Loading project " + wsdlProject);
      TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
      Map testSuitesMap = bulkUploadParams.getTestSuitesMap();
      Long projectId = bulkUploadParams.getProjectId();
      String userId = bulkUploadParams.getUserId();
      String roleIdCsv = bulkUploadParams.getRoleIdCsv();
      String groupIdCsv =bulkUploadParams.getGroupIdCsv();
      Map TestSuiteConfigVetsionIds = bulkUploadParams.getTestSuiteConfigVetsionIds();
      ArrayList<String> testCaseIdsList= new ArrayList<String>();   // Resulted Inserted Count 
      
      Iterator it = testSuitesMap.entrySet().iterator();
      while (it.hasNext()) {
          Map.Entry entry = (Map.Entry) it.next();
          String testSuiteName = (String)entry.getKey();
          String testCaseNames = (String)entry.getValue();
          
          LOGGER.debug( "testSuiteName " + testSuiteName);
          LOGGER.debug( " testCaseNames " + testCaseNames);
          
          WsdlTestSuite wsdlTestSuite = wsdlProject.getTestSuiteByName(testSuiteName);
          Long currentFolderId = null;
          String currentFolderPath = null;
          List foldersList = null;
          // Reuse a folder named after the test suite, or create one
          if (parentFolderId != null) {
            foldersList = TestCaseFolderFactory.findTCFolderId(session, parentFolderId, wsdlTestSuite.getName());
          } else if (projectId != null) {
            foldersList = TestCaseFolderFactory.findTCFolderUnderRoot(session, projectId, wsdlTestSuite.getName());
          }
          // The first folder found with the suite's name is reused. Otherwise a
          // TCASE-FOLDER-TYPE-FOLDER is added, and its new id is parsed from the status entity id.
          if (foldersList != null && !foldersList.isEmpty()) {
            currentFolderId = (Long) foldersList.get(0);
          } else {
            String folderType = "TCASE-FOLDER-TYPE-FOLDER";
            FolderCrudVO folderCrudVO = new FolderCrudVO();
            folderCrudVO.setName(wsdlTestSuite.getName());
            folderCrudVO.setParentDirId(parentFolderId);
            folderCrudVO.setUserId(userId);
            folderCrudVO.setProjectId(projectId);
            folderCrudVO.setRoleIdCsv(roleIdCsv);
            folderCrudVO.setGroupIdCsv(groupIdCsv);
            folderCrudVO.setFolderType(folderType);
            ALMStatusVO statusVO = testCaseService.handleAddFolder(session, tenantVO, folderCrudVO);
            currentFolderId = new Long(statusVO.getEntityId());
          }
          if (currentFolderId != null) {
            testCaseCrudVO.setFolderId(currentFolderId);
            String[] testcaseList = testCaseNames.split(",");
            for (int i = 0; i < testcaseList.length; i++) {
              String testcaseName = testcaseList[i];
              // Names not found in the suite are skipped without an error, so the count covers
              // only the cases that were committed.
              WsdlTestCase wsdlTestCase = wsdlTestSuite.getTestCaseByName(testcaseName);
              if (wsdlTestCase != null) {
              LOGGER.debug( "testcase in service " + wsdlTestCase.getId() + " name " + wsdlTestCase.getLabel() + " name " + wsdlTestCase.getName());
              
              String testCaseName = wsdlTestCase.getName();
              if (testCaseName == null || testCaseName.equals("")) {
                testCaseName = bulkUploadParams.getDefaultName();
              }
              testCaseCrudVO.getTestCaseDetails().setName(testCaseName);
              
              String testcaseDescription = wsdlTestCase.getDescription();
              if (testcaseDescription == null || testcaseDescription.equals("")) {
                testcaseDescription = bulkUploadParams.getDefaultDescription();
              }
              testCaseCrudVO.getTestCaseDetails().setDescription(testcaseDescription);
              String testConfigVersionId = (String)TestSuiteConfigVetsionIds.get(testSuiteName);
              
              LOGGER.debug( " testConfigVersionId " + testConfigVersionId + "   for  testCaseName " + testCaseName);
             
              // A configuration is set only when the suite has a non-blank id. Because
              // testCaseCrudVO is shared across cases, an earlier case's configuration otherwise
              // stays in place.
              if (testConfigVersionId != null && !testConfigVersionId.trim().equalsIgnoreCase("")) {
                TestConfigVO testConfigVO = new TestConfigVO();
                testConfigVO.setId(new Long(testConfigVersionId));
                testCaseCrudVO.getTestCaseDetails().setTestConfig(testConfigVO);
              }
              
              TestCaseDataObject testCaseDataObject = new TestCaseDataObject();
              int testStepsCount = wsdlTestCase.getTestStepCount();
              LOGGER.debug( " teststepscount " + testStepsCount );
              
              
              Long paramTypeId = null;
              // All imported parameters use the key held by the "String" entry of the
              // parameter-type map. Case properties become "TC_"+name with no value, and read-only
              // properties are left out.
              paramTypeId = parameterTypeDVMap.get("String");
              ArrayList<InputParamVO> testCaseparameterVOList = new ArrayList<InputParamVO>();
              int tcpropertyCount = wsdlTestCase.getPropertyCount();
              for(int p =0;p<tcpropertyCount;p++ ) {
                InputParamVO tcInputParamVO = new InputParamVO();
                TestProperty testProperty = wsdlTestCase.getPropertyAt(p);
                if(!testProperty.isReadOnly()) {
                  tcInputParamVO.setName("TC_"+testProperty.getName());
                  tcInputParamVO.setParameterTypeId(paramTypeId);
                  testCaseparameterVOList.add(tcInputParamVO);
                }
              }
        
              testCaseDataObject.setTestCaseParameterVOList(testCaseparameterVOList);
              ArrayList<TestStepCrudVO> testStepCrudVOs = new ArrayList<TestStepCrudVO>();
              int stepCount = 0;
              // Disabled steps are left out and the rest are numbered from 1, and that number also
              // goes into their parameter names. Example: enabled, disabled and enabled steps,
              // each with property x, give steps 1 and 2 with parameters ST_1_x and ST_2_x.
              for (int stepno = 0; stepno < testStepsCount; stepno++) {
                WsdlTestStep wsdlTestStep = wsdlTestCase.getTestStepAt(stepno);
                if (!wsdlTestStep.isDisabled()) {
                  TestStepCrudVO stepCrudVO = new TestStepCrudVO();
                  stepCount++;
                  stepCrudVO.setStepNo(stepCount);
                  stepCrudVO.setName(wsdlTestStep.getName());
                  stepCrudVO.setDescription(wsdlTestStep.getDescription());
                  stepCrudVO.setProjectId(projectId);
                  stepCrudVO.setAutoStep(true);
                  String expectedResult = "";
                  List parameterVOList = new ArrayList();
                  int propertyCount = wsdlTestStep.getPropertyCount();
                  for(int p =0;p<propertyCount;p++ ) {
                    InputParamVO inputParamVO = new InputParamVO();
                    TestProperty testProperty = wsdlTestStep.getPropertyAt(p);
                    if(!testProperty.isReadOnly()) {
                      inputParamVO.setName("ST_"+stepCount+"_"+testProperty.getName());
                      inputParamVO.setParameterTypeId(paramTypeId);
                      inputParamVO.setValue(testProperty.getValue());
                      parameterVOList.add(inputParamVO);
                    }
                  }
                 
                  stepCrudVO.setParameterVOList(parameterVOList);
                  ArrayList attachmentsList = new ArrayList();
                  Attachment[] attachments = null;
                  List<TestAssertion> assertionsList = null;
                  // Assertions and attachments are read according to the step's config type. A
                  // manualTestStep supplies its own expected result, while the other types build
                  // it from their assertions below.
                  if (wsdlTestStep.getConfig().getType().equals("request")) {
                    WsdlTestRequestStep wsdlTestRequestStep = (WsdlTestRequestStep) wsdlTestCase.getTestStepAt(stepno);
                    assertionsList = wsdlTestRequestStep.getAssertionList();
                    WsdlTestRequest wsdlTestRequest = wsdlTestRequestStep.getHttpRequest();
                    attachments = wsdlTestRequest.getAttachments();   
                    LOGGER.debug( " Attachments for the Test Request " + attachments);
                  } else if (wsdlTestStep.getConfig().getType().equals("amfrequest")) {
                    AMFRequestTestStep  amfRequestTestStep = (AMFRequestTestStep) wsdlTestCase.getTestStepAt(stepno);
                    assertionsList = amfRequestTestStep.getAssertionList();
                  } else if (wsdlTestStep.getConfig().getType().equals("httprequest")) {
                    HttpTestRequestStep httpTestRequestStep = (HttpTestRequestStep) wsdlTestCase.getTestStepAt(stepno);
                    assertionsList = httpTestRequestStep.getAssertionList();
                    attachments = httpTestRequestStep.getHttpRequest().getAttachments();
                    LOGGER.debug( " Attachments for the httpRequest " + attachments);
                 } else if (wsdlTestStep.getConfig().getType().equals("jdbc")) {
                   JdbcRequestTestStep  jdbcRequestTestStep = (JdbcRequestTestStep) wsdlTestCase.getTestStepAt(stepno);
                   assertionsList = jdbcRequestTestStep.getAssertionList();
                 } else if (wsdlTestStep.getConfig().getType().equals("mockresponse")) {
                   WsdlMockResponseTestStep  wsdlMockResponseTestStep = (WsdlMockResponseTestStep) wsdlTestCase.getTestStepAt(stepno);
                   assertionsList = wsdlMockResponseTestStep.getAssertionList();
                   attachments = wsdlMockResponseTestStep.getMockResponse().getAttachments();
                   LOGGER.debug( " Attachments for the Mock Response " + attachments);
                 } else if (wsdlTestStep.getConfig().getType().equals("manualTestStep")) {
                   ManualTestStep  manualTestStep = (ManualTestStep)wsdlTestCase.getTestStepAt(stepno);
                   expectedResult = manualTestStep.getExpectedResult();
                 }    
                 // Assertion names are joined with newlines into the expected result. A manual
                 // step has no assertion list here, so it keeps only its own expected result.
                 if(assertionsList != null ) {
                   int assertionscount = assertionsList.size();
                   LOGGER.debug( " assertions size " + assertionscount );
                   for(int ass = 0;ass<assertionscount;ass++) {
                     TestAssertion testAssertion = assertionsList.get(ass);
                     if(!expectedResult.equalsIgnoreCase("")) {
                       expectedResult = expectedResult+"\n"+testAssertion.getName();
                     } else {
                       expectedResult = testAssertion.getName();
                     }
                     LOGGER.debug( " assertions Name " + testAssertion.getName() );
                   }
                 }
                 if (attachments != null && attachments.length > 0)  {
                   int attachmentCount = attachments.length;
                   for(int att = 0;att<attachmentCount;att++) {
                     Attachment attachement = attachments[att];   
                     // Only cached attachments are read. Each is read whole into memory in
                     // 8000-byte chunks, and one whose size is 0 is dropped after reading.
                     if(attachement.isCached()) {
                       AttachmentVO attachmentVO = new AttachmentVO();
                       attachmentVO.setAttachmentName(attachement.getName());
                       byte[] buff = new byte[8000]; 
                       int bytesRead = 0;
                       ByteArrayOutputStream bao = new ByteArrayOutputStream();
                       InputStream in = null;
                       try {
                         in = attachement.getInputStream();
                         while ((bytesRead = in.read(buff)) != -1) 
                         {
                           bao.write(buff, 0, bytesRead);
                         }
                         attachmentVO.setFileByteStream(bao.toByteArray());
                         attachmentVO.setImageAScreenShot(false);
                         attachmentVO.setUploadedBy(userId);
                       }catch(Exception ex ) {
                          throw  ex;
                       }
                       finally 
                       {
                         if (in != null) {
                           in.close();
                           in = null;
                         }
                         if (bao != null) {
                           bao.close(); 
                         }
                       }
                       LOGGER.debug( " attachmentVO  " + attachmentVO );
                       if(attachement.getSize()  >  0 ) {
                         attachmentsList.add(attachmentVO);
                       } 
                     } else {
                       LOGGER.debug( " Attachment does not Cached ");
                     }
                   }
                   if(attachmentCount >= 1) {
                     stepCrudVO.setAttachments(attachmentsList);
                   }
                 }
                 LOGGER.debug( " expectedResult  for " + wsdlTestStep.getConfig().getType()  + "step " +  expectedResult);
                 stepCrudVO.setExpectedResult(expectedResult); 
                 testStepCrudVOs.add(stepCrudVO);
                }
                    
              }  //  End Of TestSteps itration 
              testCaseDataObject.setTestStepCrudVOs(testStepCrudVOs);
              testCaseDataObject.setTestCaseCrudVO(testCaseCrudVO);
              // commitTestCase returns the status of the created case, and its entity id is
              // collected to count the imports.
              ALMStatusVO statusVo = commitTestCase(session, tenantVO, testCaseDataObject, null, bulkUploadParams, true,fileLocation,xmlFielName);
              testCaseIdsList.add(statusVo.getEntityId());       
              }
            }  // end of Testcases
          }
        
      }   // End of Testsuites Iteration   
      
     
      
      bulkUploadstatusVO.setSuccessful(true);
      BulkUploadXlSheetResult sheetResult = new BulkUploadXlSheetResult();
      sheetResult.setSheetNo(1);
      sheetResult.setTotalCount(testCaseIdsList.size());
      sheetResult.setErrorCount(0);
      ArrayList list = new ArrayList();
      list.add(sheetResult);
      bulkUploadstatusVO.setSheetWiseCount(list);
      
    } catch (XmlException e) {
      LOGGER.printStackTrace(e);
      bulkUploadstatusVO.setSuccessful(false);
      LOGGER.printStackTrace(e);
      throw new StestSystemException(e.getMessage());
    } catch  (StestException se) {
      throw se;
    } catch (Throwable th) {
      LOGGER.printStackTrace(th);
      bulkUploadstatusVO.setSuccessful(false);
      throw new StestSystemException(th);
    } finally {
      StestLogger.endMethodInstrument(this.getClass().getName(), "uploadSoapUITestcases");
    }
    return bulkUploadstatusVO;
  }
  
  private BulkUploadStatusVO uploadJUnitTestcases(Session session, TenantVO tenantVO,
      TestCaseCrudVO testCaseCrudVO, BulkUploadParamsVO bulkUploadParams, 
      Boolean workflowStrict, String fileLocation, String xmlFielName, Long testCaseFolderId)
      throws StestException, SystemException {
    // Creates one test case per comma-separated entry of getTestCaseCSV. Each entry is a fully
    // qualified class name, which commitTestCase turns into a folder path and a name. An empty
    // entry takes the default name, and trailing empty entries vanish in String.split, so
    // "a.B,,c.D," gives three entries with the middle one empty. A null or empty CSV creates
    // nothing but still reports success with a count of 0.
    StestLogger.startMethodInstrument(this.getClass().getName(), "uploadJUnitTestcases");
    
    BulkUploadStatusVO bulkUploadstatusVO = new BulkUploadStatusVO();
    String testCaseCSV="";
    String testcaseDescription="";
    ArrayList<String> testCaseIdsList= new ArrayList<String>();   // Resulted Inserted Count 
    
    try {
        
        LOGGER.debug("in uploadJUnitTestcases");
        testCaseCSV = bulkUploadParams.getTestCaseCSV();
        LOGGER.debug("TestCAseCSV in uploadJUnitTestcases:"+testCaseCSV);
        LOGGER.debug("testCaseFolderId in upload junit test case:"+testCaseFolderId);
        if(testCaseCSV != null && !testCaseCSV.isEmpty()){
            String[] testCaseArr = testCaseCSV.split(",");
            int testCaseArrLength = testCaseArr.length;
            LOGGER.debug("testCaseArrLength:"+testCaseArrLength);
            for (int i = 0; i < testCaseArrLength; i++) 
              {

                String testCase = testCaseArr[i];
                LOGGER.debug("testCase name:"+testCase);
                
                  if (testCase == null || testCase.equals("")) {
                      testCase = bulkUploadParams.getDefaultName();
                  }
                  testCaseCrudVO.getTestCaseDetails().setName(testCase);
                  
                  testcaseDescription = bulkUploadParams.getDefaultDescription();
                  
                  testCaseCrudVO.getTestCaseDetails().setDescription(testcaseDescription);
                  LOGGER.debug("preferenceId in junit service:"+bulkUploadParams.getPreferenceId());
                  // The resource version chosen for the upload is set on the shared VO.
                  // commitTestCase later links it to each new version through
                  // handleLinkPreferenceToTestCase.
                  testCaseCrudVO.setPreferenceId(bulkUploadParams.getPreferenceId());
                  
              TestCaseDataObject testCaseDataObject = new TestCaseDataObject();
              testCaseDataObject.setTestCaseCrudVO(testCaseCrudVO);
              
              ALMStatusVO statusVo = commitTestCase(session, tenantVO, testCaseDataObject, null, bulkUploadParams, true,fileLocation,xmlFielName);
              testCaseIdsList.add(statusVo.getEntityId());
              }
           
        }
        
        bulkUploadstatusVO.setSuccessful(true);
        BulkUploadXlSheetResult sheetResult = new BulkUploadXlSheetResult();
        sheetResult.setSheetNo(1);
        sheetResult.setTotalCount(testCaseIdsList.size());
        sheetResult.setErrorCount(0);
        ArrayList list = new ArrayList();
        list.add(sheetResult);
        bulkUploadstatusVO.setSheetWiseCount(list);
      
  } catch (StestException se) {
    throw se;
  } catch (Throwable th) {
    LOGGER.printStackTrace(th);
    bulkUploadstatusVO.setSuccessful(false);
    throw new StestSystemException(th);
  } finally {
    StestLogger.endMethodInstrument(this.getClass().getName(), "uploadJUnitTestcases");
  }
  return bulkUploadstatusVO;
}

	
    
    
    @SuppressWarnings("static-access")
	private ALMStatusVO commitTestCase(Session session, TenantVO tenantVO, TestCaseDataObject testCaseDataObject, 
			String caseId, BulkUploadParamsVO bulkUploadParams, Boolean workflowStrict,String fileLocation,String fileToCopy) throws StestException,
			SystemException {
		// Creates and checks in one new test case from a TestCaseDataObject and links it to the
		// defaults held in the shared TestCaseCrudVO. With caseId null, as both uploads pass it,
		// the method adds the case and sets the SoapUI script location. It then adds parameters
		// and a default dataset, applies requirement, dependency, defect, label and document
		// links, links the JUnit resource and checks the case in. Returns the status from adding
		// the case, whose entity id is the new case id.
		StestLogger.startMethodInstrument(this.getClass().getName(), "commitTestCase");
		
		ALMStatusVO caseStatusVO  = null;
		
		String entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE;
		
		
		try {
			
			//planning service begins
			 TestCaseCrudVO testCaseCrudVO 	= testCaseDataObject.getTestCaseCrudVO();			
			 ArrayList<TestStepCrudVO>	testStepCrudVOs	= testCaseDataObject.getTestStepCrudVOs();
			 ArrayList<InputParamVO> testCaseParameterVOList = testCaseDataObject.getTestCaseParameterVOList();
			 
			 TestCaseServiceBeanImpl testCaseService 	= new TestCaseServiceBeanImpl();			
			 ReqBulkUploadServiceBeanImpl reqBulkUploadServiceBeanImpl = new ReqBulkUploadServiceBeanImpl();			 
			 
			 Long projectId	= bulkUploadParams.getProjectId();
			 String userId	= bulkUploadParams.getUserId();
			 String roleIdCsv = bulkUploadParams.getRoleIdCsv();
			 String groupIdCsv = bulkUploadParams.getGroupIdCsv();
			 
			 String scriptLocation="";
			 String junitScriptPath = "";
			 
			 Long statusPKOnScreen 	= null;	
			 ALMStatusVO statusVO 	= null;
			 Long versionToCommitId 	= null;					
			 Long workingVersionId  	= null;
			 Long statusPK			= null;
			 boolean updateFlag 		= false;
			 
			 statusPK 				= bulkUploadParams.getDefaultStatus();
			 
			 
			 TestCaseBulkUploadServiceBeanImpl testCaseBulkUploadServiceBeanImpl = new TestCaseBulkUploadServiceBeanImpl();
			 
			 List startStateList	= testCaseService.getStartState(session,projectId);
			 
		
			 //Added For JUnit Code Begins
			 
			 
			 if(bulkUploadParams.getDefaultAutomationEngineDomainId().equals("AUTO-TYPE-JUNIT")){
				 // For AUTO-TYPE-JUNIT the entered name is a fully qualified class name. Example:
				 // "pkg.sub.LoginTest" has its last dot at 7, so the case goes into <folder
				 // path>/pkg/sub, the script path becomes "\pkg/sub/LoginTest.java" and the case
				 // is named "LoginTest". A name without a dot makes substring(0, -1) throw, which
				 // surfaces as StestSystemException.
				 String testCaseName = testCaseCrudVO.getTestCaseDetails().getName();
				 LOGGER.debug("testCaseName in commitTestCase:" + testCaseName);
				 
				 int lastDot = testCaseName.lastIndexOf(".");
				 LOGGER.debug("lastDot:" + lastDot);
				 
				 String selectedFolderPath = testCaseName.substring(0,lastDot);
				 LOGGER.debug("selectedFolderPath:" + selectedFolderPath);
				 
				 selectedFolderPath = selectedFolderPath.replace(".", "/");
				 LOGGER.debug("final selectedFolderPath:" + selectedFolderPath);
				 
				 LOGGER.debug("foldePath from js:" + bulkUploadParams.getFolderPath());
				 
				 String folderPath = StestUtilities.stringConcat(bulkUploadParams.getFolderPath(), "/", selectedFolderPath);
				 
				 LOGGER.debug("final folder PAth:" + folderPath );
				 
				  Long folderId = testCaseBulkUploadServiceBeanImpl.findOrCreateFolder(session, tenantVO, testCaseService,
							folderPath, projectId, userId, roleIdCsv, groupIdCsv);
				  
				  LOGGER.debug("FoldeId :" + folderId );
				  testCaseCrudVO.setFolderId(folderId);
				  
				  
				  
				  String testCase = testCaseCrudVO.getTestCaseDetails().getName();
				  LOGGER.debug("testCase::" + testCase);
				 
				 // script path is derived from the fully qualified class name
				 junitScriptPath = testCase;
				 junitScriptPath =junitScriptPath.replaceAll("\\.", "/");
				 junitScriptPath= "\\" + junitScriptPath + ".java";
				 
				 LOGGER.debug("junitScriptPath::" + junitScriptPath);
				 
				 testCase = testCase.substring((lastDot+1),testCase.length());
				 
				 LOGGER.debug("final name:" + testCase );
		 
			
	    			testCaseCrudVO.getTestCaseDetails().setName(testCase);
				
			 }
			 //Added For JUnit Code Ends

			if(caseId == null){
						
				 // The workflowStrict argument is replaced by the project's setting. When strict,
				 // the status becomes the first entry of the project's start states, whatever
				 // default was given.
				 workflowStrict	= ProjectFactory.getTcaseWorkflowStrictByProjectId(session,projectId);
				
				 LOGGER.debug(" workflowStrict :: " + workflowStrict );
				
				 if(workflowStrict){
					 DomainValueVO statusDVO = new DomainValueVO();
					 Object[] obj            = (Object[]) startStateList.get(0);					
					 LOGGER.debug(" statusId " + (Long)obj[0]);
									
					 DomainValues dv = com.tcs.stest.alm.entity.DomainValuesFactory.findByPrimaryKey(session,(Long)obj[0]);
					 LOGGER.debug(" DomainId :: " + dv.getDomainId() + "id :: " + dv.getId());
									
					 statusDVO.setDomainId(dv.getDomainId());
					 statusDVO.setDomainValuePK(dv.getId());
									
					 testCaseCrudVO.getTestCaseDetails().setStatus(statusDVO);
				 }
				 
			    caseStatusVO= testCaseService
						.handleAddTestCase(session, tenantVO, testCaseCrudVO);
				 
				caseId	= caseStatusVO.getEntityId();						
				versionToCommitId =caseStatusVO.getVersionId();
								
				LOGGER.debug(" caseId " +  caseId + " versionToCommitId " + versionToCommitId );
				
				// SOAPUI: store the script location on the new version
				if(bulkUploadParams.getDefaultAutomationEngineDomainId().equals("AUTO-TYPE-SOAPUI")){
					// The location joins the folder's name, which the SoapUI upload set to the
					// suite name, with the case name; for example, "LoginSuite/Valid login".
					TestCaseFolder testCaseFolder = TestCaseFolderFactory.findByPrimaryKey(session, testCaseCrudVO.getFolderId());
					String testCasescriptLocation = StestUtilities.stringConcat(testCaseFolder.getName(), "/", testCaseCrudVO.getTestCaseDetails().getName());
					
					LOGGER.debug(" testCasescriptLocation " + testCasescriptLocation );
					
					TestCaseVersion testCaseEntity =TestCaseVersionFactory.findByPrimaryKey(session,
													versionToCommitId);
					testCaseEntity.setScriptLocation(testCasescriptLocation);
					
					session.save(testCaseEntity);
				}
				
				
				LOGGER.debug(" bulkUploadParams getCaseType "+ bulkUploadParams.getCaseType());
				
			    // Parameter values of the case and its steps are collected into a default dataset
					
					DatasetVO datasetVO = new DatasetVO();
					// The dataset gets one element per newly added parameter with a non-null
					// value. The TC_ case parameters carry no value, so the elements come from
					// step parameters.
					datasetVO.setName("DefaultDataSet");
					datasetVO.setDescription("Default data Set Values ");
					datasetVO.setTestCaseVersionId(versionToCommitId.toString());
					datasetVO.setAutomationType("AUTO-TYPE-SOAPUI");
					datasetVO.setAutoCase(bulkUploadParams.getCaseType());
					datasetVO.setUserPk(bulkUploadParams.getUserPK());
					
					List<DatasetElementVO> datasetElements = new ArrayList<DatasetElementVO>();
					
					InputParamVO testCaseInputParamVO= null;					
					Iterator tcitr = null;
					if (testCaseParameterVOList != null && !testCaseParameterVOList.isEmpty()) {						
						tcitr = testCaseParameterVOList.iterator();						
						while (tcitr.hasNext()) {
							
							testCaseInputParamVO = (InputParamVO)tcitr.next();
							
							testCaseInputParamVO.setCaseType("TCASE_TYPE_AUTO");
							testCaseInputParamVO.setTestCaseVersionId(versionToCommitId);
							testCaseInputParamVO.setSource(null);
							testCaseInputParamVO.setUseExisting(true);
							testCaseInputParamVO.setIsFromStepWin(false);
														
							// A parameter already on the version with the same name and case type
							// is not added again and gets no dataset element.
							InputParameter result = InputParameterFactory.findByTCaseVersionCaseTypeAndName( session,
									testCaseInputParamVO.getName(),
									testCaseInputParamVO.getCaseType(),
									testCaseInputParamVO.getTestCaseVersionId());
							
							if (result == null) {
								
							ALMStatusVO parameterStatusVO = testCaseService
															.handleAddParameter(session,
																				testCaseInputParamVO);					
							
							if(testCaseInputParamVO.getValue() != null){
								
								DatasetElementVO datasetElementVO = new DatasetElementVO();
								datasetElementVO.setParamId(new Long(parameterStatusVO.getEntityId()));
								datasetElementVO.setValue(testCaseInputParamVO.getValue());
								datasetElementVO.setIsCalledStep(false);
								datasetElements.add(datasetElementVO);
							}
							
							}
						 }
					}
			    
					
					// The dataset is added only when the case has steps, so a case without steps
					// gets no dataset.
					if (testStepCrudVOs != null && !testStepCrudVOs.isEmpty()) {					
							LOGGER.debug("testStepCrudVOs " + testStepCrudVOs);						
							int size = testStepCrudVOs.size();						
							TestStepCrudVO step = null;												
							for (int i = 0; i < size; i++) {							
								step =testStepCrudVOs.get(i);							
								// Each step is attached to the new version, and its parameters to
								// the step id returned by handleAddTestStep. Step parameter names
								// carry the step number, for example ST_2_x, so they stay distinct
								// across steps.
								step.setVersionId(versionToCommitId);
								step.setUserId(userId);
								statusVO = testCaseService.handleAddTestStep(session, tenantVO, step);							
								
								Long stepId  = new Long(statusVO.getEntityId());
								
								List parameterVOList	= step.getParameterVOList();
								InputParamVO inputParamVO 	= null;
								Iterator itr				= null;								
								if (parameterVOList != null && !parameterVOList.isEmpty()) {
									itr = parameterVOList.iterator();
									while (itr.hasNext()) {
										
										inputParamVO = (InputParamVO) itr.next();																				
										inputParamVO.setCaseType("TCASE_TYPE_AUTO");
										inputParamVO.setTestCaseVersionId(versionToCommitId);
										inputParamVO.setSource(null);
										inputParamVO.setStepId(stepId);
										inputParamVO.setUseExisting(true);
										inputParamVO.setIsFromStepWin(false);
																				
										InputParameter stepresult = InputParameterFactory.findByTCaseVersionCaseTypeAndName( session,
												inputParamVO.getName(),
												inputParamVO.getCaseType(),
												inputParamVO.getTestCaseVersionId());
										
										if (stepresult == null) {
										
											ALMStatusVO stepParameterStatusVO =testCaseService.handleAddParameter(session, inputParamVO);										
																			
											if(inputParamVO.getValue() != null){
												DatasetElementVO datasetElementVO = new DatasetElementVO();
												datasetElementVO.setParamId(new Long(stepParameterStatusVO.getEntityId()));
												datasetElementVO.setValue(inputParamVO.getValue());
												datasetElementVO.setIsCalledStep(false);
												datasetElements.add(datasetElementVO);
											}
											
										}
										
									}
								}
								
								datasetVO.setDatasetElements(datasetElements);
								
								List attachments = step.getAttachments();
										Iterator attachmentitr    = null;
								
					      }
							
							// A single dataset named DefaultDataSet is added after all steps,
							// holding every element collected from case and step parameters.
							ALMStatusVO dataSetStatusVO = testCaseService.handleAddDataset(session, tenantVO, datasetVO);
							LOGGER.debug(" Data Set  Added  " + dataSetStatusVO.getEntityId());
						
				    }
			    
				
				// Links are applied with the new case id in this order: coverage mapping, forward
				// and reverse dependencies, defects, labels, and documents together with the
				// version id.
				testCaseBulkUploadServiceBeanImpl.processMapping(
											testCaseCrudVO.getMapping(),
											caseId, 
											session, 
											userId,
											projectId);
				
				testCaseBulkUploadServiceBeanImpl.dependencyMapping(
						testCaseCrudVO.getPreDependencyList(),
						caseId, 
						session, 
						userId,
						projectId,
						"IMPORT_DEPENDENCY_TYPE");
				
				testCaseBulkUploadServiceBeanImpl.dependencyMapping(
						testCaseCrudVO.getDerivedPreDependencyList(), 
						caseId, 
						session, 
						userId,
						projectId,
						"IMPORT_REVERSE_DEPENDENCY_TYPE");
			
				
				testCaseBulkUploadServiceBeanImpl.defectsMapping(testCaseCrudVO.getLinkedDefectIds(), 
																	caseId,	
																	session, 
																	userId, 
																	projectId);
				
				testCaseBulkUploadServiceBeanImpl.processLabels(
													tenantVO, 
													testCaseCrudVO.getLabels(),
													caseId,
													null,
													session, 
													userId,
													projectId,
													roleIdCsv,
													groupIdCsv,
													updateFlag);
		
			    
				testCaseBulkUploadServiceBeanImpl.documentsMapping(testCaseCrudVO.getLinkedDocumentIdsList(), 
								testCaseCrudVO.getLinkedDocumentsVersionIdsList(), 
								caseId, 
								versionToCommitId, 
								session,
								userId, 
								projectId,
								updateFlag);
				
					testCaseCrudVO.getTestCaseDetails().setCaseId(caseId);
					testCaseCrudVO.getTestCaseDetails().setVersionId(versionToCommitId);
					
					// The version and case ids are wrapped in one-element arrays, and the import
					// flag is set to Y before check-in.
					String  versionIdsArray[] = {versionToCommitId.toString()};
					testCaseCrudVO.getTestCaseDetails().setVersionIdsArray(versionIdsArray);
					
					String  caseIdsArray[] = {caseId};
					testCaseCrudVO.getTestCaseDetails().setCaseIdsArray(caseIdsArray);
					testCaseCrudVO.setImportFlag("Y");
					
					//Added For JUnit 					
					if(bulkUploadParams.getDefaultAutomationEngineDomainId().equals("AUTO-TYPE-JUNIT")){
						// For AUTO-TYPE-JUNIT, the resource version chosen for the upload is
						// linked to the new version, with the script path derived from the class
						// name, before check-in.
						testCaseService.handleLinkPreferenceToTestCase(session, junitScriptPath, testCaseCrudVO.getPreferenceId(),  versionToCommitId);
					}
					
				// A failed check-in is raised through throwStestException with the service's
				// message. The StestException catch logs it and rethrows it to the upload.
				statusVO = testCaseService.handleCheckInTestCase(session, tenantVO, testCaseCrudVO);							
				if(statusVO.isSuccessful() == false) {										
					ReqAndTestCaseServiceUtilities.throwStestException(statusVO.getMessage(),
							"System Error Occurred. Please contact Administrator.");
				}					
				
				
			}
			
		}
		catch (AuthorizationFailedException ex){				
			// An authorization failure is rethrown as a new AuthorizationFailedException whose
			// message names the test case entity type, with the original kept as the cause.
			String msg = ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_CREATE_NODE;
			msg = String.format(msg, entityTypeLabel);
			throw new AuthorizationFailedException(msg, ex);
		}
		
		catch (StestException ex) {
			LOGGER.printStackTrace(ex);
			throw ex;
		}
		catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}
		finally{
			StestLogger.endMethodInstrument(this.getClass().getName(), "commitTestCase");	
		}
		
		
		return caseStatusVO;
	}
	
	@Override
	protected List handleGetAutomationProjectPreferences(Session session,
			Long projectId, String automationType,Boolean isRaft,Long teamId) {
		
		// With isRaft false, returns the TEST-RESOURCE-PROJECT-LIBRARY resources of the project
		// and team for the automation type. With isRaft true, it returns all test configurations
		// for that type instead. Errors are wrapped in StestSystemException.
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetAutomationProjectPreferences");
		java.util.List preferenceList = new ArrayList<>();
		try{
			
			LOGGER.debug("projectId  " + projectId);
			LOGGER.debug("automationType  " + automationType);
			LOGGER.debug("isRaft in service" + isRaft);
			LOGGER.debug("########teamId in service" + teamId);
			
			if(!isRaft){
				String resourceType = "TEST-RESOURCE-PROJECT-LIBRARY";
				preferenceList = TestConfigurationFactory.findTestResourcesByProjectIdAndType(session, projectId, resourceType, automationType,teamId,null);
			LOGGER.debug("preferenceList  " + preferenceList);
			}else{
				preferenceList = TestConfigurationFactory.getAllTestConfigByAutomationType(session, projectId, automationType,teamId);
				
			}
									
		}catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);

		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetAutomationProjectPreferences");
		}
		return preferenceList;
	}

	
	/**
	 * @see com.tcs.stest.alm.service.AutomationServiceBean#handleSaveRunDetailsForExecution(org.hibernate.Session, java.util.List, com.tcs.stest.alm.vo.texec.TestRunVO)
	 */
	@Override
	protected void handleSaveRunDetailsForExecution(Session session,List scriptVOList, TestRunVO runVO) {
		// Stores a run and its script list for an adapter as one TestRunDetail: data1 holds the
		// serialized TestRunVO and data2 the serialized script list. The adapter is looked up from
		// the run's adapter id text. handleGetRunDetailsForExecution reads these rows back, and
		// the cleanup methods delete them.
		LOGGER.startMethodInstrument(this.getClass().getName(), "handleSaveRunDetailsForExecution");
		try{
		
		TestRunDetail testRunDetail=new TestRunDetailImpl();
		AutomationUtilities automationUtilities =new AutomationUtilities();
		byte[] bytesDataRun= automationUtilities.getObjectAsBytes(runVO);
		byte[] bytesDataScriptList= automationUtilities.getObjectAsBytes(scriptVOList);
		TestAdapter testAdapEntity =TestAdapterFactory.findByPrimaryKey(session,Long.valueOf(runVO.getAdapter()));
		testRunDetail.setData1(bytesDataRun);
		testRunDetail.setData2(bytesDataScriptList);
		testRunDetail.setTestAdapter(testAdapEntity);
		session.save(testRunDetail);
		
		}catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		finally{
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleSaveRunDetailsForExecution");
		}
	}

	/**
	 * @see com.tcs.stest.alm.service.AutomationServiceBean#handleGetRunDetailsForExecution(org.hibernate.Session, java.lang.Long)
	 */
	@Override
	protected List handleGetRunDetailsForExecution(Session session,Long adapterPk) {
		// Takes one stored run for the adapter. The first TestRunDetail found is deserialized into
		// its TestRunVO, returned in a two-element list together with the still-serialized script
		// list bytes, and the row is deleted. Each call therefore hands out a different entry, and
		// no rows give an empty list.
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetRunDetailsForExecution");
		java.util.List detail;
		try{
			
			detail=new ArrayList<Object>();
			List testRunDetailList=TestRunDetailFactory.findByAdapterId(session, adapterPk);
			if(testRunDetailList.size() == 0){
				return detail;
			}
			AutomationUtilities automationUtilities =new AutomationUtilities();
			TestRunDetail testrunDetail=(TestRunDetail)testRunDetailList.get(0);
			Object obj1= automationUtilities.getBytesAsObject(testrunDetail.getData1());
			TestRunVO testRunVO=(TestRunVO) obj1;
			detail.add(testRunVO);
			detail.add(testrunDetail.getData2());
			
			session.delete(testrunDetail);
			
		}catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		finally{
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetRunDetailsForExecution");
		}
		return detail;
	}

	
	

	/**
	 * Gets a list of <code>TestStepCrudVO</code> objects for a <code>WsdlTestCase</code> object
	 * @param session The hibernate session to be used for read/write to the DB
	 * @param wsdlTestCase The SoapUI test case to be converted
	 * @param projectId The projectId of the case
	 * @param userId User Id.
	 * @return ArrayList of all alm Test Step VO objects
	 */
	public ArrayList getTestStepsForSoapUITestCase(Session session, WsdlTestCase wsdlTestCase, Long projectId,String userId) {
		// Converts steps the same way as the step loop in uploadSoapUITestcases, except that the
		// parameter type key is looked up by domain id PARAM_TYPE_STRING instead of from the
		// master-data map. A null test case gives an empty list.
		StestLogger.startMethodInstrument(this.getClass().getName(),"getTestStepsForSoapUITestCase");
		ArrayList<TestStepCrudVO> testStepCrudVOs = new ArrayList<TestStepCrudVO>();
		int stepCount =0;

		try {
			if (wsdlTestCase != null) {
				int testStepsCount = wsdlTestCase.getTestStepCount();
				Long paramTypeId = null;
				paramTypeId = com.tcs.stest.alm.entity.DomainValuesFactory.getIdByDomainId(session,"PARAM_TYPE_STRING");
				for(int stepno=0; stepno < testStepsCount; stepno++) {
					WsdlTestStep wsdlTestStep = wsdlTestCase.getTestStepAt(stepno);
					boolean isDisabled = wsdlTestStep.isDisabled();
					// Disabled test steps are skipped
					if(!isDisabled){
						TestStepCrudVO  stepCrudVO = new TestStepCrudVO();
						stepCount++;
						stepCrudVO.setStepNo(stepCount);
						stepCrudVO.setName(wsdlTestStep.getName());
						stepCrudVO.setDescription(wsdlTestStep.getDescription());
						stepCrudVO.setProjectId(projectId);
						stepCrudVO.setAutoStep(true);
						String expectedResult="";
						List parameterVOList = new ArrayList();
						int propertyCount = wsdlTestStep.getPropertyCount();
						for(int p=0; p < propertyCount; p++) {
							InputParamVO inputParamVO = new 	InputParamVO();
							TestProperty testProperty = wsdlTestStep.getPropertyAt(p);

							if( !testProperty.isReadOnly() ) {
								inputParamVO.setName("ST_"+stepCount+"_"+testProperty.getName());
								inputParamVO.setParameterTypeId(paramTypeId);
								inputParamVO.setValue(testProperty.getValue());
								parameterVOList.add(inputParamVO);
							}
						}
						stepCrudVO.setParameterVOList(parameterVOList);
						ArrayList attachmentsList = new ArrayList();
						Attachment[] attachments = null;	
						List<TestAssertion> assertionsList =null;
						TestAssertion testAssertion=null;

						// Assertions and attachments are read according to the step type
						if(wsdlTestStep.getConfig().getType().equals("request")){
							WsdlTestRequestStep  wsdlTestRequestStep =(WsdlTestRequestStep)wsdlTestCase.getTestStepAt(stepno);
							assertionsList =wsdlTestRequestStep.getAssertionList();
							WsdlTestRequest wsdlTestRequest  = wsdlTestRequestStep.getHttpRequest();
							attachments = wsdlTestRequest.getAttachments();
							LOGGER.debug(" Attachments for the Test Request "+attachments);
						}else if(wsdlTestStep.getConfig().getType().equals("amfrequest")) {
							AMFRequestTestStep amfRequestTestStep =(AMFRequestTestStep)wsdlTestCase.getTestStepAt(stepno);
							assertionsList =amfRequestTestStep.getAssertionList();
						}else if(wsdlTestStep.getConfig().getType().equals("httprequest")){
							HttpTestRequestStep httpTestRequestStep =(HttpTestRequestStep)wsdlTestCase.getTestStepAt(stepno);
							assertionsList =httpTestRequestStep.getAssertionList();
							attachments = httpTestRequestStep.getHttpRequest().getAttachments();
							LOGGER.debug(" Attachments for the httpRequest "+attachments);
						}else if(wsdlTestStep.getConfig().getType().equals("jdbc")){
							JdbcRequestTestStep jdbcRequestTestStep =(JdbcRequestTestStep)wsdlTestCase.getTestStepAt(stepno);
							assertionsList =jdbcRequestTestStep.getAssertionList();
						}else if(wsdlTestStep.getConfig().getType().equals("mockresponse")){
							WsdlMockResponseTestStep wsdlMockResponseTestStep=(WsdlMockResponseTestStep)wsdlTestCase.getTestStepAt(stepno);
							assertionsList =wsdlMockResponseTestStep.getAssertionList();
							attachments = wsdlMockResponseTestStep.getMockResponse().getAttachments();
							LOGGER.debug(" Attachments for the Mock Response "+attachments);
						}else if(wsdlTestStep.getConfig().getType().equals("manualTestStep"))	{
							ManualTestStep manualTestStep =(ManualTestStep)wsdlTestCase.getTestStepAt(stepno);
							expectedResult = manualTestStep.getExpectedResult();
						}

						if(assertionsList!=null){
							int assertionscount = assertionsList.size();
							LOGGER.debug(" assertions size "+ assertionscount);
							for(int ass=0;ass<assertionscount;ass++){
								testAssertion=assertionsList.get(ass);
								if(!expectedResult.equalsIgnoreCase("")){
									expectedResult=expectedResult+"\n"+testAssertion.getName();
								}else{
									expectedResult=testAssertion.getName();
								}
								LOGGER.debug(" assertions Name "+ testAssertion.getName());
							}
						} 
						if(attachments != null && attachments.length > 0){
							int attachmentCount = attachments.length;	
							for(int att=0;att<attachmentCount;att++){
								Attachment attachement = attachments[att];
								if(attachement.isCached()){
									AttachmentVO attachmentVO = new AttachmentVO();
									attachmentVO.setAttachmentName(attachement.getName());
									byte[] buff = new byte[8000];
									int bytesRead = 0;
									ByteArrayOutputStream bao = new ByteArrayOutputStream();
									InputStream in= null;
									try{
										in=attachement.getInputStream();
										while((bytesRead=
												in.read(buff)) != -1){
											bao.write(buff, 0, bytesRead);
										}	
										attachmentVO.setFileByteStream(bao.toByteArray());
										attachmentVO.setImageAScreenShot(false);
										attachmentVO.setUploadedBy(userId);
									} catch (Exception ex) {
										throw ex;
									}finally{
										if (in != null){
											in.close();
											in= null;
										}
										if(bao != null){
											bao.close();
										}
									}
									LOGGER.debug(" attachmentVO  "+attachmentVO);
									// Empty attachments are not added
									if( attachement.getSize() > 0L ){
										attachmentsList.add(attachmentVO);
									}
								}else{
									LOGGER.debug(" Attachment does not Cached ");
								}

							}
							if(attachmentCount>=1){
								stepCrudVO.setAttachments(attachmentsList);
							}
						}
						LOGGER.debug(" expectedResult  for "+wsdlTestStep.getConfig().getType()+"step "+expectedResult);
						stepCrudVO.setExpectedResult(expectedResult);
						testStepCrudVOs.add(stepCrudVO);
					}
				}
			}
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}finally{
			StestLogger.endMethodInstrument(this.getClass().getName(),"getTestStepsForSoapUITestCase");
		}
		return testStepCrudVOs;		
	}

	/**
	 * Carries one case's data into commitTestCase: the shared crud VO, the step VOs and the
	 * case-level parameters. The JUnit upload sets only the crud VO and leaves both lists null,
	 * which commitTestCase treats as nothing to add.
	 */
	private static class TestCaseDataObject {

		private TestCaseCrudVO testCaseCrudVO;
		private ArrayList<TestStepCrudVO> testStepCrudVOs;
		private ArrayList<InputParamVO> testCaseParameterVOList;

		private TestCaseCrudVO getTestCaseCrudVO() {
			return testCaseCrudVO;
		}
		private void setTestCaseCrudVO(TestCaseCrudVO testCaseCrudVO) {
			this.testCaseCrudVO = testCaseCrudVO;
		}
		private ArrayList<TestStepCrudVO> getTestStepCrudVOs() {
			return testStepCrudVOs;
		}
		private void setTestStepCrudVOs(ArrayList<TestStepCrudVO> testStepCrudVOs) {
			this.testStepCrudVOs = testStepCrudVOs;
		}
		private ArrayList<InputParamVO> getTestCaseParameterVOList() {
			return testCaseParameterVOList;
		}
		private void setTestCaseParameterVOList(ArrayList<InputParamVO> testCaseParameterVOList) {
			this.testCaseParameterVOList = testCaseParameterVOList;
		}
	}
	/**
	 * Checks the adapter version against the application version and reports the server mode.
	 * @param session The hibernate session
	 * @param testAdapterVO The adapter details
	 * @return the status of the check
	 */
	@Override
	protected ALMStatusVO handleVersionAndModeCheck(Session session,TestAdapterVO testAdapterVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleVersionAndModeCheck");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			// The server mode is reported as Cloud for flag Y and as RMI for anything else.
			// Versions are compared ignoring case: "4.2" against "4.2" passes, while "4.2" against
			// "4.3" sets ADAPTER_DIFFERENT_VERSION and marks registration as not allowed. A null
			// app version throws inside the try, and the status is returned with nothing set.
			String adapterVersion = testAdapterVO.getAdapterVersion();
			String serverMode = ApplicationProperties.SERVER_IS_IN_CLOUD_INSTANCE;
			String serverModeString = null;
			if (serverMode.equalsIgnoreCase("Y")) {
				serverModeString = "Cloud";
			} else {
				serverModeString = "RMI";
			}
			String appVersion = testAdapterVO.getAppVersion();
			boolean successToRegisterAdapter = true;
			String msg = null;
			// The adapter version must match the application version
			if(!appVersion.equalsIgnoreCase(adapterVersion)){
				msg = ALMApplicationProperties.ADAPTER_DIFFERENT_VERSION;
				successToRegisterAdapter = false;
			}
			statusVO.setMessage(msg);
			statusVO.setServerMode(serverModeString);
			statusVO.setSuccessToRegisterAdapter(successToRegisterAdapter);
		}catch (Exception e) {
			LOGGER.debug("Error in validation");
			LOGGER.printStackTrace(e);
			return statusVO;
		}finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleVersionAndModeCheck");
		}
		return statusVO;
	}

	/**
	 * Authenticates the adapter user against LDAP when LDAP authentication is enabled.
	 * @param session The hibernate session
	 * @param testAdapterVO The adapter details with user id and encrypted password
	 * @return the status of the check
	 */
	@Override
	protected ALMStatusVO handleLdapAuthenticationCheck(Session session,TestAdapterVO testAdapterVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleLdapAuthenticationCheck");
		ALMStatusVO statusVO = new ALMStatusVO();
		// isLdapAuthentication ends true in three cases: LDAP accepts the password (a null
		// message), an admin gets an LDAP error other than the two credential errors, or an admin
		// has no LDAP mapping. Each known LDAP result code is mapped to a user message, and a
		// non-admin with no mapping gets LDAP_USER_Id_MSG. With LDAP disabled, both flags stay
		// false and the message stays null.
		try {
			boolean isLdapAuthentication = false;
			String msg = null;
			String message=null;
			boolean ldapAuthenticationEnabled=false;
			String userId = testAdapterVO.getUserId();
			String ldapUserValue=null;
			String ldapcode =null;
			LoginServiceBeanImpl almLoginService = new LoginServiceBeanImpl();
			com.tcs.stest.base.service.LoginServiceBeanImpl baseLoginService = new com.tcs.stest.base.service.LoginServiceBeanImpl();
			ldapAuthenticationEnabled=baseLoginService.isLdapAuthenticationEnabled(session);
			LOGGER.debug("ldapAuthenticationEnabled"+ldapAuthenticationEnabled);
			if(ldapAuthenticationEnabled){
				AppUser appUserEntity = AppUserFactory.findByUserId(session, userId);
				ldapUserValue = appUserEntity.getLdapUserValue();
				LOGGER.debug("LDAP Id for Authentication "+appUserEntity.getLdapUserValue());
				if(ldapUserValue !=null && !ldapUserValue.isEmpty()){
					// The password in the passed VO is replaced by its decrypted form before the
					// LDAP call, so the caller's object holds the decrypted value afterwards.
					ldapcode =testAdapterVO.getPassword();
					if(ldapcode !=null){
						testAdapterVO.setPassword(PasswordService.decrypt(ldapcode));
					}
					msg = almLoginService.handleCheckLDAP(session,testAdapterVO.getPassword(),ldapUserValue);
					if("invalidCredentials".equals(msg)){
						message=ALMApplicationProperties.LDAP_INVALID_PWD_MSG;
					} else if("LDAPInvalidUserId".equals(msg)){
						message=ALMApplicationProperties.LDAP_INVALID_USER_Id_MSG;
					} else if("LDAPConfigFailure".equals(msg)){
						message=ALMApplicationProperties.LDAP_EXCEPTION_CONFIG;
					} else if("unableToConnectLDAP".equals(msg)){
						message=ALMApplicationProperties.LDAP_EXCEPTION_COMMUNICATION_FAILURE;
					} else if("ldapNotSupported".equals(msg)){
						message=ALMApplicationProperties.LDAP_EXCEPTION_AUTHENTICATION_NOT_SUPPORTED_FAILURE;
					} else if("connectionURLisInvalid".equals(msg)){
						message=ALMApplicationProperties.LDAP_EXCEPTION_NAMING_FAILURE;
					} else if("unabletoPerformLDAP".equals(msg)){
						message=ALMApplicationProperties.LDAP_EXCEPTION_UNKNOWN_FAILURE;
					}
					if(appUserEntity.getAdminFlag().equals("Y")){
						if(msg !=null){
							if(!"invalidCredentials".equals(msg) && !msg.equals("LDAPInvalidUserId")){
								LOGGER.debug("LDap Connection Unavialable.Connecting to Local Database");
								isLdapAuthentication = true;
							}
						}
					}
					if(msg ==null){
						isLdapAuthentication =true;
					}
				}
				else{
					if(appUserEntity.getAdminFlag().equals("Y")){
						isLdapAuthentication =true;
					} else {
						message=ALMApplicationProperties.LDAP_USER_Id_MSG;
						LOGGER.debug("LDAP_USER_Id_MSG"+message);
					}
				}
			}
			statusVO.setMessage(message);
			statusVO.setIsLdapAuthentication(isLdapAuthentication);
			statusVO.setLdapAuthenticationEnabled(ldapAuthenticationEnabled);
		}catch (Exception e) {
			LOGGER.debug("Error in ldap authentication");
			LOGGER.printStackTrace(e);
			return statusVO;
		}finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleLdapAuthenticationCheck");
		}
		return statusVO;
	}
}
