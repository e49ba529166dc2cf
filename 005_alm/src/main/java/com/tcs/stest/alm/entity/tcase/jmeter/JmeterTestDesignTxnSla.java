/*
 * Represents an SLA entry for one named business transaction. Each entry holds a severity, a unit
 * and a numeric value for a performance index, an additional name and value, an acceptance
 * criteria flag, a flag for whether it was inherited from the overall SLA, a delete flag, and a
 * link to a JmeterSlaProfile. It matches JmeterTestDesignOverallSla field for field, except that
 * it adds the business transaction name and has the inherited flag in place of the applies-to-all
 * flag. The nested Factory always creates the empty Impl subclass, and identity depends on the id
 * alone.
 */
package com.tcs.stest.alm.entity.tcase.jmeter;

import java.io.Serializable;

public abstract class JmeterTestDesignTxnSla implements Serializable {

	private static final long serialVersionUID = 5950940618783670528L;

	private Character deleteFlag;
	/**
	 * Boxed Boolean, so null is possible as well as true and false.
	 */
	private Boolean inheritedFromOverallSla;
	private String slaSeverity;
	private String slaUnit;
	/**
	 * Boxed Double that is null until set; unboxing it without a check throws
	 * NullPointerException.
	 */
	private Double slaValue;
	/**
	 * Stored as plain text and not compared by equals, so entries for different transactions with
	 * the same id are equal.
	 */
	private String businessTransactionName;
	private String performanceIndexName;
	private String additionalName;
	private Double additionalValue;
	private String acceptanceCriteriaFlag;
	private Long id;

    /**
     * Linked profile, excluded from equals and hashCode like every field except id.
     */
    private JmeterSlaProfile jmeterSlaProfile;

	public Character getDeleteFlag() {
		return this.deleteFlag;
	}
	
	public void setDeleteFlag(Character deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
	
	public Boolean getInheritedFromOverallSla() {
		return this.inheritedFromOverallSla;
	}
	
	public void setInheritedFromOverallSla(Boolean inheritedFromOverallSla) {
		this.inheritedFromOverallSla = inheritedFromOverallSla;
	}
	
	public String getSlaSeverity() {
		return this.slaSeverity;
	}
	
	public void setSlaSeverity(String slaSeverity) {
		this.slaSeverity = slaSeverity;
	}
	
	public String getSlaUnit() {
		return this.slaUnit;
	}
	
	public void setSlaUnit(String slaUnit) {
		this.slaUnit = slaUnit;
	}
	
	public Double getSlaValue() {
		return this.slaValue;
	}
	
	public void setSlaValue(Double slaValue) {
		this.slaValue = slaValue;
	}
	
	public String getBusinessTransactionName() {
		return this.businessTransactionName;
	}
	
	public void setBusinessTransactionName(String businessTransactionName) {
		this.businessTransactionName = businessTransactionName;
	}
	
	public String getPerformanceIndexName() {
		return this.performanceIndexName;
	}
	
	public void setPerformanceIndexName(String performanceIndexName) {
		this.performanceIndexName = performanceIndexName;
	}
	
	public String getAdditionalName() {
		return this.additionalName;
	}
	
	public void setAdditionalName(String additionalName) {
		this.additionalName = additionalName;
	}
	
	public Double getAdditionalValue() {
		return this.additionalValue;
	}
	
	public void setAdditionalValue(Double additionalValue) {
		this.additionalValue = additionalValue;
	}
	
	public String getAcceptanceCriteriaFlag() {
		return this.acceptanceCriteriaFlag;
	}
	
	public void setAcceptanceCriteriaFlag(String acceptanceCriteriaFlag) {
		this.acceptanceCriteriaFlag = acceptanceCriteriaFlag;
	}
	
	public Long getId() {
		return this.id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}

	public JmeterSlaProfile getJmeterSlaProfile() {
		return this.jmeterSlaProfile;
	}

	public void setJmeterSlaProfile(JmeterSlaProfile jmeterSlaProfile) {
		this.jmeterSlaProfile = jmeterSlaProfile;
	}

	/**
	 * Same-reference check first, then both ids must be non-null and equal, so an instance with a
	 * null id is equal only to itself.
	 */
	public boolean equals(Object object) {
		if (this == object) return true;
		if ( !(object instanceof JmeterTestDesignTxnSla) ) return false;
		JmeterTestDesignTxnSla that = (JmeterTestDesignTxnSla) object;
		if ( this.id==null || that.getId()==null || !this.id.equals( that.getId() ) ) return false;
		return true;
	}

	/**
	 * Starts at 0 and adds the id's hash, so a null id yields 0 and id 3 yields 3.
	 */
	public int hashCode() {
		int hashCode = 0;
		hashCode = hashCode + ( id == null ? 0 : id.hashCode() );
		return hashCode;
	}
	
	public static final class Factory {
		public static JmeterTestDesignTxnSla newInstance() {
			return new JmeterTestDesignTxnSlaImpl();
		}

		/**
		 * Assigns all eleven supplied values, the profile included, and leaves id null until setId
		 * is called.
		 */
		public static JmeterTestDesignTxnSla newInstance(final Character deleteFlag, final Boolean inheritedFromOverallSla, final String slaSeverity, final String slaUnit, final Double slaValue, final String businessTransactionName, final String performanceIndexName, final String additionalName, final Double additionalValue, final String acceptanceCriteriaFlag, final JmeterSlaProfile jmeterSlaProfile) {
				JmeterTestDesignTxnSla entity = new JmeterTestDesignTxnSlaImpl();
				entity.setDeleteFlag(deleteFlag);
				entity.setInheritedFromOverallSla(inheritedFromOverallSla);
				entity.setSlaSeverity(slaSeverity);
				entity.setSlaUnit(slaUnit);
				entity.setSlaValue(slaValue);
				entity.setBusinessTransactionName(businessTransactionName);
				entity.setPerformanceIndexName(performanceIndexName);
				entity.setAdditionalName(additionalName);
				entity.setAdditionalValue(additionalValue);
				entity.setAcceptanceCriteriaFlag(acceptanceCriteriaFlag);
                entity.setJmeterSlaProfile(jmeterSlaProfile);
			return entity;
		}
	}
}
