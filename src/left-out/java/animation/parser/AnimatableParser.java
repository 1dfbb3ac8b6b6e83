/*
 * Parses one animatable float value. If the next JSON token opens an object, that is passed as the
 * interpolator flag to AnimatableValueParser, and the parsed value is wrapped with the composition
 * in an AnimatableContent.
 */
package animation.parser;

import java.io.EOFException;

import composition.LottieComposition;
import content.AnimatableContent;
import json.JsonReader;
import keyframe.AnimatableValue;
import support.ValueFactories;

abstract class AnimatableParser {

  static AnimatableContent parseAnimatable(JsonReader reader, LottieComposition composition) throws EOFException {
    boolean isInterpolator = reader.peek() == JsonReader.Token.BEGIN_OBJECT;

    AnimatableValue animatable = AnimatableValueParser.parse(
        reader, composition, ValueFactories.getFloat(), AnimatableNames.NAMES, isInterpolator, false
    );

    return new AnimatableContent(composition, animatable);
  }
}
