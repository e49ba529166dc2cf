/*
 * Manages JMeter SLA profiles for a test case version through a Hibernate session the caller
 * provides. Listing, paging, counting and the default-flag reset all consider only profiles whose
 * delete flag is exactly 'N'. deleteJmeterSlaProfile, by contrast, removes a row by id whatever
 * its flag. The bulk update and delete run directly in the database, so profile objects already
 * loaded in the same session keep their old field values.
 */
package com.tcs.stest.alm.entity.tcase.jmeter;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class JmeterSlaProfileFactory
{
	private static final StestLogger LOGGER = StestLogger.getLogger(JmeterSlaProfileFactory.class.getName());

	/**
	 * Builds an unsaved profile with its SLA counts and default flag; nothing is written until the
	 * caller saves it.
	 */
	public static JmeterSlaProfile create(Character deleteFlag, Long transactionalSlaCount, Long overallSlaCount, String profileDescription, String profileName, Boolean isDefault)
    {
		JmeterSlaProfile object = new JmeterSlaProfileImpl();
		object.setDeleteFlag(deleteFlag);
		object.setTransactionalSlaCount(transactionalSlaCount);
		object.setOverallSlaCount(overallSlaCount);
		object.setProfileDescription(profileDescription);
		object.setProfileName(profileName);
		object.setIsDefault(isDefault);
        return object;
    }

    /**
     * May return a lazy proxy, so a missing id fails on first access instead of yielding null.
     */
    public static JmeterSlaProfile findByPrimaryKey(Session session, Long id) throws HibernateException
    {
        JmeterSlaProfile object = (JmeterSlaProfile)session.load(JmeterSlaProfileImpl.class, id);
        return object;
    }
    
    /**
     * Rows with a null delete flag fail the = 'N' test and are excluded along with those marked
     * deleted.
     */
    public static List<JmeterSlaProfile> getJmeterSlaProfileList(Session session, long testCaseVersionId) throws HibernateException
    {
    	List jmeterSlaProfileList = new ArrayList<JmeterSlaProfile>();
    	
    	Query query = session.createQuery("from com.tcs.stest.alm.entity.tcase.jmeter.JmeterSlaProfile jsr where jsr.testCaseVersion.id = :testCaseVersionId and jsr.deleteFlag = 'N' order by id");
		query.setParameter("testCaseVersionId", testCaseVersionId);
		jmeterSlaProfileList = query.list();
    	return jmeterSlaProfileList;
    }
    
    /**
     * Same filter and id ordering as getJmeterSlaProfileList, so pages stay stable across calls.
     */
    public static List<JmeterSlaProfile> getJmeterSlaProfileListWithPagination(Session session, long testCaseVersionId, ALMQueryVO qvo) throws HibernateException
    {
    	List jmeterSlaProfileList = new ArrayList<JmeterSlaProfile>();
    	
    	Query query = session.createQuery("from com.tcs.stest.alm.entity.tcase.jmeter.JmeterSlaProfile jsr where jsr.testCaseVersion.id = :testCaseVersionId and jsr.deleteFlag = 'N' order by id");
		query.setParameter("testCaseVersionId", testCaseVersionId);
		// Paging is applied only when both start index and page size are present. Example: start
		// 20 and size 10 return the 21st to 30th profiles by id; if either is null, the full list
		// comes back.
		if (qvo.getStartIndex() != null && qvo.getPageSize() != null) {
			int startIndex = (qvo.getStartIndex() != null) ? qvo.getStartIndex().intValue() : 0;
			int pageSize = (qvo.getPageSize() != null) ? qvo.getPageSize().intValue() : 10;
			query.setFirstResult(startIndex);
			query.setMaxResults(pageSize);
		}
		jmeterSlaProfileList = query.list();
    	return jmeterSlaProfileList;
    }
    
    /**
     * Counts the same profiles getJmeterSlaProfileList returns, which gives a total for the paged
     * list.
     */
    public static long getJmeterTotalSlaProfilePresentCount(Session session, long testCaseVersionId) throws HibernateException
	{
    	long totalCount = 0;
    	try {
    		LOGGER.debug("testCaseVersionId (getJmeterTotalSlaProfilePresentCount) == " + testCaseVersionId);
    		Query query = session.createQuery("select count(*) from com.tcs.stest.alm.entity.tcase.jmeter.JmeterSlaProfile jsp where jsp.testCaseVersion.id = :testCaseVersionId and jsp.deleteFlag = 'N'");
    		query.setParameter("testCaseVersionId", testCaseVersionId);
    		// The count comes back as a Number and is converted through its string form; if
    		// parsing fails, the error is logged and 0 is returned.
    		totalCount = new Long(query.uniqueResult().toString());
    		LOGGER.debug("totalCount (getJmeterTotalSlaProfilePresentCount) == " + totalCount);
    		
    	} catch (NumberFormatException e) {
			LOGGER.printStackTrace(e);
		}
		return totalCount;
	}
    
    /**
     * Keeps profiles with at least one overall or transactional SLA; a profile with both counts at
     * 0 is skipped.
     */
    public static List<JmeterSlaProfile> getNonEmptyJmeterSlaProfileList(Session session, long testCaseVersionId) throws HibernateException
    {
    	List jmeterSlaProfileList = new ArrayList<JmeterSlaProfile>();
    	
    	Query query = session.createQuery("from com.tcs.stest.alm.entity.tcase.jmeter.JmeterSlaProfile jsr where jsr.testCaseVersion.id = :testCaseVersionId and jsr.deleteFlag = 'N' and (jsr.overallSlaCount > 0 or jsr.transactionalSlaCount > 0)");
		query.setParameter("testCaseVersionId", testCaseVersionId);
		jmeterSlaProfileList = query.list();
    	return jmeterSlaProfileList;
    }
    
    /**
     * Hard-deletes by id whatever the delete flag is; any exception is logged and turned into
     * false, so callers must check the result.
     */
    public static boolean deleteJmeterSlaProfile(Session session, long jmeterSlaProfileId) throws HibernateException
	{
		boolean isDataDeleted = true;
		try {
			Query query = session.createQuery("delete com.tcs.stest.alm.entity.tcase.jmeter.JmeterSlaProfile t where t.id = :jmeterSlaProfileId");
			query.setParameter("jmeterSlaProfileId", jmeterSlaProfileId);
			query.executeUpdate();

		} catch (Exception e) {
			isDataDeleted = false;
			LOGGER.printStackTrace(e);
		}
		return isDataDeleted;
	}
    
    /**
     * Sets isDefault to the same value on every non-deleted profile of the version in one
     * statement. Clearing all of them with false before marking a single profile as default leaves
     * only that profile set.
     */
    public static void resetJmeterSlaProfileListDefaultFlag(Session session, long testCaseVersionId, boolean isDefault) throws HibernateException
    {
    	List jmeterSlaProfileList = new ArrayList<JmeterSlaProfile>();
    	
    	Query query = session.createQuery("update com.tcs.stest.alm.entity.tcase.jmeter.JmeterSlaProfile jsr set jsr.isDefault = :isDefault where jsr.testCaseVersion.id = :testCaseVersionId and jsr.deleteFlag = 'N'");
		query.setParameter("testCaseVersionId", testCaseVersionId);
		query.setParameter("isDefault", isDefault);
		query.executeUpdate();
    }
}
