// Replacement for the multi-type adapter library's item delegate (obfuscated name kept as the code calls it).
package d.d.a.a.b;

public interface a_2<T> {
    /** Layout id this delegate inflates. */
    int a();

    /** Whether this delegate handles the item at the position. */
    boolean a(T item, int position);

    /** Binds the item to the holder. */
    void a(c_2 holder, T item, int position);
}
