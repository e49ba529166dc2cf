/*
 * Holds one work-log entry as a mutable bean: when it was logged and by which user, a description,
 * consumed and remaining effort figures, and links to a Task, an AcceptanceTest and a deploy task
 * kept only as a numeric id. The class is abstract; both methods of the nested Factory build a
 * WorklogImpl, either empty or with every field but id filled. Accessors store and return values
 * without checks, and equals and hashCode compare entries by id alone.
 */
package com.tcs.stest.alm.entity.task;

import com.tcs.stest.alm.entity.backlog.AcceptanceTest;
import com.tcs.stest.base.entity.AppUser;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Represents Worklog
 *
 */
public abstract class Worklog implements Serializable {

    /**
     * Java serialization checks this number on read; a different value in the reading class makes
     * deserialization fail with InvalidClassException.
     */
    private static final long serialVersionUID = -4491254348245908446L;

    /**
	 * @return
	 */
	public Timestamp getLoggedOn() {
        return loggedOn;
    }

    /**
     * @param loggedOn
     */
    public void setLoggedOn(Timestamp loggedOn) {
        this.loggedOn = loggedOn;
    }

    /**
     * @return
     */
    public Double getConsumedEffort() {
        return consumedEffort;
    }

    /**
     * @param consumedEffort
     */
    public void setConsumedEffort(Double consumedEffort) {
        this.consumedEffort = consumedEffort;
    }

    /**
     * @return
     */
    public Double getRemainingEffort() {
        // Stored as given; nothing here derives it from consumedEffort or updates the linked
        // Task's remaining effort.
        return remainingEffort;
    }

    /**
     * @param remainingEffort
     */
    public void setRemainingEffort(Double remainingEffort) {
        this.remainingEffort = remainingEffort;
    }

    /**
     * @return
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return
     */
    public Task getTask() {
        return task;
    }

    /**
     * @param task
     */
    public void setTask(Task task) {
        this.task = task;
    }

    /**
     * @return
     */
    public AcceptanceTest getAcceptanceTest() {
        return acceptanceTest;
    }

    /**
     * @param acceptanceTest
     */
    public void setAcceptanceTest(AcceptanceTest acceptanceTest) {
        this.acceptanceTest = acceptanceTest;
    }

    /**
     * @return
     */
    public AppUser getLoggedBy() {
        return loggedBy;
    }

    /**
     * @param loggedBy
     */
    public void setLoggedBy(AppUser loggedBy) {
        this.loggedBy = loggedBy;
    }
     /**
      * Unlike task, the deploy task is held as a bare Long, so no Task object is involved and any
      * number, or null, is accepted.
      */
     public void setDeployTaskId(Long deployTaskId){
    	 this.deployTaskId=deployTaskId;
     }
    public Long getDeployTaskId(){
    	return deployTaskId;
    }

    /**
     * @param object
     * @return
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // instanceof lets any Worklog subclass match, and null is rejected here with false.
        if (!(object instanceof Worklog)) {
            return false;
        }
        Worklog that = (Worklog) object;
        // Matches only when both ids are non-null and equal; entries not yet given ids equal
        // nothing but themselves, so ids 3 and 3 give true and 3 and null give false.
        if (this.id != null && that.getId() != null) {
            if (this.id.equals(that.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return
     */
    @Override
    public int hashCode() {
        int hashCode = 0;
        // Reduces to the id's hash, or 0 when id is null, because 29 times the starting 0 is 0;
        // give the entry its id before storing it in a hash-based collection, since the hash
        // changes with it.
        hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
        return hashCode;
    }

    private Timestamp loggedOn;

    private Double consumedEffort;

    private Double remainingEffort;

    private String description;

    private Long id;

    private Task task;

    private AcceptanceTest acceptanceTest;

    private AppUser loggedBy;
    
    private Long deployTaskId;

    public static final class Factory {

        /**
         * @return
         */
        public static Worklog newInstance() {
            // Every field starts null.
            return new WorklogImpl();
        }

        /**
         * @param loggedOn
         * @param consumedEffort
         * @param remainingEffort
         * @param description
         * @param task
         * @param acceptanceTest
         * @param loggedBy
         * @param deployTaskId
         * @return
         */
        public static Worklog newInstance(Timestamp loggedOn, Double consumedEffort, Double remainingEffort, String description, Task task, AcceptanceTest acceptanceTest, AppUser loggedBy,Long deployTaskId) {
            // Sets the eight given fields and leaves id unset; task and acceptanceTest may both be
            // given or either left null, since nothing here requires one of them.
            final Worklog entity = new WorklogImpl();
            entity.setLoggedOn(loggedOn);
            entity.setConsumedEffort(consumedEffort);
            entity.setRemainingEffort(remainingEffort);
            entity.setDescription(description);
            entity.setTask(task);
            entity.setAcceptanceTest(acceptanceTest);
            entity.setLoggedBy(loggedBy);
            entity.setDeployTaskId(deployTaskId);
            return entity;
        }
    }
}
