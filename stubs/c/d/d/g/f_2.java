// Stand-in for a document, or a collection of them, of the in-memory cloud document store.
package c.d.d.g;

import java.util.*;

public class f_2 {
    private Map<String, Object> data;
    private final Map<String, f_2> children = new TreeMap<>();

    public f_2 a(String id) { return children.computeIfAbsent(id, k -> new f_2()); }

    public void a(String field, Object value) {
        if (data == null) data = new HashMap<>();
        data.put(field, value);
    }

    public Map<String, Object> get() { return data; }

    public Map<String, Map<String, Object>> getDocuments() {
        Map<String, Map<String, Object>> found = new TreeMap<>();
        children.forEach((id, document) -> {
            if (document.data != null) found.put(id, document.data);
        });
        return found;
    }
}
