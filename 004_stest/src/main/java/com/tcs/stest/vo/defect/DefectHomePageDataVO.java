/*
 * A serializable holder for one home-page data block: an id, a title, an untyped data payload with
 * a total count, an optional chart object and flag, a file name and a column list. Values go in
 * and out only through the fields and their accessors.
 */
package com.tcs.stest.vo.defect;

import java.io.Serializable;
import java.util.Collection;

public class DefectHomePageDataVO implements Serializable {
  private static final long serialVersionUID = 9075905699144831820L;
  
  private Long id;
  
  private String title;
  
  /**
   * dataArray is typed as Object, so callers must know the concrete type when they read it back.
   */
  private Object dataArray;
  
  private Long totalCount;
  
  /**
   * chartObject, isChart and fileName have no access modifier, so other classes in this package
   * can read and write them directly, bypassing the setters.
   */
  Object chartObject;
  
  boolean isChart;
  
  String fileName;
  
  private Collection columnList;
  
  public DefectHomePageDataVO() {}
  
  public DefectHomePageDataVO(DefectHomePageDataVO otherBean) {}
  
  public void copy(DefectHomePageDataVO otherBean) {}
  
  public Long getId() {
    return this.id;
  }
  
  public void setId(Long id) {
    this.id = id;
  }
  
  public String getTitle() {
    return this.title;
  }
  
  public void setTitle(String title) {
    this.title = title;
  }
  
  public Object getDataArray() {
    return this.dataArray;
  }
  
  public void setDataArray(Object dataArray) {
    this.dataArray = dataArray;
  }
  
  public Long getTotalCount() {
    return this.totalCount;
  }
  
  public void setTotalCount(Long totalCount) {
    this.totalCount = totalCount;
  }
  
  public Object getChartObject() {
    return this.chartObject;
  }
  
  public void setChartObject(Object chartObject) {
    this.chartObject = chartObject;
  }
  
  /**
   * The accessor pair isChart/setChart exposes this flag as the bean property chart, not isChart.
   */
  public boolean isChart() {
    return this.isChart;
  }
  
  public void setChart(boolean isChart) {
    this.isChart = isChart;
  }
  
  public String getFileName() {
    return this.fileName;
  }
  
  public void setFileName(String fileName) {
    this.fileName = fileName;
  }
  
  public Collection getColumnList() {
    return this.columnList;
  }
  
  public void setColumnList(Collection columnList) {
    this.columnList = columnList;
  }
}
