/*
 * Holds version listing data for one requirement as a serializable bean. It stores the current
 * version number as text, a list of versions, a numeric key, a string id and a name. Values enter
 * through the five-argument constructor or the setters and leave through the getters. The copy
 * constructor and copy move all five fields at once.
 */
package com.tcs.stest.alm.vo.req;

import java.io.Serializable;
import java.util.List;

public class ReqVersionsDataVO implements Serializable {
	private static final long serialVersionUID = -7261213744956193186L;

	private String currentVersionNo;
    /**
     * A raw List, so element types are not checked at compile time and readers must cast each
     * element themselves.
     */
    private List versionsList;
    private Long reqPk;
    private String reqId;
    private String name;
    
    public ReqVersionsDataVO() {
    	this.currentVersionNo = null;
    	this.versionsList = null;
    	this.reqPk = null;
    	this.reqId = null;
    	this.name = null;
	}    
    public ReqVersionsDataVO(String currentVersionNo,List versionsList,Long reqPk,String reqId,String name) {
    	this.currentVersionNo = currentVersionNo;
    	this.versionsList = versionsList;
    	this.reqPk = reqPk;
    	this.reqId = reqId;
    	this.name = name;
	}
    /**
     * Passing null throws NullPointerException. The versions list is shared by reference, so
     * adding an element through one bean changes what the other bean's getter returns.
     */
    public ReqVersionsDataVO(ReqVersionsDataVO otherBean) {
    	this(otherBean.getCurrentVersionNo(),otherBean.getVersionsList(),otherBean.getReqPk(),otherBean.getReqId(),otherBean.getName());
    }
	/**
	 * Unlike the copy constructor, a null argument is ignored and this bean keeps its values.
	 * Otherwise all five fields are replaced, including the list reference, which then points to
	 * the same list as the source.
	 */
	public void copy(ReqVersionsDataVO otherBean) {
		if (otherBean != null) {
			this.setCurrentVersionNo(otherBean.getCurrentVersionNo());
			this.setVersionsList(otherBean.getVersionsList());
			this.setReqPk(otherBean.getReqPk());
			this.setReqId(otherBean.getReqId());
			this.setName(otherBean.getName());
		}
	}
	/**
	 * @return the currentVersionNo
	 */
	public String getCurrentVersionNo() {
	   return this.currentVersionNo;
    }
	/**
	 * set the currentVersionNo
	 *
	 * @param currentVersionNo
	 */
	public void setCurrentVersionNo(String currentVersionNo) {
		this.currentVersionNo = currentVersionNo;
	}
	/**
	 * @return the versionsList
	 */
	public List getVersionsList() {
	   return this.versionsList;
    }
	/**
	 * set the versionsList
	 *
	 * @param versionsList
	 */
	public void setVersionsList(List versionsList) {
		this.versionsList = versionsList;
	}
	/**
	 * @return the reqPk
	 */
	public Long getReqPk() {
	   return this.reqPk;
    }
	/**
	 * set the reqPk
	 *
	 * @param reqPk
	 */
	public void setReqPk(Long reqPk) {
		this.reqPk = reqPk;
	}
	/**
	 * @return the reqId
	 */
	public String getReqId() {
	   return this.reqId;
    }
	/**
	 * set the reqId
	 *
	 * @param reqId
	 */
	public void setReqId(String reqId) {
		this.reqId = reqId;
	}
	/**
	 * @return the name
	 */
	public String getName() {
	   return this.name;
    }
	/**
	 * set the name
	 *
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}
}
