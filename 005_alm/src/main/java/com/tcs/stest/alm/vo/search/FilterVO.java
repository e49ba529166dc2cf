/*
 * Holds one entry of a filter tree: a name, a count, optional child entries, display text, parent
 * and icon strings, and a leaf flag. Each setName or setCount call rebuilds the display text as
 * "name (count)", and setChildren marks the entry as non-leaf. Values set through the setters
 * therefore stay consistent, but the field-assigning constructors skip that derivation.
 */
package com.tcs.stest.alm.vo.search;

import java.io.Serializable;
import java.util.Collection;

public class FilterVO implements Serializable{
	private static final long serialVersionUID = -617561067574047590L;
	private String name;
    private Long count;
    private Collection children;
    String text;
    private String iconStr;
    String parent;
    boolean leaf = true;
    
    public FilterVO(){
    	
    }
    
    /**
     * Assigns fields directly, so text stays null and leaf stays true even when a child collection
     * is given; call the setters to derive them.
     */
    public FilterVO(String name,Long count,Collection childFacetList){
    	this.name = name;
    	this.count = count;
    	this.children = childFacetList;
    	this.leaf = true;
    }
    
    public FilterVO(FilterVO otherBean) {
        this(otherBean.getName(),
             otherBean.getCount(),
             otherBean.getChildren());
    }

    public void copy(FilterVO otherBean) {
        if (otherBean != null) {
            // setCount runs after setName, so the final text uses both new values: name "Open"
            // with count 3 becomes "Open (3)". A count not yet set shows as "Open (null)".
            this.setName(otherBean.getName());
            this.setCount(otherBean.getCount());
            this.setChildren(otherBean.getChildren());
            
        }
    }

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		this.setText(name + " (" + this.count + ")");
	}

	public Long getCount() {
		return count;
	}

	public void setCount(Long count) {
		this.count = count;
		this.text = this.name + " (" + this.count + ")";
	}

	public Collection getChildren() {
		return children;
	}

	public void setChildren(Collection children) {
		this.children = children;
		this.setLeaf(false);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}


	public String getIconStr() {
		return iconStr;
	}


	public void setIconStr(String iconStr) {
		this.iconStr = iconStr;
	}
	
	

}
