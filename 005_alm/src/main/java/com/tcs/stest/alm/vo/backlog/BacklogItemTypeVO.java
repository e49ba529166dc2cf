/*
 * Carries one backlog item type of a project: its value, id prefix, sequence, icon, status, color
 * code and default flag, plus who created and last updated it and when. The object can be built
 * empty, from twelve arguments or from another instance, or filled through copy() and the setters.
 * Every one of these paths assigns references directly, so copies share the AppUserVO and
 * Timestamp objects of their source. Timestamp is mutable, so changing one through either object
 * changes it for both.
 */
package com.tcs.stest.alm.vo.backlog;

import com.tcs.stest.base.vo.AppUserVO;

import java.io.Serializable;
import java.sql.Timestamp;

public class BacklogItemTypeVO  implements Serializable {
	/**
	 * Fixed version id for Java serialization; altering it breaks reading of instances serialized
	 * under the current value.
	 */
	private static final long serialVersionUID = 3188341487408162509L;
	private Long projectId;
	private Timestamp lastUpdatedOn;
	private AppUserVO lastUpdatedBy;
	private Timestamp createdOn;
	private AppUserVO createdBy;
	private String idPrefix;
	private String value;
	/**
	 * Integer rather than int, so a missing sequence is null, not 0, and unboxing it unchecked
	 * throws NullPointerException.
	 */
	private Integer sequence;
	private String icon;
	private String status;
	private String colorCode;
	/**
	 * Boolean rather than boolean, so it has three states: null means unset, and callers must
	 * check for it before unboxing to avoid a NullPointerException.
	 */
	private Boolean isDefault;

		
	public  BacklogItemTypeVO(){
		this.projectId = null;
		this.lastUpdatedOn = null;
		this.lastUpdatedBy = null;
		this.createdOn = null;
		this.createdBy = null;
		this.idPrefix = null;
		this.value = null;
		this.sequence = null;
		this.icon = null;
		this.status = null;
		this.colorCode = null;
		this.isDefault = null;
	}
		
    /**
     * The parameter order must match the positional call in the copy constructor. Two adjacent
     * AppUserVO or Timestamp parameters swapped there would still compile but store values in the
     * wrong fields.
     */
    public  BacklogItemTypeVO(Long projectId ,Timestamp lastUpdatedOn ,AppUserVO lastUpdatedBy ,Timestamp createdOn ,AppUserVO createdBy ,String idPrefix ,String value ,Integer sequence ,String icon ,String status ,String colorCode, Boolean isDefault){
	   this.projectId = projectId;
	   this.lastUpdatedOn = lastUpdatedOn;
	   this.lastUpdatedBy = lastUpdatedBy;
	   this.createdOn = createdOn;
	   this.createdBy = createdBy;
	   this.idPrefix = idPrefix;
	   this.value = value;
	   this.sequence = sequence;
	   this.icon = icon;
	   this.status = status;
	   this.colorCode = colorCode;
	   this.isDefault = isDefault;
    }
    
    /**
	 * Copy Constructor.
	 */
    
    public  BacklogItemTypeVO(BacklogItemTypeVO otherBean){
    		    // Dereferences otherBean twelve times, so a null source throws
    		    // NullPointerException rather than producing an empty object.
    		    this(otherBean.getProjectId(),otherBean.getLastUpdatedOn(),otherBean.getLastUpdatedBy(),otherBean.getCreatedOn(),otherBean.getCreatedBy(),otherBean.getIdPrefix(),otherBean.getValue(),otherBean.getSequence(),otherBean.getIcon(),otherBean.getStatus(),otherBean.getColorCode(),otherBean.getIsDefault());
    }
    
    /**
     * In-place variant of the copy constructor that accepts null: a null argument is ignored, and
     * otherwise all twelve fields are overwritten, nulls included. A new field must be added here,
     * in the copy constructor and in both other constructors to be carried along.
     */
    public void copy(BacklogItemTypeVO otherBean){
        if (otherBean != null) {
			        this.setProjectId(otherBean.getProjectId());
			        this.setLastUpdatedOn(otherBean.getLastUpdatedOn());
			        this.setLastUpdatedBy(otherBean.getLastUpdatedBy());
			        this.setCreatedOn(otherBean.getCreatedOn());
			        this.setCreatedBy(otherBean.getCreatedBy());
			        this.setIdPrefix(otherBean.getIdPrefix());
			        this.setValue(otherBean.getValue());
			        this.setSequence(otherBean.getSequence());
			        this.setIcon(otherBean.getIcon());
			        this.setStatus(otherBean.getStatus());
			        this.setColorCode(otherBean.getColorCode());
			        this.setIsDefault(otherBean.getIsDefault());
		}
	}
    
    
	    public  Long getProjectId(){
			   return this.projectId;
   		  }
	    
	    public  void setProjectId(Long projectId){
		   this.projectId = projectId;
        }
	    
	    public  Timestamp getLastUpdatedOn(){
		   return this.lastUpdatedOn;
        }
	    
	    public  void setLastUpdatedOn(Timestamp lastUpdatedOn){
			   this.lastUpdatedOn = lastUpdatedOn;
		  }
	    
	    public  AppUserVO getLastUpdatedBy(){
			   return this.lastUpdatedBy;
		  }
	    
	    public  void setLastUpdatedBy(AppUserVO lastUpdatedBy){
		   this.lastUpdatedBy = lastUpdatedBy;
	    }
	    public  Timestamp getCreatedOn(){
			   return this.createdOn;
		  }
	    
        public  void setCreatedOn(Timestamp createdOn){
    	   this.createdOn = createdOn;
         }
        
        public  AppUserVO getCreatedBy(){
		   return this.createdBy;
	    }
        
        public  void setCreatedBy(AppUserVO createdBy){
		   this.createdBy = createdBy;
        }
        
        public  String getIdPrefix(){
    		   return this.idPrefix;
    	  }
        
        public  void setIdPrefix(String idPrefix){
    	   this.idPrefix = idPrefix;
         }
        
        public  String getValue(){
 		   return this.value;
 	  }
     
     public  void setValue(String value){
 	   this.value = value;
      }
     
     public  Integer getSequence(){
 		   return this.sequence;
 	  }
     
     public  void setSequence(Integer sequence){
 	   this.sequence = sequence;
      }
     
     public  String getIcon(){
	  		   return this.icon;
	  	  }
     
     public  void setIcon(String icon){
	  	   this.icon = icon;
	     }
     
     public  String getStatus(){
	 		   return this.status;
	 	  }
     
     public  void setStatus(String status){
	 	   this.status = status;
	     }
     public  String getColorCode(){
	 		   return this.colorCode;
	 	  }
   
    public  void setColorCode(String colorCode){
	 	   this.colorCode = colorCode;
	     }
    
    /**
     * Named getIsDefault/setIsDefault, so bean introspection sees the property as isDefault.
     */
    public  Boolean getIsDefault(){
		   return this.isDefault;
	  }
    
    public  void setIsDefault(Boolean isDefault){
	   this.isDefault = isDefault;
    }
    

}
