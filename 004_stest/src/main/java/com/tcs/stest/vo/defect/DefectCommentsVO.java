/*
 * A serializable value object that carries three strings: a user id, a defect id and a comment
 * text. It can be filled through the three-argument constructor, through setters, or by copying
 * another instance.
 */
package com.tcs.stest.vo.defect;

import java.io.Serializable;

public class DefectCommentsVO implements Serializable
{
	/**
	 * The UID is fixed, so serialized instances stay readable after a recompile as long as this
	 * value is kept.
	 */
	private static final long serialVersionUID = -8012512778879283448L;
	private String userId;
	private String defId;
	private String comments;
	
	public DefectCommentsVO() 
	{
	}
	public DefectCommentsVO(String userId, String defId, String comments)
	{
		super();
		this.userId = userId;
		this.defId = defId;
		this.comments = comments;
	}
	public DefectCommentsVO(DefectCommentsVO otherBean) 
	{
	  // This delegates to the three-argument constructor, so a null argument throws
	  // NullPointerException, unlike copy().
	  this(otherBean.getUserId(), otherBean.getDefId(), otherBean.getComments());
	}
	public void copy(DefectCommentsVO otherBean)
	{
		// A null source leaves this object unchanged, while a non-null source overwrites all three
		// fields, null values included.
		if (otherBean != null) 
		{
			this.setUserId(otherBean.getUserId());
			this.setDefId(otherBean.getDefId());
			this.setComments(otherBean.getComments());
		}
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getDefId() {
		return defId;
	}
	public void setDefId(String defId) {
		this.defId = defId;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
}
