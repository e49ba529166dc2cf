package com.tcs.stest.alm.entity.global;

import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.entity.global.FileServer;
import com.tcs.stest.base.entity.global.FileServerImpl;
import com.tcs.stest.base.util.StestLogger;

import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static creation and lookup helpers for FileServer entities, used to pick and validate attachment
 * and backup storage servers.
 */
public abstract class FileServerFactory {
	
	/**
	 * The logger is named after DomainFactory, so this class's log lines appear under that
	 * category.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(DomainFactory.class.getName());

    public static FileServer create(java.lang.String description,
            java.lang.String serverId, 
            java.lang.Boolean limitReached, 
            java.lang.Integer maxDomainLimit,
            String folderPath) {

    	FileServer object = new FileServerImpl();
        object.setDescription(description);
        object.setServerId(serverId);
        object.setLimitReached(limitReached);
        object.setMaxDomainLimit(maxDomainLimit);
        object.setFolderPath(folderPath);
        return object;
    }

    /**
     * Loads the entity with the given primary key id.
     *
     * @param id The primary key
     * @return The corresponding bean instance
     * @throws HibernateException
     */
    public static FileServer findByPrimaryKey(Session session, Long id) throws HibernateException {
    	FileServer object = (FileServer) session.load(FileServerImpl.class, id);
        return object;
    }

    public static FileServer findByServerId(Session session, String serverId) throws HibernateException {
    	
    	Query query = session.createQuery("from com.tcs.stest.base.entity.global.FileServer fs where fs.serverId = :serverId");
    	query.setParameter("serverId", serverId);
        return (FileServer) query.uniqueResult();
    }

    /**
     * Load the current File server, which has the limit not reached yet, 
     * so that a new domain can be assigned with that server
     * 
     * @param session
     * @return
     * @throws HibernateException
     */
    public static List loadAllFileServersWithLimitNotReached(Session session) throws HibernateException {
    	StringBuffer queryBuffer = new StringBuffer();
    	// The flag is compared with the string literal 'false'; the backup flag below is compared
    	// with the boolean false, so changing either form depends on how the column is mapped.
    	queryBuffer.append("from com.tcs.stest.base.entity.global.FileServer fs where fs.limitReached='false' order by fs.id desc ");
    	Query query = session.createQuery(queryBuffer.toString());
    	return query.list();
    }

    public static Integer fetchAllFileServerCount(Session session, ALMQueryVO queryVO) throws HibernateException {
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("select count(fs.id) from file_server fs where 1=1");
    	Query query = TestCaseFactory.getQuery(session,queryBuffer, queryVO, true);
		
		return new Integer(query.uniqueResult().toString());
    }
    
    public static Collection fetchAllFileServer(Session session, ALMQueryVO queryVO) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// Row columns come back positionally in this order, and fs.id is not among them.
		queryBuffer.append("select fs.server_id,fs.limit_reached,fs.max_domain_limit,fs.folder_path,fs.description,fs.created_on,fs.created_by_fk,fs.backup_file_server from file_server fs where 1=1");
		
		// This replaces any caller sort order so that newest servers always come first.
		queryVO.setSortBy(" fs.id desc");
		
		Query query = TestCaseFactory.getQuery(session, queryBuffer, queryVO, false);
		return query.list();
    }
    
    /**
     * Load all attachment file servers
     * @param session
     * @return
     * @throws HibernateException
     */
    public static List loadAllAttachmentFileServers(Session session) throws HibernateException {
    	Query query = session.createSQLQuery("select distinct(fs.id),fs.server_id from file_server fs where fs.backup_file_server=false  ");
    	List list = query.list();
    	return list;
    }
    
    /**
     * Gets the id of the attachment file server with the minimum id value among the ones which have the limit_reached field value as false.
     * @param session
     * @return
     * @throws HibernateException
     */
    public static Long getAvailableAttachmentFS(Session session) throws HibernateException {
    	// min picks the oldest free server, so domains fill servers in id order; it returns null
    	// when every attachment server has reached its limit.
    	Query query = session.createQuery("select min(fs.id) from com.tcs.stest.base.entity.global.FileServer fs where fs.limitReached='false' and fs.backupFileServer=false ");
    	if (query.uniqueResult() != null ) {
    		// The query is executed a second time here rather than reusing the first result.
    		return new Long(query.uniqueResult().toString());
    	} else {
    		return null;
    	}
    }
    
    /**
     * Load all backup attachment file servers
     * @param session
     * @return
     * @throws HibernateException
     */
    public static List loadAllBackupFileServers(Session session) throws HibernateException {
    	Query query = session.createSQLQuery("select distinct(fs.id),fs.server_id from file_server fs where fs.backup_file_server=true");
    	List list = query.list();
    	return list;
    }
    
    
    /**
     * Gets the id of the backup attachment file server with the minimum id value among the ones which have the limit_reached field value as false.
     * @param session
     * @return
     * @throws HibernateException
     */
    public static Long getAvailableBackupFS(Session session) throws HibernateException {
    	Query query = session.createQuery("select min(fs.id) from com.tcs.stest.base.entity.global.FileServer fs where fs.limitReached='false' and fs.backupFileServer=true ");
    	if (query.uniqueResult() != null ) {
    		return new Long(query.uniqueResult().toString());
    	} else {
    		return null;
    	}
    }
    
    /**
     * Counts the file servers with the given folder path, ignoring the case on Windows
     * and excluding the given server id when one is passed.
     * 
     * @param session
     * @param folderPath
     * @param serverId
     * @param isWindows 
     * @return
     * @throws HibernateException
     */
    public static Long checkDuplicateFileServer(Session session,String folderPath, 
	    			String serverId, Boolean isWindows) throws HibernateException {
        
        StringBuffer querySt = new StringBuffer();
        // On Windows, paths that differ only in case name the same folder, so both sides are
        // lower-cased; a null isWindows would throw on unboxing.
        if (isWindows) {
            querySt.append("select count(id) from file_server where LOWER(folder_path) = LOWER(:folderPath) ");
        } else {
            querySt.append("select count(id) from file_server where folder_path = :folderPath ");
        }
        // When editing an existing server, passing its id keeps the server from counting itself as
        // a duplicate; a result above zero means the path is taken.
        if (serverId != null) {
            querySt.append("and server_id != :serverId");
        }
        Query query = session.createSQLQuery(querySt.toString());
        query.setParameter("folderPath", folderPath);
        if (serverId != null) {
            query.setParameter("serverId", serverId);
        }
        return new Long(query.uniqueResult().toString());
    }
    
}
