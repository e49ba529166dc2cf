/*
 * Records the rank a Backlog item holds at one named level, as a mutable bean whose setters accept
 * any value, including null. Equality and hashing use only the id.
 */
package com.tcs.stest.alm.entity.backlog;

import java.io.Serializable;

/**
 * Rank of a backlog item at one level of the backlog hierarchy.
 */
public abstract class BacklogRankToLevel implements Serializable {

	private static final long serialVersionUID = 1661777692277388242L;

	private Long id;
	private Backlog backlog;
	private String level;
	/**
	 * Boxed, so a rank can be absent; no ordering or range is enforced here, and auto-unboxing a
	 * null rank throws NullPointerException.
	 */
	private Long rank;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Backlog getBacklog() {
		return this.backlog;
	}

	public void setBacklog(Backlog backlog) {
		this.backlog = backlog;
	}

	public String getLevel() {
		return this.level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public Long getRank() {
		return this.rank;
	}

	public void setRank(Long rank) {
		this.rank = rank;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof BacklogRankToLevel)) {
			return false;
		}
		final BacklogRankToLevel that = (BacklogRankToLevel) object;
		// Null ids never match, so two unsaved ranks for the same backlog and level are still
		// unequal.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
