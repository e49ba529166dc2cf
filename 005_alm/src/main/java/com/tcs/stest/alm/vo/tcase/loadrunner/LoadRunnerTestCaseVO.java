/*
 * Holds one LoadRunner test case as a serializable bean: a raw list of scenario details, five path
 * strings and a version id. Every field starts null in the no-argument constructor. The
 * seven-argument constructor, the copy constructor and copy all assign references directly, so a
 * copy shares the same List instance with its source and does not duplicate its elements. The copy
 * constructor throws NullPointerException on a null argument, while copy ignores a null source and
 * leaves the target unchanged.
 */
package com.tcs.stest.alm.vo.tcase.loadrunner;

import java.io.Serializable;
import java.util.List;

/**
 * Bean Class For LoadRunner Test Case with all its information needed to be saved/updated/retrieve. <br>
 * All instance variables, constructor and its related methods, getter and setter methods are part of this <br>
 * Java Bean Class.
 */
public class LoadRunnerTestCaseVO implements Serializable
{
	/**
	 * Fixed serialization version; if it changes, instances serialized earlier fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long	serialVersionUID	= -5594679845076136643L;

	/**
	 * Raw List, so the element type is not checked at compile time; whoever reads it must agree
	 * with whoever filled it on what the elements are.
	 */
	private List				lrScenarioDetailsData;

	private String				entityDirPath;

	private String				masterDirLoc;

	private String				scriptLocation;

	private String				folderPath;

	private String				lrsFileLocation;
	
	/**
	 * Boxed Long, so it can stay null; both the default constructor and a null argument leave it
	 * that way.
	 */
	private Long				testCaseVersionId;

	public LoadRunnerTestCaseVO()
	{
		lrScenarioDetailsData = null;

		entityDirPath = null;

		masterDirLoc = null;

		scriptLocation = null;

		folderPath = null;

		lrsFileLocation = null;
		
		testCaseVersionId = null;
	}

	public LoadRunnerTestCaseVO(List lrScenarioDetailsData, String entityDirPath, String masterDirLoc, String scriptLocation, String folderPath,
			String lrsFileLocation, Long testCaseVersionId)
	{
		this.lrScenarioDetailsData = lrScenarioDetailsData;

		this.entityDirPath = entityDirPath;

		this.masterDirLoc = masterDirLoc;

		this.scriptLocation = scriptLocation;

		this.folderPath = folderPath;

		this.lrsFileLocation = lrsFileLocation;
		
		this.testCaseVersionId = testCaseVersionId;

	}

	/**
	 * Copy Constructor for given VO
	 */
	public LoadRunnerTestCaseVO(LoadRunnerTestCaseVO otherBean)
	{
		// Delegates to the seven-argument constructor in its exact parameter order; otherBean is
		// dereferenced at once, so it must not be null.
		this(otherBean.getLrScenarioDetailsData(), otherBean.getEntityDirPath(), otherBean.getMasterDirLoc(), otherBean.getScriptLocation(),
				otherBean.getFolderPath(), otherBean.getLrsFileLocation(), otherBean.getTestCaseVersionId());
	}

	/**
	 * Copy method for given VO
	 */
	public void copy(LoadRunnerTestCaseVO otherBean)
	{
		// A null source is a no-op here rather than an error, unlike the copy constructor.
		if (otherBean != null)
		{
			// Copies the list reference, not its contents, so later changes to that list show
			// through both beans.
			this.setLrScenarioDetailsData(otherBean.getLrScenarioDetailsData());

			this.setEntityDirPath(otherBean.getEntityDirPath());

			this.setMasterDirLoc(otherBean.getMasterDirLoc());

			this.setScriptLocation(otherBean.getScriptLocation());

			this.setFolderPath(otherBean.getFolderPath());

			this.setLrsFileLocation(otherBean.getLrsFileLocation());
			
			this.setTestCaseVersionId(otherBean.getTestCaseVersionId());
		}
	}

	public List getLrScenarioDetailsData()
	{
		return lrScenarioDetailsData;
	}

	public void setLrScenarioDetailsData(List lrScenarioDetailsData)
	{
		this.lrScenarioDetailsData = lrScenarioDetailsData;
	}

	public String getEntityDirPath()
	{
		return entityDirPath;
	}

	public void setEntityDirPath(String entityDirPath)
	{
		this.entityDirPath = entityDirPath;
	}


	public String getMasterDirLoc()
	{
		return masterDirLoc;
	}

	public void setMasterDirLoc(String masterDirLoc)
	{
		this.masterDirLoc = masterDirLoc;
	}


	public String getScriptLocation()
	{
		return scriptLocation;
	}

	public void setScriptLocation(String scriptLocation)
	{
		this.scriptLocation = scriptLocation;
	}

	public String getFolderPath()
	{
		return folderPath;
	}

	public void setFolderPath(String folderPath)
	{
		this.folderPath = folderPath;
	}

	public String getLrsFileLocation()
	{
		return lrsFileLocation;
	}

	public void setLrsFileLocation(String lrsFileLocation)
	{
		this.lrsFileLocation = lrsFileLocation;
	}

	public Long getTestCaseVersionId() {
		return testCaseVersionId;
	}

	public void setTestCaseVersionId(Long testCaseVersionId) {
		this.testCaseVersionId = testCaseVersionId;
	}

}
