/*
 * Orders File objects by last modification time, oldest first.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

class FileComparators {
    static final class LastModifiedComparator implements Comparator {
        public int compareFiles(File file1, File file2) {
            long li = file1.lastModified();
            long lj = file2.lastModified();
            // Comparing explicitly avoids returning li - lj cast to int, which could overflow and
            // flip the sign for timestamps far apart.
            if (li < lj) {
                return -1;
            } else return li == lj ? 0 : 1;
        }

        @Override
        public int compare(Object first, Object second) {
            return compareFiles((File) first, (File) second);
        }
    }


}
