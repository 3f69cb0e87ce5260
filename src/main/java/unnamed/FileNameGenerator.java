/*
 * Builds a file name for a URL from the base name UrlNameUtils produces, adding the URL's
 * extension when it is short enough.
 */
package unnamed;

import android.text.TextUtils;

public class FileNameGenerator implements NameGenerator {

    @Override
    public String generate(String url) {
        String ext = "";

        int dotIndex = url.lastIndexOf('.');
        int slashIndex = url.lastIndexOf('/');
        // Keep a short extension from the last path segment
        if (dotIndex != -1 && dotIndex > slashIndex && dotIndex + 2 + 4 > url.length()) {
            ext = url.substring(dotIndex + 1, url.length());
        }

        String fileName =UrlNameUtils.generateBaseName(url);

        return !TextUtils.isEmpty(ext) ? fileName + "." + ext : fileName;
    }
}
