/*
 * Creates, looks up and bulk-updates language rows through the caller's Hibernate session. Lookups
 * return either installed languages or all of them. Disable and uninstall each flip a flag for a
 * list of ids with one bulk HQL update. updateDefaultLang runs plain JDBC on the session's
 * connection to make the given code the default and clear the flag on the other rows.
 */
package com.tcs.stest.base.entity;

import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class LanguageFactory {
	
	private static final StestLogger logger = StestLogger.getLogger(LanguageFactory.class.getName());

	public static Language create(String name, String langCode, boolean installed, boolean isDefault){
		Language object = new LanguageImpl();
		object.setName(name);
		object.setLangCode(langCode);
		object.setInstalled(installed);
		object.setIsDefault(isDefault);
		return object;
	}
	
	public static Language findByPrimaryKey(Session session, Long id) throws HibernateException {
		Language object = (Language) session.load(LanguageImpl.class, id);
		return object;
	}
	
	
	public static List getInstalledLanguges(Session session) throws HibernateException {
		// Only rows whose installed flag is true are returned; order is whatever the database
		// gives.
		Query query = session.createQuery("  from com.tcs.stest.base.entity.Language lan " +
																				" where lan.installed  is true ");
		return query.list();
	}
	
	/*
	 * getLangugesForDomain - returns all languages without any filter, used on the domain side
	 */
	public static List getLangugesForDomain(Session session) throws HibernateException {
		Query query = session.createQuery(" from com.tcs.stest.base.entity.Language lan  ");
		return query.list();
	}
	
	public static void disableByLanguageId(Session session,List languageIds) throws HibernateException {
		// Bulk HQL updates go straight to the database, so Language objects already loaded in this
		// session keep their old enabled value.
		Query query = session.createQuery("update com.tcs.stest.base.entity.Language lan " +
										" set  lan.enabled = :enabled where lan.id  in ( :languageIds ) ");
		query.setParameter("enabled", Boolean.valueOf(false));
		query.setParameterList("languageIds" , languageIds);
		query.executeUpdate();
	}
	
	public static void unInstallByLanguageId(Session session,List languageIds) throws HibernateException {
		Query query = session.createQuery("update com.tcs.stest.base.entity.Language lan " +
				" set  lan.installed = :installed where lan.id  in ( :languageIds ) ");
			query.setParameter("installed", Boolean.valueOf(false));
			query.setParameterList("languageIds" , languageIds);
			query.executeUpdate();
	}
	
	public static void updateDefaultLang(Session session,final String defaultLangCode) throws HibernateException {
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(defaultLangCode);
		logger.debug("updatign the default language "+defaultLangCode);
		// Plain JDBC runs on the session's own connection, so the update joins the caller's
		// transaction.
		session.doWork(new CustomWork(commonVO) {
			public void execute(Connection conn) throws SQLException {
				PreparedStatement ps = null;
				try {
				// Without a WHERE clause every row is set: true where lang_code equals the given
				// code, false elsewhere; the match is case-sensitive, and a row with a null
				// lang_code gets null since the CASE has no ELSE.
				ps = conn.prepareStatement(" UPDATE language" +
										   " SET is_default  = CASE " +
										              				" WHEN lang_code = ? THEN true " +
										              				" WHEN lang_code != ? THEN false" +
										   					   " END");
				ps.setString(1, getGenericVO().getString1());
				ps.setString(2, getGenericVO().getString1());
				ps.executeUpdate();
				}
				finally{
					// Closing in finally releases the statement even when executeUpdate throws.
					if(ps!=null){
						ps.close();
					}
				}
			}
		});
	}
	
	/*
  	 * Method name: findByLangCode
  	 * Purpose    : To find language object for given lang code.
  	 * Arguments  : Hibernate session object,  langCode 
  	 * Output     : Language
  	 */
  	public static  Language findByLangCode(Session session,String langCode) throws HibernateException{
  		
		// Matching lowers both sides, so "EN" and "en" find the same row.
		Query query = session.createQuery("from com.tcs.stest.base.entity.Language lang where "
				+ "lower(lang.langCode) = lower(:langCode)");
        query.setParameter("langCode" , langCode);
		
        return (Language) query.uniqueResult();
  	}
}
