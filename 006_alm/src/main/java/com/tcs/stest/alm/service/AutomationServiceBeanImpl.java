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

/**
 * @see com.tcs.stest.alm.service.AutomationServiceBean
 */
public class AutomationServiceBeanImpl
	extends com.tcs.stest.alm.service.AutomationServiceBean
	implements 	javax.ejb.SessionBean
{
	private static final StestLogger LOGGER = StestLogger.getLogger(AutomationServiceBeanImpl.class.getName());

	private Long generateAdapterId(Session session) {

		Long nextValOfSeq = RequirementFactory.findNextValForSequence(session, ALMApplicationProperties.HIBERNATE_SEQ_NAME);
		return nextValOfSeq;
	}

	@Override
	protected ALMStatusVO handleRegisterAdapter(
		Session session,
		TestAdapterVO testAdapterVO)
	{
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleRegisterAdapter");
		ALMStatusVO statusVO = new ALMStatusVO();
		String userId = testAdapterVO.getUserId();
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

				passwordPolicyVO = new AuthenticationServiceBeanImpl().handleGetPwdPolicy(session);
				ldapAuthenticationEnabled = passwordPolicyVO.isLdapEnabled();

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

			String name = TestAdapterFactory.findByAdapterName(session, adapterUrlName);
			if(name != null)
			{
				ReqAndTestCaseServiceUtilities.throwStestException(ALMApplicationProperties.ADAPTER_ATTEMPTED_TO_LOGIN_WITH_SAME_NAME, "ERR_ADPTR_001");
			}

			automationType = DomainValuesFactory.findByDomainId(session, testAdapterVO.getAdapterType());
			LOGGER.debug("adapterUrlName: " + adapterUrlName);
			LOGGER.debug("handleRegisterAdapter #adapterName: " + adapterName);
			LOGGER.debug("handleRegisterAdapter #adapterType: " + testAdapterVO.getAdapterType());
			if(automationType != null && !automationType.getDomainId().startsWith("GENERIC-AUTO-TYPE"))
			{
				LOGGER.debug("handleRegisterAdapter inside if ");
				testAdapEntity.setId(generateAdapterId(session));
				testAdapEntity.setName(adapterUrlName);
				testAdapEntity.setDisplayName(adapterName);
				testAdapEntity.setIp(testAdapterVO.getAdapterIp());
				testAdapEntity.setAppuser(appUserEntity);
				testAdapEntity.setType(com.tcs.stest.alm.entity.DomainValuesFactory.findByDomainId(session, testAdapterVO.getAdapterType()));
				if(testAdapterVO.getAdapterType().equalsIgnoreCase("AUTO-TYPE-APACHE-JMETER")){
				testAdapEntity.setInUseFlag("Y");
				}
				//add workspace
				testAdapEntity.setWorkspace(testAdapterVO.getWorkspace());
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

	@Override
	protected ALMStatusVO handleUnRegisterAdapter(
		Session session,
		TestAdapterVO testAdapterVO)
	{
		ALMStatusVO statusVO = new ALMStatusVO();
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUnRegisterAdapter");

		try
		{
			long adapterId = Long.parseLong(testAdapterVO.getAdapterId());
			ScheduleFactory.updateAdapterId(session, adapterId);
			List testRunDetailList = TestRunDetailFactory.findByAdapterId(session, adapterId);

			if(testRunDetailList.size()!=0)
			{

				AutomationUtilities automationUtilities = new AutomationUtilities();
				for(int i=0; i< testRunDetailList.size(); i++)
				{
					TestRunDetail testrunDetail = (TestRunDetail)testRunDetailList.get(i);
					Object obj = automationUtilities.getBytesAsObject(testrunDetail.getData1());
					TestRunVO testRunVO = (TestRunVO)(TestRunVO)obj;
					//deleting test run details
					if(testRunVO.getSchedule() != null)
					{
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
				 TestAdapter testAdapEntity = (TestAdapter) TestAdapterFactory.findByPrimaryKey(session, adapterId);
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

	
	}
