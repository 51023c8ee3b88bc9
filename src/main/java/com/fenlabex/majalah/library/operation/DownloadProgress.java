package com.fenlabex.majalah.library.operation;

/**
 * A class that represents the current download progress for a specific download.
 */
public class DownloadProgress
{
   // Fields
   private long _totalBytes = 0;
   /**
    * All three counters start at zero and are never clamped against _totalBytes by this class.
    */
   private long _bytesDownloaded = 0;
   private long _bytesValidated = 0;
   private long _bytesExtracted = 0;

   /**
    * Public constructor; constructs a DownloadProgress instance with the given number of total bytes
    * to download;
    */
   public DownloadProgress(long totalBytes)
   {
      _totalBytes = totalBytes;
   }

   /**
    * Sets the bytes downloaded
    * 
    * @param bytesDownloaded
    */
   protected void setBytesDownloaded(long bytesDownloaded)
   {
      _bytesDownloaded = bytesDownloaded;
   }

   /**
    * Returns the number of total bytes that this download progress instance will be downloading
    * 
    * @return The total number of bytes
    */
   public long getTotalBytes()
   {
      return _totalBytes;
   }

   /**
    * Returns the number of bytes that have been downloaded thus far
    * 
    * @return The number of bytes downloaded
    */
   public long getBytesDownloaded()
   {
      return _bytesDownloaded;
   }

   /**
    * Returns the number of bytes that have been validated thus far
    * 
    * @return The number of bytes validated
    */
   public long getBytesValidated()
   {
      return _bytesValidated;
   }

   /**
    * Returns the number of bytes that have been extracted thus far
    * 
    * @return The number of bytes extracted
    */
   public long getBytesExtracted()
   {
      return _bytesExtracted;
   }

   /**
    * Returns a hash code for the current state.
    */
   @Override
   public int hashCode()
   {
      final int prime = 31;
      int result = 1;
      // Each long is folded to an int by XORing its high 32 bits into its low 32 bits. For
      // example, 4294967297 (bits 1 at position 32 and 1 at position 0) folds to 1 ^ 1 = 0. The
      // hash covers the same four fields as equals, so equal progress states always hash alike.
      result = prime * result + (int) (_bytesDownloaded ^ (_bytesDownloaded >>> 32));
      result = prime * result + (int) (_bytesExtracted ^ (_bytesExtracted >>> 32));
      result = prime * result + (int) (_bytesValidated ^ (_bytesValidated >>> 32));
      result = prime * result + (int) (_totalBytes ^ (_totalBytes >>> 32));
      return result;
   }

   /**
    * Test two DownloadProgress instances for equality.
    */
   @Override
   public boolean equals(Object obj)
   {
      if (this == obj)
      {
         return true;
      }
      if (obj == null)
      {
         return false;
      }
      // Uses an exact class match rather than instanceof, so a subclass instance is never equal to
      // a plain DownloadProgress even when all its counts match.
      if (getClass() != obj.getClass())
      {
         return false;
      }
      DownloadProgress other = (DownloadProgress) obj;
      if (_bytesDownloaded != other._bytesDownloaded)
      {
         return false;
      }
      if (_bytesExtracted != other._bytesExtracted)
      {
         return false;
      }
      if (_bytesValidated != other._bytesValidated)
      {
         return false;
      }
      if (_totalBytes != other._totalBytes)
      {
         return false;
      }
      return true;
   }

   /**
    * Allows child classes to override the fields of a referenced
    * {@link DownloadProgress} with the given parameters.
    * 
    * @param target The {@link DownloadProgress} to update
    * @param totalBytes The total number of bytes to override
    * @param downloadedBytes The downloaded bytes to override
    * @param extractionBytes The extraction bytes to override
    * @param validatedBytes The validated bytes to override
    */
   protected void override(DownloadProgress target, Long totalBytes, Long downloadedBytes,
         Long extractionBytes, Long validatedBytes)
   {
      // The values are written into target, not into this object. A null argument keeps this
      // instance's current value for that field, so override(p, null, 5L, null, null) copies this
      // object's totals into p except for the downloaded count, which becomes 5.
      target._totalBytes = (totalBytes != null) ? totalBytes : _totalBytes;
      target._bytesDownloaded = (downloadedBytes != null) ? downloadedBytes : _bytesDownloaded;
      target._bytesValidated = (validatedBytes != null) ? validatedBytes : _bytesValidated;
      target._bytesExtracted = (extractionBytes != null) ? extractionBytes : _bytesExtracted;
   }

}
