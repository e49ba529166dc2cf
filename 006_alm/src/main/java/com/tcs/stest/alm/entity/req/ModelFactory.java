package com.tcs.stest.alm.entity.req;

import java.sql.Timestamp;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class ModelFactory {
	
	/**
	  * 
	  * Factory method for creating new instances of Model.
	  *  
	  */
	public static Model create (String location, Timestamp uploadedOn){
		// Only location and upload time are set here; the requirement version link is left for the
		// caller to assign.
		Model object = new ModelImpl();
	    object.setLocation(location);
	    object.setUploadedOn(uploadedOn);
		return object;
	}

    /**  
     * Factory method that loads an object to the specified ID.
     */
    public static Model findByPrimaryKey(Session session, Long id)
    throws HibernateException {

        // session.load may return an uninitialised proxy without hitting the database; a missing
        // id surfaces as an exception only when the proxy is first used.
        Model object = (Model) session.load(ModelImpl.class, id);
        return object;
    }

    /**  
     * Factory method that fetches all models for the given requirement version ID.
     * @param session  Hibernate session
     * @param reqVersionId requirement version id
     * @return List models associated with requirement version
     * @throws HibernateException
     */
    public static List findAllModels(Session session, Long reqVersionId )
    throws HibernateException {

    	// Results are ordered newest upload first, so the first element is the latest model of the
    	// version; an unknown version id gives an empty list.
    	Query query = session
    		.createQuery( "select m from com.tcs.stest.alm.entity.req.Model m "+
						  "join m.reqVersion ver " +
		        		  "where ver.id = :reqVersionId "+
		        		  "order by m.uploadedOn desc");
    	query.setParameter( "reqVersionId", reqVersionId );
    	return query.list();
    }

}
