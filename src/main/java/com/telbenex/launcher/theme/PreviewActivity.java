/*
 * Shows the theme preview with a guide hand that plays animation steps, then offers a dialog to
 * try the theme. onCreate registers the activity and its download URL with ThemeManager and waits
 * on layout and on the engine through listener objects. Those objects drive the guide through the
 * package-level fields and static helpers here. A touch on the preview sets guideStopped, so the
 * guide ends after the step that is playing. onDestroy unregisters the activity so its download
 * task is cancelled.
 */
package com.telbenex.launcher.theme;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import com.engine.parser.core.EngineManager;

/**
 * The live wallpaper's preview with the guide's hand; when the guide ends, a dialog offers to try
 * the theme.
 */
public class PreviewActivity extends Activity implements ThemeMessageReceiver {

    View rootView;
    View previewView;
    View guideView;

    // Set when the user touches the preview: the guide ends after its current step.
    boolean guideStopped;

    /**
     * A third of the screen width, e.g. 360 px on a 1080 px wide screen; each guide step animates
     * from 0 up to this value.
     */
    final float animationDistance = RandomUtils.SCREEN_WIDTH / 3F;

    private final DecelerateInterpolator inInterpolator = new DecelerateInterpolator();
    private final AccelerateInterpolator outInterpolator = new AccelerateInterpolator();

    private Dialog tryDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview);
        rootView = findViewById(R.id.rootView);
        previewView = findViewById(R.id.previewView);
        guideView = findViewById(R.id.guideView);
        previewView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false leaves the event unconsumed, so the preview still handles the
                // touch itself.
                guideStopped = true;
                return false;
            }
        });
        // The URL comes from the launch intent and is null when the extra is missing; ThemeManager
        // keeps it for startTry.
        ThemeManager.getInstance().setPreview(this, getIntent().getStringExtra(RandomUtils.DOWNLOAD_URL_KEY));
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new PreviewLayoutListener(this));
        EngineManager.getInstance().start(new PreviewShowHandler(this));
    }

    @Override
    protected void onDestroy() {
        // Runs before super, while ThemeManager still holds this activity, so a running download
        // task is cancelled.
        ThemeManager.getInstance().onPreviewDestroyed(this);
        super.onDestroy();
    }

    @Override
    public void showMessage(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Static and taking the activity so listener objects can reach the private interpolators. "in"
     * decelerates and "out" accelerates; for example, fraction 0.5 gives 0.75 in and 0.25 out.
     */
    static float interpolate(PreviewActivity activity, float fraction, boolean in) {
        return in ? activity.inInterpolator.getInterpolation(fraction)
                : activity.outInterpolator.getInterpolation(fraction);
    }

    static void applyOffset(PreviewActivity activity, float x, float y) {
        activity.guideView.setTranslationX(x);
        activity.guideView.setTranslationY(y);
    }

    /**
     * Steps 0 and 1 each have their own update listener, and any other step uses the alternate
     * scale-in one. Every step gets the same three lifecycle listeners, added in this order.
     */
    void playGuideStep(int step) {
        ValueAnimator animator = ValueAnimator.ofFloat(0F, animationDistance);
        if (step == 0) {
            animator.addUpdateListener(new ScaleInUpdateListener(this));
        } else if (step == 1) {
            animator.addUpdateListener(new ScaleOutUpdateListener(this));
        } else {
            animator.addUpdateListener(new ScaleInAltUpdateListener(this));
        }
        animator.addListener(new StartAnimationListener(this));
        animator.addListener(new EndAnimationListener(this));
        animator.addListener(new PageAdvanceListener(this, step));
        animator.start();
    }

    /**
     * Builds a new dialog on each call; dismissTryDialog relies on the dialog stored here.
     */
    void onGuideFinished() {
        guideView.setVisibility(View.GONE);
        tryDialog = new Dialog(this);
        tryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tryDialog.setContentView(R.layout.try_dialog);
        tryDialog.findViewById(R.id.tryButton).setOnClickListener(new TryDialogPrimaryClickListener(this));
        tryDialog.findViewById(R.id.laterButton).setOnClickListener(new TryDialogSecondaryClickListener(this));
        tryDialog.show();
    }

    void dismissTryDialog() {
        tryDialog.dismiss();
    }
}
