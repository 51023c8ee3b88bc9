package com.fenlabex.majalah.library.operation.exceptions;

import com.fenlabex.majalah.ViewerException;
import com.fenlabex.majalah.ViewerExceptionCode;

/**
 * Why a folio download failed; its code names the cause (no network, too little space, no
 * entitlement, a bad archive...).
 */
public class DownloadException extends ViewerException
{
   /**
    * Fixed version so serialized instances stay compatible while the fields are unchanged.
    */
   private static final long serialVersionUID = 1L;

   public DownloadException(ViewerExceptionCode code, String message)
   {
      super(code, message);
   }

   /**
    * Keeps the lower-level exception as its cause, alongside the code that names the reason.
    */
   public DownloadException(ViewerExceptionCode code, String message, Throwable cause)
   {
      super(code, message, cause);
   }
}
