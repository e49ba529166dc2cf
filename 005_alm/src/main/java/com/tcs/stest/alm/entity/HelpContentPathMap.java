package com.tcs.stest.alm.entity;

import java.io.Serializable;

/**
 * <CODE>HelpContentPathMap</CODE> represents help_content_path_map table entity.
 */
public abstract class HelpContentPathMap implements Serializable {

    /**
     * serial version uid.
     */
    private static final long serialVersionUID = -8162053904051957447L;

    /**
     * <CODE>HelpContentPathMap</CODE> constructor.
     */
    public HelpContentPathMap() {
    }

    /**
     * path.
     */
    private String path;

    /**
     * Return path.
     * @return path
     */
    public String getPath() {
      return path;
    }

    /**
     * Sets the path.
     * @param path path
     */
    public void setPath(final String path) {
      this.path = path;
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
     * {@link com.tcs.stest.alm.entity.HelpContent Content} 1:1 relationship.
     */
    private com.tcs.stest.alm.entity.HelpContent helpcontent;

    /**
     * Returns the helpcontent.
     * @return HelpContent
     */
    public com.tcs.stest.alm.entity.HelpContent getHelpcontent() {
      // Null until set. setPathMap on HelpContent does not fill this link, so the caller must set
      // each side.
      return helpcontent;
    }

    /**
     * Set the helpcontent.
     * @param helpcontent helpcontent
     */
    public void setHelpcontent(final com.tcs.stest.alm.entity.HelpContent helpcontent) {
      this.helpcontent = helpcontent;
    }

    /**
     * equals method.
     * @return boolean
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof HelpContentPathMap)) {
            return false;
        }
        HelpContentPathMap that = (HelpContentPathMap)object;
        // Equal only when both ids are non-null and equal; null-id instances only ever equal
        // themselves.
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
        // The hash is the id hash alone (0 * 29 adds nothing), so an id of 8 gives 8 and a null id
        // gives 0.
        hashCode = hashCode * 29 + (this.id == null ? 0 : this.id.hashCode());
        return hashCode;
    }

    /**
     * A factory for creating HelpContentPathMap objects.
     */
    public static final class Factory {

        /**
         * Gets a new instance of HelpContentPathMap with the passed parameters set.
         * @return HelpContentPathMap
         */
        public static HelpContentPathMap newInstance() {
              return new HelpContentPathMapImpl();
        }

        /**
         * Gets a new instance of HelpContentPathMap with the passed parameters set.
         * @param path
         * @return HelpContentPathMap
         */
        public static HelpContentPathMap newInstance(final String path) {

              // This overload leaves helpcontent null.
              HelpContentPathMap entity = new HelpContentPathMapImpl();
              entity.setPath(path);
              return entity;
        }

        /**
         * Gets a new instance of HelpContentPathMap with the passed parameters set.
         * @param path
         * @param helpcontent
         * @return HelpContentPathMap
         */
        public static HelpContentPathMap newInstance(final String path, 
              final HelpContent helpcontent) {

              HelpContentPathMap entity = new HelpContentPathMapImpl();
              entity.setPath(path);
              // Only this side of the link is set; the content's pathMap is not updated here.
              entity.setHelpcontent(helpcontent);
              return entity;
        }

    }

}
