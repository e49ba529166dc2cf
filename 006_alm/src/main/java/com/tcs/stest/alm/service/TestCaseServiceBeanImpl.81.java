package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.TestConfigOptions;
import com.tcs.stest.alm.entity.TestConfigOptionsFactory;
import com.tcs.stest.alm.entity.TestConfigOptionsImpl;
import com.tcs.stest.alm.entity.TestConfiguration;
import com.tcs.stest.alm.entity.TestConfigurationFactory;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.TestConfigurationVersionFactory;
import com.tcs.stest.alm.entity.TestResourcesVersion;
import com.tcs.stest.alm.entity.TestResourcesVersionFactory;
import com.tcs.stest.alm.entity.tcase.DatasetVersion;
import com.tcs.stest.alm.entity.tcase.DatasetVersionFactory;
import com.tcs.stest.alm.entity.tcase.RunTimeConfiguration;
import com.tcs.stest.alm.entity.tcase.RunTimeConfigurationFactory;
import com.tcs.stest.alm.entity.tcase.RunTimeConfigurationImpl;
import com.tcs.stest.alm.entity.tcase.TestConfigurationParameter;
import com.tcs.stest.alm.entity.tcase.TestConfigurationParameterFactory;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.RunTimeConfigVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;

import flexjson.JSONSerializer;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * @see com.tcs.stest.alm.service.TestCaseServiceBean
 */
@SuppressWarnings("all")
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());
        
    /**
     * Creates a run-time configuration when the VO has no id, and otherwise updates the one with
     * that id. In both cases the resource and dataset link sets and the option rows are written
     * from the VO's two maps.
     */
    @Override
    protected ALMStatusVO handleAddRunTimeConfig(Session session, RunTimeConfigVO runTimeConfigVO) throws StestException {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleAddRunTimeConfig");
        ALMStatusVO statusVO = new ALMStatusVO();
        RunTimeConfiguration runtimeEntity = new RunTimeConfigurationImpl();
        TestConfiguration testConfigEntity = null;
        TestConfigurationVersion testConfigVersionEntity = null;
        TestConfigurationVersion uncommittedVersionEntity = null;
        TestConfigurationVersion workingVersionEntity = null;
        TestConfigOptions testConfigOptions = null;
        String message = "";
        Long configVersionId = null;
        Collection testResources = new HashSet();
        Collection testData = new HashSet();

        try {
        	Long userPk = runTimeConfigVO.getUserPk();
            // An explicit config version id takes precedence over the config id. If neither is
            // set, testConfigVersionEntity stays null, the duplicate-name check is skipped and a
            // new run config is saved with no version.
            if(runTimeConfigVO.getTestConfigVersionId() != null){
            	configVersionId = runTimeConfigVO.getTestConfigVersionId();
            	testConfigVersionEntity =  TestConfigurationVersionFactory.findByConfigVersionPk(session, configVersionId);
            	if(testConfigVersionEntity == null){
            		String msg = "alm.shared.errors.testConfigDeletedByAnotherUser";
            		msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
            		throw new StestException(msg);
            	}
            	LOGGER.debug("version name::" + testConfigVersionEntity.getName());
            }
            else if (runTimeConfigVO.getTestConfigId() != null) {
                testConfigEntity = TestConfigurationFactory.findByConfigPk(session, runTimeConfigVO.getTestConfigId());
                if(testConfigEntity == null){
            		String msg = "alm.shared.errors.testConfigDeletedByAnotherUser";
            		msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
            		throw new StestException(msg);
            	}
                uncommittedVersionEntity = testConfigEntity.getUncommittedVersion();
                workingVersionEntity = testConfigEntity.getWorkingVersion();
                AppUser appUser = AppUserFactory.findByPrimaryKey(session, userPk);
                // The version is picked from the lock state. A config locked by the requesting
                // user resolves to its uncommitted version, and one locked by another user
                // resolves to its working version. An unlocked config resolves to its working
                // version, or to its uncommitted version when no working version exists yet.
                if (testConfigEntity.getLocked().equals("Y")) {
                    if (testConfigEntity.getLockedBy().getId().equals(appUser.getId())) {
                        configVersionId = testConfigEntity.getUncommittedVersion().getId();
                    } else {
                       configVersionId = testConfigEntity.getWorkingVersion().getId();
                    }
                }
                else {
                	if(null != testConfigEntity.getWorkingVersion()){
                		configVersionId = testConfigEntity.getWorkingVersion().getId();
                	}
                	else{
                		configVersionId = testConfigEntity.getUncommittedVersion().getId();
                	}
                }
                LOGGER.debug("configVersionId::" + configVersionId);
                testConfigVersionEntity =  TestConfigurationVersionFactory.findByPrimaryKey(session, configVersionId);
                LOGGER.debug("version name::" + testConfigVersionEntity.getName());
            }
            Map runConfigOptionsMap = runTimeConfigVO.getRunConfigOptionsMap();
            Map fixedParamsMap = runTimeConfigVO.getFixedParamsMap();
            LOGGER.debug("configId in service:" + runTimeConfigVO.getId());
            new JSONSerializer().deepSerialize(runConfigOptionsMap);
            // The requesting user is recorded as creator on the add path only. An update leaves
            // the stored creator and creation time as they are.
            AppUser appUser = AppUserFactory.findByPrimaryKey(session, userPk);

            if (runTimeConfigVO.getId() == null) {
            	List <String> runConfigNames = null;
            	if(testConfigVersionEntity != null)
            	{
            	runConfigNames =  RunTimeConfigurationFactory.getRunConfigNamesByConfigVersionId(session,testConfigVersionEntity.getId());
            	}
            	// Run config names must be unique within one config version. A clash throws with
            	// the name passed as the runExtensionName label.
            	if (runConfigNames != null && !runConfigNames.isEmpty()) {
            		LOGGER.debug("runConfigNames size::" + runConfigNames.size());
            		if (runConfigNames.contains(runTimeConfigVO.getName())) {
            			HashMap<String,String> labelMap = new HashMap<String,String>();
                		labelMap.put("runExtensionName", runTimeConfigVO.getName());
	            		String msg = "alm.test.errors.runTimeExtensionNameAlreadyExist";
	            		msg = BaseUtilities.getJSONMsgWithLabelParams(msg,labelMap);
	            		throw new StestException(msg);
	            	}
        		}
                runtimeEntity.setName(runTimeConfigVO.getName());
                runtimeEntity.setTestConfigurationVersion(testConfigVersionEntity);
                runtimeEntity.setCreatedBy(appUser);
                runtimeEntity.setCreatedOn(new java.sql.Timestamp(System.currentTimeMillis()));
                // The run config is saved before its link sets are filled. The later save at the
                // end of the loop runs on this same instance.
                session.save(runtimeEntity);
                // This iterator is created here but only walked after the link loop. That loop
                // uses its own iterator and does not change the map, so both iterators see the
                // full key set.
                Iterator configMapItr = runConfigOptionsMap.keySet().iterator();
                String configKey = "";
                String configValue = "";
                LOGGER.debug("configOptionsMap.size::" + runConfigOptionsMap.size());
                TestResourcesVersion testResource =null;
                 DatasetVersion dataset = null;
                
                 // Keys matching a TEST-RESOURCE-TYPE domain value carry comma-separated
                 // TestResourcesVersion ids. For "12, ,15" the pieces "12" and "15" are trimmed
                 // and looked up, and the blank piece is skipped. A piece that is not a number
                 // raises NumberFormatException, which the outer catch wraps in
                 // StestSystemException.
                 List<String> testResourceTypeList = DomainValuesFactory.findAllDomainValuesByCategoryId(session,"TEST-RESOURCE-TYPE");
             
                Iterator itr = runConfigOptionsMap.keySet().iterator();
                 HashMap nullCheckMap = new HashMap();
                   String key = null;
                   String variableValueStr =null;
                   while(itr.hasNext()) {                           
                               key = (String) itr.next();
                               LOGGER.debug("keey@@:"+key);
                               variableValueStr = (String)runConfigOptionsMap.get(key);
                               LOGGER.debug("variableValueStr:"+variableValueStr);
                               if(testResourceTypeList.contains(key)) {
                            	   String[] variableValues = variableValueStr.split(",");
                            	   for(int i=0;i<variableValues.length;i++) {
                            		   if(variableValues[i]!= null && !variableValues[i].trim().equals("")){
                            		   LOGGER.debug("variableValues[i]:"+variableValues[i]);
                            		   testResource =  TestResourcesVersionFactory.findByPrimaryKey(session, new Long(variableValues[i].trim()));
                            		   LOGGER.debug("testResource name::"+ testResource.getName());
                            		   LOGGER.debug("testResource id:::"+ testResource.getId());
                            		     
                            		   testResources.add(testResource);
                            		   }
                            	   }

                               } 
                               else if("Test Data".equals(key)){
                            	   String[] variableValues = variableValueStr.split(",");
                            	   for(int i=0;i<variableValues.length;i++) {
                            		   LOGGER.debug("test data variableValues[i]:"+variableValues[i]);
                            		   if(variableValues[i]!= null && !variableValues[i].trim().equals("")){
                                		   LOGGER.debug("test data variableValues[i]:"+variableValues[i]);
                                		   dataset =  DatasetVersionFactory.findByPrimaryKey(session, new Long(variableValues[i].trim()));
                                		   LOGGER.debug("testdata name::"+ dataset.getName());
                                		   LOGGER.debug("testdata id:::"+ dataset.getId());
                                		      testData.add(dataset);
                            		   }
                            	   }
                               }
                   }
                   runtimeEntity.setTestResourcesVersion(testResources);                   
                   runtimeEntity.setDatasetVersion(testData);
                  
                   session.save(runtimeEntity);
              while(configMapItr.hasNext()) {
            	  configKey = (String)configMapItr.next();
            	  configValue = (String) runConfigOptionsMap.get(configKey);
            	  testConfigOptions = new TestConfigOptionsImpl();
            	  LOGGER.debug("configKey@@:"+configKey);
            	  LOGGER.debug("configValue:"+configValue);
            	  // Only these three names are left out of the option rows. Any other key is
            	  // stored, including other resource-type keys and "Test Data".
            	  if (configKey.equals("Object Repository") ||
                		  configKey.equals("Project Library") ||
                		  configKey.equals("Recovery Scenario")){
                	  if(!configKey.equals("Test Data"))
                	  {
                	  continue;
                	  }
                		  
                  }
            	  testConfigOptions.setConfigName(configKey);
            	  // The "Test Data" row is saved with its name only. The dataset ids travel
            	  // through the dataset link set, not the option value.
            	  if(!configKey.equals("Test Data"))
            	  {
            	  testConfigOptions.setValue(configValue);
            	  }            	  
                  testConfigOptions.setRunTimeExtensionFlag(null);
		          testConfigOptions.setRunTimeConfiguration(runtimeEntity);
		          session.save(testConfigOptions);
              }
              // Fixed parameter keys are TestConfigurationParameter primary keys in string form.
              // Each row gets an empty config name, which sets it apart from the named option
              // rows. A null key saves the value with no parameter link.
              Iterator paramMapItr = fixedParamsMap.keySet().iterator();
              String paramKey = "";
              String paramValue = "";
              while(paramMapItr.hasNext()) {
            	  paramKey = (String)paramMapItr.next();
            	  paramValue = (String) fixedParamsMap.get(paramKey);
            	  testConfigOptions = new TestConfigOptionsImpl();
            	  LOGGER.debug("paramKey@@:"+paramKey);
            	  LOGGER.debug("paramValue:"+paramValue);
            	  if(paramKey != null ){
            		  TestConfigurationParameter testConfigParam =  TestConfigurationParameterFactory.findByPrimaryKey(session, new Long(paramKey));
            		  testConfigOptions.setTestConfigurationParameter(testConfigParam);
            	  }            	  
            	  testConfigOptions.setValue(paramValue);
            	  testConfigOptions.setConfigName("");
                  testConfigOptions.setRunTimeExtensionFlag(null);
		          testConfigOptions.setRunTimeConfiguration(runtimeEntity);
		          session.save(testConfigOptions);
              }



            }
            else {
                // An id that no longer matches a run config means it was removed in between. That
                // case is reported with the runConfigDeletedByAnotherUser message.
                runtimeEntity = RunTimeConfigurationFactory.findByRunConfigPk(session, runTimeConfigVO.getId());
                if(runtimeEntity == null){
                	String msg = "alm.shared.errors.runConfigDeletedByAnotherUser";
                	msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
                	throw new StestException(msg);
                }
                runtimeEntity.setName(runTimeConfigVO.getName());
                LOGGER.debug("update test resources");
                Collection savedTestResources = new HashSet();
                savedTestResources = runtimeEntity.getTestResourcesVersion();
                LOGGER.debug("run config name::@@ " + runtimeEntity.getName());
                LOGGER.debug("savedTestResources size::" + savedTestResources.size());
                TestResourcesVersion testRes = null;
                Iterator testResItr = null;
                List deleteTestResList = new ArrayList();
                TestResourcesVersion savedTestResource = null;
                String key = null;
                String variableValueStr =null;
                TestResourcesVersion testResource = null;
                List<String> testResourceTypeList = DomainValuesFactory.findAllDomainValuesByCategoryId(session,"TEST-RESOURCE-TYPE");
                // The link sets are rebuilt only from this request, using the same parsing as the
                // add path.
                Iterator itr = runConfigOptionsMap.keySet().iterator();
                while(itr.hasNext()) {                           
                            key = (String) itr.next();
                            LOGGER.debug("keey@@:"+key);
                            variableValueStr = (String)runConfigOptionsMap.get(key);
                            LOGGER.debug("variableValueStr:"+variableValueStr);
                            if(testResourceTypeList.contains(key)) {
                         	   String[] variableValues = variableValueStr.split(",");
                         	   for(int i=0;i<variableValues.length;i++) {
                         		   if(variableValues[i]!= null && !variableValues[i].trim().equals("")){
                         		   LOGGER.debug("variableValues[i]:"+variableValues[i]);
                         		   testResource =  TestResourcesVersionFactory.findByPrimaryKey(session, new Long(variableValues[i].trim()));
                         		   LOGGER.debug("testResource name::"+ testResource.getName());
                         		   LOGGER.debug("testResource id:::"+ testResource.getId());
                         		
                         		   testResources.add(testResource);
                         		   }
                         	   }

                            } 
                            else {
                            	 DatasetVersion dataset = null;
                                if("Test Data".equals(key)){
                             	   String[] variableValues = variableValueStr.split(",");                          	   
                             	   for(int i=0;i<variableValues.length;i++) {
                             		   LOGGER.debug("update test data variableValues[i]:"+variableValues[i]);
                             		   if(variableValues[i]!= null && !variableValues[i].trim().equals("")){
                                 		   LOGGER.debug("update test data variableValues[i]:"+variableValues[i]);
                                 		   dataset = DatasetVersionFactory.findByPrimaryKey(session, new Long(variableValues[i].trim()));
                                 		   LOGGER.debug("update testdata name::"+ dataset.getName());
                                 		   LOGGER.debug("update testdata id:::"+ dataset.getId());
                                 		   testData.add(dataset);
                             		   }
                             	   }
                                }
                            }
                }

                
                session.flush();  
              
                  // Replace the linked test resources and datasets with the newly selected ones
                  runtimeEntity.setTestResourcesVersion(null);
                  runtimeEntity.setTestResourcesVersion(testResources);
                  session.flush();  
                  session.update(runtimeEntity);
                  session.flush(); 
                  runtimeEntity.setDatasetVersion(null);
                  runtimeEntity.setDatasetVersion(testData);
                  session.flush();                   
                  session.update(runtimeEntity);
               
                  LOGGER.debug("RunTimeConfigVO.getId()::" + runTimeConfigVO.getId());
                  // Every existing option row of this run config is deleted and rebuilt from the
                  // two maps below. An update therefore replaces options and fixed parameters in
                  // full rather than merging them.
                  List configsList= TestConfigOptionsFactory.getAllRunTimeConfigsByConfigVersionIdAndRunTimeId(session, runTimeConfigVO.getId());
                  if (configsList != null && !configsList.isEmpty()) {
                      LOGGER.debug("run configsList size::" + configsList.size());
                      for (int m=0; m< configsList.size(); m++){
                      testConfigOptions = (TestConfigOptions) configsList.get(m);
                      if (testConfigOptions != null) {
                      session.delete(testConfigOptions);
                      }
                      }
                }        
          

          Iterator updateConfigMapItr = runConfigOptionsMap.keySet().iterator();
          String configKey = "";
          String configValue = "";
          LOGGER.debug("configOptionsMap.size::" + runConfigOptionsMap.size());
          while(updateConfigMapItr.hasNext()) {
        	  configKey = (String)updateConfigMapItr.next();
        	  configValue = (String) runConfigOptionsMap.get(configKey);
        	  // Unlike the add path, "Test Data" is skipped here too, so after an update no option
        	  // row named "Test Data" exists. The selected datasets are kept only through the
        	  // dataset link set.
        	  if(configKey == null || configKey.equals("Object Repository") ||
        			  configKey.equals("Project Library") ||
        			  configKey.equals("Recovery Scenario") ||
        			  configKey.equals("Test Data"))
        	  {
        		  continue;
        	  }
        		  LOGGER.debug("run config key::" + configKey);
        		  LOGGER.debug("run config value::" + configValue);
        		  testConfigOptions = new TestConfigOptionsImpl();
        	 if(!("").equals(configKey)) {
        	  if(configKey.equals("Test Data")){
        		  testConfigOptions.setConfigName("Test Data");
        		  testConfigOptions.setValue("");
        		  testConfigOptions.setRunTimeExtensionFlag(null);
        		  testConfigOptions.setRunTimeConfiguration(runtimeEntity);
        		  session.save(testConfigOptions);
        	  }
        	 
        		  else{
        			  testConfigOptions.setConfigName(configKey);
        			  testConfigOptions.setValue(configValue);
        			  testConfigOptions.setRunTimeExtensionFlag(null);
        			  testConfigOptions.setRunTimeConfiguration(runtimeEntity);
        			  session.save(testConfigOptions);
        		  }
        		
        	  }
          }
          
          
          
          // Parameters are handled the same way as in the add path. A non-numeric key fails the
          // whole call through NumberFormatException.
          Iterator updateParamMapItr = fixedParamsMap.keySet().iterator();
          String paramKey = "";
          String paramValue = "";
          LOGGER.debug("fixedParamsMap.size::" + fixedParamsMap.size());
          while(updateParamMapItr.hasNext()) {
        	  paramKey = (String)updateParamMapItr.next();
        	  paramValue = (String) fixedParamsMap.get(paramKey);
        	  LOGGER.debug("run param key::" + paramKey);
        	  LOGGER.debug("run param value::" + paramValue);
        	  testConfigOptions = new TestConfigOptionsImpl();            	  
        	  testConfigOptions.setValue(paramValue);
        	  testConfigOptions.setRunTimeExtensionFlag(null);
        	  testConfigOptions.setRunTimeConfiguration(runtimeEntity);
        	  if(paramKey != null){
        		  TestConfigurationParameter testConfigParam =  TestConfigurationParameterFactory.findByPrimaryKey(session, new Long(paramKey));
        		  testConfigOptions.setTestConfigurationParameter(testConfigParam);
        	  }
        	  session.save(testConfigOptions);
          }
            }
            // entityPk carries the id of the created or updated run config.
            statusVO.setMessage("Success");
            statusVO.setSuccessful(true);
            statusVO.setEntityPk(runtimeEntity.getId());

        }
        catch (StestException e){
        	LOGGER.printStackTrace(e);
			LOGGER.debug("catch in service::");
			throw e;
        }
        catch(Throwable th) {
        	LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}
        finally {
        	// The instrument is ended in finally so it pairs with the start on every exit path,
        	// including exceptions.
        	StestLogger.endMethodInstrument(this.getClass().getName(), "handleAddRunTimeConfig");
		}
        return statusVO;
    }

}
