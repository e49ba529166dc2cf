/*
 * Creates, loads, lists and removes custom field categories, each scoped to an entity type and to
 * either a project or no project. The list query and both delete methods share one scoping rule: a
 * non-null projectId matches that project, and a null one matches rows with no project. The
 * deletes take category ids as one comma-separated string, which parseIdList turns into Long
 * values. deleteCustCategoryLink clears the category reference on custom_field_info rows with
 * plain JDBC, and deleteCategoryEntity removes the category rows with native SQL.
 */
package com.tcs.stest.base.entity;

import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class CustomFieldInfoCategoryFactory
{
    private static final StestLogger LOGGER = StestLogger.getLogger(CustomFieldInfoCategoryFactory.class.getName());

    public static CustomFieldInfoCategory create(Collection customFiieldInfo,
            String textAreaFlag, Integer displayOrder, 
            String deleteFlag, String label)
    {
        CustomFieldInfoCategory object = new CustomFieldInfoCategoryImpl();

        object.setCustomFiieldInfo(customFiieldInfo);
        object.setTextAreaFlag(textAreaFlag);
        object.setDisplayOrder(displayOrder);
        object.setDeleteFlag(deleteFlag);
        object.setLabel(label);

        return object;
    }

    public static CustomFieldInfoCategory findByPrimaryKey(Session session, Long id) throws HibernateException
    {
        CustomFieldInfoCategory object = (CustomFieldInfoCategory)session.load(CustomFieldInfoCategoryImpl.class, id);

        return object;
    }

    /**
     * With a projectId, the inner join to project keeps only that project's categories. Without
     * one, the left outer join keeps categories lacking a project, and p IS NULL selects exactly
     * those. For example, entityTypeId 3 with a null projectId returns the entity type's
     * categories that have no project, in displayOrder.
     */
    public static Collection findByEntityTypeAndProject(Session session, Long entityTypeId, Long projectId) throws HibernateException
    {
    	StringBuffer queryBuffer = new StringBuffer("select cf from com.tcs.stest.base.entity.CustomFieldInfoCategory cf ");
    	if(projectId != null)
    	{
        	queryBuffer.append("join ");
    	}
    	else
    	{
        	queryBuffer.append("left outer join ");
    	}
		queryBuffer.append("cf.project p join cf.entityType et where et.id=:entityTypeId and ");
		if(projectId != null)
		{
			queryBuffer.append("p.id = :projectId ");
		}
		else
		{
			queryBuffer.append("p IS NULL ");
		}
		queryBuffer.append("order by  cf.displayOrder ");
        Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("entityTypeId", entityTypeId);
        if(projectId != null)
        {
            query.setParameter("projectId", projectId);
        }

        return query.list();
    }
    
    /**
     * Sets custom_field_info_category_fk to null on custom_field_info rows pointing at any listed
     * category within the same project scope and entity type. The field rows themselves stay in
     * place.
     */
    public static void deleteCustCategoryLink(Session session, String categoryToBeDeleted, Long entityTypeId, Long projectId) throws HibernateException, SQLException
    {
        GenericVO commonVO = new GenericVO();
        commonVO.setLong1(entityTypeId);
        commonVO.setLong2(projectId);
        commonVO.setString1(categoryToBeDeleted);

		// to remove category_id in custom_field_info table
		session.doWork(new CustomWork(commonVO)
		{
			@Override
			public void execute(Connection conn) throws SQLException
			{
				java.sql.Statement st = null;
				PreparedStatement ps =null;
				Long[] empty = null;
				try
				{
					if(getGenericVO().getString1()!=null){
				 empty = StestUtilities.convertToLong(getGenericVO().getString1());
					}
					st = conn.createStatement();
					List<Long> categoryIds = parseIdList(getGenericVO().getString1());
					// One ? placeholder is emitted per parsed id. Values are bound in order: ids,
					// then projectId when present, then entityTypeId. For ids "4,7", projectId 12
					// and entityTypeId 3, the SQL gets IN (?,?) and project_fk = ? and
					// entity_type_fk=?, bound to 4, 7, 12 and 3.
					StringBuffer queryBuffer = new StringBuffer("UPDATE custom_field_info SET custom_field_info_category_fk = null ");
					queryBuffer.append(" WHERE custom_field_info_category_fk IN (");
					for (int i = 0; i < categoryIds.size(); i++)
					{
						if (i > 0)
						{
							queryBuffer.append(",");
						}
						queryBuffer.append("?");
					}
					queryBuffer.append(") and ");
					queryBuffer.append(getGenericVO().getLong2() != null ? "project_fk = ?" : "project_fk IS NULL");
					queryBuffer.append(" and entity_type_fk=? ");
					 ps = conn.prepareStatement(queryBuffer.toString());
					int index = 1;
					for (Long categoryId : categoryIds)
					{
						ps.setLong(index++, categoryId);
					}
					// projectId is bound only when set; a null projectId selects global categories via IS NULL.
					if (getGenericVO().getLong2() != null)
					{
						ps.setLong(index++, getGenericVO().getLong2());
					}
					ps.setLong(index, getGenericVO().getLong1());
					ps.executeUpdate();

				}
				finally{
					if(ps!=null){
						ps.close();
					}
					if(st!=null){st.close();}
				}

			}
		});

     }

    
    
    /**
     * Deletes the listed category rows, restricted to the given project scope and entity type, so
     * ids belonging to another project or entity type are left alone. setParameterList expands the
     * id list into the IN clause.
     */
    public static void deleteCategoryEntity(Session session, String categoryToBeDeleted, Long entityTypeId, Long projectId) throws HibernateException, SQLException
    {

		Query query = session.createSQLQuery("delete from custom_field_info_category where id IN (:categoryIds) and " + (projectId != null ? "project_fk = :projectId" : "project_fk IS NULL") + " and entity_type_fk = :entityTypeId ");
		query.setParameterList("categoryIds", parseIdList(categoryToBeDeleted));
		if (projectId != null)
			query.setParameter("projectId", projectId);
		query.setParameter("entityTypeId", entityTypeId);
	query.executeUpdate();

     }

    /**
     * Splits on commas, trims each piece and skips blank ones, so " 4, 7,,9 " becomes [4, 7, 9]. A
     * null input gives an empty list, and duplicates are kept. A non-numeric piece throws
     * NumberFormatException from Long.valueOf.
     */
    private static List<Long> parseIdList(String ids)
    {
        List<Long> result = new ArrayList<Long>();
        if (ids != null)
        {
            for (String part : ids.split(","))
            {
                String trimmed = part.trim();
                if (trimmed.length() > 0)
                {
                    result.add(Long.valueOf(trimmed));
                }
            }
        }
        return result;
    }

}
