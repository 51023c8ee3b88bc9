/*
 * Exception for folio or article manifests that cannot be read. Both constructors give it the
 * PARSE_ERROR code, and the second also keeps the underlying cause.
 */
package com.fenlabex.majalah.foliomodel.parser;

import com.fenlabex.majalah.ViewerException;
import com.fenlabex.majalah.ViewerExceptionCode;

/**
 * Thrown when a folio or article manifest cannot be read.
 */
public class FolioReaderException extends ViewerException
{
   private static final long serialVersionUID = 1L;

   public FolioReaderException(String message)
   {
      super(ViewerExceptionCode.PARSE_ERROR, message);
   }

   public FolioReaderException(String message, Throwable cause)
   {
      super(ViewerExceptionCode.PARSE_ERROR, message, cause);
   }
}
