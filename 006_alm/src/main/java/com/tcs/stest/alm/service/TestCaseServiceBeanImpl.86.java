package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.tcase.TestConfigurationParameterVO;
import com.tcs.stest.base.util.StestLogger;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {
	
	private static final StestLogger LOGGER= StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * Builds a default test configuration parameter and marks it mandatory (or not)
	 * for the automation types listed in the matching resource property.
	 */
	private TestConfigurationParameterVO getTestConfigParamVO(Session session, String name, String domainId, String autoType){
		TestConfigurationParameterVO testConfigParamVO=new TestConfigurationParameterVO();
		testConfigParamVO.setName(name);
		testConfigParamVO.setDomainId(domainId);
		testConfigParamVO.setAutomationTypeDomainId(autoType);
		// Every default parameter starts with an empty value, not editable, not hard-deletable and
		// marked default.
		testConfigParamVO.setValue("");
		testConfigParamVO.setIsEditable(false);
		testConfigParamVO.setHardDeleteFlag(false);
		testConfigParamVO.setIsDefault(true);
		
		//Select test data by default
		if(name.equals("Test Data"))
			testConfigParamVO.setIsChecked(true);
		else
			testConfigParamVO.setIsChecked(false);
		LOGGER.debug("nmae in testConfigParamVO::"+name);
		LOGGER.debug("getAutomationTypeDomainId in testConfigParamVO::"+testConfigParamVO.getAutomationTypeDomainId());
		if(name.equals("Object Repository")){
			String mandatoryResources=ALMApplicationProperties.TEST_RESOURCE_OBJECT_REPOSITORY;
			LOGGER.debug("mandatoryResources::"+mandatoryResources);
			// A missing or empty property skips the loop entirely and sets no mandatory flag.
			if(mandatoryResources!=null && !"".equals(mandatoryResources)){
				String[] mandatoryResourcesArr=mandatoryResources.split(",");
				if(mandatoryResourcesArr!=null && mandatoryResourcesArr.length>0){
					LOGGER.debug("mandatoryResourcesArr size::"+mandatoryResourcesArr.length);
					for(int i=0;i<mandatoryResourcesArr.length;i++){
						String autoTypeValue=mandatoryResourcesArr[i];
						LOGGER.debug("autoTypeValue::"+autoTypeValue);
						LOGGER.debug("testConfigParamVO.getAutomationTypeDomainId()::------->"+testConfigParamVO.getAutomationTypeDomainId());
						LOGGER.debug("generic value--->GENERIC-AUTO-TYPE");
						// The automation type must be non-null whenever the property has entries,
						// or this call throws. Each entry is compared exactly, with no trimming
						// and case kept, so "RAFT - HP QTP, HP QTP" yields " HP QTP" as its second
						// entry, which never matches "HP QTP".
						if(testConfigParamVO.getAutomationTypeDomainId().equals("AUTO-TYPE-RAFT-QTP") &&
								autoTypeValue.equals("RAFT - HP QTP")){
							LOGGER.debug("iside mandatory");
							// Mandatory is only ever set to "Y" in this branch. A type missing
							// from the property leaves the flag as the new object holds it.
							testConfigParamVO.setMandatory("Y");
						}else if(testConfigParamVO.getAutomationTypeDomainId().equals("AUTO-TYPE-QTP") &&
								autoTypeValue.equals("HP QTP")){
							testConfigParamVO.setMandatory("Y");
						}else if(testConfigParamVO.getAutomationTypeDomainId().equals("AUTO-TYPE-RAFT-SELENIUM") && 
								autoTypeValue.equals("RAFT - Selenium")){
							testConfigParamVO.setMandatory("Y");
						}else if(testConfigParamVO.getAutomationTypeDomainId().equals("AUTO-TYPE-RAFT-RFT") &&
								autoTypeValue.equals("RAFT - IBM RFT")){
							testConfigParamVO.setMandatory("Y");
						}
					}
				}
			}
			
		}else if(name.equals("Project Library")){
			String mandatoryResources=ALMApplicationProperties.TEST_RESOURCE_PROJECT_LIBRARY;
			LOGGER.debug("mandatoryResources::"+mandatoryResources);
			if(mandatoryResources!=null && !"".equals(mandatoryResources)){
				String[] mandatoryResourcesArr=mandatoryResources.split(",");
				if(mandatoryResourcesArr!=null && mandatoryResourcesArr.length>0){
					LOGGER.debug("mandatoryResourcesArr size::"+mandatoryResourcesArr.length);
					for(int i=0;i<mandatoryResourcesArr.length;i++){
						String autoTypeValue=mandatoryResourcesArr[i];
						LOGGER.debug("autoTypeValue::"+autoTypeValue);
						LOGGER.debug("testConfigParamVO.getAutomationTypeDomainId()::"+testConfigParamVO.getAutomationTypeDomainId());
						// Project Library also accepts JUnit and SoapUI, which Object Repository
						// does not.
						if(testConfigParamVO.getAutomationTypeDomainId().equals("AUTO-TYPE-RAFT-QTP") &&
								autoTypeValue.equals("RAFT - HP QTP")){
							testConfigParamVO.setMandatory("Y");
						}else if(testConfigParamVO.getAutomationTypeDomainId().equals("AUTO-TYPE-QTP") &&
								autoTypeValue.equals("HP QTP")){
							testConfigParamVO.setMandatory("Y");
						}else if(testConfigParamVO.getAutomationTypeDomainId().equals("AUTO-TYPE-RAFT-SELENIUM") && 
								autoTypeValue.equals("RAFT - Selenium")){
							testConfigParamVO.setMandatory("Y");
						}else if(testConfigParamVO.getAutomationTypeDomainId().equals("AUTO-TYPE-RAFT-RFT") &&
								autoTypeValue.equals("RAFT - IBM RFT")){
							testConfigParamVO.setMandatory("Y");
						}else if(testConfigParamVO.getAutomationTypeDomainId().equals("AUTO-TYPE-JUNIT") &&
								autoTypeValue.equals("JUnit")){
							testConfigParamVO.setMandatory("Y");
						}else if(testConfigParamVO.getAutomationTypeDomainId().equals("AUTO-TYPE-SOAPUI") &&
								autoTypeValue.equals("SoapUI")){
							testConfigParamVO.setMandatory("Y");
						}
					}
				}
			}
			
		}else if(name.equals("Recovery Scenario")){
			String mandatoryResources=ALMApplicationProperties.TEST_RESOURCE_RECOVERY_SCENARIO;
			LOGGER.debug("mandatoryResources::"+mandatoryResources);
			if(mandatoryResources!=null && !"".equals(mandatoryResources)){
				String[] mandatoryResourcesArr=mandatoryResources.split(",");
				if(mandatoryResourcesArr!=null && mandatoryResourcesArr.length>0){
					LOGGER.debug("mandatoryResourcesArr size::"+mandatoryResourcesArr.length);
					for(int i=0;i<mandatoryResourcesArr.length;i++){
						String autoTypeValue=mandatoryResourcesArr[i];
						LOGGER.debug("autoTypeValue::"+autoTypeValue);
						LOGGER.debug("testConfigParamVO.getAutomationTypeDomainId()::"+testConfigParamVO.getAutomationTypeDomainId());
						// Recovery Scenario checks only the two QTP types, so other automation
						// types listed in its property are ignored.
						if(testConfigParamVO.getAutomationTypeDomainId().equals("AUTO-TYPE-RAFT-QTP") &&
								autoTypeValue.equals("RAFT - HP QTP")){
							testConfigParamVO.setMandatory("Y");
						}else if(testConfigParamVO.getAutomationTypeDomainId().equals("AUTO-TYPE-QTP") &&
								autoTypeValue.equals("HP QTP")){
							testConfigParamVO.setMandatory("Y");
						}
					}
				}
			}
			
		}else if(name.equals("Test Data")){
			String mandatoryResources=ALMApplicationProperties.TEST_CONFIGURATION_TEST_DATA;
			LOGGER.debug("mandatoryResources::"+mandatoryResources);
			if(mandatoryResources!=null && !"".equals(mandatoryResources)){
				String[] mandatoryResourcesArr=mandatoryResources.split(",");
				if(mandatoryResourcesArr!=null && mandatoryResourcesArr.length>0){
					LOGGER.debug("mandatoryResourcesArr size::"+mandatoryResourcesArr.length);
					for(int i=0;i<mandatoryResourcesArr.length;i++){
						String autoTypeValue=mandatoryResourcesArr[i];
						LOGGER.debug("autoTypeValue::"+autoTypeValue);
						// Unlike the other resources, Test Data sets mandatory to "N" for the
						// listed RAFT types, so listing a type here relaxes it rather than
						// requiring it.
						if(testConfigParamVO.getAutomationTypeDomainId().equals("AUTO-TYPE-RAFT-QTP") &&
								autoTypeValue.equals("RAFT - HP QTP")){
							testConfigParamVO.setMandatory("N");
						}
						if(testConfigParamVO.getAutomationTypeDomainId().equals("AUTO-TYPE-RAFT-SELENIUM") && 
								autoTypeValue.equals("RAFT - Selenium")){
							testConfigParamVO.setMandatory("N");
						}
						if(testConfigParamVO.getAutomationTypeDomainId().equals("AUTO-TYPE-RAFT-RFT") &&
								autoTypeValue.equals("RAFT - IBM RFT")){
							testConfigParamVO.setMandatory("N");
						}
					}
				}
			}
			
		}
		return testConfigParamVO;
	}
	
	/**
	 * Builds a new test configuration id from the project's configuration sequence.
	 */
	private String generateTestConfigId(Session session, Long projectId)   {
		
		// Each project has its own sequence. For projectId 42 the sequence name is the configured
		// name followed by "_42", and a projectId of null throws here.
		String configSeq=StestUtilities.stringConcat(ALMApplicationProperties.TEST_CONFIG_SEQ_NAME,
				"_",projectId.toString());
				LOGGER.debug("@@configSeq::"+configSeq);
				Long nextValOfSeq= RequirementFactory.findNextValForSequence(session, configSeq);

				// For a next sequence value of 7 the id is the configured prefix followed by "7".
				String configId= ALMApplicationProperties.TEST_CONFIG_CONFIGID_PREFIX +nextValOfSeq;

		return configId;
	}

}
