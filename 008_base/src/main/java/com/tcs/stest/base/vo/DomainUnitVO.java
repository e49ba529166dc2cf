package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * @ClassName : DomainUnitVO 
 */
public class DomainUnitVO implements Serializable {

	/**
         * This is default serial version ID 
         */
	private static final long serialVersionUID = -906511397386321207L;
	
	/**
	 * This is the field which stores the ID 
	 */
	private Long id;
	
	/**
	 * This is the field which stores the name of Domain Unit Type 
	 */
	private String name;
	
	/**
	 * This is the field which stores the time when the Domain Unit Type was created 
	 */
	private Timestamp createdOn;
	
	/**
	 * This is the field which stores the time when the details of Domain Unit Type were updated 
	 */
	private Timestamp updatedOn;
	
	/**
	 * This is the field which stores the value of person who created the Domain unit Type 
	 */
	private AppUserVO createdBy;
	
	/**
	 * This is the field which stores the value of person who updated the Domain unit Type 
	 */
	private AppUserVO updatedBy;
	
	/**
	 * This is the field which stores the order / sequence number of Domain unit Type 
	 */
	private int sequence;
	
	/**
	 * This is the field which stores the icon text of Domain unit Type 
	 */
	private String iconText;

	/**
	 * This is the field which stores the color code of Domain unit Type 
	 */
	private String colorCode;
	
	/**
	 * This is the field which stores the isDeleted flag of Domian Unit Type 
	 */
	private boolean isDeleted;
	
	/**
	 * This is the field which stores the description of Domian Unit Type 
	 */
	private String description;
	
	
	/**
         * Default constructor for DomainUnitVO
         */
	public DomainUnitVO(){
		this.id = null;
		this.name = null;
		this.createdOn = null;
		this.updatedOn = null;
		this.createdBy = null;
		this.updatedBy = null;
	}

	/**
         * non-default constructor for DomainUnitVO
         */
	public DomainUnitVO(Long id, String name, Timestamp createdOn, Timestamp updatedOn,
						AppUserVO createdBy, AppUserVO updatedBy, boolean isDeleted_){
		
		this.id = id;
		this.name = name;
		this.createdOn = createdOn;
		this.updatedOn = updatedOn;
		this.createdBy = createdBy;
		this.updatedBy = updatedBy;
		this.isDeleted = isDeleted_;
	}

	/**
         * non-default constructor for DomainUnitVO for Copy
         */
	public DomainUnitVO(DomainUnitVO otherBean) { 
		this(otherBean.getId(), otherBean.getName(), otherBean.getCreatedOn(), 
				otherBean.getUpdatedOn(), otherBean.getCreatedBy(),
				otherBean.getUpdatedBy(), otherBean.getIsDeleted()); 
	}

	/**
         * Copying method for copying from otherbean
         */
	public void copy(DomainUnitVO otherBean) { 
		if (otherBean != null) {
		
			this.setId(otherBean.getId());
			this.setName(otherBean.getName());
			this.setCreatedOn(otherBean.getCreatedOn());
			this.setUpdatedOn(otherBean.getUpdatedOn());
			this.setCreatedBy(otherBean.getCreatedBy());
			this.setUpdatedBy(otherBean.getUpdatedBy());
			this.setIsDeleted(otherBean.getIsDeleted());
			}
	}

	/**
	 * This returns the id value
	 */
	public Long getId() {
		return id;
	}

	public void setId( Long id_) {
		this.id = id_;
	}


	/**
	 * This returns the name of Domain unit Type 
	 */
	public String getName() {
		return name;
	}
	
	public void setName( String name_) {
		this.name = name_;
	}

	/**
	 * This returns the time when the Domain Unit Type was created
	 */
	public Timestamp getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn( Timestamp createdOn_) {
		this.createdOn = createdOn_;
	}

	/**
	 * This returns the time when the Domain Unit Type details was updated
	 */
	public Timestamp getUpdatedOn() {
		return updatedOn;
	}
	
	public void setUpdatedOn( Timestamp updatedOn_) {
		this.updatedOn = updatedOn_;
	}

	/**
	 * This returns the value of person who created the Domain unit Type
	 */
	public AppUserVO getCreatedBy() {
		return createdBy;
	}
	
	public void setCreatedBy( AppUserVO createdBy_) {
		this.createdBy = createdBy_;
	}

	/**
	 * This returns the value of person who updated the DU Type details
	 */
	public AppUserVO getUpdatedBy() {
		return updatedBy;
	}
	
	public void setUpdatedBy( AppUserVO updatedBy_) {
		this.updatedBy = updatedBy_;
	}

	/**
	 * This  returns the order of sequence of the domian unit
	 */
	public int getSequence() {
		return sequence;
	}

	public void setSequence( int sequence_){
		this.sequence = sequence_;
	}
	
	/**
	 * This returns the icon text for domain unit Type
	 */
	public String getIconText(){
		return iconText;
	}
	
	public void setIconText(String iconText_){
		this.iconText = iconText_;
	}

	/**
	 * This returns the domain unit Type color Code
	 */
	public String getColorCode() {
		return colorCode;
	}

	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}

	/**
	 * This function is used to return the boolean function isDeleted value
	 */
	public boolean getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(boolean isDeleted_) {
		this.isDeleted = isDeleted_;
	}

	/**
	 * This function returns the description of Domain Unit Type
	 */
	public String getDescription() {
		return description;
	}

	public void setDescription(String description_) {
		this.description = description_;
	}
}
