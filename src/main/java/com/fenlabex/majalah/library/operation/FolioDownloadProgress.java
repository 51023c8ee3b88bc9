package com.fenlabex.majalah.library.operation;

/**
 * The {@link DownloadProgress} of a {@link FolioDownload} or {@link FolioUpdate}.
 */
public class FolioDownloadProgress extends DownloadProgress
{
   /**
    * Public constructor; constructs a progress with the given number of total bytes to download.
    */
   public FolioDownloadProgress(long totalBytes)
   {
      super(totalBytes);
   }
}
