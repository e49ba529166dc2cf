/*
 * Solr query request over a core, with parameters held in MightySolrParams so that empty values
 * read as missing.
 */
package com.tcs.stest.alm.service.search;

import java.util.Map;

import org.apache.solr.core.SolrCore;
import org.apache.solr.request.SolrQueryRequestBase;

public class MightySolrRequest extends SolrQueryRequestBase {

    public MightySolrRequest(SolrCore core, Map map) {
        super(core, new MightySolrParams(map));
    }
}
