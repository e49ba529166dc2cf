package com.tcs.stest.alm.vo.rplan;

import java.io.Serializable;

/**
 * Serializable view of a release on a board. Dates are kept as preformatted strings, not
 * timestamps, so no parsing or time zone handling happens here.
 */
public class BoardReleaseVO implements Serializable {
	
	/**
	 * Fixed serial version, so already serialized instances remain compatible.
	 */
	private static final long serialVersionUID = -5257601912317102659L;
	
	private Long id;
	private String name;
	private String startDate;
	private String endDate;
	private Long estimate;
	private Long parentReleasePk;
	private boolean baselined;
	private boolean admin;
	private Integer releaseHierarchySequence;
	private String iconCls;
	private String description;
	
	public BoardReleaseVO() {
		this.id = null;
		this.name = null;
		this.startDate = null;
		this.endDate = null;
		this.estimate = null;
		this.parentReleasePk = null;
		this.baselined = false; 
	    this.admin = false; 
	    this.releaseHierarchySequence = null;
	    this.iconCls = null;
	    this.description = null;
	}
	
	/**
	 * The parameter order differs from the field order: parentReleasePk comes third, and admin
	 * comes after iconCls and just before description. Adjacent Long, String and boolean arguments
	 * of the same type can be swapped silently, so check call sites when changing this order.
	 */
	public BoardReleaseVO(Long id, String name, Long parentReleasePk, String startDate, String endDate,
			Long estimate, boolean baselined, Integer releaseHierarchySequence, String iconCls , boolean admin, String description) {
		this.id = id;
		this.name = name;
		this.parentReleasePk = parentReleasePk;
		this.startDate = startDate;
		this.endDate = endDate;
		this.estimate = estimate;
		this.baselined = baselined;
		this.releaseHierarchySequence = releaseHierarchySequence;
		this.iconCls = iconCls;
	    this.admin = admin;
	    this.description = description;
	}    

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public Long getEstimate() {
		return estimate;
	}

	public void setEstimate(Long estimate) {
		this.estimate = estimate;
	}
    /**
	 * @return the parentReleasePk
	 */
	public Long getParentReleasePk() {
		return parentReleasePk;
	}

	/**
	 * @param parentReleasePk the parentReleasePk to set
	 */
	public void setParentReleasePk(Long parentReleasePk) {
		this.parentReleasePk = parentReleasePk;
	}
	
	/**
	 * @return the baselined
	 */
	public boolean isBaselined() {
		return baselined;
	}

	/**
	 * @param baselined the baselined to set
	 */
	public void setBaselined(boolean baselined) {
		this.baselined = baselined;
	}
	
	/**
	 * @return the admin
	 */
	public boolean isAdmin() {
		return admin;
	}

	/**
	 * @param admin the admin to set
	 */
	public void setAdmin(boolean admin) {
		this.admin = admin;
	}
        
    /**
	 * @return the releaseHierarchySequence
	 */
	public Integer getReleaseHierarchySequence() {
		return releaseHierarchySequence;
	}

	/**
	 * @param releaseHierarchySequence the releaseHierarchySequence to set
	 */
	public void setReleaseHierarchySequence(Integer releaseHierarchySequence) {
		this.releaseHierarchySequence = releaseHierarchySequence;
	}
    
    /**
	 * @return the iconCls
	 */
	public String getIconCls() {
		return iconCls;
	}

	/**
	 * @param iconCls the iconCls to set
	 */
	public void setIconCls(String iconCls) {
		this.iconCls = iconCls;
	}
        
        /**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

}
