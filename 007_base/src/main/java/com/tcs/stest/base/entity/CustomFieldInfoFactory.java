/*
 * Static Hibernate data-access helpers for custom field definitions (CustomFieldInfo records),
 * each working on a Session supplied by the caller, so transactions and connection lifetime belong
 * to the caller. There are three kinds of helper. HQL finders filter fields by entity type,
 * project, delete flag or linked workflow step. Native SQL queries work directly on the
 * custom_field_info table and a link table. Database functions are invoked over JDBC inside
 * session.doWork, with arguments passed through a GenericVO. Most finders build the query text by
 * appending optional clauses to a StringBuffer and then bind only the parameters those clauses
 * name, so each clause and its binding must stay under the same condition.
 */
package com.tcs.stest.base.entity;

import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Abstract and made only of static members, so it is used as a namespace of lookups and is never
 * instantiated; the class holds no state except the logger.
 */
public abstract class CustomFieldInfoFactory
{
    /**
     * The logger is obtained under the service bean's class name, so every debug line from these
     * helpers appears under that logger category rather than under this class.
     */
    private static final StestLogger LOGGER = StestLogger.getLogger(CustomFieldServiceBeanImpl.class.getName());
    /**
     * Builds a new CustomFieldInfoImpl and copies each argument into the matching property; no
     * session is involved, so the object stays transient until a caller saves it, and properties
     * not in the argument list (such as entity type and project) keep their defaults.
     */
    public static CustomFieldInfo create(java.lang.String label,java.lang.String columnName,java.lang.String columnType,java.lang.String mandatory,java.lang.String validatorPattern,java.lang.String deleteFlag,java.lang.Integer displayOrder,java.util.Collection userCustFieldMap,java.lang.String gridColumnField,java.lang.String logicAndMailField, java.lang.String solrSearchField,
    		java.util.Collection transactionStep)
    {
        final CustomFieldInfo object = new CustomFieldInfoImpl();
        object.setLabel(label);
        object.setColumnName(columnName);
        object.setColumnType(columnType);
        object.setMandatory(mandatory);
        object.setValidatorPattern(validatorPattern);
        object.setDeleteFlag(deleteFlag);
        object.setDisplayOrder(displayOrder);
        object.setUserCustFieldMap(userCustFieldMap);
        object.setGridColumnField(gridColumnField);
        object.setLogicAndMailField(logicAndMailField);
        object.setSolrSearchField(solrSearchField);
        object.setTransactionStep(transactionStep);
        return object;
    }
    public static CustomFieldInfo findByPrimaryKey(final org.hibernate.Session session,final java.lang.Long id)
    throws org.hibernate.HibernateException
    {
        // session.load may return an uninitialized proxy without querying the database; a missing
        // id is reported as an ObjectNotFoundException when the proxy is first used, not at this
        // call.
        final CustomFieldInfo object = (CustomFieldInfo) session.load(CustomFieldInfoImpl.class, id);
        return object;
    }
    
    /**
     * Returns the non-step-specific fields for one entity type, ordered by displayOrder. A
     * non-null projectId restricts the results to that project's fields, and a null one restricts
     * them to global fields. For example, ("X", null, "N") selects global fields of entity type X
     * whose deleteFlag is N, while a null deleteFlag returns them whatever their flag.
     */
    public static java.util.Collection findByEntityAndProject(final org.hibernate.Session session,final java.lang.String entityTypeDomainValue,final java.lang.Long projectId,final java.lang.String deleteFlag)
    throws org.hibernate.HibernateException
    {
    	StringBuffer queryStr=null;
    	// The null case needs its own IS NULL text because "project.id = :projectId" bound to null
    	// compares with NULL and matches no row in SQL.
    	if(projectId!=null){
	    	queryStr = new StringBuffer("from com.tcs.stest.base.entity.CustomFieldInfo as customFieldInfo where customFieldInfo.entityType.domainValue = :entityTypeDomainValue and customFieldInfo.project.id = :projectId ");
    	}else{
    		 queryStr = new StringBuffer("from com.tcs.stest.base.entity.CustomFieldInfo as customFieldInfo where customFieldInfo.entityType.domainValue = :entityTypeDomainValue and customFieldInfo.project.id IS NULL ");
    	}
    	// The deleteFlag clause and its binding below both depend on deleteFlag being non-null; if
    	// one is changed without the other, the query fails on an unbound or unknown parameter.
    	if(deleteFlag!=null)
        {
        	queryStr.append("  and customFieldInfo.deleteFlag=:deleteFlag ");
        }
        // ORDER BY is appended only after every optional WHERE fragment, because any condition
        // added after it would make the HQL invalid.
        queryStr.append(" order by customFieldInfo.displayOrder");
        final org.hibernate.Query query = session.createQuery(queryStr.toString());
        if(deleteFlag!=null)
        {
        	query.setParameter("deleteFlag", deleteFlag);
        }
        query.setParameter("entityTypeDomainValue", entityTypeDomainValue);
        if(projectId!=null){
            query.setParameter("projectId", projectId);
	    	}
        // Marks the result as cacheable, so when Hibernate's query cache is enabled a repeat call
        // with the same parameters can be served without a new SQL round trip.
        query.setCacheable(true);
        return (java.util.Collection) query.list();
    }
    
    
    /**
     * Same filtering as the four-argument findByEntityAndProject, further limited to fields whose
     * lower-cased columnName appears in visibleColumns, and ordered by displayOrder.
     */
    public static java.util.Collection findByVisibleColumns(final org.hibernate.Session session,final java.lang.String entityTypeDomainValue,final java.lang.Long projectId,final java.lang.String deleteFlag,final java.lang.String[] visibleColumns)
    	    throws org.hibernate.HibernateException
	    {
	    	StringBuffer queryStr=null;
	    	if(projectId!=null){
		    	queryStr = new StringBuffer("from com.tcs.stest.base.entity.CustomFieldInfo as customFieldInfo where customFieldInfo.entityType.domainValue = :entityTypeDomainValue and customFieldInfo.project.id = :projectId ");
	    	}else{
	    		 queryStr = new StringBuffer("from com.tcs.stest.base.entity.CustomFieldInfo as customFieldInfo where customFieldInfo.entityType.domainValue = :entityTypeDomainValue and customFieldInfo.project.id IS NULL ");
	    	}
	    	if(deleteFlag!=null)
	        {
	        	queryStr.append("  and customFieldInfo.deleteFlag=:deleteFlag ");
	        }
	        // Only the stored column name is lower-cased, so callers must pass lower-case names:
	        // "key3" matches a field stored as Key3, but "Key3" in the array does not.
	        queryStr.append(" and lower(customFieldInfo.columnName) in (:visibleColumns)");
	        queryStr.append(" order by customFieldInfo.displayOrder");
	        final org.hibernate.Query query = session.createQuery(queryStr.toString());
	        if(deleteFlag!=null)
	        {
	        	query.setParameter("deleteFlag", deleteFlag);
	        }
	        query.setParameter("entityTypeDomainValue", entityTypeDomainValue);
	        // setParameterList expands the array into the IN list, one bound value per element.
	        query.setParameterList("visibleColumns", visibleColumns);
	        if(projectId!=null){
	            query.setParameter("projectId", projectId);
		    	}
	        query.setCacheable(true);
	        LOGGER.debug("IN custom field factory query list size: " + query.list().size());
	        return (java.util.Collection) query.list();
	    }
    
    /**
     * Overload for project-specific fields only: projectId is always compared with "=", so unlike
     * the four-argument version there is no IS NULL branch, and a null projectId matches no rows.
     */
    public static java.util.Collection findByEntityAndProject(final org.hibernate.Session session, final java.lang.String entityTypeDomainValue,
            final java.lang.Long projectId,
            final java.lang.String deleteFlag, final boolean excludeSubTypeFields) throws org.hibernate.HibernateException {
        final StringBuffer queryStr = new StringBuffer("select customFieldInfo" + " from com.tcs.stest.base.entity.CustomFieldInfo as customFieldInfo ");
        if (excludeSubTypeFields) {
            // A left outer join keeps fields that have no category at all; an inner join would
            // drop them before the subEntityType test could accept them.
            queryStr.append("left outer join customFieldInfo.customFieldInfoCategory as cat ");
        }
        queryStr.append("where customFieldInfo.entityType.domainValue = :entityTypeDomainValue and customFieldInfo.project.id = :projectId ");
        if (deleteFlag != null) {
            queryStr.append("  and customFieldInfo.deleteFlag=:deleteFlag ");
        }
        if (excludeSubTypeFields) {
            // With excludeSubTypeFields true, a field with no category, or whose category has a
            // null subEntityType, is kept, while a field whose category names a sub entity type is
            // dropped.
            queryStr.append("  and cat.subEntityType is null ");
        }
        queryStr.append(" order by customFieldInfo.displayOrder");
        final org.hibernate.Query query = session.createQuery(queryStr.toString());
        if (deleteFlag != null) {
            query.setParameter("deleteFlag", deleteFlag);
        }
        query.setParameter("entityTypeDomainValue", entityTypeDomainValue);
        query.setParameter("projectId", projectId);
        query.setCacheable(true);
        return (java.util.Collection) query.list();
    }
    
    public static java.lang.Long findCountByEntityAndProject(final org.hibernate.Session session,final java.lang.String entityTypeDomainValue,final java.lang.Long projectId,final java.lang.String deleteFlag)
    throws org.hibernate.HibernateException
    {
        // Counts distinct field ids for the entity type and project, optionally for one delete
        // flag; there is no ORDER BY because the result is a single aggregate row.
        final StringBuffer queryStr = new StringBuffer("select count(distinct customFieldInfo.id ) from com.tcs.stest.base.entity.CustomFieldInfo as customFieldInfo where customFieldInfo.entityType.domainValue = :entityTypeDomainValue and customFieldInfo.project.id = :projectId ");
        if(deleteFlag!=null)
        {
        	queryStr.append("  and customFieldInfo.deleteFlag=:deleteFlag ");
        }
      
        final org.hibernate.Query query = session.createQuery(queryStr.toString());
        if(deleteFlag!=null)
        {
        	query.setParameter("deleteFlag", deleteFlag);
        }
        query.setParameter("entityTypeDomainValue", entityTypeDomainValue);
        query.setParameter("projectId", projectId);
    
     
        // A count query always yields exactly one value, so uniqueResult is never null here;
        // converting it through toString gives a Long whatever numeric type the dialect returns.
        return new Long(query.uniqueResult().toString());
    }
    
    /**
     * For Custom fields
     * 
     * @param session
     * @param entityTypeId
     * @param projectId
     * @return
     * @throws HibernateException
     */

	public static Collection findByEntityTypeAndProject(final Session session,
			final Long entityTypeId,final java.lang.Long projectId)
			throws HibernateException {
		// Returns both global fields (null project) and the given project's fields for the entity
		// type id. No delete-flag filter is applied, and the rows are ordered by the category
		// association, so fields of the same category come together.
		final Query query = session
				.createQuery("from com.tcs.stest.base.entity.CustomFieldInfo cf "
						+ "where cf.entityType.id=:entityTypeId and "
						+ "(cf.project.id IS NULL or cf.project.id=:projectId) "
						+ "order by cf.customFieldInfoCategory ASC");
		query.setParameter("entityTypeId", entityTypeId);
		query.setParameter("projectId",projectId);
		return query.list();
	}

	/*
	 * Get the deleted keys for a project and entity.
	 */
	public static Collection getDeletedKeysForProjectAndEntity(
			final Session session, final Long entityId, final Long projectId)
			throws HibernateException {

		// Yields distinct column names, not entities. A name appears if any matching global or
		// project row is flagged Y, so the same name can also show up in
		// getAllActiveKeysForProjectAndEntity when another row using it is flagged N.
		final Query query = session
				.createQuery("select distinct cf.columnName from com.tcs.stest.base.entity.CustomFieldInfo cf "
						+ "where (cf.project.id IS NULL or cf.project.id = :projectId) and cf.entityType.id = :entityId "
						+ "and cf.deleteFlag = 'Y'");
		query.setParameter("projectId", projectId);
		query.setParameter("entityId", entityId);
		return query.list();
	}

	public static void deleteLinkForCustomField(Session session,
			Long customFieldsInfoId) throws SQLException {
		// Native SQL that removes every link row for one field in a single statement. Because it
		// bypasses the session, any already loaded transactionStep collection of that field is not
		// updated in memory.
		Query query = session
				.createSQLQuery(" delete from custom_field_info2transaction_ where custom_field_info_fk= ? ");
		// Positional parameters in Hibernate native queries are zero-based, so index 0 binds the
		// single "?".
		query.setParameter(0, customFieldsInfoId);
		query.executeUpdate();

	}
	
	
	
	/*
	 * Get the active keys for a project and entity.
	 * */
	
	public static Collection getAllActiveKeysForProjectAndEntity(
			final Session session, final Long entityId, final Long projectId)
			throws HibernateException {

		// Only rows whose flag is exactly N count as active; rows with a null or any other flag
		// are left out of both this list and the deleted-key list.
		final Query query = session
				.createQuery("select distinct cf.columnName from com.tcs.stest.base.entity.CustomFieldInfo cf "
						+ "where (cf.project.id IS NULL or cf.project.id = :projectId) and cf.entityType.id = :entityId "
						+ "and cf.deleteFlag = 'N'");
		query.setParameter("projectId", projectId);
		query.setParameter("entityId", entityId);
		return query.list();
	}
	
	/*
	 * Get custom field info object based on project,entity and key no.
	 **/
	
	public static CustomFieldInfo findByProjectIdEntityTypeAndKeyNo(
			final Session session, final Long entityTypeId, final Long projectId,final String keyNo)
			throws HibernateException {

		// Matches only fields flagged Y (deleted) that have the given column name, in the project
		// or global scope. The method returns null when nothing matches and throws
		// NonUniqueResultException when both a global row and a project row match.
		final Query query = session
				.createQuery("from com.tcs.stest.base.entity.CustomFieldInfo cf "
						+ "where (cf.project.id IS NULL or cf.project.id = :projectId) and cf.entityType.id = :entityId "
						+ "and cf.columnName = :keyNo and cf.deleteFlag = 'Y'");
		query.setParameter("projectId", projectId);
		query.setParameter("entityId", entityTypeId);
		query.setParameter("keyNo", keyNo);
		return (CustomFieldInfo) query.uniqueResult();
	}
	
	
	/*
	 * Calls ana_delete_custom_fields_stm(projectId, keyValue, entityTypeId).
	 */
	
	public static void delete_custom_field_in_entity(Session session,
			 Long projectId,String keyValue,Long entityTypeId) throws HibernateException,
			SQLException {
		// Runs the database function ana_delete_custom_fields_stm with (projectId, keyValue,
		// entityTypeId). The same pattern is repeated by every procedure helper below: load the
		// arguments into a GenericVO, hand it to an anonymous CustomWork, read the values back
		// with getGenericVO() inside execute, bind them by position and run the call.
		LOGGER.debug("calling procedure create_entities_for_project");
		// Slots used here: String1 holds keyValue, Long1 holds projectId and Long2 holds
		// entityTypeId; the binding below must read the same slots.
		final GenericVO commonVO = new GenericVO();
		commonVO.setString1(keyValue);
		commonVO.setLong1(projectId);
		commonVO.setLong2(entityTypeId);	
		// doWork supplies the session's own JDBC connection, so the function runs inside the
		// caller's current transaction; the connection is not closed here because the session owns
		// it.
		session.doWork(new CustomWork(commonVO) {
			@Override
			public void execute(final Connection conn) throws SQLException {
				CallableStatement cs = null;
				try {
					// The function is invoked as a SELECT, so executeQuery runs it; the returned
					// result set is not read.
					cs = conn
							.prepareCall("select ana_delete_custom_fields_stm(?,?,?) ");
					// The log message is built before debug is called, so a null projectId or
					// entityTypeId throws NullPointerException on the longValue unboxing here,
					// even when debug logging is off.
					LOGGER.debug("projectId is "
							+ getGenericVO().getLong1().longValue()
							+ " keyValue is "
							+ getGenericVO().getString1()
							+ "  entityTypeId is "
							+ getGenericVO().getLong2().longValue());
					cs.setObject(1, getGenericVO().getLong1().longValue());
					cs.setObject(2, getGenericVO().getString1());
					cs.setObject(3, getGenericVO().getLong2().longValue());
					cs.executeQuery();
				} catch (SQLException ex) {
					// Only the message text is carried over; the original SQLException, with its
					// SQL state and error code, is not attached, and callers receive an unchecked
					// exception instead of the declared SQLException.
					throw new RuntimeException(ex.getMessage());
				} finally {
					// The finally block closes the statement on both the success and the failure
					// path; the null check covers a prepareCall that itself failed.
					if (cs != null) {
						cs.close();
					}
				}
			}
		});
	}


	/*
	 * Calls ana_delete_text_custom_fields_stm(projectId, keyValue, entityTypeId).
	 */
	
	public static void delete_text_custom_field_in_entity(Session session,
			 Long projectId,String keyValue,Long entityTypeId) throws HibernateException,
			SQLException {
		// Same flow as delete_custom_field_in_entity but calls ana_delete_text_custom_fields_stm;
		// the slots are identical, with String1 holding keyValue and Long1 and Long2 holding
		// projectId and entityTypeId.
		LOGGER.debug("calling procedure create_entities_for_project");
		final GenericVO commonVO = new GenericVO();
		commonVO.setString1(keyValue);
		commonVO.setLong1(projectId);	
		commonVO.setLong2(entityTypeId);
		session.doWork(new CustomWork(commonVO) {
			@Override
			public void execute(final Connection conn) throws SQLException {
				CallableStatement cs = null;
				try {
					cs = conn
							.prepareCall("select ana_delete_text_custom_fields_stm( ?,?,?) ");
					LOGGER.debug("projectId is "
							+ getGenericVO().getLong1().longValue()
							+ " keyValue is "
							+ getGenericVO().getString1()
							+ "  entityTypeId is "
							+ getGenericVO().getLong2().longValue());
					
					cs.setObject(1, getGenericVO().getLong1().longValue());		
					cs.setObject(2, getGenericVO().getString1());	
					cs.setObject(3, getGenericVO().getLong2().longValue());	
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
	
	/*
	 * Calls ana_create_custom_fields_label_change_stm(projectId, label, keyValue, entityTypeId, domainCategoryIdValue).
	 */
	
	public static void rename_custom_field_entity(Session session,
			 Long projectId,String label, String keyValue,Long entityTypeId,String domainCategoryIdValue) throws HibernateException,
			SQLException {
		// Calls ana_create_custom_fields_label_change_stm. The slot numbering does not follow
		// argument order: String1 holds label, String2 keyValue, String3 domainCategoryIdValue,
		// Long1 projectId and Long2 entityTypeId.
		LOGGER.debug("calling procedure create_entities_for_project");
		final GenericVO commonVO = new GenericVO();
		commonVO.setString1(label);
		commonVO.setString2(keyValue);
		commonVO.setString3(domainCategoryIdValue);
		commonVO.setLong1(projectId);	
		commonVO.setLong2(entityTypeId);
		session.doWork(new CustomWork(commonVO) {
			@Override
			public void execute(final Connection conn) throws SQLException {
				CallableStatement cs = null;
				try {
					cs = conn
							.prepareCall("select ana_create_custom_fields_label_change_stm( ?,?,?,?,? ) ");
					LOGGER.debug("projectId is "
							+ getGenericVO().getLong1().longValue()
							+ " label is "
							+ getGenericVO().getString1()
							+ " keyValue is "
							+ getGenericVO().getString2()
							+ "  entityTypeId is "
							+ getGenericVO().getLong2().longValue()
							+ " domainCategoryIdValue is "
							+ getGenericVO().getString3());
					
					// Binding order is projectId, label, keyValue, entityTypeId,
					// domainCategoryIdValue; for example (7, "Priority", "Key4", 2, "15") binds 7
					// to position 1 and "15" to position 5. Swapping slots here changes which
					// value the function receives, with no error raised.
					cs.setObject(1, getGenericVO().getLong1().longValue());	
					cs.setObject(2, getGenericVO().getString1());
					cs.setObject(3, getGenericVO().getString2());
					cs.setObject(4, getGenericVO().getLong2().longValue());	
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

	/*
	 * Calls ana_rename_text_custom_fields_stm(projectId, label, keyValue, entityTypeId).
	 */
	
	public static void rename_text_custom_field_entity(Session session,
			 Long projectId,String label, String keyValue,Long entityTypeId) throws HibernateException,
			SQLException {
		// Four-argument variant calling ana_rename_text_custom_fields_stm: String1 holds label and
		// String2 keyValue, bound as projectId, label, keyValue, entityTypeId.
		LOGGER.debug("calling procedure create_entities_for_project");
		final GenericVO commonVO = new GenericVO();
		commonVO.setString1(label);
		commonVO.setString2(keyValue);	
		commonVO.setLong1(projectId);
		commonVO.setLong2(entityTypeId);
		session.doWork(new CustomWork(commonVO) {
			@Override
			public void execute(final Connection conn) throws SQLException {
				CallableStatement cs = null;
				try {
					cs = conn
							.prepareCall("select ana_rename_text_custom_fields_stm( ?,?,?,?) ");
					LOGGER.debug("projectId is "
							+ getGenericVO().getLong1().longValue()
							+ " label is "
							+ getGenericVO().getString1()
							+ " keyValue is "
							+ getGenericVO().getString2()
							+ "  entityTypeId is "
							+ getGenericVO().getLong2().longValue());
					
					cs.setObject(1, getGenericVO().getLong1().longValue());		
					cs.setObject(2, getGenericVO().getString1());		
					cs.setObject(3, getGenericVO().getString2());	
					cs.setObject(4, getGenericVO().getLong2().longValue());	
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
	
	/*
	 * Calls ana_create_custom_fields_stm(projectId, label, keyValue, entityTypeId, domainCategoryIdValue).
	 */
	public static void create_custom_field_entity(Session session,
			 Long projectId,String label, String keyValue,Long entityTypeId,String domainCategoryIdValue) throws HibernateException,
			SQLException {
		// Same slot layout and five-position binding as rename_custom_field_entity, but runs
		// ana_create_custom_fields_stm.
		LOGGER.debug("calling procedure create_entities_for_project");
		final GenericVO commonVO = new GenericVO();
		commonVO.setString1(label);
		commonVO.setString2(keyValue);
		commonVO.setString3(domainCategoryIdValue);
		commonVO.setLong1(projectId);
		commonVO.setLong2(entityTypeId);	
		session.doWork(new CustomWork(commonVO) {
			@Override
			public void execute(final Connection conn) throws SQLException {
				CallableStatement cs = null;
				try {
					cs = conn
							.prepareCall("select ana_create_custom_fields_stm( ?,?,?,?,? ) ");
					LOGGER.debug("projectId is "
							+ getGenericVO().getLong1().longValue()
							+ " label is "
							+ getGenericVO().getString1()
							+ " keyValue is "
							+ getGenericVO().getString2()
							+ "  entityTypeId is "
							+ getGenericVO().getLong2().longValue()
							+ " domainCategoryIdValue is "
							+ getGenericVO().getString3());
					cs.setObject(1, getGenericVO().getLong1().longValue());
					cs.setObject(2, getGenericVO().getString1());
					cs.setObject(3, getGenericVO().getString2());
					cs.setObject(4, getGenericVO().getLong2().longValue());	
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
	
	/*
	 * Calls ana_create_user_select_custom_fields_stm(projectId, label, keyValue, entityTypeId).
	 */
	public static void create_user_select_custom_field_entity(Session session,
			 Long projectId,String label, String keyValue,Long entityTypeId) throws HibernateException,
			SQLException {
		// Four-argument call to ana_create_user_select_custom_fields_stm with label in String1 and
		// keyValue in String2; there is no domain category argument.
		LOGGER.debug("calling procedure create_entities_for_project");
		final GenericVO commonVO = new GenericVO();
		commonVO.setString1(label);
		commonVO.setString2(keyValue);
		commonVO.setLong1(projectId);
		commonVO.setLong2(entityTypeId);	
		session.doWork(new CustomWork(commonVO) {
			@Override
			public void execute(final Connection conn) throws SQLException {
				CallableStatement cs = null;
				try {
					cs = conn
							.prepareCall("select ana_create_user_select_custom_fields_stm( ?,?,?,? ) ");
					LOGGER.debug("projectId is "
							+ getGenericVO().getLong1().longValue()
							+ " label is "
							+ getGenericVO().getString1()
							+ " keyValue is "
							+ getGenericVO().getString2()
							+ "  entityTypeId is "
							+ getGenericVO().getLong2().longValue());
					cs.setObject(1, getGenericVO().getLong1().longValue());	
					cs.setObject(2, getGenericVO().getString1());
					cs.setObject(3, getGenericVO().getString2());
					cs.setObject(4, getGenericVO().getLong2().longValue());	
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
	
	/*
	 * Calls ana_create_text_custom_fields_stm(projectId, label, keyValue, entityTypeId).
	 */
	
	public static void create_text_custom_field_entity(Session session,
			 Long projectId,String label, String keyValue,Long entityTypeId) throws HibernateException,
			SQLException {
		// Four-argument call to ana_create_text_custom_fields_stm, with the same slot layout and
		// binding order as create_user_select_custom_field_entity.
		LOGGER.debug("calling procedure create_entities_for_project");
		final GenericVO commonVO = new GenericVO();
		commonVO.setString1(label);
		commonVO.setString2(keyValue);	
		commonVO.setLong1(projectId);
		commonVO.setLong2(entityTypeId);
		session.doWork(new CustomWork(commonVO) {
			@Override
			public void execute(final Connection conn) throws SQLException {
				CallableStatement cs = null;
				try {
					cs = conn
							.prepareCall("select ana_create_text_custom_fields_stm( ?,?,?,?) ");
					LOGGER.debug("projectId is "
							+ getGenericVO().getLong1().longValue()
							+ " label is "
							+ getGenericVO().getString1()
							+ " keyValue is "
							+ getGenericVO().getString2()
							+ "  entityTypeId is "
							+ getGenericVO().getLong2().longValue());
					cs.setObject(1, getGenericVO().getLong1().longValue());		
					cs.setObject(2, getGenericVO().getString1());		
					cs.setObject(3, getGenericVO().getString2());	
					cs.setObject(4, getGenericVO().getLong2().longValue());	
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
	
	
	
	/**
	 * Native SQL that finds the column_name of the field whose column_values_fk equals the
	 * category of the given domain value. The projectId argument does not take part in the query.
	 * If no row matches, uniqueResult returns null and the toString call throws
	 * NullPointerException; more than one match throws NonUniqueResultException.
	 */
	public static String getKeyNoForDomainValueById(final org.hibernate.Session session, 
			final Long id,final Long projectId) throws org.hibernate.HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select cfi.column_name from custom_field_info as cfi join domain_values dv on cfi.column_values_fk = dv.category_fk ");
        queryBuffer.append("where dv.id =:id ");
          
        final org.hibernate.Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("id",id);
        
        return query.uniqueResult().toString(); 
	}
	
    /**
     * Returns sorted distinct column names of fields flagged N that are linked to one workflow
     * step. Entity type and project are checked on the workflow entity reached through step,
     * transaction and workflow entity, not on the field itself.
     */
    public static java.util.Collection findCustomFieldsLinkedToStep(
            final org.hibernate.Session session, final java.lang.String entityTypeDomainValue,
            final java.lang.Long projectId, final java.lang.String stepName, final boolean firstStep)
            throws org.hibernate.HibernateException {


        final StringBuffer queryStr = new StringBuffer("select distinct cf.columnName" +
        		" from com.tcs.stest.base.entity.CustomFieldInfo as cf join cf.transactionStep step" +
        		" join step.transaction txn join txn.workflowEntity we where  cf.deleteFlag = 'N' " +
        		"and we.entityType.domainValue = :entityTypeDomainValue and we.project.id = :projectId ");
        // firstStep chooses the step by number instead of by name: true matches stepNumber 1 and
        // ignores stepName, and false matches the step whose name equals stepName.
        if (firstStep) {
            queryStr.append("  and step.stepNumber=1 ");
        } else {
            queryStr.append("  and step.name=:stepName ");
        }
        queryStr.append(" order by cf.columnName");
      

        final org.hibernate.Query query = session.createQuery(queryStr.toString());
        // stepName is bound only when firstStep is false and it is non-null. When firstStep is
        // false, the query contains ":stepName", so the name must be supplied.
        if (!firstStep && stepName != null) {
            query.setParameter("stepName", stepName);
        }
        query.setParameter("entityTypeDomainValue", entityTypeDomainValue);
        query.setParameter("projectId", projectId);
        return (java.util.Collection) query.list();
    }


    /**
     * Overload that returns the CustomFieldInfo entities themselves, ordered by displayOrder, with
     * the delete filter made optional through undeleted. With firstStep false and a null stepName,
     * :stepName stays unbound and list() fails.
     */
    public static java.util.Collection findCustomFieldsLinkedToStep(
                final org.hibernate.Session session, final java.lang.String entityTypeDomainValue,
                final java.lang.Long projectId, final java.lang.String stepName, final boolean firstStep, final boolean undeleted)
                throws org.hibernate.HibernateException {

            final StringBuffer queryStr = new StringBuffer("select distinct cf" +
                    " from com.tcs.stest.base.entity.CustomFieldInfo as cf join cf.transactionStep step" +
                    " join step.transaction txn join txn.workflowEntity we where we.entityType.domainValue = :entityTypeDomainValue" +
                    " and we.project.id = :projectId ");
            if (firstStep) {
                queryStr.append("  and step.stepNumber=1 ");
            } else {
                queryStr.append("  and step.name=:stepName ");
            }
            if (undeleted) {
                // "<> 'Y'" also drops rows whose flag is null, because comparing NULL yields
                // unknown in SQL; it keeps N and any other non-null value.
                queryStr.append("  and cf.deleteFlag <> 'Y' ");
            }
            queryStr.append(" order by cf.displayOrder");

            final org.hibernate.Query query = session.createQuery(queryStr.toString());
            if (!firstStep && stepName != null) {
                query.setParameter("stepName", stepName);
            }
            query.setParameter("entityTypeDomainValue", entityTypeDomainValue);
            query.setParameter("projectId", projectId);
            return (java.util.Collection) query.list();
        }

    /**
     * Same joins and filters as the six-argument findCustomFieldsLinkedToStep, and it also returns
     * CustomFieldInfo entities, but ordered by columnName instead of displayOrder.
     */
    public static java.util.Collection getKeyNoLinkedToStep(
                final org.hibernate.Session session, final java.lang.String entityTypeDomainValue,
                final java.lang.Long projectId, final java.lang.String stepName, final boolean firstStep, final boolean undeleted)
                throws org.hibernate.HibernateException {


        final StringBuffer queryStr = new StringBuffer("select distinct cf" +
        		" from com.tcs.stest.base.entity.CustomFieldInfo as cf join cf.transactionStep step" +
                " join step.transaction txn join txn.workflowEntity we where we.entityType.domainValue" +
        		" = :entityTypeDomainValue and we.project.id = :projectId ");
        if (firstStep) {
            queryStr.append("  and step.stepNumber=1 ");
        } else {
            queryStr.append("  and step.name=:stepName ");
        }
        if (undeleted) {
            queryStr.append("  and cf.deleteFlag <> 'Y' ");
        }
        queryStr.append(" order by cf.columnName");
      

        final org.hibernate.Query query = session.createQuery(queryStr.toString());
        if (!firstStep && stepName != null) {
            query.setParameter("stepName", stepName);
        }
        query.setParameter("entityTypeDomainValue", entityTypeDomainValue);
        query.setParameter("projectId", projectId);
        return (java.util.Collection) query.list();
    }
    
    /**
     * Returns the project's fields flagged N for one entity type. The value bound as
     * entityTypeDomainValue is compared with entityType.domainId, so callers must pass the domain
     * id. No step join is involved.
     */
    public static java.util.Collection findCustomFieldsForTestExec(
            final org.hibernate.Session session, final java.lang.String entityTypeDomainValue,
            final java.lang.Long projectId)
            throws org.hibernate.HibernateException {

        final StringBuffer queryStr = new StringBuffer("select distinct cf" +
        		" from com.tcs.stest.base.entity.CustomFieldInfo as cf" +
        		" where cf.deleteFlag = 'N' and cf.entityType.domainId = :entityTypeDomainValue" +
        		" and cf.project.id = :projectId ");
        queryStr.append(" order by cf.displayOrder");

        final org.hibernate.Query query = session.createQuery(queryStr.toString());
        query.setParameter("entityTypeDomainValue", entityTypeDomainValue);
        query.setParameter("projectId", projectId);
        return (java.util.Collection) query.list();
    }



    /*
     * This method is used to get custom field
     * information using custom field label name
     * @param session
     * @param projectId
     * @param label
     * @return List
     */

    public static List getReqCFInfoByLabel(final org.hibernate.Session session,
            final Long projectId, final String label) {
        // Native SQL lookup of the non-deleted Text fields with the given label in one project,
        // returning the id, a lower-cased key name and the entity type foreign key.
        LOGGER.debug("In getReqCFInfoByLabel ");
        LOGGER.debug("projectId: " + projectId);
        LOGGER.debug("label: " + label);
        StringBuffer queryBuffer = new StringBuffer();
        // The CASE maps each stored name Key1 through Key100 to its lower-case form, so Key7
        // becomes key7, while any other name, such as Key101, yields null in keyval.
        queryBuffer.append("select ci.id as cf_info_id, ");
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
        queryBuffer.append("when (ci.column_name = 'Key31') then 'key31' ");
        queryBuffer.append("when (ci.column_name = 'Key32') then 'key32' ");
        queryBuffer.append("when (ci.column_name = 'Key33') then 'key33' ");
        queryBuffer.append("when (ci.column_name = 'Key34') then 'key34' ");
        queryBuffer.append("when (ci.column_name = 'Key35') then 'key35' ");
        queryBuffer.append("when (ci.column_name = 'Key36') then 'key36' ");
        queryBuffer.append("when (ci.column_name = 'Key37') then 'key37' ");
        queryBuffer.append("when (ci.column_name = 'Key38') then 'key38' ");
        queryBuffer.append("when (ci.column_name = 'Key39') then 'key39' ");
        queryBuffer.append("when (ci.column_name = 'Key40') then 'key40' ");
        queryBuffer.append("when (ci.column_name = 'Key41') then 'key41' ");
        queryBuffer.append("when (ci.column_name = 'Key42') then 'key42' ");
        queryBuffer.append("when (ci.column_name = 'Key43') then 'key43' ");
        queryBuffer.append("when (ci.column_name = 'Key44') then 'key44' ");
        queryBuffer.append("when (ci.column_name = 'Key45') then 'key45' ");
        queryBuffer.append("when (ci.column_name = 'Key46') then 'key46' ");
        queryBuffer.append("when (ci.column_name = 'Key47') then 'key47' ");
        queryBuffer.append("when (ci.column_name = 'Key48') then 'key48' ");
        queryBuffer.append("when (ci.column_name = 'Key49') then 'key49' ");
        queryBuffer.append("when (ci.column_name = 'Key50') then 'key50' ");
        queryBuffer.append("when (ci.column_name = 'Key51') then 'key51' ");
        queryBuffer.append("when (ci.column_name = 'Key52') then 'key52' ");
        queryBuffer.append("when (ci.column_name = 'Key53') then 'key53' ");
        queryBuffer.append("when (ci.column_name = 'Key54') then 'key54' ");
        queryBuffer.append("when (ci.column_name = 'Key55') then 'key55' ");
        queryBuffer.append("when (ci.column_name = 'Key56') then 'key56' ");
        queryBuffer.append("when (ci.column_name = 'Key57') then 'key57' ");
        queryBuffer.append("when (ci.column_name = 'Key58') then 'key58' ");
        queryBuffer.append("when (ci.column_name = 'Key59') then 'key59' ");
        queryBuffer.append("when (ci.column_name = 'Key60') then 'key60' ");
        queryBuffer.append("when (ci.column_name = 'Key61') then 'key61' ");
        queryBuffer.append("when (ci.column_name = 'Key62') then 'key62' ");
        queryBuffer.append("when (ci.column_name = 'Key63') then 'key63' ");
        queryBuffer.append("when (ci.column_name = 'Key64') then 'key64' ");
        queryBuffer.append("when (ci.column_name = 'Key65') then 'key65' ");
        queryBuffer.append("when (ci.column_name = 'Key66') then 'key66' ");
        queryBuffer.append("when (ci.column_name = 'Key67') then 'key67' ");
        queryBuffer.append("when (ci.column_name = 'Key68') then 'key68' ");
        queryBuffer.append("when (ci.column_name = 'Key69') then 'key69' ");
        queryBuffer.append("when (ci.column_name = 'Key70') then 'key70' ");
        queryBuffer.append("when (ci.column_name = 'Key71') then 'key71' ");
        queryBuffer.append("when (ci.column_name = 'Key72') then 'key72' ");
        queryBuffer.append("when (ci.column_name = 'Key73') then 'key73' ");
        queryBuffer.append("when (ci.column_name = 'Key74') then 'key74' ");
        queryBuffer.append("when (ci.column_name = 'Key75') then 'key75' ");
        queryBuffer.append("when (ci.column_name = 'Key76') then 'key76' ");
        queryBuffer.append("when (ci.column_name = 'Key77') then 'key77' ");
        queryBuffer.append("when (ci.column_name = 'Key78') then 'key78' ");
        queryBuffer.append("when (ci.column_name = 'Key79') then 'key79' ");
        queryBuffer.append("when (ci.column_name = 'Key80') then 'key80' ");
        queryBuffer.append("when (ci.column_name = 'Key81') then 'key81' ");
        queryBuffer.append("when (ci.column_name = 'Key82') then 'key82' ");
        queryBuffer.append("when (ci.column_name = 'Key83') then 'key83' ");
        queryBuffer.append("when (ci.column_name = 'Key84') then 'key84' ");
        queryBuffer.append("when (ci.column_name = 'Key85') then 'key85' ");
        queryBuffer.append("when (ci.column_name = 'Key86') then 'key86' ");
        queryBuffer.append("when (ci.column_name = 'Key87') then 'key87' ");
        queryBuffer.append("when (ci.column_name = 'Key88') then 'key88' ");
        queryBuffer.append("when (ci.column_name = 'Key89') then 'key89' ");
        queryBuffer.append("when (ci.column_name = 'Key90') then 'key90' ");
        queryBuffer.append("when (ci.column_name = 'Key91') then 'key91' ");
        queryBuffer.append("when (ci.column_name = 'Key92') then 'key92' ");
        queryBuffer.append("when (ci.column_name = 'Key93') then 'key93' ");
        queryBuffer.append("when (ci.column_name = 'Key94') then 'key94' ");
        queryBuffer.append("when (ci.column_name = 'Key95') then 'key95' ");
        queryBuffer.append("when (ci.column_name = 'Key96') then 'key96' ");
        queryBuffer.append("when (ci.column_name = 'Key97') then 'key97' ");
        queryBuffer.append("when (ci.column_name = 'Key98') then 'key98' ");
        queryBuffer.append("when (ci.column_name = 'Key99') then 'key99' ");
        queryBuffer.append("when (ci.column_name = 'Key100') then 'key100' ");
        queryBuffer.append("else null end as keyval, ");
        queryBuffer.append("ci.entity_type_fk from custom_field_info ci ");
        // The column type is bound to the fixed value Text, so fields of other types with the same
        // label are never returned; the <> comparison on delete_flag also drops rows whose flag is
        // null.
        queryBuffer.append("where ci.project_fk = :projectId and ci.label = :label and ci.column_type = :type and ");
        queryBuffer.append("ci.delete_flag <> :yesFlag");
        final org.hibernate.Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("projectId", projectId);
        query.setParameter("label", label);
        query.setParameter("type", "Text");
        query.setParameter("yesFlag", "Y");
        // A native query with several selected columns returns each row as an Object[] in select
        // order: cf_info_id, keyval, entity_type_fk.
        return query.list();
    }

    /**
     * getKeyNoLinkedBeforeCurrentStep get the key no. for steps that are linked
     * before the current step.
     * @param session Hibernate session
     * @param entityTypePk entity type id
     * @param projectId current project id
     * @param stepNumber current step number
     * @param undeleted boolean which works as flag to indicate deleted false
     * @return custom field linked to previous steps
     * @throws HibernateException hibernate exception
     */

    public static List getKeyNoLinkedBeforeCurrentStep(final org.hibernate.Session session, final Long entityTypePk
            , final Long projectId, final int stepNumber, final boolean undeleted) throws org.hibernate.HibernateException {

        final StringBuffer queryStr = new StringBuffer("SELECT DISTINCT cf.columnName from " +
                "com.tcs.stest.base.entity.CustomFieldInfo AS cf ");
        queryStr.append("JOIN cf.transactionStep step ");
        queryStr.append("JOIN step.transaction txn ");
        queryStr.append("JOIN txn.workflowEntity we ");
        queryStr.append("WHERE we.entityType.id = :entityTypePk AND we.project.id = :projectId ");
        // "<=" includes the current step. For stepNumber 3, fields linked to steps 1, 2 and 3 are
        // returned, each column name once, because of DISTINCT.
        queryStr.append("AND step.stepNumber <= :stepNumber ");
        if (undeleted) {
            queryStr.append("AND cf.deleteFlag <> 'Y' ");
        }
        queryStr.append("ORDER BY cf.columnName");

        final org.hibernate.Query query = session.createQuery(queryStr.toString());
        query.setParameter("stepNumber", stepNumber);
        query.setParameter("entityTypePk", entityTypePk);
        query.setParameter("projectId", projectId);
        return query.list();
    }
    
    /**
     * Looks up the id of the project field with this entity type, column name and label. It
     * returns null when none matches and throws NonUniqueResultException when several do.
     */
    public static Long getIdbyEntitytype(final org.hibernate.Session session,
            final java.lang.String entityTypeDomainValue,
            final java.lang.Long projectId,  final java.lang.String label,final java.lang.String columnName) {
        final Query query = session.createQuery("select cf.id from com.tcs.stest.base.entity.CustomFieldInfo cf "
                + "where cf.entityType.domainValue=:entityTypeDomainValue and cf.project.id=:projectId "
                + "and cf.columnName=:columnName and cf.label=:label ");
        query.setParameter("entityTypeDomainValue", entityTypeDomainValue);
        query.setParameter("projectId", projectId);
        query.setParameter("label",label); 
        query.setParameter("columnName", columnName);

        return (Long)query.uniqueResult();
              
    }

    /**
     * Finds one field by column name among fields whose entity type domainId equals the bound
     * value, regardless of project; uniqueResult gives null on no match and throws if the column
     * name exists for several such fields.
     */
    public static CustomFieldInfo getCFByResEntitytype(Session session,
            String entityTypeDomainId, String columnName) {
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("FROM com.tcs.stest.base.entity.CustomFieldInfo cf ");
        queryBuffer.append("WHERE cf.entityType.domainId=:entityTypeDomainId ");
        queryBuffer.append("AND cf.columnName=:columnName ");        
        final Query query = session.createQuery(queryBuffer.toString());
        // The value bound here is the constant ENTITY_TYPE_RESOURCES, not the entityTypeDomainId
        // argument, so this lookup always searches resource-type fields.
        query.setParameter("entityTypeDomainId", "ENTITY_TYPE_RESOURCES");      
        query.setParameter("columnName", columnName);
        return (CustomFieldInfo) query.uniqueResult();
    }
}
