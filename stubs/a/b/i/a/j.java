// Stand-in for the support library's fragment, over support-v4's DialogFragment.
package a.b.i.a;

public class j extends android.support.v4.app.DialogFragment {
    public void g(android.os.Bundle args) { setArguments(args); }

    public android.support.v4.app.FragmentActivity o() { return getActivity(); }
}
