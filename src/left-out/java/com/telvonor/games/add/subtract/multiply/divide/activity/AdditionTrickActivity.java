/*
 * Shows one of two addition-trick explanations, picked by the "add" intent extra, and passes that
 * same choice on to the level screen when play is tapped. onCreate inflates the layout, then
 * initViews binds the views and sets visibility, title and content for the chosen trick, and
 * initListeners routes the three buttons to onClick. Play, back and remove-ads may each first show
 * the shared interstitial held by BaseActivity when the ad preference is enabled. After that they
 * start the level screen, finish this screen, or open the share helper.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ma.ActivityHelper;
import o8.ClickEffects;
import y7.AnimRes;
import y7.ArrayIds;
import y7.ColorIds;
import y7.DrawableRes;
import y7.IdRes;
import y7.LayoutRes;
import y7.PrefsHelper;
import y7.ShareHelper;
import y7.StringRes;

public class AdditionTrickActivity extends BaseActivity implements View.OnClickListener {
    ImageView playButton, backButton, removeAdsButton;
    ScaledImageView firstImage, secondImage;

    TextView titleText, numberText;
    LinearLayout container;
    /**
     * Set from the "add" extra in initViews and forwarded unchanged as the "value" extra when play
     * starts the level screen.
     */
    protected String trickType;
    private LinearLayout firstLayout;
    private LinearLayout secondLayout;
    ActivityHelper activityHelper;
    Boolean enabled = true;


    private void initViews() {
        trickType = getIntent().getStringExtra("add");

        playButton = findViewById(IdRes.playButton);
        container = findViewById(IdRes.container);
        firstImage = findViewById(IdRes.firstImage);
        secondImage = findViewById(IdRes.secondImage);
        backButton = findViewById(IdRes.backButton);
        removeAdsButton = findViewById(IdRes.removeAdsButton);
        titleText = findViewById(IdRes.titleText);
        firstLayout = findViewById(IdRes.firstLayout);
        secondLayout = findViewById(IdRes.secondLayout);
        numberText = findViewById(IdRes.numberText);


        ClickEffects.apply(backButton);
        ClickEffects.apply(playButton);

        // The "is_ads_removed" flag defaults to false, so the remove-ads button shows until that
        // flag has been stored as true.
        if (!PrefsHelper.getBoolean(this, "is_ads_removed", false)) {
            removeAdsButton.setVisibility(View.VISIBLE);
        } else {
            removeAdsButton.setVisibility(View.GONE);
        }
        // Only "1" and "2" change the layout; any other value leaves visibility and text as the
        // layout file declares them. Both branches assign both image resources, including the one
        // they have just hidden.
        if (trickType.equals("1")) {
            titleText.setText(getString(StringRes.additionTrick));
            secondImage.setVisibility(View.GONE);
            firstLayout.setVisibility(View.GONE);
            firstImage.setVisibility(View.VISIBLE);
            numberText.setText("1");
            secondImage.setImageResource(DrawableRes.secondImageOne);
            firstImage.setImageResource(DrawableRes.firstImageOne);
        } else if (trickType.equals("2")) {
            secondImage.setVisibility(View.VISIBLE);
            firstImage.setVisibility(View.GONE);
            secondLayout.setVisibility(View.GONE);
            String[] stringArray = getResources().getStringArray(ArrayIds.additionTricks);
            titleText.setText(getString(StringRes.additionTrick));
            createTrickViews(stringArray);
            secondImage.setImageResource(DrawableRes.secondImageTwo);
            firstImage.setImageResource(DrawableRes.firstImageTwo);

        }

    }

    private void initData() {
    }

    private void initListeners() {
        playButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        removeAdsButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {

        // The interstitial is only requested here; finish() and the slide-out transition run
        // whether or not an ad was shown.
        if (PrefsHelper.isEnabled(this, PrefsHelper.adKey)) {
            BaseActivity.interstitialAds.show(this);
        }
        finish();
        overridePendingTransition(AnimRes.slideInLeft, AnimRes.slideOutRight);
    }

    // Builds a text view for each trick line and adds it to the container.
    private void createTrickViews(String[] stringArray) {
        // Adds one TextView per array entry, in array order; an empty array adds nothing. Unit 2
        // is TypedValue.COMPLEX_UNIT_SP, so the text is 18sp.
        for (int i = 0; i < stringArray.length; i++) {
            TextView textView = new TextView(this);
            textView.setText(stringArray[i]);
            textView.setTextSize(2, 18.0f);
            textView.setTextColor(ColorIds.textColor);
            container.addView(textView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews can find views, and initListeners needs the
        // buttons that initViews binds.
        setContentView(LayoutRes.activityAdditionTrick);
        this.activityHelper = new ActivityHelper(this);
        initViews();
        initData();
        initListeners();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fade-in is loaded again on every resume, so the play button animates each time the
        // screen returns to the foreground.
        Animation fadeIn = AnimationUtils.loadAnimation(this, AnimRes.fadeIn);
        playButton.setAnimation(fadeIn);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.playButton) {
            try {
                if (PrefsHelper.isEnabled(this, PrefsHelper.adKey)) {
                    BaseActivity.interstitialAds.show(this);
                }

                Intent intent = new Intent(this, AdditionLevelActivity.class);
                intent.putExtra("value", trickType);
                // The level screen gets the trick choice under "value" and a fixed 1 under "key".
                intent.putExtra("key", 1);
                startActivity(intent);
                overridePendingTransition(AnimRes.slideInRight, AnimRes.slideOutLeft);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view.getId() == IdRes.backButton) {
            try {
                onBackPressed();
                overridePendingTransition(AnimRes.slideInLeft, AnimRes.slideOutRight);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view.getId() == IdRes.removeAdsButton) {
            if (PrefsHelper.isEnabled(this, PrefsHelper.adKey)) {
                BaseActivity.interstitialAds.show(this);
            }
            new ShareHelper().share(this);
        }
    }
}
