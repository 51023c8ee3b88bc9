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

   /**
    * Returns a new progress with this one's total and the given counts; a download reports a new
    * object at each step.
    * 
    * @param bytesDownloaded The bytes of the archive fetched so far
    * @param bytesExtracted The bytes extracted from the archive so far
    * @return The new progress
    */
   FolioDownloadProgress withBytes(long bytesDownloaded, long bytesExtracted)
   {
      // A new object is made each time, so a progress already dispatched never changes under its
      // listeners.
      FolioDownloadProgress progress = new FolioDownloadProgress(getTotalBytes());
      // The null arguments are passed as they stand.
      override(progress, null, bytesDownloaded, bytesExtracted, null);
      return progress;
   }
}
