/*
 * Single-method source of an untyped value; get takes no arguments and returns an Object.
 */
package app.util.function;

public interface Supplier {
    Object get();
}
