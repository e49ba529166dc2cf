/*
 * Holds a map from String keys to per-key linked-requirement field data plus a style, with copy
 * helpers that share the map instance rather than duplicating it.
 */
package com.tcs.stest.alm.vo.req.docimport;

import java.io.Serializable;
import java.util.Map;

public class LinkedReqConfigVO implements Serializable {

	private static final long serialVersionUID = 5685689118615274866L;

	private Map<String, LinkedReqFieldDataVO> fieldDataMap;
	
	private DocumentLinkedReqStyle style;

	public LinkedReqConfigVO() {
		this.fieldDataMap = null;
		this.style = null;
	}

	/**
	 * The raw Map parameter is assigned without any check on its contents, so entries of other
	 * types surface only when a caller reads them through the typed getter.
	 */
	public LinkedReqConfigVO(Map map, DocumentLinkedReqStyle style) {
		this.fieldDataMap = map;
		this.style = style;
	}
	
	/**
	 * Shares otherBean's map, so an entry added through one bean is visible through the other. A
	 * null otherBean throws NullPointerException.
	 */
	public LinkedReqConfigVO(LinkedReqConfigVO otherBean) {
		this(otherBean.getFieldDataMap(), otherBean.getStyle());
	}

	public void copy(LinkedReqConfigVO otherBean) {
		if (otherBean != null) {
			this.setFieldDataMap(otherBean.getFieldDataMap());
			this.setStyle(otherBean.getStyle());
		}
	}

	public Map<String, LinkedReqFieldDataVO> getFieldDataMap() {
		return fieldDataMap;
	}

	public void setFieldDataMap(Map<String, LinkedReqFieldDataVO> fieldDataMap) {
		this.fieldDataMap = fieldDataMap;
	}

	public DocumentLinkedReqStyle getStyle() {
		return style;
	}

	public void setStyle(DocumentLinkedReqStyle style) {
		this.style = style;
	}

}
