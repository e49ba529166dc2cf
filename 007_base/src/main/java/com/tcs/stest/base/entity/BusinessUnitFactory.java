/*
 * Creates unsaved business unit objects and loads existing ones by id. create copies each address
 * and contact argument into the matching setter of a new BusinessUnitImpl without checks, so null
 * or empty values are stored as given.
 */
package com.tcs.stest.base.entity;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public abstract class BusinessUnitFactory
{
    public static BusinessUnit create(String name, String description, String addressLine1, String addressLine2, String addressLine3,
            String pinCode, String emailId, String telephoneNo, String voipPhoneNo, String businessUnitId)
    {
        BusinessUnit object = new BusinessUnitImpl();

        object.setName(name);
        object.setDescription(description);
        object.setAddressLine1(addressLine1);
        object.setAddressLine2(addressLine2);
        object.setAddressLine3(addressLine3);
        object.setPinCode(pinCode);
        object.setEmailId(emailId);
        object.setTelephoneNo(telephoneNo);
        object.setVoipPhoneNo(voipPhoneNo);
        object.setBusinessUnitId(businessUnitId);

        return object;
    }

    /**
     * Session.load may return a proxy. A missing id fails on first access rather than returning
     * null.
     */
    public static BusinessUnit findByPrimaryKey(Session session, Long id) throws HibernateException
    {
        BusinessUnit object = (BusinessUnit)session.load(BusinessUnitImpl.class, id);

        return object;
    }

}
