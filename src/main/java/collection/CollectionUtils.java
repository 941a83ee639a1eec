/*
 * Helpers that tolerate null: emptiness checks that count null as empty, and scans over an
 * Enumeration that use an ObjectFilter to collect every match or to stop at the first one.
 */
package collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;

public abstract class CollectionUtils {

    public static boolean isEmptyArray(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * The elements that the filter accepts, in order; a null enumeration gives an empty list.
     */
    public static List filter(Enumeration enumeration, ObjectFilter filter) {
        List accepted = new ArrayList();
        while (enumeration != null && enumeration.hasMoreElements()) {
            Object element = enumeration.nextElement();
            if (filter.accept(element)) {
                accepted.add(element);
            }
        }
        return accepted;
    }

    /**
     * Consumes the enumeration only up to the first accepted element. It returns null when nothing
     * matches or the enumeration is null, so an accepted null element looks the same as no match.
     */
    public static Object findFirst(Enumeration enumeration, ObjectFilter filter) {
        while (enumeration != null && enumeration.hasMoreElements()) {
            Object element = enumeration.nextElement();
            if (filter.accept(element)) {
                return element;
            }
        }
        return null;
    }

    /**
     * A null list or any index outside 0 to size-1 gives defaultValue; for a list of size 3, index
     * -1 and index 3 both do.
     */
    public static Object getOrDefault(List list, int index, Object defaultValue) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : defaultValue;
    }
}
