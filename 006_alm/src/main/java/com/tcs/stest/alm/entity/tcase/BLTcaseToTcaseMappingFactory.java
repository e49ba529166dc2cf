package com.tcs.stest.alm.entity.tcase;

import java.sql.Timestamp;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * An object factory for an entity.
 */
public abstract class BLTcaseToTcaseMappingFactory {

  /**
   * Creates a new object with required fields
   *
   * @return newly instantiated object
   */
  public static BLTcaseToTcaseMapping create( Timestamp createdOn ) {
    BLTcaseToTcaseMapping object = new BLTcaseToTcaseMappingImpl();
    // set required fields
    object.setCreatedOn( createdOn );
    return object;
  }

  /**
   * Finds an instance based on the primary key.
   *
   * @return the found instance
   */
  public static BLTcaseToTcaseMapping findByPrimaryKey( Session session, Long id )
      throws HibernateException {
    // session.load may return an uninitialized proxy without querying; a missing id surfaces as
    // ObjectNotFoundException only when the proxy is first accessed.
    BLTcaseToTcaseMapping object = (BLTcaseToTcaseMapping) session.load( BLTcaseToTcaseMappingImpl.class, id );
    return object;
  }
  
/**
 * Matches on the source case's caseId scoped to its project, plus the target test case version;
 * uniqueResult throws if more than one mapping matches and returns null if none does.
 */
public static BLTcaseToTcaseMapping findByFromCaseIdAndBLTestCaseVersionId( Session session, String fromTcaseCaseId, Long blTestCaseVersionId, Long projectId )
throws HibernateException {
	
	Query queryBLTcaseTcaseMap = session.createQuery("select bttm from com.tcs.stest.alm.entity.tcase.BLTcaseToTcaseMapping bttm where "
			+ "bttm.fromTcase.caseId = :fromTcaseCaseId and bttm.fromTcase.project.id =:projectId and "
			
			+ "bttm.blTestCase.testCaseVersion.id = :blTestCaseVersionId ");
	queryBLTcaseTcaseMap.setParameter("fromTcaseCaseId", fromTcaseCaseId);
	queryBLTcaseTcaseMap.setParameter("projectId", projectId);
	queryBLTcaseTcaseMap.setParameter("blTestCaseVersionId", blTestCaseVersionId);
	
	return (BLTcaseToTcaseMapping) queryBLTcaseTcaseMap.uniqueResult();
	
}

}
