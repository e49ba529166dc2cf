/*
 * Pairs a user name with an ALMQueryVO as a serializable search request, and moves both together
 * through its constructors and copy().
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;

public class AppUserSearchVO implements Serializable
{
	
	//  @@ Other Constants:
	private static final long serialVersionUID = 2504619624526865746L;

	// @@ Other Variables:
	private String userName;
	private ALMQueryVO queryVO;

	
	public AppUserSearchVO()
	{
		// Matches Java's default, and userName is also left null.
		this.queryVO = null;
	}

	public AppUserSearchVO(ALMQueryVO inQueryVO)
	{
		this.queryVO = inQueryVO;		
	}
	
	public AppUserSearchVO(String inUserName ,ALMQueryVO inQueryVO)
	{
		this.userName = inUserName;	
		this.queryVO = inQueryVO;
	}

	// Copy constructor
	public AppUserSearchVO(AppUserSearchVO inAppUserSearchVO)
	{		
		// Shallow: the new object shares the source's ALMQueryVO reference, and a null argument
		// throws NullPointerException here, unlike copy().
		this(inAppUserSearchVO.getUserName(), inAppUserSearchVO.getQueryVO());

	}

	// Copy from.
	public void copy(AppUserSearchVO inAppUserSearchVO)
	{
		// A null source is ignored and this object keeps its current values.
		if(inAppUserSearchVO != null)
		{
			this.setUserName(inAppUserSearchVO.getUserName());
			this.setQueryVO(inAppUserSearchVO.getQueryVO());
		}
	}

	
	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String inDBUserName)
	{
		this.userName = inDBUserName;
	}
	
	public ALMQueryVO getQueryVO()
	{
		return queryVO;
	}

	public void setQueryVO(ALMQueryVO inQueryVO)
	{
		this.queryVO = inQueryVO;
	}

}
