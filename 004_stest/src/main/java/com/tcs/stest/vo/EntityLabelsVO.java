/*
 * Serializable bean holding the labels tagged on an entity as an array of label ids, an array of
 * label strings and an untyped list of labels. The constructors and copy() pass these three
 * references on directly, so beans built from one another share the same arrays and list.
 */
package com.tcs.stest.vo;

import java.io.Serializable;
import java.util.List;

public class EntityLabelsVO implements Serializable {

	private static final long serialVersionUID = 8165412925671499831L;
	private Long[] taggedLabelIdsArr;
    private String[] taggedLabelsArr;
    private List labelsList;
    
    /**
     * All three fields start null, so callers must check before reading array lengths or
     * iterating.
     */
    public EntityLabelsVO() {
        taggedLabelIdsArr = null;
        taggedLabelsArr = null;
        labelsList = null;
    }
    
    public EntityLabelsVO(
            Long[] taggedLabelIdsArr, String[] taggedLabelsArr, List labelsList) {
                this.taggedLabelIdsArr = taggedLabelIdsArr;
                this.taggedLabelsArr = taggedLabelsArr;
                this.labelsList = labelsList;
       }
    
    /**
     * Throws NullPointerException on a null argument. Because the arrays are shared, changing one
     * element in either bean changes it in both.
     */
    public EntityLabelsVO(EntityLabelsVO otherBean) {
        this(otherBean.getTaggedLabelIdsArr(), 
            otherBean.getTaggedLabelsArr(), otherBean.getLabelsList());
    }
    
    /**
     * A null argument leaves this bean unchanged. Otherwise all three fields are replaced,
     * including with nulls held by otherBean.
     */
    public void copy(EntityLabelsVO otherBean) {
        if (otherBean != null) {
            setTaggedLabelIdsArr(otherBean.getTaggedLabelIdsArr());
            setTaggedLabelsArr(otherBean.getTaggedLabelsArr());
            setLabelsList(otherBean.getLabelsList());
        }
    }
    
    public Long[] getTaggedLabelIdsArr() {
        return taggedLabelIdsArr;
    }
    
    public void setTaggedLabelIdsArr(Long[] taggedLabelIdsArr) {
        this.taggedLabelIdsArr = taggedLabelIdsArr;
    }
    
    public String[] getTaggedLabelsArr() {
        return taggedLabelsArr;
    }
    
    public void setTaggedLabelsArr(String[] taggedLabelsArr) {
        this.taggedLabelsArr = taggedLabelsArr;
    }
    
    public List getLabelsList() {
        return labelsList;
    }
    
    public void setLabelsList(List labelsList) {
        this.labelsList = labelsList;
    }
}
