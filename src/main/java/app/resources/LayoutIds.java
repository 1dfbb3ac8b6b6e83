/*
 * Holds layout resource ids as public static int fields that other code reads by name. The first
 * block stores literal numbers whose field names carry the same value in hex. The second block
 * copies ids from R.layout, and several of its fields are aliases of one layout, so they start
 * with the same value. No field is final, so none is a compile-time constant, and each can be
 * reassigned at runtime without affecting the others.
 */
package app.resources;

import com.telvonor.games.add.subtract.multiply.divide.R;

// Layout resource ids.
public abstract class LayoutIds {
    /**
     * Each literal is its name's hex in decimal, e.g. 0x7f0d0037 = 2131558455; these do not track
     * R, so if the generated layout ids change, these fields keep the old numbers while the
     * R-based fields below follow the new ones.
     */
    public static int layout_7f0d0037= 2131558455;
    public static int layout_7f0d0038= 2131558456;
    public static int layout_7f0d0039= 2131558457;
    public static int layout_7f0d003a= 2131558458;
    public static int layout_7f0d003b= 2131558459;
    public static int layout_7f0d003c= 2131558460;
    public static int layout_7f0d003d= 2131558461;
    public static int layout_7f0d003e= 2131558462;
    public static int layout_7f0d003f= 2131558463;
    public static int layout_7f0d0040= 2131558464;
    /**
     * The literals are not contiguous: 0x41 to 0x43 and 0x45 have no field, so the block cannot be
     * walked as a simple numeric range.
     */
    public static int layout_7f0d0044= 2131558468;
    public static int layout_7f0d0046= 2131558470;
    public static int layout_7f0d0056= 2131558486;
    public static int layout_7f0d0058= 2131558488;
    public static int layout_7f0d005a= 2131558490;
    public static int layout_7f0d005b= 2131558491;
    public static int layout_7f0d005c= 2131558492;
    public static int layout_7f0d005d= 2131558493;
    public static int layout_7f0d005e= 2131558494;
    public static int layout_7f0d005f= 2131558495;
    public static int layout_7f0d0060= 2131558496;
    public static int layout_7f0d0061= 2131558497;
    public static int layout_7f0d0066= 2131558502;
    public static int layout_7f0d0067= 2131558503;
    public static int layout_7f0d0069= 2131558505;
    public static int layout_7f0d006a= 2131558506;
    /**
     * From here the declarations alternate between the low run 0x1c to 0x36 and higher entries up
     * to 0xce; the order has no effect because no initializer reads another field.
     */
    public static int layout_7f0d001c= 2131558428;
    public static int layout_7f0d006d= 2131558509;
    public static int layout_7f0d001d= 2131558429;
    public static int layout_7f0d0075= 2131558517;
    public static int layout_7f0d001e= 2131558430;
    public static int layout_7f0d0076= 2131558518;
    public static int layout_7f0d001f= 2131558431;
    public static int layout_7f0d0077= 2131558519;
    public static int layout_7f0d0020= 2131558432;
    public static int layout_7f0d0078= 2131558520;
    public static int layout_7f0d0021= 2131558433;
    public static int layout_7f0d0079= 2131558521;
    public static int layout_7f0d0022= 2131558434;
    public static int layout_7f0d007a= 2131558522;
    public static int layout_7f0d0023= 2131558435;
    public static int layout_7f0d0088= 2131558536;
    public static int layout_7f0d0024= 2131558436;
    public static int layout_7f0d00cc= 2131558604;
    public static int layout_7f0d0025= 2131558437;
    public static int layout_7f0d00ce= 2131558606;
    public static int layout_7f0d0026= 2131558438;
    public static int layout_7f0d0027= 2131558439;
    public static int layout_7f0d0028= 2131558440;
    public static int layout_7f0d0029= 2131558441;
    /**
     * 0x7f0d002a has no field, so the low run jumps from 2131558441 to 2131558443.
     */
    public static int layout_7f0d002b= 2131558443;
    public static int layout_7f0d002c= 2131558444;
    public static int layout_7f0d002d= 2131558445;
    public static int layout_7f0d002e= 2131558446;
    public static int layout_7f0d002f= 2131558447;
    public static int layout_7f0d0030= 2131558448;
    public static int layout_7f0d0031= 2131558449;
    public static int layout_7f0d0032= 2131558450;
    public static int layout_7f0d0033= 2131558451;
    public static int layout_7f0d0034= 2131558452;
    public static int layout_7f0d0035= 2131558453;
    public static int layout_7f0d0036= 2131558454;

    /**
     * From here each field copies an R.layout id and follows whatever value the build assigns;
     * field names mix snake_case and camelCase and do not always match the layout name, so trace a
     * layout by its R name.
     */
    public static int activity_addition_level = R.layout.activity_addition_level;
    public static int activity_addition_trick = R.layout.activity_addition_trick;
    public static int activity_child_comparison = R.layout.activity_child_comparison;
    public static int activity_child_learn_number = R.layout.activity_child_learn_number;
    public static int activity_child_main = R.layout.activity_child_main;
    public static int activity_child_subtraction_game = R.layout.activity_child_subtraction_game;
    public static int activity_daily_reward_question = R.layout.activity_daily_reward_question;
    public static int activity_division_game = R.layout.activity_division_game;
    public static int activityAdditionGame = R.layout.activity_addition_game;
    public static int activityAllOperationTrick = R.layout.activity_all_operation_trick;
    public static int activityChangeLanguage = R.layout.activity_change_language;
    public static int activityCheckAllTricks = R.layout.activity_check_all_tricks;
    public static int activityChildAllOperationGame = R.layout.activity_child_all_operation_game;
    public static int activityChildMultiplicationGame = R.layout.activity_child_multiplication_game;
    public static int activityDivisionLevel = R.layout.activity_division_level;
    public static int activityDivisionTrick = R.layout.activity_division_trick;
    public static int activityMain = R.layout.activity_main;
    public static int activityMultiplicationLevel = R.layout.activity_multiplication_level;
    public static int activityMultiplicationTrick = R.layout.activity_multiplication_trick;
    public static int activityno_internet = R.layout.activityno_internet;
    public static int activitySetting = R.layout.activity_setting;
    public static int activitySkillAssessment = R.layout.activity_skill_assessment;
    /**
     * backDialogLayout and childExitDialog both copy R.layout.child_exit_dialog, so they start
     * equal, but reassigning one leaves the other unchanged.
     */
    public static int backDialogLayout = R.layout.child_exit_dialog;
    public static int child_sub_game_layout = R.layout.child_sub_game_layout;
    public static int child_sub_game_layout_vertical = R.layout.child_sub_game_layout_vertical;
    public static int childCountNumberGame = R.layout.child_count_number_game;
    public static int DAILY_DIALOG = R.layout.daily_dialog;
    public static int dialog = R.layout.dialog;
    public static int dialog_age_range = R.layout.dialog_age_range;
    public static int dialog_birth_year = R.layout.dialog_birth_year;
    public static int dialog_buy_coin = R.layout.dialog_buy_coin;
    /**
     * dialog_exit and dialogExit both hold R.layout.dialog_exit, while exitDialog and
     * dialogExitConfirm refer to two other, separate layouts.
     */
    public static int dialog_exit = R.layout.dialog_exit;
    public static int dialog_game_complete = R.layout.dialog_game_complete;
    public static int dialog_level_choice = R.layout.dialog_level_choice;
    public static int dialog_premium = R.layout.dialog_premium;
    public static int dialog_reward = R.layout.dialog_reward;
    public static int dialogExit = R.layout.dialog_exit;
    public static int dialogExitConfirm = R.layout.dialog_exit_confirm;
    /**
     * dialogPause and pauseDialog copy different layouts, dialog_pause and pause_dialog, so the
     * two names are not aliases.
     */
    public static int dialogPause = R.layout.dialog_pause;
    public static int dialogPerformance = R.layout.dialog_performance;
    public static int dialogRating = R.layout.dialog_rating;
    public static int exitDialog = R.layout.exit_dialog;
    public static int childExitDialog = R.layout.child_exit_dialog;
    public static int ez_calculator_dialog = R.layout.ez_calculator_dialog;
    public static int fragment_addition_trick = R.layout.fragment_addition_trick;
    public static int fragment_balance_trick = R.layout.fragment_balance_trick;
    public static int fragment_bodmas_trick = R.layout.fragment_bodmas_trick;
    public static int fragment_level = R.layout.fragment_level;
    public static int fragment_square_root_trick = R.layout.fragment_square_root_trick;
    public static int fragment_subtraction_trick = R.layout.fragment_subtraction_trick;
    public static int fragment_tricks_list = R.layout.fragment_tricks_list;
    public static int gameHintItem = R.layout.game_hint_item;
    /**
     * gameHorizontal, gameVertical, horizontalGameLayout and verticalGameLayout reference four
     * distinct layouts, so the two naming styles select different views.
     */
    public static int gameHorizontal = R.layout.game_horizontal;
    public static int gameVertical = R.layout.game_vertical;
    public static int horizontalGameLayout = R.layout.horizontal_game_layout;
    /**
     * Likewise layoutQuestionHorizontal, layoutQuestionVertical, questionHorizontal and
     * questionVertical copy four separate layouts.
     */
    public static int layoutQuestionHorizontal = R.layout.layout_question_horizontal;
    public static int layoutQuestionVertical = R.layout.layout_question_vertical;
    public static int multiplication_actvity_game = R.layout.multiplication_actvity_game;
    /**
     * multiplication_view_game_inner and multiplication_view_game_inner1 are separate layouts, not
     * aliases.
     */
    public static int multiplication_view_game_inner = R.layout.multiplication_view_game_inner;
    public static int multiplication_view_game_inner1 = R.layout.multiplication_view_game_inner1;
    public static int multiplicationHorizontal = R.layout.multiplication_horizontal;
    public static int multiplicationVertical = R.layout.multiplication_vertical;
    public static int pauseDialog = R.layout.pause_dialog;
    public static int questionHorizontal = R.layout.question_horizontal;
    public static int questionVertical = R.layout.question_vertical;
    public static int subtractionLevel = R.layout.subtraction_level;
    public static int subtractionTrick = R.layout.subtraction_trick;
    public static int verticalGameLayout = R.layout.vertical_game_layout;
    public static int videoHintItem = R.layout.video_hint_item;
    public static int view_layout_1 = R.layout.view_layout_1;
    public static int view_layout_3 = R.layout.view_layout_3;
}
