/*
 * Creates and loads TestResourcesVersion entities, lists and counts the versions of a resource
 * that a given user may see, and calls database functions that check out or restore a resource
 * version. The listing, the count and the private max-id helper share one visibility rule. Under
 * it a version is hidden when it is unnumbered, is the resource's uncommitted version, and the
 * resource is locked by someone other than the user. The function calls run through
 * Session.doReturningWork on the session's JDBC connection and so share the session's transaction.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class TestResourcesVersionFactory {

    private static final StestLogger LOGGER = StestLogger
            .getLogger(ProjectFactory.class.getName());

    /**
     * Returns a transient version with only these fields set; it is persisted once the caller
     * saves it through a session.
     */
    public static TestResourcesVersion create(String name, String versionNo,
            String description, String fileLocation, String text1,
            Timestamp createdOn, Timestamp lastUpdatedOn) {
        TestResourcesVersion object = new TestResourcesVersionImpl();
        object.setName(name);
        object.setVersionNo(versionNo);
        object.setDescription(description);
        object.setFileLocation(fileLocation);
        object.setText1(text1);
        object.setCreatedOn(createdOn);
        object.setLastUpdatedOn(lastUpdatedOn);
        return object;
    }

    /**
     * A missing id fails on first access of the returned proxy rather than returning null.
     */
    public static TestResourcesVersion findByPrimaryKey(Session session,
            Long tResourceId) throws HibernateException {
        TestResourcesVersion object = (TestResourcesVersion) session.load(
                TestResourcesVersionImpl.class, tResourceId);
        return object;
    }

    /**
     * Returns the id produced by the database function proc_checkout_test_resource for the given
     * user and version; if the function yields no row the result is null.
     */
    public static Long checkOutTestResource(Session session, Long userId,
            Long resourceVersionId) throws HibernateException, SQLException {
        LOGGER.debug("calling procedure proc_checkout_test_resource(userId,resourceVersionId)");
        GenericVO commonVO = new GenericVO();
        commonVO.setLong1(userId);
        commonVO.setLong2(resourceVersionId);
        // The two ids reach the anonymous work through the GenericVO held by CustomReturningWork,
        // and execute reads them back via getGenericVO().
        Long checkOutTestResource = session
                .doReturningWork(new CustomReturningWork<Long>(commonVO) {
                    @Override
                    public Long execute(Connection conn) throws SQLException {
                        CallableStatement cs = null;
                        Long newVersionId = null;
                        ResultSet rs = null;
                        try {
                            cs = conn
                                    .prepareCall("select proc_checkout_test_resource(?,?) ");
                            // setLong takes a primitive, so a null user id or version id fails
                            // here on unboxing.
                            cs.setLong(1, this.getGenericVO().getLong1());
                            cs.setLong(2, this.getGenericVO().getLong2());
                            rs = cs.executeQuery();
                            // The loop keeps the first column of the last row; a SQL NULL there
                            // reads as 0, because getLong maps NULL to 0.
                            while (rs.next()) {
                                newVersionId = rs.getLong(1);
                            }
                        } catch (SQLException ex) {
                            throw new RuntimeException(ex.getMessage());
                        } finally {
                            if (rs != null) {
                                rs.close();
                            }
                            if (cs != null) {
                                cs.close();
                            }
                        }
                        return newVersionId;
                    }
                });
        return checkOutTestResource;
    }

    /**
     * Lists the user's visible versions of a resource newest first, leaving out the one with the
     * highest id. Example: visible ids 5, 8 and 12 give 12 as the max and a result of 8 then 5.
     */
    public static Collection getAllTestRevisionsByResourceId(Session session,
            Long resourceId, ALMQueryVO queryVO, Long userId, Long versionId)
            throws HibernateException, SQLException {
        LOGGER.debug("getAllTestRevisionsByResourceId");
        Long newRevisionId = getMaxTestRevisionVersionId(session, resourceId,
                userId);
        // With no visible version at all, an empty list is returned without running the main
        // query.
        if (newRevisionId == null) {
            return new ArrayList();
        }
        Query query = session
                .createQuery("select tr from com.tcs.stest.alm.entity.TestResourcesVersion tr join tr.testResource t where ( t.id = :resourceId and ( tr.versionNo!=null or tr.id!=t.uncommittedVersion or t.locked='N' or (t.locked='Y' and t.lockedBy.id=:userId) )and tr.id!=:newRevisionId) order by tr.id desc");
        query.setParameter("resourceId", resourceId);
        query.setParameter("newRevisionId", newRevisionId);
        query.setParameter("userId", userId);
        // Paging is optional: a null queryVO, start index or page size leaves that bound unset, so
        // the full remainder is returned.
        if (queryVO != null) {
            LOGGER.debug(("queryVO.getStartIndex()" + queryVO.getStartIndex()));
            LOGGER.debug(("queryVO.getPageSize()" + queryVO.getPageSize()));

            if (queryVO.getStartIndex() != null) {
                int startIndex = queryVO.getStartIndex();
                query.setFirstResult(startIndex);
            }
            if (queryVO.getPageSize() != null) {
                int pageSize = queryVO.getPageSize();
                query.setMaxResults(pageSize);
            }
        }
        List list = query.list();
        return list;
    }

    /**
     * Counts every visible version under the same rule, including the highest-id one the listing
     * leaves out, so for ids 5, 8 and 12 it returns 3 while the listing holds 2.
     */
    public static Long getCountOfTestRevisionsByResourceId(Session session,
            Long resourceId, Long userId) throws HibernateException,
            SQLException {
        Query query = session
                .createQuery("select count(tr.id) from com.tcs.stest.alm.entity.TestResourcesVersion tr join tr.testResource t where t.id = :resourceId and ( tr.versionNo!=null or tr.id!=t.uncommittedVersion or t.locked='N' or (t.locked='Y' and t.lockedBy.id=:userId) )");
        query.setParameter("resourceId", resourceId);
        query.setParameter("userId", userId);
        return new Long(query.uniqueResult().toString());
    }

    /**
     * Returns every version of the resource with no visibility filter and no ordering, so the list
     * order is whatever the database returns.
     */
    public static List getTResourcesVersionsByResourceId(Session session,
            Long resourceId) throws HibernateException, SQLException {
        Query query = session
                .createQuery("select tr from com.tcs.stest.alm.entity.TestResourcesVersion tr join tr.testResource t where t.id= :resourceId");
        query.setParameter("resourceId", resourceId);
        List list = query.list();
        return list;
    }

    /**
     * Gives the highest id among the versions the user may see, which the listing treats as the
     * newest revision and excludes.
     */
    private static Long getMaxTestRevisionVersionId(Session session,
            Long resourceId, Long userId) {
        Query query = session
                .createQuery("select MAX(tr.id) from com.tcs.stest.alm.entity.TestResourcesVersion tr join tr.testResource t where t.id = :resourceId and ( tr.versionNo!=null or tr.id!=t.uncommittedVersion or t.locked='N' or (t.locked='Y' and t.lockedBy.id=:userId) ) ");
        query.setParameter("resourceId", resourceId);
        query.setParameter("userId", userId);
        // MAX returns null when no version is visible, and null is then returned.
        Object maxId = query.uniqueResult();
        return maxId == null ? null : new Long(maxId.toString());
    }

    /**
     * Follows a run-time configuration to its attached resource versions and keeps those whose
     * resource type has the given domain id.
     */
    public static Collection getAllResourcesByTypeAndRuntimeConfigId(
            Session session, Long runConfigPk, String type) {
        Query query = session
                .createQuery("select rt.testResourcesVersion from com.tcs.stest.alm.entity.tcase.RunTimeConfiguration rt join rt.testResourcesVersion trv join trv.testResource tr where rt.id =:runConfigPk and tr.type.domainId =:type");
        query.setParameter("runConfigPk", runConfigPk);
        query.setParameter("type", type);
        return query.list();
    }

    /**
     * Follows the same call pattern as checkOutTestResource but runs
     * proc_restore_test_resource_version. It returns that function's id, null when there is no row
     * and 0 when the row holds SQL NULL.
     */
    public static Long restoreTestResource(Session session, Long userId,
            Long resourceVersionId) throws HibernateException, SQLException {
        LOGGER.debug("calling procedure proc_restore_test_resource_version(userId,resourceVersionId)");
        GenericVO commonVO = new GenericVO();
        commonVO.setLong1(userId);
        commonVO.setLong2(resourceVersionId);
        Long restoreTestResource = session
                .doReturningWork(new CustomReturningWork<Long>(commonVO) {
                    @Override
                    public Long execute(Connection conn) throws SQLException {
                        CallableStatement cs = null;
                        Long newVersionId = null;
                        ResultSet rs = null;
                        try {
                            cs = conn
                                    .prepareCall("select proc_restore_test_resource_version(?,?) ");
                            cs.setLong(1, this.getGenericVO().getLong1());
                            cs.setLong(2, this.getGenericVO().getLong2());
                            rs = cs.executeQuery();
                            while (rs.next()) {
                                newVersionId = rs.getLong(1);
                            }
                        } catch (SQLException ex) {
                            throw new RuntimeException(ex.getMessage());
                        } finally {
                            if (rs != null) {
                                rs.close();
                            }
                            if (cs != null) {
                                cs.close();
                            }
                        }
                        return newVersionId;
                    }
                });
        return restoreTestResource;
    }
    
    /**
     * queryAppender is pasted verbatim inside parentheses in the where clause, so it must be valid
     * HQL over the aliases tcv, trv and tr.
     */
    public static Collection findAllResourcesByTypeAndConfigVersionId(
            Session session, Long configId, String queryAppender) {
        StringBuffer queryBuffer = new StringBuffer(
                " select tcv.testResourcesVersion from com.tcs.stest.alm.entity.TestConfigurationVersion tcv join tcv.testResourcesVersion trv ");
        queryBuffer.append(" join trv.testResource tr where tcv.id =:configId and ("+queryAppender+") ");
        Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("configId", configId);
        // Each type parameter is bound only when the fragment names it, because Hibernate rejects
        // a value for a parameter absent from the query. For example, the fragment
        // "tr.type.domainId = :library" gets only the library binding.
        if(queryAppender.contains(":repository")) {
            query.setParameter("repository", "TEST-RESOURCE-OBJECT-REPOSITORY");
        }  
        if(queryAppender.contains(":library")) {
            query.setParameter("library", "TEST-RESOURCE-PROJECT-LIBRARY");
        }  
        if(queryAppender.contains(":recoveryScenario")) {
            query.setParameter("recoveryScenario", "TEST-RESOURCE-RECOVERY-SCENARIO");
        }        
        return query.list();
    }

}
