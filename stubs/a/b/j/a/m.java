// Stand-in for the support library's app-compat activity (support-v4's FragmentActivity).
package a.b.j.a;

public class m extends android.support.v4.app.FragmentActivity {
    public a.b.i.a.x w() { return new a.b.i.a.x(getSupportFragmentManager()); }
}
