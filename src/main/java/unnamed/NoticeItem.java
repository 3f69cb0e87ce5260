package unnamed;

/** A notice received by push: kept on the device by NoticeStore. */
public class NoticeItem {
    String title, msg, link, image;

    public NoticeItem(String title, String msg, String link, String image) {
        this.title = title;
        this.msg = msg;
        this.link = link;
        this.image = image;
    }
}
