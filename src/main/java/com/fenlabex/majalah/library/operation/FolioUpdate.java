package com.fenlabex.majalah.library.operation;

import com.j256.ormlite.table.DatabaseTable;

/**
 * {@link Operation} for the download of a newer version of a folio that is on the device: the
 * whole folio is fetched again and its content replaces the old one.
 */
@DatabaseTable
public class FolioUpdate extends FolioDownload
{
   /**
    * Protected constructor; called from provider.
    */
   protected FolioUpdate()
   {
      // Runs the same doWork as FolioDownload, so the whole archive is fetched and extracted
      // again.
      super();
   }
}
