package com.tcs.stest.base.entity.workflow;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Factory for entity CustomMailingOptionss
 */
public abstract class CustomMailingOptionsFactory {

    /**
     * Method to create an object of type CustomMailingOptions
     * 
     */
    public static CustomMailingOptions create() {
        CustomMailingOptions object = new CustomMailingOptionsImpl();
        return object;
    }

    /**
     * Load through generated finder method of this entity by id
     * 
     * @throws HibernateException
     */
    public static CustomMailingOptions findByPrimaryKey(final Session session, final Long id)
            throws HibernateException {
        CustomMailingOptions object = (CustomMailingOptions) session.load(CustomMailingOptionsImpl.class, id);
        return object;
    }

    /**
     * This method will delete the custom mail option based on the mailing
     * options id.
     * 
     * @param mailingOptionFk
     *            - Mailing option id
     **/
    public static void deleteCustomMailOptions(final Session session, final Long mailingOptionFk)
            throws HibernateException {
        StringBuffer queryBuffer = new StringBuffer();

        // Native SQL delete bypasses the session cache, so CustomMailingOptions already loaded in
        // this session still appear present.
        queryBuffer.append(" delete from custom_mailing_options where mailing_options_fk = :mailingOptionFk ");

        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("mailingOptionFk", mailingOptionFk);

        query.executeUpdate();
    }

}
