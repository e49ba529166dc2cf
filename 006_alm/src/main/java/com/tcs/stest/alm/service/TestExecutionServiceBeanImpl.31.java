package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetImpl;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterScriptDetails;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterScriptDetailsFactory;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterSlaProfile;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterSlaProfileFactory;
import com.tcs.stest.alm.entity.texec.TestAdapter;
import com.tcs.stest.alm.entity.texec.TestAdapterFactory;
import com.tcs.stest.alm.entity.texec.TestAdapterImpl;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterLoadInjector;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterLoadInjectorFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AutomationUtilities;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.TestAdapterVO;
import com.tcs.stest.alm.vo.texec.jmeter.JMeterTestRunVO;
import com.tcs.stest.alm.vo.texec.jmeter.JmeterLoadInjectorVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.PasswordService;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Query;
import org.hibernate.Session;
import org.json.JSONArray;
import org.json.JSONObject;

// Service implementation for test execution, including adding and removing load injectors on a
// test adapter, listing the load injectors of a JMeter adapter, and preparing and starting a
// JMeter test suite execution.
public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean
{
	private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());

    @Override
    protected ALMStatusVO handleAddRemoveLoadInjectors(Session aSession, TestAdapterVO testAdapterVO) 
    {
    	ALMStatusVO resultVO;
		AppUser appUserEntity = null;
		String userId = testAdapterVO.getUserId();
		String code = testAdapterVO.getPassword();	
		String adapterName = testAdapterVO.getAdapterName();
		resultVO = new ALMStatusVO();
		testAdapterVO.getWorkspace();
		String adapterUrlName = null;

		try{
			new TestAdapterImpl();
			LOGGER.debug("Adapter userId "+userId); 
			if (userId == null || "".equals(userId)) 
			{
				LOGGER.debug("username entered in adapter is empty"); // Empty login id
				String msg = "alm.texec.messages.provideLoginId";							
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_ADPTR_001");
			}
			if (code == null || "".equals(code)) //Empty password
			{
				String msg = "alm.texec.messages.providePassword";    		
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_ADPTR_001");
			}
			if (adapterName == null || "".equals(adapterName)) 
			{// Empty adapter name
				String msg = "alm.texec.messages.provideAdapterName";    		
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_ADPTR_001");
			}


			/***********************User authentication*******************/	
			//This method is checking whether the User Id entered is correct or not
			appUserEntity = AppUserFactory.findByUserId(aSession,userId);
			if( appUserEntity == null) 
			{//Invalid login id
				LOGGER.debug("User not found");
				String msg = "alm.texec.messages.provideLoginIdOrPassword";							
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_ADPTR_001");
			} else 
			{//Verify login/password
				com.tcs.stest.base.service.LoginServiceBeanImpl baseloginService = new com.tcs.stest.base.service.LoginServiceBeanImpl();
				Boolean ldapAuthenticationEnabled = baseloginService.isLdapAuthenticationEnabled(aSession);
				LOGGER.debug("ldapAuthenticationEnabled handleAddRemoveLoadInjectors:"+ldapAuthenticationEnabled);
				if(!ldapAuthenticationEnabled){
					code =PasswordService.decrypt(code);
					if(!PasswordService.decrypt(appUserEntity.getPassword()).equals(code)) {
						LOGGER.debug("Wrong Password");
						String msg = "alm.texec.messages.provideLoginIdOrPassword";							
						msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
						ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_ADPTR_001");					
					}
				}
			}		
			//look up the adapter by its name without spaces
			LOGGER.debug("handleRegisterAdapter #adapterName: "+adapterName); 
			if(adapterName != null && !"".equalsIgnoreCase(adapterName))
			{
				adapterUrlName = AutomationUtilities.removeSpacesAndConcatenate(adapterName);	
			}
			TestAdapterFactory.findByAdapterName(aSession, adapterUrlName);	
			
				Long adapterId = Long.parseLong(testAdapterVO.getAdapterId());
				LOGGER.debug("@@handleUpdateAdapterUpdatedOn");				
				LOGGER.debug("@@adapterId:"+adapterId);
				TestAdapter testAdapter = TestAdapterFactory.findByPrimaryKey(aSession,adapterId );
				if(testAdapter!=null)
				{
					testAdapter.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
					LOGGER.debug("@@updated:"+testAdapter.getLastUpdatedOn());
					aSession.update(testAdapter);	
					char deleteFlag = ' ' ;
					Long loadInjectorPort = Long.parseLong(testAdapterVO.getUrl());
					String loadInjectorIP = testAdapterVO.getAdapterIp();
					Long testAdapterId = testAdapter.getId();
					String operation =testAdapterVO.getWorkspace();
					
					Query selectQuery = aSession.createQuery("select inUseFlag from com.tcs.stest.alm.entity.texec.TestAdapter where id = :id");
					selectQuery.setLong("id", testAdapterId);
												
					String adapterInUse = (String) selectQuery.uniqueResult();
					
					Query selectLGCountQuery = aSession.createQuery("select count(*) from com.tcs.stest.alm.entity.texec.jmeter.JmeterLoadInjector where testAdapter.id = :id");
					selectLGCountQuery.setLong("id", testAdapterId);
					
					String qrInUseFlag = "update com.tcs.stest.alm.entity.texec.TestAdapter set inUseFlag = :inUseFlag where id = :id";
					aSession.createQuery(qrInUseFlag);	
					
					
					
					if(operation.equalsIgnoreCase(ALMApplicationProperties.JMETER_LOAD_INJECTOR_ADD_OPERATION)){						
						
						String loadInjectorName = testAdapterVO.getProjectName();
						JmeterLoadInjector loadInjector = JmeterLoadInjector.Factory.newInstance(loadInjectorName, deleteFlag, loadInjectorPort, loadInjectorIP, testAdapter);
						deleteFlag = 'N' ;
						loadInjector.setDeleteFlag(deleteFlag);
						
						/** 
						 * If the adapter is in use and already has load injectors, or is not in use,
						 * a load injector with the same IP and port is rejected as a duplicate.
						 * If the adapter is in use but has no load injectors, the new one is saved
						 * and the adapter is marked as not in use.
						 * */						
						
						Query lgSelectQuery = aSession.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterLoadInjector where testAdapter.id = :id and ipAddress = :ip and port =:port");
						lgSelectQuery.setLong("id", testAdapterId);
						lgSelectQuery.setString("ip", loadInjectorIP);
						lgSelectQuery.setLong("port", loadInjectorPort);
						
						final JmeterLoadInjector returnedLoadInjector = (JmeterLoadInjector) lgSelectQuery.uniqueResult();												
						
						final Long lgCount = (Long) selectLGCountQuery.uniqueResult();
						if(adapterInUse.equalsIgnoreCase("Y") && lgCount > 0 ){													
								
								if (returnedLoadInjector == null){
									aSession.save(loadInjector);
									resultVO.setSuccessful(true);
								}
								else{
									resultVO.setSuccessful(false);
									resultVO.setMessage(ALMApplicationProperties.JMETER_LOAD_INJECTOR_DUPLICATE_ENTRY);
								}
						}
						else if(adapterInUse.equalsIgnoreCase("Y") && lgCount == 0){
							aSession.save(loadInjector);
							resultVO.setSuccessful(true);
							testAdapter.setInUseFlag("N");
							aSession.update(testAdapter);								
						}
						else{
							if (returnedLoadInjector == null){
								aSession.save(loadInjector);
								resultVO.setSuccessful(true);
							}
							else{
								resultVO.setSuccessful(false);
								resultVO.setMessage(ALMApplicationProperties.JMETER_LOAD_INJECTOR_DUPLICATE_ENTRY);
							}
						}
						LOGGER.debug("@@Added: Load Injector: "+loadInjectorIP);						
					}
					else if(operation.equalsIgnoreCase(ALMApplicationProperties.JMETER_LOAD_INJECTOR_REMOVE_OPERATION)){
						
						
						String delQry = "delete from com.tcs.stest.alm.entity.texec.jmeter.JmeterLoadInjector where testAdapter.id = :id and ipAddress = :ip and port =:port";

			            final Query deleteQuery = aSession.createQuery(delQry);
			            deleteQuery.setLong("id", testAdapterId);
			            deleteQuery.setString("ip", loadInjectorIP);
			            deleteQuery.setLong("port", loadInjectorPort);						
					
			            deleteQuery.executeUpdate();
			            
			            resultVO.setSuccessful(true);		
			            
			            LOGGER.debug("@@Removed: Load Injector: "+loadInjectorIP);		            
						
			            final Long updatedLGCount = (Long) selectLGCountQuery.uniqueResult();
			            if(updatedLGCount <= 0){
				            testAdapter.setInUseFlag("Y");
	            			aSession.update(testAdapter);
			            }			            			
					}
				}
		}catch (StestException ex){
			resultVO.setSuccessful(false);
			resultVO.setMessage(ex.getMessage());			
		}catch (Throwable th) {
			LOGGER.debug("StestSystemException ");
            throw new StestSystemException(th);
        }finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleRegisterAdapter");
        }
		return resultVO;
	}
    
    @Override
    protected List handleViewListOfLoadInjectorInJmeterAdapter(Session aSession, JMeterTestRunVO jmeterTestRunVO) 
    {

        StestLogger.startMethodInstrument("TestExecutionServiceBeanImpl", "Start -> handleViewListOfLoadInjectorInJmeterAdapter");
        List jmeterLoadGeneratorList;
        List jmeterLoadInjectorVoList = new ArrayList();
        try {
            final Long jmeterAdapterId = jmeterTestRunVO.getJmeterAdapterId();
            new JMeterTestRunVO();

            LOGGER.debug("In handleViewListOfLoadInjectorInJmeterAdapter, Jmeter Adapter Id = " + jmeterTestRunVO.getJmeterAdapterId());
            jmeterLoadGeneratorList = JmeterLoadInjectorFactory.getJmeterLoadInjectorDetails(aSession, jmeterAdapterId);

            for (int counter = 0; counter < jmeterLoadGeneratorList.size(); counter++) {
                JmeterLoadInjectorVO jmterLoadInjectorVO = new JmeterLoadInjectorVO();
                final JmeterLoadInjector jmterLoadInjectorEntity = (JmeterLoadInjector) jmeterLoadGeneratorList.get(counter);
                 
                jmterLoadInjectorVO.setIpAddress(jmterLoadInjectorEntity.getIpAddress());
                jmterLoadInjectorVO.setName(jmterLoadInjectorEntity.getLoadInjectorName());
                jmeterLoadInjectorVoList.add(jmterLoadInjectorVO);
            } 
        } catch (Exception e) {
        	LOGGER.debug("Error in handleViewListOfLoadInjectorInJmeterAdapter");
            throw new StestSystemException(e);
        } catch (Throwable th) {
        	LOGGER.debug("StestSystemException in handleViewListOfLoadInjectorInJmeterAdapter");
            throw new StestSystemException(th);
        }finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleViewListOfLoadInjectorInJmeterAdapter");
        }
        LOGGER.debug("TestExecutionServiceBeanImpl, End -> handleViewListOfLoadInjectorInJmeterAdapter");
        return jmeterLoadInjectorVoList;
    }
    
    /**
     * This method is used to return the Jmeter Test Suite Execution Prerequisite details
     * It will fetch the JMeter test adapters with the number of their load injectors
     * 
     */
    @Override
    protected JMeterTestRunVO handleGetJmeterTestSuiteExecutionPrerequisite(Session aSession, JMeterTestRunVO jmeterTestRunVO) 
    {
    	LOGGER.debug("TestExecutionServiceBeanImpl, Start -> handleGetJmeterTestSuiteExecutionPrerequisite");
        List testAdapterList = new ArrayList();
        List testAdapterVOList = new ArrayList();
        List basicConfigList = new ArrayList();
        final Long testSuiteId = jmeterTestRunVO.getTestSuiteId();
        List jmeterTestDataList = new ArrayList();
        JMeterTestRunVO respJmeterTestRunVO = new JMeterTestRunVO();

        LOGGER.debug(" #testSuiteId handleGetJmeterTestSuiteExecutionPrerequisite: " + testSuiteId);

        try {
            testAdapterList = TestAdapterFactory.getJmeterAdapterType(aSession, "AUTO-TYPE-APACHE-JMETER");
            LOGGER.debug("handleGetJmeterTestSuiteExecutionPrerequisiteversionIds, testAdapterList Size == " + testAdapterList.size());
            if (testAdapterList.size() > 0) {
                for (int i = 0; i < testAdapterList.size(); i++) {
                    TestAdapterVO testAdapterVO = new TestAdapterVO();
                    final TestAdapter testAdapterEntity = (TestAdapter) testAdapterList.get(i);
                    testAdapterVO.setAdapterId(testAdapterEntity.getId().toString());
                    testAdapterVO.setAdapterName(testAdapterEntity.getDisplayName()+" ("+testAdapterEntity.getIp()+")");
                    
                    List jmeterLoadGeneratorList = JmeterLoadInjectorFactory.getJmeterLoadInjectorDetails(aSession, testAdapterEntity.getId());
                    
                    testAdapterVO.setJmeterLgCount(jmeterLoadGeneratorList.size());
                    
                    testAdapterVOList.add(testAdapterVO);
                }
            }
            jmeterTestDataList.add(testAdapterVOList);
            jmeterTestDataList.add(basicConfigList);
        } catch (final Exception e) {
        	LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        } finally {
            respJmeterTestRunVO.setJmeterTestDataList(jmeterTestDataList);
        }
        LOGGER.debug("TestExecutionServiceBeanImpl, End -> handleGetJmeterTestSuiteExecutionPrerequisite");
        return respJmeterTestRunVO;
    }

	@Override
	protected JMeterTestRunVO handleStartJmeterTestSuiteExecution(Session aSession, JMeterTestRunVO jmeterTestRunVO) {
		JMeterTestRunVO respJmeterTestRunVO = new JMeterTestRunVO();
    	LOGGER.debug("TestExecutionServiceBeanImpl, Start -> handleStartJmeterTestSuiteExecution");
		try {
			
			Long testCaseVersionId = jmeterTestRunVO.getTestCaseVersionId();
			String jmeterDatasets = "";
			String jmeterThreadGroupTreeJson = "";
			boolean isJmeterSlaAppliedInTestRun = false;
			Long jmeterSlaProfileId = 0L;
			
			final Long testRunTypeId = DomainValuesFactory.getIdByDomainId(aSession, "TCASE_TYPE_AUTO");
			final Collection tcDatasetList = TestStepFactory.findAllDatasets(aSession, testCaseVersionId, testRunTypeId);
            Iterator itr = tcDatasetList.iterator();
            while (itr.hasNext()) {
                Dataset Ds = new DatasetImpl();
                Ds = (Dataset) itr.next();
                jmeterDatasets = jmeterDatasets + Ds.getId() + ',';
                LOGGER.debug("In handleStartJmeterTestSuiteExecution, Data Set Id == " + Ds.getId());
            }
            Map texecDataSetMap = new HashMap();
            texecDataSetMap.put(testCaseVersionId, jmeterDatasets);

            
	         //to handle selected Load Injectors
            List jmeterLoadInjectorVoList = handleViewListOfLoadInjectorInJmeterAdapter(aSession, jmeterTestRunVO);
	        JSONArray jmeterLoadGeneratotJsonArray = new JSONArray();
	        for (int counter = 0; counter < jmeterLoadInjectorVoList.size(); counter++) {
	            JSONObject formDetailsJson = new JSONObject();
	            JmeterLoadInjectorVO jmterLoadInjectorVO = (JmeterLoadInjectorVO) jmeterLoadInjectorVoList.get(counter);
	            formDetailsJson.put("ipAddress", jmterLoadInjectorVO.getIpAddress());
	            formDetailsJson.put("name", jmterLoadInjectorVO.getName());
	            jmeterLoadGeneratotJsonArray.put(formDetailsJson);
	        }
	        LOGGER.debug("In handleStartJmeterTestSuiteExecution, jmeterLoadGeneratotJsonArray for jmeter run suite :" + jmeterLoadGeneratotJsonArray.toString());

	        //To handle JmeterThread Group Tree
	        final JmeterScriptDetails jmeterScriptDetails = JmeterScriptDetailsFactory.getThreadGroupTreeJson(aSession, testCaseVersionId.toString());
	        jmeterThreadGroupTreeJson = jmeterScriptDetails.getJmeterScriptJson();
	        LOGGER.debug("In handleStartJmeterTestSuiteExecution, jmeterThreadGroupTreeJson  = "+jmeterThreadGroupTreeJson);
	        
	        //To handle whether or not SLA is applied in test run
	        List<JmeterSlaProfile> slaProfileList = JmeterSlaProfileFactory.getJmeterSlaProfileList(aSession, testCaseVersionId);
	        if(slaProfileList.size() > 0)
	        {
	        	for (int counter = 0; counter < slaProfileList.size(); counter++) 
	            {
	        		JmeterSlaProfile jmeterSlaProfileEntity =  slaProfileList.get(counter);
	        		if (jmeterSlaProfileEntity.getIsDefault() == true)
	        		{
	        			isJmeterSlaAppliedInTestRun = true;
	        			jmeterSlaProfileId = jmeterSlaProfileEntity.getId();
	        			break;
	        		}
	            }
	        }
	        else
	        {
	        	isJmeterSlaAppliedInTestRun = false;
	        }
	        LOGGER.debug("In handleStartJmeterTestSuiteExecution, isJmeterSlaAppliedInTestRun  = "+isJmeterSlaAppliedInTestRun);
	        LOGGER.debug("In handleStartJmeterTestSuiteExecution, jmeterSlaProfileId  = "+jmeterSlaProfileId);
	        respJmeterTestRunVO.setTexecDataSetMap(texecDataSetMap);
	        respJmeterTestRunVO.setJmeterLoadInjectorSelectedListJson(jmeterLoadGeneratotJsonArray.toString());
	        respJmeterTestRunVO.setJmeterScriptJmxJson(jmeterThreadGroupTreeJson);
	        respJmeterTestRunVO.setIsJmeterSlaAppliedInTestRun(isJmeterSlaAppliedInTestRun);
	        respJmeterTestRunVO.setJmeterSlaProfileId(jmeterSlaProfileId);
		} catch (final Exception e) {
        	LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        } finally {
        	LOGGER.debug("TestExecutionServiceBeanImpl, End -> handleStartJmeterTestSuiteExecution");
        }
		return respJmeterTestRunVO;
	}
}
