/*
 * Builds unsaved business unit category objects from a name and description. Existing ones are
 * loaded by primary key through Session.load, which may return a lazy proxy rather than querying
 * at once.
 */
package com.tcs.stest.base.entity;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public abstract class BusinessUnitCategoryFactory
{
    public static BusinessUnitCategory create(String name, String description)
    {
        BusinessUnitCategory object = new BusinessUnitCategoryImpl();

        object.setName(name);
        object.setDescription(description);

        return object;
    }

    public static BusinessUnitCategory findByPrimaryKey(Session session, Long id) throws HibernateException
    {
        BusinessUnitCategory object = (BusinessUnitCategory)session.load(BusinessUnitCategoryImpl.class, id);

        return object;
    }

}
