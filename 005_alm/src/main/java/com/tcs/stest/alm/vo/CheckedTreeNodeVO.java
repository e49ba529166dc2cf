package com.tcs.stest.alm.vo;

import java.io.Serializable;
import java.util.Collection;

/**
 * Tree node with a checked state. Every other property comes from RtTreeNodeVO.
 */
public class CheckedTreeNodeVO extends RtTreeNodeVO implements Serializable
{
  private static final long serialVersionUID = -637317279414184342L;
  private boolean checked;
  
  public CheckedTreeNodeVO(){}

  /**
   * @param id
   * @param draggable
   * @param expanded
   * @param leaf
   * @param children
   * @param text
   * @param expandable
   * @param customNodeType
   * @param iconCls
   * @param allowDrag
   * @param domainValue
   * @param entityType
   * @param sequence
   * @param priority
   * @param status
   * @param versionId
   * @param versionNo
   * @param tcaseEntityType
   * @param automationType
   * @param checked
   */
  public CheckedTreeNodeVO(String id, boolean draggable, boolean expanded,
      boolean leaf, Collection children, String text, boolean expandable,
      String customNodeType, String iconCls, boolean allowDrag,
      String domainValue, String entityType, Integer sequence,
      String priority, String status, Long versionId, String versionNo,
      String tcaseEntityType, String automationType, boolean checked)
  {
    super(id, draggable, expanded, leaf, children, text, expandable,
        customNodeType, iconCls, allowDrag, domainValue, entityType, sequence,
        priority, status, versionId, versionNo, tcaseEntityType, automationType);
    this.checked = checked;
  }
   
  /**
   * Copies all nineteen parent properties plus checked, in the parent constructor's order. The
   * children collection is passed by reference, so both nodes share it. Throws on a null source.
   */
  public CheckedTreeNodeVO(CheckedTreeNodeVO otherBean)
  {
    this(otherBean.getId(), otherBean.isDraggable(), otherBean.isExpanded(),
        otherBean.isLeaf(), otherBean.getChildren(), otherBean.getText(),
        otherBean.isExpandable(), otherBean.getCustomNodeType(),
        otherBean.getIconCls(), otherBean.isAllowDrag(),
        otherBean.getDomainValue(), otherBean.getEntityType(),
        otherBean.getSequence(), otherBean.getPriority(), otherBean.getStatus(),
        otherBean.getVersionId(), otherBean.getVersionNo(),
        otherBean.getTcaseEntityType(),otherBean.getAutomationType(), otherBean.isChecked());
  }
   
  /**
   * Unlike the copy constructor, this copies only checked. Id, text, children and the other
   * inherited properties stay as they were. A null source is ignored.
   */
  public void copy(CheckedTreeNodeVO otherBean)
  {
    if (otherBean != null)
    {
      this.setChecked(otherBean.isChecked());
    }
  }

  /**
   * @return the checked
   */
  public boolean isChecked()
  {
    return this.checked;
  }

  /**
   * @param checked the checked to set
   */
  public void setChecked(boolean checked)
  {
    this.checked = checked;
  }
 
}
