package com.tcs.stest.vo;

import java.io.Serializable;

/**
 * DirectLinkVO is a value object class which act as an data carrier for direct
 * links related information, and which can be transferred between processes.
 */
public class DirectLinkVO implements Serializable {
	private static final long serialVersionUID = -8614700537199556493L;
	private String type = null;
	private String id = null;
	private Long projectId = null;
	private String module = null;
	/**
	 * A Boolean, not a boolean, so null stands for "not set" apart from true or false; unboxing it
	 * while null throws NullPointerException.
	 */
	private Boolean isBookmarked = null;
	/**
	 * isValidId and entityPK are public and are left out of the constructors and the copy method,
	 * so a copy always starts with both null.
	 */
	public Boolean isValidId;
	public Long entityPK;

	public DirectLinkVO() {
		type = null;
		id = null;
		projectId = null;
		module = null;
		isBookmarked = null;
	}

	public DirectLinkVO(String type, String id, Long projectId, String module,
			Boolean isBookmarked) {
		this.type = type;
		this.id = id;
		this.projectId = projectId;
		this.module = module;
		this.isBookmarked = isBookmarked;
	}

	public DirectLinkVO(DirectLinkVO directLinkVO) {
		// A null argument throws NullPointerException.
		this(directLinkVO.getType(), directLinkVO.getId(), directLinkVO
				.getProjectId(), directLinkVO.getModule(), directLinkVO
				.getIsBookmarked());
	}

	/**
	 * This method copies the data from the given DirectLinkVO.
	 * 
	 * @param directLinkVO :
	 *            DirectLinkVO
	 * 
	 */
	public void copy(DirectLinkVO directLinkVO) {
		// The copy method does nothing when given null.
		if (directLinkVO != null) {
			this.setType(directLinkVO.getType());
			this.setId(directLinkVO.getId());
			this.setProjectId(directLinkVO.getProjectId());
			this.setModule(directLinkVO.getModule());
			this.setIsBookmarked(directLinkVO.getIsBookmarked());
		}
	}

	/**
	 * @return the type.
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type :
	 *            the type to set.
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the ID.
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id :
	 *            the id to set.
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the projectId.
	 */
	public Long getProjectId() {
		return projectId;
	}

	/**
	 * @param projectId :
	 *            the project Id to set.
	 */
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	/**
	 * @return the module.
	 */
	public String getModule() {
		return module;
	}

	/**
	 * @param module :
	 *            the module to set.
	 */
	public void setModule(String module) {
		this.module = module;
	}

	/**
	 * @return the isBookmarked.
	 */
	public Boolean getIsBookmarked() {
		return isBookmarked;
	}

	/**
	 * @param isBookmarked :
	 *            the isBookmarked to set.
	 */
	public void setIsBookmarked(Boolean isBookmarked) {
		this.isBookmarked = isBookmarked;
	}

	public Boolean getIsValidId() {
		return isValidId;
	}

	public void setIsValidId(Boolean isValidId) {
		this.isValidId = isValidId;
	}

	public Long getEntityPK() {
		return entityPK;
	}

	public void setEntityPK(Long entityPK) {
		this.entityPK = entityPK;
	}

}
