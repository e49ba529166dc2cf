package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class TaskServiceBeanImpl extends TaskServiceBean implements SessionBean {

	/** The Static Logger Object */
	private static final StestLogger LOGGER = StestLogger.getLogger(TaskServiceBeanImpl.class.getName());

	/** The Map used to map-in the sort on column name with db alias name */
	public static final Map TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP = new HashMap();

	public String getTransformedSortBy(String sortBy, String direction, Map customFieldConfigVOMap) {
		String sortByClause = null;
		sortByClause = (String) TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.get(sortBy);
		if (customFieldConfigVOMap != null) {
			// Custom field keys start with a capital letter, so the first character is upper-cased
			// before lookup. An empty sortBy throws here.
			sortBy = sortBy.substring(0, 1).toUpperCase() + sortBy.substring(1);
			CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldConfigVOMap.get(sortBy);
			if (customFieldDataVO != null && "Date".equals(customFieldDataVO.getFieldType())) {
				// Date-typed custom fields are wrapped in to_date with the application date
				// format, so they sort as dates rather than as text.
				sortByClause = " to_date(" + sortByClause + ",'" + ALMApplicationProperties.DATE_FORMAT + "') ";
			}
		}
		sortByClause = sortByClause + " " + toSortDirection(direction);

		LOGGER.debug("sortByClause: " + sortByClause);
		return sortByClause;

	}

	/**
	 * Passes through only ASC or DESC (any case, trimmed). Anything else, including null, gives an
	 * empty string, so no other text reaches the SQL.
	 */
	private static String toSortDirection(String direction) {
		if (direction != null) {
			String value = direction.trim();
			if ("ASC".equalsIgnoreCase(value) || "DESC".equalsIgnoreCase(value)) {
				return value;
			}
		}
		return "";
	}

	/** Comparator ordering maps by their numeric "sequence" entry */
	public static class sortByReleaseSequence implements Comparator {
		// Used for sorting in ascending order
		@Override
		public int compare(Object obj1, Object obj2) {
			Map map1 = (Map) obj1;
			Map map2 = (Map) obj2;
			if ((map1 != null) && (map2 != null)) {
				// Both maps need a numeric "sequence" string, or parsing throws. A pair with a
				// null map compares as equal.
				Integer sequence1 = Integer.parseInt((String) map1.get("sequence"));
				Integer sequence2 = Integer.parseInt((String) map2.get("sequence"));
				return (sequence1.intValue() - sequence2.intValue());
			}
			return 0;
		}
	}

	@Override
	protected List handleLoadProjTesters(Session session, TenantVO tenantVO, ALMQueryVO queryVO, Long testSetId)
			throws StestException {
		PathMap pathMap;
		AppUser appuser;
		LOGGER.debug("TaskServiceBeanImpl -> handleLoadProjTesters ");
		List testersList = new ArrayList();
		String entityTypeLabel = null;

		try {

			String path_new = null;
			Long pathMapId = null;
			String entityType = null;

			// The folder authorization check runs only when bypassRbac is explicitly false. A null
			// flag skips it.
			if (queryVO.getBypassRbac() != null && !queryVO.getBypassRbac()) {
				TestSet tSet = TestSetFactory.findByPrimaryKey(session, testSetId);
				tSet.getName();
				pathMap = tSet.getPathMap();
				appuser = AppUserFactory.findByUserId(session, queryVO.getUserId());
				// authorizeAdminAction receives queryVO, so the user's primary key must be set on
				// it first.
				queryVO.setUserPK(appuser.getId());

				path_new = pathMap.getPath();
				pathMapId = pathMap.getId();
				entityType = "ENTITY_TYPE_TESTSET";
				entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_SUITE;

				RbacFolderTreeHandler.authorizeAdminAction(session, tenantVO, entityType, pathMapId, path_new, queryVO);
			}

			// use the common method
			List usersList = (List) com.tcs.stest.base.entity.AppUserFactory.getTestersForProject(session,
					queryVO.getProjectId(), "Test Run", null);

			Iterator itr = usersList.iterator();
			while (itr.hasNext()) {
				// Each row is an Object[] and is copied as-is into the returned list.
				Object[] usersValues = (Object[]) (Object[]) itr.next();
				testersList.add(usersValues);
			}
			return testersList;

		} catch (AuthorizationFailedException ex) {
			// Authorization failures are rethrown with a message key instead of being wrapped by
			// the Throwable handler below.
			String msg = "alm.task.errors.tsetAuth";
			throw new AuthorizationFailedException(msg);
		} catch (Throwable th) {
			LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleDeleteTSet");
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			LOGGER.debug("ReleaseServiceBeanImpl->handleDeleteTSet");
		}
	}

	@Override
	protected List handleLoadProjectUsers(Session session, Long projectId) {
		LOGGER.debug("TaskServiceBeanImpl -> handleLoadProjUsers ");
		List itemList, usersList = new ArrayList();

		try {
			itemList = TaskFactory.getUsersForProject(session, projectId);
			Iterator itr = itemList.iterator();
			while (itr.hasNext()) {
				Object[] usersValues = (Object[]) (Object[]) itr.next();
				usersList.add(usersValues);
			}
			return usersList;
		} catch (Throwable th) {
			// Any failure reaches the caller wrapped as a StestSystemException.
			throw new StestSystemException(th);
		}
	}

}
