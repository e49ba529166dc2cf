package com.tcs.stest.base.entity;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static factory and query helpers for values attached to user custom field maps.
 */
public abstract class UserCustFieldValFactory {
	
	public static UserCustFieldVal create(String freeText) {
		UserCustFieldVal  object = new UserCustFieldValImpl();
		object.setFreeText(freeText);
		return object;
	}
	
	public static UserCustFieldVal findByPrimaryKey(Session  session, Long id)
	throws HibernateException {			
		UserCustFieldVal object = (UserCustFieldVal)session.load(UserCustFieldValImpl.class, id);
		return object;
	}
	
	/**
	 * Finds all the user custom field values of a custom field for a given user or group
	 * 
	 *  
	 * @param session Session the hibernate session
	 * @param appUser AppUser the user, used when no group is given
	 * @param customFieldInfo CustomFieldInfo the custom field info
	 * @param group SecurityGroup the security group
	 * @return List list of user custom field values 
	 * @throws HibernateException
	 */
	public static List findByUserIdOrGroupIdAndCustFieldId(Session session, AppUser appUser, CustomFieldInfo customFieldInfo, SecurityGroup group)
	throws HibernateException {
		StringBuffer queryBuff =  new StringBuffer("from com.tcs.stest.base.entity.UserCustFieldVal ucval" 
					+ " where ucval.userCustFieldMap.customFieldInfo = :customFieldInfo"		
					+ " and "
		);
		// A non-null group takes precedence; appUser is used only when group is null.
		if(group != null)
			queryBuff.append(" ucval.userCustFieldMap.securitygroup = :group ");
		else
			queryBuff.append(" ucval.userCustFieldMap.appUser = :appUser ");

		Query query = session.createQuery(queryBuff.toString());
		if(group != null)
			query.setParameter("group", group);
		else
			query.setParameter("appUser", appUser);
		
		query.setParameter("customFieldInfo", customFieldInfo);
		return query.list();
	}
	
	/**
	 * Finds all the user custom field values for a given user id and free text
	 * 
	 *  
	 * @param session Session the hibernate session
	 * @param appUser AppUser the appUser
	 * @param freeText String the free text value
	 * @return List list of user custom field value
	 * @throws HibernateException
	 */
	public static List findByUserIdAndFreeText(Session session, AppUser appUser, String freeText)
	throws HibernateException {
		// Comparison is case-insensitive, so "Abc" and "abc" match the same values.
		Query query = session.createQuery("from com.tcs.stest.base.entity.UserCustFieldVal ucval" 
					+ " where ucval.userCustFieldMap.appUser = :appUser"	
					+ " and lower(ucval.freeText) = lower(:freeText)");
		
		query.setParameter("appUser", appUser);
		query.setParameter("freeText", freeText);
		return query.list();
	}
}
