/*
 * Wraps a raw ArrayList of grouped facets that starts empty; the one-argument constructor and the
 * setter store the caller's list itself.
 */
package com.tcs.stest.alm.vo.search;

import java.util.ArrayList;

public class FacetListVO {

   ArrayList groupedfacetsList=new ArrayList();

   public ArrayList getGroupedfacetsList() {
	return groupedfacetsList;
}

public void setGroupedfacetsList(ArrayList groupedfacetsList) {
	this.groupedfacetsList = groupedfacetsList;
}

public FacetListVO(){	 
   }
   
public FacetListVO(ArrayList groupedfacetsList) {
	this.groupedfacetsList = groupedfacetsList;
}

}
