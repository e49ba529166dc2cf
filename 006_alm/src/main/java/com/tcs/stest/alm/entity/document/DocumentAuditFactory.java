package com.tcs.stest.alm.entity.document;

import java.sql.Timestamp;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * DocumentAudit factory provides methods to create transient instance of DocumentAudit class.
 */
public abstract class DocumentAuditFactory{


   /**
    * <code>create</code> is the factory method to create an new object of type <code>DocumentAudit</code>
    * @return Object representing <code>DocumentAudit</code> which can be used in session operations like save/update
    */
     public static DocumentAudit create( String propertyKey,String oldValue,String newValue,Timestamp modifiedOn){
        DocumentAudit object = null;

       
        // The instance is transient until a caller saves it; no setter here touches the session.
        object = new DocumentAuditImpl();

        object.setPropertyKey(propertyKey);
        object.setModifiedOn(modifiedOn);
        object.setOldValue(oldValue);
        object.setNewValue(newValue);

        return object;
     }

     /**
      * <code>findByPrimaryKey</code> is the factory method  to fetch an already existing entry of type <code>DocumentAudit</code>.
      * Throws HibernateException if the given key is not available,
      * @param session Session connecting to the database
      * @param id of the persisted entry
      * @return Object representing <code>DocumentAudit</code> which can be used in session operations like update/delete
      * @throws HibernateException
      */
    public static DocumentAudit findByPrimaryKey( Session session, Long id ) throws HibernateException{
        DocumentAudit object = null;

        
        // session.load may hand back an uncompleted proxy, so a missing key surfaces as an
        // exception only when a field is first read.
        object = ( DocumentAudit ) session.load( DocumentAuditImpl.class, id );

        return object;
    }


}
