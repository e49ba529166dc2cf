/*
 * Creates InputParameter objects and looks up input parameters through a caller-supplied Hibernate
 * Session. Parameters belong to a test case version and a case type, and they are attached to test
 * steps through the input_parameter2test_step table. The native SQL methods walk that table to
 * find parameters per step, inputs fed from output parameters, and their links on called steps.
 * HQL methods return entities, while the native SQL ones return raw Object[] rows, or scalars in
 * findAllNonLinkedParameters.
 */
package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.alm.util.StestUtilities;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Factory class used to construct entity {@link InputParameter} and common
 * persistence functions
 * 
 */
public abstract class InputParameterFactory {

	// Private constructor for the factory is not there, since the implicit
	// default constructor has the same access

	public static InputParameter create(String name) {
		// Only the name is set; the caller still has to link and save the object.
		InputParameter object = new InputParameterImpl();

		object.setName(name);

		return object;
	}

	public static InputParameter findByPrimaryKey(Session session, Long id)
			throws HibernateException {
		// load may return a proxy that fails on first use when the id does not exist.
		InputParameter object = (InputParameter) session.load(
				InputParameterImpl.class, id);

		return object;
	}

	/*
	 * Input parameter names, types and step ids for the given steps
	 */
	public static List getParamsForSteps(Session session, String stepIdCSV)
			throws HibernateException {
		if (stepIdCSV != null)
			StestUtilities.convertToLong(stepIdCSV);
		// stepIdCSV is concatenated into the IN list, so "3,7" yields test_step_fk in (3,7) and
		// null yields in (null), which matches nothing. The outer joins keep mapping rows whose
		// parameter or type is missing, giving nulls in those columns.
		Query query = session
				.createSQLQuery("select inputParam.name, paramType.domain_value, ip2step.test_step_fk from INPUT_PARAMETER2TEST_STEP ip2step left outer join INPUT_PARAMETER inputParam on ip2step.input_parameter_fk=inputParam.id left outer join DOMAIN_VALUES paramType on inputParam.parameter_type_fk = paramType.id where ip2step.test_step_fk in ("
						+ stepIdCSV
						+ ") order by ip2step.input_parameter_fk");
		return query.list();
	}

	public static InputParameter findByTCaseVersionCaseTypeAndName(
			Session session, String name, String caseType, Long tCaseVersionId)
			throws HibernateException {
		// Name lookup within one test case version and case type; returns null when absent and
		// throws if the name occurs more than once.
		Query query = session
				.createQuery("select ip from com.tcs.stest.alm.entity.tcase.InputParameter ip "
						+ "where ip.testCaseVersion.id = :tCaseVersionId and ip.caseType.domainId = :caseType and ip.name = :name");
		query.setParameter("name", name);
		query.setParameter("caseType", caseType);
		query.setParameter("tCaseVersionId", tCaseVersionId);

		return (InputParameter) query.uniqueResult();

	}

	public static InputParameter findByTCaseVersionCaseTypeAndName(
			Session session, String name, String caseType, Long tCaseVersionId,
			Long paramId) throws HibernateException {
		// Matches a parameter with this name other than paramId itself. Null means no other
		// parameter in the version and case type uses the name.
		Query query = session
				.createQuery("select ip from com.tcs.stest.alm.entity.tcase.InputParameter ip "
						+ "where ip.testCaseVersion.id = :tCaseVersionId and ip.caseType.domainId = :caseType and ip.id <> :paramId and ip.name = :name");
		query.setParameter("name", name);
		query.setParameter("caseType", caseType);
		query.setParameter("tCaseVersionId", tCaseVersionId);
		query.setParameter("paramId", paramId);

		return (InputParameter) query.uniqueResult();

	}

	public static List findByTCaseVersionAndCaseType(Session session,
			String caseType, Long tCaseVersionId) throws HibernateException {
		// Results are ordered by id, so repeated calls list parameters in the same order.
		Query query = session
				.createQuery("select ip from com.tcs.stest.alm.entity.tcase.InputParameter ip "
						+ "where ip.testCaseVersion.id = :tCaseVersionId and ip.caseType.domainId = :caseType order by ip.id");
		query.setParameter("caseType", caseType);
		query.setParameter("tCaseVersionId", tCaseVersionId);

		return query.list();

	}

	public static List findByTestStepId(Session session, Long testStepId)
			throws HibernateException {
		Query query = session
				.createSQLQuery("select * from input_parameter2test_step where test_step_fk = :testStepId");
		query.setParameter("testStepId", testStepId);

		return query.list();

	}

	public static List findByStepExecutionId(Session session,
			Long stepExecutionId) throws HibernateException {
		// The results are StepExecParamValues entities of the given step execution, not
		// InputParameter objects.
		Query query = session
				.createQuery("select se from com.tcs.stest.alm.entity.texec.StepExecParamValues se "
						+ "where se.stepExecution.id = :stepExecutionId");
		query.setParameter("stepExecutionId", stepExecutionId);

		return query.list();

	}

	public static List findAllInputParamsByOutputParam(Session session,
			Long outputParamId) throws HibernateException {
		Query query = session
				.createQuery("select ip from com.tcs.stest.alm.entity.tcase.InputParameter ip "
						+ "where ip.source.id = :outputParamId ");
		query.setParameter("outputParamId", outputParamId);

		return query.list();

	}

	/*
	 * SQL query to retrieve the list of inputs that have output as their source
	 */
	public static List findByTCaseVersionAndSource(Session session,
			Long tCaseVersionId) throws HibernateException {
		// Rows are input id, source id, step id and step number for inputs that have a source. An
		// input mapped to several steps appears once per step. Steps whose delete_flag is NULL are
		// dropped too, since NULL <> 'Y' is not true in SQL.
		Query query = session
				.createSQLQuery("select ip.id, ip.source_fk, ts.id as step_id , ts.step_no"
						+ " from input_parameter ip join input_parameter2test_step map on ip.id = map.input_parameter_fk"
						+ " join test_step ts on ts.id = map.test_step_fk"
						+ " where ip.test_case_version_fk = :tCaseVersionId"
						+ " and ts.delete_flag <> 'Y' and ip.source_fk is not null order by ts.step_no");
		query.setParameter("tCaseVersionId", tCaseVersionId);

		return query.list();

	}

	/*
	 * Find the input parameters for a called step that allow mapping,
	 * together with the output parameter linked to each of them
	 */
	public static List findInParamsForLink(Session session,
			Long tCaseVersionId, Long stepId, String caseType)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer
				.append(" select ip.id as input_id, ip.name as input_name, op.id as output_id, op.name as output_name from input_parameter ip ");
		queryBuffer
				.append(" join input_parameter2test_step map on ip.id = map.input_parameter_fk ");
		queryBuffer
				.append(" join test_step ts on ts.id = map.test_step_fk ");

		// The step filter sits in the join condition, not the WHERE, so every sourced input still
		// appears and the output columns are null where this step has no link.
		queryBuffer
				.append(" left join called_step_param_linkage link on link.overridden_input_parameter_fk = ip.id and link.test_step_fk = :stepId ");
		queryBuffer
				.append(" left join output_parameter op on link.source_output_parameter_fk = op.id ");
		queryBuffer
				.append(" where ip.test_case_version_fk = :tCaseVersionId and ts.delete_flag <> 'Y' ");
		queryBuffer
				.append(" and ip.source_fk is not null order by ts.step_no ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("tCaseVersionId", tCaseVersionId);
		query.setParameter("stepId", stepId);

		return query.list();

	}

	/*
	 * Names of the input parameters of the step that are not among the
	 * given parameter names
	 */
	public static List findAllNonLinkedParameters(Session session,
			Long stepId, String[] parameters) throws HibernateException {
		Query query = session
				.createSQLQuery("select ip.name from test_step ts join" 
						+ " input_parameter2test_step ip2ts on ip2ts.test_step_fk = ts.id"
						+ " join input_parameter ip on ip.id = ip2ts.input_parameter_fk"
						+ " where ts.id = :stepId and ip.name not in (:parameters)");
		query.setParameter("stepId", stepId);
		// setParameterList expands the array into the IN list. For example, {"user","pwd"} returns
		// the step's parameter names other than user and pwd.
		query.setParameterList("parameters", parameters);

		return query.list();
	}
}
