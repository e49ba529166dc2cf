package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.type.StandardBasicTypes;

/**
 * Factory methods for the TestStep entity.
 * 
 */
abstract public class TestStepFactory {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseFactory.class.getName());

	/**
	 * Generate a TestStep object. The method assembles a TestStep instance from
	 * a number of method arguments. Field names mimic the names used in the
	 * TestStep class.
	 * 
	 * @param checkParam
	 * @param name
	 * @param description
	 * @param expectedResult
	 * @param stepNo
	 * @param createdOn
	 * @param lastUpdatedOn
	 * @param deleteFlag
	 * @return
	 */
	public static TestStep create(String checkParam, String name,
			String description, String expectedResult, Integer stepNo,
			Timestamp createdOn, Timestamp lastUpdatedOn, String deleteFlag) {
		// Only the listed fields are set; relations such as the test case version, parent step and
		// auto type stay unset, and must be set by the caller before saving.
		TestStep object = new TestStepImpl();
		object.setCheckParam(checkParam);
		object.setName(name);
		object.setDescription(description);
		object.setExpectedResult(expectedResult);
		object.setStepNo(stepNo);
		object.setCreatedOn(createdOn);
		object.setLastUpdatedOn(lastUpdatedOn);
		object.setDeleteFlag(deleteFlag);
		return object;
	}

	/**
	 * Find a TestStep object given its DB PK.
	 * 
	 * @param session
	 * @param id
	 * @return
	 * @throws HibernateException
	 */
	public static TestStep findByPrimaryKey(Session session, Long id)
			throws HibernateException {
		// session.load may return a proxy without hitting the database; a missing row surfaces as
		// an exception only when the proxy is first used.
		TestStep object = (TestStep) session.load(TestStepImpl.class, id);
		return object;
	}

	/**
	 * Find a test step in its test case version with the given step number.
	 * 
	 * @param session
	 * @param stepNo
	 * @param testCaseVersionId
	 * @return
	 * @throws HibernateException
	 */
	public static TestStep findTestStep(Session session, Integer stepNo,
			Long testCaseVersionId) throws HibernateException {
		// Only top-level steps count here; child steps that share a step number with a parent are
		// ignored. A null deleteFlag is treated as not deleted.
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.tcase.TestStep step "
						+ "where step.testCaseVersion.id = :testCaseVersionId and "
						+ "step.stepNo = :stepNo and "
						+ "(step.deleteFlag <> :deleteFlag or step.deleteFlag is null) and step.parentTestStep is null");
		query.setParameter("stepNo", stepNo);
		query.setParameter("testCaseVersionId", testCaseVersionId);
		query.setParameter("deleteFlag", "Y");
		// Returns null when no live top-level step has this number. More than one match makes
		// uniqueResult throw NonUniqueResultException.
		return (TestStep) query.uniqueResult();

	}

	
	public static Long getTotalStepsByVersion(
			
			Session session, Long testCaseVersionId)
			throws HibernateException {
			StringBuffer sb = new StringBuffer(" select count(s.id) from com.tcs.stest.alm.entity.tcase.TestStep s where s.testCaseVersion.id=:testCaseVersionId and (s.deleteFlag <> :deleteFlag or s.deleteFlag is null)  and s.parentTestStep is NULL ");

			Query query = session.createQuery(sb.toString());
			query.setParameter("testCaseVersionId", testCaseVersionId);
			query.setParameter("deleteFlag", "Y");			
			// count always returns one row, so the result is non-null; it is converted to Long
			// through its string form.
			return new Long(query.uniqueResult().toString());

	}

	public static List getCalledTestCaseVersionId(Session session,Long testCaseVersionId, String stepNo)
	throws HibernateException {
	StringBuffer sb = new StringBuffer(
	"select s.callTestCaseVersion.id from com.tcs.stest.alm.entity.tcase.TestStep s where s.testCaseVersion.id=:testCaseVersionId "
	+ "and (s.deleteFlag <> :deleteFlag or s.deleteFlag is null)  and s.parentTestStep is null ");
	
	// A blank or whitespace-only stepNo adds no step filter, so called versions of all top-level
	// steps are returned. Otherwise stepNo is compared with LIKE against the step number cast to
	// text, so it may carry SQL wildcards.
	if (stepNo != null && !""
	.equals(stepNo.trim())) {
	sb.append(" and( cast(s.stepNo as string) like :stepNo )");
	}

	Query query = session.createQuery(sb.toString());
	query.setParameter("testCaseVersionId", testCaseVersionId);
	query.setParameter("deleteFlag", "Y");
	// The parameter is bound under the same condition that appended it, because binding a name
	// that is absent from the query text would fail.
	if (stepNo != null && !""
	.equals(stepNo.trim())) {
	query.setParameter("stepNo", stepNo);
	}

	// Steps that call no test case version may yield null entries, depending on how the implicit
	// join on callTestCaseVersion is resolved.
	return query.list();
	}
	public static Long finParentStepIdByStepNoAndTestCaseVersionId(
			
			Session session, Long testCaseVersionId, String stepNo)
			throws HibernateException {
			StringBuffer sb = new StringBuffer("select s.id from com.tcs.stest.alm.entity.tcase.TestStep s where s.testCaseVersion.id=:testCaseVersionId "
			+ "and (s.deleteFlag <> :deleteFlag or s.deleteFlag is null) and (s.stepNo = :stepNo) and s.parentFlag is TRUE");
			Query query = session.createQuery(sb.toString());
			query.setParameter("testCaseVersionId", testCaseVersionId);
			// stepNo is parsed with new Integer, so a null, empty or non-numeric string throws
			// NumberFormatException. The step must be marked as a parent step and not be
			// soft-deleted.
			query.setParameter("stepNo", new Integer(stepNo));
			query.setParameter("deleteFlag", "Y");
			
			// Returns null when no parent step has that number in the version; more than one match
			// makes uniqueResult throw.
			Object value=query.uniqueResult();
			if (value != null) {
			return new Long(value.toString());
			}
			else{
			return null;	
			}

	}

	
	public static Long getManualAutoStepsByVersion(
			
			Session session, Long testCaseVersionId, String testCaseType)
			throws HibernateException {
			String autoType = "";
			Query query = null;
			// testCaseType must not be null, since equalsIgnoreCase is called on it. Only the
			// exact text TCASE_TYPE_MANUAL, in any letter case, selects the manual count; any
			// other value counts automated steps.
			if (testCaseType.equalsIgnoreCase(
			"TCASE_TYPE_MANUAL")) {
			// autoType is set to null here, but the manual query has no autoType parameter, so the
			// value is never bound on this branch.
			autoType = null;
			query = session
			.createQuery("select count(s.id) from com.tcs.stest.alm.entity.tcase.TestStep s where s.testCaseVersion.id=:testCaseVersionId "
			+ "and s.autoType is null and (s.deleteFlag <> :deleteFlag or s.deleteFlag is null) and s.parentTestStep is NULL");
			} else {
			// Unlike the manual branch, the automated count does not exclude child steps, so child
			// steps are counted with their parents.
			query = session
			.createQuery("select count(s.id) from com.tcs.stest.alm.entity.tcase.TestStep s where s.testCaseVersion.id=:testCaseVersionId "
			+ "and s.autoType.domainId != :autoType and (s.deleteFlag <> :deleteFlag or s.deleteFlag is null)");
			// autoType is bound as the empty string here, so steps whose auto type domain id
			// equals the empty string are left out. The inner join on s.autoType also drops steps
			// without an auto type.
			query.setParameter("autoType", autoType);
			}

			query.setParameter("testCaseVersionId", testCaseVersionId);
			query.setParameter("deleteFlag", "Y");
			return new Long(query.uniqueResult().toString());

	}
	
	
	

	public static List getManualAutoCalledTestCaseVersionId(
			Session session,
			Long testCaseVersionId,
			String testCaseType) throws HibernateException{
	String autoType = "";
	Query query = null;
	// testCaseType must not be null. The manual branch returns only top-level steps, while the
	// automated branch returns child steps as well.
	if (testCaseType.equalsIgnoreCase(
	"TCASE_TYPE_MANUAL")) {
	query = session
	.createQuery(
	"select s.callTestCaseVersion.id from com.tcs.stest.alm.entity.tcase.TestStep s where s.testCaseVersion.id=:testCaseVersionId "
	+ " and s.autoType is null and  (s.deleteFlag <> :deleteFlag or s.deleteFlag is null) and s.parentTestStep is null");
	}else {
	query = session
	.createQuery(
	"select s.callTestCaseVersion.id from com.tcs.stest.alm.entity.tcase.TestStep s where s.testCaseVersion.id=:testCaseVersionId "
	+ " and s.autoType.domainId != :autoType and  (s.deleteFlag <> :deleteFlag or s.deleteFlag is null)");
	// The empty string is bound as autoType, so automated steps are matched where the auto type
	// domain id differs from the empty string.
	query.setParameter("autoType", autoType);
	}	
	query.setParameter("testCaseVersionId", testCaseVersionId);
	query.setParameter("deleteFlag", "Y");
	return query.list();
	
	}
	
	public static List getParentStepIds(
			Session session,
			Long testCaseVersionId) throws HibernateException{
	String autoType = "";
	Query query = null;
	query = session
	.createQuery(
	"select s.id from com.tcs.stest.alm.entity.tcase.TestStep s where s.testCaseVersion.id=:testCaseVersionId "
	+ " and s.autoType is null and  (s.deleteFlag <> :deleteFlag or s.deleteFlag is null) and s.parentFlag is TRUE");
	query.setParameter("testCaseVersionId", testCaseVersionId);
	query.setParameter("deleteFlag", "Y");
	return query.list();
	
	}
	
	
	
	/**
	 * Get list of all test steps for the given test case version.
	 * 
	 * @param session
	 * @param testCaseVersionId
	 * @return A List of instances of TestStep.
	 * @throws HibernateException
	 */
	public static List findAllTestSteps(Session session, Long testCaseVersionId)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select steps ");
		queryBuffer
				.append("from com.tcs.stest.alm.entity.tcase.TestCaseVersion tver join tver.testSteps steps ");
		// auto_type_fk is the raw column name inside HQL and is passed through to SQL; it depends
		// on the generated alias resolving unambiguously.
		queryBuffer
				.append("where tver.id = :testCaseVersionId and auto_type_fk is null and ");
		queryBuffer
				.append("(steps.deleteFlag <> :deleteFlag or steps.deleteFlag is null) and "
						+ "steps.parentTestStep is null ");
		queryBuffer.append("order by steps.stepNo, steps.name");

		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("deleteFlag", "Y");
		query.setParameter("testCaseVersionId", testCaseVersionId);
		return query.list();
	}

	/**
	 * Get the distinct input parameters (id, name) mapped to the manual top
	 * level steps of the given test case version.
	 * 
	 * @param session
	 * @param testCaseVersionId
	 * @return
	 */
	public static List findALLManualInputParamsForTestCase(Session session,
			Long testCaseVersionId) {
		
		StringBuffer queryBuffer = new StringBuffer();
		// distinct removes parameters mapped to several steps; rows are Object[id, name] ordered
		// by id.
		queryBuffer.append("select distinct ip.id, ip.name from input_parameter ip ");
		queryBuffer.append("join input_parameter2test_step ip2s on ip2s.input_parameter_fk = ip.id ");
		queryBuffer.append("join test_step cts on cts.id = ip2s.test_step_fk ");
		queryBuffer.append("join test_case_version ctcv on ctcv.id = cts.test_case_version_fk ");
		queryBuffer.append("where ctcv.id = :testCaseVersionId and cts.auto_type_fk is null ");
		queryBuffer.append("and (cts.delete_flag <> :deleteFlag or cts.delete_flag is null) and cts.parent_test_step_fk is null order by ip.id ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("deleteFlag", "Y");
		query.setParameter("testCaseVersionId", testCaseVersionId);
		return query.list();
	}

	public static List findFirstStep(Session session, Long testCaseVersionId)
			throws HibernateException {
		Query query = session
				.createQuery("select steps "
						+ "from com.tcs.stest.alm.entity.tcase.TestCaseVersion tver join tver.testSteps steps "
						+ "where tver.id = :testCaseVersionId and "
						+ "auto_type_fk is null and (steps.deleteFlag <> :deleteFlag or steps.deleteFlag is null) and "
						+ "steps.parentTestStep is null and steps.stepNo = '1' "
						+ "order by steps.stepNo, steps.name");
		query.setParameter("deleteFlag", "Y");
		query.setParameter("testCaseVersionId", testCaseVersionId);
		return query.list();
	}

	/**
	 * Get list of all manual test steps, including child steps, for the given
	 * test case version.
	 * 
	 * @param session
	 * @param testCaseVersionId
	 * @return A List of instances of TestStep.
	 * @throws HibernateException
	 */
	public static List findAllTestStepsForCopyAttachments(Session session,
			Long testCaseVersionId) throws HibernateException {
		Query query = session.createQuery("select steps "
				+ "from com.tcs.stest.alm.entity.tcase.TestCaseVersion tver join tver.testSteps steps "
				+ "where tver.id = :testCaseVersionId and "
				+ "auto_type_fk is null and (steps.deleteFlag <> :deleteFlag or steps.deleteFlag is null) "
				+ "order by steps.stepNo, steps.name");
		query.setParameter("deleteFlag", "Y");

		query.setParameter("testCaseVersionId", testCaseVersionId);

		return query.list();
	}

	/**
	 * Get list of all automated top level test steps for the given test case
	 * version.
	 * 
	 * @param session
	 * @param testCaseVersionId
	 * @return A List of instances of TestStep.
	 * @throws HibernateException
	 */
	public static List findAllRaftTestSteps(Session session,
			Long testCaseVersionId) throws HibernateException {
		LOGGER.debug("inside findAllRaftTestStepsFactory" + testCaseVersionId);
		Query query = session
				.createQuery("select steps "
						+ "from com.tcs.stest.alm.entity.tcase.TestCaseVersion tver join tver.testSteps steps "
						+ "where tver.id = :testCaseVersionId and "
						+ "auto_type_fk is not null and (steps.deleteFlag <> :deleteFlag or steps.deleteFlag is null) "
						+ "and steps.parentTestStep is null order by steps.stepNo");
		query.setParameter("deleteFlag", "Y");

		query.setParameter("testCaseVersionId", testCaseVersionId);

		return query.list();
	}

	/**
	 * Get list of child test steps for the given parent step. Parent step must
	 * belong to test case version, whose DB PK is value of
	 * testCaseVersionId argument.
	 * 
	 * @param session
	 * @param parentStepId
	 * @param testCaseVersionId
	 * @return A List of instances of TestStep.
	 * @throws HibernateException
	 */
	public static List findAllChildTestSteps(Session session,
			Long parentStepId, Long testCaseVersionId)
			throws HibernateException {
		Query query = session
				.createQuery("select step "
						+ "from com.tcs.stest.alm.entity.tcase.TestStep step "
						+ "where "
						+ "(step.testCaseVersion.id = :testCaseVersionId) and "
						+ "(step.parentTestStep.id = :parentStepId) and (step.autoType is null) and "
						+ "(step.deleteFlag <> :deleteFlag or step.deleteFlag is null) "
						+ "order by step.stepNo, step.name");
		query.setParameter("testCaseVersionId", testCaseVersionId);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("parentStepId", parentStepId);

		return query.list();
	}

	public static List findAllChildTestStepsForExport(Session session,
			Long stepId) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer
				.append("select tstep.id as step_id, tstep.step_no, tstep.name as step_name,  ");
		queryBuffer
				.append("tstep.description as step_descr, tstep.expected_result from test_step tstep where tstep.parent_test_step_fk = :stepId and ");
		queryBuffer
				.append("(tstep.delete_flag <> :deleteFlag or tstep.delete_flag is null) and tstep.auto_type_fk is null "
						+ "order by tstep.step_no, tstep.name");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("deleteFlag", "Y");

		query.setParameter("stepId", stepId);
		return query.list();
	}

	public static List findAllParametersForStep(Session session, Long stepId)
			throws HibernateException {
		Query query = session
				.createQuery(" select ip from "
						+ "com.tcs.stest.alm.entity.tcase.InputParameter ip join ip.testStep ts where ts.id= :stepId");
		query.setParameter("stepId", stepId);
		return query.list();
	}

	/**
	 * This function finds all parameters of the given test step and their
	 * values for the given step execution.
	 * 
	 * @param session
	 * @param stepExecId
	 * @param stepId
	 * @return List of Object[parameter id, parameter name, parameter type
	 *         domain id, value].
	 * @throws HibernateException
	 */
	public static List findAllParametersValuesForStep(Session session,
			Long stepExecId, Long stepId) throws HibernateException {

		// The left join keeps parameters without a value for this execution, giving them a null
		// value column; the domain_values join requires a parameter type.
		Query query = session
				.createSQLQuery("select ip.id, ip.name, dv.domain_id, sepv.value from input_parameter ip left outer join "
						+ "(select * from step_exec_param_values stepExec where  stepExec.step_execution_fk = :stepExecId) as sepv "
						+ "on sepv.input_parameter_fk = ip.id join input_parameter2test_step ipts on ipts.input_parameter_fk = ip.id "
						+ "join test_step ts on ipts.test_step_fk = ts.id, domain_values dv where ip.parameter_type_fk = dv.id and ts.id = :stepId order by ip.id");

		query.setParameter("stepExecId", stepExecId);

		query.setParameter("stepId", stepId);
		return query.list();
	}

	/**
	 * This function finds all parameters of the given test step and their
	 * values for the given dataset.
	 * 
	 * @param session
	 * @param stepId
	 * @param datasetId
	 * @return List of Object[parameter id, parameter name, parameter type
	 *         domain id, value].
	 * @throws HibernateException
	 */
	public static List findAllParametersValueForDataset(Session session,
			Long stepId, Long datasetId) throws HibernateException {

		Query query = session
				.createSQLQuery("select ip.id,ip.name, dv.domain_id, dsvalue.value from input_parameter ip left "
						+ "outer join (select * from dataset_values  dsvalue join dataset ds on dsvalue.dataset_fk = ds.id where ds.id = :datasetId"
						+ ") as dsvalue on dsvalue.input_parameter_fk = ip.id join input_parameter2test_step ipts on ipts.input_parameter_fk = ip.id join "
						+ "test_step ts on ipts.test_step_fk = ts.id, domain_values dv where ip.parameter_type_fk = dv.id and ts.id = :stepId");

		query.setParameter("stepId", stepId);

		query.setParameter("datasetId", datasetId);
		return query.list();
	}

	public static Integer findStepCount(Session session, Long testCaseVersionId)
			throws HibernateException {

		Query query = session
				.createQuery("select count(steps) "
						+ "from com.tcs.stest.alm.entity.tcase.TestCaseVersion ver join ver.testSteps steps "
						+ "where ver.id = :testCaseVersionId and "
						+ "(steps.autoType is null) and "
						+ "(steps.deleteFlag <> :deleteFlag or steps.deleteFlag is null) and steps.parentTestStep is null");
		query.setParameter("deleteFlag", "Y");

		query.setParameter("testCaseVersionId", testCaseVersionId);

		return new Integer(query.uniqueResult().toString());
	}

	/**
	 * get list of child step count for the given parent step. Parent step must
	 * belong to test case version, whose DB PK is value of
	 * testCaseVersionId argument.
	 * 
	 * @param session
	 * @param parentStepId
	 * @param testCaseVersionId
	 * @return Integer Child Step count.
	 * @throws HibernateException
	 */
	public static Integer findChildStepCount(Session session, Long parentStepId,
			Long testCaseVersionId) throws HibernateException {
		Query query = session
				.createQuery("select count(step) "
						+ "from com.tcs.stest.alm.entity.tcase.TestStep step "
						+ "where step.testCaseVersion.id = :testCaseVersionId and "
						+ "(step.parentTestStep.id = :parentStepId) and (step.autoType is null) and "
						+ "(step.deleteFlag <> :deleteFlag or step.deleteFlag is null)");
		query.setParameter("deleteFlag", "Y");
		query.setParameter("testCaseVersionId", testCaseVersionId);
		query.setParameter("parentStepId", parentStepId);

		return new Integer(query.uniqueResult().toString());
	}

	/*
	 * This method does the soft delete of test steps by invoking a DB
	 * procedure. Note: Here ensure proper parameters are passed.
	 */
	public static Boolean deleteTestSteps(Session session, Long testCaseVersionId,
			String stepIdCSV, Long userPK, Long autoTypePK) throws SQLException {
		LOGGER.debug("deleteTestSteps");
		final GenericVO commonVO = new GenericVO();
		commonVO.setLong1(testCaseVersionId);
		commonVO.setString1(stepIdCSV);
		commonVO.setLong2(userPK);
		commonVO.setLong3(autoTypePK);		
		Boolean deleteTS=session.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
		    
			@Override
			public Boolean execute(Connection conn) throws SQLException {
		    CallableStatement cs = null;
			try{		     
				// The procedure performs the soft delete; its result set is executed but not read,
				// and true is returned whenever no SQLException is thrown.
				cs = conn.prepareCall("select proc_soft_delete_test_step(?, ?, ?, ?)");
				// setLong takes a primitive, so a null testCaseVersionId or userPK causes a
				// NullPointerException on unboxing. stepIdCSV is passed through as a single
				// string.
				cs.setLong(1, getGenericVO().getLong1());
				cs.setString(2, getGenericVO().getString1());
				cs.setLong(3, getGenericVO().getLong2());
			
				// Of the four arguments, only autoTypePK may be null; a null value is sent as SQL
				// NULL of type BIGINT.
				if (getGenericVO().getLong3() != null) {
					cs.setLong(4, getGenericVO().getLong3());
				} 
				else{
					cs.setNull(4, Types.BIGINT);
				}
				cs.executeQuery();	
			}
			finally{
				if (cs != null) {
					cs.close();
		        }
			}			
	        
	        return new Boolean(true);
			}
		});
		
			return deleteTS;


	
	}

	/**
	 * Returns details of all manual test steps pertaining to the supplied test
	 * case version.
	 * 
	 * 
	 * @param session
	 * @param testCaseVersionId
	 * @return List containing Objects. Each object would have: Step Id, Step
	 *         Number, Step Name, Description, Expected Result, Called Version Id
	 * @throws HibernateException
	 */
	public static List findAllTestStepDetails(Session session, Long testCaseVersionId)
			throws HibernateException {

		Query query = session
				.createSQLQuery("select tstep.id,tstep.step_no,tstep.name,tstep.description,tstep.expected_result,callVer.id as callVersionId from test_case_version tver join test_step tstep on "
						+ "tstep.test_case_version_fk = tver.id left outer join test_case_version callVer on tstep.call_test_case_version_fk = callVer.id "
						+ "where tver.id = :testCaseVersionId "
						+ " and (tstep.delete_flag <> :deleteFlag or tstep.delete_flag is null) and "
						+ "tstep.auto_type_fk is null order by tstep.step_no, tstep.name");
		query.setParameter("deleteFlag", "Y");
		query.setParameter("testCaseVersionId", testCaseVersionId);

		return query.list();
	}

	/**
	 * Returns the number of attachments of the given step.
	 * 
	 * @param session
	 * @param stepId
	 * @return
	 * @throws HibernateException
	 */
	public static Integer findAttachmentCountForStep(Session session, Long stepId)
			throws HibernateException {
		Query query = session
				.createSQLQuery("select count(att.id) from base_attachment att where att.entity_id = :stepId");
		query.setParameter("stepId", stepId);

		return new Integer(query.uniqueResult().toString());

	}

	public static List findAttachmentCountForAllSteps(Session session,
			HashSet<Long> stepIdSet) throws HibernateException {
		Query query = session
				.createSQLQuery("select att.entity_id as step_id, count(att.id) as count "
						+ "from base_attachment att where att.entity_id in (:stepIdSet) "
						+ "and att.delete_flag IS NULL group by att.entity_id");
		// An empty set yields an empty IN list; steps with no live attachment are absent from the
		// result rather than given zero.
		query.setParameterList("stepIdSet", stepIdSet);

		return query.list();
	}

	public static List findAllDatasets(Session session, Long testCaseVersionId, Long typeId)
			throws HibernateException {

		Query query = session.createQuery(
				"select ds from com.tcs.stest.alm.entity.tcase.Dataset ds "
						+ "where ds.testCaseVersion.id = :testCaseVersionId and ds.type.id = :typeId");
		query.setParameter("testCaseVersionId", testCaseVersionId);
		query.setParameter("typeId", typeId);
		return query.list();
	}

	public static List findAllStepsByOutputParam(Session session,
			Long outPutParamId) throws HibernateException {
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.tcase.TestStep ts where ts.outputParameter.id = :outputParamId");
		query.setParameter("outputParamId", outPutParamId);
		return query.list();
	}

	public static List findMinStepNoInParamMapped(Session session,
			Long inParamId, Long tCaseVersionId) throws HibernateException {
		Query query = session
				.createSQLQuery("select min(ts.step_no) from TEST_STEP ts join input_parameter2test_step map on ts.id = map.test_step_fk where ts.test_case_version_fk = :tCaseVersionId and map.input_parameter_fk = :inParamId and ts.delete_flag != 'Y'");
		query.setParameter("inParamId", inParamId);
		query.setParameter("tCaseVersionId", tCaseVersionId);
		return query.list();
	}

	public static void updateCheckParamToNo(Session session, Long tCaseVersionId)
			throws SQLException {
		final GenericVO commonVO = new GenericVO();
		commonVO.setLong1(tCaseVersionId);
		session.doWork(new CustomWork(commonVO) {
			public void execute(Connection conn) throws SQLException {
				PreparedStatement ps = null;
				try {
					ps = conn.prepareStatement("update test_step set check_param = 'N' "
							+ "where test_case_version_fk = ? and delete_flag <> 'y'");
					ps.setLong(1, getGenericVO().getLong1());
					ps.executeUpdate();
				} finally {
					if (ps != null) {
						ps.close();
					}

				}
			}
		});

	}

	public static void updateCheckParamToYes(Session session, String stepIdCSV)
			throws SQLException {
		LOGGER.debug("stepIdCSV" + stepIdCSV);
		final GenericVO commonVO = new GenericVO();
		commonVO.setString1(stepIdCSV);
		session.doWork(new CustomWork(commonVO) {
			public void execute(Connection conn) throws SQLException {
				PreparedStatement ps = null;
				try {
					// A null or empty CSV skips the update, so no statement is prepared and ps
					// stays null for the finally block.
					if (getGenericVO().getString1() != null
							&& !getGenericVO().getString1().isEmpty()) {
						ps = conn
								.prepareStatement("update test_step set check_param = 'Y' "
										+ "where id = any (array( select cast(unnest(string_to_array( ?,','))as bigint)))");
						ps.setString(1, getGenericVO().getString1());
						ps.executeUpdate();
					}

				} finally {
					if (ps != null) {
						ps.close();
					}

				}
			}
		});

	}

	public static List findPrevoiusSteps(Session session, Long tCaseVersionId,
			Integer stepNo) throws HibernateException {

		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.tcase.TestStep step "
						+ "where step.testCaseVersion.id= :tCaseVersionId and step.stepNo < :stepNo "
						+ "and step.callTestCaseVersion is not null and step.deleteFlag <> 'Y' ");
		query.setParameter("tCaseVersionId", tCaseVersionId);
		query.setParameter("stepNo", stepNo);
		return query.list();

	}

	/**
	 * Get list of all test steps of the version's automation script type for
	 * the given test case version.
	 * 
	 * @param session
	 * @param testCaseVersionId
	 * @return list of instances of TestSteps.
	 * @throws HibernateException
	 */
	public static List findAllAutomaticScenarioSteps(Session session,
			Long testCaseVersionId) throws HibernateException {
		Query query = session
				.createQuery("select steps "
						+ "from com.tcs.stest.alm.entity.tcase.TestCaseVersion tver join tver.testSteps steps "
						+ "where tver.id = :testCaseVersionId and ( steps.autoType.id is not null and steps.autoType.id = tver.autoScriptType.id) "
						+ "and (steps.deleteFlag <> :deleteFlag or steps.deleteFlag is null)"
						+ " order by steps.stepNo, steps.name");
		query.setParameter("deleteFlag", "Y");
		query.setParameter("testCaseVersionId", testCaseVersionId);
		return query.list();
	}

	/**
	 * This method returns the id,callTestCaseVersion and on fail.
	 * 
	 * @param session
	 * @param testCaseVersionId
	 * @return list of Object[id, callTestCaseVersion, onFail].
	 * @throws HibernateException
	 */
	public static List findIdAndCallTestCaseVersionAndOnFail(Session session,
			Long testCaseVersionId) throws HibernateException {
		Query query = session
				.createQuery("select steps.id,steps.callTestCaseVersion,steps.onFail "
						+ "from com.tcs.stest.alm.entity.tcase.TestCaseVersion tver join tver.testSteps steps "
						+ "where tver.id = :testCaseVersionId and ( steps.autoType.id is not null and steps.autoType.id = tver.autoScriptType.id) "
						+ "and (steps.deleteFlag <> :deleteFlag or steps.deleteFlag is null)"
						+ " order by steps.stepNo");
		query.setParameter("deleteFlag", "Y");
		query.setParameter("testCaseVersionId", testCaseVersionId);
		return query.list();
	}

	/**
	 * Get count of all linked test steps for the given test case version.
	 * 
	 * @param session
	 * @param testCaseVersionId
	 * @return
	 * @throws HibernateException
	 */
	public static Integer findLinkedStepCount(Session session, Long testCaseVersionId)
			throws HibernateException {

		Query query = session
				.createQuery("select count(steps) "
						+ "from com.tcs.stest.alm.entity.tcase.TestCaseVersion ver join ver.testSteps steps "
						+ "where ver.id = :testCaseVersionId and "
						+ "(steps.callTestCaseVersion is not null) and "
						+ "(steps.autoType is null) and "
						+ "(steps.deleteFlag <> :deleteFlag or steps.deleteFlag is null)");
		query.setParameter("deleteFlag", "Y");

		query.setParameter("testCaseVersionId", testCaseVersionId);

		return new Integer(query.uniqueResult().toString());
	}

	/**
	 * Get the non-linked manual top level step count, excluding parent steps,
	 * for Multi-entity testcase(METC) types.
	 * 
	 * @param session
	 * @param testCaseVersionId
	 * @return
	 * @throws HibernateException
	 */
	public static Integer findNonLinkedStepCountForMETC(Session session,
			Long testCaseVersionId) throws HibernateException {

		// Parent steps are excluded with "is not true", so a null parentFlag still counts as a
		// non-parent step.
		Query query = session
				.createQuery("select count(steps) "
						+ "from com.tcs.stest.alm.entity.tcase.TestCaseVersion ver join ver.testSteps steps "
						+ "where ver.id = :testCaseVersionId and "
						+ "(steps.callTestCaseVersion is null) and "
						+ "(steps.parentFlag is not true) and "
						+ "(steps.parentTestStep is null) and "
						+ "(steps.autoType is null) and "
						+ "(steps.deleteFlag <> :deleteFlag or steps.deleteFlag is null)");
		query.setParameter("deleteFlag", "Y");

		query.setParameter("testCaseVersionId", testCaseVersionId);

		return new Integer(query.uniqueResult().toString());
	}

	/**
	 * This method is added to get empty parent steps(which does not have child
	 * steps) count under METC.
	 * 
	 * @param session
	 * @param testCaseVersionId
	 * @return
	 * @throws HibernateException
	 */
	public static Integer findEmptyParentStepCountForMETC(Session session,
			Long testCaseVersionId) throws HibernateException {
		StringBuffer sb = new StringBuffer();
		sb.append("select count(pstep) from test_step as pstep where pstep.test_case_version_fk = :testCaseVersionId and "
				+ "(pstep.parent_flag is true) and (pstep.parent_test_step_fk is null and (pstep.auto_type_fk is null) and "
				+ "(pstep.delete_flag <> :deleteFlag or pstep.delete_flag is null)) ");

		// A parent step is counted only when the correlated subquery finds zero live, non-parent
		// manual children under it.
		sb.append("and (select count(step) from test_step as step where "
				+ "step.test_case_version_fk = :testCaseVersionId and "
				+ "(step.parent_flag is not true) and (step.parent_test_step_fk = pstep.id and "
				+ "(step.auto_type_fk is null) and "
				+ "(step.delete_flag <> :deleteFlag or step.delete_flag is null))) = 0 ");

		Query query = session.createSQLQuery(sb.toString());
		query.setParameter("deleteFlag", "Y");
		query.setParameter("testCaseVersionId", testCaseVersionId);

		return new Integer(query.uniqueResult().toString());

	}

	public static Integer findStepCountOfQTPOrRFTScenario(Session session,
			Long testCaseVersionId, Long scriptTypeId)
			throws HibernateException {

		Query query = session
				.createQuery("select count(steps) "
						+ "from com.tcs.stest.alm.entity.tcase.TestCaseVersion ver join ver.testSteps steps "
						+ "where ver.id = :testCaseVersionId and "
						+ "(steps.callTestCaseVersion is not null) and "
						+ "(steps.autoType is not null) and "
						+ "(steps.autoType.id = :scriptTypeId) and "
						+ "(steps.deleteFlag <> :deleteFlag or steps.deleteFlag is null)");
		query.setParameter("deleteFlag", "Y");

		query.setParameter("testCaseVersionId", testCaseVersionId);
		query.setParameter("scriptTypeId", scriptTypeId);

		return new Integer(query.uniqueResult().toString());
	}

	/**
	 * Get list of all test steps for the given Multi-entity test case version.
	 * 
	 * @param session
	 * @param testCaseVersionId
	 * @return A List of instances of TestStep.
	 * @throws HibernateException
	 */
	public static List findAllTestStepsForMultiEntityTestcase(Session session,
			Long testCaseVersionId) throws HibernateException {
		Query query = session
				.createQuery("select steps "
						+ "from com.tcs.stest.alm.entity.tcase.TestCaseVersion tver join tver.testSteps steps "
						+ "where tver.id = :testCaseVersionId and "
						+ "steps.autoType is null and "
						+ "(steps.deleteFlag <> :deleteFlag or steps.deleteFlag is null) and "
						+ "(steps.callTestCaseVersion is not null or steps.parentFlag is TRUE)"
						+ " order by steps.stepNo, steps.name");
		query.setParameter("deleteFlag", "Y");
		query.setParameter("testCaseVersionId", testCaseVersionId);
		return query.list();
	}

	/**
	 * Returns role id of given TestStep and version
	 * 
	 * 
	 * @param session
	 * @param testCaseVersion,
	 *            stepNo
	 * 
	 * @return role id
	 */
	public static Long findAssignedRoleByStepNoandTestCaseVersion(
			Session session, Long testCaseVersion, int stepNo) {
		Query query = session
				.createQuery(" select ts.role.id from com.tcs.stest.alm.entity.tcase.TestStep as ts where ts.testCaseVersion.id = :testCaseVersion and ts.stepNo = :stepNo and ts.parentTestStep is null and ts.deleteFlag = :deleteNoFlag");
		query.setParameter("testCaseVersion", testCaseVersion);
		query.setParameter("stepNo", stepNo);
		query.setParameter("deleteNoFlag", "N");
		// Only steps whose deleteFlag is exactly N match, so steps with a null flag are not found.
		// No row, or a step without a role, makes toString throw a NullPointerException.
		return new Long(query.uniqueResult().toString());
	}

	/**
	 * Returns stepNo of the supplied object of class TestStep.
	 * 
	 * 
	 * @param session
	 * @param testStepId
	 * @return stepNo
	 */
	public static Integer findStepNoByStepId(Session session, Long testStepId)
			throws HibernateException {
		Query query = session
				.createQuery(" select ts.stepNo from com.tcs.stest.alm.entity.tcase.TestStep as ts where ts.id = :testStepId ");
		query.setParameter("testStepId", testStepId);
		// A missing step gives a null result and a NullPointerException here.
		return new Integer(query.uniqueResult().toString());
	}

	/**
	 * Retrieves parent step id of the given step. If the step has no parent,
	 * returns null.
	 * 
	 * @param session
	 * @param stepId
	 * @return
	 */
	public static Long findParentStepId(Session session, Long stepId) {
		Query query = session
				.createSQLQuery("select ts.parent_test_step_fk from test_step ts where ts.id = :stepId");
		query.setParameter("stepId", stepId);
		// The query yields null both when no step has this id and when the step has no parent, so
		// both cases return null.
		Object result = query.uniqueResult();
		if (result == null) {
			return null;
		} else {
			// The query is run a second time here to read the value already held in result.
			return new Long(query.uniqueResult().toString());
		}

	}

	/*
	 * This method does the soft delete of test steps linked or non-linked under
	 * METC by invoking DB procedure.
	 */
	public static Boolean deleteMETCTestSteps(Session session, Long testCaseVersionId,
			String stepIdCSV, Long userPK)
			throws SQLException {
		LOGGER.debug("deleteMETCTestSteps");
		final GenericVO commonVO = new GenericVO();
		commonVO.setLong1(testCaseVersionId);
		commonVO.setString1(stepIdCSV);
		commonVO.setLong2(userPK);
		Boolean deleteMETC=session.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
		    
			@Override
			public Boolean execute(Connection conn) throws SQLException {
		    CallableStatement cs = null;
			try{		     
				// All three arguments are unboxed or passed as given, so testCaseVersionId and
				// userPK must be non-null. The result is discarded and true is returned on
				// success.
				cs = conn.prepareCall("select proc_soft_delete_metc_test_step(?, ?, ?)");
				cs.setLong(1, getGenericVO().getLong1());
				cs.setString(2, getGenericVO().getString1());
				cs.setLong(3, getGenericVO().getLong2());			
				
				cs.executeQuery();	
			}
			finally{
				if (cs != null) {
					cs.close();
		        }
			}			
	        
	        return new Boolean(true);
			}
		});

		return deleteMETC;
	}

	/**
	 * returns List, which contains rs rows and it's object as Object
	 * 
	 * 1.Case ID 2.Version Id 3.Version Name 4.Test Step Id 5. Call Test Case
	 * version Id 6. isDraftedByMe 7. is Working Version 8. isCheckedOutByMe 9.
	 * Working Version Id 10. Working Version Name 11. User Id 12. User Name
	 * 13. Path Map Id 14. Path
	 * 
	 * @param session
	 * @param testCasePK
	 * @param approvedVersionId
	 * @param userPK
	 * @param projectId
	 * @param roleIdCsv
	 * @param groupIdCsv
	 * @param secureJobId
	 * @return
	 */
	public static List getAllCallerTests(Session session, Long testCasePK,
			Long approvedVersionId, Long userPK, Long projectId, String roleIdCsv, String groupIdCsv,  String secureJobId) {
		// The converted values are discarded; these calls only check the CSV text, leaving any
		// failure to convertToLong.
		if(roleIdCsv!=null) {
			StestUtilities.convertToLong (roleIdCsv);
		}
		if(groupIdCsv!=null) {
			StestUtilities.convertToLong (groupIdCsv);
		}
		StringBuffer queryString = new StringBuffer("select all_tests.*  ");
		queryString
				.append("from proc_tcase_get_all_caller_tests(:testCasePK, :approvedVersionId, :user_pk, ");
		queryString.append(":role_id_csv, :group_id_csv, :project_id, :secure_job_id)  ");
		// The column definition list must match the procedure's output in order and type, as
		// PostgreSQL needs it for a function returning records.
		queryString
				.append("as all_tests(caseId character varying, versionId bigint, versionName character varying, ");
		queryString.append("stepId bigint, callTcaseVersionId bigint, ");
		queryString.append("isDraftedByMe boolean, isWorkingVersion boolean, ");
		queryString
				.append("isCheckedOutByMe boolean, workingVersionId bigint, workingVersionName character varying,  ");
		queryString.append("userId character varying, userName character varying, ");
		queryString
				.append("pathMapId bigint, path character varying) order by caseId");
		Query query = session.createSQLQuery(queryString.toString());
		query.setParameter("testCasePK", testCasePK);
		query.setParameter("approvedVersionId", approvedVersionId, StandardBasicTypes.LONG);
		query.setParameter("user_pk", userPK);
		// String.valueOf turns a null CSV into the text "null", which is what the procedure then
		// receives.
		query.setParameter("role_id_csv", String.valueOf(roleIdCsv));
		query.setParameter("group_id_csv", String.valueOf(groupIdCsv));
		query.setParameter("project_id", projectId);
		query.setParameter("secure_job_id", secureJobId, StandardBasicTypes.STRING);
		return query.list();
	}

	/**
	 * This method returns the ids of the steps of the given testcase version
	 * that call any of the given testcase versions.
	 * 
	 * 
	 * @param session
	 * @param testCaseVersionId
	 * @param callTcaseVersionIds
	 * @return A List of test step ids.
	 */
	public static List getCalledStepIdsList(Session session, Long testCaseVersionId,
			List callTcaseVersionIds) {
		Query query = session
				.createQuery("select tstep.id from com.tcs.stest.alm.entity.tcase.TestStep as tstep "
						+ "where tstep.testCaseVersion.id = :testCaseVersionId and tstep.callTestCaseVersion.id in (:callTcaseVersionIds)");
		query.setParameter("testCaseVersionId", testCaseVersionId);
		// An empty id list produces an empty IN clause, which the database may reject.
		query.setParameterList("callTcaseVersionIds", callTcaseVersionIds);
		return query.list();
	}

	/**
	 * getManualTestSteps -Retrieves objects of the supplied object of class
	 * TestStep. Objects contain step id and step number
	 * 
	 * @param session
	 * @param versionId
	 * @return
	 */
	public static List getManualTestSteps(Session session, Long versionId)
			throws HibernateException {
		StestLogger.getLogger().debug("----------versionId:" + versionId);
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer
				.append("select ts.id,ts.step_no,ts.parent_test_step_fk,ps.step_no as parentStepNo ");
		queryBuffer.append("from test_step ts  ");
		queryBuffer.append("left outer join test_step ps on ps.id = ts.parent_test_step_fk ");
		// Soft-deleted steps are included. Ordering by ps.step_no desc, PostgreSQL puts NULLs
		// first, so top-level steps come before child steps, which are grouped by parent.
		queryBuffer.append("where ts.test_case_version_fk = :versionId ");// deleted steps are included
		queryBuffer.append("and ts.auto_type_fk is null  ");
		queryBuffer.append("order by ps.step_no desc,ts.step_no ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("versionId", versionId);

		return query.list();
	}

	/**
	 * getAutomaticTestSteps -Retrieves objects of the supplied object of class
	 * TestStep. Objects contain step id and step number
	 * 
	 * @param session
	 * @param versionId
	 * @return
	 */
	public static List getAutomaticTestSteps(Session session, Long versionId)
			throws HibernateException {
		StestLogger.getLogger().debug("auto------versionId:" + versionId);
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer
				.append("select ts.id,ts.step_no,ts.parent_test_step_fk,ps.step_no as parentStepNo ");
		queryBuffer.append("from test_step ts  ");
		queryBuffer.append("left outer join test_step ps on ps.id = ts.parent_test_step_fk ");
		// Same ordering as the manual variant: top-level automated steps come first, then children
		// grouped by parent step number in descending order.
		queryBuffer.append("where ts.test_case_version_fk = :versionId ");// deleted steps are included
		queryBuffer.append("and ts.auto_type_fk is not null  ");
		queryBuffer.append("order by ps.step_no desc,ts.step_no ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("versionId", versionId);

		return query.list();
	}

	/**
	 * Find a TestStep object given its stepNo.
	 * 
	 * @param session
	 * @param stepNo
	 * @return
	 * @throws HibernateException
	 */
	public static TestStep findByStepNumberAndVersionId(Session session,
			Integer stepNo, Long versionId, Long autoTypeFk) {
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.tcase.TestStep ts where ts.stepNo = :stepNo "
						+ "and ts.testCaseVersion.id =:versionId and ts.autoType.id = :autoTypeFk and ts.deleteFlag = :deleteNoFlag ");
		query.setParameter("stepNo", stepNo);
		query.setParameter("versionId", versionId);
		query.setParameter("autoTypeFk", autoTypeFk);
		query.setParameter("deleteNoFlag", "N");
		return (TestStep) query.uniqueResult();
	}

	/**
	 * Find a TestStep object given its stepNo.
	 * 
	 * @param session
	 * @param stepNo
	 * @return
	 * @throws HibernateException
	 */
	public static TestStep findByStepNoAndVersionId(Session session, Integer stepNo,
			Long versionId) {
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.tcase.TestStep ts where ts.stepNo = :stepNo "
						+ "and ts.testCaseVersion.id =:versionId and ts.autoType is null and ts.deleteFlag = :deleteNoFlag and ts.parentTestStep is null");
		query.setParameter("stepNo", stepNo);
		query.setParameter("versionId", versionId);
		query.setParameter("deleteNoFlag", "N");
		return (TestStep) query.uniqueResult();
	}

	/**
	 * Find a child TestStep object given its stepNo and parent step.
	 * 
	 * @param session
	 * @param stepNo
	 * @return
	 * @throws HibernateException
	 */

	public static TestStep findChildStepByStepNoAndParentStepId(Session session,
			Integer stepNo, Long parentTestStepId, Long autoTypeFk) {
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.tcase.TestStep ts where ts.stepNo = :stepNo "
						+ "and ts.autoType is null and ts.deleteFlag = :deleteNoFlag and ts.parentTestStep.id = :parentTestStepId ");
		query.setParameter("stepNo", stepNo);
		query.setParameter("parentTestStepId", parentTestStepId);
		query.setParameter("deleteNoFlag", "N");
		return (TestStep) query.uniqueResult();
	}

	/**
	 * Get list of all test steps for the given test case version.
	 * 
	 * @param session
	 * @param testCaseVersionId
	 * @return A List of instances of TestStep.
	 * @throws HibernateException
	 */
	public static List findAllAutoTestSteps(Session session, Long testCaseVersionId,
			Long autoTypeFk) throws HibernateException {
		Query query = session
				.createQuery("select steps "
						+ "from com.tcs.stest.alm.entity.tcase.TestCaseVersion tver join tver.testSteps steps "
						+ "where tver.id = :testCaseVersionId and "
						+ "auto_type_fk = :autoTypeFk and "
						+ "(steps.deleteFlag <> :deleteFlag or steps.deleteFlag is null) and "
						+ "steps.parentTestStep is null "
						+ "order by steps.stepNo, steps.name");
		query.setParameter("deleteFlag", "Y");
		query.setParameter("testCaseVersionId", testCaseVersionId);
		query.setParameter("autoTypeFk", autoTypeFk);
		return query.list();
	}

	/**
	 * Find a test step in its test case version with the given step name and
	 * given step number.
	 * 
	 * @param session
	 * @param stepName
	 * @param testCaseVersionId
	 * @param stepNo
	 * @return The matching step, or null if none exists
	 * @throws HibernateException
	 */
	public static TestStep findTestStepByNameStepNoAndVersion(Session session,
			String stepName, Long testCaseVersionId, Integer stepNo)
			throws HibernateException {
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.tcase.TestStep step "
						+ "where step.testCaseVersion.id = :testCaseVersionId and "
						+ "step.name = :name  and step.stepNo = :stepNo and "
						+ "(step.deleteFlag <> :deleteFlag or step.deleteFlag is null) and "
						+ "step.parentTestStep is null");
		query.setParameter("name", stepName);
		query.setParameter("stepNo", stepNo);
		query.setParameter("testCaseVersionId", testCaseVersionId);
		query.setParameter("deleteFlag", "Y");

		return (TestStep) query.uniqueResult();

	}

	/**
	 * Get list of all manual top level test steps for the given test case
	 * version together with the id of the called test case version.
	 * 
	 * @param session
	 * @param testCaseVersionId
	 * @return A List of Object[TestStep, called version id].
	 * @throws HibernateException
	 */
	public static List findAllTestStepAndCallVersionDetails(Session session,
			Long testCaseVersionId) throws HibernateException {

		Query query = session
				.createQuery("select steps, ctver.id "
						+ "from com.tcs.stest.alm.entity.tcase.TestCaseVersion tver join tver.testSteps steps left outer join steps.callTestCaseVersion ctver "
						+ "where tver.id = :testCaseVersionId and auto_type_fk is null and "
						+ "(steps.deleteFlag <> :deleteFlag or steps.deleteFlag is null) and steps.parentTestStep is null "
						+ "order by steps.stepNo, steps.name");
		query.setParameter("deleteFlag", "Y");
		query.setParameter("testCaseVersionId", testCaseVersionId);
		return query.list();
	}

	public static Long findChildtStepIdByStepNoAndTestCaseVersionIdAndParentId(
			Session session, Long testCaseVersionId, String stepNo,
			Long parentStepId) throws HibernateException {
		StringBuffer sb = new StringBuffer(
				"select s.id from com.tcs.stest.alm.entity.tcase.TestStep s where s.testCaseVersion.id=:testCaseVersionId "
						+ "and (s.deleteFlag <> :deleteFlag or s.deleteFlag is null) and (s.stepNo = :stepNo) and s.parentTestStep.id=:parentStepId");
		Query query = session.createQuery(sb.toString());

		LOGGER.debug("testCaseVersionId" + testCaseVersionId);
		// stepNo must be a decimal integer string; new Integer throws NumberFormatException on
		// null, empty or non-numeric input before any query is run.
		LOGGER.debug("stepNo" + new Integer(stepNo));
		LOGGER.debug("parentStepId" + parentStepId);
		query.setParameter("testCaseVersionId", testCaseVersionId);
		query.setParameter("stepNo", new Integer(stepNo));
		query.setParameter("parentStepId", parentStepId);
		query.setParameter("deleteFlag", "Y");

		// The query is run once for the null check and again for the value, so two round trips are
		// made. A row found by the first run is read again by the second.
		if (query.uniqueResult() != null) {
			return new Long(query.uniqueResult().toString());
		} else {
			return null;
		}
	}

	/**
	 * Verifies if the step key mapping already exists and returns the particular
	 * step.
	 * 
	 * @param session
	 * @param stepNo
	 * @param versionId
	 * @return
	 */
	public static TestStep findStepIdByStepNumberAndVersionId(Session session,
			Integer stepNo, Long versionId) {
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.tcase.TestStep ts where ts.stepNo = :stepNo "
						+ "and ts.testCaseVersion.id =:versionId and ts.autoType.id IS NULL and ts.deleteFlag = :deleteNoFlag and parentTestStep IS NULL");
		query.setParameter("stepNo", stepNo);
		query.setParameter("versionId", versionId);
		query.setParameter("deleteNoFlag", "N");
		return (TestStep) query.uniqueResult();
	}

	/**
	 * Retrieves the map object containing all test step names for the supplied
	 * test step PKs.
	 * 
	 * @param session
	 * @param testStepPks
	 *            , all the test steps for which the step names are to be
	 *            retrieved.
	 * @return
	 * @throws HibernateException
	 */
	public static HashMap<Long, String> getTestStepNamesByTestStepPks(
			Session session, HashSet<Long> testStepPks) throws HibernateException {
		List list = getTestStepDetailsByTestStepPks(session, testStepPks);
		// Returns null, not an empty map, when no rows are found. testStepPks must be non-empty,
		// since an empty IN list is not valid SQL.
		HashMap<Long, String> testStepIdToNameMap = null;
		if (list != null && !list.isEmpty()) {
			testStepIdToNameMap = new HashMap<Long, String>(list.size());
			Object[] row = null;
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				row = (Object[]) iterator.next();
				// Row layout is id, name, stepNo; a null name makes toString throw a
				// NullPointerException.
				testStepIdToNameMap.put(new Long(row[0].toString()), row[1]
						.toString());
			}
		}

		return testStepIdToNameMap;
	}

	/**
	 * Retrieves the List containing Object arrays. Each object array contains 3
	 * entities: TestStep PK, test step name and step number for the given test
	 * step PKs.
	 * 
	 * @param session
	 * @param testStepPks
	 *            , all the test steps for which the step names are to be
	 *            retrieved.
	 * @return
	 * @throws HibernateException
	 */
	public static List getTestStepDetailsByTestStepPks(Session session,
			HashSet<Long> testStepPks) throws HibernateException {
		Query query = session
				.createQuery("SELECT ts.id, ts.name, ts.stepNo from com.tcs.stest.alm.entity.tcase.TestStep as ts where ts.id in (:testStepPks) ");
		// An empty set yields an empty IN list, which many databases reject.
		query.setParameterList("testStepPks", testStepPks);
		return query.list();
	}

	/**
	 * Fetch test step ids and custom fields for the given step ids. Large id
	 * sets are queried in chunks of 5000.
	 * 
	 * @param session
	 * @param entityType
	 * @param entityIdList
	 * @return
	 * @throws HibernateException
	 */
	public static List findByEntityIdList(Session session, String entityType,
			HashSet<Long> entityIdList) throws HibernateException {
		// The same query text is reused for every chunk; only the bound id list changes.
		StringBuffer queryBuffer = new StringBuffer(
				"select step.id, step.customFields from "
						+ "com.tcs.stest.alm.entity.tcase.TestStep step where "
						+ "step.id in (:stepIdSet) ");
		String whereClause = null;
		int subSetsSize = 0;
		HashSet subSet = null;
		List<HashSet> subSets = null;
		Query query = null;
		// Sets larger than 5000 ids are run as several queries of at most 5000 ids each and the
		// rows are concatenated; for example 12000 ids give three queries of 5000, 5000 and 2000
		// ids. Smaller sets are bound in one query.
		if (entityIdList.size() > 5000) {
			subSets = StestUtilities.splitHashSet(entityIdList, 5000);
			subSetsSize = subSets.size();
			List results = new ArrayList();
			List subResults = null;
			for (int i = 0; i < subSetsSize; i++) {
				subSet = subSets.get(i);
				// Each chunk is queried only when it is non-null and non-empty; rows from every
				// chunk that returns any are appended in chunk order.
				if (subSet != null && !subSet.isEmpty()) {
					query = session.createQuery(queryBuffer.toString());
					query.setParameterList("stepIdSet", subSet);
					subResults = query.list();
					if (subResults != null && !subResults.isEmpty()) {
						results.addAll(subResults);
					}
				}
			}
			return results;
		} else {
			query = session.createQuery(queryBuffer.toString());
			query.setParameterList("stepIdSet", entityIdList);
			return query.list();
		}
	}

	/**
	 * Get count of test steps that call the given test case version.
	 * 
	 * @param session
	 * @param tcasePk
	 *            Test Case Version Id for which count of calling steps is to be
	 *            retrieved.
	 * 
	 * @return Count of steps calling the given test case
	 * @throws HibernateException
	 */
	public static Long countOfTestToTest(Session session, Long tcasePk)
			throws HibernateException {
		// Soft-deleted calling steps are counted too.
		Query query = session.createSQLQuery("select count(id) "
				+ "from test_step " + "where call_test_case_version_fk = :tcasePk ");
		query.setParameter("tcasePk", tcasePk);
		return new Long(query.uniqueResult().toString());

	}
}
