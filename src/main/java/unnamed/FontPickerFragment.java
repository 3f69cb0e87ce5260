package unnamed;

import android.support.v4.app.Fragment;

// SKELETON: issue 4 fills this in.
public class FontPickerFragment extends Fragment {
    public static int selectedFontIndex = 1;
}
