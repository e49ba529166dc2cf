package com.tcs.stest.alm.service;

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
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.TestAdapterVO;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.PasswordService;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AttachmentVO;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AutomationServiceBeanImpl extends AutomationServiceBean implements SessionBean {

	/** The Constant LOGGER. */
	private static final StestLogger LOGGER = StestLogger.getLogger(AutomationServiceBeanImpl.class.getName());

	/**
	 * Gets a list of <code>TestStepCrudVO</code> objects for a <code>WsdlTestCase</code> object
	 * @param session The hibernate session to be used for read/write to the DB
	 * @param wsdlTestCase The SoapUI test case to be converted
	 * @param projectId The projectId of the case
	 * @param userId User Id.
	 * @return ArrayList of all alm Test Step VO objects
	 */
	public ArrayList getTestStepsForSoapUITestCase(Session session, WsdlTestCase wsdlTestCase, Long projectId,String userId) {
		StestLogger.startMethodInstrument(this.getClass().getName(),"getTestStepsForSoapUITestCase");
		ArrayList<TestStepCrudVO> testStepCrudVOs = new ArrayList<TestStepCrudVO>();
		int stepCount =0;

		try {
			if (wsdlTestCase != null) {
				int testStepsCount = wsdlTestCase.getTestStepCount();
				Long paramTypeId = null;
				paramTypeId = com.tcs.stest.alm.entity.DomainValuesFactory.getIdByDomainId(session,"PARAM_TYPE_STRING");
				for(int stepno=0; stepno < testStepsCount; stepno++) {
					WsdlTestStep wsdlTestStep = (WsdlTestStep) wsdlTestCase.getTestStepAt(stepno);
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
						if(((TestStepConfig) wsdlTestStep.getConfig()).getType().equals("request")){
							WsdlTestRequestStep  wsdlTestRequestStep =(WsdlTestRequestStep)wsdlTestCase.getTestStepAt(stepno);
							assertionsList =wsdlTestRequestStep.getAssertionList();
							WsdlTestRequest wsdlTestRequest  = (WsdlTestRequest)wsdlTestRequestStep.getHttpRequest();
							attachments = wsdlTestRequest.getAttachments();
							LOGGER.debug(" Attachments for the Test Request "+attachments);
						}else if(((TestStepConfig) wsdlTestStep.getConfig()).getType().equals("amfrequest")) {
							AMFRequestTestStep amfRequestTestStep =(AMFRequestTestStep)wsdlTestCase.getTestStepAt(stepno);
							assertionsList =amfRequestTestStep.getAssertionList();
						}else if(((TestStepConfig) wsdlTestStep.getConfig()).getType().equals("httprequest")){
							HttpTestRequestStep httpTestRequestStep =(HttpTestRequestStep)wsdlTestCase.getTestStepAt(stepno);
							assertionsList =httpTestRequestStep.getAssertionList();
							attachments = httpTestRequestStep.getHttpRequest().getAttachments();
							LOGGER.debug(" Attachments for the httpRequest "+attachments);
						}else if(((TestStepConfig) wsdlTestStep.getConfig()).getType().equals("jdbc")){
							JdbcRequestTestStep jdbcRequestTestStep =(JdbcRequestTestStep)wsdlTestCase.getTestStepAt(stepno);
							assertionsList =jdbcRequestTestStep.getAssertionList();
						}else if(((TestStepConfig) wsdlTestStep.getConfig()).getType().equals("mockresponse")){
							WsdlMockResponseTestStep wsdlMockResponseTestStep=(WsdlMockResponseTestStep)wsdlTestCase.getTestStepAt(stepno);
							assertionsList =wsdlMockResponseTestStep.getAssertionList();
							attachments = wsdlMockResponseTestStep.getMockResponse().getAttachments();
							LOGGER.debug(" Attachments for the Mock Response "+attachments);
						}else if(((TestStepConfig) wsdlTestStep.getConfig()).getType().equals("manualTestStep"))	{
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
										in=(InputStream) attachement.getInputStream();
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
						LOGGER.debug(" expectedResult  for "+((TestStepConfig) wsdlTestStep.getConfig()).getType()+"step "+expectedResult);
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
