/*
 * Creates, loads and lists DocumentDownloadHistory entries for documents. create returns an
 * unsaved instance holding only the download time, findByPrimaryKey loads one by id, and
 * getAllDocHistoryData lists a document's downloads, newest first.
 */
package com.tcs.stest.alm.entity.document;

import java.sql.Timestamp;
import java.util.Collection;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * DocumentDownloadHistory factory provides methods to create transient instance of DocumentDownloadHistory class.
 */
public abstract class DocumentDownloadHistoryFactory{

    public static DocumentDownloadHistory create(Timestamp downloadedOn){
        DocumentDownloadHistory object = null;

       
        object = new DocumentDownloadHistoryImpl();

        object.setDownloadedOn(downloadedOn);

        return object;
    }

    /**
     * Hibernate's session.load may return an uninitialized proxy, so a missing id surfaces only
     * when the object is first accessed.
     */
    public static DocumentDownloadHistory findByPrimaryKey( Session session, Long id ) throws HibernateException{
        DocumentDownloadHistory object = null;

        
        object = ( DocumentDownloadHistory ) session.load( DocumentDownloadHistoryImpl.class, id );

        return object;
    }
    
    public static Collection getAllDocHistoryData( Session session,Long docPk) throws HibernateException,Exception  {
        
        // Each result row is an Object[] of seven values in this select order, from the downloader
        // and the document version.
        StringBuffer queryBuffer = new StringBuffer (" select a.userId, a.name, dh.downloadedOn, dv.name, dv.docType, dv.title, dv.revisionNo from com.tcs.stest.alm.entity.document.DocumentDownloadHistory as dh "); 
        queryBuffer.append(" left outer join dh.documentVersion as dv ");
        queryBuffer.append(" left outer join dh.downloadedBy as a ");
        // This condition on dv drops history rows with no version, so that outer join keeps only
        // rows that have one.
        queryBuffer.append(" where dv.document.id=:docPk  ");
        queryBuffer.append(" order by dh.downloadedOn desc  ");

        Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("docPk",docPk); 
        return query.list();
    }

}
