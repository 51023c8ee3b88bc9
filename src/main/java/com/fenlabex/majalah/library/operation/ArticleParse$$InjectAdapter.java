/*
 * Fills the injected fields of ArticleParse objects that are created elsewhere with their own
 * constructor arguments. It never constructs instances, since it has no provide key and does not
 * implement Provider. attach resolves five field dependencies plus the members binding of the
 * Operation superclass. injectMembers sets the fields and then hands the same object to that
 * superclass binding, so inherited injected fields are filled as well.
 */
package com.fenlabex.majalah.library.operation;

import com.fenlabex.majalah.foliomodel.parser.FolioXmlReader;
import com.fenlabex.majalah.logging.LoggingService;
import com.fenlabex.majalah.persistence.PersistenceManager;
import com.fenlabex.majalah.utils.FileUtils;
import com.fenlabex.majalah.utils.factories.StreamFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<ArticleParse>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 *
 * - Injected members, and
 * - Requesting {@code MembersInjector<T>} with {@code SuperClass.class}
 *
 */
public final class ArticleParse$$InjectAdapter extends Binding<ArticleParse>
                                               implements MembersInjector<ArticleParse> {
  private Binding<FolioXmlReader> _folioXmlReader;
  private Binding<StreamFactory>  _streamFactory;
  private Binding<FileUtils> _fileUtils;
  private Binding<PersistenceManager> _persistenceManager;
  private Binding<LoggingService> _loggingService;
  private Binding<Operation> superBinding;

  public ArticleParse$$InjectAdapter() {
    // With a null provide key and a false singleton flag, only the members key is registered, so
    // the graph can inject an existing ArticleParse but cannot hand one out.
    super(null, "members/com.fenlabex.majalah.library.operation.ArticleParse", false, ArticleParse.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    _folioXmlReader = (Binding<FolioXmlReader>) linker.requestBinding("com.fenlabex.majalah.foliomodel.parser.FolioXmlReader", ArticleParse.class);
    _streamFactory = (Binding<StreamFactory>) linker.requestBinding("com.fenlabex.majalah.utils.factories.StreamFactory", ArticleParse.class);
    _fileUtils = (Binding<FileUtils>) linker.requestBinding("com.fenlabex.majalah.utils.FileUtils", ArticleParse.class);
    _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("com.fenlabex.majalah.persistence.PersistenceManager", ArticleParse.class);
    _loggingService = (Binding<LoggingService>) linker.requestBinding("com.fenlabex.majalah.logging.LoggingService", ArticleParse.class);
    // Requests the members-only key of Operation rather than a provide key, so the result injects
    // Operation's fields and supplies no value of its own.
    superBinding = (Binding<Operation>) linker.requestBinding("members/com.fenlabex.majalah.library.operation.Operation", ArticleParse.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_folioXmlReader);
    injectMembersBindings.add(_streamFactory);
    injectMembersBindings.add(_fileUtils);
    injectMembersBindings.add(_persistenceManager);
    injectMembersBindings.add(_loggingService);
    // Listing the superclass binding as a dependency makes the linker link it before injectMembers
    // delegates to it.
    injectMembersBindings.add(superBinding);
  }

  @Override
  public void injectMembers(ArticleParse object) {
    object._folioXmlReader = _folioXmlReader.get();
    object._streamFactory = _streamFactory.get();
    object._fileUtils = _fileUtils.get();
    object._persistenceManager = _persistenceManager.get();
    object._loggingService = _loggingService.get();
    superBinding.injectMembers(object);
  }

}
