package com.tcs.stest.vo.wall;

import java.io.Serializable;

/**
 * Serializable value object for one user level with its lower and upper limits.
 */
public class UserLevelVO implements Serializable{

	private static final long serialVersionUID = 3671564075478147731L;
	
	private String levelName;
	/**
	 * Neither limit is checked here: either may be null, and lowerLimit is not forced to be at or
	 * below upperLimit.
	 */
	private Long lowerLimit;
	private Long upperLimit;
	private String iconDetails;
	private String id;
	
	public UserLevelVO() {
		super();		
	}

	public UserLevelVO(String levelName, Long lowerLimit, Long upperLimit,
			String iconDetails, String id) {
		super();
		this.levelName = levelName;
		this.lowerLimit = lowerLimit;
		this.upperLimit = upperLimit;
		this.iconDetails = iconDetails;
		this.id = id;
	}
	
	/**
	 * Copy constructor
	 */
	public UserLevelVO(UserLevelVO otherBean) {
		// Throws NullPointerException when otherBean is null, unlike copy().
		this(otherBean.getLevelName(), otherBean.getLowerLimit(), otherBean
				.getUpperLimit(), otherBean.getIconDetails(), otherBean.getId());
	}

	/**
	 * Thin copy - updates the properties of the current UserLevelVO instance with values from another UserLevelVO.
	 */
	public void copy(UserLevelVO otherBean) {
		// A null source is ignored and leaves this instance unchanged.
		if (otherBean != null) {
			this.setLevelName(otherBean.getLevelName());
			this.setLowerLimit(otherBean.getLowerLimit());
			this.setUpperLimit(otherBean.getUpperLimit());
			this.setIconDetails(otherBean.getIconDetails());
			this.setId(otherBean.getId());
		}
	}

	/**
	 * @return the levelName
	 */
	public String getLevelName() {
		return levelName;
	}

	/**
	 * @param levelName the levelName to set
	 */
	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	/**
	 * @return the lowerLimit
	 */
	public Long getLowerLimit() {
		return lowerLimit;
	}

	/**
	 * @param lowerLimit the lowerLimit to set
	 */
	public void setLowerLimit(Long lowerLimit) {
		this.lowerLimit = lowerLimit;
	}

	/**
	 * @return the upperLimit
	 */
	public Long getUpperLimit() {
		return upperLimit;
	}

	/**
	 * @param upperLimit the upperLimit to set
	 */
	public void setUpperLimit(Long upperLimit) {
		this.upperLimit = upperLimit;
	}

	/**
	 * @return the iconDetails
	 */
	public String getIconDetails() {
		return iconDetails;
	}

	/**
	 * @param iconDetails the iconDetails to set
	 */
	public void setIconDetails(String iconDetails) {
		this.iconDetails = iconDetails;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	
	

}
