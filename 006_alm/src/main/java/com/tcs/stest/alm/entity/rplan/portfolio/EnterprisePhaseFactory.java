package com.tcs.stest.alm.entity.rplan.portfolio;

import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldQueryVO;

import java.sql.Timestamp;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Factory class to create and fetch the objects of {@link EnterprisePhase}.
 */
public abstract class EnterprisePhaseFactory {

    /**
     * Logger instance.
     */
    private static final StestLogger LOGGER = StestLogger
            .getLogger(EnterprisePhaseFactory.class.getName());

    /**
     * Creates the {@link EnterprisePhase} object.
     * 
     * @param enterprisePhaseName
     * @param plannedStartDate
     * @param plannedEndDate
     * @param actualStartDate
     * @param actualEndDate
     * @param lastModifiedOn
     * @param createdOn
     * @return
     */
    public static EnterprisePhase create(final String enterprisePhaseName,
            final Timestamp plannedStartDate, final Timestamp plannedEndDate,
            final Timestamp actualStartDate, final Timestamp actualEndDate,
            final Timestamp lastModifiedOn, final Timestamp createdOn) {

        // Creating the EnterprisePhase object
        final EnterprisePhase object = new EnterprisePhaseImpl();
        // Settings values from parameters passed
        object.setName(enterprisePhaseName);
        object.setPlannedStartDate(plannedStartDate);
        object.setPlannedEndDate(plannedEndDate);
        object.setActualStartDate(actualStartDate);
        object.setActualEndDate(actualEndDate);
        object.setLastModifiedOn(lastModifiedOn);
        object.setCreatedOn(createdOn);

        return object;
    }

    /**
     * Finds {@link EnterprisePhase} based on the primary key of the id passed.
     * 
     * @param session
     * @param id
     * @return
     * @throws HibernateException
     */
    public static EnterprisePhase findByPrimaryKey(final Session session,
            final Long id) throws HibernateException {
        // Session.load may return an uninitialised proxy without querying the database, so a
        // missing id is not reported here but when the returned object is first used, as an
        // ObjectNotFoundException.
        final EnterprisePhase object = (EnterprisePhase) session.load(
                EnterprisePhaseImpl.class, id);

        return object;
    }

    /**
     * Method to get the id, name, description, planned start and end dates
     * and actual start and end dates of the non-deleted enterprise phases of
     * the given enterprise release, along with their custom field columns.
     * 
     * @param session
     * @param customFieldQueryVO
     * @param enterpriseRelId
     * @return
     * @throws HibernateException
     */
    @SuppressWarnings("rawtypes")
    public static List getEnterprisePhaseEntityList(Session session,
            CustomFieldQueryVO customFieldQueryVO, final Long enterpriseRelId)
            throws HibernateException {

        LOGGER.debug("getEnterprisePhaseEntityList " + enterpriseRelId);
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select ep.id as epid ,");
        queryBuffer.append("ep.name as epname," + " "
                + "ep.description as epdescription ");
        queryBuffer.append(",ep.planned_start_date as epstartDate,"
                + " ep.planned_end_date as ependDate");
        queryBuffer
                .append(",ep.actual_start_date as epActualStartDate, ep.actual_end_date as epActualEndDate ");
        // The select clause from the VO is appended straight after the last fixed column, so it
        // must begin with its own comma if it adds columns, or be empty.
        queryBuffer.append(customFieldQueryVO.getSelectClause());
        queryBuffer.append(" from enterprise_phase ep ");
        // The join clause sits between the from clause and "where", so it must end with whitespace
        // or the join text runs into the keyword.
        queryBuffer.append(customFieldQueryVO.getJoinClause());
        queryBuffer
                .append("where  ep.enterprise_release_fk= :enterpriseRelId and ep.delete_flag <> :yesFlag ");

        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("enterpriseRelId", enterpriseRelId);
        // Both queries treat 'Y' as deleted and keep every other non-null value.
        query.setParameter("yesFlag", "Y");

        return query.list();
    }

    /**
     * Fetch the EnterprisePhase Details from database.
     * 
     * @param session
     * @param enterpriseRelId
     * @return
     */

    @SuppressWarnings("rawtypes")
    public static List fetchEnterprisePhases(Session session,
            final Long enterpriseRelId) throws HibernateException {

        Query query = null;
        query = session
                .createSQLQuery("select distinct ep.id,ep.name from enterprise_phase ep where ep.enterprise_release_fk =  :enterpriseRelId and ep.delete_flag <> :yesFlag ");
        query.setParameter("enterpriseRelId", enterpriseRelId);
        query.setParameter("yesFlag", "Y");
        return query.list();
    }

    /*
     * Returns the gates linked to the given enterprise phase.
     */
    @SuppressWarnings("rawtypes")
    public static List checkIfGatesofDeletePhaseExists(final Session session,
            final Long enterprisePhaseId) throws HibernateException {
        final StringBuffer queryBuffer = new StringBuffer();
        queryBuffer
                .append("select b from com.tcs.stest.alm.entity.rplan.Gate b where "
                        + " b.enterprisePhase.id = :enterprisePhaseId ");
        final Query query = session.createQuery(queryBuffer.toString());

        query.setParameter("enterprisePhaseId", enterprisePhaseId);

        return query.list();
    }

    /*
     * Returns the non-deleted phases linked to the given enterprise phase.
     */
    @SuppressWarnings("rawtypes")
    public static List checkIfPhasesofDeleteStageExists(final Session session,
            final Long enterprisePhaseId) throws HibernateException {
        final StringBuffer queryBuffer = new StringBuffer();
        queryBuffer
                .append("select b from com.tcs.stest.alm.entity.rplan.Phase b where "
                        + " b.enterprisePhase.id = :enterprisePhaseId and (b.deleteFlag is not null and b.deleteFlag = 'N')");
        final Query query = session.createQuery(queryBuffer.toString());

        query.setParameter("enterprisePhaseId", enterprisePhaseId);

        return query.list();
    }
}
