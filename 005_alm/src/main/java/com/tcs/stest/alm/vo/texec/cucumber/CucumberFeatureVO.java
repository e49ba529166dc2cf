/*
 * Holds one feature's name and description together with its scenario list, as a serializable
 * value object; the constructors and copy carry over only the name and description, so the
 * scenario list must be set separately with setScenarioList.
 */
package com.tcs.stest.alm.vo.texec.cucumber;

import java.io.Serializable;
import java.util.List;

public class CucumberFeatureVO implements Serializable
{
	private static final long serialVersionUID = 5697240832035609377L;

	private String featureName;
	private String featureDesc;
	
	/**
	 * Package-private rather than private, so classes in this package can reach it directly; the
	 * two-argument and copying constructors leave it null.
	 */
	List<CucumberScenarioVO> scenarioList;


	public CucumberFeatureVO()
	{
		this.featureName	=	null;
		this.featureDesc	=	null;
		this.scenarioList	=	null;
	}


	public CucumberFeatureVO(String featureName, String featureDesc)
	{
		this.featureName	=	featureName;
		this.featureDesc	=	featureDesc;
	}
	
	
	/**
	 * Throws NullPointerException when given null, unlike copy, which ignores a null argument.
	 */
	public CucumberFeatureVO(CucumberFeatureVO cucumberFeatureVO)
	{
		this(	cucumberFeatureVO.getFeatureName(),
				cucumberFeatureVO.getFeatureDesc()	);
	}


	public void copy(CucumberFeatureVO cucumberFeatureVO)
	{
		if(cucumberFeatureVO!=null)
		{
			this.setFeatureName(cucumberFeatureVO.getFeatureName());
			this.setFeatureDesc(cucumberFeatureVO.getFeatureDesc());
		}
	}
	
	public String getFeatureName()
	{
		return featureName;
	}

	public void setFeatureName(String featureName)
	{
		this.featureName = featureName;
	}

	public String getFeatureDesc()
	{
		return featureDesc;
	}

	public void setFeatureDesc(String featureDesc)
	{
		this.featureDesc = featureDesc;
	}


	public List<CucumberScenarioVO> getScenarioList()
	{
		return scenarioList;
	}


	public void setScenarioList(List<CucumberScenarioVO> scenarioList)
	{
		this.scenarioList = scenarioList;
	}
	
	
}
