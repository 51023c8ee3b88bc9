package com.fenlabex.majalah.library.operation;

import com.j256.ormlite.table.DatabaseTable;
import com.fenlabex.majalah.ViewerExceptionCode;
import com.fenlabex.majalah.library.operation.exceptions.DownloadException;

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
      // Nothing to set up; all the behaviour is in doWork.
      super();
   }

   /**
    * The distribution server serves whole folios only (see {@link FolioDownload}), so a section
    * cannot be fetched on its own; the operation fails with NOT_FOUND.
    */
   @Override
   protected void doWork()
         throws Throwable
   {
      // Always throws, so this operation never fetches anything, and SectionUpdate, which inherits
      // this method, fails the same way.
      throw new DownloadException(ViewerExceptionCode.NOT_FOUND, "The distribution server serves no section archives");
   }
}
