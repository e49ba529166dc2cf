/*
 * Concrete, field-less subclass that the Backlog factory methods create.
 */
package com.tcs.stest.alm.entity.backlog;

public class BacklogImpl extends Backlog
{
  private static final long serialVersionUID = -6140039633257287262L;
}
