/*
 * Wraps one map from string keys to EntityTraceabilityObjecVO entries, which it stores and returns
 * as given.
 */
package com.tcs.stest.vo;

import java.util.Map;

public class EntityTraceabilityObjecMapVO {

	private Map<String, EntityTraceabilityObjecVO> traceabilityMapVo;

	public Map<String, EntityTraceabilityObjecVO> getTraceabilityMapVo() {
		return traceabilityMapVo;
	}

	public void setTraceabilityMapVo(
			Map<String, EntityTraceabilityObjecVO> traceabilityMapVo) {
		this.traceabilityMapVo = traceabilityMapVo;
	}
	
	
}
