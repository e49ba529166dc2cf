/*
 * Extends the shared text item entity with requirement-specific links: the template text item it
 * is based on, a parent and a set of children forming a tree, the requirement version it belongs
 * to and a separately linked requirement version. equals and hashCode are handed unchanged to
 * TextItemImpl. The nested Factory builds RequirementTextItemImpl instances and sets inherited
 * fields such as name, description, sequence, path map and audit data together with the ones
 * declared here.
 */
package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.entity.TextItemImpl;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.PathMap;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;

public abstract class RequirementTextItem extends TextItemImpl {

	private static final long serialVersionUID = 4821001481435211353L;
	private TemplateTextItem templateTextItem;

	/* property */

	public TemplateTextItem getTemplateTextItem() {
		return this.templateTextItem;
	}

	public void setTemplateTextItem(TemplateTextItem templateTextItem) {
		this.templateTextItem = templateTextItem;
	}

	/**
	 * Starts as an empty HashSet and the getter returns this same collection. Nothing here sets a
	 * child's parentTextItem when it is added, so the caller must set both sides for the tree to
	 * agree.
	 */
	private Collection children = new HashSet();

	/* property */

	public Collection getChildren() {
		return this.children;
	}

	public void setChildren(Collection children) {
		this.children = children;
	}

	/**
	 * Reverse side of children; it is set separately from the parent's children collection.
	 */
	private RequirementTextItem parentTextItem;

	/* property */

	public RequirementTextItem getParentTextItem() {
		return this.parentTextItem;
	}

	public void setParentTextItem(RequirementTextItem parentTextItem) {
		this.parentTextItem = parentTextItem;
	}

	private RequirementVersion requirementVersion;

	/* property */

	public RequirementVersion getRequirementVersion() {
		return this.requirementVersion;
	}

	public void setRequirementVersion(RequirementVersion requirementVersion) {
		this.requirementVersion = requirementVersion;
	}

	/**
	 * Separate from requirementVersion; of the factory methods only the longer overload sets it.
	 */
	private RequirementVersion linkedReqVersion;

	/* property */

	public RequirementVersion getLinkedReqVersion() {
		return this.linkedReqVersion;
	}

	public void setLinkedReqVersion(RequirementVersion linkedReqVersion) {
		this.linkedReqVersion = linkedReqVersion;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object object) {
		// Only calls TextItemImpl's version, so identity follows whatever that class compares.
		return super.equals(object);
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	public static final class Factory {
		public static RequirementTextItem newInstance() {
			return new RequirementTextItemImpl();
		}

		/**
		 * Leaves description, templateTextItem, parentTextItem and linkedReqVersion unset and
		 * keeps children as the default empty set.
		 */
		public static RequirementTextItem newInstance(String name, String deleteFlag, Timestamp lastUpdatedOn,
				Timestamp createdOn, Integer sequence, PathMap pathMap, AppUser createdBy, AppUser lastUpdatedBy,
				RequirementVersion requirementVersion) {
			RequirementTextItem entity = new RequirementTextItemImpl();
			entity.setName(name);
			entity.setDeleteFlag(deleteFlag);
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setCreatedOn(createdOn);
			entity.setSequence(sequence);
			entity.setPathMap(pathMap);
			entity.setCreatedBy(createdBy);
			entity.setLastUpdatedBy(lastUpdatedBy);
			entity.setRequirementVersion(requirementVersion);
			return entity;
		}

		/**
		 * Sets every field the shorter overload does plus description, template item, children,
		 * parent and linked version; passing null for children replaces the empty default with
		 * null.
		 */
		public static RequirementTextItem newInstance(String description, String name, String deleteFlag,
				Timestamp lastUpdatedOn, Timestamp createdOn, Integer sequence, PathMap pathMap, AppUser createdBy,
				AppUser lastUpdatedBy, TemplateTextItem templateTextItem, Collection children,
				RequirementTextItem parentTextItem, RequirementVersion requirementVersion,
				RequirementVersion linkedReqVersion) {
			RequirementTextItem entity = new RequirementTextItemImpl();
			entity.setDescription(description);
			entity.setName(name);
			entity.setDeleteFlag(deleteFlag);
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setCreatedOn(createdOn);
			entity.setSequence(sequence);
			entity.setPathMap(pathMap);
			entity.setCreatedBy(createdBy);
			entity.setLastUpdatedBy(lastUpdatedBy);
			entity.setTemplateTextItem(templateTextItem);
			entity.setChildren(children);
			entity.setParentTextItem(parentTextItem);
			entity.setRequirementVersion(requirementVersion);
			entity.setLinkedReqVersion(linkedReqVersion);
			return entity;
		}
	}
}
