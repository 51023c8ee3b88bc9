/*
 * Loads one article's Folio.xml from the article's root directory, parses it into an
 * ArticleDescriptor and applies it to the article, as the work step of an Operation. Its five
 * injected fields must be set, through the members adapter, before doWork runs. A missing file or
 * a parse error is reported as a viewer article error event carrying the issue and article ids.
 * The error is then written to the debug log and rethrown, so the operation ends with that
 * failure.
 */
package com.fenlabex.majalah.library.operation;

import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
import com.fenlabex.majalah.foliomodel.parser.FolioReaderException;
import com.fenlabex.majalah.foliomodel.parser.FolioXmlReader;
import com.fenlabex.majalah.logging.LoggingService;
import com.fenlabex.majalah.model.Article;
import com.fenlabex.majalah.model.vo.ArticleDescriptor;
import com.fenlabex.majalah.persistence.PersistenceManager;
import com.fenlabex.majalah.utils.FileUtils;
import com.fenlabex.majalah.utils.factories.StreamFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URISyntaxException;

import javax.inject.Inject;

/**
 * Class responsible for parsing an article's Folio.xml.
 */
public class ArticleParse extends Operation<Void> {

  @Inject
  FileUtils _fileUtils;
  @Inject
  FolioXmlReader _folioXmlReader;
  @Inject
  LoggingService _loggingService;
  @Inject
  PersistenceManager _persistenceManager;
  @Inject
  StreamFactory      _streamFactory;

  private Article    _article;
  /**
   * Passed through to the XML reader; the constructor always overwrites the false default.
   */
  boolean  _isRightBinding = false;

  public ArticleParse(Article article, boolean rightBinding) {
    super(true);
    _article = article;
    _isRightBinding = rightBinding;
    setOwner(_article);
  }

  @Override
  public void doWork() throws FileNotFoundException, URISyntaxException, FolioReaderException, Throwable {
    // Declared outside the try so the FileNotFoundException handler can name the root in its log
    // message.
    File articleRoot = null;
    try {
      articleRoot = _article.getRoot();

      // For a root of /data/issue/a1, the file opened is /data/issue/a1/Folio.xml.
      File folioXmlFile = _fileUtils.createFile(
          articleRoot.getAbsolutePath() + File.separatorChar + "Folio.xml");

      InputStream folioXmlStream = _streamFactory.createFileInputStream(folioXmlFile);

      ArticleDescriptor vo = _folioXmlReader.readArticleFolioXml(folioXmlStream, articleRoot,_isRightBinding);

      _article.updateWith(_key, vo);
    } catch (FileNotFoundException e) {
      _loggingService.createLogBuilder()
          .setIssueId(_article.getFolio().getId())
          .setClientEvent(LoggingService.ClientEvent.VIEWER_ARTICLE_ERROR)
          .setClientEventErrorType(LoggingService.ClientEventErrorType.MISSING_DATA)
          .setArticleId(_article.getId())
          .setClientEventUnderlyingReason(LoggingService.ClientEventUnderlyingReason.CANNOT_LOAD_ARTICLE)
          .send();

      DpsLog.e(DpsLogCategory.FOLIO_PROCESSING, e, "Article manifest was not found %s", articleRoot);
      // Rethrown after logging so the failure still propagates out of doWork.
      throw e;
    } catch (FolioReaderException e) {
      _loggingService.createLogBuilder()
          .setIssueId(_article.getFolio().getId())
          .setClientEvent(LoggingService.ClientEvent.VIEWER_ARTICLE_ERROR)
          .setClientEventErrorType(LoggingService.ClientEventErrorType.XML_PARSE)
          .setArticleId(_article.getId())
          .setClientEventUnderlyingReason(LoggingService.ClientEventUnderlyingReason.CANNOT_LOAD_ARTICLE)
          .send();

      DpsLog.e(DpsLogCategory.FOLIO_PROCESSING, e, "Exception thrown while reading folio.");
      throw e;
    }
  }
}
