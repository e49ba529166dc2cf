package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.TestConfigOptions;
import com.tcs.stest.alm.entity.TestConfigOptionsFactory;
import com.tcs.stest.alm.entity.TestConfiguration;
import com.tcs.stest.alm.entity.TestConfigurationFactory;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.TestConfigurationVersionFactory;
import com.tcs.stest.alm.entity.tcase.RunTimeConfiguration;
import com.tcs.stest.alm.entity.tcase.RunTimeConfigurationFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements
		SessionBean {

    /**
     * The Logger object.
     */
    private static final StestLogger LOGGER = StestLogger
            .getLogger(TestCaseServiceBeanImpl.class.getName());
    
    /**
     * Deletes each given configuration unless it is linked to a test case version, and reports
     * which ones were kept.
     */
    @Override
	protected ALMStatusVO handleDeleteTestConfigurations(Session session,
			Long userPk, Long[] configId,Boolean raftConfigFlag) {
        StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleDeleteTestConfigurations");
       
        ALMStatusVO status = null;
		TestConfiguration testConfig = null;
		TestConfigurationVersion testConfigVer = null;
		RunTimeConfiguration rtCfg = null;
		TestConfigOptions cfgOptions = null;
        String unUsedConfigs = null;
        Long configVersionId = null;

		try {
			// An empty array ends with the "Success" message, and a null array fails into the
			// catch below.
			for (int i = 0; i < configId.length; i++) {
				testConfig = TestConfigurationFactory.findByConfigPk(session,
						configId[i]);
				// if no test configuration found then don't proceed further
				if (testConfig == null) {
					// Ids with no matching configuration are skipped silently and never appear in
					// the undeleted list.
					continue;
				}
				LOGGER.debug("testConfigEntity id ::" + testConfig.getId());

				// Any linkage to a test case version keeps this configuration. Its configId is
				// reported back instead of being deleted.
				List associated = TestCaseVersionFactory
						.findTestConfigLinkageByTestConfigId(session,
								configId[i], testConfig.getAutoType()
										.getDomainId());
				
				AppUser appUser = (AppUser) AppUserFactory
						.findByPrimaryKey(session, userPk);
				
				if(testConfig.getLocked().equals("Y"))
				{
					if(testConfig.getLockedBy().getId().equals(appUser.getId()))
						configVersionId=testConfig.getUncommittedVersion().getId(); 
					else						
					configVersionId=testConfig.getWorkingVersion().getId();
				}
				else if(testConfig.getWorkingVersion()!=null)
					configVersionId=testConfig.getWorkingVersion().getId();
				else
					configVersionId=testConfig.getUncommittedVersion().getId();
				
				LOGGER.debug("configVersionId::"+configVersionId);
					
				// if nothing is associated then fulfill the deletion request
				if (associated.size() == 0) {
					// When the flag is false, only the configuration row is deleted and its
					// versions are left in place. The flag must not be null, because unboxing it
					// throws.
					if(raftConfigFlag)
					{
					// Clear both version references and flush before deleting any version, so the
					// configuration row no longer points at the version rows removed below.
					testConfig.setUncommittedVersion(null);
					testConfig.setWorkingVersion(null);
					session.flush();
					
					LOGGER.debug("configVersionId::"+configVersionId);
					
					List <TestConfigurationVersion> testConfigVersionsList = TestConfigurationVersionFactory.findTestConfigVersionsByConfigId(session,testConfig.getId());
													
					if(testConfigVersionsList!=null && !testConfigVersionsList.isEmpty())
						
					{
						LOGGER.debug("configVersionsList size::"+testConfigVersionsList.size());
						
						// Delete children before parents: each version's options, then each
						// run-time configuration's options and the run-time configuration itself,
						// then the version, and the configuration last at 137.
						for(int n=0;n<testConfigVersionsList.size();n++)
						{
							testConfigVer = testConfigVersionsList.get(n);
							LOGGER.debug("testConfigVersionEntity name::"+testConfigVersionsList.get(n).getName());
							List configOptionsAndParams = TestConfigOptionsFactory.getAllConfigOptionsAndParamsByConfigVersionId(session, testConfigVer.getId());
							LOGGER.debug("configOptionsAndParamsList.size::"+configOptionsAndParams.size());
							for(int j=0;j<configOptionsAndParams.size();j++)
							{
								TestConfigOptions cfgOpt = (TestConfigOptions)configOptionsAndParams.get(j) ;
								// Null entries in the list are skipped rather than passed to
								// delete.
								if(cfgOpt != null)
									session.delete(cfgOpt);
							}
							
							List  runConfigsList = RunTimeConfigurationFactory.getRunConfigByConfigVersionId(session, testConfigVersionsList.get(n).getId());
							
							if(runConfigsList!=null && !runConfigsList.isEmpty())
							{
								LOGGER.debug("runTimeList size::"+runConfigsList.size());
								
								for(int i1=0;i1<runConfigsList.size();i1++)
								{
									rtCfg=(RunTimeConfiguration)runConfigsList.get(i1);
									LOGGER.debug("runConfigEntity name in versions::"+rtCfg.getName());
									List configList = TestConfigOptionsFactory.getAllRunTimeConfigsByConfigVersionIdAndRunTimeId(session, rtCfg.getId());
									
									if(configList!=null && !configList.isEmpty())
									{
										for(int l=0;l<configList.size();l++)
										{
											LOGGER.debug("configsList size in versions::"+configList.size());
											cfgOptions=(TestConfigOptions) configList.get(l); 
											LOGGER.debug("b4 deleting configOptions in versions::"+cfgOptions.getId());
											session.delete(cfgOptions);
																
										}
									}
									session.delete(rtCfg);
								}
							}
							session.delete(testConfigVer);
						}
					}					
					session.delete(testConfig);
				}
					else
					session.delete(testConfig);
				} else {
					// Otherwise collect all configurations whose deletion was
					// not successful; this will be used later for preparing
					// the messages.
					if (unUsedConfigs == null) {
						unUsedConfigs = testConfig.getConfigId();
					} else {
						// Builds a comma-separated list, for example "TC1" and then "TC1, TC2".
						unUsedConfigs = unUsedConfigs + ", "
								+ testConfig.getConfigId();
					}
				}
			}

			status = new ALMStatusVO();
			// Construct the messages. If no configurations were left
			// undeleted then everything was successful.
			if (unUsedConfigs == null) {
				status.setMessage("Success");
			} else {
				// Otherwise prepare the messages.
				String temp = ALMApplicationProperties.TEST_CASE_DELETE_CONFIGS_ERROR_MSG;
				status.setMessage(String.format(temp, unUsedConfigs));
			}
			// This stays true even when some configurations were kept; only the message tells the
			// two outcomes apart.
			status.setSuccessful(true);

		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException();
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleDeleteTestConfigurations");
		}
		return status;
	}
    
}
