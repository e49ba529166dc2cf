/*
 * Concrete subclass adding only a serialization id to BacklogRankToLevel.
 */
package com.tcs.stest.alm.entity.backlog;

public class BacklogRankToLevelImpl extends BacklogRankToLevel
{
  private static final long serialVersionUID = -6265409807080439050L;
}
