/*
 * Solr parameter map whose single-value get returns the first value stored for a name, and treats
 * an absent name and an empty first value alike as null.
 */
package com.tcs.stest.alm.service.search;

import java.util.Map;

import org.apache.solr.request.MultiMapSolrParams;

public class MightySolrParams extends MultiMapSolrParams {

    public MightySolrParams(Map map) {
        super(map);
    }

    @Override
    public String get(String param) {
        Object temp = map.get(param);
        if (temp == null) {
            return null;
        }
        String[] arr = (String[]) temp;
        String s = arr[0];
        if (s.length() == 0) {
            return null;
        }
        return s;
    }
}
