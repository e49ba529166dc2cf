/*
 * Holds one link between a Backlog and a TestCase, with the user who made it, when it was made,
 * and a string marker isFromAcceptanceTest. equals and hashCode look only at the id and ignore
 * every other field, so two links to the same pair under different ids stay distinct. The class is
 * abstract, so instances come from the nested Factory, which returns the BlogTcaseMappingImpl
 * subclass and fills fields through the setters.
 */
package com.tcs.stest.alm.entity.backlog;

import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.base.entity.AppUser;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * This is a POJO class
 * 
 */
public abstract class BlogTcaseMapping implements Serializable {
	
	
	private static final long serialVersionUID = -2590839944228740906L;
	/**
	 * Null until assigned, and neither Factory method sets it, so a freshly built link is unequal
	 * to every other instance until an id is set.
	 */
	private Long id;
	private Timestamp createdOn;
	private Backlog backlog;
	private TestCase testCase;
	private AppUser createdBy;
	
	/**
	 * Kept as a String, not a boolean; neither Factory method sets it, so it stays null unless
	 * setIsFromAcceptanceTest is called.
	 */
	private String isFromAcceptanceTest;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Timestamp getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	public Backlog getBacklog() {
		return backlog;
	}

	public void setBacklog(Backlog backlog) {
		this.backlog = backlog;
	}

	public TestCase getTestCase() {
		return testCase;
	}

	public void setTestCase(TestCase testCase) {
		this.testCase = testCase;
	}

	public AppUser getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(AppUser createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * @return the isFromAcceptanceTest
	 */
	public String getIsFromAcceptanceTest() {
		return isFromAcceptanceTest;
	}

	/**
	 * @param isFromAcceptanceTest the isFromAcceptanceTest to set
	 */
	public void setIsFromAcceptanceTest(String isFromAcceptanceTest) {
		this.isFromAcceptanceTest = isFromAcceptanceTest;
	}


    public boolean equals(Object object) {
        if ( this == object ) {
            return true;
        }
        if ( !(object instanceof BlogTcaseMapping) ) {
            return false;
        }
        BlogTcaseMapping that = (BlogTcaseMapping) object;
        // A null id on either side means not equal, so two unsaved links are equal only when they
        // are the same reference.
        if ( this.id==null || that.getId()==null || !this.id.equals( that.getId() ) ) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int hashCode = 0;
        // Only the id feeds the hash: hashCode starts at 0, so the result is just id.hashCode(),
        // e.g. id 42 gives 42, and a null id gives 0. The value changes once an id is set, so do
        // not assign the id while the object sits in a hash-based collection.
        hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
        return hashCode;
    }



    public static final class Factory {

        public static BlogTcaseMapping newInstance() {
            return new BlogTcaseMappingImpl();
        }


        /**
         * Copies the four arguments through the setters, nulls included, and leaves id and
         * isFromAcceptanceTest null.
         */
        public static BlogTcaseMapping newInstance(Timestamp createdOn, Backlog backlog, TestCase testCase, AppUser createdBy) {
            BlogTcaseMapping entity = new BlogTcaseMappingImpl();
            entity.setCreatedOn(createdOn);
            entity.setBacklog(backlog);
            entity.setTestCase(testCase);
            entity.setCreatedBy(createdBy);
            return entity;
        }

    }
}
