/*
 * Reads one mask JSON object into a Mask: the mode from "mode", the shape from "pt", the integer
 * opacity from "o" and the inverted flag from "inv", skipping all other keys. A key that never
 * appears leaves its value null, or false for inverted.
 */
package animation.parser;

import java.io.EOFException;

import composition.LottieComposition;
import json.JsonReader;
import model.Mask;
import support.Logger;
import value.AnimatableIntegerValue;
import value.AnimatableShapeValue;

abstract class MaskParser {

  static Mask parseMask(JsonReader reader, LottieComposition composition) throws EOFException {
    Mask.MaskMode maskMode = null;
    AnimatableShapeValue maskPath = null;
    AnimatableIntegerValue opacity = null;
    boolean inverted = false;
    reader.beginObject();
    while (reader.hasNext()) {
      String token = reader.nextName();
      switch (token) {
        case "mode":
          String modeName = reader.nextString();
          switch (modeName) {
            case "a":
              maskMode = Mask.MaskMode.MASK_MODE_ADD;
              break;
            case "s":
              maskMode = Mask.MaskMode.MASK_MODE_SUBTRACT;
              break;
            case "i":
              // Intersect masks still get MASK_MODE_INTERSECT; the only extra effect is a warning
              // stored on the composition.
              composition.addWarning(
                  "Animation contains intersect masks. They are not supported but will be treated" +
                      " like add masks."
              );
              maskMode = Mask.MaskMode.MASK_MODE_INTERSECT;
              break;
            case "n":
              maskMode = Mask.MaskMode.MASK_MODE_NONE;
              break;
            default:
              // Any other code is logged and stored as add, so maskMode stays null only when no
              // "mode" key appears at all.
              Logger.warning("Unknown mask mode " + modeName + ". Defaulting to Add.");
              maskMode = Mask.MaskMode.MASK_MODE_ADD;
          }
          break;
        case "pt":
          maskPath = PropertyParser.parseShape(reader, composition);
          break;
        case "o":
          opacity = PropertyParser.parseInteger(reader, composition);
          break;
        case "inv":
          inverted = reader.nextBoolean();
          break;
        default:
          // The whole value of an unrecognised key is skipped, nested objects included, so the
          // loop stays aligned on the next name.
          reader.skipValue();
      }
    }
    reader.endObject();

    return new Mask(maskMode, maskPath, opacity, inverted);
  }
}
