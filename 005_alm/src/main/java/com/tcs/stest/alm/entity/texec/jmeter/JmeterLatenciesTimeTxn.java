/*
 * Holds one latency value for a named sampler within a test run, at an elapsed time, with a delete
 * flag and a numeric id. Because it stores a sampler label, it can keep one row per transaction
 * rather than a single total. Setters store values unchanged, the id alone decides equality and
 * hash, and the nested Factory returns the Impl subclass.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.alm.entity.texec.TestRun;

import java.io.Serializable;

public abstract class JmeterLatenciesTimeTxn implements Serializable{

	private static final long serialVersionUID = -6346049623909970996L;
	
	private Character deleteFlag;
    private Double latencyValue;
    /**
     * Free-form label text; nothing here checks it for null or emptiness.
     */
    private String samplerLabel;
    private Long elapsedTime;
	private Long id;
    private TestRun testRun;
    
    public Character getDeleteFlag() {
        return this.deleteFlag;
    }
    
    public void setDeleteFlag(Character deleteFlag) {
        this.deleteFlag = deleteFlag;
    }
    
    public Double getLatencyValue() {
        return this.latencyValue;
    }
    
    public void setLatencyValue(Double latencyValue) {
        this.latencyValue = latencyValue;
    }
    
    public String getSamplerLabel() {
        return this.samplerLabel;
    }
    
    public void setSamplerLabel(String samplerLabel) {
        this.samplerLabel = samplerLabel;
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
     * True for the same reference, or when both ids are non-null and equal. Label, latency and
     * elapsed time play no part, so two rows for different samplers that share an id compare
     * equal.
     */
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if ( !(object instanceof JmeterLatenciesTimeTxn) ) {
            return false;
        }
        JmeterLatenciesTimeTxn that = (JmeterLatenciesTimeTxn) object;
        if ( this.id!=null && that.getId()!=null && this.id.equals( that.getId() ) ) {
        	return true;
        } else {
        	return false;
        }
    }
    
    /**
     * Equals id.hashCode() since the starting value is 0; for example id 100 gives 100, and a null
     * id gives 0.
     */
    public int hashCode() {
        int hashCode = 0;
        hashCode = ( 29 * hashCode ) + ( id==null ? 0 : id.hashCode() );
        return hashCode;
    }
    

    public static final class Factory {
        public static JmeterLatenciesTimeTxn newInstance() {
            return new JmeterLatenciesTimeTxnImpl();
        }
        /**
         * Sets everything but latencyValue and id, which both stay null until set later.
         */
        public static JmeterLatenciesTimeTxn newInstance(Character deleteFlag, String samplerLabel, Long elapsedTime, TestRun testRun) {
            final JmeterLatenciesTimeTxn entity = new JmeterLatenciesTimeTxnImpl();
            entity.setDeleteFlag(deleteFlag);
            entity.setSamplerLabel(samplerLabel);
            entity.setElapsedTime(elapsedTime);
            entity.setTestRun(testRun);

            return entity;
        }
        /**
         * Full overload: sets the latency too, leaving only id unset, so the entity is unequal to
         * every other instance until an id is assigned.
         */
        public static JmeterLatenciesTimeTxn newInstance(Character deleteFlag, Double latencyValue, String samplerLabel, Long elapsedTime, TestRun testRun) {
            final JmeterLatenciesTimeTxn entity = new JmeterLatenciesTimeTxnImpl();
            entity.setDeleteFlag(deleteFlag);
            entity.setLatencyValue(latencyValue);
            entity.setSamplerLabel(samplerLabel);
            entity.setElapsedTime(elapsedTime);
            entity.setTestRun(testRun);

            return entity;
        }
        
    }
}
