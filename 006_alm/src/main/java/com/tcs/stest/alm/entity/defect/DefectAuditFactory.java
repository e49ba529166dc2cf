package com.tcs.stest.alm.entity.defect;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class DefectAuditFactory {
	
	private static final StestLogger logger = StestLogger.getLogger(DefectAuditFactory.class.getName());
	/**
	 * Creates a Query object and sets parameters, if any, to it.
	 *
	 * @param session a reference to the <code>Session</code> interface,
	 *             which is required to effect the invocation
	 * @param queryBuffer the Query
	 * @param queryVO value object containing filter/sort details
	 * @param isCountQuery the boolean flg
	 *
	 * @return the <code>Query</code> object
	 */
	private static Query getQuery(Session session, StringBuffer queryBuffer, ALMQueryVO queryVO, boolean isCountQuery) {
		appendFilterAndSortClauses(queryBuffer, queryVO, isCountQuery);
		Query query = session.createQuery(queryBuffer.toString());
		if (queryVO != null) {
			Map filterBy = queryVO.getFilterMap();
			if (filterBy != null && !filterBy.isEmpty()) {
				Iterator itr = filterBy.keySet().iterator();
				String filterByProperty = null;
				Map innerMap = null;
				String filterType = null;
				String[] filterValueArr = null;
				String filterValueStr = null;
				while (itr.hasNext()) {
					filterByProperty = (String) itr.next();
					innerMap = (Map) filterBy.get(filterByProperty);
					filterType = (String) innerMap.get("type");
					if ("list".equals(filterType)) {
						continue;
					}
					filterValueStr = (String) innerMap.get("value");
					query.setParameter(filterByProperty, "%" + filterValueStr + "%");
				}
			}

			if (!isCountQuery) {
				int startIndex = queryVO.getStartIndex() != null ? queryVO.getStartIndex().intValue() : 0;
				int pageSize = queryVO.getPageSize() != null ? queryVO.getPageSize().intValue() : 20;
				query.setFirstResult(startIndex);
				query.setMaxResults(pageSize);
			}

			logger.debug("final query "+query);
		}
		return query;
	}

	private static void appendFilterAndSortClauses(StringBuffer queryBuffer, ALMQueryVO queryVO,
			boolean isCountQuery) {
		if (queryVO != null) {
			Map filterBy = queryVO.getFilterMap();
			String sortBy = queryVO.getSortBy();
			appendFilterByClause(queryBuffer, filterBy);
			if (!isCountQuery) {
				appendSortByClause(queryBuffer, sortBy);
			}
		}
	}

	/**
	 * Escapes single quotes so a value can be placed inside a quoted literal.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * If filter settings are provided in {@link ALMQueryVO} this
	 * method appends the matching conditions to the query.
	 * @param queryBuffer
	 * @param filterBy
	 */
	private static void appendFilterByClause(StringBuffer queryBuffer, Map filterBy) {
		if (filterBy != null && !filterBy.isEmpty()) {
			Iterator itr = filterBy.keySet().iterator();
			String filterByProperty = null;
			String filterType = null;
			Map innerMap = null;
			String[] filterValueArr = null;
			while (itr.hasNext()) {
				filterByProperty = (String) itr.next();
				innerMap = (Map) filterBy.get(filterByProperty);
				filterType = (String) innerMap.get("type");
				if ("list".equals(filterType)) {
					logger.debug(" type list");
					filterValueArr = (String[]) innerMap.get("value");
					String filterComparison = innerMap.get("comparison") != null ? (String) innerMap
							.get("comparison") : null;
				  logger.debug("filterComparison "+filterComparison);
					int length = filterValueArr.length;
					for (int i = 0; i < length; i++) {
						logger.debug(" filterValueArr[" + i + "] = "
								+ filterValueArr[i]);
						if (i == 0) {
							queryBuffer.append(" and ( ");
						}
						/**
						 * Handles the negative condition which
						 * can be passed as a flag in filterComparison
						 */
						if ("ne".equalsIgnoreCase(filterComparison)) {
							queryBuffer.append("("+filterByProperty+" <> '" + escapeLiteral(filterValueArr[i]) + "' OR "+filterByProperty+" IS NULL)");
						} else {
							queryBuffer.append(filterByProperty + " = '" + escapeLiteral(filterValueArr[i]) + "'");
						}
						if (i != (length - 1)) {
							if ("ne".equalsIgnoreCase(filterComparison)) {
								queryBuffer.append(" and ");
							} else {
								queryBuffer.append(" or ");
							}
						}
						if (i == (length - 1)) {
							queryBuffer.append(" ) ");
						}
					}
				} else {
					queryBuffer.append(" and lower(" + filterByProperty
							+ ") like lower(:" + filterByProperty + ") ");
				}
			}
		}
	}

	/**
	 * If sort settings are provided in {@link ALMQueryVO} this
	 * method appends the order by clause to the query.
	 * @param queryBuffer
	 * @param sortBy
	 */
	private static void appendSortByClause(StringBuffer queryBuffer, String sortBy) {
		if (sortBy != null && !"".equals(sortBy)) {
			queryBuffer.append(" order by "+ sortBy );
		} else {
			queryBuffer.append(" order by d.id desc");
		}
		logger.debug(" queryBuffer_my"+queryBuffer);
	}
	
	
	/**
	 * Returns an instance of an implementation of the 
	 * <code>com.tcs.stest.alm.entity.defect.DefectAudit</code>
	 * interface that corresponds to the provided parameter values.
	 *
	 * @param propertyKey the audited property.
	 * @param oldValue the old value.
	 * @param newValue the new value.
	 * @param modifiedOn the time of modification.
	 *
	 * @return an instance of an implementation of the
	 *         <code>DefectAudit</code> interface.
	 */
	public static DefectAudit create(String propertyKey,String oldValue,String newValue,Timestamp modifiedOn) {
		DefectAudit object = new DefectAuditImpl();
		object.setOldValue(oldValue);
		object.setModifiedOn(modifiedOn);
		object.setPropertyKey(propertyKey);
		object.setNewValue(newValue);
		return object;
	}

	/**
	 * Returns a persistence instance that corresponds to the 
	 * provided primary key value.
	 *
	 * @param sess a reference to the <code>Session</code> interface,
	 *             which is required to effect the invocation.
	 * @param id the primary key value.
	 *
	 * @return a persistent instance of an implementation of the
	 *          <code>DefectAudit</code> interface.
	 */
	public static DefectAudit findByPrimaryKey(Session sess,
						Long id)
			throws HibernateException {
		DefectAudit object;
		
		object = (DefectAudit) sess.load(DefectAuditImpl.class,
                        id);
		return object;
	}
		
	/**
	 * Returns the <code>Long</code> value of count of audits
	 * for the defect having the provided primary key.
	 *
	 * @param session a reference to the <code>Session</code> interface,
	 *             which is required to effect the invocation
	 * @param id the primary key of the defect whose audit count is desired
	 * @param queryVO value object containing filter/sort details
	 */
	public static Long getCountForAudit(Session session, Long id,ALMQueryVO queryVO)
			throws HibernateException {		
		StringBuffer queryStr = new StringBuffer("select count(d) from com.tcs.stest.alm.entity.defect.DefectAudit d where "
		        +"d.propertyKey not in ('Comments','Status') and d.defect.id =:id ");
		Query query = getQuery(session, queryStr, queryVO,true);
		query.setParameter("id", id);
		return new Long(query.uniqueResult().toString());
	}

	/**
	 * Returns the <code>Collection</code> containing audits for the defect
	 * having the provided primary key.
	 *
	 * @param session a reference to the <code>Session</code> interface,
	 *             which is required to effect the invocation
	 * @param id the primary key of the defect whose audit is desired
	 * @param queryVO value object containing filter/sort details
	 *
	 * @return the <code>Collection</code> containing audit details
	 */
	public static Collection getAudit(Session session,Long id,ALMQueryVO queryVO)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer("select a.id as auditId, a.property_key, a.new_value, a.old_value, a.modified_on, modifiedBy.name, ");
		queryBuffer.append(" modifiedBy.user_id, modifiedBy.id, esign.signed_on, signedBy.name as signedByName, signedBy.user_id as signedByUserId ");
		queryBuffer.append(" from defect_audit da ");
		queryBuffer.append(" join audit a on da.id = a.id ");
		queryBuffer.append(" join app_user modifiedBy on a.modified_by_fk = modifiedBy.id ");
		queryBuffer.append(" left outer join e_signature_details esign on entity_reference = a.id  ");
		queryBuffer.append(" left outer join app_user signedBy on esign.signed_by_fk = signedBy.id ");
		queryBuffer.append(" where da.defect_fk =:id and a.property_key not in ('Comments','Status') ");
		queryBuffer.append(" order by a.modified_on desc, a.id desc ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("id", id);
		if (queryVO != null) {
			if (queryVO.getStartIndex() != null) {
				query.setFirstResult(queryVO.getStartIndex().intValue());
			}
			if (queryVO.getPageSize() != null) {
				query.setMaxResults(queryVO.getPageSize().intValue());
			}
		}
		return query.list();
	}
	
	/**
	 * Returns the <code>Collection</code> containing comment and status audits
	 * for the defect having the provided primary key
	 *
	 * @param session a reference to the <code>Session</code> interface,
	 *             which is required to effect the invocation
	 * @param id the primary key of the defect whose audit is desired
	 *
	 * @return the <code>Collection</code> containing audit details
	 */
	public static Collection getAuditForCommentsHistory(Session session,
						Long id) throws HibernateException {
		StringBuffer queryStr = new StringBuffer("from com.tcs.stest.base.entity.Audit audit where audit.entityId =:id and "
		        +"audit.propertyKey in ('Comments','Status') ");
		queryStr.append("order by audit.modifiedOn asc, audit.propertyKey desc ");
		Query query = session.createQuery(queryStr.toString());
		query.setParameter("id", id);
		return query.list();
	}
	
	/**
	 * Returns the <code>Collection</code> containing audits for the defect
	 * having the provided primary key
	 *
	 * @param session a reference to the <code>Session</code> interface,
	 *             which is required to effect the invocation
	 * @param defId the primary key of the defect whose audit is desired
	 * @param esignAuditId primary key of the audit of an e signature, for
	 * 		    which audits before that signature are to be retrieved  
	 *
	 * @return the <code>Collection</code> containing audit details
	 */
	public static Collection getAuditsBeforeESignature(Session session,
						Long defId, Long esignAuditId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer("select distinct on (a.property_key) a.id, a.property_key, a.old_value, a.new_value ");
		queryBuffer.append(" from defect_audit da ");
		queryBuffer.append(" join audit a on da.id = a.id ");
		queryBuffer.append(" left outer join audit esignAudit on esignAudit.id = :esignAuditId ");
		queryBuffer.append(" where da.defect_fk =:defId and a.property_key in ('Summary','Description','Comments') ");
		queryBuffer.append(" and a.modified_on <= esignAudit.modified_on ");
		queryBuffer.append(" order by a.property_key,a.modified_on desc ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("esignAuditId", esignAuditId);
		query.setParameter("defId", defId);
		return query.list();
	}
	
	/**
	 * Returns the <code>Collection</code> containing audits for the defect
	 * having the provided primary key
	 *
	 * @param session a reference to the <code>Session</code> interface,
	 *             which is required to effect the invocation
	 * @param defId the primary key of the defect whose audit is desired
	 * @param esignAuditId primary key of the audit of an e signature, for
	 * 		    which audits after that signature are to be retrieved
	 *
	 * @return the <code>Collection</code> containing audit details
	 */
	public static Collection getAuditsAfterESignature(Session session,
						Long defId, Long esignAuditId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer("select distinct on (a.property_key) a.id, a.property_key, a.old_value, a.new_value ");
		queryBuffer.append(" from defect_audit da ");
		queryBuffer.append(" join audit a on da.id = a.id ");
		queryBuffer.append(" left outer join audit esignAudit on esignAudit.id = :esignAuditId ");
		queryBuffer.append(" where da.defect_fk =:defId and a.property_key in ('Summary','Description','Comments') ");
		queryBuffer.append(" and a.modified_on > esignAudit.modified_on ");
		queryBuffer.append(" order by a.property_key,a.modified_on ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("esignAuditId", esignAuditId);
		query.setParameter("defId", defId);
		return query.list();
	}
	
}
