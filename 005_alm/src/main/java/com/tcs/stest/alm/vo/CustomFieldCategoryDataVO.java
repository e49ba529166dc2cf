/*
 * Carries one custom field category row: a database id, a label, a display order, two string flags
 * and a sub-entity type domain value. Plain getters and setters expose each field with no checks,
 * so every value may be null until it is set.
 */
package com.tcs.stest.alm.vo;

import com.tcs.stest.base.vo.DomainValueVO;

import java.io.Serializable;

/**
 * 
 *         <br>
 *         <b>Description:</b> This VO is the batch insert VO for the Custom
 *         Field Category table.
 */
public class CustomFieldCategoryDataVO implements Serializable
{

  private static final long serialVersionUID = 7441615951425251164L;

  private Long customFieldCategoryInfoDbId;

  private String label;

  private String deleteFlag;

  /**
   * Integer rather than int, so an unset order stays null instead of 0.
   */
  private Integer displayOrder;
  
  private String textAreaFlag;

  private DomainValueVO subEntityType;

  public String getTextAreaFlag()
  {
    return textAreaFlag;
  }

  public void setTextAreaFlag(String textAreaFlag)
  {
    this.textAreaFlag = textAreaFlag;
  }

  public String getLabel()
  {
    return label;
  }

  public void setLabel(String label)
  {
    this.label = label;
  }

  public String getDeleteFlag()
  {
    return deleteFlag;
  }

  public void setDeleteFlag(String deleteFlag)
  {
    this.deleteFlag = deleteFlag;
  }

  public Integer getDisplayOrder()
  {
    return displayOrder;
  }

  public void setDisplayOrder(Integer displayOrder)
  {
    this.displayOrder = displayOrder;
  }

  public Long getCustomFieldCategoryInfoDbId()
  {
    return customFieldCategoryInfoDbId;
  }

  public void setCustomFieldCategoryInfoDbId(Long customFieldCategoryInfoDbId)
  {
    this.customFieldCategoryInfoDbId = customFieldCategoryInfoDbId;
  }

  /**
   * Returns the stored DomainValueVO instance itself, so changes made through it also change this
   * bean.
   */
  public DomainValueVO getSubEntityType()
  {
    return subEntityType;
  }

  public void setSubEntityType(DomainValueVO subEntityType)
  {
    this.subEntityType = subEntityType;
  }
}
