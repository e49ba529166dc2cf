/*
 * Creates file server entities and loads them by id through a Hibernate session that the caller
 * supplies. Objects made by create are not saved until the caller persists them.
 */
package com.tcs.stest.base.entity.global;

import com.tcs.stest.base.util.StestLogger;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public abstract class FileServerFactory {

    private static final StestLogger LOGGER = StestLogger.getLogger( DomainFactory.class.getName() );    
        
    /**
     * Fills a new object from the arguments in setter order, with no checks on the values.
     */
    public static FileServer create( String description, String serverId, Boolean limitReached, Integer maxDomainLimit, String folderPath ) {
        
        FileServer object = new FileServerImpl();

        object.setDescription(description);
        object.setServerId(serverId);
        object.setLimitReached(limitReached);
        object.setMaxDomainLimit(maxDomainLimit);
        object.setFolderPath(folderPath);

        return object;
    } 

    public static FileServer findByPrimaryKey( Session session, Long id ) throws HibernateException {
        // Hibernate load may give back a proxy, so a bad id fails only when the proxy is first
        // used.
        FileServer object = (FileServer) session.load(FileServerImpl.class, id);
        return object;
    }    
    
}
