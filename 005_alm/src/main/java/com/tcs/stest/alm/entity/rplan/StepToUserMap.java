package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.base.entity.AppUser;

import java.io.Serializable;

/**
 * Domain Class for StepToUserMap.
 *
 */
public abstract class StepToUserMap   implements Serializable
{

	private static final long serialVersionUID = 1966551387642654887L;

    private Long id; 

    private TestStep teststep; 

    private AppUser assignedTo; 

    private SetToCaseMap setToCaseMap; 

    public StepToUserMap() {
        super();
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public TestStep getTeststep() {
        return this.teststep;
    }

    public void setTeststep(TestStep teststep) {
        this.teststep = teststep;
    }

    public AppUser getAssignedTo() {
        return this.assignedTo;
    }

    public void setAssignedTo(AppUser assignedTo) {
        this.assignedTo = assignedTo;
    }

    public SetToCaseMap getSetToCaseMap() {
        return this.setToCaseMap;
    }

    public void setSetToCaseMap(SetToCaseMap setToCaseMap) {
        this.setToCaseMap = setToCaseMap;
    }

    /**
     * Will return true if the supplied object is deemed equal to this one.
     * Overriding the default equals() method to account for same entity.
     * @param object - the object to compare the current entity against.
     * @return boolean true if the supplied object is deemed equal to this one, false otherwise.
     */
    public boolean equals(Object object ) {
        //We are equal if the object passed in is the same object in memory.
        if ( this == object ) return true;
     	
		//We cannot be equal if the object isn't of the correct type.
		if ( !(object instanceof StepToUserMap) ) return false;
		
		//When comparing instances of entity class,
		//a key for equality could be the id of the entity.
        StepToUserMap that = (StepToUserMap)object;
        // Equality rests only on the id; a null id on either side means not equal, even when every
        // other field matches.
        if ( (this.id != null) && (that.getId() != null) && 
            this.id.equals(that.getId()) ) {
            return true;
        }
        return false;
    }

    /**
     * Overriding the default hashcode implementation to account for same entity.
     */
    public int hashCode() {
        int hashCode = 0;
        // Equals 29 * 0 plus the id hash, so the result is just the id's hash code, or 0 for a
        // null id.
        hashCode = (29 * hashCode) + (id == null ? 0 : id.hashCode() );
        return hashCode;
    }

    
    /**
     * 
     * @see com.tcs.stest.alm.entity.rplan.StepToUserMap
     *
     */
    public static final class Factory {
        /**
         * This method returns a new instance of com.tcs.stest.alm.entity.rplan.StepToUserMap.
         */
        public static StepToUserMap newInstance() {
            return new StepToUserMapImpl();
        }

        /**
         * This method return a new instance of com.tcs.stest.alm.entity.rplan.StepToUserMap.
         */
        public static StepToUserMap newInstance(AppUser assignedTo,SetToCaseMap setToCaseMap) {
            // The test step is not set by this factory and stays null until setTeststep is called.
            final StepToUserMap entity = new StepToUserMapImpl();
			entity.setAssignedTo(assignedTo);
			entity.setSetToCaseMap(setToCaseMap);
            return entity;
        }

    } 
}
