package com.tcs.stest.alm.entity.tcase;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
   * An object factory for an entity.
   */
  public abstract class BLTestCasePathMapFactory  {

    /**
     * Creates a new object with required fields
     *
     * @return newly instantiated object
     */
    public static BLTestCasePathMap create(  String path  ) {
      BLTestCasePathMap object = new BLTestCasePathMapImpl();
      // set required fields
      object.setPath( path );
      return object;
    }

    /**
     * Finds an instance based on the primary key.
     *
     * @return the found instance
     */
    public static BLTestCasePathMap findByPrimaryKey(  Session session, Long id  )
      throws HibernateException {
    	// Returns a lazy proxy; a missing id fails only on first access.
    	BLTestCasePathMap object = (BLTestCasePathMap) session.load( BLTestCasePathMapImpl.class, id );
      return object;
    }
  }
