/*
 * Pairs a raw list of tasks with a separate Integer count; nothing here ties the count to the list
 * size, so the two can differ.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;
import java.util.List;

public class TaskListVO implements Serializable   {
    
   
	private static final long serialVersionUID = 5741095243272154582L;
	
    private List tasks;
    private Integer totalCount;
    
    public TaskListVO() {
        this.tasks = null;
        this.totalCount = null;
    }
    
    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getTasks().
     */
    public TaskListVO(List tasks, Integer totalCount) {
        this.tasks = tasks;
        this.totalCount = totalCount;
    }
   
    public TaskListVO(TaskListVO otherBean) {
        this(otherBean.getTasks(), otherBean.getTotalCount());
    }
    
    /**
     * A null argument leaves this bean unchanged; otherwise both fields are overwritten, and the
     * list is then shared with the source.
     */
    public void copy(TaskListVO otherBean) {
        if (otherBean == null) {
            return;
        }
        setTasks(otherBean.getTasks());
        setTotalCount(otherBean.getTotalCount());
    }
    
    public List getTasks() {
        return tasks;
    }
    
    public void setTasks(List tasks) {
        this.tasks = tasks;
    }
    
    public Integer getTotalCount() {
        return totalCount;
    }
    
    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
    
}
