/*
 * Holds one overall point of response time against thread count for a TestRun, with a delete flag;
 * both measures are Double and may be null. The class is abstract, and the nested Factory builds
 * the JmeterRespVsThreadsTotalsImpl subclass. Equality and hashing depend only on id, so rows with
 * the same response time and thread count but different ids stay distinct.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.alm.entity.texec.TestRun;

import java.io.Serializable;

public abstract class JmeterRespVsThreadsTotals implements Serializable
{

	private static final long serialVersionUID = -2007153524769189043L;
	private Character deleteFlag;
	private Double responseTimeValue;
	private Double numberOfThreads;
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

	public Double getResponseTimeValue()
	{
		return this.responseTimeValue;
	}

	public void setResponseTimeValue(Double responseTimeValue)
	{
		this.responseTimeValue = responseTimeValue;
	}

	public Double getNumberOfThreads()
	{
		return this.numberOfThreads;
	}

	public void setNumberOfThreads(Double numberOfThreads)
	{
		this.numberOfThreads = numberOfThreads;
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
	 * True only for the same instance, or when both ids are non-null and equal. Two unsaved
	 * objects with null ids are never equal to each other.
	 */
	public boolean equals(Object object)
	{
		if (this == object)
		{
			return true;
		}

		if (!(object instanceof JmeterRespVsThreadsTotals))
		{
			return false;
		}
		JmeterRespVsThreadsTotals that = (JmeterRespVsThreadsTotals) object;
		if ((this.id != null) && (that.getId() != null) && (this.id.equals(that.getId())))
		{
			return true;
		}
		return false;
	}

	public int hashCode()
	{
		int hashCode = 0;

		// The seed is 0, so this reduces to id.hashCode(), or 0 when id is null. For example, id
		// 12L hashes to 12.
		hashCode = 29 * hashCode + (this.id == null ? 0 : this.id.hashCode());

		return hashCode;
	}

	public static final class Factory
	{
		public static JmeterRespVsThreadsTotals newInstance()
		{
			return new JmeterRespVsThreadsTotalsImpl();
		}

		/**
		 * Sets every field except id, which stays null until setId is called.
		 */
		public static JmeterRespVsThreadsTotals newInstance(Character deleteFlag, Double responseTimeValue, Double numberOfThreads, TestRun testRun)
		{
			JmeterRespVsThreadsTotals entity = new JmeterRespVsThreadsTotalsImpl();
			entity.setDeleteFlag(deleteFlag);
			entity.setResponseTimeValue(responseTimeValue);
			entity.setNumberOfThreads(numberOfThreads);
			entity.setTestRun(testRun);
			return entity;
		}
	}
}
