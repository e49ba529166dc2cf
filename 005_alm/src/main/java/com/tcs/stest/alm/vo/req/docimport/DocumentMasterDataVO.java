/*
 * Groups the reference data needed during a document import: the chosen requirement set with its
 * offered options, two raw maps for requirement sets and types, and rows of requirement type
 * details. The constructors and copy() cover only reqSetData and reqSetMasterDataMap, so
 * reqTypeDetails and reqTypeMasterDataMap are filled solely through their setters.
 */
package com.tcs.stest.alm.vo.req.docimport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class DocumentMasterDataVO
		implements Serializable {

	private static final long serialVersionUID = -1764511248886235676L;

	private DocumentFieldOptionsVO reqSetData;
	private Map reqSetMasterDataMap;
	/**
	 * Each entry is a String array whose length and column meaning are not fixed by this class.
	 */
	private ArrayList<String[]> reqTypeDetails;
	public Map reqTypeMasterDataMap;

	/** default constructor */
	public DocumentMasterDataVO() {
		reqSetData = null;
		reqSetMasterDataMap = null;
	}

	/** minimal constructor */
	public DocumentMasterDataVO(DocumentFieldOptionsVO reqSetData, Map reqSetMasterDataMap) {
		this.reqSetData = reqSetData;
		this.reqSetMasterDataMap = reqSetMasterDataMap;
	}

	/** copy constructor */
	public DocumentMasterDataVO(DocumentMasterDataVO otherBean) {
		// The new bean shares the same DocumentFieldOptionsVO and map objects as otherBean, so a
		// change made inside either shows in both; a null otherBean throws NullPointerException.
		this(otherBean.getReqSetData(), otherBean.getReqSetMasterDataMap());
	}

	/** fill the bean from the otherBean passed */
	public void copy(DocumentMasterDataVO otherBean) {
		if(otherBean != null) {
			setReqSetData(otherBean.getReqSetData());
			setReqSetMasterDataMap(otherBean.getReqSetMasterDataMap());
		}
	}

	public DocumentFieldOptionsVO getReqSetData() {
		return this.reqSetData;
	}
	
	public void setReqSetData(DocumentFieldOptionsVO reqSetData) {
		this.reqSetData = reqSetData;
	}

	public Map getReqSetMasterDataMap() {
		return this.reqSetMasterDataMap;
	}
	
	public void setReqSetMasterDataMap(Map reqSetMasterDataMap) {
		this.reqSetMasterDataMap = reqSetMasterDataMap;
	}

	public ArrayList<String[]> getReqTypeDetails() {
		return reqTypeDetails;
	}

	public void setReqTypeDetails(ArrayList<String[]> reqTypeDetails) {
		this.reqTypeDetails = reqTypeDetails;
	}

	public Map getReqTypeMasterDataMap() {
		return reqTypeMasterDataMap;
	}

	public void setReqTypeMasterDataMap(Map reqTypeMasterDataMap) {
		this.reqTypeMasterDataMap = reqTypeMasterDataMap;
	}
}
