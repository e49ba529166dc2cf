/*
 * Holds one swimlane of a board as a plain serializable bean: an id, a category and value pair,
 * and three lists for the backlog items, tasks and acceptance tests placed in it. Every accessor
 * only reads or writes its field, so the lists start as null and a caller must set them before
 * adding to them.
 */
package com.tcs.stest.alm.vo.board;

import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestVO;
import com.tcs.stest.alm.vo.backlog.BoardBacklogVO;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A swimlane of a board with the backlogs, tasks and tests in it.
 */
public class BoardSwimlaneVO implements Serializable {

	private static final long serialVersionUID = 2202846912155129963L;

	private Long id;
	private String category;
	private String value;
	/**
	 * The getters return this same ArrayList, not a copy, so a caller's adds and removes change
	 * the swimlane itself.
	 */
	private ArrayList<BoardBacklogVO> backlogVOs;
	private ArrayList<TaskVO> taskVOs;
	private ArrayList<AcceptanceTestVO> testVOs;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCategory() {
		return this.category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public ArrayList<BoardBacklogVO> getBacklogVOs() {
		return this.backlogVOs;
	}

	public void setBacklogVOs(ArrayList<BoardBacklogVO> backlogVOs) {
		this.backlogVOs = backlogVOs;
	}

	public ArrayList<TaskVO> getTaskVOs() {
		return this.taskVOs;
	}

	public void setTaskVOs(ArrayList<TaskVO> taskVOs) {
		this.taskVOs = taskVOs;
	}

	public ArrayList<AcceptanceTestVO> getTestVOs() {
		return this.testVOs;
	}

	public void setTestVOs(ArrayList<AcceptanceTestVO> testVOs) {
		this.testVOs = testVOs;
	}
}
