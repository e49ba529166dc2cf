/*
 * Bundles the three parts of a search result: the record list, the breadcrumb list and the facet
 * list. Each part starts as an empty instance, so a new bundle can be read without null checks;
 * the setters replace a part by reference.
 */
package com.tcs.stest.alm.vo.search;

public class CompleteResultsVO{    
    SolrItemRecordListVO listOfSolrItemRecordVO = new SolrItemRecordListVO();    
	BreadCrumbListVO listOfBreadcrumbVO = new BreadCrumbListVO();
	FacetListVO listOfFacetVO = new FacetListVO();

	public SolrItemRecordListVO getListOfSolrItemRecordVO() {
		return listOfSolrItemRecordVO;
	}

	public void setListOfSolrItemRecordVO(
			SolrItemRecordListVO listOfSolrItemRecordVO) {
		this.listOfSolrItemRecordVO = listOfSolrItemRecordVO;
	}

	public BreadCrumbListVO getListOfBreadcrumbVO() {
		return listOfBreadcrumbVO;
	}

	public void setListOfBreadcrumbVO(BreadCrumbListVO listOfBreadcrumbVO) {
		this.listOfBreadcrumbVO = listOfBreadcrumbVO;
	}

	public FacetListVO getListOfFacetVO() {
		return listOfFacetVO;
	}

	public void setListOfFacetVO(FacetListVO listOfFacetVO) {
		this.listOfFacetVO = listOfFacetVO;
	}

}
