/*
 * Stores one response-time value of a distribution for a test run, at an elapsed time, with a
 * delete flag and a numeric id. Setters accept anything, including null. Equality and hashing rely
 * only on the id, and the nested Factory hands out the Impl subclass.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.alm.entity.texec.TestRun;

import java.io.Serializable;

public abstract class JmeterRespTimeDistTotals implements Serializable{

	private static final long serialVersionUID = 2192316380487165774L;
	
	private Character deleteFlag;
    private Double responseTimeValue;
    private Long elapsedTime;
	private Long id;
    private TestRun testRun;
    
    public Character getDeleteFlag() {
        return this.deleteFlag;
    }
    
    public void setDeleteFlag(Character deleteFlag) {
        this.deleteFlag = deleteFlag;
    }
    
    public Double getResponseTimeValue() {
        return this.responseTimeValue;
    }
    
    public void setResponseTimeValue(Double responseTimeValue) {
        this.responseTimeValue = responseTimeValue;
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
    
    
    /**
     * The instanceof check admits any subclass. The result is true only when both ids are non-null
     * and equal, so unsaved entities never match each other.
     */
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if ( !(object instanceof JmeterRespTimeDistTotals) ) {
            return false;
        }
        JmeterRespTimeDistTotals that = (JmeterRespTimeDistTotals) object;
        if ( this.id!=null && that.getId()!=null && this.id.equals( that.getId() ) ) {
        	return true;
        } else {
        	return false;
        }
    }
    
    /**
     * Since the seed is 0, this is id.hashCode(): id 9 gives 9 and a null id gives 0. An entity
     * hashed with a null id and then given an id ends up with a different hash.
     */
    public int hashCode() {
        int hashCode = 0;
        hashCode = ( 29 * hashCode ) + ( id==null ? 0 : id.hashCode() );
        return hashCode;
    }
    

    public static final class Factory {
        public static JmeterRespTimeDistTotals newInstance() {
            return new JmeterRespTimeDistTotalsImpl();
        }
        /**
         * Leaves responseTimeValue and id null; only the flag, elapsed time and run are set.
         */
        public static JmeterRespTimeDistTotals newInstance(Character deleteFlag, Long elapsedTime, TestRun testRun) {
            final JmeterRespTimeDistTotals entity = new JmeterRespTimeDistTotalsImpl();
            entity.setDeleteFlag(deleteFlag);
            entity.setElapsedTime(elapsedTime);
            entity.setTestRun(testRun);

            return entity;
        }
        /**
         * Also sets the response time, leaving id for the caller to assign.
         */
        public static JmeterRespTimeDistTotals newInstance(Character deleteFlag, Double responseTimeValue, Long elapsedTime, TestRun testRun) {
            final JmeterRespTimeDistTotals entity = new JmeterRespTimeDistTotalsImpl();
            entity.setDeleteFlag(deleteFlag);
            entity.setResponseTimeValue(responseTimeValue);
            entity.setElapsedTime(elapsedTime);
            entity.setTestRun(testRun);

            return entity;
        }
    }
}
