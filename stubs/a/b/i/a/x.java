// Stand-in for the support library's fragment manager.
package a.b.i.a;

public class x extends q {
    public x(android.support.v4.app.FragmentManager manager) { super(manager); }
}
