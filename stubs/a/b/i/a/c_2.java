// Stand-in for the support library's back stack record: op 1 adds, id 0 shows a dialog.
package a.b.i.a;

public class c_2 extends F {
    public c_2(x manager) { super(manager); }

    public void a(int id, j fragment, String tag, int op) {
        if (op == 1) transaction.add(id, fragment, tag);
    }

    public int b() { return a(); }
}
