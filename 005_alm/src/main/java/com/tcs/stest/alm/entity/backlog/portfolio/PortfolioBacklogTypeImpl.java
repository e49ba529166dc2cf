package com.tcs.stest.alm.entity.backlog.portfolio;

/**
 * PortfolioBacklogType
 * Implementing the functionalities of PortfolioBacklogType
 *
 */
public class PortfolioBacklogTypeImpl extends PortfolioBacklogType {

	/**
	 * This value is the same as the one in PortfolioBacklogType. Changing it breaks
	 * deserialization of previously stored Impl objects.
	 */
	private static final long serialVersionUID = -8749880550594522790L;

}
