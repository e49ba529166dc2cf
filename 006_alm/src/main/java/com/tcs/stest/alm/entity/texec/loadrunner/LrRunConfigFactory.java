package com.tcs.stest.alm.entity.texec.loadrunner;

import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * This is an abstract factory class used to persist a LrRunConfig.
 */
public abstract class LrRunConfigFactory {

    private static final StestLogger LOGGER = StestLogger.getLogger(LrRunConfigFactory.class.getName());

    /**
     * Creates a new instance of LrRunConfig.
     */
    public static LrRunConfig create(String lrAdapterName, String lrScriptName, Long lrAdapterId, Character deleteFlag,
            String lrRunSuccessFlag) {
        // The object is only built here and is not saved; the caller must persist it in a session.
        LrRunConfig object = new LrRunConfigImpl();
        object.setLrAdapterName(lrAdapterName);
        object.setLrScriptName(lrScriptName);
        object.setLrAdapterId(lrAdapterId);
        object.setDeleteFlag(deleteFlag);
        object.setLrRunSuccessFlag(lrRunSuccessFlag);
        return object;
    }

    /**
     * The method findByPrimaryKey is used to get a unique row from the database using the primary key.
     */
    public static LrRunConfig findByPrimaryKey(Session session, Long id) throws HibernateException {
        // Session.load may return a proxy, so a missing id fails only on first access.
        LrRunConfig object = (LrRunConfig) session.load(LrRunConfigImpl.class, id);

        return object;
    }

    /**
     * The method getLrRunConfigByRunId is used to get the record specific to Run of Test
     */

    public static LrRunConfig getLrRunConfigByRunId(Session session, long testRunId) throws HibernateException {
        List<LrRunConfig> resultList = new ArrayList<LrRunConfig>();
        
        Query query = session
            .createQuery("from com.tcs.stest.alm.entity.texec.loadrunner.LrRunConfig lrv where lrv.testrun.id = :testRunId ");
        
        query.setParameter("testRunId", testRunId);
        
        // This expects at most one config per run: it gives null when there is none and throws
        // NonUniqueResultException when there are several.
        return (LrRunConfig) query.uniqueResult();
    }
    
    /**
     * This routine is to delete the records from the database
     * @return isDataDeleted
     */
    public static boolean deleteLrRunConfigList(Session session, long testRunId) throws HibernateException {
        int result = 0;
        boolean isDataDeleted = false;
        try {
            Query query = session
                .createQuery("delete com.tcs.stest.alm.entity.texec.loadrunner.LrRunConfig lr where lr.testrun.id = :testRunId ");
            
            query.setParameter("testRunId", testRunId);
            
            // The bulk delete bypasses the session cache and cascades.
            result = query.executeUpdate();
            
            if (result > 0) {
                isDataDeleted = true;
            } else {
                isDataDeleted = false;
            }
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
        }
        return isDataDeleted;
    }
   
}
