package unnamed;

// SKELETON: issue 8 fills this in.
public class NoticeItem {
    public NoticeItem(String title, String msg, String link, String image) {
    }
}
