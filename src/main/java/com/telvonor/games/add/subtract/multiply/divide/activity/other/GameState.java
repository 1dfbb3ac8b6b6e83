package com.telvonor.games.add.subtract.multiply.divide.activity.other;

import java.util.ArrayList;
import java.util.List;

/**
 * Counters and used-value lists of one game of score rush / true-false (DailyChallengeActivity)
 * or rapid math race (RapidMathRaceActivity). Each screen clears what it uses when a game starts.
 */
public abstract class GameState {
    public static int score;
    public static int roundScore;
    public static int questionNumber;
    /** The question numbers already drawn in this game, so a number is not asked twice. */
    public static final List<Integer> usedNumbers = new ArrayList<>();
    public static final List<String> usedQuestions = new ArrayList<>();
    public static final List<String> usedOptions = new ArrayList<>();
    public static final List<String> usedAnswers = new ArrayList<>();
    public static final List<String> usedResults = new ArrayList<>();
    public static final List<String> questionList = new ArrayList<>();
    public static final List<String> answerList = new ArrayList<>();
    public static final List<String> userAnswerList = new ArrayList<>();
    public static final List<String> correctList = new ArrayList<>();
    public static final List<String> wrongList = new ArrayList<>();
}
