/*
 * Concrete, field-less subclass that PortfolioBacklog.Factory instantiates for each new item.
 */
package com.tcs.stest.alm.entity.backlog.portfolio;

public class PortfolioBacklogImpl extends PortfolioBacklog {

    private static final long serialVersionUID = 5507239707829137070L;

}
