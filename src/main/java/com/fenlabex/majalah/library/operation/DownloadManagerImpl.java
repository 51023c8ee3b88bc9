package com.fenlabex.majalah.library.operation;

import com.fenlabex.majalah.model.Folio;
import com.fenlabex.majalah.signal.Signal;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The download queue: monitored downloads run one at a time, in the order they were given; the
 * download at the top is the one running.
 */
@Singleton
public class DownloadManagerImpl implements DownloadManager
{
   private final LinkedList<BaseFolioDownload<?>> _queue = new LinkedList<BaseFolioDownload<?>>();

   @Inject
   public DownloadManagerImpl()
   {
   }

   /**
    * Queues the given download; it starts when it reaches the top of the queue.
    */
   @Override
   public void monitor(BaseFolioDownload<?> operation)
   {
      boolean isTop;
      synchronized (_queue)
      {
         // A download already queued is ignored, so it is never started or handled twice.
         if (_queue.contains(operation))
         {
            return;
         }
         _queue.add(operation);
         // Decided under the lock; only the download that made the queue non-empty starts here.
         isTop = _queue.size() == 1;
      }
      // Added outside the lock, but before start, so the end of this download always advances the
      // queue.
      operation.getRemovedSignal().addOnce(_removedHandler);
      if (isTop)
      {
         operation.start();
      }
   }

   /**
    * Cancels the downloads of the given folio.
    */
   @Override
   public void informOfArchive(Folio folio)
   {
      for (BaseFolioDownload<?> download : _getQueue())
      {
         // Compared by identity, so only downloads holding this exact folio object are cancelled.
         if (download._folio == folio)
         {
            download.cancel();
         }
      }
   }

   /**
    * Cancels every queued download but the one at the top.
    */
   @Override
   public void clearDownloadQueueExceptTop()
   {
      List<BaseFolioDownload<?>> queue = _getQueue();
      // Math.min keeps an empty queue valid: subList(0, 0). With three queued, items 1 and 2 are
      // cancelled. A cancelled queued download ends at once, and the removed handler drops it
      // without starting another.
      for (BaseFolioDownload<?> download : queue.subList(Math.min(1, queue.size()), queue.size()))
      {
         download.cancel();
      }
   }

   private List<BaseFolioDownload<?>> _getQueue()
   {
      synchronized (_queue)
      {
         // A copy, so callers can cancel while the handler changes the queue.
         return new ArrayList<BaseFolioDownload<?>>(_queue);
      }
   }

   /**
    * Takes an ended download out of the queue and starts the next one.
    */
   @SuppressWarnings("rawtypes")
   private final Signal.Handler _removedHandler = new Signal.Handler<Operation<?>>()
   {
      @Override
      public void onDispatch(Operation<?> operation)
      {
         BaseFolioDownload<?> next = null;
         synchronized (_queue)
         {
            // Checked before the removal: only the end of the running download starts the next
            // one.
            boolean wasTop = !_queue.isEmpty() && _queue.getFirst() == operation;
            _queue.remove(operation);
            if (wasTop && !_queue.isEmpty())
            {
               next = _queue.getFirst();
            }
         }
         if (next != null)
         {
            // Started outside the lock, because start() runs back into the operation manager.
            next.start();
         }
      }
   };
}
