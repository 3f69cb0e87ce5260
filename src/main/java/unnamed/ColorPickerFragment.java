package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrezo.TextOnPhoto.EditTextActivity;
import com.garrezo.TextOnPhoto.R;

/**
 * Lists the colours color1..color20 in the editor's order. A tap sets selectedColorIndex (0-based,
 * the index into the editor's colors), selectedColor (that colour as "#RRGGBB") and the preview's
 * colour. The starting values are those of color1, the editor's default for index 0.
 */
public class ColorPickerFragment extends Fragment {
    public static int selectedColorIndex = 0;
    public static String selectedColor = "#000000";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup grid = (ViewGroup) inflater.inflate(R.layout.color_picker, container, false);
        for (int i = 0; i < 20; i++) {
            final int index = i;
            final int color = ContextCompat.getColor(getContext(),
                    getResources().getIdentifier("color" + (i + 1), "color", getContext().getPackageName()));
            View item = inflater.inflate(R.layout.color_item, grid, false);
            item.setBackgroundColor(color);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColorIndex = index;
                    selectedColor = String.format("#%06X", color & 0xFFFFFF);
                    EditTextActivity.textView.setTextColor(color);
                }
            });
            grid.addView(item);
        }
        return grid;
    }
}
