/*
 * Wraps a list of search item records. The field initializer gives every instance an empty list,
 * and the one-argument constructor then replaces it with the caller's list.
 */
package com.tcs.stest.alm.vo.search;

import java.util.ArrayList;

public class SolrItemRecordListVO {

	public SolrItemRecordListVO(ArrayList solrItemRecordsList) {
		super();
		this.solrItemRecordsList = solrItemRecordsList;
	}

	public SolrItemRecordListVO() {
		super();
	}

	ArrayList solrItemRecordsList = new ArrayList();

	public ArrayList getSolrItemRecordsList() {
		return solrItemRecordsList;
	}

	public void setSolrItemRecordsList(ArrayList solrItemRecordsList) {
		this.solrItemRecordsList = solrItemRecordsList;
	}

	
	
}
