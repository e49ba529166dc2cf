package com.tcs.stest.alm.vo.defect;

import java.io.Serializable;

/**
 * Carries one comment text together with the user and defect identifiers it belongs to. Every
 * field may be null.
 */
public class DefectCommentsVO implements Serializable {

	/**
	 * Changing this value breaks deserialization of instances serialized with the old value.
	 */
	private static final long serialVersionUID = -8012512778879283448L;
	private String userId;
	private String defId;
	private String comments;
	
	public DefectCommentsVO(){
		
	}
	public DefectCommentsVO(String userId,String defId,String comments){
		this.userId=userId;
		this.defId=defId;
		this.comments=comments;
	}
	
	/**
	 * Instantiates a new defect comments vo.
	 *
	 * @param otherBean the other bean
	 */
	public DefectCommentsVO(DefectCommentsVO otherBean) {
		// A null otherBean throws NullPointerException, unlike copy, which ignores null.
		this(otherBean.getUserId(),otherBean.getDefId(),otherBean.getComments());
	}
	
	/**
	 * Copy.
	 *
	 * @param otherBean the other bean
	 */
	public void copy(DefectCommentsVO otherBean) {
		// A null source is ignored and leaves all three fields as they were.
		if (otherBean != null) {
			// All three fields are overwritten, including with nulls, so copy replaces rather than
			// merges.
			this.setUserId(otherBean.getUserId());
			this.setDefId(otherBean.getDefId());
			this.setComments(otherBean.getComments());
		}
	}
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * @return the defId
	 */
	public String getDefId() {
		return defId;
	}
	/**
	 * @param defId the defId to set
	 */
	public void setDefId(String defId) {
		this.defId = defId;
	}
	/**
	 * @return the comments
	 */
	public String getComments() {
		return comments;
	}
	/**
	 * @param comments the comments to set
	 */
	public void setComments(String comments) {
		this.comments = comments;
	}
	
}
