/*
 * Pairs a downstream map and an upstream map in a serializable bean, and ReqFolderVO holds one of
 * these. The constructors and copy() store the map references they are given, so two beans built
 * this way share the same maps.
 */
package com.tcs.stest.alm.vo.req;

import java.io.Serializable;
import java.util.Map;

public class ReqRelationshipVO implements Serializable{
	
	private static final long serialVersionUID = 2112482268502228259L;
	
	private Map downstreamMap;
	private Map upstreamMap;
	
	public ReqRelationshipVO()	{
		this.downstreamMap = null;
		this.upstreamMap = null;
	}

	public ReqRelationshipVO(Map downstreamMap, Map upstreamMap)	{
		this.downstreamMap = downstreamMap;
		this.upstreamMap = upstreamMap;
	}
	
	/**
	 * Dereferences otherBean, so null throws NullPointerException.
	 */
	public ReqRelationshipVO(ReqRelationshipVO otherBean)	{
		this(otherBean.getDownstreamMap(), otherBean.getUpstreamMap());
	}

	/**
	 * A null argument leaves both maps as they are.
	 */
	public void copy(ReqRelationshipVO otherBean) {
		if (otherBean != null) {
			this.setDownstreamMap(otherBean.getDownstreamMap());
			this.setUpstreamMap(otherBean.getUpstreamMap());
		}
	}

	public Map getDownstreamMap() {
		return downstreamMap;
	}

	public void setDownstreamMap(Map downstreamMap) {
		this.downstreamMap = downstreamMap;
	}

	public Map getUpstreamMap() {
		return upstreamMap;
	}

	public void setUpstreamMap(Map upstreamMap) {
		this.upstreamMap = upstreamMap;
	}
}
