// Stand-in for a cloud write's outcome: the in-memory store is done at once.
package c.d.d.g;

public class Task {
    public boolean isSuccessful() { return true; }

    public void a(OnCompleteListener listener) { listener.onComplete(this); }

    public interface OnCompleteListener { void onComplete(Task task); }
}
