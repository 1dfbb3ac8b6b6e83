/*
 * Shows the score screen after a game. It fills the current and best scores from GameState, counts
 * the results shown in a stored progress counter, and asks for a rating once that counter reaches
 * five. A banner ad is placed in the adView frame, and the bottom bar is shown, unless ads were
 * removed.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ads.BannerAds;

import util.GameState;
import util.IdRes;
import util.LayoutRes;
import util.PrefsHelper;
import util.ShareHelper;

public class ResultActivity extends BaseActivity implements View.OnClickListener {
    ImageView homeButton, nextButton;
    TextView scoreText, bestScoreText;
    int level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature and the fullscreen flag must be set before setContentView, since
        // Android rejects requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(LayoutRes.result_layout);
        initViews();
        setListeners();
        updateLevelProgress();
        if (!PrefsHelper.getBooleanOrDefault(ResultActivity.this, "is_ads_removed", false)){
            BannerAds.INSTANCE.show(
                    ResultActivity.this,
                    (FrameLayout) findViewById(IdRes.adView));

        }
    }

    private void updateLevelProgress() {
        try {
            // With no extras, getExtras returns null; the resulting exception is caught and level
            // stays 0.
            level = getIntent().getExtras().getInt("level");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first result stores 1 and each later one adds 1. The fifth result stores 5 and opens
        // the rate dialog, and so does every result after it.
        if(!PrefsHelper.contains(this,PrefsHelper.PROGRESS_KEY)){
            PrefsHelper.putInt(this,PrefsHelper.PROGRESS_KEY, 1);
        }else{
            int progress=PrefsHelper.getInt(this,PrefsHelper.PROGRESS_KEY);
            progress=progress+1;
            PrefsHelper.putInt(this,PrefsHelper.PROGRESS_KEY,progress);
         }
        Log.e("vml", "onCreate: "+PrefsHelper.getInt(this,PrefsHelper.PROGRESS_KEY));
        if (PrefsHelper.getInt(this,PrefsHelper.PROGRESS_KEY)>=5) {
            GameState.showRateDialog(this);
        }
    }

    private void initViews() {
        homeButton = findViewById(IdRes.homeButton);
        nextButton = findViewById(IdRes.nextButton);
        scoreText = findViewById(IdRes.scoreText);
        bestScoreText = findViewById(IdRes.bestScoreText);

        // The bottom bar is hidden only when "is_ads_removed" is true. A tap on it shows the
        // interstitial if the ads preference is on, then shares.
        if(!PrefsHelper.getBooleanOrDefault(this, "is_ads_removed", false)){
            findViewById(IdRes.bottomBar).setVisibility(View.VISIBLE);
        }else{
            findViewById(IdRes.bottomBar).setVisibility(View.GONE);
        }
        findViewById(IdRes.bottomBar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsHelper.getBoolean(ResultActivity.this, PrefsHelper.ADS_KEY)) {
                    adHelper.show(ResultActivity.this);
                }
                new ShareHelper().share(ResultActivity.this);
            }
        });
    }

    private void setListeners() {
        homeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Scores come from the static GameState, so they show whatever values the last game left
        // there.
        scoreText.setText(GameState.score+"");
        bestScoreText.setText(GameState.bestScore+"");
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
}
