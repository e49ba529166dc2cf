/*
 * Creates and reads recorded parameter values of step executions through a Hibernate session the
 * caller provides. A value is found either for one input parameter within one step execution, or
 * as the full set for a step execution.
 */
package com.tcs.stest.alm.entity.texec;

import java.util.Collection;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * <p>
 *  StepExecParamValuesFactory contains the CRUD operations.
 * </p>
 */
public abstract class StepExecParamValuesFactory  {

    /**
     * Return the type specific extension of this instance.
     *
     * @return the concrete extension for this instance.
     */
    public static StepExecParamValues create(String value) {              
        final StepExecParamValues object = new StepExecParamValuesImpl();        
       
        // Only the value is set here; no parameter or step execution is attached.
        object.setValue(value);

        return object;                    
    }

    public static StepExecParamValues findByPrimaryKey(Session session, Long id) throws HibernateException  {
        final StepExecParamValues object = (StepExecParamValues) session.load(StepExecParamValuesImpl.class, id);
        
        return object;
    }
    
    public static StepExecParamValues findByParameterAndStepId(Session session,Long parameterId,Long StepExeId) throws HibernateException {
		Query query=session.createQuery("from com.tcs.stest.alm.entity.texec.StepExecParamValues sepv where sepv.inputParameter.id = :parameterId and sepv.stepExecution.id = :StepExeId");
		query.setParameter("StepExeId",StepExeId);
		query.setParameter("parameterId",parameterId);
		// Null when that parameter has no value in that execution; a duplicate pair throws.
		return (StepExecParamValues)query.uniqueResult();
    }
    
    public static Collection findByStepExeId(Session session,Long StepExeId) throws HibernateException {
		Query query=session.createQuery("from com.tcs.stest.alm.entity.texec.StepExecParamValues sepv where sepv.stepExecution.id = :StepExeId");
		query.setParameter("StepExeId",StepExeId);
		// An empty collection, not null, comes back when the execution has no values.
		return query.list();
    }

}
