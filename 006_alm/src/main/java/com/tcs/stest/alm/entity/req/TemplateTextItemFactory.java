/*
 * Static Hibernate helpers for template text items: building unsaved instances, lookups by key,
 * name and path, and bulk SQL updates that keep sibling sequence numbers gap-free and spread the
 * mandatory flag down a subtree. Siblings are found by the parent text item foreign key, or, for
 * top-level items, by the template foreign key with a null parent. The same-parent reorder and the
 * mandatory update match PATH_MAP path strings instead. Bulk updates run as native JDBC inside
 * session.doWork, with their arguments carried into the CustomWork callback through a GenericVO.
 * Their changes are not reflected in TemplateTextItem objects already loaded in the session, and
 * no reorder method touches the moved or inserted item's own sequence, so callers must set it
 * themselves.
 */
package com.tcs.stest.alm.entity.req;

import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * A static factory class for constructing and finding instances of TemplateTextItem.
 */
public abstract class TemplateTextItemFactory {
    
    /** The Logger. */
    private static final StestLogger LOGGER = StestLogger.getLogger(RequirementFactory.class.getName());

    /**
     * Creates a new TemplateTextItem.
     *
     *@return TemplateTextItem
     */
    public static TemplateTextItem create(Boolean mandatory, String description, String name,
            String deleteFlag, Timestamp lastUpdatedOn, Timestamp createdOn, Integer sequence) {

        // Builds a transient TemplateTextItemImpl from the arguments; nothing is saved here, and
        // fields without a parameter, such as parent, template and path, are left for the caller
        // to set.
        TemplateTextItem object = new TemplateTextItemImpl();

        object.setMandatory(mandatory);
        object.setName(name);
        object.setDeleteFlag(deleteFlag);
        object.setCreatedOn(createdOn);
        object.setLastUpdatedOn(lastUpdatedOn);
        object.setSequence(sequence);
        object.setDescription(description);
        return object;
    }

    /**
     * Find the TemplateTextItem with the given primary key.
     * @returns the TemplateTextItem
     * @throws HibernateException
     */
    public static TemplateTextItem findByPrimaryKey(Session session, Long id) throws HibernateException {
        // Session.load may return an uninitialised proxy without querying, so a missing id
        // surfaces as an ObjectNotFoundException only when the object is first used, not as a null
        // here.
        TemplateTextItem object = (TemplateTextItem) session.load(TemplateTextItemImpl.class, id);
        return object;
    }
    
	/** This method is used to reorder the sequence of template text items 
	 * when one of the text item is moved from the old parent to the new parent.
	 * @param session
	 * @param sourceParentTextItemId
	 * @param templateId
	 * @param sequence
	 * @throws SQLException
	 */
    public static void reorderTemplateTextItemSequenceOfDragParent(Session session,Long sourceParentTextItemId, Long templateId,Integer sequence) throws SQLException {
    	
    	// Called for the old parent when an item is dragged away, to close the gap it leaves among
    	// its former siblings.
    	LOGGER.debug("reorderTemplateTextItemSequenceOfDragParent: "+ "sourceParentTextItemId: " + sourceParentTextItemId + "templateId: "+templateId+ " sequence " + sequence);
    	
    	// The arguments go into a GenericVO because the anonymous CustomWork reads them back
    	// through getGenericVO() rather than from the enclosing method's parameters.
    	GenericVO commonVO = new GenericVO();
    	commonVO.setLong1(sourceParentTextItemId);
    	commonVO.setLong2(templateId);
    	commonVO.setInteger1(sequence);
    	
        session.doWork(new CustomWork(commonVO) {
            public void execute(Connection conn) throws SQLException {
                StringBuffer queryBuffer = new StringBuffer();
                PreparedStatement ps = null;
                
                try {
                
                		// Every sibling after the removed position moves up by one: with siblings
                		// 1,2,3,4 and sequence 2, items 3 and 4 become 2 and 3.
                		queryBuffer.append("UPDATE TEXT_ITEM SET sequence = (sequence-1) ");
        		    	queryBuffer.append("WHERE id IN " );

        		    	queryBuffer.append("(select ti.id ");        		    	
        		        queryBuffer.append(" from TEXT_ITEM ti join TEMPLATE_TEXT_ITEM rti on rti.id = ti.id  ");
        		    	
        		        // A non-null parent id picks the children of that text item; a null one
        		        // picks the template's top-level items, whose parent column is null.
        		        if(getGenericVO().getLong1() != null) {
	        		    	queryBuffer.append("where rti.parent_text_item_fk = ? ");
        		        } else {
	        		    	queryBuffer.append("where rti.requirement_template_fk = ? and rti.parent_text_item_fk is null ");
        		        }
        		        
        		    	// This sequence filter has no delete_flag condition, so deleted siblings
        		    	// after the position are decremented too.
        		    	queryBuffer.append("and ti.sequence > ? )" );
                		
                		ps = conn.prepareStatement(queryBuffer.toString());
                		
                		// Both WHERE variants contain exactly one placeholder before the sequence
                		// one, so the sibling key always binds to index 1 and the sequence to
                		// index 2.
                		if(getGenericVO().getLong1() != null) {
                			ps.setLong(1, getGenericVO().getLong1());
                		}else {
                			ps.setLong(1, getGenericVO().getLong2());
                		}
                		ps.setInt(2, getGenericVO().getInteger1());
                		
                		LOGGER.debug("Query Str : " + queryBuffer.toString());                                 
                    
                    //execute the query
                    int rowCount = ps.executeUpdate();
                    LOGGER.debug("No.of rows affected " + rowCount);
                } finally {
                    if (ps != null) {
                        ps.close();
                    }
                }
            }
        });
    	
    }
    

	/** This method is used to reorder the sequence of template text items 
	 * when a new text item is added or one of the text item is moved from same parent to a new parent.
	 * @param session
	 * @param targetTextItemId
	 * @param targetTemplateId
	 * @param sequence
	 * @throws SQLException
	 */
    public static void reorderTemplateTextItemSequenceOfTarget(Session session, Long targetTextItemId, Long targetTemplateId, Integer sequence) throws SQLException {
    	
    	// Called for the receiving parent before an item is inserted or dropped, to open a free
    	// slot at the given position.
    	LOGGER.debug("reorderTemplateTextItemSequenceOfTarget: "+ "targetTextItemId: " + targetTextItemId + "targetTemplateId: "+targetTemplateId+ " sequence " + sequence);
    	
    	GenericVO commonVO = new GenericVO();
    	commonVO.setLong1(targetTextItemId);
    	commonVO.setLong2(targetTemplateId);
    	commonVO.setInteger1(sequence);
    	
        session.doWork(new CustomWork(commonVO) {
            public void execute(Connection conn) throws SQLException {
                StringBuffer queryBuffer = new StringBuffer();
                PreparedStatement ps = null;
                
                try {
                
		                // Every non-deleted sibling at or after the position moves down by one:
		                // with siblings 1,2,3 and sequence 2, items 2 and 3 become 3 and 4,
		                // leaving 2 for the new item.
		                queryBuffer.append("UPDATE TEXT_ITEM SET sequence = (sequence+1) ");
		    	    	queryBuffer.append("WHERE id IN " );
		    	    	queryBuffer.append("(select ti.id ");
		    	    	queryBuffer.append("from TEXT_ITEM ti join TEMPLATE_TEXT_ITEM rti on rti.id = ti.id ");     	        		        
		    	        
		    	        if(getGenericVO().getLong1() != null) {
		    	    	    	queryBuffer.append("where rti.parent_text_item_fk = ? ");
		    	        } else {
		    	    	    	queryBuffer.append("where rti.requirement_template_fk = ? and rti.parent_text_item_fk is null ");
		    	        }
		    	        
		    	    	queryBuffer.append("and ti.delete_flag <> 'Y' and sequence >= ? )" );
		                		
		                ps = conn.prepareStatement(queryBuffer.toString());
		                
		                // Binding order matches the single sibling-key placeholder chosen above,
		                // then the sequence.
		                if(getGenericVO().getLong1() != null) {
		                	ps.setLong(1, getGenericVO().getLong1());
		                }else {
		                	ps.setLong(1, getGenericVO().getLong2());
		                }
		                ps.setInt(2, getGenericVO().getInteger1());
		                
		                LOGGER.debug("Query Str : " + queryBuffer.toString());                                 
                    
                    //execute the query
                    int rowCount = ps.executeUpdate();
                    LOGGER.debug("No.of rows affected " + rowCount);
                } finally {
                    if (ps != null) {
                        ps.close();
                    }
                }
            }
        });
    	
    }
                                                                                        
	/** This method is used to reorder the sequence of template text items when the text item is moved within the same parent .
	 * @param session
	 * @param path
	 * @param dragSequence
	 * @param dropSequence
	 * @throws SQLException
	 */
    public static void reorderTemplateTextItemSequenceOfSameParent(Session session,String path, Integer dragSequence,Integer dropSequence) throws SQLException {
    	
    	// The "/%" suffix makes the LIKE match every descendant of the parent path, at any depth;
    	// the slash-count test below narrows that to direct children.
    	path = path + "/" + "%";

    	GenericVO commonVO = new GenericVO();
    	commonVO.setString1(path);
    	commonVO.setInteger1(dragSequence);
    	commonVO.setInteger2(dropSequence);

    	session.doWork(new CustomWork(commonVO) {
            public void execute(Connection conn) throws SQLException {
                Integer minSequence = null;
                Integer maxSequence = null; 
                PreparedStatement ps = null;
                
                try {
                	
                	LOGGER.debug("reorderTextItemSequenceOfSameParent:"
                			+ "path "+ getGenericVO().getString1() + " dragSequence " + getGenericVO().getInteger1() + " dropSequence " + getGenericVO().getInteger2());
                      
            		StringBuffer queryBuffer = new StringBuffer();
            		
                    // Dragging upward (drag greater than drop) shifts the items in between down by
                    // one; dragging downward shifts them up by one.
                    if (getGenericVO().getInteger1().intValue() > getGenericVO().getInteger2().intValue()) {
                        queryBuffer.append("UPDATE TEXT_ITEM SET sequence = (sequence+1) ");
                        minSequence = getGenericVO().getInteger2();
                        maxSequence = getGenericVO().getInteger1();
                    } else {
                        queryBuffer.append("UPDATE TEXT_ITEM SET sequence = (sequence-1) ");
                        maxSequence = getGenericVO().getInteger2();
                    	minSequence = getGenericVO().getInteger1();
                    }
            		
            		queryBuffer.append(" WHERE id IN (" );

            		queryBuffer.append("select ti.id ");
            		queryBuffer.append(" from TEXT_ITEM ti join TEMPLATE_TEXT_ITEM rti on rti.id = ti.id ");
            		queryBuffer.append(" JOIN PATH_MAP map on ti.path_map_fk = map.id " );
            		queryBuffer.append(" where ti.delete_flag <> 'Y' and map.path like ? ");
            		// only items on the same path depth (same number of '/' separators) are reordered
            		queryBuffer.append("and (char_length(map.path)-char_length(replace(map.path,'/',''))) "
            				+ " = (char_length(?)-char_length(replace(?,'/','')))" + " and ");
            						
            		// The bounds exclude the dragged item itself. Drag 5 to drop 2 updates
            		// sequences 2 to 4, which become 3 to 5; drag 2 to drop 5 updates 3 to 5,
            		// which become 2 to 4. When drag equals drop, the else range is empty and no
            		// row changes.
            		if (getGenericVO().getInteger1().intValue() > getGenericVO().getInteger2().intValue()) {
            			queryBuffer.append(" (ti.sequence >= ?  and ti.sequence < ?) ) ");
            		} else {
                         queryBuffer.append(" (ti.sequence > ?  and ti.sequence <= ?) ) ");
                    }
            		
            		ps = conn.prepareStatement(queryBuffer.toString());
            		
                    
                    // The same pattern fills the LIKE and both slash counts. For a pattern
                    // "R/A/%", which has two slashes, "R/A/x" matches but "R/A/x/y" has three and
                    // is skipped.
                    ps.setString(1, getGenericVO().getString1());
                    ps.setString(2, getGenericVO().getString1());
                    ps.setString(3, getGenericVO().getString1());
                    ps.setInt(4, minSequence);
                    ps.setInt(5, maxSequence);
                      
            		//execute the query  
            		int rowCount = ps.executeUpdate();
            		// The query text is logged only after executeUpdate, so a failing statement is
            		// not logged here.
            		LOGGER.debug("Query Str : " + queryBuffer.toString());
            		LOGGER.debug("No.of rows affected " + rowCount);
                } finally {
                    if (ps != null) {
                        ps.close();
                    }
                }
            }
        });
    }
	/**
	 * Find the IDs of Template Text Items with a given name which is under the parent Text Item.	
	 * <p>
	 * @returns List of Template Text Item IDs
	 * @throws HibernateException
	 */
	public static List findTemplateTextItemIdByName(Session session, Long parentTextItemId, String textItemName, Long textItemId)	throws HibernateException {
	
		// Returns ids of non-deleted items (flag "N") with exactly this name under the given
		// parent, for example to check whether a name is already taken among siblings.
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select ti.id from com.tcs.stest.alm.entity.req.TemplateTextItem ti join ti.parentTextItem parentTextItem " +
							" where parentTextItem.id =:parentTextItemId " +
							"and ti.name =:textItemName and ti.deleteFlag =:deleteFlag ");
		// When textItemId is given, that item is excluded, so an item being renamed doesn't count
		// as its own duplicate; the parameter is bound only in the same case, keeping the query
		// and bindings in step.
		if(textItemId != null){
			queryBuffer.append(" and ti.id!= :textItemId ");
		}
		
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("parentTextItemId", parentTextItemId);
		query.setParameter("textItemName", textItemName);
		query.setParameter("deleteFlag", "N");
		if(textItemId != null){
			query.setParameter("textItemId", textItemId);
		}
		
		return query.list();	
	}
	
	
	/**
	 * Find the IDs of Template Text Items with a given name which is directly under Header Template.	
	 * <p>
	 * @returns List of Template Text Item IDs
	 * @throws HibernateException
	 */
public static List findTemplateTextItemUnderHeaderTemplate(Session session, Long templateId, String textItemName, Long textItemId)	throws HibernateException {
	
	// Same name lookup as above, but limited to the template's top-level items, those whose
	// parentTextItem is null.
	StringBuffer queryBuffer = new StringBuffer();
	queryBuffer.append("select ti.id from com.tcs.stest.alm.entity.req.TemplateTextItem ti where ti.requirementTemplate.id = :templateId " +
			"and ti.name =:textItemName and ti.deleteFlag =:deleteFlag and ti.parentTextItem IS NULL");
	// The optional exclusion and its binding are guarded by the same null check, as in the sibling
	// lookup.
	if(textItemId != null){
		queryBuffer.append(" and ti.id!= :textItemId ");
	}
	Query query = session.createQuery(queryBuffer.toString());
	query.setParameter("templateId", templateId);
	query.setParameter("textItemName", textItemName);
	query.setParameter("deleteFlag", "N");
	if(textItemId != null){
		query.setParameter("textItemId", textItemId);
	}
	
	return query.list();	
}
	
	/**
	 * Native SQL: the join on requirement_type with the id as a constant resolves the type's
	 * template, then every non-deleted item of that template, at any depth, is returned as an
	 * Object[] row of name and description.
	 */
	public static List getTextItemsForReqVersion(Session session, Long reqTypeId)	throws HibernateException {
		
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select ti.name,ti.description  ");
		queryBuffer.append("from text_item ti ");
		queryBuffer.append("join template_text_item tti on tti.id = ti.id ");
		queryBuffer.append("join requirement_type rt on rt.id = :reqTypeId ");
		queryBuffer.append("where tti.requirement_template_fk = rt.template_fk ");
		queryBuffer.append("and ti.delete_flag <> :yesFlag ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("reqTypeId", reqTypeId);
		query.setParameter("yesFlag", "Y");
		
		return query.list();
	}
	
	/**
	 * Same query as getTextItemsForReqVersion, restricted to top-level items through the null
	 * parent condition, so only the template's first-level names and descriptions are returned.
	 */
	public static List getTextItemColHeaderNamesForReqVersion(Session session, Long reqTypeId)	throws HibernateException {
		
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select ti.name,ti.description  ");
		queryBuffer.append("from text_item ti ");
		queryBuffer.append("join template_text_item tti on tti.id = ti.id ");
		queryBuffer.append("join requirement_type rt on rt.id = :reqTypeId ");
		queryBuffer.append("where tti.requirement_template_fk = rt.template_fk ");
		queryBuffer.append("and ti.delete_flag <> :yesFlag ");
		queryBuffer.append("and tti.parent_text_item_fk is null ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("reqTypeId", reqTypeId);
		query.setParameter("yesFlag", "Y");
		
		return query.list();
	}

   	/**
   	 * Sets the mandatory flag on the item at the given path and on all of its non-deleted
   	 * descendants.
   	 */
   	public static void setMandatoryTemplateTextItemOfSameParent(Session session, String path, Boolean isMandatory) throws SQLException {
    	
    	// As in the same-parent reorder, "/" is added so the LIKE pattern matches only descendants;
    	// the path itself is matched separately by equality.
    	path = path + "/" + "%";

    	// isMandatory is unboxed by setBoolean below, so a null value fails with a
    	// NullPointerException inside the work callback.
    	GenericVO commonVO = new GenericVO();
    	commonVO.setString1(path);
    	commonVO.setBoolean1(isMandatory);
    	

    	session.doWork(new CustomWork(commonVO) {
            public void execute(Connection conn) throws SQLException {
             
                PreparedStatement ps = null;
                
                try {
                	
                	LOGGER.debug("setMandatoryTemplateTextItemOfSameParent:"
                			+"path "+ getGenericVO().getString1() + " isMandatory " + getGenericVO().getBoolean1());
                      
            		StringBuffer queryBuffer = new StringBuffer();
            		
            		queryBuffer.append("UPDATE template_text_item SET mandatory = ?  " );
            		queryBuffer.append(" WHERE id IN (" );

            		queryBuffer.append("select ti.id ");
            		// The inner select reads TEXT_ITEM ids, and the outer UPDATE changes the
            		// template_text_item rows with the same ids, so only text items that are
            		// template items change.
            		queryBuffer.append(" from TEXT_ITEM ti JOIN PATH_MAP map on ti.path_map_fk = map.id  where ti.delete_flag <> 'Y' and (map.path like ? or map.path = ?)   ");
            		              				
            		queryBuffer.append("  ) " );
            		
            		ps = conn.prepareStatement(queryBuffer.toString());
            		
                    
                    ps.setBoolean(1, getGenericVO().getBoolean1());
                    ps.setString(2, getGenericVO().getString1());
                    // Cutting the two characters "/%" restores the original path for the equality
                    // test: "R/A" gives the pattern "R/A/%" for descendants and "R/A" for the item
                    // itself.
                    ps.setString(3, getGenericVO().getString1().substring(0, getGenericVO().getString1().length() - 2));
                      
            		//execute the query  
            		int rowCount = ps.executeUpdate();
            		LOGGER.debug("Query Str : " + queryBuffer.toString());
            		LOGGER.debug("No.of rows affected " + rowCount);
                } finally {
                    if (ps != null) {
                        ps.close();
                    }
                }
            }
        });

	
	}
	
	/**
	 * Both values are bound as they are to LIKE conditions, so any wildcards must come from the
	 * caller; without them these behave as exact matches.
	 */
	public static TemplateTextItem findReqTemplateTxtItmWithSameNameAsTextItemAdded(Session session, String templateParentPath, String textItemName)	throws HibernateException {

	LOGGER.debug("textItemName : " + textItemName + "  templateParentPath :" + templateParentPath );

	Query query  = session.createQuery("select tti from com.tcs.stest.alm.entity.req.TemplateTextItem tti join tti.pathMap pm where pm.path like :templateParentPath " +
			"and tti.name like :textItemName and tti.deleteFlag <> 'Y' ");
	query.setParameter("templateParentPath", templateParentPath);
	query.setParameter("textItemName", textItemName);
	// uniqueResult returns null when nothing matches and throws NonUniqueResultException when more
	// than one non-deleted item matches.
	return (TemplateTextItem) query.uniqueResult();
}
}
