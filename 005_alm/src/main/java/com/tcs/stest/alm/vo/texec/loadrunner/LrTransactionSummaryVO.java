/*
 * Holds a transaction summary as a mutable bean with the same measures as LoadRunnerTransaction
 * under different names, plus an id, a deleteFlag character and an ALMQueryVO reference. Every
 * numeric field is boxed, so each can be null where no value was set, and the implicit no-argument
 * constructor leaves every field null. Values are only stored and returned; nothing is computed or
 * checked.
 */
package com.tcs.stest.alm.vo.texec.loadrunner;

import com.tcs.stest.alm.vo.ALMQueryVO;

public class LrTransactionSummaryVO {

    private String transactionName;

    private String slaStatus;

    /**
     * Boxed Double, so a missing value stays null; assigning a null result to a primitive double,
     * such as a LoadRunnerTransaction field, throws NullPointerException.
     */
    private Double minValue;

    private Double avgValue;

    private Double maxValue;

    private Double stdDeviation;

    private Double p90Value;

    /**
     * Counts are Double rather than an integer type, matching the double pass, fail and stop
     * values of LoadRunnerTransaction.
     */
    private Double passCount;

    private Double failCount;

    private Double stopCount;

    /**
     * Any Character is accepted, including null; no set of allowed flag values is enforced here.
     */
    private Character deleteFlag;

    /**
     * Null until set, so a fresh summary carries no id.
     */
    private Long id;

    /**
     * Stored by reference, the same type held by LoadRunnerTestExecVO's qvo field.
     */
    private ALMQueryVO qvo;

    public String getTransactionName() {
        return transactionName;
    }

    public void setTransactionName(String transactionName) {
        this.transactionName = transactionName;
    }

    public String getSlaStatus() {
        return slaStatus;
    }

    public void setSlaStatus(String slaStatus) {
        this.slaStatus = slaStatus;
    }

    public Double getMinValue() {
        return minValue;
    }

    public void setMinValue(Double minValue) {
        this.minValue = minValue;
    }

    public Double getAvgValue() {
        return avgValue;
    }

    public void setAvgValue(Double avgValue) {
        this.avgValue = avgValue;
    }

    public Double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(Double maxValue) {
        this.maxValue = maxValue;
    }

    public Double getStdDeviation() {
        return stdDeviation;
    }

    public void setStdDeviation(Double stdDeviation) {
        this.stdDeviation = stdDeviation;
    }

    public Double getP90Value() {
        return p90Value;
    }

    public void setP90Value(Double p90Value) {
        this.p90Value = p90Value;
    }

    public Double getPassCount() {
        return passCount;
    }

    public void setPassCount(Double passCount) {
        this.passCount = passCount;
    }

    public Double getFailCount() {
        return failCount;
    }

    public void setFailCount(Double failCount) {
        this.failCount = failCount;
    }

    public Double getStopCount() {
        return stopCount;
    }

    public void setStopCount(Double stopCount) {
        this.stopCount = stopCount;
    }

    public Character getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(Character deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ALMQueryVO getQvo() {
        return qvo;
    }

    public void setQvo(ALMQueryVO qvo) {
        this.qvo = qvo;
    }

}
