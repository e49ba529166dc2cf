/*
 * Describes one facet as a tree node, mirroring facetName into id and text and facetList into
 * children so the entries appear beneath the node. The three-argument constructor and setFacetName
 * and setFacetList do the mirroring. copy goes through those setters, so id, text and children
 * follow it, while type is set only by the constructor and setType. Setting id, text or children
 * directly breaks the link for that field alone.
 */
package com.tcs.stest.alm.vo.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class FacetVO implements Serializable {

	private static final long serialVersionUID = 7898073483762995317L;
	
	String type;
	String text;
	/**
	 * Empty default for the no-argument constructor; the three-argument constructor and
	 * setFacetList replace it with the facet list itself, not a copy.
	 */
	Collection children = new ArrayList();
	boolean leaf = false;
	boolean expanded = true;
	String id;
	
	private String facetName;
	private Collection facetList;
	private String reqParamName;
	
	public FacetVO() {
	}
	
	/**
	 * Also sets type to facetName, which setFacetName does not do, so a later rename leaves type
	 * at the first name.
	 */
	public FacetVO(String facetName, Collection facetList, String reqParamName) {
		super();
		
        this.type = facetName;
		this.facetName = facetName;
		this.facetList = facetList;
		this.reqParamName = reqParamName;
		this.setId(facetName);
		this.setText(facetName);
		this.children = facetList;
		this.leaf = false;
		this.expanded = true;
	}

    /**
     * Shares the source's facet list; a null argument throws NullPointerException.
     */
    public FacetVO(FacetVO otherBean){	
		this(otherBean.getFacetName(),	
				otherBean.getFacetList(),
				otherBean.getReqParamName());
	}
	
	public void copy(FacetVO otherBean){
		if (otherBean != null) {
			setFacetName(otherBean.getFacetName());
			setFacetList(otherBean.getFacetList());
			setReqParamName(otherBean.getReqParamName());
		}
	}

	public String getFacetName() {
		return facetName;
	}

	public void setFacetName(String facetName) {
		this.facetName = facetName;
		setId(facetName);
		setText(facetName);
	}

	public Collection getFacetList() {
		return facetList;
	}

	public void setFacetList(Collection facetList) {
		this.facetList = facetList;
		this.setChildren(facetList);
	}
	
	public String getReqParamName() {
		return reqParamName;
	}

	public void setReqParamName(String reqParamName) {
		this.reqParamName = reqParamName;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Collection getChildren() {
		return children;
	}

	public void setChildren(Collection children) {
		this.children = children;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
}
