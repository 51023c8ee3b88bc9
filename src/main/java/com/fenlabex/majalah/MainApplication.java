package com.fenlabex.majalah;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.fenlabex.majalah.library.operation.OperationFactory;
import com.fenlabex.majalah.utils.Version;

import dagger.ObjectGraph;

/**
 * The application: builds the object graph that every injected class is taken from, and knows
 * which activity is in front.
 */
public class MainApplication extends Application {

	/**
	 * Version of the viewer, sent to web content by the configuration API.
	 */
	public static final Version VIEWER_VERSION = new Version(1, 0);

	/**
	 * Null until onCreate runs.
	 */
	private static MainApplication _application;
	/**
	 * Static so any code can find the front activity; DpsActivity sets it back to null when the
	 * activity leaves.
	 */
	private static Activity _currentActivity;

	private ObjectGraph _applicationGraph;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the graph is built, so code run during static injection and operation
		// resumption can already call getApplication.
		_application = this;

		// The statics are injected before operations resume, because resumed archives and
		// downloads are among the static-injection classes.
		_applicationGraph = ObjectGraph.create(new MainModule(this));
		// Fills the static @Inject fields of the module's staticInjections, once per graph.
		_applicationGraph.injectStatics();
		// Archives whose rows outlived the last run are resumed once per start.
		_applicationGraph.get(OperationFactory.class).resumePersistedOperations();
	}

	public static MainApplication getApplication() {
		return _application;
	}

	public static Context getAppContext() {
		return _application;
	}

	/**
	 * @return the resumed DpsActivity, or null when none is in front.
	 */
	public static Activity getCurrentActivity() {
		return _currentActivity;
	}

	/**
	 * Called by DpsActivity as it comes to the front (the activity) and leaves it (null).
	 */
	public static void setCurrentActivity(Activity activity) {
		_currentActivity = activity;
	}

	public ObjectGraph getApplicationGraph() {
		return _applicationGraph;
	}
}
