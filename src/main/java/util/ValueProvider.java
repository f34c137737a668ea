/*
 * Declares a provider that hands back whatever a given Supplier returns, along with its own
 * single-method Supplier type.
 */
package util;

public interface ValueProvider {
    public interface Supplier<T> {
        T get();
    }

    <T> T provide(Supplier<T> supplier);
}
