package com.fenlabex.majalah.library.operation;

import com.j256.ormlite.table.DatabaseTable;

/**
 * {@link Operation} for the download of a newer version of a folio that is on the device.
 */
@DatabaseTable
public class FolioUpdate extends BaseFolioDownload<FolioDownloadProgress>
{
   /**
    * Protected constructor; called from provider.
    */
   protected FolioUpdate()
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
