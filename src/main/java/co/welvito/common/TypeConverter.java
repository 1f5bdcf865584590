package co.welvito.common;

import co.welvito.init.AdType;
import co.welvito.init.WelviTo;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts between ad type names and the WelviTo.MASK_* bits.
 */
public final class TypeConverter {

    private static final String[] TYPES = {AdType.IMAGE, AdType.VIDEO, AdType.INTERSTITIAL,
            AdType.REWARD, AdType.NATIVE, AdType.BANNER, AdType.AUDIO};
    private static final int[] MASKS = {WelviTo.MASK_IMAGE, WelviTo.MASK_VIDEO, WelviTo.MASK_INTERSTITIAL,
            WelviTo.MASK_REWARDED, WelviTo.MASK_NATIVE, WelviTo.MASK_BANNER, WelviTo.MASK_AUDIO};

    private TypeConverter() {
    }

    /**
     * Unknown names add no bit.
     */
    public static int getMaskFromTypes(String... types) {
        int mask = 0;
        for (String type : types) {
            for (int i = 0; i < TYPES.length; i++) {
                if (TYPES[i].equals(type)) {
                    mask |= MASKS[i];
                }
            }
        }
        return mask;
    }

    /**
     * The names of the bits set in the mask, in MASK_* order.
     */
    public static String[] getTypesFromMask(int mask) {
        List<String> types = new ArrayList<>();
        for (int i = 0; i < TYPES.length; i++) {
            if ((mask & MASKS[i]) == MASKS[i]) {
                types.add(TYPES[i]);
            }
        }
        return types.toArray(new String[0]);
    }
}
