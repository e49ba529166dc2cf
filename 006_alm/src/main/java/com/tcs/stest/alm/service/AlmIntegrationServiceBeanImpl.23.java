package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.TestConfigurationVersionFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.security.ObjectPermissionFactory;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.RunTimeConfigurationFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.texec.TestAdapter;
import com.tcs.stest.alm.entity.texec.TestAdapterFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.deploy.entity.BuildFactory;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean implementation of the ALM integration service, and the entry point for creating
 * test runs from outside the web UI.
 */
public class AlmIntegrationServiceBeanImpl 
extends AlmIntegrationServiceBean 
implements SessionBean  {

    private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

    /**
     * Creates a run for an automatic test.
     * The test suite, build, adapter and the suite's test mappings are validated first,
     * then the per-test run maps and the custom field values are built.
     * Finally the test execution service handleRunAutomaticTest is called.
     */   
    @SuppressWarnings({ "rawtypes", "unused", "unchecked" })
    @Override
    protected TestRunVO handleCreateRunForAutomaticTest(Session session ,TenantVO tenantVO,TestRunVO testRunVO, 
            Long connectionId,Map customFieldVOMap)
    throws Exception {
        StestLogger.startMethodInstrument(super.getClass().getName(), "handleCreateRunForAutomaticTest");
        RowFieldValidator validator = new RowFieldValidator();

        TestRunVO runVO = new TestRunVO();
        TestRunVO createdRunVO = null;
        createdRunVO = new TestRunVO();

        try{
            UserSettings us = tenantVO.getUserDateTimeSettings(); 

            ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
            ALMQueryVO queryVO = this.validateConnectionAndProjectAndTeam(session, connectionId, testRunVO.getProjectName(), testRunVO.getTeamName());

            Long userPK = queryVO.getUserPK();
            String userId = queryVO.getUserId();
            Long projectId = queryVO.getProjectId();
            String rolePkCSV = queryVO.getRoleIdCsv();
            String groupPkCSV = queryVO.getGroupIdCsv();
            String profileDomainId = queryVO.getProfileDomainId();
            String userIdCSV = "Defect";

            boolean isDefectAdmin = false;
            boolean untaggedDefectsFlag = false;

            // The string held in userIdCSV is passed in this argument position as it stands.
            Collection dList = ObjectPermissionFactory.fetchObjectPermissionForProjectRoleIdCSVGroupIdCSV(session, projectId.toString(), userIdCSV, userPK, rolePkCSV, groupPkCSV);
            if(dList!= null && !dList.isEmpty()){

                Iterator it = dList.iterator();
                while(it.hasNext()){
                    Object[] parameters = (Object[]) it.next();
                    // Each flag can only move from false to true. Once any permission row sets it,
                    // later rows cannot clear it, so the result is true if any row says true.
                    // Column 1 feeds the defect-admin flag and column 2 feeds the untagged-defects
                    // flag.
                    if(parameters[1]!= null && !parameters[1].toString().isEmpty() && !isDefectAdmin)
                        isDefectAdmin = Boolean.parseBoolean(parameters[1].toString());
                    if(parameters[2]!= null && !parameters[2].toString().isEmpty() && !untaggedDefectsFlag)
                        untaggedDefectsFlag = Boolean.parseBoolean(parameters[2].toString());
                }
            }
            // The query VO is reused for this run. Target user and workflow are cleared, and the
            // permission flags are stored on it. It is attached to the result at line 588.
            queryVO.setTargetUserId(null);
            queryVO.setWorkflowTxnId(null);
            queryVO.setUntaggedDefectsFlag(untaggedDefectsFlag);
            queryVO.setIsDefectAdmin(isDefectAdmin);

            boolean validFlag = validateProfileEntityType(
                    profileDomainId,
                    "PROFILE_AUTOMATIC_TESTS",
                    "Automatic Test",
                    testRunVO.getProjectName());

            String suiteName="Activity";
            String testSuite="Test Suite";
            // These labels are only used to fill error messages. The agile profile names suites as
            // suites or sessions, and other profiles name them as activities.
            if("AGILE_ALM_PROFILE".equals(profileDomainId)){
                suiteName = "Test Suites/Test Sessions";
                testSuite="Test Suite/Test Session";
            }

            /*Get the Test set Id by release, iteration, activity and test set*/             
            Long testSuiteId = ReleaseFactory.getTestSetIdByAllReleaseParamsAndProjectId(session,
                    testRunVO.getReleaseName(),testRunVO.getReleaseIterationName(),testRunVO.getActivityName(),
                    testRunVO.getTestSetName(),projectId);
            // The release, iteration, activity and set names must together resolve to one test set
            // in this project, or the request is rejected.
            if(testSuiteId == null)
                throw new Exception(String.format(ALMApplicationProperties.API_VALIDATE_TESTSUITE_ERROR_MSG,
                        testSuite,testRunVO.getTestSetName(),suiteName,testRunVO.getActivityName(),testRunVO.getReleaseIterationName(),
                        testRunVO.getReleaseName()));
            TestSet testSetEntity = TestSetFactory.findByPrimaryKey(session, testSuiteId);
          
            Long buildIdLong = null;
            // The build is optional. If it is given, it must exist in the activity's phase. If the
            // activity already has a build, the given build must be that same one. If no build is
            // given, the activity's build is used when there is one.
            if(testRunVO.getBuildName() != null){

                /* check whether the build is present or not */
                buildIdLong = BuildFactory.getBuildIdByNameAndPhaseId(session, testRunVO.getBuildName(),  null,
                        testSetEntity.getActivity().getPhase().getId());

                if(buildIdLong != null){

                    if(testSetEntity.getActivity().getBuild() != null){
                        if(!buildIdLong.equals(testSetEntity.getActivity().getBuild().getId()))
                            throw new Exception(String.format(ALMApplicationProperties.API_DEFAULT_BUILD_MAPPED_ACTIVITY, 
                                    testRunVO.getBuildName(),testSetEntity.getActivity().getBuild().getName(),testRunVO.getActivityName()));

                        // The activity's own build id is taken here. It equals buildIdLong because
                        // of the check just above.
                        buildIdLong = testSetEntity.getActivity().getBuild().getId();
                    }
                }
                else{
                    throw new Exception(String.format(ALMApplicationProperties.API_BUILD_DOESNOT_BELONG_GIVEN_ITERATION_MSG,
                            testRunVO.getBuildName(),testRunVO.getReleaseIterationName()));
                }

            }else if(testSetEntity.getActivity().getBuild() != null)
                buildIdLong = testSetEntity.getActivity().getBuild().getId();
            if(buildIdLong != null)
                runVO.setBuildId(buildIdLong);

            runVO.setProjectId(projectId);
            runVO.setAutomationType(testRunVO.getAutomationType());

            /*Fetch adapter Id by adapter name*/
            Long adapterId = TestAdapterFactory.findAdapterIdByName(session, testRunVO.getAdapter());
            // The adapter is looked up by name. It must exist, and its type must equal the
            // requested automation type exactly, compared case-sensitively.
            if(adapterId == null)
                throw new Exception(String.format(ALMApplicationProperties.API_ADAPTER_DOESNOT_PRESENT_MSG,
                        testRunVO.getAdapter()));

            runVO.setAdapter(adapterId.toString());

            /*getting entity object for adapter and checks this belongs to that Automation Type*/
            TestAdapter testAdapter = TestAdapterFactory.findByPrimaryKey(session,adapterId);

            if(!testAdapter.getType().getDomainId().equals(testRunVO.getAutomationType()))
                throw new Exception(String.format(ALMApplicationProperties.API_ADAPTER_DOESNOT_BELONG_AUTOMATION_TYPE_MSG,
                        testRunVO.getAdapter(),testRunVO.getAutomationType()));

            /*Per-test maps, created according to the automation type*/
            Map exitFailureMap = null;
            Map iterationsMap =null;
            Map testCaseConfigMap = null;
            Map runTimeExtnMap = null;
            // The dataset map and the mapping-to-version map are shared by every automation type,
            // so they are always created.
            Map datasetMap=new HashMap();
            Map rftRunArgumentsMap = null;
            Map rftDatapoolMap = null;
            Map mapIdVerIdMap=new HashMap();
            // RAFT types are matched by substring, so any "AUTO-TYPE-RAFT-" variant takes this
            // branch. The other types are matched by whole name, ignoring case. Maps not created
            // here stay null and are checked for null before each put below.
            if(testRunVO.getAutomationType().indexOf("AUTO-TYPE-RAFT-") != -1){
              
                exitFailureMap=new HashMap();
                iterationsMap=new HashMap();
                testCaseConfigMap=new HashMap();
                runTimeExtnMap=new HashMap();

            }else if("AUTO-TYPE-RFT".equalsIgnoreCase(testRunVO.getAutomationType())){
                rftRunArgumentsMap=new HashMap();

                rftDatapoolMap = new HashMap();

            }else if("AUTO-TYPE-SOAPUI".equalsIgnoreCase(testRunVO.getAutomationType())){

                runTimeExtnMap=new HashMap();
            }
            else if("AUTO-TYPE-JUNIT".equalsIgnoreCase(testRunVO.getAutomationType())){

                runTimeExtnMap=new HashMap();
            }
            else if("AUTO-TYPE-QTP".equalsIgnoreCase(testRunVO.getAutomationType())){

                iterationsMap=new HashMap();
                testCaseConfigMap=new HashMap();
                runTimeExtnMap=new HashMap();
            }

            TestCaseVersion testCaseVersionEntity = null;
            StringBuffer setToCapMapcsv= new StringBuffer();
            // Every requested test is checked against this suite. One bad entry rejects the whole
            // request, because nothing is submitted until the loop has finished.
            int runSize=  testRunVO.getTestRunVOList().size();
            for(int j=0;j<runSize;j++){

                TestRunVO inputTestRunVO=(TestRunVO)testRunVO.getTestRunVOList().get(j);		  

                StestUtilities.throwErrorIfNull(inputTestRunVO,"inputTestRunVO");

                SetToCaseMap setToCaseMap  = SetToCaseMapFactory.findBySetIdAndCaseId(session, testSuiteId,inputTestRunVO.getCaseId(),queryVO.getProjectId());

                if(setToCaseMap == null){
                    throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_CASE_DOES_NOT_EXITS_IN_THE_TEST_SUITE,inputTestRunVO.getCaseId(),testSuite,testRunVO.getTestSetName()));
                }

                // Tests that have been soft-deleted, with the delete flag set to "Y", cannot be
                // run even when they are still mapped into the suite.
                if(setToCaseMap.getTestCaseVersion().getTestCase().getDeleteFlag().equals("Y"))
                    throw new Exception(String.format(ALMApplicationProperties.API_TEST_DELETED,inputTestRunVO.getCaseId()));

                TestCaseVersion testCaseVersionEntity1 = setToCaseMap.getTestCaseVersion();
                /*check that the test belongs to the automation type*/
                if(testCaseVersionEntity1 != null && !testCaseVersionEntity1.getAutoScriptType().getDomainId().equals(testRunVO.getAutomationType()))
                    throw new Exception(String.format(ALMApplicationProperties.API_TEST_DOESNOT_BELONG_AUTOMATION_TYPE_MSG,
                            inputTestRunVO.getCaseId(),testRunVO.getAutomationType()));
                
                // The mapping ids are joined with commas and no trailing comma. For example,
                // mappings 11, 12 and 13 give "11,12,13". If the same case appears twice, its id
                // appears twice here, while the keyed maps below keep only the last entry for it.
                setToCapMapcsv.append(setToCaseMap.getId().toString());

                if(j!=runSize-1){
                    setToCapMapcsv.append(",");

                }
                // Keyed by the set-to-case mapping id as a string, with the test case version id
                // as the value.
                mapIdVerIdMap.put(setToCaseMap.getId()+"",testCaseVersionEntity1.getId() );
                runVO.setMapIdsVerIdsMap(mapIdVerIdMap);
                // The per-type maps below are keyed by the test case version id as a string, for
                // example "4711", and not by the mapping id.
                testCaseVersionEntity= testCaseVersionEntity1;

                LOGGER.debug("automation Type"+testRunVO.getAutomationType());

                if(testRunVO.getAutomationType().indexOf("AUTO-TYPE-RAFT-") != -1){	        				                      		  
                    /* build exit On failure map*/
                    if(exitFailureMap != null){

                        exitFailureMap.put(testCaseVersionEntity.getId().toString(), inputTestRunVO.getExitOnFailure());
                    }
                    runVO.setRaftExitOnFailureMap(exitFailureMap);

                    /* build iteration map*/
                    if(iterationsMap != null){

                        String datarowNo=inputTestRunVO.getRaftIteration();
                        // If no RAFT iteration is sent, the data row number stored on the suite
                        // mapping is used instead.
                        if(inputTestRunVO.getRaftIteration() == null){
                            datarowNo=setToCaseMap.getDataRowNo();
                        }
                        iterationsMap.put(testCaseVersionEntity.getId().toString(), datarowNo);
                    }

                    runVO.setQtpIterationsMap(iterationsMap);

                    /*get pk of testconfigVesionId*/
                    Long configVerid = null;
                    // For RAFT a configuration is required. It comes either from the request
                    // (name, version number and configuration id) or from the suite mapping. If
                    // neither is present the request fails.
                    if(inputTestRunVO.getTestConfigurationVersionName() == null ){
                        if(setToCaseMap.getTestConfigurationVersion() == null)
                            throw new Exception(String.format(ALMApplicationProperties.API_CONFIGURATION_IS_REQUIRED,inputTestRunVO.getCaseId()));

                        configVerid = setToCaseMap.getTestConfigurationVersion().getId();		        		
                    }else{

                        configVerid = TestConfigurationVersionFactory.getConfigVerIdByNameAndRevAndConfigId(session, 
                                inputTestRunVO.getTestConfigurationVersionName(),inputTestRunVO.getTestConfigurationVersionNo(),
                                inputTestRunVO.getTestConfigurationId(),
                                projectId);

                        if(configVerid == null)
                            throw new Exception(String.format(ALMApplicationProperties.API_CONFIGURATION_DOESNOT_EXIST,inputTestRunVO.getTestConfigurationVersionName(),
                                    inputTestRunVO.getTestConfigurationVersionNo(),inputTestRunVO.getTestConfigurationId()));
                        /*Check testconfig version belong automation type*/
                        TestConfigurationVersion	testConfigVer = TestConfigurationVersionFactory.findByPrimaryKey(session, configVerid);
                        // A configuration named in the request must belong to the same automation
                        // type as the run.
                        if(testConfigVer != null && !testConfigVer.getTestConfiguration().getAutoType().getDomainId().equals(testRunVO.getAutomationType()))
                            throw new Exception(String.format(ALMApplicationProperties.API_CONFIGURATION_DOESNOT_BELONG_AUTOMATION_TYPE_MSG,inputTestRunVO.getTestConfigurationVersionName(),
                                    inputTestRunVO.getTestConfigurationVersionNo(),testRunVO.getAutomationType()));
                    }
                    if(testCaseConfigMap != null)
                        testCaseConfigMap.put(testCaseVersionEntity.getId().toString(), configVerid);

                    runVO.setTestConfigMap(testCaseConfigMap);

                    /* Build runtime extension map*/
                    if(inputTestRunVO.getRunTimeExtensionName() != null){

                        TestConfigurationVersion configVersionEntity = TestConfigurationVersionFactory.findByPrimaryKey(session,configVerid);
                        Long runtimeconfigId = RunTimeConfigurationFactory.getRunTimeConfigIdByName(session, inputTestRunVO.getRunTimeExtensionName(),configVerid);

                        if(runtimeconfigId == null)
                            throw new Exception(String.format(ALMApplicationProperties.API_RUN_TIME_EXTENSION_NOT_MAPPED_TO_TEST,inputTestRunVO.getRunTimeExtensionName(),configVersionEntity.getName(),configVersionEntity.getVersionNo(),inputTestRunVO.getCaseId()));
                        if(testCaseVersionEntity != null && runTimeExtnMap != null) {
                            runTimeExtnMap.put(testCaseVersionEntity.getId().toString(), runtimeconfigId);
                        }

                        runVO.setRunTimeExtensionMap(runTimeExtnMap);
                    }

                    if(testCaseVersionEntity != null){

                        // RAFT runs carry no dataset. The null entry still registers the test in
                        // the dataset map.
                        datasetMap.put(testCaseVersionEntity.getId()+"", null);
                        runVO.setTexecDataSetMap(datasetMap);
                    }

                }else if("AUTO-TYPE-RFT".equalsIgnoreCase(testRunVO.getAutomationType())){

                    // A missing RFT argument string becomes an empty string, so every test has an
                    // entry in the arguments map.
                    if(inputTestRunVO.getRunArguments() == null){
                        inputTestRunVO.setRunArguments("");
                    }

                    if(rftRunArgumentsMap != null){
                        rftRunArgumentsMap.put(testCaseVersionEntity.getId().toString(),
                                inputTestRunVO.getRunArguments());
                    }
                    if(rftDatapoolMap != null){
                        rftDatapoolMap.put(testCaseVersionEntity.getId().toString(),
                                inputTestRunVO.getDatapool());
                    }

                    runVO.setRftRunArgsMap(rftRunArgumentsMap);
                    runVO.setRftDatapoolMap( rftDatapoolMap );

                    if(testCaseVersionEntity != null){

                        datasetMap.put(testCaseVersionEntity.getId()+"", null);
                        runVO.setTexecDataSetMap(datasetMap);
                    }

                }else if("AUTO-TYPE-SOAPUI".equalsIgnoreCase(testRunVO.getAutomationType())){

                    /* Build runtime extension map*/	
                    if(inputTestRunVO.getRunTimeExtensionName() != null){

                        // SOAPUI takes its configuration only from the suite mapping. A runtime
                        // extension can be resolved only when that mapping has a configuration
                        // version.
                        Long runtimeconfigId = RunTimeConfigurationFactory.getRunTimeConfigIdByName(session, inputTestRunVO.getRunTimeExtensionName(),setToCaseMap.getTestConfigurationVersion().getId());
                        if(runtimeconfigId == null)
                            throw new Exception(String.format(ALMApplicationProperties.API_RUN_TIME_EXTENSION_NOT_MAPPED_TO_TEST,inputTestRunVO.getRunTimeExtensionName(),setToCaseMap.getTestConfigurationVersion().getName(),setToCaseMap.getTestConfigurationVersion().getVersionNo(),inputTestRunVO.getCaseId()));
                        if(runTimeExtnMap != null)
                            runTimeExtnMap.put(testCaseVersionEntity.getId().toString(), runtimeconfigId);

                        runVO.setRunTimeExtensionMap(runTimeExtnMap);
                    }
                    Long datasetId=null;
                    LOGGER.debug("testRunVO.getDataset_tc_name():"+inputTestRunVO.getDataset_tc_name());
                    // A dataset is optional. If one is named, it must be mapped to this test case
                    // version. Otherwise null is stored for the test.
                    if(inputTestRunVO.getDataset_tc_name() != null){

                        datasetId = DatasetFactory.getDataSetPkByName(session,inputTestRunVO.getDataset_tc_name(),testCaseVersionEntity.getId());
                        if(datasetId == null){

                            throw new Exception(String.format(ALMApplicationProperties.API_DATASET_NOT_MAPPED_TO_TEST,inputTestRunVO.getDataset_tc_name(),inputTestRunVO.getCaseId()));

                        }

                    }
                    LOGGER.debug("datasetId:"+datasetId+"testCaseVersionEntity id:"+testCaseVersionEntity.getId());
                    datasetMap.put(testCaseVersionEntity.getId()+"", datasetId);
                    runVO.setTexecDataSetMap(datasetMap);

                }
                else if("AUTO-TYPE-JUNIT".equalsIgnoreCase(testRunVO.getAutomationType())){
                    LOGGER.debug("config scope flag:"+setToCaseMap.getTestConfigurationVersion().getTestConfiguration().getScopeFlag());
                    // A configuration with scope "G" only causes the tenant id to be logged. The
                    // run itself is built the same way either way.
                    if(("G").equals(setToCaseMap.getTestConfigurationVersion().getTestConfiguration().getScopeFlag())){
                        LOGGER.debug("tenant id:"+tenantVO.getId());
                    }
                    datasetMap.put(testCaseVersionEntity.getId()+"", null);
                    runVO.setTexecDataSetMap(datasetMap);

                    /*check for name of Run Time Extension present in the entered testsuite*/
                    if(inputTestRunVO.getRunTimeExtensionName() != null){

                        Long runtimeconfigId = RunTimeConfigurationFactory.getRunTimeConfigIdByName(session, inputTestRunVO.getRunTimeExtensionName(),setToCaseMap.getTestConfigurationVersion().getId());
                        if(runtimeconfigId == null)
                            throw new Exception(String.format(ALMApplicationProperties.API_RUN_TIME_EXTENSION_NOT_MAPPED_TO_TEST,inputTestRunVO.getRunTimeExtensionName(),setToCaseMap.getTestConfigurationVersion().getName(),setToCaseMap.getTestConfigurationVersion().getVersionNo(),inputTestRunVO.getCaseId()));
                        if(runTimeExtnMap != null)
                            runTimeExtnMap.put(testCaseVersionEntity.getId().toString(), runtimeconfigId);

                        runVO.setRunTimeExtensionMap(runTimeExtnMap);
                    }
                }

                else if("AUTO-TYPE-QTP".equalsIgnoreCase(testRunVO.getAutomationType())){

                    /*get pk of testconfigVesionId*/
                    Long configVerid = null;
                    TestConfigurationVersion testConfigVer = null;
                    // For QTP a configuration is optional, unlike RAFT. It becomes mandatory only
                    // when a runtime extension is requested, which is checked at line 414.
                    if(inputTestRunVO.getTestConfigurationVersionName() == null){

                        if(setToCaseMap.getTestConfigurationVersion() != null)
                            configVerid = setToCaseMap.getTestConfigurationVersion().getId();
                    }else{

                        configVerid = TestConfigurationVersionFactory.getConfigVerIdByNameAndRevAndConfigId(session,  
                                inputTestRunVO.getTestConfigurationVersionName(),inputTestRunVO.getTestConfigurationVersionNo(),
                                inputTestRunVO.getTestConfigurationId() ,
                                projectId);

                        if(configVerid == null)
                            throw new Exception(String.format(ALMApplicationProperties.API_CONFIGURATION_DOESNOT_EXIST,inputTestRunVO.getTestConfigurationVersionName(),
                                    inputTestRunVO.getTestConfigurationVersionNo(),inputTestRunVO.getTestConfigurationId()));

                        testConfigVer = TestConfigurationVersionFactory.findByPrimaryKey(session, configVerid);
                        if(!testConfigVer.getTestConfiguration().getAutoType().getDomainId().equals(testRunVO.getAutomationType()))
                            throw new Exception(String.format(ALMApplicationProperties.API_CONFIGURATION_DOESNOT_BELONG_AUTOMATION_TYPE_MSG,inputTestRunVO.getTestConfigurationVersionName(),
                                    inputTestRunVO.getTestConfigurationVersionNo(),testRunVO.getAutomationType()));
                    }
                    // The configuration is recorded only when one was resolved. Tests without one
                    // get no entry in this map.
                    if(testCaseConfigMap != null && testCaseVersionEntity != null && testCaseVersionEntity.getId() != null && configVerid != null){
                        testCaseConfigMap.put(testCaseVersionEntity.getId().toString(), configVerid);
                    }

                    runVO.setTestConfigMap(testCaseConfigMap);

                    /* Build runtime extension map*/
                    if(inputTestRunVO != null && inputTestRunVO.getRunTimeExtensionName() != null){
                        Long runtimeconfigId = null;
                        if(configVerid == null)
                            throw new Exception(String.format(ALMApplicationProperties.API_CONFIGURATION_IS_NOT_MAPPED,inputTestRunVO.getRunTimeExtensionName()));

                        // The version entity is loaded here only when the configuration came from
                        // the mapping. It is needed for the names in the error message.
                        if(testConfigVer == null)
                            testConfigVer =	TestConfigurationVersionFactory.findByPrimaryKey(session, configVerid);
                        runtimeconfigId = RunTimeConfigurationFactory.getRunTimeConfigIdByName(session, inputTestRunVO.getRunTimeExtensionName(),configVerid);

                        if(runtimeconfigId == null)
                            throw new Exception(String.format(ALMApplicationProperties.API_RUN_TIME_EXTENSION_NOT_MAPPED_TO_TEST,inputTestRunVO.getRunTimeExtensionName(),testConfigVer.getName(),testConfigVer.getVersionNo(),inputTestRunVO.getCaseId()));
                        if(runTimeExtnMap != null && testCaseVersionEntity != null)
                            runTimeExtnMap.put(testCaseVersionEntity.getId().toString(), runtimeconfigId);

                        runVO.setRunTimeExtensionMap(runTimeExtnMap);
                    }
                    Long datasetId=null;
                    if(inputTestRunVO.getDataset_tc_name() != null && testCaseVersionEntity != null){

                        datasetId = DatasetFactory.getDataSetPkByName(session,inputTestRunVO.getDataset_tc_name(),testCaseVersionEntity.getId());
                        if(datasetId == null){

                            throw new Exception(String.format(ALMApplicationProperties.API_DATASET_NOT_MAPPED_TO_TEST,inputTestRunVO.getDataset_tc_name(),inputTestRunVO.getCaseId()));

                        }

                    }
                    datasetMap.put(testCaseVersionEntity.getId()+"", datasetId);
                    runVO.setTexecDataSetMap(datasetMap);

                    /* build iteration map*/
                    if(iterationsMap != null){

                        // The QTP iterations are passed through unchanged, as the CSV sent by the
                        // client.
                        iterationsMap.put(testCaseVersionEntity.getId().toString(), inputTestRunVO.getQtpIterationCSV());

                    }
                    runVO.setQtpIterationsMap(iterationsMap);

                }else if(testRunVO.getAutomationType().startsWith("GENERIC-AUTO-TYPE")){

                    datasetMap.put(testCaseVersionEntity.getId()+"", null);
                    runVO.setTexecDataSetMap(datasetMap);

                    /* Build runtime extension map*/
                    if(inputTestRunVO.getRunTimeExtensionName() != null){

                        // The runtime extension is resolved against the mapping's configuration,
                        // before any configuration named in the request is checked.
                        Long runtimeconfigId = RunTimeConfigurationFactory.getRunTimeConfigIdByName(session, inputTestRunVO.getRunTimeExtensionName(),setToCaseMap.getTestConfigurationVersion().getId());
                        if(runtimeconfigId == null)
                            throw new Exception(String.format(ALMApplicationProperties.API_RUN_TIME_EXTENSION_NOT_MAPPED_TO_TEST,inputTestRunVO.getRunTimeExtensionName(),setToCaseMap.getTestConfigurationVersion().getName(),setToCaseMap.getTestConfigurationVersion().getVersionNo(),inputTestRunVO.getCaseId()));
                        if(runTimeExtnMap != null)
                            runTimeExtnMap.put(testCaseVersionEntity.getId().toString(), runtimeconfigId);

                        runVO.setRunTimeExtensionMap(runTimeExtnMap);
                    }	
                    /*get pk of testconfigVesionId*/
                    Long configVerid = null;
                    if(inputTestRunVO.getTestConfigurationVersionName() == null){

                        if(setToCaseMap.getTestConfigurationVersion() != null)
                            configVerid = setToCaseMap.getTestConfigurationVersion().getId();
                    }else{

                        configVerid = TestConfigurationVersionFactory.getConfigVerIdByNameAndRevAndConfigId(session,  
                                inputTestRunVO.getTestConfigurationVersionName(),inputTestRunVO.getTestConfigurationVersionNo(),
                                inputTestRunVO.getTestConfigurationId(),
                                projectId);

                        if(configVerid == null)
                            throw new Exception(String.format(ALMApplicationProperties.API_CONFIGURATION_DOESNOT_EXIST,inputTestRunVO.getTestConfigurationVersionName(),
                                    inputTestRunVO.getTestConfigurationVersionNo(),inputTestRunVO.getTestConfigurationId()));
                        /*Check testconfig version belong automation type*/
                        TestConfigurationVersion testConfigVer = TestConfigurationVersionFactory.findByPrimaryKey(session, configVerid);
                        if(testConfigVer != null && !testConfigVer.getTestConfiguration().getAutoType().getDomainId().equals(testRunVO.getAutomationType()))
                            throw new Exception(String.format(ALMApplicationProperties.API_CONFIGURATION_DOESNOT_BELONG_AUTOMATION_TYPE_MSG,inputTestRunVO.getTestConfigurationVersionName(),
                                    inputTestRunVO.getTestConfigurationVersionNo(),testRunVO.getAutomationType()));
                    }
                    if(testCaseConfigMap != null)
                        testCaseConfigMap.put(testCaseVersionEntity.getId().toString(), configVerid);

                    runVO.setTestConfigMap(testCaseConfigMap);
                }

            }

            // The comma-separated list of mapping ids built in the loop selects which suite
            // mappings the run covers.
            runVO.setTestCaseMapIds(setToCapMapcsv.toString());

            DomainValueVO eType=new DomainValueVO();
            // Runs created through this path are always marked as automatic executions.
            eType.setDomainId("TCASE_TYPE_AUTO");
            runVO.setExecutionType(eType);

            String fieldValue=null;
            String fieldLabel =null;
            Map<String,String> customFieldDataVOMap =new HashMap<String,String>();
            DefectServiceBeanImpl defService = new DefectServiceBeanImpl();
            // These are the custom field definitions for test execution in this project. Each is
            // keyed by its internal key, and dataVO.getFieldName() gives the label the client
            // uses.
            Map customFieldConfigVOMap = defService.formKeyMapForCustomField( session, null, "TestExecution", projectId, null, false, userPK, false, false, us);
            RowFieldValidator customFieldValidator = new RowFieldValidator();
            Map newCustomFieldDataVOMap = new HashMap();
            // All ten slots, Key1 to Key10, are put in up front with null values. This way the map
            // always holds every key, whether or not a field is configured for it. Only configured
            // keys are overwritten below.
            for(int d=1;d<=10;d++){
                newCustomFieldDataVOMap.put("Key"+d, null);

            }
            customFieldValidator.setUserPK(userPK); 
            customFieldValidator.setUserSettings(us);
            if(customFieldConfigVOMap != null && !customFieldConfigVOMap.isEmpty()){
                Map<String,CustomFieldDataVO> dataVOMap = (Map<String,CustomFieldDataVO>)customFieldConfigVOMap;
                Iterator<String> itr = dataVOMap.keySet().iterator();
                String keyName = null;
                CustomFieldDataVO dataVO = null;
                String fieldType = null;
                String fieldDefaultValue = null;
                Class[] arguments = new Class[1];
                arguments[0] = String.class;
                Object[] setterValue = new Object[1];

                while(itr.hasNext()){

                    keyName = itr.next();
                    LOGGER.debug("keyName: "+keyName);
                    dataVO = dataVOMap.get(keyName);
                    fieldDefaultValue=dataVO.getDefaultValue();
                    fieldLabel = dataVO.getFieldName();
                    CustomFieldDataVO fromClient=(CustomFieldDataVO)customFieldVOMap.get(fieldLabel);
                    // Matched labels are removed from the caller's map so that any entries left
                    // after this loop are exactly the client fields with no matching active custom
                    // field. The check at line 567 depends on this removal, so it must stay next
                    // to the lookup.
                    customFieldVOMap.remove(fieldLabel);
                    if(fromClient!=null){
                        fieldValue=fromClient.getDomainValue();
                    }
                    else
                        fieldValue=null;
                    LOGGER.debug("fieldValue: "+fieldValue);
                    fieldType = dataVO.getFieldType();
                    // A client value that is non-empty is validated and may be normalised by
                    // BulkUploadUtilities. A null or empty value falls back to the field's
                    // configured default, which is not validated.
                    if(fieldValue != null && !"".equals(fieldValue)){

                        // This catch only rethrows. A validation error therefore leaves through
                        // the outer catch and is logged there.
                        try{
                            fieldValue = BulkUploadUtilities.validateCustomField(session, keyName, fieldValue, fieldLabel, (Map)dataVOMap, projectId, customFieldValidator, null);
                        }catch(Exception ex){
                            throw ex;
                        }
                    }else{
                        fieldValue = fieldDefaultValue;
                    }
                    LOGGER.debug("dataVO.getMandatory() :"+dataVO.getMandatory());
                    LOGGER.debug("fieldValue: "+fieldValue);
                    // The mandatory check runs after the default is applied, so a mandatory field
                    // that has a default never needs a value from the client.
                    if("Yes".equalsIgnoreCase(dataVO.getMandatory()) &&(fieldValue == null || "".equals(fieldValue))){
                        throw new Exception("Custom field - "+fieldLabel+" is required.");
                    }
                    // Surrounding blanks are trimmed. A value that is blank after trimming is
                    // stored as null, not as an empty string.
                    fieldValue = (fieldValue == null || "".equals(fieldValue.trim())) ? null : fieldValue.trim();
                    LOGGER.debug("Final field value :"+fieldValue);
                    newCustomFieldDataVOMap.put(keyName, fieldValue);
                }

            }


            runVO.setCustomFieldDataVOMap(newCustomFieldDataVOMap);
            TestExecutionServiceBeanImpl testExecService = (TestExecutionServiceBeanImpl)new TestExecutionServiceBeanImpl();
            // The run is created only when every custom field the client sent was matched.
            // Otherwise the leftover labels are joined into one error, for example "Env, Owner
            // field(s) are not valid / Inactive.", and nothing is executed.
            if (customFieldVOMap.isEmpty()){
                createdRunVO = testExecService.handleRunAutomaticTest(session,tenantVO,runVO,userPK, false);  
                // The automation engine is cleared on the returned VO, and the caller's user key
                // is set on it.
                createdRunVO.setAutomationEngine(null);
                createdRunVO.setAppUserId(userPK);
            }else{
                /* custom fields left over from the client were not matched to an active field */
                String errorMsg = null;
                Set keySet = customFieldVOMap.keySet();
                Iterator itr = keySet.iterator();
                while(itr.hasNext()){
                    if( errorMsg == null)
                        errorMsg = itr.next().toString();
                    else
                        errorMsg = errorMsg+", "+itr.next().toString();
                }
                if(errorMsg != null)
                    throw new Exception(errorMsg+" field(s) are not valid / Inactive.");
            }



            createdRunVO.setQvo(queryVO);

        }catch(Exception ex){
            // The error is logged and rethrown unchanged. The finally block below still closes the
            // method instrumentation on both success and failure.
            LOGGER.printStackTrace(ex);
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl-handleCreateRunForAutomaticTest "+ex);
            throw ex;
        }
        finally{
            StestLogger.endMethodInstrument(super.getClass().getName(), "handleCreateRunForAutomaticTest");
        }

        return createdRunVO;
    }

   


}
