package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.FieldMappingsFactory;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.DomainValueVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class BacklogServiceBeanImpl
		extends BacklogServiceBean  implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(BacklogServiceBeanImpl.class.getName());

	/**
	 * Builds a map from each backlog status id to the defect statuses mapped to it.
	 * 
	 * @param session
	 * @param projectId
	 * @return Map
	 * @throws StestException
	 */
	public Map<Long, List> getBlogStatusToDefectStatusMappedList(Session session,
			Long projectId) throws StestException {
		List blogStsToDefectStsMappedList = FieldMappingsFactory
				.findDefectStatusesMappedToBlogStatus(session, projectId);
		Iterator blogStsToDefectStsMappedItr = blogStsToDefectStsMappedList
				.iterator();
		// Grouping key is the backlog status id from column 0; a null id is allowed and, since
		// HashMap accepts a null key, its defect statuses collect under the null key.
		Map<Long, List> blogStatusToDefectStatusesMap = new HashMap<Long, List>();
		if (blogStsToDefectStsMappedItr != null) {
			Long defStatusId = null;
			Long blogStatusId = null;
			String defStatusValue = null;
			String defStatusEsignText = null;
			Character defStatusEsignFlag = null;

			List defectStatusList = null;
			while (blogStsToDefectStsMappedItr.hasNext()) {
				defectStatusList = new ArrayList();
				// row: blog status id, defect status id, value, e-sign flag, e-sign text
				Object[] defStatus = (Object[])blogStsToDefectStsMappedItr.next();
				blogStatusId = defStatus[0] != null ?new Long(defStatus[0].toString()):null;
				defStatusId = defStatus[1] != null ?new Long(defStatus[1].toString()):null;

				// Column 2 is dereferenced without a null check, so a row with a null status value
				// throws NullPointerException and aborts the whole build.
				defStatusValue = defStatus[2].toString();
				// Column 3 is cast directly to Character, so the query must return that column as
				// a character type; any other type throws ClassCastException.
				defStatusEsignFlag = defStatus[3] != null ? (Character) defStatus[3]
						: null;
				defStatusEsignText = defStatus[4] != null ? defStatus[4]
						.toString()
						: null;
				DomainValueVO defectStatusDV = new DomainValueVO();
				defectStatusDV.setId(defStatusId);
				defectStatusDV.setDomainValue(defStatusValue);
				defectStatusDV.setEsignatureFlag(defStatusEsignFlag);
				defectStatusDV.setEsignatureText(defStatusEsignText);
				// First row for a status id starts a new list; later rows for the same id append
				// to it in query order, so duplicates are kept.
				if (blogStatusToDefectStatusesMap.get(blogStatusId) == null) {
					LOGGER.debug(blogStatusId
							+ " blogStatusId not in map, add in map ");
					defectStatusList.add(defectStatusDV);
					blogStatusToDefectStatusesMap.put(blogStatusId,
							defectStatusList);
				} else {
					LOGGER.debug(blogStatusId
							+ " blogStatusId already in map, add in List ");
					defectStatusList = blogStatusToDefectStatusesMap
							.get(blogStatusId);
					LOGGER.debug(" defectStatusList size "
							+ defectStatusList.size());
					defectStatusList.add(defectStatusDV);
					// The put is redundant because the list was modified in place, but it leaves
					// the map size unchanged.
					blogStatusToDefectStatusesMap.put(blogStatusId,
							defectStatusList);
					LOGGER
							.debug(" blogStatusToDefectStatusesMap size after adding "
									+ blogStatusToDefectStatusesMap.size());
				}
			}
		}
		// An empty query result yields an empty map, never null.
		return blogStatusToDefectStatusesMap;
	}
}
