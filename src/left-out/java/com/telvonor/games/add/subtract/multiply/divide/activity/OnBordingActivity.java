/*
 * Runs a two-step onboarding screen built from a view binding that is inflated lazily on its first
 * use in onCreate. Tapping the first start button shows an interstitial and swaps the first panel
 * for the second. Tapping the second shows another interstitial, sets the game state to mode 5
 * with no selected levels, and opens SkillAssessmentActivity marked as a first run. Back on the
 * second panel returns to the first instead of leaving. onCreate also runs the one-time asset copy
 * tracked by a stored flag.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.io.IOException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import ui.ClickEffects;

import util.AnimRes;
import util.AssetCopier;
import util.DrawableRes;
import util.GameState;
import util.InterstitialHelper;
import util.PrefsHelper;

import databinding.OnBordingBinding;

public final class OnBordingActivity extends AppCompatActivity {

    /**
     * Holds the binding until it is first requested; inflating needs the layout inflater, and
     * getBinding is first called in onCreate after super.onCreate.
     */
    private final Lazy binding;
    /**
     * Set in onCreate before the click listeners are attached, so both click handlers find it
     * already set.
     */
    public InterstitialHelper playSound;
    private String tag = "TAG";

    public OnBordingActivity() {
        this.binding = LazyKt.lazy(new Function0<OnBordingBinding>() {
            @Override
            public final OnBordingBinding invoke() {
                return OnBordingBinding.inflate(getLayoutInflater());
            }
        });
    }

    public final OnBordingBinding getBinding() {
        return (OnBordingBinding) this.binding.getValue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this.getBinding().getRoot());
        // Glide loads both onboarding drawables into the bound image views.
        Glide.with(this).load(Integer.valueOf(DrawableRes.onboardingImageOne)).into(this.getBinding().imageOne);
        Glide.with(this).load(Integer.valueOf(DrawableRes.onboardingImageTwo)).into(this.getBinding().imageTwo);

        this.setPlaySound(new InterstitialHelper());
        ImageView btnStart1 = this.getBinding().btnStart1;
        Intrinsics.checkNotNullExpressionValue(btnStart1, "binding.btnStart1");
        ClickEffects.apply(btnStart1);
        ImageView btnStart2 = this.getBinding().btnStart2;
        Intrinsics.checkNotNullExpressionValue(btnStart2, "binding.btnStart2");
        ClickEffects.apply(btnStart2);
        // The lambdas pass this captured reference to the static handlers, which work on it as
        // this$0.
        OnBordingActivity activity = this;
        this.getBinding().btnStart1.setOnClickListener(it -> onStartOneClicked(activity, it));
        this.getBinding().btnStart2.setOnClickListener(it -> onStartTwoClicked(activity, it));

        this.checkStoragePermissions();
    }

    /**
     * First launch: the missing key is stored as false, then set to true before copying. The copy
     * runs only once; if it throws, the key is set back to false so a later launch retries it.
     */
    private final void checkStoragePermissions() {
        if (!PrefsHelper.contains(this.getApplicationContext(), PrefsHelper.STORAGE_PERMISSION_KEY)) {
            Log.e(this.tag, "checkStoragePermissions: enter in init");
            PrefsHelper.putBoolean(this.getApplicationContext(), PrefsHelper.STORAGE_PERMISSION_KEY, false);
        }

        Log.e(this.tag, "checkStoragePermissions: " + PrefsHelper.getBoolean(this.getApplicationContext(), PrefsHelper.STORAGE_PERMISSION_KEY));
        if (!PrefsHelper.getBoolean(this.getApplicationContext(), PrefsHelper.STORAGE_PERMISSION_KEY)) {
            PrefsHelper.putBoolean(this.getApplicationContext(), PrefsHelper.STORAGE_PERMISSION_KEY, true);
            Log.e(this.tag, "checkStoragePermissions: enter in");

            AssetCopier assetCopier = new AssetCopier(this);
            try {
                // copy() may throw IOException without declaring it
                if (false) {
                    throw (IOException) null;
                }
                assetCopier.copy();
            } catch (IOException e) {
                e.printStackTrace();
                PrefsHelper.putBoolean(this.getApplicationContext(), PrefsHelper.STORAGE_PERMISSION_KEY, false);
            }
        }

    }

    /**
     * Only swaps panel visibility after the interstitial call; the flow stays on this activity.
     */
    private static final void onStartOneClicked(OnBordingActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        this$0.getPlaySound().show(this$0);


        this$0.getBinding().llStart1.setVisibility(View.GONE);
        this$0.getBinding().llStart2.setVisibility(View.VISIBLE);
    }

    private static final void onStartTwoClicked(OnBordingActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.getPlaySound().show(this$0);
        // The static GameState is set to mode 5 and its selected levels are cleared before the
        // next activity starts.
        GameState.gameMode = 5;
        GameState.selectedLevels.clear();
        // This activity is not finished, so going back from the assessment screen returns here.
        this$0.startActivity((new Intent(this$0, SkillAssessmentActivity.class)).putExtra("isFirstTime", true));
        this$0.overridePendingTransition(AnimRes.slide_in_right, AnimRes.slide_out_left);
    }


    /**
     * Throws an uninitialized-property exception if called before setPlaySound; the return after
     * that call is never reached.
     */
    public final InterstitialHelper getPlaySound() {
        InterstitialHelper helper = this.playSound;
        if (helper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playSound");
            return null;
        } else {
            return helper;
        }
    }

    /**
     * Rejects null through the Kotlin intrinsic check.
     */
    public final void setPlaySound(InterstitialHelper helper) {
        Intrinsics.checkNotNullParameter(helper, "<set-?>");
        this.playSound = helper;
    }

    @Override
    public void onBackPressed() {
        View llStart2 = this.getBinding().llStart2;
        Intrinsics.checkNotNullExpressionValue(llStart2, "binding.llStart2");
        boolean isSecondStepVisible;
        if (llStart2.getVisibility() == View.VISIBLE) {
            isSecondStepVisible = true;
        } else {
            isSecondStepVisible = false;
        }

        // Back on the second panel undoes onStartOneClicked; only on the first panel does back
        // leave the screen.
        if (isSecondStepVisible) {
            this.getBinding().llStart1.setVisibility(View.VISIBLE);
            this.getBinding().llStart2.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }

    }
}
