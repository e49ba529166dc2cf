/*
 * Builds one Hibernate SessionFactory when the class is first loaded and hands that same factory
 * to every caller. Eight XML configuration resources from the classpath root are applied in turn
 * to a single Configuration before the factory is built. Any failure is logged and rethrown as
 * ExceptionInInitializerError, so the class cannot be used after a failed start.
 */
package com.tcs.stest.base;

import com.tcs.stest.base.util.StestLogger;

import java.net.URL;

import javax.naming.NamingException;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

public class HibernateUtils {

    private static final SessionFactory sessionFactory;
    private static final StestLogger LOGGER = StestLogger.getLogger(HibernateUtils.class.getName());

    static {

        try {

            URL baseUrl = HibernateUtils.class.getResource("/hibernate-base.cfg.xml");
            URL almUrl = HibernateUtils.class.getResource("/hibernate-alm.cfg.xml");
            URL repUrl = HibernateUtils.class.getResource("/hibernate_rep.cfg.xml");
            URL documentUrl = HibernateUtils.class.getResource("/hibernate_document.cfg.xml");
            URL collaborationUrl = HibernateUtils.class.getResource("/hibernate_collaboration.cfg.xml");
            URL sourcecodeUrl = HibernateUtils.class.getResource("/hibernate_sourcecode.cfg.xml");
            URL deployUrl = HibernateUtils.class.getResource("/hibernate_deploy.cfg.xml");
            URL cportalUrl = HibernateUtils.class.getResource("/hibernate_cportal.cfg.xml");

            // The configure calls are chained on one Configuration, so each file's settings and
            // mappings are added to those of the files before it, starting with the base file.
            sessionFactory = new Configuration().configure(baseUrl).configure(almUrl).configure(repUrl).configure(documentUrl).configure(collaborationUrl).configure(sourcecodeUrl).configure(deployUrl).configure(cportalUrl).buildSessionFactory();

        } catch (Throwable ex) {
            LOGGER.printStackTrace(ex);
            // Once static initialization has failed this way, the JVM reports NoClassDefFoundError
            // on any later use of this class.
            throw new ExceptionInInitializerError(ex);
        }
    }

    /**
     * Returns the factory built at class load. NamingException is declared but not thrown here,
     * yet callers must still catch or declare it.
     */
    public static SessionFactory getSessionFactory() throws NamingException {
        return sessionFactory;
    }
}
