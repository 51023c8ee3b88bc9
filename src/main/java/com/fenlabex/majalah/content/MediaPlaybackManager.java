package com.fenlabex.majalah.content;

import com.fenlabex.majalah.content.overlays.VideoOverlayView;
import com.fenlabex.majalah.model.Folio;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Plays the media of the folio being read, one at a time.
 */
@Singleton
public class MediaPlaybackManager
{
   /**
    * The video playing now, or null.
    */
   private VideoOverlayView _playing = null;

   @Inject
   public MediaPlaybackManager()
   {
   }

   /**
    * Called when a video starts; the video playing before it stops.
    * 
    * @param video The {@link VideoOverlayView} that starts
    */
   public void onPlay(VideoOverlayView video)
   {
      VideoOverlayView previous;
      // The swap happens under the lock; stop() is called outside it, so the old video's own
      // callbacks run without holding the manager.
      synchronized (this)
      {
         previous = _playing;
         _playing = video;
      }
      // Starting the same video again does not stop it.
      if (previous != null && previous != video)
      {
         previous.stop();
      }
   }

   /**
    * Called when a video pauses, ends or stops.
    * 
    * @param video The {@link VideoOverlayView} that no longer plays
    */
   public synchronized void onStop(VideoOverlayView video)
   {
      // Cleared only for the current video, so a late stop from an earlier video does not forget
      // the newer one.
      if (_playing == video)
      {
         _playing = null;
      }
   }

   /**
    * Informs the manager that the given folio is about to be archived, so that its media stop.
    * 
    * @param folio The {@link Folio} that is about to be archived
    */
   public void informOfArchive(Folio folio)
   {
      VideoOverlayView playing;
      synchronized (this)
      {
         playing = _playing;
      }
      // Videos are matched to the folio by local storage id.
      if (playing != null && folio.getLocalStorageId().equals(playing.getArticle().getFolio().getLocalStorageId()))
      {
         playing.stop();
      }
   }
}
