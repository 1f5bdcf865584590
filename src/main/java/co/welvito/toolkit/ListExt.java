package co.welvito.toolkit;

import java.util.ArrayList;
import java.util.List;

/**
 * List helpers.
 */
public final class ListExt {

    public interface Mapper<From, To> {
        To map(From value);
    }

    private ListExt() {
    }

    /**
     * A new list with each element mapped, in the same order.
     */
    public static <From, To> List<To> map(List<From> list, Mapper<From, To> mapper) {
        List<To> result = new ArrayList<>(list.size());
        for (From value : list) {
            result.add(mapper.map(value));
        }
        return result;
    }
}
