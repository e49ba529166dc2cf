/*
 * Holds one notification record as a mutable bean: a subject and text, the users in appuser,
 * sentBy and sentTo, the time it was sent, two separate string flags, a type value, and links to a
 * project, a test run, a set-to-case map and another entity by numeric id. The class is abstract,
 * so instances come from the nested Factory, whose two methods each build a NotificationImpl.
 * Every accessor is a plain field read or write with no checks, so any field may be null. Equality
 * and hashing rest on id alone.
 */
package com.tcs.stest.alm.entity.task;

import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Represents Notification
 *
 */
public abstract class Notification implements Serializable {

    /**
     * Java serialization checks this number when a stored instance is read back; if the reading
     * class holds a different value, deserialization fails with InvalidClassException.
     */
    private static final long serialVersionUID = 3991651164528140796L;

    /**
	 * @return
	 */
	public String getDeleteFlag() {
        return deleteFlag;
    }

    /**
     * @param deleteFlag
     */
    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    /**
     * @return
     */
    public Timestamp getSentOn() {
        return sentOn;
    }

    /**
     * @param sentOn
     */
    public void setSentOn(Timestamp sentOn) {
        this.sentOn = sentOn;
    }

    /**
     * @return
     */
    public String getText() {
        return text;
    }

    /**
     * @param text
     */
    public void setText(String text) {
        this.text = text;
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
    public SetToCaseMap getSettocasemap() {
        return settocasemap;
    }

    /**
     * @param settocasemap
     */
    public void setSettocasemap(SetToCaseMap settocasemap) {
        this.settocasemap = settocasemap;
    }

    /**
     * @return
     */
    public TestRun getTestrun() {
        return testrun;
    }

    /**
     * @param testrun
     */
    public void setTestrun(TestRun testrun) {
        this.testrun = testrun;
    }

    /**
     * @return
     */
    public AppUser getAppuser() {
        return appuser;
    }

    /**
     * @param appuser
     */
    public void setAppuser(AppUser appuser) {
        this.appuser = appuser;
    }

    /**
     * @return
     */
    public String getSubject() {
        return subject;
    }

    /**
     * @param subject
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * @return
     */
    public Long getEntityId() {
        return entityId;
    }

    /**
     * @param entityId
     */
    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    /**
     * @return
     */
    public DomainValues getType() {
        return type;
    }

    /**
     * @param type
     */
    public void setType(DomainValues type) {
        this.type = type;
    }

    /**
     * @return
     */
    public Project getProject() {
        return project;
    }

    /**
     * @param project
     */
    public void setProject(Project project) {
        this.project = project;
    }

    /**
     * @return
     */
    public AppUser getSentBy() {
        return sentBy;
    }

    /**
     * @param sentBy
     */
    public void setSentBy(AppUser sentBy) {
        this.sentBy = sentBy;
    }

    /**
     * @return
     */
    public AppUser getSentTo() {
        return sentTo;
    }

    /**
     * @param sentTo
     */
    public void setSentTo(AppUser sentTo) {
        this.sentTo = sentTo;
    }

    /**
     * @return
     */
    public String getSentDeleteFlag() {
		return sentDeleteFlag;
	}

    /**
     * @param sentDeleteFlag
     */
	public void setSentDeleteFlag(String sentDeleteFlag) {
		// Kept apart from deleteFlag; neither setter touches the other field, so each flag must be
		// set on its own.
		this.sentDeleteFlag = sentDeleteFlag;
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
        // instanceof accepts NotificationImpl and any other Notification subclass alike, and
        // rejects null, which returns false here.
        if (!(object instanceof Notification)) {
            return false;
        }
        Notification that = (Notification) object;
        // A null id on either side falls through to false, so two objects without ids are equal
        // only when they are the same object; ids 5 and 5 give true, 5 and null give false.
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
        // 29 times the starting 0 adds nothing, so the result is just the id's hash, or 0 for a
        // null id; id 7 gives 7. Because the hash changes when the id is set, set it before
        // placing the object in a hash-based collection.
        hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
        return hashCode;
    }

    private String deleteFlag;

    private Timestamp sentOn;

    private String text;

    private Long id;

    private SetToCaseMap settocasemap;

    private TestRun testrun;

    private AppUser appuser;

    private String subject;

    private Long entityId;

    private DomainValues type;

    private Project project;

    private AppUser sentBy;

    private AppUser sentTo;
    
    private String sentDeleteFlag;

    public static final class Factory {

        /**
         * @return
         */
        public static Notification newInstance() {
            // Returns an instance with every field null.
            return new NotificationImpl();
        }

        /**
         * @param deleteFlag
         * @param sentOn
         * @param text
         * @param settocasemap
         * @param testrun
         * @param appuser
         * @return
         */
        public static Notification newInstance(String deleteFlag, Timestamp sentOn, String text, SetToCaseMap settocasemap, TestRun testrun, AppUser appuser) {
            // Fills only the six given fields; id, subject, entityId, type, project, sentBy,
            // sentTo and sentDeleteFlag stay null until set.
            final Notification entity = new NotificationImpl();
            entity.setDeleteFlag(deleteFlag);
            entity.setSentOn(sentOn);
            entity.setText(text);
            entity.setSettocasemap(settocasemap);
            entity.setTestrun(testrun);
            entity.setAppuser(appuser);
            return entity;
        }
    }
}
