package com.tcs.stest.alm.entity;

import com.tcs.stest.alm.entity.tcase.DatasetVersion;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class TestConfigOptionsFactory {

	/**
	 * Returns an unsaved option with only its name, value and run-time extension flag set; links
	 * to a configuration version, parameter or dataset are set elsewhere.
	 */
	public static TestConfigOptions create(String configName, String value, String runTimeExtensionFlag) {
		TestConfigOptions object = new TestConfigOptionsImpl();
		object.setConfigName(configName);
		object.setValue(value);
		object.setRunTimeExtensionFlag(runTimeExtensionFlag);
		return object;
	}

	public static TestConfigOptions findByPrimaryKey(Session session, Long id) throws HibernateException {
		TestConfigOptions object = (TestConfigOptions) session.load(TestConfigOptionsImpl.class, id);
		return object;
	}

	public static TestConfigOptions getConfigOptionsByConfigVersionIdAndConfigParamId(Session session, Long configVersionId, Long configParamId) {
		// uniqueResult returns null when no option matches and throws if the version has more than
		// one option for the parameter.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.TestConfigOptions tco  where tco.testConfigurationVersion.id = :configVersionId and tco.testConfigurationParameter.id = :configParamId");
		query.setParameter("configVersionId", configVersionId);
		query.setParameter("configParamId", configParamId);
		return (TestConfigOptions) query.uniqueResult();
	}

	public static TestConfigOptions getConfigOptionsByConfigVersionIdAndTestDataId(Session session, Long configVersionId, Long testDataVersionId) {
		Query query = session.createQuery("from com.tcs.stest.alm.entity.TestConfigOptions tco  where tco.testConfigurationVersion.id = :configVersionId and tco.datasetVersion.id = :testDataVersionId");
		query.setParameter("configVersionId", configVersionId);
		query.setParameter("testDataVersionId", testDataVersionId);
		return (TestConfigOptions) query.uniqueResult();
	}
	
	public static List getConfigOptionsByConfigVersionId(Session session, Long configVersionId) {
		// Options with a null configName are left out, so rows identified only by other links are
		// not returned.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.TestConfigOptions tco  where tco.testConfigurationVersion.id = :configVersionId and tco.configName is not null ");
		query.setParameter("configVersionId", configVersionId);
		return query.list();
	}
	
	public static List getConfigOptionsByConfigVersionIdExecution(Session session, Long configVersionId) {
		// Also drops the four names that getResoucesConfigByConfigVersionId and
		// getTestDataByConfigVersionId look up, so only the remaining named options are listed.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.TestConfigOptions tco  where tco.testConfigurationVersion.id = :configVersionId and tco.configName is not null and tco.configName !='Object Repository' and tco.configName !='Test Data' and tco.configName !='Project Library' and tco.configName !='Recovery Scenario'  ");
		query.setParameter("configVersionId", configVersionId);
		return query.list();
	}

	public static TestConfigOptions getConfigOptionsByConfigVersionIdAndconfigParamId(Session session, Long configVersionId, Long configParamId) {
		// Runs the same query as getConfigOptionsByConfigVersionIdAndConfigParamId.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.TestConfigOptions tco  where tco.testConfigurationVersion.id = :configVersionId and tco.testConfigurationParameter.id = :configParamId");
		query.setParameter("configVersionId", configVersionId);
		query.setParameter("configParamId", configParamId);
		return (TestConfigOptions) query.uniqueResult();
	}
	
	public static TestConfigOptions getTestDataByConfigVersionId(Session session, Long configVersionId) {
		// Finds the single option named "Test Data" for the version; null if there is none.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.TestConfigOptions tco  where tco.testConfigurationVersion.id = :configVersionId and tco.configName = :testData");
		query.setParameter("configVersionId", configVersionId);
		query.setParameter("testData", "Test Data");
		return (TestConfigOptions) query.uniqueResult();
	}

	public static List<TestConfigOptions> getResoucesConfigByConfigVersionId(Session session, Long configVersionId) {
		// Matches any of the three resource names; the same filter as findResourceByConfigVerId.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.TestConfigOptions tco  where tco.testConfigurationVersion.id = :configVersionId and ( tco.configName = :objectRepository or tco.configName = :projectLibrary or tco.configName = :recoveryScenario)");
		query.setParameter("configVersionId", configVersionId);
		query.setParameter("objectRepository", "Object Repository");
		query.setParameter("projectLibrary", "Project Library");
		query.setParameter("recoveryScenario", "Recovery Scenario");
		return query.list();
	}

	public static List getFixedConfigOptionsByConfigVersionId(Session session, Long configVersionId) {
		// Keeps only options linked to a configuration parameter.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.TestConfigOptions tco  where tco.testConfigurationVersion.id = :configVersionId and tco.testConfigurationParameter is not null");
		query.setParameter("configVersionId", configVersionId);
		return query.list();
	}

	public static List getAllConfigOptionsAndParamsByConfigVersionId(Session session, Long configVersionId) {
		// Keeps options not attached to any run-time configuration, that is, those belonging to
		// the configuration version itself.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.TestConfigOptions tco  where tco.testConfigurationVersion.id = :configVersionId and tco.runTimeConfiguration.id is null");
		query.setParameter("configVersionId", configVersionId);
		return query.list();
	}

	public static List getAllRunTimeConfigsByConfigVersionIdAndRunTimeId(Session session, Long runConfigId) {
		// Filters only on the run-time configuration id; no configuration version id is taken.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.TestConfigOptions tco  where tco.runTimeConfiguration.id = :runConfigId");
		query.setParameter("runConfigId", runConfigId);
		return query.list();
	}

	public static List getAllRunTimeConfigsByConfigVersionId(Session session, Long configVersionId) {
		// The flag is compared as the string "Y", matching the String type accepted by create.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.TestConfigOptions tco  where tco.testConfigurationVersion.id = :configVersionId and tco.runTimeExtensionFlag = :runTimeFlag");
		query.setParameter("configVersionId", configVersionId);
		query.setParameter("runTimeFlag", "Y");
		return query.list();
	}

	public static TestConfigOptions getConfigOptionsByersionIdAndName(Session session, Long configVersionId, String configName) {
		// Exact, case-sensitive name match; throws if the version holds the name more than once.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.TestConfigOptions tco  where tco.testConfigurationVersion.id = :configVersionId and tco.configName = :configName");
		query.setParameter("configVersionId", configVersionId);
		query.setParameter("configName", configName);
		return (TestConfigOptions) query.uniqueResult();
	}
	
	@SuppressWarnings("unused")
	public static TestConfigOptions getTestDataConfigOptionByConfigVersionId(Session session, Long configVersionId) throws HibernateException, Exception {
		
		// Returns the version's option that carries a dataset version; throws if there are
		// several.
		Query query = session.createQuery("select tco from com.tcs.stest.alm.entity.TestConfigOptions tco where tco.testConfigurationVersion.id = :configVersionId and tco.datasetVersion is not null");
		query.setParameter("configVersionId", configVersionId);
		return (TestConfigOptions) query.uniqueResult();
		
	}
	
	public static List findAllConfigOptionsByConfigVersionId(Session session, Long configVersionPk) {
		// Returns every option of the version, with no filter on name, parameter or run-time
		// configuration.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.TestConfigOptions tco  where tco.testConfigurationVersion.id = :configVersionPk");
		query.setParameter("configVersionPk", configVersionPk);
		return query.list();
		
	}
	
	public static List getConfigOptionsByTestCaseVersionId(Session session, Long testCaseVersionId) {
		// Native SQL without an entity mapping, so each element is an Object[] of raw column
		// values rather than a TestConfigOptions; the path is test case version to its
		// configuration version to that version's options.
		Query query = session.createSQLQuery("select tco.* from test_config_options tco , test_configuration_version tconfig ,  test_case_version tcv where tco.test_configuration_version_fk = tconfig.id  and tcv.test_configuration_version_fk  = tconfig.id and tcv.id = :testCaseVersionId");
		query.setParameter("testCaseVersionId", testCaseVersionId);
		
		return query.list();
	}
	
	public static List getConfigOptionsBySettoCaseMapId(Session session, Long testCaseVersionId, Long setToCaseMapId) {
		// Selects the options of the configuration version referenced by the given set-to-case map
		// row, again as raw column rows.
		Query query = session.createSQLQuery("select tco.* from test_config_options tco , test_configuration_version tconfig ,  set_to_case_map stcmap where tco.test_configuration_version_fk = tconfig.id  and stcmap.test_configuration_version_fk  = tconfig.id and  stcmap.id = :setToCaseMapId ");
		query.setParameter("setToCaseMapId", setToCaseMapId);
		return query.list();
	}
	
	public static List getConfigOptionsByRunTimeConfigurationId(Session session, Long runTimeConfigurationId) {
		// Same filter as getAllRunTimeConfigsByConfigVersionIdAndRunTimeId.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.TestConfigOptions tco  where tco.runTimeConfiguration.id = :runTimeConfigurationId");
		query.setParameter("runTimeConfigurationId", runTimeConfigurationId);
		return query.list();
	}
	
public static List getAdditionalRuntimeConfigOptions(Session session, Long runTimeConfigurationId) {
		
		// Like getConfigOptionsByRunTimeConfigurationId but keeps only options that have a name.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.TestConfigOptions tco  where tco.runTimeConfiguration.id = :runTimeConfigurationId  and tco.configName is not null");
		query.setParameter("runTimeConfigurationId", runTimeConfigurationId);
		return query.list();
}
	
	public static List findByConfigVerIdAndConfigParamId(Session session, Long configVerPk, Long configParamPk){
		// Same match as getConfigOptionsByConfigVersionIdAndConfigParamId, returned as a list so
		// duplicates do not throw.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.TestConfigOptions tco where tco.testConfigurationVersion.id = :configVerPk and tco.testConfigurationParameter.id = :configParamPk");
		query.setParameter("configVerPk", configVerPk);
		query.setParameter("configParamPk", configParamPk);
		return query.list();
		
	}
	
	public static DatasetVersion findDatasetByConfigVersionId(Session session, Long configVerId){
		
		// The inner join skips options without a dataset; throws if the version has more than one
		// dataset option.
		Query query = session.createQuery("select tco.datasetVersion from com.tcs.stest.alm.entity.TestConfigOptions tco join tco.datasetVersion where tco.testConfigurationVersion.id = :configVerId");
		query.setParameter("configVerId",configVerId);
		return (DatasetVersion) query.uniqueResult();
		
	}
	
	public static TestConfigOptions getConfigOptionsByRunIdAndName(Session session, Long runConfigId, String configName) {
		// Name lookup scoped to a run-time configuration instead of a configuration version.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.TestConfigOptions tco  where tco.runTimeConfiguration.id = :runConfigId and tco.configName = :configName");
		query.setParameter("runConfigId", runConfigId);
		query.setParameter("configName", configName);
		return (TestConfigOptions) query.uniqueResult();
	}
	
	public static TestConfigOptions getConfigOptionsByRunConfigIdAndconfigParamId(Session session, Long runConfigId, Long configParamId) {
		// Parameter lookup scoped to a run-time configuration; null when absent.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.TestConfigOptions tco  where tco.runTimeConfiguration.id = :runConfigId and tco.testConfigurationParameter.id = :configParamId");
		query.setParameter("runConfigId", runConfigId);
		query.setParameter("configParamId", configParamId);
		return (TestConfigOptions) query.uniqueResult();
	}
	
	public static DatasetVersion findDatasetByRunTimeExtnId(Session session, Long runConfigId){
		// Run-time counterpart of findDatasetByConfigVersionId.
		Query query = session.createQuery("select tco.datasetVersion from com.tcs.stest.alm.entity.TestConfigOptions tco join tco.datasetVersion where tco.runTimeConfiguration.id = :runConfigId");
		query.setParameter("runConfigId", runConfigId);
		return (DatasetVersion) query.uniqueResult();
	}
	
	public static List findResourceByConfigVerId(Session session,Long configVerPk ){
		// Lists the version's options named "Object Repository", "Project Library" or "Recovery
		// Scenario".
		Query query = session.createQuery("from com.tcs.stest.alm.entity.TestConfigOptions tco where tco.testConfigurationVersion.id = :configVerPk and (tco.configName = :objectRep or tco.configName = :projectLib or tco.configName =:recvoeryScenario)");
		query.setParameter("configVerPk", configVerPk);
		query.setParameter("objectRep", "Object Repository");
		query.setParameter("projectLib", "Project Library");
		query.setParameter("recvoeryScenario", "Recovery Scenario");
		
		return query.list();
	}
	
	public static TestConfigOptions getResourceByConfigVerIdAndName(Session session, Long configVerId,String configName){
		// Same query as getConfigOptionsByersionIdAndName.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.TestConfigOptions tco  where tco.testConfigurationVersion.id = :configVerId and tco.configName = :configName");
		query.setParameter("configVerId", configVerId);
		query.setParameter("configName", configName);
		return (TestConfigOptions) query.uniqueResult();
	}
}
