package com.tcs.stest.alm.entity.document;

import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static helpers for building, loading and querying DocumentVersion rows; every query method runs
 * on the Session passed in and leaves transaction handling to the caller.
 */
public abstract class DocumentVersionFactory {

	// logger
	private static final StestLogger LOGGER = StestLogger
			.getLogger(DocumentVersionFactory.class.getName());

	/**
	 * This method is used to create the DocumentVersion object using it's
	 * constructor.
	 * 
	 * @param revisionNo
	 * @param createdOn
	 * @param name
	 * @param lastUpdatedOn
	 * @param deleteFlag
	 * @param comments
	 * @param fileSize
	 * @param docType
	 * @return
	 */
	public static DocumentVersion create(String revisionNo, Timestamp createdOn,
			String name, Timestamp lastUpdatedOn, String deleteFlag,
			String comments, Long fileSize, String docType) {

		// Only sets the given fields; the object stays transient until the caller saves it.
		DocumentVersion object = new DocumentVersionImpl();

		object.setRevisionNo(revisionNo);
		object.setCreatedOn(createdOn);
		object.setName(name);
		object.setLastUpdatedOn(lastUpdatedOn);
		object.setDeleteFlag(deleteFlag);
		object.setComments(comments);
		object.setFileSize(fileSize);
		object.setDocType(docType);

		return object;
	}

	/**
	 * This method is used to wrap the load() hibernate method.
	 * 
	 * @return obj
	 * @throws HibernateException
	 */
	public static DocumentVersion findByPrimaryKey(Session session, Long id)
			throws HibernateException {

		// load() may return a proxy without touching the database, so a missing id shows up as an
		// ObjectNotFoundException on first property access, not as null here.
		DocumentVersion object = (DocumentVersion) session.load(
				DocumentVersionImpl.class, id);

		return object;
	}

	/**
	 * This function returns the latest revision number of the document.
	 * 
	 * @param session
	 * @param documentId
	 * @return
	 */
	public static Integer getRevisionNoForDocument(Session session,
			Long documentId) throws SQLException {
		// revision_no is stored as text, so it is cast to int before max(); a plain string max
		// would rank "9" above "10". The result is null when the document has no versions, and a
		// non-numeric revision_no makes the cast fail.
		Query query = session
				.createSQLQuery("select max(cast((dv.revision_no)as int)) from document_version dv where dv.document_fk=:documentId");
		query.setParameter("documentId", documentId);
		// The Java type of the SQL max depends on the database dialect; this cast assumes it maps
		// to Integer.
		Integer revisionNo = (Integer) query.uniqueResult();
		return revisionNo;

	}

	/**
	 * This function returns the committed, not deleted versions of the
	 * document, newest first.
	 * 
	 * @param session
	 * @param documentId
	 * @return
	 */
	public static List getCommittedDocVersionByDocId(Session session,
			Long documentId, Long userPk, CustomFieldQueryVO customFieldQueryVO)
			throws HibernateException {
		// Native SQL whose select and join clauses are extended with custom field columns, so each
		// row is an Object[] whose column order follows this select list.
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer
				.append(" select dver.ID , dver.name ,dver.doc_type , dver.revision_no ,dver.last_updated_by_fk , dver.last_updated_on , dver.comments, ");
		queryBuffer
				.append("status.domain_value as docStatus, status.color_code as docColorCode, ");
		queryBuffer
				.append("type.domain_value as documentType, type.color_code as docTypeColorCode, dver.title as docTitle, dver.description");
		// The custom field select clause is appended right after dver.description, so it has to
		// begin with a comma when it is not empty.
		queryBuffer.append(customFieldQueryVO.getSelectClause());
		queryBuffer.append(" from document_version dver ");
		queryBuffer
				.append("join DOMAIN_VALUES status on dver.status_fk = status.id  ");
		queryBuffer
				.append("join DOMAIN_VALUES type on dver.type_fk = type.id  ");
		queryBuffer
				.append(" inner join document doc on dver.DOCUMENT_FK=doc.ID ");
		queryBuffer.append(customFieldQueryVO.getJoinClause());
		queryBuffer.append(" where doc.id =:documentId and (dver.DELETE_FLAG!=:deleteFlag) and ");
		// Leaves out the document's uncommitted working version; the null check keeps every
		// version when the document has none.
		queryBuffer.append(" (dver.ID<>doc.un_committed_version_fk or doc.un_committed_version_fk is null ) order by  dver.created_on desc");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("documentId", documentId);
		query.setParameter("deleteFlag", "Y");
		return query.list();
	}

	/**
	 * This method is used to get the docId by InsertedVersionId
	 * 
	 * @param session
	 * @param docVerId
	 * @return
	 */
	public static String getDocIdByVersionId(Session session, Long docVerId)
			throws SQLException {
		// Gives a result only when docVerId is the document's active version; any other version id
		// gives null.
		Query query = session
				.createSQLQuery("select d.doc_id from document d join document_version dv on d.active_version_fk = dv.id where dv.id =:docVerId");
		query.setParameter("docVerId", docVerId);
		String docId = (String) query.uniqueResult();
		return docId;
	}

	/**
	 * This method is used to get the docId and docFileName by InsertedVersionId
	 * 
	 * @param session
	 * @param docVerId
	 * @return
	 */
	public static DocumentVersion getDocDetailsByVersionId(Session session,
			Long docVerId) throws HibernateException {
		// The returned DocumentVersion entity carries name, docType and its document, which holds
		// the docId.
		Query query = session
				.createQuery("select dv from com.tcs.stest.alm.entity.document.DocumentVersion dv join dv.document doc where dv.id=:docVerId");
		query.setParameter("docVerId", docVerId);
		DocumentVersion obj = (DocumentVersion) query.uniqueResult();
		return obj;
	}

	/**
	 * this method finds the business Key Id
	 * 
	 * @param session
	 * @param docVersionId
	 * @return Long id
	 * @throws HibernateException
	 */
	public static Long findBusinessKeyId(Session session, Long docVersionId)
			throws HibernateException {

		// Inner join, so a version without a business key gives null; more than one match makes
		// uniqueResult throw.
		Query query = session
				.createQuery("select bk.id from com.tcs.stest.alm.entity.document.DocumentVersion dver join dver.businesskey bk "
						+ "where dver.id = :docVersionId");
		query.setParameter("docVersionId", docVersionId);
		Long id = (Long) query.uniqueResult();

		return id;

	}

	/**
	 * This method inserts the values into document_ver2txn_step
	 * 
	 * @param session
	 * @param workingVersionPk
	 * @param txnStepPk
	 * @throws Exception
	 */
	public static void insertIntoDocumentVer2TxnStep(Session session,
			Long workingVersionPk, Long txnStepPk) throws Exception {
		// Ids go through GenericVO because the anonymous CustomWork reads them back through
		// getGenericVO() inside execute.
		GenericVO commonVO = new GenericVO();

		commonVO.setLong1(workingVersionPk);
		commonVO.setLong2(txnStepPk);

		try {

			// doWork runs on the session's own JDBC connection, so the insert joins the caller's
			// transaction.
			session.doWork(new CustomWork(commonVO) {
				@Override
				public void execute(Connection conn) throws SQLException {

					PreparedStatement ps = null;
					try {
						StringBuffer queryBuffer = new StringBuffer();
						queryBuffer
								.append("insert into document_ver2txn_step(document_versions_fk,transaction_steps_fk) values (?,?);");
						ps = conn.prepareStatement(queryBuffer.toString());

						// setLong unboxes the values, so a null workingVersionPk or txnStepPk
						// throws NullPointerException.
						ps.setLong(1, getGenericVO().getLong1());
						ps.setLong(2, getGenericVO().getLong2());

						ps.executeUpdate();

					} catch (SQLException e) {
						LOGGER.printStackTrace(e);
						// A batch or driver error can carry its real cause as the next exception;
						// that one is rethrown when present, otherwise the original.
						SQLException e1 = e.getNextException();
						LOGGER.printStackTrace(e1);
						throw e1 != null ? e1 : e;
					} finally {
						// The statement is closed on both success and failure; the connection
						// belongs to the session and is left open.
						if (ps != null)
							ps.close();
					}
				}
			});
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}

	}

	/**
	 * this method finds the business Key Id , for pending work flow while
	 * editing
	 * 
	 * @param session
	 * @param businesskey
	 * @return Long id
	 * @throws HibernateException
	 */
	public static Long findBusinessKeyIdForPendingWorkflow(Session session,
			Long businesskey) throws HibernateException {

		// Looks only at transactions with status "P"; returns the business key id itself, or null
		// when no such transaction exists.
		Query query = session
				.createQuery("select bk.id from com.tcs.stest.base.entity.workflow.WorkflowTransaction wt join wt.businessKey bk "
						+ "where bk.id = :businesskey and wt.status = :status");
		query.setParameter("businesskey", businesskey);
		query.setParameter("status", "P");
		Long id = (Long) query.uniqueResult();

		return id;

	}

	/**
	 * this method finds the business Key Id , for pending work flow while
	 * editing based on version Id
	 * 
	 * @param session
	 * @param docVersionId
	 * @return
	 */
	public static Long findBusinessKeyIdForPendingWorkflowByVersion(
			Session session, Long docVersionId) throws HibernateException {
		Query query = session
				.createSQLQuery("select wt.business_key_fk from document_version dver join workflow_transaction wt on wt.business_key_fk = dver.businesskey_fk "
						+ "where dver.id = :docVersionId and wt.status = :status");
		query.setParameter("docVersionId", docVersionId);
		query.setParameter("status", "P");
		// Runs the query twice, once for the null test and once for the value. Its numeric result
		// type depends on the dialect, so it is turned into a Long through its string form.
		if (query.uniqueResult() != null)
			return new Long(query.uniqueResult().toString());
		else
			return null;
	}

	/**
	 * This method finds the required documentVersion For job execution
	 * 
	 * @param session
	 * @param docId
	 * @param revisionNo
	 * @param projectId
	 * @return
	 */
	public static DocumentVersion findByDocIdandVerId(Session session,
			String docId, String revisionNo, Long projectId) {

		// Matches only versions whose status has stateType "B", that are not deleted and are not
		// the uncommitted working copy. More than one match makes uniqueResult throw.
		Query query = session
				.createQuery("select dv from com.tcs.stest.alm.entity.document.DocumentVersion dv join dv.status status "
						+ "where dv.document.docId = :docId  and dv.document.project.id =:projectId and dv.revisionNo = :revisionNo and status.stateType = :stateType and dv.deleteFlag <> :deleteFlag and "
						+ "(dv.id <> dv.document.unCommittedVersion.id or dv.document.unCommittedVersion is null) ");
		query.setParameter("docId", docId);
		query.setParameter("projectId", projectId);
		query.setParameter("revisionNo", revisionNo);
		query.setParameter("stateType", "B");
		query.setParameter("deleteFlag", "Y");
		DocumentVersion docVer = (DocumentVersion) query.uniqueResult();

		return docVer;

	}

}
