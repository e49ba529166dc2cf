package com.tcs.stest.alm.vo;

import java.io.Serializable;
import java.util.Collection;

/**
 * This Class represent Steps Details
 */
public class TextItemVO implements Serializable{

	
	/**
	 * Fixed serialization id; changing it makes previously serialized text items fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -1595521024528725893L;
	
	/**
	 * Test item name
	 */
	private String name;
	
	/**
	 * Test item description
	 */
	private String description;
	
	/**
	 * Test item id
	 */
	private Long	id;
	
	/**
	 * Test item order
	 */
	private Integer sequence;
	
	/**
	 * Children Test Items
	 */
	private Collection children;
	
	/**
	 * Mandatory text item
	 */
	private Boolean isMandatory;
	
	/**
	 * Info about hierarchy position
	 */
	private String hierarchyNo;
	
	private String parentTextItemPath;
	
	/**
	 * method : TextItemVO
	 * Constructor
	 */
	public TextItemVO() {
		super();
	}

	/**
	 * method : TextItemVO
	 * Constructor
	 * @param name
	 * @param description
	 * @param id
	 * @param sequence
	 * @param children
	 */
	public TextItemVO(String name, String description, Long id,
			Integer sequence, Collection children) {
		// isMandatory, hierarchyNo and parentTextItemPath are not taken here and stay null.
		super();
		this.name 	 = name;
		this.description = description;
		this.	id = id;

		this.sequence = sequence;
		this.children    = children;
		}
	
	/**
	 * method : TextItemVO
	 * Constructor
	 * @param otherBean
	 */
	public TextItemVO(TextItemVO  otherBean) {
		// A null otherBean throws NullPointerException; the children collection is shared by
		// reference, and isMandatory, hierarchyNo and parentTextItemPath are not copied.
		this(otherBean.getName(), otherBean.getDescription(),
				otherBean.getId(), otherBean.getSequence(), otherBean.getChildren());
	}

	
	/**
	 * method : copy
	 * This method creates a copy of the TextItemVO object
	 * @param otherBean
	 * @return void
	 */
	public void copy(TextItemVO  otherBean) {
		// A null source is ignored; the children collection is assigned by reference, so both
		// items afterwards share and modify the same collection.
		if(otherBean != null) {
			this.setName(otherBean.getName());
			this.setDescription(otherBean.getDescription());
			this.setId(otherBean.getId());
			this.setSequence(otherBean.getSequence());
			this.setChildren(otherBean.getChildren());
		}
	}


	/**
	 * method : getName
	 * This method gets name of the Text Item
	 * @return String
	 */
	public String getName() {
		return name;
	}

	/**
	 * method : setName
	 * This method sets the Text Item Name
	 * @param String
	 * @return void
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * method : getDescription
	 * This method gets description of Text Item
	 * @return String
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * method : setDescription
	 * This method sets the Text Item Description
	 * @param String
	 * @return void
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * method : getId
	 * This method gets Text item id
	 * @return Long
	 */
	public Long getId() {
		return id;
	}

	/**
	 * method : setId
	 * This method sets the Id of Text Item
	 * @param Long
	 * @return void
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * method : getSequence
	 * This method gets Sequence order
	 * @return Integer
	 */
	public Integer getSequence() {
		return sequence;
	}

	/**
	 * method : setSequence
	 * This method sets the test item order
	 * @param Integer
	 * @return void
	 */
	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	/**
	 * method : getChildren
	 * This method gets the children Test Items of Text Item
	 * @return Collection
	 */
	public Collection getChildren() {
		return children;
	}

	/**
	 * method : setChildren
	 * This method sets the children Test Items
	 * @param Collection
	 * @return void
	 */
	public void setChildren(Collection children) {
		this.children = children;
	}

	
	
	/**
	 * @return the isMandatory
	 */
	public Boolean getIsMandatory() {
		return isMandatory;
	}

	/**
	 * @param isMandatory the isMandatory to set
	 */
	public void setIsMandatory(Boolean isMandatory) {
		this.isMandatory = isMandatory;
	}

	
	
	/**
	 * @return the hierarchyNo
	 */
	public String getHierarchyNo() {
		return hierarchyNo;
	}

	/**
	 * @param hierarchyNo the hierarchyNo to set
	 */
	public void setHierarchyNo(String hierarchyNo) {
		this.hierarchyNo = hierarchyNo;
	}

	/**
	 * @return the parentTextItemPath
	 */
	public String getParentTextItemPath() {
		return parentTextItemPath;
	}

	/**
	 * @param parentTextItemPath the parentTextItemPath to set
	 */
	public void setParentTextItemPath(String parentTextItemPath) {
		this.parentTextItemPath = parentTextItemPath;
	}
	
}
