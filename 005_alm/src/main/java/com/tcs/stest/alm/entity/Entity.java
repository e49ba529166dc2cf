package com.tcs.stest.alm.entity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;

/**
 * <CODE>Entity</CODE> represents entity entity.
 */
public abstract class Entity implements Serializable {

    /**
     * serial version uid.
     */
    private static final long serialVersionUID = -2548075435709084470L;

    /**
     * <CODE>Entity</CODE> constructor.
     */
    public Entity() {
    }

    /**
     * Last Updated On.
     */
    private Timestamp lastUpdatedOn;

    /**
     * Return Last Updated On.
     * @return lastUpdatedOn
     */
    public Timestamp getLastUpdatedOn() {
      // Null until set; the empty factory leaves it unset.
      return lastUpdatedOn;
    }

    /**
     * Sets the Last Updated On.
     * @param lastUpdatedOn lastUpdatedOn
     */
    public void setLastUpdatedOn(final Timestamp lastUpdatedOn) {
      this.lastUpdatedOn = lastUpdatedOn;
    }

    /**
     * id.
     */
    private Long id;

    /**
     * Return id.
     * @return id
     */
    public Long getId() {
      return id;
    }

    /**
     * Sets the id.
     * @param id id
     */
    public void setId(final Long id) {
      this.id = id;
    }

    /**
     * <CODE>Collection</CODE> collection of label.
     */
    private Collection label = new HashSet<Label>();

    /**
     * Returns the label.
     * @return Collection
     */
    public Collection getLabel() {
      return label;
    }

    /**
     * Set the label.
     * @param label label
     */
    public void setLabel(final Collection label) {
      // The reference replaces the default set as is; nothing here copies it.
      this.label = label;
    }

    /**
     * Last Updated By.
     */
    private com.tcs.stest.base.entity.AppUser lastUpdatedBy;

    /**
     * Return Last Updated By.
     * @return lastUpdatedBy
     */
    public com.tcs.stest.base.entity.AppUser getLastUpdatedBy() {
      return lastUpdatedBy;
    }

    /**
     * Sets the Last Updated By.
     * @param lastUpdatedBy lastUpdatedBy
     */
    public void setLastUpdatedBy(final com.tcs.stest.base.entity.AppUser lastUpdatedBy) {
      this.lastUpdatedBy = lastUpdatedBy;
    }

    /**
     * {@link com.tcs.stest.alm.entity.defect.Defect Defect} 1:1 relationship.
     */
    private com.tcs.stest.alm.entity.defect.Defect defect;

    /**
     * Returns the defect.
     * @return Defect
     */
    public com.tcs.stest.alm.entity.defect.Defect getDefect() {
      return defect;
    }

    /**
     * Set the defect.
     * @param defect defect
     */
    public void setDefect(final com.tcs.stest.alm.entity.defect.Defect defect) {
      this.defect = defect;
    }

    /**
     * {@link com.tcs.stest.alm.entity.req.Requirement Requirement} 1:1 relationship.
     */
    private com.tcs.stest.alm.entity.req.Requirement requirement;

    /**
     * Returns the requirement.
     * @return Requirement
     */
    public com.tcs.stest.alm.entity.req.Requirement getRequirement() {
      return requirement;
    }

    /**
     * Set the requirement.
     * @param requirement requirement
     */
    public void setRequirement(final com.tcs.stest.alm.entity.req.Requirement requirement) {
      this.requirement = requirement;
    }

    /**
     * {@link com.tcs.stest.alm.entity.tcase.TestCase TestCase} 1:1 relationship.
     */
    private com.tcs.stest.alm.entity.tcase.TestCase test;

    /**
     * Returns the test.
     * @return TestCase
     */
    public com.tcs.stest.alm.entity.tcase.TestCase getTest() {
      return test;
    }

    /**
     * Set the test.
     * @param test test
     */
    public void setTest(final com.tcs.stest.alm.entity.tcase.TestCase test) {
      this.test = test;
    }

    /**
     * {@link com.tcs.stest.alm.entity.document.Document Document} 1:1 relationship.
     */
    private com.tcs.stest.alm.entity.document.Document document;

    /**
     * Returns the document.
     * @return Document
     */
    public com.tcs.stest.alm.entity.document.Document getDocument() {
      return document;
    }

    /**
     * Set the document.
     * @param document document
     */
    public void setDocument(final com.tcs.stest.alm.entity.document.Document document) {
      this.document = document;
    }
    
    /**
     * {@link com.tcs.stest.alm.entity.backlog.Backlog Backlog} 1:1 relationship.
     */
    private com.tcs.stest.alm.entity.backlog.Backlog backlog;

    /**
     * Returns the backlog.
     * @return Backlog
     */
    public com.tcs.stest.alm.entity.backlog.Backlog getBacklog() {
      return backlog;
    }

    /**
     * Set the backlog.
     * @param backlog backlog
     */
    public void setBacklog(final com.tcs.stest.alm.entity.backlog.Backlog backlog) {
      this.backlog = backlog;
    }

    /**
     * equals method.
     * @return boolean
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object object) {
        // Identity check first, so an instance with a null id still equals itself.
        if (this == object) {
            return true;
        }
        if (!(object instanceof Entity)) {
            return false;
        }
        Entity that = (Entity)object;
        // Equal only when both ids are non-null and equal. Two new instances with null ids are
        // different, even when all their other fields match.
        if (this.id != null && that.getId()!= null && this.id.equals(that.getId())) {
            return true;
        }
        return false;
    }

    /**
     * <CODE>hashCode</CODE> method representation of the class.
     * @return int
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        int hashCode = 0;
        // The hash is the id hash alone (0 * 29 adds nothing): an id of 5 gives 5, and a null id
        // gives 0. It changes when setId runs, so assign the id before adding the instance to a
        // hash set.
        hashCode = hashCode * 29 + (this.id == null ? 0 : this.id.hashCode());
        return hashCode;
    }

    /**
     * A factory for creating Entity objects.
     */
    public static final class Factory {

        /**
         * Gets a new instance of Entity with the passed parameters set.
         * @return Entity
         */
        public static Entity newInstance() {
              // Builds a bare EntityImpl in which only the label set is non-null, and empty.
              return new EntityImpl();
        }

        /**
         * Gets a new instance of Entity with the passed parameters set.
         * @param lastUpdatedOn
         * @param lastUpdatedBy
         * @return Entity
         */
        public static Entity newInstance(final Timestamp lastUpdatedOn, final com.tcs.stest.base.entity.AppUser lastUpdatedBy) {

              // Label keeps its empty default here; the other links and the id stay null.
              Entity entity = new EntityImpl();
              entity.setLastUpdatedOn(lastUpdatedOn);
              entity.setLastUpdatedBy(lastUpdatedBy);
              return entity;
        }

        /**
         * Gets a new instance of Entity with the passed parameters set.
         * @param lastUpdatedOn
         * @param label
         * @param lastUpdatedBy
         * @param defect
         * @param requirement
         * @param test
         * @param document
         * @param backlog
         * @return Entity
         */
        public static Entity newInstance(final Timestamp lastUpdatedOn, final Collection label, 
        		final com.tcs.stest.base.entity.AppUser lastUpdatedBy, 
        		final com.tcs.stest.alm.entity.defect.Defect defect, final com.tcs.stest.alm.entity.req.Requirement requirement,  
        		final com.tcs.stest.alm.entity.tcase.TestCase test, 
        		final com.tcs.stest.alm.entity.document.Document document,
        		final com.tcs.stest.alm.entity.backlog.Backlog backlog) {

              // Passing null for label replaces the default empty set, leaving getLabel null.
              Entity entity = new EntityImpl();
              entity.setLastUpdatedOn(lastUpdatedOn);
              entity.setLabel(label);
              entity.setLastUpdatedBy(lastUpdatedBy);
              entity.setDefect(defect);
              entity.setRequirement(requirement);
              entity.setTest(test);
              entity.setDocument(document);
              entity.setBacklog(backlog);
              return entity;
        }

    }

}
