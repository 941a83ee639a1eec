/*
 * The single-method test that CollectionUtils' filter and findFirst use to accept or skip each
 * element.
 */
package collection;

public interface ObjectFilter {
    boolean accept(Object obj);
}
