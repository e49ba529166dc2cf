/*
 * Holds one work-log entry: the time it was logged, kept as a string, consumed and remaining
 * effort as doubles, a description, the id and name of whoever logged it, a user profile id and a
 * photo location. The eight-argument constructor, the copy constructor and copy() cover those
 * eight fields but never id, which only setId assigns. As a result, a bean built by copying starts
 * with a null id, and copy() keeps the target's existing id. No value is parsed or checked;
 * loggedOn is stored as whatever string is passed in.
 */
package com.tcs.stest.vo.task;

import java.io.Serializable;

/**
 * This bean class is used to transfer the worklog details for the task.
 */
public class WorkLogVO implements Serializable {
    
    private static final long serialVersionUID = 3788150745474187179L;
    private String loggedOn;
    /**
     * The efforts are primitive doubles, so they cannot be null and default to 0.0. Binary
     * floating point also means that adding 0.1 and 0.2 gives 0.30000000000000004 rather than
     * exactly 0.3.
     */
    private double consumedEffort;
    private double remainingEffort;
    private String description;
    /**
     * id is the only field that no constructor or copy path assigns, so it stays null until setId
     * is called.
     */
    private Long id;
    private String loggedById;
    private String loggedByName;
    private Long userProfileId;
    private String photoLocation;
    
    /**
     * Leaves id unassigned, so it stays null; the two efforts start at 0.0 and every other field
     * at null.
     */
    public WorkLogVO() {
        
        this.loggedOn = null;
        this.consumedEffort = 0;
        this.remainingEffort = 0;
        this.description = null;
        this.loggedById = null;
        this.loggedByName = null;
        this.userProfileId = null;
        this.photoLocation = null;
    }
    
    /**
     * Stores the eight arguments as given with no check, so negative efforts are accepted; id is
     * not a parameter and stays null.
     */
    public WorkLogVO(final String loggedOnIn, final double consumedEffortIn,
            final double remainingEffortIn, final String descriptionIn,
            final String loggedByIdIn, final String loggedByNameIn,
            final Long userProfileIdIn, final String photoLocationIn) {
        
        this.loggedOn = loggedOnIn;
        this.consumedEffort = consumedEffortIn;
        this.remainingEffort = remainingEffortIn;
        this.description = descriptionIn;
        this.loggedById = loggedByIdIn;
        this.loggedByName = loggedByNameIn;
        this.userProfileId = userProfileIdIn;
        this.photoLocation = photoLocationIn;
    }
    
    /**
     * Delegates to the eight-argument constructor using the source's getters, and a null
     * otherBeanIn throws NullPointerException. The new bean's id is null even when the source has
     * one: a source with id 42 gives a copy with id null.
     */
    public WorkLogVO(final WorkLogVO otherBeanIn) {
        
        this(otherBeanIn.getLoggedOn(), otherBeanIn.getConsumedEffort(),
                otherBeanIn.getRemainingEffort(), otherBeanIn.getDescription(),
                otherBeanIn.getLoggedById(), otherBeanIn.getLoggedByName(),
                otherBeanIn.getUserProfileId(), otherBeanIn.getPhotoLocation());
    }
    
    /**
     * Overwrites the eight copied fields in place and skips a null argument. This bean's own id is
     * kept, so copying a bean with id 7 onto one with id 3 leaves id 3.
     */
    public void copy(final WorkLogVO otherBeanIn) {
        if (otherBeanIn != null) {
            this.setLoggedOn(otherBeanIn.getLoggedOn());
            this.setConsumedEffort(otherBeanIn.getConsumedEffort());
            this.setRemainingEffort(otherBeanIn.getRemainingEffort());
            this.setDescription(otherBeanIn.getDescription());
            this.setLoggedById(otherBeanIn.getLoggedById());
            this.setLoggedByName(otherBeanIn.getLoggedByName());
            this.setUserProfileId(otherBeanIn.getUserProfileId());
            this.setPhotoLocation(otherBeanIn.getPhotoLocation());
            
        }
    }
    
    /**
     * @return the loggedOn
     */
    public String getLoggedOn() {
        return loggedOn;
    }
    
    /**
     * @param loggedOnIn
     *            the loggedOn to set
     */
    public void setLoggedOn(final String loggedOnIn) {
        this.loggedOn = loggedOnIn;
    }
    
    /**
     * @return the consumedEffort
     */
    public double getConsumedEffort() {
        return consumedEffort;
    }
    
    /**
     * @param consumedEffortIn
     *            the consumedEffort to set
     */
    public void setConsumedEffort(final double consumedEffortIn) {
        this.consumedEffort = consumedEffortIn;
    }
    
    /**
     * @return the remainingEffort
     */
    public double getRemainingEffort() {
        return remainingEffort;
    }
    
    /**
     * @param remainingEffortIn
     *            the remainingEffort to set
     */
    public void setRemainingEffort(final double remainingEffortIn) {
        this.remainingEffort = remainingEffortIn;
    }
    
    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }
    
    /**
     * @param descriptionIn
     *            the description to set
     */
    public void setDescription(final String descriptionIn) {
        this.description = descriptionIn;
    }
    
    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }
    
    /**
     * @param idIn
     *            the id to set
     */
    public void setId(final Long idIn) {
        // The only assignment of id in the class, so a caller who needs the id on a copied bean
        // has to set it here after copying.
        this.id = idIn;
    }
    
    /**
     * @return the loggedById
     */
    public String getLoggedById() {
        return loggedById;
    }
    
    /**
     * @param loggedByIdIn
     *            the loggedById to set
     */
    public void setLoggedById(final String loggedByIdIn) {
        this.loggedById = loggedByIdIn;
    }
    
    /**
     * @return the loggedByName
     */
    public String getLoggedByName() {
        return loggedByName;
    }
    
    /**
     * @param loggedByNameIn
     *            the loggedByName to set
     */
    public void setLoggedByName(final String loggedByNameIn) {
        this.loggedByName = loggedByNameIn;
    }
    
    /**
     * @return the userProfileId
     */
    public Long getUserProfileId() {
        return userProfileId;
    }
    
    /**
     * @param userProfileIdIn
     *            the userProfileId to set
     */
    public void setUserProfileId(final Long userProfileIdIn) {
        // userProfileId is a boxed Long and may be null, unlike the two primitive effort fields,
        // so unboxing it to long needs a null check first.
        this.userProfileId = userProfileIdIn;
    }
    
    /**
     * @return the photoLocation
     */
    public String getPhotoLocation() {
        return photoLocation;
    }
    
    /**
     * @param photoLocationIn
     *            the photoLocation to set
     */
    public void setPhotoLocation(final String photoLocationIn) {
        this.photoLocation = photoLocationIn;
    }
    
    
}
