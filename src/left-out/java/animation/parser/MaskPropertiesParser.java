/*
 * Reads a mask shape's name, mode id and hidden flag into a MaskShape. No begin or end call is
 * made here, so the caller must already have opened the enclosing object and must close it
 * afterwards.
 */
package animation.parser;

import java.io.EOFException;

import json.JsonReader;
import model.MaskShape;

abstract class MaskPropertiesParser {
  private static final JsonReader.Options PROPERTY_NAMES = JsonReader.Options.of("nm", "mm", "hd");

  static MaskShape parseMaskProperties(JsonReader reader) throws EOFException {
    String name = null;
    MaskShape.Mode mode = null;
    boolean hidden = false;
    while (reader.hasNext()) {
      switch (reader.selectName(PROPERTY_NAMES)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          mode = MaskShape.Mode.forId(reader.nextInt());
          break;
        case 2:
          hidden = reader.nextBoolean();
          break;
        default:
          // A name outside the three options ends up here and is skipped together with its value.
          reader.skipName();
          reader.skipValue();
      }
    }

    return new MaskShape(name, mode, hidden);
  }
}
