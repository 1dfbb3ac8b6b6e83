/*
 * Holds animation and attribute resource ids as public static int fields that other code reads by
 * name. The first group stores literal numbers. The second copies values from the imported R
 * class, so many differently named fields share one R.anim id. No field is final, so none is a
 * compile-time constant: they cannot be switch case labels, they get their values when the class
 * initializes, and reassigning one leaves its aliases unchanged.
 */
package app.resources;

import com.telvonor.games.add.subtract.multiply.divide.R;

// Attribute resource ids.
public abstract class AttrIds {
    /**
     * Each literal is the hex in its field name written in decimal, e.g. 0x7f010019 = 2130771993;
     * unlike the R-based fields below, it is fixed in source and does not follow R if the
     * generated ids change.
     */
    public static int attr_7f010019= 2130771993;
    public static int attr_7f01001f= 2130771999;
    public static int attr_7f010020= 2130772000;
    public static int attr_7f010021= 2130772001;
    public static int attr_7f010026= 2130772006;
    public static int attr_7f010038= 2130772024;
    public static int attr_7f01003a= 2130772026;
    public static int attr_7f01003b= 2130772027;

    /**
     * From here every field copies an R.anim id, and only seven animations are referenced: pulse,
     * enter_from_right, exit_to_left, back_enter, back_exit, fade_in and fade_out.
     */
    public static int age_label_animation = R.anim.pulse;
    public static int anim_enter = R.anim.enter_from_right;
    public static int anim_exit = R.anim.exit_to_left;
    public static int animationBlink = R.anim.pulse;
    public static int animationEnter = R.anim.enter_from_right;
    public static int animationEnterExit = R.anim.exit_to_left;
    /**
     * animationLeave and animationLeaveExit take the back_enter and back_exit pair, not the
     * forward pair used by animationEnter and animationEnterExit.
     */
    public static int animationLeave = R.anim.back_enter;
    public static int animationLeaveExit = R.anim.back_exit;
    public static int back_enter = R.anim.back_enter;
    public static int back_exit = R.anim.back_exit;
    public static int backEnter = R.anim.back_enter;
    public static int backExit = R.anim.back_exit;
    public static int backIn = R.anim.back_enter;
    public static int backOut = R.anim.back_exit;
    public static int button_anim = R.anim.pulse;
    public static int buttonAnimation = R.anim.pulse;
    public static int closeEnter = R.anim.back_enter;
    public static int closeExit = R.anim.back_exit;
    public static int enter = R.anim.enter_from_right;
    public static int enter_anim = R.anim.enter_from_right;
    public static int enter_animation = R.anim.enter_from_right;
    public static int enterAnim = R.anim.enter_from_right;
    public static int enterAnimation = R.anim.enter_from_right;
    public static int enterTransition = R.anim.enter_from_right;
    public static int exit = R.anim.exit_to_left;
    public static int exit_anim = R.anim.exit_to_left;
    public static int exit_animation = R.anim.exit_to_left;
    public static int exitAnim = R.anim.exit_to_left;
    public static int exitAnimation = R.anim.exit_to_left;
    public static int exitTransition = R.anim.exit_to_left;
    /**
     * fade_in and fade_out are the only fields that reference these two animations.
     */
    public static int fade_in = R.anim.fade_in;
    public static int fade_out = R.anim.fade_out;
    public static int forward_enter = R.anim.enter_from_right;
    public static int forward_exit = R.anim.exit_to_left;
    public static int forwardEnter = R.anim.enter_from_right;
    public static int forwardExit = R.anim.exit_to_left;
    public static int forwardIn = R.anim.enter_from_right;
    public static int forwardOut = R.anim.exit_to_left;
    public static int itemAnim = R.anim.pulse;
    public static int next_button_anim = R.anim.pulse;
    public static int nextButtonAnimation = R.anim.pulse;
    public static int openEnter = R.anim.enter_from_right;
    public static int openExit = R.anim.exit_to_left;
    public static int pulse = R.anim.pulse;
    public static int SLIDE_IN = R.anim.enter_from_right;
    /**
     * slide_in_left and slide_out_right copy back_enter and back_exit, while SLIDE_IN and
     * SLIDE_OUT copy the forward pair, so the similar names are not interchangeable.
     */
    public static int slide_in_left = R.anim.back_enter;
    public static int SLIDE_OUT = R.anim.exit_to_left;
    public static int slide_out_right = R.anim.back_exit;
    public static int slideInEnter = R.anim.enter_from_right;
    public static int slideOutExit = R.anim.exit_to_left;
    public static int textAnimation = R.anim.pulse;
    public static int title_animation = R.anim.pulse;
    public static int transition_enter = R.anim.enter_from_right;
    public static int transition_exit = R.anim.exit_to_left;
    public static int transition_in = R.anim.enter_from_right;
    public static int transition_out = R.anim.exit_to_left;
    public static int transitionEnter = R.anim.enter_from_right;
    public static int transitionExit = R.anim.exit_to_left;
    public static int transitionIn = R.anim.enter_from_right;
    public static int transitionOut = R.anim.exit_to_left;
}
