package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.base.entity.AppUser;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;

/**
 * A run time configuration holds configuration set defined by user at time of execution. It stores test configurations runtime along with excels are attached against it either to single location or multiple.
 * timestamps added for indicating time of creation, user association is tricky as here it holds the association with user who has created run configuration and user who has executed the test as TEST LAB CREATED BY and TEST LAB EXECUTED BY could be completely different.
 */
public abstract class RunTimeConfiguration  implements Serializable {

    /**
     * Serialized form version; RunTimeConfigurationImpl declares the same negative number.
     */
    private static final long serialVersionUID = -3777973489701478017L;

/**
     * @see #setCreatedOn(CreatedOn)
     */
    private Timestamp createdOn;



    /**
     * @return the createdOn
     */
    public Timestamp getCreatedOn() {
        return this.createdOn;
    }

    /**
     * To indiacte the time of execution
     * @param createdOn the createdOn to set
     */
    public void setCreatedOn(final Timestamp createdOn) {
        this.createdOn = createdOn;
    }



    /**
     * @see #setName(Name)
     */
    private String name;



    /**
     * @return the name
     */
    public String getName() {
        return this.name;
    }

    /**
     * im the format <Test Config Version> - <Datset Version> to indicate the run time configuration set.
     * @param name the name to set
     */
    public void setName(final String name) {
        this.name = name;
    }



    /**
     * @see #setId(Id)
     */
    private Long id;



    /**
     * @return the id
     */
    public Long getId() {
        return this.id;
    }

    /**
     * @param id the id to set
     */
    public void setId(final Long id) {
        this.id = id;
    }

    /**
     * Reference maintained to store the test configurations which will execute are of what version initially defined by user against an automated test.
     * @see #setTestConfigurationVersion(TestConfigurationVersion)
     */
    private TestConfigurationVersion testConfigurationVersion;



    /**
     * @return the testConfigurationVersion
     */
    public TestConfigurationVersion getTestConfigurationVersion() {
        return this.testConfigurationVersion;
    }

    /**
     * Reference maintained to store the test configurations which will execute are of what version initially defined by user against an automated test.
     * @param testConfigurationVersion the testConfigurationVersion to set
     */
    public void setTestConfigurationVersion(final TestConfigurationVersion testConfigurationVersion) {
        this.testConfigurationVersion = testConfigurationVersion;
    }

    /**
     *  @see #setTestResourcesVersion(TestResourcesVersion)
     */
    private  Collection testResourcesVersion = new HashSet();


	/**
     * @return the testResourcesVersion
     */
    public  Collection getTestResourcesVersion() {
        // Returns the live collection, so additions by a caller change this entity directly.
        return this.testResourcesVersion;
    }

    /**
     * Multiple assetts linked to different locations at runtime
     * @param testResourcesVersion the testResourcesVersion to set
     */
    public void setTestResourcesVersion(final  Collection testResourcesVersion) {
        this.testResourcesVersion = testResourcesVersion;
    }
    /**
     *  @see #setDatasetVersion(DatasetVersion)
     */
    private  Collection datasetVersion = new HashSet();


	/**
     * @return the datasetVersion
     */
    public  Collection getDatasetVersion() {
        return this.datasetVersion;
    }

    /**
     * Hodling multiple dataset version if any used at time of execution.
     * @param datasetVersion the datasetVersion to set
     */
    public void setDatasetVersion(final  Collection datasetVersion) {
        // Stores the given reference. A null argument means getDatasetVersion later returns null.
        this.datasetVersion = datasetVersion;
    }
    /**
     * @see #setCreatedBy(AppUser)
     */
    private AppUser createdBy;



    /**
     * @return the createdBy
     */
    public AppUser getCreatedBy() {
        return this.createdBy;
    }

    /**
     * User who created the intance.
     * @param createdBy the createdBy to set
     */
    public void setCreatedBy(final AppUser createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * @param object
     * 	Object
     * @return boolean
     * 	result
     */
    @Override
    public boolean equals(final Object object) {
        // Identity is always equal, even before an id exists.
        if (this == object) {
            return true;
        }
        if ( !(object instanceof RunTimeConfiguration) ) {
            return false;
        }
        final RunTimeConfiguration that = (RunTimeConfiguration) object;
        // Equality uses only id; name and timestamps are ignored. Unsaved configurations equal
        // only themselves.
        if (null != this.id && null != that.getId() && this.id.equals(that.getId())) {
            return true;
        }
        return false;
    }

    /**
     *
     * @return int
     * 	int
     */
    @Override
    public int hashCode() {
        // Result is id.hashCode() for a set id, such as 42 for 42L, or 0 when the id is null.
        int hashCode = 0;
        // Changing id while the instance is in a hash set breaks later lookups.
        hashCode = 29 * hashCode + ( null == this.id ? 0 : this.id.hashCode() );
        return hashCode;
    }



    /**
     * Static factory to instantiate RunTimeConfiguration
     */
    public static final class Factory {
        /**
         * @return RunTimeConfiguration
         * 	com.tcs.stest.alm.entity.tcase.RunTimeConfiguration
         */
        public static com.tcs.stest.alm.entity.tcase.RunTimeConfiguration newInstance() {
            final com.tcs.stest.alm.entity.tcase.RunTimeConfiguration entity = new com.tcs.stest.alm.entity.tcase.RunTimeConfigurationImpl();
            return entity;
        }
        /**
         * Both collections keep their empty HashSet defaults.
         */
        public static com.tcs.stest.alm.entity.tcase.RunTimeConfiguration newInstance(final Timestamp createdOn,
                final String name,
                final TestConfigurationVersion testConfigurationVersion,
                final AppUser createdBy) {
            final com.tcs.stest.alm.entity.tcase.RunTimeConfiguration entity = new com.tcs.stest.alm.entity.tcase.RunTimeConfigurationImpl();
            entity.setCreatedOn(createdOn);
            entity.setName(name);
            entity.setTestConfigurationVersion(testConfigurationVersion);
            entity.setCreatedBy(createdBy);
            return entity;
        }
        /**
         * Passing null for either collection replaces its empty default with null.
         */
        public static com.tcs.stest.alm.entity.tcase.RunTimeConfiguration newInstance(final Timestamp createdOn,
                final String name,
                final TestConfigurationVersion testConfigurationVersion,
                final  Collection testResourcesVersion,
                final  Collection datasetVersion,
                final AppUser createdBy) {
            final com.tcs.stest.alm.entity.tcase.RunTimeConfiguration entity = new com.tcs.stest.alm.entity.tcase.RunTimeConfigurationImpl();
            entity.setCreatedOn(createdOn);
            entity.setName(name);
            entity.setTestConfigurationVersion(testConfigurationVersion);
            entity.setTestResourcesVersion(testResourcesVersion);
            entity.setDatasetVersion(datasetVersion);
            entity.setCreatedBy(createdBy);
            return entity;
        }
    }

}
