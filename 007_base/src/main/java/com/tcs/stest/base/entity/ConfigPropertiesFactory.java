package com.tcs.stest.base.entity;

import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static factory and key lookups for ConfigProperties.
 */
public abstract class ConfigPropertiesFactory
{
    public static ConfigProperties create(String key, String userDescription, String value, boolean editable, boolean systemOnly)
    {
        ConfigProperties object = new ConfigPropertiesImpl();

        object.setKey(key);
        object.setUserDescription(userDescription);
        object.setValue(value);
        object.setEditable(editable);
        object.setSystemOnly(systemOnly);

        return object;
    }

    public static ConfigProperties findByPrimaryKey(Session session, Long id) throws HibernateException
    {
        ConfigProperties object = (ConfigProperties)session.load(ConfigPropertiesImpl.class, id);

        return object;
    }

    /**
     * This method finds the property based on the system key
     * @param session
     * @param key is the string with which the search has to be done
     * @return the entity which matches the property key. If no entry found then return null
     * @throws HibernateException
     */
    public static ConfigProperties findConfigPropertiesBySystemKey(Session session, String key) throws HibernateException
    {
        // The query cache is enabled because lookups by key repeat; uniqueResult throws if a key
        // matches more than one row.
        Query query = session.createQuery("from com.tcs.stest.base.entity.ConfigProperties cp where cp.key = :key order by id");
        query.setCacheable(true);
        query.setString("key", key);
        return (ConfigProperties)query.uniqueResult();
    }
    
	/**
	 * Returns only the value, or null when the key is absent.
	 */
	public static String findBySystemKey(Session session, String key) throws HibernateException {
		Query query = session.createQuery("select cp.value from com.tcs.stest.base.entity.ConfigProperties cp where cp.key = :key");
		query.setCacheable(true);
		query.setString("key", key);
		return (String) query.uniqueResult();
	}
	
	/**
	 * Returns Object[] rows of {key, value}; keys that are not found are simply missing from the
	 * list.
	 */
	public static List findBySystemKeyList(Session session, Collection keyList) throws HibernateException {
		Query query = session.createQuery(" select cp.key,cp.value from com.tcs.stest.base.entity.ConfigProperties cp where cp.key in (:keyList)");
		query.setParameterList("keyList", keyList);
		return query.list();
	}
}
