/*
 * Static helpers that create output-parameter objects and read them back through a Hibernate
 * Session supplied by the caller. Lookups by id or by version, case type and name use HQL on the
 * mapped entity. The step-related lookups use native SQL that joins OUTPUT_PARAMETER to TEST_STEP.
 * The factory holds no state, so every call runs inside the caller's session and transaction.
 */
package com.tcs.stest.alm.entity.tcase;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class OutputParameterFactory {

	/**
	 * Only the name is set here; the test case version and case type that the queries below filter
	 * on stay unset until the caller assigns them.
	 */
	public static OutputParameter create(String name) {

		OutputParameter object = new OutputParameterImpl();

		object.setName(name);

		return object;
	}

	public static OutputParameter findByPrimaryKey(Session session, Long id) throws HibernateException {

		// load may hand back an uninitialized proxy, so an unknown id fails on first access rather
		// than returning null here.
		OutputParameter object = (OutputParameter) session.load(
				OutputParameterImpl.class, id);

		return object;
	}

	public static OutputParameter findByTCaseVersionCaseTypeAndName(Session session, String name, String caseType, Long tCaseVersionId) throws HibernateException {

		Query query  = session.createQuery("select op from com.tcs.stest.alm.entity.tcase.OutputParameter op "+
			"where op.testCaseVersion.id = :tCaseVersionId and op.caseType.domainId = :caseType and op.name = :name");

		query.setParameter("name", name);
		query.setParameter("caseType", caseType);
		query.setParameter("tCaseVersionId", tCaseVersionId);

		// Returns null when nothing matches and throws if more than one parameter shares this
		// version, case type and name.
		return (OutputParameter) query.uniqueResult();
	}

	public static List findByTCaseVersionAndCaseType(Session session, 
		String caseType, Long tCaseVersionId) throws HibernateException {

		Query query  = session.createQuery("select op from com.tcs.stest.alm.entity.tcase.OutputParameter op "+
				"where op.testCaseVersion.id = :tCaseVersionId and op.caseType.domainId = :caseType order by op.id");

		query.setParameter("caseType", caseType);
		query.setParameter("tCaseVersionId", tCaseVersionId);

		return query.list();
	}

	public static List findSourceParameters(Session session, Long tCaseVersionId, Integer stepNo) throws HibernateException {

		// Rows are Object[] {id, name}. Only steps numbered strictly below stepNo count: for
		// stepNo 3, outputs of steps 1 and 2 qualify. The same version id binds both the step and
		// the parameter side.
		Query query  = session.createSQLQuery("select op.id, op.name from OUTPUT_PARAMETER op "+
			"join TEST_STEP ts on ts.output_parameter_fk = op.id "+
			"where ts.test_case_version_fk = :tCaseVersionId and op.test_case_version_fk = :tCaseVersionId and ts.step_no < :stepNo and ts.delete_flag = 'N' "+
			" and ts.output_parameter_fk is not null order by op.id");

		query.setParameter("tCaseVersionId", tCaseVersionId);
		query.setParameter("stepNo", stepNo);

		return query.list();
	}

	public static List findMappedOutParams(Session session, Long tCaseVersionId) throws HibernateException {
		// Rows are Object[] {parameter id, step id, step number}. This filter is delete_flag <>
		// 'Y', whereas findSourceParameters uses = 'N'. A flag outside Y/N passes here but not
		// there, and a null flag fails both.
		Query query  = session.createSQLQuery("select op.id, ts.id as step_id, ts.step_no from output_parameter op "+
				"join test_step ts on ts.output_parameter_fk = op.id "+
				"where op.test_case_version_fk = :tCaseVersionId "+
				"and ts.delete_flag <> 'Y' order by ts.step_no");

		query.setParameter("tCaseVersionId", tCaseVersionId);

		return query.list();
	}
}
