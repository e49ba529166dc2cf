/*
 * Holds one row of LoadRunner transaction figures: a transaction name, an SLA status string,
 * response statistics (minimum, average, maximum, standard deviation, the ninetyPercent value) and
 * pass, fail and stop values. The only constructor takes all ten values, so every instance starts
 * fully populated, and setters can change any of them later. Unlike the other beans in this
 * package it does not implement Serializable.
 */
package com.tcs.stest.alm.vo.texec.loadrunner;

/**
 * Represents a Load Runner Transaction entry
 * 
 */
public class LoadRunnerTransaction {

    private String transactionName;

    private String slaStatus;

    private double minimum;

    private double average;

    private double maximum;

    private double standardDeviation;

    private double ninetyPercent;

    /**
     * Pass, fail and stop are doubles, so a whole count such as 12 is held and printed as 12.0.
     */
    private double pass;

    private double fail;

    private double stop;

    /**
     * Takes the ten values in field order; nine of them are double, so swapping two numeric
     * arguments still compiles and silently stores figures in the wrong fields.
     */
    public LoadRunnerTransaction(String transactionName, String slaStatus, double minimum, double average, double maximum,
            double standardDeviation, double ninetyPercent, double pass, double fail, double stop) {
        super();
        this.transactionName = transactionName;
        this.slaStatus = slaStatus;
        this.minimum = minimum;
        this.average = average;
        this.maximum = maximum;
        this.standardDeviation = standardDeviation;
        this.ninetyPercent = ninetyPercent;
        this.pass = pass;
        this.fail = fail;
        this.stop = stop;
    }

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

    public double getMinimum() {
        return minimum;
    }

    public void setMinimum(double minimum) {
        this.minimum = minimum;
    }

    public double getAverage() {
        return average;
    }

    public void setAverage(double average) {
        this.average = average;
    }

    public double getMaximum() {
        return maximum;
    }

    public void setMaximum(double maximum) {
        this.maximum = maximum;
    }

    public double getStandardDeviation() {
        return standardDeviation;
    }

    public void setStandardDeviation(double standardDeviation) {
        this.standardDeviation = standardDeviation;
    }

    public double getNinetyPercent() {
        return ninetyPercent;
    }

    public void setNinetyPercent(double ninetyPercent) {
        this.ninetyPercent = ninetyPercent;
    }

    public double getPass() {
        return pass;
    }

    public void setPass(double pass) {
        this.pass = pass;
    }

    public double getFail() {
        return fail;
    }

    public void setFail(double fail) {
        this.fail = fail;
    }

    public double getStop() {
        return stop;
    }

    public void setStop(double stop) {
        this.stop = stop;
    }

    @Override
    public String toString() {
        // Labels the output LRTransaction rather than the class name and prints all ten fields;
        // doubles use Java's default formatting, so 0.0001 appears as 1.0E-4.
        return "LRTransaction [transactionName=" + transactionName + ", slaStatus=" + slaStatus + ", minimum=" + minimum
                + ", average=" + average + ", maximum=" + maximum + ", standardDeviation=" + standardDeviation
                + ", ninetyPercent=" + ninetyPercent + ", pass=" + pass + ", fail=" + fail + ", stop=" + stop + "]";
    }

}
