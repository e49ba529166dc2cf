/*
 * Holds one value for a user custom field mapping: free text and a DomainValues reference, linked
 * back to its UserCustFieldMap. The nested Factory builds UserCustFieldValImpl instances with the
 * id left null, and equality and hashing depend only on that id.
 */
package com.tcs.stest.base.entity;

import java.io.Serializable;

public abstract class UserCustFieldVal implements Serializable {

	private static final long serialVersionUID = -3790692542371400402L;

	private String freeText;
	private Long id;

	/**
	 * Back-reference to the owning mapping. Nothing here adds this value to that mapping's
	 * collection, so the caller must set both sides.
	 */
	private UserCustFieldMap userCustFieldMap;
	private DomainValues custFieldValue;

	public UserCustFieldVal() {
		super();
	}

	public String getFreeText() {
		return this.freeText;
	}

	public void setFreeText(String freeText) {
		this.freeText = freeText;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public UserCustFieldMap getUserCustFieldMap() {
		return this.userCustFieldMap;
	}

	public void setUserCustFieldMap(UserCustFieldMap userCustFieldMap) {
		this.userCustFieldMap = userCustFieldMap;
	}

	public DomainValues getCustFieldValue() {
		return custFieldValue;
	}

	public void setCustFieldValue(DomainValues custFieldValue) {
		this.custFieldValue = custFieldValue;
	}

	/**
	 * Equal only as the same instance or with matching non-null ids.
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof UserCustFieldVal)) {
			return false;
		}
		UserCustFieldVal that = (UserCustFieldVal) object;
		if (this.id != null && that.getId() != null && this.id.equals(that.getId()))
			return true;
		return false;
	}

	/**
	 * Gives id.hashCode(), or 0 when id is null.
	 */
	public int hashCode() {
		int hashCode = 0;
		hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
		return hashCode;
	}

	public static final class Factory {

		public static UserCustFieldVal newInstance() {
			return new UserCustFieldValImpl();
		}

		/**
		 * Sets only the owning mapping; freeText and custFieldValue stay null.
		 */
		public static UserCustFieldVal newInstance(UserCustFieldMap userCustFieldMap) {
			final UserCustFieldVal entity = new UserCustFieldValImpl();
			entity.setUserCustFieldMap(userCustFieldMap);
			return entity;
		}

		/**
		 * The custFieldVal argument is stored in the custFieldValue property.
		 */
		public static UserCustFieldVal newInstance(String freeText, UserCustFieldMap userCustFieldMap,
				DomainValues custFieldVal) {
			final UserCustFieldVal entity = new UserCustFieldValImpl();
			entity.setFreeText(freeText);
			entity.setUserCustFieldMap(userCustFieldMap);
			entity.setCustFieldValue(custFieldVal);
			return entity;
		}
	}
}
