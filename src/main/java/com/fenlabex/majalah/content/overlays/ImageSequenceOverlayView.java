/*
 * Shows an image sequence overlay in an ImageView. The lifecycle delegate drives it: NEAR or
 * IN_VIEW starts a frame read on the background executor, and OUTSIDE drops the frames. Decoded
 * frames reach the UI thread through _handler, so _frames, _frameIndex and _playing are only
 * touched there. Playback is a single runnable, _nextFrame, that reposts itself on _handler. Every
 * stop path goes through setPlaying.
 */
package com.fenlabex.majalah.content.overlays;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.fenlabex.majalah.MainApplication;
import com.fenlabex.majalah.content.MemoryManager;
import com.fenlabex.majalah.content.delegates.IContentLifecycle;
import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
import com.fenlabex.majalah.foliomodel.ImageSequenceOverlay;
import com.fenlabex.majalah.foliomodel.OnEventOverlayBinding;
import com.fenlabex.majalah.model.Article;
import com.fenlabex.majalah.signal.SignalFactory;
import com.fenlabex.majalah.utils.FileUtils;
import com.fenlabex.majalah.utils.concurrent.BackgroundExecutor;

import java.io.File;
import java.util.Arrays;

import javax.inject.Inject;

/**
 * Image sequence overlay: shows the frames of its folder in order, read on the background executor.
 * The frames are read when the overlay comes near the screen and released when it goes out; a tap
 * plays or pauses it at its frames per second. It raises TAP, PLAY, PAUSE and END (after the last
 * frame) and the property "frame" (the index shown).
 */
public class ImageSequenceOverlayView extends BindableOverlayView {

    /**
     * The property that bindings can match.
     */
    private static final String PROPERTY_FRAME = "frame";

    /**
     * These fields are set by the inject call in the constructor. The lifecycle delegate uses
     * _signalFactory, so it must be built after that call.
     */
    @Inject
    SignalFactory _signalFactory;

    @Inject
    BackgroundExecutor _executor;

    @Inject
    MemoryManager _memoryManager;

    @Inject
    FileUtils _fileUtils;

    private final ImageSequenceOverlay _overlay;
    private final ImageView _imageView;
    private final OverlayLifecycleDelegate _lifecycleDelegate;
    /**
     * This handler is bound to the main looper. Both the posted read result and the frame timer
     * run on the UI thread, which is why the frame state needs no locking.
     */
    private final Handler _handler = new Handler(Looper.getMainLooper());
    /**
     * The frames read, in name order; null until read. Touched on the UI thread only.
     */
    private Bitmap[] _frames = null;
    /**
     * Set while a read is in flight. It stops a second read from starting, for example when the
     * state moves from NEAR to IN_VIEW before the first read ends.
     */
    private boolean _loading = false;
    private int _frameIndex = 0;
    private boolean _playing = false;

    /**
     * Steps one frame and reposts itself. After the last frame it stops with END and does not
     * repost, so _frameIndex stays on the last frame; play() uses that to restart from the
     * beginning.
     */
    private final Runnable _nextFrame = new Runnable() {
        @Override public void run() {
            if (_frameIndex + 1 < _frames.length) {
                showFrame(_frameIndex + 1);
                _handler.postDelayed(this, frameDuration());
            } else {
                setPlaying(false, OnEventOverlayBinding.Type.END);
            }
        }
    };

    public ImageSequenceOverlayView(Context context, Article article, ImageSequenceOverlay overlay,
                                    SignalFactory signalFactory) {
        super(article, overlay, signalFactory);
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _overlay = overlay;

        _imageView = new ImageView(context);
        _imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        _imageView.setContentDescription(overlay.id);
        _imageView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dispatchEvent(OnEventOverlayBinding.Type.TAP);
                if (_playing) {
                    pause();
                } else {
                    play();
                }
            }
        });

        // The parent is null because this overlay sits on the page itself.
        _lifecycleDelegate = new OverlayLifecycleDelegate(this, null, _signalFactory) {
            @Override protected void onLifecycleStateChanged() {
                // Frames load while NEAR so they are ready before the overlay shows. FAR matches
                // neither branch, so frames read earlier stay held.
                if (getLifecycleState() == LifecycleState.IN_VIEW || getLifecycleState() == LifecycleState.NEAR) {
                    loadFrames();
                } else if (getLifecycleState() == LifecycleState.OUTSIDE) {
                    releaseFrames();
                }
            }

            @Override public void onUnfocus() {
                super.onUnfocus();
                pause();
            }
        };
    }

    /**
     * Reads the frames on the background executor and shows the first one on the UI thread.
     */
    private void loadFrames() {
        if (_frames != null || _loading) {
            return;
        }
        _loading = true;
        _executor.execute(new Runnable() {
            @Override public void run() {
                // listFiles gives null when the path is not a readable folder; that case becomes
                // zero frames.
                File[] files = _fileUtils.createFile(_overlay.uri.getPath()).listFiles();
                if (files == null) {
                    files = new File[0];
                }
                // Files sort by path name, so "f10" comes before "f2".
                Arrays.sort(files);
                final Bitmap[] frames = new Bitmap[files.length];
                for (int i = 0; i < files.length; i++) {
                    // A file that fails to decode leaves a null entry, which shows as no image and
                    // counts as no memory.
                    frames[i] = BitmapFactory.decodeFile(files[i].getPath());
                }
                DpsLog.d(DpsLogCategory.OVERLAYS, "Image sequence '%s': %d frames", _overlay.id, frames.length);
                _handler.post(new Runnable() {
                    @Override public void run() {
                        _loading = false;
                        _frames = frames;
                        if (frames.length > 0) {
                            showFrame(0);
                        }
                        // The memory estimate has changed, so the manager is told. The overlay is
                        // ready even with zero frames.
                        _memoryManager.onLifecycleWindowsInvalidated();
                        _lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.FULL);
                    }
                });
            }
        });
    }

    private void releaseFrames() {
        if (_frames != null) {
            // Clears the timer before _frames goes null, so _nextFrame can never index a null
            // array. No event is raised, but onPlaybackStopped still runs.
            setPlaying(false, null);
            _imageView.setImageBitmap(null);
            _frames = null;
            _frameIndex = 0;
            _lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.NONE);
        }
    }

    private void showFrame(int index) {
        _frameIndex = index;
        _imageView.setImageBitmap(_frames[index]);
        dispatchPropertyChange(PROPERTY_FRAME, Integer.toString(index));
    }

    private long frameDuration() {
        // At 24 fps this gives 1000 / 24 = 41 ms, using integer division. A rate of zero or below
        // counts as 1, giving 1000 ms.
        return 1000L / Math.max(1, _overlay.framesPerSecond);
    }

    /**
     * Plays from the frame shown, or from the first one after the end; nothing plays before the
     * frames are read.
     */
    @Override public void play() {
        if (_frames == null || _frames.length == 0 || _playing) {
            return;
        }
        // With 10 frames and index 9 shown, playback restarts from frame 0.
        if (_frameIndex == _frames.length - 1) {
            showFrame(0);
        }
        setPlaying(true, OnEventOverlayBinding.Type.PLAY);
        // The first step comes one frame duration after the start.
        _handler.postDelayed(_nextFrame, frameDuration());
    }

    @Override public void pause() {
        if (_playing) {
            setPlaying(false, OnEventOverlayBinding.Type.PAUSE);
        }
    }

    @Override public void stop() {
        // Raises PAUSE only if the sequence was playing, then rewinds to frame 0, which reports
        // "frame" as "0".
        pause();
        if (_frames != null && _frames.length > 0) {
            showFrame(0);
        }
    }

    @Override protected boolean isPlaying() {
        return _playing;
    }

    private void setPlaying(boolean playing, OnEventOverlayBinding.Type event) {
        // _playing is set before any event, so handlers see the new state. The timer is removed
        // before dispatch, so a handler that calls play() again keeps its newly posted step.
        _playing = playing;
        if (!playing) {
            _handler.removeCallbacks(_nextFrame);
        }
        if (event != null) {
            dispatchEvent(event);
        }
        if (!playing) {
            onPlaybackStopped();
        }
    }

    @Override public View getView() {
        return _imageView;
    }

    @Override public IContentLifecycle getLifecycleDelegate() {
        return _lifecycleDelegate;
    }

    @Override public boolean setLayerType(int layerType) {
        _imageView.setLayerType(layerType, null);
        return true;
    }

    /**
     * The frames are held while the overlay is in view or near it.
     */
    @Override public int getMemoryEstimate(IContentLifecycle.LifecycleState state) {
        // Returns zero when FAR or OUTSIDE, and also before the frames are read.
        if (state == IContentLifecycle.LifecycleState.FAR || state == IContentLifecycle.LifecycleState.OUTSIDE) {
            return 0;
        }
        int bytes = 0;
        if (_frames != null) {
            for (Bitmap frame : _frames) {
                bytes += frame == null ? 0 : frame.getByteCount();
            }
        }
        return bytes;
    }
}
