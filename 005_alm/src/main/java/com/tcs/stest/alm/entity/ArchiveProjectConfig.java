/*
 * Abstract Serializable class for one archive configuration row. It holds a table and file name, a
 * query text with a Boolean flag, and three Long sequence numbers. Two instances are equal only by
 * a shared non-null id.
 */
package com.tcs.stest.alm.entity;

import java.io.Serializable;

/**
 * One table of a project archive: the query that selects its rows and the order of select, delete
 * and restore.
 */
public abstract class ArchiveProjectConfig implements Serializable {

	/**
	 * Java serialization checks this fixed value when reading a stream. Changing it makes
	 * instances serialized under the old value unreadable.
	 */
	private static final long serialVersionUID = 649214458382681093L;

	private Long id;
	private String tableName;
	private String fileName;
	private String query;
	private Boolean isQuery;
	/**
	 * The three sequence numbers are independent nullable Longs. Nothing here makes them unique or
	 * requires them to be set, so any ordering by them is up to the code that sorts.
	 */
	private Long selectSequence;
	private Long deleteSequence;
	private Long restoreSequence;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTableName() {
		return this.tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getFileName() {
		return this.fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getQuery() {
		return this.query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public Boolean getIsQuery() {
		return this.isQuery;
	}

	public void setIsQuery(Boolean isQuery) {
		this.isQuery = isQuery;
	}

	public Long getSelectSequence() {
		return this.selectSequence;
	}

	public void setSelectSequence(Long selectSequence) {
		this.selectSequence = selectSequence;
	}

	public Long getDeleteSequence() {
		return this.deleteSequence;
	}

	public void setDeleteSequence(Long deleteSequence) {
		this.deleteSequence = deleteSequence;
	}

	public Long getRestoreSequence() {
		return this.restoreSequence;
	}

	public void setRestoreSequence(Long restoreSequence) {
		this.restoreSequence = restoreSequence;
	}

	/**
	 * Returns true only when both ids are non-null and equal, or when both sides are the same
	 * object. An unsaved instance with a null id equals only itself. Any subclass instance can
	 * match another subclass instance with the same id.
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof ArchiveProjectConfig)) {
			return false;
		}
		final ArchiveProjectConfig that = (ArchiveProjectConfig) object;
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		// Matches equals: equal ids give equal hashes, and a null id hashes to 0. An instance
		// added to a HashSet before its id is set is filed under 0, and after the id is set it is
		// looked up under the new hash.
		return this.id == null ? 0 : this.id.hashCode();
	}
}
