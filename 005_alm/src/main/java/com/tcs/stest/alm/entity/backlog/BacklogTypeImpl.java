/*
 * Concrete, field-less subclass that every BacklogType factory method creates.
 */
package com.tcs.stest.alm.entity.backlog;

public class BacklogTypeImpl extends BacklogType
{
  private static final long serialVersionUID = 7912420751415026366L;
}
