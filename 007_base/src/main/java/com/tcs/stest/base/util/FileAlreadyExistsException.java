/*
 * An exception type built from a message, a cause, or both. Constructors that take a cause first
 * pass it through locateRootCause, so the stored cause is the deepest throwable reached by
 * following a readable targetException or causedByException bean property and then getCause(). The
 * static logger records failed property reads during that search.
 */
package com.tcs.stest.base.util;

import org.apache.commons.beanutils.PropertyUtils;

public class FileAlreadyExistsException extends StestException{
    private static final StestLogger LOGGER = StestLogger.getLogger(
    FileAlreadyExistsException.class.getName());

    /**
     * Finds the root cause of the given throwable, following the
     * targetException or causedByException property and then getCause().
     * @param throwableContent - throwable object.
     * @return root-cause Throwable object.
     */
    private static Throwable locateRootCause(Throwable throwableContent) {
      if (throwableContent != null) {
        try {
          Throwable targetException = null;
          String excepProp = "targetException";

          // targetException is tried first; causedByException is read only when targetException is
          // not readable, and the assignment inside the condition switches excepProp to that name.
          if (PropertyUtils.isReadable(throwableContent, excepProp)) {
            targetException  = (Throwable)PropertyUtils.getProperty(throwableContent,
                excepProp);
          }
          else if (PropertyUtils.isReadable(throwableContent, excepProp = "causedByException")) {
            targetException  = (Throwable)PropertyUtils.getProperty(throwableContent,
                excepProp);
          }

          if (targetException != null) {
            throwableContent = targetException;
          }
        } catch (Exception ex) {
        	// A failed property read is only logged, and the current throwable is kept.
        	LOGGER.printStackTrace(ex);
       }
 
        // Recursion repeats the property lookup on each cause and stops once getCause() is null; a
        // null input is returned as null.
        if (throwableContent.getCause() != null) {
          throwableContent = throwableContent.getCause();
          throwableContent = locateRootCause(throwableContent);
        } 
      } 
      return throwableContent;
    }

    public FileAlreadyExistsException(String exceptionMessage) {
      super(exceptionMessage);
    }

    public FileAlreadyExistsException(String exceptionMessage, Throwable throwable) {
      super(exceptionMessage, locateRootCause(throwable));
    }

    public FileAlreadyExistsException(Throwable throwable) {
      super(locateRootCause(throwable));
    }
}
