package com.fenlabex.majalah.library.operation;

/**
 * {@link Operation} for reading the catalogue of the distribution server into the library.
 */
public class LibraryUpdate extends Operation<Void>
{
   /**
    * Public constructor; called from provider.
    */
   public LibraryUpdate()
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
