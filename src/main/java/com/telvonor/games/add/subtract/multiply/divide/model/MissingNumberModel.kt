/*
 * Holds one missing-number question parsed by Gson: two operands, an operator and an answer, plus
 * missingNumber1, missingNumber2 and missingAnswer. Every field is a nullable string defaulting to
 * null, so absent keys stay null.
 */
package com.telvonor.games.add.subtract.multiply.divide.model

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

/**
 * Keeps this class from being shrunk away, because Gson fills it by reflection.
 */
@Keep
data class MissingNumberModel (
    @field:SerializedName("num1") var num1: String? = null,
    @field:SerializedName("num2") var num2: String? = null,
    @field:SerializedName("operator") var operator: String? = null,
    @field:SerializedName("answer") var answer: String? = null,
    @field:SerializedName("missingNumber1") var missingNumber1: String? = null,
    @field:SerializedName("missingNumber2") var missingNumber2: String? = null,
    @field:SerializedName("missingAnswer") var missingAnswer: String? = null,
)
