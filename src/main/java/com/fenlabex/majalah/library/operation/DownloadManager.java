package com.fenlabex.majalah.library.operation;

import com.fenlabex.majalah.model.Folio;

/**
 * An interface that allows tracking download progress of folios throughout the application.
 */
public interface DownloadManager
{
   /**
    * Monitors the progress of the given {@link BaseFolioDownload}.
    * 
    * @param operation A {@link BaseFolioDownload} instance to monitor
    */
   public void monitor(BaseFolioDownload<?> operation);
   
   /**
    * Informs the DownloadManager that the given {@link Folio} is to be archived.
    * 
    * @param folio The {@link Folio} that is about to be archived
    */
   public void informOfArchive(Folio folio);
   
   /**
    * Clears the download queue of everything but the download at the top.
    */
   public void clearDownloadQueueExceptTop();
}
