// Stand-in for the support library's fragment manager (support-v4's).
package a.b.i.a;

public class q {
    final android.support.v4.app.FragmentManager manager;

    q(android.support.v4.app.FragmentManager manager) { this.manager = manager; }

    public F a() { return new c_2((x) this); }

    public j a(int id) { return (j) manager.findFragmentById(id); }
}
