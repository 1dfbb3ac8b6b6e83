package rewards.model;

/**
 * One day of the daily reward list: the day number, how many questions it asks, the coins it
 * gives, and whether it can be played now.
 */
public class DailyRewardItem {

    private final int day;
    private final int questionCount;
    private final int reward;
    private final boolean unlocked;

    public DailyRewardItem(int day, int questionCount, int reward, boolean unlocked) {
        this.day = day;
        this.questionCount = questionCount;
        this.reward = reward;
        this.unlocked = unlocked;
    }

    public int day() {
        return day;
    }

    public int questionCount() {
        return questionCount;
    }

    public int reward() {
        return reward;
    }

    public boolean isUnlocked() {
        return unlocked;
    }
}
