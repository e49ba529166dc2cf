/*
 * Records one latency value for a test run at an elapsed time, with a delete flag and a numeric
 * id. Getters and setters pass values straight through. Equality and hashing depend only on the
 * id, and the abstract type is built through the nested Factory, which returns the Impl subclass.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.alm.entity.texec.TestRun;

import java.io.Serializable;

public abstract class JmeterLatenciesTimeTotals implements Serializable{

	private static final long serialVersionUID = -1380726690341973299L;
	private Character deleteFlag;
    private Double latencyValue;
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
     * Any subclass instance passes the instanceof test. The result is true only for matching
     * non-null ids, so unsaved entities are distinct from each other.
     */
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if ( !(object instanceof JmeterLatenciesTimeTotals) ) {
            return false;
        }
        JmeterLatenciesTimeTotals that = (JmeterLatenciesTimeTotals) object;
        if ( this.id!=null && that.getId()!=null && this.id.equals( that.getId() ) ) {
        	return true;
        } else {
        	return false;
        }
    }
    
    /**
     * Yields id.hashCode() because the seed is 0 (id 7 gives 7), or 0 when id is null. Because the
     * hash follows the id, changing the id while the entity is in a hash set leaves it filed under
     * its old hash.
     */
    public int hashCode() {
        int hashCode = 0;
        hashCode = ( 29 * hashCode ) + ( id==null ? 0 : id.hashCode() );
        return hashCode;
    }
    

    public static final class Factory {
        public static JmeterLatenciesTimeTotals newInstance() {
            return new JmeterLatenciesTimeTotalsImpl();
        }
        /**
         * Leaves latencyValue and id null; set the latency afterwards, or use the overload below.
         */
        public static JmeterLatenciesTimeTotals newInstance(Character deleteFlag, Long elapsedTime, TestRun testRun) {
            final JmeterLatenciesTimeTotals entity = new JmeterLatenciesTimeTotalsImpl();
            entity.setDeleteFlag(deleteFlag);
            entity.setElapsedTime(elapsedTime);
            entity.setTestRun(testRun);

            return entity;
        }
        /**
         * Same as the shorter overload but also stores latencyValue; id is still left null.
         */
        public static JmeterLatenciesTimeTotals newInstance(Character deleteFlag, Double latencyValue, Long elapsedTime, TestRun testRun) {
            final JmeterLatenciesTimeTotals entity = new JmeterLatenciesTimeTotalsImpl();
            entity.setDeleteFlag(deleteFlag);
            entity.setLatencyValue(latencyValue);
            entity.setElapsedTime(elapsedTime);
            entity.setTestRun(testRun);

            return entity;
        }
    }
}
