package com.fenlabex.majalah.library.operation.exceptions;

import com.fenlabex.majalah.ViewerException;
import com.fenlabex.majalah.ViewerExceptionCode;

/**
 * Thrown when an operation is used in a way its state does not allow, e.g. completed twice.
 */
public class OperationException extends ViewerException
{
   private static final long serialVersionUID = 1L;

   /**
    * Only a code and a message; there is no constructor that takes a cause.
    */
   public OperationException(ViewerExceptionCode code, String message)
   {
      super(code, message);
   }
}
