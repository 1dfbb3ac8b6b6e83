/*
 * Holds one question record as nine public String fields, filled either all at once by the
 * nine-argument constructor or one at a time through the setters, and read back through matching
 * getters. Nothing is validated or computed, so any field may be null or hold any text.
 */
package com.telvonor.games.add.subtract.multiply.divide.model;

import androidx.annotation.Keep;

/**
 * The Keep annotation tells the Android shrinker to leave this class and its members in place, so
 * their names stay unchanged.
 */
@Keep
public class MathQesModel {
    public String Answer;
    public String Number1;
    public String Number2;
    public String Opreator;
    public String Option1;
    public String Option2;
    public String Option3;
    public String Option4;
    public String Total;

    /**
     * Leaves every field null until setters or direct field writes fill them.
     */
    public MathQesModel() {
    }

    /**
     * Parameter order differs from field declaration order: both numbers and the operator come
     * first, then the total, the four options, and the answer last.
     */
    public MathQesModel(String number1, String opreator, String number2, String total, String option1, String option2, String option3, String option4, String answer) {
        this.Number1 = number1;
        this.Opreator = opreator;
        this.Number2 = number2;
        this.Total = total;
        this.Option1 = option1;
        this.Option2 = option2;
        this.Option3 = option3;
        this.Option4 = option4;
        this.Answer = answer;
    }

    public String getAnswer() {
        return this.Answer;
    }

    public String getNumber1() {
        return this.Number1;
    }

    public String getNumber2() {
        return this.Number2;
    }

    public String getOpreator() {
        return this.Opreator;
    }

    public String getOption1() {
        return this.Option1;
    }

    public String getOption2() {
        return this.Option2;
    }

    public String getOption3() {
        return this.Option3;
    }

    public String getOption4() {
        return this.Option4;
    }

    public String getTotal() {
        return this.Total;
    }

    public void setAnswer(String answer) {
        this.Answer = answer;
    }

    public void setNumber1(String number1) {
        this.Number1 = number1;
    }

    public void setNumber2(String number2) {
        this.Number2 = number2;
    }

    public void setOpreator(String opreator) {
        this.Opreator = opreator;
    }

    public void setOption1(String option1) {
        this.Option1 = option1;
    }

    public void setOption2(String option2) {
        this.Option2 = option2;
    }

    public void setOption3(String option3) {
        this.Option3 = option3;
    }

    public void setOption4(String option4) {
        this.Option4 = option4;
    }

    public void setTotal(String total) {
        this.Total = total;
    }
}
