/*
 * Describes one allowed move from one named state to another, with the role ids allowed to make
 * it, as a serializable bean.
 */
package com.tcs.stest.vo;

import java.io.Serializable;

public class StateTransitionVO implements Serializable {
	

	private static final long serialVersionUID = 134612055901824093L;
			
	private String fromState;
	private String toState;
	/**
	 * All role ids are kept in one String rather than a list; its format is left to whoever builds
	 * it.
	 */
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
			// Copies all three fields, and a null otherBean throws NullPointerException; copy()
			// below instead ignores null.
			this(otherBean.getFromState(), otherBean.getToState(), 
			    otherBean.getRoleIds());
	}

	public void copy(StateTransitionVO otherBean) {

		if(otherBean!= null){
			this.setFromState(otherBean.getFromState());
			this.setToState(otherBean.getToState());
			this.setRoleIds(otherBean.getRoleIds());
		}
	}

	public String getFromState(){
	 return fromState;
	}

	public void setFromState(String fromState){
	 this.fromState = fromState;
	}

	public String getToState(){
	 return toState;
	}

	public void setToState(String toState){
	 this.toState = toState;
	}

	public String getRoleIds(){
	 return roleIds;
	}

	public void setRoleIds(String roleIds){
	 this.roleIds = roleIds;
	}

}
