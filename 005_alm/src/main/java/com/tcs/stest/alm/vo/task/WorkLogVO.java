/*
 * Carries one work-log entry as a serializable value object: logged-on text, consumed and
 * remaining effort as doubles, a description, the logging user's id, name, profile id and photo
 * location, a deploy-task id, a record id and a text and colour pair. Instances are filled through
 * the nine-argument constructor, the copy constructor, copy(), or the setters one field at a time.
 * The three copy paths move the same nine values and leave id, userText and userTextColor alone,
 * so callers that need those must set them separately.
 */
package com.tcs.stest.alm.vo.task;

import java.io.Serializable;

public class WorkLogVO implements Serializable {
    /**
     * Fixed serialization version; changing it makes earlier serialized instances fail to
     * deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 3788150745474187179L;
    /**
     * Kept as a String, so no date parsing or format check happens here, and whatever text the
     * caller passes is stored as is.
     */
    private String loggedOn;
    /**
     * Both effort values are primitive doubles that default to 0.0 and can never be null, so a
     * zero cannot be told apart from an effort that was never set.
     */
    private double consumedEffort;
    private double remainingEffort;
    private String description;
    /**
     * Record id; no constructor and not copy() sets it, so it stays null until setId is called.
     */
    private Long id;
    private String loggedById;
    private String loggedByName;
    private Long userProfileId;
    private String photoLocation;
    private Long deployTaskId;
    /**
     * userText and userTextColor are reachable only through their own setters and getters; neither
     * constructor nor copy() touches them.
     */
    private String userText;
    private String userTextColor;

    /**
     * Assigns the same values Java would give these fields anyway; id, userText and userTextColor
     * are left at their implicit null.
     */
    public WorkLogVO() {
        this.loggedOn = null;
        this.consumedEffort = 0.0D;
        this.remainingEffort = 0.0D;
        this.description = null;
        this.loggedById = null;
        this.loggedByName = null;
        this.userProfileId = null;
        this.photoLocation = null;
        this.deployTaskId = null;
    }

    /**
     * Takes each copied field except id, userText and userTextColor; swapping two String or two
     * Long arguments still compiles, so callers must keep the parameter order exactly.
     */
    public WorkLogVO(String loggedOn, double consumedEffort,
            double remainingEffort, String description, String loggedById,
            String loggedByName, Long userProfileId, String photoLocation,
            Long deployTaskId) {
        this.loggedOn = loggedOn;
        this.consumedEffort = consumedEffort;
        this.remainingEffort = remainingEffort;
        this.description = description;
        this.loggedById = loggedById;
        this.loggedByName = loggedByName;
        this.userProfileId = userProfileId;
        this.photoLocation = photoLocation;
        this.deployTaskId = deployTaskId;
    }

    /**
     * Delegates to the nine-argument constructor, so a null otherBean throws NullPointerException
     * at the first getter call; the new bean shares the same String and Long references, which are
     * immutable.
     */
    public WorkLogVO(WorkLogVO otherBean) {
        this(otherBean.getLoggedOn(), otherBean.getConsumedEffort(),
                otherBean.getRemainingEffort(), otherBean.getDescription(),
                otherBean.getLoggedById(), otherBean.getLoggedByName(),
                otherBean.getUserProfileId(), otherBean.getPhotoLocation(),
                otherBean.getDeployTaskId());
    }

    /**
     * Overwrites this bean's nine copied fields in place; unlike the copy constructor, a null
     * otherBean is ignored and nothing changes, and id, userText and userTextColor keep their
     * current values.
     */
    public void copy(WorkLogVO otherBean) {
        if (otherBean != null) {
            setLoggedOn(otherBean.getLoggedOn());
            setConsumedEffort(otherBean.getConsumedEffort());
            setRemainingEffort(otherBean.getRemainingEffort());
            setDescription(otherBean.getDescription());
            setLoggedById(otherBean.getLoggedById());
            setLoggedByName(otherBean.getLoggedByName());
            setUserProfileId(otherBean.getUserProfileId());
            setPhotoLocation(otherBean.getPhotoLocation());
            setDeployTaskId(otherBean.getDeployTaskId());
        }
    }

    /**
     * @return Returns the loggedOn.
     */
    public String getLoggedOn() {
        return loggedOn;
    }

    /**
     * @param loggedOn
     *            The loggedOn to set.
     */
    public void setLoggedOn(String loggedOn) {
        this.loggedOn = loggedOn;
    }

    /**
     * @return Returns the consumedEffort.
     */
    public double getConsumedEffort() {
        return consumedEffort;
    }

    /**
     * @param consumedEffort
     *            The consumedEffort to set.
     */
    public void setConsumedEffort(double consumedEffort) {
        this.consumedEffort = consumedEffort;
    }

    /**
     * @return Returns the remainingEffort.
     */
    public double getRemainingEffort() {
        return remainingEffort;
    }

    /**
     * @param remainingEffort
     *            The remainingEffort to set.
     */
    public void setRemainingEffort(double remainingEffort) {
        this.remainingEffort = remainingEffort;
    }

    /**
     * @return Returns the description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description
     *            The description to set.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return the loggedById
     */
    public String getLoggedById() {
        return loggedById;
    }

    /**
     * @param loggedById
     *            the loggedById to set
     */
    public void setLoggedById(String loggedById) {
        this.loggedById = loggedById;
    }

    /**
     * @return the loggedByName
     */
    public String getLoggedByName() {
        return loggedByName;
    }

    /**
     * @param loggedByName
     *            the loggedByName to set
     */
    public void setLoggedByName(String loggedByName) {
        this.loggedByName = loggedByName;
    }

    /**
     * @return the userProfileId
     */
    public Long getUserProfileId() {
        return userProfileId;
    }

    /**
     * @param userProfileId
     *            the userProfileId to set
     */
    public void setUserProfileId(Long userProfileId) {
        this.userProfileId = userProfileId;
    }

    /**
     * @return the photoLocation
     */
    public String getPhotoLocation() {
        return photoLocation;
    }

    /**
     * @param photoLocation
     *            the photoLocation to set
     */
    public void setPhotoLocation(String photoLocation) {
        this.photoLocation = photoLocation;
    }

    /**
     * @param deployTaskId
     *            the deployTaskId to set
     */
    public void setDeployTaskId(Long deployTaskId) {
        this.deployTaskId = deployTaskId;
    }

    /**
     * @return the deployTaskId
     */
    public Long getDeployTaskId() {
        return deployTaskId;
    }

    /**
     * setUserText
     * 
     * @param userText
     */
    public void setUserText(String userText) {
        this.userText = userText;
    }

    /**
     * getUserText
     * 
     * @return
     */
    public String getUserText() {
        return userText;
    }

    /**
     * setUserTextColor
     * 
     * @param userTextColor
     */
    public void setUserTextColor(String userTextColor) {
        this.userTextColor = userTextColor;
    }

    /**
     * getUserTextColor
     * 
     * @return
     */
    public String getUserTextColor() {
        return userTextColor;
    }

}
