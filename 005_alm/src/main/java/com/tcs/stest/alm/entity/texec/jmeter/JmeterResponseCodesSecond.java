/*
 * Holds a count for one response-code category at one elapsed time within a TestRun, with a delete
 * flag. The count field and its accessors are spelled resposeCodeCount. The class is abstract, and
 * the nested Factory builds the JmeterResponseCodesSecondImpl subclass. One Factory overload
 * leaves the count null, so readers of getResposeCodeCount must allow for null. Equality and
 * hashing depend only on id.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.alm.entity.texec.TestRun;

import java.io.Serializable;

public abstract class JmeterResponseCodesSecond implements Serializable
{

	private static final long serialVersionUID = -6835895964377988950L;
	private Character deleteFlag;
	private String responseCodeCategory;
	/**
	 * Stored as a Double, not an integer type, so a count can hold a fractional value.
	 */
	private Double resposeCodeCount;
	private Long elapsedTime;
	private Long id;
	private TestRun testRun;

	public Character getDeleteFlag()
	{
		return this.deleteFlag;
	}

	public void setDeleteFlag(Character deleteFlag)
	{
		this.deleteFlag = deleteFlag;
	}

	public String getResponseCodeCategory()
	{
		return this.responseCodeCategory;
	}

	public void setResponseCodeCategory(String responseCodeCategory)
	{
		this.responseCodeCategory = responseCodeCategory;
	}

	public Double getResposeCodeCount()
	{
		return this.resposeCodeCount;
	}

	public void setResposeCodeCount(Double resposeCodeCount)
	{
		this.resposeCodeCount = resposeCodeCount;
	}

	public Long getElapsedTime()
	{
		return this.elapsedTime;
	}

	public void setElapsedTime(Long elapsedTime)
	{
		this.elapsedTime = elapsedTime;
	}

	public Long getId()
	{
		return this.id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public TestRun getTestRun()
	{
		return this.testRun;
	}

	public void setTestRun(TestRun testRun)
	{
		this.testRun = testRun;
	}

	/**
	 * Equal only to itself, or to an instance of this type whose non-null id matches this non-null
	 * id. Two rows with the same category and elapsed time but different ids are unequal.
	 */
	public boolean equals(Object object)
	{
		if (this == object)
		{
			return true;
		}

		if (!(object instanceof JmeterResponseCodesSecond))
		{
			return false;
		}
		JmeterResponseCodesSecond that = (JmeterResponseCodesSecond) object;
		if ((this.id != null) && (that.getId() != null) && (this.id.equals(that.getId())))
		{
			return true;
		}
		return false;
	}

	public int hashCode()
	{
		int hashCode = 0;

		// Reduces to id.hashCode() because the seed is 0; a null id gives 0. For example, id 3L
		// hashes to 3.
		hashCode = 29 * hashCode + (this.id == null ? 0 : this.id.hashCode());

		return hashCode;
	}

	public static final class Factory
	{
		public static JmeterResponseCodesSecond newInstance()
		{
			return new JmeterResponseCodesSecondImpl();
		}

		/**
		 * Leaves resposeCodeCount and id null; the five-argument overload below also sets the
		 * count.
		 */
		public static JmeterResponseCodesSecond newInstance(Character deleteFlag, String responseCodeCategory, Long elapsedTime, TestRun testRun)
		{
			JmeterResponseCodesSecond entity = new JmeterResponseCodesSecondImpl();
			entity.setDeleteFlag(deleteFlag);
			entity.setResponseCodeCategory(responseCodeCategory);
			entity.setElapsedTime(elapsedTime);
			entity.setTestRun(testRun);
			return entity;
		}

		public static JmeterResponseCodesSecond newInstance(Character deleteFlag, String responseCodeCategory, Double resposeCodeCount, Long elapsedTime, TestRun testRun)
		{
			JmeterResponseCodesSecond entity = new JmeterResponseCodesSecondImpl();
			entity.setDeleteFlag(deleteFlag);
			entity.setResponseCodeCategory(responseCodeCategory);
			entity.setResposeCodeCount(resposeCodeCount);
			entity.setElapsedTime(elapsedTime);
			entity.setTestRun(testRun);
			return entity;
		}
	}
}
