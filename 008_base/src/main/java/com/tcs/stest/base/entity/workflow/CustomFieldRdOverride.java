/*
 * Serializable bean that links one CustomFieldInfo to one RoutingDefinition, together with a
 * mandatory setting kept as a String. Equality and hashing depend on the id alone. Because the
 * class is abstract, the nested Factory builds CustomFieldRdOverrideImpl instances.
 */
package com.tcs.stest.base.entity.workflow;

import com.tcs.stest.base.entity.CustomFieldInfo;

import java.io.Serializable;

public abstract class CustomFieldRdOverride implements Serializable {
	private static final long serialVersionUID = 7622381076456587586L;

	private String mandatory;

	private Long id;

	private RoutingDefinition routingDefinition;

	private CustomFieldInfo customFieldInfo;

    public CustomFieldRdOverride() {
    }

	public String getMandatory() {
		return this.mandatory;
	}

	public void setMandatory(String mandatory) {
		this.mandatory = mandatory;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public RoutingDefinition getRoutingDefinition() {
		return this.routingDefinition;
	}

	public void setRoutingDefinition(RoutingDefinition routingDefinition) {
		this.routingDefinition = routingDefinition;
	}

	public CustomFieldInfo getCustomFieldInfo() {
		return this.customFieldInfo;
	}

	public void setCustomFieldInfo(CustomFieldInfo customFieldInfo) {
		this.customFieldInfo = customFieldInfo;
	}

	/**
	 * True for the same reference or for any CustomFieldRdOverride with the same non-null id; a
	 * null id on either side yields false.
	 */
	public boolean equals(Object object) {
		if ( this == object ) {
	         return true;
	     }
	     if ( !(object instanceof CustomFieldRdOverride) ) {
	         return false;
	     }
	     final CustomFieldRdOverride that = (CustomFieldRdOverride)object;
	     if ( this.id != null && that.getId()!=null && this.id.equals(that.getId()) ) {
	         return true;
	     }
		return false;
	}

	/**
	 * Reduces to id.hashCode(), or 0 when id is null, consistent with equals.
	 */
	public int hashCode() {
		int hashCode = 0;
	     hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
	     return hashCode;
	} 

	public static final class Factory{

		public static CustomFieldRdOverride newInstance(){
			return new CustomFieldRdOverrideImpl();

		}

	    /**
	     * Sets mandatory and both associations but leaves id null, so the result equals only
	     * itself until an id is assigned.
	     */
	    public static CustomFieldRdOverride newInstance(String mandatory, RoutingDefinition routingDefinition, CustomFieldInfo customFieldInfo){
	    	CustomFieldRdOverride pdscustomfieldrdoride = new CustomFieldRdOverrideImpl();

	    	pdscustomfieldrdoride.setMandatory(mandatory);
	    	pdscustomfieldrdoride.setRoutingDefinition(routingDefinition);
	    	pdscustomfieldrdoride.setCustomFieldInfo(customFieldInfo);
	    	return pdscustomfieldrdoride;
	    }


	} 


}
