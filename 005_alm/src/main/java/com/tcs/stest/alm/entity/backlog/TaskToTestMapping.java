/*
 * Links a Task to a TestCase, with the user who made the link and the time it was made. equals and
 * hashCode read the id alone, so nothing here stops two mappings of the same Task and TestCase.
 * Instances come from the nested Factory, which returns a TaskToTestMappingImpl with the id left
 * null.
 */
package com.tcs.stest.alm.entity.backlog;

import com.tcs.stest.alm.entity.task.Task;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.base.entity.AppUser;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * This is a POJO class
 * 
 */
public abstract class TaskToTestMapping implements Serializable {
	

	private static final long serialVersionUID = -2278273735974070379L;
	private Long id;
	private java.sql.Timestamp linkedOn;
	private Task task;
    private TestCase testCase;
    private AppUser linkedBy;
    
	public Long getId() {
		return this.id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	
	public java.sql.Timestamp getLinkedOn() {
		return this.linkedOn;
	}

	public void setLinkedOn(java.sql.Timestamp linkedOn) {
		this.linkedOn = linkedOn;
	}
	
	public Task getTask() {
		return task;
	}
	public void setTask(Task task) {
		this.task = task;
	}
	public TestCase getTestCase() {
		return testCase;
	}
	public void setTestCase(TestCase testCase) {
		this.testCase = testCase;
	}
	public AppUser getLinkedBy() {
		return linkedBy;
	}
	public void setLinkedBy(AppUser linkedBy) {
		this.linkedBy = linkedBy;
	}

    public boolean equals(Object object) {
        if ( this == object ) {
            return true;
        }
        if ( !(object instanceof TaskToTestMapping) ) {
            return false;
        }
        TaskToTestMapping that = (TaskToTestMapping) object;
        // A null id on either side returns false, which keeps unsaved mappings distinct from each
        // other.
        if ( this.id==null || that.getId()==null || !this.id.equals( that.getId() ) ) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int hashCode = 0;
        // Just id.hashCode(), or 0 for a null id; id 3L hashes to 3.
        hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
        return hashCode;
    }



    public static final class Factory {

        public static TaskToTestMapping newInstance() {
            return new TaskToTestMappingImpl();
        }


        /**
         * Sets linkedOn, task, testCase and linkedBy from the arguments, nulls included.
         */
        public static TaskToTestMapping newInstance(Timestamp linkedOn, Task task, TestCase testCase, AppUser linkedBy) {
            TaskToTestMapping entity = new TaskToTestMappingImpl();
            entity.setLinkedOn(linkedOn);
            entity.setTask(task);
            entity.setTestCase(testCase);
            entity.setLinkedBy(linkedBy);
            return entity;
        }

    }
}
