/*
 * Holds one value record: its text, sequence, audit timestamps and users, string and character
 * fields, and links to a category, a project, another DomainValues and several collections, all
 * behind plain getters and setters. The class is abstract, so instances come from the nested
 * Factory, which builds DomainValuesImpl objects and fills in the fields it is given. equals and
 * hashCode read only id, so two objects with the same non-null id match and hash alike, while an
 * object whose id is null equals only itself. Each collection field starts as an empty HashSet, so
 * its getter returns a usable set until a setter replaces it.
 */
package com.tcs.stest.base.entity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;

/**
 * Serialization writes every referenced object as well, so the AppUser, Project, category and
 * collection contents held here must themselves be serializable for an instance to be written.
 */
public abstract class DomainValues implements Serializable {

	/**
	 * Fixed stream version; changing it makes streams written under the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 2557797715704177396L;

	private String domainValue;

	private Integer sequence;

	private Timestamp lastUpdatedOn;

	private String domainId;

	private Timestamp createdOn;

	private String stateType;

	private String deleteFlag;

	private String defaultFlag;

	private Long number1;

	private Long id;

	public String getDomainValue() {
		return this.domainValue;
	}

	public void setDomainValue(String domainValue) {
		this.domainValue = domainValue;
	}

	public Integer getSequence() {
		return this.sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public Timestamp getLastUpdatedOn() {
		return this.lastUpdatedOn;
	}

	public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	public String getDomainId() {
		return this.domainId;
	}

	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}

	public Timestamp getCreatedOn() {
		return this.createdOn;
	}

	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	public String getStateType() {
		return this.stateType;
	}

	public void setStateType(String stateType) {
		this.stateType = stateType;
	}

	public String getDeleteFlag() {
		return this.deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public String getDefaultFlag() {
		return this.defaultFlag;
	}

	public void setDefaultFlag(String defaultFlag) {
		this.defaultFlag = defaultFlag;
	}

	public Long getNumber1() {
		return this.number1;
	}

	public void setNumber1(Long number1) {
		this.number1 = number1;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * The getter returns this very set and the setter stores the caller's reference, so changes
	 * made through either side are shared with the entity; after a setter is passed null, the
	 * getter returns null.
	 */
	private Collection childDependentValues = new HashSet();

	public Collection getChildDependentValues() {
		return this.childDependentValues;
	}

	public void setChildDependentValues(Collection childDependentValues) {
		this.childDependentValues = childDependentValues;
	}

	private Collection parentDependentValues = new HashSet();

	public Collection getParentDependentValues() {
		return this.parentDependentValues;
	}

	public void setParentDependentValues(Collection parentDependentValues) {
		this.parentDependentValues = parentDependentValues;
	}

	private Collection domainValuesList = new HashSet();

	/**
	 * Reference to another object of this same type; setting it leaves the collections on both
	 * objects unchanged.
	 */
	private DomainValues domainValuesRef;

	private DomainValuesCategory category;

	private AppUser createdBy;

	private AppUser lastUpdatedBy;

	private Project project;

	private String colorCode;

	public Collection getDomainValuesList() {
		return this.domainValuesList;
	}

	public void setDomainValuesList(Collection domainValuesList) {
		this.domainValuesList = domainValuesList;
	}

	public DomainValues getDomainValuesRef() {
		return this.domainValuesRef;
	}

	public void setDomainValuesRef(DomainValues domainValuesRef) {
		this.domainValuesRef = domainValuesRef;
	}

	public DomainValuesCategory getCategory() {
		return this.category;
	}

	public void setCategory(DomainValuesCategory category) {
		this.category = category;
	}

	public AppUser getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(AppUser createdBy) {
		this.createdBy = createdBy;
	}

	public AppUser getLastUpdatedBy() {
		return this.lastUpdatedBy;
	}

	public void setLastUpdatedBy(AppUser lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public Project getProject() {
		return this.project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public String getColorCode() {
		return this.colorCode;
	}

	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}

	private Collection custFieldInfoCategory = new HashSet();

	public Collection getCustFieldInfoCategory() {
		return this.custFieldInfoCategory;
	}

	public void setCustFieldInfoCategory(Collection custFieldInfoCategory) {
		this.custFieldInfoCategory = custFieldInfoCategory;
	}

	/**
	 * Starts as an empty set like the other collections, so callers can add to getRole() without a
	 * null check until setRole replaces it.
	 */
	private Collection role = new HashSet();

	private String jobId;

	private String text1;

	private String text4;

	/**
	 * The flag fields are Character wrappers and may be null, so callers must check before
	 * unboxing to char.
	 */
	private Character flag4;

	private String text5;

	private Character flag5;

	private String text6;

	private String text3;

	private Character flag1;

	private Character flag2;

	private Character flag3;

	private String text2;

	public Collection getRole() {
		return this.role;
	}

	public void setRole(Collection role) {
		this.role = role;
	}

	public String getJobId() {
		return this.jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getText1() {
		return this.text1;
	}

	public void setText1(String text1) {
		this.text1 = text1;
	}

	public String getText4() {
		return this.text4;
	}

	public void setText4(String text4) {
		this.text4 = text4;
	}

	public Character getFlag4() {
		return this.flag4;
	}

	public void setFlag4(Character flag4) {
		this.flag4 = flag4;
	}

	public String getText5() {
		return this.text5;
	}

	public void setText5(String text5) {
		this.text5 = text5;
	}

	public Character getFlag5() {
		return this.flag5;
	}

	public void setFlag5(Character flag5) {
		this.flag5 = flag5;
	}

	public String getText6() {
		return this.text6;
	}

	public void setText6(String text6) {
		this.text6 = text6;
	}

	public String getText3() {
		return this.text3;
	}

	public void setText3(String text3) {
		this.text3 = text3;
	}

	public Character getFlag1() {
		return this.flag1;
	}

	public void setFlag1(Character flag1) {
		this.flag1 = flag1;
	}

	public Character getFlag2() {
		return this.flag2;
	}

	public void setFlag2(Character flag2) {
		this.flag2 = flag2;
	}

	public Character getFlag3() {
		return this.flag3;
	}

	public void setFlag3(Character flag3) {
		this.flag3 = flag3;
	}

	public String getText2() {
		return this.text2;
	}

	public void setText2(String text2) {
		this.text2 = text2;
	}

	/**
	 * Identity is by id alone, and instanceof lets any subclass, such as DomainValuesImpl, match.
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof DomainValues)) {
			return false;
		}
		DomainValues that = (DomainValues) object;
		// Both ids must be set, or the result is false. For example, two objects fresh from the
		// Factory have no id, so they differ even when every other field matches, and ids 5 and 5
		// on different objects give true.
		if (this.id != null && that.getId() != null) {
			return (this.id.equals(that.getId()));
		}
		return false;

	}

	/**
	 * With the seed 0, the multiplier drops out, so the result is just id.hashCode(). An id of 7L
	 * gives 29*0+7 = 7, and a null id gives 0. Keep id unchanged while the object sits in a
	 * hash-based collection, because the hash follows it.
	 */
	@Override
	public int hashCode() {
		int hashCode = 0;
		hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());

		return hashCode;
	}

	/**
	 * Static creators return the abstract type but build DomainValuesImpl. None of them sets id,
	 * so a new object equals only itself until setId is called.
	 */
	public static final class Factory {

		/**
		 * Factory method for creating new instances of the <code>DomainValues</code> entity bean.
		 *
		 * @return new <code>DomainValues</code> instance.
		 */
		public static DomainValues newInstance() {

			return new DomainValuesImpl();
		}

		/**
		 * Factory method for creating new instances of the <code>DomainValues</code> entity bean from the specified
		 * parameters.
		 *
		 * @return DomainValues new <code>DomainValues</code> instance.
		 */
		public static DomainValues newInstance(String domainValue, Integer sequence, Timestamp lastUpdatedOn,
				String domainId, Timestamp createdOn, String stateType, DomainValuesCategory category,
				AppUser createdBy, AppUser lastUpdatedBy, String deleteFlag) {

			// Fields not passed here, such as project, colorCode, jobId, number1, the text and
			// flag fields, and domainValuesRef, stay null. The collections keep their empty sets.
			final DomainValues entity = (new DomainValuesImpl());
			entity.setDomainValue(domainValue);
			entity.setSequence(sequence);
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setDomainId(domainId);
			entity.setCreatedOn(createdOn);
			entity.setStateType(stateType);
			entity.setCategory(category);
			entity.setCreatedBy(createdBy);
			entity.setLastUpdatedBy(lastUpdatedBy);
			entity.setDeleteFlag(deleteFlag);
			return entity;
		}

		/**
		 * Factory method for creating new instances of the <code>DomainValues</code> entity bean from the specified
		 * parameters.
		 *
		 * @return DomainValues new <code>DomainValues</code> instance.
		 */

		public static DomainValues newInstance(String domainValue, Integer sequence, Timestamp lastUpdatedOn,
				String domainId, Timestamp createdOn, String stateType, DomainValuesCategory category,
				AppUser createdBy, AppUser lastUpdatedBy, Project project, String deleteFlag,
				Collection role, String text2) {

			// Unlike the shorter overload, this one also sets project, role and text2. Role
			// replaces the default empty set with the caller's collection as given, null included.
			final DomainValues entity = (new DomainValuesImpl());
			entity.setDomainValue(domainValue);
			entity.setSequence(sequence);
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setDomainId(domainId);
			entity.setCreatedOn(createdOn);
			entity.setStateType(stateType);
			entity.setCategory(category);
			entity.setCreatedBy(createdBy);
			entity.setLastUpdatedBy(lastUpdatedBy);
			entity.setProject(project);
			entity.setRole(role);
			entity.setDeleteFlag(deleteFlag);
			entity.setText2(text2);
			return entity;
		}

	}

}
