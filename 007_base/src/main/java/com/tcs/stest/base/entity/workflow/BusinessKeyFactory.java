package com.tcs.stest.base.entity.workflow;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Factory for entity BusinessKeys
 */
public abstract class BusinessKeyFactory {

    /**
     * Method to create an object of type BusinessKey
     * 
     */
    public static BusinessKey create(final String key1, final String key2, final String key3, final String key4,
            final String key5, final String key6, final String key7, final String key8, final String key9,
            final String key10, final String key11, final String key12, final String key13, final String key14,
            final String key15, final String key16, final String key17, final String key18, final String key19,
            final String key20, final String key21, final String key22, final String key23, final String key24,
            final String key25, final String key26, final String key27, final String key28, final String key29,
            final String key30) {
        BusinessKey object = new BusinessKeyImpl();
        object.setKey1(key1);
        object.setKey2(key2);
        object.setKey3(key3);
        object.setKey4(key4);
        object.setKey5(key5);
        object.setKey6(key6);
        object.setKey7(key7);
        object.setKey8(key8);
        object.setKey9(key9);
        object.setKey10(key10);
        object.setKey11(key11);
        object.setKey12(key12);
        object.setKey13(key13);
        object.setKey14(key14);
        object.setKey15(key15);
        object.setKey16(key16);
        object.setKey17(key17);
        object.setKey18(key18);
        object.setKey19(key19);
        object.setKey20(key20);
        object.setKey21(key21);
        object.setKey22(key22);
        object.setKey23(key23);
        object.setKey24(key24);
        object.setKey25(key25);
        object.setKey26(key26);
        object.setKey27(key27);
        object.setKey28(key28);
        object.setKey29(key29);
        object.setKey30(key30);
        return object;
    }

    /**
     * Load through generated finder method of this entity by id
     * 
     * @throws HibernateException
     */
    public static BusinessKey findByPrimaryKey(final Session session, final Long id) throws HibernateException {
        BusinessKey object = (BusinessKey) session.load(BusinessKeyImpl.class, id);
        return object;
    }

    /**
     * This method will fetch the existing business Key entity id from
     * business_key based on defect id and defect project id. If no such
     * business key exist then, it returns null.
     * 
     * @param session
     *            The session
     * @param entityId
     *            entity id
     * @param entityType
     *            entity type
     * @param projectId
     *            project id
     * @return id if business key exists or null
     * @throws HibernateException
     */
    public static Long getBusinessKeyForDefect(final Session session, final String entityId, final String entityType,
            final Long projectId) throws HibernateException {
        // key1 holds the entity id, key2 the entity type and key4 the project id stored as text.
        Query query = session
                .createQuery("select bk.id from com.tcs.stest.base.entity.workflow.BusinessKey as bk "
                        + "where bk.key1 = :entityId and bk.key2 = :entityType "
                        + "and bk.key4 = :projectId");
        query.setParameter("entityId", entityId);
        query.setParameter("entityType", entityType);
        // key4 is a string column, so the project id is bound as its decimal text; a null
        // projectId throws NullPointerException here.
        query.setParameter("projectId", projectId.toString());

        return (Long) query.uniqueResult();

    }

    /**
     * Finds the business key by key1 within one project; null when absent, and uniqueResult throws
     * if key1 repeats in the project.
     */
    public static BusinessKey getBusinessKeyByKey1(final Session session, final String key1, final Long projectId)
            throws HibernateException {
        Query query = session
                .createQuery("from com.tcs.stest.base.entity.workflow.BusinessKey as bk "
                        + "where bk.key1 = :key1 and bk.key4 = :projectId ");
        query.setParameter("key1", key1);
        // Bound as text because key4 is a string column.
        query.setParameter("projectId", projectId.toString());

        return (BusinessKey) query.uniqueResult();

    }

    /**
     * This method will returns the business key's key6 for the given either key1
     * or id
     */
    public static String getBusinessKey6ForComments(final Session session, final Long bkId, final String bkKey,
            final String projectId) throws HibernateException {
        Query query = null;
        // The id takes precedence; key1 and projectId are only used when bkId is null.
        if (bkId != null) {
            query = session
                    .createQuery("select bk.key6 from com.tcs.stest.base.entity.workflow.BusinessKey as bk "
                            + "where bk.id = :bkId");

            query.setParameter("bkId", bkId);
        } else {
            query = session
                    .createQuery("select bk.key6 from com.tcs.stest.base.entity.workflow.BusinessKey as bk "
                            + "where bk.key1 = :bkKey and bk.key4 = :projectId");

            query.setParameter("bkKey", bkKey);
            // projectId arrives already as a String here, unlike the Long of the sibling methods.
            query.setParameter("projectId", projectId);
        }

        return (String) query.uniqueResult();

    }

    /**
     * Fetches the business key of a pending workflow transaction for the given
     * business key id.
     */
    public static BusinessKey getPendingBusinessKey(final Session session, final Long oldBkeyId)
            throws HibernateException {
        // Only workflow transactions in status "P" are matched; more than one pending transaction
        // for the key makes uniqueResult throw.
        Query query = session
                .createSQLQuery("SELECT wt.business_key_fk from workflow_transaction wt "
                        + "where wt.business_key_fk = :oldBkeyId AND wt.status = :status ");
        query.setParameter("oldBkeyId", oldBkeyId);

        query.setParameter("status", "P");

        Object result = query.uniqueResult();
        return result == null ? null : findByPrimaryKey(session, ((Number) result).longValue());
    }

    /**
     * This methos will fetch the set details from set to case map table for
     * the given business key.
     * 
     * @param session
     * @param bkeyId
     * @throws HibernateException
     */
    public static List getSetIdUsingBusinessKey(final Session session, final Long bkeyId) throws HibernateException {

        // distinct removes repeats when several cases of one set map to the same business key;
        // each row is an Object[] in the order of the select list.
        Query query = session
                .createSQLQuery("SELECT "
                        + "distinct smap.testset_fk as testSetId,set.name as setName,activity.name as activityName,phase.name as phaseName,"
                        + "release.name as releaseName,domainValues.domain_id as testSetType "
                        + "from set_to_case_map smap join test_set set on set.id=smap.testset_fk "
                        + "join activity activity on activity.id=set.activity_fk "
                        + "join phase phase on phase.id=activity.phase_fk "
                        + "join release release on release.id=phase.release_fk "
                        + "join domain_values domainValues on domainValues.id=set.test_set_type_fk "
                        + " where smap.businesskey_fk = :bkeyId ");

        query.setParameter("bkeyId", bkeyId);
        return query.list();

    }
}
