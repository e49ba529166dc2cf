/*
 * Holds one record of numeric sampler statistics under a samplerLabel, linked to a TestRun, as a
 * serializable bean that only stores values and never computes or checks them. Every field is a
 * boxed type or String, so any field can be null. Instances come from the nested Factory, which
 * always returns a JmeterSynthesisReportImpl, and are then read and changed through the getter and
 * setter pairs. Identity rests on id alone: equals and hashCode ignore every other field,
 * including testRun.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.alm.entity.texec.TestRun;

import java.io.Serializable;

/**
 * Declares no abstract methods, but being abstract it can only be instantiated through a subclass
 * such as JmeterSynthesisReportImpl, which Factory supplies.
 */
public abstract class JmeterSynthesisReport implements Serializable {

    /**
     * JmeterSynthesisReportImpl declares the same value for its own class descriptor; changing
     * either one makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -3947219779606195396L;

    private Character deleteFlag;

    private Double averageBytes;

    private Double aggregateReportBandwidth;

    private Double aggregateReportRate;

    private Double aggregateReportError90p;

    private Double aggregateReportStddev;

    private Double aggregateReport90pLine;

    private Double aggregateReportMax;

    private Double aggregateReportMin;

    private Double average;

    /**
     * Held as a Double, not an integer type, so a caller that needs a whole count must convert it,
     * and unboxing a null value throws NullPointerException.
     */
    private Double aggregateReportCount;

    private String samplerLabel;

    /**
     * Sole input to equals and hashCode; it stays null until setId is called, since neither
     * Factory method assigns it.
     */
    private Long id;

    private TestRun testRun;


    public Character getDeleteFlag() {
        return this.deleteFlag;
    }
    
    public void setDeleteFlag(Character deleteFlag) {
        this.deleteFlag = deleteFlag;
    }


    public Double getAverageBytes() {
        return this.averageBytes;
    }
    
    public void setAverageBytes(Double averageBytes) {
        this.averageBytes = averageBytes;
    }


    public Double getAggregateReportBandwidth() {
        return this.aggregateReportBandwidth;
    }
    
    public void setAggregateReportBandwidth(Double aggregateReportBandwidth) {
        this.aggregateReportBandwidth = aggregateReportBandwidth;
    }


    public Double getAggregateReportRate() {
        return this.aggregateReportRate;
    }
    
    public void setAggregateReportRate(Double aggregateReportRate) {
        this.aggregateReportRate = aggregateReportRate;
    }


    public Double getAggregateReportError90p() {
        return this.aggregateReportError90p;
    }
    
    public void setAggregateReportError90p(Double aggregateReportError90p) {
        this.aggregateReportError90p = aggregateReportError90p;
    }


    public Double getAggregateReportStddev() {
        return this.aggregateReportStddev;
    }
    
    public void setAggregateReportStddev(Double aggregateReportStddev) {
        this.aggregateReportStddev = aggregateReportStddev;
    }


    public Double getAggregateReport90pLine() {
        return this.aggregateReport90pLine;
    }
    
    public void setAggregateReport90pLine(Double aggregateReport90pLine) {
        this.aggregateReport90pLine = aggregateReport90pLine;
    }


    public Double getAggregateReportMax() {
        return this.aggregateReportMax;
    }
    
    public void setAggregateReportMax(Double aggregateReportMax) {
        this.aggregateReportMax = aggregateReportMax;
    }


    public Double getAggregateReportMin() {
        return this.aggregateReportMin;
    }
    
    public void setAggregateReportMin(Double aggregateReportMin) {
        this.aggregateReportMin = aggregateReportMin;
    }


    public Double getAverage() {
        return this.average;
    }
    
    public void setAverage(Double average) {
        this.average = average;
    }


    public Double getAggregateReportCount() {
        return this.aggregateReportCount;
    }
    
    public void setAggregateReportCount(Double aggregateReportCount) {
        this.aggregateReportCount = aggregateReportCount;
    }


    public String getSamplerLabel() {
        return this.samplerLabel;
    }
    
    public void setSamplerLabel(String samplerLabel) {
        this.samplerLabel = samplerLabel;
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
     * Equal only when both are the same object or both ids are non-null and equal, so two distinct
     * objects with null ids are never equal even if every other field matches; the instanceof test
     * accepts any subclass.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof JmeterSynthesisReport)) {
            return false;
        }
        JmeterSynthesisReport that = (JmeterSynthesisReport) object;
        // Checking both ids for null keeps unsaved instances distinct and avoids calling equals on
        // a null id.
        if (this.id != null && that.getId() != null
            && this.id.equals(that.getId())) {
            return true;
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        // 29 * 0 drops out, so the result is id.hashCode(), or 0 for a null id; for id 42L that is
        // 42. The value changes when setId is called, so remove an instance from any hash-based
        // collection before setting its id and add it back afterwards.
        int hashCode = 0;
        hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
        return hashCode;
    }


    /**
     * Both methods return a fresh JmeterSynthesisReportImpl typed as the abstract base, so callers
     * never name the subclass.
     */
    public static final class Factory {

        /**
         * Every field, id included, starts null.
         */
        public static JmeterSynthesisReport newInstance() {
            return new JmeterSynthesisReportImpl();
        }

        /**
         * Fills every field except id, which stays null until assigned elsewhere.
         */
        public static JmeterSynthesisReport newInstance(Character deleteFlag, Double averageBytes, Double aggregateReportBandwidth, Double aggregateReportRate, Double aggregateReportError90p, Double aggregateReportStddev, Double aggregateReport90pLine, Double aggregateReportMax, Double aggregateReportMin, Double average, Double aggregateReportCount, String samplerLabel, TestRun testRun) {
            JmeterSynthesisReport entity = new JmeterSynthesisReportImpl();
            entity.setDeleteFlag(deleteFlag);
            entity.setAverageBytes(averageBytes);
            entity.setAggregateReportBandwidth(aggregateReportBandwidth);
            entity.setAggregateReportRate(aggregateReportRate);
            entity.setAggregateReportError90p(aggregateReportError90p);
            entity.setAggregateReportStddev(aggregateReportStddev);
            entity.setAggregateReport90pLine(aggregateReport90pLine);
            entity.setAggregateReportMax(aggregateReportMax);
            entity.setAggregateReportMin(aggregateReportMin);
            entity.setAverage(average);
            entity.setAggregateReportCount(aggregateReportCount);
            entity.setSamplerLabel(samplerLabel);
            entity.setTestRun(testRun);
            return entity;
        }

    }

}
