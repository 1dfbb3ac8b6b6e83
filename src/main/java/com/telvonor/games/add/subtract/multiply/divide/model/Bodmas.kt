/*
 * Holds one equation question with four answer options, parsed by Gson. Each field is a nullable
 * string that defaults to null, so a missing JSON key leaves null.
 */
package com.telvonor.games.add.subtract.multiply.divide.model

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

/**
 * Keeps this class from being removed or renamed by code shrinking, because Gson builds it by
 * reflection.
 */
@Keep
data class Bodmas(
    @field:SerializedName("equation") var equation: String? = null,
    @field:SerializedName("option1") var option1: String? = null,
    @field:SerializedName("option2") var option2: String? = null,
    @field:SerializedName("option3") var option3: String? = null,
    @field:SerializedName("option4") var option4: String? = null,
    @field:SerializedName("answer") var answer: String? = null,
)
