/*
 * Carries one hierarchy entry's values as a plain serializable bean: a Long id, a name, an int
 * sequence, an icon class string, two String indicator fields and a ProjectVO reference. Values
 * come in through the six-argument constructor, the copy constructor, copy() or the individual
 * setters, and no method validates or derives anything.
 */
package com.tcs.stest.alm.vo;

import com.tcs.stest.base.vo.ProjectVO;

import java.io.Serializable;

public class ReleaseHierarchyVO implements Serializable
{
	/**
	 * Java serialization rejects a stream whose recorded value differs from this one, so changing
	 * it makes earlier serialized instances unreadable.
	 */
	private static final long	serialVersionUID	= 3011247141185100047L;

	private Long id;
	private String name;
	/**
	 * A primitive int, so it reads 0 when never set, while the Long id reads null.
	 */
	private int sequence;
	private String iconCls;
	private String hasBuilds;
	private String hasPlannedDefects;
	private ProjectVO projectVO;

	// CONSTRUCTORS
	public ReleaseHierarchyVO() {
		this.id = null;
		this.name = null;
		this.sequence = 0;
		this.iconCls = null;
		this.hasBuilds = null;
		this.projectVO = null;
	}

	public ReleaseHierarchyVO(
					Long id, String name, int sequence, String iconCls,
					String hasBuilds, ProjectVO projectVO) {
		this.id = id;
		this.name = name;
		this.sequence = sequence;
		this.iconCls = iconCls;
		this.hasBuilds = hasBuilds;
		this.projectVO = projectVO;
	}

	/**
	 * Passes the source's getter results to the six-argument constructor. A null argument throws
	 * NullPointerException at the first getter call, unlike copy().
	 */
	public ReleaseHierarchyVO(ReleaseHierarchyVO otherBean) {
		this(otherBean.getId(), otherBean.getName(), otherBean.getSequence(),
				otherBean.getIconCls(), otherBean.getHasBuilds(),
				otherBean.getProjectVO());
	}

	// FUNCTIONALITY METHODS
	public void copy(ReleaseHierarchyVO otherBean) {
		// A null source leaves this bean unchanged rather than clearing it.
		if (otherBean != null) {
			this.setId(otherBean.getId());
			this.setName(otherBean.getName());
			this.setSequence(otherBean.getSequence());
			this.setIconCls(otherBean.getIconCls());
			this.setHasBuilds(otherBean.getHasBuilds());
			// Only the reference is copied, so both beans then point at the same ProjectVO and a
			// change made through one is seen through the other.
			this.setProjectVO(otherBean.getProjectVO());
		}
	}

	// ACCESSOR METHODS
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSequence() {
		return this.sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getIconCls() {
		return this.iconCls;
	}

	public void setIconCls(String iconCls) {
		this.iconCls = iconCls;
	}

	public String getHasBuilds() {
		return this.hasBuilds;
	}

	public void setHasBuilds(String hasBuilds) {
		this.hasBuilds = hasBuilds;
	}

	public String getHasPlannedDefects() {
		return this.hasPlannedDefects;
	}

	public void setHasPlannedDefects(String hasPlannedDefects) {
		this.hasPlannedDefects = hasPlannedDefects;
	}

	public ProjectVO getProjectVO() {
		return this.projectVO;
	}

	public void setProjectVO(ProjectVO projectVO) {
		this.projectVO = projectVO;
	}
}
