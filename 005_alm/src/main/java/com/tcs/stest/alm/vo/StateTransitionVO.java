/*
 * Carries one state-change rule as three strings: a from state, a to state and a role id string,
 * with no checks on any of them. Values enter through the three-argument constructor or the
 * setters, and the copy constructor and copy() both move all three fields from another instance;
 * they differ only in how they treat a null argument.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;

public class StateTransitionVO  implements Serializable{
    
    private static final long serialVersionUID = 134612055901824093L;
    
    private String fromState;
    private String toState;
    private String roleIds;

    public StateTransitionVO() {
        fromState = null;
        toState = null;
        roleIds = null;
    }    
        
    public StateTransitionVO(String fromState, String toState, String roleIds) {
        this.fromState = fromState;
        this.toState = toState;
        this.roleIds = roleIds;
    }
        
    public StateTransitionVO(StateTransitionVO otherBean) {
        // Reads the other bean through its getters, so a null argument fails here with a
        // NullPointerException, unlike copy(), which returns quietly.
        this(otherBean.getFromState(), otherBean.getToState(), otherBean.getRoleIds());
    }
        
    public void copy(StateTransitionVO otherBean) {
        if (otherBean == null) {
            return;
        }
        setFromState(otherBean.getFromState());
        setToState(otherBean.getToState());
        setRoleIds(otherBean.getRoleIds());
    }
    
    public String getFromState() {
        return fromState;
    }
    
    public void setFromState(String fromState) {
        this.fromState = fromState;
    }
    
    public String getToState() {
        return toState;
    }
    
    public void setToState(String toState) {
        this.toState = toState;
    }
    
    public String getRoleIds() {
        return roleIds;
    }
    
    public void setRoleIds(String roleIds) {
        this.roleIds = roleIds;
    }
    
}
