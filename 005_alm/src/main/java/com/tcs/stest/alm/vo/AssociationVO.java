/*
 * Describes one associated entity through priority and status display values, a name, a numeric
 * pk, a string id, an entity type id and name, and a version id. Unlike the five-argument
 * constructor, both the copy constructor and copy() carry all eight fields, so a copy matches its
 * source in every field. Every field is a String or a Long, so copies share no mutable state.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;

public class AssociationVO implements Serializable
{
	    //  @@ Other Constants:
		private static final long serialVersionUID = -2515516069430242687L;
		
	    //  @@ Other Variables:
	    private String priorityDV;
	    private String statusDV;
	    private String name;
	    /**
	     * entityPk is numeric and entityId is a string; they are set and copied separately, and
	     * nothing checks that they refer to the same entity.
	     */
	    private Long entityPk;
	    private String entityId;
	    private Long entityTypeId;
	    private String entityTypeName;
	    private Long versionId;        


	    public AssociationVO()
		{
	        // Only the five constructor fields are nulled explicitly, but entityTypeId,
	        // entityTypeName and versionId are already null by Java default, so the object starts
	        // fully empty.
	        this.priorityDV = null;
	        this.statusDV = null;
	        this.name = null;
	        this.entityPk = null;
	        this.entityId = null;
		}
	    
	    /**
	     * Leaves entityTypeId, entityTypeName and versionId null; set them through their setters,
	     * or use the copy constructor, which fills all eight.
	     */
	    public AssociationVO(String inPriorityDV, String inStatusDV, String inName, Long inEntityPk, String inEntityId)
		{
	        this.priorityDV = inPriorityDV;
	        this.statusDV = inStatusDV;
	        this.name = inName;
	        this.entityPk = inEntityPk;
	        this.entityId = inEntityId;
	        
		}

		// Copy constructor
	    public AssociationVO(AssociationVO inAssociationVO)
		{
	        // The delegated constructor fills five fields and the next three lines fill the rest.
	        // The argument must be non-null, or this call throws NullPointerException before
	        // anything is set.
	        this(inAssociationVO.getPriorityDV()
	           , inAssociationVO.getStatusDV()
	           , inAssociationVO.getName()
	           , inAssociationVO.getEntityPk()
	           , inAssociationVO.getEntityId());
	        this.entityTypeId = inAssociationVO.getEntityTypeId();
	        this.entityTypeName = inAssociationVO.getEntityTypeName();
	        this.versionId = inAssociationVO.getVersionId();
		}

		// Copy from.
	    public void copy(AssociationVO inAssociationVO)
		{
			// A null source is ignored; otherwise every field is overwritten, nulls included, so a
			// partly filled source clears values already held here.
			if(inAssociationVO != null)
			{
				this.setPriorityDV(inAssociationVO.getPriorityDV());
				this.setStatusDV(inAssociationVO.getStatusDV());
				this.setName(inAssociationVO.getName());
				this.setEntityPk(inAssociationVO.getEntityPk());
				this.setEntityId(inAssociationVO.getEntityId());
				this.setEntityTypeId(inAssociationVO.getEntityTypeId());
				this.setEntityTypeName(inAssociationVO.getEntityTypeName());
				this.setVersionId(inAssociationVO.getVersionId());
			}
		}

	    public String getPriorityDV()
		{
			return this.priorityDV;
		}

	    public void setPriorityDV(String inPriorityDV)
		{
			this.priorityDV = inPriorityDV;
		}
	    
	    public String getStatusDV()
		{
			return this.statusDV;
		}

	    public void setStatusDV(String inStatusDV)
		{
			this.statusDV = inStatusDV;
		}
	    

	    public String getName()
		{
			return this.name;
		}

	    public void setName(String inName)
		{
			this.name = inName;
		}

	    public Long getEntityPk()
		{
			return this.entityPk;
		}

	    public void setEntityPk(Long inEntityPk)
		{
			this.entityPk = inEntityPk;
		}
	    
	    public String getEntityId()
		{
			return this.entityId;
		}

	    public void setEntityId(String inEntityId)
		{
			this.entityId = inEntityId;
		}

	    /**
	     * @return entityTypeId
	     */
		public Long getEntityTypeId() {
			return entityTypeId;
		}

	    /**
	     * @param entityTypeId
	     */
		public void setEntityTypeId(Long entityTypeId) {
			this.entityTypeId = entityTypeId;
		}

	    /**
	     * @return entityTypeName
	     */
		public String getEntityTypeName() {
			return entityTypeName;
		}

	    /**
	     * @param entityTypeName
	     */
		public void setEntityTypeName(String entityTypeName) {
			this.entityTypeName = entityTypeName;
		}

	    /**
	     * @return versionId
	     */
		public Long getVersionId() {
			return versionId;
		}

	    /**
	     * @param versionId
	     */
		public void setVersionId(Long versionId) {
			this.versionId = versionId;
		}

	    
}
