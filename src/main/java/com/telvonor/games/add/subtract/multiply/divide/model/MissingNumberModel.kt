package com.telvonor.games.add.subtract.multiply.divide.model

import json.JsonKey
import androidx.annotation.Keep

/**
 * One missing-number question. Every field is a nullable String, so numbers must be parsed before
 * arithmetic.
 */
@Keep
data class MissingNumberModel (
    @field:JsonKey("num1") var num1: String? = null,
    @field:JsonKey("num2") var num2: String? = null,
    @field:JsonKey("operator") var operator: String? = null,
    @field:JsonKey("answer") var answer: String? = null,
    @field:JsonKey("missingNumber1") var missingNumber1: String? = null,
    @field:JsonKey("missingNumber2") var missingNumber2: String? = null,
    @field:JsonKey("missingAnswer") var missingAnswer: String? = null,
)
