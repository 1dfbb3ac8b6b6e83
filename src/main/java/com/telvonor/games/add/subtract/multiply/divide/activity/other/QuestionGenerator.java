package com.telvonor.games.add.subtract.multiply.divide.activity.other;

import com.telvonor.games.add.subtract.multiply.divide.model.MathQesModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Questions of score rush and true/false: "first operator second = ?", with the result as the
 * answer and four different options, one of them the answer. The question number picks the
 * operation (number % 4: +, -, ×, ÷); numbers above 30 (sent as 148 to 217) use larger operands.
 */
public class QuestionGenerator {
    private static final String[] OPERATORS = {"+", "-", "×", "÷"};
    private final Random random = new Random();

    public List<MathQesModel> loadQuestions(String number) {
        int key = Integer.parseInt(number);
        int max = key > 30 ? 50 : 20;
        String operator = OPERATORS[key % 4];
        int first = random.nextInt(max) + 1;
        int second = random.nextInt(max) + 1;
        int result;
        switch (operator) {
            case "+":
                result = first + second;
                break;
            case "-":
                // The larger operand goes first, so the result is never negative.
                if (first < second) {
                    int t = first;
                    first = second;
                    second = t;
                }
                result = first - second;
                break;
            case "×":
                second = random.nextInt(max > 20 ? 12 : 10) + 1;
                result = first * second;
                break;
            default:
                // The first operand is a multiple of the second, so the division is exact.
                second = random.nextInt(max > 20 ? 12 : 10) + 1;
                result = first;
                first = result * second;
                break;
        }
        List<String> options = new ArrayList<>();
        options.add(String.valueOf(result));
        while (options.size() < 4) {
            int wrong = result + random.nextInt(21) - 10;
            if (wrong >= 0 && !options.contains(String.valueOf(wrong))) {
                options.add(String.valueOf(wrong));
            }
        }
        Collections.shuffle(options, random);
        List<MathQesModel> questions = new ArrayList<>();
        questions.add(new MathQesModel(String.valueOf(first), operator, String.valueOf(second), "?",
                options.get(0), options.get(1), options.get(2), options.get(3), String.valueOf(result)));
        return questions;
    }
}
