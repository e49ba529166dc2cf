package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Team;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Base entity for a test resource; instances come from the nested Factory, which always builds a
 * TestResourcesImpl. Equality and hashing rest on id alone, so two unsaved instances are never
 * equal unless they are the same reference.
 */
public abstract class TestResources
    implements Serializable
{
    /**
     * The serial version UID of this class. Needed for serialization.
     */
    private static final long serialVersionUID = -2971468511115164939L;

    private String resourceId;

    public void setResourceId(String resourceId)
    {
        this.resourceId = resourceId;
    }




    public String getResourceId()
    {
        return this.resourceId;
    }

    private String locked;

    public void setLocked(String locked)
    {
        this.locked = locked;
    }




    public String getLocked()
    {
        return this.locked;
    }

    private String text1;

    public void setText1(String text1)
    {
        this.text1 = text1;
    }




    public String getText1()
    {
        return this.text1;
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

    private Timestamp updatedOn;

    public void setUpdatedOn(Timestamp updatedOn)
    {
        this.updatedOn = updatedOn;
    }




    public Timestamp getUpdatedOn()
    {
        return this.updatedOn;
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

    /**
     * Starts as "N" for objects built by the no-argument factory; the argument factories overwrite
     * it with whatever is passed, null included.
     */
    private String privateFlag = "N";

    public void setPrivateFlag(String privateFlag)
    {
        this.privateFlag = privateFlag;
    }




    public String getPrivateFlag()
    {
        return this.privateFlag;
    }

    private DomainValues autoType;

    public void setAutoType(DomainValues autoType)
    {
        this.autoType = autoType;
    }




    public DomainValues getAutoType()
    {
        return this.autoType;
    }

    private DomainValues type;

    public void setType(DomainValues type)
    {
        this.type = type;
    }




    public DomainValues getType()
    {
        return this.type;
    }

    private Project project;

    public void setProject(Project project)
    {
        this.project = project;
    }




    public Project getProject()
    {
        return this.project;
    }


    /**
     * Neither this field nor uncommittedVersion is set by the shorter argument factory; only the
     * full factory fills them.
     */
    private TestResourcesVersion workingVersion;

    public void setWorkingVersion(TestResourcesVersion workingVersion)
    {
        this.workingVersion = workingVersion;
    }


    public TestResourcesVersion getWorkingVersion()
    {
        return this.workingVersion;
    }

    private TestResourcesVersion uncommittedVersion;


    public void setUncommittedVersion(TestResourcesVersion uncommittedVersion)
    {
        this.uncommittedVersion = uncommittedVersion;
    }


    public TestResourcesVersion getUncommittedVersion()
    {
        return this.uncommittedVersion;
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

    private AppUser updatedBy;

    public void setUpdatedBy(AppUser updatedBy)
    {
        this.updatedBy = updatedBy;
    }




    public AppUser getUpdatedBy()
    {
        return this.updatedBy;
    }

    private AppUser lockedBy;

    public void setLockedBy(AppUser lockedBy)
    {
        this.lockedBy = lockedBy;
    }




    public AppUser getLockedBy()
    {
        return this.lockedBy;
    }

    private Team team;

    public void setTeam(Team team)
    {
        this.team = team;
    }




    public Team getTeam()
    {
        return this.team;
    }

    /**
     * Starts as "W"; no factory sets it, so every factory-built instance keeps this value until
     * the setter is called.
     */
    private String scopeFlag = "W";

    public void setScopeFlag(String scopeFlag)
    {
        this.scopeFlag = scopeFlag;
    }




    public String getScopeFlag()
    {
        return this.scopeFlag;
    }


    /**
     * Returns <code>true</code> if <code>object</code> is equal to this Entity object.
     * Equality must be data driven, not contingent on the reference being compared.
     * It considers two Entity objects to be the same if: (a) the other object is a
     * TestResources, (b) the Entity Ids are the same, and (c) the Entity Ids are not null.
     *
     * @param object The reference object with which to compare.
     * @return <code>true</code> if this object is the same as the <code>object</code>
     * argument; <code>false</code> otherwise.
     */
    public boolean equals(Object object)
    {
        // Reference identity short-circuits first, so an instance with a null id still equals
        // itself.
        if (this == object)
        {
            return true;
        }
        if (!(object instanceof TestResources))
        {
            return false;
        }
        final TestResources that = (TestResources) object;
        // A null id on either side means not equal, so transient objects never collide in sets or
        // maps.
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
        // With a single term the seed of 0 leaves 29 * 0 + id.hashCode(), so the result is just
        // the id's hash; a null id hashes to 0. Changing id after insertion into a hashed
        // collection strands the entry.
        int hashCode = 0;
        hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
        return hashCode;
    }




    /**
     * Constructs new instances of {@link com.tcs.stest.alm.entity.TestResources}.
     */
    public static final class Factory {
        /**
         * Constructs a new instance of {@link com.tcs.stest.alm.entity.TestResources}.
         * @return the new entity instance
         */
        public static TestResources newInstance() {
            return new TestResourcesImpl();
        }

        /**
         * Constructs a new instance of {@link com.tcs.stest.alm.entity.TestResources}, taking all required and/or
         * read-only properties as arguments, except for Collection type attributes.
         * @param locked
         * @param createdOn
         * @param updatedOn
         * @param privateFlag
         * @param autoType
         * @param type
         * @param project
         * @param createdBy
         * @param updatedBy
         * @param lockedBy
         * @param team
         * @return the new entity instance
         */
        public static TestResources newInstance(
                final String locked,
                final Timestamp createdOn,
                final Timestamp updatedOn,
                final String privateFlag,
                final DomainValues autoType,
                final DomainValues type,
                final Project project,
                final AppUser createdBy,
                final AppUser updatedBy,
                final AppUser lockedBy,
                final Team team
        )
        {
            // Only the listed properties are set; id, resourceId and text1 stay null, and
            // scopeFlag keeps "W".
            final TestResources entity = new TestResourcesImpl();
            entity.setLocked(locked);
            entity.setCreatedOn(createdOn);
            entity.setUpdatedOn(updatedOn);
            entity.setPrivateFlag(privateFlag);
            entity.setAutoType(autoType);
            entity.setType(type);
            entity.setProject(project);
            entity.setCreatedBy(createdBy);
            entity.setUpdatedBy(updatedBy);
            entity.setLockedBy(lockedBy);
            entity.setTeam(team);

            return entity;
        }

        /**
         * Constructs a new instance of {@link com.tcs.stest.alm.entity.TestResources}, taking all possible
         * properties (except the identifier(s))as arguments, except for Collection type attributes.
         * @param locked
         * @param createdOn
         * @param updatedOn
         * @param privateFlag
         * @param autoType
         * @param type
         * @param project
         * @param workingVersion
         * @param uncommittedVersion
         * @param createdBy
         * @param updatedBy
         * @param lockedBy
         * @param team
         * @return the new entity instance
         */
        public static TestResources newInstance(
            final String locked,
            final Timestamp createdOn,
            final Timestamp updatedOn,
            final String privateFlag,
            final DomainValues autoType,
            final DomainValues type,
            final Project project,
            final TestResourcesVersion workingVersion,
            final TestResourcesVersion uncommittedVersion,
            final AppUser createdBy,
            final AppUser updatedBy,
            final AppUser lockedBy,
            final Team team
        )
        {
            // As with the shorter overload, but the two version links are also set; id stays null
            // until assigned elsewhere.
            final TestResources entity = new TestResourcesImpl();
            entity.setLocked(locked);
            entity.setCreatedOn(createdOn);
            entity.setUpdatedOn(updatedOn);
            entity.setPrivateFlag(privateFlag);
            entity.setAutoType(autoType);
            entity.setType(type);
            entity.setProject(project);
            entity.setWorkingVersion(workingVersion);
            entity.setUncommittedVersion(uncommittedVersion);
            entity.setCreatedBy(createdBy);
            entity.setUpdatedBy(updatedBy);
            entity.setLockedBy(lockedBy);
            entity.setTeam(team);

            return entity;
        }
    }

}
