package com.fenlabex.majalah.library.operation;

import com.j256.ormlite.table.DatabaseTable;

/**
 * {@link Operation} for the download of a newer version of a section that is on the device; it
 * fetches like a {@link SectionDownload}.
 */
@DatabaseTable
public class SectionUpdate extends SectionDownload
{
   /**
    * Protected constructor; called from provider.
    */
   protected SectionUpdate()
   {
      // Adds no work of its own; the inherited doWork throws NOT_FOUND.
      super();
   }
}
