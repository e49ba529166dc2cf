/*
 * Reads and removes per-step execution records of a test run through a caller-owned Hibernate
 * session. Records are found by run, by run plus test step, or summarised as the highest step
 * number reached among given statuses; deleteScenarioStepExecLinkToRun wipes all of a run's
 * records in one bulk statement. None of these methods commits or flushes.
 */
package com.tcs.stest.alm.entity.texec;

import java.sql.SQLException;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * <p>
 *  ScenarioStepExecutionFactory contains the CRUD operations.
 * </p>
 */
public abstract class ScenarioStepExecutionFactory  {

    /**
     * Return the type specific extension of this instance.
     *
     * @return the concrete extension for this instance.
     */
    public static ScenarioStepExecution create() {              
        final ScenarioStepExecution object = new ScenarioStepExecutionImpl();        
       
        return object;                    
    }

    public static ScenarioStepExecution findByPrimaryKey(Session session, Long id) throws HibernateException  {
        final ScenarioStepExecution object = (ScenarioStepExecution) session.load(ScenarioStepExecutionImpl.class, id);
        
        return object;
    }
    
    public static List findByRunId(Session session, Long testRunId) throws HibernateException  {
	     Query query = session.createQuery("from com.tcs.stest.alm.entity.texec.ScenarioStepExecution s where s.testrun.id=:testRunId ");
		query.setParameter("testRunId",testRunId);
		return  query.list();    
	
    }
    
    public static ScenarioStepExecution findScenarioStepExecution(Session session, Long testStepId, Long testRunId)throws HibernateException{

		// Both the run id and the step id must match; null when absent, and an exception if more
		// than one record has the same pair.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.texec.ScenarioStepExecution stepExe where stepExe.testrun.id = :testRunId and stepExe.teststep.id = :testStepId  ");
		query.setParameter("testRunId",testRunId);
		query.setParameter("testStepId",testStepId);	
		return (ScenarioStepExecution) query.uniqueResult();
	}
    
    /**
     * Returns the highest stepNo among executions whose status domainId is in statusList, or 0 if
     * none match.
     */
    public static int findMaxStepNoByStatus(Session session, Long testRunId, String[] statusList)
			throws HibernateException {
		Query query = session.createQuery("select max(step.stepNo) from com.tcs.stest.alm.entity.texec.ScenarioStepExecution stepExe join stepExe.teststep step join stepExe.status dv where stepExe.testrun.id = :testRunId and dv.domainId in (:statusList) ");
		query.setParameter("testRunId",testRunId);
		// setParameterList expands the array into the in clause, one bound value per status.
		query.setParameterList("statusList",statusList);	
		// max() yields null when no step matches
		Object count =  query.uniqueResult();
		if (count == null)
			count = 0 ;
		return new Integer(count.toString());
    
	}
    
    public static void deleteScenarioStepExecLinkToRun(Session session, Long testRunId)throws HibernateException, SQLException {
		Query query = session.createQuery( " delete from com.tcs.stest.alm.entity.texec.ScenarioStepExecution stepExe  where stepExe.testrun.id = :testRunId");
		query.setParameter("testRunId",testRunId);
		// Unlike the delete helpers that return a boolean, failures here propagate to the caller;
		// executions of the run already loaded stay in the session cache.
		query.executeUpdate();
	} 
}
