/*
 * Pairs a list of BlogTcaseMappingVO entries with a separate totalCount. The two are set
 * independently, and nothing checks that totalCount equals the list size.
 */
package com.tcs.stest.alm.vo.backlog;

import java.io.Serializable;
import java.util.List;

public class BlogTcaseMappingListVO implements Serializable {

	private static final long serialVersionUID = -6858982198892390914L;
	 private List<BlogTcaseMappingVO> blogTcaseMappingVOs;
	 private Integer totalCount;
	   
	public BlogTcaseMappingListVO() { 
	      this.blogTcaseMappingVOs = null;
	      this.totalCount = null;
	   }
	   
	   /**
	    * The raw List parameter is stored into the typed field unchecked, so a wrong element type
	    * only fails later, when an element is read as a BlogTcaseMappingVO.
	    */
	   public BlogTcaseMappingListVO(List blogTcaseMappingVOsVal, Integer totalCountVal) { 
	      this.blogTcaseMappingVOs = blogTcaseMappingVOsVal;
	      this.totalCount = totalCountVal;
	   }
	   
	   /**
	    * Shares the source's list object rather than copying its entries, and throws
	    * NullPointerException when otherBean is null.
	    */
	   public BlogTcaseMappingListVO(BlogTcaseMappingListVO otherBean) { 
	      this(otherBean.getBlogTcaseMappingVOs(), otherBean.getTotalCount());
	   }
	   
	   /**
	    * A null argument is a no-op. Otherwise both the list reference and the count are replaced,
	    * so afterwards both objects point at one list.
	    */
	   public void copy(BlogTcaseMappingListVO otherBean) { 
	      if(otherBean != null) { 
	         this.setBlogTcaseMappingVOs(otherBean.getBlogTcaseMappingVOs());
	         this.setTotalCount(otherBean.getTotalCount());
	      }
	   }

	/**
	 * @return the blogTcaseMappingVOs
	 */
	public List<BlogTcaseMappingVO> getBlogTcaseMappingVOs() {
		return blogTcaseMappingVOs;
	}

	/**
	 * @param blogTcaseMappingVOs the blogTcaseMappingVOs to set
	 */
	public void setBlogTcaseMappingVOs(List<BlogTcaseMappingVO> blogTcaseMappingVOs) {
		this.blogTcaseMappingVOs = blogTcaseMappingVOs;
	}

	/**
	 * @return the totalCount
	 */
	public Integer getTotalCount() {
		return totalCount;
	}

	/**
	 * @param totalCount the totalCount to set
	 */
	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}
}
