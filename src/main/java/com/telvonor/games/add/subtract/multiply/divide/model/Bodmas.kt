package com.telvonor.games.add.subtract.multiply.divide.model

import json.JsonKey
import androidx.annotation.Keep

/**
 * One BODMAS question read from JSON. Any key absent from the input stays null.
 */
@Keep
data class Bodmas(
    @field:JsonKey("equation") var equation: String? = null,
    @field:JsonKey("option1") var option1: String? = null,
    @field:JsonKey("option2") var option2: String? = null,
    @field:JsonKey("option3") var option3: String? = null,
    @field:JsonKey("option4") var option4: String? = null,
    @field:JsonKey("answer") var answer: String? = null,
)
