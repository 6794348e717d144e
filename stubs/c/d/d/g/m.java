// Stand-in for the cloud document store: in memory, one a process.
package c.d.d.g;

public class m {
    private static final m instance = new m();
    private final f_2 root = new f_2();

    public static m d() { return instance; }

    public f_2 a(String name) { return root.a(name); }

    public I a() { return new I(); }
}
