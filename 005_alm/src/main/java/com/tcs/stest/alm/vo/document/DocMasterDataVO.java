/*
 * Serializable holder for a custom-field value object plus user, status and type collections.
 * Constructors and copy carry only the custom-field object. The three collections start null and
 * are set separately, and the copy shares references rather than duplicating them.
 */
package com.tcs.stest.alm.vo.document;

import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;
import java.util.Collection;

/**
 * File Name			: DocMasterDataVO.java <br>
 * File Type			: Java File <br>
 */
public class DocMasterDataVO implements Serializable{

    private static final long serialVersionUID = 2131258332988933812L;

    private EntityCustomFieldVO entityCustomFieldVO;
    /**
     * Raw Collections with no element type; each stays null until its setter is called.
     */
    private Collection userList;
    private Collection statusList;
    private Collection typeList;

	public DocMasterDataVO() {
		super();
	}

	public DocMasterDataVO(EntityCustomFieldVO documentCustomFieldVO) {
		super();
		this.entityCustomFieldVO = documentCustomFieldVO;
	}

	/**
	 * A null otherBean throws NullPointerException here, whereas copy below ignores null and keeps
	 * the current field.
	 */
	public DocMasterDataVO(final DocMasterDataVO otherBean) {
		this(otherBean.getEntityCustomFieldVO());
	}

	public void copy(final DocMasterDataVO otherBean) {
		if (otherBean != null) {
			setEntityCustomFieldVO(otherBean.getEntityCustomFieldVO());
		}
	}

	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return entityCustomFieldVO;
	}

	public void setEntityCustomFieldVO(EntityCustomFieldVO aEntityCustomFieldVO) {
		this.entityCustomFieldVO = aEntityCustomFieldVO;
	}

	public Collection getUserList() {
		return userList;
	}

	public void setUserList(Collection aUserList) {
		this.userList = aUserList;
	}

	public Collection getStatusList() {
		return statusList;
	}

	public void setStatusList(Collection aStatusList) {
		this.statusList = aStatusList;
	}

	public Collection getTypeList() {
		return typeList;
	}

	public void setTypeList(Collection aTypeList) {
		this.typeList = aTypeList;
	}
}
