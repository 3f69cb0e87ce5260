package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

// SKELETON: issue 3 fills this in.
public class StorageUtils {
    public static File createImageFile(Context context, String folder) {
        return null;
    }
}
