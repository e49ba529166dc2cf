/*
 * Holds the settings of one JMeter run for a TestRun: script name and script JSON, slave and
 * dataset lists, SLA profile, adapter name and adapter id, a success flag and a delete flag. Every
 * field is a nullable wrapper or String, and this class does not parse or check any value. The
 * class is abstract, and both Factory overloads build JmeterRunConfigImpl. Neither overload sets
 * jmeterRunSuccessFlag or id, so code that creates a config through the Factory must call
 * setJmeterRunSuccessFlag and setId itself if it needs them. Equality and hashing depend only on
 * id.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.alm.entity.texec.TestRun;

import java.io.Serializable;

public abstract class JmeterRunConfig implements Serializable
{

	private static final long serialVersionUID = 7508423586938598004L;
	private String jmeterScriptName;
	/**
	 * Kept as a String, unlike deleteFlag, which is a Character. It stays null until
	 * setJmeterRunSuccessFlag is called.
	 */
	private String jmeterRunSuccessFlag;
	private Character deleteFlag;
	/**
	 * Stored as one String; this class does not split the list into items.
	 */
	private String jmeterSlaveList;
	private String jmeterDatasetList;
	private String jmeterSlaProfile;
	private String jmeterAdapterName;
	/**
	 * Script content kept as raw text; nothing here parses or checks it as JSON.
	 */
	private String jmeterScriptJson;
	private Long id;
	private TestRun testRun;
	/**
	 * Kept next to jmeterAdapterName; both Factory overloads take and set the two together.
	 */
	private Long jmeterAdapterId;

	public String getJmeterScriptName()
	{
		return this.jmeterScriptName;
	}

	public void setJmeterScriptName(String jmeterScriptName)
	{
		this.jmeterScriptName = jmeterScriptName;
	}

	public String getJmeterRunSuccessFlag()
	{
		return this.jmeterRunSuccessFlag;
	}

	public void setJmeterRunSuccessFlag(String jmeterRunSuccessFlag)
	{
		this.jmeterRunSuccessFlag = jmeterRunSuccessFlag;
	}

	public Character getDeleteFlag()
	{
		return this.deleteFlag;
	}

	public void setDeleteFlag(Character deleteFlag)
	{
		this.deleteFlag = deleteFlag;
	}

	public String getJmeterSlaveList()
	{
		return this.jmeterSlaveList;
	}

	public void setJmeterSlaveList(String jmeterSlaveList)
	{
		this.jmeterSlaveList = jmeterSlaveList;
	}

	public String getJmeterDatasetList()
	{
		return this.jmeterDatasetList;
	}

	public void setJmeterDatasetList(String jmeterDatasetList)
	{
		this.jmeterDatasetList = jmeterDatasetList;
	}

	public String getJmeterSlaProfile()
	{
		return this.jmeterSlaProfile;
	}

	public void setJmeterSlaProfile(String jmeterSlaProfile)
	{
		this.jmeterSlaProfile = jmeterSlaProfile;
	}

	public String getJmeterAdapterName()
	{
		return this.jmeterAdapterName;
	}

	public void setJmeterAdapterName(String jmeterAdapterName)
	{
		this.jmeterAdapterName = jmeterAdapterName;
	}

	public String getJmeterScriptJson()
	{
		return this.jmeterScriptJson;
	}

	public void setJmeterScriptJson(String jmeterScriptJson)
	{
		this.jmeterScriptJson = jmeterScriptJson;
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

	public Long getJmeterAdapterId()
	{
		return this.jmeterAdapterId;
	}

	public void setJmeterAdapterId(Long jmeterAdapterId)
	{
		this.jmeterAdapterId = jmeterAdapterId;
	}

	/**
	 * Equal only to itself, or to an instance of this type whose non-null id matches this non-null
	 * id. Two configs with the same script and adapter but different ids are unequal.
	 */
	public boolean equals(Object object)
	{
		if (this == object)
		{
			return true;
		}

		if (!(object instanceof JmeterRunConfig))
		{
			return false;
		}
		JmeterRunConfig that = (JmeterRunConfig) object;
		if ((this.id != null) && (that.getId() != null) && (this.id.equals(that.getId())))
		{
			return true;
		}
		return false;
	}

	public int hashCode()
	{
		int hashCode = 0;

		// Reduces to id.hashCode() because the seed is 0; a null id gives 0. For example, id 21L
		// hashes to 21.
		hashCode = 29 * hashCode + (this.id == null ? 0 : this.id.hashCode());

		return hashCode;
	}

	public static final class Factory
	{
		public static JmeterRunConfig newInstance()
		{
			return new JmeterRunConfigImpl();
		}

		/**
		 * Leaves jmeterDatasetList, jmeterSlaProfile, jmeterRunSuccessFlag and id null.
		 */
		public static JmeterRunConfig newInstance(String jmeterScriptName, Character deleteFlag, String jmeterSlaveList, String jmeterAdapterName, String jmeterScriptJson, TestRun testRun, Long jmeterAdapterId)
		{
			JmeterRunConfig entity = new JmeterRunConfigImpl();
			entity.setJmeterScriptName(jmeterScriptName);
			entity.setDeleteFlag(deleteFlag);
			entity.setJmeterSlaveList(jmeterSlaveList);
			entity.setJmeterAdapterName(jmeterAdapterName);
			entity.setJmeterScriptJson(jmeterScriptJson);
			entity.setTestRun(testRun);
			entity.setJmeterAdapterId(jmeterAdapterId);
			return entity;
		}

		/**
		 * Sets the dataset list and SLA profile as well; jmeterRunSuccessFlag and id still stay
		 * null.
		 */
		public static JmeterRunConfig newInstance(String jmeterScriptName, Character deleteFlag, String jmeterSlaveList, String jmeterDatasetList, String jmeterSlaProfile, String jmeterAdapterName, String jmeterScriptJson, TestRun testRun, Long jmeterAdapterId)
		{
			JmeterRunConfig entity = new JmeterRunConfigImpl();
			entity.setJmeterScriptName(jmeterScriptName);
			entity.setDeleteFlag(deleteFlag);
			entity.setJmeterSlaveList(jmeterSlaveList);
			entity.setJmeterDatasetList(jmeterDatasetList);
			entity.setJmeterSlaProfile(jmeterSlaProfile);
			entity.setJmeterAdapterName(jmeterAdapterName);
			entity.setJmeterScriptJson(jmeterScriptJson);
			entity.setTestRun(testRun);
			entity.setJmeterAdapterId(jmeterAdapterId);
			return entity;
		}
	}
}
