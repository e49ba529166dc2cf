/*
 * Serializable bean that ties one MailingOptions record to two DomainValues references, entityType
 * and domainValues. Identity comes from the id alone, through equals and hashCode. The abstract
 * class is instantiated only as CustomMailingOptionsImpl, via the nested Factory.
 */
package com.tcs.stest.base.entity.workflow;

import com.tcs.stest.base.entity.DomainValues;

import java.io.Serializable;

public abstract class CustomMailingOptions implements Serializable {
	private static final long serialVersionUID = 5654449549290363380L;

	private Long id;

	private MailingOptions mailingOptions;

	/**
	 * Same type as domainValues, so the Factory takes entityType first and domainValues second;
	 * swapping them still compiles.
	 */
	private DomainValues entityType;

	private DomainValues domainValues;

    public CustomMailingOptions() {
    }

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public MailingOptions getMailingOptions() {
		return this.mailingOptions;
	}

	public void setMailingOptions(MailingOptions mailingOptions) {
		this.mailingOptions = mailingOptions;
	}

	public DomainValues getEntityType() {
		return this.entityType;
	}

	public void setEntityType(DomainValues entityType) {
		this.entityType = entityType;
	}

	public DomainValues getDomainValues() {
		return this.domainValues;
	}

	public void setDomainValues(DomainValues domainValues) {
		this.domainValues = domainValues;
	}

	/**
	 * True for the same reference or for any CustomMailingOptions with the same non-null id;
	 * otherwise false.
	 */
	public boolean equals(Object object) {
		if ( this == object ) {
	         return true;
	     }
	     if ( !(object instanceof CustomMailingOptions) ) {
	         return false;
	     }
	     final CustomMailingOptions that = (CustomMailingOptions)object;
	     if ( this.id != null && that.getId()!=null && this.id.equals(that.getId()) ) {
	         return true;
	     }
		return false;
	}

	/**
	 * Effectively id.hashCode(), or 0 for a null id; for example, id 3L gives 3.
	 */
	public int hashCode() {
		int hashCode = 0;
	     hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
	     return hashCode;
	}

	public static final class Factory{

		public static CustomMailingOptions newInstance(){
			return new CustomMailingOptionsImpl();

		}

	    /**
	     * Sets the three associations and leaves id null.
	     */
	    public static CustomMailingOptions newInstance(MailingOptions mailingOptions, DomainValues entityType, DomainValues domainValues){
	    	CustomMailingOptions pdscustommailop = new CustomMailingOptionsImpl();

	    	pdscustommailop.setMailingOptions(mailingOptions);
	    	pdscustommailop.setEntityType(entityType);
	    	pdscustommailop.setDomainValues(domainValues);
	    	return pdscustommailop;
	    }


	} 


}
