package com.fenlabex.majalah.content;

import com.fenlabex.majalah.model.Folio;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Plays the media of the folio being read, one at a time.
 */
@Singleton
public class MediaPlaybackManager
{
   @Inject
   public MediaPlaybackManager()
   {
   }

   /**
    * Informs the manager that the given folio is about to be archived, so that its media stop.
    * 
    * @param folio The {@link Folio} that is about to be archived
    */
   public void informOfArchive(Folio folio)
   {
   }
}
