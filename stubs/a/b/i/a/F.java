// Stand-in for the support library's fragment transaction (support-v4's).
package a.b.i.a;

public class F {
    final android.support.v4.app.FragmentTransaction transaction;

    F(q manager) { transaction = manager.manager.beginTransaction(); }

    public F a(int id, j fragment) {
        transaction.add(id, fragment);
        return this;
    }

    public int a() { return transaction.commit(); }
}
