package com.tcs.stest.alm.entity;

import java.io.Serializable;

/**
 * Base entity for traceability browser rows; the Factory always builds a
 * TraceabilityBrowserDataImpl, and identity is by id only.
 */
public abstract class TraceabilityBrowserData
        implements Serializable
{
    /**
     * The serial version UID of this class. Needed for serialization.
     */
    private static final long serialVersionUID = 5196872953833507326L;

    private String from_entity_name;

    public void setFrom_entity_name(String from_entity_name)
    {
        this.from_entity_name = from_entity_name;
    }




    public String getFrom_entity_name()
    {
        return this.from_entity_name;
    }

    private String query_string;

    public void setQuery_string(String query_string)
    {
        this.query_string = query_string;
    }




    public String getQuery_string()
    {
        return this.query_string;
    }

    private String rel_type_key;

    public void setRel_type_key(String rel_type_key)
    {
        this.rel_type_key = rel_type_key;
    }




    public String getRel_type_key()
    {
        return this.rel_type_key;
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
     * Returns <code>true</code> if <code>object</code> is equal to this Entity object.
     * Equality must be data driven, not contingent on the reference being compared.
     * It considers two Entity objects to be the same if: (a) the other object is a
     * TraceabilityBrowserData, (b) the Entity Ids are the same, and (c) the Entity Ids are not null.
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
        if (!(object instanceof TraceabilityBrowserData))
        {
            return false;
        }
        final TraceabilityBrowserData that = (TraceabilityBrowserData) object;
        // A null id on either side means not equal, so unsaved rows with the same field values are
        // still distinct.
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
        // Gives the id's own hash, or 0 when id is null, matching equals, which only compares ids.
        int hashCode = 0;
        hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
        return hashCode;
    }




    /**
     * Constructs new instances of {@link com.tcs.stest.alm.entity.TraceabilityBrowserData}.
     */
    public static final class Factory {
        /**
         * Constructs a new instance of {@link com.tcs.stest.alm.entity.TraceabilityBrowserData}.
         * @return the new entity instance
         */
        public static TraceabilityBrowserData newInstance() {
            return new TraceabilityBrowserDataImpl();
        }

        /**
         * Constructs a new instance of {@link com.tcs.stest.alm.entity.TraceabilityBrowserData}, taking all possible
         * properties (except the identifier(s))as arguments, except for Collection type attributes.
         * @param from_entity_name
         * @param query_string
         * @param rel_type_key
         * @return the new entity instance
         */
        public static TraceabilityBrowserData newInstance(
            final String from_entity_name,
            final String query_string,
            final String rel_type_key
        )
        {
            // The id is never set by the factory, so equality against other instances stays false
            // until one is assigned.
            final TraceabilityBrowserData entity = new TraceabilityBrowserDataImpl();
            entity.setFrom_entity_name(from_entity_name);
            entity.setQuery_string(query_string);
            entity.setRel_type_key(rel_type_key);

            return entity;
        }
    }

}
