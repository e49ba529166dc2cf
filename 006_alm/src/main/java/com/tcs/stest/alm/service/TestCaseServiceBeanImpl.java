package com.tcs.stest.alm.service;
import com.tcs.stest.base.util.StestLogger;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.SessionBean;

/**
 * This class maps the column names that callers send for filtering and sorting to SQL column
 * aliases. A name with no entry has no column to use.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {
	
	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());
	
	public static final String TC_FILTER_COL_TEST_CASE_ID = "caseId";
	public static final String TC_FILTER_COL_TEST_CASE_NAME = "name";
	public static final String TC_FILTER_COL_TEST_CASE_TAG="tag";
	public static final String TC_FILTER_COL_TEST_CASE_VERSION_ID = "versionId";
	public static final String TC_FILTER_COL_TEST_CASE_VERSION_NO = "versionNo";
	public static final String TC_FILTER_COL_TEST_CASE_WORKING_VERSION_NO = "workingVersion";
    
	public static final String TC_FILTER_COL_TEST_CASE_TYPE = "caseType";
	public static final String TC_FILTER_COL_TEST_CASE_PRIORITY = "casePriority";
	public static final String TC_FILTER_COL_TEST_CASE_STATUS = "status";
	public static final String TC_FILTER_COL_TEST_CASE_CREATEDON = "createdOn";
	public static final String TC_FILTER_COL_LASTUPDATEDON = "lastUpdatedOn";
	public static final String TC_SORT_COL_LEVEL_ID = "levelAndId";
    public static final String TC_FILTER_COL_TEST_CASE_ENTITY_TYPE = "entityType";
    public static final String TC_FILTER_COL_TEST_CASE_TEST_TYPE = "testType";
    public static final String TC_FILTER_COL_TEST_TEST_CASE_ENTITY_TYPE = "testCaseEntityType";
    public static final String TC_FILTER_COL_TEST_CASE_BASELINE = "baselineVOsList";
    public static final String TC_FILTER_COL_ALIAS_DATASET_TEAM = "teamId";
	/**
	 * Callers must send this key exactly as it is spelled here, or the lookup finds no entry.
	 */
	public static final String TC_FILTER_COL_ALIAS_DATASET_DESCRIPTION = "datasetDdescription";
	public static final String TC_FILTER_COL_ALIAS_DATASET_NAME = "datasetName";
	public static final String TC_FILTER_COL_ALIAS_DATASET_VERSION_NO = "revisionNo";
	public static final String TC_FILTER_COL_ALIAS_DATASET_ID = "datasetId";
	public static final String TC_FILTER_COL_BASELINE_AUTOMATION_ENGINE = "automationTypeBaseline";
 
    public static final String TC_FILTER_COL_AUTOMATION_ENGINE = "autoScriptType";
    public static final String TC_FILTER_COL_CONFIG_AUTOMATION_ENGINE ="automationType";
    public static final String TC_FILTER_COL_TEST_CONFIG_DESCRIPTION = "description"; 
    public static final String TC_FILTER_COL_TEST_CONFIG_ID = "configId";
    public static final String TC_FILTER_COL_TEST_LABELS = "label";
    public static final String TC_FILTER_COL_BASELINE_TEST_LABELS = "taggedLabelsArr";
	public static final String TC_FILTER_COL_TEAM = "teamName";
    public static final String TC_FILTER_COL_CONFIG_TEAM = "configTeamName";
    public static final String TC_FILTER_COL_CONFIG_NAME = "name"; 	
	
	/**
	 * This holds the same alias as TC_DB_COL_ALIAS_AUTOMATION_ENGINE, so baseline and test-case
	 * engine filters hit the same column.
	 */
	public static final String TC_DB_COL_ALIAS_BASELINE_AUTOMATION_ENGINE = "autoTypeDV.id";
	public static final String TC_DB_COL_ALIAS_TEST_CASE_ID = "tcase.case_id";
	public static final String TC_DB_COL_ALIAS_TEST_CASE_NAME = "tver.name";
	public static final String TC_DB_COL_ALIAS_TEST_CASE_TAG="tver.tag";
	public static final String TC_DB_COL_ALIAS_TEST_CASE_VERSION_ID = "tver.id";
	public static final String TC_DB_COL_ALIAS_TEST_CASE_VERSION_NO = "tver.version_no";
	/**
	 * The working version number is read from the workver alias, not from tver like the other
	 * version fields.
	 */
	public static final String TC_DB_COL_ALIAS_TEST_CASE_WORKING_VERSION_NO = "workver.version_no";
	public static final String TC_DB_COL_ALIAS_TEST_CASE_TYPE = "caseTypeDV.id";
	public static final String TC_DB_COL_ALIAS_TEST_CASE_PRIORITY = "casePriorityDV.id";
	public static final String TC_DB_COL_ALIAS_TEST_CASE_STATUS = "statusDV.id";
	public static final String TC_DB_COL_ALIAS_TEST_CASE_CREATEDON="tver.created_on";
	public static final String TC_DB_COL_ALIAS_LASTUPDATEDON = "tver.last_updated_on";
	/**
	 * This is a comma-separated list of ORDER BY columns rather than a single column.
	 */
	public static final String TC_DB_COL_ALIAS_LEVEL_ID = "level, tcase.folder_fk, tcase.id";
    public static final String TC_DB_COL_ALIAS_TEST_CASE_PK = "tcase.id";
    public static final String TC_DB_COL_ALIAS_TEST_CONFIG_PK = "tc.id";
    public static final String TC_DB_COL_ALIAS_TEST_CASE_ENTITY_TYPE = "tcase.type_fk";
    public static final String TC_DB_COL_ALIAS_TEST_CASE_BASELINE = "tcbl.id";
    public static final String TC_DB_COL_ALIAS_TEST_CASE_LABELS = "l.label"; 
    public static final String TC_DB_COL_ALIAS_TEST_CASE_BASELINE_SORT = "bltc.baselineName";
    public static final String TC_DB_COL_ALIAS_AUTOMATION_ENGINE= "autoTypeDV.id"; 
    public static final String TC_DB_COL_ALIAS_TEAM = "tcase.team_fk";
    public static final String TC_DB_COL_ALIAS_CONFIG_TEAM = "tc.team_fk";
    public static final String TC_DB_COL_TYPE = "long";
    public static final String TC_DB_COL_ALIAS_DATASET_TEAM = "ds.team_fk";
	public static final String TC_DB_COL_ALIAS_DATASET_DESCRIPTION = "dsv.description";
	public static final String TC_DB_COL_ALIAS_DATASET_NAME = "dsv.name";
	public static final String TC_DB_COL_ALIAS_DATASET_VERSION_NO = "dsv.version_no";
	public static final String TC_DB_COL_ALIAS_DATASET_ID = "ds.data_set_id";
    public static final String TC_DB_COL_ALIAS_DATASET_PK = "datasetPk";
	public static final String TC_DB_COL_ALIAS_TEAM_NAME = "teamName";
	/**
	 * Keys are the names callers send; values are the SQL aliases used in filter conditions.
	 * HashMap.get returns null for any unknown name.
	 */
	private static final Map TC_NAME_TO_DB_COL_ALIAS_MAP = new HashMap();
	/**
	 * This map is kept separate from the filter map because several names sort on a different
	 * column than the one they filter on.
	 */
	private static final Map TC_NAME_TO_DB_SORT_COL_ALIAS_MAP = new HashMap();
	public static final Map TC_DB_COL_ALIAS_TO_NAME_MAP = new HashMap();
	@SuppressWarnings("rawtypes")
	public static final Map TC_DB_COL_ALIAS_TO_TYPE_MAP = new HashMap();

	// source test case
	public static final String TC_IA_FILTER_COL_TEST_CASE_ID = "source_caseId";
	public static final String TC_IA_DB_COL_ALIAS_TEST_CASE_ID = "tc.case_id";
	public static final String TC_IA_FILTER_COL_TEST_CASE_NAME = "source_name";
	public static final String TC_IA_DB_COL_ALIAS_TEST_CASE_NAME = "tv.name";
	public static final String TC_IA_FILTER_COL_TEST_CASE_STATUS = "source_status";
	public static final String TC_IA_DB_COL_ALIAS_TEST_CASE_STATUS = "dv1.id";
	public static final String TC_IA_FILTER_COL_TEST_CASE_PRIORITY = "source_casePriority";
	public static final String TC_IA_DB_COL_ALIAS_TEST_CASE_PRIORITY = "dv.id";
	/**
	 * This source-only name has no related-case counterpart in the filter map.
	 */
	public static final String TC_IA_FILTER_COL_TEST_CASE_TYPE = "source_entityType";
	public static final String TC_IA_DB_COL_ALIAS_TEST_CASE_TYPE = "dv2.id";
	public static final String TC_IA_FILTER_COL_CASE_TYPE = "source_caseType";
	public static final String TC_IA_DB_COL_ALIAS_CASE_TYPE = "dv3.id";
	public static final String TC_IA_FILTER_COL_AUTOMATION_ENGINE = "source_autoScriptType";
	public static final String TC_IA_DB_COL_ALIAS_AUTOMATION_ENGINE = "autoTypeDV.id";
	public static final String TC_IA_FILTER_COL_LABEL = "source_label";
	public static final String TC_IA_DB_COL_ALIAS_LABEL = "l.label";
	// related test case
	public static final String TC_IA_RL_FILTER_COL_TEST_CASE_ID = "related_caseId";
	public static final String TC_IA_RL_DB_COL_ALIAS_TEST_CASE_ID = "tc.case_id";
	public static final String TC_IA_RL_FILTER_COL_TEST_CASE_NAME = "related_name";
	public static final String TC_IA_RL_DB_COL_ALIAS_TEST_CASE_NAME = "tv.name";
	public static final String TC_IA_RL_FILTER_COL_TEST_CASE_STATUS = "related_status";
	public static final String TC_IA_RL_DB_COL_ALIAS_TEST_CASE_STATUS = "dv1.id";
	public static final String TC_IA_RL_FILTER_COL_TEST_CASE_PRIORITY = "related_casePriority";
	public static final String TC_IA_RL_DB_COL_ALIAS_TEST_CASE_PRIORITY = "dv.id";
	public static final String TC_IA_RL_FILTER_COL_CASE_TYPE = "related_caseType";
	public static final String TC_IA_RL_DB_COL_ALIAS_CASE_TYPE = "dv3.id";
	public static final String TC_IA_RL_FILTER_COL_AUTOMATION_ENGINE = "related_autoScriptType";
	public static final String TC_IA_RL_DB_COL_ALIAS_AUTOMATION_ENGINE = "autoTypeDV.id";
	public static final String TC_IA_RL_FILTER_COL_LABEL = "related_label";
	public static final String TC_IA_RL_DB_COL_ALIAS_LABEL = "l.label";
	// test configuration filters
	public static final String TC_CONFIG_FILTERS_DB_COL_ALIAS_AUTOMATION_ENGINE = "autoEngineType.domain_id";
	public static final String TC_CONFIG_FILTERS_DB_COL_ALIAS_DESCRITPION = "tver.description";
	public static final String TC_CONFIG_FILTERS_DB_COL_ALIAS_CONFIGID = "tc.config_id";
	
	static{
		// The maps above must be declared and initialised before this block runs. Static
		// initialisers run in source order, so moving this block above those fields would make
		// every put fail with a NullPointerException.
		populateNameToDbColAliasMap();
		populateNameToDbSortColAliasMap();
		populateDbColAliasToNameMap();
		populateColAliasTypeMap();
	}
	
	private static void populateNameToDbColAliasMap(){
		TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_TEST_CASE_ID, TC_DB_COL_ALIAS_TEST_CASE_ID);
		TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_TEST_CASE_NAME, TC_DB_COL_ALIAS_TEST_CASE_NAME);
		TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_TEST_CASE_TAG, TC_DB_COL_ALIAS_TEST_CASE_TAG);
		TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_TEST_CASE_VERSION_ID, TC_DB_COL_ALIAS_TEST_CASE_VERSION_ID);
		TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_TEST_CASE_VERSION_NO, TC_DB_COL_ALIAS_TEST_CASE_VERSION_NO);
		TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_TEST_CASE_TYPE, TC_DB_COL_ALIAS_TEST_CASE_TYPE);
		TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_TEST_CASE_PRIORITY, TC_DB_COL_ALIAS_TEST_CASE_PRIORITY);
		TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_TEST_CASE_STATUS, TC_DB_COL_ALIAS_TEST_CASE_STATUS);
		TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_TEST_CASE_CREATEDON, TC_DB_COL_ALIAS_TEST_CASE_CREATEDON);
		TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_LASTUPDATEDON,TC_DB_COL_ALIAS_LASTUPDATEDON);
        // These three filter names all resolve to tcase.type_fk. Only testType and
        // testCaseEntityType have a sort entry; entityType does not.
        TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_TEST_CASE_ENTITY_TYPE, TC_DB_COL_ALIAS_TEST_CASE_ENTITY_TYPE);
        TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_TEST_CASE_TEST_TYPE, TC_DB_COL_ALIAS_TEST_CASE_ENTITY_TYPE);
        TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_TEST_TEST_CASE_ENTITY_TYPE, TC_DB_COL_ALIAS_TEST_CASE_ENTITY_TYPE);
        // A baseline filters on tcbl.id but sorts on bltc.baselineName.
        TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_TEST_CASE_BASELINE, TC_DB_COL_ALIAS_TEST_CASE_BASELINE);
        TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_AUTOMATION_ENGINE, TC_DB_COL_ALIAS_AUTOMATION_ENGINE);
        // The baseline labels name and the plain label name both filter on l.label.
        TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_BASELINE_TEST_LABELS, TC_DB_COL_ALIAS_TEST_CASE_LABELS);
        TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_TEST_LABELS, TC_DB_COL_ALIAS_TEST_CASE_LABELS);
		TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_TEAM, TC_DB_COL_ALIAS_TEAM);
		// source test case
		TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_IA_FILTER_COL_TEST_CASE_ID, TC_IA_DB_COL_ALIAS_TEST_CASE_ID);
		TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_IA_FILTER_COL_TEST_CASE_NAME, TC_IA_DB_COL_ALIAS_TEST_CASE_NAME);
		TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_IA_FILTER_COL_TEST_CASE_TYPE, TC_IA_DB_COL_ALIAS_TEST_CASE_TYPE);
		TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_IA_FILTER_COL_TEST_CASE_PRIORITY, TC_IA_DB_COL_ALIAS_TEST_CASE_PRIORITY);
		TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_IA_FILTER_COL_TEST_CASE_STATUS, TC_IA_DB_COL_ALIAS_TEST_CASE_STATUS);
        TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_IA_FILTER_COL_CASE_TYPE, TC_IA_DB_COL_ALIAS_CASE_TYPE);
        TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_IA_FILTER_COL_AUTOMATION_ENGINE, TC_IA_DB_COL_ALIAS_AUTOMATION_ENGINE);
        TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_IA_FILTER_COL_LABEL, TC_IA_DB_COL_ALIAS_LABEL);
        // related test case
        TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_IA_RL_FILTER_COL_TEST_CASE_ID, TC_IA_DB_COL_ALIAS_TEST_CASE_ID);
        TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_IA_RL_FILTER_COL_TEST_CASE_NAME, TC_IA_DB_COL_ALIAS_TEST_CASE_NAME);
        TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_IA_RL_FILTER_COL_CASE_TYPE, TC_IA_DB_COL_ALIAS_CASE_TYPE);
        TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_IA_RL_FILTER_COL_TEST_CASE_PRIORITY, TC_IA_DB_COL_ALIAS_TEST_CASE_PRIORITY);
        TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_IA_RL_FILTER_COL_TEST_CASE_STATUS, TC_IA_DB_COL_ALIAS_TEST_CASE_STATUS);        
        TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_IA_RL_FILTER_COL_AUTOMATION_ENGINE, TC_IA_DB_COL_ALIAS_AUTOMATION_ENGINE);
        // A configuration's automation engine filters and sorts on autoEngineType.domain_id. This
        // differs from the test-case engine, which uses autoTypeDV.
        TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_CONFIG_AUTOMATION_ENGINE, TC_CONFIG_FILTERS_DB_COL_ALIAS_AUTOMATION_ENGINE);
        TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_TEST_CONFIG_DESCRIPTION, TC_CONFIG_FILTERS_DB_COL_ALIAS_DESCRITPION);
        TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_TEST_CONFIG_ID, TC_CONFIG_FILTERS_DB_COL_ALIAS_CONFIGID);
        TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_IA_RL_FILTER_COL_LABEL, TC_IA_RL_DB_COL_ALIAS_LABEL);
        /*Data set fields*/
        TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_ALIAS_DATASET_TEAM, TC_DB_COL_ALIAS_DATASET_TEAM);
        TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_ALIAS_DATASET_DESCRIPTION, TC_DB_COL_ALIAS_DATASET_DESCRIPTION);
        TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_ALIAS_DATASET_NAME, TC_DB_COL_ALIAS_DATASET_NAME);
        TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_ALIAS_DATASET_VERSION_NO, TC_DB_COL_ALIAS_DATASET_VERSION_NO);
        TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_ALIAS_DATASET_ID, TC_DB_COL_ALIAS_DATASET_ID);
        
        TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_CONFIG_TEAM, TC_DB_COL_ALIAS_CONFIG_TEAM);
	    // TC_FILTER_COL_CONFIG_NAME and TC_FILTER_COL_TEST_CASE_NAME are both "name", so this put
	    // replaces the earlier entry. Both currently map to "tver.name"; if either changes, the
	    // later put wins for both.
	    TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_CONFIG_NAME, TC_DB_COL_ALIAS_TEST_CASE_NAME);	    
	    TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_BASELINE_AUTOMATION_ENGINE, TC_DB_COL_ALIAS_BASELINE_AUTOMATION_ENGINE);
	    TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_TEST_CASE_WORKING_VERSION_NO, TC_DB_COL_ALIAS_TEST_CASE_WORKING_VERSION_NO);
	    // custom script fields key1..key100, plain and with the source prefix
	    for(int i = 1; i<=100; i++){
	    	TC_NAME_TO_DB_COL_ALIAS_MAP.put("source_key"+i, "csf.key"+i);
	    	TC_NAME_TO_DB_COL_ALIAS_MAP.put("key"+i, "csf.key"+i);
	    }
	}
	
	
	private static void populateNameToDbSortColAliasMap(){
		// The case id filters on tcase.case_id but sorts on the primary key tcase.id.
		TC_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TC_FILTER_COL_TEST_CASE_ID, TC_DB_COL_ALIAS_TEST_CASE_PK);
		TC_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TC_FILTER_COL_TEST_CASE_NAME, TC_DB_COL_ALIAS_TEST_CASE_NAME);
		TC_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TC_FILTER_COL_TEST_CASE_TAG, TC_DB_COL_ALIAS_TEST_CASE_TAG);
		TC_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TC_FILTER_COL_TEST_CASE_VERSION_ID, TC_DB_COL_ALIAS_TEST_CASE_VERSION_ID);
		TC_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TC_FILTER_COL_TEST_CASE_VERSION_NO, TC_DB_COL_ALIAS_TEST_CASE_VERSION_NO);
		// Sorting uses the display text while filtering uses the id. For example, "caseType"
		// filters on caseTypeDV.id but sorts on caseTypeDV.domain_value, so rows come back in
		// alphabetical order of the type name.
		TC_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TC_FILTER_COL_TEST_CASE_TYPE, "caseTypeDV.domain_value");
		TC_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TC_FILTER_COL_TEST_CASE_PRIORITY, "casePriorityDV.domain_value");
		TC_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TC_FILTER_COL_TEST_CASE_STATUS, "statusDV.domain_value");
		TC_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TC_FILTER_COL_TEST_CASE_CREATEDON, TC_DB_COL_ALIAS_TEST_CASE_CREATEDON);
		TC_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TC_FILTER_COL_LASTUPDATEDON,TC_DB_COL_ALIAS_LASTUPDATEDON);
		// This is the only sort entry that expands to several columns. If a direction is appended
		// after the string, SQL applies it only to tcase.id, not to level or tcase.folder_fk.
		TC_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TC_SORT_COL_LEVEL_ID,TC_DB_COL_ALIAS_LEVEL_ID);
        TC_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TC_FILTER_COL_TEST_CASE_TEST_TYPE, "typeDV.domain_value");
        TC_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TC_FILTER_COL_TEST_TEST_CASE_ENTITY_TYPE, "typeDV.domain_value");
        TC_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TC_FILTER_COL_TEST_CASE_BASELINE, TC_DB_COL_ALIAS_TEST_CASE_BASELINE_SORT);
        TC_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TC_FILTER_COL_AUTOMATION_ENGINE, "autoTypeDV.domain_value");
        TC_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TC_FILTER_COL_ALIAS_DATASET_TEAM, TC_DB_COL_ALIAS_DATASET_TEAM);
		TC_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TC_FILTER_COL_ALIAS_DATASET_DESCRIPTION, TC_DB_COL_ALIAS_DATASET_DESCRIPTION);
		TC_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TC_FILTER_COL_ALIAS_DATASET_NAME, TC_DB_COL_ALIAS_DATASET_NAME);
		TC_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TC_FILTER_COL_ALIAS_DATASET_VERSION_NO, TC_DB_COL_ALIAS_DATASET_VERSION_NO);		
        TC_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TC_FILTER_COL_CONFIG_AUTOMATION_ENGINE, TC_CONFIG_FILTERS_DB_COL_ALIAS_AUTOMATION_ENGINE);
        TC_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TC_FILTER_COL_TEST_CONFIG_DESCRIPTION, TC_CONFIG_FILTERS_DB_COL_ALIAS_DESCRITPION);
	    // Same shared "name" key as in the filter map. This overwrites the entry for
	    // TC_FILTER_COL_TEST_CASE_NAME with the same "tver.name" value.
	    TC_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TC_FILTER_COL_CONFIG_NAME, TC_DB_COL_ALIAS_TEST_CASE_NAME);
	    TC_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TC_FILTER_COL_TEST_CONFIG_ID, TC_DB_COL_ALIAS_TEST_CONFIG_PK);
	    TC_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TC_FILTER_COL_CONFIG_TEAM, TC_DB_COL_ALIAS_CONFIG_TEAM);
        TC_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TC_FILTER_COL_BASELINE_AUTOMATION_ENGINE, TC_DB_COL_ALIAS_BASELINE_AUTOMATION_ENGINE);
        TC_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TC_FILTER_COL_TEST_CASE_WORKING_VERSION_NO, TC_DB_COL_ALIAS_TEST_CASE_WORKING_VERSION_NO);
        // The dataset id filters on ds.data_set_id but sorts on the "datasetPk" alias.
        TC_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TC_FILTER_COL_ALIAS_DATASET_ID, TC_DB_COL_ALIAS_DATASET_PK);
        // The team filters on tcase.team_fk but sorts on "teamName", which is a select alias
        // rather than a table column. The query must expose that alias for this sort to work.
        TC_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TC_FILTER_COL_TEAM, TC_DB_COL_ALIAS_TEAM_NAME);

		// Only the plain "key1".."key100" names are sortable. The "source_key" names exist in the
		// filter map alone, so a sort lookup for them returns null.
		for(int i = 1; i<=100; i++){
	    	TC_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("key"+i, "csf.key"+i);
	    }
	    
	}

}
