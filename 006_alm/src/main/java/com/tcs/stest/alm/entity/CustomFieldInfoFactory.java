/*
 * Static data-access helpers for custom field definitions, all working through a Hibernate Session
 * that the caller supplies and owns. The lookups build HQL or native SQL filtered by entity type,
 * project, column type and delete flag, and return entities, column names or raw Object[] rows.
 * Create, rename and delete go through database functions called on the session's JDBC connection
 * via doWork. Other helpers read, add and remove rows in the link table between custom fields and
 * transaction steps. The only shared state is the static logger, so each call joins whatever
 * transaction the given session has open.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * The class is abstract and has only static members, so it is used purely as a holder of query
 * methods. The annotation silences deprecation warnings from the library calls made below.
 */
@SuppressWarnings("deprecation")
public abstract class CustomFieldInfoFactory {
	
	/**
	 * Creates a new CustomFieldInfoImpl object.
	 */
	public static CustomFieldInfo create(String label, String columnName,
	String columnType, String mandatory, String validatorPattern, String deleteFlag, Integer displayOrder) {
	    // Builds an unsaved, in-memory instance only; nothing here touches a session. Id, entity
	    // type and project are not set, and the queries below filter on entity type and project.
	    CustomFieldInfo object = new CustomFieldInfoImpl();
	    object.setLabel(label);
	    object.setColumnName(columnName);
	    object.setColumnType(columnType);
	    object.setMandatory(mandatory);
	    object.setValidatorPattern(validatorPattern);
	    object.setDeleteFlag(deleteFlag);
	    object.setDisplayOrder(displayOrder);
	    return object;
	}
	
	/**
	 * Shared by every method and by the anonymous doWork callbacks, which log their bound
	 * arguments through it.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(CustomFieldInfoFactory.class.getName());

	/**
	 * Loads the CustomFieldInfo with the given id.
	 */
	public static CustomFieldInfo findByPrimaryKey( Session session, Long id)
	throws HibernateException {
	    // Hibernate's load may hand back an uninitialized proxy without hitting the database. A
	    // missing id then surfaces as ObjectNotFoundException on first property access, not here.
	    CustomFieldInfo object = (CustomFieldInfo) session.load( CustomFieldInfoImpl.class, id );
	
	    return object;
	}

	public static Collection findByEntityTypeAndProject(Session session,
			Long entityTypeId, Long projectId) throws HibernateException {
		// Fields with no project are global and are returned alongside the given project's own
		// fields. For example, with projectId 5 the result holds rows whose project is null plus
		// rows of project 5, ordered by displayOrder. With a null projectId the equality test
		// never matches, so only global fields come back.
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.CustomFieldInfo cf where cf.entityType.id=:entityTypeId and (cf.project.id IS NULL or cf.project.id=:projectId) order by cf.displayOrder");
		query.setParameter("entityTypeId", entityTypeId);
		query.setParameter("projectId", projectId);
		return query.list();
	}

	public static Collection findLOVsForColumnName(Session session,
			Long projectId, String colName, String tempDomainCatId)
			throws HibernateException {
		// The label match is case-insensitive on both sides, so "Priority" matches a stored
		// "PRIORITY". The column type is fixed to "LOV", and the last argument is compared with
		// the domain category name of the field's column values, not with an id.
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.CustomFieldInfo cfi where lower(cfi.label) = lower(:colName) "
						+ "and cfi.columnType = :colType and cfi.project.id = :projId and cfi.columnValues.domainCategoryName = :formedDomainCatName");

		query.setParameter("colName", colName);
		query.setParameter("colType", "LOV");
		query.setParameter("formedDomainCatName", tempDomainCatId);
		query.setParameter("projId", projectId);

		return query.list();
	}

	public static Collection findByEntityAndProject(Session session,
			String entityTypeDomainValue, Long projectId, String deleteFlag)
			throws HibernateException {
		// Builds one of two where clauses. A null projectId asks for fields with no project
		// instead of matching every project.
		StringBuffer queryStr = null;
		if (projectId != null) {
			queryStr = new StringBuffer(
					"from com.tcs.stest.base.entity.CustomFieldInfo as customFieldInfo where customFieldInfo.entityType.domainValue = :entityTypeDomainValue and customFieldInfo.project.id = :projectId ");
		} else {
			queryStr = new StringBuffer(
					"from com.tcs.stest.base.entity.CustomFieldInfo as customFieldInfo where customFieldInfo.entityType.domainValue = :entityTypeDomainValue and customFieldInfo.project.id IS NULL ");
		}
		// The delete-flag clause and its binding further down are both guarded by the same null
		// test. Hibernate refuses to bind a named parameter that the query text does not contain,
		// so the two must stay in step.
		if (deleteFlag != null) {
			queryStr.append("  and customFieldInfo.deleteFlag=:deleteFlag ");
		}

		queryStr.append(" order by customFieldInfo.displayOrder");

		Query query = session.createQuery(queryStr.toString());

		if (deleteFlag != null) {
			query.setParameter("deleteFlag", deleteFlag);
		}
		query.setParameter("entityTypeDomainValue", entityTypeDomainValue);
		// Bound only when the project clause was chosen, for the same reason as the delete flag.
		if (projectId != null) {
			query.setParameter("projectId", projectId);

		}
		// Results go to Hibernate's query cache only if that cache is enabled in the session
		// factory configuration.
		query.setCacheable(true);
		return query.list();
	}
	
	public static Collection findByEntityAndProject(Session session,
			String entityTypeDomainValue, Long projectId, String deleteFlag, boolean excludeSubTypeFields)
			throws HibernateException {
		StringBuffer queryStr = new StringBuffer("select customFieldInfo from com.tcs.stest.alm.entity.CustomFieldInfo as customFieldInfo ");
		
		// A left outer join keeps fields that have no category at all. An inner join here would
		// silently drop them.
		if (excludeSubTypeFields) {
			queryStr.append("left outer join customFieldInfo.customFieldInfoCategory as cat ");
		}
		queryStr.append("where customFieldInfo.entityType.domainValue = :entityTypeDomainValue and customFieldInfo.project.id = :projectId ");
				
		if (deleteFlag != null) {
			queryStr.append("  and customFieldInfo.deleteFlag=:deleteFlag ");
		}
		
		// Combined with the outer join, this keeps fields without a category and fields whose
		// category has no sub entity type. Only fields tied to a sub entity type are excluded.
		if (excludeSubTypeFields) {
			queryStr.append("  and cat.subEntityType is null ");
		}

		queryStr.append(" order by customFieldInfo.displayOrder");

		Query query = session.createQuery(queryStr.toString());

		if (deleteFlag != null) {
			query.setParameter("deleteFlag", deleteFlag);
		}
		query.setParameter("entityTypeDomainValue", entityTypeDomainValue);
		query.setParameter("projectId", projectId);
		
		query.setCacheable(true);
		return query.list();
	}

	public static Long findCountByEntityAndProject(Session session,
			String entityTypeDomainValue, Long projectId, String deleteFlag)
			throws HibernateException {
		StringBuffer queryStr = new StringBuffer(
				"select count(distinct customFieldInfo.id ) from com.tcs.stest.alm.entity.CustomFieldInfo as customFieldInfo where customFieldInfo.entityType.domainValue = :entityTypeDomainValue and customFieldInfo.project.id = :projectId ");
		if (deleteFlag != null) {
			queryStr.append("  and customFieldInfo.deleteFlag=:deleteFlag ");
		}

		Query query = session.createQuery(queryStr.toString());

		if (deleteFlag != null) {
			query.setParameter("deleteFlag", deleteFlag);
		}
		query.setParameter("entityTypeDomainValue", entityTypeDomainValue);
		query.setParameter("projectId", projectId);
		// The count is turned into text and parsed back, so the result is a Long whatever numeric
		// type the query returns. For example, a count of 3 becomes "3" and then 3L. A count query
		// always yields one row, so uniqueResult is not null here.
		return new Long(query.uniqueResult().toString());

	}

	public static Collection getDefinedKeysForProjectAndEntity(Session session,
			Long entityId, Long projectId) throws HibernateException {
		// Only the project's own fields are read here, not global ones. Distinct collapses the
		// same column name defined by several rows into one entry.
		Query query = session
				.createQuery("select distinct cf.columnName from com.tcs.stest.alm.entity.CustomFieldInfo cf where"
						+ " cf.project.id = :projectId and cf.entityType.id = :entityId"
						);

		query.setParameter("projectId", projectId);
		query.setParameter("entityId", entityId);

		return query.list();
	}

	public static Collection getDeletedKeysForProjectAndEntity(Session session,
			Long entityId, Long projectId) throws HibernateException {

		// Unlike the previous method this one also includes global fields, and it keeps only rows
		// flagged 'Y'. A column name can show up both here and in the active list if one row for
		// it is deleted and another is not.
		Query query = session
				.createQuery("select distinct cf.columnName from com.tcs.stest.alm.entity.CustomFieldInfo cf where"
						+ " (cf.project.id IS NULL or cf.project.id = :projectId) and cf.entityType.id = :entityId and cf.deleteFlag = 'Y'"
						);

		query.setParameter("projectId", projectId);
		query.setParameter("entityId", entityId);

		return query.list();
	}

	public static Collection getAllActiveKeysForProjectAndEntity(Session session,
			Long entityId, Long projectId) throws HibernateException {

		// Same shape as the deleted-key query but flagged 'N'. A row whose flag is neither 'Y' nor
		// 'N' appears in neither list.
		Query query = session
				.createQuery("select distinct cf.columnName from com.tcs.stest.alm.entity.CustomFieldInfo cf where"
						+ " (cf.project.id IS NULL or cf.project.id = :projectId) and cf.entityType.id = :entityId and cf.deleteFlag = 'N'"
						);

		query.setParameter("projectId", projectId);
		query.setParameter("entityId", entityId);

		return query.list();
	}

	public static CustomFieldInfo findByProjectIdEntityTypeAndKeyNo(
			Session session, Long entityTypeId, Long projectId, String keyNo)
			throws HibernateException {
		// Only deleted rows ('Y') qualify, searched across global and project rows for one column
		// name.
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.CustomFieldInfo cf where"
						+ " (cf.project.id IS NULL or cf.project.id = :projectId) and cf.entityType.id = :entityId and cf.columnName = :keyNo and cf.deleteFlag = 'Y'"
						);

		query.setParameter("projectId", projectId);
		query.setParameter("entityId", entityTypeId);
		query.setParameter("keyNo", keyNo);

		// uniqueResult returns null when nothing matches. It throws NonUniqueResultException when
		// both a global and a project row match.
		return (CustomFieldInfo) query.uniqueResult();

	}

	public static CustomFieldInfo findCustomFieldForSearchByProjectIdEntityTypeAndKeyNo(
			Session session, String entityTypeDomainId, Long projectId,
			String keyNo) throws HibernateException {

		// Here the entity type is matched on its domainId, while most of the other finders use
		// domainValue. Global fields are not searched.
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.CustomFieldInfo cf where cf.project.id = :projectId and cf.entityType.domainId = :entityTypeDomainId and cf.columnName = :keyNo ");

		query.setParameter("projectId", projectId);
		query.setParameter("entityTypeDomainId", entityTypeDomainId);
		query.setParameter("keyNo", keyNo);

		return (CustomFieldInfo) query.uniqueResult();
	}

	public static Collection findUndeletedColumnName(Session session,
			String entityTypeDomainValue, Long projectId)
			throws HibernateException {
		// The delete flag must be exactly 'N', and only the project's own fields are listed.
		StringBuffer queryStr = new StringBuffer(
				"select distinct cf.columnName from com.tcs.stest.alm.entity.CustomFieldInfo as cf where  cf.deleteFlag = 'N' and cf.entityType.domainValue = :entityTypeDomainValue and cf.project.id = :projectId ");

		queryStr.append(" order by cf.displayOrder");

		Query query = session.createQuery(queryStr.toString());
		query.setParameter("entityTypeDomainValue", entityTypeDomainValue);
		query.setParameter("projectId", projectId);

		return query.list();
	}

	public static Collection findCustomFieldsLinkedToStep(Session session,
			String entityTypeDomainValue, Long projectId, String stepName,
			boolean firstStep) throws HibernateException {
		// Reaches the workflow's entity type and project through the step, its transaction and its
		// workflow entity, not through the field's own entity type and project. A field linked to
		// several steps still yields its column name once because of distinct.
		StringBuffer queryStr = new StringBuffer(
				"select distinct cf.columnName from com.tcs.stest.base.entity.CustomFieldInfo as cf join cf.transactionStep step join step.transaction txn join txn.workflowEntity we where  cf.deleteFlag = 'N' and we.entityType.domainValue = :entityTypeDomainValue and we.project.id = :projectId ");

		// When firstStep is true the step is picked by number 1, and stepName is ignored entirely.
		if (firstStep) {
			queryStr.append("  and step.stepNumber=1 ");
		} else {
			queryStr.append("  and step.name=:stepName ");
		}
		queryStr.append(" order by cf.columnName");

		Query query = session.createQuery(queryStr.toString());
		// The step-name clause is present only when firstStep is false, so only then is it bound.
		if (!firstStep && stepName != null) {
			query.setParameter("stepName", stepName);
		}
		query.setParameter("entityTypeDomainValue", entityTypeDomainValue);
		query.setParameter("projectId", projectId);

		return query.list();
	}

	public static Collection findCustomFieldsLinkedToStep(Session session,
			String entityTypeDomainValue, Long projectId, String stepName,
			boolean firstStep, boolean undeleted) throws HibernateException {
		// Returns whole field entities rather than column names, so each field appears once even
		// if it is linked to more than one matching step.
		StringBuffer queryStr = new StringBuffer(
				"select distinct cf from com.tcs.stest.base.entity.CustomFieldInfo as cf join cf.transactionStep step join step.transaction txn join txn.workflowEntity we where we.entityType.domainValue = :entityTypeDomainValue and we.project.id = :projectId ");

		if (firstStep) {
			queryStr.append("  and step.stepNumber=1 ");
		} else {
			queryStr.append("  and step.name=:stepName ");
		}

		// "<> 'Y'" keeps any flag other than 'Y'. Under SQL null rules a row with a null flag is
		// excluded as well.
		if (undeleted) {
			queryStr.append("  and cf.deleteFlag <> 'Y' ");
		}
		queryStr.append(" order by cf.displayOrder");

		Query query = session.createQuery(queryStr.toString());
		if (!firstStep && stepName != null) {
			query.setParameter("stepName", stepName);
		}
		query.setParameter("entityTypeDomainValue", entityTypeDomainValue);
		query.setParameter("projectId", projectId);

		return query.list();
	}

	public static Collection getKeyNoLinkedToStep(Session session,
			String entityTypeDomainValue, Long projectId, String stepName,
			boolean firstStep, boolean undeleted) throws HibernateException {
		// Same filters as the entity-returning overload above, but it yields distinct column names
		// ordered by name.
		StringBuffer queryStr = new StringBuffer(
				"select distinct cf.columnName from com.tcs.stest.alm.entity.CustomFieldInfo as cf join cf.transactionStep step join step.transaction txn join txn.workflowEntity we where we.entityType.domainValue = :entityTypeDomainValue and we.project.id = :projectId ");

		if (firstStep) {
			queryStr.append("  and step.stepNumber=1 ");
		} else {
			queryStr.append("  and step.name=:stepName ");
		}

		if (undeleted) {
			queryStr.append("  and cf.deleteFlag <> 'Y' ");
		}
		queryStr.append(" order by cf.columnName");

		Query query = session.createQuery(queryStr.toString());
		if (!firstStep && stepName != null) {
			query.setParameter("stepName", stepName);
		}
		query.setParameter("entityTypeDomainValue", entityTypeDomainValue);
		query.setParameter("projectId", projectId);

		return query.list();
	}

	public static void deleteLinkForCustomField(Session session,
			Long customFieldsInfoId) throws SQLException {
		// Native SQL on the link table removes every step link for the field in one statement. It
		// runs inside the session's current transaction and bypasses any mapped collections
		// already loaded in the session.
		Query query = session
				.createSQLQuery(" delete from custom_field_info2transaction_ where custom_field_info_fk= ? ");
		// The positional parameter index is 0-based in the Hibernate Query API. The affected row
		// count returned by executeUpdate is not used.
		query.setParameter(0, customFieldsInfoId);
		query.executeUpdate();

	}

	public static Collection findCustomFieldsForTestExec(Session session,
			String entityTypeDomainValue, Long projectId) {
		// The parameter named entityTypeDomainValue is compared with the entity type's domainId.
		// Only fields flagged exactly 'N' are kept.
		StringBuffer queryStr = new StringBuffer(
				"select distinct cf from com.tcs.stest.base.entity.CustomFieldInfo as cf where cf.deleteFlag = 'N' and cf.entityType.domainId = :entityTypeDomainValue and cf.project.id = :projectId ");

		queryStr.append(" order by cf.displayOrder");

		Query query = session.createQuery(queryStr.toString());
		query.setParameter("entityTypeDomainValue", entityTypeDomainValue);
		query.setParameter("projectId", projectId);

		return query.list();
	}

	public static List getCustomFieldsKey(Session session, String domainId) {
		// Each row is an Object[] of column_name and label. The domain id filter sits in the join
		// condition, and no project filter is applied, so fields of every project with that entity
		// type are returned.
		StringBuffer queryStr = new StringBuffer(
				"select cf.column_name , cf.label from custom_field_info cf join ");
		queryStr.append(" domain_values dv on dv.domain_id=:domainId where cf.entity_type_fk = dv.id");

		Query query = session.createSQLQuery(queryStr.toString());
		query.setParameter("domainId", domainId);

		return query.list();
	}

	public static void create_custom_field_entity(Session session,
			Long projectId, String label, String keyValue, Long entityTypeId,
			String domainCategoryIdValue) throws HibernateException,
			SQLException {
		LOGGER.debug("calling procedure create_entities_for_project");
		// The arguments are packed into a GenericVO because the anonymous CustomWork below reads
		// them back through getGenericVO() inside execute.
		final GenericVO commonVO = new GenericVO();
		commonVO.setString1(label);
		commonVO.setString2(keyValue);
		commonVO.setString3(domainCategoryIdValue);
		commonVO.setLong1(projectId);
		commonVO.setLong2(entityTypeId);
		// doWork runs the callback on the session's own JDBC connection, so the function call
		// shares the session's transaction.
		session.doWork(new CustomWork(commonVO) {
			public void execute(Connection conn) throws SQLException {
				CallableStatement cs = null;
				try {
					// The database function is invoked through a select, and its result set is
					// ignored. Arguments go in the order projectId, label, keyValue, entityTypeId,
					// domainCategoryIdValue.
					cs = conn
							.prepareCall("select "
									+ "ana_create_custom_fields_stm( ?,?,?,?,? ) ");
					LOGGER.debug("projectId is "
							+ getGenericVO().getLong1().longValue()
							+ " label is " + getGenericVO().getString1()
							+ " keyValue is " + getGenericVO().getString2()
							+ "  entityTypeId is "
							+ getGenericVO().getLong2().longValue()
							+ " domainCategoryIdValue is "
							+ getGenericVO().getString3());

					// The debug line above already unboxes projectId and entityTypeId, so a null
					// in either throws NullPointerException before the call. That exception is not
					// an SQLException and passes through the catch unwrapped, while the finally
					// still closes the statement.
					cs.setObject(1,
							Long.valueOf(getGenericVO().getLong1().longValue()));
					cs.setObject(2, getGenericVO().getString1());
					cs.setObject(3, getGenericVO().getString2());
					cs.setObject(4, Long.valueOf(getGenericVO().getLong2()
							.longValue()));
					cs.setObject(5, getGenericVO().getString3());
					cs.executeQuery();

				} catch (SQLException ex) {
					// Callers get an unchecked exception that carries only the message text; the
					// SQLException itself is not attached as the cause.
					throw new RuntimeException(ex.getMessage());
				} finally {
					// Closing in finally releases the statement on success and on failure alike.
					// The connection itself stays open because it belongs to the session.
					if (cs != null) {
						cs.close();
					}
				}

			}
		});
	}

	public static void create_user_select_custom_field_entity(Session session,
			Long projectId, String label, String keyValue, Long entityTypeId)
			throws HibernateException, SQLException {
		LOGGER.debug("calling procedure create_entities_for_project");
		final GenericVO commonVO = new GenericVO();
		commonVO.setString1(label);
		commonVO.setString2(keyValue);
		commonVO.setLong1(projectId);
		commonVO.setLong2(entityTypeId);
		// Same pattern as the callback above, but with four arguments and no domain category.
		session.doWork(new CustomWork(commonVO) {
			public void execute(Connection conn) throws SQLException {
				CallableStatement cs = null;
				try {
					cs = conn
							.prepareCall("select "
									+ "ana_create_user_select_custom_fields_stm( ?,?,?,? ) ");
					LOGGER.debug("projectId is "
							+ getGenericVO().getLong1().longValue()
							+ " label is " + getGenericVO().getString1()
							+ " keyValue is " + getGenericVO().getString2()
							+ "  entityTypeId is "
							+ getGenericVO().getLong2().longValue());

					cs.setObject(1,
							Long.valueOf(getGenericVO().getLong1().longValue()));
					cs.setObject(2, getGenericVO().getString1());
					cs.setObject(3, getGenericVO().getString2());
					cs.setObject(4, Long.valueOf(getGenericVO().getLong2()
							.longValue()));
					cs.executeQuery();

				} catch (SQLException ex) {
					throw new RuntimeException(ex.getMessage());
				} finally {
					if (cs != null) {
						cs.close();
					}
				}

			}
		});
	}

	public static void create_text_custom_field_entity(Session session,
			Long projectId, String label, String keyValue, Long entityTypeId)
			throws HibernateException, SQLException {
		LOGGER.debug("calling procedure create_entities_for_project");
		final GenericVO commonVO = new GenericVO();
		commonVO.setString1(label);
		commonVO.setString2(keyValue);
		commonVO.setLong1(projectId);
		commonVO.setLong2(entityTypeId);
		// Same pattern for text fields, calling a four-argument function in the order projectId,
		// label, keyValue, entityTypeId.
		session.doWork(new CustomWork(commonVO) {
			public void execute(Connection conn) throws SQLException {
				CallableStatement cs = null;
				try {
					cs = conn
							.prepareCall("select "
									+ "ana_create_text_custom_fields_stm( ?,?,?,?) ");
					LOGGER.debug("projectId is "
							+ getGenericVO().getLong1().longValue()
							+ " label is " + getGenericVO().getString1()
							+ " keyValue is " + getGenericVO().getString2()
							+ "  entityTypeId is "
							+ getGenericVO().getLong2().longValue());
					
					cs.setObject(1,
							Long.valueOf(getGenericVO().getLong1().longValue()));
					cs.setObject(2, getGenericVO().getString1());
					cs.setObject(3, getGenericVO().getString2());
					cs.setObject(4, Long.valueOf(getGenericVO().getLong2()
							.longValue()));
					cs.executeQuery();

				} catch (SQLException ex) {
					throw new RuntimeException(ex.getMessage());
				} finally {
					if (cs != null) {
						cs.close();
					}
				}

			}
		});
	}

	public static List getReqCFInfoByLabel(Session session, Long projectId,
			String label) {

		LOGGER.debug("In getReqCFInfoByLabel ");
		LOGGER.debug("projectId: " + projectId);
		LOGGER.debug("label: " + label);

		// Native SQL returning Object[] rows of field id, normalized key name and entity type id,
		// for text fields with the given label in one project.
		final StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select ci.id as cf_info_id, ");

		// Maps stored column names Key1 to Key30 onto lower-case keys, so 'Key7' becomes 'key7'.
		// Any other value, such as 'Key31' or 'key7', falls to the else branch and gives a null
		// keyval.
		queryBuffer.append("case when (ci.column_name = 'Key1') then 'key1' ");
		queryBuffer.append("when (ci.column_name = 'Key2') then 'key2' ");
		queryBuffer.append("when (ci.column_name = 'Key3') then 'key3' ");
		queryBuffer.append("when (ci.column_name = 'Key4') then 'key4' ");
		queryBuffer.append("when (ci.column_name = 'Key5') then 'key5' ");
		queryBuffer.append("when (ci.column_name = 'Key6') then 'key6' ");
		queryBuffer.append("when (ci.column_name = 'Key7') then 'key7' ");
		queryBuffer.append("when (ci.column_name = 'Key8') then 'key8' ");
		queryBuffer.append("when (ci.column_name = 'Key9') then 'key9' ");
		queryBuffer.append("when (ci.column_name = 'Key10') then 'key10' ");
		queryBuffer.append("when (ci.column_name = 'Key11') then 'key11' ");
		queryBuffer.append("when (ci.column_name = 'Key12') then 'key12' ");
		queryBuffer.append("when (ci.column_name = 'Key13') then 'key13' ");
		queryBuffer.append("when (ci.column_name = 'Key14') then 'key14' ");
		queryBuffer.append("when (ci.column_name = 'Key15') then 'key15' ");
		queryBuffer.append("when (ci.column_name = 'Key16') then 'key16' ");
		queryBuffer.append("when (ci.column_name = 'Key17') then 'key17' ");
		queryBuffer.append("when (ci.column_name = 'Key18') then 'key18' ");
		queryBuffer.append("when (ci.column_name = 'Key19') then 'key19' ");
		queryBuffer.append("when (ci.column_name = 'Key20') then 'key20' ");
		queryBuffer.append("when (ci.column_name = 'Key21') then 'key21' ");
		queryBuffer.append("when (ci.column_name = 'Key22') then 'key22' ");
		queryBuffer.append("when (ci.column_name = 'Key23') then 'key23' ");
		queryBuffer.append("when (ci.column_name = 'Key24') then 'key24' ");
		queryBuffer.append("when (ci.column_name = 'Key25') then 'key25' ");
		queryBuffer.append("when (ci.column_name = 'Key26') then 'key26' ");
		queryBuffer.append("when (ci.column_name = 'Key27') then 'key27' ");
		queryBuffer.append("when (ci.column_name = 'Key28') then 'key28' ");
		queryBuffer.append("when (ci.column_name = 'Key29') then 'key29' ");
		queryBuffer.append("when (ci.column_name = 'Key30') then 'key30' ");
		queryBuffer.append("else null end as keyval, ");

		queryBuffer.append("ci.entity_type_fk from custom_field_info ci ");
		// The label is matched exactly. The column type is bound to "Text", and any row whose
		// delete flag is 'Y' or null is excluded.
		queryBuffer
				.append("where ci.project_fk = :projectId and ci.label = :label and ci.column_type = :type and ");
		queryBuffer.append("ci.delete_flag <> :yesFlag");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("label", label);
		query.setParameter("type", "Text");
		query.setParameter("yesFlag", "Y");
		return query.list();

	}

	public static Collection getDateCustomField(Session session,
			String entityTypeDomainValue, Long projectId)
			throws HibernateException {
		// Returns labels, not column names, for Date fields. No delete-flag filter is applied, so
		// deleted Date fields are listed too.
		StringBuffer queryStr = new StringBuffer(
				"select customFieldInfo.label from com.tcs.stest.alm.entity.CustomFieldInfo as customFieldInfo where customFieldInfo.entityType.domainValue = :entityTypeDomainValue and customFieldInfo.project.id = :projectId and customFieldInfo.columnType = :columnType ");

		queryStr.append(" order by customFieldInfo.displayOrder");

		Query query = session.createQuery(queryStr.toString());
		query.setParameter("entityTypeDomainValue", entityTypeDomainValue);
		query.setParameter("projectId", projectId);
		query.setParameter("columnType", "Date");

		return query.list();
	}
	
	
	
	public static void rename_custom_field_entity(Session session,
			Long projectId, String label, String keyValue, Long entityTypeId,
			String domainCategoryIdValue) throws HibernateException,
			SQLException {
		LOGGER.debug("calling procedure create_entities_for_project");
		final GenericVO commonVO = new GenericVO();
		commonVO.setString1(label);
		commonVO.setString2(keyValue);
		commonVO.setString3(domainCategoryIdValue);
		commonVO.setLong1(projectId);
		commonVO.setLong2(entityTypeId);
		// Same callback shape as create_custom_field_entity, with the same five arguments in the
		// same order, but it calls the label-change function.
		session.doWork(new CustomWork(commonVO) {
			public void execute(Connection conn) throws SQLException {
				CallableStatement cs = null;
				try {
					cs = conn
							.prepareCall("select "
									+ "ana_create_custom_fields_label_change_stm( ?,?,?,?,? ) ");
					LOGGER.debug("projectId is "
							+ getGenericVO().getLong1().longValue()
							+ " label is " + getGenericVO().getString1()
							+ " keyValue is " + getGenericVO().getString2()
							+ "  entityTypeId is "
							+ getGenericVO().getLong2().longValue()
							+ " domainCategoryIdValue is "
							+ getGenericVO().getString3());

					cs.setObject(1,
							Long.valueOf(getGenericVO().getLong1().longValue()));
					cs.setObject(2, getGenericVO().getString1());
					cs.setObject(3, getGenericVO().getString2());
					cs.setObject(4, Long.valueOf(getGenericVO().getLong2()
							.longValue()));
					cs.setObject(5, getGenericVO().getString3());
					cs.executeQuery();

				} catch (SQLException ex) {
					throw new RuntimeException(ex.getMessage());
				} finally {
					if (cs != null) {
						cs.close();
					}
				}

			}
		});
	}
	
	
	
	public static void rename_text_custom_field_entity(Session session,
			Long projectId, String label, String keyValue,
			Long entityTypeId) throws HibernateException,
			SQLException {
		LOGGER.debug("calling procedure create_entities_for_project");
		final GenericVO commonVO = new GenericVO();
		commonVO.setString1(label);
		commonVO.setString2(keyValue);
		commonVO.setLong1(projectId);
		commonVO.setLong2(entityTypeId);
		// Four-argument text variant of the rename, calling its own database function.
		session.doWork(new CustomWork(commonVO) {
			public void execute(Connection conn) throws SQLException {
				CallableStatement cs = null;
				try {
					cs = conn
							.prepareCall("select "
									+ "ana_rename_text_custom_fields_stm( ?,?,?,?) ");
					LOGGER.debug("projectId is "
							+ getGenericVO().getLong1().longValue()
							+ " label is " + getGenericVO().getString1()
							+ " keyValue is " + getGenericVO().getString2()
							+ "  entityTypeId is "
							+ getGenericVO().getLong2().longValue());
					cs.setObject(1,
							Long.valueOf(getGenericVO().getLong1().longValue()));
					cs.setObject(2, getGenericVO().getString1());
					cs.setObject(3, getGenericVO().getString2());
					cs.setObject(4, Long.valueOf(getGenericVO().getLong2()
							.longValue()));
					cs.executeQuery();

				} catch (SQLException ex) {
					throw new RuntimeException(ex.getMessage());
				} finally {
					if (cs != null) {
						cs.close();
					}
				}

			}
		});
	}

	public static void delete_custom_field_in_entity(Session session,
			Long projectId,String keyValue, Long entityTypeId)
			throws HibernateException, SQLException {
		LOGGER.debug("calling procedure create_entities_for_project");
		// Only string1, long1 and long2 are filled here. The function takes projectId, keyValue
		// and entityTypeId in that order, with no label.
		final GenericVO commonVO = new GenericVO();
		
		commonVO.setString1(keyValue);
		commonVO.setLong1(projectId);
		commonVO.setLong2(entityTypeId);
		session.doWork(new CustomWork(commonVO) {
			public void execute(Connection conn) throws SQLException {
				CallableStatement cs = null;
				try {
					cs = conn
							.prepareCall("select "
									+ "ana_delete_custom_fields_stm(?,?,?) ");
					LOGGER.debug("projectId is "
							+ getGenericVO().getLong1().longValue()
							
							 + " keyValue is " + getGenericVO().getString1()
							+ "  entityTypeId is "
							+ getGenericVO().getLong2().longValue());

					cs.setObject(1,
							Long.valueOf(getGenericVO().getLong1().longValue()));
					
					cs.setObject(2, getGenericVO().getString1());
					cs.setObject(3, Long.valueOf(getGenericVO().getLong2()
							.longValue()));
					cs.executeQuery();

				} catch (SQLException ex) {
					throw new RuntimeException(ex.getMessage());
				} finally {
					if (cs != null) {
						cs.close();
					}
				}

			}
		});
	}
	
	public static void delete_text_custom_field_in_entity(Session session,
			Long projectId,String keyValue, Long entityTypeId)
			throws HibernateException, SQLException {
		LOGGER.debug("calling procedure create_entities_for_project");
		final GenericVO commonVO = new GenericVO();
		commonVO.setString1(keyValue);
		commonVO.setLong1(projectId);
		commonVO.setLong2(entityTypeId);
		// Text-field counterpart of the delete above, with the same three arguments in the same
		// order.
		session.doWork(new CustomWork(commonVO) {
			public void execute(Connection conn) throws SQLException {
				CallableStatement cs = null;
				try {
					cs = conn
							.prepareCall("select "
									+ "ana_delete_text_custom_fields_stm( ?,?,?) ");
					LOGGER.debug("projectId is "
							+ getGenericVO().getLong1().longValue()
							+ " keyValue is " + getGenericVO().getString1()
							+ "  entityTypeId is "
							+ getGenericVO().getLong2().longValue());
					
					cs.setObject(1,
							Long.valueOf(getGenericVO().getLong1().longValue()));
					
					cs.setObject(2, getGenericVO().getString1());
					cs.setObject(3, Long.valueOf(getGenericVO().getLong2()
							.longValue()));
					cs.executeQuery();

				} catch (SQLException ex) {
					throw new RuntimeException(ex.getMessage());
				} finally {
					if (cs != null) {
						cs.close();
					}
				}

			}
		});
	}

	public static List getDateCustomFieldKeys(Session session,
			String entityTypeDomainId, Long projectId)
			throws HibernateException {
		// Returns column names of Date fields whose delete flag is not 'Y', matched by entity type
		// domainId and ordered by display order.
		StringBuffer queryStr = new StringBuffer(
				"select customFieldInfo.columnName from com.tcs.stest.alm.entity.CustomFieldInfo as customFieldInfo where customFieldInfo.entityType.domainId = :entityTypeDomainId and customFieldInfo.project.id = :projectId and customFieldInfo.columnType = :columnType ");

		queryStr.append(" and customFieldInfo.deleteFlag <> :yesFlag order by customFieldInfo.displayOrder");

		Query query = session.createQuery(queryStr.toString());
		query.setParameter("entityTypeDomainId", entityTypeDomainId);
		query.setParameter("projectId", projectId);
		query.setParameter("columnType", "Date");
		query.setParameter("yesFlag", "Y");

		return query.list();
	}
	
	public static List getTextCustomFieldKeysWithPattern(Session session,
			String entityTypeDomainId, Long projectId)
			throws HibernateException {
		// Only Text fields that have a validator pattern are listed, so callers get the keys whose
		// values need checking against a pattern.
		StringBuffer queryStr = new StringBuffer(
				"select customFieldInfo.columnName from com.tcs.stest.alm.entity.CustomFieldInfo as customFieldInfo where customFieldInfo.entityType.domainId = :entityTypeDomainId and customFieldInfo.project.id = :projectId and customFieldInfo.columnType = :columnType ");

		queryStr.append(" and customFieldInfo.deleteFlag <> :yesFlag and customFieldInfo.validatorPattern is not null order by customFieldInfo.displayOrder");

		Query query = session.createQuery(queryStr.toString());
		query.setParameter("entityTypeDomainId", entityTypeDomainId);
		query.setParameter("projectId", projectId);
		query.setParameter("columnType", "Text");
		query.setParameter("yesFlag", "Y");

		return query.list();
	}

	public static String getKeyNoForDomainValueById(Session session, Long id, Long projectId) throws HibernateException {
		
		StringBuffer queryBuffer = new StringBuffer();
		// Joins fields to domain values through the field's column-values category. The domain
		// value id therefore picks out the field whose value list contains it.
		queryBuffer.append("select cfi.column_name from custom_field_info as cfi join domain_values dv on cfi.column_values_fk = dv.category_fk ");
		queryBuffer.append("where dv.id =:id ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("id", id);
		// uniqueResult throws NonUniqueResultException if several fields share that category. When
		// nothing matches it returns null, and the toString call then throws NullPointerException.
		return query.uniqueResult().toString();
	}

	public static Long getIdbyEntitytype(Session session, Long entityTypeId,
			Long projectId, String label, String columnName) {
		// All four of entity type, project, column name and label must match.
		Query query = session
		.createQuery("select cf.id from com.tcs.stest.alm.entity.CustomFieldInfo cf where cf.entityType.id=:entityTypeId and cf.project.id=:projectId and cf.columnName=:columnName and cf.label=:label ");
		query.setParameter("entityTypeId", entityTypeId);
		query.setParameter("projectId", projectId);
		query.setParameter("label", label);
		query.setParameter("columnName", columnName);
		// Returns null when no field matches, and throws NonUniqueResultException when more than
		// one does.
		return (Long) query.uniqueResult();
	}

	public static List getcustom_field_info2transaction_(Session session, Long entityTypeId, Long projectId) {
		// Each row is an Object[] of step id and field id for the workflow of one project and
		// entity type. The '=' comparison needs the subquery to yield a single transaction id for
		// that pair.
		Query query = session.createSQLQuery("select cft.transaction_step_fk,cft.custom_field_info_fk " +
				"from custom_field_info2transaction_ cft join transaction_step ts " +
				" on cft.transaction_step_fk=ts.id where ts.transaction_fk=(select t.id from transaction t join workflow_entity we on t.workflow_entity_fk=we.id " +
				"where we.project_fk=:projectId  and we.entity_type_fk=:entityTypeId)");
		query.setParameter("entityTypeId", entityTypeId);
		query.setParameter("projectId", projectId);
		return query.list();
	}

	public static void insertIntocustom_field_info2transaction_(Session session, final Long transactionStepId, final Long customFieldInfoId) throws Exception{
		// The ids travel through GenericVO for the callback. setLong unboxes them, so a null id
		// throws NullPointerException inside execute.
		final GenericVO commonVO = new GenericVO();
		commonVO.setLong1(transactionStepId);
		commonVO.setLong2(customFieldInfoId);
		try {
			session.doWork(new CustomWork(commonVO) {
				public void execute(Connection conn) throws SQLException {
					PreparedStatement ps = null;
					try {
						// Plain JDBC insert of one link row, run on the session's connection and
						// therefore inside its transaction.
						final StringBuffer queryBuffer = new StringBuffer("insert into custom_field_info2transaction_(transaction_step_fk,custom_field_info_fk) values (?,?);");
						ps = conn.prepareStatement(queryBuffer.toString());
						// Binding order must follow the column list: step id first, field id
						// second.
						ps.setLong(1, getGenericVO().getLong1());
						ps.setLong(2, getGenericVO().getLong2());
						ps.executeUpdate();
					} catch (SQLException e) {
						LOGGER.printStackTrace(e);
						final SQLException e1 = e.getNextException();
						LOGGER.printStackTrace(e1);
						// rethrow the chained exception if there is one, else the original
						throw e1 != null ? e1 : e;
					} finally {
						if (ps != null) {
							ps.close();
						}
					}
				}
			});
		} catch (Exception e) {
			// Failures are logged here after the inner catch has already logged them, then
			// rethrown unchanged to the caller.
			LOGGER.printStackTrace(e);
			throw e;
		}
	}


}
