package com.fenlabex.majalah.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.DatabaseTable;
import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
import com.fenlabex.majalah.foliomodel.SupportedOrientations;
import com.fenlabex.majalah.foliomodel.TargetDimension;
import com.fenlabex.majalah.library.operation.Operation;
import com.fenlabex.majalah.model.vo.FolioDescriptor;
import com.fenlabex.majalah.persistence.Persistable;
import com.fenlabex.majalah.persistence.PersistenceManager;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * An issue of the publication: what the catalogue says of it and, once downloaded, where its
 * content is and its articles. Its id in the database is its local storage id.
 */
@DatabaseTable
public class Folio extends OperationOwner<Folio> implements Persistable
{
   // Fields
   /**
    * Static, so it is filled by static injection; getDao depends on it being set first.
    */
   @Inject
   static PersistenceManager _persistenceManager;

   /**
    * The primary key is the device's id. The server's id in _id stays null until the catalogue
    * fills it.
    */
   @DatabaseField(id = true, columnName = "localStorageId")
   private String _localStorageId;
   @DatabaseField(columnName = "id")
   private String _id;
   @DatabaseField(columnName = "magazineTitle")
   private String _magazineTitle;
   @DatabaseField(columnName = "folioNumber")
   private String _folioNumber;
   @DatabaseField(columnName = "productId")
   private String _productId;
   @DatabaseField(columnName = "date")
   private Date _date;
   @DatabaseField(columnName = "price")
   private String _price;
   @DatabaseField(columnName = "entitlementType")
   private String _entitlementType;
   @DatabaseField(columnName = "free")
   private boolean _free;
   @DatabaseField(columnName = "stage")
   private boolean _stage;
   @DatabaseField(columnName = "rightBinding")
   private boolean _rightBinding;
   @DatabaseField(columnName = "supportedOrientations")
   private SupportedOrientations _supportedOrientations = SupportedOrientations.BOTH;
   @DatabaseField(columnName = "narrowDimension")
   private int _narrowDimension;
   @DatabaseField(columnName = "wideDimension")
   private int _wideDimension;
   @DatabaseField(columnName = "viewable")
   private boolean _viewable;
   /**
    * The folder the folio's content was extracted to; null when not downloaded.
    */
   @DatabaseField(columnName = "root")
   private String _root;

   /**
    * Null means not loaded yet, or reset. Guarded by this object's lock, as in getArticles.
    */
   private List<Article> _articles = null;

   /**
    * Static accessor; returns the DAO for the {@link Folio} class.
    * 
    * @return The DAO
    * @throws SQLException if there was a problem loading or creating the DAO.
    */
   public static Dao<Folio, String> getDao()
         throws SQLException
   {
      // Depends on the static _persistenceManager having been injected; before that this call
      // fails.
      return _persistenceManager.createDao(Folio.class);
   }

   /**
    * Constructor for ORMLite.
    */
   Folio()
   {
   }

   /**
    * Constructs a folio that is not downloaded.
    * 
    * @param localStorageId The id of the folio on this device
    */
   public Folio(String localStorageId)
   {
      _localStorageId = localStorageId;
   }

   /**
    * Sets what the catalogue says of this folio, and signals the properties that changed.
    * 
    * @param key The key of the calling operation
    * @param descriptor The catalogue's entry
    */
   public void updateWith(Operation.Key key, FolioDescriptor descriptor)
   {
      // The names of changed properties are collected so that one signal lists them all; no signal
      // is sent if nothing changed.
      List<String> changed = new ArrayList<String>();
      // _changed always returns the new value, so a null in the descriptor overwrites the stored
      // field.
      _id = _changed(changed, "id", _id, descriptor.id);
      _magazineTitle = _changed(changed, "magazineTitle", _magazineTitle, descriptor.magazineTitle);
      _folioNumber = _changed(changed, "folioNumber", _folioNumber, descriptor.folioNumber);
      _productId = _changed(changed, "productId", _productId, descriptor.productId);
      _date = _changed(changed, "date", _date, descriptor.date);
      _price = _changed(changed, "price", _price, descriptor.price);
      _entitlementType = _changed(changed, "entitlementType", _entitlementType, descriptor.entitlementType);
      // Booleans are boxed here, so equals compares values, not identity.
      _free = _changed(changed, "isFree", _free, descriptor.free);
      _stage = _changed(changed, "isStage", _stage, descriptor.stage);
      _rightBinding = _changed(changed, "isRightBinding", _rightBinding, descriptor.rightBinding);
      _supportedOrientations = _changed(changed, "supportedOrientations", _supportedOrientations,
            descriptor.supportedOrientations);
      // Unlike the other fields, a null target keeps the stored dimensions.
      TargetDimension target = descriptor.targetDimensions;
      if (target != null && (target.narrowDimension != _narrowDimension || target.wideDimension != _wideDimension))
      {
         _narrowDimension = target.narrowDimension;
         _wideDimension = target.wideDimension;
         // One property name covers both dimensions, to match getTargetDimensions.
         changed.add("targetDimensions");
      }
      firePropertyChanges(changed.toArray(new String[changed.size()]));
   }

   /**
    * Sets how the reader is entitled to this folio (null when not entitled), and signals it when
    * it changed.
    * 
    * @param key The key of the calling operation
    * @param entitlementType The entitlement type
    */
   public void setEntitlementType(Operation.Key key, String entitlementType)
   {
      List<String> changed = new ArrayList<String>();
      _entitlementType = _changed(changed, "entitlementType", _entitlementType, entitlementType);
      firePropertyChanges(changed.toArray(new String[changed.size()]));
   }

   private static <V> V _changed(List<String> changed, String propertyName, V oldValue, V newValue)
   {
      // For example, null to "a" is a change, "a" to "a" is not, and null to null is not.
      if (oldValue == null ? newValue != null : !oldValue.equals(newValue))
      {
         changed.add(propertyName);
      }
      return newValue;
   }

   /**
    * Records the content of a downloaded folio: its folder and its articles, in order. The folio
    * becomes viewable; it and its articles are persisted.
    * 
    * @param key The key of the calling operation
    * @param root The folder the folio was extracted to
    * @param articleIds The ids (and folder names) of its articles, as its manifest lists them
    * @throws SQLException if something went wrong with the database
    */
   public void setContent(Operation.Key key, File root, List<String> articleIds)
         throws SQLException
   {
      // Old article rows are deleted first, so a new download leaves no rows for articles the new
      // manifest no longer lists.
      _deleteArticles();
      List<Article> articles = new ArrayList<Article>();
      Dao<Article, Integer> articleDao = _persistenceManager.createDao(Article.class);
      for (int i = 0; i < articleIds.size(); i++)
      {
         // i becomes articleIndex; for ids [x, y], x gets 0 and y gets 1.
         Article article = new Article(this, articleIds.get(i), i);
         articleDao.create(article);
         articles.add(article);
      }
      synchronized (this)
      {
         // Published under the same lock as getArticles; callers cannot modify the list.
         _articles = Collections.unmodifiableList(articles);
      }
      _root = root.getAbsolutePath();
      _viewable = true;
      // The row is written before the signal, so a listener that reloads from the database sees
      // the new state.
      persist();
      firePropertyChanges("articles", "isViewable");
   }

   /**
    * Resets this folio to not downloaded: not viewable, its files and articles gone.
    * 
    * @param key The key of the calling operation
    * @throws SQLException if something went wrong with the database
    */
   public void reset(Operation.Key key)
         throws SQLException
   {
      // The files are deleted before the rows. With no root there are no files to delete.
      if (_root != null)
      {
         _delete(new File(_root));
      }
      _deleteArticles();
      synchronized (this)
      {
         _articles = null;
      }
      _root = null;
      _viewable = false;
      persist();
      firePropertyChanges("articles", "isViewable");
   }

   private void _deleteArticles()
         throws SQLException
   {
      Dao<Article, Integer> articleDao = _persistenceManager.createDao(Article.class);
      // SelectArg passes the id as a bound parameter instead of writing it into the SQL.
      articleDao.delete(articleDao.queryForEq("folioId", new SelectArg(_localStorageId)));
   }

   private static void _delete(File file)
   {
      // listFiles returns null for a plain file or an unreadable folder, so the recursion stops
      // there.
      File[] children = file.listFiles();
      if (children != null)
      {
         for (File child : children)
         {
            _delete(child);
         }
      }
      // A failure is logged only if the file is still there. Deletion goes on with the rest, and
      // no exception reaches reset.
      if (!file.delete() && file.exists())
      {
         DpsLog.w(DpsLogCategory.DOWNLOAD, "Could not delete %s", file);
      }
   }

   /**
    * @return The articles of this downloaded folio in order, loaded from the database the first
    *         time; empty when not downloaded
    * @throws SQLException if something went wrong with the database
    */
   public synchronized List<Article> getArticles()
         throws SQLException
   {
      // Loaded once and then cached until setContent or reset replaces it. An empty result is
      // cached too, as an empty list.
      if (_articles == null)
      {
         Dao<Article, Integer> articleDao = _persistenceManager.createDao(Article.class);
         List<Article> articles = articleDao.queryBuilder()
               .orderBy("articleIndex", true)
               .where()
               .eq("folioId", new SelectArg(_localStorageId))
               .query();
         for (Article article : articles)
         {
            // Loaded rows hold a folio with only its id set; point them at this object.
            article.setFolio(this);
         }
         _articles = Collections.unmodifiableList(articles);
      }
      return _articles;
   }

   /**
    * Writes this folio's row.
    * 
    * @throws SQLException if something went wrong with the database
    */
   @Override
   public void persist()
         throws SQLException
   {
      // Inserts the first time and updates later, matched by localStorageId.
      getDao().createOrUpdate(this);
   }

   /**
    * Deletes this folio's row and its articles' rows.
    * 
    * @throws SQLException if something went wrong with the database
    */
   @Override
   public void unpersist()
         throws SQLException
   {
      // Article rows go first, then this folio's row.
      _deleteArticles();
      getDao().delete(this);
   }

   /**
    * @return The folder of the downloaded content, or null
    */
   public File getRoot()
   {
      return _root == null ? null : new File(_root);
   }

   public String getLocalStorageId()
   {
      return _localStorageId;
   }

   /**
    * @return The server's id of this folio
    */
   public String getId()
   {
      return _id;
   }

   public String getMagazineTitle()
   {
      return _magazineTitle;
   }

   public String getFolioNumber()
   {
      return _folioNumber;
   }

   public String getProductId()
   {
      return _productId;
   }

   public Date getDate()
   {
      return _date;
   }

   public String getPrice()
   {
      return _price;
   }

   public String getEntitlementType()
   {
      return _entitlementType;
   }

   public boolean isFree()
   {
      return _free;
   }

   public boolean isStage()
   {
      return _stage;
   }

   public boolean isRightBinding()
   {
      return _rightBinding;
   }

   /**
    * @return True when the folio's content is downloaded and can be read
    */
   public boolean isViewable()
   {
      return _viewable;
   }

   public SupportedOrientations getSupportedOrientations()
   {
      return _supportedOrientations;
   }

   public TargetDimension getTargetDimensions()
   {
      // A new object on each call; both dimensions are 0 until the catalogue sets them.
      return new TargetDimension(_narrowDimension, _wideDimension);
   }

   @Override
   public String toString()
   {
      return "Folio[" + _localStorageId + ", " + _magazineTitle + " " + _folioNumber + "]";
   }
}
