// Stand-in for the support library's dialog fragment.
package a.b.i.a;

public class f_2 extends j {
    public void h(boolean cancelable) { setCancelable(cancelable); }
}
