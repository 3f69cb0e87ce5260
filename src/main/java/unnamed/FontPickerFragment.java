package unnamed;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrezo.TextOnPhoto.EditTextActivity;
import com.garrezo.TextOnPhoto.R;

/**
 * Lists the fonts font1.ttf .. font6.ttf of the assets, each drawn in its own font. A tap sets
 * selectedFontIndex (1-based, as the editor loads "font" + index + ".ttf") and the preview's
 * typeface.
 */
public class FontPickerFragment extends Fragment {
    public static int selectedFontIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.font_picker, container, false);
        ViewGroup list = (ViewGroup) view.findViewById(R.id.font_list);
        for (int i = 1; i <= 6; i++) {
            final int index = i;
            final Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font" + i + ".ttf");
            TextView item = (TextView) inflater.inflate(R.layout.font_item, list, false);
            item.setTypeface(typeface);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedFontIndex = index;
                    EditTextActivity.textView.setTypeface(typeface);
                }
            });
            list.addView(item);
        }
        return view;
    }
}
