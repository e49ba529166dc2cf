package com.tcs.stest.base.vo;

import java.io.Serializable;

/**
 * Serializable value object describing a direct link: type, id, project, module, flags, and
 * optional team, backlog and build details.
 */
public class DirectLinkVO implements Serializable {

	private static final long serialVersionUID = 4406778841998680517L;

	private String type;
	private String id;
	private Long projectId;
	private String module;
	/**
	 * Boxed Boolean, so null, meaning not yet known, is distinct from false.
	 */
	private Boolean isBookmarked;
	private Boolean isValidId;
	private Long entityPK;
	/**
	 * Primitive boolean, so it defaults to false and cannot be null, unlike the boxed flags above.
	 */
	private boolean isTeamWorkspace;
	private Long currentTeamId;
	private String backlogTypeName;
	private Long backlogId;
	private String buildMode;
	private Long buildEntityPk;

	/**
	 * constructor
	 */
	public DirectLinkVO() {
		this.type = null;
		this.id = null;
		this.projectId = null;
		this.module = null;
		this.isBookmarked = null;
		this.isValidId = null;
		this.entityPK = null;
	}

	/**
	 * constructor
	 */
	public DirectLinkVO(String type, String id, Long projectId, String module,
			Boolean isBookmarked, Boolean isValidId, Long entityPK) {

		this.type = type;
		this.id = id;
		this.projectId = projectId;
		this.module = module;
		this.isBookmarked = isBookmarked;
		this.isValidId = isValidId;
		this.entityPK = entityPK;
	}

	/**
	 * Copies only the seven constructor fields; team, backlog and build fields stay at their
	 * defaults in the new object. A null otherBean throws NullPointerException.
	 */
	public DirectLinkVO(DirectLinkVO otherBean) {
		this(otherBean.getType(), otherBean.getId(), otherBean.getProjectId(),
				otherBean.getModule(), otherBean.getIsBookmarked(), otherBean
						.getIsValidId(), otherBean.getEntityPK());
	}

	/**
	 * Does nothing when otherBean is null. Leaves isTeamWorkspace, currentTeamId, backlogTypeName,
	 * backlogId, buildMode and buildEntityPk unchanged.
	 */
	public void copy(DirectLinkVO otherBean) {
		if (otherBean != null) {

			this.setType(otherBean.getType());
			this.setId(otherBean.getId());
			this.setProjectId(otherBean.getProjectId());
			this.setModule(otherBean.getModule());
			this.setIsBookmarked(otherBean.getIsBookmarked());
			this.setIsValidId(otherBean.getIsValidId());
			this.setEntityPK(otherBean.getEntityPK());
		}
	}

	/**
	 * @return type
	 */
	public String getType() {
		return type;
	}

	/**
	 * Sets type
	 * 
	 * @param type
	 *            type
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return id
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets id
	 * 
	 * @param id
	 *            id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return projectId
	 */
	public Long getProjectId() {
		return projectId;
	}

	/**
	 * Sets projectId
	 * 
	 * @param projectId
	 *            projectId
	 */
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	/**
	 * @return module
	 */
	public String getModule() {
		return module;
	}

	/**
	 * Sets module
	 * 
	 * @param module
	 *            module
	 */
	public void setModule(String module) {
		this.module = module;
	}

	/**
	 * @return isBookmarked
	 */
	public Boolean getIsBookmarked() {
		return isBookmarked;
	}

	/**
	 * Sets isBookmarked
	 * 
	 * @param isBookmarked
	 *            isBookmarked
	 */
	public void setIsBookmarked(Boolean isBookmarked) {
		this.isBookmarked = isBookmarked;
	}

	/**
	 * @return isValidId
	 */
	public Boolean getIsValidId() {
		return isValidId;
	}

	/**
	 * Sets isValidId
	 * 
	 * @param isValidId
	 *            isValidId
	 */
	public void setIsValidId(Boolean isValidId) {
		this.isValidId = isValidId;
	}

	public Long getEntityPK() {
		return entityPK;
	}

	public void setEntityPK(Long entityPK) {
		this.entityPK = entityPK;
	}

	/**
	 * @return isTeamWorkspace
	 */
	public boolean isTeamWorkspace() {
		return isTeamWorkspace;
	}

	/**
	 * @param isTeamWorkspace
	 *            isTeamWorkspace
	 */
	public void setTeamWorkspace(boolean isTeamWorkspace) {
		this.isTeamWorkspace = isTeamWorkspace;
	}

	/**
	 * @return currentTeamId
	 */
	public Long getCurrentTeamId() {
		return currentTeamId;
	}

	/**
	 * Sets currentTeamId
	 * 
	 * @param currentTeamId
	 *            currentTeamId
	 */
	public void setCurrentTeamId(Long currentTeamId) {
		this.currentTeamId = currentTeamId;
	}

	/**
	 * @return backlogTypeName
	 */
	public String getBacklogTypeName() {
		return backlogTypeName;
	}

	/**
	 * Sets backlogTypeName
	 * 
	 * @param backlogTypeName
	 *            backlogTypeName
	 */
	public void setBacklogTypeName(String backlogTypeName) {
		this.backlogTypeName = backlogTypeName;
	}

	/**
	 * @return backlogId
	 */
	public Long getBacklogId() {
		return backlogId;
	}

	/**
	 * Sets backlogId
	 * 
	 * @param backlogId
	 *            backlogId
	 */
	public void setBacklogId(Long backlogId) {
		this.backlogId = backlogId;
	}

	/**
	 * @return the buildMode
	 */
	public String getBuildMode() {
		return buildMode;
	}

	/**
	 * @param buildMode
	 *            the buildMode to set
	 */
	public void setBuildMode(String buildMode) {
		this.buildMode = buildMode;
	}

	/**
	 * @return the buildEntityPk
	 */
	public Long getBuildEntityPk() {
		return buildEntityPk;
	}

	/**
	 * @param buildEntityPk
	 *            the buildEntityPk to set
	 */
	public void setBuildEntityPk(Long buildEntityPk) {
		this.buildEntityPk = buildEntityPk;
	}

}
