/*
 * Holds one pair of a percentile and its response time for a single sampler label within a
 * TestRun, with a delete flag. It differs from the totals type only in carrying samplerLabel. The
 * class is abstract, and the nested Factory builds the JmeterResponseTimePTxnImpl subclass.
 * Equality and hashing depend only on id.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.alm.entity.texec.TestRun;

import java.io.Serializable;

public abstract class JmeterResponseTimePTxn implements Serializable
{

	private static final long serialVersionUID = -1073731232873323311L;
	private Character deleteFlag;
	private Double responseTimeValue;
	private String samplerLabel;
	private Double percentileValue;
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

	public String getSamplerLabel()
	{
		return this.samplerLabel;
	}

	public void setSamplerLabel(String samplerLabel)
	{
		this.samplerLabel = samplerLabel;
	}

	public Double getPercentileValue()
	{
		return this.percentileValue;
	}

	public void setPercentileValue(Double percentileValue)
	{
		this.percentileValue = percentileValue;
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
	 * id. Label, percentile and response time play no part.
	 */
	public boolean equals(Object object)
	{
		if (this == object)
		{
			return true;
		}

		if (!(object instanceof JmeterResponseTimePTxn))
		{
			return false;
		}
		JmeterResponseTimePTxn that = (JmeterResponseTimePTxn) object;
		if ((this.id != null) && (that.getId() != null) && (this.id.equals(that.getId())))
		{
			return true;
		}
		return false;
	}

	public int hashCode()
	{
		int hashCode = 0;

		// The seed is 0, so the result is id.hashCode(), or 0 when id is null. For example, id 4L
		// hashes to 4.
		hashCode = 29 * hashCode + (this.id == null ? 0 : this.id.hashCode());

		return hashCode;
	}

	public static final class Factory
	{
		public static JmeterResponseTimePTxn newInstance()
		{
			return new JmeterResponseTimePTxnImpl();
		}

		/**
		 * Fills all five data fields; id is left null for the caller to set.
		 */
		public static JmeterResponseTimePTxn newInstance(Character deleteFlag, Double responseTimeValue, String samplerLabel, Double percentileValue, TestRun testRun)
		{
			JmeterResponseTimePTxn entity = new JmeterResponseTimePTxnImpl();
			entity.setDeleteFlag(deleteFlag);
			entity.setResponseTimeValue(responseTimeValue);
			entity.setSamplerLabel(samplerLabel);
			entity.setPercentileValue(percentileValue);
			entity.setTestRun(testRun);
			return entity;
		}
	}
}
