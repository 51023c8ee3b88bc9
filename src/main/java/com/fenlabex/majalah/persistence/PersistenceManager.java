package com.fenlabex.majalah.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.DatabaseTableConfigLoader;
import com.j256.ormlite.table.TableUtils;
import com.fenlabex.majalah.R;
import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Gives the DAOs of the app's database. The tables are the ones of res/raw/ormlite_config.txt
 * (written by ViewerDatabaseConfigUtil); they are created when the database is first opened.
 */
@Singleton
public class PersistenceManager
{
   static final String DATABASE_NAME = "majalah.db";
   /**
    * Raising this version makes SQLite call onUpgrade, which leaves the existing tables as they
    * are.
    */
   static final int DATABASE_VERSION = 1;

   private final DatabaseHelper _helper;

   @Inject
   public PersistenceManager(Context context)
   {
      _helper = new DatabaseHelper(context);
   }

   /**
    * Creates (or returns the already created) DAO for the given table class. DAOs cache their
    * objects, so a row is one object in the whole app.
    * 
    * @param clazz The table class
    * @return The DAO
    * @throws SQLException if there was a problem creating the DAO
    */
   public synchronized <D extends Dao<T, ?>, T> D createDao(Class<T> clazz)
         throws SQLException
   {
      // DaoManager caches DAOs by class, so repeated calls for a class return the same DAO.
      D dao = DaoManager.createDao(_helper.getConnectionSource(), clazz);
      // The cache is only switched on when there is none, so an existing cache and its objects are
      // kept.
      if (dao.getObjectCache() == null)
      {
         dao.setObjectCache(true);
      }
      return dao;
   }

   /**
    * The helper that loads the table configs and creates the tables.
    */
   private static class DatabaseHelper extends OrmLiteSqliteOpenHelper
   {
      private final Context _context;

      DatabaseHelper(Context context)
      {
         // The config resource lets ORMLite build DAOs from the listed table configs instead of
         // reading annotations at run time.
         super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
         _context = context;
      }

      @Override
      public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
      {
         try
         {
            // The same resource that configures the DAOs lists the tables to create, so the two
            // always agree.
            BufferedReader reader = new BufferedReader(new InputStreamReader(_context.getResources()
                  .openRawResource(R.raw.ormlite_config)), 4096);
            try
            {
               // Tables are created in the order the file lists them.
               for (DatabaseTableConfig<?> config : DatabaseTableConfigLoader.loadDatabaseConfigFromReader(reader))
               {
                  TableUtils.createTable(connectionSource, config);
               }
            }
            finally
            {
               reader.close();
            }
         }
         catch (Exception e)
         {
            DpsLog.e(DpsLogCategory.DATABASE, e, "Could not create the tables");
            // SQLiteOpenHelper runs onCreate in a transaction. Rethrowing rolls it back, so the
            // database does not keep a version with missing tables, and the next open tries again.
            throw new RuntimeException(e);
         }
      }

      @Override
      public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion)
      {
         // Only one version exists so far.
      }
   }
}
