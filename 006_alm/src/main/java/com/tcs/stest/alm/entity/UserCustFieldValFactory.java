package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.SecurityGroup;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * UserCustFieldValFactory class.
 */
public abstract class UserCustFieldValFactory {

    /**
     * Method create.
     * @param freeText
     *            String
     * @return UserCustFieldVal
     *          created uc field vals object.
     */
    public static UserCustFieldVal create(String freeText) {
        UserCustFieldVal object = new UserCustFieldValImpl();
        // The value is not yet attached to a map or saved; the caller must set the map and persist
        // it.
        object.setFreeText(freeText);
        return object;
    }

    /**
     * Method findByPrimaryKey.
     * @param session
     *            Session
     * @param id
     *            Long.
     * @return UserCustFieldVal
     *          uc vals object. found based on primary key.
     * @throws HibernateException
     *             HibernateException.
     */
    public static UserCustFieldVal findByPrimaryKey(Session session, Long id) throws HibernateException {
        // May return a lazy proxy; a missing id surfaces as ObjectNotFoundException only when the
        // proxy is first accessed.
        UserCustFieldVal object = (UserCustFieldVal) session.load(UserCustFieldValImpl.class, id);
        return object;
    }

    /**
     * Find by user id or group id and cust field id.
     *
     * @param session Session
     * @param appUser AppUser
     * @param customFieldInfo CustomFieldInfo
     * @param group SecurityGroup
     * @return List
     *          list of ut obejctuc.
     * @throws HibernateException HibernateException
     */
    public static List findByUserIdOrGroupIdAndCustFieldId(final Session session, final AppUser appUser,
            final CustomFieldInfo customFieldInfo, final SecurityGroup group) throws HibernateException {

        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("from com.tcs.stest.alm.entity.UserCustFieldVal ucval where ucval.userCustFieldMap.customFieldInfo = :customFieldInfo and ");
        // A non-null group takes priority and appUser is then ignored; with no group the lookup is
        // by appUser.
        if (group != null ) {
            queryBuffer.append(" ucval.userCustFieldMap.securitygroup = :group ");
        } else {
            queryBuffer.append(" ucval.userCustFieldMap.appUser = :appUser ");
        }

        Query query = session.createQuery(queryBuffer.toString());
        if (group != null) {
            query.setParameter("group", group);
        } else {
            query.setParameter("appUser", appUser);
        }

        query.setParameter("customFieldInfo", customFieldInfo);
        return query.list();
	}

	/**
	 * Find a list of UserCustFieldVal based on user pK and free text.
	 * 
	 * @param session
	 *            Session
	 * @param appUser
	 *            AppUser
	 * @param freeText
	 *            String
	 * @return List of UserCustFieldVal.
	 * @throws HibernateException
	 *             HibernateException
	 */
	public static List findByUserIdAndFreeText(Session session, AppUser appUser,
			String freeText) throws HibernateException {
		// The comparison is case-insensitive on both sides, so "Abc" and "abc" match the same
		// rows.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.UserCustFieldVal ucval where "
				+ "ucval.userCustFieldMap.appUser = :appUser and "
				+ "lower(ucval.freeText) = lower(:freeText)");
		query.setParameter("appUser", appUser);
		query.setParameter("freeText", freeText);
		return query.list();
	}


}
