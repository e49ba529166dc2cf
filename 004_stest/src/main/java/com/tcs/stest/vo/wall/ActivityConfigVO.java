/*
 * Groups a project id, a user id and a list of activity config records into one serializable bean.
 * Both non-empty constructors and copy() move all three fields, handing over the list reference so
 * copies share one list.
 */
package com.tcs.stest.vo.wall;

import java.io.Serializable;
import java.util.List;

public class ActivityConfigVO  implements Serializable
{

	private static final long serialVersionUID = -8959687728076491671L;
	
       private Long projectId;
      
     /**
      * Null after the no-argument constructor until set; code that iterates it must allow for
      * that.
      */
     private  List<ActivityConfigRecordVO> activityDetailsList;
     private String userId;
    
    public ActivityConfigVO() {
    }
    

    public ActivityConfigVO(
    	 Long projectId
       ,List<ActivityConfigRecordVO> activityDetailsList
       ,String userId
       
    )
    {
        this.projectId = projectId;
        this.activityDetailsList = activityDetailsList;
        this.userId = userId;
    }

    public ActivityConfigVO(ActivityConfigVO otherBean) {
        this(otherBean.getProjectId(), otherBean.getActivityDetailsList(), otherBean.getUserId());
    }

    /**
     * A null argument returns with no change. Otherwise all three fields are replaced, and the
     * list is the same object as otherBean's, not a copy.
     */
    public void copy(ActivityConfigVO otherBean) {
        if (otherBean == null) {
            return;
        }
        this.setProjectId(otherBean.getProjectId());
        this.setActivityDetailsList(otherBean.getActivityDetailsList());
        this.setUserId(otherBean.getUserId());
       
    }
    
    public Long getProjectId() {
        return this.projectId;
    }
    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }
        
    public List<ActivityConfigRecordVO> getActivityDetailsList() {
        return this.activityDetailsList;
    }
    public void setActivityDetailsList(List<ActivityConfigRecordVO> activityDetailsList) {
        this.activityDetailsList = activityDetailsList;
    }
    
    public String getUserId() {
        return this.userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    
}
