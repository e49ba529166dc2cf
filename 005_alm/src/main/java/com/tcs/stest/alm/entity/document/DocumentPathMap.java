/*
 * Maps an id to a path string for a document folder; equality and hashing rest only on the id.
 */
package com.tcs.stest.alm.entity.document;

import java.io.Serializable;

/**
 * Path of a document folder in the document tree.
 */
public abstract class DocumentPathMap implements Serializable {

	private static final long serialVersionUID = -3564968287179179871L;

	private Long id;
	/**
	 * Stored as given, with no separator or normalising rule, so two paths that differ only by a
	 * trailing slash are distinct strings.
	 */
	private String path;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPath() {
		return this.path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof DocumentPathMap)) {
			return false;
		}
		final DocumentPathMap that = (DocumentPathMap) object;
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
