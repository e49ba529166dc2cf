package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.TestConfigOptions;
import com.tcs.stest.alm.entity.TestConfigOptionsFactory;
import com.tcs.stest.alm.entity.TestConfiguration;
import com.tcs.stest.alm.entity.TestConfigurationFactory;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.TestConfigurationVersionFactory;
import com.tcs.stest.alm.entity.TestResourcesVersion;
import com.tcs.stest.alm.entity.tcase.DatasetVersion;
import com.tcs.stest.alm.entity.tcase.DatasetVersionFactory;
import com.tcs.stest.alm.entity.tcase.RunTimeConfiguration;
import com.tcs.stest.alm.entity.tcase.RunTimeConfigurationFactory;
import com.tcs.stest.alm.entity.tcase.RunTimeConfigurationImpl;
import com.tcs.stest.alm.entity.tcase.TestConfigurationParameter;
import com.tcs.stest.alm.entity.tcase.TestConfigurationParameterFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.tcase.TestConfigVariableVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean implementation of TestCaseServiceBean that builds run-configuration views from
 * configuration entities.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {

private static final StestLogger LOGGER = StestLogger
.getLogger(TestCaseServiceBeanImpl.class.getName());

/**
 * Returns TestConfigVariableVO entries for the options of one configuration version.
 * configVersionId selects the version, or configId when configVersionId is null. Values come from
 * the version when runTimeExtensionId is null, and otherwise from that runtime configuration.
 */
@Override
@SuppressWarnings({ "unchecked", "rawtypes" })
protected List handleFetchRunConfigValues(
Session session, java.lang.Long configId,java.lang.Long runTimeExtensionId,java.lang.Boolean runEditFlag,java.lang.Long userPk, Long projectId, java.lang.Long configVersionId, java.lang.Long teamId, String tabType)
throws StestException {
StestLogger.startMethodInstrument(getClass().getName(), "handleFetchRunConfigValues");
//initialization
String runTimeConfigCSV="";
TestConfiguration testConfigEntity	= null;
TestConfigurationVersion testConfigVersionEntity	= null;
TestConfigurationVersion	uncommittedVersionEntity	= null;
TestConfigurationVersion	workingVersionEntity		= null;
RunTimeConfiguration runConfigEntity			= null;
TestConfigurationParameter testConfigParam				= null;
Map  testConfigMap									= new HashMap();
ArrayList<TestConfigVariableVO> configList=new ArrayList<TestConfigVariableVO>();
List testDataList=new ArrayList();
Long categoryId=null;
List runTimeList=new ArrayList();
List defaultTestResourceList=DomainValuesFactory.findDomainIdsAndValuesByCategoryId(session,"TEST-RESOURCE-TYPE");
LOGGER.debug("defaultTestResourceList:"+defaultTestResourceList.size());

LOGGER.debug("configId in servce::"+configId);
Map<Long,List<TestResourcesVersion>> map=new HashMap<Long,List<TestResourcesVersion>>();
defaultTestResourceList.iterator();
TestResourcesVersion testRes 			= null;
DatasetVersion dataset 			= null;
Object[] row	=null;
Collection testResources=null;
Iterator testResItr			= null;
Collection testData=null;
Iterator testDataItr			= null;
try {
       LOGGER.debug("inside handleFetchRunConfigValues service");
     	LOGGER.debug("config id in service:"+ configId);
     	LOGGER.debug("testRunConfigId handleFetchRunConfigValues in controller:"+ runTimeExtensionId);
     	LOGGER.debug("editflag in handleFetchRunConfigValues:"+ runEditFlag);
 		LOGGER.debug("teamId before"+teamId);
 		// The team is derived from the version only outside the Global tab and only when the
 		// caller gave none. tabType must be non-null here; otherwise the NullPointerException ends
 		// as a StestSystemException below.
 		if(!tabType.equals("Global") && teamId == null){
 			teamId = TestConfigurationFactory.findTeamIdByConfigId(session,configVersionId);
 	     }
 		LOGGER.debug("teamId after"+teamId);
    if(configId != null && !"".equals(configId) ){
         testConfigEntity =TestConfigurationFactory.findByConfigPk(session,configId);
 		
 		// A missing configuration is reported with the deleted-by-another-user label message.
 		if(testConfigEntity == null){
 			String msg = "alm.shared.errors.testConfigDeletedByAnotherUser";
 			msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
 			throw new StestException(msg);
 		}
      uncommittedVersionEntity=testConfigEntity.getUncommittedVersion();
      workingVersionEntity=testConfigEntity.getWorkingVersion();
    }
  
      
// An explicit configVersionId wins and the lock state is not consulted. Only without it is the
// version derived from the configuration below.
if(configVersionId != null ){
    	  LOGGER.debug("configVersionId::"+configVersionId);
    	  testConfigVersionEntity =TestConfigurationVersionFactory.findByPrimaryKey(session,configVersionId);
    	  LOGGER.debug("version name::"+testConfigVersionEntity.getName());
      }else if(configId != null ){
    	
    	  LOGGER.debug("in if");
    	  testConfigEntity =TestConfigurationFactory.findByConfigPk(session,configId);
  		
  		if(testConfigEntity == null){
  			String msg = "alm.shared.errors.testConfigDeletedByAnotherUser";
  			msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
  			throw new StestException(msg);
  		}
    	// userPk is used only here, to compare the requester with the lock holder.
    	AppUser appUser=AppUserFactory.findByPrimaryKey(session,userPk);
    	// Picks the version to show. If the configuration is locked by the requesting user, their
    	// uncommitted version is used. If it is locked by someone else, the working version is
    	// used. If it is unlocked, the working version is used, falling back to the uncommitted
    	// one when none exists yet. Only "Y" counts as locked.
    	if(testConfigEntity.getLocked().equals("Y")){
    		if(testConfigEntity.getLockedBy().getId().equals(appUser.getId())){
    			configVersionId=testConfigEntity.getUncommittedVersion().getId();
    		}else{
    			configVersionId=testConfigEntity.getWorkingVersion().getId();
    		}
    	 }else{
    		 if(testConfigEntity.getWorkingVersion() != null ){
    		 configVersionId=testConfigEntity.getWorkingVersion().getId();
    		 }else{
    			 configVersionId=testConfigEntity.getUncommittedVersion().getId();
    		 }
    	 }
     	LOGGER.debug("configVersionId::"+configVersionId);
  	  testConfigVersionEntity =TestConfigurationVersionFactory.findByPrimaryKey(session,configVersionId);
  	  LOGGER.debug("version name::"+testConfigVersionEntity.getName());
    	  
      }
      // This must follow the version resolution above, because configVersionId may have just been
      // derived from configId.
      runTimeList=TestConfigOptionsFactory.getAllRunTimeConfigsByConfigVersionId(session,configVersionId);
      // An empty runtime configuration used when no run id is given.
      RunTimeConfiguration runTimeConfig=new RunTimeConfigurationImpl();
      if(runTimeExtensionId != null){
      	 runTimeConfig = RunTimeConfigurationFactory.findByPrimaryKey(session, runTimeExtensionId);
      }
      
      if(runTimeList != null && !runTimeList.isEmpty()){
    	  LOGGER.debug("runTimeList::"+runTimeList.size());
  	    for(int i=0;i<runTimeList.size();i++){
    	    		   TestConfigOptions testConfigOptions=(TestConfigOptions)runTimeList.get(i);
      	    	TestConfigVariableVO testConfigVariableVO=new TestConfigVariableVO();
      	    	LOGGER.debug("runTimeExtensionId@::"+runTimeExtensionId);
      	    	// These are reset for each option, so joined values never carry over between
      	    	// options. valueIdStr joins matching ids with commas and is what the VO carries.
      	    	// valueStr builds the display form alongside it. Example: resources R1 version 2
      	    	// id 11 and R2 version 3 id 12 give valueStr "R1(2),R2(3)" and valueIdStr "11,12".
      	    	String valueStr=null;
      	    	String valueIdStr=null;
      	    	// Null entries add nothing to the result.
      	    	if(testConfigOptions != null){
      	    	// Named options are handled here. An option with a null or empty name is treated
      	    	// as a fixed configuration parameter in the else branch.
      	    	if(testConfigOptions != null &&  !"".equals(testConfigOptions.getConfigName()) && testConfigOptions.getConfigName() != null ){
      		    if("Object Repository".equals(testConfigOptions.getConfigName())) {
      		    	testConfigVariableVO.setName(testConfigOptions.getConfigName());
      		    	List resourcesList =null;
      		    	 // Without a known auto type, no candidate list is fetched and the VO keeps no
      		    	 // value list.
      		    	 if(testConfigVersionEntity != null && testConfigVersionEntity.getTestConfiguration() != null && testConfigVersionEntity.getTestConfiguration().getAutoType() != null)
    		    	resourcesList = TestConfigurationFactory.findTestResourcesByProjectIdAndType(session,projectId,"TEST-RESOURCE-OBJECT-REPOSITORY",testConfigVersionEntity.getTestConfiguration().getAutoType().getDomainId(),teamId,tabType);
      		    	testConfigVariableVO.setType("MultiSelect");
      		    	if(resourcesList !=null)
      		    	testConfigVariableVO.setConfigValuesList(resourcesList);
      		    	testConfigVariableVO.setValue("");
      		    	testConfigVariableVO.setIsDefault(true);
      		    	// Without a run id, selected values come from the configuration version. With
      		    	// one, they come from the runtime configuration.
      		    	if(runTimeExtensionId == null && testConfigVersionEntity != null){
  		    		testResources=testConfigVersionEntity.getTestResourcesVersion();
      		    	LOGGER.debug("testResources config size::"+testResources.size());
    		    	 testResItr = testResources.iterator();
    		    	 while(testResItr.hasNext()) { 
    		    		 testRes =(TestResourcesVersion)testResItr.next();
    		    		 LOGGER.debug("res type in config::"+testRes.getTestResource().getType().getDomainValue());
    		    		 if(testRes.getTestResource().getType().getDomainValue().equals("Object Repository")){
    		    	    		 if(valueStr == null){
    		    	    			 valueStr=testRes.getName()+"("+testRes.getVersionNo()+")";
    		    	    			 valueIdStr=testRes.getId().toString();
    		    	    		 }else{
    		    	    			 valueStr=valueStr+","+testRes.getName()+"("+testRes.getVersionNo()+")";
    		    	    			 valueIdStr=valueIdStr+","+testRes.getId().toString();
    		    	    		 }
    		    		 }
    		    		 LOGGER.debug("value in config::"+valueIdStr);
    		    		 // setValue runs for every element, matching or not, so after the loop the
    		    		 // value is the full list. If the collection has items but none of this
    		    		 // type, the value ends as null instead of the "" set above. The same
    		    		 // holds for every resource and dataset loop below.
    		    		 testConfigVariableVO.setValue(valueIdStr);
    		    	 }
    		    	 }else{
    		    	 testResources=runTimeConfig.getTestResourcesVersion();
    		    	 LOGGER.debug("testResources run time size::"+testResources.size());
					testResItr = testResources.iterator();
					while(testResItr.hasNext()) { 
						   testRes =(TestResourcesVersion)testResItr.next();
						   LOGGER.debug("res type in run::"+testRes.getTestResource().getType().getDomainValue());
						   if(testRes.getTestResource().getType().getDomainValue().equals("Object Repository")){
				    		   if(valueStr == null){
					    			 valueStr=testRes.getName()+"("+testRes.getVersionNo()+")";
					    			 valueIdStr=testRes.getId().toString();
					    		 }else{
					    			 valueStr=valueStr+","+testRes.getName()+"("+testRes.getVersionNo()+")";
					    			 valueIdStr=valueIdStr+","+testRes.getId().toString();
					    		 }
						   }
					    			 LOGGER.debug("value in run::"+valueIdStr);
						   testConfigVariableVO.setValue(valueIdStr);
					}
    		    	 }
    		    	 // The property is a comma-separated list of auto-type display values. The
    		    	 // option is mandatory "Y" when the configuration's auto type is listed.
    		    	 // Matching is exact with no trimming, so "A, B" does not match "B". Example:
    		    	 // the list "A,B" with auto type "B" sets "N", then "Y", and stops. An empty
    		    	 // or missing property leaves mandatory unset.
    		    	 String mandatoryResources=ALMApplicationProperties.TEST_RESOURCE_OBJECT_REPOSITORY;
    		    	 LOGGER.debug("mandatoryResources::"+mandatoryResources);
    		    	 if(mandatoryResources != null && !"".equals(mandatoryResources)){
    		    	 String[] mandatoryResourcesArr=mandatoryResources.split(",");
    		    	 if(mandatoryResourcesArr != null && mandatoryResourcesArr.length> 0){
        		    	 LOGGER.debug("mandatoryResourcesArr size::"+mandatoryResourcesArr.length);
    		    		 for(int k=0;k<mandatoryResourcesArr.length;k++){
    		    			 String autoTypeValue=mandatoryResourcesArr[k];
    		    			 LOGGER.debug("autoTypeValue::"+autoTypeValue);
    		    			 if(autoTypeValue.equals(testConfigVersionEntity.getTestConfiguration().getAutoType().getDomainValue())){
    		    				 testConfigVariableVO.setMandatory("Y");
    		    				 break;
    		    				  }else{
    		    					  testConfigVariableVO.setMandatory("N");
    		    				  }
    		    		 }
    		    	 }
    		    	 }
    		    	 configList.add(testConfigVariableVO);
      		    }
      		    	if("Project Library".equals(testConfigOptions.getConfigName())) {
      		    		testConfigVariableVO.setName(testConfigOptions.getConfigName());
      		    		// Project Library requires a version. A null version fails here rather
      		    		// than at the dereference just below.
      		    		StestUtilities.throwErrorIfNull(testConfigVersionEntity, "testConfigVersionEntity");
      		    		List resourcesList = TestConfigurationFactory.findTestResourcesByProjectIdAndType(session,projectId,"TEST-RESOURCE-PROJECT-LIBRARY",testConfigVersionEntity.getTestConfiguration().getAutoType().getDomainId(),teamId, tabType);
      		    		testConfigVariableVO.setConfigValuesList(resourcesList);
      		    		testConfigVariableVO.setValue("");
      		    		testConfigVariableVO.setIsDefault(true);
      		    		// The type is LOV for a known auto type other than QTP, RAFT-QTP,
      		    		// RAFT-Selenium and RAFT-RFT. Those four, or an unknown auto type, get
      		    		// MultiSelect.
      		    		if(testConfigVersionEntity != null && testConfigVersionEntity.getTestConfiguration() != null && testConfigVersionEntity.getTestConfiguration().getAutoType() != null && 
      		    				!(testConfigVersionEntity.getTestConfiguration().getAutoType().getDomainId().equals("AUTO-TYPE-QTP") ||  testConfigVersionEntity.getTestConfiguration().getAutoType().getDomainId().equals("AUTO-TYPE-RAFT-QTP") ||  testConfigVersionEntity.getTestConfiguration().getAutoType().getDomainId().equals("AUTO-TYPE-RAFT-SELENIUM") || testConfigVersionEntity.getTestConfiguration().getAutoType().getDomainId().equals("AUTO-TYPE-RAFT-RFT") )) {
      		    			testConfigVariableVO.setType("LOV");
      		    		}else{
      		    		testConfigVariableVO.setType("MultiSelect");
      		    		}
      		    		 if(runTimeExtensionId == null && testConfigVersionEntity != null){
      		    			testResources=testConfigVersionEntity.getTestResourcesVersion();
          		    	LOGGER.debug("testResources config size::"+testResources.size());
        		    	 testResItr = testResources.iterator();
        		    	 while(testResItr.hasNext()) { 
        		    		 testRes =(TestResourcesVersion)testResItr.next();
        		    		 LOGGER.debug("res type in config::"+testRes.getTestResource().getType().getDomainValue());
        		    		 if(testRes.getTestResource().getType().getDomainValue().equals("Project Library")){
        		    	    		 if(valueStr == null){
        		    	    			 valueStr=testRes.getName()+"("+testRes.getVersionNo()+")";
        		    	    			 valueIdStr=testRes.getId().toString();
        		    	    		 }else{
        		    	    			 valueStr=valueStr+","+testRes.getName()+"("+testRes.getVersionNo()+")";
        		    	    			 valueIdStr=valueIdStr+","+testRes.getId().toString();
    		    	    		 }
        		    		 }
        		    		 LOGGER.debug("value in config::"+valueIdStr);
        		    		 testConfigVariableVO.setValue(valueIdStr);
        		    	 }
        		    	 }else{
        		    	 testResources=runTimeConfig.getTestResourcesVersion();
        		    	 LOGGER.debug("testResources run time size::"+testResources.size());
    					testResItr = testResources.iterator();
    					while(testResItr.hasNext()) { 
    						   testRes =(TestResourcesVersion)testResItr.next();
    						   LOGGER.debug("res type in run::"+testRes.getTestResource().getType().getDomainValue());
    						   if(testRes.getTestResource().getType().getDomainValue().equals("Project Library")){
    				    		   if(valueStr == null){
    					    			 valueStr=testRes.getName()+"("+testRes.getVersionNo()+")";
    					    			 valueIdStr=testRes.getId().toString();
    					    		 }else{
    					    			 valueStr=valueStr+","+testRes.getName()+"("+testRes.getVersionNo()+")";
    					    			 valueIdStr=valueIdStr+","+testRes.getId().toString();
    					    		 }
    						   }
    					    			 LOGGER.debug("value in run::"+valueIdStr);
    						   testConfigVariableVO.setValue(valueIdStr);
    					}
        		    	 }
    		    	 
    		    	 // The same mandatory rule as for Object Repository, read from the project
    		    	 // library property.
    		    	 String mandatoryResources=ALMApplicationProperties.TEST_RESOURCE_PROJECT_LIBRARY;
  	    		    	 LOGGER.debug("mandatoryResources::"+mandatoryResources);
  	    		    	 if(mandatoryResources != null && !"".equals(mandatoryResources)){
  	    		    	 String[] mandatoryResourcesArr=mandatoryResources.split(",");
  	    		    	 if(mandatoryResourcesArr != null && mandatoryResourcesArr.length> 0){
  	        		    	 LOGGER.debug("mandatoryResourcesArr size::"+mandatoryResourcesArr.length);
  	    		    		 for(int k=0;k<mandatoryResourcesArr.length;k++){
  	    		    			 String autoTypeValue=mandatoryResourcesArr[k];
  	    		    			 LOGGER.debug("autoTypeValue::"+autoTypeValue);
  	    		    			 if(autoTypeValue.equals(testConfigVersionEntity.getTestConfiguration().getAutoType().getDomainValue())){
  	    		    				 testConfigVariableVO.setMandatory("Y");
  	    		    				 break;
  	    		    				  }else{
  	    		    					  testConfigVariableVO.setMandatory("N");
  	    		    				  }
  	    		    		 }
  	    		    	 }
  	    		    	 }
    		    	 
      		    	configList.add(testConfigVariableVO);
      		    }
      		    	if("Recovery Scenario".equals(testConfigOptions.getConfigName())) {
      		    		// Recovery Scenario applies only to the QTP and RAFT-QTP auto types. For
      		    		// any other auto type, no VO is added for this option.
      		    		if(testConfigVersionEntity != null && testConfigVersionEntity.getTestConfiguration() != null && testConfigVersionEntity.getTestConfiguration().getAutoType() != null && 
      		    				(testConfigVersionEntity.getTestConfiguration().getAutoType().getDomainId().equals("AUTO-TYPE-RAFT-QTP") || testConfigVersionEntity.getTestConfiguration().getAutoType().getDomainId().equals("AUTO-TYPE-QTP"))){
          		    		testConfigVariableVO.setName(testConfigOptions.getConfigName());
          		    		List resourcesList = TestConfigurationFactory.findTestResourcesByProjectIdAndType(session,projectId,"TEST-RESOURCE-RECOVERY-SCENARIO",testConfigVersionEntity.getTestConfiguration().getAutoType().getDomainId(),teamId,tabType);
          		    		testConfigVariableVO.setConfigValuesList(resourcesList);
          		    		testConfigVariableVO.setValue("");
          		    		testConfigVariableVO.setIsDefault(true);
          		    		testConfigVariableVO.setType("MultiSelect");
          		    		if(runTimeExtensionId == null){
          		    			testResources=testConfigVersionEntity.getTestResourcesVersion();
              		    	LOGGER.debug("testResources config size::"+testResources.size());
            		    	 testResItr = testResources.iterator();
            		    	 while(testResItr.hasNext()) { 
            		    		 testRes =(TestResourcesVersion)testResItr.next();
            		    		 LOGGER.debug("res type in config::"+testRes.getTestResource().getType().getDomainValue());
            		    		 if(testRes.getTestResource().getType().getDomainValue().equals("Recovery Scenario")){
            		    	    		 if(valueStr == null){
            		    	    			 valueStr=testRes.getName()+"("+testRes.getVersionNo()+")";
            		    	    			 valueIdStr=testRes.getId().toString();
            		    	    		 }else{
            		    	    			 valueStr=valueStr+","+testRes.getName()+"("+testRes.getVersionNo()+")";
            		    	    			 valueIdStr=valueIdStr+","+testRes.getId().toString();
            		    	    		 }
            		    		 }
            			    			 LOGGER.debug("value in config::"+valueIdStr);
            		    		 testConfigVariableVO.setValue(valueIdStr);
            		    	 }
            		    	 }else{
                		    	 testResources=runTimeConfig.getTestResourcesVersion();
                		    	 LOGGER.debug("testResources run time size::"+testResources.size());
            					testResItr = testResources.iterator();
            					while(testResItr.hasNext()) { 
            						   testRes =(TestResourcesVersion)testResItr.next();
            						   LOGGER.debug("res type in run::"+testRes.getTestResource().getType().getDomainValue());
            						   if(testRes.getTestResource().getType().getDomainValue().equals("Recovery Scenario")){
            				    		   if(valueStr == null){
            					    			 valueStr=testRes.getName()+"("+testRes.getVersionNo()+")";
            					    			 valueIdStr=testRes.getId().toString();
            					    		 }else{
            					    			 valueStr=valueStr+","+testRes.getName()+"("+testRes.getVersionNo()+")";
            					    			 valueIdStr=valueIdStr+","+testRes.getId().toString();
            					    		 }
            						   }
            					    			 LOGGER.debug("value in run::"+valueIdStr);
            						   testConfigVariableVO.setValue(valueIdStr);
            					}
                		    	 }
            		    	 // The same mandatory rule as for Object Repository, read from the
            		    	 // recovery scenario property.
            		    	 String mandatoryResources=ALMApplicationProperties.TEST_RESOURCE_RECOVERY_SCENARIO;
    			    		    	 LOGGER.debug("mandatoryResources::"+mandatoryResources);
    			    		    	 if(mandatoryResources != null && !"".equals(mandatoryResources)){
    			    		    	 String[] mandatoryResourcesArr=mandatoryResources.split(",");
    			    		    	 if(mandatoryResourcesArr != null && mandatoryResourcesArr.length> 0){
    			        		    	 LOGGER.debug("mandatoryResourcesArr size::"+mandatoryResourcesArr.length);
    			    		    		 for(int k=0;k<mandatoryResourcesArr.length;k++){
    			    		    			 String autoTypeValue=mandatoryResourcesArr[k];
    			    		    			 LOGGER.debug("autoTypeValue::"+autoTypeValue);
    			    		    			 if(autoTypeValue.equals(testConfigVersionEntity.getTestConfiguration().getAutoType().getDomainValue())){
    			    		    				 testConfigVariableVO.setMandatory("Y");
    			    		    				 break;
    			    		    				  }else{
    			    		    					  testConfigVariableVO.setMandatory("N");
    			    		    				  }
    			    		    		 }
    			    		    	 }
    			    		    	 }
            		    	    configList.add(testConfigVariableVO);
      		    		}
      		    	}
      		    	if("Test Data".equals(testConfigOptions.getConfigName())) {
      		    		// All datasets for the project, team and tab are offered. Selected
      		    		// datasets are not filtered by type, unlike in the resource branches.
      		    		testDataList=DatasetVersionFactory.findAllDataSetsByProjectId(session, projectId,teamId,tabType);
      		    		testConfigVariableVO.setName(testConfigOptions.getConfigName());
      		    		testConfigVariableVO.setConfigValuesList(testDataList);
      		    		testConfigVariableVO.setIsDefault(true);
      		    		testConfigVariableVO.setType("MultiSelect");
      		    		if (runTimeExtensionId == null){
        		    		StestUtilities.throwErrorIfNull(testConfigVersionEntity, "testConfigVersionEntity");
        		    		testData=testConfigVersionEntity.getDatasetVersion();
            		    	LOGGER.debug("testData config size::"+testData.size());
          		    	 testDataItr = testData.iterator();
          		    	 while(testDataItr.hasNext()) { 
          		    		 dataset =(DatasetVersion)testDataItr.next();
          		    	  
          		    	    		 if(valueStr == null){
          		    	    			 valueStr=dataset.getName()+"("+dataset.getVersionNo()+")";
          		    	    			 valueIdStr=dataset.getId().toString();	 
          		    	    		 }else{
          		    	    			 valueStr=valueStr+","+dataset.getName()+"("+dataset.getVersionNo()+")";
          		    	    			 valueIdStr=valueIdStr+","+dataset.getId().toString();
          		    	    		 }
          		    		 
          		    		 LOGGER.debug("value in config::"+valueIdStr);
          		    		 testConfigVariableVO.setValue(valueIdStr);
          		    	 }
      		    		 }else{
      		    			 testData=runTimeConfig.getDatasetVersion();
        		    		 
          		    	 LOGGER.debug("testResources run time size::"+testData.size());
        				testDataItr = testData.iterator();
        				while(testDataItr.hasNext()) { 
        					dataset =(DatasetVersion)testDataItr.next();
        					if(valueStr == null){
		    	    			 valueStr=dataset.getName()+"("+dataset.getVersionNo()+")";
		    	    			 valueIdStr=dataset.getId().toString();	 
		    	    		 }else{
		    	    			 valueStr=valueStr+","+dataset.getName()+"("+dataset.getVersionNo()+")";
		    	    			 valueIdStr=valueIdStr+","+dataset.getId().toString();
		    	    		 }
        							 LOGGER.debug("value in run::"+valueIdStr);
        				testConfigVariableVO.setValue(valueIdStr);
        				   }
	        	 }
      		    		 // Unlike the resource branches, this loop only ever sets "N", and only
      		    		 // when the property lists one of the three names below. The
      		    		 // configuration's own auto type is not compared, and mandatory stays
      		    		 // unset otherwise.
      		    		 String mandatoryResources=ALMApplicationProperties.TEST_CONFIGURATION_TEST_DATA;
  			    		    	 LOGGER.debug("mandatoryResources::"+mandatoryResources);
  			    		    	 if(mandatoryResources != null && !"".equals(mandatoryResources)){
  			    		    	 String[] mandatoryResourcesArr=mandatoryResources.split(",");
  			    		    	 if(mandatoryResourcesArr != null && mandatoryResourcesArr.length> 0){
  			        		    	 LOGGER.debug("mandatoryResourcesArr size::"+mandatoryResourcesArr.length);
  			    		    		 for(int k=0;k<mandatoryResourcesArr.length;k++){
  			    		    			 String autoTypeValue=mandatoryResourcesArr[k];
  			    		    			 LOGGER.debug("autoTypeValue::"+autoTypeValue);
  			    		    			 if(autoTypeValue.equals("RAFT - HP QTP")){
  			    		    				 testConfigVariableVO.setMandatory("N");
  			    		    				  }else if(autoTypeValue.equals("RAFT - Selenium")){
  			    		    					  testConfigVariableVO.setMandatory("N");
  			    		    				  }else if(autoTypeValue.equals("RAFT - IBM RFT")){
  			    		    					  testConfigVariableVO.setMandatory("N");
  			    		    				  }
  			    		    		 }
  			    		    	 }
  			    		    	 }
  			    		    	
        		    	configList.add(testConfigVariableVO);
      		    }
      		    
      		    // Any other named option is a plain value. With a run id, the run's value replaces
      		    // the configuration default. A missing run value gives "" rather than falling back
      		    // to the default.
      		    if(!"Test Data".equals(testConfigOptions.getConfigName()) && !"Object Repository".equals(testConfigOptions.getConfigName()) && !"Project Library".equals(testConfigOptions.getConfigName())&&
      		    		!"Recovery Scenario".equals(testConfigOptions.getConfigName())) {
      		    	LOGGER.debug("in config options:"+testConfigOptions.getConfigName());
      		    testConfigVariableVO.setName(testConfigOptions.getConfigName());
            		if(testConfigOptions.getValue() != null){
            		testConfigVariableVO.setValue(testConfigOptions.getValue());
            		}else{
            			testConfigVariableVO.setValue("");
            		}
            		testConfigVariableVO.setMandatory("N");
            		if(runTimeExtensionId != null){
            			TestConfigOptions runTimeTestConfigOptions=TestConfigOptionsFactory.getConfigOptionsByRunIdAndName(session,runTimeExtensionId,testConfigOptions.getConfigName());
            			if(runTimeTestConfigOptions != null && runTimeTestConfigOptions.getValue() != null){
            				LOGGER.debug("value@::"+runTimeTestConfigOptions.getConfigName());
            				testConfigVariableVO.setValue(runTimeTestConfigOptions.getValue());
            			}else{
            				testConfigVariableVO.setValue("");
            			}
            		}
            		configList.add(testConfigVariableVO);
            		}
      		}else{
      			LOGGER.debug("in config param");
      			// testConfigParam and categoryId are declared outside the loop. An option with
      			// neither a name nor a parameter therefore reuses the parameter and category of
      			// the last parameter option seen, and the Text and category checks below then act
      			// on that earlier parameter.
      			if(testConfigOptions.getTestConfigurationParameter() != null) {
      				 testConfigParam =TestConfigurationParameterFactory.findByPrimaryKey(session, testConfigOptions.getTestConfigurationParameter().getId());
      				LOGGER.debug("testConfigParam  name::"+testConfigParam.getName());
      				testConfigVariableVO.setName(testConfigParam.getName());
      				testConfigVariableVO.setId(testConfigParam.getId());
      				if(testConfigOptions.getValue() != null){
                		testConfigVariableVO.setValue(testConfigOptions.getValue());
                		}else{
                			testConfigVariableVO.setValue("");
                		}
      				if(runTimeExtensionId != null){
            			// The same override rule as for plain options, matched by parameter id
            			// instead of name.
            			TestConfigOptions runTimeTestConfigOptions=TestConfigOptionsFactory.getConfigOptionsByRunConfigIdAndconfigParamId(session,runTimeExtensionId,testConfigParam.getId());
            			if(runTimeTestConfigOptions != null && runTimeTestConfigOptions.getValue() != null){
            				testConfigVariableVO.setValue(runTimeTestConfigOptions.getValue());
            			}else{
            				testConfigVariableVO.setValue("");
            			}
      				}
      				if(testConfigParam.getMandatory().equals("Y")){
      					testConfigVariableVO.setMandatory("Y");
      				}else{
      					testConfigVariableVO.setMandatory("N");
      				}
      				testConfigVariableVO.setIsFixedConfigParams(true);
                		}
      			// Text parameters take free input with no value list. validatorPattern is "" when
      			// the parameter has none, so it is never null.
      			if(testConfigParam != null && testConfigParam.getType().equals("Text")){
      				LOGGER.debug("inside text");
				testConfigVariableVO.setType("Text");
				testConfigVariableVO.setConfigValuesList(null);
             		testConfigVariableVO.setIsFixedConfigParams(true);
             		if(testConfigParam.getValidatorPattern() != null && !"".equals(testConfigParam.getValidatorPattern()) ){
             			testConfigVariableVO.setValidatorPattern(testConfigParam.getValidatorPattern());		
             	     }else{
             	    	testConfigVariableVO.setValidatorPattern("");
             	     }
		      	}else{
		      		if(testConfigParam != null && testConfigParam.getCategory() != null ){
		      		categoryId = testConfigParam.getCategory().getId();
		      		LOGGER.debug("categoryId::"+categoryId);
		      		}
		      		if(categoryId != null){
		      			List configValuesList = DomainValuesFactory.findConfigValuesByCategoryId(session,categoryId,null);
		      			if(configValuesList != null && !configValuesList.isEmpty()){
		      				LOGGER.debug("configValuesList.size::"+configValuesList.size());
		      				for(int j=0;j<configValuesList.size();j++){
		      					// Each row is an Object[] whose third element names the widget
		      					// type. The type is set on every row, so the last row decides
		      					// between MultiSelect and LOV. An empty list leaves the type
		      					// unset.
		      					Object[] type = (Object[]) configValuesList.get(j); 
		      					LOGGER.debug("(String)type[2]):"+(String)type[2]);
		      					if(((String)type[2]).equals("MultiSelect")){
		      						testConfigVariableVO.setType("MultiSelect");	
		      					}else{
		      						testConfigVariableVO.setType("LOV");
		      					}
		      					testConfigVariableVO.setIsFixedConfigParams(true);	
		      					testConfigVariableVO.setConfigValuesList(configValuesList);
		      				}	
		      			}
		      				
		      		}
		      	}
      			// The VO is added even when the option has no parameter, so every non-null unnamed
      			// option yields an entry.
      			configList.add(testConfigVariableVO);	
      		}	
      }
      	}
      }
    return configList;
    
}
catch (Throwable th) {
     LOGGER.printStackTrace(th);
     throw new StestSystemException(th);
  } finally {
    // This runs on every exit, pairing the startMethodInstrument call at the top with its end.
    StestLogger.endMethodInstrument(getClass().getName(), "handleFetchRunConfigValues");
  }
}

}
