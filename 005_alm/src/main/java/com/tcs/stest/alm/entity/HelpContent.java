package com.tcs.stest.alm.entity;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;

/**
 * <CODE>HelpContent</CODE> represents help_content entity.
 */
public abstract class HelpContent implements Serializable {

    /**
     * serial version uid.
     */
    private static final long serialVersionUID = -2614837711748531325L;

    /**
     * <CODE>HelpContent</CODE> constructor.
     */
    public HelpContent() {
    }

    /**
     * Name.
     */
    private String name;

    /**
     * Return Name.
     * @return name
     */
    public String getName() {
      return name;
    }

    /**
     * Sets the Name.
     * @param name name
     */
    public void setName(final String name) {
      this.name = name;
    }

    /**
     * Sequence.
     */
    private Integer sequence;

    /**
     * Return Sequence.
     * @return sequence
     */
    public Integer getSequence() {
      return sequence;
    }

    /**
     * Sets the Sequence.
     * @param sequence sequence
     */
    public void setSequence(final Integer sequence) {
      this.sequence = sequence;
    }

    /**
     * Delete Flag.
     */
    private String deleteFlag = "N";

    /**
     * Return Delete Flag.
     * @return deleteFlag
     */
    public String getDeleteFlag() {
      return deleteFlag;
    }

    /**
     * Sets the Delete Flag.
     * @param deleteFlag deleteFlag
     */
    public void setDeleteFlag(final String deleteFlag) {
      this.deleteFlag = deleteFlag;
    }

    /**
     * Description.
     */
    private String description;

    /**
     * Return Description.
     * @return description
     */
    public String getDescription() {
      return description;
    }

    /**
     * Sets the Description.
     * @param description description
     */
    public void setDescription(final String description) {
      this.description = description;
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
     * {@link com.tcs.stest.alm.entity.HelpContent Parent Help Content} many:1 bi-directional relationship.
     */
    private com.tcs.stest.alm.entity.HelpContent parentContent;

    /**
     * Returns the parentContent.
     * @return HelpContent
     */
    public com.tcs.stest.alm.entity.HelpContent getParentContent() {
      return parentContent;
    }

    /**
     * Set the parentContent.
     * @param parentContent parentContent
     */
    public void setParentContent(final com.tcs.stest.alm.entity.HelpContent parentContent) {
      // Setting the parent here does not add this instance to the parent's childContent; both
      // sides must be kept in step by the caller.
      this.parentContent = parentContent;
    }

    /**
     * <CODE>Collection</CODE> collection of childContent - reverse-relation.
     */
    private Collection childContent = new HashSet();

    /**
     * Returns the childContent.
     * @return Collection
     */
    public Collection getChildContent() {
      return childContent;
    }

    /**
     * Set the childContent.
     * @param childContent childContent
     */
    public void setChildContent(final Collection childContent) {
      this.childContent = childContent;
    }

    /**
     * {@link com.tcs.stest.alm.entity.HelpContentPathMap Path Map} 1:1 relationship.
     */
    private com.tcs.stest.alm.entity.HelpContentPathMap pathMap;

    /**
     * Returns the Path Map.
     * @return Path Map
     */
    public com.tcs.stest.alm.entity.HelpContentPathMap getPathMap() {
      return pathMap;
    }

    /**
     * Set the Path Map.
     * @param pathMap pathMap
     */
    public void setPathMap(final com.tcs.stest.alm.entity.HelpContentPathMap pathMap) {
      this.pathMap = pathMap;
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
        if (!(object instanceof HelpContent)) {
            return false;
        }
        HelpContent that = (HelpContent)object;
        // Equal only when both ids are non-null and equal; unsaved instances with null ids only
        // ever equal themselves.
        if (this.id !=null && that.getId()!=null && this.id.equals(that.getId())) {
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
        // The hash is the id hash alone (0 * 29 adds nothing): an id of 10 gives 10, and a null id
        // gives 0. Changing the id after adding the instance to a hash set strands it.
        hashCode = hashCode * 29 + (this.id == null ? 0 : this.id.hashCode());
        return hashCode;
    }

    /**
     * A factory for creating HelpContent objects.
     */
    public static final class Factory {

        /**
         * Gets a new instance of HelpContent with the passed parameters set.
         * @return HelpContent
         */
        public static HelpContent newInstance() {
              // A bare instance keeps deleteFlag at "N" and childContent as an empty set.
              return new HelpContentImpl();
        }

        /**
         * Gets a new instance of HelpContent with the passed parameters set.
         * @param name
         * @param sequence
         * @param deleteFlag
         * @param pathMap
         * @return HelpContent
         */
        public static HelpContent newInstance(final String name, final Integer sequence, 
              final String deleteFlag, final com.tcs.stest.alm.entity.HelpContentPathMap pathMap) {

              // A null deleteFlag passed here overwrites the "N" default.
              HelpContent entity = new HelpContentImpl();
              entity.setName(name);
              entity.setSequence(sequence);
              entity.setDeleteFlag(deleteFlag);
              entity.setPathMap(pathMap);
              return entity;
        }

        /**
         * Gets a new instance of HelpContent with the passed parameters set.
         * @param name
         * @param sequence
         * @param deleteFlag
         * @param description
         * @param parentContent
         * @param childContent
         * @param pathMap
         * @return HelpContent
         */
        public static HelpContent newInstance(final String name, final Integer sequence, 
        		final String deleteFlag, final String description, 
        		final com.tcs.stest.alm.entity.HelpContent parentContent, final Collection childContent, 
        		final com.tcs.stest.alm.entity.HelpContentPathMap pathMap) {

              HelpContent entity = new HelpContentImpl();
              entity.setName(name);
              entity.setSequence(sequence);
              entity.setDeleteFlag(deleteFlag);
              entity.setDescription(description);
              // Setting the parent here does not add the new instance to the parent's
              // childContent.
              entity.setParentContent(parentContent);
              // The passed collection replaces the default empty set as is, so passing null leaves
              // the field null.
              entity.setChildContent(childContent);
              entity.setPathMap(pathMap);
              return entity;
        }

    }

}
