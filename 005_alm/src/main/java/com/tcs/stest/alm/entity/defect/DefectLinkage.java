/*
 * Records one link from a defect to an associated defect, with a type value, the user who made the
 * link, when it was made and optional comments. The nested Factory builds DefectLinkageImpl
 * instances and fills their fields through the setters. Identity rests on id alone: two links are
 * equal only when both ids are non-null and equal, so an unsaved link equals nothing but itself.
 */
package com.tcs.stest.alm.entity.defect;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 
 *           it defines the linkage between defects
 *           
 */
public abstract class DefectLinkage implements Serializable 
{


	public DefectLinkage() {
	}

	private static final long serialVersionUID = -6865591724982321485L;

	/** persistent field */
	private Timestamp LinkedOn;

	/** persistent field */
	private String comments;

	/** persistent field */
	private Long id;
	
	
	
	/** persistent field */
    private Defect defect;
    
    private Defect associatedDefect;
    
    private DomainValues type;
    
    private AppUser linkedBy;

	public Timestamp getLinkedOn()
	{
		return this.LinkedOn;
	}

	public void setLinkedOn(Timestamp LinkedOn)
	{
		this.LinkedOn = LinkedOn;
	}

	public String getComments()
	{
		return this.comments;
	}

	public void setComments(String comments)
	{
		this.comments = comments;
	}

	public Long getId()
	{
		return this.id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	

	public Defect getDefect() {
		return defect;
	}

	public void setDefect(Defect defect) {
		this.defect = defect;
	}

	public Defect getAssociatedDefect() {
		return associatedDefect;
	}

	public void setAssociatedDefect(Defect associatedDefect) {
		this.associatedDefect = associatedDefect;
	}

	public DomainValues getType() {
		return type;
	}

	public void setType(DomainValues type) {
		this.type = type;
	}

	public AppUser getLinkedBy() {
		return linkedBy;
	}

	public void setLinkedBy(AppUser linkedBy) {
		this.linkedBy = linkedBy;
	}

	public boolean equals(Object object)
	{
		if (this == object)
		{
			return true;
		}
		if (!(object instanceof DefectLinkage))
		{
			return false;
		}
		DefectLinkage that = (DefectLinkage) object;
		// This check is reached only for two distinct objects, so a null id on either side makes
		// them unequal: ids 7 and 7 give true, while null and null give false.
		if (this.id != null && that.getId() != null
				&& this.id.equals(that.getId()))
		{
			return true;
		}
		return false;
	}

	public int hashCode()
	{
		int hashCode = 0;
		// The result works out to id.hashCode(), or 0 when id is null, which keeps it consistent
		// with equals; because it changes once setId runs, a link should not sit in a hash-based
		// set while its id is being assigned.
		hashCode = hashCode * 29 + (id == null ? 0 : this.id.hashCode());
		return hashCode;
	}

	public static final class Factory
	{

		public static DefectLinkage newInstance()
		{
			// Every field, id included, starts out null.
			return new DefectLinkageImpl();
		} // newInstance()

		/**
		 * @param LinkedOn
		 * @param defect
		 * @param associatedDefect
		 * @param type
		 * @param linkedBy 
		 * @return the new linkage
		 */
		public static DefectLinkage newInstance(Timestamp LinkedOn,
				Defect defect, Defect associatedDefect, DomainValues type, AppUser linkedBy) {
			
			// Comments and id stay null, so this link equals no other link until setId is called.
			DefectLinkage entity = new DefectLinkageImpl();
			entity.setLinkedOn(LinkedOn);
			entity.setDefect(defect);
			entity.setAssociatedDefect(associatedDefect);
			entity.setType(type);
			entity.setLinkedBy(linkedBy);
			
			return entity;
		}

		/**
		 * @param LinkedOn
		 * @param comments
		 * @param defect
		 * @param associatedDefect
		 * @param type
		 * @param linkedBy 
		 * @return the new linkage
		 */
		public static DefectLinkage newInstance(Timestamp LinkedOn,
				String comments, Defect defect, Defect associatedDefect,
				DomainValues type, AppUser linkedBy) {

			// Same as the overload above, but this one also sets comments; id still stays null.
			DefectLinkage entity = new DefectLinkageImpl();
			entity.setLinkedOn(LinkedOn);
			entity.setComments(comments);
			entity.setDefect(defect);
			entity.setAssociatedDefect(associatedDefect);
			entity.setType(type);
			entity.setLinkedBy(linkedBy);
			
			return entity;
		}
	} // Factory

} // DefectLinkage
