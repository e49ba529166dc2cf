/*
 * Builds unsaved custom field tab objects holding their categories, display order, delete flag and
 * label. Existing tabs are loaded by id through Session.load, which may return a lazy proxy rather
 * than querying at once.
 */
package com.tcs.stest.base.entity;

import java.util.Collection;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public abstract class CustomFieldInfoTabFactory
{
    public static CustomFieldInfoTab create(Collection customFieldInfoCategory,
            Integer displayOrder, 
            String deleteFlag, String label)
    {
        CustomFieldInfoTab object = new CustomFieldInfoTabImpl();

        object.setCustomFieldInfoCategory(customFieldInfoCategory);
        object.setDisplayOrder(displayOrder);
        object.setDeleteFlag(deleteFlag);
        object.setLabel(label);

        return object;
    }

    public static CustomFieldInfoTab findByPrimaryKey(Session session, Long id) throws HibernateException
    {
        CustomFieldInfoTab object = (CustomFieldInfoTab)session.load(CustomFieldInfoTabImpl.class, id);

        return object;
    }

}
