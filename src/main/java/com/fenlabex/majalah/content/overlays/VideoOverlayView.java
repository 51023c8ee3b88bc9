package com.fenlabex.majalah.content.overlays;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.fenlabex.majalah.MainApplication;
import com.fenlabex.majalah.content.MediaPlaybackManager;
import com.fenlabex.majalah.content.delegates.IContentLifecycle;
import com.fenlabex.majalah.foliomodel.OnEventOverlayBinding;
import com.fenlabex.majalah.foliomodel.VideoOverlay;
import com.fenlabex.majalah.folioview.gesture.FolioViewGestureDetector;
import com.fenlabex.majalah.folioview.model.FolioViewModel;
import com.fenlabex.majalah.model.Article;
import com.fenlabex.majalah.signal.SignalFactory;
import com.fenlabex.majalah.utils.concurrent.BackgroundExecutor;
import com.fenlabex.majalah.utils.concurrent.ThreadUtils;

import javax.inject.Inject;

/**
 * Video overlay, played through the MediaPlaybackManager. A tap plays or pauses it; it raises the
 * TAP, PLAY, PAUSE and END events and the property "state" ("playing", "paused" or "stopped").
 */
public class VideoOverlayView extends BindableOverlayView {

    /**
     * The property that bindings can match.
     */
    private static final String PROPERTY_STATE = "state";

    @Inject
    FolioViewGestureDetector _gestureDetector;

    @Inject
    FolioViewModel _folioViewModel;

    @Inject
    BackgroundExecutor _executor;

    @Inject
    MediaPlaybackManager _mediaManager;

    @Inject
    ThreadUtils _threadUtils;

    private final VideoOverlay _overlay;
    private final VideoView _videoView;
    private final OverlayLifecycleDelegate _lifecycleDelegate;
    /**
     * Whether the video view holds the video; stopping releases it.
     */
    private boolean _videoOpened = false;

    public VideoOverlayView(Context context, Article article, VideoOverlay overlay, SignalFactory signalFactory) {
        super(article, overlay, signalFactory);
        // Injection comes after super(), so the injected fields are null during the base
        // constructor.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _overlay = overlay;

        _videoView = new VideoView(context);
        _videoView.setContentDescription(overlay.id);
        // A tap plays or pauses at once, rather than first taking the focus.
        _videoView.setFocusableInTouchMode(false);
        _videoView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The last finger of a pinch is no tap.
                if (!_gestureDetector.isScaling()) {
                    dispatchEvent(OnEventOverlayBinding.Type.TAP);
                    if (_videoView.isPlaying()) {
                        pause();
                    } else {
                        play();
                    }
                }
            }
        });
        _videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override public void onCompletion(MediaPlayer mediaPlayer) {
                // Completion raises END and "stopped". The video stays opened, so the next play
                // does not set the uri again.
                onPlaybackEnded(OnEventOverlayBinding.Type.END, "stopped");
            }
        });

        // The delegate always reports FULL, because the video is only opened on play and needs no
        // loading for the page to be ready.
        _lifecycleDelegate = new OverlayLifecycleDelegate(this, null, signalFactory) {
            @Override public ReadyState getReadyState() {
                return ReadyState.FULL;
            }

            // The video stops when its article leaves focus.
            @Override public void onUnfocus() {
                super.onUnfocus();
                // Stopping releases the video, so the next play opens it again through
                // setVideoURI.
                stop();
            }
        };
    }

    /**
     * Plays the video from where it stands; the video playing before stops.
     */
    @Override public void play() {
        // The video is opened on the first play and again after each stop.
        if (!_videoOpened) {
            _videoView.setVideoURI(_overlay.uri);
            _videoOpened = true;
        }
        // The manager is told before start(), so it can stop the other video first.
        _mediaManager.onPlay(this);
        _videoView.start();
        // No check is made for a video already playing, so PLAY and "playing" are raised on every
        // call.
        dispatchEvent(OnEventOverlayBinding.Type.PLAY);
        dispatchPropertyChange(PROPERTY_STATE, "playing");
    }

    @Override public void pause() {
        // A paused or stopped video raises nothing here.
        if (_videoView.isPlaying()) {
            _videoView.pause();
            onPlaybackEnded(OnEventOverlayBinding.Type.PAUSE, "paused");
        }
    }

    /**
     * Stops the video and releases it; callable from any thread.
     */
    @Override public void stop() {
        _threadUtils.runOnUiThread(new Runnable() {
            // The body runs on the UI thread, where the VideoView is touched.
            @Override public void run() {
                // A video that was never opened, or is already stopped, raises nothing. Stopping
                // raises no event, only the "stopped" state.
                if (_videoOpened) {
                    _videoView.stopPlayback();
                    _videoOpened = false;
                    onPlaybackEnded(null, "stopped");
                }
            }
        });
    }

    @Override protected boolean isPlaying() {
        return _videoView.isPlaying();
    }

    /**
     * The order is: the manager is told, then the event, then the state property, then
     * onPlaybackStopped.
     */
    private void onPlaybackEnded(OnEventOverlayBinding.Type event, String state) {
        _mediaManager.onStop(this);
        if (event != null) {
            dispatchEvent(event);
        }
        dispatchPropertyChange(PROPERTY_STATE, state);
        onPlaybackStopped();
    }

    @Override public View getView() {
        return _videoView;
    }

    @Override public IContentLifecycle getLifecycleDelegate() {
        return _lifecycleDelegate;
    }

    /**
     * A video surface takes no layer type.
     */
    @Override public boolean setLayerType(int layerType) {
        return false;
    }

    /**
     * The decoder's buffers are not on the heap.
     */
    @Override public int getMemoryEstimate(IContentLifecycle.LifecycleState state) {
        return 0;
    }
}
