/*
 * Describes a load injector attached to a test adapter, by name, port and IP address, with a
 * delete flag and a numeric id. Values pass through the setters unchecked, so the address is an
 * arbitrary string and the port an arbitrary Long. Equality and hashing use only the id, and
 * instances come from the nested Factory, which builds the Impl subclass.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.alm.entity.texec.TestAdapter;

import java.io.Serializable;

public abstract class JmeterLoadInjector implements Serializable{

	private static final long serialVersionUID = -9081283127425935308L;
	
	private String loadInjectorName;
    private Character deleteFlag;
    /**
     * Kept as a Long with no range check; any value, including null or a negative number, is
     * accepted.
     */
    private Long port;
    private String ipAddress;
	private Long id;
    /**
     * Owning adapter, rather than a test run as in the sample entities.
     */
    private TestAdapter testAdapter;
   
    public String getLoadInjectorName() {
        return this.loadInjectorName;
    }
    
    public void setLoadInjectorName(String loadInjectorName) {
        this.loadInjectorName = loadInjectorName;
    }
    
    public Character getDeleteFlag() {
        return this.deleteFlag;
    }
    
    public void setDeleteFlag(Character deleteFlag) {
        this.deleteFlag = deleteFlag;
    }
    
    public Long getPort() {
        return this.port;
    }
    
    public void setPort(Long port) {
        this.port = port;
    }
    
    public String getIpAddress() {
        return this.ipAddress;
    }
    
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
    
    public Long getId() {
        return this.id;
    }
    
    public void setId(Long id) {
        this.id = id;
    }
    
    public TestAdapter getTestAdapter() {
        return this.testAdapter;
    }
    
    public void setTestAdapter(TestAdapter testAdapter) {
        this.testAdapter = testAdapter;
    }
    
    
    /**
     * Matches only on equal non-null ids. Name, address and port are ignored, so two injectors
     * with the same address but different or missing ids are unequal.
     */
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if ( !(object instanceof JmeterLoadInjector) ) {
            return false;
        }
        JmeterLoadInjector that = (JmeterLoadInjector) object;
        if ( this.id!=null && that.getId()!=null && this.id.equals( that.getId() ) ) {
        	return true;
        } else {
        	return false;
        }
    }
    
    /**
     * With a zero seed the result is just id.hashCode() (id 3 gives 3), or 0 for a null id, so it
     * agrees with equals, which also looks only at the id.
     */
    public int hashCode() {
        int hashCode = 0;
        hashCode = ( 29 * hashCode ) + ( id==null ? 0 : id.hashCode() );
        return hashCode;
    }
    

    public static final class Factory {
        public static JmeterLoadInjector newInstance() {
            return new JmeterLoadInjectorImpl();
        }
        /**
         * Leaves port, ipAddress and id null, for an injector known only by name.
         */
        public static JmeterLoadInjector newInstance(String loadInjectorName, Character deleteFlag, TestAdapter testAdapter) {
            final JmeterLoadInjector entity = new JmeterLoadInjectorImpl();
            entity.setLoadInjectorName(loadInjectorName);
            entity.setDeleteFlag(deleteFlag);
            entity.setTestAdapter(testAdapter);

            return entity;
        }
        /**
         * Adds port and address to the shorter form; id remains null until set.
         */
        public static JmeterLoadInjector newInstance(String loadInjectorName, Character deleteFlag, Long port, String ipAddress, TestAdapter testAdapter) {
            final JmeterLoadInjector entity = new JmeterLoadInjectorImpl();
            entity.setLoadInjectorName(loadInjectorName);
            entity.setDeleteFlag(deleteFlag);
            entity.setPort(port);
            entity.setIpAddress(ipAddress);
            entity.setTestAdapter(testAdapter);

            return entity;
        }
    }
}
