package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.DomainValues;

import java.io.Serializable;

/**
 * Base entity for one custom field value that points back to its UserCustFieldMap; the Factory
 * always builds a UserCustFieldValImpl.
 */
public abstract class UserCustFieldVal
    implements Serializable
{
    /**
     * The serial version UID of this class. Needed for serialization.
     */
    private static final long serialVersionUID = -3790692542371400402L;

    private String freeText;

    public void setFreeText(String freeText)
    {
        this.freeText = freeText;
    }




    public String getFreeText()
    {
        return this.freeText;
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

    private UserCustFieldMap userCustFieldMap;

    public void setUserCustFieldMap(UserCustFieldMap userCustFieldMap)
    {
        this.userCustFieldMap = userCustFieldMap;
    }




    public UserCustFieldMap getUserCustFieldMap()
    {
        return this.userCustFieldMap;
    }

    private DomainValues custFieldValue;

    public void setCustFieldValue(DomainValues custFieldValue)
    {
        this.custFieldValue = custFieldValue;
    }




    public DomainValues getCustFieldValue()
    {
        return this.custFieldValue;
    }


    /**
     * Returns <code>true</code> if <code>object</code> is equal to this Entity object.
     * Equality must be data driven, not contingent on the reference being compared.
     * It considers two Entity objects to be the same if: (a) the other object is a
     * UserCustFieldVal, (b) the Entity Ids are the same, and (c) the Entity Ids are not null.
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
        if (!(object instanceof UserCustFieldVal))
        {
            return false;
        }
        final UserCustFieldVal that = (UserCustFieldVal) object;
        // Only ids are compared; the back reference and value are ignored, and a null id on either
        // side gives false.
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
        // The result equals the id's hash, or 0 when id is null; a value whose id is assigned
        // after it enters a HashSet, such as the map's value collection, hashes into a different
        // bucket.
        int hashCode = 0;
        hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
        return hashCode;
    }




    /**
     * Constructs new instances of {@link com.tcs.stest.alm.entity.UserCustFieldVal}.
     */
    public static final class Factory {
        /**
         * Constructs a new instance of {@link com.tcs.stest.alm.entity.UserCustFieldVal}.
         * @return the new entity instance
         */
        public static UserCustFieldVal newInstance() {
            return new UserCustFieldValImpl();
        }

        /**
         * Constructs a new instance of {@link com.tcs.stest.alm.entity.UserCustFieldVal}, taking all required and/or
         * read-only properties as arguments, except for Collection type attributes.
         * @param userCustFieldMap
         * @return the new entity instance
         */
        public static UserCustFieldVal newInstance(
                final UserCustFieldMap userCustFieldMap
        )
        {
            // Only the back reference is set; freeText and custFieldValue stay null.
            final UserCustFieldVal entity = new UserCustFieldValImpl();
            entity.setUserCustFieldMap(userCustFieldMap);

            return entity;
        }

        /**
         * Constructs a new instance of {@link com.tcs.stest.alm.entity.UserCustFieldVal}, taking all possible
         * properties (except the identifier(s))as arguments, except for Collection type attributes.
         * @param freeText
         * @param userCustFieldMap
         * @param custFieldValue
         * @return the new entity instance
         */
        public static UserCustFieldVal newInstance(
            final String freeText,
            final UserCustFieldMap userCustFieldMap,
            final DomainValues custFieldValue
        )
        {
            final UserCustFieldVal entity = new UserCustFieldValImpl();
            entity.setFreeText(freeText);
            // Only this side of the link is set; the map's own value collection is left unchanged.
            entity.setUserCustFieldMap(userCustFieldMap);
            entity.setCustFieldValue(custFieldValue);

            return entity;
        }
    }

}
