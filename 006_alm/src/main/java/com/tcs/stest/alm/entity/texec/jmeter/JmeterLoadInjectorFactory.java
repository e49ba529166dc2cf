/*
 * Creates, loads and lists JMeter load injector entries through a Hibernate Session that the
 * caller supplies. Each entry holds a name, port and IP address under a test adapter. The list
 * method shows only entries whose delete flag is 'N'.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class JmeterLoadInjectorFactory {

    public static JmeterLoadInjector create(String loadInjectorName, Character deleteFlag, Long port,
            String ipAddress) {

        // Builds an unsaved JmeterLoadInjectorImpl. The adapter link that the list query filters
        // on is not set here.
        JmeterLoadInjector object = new JmeterLoadInjectorImpl();

        object.setLoadInjectorName(loadInjectorName);
        object.setDeleteFlag(deleteFlag);
        object.setPort(port);
        object.setIpAddress(ipAddress);

        return object;
    }

    public static JmeterLoadInjector findByPrimaryKey(Session session, Long id)
            throws HibernateException {

        // Session.load may give a lazy proxy that throws ObjectNotFoundException when it is first
        // used, if the id is absent.
        JmeterLoadInjector object =
                (JmeterLoadInjector) session.load(JmeterLoadInjectorImpl.class, id);

        return object;
    }

    /**
     * Get jmeter load injector details configured at adapter level
     * 
     * @param session Hibernate session object
     * @param jmeterAdapterId Jmeter adapter id
     * @return Jmeter load injector details configured at adapter level
     * @throws HibernateException
     */
    @SuppressWarnings("unchecked")
    public static List<JmeterLoadInjector> getJmeterLoadInjectorDetails(Session session,
            Long jmeterAdapterId) throws HibernateException {

        List testAdapterList = new ArrayList();

        // Only this adapter's injectors whose flag is exactly 'N' are returned; any other flag
        // value, or null, leaves the row out.
        Query queryResult =
                session.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterLoadInjector jli where "
                        + "jli.testAdapter.id = :jmeterAdapterId and jli.deleteFlag = 'N'");

        queryResult.setParameter("jmeterAdapterId", jmeterAdapterId);
        testAdapterList = queryResult.list();

        return testAdapterList;

    }
}
