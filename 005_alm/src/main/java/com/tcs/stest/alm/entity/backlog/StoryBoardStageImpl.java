package com.tcs.stest.alm.entity.backlog;

/**
 * This is a POJO class that implements the
 * corresponding abstract class
 * 
 */
public class StoryBoardStageImpl extends StoryBoardStage {

	/**
	 * Same serialVersionUID as the parent class.
	 */
	private static final long serialVersionUID = 2423175626007775024L;

}
