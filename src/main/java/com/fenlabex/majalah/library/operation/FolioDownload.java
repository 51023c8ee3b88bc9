package com.fenlabex.majalah.library.operation;

import com.j256.ormlite.table.DatabaseTable;

/**
 * {@link Operation} for the download of a folio that is not on the device yet.
 */
@DatabaseTable
public class FolioDownload extends BaseFolioDownload<FolioDownloadProgress>
{
   /**
    * Protected constructor; called from provider.
    */
   protected FolioDownload()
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
