/*
 * Looks up links between test steps and parameters through a caller-supplied Hibernate session.
 * Links are found by their owning step, by that step plus the input parameter it overrides, or by
 * their output-parameter step; create only builds an empty unsaved instance.
 */
package com.tcs.stest.alm.entity.texec;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * <p>
 *  CalledStepParamLinkageFactory contains the CRUD operations.
 * </p>
 */
public abstract class CalledStepParamLinkageFactory  {

    /**
     * Return the type specific extension of this instance.
     *
     * @return the concrete extension for this instance.
     */
    public static CalledStepParamLinkage create() {              
        final CalledStepParamLinkage object = new CalledStepParamLinkageImpl();        
       
        return object;                    
    }

    public static CalledStepParamLinkage findByPrimaryKey(Session session, Long id) throws HibernateException  {
        // load may return a proxy that fails only on first access if the id does not exist.
        final CalledStepParamLinkage object = (CalledStepParamLinkage) session.load(CalledStepParamLinkageImpl.class, id);
        
        return object;
    }

	public static List findByStepId(Session session, Long stepId) throws HibernateException {
		Query query=session.createQuery("select link from com.tcs.stest.alm.entity.texec.CalledStepParamLinkage link where link.testStep.id = :stepId");
		query.setParameter("stepId",stepId);
		return query.list();
	}

	public static List findByStepIdAndInParamId(Session session, Long stepId,Long inParamId) throws HibernateException {
		// Both conditions must hold, so the list narrows to links of this step that override this
		// particular input parameter; an empty list means none.
		Query query=session.createQuery("select link from com.tcs.stest.alm.entity.texec.CalledStepParamLinkage link where link.testStep.id = :stepId and link.overriddenInputParameter.id = :inParamId");
		query.setParameter("stepId",stepId);
		query.setParameter("inParamId",inParamId);
		return query.list();
	}
	
	public static List findByOutParamStepId(Session session, Long outParamStepId) throws HibernateException {
		// Matches on outParamTestStep rather than testStep, so it finds links that name the given
		// step on their output-parameter side.
		Query query=session.createQuery("select link from com.tcs.stest.alm.entity.texec.CalledStepParamLinkage link where link.outParamTestStep.id = :outParamStepId");
		query.setParameter("outParamStepId",outParamStepId);
		return query.list();
	}
	
}
