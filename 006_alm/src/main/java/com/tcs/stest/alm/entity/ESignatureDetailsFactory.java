/*
 * Builds, reads and deletes e-signature records tied to an entity reference number, always through
 * a Session the caller owns. create only fills an unsaved ESignatureDetailsImpl. The finders use
 * HQL on the mapped entity. The delete runs native SQL on the e_signature_details table, so it
 * acts on the table directly rather than on objects held in the session.
 */
package com.tcs.stest.alm.entity;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Factory that implements ESignatureDetails related methods
 */

public abstract class ESignatureDetailsFactory {

    public static ESignatureDetails create(Long entityReference,
        Timestamp signedOn, String signedData) {
        ESignatureDetails object = new ESignatureDetailsImpl();
        object.setEntityReference(entityReference);
        object.setSignedOn(signedOn);
        object.setSignedData(signedData);

        return object;
    }

    public static ESignatureDetails findByPrimaryKey(Session session, Long id)
        throws HibernateException {
        // A missing id is not reported here; the error comes when the returned object is first
        // accessed.
        ESignatureDetails object = (ESignatureDetails) session.load(ESignatureDetailsImpl.class,
                id);

        return object;
    }

    public static ESignatureDetails findByEntityRef(Session session,
        Long entityReferenceId) throws HibernateException {
        Query query = session
            .createQuery("from com.tcs.stest.alm.entity.ESignatureDetails as eSignDetails where eSignDetails.entityReference = :entityReferenceId");
        query.setParameter("entityReferenceId", entityReferenceId);

        // Returns null when no record has this reference; more than one match makes uniqueResult
        // throw, so one signature per reference is expected.
        ESignatureDetails object = (ESignatureDetails) query.uniqueResult();

        return object;
    }

    public static List findByEntityRefIds(Session session,
        List<Long> entityReferenceIds) throws HibernateException {
        StringBuffer queryBuffer = new StringBuffer(
            "SELECT eSignDetails.entityReference as entityReference, eSignDetails.signedOn as signedOn, appUser.name as signedBy, appUser.userId as signedByUserId ");
        queryBuffer.append(
            "FROM com.tcs.stest.alm.entity.ESignatureDetails as eSignDetails ");
        queryBuffer.append(" JOIN eSignDetails.signedBy as appUser ");
        queryBuffer.append(
            "  WHERE appUser.id = eSignDetails.signedBy.id AND eSignDetails.entityReference IN (:entityReferenceIds)");

        Query query = session.createQuery(queryBuffer.toString());
        query.setParameterList("entityReferenceIds", entityReferenceIds);

        // Each row is an Object[] in select order: entity reference, signed-on time, signer's name
        // and signer's user id. The inner join on signedBy leaves out records without a signer.
        return query.list();
    }

    /**
     * Function used to delete ESignatureDetails from DB
     *
     * @param session
     * @param entityReferenceId
     * @throws HibernateException
     * @throws SQLException
     */
    public static void deleteEsignatureByEntityRefrenceId(Session session,
        Long entityReferenceId) throws HibernateException, SQLException {
        Query query = session
            .createSQLQuery(
                "delete from e_signature_details where entity_reference = :entityReferenceId ");
        query.setParameter("entityReferenceId", entityReferenceId);

        // The affected-row count is discarded, so a reference with no signatures passes silently;
        // objects already loaded in the session are not refreshed by this bulk delete.
        query.executeUpdate();
    }
}
