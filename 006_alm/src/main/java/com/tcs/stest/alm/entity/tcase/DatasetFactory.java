/*
 * Gathers the persistence lookups and database-function calls for datasets (test data) and their
 * versions, sheets and parameters. Each one runs against a Hibernate Session that the caller
 * supplies and owns. Lookups use HQL on the mapped Dataset and DatasetVersion entities, or native
 * SQL over the dataset, dataset_version, input_parameter, test_step and domain_values tables. They
 * return entities, single ids, or raw rows, where a row is an Object array when several columns
 * are selected and a scalar when only one is. Check-out, cloning, deletion and the remapping of
 * called-step values are handed to database functions through doWork or doReturningWork. The
 * arguments reach the anonymous work objects through a GenericVO, and the class keeps no state of
 * its own beyond its logger.
 */
package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;
import com.tcs.stest.base.vo.ProjectVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Factory for Dataset Entity
 *
 */

public abstract class DatasetFactory {
	
	/**
	 * Shared logger; it is the only static field the class holds.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(DatasetFactory.class.getName());
	
	/**
	 * Builds a new DatasetImpl with only the name, description and creation time set; nothing is
	 * saved to the session here, so the caller persists it if needed.
	 */
	public static Dataset create(final String name, final String description, final Timestamp createdOn) {
		final Dataset object = new DatasetImpl();
		object.setName(name);
		object.setDescription(description);
		object.setCreatedOn(createdOn);
		return object;
	}
	
	/**
	 * Uses Session.load, which may return an uninitialised proxy without touching the database; a
	 * missing id then shows up as ObjectNotFoundException when the proxy is first read, not as
	 * null here.
	 */
	public static Dataset findByPrimaryKey(final Session session, final Long id) throws HibernateException {
		final Dataset object = (Dataset)session.load(DatasetImpl.class, id);
		return object;
	}
	
	/**
	 * Unlike findByPrimaryKey, this runs an HQL query at once, so an unknown id yields null
	 * instead of a proxy.
	 */
	public static Dataset findByDataSetPk(final Session session, final Long id) throws HibernateException {
		Query query  = session.createQuery("from com.tcs.stest.alm.entity.tcase.Dataset ds where ds.id = :id");
		query.setParameter("id", id);
		return (Dataset)query.uniqueResult();
	}
	
	/**
	 * Matches name, test case version and run mode together; uniqueResult returns null when
	 * nothing matches and throws NonUniqueResultException if more than one dataset shares all
	 * three values.
	 */
	public static Dataset findByName(final Session session, final String name, final Long tcaseVersionId, final Long runModeId) throws HibernateException {
		Query query=session.createQuery("from com.tcs.stest.alm.entity.tcase.Dataset ds where ds.name = :name and ds.testCaseVersion.id = :tcaseVersionId and ds.type.id = :runModeId");
		query.setParameter("name", name);
		query.setParameter("tcaseVersionId", tcaseVersionId);
		query.setParameter("runModeId", runModeId);
		return (Dataset)query.uniqueResult();
   	}

	/**
	 * Returns one row per input parameter and step link for the version and case type: name,
	 * parameter type domain id, parameter id and linked step id. The left join keeps parameters
	 * with no step link, whose last column is then null. A parameter linked to two steps gives two
	 * rows, since distinct only drops exact repeats.
	 */
	public static Collection  getNonLinkedDatasetParams(final Session session, final Long testCaseVerId, final Long autoType) throws HibernateException{

		StestLogger.startMethodInstrument("DatasetFactory", "getDatasetParams");
		LOGGER.debug("testCaseVerId : "+testCaseVerId);
		Query query = session.createSQLQuery("select distinct inputParam.name as inpName, domainValues.domain_id as dval, inputParam.id as inpId, param2Step.test_step_fk as linkedstep from input_parameter inputParam join domain_values domainValues on inputParam.parameter_type_fk = domainValues.id left join input_parameter2test_step param2Step on param2Step.input_parameter_fk = inputParam.id where inputParam.test_case_version_fk =:tcaseVersionId and inputParam.case_type_fk=:autoType order by inputParam.id");
		query.setParameter("tcaseVersionId", testCaseVerId);
		query.setParameter("autoType",autoType);
		return query.list();
	}
	
	/**
	 * Returns rows of parameter name, type domain id, parameter id, step number, step name, called
	 * step id and called step name for the version's steps not flagged deleted. caseTypeDomainId
	 * must be non-null. It narrows called steps to manual or automated ones, and any other value
	 * leaves the filter empty so that both kinds qualify.
	 */
	public static Collection  getDatasetParams(final Session session, final Long testCaseVerId, final Long autoType, final String caseTypeDomainId) throws HibernateException{

		StestLogger.startMethodInstrument("DatasetFactory", "getDatasetParams");

		LOGGER.debug("testCaseVerId : "+testCaseVerId);
		String calledstepTypeCheck="";
		if(caseTypeDomainId.equals("TCASE_TYPE_MANUAL")){
			//Means this is a manual case then we should filter only manual called steps in the query.
			calledstepTypeCheck = "and calledStep.auto_type_fk is null";
		}else if(caseTypeDomainId.equals("TCASE_TYPE_AUTO")){
			//Means this is a auto case then we should filter only auto called steps in the query.
			calledstepTypeCheck = "and calledStep.auto_type_fk is not null";	
		}
		// Fetches the input parameters of the test case version together with their test steps
		// and the called steps. The right join keeps test steps that have no mapped parameter.
		Query query = session.createSQLQuery("select distinct inputParam.name as inpName," 
				+ " domainValues.domain_id as dval,"
				+ " inputParam.id as inpId,"
				+ " testStep.step_no as stepNo,"
				+ " testStep.name as StepName,"
				+ " calledStep.id as calledId,"
				+ " calledStep.name as calledName"
				+ " from input_parameter inputParam"
				+ " join domain_values domainValues on inputParam." +
				"parameter_type_fk = domainValues.id"
				+ " join input_parameter2test_step param2Step on param2Step"
				+ ".input_parameter_fk = inputParam.id" 
				+ " right join test_step testStep on "
				+ "testStep.id = param2Step.test_step_fk and testStep"
				+ ".test_case_version_fk = :tcaseVersionId" 
				+ " left join test_step calledStep on (calledStep.id =  testStep.id and calledStep.call_test_case_version_fk" +
				" is not null "
				+calledstepTypeCheck+
				" ) join test_case_version tcaseVersion on tcaseVersion.id = testStep.test_case_version_fk" 
				+ " where tcaseVersion.id = :tcaseVersionId" 
				+ " and "
				+ "inputParam.source_fk is null and"
				+ " (inputParam.test_case_version_fk= :tcaseVersionId" +
				" or inputParam.test_case_version_fk is null) and"
				+ " ((inputParam.id is not null and inputParam.case_type_fk" +
				" = :autoType)"
				+"or (calledStep.id is not null and" +
				" inputParam.case_type_fk is null)) and testStep.delete_flag <> 'Y'"
				+ " group by inputParam.name, testStep.step_no," +
				" domainValues.domain_id,"
				+" inputParam.id, testStep.step_no, testStep.name, calledStep.id, " +
				"calledStep.name order by inputParam.id");
				// The where clause keeps a row that has a parameter of the requested case type, or
				// a called step with no case-typed parameter. The parameter's source_fk must be
				// null, and the parameter must belong to this version or to none. tcaseVersionId
				// appears three times in the SQL but is bound once.
				query.setParameter("tcaseVersionId", testCaseVerId);
				query.setParameter("autoType",autoType);
				return query.list();
	}
		
	/**
	 * Returns a union of two row shapes, 11 columns each with the file name last, ordered by
	 * dataset id. The first part gives one row per dataset of the version and run type for each
	 * input parameter of that case type, with its stored value and null called-step columns. The
	 * second gives one row per dataset for each called step not marked deleted, with
	 * called_step_dataset_fk as calledStepValue and null parameter columns.
	 */
	public static Collection  getAllDatasetsValues(final Session session,final Long testCaseVerId, final Long autoType, final String caseTypeDomainId) throws HibernateException{
		
		StestLogger.startMethodInstrument("DatasetFactory", "getAllDatasetsValues");
		
		LOGGER.debug("testCaseVerId : "+testCaseVerId);
		String calledstepTypeCheck="";
		if(caseTypeDomainId.equals("TCASE_TYPE_MANUAL")){
			//Means this is a manual case then we should filter only manual called steps in the query.
			calledstepTypeCheck = "and step.auto_type_fk is null";
		}else if(caseTypeDomainId.equals("TCASE_TYPE_AUTO")){
			//Means this is a auto case then we should filter only auto called steps in the query.
			calledstepTypeCheck = "and step.auto_type_fk is not null";	
		}
		// Both joins are left joins, so a dataset with no parameters still yields a first-part row
		// with null parameter columns. UNION then drops rows that match in every column. Example:
		// dataset 5 with parameters A and B and one called step S gives three rows, (5,A,...),
		// (5,B,...) and (5,...,S,...).
		StringBuffer sb = new StringBuffer("((select dset.id, dset.name, dset.description, param.id as paramId, param.name as paramName,domainValues.domain_id as paramType, dval.value, null as calledStepId, null as calledStepName,  null as calledStepValue, dset.file_name ");
		sb.append(" from dataset dset join test_case_version tver on tver.id = dset.test_case_version_fk ");
		sb.append(" left join input_parameter param on param.test_case_version_fk = tver.id and param.case_type_fk=:autoType ");
		sb.append(" left join domain_values domainValues on param.parameter_type_fk = domainValues.id ");	
		sb.append(" left outer join dataset_values dval on dval.dataset_fk = dset.id and dval.input_parameter_fk = param.id ");
		sb.append(" where tver.id = :tcaseVersionId and dset.type_fk= :autoType order by dset.id) ");	
		sb.append(" union (select dset.id, dset.name, dset.description,null,null,null,null,step.id,step.name,dval.called_step_dataset_fk, dset.file_name  ");
		sb.append(" from dataset dset ");
		sb.append(" join test_case_version tver on tver.id = dset.test_case_version_fk ");
		// The manual or automated filter is appended to the join condition rather than the where
		// clause. A dataset whose called steps are all filtered out therefore still returns a row
		// with null step columns instead of disappearing.
		sb.append(" left join test_step step on step.test_case_version_fk = tver.id and step.call_test_case_version_fk is not null  and step.delete_flag = 'N' "+calledstepTypeCheck);
		sb.append(" left outer join dataset_values dval on dval.dataset_fk = dset.id and dval.called_test_step_fk = step.id where  tver.id = :tcaseVersionId and dset.type_fk= :autoType order by dset.id ) order by id)");
		Query query = session.createSQLQuery(sb.toString());
		query.setParameter("tcaseVersionId", testCaseVerId);
		query.setParameter("autoType",autoType);
		return query.list();
	}
	
	/**
	 * Runs the same two-part union as getAllDatasetsValues, limited to the given dataset ids. It
	 * has no file name column (10 columns) and no ordering clause, so row order is left to the
	 * database. The array must be non-null because its length is logged first.
	 */
	public static Collection getDatasetsValues(final Session session,final Long testCaseVerId, final Long autoType, final String caseTypeDomainId,final Long[] dataSetIdCSV) throws HibernateException{
		LOGGER.debug("dataSetIdCSV.length"+dataSetIdCSV.length);
		String calledstepTypeCheck="";
		if(caseTypeDomainId.equals("TCASE_TYPE_MANUAL")){
			//Means this is a manual case then we should filter only manual called steps in the query.
			calledstepTypeCheck = "and step.auto_type_fk is null";
		}else if(caseTypeDomainId.equals("TCASE_TYPE_AUTO")){
			//Means this is a auto case then we should filter only auto called steps in the query.
			calledstepTypeCheck = "and step.auto_type_fk is not null";	
		}
		Query query = session.createSQLQuery("select dset.id, dset.name, dset.description," +
	" param.id as paramId, param.name as paramName,domainValues.domain_id as paramType," +
	" dval.value, null as calledStepId, null as calledStepName,  " +
	"null as calledStepValue from dataset dset " +
	"join test_case_version tver on tver.id = dset.test_case_version_fk" +
	" left join input_parameter param on param.test_case_version_fk = " +
	"tver.id and param.case_type_fk=:autoType" +
	" left join domain_values domainValues on param.parameter_type_fk = " +
	"domainValues.id "+
	"left outer join dataset_values dval on dval.dataset_fk = dset.id" +
	" and dval.input_parameter_fk = param.id where tver.id = :tcaseVersionId " +
	"and dset.type_fk= :autoType and dset.id IN (:dataSetIdCSV) union" +
	" select dset.id, dset.name, dset.description,null,null,null,null,step" +
	".id,step.name,dval.called_step_dataset_fk from dataset" +
	" dset join test_case_version tver on tver.id = dset.test_case_version_fk " +
	"left join test_step step on step.test_case_version_fk = tver.id and step" +
	".call_test_case_version_fk is not null and step.delete_flag = 'N' "+calledstepTypeCheck+" left outer join dataset_values" +
	" dval on dval.dataset_fk = dset.id and dval.called_test_step_fk = step.id" +
	" where  tver.id = :tcaseVersionId and dset.type_fk= :autoType and dset.id" +
	" IN (:dataSetIdCSV)");		
		query.setParameter("tcaseVersionId", testCaseVerId);
	query.setParameter("autoType",autoType);
	// setParameterList expands the array into the IN list; the same name occurs in both halves of
	// the union and is bound once.
	query.setParameterList("dataSetIdCSV",dataSetIdCSV);
	 return query.list();
	}
	
	/**
	 * Returns name, stored value and parameter type domain value for each input parameter linked
	 * to the given step that has a value in the given dataset. Parameters with no value in that
	 * dataset are left out, because every join is an inner join.
	 */
	public static Collection getInputParamsByStepIdAndByDatasetId(final Session session, final Long stepId, final Long datasetId) throws HibernateException{

		Query query = session.createSQLQuery("select param.name,dval.value,dv.domain_value from input_parameter param " +
				"join dataset_values dval on dval.dataset_fk =:datasetId " +
				" and  dval.input_parameter_fk = param.id " +
				"join input_parameter2test_step inputstep on inputstep.test_step_fk=:stepId and inputstep.input_parameter_fk = param.id " +
				"join domain_values dv on dv.id=param.parameter_type_fk");						 
		query.setParameter("stepId", stepId);
		query.setParameter("datasetId", datasetId);
		return query.list();
	}
	
	/**
	 * Both ids must be non-null because setLong takes a primitive long; the version condition
	 * makes a dataset id from another test case version yield null.
	 */
	public static Dataset findByIdAndTestCaseVersionId(final Session session, final Long datasetId, final Long testCaseVersionId) throws HibernateException {
		Query query  = session.createQuery("from com.tcs.stest.alm.entity.tcase.Dataset ds where ds.id = :datasetId and ds.testCaseVersion.id = :testCaseVersionId");
		query.setLong("datasetId", datasetId);
		query.setLong("testCaseVersionId", testCaseVersionId);
		return (Dataset)query.uniqueResult();
	}

	/**
	 * Runs the database function proc_update_dataset_values_for_called_step on the session's JDBC
	 * connection with the step id and the old and new version ids. Its result set is closed
	 * without being read. True is therefore returned whenever no SQLException is thrown, and
	 * failures reach the caller as that exception.
	 */
	public static Boolean updateDatsetValuesForCalledStep(Session session, final Long stepId, final Long oldVersionId, final Long newVersionId) throws SQLException{
		LOGGER.debug("updateDatsetValuesForCalledStep");
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1( stepId);
		commonVO.setLong2(oldVersionId);
		commonVO.setLong3(newVersionId);
		
				// The ids travel into the anonymous work object through the GenericVO given to its
				// constructor and are read back with getGenericVO, in the order step, old version,
				// new version.
				Boolean updateDatsetValues =session.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
	        public Boolean execute(Connection conn) throws SQLException {
	        	CallableStatement cs = null;
	    	    ResultSet rs = null;
	            try {  
	                cs = conn.prepareCall("select proc_update_dataset_values_for_called_step(?, ?, ?)");
	                cs.setLong(1, getGenericVO().getLong1());
	                cs.setLong(2, getGenericVO().getLong2());
	                cs.setLong(3, getGenericVO().getLong3());
	                rs = cs.executeQuery();
	            } finally  {
	                if (rs != null) {
	                    rs.close();
	                }
	                if ( cs != null ) {
	                    cs.close();
	                }
	            }
	             return new Boolean(true);
	        }
	        
	   	});
		
		return updateDatsetValues;
	}
	

	/**
	 * Returns id, name and file name of the version's datasets whose run mode has the given domain
	 * id, skipping datasets with no file name. The string passed as runModeDomainId alone decides
	 * which datasets come back.
	 */
	public static List fetchAllQTPDatasets(final Session session, final Long testCaseVerId, final String runModeDomainId) throws HibernateException {
		LOGGER.debug("@fetchAllQTPDatasets");
		StringBuffer sb = new StringBuffer ("select dset.id, dset.name, dset.file_name from dataset dset ");
		sb.append (" join domain_values runMode on dset.type_fk = runMode.id ");
		sb.append (" where test_case_version_fk = :testCaseVerId and runMode.domain_id = :runModeDomainId and dset.file_name is not null ");
		Query query = session.createSQLQuery(sb.toString());
		query.setParameter("testCaseVerId", testCaseVerId);
		query.setParameter("runModeDomainId", runModeDomainId);
		return query.list();
	}
	
	/**
	 * Runs the same query as fetchAllQTPDatasets; the run mode domain id passed in selects the
	 * datasets.
	 */
	public static List fetchAllJmeterDatasets(final Session session, final Long testCaseVerId, final String runModeDomainId) throws HibernateException {
		LOGGER.debug("@fetchAllJmeterDatasets");
		StringBuffer sb = new StringBuffer ("select dset.id, dset.name, dset.file_name from dataset dset ");
		sb.append (" join domain_values runMode on dset.type_fk = runMode.id ");
		sb.append (" where test_case_version_fk = :testCaseVerId and runMode.domain_id = :runModeDomainId and dset.file_name is not null ");
		Query query = session.createSQLQuery(sb.toString());
		query.setParameter("testCaseVerId", testCaseVerId);
		query.setParameter("runModeDomainId", runModeDomainId);
		return query.list();
	}

	/**
	 * Runs the same query as fetchAllQTPDatasets; the run mode domain id passed in selects the
	 * datasets.
	 */
	public static List fetchAllLrDatasets(final Session session, final Long testCaseVerId, final String runModeDomainId) throws HibernateException {
		LOGGER.debug("@fetchAllLrDatasets");
		StringBuffer sb = new StringBuffer ("select dset.id, dset.name, dset.file_name from dataset dset ");
		sb.append (" join domain_values runMode on dset.type_fk = runMode.id ");
		sb.append (" where test_case_version_fk = :testCaseVerId and runMode.domain_id = :runModeDomainId and dset.file_name is not null ");
		Query query = session.createSQLQuery(sb.toString());
		query.setParameter("testCaseVerId", testCaseVerId);
		query.setParameter("runModeDomainId", runModeDomainId);
		return query.list();
	}

	/**
	 * Runs the same query as fetchAllQTPDatasets; the run mode domain id passed in selects the
	 * datasets.
	 */
	public static List fetchAllCucumberDatasets(final Session session, final Long testCaseVerId, final String runModeDomainId) throws HibernateException {
		LOGGER.debug("@fetchAllLrDatasets");
		StringBuffer sb = new StringBuffer ("select dset.id, dset.name, dset.file_name from dataset dset ");
		sb.append (" join domain_values runMode on dset.type_fk = runMode.id ");
		sb.append (" where test_case_version_fk = :testCaseVerId and runMode.domain_id = :runModeDomainId and dset.file_name is not null ");
		Query query = session.createSQLQuery(sb.toString());
		query.setParameter("testCaseVerId", testCaseVerId);
		query.setParameter("runModeDomainId", runModeDomainId);
		return query.list();
	}
	

	/**
	 * Counts the version's datasets with HQL. The count comes back as a Long and is converted to
	 * int through its string form. If it exceeds Integer.MAX_VALUE, for example 3000000000,
	 * parseInt throws NumberFormatException, which is caught and logged, and 0 is returned.
	 */
	public static int getDataSetCountForTestCaseVersion(Session session, final Long testCaseVersionId) throws HibernateException {
		
		int totalCount = 0;
		
		try {
			LOGGER.debug("testCaseVersionId (getDataSetCountForTestCaseVersion) == "+ testCaseVersionId);
			Query query = session.createQuery("select count(id) from com.tcs.stest.alm.entity.tcase.Dataset ds where ds.testCaseVersion.id = :testCaseVersionId");
			query.setParameter("testCaseVersionId", testCaseVersionId);
			totalCount = Integer.parseInt(query.uniqueResult().toString());
			LOGGER.debug("totalCount (getDataSetCountForTestCaseVersion) == " + totalCount +" , For testCaseVersionId == " + testCaseVersionId);
		} catch(NumberFormatException e) {
			LOGGER.printStackTrace(e);
		}
		
		return totalCount;
	}
	
	/**
	 * Lists dataset versions as rows of dataset pk, business id, version id, name, description,
	 * version number, lock flag, locker id, locker login, locker name and team. scopeFlag picks
	 * the rows. "P" gives every version of the caller's own datasets in the project, "W" gives
	 * shared datasets of the project, and "G" gives datasets with no project and no team. In a
	 * team workspace, "P" and "W" are also limited to the caller's team.
	 */
	@SuppressWarnings("rawtypes")
	public static List getTestDataByProjectId(Session session, final ProjectVO projectVO,final String scopeFlag,final ALMQueryVO queryVO ){
		LOGGER.debug("@getTestDataByProjectId");
		LOGGER.debug("@getTestDataByProjectId scopeFlag >>>> : "+scopeFlag);
		Long projectId=projectVO.getId();
		Long userId=projectVO.getUserPk();
		Long teamPk =projectVO.getTeamId();
		boolean isTeamWokspace=projectVO.isTeamWorkspace();
		final StringBuffer queryBuffer = new StringBuffer();
		if(scopeFlag.equals("P")){
			queryBuffer.append("select ds.id as datasetPk, ds.data_set_id as datasetId, dsv.id as versionId, dsv.name, " +
					"dsv.description, dsv.version_no, ds.locked, lockedby.id, lockedby.user_id, lockedby.name as lockedByName, ds.team_fk ");
			queryBuffer.append(" from dataset ds ");
			queryBuffer.append(" join dataset_version dsv on dsv.dataset_fk = ds.id ");
			queryBuffer.append(" left outer join app_user lockedby on lockedby.id = ds.locked_by_fk");
			queryBuffer.append(" where ds.scope_flag  = :scopeFlag and ds.project_fk = :projectId  and ds.created_by_fk = :userId "+ (isTeamWokspace ? " and ds.team_fk = :teamPk" : ""));
		}
		else if(scopeFlag.equals("W")){
			queryBuffer.append("select ds.id as datasetPk, ds.data_set_id as datasetId, dsv.id as versionId, dsv.name, dsv.description, dsv.version_no, "
					+ "ds.locked, lockedby.id, lockedby.user_id, lockedby.name as lockedByName, ds.team_fk ");
			queryBuffer.append(" from dataset ds ");
			queryBuffer.append(" join dataset_version dsv on dsv.dataset_fk = ds.id ");
			queryBuffer.append(" left outer join app_user lockedby on lockedby.id = ds.locked_by_fk");
			// For "W", and likewise for "G", one version per dataset is picked. A dataset locked
			// by this user shows its uncommitted version; one locked by someone else, or not
			// locked, shows its working version. Example: dataset locked by user 7 with working
			// version 10 and uncommitted version 11 shows 11 to user 7 and 10 to others.
			queryBuffer.append(" where ds.scope_flag = :scopeFlag and ds.project_fk = :projectId  and ((ds.locked = 'Y'"
					+ " and ((ds.locked_by_fk = :userId" + " and ds.uncommitted_version_fk = dsv.id)" + "  or (ds.locked_by_fk != :userId and ds.working_version_fk = dsv.id)))"
					+ "  or (ds.locked = 'N' and ds.working_version_fk = dsv.id)) "+ (isTeamWokspace ? "and ds.team_fk = :teamPk" : ""));
		}
		else if(scopeFlag.equals("G")){
			queryBuffer.append("select ds.id as datasetPk, ds.data_set_id as datasetId, dsv.id as versionId, dsv.name, dsv.description, dsv.version_no," +
					" ds.locked, lockedby.id, lockedby.user_id, lockedby.name as lockedByName, ds.team_fk ");
			queryBuffer.append(" from dataset ds ");
			queryBuffer.append(" join dataset_version dsv on dsv.dataset_fk = ds.id ");
			queryBuffer.append(" left outer join app_user lockedby on lockedby.id = ds.locked_by_fk");
			queryBuffer.append(" where ds.scope_flag = :scopeFlag and ds.project_fk IS NULL and ((ds.locked = 'Y' "
					+ "and ((ds.locked_by_fk = :userId and ds.uncommitted_version_fk = " +
					"dsv.id)  or (ds.locked_by_fk != :userId and ds.working_version_fk " +
					"= dsv.id)))  or (ds.locked = 'N' and ds.working_version_fk = dsv.id)) and ds.team_fk IS NULL");
		}
		
		Query query = TestCaseFactory.getQuery(session, queryBuffer, queryVO, false);
		
		// The bindings follow the conditional SQL so that each placeholder in the text is bound.
		// userId appears in all three scopes, projectId only outside "G", and teamPk only when the
		// team clause was appended.
		query.setParameter("userId", userId);
		if(!scopeFlag.equals("G")) {
			query.setParameter("projectId", projectId);
			if(isTeamWokspace){
				query.setParameter("teamPk", teamPk);
			}
		}
		query.setParameter("scopeFlag", scopeFlag);
		return query.list();
	}
	
	/**
	 * Returns id, name, description and sequence of the sheets whose parent is the given dataset
	 * version, ordered by sequence.
	 */
	public static  List  getTestDataSheetsByParentDatasetVersionId(Session session, Long parentDatasetVersionId){
		LOGGER.debug("@getTestDataSheetsByParentDatasetVersionId");
		Query query = session.createQuery("select dsv.id, dsv.name, dsv.description," +
				"dsv.sequence from com.tcs.stest.alm.entity.tcase.DatasetVersion " +
				"dsv where dsv.parentDatasetVersion.id = :parentDatasetVersionId " +
				"order by dsv.sequence ");
		query.setParameter("parentDatasetVersionId", parentDatasetVersionId);
		return query.list();
		
	}
	
	//deleteTestData
	public static Boolean deleteTestData(Session session,  final String datasetIdsCSV) throws SQLException{
		// Passes the whole comma-separated id string unchanged, as a single argument, to the
		// database function proc_delete_test_data. The result set is closed unread, so true is
		// returned whenever no SQLException is thrown.
		LOGGER.debug("deleteTestData");
		
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(datasetIdsCSV);
		
		Boolean deleteTD =session.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
	        public Boolean execute(Connection conn) throws SQLException {
	        	CallableStatement cs = null;
	    	    ResultSet rs = null;
	            try {  
	                cs = conn.prepareCall("select proc_delete_test_data(?)");
	                cs.setString(1, getGenericVO().getString1());
	                rs = cs.executeQuery();
	            } finally  {
	                if (rs != null) {
	                    rs.close();
	                }
	                if ( cs != null ) {
	                    cs.close();
	                }
	            }
	             return new Boolean(true);
	        }
	        
	   	});
		
		return deleteTD;
	}

	/**
	 * Returns true when any sheet under the parent dataset version already has this exact name,
	 * and false otherwise. Case sensitivity follows the database collation, unlike
	 * getDataSetPkByName, which lowercases both sides.
	 */
	public static  Boolean checkDuplicateName(Session session, Long parentDatasetVersionId, String name){
		LOGGER.debug("@checkDuplicateName");
		Query query = session.createQuery("select dsv.id from com.tcs.stest.alm." +
				"entity.tcase.DatasetVersion dsv where dsv.parentDatasetVersion.id " +
				"= :parentDatasetVersionId and dsv.name = :name ");
		query.setParameter("parentDatasetVersionId", parentDatasetVersionId);
		query.setParameter("name", name);
		List results = query.list();
		if(results != null && !results.isEmpty()){
			return new Boolean(true);
		} else {
			return new Boolean(false);
		}
	}		
	
	/**
	 * Returns only the ids of the dataset_parameter rows belonging to the sheet; since one column
	 * is selected, each element is a scalar, not an array.
	 */
	public static Collection getParametersbySheetId(Session session, final Long sheetId ){
		Query query  = session.createSQLQuery("select dp.id from dataset_parameter dp where dp.dataset_version_fk =:sheetId ");
		query.setParameter("sheetId",sheetId);
		return query.list();	
		
	}

	/**
	 * Returns only the ids of the dataset_parameter_values rows that belong to the given
	 * parameter, as scalar values.
	 */
	public static Collection getParameterValuesbyParameterId(Session session,final Long parameterId ){
		Query query  = session.createSQLQuery("select dpv.id from dataset_parameter_values dpv where dpv.dataset_parameter_fk =:parameterId ");
		query.setParameter("parameterId",parameterId);
		return query.list();	
	}
	
	/**
	 * Returns only the ids of the child dataset_version rows of the given version. Unlike
	 * getTestDataSheetsByParentDatasetVersionId, it uses native SQL and applies no ordering.
	 */
	public static  List getSheetsByParentTestDataVersionId(Session session, Long testDataVersionId){
		LOGGER.debug("@getSheetsByParentTestDataVersionId");
		Query query  = session.createSQLQuery("select dv.id from dataset_version dv where dv.parent_dataset_version_fk = :testDataVersionId");
		query.setParameter("testDataVersionId", testDataVersionId);
		return query.list();	
	}
	
	//checkOutTestData
	public static Long checkOutTestData(Session session,  final Long datasetId, final Long userPK) throws SQLException{
		// Calls proc_checkout_test_data with the dataset id and the user and returns the long in
		// the first column of the function's first row. If no row comes back the result is -1; a
		// SQL NULL in that column reads as 0 under JDBC getLong.
		LOGGER.debug("checkOutTestData "+datasetId+" userPK "+userPK);
		
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(datasetId);
		commonVO.setLong2(userPK);
		
		Long checkOutTD =session.doReturningWork(new CustomReturningWork<Long>(commonVO) {
	        public Long execute(Connection conn) throws SQLException {
	        	CallableStatement cs = null;
	    	    ResultSet rs = null;
	            try {  
	                cs = conn.prepareCall("select proc_checkout_test_data(?, ?)");
	                cs.setLong(1, getGenericVO().getLong1());
	                cs.setLong(2, getGenericVO().getLong2());
	                rs = cs.executeQuery();
	                long uncommittedVersionPK=-1;
	                if(rs.next()){
	                	uncommittedVersionPK=rs.getLong(1);
	                }
	                // The value is returned from inside try, and the finally block still closes
	                // the result set and statement before control leaves.
	                Long localLong = new Long(uncommittedVersionPK);
	                return localLong;
	            } finally  {
	                if (rs != null) {
	                    rs.close();
	                }
	                if ( cs != null ) {
	                    cs.close();
	                }
	            }
	        }
	        
	   	});
		
		return checkOutTD;
	}
	
	/**
	 * Calls proc_copy_test_data with the new dataset version id, the source version id and the
	 * user, in that order. Unlike the other calls it uses doWork, so nothing is returned and only
	 * an SQLException signals failure.
	 */
	public static void cloneTestData(Session session, final Long newDatasetVersionId, final Long srcVersionId, final Long userPK) throws SQLException{
		GenericVO vo = new GenericVO();
		vo.setLong1(newDatasetVersionId);
		vo.setLong2(srcVersionId);
		vo.setLong3(userPK);
		
		session.doWork(new CustomWork(vo) {
            public void execute(Connection conn) throws SQLException {
                CallableStatement cs = null;
                ResultSet rs = null;
                try {
                    cs = conn.prepareCall("select proc_copy_test_data(?, ?, ?)");
                    cs.setLong(1, getGenericVO().getLong1());
                    cs.setLong(2, getGenericVO().getLong2());
                    cs.setLong(3, getGenericVO().getLong3());
                    
                    rs = cs.executeQuery();
                } finally {
                	if (rs != null) {
                		rs.close();
                	}
                    if ( cs != null ) {
                        cs.close();
                    }
                }
                
            }
        });
	}

	/**
	 * Returns the id of the dataset with this business id in the project, scope flag and creator,
	 * or null when there is none. uniqueResult throws NonUniqueResultException if several rows
	 * match, and the query is executed a second time to read the value.
	 */
	public static Long checkPrivateTestData(Session session, final String testDataId, Long projectId, String scopeFlag, Long userPk) {
		Query query=null;		
		query=session.createSQLQuery("select ds.id from dataset ds where "
				+ "ds.project_fk = :projectId and ds.data_set_id =" +
				" :testDataId and ds.scope_flag = :scopeFlag and ds.created_by_fk = :userPk ");
		query.setParameter("testDataId", testDataId);
		query.setParameter("projectId", projectId);
		query.setParameter("scopeFlag", scopeFlag);
		query.setParameter("userPk", userPk);
		
		if(query.uniqueResult()==null){
			return null;
		}else{
			return new Long (query.uniqueResult().toString());
		}
	}
	
	/**
	 * Lists a dataset's versions newest first by id, with creator name and login. The working
	 * version is left out unless the dataset is locked by this user, with 'Y' bound as deleteFlag.
	 * The uncommitted version is always left out, and the explicit null test keeps all rows when
	 * there is none, since comparing with null is never true.
	 */
	public static List findTestDataVersionHistory(Session session,Long datasetId, Long userId) throws HibernateException {

		final StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select dsver.id as verId, dsver.version_no as verNo, dsver.name as VerName, dsver.last_updated_on as lastUpdatedOn, ");
		queryBuffer.append("createdBy.name as createdByName, createdBy.user_id as createdBy  ");
		queryBuffer.append("from dataset_version dsver  ");
		queryBuffer.append("join dataset ds on dsver.dataset_fk = ds.id  ");
		queryBuffer.append("join app_user createdBy on createdBy.id  = dsver.created_by_fk  ");
		queryBuffer.append("where dsver.dataset_fk = :datasetId  ");
		// Example: versions 1, 2 and 3 with working version 3 and the dataset unlocked return 2
		// and 1. If locked by this user with uncommitted version 4, they return 3, 2 and 1.
		queryBuffer.append("and ((dsver.id <> ds.working_version_fk)or (ds.locked = :deleteFlag and ds.locked_by_fk=:userId)) ");
		queryBuffer.append("and (dsver.id <> ds.uncommitted_version_fk or ds.uncommitted_version_fk is null) order by dsver.id desc ");	
		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("userId", userId);
		query.setParameter("datasetId", datasetId);
		query.setParameter("deleteFlag", "Y");
		return query.list();
	}
	
	/**
	 * Looks up a dataset id by name within one test case version, lowercasing both sides, so
	 * "Login" matches "login". Returns null when there is none; uniqueResult throws if names
	 * differing only in case both exist.
	 */
	public static Long getDataSetPkByName(Session session, String datasetName, Long testCaseVersionId) {
		Query query=null;		
		query=session.createSQLQuery("select ds.id from dataset ds where lower(ds.name) = lower(:datasetName)  and  ds.test_case_version_fk =  :testCaseVersionId");
		query.setParameter("datasetName", datasetName);
		query.setParameter("testCaseVersionId", testCaseVersionId);
		
		if(query.uniqueResult()==null){
			return null;
		}else{
			return new Long (query.uniqueResult().toString());
		}
	}
	
	/**
	 * Finds a dataset by business id, restricted to the project when projectId is non-null. The
	 * project clause and its binding are skipped together when it is null, so any project then
	 * matches and uniqueResult throws if the id occurs in more than one.
	 */
	public static  Dataset getDatasetByDatasetId(Session session, final String datasetId, Long projectId){
		final StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("from com.tcs.stest.alm.entity.tcase.Dataset ds where ds.dataSetId = :datasetId ");
		if(projectId != null)
			queryBuffer.append("and ds.project.id = :projectId ");
		
		Query query = null;
		query = session.createQuery(queryBuffer.toString());
		query.setParameter("datasetId", datasetId);
		
		if(projectId != null)
			query.setParameter("projectId", projectId);
		
		return (Dataset) query.uniqueResult();
	}
	
	/**
	 * Returns the id of a version with this name from a private "P" dataset of the given test case
	 * in the project, or null. No user filter is applied, and more than one match makes
	 * uniqueResult throw.
	 */
	public static Long getPrivateDatasetVersionByCaseIdAndName(Session session, Long projectPk, Long casePk, String name) {
		Query query = null;
		query = session.createSQLQuery("select dsv.id from dataset d join dataset_version dsv on dataset_fk = d.id where d.test_case_fk = :casePk and d.project_fk = :projectPk and d.scope_flag  = :privateScopeFlag and dsv.name = :name");
		query.setParameter("projectPk", projectPk);
		query.setParameter("casePk", casePk);
		query.setParameter("name", name);
		query.setParameter("privateScopeFlag", "P");
		Object datasetVerionId = query.uniqueResult();
		
		if(datasetVerionId!=null) {
			return new Long(datasetVerionId.toString());
		} else {
			return null;
		}
	}
	
	/**
	 * isGlobalTD is unboxed, so it must be non-null. A global lookup requires both project and
	 * team to be null. Otherwise the project from queryVO must match, plus the team in a team
	 * workspace, and each optional clause has a matching conditional binding.
	 */
	public static  Dataset getDatasetByDatasetIdAndProjectIdAndTeamId(Session session, final String datasetId, final Boolean isGlobalTD, final ALMQueryVO queryVO){
		final StringBuffer queryBuffer = new StringBuffer();
		
		queryBuffer.append(" from com.tcs.stest.alm.entity.tcase.Dataset ds where ds.dataSetId = :datasetId and ");
		if(isGlobalTD) {
			queryBuffer.append("(ds.project.id is null and ds.team.id is null) ");
		}
		else {
			queryBuffer.append("ds.project.id = :projectId ");
			if(queryVO.getIsTeamWorkspace()){
				queryBuffer.append("and ds.team.id = :teamId  ");
			}
		}
		
		Query query = null;
		query = session.createQuery(queryBuffer.toString());
		query.setParameter("datasetId", datasetId);
		if(!isGlobalTD) {
			query.setParameter("projectId", queryVO.getProjectId());
			if(queryVO.getIsTeamWorkspace()){
				query.setParameter("teamId", queryVO.getTeamId());
			}
		}
		return (Dataset) query.uniqueResult();
	}
}
