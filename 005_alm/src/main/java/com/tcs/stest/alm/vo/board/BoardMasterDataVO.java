/*
 * Bundles the master data of the backlog, acceptance test, task and portfolio areas with a UI
 * state object into one serializable object. Each of the five parts is held by reference and is
 * read or replaced only through its own getter and setter. None is created here, so all start
 * null.
 */
package com.tcs.stest.alm.vo.board;

import com.tcs.stest.alm.vo.TaskRegMasterDataVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestMasterDataVO;
import com.tcs.stest.alm.vo.backlog.BlogMasterDataVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioMasterDataVO;
import com.tcs.stest.base.vo.UiStateVO;

import java.io.Serializable;

public class BoardMasterDataVO implements Serializable {
	
	/**
	 * Changing this fixed value breaks deserialization of instances written under the old value.
	 */
	private static final long serialVersionUID = -917697532777262195L;
	
	/**
	 * Held under the backlog accessor names even though its type is BlogMasterDataVO.
	 */
	private BlogMasterDataVO backlogMasterDataVO;
	
	private AcceptanceTestMasterDataVO acceptanceTestMasterDataVO;
	
	private TaskRegMasterDataVO taskMasterDataVO;
	
	private PortfolioMasterDataVO portfolioMasterDataVO;
	
	private UiStateVO uiStateVO;

	/**
	 * Every field stays null until its setter is called.
	 */
	public BoardMasterDataVO() {
	}
	
	public BoardMasterDataVO(BoardMasterDataVO boardMasterDataVO) {
		this();
	}
	
	public void copy(BoardMasterDataVO boardMasterDataVO) {
		
	}

	public BlogMasterDataVO getBacklogMasterDataVO() {
		return backlogMasterDataVO;
	}

	public void setBacklogMasterDataVO(BlogMasterDataVO backlogMasterDataVO) {
		this.backlogMasterDataVO = backlogMasterDataVO;
	}

	public AcceptanceTestMasterDataVO getAcceptanceTestMasterDataVO() {
		return acceptanceTestMasterDataVO;
	}

	public void setAcceptanceTestMasterDataVO(
			AcceptanceTestMasterDataVO acceptanceTestMasterDataVO) {
		this.acceptanceTestMasterDataVO = acceptanceTestMasterDataVO;
	}

	public TaskRegMasterDataVO getTaskMasterDataVO() {
		return taskMasterDataVO;
	}

	public void setTaskMasterDataVO(TaskRegMasterDataVO taskMasterDataVO) {
		this.taskMasterDataVO = taskMasterDataVO;
	}

	public PortfolioMasterDataVO getPortfolioMasterDataVO() {
		return portfolioMasterDataVO;
	}

	public void setPortfolioMasterDataVO(PortfolioMasterDataVO portfolioMasterDataVO) {
		this.portfolioMasterDataVO = portfolioMasterDataVO;
	}

	public UiStateVO getUiStateVO() {
		return uiStateVO;
	}

	public void setUiStateVO(UiStateVO uiStateVO) {
		this.uiStateVO = uiStateVO;
	}
}
