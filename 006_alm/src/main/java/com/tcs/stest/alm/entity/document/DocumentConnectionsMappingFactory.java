package com.tcs.stest.alm.entity.document;

import com.tcs.stest.base.util.StestLogger;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * DocumentConnectionsMapping factory provides methods to fetch DocumentConnectionsMapping entries.
 */
public abstract class DocumentConnectionsMappingFactory{

    private static final StestLogger LOGGER = StestLogger.getLogger(DocumentConnectionsMappingFactory.class.getName());
    
    /**
     * <code>findByPrimaryKey</code> is the factory method  to fetch an already existing entry of type <code>DocumentConnectionsMapping</code>.
     * Throws HibernateException if the given key is not available,
     * @param session Session connecting to the database
     * @param id of the persisted entry
     * @return Object representing <code>DocumentConnectionsMapping</code> which can be used in session operations like update/delete
     * @throws HibernateException
     */
    public static DocumentConnectionsMapping findByPrimaryKey( Session session, Long id ) throws HibernateException{
        DocumentConnectionsMapping object = null;
        // load may return an unloaded proxy, so an unknown id fails only when a field is first
        // read.
        object = ( DocumentConnectionsMapping ) session.load( DocumentConnectionsMappingImpl.class, id );

        return object;
    }
}
