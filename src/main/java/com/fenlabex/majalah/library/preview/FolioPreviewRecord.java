package com.fenlabex.majalah.library.preview;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.fenlabex.majalah.model.Folio;

/**
 * The preview images kept for a folio.
 */
@DatabaseTable
public class FolioPreviewRecord
{
   /**
    * The id is this table's primary key.
    */
   @DatabaseField(id = true, columnName = "id")
   private String _id;
   /**
    * Foreign, so the row stores only the folio's localStorageId in folioId, and a loaded record's
    * folio has only that id set.
    */
   @DatabaseField(columnName = "folioId", foreign = true)
   private Folio _folio;

   /**
    * Constructor for ORMLite.
    */
   FolioPreviewRecord()
   {
   }
}
