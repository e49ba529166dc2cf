/*
 * Pairs a Double threadCount with a Long elapsedTime for one TestRun, as a serializable bean with
 * nullable fields. Instances come from Factory as JmeterThreadOverTimeTotalsImpl, with or without
 * threadCount set, and equals and hashCode compare by id only.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.alm.entity.texec.TestRun;

import java.io.Serializable;

public abstract class JmeterThreadOverTimeTotals implements Serializable {

    private static final long serialVersionUID = -8772234027601947652L;

    private Character deleteFlag;

    /**
     * A Double, so fractional values are allowed; unboxing a null value throws
     * NullPointerException.
     */
    private Double threadCount;

    /**
     * Nothing in this class fixes a unit for this value.
     */
    private Long elapsedTime;

    private Long id;

    private TestRun testRun;


    public Character getDeleteFlag() {
        return this.deleteFlag;
    }
    
    public void setDeleteFlag(Character deleteFlag) {
        this.deleteFlag = deleteFlag;
    }


    public Double getThreadCount() {
        return this.threadCount;
    }
    
    public void setThreadCount(Double threadCount) {
        this.threadCount = threadCount;
    }


    public Long getElapsedTime() {
        return this.elapsedTime;
    }
    
    public void setElapsedTime(Long elapsedTime) {
        this.elapsedTime = elapsedTime;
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


    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof JmeterThreadOverTimeTotals)) {
            return false;
        }
        JmeterThreadOverTimeTotals that = (JmeterThreadOverTimeTotals) object;
        if (this.id != null && that.getId() != null
            && this.id.equals(that.getId())) {
            return true;
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        // Equals id.hashCode(), or 0 when id is null, since 29 times the starting 0 is 0; id 5L
        // gives 5.
        int hashCode = 0;
        hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
        return hashCode;
    }


    public static final class Factory {

        public static JmeterThreadOverTimeTotals newInstance() {
            return new JmeterThreadOverTimeTotalsImpl();
        }

        /**
         * Leaves threadCount null along with id.
         */
        public static JmeterThreadOverTimeTotals newInstance(Character deleteFlag, Long elapsedTime, TestRun testRun) {
            JmeterThreadOverTimeTotals entity = new JmeterThreadOverTimeTotalsImpl();
            entity.setDeleteFlag(deleteFlag);
            entity.setElapsedTime(elapsedTime);
            entity.setTestRun(testRun);
            return entity;
        }

        public static JmeterThreadOverTimeTotals newInstance(Character deleteFlag, Double threadCount, Long elapsedTime, TestRun testRun) {
            JmeterThreadOverTimeTotals entity = new JmeterThreadOverTimeTotalsImpl();
            entity.setDeleteFlag(deleteFlag);
            entity.setThreadCount(threadCount);
            entity.setElapsedTime(elapsedTime);
            entity.setTestRun(testRun);
            return entity;
        }

    }

}
