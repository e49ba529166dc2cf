package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.PathMap;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Base entity for a text item; its Factory always builds a TextItemImpl, and equality and hashing
 * depend only on id.
 */
public abstract class TextItem
        implements Serializable
{
    /**
     * The serial version UID of this class. Needed for serialization.
     */
    private static final long serialVersionUID = 6016466296347150870L;

    private String description;

    public void setDescription(String description)
    {
        this.description = description;
    }




    public String getDescription()
    {
        return this.description;
    }

    private String name;

    public void setName(String name)
    {
        this.name = name;
    }




    public String getName()
    {
        return this.name;
    }

    /**
     * Starts as "N" for no-argument instances; the argument factories replace it with the passed
     * value, even null.
     */
    private String deleteFlag = "N";

    public void setDeleteFlag(String deleteFlag)
    {
        this.deleteFlag = deleteFlag;
    }




    public String getDeleteFlag()
    {
        return this.deleteFlag;
    }

    private Timestamp lastUpdatedOn;

    public void setLastUpdatedOn(Timestamp lastUpdatedOn)
    {
        this.lastUpdatedOn = lastUpdatedOn;
    }




    public Timestamp getLastUpdatedOn()
    {
        return this.lastUpdatedOn;
    }

    private Timestamp createdOn;

    public void setCreatedOn(Timestamp createdOn)
    {
        this.createdOn = createdOn;
    }




    public Timestamp getCreatedOn()
    {
        return this.createdOn;
    }

    private Integer sequence;

    public void setSequence(Integer sequence)
    {
        this.sequence = sequence;
    }




    public Integer getSequence()
    {
        return this.sequence;
    }

    private Long id;

    public void setId(Long id)
    {
        this.id = id;
    }




    public Long getId()
    {
        return this.id;
    }

    private PathMap pathMap;

    public void setPathMap(PathMap pathMap)
    {
        this.pathMap = pathMap;
    }




    public PathMap getPathMap()
    {
        return this.pathMap;
    }

    private AppUser createdBy;

    public void setCreatedBy(AppUser createdBy)
    {
        this.createdBy = createdBy;
    }




    public AppUser getCreatedBy()
    {
        return this.createdBy;
    }

    private AppUser lastUpdatedBy;

    public void setLastUpdatedBy(AppUser lastUpdatedBy)
    {
        this.lastUpdatedBy = lastUpdatedBy;
    }




    public AppUser getLastUpdatedBy()
    {
        return this.lastUpdatedBy;
    }


    /**
     * Returns <code>true</code> if <code>object</code> is equal to this Entity object.
     * Equality must be data driven, not contingent on the reference being compared.
     * It considers two Entity objects to be the same if: (a) the other object is a
     * TextItem, (b) the Entity Ids are the same, and (c) the Entity Ids are not null.
     *
     * @param object The reference object with which to compare.
     * @return <code>true</code> if this object is the same as the <code>object</code>
     * argument; <code>false</code> otherwise.
     */
    public boolean equals(Object object)
    {
        if (this == object)
        {
            return true;
        }
        if (!(object instanceof TextItem))
        {
            return false;
        }
        final TextItem that = (TextItem) object;
        // Any null id makes the objects unequal, even when every other field matches, unless they
        // are the same reference.
        if ( this.id==null || that.getId()==null || !this.id.equals( that.getId() ) ) {
            return false;
        }
        return true;
    }

    /**
     * A hash is composed of the Entity Id. Every time equals returns
     * true this value must be the same.
     */
    public int hashCode()
    {
        // The result is id.hashCode(), for example 0 * 29 + 7L's hash gives 7; a null id gives 0,
        // which keeps this consistent with equals.
        int hashCode = 0;
        hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
        return hashCode;
    }




    /**
     * Constructs new instances of {@link com.tcs.stest.alm.entity.TextItem}.
     */
    public static final class Factory {
        /**
         * Constructs a new instance of {@link com.tcs.stest.alm.entity.TextItem}.
         * @return the new entity instance
         */
        public static TextItem newInstance() {
            return new TextItemImpl();
        }

        /**
         * Constructs a new instance of {@link com.tcs.stest.alm.entity.TextItem}, taking all required and/or
         * read-only properties as arguments, except for Collection type attributes.
         * @param name
         * @param deleteFlag
         * @param lastUpdatedOn
         * @param createdOn
         * @param sequence
         * @param pathMap
         * @param createdBy
         * @param lastUpdatedBy
         * @return the new entity instance
         */
        public static TextItem newInstance(
                final String name,
                final String deleteFlag,
                final Timestamp lastUpdatedOn,
                final Timestamp createdOn,
                final Integer sequence,
                final PathMap pathMap,
                final AppUser createdBy,
                final AppUser lastUpdatedBy
        )
        {
            // The description is left null here; only the nine-argument overload sets it.
            final TextItem entity = new TextItemImpl();
            entity.setName(name);
            entity.setDeleteFlag(deleteFlag);
            entity.setLastUpdatedOn(lastUpdatedOn);
            entity.setCreatedOn(createdOn);
            entity.setSequence(sequence);
            entity.setPathMap(pathMap);
            entity.setCreatedBy(createdBy);
            entity.setLastUpdatedBy(lastUpdatedBy);

            return entity;
        }

        /**
         * Constructs a new instance of {@link com.tcs.stest.alm.entity.TextItem}, taking all possible
         * properties (except the identifier(s))as arguments, except for Collection type attributes.
         * @param description
         * @param name
         * @param deleteFlag
         * @param lastUpdatedOn
         * @param createdOn
         * @param sequence
         * @param pathMap
         * @param createdBy
         * @param lastUpdatedBy
         * @return the new entity instance
         */
        public static TextItem newInstance(
            final String description,
            final String name,
            final String deleteFlag,
            final Timestamp lastUpdatedOn,
            final Timestamp createdOn,
            final Integer sequence,
            final PathMap pathMap,
            final AppUser createdBy,
            final AppUser lastUpdatedBy
        )
        {
            final TextItem entity = new TextItemImpl();
            entity.setDescription(description);
            entity.setName(name);
            entity.setDeleteFlag(deleteFlag);
            entity.setLastUpdatedOn(lastUpdatedOn);
            entity.setCreatedOn(createdOn);
            entity.setSequence(sequence);
            entity.setPathMap(pathMap);
            entity.setCreatedBy(createdBy);
            entity.setLastUpdatedBy(lastUpdatedBy);

            return entity;
        }
    }

}
