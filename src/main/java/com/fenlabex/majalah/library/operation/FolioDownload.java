package com.fenlabex.majalah.library.operation;

import com.google.common.base.Strings;
import com.j256.ormlite.table.DatabaseTable;
import com.fenlabex.majalah.ViewerExceptionCode;
import com.fenlabex.majalah.foliomodel.parser.FolioReaderException;
import com.fenlabex.majalah.library.operation.exceptions.DownloadException;
import com.fenlabex.majalah.logging.LoggingService;
import com.fenlabex.majalah.utils.HttpUtils;
import com.fenlabex.majalah.utils.StorageLocation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * {@link Operation} for the download of a folio that is not on the device yet: it fetches the
 * folio's archive into the selected storage location, extracts it into a folder named after the
 * folio's local storage id, reads the folio manifest (Folio.xml) into the folio's articles and
 * leaves the folio viewable. Its progress counts the bytes downloaded, then the bytes extracted.
 */
@DatabaseTable
public class FolioDownload extends BaseFolioDownload<FolioDownloadProgress>
{
   /**
    * Protected constructor; called from provider.
    */
   protected FolioDownload()
   {
      super();
   }

   @Override
   protected void doWork()
         throws Throwable
   {
      // A paid folio needs the reader's entitlement; the server checks it again.
      if (!_folio.isFree() && Strings.isNullOrEmpty(_folio.getEntitlementType()))
      {
         throw new DownloadException(ViewerExceptionCode.ENTITLEMENT_VERIFICATION_FAILED, "No entitlement to " + _folio);
      }
      HttpURLConnection connection = _distributionService.openFolioArchive(_folio.getId());
      if (connection == null)
      {
         throw new DownloadException(ViewerExceptionCode.NETWORK_UNAVAILABLE, "No network to download " + _folio);
      }
      StorageLocation location = _storageUtils.getSelectedLocation();
      File archive = new File(location.getRoot(), _folio.getLocalStorageId() + ".zip");
      File root = new File(location.getRoot(), _folio.getLocalStorageId());
      FolioDownloadProgress progress;
      try
      {
         int responseCode = connection.getResponseCode();
         // Checked before the general success test, so 401 and 403 report an entitlement failure,
         // not a fulfilment error.
         if (responseCode == HttpURLConnection.HTTP_FORBIDDEN || responseCode == HttpURLConnection.HTTP_UNAUTHORIZED)
         {
            throw new DownloadException(ViewerExceptionCode.ENTITLEMENT_VERIFICATION_FAILED, "The server refused " + _folio);
         }
         if (!HttpUtils.isHttpSuccessful(responseCode))
         {
            throw new DownloadException(ViewerExceptionCode.FULFILLMENT_ERROR, "The server answered " + responseCode + " for " + _folio);
         }
         // room for the archive and for its extracted content
         long totalBytes = connection.getContentLengthLong();
         // For example, a 300 MB archive needs 600 MB free.
         if (location.getFreeBytes() < 2 * totalBytes)
         {
            throw new DownloadException(ViewerExceptionCode.NOT_ENOUGH_SPACE_TO_DOWNLOAD, "No room for " + _folio);
         }
         _loggingService.createLogBuilder()
               .setIssueId(_folio.getId())
               .setClientEvent(LoggingService.ClientEvent.ISSUE_DOWNLOAD_STARTED)
               .send();
         progress = new FolioDownloadProgress(totalBytes);
         setProgress(progress);
         // Stops early on cancel, leaving a partial archive; the extraction loop then exits at
         // once.
         progress = _copy(connection.getInputStream(), archive, progress, true);
      }
      finally
      {
         // Runs on every path, including the exceptions thrown above.
         connection.disconnect();
      }

      List<String> articleIds;
      try
      {
         ZipInputStream zip = new ZipInputStream(new FileInputStream(archive));
         try
         {
            ZipEntry entry;
            // Cancel is checked per entry; _copy also checks it per buffer.
            while ((entry = zip.getNextEntry()) != null && !isCancelled())
            {
               File file = new File(root, entry.getName());
               if (entry.isDirectory())
               {
                  file.mkdirs();
               }
               else
               {
                  progress = _copy(zip, file, progress, false);
               }
            }
         }
         finally
         {
            zip.close();
            // Deleted even when extraction fails, so a failed or cancelled download leaves no
            // archive, only the extracted files.
            archive.delete();
         }
         if (isCancelled())
         {
            // On cancel, Folio.xml is not read and the folio's content is not set.
            return;
         }
         articleIds = _folioXmlReader.readFolioXml(_streamFactory.createFileInputStream(new File(root, "Folio.xml")));
      }
      catch (IOException | FolioReaderException e)
      {
         throw new DownloadException(ViewerExceptionCode.EXTRACTION_EXCEPTION, "Bad archive of " + _folio, e);
      }
      // Only reached after a full, uncancelled extraction and a successful manifest read.
      _folio.setContent(_key, root, articleIds);
   }

   /**
    * Copies the stream (closing it when it is the archive download) into the file, reporting the
    * bytes copied as downloaded or as extracted; stops early when cancelled.
    * 
    * @return The last progress reported
    */
   private FolioDownloadProgress _copy(InputStream input, File file, FolioDownloadProgress progress, boolean downloading)
         throws IOException
   {
      // Entries may come before their directory entries, so the parents are made here.
      file.getParentFile().mkdirs();
      OutputStream output = new FileOutputStream(file);
      try
      {
         byte[] buffer = new byte[8192];
         int count;
         // Cancel is checked per 8192-byte buffer.
         while ((count = input.read(buffer)) != -1 && !isCancelled())
         {
            output.write(buffer, 0, count);
            // While downloading, extracted stays 0; while extracting, downloaded keeps the final
            // archive count.
            progress = downloading ? progress.withBytes(progress.getBytesDownloaded() + count, 0)
                  : progress.withBytes(progress.getBytesDownloaded(), progress.getBytesExtracted() + count);
            setProgress(progress);
         }
      }
      finally
      {
         output.close();
         if (downloading)
         {
            // A ZipInputStream is not closed here: it must stay open for the entries that follow.
            input.close();
         }
      }
      return progress;
   }
}
