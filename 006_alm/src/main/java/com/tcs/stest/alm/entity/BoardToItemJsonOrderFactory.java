/*
 * Builds and looks up stored per-board JSON text records, keyed by id or by board name, through
 * the caller's Hibernate session.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.AppUser;

import java.sql.Timestamp;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class BoardToItemJsonOrderFactory {
	
	public static BoardToItemJsonOrder create(Long id,String boardName, String jsonString, Timestamp lastUpdatedOn,
            AppUser lastUpdatedBy) {
	    BoardToItemJsonOrder object = new BoardToItemJsonOrderImpl();
	    // The id is taken from the caller's argument rather than left empty.
	    object.setId(id);
	    object.setBoardName(boardName);
	    object.setJsonString(jsonString);
	    object.setLastUpdatedBy(lastUpdatedBy);
	    object.setLastUpdatedOn(lastUpdatedOn);
	    return object;
	}
	
	public static BoardToItemJsonOrder findByPrimaryKey(Session session, Long id) throws HibernateException {
	    BoardToItemJsonOrder object = (BoardToItemJsonOrder) session.load(BoardToItemJsonOrderImpl.class, id);
	    return object;
	}
	
	public static BoardToItemJsonOrder findByBoardName(Session session, String boardName) throws HibernateException {
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("from com.tcs.stest.alm.entity.BoardToItemJsonOrder btj ");
        queryBuffer.append("where btj.boardName = :boardName ");
        Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("boardName", boardName);      
        // uniqueResult returns null when no record has this board name and throws
        // NonUniqueResultException when more than one does, so board names are expected to be
        // unique.
        return (BoardToItemJsonOrder) query.uniqueResult();
     
    }
}
