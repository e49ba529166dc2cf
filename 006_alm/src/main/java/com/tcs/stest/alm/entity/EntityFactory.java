/*
 * Finds Entity rows and their labels, where each Entity links to a defect, document, test case,
 * requirement or backlog item through its own foreign-key column. Callers pass an entity-type
 * string. getSpecificEntityPKSQLColumn turns it into a column name for native SQL, and
 * getSpecificEntityPKHQLColumn turns it into a property name for HQL. The query methods splice
 * that name into their query text. Label data comes from the entity2label link table joined to
 * label, and the query methods run on a Session the caller opens and manages.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.base.util.StestLogger;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Factory that implements Entity related methods
 */

public abstract class EntityFactory {
    private static final StestLogger LOGGER = StestLogger.getLogger(EntityFactory.class.getName());

    public static Entity create(java.sql.Timestamp lastUpdatedOn) {
        Entity object = new EntityImpl();
        object.setLastUpdatedOn(lastUpdatedOn);

        return object;
    }

    public static Entity findByPrimaryKey(Session session, Long id)
        throws HibernateException {
        Entity object = (Entity) session.load(EntityImpl.class, id);

        return object;
    }

    public static Entity findByEntityIdAndType(Session session, Long entityPK,
        String entityType) throws HibernateException {
        // The type picks which association is compared: ENTITY_TYPE_DEFECT gives entity.defect.id
        // = :entityPK. An unknown type throws IllegalArgumentException before any query runs.
        String specificEntityPK = getSpecificEntityPKHQLColumn(entityType);

        LOGGER.debug(":@entityPK : " + entityPK);

        Query query = session.createQuery(
                "from com.tcs.stest.alm.entity.Entity as entity where entity." +
                specificEntityPK + ".id = :entityPK");
        query.setParameter("entityPK", entityPK);

        // Null when no entity links to that item; several matches make uniqueResult throw.
        Entity object = (Entity) query.uniqueResult();

        return object;
    }

    public static List getAllEntityLabels(Session session, Long entityPK,
        String entityType) {
        String specificEntityPK = getSpecificEntityPKSQLColumn(entityType);
        String HQL_QUERY_ENTITYLABELS = "select l.id as labelId, l.label as labelName from label l join entity2label el on el.label_fk = l.id join entity e on e.id = el.entity_fk where e." +
            specificEntityPK + " = :entityPK order by lower(l.label)";

        // Each row is an Object[] of label id and label text, sorted by label ignoring case; an
        // entity without labels yields an empty list.
        Query query = session.createSQLQuery(HQL_QUERY_ENTITYLABELS);

        query.setParameter("entityPK", entityPK);

        return query.list();
    }

    public static String getSpecificEntityPKSQLColumn(String entityType) {
        String specificEntityPK = null;

        LOGGER.debug(":@entityType : " + entityType);

        // The three fixed type names match ignoring case, while requirement and backlog types
        // match case-sensitively on a marker anywhere in the string, so any value containing
        // REQ-ENTITY-TYPE- maps to requirement_fk. Tests run in order, and the first that fits
        // wins. A null entityType fails every equality test and then throws NullPointerException
        // at the indexOf call.
        if ("ENTITY_TYPE_DEFECT".equalsIgnoreCase(entityType)) {
            specificEntityPK = "defect_fk";
        } else if ("ENTITY_TYPE_DOCUMENT".equalsIgnoreCase(
                    entityType)) {
            specificEntityPK = "document_fk";
        } else if ("ENTITY_TYPE_TESTCASE".equalsIgnoreCase(
                    entityType)) {
            specificEntityPK = "test_fk";
        } else if (entityType.indexOf("REQ-ENTITY-TYPE-") != -1) {
            specificEntityPK = "requirement_fk";
        } else if (entityType.indexOf("BLOG-ENTITY-TYPE-") != -1){
        	 specificEntityPK = "backlog_fk";

        }

        // Only one of the five fixed column names can get past this check, and callers concatenate
        // that result straight into their SQL text.
        if (specificEntityPK == null) {
            throw new IllegalArgumentException(
                "entityType must be of either defect or document or requirement or test type....");
        }

        LOGGER.debug(":@specificEntityPK : " + specificEntityPK);

        return specificEntityPK;
    }

    /**
     * Uses the same matching rules and order as getSpecificEntityPKSQLColumn, but returns Entity
     * property names for HQL paths such as entity.test.id. The two methods have to be kept in step
     * when an entity kind is added.
     */
    public static String getSpecificEntityPKHQLColumn(String entityType) {
        String specificEntityPK = null;

        if ("ENTITY_TYPE_DEFECT".equalsIgnoreCase(entityType)) {
            specificEntityPK = "defect";
        } else if ("ENTITY_TYPE_DOCUMENT".equalsIgnoreCase(
                    entityType)) {
            specificEntityPK = "document";
        } else if ("ENTITY_TYPE_TESTCASE".equalsIgnoreCase(
                    entityType)) {
            specificEntityPK = "test";
        } else if (entityType.indexOf("REQ-ENTITY-TYPE-") != -1) {
            specificEntityPK = "requirement";
        } else if (entityType.indexOf("BLOG-ENTITY-TYPE-") != -1){
        	specificEntityPK = "backlog";
        }

        if (specificEntityPK == null) {
            throw new IllegalArgumentException(
                "entityType must be of either defect or document or requirement or test type....");
        }

        return specificEntityPK;
    }

    public static List getLabelsForEntities(Session session,
        HashSet<String> reqIdSet, HashSet<String> testIdSet,HashSet<String> blogIdSet, Long projectId) {
        // With all three sets null or empty, the method returns null rather than an empty list, so
        // callers must check for null.
        if (((reqIdSet == null) || reqIdSet.isEmpty()) &&
                ((testIdSet == null) || testIdSet.isEmpty()) && ((blogIdSet == null) || blogIdSet.isEmpty())) {
            return null;
        }

        StringBuffer queryBuffer = new StringBuffer();

        // Each non-empty set adds one SELECT yielding the item's display id and a label; display
        // ids are resolved to row ids only within projectId.
        if ((reqIdSet != null) && !reqIdSet.isEmpty()) {
            queryBuffer.append(
                "select req.req_id as entityId, l.label as label ");
            queryBuffer.append("from entity e ");
            queryBuffer.append("join entity2label el on el.entity_fk = e.id ");
            queryBuffer.append("join label l on l.id = el.label_fk ");
            queryBuffer.append(
                "join requirement req on req.id = e.requirement_fk  ");
            queryBuffer.append("where e.requirement_fk in ");
            queryBuffer.append(
                "(select req.id from requirement req where req.req_id in (:reqIdSet) and req.project_fk=:projectId) ");
        }

        // A union is needed before the backlog block only when a requirement block precedes it.
        if (((reqIdSet != null) && !reqIdSet.isEmpty()) &&
                ((blogIdSet != null) && !blogIdSet.isEmpty())) {
            queryBuffer.append("union ");
        }

        if ((blogIdSet != null) && !blogIdSet.isEmpty()) {
        	 queryBuffer.append(
                     "select blog.backlog_id as entityId, l.label as label ");
                 queryBuffer.append("from entity e ");
                 queryBuffer.append("join entity2label el on el.entity_fk = e.id ");
                 queryBuffer.append("join label l on l.id = el.label_fk ");
                 queryBuffer.append(
                     "join backlog blog on blog.id = e.backlog_fk  ");
                 queryBuffer.append("where e.backlog_fk in ");
                 queryBuffer.append(
                     "(select blog.id from backlog blog where blog.backlog_id in (:blogIdSet) and blog.project_fk=:projectId) ");
        }
        
        // Unions go only between sections that are present, in the order requirement, backlog,
        // test. Example with reqIdSet {R1}, testIdSet {T1} and no backlog ids: the first check
        // adds nothing, the backlog block is skipped, and this check adds one union, giving
        // requirement SELECT union test SELECT.
        if (((reqIdSet != null) && !reqIdSet.isEmpty()) &&
                ((testIdSet != null) && !testIdSet.isEmpty())) {
            queryBuffer.append("union ");
        }
        else
        {
        	 // Reached when requirements and tests are not both present; if backlog and tests are,
        	 // the test block still needs a union after the backlog block.
        	 if(((blogIdSet != null) && !blogIdSet.isEmpty()) && ((testIdSet != null) && !testIdSet.isEmpty()))
        	 queryBuffer.append("union ");
        }

        if ((testIdSet != null) && !testIdSet.isEmpty()) {
            queryBuffer.append(
                "select test.case_id as entityId, l.label as label ");
            queryBuffer.append("from entity e ");
            queryBuffer.append("join entity2label el on el.entity_fk = e.id ");
            queryBuffer.append("join label l on l.id = el.label_fk ");
            queryBuffer.append("join test_case test on test.id = e.test_fk ");
            queryBuffer.append("where e.test_fk in ");
            queryBuffer.append(
                "(select test.id from test_case test where test.case_id in (:testIdSet) and test.project_fk=:projectId) ");
        }

        Query query = session.createSQLQuery(queryBuffer.toString());

        // Each list is bound only when its section was added, matching the parameter names that
        // appear in the text.
        if ((reqIdSet != null) && !reqIdSet.isEmpty()) {
            query.setParameterList("reqIdSet", reqIdSet);
        }

        if ((testIdSet != null) && !testIdSet.isEmpty()) {
            query.setParameterList("testIdSet", testIdSet);
        }
        
        if ((blogIdSet != null) && !blogIdSet.isEmpty()) {
            query.setParameterList("blogIdSet", blogIdSet);
        }

        // Always true at this point because the all-empty case returned earlier; every section
        // uses :projectId.
        if (((reqIdSet != null) && !reqIdSet.isEmpty()) ||
                ((testIdSet != null) && !testIdSet.isEmpty())||((blogIdSet != null) && !blogIdSet.isEmpty())) {
            query.setParameter("projectId", projectId);
        }

        LOGGER.debug("inside getLabelsForEntities before end");
        LOGGER.debug("query " + queryBuffer.toString());

        // Rows are Object[] of item display id and label; UNION removes duplicate rows.
        return query.list();
    }

    public static Entity findEntityByDefId(Session session, String defectId,
        Long projectId) {
        // Both the defect id and its project must match; null is returned when none does, and
        // several matches make uniqueResult throw.
        Query query = session.createQuery(
                "from com.tcs.stest.alm.entity.Entity as entity where entity.defect.defectId = :defectId and entity.defect.project.id = :projectId");
        query.setParameter("defectId", defectId);
        query.setParameter("projectId", projectId);

        Entity object = (Entity) query.uniqueResult();

        return object;
    }

    public static void deleteEntity2LabelByEntityId(Session session,
        Long entityId) throws HibernateException, SQLException {
        LOGGER.debug("Starting of  deleteEntity2LabelByEntityId  ");

        // Removes only the entity's label links, leaving label and entity rows in place; the
        // deleted-row count is discarded.
        Query query = session.createSQLQuery(
                "delete from entity2label where entity_fk = :entityId");
        query.setParameter("entityId", entityId);

        query.executeUpdate();
    }

    public static List findByEntityIdListAndType(Session session,
        List<Long> entityPKList, String entityType, Long projectId)
        throws HibernateException {
        String specificEntityPK = getSpecificEntityPKSQLColumn(entityType);

        LOGGER.debug(":@entityPKList : " + entityPKList);

        StringBuffer queryStr = new StringBuffer("select e." +
                specificEntityPK + " AS entityPk, l.label as labelName from label l ");
        // The project filter sits on the label in the join condition, so only labels belonging to
        // projectId come back.
        queryStr.append(
            "join entity2label el on el.label_fk = l.id and l.project_fk= :projectId ");
        queryStr.append("join entity e on e.id = el.entity_fk ");
        queryStr.append("where e." + specificEntityPK + " in (:entityPKList) ");
        // Ordering by item key first keeps each item's labels adjacent and sorted ignoring case.
        // For ENTITY_TYPE_TESTCASE the query selects e.test_fk AS entityPk and filters on
        // e.test_fk in the list.
        queryStr.append("order by e." + specificEntityPK + "," +
            "lower(l.label) ");

        Query query = session.createSQLQuery(queryStr.toString());
        query.setParameterList("entityPKList", entityPKList);
        query.setParameter("projectId", projectId);

        
        return query.list();
    }
}
