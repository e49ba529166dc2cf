/*
 * Holds one SLA domain value (an operator, severity, unit, performance index name and additional
 * name) as a serializable object whose identity is its id alone. The nested Factory is how
 * instances are built, and it always creates the empty Impl subclass. Factory-built objects start
 * with a null id, so each equals only itself until setId is called.
 */
package com.tcs.stest.alm.entity.tcase.jmeter;

import java.io.Serializable;

public abstract class JmeterOverallSlaDomainVal implements Serializable {

	private static final long serialVersionUID = 6203993459209283617L;

	private String slaOperator;
	private String slaSeverity;
	private String slaUnit;
	private String performanceIndexName;
	private String additionalName;
	private Long id;

	public String getSlaOperator() {
		return this.slaOperator;
	}
	
	public void setSlaOperator(String slaOperator) {
		this.slaOperator = slaOperator;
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
	
	public Long getId() {
		return this.id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Matches any instance of this type or a subclass when both ids are non-null and equal,
	 * whatever the other fields hold.
	 */
	public boolean equals(Object object) {
		if (this == object) return true;
		if ( !(object instanceof JmeterOverallSlaDomainVal) ) return false;
		JmeterOverallSlaDomainVal that = (JmeterOverallSlaDomainVal) object;
		if ( this.id==null || that.getId()==null || !this.id.equals( that.getId() ) ) return false;
		return true;
	}

	/**
	 * A null id hashes to 0, otherwise to Long's hash, so id 5 gives 5; set the id before adding
	 * to a hash-based set.
	 */
	public int hashCode() {
		int hashCode = 0;
		hashCode = hashCode + ( id == null ? 0 : id.hashCode() );
		return hashCode;
	}
	
	public static final class Factory {
		public static JmeterOverallSlaDomainVal newInstance() {
			return new JmeterOverallSlaDomainValImpl();
		}

		/**
		 * Fills every field except id, which stays null.
		 */
		public static JmeterOverallSlaDomainVal newInstance(final String slaOperator, final String slaSeverity, final String slaUnit, final String performanceIndexName, final String additionalName) {
				JmeterOverallSlaDomainVal entity = new JmeterOverallSlaDomainValImpl();
				entity.setSlaOperator(slaOperator);
				entity.setSlaSeverity(slaSeverity);
				entity.setSlaUnit(slaUnit);
				entity.setPerformanceIndexName(performanceIndexName);
				entity.setAdditionalName(additionalName);
			return entity;
		}
	}
}
