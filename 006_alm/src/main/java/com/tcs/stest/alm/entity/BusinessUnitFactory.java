/*
 * Builds unsaved business unit entities from name, description, address, contact and identifier
 * fields, and loads existing ones by primary key through the caller's Hibernate session.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.BusinessUnit;
import com.tcs.stest.base.entity.BusinessUnitImpl;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public abstract class BusinessUnitFactory {

	public static BusinessUnit create(String name, String description, String addressLine1, String addressLine2, String addressLine3, String pinCode, String emailId, String telephoneNo, String voipPhoneNo, String businessUnitId) {
		// Each argument goes straight into its setter; no field is checked, so null values pass
		// through unchanged.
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

	public static BusinessUnit findByPrimaryKey(Session session, Long id) throws HibernateException {
		BusinessUnit object = (BusinessUnit)session.load(BusinessUnitImpl.class, id);		
		return object;
	}

}
