package com.fenlabex.majalah.library.operation;

/**
 * The states of an {@link Operation}. It starts INITIALIZED, is RUNNING while it works and ends
 * COMPLETED, FAILED or CANCELLED; PAUSED is an operation that stopped before its end and can be
 * resumed.
 */
public enum OperationState
{
   INITIALIZED,
   RUNNING,
   PAUSED,
   COMPLETED,
   FAILED,
   CANCELLED;

   /**
    * @return True for the states an operation ends in
    */
   public boolean isDone()
   {
      // PAUSED is not done, so a paused operation still counts as unfinished and can be resumed.
      return this == COMPLETED || this == FAILED || this == CANCELLED;
   }
}
