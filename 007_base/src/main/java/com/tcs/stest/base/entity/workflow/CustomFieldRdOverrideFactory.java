/*
 * Creates, loads, queries and deletes per-routing-definition overrides of custom field mandatory
 * flags. It combines HQL, native SQL through createSQLQuery, and plain JDBC run inside
 * session.doWork. In the JDBC path, each CustomWork subclass receives its arguments packed into a
 * GenericVO and reads them back with getGenericVO. getProcessStepIdById returns a routing
 * definition's completed_txn_step_fk, which is the column that
 * deleteUsingStepIdAndCustomFieldInfoId matches against its step id.
 */
package com.tcs.stest.base.entity.workflow;

import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Factory for entity CustomFieldRdOverrides
 */
public abstract class CustomFieldRdOverrideFactory {

    /**
     * Shared by the anonymous CustomWork classes below, for debug output and for stack traces of
     * close failures.
     */
    private static final StestLogger logger = StestLogger.getLogger(DomainValuesFactory.class.getName());

    /**
     * Method to create an object of type CustomFieldRdOverride
     * 
     */
    public static CustomFieldRdOverride create(final String mandatory) {
        // Only the mandatory flag is set; the routing definition and custom field links are left
        // for the caller to set before saving.
        CustomFieldRdOverride object = new CustomFieldRdOverrideImpl();
        object.setMandatory(mandatory);
        return object;
    }

    /**
     * Load through generated finder method of this entity by id
     * 
     * @throws HibernateException
     */
    public static CustomFieldRdOverride findByPrimaryKey(final Session session, final Long id)
            throws HibernateException {
        // session.load may hand back a proxy, so an unknown id fails only when the object is first
        // accessed.
        CustomFieldRdOverride object = (CustomFieldRdOverride) session.load(CustomFieldRdOverrideImpl.class, id);
        return object;
    }

    /**
     * Lists custom fields mapped to the given transaction step whose own mandatory flag is "No",
     * together with any override for rdId. Each row is an Object[] of id, column_name, label,
     * mandatory1, mandatory2 and is_override, sorted by column_name.
     */
    public static List getCustomFieldsMappedToRd(final Session session, final Long projectId,
            final Long entityTypeId, final Long rdId, final Long processStepId) {
        StringBuffer queryBuffer = new StringBuffer();

        queryBuffer.append(" select distinct cfi.id , cfi.column_name, cfi.label, cfi.mandatory as mandatory1, "
                + "cfr.mandatory as mandatory2, ");
        // Because the WHERE clause fixes cfi.mandatory to "No", is_override is true only when an
        // override exists and its value is not "No". Example: cfi "No" and cfr "Yes" gives true,
        // while cfi "No" with no cfr row gives false.
        queryBuffer.append(" CASE WHEN cfr.mandatory IS NOT NULL  and cfi.mandatory <> cfr.mandatory  THEN  TRUE  "
                + "ELSE false END as is_override ");
        queryBuffer.append(" from custom_field_info2transaction_ maptable join custom_field_info cfi on  "
                + "cfi.id = maptable.custom_field_info_fk ");
        // rdId sits in the join condition and not in the WHERE clause, so fields with no override
        // for this routing definition are still returned, with null for mandatory2. Moving it to
        // WHERE would drop those fields.
        queryBuffer.append(" left outer join custom_field_rd_override cfr on cfr.custom_field_info_fk = "
                + "cfi.id and cfr.routing_definition_fk = :rdId ");
        queryBuffer.append(" where (cfi.entity_type_fk = :entityTypeId and cfi.project_fk = :projectId and  "
                + "maptable.transaction_step_fk=  :processStepId and cfi.mandatory = :mandatoryNo) order by cfi.column_name ");

        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("projectId", projectId);
        query.setParameter("entityTypeId", entityTypeId);
        query.setParameter("rdId", rdId);
        query.setParameter("processStepId", processStepId);
        query.setParameter("mandatoryNo", "No");

        return query.list();
    }

    /**
     * Reads completed_txn_step_fk for one routing definition. Going through toString lets any
     * numeric type returned by the driver become a Long, but it expects exactly one row with a
     * non-null value.
     */
    public static Long getProcessStepIdById(final Session session, final Long id) {
        Query query = session.createSQLQuery("select rd.completed_txn_step_fk as processStepId from "
                + "routing_definition rd where rd.id = :id");
        query.setParameter("id", id);

        return new Long(query.uniqueResult().toString());
    }

    /**
     * Matches through the routingDefinition and customFieldInfo associations. It returns null when
     * no override exists and throws NonUniqueResultException if several exist.
     */
    public static CustomFieldRdOverride findByCustomFieldInfoAndRdId(final Session session, final Long rdId,
            final Long cfiId) {
        Query query = session
                .createQuery("from com.tcs.stest.base.entity.workflow.CustomFieldRdOverride cfr where "
                        + "cfr.routingDefinition.id = :rdId and cfr.customFieldInfo.id = :cfiId");
        query.setParameter("rdId", rdId);
        query.setParameter("cfiId", cfiId);

        return (CustomFieldRdOverride) query.uniqueResult();
    }

    /**
     * Returns the distinct column names of fields whose override for rdId is not "No". Overrides
     * with a null mandatory value are also left out, because a SQL comparison with NULL is never
     * true.
     */
    public static List getMandatoryKeysForRd(final Session session, final Long rdId) {
        StringBuffer queryBuffer = new StringBuffer();

        queryBuffer.append(" select distinct cfi.column_name ");
        queryBuffer.append(" from  custom_field_rd_override cfr join custom_field_info cfi on  "
                + "cfi.id =  cfr.custom_field_info_fk ");
        queryBuffer.append(" where cfr.routing_definition_fk = :rdId  and cfr.mandatory <> 'No' order by cfi.column_name ");

        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("rdId", rdId);

        return query.list();
    }

    /**
     * Deletes the overrides for each listed custom field id whose routing definition has
     * processStepId as its completed step. Ids arrive as strings and are parsed inside the work.
     */
    public static void deleteUsingStepIdAndCustomFieldInfoId(final Session session, final String[] cfiIdList,
            final Long processStepId) {
        GenericVO commonVO = new GenericVO();
        commonVO.setStr1(cfiIdList);
        commonVO.setLong1(processStepId);
        // The anonymous work reads its inputs back through getGenericVO, not from the method
        // parameters.
        session.doWork(new CustomWork(commonVO) {

            public void execute(final Connection conn) throws java.sql.SQLException {
                PreparedStatement statement = null;
                try {
                    statement = conn.prepareStatement("delete from custom_field_rd_override cfr where id in "
                            + "(select cfr.id from custom_field_rd_override cfr join routing_definition rd on "
                            + "cfr.routing_definition_fk = rd.id where rd.completed_txn_step_fk = ? and "
                            + "cfr.custom_field_info_fk = ?);");

                    // Each pass binds the same step id and one parsed field id. A non-numeric
                    // entry throws NumberFormatException, which is wrapped below.
                    for (int i = 0; i < getGenericVO().getStr1().length; i++) {

                        Long custId = new Long(getGenericVO().getStr1()[i]);
                        statement.setLong(1, getGenericVO().getLong1());
                        statement.setLong(2, custId);
                        statement.addBatch();
                    }

                    // All the queued deletes go to the database as a single JDBC batch.
                    statement.executeBatch();
                } catch (Throwable th) {
                    // Any failure, checked or not, leaves as a StestSystemException.
                    throw new StestSystemException(th);
                } finally {
                    // A failure while closing is only logged, so it cannot hide the exception
                    // thrown from the try block.
                    try {
                        if (statement != null) {
                            statement.close();
                        }

                    } catch (Throwable th) {
                        logger.printStackTrace(th);
                    }
                }
            }
        });
    }

    /**
     * Method to delete the rd overrides related to a customfield info.
     * 
     * */
    public static void deleteRdOverrides(final Session session, final Long entityTypeId, final String columnName,
            final Long projectId) throws SQLException {

        // Finds the custom field by entity type, column name and project, then deletes every
        // override that references it.
        GenericVO commonVO = new GenericVO();
        commonVO.setString1(columnName);
        commonVO.setLong1(entityTypeId);
        commonVO.setLong2(projectId);

        session.doWork(new CustomWork(commonVO) {

            public void execute(final Connection conn) throws SQLException {
                PreparedStatement pstmt = null;
                Long deletedCustInfoId = null;
                ResultSet rs = null;

                // This runs before the try block and unboxes both Longs, so a null entityTypeId or
                // projectId throws NullPointerException directly instead of being wrapped.
                logger.debug("entityTypeId " + getGenericVO().getLong1().longValue() + "columnName "
                        + getGenericVO().getString1() + " projectId " + getGenericVO().getLong2().longValue());
                StringBuffer qBuffer = new StringBuffer("select cfi.id from custom_field_info cfi ");
                qBuffer.append("where cfi.entity_type_fk = ? ");
                // LIKE is used, so wildcard characters in columnName act as patterns and can match
                // more than one field.
                qBuffer.append("and cfi.column_name like ? ");
                qBuffer.append("and cfi.project_fk = ?");
                // The delete_flag value "N" is bound as the fourth parameter.
                qBuffer.append("and cfi.delete_flag <> ?");
                String qString = qBuffer.toString();

                logger.debug("qString " + qString);
                try {
                    if (conn != null) {
                        pstmt = conn.prepareStatement(qString);
                        if (pstmt != null) {
                            pstmt.setLong(1, getGenericVO().getLong1());
                            pstmt.setString(2, getGenericVO().getString1());
                            pstmt.setLong(3, getGenericVO().getLong2());
                            pstmt.setString(4, "N");

                            rs = pstmt.executeQuery();
                            // Only the first matching row is read; any further matches are
                            // ignored.
                            if (rs.next()) {
                                deletedCustInfoId = rs.getLong(1);
                            }
                            logger.debug("deletedCustInfoId :" + deletedCustInfoId);
                            StringBuffer queryBuffer = new StringBuffer("delete from ");
                            queryBuffer.append("custom_field_rd_override cfro ");
                            queryBuffer.append("where cfro.custom_field_info_fk = ?");
                            String queryString = queryBuffer.toString();
                            logger.debug("queryString " + queryString);
                            // The variable is reused for the delete, so the finally block closes
                            // this second statement.
                            pstmt = conn.prepareStatement(queryString);
                            if (pstmt != null) {
                                pstmt.setLong(1, deletedCustInfoId);
                                // The count is the number of override rows removed and is only
                                // logged.
                                int noOfRecsUpdated = pstmt.executeUpdate();
                                logger.debug("noOfRecsUpdated " + noOfRecsUpdated);
                            }
                        }

                    }

                } catch (Throwable th) {
                    throw new StestSystemException(th);
                } finally {
                    // Unlike the method above, a close failure here is thrown to doWork as an
                    // SQLException.
                    if (rs != null) {
                        rs.close();
                    }
                    if (pstmt != null) {
                        pstmt.close();
                    }
                }

            }

        });
    }

}
