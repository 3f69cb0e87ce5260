package unnamed;

import android.content.Context;

// SKELETON: issue 8 fills this in.
public class NoticeStore {
    public NoticeStore(Context context) {
    }

    public void insert(NoticeItem item, String category) {
    }
}
