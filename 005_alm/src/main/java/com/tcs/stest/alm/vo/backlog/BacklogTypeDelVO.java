/*
 * Bundles a userId, a projectId, the last-updating AppUserVO and a deleteBlogTypeId into one
 * serializable object. It can be built empty, from four arguments or from another instance, or
 * overwritten by copy(). Every one of these paths assigns fields directly, so copies share the
 * AppUserVO of their source.
 */
package com.tcs.stest.alm.vo.backlog;

import com.tcs.stest.base.vo.AppUserVO;

import java.io.Serializable;

public class BacklogTypeDelVO  implements Serializable {
	private static final long serialVersionUID = -4326322181430355303L;
	private Long userId;
	private Long projectId;
	private AppUserVO lastUpdatedBy;
	

		
	public  BacklogTypeDelVO(){
		this.userId = null;
		this.projectId = null;
		this.lastUpdatedBy = null;
		// deleteBlogTypeId is declared at the end of the class, but field scope covers the whole
		// class body, so it can be used here.
		this.deleteBlogTypeId = null;
	}
		
    public  BacklogTypeDelVO(Long userId ,Long projectId ,AppUserVO lastUpdatedBy, Long deleteBlogTypeId){
	   this.userId = userId;
	   this.projectId = projectId;
	   this.lastUpdatedBy = lastUpdatedBy;
	   this.deleteBlogTypeId = deleteBlogTypeId;
    }
    
    /**
	 * Copy Constructor.
	 */
    
    public  BacklogTypeDelVO(BacklogTypeDelVO otherBean){
    		    // A null otherBean throws NullPointerException; copy() overwrites in place and
    		    // accepts null.
    		    this(otherBean.getUserId(),otherBean.getProjectId(),otherBean.getLastUpdatedBy(),otherBean.getDeleteBlogTypeId());
    }
    
    /**
     * A null argument leaves all four fields unchanged; otherwise each field is replaced, nulls
     * included.
     */
    public void copy(BacklogTypeDelVO otherBean){
        if (otherBean != null) {
			        this.setUserId(otherBean.getUserId());
			        this.setProjectId(otherBean.getProjectId());
			        this.setLastUpdatedBy(otherBean.getLastUpdatedBy());
			        this.setDeleteBlogTypeId(otherBean.getDeleteBlogTypeId());
		}
	}
    
    
	    public  Long getUserId(){
			   return this.userId;
   		  }
	    
	    public  void setUserId(Long userId){
		   this.userId = userId;
        }
	    
	    public  Long getProjectId(){
		   return this.projectId;
        }
	    
	    public  void setProjectId(Long projectId){
			   this.projectId = projectId;
		  }
	    
	    public  AppUserVO getLastUpdatedBy(){
			   return this.lastUpdatedBy;
		  }
	    
	    public  void setLastUpdatedBy(AppUserVO lastUpdatedBy){
		   this.lastUpdatedBy = lastUpdatedBy;
	    }
	    
	    /**
	     * @return the deleteBlogTypeId
	     */
	    public Long getDeleteBlogTypeId() {
	        return deleteBlogTypeId;
	    }
	    
	    /**
	     * @param deleteBlogTypeId the deleteBlogTypeId to set
	     */
	    public void setDeleteBlogTypeId(Long deleteBlogTypeId) {
	        this.deleteBlogTypeId = deleteBlogTypeId;
	    }
        private Long deleteBlogTypeId;
}
