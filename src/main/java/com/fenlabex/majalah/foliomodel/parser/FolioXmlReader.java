/*
 * Turns a downloaded folio's XML manifests into model objects. readFolioXml collects the article
 * ids from the folio manifest. readArticleFolioXml builds an ArticleDescriptor from an article
 * manifest, filling in the tile layouts per orientation and the overlays with their assets and
 * bindings. Both begin with _start, which demands the expected root element, then walk the
 * children with nextTag and pass unrecognised elements to skipTag. Relative paths resolve against
 * the article folder through _uri, and any XML, I/O or runtime error is wrapped in a
 * FolioReaderException after the stream is closed.
 */
package com.fenlabex.majalah.foliomodel.parser;

import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;

import com.fenlabex.majalah.foliomodel.Asset;
import com.fenlabex.majalah.foliomodel.Dimension;
import com.fenlabex.majalah.foliomodel.HtmlAsset;
import com.fenlabex.majalah.foliomodel.ImagePanOverlay;
import com.fenlabex.majalah.foliomodel.ImageSequenceOverlay;
import com.fenlabex.majalah.foliomodel.LayoutType;
import com.fenlabex.majalah.foliomodel.MatchOverlayBinding;
import com.fenlabex.majalah.foliomodel.OnEventOverlayBinding;
import com.fenlabex.majalah.foliomodel.Overlay;
import com.fenlabex.majalah.foliomodel.OverlayAction;
import com.fenlabex.majalah.foliomodel.PdfAsset;
import com.fenlabex.majalah.foliomodel.RasterAsset;
import com.fenlabex.majalah.foliomodel.TargetDimension;
import com.fenlabex.majalah.foliomodel.Tile;
import com.fenlabex.majalah.foliomodel.VideoOverlay;
import com.fenlabex.majalah.foliomodel.WebviewOverlay;
import com.fenlabex.majalah.model.vo.ArticleDescriptor;
import com.fenlabex.majalah.utils.BaseXmlParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the manifests of a downloaded folio (the format is described in the README): the folio's
 * Folio.xml, listing its articles, and each article folder's Folio.xml, describing its pages and
 * overlays. Unknown elements are skipped.
 */
@Singleton
public class FolioXmlReader extends BaseXmlParser
{
   @Inject
   public FolioXmlReader()
   {
   }

   /**
    * Reads a folio manifest.
    * 
    * @param stream The manifest, closed when read
    * @return The ids (and folder names) of the folio's articles, in order
    * @throws FolioReaderException if the manifest is not a valid folio manifest
    */
   public List<String> readFolioXml(InputStream stream)
         throws FolioReaderException
   {
      List<String> articleIds = new ArrayList<String>();
      try
      {
         XmlPullParser parser = _start(stream, "folio");
         // skipTag is called for every child, article or not, after any id has been taken from its
         // attributes.
         while (parser.nextTag() == XmlPullParser.START_TAG)
         {
            if (parser.getName().equals("article"))
            {
               // An article without an id fails the whole manifest; it is not silently dropped.
               articleIds.add(_required(parser, "id"));
            }
            skipTag(parser);
         }
      }
      catch (XmlPullParserException | IOException | RuntimeException e)
      {
         throw new FolioReaderException("Invalid folio manifest", e);
      }
      finally
      {
         _close(stream);
      }
      return articleIds;
   }

   /**
    * Reads an article manifest.
    * 
    * @param stream The manifest, closed when read
    * @param articleRoot The article's folder, which relative paths are resolved against
    * @param rightBinding True for a right-bound folio: the pages of horizontal layouts are then
    *           listed right to left, so the tiles are reversed to run left to right
    * @return What the manifest holds
    * @throws FolioReaderException if the manifest is not a valid article manifest
    */
   public ArticleDescriptor readArticleFolioXml(InputStream stream, File articleRoot, boolean rightBinding)
         throws FolioReaderException
   {
      ArticleDescriptor descriptor = new ArticleDescriptor();
      try
      {
         XmlPullParser parser = _start(stream, "article");
         // A missing trusted attribute, or any value other than "true", means the content is not
         // trusted.
         descriptor.trustedContent = Boolean.parseBoolean(parser.getAttributeValue(null, "trusted"));
         // Dimensions are optional, but once narrowDimension is present wideDimension is required
         // as well.
         if (parser.getAttributeValue(null, "narrowDimension") != null)
         {
            descriptor.targetDimensions = new TargetDimension(_int(parser, "narrowDimension"), _int(parser, "wideDimension"));
         }
         // _readLayout and _readOverlay read their element through to its end tag themselves, so
         // no skipTag follows them, unlike the else branch.
         while (parser.nextTag() == XmlPullParser.START_TAG)
         {
            if (parser.getName().equals("layout"))
            {
               _readLayout(parser, descriptor, articleRoot, rightBinding);
            }
            else if (parser.getName().equals("overlay"))
            {
               descriptor.overlays.add(_readOverlay(parser, articleRoot));
            }
            else
            {
               skipTag(parser);
            }
         }
      }
      catch (XmlPullParserException | IOException | RuntimeException e)
      {
         throw new FolioReaderException("Invalid article manifest in " + articleRoot, e);
      }
      finally
      {
         _close(stream);
      }
      return descriptor;
   }

   private XmlPullParser _start(InputStream stream, String rootName)
         throws XmlPullParserException, IOException
   {
      XmlPullParser parser = createParser(stream);
      parser.nextTag();
      parser.require(XmlPullParser.START_TAG, null, rootName);
      return parser;
   }

   private void _readLayout(XmlPullParser parser, ArticleDescriptor descriptor, File articleRoot, boolean rightBinding)
         throws XmlPullParserException, IOException
   {
      // Any orientation other than "portrait" counts as landscape. A second layout of the same
      // orientation replaces the first.
      boolean portrait = _required(parser, "orientation").equals("portrait");
      // Upper-casing with Locale.US maps "horizontal" to HORIZONTAL whatever the device locale; in
      // Turkish, for example, a default upper-casing would change the i.
      LayoutType policy = LayoutType.valueOf(_required(parser, "policy").toUpperCase(Locale.US));
      boolean smoothScrolling = Boolean.parseBoolean(parser.getAttributeValue(null, "smoothScrolling"));
      String pagesValue = parser.getAttributeValue(null, "pages");
      // -1 marks a layout that has no pages attribute.
      int pages = pagesValue == null ? -1 : Integer.parseInt(pagesValue);

      List<Tile> tiles = new ArrayList<Tile>();
      while (parser.nextTag() == XmlPullParser.START_TAG)
      {
         if (parser.getName().equals("tile"))
         {
            Tile tile = new Tile();
            // Tile content is required: _readAsset throws when type, src, width or height is
            // missing.
            tile.content = _readAsset(parser, articleRoot, "src");
            String thumbnail = parser.getAttributeValue(null, "thumbnail");
            if (thumbnail != null)
            {
               tile.browseThumbnail = new RasterAsset();
               tile.browseThumbnail.uri = _uri(articleRoot, thumbnail);
               // The thumbnail has no size of its own and takes the content's size.
               tile.browseThumbnail.size = tile.content.size;
            }
            tiles.add(tile);
         }
         skipTag(parser);
      }
      // For a right-bound folio, horizontal tiles listed as p3, p2, p1 become p1, p2, p3. Vertical
      // layouts keep the manifest's order.
      if (rightBinding && policy == LayoutType.HORIZONTAL)
      {
         Collections.reverse(tiles);
      }

      if (portrait)
      {
         descriptor.portraitTiles = tiles;
         descriptor.portraitPages = pages;
         descriptor.portraitLayoutPolicy = policy;
         descriptor.portraitSmoothscrolling = smoothScrolling;
      }
      else
      {
         descriptor.landscapeTiles = tiles;
         descriptor.landscapePages = pages;
         descriptor.landscapeLayoutPolicy = policy;
         descriptor.landscapeSmoothscrolling = smoothScrolling;
      }
   }

   private Overlay _readOverlay(XmlPullParser parser, File articleRoot)
         throws XmlPullParserException, IOException
   {
      // type must name an OverlayType constant after upper-casing; an unknown name throws
      // IllegalArgumentException, which is reported as a FolioReaderException.
      OverlayType type = OverlayType.valueOf(_required(parser, "type").toUpperCase(Locale.US));
      Overlay overlay;
      switch (type)
      {
         case IMAGE_PAN:
            ImagePanOverlay imagePan = new ImagePanOverlay();
            String anchor = parser.getAttributeValue(null, "anchorPoint");
            if (anchor != null)
            {
               // anchorPoint is "x,y", so "0.5, 1" gives (0.5, 1.0). A value with no comma throws
               // ArrayIndexOutOfBoundsException.
               String[] xy = anchor.split(",");
               imagePan.anchorPoint = new PointF(Float.parseFloat(xy[0].trim()), Float.parseFloat(xy[1].trim()));
            }
            imagePan.contentDescriptionForAutomation = parser.getAttributeValue(null, "contentDescription");
            overlay = imagePan;
            break;
         case WEBVIEW:
            WebviewOverlay webview = new WebviewOverlay();
            webview.uri = _uri(articleRoot, _required(parser, "src"));
            overlay = webview;
            break;
         case VIDEO:
            VideoOverlay video = new VideoOverlay();
            video.uri = _uri(articleRoot, _required(parser, "src"));
            overlay = video;
            break;
         // Any type not handled above is read as an image sequence.
         default:
            ImageSequenceOverlay sequence = new ImageSequenceOverlay();
            sequence.uri = _uri(articleRoot, _required(parser, "src"));
            String fps = parser.getAttributeValue(null, "fps");
            // Without an fps attribute the sequence plays at 10 frames per second.
            sequence.framesPerSecond = fps == null ? 10 : Integer.parseInt(fps);
            overlay = sequence;
            break;
      }
      // The id and both bounds are required for every overlay type, and they are read after the
      // type-specific attributes.
      overlay.id = _required(parser, "id");
      overlay.portraitBounds = _rect(_required(parser, "portraitBounds"));
      overlay.landscapeBounds = _rect(_required(parser, "landscapeBounds"));

      while (parser.nextTag() == XmlPullParser.START_TAG)
      {
         String name = parser.getName();
         // asset children are read only for image pans; on any other overlay they fall through to
         // the skip branch.
         if (name.equals("asset") && overlay instanceof ImagePanOverlay)
         {
            ImagePanOverlay imagePan = (ImagePanOverlay) overlay;
            boolean portrait = _required(parser, "orientation").equals("portrait");
            Asset asset = _readAsset(parser, articleRoot, "src");
            String viewport = parser.getAttributeValue(null, "viewport");
            // A missing viewport stays null.
            Rect initialViewport = viewport == null ? null : _rect(viewport);
            if (portrait)
            {
               imagePan.portraitAsset = asset;
               imagePan.portraitInitialViewport = initialViewport;
            }
            else
            {
               imagePan.landscapeAsset = asset;
               imagePan.landscapeInitialViewport = initialViewport;
            }
            skipTag(parser);
         }
         else if (name.equals("onEvent"))
         {
            // _readEventBinding reads the onEvent element up to its end tag, so no skipTag is
            // needed here.
            overlay.eventBindings.add(_readEventBinding(parser));
         }
         else if (name.equals("match"))
         {
            MatchOverlayBinding match = new MatchOverlayBinding();
            match.sourceId = _required(parser, "source");
            match.propertyName = _required(parser, "property");
            match.value = _required(parser, "value");
            overlay.matchBindings.add(match);
            skipTag(parser);
         }
         else
         {
            skipTag(parser);
         }
      }
      // This check waits until all children are read, because the two assets come from child
      // elements that may appear in any order.
      if (overlay instanceof ImagePanOverlay
            && (((ImagePanOverlay) overlay).portraitAsset == null || ((ImagePanOverlay) overlay).landscapeAsset == null))
      {
         throw new XmlPullParserException("Image pan overlay " + overlay.id + " needs a portrait and a landscape asset");
      }
      return overlay;
   }

   private OnEventOverlayBinding _readEventBinding(XmlPullParser parser)
         throws XmlPullParserException, IOException
   {
      OnEventOverlayBinding binding = new OnEventOverlayBinding();
      // Event and action types go through the same upper-casing and valueOf as overlay types, so
      // an unknown name fails the manifest.
      binding.type = OnEventOverlayBinding.Type.valueOf(_required(parser, "type").toUpperCase(Locale.US));
      while (parser.nextTag() == XmlPullParser.START_TAG)
      {
         if (parser.getName().equals("action"))
         {
            OverlayAction action = new OverlayAction();
            action.type = OverlayAction.Type.valueOf(_required(parser, "type").toUpperCase(Locale.US));
            action.targetId = _required(parser, "target");
            binding.actions.add(action);
         }
         // skipTag runs for every child of onEvent, after an action's attributes have been taken.
         skipTag(parser);
      }
      return binding;
   }

   /**
    * Reads the asset that the element's type, path attribute, width and height describe.
    */
   private Asset _readAsset(XmlPullParser parser, File articleRoot, String pathAttribute)
         throws XmlPullParserException
   {
      String type = _required(parser, "type");
      Asset asset;
      // Asset types are matched case-sensitively, unlike overlay and layout types, so "Raster" is
      // rejected.
      if (type.equals("raster"))
      {
         asset = new RasterAsset();
      }
      else if (type.equals("pdf"))
      {
         asset = new PdfAsset();
      }
      else if (type.equals("html"))
      {
         asset = new HtmlAsset();
      }
      else
      {
         throw new XmlPullParserException("Unknown asset type " + type);
      }
      asset.uri = _uri(articleRoot, _required(parser, pathAttribute));
      // width and height are required integers, and surrounding whitespace is trimmed.
      asset.size = new Dimension(_int(parser, "width"), _int(parser, "height"));
      return asset;
   }

   private static String _required(XmlPullParser parser, String name)
         throws XmlPullParserException
   {
      String value = parser.getAttributeValue(null, name);
      if (value == null)
      {
         // Gives, for example, "<tile> has no src"; passing the parser lets the exception carry
         // the parser's position.
         throw new XmlPullParserException("<" + parser.getName() + "> has no " + name, parser, null);
      }
      return value;
   }

   private static int _int(XmlPullParser parser, String name)
         throws XmlPullParserException
   {
      return Integer.parseInt(_required(parser, name).trim());
   }

   /**
    * @param value "left,top,width,height"
    */
   private static Rect _rect(String value)
   {
      // "10, 20, 300, 200" gives Rect(10, 20, 310, 220): the last two parts are a width and a
      // height, added to left and top.
      String[] parts = value.split(",");
      int left = Integer.parseInt(parts[0].trim());
      int top = Integer.parseInt(parts[1].trim());
      return new Rect(left, top, left + Integer.parseInt(parts[2].trim()), top + Integer.parseInt(parts[3].trim()));
   }

   /**
    * A path with a scheme (http:, https:) is kept; any other is a file of the article's folder.
    */
   private static Uri _uri(File articleRoot, String path)
   {
      // The regex tests for a URI scheme: a letter, then letters, digits, +, . or -, then a colon.
      // A value starting with "https:" is parsed as it stands, while "media/v.mp4" becomes a file
      // URI under articleRoot.
      return path.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*") ? Uri.parse(path) : Uri.fromFile(new File(articleRoot, path));
   }

   private static void _close(InputStream stream)
   {
      try
      {
         // Called from finally blocks, so a failure to close cannot replace the result or the
         // exception of the read.
         stream.close();
      }
      catch (IOException e)
      {
         // Nothing more can be done with the stream.
      }
   }
}
