/*
 * Wraps a map from string keys to traceability add and delete lists; the map is stored and
 * returned as the same reference.
 */
package com.tcs.stest.alm.vo;

import java.util.Map;

public class EntityTraceabilityObjecMapVO {
	private Map<String, EntityTraceabilityObjecVO> traceabilityMapVo;

	public Map<String, EntityTraceabilityObjecVO> getTraceabilityMapVo() {
		return traceabilityMapVo;
	}

	public void setTraceabilityMapVo(Map<String, EntityTraceabilityObjecVO> traceabilityMapVo) {
		this.traceabilityMapVo = traceabilityMapVo;
	}
}
