/*
 * Holds a serializable record that links a path string to a BLRequirement and a
 * BLRequirementFolder, identified by a Long id. Instances come from the nested Factory, which
 * returns the concrete BLRequirementPathMapImpl, fills in the path and links, and leaves id null.
 * Equality and hashing rest on id alone, so two records compare equal only once both carry the
 * same id.
 */
package com.tcs.stest.alm.entity.req;

import java.io.Serializable;

public abstract class BLRequirementPathMap implements Serializable {

    private static final long serialVersionUID = 6566941910430072813L;
    
    private String path;
    private Long id;
	private BLRequirement blRequirement;
	private BLRequirementFolder blRequirementFolder;

	public String getPath() {
		return this.path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public BLRequirement getBlRequirement() {
		return blRequirement;
	}

	public void setBlRequirement(BLRequirement blRequirement) {
		this.blRequirement = blRequirement;
	}

	public BLRequirementFolder getBlRequirementFolder() {
		return blRequirementFolder;
	}

	public void setBlRequirementFolder(BLRequirementFolder blRequirementFolder) {
		this.blRequirementFolder = blRequirementFolder;
	}

	
	/**
	 * Methods for Object Identity
	 */
	
	/**
	 * Equal only when both ids are set and match.
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}

		if (!(object instanceof BLRequirementPathMap)) {
			return false;
		}

		final BLRequirementPathMap that = (BLRequirementPathMap) object;

		// Two distinct instances with null ids never match, so unsaved records stay distinct in
		// sets even when their path and links are identical.
		if (this.id != null && that.getId() != null
				&& this.id.equals(that.getId())) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	public int hashCode() {
		int hashCode = 0;
		// Starting from 0, this yields id.hashCode(): id 42L gives 29*0+42 = 42, and a null id
		// gives 0. Since the hash follows id, set id before adding the record to a hash-based
		// collection.
		hashCode = (29 * hashCode) + ((id == null) ? 0 : id.hashCode());
		return hashCode;
	}

	public static final class Factory {

		public static BLRequirementPathMap newInstance() {
			return new BLRequirementPathMapImpl();
		}

		/**
		 * 
		 * @param path
		 * @return
		 */
		public static BLRequirementPathMap newInstance(String path) {
			BLRequirementPathMap entity = new BLRequirementPathMapImpl();
			entity.setPath(path);
			return entity;
		}

		/**
		 * 
		 * @param path
		 * @param blRequirement
		 * @param blRequirementFolder
		 * @return
		 */
		public static BLRequirementPathMap newInstance(String path,
				BLRequirement blRequirement,
				BLRequirementFolder blRequirementFolder) {
			BLRequirementPathMap entity = new BLRequirementPathMapImpl();
			entity.setPath(path);
			entity.setBlRequirement(blRequirement);
			entity.setBlRequirementFolder(blRequirementFolder);
			return entity;
		}

	}
}
