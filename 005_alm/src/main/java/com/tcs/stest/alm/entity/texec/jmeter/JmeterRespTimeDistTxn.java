/*
 * Holds one row of response-time distribution data for a TestRun: a sampler label, an elapsed
 * time, a response-time value and a delete flag, all as nullable wrapper types. The class is
 * abstract, so instances come from the nested Factory, whose overloads all build the
 * JmeterRespTimeDistTxnImpl subclass. Identity rests only on id, because equals and hashCode read
 * no other field.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.alm.entity.texec.TestRun;

import java.io.Serializable;

public abstract class JmeterRespTimeDistTxn implements Serializable
{

	private static final long serialVersionUID = 8139032339799816578L;
	private Character deleteFlag;
	private Double responseTimeValue;
	private String samplerLabel;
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
	 * Two distinct objects are equal only when both ids are non-null and equal, whatever their
	 * other fields hold. An object whose id is still null equals only itself. The instanceof test
	 * is against this abstract type, so an Impl compares equal to any other subclass instance with
	 * the same id.
	 */
	public boolean equals(Object object)
	{
		if (this == object)
		{
			return true;
		}

		if (!(object instanceof JmeterRespTimeDistTxn))
		{
			return false;
		}
		JmeterRespTimeDistTxn that = (JmeterRespTimeDistTxn) object;
		if ((this.id != null) && (that.getId() != null) && (this.id.equals(that.getId())))
		{
			return true;
		}
		return false;
	}

	public int hashCode()
	{
		int hashCode = 0;

		// With the seed at 0 the result is just id.hashCode(). For example, id 5L gives 29*0+5 =
		// 5, and a null id gives 0.
		hashCode = 29 * hashCode + (this.id == null ? 0 : this.id.hashCode());

		return hashCode;
	}

	public static final class Factory
	{
		/**
		 * Returns an empty Impl; every field, id included, starts null.
		 */
		public static JmeterRespTimeDistTxn newInstance()
		{
			return new JmeterRespTimeDistTxnImpl();
		}

		/**
		 * Leaves responseTimeValue and id null; the five-argument overload below also sets the
		 * response time.
		 */
		public static JmeterRespTimeDistTxn newInstance(Character deleteFlag, String samplerLabel, Long elapsedTime, TestRun testRun)
		{
			JmeterRespTimeDistTxn entity = new JmeterRespTimeDistTxnImpl();
			entity.setDeleteFlag(deleteFlag);
			entity.setSamplerLabel(samplerLabel);
			entity.setElapsedTime(elapsedTime);
			entity.setTestRun(testRun);
			return entity;
		}

		public static JmeterRespTimeDistTxn newInstance(Character deleteFlag, Double responseTimeValue, String samplerLabel, Long elapsedTime, TestRun testRun)
		{
			JmeterRespTimeDistTxn entity = new JmeterRespTimeDistTxnImpl();
			entity.setDeleteFlag(deleteFlag);
			entity.setResponseTimeValue(responseTimeValue);
			entity.setSamplerLabel(samplerLabel);
			entity.setElapsedTime(elapsedTime);
			entity.setTestRun(testRun);
			return entity;
		}
	}
}
