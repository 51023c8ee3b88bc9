package com.fenlabex.majalah.library.operation;

/**
 * {@link Operation} for signing the reader out and clearing what was kept for them.
 */
public class SignOut extends Operation<Void>
{
   /**
    * Public constructor; called from provider.
    */
   public SignOut()
   {
      super(true);
   }

   @Override
   protected void doWork()
         throws Throwable
   {
      throw new UnsupportedOperationException("see issue 4");
   }
}
