package butterknife;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

/**
 * Binds a click handler by view id in code, the way an {@code @OnClick} binding does: the view
 * with {@code id} under {@code root} calls {@code listener} when clicked. A missing view is a
 * layout error, as with a required binding.
 */
public final class ButterKnife2 {
    private ButterKnife2() {
    }

    public static void OnClick(@NonNull View root, @IdRes int id, @NonNull View.OnClickListener listener) {
        View target = root.findViewById(id);
        if (target == null) {
            throw new IllegalStateException("Required view '" + root.getResources().getResourceEntryName(id)
                    + "' with ID " + id + " for method 'OnClick' was not found.");
        }
        target.setOnClickListener(listener);
    }
}
