/*
 * Turns the stored topics of a workflow discussion, and the replies to them, into value objects
 * for display. Both public methods hand the discussion key to one private reader. That reader runs
 * a first query for the topics and, if any are found, one second query for all of their replies.
 * It attaches each reply to its topic through a map keyed by topic id. Topic order comes from the
 * first query and reply order from the second, and each date is formatted through the user's
 * settings.
 */
package com.tcs.stest.collaboration.entity.wall;

import com.tcs.stest.alm.vo.workflowDiscussion.WorkflowDiscussionQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.vo.wall.DiscussionTopicReplyVO;
import com.tcs.stest.vo.wall.DiscussionTopicVO;
import com.tcs.stest.vo.wall.UserProfileVO;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Reads the discussion topics of a workflow discussion, with their replies, as value objects.
 */
public abstract class DiscussionTopicFactory {

	/** Topics of the open discussion (newest first), each with its replies (oldest first). */
	public static List getWorkflowDiscussionTopics(Session session, Long projectId, WorkflowDiscussionQueryVO queryVO, UserSettings userSettings)
			throws HibernateException, ParseException {
		return getTopics(session, projectId, queryVO.getDiscIdPk(), userSettings);
	}

	/**
	 * Topics of a closed discussion. Its topics stay on the discussion when its items are
	 * baselined, so they are read the same way.
	 */
	public static List getWorkflowDiscussionTopicsForBaseline(Session session, Long projectId, WorkflowDiscussionQueryVO queryVO,
			UserSettings userSettings) throws HibernateException, ParseException {
		// Same call as the method above with the same arguments, so both return identical lists
		// for the same discussion.
		return getTopics(session, projectId, queryVO.getDiscIdPk(), userSettings);
	}

	private static List getTopics(Session session, Long projectId, Long discussionPk, UserSettings userSettings) throws ParseException {
		// The project clause and its parameter are added together. With a null projectId, the
		// topics of every project that share the entity id are returned.
		Query query = session.createQuery("from com.tcs.stest.collaboration.entity.wall.DiscussionTopic t where t.entityId = :entityId "
				+ (projectId != null ? "and t.project.id = :projectId " : "") + "order by t.createdOn desc");
		// entityId is matched as text, so the Long key is converted, and a null key becomes the
		// string null.
		query.setParameter("entityId", String.valueOf(discussionPk));
		if (projectId != null) {
			query.setParameter("projectId", projectId);
		}
		List topics = query.list();
		List topicVOs = new ArrayList(topics.size());
		Map topicVOById = new HashMap();
		for (Iterator it = topics.iterator(); it.hasNext();) {
			DiscussionTopic topic = (DiscussionTopic) it.next();
			DiscussionTopicVO topicVO = new DiscussionTopicVO();
			topicVO.setId(topic.getId().toString());
			topicVO.setDiscussionText(topic.getDiscussionText());
			topicVO.setEntityId(topic.getEntityId());
			topicVO.setType(topic.getType() != null ? topic.getType().getDomainValue() : null);
			// Only the exact flag Y counts as closed; null or any other value gives false.
			topicVO.setClosed(Boolean.valueOf("Y".equals(topic.getCloseFlag())));
			topicVO.setProjectId(topic.getProject() != null ? topic.getProject().getId().toString() : null);
			topicVO.setCommentedBy(toUserProfileVO(topic.getCreatedBy()));
			topicVO.setCommentedOn(topic.getCreatedOn());
			topicVO.setCommentedOnStr(format(userSettings, topic.getCreatedOn()));
			topicVO.setReplyList(new ArrayList());
			// The count starts at 0 and stays there for a topic with no replies.
			topicVO.setCount(new Long(0));
			topicVOs.add(topicVO);
			topicVOById.put(topic.getId(), topicVO);
		}
		// The reply query is skipped when no topic was found, so its IN list is never empty.
		if (!topicVOById.isEmpty()) {
			Query replyQuery = session.createQuery("from com.tcs.stest.collaboration.entity.wall.DiscussionTopicReply r "
					+ "where r.topic.id in (:topicIds) order by r.createdOn");
			replyQuery.setParameterList("topicIds", topicVOById.keySet());
			for (Iterator it = replyQuery.list().iterator(); it.hasNext();) {
				DiscussionTopicReply reply = (DiscussionTopicReply) it.next();
				DiscussionTopicReplyVO replyVO = new DiscussionTopicReplyVO();
				replyVO.setId(reply.getId().toString());
				replyVO.setDisId(reply.getTopic().getId().toString());
				replyVO.setReplyText(reply.getReplyText());
				replyVO.setCommentedBy(toUserProfileVO(reply.getCreatedBy()));
				replyVO.setCommentedOn(reply.getCreatedOn());
				replyVO.setCommentedOnStr(format(userSettings, reply.getCreatedOn()));
				// The lookup finds a topic, because the reply query was limited to the keys of
				// this map.
				DiscussionTopicVO topicVO = (DiscussionTopicVO) topicVOById.get(reply.getTopic().getId());
				topicVO.getReplyList().add(replyVO);
				// The count is reset after each added reply, so it ends equal to the size of the
				// reply list, for example 3 after three replies.
				topicVO.setCount(new Long(topicVO.getReplyList().size()));
			}
		}
		return topicVOs;
	}

	/**
	 * A null user, such as a missing creator, gives a null profile instead of an exception.
	 */
	private static UserProfileVO toUserProfileVO(AppUser appUser) {
		if (appUser == null) {
			return null;
		}
		UserProfileVO userProfileVO = new UserProfileVO();
		userProfileVO.setId(appUser.getId());
		userProfileVO.setUserId(appUser.getUserId());
		userProfileVO.setName(appUser.getName());
		return userProfileVO;
	}

	private static String format(UserSettings userSettings, Timestamp timestamp) throws ParseException {
		return timestamp != null ? DateTimeUtilities.formatDateForUser(userSettings, timestamp) : null;
	}
}
