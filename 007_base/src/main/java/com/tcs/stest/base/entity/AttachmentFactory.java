/*
 * Builds attachment records and finds them by the owning entityId, sorting them into kinds with
 * Y/N flag columns. Every query drops rows whose deleteFlag is 'Y', and every query except
 * findAllDocuments drops rows whose docFlag is 'Y'; in both cases null counts as 'N'. imageFlag
 * separates screenshots from ordinary files, videoFlag picks out videos, and docFlag 'Y' picks out
 * documents.
 */
package com.tcs.stest.base.entity;

import java.sql.Timestamp;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

abstract public class AttachmentFactory
{
    public static Attachment create( String resourceFlag, Long entityId, String imageFlag, String videoFlag, Timestamp uploadedOn, String location )
    {
        // The new object is not saved, and docFlag and deleteFlag are not set by this method.
        Attachment object = new AttachmentImpl();
        object.setResourceFlag( resourceFlag );
        object.setEntityId( entityId );
        object.setImageFlag( imageFlag );
        object.setVideoFlag( videoFlag );
        object.setUploadedOn( uploadedOn );
        object.setLocation( location );

        return object;
    }

    public static Attachment findByPrimaryKey( Session session, Long id ) throws HibernateException
    {
        Attachment object = ( Attachment ) session.load( AttachmentImpl.class, id );
        return object;
    }
    
    public static List findAllScreenshots( Session session, Long entityId ) throws HibernateException
    {
        // Screenshots are rows whose imageFlag is exactly 'Y'; a null imageFlag does not count.
        // Results run from the oldest upload to the newest.
        Query query = session.createQuery( "select attach from com.tcs.stest.base.entity.Attachment attach " +
        															" where attach.entityId = :entityId and attach.imageFlag = 'Y' and (attach.docFlag is null or attach.docFlag ='N') and (attach.deleteFlag is null or attach.deleteFlag ='N') order by attach.uploadedOn" );
        query.setParameter( "entityId", entityId );
        return query.list();
    }

    public static List findAllOrdinaryAttachments( Session session, Long entityId, String importObjectFlag ) throws HibernateException
    {
        // Ordinary files are the complement of screenshots: imageFlag is 'N' or null. resourceFlag
        // must equal importObjectFlag or be null, so passing 'Y' lists imported resources plus
        // unflagged rows, and passing 'N' lists plain files plus unflagged rows.
        Query query = session.createQuery( "select attach from com.tcs.stest.base.entity.Attachment attach " +
        				"where attach.entityId = :entityId and (attach.imageFlag = 'N' or attach.imageFlag is null) and (attach.resourceFlag=:importObjectFlag or attach.resourceFlag is null) and (attach.docFlag is null or attach.docFlag ='N') and (attach.deleteFlag is null or attach.deleteFlag ='N') order by attach.uploadedOn");
        query.setParameter( "entityId", entityId );
        query.setParameter( "importObjectFlag", importObjectFlag );
        return query.list();
    }

    public static List findAllAttachments( Session session, Long entityId ) throws HibernateException
    {
        // There is no image or resource filter, so this returns screenshots, videos and ordinary
        // files together, oldest first; getNoOfAttachments counts this same set.
        Query query = session.createQuery( "select attach from com.tcs.stest.base.entity.Attachment attach " +
        				"where attach.entityId = :entityId and (attach.docFlag is null or attach.docFlag ='N') and (attach.deleteFlag is null or attach.deleteFlag ='N') order by attach.uploadedOn");
        query.setParameter( "entityId", entityId );
        return query.list();
    }
    
	public static List findAllVideos( Session session, Long entityId) throws HibernateException 
    {
        // Unlike the lists above, videos and documents come back newest first.
        Query query = session.createQuery("select attach from com.tcs.stest.base.entity.Attachment attach " +
        																" where attach.entityId = :entityId" + 
        																" and attach.videoFlag = 'Y'" +
        																" and (attach.docFlag is null or attach.docFlag ='N')"+
        																" and (attach.deleteFlag is null or attach.deleteFlag ='N') order by attach.uploadedOn desc");
        query.setParameter("entityId", entityId );
        return query.list();	
    }
	
	public static List findAllDocuments( Session session, Long entityId ) throws HibernateException 
    {
        Query query = session.createQuery("select attach from com.tcs.stest.base.entity.Attachment attach " +
        																" where attach.entityId = :entityId" + 
        																" and attach.docFlag = 'Y'" +																
        																" and (attach.deleteFlag is null or attach.deleteFlag ='N') order by attach.uploadedOn desc");
        query.setParameter("entityId", entityId );
        return query.list();	
    }
    
    public static Attachment getAttachmentByName( Session session, Long entityId, String location ) throws HibernateException
    {
        // location must match exactly, and only non-image, non-resource files qualify. The order
        // by does not narrow the result: uniqueResult returns null with no match and throws
        // NonUniqueResultException if two live rows share the location.
        Query query = session.createQuery( "select attach from com.tcs.stest.base.entity.Attachment attach " +
        				" where attach.entityId = :entityId and attach.location = :location and (attach.imageFlag = 'N' or attach.imageFlag is null) and (attach.resourceFlag='N' or attach.resourceFlag is null) and (attach.docFlag is null or attach.docFlag ='N') and (attach.deleteFlag is null or attach.deleteFlag ='N') order by attach.uploadedOn desc");
        query.setParameter( "entityId", entityId );
        query.setParameter( "location", location );
        return (Attachment)query.uniqueResult();
    }
    
    public static Attachment getScreenshotByName( Session session, Long entityId, String location ) throws HibernateException
    {
        // This is the same lookup for screenshots (imageFlag 'Y'). A file and a screenshot can
        // share a location without a clash, because each query admits only one kind.
        Query query = session.createQuery( "select attach from com.tcs.stest.base.entity.Attachment attach " +
        				" where attach.entityId = :entityId and attach.location = :location and attach.imageFlag = 'Y' and (attach.resourceFlag='N' or attach.resourceFlag is null) and (attach.docFlag is null or attach.docFlag ='N') and (attach.deleteFlag is null or attach.deleteFlag ='N') order by attach.uploadedOn desc");
        query.setParameter( "entityId", entityId );
        query.setParameter( "location", location );
        return (Attachment)query.uniqueResult();
    }
    
    public static int getNoOfAttachments(Session session, Long entityId) throws HibernateException
    {
    	Query query = session.createQuery("select count(attach.entityId) from com.tcs.stest.base.entity.Attachment attach " +
    							" where attach.entityId = :entityId and (attach.docFlag is null or attach.docFlag ='N') and (attach.deleteFlag is null or attach.deleteFlag ='N') ");
    	query.setParameter( "entityId", entityId );    	
    	// The count comes back as a Long and is converted through its string to an int; it is 0
    	// when the entity has no attachments.
    	return new Integer(query.uniqueResult().toString());
    }
}
