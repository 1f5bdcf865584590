/*
 * Checks that TypeConverter turns type names into mask bits and back, dropping unknown names and
 * emitting names in the converter's own order rather than the order the flags were combined.
 */
package co.welvito.common;

import org.junit.Test;

import co.welvito.init.WelviTo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** Type names to mask bits and back. */
public class TypeConverterTest {

    @Test
    public void maskBothWays() {
        // The unknown name adds no bit.
        assertEquals(WelviTo.MASK_IMAGE | WelviTo.MASK_BANNER | WelviTo.MASK_AUDIO,
                TypeConverter.getMaskFromTypes("banner", "image", "audio", "unknown"));
        assertArrayEquals(new String[]{"video", "reward", "native"},
                TypeConverter.getTypesFromMask(WelviTo.MASK_NATIVE | WelviTo.MASK_VIDEO | WelviTo.MASK_REWARDED));
        // 127 has seven bits set and comes back unchanged, so each of those bits maps to a name
        // and back.
        assertEquals(127, TypeConverter.getMaskFromTypes(TypeConverter.getTypesFromMask(127)));
    }
}
