/*
 * Shows the trick screen for one times table. It reads the table number from extra "mul" (default
 * 2) and the operation from extra "type", which is "mul" or "div". initViews sets the header,
 * description and trick images for that pair. The start button then opens
 * MultiplicationLevelActivity with mode 3 or 4 and the same table number. Back navigation may show
 * an interstitial before the screen closes with a slide transition.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import helper.ActivityHelper;

import ui.ClickEffects;

import util.AnimRes;
import util.DrawableRes;
import util.IdRes;
import util.LayoutRes;
import util.PrefsHelper;
import util.ShareHelper;
import util.StringRes;

public class MultiplicationTrickActivity extends BaseActivity implements View.OnClickListener {
    TextView questionText, hintText, headerText, descriptionText;
    protected ImageView imageOne, imageTwo, backButton, startButton;
    ActivityHelper soundManager;
    protected LinearLayout layoutTop, layoutBottom;
    protected int multiplier;
    protected String type;
    private static final String TAG = MultiplicationTrickActivity.class.getSimpleName();
    Boolean soundEnabled = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.trick_layout);
        soundManager = new ActivityHelper(this);

        // type must be present, because initViews calls type.equals directly and a null type
        // throws NullPointerException.
        multiplier = getIntent().getIntExtra("mul", 2);
        Log.e(TAG, "iniView: value.............."+multiplier );
        type=getIntent().getStringExtra("type");
        initViews();
        setupEmpty();
        setListeners();
        Log.e(TAG, "onCreate: "+type );
    }

    private void initViews() {
        questionText = findViewById(IdRes.questionText);
        startButton = findViewById(IdRes.startButton);
        hintText = findViewById(IdRes.hintText);
        imageOne = findViewById(IdRes.imageOne);
        imageTwo = findViewById(IdRes.imageTwo);
        layoutBottom = findViewById(IdRes.layoutBottom);
        backButton = findViewById(IdRes.backButton);
        headerText = findViewById(IdRes.headerText);
        layoutTop = findViewById(IdRes.layoutTop);
        descriptionText = findViewById(IdRes.descriptionText);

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
                if (PrefsHelper.getBoolean(MultiplicationTrickActivity.this, PrefsHelper.ADS_KEY)) {
                    adHelper.show(MultiplicationTrickActivity.this);
                }
                new ShareHelper().share(MultiplicationTrickActivity.this);
            }
        });

        ClickEffects.apply(backButton);
        ClickEffects.apply(startButton);

        // A type other than "mul" or "div" leaves the header and description at their layout
        // defaults.
        if(type.equals("mul"))
        {
            headerText.setText(getString(StringRes.mulTrickTitle));
            // Passing the resource id makes setText look up the string itself.
            descriptionText.setText(StringRes.mulTrickDescription);
        }
        else if(type.equals("div"))
        {
            headerText.setText(getString(StringRes.divTrickTitle));
            descriptionText.setText(StringRes.divTrickDescription);
        }
        // Only table 1 and multiplication table 2 reveal imageOne, hintText and questionText;
        // every other case changes just imageTwo. Tables 1 and 10 use the same images for both
        // types. A number outside 1 to 10 leaves the layout's images in place.
        switch (multiplier) {
            case 1:
                imageOne.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.VISIBLE);
                questionText.setVisibility(View.VISIBLE);
                imageTwo.setImageResource(DrawableRes.trickOneImage);
                imageOne.setImageResource(DrawableRes.trickOneHint);
                break;
            case 2:
                if(type.equals("mul"))
                {
                    imageOne.setVisibility(View.VISIBLE);
                    hintText.setVisibility(View.VISIBLE);
                    questionText.setVisibility(View.VISIBLE);
                    imageTwo.setImageResource(DrawableRes.trickTwoMulImage);
                    imageOne.setImageResource(DrawableRes.trickTwoMulHint);
                }
                else if(type.equals("div"))
                {
                    imageTwo.setImageResource(DrawableRes.trickTwoDivImage);
                }
                break;
            case 3:
                if(type.equals("mul"))
                {
                    imageTwo.setImageResource(DrawableRes.trickThreeMulImage);
                }
                else if(type.equals("div"))
                {
                    imageTwo.setImageResource(DrawableRes.trickThreeDivImage);
                }
                break;
            case 4:
                if(type.equals("mul"))
                {
                    imageTwo.setImageResource(DrawableRes.trickFourMulImage);
                }
                else if(type.equals("div"))
                {
                    imageTwo.setImageResource(DrawableRes.trickFourDivImage);
                }
                break;
            case 5:
                if(type.equals("mul"))
                {
                    imageTwo.setImageResource(DrawableRes.trickFiveMulImage);
                }
                else if(type.equals("div"))
                {
                    imageTwo.setImageResource(DrawableRes.trickFiveDivImage);
                }
                break;
            case 6:
                if(type.equals("mul"))
                {
                    imageTwo.setImageResource(DrawableRes.trickSixMulImage);
                }
                else if(type.equals("div"))
                {
                    imageTwo.setImageResource(DrawableRes.trickSixDivImage);
                }
                break;
            case 7:
                if(type.equals("mul"))
                {
                    imageTwo.setImageResource(DrawableRes.trickSevenMulImage);
                }
                else if(type.equals("div"))
                {
                    imageTwo.setImageResource(DrawableRes.trickSevenDivImage);
                }
                break;
            case 8:
                if(type.equals("mul"))
                {
                    imageTwo.setImageResource(DrawableRes.trickEightMulImage);
                }
                else if(type.equals("div"))
                {
                    imageTwo.setImageResource(DrawableRes.trickEightDivImage);
                }

                break;
            case 9:
                if(type.equals("mul"))
                {
                    imageTwo.setImageResource(DrawableRes.trickNineMulImage);
                }
                else if(type.equals("div"))
                {
                    imageTwo.setImageResource(DrawableRes.trickNineDivImage);
                }
                break;
            case 10:
                imageTwo.setImageResource(DrawableRes.trickTenImage);
                break;

        }
    }

    private void setupEmpty() {
    }

    private void setListeners() {
        startButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the ad, the transition and the
        // explicit finish then run on the finishing screen.
        super.onBackPressed();
        if (PrefsHelper.getBoolean(this, PrefsHelper.ADS_KEY)){
            adHelper.show(this);
        }
        overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);
        finish();
    }


    @Override
    public void onClick(View view) {
        // The level activity needs "key" 3 for multiplication or 4 for division. With any other
        // type no key is put, so the level screen reads 0 and shows no list.
        if (view.getId() == IdRes.startButton) {
            try {
                if (PrefsHelper.getBoolean(MultiplicationTrickActivity.this, PrefsHelper.ADS_KEY)){
                    adHelper.show(MultiplicationTrickActivity.this);
                }
                Intent i = new Intent(this, MultiplicationLevelActivity.class);
                i.putExtra("mul",multiplier);

                if(type.equals("mul"))
                {
                    i.putExtra("key",3);
                }
                else if(type.equals("div"))
                {
                    i.putExtra("key",4);
                }
                i.putExtra("mul",multiplier);
                i.putExtra("type",type);
                startActivity(i);
                // This activity stays on the back stack, so leaving the level list returns here.
                overridePendingTransition(AnimRes.slide_in_right,AnimRes.slide_out_left);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (view.getId() == IdRes.backButton) {
            try {
                // Delegates to onBackPressed, then sets the slide transition a second time.
                onBackPressed();
                overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
       // The fade-in animation is attached again on each resume, including the first one right
       // after onCreate.
       startButton.setAnimation(AnimationUtils.loadAnimation(this, AnimRes.fadein));
    }
}
