/*
 * Wraps a map from string keys to ReqTraceabilityObjectVO change sets in a serializable bean that
 * is read and written only through one getter and setter pair.
 */
package com.tcs.stest.alm.vo.req;

import java.io.Serializable;
import java.util.Map;

public class ReqTraceabilityObjectMapVO implements Serializable {
	private static final long serialVersionUID = 2128647360837029517L;

	private Map<String, ReqTraceabilityObjectVO> traceabilityMapVo;

	public ReqTraceabilityObjectMapVO() {

	}

	/**
	 * The argument is never read, so the new instance starts with a null map; copy below likewise
	 * leaves this bean unchanged.
	 */
	public ReqTraceabilityObjectMapVO(ReqTraceabilityObjectMapVO otherBean) {
		this();
	}

	public void copy(ReqTraceabilityObjectMapVO otherBean) {

	}

	public Map<String, ReqTraceabilityObjectVO> getTraceabilityMapVo() {
		return traceabilityMapVo;
	}

	public void setTraceabilityMapVo(
			Map<String, ReqTraceabilityObjectVO> traceabilityMapVo) {
		this.traceabilityMapVo = traceabilityMapVo;
	}

}
