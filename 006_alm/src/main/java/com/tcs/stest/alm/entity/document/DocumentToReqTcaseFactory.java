/*
 * Creates and looks up link records that tie a document version to a requirement version, a test
 * case version, a backlog, a release or a portfolio backlog, all held in one document_to_req_tcase
 * table. The single-result finders take a target entity and a document version and match through
 * HQL on that version's parent document id. The paged finders run native SQL that returns flat
 * rows of document, version, status, type and linking-user columns for one target. Each paged
 * finder has a count method built from the same joins and filters, so a caller can show one page
 * together with a total. The last few HQL finders return document codes with revision numbers for
 * test case or requirement versions. Every method works inside the caller's Hibernate session and
 * keeps no state of its own between calls.
 */
package com.tcs.stest.alm.entity.document;

import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.vo.document.DocQueryVO;
import com.tcs.stest.base.util.StestLogger;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Has only static members and is abstract, so it is used through the class name and cannot be
 * instantiated directly.
 */
public abstract class DocumentToReqTcaseFactory {
	/**
	 * Used only by findDocIdAndRevNoByTestVerSet; the other methods log through
	 * StestLogger.getLogger() instead.
	 */
	private static final  StestLogger LOGGER = StestLogger.getLogger(DocumentToReqTcaseFactory.class.getName());	
	
	/**
	 * Returns a new, unsaved link whose only field set here is linkedOn; the document version, the
	 * target and the linking user are left to the caller, and nothing is written to the database.
	 */
	public static DocumentToReqTcase create(Timestamp linkedOn) {
		
		DocumentToReqTcase object = new DocumentToReqTcaseImpl();

		object.setLinkedOn(linkedOn);
		
		return object;
	}
	
	/**
	 * Session.load may return a proxy without querying, so a missing id shows up as an
	 * ObjectNotFoundException when the object is first used, not as a null return.
	 */
	public static DocumentToReqTcase findByPrimaryKey(Session session, Long id) throws HibernateException {
        DocumentToReqTcase object = (DocumentToReqTcase) session.load(DocumentToReqTcaseImpl.class, id);     
		
		return object;
	}
	
	/**
	 * Gives list of not deleted document versions with the given ids
	 * 
	 * @param session
	 * @param docVerIdsAsLong 
	 * @return
	 * @throws HibernateException
	 */
	public static List findDocumentByDocVerId(Session session, Long[] docVerIdsAsLong) throws HibernateException {		
			// Returns DocumentVersion entities, not link rows. Only the literal 'N' passes the
			// flag test, so a version whose deleteFlag is null is excluded here. The native SQL
			// finders below treat such a version as live.
			Query queryDocument = session.createQuery("select dv from com.tcs.stest.alm.entity.document.DocumentVersion" +
			" dv where dv.id in (:docVerIdsAsLong)" +
			" and dv.deleteFlag = 'N' ");
		// setParameterList expands the array into the in list, with one bound value per element.
		queryDocument.setParameterList("docVerIdsAsLong", docVerIdsAsLong);
		
		// Returns an empty list when none of the ids belong to a version flagged 'N'.
		return queryDocument.list();
	}
	
	/**
	 * Find DocumentToReqTcase by specific Doc and Req
	 * 
	 * @param session
	 * @param reqVersion
	 * @param docVersion
	 * @return
	 * @throws HibernateException
	 */
	public static DocumentToReqTcase findByDocAndReq(Session session,
			RequirementVersion reqVersion, DocumentVersion docVersion)
			throws HibernateException {		
		
		// The match is on the parent document id, not on docVersion itself, so a link made from
		// any revision of the same document is found. For example, passing revision 2 of a
		// document still finds a link whose docVersion is revision 1.
		Long documentId = docVersion.getDocument().getId();
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select dtrt from com.tcs.stest.alm.entity.document.DocumentToReqTcase dtrt ");
		queryBuffer.append("join dtrt.docVersion dv join dv.document doc ");
		queryBuffer.append("where dtrt.reqVersion = :reqVersion and doc.id = :documentId ");

		// The query is HQL over mapped entities, so names such as dtrt.reqVersion and dv.document
		// are mapping properties, not table columns.
		Query queryDocReqMap = session.createQuery(queryBuffer.toString());
		queryDocReqMap.setParameter("reqVersion", reqVersion);
		queryDocReqMap.setParameter("documentId", documentId);	

		// Returns null when no link exists. If the requirement version is linked to more than one
		// revision of the document, uniqueResult throws NonUniqueResultException.
		return (DocumentToReqTcase)queryDocReqMap.uniqueResult();
	}
	
	/**
	 * Find DocumentToReqTcase by specific Doc and testcase version
	 * 
	 * @param session
	 * @param tcVersion
	 * @param docVersion
	 * @return
	 * @throws HibernateException
	 */
	public static DocumentToReqTcase findByDocAndTcase(Session session,
			TestCaseVersion tcVersion, DocumentVersion docVersion)
			throws HibernateException {
		
		// Uses the same document-level match as findByDocAndReq, keyed on the test case version
		// instead of the requirement version.
		Long documentId = docVersion.getDocument().getId();
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select dtrt from com.tcs.stest.alm.entity.document.DocumentToReqTcase dtrt ");
		queryBuffer.append("join dtrt.docVersion dv join dv.document doc ");
		queryBuffer.append("where dtrt.tcVersion = :tcVersion and doc.id = :documentId ");

		// The tcVersion entity is bound directly; in HQL, comparing an association to an entity
		// parameter compares their identifiers.
		Query queryDocReqMap = session.createQuery(queryBuffer.toString());
		queryDocReqMap.setParameter("tcVersion", tcVersion);
		queryDocReqMap.setParameter("documentId", documentId);	

		// Returns null when there is no link; more than one matching row makes uniqueResult throw.
		return (DocumentToReqTcase)queryDocReqMap.uniqueResult();
		
	}

	/**
	 * Find DocumentToReqTcase by backlog
	 * 
	 * @param session
	 * @param backlog
	 * @param docVersion
	 * @return
	 * @throws HibernateException
	 */
	public static DocumentToReqTcase findByDocAndBacklog(Session session, Backlog backlog,
			DocumentVersion docVersion) throws HibernateException {	
		
		// Uses the same document-level match, keyed on the backlog entity.
		Long documentId = docVersion.getDocument().getId();
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select dtrt from com.tcs.stest.alm.entity.document.DocumentToReqTcase dtrt ");
		queryBuffer.append("join dtrt.docVersion dv join dv.document doc ");
		queryBuffer.append("where dtrt.backlog = :backlog and doc.id = :documentId ");

		Query queryDocReqMap = session.createQuery(queryBuffer.toString());
		queryDocReqMap.setParameter("backlog", backlog);
		queryDocReqMap.setParameter("documentId", documentId);	

		// As in the other single-result finders, two links from different revisions of the same
		// document make uniqueResult throw instead of picking one.
		return (DocumentToReqTcase)queryDocReqMap.uniqueResult();
	}
	/**
	 * Finds the link between a release and any revision of the given version's document, or
	 * returns null when there is none.
	 */
	public static DocumentToReqTcase findByDocAndRelease(Session session, Release release,
			DocumentVersion docVersion) throws HibernateException {	
		
		Long documentId = docVersion.getDocument().getId();
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select dtrt from com.tcs.stest.alm.entity.document.DocumentToReqTcase dtrt ");
		queryBuffer.append("join dtrt.docVersion dv join dv.document doc ");
		queryBuffer.append("where dtrt.release = :release and doc.id = :documentId ");

		Query queryDocReqMap = session.createQuery(queryBuffer.toString());
		queryDocReqMap.setParameter("release", release);
		queryDocReqMap.setParameter("documentId", documentId);	

		// Null means no link; duplicate matches raise NonUniqueResultException.
		return (DocumentToReqTcase)queryDocReqMap.uniqueResult();
	}

	/**
	 * Find DocumentToReqTcase by portfolio backlog
	 * 
	 * @param session
	 * @param portFoliobacklog
	 * @param docVersion
	 * @return
	 * @throws HibernateException
	 */
	public static DocumentToReqTcase findByDocAndPortFolioBacklog(Session session,
			PortfolioBacklog portFoliobacklog, DocumentVersion docVersion)
			throws HibernateException {
		
		// Matches on the portFolioBacklog property. The named parameter is spelled
		// portFoliobacklog, and the bind call below must use exactly that spelling.
		Long documentId = docVersion.getDocument().getId();
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select dtrt from com.tcs.stest.alm.entity.document.DocumentToReqTcase dtrt ");
		queryBuffer.append("join dtrt.docVersion dv join dv.document doc ");
		queryBuffer.append("where dtrt.portFolioBacklog = :portFoliobacklog and doc.id = :documentId ");

		// Built and bound the same way as the other single-result finders.
		Query queryDocReqMap = session.createQuery(queryBuffer.toString());
		queryDocReqMap.setParameter("portFoliobacklog", portFoliobacklog);
		queryDocReqMap.setParameter("documentId", documentId);	

		// Returns null when the portfolio backlog has no link to any revision of this document.
		return (DocumentToReqTcase)queryDocReqMap.uniqueResult();
	
	}
	
	/**
	 * Gives list of all documents mapped to selected Requirement
	 * 
	 * @param session
	 * @return
	 * @throws HibernateException
	 */
	public static Collection findDocumentsMappedToReq(Session session,Long reqVerId,boolean isTeamWorkspace,Long projectTeamId, Long teamId,
			DocQueryVO queryVO) throws HibernateException
	{		
		Query query=null;		
		Collection result = null;
		
		// Debug logging of the inputs; the values are concatenated as strings, so a null id prints
		// as null.
		StestLogger.getLogger().debug("isTeamWorkspace-- "+isTeamWorkspace);
		StestLogger.getLogger().debug("projectTeamId-- "+projectTeamId);
		StestLogger.getLogger().debug("teamId-- "+teamId);
		StestLogger.getLogger().debug("reqVerId-- "+reqVerId);
		
		//forming sql query to find the related documents of requirement
		
		StringBuffer queryBuffer=new StringBuffer("select doc.id as docPk, dv.revision_no as revNo, dv.id as docVersionId, dv.doc_type as doctype, doc.doc_id as docId");
				// The select list gives 16 columns per row, in this order: docPk, revNo,
				// docVersionId, doctype, docId, doctitle, docname, statusval, scolor, typeval,
				// tcolor, uid, uname, userpk, linkon, baseline. No scalar types are declared, so
				// callers read each Object[] row by position in this order.
				queryBuffer.append(" , dv.title as doctitle, dv.name as docname");
				queryBuffer.append(" ,status.domain_value as statusval, status.color_code as scolor");
				queryBuffer.append(" ,type.domain_value as typeval,type.color_code as tcolor");
				queryBuffer.append(" ,usr.user_id as uid,usr.name as uname,usr.id as userpk, dtrt.linked_on as linkon , doc.baseline_state_version_fk as baseline");
				queryBuffer.append(" from  document doc ");
				queryBuffer.append(" join document_version dv on doc.id = dv.document_fk  ");
				// Gives one row per link row, so a document linked through two of its versions
				// appears twice in the list.
				queryBuffer.append(" join document_to_req_tcase dtrt on  dv.id = dtrt.doc_version_fk");
				// These are inner joins. A link whose linking user, type or status row is absent
				// is left out of both the page and the matching count.
				queryBuffer.append(" join app_user usr on usr.id = dtrt.linked_by_fk ");
				queryBuffer.append(" join domain_values type on type.id = dv.type_fk ");
				queryBuffer.append(" join domain_values status on status.id = dv.status_fk");
				queryBuffer.append(" join requirement_version rv on rv.id = dtrt.req_version_fk");
				queryBuffer.append(" where   rv.id =:reqVerId ");
				// A null delete flag counts as not deleted. The explicit is null test is needed
				// because delete_flag <> 'Y' is unknown, not true, for a null column.
				queryBuffer.append(" and ((dv.delete_flag <> 'Y' )or (dv.delete_flag is null))");//document version should not be deleted
				queryBuffer.append(" and ((doc.delete_flag <> 'Y' )or (doc.delete_flag is null))");//document should not be deleted
				//documents of requirement verion in teams based on criteria if isTeamWorkspace is true
				if(isTeamWorkspace){
					// Restricts results to documents owned by either team. A null team id matches
					// nothing on its side, because team_fk = null is never true in SQL.
					queryBuffer.append(" and (doc.team_fk = :teamId  or doc.team_fk = :projectTeamId)  ");
				}
				// createSQLQuery runs the text as native SQL, so the query uses table and column
				// names, not mapped entity names.
				query=session.createSQLQuery(queryBuffer.toString());
						
				// The team parameters are bound only when the team clause was appended, because
				// only then does the query declare those names.
				if(isTeamWorkspace){
						query.setParameter("projectTeamId", projectTeamId);
						query.setParameter("teamId", teamId);
					}
				query.setParameter("reqVerId", reqVerId);				
				// Paging comes from queryVO. For example, startIndex 20 and pageSize 10 return at
				// most rows 21 through 30. The query has no order by clause, so the database
				// decides which rows fall on each page.
				query.setFirstResult(queryVO.getStartIndex());
				query.setMaxResults(queryVO.getPageSize());
				// Each element is an Object[] in the column order above. The result is an empty
				// list when nothing matches.
				result = query.list();
				
		return result;
	}
	
	/**
	 * Gives count of all documents mapped to selected Requirement
	 * 
	 * @param session
	 * @return
	 * @throws HibernateException
	 */
	public static Integer findDocumentsMappedToReqCount(Session session,Long reqVerId,boolean isTeamWorkspace,Long projectTeamId, Long teamId,
			DocQueryVO queryVO) throws HibernateException
	{		
		Query query=null;		
		
		
		StestLogger.getLogger().debug("isTeamWorkspace-- "+isTeamWorkspace);
		StestLogger.getLogger().debug("projectTeamId-- "+projectTeamId);
		StestLogger.getLogger().debug("teamId-- "+teamId);
		StestLogger.getLogger().debug("reqVerId-- "+reqVerId);
		
		//forming sql query to find the related document count of requirement
		
		StringBuffer queryBuffer=new StringBuffer("select count(DISTINCT doc.id)");
				// Counts distinct document ids over the same joins and filters as
				// findDocumentsMappedToReq. A document reached through several linked versions
				// counts once here, although the list shows one row per link.
				queryBuffer.append(" from  document doc ");
				queryBuffer.append(" join document_version dv on doc.id = dv.document_fk  ");
				queryBuffer.append(" join document_to_req_tcase dtrt on  dv.id = dtrt.doc_version_fk");
				queryBuffer.append(" join app_user usr on usr.id = dtrt.linked_by_fk ");
				queryBuffer.append(" join domain_values type on type.id = dv.type_fk ");
				queryBuffer.append(" join domain_values status on status.id = dv.status_fk");
				// The requirement-version join and filter mirror the list query, so the count and
				// the page describe the same set of links.
				queryBuffer.append(" join requirement_version rv on rv.id = dtrt.req_version_fk");
				queryBuffer.append(" where   rv.id =:reqVerId ");
				queryBuffer.append(" and ((dv.delete_flag <> 'Y' )or (dv.delete_flag is null))");//document version should not be deleted
				queryBuffer.append(" and ((doc.delete_flag <> 'Y' )or (doc.delete_flag is null))");//document should not be deleted
				//documents of requirement verion in teams based on criteria if isTeamWorkspace is true
				if(isTeamWorkspace){
					queryBuffer.append(" and (doc.team_fk = :teamId  or doc.team_fk = :projectTeamId)  ");
				}
				// Logs the finished SQL, which includes the team clause only when it was appended.
				StestLogger.getLogger().debug("findDocumentsMappedToReqCount  -- "+queryBuffer.toString());
				query=session.createSQLQuery(queryBuffer.toString());
				
				if(isTeamWorkspace){
				query.setParameter("projectTeamId", projectTeamId);
				query.setParameter("teamId", teamId);
				}
				query.setParameter("reqVerId", reqVerId);
				StestLogger.getLogger().debug("query.uniqueResult().toString()  -- "+query.uniqueResult().toString());
				// The count's Java type depends on the JDBC driver, so it is converted through its
				// string form. count(DISTINCT) gives 0, not an empty result, when nothing matches,
				// so uniqueResult is not null. A count above Integer.MAX_VALUE would make the
				// Integer constructor throw NumberFormatException.
				Integer dcumentsMappedToReqCount=new Integer(query.uniqueResult().toString());
				StestLogger.getLogger().debug("new Integer(query.uniqueResult().toString())  -- "+dcumentsMappedToReqCount);
				return new Integer(query.uniqueResult().toString());
	}	
	
	
	/**
	 * Gives list of all documents mapped to selected TestCase
	 * 
	 * @param session
	 * @return
	 * @throws HibernateException
	 */
	public static Collection findDocumentsMappedToTcase(Session session,Long caseVerId,boolean isTeamWorkspace,Long projectTeamId, Long teamId,
			DocQueryVO queryVO) throws HibernateException
	{		
		Query query=null;		
		Collection result = null;
		
		StestLogger.getLogger().debug("isTeamWorkspace-- "+isTeamWorkspace);
		StestLogger.getLogger().debug("projectTeamId-- "+projectTeamId);
		StestLogger.getLogger().debug("teamId-- "+teamId);
		StestLogger.getLogger().debug("caseVerId-- "+caseVerId);
		
		//forming sql query to find the related documents of test case
		
		StringBuffer queryBuffer=new StringBuffer("select doc.id as docPk, dv.revision_no as revNo, dv.id as docVersionId, dv.doc_type as doctype, doc.doc_id as docId");
				// Builds the same 16-column row layout as findDocumentsMappedToReq, here for test
				// case version links.
				queryBuffer.append(" , dv.title as doctitle, dv.name as docname");
				queryBuffer.append(" ,status.domain_value as statusval, status.color_code as scolor");
				queryBuffer.append(" ,type.domain_value as typeval,type.color_code as tcolor");
				queryBuffer.append(" ,usr.user_id as uid,usr.name as uname,usr.id as userpk, dtrt.linked_on as linkon , doc.baseline_state_version_fk as baseline");
				queryBuffer.append(" from  document doc");
				queryBuffer.append(" join document_version dv on doc.id = dv.document_fk  ");
				queryBuffer.append(" join document_to_req_tcase dtrt on  dv.id = dtrt.doc_version_fk");
				queryBuffer.append(" join app_user usr on usr.id = dtrt.linked_by_fk ");
				queryBuffer.append(" join domain_values type on type.id = dv.type_fk ");
				queryBuffer.append(" join domain_values status on status.id = dv.status_fk");
				// Because this is an inner join on tc_version_fk, only link rows that point at a
				// test case version take part.
				queryBuffer.append(" join test_case_version tcv on tcv.id = dtrt.tc_version_fk");
				queryBuffer.append(" where   tcv.id =:caseVerId ");
				queryBuffer.append(" and ((dv.delete_flag <> 'Y' )or (dv.delete_flag is null))");//document version should not be deleted
				queryBuffer.append(" and ((doc.delete_flag <> 'Y' )or (doc.delete_flag is null))");//document should not be deleted
				//documents of test case verion in teams based on criteria if isTeamWorkspace is true
				if(isTeamWorkspace){
					// Applies the same two-team ownership restriction as the requirement query.
					queryBuffer.append(" and (doc.team_fk = :teamId  or doc.team_fk = :projectTeamId)  ");
				}
				query=session.createSQLQuery(queryBuffer.toString());
				
				if(isTeamWorkspace){
				query.setParameter("projectTeamId", projectTeamId);
				query.setParameter("teamId", teamId);
				
				}
				query.setParameter("caseVerId", caseVerId);
				// The page window is taken from queryVO, as in findDocumentsMappedToReq.
				query.setFirstResult(queryVO.getStartIndex());
				query.setMaxResults(queryVO.getPageSize());
				result = query.list();
			
		return result;
	}	
	
	/**
	 * Gives count of list of all documents mapped to selected TestCase
	 * 
	 * @param session
	 * @return
	 * @throws HibernateException
	 */
	public static Integer findDocumentsMappedToTcaseCount(Session session,Long caseVerId,boolean isTeamWorkspace,Long projectTeamId, Long teamId,
			DocQueryVO queryVO) throws HibernateException
	{		
		Query query=null;
				
		StestLogger.getLogger().debug("isTeamWorkspace-- "+isTeamWorkspace);
		StestLogger.getLogger().debug("projectTeamId-- "+projectTeamId);
		StestLogger.getLogger().debug("teamId-- "+teamId);
		StestLogger.getLogger().debug("caseVerId-- "+caseVerId);
		
		//forming sql query to find the count of related documents of test case
		
		StringBuffer queryBuffer=new StringBuffer("select count(DISTINCT doc.id)");
				// Counts distinct document ids over the same joins and filters as
				// findDocumentsMappedToTcase.
				queryBuffer.append(" from  document doc");
				queryBuffer.append(" join document_version dv on doc.id = dv.document_fk  ");
				queryBuffer.append(" join document_to_req_tcase dtrt on  dv.id = dtrt.doc_version_fk");
				queryBuffer.append(" join app_user usr on usr.id = dtrt.linked_by_fk ");
				queryBuffer.append(" join domain_values type on type.id = dv.type_fk ");
				queryBuffer.append(" join domain_values status on status.id = dv.status_fk");
				queryBuffer.append(" join test_case_version tcv on tcv.id = dtrt.tc_version_fk");
				queryBuffer.append(" where   tcv.id =:caseVerId ");
				queryBuffer.append(" and ((dv.delete_flag <> 'Y' )or (dv.delete_flag is null))");//document version should not be deleted
				queryBuffer.append(" and ((doc.delete_flag <> 'Y' )or (doc.delete_flag is null))");//document should not be deleted
				//documents of test case verion in teams based on criteria if isTeamWorkspace is true
				if(isTeamWorkspace){
					// The team clause and its bindings must stay in step with the list query, or
					// the total and the page would disagree.
					queryBuffer.append(" and (doc.team_fk = :teamId  or doc.team_fk = :projectTeamId)  ");
				}
				StestLogger.getLogger().debug("findDocumentsMappedToTcaseCount  -- "+queryBuffer.toString());
				query=session.createSQLQuery(queryBuffer.toString());
				
				if(isTeamWorkspace){
				query.setParameter("projectTeamId", projectTeamId);
				query.setParameter("teamId", teamId);
				
				}
				query.setParameter("caseVerId", caseVerId);
			
				// Converts the driver-specific numeric result through its string form; zero
				// matching documents gives 0.
				return new Integer(query.uniqueResult().toString());
		
	}
	
	/**
	 * Gives list of all documents mapped to selected Backlog
	 * 
	 * @param session
	  * @return
	 * @throws HibernateException
	 */
	public static Collection findDocumentsMappedToBacklog(Session session,Long backlogId,boolean isTeamWorkspace,Long projectTeamId, Long teamId,
			DocQueryVO queryVO) throws HibernateException
			
	{		
		Query query=null;		
		Collection result = null;
		
		StestLogger.getLogger().debug("isTeamWorkspace-- "+isTeamWorkspace);
		StestLogger.getLogger().debug("projectTeamId-- "+projectTeamId);
		StestLogger.getLogger().debug("teamId-- "+teamId);
		StestLogger.getLogger().debug("backlogId-- "+backlogId);
		
		//forming sql query to find the related documents of backlog
		
		StringBuffer queryBuffer=new StringBuffer("select doc.id as docPk, dv.revision_no as revNo, dv.id as docVersionId, dv.doc_type as doctype, doc.doc_id as docId");
				// Builds the same row layout for links whose backlog_fk names the given backlog.
				// The inner join also requires that backlog row to exist.
				queryBuffer.append(" , dv.title as doctitle, dv.name as docname");
				queryBuffer.append(" ,status.domain_value as statusval, status.color_code as scolor");
				queryBuffer.append(" ,type.domain_value as typeval,type.color_code as tcolor");
				queryBuffer.append(" ,usr.user_id as uid,usr.name as uname,usr.id as userpk, dtrt.linked_on as linkon , doc.baseline_state_version_fk as baseline");
				queryBuffer.append(" from  document doc");
				queryBuffer.append(" join document_version dv on doc.id = dv.document_fk  ");
				queryBuffer.append(" join document_to_req_tcase dtrt on  dv.id = dtrt.doc_version_fk");
				queryBuffer.append(" join app_user usr on usr.id = dtrt.linked_by_fk ");
				queryBuffer.append(" join domain_values type on type.id = dv.type_fk ");
				queryBuffer.append(" join domain_values status on status.id = dv.status_fk");
				// The filter tests bck.id, which the join makes equal to dtrt.backlog_fk.
				queryBuffer.append(" join backlog bck on bck.id = dtrt.backlog_fk");
				queryBuffer.append(" where   bck.id =:backlogId ");
				queryBuffer.append(" and ((dv.delete_flag <> 'Y' )or (dv.delete_flag is null))");//document version should not be deleted
				queryBuffer.append(" and ((doc.delete_flag <> 'Y' )or (doc.delete_flag is null))");//document should not be deleted
				//documents of backlog in teams based on criteria if isTeamWorkspace is true
				if(isTeamWorkspace){
					queryBuffer.append(" and (doc.team_fk = :teamId  or doc.team_fk = :projectTeamId)  ");
				}
				// Logs the full SQL text before it is run.
				StestLogger.getLogger().debug("findDocumentsMappedToBacklog  query-- "+queryBuffer.toString());
				query=session.createSQLQuery(queryBuffer.toString());
				
				if(isTeamWorkspace){
				query.setParameter("projectTeamId", projectTeamId);
				query.setParameter("teamId", teamId);
				}
				query.setParameter("backlogId", backlogId);
				// The page window is taken from queryVO.
				query.setFirstResult(queryVO.getStartIndex());
				query.setMaxResults(queryVO.getPageSize());
				result = query.list();
			
		
		return result;
	}	

/**
 * Returns a page of documents linked to a release, as native SQL rows with the same 16-column
 * layout as the other list methods.
 */
public static Collection findDocumentsMappedToRelease(Session session,Long releaseId,boolean isTeamWorkspace,Long projectTeamId, Long teamId,
		DocQueryVO queryVO) throws HibernateException
		
{		
	Query query=null;		
	Collection result = null;
	
	StestLogger.getLogger().debug("isTeamWorkspace-- "+isTeamWorkspace);
	StestLogger.getLogger().debug("projectTeamId-- "+projectTeamId);
	StestLogger.getLogger().debug("teamId-- "+teamId);
	StestLogger.getLogger().debug("releaseId-- "+releaseId);
	
	//forming sql query to find the related documents of release
	
	StringBuffer queryBuffer=new StringBuffer("select doc.id as docPk, dv.revision_no as revNo, dv.id as docVersionId, dv.doc_type as doctype, doc.doc_id as docId");
			queryBuffer.append(" , dv.title as doctitle, dv.name as docname");
			queryBuffer.append(" ,status.domain_value as statusval, status.color_code as scolor");
			queryBuffer.append(" ,type.domain_value as typeval,type.color_code as tcolor");
			queryBuffer.append(" ,usr.user_id as uid,usr.name as uname,usr.id as userpk, dtrt.linked_on as linkon , doc.baseline_state_version_fk as baseline");
			queryBuffer.append(" from  document doc");
			queryBuffer.append(" join document_version dv on doc.id = dv.document_fk  ");
			queryBuffer.append(" join document_to_req_tcase dtrt on  dv.id = dtrt.doc_version_fk");
			queryBuffer.append(" join app_user usr on usr.id = dtrt.linked_by_fk ");
			queryBuffer.append(" join domain_values type on type.id = dv.type_fk ");
			queryBuffer.append(" join domain_values status on status.id = dv.status_fk");
			queryBuffer.append(" join release rel on rel.id = dtrt.release_fk");
			// The filter reads dtrt.release_fk directly. The inner join on release above still
			// drops any link whose release row is absent.
			queryBuffer.append(" where  dtrt.release_fk =:releaseId ");
			queryBuffer.append(" and ((dv.delete_flag <> 'Y' )or (dv.delete_flag is null))");//document version should not be deleted
			queryBuffer.append(" and ((doc.delete_flag <> 'Y' )or (doc.delete_flag is null))");//document should not be deleted
			//documents of release in teams based on criteria if isTeamWorkspace is true
			if(isTeamWorkspace){
				queryBuffer.append(" and (doc.team_fk = :teamId  or doc.team_fk = :projectTeamId)  ");
			}
			// Logs the SQL, including the team clause when it is present.
			StestLogger.getLogger().debug("findDocumentsMappedToRelease  query-- "+queryBuffer.toString());
			query=session.createSQLQuery(queryBuffer.toString());
			
			if(isTeamWorkspace){
			query.setParameter("projectTeamId", projectTeamId);
			query.setParameter("teamId", teamId);
			}
			query.setParameter("releaseId", releaseId);
			query.setFirstResult(queryVO.getStartIndex());
			query.setMaxResults(queryVO.getPageSize());
			// Returns one Object[] per matching link row for the requested page.
			result = query.list();
		


return result;
}
	
	
	/**
	 * Gives count of list of all documents mapped to selected Backlog
	 * 
	 * @param session
	  * @return
	 * @throws HibernateException
	 */
	public static Integer findDocumentsMappedToBacklogCount(Session session,Long backlogId,boolean isTeamWorkspace,Long projectTeamId, Long teamId,
			DocQueryVO queryVO) throws HibernateException
			
	{		
		Query query=null;		
	
		StestLogger.getLogger().debug("isTeamWorkspace-- "+isTeamWorkspace);
		StestLogger.getLogger().debug("projectTeamId-- "+projectTeamId);
		StestLogger.getLogger().debug("teamId-- "+teamId);
		StestLogger.getLogger().debug("backlogId-- "+backlogId);
		
		//forming sql query to find the count of related documents of backlog
		
		StringBuffer queryBuffer=new StringBuffer("select count(DISTINCT doc.id)");
				// Counts distinct document ids using the same joins and filters as
				// findDocumentsMappedToBacklog.
				queryBuffer.append(" from  document doc");
				queryBuffer.append(" join document_version dv on doc.id = dv.document_fk  ");
				queryBuffer.append(" join document_to_req_tcase dtrt on  dv.id = dtrt.doc_version_fk");
				queryBuffer.append(" join app_user usr on usr.id = dtrt.linked_by_fk ");
				queryBuffer.append(" join domain_values type on type.id = dv.type_fk ");
				queryBuffer.append(" join domain_values status on status.id = dv.status_fk");
				queryBuffer.append(" join backlog bck on bck.id = dtrt.backlog_fk");
				// Uses the same backlog filter as the list query.
				queryBuffer.append(" where   bck.id =:backlogId ");
				queryBuffer.append(" and ((dv.delete_flag <> 'Y' )or (dv.delete_flag is null))");//document version should not be deleted
				queryBuffer.append(" and ((doc.delete_flag <> 'Y' )or (doc.delete_flag is null))");//document should not be deleted
				//documents of backlog in teams based on criteria if isTeamWorkspace is true
				if(isTeamWorkspace){
					queryBuffer.append(" and (doc.team_fk = :teamId  or doc.team_fk = :projectTeamId)  ");
				}
				StestLogger.getLogger().debug("findDocumentsMappedToBacklogCount  -- "+queryBuffer.toString());
				query=session.createSQLQuery(queryBuffer.toString());
				
				if(isTeamWorkspace){
				query.setParameter("projectTeamId", projectTeamId);
				query.setParameter("teamId", teamId);
				}
				query.setParameter("backlogId", backlogId);
				// Converting through toString works whatever numeric class the driver returns for
				// count.
				return new Integer(query.uniqueResult().toString());			
	}	
/**
 * Returns the distinct-document total for findDocumentsMappedToRelease, built from the same joins,
 * release filter and team restriction.
 */
public static Integer findDocumentsMappedToReleaseCount(Session session,Long releaseId,boolean isTeamWorkspace,Long projectTeamId, Long teamId,
		DocQueryVO queryVO) throws HibernateException
		
{		
	Query query=null;		

	StestLogger.getLogger().debug("isTeamWorkspace-- "+isTeamWorkspace);
	StestLogger.getLogger().debug("projectTeamId-- "+projectTeamId);
	StestLogger.getLogger().debug("teamId-- "+teamId);
	StestLogger.getLogger().debug("releaseId-- "+releaseId);
	
	//forming sql query to find the count of related documents of release
	
	StringBuffer queryBuffer=new StringBuffer("select count(DISTINCT doc.id)");
			queryBuffer.append(" from  document doc");
			queryBuffer.append(" join document_version dv on doc.id = dv.document_fk  ");
			queryBuffer.append(" join document_to_req_tcase dtrt on  dv.id = dtrt.doc_version_fk");
			queryBuffer.append(" join app_user usr on usr.id = dtrt.linked_by_fk ");
			queryBuffer.append(" join domain_values type on type.id = dv.type_fk ");
			queryBuffer.append(" join domain_values status on status.id = dv.status_fk");
			queryBuffer.append(" join release rel on rel.id = dtrt.release_fk");
			// Filters on dtrt.release_fk, matching the list query.
			queryBuffer.append(" where  dtrt.release_fk =:releaseId ");
			queryBuffer.append(" and ((dv.delete_flag <> 'Y' )or (dv.delete_flag is null))");//document version should not be deleted
			queryBuffer.append(" and ((doc.delete_flag <> 'Y' )or (doc.delete_flag is null))");//document should not be deleted
			//documents of release in teams based on criteria if isTeamWorkspace is true
			if(isTeamWorkspace){
				queryBuffer.append(" and (doc.team_fk = :teamId  or doc.team_fk = :projectTeamId)  ");
			}
			StestLogger.getLogger().debug("findDocumentsMappedToreleaseCount  -- "+queryBuffer.toString());
			query=session.createSQLQuery(queryBuffer.toString());
			
			if(isTeamWorkspace){
			query.setParameter("projectTeamId", projectTeamId);
			query.setParameter("teamId", teamId);
			}
			query.setParameter("releaseId", releaseId);
			// Converted through the count's string form; zero matching documents gives 0.
			return new Integer(query.uniqueResult().toString());			
}	
	
	
	
	/**
	 * Gives list of all documents mapped to selected Portfolio Backlog
	 * 
	 * @param session
	 * @return
	 * @throws HibernateException
	 */
	public static Collection findDocumentsMappedToPortFolioBacklog(Session session,Long portFoliobacklogId,boolean isTeamWorkspace,Long projectTeamId, Long teamId,
			DocQueryVO queryVO) throws HibernateException

	{		
		Query query=null;		
		Collection result = null;
		
		StestLogger.getLogger().debug("isTeamWorkspace-- "+isTeamWorkspace);
		StestLogger.getLogger().debug("projectTeamId-- "+projectTeamId);
		StestLogger.getLogger().debug("teamId-- "+teamId);
		StestLogger.getLogger().debug("portFoliobacklogId-- "+portFoliobacklogId);


		//forming sql query to find the related documents of portfolio backlog

		StringBuffer queryBuffer=new StringBuffer("select doc.id as docPk, dv.revision_no as revNo, dv.id as docVersionId, dv.doc_type as doctype, doc.doc_id as docId");
		// Builds the same row layout. Unlike the other list queries, there is no join to the
		// target table, so the filter on portfolio_backlog_fk alone selects the links.
		queryBuffer.append(" , dv.title as doctitle, dv.name as docname");
		queryBuffer.append(" ,status.domain_value as statusval, status.color_code as scolor");
		queryBuffer.append(" ,type.domain_value as typeval,type.color_code as tcolor");
		queryBuffer.append(" ,usr.user_id as uid,usr.name as uname,usr.id as userpk, dtrt.linked_on as linkon , doc.baseline_state_version_fk as baseline");
		queryBuffer.append(" from  document doc");
		queryBuffer.append(" join document_version dv on doc.id = dv.document_fk  ");
		queryBuffer.append(" join document_to_req_tcase dtrt on  dv.id = dtrt.doc_version_fk");
		queryBuffer.append(" join app_user usr on usr.id = dtrt.linked_by_fk ");
		queryBuffer.append(" join domain_values type on type.id = dv.type_fk ");
		queryBuffer.append(" join domain_values status on status.id = dv.status_fk");
		// Because there is no target join, a link whose portfolio_backlog_fk holds the given id is
		// included whether or not that row still exists.
		queryBuffer.append(" where   dtrt.portfolio_backlog_fk =:portFoliobacklogId ");
		queryBuffer.append(" and ((dv.delete_flag <> 'Y' )or (dv.delete_flag is null))");//document version should not be deleted
		queryBuffer.append(" and ((doc.delete_flag <> 'Y' )or (doc.delete_flag is null))");//document should not be deleted
		//documents of portfolio backlog in teams based on criteria if isTeamWorkspace is true
		if(isTeamWorkspace){
			// Applies the same two-team restriction; the bindings below follow the same flag.
			queryBuffer.append(" and (doc.team_fk = :teamId  or doc.team_fk = :projectTeamId)  ");
		}
		query=session.createSQLQuery(queryBuffer.toString());

		if(isTeamWorkspace){
			query.setParameter("projectTeamId", projectTeamId);
			query.setParameter("teamId", teamId);

		}
		query.setParameter("portFoliobacklogId", portFoliobacklogId);
		// Paging works as in the other list methods.
		query.setFirstResult(queryVO.getStartIndex());
		query.setMaxResults(queryVO.getPageSize());
		result = query.list();


		return result;
	}	

	
	/**
	 * Gives count of all documents mapped to selected Portfolio Backlog
	 * 
	 * @param session
	 * @return
	 * @throws HibernateException
	 */
	public static Integer findDocumentsMappedToPortFolioBacklogCount(Session session,Long portFoliobacklogId,boolean isTeamWorkspace,Long projectTeamId, Long teamId,
			DocQueryVO queryVO) throws HibernateException

	{		
		Query query=null;		
	
		StestLogger.getLogger().debug("isTeamWorkspace-- "+isTeamWorkspace);
		StestLogger.getLogger().debug("projectTeamId-- "+projectTeamId);
		StestLogger.getLogger().debug("teamId-- "+teamId);
		StestLogger.getLogger().debug("portFoliobacklogId-- "+portFoliobacklogId);


		//forming sql query to find the count of related documents of portfolio backlog

		StringBuffer queryBuffer=new StringBuffer("select count(DISTINCT doc.id)");
		// Counts distinct document ids using the same filters as
		// findDocumentsMappedToPortFolioBacklog.
		queryBuffer.append(" from  document doc");
		queryBuffer.append(" join document_version dv on doc.id = dv.document_fk  ");
		queryBuffer.append(" join document_to_req_tcase dtrt on  dv.id = dtrt.doc_version_fk");
		queryBuffer.append(" join app_user usr on usr.id = dtrt.linked_by_fk ");
		queryBuffer.append(" join domain_values type on type.id = dv.type_fk ");
		queryBuffer.append(" join domain_values status on status.id = dv.status_fk");
		// Also has no join to the portfolio backlog table, matching the list query.
		queryBuffer.append(" where   dtrt.portfolio_backlog_fk =:portFoliobacklogId ");
		queryBuffer.append(" and ((dv.delete_flag <> 'Y' )or (dv.delete_flag is null))");//document version should not be deleted
		queryBuffer.append(" and ((doc.delete_flag <> 'Y' )or (doc.delete_flag is null))");//document should not be deleted
		//documents of portfolio backlog in teams based on criteria if isTeamWorkspace is true
		if(isTeamWorkspace){
			queryBuffer.append(" and (doc.team_fk = :teamId  or doc.team_fk = :projectTeamId)  ");
		}
		query=session.createSQLQuery(queryBuffer.toString());

		if(isTeamWorkspace){
			query.setParameter("projectTeamId", projectTeamId);
			query.setParameter("teamId", teamId);

		}
		query.setParameter("portFoliobacklogId", portFoliobacklogId);
		// Converts the driver's count through its string form; zero matching documents gives 0.
		return new Integer(query.uniqueResult().toString());
	}	
	
	
	
	/**
	 * Returns Object[] pairs of document docId and revisionNo for every link to one test case
	 * version. No delete flag is checked, so links to deleted documents or versions are included.
	 */
	public static Collection findDocIdandRevNobyVerId(Session session, Long versionId){
		Query query = session.createQuery("select d.docId , dv.revisionNo from com.tcs.stest.alm.entity.document.DocumentToReqTcase d2rt join d2rt.docVersion dv join dv.document d join d2rt.tcVersion tv where tv.id = :versionId");
		query.setParameter("versionId", versionId);
		// Returns an empty collection when the version has no links.
		Collection result = query.list();
		return result;
	}
	/**
	 * Rows are test case version id, docId and revisionNo. The leading id lets the caller group
	 * rows by version, since many versions are queried at once.
	 */
	public static List findDocIdAndRevNoByTestVerSet(Session session, HashSet versionIdSet){
			LOGGER.debug("in findDocIdandRevNobyTestVerSet");
			 StringBuffer queryBuffer=  new StringBuffer();    
			queryBuffer.append(" select tv.id, d.docId , dv.revisionNo ");
			queryBuffer.append(" from com.tcs.stest.alm.entity.document.DocumentToReqTcase d2rt ");
			queryBuffer.append(" join d2rt.docVersion dv ");
			queryBuffer.append(" join dv.document d ");
			queryBuffer.append(" join d2rt.tcVersion tv ");
			queryBuffer.append(" where tv.id in (:versionIdSet) ");				
			Query query = session.createQuery(queryBuffer.toString());	
			// The set is expanded into the in list, with one bound value per version id.
			query.setParameterList("versionIdSet", versionIdSet);
		List result = query.list(); 
		return result;
	}
	/**
	 * Returns pairs of docId and revisionNo for links to one requirement version, with no delete
	 * filter.
	 */
	public static Collection findDocIdandRevNobyReqId(Session session, Long verPk){
		Query query = session.createQuery("select d.docId , dv.revisionNo from com.tcs.stest.alm.entity.document.DocumentToReqTcase d2rt join d2rt.docVersion dv join dv.document d join d2rt.reqVersion rv where rv.id = :verPk");
		query.setParameter("verPk", verPk);
		Collection result = query.list();
		return result;
	}
	/**
	 * Batch form of the single-version overload. Rows are requirement reqId, docId and revisionNo
	 * for every requirement version pk in the collection, so callers can tell which requirement
	 * each document belongs to.
	 */
	public static Collection findDocIdandRevNobyReqId(Session session, Collection reqVerPkList){
		Query query = session.createQuery("select req.reqId, d.docId , dv.revisionNo from com.tcs.stest.alm.entity.document.DocumentToReqTcase d2rt join d2rt.docVersion dv join dv.document d join d2rt.reqVersion rv join rv.requirement req where rv.id in (:reqVerPkList)");
		query.setParameterList("reqVerPkList", reqVerPkList);
		Collection result = query.list();
		return result;
	}
	/**
	 * Matches by the requirement's reqId within a project instead of by a version pk, so links
	 * from every version of that requirement are returned. The same document revision can appear
	 * once for each version that links it.
	 */
	public static Collection findDocIdandRevNobyReqIdForBlReq(Session session, final String reqId, final Long projectId){
		Query query = session.createQuery("select d.docId , dv.revisionNo from com.tcs.stest.alm.entity.document.DocumentToReqTcase d2rt "+
                               "join d2rt.docVersion dv join dv.document d join d2rt.reqVersion rv join rv.requirement r where r.reqId = :reqId and r.project.id = :projectId ");	
		query.setParameter("reqId", reqId);
		query.setParameter("projectId", projectId);
		Collection result = query.list();
		return result;
	}
}
