package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static helpers for Selenium steps; every method uses the caller's session and leaves
 * transactions to it.
 */
public abstract class SeleniumStepFactory {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(SeleniumStepFactory.class.getName());

	/**
	 * Create Test Step Object
	 * 
	 * @param target
	 * @param value
	 * @param checkParam
	 * @param name
	 * @param description
	 * @param expectedResult
	 * @param stepNo
	 * @param createdOn
	 * @param lastUpdatedOn
	 * @param deleteFlag
	 * @return Selenium Step Object.
	 */
	public static SeleniumStep create(String target, String value,
			String checkParam, String name, String description,
			String expectedResult, Integer stepNo, Timestamp createdOn,
			Timestamp lastUpdatedOn, String deleteFlag) {
		// Only fills fields; the step is not persisted here.
		SeleniumStep object = new SeleniumStepImpl();
		object.setTarget(target);
		object.setValue(value);
		object.setLastUpdatedOn(lastUpdatedOn);
		object.setStepNo(stepNo);
		object.setDescription(description);
		object.setDeleteFlag(deleteFlag);
		object.setName(name);
		object.setExpectedResult(expectedResult);
		object.setCheckParam(checkParam);
		object.setCreatedOn(createdOn);
		return object;
	}

	/**
	 * Finds the Object from Database
	 * 
	 * @param session
	 * @param id
	 * @return SeleniumStep object.
	 * @throws HibernateException
	 */
	public static SeleniumStep findByPrimaryKey(Session session, Long id)
			throws HibernateException {

		// Returns a lazy proxy, so an unknown id fails on first access.
		SeleniumStep object = (SeleniumStep) session.load(
				SeleniumStepImpl.class, id);

		return object;
	}

	/**
	 * Finds all the Selenium test steps in a given test case version that are
	 * not deleted
	 * 
	 * @param session
	 * @param testCaseVersionId
	 * @return
	 * @throws HibernateException
	 */
	public static List findSeleniumTestSteps(Session session,
			Long testCaseVersionId) throws HibernateException {
		LOGGER.debug("Test Case Versoin Id: " + testCaseVersionId);
		String yesFlag = "Y";
		LOGGER.debug("yesFlag: " + yesFlag);
		// A null deleteFlag is treated as not deleted, matching the other step queries.
		Query query = session
				.createQuery("select seleniumStep from com.tcs.stest.alm.entity.tcase.SeleniumStep  seleniumStep "
						+ "join seleniumStep.testCaseVersion tver "
						+ "where tver.id = :testCaseVersionId and (seleniumStep.deleteFlag <> :yesFlag "
						+ "or seleniumStep.deleteFlag is null) order by seleniumStep.stepNo, seleniumStep.name");

		query.setParameter("testCaseVersionId", testCaseVersionId);
		query.setParameter("yesFlag", yesFlag);

		return query.list();
	}

	/**
	 * Finds the test step with the given step number in a given test case
	 * version that is not deleted
	 * 
	 * @param session
	 * @param stepNo
	 * @param testCaseVersionId
	 * @return
	 * @throws HibernateException
	 */
	public static TestStep findTestStep(Session session, Integer stepNo,
			Long testCaseVersionId) throws HibernateException {

		// Queries TestStep rather than SeleniumStep, so any step type with this number is
		// returned; two live steps with one number make uniqueResult throw.
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.tcase.TestStep step "
						+ "where step.testCaseVersion.id = :testCaseVersionId and step.stepNo = :stepNo "
						+ "and (step.deleteFlag <> :deleteFlag or step.deleteFlag is null) ");
		query.setParameter("stepNo", stepNo);
		query.setParameter("testCaseVersionId", testCaseVersionId);
		query.setParameter("deleteFlag", "Y");
		return (TestStep) query.uniqueResult();
	}
	
	/**
	 * Finds the count of all the steps in a givn test case version
	 * @param session
	 * @param testCaseVersionId
	 * @return
	 * @throws HibernateException
	 */
	public static Integer findStepCount(Session session,
			Long testCaseVersionId) throws HibernateException {
		
		// The join on id keeps only steps that have a selenium_step row; the count comes back as a
		// driver specific number, hence the toString conversion.
		Query query = session.createSQLQuery("select count(*) from selenium_step seleniumstep join test_step tstep on "
						+ "seleniumstep.id = tstep.id where tstep.test_case_version_fk = :testCaseVersionId and " 
						+"(tstep.delete_flag <> :yesFlag or tstep.delete_flag is null)");

		query.setParameter("testCaseVersionId", testCaseVersionId);
		query.setParameter("yesFlag", "Y");
		return new Integer(query.uniqueResult().toString());
		
	}

	/**
	 * Finds all the test steps in a give test case version
	 * 
	 * @param session
	 * @param testCaseVersionId
	 * @return
	 * @throws HibernateException
	 */
	public static List findAllTestSteps(Session session, Long testCaseVersionId)
			throws HibernateException {

		// Goes through the version's testSteps collection, so steps of every type are returned,
		// not only Selenium ones.
		Query query = session
				.createQuery("select steps from com.tcs.stest.alm.entity.tcase.TestCaseVersion tver "
						+ "join tver.testSteps steps "
						+ "where tver.id = :testCaseVersionId "
						+ "and (steps.deleteFlag <> :deleteFlag or steps.deleteFlag is null) order by steps.stepNo, steps.name");

		query.setParameter("testCaseVersionId", testCaseVersionId);
		query.setParameter("deleteFlag", "Y");

		return query.list();
	}

	/**
	 * Deletes the given Test Steps from Database
	 * 
	 * @param session
	 * @param testCaseVersionId
	 * @param stepIdCSV
	 * @param userPK
	 * @return
	 * @throws HibernateException
	 */
	public static Boolean deleteTestSteps(Session session,
			Long testCaseVersionId, String stepIdCSV, Long userPK)
			throws HibernateException {

		// Call the proc to delete test steps
		Query query = session
				.createSQLQuery("select proc_soft_delete_test_step(?, ?, ?)");

		query.setParameter(0, testCaseVersionId);
		query.setParameter(1, stepIdCSV);
		query.setParameter(2, userPK);

		return (Boolean) query.uniqueResult();
	}

	/**
	 * Counts the attachments in a given step.
	 * 
	 * @param session
	 * @param stepId
	 * @return
	 * @throws HibernateException
	 */
	public static Integer findAttachmentCountForStep(Session session,
			Long stepId) throws HibernateException {

		Query query = session
				.createQuery("select count(att.id) from com.tcs.stest.alm.entity.tcase.TestStep tstep "
						+ "join tstep.attachments att "
						+ "where tstep.id = :stepId");
		query.setParameter("stepId", stepId);

		// Count is read as Number because its concrete type depends on the Hibernate dialect.
		return Integer.valueOf(((Number) query.uniqueResult()).intValue());
	}

	public static List findById(Session session, Long Id)
			throws HibernateException {
		
		// The inner join drops steps whose command is null, so a step without a command yields an
		// empty list.
		Query query = session
				.createSQLQuery("select selstep.target,selstep.value,cmd.cmd_name, cmd.fn_name"
						+ " from selenium_step selstep JOIN selenium_command cmd on(selstep.command=cmd.id) "
						+ "where selstep.id = :Id");
		query.setParameter("Id", Id);

		return query.list();
	}
	
	/**
	 * Used to fetch value and target from the steps based on Test case version
	 * @param session
	 * @param testCaseVersionId
	 * @return
	 * @throws HibernateException
	 */
	public static List findByVersionId(Session session, Long testCaseVersionId)
			throws HibernateException {

		// Unlike the other queries this requires deleteFlag = 'N', so steps with a null flag are
		// left out.
		Query query = session.createQuery("select selstep.target, selstep.value, cmd.cmdName, cmd.fnName, cmd.id, selstep.stepNo, "
				+ "selstep.id, outputParam, tVer, onFail.domainId from com.tcs.stest.alm.entity.tcase.SeleniumStep selstep "
				+ "left outer join selstep.command as cmd "
				+ "left outer join selstep.outputParameter as outputParam "
				+ "left outer join selstep.callTestCaseVersion as tVer "
				+ "left outer join selstep.onFail as onFail "
				+ "where selstep.testCaseVersion.id = :testCaseVersionId and selstep.deleteFlag = 'N' "
				+ "order by selstep.stepNo");
		query.setParameter("testCaseVersionId", testCaseVersionId);

		return query.list();
	}
	
	/**
	 * This function is used to get all the Selenium test step details from database and returns a list
	 * @param session
	 * @param testCaseVersionId - put Test Case VersionS ID
	 * @return
	 * @throws HibernateException
	 */
	public static List findAllSeleniumTestStepDetails(Session session,
			Long testCaseVersionId) throws HibernateException {
		LOGGER.debug("Test Case Versoin Id: " + testCaseVersionId);
		String yesFlag = "Y";
		LOGGER.debug("yesFlag: " + yesFlag);
		// Rows are Object[] of step id, number, name, description, target, value, command id and
		// called version id, which is null when nothing is called.
		Query query = session
				.createSQLQuery("select tstep.id, tstep.step_no, tstep.name, tstep.description, seleniumStep.target, "
						+ "seleniumStep.value, seleniumStep.command_fk, callVer.id as callVersionId from " 
						+"test_case_version tver join "
						+ "test_step tstep on tstep.test_case_version_fk = tver.id join selenium_step seleniumStep " 
						+"on seleniumStep.id = tstep.id " 
						+"left outer join test_case_version callVer on tstep.call_test_case_version_fk = callVer.id " 
						+"where tver.id = :testCaseVersionId "
						+"and (tstep.delete_flag <> :yesFlag or tstep.delete_flag is null) order by tstep.step_no, tstep.name");

		query.setParameter("testCaseVersionId", testCaseVersionId);
		query.setParameter("yesFlag", yesFlag);

		return query.list();
	}
	
	
	/**
	 * Deletes the Selenium Test Steps of the given test case version from Database
	 * 
	 * @param session
	 * @param testCaseVersionId
	 * @param userPK
	 * @return
	 * @throws SQLException
	 */
	public static Boolean deleteSeleniumTestSteps(Session session,
			Long testCaseVersionId, Long userPK)
			throws SQLException {

		LOGGER.debug("deleteSeleniumTestSteps");
		
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(testCaseVersionId);
		commonVO.setLong2(userPK);

        // The ids travel through a GenericVO because the work object is built from it and reads
        // the values back in execute.
        Boolean deleteSeleniumTS = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
			
            @Override
            public Boolean execute(Connection conn) throws SQLException {
            	CallableStatement cs = null;
                try {
	            	cs = conn.prepareCall("select proc_delete_selenium_test_step(?, ?)");
	            	// setLong unboxes the value, so a null version or user id throws
	            	// NullPointerException here.
	            	cs.setLong(1,getGenericVO().getLong1());
	            	cs.setLong(2,getGenericVO().getLong2());
	            	cs.executeQuery();
                }
                finally {
					if (cs != null) {
						cs.close();
					}
				}

				// Always true once the procedure runs; any failure reaches the caller as
				// SQLException instead of false.
				return true;
            }
        });

		return deleteSeleniumTS;

	}
	
	/**
	 * Checks whether any step in the given test case version has the check param flag set
	 * @param session
	 * @param testCaseVersionId
	 * @return
	 * @throws HibernateException
	 */
	public static Boolean checkParamMisMatch(Session session,Long testCaseVersionId) 
	throws HibernateException {
		
		// Counts live Selenium steps whose check_param equals the same 'Y' used for the delete
		// flag.
		Query query = session.createSQLQuery("select count(*) from selenium_step seleniumstep join test_step tstep on "
				+ "seleniumstep.id = tstep.id where tstep.test_case_version_fk = :testCaseVersionId and " 
				+"(tstep.delete_flag <> :yesFlag or tstep.delete_flag is null) and tstep.check_param = :yesFlag");

		query.setParameter("testCaseVersionId", testCaseVersionId);
		query.setParameter("yesFlag", "Y");
		Integer stepCount = new Integer(query.uniqueResult().toString());
		// Any single flagged step makes the result true; zero steps gives false.
		if(stepCount.intValue() == 0)
			return false;
		else 
			return true;
		
	}
}
