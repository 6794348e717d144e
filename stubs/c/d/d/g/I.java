// Stand-in for a write batch of the in-memory cloud document store.
package c.d.d.g;

import java.util.*;

public class I {
    private final List<Runnable> writes = new ArrayList<>();

    public void a(f_2 document, String field, Object value) { writes.add(() -> document.a(field, value)); }

    public Task a() {
        writes.forEach(Runnable::run);
        return new Task();
    }
}
