/*
 * Static Hibernate helpers that build, look up, count and page domain records for the ALM module.
 * Entity lookups and most counts use HQL against the Domain entity, while the paged, code-server
 * and license listings use native SQL against the domain table and return raw column rows. Status
 * filtering compares the status value's domainId with constant codes such as DOMAIN_STATUS_ARCHIVE
 * and DOMAIN_STATUS_DELETED. The two paged methods hand their SQL and the caller's ALMQueryVO to
 * TestCaseFactory.getQuery, so a list page and its total count are meant to be fetched with the
 * same query object. Every method takes an already open Session and neither commits nor closes it.
 */
package com.tcs.stest.alm.entity.global;

import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.global.DatabaseServer;
import com.tcs.stest.base.entity.global.Domain;
import com.tcs.stest.base.entity.global.DomainImpl;
import com.tcs.stest.base.entity.global.FileServer;
import com.tcs.stest.base.util.StestLogger;

import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class DomainFactory {
	
	/**
	 * Used only for the debug trace in countOfBackupFileServer.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(DomainFactory.class.getName());

    public static Domain create(java.lang.String description, 
    		DomainValues productType,
            java.lang.String databaseName, 
            java.lang.String name, 
            java.lang.String domainCode,
            java.lang.Integer maxPoolSize,
            java.lang.Integer minPoolSize,
            String tenantId) {

        // The new DomainImpl is only filled in memory and never attached to a session, so the
        // caller must save it; status, database server and file servers are left unset here.
        Domain object = new DomainImpl();
        object.setDescription(description);
        object.setProductType(productType);
        object.setDatabaseName(databaseName);
        object.setName(name);
        object.setDomainCode(domainCode);
        object.setMaxPoolSize(maxPoolSize);
        object.setMinPoolSize(minPoolSize);
        object.setTenantId(tenantId);
        return object;
    }

    /**
     * Loads the entity with the given primary key id.
     *
     * @param id The primary key
     * @return The corresponding bean instance
     * @throws HibernateException
     */
    public static Domain findByPrimaryKey(Session session, Long id) throws HibernateException {
    	// Hibernate's load may hand back an uninitialised proxy without hitting the database, so a
    	// missing id only fails with an exception when the proxy is first used, not here.
    	Domain object = (Domain) session.load(DomainImpl.class, id);
        return object;
    }

    public static Domain findByDomainId(Session session, String tenantId) throws HibernateException {
    	// Despite the method name, the match is on tenantId; uniqueResult returns null when no
    	// domain matches and throws if more than one row shares the tenant id.
    	Query query = session.createQuery("from com.tcs.stest.base.entity.global.Domain d where d.tenantId = :tenantId");
    	query.setParameter("tenantId", tenantId);
        return (Domain) query.uniqueResult();
    }

    public static Domain findByDomainCode(Session session, String domainCode) throws HibernateException {
    	// Exact, case-sensitive match, unlike getCountByDomainCode, which lowers both sides.
    	Query query = session.createQuery("from com.tcs.stest.base.entity.global.Domain d where d.domainCode = :domainCode");
    	query.setParameter("domainCode", domainCode);
        return (Domain) query.uniqueResult();
    }

    public static Collection getAllDomainsByStatus(Session session, String status) throws HibernateException {
        StringBuffer querySt = new StringBuffer();
    	// The status argument is a status code string such as DOMAIN_STATUS_ACTIVE, matched
    	// against the domainId of the domain's linked status value, not a numeric key.
    	Query query = session.createQuery("from com.tcs.stest.base.entity.global.Domain d where d.status.domainId = :status");
    	query.setParameter("status", status);
        return query.list();
    }
    
    public static Collection getAllDomainsByStatusAndDBServerId(Session session, String status,String databaseServerId) throws HibernateException {
    	StringBuffer querySt = new StringBuffer();
    	// Both conditions must hold: a domain with the right status on another database server is
    	// left out.
    	Query query = session.createQuery("from com.tcs.stest.base.entity.global.Domain d where d.status.domainId = :status "
    			+ "and d.databaseServer.databaseId = :databaseServerId");
    	query.setParameter("status", status);
    	query.setParameter("databaseServerId", databaseServerId);
    	return query.list();
    }
    
    public static Long getFileServerCountByServerId(Session session, String serverId) throws HibernateException {
    	StringBuffer querySt = new StringBuffer();
    	// Counts domains, not file servers, whose assigned file server has this serverId; a count
    	// query always yields one row, so uniqueResult is not null here.
    	querySt.append("select count(d.id) from com.tcs.stest.base.entity.global.Domain d where d.fileServer.serverId = :serverId");
    	Query query = session.createQuery(querySt.toString());
    	query.setParameter("serverId", serverId);
    	return new Long(query.uniqueResult().toString());
    }
    
    public static Long getDomainsCountByDatabaseId(Session session, String databaseId) throws HibernateException {
    	StringBuffer querySt = new StringBuffer();
    	// Matches on the database server's databaseId string rather than its primary key, unlike
    	// loadDomainIdByDatabaseId.
    	querySt.append("select count(d.id) from com.tcs.stest.base.entity.global.Domain d where d.databaseServer.databaseId = :databaseId");
    	Query query = session.createQuery(querySt.toString());
    	query.setParameter("databaseId", databaseId);
    	return new Long(query.uniqueResult().toString());
    }
    
	public static Long findCountOfAllDomains(Session session, ALMQueryVO queryVO) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// Native SQL on the domain table; the trailing where 1=1 lets any clause appended by
		// getQuery begin with and.
		queryBuffer.append("select count(domain.id) from domain domain where 1=1 ");
		Query query = TestCaseFactory.getQuery(session, queryBuffer, queryVO, true);
		return new Long(query.uniqueResult().toString());
	}

	public static Collection loadDomainsBasedOnPagination(Session session, ALMQueryVO queryVO) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select domain.id,domain.description,domain.database_name,domain.name,domain.tenant_id, ");
		queryBuffer.append("domain.database_server_fk,domain.status_fk,domain.file_server_fk, domain.min_pool_size, domain.max_pool_size,domain.comments,domain.message_to_user,domain.domain_code, ");
		queryBuffer.append(" cs.server_name,domain.backup_file_server_fk,product.domain_id from domain domain ");
		queryBuffer.append(" left outer join code_server_data cs on domain.code_server_data_fk = cs.id  left outer join domain_values product on product.id = domain.product_type_fk where 1=1");
		// This overwrites the sort order on the caller's queryVO, so the same object keeps
		// newest-first sorting after the call.
		queryVO.setSortBy(" domain.id desc ");
		// Each row is an Object array of sixteen columns in the select order: index 0 is
		// domain.id, 4 is tenant_id, 12 is domain_code, 13 the code server name and 15 the product
		// type's domain_id.
		Query query = TestCaseFactory.getQuery(session, queryBuffer, queryVO, false);
		return query.list();
	}
	
	public static Collection loadDomainsForCodeServer(Session session) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select domain.id, domain.name, domain.tenant_id ");
		queryBuffer.append(" from domain domain join domain_values status on status.id = domain.status_fk ");
		queryBuffer.append(" left outer join domain_values product on product.id = domain.product_type_fk ");
		// Because product.domain_id is tested in the where clause, domains without a product type
		// fall out despite the left outer join; only archive and deleted statuses are excluded.
		queryBuffer.append(" where domain.code_server_data_fk is null and status.domain_id <> :archiveStatus and status.domain_id <> :deletedStatus and product.domain_id = :almProductDomainId order by domain.id desc ");
		// Rows are Object arrays of id, name and tenant_id, newest first, for domains not yet tied
		// to a code server.
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("archiveStatus", "DOMAIN_STATUS_ARCHIVE");
		query.setParameter("deletedStatus", "DOMAIN_STATUS_DELETED");
		query.setParameter("almProductDomainId", "PRODUCT_APPLICATION_LIFECYCLE_MANAGER");
		return query.list();
	}

	public static List loadDomainIdByDatabaseId(Session session, Long databaseId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select d.tenant_id from domain d ");
		queryBuffer.append(" join database_server dbs on d.database_server_fk = dbs.id ");
		queryBuffer.append(" join domain_values dv on d.status_fk = dv.id ");
		// Keeps domains in exactly three statuses: active, inactive or maintenance; with a single
		// selected column each list element is a tenant_id value rather than an array.
		queryBuffer.append(" where (dv.domain_id = :activeStatus or dv.domain_id = :inActiveStatus or dv.domain_id = :maintenanceStatus) ");
		queryBuffer.append(" and dbs.id	= :databaseId ");
		Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("activeStatus","DOMAIN_STATUS_ACTIVE");
        query.setParameter("inActiveStatus","DOMAIN_STATUS_INACTIVE");
        query.setParameter("maintenanceStatus","DOMAIN_STATUS_MAINTENANCE");
        query.setParameter("databaseId",databaseId);
		return query.list();
	}

	/**
	 * Gets the count of domains on the database server that are neither archived nor deleted.
	 * 
	 * @param session
	 * @param dbs
	 * @return
	 * @throws HibernateException
	 */
	public static Integer countOfDatabaseServer(Session session, DatabaseServer dbs) throws HibernateException {
    	// The database server is bound as an entity, so Hibernate compares by its identifier.
    	Query query = session.createQuery("select count(d.id) from com.tcs.stest.base.entity.global.Domain d where d.databaseServer = :dbs and d.status.domainId <> :archiveStatus and d.status.domainId <> :deletedStatus");
    	query.setParameter("dbs", dbs);
    	query.setParameter("archiveStatus", "DOMAIN_STATUS_ARCHIVE");
    	query.setParameter("deletedStatus", "DOMAIN_STATUS_DELETED");
    	List list = query.list();
    	// A count query normally returns one row, so the zero branch only covers an empty or null
    	// list.
    	if (list != null && !list.isEmpty()) {
    		return new Integer(list.iterator().next().toString());
    	} else {
    		return new Integer(0);
    	}
	}
	
	/**
	 * get the count of domain with the domain code
	 * @param session
	 * @param domainCode
	 * @return
	 */
	public static Integer getCountByDomainCode(Session session, String domainCode){
		// Case-insensitive, so a stored code ABC is counted when the argument is abc or Abc.
		Query query = session.createQuery("select count(d.id) from com.tcs.stest.base.entity.global.Domain d where lower(d.domainCode) = lower(:domainCode) ");
		query.setParameter("domainCode", domainCode);
		return new Integer(query.uniqueResult().toString());
	}
	
	/**
	 * Gets the count of domains based on the file server.
	 * 
	 * @param session
	 * @param fs
	 * @return
	 * @throws HibernateException
	 */
	public static Integer countOfFileServer(Session session, FileServer fs) throws HibernateException {
    	// Same rule as countOfDatabaseServer: archived and deleted domains do not count toward a
    	// file server.
    	Query query = session.createQuery("select count(d.id) from com.tcs.stest.base.entity.global.Domain d where d.fileServer = :fs and d.status.domainId <> :archiveStatus and d.status.domainId <> :deletedStatus");
    	query.setParameter("fs", fs);
    	query.setParameter("archiveStatus", "DOMAIN_STATUS_ARCHIVE");
    	query.setParameter("deletedStatus", "DOMAIN_STATUS_DELETED");
    	List list = query.list();
    	if (list != null && !list.isEmpty()) {
    		return new Integer(list.iterator().next().toString());
    	} else {
    		return new Integer(0);
    	}
	}
	
	/**
	 * Gets the count of domains based on the backup file server.
	 * 
	 * @param session
	 * @param fs
	 * @return
	 * @throws HibernateException
	 */
	public static Integer countOfBackupFileServer(Session session, FileServer fs) throws HibernateException {
		LOGGER.debug("countOfBackupFileServer");
    	// Unlike countOfFileServer, only deleted domains are excluded, so archived domains still
    	// count against a backup file server.
    	Query query = session.createQuery("select count(d.id) from com.tcs.stest.base.entity.global.Domain d where d.backupFileServer = :fs and d.status.domainId <> :deletedStatus ");
    	query.setParameter("fs", fs);
    	query.setParameter("deletedStatus", "DOMAIN_STATUS_DELETED");
    	List list = query.list();
    	if (list != null && !list.isEmpty()) {
    		return new Integer(list.iterator().next().toString());
    	} else {
    		return new Integer(0);
    	}
	}

	public static Collection loadDomainsForLicense(Session session, ALMQueryVO queryVO) throws HibernateException {
		StringBuffer queryStr = new StringBuffer();
		// Each row is an Object array of tenant_id, name, status display value and domain_code.
		queryStr.append("select d.tenant_id,d.name,status.domain_value as Status,d.domain_code as domainCode from domain d");
		queryStr.append(" join domain_values status on status.id = d.status_fk");
		queryStr.append(" where status.domain_id <> :archiveStatus and status.domain_id <> :deleteStatus ");
		// A non-null queryType is read as a tenant id and narrows the list to that one domain; the
		// same check must guard setParameter below, or the named parameter would be missing or
		// unused.
		if(queryVO.getQueryType()!=null){
			queryStr.append(" and d.tenant_id = :domainId ");
		}
		queryStr.append(" order by d.id desc");
		Query query = session.createSQLQuery(queryStr.toString());
		query.setParameter("archiveStatus", "DOMAIN_STATUS_ARCHIVE");
		query.setParameter("deleteStatus", "DOMAIN_STATUS_DELETED");
		if(queryVO.getQueryType()!=null){
			query.setParameter("domainId", queryVO.getQueryType());
		}
		// Paging is optional: for example startIndex 20 with pageSize 10 returns the 21st to 30th
		// domains in id-descending order, and a null value leaves that side unbounded.
		if(queryVO.getStartIndex() != null){
    		int startIndex =  queryVO.getStartIndex();
    		query.setFirstResult(startIndex);
    	} 
        if(queryVO.getPageSize()!= null){
        	int pageSize = queryVO.getPageSize();
        	query.setMaxResults(pageSize);
        }
		return query.list();
	}
	
	/**
	 * Gets the count of all domains for License
	 * 
	 * 
	 * @param session
	 * @return
	 * @throws HibernateException
	 */
	public static Long findCountOfAllDomainsForLicense(Session session) throws HibernateException {
    	// Applies the same status exclusion as loadDomainsForLicense but ignores its tenant
    	// filter, so it counts every licensed domain.
    	Query query = session.createQuery("select count(d.id) from com.tcs.stest.base.entity.global.Domain d where d.status.domainId <> :archiveStatus and d.status.domainId <> :deleteStatus");
    	query.setParameter("archiveStatus", "DOMAIN_STATUS_ARCHIVE");
    	query.setParameter("deleteStatus", "DOMAIN_STATUS_DELETED");
    	List list = query.list();
    	if (list != null && !list.isEmpty()) {
    		return new Long(list.iterator().next().toString());
    	} else {
    		return new Long(0);
    	}
	}
	
	/**
	 * To get the count of domains by code server
	 * 
	 * @param session
	 * @param codeServerpk
	 * @return
	 */
	public static Integer getCountByCodeServer(Session session, Long codeServerpk){
		   // Filters by the code server's primary key; domains with no code server are never
		   // counted.
		   Query query = session.createQuery("select count(d.id) from com.tcs.stest.base.entity.global.Domain d where d.codeServer.id = :codeServerpk");
		   query.setParameter("codeServerpk", codeServerpk);
		   List list = query.list();
	    	if (list != null && !list.isEmpty()) {
	    		return new Integer(list.iterator().next().toString());
	    	} else {
	    		return new Integer(0);
	    	}
	}

}
