/*
 * Stores one SLA-style record for a single named business transaction within a TestRun. It has the
 * same shape as JmeterTestExecOverallSla, except that it adds businessTransactionName and has
 * inheritedFromOverallSla where that class has isAppliedToAllTransaction. Its fields hold the
 * threshold (slaValue, slaUnit, slaSeverity), an optional additional name and value, and result
 * fields (deviationP, resultValue, complianceStatus, acceptanceStatus), none of them computed or
 * validated here. No field in this class links it to an overall record. Factory builds
 * JmeterTestExecTxnSlaImpl instances, and equality follows id alone.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.alm.entity.texec.TestRun;

import java.io.Serializable;

/**
 * Declares no abstract methods; instances come from Factory as JmeterTestExecTxnSlaImpl.
 */
public abstract class JmeterTestExecTxnSla implements Serializable {

    /**
     * Shared with JmeterTestExecTxnSlaImpl; altering it breaks deserialization of instances
     * written before the change.
     */
    private static final long serialVersionUID = 3463710125513574319L;

    private Character deleteFlag;

    private Double deviationP;

    private String complianceStatus;

    private Double resultValue;

    /**
     * Only a stored Boolean, which may be null; nothing in this class reads it or copies values
     * from an overall record, so callers must set the threshold fields themselves whatever it
     * holds.
     */
    private Boolean inheritedFromOverallSla;

    private String slaSeverity;

    private String slaUnit;

    private Double slaValue;

    /**
     * Plain String; it plays no part in equals or hashCode, so two records for the same
     * transaction with different ids are not equal.
     */
    private String businessTransactionName;

    private String performanceIndexName;

    private String additionalName;

    private Double additionalValue;

    private String acceptanceCriteriaFlag;

    private String acceptanceStatus;

    /**
     * Null until setId is called, since neither Factory overload assigns it; it is the only input
     * to equals and hashCode.
     */
    private Long id;

    /**
     * Not consulted by equals or hashCode.
     */
    private TestRun testRun;


    public Character getDeleteFlag() {
        return this.deleteFlag;
    }
    
    public void setDeleteFlag(Character deleteFlag) {
        this.deleteFlag = deleteFlag;
    }


    public Double getDeviationP() {
        return this.deviationP;
    }
    
    public void setDeviationP(Double deviationP) {
        this.deviationP = deviationP;
    }


    public String getComplianceStatus() {
        return this.complianceStatus;
    }
    
    public void setComplianceStatus(String complianceStatus) {
        this.complianceStatus = complianceStatus;
    }


    public Double getResultValue() {
        return this.resultValue;
    }
    
    public void setResultValue(Double resultValue) {
        this.resultValue = resultValue;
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


    public String getAcceptanceStatus() {
        return this.acceptanceStatus;
    }
    
    public void setAcceptanceStatus(String acceptanceStatus) {
        this.acceptanceStatus = acceptanceStatus;
    }


    public Long getId() {
        return this.id;
    }
    
    public void setId(Long id) {
        this.id = id;
    }


    public TestRun getTestRun() {
        return this.testRun;
    }
    
    public void setTestRun(TestRun testRun) {
        this.testRun = testRun;
    }


    /**
     * Equal only to itself or to an instance with the same non-null id; two new records with null
     * ids stay unequal even when every other field matches.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof JmeterTestExecTxnSla)) {
            return false;
        }
        JmeterTestExecTxnSla that = (JmeterTestExecTxnSla) object;
        // Guarding both sides against null keeps id.equals from being called on a null reference.
        if (this.id != null && that.getId() != null
            && this.id.equals(that.getId())) {
            return true;
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        // Reduces to id.hashCode(), because 29 multiplies the starting 0; a null id gives 0, and
        // id 12L gives 12. Setting the id changes the hash, so re-add the instance to any
        // hash-based collection that already holds it.
        int hashCode = 0;
        hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
        return hashCode;
    }


    /**
     * All three methods return a new JmeterTestExecTxnSlaImpl typed as the abstract class.
     */
    public static final class Factory {

        /**
         * All fields, id included, begin null.
         */
        public static JmeterTestExecTxnSla newInstance() {
            return new JmeterTestExecTxnSlaImpl();
        }

        /**
         * Leaves deviationP, complianceStatus, resultValue and id null; the other eleven fields
         * are copied straight from the arguments.
         */
        public static JmeterTestExecTxnSla newInstance(Character deleteFlag, Boolean inheritedFromOverallSla, String slaSeverity, String slaUnit, Double slaValue, String businessTransactionName, String performanceIndexName, String additionalName, Double additionalValue, String acceptanceCriteriaFlag, String acceptanceStatus, TestRun testRun) {
            JmeterTestExecTxnSla entity = new JmeterTestExecTxnSlaImpl();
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
            entity.setAcceptanceStatus(acceptanceStatus);
            entity.setTestRun(testRun);
            return entity;
        }

        /**
         * Arguments follow field declaration order. businessTransactionName, performanceIndexName
         * and additionalName are three String parameters in a row, as are slaSeverity and slaUnit,
         * so mixing up their order still compiles.
         */
        public static JmeterTestExecTxnSla newInstance(Character deleteFlag, Double deviationP, String complianceStatus, Double resultValue, Boolean inheritedFromOverallSla, String slaSeverity, String slaUnit, Double slaValue, String businessTransactionName, String performanceIndexName, String additionalName, Double additionalValue, String acceptanceCriteriaFlag, String acceptanceStatus, TestRun testRun) {
            JmeterTestExecTxnSla entity = new JmeterTestExecTxnSlaImpl();
            entity.setDeleteFlag(deleteFlag);
            entity.setDeviationP(deviationP);
            entity.setComplianceStatus(complianceStatus);
            entity.setResultValue(resultValue);
            entity.setInheritedFromOverallSla(inheritedFromOverallSla);
            entity.setSlaSeverity(slaSeverity);
            entity.setSlaUnit(slaUnit);
            entity.setSlaValue(slaValue);
            entity.setBusinessTransactionName(businessTransactionName);
            entity.setPerformanceIndexName(performanceIndexName);
            entity.setAdditionalName(additionalName);
            entity.setAdditionalValue(additionalValue);
            entity.setAcceptanceCriteriaFlag(acceptanceCriteriaFlag);
            entity.setAcceptanceStatus(acceptanceStatus);
            entity.setTestRun(testRun);
            return entity;
        }

    }

}
