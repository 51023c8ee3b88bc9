package com.fenlabex.majalah.library.model;

import com.google.common.base.Strings;
import com.fenlabex.majalah.MainApplication;
import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.library.operation.FolioArchive;
import com.fenlabex.majalah.library.operation.FolioDownload;
import com.fenlabex.majalah.library.operation.FolioDownloadProgress;
import com.fenlabex.majalah.library.operation.LibraryUpdate;
import com.fenlabex.majalah.library.operation.Operation;
import com.fenlabex.majalah.library.operation.OperationManager;
import com.fenlabex.majalah.library.operation.SignOut;
import com.fenlabex.majalah.model.Folio;
import com.fenlabex.majalah.model.PropertyChange;
import com.fenlabex.majalah.signal.Signal;
import com.fenlabex.majalah.signal.SignalFactory;
import com.fenlabex.majalah.utils.RenditionUtils;
import com.fenlabex.majalah.utils.concurrent.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Single shared instance; the filtered, sorted folio list and its change signal are the state
 * every library view reads.
 */
@Singleton
public class LibraryViewModel {

  @Inject
  BackgroundExecutor _executor;
  @Inject
  LibraryModel       _libraryModel;
  @Inject
  OperationManager   _operationManager;
  @Inject
  RenditionUtils     _renditionUtils;
  @Inject
  SettingsService    _settingsService;

  private final SignalFactory.SignalImpl<Void> _changedSignal;

  private List<Folio> _displayableFolios = null;
  private String      _filterConstraint  = null;

  @Inject
  public LibraryViewModel(SignalFactory signalFactory, LibraryModel libraryModel) {
    // Field injection runs here, before the body uses _operationManager; the adapter's get() then
    // injects the same fields a second time after construction.
    MainApplication.getApplication().getApplicationGraph().inject(this);

    // Every operation added later is inspected so download and archive operations get removal
    // handlers attached.
    _operationManager.getCurrentOperations().getAddSignal().add(_operationAddedHandler);

    _changedSignal = signalFactory.createSignal();
    // Subscribes through the constructor argument rather than the injected field; both come from
    // the same LibraryModel binding.
    libraryModel.getChangedSignal().add(_changeHandler);
  }

  public SignalFactory.SignalImpl<Void> getChangedSignal() {
    return _changedSignal;
  }

  /**
   * Runs the filtering on the background executor, so the change signal may fire off the calling
   * thread.
   */
  public void updateDisplayableFoliosAsync() {
    _executor.execute(new Runnable() {
      @Override
      public void run() {
        updateDisplayableFolios();
      }
    });
  }

  /**
   * Rebuilds the list from a fresh copy of the model's folios, filters, sorts, and dispatches the
   * change signal only when the result differs from the previous list.
   */
  public void updateDisplayableFolios() {
    String constraint = getFilterConstraint();

    // safe on constraint being null, every folio matches a null constraint
    List<Folio> displayableFolios = new ArrayList<Folio>(_libraryModel.getFolios().values());

    // remove all the folios that do not belong in the current display
    Iterator<Folio> folioIterator = displayableFolios.iterator();
    while (folioIterator.hasNext()) {
      Folio folio = folioIterator.next();
      // Content viewer mode keeps only free or viewable folios; the other mode keeps anything
      // viewable, busy, free, entitled or priced.
      if (_settingsService.isAdobeContentViewer()) {
        // if the folio is not free, there is no download option, so removing
        // if it is not viewable
        if ((!folio.isFree() && !folio.isViewable())
            || !folioMatchesConstraint(folio, constraint)) {
          folioIterator.remove();
        }
      } else {
        // If the Folio is not downloaded (meaning is not viewable ), is not in the middle of some
        // state changing operations, is not free, has no Entitlement type (non free and non
        // purchased)
        // and it does not have a price (usually means that it is a non purchased folio),
        // It is considered not a purchased or a free folio thus ignored, as the folio is not
        // generating any operation.
        if (((!folio.isViewable()
            && folio.getCurrentStateChangingOperation() == null
            && !folio.isFree()
            && Strings.isNullOrEmpty(folio.getEntitlementType()))
            && Strings.isNullOrEmpty(folio.getPrice()))
            || !folioMatchesConstraint(folio, constraint)) {
          // folios that are not own, free, or aren't being processed (shouldn't be visible)
          // and folios that don't match the filter constraint
          folioIterator.remove();
        }
      }
    }

    // Sorting before the equality check matters, since List.equals is order sensitive and an
    // unsorted copy would look changed on every run.
    Collections.sort(displayableFolios, _folioComparator);

    // avoid firing signal unless we have actually changed something
    if (!displayableFolios.equals(_displayableFolios)) {
      _displayableFolios = displayableFolios;
      _changedSignal.dispatch(null);
    }
  }

  /**
   * Returns null until the first update has run; callers get the stored list itself, not a copy.
   */
  public List<Folio> getDisplayableFolios() {
    return _displayableFolios;
  }

  /**
   * Case-insensitive substring match against title, folio number or product id; null fields are
   * skipped. For example "vog" matches a title "Vogue".
   */
  private boolean folioMatchesConstraint(Folio folio, CharSequence constraint) {
    boolean matchesConstraint = true;
    if (constraint == null || constraint.length() == 0) {
      // no constraint all folios are matches
      matchesConstraint = true;
    } else {
      // toUpperCase uses the default locale, so the match depends on device locale.
      String matchString = constraint.toString().toUpperCase();
      if ((folio.getMagazineTitle() != null && folio.getMagazineTitle().toUpperCase().contains(matchString))
          || (folio.getFolioNumber() != null && folio.getFolioNumber().toUpperCase().contains(matchString))
          || (folio.getProductId() != null && folio.getProductId().toUpperCase().contains(matchString))) {
        matchesConstraint = true;
      } else {
        // not a match
        matchesConstraint = false;
      }
    }
    return matchesConstraint;
  }

  /**
   * Synchronized so a constraint set on one thread is seen by the background update that reads it.
   */
  public synchronized void setFilterConstraint(String filterConstraint) {
    _filterConstraint = filterConstraint;
  }

  public synchronized String getFilterConstraint() {
    return _filterConstraint;
  }

  private final Signal.Handler<List<PropertyChange<LibraryModel>>> _changeHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
    @Override
    public void onDispatch(List<PropertyChange<LibraryModel>> typedPropertyChanges) {
      for (PropertyChange<LibraryModel> change : typedPropertyChanges) {
        // Only a change of the library's current operation matters here; other property changes
        // are ignored.
        if (change.getPropertyName().equals("currentStateChangingOperation")) {
          //add a single fire listener for library wide updates when a library fetch or sign out is
          // done
          Operation currentStateChangingOperation = _libraryModel
            .getCurrentStateChangingOperation();
          if (currentStateChangingOperation instanceof LibraryUpdate ||
            currentStateChangingOperation instanceof SignOut) {
            // addOnce makes the refresh fire a single time per library update or sign-out, so
            // handlers do not pile up across operations.
            currentStateChangingOperation.getWorkDoneSignal().addOnce(_updateDoneHandler);
          }
        }
      }
    }

  };

  private final Signal.Handler<Operation<Void>> _updateDoneHandler = new Signal.Handler<Operation<Void>>() {
    @Override
    public void onDispatch(Operation<Void> operation) {
      //refresh the displayable folios when the library is updated or signed out
      if (operation.getThrowable() == null) {
        updateDisplayableFoliosAsync();
      }
    }
  };

  private final Signal.Handler<Operation<FolioDownloadProgress>> _folioDownloadDoneHandler = new Signal.Handler<Operation<FolioDownloadProgress>>() {

    @Override
    public void onDispatch(Operation<FolioDownloadProgress> operation) {
      updateDisplayableFoliosAsync();
    }
  };

  private final Signal.Handler<Operation<Void>> _folioArchiveDoneHandler = new Signal.Handler<Operation<Void>>() {

    @Override
    public void onDispatch(Operation<Void> operation) {
      updateDisplayableFoliosAsync();
    }
  };

  private final Signal.Handler<List<Operation<?>>> _operationAddedHandler = new Signal.Handler<List<Operation<?>>>() {
    @Override
    public void onDispatch(List<Operation<?>> addedOperations) {
      // Only the first element of the dispatched list is examined; other operations added in the
      // same dispatch get no handler.
      Operation<?> operation = addedOperations.get(0);
      if (operation != null) {
        if (operation instanceof FolioDownload) {
          ((FolioDownload) operation).getRemovedSignal().add(_folioDownloadDoneHandler);
        } else if (operation instanceof FolioArchive) {
          ((FolioArchive) operation).getRemovedSignal().add(_folioArchiveDoneHandler);
        }
      }
    }
  };

  /**
   * Order: dated folios newest first, undated before dated; then title and folio number ascending
   * ignoring case, nulls first; then stage folios before others.
   */
  public final Comparator<Folio> _folioComparator = new Comparator<Folio>() {
    @Override
    public int compare(Folio lhs, Folio rhs) {
      // newest date first, folios without a date before dated ones
      Date lhsDate = lhs.getDate();
      Date rhsDate = rhs.getDate();
      int result;
      if (lhsDate == null && rhsDate == null) {
        result = 0;
      } else if (lhsDate == null) {
        result = -1;
      } else if (rhsDate == null) {
        result = 1;
      } else {
        result = -lhsDate.compareTo(rhsDate);
      }
      if (result == 0) {
        String lhsTitle = lhs.getMagazineTitle();
        String rhsTitle = rhs.getMagazineTitle();
        if (lhsTitle == null && rhsTitle == null) {
          result = 0;
        } else if (lhsTitle == null) {
          result = -1;
        } else if (rhsTitle == null) {
          result = 1;
        } else {
          result = lhsTitle.compareToIgnoreCase(rhsTitle);
        }
        if (result == 0) {
          String lhsNumber = lhs.getFolioNumber();
          String rhsNumber = rhs.getFolioNumber();
          if (lhsNumber == null && rhsNumber == null) {
            result = 0;
          } else if (lhsNumber == null) {
            result = -1;
          } else if (rhsNumber == null) {
            result = 1;
          } else {
            result = lhsNumber.compareToIgnoreCase(rhsNumber);
          }
          if (result == 0) {
            // stage folios first
            result = Boolean.valueOf(rhs.isStage()).compareTo(lhs.isStage());
          }
        }
      }
      return result;
    }
  };

}
