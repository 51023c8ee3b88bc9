package com.fenlabex.majalah.persistence;

import java.sql.SQLException;

/**
 * An object kept in the database.
 */
public interface Persistable
{
   /**
    * Writes this object's row.
    * 
    * @throws SQLException if something went wrong with the database
    */
   public void persist()
         throws SQLException;

   /**
    * Deletes this object's row.
    * 
    * @throws SQLException if something went wrong with the database
    */
   public void unpersist()
         throws SQLException;
}
