/*
 * Holds one response-time value for the sampler named by samplerLabek within a test run, at an
 * elapsed time, with a delete flag and a numeric id. The label lets it keep one row per
 * transaction. Setters store values as passed, the id alone decides equality and hash, and the
 * nested Factory builds the Impl subclass.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.alm.entity.texec.TestRun;

import java.io.Serializable;

public abstract class JmeterRespOverTimeTxn implements Serializable{

	private static final long serialVersionUID = -4419926161050670691L;
	
	private Character deleteFlag;
    private Double responseTimeValue;
    /**
     * Label text for the sample; it is accessed as getSamplerLabek and setSamplerLabek.
     */
    private String samplerLabek;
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
    
    public String getSamplerLabek() {
        return this.samplerLabek;
    }
    
    public void setSamplerLabek(String samplerLabek) {
        this.samplerLabek = samplerLabek;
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
     * Equal only when both ids are non-null and match. The label and values are ignored, so
     * entities with null ids differ unless they are the same reference.
     */
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if ( !(object instanceof JmeterRespOverTimeTxn) ) {
            return false;
        }
        JmeterRespOverTimeTxn that = (JmeterRespOverTimeTxn) object;
        if ( this.id!=null && that.getId()!=null && this.id.equals( that.getId() ) ) {
        	return true;
        } else {
        	return false;
        }
    }
    
    /**
     * Gives id.hashCode() because of the zero start (id 12 gives 12), or 0 when id is null.
     */
    public int hashCode() {
        int hashCode = 0;
        hashCode = ( 29 * hashCode ) + ( id==null ? 0 : id.hashCode() );
        return hashCode;
    }
    

    public static final class Factory {
        public static JmeterRespOverTimeTxn newInstance() {
            return new JmeterRespOverTimeTxnImpl();
        }
        /**
         * The only filled overload; it sets every field except id, which stays null.
         */
        public static JmeterRespOverTimeTxn newInstance(Character deleteFlag, Double responseTimeValue, String samplerLabek, Long elapsedTime, TestRun testRun) {
            final JmeterRespOverTimeTxn entity = new JmeterRespOverTimeTxnImpl();
            entity.setDeleteFlag(deleteFlag);
            entity.setResponseTimeValue(responseTimeValue);
            entity.setSamplerLabek(samplerLabek);
            entity.setElapsedTime(elapsedTime);
            entity.setTestRun(testRun);

            return entity;
        }
    }
}
