/*
 * Stores one SLA-style record for a TestRun as plain fields: a performance index name with
 * slaValue, slaUnit and slaSeverity, an optional additional name and value, and result fields such
 * as deviationP, resultValue, complianceStatus and acceptanceStatus. Nothing here computes or
 * checks these values, and every field can be null. The nested Factory creates a
 * JmeterTestExecOverallSlaImpl in one of three forms: bare, without the three result fields, or
 * with every field except id. equals and hashCode depend only on id.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.alm.entity.texec.TestRun;

import java.io.Serializable;

/**
 * Declares no abstract methods; it is instantiated through JmeterTestExecOverallSlaImpl, which
 * Factory creates.
 */
public abstract class JmeterTestExecOverallSla implements Serializable {

    /**
     * Matches the value in JmeterTestExecOverallSlaImpl; changing it makes previously serialized
     * instances unreadable.
     */
    private static final long serialVersionUID = 1486700393550142364L;

    private Character deleteFlag;

    private Double deviationP;

    private String complianceStatus;

    private Double resultValue;

    /**
     * Boxed Boolean that may be null, so using it directly as an if condition throws
     * NullPointerException on unboxing; Boolean.TRUE.equals(value) treats null as false.
     */
    private Boolean isAppliedToAllTransaction;

    private String slaSeverity;

    private String slaUnit;

    private Double slaValue;

    private String performanceIndexName;

    private String additionalName;

    private Double additionalValue;

    private String acceptanceCriteriaFlag;

    private String acceptanceStatus;

    /**
     * The only field equals and hashCode read; neither Factory overload sets it, so it is null
     * until setId.
     */
    private Long id;

    /**
     * Neither equals nor hashCode reads this, so comparing two records never goes into the
     * TestRun.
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
     * Two distinct instances are equal only if both ids are non-null and equal; unsaved instances
     * with null ids are equal only to themselves, whatever their other fields hold.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof JmeterTestExecOverallSla)) {
            return false;
        }
        JmeterTestExecOverallSla that = (JmeterTestExecOverallSla) object;
        // Both null checks come before the call, so a null id yields false instead of a
        // NullPointerException.
        if (this.id != null && that.getId() != null
            && this.id.equals(that.getId())) {
            return true;
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        // The multiply by 29 acts on 0 and drops out, leaving id.hashCode(), or 0 when id is null;
        // id 7L gives 7. Because it follows id, an instance stored in a HashSet before setId is
        // called cannot be found there afterwards.
        int hashCode = 0;
        hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
        return hashCode;
    }


    /**
     * Each method returns a new JmeterTestExecOverallSlaImpl typed as the abstract class; none of
     * them assigns id.
     */
    public static final class Factory {

        public static JmeterTestExecOverallSla newInstance() {
            return new JmeterTestExecOverallSlaImpl();
        }

        /**
         * Leaves deviationP, complianceStatus and resultValue null as well as id; they can be
         * filled later through their setters.
         */
        public static JmeterTestExecOverallSla newInstance(Character deleteFlag, Boolean isAppliedToAllTransaction, String slaSeverity, String slaUnit, Double slaValue, String performanceIndexName, String additionalName, Double additionalValue, String acceptanceCriteriaFlag, String acceptanceStatus, TestRun testRun) {
            JmeterTestExecOverallSla entity = new JmeterTestExecOverallSlaImpl();
            entity.setDeleteFlag(deleteFlag);
            entity.setIsAppliedToAllTransaction(isAppliedToAllTransaction);
            entity.setSlaSeverity(slaSeverity);
            entity.setSlaUnit(slaUnit);
            entity.setSlaValue(slaValue);
            entity.setPerformanceIndexName(performanceIndexName);
            entity.setAdditionalName(additionalName);
            entity.setAdditionalValue(additionalValue);
            entity.setAcceptanceCriteriaFlag(acceptanceCriteriaFlag);
            entity.setAcceptanceStatus(acceptanceStatus);
            entity.setTestRun(testRun);
            return entity;
        }

        /**
         * Parameters follow field declaration order. Neighbouring parameters share types, such as
         * slaSeverity and slaUnit or performanceIndexName and additionalName, which are all
         * Strings, so passing two of them in swapped order still compiles.
         */
        public static JmeterTestExecOverallSla newInstance(Character deleteFlag, Double deviationP, String complianceStatus, Double resultValue, Boolean isAppliedToAllTransaction, String slaSeverity, String slaUnit, Double slaValue, String performanceIndexName, String additionalName, Double additionalValue, String acceptanceCriteriaFlag, String acceptanceStatus, TestRun testRun) {
            JmeterTestExecOverallSla entity = new JmeterTestExecOverallSlaImpl();
            entity.setDeleteFlag(deleteFlag);
            entity.setDeviationP(deviationP);
            entity.setComplianceStatus(complianceStatus);
            entity.setResultValue(resultValue);
            entity.setIsAppliedToAllTransaction(isAppliedToAllTransaction);
            entity.setSlaSeverity(slaSeverity);
            entity.setSlaUnit(slaUnit);
            entity.setSlaValue(slaValue);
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
