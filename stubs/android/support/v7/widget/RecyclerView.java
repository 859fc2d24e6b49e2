/*
 * Stand-in for the old support library's RecyclerView names that expandablerecyclerview
 * 3.0.0-RC1 (served only in its pre-androidx form) refers to in its class signatures. Nothing
 * creates these: they only let code that names that library's listener interfaces compile.
 */
package android.support.v7.widget;

public class RecyclerView {
    public abstract static class Adapter<VH extends ViewHolder> {
    }

    public abstract static class ViewHolder {
    }
}
