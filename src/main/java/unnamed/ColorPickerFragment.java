package unnamed;

import android.support.v4.app.Fragment;

// SKELETON: issue 4 fills this in.
public class ColorPickerFragment extends Fragment {
    public static int selectedColorIndex = 0;
    public static String selectedColor = "#000000";
}
