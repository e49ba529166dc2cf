package com.tcs.stest.vo;

import com.tcs.stest.alm.vo.AuditVO;

import java.io.Serializable;

/**
 * The Class EntityAuditVO.
 */
public class EntityAuditVO extends AuditVO implements Serializable{   
	
	private static final long serialVersionUID = 1290646160516345476L;
	
	private Long pathMapId; 
    private String entityType;
	
    /**
     * Gets the path map id.
     * 
     * @return the path map id
     */
    
    public Long getPathMapId() {
        return pathMapId;
    }
    
    /**
     * Sets the path map id.
     * 
     * @param pathMapId
     *            the new path map id
     */
    public void setPathMapId(Long pathMapId) {
        this.pathMapId = pathMapId;
    }
    
    /**
     * Gets the entity type.
     * 
     * @return the entity type
     */
    public String getEntityType() {
        return entityType;
    }
    
    /**
     * Sets the entity type.
     * 
     * @param entityType
     *            the new entity type
     */
    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }    
	/* End of setters and getters for VO */

   
}
