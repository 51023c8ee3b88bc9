package com.fenlabex.majalah.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.fenlabex.majalah.foliomodel.LayoutType;
import com.fenlabex.majalah.foliomodel.Overlay;
import com.fenlabex.majalah.foliomodel.TargetDimension;
import com.fenlabex.majalah.foliomodel.Tile;
import com.fenlabex.majalah.library.operation.Operation;
import com.fenlabex.majalah.model.vo.ArticleDescriptor;

import java.io.File;
import java.util.List;

/**
 * An article of a downloaded folio. Its row holds only its id, folio and position; the rest comes
 * from its manifest, which an ArticleParse loads through {@link #updateWith}.
 */
@DatabaseTable
public class Article extends OperationOwner<Article>
{
   // Fields
   @DatabaseField(generatedId = true, columnName = "rowId")
   private int _rowId;
   /**
    * The id of the article in its folio, also the name of its folder.
    */
   @DatabaseField(columnName = "id")
   private String _id;
   /**
    * Foreign, so a loaded row's folio has only its id set; Folio.getArticles puts the full folio
    * in with setFolio.
    */
   @DatabaseField(columnName = "folioId", foreign = true)
   private Folio _folio;
   @DatabaseField(columnName = "articleIndex")
   private int _index;

   /**
    * Volatile, so a descriptor set by updateWith on an operation thread is seen by threads that
    * call the getters.
    */
   private volatile ArticleDescriptor _descriptor = null;
   /**
    * Not volatile: it is read and written only under the object lock, so getting and clearing it
    * happen together.
    */
   private String _namedAnchor = null;
   private volatile ScrollPosition _scrollPosition = ScrollPosition.BEGINNING;
   /**
    * Used only when the scroll position is MIDDLE.
    */
   private volatile int _page = 0;

   /**
    * Constructor for ORMLite.
    */
   Article()
   {
   }

   /**
    * The index is the article's position in its folio's list; it is stored as articleIndex, and
    * Folio.getArticles orders by it.
    */
   Article(Folio folio, String id, int index)
   {
      _folio = folio;
      _id = id;
      _index = index;
   }

   /**
    * Sets the folio object of a row loaded from the database.
    */
   void setFolio(Folio folio)
   {
      _folio = folio;
   }

   /**
    * Sets the content that the article's manifest describes, and signals "isArticleManifestLoaded".
    * 
    * @param key The key of the calling operation
    * @param descriptor What the manifest holds
    */
   public void updateWith(Operation.Key key, ArticleDescriptor descriptor)
   {
      // Set before the signal, so listeners already see isArticleManifestLoaded return true.
      _descriptor = descriptor;
      firePropertyChanges("isArticleManifestLoaded");
   }

   /**
    * @return The folder of this article's content
    */
   public File getRoot()
   {
      // When the folio is not downloaded, its root is null and this is just the relative path of
      // the id.
      return new File(_folio.getRoot(), _id);
   }

   public Folio getFolio()
   {
      return _folio;
   }

   public String getId()
   {
      return _id;
   }

   /**
    * Sets the anchor that the article's HTML content is to be scrolled to when it is next shown.
    */
   public synchronized void setNamedAnchor(String namedAnchor)
   {
      _namedAnchor = namedAnchor;
   }

   /**
    * Returns the anchor that the article's HTML content is to be scrolled to, and forgets it.
    * 
    * @return The named anchor, or null
    */
   public synchronized String getAndResetNamedAnchor()
   {
      // Read and cleared under one lock, so the anchor is handed out once even if two threads ask
      // for it.
      String namedAnchor = _namedAnchor;
      _namedAnchor = null;
      return namedAnchor;
   }

   public ScrollPosition getScrollPosition()
   {
      return _scrollPosition;
   }

   /**
    * Sets where the reader shows the article: its first page, its last page, or (MIDDLE) the given page.
    */
   public void setScrollPosition(ScrollPosition scrollPosition, int page)
   {
      _scrollPosition = scrollPosition;
      _page = page;
   }

   /**
    * @return The page index shown when the scroll position is MIDDLE
    */
   public int getPage()
   {
      return _page;
   }

   /**
    * @return True once {@link #updateWith} has loaded the manifest
    */
   public boolean isArticleManifestLoaded()
   {
      // Every getter below falls back to a default while this is false: null, -1 or false.
      return _descriptor != null;
   }

   /**
    * @return True if the article's HTML content may use the reading API
    */
   public boolean isTrustedContent()
   {
      return _descriptor != null && _descriptor.trustedContent;
   }

   public List<Tile> getPortraitTiles()
   {
      return _descriptor == null ? null : _descriptor.portraitTiles;
   }

   public List<Tile> getLandscapeTiles()
   {
      return _descriptor == null ? null : _descriptor.landscapeTiles;
   }

   /**
    * @return The number of portrait pages, or -1 when none was recorded
    */
   public int getPortraitPages()
   {
      // -1 both before the manifest is loaded and when it records no page count.
      return _descriptor == null ? -1 : _descriptor.portraitPages;
   }

   /**
    * @return The number of landscape pages, or -1 when none was recorded
    */
   public int getLandscapePages()
   {
      return _descriptor == null ? -1 : _descriptor.landscapePages;
   }

   public LayoutType getPortraitLayoutPolicy()
   {
      return _descriptor == null ? null : _descriptor.portraitLayoutPolicy;
   }

   public LayoutType getLandscapeLayoutPolicy()
   {
      return _descriptor == null ? null : _descriptor.landscapeLayoutPolicy;
   }

   public boolean isPortraitSmoothscrolling()
   {
      return _descriptor != null && _descriptor.portraitSmoothscrolling;
   }

   public boolean isLandscapeSmoothscrolling()
   {
      return _descriptor != null && _descriptor.landscapeSmoothscrolling;
   }

   /**
    * @return The size the article was made for; its folio's when the manifest names none
    */
   public TargetDimension getTargetDimensions()
   {
      // The volatile is read once, so the null check and the use see the same descriptor.
      ArticleDescriptor descriptor = _descriptor;
      // For example, with no manifest yet, or a manifest with no targetDimensions, the folio's
      // narrow and wide dimensions are returned.
      return descriptor == null || descriptor.targetDimensions == null ? _folio.getTargetDimensions()
            : descriptor.targetDimensions;
   }

   /**
    * @return The overlays of the article, or null before the manifest is loaded
    */
   public List<Overlay> getOverlays()
   {
      return _descriptor == null ? null : _descriptor.overlays;
   }

   @Override
   public String toString()
   {
      return "Article[" + _id + " of " + _folio + "]";
   }
}
