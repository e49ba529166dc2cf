/*
 * Holds a user-name filter and a QueryVO for a search request, set through its constructors, its
 * setters or copy. Both the copy constructor and copy assign references, so the QueryVO is shared
 * with the source bean, not cloned.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;

public class AppUserSearchVO implements Serializable
{
	private static final long serialVersionUID = 2504619624526865746L;

	private String userName; 

	private QueryVO queryVO;

	/** 
	 * Constructors
	 */

	public AppUserSearchVO(){

		queryVO = null;
	}

	/**
	 * userName stays null when only the query is given.
	 */
	public AppUserSearchVO( QueryVO queryVO ){

		this.queryVO = queryVO;
	}

	/*-------------------------------------------------------------------*/

	public AppUserSearchVO( String userName, QueryVO queryVO ){

		this.userName = userName;
		this.queryVO = queryVO;
	}

	/*-------------------------------------------------------------------*/

	public AppUserSearchVO( AppUserSearchVO otherBean ){

		// A null otherBean throws NullPointerException here, whereas copy simply ignores null.
		this( otherBean.getUserName(), otherBean.getQueryVO() );
	}

	/* copy   */

	public void copy( AppUserSearchVO otherBean ){

		// A null source leaves both fields unchanged.
		if ( otherBean != null ){

			this.setUserName( otherBean.getUserName() );
			// Both beans now point to one QueryVO, so changing it through either bean affects
			// both.
			this.setQueryVO( otherBean.getQueryVO() );
		}
	}



	/*---------------------------------------------------------------------*/

	/**
	 * @return Returns the userName.
	 */
	public String getUserName() {
		return userName;
	}
	/**
	 * @param userName The userName to set.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}


	/**
	 * @return Returns the queryVO.
	 */
	public QueryVO getQueryVO() {
		return queryVO;
	}
	/**
	 * @param queryVO The queryVO to set.
	 */
	public void setQueryVO(QueryVO queryVO) {
		this.queryVO = queryVO;
	}

}
