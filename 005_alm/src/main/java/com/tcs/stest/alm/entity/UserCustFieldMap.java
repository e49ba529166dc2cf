package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.SecurityGroup;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;

/**
 * Base entity linking custom field info to a user and a security group; its Factory always builds
 * a UserCustFieldMapImpl.
 */
public abstract class UserCustFieldMap
    implements Serializable
{
    /**
     * The serial version UID of this class. Needed for serialization.
     */
    private static final long serialVersionUID = 7385105805872862964L;

    private Long id;

    public void setId(Long id)
    {
        this.id = id;
    }




    public Long getId()
    {
        return this.id;
    }

    private CustomFieldInfo customFieldInfo;

    public void setCustomFieldInfo(CustomFieldInfo customFieldInfo)
    {
        this.customFieldInfo = customFieldInfo;
    }




    public CustomFieldInfo getCustomFieldInfo()
    {
        return this.customFieldInfo;
    }

    /**
     * Starts as an empty HashSet, so a no-argument or three-argument instance never returns null
     * here; the setter or the four-argument factory can replace it with any collection, null
     * included.
     */
    private Collection userCustFieldVal = new HashSet();

    public void setUserCustFieldVal(Collection userCustFieldVal)
    {
        this.userCustFieldVal = userCustFieldVal;
    }




    public Collection getUserCustFieldVal()
    {
        return this.userCustFieldVal;
    }

    private AppUser appUser;

    public void setAppUser(AppUser appUser)
    {
        this.appUser = appUser;
    }




    public AppUser getAppUser()
    {
        return this.appUser;
    }

    private SecurityGroup securitygroup;

    public void setSecuritygroup(SecurityGroup securitygroup)
    {
        this.securitygroup = securitygroup;
    }




    public SecurityGroup getSecuritygroup()
    {
        return this.securitygroup;
    }


    /**
     * Returns <code>true</code> if <code>object</code> is equal to this Entity object.
     * Equality must be data driven, not contingent on the reference being compared.
     * It considers two Entity objects to be the same if: (a) the other object is a
     * UserCustFieldMap, (b) the Entity Ids are the same, and (c) the Entity Ids are not null.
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
        if (!(object instanceof UserCustFieldMap))
        {
            return false;
        }
        final UserCustFieldMap that = (UserCustFieldMap) object;
        // Equality ignores the linked user, group and values, so two maps with the same links but
        // different or null ids are not equal.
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
        // The result equals the id's hash, or 0 for a null id.
        int hashCode = 0;
        hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
        return hashCode;
    }




    /**
     * Constructs new instances of {@link com.tcs.stest.alm.entity.UserCustFieldMap}.
     */
    public static final class Factory {
        /**
         * Constructs a new instance of {@link com.tcs.stest.alm.entity.UserCustFieldMap}.
         * @return the new entity instance
         */
        public static UserCustFieldMap newInstance() {
            return new UserCustFieldMapImpl();
        }

        /**
         * Constructs a new instance of {@link com.tcs.stest.alm.entity.UserCustFieldMap}, taking all required and/or
         * read-only properties as arguments, except for Collection type attributes.
         * @param customFieldInfo
         * @param appUser
         * @param securitygroup
         * @return the new entity instance
         */
        public static UserCustFieldMap newInstance(
                final CustomFieldInfo customFieldInfo,
                final AppUser appUser,
                final SecurityGroup securitygroup
        )
        {
            // The value collection is not touched here, so it stays the initial empty set.
            final UserCustFieldMap entity = new UserCustFieldMapImpl();
            entity.setCustomFieldInfo(customFieldInfo);
            entity.setAppUser(appUser);
            entity.setSecuritygroup(securitygroup);

            return entity;
        }

        /**
         * Constructs a new instance of {@link com.tcs.stest.alm.entity.UserCustFieldMap}, taking all possible
         * properties (except the identifier(s))as arguments.
         * @param customFieldInfo
         * @param userCustFieldVal
         * @param appUser
         * @param securitygroup
         * @return the new entity instance
         */
        public static UserCustFieldMap newInstance(
            final CustomFieldInfo customFieldInfo,
            final Collection userCustFieldVal,
            final AppUser appUser,
            final SecurityGroup securitygroup
        )
        {
            final UserCustFieldMap entity = new UserCustFieldMapImpl();
            entity.setCustomFieldInfo(customFieldInfo);
            // The passed collection is stored as given, so later changes through the caller's
            // reference show up in this entity.
            entity.setUserCustFieldVal(userCustFieldVal);
            entity.setAppUser(appUser);
            entity.setSecuritygroup(securitygroup);

            return entity;
        }
    }

}
