/*
 * Creates DatasetValues objects and queries or bulk-deletes them with HQL through a
 * caller-supplied Hibernate Session. A value is keyed by its dataset together with either an input
 * parameter or a called test step. The lookups use those pairs, and the deletes remove every value
 * tied to one input parameter or one called step.
 */
package com.tcs.stest.alm.entity.tcase;

import java.sql.SQLException;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Factory class used to construct entity {@link DatasetValues} and common persistence functions
 * 
 */
public abstract class DatasetValuesFactory {

	// Private constructor for the factory is not there, since the implicit default constructor has the same access

	public static DatasetValues create(String value){
		// The object is only built here; the caller must save it.
		DatasetValues object = new DatasetValuesImpl() ;

		object.setValue(value) ;
		return object ;
	}

	public static DatasetValues findByPrimaryKey(Session session, Long id) throws HibernateException {
		// load can hand back a proxy, so a missing id fails on first access instead of returning
		// null.
		DatasetValues object = (DatasetValues) session.load(DatasetValuesImpl.class, id) ;

		return object ;
	}	

	public static DatasetValues findByDataSetIdParamId(Session session, Long dataSetId, Long paramId) throws HibernateException {
		// Returns null when the dataset has no value for this parameter; uniqueResult throws if
		// several match.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.tcase.DatasetValues dsv where dsv.dataset.id = :dataSetId and dsv.inputParameter.id = :paramId");
		query.setParameter("dataSetId", dataSetId) ;
		query.setParameter("paramId", paramId) ;
		return (DatasetValues) query.uniqueResult() ;
	}
	
	public static DatasetValues findByDataSetIdCalledStepId(Session session, Long dataSetId, Long calledStepId) throws HibernateException {
		// Same lookup as above, but keyed by the called test step instead of the input parameter.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.tcase.DatasetValues dsv where dsv.dataset.id = :dataSetId and dsv.calledTestStep.id = :calledStepId");
		query.setParameter("dataSetId", dataSetId) ;
		query.setParameter("calledStepId", calledStepId) ;
		return (DatasetValues) query.uniqueResult() ;
	}
	
	public static List findByDataSetId(Session session, Long dataSetId) throws HibernateException {
		Query query = session.createQuery("from com.tcs.stest.alm.entity.tcase.DatasetValues dsv where dsv.dataset.id = :dataSetId");
		query.setParameter("dataSetId", dataSetId) ;
		return query.list() ;
	}

	public static void deleteByInParamId(Session session, Long inParamId) throws SQLException {		
		// A bulk HQL delete runs directly in the database, so DatasetValues already loaded into
		// this session stay in its cache.
		Query query = session.createQuery("delete from com.tcs.stest.alm.entity.tcase.DatasetValues dsv where dsv.inputParameter.id = :inParamId");
		query.setParameter("inParamId", inParamId);
		query.executeUpdate();
		
	}
	
	public static void deleteByCalledStepId(Session session, Long calledstepId) throws SQLException {
		Query query = session.createQuery("delete from com.tcs.stest.alm.entity.tcase.DatasetValues dsv where dsv.calledTestStep.id = :calledstepId");
		query.setParameter("calledstepId", calledstepId);
		query.executeUpdate();
				
	}	

	public static Long findCalledDatasetByDatasetAndCalledStepId(Session session, Long calledStepId, Long datasetId) {
		// Returns only the id of the dataset selected for the called step, or null when nothing
		// matches. The arguments come called step first, then dataset, the reverse of
		// findByDataSetIdCalledStepId.
		Query query = session.createQuery("select dv.calledStepDataset.id from com.tcs.stest.alm.entity.tcase.DatasetValues dv where dv.dataset.id = :datasetId and dv.calledTestStep.id = :calledStepId");
		query.setParameter("calledStepId", calledStepId);
		query.setParameter("datasetId", datasetId);
		return (Long) query.uniqueResult();
	}
}
