/*
 * Describes one parameter of a DatasetVersion, tying it to a project and carrying its name,
 * ordering value and three string flags. Values are held unchecked, and equality is by id.
 */
package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.base.entity.Project;

import java.io.Serializable;

/**
 * A parameter (column) of a dataset version.
 */
public abstract class DatasetParameter implements Serializable {

	private static final long serialVersionUID = -723852533276870950L;

	private Long id;
	private String name;
	/**
	 * Boxed Integer, so a parameter without a sequence yields null, and any code sorting
	 * parameters by it must handle that case.
	 */
	private Integer sequence;
	/**
	 * The three flags are Strings, not booleans; what text counts as set is defined by the code
	 * that writes them, not here.
	 */
	private String activeFlag;
	private String domainFlag;
	private String repositoryFlag;
	private DatasetVersion datasetVersion;
	private Project project;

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

	public Integer getSequence() {
		return this.sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public String getActiveFlag() {
		return this.activeFlag;
	}

	public void setActiveFlag(String activeFlag) {
		this.activeFlag = activeFlag;
	}

	public String getDomainFlag() {
		return this.domainFlag;
	}

	public void setDomainFlag(String domainFlag) {
		this.domainFlag = domainFlag;
	}

	public String getRepositoryFlag() {
		return this.repositoryFlag;
	}

	public void setRepositoryFlag(String repositoryFlag) {
		this.repositoryFlag = repositoryFlag;
	}

	public DatasetVersion getDatasetVersion() {
		return this.datasetVersion;
	}

	public void setDatasetVersion(DatasetVersion datasetVersion) {
		this.datasetVersion = datasetVersion;
	}

	public Project getProject() {
		return this.project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof DatasetParameter)) {
			return false;
		}
		final DatasetParameter that = (DatasetParameter) object;
		// Relies on id only, so two parameters with the same name under one dataset version stay
		// unequal until they share an id.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
