/*
 * Holds one throughput sample for a test run: bytes sent and received per second at a given
 * elapsed time, plus a delete flag and a numeric id. Accessors store and return values as given,
 * with no checks. Identity comes from the id alone, and the nested Factory is how callers get
 * instances, because the class is abstract and Factory builds the Impl subclass.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.alm.entity.texec.TestRun;

import java.io.Serializable;

public abstract class JmeterBytesThroughputTime implements Serializable{

	private static final long serialVersionUID = 5896107240368191037L;
	private Character deleteFlag;
    private Double bytesSentPerSecond;
    private Double bytesRecievedPerSecond;
    private Long elapsedTime;
	private Long id;
    private TestRun testRun;
    
    public Character getDeleteFlag() {
        return this.deleteFlag;
    }
    
    public void setDeleteFlag(Character deleteFlag) {
        this.deleteFlag = deleteFlag;
    }
    
    public Double getBytesSentPerSecond() {
        return this.bytesSentPerSecond;
    }
    
    public void setBytesSentPerSecond(Double bytesSentPerSecond) {
        this.bytesSentPerSecond = bytesSentPerSecond;
    }
    
    public Double getBytesRecievedPerSecond() {
        return this.bytesRecievedPerSecond;
    }
    
    public void setBytesRecievedPerSecond(Double bytesRecievedPerSecond) {
        this.bytesRecievedPerSecond = bytesRecievedPerSecond;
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
     * Equal only when both objects carry the same non-null id; all other fields are ignored. Two
     * new entities with null ids are therefore unequal unless they are the same reference.
     */
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if ( !(object instanceof JmeterBytesThroughputTime) ) {
            return false;
        }
        JmeterBytesThroughputTime that = (JmeterBytesThroughputTime) object;
        if ( this.id!=null && that.getId()!=null && this.id.equals( that.getId() ) ) {
        	return true;
        } else {
        	return false;
        }
    }
    
    /**
     * The hash starts at 0, so it reduces to id.hashCode(): id 42 gives 29*0+42 = 42, and a null
     * id gives 0. Assign the id before adding the entity to a hash-based collection, because the
     * hash moves with it.
     */
    public int hashCode() {
        int hashCode = 0;
        hashCode = ( 29 * hashCode ) + ( id==null ? 0 : id.hashCode() );
        return hashCode;
    }
    

    public static final class Factory {
        public static JmeterBytesThroughputTime newInstance() {
            return new JmeterBytesThroughputTimeImpl();
        }
        /**
         * Fills every field except id, which stays null, so the result equals only itself until an
         * id is set.
         */
        public static JmeterBytesThroughputTime newInstance(Character deleteFlag, Double bytesSentPerSecond, Double bytesRecievedPerSecond, Long elapsedTime, TestRun testRun) {
            final JmeterBytesThroughputTime entity = new JmeterBytesThroughputTimeImpl();
            entity.setDeleteFlag(deleteFlag);
            entity.setBytesSentPerSecond(bytesSentPerSecond);
            entity.setBytesRecievedPerSecond(bytesRecievedPerSecond);
            entity.setElapsedTime(elapsedTime);
            entity.setTestRun(testRun);

            return entity;
        }
    }
}
