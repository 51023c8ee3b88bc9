package com.fenlabex.majalah.library.operation;

import com.j256.ormlite.table.DatabaseTable;

/**
 * {@link Operation} for the download of a section that is not on the device yet.
 */
@DatabaseTable
public class SectionDownload extends BaseSectionDownload
{
   /**
    * Protected constructor; called from provider.
    */
   protected SectionDownload()
   {
      super();
   }

   @Override
   protected void doWork()
         throws Throwable
   {
      throw new UnsupportedOperationException("see issue 4");
   }
}
