package com.tcs.stest.alm.entity;

import java.io.Serializable;

    /**
     * SQL Repository. This class is internally used by Hibernate and mapped to
     * SQL_REPOSITORY_TYPE database table. This table stores all the
     * information related to SQL Repositories available across the system. Use
     * factory method to create object of this type within other classes.
     */
public abstract class RepositoryType implements Serializable
    {
}
