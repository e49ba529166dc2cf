/*
 * Serializable holder that pairs a custom-field definition with the option sets for a document
 * folder's type and status. Each reference is stored and returned as given through plain accessors
 * with no checks, so any of the three may be null.
 */
package com.tcs.stest.alm.vo.document;

import com.tcs.stest.alm.vo.req.docimport.DocumentFieldOptionsVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;

public class DocFolderMasterDataVO implements Serializable{
	private static final long serialVersionUID = -4837602500425955618L;

	private EntityCustomFieldVO entityCustomFieldVO;
	
	private DocumentFieldOptionsVO type;

	private DocumentFieldOptionsVO status;

	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return entityCustomFieldVO;
	}

	public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
		this.entityCustomFieldVO = entityCustomFieldVO;
	}



	public DocumentFieldOptionsVO getType() {
		return type;
	}

	public void setType(DocumentFieldOptionsVO type) {
		this.type = type;
	}

	public DocumentFieldOptionsVO getStatus() {
		return status;
	}

	public void setStatus(DocumentFieldOptionsVO status) {
		this.status = status;
	}
}
