/*
 * Represents an overall SLA entry of a test design. Each entry holds a severity, a unit and a
 * numeric value for a performance index, an additional name and value, an acceptance criteria
 * flag, a flag for whether it applies to all transactions, a delete flag, and a link to a
 * JmeterSlaProfile. All state lives in this abstract class, and the nested Factory always builds
 * the empty Impl subclass. Identity rests solely on the id, so equality and hashing ignore every
 * other field, including the linked profile.
 */
package com.tcs.stest.alm.entity.tcase.jmeter;

import java.io.Serializable;

public abstract class JmeterTestDesignOverallSla implements Serializable {

	private static final long serialVersionUID = 6982083399830579416L;

	private Character deleteFlag;
	/**
	 * Boxed Boolean, so it can hold null as well as true and false.
	 */
	private Boolean isAppliedToAllTransaction;
	private String slaSeverity;
	private String slaUnit;
	/**
	 * Boxed Double that is null until set, so code that unboxes it must check for null first.
	 */
	private Double slaValue;
	private String performanceIndexName;
	private String additionalName;
	private Double additionalValue;
	private String acceptanceCriteriaFlag;
	private Long id;

    /**
     * Linked profile; it takes no part in equals or hashCode, so two entries with different
     * profiles but the same id are equal.
     */
    private JmeterSlaProfile jmeterSlaProfile;

	public Character getDeleteFlag() {
		return this.deleteFlag;
	}
	
	public void setDeleteFlag(Character deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
	
	public Boolean getIsAppliedToAllTransaction() {
		return this.isAppliedToAllTransaction;
	}
	
	public void setIsAppliedToAllTransaction(Boolean isAppliedToAllTransaction) {
		this.isAppliedToAllTransaction = isAppliedToAllTransaction;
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
	 * True for the same reference, or when both ids are non-null and equal; two distinct objects
	 * with null ids are never equal, even if every other field matches.
	 */
	public boolean equals(Object object) {
		if (this == object) return true;
		if ( !(object instanceof JmeterTestDesignOverallSla) ) return false;
		JmeterTestDesignOverallSla that = (JmeterTestDesignOverallSla) object;
		if ( this.id==null || that.getId()==null || !this.id.equals( that.getId() ) ) return false;
		return true;
	}

	/**
	 * A null id gives 0, otherwise Long's hash, e.g. 42 for id 42, so equal objects share a hash.
	 */
	public int hashCode() {
		int hashCode = 0;
		hashCode = hashCode + ( id == null ? 0 : id.hashCode() );
		return hashCode;
	}
	
	public static final class Factory {
		public static JmeterTestDesignOverallSla newInstance() {
			return new JmeterTestDesignOverallSlaImpl();
		}

		/**
		 * Sets the ten given fields, the profile link included, and leaves id null.
		 */
		public static JmeterTestDesignOverallSla newInstance(final Character deleteFlag, final Boolean isAppliedToAllTransaction, final String slaSeverity, final String slaUnit, final Double slaValue, final String performanceIndexName, final String additionalName, final Double additionalValue, final String acceptanceCriteriaFlag, final JmeterSlaProfile jmeterSlaProfile) {
				JmeterTestDesignOverallSla entity = new JmeterTestDesignOverallSlaImpl();
				entity.setDeleteFlag(deleteFlag);
				entity.setIsAppliedToAllTransaction(isAppliedToAllTransaction);
				entity.setSlaSeverity(slaSeverity);
				entity.setSlaUnit(slaUnit);
				entity.setSlaValue(slaValue);
				entity.setPerformanceIndexName(performanceIndexName);
				entity.setAdditionalName(additionalName);
				entity.setAdditionalValue(additionalValue);
				entity.setAcceptanceCriteriaFlag(acceptanceCriteriaFlag);
                entity.setJmeterSlaProfile(jmeterSlaProfile);
			return entity;
		}
	}
}
